/*
 * Shows the chat history of one consultation order as a scrollable message list, and offers a
 * popup menu that leads to that order's record or its media downloads. onCreate calls initViews,
 * which reads the Intent extras, wires the title-bar buttons and then calls loadMessages.
 * loadMessages posts the order id to the server, and its callback turns the returned records into
 * MessageItem rows for a MessageAdapter. The popup menu is built lazily on the first tap of the
 * more button and then reused. Its height and second row depend on the category extra. onDestroy
 * stops the adapter if one was created.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.MessageForOrderData;
import com.garveria.jsz.savepatient.im.imhistory.MessageAdapter;
import com.garveria.jsz.savepatient.im.imhistory.MessageItem;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.DensityUtil2;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class HistoryMessageForOrderActivity extends AppCompatActivity {

    private ListView messageListView;
    private List<MessageItem> messageItems;
    private MessageAdapter messageAdapter;
    /**
     * Server records in oldest-first order, appended to by displayMessages and then mapped
     * one-to-one onto messageItems.
     */
    private List<MessageForOrderData> orderMessages = new ArrayList<MessageForOrderData>();

    /**
     * Null until the first showPopupMenu call, then reused, so its size and labels reflect the
     * category read at that first call.
     */
    private PopupWindow popupWindow;

    /**
     * Read from the "ordId" extra, sent as the request body's "ordId" and passed on to
     * ConsultedOrderInfoActivity as "OrderId".
     */
    private String orderId;

    private String consultationRecId;
    private String itemName;
    /**
     * "1" or "2" enables the second menu row and the taller popup; only "1" labels that row as
     * voice download.
     */
    private String category;
    private String responseTime;
    private ImageView moreView;
    private RelativeLayout rootLayout;
    /**
     * Matched against each message's receiver id to decide whether the patient or the doctor sent
     * it.
     */
    private String doctorUserId;
    private String doctorHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_for_order);

        initViews();
    }

    /**
     * Extras and views must be set before loadMessages, because its callback reads doctorUserId,
     * doctorHead and messageListView.
     */
    private void initViews() {
        doctorHead = getIntent().getStringExtra("doctorHead");
        orderId = getIntent().getStringExtra("ordId");
        category=getIntent().getStringExtra("category");
        consultationRecId=getIntent().getStringExtra("consultationRecId");
        itemName=getIntent().getStringExtra("itemName");
        responseTime=getIntent().getStringExtra("ResponseTime");
        doctorUserId = getIntent().getStringExtra("doctorUserId");

        ImageView iv_back = (ImageView) findViewById(R.id.iv_top_back);
        TextView textView2 = (TextView) findViewById(R.id.textView2);
        messageListView = (ListView) findViewById(R.id.historymessage);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        messageItems = new ArrayList<>();

        // Shows only the text before the first space, e.g. a date-plus-time value shows just its
        // date part; a string of only spaces splits into an empty array, which the length check
        // skips.
        if(responseTime!=null){
            String[] datetime=responseTime.split(" ");
            if(datetime.length>0){
                textView2.setText(datetime[0]);
            }
        }


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moreView = (ImageView) findViewById(R.id.eat_food_record_more_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });

        loadMessages();
    }

    /**
     * Reads the stored token and secret key; the token goes in the query string and the key is
     * handed to the proxy with the JSON body.
     */
    public void loadMessages() {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey1 = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);


        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String site = "module=STW&action=TextMessage&method=getTextMessageForOrder&token=" + tokenId;

        JSONObject dto = new JSONObject();
        dto.put("ordId", orderId);
        Log.e("MessageForOrderActivity", "传过来的ordid" + orderId);
        // The result arrives asynchronously; success passes the array to displayMessages, while
        // error only logs, leaving the list empty.
        ServiceServletProxy.getDefault().request(site, dto, secretKey1, new ServiceServletProxy.Callback<MessageForOrderData[]>() {
            @Override

            public void success(MessageForOrderData[] obj) {
                MessageForOrderData[] wearDataSet = (MessageForOrderData[]) obj;
                displayMessages(wearDataSet);
            }

            @Override
            public void error(SystemException err) {
                com.evvinix.common.Log.error(this, err);
            }

            // Returns early, showing nothing, for a null or empty array or one whose first record
            // has no message id; otherwise it reverses, maps and binds the records.
            public void displayMessages(MessageForOrderData[] messageForOrderDataSet) {
                Log.e("MessageForOrderActivity", "获取到的数据总数据" + com.alibaba.fastjson.JSON.toJSONString(messageForOrderDataSet));
                if (messageForOrderDataSet == null || messageForOrderDataSet.length == 0||messageForOrderDataSet[0].getMessageId()==null)
                    return;
                // the server returns the newest message first
                for (int i = messageForOrderDataSet.length - 1; i >= 0; i--) {
                    orderMessages.add(messageForOrderDataSet[i]);
                }

                // Runs over all of orderMessages, so every stored record gets exactly one row.
                for (int i = 0; i < orderMessages.size(); i++) {
                    MessageForOrderData messageForOrderData = orderMessages.get(i);
                    MessageItem item = new MessageItem();
                    item.setDate(DateUtil.formatDate(messageForOrderData.getSendTime()));
                    item.setName("123");
                    item.setIsNew(1);
                    // When the doctor is the receiver the patient sent it, so the row is outgoing
                    // with the patient's stored portrait, or "" if none is stored; otherwise it is
                    // incoming with doctorHead.
                    if (doctorUserId.equals(messageForOrderData.getReceiverId())) {
                        item.setComMeg(false);
                        item.setHeadImg(PreferenceHelper.getInstance(HistoryMessageForOrderActivity.this).getString(Constants.PortraitUri, ""));
                    } else {
                        item.setComMeg(true);
                        item.setHeadImg(doctorHead);
                    }
                    // Type "3" is voice: msgType 4 with the external URI, and the duration is
                    // divided by 1000 using integer division, so "4500" gives 4. A null or
                    // non-numeric duration throws and falls back to 0.
                    if ("3".equals(messageForOrderData.getType())) {
                        item.setMsgType(4);
                        item.setMessage(messageForOrderData.getExternalUri());
                        try {
                            item.setVoiceTime(Integer.parseInt(messageForOrderData.getVoiceDuration()) / 1000);
                        } catch (Exception e) {
                            item.setVoiceTime(0);
                        }
                    } else if ("2".equals(messageForOrderData.getType())) {
                        item.setMsgType(2);
                        item.setMessage(messageForOrderData.getExternalUri());
                        item.setVoiceTime(0);
                    } else {
                        item.setMsgType(1);
                        item.setMessage(messageForOrderData.getMessageContent());
                        item.setVoiceTime(0);
                    }

                    messageItems.add(item);
                }
                // A new adapter is created over the accumulated list rather than notifying an
                // existing one.
                messageAdapter = new MessageAdapter(HistoryMessageForOrderActivity.this, messageItems);
                messageListView.setAdapter(messageAdapter);
                // Scrolls to the last row, the newest message after the reversal; the early return
                // ensures the count is at least 1 here.
                messageListView.setSelection(messageAdapter.getCount() - 1);
            }
        });

    }

    /**
     * Builds and sizes the popup once, then shows it on each call.
     */
    private void showPopupMenu() {
        if (popupWindow == null) {

            View popupView = createPopupView();

            // The 140dp width is also subtracted when computing xoff, so the two values must stay
            // in step.
            int width = DensityUtil2.dip2px(this, 140.0F);
            int height;
            // 88dp fits both menu rows; 50dp fits only the first, which cuts off the hidden second
            // row.
            if (category.equals("1") || category.equals("2")) {
                height = DensityUtil2.dip2px(this, 88.0F);
            } else {
                height = DensityUtil2.dip2px(this, 50.0F);
            }


            popupWindow = new PopupWindow(popupView, width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }

        // align the popup with the right edge of the screen, below the title bar
        int xoff = (getWindowManager().getDefaultDisplay().getWidth() - DensityUtil2.dip2px(this, 16.0F)) - DensityUtil2.dip2px(this, 140.0F);
        // Worked example for xoff: on a 1080px display, if dip2px converts at 3px per dp, 1080 −
        // 48 − 420 = 612. The popup's left edge then sits at 612px, leaving 16dp to its right.
        int yoff = 0;

        // Offsets are measured from the bottom-left corner of rootLayout, the anchor.
        popupWindow.showAsDropDown(rootLayout, xoff, yoff);
    }

    /**
     * The first row always opens the order's consultation record. The second row opens the
     * download screen with the record id, item name and category.
     */
    private View createPopupView() {
        View view = View.inflate(this, R.layout.popupwindow_caidan, null);
        TextView measureSetting = (TextView) view.findViewById(R.id.tv_measure_setting);

        TextView measureHistory = (TextView) view.findViewById(R.id.tv_measure_history);
        ImageView img = (ImageView) view.findViewById(R.id.tv_measure_setting_iv);
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.tv_measure_history_rl);
        ImageView img1 = (ImageView) view.findViewById(R.id.tv_measure_history_iv);
        View leng_tv = view.findViewById(R.id.leng_tv);
        img.setImageResource(R.drawable.icon_wdys_lw_tw_bl);
        img1.setImageResource(R.drawable.icon_wdys_lw_yy_xz);
        // INVISIBLE still reserves the row's space, but the 50dp popup height keeps it off screen.
        if (category.equals("1")||category.equals("2")) {
            linear.setVisibility(View.VISIBLE);
            leng_tv.setVisibility(View.VISIBLE);
        }else
        {
            linear.setVisibility(View.INVISIBLE);
            leng_tv.setVisibility(View.INVISIBLE);
        }
        measureSetting.setText("咨询病历");

        // Category "2" therefore gets the video label, like every value other than "1".
        if("1".equals(category)) {

            measureHistory.setText("语音下载");
        }
        else
        {
            measureHistory.setText("视频下载");
        }

        measureHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryMessageForOrderActivity.this, VoideDownLoadActivity.class);
                intent.putExtra("consultationRecId", consultationRecId);
                intent.putExtra("itemName", itemName);
                intent.putExtra("category",category);
                startActivity(intent);
                // Dismissed after starting the activity; popupWindow is assigned before any row
                // can be clicked.
                popupWindow.dismiss();
            }
        });
        measureSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryMessageForOrderActivity.this, ConsultedOrderInfoActivity.class);
                intent.putExtra("OrderId",orderId);
                intent.putExtra("itemName",itemName);
                intent.putExtra("doctorUserId",doctorUserId);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // messageAdapter exists only if a non-empty load succeeded, hence the null check.
        if (messageAdapter != null)
            messageAdapter.stop();
    }
}
