/*
 * Drives the consultation-record, past-order, order-message, order-detail, recording-download and
 * all-consultations screens under Robolectric against a stubbed backend, checking both the request
 * bodies each screen sends and what it renders. Each test registers its canned answers before
 * building the activity, because setup() runs onCreate and the screens ask the backend as they
 * start. Tests then settle and lay out, so list rows exist before findViewById and clicks reach
 * them. Navigation is checked by taking the next started intent and reading its extras. A loopback
 * HttpServer, created by mediaUrl on first use and stopped after each test, serves the recording
 * bytes for the download test.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.layout;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import android.app.Dialog;
import android.os.Environment;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.robolectric.Robolectric;

/** CONSULT records: consultation records with a doctor, past orders and their messages, recordings. */
public class ConsultRecordJobsTest extends AppTestBase {
    /** The record screen as the order detail's record row opens it. */
    private ConsultationRecordActivity openRecords() {
        // The messages come newest first: one picture message (type 2) for order o-2, and two text
        // messages for o-1, one in each direction between u-1 and du-1. The history stub below
        // gives the date tab two orders to list.
        backend.answer("STW/TextMessage/getAllTextMessages", JSONObject.parseObject("{\"ifHasCurrentConsultOrder\":\"true\",\"messages\":["
                + "{\"sendTime\":\"2026-12-02 09:00:00\",\"receiverId\":\"u-1\",\"senderId\":\"du-1\",\"type\":\"2\",\"externalUri\":\"https://oss.example/x.png\",\"orderId\":\"o-2\"},"
                + "{\"sendTime\":\"2026-12-01 10:05:00\",\"receiverId\":\"u-1\",\"senderId\":\"du-1\",\"type\":\"1\",\"messageContent\":\"请描述症状\",\"orderId\":\"o-1\"},"
                + "{\"sendTime\":\"2026-12-01 10:00:00\",\"receiverId\":\"du-1\",\"senderId\":\"u-1\",\"type\":\"1\",\"messageContent\":\"医生您好\",\"orderId\":\"o-1\"}]}"));
        backend.answer("STW/ConsultationOrder/getPatientHistoryConultationOrder", JSONArray.parseArray(
                "[{\"responseTime\":\"2026-12-02 09:00\",\"categoryName\":\"图文咨询\",\"ordId\":\"o-2\"},{\"responseTime\":\"2026-12-01 10:00\",\"categoryName\":\"语音咨询\",\"ordId\":\"o-1\"}]"));
        // The screen reads doctorUserId from the intent; consult06 checks that it reappears as a
        // field of the message request.
        Intent intent = new Intent(app, ConsultationRecordActivity.class).putExtra("doctorUserId", "du-1").putExtra("orderId", "o-1");
        // setup() runs onCreate, so both requests leave here, which is why both answers must
        // already be registered above.
        ConsultationRecordActivity records = Robolectric.buildActivity(ConsultationRecordActivity.class, intent).setup().get();
        // Both requests are awaited before settle so the rendered tabs reflect both answers, not
        // just whichever returned first.
        awaitRequest("STW/TextMessage/getAllTextMessages");
        awaitRequest("STW/ConsultationOrder/getPatientHistoryConultationOrder");
        settle();
        // Without a layout pass the ListView and RecyclerView have no child rows, and getChildAt
        // in the tests would return null.
        layout(records);
        return records;
    }

