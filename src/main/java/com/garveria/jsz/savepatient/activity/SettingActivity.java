/*
 * Settings screen with four server-backed reminder switches (medicine, measure, check-in and
 * system) and one personalise switch stored only on the device. Each switch is an ImageView, and
 * its selected state is the screen's only model of the setting. onCreate first wires the views,
 * then starts two independent loads. loadPatientConfig sets the medicine, measure and system
 * icons, and loadUserConfig sets the check-in icon, so the order of their replies does not matter.
 * Taps only flip selection. Save sends one change request per reminder and counts the successful
 * replies in pendingSaves, using allSucceeded to decide whether a final success toast appears. The
 * personalise switch is written to SharedPreferences at once on each tap.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    private ImageView backView;
    private TextView saveText;
    private ImageView medicineReminderIcon;
    private ImageView measureReminderIcon;
    private ImageView checkInReminderIcon;
    private ImageView systemReminderIcon;
    private ImageView personaliseIcon;
    /**
     * The activity itself, kept so the anonymous callbacks can show toasts and reach preferences.
     */
    private Context context;
    /**
     * Reset to true on each save and cleared by any change reply whose processResult is "false";
     * read only in onSaveReplied.
     */
    private boolean allSucceeded = true;
    /**
     * Number of change replies still awaited for the current save.
     */
    private int pendingSaves;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtils.setStatusBar(this);
        // Assigned before the loads start, because their callbacks and the personalise tap use
        // this field.
        context = this;
        initViews();
        setListeners();
        loadPatientConfig();
        loadUserConfig();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_top_back);
        saveText = (TextView) findViewById(R.id.tv_top_save);

        medicineReminderIcon = (ImageView) findViewById(R.id.yongyao_tixing_ImageView);
        measureReminderIcon = (ImageView) findViewById(R.id.celiang_tixing_ImageView);
        checkInReminderIcon = (ImageView) findViewById(R.id.qiandao_tixing_ImageView);
        systemReminderIcon = (ImageView) findViewById(R.id.xitong_tixing_ImageView);
        personaliseIcon = findViewById(R.id.personalise_iv);
    }

    private void setListeners() {

        backView.setOnClickListener(this);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both counters are reset before any request is sent. The 4 matches the four
                // change calls below, each of which calls onSaveReplied once on a successful
                // reply.
                allSucceeded = true;
                pendingSaves = 4;
                // The selected state is turned into the strings "true" or "false", which are the
                // values the change requests carry.
                if (medicineReminderIcon.isSelected()) {
                    changeMedicineReminder("true");
                } else {
                    changeMedicineReminder("false");
                }

                if (measureReminderIcon.isSelected()) {
                    changeMeasureReminder("true");
                } else {
                    changeMeasureReminder("false");
                }

                if (checkInReminderIcon.isSelected()) {
                    changeCheckInReminder("true");
                } else {
                    changeCheckInReminder("false");
                }

                if (systemReminderIcon.isSelected()) {
                    changeSystemReminder("true");
                } else {
                    changeSystemReminder("false");
                }

                // The success toast is shown by onSaveReplied once all four replies are in.
            }
        });

        medicineReminderIcon.setOnClickListener(this);
        measureReminderIcon.setOnClickListener(this);
        checkInReminderIcon.setOnClickListener(this);
        systemReminderIcon.setOnClickListener(this);
        personaliseIcon.setOnClickListener(this);
        // With nothing stored under "PERSONALISE" the switch starts on, which matches the default
        // the tap handler writes back.
        boolean personalised = SharedPreferencesUtil.getInstance(this).getBoolean("PERSONALISE", true);
        if (personalised) {
            personaliseIcon.setSelected(true);
        } else {
            personaliseIcon.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The four reminder cases only flip the icon locally, and nothing reaches the server until
        // save is pressed. The personalise case also persists the new state straight away.
        switch (v.getId()) {
            case R.id.yongyao_tixing_ImageView:
                if (medicineReminderIcon.isSelected()) {
                    medicineReminderIcon.setSelected(false);
                } else {
                    medicineReminderIcon.setSelected(true);
                }

                break;
            case R.id.celiang_tixing_ImageView:
                if (measureReminderIcon.isSelected()) {
                    measureReminderIcon.setSelected(false);
                } else {
                    measureReminderIcon.setSelected(true);
                }
                break;
            case R.id.qiandao_tixing_ImageView:
                if (checkInReminderIcon.isSelected()) {
                    checkInReminderIcon.setSelected(false);
                } else {
                    checkInReminderIcon.setSelected(true);
                }
                break;
            case R.id.xitong_tixing_ImageView:
                if (systemReminderIcon.isSelected()) {
                    systemReminderIcon.setSelected(false);
                } else {
                    systemReminderIcon.setSelected(true);
                }
                break;
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.personalise_iv:
                if (personaliseIcon.isSelected()) {
                    personaliseIcon.setSelected(false);
                    SharedPreferencesUtil.getInstance(context).putBoolean("PERSONALISE", false);
                } else {
                    personaliseIcon.setSelected(true);
                    SharedPreferencesUtil.getInstance(context).putBoolean("PERSONALISE", true);
                }
                break;
        }
    }

    /**
     * Reads the patient-scoped reminders for the stored PatientId. Its reply only ever sets the
     * medicine, measure and system icons.
     */
    private void loadPatientConfig() {
        String secretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.PatientId, null);
        Log.d(TAG, "getPatientConfig: " + patientId);
        String url = "module=STW&action=Patient&method=getPatientConfig&token=" + tokenId;

        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                handleResult(json);
            }

            public void handleResult(JSONObject json) {
                // A null reply leaves all icons in their layout state.
                if (json == null) return;

                String flag = json.getString("processResult");

                // When processResult is present, no config fields are read and the icons are left
                // as they are.
                if (flag != null) {
                    if (flag.equals("false")) {
                        json.getString("errorMessage");
                    }
                } else {
                    // fastjson's getBooleanValue yields false for a missing key, so a reply
                    // without the field turns that switch off.
                    boolean medicineReminder = json.getBooleanValue("medicineReminder");
                    if (medicineReminder) {
                        medicineReminderIcon.setSelected(true);
                    } else {
                        medicineReminderIcon.setSelected(false);
                    }

                    boolean measureReminder = json.getBooleanValue("measureReminder");
                    if (measureReminder) {
                        measureReminderIcon.setSelected(true);
                    } else {
                        measureReminderIcon.setSelected(false);
                    }


                    boolean systemReminder = json.getBooleanValue("systemReminder");
                    if (systemReminder) {
                        systemReminderIcon.setSelected(true);
                    } else {
                        systemReminderIcon.setSelected(false);
                    }


                }
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }

    /**
     * Keyed by UserId rather than PatientId, because the check-in reminder is stored per user;
     * only the check-in icon is set from this reply.
     */
    private void loadUserConfig() {
        String secretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.UserId, null);
        Log.d(TAG, "getUserConfig: " + userId);
        String url = "module=STW&action=User&method=getUserConfigByUserId&token=" + tokenId;

        JSONObject param = new JSONObject();
        param.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                handleResult(json);
            }

            public void handleResult(JSONObject json) {
                if (json == null) return;

                String flag = json.getString("processResult");

                // As in the patient config, a reply carrying processResult is not read for the
                // setting, and the icon keeps its current state.
                if (flag != null) {
                    if (flag.equals("false")) {
                        json.getString("errorMessage");
                    }
                } else {
                    boolean checkInReminder = json.getBooleanValue("checkInReminder");
                    if (checkInReminder) {
                        checkInReminderIcon.setSelected(true);
                    } else {
                        checkInReminderIcon.setSelected(false);
                    }
                }
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }

    /**
     * Runs on the main callback path after each change reply. For example, if the third of four
     * replies has processResult "false", allSucceeded becomes false and the count still falls 4,
     * 3, 2, 1, 0. Only that reply's error toast appears, with no success toast.
     */
    private void onSaveReplied() {
        pendingSaves--;
        if (pendingSaves == 0 && allSucceeded)
            Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the medicine switch for the stored PatientId. It is the first of the four requests
     * counted by pendingSaves.
     */
    private void changeMedicineReminder(String flag) {
        String secretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.PatientId, null);
        String url = "module=STW&action=Patient&method=changePatientMedicineReminderState&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("medicineReminder", flag);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                handleResult(json);
                // Called after handleResult so a failure flag is set before the count is checked.
                // A null reply returns early from handleResult but still counts here as a reply
                // that did not fail.
                onSaveReplied();
            }

            public void handleResult(JSONObject json) {
                if (json == null) return;

                String result = json.getString("processResult");
                // Only the exact string "false" marks a failure; a missing processResult counts as
                // success.
                if ("false".equals(result)) {
                    String errorMessage = json.getString("errorMessage");
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    allSucceeded = false;
                }
            }

            // The error path does not call onSaveReplied, so after a transport error the count
            // stays above zero and no success toast appears for that save.
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }

    /**
     * Same request and reply handling as the medicine switch, but it sends measureReminder to its
     * own patient endpoint.
     */
    private void changeMeasureReminder(String flag) {
        String secretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.PatientId, null);
        String url = "module=STW&action=Patient&method=changePatientMeasureReminderState&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("measureReminder", flag);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                handleResult(json);
                onSaveReplied();
            }

            public void handleResult(JSONObject json) {
                if (json == null) return;

                String result = json.getString("processResult");
                if ("false".equals(result)) {
                    String errorMessage = json.getString("errorMessage");
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    allSucceeded = false;
                }
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }

    /**
     * Uses UserId and the stored mobile number rather than PatientId, because check-in is a
     * user-level setting.
     */
    private void changeCheckInReminder(String flag) {
        String secretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.UserId, null);
        SharedPreferencesUtil.getInstance(this)
                .getString(Constants.PatientId, null);
        String mobile = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.Mobile, null);
        // Turning check-in on first sends a separate checkInOrNot request with the user id and
        // phone. Its reply and errors are ignored, and it is not counted in pendingSaves.
        if ("true".equals(flag)) {
            String url1 = "module=STW&action=CheckInRec&method=checkInOrNot&token=" + tokenId;
            JSONObject param1 = new JSONObject();
            param1.put("userId", userId);
            param1.put("phone", mobile);
            ServiceServletProxy.getDefault().request(url1, param1, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                @Override
                public void success(JSONObject json) {
                    handleResult(json);
                }

                public void handleResult(JSONObject json) {
                }

                @Override
                public void error(SystemException exception) {
                }
            });
        }

        // The counted state change is sent whether the flag is "true" or "false", independent of
        // the request above.
        String url = "module=STW&action=User&method=changeUserCheckInReminderState&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("checkInReminder", flag);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                handleResult(json);
                onSaveReplied();
            }

            public void handleResult(JSONObject json) {
                if (json == null) return;

                String result = json.getString("processResult");
                if ("false".equals(result)) {
                    String errorMessage = json.getString("errorMessage");
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    allSucceeded = false;
                }
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }

    /**
     * Same pattern as the medicine switch, sending systemReminder for the stored PatientId to its
     * own endpoint.
     */
    private void changeSystemReminder(String flag) {
        String secretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.PatientId, null);
        String url = "module=STW&action=Patient&method=changePatientSystemReminderState&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("systemReminder", flag);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                handleResult(json);
                onSaveReplied();
            }

            public void handleResult(JSONObject json) {
                if (json == null) return;

                String result = json.getString("processResult");
                if ("false".equals(result)) {
                    String errorMessage = json.getString("errorMessage");
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    allSucceeded = false;
                }
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }


}
