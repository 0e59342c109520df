/*
 * Lets a signed-in user confirm or cancel a login request whose id comes in the "loginReqId"
 * intent extra. initData starts a 60-second QrCountDownTimer whose finish sets expired. After
 * that, tapping confirm shows an "expired" panel and sends nothing. confirmLogin posts
 * confirmQRLogin with the user's id and the stored secret key. Only a "status" of "true" closes
 * this screen, together with CaptureActivity if it is still open. cancelLogin sends cancelQRLogin
 * and does not wait, because the screen finishes at once.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 确认登录界面
 */
public class ConfirmLoginPCActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ConfirmLoginPCActivity";
    private LinearLayout confirmLayout, failureLayout;
    private TextView cancelText, failureText;
    private Button confirmButton;
    //确认登录请求Id  取消登录请求Id
    private String loginReqId;
    //二维码超时标志
    private boolean expired = false;
    private QrCountDownTimer countDownTimer;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        loginReqId = intent.getStringExtra("loginReqId");
        // Runs 60000 ms with 1000 ms ticks. The ticks do nothing, so only the final onFinish
        // matters.
        countDownTimer = new QrCountDownTimer(60000L, 1000L);
        countDownTimer.start();
    }

    @Override
    public void initView(View view) {
        confirmLayout = view.findViewById(R.id.confirmLoginLL);//确认登录布局
        confirmButton = view.findViewById(R.id.confirmLoginBtn);//确认登录
        confirmButton.setOnClickListener(this);
        cancelText = view.findViewById(R.id.cancel_TextView);//取消登录
        cancelText.setOnClickListener(this);
        failureLayout = view.findViewById(R.id.failure_LL);
        failureText = view.findViewById(R.id.failure_TextView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_TextView:
                confirmButton.setSelected(false);
                cancelLogin(loginReqId);
                // The activity closes without waiting for the cancel reply, which is only logged
                // on success and ignored on error.
                finish();
                break;
            case R.id.confirmLoginBtn:
                // The expiry check is local, based on this screen's timer rather than on any
                // server answer.
                if (expired) {
                    confirmLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                    failureText.setText("扫码过期");
                } else {
                    confirmLogin(loginReqId);
                }
                break;
        }
    }

    /**
     * 确认登录
     *
     * @param id 登录请求ID
     */
    public void confirmLogin(String id) {
        // Marks the button selected while the request is in flight. Every failure path clears it,
        // and the success path finishes the screen instead.
        confirmButton.setSelected(true);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        // The token goes in the query string, while the request id and user id go in the argument
        // object signed with secretKey.
        String sUrl = "module=STW&action=System&method=confirmQRLogin&token=" + tokenId;
        com.alibaba.fastjson.JSONObject args = new com.alibaba.fastjson.JSONObject();
        args.put("loginReqId", id);
        args.put("userId", userId);
        ServiceServletProxy service = ServiceServletProxy.getDefault();
        service.request(sUrl, args, secretKey, new ServiceServletProxy.Callback() {
            /**
             * 请求成功后的回调
             *
             * @param response 响应
             */
            @Override
            public void success(Object response) {
                com.alibaba.fastjson.JSONObject responseData = (com.alibaba.fastjson.JSONObject) response;
                if (responseData == null || "".equals(responseData)) {
                    confirmButton.setSelected(false);
                    return;
                }
                Log.d(TAG, "success: " + com.alibaba.fastjson.JSON.toJSONString(responseData));
                // Compares the "status" value as a string. A missing status or any value other
                // than "true" shows the failure panel.
                if ("true".equals(responseData.getString("status"))) {
                    //登录成功
                    Log.d(TAG, "confirmLogin: 登录成功 ");
                    // Also closes the scanning screen by name, so going back does not return to
                    // the scanner.
                    if (MyApplication.hasActivity("CaptureActivity")) {
                        MyApplication.finishActivity("CaptureActivity");
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    confirmButton.setSelected(false);
                    confirmLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                    failureText.setText("扫码失败");
                }
            }

            /**
             * 请求失败后的回调
             *
             * @param exception 异常
             */
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
                Log.d(TAG, "confirmLogin: 失败");
                confirmButton.setSelected(false);
                confirmLayout.setVisibility(View.GONE);
                failureLayout.setVisibility(View.VISIBLE);
                failureText.setText("扫码失败");
            }
        });
    }

    /**
     * 取消登录
     *
     * @param id 登录请求ID
     */
    public void cancelLogin(String id) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String sUrl = "module=STW&action=System&method=cancelQRLogin&token=" + tokenId;
        com.alibaba.fastjson.JSONObject args = new com.alibaba.fastjson.JSONObject();
        args.put("loginReqId", id);
        args.put("userId", userId);
        ServiceServletProxy service = ServiceServletProxy.getDefault();
        service.request(sUrl, args, secretKey, new ServiceServletProxy.Callback() {
            /**
             * 请求成功后的回调
             *
             * @param response 响应
             */
            @Override
            public void success(Object response) {
                Log.d(TAG, "success: 取消登录");
            }

            /**
             * 请求失败后的回调
             *
             * @param exception 异常
             */
            @Override
            public void error(SystemException exception) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_login_pc;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "扫码登录";
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from firing and setting expired after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 二维码倒计时类
     */
    public class QrCountDownTimer extends CountDownTimer {

        public QrCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Read only in onClick when confirm is tapped. Nothing shows on screen at the moment
            // of expiry.
            expired = true;
        }
    }
}