    // CONSULT-06
    @Test
    public void consult06RecordsAllAndByDate() {
        ConsultationRecordActivity records = openRecords();
        // The request data is the JSON body the screen posted, so its fields can be compared
        // directly.
        JSONObject sent = (JSONObject) backend.lastRequest("STW/TextMessage/getAllTextMessages").data;
        assertEquals("du-1", sent.getString("doctorUserId"));
        // patientUserId comes from the signed-in user set up by the test base, not from any intent
        // extra.
        assertEquals(AppTestSupport.USER, sent.getString("patientUserId"));
        TabLayout tabs = records.findViewById(R.id.tb);
        assertEquals(2, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("日期", tabs.getTabAt(1).getText().toString());
        List<String> texts = AppTestSupport.texts(records);
        assertTrue(texts.toString(), texts.contains("医生您好 ")); // the chat text view ends each text with a space
        assertTrue(texts.contains("请描述症状 "));

        // Selecting the second tab should move the pager to page 1, as asserted below; the date
        // list then shows each order's category name and response time.
        tabs.getTabAt(1).select();
        settle();
        layout(records);
        texts = AppTestSupport.texts(records);
        assertTrue(texts.toString(), texts.contains("图文咨询"));
        assertTrue(texts.contains("2026-12-01 10:00"));
        ViewPager pager = records.findViewById(R.id.vp);
        assertEquals(1, pager.getCurrentItem());

        // findViewById on the pager finds the RecyclerView in the date page; clicking a row there
        // must send the pager back to page 0, the full message list.
        RecyclerView byDate = pager.findViewById(R.id.rv);
        byDate.getChildAt(1).performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());
    }

    // CONSULT-42: a picture in the history opens full size
    @Test
    public void consult42PictureInTheHistoryOpens() {
        ConsultationRecordActivity records = openRecords();
        ListView all = records.findViewById(R.id.historymessage);
        View picture = null;
        // Scans the visible rows and stops at the first one whose layout holds the photo view.
        for (int i = 0; i < all.getChildCount() && picture == null; i++) {
            picture = all.getChildAt(i).findViewById(R.id.iv_chart_item_photo);
        }

        picture.performClick();

        // The viewer must receive the message's externalUri unchanged as its url extra.
        Intent image = nextStarted(ImageActivity.class);
        assertEquals("https://oss.example/x.png", image.getStringExtra("url"));
    }

    // CONSULT-06: my own texts that name a drug recommendation or a questionnaire
    @Test
    public void consult06MyTextsNamingCardsKeepTheRecordsOpen() {
        // Both of the patient's own texts name a card type, yet the test expects them to stay
        // plain rows: all three render and the screen stays open. No order-history answer is
        // registered, so only the message request is awaited.
        backend.answer("STW/TextMessage/getAllTextMessages", JSONObject.parseObject("{\"ifHasCurrentConsultOrder\":\"true\",\"messages\":["
                + "{\"sendTime\":\"2026-12-01 10:05:00\",\"receiverId\":\"u-1\",\"senderId\":\"du-1\",\"type\":\"1\",\"messageContent\":\"请描述症状\",\"orderId\":\"o-1\"},"
                + "{\"sendTime\":\"2026-12-01 10:01:00\",\"receiverId\":\"du-1\",\"senderId\":\"u-1\",\"type\":\"1\",\"messageContent\":\"调查表填好了\",\"orderId\":\"o-1\"},"
                + "{\"sendTime\":\"2026-12-01 10:00:00\",\"receiverId\":\"du-1\",\"senderId\":\"u-1\",\"type\":\"1\",\"messageContent\":\"能推荐用药吗\",\"orderId\":\"o-1\"}]}"));
        Intent intent = new Intent(app, ConsultationRecordActivity.class).putExtra("doctorUserId", "du-1").putExtra("orderId", "o-1");
        ConsultationRecordActivity records = Robolectric.buildActivity(ConsultationRecordActivity.class, intent).setup().get();
        awaitRequest("STW/TextMessage/getAllTextMessages");
        settle();
        layout(records);
        assertEquals(3, ((ListView) records.findViewById(R.id.historymessage)).getChildCount());
        assertTrue(AppTestSupport.texts(records).contains("请描述症状 "));
    }

    /**
     * Null until mediaUrl first runs; one server then serves every recording a test asks for.
     */
    private HttpServer media;

