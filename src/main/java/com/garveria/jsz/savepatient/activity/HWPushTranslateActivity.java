/*
 * Turns an incoming push-notification deep link into a screen stack and then closes itself.
 * onCreate reads query parameters from the intent's data URI and branches on sendMsgType. Nearly
 * every branch builds a two-intent array: the main screen at the bottom and a target screen on
 * top. Most branches put the login screen on top instead when no token is stored. Branches that
 * need server data first call openTeamCenter, openHealthAssessmentRemind or fetchNewsServer, which
 * start the stack from request callbacks; fetchNewsServer chains into openArticleDetail, and
 * failures fall back to openArticleFallback. Session values read through SharedPreferencesUtil are
 * appended to the web page URLs these screens load.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

/**
 * Has no lasting screen of its own: onCreate always ends in finish(), so its only job is to launch
 * the stack described by the notification.
 */
public class HWPushTranslateActivity extends AppCompatActivity {
    /**
     * Holds this activity so the anonymous request callbacks can build intents after onCreate has
     * returned.
     */
    private Context context;
    /**
     * Read once in onCreate. An empty or null value marks a logged-out user. Several branches
     * declare a local of the same name and re-read it from preferences instead of using this
     * field.
     */
    private String tokenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwpush_translate);
        context=this;
        // The null default lets TextUtils.isEmpty treat a missing key and an empty stored value
        // the same way in every login check below.
        tokenId=SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId,null);
    Log.e("hwpush","华为推送接收");
        try {
            // Every value comes from the data URI query; getQueryParameter returns null for an
            // absent key, so each extra built from these may carry null.
            String sendMsgType=getIntent().getData().getQueryParameter("sendMsgType");
            String action=getIntent().getData().getQueryParameter("action");
            String id=getIntent().getData().getQueryParameter("notificationId");
            String sendType=getIntent().getData().getQueryParameter("sendType");
            String newsId=getIntent().getData().getQueryParameter("newsId");
            String propertyId=getIntent().getData().getQueryParameter("propertyId");
            Log.e("hwpush",sendMsgType+"----"+action+"-----"+id+"----"+sendType+"----"+propertyId);
            // A non-empty sendMsgType selects one of the typed branches; without it the action/url
            // fallback at the bottom is used.
            if(!TextUtils.isEmpty(sendMsgType)){
                if("1".equals(sendMsgType)){
                    // Shared pattern: intents[0] uses CLEAR_TOP|SINGLE_TOP so an existing main
                    // screen is reused and whatever sits above it is cleared; intents[1] uses
                    // NEW_TASK|CLEAR_TOP. startActivities puts both on the back stack, so Back
                    // from the target lands on main.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    // With no token the login screen is pushed instead, but the extras below are
                    // still attached to it.
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(context, MyOrderPayWebActivity.class);
                        intents[1].putExtra("doctorInfo","1");
                    }
                    String userTypeCode=getIntent().getData().getQueryParameter("userTypeCode");
                    // In this branch the doctor id comes from the "userId" parameter, while types
                    // 2 and 4 read "doctorUserId"; both end up in the same "doctorUserId" extra.
                    String doctorUserId=getIntent().getData().getQueryParameter("userId");
                    Log.e("hwpush",userTypeCode+"userTypeCode---"+doctorUserId+"doctorUserId-----");
                    intents[1].putExtra("userTypeCode",userTypeCode);
                    intents[1].putExtra("doctorUserId",doctorUserId);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                }else if("2".equals(sendMsgType)){
                    // Type 2 opens the health record screen with the same
                    // userTypeCode/doctorUserId extras as type 1.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(context, HealthRecordActivity.class);
                    }
                    String userTypeCode=getIntent().getData().getQueryParameter("userTypeCode");
                    String doctorUserId=getIntent().getData().getQueryParameter("doctorUserId");
                    intents[1].putExtra("userTypeCode",userTypeCode);
                    intents[1].putExtra("doctorUserId",doctorUserId);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                }else if("4".equals(sendMsgType)){
                    // Type 4: even when logged in, the top intent is the main screen again, so the
                    // extras reach a second main-screen intent.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(context, MainActivity.class);
                    }
                    String userTypeCode=getIntent().getData().getQueryParameter("userTypeCode");
                    String doctorUserId=getIntent().getData().getQueryParameter("doctorUserId");
                    intents[1].putExtra("userTypeCode",userTypeCode);
                    intents[1].putExtra("doctorUserId",doctorUserId);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                }else if("5".equals(sendMsgType)){
                    // Type 5 also stacks main over main, passing only teamId.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(context, MainActivity.class);
                    }
                    String teamId=getIntent().getData().getQueryParameter("teamId");
                    intents[1].putExtra("teamId",teamId);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                }else if("6".equals(sendMsgType)){
                    // Type 6 opens the assessment selection screen; questionType from the URI is
                    // only a default and can be replaced below.
                    String name=getIntent().getData().getQueryParameter("name");
                    String typeContent=getIntent().getData().getQueryParameter("typeContent");
                    String questionType=getIntent().getData().getQueryParameter("questionType");
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    Log.e("111","name:"+name+"typeContent"+typeContent+"question"+questionType);
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(context, HealthAssessSelectActivity.class);
                    }
                    intents[1].putExtra("name",name);
                    intents[1].putExtra("typeContent",typeContent);
                    // The title extra reuses typeContent, so the target screen shows the same
                    // label it receives as typeContent.
                    intents[1].putExtra("title",typeContent);
                    // type starts at "3". A matching typeContent label gives "2". A name matching
                    // one of three labels gives "2" with a fixed questionType of 3, 2 or 1. Any of
                    // the five labels checked last gives "new", which overrides the earlier steps.
                    // Example: name = the first label checked and typeContent = "FACIT-F" gives
                    // type "new" with questionType "3".
                    String type="3";
                    if("心理健康评估".equals(typeContent)){
                        type="2";
                    }
                    if("身体活动功能".equals(name)){
                        type="2";
                        questionType="3";
                    }else if("日常生活功能".equals(name)){
                        type="2";
                        questionType="2";
                    } else if("身体症状与器官功能".equals(name)){
                        type="2";
                        questionType="1";
                    }
                    if("FACIT-F".equals(typeContent) || "健康调查简表".equals(typeContent)|| "改良法SGA".equals(typeContent)|| "焦虑量表".equals(typeContent)|| "抑郁量表".equals(typeContent)){
                        type="new";
                    }
                    intents[1].putExtra("type",type);
                    intents[1].putExtra("questionType",questionType);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                }else if("9".equals(sendMsgType)){
                    // Type 9 opens the doctor team detail screen for the teamId in the URI.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(context, DoctorTeamDetailActivity.class);
                    }
                    String teamId=getIntent().getData().getQueryParameter("teamId");
                    intents[1].putExtra("teamId",teamId);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                } else if("12".equals(sendMsgType)){
                    // Type 12 opens the consultation record; userTypeCode is fixed to "doctor"
                    // rather than read from the URI.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(context, ConsultationRecordActivity.class);
                    }
                    String doctorUserId=getIntent().getData().getQueryParameter("userId");
                    intents[1].putExtra("doctorUserId",doctorUserId);
                    intents[1].putExtra("userTypeCode","doctor");
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                }else if("13".equals(sendMsgType)){
                    // Type 13 reads no URI parameters; the "mainqian" extra is added only when the
                    // integral page is the target.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(context, MyIntegralWebActivity.class);
                        intents[1].putExtra("mainqian","mainqian");
                    }
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                } else if("14".equals(sendMsgType)){
                    Log.e("hwpush","华为推送500");
                    // The whole URI string is scanned for an embedded JSON object. Example:
                    // "...&news={"title":"a"}&x=1" slices from the first '{' to the first '}' and
                    // gives {"title":"a"}. Without both braces newsJson stays empty.
                    String url=getIntent().getData().toString();
                    String newsJson="";
                    if(!TextUtils.isEmpty(url)&&url.contains("{")&&url.contains("}")){
                        newsJson=url.substring(url.indexOf("{"),url.indexOf("}")+1);
                        Log.e("hwpushurl",newsJson);
                    }
                    String times=getIntent().getData().getQueryParameter("times");
                    String content=getIntent().getData().getQueryParameter("content");
                    String userId=getIntent().getData().getQueryParameter("userId");
                    String sendSource=getIntent().getData().getQueryParameter("sendSource");
                    String institutionCode=getIntent().getData().getQueryParameter("institutionCode");
                    // Appending "" turns a missing recId parameter into the literal text "null"
                    // before it is parsed as a JSON array.
                    String recId_jsonstr=getIntent().getData().getQueryParameter("recId")+"";
                    JSONArray arrays_data= JSONArray.parseArray(recId_jsonstr);
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    // The logged-out case is the only one where this branch starts activities
                    // directly; inside the logged-in case an empty times value starts nothing, and
                    // the activity still finishes.
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class);
                        intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        startActivities(intents); }else{
                        if(!TextUtils.isEmpty(times)) {
                            // The object is parsed before newsJson is checked for emptiness;
                            // parseInt below throws NumberFormatException on non-numeric text,
                            // which ends in the outer catch.
                            JSONObject parseObject = JSONObject.parseObject(newsJson);
                            // times equal to 1 with embedded news JSON opens that article; any
                            // other times value routes by sendSource to a message or education
                            // list.
                            if (Integer.parseInt(times) == 1&&!TextUtils.isEmpty(newsJson)){
                                String ollectTime=parseObject.getString("ollectTime");
                                String title=parseObject.getString("title");
                                String titleImageUri=parseObject.getString("titleImageUri");
                                String ossPresentedTitleImageURL=parseObject.getString("ossPresentedTitleImageURL");
                                String authorName=parseObject.getString("authorName");
                                String newsUri=parseObject.getString("newsUri");
                                String publishTime=parseObject.getString("publishTime");
                                String articleId=parseObject.getString("articleId");
                                String recommendType=parseObject.getString("recommendType");
                                Log.e("hwpush","华为推送502");
                                // The stored patient id picks which recId from the recId array
                                // belongs to this user.
                                String patientId= SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.PatientId, null);
                                String recId="";
                                // Scans every element and keeps the recId of the last one whose
                                // patientId equals the stored id. Example:
                                // [{patientId:"7",recId:"a"},{patientId:"9",recId:"b"}] with
                                // stored id "9" gives "b"; no match leaves "".
                                if(arrays_data!=null&&arrays_data.size()>0) for (int n = 0; n < arrays_data.size(); n++) {
                                    // The cast requires each array element to be a JSON object;
                                    // anything else throws and is caught by the outer handler.
                                    JSONObject dataItem = (JSONObject) arrays_data.get(n);
                                    String recPatientId = dataItem.getString("patientId");
                                    if (!TextUtils.isEmpty(recPatientId) && recPatientId.equals(patientId)) {
                                        recId = dataItem.getString("recId");
                                    }
                                }
                               // recommendType "1" has everything needed in the embedded JSON and
                               // opens at once; other types need the news server address, so they
                               // go through the asynchronous fetchNewsServer path.
                               if("1".equals(recommendType)){
                                   intents[1] = new Intent(HWPushTranslateActivity.this, NewsActivity.class);
                                   intents[1].putExtra("newsUri", newsUri);
                                   intents[1].putExtra("title", title);
                                   intents[1].putExtra("titleImageUri", titleImageUri);
                                   intents[1].putExtra("authorName", authorName);
                                   intents[1].putExtra("oss", ossPresentedTitleImageURL);
                                   intents[1].putExtra("publishTime", publishTime);
                                   intents[1].putExtra("recId", recId);
                                   intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                   startActivities(intents);
                               } else{
                                   // Only starts a request; onCreate goes on to finish() before
                                   // its callback launches the article stack.
                                   fetchNewsServer(articleId,recommendType,recId);
                               }
                            }else{
                                Log.e("hwpush","华为推送505");
                                // "HD" opens the message center, "DepartmentPatient" opens it
                                // scoped to the institution, and "Team" first looks up the team;
                                // any other source opens the doctor's health education list.
                                if("HD".equals(sendSource)){
                                    intents[1] = new Intent(HWPushTranslateActivity.this, MessageCenterHealthEducationActivity.class);
                                    intents[1].putExtra("messagecenternew", "messagecenternew");
                                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                                    startActivities(intents);
                                }else if("DepartmentPatient".equals(sendSource)){
                                    intents[1] = new Intent(HWPushTranslateActivity.this, MessageCenterHealthEducationActivity.class);
                                    intents[1].putExtra("intentstate", "doctor");
                                    intents[1].putExtra("institutionCode",institutionCode);
                                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                                    startActivities(intents);
                                }else if("Team".equals(sendSource)){
                                    // Asynchronous: the team id is fetched by patient id, and the
                                    // stack is started from the callback.
                                    openTeamCenter(userId);
                                }else{
                                    intents[1] = new Intent(HWPushTranslateActivity.this, HealthEducationActivity.class);
                                    intents[1].putExtra("intentstate", "doctor");
                                    // Here the URI's userId parameter is treated as the doctor's
                                    // user id.
                                    intents[1].putExtra("doctorUserId", userId);
                                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                                    startActivities(intents);
                                }
                            }
                        }
                    }
                }else if("16".equals(sendMsgType)){
                    // Type 16 builds the same news uri format as the fallback branch below, and
                    // marks back navigation with back="main".
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(HWPushTranslateActivity.this, ActivityDetails.class);
                    }
                    intents[1].putExtra("push", true);
                    intents[1].putExtra("uri", "module=stwnews&action=News&method=showNews&newsId=" + newsId);
                    intents[1].putExtra("notificationId", id);
                    intents[1].putExtra("sendType", sendType);
                    intents[1].putExtra("back","main");
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                }else if("17".equals(sendMsgType)){
                    // Type 17 builds the article page URL from the URI's articleId and userId plus
                    // stored session values; string concatenation writes any null as "null".
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(HWPushTranslateActivity.this, MyOrderPayWebActivity.class);
                    }
                    String patientUserId= SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                    String secretKey= SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                    // This re-read returns the same stored value as the tokenId field.
                    String mTokenId= SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                    String articleId=getIntent().getData().getQueryParameter("articleId");
                    String doctorUserId=getIntent().getData().getQueryParameter("userId");
                    String mUrl = "https://app.health-portal.example/stw-web/mobile/stw_new_patient/freeAndPurchasedArticle/freeAndPurchasedArticle.html?"
                            + "id=" + articleId
                            + "&patientUserId=" + patientUserId
                            + "&doctorUserId="+doctorUserId
                            + "&tokenId=" + mTokenId
                            + "&secretKey=" + secretKey;
                    intents[1].putExtra("url",mUrl);
                    intents[1].putExtra("back","main");
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                }else if("18".equals(sendMsgType)){
                    // Type 18 opens the follow-up plan page; the sendType extra carries
                    // sendMsgType here, not the URI's sendType parameter.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(HWPushTranslateActivity.this, MyOrderPayWebActivity.class);
                    }
                    String patientUserId= SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                    String secretKey= SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                    // Query parameters are appended directly after the trailing '?' in the base
                    // address.
                    String mUrl = "https://app.health-portal.example/stw-web/mobile/followUpRecord/followUpPlanPatient/followUpPlan.html?";
                    String tokenId= SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                    String patientId= SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                    mUrl=mUrl+"tokenId="+tokenId+"&patientUserId="+patientUserId+"&patientId="+patientId+"&secretKey="+secretKey;
                    intents[1].putExtra("url",mUrl);
                    intents[1].putExtra("back","main");
                    intents[1].putExtra("sendType",sendMsgType);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                }else if("19".equals(sendMsgType)){
                    // Type 19 opens the health report analysis page; unlike most branches, the top
                    // intent gets no flags here.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(context, LoginActivity.class); }else{
                        intents[1]= new Intent(HWPushTranslateActivity.this, HealthManagerWebActivity.class);
                    }
                    String patientUserId= SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                    String secretKey= SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                    String mUrl = "https://app.health-portal.example/stw-web/mobile/health_management/healthReport/healthReportAnalysis.html?";
                    String tokenId= SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                    String patientId= SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                    // initMonth comes from the URI and selects the report month passed to the
                    // page.
                    String initMonth= getIntent().getData().getQueryParameter("initMonth");
                    mUrl=mUrl+"tokenId="+tokenId+"&secretKey="+secretKey+"&patientId="+patientId+"&userId="+patientUserId+"&initMonth="+initMonth;
                    intents[1].putExtra("url",mUrl);
                    intents[1].putExtra("sendType",sendMsgType);
                    startActivities(intents);

                }else if("20".equals(sendMsgType)){
                    // Type 20 needs a server lookup of the assessment record id, so the stack is
                    // started later from openHealthAssessmentRemind's callback.
                    String remindingId= getIntent().getData().getQueryParameter("remindingId");
                    openHealthAssessmentRemind(remindingId);

                }else if("21".equals(sendMsgType)){//文章分享推送
                    // Types 21, 23, 32 and 33 have no login check: they always open the web page
                    // with whatever session values are stored.
                    String patientUserId= SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                    String secretKey= SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                    String tokenId= SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                    String patientId= SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                    String teamId= getIntent().getData().getQueryParameter("teamId");
                    String doctorUserId= getIntent().getData().getQueryParameter("doctorUserId");
                    String mUrl = "https://app.health-portal.example/stw-web/mobile/articleSharing/patPage/artSharingAllIndex.html?";
                    // Without teamId the URL gets an empty pageType and no teamId; with teamId,
                    // teamId is appended and pageType is left out.
                    if(TextUtils.isEmpty(teamId)){
                        mUrl=mUrl+"&secretKey="+secretKey+"&tokenId="+tokenId+"&patientId="+patientId+"&patientUserId="+patientUserId+"&pageType=&doctorUserId="+doctorUserId;
                    }else{
                        mUrl=mUrl+"&secretKey="+secretKey+"&tokenId="+tokenId+"&patientId="+patientId+"&patientUserId="+patientUserId+"&doctorUserId="+doctorUserId+"&teamId="+teamId;
                    }
                    // The two intents are built in one initializer; only the main-screen intent
                    // gets flags.
                    Intent[] aIntents={new Intent(context,MainActivity.class),new Intent(context,MyOrderPayWebActivity.class)};
                    aIntents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    aIntents[1].putExtra("url",mUrl);
                    startActivities(aIntents);

                }else if("23".equals(sendMsgType)){//问卷调查
                    String patientUserId= SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                    String secretKey= SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                    String tokenId= SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                    String patientId= SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                    // The query begins with "&" right after '?', so the first pair follows an
                    // empty one.
                    String mUrl ="https://app.health-portal.example/stw-web/mobile/stw_new_patient/questionnaire/questionnaireIndex_allnew.html?"
                            + "&secretKey=" + secretKey
                            + "&tokenId=" + tokenId
                            + "&patientId=" + patientId
                            + "&patientUserId=" + patientUserId;
                    Intent[] aIntents={new Intent(context,MainActivity.class),new Intent(context,MyOrderPayWebActivity.class)};
                    aIntents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    aIntents[1].putExtra("url",mUrl);
                    startActivities(aIntents);

                }else if("22".equals(sendMsgType)){//自主课程表
                    // Types 22 and 24 differ only in their target schedule screen; both pass
                    // teamId from the URI.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(HWPushTranslateActivity.this, LoginActivity.class); }else{
                        intents[1]= new Intent(HWPushTranslateActivity.this, CustomScheduleActivity.class);
                    }
                    String teamId=getIntent().getData().getQueryParameter("teamId");
                    intents[1].putExtra("teamId",teamId);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);
                }else if("24".equals(sendMsgType)){//pd课程表
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(HWPushTranslateActivity.this, LoginActivity.class); }else{
                        intents[1]= new Intent(HWPushTranslateActivity.this, PDlogScheduleActivity.class);
                    }
                    String teamId=getIntent().getData().getQueryParameter("teamId");
                    intents[1].putExtra("teamId",teamId);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);
                }else if("32".equals(sendMsgType)){
                    // Type 32 opens the screening welcome page with pageType fixed to
                    // healthRecord.
                    String patientUserId= SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                    String secretKey= SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                    String tokenId= SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                    String patientId= SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                    String mUrl = "https://app.health-portal.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html?"
                            +"tokenId=" + tokenId
                            +"&secretKey=" + secretKey
                            +"&patientId=" + patientId
                            +"&patientUserId=" + patientUserId
                            +"&pageType=healthRecord";
                    Intent[] aIntents={new Intent(context,MainActivity.class),new Intent(context,MyOrderPayWebActivity.class)};
                    aIntents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    aIntents[1].putExtra("url",mUrl);
                    startActivities(aIntents);
                }else if("29".equals(sendMsgType)){
                    // Type 29 opens the doctor message notification screen; the doctor id comes
                    // from the "userId" parameter and the name from "doctorName".
                    String doctorUserId=getIntent().getData().getQueryParameter("userId");
                    String doctorName=getIntent().getData().getQueryParameter("doctorName");
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(HWPushTranslateActivity.this, LoginActivity.class); }else{
                        intents[1]= new Intent(HWPushTranslateActivity.this, DoctorMessageNotificationActivity.class);
                    }
                    intents[1].putExtra("doctorUserId",doctorUserId);
                    intents[1].putExtra("name",doctorName);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);
                }else if("33".equals(sendMsgType)){//风险预测包
                    // Type 33 opens the risk prediction introduction page; the stored user id is
                    // passed as "userId".
                    String patientUserId= SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                    String secretKey= SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                    String tokenId= SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                    String patientId= SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                    String mUrl = "https://app.health-portal.example/stw-web/mobile/health_management/riskProbabilityPrediction/introduction.html?"
                            +"tokenId=" + tokenId
                            +"&secretKey=" + secretKey
                            +"&patientId=" + patientId
                            +"&userId=" + patientUserId;
                    Intent[] aIntents={new Intent(context,MainActivity.class),new Intent(context,MyOrderPayWebActivity.class)};
                    aIntents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    aIntents[1].putExtra("url",mUrl);
                    startActivities(aIntents);
                }else if("00102".equals(sendMsgType)){
                    // Stacks main over main whatever the login state.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );

                    intents[1]= new Intent(HWPushTranslateActivity.this, MainActivity.class);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);
                }else{
                    // Any other sendMsgType value behaves like type 5: main over main when logged
                    // in, login otherwise, carrying teamId.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    if(TextUtils.isEmpty(tokenId)){
                        intents[1]= new Intent(HWPushTranslateActivity.this, LoginActivity.class); }else{
                        intents[1]= new Intent(HWPushTranslateActivity.this, MainActivity.class);
                    }
                    String teamId= getIntent().getData().getQueryParameter("teamId");
                    intents[1].putExtra("teamId",teamId);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);
                }

            }else{
                // With no sendMsgType there is no login check; the target is chosen from action,
                // url and newsId.
                Intent[] intents = new Intent[2];
                intents[0]= new Intent(context, MainActivity.class);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                // A non-empty "url" parameter replaces action, so it takes priority over the
                // "action" parameter.
                String content_a= getIntent().getData().getQueryParameter("url");
                if(!TextUtils.isEmpty(content_a)){
                    action=content_a;
                }
                // Empty action with no newsId opens the main screen with teamId; empty action with
                // a newsId opens the details screen. Any non-empty action also opens the details
                // screen, without teamId.
                if(TextUtils.isEmpty(action)){
                   if(TextUtils.isEmpty(newsId)){
                        intents[1]= new Intent(HWPushTranslateActivity.this, MainActivity.class); }else{
                        intents[1]= new Intent(HWPushTranslateActivity.this, ActivityDetails.class);
                    }
                    String teamId= getIntent().getData().getQueryParameter("teamId");
                    intents[1].putExtra("teamId",teamId);
                }else{
                    intents[1]= new Intent(HWPushTranslateActivity.this, ActivityDetails.class);
                }

                intents[1].putExtra("push", true);
                // newsId wins over action when building uri. Example: action "module=x",
                // propertyId "7", no newsId gives "module=x&propertyId=7"; with newsId "5" the uri
                // is the showNews form ending in newsId=5.
                if(TextUtils.isEmpty(newsId)){
                    if(!TextUtils.isEmpty(propertyId)){
                        intents[1].putExtra("uri", action + "&propertyId=" +propertyId);
                    }else{
                        intents[1].putExtra("uri", action);
                    }
                }else{
                    intents[1].putExtra("uri", "module=stwnews&action=News&method=showNews&newsId=" + newsId);
                }
                intents[1].putExtra("notificationId", id);
                intents[1].putExtra("sendType", sendType);
                intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivities(intents);

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("hwpush","华为推送异常");
            Log.e("hwpush",e.toString());
        }
        // Runs after the try block whether or not it threw, including paths that only started a
        // network request.
        finish();
    }

    /**
     * Asks the server for the team linked to the stored patient id, then opens the message center
     * scoped to that team; on a request error or a null response it opens the message center with
     * an empty teamId.
     */
    public void openTeamCenter(final String doctorId) {
        String secretKey=SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.SecretKey,null);
        String tokenId=SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.TokenId, null);
        String patientId=SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.PatientId, null);
        // The token travels in the request path, while the patient id goes in the JSON body.
        String url ="module=STW&action=Patient&method=getTeamIdByPatientId&token="+tokenId;
        JSONObject parameters = new JSONObject();
        parameters.put("patientId",patientId);
        // Only this request passes the stored secret key; the other two requests pass null.
        ServiceServletProxy.getDefault().request(url, parameters,secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject parameters) {
                handleTeamIdResponse(parameters);
            }

            @Override
            public void error(SystemException e) {
                // Logged through the library's logger with the callback as source, then the same
                // empty-team fallback stack is started.
                com.evvinix.common.Log.error(this, e);
                Intent[] intents = new Intent[2];
                intents[0]= new Intent(context, MainActivity.class);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                intents[1] = new Intent(HWPushTranslateActivity.this, MessageCenterHealthEducationActivity.class);
                intents[1].putExtra("messagecenternew", "messagecenternew");
                intents[1].putExtra("teamId","");
                intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivities(intents);
            }

            // A null response gets the same fallback as a request error, so both paths open the
            // message center.
            public void handleTeamIdResponse(JSONObject data) {
                if(data==null){
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    intents[1] = new Intent(HWPushTranslateActivity.this, MessageCenterHealthEducationActivity.class);
                    intents[1].putExtra("messagecenternew", "messagecenternew");
                    intents[1].putExtra("teamId","");
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);
                }else {
                    // getString returns null when the response lacks "teamId", and that null is
                    // passed on as the extra.
                    String teamId=data.getString("teamId");
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    // On this success path the main-screen intent carries SINGLE_TOP only, without
                    // CLEAR_TOP.
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intents[1] = new Intent(HWPushTranslateActivity.this, MessageCenterHealthEducationActivity.class);
                    intents[1].putExtra("messagecenternew", "messagecenternew");
                    intents[1].putExtra("teamId",teamId);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);
                }
            }

        });
    }

    /**
     * Resolves a reminding id into an assessment record id, then opens the reminder detail page.
     * Session values are read before the request and captured by the callback, so it uses the
     * values from call time.
     */
    public void openHealthAssessmentRemind(final String remindingId) {
        String secretKey=SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.SecretKey, null);
        String tokenId=SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.TokenId, null);
        String patientUserId=SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.UserId,null);
        String patientId=SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.PatientId,null);
        String url ="module=STW&action=HealthAssessmentRec&method=getPatientRemindRecIdByRemindingId&token="+tokenId;
        JSONObject parameters = new JSONObject();
        parameters.put("remindingId",remindingId);
        // The request reply reaches handleRemindResponse; a request error is only logged, and no
        // screen opens on that path.
        ServiceServletProxy.getDefault().request(url, parameters,null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject parameters) {
                handleRemindResponse(parameters);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                Log.e("11111",e.getMessage()+"11111报错");
            }

            public void handleRemindResponse(JSONObject data) {
                Log.e("11111",JSON.toJSONString(data)+"11111");
                // A null response also opens nothing.
                if(data==null){
                    return;
                }
                String recId=data.getString("recId");
                // Normalizes null to "" so the URL ends in "recId=" rather than "recId=null".
                if(TextUtils.isEmpty(recId)){
                    recId="";
                }
                String mUrl ="https://app.health-portal.example/stw-web/mobile/healthPatAssessment/healthAssessmentRemind/healthAssessmentRemindDetail.html?"
                        + "tokenId=" + tokenId
                        + "&secretKey=" + secretKey
                        + "&patientId=" + patientId
                        + "&userId=" + patientUserId
                        + "&recId=" + recId;
                    // The usual two-intent stack, with the reminder detail page loaded in the web
                    // activity.
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    intents[1]= new Intent(context, MyOrderPayWebActivity.class);
                    intents[1].putExtra("url",mUrl);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);
            }

        });
    }

    /**
     * First step of the two-request article path: asks the server for the news server base
     * address, then hands it to openArticleDetail with the article values from the push. A request
     * error goes to the fallback list.
     */
    public void fetchNewsServer(final String articleId, final String recommendType, final String recId) {
        String secretKey = SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.TokenId, null);

        String patientUserId = SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(HWPushTranslateActivity.this).getString(Constants.PatientId, null);
        String url="module=STW&action=System&method=getNewsServer&token="+tokenId;
        // Besides the patient identifiers, the body carries the token, secret key and a service
        // base address under "urlHealder".
        JSONObject parameters = new JSONObject();
        parameters.put("patientId",patientId);
        parameters.put("patientUserId", patientUserId);
        parameters.put("tokenId", tokenId);
        parameters.put("secretKey", secretKey);
        parameters.put("urlHealder",  "https://app.health-portal.example/stw-web/service");
        ServiceServletProxy.getDefault().request(url,parameters,null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                handleNewsServerResponse(data);
            }
            public void handleNewsServerResponse(JSONObject data) {
                // The returned base address becomes the prefix of both the detail request URL and
                // the newsUri extra in openArticleDetail.
                String newsServer = data.getString("newsServer");
                openArticleDetail(newsServer,articleId,recommendType,recId);
            }
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                openArticleFallback();
            }
        });
    }

    /**
     * Shared failure path: main screen under the message center, opened the same way as the "HD"
     * push route.
     */
    private void openArticleFallback() {
        Intent[] intents = new Intent[2];
        intents[0]= new Intent(context, MainActivity.class);
        intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
        intents[1] = new Intent(HWPushTranslateActivity.this, MessageCenterHealthEducationActivity.class);
        intents[1].putExtra("messagecenternew", "messagecenternew");
        intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
        startActivities(intents);
    }
    /**
     * Second step: fetches the article from the news server and opens the library detail screen.
     * recommendType "3" uses the doctor article endpoint, "4" the clinical one, and anything else
     * the hospital one.
     */
    private void openArticleDetail(String newsServer,String articleId,String recommendType,String recId) {
        String mUrl_;
        if ("3".equals(recommendType)) {
            mUrl_ = newsServer + "?module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail&articleId=" + articleId
                    + "&tokenId=" + "YOUR_TOKEN_ID";
        } else if ("4".equals(recommendType)) {
            mUrl_ = newsServer + "?module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail&articleId=" + articleId
                    + "&tokenId=" + "YOUR_TOKEN_ID";
        }else {
            mUrl_ = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + articleId
                    + "&tokenId=" + "YOUR_TOKEN_ID";
        }
        JSONObject parameters = new JSONObject();
        parameters.put("articleId", articleId);
        // Goes through ServletUtil, not ServiceServletProxy: the full URL is requested directly
        // and the raw body comes back as text.
        ServletUtil.request(mUrl_, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response data) {
                try {
                    // Any parse or field error jumps to the catch, which opens the fallback list
                    // instead.
                    JSONObject parseObject = JSON.parseObject(data.getString());
                    String title = parseObject.getString("title");
                    String articleContent = parseObject.getString("articleContent");
                    String publishTime = parseObject.getString("publishTime");
                    String authorName = parseObject.getString("authorName");
                    String fileSize = parseObject.getString("fileSize");
                    String fileExtension = parseObject.getString("fileExtension");
                    String fileName = parseObject.getString("fileName");
                    String fileUri = parseObject.getString("fileUri");
                    String newsUri ;
                    // For types "4" and "3" the screen's newsUri is built locally on the
                    // "...Detail2" methods; for other types it is taken from the response.
                    // Example: type "3", articleId "42" gives
                    // "module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail2&articleId=42".
                    if ("4".equals(recommendType)) {
                        newsUri = "module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail2&articleId=" + articleId;
                    }else if("3".equals(recommendType)){
                        newsUri = "module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail2&articleId=" + articleId;
                    } else {
                        newsUri = parseObject.getString("newsUri");
                    }
                    Intent[] intents = new Intent[2];
                    intents[0]= new Intent(context, MainActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP  );
                    intents[1] = new Intent(HWPushTranslateActivity.this, HospitalLibraryNewsDetailActivity.class);
                    // The news server address is joined to newsUri with '?', so newsUri must hold
                    // only the query part.
                    intents[1].putExtra("newsUri", newsServer + "?" + newsUri);
                    intents[1].putExtra("title", title);
                    intents[1].putExtra("authorName", authorName);
                    intents[1].putExtra("publishTime", publishTime);
                    intents[1].putExtra("articleId",  articleId);
                    intents[1].putExtra("recommendType", recommendType);
                    intents[1].putExtra("fileUri", fileUri);
                    intents[1].putExtra("fileName", fileName);
                    intents[1].putExtra("fileSize", fileSize);
                    // recId is the value matched against the stored patient id in onCreate; it is
                    // "" when nothing matched.
                    intents[1].putExtra("recId", recId);
                    intents[1].putExtra("fileExtension", fileExtension);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivities(intents);

                } catch (Exception e) {
                    e.printStackTrace();
                    openArticleFallback();
                }
            }

            // A failed detail request ends the same way as a failed news-server lookup.
            @Override
            public void error(Exception e) {
                openArticleFallback();
            }

        });

    }

}
