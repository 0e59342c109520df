/*
 * Confirms a completed membership payment and offers two ways on. onCreate registers this screen
 * with MyApplication under TAG, binds both buttons to onClick, and writes the "membername" extra
 * into the label when present. Each button starts the next screen, MainActivity or
 * OpenMemberVipActivity, and then finishes this one so it is not left on the back stack.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;

/**
 * 支付成功后显示开通的会员名称
 */
public class PaySuccessActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = PaySuccessActivity.class.getSimpleName();


    private TextView memberNameText;//显示会员名称
    private Button returnIndexButton;
    private Button checkMemberButton;


    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Registers this screen with MyApplication, keyed by its simple class name.
        MyApplication.addActivity(this,TAG);
        context = PaySuccessActivity.this;
        initViews();
        showMemberName();
    }

    /**
     * 查找View
     */
    private void initViews() {
        memberNameText = (TextView) findViewById(R.id.kaitonghuiyuan_TextView);

        returnIndexButton = (Button) findViewById(R.id.return_index_Btn);
        checkMemberButton = (Button) findViewById(R.id.check_member_Btn);

        returnIndexButton.setOnClickListener(this);
        checkMemberButton.setOnClickListener(this);
    }

    private void showMemberName() {
        Intent intent = getIntent();
        String membername = intent.getStringExtra("membername");
        // Without the extra, the label keeps its layout text.
        if(membername!=null)
            memberNameText.setText(membername);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.return_index_Btn:
                Intent mainIntent = new Intent(context, MainActivity.class);
                startActivity(mainIntent);
                finish();
                break;
            case R.id.check_member_Btn:
                Intent openMemberIntent = new Intent(context, OpenMemberVipActivity.class);
                // patientName is forwarded only when the launching intent carried it; otherwise
                // the member screen starts with no extras.
                Intent intent = getIntent();
                String patientName = intent.getStringExtra("patientName");
                if(patientName!=null){
                    openMemberIntent.putExtra("patientName",patientName);
                }

                startActivity(openMemberIntent);
                finish();
                break;
        }

    }
}
