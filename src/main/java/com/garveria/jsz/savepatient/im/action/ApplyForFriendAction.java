/*
 * Input-panel action that links the patient with a doctor through two chained server requests. The
 * click checks connectivity first. addDoctorPatientApplication2 then posts an application and,
 * only when retCode is "0", hands the returned applicationId to sendMessageOfRelateDoctor, which
 * posts a second request carrying both chat accounts and both names. Both requests read the token
 * and secret key from SharedPreferencesUtil and take doctor data from the hosting activity's
 * intent extras "doctorUserId", "orderId" and "account", so the activity must be started with
 * them. Transport errors are only logged, while server-reported errors appear as toasts.
 */
package com.garveria.jsz.savepatient.im.action;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 关联医生
 */

public class ApplyForFriendAction extends BaseAction {
    public ApplyForFriendAction() {
        super(R.drawable.icon_liaotian_glys, R.string.relate_doctor);
    }

    @Override
    public void onClick() {
        // Connectivity is checked before any request, so an offline click produces only a toast
        // and no callback runs.
        if (NetworkUtil.isNetAvailable(getActivity())) {
            addDoctorPatientApplication2();
        } else {
            Toast.makeText(getActivity(), R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    private void addDoctorPatientApplication2() {

        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        // A token missing from preferences is concatenated into the query string as the text
        // "null".
        String url = "module=STW&action=DoctorPatientApplication&method=addDoctorPatientApplication2&token=" + SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();

        param.put("doctorUserId", getActivity().getIntent().getStringExtra("doctorUserId"));
        // applyWay is always sent as "1". patientId comes from the login info, not from
        // preferences.
        param.put("applyWay", "1");
        param.put("patientId", MyApplication.getLoginInfo().getPatientId());

        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                // All three fields are read up front, but applicationId is only used when retCode
                // is "0".
                String applicationId = result.getString("applicationId");
                String errorMessage = result.getString("errorMessage");
                String retCode = result.getString("retCode");
                // Any other retCode goes to the toast branch, including null when the field is
                // absent.
                if ("0".equals(retCode)) {//0表示请求成功

                    sendMessageOfRelateDoctor(applicationId);

                } else {//提示错误信息

                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException e) {
                // A failed request is only logged, and the user sees no message.
                Log.error(this, e);
            }
        });
    }

    private void sendMessageOfRelateDoctor(final String applicationId) {

        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String url = "module=STW&action=Netease&method=sendMessageOfRelateDoctor&token=" + SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();

        String doctorUserId = getActivity().getIntent().getStringExtra("doctorUserId");
        String orderId = getActivity().getIntent().getStringExtra("orderId");
        String patientName = SharedPreferencesUtil.getInstance(getActivity()).getString("name", null);
        String account =  getActivity().getIntent().getStringExtra("account");
        // The doctor's display name is resolved from the chat account through UserInfoHelper as a
        // P2P contact, not passed in by the activity.
        String doctorName = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);

        // The patient side is identified by the currently logged-in IM account.
        param.put("patientAccId", NimUIKitImpl.getAccount());
        param.put("doctorAccId", account);
        param.put("doctorName", doctorName);
        param.put("patientName", patientName);
        param.put("doctorUserId", doctorUserId);
        param.put("patientId",MyApplication.getLoginInfo().getPatientId());
        param.put("orderId", orderId);
        param.put("applicationId", applicationId);

        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                String processResult = result.getString("processResult");
                // Only the literal "false" shows errorMessage. "true" or a missing processResult
                // gives no feedback.
                if ("false".equals(processResult)) {
                    String errorMessage = result.getString("errorMessage");
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }
}
