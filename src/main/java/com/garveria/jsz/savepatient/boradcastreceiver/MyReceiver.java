/*
 * Turns broadcasts from the JPush SDK into Android notifications. onReceive checks the intent
 * action, and only custom-message broadcasts reach processCustomMessage. That method parses the
 * message's JSON extras and branches on sendMsgType to decide which screen a tap on the
 * notification opens. Most branches stack MainActivity under the target screen, or under
 * LoginActivity when no token is stored, then call buildNotification and post through
 * notificationManager. Some branches first call the server (openTeamMessage, requestNewsServer
 * followed by openArticleDetail, openHealthAssessmentRemind) and post only from the callback. All
 * paths share the builder, the last built notification, targetIntent and the parsed extras through
 * instance fields, so buildNotification must run before flags are set and targetIntent must be
 * assigned before notifyWithIntent reads it.
 */
package com.garveria.jsz.savepatient.boradcastreceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.ActivityDetails;
import com.garveria.jsz.savepatient.activity.ConsultationRecordActivity;
import com.garveria.jsz.savepatient.activity.CustomScheduleActivity;
import com.garveria.jsz.savepatient.activity.DoctorMessageNotificationActivity;
import com.garveria.jsz.savepatient.activity.DoctorTeamDetailActivity;
import com.garveria.jsz.savepatient.activity.HealthAssessSelectActivity;
import com.garveria.jsz.savepatient.activity.HealthRecordActivity;
import com.garveria.jsz.savepatient.activity.HospitalLibraryNewsDetailActivity;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.activity.MainActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterHealthEducationActivity;
import com.garveria.jsz.savepatient.activity.MyIntegralWebActivity;
import com.garveria.jsz.savepatient.activity.NewsActivity;
import com.garveria.jsz.savepatient.activity.PDlogScheduleActivity;
import com.garveria.jsz.savepatient.bean.ReceiverMessgeBean;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Fetched again at the start of every processCustomMessage call. The asynchronous callbacks
     * use it later to post, so it must be set before any of the server requests start.
     */
    private NotificationManager notificationManager = null;
    /**
     * One builder is shared by every branch and every callback. Each use overwrites title, text,
     * icon and content intent through buildNotification, so no value from an earlier message
     * carries over as long as all four setters keep being called.
     */
    private NotificationCompat.Builder notificationBuilder = null;
    /**
     * Holds the result of the latest buildNotification call. The callers then change its flags and
     * defaults and pass it to notify. Reading it before the first build would hit null.
     */
    private Notification notification = null;
    /**
     * The screen that notifyWithIntent and openArticleDetail open as a single activity. Every
     * caller assigns it just before calling notifyWithIntent, because that method reads the field
     * rather than taking a parameter.
     */
    private Intent targetIntent;
    /**
     * The single-activity target used by sendMsgType "4", "5", "00102" and the fallback branch.
     * Unlike the two-intent branches, it puts no MainActivity beneath the target.
     */
    private Intent mainIntent;
    /**
     * Read from SharedPreferences in onReceive before processCustomMessage runs. Most branches
     * test only whether it is null to choose between the real target screen and LoginActivity.
     */
    private String tokenId;
    private String placeholderText = "";
    /**
     * The parsed "cn.jpush.android.EXTRA" JSON. Besides the branches, the callback in
     * openHealthAssessmentRemind reads its "title" later, so the field still has to hold this
     * message's extras when that response arrives.
     */
    private JSONObject extraJson;
    /**
     * Taken from the extras' "sendMsgType" key. It is assigned only when extras is non-null, and a
     * null value sends processCustomMessage to its final else branch, which opens ActivityDetails.
     */
    private String sendMsgType;
    /**
     * The extras' "userId". Branch "1" posts nothing when this is null. Branches "17" and "29"
     * read "userId" again into locals of the same name, which hide this field.
     */
    private String doctorUserId;
    /**
     * The extras' "sendType". It is copied into the bundle as "sendType" by the branches that pass
     * push metadata, so the opened screen can read it.
     */
    private String sendType;
    /**
     * Dispatches on the broadcast action. Only MESSAGE_RECEIVED builds a notification here; every
     * other action is just logged, because for ordinary notifications the SDK is expected to do
     * its own display.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle is called for every action only to produce log text. It reads the title,
        // alert and extras keys and logs each one, even for actions that never carry them.
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // Must be read before processCustomMessage, because every branch there relies on this
            // field to choose between the real screen and LoginActivity.
            tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
            processCustomMessage(context, bundle);
            // Runs after the notification is posted. When no token is stored (null or empty), the
            // "UnReadMessage" preference is removed, so an unread count is not kept while logged
            // out.
            if (tokenId == null || "".equals(tokenId)) {
                SharedPreferencesUtil.getInstance(context).remove("UnReadMessage");
            }
            // Posted for every custom message, whether or not a notification was shown.
            // Subscribers elsewhere in the app can use it to refresh their message state.
            EventBus.getDefault().post(new ReceiverMessgeBean(true));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            // Only logged. getInt returns 0 when the key is missing, so a logged ID of 0 may
            // simply mean the extra was absent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is missing, so a broadcast without the flag is
            // logged as disconnected.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印通知标题、内容，并返回附加数据
    private static String printBundle(Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.d("JPush", " title : " + title);
        String messge = bundle.getString("cn.jpush.android.ALERT");
        Log.d("JPush", "message : " + messge);
        String extraJson = bundle.getString("cn.jpush.android.EXTRA");
        Log.d("JPush", "extras : " + extraJson);
        // Returns the raw extras JSON string, which may be null. onReceive only concatenates it
        // into a log line, so null shows up there as the text "null".
        return extraJson;
    }

    /**
     * Builds and posts one notification for a custom message. The only result is a posted
     * notification, either right away or, for sendMsgType "14" (some sub-cases) and "20", later
     * from a server callback. The bundle passed in is changed in place by adding keys, and those
     * keys become the extras of the opened screen.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        bundle.getString("cn.jpush.android.MSG_ID");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 on, a notification needs a channel. Channel "channel_1" is created, at high
        // importance, before the builder uses it. Creating an existing channel again does not
        // reset settings the user changed, so calling this on every message is harmless.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context, "channel_1");
            NotificationChannel channel = new NotificationChannel("channel_1", "系统消息", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        } else {
            // Below API 26 the builder is made without a channel id, and the defaults set later on
            // each Notification control sound, vibration and lights.
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        // These start as empty strings so that every branch can put them in the bundle or the
        // notification even when extras is missing or fails to parse.
        String title = "";
        String url = "";
        String notificationId = "";
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.d("JPush", "processCustomMessage: ");
        Log.d("JPush", "processCustomMessage: " + message);
        Log.d("JPush", "processCustomMessage: extras" + extras);
        Log.d("JPush", "processCustomMessage: notificationId" + notificationId);
        if (extras != null) {
            try {
                // fastjson's getString returns null for missing keys, so each field below may be
                // null even when parsing succeeds.
                extraJson = JSON.parseObject(extras);
                title = extraJson.getString("title");
                url = extraJson.getString("url");
                notificationId = extraJson.getString("notificationId");
                sendMsgType = extraJson.getString("sendMsgType");
                doctorUserId = extraJson.getString("userId");
                sendType = extraJson.getString("sendType");

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("推送error", e.toString());
            }

        }
        // 按消息类型决定点击通知后的跳转页面
        if (sendMsgType != null) {
            // Branch "1" posts only when the extras carried a "userId". Otherwise nothing is shown
            // for this message.
            if ("1".equals(sendMsgType)) {
                if (doctorUserId != null) {
                    // Two intents make a back stack. Index 0 is MainActivity, cleared to the top,
                    // and index 1 is the screen the tap shows. Pressing back from the target then
                    // lands on MainActivity instead of leaving the app.
                    Intent[] intents1 = {null, null};
                    intents1[0] = new Intent(context, MainActivity.class);
                    intents1[0].putExtras(bundle);
                    intents1[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    if (tokenId != null) {
                        intents1[1] = new Intent(context, MyOrderPayWebActivity.class);
                        intents1[1].putExtras(bundle);
                    } else {
                        intents1[1] = new Intent(context, LoginActivity.class);
                    }
                    // The "doctorInfo" extra is set on the second intent whether it is the payment
                    // web screen or LoginActivity.
                    intents1[1].putExtra("doctorInfo", "1");
                    // userTypeCode is copied into the bundle only when non-empty. doctorUserId is
                    // always copied. Both are added after intents1[0] took the bundle's extras, so
                    // only the second intent gets them.
                    String userTypeCode = extraJson.getString("userTypeCode");
                    if (!TextUtils.isEmpty(userTypeCode)) {
                        bundle.putString("userTypeCode", userTypeCode);
                    }
                    bundle.putString("doctorUserId", doctorUserId);
                    intents1[1].putExtras(bundle);
                    // The request code is the current time in milliseconds cast to int. Each
                    // notification therefore gets its own PendingIntent, and FLAG_UPDATE_CURRENT
                    // does not overwrite the extras of a notification that is still showing.
                    PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents1, PendingIntent.FLAG_UPDATE_CURRENT);
                    buildNotification(title, message, pendingIntent);
                    // Setting flags replaces every bit the builder set. FLAG_AUTO_CANCEL is stated
                    // again so that tapping still dismisses the notification, and FLAG_SHOW_LIGHTS
                    // is added.
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    // These defaults take effect below API 26. From API 26 on, the channel's
                    // settings decide sound, vibration and lights.
                    notification.defaults = Notification.DEFAULT_SOUND
                            | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                    // The id is the low 32 bits of the current millisecond time. For example,
                    // 1,700,000,000,000 ms becomes 3,487,918,080 after dropping whole multiples of
                    // 2^32; that is above 2^31, so the int is -807,049,216. Two messages in the
                    // same millisecond share an id, and the second replaces the first.
                    int notifactionId2 = (int) System.currentTimeMillis();
                    notificationManager.notify(notifactionId2, notification);
                }
            } else if ("2".equals(sendMsgType)) {
                // Branch "2" opens HealthRecordActivity above MainActivity, with the bundle
                // unchanged. When logged out it opens LoginActivity in the same position.
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                if (tokenId != null) {
                    intents[1] = new Intent(context, HealthRecordActivity.class);
                    intents[1].putExtras(bundle);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("4".equals(sendMsgType)) {
                // Branch "4" uses a single activity: MainActivity, or LoginActivity when no token
                // is stored. NEW_TASK is needed because the launch starts from outside any
                // activity.
                if (tokenId != null) {
                    mainIntent = new Intent(context, MainActivity.class);
                } else {
                    mainIntent = new Intent(context, LoginActivity.class);
                }
                mainIntent.putExtras(bundle);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("5".equals(sendMsgType)) {
                // Branch "5" is like "4" but first copies the extras' "teamId" into the bundle.
                // The try block makes a missing extraJson or a failed lookup leave teamId out
                // instead of stopping the notification.
                if (tokenId != null) {
                    mainIntent = new Intent(context, MainActivity.class);
                } else {
                    mainIntent = new Intent(context, LoginActivity.class);
                }
                try {
                    String teamId = extraJson.getString("teamId");
                    bundle.putString("teamId", teamId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainIntent.putExtras(bundle);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("6".equals(sendMsgType)) {
                // Branch "6" opens HealthAssessSelectActivity, or LoginActivity. Before that it
                // turns the extras' "name", "typeContent" and "questionType" into the "title",
                // "name", "type" and "questionType" bundle keys that the screen reads.
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                if (tokenId != null) {
                    intents[1] = new Intent(context, HealthAssessSelectActivity.class);
                    intents[1].putExtras(bundle);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                try {
                    String name = extraJson.getString("name");
                    String typeContent = extraJson.getString("typeContent");
                    String questionType = extraJson.getString("questionType");
                    bundle.putString("title", typeContent);
                    bundle.putString("name", name);
                    // type is "2" for typeContent "心理健康评估" and "3" otherwise. The three name
                    // matches then force type "2" and set questionType: "身体活动功能" gives "3",
                    // "日常生活功能" gives "2", "身体症状与器官功能" gives "1". For example, typeContent "X" with
                    // name "日常生活功能" gives type "2" and questionType "2".
                    String type = "2";
                    if ("心理健康评估".equals(typeContent)) {
                        type = "2";
                    } else {
                        type = "3";
                    }
                    if ("身体活动功能".equals(name)) {
                        type = "2";
                        questionType = "3";
                    } else if ("日常生活功能".equals(name)) {
                        type = "2";
                        questionType = "2";
                    } else if ("身体症状与器官功能".equals(name)) {
                        type = "2";
                        questionType = "1";
                    }
                    // For the five listed typeContent values, the bundle's "type" becomes "new"
                    // and the computed type is ignored. questionType is still written, so
                    // typeContent "焦虑量表" with name "身体活动功能" stores type "new" and questionType
                    // "3".
                    if ("FACIT-F".equals(typeContent) || "健康调查简表".equals(typeContent) || "改良法SGA".equals(typeContent) || "焦虑量表".equals(typeContent) || "抑郁量表".equals(typeContent)) {
                        bundle.putString("type", "new");
                    } else {
                        bundle.putString("type", type);
                    }
                    bundle.putString("questionType", questionType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("9".equals(sendMsgType)) {
                // Branch "9" opens DoctorTeamDetailActivity above MainActivity, adding the extras'
                // "teamId" to the bundle before the second intent takes it.
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                if (tokenId != null) {
                    intents[1] = new Intent(context, DoctorTeamDetailActivity.class);
                    intents[1].putExtras(bundle);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                try {
                    String teamId = extraJson.getString("teamId");
                    bundle.putString("teamId", teamId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("12".equals(sendMsgType)) {
                // Branch "12" opens ConsultationRecordActivity. The explicit doctorUserId and
                // userTypeCode "doctor" extras go on the intent itself. The consultation details
                // are copied into the bundle and merged in afterwards.
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                if (tokenId != null) {
                    intents[1] = new Intent(context, ConsultationRecordActivity.class);
                    intents[1].putExtras(bundle);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                intents[1].putExtra("doctorUserId", doctorUserId);
                intents[1].putExtra("userTypeCode", "doctor");
                try {
                    String teamId = extraJson.getString("teamId");
                    // The extras' "type" is stored under the bundle key "Category", and
                    // "closeTime" under "ResponseTime". The receiving screen reads these renamed
                    // keys, not the original JSON names.
                    String category = extraJson.getString("type");
                    String ordId = extraJson.getString("orderId");
                    String itemName = extraJson.getString("categoryName");
                    String ResponseTime = extraJson.getString("closeTime");
                    String consultationRecId = extraJson.getString("consultationRecId");
                    String doctorHead = extraJson.getString("portraitUri");
                    bundle.putString("teamId", teamId);
                    bundle.putString("Category", category);
                    bundle.putString("orderId", ordId);
                    bundle.putString("itemName", itemName);
                    bundle.putString("ResponseTime", ResponseTime);
                    bundle.putString("consultationRecId", consultationRecId);
                    // doctorHead is added only when "portraitUri" is present. All the other
                    // consultation keys are written even when null.
                    if (doctorHead != null) {
                        bundle.putString("doctorHead", doctorHead);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("13".equals(sendMsgType)) {
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (tokenId != null) {
                    intents[1] = new Intent(context, MyIntegralWebActivity.class);
                    intents[1].putExtras(bundle);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                // Branch "13" opens MyIntegralWebActivity. It sets the shared builder directly
                // with the same five calls buildNotification makes, so a change to
                // buildNotification does not affect this branch.
                PendingIntent intent1 = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(message);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_patient);
                notificationBuilder.setContentIntent(intent1);
                notificationBuilder.setAutoCancel(true);
                notification = notificationBuilder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("14".equals(sendMsgType)) {
                // Branch "14" is the only branch that shows nothing for a logged-in user when
                // "times" is empty. When logged out it skips every lookup and opens LoginActivity,
                // showing the push message text.
                if (tokenId != null) {
                    String times = extraJson.getString("times");
                    String content = extraJson.getString("content");
                    String userId = extraJson.getString("userId");
                    String parameterContents = extraJson.getString("parameterContents");
                    String sendSource = extraJson.getString("sendSource");
                    String structCode = extraJson.getString("recId");
                    // Prefixing "" turns a null "recId" into the text "null" before parsing. The
                    // loop below also checks recList for null before using it.
                    JSONArray recList = JSONArray.parseArray("" + structCode);
                    String organizeCode = extraJson.getString("institutionCode");
                    if (!TextUtils.isEmpty(times)) {
                        JSONObject parameter = JSONObject.parseObject(parameterContents);
                        // When times parses to 1, the notification is for an article. Any other
                        // number sends the choice to sendSource. A "times" value that is not an
                        // integer throws NumberFormatException here.
                        if (Integer.parseInt(times) == 1) {
                            parameter.getString("ollectTime");

                            String newsTitle = parameter.getString("title");
                            String titleImageUri = parameter.getString("titleImageUri");
                            String oss = parameter.getString("ossPresentedTitleImageURL");
                            String authorName = parameter.getString("authorName");
                            String newsUri = parameter.getString("newsUri");
                            String publishTime = parameter.getString("publishTime");
                            String articleId = parameter.getString("articleId");
                            String recommendType = parameter.getString("recommendType");
                            String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                            String recId = "";
                            // Scans the per-patient entries and keeps the recId of the entry whose
                            // patientId matches the stored one. For example, with entries {A, r1}
                            // and {B, r2} and stored patient B, recId is "r2". The last match
                            // wins, and with no match recId stays "".
                            if (recList != null && recList.size() > 0) {
                                for (int i = 0; i < recList.size(); i++) {
                                    JSONObject jsonObject = (JSONObject) recList.get(i);
                                    String patientId1 = jsonObject.getString("patientId");
                                    if (!TextUtils.isEmpty(patientId1)) {
                                        if (patientId1.equals(patientId)) {
                                            recId = jsonObject.getString("recId");
                                        }
                                    }
                                }
                            }
                            // For recommendType "1", the article data comes directly from
                            // "parameterContents" and NewsActivity opens without a server call.
                            // Any other type needs the news server address first.
                            if ("1".equals(recommendType)) {
                                targetIntent = new Intent(context, NewsActivity.class);
                                bundle.putString("newsUri", newsUri);
                                bundle.putString("title", newsTitle);
                                bundle.putString("titleImageUri", titleImageUri);
                                bundle.putString("authorName", authorName);
                                bundle.putString("oss", oss);
                                bundle.putString("publishTime", publishTime);
                                bundle.putString("recId", recId);
                                notifyWithIntent(bundle, title, content, context, message);
                            } else {
                                // Asynchronous: the notification is posted later from
                                // requestNewsServer's callbacks, and onReceive finishes before
                                // that.
                                requestNewsServer(articleId, recommendType, context, bundle, content, title, recId);
                            }

                        } else if ("HD".equals(sendSource)) {
                            targetIntent = new Intent(context, MessageCenterHealthEducationActivity.class);
                            bundle.putString("messagecenternew", "messagecenternew");
                            notifyWithIntent(bundle, title, content, context, message);
                        } else if ("DepartmentPatient".equals(sendSource)) {
                            //科室联动
                            targetIntent = new Intent(context, MessageCenterHealthEducationActivity.class);
                            // Marks the message-center screen to open in doctor mode for the
                            // sending institution, which comes from the extras' "institutionCode".
                            bundle.putString("intentstate", "doctor");
                            bundle.putString("institutionCode", organizeCode);
                            notifyWithIntent(bundle, title, content, context, message);
                        } else if ("Team".equals(sendSource)) {
                            //团队推送
                            openTeamMessage(context, bundle, title, content, message, userId);
                        } else {
                            targetIntent = new Intent(context, MessageCenterHealthEducationActivity.class);
                            bundle.putString("intentstate", "doctor");
                            bundle.putString("doctorUserId", userId);
                            notifyWithIntent(bundle, title, content, context, message);
                        }
                    }
                } else {
                    //未登录的时候，直接跳转登录界面
                    targetIntent = new Intent(context, LoginActivity.class);
                    // Passing "" as content makes notifyWithIntent fall back to the push message
                    // text for the notification body.
                    notifyWithIntent(bundle, title, "", context, message);
                }
            } else if ("16".equals(sendMsgType)) {
                // Branch "16" opens ActivityDetails with the push metadata keys. The flags on the
                // top intent add NEW_TASK and CLEAR_TOP to the stack.
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (tokenId != null) {
                    intents[1] = new Intent(context, ActivityDetails.class);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                bundle.putBoolean("push", true);
                bundle.putString("uri", url);
                bundle.putString("notificationId", notificationId);
                bundle.putString("sendType", sendType);
                bundle.putString("back", "main");
                intents[1].putExtras(bundle);
                // These flags apply only to the second intent. The MainActivity intent beneath it
                // keeps CLEAR_TOP and SINGLE_TOP.
                intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("17".equals(sendMsgType)) {
                // Branch "17" builds the article page address from stored credentials and the
                // extras' "articleId" and "userId". The local tokenId re-reads the same preference
                // as the field and hides it for the rest of the branch.
                String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String articleId = extraJson.getString("articleId");
                String doctorUserId = extraJson.getString("userId");
                // Values are joined into the query string as they are, with no URL encoding. A
                // null preference shows up as the text "null" in the address.
                String pageUrl = "https://app.clinic.example/web/mobile/new_patient/freeAndPurchasedArticle/freeAndPurchasedArticle.html?" +
                        "id=" + articleId +
                        "&patientUserId=" + patientUserId +
                        "&doctorUserId=" + doctorUserId +
                        "&tokenId=" + tokenId +
                        "&secretKey=" + secretKey;
                // The built address travels in the bundle as "url". The "uri" key holds the
                // extras' "url" value, so the two keys have different sources.
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (tokenId != null) {
                    intents[1] = new Intent(context, MyOrderPayWebActivity.class);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                bundle.putBoolean("push", true);
                bundle.putString("uri", url);
                bundle.putString("notificationId", notificationId);
                bundle.putString("sendType", sendType);
                bundle.putString("back", "main");
                bundle.putString("url", pageUrl);
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("18".equals(sendMsgType)) {//随访计划推送
                // Branch "18" opens the follow-up plan page in MyOrderPayWebActivity. Unlike "17"
                // and "21", it does not add "back" to the bundle.
                String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                String pageUrl = "https://app.clinic.example/web/mobile/followUpRecord/followUpPlanPatient/followUpPlan.html"
                        + "?tokenId=" + tokenId +
                        "&patientUserId=" + patientUserId +
                        "&patientId=" + patientId +
                        "&secretKey=" + secretKey;
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (tokenId != null) {
                    intents[1] = new Intent(context, MyOrderPayWebActivity.class);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                bundle.putBoolean("push", true);
                bundle.putString("uri", url);
                bundle.putString("notificationId", notificationId);
                bundle.putString("sendType", sendType);
                bundle.putString("url", pageUrl);
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("19".equals(sendMsgType)) {//健康报告解读推送
                // Branch "19" uses HealthManagerWebActivity instead of the payment web screen. Its
                // address adds the extras' "initMonth" to the stored credentials.
                String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String initMonth = extraJson.getString("initMonth");
                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                String pageUrl = "https://app.clinic.example/web/mobile/health_management/healthReport/healthReportAnalysis.html" +
                        "?tokenId=" + tokenId +
                        "&secretKey=" + secretKey +
                        "&patientId=" + patientId +
                        "&userId=" + patientUserId +
                        "&initMonth=" + initMonth;
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (tokenId != null) {
                    intents[1] = new Intent(context, HealthManagerWebActivity.class);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                bundle.putBoolean("push", true);
                bundle.putString("uri", url);
                bundle.putString("notificationId", notificationId);
                bundle.putString("sendType", sendType);
                bundle.putString("url", pageUrl);
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("20".equals(sendMsgType)) {//跳到健康检测提醒详情，利用recId
                // Branch "20" posts nothing right away. openHealthAssessmentRemind first looks up
                // a record id for the "remindingId", and the notification is posted only if that
                // call succeeds with a non-null result.
                String remindingId = extraJson.getString("remindingId");
                openHealthAssessmentRemind(context, remindingId, bundle);
            } else if ("21".equals(sendMsgType)) {
                // Branch "21" opens the article-sharing page. The extras' "doctorUserId" key is
                // used here, not "userId" as in the other branches.
                String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                String teamId = extraJson.getString("teamId");
                String doctorUserIds = extraJson.getString("doctorUserId");
                String pageUrl;
                // An empty teamId gives an address with an empty "pageType" and no "teamId".
                // Otherwise "teamId" is added and "pageType" is left out.
                if (TextUtils.isEmpty(teamId)) {
                    pageUrl = "https://app.clinic.example/web/mobile/articleSharing/patPage/artSharingAllIndex.html?"
                            + "&secretKey=" + secretKey
                            + "&tokenId=" + tokenId
                            + "&patientId=" + patientId
                            + "&patientUserId=" + patientUserId
                            + "&pageType="
                            + "&doctorUserId=" + doctorUserIds;
                } else {
                    pageUrl = "https://app.clinic.example/web/mobile/articleSharing/patPage/artSharingAllIndex.html?"
                            + "&secretKey=" + secretKey
                            + "&tokenId=" + tokenId
                            + "&patientId=" + patientId
                            + "&patientUserId=" + patientUserId
                            + "&doctorUserId=" + doctorUserIds
                            + "&teamId=" + teamId;
                }
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (tokenId != null) {
                    intents[1] = new Intent(context, MyOrderPayWebActivity.class);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                bundle.putBoolean("push", true);
                bundle.putString("uri", url);
                bundle.putString("notificationId", notificationId);
                bundle.putString("sendType", sendType);
                bundle.putString("back", "main");
                bundle.putString("url", pageUrl);
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("23".equals(sendMsgType)) {//问卷评估提醒
                // Branch "23" opens the questionnaire page in MyOrderPayWebActivity, built only
                // from stored credentials. Nothing in the page address comes from the extras.
                String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                String pageUrl = "https://app.clinic.example/web/mobile/new_patient/questionnaire/questionnaireIndex_allnew.html?" +
                        "&secretKey=" + secretKey +
                        "&tokenId=" + tokenId +
                        "&patientId=" + patientId +
                        "&patientUserId=" + patientUserId;
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (tokenId != null) {
                    intents[1] = new Intent(context, MyOrderPayWebActivity.class);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                bundle.putBoolean("push", true);
                bundle.putString("uri", url);
                bundle.putString("notificationId", notificationId);
                bundle.putString("sendType", sendType);
                bundle.putString("url", pageUrl);
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("22".equals(sendMsgType)) {
                // Branch "22" opens CustomScheduleActivity with the bundle unchanged.
                // LoginActivity gets no extras here, because putExtras is only called in the
                // logged-in case.
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (tokenId != null) {
                    intents[1] = new Intent(context, CustomScheduleActivity.class);
                    intents[1].putExtras(bundle);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("24".equals(sendMsgType)) {//PD 日程提醒推送
                // Branch "24" opens PDlogScheduleActivity. The bundle is attached to the second
                // intent in both cases, so LoginActivity gets the push extras too.
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                if (tokenId != null) {
                    intents[1] = new Intent(context, PDlogScheduleActivity.class);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("29".equals(sendMsgType)) {
                //进入留言界面
                String doctorUserId = extraJson.getString("userId");
                // Branch "29" copies the sender's "userId" and "doctorName" into the bundle as
                // "doctorUserId" and "name" for DoctorMessageNotificationActivity.
                String doctorName = extraJson.getString("doctorName");
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (tokenId != null) {
                    intents[1] = new Intent(context, DoctorMessageNotificationActivity.class);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                bundle.putString("doctorUserId", doctorUserId);
                bundle.putString("name", doctorName);
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("00102".equals(sendMsgType)) {
                // Branch "00102" always opens MainActivity, even when no token is stored, unlike
                // the fallback branch, which switches to LoginActivity.
                mainIntent = new Intent(context, MainActivity.class);
                mainIntent.putExtras(bundle);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("32".equals(sendMsgType)) {
                // Branch "32" opens its page in MyOrderPayWebActivity, with a fixed "pageType"
                // value added after the credentials.
                String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                String pageUrl = "https://app.clinic.example/web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html" +
                        "?tokenId=" + tokenId +
                        "&secretKey=" + secretKey +
                        "&patientId=" + patientId +
                        "&patientUserId=" + patientUserId +
                        "&pageType=healthRecord";
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (tokenId != null) {
                    intents[1] = new Intent(context, MyOrderPayWebActivity.class);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                bundle.putBoolean("push", true);
                bundle.putString("uri", url);
                bundle.putString("notificationId", notificationId);
                bundle.putString("sendType", sendType);
                bundle.putString("url", pageUrl);
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else if ("33".equals(sendMsgType)) {
                // Branch "33" is like "32" but sends the stored user id as "userId" rather than
                // "patientUserId".
                String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                String pageUrl = "https://app.clinic.example/web/mobile/health_management/riskProbabilityPrediction/introduction.html"
                        + "?tokenId=" + tokenId +
                        "&secretKey=" + secretKey +
                        "&patientId=" + patientId +
                        "&userId=" + patientUserId;
                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (tokenId != null) {
                    intents[1] = new Intent(context, MyOrderPayWebActivity.class);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                bundle.putBoolean("push", true);
                bundle.putString("uri", url);
                bundle.putString("notificationId", notificationId);
                bundle.putString("sendType", sendType);
                bundle.putString("url", pageUrl);
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            } else {
                // Any sendMsgType not matched above opens MainActivity, or LoginActivity, as a
                // single activity carrying the raw push bundle.
                if (tokenId != null) {
                    mainIntent = new Intent(context, MainActivity.class);
                } else {
                    mainIntent = new Intent(context, LoginActivity.class);
                }
                mainIntent.putExtras(bundle);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            }

        } else {
            // With no sendMsgType, the message is treated as a link: the push metadata keys are
            // added first so that both intents get them, and the tap opens ActivityDetails above
            // MainActivity.
            bundle.putBoolean("push", true);
            bundle.putString("uri", url);
            bundle.putString("notificationId", notificationId);
            bundle.putString("sendType", sendType);

            Intent[] intents2 = {null, null};
            intents2[0] = new Intent(context, MainActivity.class);
            intents2[0].putExtras(bundle);
            intents2[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // LoginActivity gets no extras in this branch, so after logging in the push link is
            // not passed on.
            if (tokenId != null) {
                intents2[1] = new Intent(context, ActivityDetails.class);
                intents2[1].putExtras(bundle);
            } else {
                intents2[1] = new Intent(context, LoginActivity.class);
            }
            PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents2, PendingIntent.FLAG_UPDATE_CURRENT);
            buildNotification(title, message, pendingIntent);
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            notification.defaults = Notification.DEFAULT_SOUND
                    | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            int notifactionId2 = (int) System.currentTimeMillis();
            notificationManager.notify(notifactionId2, notification);
        }


    }

    /**
     * Sets the four visible fields and auto-cancel on the shared builder and stores the built
     * result in notification. Callers must call this before changing notification.flags or
     * defaults, or they would change the previous notification.
     */
    private void buildNotification(String title, String message, PendingIntent pendingIntent) {
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_patient);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notification = notificationBuilder.build();
    }

    /**
     * 打开团队
     * 团队信息
     */
    public void openTeamMessage(Context context, Bundle bundle, String title, String content, String message, String doctorUserId) {
        SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        // Reads the stored credentials. The token goes into the request path, and the patient id
        // is the only request body field.
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String url = "module=STW&action=Patient&method=getTeamIdByPatientId&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        // Asynchronous. The notification for a "Team" message appears only after the server
        // answers, and onReceive has already returned by then.
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                handleResponse(jsonObject);
            }


            public void handleResponse(JSONObject result) {
                // A null response and an error (below) both open the message center with an empty
                // teamId. So the user always gets a notification, even when the team lookup fails.
                if (result == null) {
                    targetIntent = new Intent(context, MessageCenterHealthEducationActivity.class);
                    bundle.putString("teamId", "");
                    bundle.putString("messagecenternew", "messagecenternew");
                    notifyWithIntent(bundle, title, content, context, message);
                } else {
                    // The teamId from the response is stored even when null. The screen opens in
                    // message-center mode filtered by that team.
                    String teamId = result.getString("teamId");
                    targetIntent = new Intent(context, MessageCenterHealthEducationActivity.class);
                    bundle.putString("teamId", teamId);
                    bundle.putString("messagecenternew", "messagecenternew");
                    notifyWithIntent(bundle, title, content, context, message);
                }
            }

            @Override
            public void error(SystemException e) {
                targetIntent = new Intent(context, MessageCenterHealthEducationActivity.class);
                bundle.putString("teamId", "");
                bundle.putString("messagecenternew", "messagecenternew");
                notifyWithIntent(bundle, title, content, context, message);
            }
        });
    }

    /**
     * Step one of the article flow: asks the server for the news server's base address, then hands
     * it to openArticleDetail. The structCode parameter carries the recId found in
     * processCustomMessage, and openArticleDetail passes it on as "recId".
     */
    public void requestNewsServer(String articleId, String recommendType, Context context, Bundle bundle, String content, String title, String structCode) {
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        // This request sends the credentials in the JSON body and passes null as the third
        // argument of request, where openTeamMessage passes the secret key.
        String url = "module=STW&action=System&method=getNewsServer&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        jsonObject.put("patientUserId", patientUserId);
        jsonObject.put("tokenId", tokenId);
        jsonObject.put("secretKey", secretKey);
        jsonObject.put("urlHealder", "https://app.clinic.example/web/service");
        ServiceServletProxy.getDefault().request(url, jsonObject, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                handleResponse(jsonObject);
            }


            public void handleResponse(JSONObject result) {
                // Without a response there is no news server address, so the generic
                // message-center notification is shown instead.
                if (result == null) {
                    notifyArticleFallback(context, bundle, title, content);
                    return;
                }
                String newsServer = result.getString("newsServer");
                // A null "newsServer" is passed on unchanged and becomes the text "null" at the
                // start of the addresses built in openArticleDetail.
                openArticleDetail(newsServer, articleId, recommendType, context, bundle, content, title, structCode);
            }

            @Override
            public void error(SystemException e) {
                // The failure is logged through the common Log helper and then replaced by the
                // fallback notification, so the user still sees the push.
                com.evvinix.common.Log.error(this, e);
                notifyArticleFallback(context, bundle, title, content);
            }
        });
    }

    /**
     * The shared fallback for every failure in the article flow. It opens the message center and
     * uses "推送" as the body whenever content is empty.
     */
    private void notifyArticleFallback(Context context, Bundle bundle, String title, String content) {
        targetIntent = new Intent(context, MessageCenterHealthEducationActivity.class);
        bundle.putString("messagecenternew", "messagecenternew");
        notifyWithIntent(bundle, title, content, context, "推送");
    }

    /**
     * 查询机构新闻内容
     */
    private void openArticleDetail(String newsServer, String articleId, String recommendType, Context context, Bundle bundle, String content, String title, String structCode) {
        // Chooses the detail endpoint by recommendType: "3" and "4" each have their own, and any
        // other value uses the hospital article endpoint.
        String url;
        if ("3".equals(recommendType)) {
            url = newsServer + "?module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail&articleId=" + articleId + "&tokenId=YOUR_NEWS_TOKEN_ID";
        } else if ("4".equals(recommendType)) {
            url = newsServer + "?module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail&articleId=" + articleId + "&tokenId=YOUR_NEWS_TOKEN_ID";
        } else {
            url = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + articleId + "&tokenId=YOUR_NEWS_TOKEN_ID";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("articleId", articleId);
        // The jsonObject built above is not passed to this request. The article id reaches the
        // server only through the query string.
        ServletUtil.request(url, new ServletUtil.Callback() {

            @Override
            public void success(ServletUtil.Response response) {
                try {
                    // Any parse failure or null response body is caught below and turns into the
                    // fallback notification instead of being lost.
                    JSONObject result = JSON.parseObject(response.getString());
                    String articleTitle = result.getString("title");
                    String articleContent = result.getString("articleContent");
                    String publishTime = result.getString("publishTime");
                    String authorName = result.getString("authorName");
                    String fileSize = result.getString("fileSize");
                    String fileExtension = result.getString("fileExtension");
                    String fileName = result.getString("fileName");
                    String fileUri = result.getString("fileUri");
                    String newsPath;
                    // For types "4" and "3", the opened page address is built from articleId with
                    // the "…Detail2" methods. Otherwise the response's "newsUri" is used. For
                    // example, newsServer "S", type "4" and id "7" give
                    // "S?module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail2&articleId=7".
                    if ("4".equals(recommendType)) {
                        newsPath = "module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail2&articleId=" + articleId;
                    } else if ("3".equals(recommendType)) {
                        newsPath = "module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail2&articleId=" + articleId;
                    } else {
                        newsPath = result.getString("newsUri");
                    }
                    targetIntent = new Intent(context, HospitalLibraryNewsDetailActivity.class);
                    // Always joins with "?", so newsPath must not start with one.
                    bundle.putString("newsUri", newsServer + "?" + newsPath);
                    bundle.putString("title", articleTitle);
                    bundle.putString("authorName", authorName);
                    bundle.putString("publishTime", publishTime);
                    bundle.putString("articleId", articleId);
                    bundle.putString("recommendType", recommendType);
                    bundle.putString("fileUri", fileUri);
                    bundle.putString("fileName", fileName);
                    bundle.putString("fileSize", fileSize);
                    bundle.putString("fileExtension", fileExtension);
                    bundle.putString("recId", structCode);
                    targetIntent.putExtras(bundle);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // When the push had no content, "推送" is used as the body so the notification
                    // is never blank.
                    if (TextUtils.isEmpty(content)) {
                        buildNotification(title, "推送", pendingIntent);
                    } else {
                        buildNotification(title, content, pendingIntent);
                    }
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                    int notifactionId2 = (int) System.currentTimeMillis();
                    notificationManager.notify(notifactionId2, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyArticleFallback(context, bundle, title, content);
                }
            }

            @Override
            public void error(Exception e) {
                // A network failure on the detail request also shows the generic message-center
                // notification.
                notifyArticleFallback(context, bundle, title, content);
            }
        });
    }

    /**
     * Posts a single-activity notification for whatever targetIntent currently holds, which the
     * caller must have set. The body is content when non-empty, otherwise message. For example,
     * content "" and message "Hi" show "Hi".
     */
    private void notifyWithIntent(Bundle bundle, String title, String content, Context context, String message) {
        targetIntent.putExtras(bundle);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // TextUtils.isEmpty treats null and "" alike, so a missing "content" extra also falls back
        // to the push message text.
        if (TextUtils.isEmpty(content)) {
            buildNotification(title, message, pendingIntent);
        } else {
            buildNotification(title, content, pendingIntent);
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        int notifactionId2 = (int) System.currentTimeMillis();
        notificationManager.notify(notifactionId2, notification);
    }

    /**
     * 点击消息进入测试提醒详情界面，需要recId，这里需要根据remindingId来查询recId
     * url 为 "module=STW&action=HealthAssessmentRec&method=getPatientRemindRecIdByRemindingId&token=" + tokenId
     */
    public void openHealthAssessmentRemind(final Context context, String remindingId, Bundle bundle) {
        // Runs for sendMsgType "20". It looks up the record id for a reminding id on the server,
        // then opens the reminder detail page in HealthManagerWebActivity above MainActivity. The
        // stored values are read once here and captured by the callback.
        String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String urls = "module=STW&action=HealthAssessmentRec&method=getPatientRemindRecIdByRemindingId&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("remindingId", remindingId);
        ServiceServletProxy.getDefault().request(urls, jsonObject, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                handleResponse(jsonObject);
            }


            public void handleResponse(JSONObject result) {
                // With no result, no notification is posted at all. The reminder push is then
                // shown nowhere.
                if (result == null) {
                    return;
                }
                // The recId is added to the page address as it is. A missing value shows up as the
                // text "null".
                String recId = result.getString("recId");
                String url = "https://app.clinic.example/web/mobile/healthPatAssessment/healthAssessmentRemind/healthAssessmentRemindDetail.html" +
                        "?tokenId=" + tokenId +
                        "&secretKey=" + secretKey +
                        "&patientId=" + patientId +
                        "&userId=" + patientUserId +
                        "&recId=" + recId;

                Intent[] intents = {null, null};
                intents[0] = new Intent(context, MainActivity.class);
                intents[0].putExtras(bundle);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // tokenId here is this method's local copy, captured when the request was sent,
                // not the field.
                if (tokenId != null) {
                    intents[1] = new Intent(context, HealthManagerWebActivity.class);
                    intents[1].putExtras(bundle);
                } else {
                    intents[1] = new Intent(context, LoginActivity.class);
                }
                // "url" is added after the first putExtras calls. So MainActivity never gets it,
                // and the second intent gets it from the extra putExtras below.
                bundle.putString("url", url);
                intents[1].putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivities(context, (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
                // The title is read from extraJson when the response arrives. It is the field, so
                // it reflects whatever extras were parsed last on this instance.
                String title = extraJson.getString("title");
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                buildNotification(title, message, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                int notifactionId2 = (int) System.currentTimeMillis();
                notificationManager.notify(notifactionId2, notification);
            }

            @Override
            public void error(SystemException e) {
                // An error is only logged: unlike the other server flows, no fallback notification
                // is posted.
                com.evvinix.common.Log.error(this, e);
            }

        });

    }
}
