/*
 * Builds a message-center list screen. On first load and on every restart it asks the STW service
 * for the patient's latest message summaries, turns each category into a MessageListBean and shows
 * the rows in a RecyclerView through the inner adapter. scheduleTranscription requests
 * getPatMsgList. Its callback rebuilds messageList and only then calls loadRemindStatus, whose
 * callback appends the health-assessment reminder and questionnaire rows after the rest.
 * messageList, teamId and questionnaireItem are activity state shared by both callbacks, the click
 * listener and the adapter. Tapping a row dispatches on the row's name to another activity or to a
 * web page whose URL carries the login credentials.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.MessageListBean;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterNewActivity extends BaseVoiceInteractionActivity {
    /**
     * Backing list passed to the adapter in initView. Both callbacks mutate this same list in
     * place and then call notifyDataSetChanged, so assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<MessageListBean> messageList = new ArrayList<>();
    private MessageCenterAdapter adapter;

    /**
     * Built by fillMessages but added to the list only by fillRemind. The questionnaire row
     * therefore appears only after the reminder request succeeds, and always after the reminder
     * row.
     */
    private MessageListBean questionnaireItem;
    private Context context;

    /**
     * Team id from the last getPatMsgList response, or null before the first one. The
     * questionnaire, prescription and assessment clicks read it directly, while most rows get a
     * copy through setTeamId.
     */
    private String teamId;

    @Override
    public View inflateContentView() {
        // The inflated layout must contain message_rv, which initView looks up.
        return View.inflate(this, R.layout.activity_message_center_new, null);
    }

    /**
     * Null text and the false flag below mean this screen has no right-side title action.
     */
    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }


    @Override
    public void initView(View view) {
        // Kept so the anonymous listener and the adapter code can build Intents without qualifying
        // the outer class.
        context = this;
        RecyclerView recyclerView = view.findViewById(R.id.message_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter is given messageList itself, so later clear and add calls on the field are
        // what the RecyclerView renders.
        adapter = new MessageCenterAdapter(R.layout.item_message_center, messageList);
        recyclerView.setAdapter(adapter);

        // Read once here and captured by the listener, so the reminder URL reflects the extra the
        // activity was started with.
        String PdPatientId = getIntent().getStringExtra("PdPatientId");
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Credentials come from the in-memory login info on each tap, while both network
                // requests read theirs from SharedPreferences.
                String tokenId = MyApplication.getLoginInfo().getTokenId();
                String secretKey = MyApplication.getLoginInfo().getSecretKey();
                String patientId = MyApplication.getLoginInfo().getPatientId();
                String patientUserId = MyApplication.getLoginInfo().getPatientUserId();
                // Ignores a position outside the current list, so the get(position) calls below
                // cannot throw IndexOutOfBoundsException.
                if (position >= messageList.size()) return;
                Intent intent;
                // Dispatch is by display name, so each case label must match exactly a name given
                // to MessageListBean in fillMessages or fillRemind. A name that matches no case
                // falls to default and nothing opens.
                switch (messageList.get(position).name) {
                    case "系统消息":
                        intent = new Intent(context, MessageCenterActivity.class);
                        startActivity(intent);
                        break;
                    case "医护消息":
                        // The query begins with "?&" and sends an empty doctorUserId. teamId is
                        // taken from the tapped row, which fillMessages filled from the response.
                        String adviseUrl = "https://app.patient-portal.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?" +
                                "&doctorUserId=" +
                                "&secretKey=" + secretKey +
                                "&tokenId=" + tokenId +
                                "&patientId=" + patientId +
                                "&patientUserId=" + patientUserId +
                                "&teamId=" + messageList.get(position).getTeamId() +
                                "&pageType=msg";
                        intent = new Intent(context, MyOrderPayWebActivity.class);
                        intent.putExtra("url", adviseUrl);
                        startActivity(intent);
                        break;
                    // Matched explicitly, but opens nothing.
                    case "团队消息":
                        break;
                    case "商城消息":
                        intent = new Intent(context, MessageShopActivity.class);
                        startActivity(intent);
                        break;
                    case "调查表":
                        // Uses the activity's teamId field, not the row's, because the
                        // questionnaire row never gets setTeamId.
                        String  url = "https://app.patient-portal.example/stw-web/mobile/stw_new_patient/questionnaire/questionnaireIndex_allnew.html?" +
                                "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() +
                                "&tokenId=" + MyApplication.getLoginInfo().getTokenId() +
                                "&patientId=" + MyApplication.getLoginInfo().getPatientId() +
                                "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() +
                                "&teamId=" + teamId+"&pageType=team";
                        intent = new Intent(context, MyOrderPayWebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                        break;
                    case "健康宣教":
                        intent = new Intent(context, MessageCenterHealthEducationActivity.class);
                        intent.putExtra("teamId", messageList.get(position).getTeamId());
                        intent.putExtra("messagecenternew","messagecenternew");
                        startActivity(intent);
                        BehavioralRecordUtil.doforwardFriends(context,"16000101");
                        break;
                    case "护理指导":
                        intent = new Intent(context, MessageCenterHistoricalSummaryActivity.class);
                        intent.putExtra("type", "evaluate");
                        intent.putExtra("teamId", messageList.get(position).getTeamId());
                        startActivity(intent);
                        break;
                    case "腹透评估":
                        intent = new Intent(context, MyOrderPayWebActivity.class);
                        // Here a null or empty teamId becomes an empty value. In the other URLs,
                        // string concatenation writes a null teamId as the text "null".
                        intent.putExtra("url",   "https://app.patient-portal.example/stw-web/mobile/dialysisAssessment/pat/dialysisAssList.html?" +
                                "tokenId=" + tokenId +
                                "&secretKey=" + secretKey +
                                "&patientId=" + patientId+
                                "&patientUserId=" + patientUserId +
                                "&teamId="+(!TextUtils.isEmpty(teamId)?teamId:""));
                        startActivity(intent);
                        break;
                    case "生活方式指导":
                        intent = new Intent(context, MessageCenterHistoricalSummaryActivity.class);
                        intent.putExtra("type", "life");
                        intent.putExtra("messagecenternew","messagecenternew");
                        intent.putExtra("teamId", messageList.get(position).getTeamId());
                        startActivity(intent);
                        break;

                    case "腹透处方":
                        intent = new Intent(context, HistoryPeritonealPrescriptionDetailActivity.class);
                        intent.putExtra("type", "prescription");
                        // Like the questionnaire case, passes the activity-level teamId rather
                        // than the row's copy.
                        intent.putExtra("teamId", teamId);
                        startActivity(intent);
                        break;
                    case "月度健康分析报告":
                        intent = new Intent(context, MonthlyHealthAnalysisListActivity.class);
                        startActivity(intent);
                        break;
                    case "健康评估提醒":
                        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
                        // Falls back to an empty string, so with a PdPatientId present but no
                        // stored value the URL gets "certNumber=" with nothing after it.
                        String certNumber = sp.getString("certNumber", "");
                        //没有pdPatientId时，网页地址不带证件号和腹透相关参数
                        intent = new Intent(context, HealthManagerWebActivity.class);
                        // Without a PdPatientId extra, only tokenId, secretKey and patientId are
                        // sent. With one, the URL also carries certNumber, pdPatientId, the pdIp
                        // and pdPort from Constants, and patientUserId.
                        String   url2 = TextUtils.isEmpty(PdPatientId)?"https://app.patient-portal.example/stw-web/mobile/healthPatAssessment/healthAssessmentRemind/healthAssessmentRemind.html?" +
                                "tokenId=" + tokenId +
                                "&secretKey=" + secretKey +
                                "&patientId=" + patientId
                                :"https://app.patient-portal.example/stw-web/mobile/healthPatAssessment/healthAssessmentRemind/healthAssessmentRemind.html?" +
                                "tokenId=" + tokenId +
                                "&secretKey=" + secretKey +
                                "&patientId=" + patientId +
                                "&certNumber=" + certNumber +
                                "&pdPatientId="+PdPatientId+
                                 "&pdIp="+ Constants.getPdIp() +
                                 "&pdPort="+ Constants.getPdPort()+
                                "&patientUserId=" + patientUserId;
                        intent.putExtra("url", url2);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        });

    }

    @Override
    public String getTitleText() {
        return "消息中心";
    }

    @Override
    protected void loadData() {
        // Loading and onRestart run the same request, so the list is rebuilt from the server each
        // time rather than patched.
        scheduleTranscription();
    }

    private void scheduleTranscription() {
        // A missing preference yields null, which goes into params as is, and into the URL as the
        // text "null" for tokenId.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("userId", userId);
        // The module, action and method are encoded in this query-style string with the token.
        // secretKey is handed to request separately.
        String url = "module=STW&action=Patient&method=getPatMsgList&token=" + tokenId;

        Log.e("----", "patientId:" + patientId + ",userId:" + userId);
        // A new anonymous Callback is created for each request, so its row fields below start null
        // on every reload. That keeps the peritoneal and nursing rows out whenever the new
        // serviceCode no longer enables them.
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object content) {
                JSONObject data = (JSONObject) content;
                fillMessages(data);
            }

            // Per-request row holders. assessmentItem, prescriptionItem and nursingItem stay null
            // unless serviceCode enables them, and fillMessages uses that null to decide whether
            // to add them.
            private MessageListBean systemItem;
            private MessageListBean doctorItem;
            private MessageListBean educationItem;

            private MessageListBean assessmentItem;
            private MessageListBean prescriptionItem;
            private MessageListBean nursingItem;
            private MessageListBean lifestyleItem;
            private MessageListBean mallItem;
            private MessageListBean monthlyReportItem;

            // Rebuilds messageList from one response, notifies the adapter, then starts the
            // reminder request. A null response returns early and leaves the current list and
            // teamId unchanged. Each notice object is optional: when it is absent, the row gets
            // empty detail and time but still carries its count string.
            public void fillMessages(JSONObject response) {
                Logger.e(JSON.toJSONString(response), new Object[0]);
                if (response == null) return;
                // Cleared before any row is added, so repeated loads never stack duplicate rows.
                messageList.clear();
                //获取系统信息的未读数
                String systemMsgCount = response.getString("systemMsgCount");
                //获取系统消息的内容和时间
                JSONObject systemNotice = response.getJSONObject("systemNotice");

                /**
                 * 获取商城信息的条数和内容等
                 */
                String mallMsgCount = response.getString("mallMsgCount");
                //获取商城消息的内容和时间
                JSONObject mallNotice = response.getJSONObject("mallNotice");

                /**
                 * 获取护患信息的未读数和信息
                 */
                String docPatMsgCount = response.getString("docPatMsgCount");
                //获取护患消息的内容和时间
                JSONObject docPatNotice = response.getJSONObject("docPatNotice");

                //获取健康宣教的未读信息数量
                String educationMsgCount = response.getString("educationMsgCount");
                //获取健康宣教的内容和时间
                JSONObject educationNotice = response.getJSONObject("educationNotice");

                //获取生活方式指导新的未读信息数量
                String suggesMsgCount = response.getString("suggesMsgCount");
                //获取生活方式指导的内容和时间
                JSONObject suggesNotice = response.getJSONObject("suggesNotice");

                /**
                 * 腹透评估
                 */
                String pdReviewMsgCount = response.getString("pdReviewMsgCount");
                //获取腹透评估的内容和时间
                JSONObject pdReviewNotice = response.getJSONObject("pdReviewNotice");

                /**
                 * 腹透处方
                 */
                String pdPrescriptionMsgCount = response.getString("pdPrescriptionMsgCount");
                //获取腹透处方的内容和时间
                JSONObject pdPrescriptionNotice = response.getJSONObject("pdPrescriptionNotice");


                //获取护理指导信息的未读数量
                String illnessMsgCount = response.getString("illnessMsgCount");
                //获取护理指导的内容和时间
                JSONObject illnessNotice = response.getJSONObject("illnessNotice");

                //获取月度健康分析报告信息的未读数量
                String monthUnReadCount = response.getString("monthUnReadCount");
                //获取月度健康分析报告的内容和时间
                JSONObject hmListNotice = response.getJSONObject("hmListNotice");

                //获取 服务类型
                String serviceCode = response.getString("serviceCode");
                // Written to the activity field, not a local, so clicks made after this response
                // see the latest team.
                teamId = response.getString("teamId");

                //获取调查表信息
                String quetionUnReadCount = response.getString("quetionUnReadCount");
                JSONObject questionNotice = response.getJSONObject("questionNotice");

                if (systemNotice == null) {
                    systemItem = new MessageListBean(R.drawable.icon_xxzx_xtxx, "系统消息", "", systemMsgCount, "");
                } else {
                    systemItem = new MessageListBean(R.drawable.icon_xxzx_xtxx, "系统消息", systemNotice.getString("content"), systemMsgCount, systemNotice.getString("notifyTime"));
                }

                if (docPatNotice == null) {
                    doctorItem = new MessageListBean(R.drawable.icon_xxzx_yhxx, "医护消息", "", docPatMsgCount, "");
                } else {
                    doctorItem = new MessageListBean(R.drawable.icon_xxzx_yhxx, "医护消息", docPatNotice.getString("content"), docPatMsgCount, docPatNotice.getString("sendDateTime"));
                }
                // The "医护消息" click reads teamId from this row, so setTeamId must run on both
                // branches above.
                doctorItem.setTeamId(teamId);

                if (educationNotice == null) {
                    educationItem = new MessageListBean(R.drawable.icon_xxzx_jkxj, "健康宣教", "", educationMsgCount, "");
                } else {
                    educationItem = new MessageListBean(R.drawable.icon_xxzx_jkxj, "健康宣教", educationNotice.getString("title"), educationMsgCount, educationNotice.getString("recommendTime"));
                }
                educationItem.setTeamId(teamId);

                //3代表腹透信息
                if (!TextUtils.isEmpty(serviceCode) && serviceCode.contains("3")) {
                    if (pdReviewNotice == null) {
                        assessmentItem = new MessageListBean(R.drawable.icon_xxzx_ftpg, "腹透评估", "", pdReviewMsgCount, "");
                    } else {
                        assessmentItem = new MessageListBean(R.drawable.icon_xxzx_ftpg, "腹透评估", pdReviewNotice.getString("assessmentContent"), pdReviewMsgCount, pdReviewNotice.getString("assessDateTime"));
                    }
                    assessmentItem.setTeamId(teamId);

                    if (pdPrescriptionNotice == null) {
                        prescriptionItem = new MessageListBean(R.drawable.icon_xxzx_ftcf, "腹透处方", "", pdPrescriptionMsgCount, "");
                    } else {
                        // Only the time is filled for the prescription row. Its detail stays empty
                        // even when a notice exists, so the adapter hides the detail view.
                        prescriptionItem = new MessageListBean(R.drawable.icon_xxzx_ftcf, "腹透处方", "", pdPrescriptionMsgCount, pdPrescriptionNotice.getString("createDateTime"));
                    }
                    prescriptionItem.setTeamId(teamId);
                }

                // Uses the same substring rule as above, keyed on "2".
                if (!TextUtils.isEmpty(serviceCode) && serviceCode.contains("2")) {
                    if (illnessNotice == null) {
                        nursingItem = new MessageListBean(R.drawable.icon_xxzx_hlzd, "护理指导", "", illnessMsgCount, "");
                    } else {
                        nursingItem = new MessageListBean(R.drawable.icon_xxzx_hlzd, "护理指导", illnessNotice.getString("content"), illnessMsgCount, illnessNotice.getString("replyDateTime"));
                    }
                    nursingItem.setTeamId(teamId);
                }

                if (suggesNotice == null) {
                    lifestyleItem = new MessageListBean(R.drawable.icon_xxzx_shfszd, "生活方式指导", "", suggesMsgCount, "");
                } else {
                    String detail = "";
                    // Non-empty suggestions are joined with no separator and then trimmed. For
                    // example, activity "A", empty food and measure "B" give the detail "AB".
                    if(!TextUtils.isEmpty(suggesNotice.getString("activitySuggestion"))){
                        detail = suggesNotice.getString("activitySuggestion");
                    }
                    if(!TextUtils.isEmpty(suggesNotice.getString("foodSuggestion"))){
                        detail = detail +suggesNotice.getString("foodSuggestion");
                    }
                    if(!TextUtils.isEmpty(suggesNotice.getString("measureSuggestion"))){
                        detail = detail +suggesNotice.getString("measureSuggestion");

                    }
                    lifestyleItem = new MessageListBean(R.drawable.icon_xxzx_shfszd, "生活方式指导", detail.trim(), suggesMsgCount, suggesNotice.getString("createTime"));
                }
                lifestyleItem.setTeamId(teamId);


                if (mallNotice == null) {
                    mallItem = new MessageListBean(R.drawable.icon_xxzx_scxx, "商城消息", "", mallMsgCount, "");
                } else {
                    mallItem = new MessageListBean(R.drawable.icon_xxzx_scxx, "商城消息", mallNotice.getString("messageContent"), mallMsgCount, mallNotice.getString("time"));
                }

                if (questionNotice == null) {
                    questionnaireItem = new MessageListBean(R.drawable.icon_dcb_hzd,"调查表", "", quetionUnReadCount, "");
                } else {
                    // The detail prefixes the notice's name field to a fixed sentence. The count
                    // comes from quetionUnReadCount either way.
                    questionnaireItem = new MessageListBean(R.drawable.icon_dcb_hzd,"调查表", questionNotice.getString("name") + "给您发送了1份调查表", quetionUnReadCount, questionNotice.getString("createDateTime"));
                }




                if (hmListNotice == null) {
                    monthlyReportItem = new MessageListBean(R.drawable.icon_xxzx_ydjkfxbg,"月度健康分析报告", "", monthUnReadCount, "");
                } else {
                    String monthTime = hmListNotice.getString("monthTime");
                    String contentDetail = "";
                    if (!TextUtils.isEmpty(monthTime)) {
                        // monthTime must be an integer string for parseInt. The text names the
                        // month before it: "5" yields 4, and "1" wraps to the previous year's
                        // December.
                        int newMonth = Integer.parseInt(monthTime);
                        if (newMonth == 1) {
                            contentDetail = "去年12月的健康状况已经完成分析,点击可查看详情";
                        } else {
                            contentDetail = "" + (newMonth - 1) + "月的健康状况已经完成分析,点击可查看详情";
                        }
                    }
                    monthlyReportItem = new MessageListBean(R.drawable.icon_xxzx_ydjkfxbg,"月度健康分析报告", contentDetail, monthUnReadCount, hmListNotice.getString("createTime"));
                }

                // Fixed row order: system, doctor, education, optional assessment and
                // prescription, optional nursing, lifestyle, mall, monthly report. fillRemind
                // later appends its two rows after these.
                messageList.add(systemItem);
                messageList.add(doctorItem);
                messageList.add(educationItem);
                // prescriptionItem is built under the same serviceCode test as assessmentItem, so
                // it is non-null whenever this branch runs.
                if (assessmentItem != null) {
                    messageList.add(assessmentItem);
                    //腹透评估后面才能跟腹透处方
                    messageList.add(prescriptionItem);
                }
                if (nursingItem != null) {
                    messageList.add(nursingItem);

                }
                messageList.add(lifestyleItem);
                messageList.add(mallItem);

                messageList.add(monthlyReportItem);
                // The base list is shown first. The reminder request starts only after it, so its
                // rows always land at the end.
                adapter.notifyDataSetChanged();
                //查询用户有没有健康评估的未读提醒信息
                loadRemindStatus();
            }

            @Override
            public void error(SystemException e) {
                // On failure the error is only logged, and messageList keeps whatever rows it
                // already had.
                com.evvinix.common.Log.error(this, e);
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches whenever the activity comes back from being stopped, for example after
        // returning from one of the screens opened by a click.
        scheduleTranscription();
    }

    /**
     * des 查询用户有没有健康评估的未读提醒信息
     */
    private void loadRemindStatus() {
        // Needs only patientId and tokenId; userId is not sent here.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        String url = "module=STW&action=HealthAssessmentRec&method=judgePatientIfHasUnreadHealthAssessmentRemind&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object content) {
                JSONObject data = (JSONObject) content;
                fillRemind(data);
            }

            // Adds the reminder row and the questionnaire row to the end of the list built by
            // fillMessages. A null response leaves the list as it was.
            public void fillRemind(JSONObject response) {
                Logger.e(JSON.toJSONString(response), new Object[0]);
                if (response == null) return;

                String ifUnread = response.getString("ifUnread");
                String isUnRead;
                // An empty, "0" or "false" value becomes "", which the adapter hides. Any other
                // value, such as "true" or "2", is kept as the row's count.
                if (TextUtils.isEmpty(ifUnread) || "0".equals(ifUnread) || "false".equals(ifUnread)) {
                    isUnRead = "";
                } else {
                    isUnRead = ifUnread;
                }

                MessageListBean jkpgtx = new MessageListBean(R.drawable.icon_jkpgtx, "健康评估提醒", "", isUnRead, "");
                // Walks backwards so that removing index i never shifts an entry not yet visited.
                // Any earlier reminder or questionnaire row is dropped before the fresh ones are
                // appended, so each appears at most once.
                for (int i = messageList.size() - 1; i >= 0; i--) {
                    String itemName = messageList.get(i).getName();
                    if ("健康评估提醒".equals(itemName) || "调查表".equals(itemName)) {
                        messageList.remove(i);
                    }
                }
                // The reminder always goes in, even when nothing is unread. Only its count
                // changes.
                messageList.add(jkpgtx);
                // Null until the first fillMessages has run, and afterwards holds the last
                // questionnaire row built.
                if(questionnaireItem !=null){
                    messageList.add(questionnaireItem);

                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }


    /**
     * Raw generic types: convert casts each item to MessageListBean, so the list given to this
     * adapter must hold only that type.
     */
    public class MessageCenterAdapter extends BaseQuickAdapter {

        public MessageCenterAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            MessageListBean bean = (MessageListBean) item;
            fillItem(helper, bean);
        }

        protected void fillItem(BaseViewHolder helper, MessageListBean item) {
            helper.setText(R.id.name, item.getName());
            helper.setText(R.id.time, item.getTime());
            // In this adapter library, setGone with true shows the view and with false sets it to
            // GONE. An empty detail therefore collapses its space.
            if(TextUtils.isEmpty(item.getDetail())){
                helper.setGone(R.id.detail,false);
            }else {
                helper.setGone(R.id.detail,true);
            }
            // Still set when hidden, so a view reused from a row that had a detail never keeps
            // stale text.
            helper.setText(R.id.detail, item.getDetail());
            // An empty or "0" count is hidden with setVisible false, which keeps its layout space.
            // Any other count is shown with setGone true.
            if (TextUtils.isEmpty(item.getCount()) || "0".equals(item.getCount())) {
                helper.setVisible(R.id.count,false);
            } else {
                helper.setGone(R.id.count,true);
            }
            //为真时什么都不要展示
            if("true".equals(item.getCount())){
                helper.setText(R.id.count,"");
            }else {
                helper.setText(R.id.count,item.getCount());
            }
            // The icon is the drawable id fixed per category when the row was built.
            helper.setImageResource(R.id.iv_icon,item.getDrawable());
        }
    }
}
