/*
 * Builds one card from a list entry, or from a doctor id and name when there is no entry, and
 * keeps it in fields that outlive the view. onCreate copies the arguments from newInstance into
 * doctorBean, doctorId and doctorName. onCreateView binds the views once and draws them through
 * showData. setData swaps the bean and redraws only when a view already exists. The click handlers
 * read the same fields when they run, so a later setData changes where they lead.
 */
package com.garveria.jsz.savepatient.fragment.mymaindoctorteam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.SearchHisActivity;
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamListBean;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.newutils.ImUtils;

/**
 * 首页"医生"/"护士"标签：我的医生（或护士）的头像、姓名、医院和最近一条消息。
 * Tapping the row opens the doctor's page (MyOrderPayWebActivity, doctorInfo "1"), "咨询" opens
 * the chat with the doctor's NIM account. Without a doctor it shows a hint that opens the doctor
 * search. setData refreshes it with the latest list entry.
 */
public class MyMainDoctorFragment extends Fragment {

    private View rootView;
    private ImageView headIv;
    private TextView nameTv;
    private TextView hospitalTv;
    private TextView contentTv;
    private View doctorInfoRl;
    private TextView noDoctorTipsTv;

    private ApplyDoctorTeamListBean doctorBean;
    private String doctorId;
    private String doctorName;

    /**
     * The bean goes into the Bundle as a Serializable, so ApplyDoctorTeamListBean must be
     * serializable for the arguments to survive a saved state. doctorId and doctorName are
     * fallbacks that openDoctorPage and showData use.
     */
    public static MyMainDoctorFragment newInstance(ApplyDoctorTeamListBean applyDoctorTeamListBean, String doctorId, String doctorName) {
        Bundle args = new Bundle();
        args.putSerializable("applyDoctorTeamListBean", applyDoctorTeamListBean);
        args.putString("doctorId", doctorId);
        args.putString("doctorName", doctorName);
        MyMainDoctorFragment fragment = new MyMainDoctorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate overwrites doctorBean with the argument bean, so a setData call made before
        // onCreate is replaced here.
        if (getArguments() != null) {
            doctorBean = (ApplyDoctorTeamListBean) getArguments().getSerializable("applyDoctorTeamListBean");
            doctorId = getArguments().getString("doctorId");
            doctorName = getArguments().getString("doctorName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so a second onCreateView returns the same view with its listeners
        // instead of inflating a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.item_main_doctor, container, false);
            headIv = (ImageView) rootView.findViewById(R.id.head_iv);
            nameTv = (TextView) rootView.findViewById(R.id.name_tv);
            hospitalTv = (TextView) rootView.findViewById(R.id.hospital_tv);
            contentTv = (TextView) rootView.findViewById(R.id.content_tv);
            doctorInfoRl = rootView.findViewById(R.id.doctor_info_rl);
            noDoctorTipsTv = (TextView) rootView.findViewById(R.id.no_doctor_tips_tv);
            doctorInfoRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDoctorPage();
                }
            });
            rootView.findViewById(R.id.consult_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads doctorBean when tapped, so the chat opens with the bean from the
                    // latest setData. The doctor's accid is the NIM account, and the consultation
                    // record id and doctor user id build the chat customization.
                    P2PMessagePatientActivity.start(getActivity(), doctorBean.getAccid(),
                            ImUtils.getMyP2pCustomization(doctorBean.getConsultationRecId(), doctorBean.getDoctorUserId()),
                            null, null, doctorBean.getDoctorUserId());
                }
            });
            noDoctorTipsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SearchHisActivity.class));
                }
            });
            // Draws the bean that was set before the view existed, because setData skips drawing
            // while rootView is null.
            showData();
        }
        return rootView;
    }

    /**
     * 刷新为最新的医生信息（可能为空）
     */
    public void setData(ApplyDoctorTeamListBean applyDoctorTeamListBean) {
        doctorBean = applyDoctorTeamListBean;
        // Before onCreateView the views are null, so the bean is only stored and is shown later.
        if (rootView != null) {
            showData();
        }
    }

    private void showData() {
        // A null bean shows only the hint, which opens SearchHisActivity when tapped.
        if (doctorBean == null) {
            doctorInfoRl.setVisibility(View.GONE);
            noDoctorTipsTv.setVisibility(View.VISIBLE);
            return;
        }
        doctorInfoRl.setVisibility(View.VISIBLE);
        noDoctorTipsTv.setVisibility(View.GONE);
        // A missing name falls back to the argument name: a bean name of "" with doctorName "Li"
        // shows "Li".
        String name = TextUtils.isEmpty(doctorBean.getName()) ? doctorName : doctorBean.getName();
        nameTv.setText(name);
        hospitalTv.setText(doctorBean.getInstitutionName());
        contentTv.setText(doctorBean.getContent());
        // Loads the portrait as a circle and shows default_img as the placeholder.
        FileImageView.getFileCircleImageView(getContext(), doctorBean.getPortraitUri(), R.drawable.default_img, headIv);
    }

    private void openDoctorPage() {
        // Without a bean, the argument doctorId and the type "doctor" are used.
        String doctorUserId = doctorBean == null ? doctorId : doctorBean.getDoctorUserId();
        Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
        intent.putExtra("doctorInfo", "1");//我的医生
        intent.putExtra("doctorUserId", doctorUserId);
        intent.putExtra("userTypeCode", doctorBean == null ? "doctor" : doctorBean.getUserTypeCode());
        // The page receives "startMain" as well, which marks that it was opened from the home
        // page.
        intent.putExtra("startMain", "startMain");
        startActivity(intent);
    }
}
