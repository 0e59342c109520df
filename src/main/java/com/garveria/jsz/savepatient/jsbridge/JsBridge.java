/*
 * Links a WebView page to the native app in both directions. The page calls the methods marked
 * @JavascriptInterface. Most of them build an Intent from their string arguments, plus login
 * values from shared preferences or the application's login info, and start a native or web screen
 * on the host activity. Native code calls the invoke methods to run named functions inside the
 * page. The doctor entry point first asks the server for the patient's state, then opens one of
 * four screens from the callback, and after opening a chat it sends a second request to mark that
 * consultation read.
 */
package com.garveria.jsz.savepatient.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.AddNewMedicalHistoryActivity;
import com.garveria.jsz.savepatient.activity.BloodIdentifyResultWatchActivity;
import com.garveria.jsz.savepatient.activity.BloodTestActivity;
import com.garveria.jsz.savepatient.activity.DeleteFoodHistoryRecordActivity;
import com.garveria.jsz.savepatient.activity.DeleteMeasureRecord;
import com.garveria.jsz.savepatient.activity.DeleteSaltRecordActivity;
import com.garveria.jsz.savepatient.activity.DoctorMessageNotificationActivity;
import com.garveria.jsz.savepatient.activity.EatFoodHistory;
import com.garveria.jsz.savepatient.activity.FoodEvaluateActivity;
import com.garveria.jsz.savepatient.activity.FoodSettingActivity;
import com.garveria.jsz.savepatient.activity.HealthAssessSelectActivity;
import com.garveria.jsz.savepatient.activity.HealthHistoryActivity;
import com.garveria.jsz.savepatient.activity.InspectAddImageActivity;
import com.garveria.jsz.savepatient.activity.InspectImageActivity;
import com.garveria.jsz.savepatient.activity.InspectImageWatchActivity;
import com.garveria.jsz.savepatient.activity.InspectionClassificationActivity;
import com.garveria.jsz.savepatient.activity.InspectionHistoryActivity;
import com.garveria.jsz.savepatient.activity.MedicationsActivity;
import com.garveria.jsz.savepatient.activity.PDlogScheduleActivity;
import com.garveria.jsz.savepatient.activity.PrescriptionAddImageActivity;
import com.garveria.jsz.savepatient.activity.UpdateMedicalHistoryActivity;
import com.garveria.jsz.savepatient.activity.UseMedicineRecordActivity;
import com.garveria.jsz.savepatient.activity.UseMedicineTargetActivity;
import com.garveria.jsz.savepatient.activity.WebViewNewActivity;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.entity.TodoAndDone;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
import com.garveria.jsz.savepatient.im.action.ImagePatientAction;
import com.garveria.jsz.savepatient.im.action.PreImageAction;
import com.garveria.jsz.savepatient.im.imutils.StickerAttachment;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.ThreeTypeRecordsWebActivity;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;

public class JsBridge {

    /**
     * Used only by the invoke methods, which run script in whatever page is loaded at the time.
     */
    private WebView webView;
    /**
     * Serves as the Intent context and the preferences context, and is the target of every
     * startActivity, startActivityForResult and finish call.
     */
    private Activity activity;
    /**
     * Both references are kept for the bridge's whole lifetime, so one instance serves one page
     * inside one activity.
     */
    public JsBridge(WebView webView, Activity activity)
    {
        this.webView=webView;
        this.activity=activity;
    }

