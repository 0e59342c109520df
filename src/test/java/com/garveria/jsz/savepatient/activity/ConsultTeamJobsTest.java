/*
 * Drives the team-consultation screens with Robolectric, walking from the question list to a
 * thread and to the new-question screen the way a user would. openList starts the list with a team
 * id, openThread taps its first row and builds the detail from the Intent that tap started, and
 * openAsk taps the list's title-bar button to reach the question form. Each helper registers the
 * backend's answer before building its activity, because the screen asks during setup, and then
 * checks what was sent. Before a reply or a question is sent, the team-enabled check is asked, and
 * its state decides whether sending goes on.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.layout;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * CONSULT team consultations: my questions to the care team, a thread and its replies, a new question.
 * Nothing in the project starts the list (no caller): the tests start it with the team id it reads.
 */
public class ConsultTeamJobsTest extends AppTestBase {
    /**
     * Method of the team-enabled check: in these tests state 1 lets a reply or question go on, and
     * state 0 stops it with the stopped-team toast.
     */
    private static final String ENABLED = "STW/MedicalTeamService/getMedicalTeamEnabled";

    private ConsultingQuestionsListActivity openList(String state) {
        // The row's state is passed in so openThread can build an open thread (1) or a closed one
        // (9). It has a replyCount of 2, which the list shows, and one image URL, which feeds the
        // picture row test.
        backend.answer("STW/TeamConsultation/getTeamConsultation", JSONArray.parseArray("[{\"recId\":\"r-1\",\"teamId\":\"t-5\",\"content\":\"透析后乏力怎么办\","
                + "\"createDateTime\":\"2026-12-01 09:00\",\"replyCount\":\"2\",\"state\":\"" + state + "\",\"images\":[\"https://oss.example/q.png\"]}]"));
        ConsultingQuestionsListActivity list = Robolectric.buildActivity(ConsultingQuestionsListActivity.class,
                new Intent(app, ConsultingQuestionsListActivity.class).putExtra("teamId", "t-5")).setup().get();
        // Checked before settling: the list sends the teamId it read from its own Intent, t-5
        // here.
        JSONObject sent = sent("STW/TeamConsultation/getTeamConsultation");
        assertEquals("t-5", sent.getString("teamId"));
        // The answer is then let through and the screen laid out, so that row 0 exists for callers
        // that use getChildAt(0).
        settle();
        layout(list);
        return list;
    }

    /** The thread as the list row opens it. */
    private ConsultingQuestionsDetailActivity openThread(String state) {
        // Pictures are on by default, matching the list row, which has one image.
        return openThread(state, true);
    }

    /** The thread as the list row opens it; without pictures its detail has no images. */
    private ConsultingQuestionsDetailActivity openThread(String state, boolean pictures) {
        // The thread is reached through the list, so the Intent's extras are whatever the tapped
        // row puts in them.
        ConsultingQuestionsListActivity list = openList(state);
        ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(0).performClick();
        Intent intent = nextStarted(ConsultingQuestionsDetailActivity.class);
        // The detail answer has one reply, so the thread shows a count of 1 while the list showed
        // 2. When pictures is false, the images key is left out entirely, not sent empty.
        backend.answer("STW/TeamConsultation/getTeamConsultationDetail", JSONObject.parseObject("{\"replyCount\":\"1\",\"state\":\"" + state + "\","
                + "\"createDateTime\":\"2026-12-01 09:00\"," + (pictures ? "\"images\":[\"https://oss.example/q.png\"]," : "")
                + "\"replyContent\":[{\"content\":\"注意休息，复查血红蛋白\",\"replyType\":\"护士\",\"replyDateTime\":\"2026-12-01 11:00\"}]}"));
        ConsultingQuestionsDetailActivity thread = Robolectric.buildActivity(ConsultingQuestionsDetailActivity.class, intent).setup().get();
        JSONObject sent = sent("STW/TeamConsultation/getTeamConsultationDetail");
        // consultationRecId r-1 is the list row's recId, carried over in the Intent the tap
        // started.
        assertEquals("r-1", sent.getString("consultationRecId"));
        settle();
        layout(thread);
        return thread;
    }

