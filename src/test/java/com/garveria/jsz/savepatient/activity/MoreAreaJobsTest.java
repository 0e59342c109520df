/*
 * Drives several screens through Robolectric: the logged-out record preview, the article list with
 * its category tabs and channel editor, a finished consultation's message history, and the
 * notification the push receiver posts for message type 16. Each test first sets the backend
 * replies for the endpoints a screen calls. It then builds the screen, acts on its views as a user
 * would, and checks the next launched intent, the fields of the requests the screen sent, or the
 * text it shows. nextStarted is read once per expected launch, so a test must consume launches in
 * the order the screen makes them.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.json;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.evvinix.common.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.tag.helper.ChannelActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Screens that came into the build late: guest record preview, article categories, consultation history. */
@Config(qualifiers = "h3000dp") // a tall screen: every list row is laid out
public class MoreAreaJobsTest extends AppTestBase {
    static final String NEWS = "https://news.example/web";
    /**
     * One subscribed category (c-1) and one addable one (c-2), so the first tab is c-1 and
     * content18 expects its first article request to carry category=c-1.
     */
    static final String TAGS = "{\"myTag\":[{\"categoryId\":\"c-1\",\"name\":\"透析护理\"}],"
            + "\"addTag\":[{\"categoryId\":\"c-2\",\"name\":\"饮食营养\"}]}";
    /**
     * Two records: the first is free (memberExclusive "0"), the second member-only ("1"). Behind
     * the pull-to-refresh header they sit at list positions 1 and 2, which clickRow relies on.
     * clickCount "5" is expected on screen as "阅读过5次".
     */
    static final String ARTICLES = "{\"pageIndex\":0,\"records\":["
            + "{\"title\":\"透析前后的饮食\",\"authorName\":\"王医生\",\"clickCount\":\"5\",\"memberExclusive\":\"0\","
            + "\"newsUri\":\"module=stwnews&action=News&method=showNews&newsId=3\",\"publishTime\":\"2026-12-01\",\"createUserId\":\"d-1\"},"
            + "{\"title\":\"会员专享：居家腹透\",\"authorName\":\"李医生\",\"clickCount\":\"2\",\"memberExclusive\":\"1\","
            + "\"newsUri\":\"module=stwnews&action=News&method=showNews&newsId=4\",\"publishTime\":\"2026-12-02\"}]}";

    /**
     * Works only for explicit intents: an intent without a component makes getComponent() return
     * null and this throws NullPointerException.
     */
    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * setup() takes the activity through create, start and resume, so the returned screen has its
     * views and has already sent its startup requests.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // ---- MEDICATION-11: UseMedicineRecordNoTokenActivity ----

    private UseMedicineRecordNoTokenActivity guestPreview(String type) {
        // Only the token is removed, so the screen takes its logged-out path while the stored
        // patient id stays.
        SharedPreferencesUtil.getInstance(app).remove(Constants.TokenId);
        Intent intent = new Intent(app, UseMedicineRecordNoTokenActivity.class);
        // The type decides the preview's title and whether the right button reads 查看 or 新增, as the
        // tests below check.
        intent.putExtra("NoTokenType", type);
        return open(UseMedicineRecordNoTokenActivity.class, intent);
    }

    /** Taps the prompt's link as a user would; returns the linked text. */
    private static String tapLink(TextView prompt) {
        // The cast needs the prompt's text to be a Spanned; text set as a plain String would throw
        // ClassCastException here.
        Spanned text = (Spanned) prompt.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one link is expected, so a prompt with a second span fails here before anything
        // is clicked.
        assertEquals(1, links.length);
        // Calling the span's onClick runs the handler a tap on the link would run, without working
        // out touch positions in the text.
        links[0].onClick(prompt);
        // Only the span's own range is returned, so callers compare the link words rather than the
        // whole prompt.
        return text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString();
    }

