/*
 * Shows one care team's department card: institution name, the doctor's photo, name and title, a
 * four-button grid, and tappable areas that open web pages or a doctor screen. `newInstance`
 * stores an `ApplyDoctorTeamListBean` in the arguments and `onCreate` reads it back.
 * `onCreateView` inflates once, binds views, then runs `init`, which reads session values from
 * shared preferences, fills the views and starts a request. That request later stores the inviting
 * doctor's id, which the consult button needs before it does anything. Every navigation goes
 * through `MyOrderPayWebActivity` or one of three message activities, carrying the session values
 * and the institution code.
 */
package com.garveria.jsz.savepatient.fragment.mymaindoctorteam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.MessageCenterHealthEducationActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterHistoricalSummaryActivity;
import com.garveria.jsz.savepatient.activity.MessageNotificationActivity;
import com.garveria.jsz.savepatient.adapter.ButtonAdapter;
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamListBean;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MyMainDepartmentFragment extends Fragment {

    /**
     * Cached so repeat `onCreateView` calls return the same view without inflating, binding or
     * running `init` again.
     */
    private View rootView;
    @InjectView(R.id.department_name)
    TextView departmentName;
    @InjectView(R.id.head_iv)
    ImageView headIv;
    @InjectView(R.id.department_name_tv)
    TextView departmentNameTv;
    @InjectView(R.id.name_tv)
    TextView nameTv;
    @InjectView(R.id.jobtitle_tv)
    TextView jobtitleTv;
    @InjectView(R.id.con_bt)
    Button conBt;
    @InjectView(R.id.doctor_info_rl)
    RelativeLayout doctorInfoRl;
    @InjectView(R.id.department_rv)
    RecyclerView departmentRv;
    /**
     * `secretKey`, `tokenId` and `patientId` are read in `init` with a null default. They feed
     * both the page addresses and the request.
     */
    private String secretKey;
    private String tokenId;
    private String patientId;

    private String mUserId;
    /**
     * Set only from the arguments in `onCreate`. `init` and the click handlers use it without a
     * null check, so the fragment needs this argument.
     */
    ApplyDoctorTeamListBean applyDoctorTeamListBean;
    /**
     * Filled asynchronously by `getInstitutionDoctorByPatientId`. Until then it is null and the
     * consult button returns without navigating.
     */
    String invitedBydoctorId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // `attachToRoot` is false because the fragment manager adds the returned view to the
            // container itself.
            rootView =  inflater.inflate(R.layout.item_main_department,container,false);
            // Binding must come before `init`, which writes to the bound views.
            ButterKnife.inject(this, rootView);
            init();
        }
        return rootView;
    }

    public static MyMainDepartmentFragment newInstance(ApplyDoctorTeamListBean applyDoctorTeamListBean){
        Bundle bundle = new Bundle();
        // The key must match the one `onCreate` reads.
        bundle.putSerializable("applyDoctorTeamListBean",applyDoctorTeamListBean);
        MyMainDepartmentFragment myMainDepartmentFragment = new MyMainDepartmentFragment();
        myMainDepartmentFragment.setArguments(bundle);
        return myMainDepartmentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            applyDoctorTeamListBean = (ApplyDoctorTeamListBean) getArguments().getSerializable("applyDoctorTeamListBean");
        }
    }

    private void init() {
        patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, null);
        secretKey =SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        tokenId =SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        mUserId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);
        departmentName.setText(applyDoctorTeamListBean.getInstitutionName());
        jobtitleTv.setText(applyDoctorTeamListBean.getJobTitleName());
        nameTv.setText(applyDoctorTeamListBean.getName());
        // Loads the photo into `headIv` as a circle, with `icon_sy_tuan` passed as the fallback
        // image.
        FileImageView.getFileCircleImageView(getContext(),applyDoctorTeamListBean.getImageUri(),R.drawable.icon_sy_tuan,headIv);
        // The four titles are also the keys the click listener compares against, so any title
        // change must be made in both places.
        List<BtClickBean> mList = new ArrayList<>();
        mList.add(new BtClickBean("健康宣教",R.drawable.icon_main_jkxj));
        mList.add(new BtClickBean("评估指导",R.drawable.icon_main_pgzd));
        mList.add(new BtClickBean("消息通知",R.drawable.icon_main_xxtz));
        mList.add(new BtClickBean("院内资料",R.drawable.icon_ynzl));
        // A span count of 4 puts all four buttons on a single row.
        GridLayoutManager gridLayoutManager= new GridLayoutManager(getActivity(),4);
        departmentRv.setLayoutManager(gridLayoutManager);
        ButtonAdapter buttonAdapter = new ButtonAdapter(R.layout.item_main_con,mList);
        departmentRv.setAdapter(buttonAdapter);
        // Read once here so the listener can capture it. Later changes to the bean do not reach
        // the listener.
        String institutionCode = applyDoctorTeamListBean.getInstitutionCode();
        buttonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch matches the tapped item's title, not its position, so reordering
                // `mList` keeps each button's action. A title matching none of the four does
                // nothing.
                if ("健康宣教".equals(mList.get(position).getTitle())) {
                    Intent intent = new Intent(getActivity(), MessageCenterHealthEducationActivity.class);
                    intent.putExtra("intentstate", "doctor");
                    intent.putExtra("institutionCode", institutionCode);
                    startActivity(intent);
                }
                else if ("评估指导".equals(mList.get(position).getTitle())) {
                    Intent intent = new Intent(getActivity(), MessageCenterHistoricalSummaryActivity.class);
                    intent.putExtra("institutionCode", institutionCode);
                    intent.putExtra("type", "life");
                    startActivity(intent);

                }
                else if ("消息通知".equals(mList.get(position).getTitle())) {
                    Intent intent = new Intent(getActivity(), MessageNotificationActivity.class);
                    intent.putExtra("intentstate", "doctor");
                    intent.putExtra("institutionCode", institutionCode);
                    startActivity(intent);
                }
                else if ("院内资料".equals(mList.get(position).getTitle())) {
                    // Uses the patient user id from the app's login info, while the department
                    // page below uses `mUserId` from preferences.
                    String url = "https://app.patient-portal.example/portal-web/mobile/new_patient/hospitalPatientInformation/hospitalInformationList.html?patientUserId=" + MyApplication.getLoginInfo().getPatientUserId()
                            + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId;
                    Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        // Runs last, after the views are filled. The response arrives later on the callback.
        getInstitutionDoctorByPatientId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @OnClick({R.id.department_name, R.id.con_bt, R.id.doctor_info_rl})
    public void onViewClicked(View view) {
        // The department name and the doctor info row build the same department page address from
        // the session values and the institution code.
        switch (view.getId()) {
            case R.id.department_name:
                //科室信息
                String url = "https://app.patient-portal.example/portal-web/mobile/new_patient/departmentInformation/departmentInformation.html?"
                        + "&patientUserId=" + mUserId
                        + "&secretKey=" + secretKey
                        + "&tokenId=" + tokenId
                        +"&patientId="+patientId
                        + "&institutionCode=" + applyDoctorTeamListBean.getInstitutionCode();
                Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.con_bt:
                // The inviting doctor's id is passed as both the doctor id and the user id, with
                // the name taken from the bean.
                startMyDoctorAndOtherDoctor(invitedBydoctorId, applyDoctorTeamListBean.getName(),invitedBydoctorId);
                break;
            case R.id.doctor_info_rl:
                String doctornfo = "https://app.patient-portal.example/portal-web/mobile/new_patient/departmentInformation/departmentInformation.html?"
                        + "&patientUserId=" + mUserId
                        + "&secretKey=" + secretKey
                        + "&tokenId=" + tokenId
                        +"&patientId="+patientId
                        + "&institutionCode=" + applyDoctorTeamListBean.getInstitutionCode();
                Intent doctorIntent = new Intent(getActivity(), MyOrderPayWebActivity.class);
                doctorIntent.putExtra("url",doctornfo);
                startActivity(doctorIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 点击了自己的医生、其他医生
     */
    private void startMyDoctorAndOtherDoctor(String item, String name,String userID) {
        // A null or empty id, for example before the request has returned, ends here with no
        // screen opened.
        if (TextUtils.isEmpty(item))
            return;
            /*
            本地保存的 myDoctorId 同时包含患者 ID 和该医生 ID 时按自己的医生处理（doctorInfo 为 1），
            否则按其他医生处理（doctorInfo 为 9）
            * */
        String myDoctorId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.myDoctorId, "");
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(myDoctorId) && !TextUtils.isEmpty(patientId)) {
            // Example: with `patientId` "12", `item` "34" and a stored value "12,34", both
            // substrings are found, so `doctorInfo` is "1" and `startMain` is added. With `item`
            // "56" the result is "9".
            if (myDoctorId.contains(patientId) && myDoctorId.contains(item)) {
                    /*
                      患者和自己的医生是互联的,doctorInfo传1，进入到自己的医生界面
                     */
                intent.setClass(getActivity(), MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "1");
                intent.putExtra("doctorUserId", item);
                intent.putExtra("userTypeCode", "doctor");
                intent.putExtra("startMain","startMain");
            } else {
                    /*
                     患者和其他医生是可点的doctorInfo传9，进入到其他医生页面
                    */
                intent.setClass(getActivity(), MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "9");
                intent.putExtra("doctorUserId", item);
                intent.putExtra("userTypeCode", "doctor");
            }
        } else {
            // With no stored value or no patient id, the same extras as the other-doctor branch
            // are used.
            intent.setClass(getActivity(), MyOrderPayWebActivity.class);
            intent.putExtra("doctorInfo", "9");
            intent.putExtra("doctorUserId", item);
            intent.putExtra("userTypeCode", "doctor");
        }
        // These extras are set whichever branch ran.
        intent.putExtra("doctorId", item);
        intent.putExtra("doctorName", name);
        intent.putExtra("doctorLoginType", true);
        // A second `putExtra` with the same key replaces the earlier `doctorUserId`. From
        // `onViewClicked`, `userID` equals `item`, so the value stays the same.
        if (userID != null && !"".equals(userID)) {
            intent.putExtra("doctorUserId", userID);
        } else {
            intent.putExtra("doctorUserId", item);
        }
        startActivity(intent);
    }

    /**
     * 按患者 ID 查询机构医生，记录邀请该患者的医生 ID
     */
    public void getInstitutionDoctorByPatientId() {
        // The token goes in the service name string and the patient id in the JSON body. The
        // secret key is handed to the proxy separately.
        String serviceName = "module=STW&action=Inpatient&method=getInstitutionDoctorByPatientId&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(serviceName, jsonObject, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        // A null response keeps the previous `invitedBydoctorId`.
                        if (response == null){
                            return;
                        }
                        // If the key is absent, fastjson's `getString` gives null, which leaves
                        // the consult button inert.
                        invitedBydoctorId = response.getString("invitedBy");
                    }
                    @Override
                    public void error(SystemException e) {
                        // Failures are only logged, so `invitedBydoctorId` stays as it was and
                        // nothing retries.
                        Log.error(this, e);
                    }
                }
        );
    }
}
