/*
 * Follows a push link into the doctor's health-education list and through its two searches.
 * HWPushTranslateActivity turns a type-14 link into two started screens: the article list and the
 * main screen. The list is built from the first and asks for the doctor id taken from the link.
 * Typed text and text handed to onVoiceResult each send the keyword as searchInfo. A type-1 row
 * opens NewsActivity at once, while a type-3 row first fetches the doctor article's detail and
 * only then opens the article page.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.json;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Health-education articles from my doctor, opened from a Huawei push (CONTENT-04). */
@Config(qualifiers = "h3000dp") // a tall screen: every list row is laid out
public class ContentEducationJobsTest extends AppTestBase {
    private static JSONArray rows(String text) {
        // Parses a JSON array literal into the form the backend answers take.
        return JSONArray.parseArray(text);
    }

    /** Clicks the list row that shows this text, as a tap on it would. */
    private static void tapRow(HealthEducationActivity screen, String text) {
        // Item clicks are handled by the ListView, so the row view and its adapter position are
        // needed, not the label.
        ListView list = (ListView) screen.findViewById(R.id.collectnews_lv);
        View row = AppTestSupport.textView(screen, text);
        // Climbs from the label to the ListView's direct child, which is the row view that
        // getPositionForView accepts.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // Fires the list's item listener with the row's position and id, as a tap on the row
        // would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    // CONTENT-04
    @Test
    public void content04DoctorArticlesSearchedByTextAndVoiceOpenTheArticle() {
        // The type-1 row carries its own newsUri. The search answer's row is type 3 and has only
        // an articleId, so opening it needs the news-server and article-detail answers registered
        // below.
        backend.answer("STW/DoctorRecommendedNews/getHealthEducationNews2", rows("[{\"recommendType\":\"1\",\"recommendedNewsId\":\"r-1\","
                + "\"title\":\"腹透饮食\",\"newsUri\":\"module=stwnews&action=News&method=showNews&newsId=3\",\"authorName\":\"肾内科\"}]"));
        backend.answer("STW/DoctorRecommendedNews/searchPatientCollectNews3", rows("[{\"recommendType\":\"3\",\"recommendedNewsId\":\"r-2\","
                + "\"articleId\":\"a-7\",\"title\":\"运动与透析\",\"readTime\":\"2026-12-02\"}]"));
        backend.answer("STW/System/getNewsServer", json("{\"newsServer\":\"" + AppTestSupport.NEWS + "\"}"));
        backend.answer("stwnews/DoctorArticle/getDoctorArticleDetail", json("{\"title\":\"运动与透析\",\"authorName\":\"王医生\"}"));

        // the tapped push (type 14, from a doctor) opens the main screen and the doctor's articles
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hwpush://com.garveria.jsz.savepatient/push?sendMsgType=14&times=2&userId=doc-1&sendSource=Doctor"))
                .setClass(app, HWPushTranslateActivity.class);
        // The link is built only for its Intent: the translate activity starts two screens, and
        // they are popped in order.
        Robolectric.buildActivity(HWPushTranslateActivity.class, link).setup();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The first screen started is the article list, the second is the main screen.
        assertEquals(HealthEducationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The list is built from the Intent the push produced, so the doctorUserId it sends comes
        // from the link's userId, doc-1.
        HealthEducationActivity screen = Robolectric.buildActivity(HealthEducationActivity.class, intent).setup().get();

        assertEquals("doc-1", sent("STW/DoctorRecommendedNews/getHealthEducationNews2").getString("doctorUserId"));
        settle();
        assertTrue(AppTestSupport.texts(screen).containsAll(java.util.Arrays.asList("健康宣教", "腹透饮食", "肾内科")));
        tapRow(screen, "腹透饮食");
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // A type-1 row passes its recommendedNewsId and newsUri straight into the NewsActivity
        // Intent.
        assertEquals("r-1", news.getStringExtra("recId"));
        assertEquals("module=stwnews&action=News&method=showNews&newsId=3", news.getStringExtra("newsUri"));

        // text search: the keyword typed goes to the server, its answer is listed
        ((EditText) screen.findViewById(R.id.collectnews_et)).setText("透析");
        // Setting the text is enough to send the search; no button is pressed.
        assertEquals("透析", sent("STW/DoctorRecommendedNews/searchPatientCollectNews3").getString("searchInfo"));
        settle();
        assertTrue(AppTestSupport.texts(screen).contains("运动与透析"));

        // voice search: the mic button starts listening; the recognizer's text reaches the search
        screen.findViewById(R.id.yyan).performClick();
        // The mic click shows a dialog while the app listens.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Called directly with the text that a recognizer would return.
        screen.onVoiceResult("运动");
        // The voice path's request is polled for, because it is not sent at once, unlike the typed
        // search.
        waitFor(() -> "运动".equals(((JSONObject) backend.lastRequest("STW/DoctorRecommendedNews/searchPatientCollectNews3").data).getString("searchInfo")));
        settle();

        tapRow(screen, "运动与透析");
        // For a type-3 row, the article detail is fetched first with articleId a-7 in the URL. The
        // article page starts only after that answer arrives, hence the wait.
        assertTrue(awaitRequest("stwnews/DoctorArticle/getDoctorArticleDetail").url.contains("articleId=a-7"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(HospitalLibraryNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The page URL is the news server, then a getDoctorArticleDetail2 query with the row's
        // articleId. recId is the row's recommendedNewsId.
        assertEquals(AppTestSupport.NEWS + "?module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail2&articleId=a-7", article.getStringExtra("newsUri"));
        assertEquals("r-2", article.getStringExtra("recId"));
    }
}
