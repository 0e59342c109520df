/*
 * Shows one stored food-intake record passed in through the launching Intent, lets the user change
 * its quantity on a ruler and save it, or delete it after a confirmation dialog. initView copies
 * the Intent extras into fields that the click and ruler listeners read later. The ruler listener
 * writes the formatted value into valueText, and updateFoodRecord sends that text as the new
 * quantity. Both requests put the stored token in the URI and pass the stored secret key to the
 * proxy. On a non-null result each closes the history and search screens by name and then finishes
 * this one.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DeieteMedicationRecordDialog;
import com.garveria.jsz.savepatient.view.RulerView;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class DeleteFoodHistoryRecordActivity extends AppCompatActivity {
    private ImageView smileImage;
    private String unit;//上个页面传递过来的单位
    private TextView nameText;
    private TextView saveText;
    private TextView valueText;

    private RulerView rulerView;
    private Button deleteButton;
    private String foodId;
    private String foodName;
    /**
     * Identifies the record on the server; it is the only parameter of the delete call and the key
     * of the update call.
     */
    private String foodRecordId;
    private static final String TAG = "DeleteFoodHistoryRecordActivity";
    private TextView unitText;
    private RelativeLayout foodNameLayout;
    /**
     * Quantity as text from the Intent; it is parsed only to seed the ruler and the display, never
     * sent as it stands.
     */
    private String eatQuantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_food_history_record);
        StatusBarUtils.setStatusBar(this);
        initView();
        BehavioralRecordUtil.doforwardFriends(this,"03030106");
    }

    /**
     * Reads every extra before wiring listeners, because the listeners capture these fields and
     * the final applicableLevel local.
     */
    private void initView() {
        //得到上一个页面传递过来的单位
        unit = getIntent().getStringExtra("unit");

        //得到recordId
        foodRecordId = getIntent().getStringExtra("foodRecId");

        //得到食物Id
        foodId = getIntent().getStringExtra("foodId");

        //食物名称
        foodName = getIntent().getStringExtra("foodName");

        //用量
        eatQuantity = getIntent().getStringExtra("eatQuantity");

        //開心程度
        final String applicableLevel = getIntent().getStringExtra("applicableLevel");

        nameText = findViewById(R.id.delete_record_name);
        foodNameLayout = findViewById(R.id.food_name_RL);
        //设置名称
        nameText.setText(foodName);

        smileImage = findViewById(R.id.serach_record_smile);
        deleteButton = findViewById(R.id.delete_food_history_bt);

        //返回键
        ImageView backImage = findViewById(R.id.search_food_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //保存
        saveText = findViewById(R.id.serach_record_save);

        //尺子
        rulerView = findViewById(R.id.ruler_height);

        //根据开心程度显示图片
        if (applicableLevel != null) {
            // Only the levels 1, 5 and 9 pick an image; any other value or a missing extra leaves
            // the layout's own image.
            if ("1".equals(applicableLevel)) {
                smileImage.setImageResource(R.drawable.icon_shiwu_cry);

            } else if ("5".equals(applicableLevel)) {
                smileImage.setImageResource(R.drawable.icon_shiwu_face);
            } else if ("9".equals(applicableLevel)) {
                smileImage.setImageResource(R.drawable.icon_shiwu_smile);
            }
        }

        //点击食物名称跳转到食物记录页面
        foodNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen for the same food with the same level; this screen stays
                // open beneath it.
                Intent intent = new Intent(DeleteFoodHistoryRecordActivity.this, SearchFoodRecordActivity.class);
                intent.putExtra("foodName", foodName);
                intent.putExtra("foodId", foodId);
                intent.putExtra("applicableLevel", applicableLevel);
                DeleteFoodHistoryRecordActivity.this.startActivity(intent);
            }
        });

        //刪除
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays selected while the confirmation dialog is up; both dialog
                // buttons clear it before dismissing.
                deleteButton.setSelected(true);
                final DeieteMedicationRecordDialog dialog = new DeieteMedicationRecordDialog(DeleteFoodHistoryRecordActivity.this, R.layout.dialog_quite_delet, new int[]{R.id.button_no, R.id.button_yes});
                dialog.show();
                // Looked up after show() with the same ids that were handed to the dialog's
                // constructor.
                Button cancel = dialog.findViewById(R.id.button_no);
                Button yes = dialog.findViewById(R.id.button_yes);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteButton.setSelected(false);
                        dialog.dismiss();
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteButton.setSelected(false);
                        dialog.dismiss();
                        // The request is sent only after confirmation; cancelling sends nothing.
                        deleteFoodRecord();


                    }
                });

            }

        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save event is recorded before the request starts, so it is logged even when
                // the update then fails.
                BehavioralRecordUtil.doforwardFriends(DeleteFoodHistoryRecordActivity.this,"03030103");
                updateFoodRecord();
            }
        });


        valueText = findViewById(R.id.mearsure_value);
        unitText = findViewById(R.id.mearsure_unit);

        // valueText is the single source of the saved quantity: updateFoodRecord sends its text,
        // so the formatting here decides what the server receives.
        rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                try {
                    // For salt the value keeps one decimal, e.g. 2.46 gives round(24.6)=25, then
                    // 2.5; other foods are truncated, e.g. 123.7 shows 123.
                    valueText.setText("盐".equals(foodName) ? String.valueOf(Math.round(value * 10) / 10f) : "" + (int) value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        //设置单位
        if (unit != null) {
            unitText.setText("单位: " + unit);
        } else {
            unitText.setText("单位: 克");
        }
        if (eatQuantity!=null){
            try{
                if ("盐".equals(foodName)){
                    // Salt gets the figures 0.1, 16 and 0.1 after the current value, other foods
                    // 0, 1000 and 1, in step with the decimal and whole-number display above.
                    rulerView.setValue(Float.parseFloat(eatQuantity),Float.parseFloat("0.1"),16,Float.parseFloat("0.1"));
                    valueText.setText(eatQuantity);
                }else{
                    rulerView.setValue(Float.parseFloat(eatQuantity),0,1000,1);
                    valueText.setText(eatQuantity);
                }
            }catch (NumberFormatException e){}

        }else{
            // With no quantity given the screen starts at 100 on the 0–1000 whole-number setup,
            // even for salt.
            valueText.setText("100");
            rulerView.setValue(100,0,1000,1);
        }

        smileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //删除食物记录
    public void deleteFoodRecord() {


        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String serviceURI = "module=STW&action=FoodRec&method=deleteFoodRec&token=" + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();

        params.put("foodRecId", foodRecordId);

        Log.e(TAG, foodRecordId + "--------");

        ServiceServletProxy.getDefault().request(serviceURI, params, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult o) {
                onDeleteResult((SendResult) o);
            }

            public void onDeleteResult(SendResult sendResult) {
                // A null result is ignored silently: no message is shown and the screen stays
                // open.
                if (sendResult == null) {
                    return;
                }
                // Closes the history and search screens by their registered names before finishing
                // this one, so going back does not land on them.
                MyApplication.finishActivity("EatFoodHistory");
                MyApplication.finishActivity("SearchFoodActivity");

                finish();

            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged; the user sees no message and can retry from the
                // still-open screen.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    //更新食物记录
    public void updateFoodRecord() {


        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String serviceURI = "module=STW&action=FoodRec&method=updateFoodRec&token=" + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();

        params.put("foodRecId", foodRecordId);
        params.put("foodId", foodId);
        params.put("eatQuantity", valueText.getText().toString());
        Log.e(TAG, foodRecordId + "--------" + valueText.getText().toString());

        ServiceServletProxy.getDefault().request(serviceURI, params, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult o) {
                onUpdateResult((SendResult) o);
            }

            public void onUpdateResult(SendResult sendResult) {
                if (sendResult == null) {
                    Toast.makeText(DeleteFoodHistoryRecordActivity.this, "删除失败" + JSON.toJSONString(sendResult), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same closing sequence as after a deletion, so a successful save also leaves the
                // history and search screens.
                MyApplication.finishActivity("EatFoodHistory");
                MyApplication.finishActivity("SearchFoodActivity");
                finish();
            }

            @Override
            public void error(SystemException e) {
                // Unlike deletion, a failed update also shows a short toast besides logging.
                com.evvinix.common.Log.error(this, e);
                Toast.makeText(DeleteFoodHistoryRecordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
