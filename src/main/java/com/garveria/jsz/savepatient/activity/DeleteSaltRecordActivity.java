/*
 * Shows one logged food intake taken from the launching intent. The user can change its quantity
 * on a ruler and save it, or delete the record after confirming in a dialog. initView reads the
 * extras, wires the listeners and seeds the ruler and the value text. From then on that value text
 * is what the save request reads. Saving and deleting each send one request through
 * ServiceServletProxy, keyed by the record id, with the token in the query string and the stored
 * secret key passed alongside. A non-null success result closes this screen together with the
 * screens registered as EatFoodHistory and SearchFoodActivity.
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
import com.garveria.jsz.savepatient.view.RulerNewView;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class DeleteSaltRecordActivity extends AppCompatActivity {

    private static final String TAG = "DeleteSaltRecordActivity";
    private ImageView smileImage;
    private RulerNewView rulerView;
    private TextView measureValue,
            measureUnit;
    private Button deleteButton;
    /**
     * Each is filled once from the intent extras in initView and is null when its extra is absent;
     * foodRecordId comes from the extra named foodRecId.
     */
    private String unit, foodName, foodId, eatQuantity, foodRecordId;
    private TextView nameText,saveText;
    private RelativeLayout foodNameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_salt_record);
        StatusBarUtils.setStatusBar(DeleteSaltRecordActivity.this);

        initView();

        // Passes this screen's code to BehavioralRecordUtil.doforwardFriends once per creation; a
        // tap on save passes a different code.
        BehavioralRecordUtil.doforwardFriends(DeleteSaltRecordActivity.this, "03030106");

    }

    private void initView() {
        unit = getIntent().getStringExtra("unit");
        foodRecordId = getIntent().getStringExtra("foodRecId");
        foodId = getIntent().getStringExtra("foodId");
        foodName = getIntent().getStringExtra("foodName");
        eatQuantity = getIntent().getStringExtra("eatQuantity");
        // Kept final so the click listener below can hand the same level on to
        // SearchFoodRecordActivity.
        final String applicableLevel = getIntent().getStringExtra("applicableLevel");
        nameText = (TextView) findViewById(R.id.delete_record_name);
        foodNameLayout = (RelativeLayout) findViewById(R.id.food_name_RL);
        nameText.setText(foodName);
        smileImage = (ImageView) findViewById(R.id.serach_record_smile);
        deleteButton = (Button) findViewById(R.id.delete_food_history_bt);
        ImageView backImg = (ImageView) findViewById(R.id.search_food_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveText = (TextView) findViewById(R.id.serach_record_save);
        rulerView = (RulerNewView) findViewById(R.id.ruler_height);

        // Only the values "1", "5" and "9" change the face image; null or any other value leaves
        // the image the layout declares.
        if (applicableLevel != null) {
            if ("1".equals(applicableLevel)) {
                smileImage.setImageResource(R.drawable.icon_shiwu_cry);
            } else if ("5".equals(applicableLevel)) {
                smileImage.setImageResource(R.drawable.icon_shiwu_face);

            } else if ("9".equals(applicableLevel)) {
                smileImage.setImageResource(R.drawable.icon_shiwu_smile);

            }
        }

        foodNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the food search screen for the same food without finishing this one, so
                // back returns here.
                Intent intent = new Intent(DeleteSaltRecordActivity.this, SearchFoodRecordActivity.class);
                intent.putExtra("foodName", foodName);
                intent.putExtra("foodId", foodId);
                intent.putExtra("applicableLevel", applicableLevel);
                startActivity(intent);

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button stays selected while the confirm dialog is open; both dialog
                // buttons clear that state before dismissing.
                deleteButton.setSelected(true);
                final DeieteMedicationRecordDialog dialog = new DeieteMedicationRecordDialog(DeleteSaltRecordActivity.this, R.layout.dialog_quite_delet, new int[]{R.id.button_no, R.id.button_yes});
                dialog.show();
                Button buttonNo = (Button) dialog.findViewById(R.id.button_no);

                Button buttonYes = (Button) dialog.findViewById(R.id.button_yes);

                buttonNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteButton.setSelected(false);
                        dialog.dismiss();
                    }
                });


                buttonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteButton.setSelected(false);
                        dialog.dismiss();
                        // The dialog is dismissed before the request starts, so the request runs
                        // with no dialog showing.
                        deleteFoodRecord();
                    }
                });

            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehavioralRecordUtil.doforwardFriends(DeleteSaltRecordActivity.this, "03030103");
                // The update request is asynchronous. The screen finishes only once its response
                // delivers a non-null result.
                updateFoodRecord();
            }
        });


        measureValue = (TextView) findViewById(R.id.mearsure_value);
        measureUnit = (TextView) findViewById(R.id.mearsure_unit);
        rulerView.setOnValueChangeListener(new RulerNewView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                try {
                    // Float concatenation gives a decimal form, e.g. 12f becomes "12.0" and 0f
                    // becomes "0.0", which is why the save check tests "0.0" as well as the "0"
                    // that an eatQuantity extra can supply.
                    measureValue.setText(value + "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });
        // Salt is always labelled in grams, whatever unit the extra holds; a missing unit also
        // falls back to grams.
        if (unit != null) {
            if ("盐".equals(foodName)) {
                measureUnit.setText("单位: 克");
            } else {
                measureUnit.setText("单位: " + unit);
            }
        } else {
            measureUnit.setText("单位: 克");
        }

        if (eatQuantity != null) {
            // Float.parseFloat runs before either setter, so an eatQuantity that does not parse is
            // swallowed by the empty catch, and both the ruler and the text keep their layout
            // defaults.
            try {
                // Salt gets the ruler arguments 0, 16 and 0.1, other foods 0, 1000 and 1. For
                // eatQuantity "2.5" on salt the ruler gets 2.5f, and the text, set after the
                // ruler, shows the extra's exact string "2.5".
                if ("盐".equals(foodName)) {
                    rulerView.setValue(Float.parseFloat(eatQuantity), 0, 16, (float) 0.1);
                    measureValue.setText(eatQuantity);
                } else {
                    rulerView.setValue(Float.parseFloat(eatQuantity), 0, 1000, 1);
                    measureValue.setText(eatQuantity);
                }


            } catch (NumberFormatException e) {
            }

        } else {
            // With no eatQuantity the screen starts at 100 with the 0, 1000, 1 arguments, even for
            // salt.
            measureValue.setText("100");
            rulerView.setValue(100, 0, 1000, 1);
        }

        smileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }

    /**
     * Sends the delete for foodRecordId; the request body holds only that id, and the token
     * travels in the servlet query string.
     */
    public void deleteFoodRecord() {
        SharedPreferencesUtil.getInstance(DeleteSaltRecordActivity.this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(DeleteSaltRecordActivity.this).getString(Constants.SecretKey, null);
        String servlet = "module=STW&action=FoodRec&method=deleteFoodRec" + "&token=" + SharedPreferencesUtil.getInstance(DeleteSaltRecordActivity.this).getString(Constants.TokenId, null);
        JSONObject requestObject = new JSONObject();
        requestObject.put("foodRecId", foodRecordId);
        Log.e(TAG, foodRecordId + "--------");
        ServiceServletProxy.getDefault().request(servlet, requestObject, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult object) {
                handleDeleteResult((SendResult) object);
            }

            // A null result ends here silently: nothing is closed and no message is shown.
            public void handleDeleteResult(SendResult sendResult) {
                if (sendResult == null) {
                    return;
                }
                // These screens are closed by name through MyApplication before this one finishes
                // itself.
                MyApplication.finishActivity("EatFoodHistory");
                MyApplication.finishActivity("SearchFoodActivity");
                finish();
            }

            @Override
            public void error(SystemException exception) {
                // A failure is only logged; no message is shown and this screen stays open.
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }

    /**
     * Saves the text shown in measureValue as the record's new eatQuantity, sent as that string
     * rather than as a number, together with foodRecId and foodId.
     */
    public void updateFoodRecord() {
        SharedPreferencesUtil.getInstance(DeleteSaltRecordActivity.this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(DeleteSaltRecordActivity.this).getString(Constants.SecretKey, null);
        String servlet = "module=STW&action=FoodRec&method=updateFoodRec" + "&token=" + SharedPreferencesUtil.getInstance(DeleteSaltRecordActivity.this).getString(Constants.TokenId, null);
        JSONObject requestObject = new JSONObject();
        requestObject.put("foodRecId", foodRecordId);
        requestObject.put("foodId", foodId);
        // The request is not sent when the displayed text is "0" or "0.0".
        if ("0".equals(measureValue.getText().toString()) || "0.0".equals(measureValue.getText().toString())) {
            Toast.makeText(DeleteSaltRecordActivity.this, "不能为0", Toast.LENGTH_SHORT).show();
            return;
        } else {
            requestObject.put("eatQuantity", measureValue.getText().toString());
        }

        Log.e(TAG, foodRecordId + "--------" + measureValue.getText().toString());
        ServiceServletProxy.getDefault().request(servlet, requestObject, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult object) {
                handleDeleteResult((SendResult) object);
            }

            // A non-null success result closes this screen and the history and search screens by
            // these names, so the user does not land back on them.
            public void handleDeleteResult(SendResult sendResult) {
                if (sendResult == null) {
                    Toast.makeText(DeleteSaltRecordActivity.this, "删除失败" + JSON.toJSONString(sendResult), Toast.LENGTH_SHORT).show();
                    return;
                }
                MyApplication.finishActivity("EatFoodHistory");
                MyApplication.finishActivity("SearchFoodActivity");
                finish();
            }

            @Override
            public void error(SystemException exception) {
                // A SystemException from the proxy is logged and shows a save-failed toast,
                // leaving the screen open for another try.
                com.evvinix.common.Log.error(this, exception);
                Toast.makeText(DeleteSaltRecordActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
