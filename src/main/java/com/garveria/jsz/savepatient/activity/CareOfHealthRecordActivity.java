/*
 * Shows one patient's record hub: a header with name, sex and age, avatar and place of residence,
 * plus a list of record rows that each open another screen for the same patient. loadData reads
 * the patient ids from the launching intent first, because both server requests and every row
 * listener use them. It then fires two asynchronous requests through ServiceServletProxy, one for
 * the patient's profile and one for the per-row update times. Each request's callback fills the
 * views that initView looked up earlier, so initView must run before loadData.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.Patient;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 健康档案
 */

public class CareOfHealthRecordActivity extends BaseActivity {
    private ImageView avatarView;//头像
    private TextView nameView;//姓名
    private TextView sexAgeView ;//性别年龄
    private TextView locationView;//居住地

    private RelativeLayout healthLayout;//健康档案
    private RelativeLayout medicineLayout;//用药目标
    private RelativeLayout pictureClLayout;//报告图片(测量)
    private RelativeLayout pictureYdLayout;//报告图片(运动)
    private RelativeLayout pictureYsLayout;//报告图片(饮食)
    private RelativeLayout inspectLayout;//检验检查
    private RelativeLayout medicalHistoryLayout;//病例记录
    private RelativeLayout followUpLayout;//随访记录

    /**
     * Read from the intent extra "patientUserId" and only forwarded to RecordIndexActivity.
     */
    private String patientUserId;
    /**
     * Read from the intent extra "patientId"; it is sent in both requests and passed on to every
     * row's target screen.
     */
    private String patientId;

    /**
     * Each time view sits in one row, in layout order: health, dose, measure, activity, food,
     * objective, medical, follow-up; showRecordTimes fills them from the response key of the same
     * name.
     */
    private TextView healthTimeView;
    private TextView doseTimeView;
    private TextView measureTimeView;
    private TextView activityTimeView;
    private TextView foodTimeView;
    private TextView objectiveTimeView;
    private TextView medicalTimeView;
    private TextView followUpTimeView;
    private String followUpText;

    /**
     * Returns null because showSaveButton turns the save button off.
     */
    @Override
    protected String getSaveButtonText() {
        return null;
    }

