package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.NetUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.UpdatePatientUtil;

import java.util.regex.Pattern;

public class UpdateNameActivity extends AppCompatActivity implements View.OnClickListener {


    EditText nameEdit;

    TextView saveView;

    private String patientName;

    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);

        StatusBarUtils.setStatusBar(this);
        nameEdit=(EditText) findViewById(R.id.et_name);
        saveView=(TextView) findViewById(R.id.tv_save);
        backButton=(ImageView) findViewById(R.id.iv_back);

        /** 隐藏监听事件 */
        TextView textView=(TextView) findViewById(R.id.udpdate_tv);



        saveView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        textView.setOnClickListener(this);

        patientName = getIntent().getStringExtra("patientName");
        if (patientName!=null){
            nameEdit.setText(patientName);
            // Moves the cursor to the end of the prefilled name.
            nameEdit.setSelection(nameEdit.getText().toString().length());
        }
    }


    /**
     * Counts taps on udpdate_tv for the life of this activity. It resets to 0 after the sixth tap,
     * so taps 6, 12, 18… each show the toast.
     */
    private int i=0;
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            //隐藏配置
            case R.id.udpdate_tv:
                i++;
                if(i==6){
                    Toast.makeText(this,"欢迎您，开发者。",Toast.LENGTH_SHORT).show();
                    i=0;//重置
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:{
                // The network is checked before the input, so offline users see only the
                // connection message.
                if (!NetUtils.isConnected(this)){
                    Toast.makeText(this,"网络连接失败",Toast.LENGTH_SHORT).show();
                    return;
                }

                String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)){
                    Toast.makeText(this,"姓名不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }

                Logger.e("长度"+name.length(), new Object[0]);

                // Counts UTF-16 characters: "张三" (2) passes, while a single character or a
                // seven-character name is rejected.
                if(name.length() < 2 || name.length() > 6) {
                    Toast.makeText(this, "您输入的姓名格式有错误，请重新输入。", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(isChineseName(name)){
                    if(isAllDots(name)){
                        Toast.makeText(this, "姓名不能全为点", Toast.LENGTH_SHORT).show();
                        return;
                    }else if(isAllSpaces(name)){
                        Toast.makeText(this, "姓名不能全为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }else{
                    Toast.makeText(this, "姓名格式输入有误，请检查后重新输入！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The name is stored before doUpdatePatientInfo runs, and that call receives only
                // a Context.
                SharedPreferencesUtil.getInstance(getApplicationContext()).putString("name",name);

                // Records the fixed behavior code "02010104" for this save.
                BehavioralRecordUtil.doforwardFriends(this,"02010104");
                UpdatePatientUtil.doUpdatePatientInfo(getApplicationContext());
                finish();
            }

                break;


        }
    }

    public static boolean isChineseName(String name) {
        return Pattern.matches("^[\\u4e00-\\u9fa5]*$", name);
    }

    /**
     * Every "." is removed, and the name counts as all dots when nothing is left.
     */
    public boolean isAllDots(String name) {
        // 去除所有点号后，如果字符串长度为0，说明全为点
        return name.replace(".", "").length() <= 0;
    }

    /**
     * Every plain space is removed, and the name counts as all spaces when nothing is left. Other
     * whitespace is not removed.
     */
    public boolean isAllSpaces(String name) {
        // 去除所有空格后，如果字符串长度为0，说明全为空格
        return name.replace(" ", "").length() <= 0;
    }


}