    // CONSULT-10
    @Test
    public void consult10ReplyInATeamThread() {
        ConsultingQuestionsDetailActivity thread = openThread("1");
        List<String> texts = AppTestSupport.texts(thread);
        // The question text appears only in the list answer, so it reaches the thread through the
        // Intent. The reply count, reply text, reply type and reply time come from the detail
        // answer.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("透析后乏力怎么办", "回复(1)", "注意休息，复查血红蛋白", "护士", "2026-12-01 11:00")));
        // Both answers are registered before the click, because one click asks the enabled check
        // and then sends the reply.
        backend.answer(ENABLED, JSONObject.parseObject("{\"state\":\"1\"}"));
        backend.answer("STW/TeamConsultation/teamConsultationReply", JSONObject.parseObject("{\"processResult\":\"true\"}"));

        ((EditText) thread.findViewById(R.id.eat_food_history_et)).setText("好的，谢谢");
        thread.findViewById(R.id.bt_delet).performClick();

        // The enabled check carries the team id that came from the list, not one set on the
        // thread.
        assertEquals("t-5", sent(ENABLED).getString("teamId"));
        JSONObject reply = sent("STW/TeamConsultation/teamConsultationReply");
        assertEquals("好的，谢谢", reply.getString("content"));
        assertEquals("r-1", reply.getString("recId"));
        assertEquals("t-5", reply.getString("teamId"));
        // patientUserId is the logged-in user set up by the test base.
        assertEquals(AppTestSupport.USER, reply.getString("patientUserId"));
        // After a successful reply the thread asks for its detail again, so the detail method has
        // been requested twice. Only then is the input expected to be empty.
        AppTestSupport.waitFor(() -> backend.requests().stream().filter(r -> r.name.endsWith("getTeamConsultationDetail")).count() == 2);
        assertEquals("", ((EditText) thread.findViewById(R.id.eat_food_history_et)).getText().toString());
    }

    // CONSULT-10: a thread whose question has no pictures
    @Test
    public void consult10ThreadWithoutPicturesShowsReplies() {
        ConsultingQuestionsDetailActivity thread = openThread("1", false);
        // layout runs inside the poll, so each check reads freshly laid-out views rather than the
        // ones measured before the reply rows arrived.
        AppTestSupport.waitFor(() -> {
            layout(thread);
            return AppTestSupport.texts(thread).containsAll(java.util.Arrays.asList("回复(1)", "注意休息，复查血红蛋白", "护士"));
        });
    }

