/*
 * Appointment action for the chat input panel, with two modes chosen by the constructor through
 * setType. In type 1, a click asks the server whether a clinic order may be made and, if so, opens
 * the payment web page. In type 2, it asks about combo service orders and either toasts the
 * server's message or shows a dialog that leads to the payment page or the appointment page. Both
 * checks post doctor user id and patient id with the token and secret key from
 * SharedPreferencesUtil. Every page URL embeds credentials, ids and the consultation record id
 * taken from the session customization's PreImageAction, and opens in MyOrderPayWebActivity.
 */
package com.garveria.jsz.savepatient.im.action;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 预约
 */

public class AppointmentAction extends BaseAction {
    /**
     * Doctor user id, sent to the server checks and placed in the page URLs as doctorUserId.
     */
    private final String mDoctorId;
    /**
     * Doctor's IM account, placed in the URLs as doctorAccId and passed as the "doctorAccid"
     * extra.
     */
    private String doctorAccid;

    public AppointmentAction( String DoctorId, String doctorAccid) {
        super(R.drawable.icon_zxltck_mzyy, R.string.appointment);
        this.mDoctorId = DoctorId;
        this.doctorAccid = doctorAccid;
        setType(1);
    }
    /**
     * The int argument does not affect the mode: this constructor sets type 2 whatever value is
     * passed.
     */
    public AppointmentAction(String DoctorId, String doctorAccid, int type) {
        super(R.drawable.icon_zxltck_mzyy, R.string.appointment);
        this.mDoctorId = DoctorId;
        this.doctorAccid = doctorAccid;
        setType(2);
    }

    @Override
    public void onClick() {

        // The first constructor gives type 1, so judgeClinicOrderStatus runs. The second gives
        // type 2, so judgeForComboServiceOrder runs.
        if (getType() <= 1)
            judgeClinicOrderStatus();
        else
            judgeForComboServiceOrder();
    }

