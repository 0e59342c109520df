/*
 * Renders a chat history in a ListView. Each MessageItem's numeric msgType and its isComMeg flag
 * pick one of fourteen row layouts. getView inflates that layout once, caches its child views in a
 * holder stored as the view's tag, and calls a per-type handle method that binds text, an image, a
 * voice clip or a JSON card payload. A parallel times list, built by initTimes, holds the
 * timestamp header for each position, and handleBaseMessage reads it for every row. Card rows
 * parse their payloads with fastjson, list drugs through the nested MeAdapter, and on click open
 * web pages whose query strings carry session values read from SharedPreferencesUtil. Links inside
 * text go through MyURLSpan, which for articles first fetches a news server address and then the
 * article detail before opening a page.
 */
package com.garveria.jsz.savepatient.im.imhistory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.HelathWebActivity;
import com.garveria.jsz.savepatient.activity.ImageActivity;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.bean.BuyShopBean;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.SearchMedicalWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.MessageEmoUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The constructor stores the caller's list itself, not a copy. Messages appended through upDateMsg
 * or upDateMsgByList therefore also appear in the list the caller holds, and the reverse is true
 * as well.
 */
@SuppressLint("NewApi")
public class MessageAdapter extends BaseAdapter {

    // 自己的文本格式的消息
    public static final int MESSAGE_TYPE_MINE_TETX = 0;
    // 自己的图片格式的消息
    public static final int MESSAGE_TYPE_MINE_IMAGE = 1;
    // 自己的语音格式消息
    public static final int MESSAGE_TYPE_MINE_AUDIO = 2;
    // 别人的文本的消息
    public static final int MESSAGE_TYPE_OTHER_TEXT = 3;
    // 别人的图片的消息
    public static final int MESSAGE_TYPE_OTHER_IMAGE = 4;
    // 别人的语音的消息
    public static final int MESSAGE_TYPE_OTHER_AUDIO = 5;
    // 别人的web的消息
    public static final int MESSAGE_TYPE_OTHER_WEB = 6;
    // 时间标题
    public static final int MESSAGE_TYPE_TIME_TITLE = 7;
    // 问诊详情
    public static final int MESSAGE_TYPE_HISTORY_DIVIDER = 8;
    // 别人的咨询病历或看检测记录
    public static final int MESSAGE_TYPE_OTHER_REC = 9;
    //别人的用推荐
    public static final int MESSAGE_TYPE_OTHER_SUG = 10;
    //别人的检查建议
    public static final int MESSAGE_TYPE_INSPECTION_TIME = 11;
    //问卷调查
    public static final int MESSAGE_TYPE_QUESTIONNAIRE_TIP = 12;
    //自定义用药
    public static final int MESSAGE_TYPE_PREAPPLICATIOON = 13;
    // 类型错误
    public static final int MESSAGE_TYPE_INVALID = -1;

    private static final String TAG = "MessageAdapter";
    /**
     * ListView recycles rows per view type and expects getItemViewType to return values from 0 to
     * count minus 1. The constants 0 through 13 fill that range. The value -1 is the platform's
     * ignore type, whose rows are not recycled.
     */
    private static final int VIEW_TYPE_COUNT = 14;
    /**
     * This is the backing list for every position-based call. getCount, getItem, getView and the
     * index into times all read it.
     */
    private List<MessageItem> mMsgList;
    /**
     * Holds one header string per message, in the same order as mMsgList. An entry is empty when
     * that message came less than a minute after the one before it. Only initTimes fills it.
     */
    private List<String> times;
    private LayoutInflater mInflater;
    private Context mContext;
    // 在Adapter初始化声明一个SoundUtil对象
    private SoundUtil mSoundUtil;
    private long mPreDate;
    /**
     * Matches bracketed tokens with no whitespace inside, lazily. For example, "[a][b]" gives two
     * matches, "[a]" and "[b]", not one match spanning both.
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

    /**
     * Builds the headers for the initial list right away, so handleBaseMessage can index times
     * from the first getView. mSoundUtil is the player every audio row uses, which lets stop()
     * halt playback started from any row.
     */
    public MessageAdapter(Context context, List<MessageItem> msgList) {
        mContext = context;
        mMsgList = msgList;
        mInflater = LayoutInflater.from(mContext);
        times = new ArrayList<String>();
        mSoundUtil = SoundUtil.getInstance();
        initTimes(msgList);
        }

    /**
     * 在一定期间，移除部分聊天记录
     */
    public void removeHeadMsg() {
        // Drops the ten oldest messages, but only when more than twenty are present. A list of 21
        // has 21 - 10 = 11 > 10, so it is trimmed to 11. A list of 20 gives 10 > 10, which is
        // false, so nothing is removed. The times list is not touched here.
        if (mMsgList.size() - 10 > 10) {
            for (int i = 0; i < 10; i++) {
                mMsgList.remove(0);
                }

            notifyDataSetChanged();
            }
    }

    /**
     * Swaps in the caller's list by reference and redraws. times keeps whatever initTimes last
     * built.
     */
    public void setmMsgList(List<MessageItem> mMsgList) {
        this.mMsgList = mMsgList;
        notifyDataSetChanged();

        }

    /**
     * Appends at the end, so the newest message is drawn as the last row.
     */
    public void upDateMsg(MessageItem msg) {
        mMsgList.add(msg);
        notifyDataSetChanged();

    }

    /**
     * 更新消息记录 只更新数据
     *
     * @param historyMessages
     */
    public void upDateMsgByList(List<MessageItem> historyMessages) {

        // A null or empty list adds nothing but still triggers a redraw. Otherwise the items are
        // appended in the order given.
        if (historyMessages != null && historyMessages.size() > 0) {
            for (int i = 0; i < historyMessages.size(); i++) {
                mMsgList.add(historyMessages.get(i));
                }

            }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMsgList.size();
        }

