/*
 * Shows one patient–doctor chat history as a scrolling list, fetched once from the STW TextMessage
 * service. When the view is first built, init registers with EventBus, reads the doctor and order
 * ids from the host activity's intent, and wires the buy button, the jump-to-bottom button and a
 * scroll listener. It then requests the messages. The success callback converts each server record
 * into a MessageItem, sets the adapter and picks an initial scroll position.
 * mMessageForOrderDataCountList and items are built in step, so a position in one is the same
 * position in the list view. onDataSynEvent relies on that to scroll to an order's first message.
 */
package com.garveria.jsz.savepatient.fragment.consultationrecordfragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.ConsultationOrderData;
import com.garveria.jsz.savepatient.entity.MessageForOrderData;
import com.garveria.jsz.savepatient.im.imhistory.MessageAdapter;
import com.garveria.jsz.savepatient.im.imhistory.MessageItem;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class ConsultationRecordDetailFragment extends Fragment {
    private View rootView;

    /**
     * The adapter is only assigned inside the history request's success callback.
     */
    private ListView lv;
    private MessageAdapter adapter;
    /**
     * Grows by one MessageItem per record, in the same order as mMessageForOrderDataCountList.
     */
    private List<MessageItem> items = new ArrayList<>();
    private String doctorUserId;
    private RelativeLayout rl;
    private TextView tv_buy;
    private RelativeLayout nullnumRl;
    private RelativeLayout goBottom;
    /**
     * Holds the server records in display order, reversed from the response. It is appended to and
     * never cleared here.
     */
    private List<MessageForOrderData> mMessageForOrderDataCountList = new ArrayList<>();
    private String separateorderId;

    public ConsultationRecordDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept across calls, so init runs only once per fragment instance. A
        // repeat onCreateView reuses the same views without registering with EventBus a second
        // time or fetching again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_consultation_record_detail, container, false);
            init();
        }
        return rootView;
    }

    private void init() {
        EventBus.getDefault().register(this);

        // Both ids come from the host activity's intent, not from fragment arguments. The doctor
        // id must be present, because the message loop compares it with equals.
        doctorUserId = getActivity().getIntent().getStringExtra("doctorUserId");
        separateorderId = getActivity().getIntent().getStringExtra("orderId");

        lv = (ListView) rootView.findViewById(R.id.historymessage);
        rl = (RelativeLayout) rootView.findViewById(R.id.rl);//提问
        tv_buy = (TextView) rootView.findViewById(R.id.tv_buy);
        nullnumRl = (RelativeLayout) rootView.findViewById(R.id.nullnum_rl);
        goBottom = (RelativeLayout) rootView.findViewById(R.id.go_bottom);
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyDoctorAndOtherDoctor(doctorUserId);
            }
        });
        goBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the last row, then hides the button until the next scroll settles away
                // from the bottom.
                lv.setSelection(adapter.getCount() - 1);
                goBottom.setVisibility(View.GONE);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Goes true in onScroll once the final row has been visible at any moment of a scroll.
            // Only the idle handler sets it back to false.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, the button is hidden if the bottom was reached and shown
                // otherwise. The flag then resets for the next gesture.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (isLastRow) {
                        isLastRow = false;
                        goBottom.setVisibility(View.GONE);
                    } else {
                        goBottom.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last row is visible when the first visible index plus the visible count
                // equals the total; for example, 15 + 5 == 20 with 20 items. The size check keeps
                // an empty list from counting as the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
        getTextMessageForOrder();
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Opens MyOrderPayWebActivity for the given doctor. doctorInfo is "1" only when the stored
     * my-doctor string contains both the stored patient id and this doctor id; any missing value
     * or failed match gives "9". These are plain substring checks on the stored string. The same
     * id is sent as both doctorId and doctorUserId.
     */
    private void startMyDoctorAndOtherDoctor(String doctorId) {
        String myDoctorId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.myDoctorId, "");
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, "");
        Intent intent = new Intent();
        if (TextUtils.isEmpty(myDoctorId) || TextUtils.isEmpty(patientId)) {
            intent.setClass(getActivity(), MyOrderPayWebActivity.class);
            intent.putExtra("doctorInfo", "9");
            intent.putExtra("userTypeCode", "doctor");
        } else {
            if (myDoctorId.contains(patientId) && myDoctorId.contains(doctorId)) {
                intent.setClass(getActivity(), MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "1");
                intent.putExtra("userTypeCode", "doctor");
            } else {
                intent.setClass(getActivity(), MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "9");
                intent.putExtra("userTypeCode", "doctor");
            }
        }
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("doctorUserId", doctorId);
        startActivity(intent);
    }

    //获取历史消息记录
    public void getTextMessageForOrder() {
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);
        // The token goes in the query string, while the JSON parameters are sent together with the
        // secret key through ServiceServletProxy.
        String url = "module=STW&action=TextMessage&method=getAllTextMessages&token=" + tokenId;//获取所有消息
        JSONObject params = new JSONObject();
        params.put("doctorUserId", doctorUserId);
        params.put("patientId", patientId);
        //添加参数
        params.put("patientUserId", userId);//患者用户ID
        params.put("appCode", "0");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                // A null response leaves the screen as it was, with no adapter set.
                if (jsonObject == null) {
                    return;
                }
                String hasCurrentConsultOrder = jsonObject.getString("ifHasCurrentConsultOrder");//	是否有当前的咨询单[布尔类型]
                String patPortraitUri = jsonObject.getString("patPortraitUri");//	患者头像地址
                String docPortraitUri = jsonObject.getString("docPortraitUri");//	医生头像地址
                // The flag arrives as a string, and only an exact "true" hides the ask panel. Any
                // other value, including a missing one, shows it.
                if ("true".equals(hasCurrentConsultOrder)) {
                    rl.setVisibility(View.GONE);
                } else {
                    rl.setVisibility(View.VISIBLE);
                }

                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("messages");//	消息数组
                    if (jsonArray != null) {
                        nullnumRl.setVisibility(View.GONE);
                        List<MessageForOrderData> messageForOrderDataList = JSONArray.parseArray(JSONArray.toJSONString(jsonArray), MessageForOrderData.class);
                        // Walks the response backwards and appends, so a response of [a, b, c]
                        // becomes [c, b, a] in display order.
                        for (int i = messageForOrderDataList.size() - 1; i >= 0; i--) {
                            mMessageForOrderDataCountList.add(messageForOrderDataList.get(i));
                        }
                        for (int i = 0; i < mMessageForOrderDataCountList.size(); i++) {
                            MessageForOrderData messageForOrderData = mMessageForOrderDataCountList.get(i);
                            MessageItem item = new MessageItem();


                            item.setDate(DataUtils.timeStrToSecond(messageForOrderData.getSendTime()));
                            item.setName("123");
                            item.setIsNew(1);
                            // A message sent to the doctor is the patient's own, shown as outgoing
                            // with the patient portrait. Anything else is shown as incoming with
                            // the doctor portrait.
                            if (doctorUserId.equals(messageForOrderData.getReceiverId())) {
                                item.setComMeg(false);
                                item.setHeadImg(patPortraitUri);
                            } else {
                                item.setComMeg(true);
                                item.setHeadImg(docPortraitUri);
                            }

                            if ("3".equals(messageForOrderData.getType())) {//语音
                                item.setMsgType(4);
                                item.setMessage(messageForOrderData.getExternalUri());
                                try {
                                    // The duration is divided by 1000 with integer division, so
                                    // "4500" gives 4. A null or non-numeric value falls back to 0.
                                    item.setVoiceTime(Integer.parseInt(messageForOrderData.getVoiceDuration()) / 1000);
                                } catch (Exception e1) {
                                    item.setVoiceTime(0);
                                }
                            } else if ("2".equals(messageForOrderData.getType())) {//图片
                                item.setMsgType(2);
                                item.setMessage(messageForOrderData.getExternalUri());
                                item.setVoiceTime(0);
                            } else if ("5".equals(messageForOrderData.getType())) {//病历提问
                                // Records of type "5" are sub-typed by keywords in the content,
                                // checked in this order: both medication-advice markers give 5,
                                // then any of the three record phrases give 9, then the
                                // test-advice phrase gives 10, and anything else gives 1. Empty
                                // content is always type 1.
                                if (!TextUtils.isEmpty(messageForOrderData.getMessageContent())) {
                                    if (messageForOrderData.getMessageContent().contains("用药建议") && messageForOrderData.getMessageContent().contains("medicineAdvice")) {
                                        item.setMsgType(5);
                                    } else if (messageForOrderData.getMessageContent().contains("咨询病历") || messageForOrderData.getMessageContent().contains("患者记录") || messageForOrderData.getMessageContent().contains("健康记录")) {
                                        item.setMsgType(9);
                                    } else if (messageForOrderData.getMessageContent().contains("检验检查建议")) {
                                        item.setMessage(messageForOrderData.getMessageContent());
                                        item.setMsgType(10);
                                    } else {
                                        item.setMsgType(1);
                                    }
                                    item.setMessage(messageForOrderData.getMessageContent());
                                    item.setVoiceTime(0);
                                } else {
                                    item.setMsgType(1);
                                    item.setMessage(messageForOrderData.getMessageContent());
                                    item.setVoiceTime(0);
                                }
                            } else {
                                //普通消息
                                if (!TextUtils.isEmpty(messageForOrderData.getMessageContent())) {
                                    // The order of checks decides ties. Content holding both
                                    // medication-advice markers becomes type 5 even if it also
                                    // contains "推荐用药", and later phrases are only tested when
                                    // earlier ones are absent.
                                    if (messageForOrderData.getMessageContent().contains("用药建议") && messageForOrderData.getMessageContent().contains("medicineAdvice")) {
                                        item.setMsgType(5);
                                    } else {
                                        if (messageForOrderData.getMessageContent().contains("推荐用药")) {
                                            item.setMsgType(8);
                                        } else if (messageForOrderData.getMessageContent().contains("调查表")) {
                                            item.setMsgType(77);
                                        } else if (messageForOrderData.getMessageContent().contains("续方开药申请")) {
                                            item.setMsgType(87);
                                        } else {
                                            item.setMsgType(1);
                                        }
                                    }
                                    item.setMessage(messageForOrderData.getMessageContent());
                                    item.setVoiceTime(0);
                                } else {
                                    item.setMsgType(1);
                                    item.setMessage(messageForOrderData.getMessageContent());
                                    item.setVoiceTime(0);
                                }
                            }
                            // The item is appended at the same index as its record, which is what
                            // lets an order id's index double as a list position.
                            item.setReceiverId(messageForOrderData.getReceiverId());
                            item.setSenderId(messageForOrderData.getSenderId());
                            items.add(item);
                        }


                        adapter = new MessageAdapter(getActivity(), items);
                        lv.setAdapter(adapter);

                        // With no order id from the intent, the view opens at the newest message.
                        // Otherwise it opens at the first message whose order id matches, and at
                        // the last row when none match.
                        if (TextUtils.isEmpty(separateorderId)){
                            lv.setSelection(adapter.getCount() - 1);
                        }else{
                            boolean IsLast = true;
                            for(int i=0;i<mMessageForOrderDataCountList.size();i++){
                                if(separateorderId.equals(mMessageForOrderDataCountList.get(i).getOrderId())){
                                    lv.setSelection(i);
                                    IsLast = false;
                                    break;
                                }
                            }

                            if (IsLast){
                                lv.setSelection(adapter.getCount() - 1);
                            }
                        }



                    } else {
                        // A missing messages array shows the empty-state panel instead of a list.
                        nullnumRl.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    nullnumRl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException se) {
                // A failed request is only logged, so the list and the panels keep their current
                // state.
                Log.error(this, se);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in init. Because init runs once per instance, there is exactly one
        // registration to undo.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events are delivered on the main thread because the handler touches the list view. It
     * scrolls to the first message whose order id matches the event's. Empty order ids are
     * ignored, and an id with no match leaves the position unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ConsultationOrderData data) {

        if (!TextUtils.isEmpty(data.getOrderId())) {
            for(int i=0;i<mMessageForOrderDataCountList.size();i++){

                if(data.getOrderId().equals(mMessageForOrderDataCountList.get(i).getOrderId())){
                    lv.setSelection(i);
                    break;
                }
            }
        }

    }
}
