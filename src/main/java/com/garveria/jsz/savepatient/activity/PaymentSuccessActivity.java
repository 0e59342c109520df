/*
 * Confirmation screen shown after a consultation order is paid or submitted. Intent extras decide
 * the content: "nomoney" switches the title between payment and submission, "amount" sets the
 * amount line and whether payZfbLayout shows, and "type" names the consultation kind. The only way
 * out is the right title-bar 完成 button, since the left icon is hidden and the back key is
 * intercepted. onClick routes by which extra was set: intentPatient opens the order list,
 * findDoctor closes the order screens, and otherwise they are closed and the doctor chat opens.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;

/**
 * 支付成功界面
 * 提交成功界面
 */

public class PaymentSuccessActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView consultationTypeText;
    private TextView paySuccessText;
    private RelativeLayout payZfbLayout;

    /**
     * Filled in bindData; onClick only tests intentPatient and findDoctor for null, so any value,
     * even an empty string, selects that route.
     */
    private String intentPatient;
    private String findDoctor;
    private String doctorUserId;
    private String payState;
    private String amount;  //金额
    private String consultationType; //咨询类型 1:语音 2:视频 其它:图文


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        initViews();
        bindData();
    }

    private void initViews() {
        Intent intent=getIntent();
        String nomoney=intent.getStringExtra("nomoney"); //不为空时显示提交成功
        ImageView titleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleBarLeft.setVisibility(View.GONE);
        TextView titleBarText = (TextView) findViewById(R.id.tv_title_bar_text);
        TextView titleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);
        consultationTypeText = (TextView) findViewById(R.id.consultationtype);
        paySuccessText = (TextView) findViewById(R.id.paysuccess_tv);
        payZfbLayout = (RelativeLayout) findViewById(R.id.payzfb_tv);
        titleBarRight.setOnClickListener(this);
        // An empty or missing nomoney means a paid order; any other value titles the screen as
        // submitted.
        if(nomoney==null||"".equals(nomoney)){
            titleBarText.setText("支付成功");
        }else{
            titleBarText.setText("提交成功");
        }
        titleBarRight.setText("完成");

    }

    /**
     *  将数据绑定到view上
     */
    private void bindData() {
        Intent intent=getIntent();
        intentPatient=intent.getStringExtra("intentPatient"); //病人页面跳转
        findDoctor=intent.getStringExtra("findDoctor");  //找医生跳转过来
        doctorUserId=intent.getStringExtra("doctorUserId");
        payState=intent.getStringExtra("payState");
        amount=intent.getStringExtra("amount");
        consultationType=intent.getStringExtra("type");

        // The amount is shown as given, so "30" gives 您已成功支付30元; an empty string still takes this
        // branch.
        if(amount!=null){ //有支付金额
            paySuccessText.setText("您已成功支付"+amount+"元");
            payZfbLayout.setVisibility(View.VISIBLE);
        }else{ //无支付金额
            paySuccessText.setText("您已成功提交订单！");
            payZfbLayout.setVisibility(View.GONE);
        }
        // Only "1" and "2" are recognised; null or any other value shows 图文咨询.
        if("1".equals(consultationType)){ //语音咨询
            consultationTypeText.setText("语音咨询");
        }else if("2".equals(consultationType)){ //视频咨询
            consultationTypeText.setText("视频咨询");
        }else{//图文咨询
            consultationTypeText.setText("图文咨询");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_title_bar_right:

                // intentPatient wins over findDoctor; this route starts the order list without
                // finishing this screen.
                if(intentPatient!=null){
                    Intent intent=new Intent(this,PatientOrderListActivity.class);
                    startActivity(intent);
                }else if(findDoctor!=null){
                    // Closes the screens MyApplication holds under these names, then this one,
                    // returning to whatever lies beneath.
                    MyApplication.finishActivity("DoctorImageConsultationActivity");
                    MyApplication.finishActivity("VoideOrderActivity");
                    MyApplication.finishActivity("PayOrder");
                    finish();
                }else {
                    MyApplication.finishActivity("DoctorImageConsultationActivity");
                    MyApplication.finishActivity("VoideOrderActivity");
                    MyApplication.finishActivity("PayOrder");
                    // finish() only schedules destruction, so the startActivity below still runs;
                    // the chat screen receives doctorUserId and payState, either of which may be
                    // null.
                    finish();
                    Intent intent=new Intent(this,DoctorInfoChatNewActivity.class);
                    intent.putExtra("doctorUserId",doctorUserId);
                    intent.putExtra("payState",payState);
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//屏蔽返回键
        // Returning false without calling super skips the default back handling in the superclass,
        // leaving 完成 as the exit.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
