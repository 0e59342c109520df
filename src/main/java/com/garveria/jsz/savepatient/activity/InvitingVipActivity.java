/*
 * Shows a VIP invitation notice for one doctor, built from the intent extras "doctorName",
 * "doctorUserId", "resultCode" and "result". The back arrow and the confirm button both just close
 * the screen. The other button opens MyOrderPayWebActivity for that doctor and closes this screen.
 * The body text is the passed "result" text when the result code is "8"; otherwise it is a fixed
 * congratulation sentence built around the doctor name.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;

/**
 * VIP邀约
 */

public class InvitingVipActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviting);
        initView();


    }

    private void initView() {
        //获取intent传过来的医生姓名，医生userId，resultCode,result
        String doctorName = getIntent().getStringExtra("doctorName");//医生姓名
        // Declared final because the click listener below captures it and forwards it to the next
        // screen.
        final String doctorUserId = getIntent().getStringExtra("doctorUserId");//医生userId
        String resultCode = getIntent().getStringExtra("resultCode");
        String result = getIntent().getStringExtra("result");//vip邀请的详细文案

        Button startdoctorBt = (Button) findViewById(R.id.startdoctor);
        Button sureBt = (Button) findViewById(R.id.sure);//确定按钮

        TextView detailTv = (TextView) findViewById(R.id.detail_tv);


        ImageView backIv = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        TextView titleRight = (TextView) findViewById(R.id.tv_title_bar_right);
        titleText.setText("VIP邀约");//标题
        titleRight.setVisibility(View.GONE);//隐藏标题栏右侧

        //返回
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //去他的主页
        startdoctorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed extras "doctorInfo" = "1" and "userTypeCode" = "doctor" go with the
                // doctor id to the web screen.
                Intent intent = new Intent(InvitingVipActivity.this, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "1");
                intent.putExtra("doctorUserId", doctorUserId);

                intent.putExtra("userTypeCode", "doctor");//用户类型
                startActivity(intent);
                // Finishing here removes this notice from the back stack, so going back from the
                // web page skips it.
                finish();

            }
        });

        // A missing "doctorName" extra makes Java string concatenation print "null", e.g.
        // "去null医生的主页".
        startdoctorBt.setText("去" + doctorName + "医生的主页");


        //确定按钮
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        // The literal comes first, so a null resultCode takes the else branch instead of throwing.
        if ("8".equals(resultCode)) {//resultCode为8时显示传入的文案

            detailTv.setText(result);

        } else {

            detailTv.setText("恭喜，您已成为" + doctorName + "医生的VIP邀约用户！" + doctorName + "医生的咨询服务已对您开放，购买后即可享受专属服务。");
        }

    }


}