    // CONSULT-10: the list, and a picture of a question
    @Test
    public void consult10ListShowsMyQuestions() {
        ConsultingQuestionsListActivity list = openList("1");
        List<String> texts = AppTestSupport.texts(list);
        // The title, the question, its time and the list's reply count of 2 are all read from the
        // list screen.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("团队咨询", "透析后乏力怎么办", "2026-12-01 09:00", "回复(2)")));
        // Each list row holds a nested RecyclerView of its images. Tapping the first image opens
        // the image viewer.
        RecyclerView pictures = ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.imagerv);
        pictures.getChildAt(0).findViewById(R.id.iv).performClick();
        Intent viewer = nextStarted(ShowImageGroupUtilsActivity.class);
        // The viewer receives the row's whole image list as a serializable extra, and a list with
        // one URL prints as that URL in brackets.
        assertEquals("[https://oss.example/q.png]", viewer.getSerializableExtra("imageGroup").toString());
    }

    // CONSULT-10: reply checks, team stopped, closed thread
    @Test
    public void consult10ReplyChecks() {
        ConsultingQuestionsDetailActivity thread = openThread("1");
        EditText input = thread.findViewById(R.id.eat_food_history_et);
        // An empty field gives the enter-content toast.
        thread.findViewById(R.id.bt_delet).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // new char[501] is 501 NUL characters, each replaced by the same character, so the text is
        // one over the 500 limit that the toast names.
        input.setText(new String(new char[501]).replace('\0', '字'));
        thread.findViewById(R.id.bt_delet).performClick();
        assertEquals("您最多可以输入500个字。", ShadowToast.getTextOfLatestToast());

        // State 0 is answered for the enabled check. A valid text then gets the stopped-team
        // toast, and no reply request is made.
        backend.answer(ENABLED, JSONObject.parseObject("{\"state\":\"0\"}"));
        input.setText("还在吗");
        thread.findViewById(R.id.bt_delet).performClick();
        // The test waits for the enabled check to go out, then settles so that the toast from its
        // answer is shown before the assert.
        awaitRequest(ENABLED);
        settle();
        assertEquals("该团队已经停止服务", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("STW/TeamConsultation/teamConsultationReply"));

        // State 9 gives a thread whose ll area is hidden.
        ConsultingQuestionsDetailActivity closed = openThread("9");
        assertEquals(View.GONE, closed.findViewById(R.id.ll).getVisibility());
    }

    /**
     * The list's title-bar right button starts the question form. The test checks that the started
     * Intent carries the same teamId, then builds the form from it.
     */
    private ConsultingQuestionsActivity openAsk() {
        ConsultingQuestionsListActivity list = openList("1");
        list.findViewById(R.id.tv_title_bar_right).performClick();
        Intent intent = nextStarted(ConsultingQuestionsActivity.class);
        assertEquals("t-5", intent.getStringExtra("teamId"));
        return Robolectric.buildActivity(ConsultingQuestionsActivity.class, intent).setup().get();
    }

    // CONSULT-11
    @Test
    public void consult11AskTheTeamANewQuestion() {
        ConsultingQuestionsActivity ask = openAsk();
        // State 1 lets the question through. The add answer's words field is what the form shows
        // as its success toast.
        backend.answer(ENABLED, JSONObject.parseObject("{\"state\":\"1\"}"));
        backend.answer("STW/TeamConsultation/addTeamConsultation", JSONObject.parseObject("{\"processResult\":\"true\",\"words\":\"提交成功\"}"));

        ((EditText) ask.findViewById(R.id.et_my_zz)).setText("最近三天下肢水肿明显，需要调整透析方案吗？");
        ask.findViewById(R.id.tv_title_bar_right).performClick();

        JSONObject sent = sent("STW/TeamConsultation/addTeamConsultation");
        assertEquals("最近三天下肢水肿明显，需要调整透析方案吗？", sent.getString("content"));
        assertEquals("t-5", sent.getString("teamId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // No photo is selected, so images is sent as an empty string.
        assertEquals("", sent.getString("images"));
        // On success the form finishes. The toast it shows is the server's words.
        AppTestSupport.waitFor(ask::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    // CONSULT-11: a photo that fails to upload stops the question with a word (either team state); it can be sent again
    @Test
    public void consult11FailedPhotoUploadStopsTheQuestion() throws Exception {
        // The finally block clears the static selected-photo list, so the photo picked here does
        // not carry into later tests.
        try {
            RecordsLabJobsTest.selectPhoto("swelling.jpg"); // no upload account answered: the upload fails
            ConsultingQuestionsActivity ask = openAsk();
            ((EditText) ask.findViewById(R.id.et_my_zz)).setText("最近三天下肢水肿明显，需要调整透析方案吗？");
            View submit = ask.findViewById(R.id.tv_title_bar_right);
            // The same failure is checked under team states 1 and 2. Each time, the upload-failed
            // toast is shown, no question is sent, and submit stays clickable so the user can try
            // again.
            for (String state : new String[] {"1", "2"}) {
                // The toast count is taken before the click, so the wait ends on either a new
                // toast or a sent question, whichever comes first.
                int toasts = ShadowToast.shownToastCount();
                backend.answer(ENABLED, JSONObject.parseObject("{\"state\":\"" + state + "\"}"));
                submit.performClick();
                AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts || backend.lastRequest("STW/TeamConsultation/addTeamConsultation") != null);
                assertNull(backend.lastRequest("STW/TeamConsultation/addTeamConsultation"));
                assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
                assertTrue(submit.isClickable());
            }

            // Once an upload token is answered, the same submit succeeds, and images carries up-1,
            // the value given to token.
            backend.answer("STW/AliyunOSS/getOSSAccessToken", RecordsLabJobsTest.token("up-1"));
            backend.answer("STW/TeamConsultation/addTeamConsultation", JSONObject.parseObject("{\"processResult\":\"true\"}"));
            submit.performClick();
            assertEquals("up-1", sent("STW/TeamConsultation/addTeamConsultation").getString("images"));
        } finally {
            // The list is cleared even when an assert fails.
            com.garveria.jsz.savepatient.photo.util.SelectedPhotos.photos.clear();
        }
    }

    // CONSULT-11: empty, length, only dots, team stopped, leaving with content
    @Test
    public void consult11QuestionChecks() {
        ConsultingQuestionsActivity ask = openAsk();
        EditText input = ask.findViewById(R.id.et_my_zz);
        View submit = ask.findViewById(R.id.tv_title_bar_right);

        // Empty input gives the no-content toast.
        submit.performClick();
        assertEquals("您没有录入问题内容，请录入后重新提交。", ShadowToast.getTextOfLatestToast());
        // Two characters is under the 10 to 500 range that the toast names.
        input.setText("水肿");
        submit.performClick();
        assertEquals("您输入的字数请在10-500个字之间。", ShadowToast.getTextOfLatestToast());
        // Twelve dots pass the length range but are refused by a dialog, not a toast, so the text
        // is read from the latest dialog.
        input.setText("............");
        submit.performClick();
        assertEquals("病情描述不能全为点！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nofinish_TextView)).getText().toString());

        // As with replies, enabled state 0 stops the question with the stopped-team toast, and no
        // add request is made.
        backend.answer(ENABLED, JSONObject.parseObject("{\"state\":\"0\"}"));
        input.setText("最近三天下肢水肿明显怎么办");
        submit.performClick();
        awaitRequest(ENABLED);
        settle();
        assertEquals("该团队已经停止服务", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("STW/TeamConsultation/addTeamConsultation"));

        // With text still in the field, the back arrow asks the user to confirm leaving. The form
        // keeps running until the dialog's yes button is clicked.
        ask.findViewById(R.id.iv_title_bar_left).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("您是否确定离开？", ((TextView) leave.findViewById(R.id.message)).getText().toString());
        assertFalse(ask.isFinishing());
        leave.findViewById(R.id.yes).performClick();
        assertTrue(ask.isFinishing());
    }
}