    private void judgeClinicOrderStatus() {
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, "");
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, "");
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, "");

        String url = "module=STW&action=ClinicAppointmentOrder&method=judgeClinicOrderStatus&token=" + tokenId;
        JSONObject param = new JSONObject();

        param.put("doctorUserId", mDoctorId);
        param.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }

                String flag = result.getString("flag");
                String message = result.getString("message");

                // A flag of "true" opens the payment page. Otherwise a non-empty message is
                // toasted, and an empty one leaves the click silent.
                if ("true".equals(flag)) {

                    String patientAccid=NimUIKitImpl.getAccount();
                    //获得就诊人问诊会话ID
                    String consultationRecId="";
                    // The "customization" extra is dereferenced directly, so the hosting activity
                    // must carry it. The loop keeps the record id of the last PreImageAction
                    // found, and leaves "" when there is none.
                    SessionCustomization customization= (SessionCustomization) getActivity().getIntent().getSerializableExtra("customization");
                    for (int i=0;i<customization.actions.size();i++) {
                        if (customization.actions.get(i) instanceof PreImageAction) {
                            consultationRecId = ((PreImageAction) customization.actions.get(i)).getmRecId();
                        }
                    }
                    String patientUserId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);
                    // This path takes token and secret key from MyApplication's login info rather
                    // than from preferences. All values are concatenated without URL encoding.
                    String url = "https://app.example/stw-web/mobile/appointmentPay/pay.html?" +
                            "tokenId=" + MyApplication.getLoginInfo().getTokenId()  +
                            "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() +
                            "&consultationRecId=" + consultationRecId +
                            "&patientId="+ MyApplication.getLoginInfo().getPatientId()+
                            "&patientUserId="+ patientUserId+
                            "&doctorUserId="+ mDoctorId+
                            "&doctorAccId="+ doctorAccid +
                            "&patientAccId="+ patientAccid;
                    // Besides the url, both chat accounts go along as separate extras for the web
                    // activity.
                    Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);

                    intent.putExtra("patientAccid", patientAccid);
                    intent.putExtra("doctorAccid", doctorAccid);
                    getActivity().startActivity(intent);
                } else if (!TextUtils.isEmpty(message)){
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // After logging, the user gets a generic retry toast.
                Toast.makeText(getActivity(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void judgeForComboServiceOrder() {
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, "");
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, "");
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, "");

        String url = "module=STW&action=ClinicAppointmentOrder&method=judgeForComboServiceOrder&token=" + tokenId;
        JSONObject param = new JSONObject();

        param.put("doctorUserId", mDoctorId);
        param.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                // The full response is written to the Android log under the tag "appointment".
                android.util.Log.e("appointment",result.toJSONString());
                String type = result.getString("type");
                String message = result.getString("message");
                // A type of "1" means only a message is shown. Any other value, including a
                // missing type, opens the dialog.
                if ("1".equals(type)) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }else{
                    showDialog(result);
                }
            }

            @Override
            public void error(SystemException e) {
                // Failures are logged and the user is told the request did not go through.
                android.util.Log.e("appointment",e.toString());
                Toast.makeText(getActivity(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The confirm button dispatches on the response's type again. "2" opens the payment page and
     * "3" opens the appointment page. Any other type, for example "4", just closes the dialog.
     */
    public void showDialog(JSONObject result) {
        final QiutSelfDialog dialog = new QiutSelfDialog(getActivity());
        final String type=result.getString("type");
        String message=result.getString("message");
        dialog.isCenter(false);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setYesOnclickListener("去预约", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog is dismissed before navigating, so it does not stay over the launched
                // page.
                dialog.dismiss();
                if ("2".equals(type)) {
                    gotoAppointment();
                    return;
                }
                if ("3".equals(type)) {
                    gotoAppointment2();
                return;
                }

            }
        });
        dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Opens the payment page with the same query fields as the clinic path, but reads token,
     * secret key and patient id from preferences.
     */
    public  void gotoAppointment(){
        String patientAccid=NimUIKitImpl.getAccount();
        //获得就诊人问诊会话ID
        String consultationRecId="";
        SessionCustomization customization= (SessionCustomization) getActivity().getIntent().getSerializableExtra("customization");
        for (int i=0;i<customization.actions.size();i++) {
            if (customization.actions.get(i) instanceof PreImageAction) {
                consultationRecId = ((PreImageAction) customization.actions.get(i)).getmRecId();
            }
        }
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, "");
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, "");
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, "");
        // patientUserId defaults to null, which the concatenation turns into the text "null".
        String patientUserId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);
        String url = "https://app.example/stw-web/mobile/appointmentPay/pay.html?" +
                "tokenId=" + tokenId  +
                "&secretKey=" + secretKey +
                "&patientId="+ patientId+
                "&consultationRecId=" +consultationRecId  +
                "&patientUserId="+ patientUserId+
                "&doctorUserId="+ mDoctorId+
                "&doctorAccId="+ doctorAccid +
                "&patientAccId="+ patientAccid;
        Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
        intent.putExtra("url", url);

        intent.putExtra("patientAccid", patientAccid);
        intent.putExtra("doctorAccid", doctorAccid);
        getActivity().startActivity(intent);
    }

    /**
     * Builds the same query as gotoAppointment but targets the appointment page instead of the
     * payment page.
     */
    public  void gotoAppointment2(){
        String patientAccid=NimUIKitImpl.getAccount();
        //获得就诊人问诊会话ID
        String consultationRecId="";
        SessionCustomization customization= (SessionCustomization) getActivity().getIntent().getSerializableExtra("customization");
        for (int i=0;i<customization.actions.size();i++) {
            if (customization.actions.get(i) instanceof PreImageAction) {
                consultationRecId = ((PreImageAction) customization.actions.get(i)).getmRecId();
            }
        }
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, "");
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, "");
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, "");
        String patientUserId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);
        String url = "https://app.example/stw-web/mobile/stw_new_patient/appointment/appointment.html?" +
                "tokenId=" + tokenId  +
                "&secretKey=" + secretKey +
                "&patientId="+ patientId+
                "&consultationRecId=" +consultationRecId  +
                "&patientUserId="+ patientUserId+
                "&doctorUserId="+ mDoctorId+
                "&doctorAccId="+ doctorAccid +
                "&patientAccId="+ patientAccid;
        // The appointment page also opens in MyOrderPayWebActivity, with the same account extras
        // as the payment page.
        Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
        intent.putExtra("url", url);

        intent.putExtra("patientAccid", patientAccid);
        intent.putExtra("doctorAccid", doctorAccid);
        getActivity().startActivity(intent);
    }
}