    @Override
    public Object getItem(int position) {
        return mMsgList.get(position);
        }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. After removeHeadMsg shifts the list, the same id names a
        // different message.
        return position;
        }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
        }

    @Override
    public int getItemViewType(int position) {
        // Maps msgType plus side to a layout. isComMeg true selects the OTHER (received) layouts
        // and false selects the MINE ones. For example, msgType 2 with isComMeg false gives
        // MESSAGE_TYPE_MINE_IMAGE (1), and with true gives MESSAGE_TYPE_OTHER_IMAGE (4).
        try {
            // A position past the end returns the ignore type instead of throwing
            // IndexOutOfBoundsException.
            if (position >= mMsgList.size())
                return -1;
            MessageItem message = mMsgList.get(position);
            if (null == message) {
                return -1;
                }
            boolean isSend = message.isComMeg();
            switch (message.getMsgType()) {
                case 1: {
                    return isSend ? MESSAGE_TYPE_OTHER_TEXT : MESSAGE_TYPE_MINE_TETX;
                    }
                case 2: {
                    return isSend ? MESSAGE_TYPE_OTHER_IMAGE : MESSAGE_TYPE_MINE_IMAGE;
                    }
                case 4: {
                    return isSend ? MESSAGE_TYPE_OTHER_AUDIO : MESSAGE_TYPE_MINE_AUDIO;
                    }
                // Codes 5, 9, 8 and 87 return the same type on both branches, so sent and received
                // messages of these kinds share one layout.
                case 5: {
                    return isSend ? MESSAGE_TYPE_OTHER_WEB : MESSAGE_TYPE_OTHER_WEB;
                    }
                case 9: {
                    return isSend ? MESSAGE_TYPE_OTHER_REC : MESSAGE_TYPE_OTHER_REC;
                    }
                case 8: {
                    return isSend ? MESSAGE_TYPE_OTHER_SUG : MESSAGE_TYPE_OTHER_SUG;
                    }
                // Codes 10 and 77 have a layout only when the message was received. A sent one
                // falls to -1 and gets the placeholder row in getView.
                case 10: {
                    return isSend ? MESSAGE_TYPE_INSPECTION_TIME : MESSAGE_TYPE_INVALID;
                    }
                case 77: {
                    return isSend ? MESSAGE_TYPE_QUESTIONNAIRE_TIP : MESSAGE_TYPE_INVALID;
                    }
                case 87: {
                    return isSend ? MESSAGE_TYPE_PREAPPLICATIOON : MESSAGE_TYPE_PREAPPLICATIOON;
                    }

                // Any other code, such as 3 or 6, returns -1. The constants
                // MESSAGE_TYPE_TIME_TITLE and MESSAGE_TYPE_HISTORY_DIVIDER are never returned by
                // this switch.
                default: {
                    return -1;
                    }
                }
            } catch (Exception e) {
            // Any exception thrown while reading the message is logged and turned into the ignore
            // type.
            Log.e("fff", e.getMessage());
            return -1;
            }
    }

    /**
     * Stops whatever voice clip handleAudioMessage started through the shared player.
     */
    public void stop() {
        mSoundUtil.stopMediaplayer();
    }

    /**
     * 计算每条消息上方显示的时间，与上一条相隔不足一分钟的不显示
     *
     * @param list
     */
    public void initTimes(List<MessageItem> list) {
        // Clears and rebuilds the list so that each index matches the list passed in. lastDate
        // starts at 0, so the first message gets a header whenever its time is at least a minute
        // past epoch. The gap is measured from the previous message, not from the last header.
        // With messages at 0s, 50s and 100s, only the first shows a time, because each gap is
        // 50000 < 60000. With 0s, 30s and 120s, the result is header, "", header.
        times.clear();
        new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lastDate = 0L;
        for (MessageItem item : list) {
            if (item.getDate() - lastDate < 60000L) {
                times.add("");
            } else {
                times.add(getDateTimeFromYearMillisecond(item.getDate()));
            }
            lastDate = item.getDate();
        }
    }

    /**
     * Formats with the device's default time zone and locale, creating a new formatter on each
     * call. A null argument fails when it is unboxed for new Date.
     */
    public static String getDateTimeFromYearMillisecond(Long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageHolderBase holder;
        // Takes the view type from getItemViewType, which decides both the layout to inflate and
        // the holder class built for a fresh row.
        int type = getItemViewType(position);
        // Inflates with attachToRoot false, so ListView itself adds the row to parent.
        if (convertView == null && mInflater != null) {
            // This base holder survives only for the default branch. Every known type replaces it
            // with its own subclass.
            holder = new MessageHolderBase();
            switch (type) {
                case MESSAGE_TYPE_MINE_TETX://0
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_mine_text_message_item,
                                    parent, false);
                    holder = new TextMessageHolder();
                    // The holder is stored as the tag before its fields are filled. Because it is
                    // the same object, a reused row gets back the filled holder.
                    convertView.setTag(holder);
                    fillTextMessageHolder((TextMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_MINE_IMAGE://1
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_mine_image_message_item,
                                    parent, false);
                    holder = new ImageMessageHolder();
                    convertView.setTag(holder);
                    fillImageMessageHolder((ImageMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_MINE_AUDIO://2
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_mine_audio_message_item,
                                    parent, false);
                    holder = new AudioMessageHolder();
                    convertView.setTag(holder);
                    fillAudioMessageHolder((AudioMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_TEXT://3
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_other_text_message_item,
                                    parent, false);
                    holder = new TextMessageHolder();
                    convertView.setTag(holder);
                    fillTextMessageHolder((TextMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_IMAGE://4
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_other_image_message_item,
                                    parent, false);
                    holder = new ImageMessageHolder();
                    convertView.setTag(holder);
                    fillImageMessageHolder((ImageMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_AUDIO://5
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_other_audio_message_item,
                                    parent, false);
                    holder = new AudioMessageHolder();
                    convertView.setTag(holder);
                    fillAudioMessageHolder((AudioMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_WEB://6
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_other_web_message_item,
                                    parent, false);
                    holder = new WebMessageHolder();
                    convertView.setTag(holder);
                    fillWebMessageHolder((WebMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_REC://9
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_other_rec_message_item,
                                    parent, false);
                    holder = new RecMessageHolder();
                    convertView.setTag(holder);
                    fillRecMessageHolder((RecMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_SUG://10
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_other_web_drug_rec_message_item,
                                    parent, false);
                    holder = new MessageDrugRecommendHolder();
                    convertView.setTag(holder);
                    fillDrugRecommendMessageHolder((MessageDrugRecommendHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_INSPECTION_TIME://11
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_other_web_inspection_item,
                                    parent, false);
                    holder = new MessageInspectionHolder();
                    convertView.setTag(holder);
                    fillInspectionMessageHolder((MessageInspectionHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_QUESTIONNAIRE_TIP://12
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_other_web_questionnaire_item,
                                    parent, false);
                    holder = new MessageQuestionnaireHolder();
                    convertView.setTag(holder);
                    questionnaireMessageHolder((MessageQuestionnaireHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_PREAPPLICATIOON://13
                    convertView = mInflater
                            .inflate(R.layout.zf_chat_other_preapp_message_item,
                                    parent, false);
                    holder = new PreAppMessageHolder();
                    convertView.setTag(holder);
                    fillPreAppMessageHolder((PreAppMessageHolder) holder, convertView);
                    break;
                default:
                    // Rows of the ignore type get an empty View and a base holder whose view
                    // fields are all null.
                    convertView = new View(mContext);
                    convertView.setTag(holder);
                    break;
                }
            } else {
            // Reuse relies on ListView handing back a view inflated for the same view type, so the
            // tag holds the matching holder subclass.
            holder = (MessageHolderBase) convertView.getTag();
            }
        // Binding dispatches on msgType, not on the view type. Each cast holds because
        // getItemViewType maps each of these codes to the layout whose holder the cast names.
        final MessageItem message = mMsgList.get(position);
        if (message != null) {
            int msgType = message.getMsgType();
            if (msgType == 1) {
                handleTextMessage((TextMessageHolder) holder, message, parent, position);
            } else if (msgType == 2) {
                handleImageMessage((ImageMessageHolder) holder, message, parent, position);
            } else if (msgType == 4) {
                handleAudioMessage((AudioMessageHolder) holder, message, parent, position);
            } else if (msgType == 5) {//发送商品
                handleWebMessage((WebMessageHolder) holder, message, parent, position);
            }  else if (msgType == 9) {//咨询病历
                handleRecMessage((RecMessageHolder) holder, message, parent, position);
            } else if (msgType == 8) {//推荐用药
                handleSuGRecMessage((MessageDrugRecommendHolder) holder, message, parent, position);
            } else if (msgType == 10) {//检查建议
                // A sent code 10 (and, below, a sent code 77) gets the ignore type and a plain
                // base holder. The instanceof check skips binding for those rows instead of
                // failing the cast.
                if (holder instanceof MessageInspectionHolder) {
                    handleInspectionMessage((MessageInspectionHolder) holder, message, parent, position);
                }
            } else if (msgType == 77) {//问卷调查
                if (holder instanceof MessageQuestionnaireHolder) {
                    handleQuestionnaireMessage((MessageQuestionnaireHolder) holder, message, parent, position);
                }
            }else if (msgType == 87) {//自定义用药
                handlPreAppMessage((PreAppMessageHolder) holder, message, parent, position);
            }
        }
        return convertView;
    }

    // 自定义处方患者发送消息
    private void fillPreAppMessageHolder(PreAppMessageHolder holder, View convertView) {
        // The vertical LinearLayoutManager is attached once per inflated row. handlPreAppMessage
        // only swaps the adapter on each bind.
        fillBaseMessageholder(holder, convertView);
        holder.rv = convertView.findViewById(R.id.rv);
        holder.customize_drug_tv = convertView.findViewById(R.id.customize_drug_tv);
        holder.customize_drug_detail_tv = convertView.findViewById(R.id.customize_drug_detail_tv);
        //创建默认的线性LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.rv.setLayoutManager(layoutManager);

    }

    /**
     * Expects a payload of the form {"array":{"data":{medicineList, recId, orderId,
     * prescriptionDesc}}}. If any level is missing, a NullPointerException is thrown and caught
     * below, and the row keeps only the base binding from handleBaseMessage.
     */
    private void handlPreAppMessage(final PreAppMessageHolder holder, final MessageItem mItem, View parent, int position) {
        handleBaseMessage(holder, mItem, position);
        try {
            JSONObject buy = JSON.parseObject(mItem.getMessage());
            JSONObject array = buy.getJSONObject("array");
            JSONObject data = array.getJSONObject("data");
            JSONArray medicineList = data.getJSONArray("medicineList");
            String recId = data.getString("recId");
            String orderId = data.getString("orderId");
            String prescriptionDesc = data.getString("prescriptionDesc");
            // Serialising medicineList back to a string and parsing it again maps each element
            // onto BuyShopBean fields. A fresh MeAdapter is made on every bind.
            List<BuyShopBean> buyShopBeans = JSONArray.parseArray(JSONArray.toJSONString(medicineList), BuyShopBean.class);
            MeAdapter meAdapter = new MeAdapter(R.layout.item_new_medical_preapp, buyShopBeans);
            holder.rv.setAdapter(meAdapter);
            holder.rv.setVisibility(View.VISIBLE);
            // On click, builds the suggestion-detail page URL from the stored token, secret key,
            // patient id and user id, plus receiverId as the doctor and the orderId and recId
            // captured at bind time.
            holder.rlMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                    SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
                    String mSecretKey = mPreferencesUtil.getString(Constants.SecretKey, null);//加密秘文
                    String mPatientId = mPreferencesUtil.getString(Constants.PatientId, null);//患者ID
                    String usermedicationUrl = "https://app.clinic.example/stw-web/mobile/stw_new_patient/searchMedicine/patientSuggestionDetail.html?tokenId=" + SharedPreferencesUtil.getInstance(mContext).getString(Constants.TokenId, null) + "&secretKey=" + mSecretKey + "&patientId=" + mPatientId
                            + "&patientUserId=" + SharedPreferencesUtil.getInstance(mContext).getString(Constants.UserId, null)
                            + "&doctorUserId=" + mItem.getReceiverId() + "&orderId=" + orderId + "&recId=" + recId;

                    intent.putExtra("startme", "startme");
                    intent.putExtra("url", usermedicationUrl);
                    intent.putExtra("titleName", "用药建议");
                    intent.putExtra("usemed", "usemed");
                    mContext.startActivity(intent);
                }
            });
            // The label and the description are shown or hidden together. The GONE branch also
            // resets a recycled row that last showed a description.
            if (!TextUtils.isEmpty(prescriptionDesc)) {
                holder.customize_drug_detail_tv.setVisibility(View.VISIBLE);
                holder.customize_drug_tv.setVisibility(View.VISIBLE);
                holder.customize_drug_detail_tv.setText(prescriptionDesc);
            } else {
                holder.customize_drug_detail_tv.setVisibility(View.GONE);
                holder.customize_drug_tv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 推荐用药
    private void fillDrugRecommendMessageHolder(MessageDrugRecommendHolder holder, View parent) {
        // mHead reads the same view id as the base holder's head, so both fields refer to one
        // avatar view.
        fillBaseMessageholder(holder, parent);
        holder.mHead = parent.findViewById(R.id.icon);
        holder.mLLRecommentDetaill = parent.findViewById(R.id.rl_recommend_detail);
    }

    /**
     * The message text is a prefixed link. The handler strips "推荐用药:" and appends the patient flag
     * and the user id. For text "推荐用药:X?id=1", the url becomes
     * "X?id=1&judgeFromPatient=patient&userId=" followed by the stored user id.
     */
    private void handleSuGRecMessage(final MessageDrugRecommendHolder holder, final MessageItem mItem, ViewGroup parent, int position) {
        handleBaseMessage(holder, mItem, position);

        holder.mLLRecommentDetaill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
                String mUserId = mPreferencesUtil.getString(Constants.UserId, null);
                String content = mItem.getMessage();
                String newcontent = content.replace("推荐用药:", "");
                Intent intent = new Intent(mContext, WebViewWatchActivity.class);
                intent.putExtra("startme", "startme");
                intent.putExtra("url", newcontent + "&judgeFromPatient=patient&userId=" + mUserId);
                mContext.startActivity(intent);
            }
        });
    }

    // 检查建议
    private void fillInspectionMessageHolder(MessageInspectionHolder holder, View parent) {
        fillBaseMessageholder(holder, parent);
        holder.mLLRecommentDetaill = parent.findViewById(R.id.rl_recommend_detail);
    }

    /**
     * Unlike the other cards, this payload keeps its fields under a top-level "data" object. It is
     * parsed only when the card is clicked, and an empty message makes the click do nothing.
     */
    private void handleInspectionMessage(final MessageInspectionHolder holder, final MessageItem mItem, ViewGroup parent, int position) {
        handleBaseMessage(holder, mItem, position);

        holder.mLLRecommentDetaill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
                String secretKey = mPreferencesUtil.getString(Constants.SecretKey, null);
                String tokenId = mPreferencesUtil.getString(Constants.TokenId, null);
                String messageStr = mItem.getMessage();
                if (!TextUtils.isEmpty(messageStr)) {
                    JSONObject message = JSON.parseObject(messageStr);
                    JSONObject data = message.getJSONObject("data");
                    String url = "https://app.clinic.example/stw-web/mobile/openInspection/inspectionDetail.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + data.getString("patientId") + "&doctorId=" + data.getString("doctorId") + "&suggestionId=" + data.getString("suggestionId") + "&type=" + data.getString("type");
                    Intent intent = new Intent(mContext, SearchMedicalWebActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    // 调查问卷
    private void questionnaireMessageHolder(MessageQuestionnaireHolder holder, View parent) {
        fillBaseMessageholder(holder, parent);
        holder.mLLRecommentDetaill = parent.findViewById(R.id.rl_recommend_detail);
        holder.tContext = parent.findViewById(R.id.tContext);
    }

    /**
     * Reads queStr from array.data to show the questionnaire text at bind time. An empty message
     * skips the parse and leaves tContext as it was.
     */
    private void handleQuestionnaireMessage(final MessageQuestionnaireHolder holder, final MessageItem mItem, ViewGroup parent, int position) {
        handleBaseMessage(holder, mItem, position);

        String messageStr = mItem.getMessage();
        if (!TextUtils.isEmpty(messageStr)) {
            JSONObject message = JSON.parseObject(messageStr);
            JSONObject array = message.getJSONObject("array");
            JSONObject data = array.getJSONObject("data");
            holder.tContext.setText(data.getString("queStr"));
        }

        // The click parses the payload again to read createdOn. Because only received
        // questionnaires get this layout, senderId is passed as the doctor's user id, with
        // sendType fixed at 3.
        holder.mLLRecommentDetaill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
                String secretKey = mPreferencesUtil.getString(Constants.SecretKey, null);
                String tokenId = mPreferencesUtil.getString(Constants.TokenId, null);
                String messageStr = mItem.getMessage();
                if (!TextUtils.isEmpty(messageStr)) {
                    JSONObject message = JSON.parseObject(messageStr);
                    JSONObject array = message.getJSONObject("array");
                    JSONObject data = array.getJSONObject("data");
                    String patientId = mPreferencesUtil.getString(Constants.PatientId, null);
                    String createdOn = data.getString("createdOn");
                    String url = "https://app.clinic.example/stw-web/mobile/stw_new_patient/questionnaire/questionnaireIndexList.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" +
                            patientId + "&doctorUserId=" + mItem.getSenderId() + "&createdOn=" + createdOn + "&sendType=3";
                    Intent intent = new Intent(mContext, SearchMedicalWebActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 文字消息
     *
     * @param holder
     * @param parent
     * @param position
     */
    private void handleTextMessage(TextMessageHolder holder, MessageItem message,
                                   View parent, int position) {
        // The text goes through three steps: insertGif with a trailing space appended, emoji and
        // tag recognition by MessageEmoUtil, and finally rerouting any URL spans.
        handleBaseMessage(holder, message, position);
        // convertNormalStringToSpannableString returns its input unchanged, so insertGif receives
        // the message text followed by one space.
        holder.msg.insertGif(convertNormalStringToSpannableString(message.getMessage() + " "));

        CharSequence text = holder.msg.getText();
        MessageEmoUtil.identifyRecentVHFaceExpressionAndTags(mContext, holder.msg, String.valueOf(text), -1, 0.45f);
        // The text is read again because MessageEmoUtil may have replaced the TextView's content.
        // The spans below must come from that final text.
        text = holder.msg.getText();
        if (message!=null) {
          if (message.getMessage() != null) {
              // A substring check on the raw message skips the span rewrite for text that cannot
              // hold a web link.
              if (message.getMessage().toString().contains("http") || message.getMessage().toString().contains("www")) {
                  if (text instanceof Spannable) {
                      int end = text.length();
                      Spannable sp = (Spannable) text;
                      URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                      // Copies the text into a builder and removes every URLSpan. It then adds a
                      // MyURLSpan at the same start and end, read from the original sp, so a tap
                      // runs MyURLSpan.onClick instead of the default URLSpan handling.
                      SpannableStringBuilder style = new SpannableStringBuilder(text);
                      for (URLSpan span : urlSpans) {
                          style.removeSpan(span);
                      }
                      for (URLSpan span : urlSpans) {
                          MyURLSpan myURLSpan = new MyURLSpan(span.getURL());
                          style.setSpan(myURLSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                      }
                      holder.msg.setText(style);
                  }
              }
          }
        }
    }

    private static final String APP_SERVER_HOST = "app.clinic.example";

    /**
     * Compares only the parsed host, ignoring case and surrounding whitespace. A string with no
     * scheme, such as "abc", has no host and yields false.
     */
    private static boolean isAppServerUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        return host != null && APP_SERVER_HOST.equalsIgnoreCase(host);
    }

    /**
     * An inner, non-static class, so each span reaches the adapter's mContext and getNewsServer.
     * It routes a tapped link by substring, and the branch order matters. A URL containing both
     * "articleId" and "commodityDetails" takes the article path.
     */
    public class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
            String mSecretKey = mPreferencesUtil.getString(Constants.SecretKey, null);
            String mPatientId = mPreferencesUtil.getString(Constants.PatientId, null);
            String mTokenId = mPreferencesUtil.getString(Constants.TokenId, null);
            String mUserId = mPreferencesUtil.getString(Constants.UserId, null);
            // Takes the value after the last "articleId=" up to the next "&". For
            // "...?a=1&articleId=42&b=2", the suffix is "articleId=42&b=2", then "42&b=2", then
            // "42". That id starts the two-step network fetch.
            if (url.contains("articleId")) {
                // A URL that contains "articleId" but not "articleId=" passes the outer test and
                // then does nothing.
                if (url.lastIndexOf("articleId=") != -1) {
                    int index = url.lastIndexOf("articleId=");
                    String cReturn = url.substring(index);
                    int e = cReturn.indexOf("=");
                    String articleId = cReturn.substring(e + 1);
                    int amp = articleId.indexOf("&");
                    if (amp != -1) {
                        articleId = articleId.substring(0, amp);
                    }
                    getNewsServer(mContext, articleId, url);
                }
            } else if (url.contains("medicineAdvice")) {
                // Medicine-advice links open unchanged in the in-app viewer.
                Intent intent = new Intent(mContext, WebViewWatchActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("titleName", "用药建议");
                intent.putExtra("startme", "startme");
                intent.putExtra("usemed", "usemed");
                mContext.startActivity(intent);
            } else if (url.contains("commodityDetails")) {
                Intent intent = new Intent(mContext, WebViewWatchActivity.class);
                // Session credentials are appended only when the host matches APP_SERVER_HOST.
                // Other hosts get only the display flags. Both variants append with "&", which
                // assumes the link already has a query string.
                if (isAppServerUrl(url)) {
                    intent.putExtra("url", url + "&userId=" + mUserId + "&tokenId=" + mTokenId + "&secretKey=" + mSecretKey + "&patientId=" + mPatientId + "&num=0&type=1&judgeFromPatient=patient");
                } else {
                    intent.putExtra("url", url + "&num=0&type=1&judgeFromPatient=patient");
                }
                intent.putExtra("titleName", "商品详情");
                intent.putExtra("usemed", "usemed");
                intent.putExtra("startme", "startme");
                mContext.startActivity(intent);
            } else {
                // Any other link opens in HelathWebActivity under the Post_helathUrl extra.
                Intent intent = new Intent(mContext, HelathWebActivity.class);
                intent.putExtra("Post_helathUrl", url);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 图片
     *
     * @param holder
     * @param parent
     * @param position
     */
    private void handleImageMessage(final ImageMessageHolder holder,
                                    final MessageItem mItem, View parent, int position) {
        // For an image, the message text is the image location. The bubble is hidden, the picture
        // frame is shown, the image loads with default_img as placeholder, and a tap opens
        // ImageActivity with the same string.
        handleBaseMessage(holder, mItem, position);
        if (mItem.getMessage() != null) {
            holder.rlMessage.setVisibility(View.GONE);
            holder.flPickLayout.setVisibility(View.VISIBLE);
            Log.e(TAG, "获取到的数据" + mItem.getMessage());
            ImageView ivphoto = holder.ivphoto;
            FileImageView.getFileImageView(mContext, mItem.getMessage(), R.drawable.default_img, ivphoto);
            ivphoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageActivity.class);
                    intent.putExtra("url", mItem.getMessage());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.flPickLayout.setVisibility(View.GONE);
        }

        // rlMessage is hidden whether or not there is an image, so an image row never shows the
        // text bubble.
        holder.rlMessage.setVisibility(View.GONE);

    }

    /**
     * 语音
     *
     * @param holder
     * @param mItem
     * @param parent
     */
    private void handleAudioMessage(AudioMessageHolder holder,
                                    final MessageItem mItem, View parent, int position) {
        // The bubble background depends on the side: left for received clips, right for sent ones.
        handleBaseMessage(holder, mItem, position);
        if (mItem.isComMeg()) {
            holder.msg.setBackgroundResource(R.drawable.im_left_voice);
        } else {
            holder.msg.setBackgroundResource(R.drawable.im_right_voice);
        }
        // The clip length is formatted by TimeUtil and followed by a double quote, used as the
        // seconds mark.
        holder.voiceTime.setText(TimeUtil.getVoiceRecorderTime(mItem
                .getVoiceTime()) + "\"");
        // Both the bubble and the duration label start playback through the shared mSoundUtil,
        // passing the tapped view.
        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItem.getMsgType() == 4) {
                    mSoundUtil.playRecorder(mContext, mItem.getMessage(), v);
                    }
                }
        });
        holder.voiceTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItem.getMsgType() == 4) {
                    mSoundUtil.playRecorder(mContext, mItem.getMessage(), v);
                    }
                }
        });

    }


    /**
     * 网页url
     *
     * @param holder
     * @param mItem
     * @param parent
     * @param position
     */
    private void handleWebMessage(final WebMessageHolder holder, final MessageItem mItem, View parent, int position) {
        // Handles two payload shapes. If there is no "array" object, the message holds a plain
        // link. If "array" is present, the card lists drugArr and links through messageContent.
        // Text that is not JSON throws in parseObject, and the exception is caught below.
        handleBaseMessage(holder, mItem, position);
        try {
            final JSONObject object = JSON.parseObject(mItem.getMessage());
            JSONObject array = object.getJSONObject("array");
            if (array == null) {
                holder.rv.setVisibility(View.GONE);
                holder.rlMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewWatchActivity.class);
                        // Splits on "http" and rebuilds the link from the text after its first
                        // occurrence, up to the next one if any, then adds the type flags.
                        String[] split = mItem.getMessage().split("http");
                        intent.putExtra("url", "http" + split[1] + "&type=1&userType=1");
                        intent.putExtra("titleName", "用药建议");
                        intent.putExtra("startme", "startme");
                        mContext.startActivity(intent);
                    }
                });
            } else {
                JSONObject data = array.getJSONObject("data");
                JSONArray drugArr = data.getJSONArray("drugArr");

                // Maps each drugArr element onto BuyShopBean by serialising the array and parsing
                // it again, then shows the list in a new MeAdapter.
                List<BuyShopBean> list = JSONArray.parseArray(JSONArray.toJSONString(drugArr), BuyShopBean.class);
                MeAdapter meAdapter = new MeAdapter(R.layout.item_new_medical, list);
                holder.rv.setAdapter(meAdapter);
                holder.rv.setVisibility(View.VISIBLE);

                holder.rlMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, WebViewWatchActivity.class);
                        String messageContent = object.getString("messageContent");

                        String[] split = messageContent.split(":");

                        intent.putExtra("url", split[1] + ":" + split[2] + "&type=1&userType=1");
                        intent.putExtra("titleName", "用药建议");
                        intent.putExtra("startme", "startme");
                        mContext.startActivity(intent);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each BuyShopBean into the layout chosen by the caller. The pre-application card and
     * the web card use different item layouts.
     */
    public class MeAdapter extends BaseQuickAdapter<BuyShopBean, BaseViewHolder> {
        public MeAdapter(int layoutResId, List<BuyShopBean> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, BuyShopBean buyShopBean) {

            helper.setText(R.id.name, buyShopBean.getItemName());
            // The quantity is shown with an "x" prefix, so a total of 3 reads "x3".
            helper.setText(R.id.total, "x" + buyShopBean.getTotal());
        }
    }

    /**
     * 电子病历或检测记录
     *
     * @param holder
     * @param parent
     * @param position
     */
    private void handleRecMessage(RecMessageHolder holder, final MessageItem mItem,
                                  View parent, int position) {
        // The payload's data.name picks the card. "咨询病历" gives the consultation card, and any
        // other name gives the patient record card. This parse is not inside a try, so a payload
        // that is not JSON, or that has no data object, throws out of getView.
        handleBaseMessage(holder, mItem, position);

        //解析数据 渲染数据
        final String content = mItem.getMessage();
        // An empty message skips both the texts and the click listener.
        if (!TextUtils.isEmpty(content)) {
            JSONObject parse = JSON.parseObject(content);
            JSONObject data = parse.getJSONObject("data");
            final String name = data.getString("name");
            final String orderId = data.getString("orderId");
            final String consultationRecId = data.getString("consultationRecId");
            if ("咨询病历".equals(name)) {
                holder.name.setText(name);
                holder.tContext.setText("查看患者的症状、咨询问题、检查报告等信息");
                holder.iv.setImageResource(R.drawable.icon_chat_zxbl);
            } else {
                holder.name.setText("患者记录");
                holder.tContext.setText("查看患者的用药、饮食、就医等记录，更全面、详细地了解患者");
                holder.iv.setImageResource(R.drawable.icon_chat_jkjl);

            }

            // On click, the consultation card opens a page keyed by consultationRecId and orderId.
            // The other card opens the health management page for the stored patient and user.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
                    String mTokenId = mPreferencesUtil.getString(Constants.TokenId, null);
                    String mSecretKey = mPreferencesUtil.getString(Constants.SecretKey, null);
                    String mPatientId = mPreferencesUtil.getString(Constants.PatientId, null);
                    String mUserId = mPreferencesUtil.getString(Constants.UserId, null);

                    if ("咨询病历".equals(name)) {
                        String url = "https://app.clinic.example/stw-web/mobile/consultation/consultBuyMedicine/tuwenzixun.html?tokenId=" + mTokenId + "&secretKey=" + mSecretKey + "&recId=" + consultationRecId + "&patientId=" + mPatientId + "&orderId=" + orderId + "&colorCode=1";
                        Intent intent = new Intent(mContext, SearchMedicalWebActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    } else {
                        Intent sintent = new Intent(mContext, HealthManagerWebActivity.class);
                        sintent.putExtra("url", "https://app.clinic.example/stw-web/mobile/health_management/healthManagementIndex/index.jsp?tokenId=" + mTokenId + "&secretKey=" + mSecretKey + "&patientId=" + mPatientId + "&userId=" + mUserId);
                        mContext.startActivity(sintent);
                    }

                }

            });
        }

    }

    /**
     * 语音或文字都在消息
     *
     * @param holder
     * @param mItem
     * @param position
     */
    private void handleBaseMessage(MessageHolderBase holder,
                                   MessageItem mItem, int position) {
        // Indexes times by the same position as mMsgList. This works only while initTimes has been
        // run on the list being shown, so that both lists have matching lengths.
        String time = times.get(position);
        if (TextUtils.isEmpty(time)) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(time);
        }

        // Every row hides its progress bar and sets it to 50 on each bind.
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.setProgress(50);
        // Loads the avatar from headImg, with the default chat avatar as the placeholder.
        FileImageView.getFileImageView(mContext, mItem.getHeadImg(), R.drawable.icon_liaotian_touxiang, holder.head);
    }

    /**
     * 补充基础消息holder的布局
     *
     * @param holderBase
     * @param parent
     */
    private void fillBaseMessageholder(MessageHolderBase holderBase, View parent) {

        // Every layout looks up the same shared ids. In a layout that lacks one, findViewById
        // returns null and the field stays null.
        holderBase.head = (ImageView) parent.findViewById(R.id.icon);
        holderBase.time = (TextView) parent.findViewById(R.id.datetime);
        holderBase.rlMessage = (RelativeLayout) parent
                .findViewById(R.id.relativeLayout1);
        holderBase.progressBar = (ProgressBar) parent
                .findViewById(R.id.progressBar1);

        holderBase.flPickLayout = (FrameLayout) parent
                .findViewById(R.id.message_layout);
    }

    /**
     * 补充文本holder的布局
     *
     * @param textHolder
     * @param parent
     */
    private void fillTextMessageHolder(TextMessageHolder textHolder,
                                       View parent) {

        fillBaseMessageholder(textHolder, parent);
        // The text view is cast to GifTextView, which handleTextMessage needs for insertGif.
        textHolder.msg = (GifTextView) parent.findViewById(R.id.textView2);
    }

    /**
     * 补充图片holder的布局
     *
     * @param imageHolder
     * @param parent
     */
    private void fillImageMessageHolder(ImageMessageHolder imageHolder,
                                        View parent) {
        fillBaseMessageholder(imageHolder, parent);
        imageHolder.ivphoto = (ImageView) parent
                .findViewById(R.id.iv_chart_item_photo);
    }

    /**
     * 补充文本holder、音频布局
     *
     * @param audioHolder
     * @param parent
     */
    private void fillAudioMessageHolder(AudioMessageHolder audioHolder,
                                        View parent) {
        fillBaseMessageholder(audioHolder, parent);
        audioHolder.voiceTime = (TextView) parent
                .findViewById(R.id.tv_voice_time);
        audioHolder.ivphoto = (ImageView) parent
                .findViewById(R.id.iv_chart_item_photo);
        // Audio rows reuse the textView2 id as the tappable voice bubble.
        audioHolder.msg = (GifTextView) parent.findViewById(R.id.textView2);
    }

    /**
     * 补充网页holder的布局
     *
     * @param holder
     * @param parent
     */
    private void fillWebMessageHolder(WebMessageHolder holder, View parent) {
        fillBaseMessageholder(holder, parent);
        holder.rv = (RecyclerView) parent
                .findViewById(R.id.rv);
        //创建默认的线性LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // The layout manager is set once per inflated row. handleWebMessage sets only the adapter.
        holder.rv.setLayoutManager(layoutManager);
    }

    /**
     * 补充推荐holder的布局
     *
     * @param holder
     * @param parent
     */
    private void fillRecMessageHolder(RecMessageHolder holder, View parent) {
        fillBaseMessageholder(holder, parent);
        // These fields carry the card title, its description, its icon and the clickable area
        // bound by handleRecMessage.
        holder.name = (TextView) parent.findViewById(R.id.name);
        holder.tContext = (TextView) parent.findViewById(R.id.tContext);
        holder.item = (LinearLayout) parent.findViewById(R.id.item);
        holder.iv = (ImageView) parent.findViewById(R.id.iv);
    }


    /**
     * 原样返回传入的字符串
     *
     * @param str
     * @return
     */
    private String convertNormalStringToSpannableString(String str) {
        String hackTxt;
        if (str.startsWith("[") && str.endsWith("]")) {
            hackTxt = str + " ";
        } else {
            hackTxt = str;
        }
        EMOTION_URL.matcher(hackTxt);
        return str;
    }

    /**
     * Holds the views every row type shares. Each subclass adds the views its own handler binds.
     * Because ListView keeps the holder in the row's tag, each lookup runs once per inflated view
     * rather than on every bind.
     */
    private static class MessageHolderBase {
        ImageView head;
        TextView time;
        RelativeLayout rlMessage;
        ProgressBar progressBar;
        FrameLayout flPickLayout;
        ImageView imageView;
    }

    // 文字
    private static class TextMessageHolder extends MessageHolderBase {
        GifTextView msg;
    }

    private static class PreAppMessageHolder extends MessageHolderBase {
        TextView customize_drug_tv;
        TextView customize_drug_detail_tv;
        RecyclerView rv;
    }

    // 网站
    private static class WebMessageHolder extends MessageHolderBase {
        RecyclerView rv;
    }

    // 咨询病历或患者记录
    private static class RecMessageHolder extends MessageHolderBase {
        ImageView iv;
        TextView name;
        TextView tContext;
        LinearLayout item;
    }


    // 推荐
    private static class MessageDrugRecommendHolder extends MessageHolderBase {
        ImageView mHead;
        RelativeLayout mLLRecommentDetaill;
    }

    // 检查建议
    private static class MessageInspectionHolder extends MessageHolderBase {
        RelativeLayout mLLRecommentDetaill;
    }

    // 调查问卷
    private static class MessageQuestionnaireHolder extends MessageHolderBase {
        RelativeLayout mLLRecommentDetaill;
        TextView tContext;
    }

    // 图像
    private static class ImageMessageHolder extends MessageHolderBase {
        ImageView ivphoto;
    }

    // 语音格式的消息
    private static class AudioMessageHolder extends MessageHolderBase {
        GifTextView msg;
        ImageView ivphoto;
        TextView voiceTime;
    }

    /**
     * Set by a successful getNewsServer response and read by getHospitalArticleDetail. It is
     * shared across taps, and each article tap fetches it again first.
     */
    private String newsServer;

    /**
     * 从服务器拉取新闻通知地址
     */
    private void getNewsServer(final Context context, final String articleId, final String url) {
        // First step of opening an article: fetch the news server address, and only on success
        // request the article detail.
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject response) {

                        if (response == null || "".equals(response)) {
                            return;
                        }
                        newsServer = response.getString("newsServer");
                        // A missing or empty address ends the chain, so the tap opens nothing.
                        if (newsServer == null || "".equals(newsServer)) {
                            return;
                        }
                        getHospitalArticleDetail(context, articleId, url);
                    }

                    @Override
                    public void error(SystemException e) {
                        // Errors are only logged, so a failed request also opens nothing.
                        com.evvinix.common.Log.error(this, e);

                    }
                });
    }

    private void getHospitalArticleDetail(final Context context, final String articleId, final String url) {
        // The detail request is built from newsServer with the article id in the query.
        String Post_arcitleUrl = newsServer + "?" + "module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + articleId + "&tokenId=YOUR_NEWS_TOKEN_ID";
        Log.e(TAG, "success:院内文库详情: articleId=" + articleId);
        JSONObject data = new JSONObject();
        data.put("articleId", articleId);
        ServletUtil.request(Post_arcitleUrl, new ServletUtil.Callback() {

            @Override
            public void success(ServletUtil.Response response) {
                try {
                    Log.e(TAG, "success:院内文库详情: " + JSON.toJSONString(response.getString()));
                    // Parses the response body as the article. If parsing or any later step
                    // throws, the exception is caught and no page opens.
                    JSONObject arcitleInfo = JSON.parseObject(response.getString());
                    String title = arcitleInfo.getString("title");
                    String content = arcitleInfo.getString("articleContent");
                    String publishTime = arcitleInfo.getString("publishTime");
                    String authorName = arcitleInfo.getString("authorName");
                    String fileSize = arcitleInfo.getString("fileSize");
                    String fileExtension = arcitleInfo.getString("fileExtension");
                    String fileName = arcitleInfo.getString("fileName");
                    String fileUri = arcitleInfo.getString("fileUri");
                    String newsuri = arcitleInfo.getString("newsUri");
                    Intent it = new Intent(context, HelathWebActivity.class);
                    // newsServer is prefixed to the returned newsUri to form the detail page
                    // address.
                    it.putExtra("newsUri", newsServer + "?" + newsuri);// HTML路径，是一串URL，点击跳转查看详情.
                    it.putExtra("title", title);
                    it.putExtra("authorName", authorName);
                    it.putExtra("publishTime", publishTime);
                    it.putExtra("articleId", articleId);
                    it.putExtra("fileUri", fileUri);
                    it.putExtra("fileName", fileName);
                    it.putExtra("fileSize", fileSize);
                    it.putExtra("fileExtension", fileExtension);
                    // The original tapped link is also passed under Post_helathUrl, the same extra
                    // MyURLSpan's fallback branch uses for other links.
                    it.putExtra("Post_helathUrl", url);
                    context.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(Exception e) {
                e.printStackTrace();

            }

        });
    }
}
