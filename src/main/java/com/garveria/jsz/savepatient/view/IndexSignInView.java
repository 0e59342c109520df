/*
 * Shows a daily task badge inside a host FrameLayout and fills it from a server request.
 * creatSignIn must run first: it inflates the badge, keeps it and its two text views in static
 * fields, hides it and adds it to the layout. updateSignIn then calls getDialyMission, which does
 * nothing while signView is null. setNull clears the shared fields, and every callback checks
 * signView, so a reply arriving after setNull is dropped. Because the state is static, only the
 * badge from the latest creatSignIn is updated.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.TodaystaskActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class IndexSignInView {

    private static View signView;
    private static TextView tv_task_number;
    private static TextView tv_number_tip;


    public static void creatSignIn(Activity activity, FrameLayout framelayout) {
        if (activity == null) return;
        signView = View.inflate(activity, R.layout.index_sign_in, null);
        tv_task_number = (TextView) signView.findViewById(R.id.tv_task_number);
        tv_number_tip = (TextView) signView.findViewById(R.id.tv_number_tip);
        signView.setVisibility(View.GONE);
        framelayout.addView(signView);
    }

    public static void updateSignIn(final Activity activity, final String diagnosisState) {
        if (activity == null) return;
        getDialyMission(activity,diagnosisState);
    }

    public static void setNull(){
        signView=null;
        tv_task_number=null;
        tv_number_tip=null;
    }

    /**
     * 获取任务
     */
    private static void getDialyMission(final Activity activity, final String diagnosisState) {
        // Any of these may be null when nothing was stored; only the token is checked here, and
        // the id and key are passed to the request as read.
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        if(signView == null) return;
        // Without a token no request is sent and the badge stays hidden. With one, the badge is
        // shown at once, before any reply, and tapping it opens TodaystaskActivity with
        // diagnosisState as an extra.
        if (TextUtils.isEmpty(token)) {
            signView.setVisibility(View.GONE);
            return;
        } else {
            signView.setVisibility(View.VISIBLE);
            signView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击每日任务
                    Intent intent = new Intent(activity, TodaystaskActivity.class);
                    intent.putExtra("diagnosisState", diagnosisState);
                    activity.startActivity(intent);
                }
            });
        }

        String patientIdUserId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        // The token travels in the method string, while patientId and patientIdUserId go in the
        // JSON body; secretKey is handed to the proxy with them.
        String method = "module=STW&action=DailyRec&method=getDialyMission" + "&token=" + token;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        jsonObject.put("patientIdUserId", patientIdUserId);

        ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                if(signView == null) return;
                if (data == null) {
                    signView.setVisibility(View.GONE);
                    return;
                }
                String patient = SharedPreferencesUtil.getInstance(activity).getString(Constants.patientInfo, null);
                // A stored patientInfo value hides the badge even when the reply has data.
                if (!TextUtils.isEmpty(patient)) {
                    signView.setVisibility(View.GONE);
                    return;
                }

                String numeratorCount = data.getString("numeratorCount");
                String denominatorCount = data.getString("denominatorCount");
                String morePoint = data.getString("morePoint");
                // Example: numeratorCount "2" and denominatorCount "5" show "2/5"; if either is
                // missing the badge is hidden, yet the tip below is still set.
                if (TextUtils.isEmpty(numeratorCount) || TextUtils.isEmpty(denominatorCount)) {
                    signView.setVisibility(View.GONE);
                } else {
                    tv_task_number.setText(numeratorCount + "/" + denominatorCount);
                }

                // morePoint "0" clears the tip; "10" shows it as "10积分待领取".
                if ("0".equals(morePoint)) {
                    tv_number_tip.setText("");
                } else {
                    tv_number_tip.setText(morePoint + "积分待领取");
                }
            }

            @Override
            public void error(SystemException e) {
                if(signView == null) return;
                signView.setVisibility(View.GONE);
                Log.error(this, e);
            }
        });

    }
}