    // MEDICATION-11
    @Test
    public void medication11GuestPreviewSeeOpensPicturesAndLinkOpensTheSteps() {
        UseMedicineRecordNoTokenActivity screen = guestPreview("notokenmesure");
        assertEquals("测量指标", ((TextView) screen.findViewById(R.id.textView2)).getText().toString());
        TextView see = screen.findViewById(R.id.tv_title_bar_right);
        assertEquals("查看", see.getText().toString());

        // The picture screen must receive the same NoTokenType the preview was opened with.
        see.performClick();
        Intent pictures = nextStarted();
        assertEquals(UseMedicineNoTokenSeeActivity.class.getName(), className(pictures));
        assertEquals("notokenmesure", pictures.getStringExtra("NoTokenType"));
        // A new preview is built for each type so that the see screen opened from it gets that
        // type. In every case the see screen's single login link must lead to LoginActivity.
        for (String type : new String[] {"notokenusemedicine", "notokenmesure", "notokensport"}) {
            guestPreview(type).findViewById(R.id.tv_title_bar_right).performClick();
            // nextStarted here consumes the see-screen launch, and the nextStarted below consumes
            // the login launch, leaving the queue empty for the steps check.
            UseMedicineNoTokenSeeActivity seeScreen = open(UseMedicineNoTokenSeeActivity.class, nextStarted());
            assertEquals("登录", tapLink(seeScreen.findViewById(R.id.tv_login)));
            assertEquals(LoginActivity.class.getName(), className(nextStarted()));
        }

        // screen is still the first preview (notokenmesure); its steps link is expected to pass
        // content 3.
        assertEquals("查看记录操作步骤", tapLink(screen.findViewById(R.id.tv)));
        Intent steps = nextStarted();
        assertEquals(StepNoTokenViewActivity.class.getName(), className(steps));
        // The default of 0 makes a missing extra fail the check instead of matching.
        assertEquals(3, steps.getIntExtra("content", 0));
    }

    // MEDICATION-11: inspection is "新增" and opens the steps directly (its link sits elsewhere in the prompt)
    @Test
    public void medication11InspectionAddOpensTheSteps() {
        UseMedicineRecordNoTokenActivity screen = guestPreview("notokeninspection");
        TextView add = screen.findViewById(R.id.tv_title_bar_right);
        assertEquals("新增", add.getText().toString());
        add.performClick();
        // For inspection, both the add button and the prompt link send the same content value, 5.
        assertEquals(5, nextStarted().getIntExtra("content", 0));
        assertEquals("查看记录操作步骤", tapLink(screen.findViewById(R.id.tv)));
        assertEquals(5, nextStarted().getIntExtra("content", 0));
    }

    // ---- CONTENT-18 / CONTENT-19: NewsListActivity, ChannelActivity ----

    private NewsListActivity newsList(String memberInfo) {
        return newsList(memberInfo, TAGS).get();
    }

    /**
     * This overload returns the controller so a test can pause, stop and restart the list. The
     * logged-in and logged-out category endpoints get the same tags, so the tabs look alike either
     * way. The logged-out test tells the two apart only by checking which endpoint was requested.
     */
    private ActivityController<NewsListActivity> newsList(String memberInfo, String tags) {
        backend.answer("STW/MemberOrder/getPatientMemberInfo", json(memberInfo));
        backend.answer("STW/PatientNewsCategory/getPatientNewsCategory", json(tags));
        backend.answer("STW/PatientNewsCategory/getPatientNewsCategoryNoToken", json(tags));
        backend.answer("STW/System/getNewsServer", json("{\"newsServer\":\"" + NEWS + "\"}"));
        backend.answer("stwnews/News/getNewsList", json(ARTICLES));
        ActivityController<NewsListActivity> screen = Robolectric.buildActivity(NewsListActivity.class).setup();
        ListView list = listView(screen.get());
        // Three entries means the header plus both ARTICLES rows, so the article reply has reached
        // the adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3); // header + 2 rows
        // Runs the work still queued after the adapter change, so that the row texts are in place
        // before tests read them.
        settle();
        return screen;
    }

    private static ListView listView(NewsListActivity screen) {
        // lv_item is the pull-to-refresh wrapper; item clicks and adapter positions belong to the
        // ListView inside it.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.lv_item)).getRefreshableView();
    }

    private static void clickRow(NewsListActivity screen, int position) {
        ListView list = listView(screen);
        // No view and an id of 0 are passed because the screen's listener is only expected to use
        // the position.
        list.performItemClick(null, position, 0); // position 0 is the pull-to-refresh header
    }

