/*
 * Shows the profile of a doctor, nurse, medical team or department (group) and lets the patient
 * apply to be linked with it. onCreate reads the intent extras, initViews picks the layout and the
 * action button's handler from them, and then exactly one loader fetches the profile through
 * ServiceServletProxy and fills the views in its callback. Every action button first checks for a
 * stored token and otherwise opens LoginActivity and closes this screen. The userId field is
 * shared by all paths and means a doctor user id, nurse id or team id depending on the mode. The
 * team path sends two requests in order: a duplicate check, then the application.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.DoctorProInfoTeamBean;
import com.garveria.jsz.savepatient.entity.DoctorProInfoData;
import com.garveria.jsz.savepatient.entity.Nurse;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

public class DoctorProInfoActivity extends AppCompatActivity {

    /**
     * Doctor-layout views; the doctor, nurse and group loaders all write into these.
     */
    private TextView nameText, positionText, institutionText;
    private ImageView avatarView;
    private Button actionButton;
    /**
     * Comes from the "useId" extra, spelled that way, and is reused as the doctor user id, nurse
     * id, team id or care owner id depending on the mode.
     */
    private String userId;
    private Context context;
    private Nurse nurse;
    /**
     * Starts empty and is filled only when a doctor or nurse profile arrives, so an application
     * sent before that forwards an empty name to AddSuccessActivity.
     */
    private String doctorName="";
    private boolean isNurse;
    private boolean isTeam;
    /**
     * The "type" extra; any non-empty value switches the plain doctor button from applyDoctor to
     * applyCare.
     */
    private String requestType;
    private String groupId;
    /**
     * Sent unchanged in the joinGroup request; it is not read anywhere else.
     */
    private String invitedBy;
    private TextView teamNameText;
    private TextView teamHistoryText;
    private TextView teamAllDoctorText;
    private TextView teamPositionText;
    private ImageView teamAvatarView;
    /**
     * Staff list parsed from the team response; it only feeds the leader and member lines.
     */
    private List<DoctorProInfoTeamBean> teamMembers;
    private TextView addFriendsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the same name key that onDestroy passes to
        // MyApplication.finishActivity.
        MyApplication.addActivity(this, "DoctorProInfoActivity");
        setContentView(R.layout.activity_doctor_pro_info);
        StatusBarUtils.setStatusBar(this);
        context =this;
        // These extras must be read before initViews, because initViews branches on isTeam,
        // groupId and requestType.
        isNurse = getIntent().getBooleanExtra("isNurse", false);
        isTeam = getIntent().getBooleanExtra("isTeam", false);
        requestType = getIntent().getStringExtra("type");
        groupId = getIntent().getStringExtra("groupId");
        invitedBy = getIntent().getStringExtra("invitedBy");
        // initViews also sets userId, so it has to run before any loader that sends userId.
        initViews();
        // A non-empty groupId wins over isTeam and isNurse here, but initViews tests isTeam first;
        // with both extras present, the team layout is shown while group data loads into the
        // doctor views.
        if(!TextUtils.isEmpty(groupId)) {
            // 科室逻辑
            loadGroupInfo();
        }
        else if (isTeam) {
            //团队信息
            loadTeamInfo();
        } else if (isNurse) {
            loadNurseInfo();
        } else {
            loadDoctorInfo();
        }
    }

    /**
     * Binds the views and configures one of three modes (team, group, or doctor/nurse), each with
     * its own texts, visible layout and click handler for the shared action button.
     */
    private void initViews() {
        userId = getIntent().getStringExtra("useId");
        RelativeLayout teamLayout = findViewById(R.id.team_rl);
        RelativeLayout doctorLayout = findViewById(R.id.doctor_rl);
        avatarView = findViewById(R.id.doctor_proinfo_iv);
        teamAvatarView = findViewById(R.id.doctor_team_proinfo_iv);
        nameText = findViewById(R.id.doctor_proinfo_name);
        teamNameText = findViewById(R.id.doctor_team_proinfo_name);
        TextView applicate_tv = findViewById(R.id.eat_food_history_time);
        teamPositionText = findViewById(R.id.doctor_team_proinfo_postion);
        positionText = findViewById(R.id.doctor_proinfo_postion);
        teamHistoryText = findViewById(R.id.doctor_team_proinfo_history_name);
        teamAllDoctorText = findViewById(R.id.team_alldoctor_tv);
        addFriendsText = findViewById(R.id.addfriendsstring);
        // The back arrow only finishes this activity; no request is cancelled, so a callback may
        // still arrive after the screen closes.
        ImageView back = findViewById(R.id.search_food_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        institutionText = findViewById(R.id.doctor_proinfo_history_name);
        actionButton = findViewById(R.id.doctor_proinfo_delete);
        avatarView = findViewById(R.id.doctor_proinfo_iv);
        // Team mode hides the doctor layout and shows the team layout; the other two modes do the
        // reverse.
        if (isTeam) {
            actionButton.setVisibility(View.VISIBLE);
            addFriendsText.setVisibility(View.VISIBLE);
            applicate_tv.setText("申请加入团队");
            addFriendsText.setText(getResources().getString(R.string.addfriendsteam));
            doctorLayout.setVisibility(View.GONE);
            teamLayout.setVisibility(View.VISIBLE);
            actionButton.setText("申请加入团队");

            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click is recorded before the login check, so it is logged even when the
                    // user is then sent to log in.
                    BehavioralRecordUtil.doforwardFriends(DoctorProInfoActivity.this,
                            "04010204");
                    // Only a null token counts as logged out; the token's value is not checked
                    // here.
                    String tokenId = SharedPreferencesUtil.getInstance(DoctorProInfoActivity.this)
                            .getString(Constants.TokenId, null);
                    if (tokenId != null) {
                        // Checks for an earlier team application first; applyTeam runs only from
                        // that check's result.
                        checkTeamApplication();
                    } else {
                        Intent intent = new Intent(DoctorProInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // Closing this screen means the user does not come back here after logging
                        // in and must reopen the profile.
                        finish();
                    }
                }
            });
        } else if(!TextUtils.isEmpty(groupId)) {
            // Group mode: the texts read "apply to join department" and the button calls
            // joinGroup.
            applicate_tv.setText("申请加入科室");
            actionButton.setText("申请加入科室");
            addFriendsText.setText(getResources().getString(R.string.addGroupPatient));
            actionButton.setVisibility(View.VISIBLE);
            addFriendsText.setVisibility(View.VISIBLE);
            doctorLayout.setVisibility(View.VISIBLE);
            teamLayout.setVisibility(View.GONE);

            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tokenId = SharedPreferencesUtil.getInstance(DoctorProInfoActivity.this)
                            .getString(Constants.TokenId, null);
                    if (tokenId != null) {
                        joinGroup();
                    }
                    // 无登录状态，点击跳转登录界面
                    else {
                        Intent intent = new Intent(DoctorProInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            // Doctor/nurse mode; the same button serves both kinds of profile, and isNurse only
            // changes how the profile is loaded.
            addFriendsText.setText(getResources().getString(R.string.addfriends));
            doctorLayout.setVisibility(View.VISIBLE);
            teamLayout.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            addFriendsText.setVisibility(View.VISIBLE);
            applicate_tv.setText("申请关联医生/护师");
            actionButton.setText("申请关联医生/护师");

            actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tokenId = SharedPreferencesUtil.getInstance(DoctorProInfoActivity.this)
                            .getString(Constants.TokenId, null);
                    // A non-empty "type" extra sends a care application instead of a doctor
                    // application. Both paths open the login screen when there is no token.
                    if (tokenId != null) {
                        if (TextUtils.isEmpty(requestType)) {
                            applyDoctor();
                        } else {
                            applyCare();
                        }
                    } else {
                        Intent intent = new Intent(DoctorProInfoActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Fetches the doctor profile with a NoToken method and a null secret key, so it runs without
     * login. On success the avatar, name, job title and institution are filled in, and doctorName
     * is stored for applyDoctor.
     */
    public void loadDoctorInfo() {
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        Log.e("DoctorProInfoActivity", userId + "---------");
        ServiceServletProxy.getDefault().request(
                "module=STW&action=Doctor&method=getDoctorByUserIdNoToken", data, null,
                new ServiceServletProxy.Callback<DoctorProInfoData>() {

                    @Override
                    public void success(DoctorProInfoData data) {
                        DoctorProInfoData doctorProInfo = (DoctorProInfoData) data;
                        handleDoctorInfo(doctorProInfo);
                    }

                    @Override
                    public void error(SystemException e) {
                        // A failed request is only logged; the views keep the layout's defaults
                        // and no message is shown.
                        com.evvinix.common.Log.error(this, e);
                    }

                    // A null profile leaves every view untouched.
                    public void handleDoctorInfo(DoctorProInfoData doctorProInfo) {
                        if (doctorProInfo == null) {
                            return;
                        }

                        // The avatar loads only when the URI is non-null and non-empty; otherwise
                        // the layout's own image stays.
                        if (doctorProInfo.getPortraitUri() != null
                                && !doctorProInfo.getPortraitUri().equals("")) {
                            Log.e("DoctorProInfoActivity", "uri" + doctorProInfo.getPortraitUri());
                            // The doctor's avatar is drawn with the circular loader, while the
                            // nurse and team avatars use the plain one.
                            FileImageView.getFileCircleImageView(context, doctorProInfo.getPortraitUri(),
                                    R.mipmap.icon_geren_list_touxiang, avatarView);

                        }
                        // Kept in a field because the apply handler forwards it to
                        // AddSuccessActivity.
                        doctorName = doctorProInfo.getName();
                        nameText.setText(doctorProInfo.getName());
                        positionText.setText(doctorProInfo.getJobTitleName());
                        institutionText.setText(doctorProInfo.getInstitutionName());

                    }
                });
    }

    /**
     * Sends a doctor-patient link application. The patient id, secret key and token come from
     * SharedPreferences, the token goes into the query string and the secret key is handed to the
     * proxy. Success is judged by retCode "0", unlike the team and care paths, which test
     * processResult.
     */
    public void applyDoctor() {
        String PatientId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.PatientId, null);
        String SecretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String URL = "module=STW&action=DoctorPatientApplication&method=addDoctorPatientApplication&token="
                + TokenId;
        JSONObject data = new JSONObject();
        data.put("patientId", PatientId);
        // userId is the doctor's user id here, taken from the intent.
        data.put("doctorUserId", userId);
        Log.e("DoctorProInfoActivity", userId + "---------");
        ServiceServletProxy.getDefault().request(URL, data, SecretKey, new ServiceServletProxy.Callback<SendResult>() {

            @Override
            public void success(SendResult data) {
                SendResult patient = (SendResult) data;
                handleApplyResult(patient);

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            public void handleApplyResult(SendResult patient) {
                if (patient == null) {
                    // A null result shows "申请失败" ("application failed") and keeps the screen open.
                    Toast.makeText(DoctorProInfoActivity.this, "申请失败", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("0".equals(patient.getRetCode())) {
                    // On success the app moves to AddSuccessActivity with the doctor id, the
                    // stored name and the nurse flag, and this screen is finished.
                    Intent intent = new Intent(DoctorProInfoActivity.this, AddSuccessActivity.class);
                    intent.putExtra("doctorUserId", userId);
                    intent.putExtra("name", doctorName);
                    intent.putExtra("isNurse", isNurse);
                    startActivity(intent);
                    finish();
                } else {
                    // A non-zero retCode with no error message changes nothing visible; the user
                    // stays on this screen.
                    if (patient.getErrorMessage() != null) {
                        Toast.makeText(DoctorProInfoActivity.this, patient.getErrorMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

        });

    }

    /**
     * Loads a nurse summary without a token; userId is sent as nurseId. The response carries the
     * nurse as a JSON string under "nurseInfo", which is parsed a second time into a Nurse and
     * stored in the nurse field.
     */
    private void loadNurseInfo() {
        JSONObject data = new JSONObject();
        data.put("patientId", "1");
        data.put("nurseId", userId);

        ServiceServletProxy.getDefault().request(
                "module=STW&action=ConsultationOrder&method=displayNurseSummaryInfoNoToken", data, null,
                new ServiceServletProxy.Callback() {

                    @Override
                    public void success(Object data) {

                        JSONObject nurseInfo = (JSONObject) data;
                        handleNurseInfo(nurseInfo);
                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(this, e);
                    }

                    public void handleNurseInfo(JSONObject nurseInfo) {
                        if (nurseInfo == null || "".equals(nurseInfo)) {
                            return;
                        }

                        // The nested "nurseInfo" value is parsed on its own, so the outer object
                        // is only a wrapper.
                        nurse = JSON
                                .parseObject(nurseInfo.getString("nurseInfo"), Nurse.class);
                        if (nurse.getPortraitUri() != null && !nurse.getPortraitUri().equals("")) {
                            Log.e("DoctorProInfoActivity", "uri" + nurse.getPortraitUri());
                            FileImageView.getFileImageView(context, nurse.getPortraitUri(),
                                    R.mipmap.icon_geren_list_touxiang, avatarView);
                        }
                        // The nurse name goes into doctorName so the apply path forwards it the
                        // same way as a doctor's name.
                        doctorName = nurse.getName();
                        nameText.setText(nurse.getName());
                        positionText.setText(nurse.getJobTitleName());
                        institutionText.setText(nurse.getInstitutionName());

                    }
                });
    }

    /**
     * Fetches team details by QR with userId sent as teamId and no token. The callback fills the
     * team layout: name, institution, a leader line and a member line built from the "staff"
     * array.
     */
    private void loadTeamInfo() {
        JSONObject data = new JSONObject();

        data.put("teamId", userId);

        ServiceServletProxy.getDefault().request(
                "module=STW&action=MedicalTeamPatientAppl&method=getTeamDetailByQR", data, null,
                new ServiceServletProxy.Callback() {

                    @Override
                    public void success(Object data) {

                        JSONObject teamInfo = (JSONObject) data;
                        handleTeamInfo(teamInfo);
                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(this, e);
                    }

                    public void handleTeamInfo(JSONObject teamInfo) {
                        // The whole response is serialized and logged before the null check, so a
                        // null response is logged too.
                        String jsonString = JSON.toJSONString(teamInfo);
                        Logger.e(jsonString, new Object[0]);
                        if (teamInfo == null || "".equals(teamInfo)) {
                            return;
                        }
                        String teamName = teamInfo.getString("name");
                        String  teamImageUri = teamInfo.getString("teamImageUri");

                        String institutionName = teamInfo.getString("institutionName");
                        JSONArray teamsDoctorsArr = teamInfo.getJSONArray("staff");
                        // The staff array is serialized back to a string and parsed as a typed
                        // list of DoctorProInfoTeamBean.
                        teamMembers = JSON
                                .parseArray(JSONArray.toJSONString(teamsDoctorsArr), DoctorProInfoTeamBean.class);

                        if (teamImageUri != null && !teamImageUri.equals("")) {
                            FileImageView.getFileImageView(context, teamImageUri,
                                    R.mipmap.icon_geren_list_touxiang, teamAvatarView);
                        }

                        // Both strings keep these prefixes when no staff match, so the views show
                        // just the label.
                        String teamHead = "团队成员 ";
                        String teamLeader = "领衔专家 ";
                        if (teamMembers != null) {
                            // Staff with a null roleCode are skipped. A roleCode containing "1"
                            // marks the leader, and a later leader overwrites an earlier one.
                            // Everyone else is appended to the member line. Example: A (role "1",
                            // title T), B (role "2") and C (role "2") give the leader line "A T"
                            // and the member line "团队成员  B C", with two spaces because the prefix
                            // already ends in one.
                            for (int i = 0; i<teamMembers.size(); i++) {
                                if (teamMembers.get(i).getRoleCode() != null) {
                                    if (teamMembers.get(i).getRoleCode().contains("1")) {
                                        teamLeader = teamMembers.get(i).getName() + " " + teamMembers.get(i).getJobTitleName();
                                    } else {
                                        teamHead = teamHead + " " + teamMembers.get(i).getName();
                                    }
                                }

                            }
                        }

                        teamNameText.setText(teamName);
                        teamPositionText.setText(institutionName);
                        teamHistoryText.setText(teamLeader);
                        teamAllDoctorText.setText(teamHead);
                    }
                });
    }

    /**
     * Sends the team application; it is reached only after checkTeamApplication reports "true". It
     * reads the credentials from SharedPreferences again rather than receiving them from the
     * check.
     */
    public void applyTeam() {
        String PatientId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.PatientId, null);
        String SecretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String URL = "module=STW&action=MedicalTeamPatientAppl&method=applyMedicalTeamByQR&token="
                + TokenId;
        JSONObject data = new JSONObject();
        data.put("patientId", PatientId);
        data.put("teamId", userId);
        Log.e("DoctorProInfoActivity", userId + "---------");
        ServiceServletProxy.getDefault().request(URL, data, SecretKey, new ServiceServletProxy.Callback<SendResult>() {

            @Override
            public void success(SendResult data) {
                SendResult teamResult = (SendResult) data;
                handleTeamApplyResult(teamResult);

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            public void handleTeamApplyResult(SendResult teamResult) {
                if (teamResult == null) {
                    Toast.makeText(DoctorProInfoActivity.this, "申请失败", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // A successful team application just closes the screen; unlike applyDoctor, it
                // does not open AddSuccessActivity.
                if ("true".equals(teamResult.getProcessResult())) {
                    finish();
                } else {
                    if (teamResult.getErrorMessage() != null) {
                        Toast.makeText(DoctorProInfoActivity.this, teamResult.getErrorMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

        });

    }
    /**
     * Asks whether this patient may apply to the team. A processResult of "true" chains into
     * applyTeam, so two requests go out in sequence. Any other value is treated as an existing
     * application and shows "请勿重复添加医护团队" ("don't add the care team twice").
     */
    public void checkTeamApplication() {
        String PatientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String SecretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String URL = "module=STW&action=MedicalTeamPatientAppl&method=queryTeamPatientAppl&token=" + TokenId;
        JSONObject data = new JSONObject();
        data.put("patientId", PatientId);
        data.put("teamId", userId);
        Log.e("DoctorProInfoActivity", userId + "---------");

        ServiceServletProxy.getDefault().request(URL, data, SecretKey, new ServiceServletProxy.Callback<SendResult>() {

            @Override
            public void success(SendResult data) {
                SendResult teamResult = (SendResult) data;
                handleCheckResult(teamResult);

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            public void handleCheckResult(SendResult teamResult) {
                if (teamResult == null) {
                    Toast.makeText(DoctorProInfoActivity.this, "申请失败", Toast.LENGTH_LONG).show();
                    return;
                }

                if ("true".equals(teamResult.getProcessResult())) {
                    applyTeam();
                } else {
                    // This message is shown for every non-"true" result, including server-side
                    // failures, because the error text is not read here.
                    Toast.makeText(DoctorProInfoActivity.this, "请勿重复添加医护团队", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Sends a care application. The applicant is the logged-in user id, the notes field carries
     * the name stored under "name", and patientOwnerId is the userId from the intent. A
     * processResult of "true" closes the screen; otherwise the server message is shown if present.
     */
    public void applyCare() {
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String UserId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String SecretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String PatientName = SharedPreferencesUtil.getInstance(this).getString("name", null);
        String URL = "module=STW&action=CareApplication&method=addCareApplication&token=" + TokenId;
        JSONObject data = new JSONObject();
        // Constants.UserId is the account's own id, which is distinct from the userId field, the
        // profile being viewed.
        data.put("applicantId", UserId);
        data.put("notes", PatientName);
        data.put("patientOwnerId", userId);

        ServiceServletProxy.getDefault().request(URL, data, SecretKey, new ServiceServletProxy.Callback<SendResult>() {

            @Override
            public void success(SendResult data) {
                SendResult registerResult = (SendResult)data;
                handleCareResult(registerResult);

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            public void handleCareResult(SendResult registerResult) {
                if (registerResult == null) {
                    Toast.makeText(DoctorProInfoActivity.this, "申请失败", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("true".equals(registerResult.getProcessResult())) {
                    finish();
                } else {
                    if (registerResult.getErrorMessage() != null) {
                        Toast.makeText(DoctorProInfoActivity.this, registerResult.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

        });


    }
    /**
     * Joins the department named by groupId. The token, patient id and secret key come from
     * MyApplication.getLoginInfo() rather than SharedPreferences, so login info must already be
     * set when the button is tapped.
     */
    public void joinGroup() {
        String URL = "module=STW&action=GroupMember&method=addGroupPatient&token=" + MyApplication.getLoginInfo().getTokenId();
        JSONObject data = new JSONObject();
        data.put("groupId", groupId);
        data.put("invitedBy", invitedBy);
        data.put("patientId", MyApplication.getLoginInfo().getPatientId());
        ServiceServletProxy.getDefault().request(URL, data, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {

            @Override
            public void success(Object data) {
                JSONObject joinInfoResult = (JSONObject)data;
                handleAddGroupResult(joinInfoResult);

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                // Unlike the other handlers, a request error here also shows the failure toast.
                Toast.makeText(DoctorProInfoActivity.this, "申请失败", Toast.LENGTH_LONG).show();
            }

            public void handleAddGroupResult(JSONObject joinInfoResult) {
                if (joinInfoResult == null) {
                    Toast.makeText(DoctorProInfoActivity.this, "申请失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // The response is a raw JSON object; success is the "flag" field read as the
                // string "true", and "message" holds the server text.
                String retCode = joinInfoResult.getString("flag");
                String retStr = joinInfoResult.getString("message");
                if ("true".equals(retCode)) {
                    Toast.makeText(context, "成功加入", Toast.LENGTH_LONG).show();
                    finish();
                } else if (!TextUtils.isEmpty(retStr)) {
                    Toast.makeText(context, retStr, Toast.LENGTH_LONG).show();
                }
            }

        });


    }

    /**
     * Loads the department card with the login token in the URL, so this path needs a logged-in
     * session even just to view the profile. The group name and institution go into the
     * doctor-layout views; the position line is not set.
     */
    public void loadGroupInfo() {
        String URL = "module=STW&action=GroupMember&method=getGroupContactById&token=" + MyApplication.getLoginInfo().getTokenId();
        JSONObject data = new JSONObject();
        data.put("groupId", groupId);
        data.put("patientId", MyApplication.getLoginInfo().getPatientId());
        ServiceServletProxy.getDefault().request(URL, data, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {

            @Override
            public void success(Object data) {
                JSONObject retInfo = (JSONObject)data;
                handleGroupInfo(retInfo);

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            public void handleGroupInfo(JSONObject retInfo) {
                if (retInfo == null) {
                    return;
                }

                String name = retInfo.getString("groupName");
                // The institution code is read but not used.
                retInfo.getString("institutionCode");
                String organization = retInfo.getString("institutionName");
                String avatar = retInfo.getString("uri");

                nameText.setText(name);
                institutionText.setText(organization);
                // The avatar is passed to the loader without the null and empty check that the
                // doctor and nurse loaders apply.
                FileImageView.getFileCircleImageView(context, avatar,
                        R.mipmap.icon_geren_list_touxiang, avatarView);
            }

        });


    }

    /**
     * Removes the entry that onCreate registered under the same name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.finishActivity("DoctorProInfoActivity");
    }
}
