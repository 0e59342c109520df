/*
 * Shows the profile of one doctor or nurse. initViews reads doctorUserId and userTypeCode from the
 * launching Intent and binds every view. It then picks one of two requests: "nurse" selects the
 * Nurse endpoint and title, and any other value, including a missing extra, selects the Doctor
 * endpoint. Both requests send the same userId parameter, the stored token and the stored secret
 * key. Both callbacks fill the same views from a DoctorProInfoData result, and errors are only
 * logged.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.DoctorProInfoData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class DoctorDetailedInfoActivity extends AppCompatActivity {
    private TextView expertFieldText;//擅长
    private TextView historyText;
    private ImageView portraitImage;
    private TextView jobText;        //职称
    private TextView nameText;
    private TextView cityText;
    private TextView summaryText;//个人简介
    private ImageView backButton;
    private TextView titleText;
    /**
     * userId sent by either request; it comes from the Intent and is null if the extra is absent.
     */
    private String doctorUserId;
    private TextView rightTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detailed_info);
        initViews();
    }

    private void initViews() {
        // Both extras must be read before the load call at the end of this method, because the
        // request uses doctorUserId.
        doctorUserId = this.getIntent().getStringExtra("doctorUserId");
        String userTypeCode = this.getIntent().getStringExtra("userTypeCode");
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        cityText = (TextView) findViewById(R.id.doctordetailinfo_city);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameText = (TextView) findViewById(R.id.doctordetailinfo_name);
        jobText = (TextView) findViewById(R.id.doctordetailinfo_job);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        rightTitleText = (TextView) findViewById(R.id.tv_title_bar_right);
        portraitImage = (ImageView) findViewById(R.id.doctordetailinfo_iv);
        historyText = (TextView) findViewById(R.id.doctordetailinfo_history);
        expertFieldText = (TextView) findViewById(R.id.tvexpertField);
        summaryText = (TextView) findViewById(R.id.tvsummary);
        // The shared title bar has a right-hand text slot that this screen does not use.
        rightTitleText.setVisibility(View.GONE);
        // Calling equals on the literal means a null userTypeCode gives no exception and goes to
        // the doctor branch.
        if ("nurse".equals(userTypeCode)) {
            // Each branch sets its own title and calls its own loader. The view fields must
            // already be bound, because the callback writes to them.
            titleText.setText("护师详情");
            loadNurseInfo();
        } else {
            titleText.setText("医生详情");
            loadDoctorInfo();
        }
    }

    /**
     * desc:加载医生信息接口
     */
    public void loadDoctorInfo() {
        // The token goes into the query path, while the secret key is passed separately to the
        // proxy with the parameters.
        String patientId = PreferenceHelper.getInstance(this).getString(
                Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(
                Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(
                Constants.TokenId, null);
        String path = "module=STW&action=Doctor&method=getDoctorByUserId&token=" + tokenId;
        //userId
        JSONObject parameters = new JSONObject();
        parameters.put("userId", doctorUserId);
        // The proxy delivers the parsed DoctorProInfoData to success, or a SystemException to
        // error.
        ServiceServletProxy.getDefault().request(path, parameters, secretKey, new ServiceServletProxy.Callback<DoctorProInfoData>() {
            @Override
            public void success(DoctorProInfoData object) {
                showInfo((DoctorProInfoData) object);
            }


            // A null result leaves every view as the layout defines it. An empty or null summary
            // shows the placeholder text, while an empty expertise shows blank. The history view
            // receives the institution name, and the portrait is loaded only when a URI is
            // present, with icon_sy_touxiang as the default image.
            public void showInfo(DoctorProInfoData doctorInfos) {
                //根据返回的数据组织所要显示的控件
                if (doctorInfos != null) {
                    nameText.setText(doctorInfos.getName());
                    jobText.setText(doctorInfos.getJobTitleName());
                    cityText.setText(doctorInfos.getCityName());//省市
                    if (doctorInfos.getSummary() != null && !"".equals(doctorInfos.getSummary())) {
                        summaryText.setText(doctorInfos.getSummary());
                    } else {
                        summaryText.setText("暂无");
                    }
                    if (doctorInfos.getExpertField() != null && !"".equals(doctorInfos.getExpertField())) {
                        expertFieldText.setText(doctorInfos.getExpertField());
                    } else {
                        expertFieldText.setText("");
                    }

                    historyText.setText(doctorInfos.getInstitutionName());
                    if (doctorInfos.getPortraitUri() != null) {
                        FileImageView.getFileImageView(DoctorDetailedInfoActivity.this,doctorInfos.getPortraitUri(),R.drawable.icon_sy_touxiang,portraitImage);
                    }


                }


            }

            @Override
            public void error(SystemException exception) {
                // The failure is only logged, so the screen keeps its layout defaults and shows no
                // error to the user.
                Log.error(this, exception);
            }

        });


    }

    /**
     * desc:加载护师信息接口
     */
    public void loadNurseInfo() {
        String patientId = PreferenceHelper.getInstance(this).getString(
                Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(
                Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(
                Constants.TokenId, null);
        // This differs from loadDoctorInfo only in the Nurse action and method. It still sends
        // doctorUserId as userId.
        String path = "module=STW&action=Nurse&method=getNurseByUserId&token=" + tokenId;
        //userId
        JSONObject parameters = new JSONObject();
        parameters.put("userId", doctorUserId);
        ServiceServletProxy.getDefault().request(path, parameters, secretKey, new ServiceServletProxy.Callback<DoctorProInfoData>() {
            @Override
            public void success(DoctorProInfoData object) {
                showInfo((DoctorProInfoData) object);
            }


            // This copies the doctor display logic line for line, so any change to the shown
            // fields must be made in both callbacks.
            public void showInfo(DoctorProInfoData doctorInfos) {
                //根据返回的数据组织所要显示的控件
                if (doctorInfos != null) {
                    nameText.setText(doctorInfos.getName());
                    jobText.setText(doctorInfos.getJobTitleName());
                    cityText.setText(doctorInfos.getCityName());//省市
                    if (doctorInfos.getSummary() != null && !"".equals(doctorInfos.getSummary())) {
                        summaryText.setText(doctorInfos.getSummary());
                    } else {
                        summaryText.setText("暂无");
                    }
                    if (doctorInfos.getExpertField() != null && !"".equals(doctorInfos.getExpertField())) {
                        expertFieldText.setText(doctorInfos.getExpertField());
                    } else {
                        expertFieldText.setText("");
                    }

                    historyText.setText(doctorInfos.getInstitutionName());
                    if (doctorInfos.getPortraitUri() != null) {
                        FileImageView.getFileImageView(DoctorDetailedInfoActivity.this,doctorInfos.getPortraitUri(),R.drawable.icon_sy_touxiang,portraitImage);
                    }


                }


            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

        });


    }
}
