/*
 * Tests the customer service list and chat, the mall message list, shop chats and a shop product
 * card against the stubbed backend and the NIMClient message service. Each next screen is built
 * with Robolectric from the intent the previous screen started, so tests go list, click,
 * nextStarted, then build, as a user would. stored counts the P2P messages kept for an account.
 * NimPeer.sendText puts a message from the peer into the conversation. openService and openMall
 * register their list answers first and lay the screen out so its rows can be clicked.
 */
package com.garveria.jsz.savepatient.im;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.layout;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.CustomServiceActivity;
import com.garveria.jsz.savepatient.activity.MessageShopActivity;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.im.shopaction.ShopCustomActivity;
import android.webkit.WebView;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.NimPeer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CONSULT chat: customer service, the mall's shops and their service notices. */
public class ConsultChatJobsTest extends AppTestBase {
    /** How many messages the IM keeps for the conversation. */
    static int stored(String account) {
        // Starts at -1 and changes only if onSuccess runs before queryMessageList returns. A
        // failed, thrown or deferred query therefore reads as -1.
        final int[] count = {-1};
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 0, 100).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                count[0] = messages.size();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        return count[0];
    }

    /**
     * Registers a one-entry customer service list, builds the screen and waits for the list
     * request. It then settles and lays the screen out so row 0 exists as a child view.
     */
    private CustomServiceActivity openService() {
        backend.answer("STW/System/getCustomerServiceList", JSONArray.parseArray("[{\"neteaseUserId\":\"cs-1\",\"name\":\"小李客服\"}]"));
        CustomServiceActivity service = Robolectric.buildActivity(CustomServiceActivity.class).setup().get();
        awaitRequest("STW/System/getCustomerServiceList");
        settle();
        layout(service);
        return service;
    }

    /** The chat screen the service row opened. */
    private CustomActivity openChat(CustomServiceActivity service) {
        RecyclerView list = service.findViewById(R.id.customservice_rv);
        list.getChildAt(0).performClick();
        Intent intent = nextStarted(CustomActivity.class);
        assertEquals("cs-1", intent.getStringExtra("account"));
        CustomActivity chat = Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
        settle();
        return chat;
    }

    // CONSULT-05
    @Test
    public void consult05ChatWithCustomerService() {
        // With processResult "true", content.customerServiceMail is shown after the label 客服邮箱：
        // and a space.
        backend.answer("STW/SystemConfig/getSystemConfig", JSONObject.parseObject(
                "{\"processResult\":\"true\",\"content\":{\"customerServiceMail\":\"help@patient.example\"}}"));
        backend.answer("STW/Netease/getFirstMsgByStaff", JSONObject.parseObject("{\"code\":\"200\"}"));
        CustomServiceActivity service = openService();
        // The mail comes from the system config request sent with configId company_info.
        assertEquals("company_info", sent("STW/SystemConfig/getSystemConfig").getString("configId"));
        List<String> texts = AppTestSupport.texts(service);
        assertTrue(texts.toString(), texts.contains("小李客服"));
        assertTrue(texts.contains("客服邮箱： help@patient.example"));

        CustomActivity chat = openChat(service);
        // Opening the chat asks getFirstMsgByStaff for a first message from cs-1 to acc-1.
        JSONObject first = sent("STW/Netease/getFirstMsgByStaff");
        assertEquals("cs-1", first.getString("from"));
        assertEquals("acc-1", first.getString("to"));
        assertTrue(AppTestSupport.texts(chat).contains("小李客服"));

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("我的订单没有到");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        // The peer's reply is injected after the send. Settling and laying out lets both messages
        // render before texts are read.
        NimPeer.sendText("cs-1", "请提供订单号");
        settle();
        layout(chat);

        texts = AppTestSupport.texts(chat);
        assertTrue(texts.toString(), texts.contains("我的订单没有到"));
        assertTrue(texts.contains("请提供订单号"));
        // Two messages are kept, the one sent and the one received. The chat also stores a
        // preference whose key and value are both "custom" plus the account.
        assertEquals(2, stored("cs-1"));
        assertEquals("customcs-1", SharedPreferencesUtil.getInstance(app).getString("customcs-1", null));
    }

    // CONSULT-05: the e-mail can't be had
    @Test
    public void consult05MailFailureIsToasted() {
        // processResult "false" makes the service list toast 获取邮箱失败 instead of showing a mail.
        backend.answer("STW/SystemConfig/getSystemConfig", JSONObject.parseObject("{\"processResult\":\"false\",\"errorMessage\":\"x\"}"));
        openService();
        awaitRequest("STW/SystemConfig/getSystemConfig");
        settle();
        assertEquals("获取邮箱失败", ShadowToast.getTextOfLatestToast());
    }

    // CONSULT-43
    @Test
    public void consult43EndTheServiceChat() {
        CustomServiceActivity service = openService();
        CustomActivity chat = openChat(service);
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("谢谢");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        // The preference is set by hand before ending the chat, so the test can check that ending
        // removes it.
        SharedPreferencesUtil.getInstance(app).putString("customcs-1", "customcs-1");

        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        // The last entry in the actions layout is the end-chat action. Confirming its dialog
        // finishes both the chat and the service list, deletes the stored messages and clears the
        // preference.
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认结束对话吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();

        assertTrue(chat.isFinishing());
        assertTrue(service.isFinishing());
        assertEquals(0, stored("cs-1"));
        assertNull(SharedPreferencesUtil.getInstance(app).getString("customcs-1", null));
    }

    private MessageShopActivity openMall() {
        // The first mall entry has an empty receiveUserId and shows as the service message row.
        // The second is the shop row for shop-1, with its name, last message and time.
        backend.answer("STW/Mall/informationCount", JSONObject.parseObject("{\"mallUnReadTimeCount\":\"2\",\"mall\":["
                + "{\"receiveUserId\":\"\",\"time\":\"12-01 09:00\"},"
                + "{\"receiveUserId\":\"shop-1\",\"name\":\"康复药房\",\"messageContent\":\"您的订单已发货\",\"time\":\"12-02 10:00\"}]}"));
        MessageShopActivity mall = Robolectric.buildActivity(MessageShopActivity.class).setup().get();
        assertEquals(AppTestSupport.USER, sent("STW/Mall/informationCount").getString("userId"));
        settle();
        layout(mall);
        return mall;
    }

    // CONSULT-16
    @Test
    public void consult16MallMessagesAndAShopChat() {
        // The shop's message is sent before the list is built, so the IM already holds it when the
        // mall screen loads.
        NimPeer.sendText("shop-1", "欢迎光临");
        MessageShopActivity mall = openMall();
        List<String> texts = AppTestSupport.texts(mall);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("商城消息", "服务消息", "商家发货通知", "2", "康复药房", "您的订单已发货", "1")));

        ((RecyclerView) mall.findViewById(R.id.shop_rv)).getChildAt(1).performClick();
        Intent intent = nextStarted(ShopCustomActivity.class);
        assertEquals("shop-1", intent.getStringExtra("account"));
        assertEquals(AppTestSupport.USER, sent("STW/Mall/updateServiceMessageReadTimeWYY").getString("userId"));

        ShopCustomActivity chat = Robolectric.buildActivity(ShopCustomActivity.class, intent).setup().get();
        assertEquals("shop-1", sent("STW/MsgPush/updateServiceMessageReadTime").getString("shopAccId"));
        settle();
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("什么时候到？");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        settle();
        layout(chat);
        texts = AppTestSupport.texts(chat);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("康复药房", "欢迎光临", "什么时候到？")));
        // Two messages are kept for the shop: the injected welcome and the one just sent.
        assertEquals(2, stored("shop-1"));
    }

    // CONSULT-17
    @Test
    public void consult17ServiceNotices() {
        MessageShopActivity mall = openMall();

        ((RecyclerView) mall.findViewById(R.id.shop_rv)).getChildAt(0).performClick();

        // Row 0 opens the service notices in WebViewWatchActivity under the title 服务消息. The loaded
        // URL carries the patient, key, token and user, and marks the request as from the patient.
        Intent intent = nextStarted(WebViewWatchActivity.class);
        assertEquals("服务消息", intent.getStringExtra("titleName"));
        WebViewWatchActivity notices = Robolectric.buildActivity(WebViewWatchActivity.class, intent).setup().get();
        String url = shadowOf((WebView) notices.findViewById(R.id.wb)).getLastLoadedUrl();
        assertEquals("https://app.example/stw-web/mobile/mall/serviceMessage/serviceMessage.jsp?patientId=" + AppTestSupport.PATIENT
                + "&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN + "&userId=" + AppTestSupport.USER + "&judgeFromPatient=patient", url);
    }

    // CONSULT-40 (nothing in the project opens the chat with a product: started as its start method does)
    @Test
    public void consult40SendAProductCardToTheShop() {
        // start takes, in this order: account, customization, a null argument, shop name, image
        // URL, price, item id, property id, product name and specification. The card joins name
        // and specification with a space and prefixes the price with ¥.
        ShopCustomActivity.start(app, "shop-1", new SessionCustomization(), null, "康复药房", "https://oss.example/p.png", "12.5", "i-1", "pr-1", "复方α酮酸片", "100片");
        Intent intent = nextStarted(ShopCustomActivity.class);
        ShopCustomActivity chat = Robolectric.buildActivity(ShopCustomActivity.class, intent).setup().get();
        settle();
        List<String> texts = AppTestSupport.texts(chat);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("复方α酮酸片 100片", "¥12.5")));

        // Sending the card saves a service message whose content is the product name and whose
        // to_im_id is the shop. It also leaves one IM message for the shop.
        chat.findViewById(R.id.send).performClick();

        JSONObject saved = sent("STW/Mall/insertServiceMessage");
        assertEquals("复方α酮酸片", saved.getString("message_content"));
        assertEquals("shop-1", saved.getString("to_im_id"));
        assertEquals(1, stored("shop-1"));

        // The card's detail link opens commodity details with the item and property ids from
        // start.
        chat.findViewById(R.id.click_tt).performClick();
        Intent detail = nextStarted(WebViewWatchActivity.class);
        assertEquals("商品详情", detail.getStringExtra("titleName"));
        assertTrue(detail.getStringExtra("url").contains("commodityDetails.jsp?itemId=i-1&propertyId=pr-1"));
    }
}