    @Override
    protected boolean showSaveButton() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "患者档案";
    }

    /**
     * Looks the views up by id on the activity, so every id here must exist in
     * activity_careof_health_record; a missing id leaves the field null and the later setText or
     * setOnClickListener throws.
     */
    @Override
    public void initView(View view) {
        avatarView = (ImageView) findViewById(R.id.iv_touxiang);//头像
        nameView = (TextView) findViewById(R.id.tv_patient_name);//姓名
        sexAgeView = (TextView) findViewById(R.id.tv_patient_sex);//性别年龄
        locationView = (TextView) findViewById(R.id.tv_patient_location);//居住地

        healthLayout = (RelativeLayout) findViewById(R.id.rl_jkda_DA);//健康档案
        medicineLayout = (RelativeLayout) findViewById(R.id.rl_jkda_yy);//用药目标
        pictureClLayout = (RelativeLayout) findViewById(R.id.rl_jkda_cl);//报告图片(测量)
        pictureYdLayout = (RelativeLayout) findViewById(R.id.rl_jkda_yd);//报告图片(运动)
        pictureYsLayout = (RelativeLayout) findViewById(R.id.rl_jkda_ys);//报告图片(饮食)
        inspectLayout = (RelativeLayout) findViewById(R.id.rl_jkda_jyjc);//检验检查
        medicalHistoryLayout = (RelativeLayout) findViewById(R.id.rl_jkda_bljl);//病例记录
        followUpLayout = (RelativeLayout) findViewById(R.id.rl_jkda_sfjl);//随访记录

        // tv_time to tv_time8 are matched to rows by position only, so reordering rows in the
        // layout also means reordering these assignments.
        healthTimeView = (TextView) findViewById(R.id.tv_time);
        doseTimeView = (TextView) findViewById(R.id.tv_time2);
        measureTimeView = (TextView) findViewById(R.id.tv_time3);
        activityTimeView = (TextView) findViewById(R.id.tv_time4);
        foodTimeView = (TextView) findViewById(R.id.tv_time5);
        objectiveTimeView = (TextView) findViewById(R.id.tv_time6);
        medicalTimeView = (TextView) findViewById(R.id.tv_time7);
        followUpTimeView = (TextView) findViewById(R.id.tv_time8);
    }

    @Override
    protected void loadData() {

        // Both extras must be read before the loads and listeners below, since they all capture
        // these fields.
        patientId = getIntent().getStringExtra("patientId");
        patientUserId = getIntent().getStringExtra("patientUserId");
        //请求数据，展示页面
        loadPatientInfo(patientId);
        //请求数据，展示更新时间
        loadRecordTimes();

        //"健康档案"条目事件,跳转患者健康档案界面
        healthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CareOfHealthRecordActivity.this, RecordIndexActivity.class);
                // Target screens expect different extra keys: the record index, medicine and
                // picture screens read "patient", while the inspect and medical history screens
                // read "patientId".
                intent.putExtra("patient", patientId);
                intent.putExtra("patientUserId", patientUserId);
                startActivity(intent);
            }
        });

        //"用药目标"条目事件,跳转患者用药目标界面
        medicineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CareOfHealthRecordActivity.this, PatientUseMedicineTargetActivity.class);
                intent.putExtra("patient", patientId);
                startActivity(intent);
            }
        });

        //"报告图片(测量)"条目事件
        pictureClLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CareOfHealthRecordActivity.this, PictureCLWebActivity.class);
                intent.putExtra("patient", patientId);
                startActivity(intent);
            }
        });

        //"报告图片(运动)"条目事件
        pictureYdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CareOfHealthRecordActivity.this, PictureYDWebActivity.class);
                intent.putExtra("patient", patientId);
                startActivity(intent);

            }
        });

        //"报告图片(饮食)"条目事件
        //此处负责饮食图片的跳转
        pictureYsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CareOfHealthRecordActivity.this, PictureYSWebActivity.class);
                intent.putExtra("patient", patientId);
                startActivity(intent);
            }
        });

        //"检验检查"条目事件
        inspectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CareOfHealthRecordActivity.this, CareOfInspectActivity.class);
                // Uses the key "patientId", which is the one CareOfInspectActivity reads in its
                // loadData.
                intent.putExtra("patientId", patientId);
                startActivity(intent);
            }
        });

        //"病例记录"条目事件
        medicalHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CareOfHealthRecordActivity.this, MedicalHistoryRecordActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
            }
        });

        //"随访记录"条目事件
        if (TextUtils.isEmpty(followUpText)) {
            followUpLayout.setVisibility(View.GONE);
        } else {
            followUpLayout.setVisibility(View.GONE);
        }
        followUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public View createContentView() {
        // Inflated with no parent; the returned view becomes this screen's content.
        View layout = View.inflate(this, R.layout.activity_careof_health_record, null);
        return layout;
    }


    /**
     * 获取患者基本信息
     *
     * @param patientId
     */
    private void loadPatientInfo(final String patientId) {
        // Token and secret come from stored preferences and are null when none are stored; the
        // token rides in the action query string, while the secret is handed to the proxy with the
        // request.
        String TokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String SecretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String action = "module=STW&action=Patient&method=getPatientInfo&token=" + TokenId;

        JSONObject req = new JSONObject();
        req.put("patientId", patientId);

        // The callback is typed to Patient, so success receives the response already mapped to a
        // Patient object.
        ServiceServletProxy.getDefault().request(action, req, SecretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void success(Patient res) {
                Patient patient = (Patient) res;
                showPatient(patient);
            }

            @Override
            public void error(SystemException exception) {
                // Failures are only logged; the header views keep whatever the layout shows by
                // default.
                Log.error(this, exception);
            }

            // Does nothing for a null patient; otherwise it fills the name, the sex-and-age line,
            // the avatar and the location.
            public void showPatient(Patient patient) {
                if (patient != null) {
                    nameView.setText(patient.getName());
                    //设置年龄。确保年龄和性别的字符只有在有值的时候才显示。
                    String sex = patient.getSexName();
                    String age = patient.getAge();
                    //判断要显示的字符串是否为空，到最后要拼接成字符串。
                    if (age == null || "".equals(age) || "null".equals(age)) {
                        if (sex == null || "".equals(sex) || "null".equals(sex)) {
                            sexAgeView.setText("");
                        } else {
                            sexAgeView.setText(sex);
                        }
                    } else {
                        if (sex == null || "".equals(sex) || "null".equals(sex)) {
                            sexAgeView.setText(age + "岁");
                        } else {
                            sexAgeView.setText(sex + "，" + age + "岁");
                        }
                    }

                    // Loads the portrait URI into the avatar view, with icon_geren_list_touxiang
                    // as the fallback image.
                    FileImageView.getFileImageView(CareOfHealthRecordActivity.this, patient.getPortraitUri(), R.drawable.icon_geren_list_touxiang, avatarView);


                    //设置居住地（省份与城市）
                    String cityName = patient.getCityName();

                    // With no city only the province is shown; when the city name equals the
                    // province name it is shown once rather than twice; otherwise province and
                    // city are joined with no separator.
                    if (cityName == null || "".equals(cityName)) {
                        locationView.setText(patient.getProvinceName());
                    } else {
                        if (cityName.equals(patient.getProvinceName())) {
                            locationView.setText(patient.getProvinceName());
                        } else {
                            locationView.setText(patient.getProvinceName() + cityName);
                        }
                    }

                }
            }
        });
    }

    /**
     * 获取各条目更新时间
     */
    private void loadRecordTimes() {
        // Uses the same token and secret scheme as loadPatientInfo, but calls
        // MedicalTeam.getRecordTime.
        String TokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String SecretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String action = "module=STW&action=MedicalTeam&method=getRecordTime&token=" + TokenId;

        JSONObject req = new JSONObject();
        req.put("patientId", patientId);

        // Raw callback, so success receives an Object that is cast to a JSONObject below.
        ServiceServletProxy.getDefault().request(action, req, SecretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object res) {
                JSONObject result = (JSONObject) res;
                showRecordTimes(result);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            // Reads one string per row, each keyed by the row name, and writes each into the
            // matching time view.
            public void showRecordTimes(JSONObject result) {
                if (result != null) {
                    String health = result.getString("health");
                    String dose = result.getString("dose");
                    String measure = result.getString("measure");
                    String activity = result.getString("activity");
                    String food = result.getString("food");
                    String objective = result.getString("objective");
                    String medical = result.getString("medical");
                    String follow = result.getString("follow");

                    // The value "0" means no update time and blanks the view; any other value is
                    // shown with "更新" appended.
                    if (!"0".equals(health)) {
                        healthTimeView.setText(health + "更新");
                    } else {
                        healthTimeView.setText("");
                    }

                    if (!"0".equals(dose)) {
                        doseTimeView.setText(dose + "更新");
                    } else {
                        doseTimeView.setText("");
                    }
                    if (!"0".equals(measure)) {
                        measureTimeView.setText(measure + "更新");
                    } else {
                        measureTimeView.setText("");
                    }
                    if (!"0".equals(activity)) {
                        activityTimeView.setText(activity + "更新");
                    } else {
                        activityTimeView.setText("");
                    }
                    if (!"0".equals(food)) {
                        foodTimeView.setText(food + "更新");
                    } else {
                        foodTimeView.setText("");
                    }
                    if (!"0".equals(objective)) {
                        objectiveTimeView.setText(objective + "更新");
                    } else {
                        objectiveTimeView.setText("");
                    }
                    if (!"0".equals(medical)) {
                        medicalTimeView.setText(medical + "更新");
                    } else {
                        medicalTimeView.setText("");
                    }
                    if (!"0".equals(follow)) {
                        followUpTimeView.setText(follow + "更新");
                    } else {
                        followUpTimeView.setText("");
                    }
                }
            }
        });
    }
}