    @JavascriptInterface
    public void javaFunction(){
        // WebView calls JavaScript interface methods on its own background thread, not the main
        // thread, so finishing the activity is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });

      }
    /**
     * Each invoke method loads a javascript: URL that calls a global function by name, so the
     * loaded page must define that function. WebView expects loadUrl on the main thread, so call
     * these from there. String.format has no format specifiers here and returns its text
     * unchanged.
     */
    public  void    invokeSave(){  webView.loadUrl(String.format("javascript:save()"));}
    public  void    invokeReturnPage(){  webView.loadUrl(String.format("javascript:returnPage()"));}
    public  void    invokeValidateDate(){  webView.loadUrl(String.format("javascript:validateDate()"));}
    public  void    invokeHealthPG(){  webView.loadUrl(String.format("javascript:healthPG()"));}
    /**
     * Every argument is escaped before it goes inside a single-quoted literal, so a quote,
     * backslash or line break in a value cannot end the literal early. For example, a name O'Brien
     * reaches the script as O\'Brien. A null argument arrives as the text null.
     */
    public  void    invokeVoiceLoad(String patientName,String patientId,String hdRecId,
                                    String recId,String pdName,
                                    String pdId,String patientPhoneNum,String isShowRecord){  webView.loadUrl(String.format("%s", "javascript:voiceLoad('"+escapeJs(patientName)+"','"+escapeJs(patientId)+"','"+escapeJs(hdRecId)+
            "','"+escapeJs(recId)+"','"+escapeJs(pdName)+"','"+escapeJs(pdId)+"','"+escapeJs(patientPhoneNum)+"','"+escapeJs(isShowRecord)+"')"));}

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value){
        // Backslashes are doubled first, so the backslashes added afterwards for quotes and line
        // breaks are not doubled again. For example, a\'b becomes a\\\'b. String.valueOf turns a
        // null value into the four-letter text null instead of throwing.
        return String.valueOf(value).replace("\\","\\\\").replace("'","\\'")
                .replace("\n","\\n").replace("\r","\\r");
    }




    @JavascriptInterface
    public void save(){//退出
             // Runs on the JavaScript interface thread and finishes the host activity directly,
             // without the post that javaFunction uses.
             activity.finish();
    }

    @JavascriptInterface
    public void startActivity(){
        //病历
          Intent intent=new Intent(activity, WebViewWatchActivity.class);
        // Reads the secret key, patient id and token from preferences on every call. A missing
        // value is null, and string concatenation writes it into the query as the text null.
        String    secretKey = SharedPreferencesUtil.getInstance(activity).getString (Constants.SecretKey, null);
        String    patientId = SharedPreferencesUtil.getInstance(activity).getString (Constants.PatientId, null);
         intent.putExtra("url", "https://app.patientcare.example/stw-web/mobile/medicalrecords/medical_rec_patient.jsp?tokenId=" + SharedPreferencesUtil.getInstance(activity).getString (Constants.TokenId, null) + "&secretKey=" +secretKey
                                + "&patientId=" + patientId);
         // The title and type extras go to the web screen along with the URL.
         intent.putExtra("titleName","病历记录");
        intent.putExtra("type","medical");
                activity.startActivity(intent);
    }
    @JavascriptInterface
    public void startPDlog(){
        Intent intent = new Intent(activity, PDlogScheduleActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startUseMedicineRecord(){
        Intent intent=new Intent(activity,UseMedicineRecordActivity.class);
        // The extra's value repeats its key, so it acts as a marker that the receiving screen can
        // test for presence.
        intent.putExtra("startrec","startrec");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startUseMedicineTargetActivity(){
        Intent intent=new Intent(activity, UseMedicineTargetActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void  startFoodRecord(){
        //饮食记录
        Intent intent=new Intent(activity, HealthManagerWebActivity.class);
        // Same lookup as the medical-record entry, but it opens HealthManagerWebActivity and sets
        // no title extra.
        String    secretKey = SharedPreferencesUtil.getInstance(activity).getString (Constants.SecretKey, null);
        String    patientId = SharedPreferencesUtil.getInstance(activity).getString (Constants.PatientId, null);
        intent.putExtra("url", "https://app.patientcare.example/stw-web/mobile/foodrecord/foodrecord.html?tokenId=" + SharedPreferencesUtil.getInstance(activity).getString (Constants.TokenId, null) + "&secretKey=" +secretKey
                + "&patientId=" + patientId);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void  startFoodSettingActivity(){
        Intent intent=new Intent(activity, FoodSettingActivity.class);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void  startFoodEvaluateActivity(){
        Intent intent = new Intent(activity, FoodEvaluateActivity.class);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void StartScreening(){ //慢性肾病筛检
        // All four values are read fresh from preferences. Each missing one shows up as null in
        // the screening query, which passes the user id as patientUserId.
        String    patientId = SharedPreferencesUtil.getInstance(activity).getString (Constants.PatientId, null);
        String    secretKey= SharedPreferencesUtil.getInstance(activity).getString (Constants.SecretKey, null);
        String tokenId=SharedPreferencesUtil.getInstance(activity).getString (Constants.TokenId, null);
        String userId=SharedPreferencesUtil.getInstance(activity).getString (Constants.UserId, null);
        Intent intent=new Intent(activity, WebViewWatchActivity.class);
        intent.putExtra("url","https://app.patientcare.example/stw-web/mobile/nephroticScreening/wisdomScreening/wisdomScreening.html?patientUserId="+userId+"&patientId="+patientId+"&tokenId="+tokenId+"&secretKey="+secretKey);
        activity.startActivity(intent);

    }
    @JavascriptInterface
    public void  startFoodDeatilActivity(String unit,String foodRecId,String foodId,String foodName,String applicableLevel,String eatQuantity){
        Intent intent=null;
        // The constant-first equals accepts a null food name. Only the exact name 盐 opens the salt
        // record screen. Every other name, null included, opens the general food record screen.
        // Both screens receive the same six extras.
        if("盐".equals(foodName)){
            intent=new Intent(activity, DeleteSaltRecordActivity.class);
        } else {
             intent=new Intent(activity, DeleteFoodHistoryRecordActivity.class);
        }
        intent.putExtra("unit",unit);
        intent.putExtra("foodRecId",foodRecId);
        intent.putExtra("foodId",foodId);
        intent.putExtra("foodName",foodName);
        intent.putExtra("applicableLevel",applicableLevel);
        intent.putExtra("eatQuantity",eatQuantity);
        activity.startActivity(intent);

    }
    @JavascriptInterface
    public void  startAddFoodActivity(String mealType,String eatDate){

        Intent   intent=new Intent(activity, EatFoodHistory.class);
          // mealType codes 0 to 3 each set a display label and an eatTime code. The codes go 0→1,
          // 1→2, 2→3, and 3→9. For example, mealType 1 gives 午餐 with eatTime 2. Any other value,
          // null included, sets neither extra, but the screen still opens with eatDate.
          if("0".equals(mealType)){
              intent.putExtra("eatfoodTiime","早餐");
              intent.putExtra("eatTime","1");
          }else if("1".equals(mealType)){
              intent.putExtra("eatfoodTiime","午餐");
              intent.putExtra("eatTime","2");
          }else if("2".equals(mealType)){
              intent.putExtra("eatfoodTiime","晚餐");
              intent.putExtra("eatTime","3");
          }else if("3".equals(mealType)){
              intent.putExtra("eatfoodTiime","加餐");
              intent.putExtra("eatTime","9");
          }
          intent.putExtra("eatDate",eatDate);
            activity.startActivity(intent);
    }
    @JavascriptInterface
    public void startHealthHistory(){
        Intent intent=new Intent(activity, HealthHistoryActivity.class);
        intent.putExtra("healthmanager","healthmanager");
        // Started for a result under request code 10086, so the host activity's onActivityResult
        // sees the outcome under that code.
        activity.startActivityForResult(intent,10086);
    }

    @JavascriptInterface
    public void startInspectionClassification(){
        Intent intent=new Intent(activity, InspectionClassificationActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startInspectionClassification(String type,String categoryCode){
      // Type 1 opens the blood test entry. For any other type the category decides: jc opens the
      // inspection image screen, and any other code, null included, opens the add-image screen.
      // Both paths carry the Add marker and the category code.
      if("1".equals(type)){
          Intent intent=new Intent(activity, BloodTestActivity.class);
          intent.putExtra("Add","add");
          intent.putExtra("categoryCode",categoryCode);
          activity.startActivity(intent);
      }else{
          Intent intent=null;
          if("jc".equals(categoryCode)){
              intent=new Intent(activity, InspectImageActivity.class);
          }else {
              intent=new Intent(activity, InspectAddImageActivity.class);
          }
          intent.putExtra("Add","add");
          intent.putExtra("categoryCode",categoryCode);
          activity.startActivity(intent);
      }
    }

    @JavascriptInterface
    public void startAddOutpatient(){
        Intent intent=new Intent(activity, AddNewMedicalHistoryActivity.class);
        intent.putExtra("Add","add");
        // Type 1 here and type 2 in the hospitalization variant select which kind of record the
        // shared add screen creates. The HealthManager extra marks entry from health management.
        intent.putExtra("type","1");
        //标识从健康管理进入的病历模块
        intent.putExtra("HealthManager","HealthManager");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startAddHospitalization(){
        Intent intent=new Intent(activity, AddNewMedicalHistoryActivity.class);
        intent.putExtra("Add","add");
        intent.putExtra("type","2");
        //标识从健康管理进入的病历模块
        intent.putExtra("HealthManager","HealthManager");
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void startPrescriptionAddImage( ){
        Intent intent=new Intent(activity, PrescriptionAddImageActivity.class);
        // The no-argument form sends only the Add marker. The three-argument form below sends a
        // record id, time and hospital instead.
        intent.putExtra("Add","add");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startHealthAssesssWebActivity(String title,String name,String type,String questionType,String recId){
        // Records a behaviour event with this fixed code before opening the screen. All three
        // overloads log the same code.
        BehavioralRecordUtil.doforwardFriends(activity,"02150203");
        Intent intent=new Intent(activity, HealthAssessSelectActivity.class);
        // When name is exactly 睡眠质量评估, title and name go to their matching extras. For any other
        // name the two are swapped. For example, title A with name B gives extras title=B and
        // name=A.
        if(TextUtils.equals(name,"睡眠质量评估")){
            intent.putExtra("title",title);
            intent.putExtra("name",name);
        }else{
            intent.putExtra("title",name);
            intent.putExtra("name",title);
        }
        intent.putExtra("type",type);
        intent.putExtra("questionType",questionType);
        intent.putExtra("recId",recId);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void startHealthAssesssWebActivity(String title,String name,String type,String questionType){
        BehavioralRecordUtil.doforwardFriends(activity,"02150203");
        Intent intent=new Intent(activity, HealthAssessSelectActivity.class);
        if(TextUtils.equals(name,"睡眠质量评估")){
            intent.putExtra("title",title);
            intent.putExtra("name",name);
        }else{
            intent.putExtra("title",name);
            intent.putExtra("name",title);
        }
        intent.putExtra("type",type);
        intent.putExtra("questionType",questionType);
        activity.startActivity(intent);
    }


    @JavascriptInterface
    public void startHealthAssesssWebActivity(String title,String name){
        BehavioralRecordUtil.doforwardFriends(activity,"02150203");
        Intent intent=new Intent(activity, HealthAssessSelectActivity.class);
        if(TextUtils.equals(name,"睡眠质量评估")){
            intent.putExtra("title",title);
            intent.putExtra("name",name);
        }else{
            intent.putExtra("title",name);
            intent.putExtra("name",title);
        }
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void startInspection(String objectDataRecId,String hospitalName,String type,String checkDate,String categoryCode,String content){

        // Type 1 always opens the inspection history screen without content. Other types choose by
        // category: jc opens the image viewer, and any other code opens the history screen. Both
        // of those also carry the content extra.
        if("1".equals(type)){
            Intent intent=new Intent(activity, InspectionHistoryActivity.class);
            intent.putExtra("objectDataRecId",objectDataRecId);
            intent.putExtra("hospitalName",hospitalName);
            intent.putExtra("type",type);
            intent.putExtra("checkDate",checkDate);
            intent.putExtra("categoryCode",categoryCode);
            activity.startActivity(intent);
        }else{
            Intent intent=null;
            if(categoryCode.equals("jc")){
                intent=new Intent(activity, InspectImageWatchActivity.class);
            }else {
                intent=new Intent(activity, InspectionHistoryActivity.class);
            }

            intent.putExtra("objectDataRecId",objectDataRecId);
            intent.putExtra("hospitalName",hospitalName);
            intent.putExtra("type",type);
            intent.putExtra("checkDate",checkDate);
            intent.putExtra("categoryCode",categoryCode);
            intent.putExtra("content",content);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void startIdentify(String objectDataRecId,String hospitalName,String checkDate,String categoryCode){
        Intent intent=new Intent(activity, BloodIdentifyResultWatchActivity.class);
        intent.putExtra("objectDataRecId",objectDataRecId);
        intent.putExtra("hospitalName",hospitalName);
        intent.putExtra("checkDate",checkDate);
        intent.putExtra("categoryCode",categoryCode);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void startMedicalHistory(String json){
        Logger.json("-----------------"+json+"JSON.toJSONString(jsonObject)");
        // The argument must be a JSON object. medicalRecId is passed on even when absent, as a
        // null extra. diagnosisOther is added only when it is non-empty. The webstart extra marks
        // entry from the web page.
        JSONObject jsonObject=JSON.parseObject(json);
        Logger.json("-----------------"+JSON.toJSONString(jsonObject));
        String medicalRecId=jsonObject.getString("medicalRecId");
        String diagnosisOther=jsonObject.getString("diagnosisOther");
        Intent intent=new Intent(activity, UpdateMedicalHistoryActivity.class);
        intent.putExtra("medicalRecId",medicalRecId);
        intent.putExtra("webstart","webstart");
        if(!TextUtils.isEmpty(diagnosisOther)){
            intent.putExtra("diagnosisOther",diagnosisOther);
        }
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void startPrescriptionAddImage(String recId,String time,String hospitalName){
        Intent intent=new Intent(activity, PrescriptionAddImageActivity.class);
        intent.putExtra("recId",recId);
        intent.putExtra("time",time);
        intent.putExtra("hospitalName",hospitalName);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void startMeasureHistory(){
    }

    @JavascriptInterface
    public void startDiseaseInformation(  ){
        Intent intent=new Intent(activity, ThreeTypeRecordsWebActivity.class);
        // Opens the shared records web screen with type 3 as its selector.
        intent.putExtra("type","3");
        activity.startActivity(intent);
    }
@JavascriptInterface
    public  void  startUpMeasureRecordActivity(String measureRecId, String measureTime ,String planName,
                                               String measureItemCode, String unit,String firstValue,String secondValue){
        Intent intent=new Intent(activity, DeleteMeasureRecord.class);
        intent.putExtra("MeasureRecId", measureRecId);
        intent.putExtra("MeasureTime", measureTime);
        intent.putExtra("measureplanname", planName);
        intent.putExtra("measureItemCode", measureItemCode);
        intent.putExtra("unit", unit);
        // For blood_presure the two values are stored crosswise: firstValue goes to MeasureValue2
        // and secondValue to MeasureValue. Other items keep the order. For example, 120 and 80
        // give MeasureValue 80 and MeasureValue2 120.
        if("blood_presure".equals(measureItemCode)){
            intent.putExtra("MeasureValue2",firstValue);
            intent.putExtra("MeasureValue",secondValue);
        }else {
            intent.putExtra("MeasureValue",firstValue);
            intent.putExtra("MeasureValue2",secondValue);
        }
        activity.startActivity(intent);
}

    @JavascriptInterface
    public void  startMedicineManager(){
        Intent intent=new Intent(activity,WebViewWatchActivity.class);
        // Unlike the preference-based pages, this URL takes token, secret key and ids from the
        // application's login info. It adds the device type, device id and current time from
        // utility classes, and clientIp is fixed at 1.
        intent.putExtra("url","https://app.patientcare.example/stw-web/mobile/stw_new_patient/my/medicineInfo/medicineRepertory/medicineRepertoryNew.html?tokenId="
                +MyApplication.getLoginInfo().getTokenId()+"&secretKey="
                +MyApplication.getLoginInfo().getSecretKey()+"&patientUserId="+MyApplication.getLoginInfo().getPatientUserId()+"&clientIp=1&patientId="
                +MyApplication.getLoginInfo().getPatientId()+"&clientType="+ DeviceInfo.getDeviceType()+"&deviceId="+ DeviceInfo.getDeviceId(activity)
                +"&time="+ DataUtils.getCurrentTimeEmpty());
        intent.putExtra("titleName","药品库存管理");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void  startMedicineSetting(){
        Intent intent=new Intent(activity, UseMedicineTargetActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public  void  startMedicineSetting(String json,String which,String doseDate){

        JSONObject jsonObject=JSON.parseObject(json);
        JSONArray jsonArray=jsonObject.getJSONArray("medicineList");
        ArrayList<TodoAndDone> list= (ArrayList<TodoAndDone>) JSONArray.parseArray(jsonArray.toJSONString(),TodoAndDone.class);
        Intent   intent=new Intent(activity, MedicationsActivity.class);
        intent.putExtra("TodoAndDone", list);
                intent.putExtra("doseDate",doseDate);
                try{
                    // which is optional. Null or empty leaves the extra out, and a non-numeric
                    // value is caught and printed, so the screen still opens without it. doseDate
                    // is sent under both doseDate and whichDate.
                    if(!TextUtils.isEmpty(which)){
                        intent.putExtra("which",Integer.parseInt(which));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                intent.putExtra("whichDate",doseDate);
                activity.startActivity(intent);
    }

    @JavascriptInterface
    public void  startMyDoctorActivity(){
        // Passes empty strings rather than null, so the notice screen and team page receive empty
        // review id and date values.
        openDoctorConsultation("","");


    }
    @JavascriptInterface
    public void  startMyDoctorActivity(String pdReviewRecId,String pdDate){
openDoctorConsultation(pdReviewRecId,pdDate);
    }
    @JavascriptInterface
    public void  startSmart(){
        Intent intent=new Intent(activity, WebViewNewActivity.class);
        // Opens a fixed address with no login values appended.
        intent.putExtra("url", "http://203.0.113.1:5005/");
        activity.startActivity(intent);

    }

    /**
     * Called from both startMyDoctorActivity overloads. The four login values and both parameters
     * are captured by the callback, which does all the navigation. If the request fails, the error
     * handler only logs, so nothing opens.
     */
    public  void  openDoctorConsultation(String pdReviewRecId,String pdDate){
        String patientId= SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId,null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        //连接服务器
        String    methodurl = "module=STW&action=HealthAssessmentRec&method=judgePatientState&token=" + tokenId;
        JSONObject requestparam = new JSONObject();
        requestparam.put("patientId", patientId);
        // The request names the module, action and method in the query string along with the
        // token. The body carries only patientId, and the secret key goes to the proxy as a
        // separate argument.
        ServiceServletProxy.getDefault().request(methodurl, requestparam, secretKey, new ServiceServletProxy.Callback()
        {
            @Override
            public void success(Object reseponseresult)
            {
                handleResponse((JSONObject)reseponseresult);
            }

            public void handleResponse(JSONObject reseponseresult)
            {
                // A null response ends handling without navigation.
                if (reseponseresult == null){
                    return;
                }

              String info= reseponseresult.getString("msg");
              String state=reseponseresult.getString("state");
                // The info object is read before the state check and is used by states 1, 2 and 3.
                JSONObject jsonObject=reseponseresult.getJSONObject("info");
                // State 1 opens a chat with the doctor's accid. A packageFlag of the exact text
                // true passes "1" as the fifth argument, and anything else passes null. Once the
                // chat starts, the order id is marked read on the server.
                if("1".equals(state)){

                    String doctorUserId=jsonObject.getString("doctorUserId");
                    String packageFlag=jsonObject.getString("packageFlag");
                    String orderId=jsonObject.getString("orderId");
                    String accid=jsonObject.getString("accid");
                    if("true".equals(packageFlag)){
                        P2PMessagePatientActivity.start(activity, accid, buildSessionCustomization(orderId, doctorUserId), null,"1",doctorUserId);
                    }else {
                        P2PMessagePatientActivity.start(activity, accid, buildSessionCustomization(orderId, doctorUserId), null, null,doctorUserId);
                    }
                    markConsultationRead(orderId);

                }else if("2".equals(state)){
                    // State 2 opens the doctor message notice, passing the doctor id and name from
                    // the response and the review id and date given to this method.
                    String doctorUserId=jsonObject.getString("doctorUserId");
                    String doctorName=jsonObject.getString("doctorName");
                    Intent intent = new Intent(activity, DoctorMessageNotificationActivity.class);
                    intent.putExtra("doctorUserId",doctorUserId);
                    intent.putExtra("name",doctorName);
                    intent.putExtra("pdReviewRecId",pdReviewRecId);
                    intent.putExtra("pdDate",pdDate);
                    activity.startActivity(intent);
                }else  if("3".equals(state)){

                    //团队
                        String doctorUserId=jsonObject.getString("doctorUserId");
                    // State 3 builds the team message page from the team id and doctor id in the
                    // response, plus the login values and review fields captured from the
                    // enclosing method.
                    String teamId=jsonObject.getString("teamId");
                    String    url ="https://app.patientcare.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?"+ "&doctorUserId="
                            + doctorUserId +"&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId
                            + "&patientUserId=" +userId +"&teamId="+teamId+"&pageType=team&pdReviewRecId="+pdReviewRecId+"&pdDate="+pdDate;
                    Intent  intent =new Intent(activity, MyOrderPayWebActivity.class);
                    intent.putExtra("url",url);
                    activity.startActivity(intent);

                }else {
                    //没有医生了,请改医生
                    Intent intent=new Intent(activity, MyOrderPayWebActivity.class);
                    // Any other state, null included, opens the doctor search page with the
                    // hospital and region filters left empty.
                    intent.putExtra("url","https://app.patientcare.example/stw-web/mobile/stw_new_patient/searchDoctor/searchDoctor.html?patientId="
                            + patientId+"&patientUserId="+userId+"&masterswitcFlag=false&hospitalCode=&hospitalText=&regionCode=&areaText=&secretKey="+secretKey+"&tokenId="+tokenId);
                    activity.startActivity(intent);

                }
            }
            @Override
            public void error(SystemException systemException)
            {
                // Errors are only logged and nothing is shown to the user.
                Log.error(this, systemException);
            }
        });

    }
        /**
         * 标记该会诊信息已读
         * consultationRecId 会诊记录ID
         */
        public  void  markConsultationRead(String consultationRecId) {
            // Token, patient id and secret key come from the application's login info here, not
            // from preferences as in openDoctorConsultation.
            String methodurl = "module=STW&action=ConsultationOrder&method=updateReadState&token=" + MyApplication.getLoginInfo().getTokenId();
            JSONObject requestparam = new JSONObject();
            requestparam.put("patientId", MyApplication.getLoginInfo().getPatientId());
            requestparam.put("consultationRecId", consultationRecId);
            ServiceServletProxy.getDefault().request(methodurl, requestparam, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {
                @Override
                public void success(Object reseponseresult) {
                    handleResponse((JSONObject) reseponseresult);
                }

                @Override
                public void error(SystemException systemException) {
                    Log.error(this, systemException);
                }

                // The response is only null-checked. Its content is not read, and the UI does not
                // change whether the call succeeds or fails.
                public void handleResponse(JSONObject reseponseresult) {
                    if (reseponseresult == null) {
                        return;
                    }

                }


            });
        }

    /**
     * Builds the chat screen's customization from the order and doctor ids. The ids are used only
     * by the optional PreImageAction. The same static builder serves both packageFlag branches.
     */
    private static SessionCustomization buildSessionCustomization(String orderId,String doctorUserId) {
        SessionCustomization customization = new SessionCustomization() {

            @Override

            public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
                // Only request code 4 with RESULT_OK is handled. The chat activity finishes only
                // when the reason is RESULT_EXTRA_REASON_CREATE and RESULET_EXTRA_DATA is
                // non-empty. These key spellings must match whatever screen sets the result.
                if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                    String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                    if (reason == null) {
                        return;
                    }
                    if (reason.equals("RESULT_EXTRA_REASON_CREATE")) {
                        final String message = data.getStringExtra("RESULET_EXTRA_DATA");
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                        activity.finish();
                    }
                }
            }

            @Override

            public MsgAttachment createStickerAttachment(String category, String item) {
                // Stickers are sent as StickerAttachment built from the chosen category and item.
                return new StickerAttachment(category, item);
            }

            @Override

            /**

             * 可以根据这条消息的具体内容决定是否发送这条消息

             */

            public boolean isAllowSendMessage(final IMMessage message) {
                // Every message passes this check, so no message is blocked here.
                return true;
            }

        };

        // 定制plus区域

        ArrayList<BaseAction> actions = new ArrayList<>();

            // The image action is always the first entry in the plus area list.
            actions.add(new ImagePatientAction());

        // PreImageAction is added after the image action, and only when the needopenshop flag is
        // set. It receives the order id and doctor id.
        if (Constants.needopenshop){

            actions.add(new PreImageAction(orderId,doctorUserId));

        }

        customization.actions = actions;

        // 定制 sticker

        customization.withSticker = true;

        // 定制消息入口按钮

        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();

        SessionCustomization.OptionsButton DietaryRecords = new SessionCustomization.OptionsButton() {




            @Override
            public void onClick(Context context, View view, String sessionId) {

            }
        };

        // Only the icon is set on this button; its click handler has an empty body.
        DietaryRecords.iconId = R.drawable.nim_ic_messge_history;
        buttons.add(DietaryRecords);


        // The options list holds exactly this one button.
        customization.buttons = buttons;

        return customization;

    }

}