    @After
    public void stopMedia() {
        // Tests that never ask for a recording leave this null, hence the check; stop(0) closes
        // without waiting for open exchanges.
        if (media != null) {
            media.stop(0);
        }
    }

    /** A recording on a file server on loopback: 4000 bytes at /rec/name. */
    private String mediaUrl(String name) throws Exception {
        if (media == null) {
            // Port 0 lets the system pick a free port, read back in the returned URL, so no fixed
            // port can clash.
            media = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            media.createContext("/rec/", exchange -> {
                byte[] body = new byte[4000];
                // The Content-Length of 4000 is sent for HEAD too, so a size probe sees it without
                // a body; a GET receives 4000 zero bytes, the length later asserted on the saved
                // file.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (!"HEAD".equals(exchange.getRequestMethod())) {
                        out.write(body);
                    }
                }
            });
            media.start();
        }
        // Any name under /rec/ is served by the same handler; for example, mediaUrl("cr1-me.mp3")
        // yields a URL whose last segment becomes the saved file name download/cr1-me.mp3.
        return "http://127.0.0.1:" + media.getAddress().getPort() + "/rec/" + name;
    }

    /** The window shown last (a popup menu). */
    static View latestWindow() {
        // The view root names are listed in the order windows were added, so the last name is the
        // newest window, here the popup menu opened by the more button; at least one window must
        // exist.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        return windows.getRootView(names[names.length - 1]);
    }

    private static View row(ListView list, int position) {
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible position; with nothing scrolled, position 0 maps to child 0.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private Intent historyIntent() {
        // consultationRecId and category are passed on unchanged to the download screen, as
        // consult15And35 asserts.
        return new Intent(app, HistoryMessageForOrderActivity.class).putExtra("category", "1").putExtra("ordId", "o-1")
                .putExtra("itemName", "语音咨询").putExtra("ResponseTime", "2026-12-01 10:00").putExtra("consultationRecId", "cr-1")
                .putExtra("doctorUserId", "du-1");
    }

    // CONSULT-07
    @Test
    public void consult07PastOrdersWithADoctorOpenTheirMessages() {
        // One past order with a consultationRecId, which must be forwarded when its row is
        // clicked.
        backend.answer("STW/ConsultationOrder/getPatientHistoryConultationOrder", JSONArray.parseArray(
                "[{\"ordId\":\"o-1\",\"category\":\"1\",\"categoryName\":\"语音咨询\",\"responseTime\":\"2026-12-01 10:00\",\"consultationRecId\":\"cr-1\"}]"));
        Intent intent = new Intent(app, ConsultationOrderActivity.class).putExtra("doctorUserId", "du-1").putExtra("doctorHead", "https://oss.example/d.png");
        ConsultationOrderActivity orders = Robolectric.buildActivity(ConsultationOrderActivity.class, intent).setup().get();
        // The body is read straight after setup, since the screen sends the request while being
        // created.
        JSONObject sent = sent("STW/ConsultationOrder/getPatientHistoryConultationOrder");
        assertEquals("du-1", sent.getString("doctorUserId"));
        // patientId is the signed-in patient's id, a different value from the user id the record
        // screen sends.
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        settle();
        layout(orders);
        List<String> texts = AppTestSupport.texts(orders);
        assertTrue(texts.toString(), texts.contains("语音咨询"));
        assertTrue(texts.contains("2026-12-01 10:00"));

        ListView list = orders.findViewById(R.id.consultation_order_lv);
        // performItemClick with the row view, position 0 and id 0 drives the list's item-click
        // listener as a tap would.
        list.performItemClick(row(list, 0), 0, 0);

        Intent history = nextStarted(HistoryMessageForOrderActivity.class);
        assertEquals("o-1", history.getStringExtra("ordId"));
        assertEquals("cr-1", history.getStringExtra("consultationRecId"));
        assertEquals("du-1", history.getStringExtra("doctorUserId"));
        // doctorHead travels from this screen's own intent to the history screen, not from the
        // order answer.
        assertEquals("https://oss.example/d.png", history.getStringExtra("doctorHead"));
    }

    // CONSULT-07: no orders
    @Test
    public void consult07NoOrdersShowsTheEmptyView() {
        // An empty array must show the empty-state text and hide the list entirely (GONE, not just
        // empty).
        backend.answer("STW/ConsultationOrder/getPatientHistoryConultationOrder", new JSONArray());
        ConsultationOrderActivity orders = Robolectric.buildActivity(ConsultationOrderActivity.class,
                new Intent(app, ConsultationOrderActivity.class).putExtra("doctorUserId", "du-1")).setup().get();
        awaitRequest("STW/ConsultationOrder/getPatientHistoryConultationOrder");
        settle();
        assertTrue(AppTestSupport.texts(orders).contains("暂无咨询记录"));
        assertEquals(View.GONE, orders.findViewById(R.id.consultation_order_lv).getVisibility());
    }

    // CONSULT-15 and CONSULT-08: reread an order's messages, open its case record, cancel the appointment
    @Test
    public void consult15And08ReadAnOrderAndItsCaseRecord() {
        // Messages again newest first; besides both texts, the screen must show a line with the
        // date alone.
        backend.answer("STW/TextMessage/getTextMessageForOrder", JSONArray.parseArray("["
                + "{\"messageId\":\"m2\",\"sendTime\":\"2026-12-01 10:05:00\",\"receiverId\":\"u-1\",\"senderId\":\"du-1\",\"type\":\"1\",\"messageContent\":\"多喝水\"},"
                + "{\"messageId\":\"m1\",\"sendTime\":\"2026-12-01 10:00:00\",\"receiverId\":\"du-1\",\"senderId\":\"u-1\",\"type\":\"1\",\"messageContent\":\"医生好\"}]"));
        HistoryMessageForOrderActivity history = Robolectric.buildActivity(HistoryMessageForOrderActivity.class, historyIntent()).setup().get();
        assertEquals("o-1", sent("STW/TextMessage/getTextMessageForOrder").getString("ordId"));
        settle();
        layout(history);
        List<String> texts = AppTestSupport.texts(history);
        assertTrue(texts.toString(), texts.contains("2026-12-01"));
        assertTrue(texts.contains("医生好 "));
        assertTrue(texts.contains("多喝水 "));

        // The more button opens a popup window, not a view of the activity, so latestWindow is
        // used to reach its entries.
        history.findViewById(R.id.eat_food_record_more_more).performClick();
        View menu = latestWindow();
        assertEquals("语音下载", ((TextView) menu.findViewById(R.id.tv_measure_history)).getText().toString());
        // tv_measure_setting leads to the order detail, with the order id under the key OrderId
        // (capital O).
        menu.findViewById(R.id.tv_measure_setting).performClick();
        Intent info = nextStarted(ConsultedOrderInfoActivity.class);
        assertEquals("o-1", info.getStringExtra("OrderId"));

        // pictureUriList holds two URLs separated by ';', which the detail screen turns into a
        // grid of two items.
        backend.answer("STW/ConsultationOrder/getConsultationOrderDetail", JSONObject.parseObject(
                "{\"symptom\":\"水肿\",\"question\":\"要加药吗\",\"realPrice\":\"30\",\"pictureUriList\":\"https://oss.example/a.png;https://oss.example/b.png\"}"));
        ConsultedOrderInfoActivity order = Robolectric.buildActivity(ConsultedOrderInfoActivity.class, info).setup().get();
        assertEquals("o-1", sent("STW/ConsultationOrder/getConsultationOrderDetail").getString("orderId"));
        settle();
        layout(order);
        texts = AppTestSupport.texts(order);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("语音咨询", "水肿", "要加药吗", "30")));
        android.widget.GridView pictures = order.findViewById(R.id.consultationPictureList);
        assertEquals(2, pictures.getAdapter().getCount());
        // Clicking grid item 1 must open the image viewer with current set to 1, the clicked
        // index.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent viewer = nextStarted(ShowImageGroupUtilsActivity.class);
        assertEquals(1, viewer.getIntExtra("current", -1));

        backend.answer("STW/ConsultationOrder/cancelAppointment", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // Cancelling first asks for confirmation; only the yes button sends the cancel request
        // with the orderId.
        order.findViewById(R.id.doctor_image_consultationorder_over).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认取消预约吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("o-1", sent("STW/ConsultationOrder/cancelAppointment").getString("orderId"));
        // The screen finishes only once the cancel answer has been handled, so the test waits
        // instead of asserting at once; it then opens the doctor screen with payState true.
        AppTestSupport.waitFor(order::isFinishing);
        Intent doctor = nextStarted(DoctorInfoChatNewActivity.class);
        assertTrue(doctor.getBooleanExtra("payState", false));
        assertEquals("du-1", doctor.getStringExtra("doctorUserId"));
    }

    // CONSULT-15 and CONSULT-35: download a recording and play it
    @Test
    public void consult15And35DownloadAndPlayARecording() throws Exception {
        // No message answer is registered here; only the more menu of this screen is used.
        HistoryMessageForOrderActivity history = Robolectric.buildActivity(HistoryMessageForOrderActivity.class, historyIntent()).setup().get();
        history.findViewById(R.id.eat_food_record_more_more).performClick();
        latestWindow().findViewById(R.id.tv_measure_history).performClick();
        Intent intent = nextStarted(VoideDownLoadActivity.class);
        assertEquals("cr-1", intent.getStringExtra("consultationRecId"));
        assertEquals("1", intent.getStringExtra("category"));
        // The server must exist before the stub is built so voiceUri points at a live loopback
        // address.
        String url = mediaUrl("cr1-me.mp3");
        // A single recording of mediaType 1 with a real voiceUri; the same mediaType must reach
        // the player.
        backend.answer("STW/ConsultationVoice/getConsultationVoiceList", JSONArray.parseArray(
                "[{\"mediaType\":\"1\",\"beginTime\":\"2026-12-01 10:00\",\"duration\":\"65\",\"voiceUri\":\"" + url + "\"}]"));

        VoideDownLoadActivity downloads = Robolectric.buildActivity(VoideDownLoadActivity.class, intent).setup().get();
        assertEquals("cr-1", sent("STW/ConsultationVoice/getConsultationVoiceList").getString("consultationRecId"));
        settle();
        layout(downloads);
        List<String> texts = AppTestSupport.texts(downloads);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("语音下载", "我的语音", "医生语音", "2026-12-01 10:00", "下载")));
        ListView list = downloads.findViewById(R.id.voide_down_load_lv);

        // Before anything is on disk, play only shows a toast asking for a download first.
        row(list, 0).findViewById(R.id.item_voidedownload_iv).performClick();
        assertEquals("请下载播放文件", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.download).performClick();
        // The confirmation dialog appears only after background work, so the test polls for a
        // showing dialog.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("下载语音将会消耗"));
        dialog.findViewById(R.id.yes).performClick();
        // The file is expected under external storage in download/, named after the URL's last
        // path segment.
        File file = new File(Environment.getExternalStorageDirectory(), "download/cr1-me.mp3");
        // After a download the screen reloads the voice list; the second list request marks that
        // the download is done, after which the file holds exactly the 4000 bytes served.
        AppTestSupport.waitFor(() -> backend.requests().stream().filter(r -> r.name.endsWith("getConsultationVoiceList")).count() == 2);
        settle();
        assertEquals(4000, file.length());
        layout(downloads);
        // The reloaded row must show the downloaded label on the same button.
        assertEquals("已下载", ((TextView) row(list, 0).findViewById(R.id.download)).getText().toString());

        row(list, 0).findViewById(R.id.item_voidedownload_iv).performClick();
        // The player gets the local file path, not the remote URL, as downPath.
        Intent player = nextStarted(VoidePlayerActivity.class);
        assertEquals(file.getPath(), player.getStringExtra("downPath"));
        assertEquals("1", player.getStringExtra("mediaType"));
    }

    // CONSULT-35: the second file has no address
    @Test
    public void consult35NoAddressToDownload() {
        // This recording has no voiceUri, so a confirmed download can only end in the no-address
        // toast.
        backend.answer("STW/ConsultationVoice/getConsultationVoiceList", JSONArray.parseArray(
                "[{\"mediaType\":\"2\",\"beginTime\":\"2026-12-01 10:00\",\"duration\":\"5\"}]"));
        VoideDownLoadActivity downloads = Robolectric.buildActivity(VoideDownLoadActivity.class,
                new Intent(app, VoideDownLoadActivity.class).putExtra("consultationRecId", "cr-1").putExtra("category", "2")).setup().get();
        awaitRequest("STW/ConsultationVoice/getConsultationVoiceList");
        settle();
        layout(downloads);
        ListView list = downloads.findViewById(R.id.voide_down_load_lv);

        // Rows for this mediaType use the download2 button instead of download.
        row(list, 0).findViewById(R.id.download2).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        assertEquals("没有地址可以下载！", ShadowToast.getTextOfLatestToast());
    }

    // CONSULT-31 (nothing in the project opens this screen: started with the doctor's IM account it reads)
    @Test
    public void consult31AllConsultationsWithOneDoctor() {
        // The screen first resolves the doctor's IM account (accid) to a user id; du-1 from this
        // answer must then be sent as doctorUserId in the second request.
        backend.answer("STW/Netease/getStwUserInfoByAccid", JSONObject.parseObject("{\"userId\":\"du-1\"}"));
        // The first consultation has two pictures separated by ';'; the second has none and must
        // show the no-picture text. Prices are shown with a currency suffix, so 30 renders as 30元.
        backend.answer("STW/ConsultationOrder/getCurrentAllConsultatinRecDetail", JSONObject.parseObject("{\"cunsultationInfoList\":["
                + "{\"categoryName\":\"图文咨询\",\"realPrice\":\"30\",\"symptom\":\"乏力\",\"question\":\"需要复查吗\",\"consultationPictureList\":\"https://oss.example/a.png;https://oss.example/b.png\"},"
                + "{\"categoryName\":\"视频咨询\",\"realPrice\":\"80\",\"symptom\":\"水肿\",\"question\":\"怎么控水\"}]}"));
        OrderInfoActivity orders = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent(app, OrderInfoActivity.class).putExtra("doctorId", "doc-acc")).setup().get();
        assertEquals("doc-acc", sent("STW/Netease/getStwUserInfoByAccid").getString("accid"));
        JSONObject sent = sent("STW/ConsultationOrder/getCurrentAllConsultatinRecDetail");
        assertEquals("du-1", sent.getString("doctorUserId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        settle();
        layout(orders);

        List<String> texts = AppTestSupport.texts(orders);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("图文咨询", "30元", "乏力", "需要复查吗", "视频咨询", "80元", "水肿", "暂无图片")));
        // The grid sits inside the first row of the list; clicking item 1 must pass index 1 and
        // both URLs, split at ';', as the image group.
        android.widget.GridView pictures = row(orders.findViewById(R.id.allOrderListView), 0).findViewById(R.id.consultationPictureList);
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent viewer = nextStarted(ShowImageGroupUtilsActivity.class);
        assertEquals(1, viewer.getIntExtra("current", -1));
        assertEquals("[https://oss.example/a.png, https://oss.example/b.png]", viewer.getSerializableExtra("imageGroup").toString());
    }
}