    // CONTENT-18
    @Test
    public void content18CategoryTabLoadsItsArticlesAndOpensOne() {
        NewsListActivity screen = newsList("{}");
        TabLayout tabs = screen.findViewById(R.id.activity_drop_down);
        assertEquals("透析护理", tabs.getTabAt(0).getText().toString());
        assertTrue(awaitRequest("stwnews/News/getNewsList").url.contains("pageIndex=0&category=c-1"));
        // The member check is sent for the patient p-1, the id taken from the stored login.
        assertEquals("p-1", ((JSONObject) backend.lastRequest("STW/MemberOrder/getPatientMemberInfo").data).getString("patientId"));
        assertTrue(AppTestSupport.texts(screen).containsAll(java.util.Arrays.asList("透析前后的饮食", "王医生", "阅读过5次")));

        // Row 1 is the free article, so it opens directly, with no member check.
        clickRow(screen, 1);
        Intent article = nextStarted();
        assertEquals(NewsActivity.class.getName(), className(article));
        assertEquals("module=stwnews&action=News&method=showNews&newsId=3", article.getStringExtra("newsUri"));
        assertEquals("透析前后的饮食", article.getStringExtra("title"));
    }

    // CONTENT-18: a member article, non-member -> buy dialog -> OpenMemberActivity
    @Test
    public void content18MemberArticleAsksANonMemberToBuy() {
        NewsListActivity screen = newsList("{}");
        // Row 2 is member-only. The member info reply "{}" has no dates, so the user counts as a
        // non-member and gets the buy dialog.
        clickRow(screen, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该文章为会员专享，请购买会员\n享受专属服务", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(OpenMemberActivity.class.getName(), className(nextStarted()));
    }

    // CONTENT-18: a member opens the member article
    @Test
    public void content18MemberOpensTheMemberArticle() {
        // A reply with effective and expire dates makes the user count as a member, so the member
        // article opens and carries the MemberExclusive marker.
        NewsListActivity screen = newsList("{\"effectiveDate\":\"2026-01-01\",\"expireDate\":\"2027-01-01\"}");
        clickRow(screen, 2);
        Intent article = nextStarted();
        assertEquals(NewsActivity.class.getName(), className(article));
        assertEquals("MemberExclusive", article.getStringExtra("MemberExclusive"));
    }

    // CONTENT-18: logged out, the public categories; a member article -> LoginActivity
    @Test
    public void content18LoggedOutMemberArticleGoesToLogin() {
        SharedPreferencesUtil.getInstance(app).remove(Constants.TokenId);
        SharedPreferencesUtil.getInstance(app).remove(Constants.PatientId);
        NewsListActivity screen = newsList("{}");
        // A null here shows the logged-in category endpoint was never called, so the tabs came
        // from the no-token endpoint.
        assertEquals(null, backend.lastRequest("STW/PatientNewsCategory/getPatientNewsCategory"));
        clickRow(screen, 2);
        // Logged out, a member article leads to login rather than to the buy dialog.
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
    }

    // CONTENT-19: 中医调理 in, 肾移植 out; closing saves the choice (back icon or system back, once each)
    // and the list's reload shows what the server then answers
    @Test
    public void content19PlusOpensTheChannelsAndATapMovesOne() {
        // Two subscribed categories (c-1, c-3) and one addable (c-4), so that one tap can move a
        // channel each way.
        ActivityController<NewsListActivity> list = newsList("{}",
                "{\"myTag\":[{\"categoryId\":\"c-1\",\"name\":\"透析护理\"},{\"categoryId\":\"c-3\",\"name\":\"肾移植\"}],"
                + "\"addTag\":[{\"categoryId\":\"c-4\",\"name\":\"中医调理\"}]}");
        NewsListActivity screen = list.get();
        screen.findViewById(R.id.add).performClick();
        Intent channels = nextStarted();
        assertEquals(ChannelActivity.class.getName(), className(channels));
        // Pausing and stopping the list here lets list.restart() below bring it back through
        // restart. That is when it asks for the categories again.
        list.pause().stop();

        ChannelActivity channel = open(ChannelActivity.class, channels);
        LinearLayout mine = channel.findViewById(R.id.channel_my_ll);
        LinearLayout others = channel.findViewById(R.id.channel_other_ll);
        assertEquals("透析护理", ((TextView) mine.getChildAt(0)).getText().toString());
        // Tapping an addable channel appends it to the end of mine: three entries with 中医调理 last,
        // and none left in others.
        others.getChildAt(0).performClick();
        assertEquals(3, mine.getChildCount());
        assertEquals("中医调理", ((TextView) mine.getChildAt(2)).getText().toString());
        assertEquals(0, others.getChildCount());
        // Index 1 of mine is 肾移植; tapping it moves it to others, leaving mine as c-1 then c-4.
        mine.getChildAt(1).performClick();
        assertEquals("肾移植", ((TextView) others.getChildAt(0)).getText().toString());

        String save = "STW/PatientNewsCategory/updatePatientNewsCategory";
        // The new reply is set before closing, so the list's reload after restart shows the saved
        // order.
        backend.answer("STW/PatientNewsCategory/getPatientNewsCategory", json("{\"myTag\":[{\"categoryId\":\"c-1\",\"name\":\"透析护理\"},"
                + "{\"categoryId\":\"c-4\",\"name\":\"中医调理\"}],\"addTag\":[{\"categoryId\":\"c-3\",\"name\":\"肾移植\"}]}"));
        channel.findViewById(R.id.iv_title_bar_left).performClick();
        com.evvinix.backend.BackendStandIn.Request saved = awaitRequest(save);
        waitFor(channel::isFinishing);
        // The ids are sent in the order they now sit in mine: c-1, then c-4.
        assertEquals(java.util.Arrays.asList("c-1", "c-4"), ((JSONObject) saved.data).getJSONArray("categoryIds"));
        assertEquals("p-1", ((JSONObject) saved.data).getString("patientId"));
        // The save is made with the stored token in the URL and signed with the stored key.
        assertTrue(saved.url.contains("token=" + AppTestSupport.TOKEN));
        assertEquals(AppTestSupport.KEY, saved.key);
        list.restart();
        TabLayout tabs = screen.findViewById(R.id.activity_drop_down);
        // Waits until the reload has replaced the tabs with the two from the new reply, 中医调理
        // second.
        waitFor(() -> tabs.getTabCount() == 2 && "中医调理".equals(String.valueOf(tabs.getTabAt(1).getText())));
        assertEquals("透析护理", tabs.getTabAt(0).getText().toString());

        // the system back saves too; each close sends one save
        screen.findViewById(R.id.add).performClick();
        ChannelActivity again = open(ChannelActivity.class, nextStarted());
        again.onBackPressed();
        waitFor(again::isFinishing);
        // The count covers both closes: back icon and system back. A total of 2 means each close
        // sent exactly one save.
        assertEquals(2, backend.requests().stream().filter(r -> r.name.equals(save)).count());
    }

    // CONTENT-19: not logged in -> LoginActivity
    @Test
    public void content19LoggedOutPlusGoesToLogin() {
        SharedPreferencesUtil.getInstance(app).remove(Constants.TokenId);
        SharedPreferencesUtil.getInstance(app).remove(Constants.PatientId);
        NewsListActivity screen = newsList("{}");
        screen.findViewById(R.id.add).performClick();
        assertEquals(LoginActivity.class.getName(), className(nextStarted()));
    }

    // ---- CONSULT-18: MessageForOrderActivity ----

    // CONSULT-18 and CONSULT-08 (the record's cancel opens the order's doctor)
    @Test
    public void consult18FinishedChatShowsItsMessagesAndTheMenuOpensRecordAndVoice() {
        // Two text messages, one from u-1 to d-1 and the reply from d-1, so both sides of the chat
        // must appear.
        backend.answer("STW/TextMessage/getTextMessageForOrder", com.alibaba.fastjson.JSONArray.parseArray("["
                + "{\"messageId\":\"m-1\",\"type\":\"1\",\"messageContent\":\"医生您好，最近水肿\",\"senderId\":\"u-1\",\"receiverId\":\"d-1\",\"sendTime\":\"2026-12-01 10:00:00\"},"
                + "{\"messageId\":\"m-2\",\"type\":\"1\",\"messageContent\":\"请控制饮水量\",\"senderId\":\"d-1\",\"receiverId\":\"u-1\",\"sendTime\":\"2026-12-01 10:05:00\"}]"));
        Intent intent = new Intent(app, MessageForOrderActivity.class);
        intent.putExtra("ordId", "o-1");
        intent.putExtra("category", "1");
        intent.putExtra("consultationRecId", "r-1");
        intent.putExtra("itemName", "图文咨询");
        intent.putExtra("ResponseTime", "2026-12-01 10:05:00");
        intent.putExtra("doctorUserId", "d-1");
        MessageForOrderActivity screen = open(MessageForOrderActivity.class, intent);

        // The history request uses the ordId extra.
        assertEquals("o-1", sent("STW/TextMessage/getTextMessageForOrder").getString("ordId"));
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.messageListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        settle();
        // The header shows a date without its time part.
        assertEquals("2026-12-01", ((TextView) screen.findViewById(R.id.textView2)).getText().toString());
        assertTrue(AppTestSupport.texts(screen).containsAll(java.util.Arrays.asList("医生您好，最近水肿", "请控制饮水量")));

        // The more icon opens a popup menu; its tv_measure_setting entry opens the order record
        // with OrderId taken from ordId.
        screen.findViewById(R.id.eat_food_record_more_more).performClick();
        android.widget.PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_measure_setting).performClick();
        Intent record = nextStarted();
        assertEquals(ConsultedOrderInfoActivity.class.getName(), className(record));
        assertEquals("o-1", record.getStringExtra("OrderId"));
        // cancelAppointment answers processResult true, so confirming the dialog finishes the
        // record screen. It then opens the doctor screen with the doctorUserId given to the
        // message screen.
        backend.answer("STW/ConsultationOrder/cancelAppointment", json("{\"processResult\":\"true\"}"));
        ConsultedOrderInfoActivity order = open(ConsultedOrderInfoActivity.class, record);
        order.findViewById(R.id.doctor_image_consultationorder_over).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(order::isFinishing);
        assertEquals("d-1", AppTestSupport.started(DoctorInfoChatNewActivity.class).getStringExtra("doctorUserId"));

        // The menu is opened again because the first entry's click led away from it; the second
        // entry opens voice downloads for consultationRecId r-1.
        screen.findViewById(R.id.eat_food_record_more_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_measure_history).performClick();
        Intent voice = nextStarted();
        assertEquals(VoideDownLoadActivity.class.getName(), className(voice));
        assertEquals("r-1", voice.getStringExtra("consultationRecId"));
        // An empty voice list lets the download screen load without rows; only its title is
        // checked.
        backend.answer("STW/ConsultationVoice/getConsultationVoiceList", new com.alibaba.fastjson.JSONArray());
        VoideDownLoadActivity downloads = open(VoideDownLoadActivity.class, voice);
        assertEquals("语音下载", ((TextView) downloads.findViewById(R.id.tv_title_bar_text)).getText().toString());
    }

