/*
 * Records an eaten amount of one food and sends it to the server. The food, meal time, date, unit,
 * starting quantity and level all come from the launching Intent. A ruler moves the amount, and
 * each change is written as a whole number into a value label. On save, addFoodRecord reads that
 * label and posts it with the food and meal fields through ServiceServletProxy. A non-null reply
 * closes this screen and two earlier screens. Tapping the food name opens SearchFoodRecordActivity
 * with the food's id, name and level.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.AddMeasureRecordback;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.RulerView;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 搜索食物后直接记录的界面
 */

public class SerachRecordActivity extends AppCompatActivity{
    private TextView saveText,unitText,valueText;
    private RelativeLayout foodNameLayout;
    private RulerView rulerView;
    /**
     * Filled only from Intent string extras in initViews; each may be null and is sent to the
     * server as it stands.
     */
    private String foodName,unit,foodId,eatTime,eatDate,eatQuantity,applicableLevel;
    private ImageView smileView;
    private float defaultQuantity = 100f;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_record);
        StatusBarUtils.setStatusBar(this);
        initViews();
    }
    /**
     * Must run after setContentView, since every view is looked up here and listeners capture the
     * fields read from the Intent.
     */
    private void initViews(){
        foodName = getIntent().getStringExtra("foodName");
        foodId = getIntent().getStringExtra("foodId");
        eatTime = getIntent().getStringExtra("eatTime");
        eatDate = getIntent().getStringExtra("eatDate");
        unit = getIntent().getStringExtra("unit");
        eatQuantity = getIntent().getStringExtra("eatQuantity");
        applicableLevel = getIntent().getStringExtra("applicableLevel");
        smileView = findViewById(R.id.serach_record_smile);
        // Only the level strings "1", "5" and "9" pick an icon; null or any other value leaves the
        // image set in the layout.
        if(applicableLevel!=null){
            if("1".equals(applicableLevel)){
                smileView.setImageResource(R.drawable.icon_shiwu_cry);
            }else if("5".equals(applicableLevel)){
                smileView.setImageResource(R.drawable.icon_shiwu_face);
            }else if("9".equals(applicableLevel)){
                smileView.setImageResource(R.drawable.icon_shiwu_smile);
            }
        }
        ImageView foodBackView = (ImageView) findViewById(R.id.search_food_back);
        rulerView = (RulerView) findViewById(R.id.ruler_height);
        foodNameLayout = (RelativeLayout)findViewById(R.id.foodName_RL);
        foodBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });

        ((TextView)findViewById(R.id.serach_record_tvname)).setText(foodName);
        saveText = (TextView) findViewById(R.id.serach_record_save);

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                这个是行为保存事件
                BehavioralRecordUtil.doforwardFriends(SerachRecordActivity.this,"03030102");
                // The request is asynchronous. This screen, EatFoodHistory and SearchFoodActivity
                // are finished in its callback once the server replies with a non-null result.
                addFoodRecord();
            }
        });
        valueText = (TextView) findViewById(R.id.mearsure_value);
        unitText = (TextView) findViewById(R.id.mearsure_unit);
        // A missing unit extra falls back to the gram label, so the unit line is never left blank.
        if(unit!=null){

            unitText.setText("单位："+unit);
        }else
            unitText.setText("单位：克");

        rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                try {
                    // The cast truncates rather than rounds, so a ruler value of 123.7 shows and
                    // is later sent as "123".
                    valueText.setText(""+(int)value);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        });
        // The label is set before parsing, so a non-numeric extra such as "abc" still shows as
        // text while the ruler keeps its state; a number such as "250" sets both.
        if(eatQuantity!=null){
            try{
                valueText.setText(eatQuantity);

                rulerView.setValue(Float.parseFloat(eatQuantity),0,1000,1);
            }catch (NumberFormatException e){
            }
        }else {
            // With no quantity extra, the label and ruler both start at 100 so that they agree.
            valueText.setText("100");
            rulerView.setValue(100,0,1000,1);
        }

        foodNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SerachRecordActivity.this,SearchFoodRecordActivity.class);
                intent.putExtra("foodName",foodName);
                intent.putExtra("foodId",foodId);
                intent.putExtra("applicableLevel",applicableLevel);
                startActivity(intent);
            }
        });

    }
    /**
     * Credentials are read from preferences on each call and may be null; the token goes into the
     * query string and the secret key is handed to the proxy.
     */
    public void addFoodRecord() {
        String PatientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=FoodRec&method=addFoodRec&token=" + tokenId;

        JSONObject param = new JSONObject();
        param.put("patientId", PatientId);
        param.put("foodId", foodId);
        param.put("eatTime", eatTime);
        // The amount is taken from the label, not the ruler, so what is shown is what is saved:
        // the truncated ruler value, or the raw Intent extra if the ruler was never moved.
        param.put("eatQuantity", valueText.getText().toString());
        param.put("eatDate", eatDate);

        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<AddMeasureRecordback>() {
            @Override
            public void success(AddMeasureRecordback addMeasureRecordback) {
                handleResult(addMeasureRecordback);
            }

            public void handleResult(AddMeasureRecordback addMeasureRecordback) {
                if (addMeasureRecordback == null) {
                    Toast.makeText(SerachRecordActivity.this, "保存失败" + JSON.toJSONString(addMeasureRecordback), Toast.LENGTH_SHORT).show();
                    return;
                }

                String words = addMeasureRecordback.getWords();
                // The server's words are shown only when the Constants.myIntegral switch is on.
                if (Constants.myIntegral) {
                    if (words != null)
                        Toast.makeText(SerachRecordActivity.this, words, Toast.LENGTH_SHORT).show();
                }
                if (addMeasureRecordback.getErrorMessage() != null) {
                    Toast.makeText(SerachRecordActivity.this, addMeasureRecordback.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
                // Reached for any non-null reply, including one with an error message, so the
                // earlier search screens and this one close after either toast.
                MyApplication.finishActivity("EatFoodHistory");
                MyApplication.finishActivity("SearchFoodActivity");
                finish();

            }

            @Override
            public void error(SystemException exception) {
                // Transport errors are logged and shown, and the screen stays open.
                Log.error(this, exception);
                Toast.makeText(SerachRecordActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Thin static helper that delegates to DisplayUtil.dpToPx with the same arguments.
     */
    public static int dpToPx(android.content.Context context, float dpValue) {
        return com.garveria.jsz.savepatient.util.DisplayUtil.dpToPx(context, dpValue);
    }
}