    // ---- MyReceiver, push type 16 ----

    // CONTENT-02 (push type 16 through MyReceiver: the tap hands ActivityDetails the push's values)
    @Test
    public void content02PushType16TapOpensTheDetailWithItsValues() {
        // A broadcast shaped like a received push message: the category is the app package, and
        // the EXTRA JSON carries sendMsgType 16 with the title, url and notificationId the detail
        // screen should get.
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "新文章")
                .putExtra("cn.jpush.android.EXTRA", "{\"sendMsgType\":\"16\",\"title\":\"肾病知识\","
                        + "\"url\":\"module=stwnews&action=News&method=showNews&newsId=7\",\"notificationId\":\"n-1\"}");
        // onReceive is called directly, so the receiver runs at once on the test thread and no
        // broadcast dispatch is needed.
        new com.garveria.jsz.savepatient.boradcastreceiver.MyReceiver().onReceive(app, message);
        settle();
        android.app.Notification notification = shadowOf((android.app.NotificationManager)
                app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification's PendingIntent holds more than one intent; the detail launch is
        // expected second, at index 1.
        Intent details = shadowOf(notification.contentIntent).getSavedIntents()[1];
        assertEquals(ActivityDetails.class.getName(), className(details));
        assertEquals("module=stwnews&action=News&method=showNews&newsId=7", details.getStringExtra("uri"));
        assertEquals("n-1", details.getStringExtra("notificationId"));
        assertEquals("main", details.getStringExtra("back"));
        assertTrue(details.getBooleanExtra("push", false));
    }
}
