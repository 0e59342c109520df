/*
 * Shows one doctor team on a card: its image, name and institution, plus a one-row grid of
 * shortcut buttons that open team pages. The team bean travels through the fragment arguments from
 * newInstance to onCreate, and init then reads it once the view is inflated and injected. With no
 * bean, only a "no team" tip is shown. The button set depends on the team's service type. Each tap
 * is matched by its title either to an activity that receives the team id, or to a web page URL
 * that is built from the current login info and opened in MyOrderPayWebActivity.
 */
package com.garveria.jsz.savepatient.fragment.mymaindoctorteam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.DoctorTeamDetailActivity;
import com.garveria.jsz.savepatient.activity.HistoricalSummaryActivity;
import com.garveria.jsz.savepatient.activity.HistoryPeritonealPrescriptionDetailActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterHealthEducationActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterHistoricalSummaryActivity;
import com.garveria.jsz.savepatient.adapter.ButtonAdapter;
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamListBean;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.ArrayList;
import java.util.List;

public class MyMainTeamFragment extends Fragment {
    @InjectView(R.id.head_iv)
    ImageView headIv;
    @InjectView(R.id.name_tv)
    TextView nameTv;
    @InjectView(R.id.hospital_tv)
    TextView hospitalTv;
    @InjectView(R.id.doctor_info_rl)
    RelativeLayout doctorInfoRl;
    @InjectView(R.id.team_rv)
    RecyclerView teamRv;
    @InjectView(R.id.no_team_tips_tv)
    TextView noTeamTipsTv;
    @InjectView(R.id.no_team_tips_iv)
    ImageView noTeamTipsIv;
    /**
     * Cached root view, so repeated onCreateView calls reuse it without inflating, injecting or
     * initialising again.
     */
    private View rootView;

    /**
     * Set by init and read by onViewClicked, which has no other way to reach the team id.
     */
    private String teamId;
    /**
     * Restored from the arguments in onCreate; null when no arguments were set or the stored bean
     * was null.
     */
    ApplyDoctorTeamListBean applyDoctorTeamListBean;

    /**
     * The fragment lifecycle calls onCreate first, so the bean is already unpacked when init runs.
     * Injection must come before init, because init writes to the injected views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.item_main_team, container, false);
            ButterKnife.inject(this, rootView);

            init();

        }
        return rootView;
    }

    /**
     * Stores the bean as a Serializable argument rather than in a field, so onCreate can read it
     * back under the same key.
     */
    public static MyMainTeamFragment newInstance(ApplyDoctorTeamListBean applyDoctorTeamListBean) {
        Bundle args = new Bundle();
        args.putSerializable("applyDoctorTeamListBean", applyDoctorTeamListBean);
        MyMainTeamFragment fragment = new MyMainTeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            applyDoctorTeamListBean = (ApplyDoctorTeamListBean) getArguments().getSerializable("applyDoctorTeamListBean");
        }
    }

    /**
     * Fills the card from the bean, or switches to the empty state. It expects the injected views
     * to be non-null.
     */
    private void init() {
        // Empty state: the tip text and image are shown and the whole doctor info row is hidden,
        // so no buttons or team details appear.
        if (applyDoctorTeamListBean == null) {
            noTeamTipsTv.setVisibility(View.VISIBLE);
            noTeamTipsIv.setVisibility(View.VISIBLE);
            doctorInfoRl.setVisibility(View.GONE);
        } else {
            // Copied to the field for later use by the doctor info row click.
            teamId = applyDoctorTeamListBean.getTeamId();
            String serviceType = applyDoctorTeamListBean.getServiceType();
            nameTv.setText(applyDoctorTeamListBean.getName());
            hospitalTv.setText(applyDoctorTeamListBean.getInstitutionName());

            // Loads the team image as a circle into headIv, with icon_sy_tuan supplied as the
            // fallback drawable.
            FileImageView.getFileCircleImageView(getContext(), applyDoctorTeamListBean.getTeamImageUri(), R.drawable.icon_sy_tuan, headIv);

            // These two buttons are always present, so the list holds at least two items and the
            // grid below always gets a span count of at least two.
            final List<BtClickBean> mList = new ArrayList<>();
            mList.add(new BtClickBean("随访记录", R.drawable.icon_main_sfjl));
            mList.add(new BtClickBean("随访计划", R.drawable.icon_main_hlzd));

            // the extra buttons depend on the team's service type
            if (!TextUtils.isEmpty(serviceType)) {
                // The checks run in order and the first match wins. A service type containing both
                // the dialysis text and the outpatient text gets only the first pair. A type that
                // matches none of them keeps the two base buttons.
                if (serviceType.contains("腹透")) {
                    mList.add(new BtClickBean("透析指标", R.drawable.icon_main_txzb));
                    mList.add(new BtClickBean("腹透档案", R.drawable.icon_main_ftda));
                } else if (serviceType.contains("门诊") || serviceType.contains("随访") || serviceType.contains("延续")) {
                    mList.add(new BtClickBean("每周小结", R.drawable.icon_main_mzxj));
                    mList.add(new BtClickBean("护理指导", R.drawable.icon_main_hlzd));
                } else if (serviceType.contains("肾移植")) {
                    mList.add(new BtClickBean("肾移植档案", R.drawable.icon_main_syzda));
                    mList.add(new BtClickBean("留言板", R.drawable.icon_main_lyb));
                } else if (serviceType.contains("甲旁亢")) {
                    mList.add(new BtClickBean("基本资料", R.drawable.icon_main_jbzl));
                } else if (serviceType.contains("血管通路")) {
                    mList.add(new BtClickBean("血管通路", R.drawable.icon_main_xgtl));
                    mList.add(new BtClickBean("留言板", R.drawable.icon_main_lyb));
                }
            }

            // all buttons in a single row
            final GridLayoutManager manager = new GridLayoutManager(getActivity(), mList.size());
            // The span count equals the number of buttons. For example, a dialysis service type
            // gives 2 + 2 = 4 buttons and 4 spans, the third branch gives 3, and an empty type
            // gives 2.
            teamRv.setLayoutManager(manager);
            ButtonAdapter buttonAdapter = new ButtonAdapter(R.layout.item_main_con, mList);
            teamRv.setAdapter(buttonAdapter);

            // Final locals are captured by the anonymous listener. This teamId shadows the field
            // with the same value from getTeamId.
            final String teamId = applyDoctorTeamListBean.getTeamId();
            final String doctorUserId = applyDoctorTeamListBean.getDoctorUserId();

            // The position is mapped back to mList, and the button's title, not its position,
            // selects the action. Renaming a title therefore changes which branch handles it.
            buttonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Login values are read again on each tap, so every URL carries the
                    // credentials current at click time.
                    String tokenId = MyApplication.getLoginInfo().getTokenId();
                    String secretKey = MyApplication.getLoginInfo().getSecretKey();
                    String patientId = MyApplication.getLoginInfo().getPatientId();
                    String patientUserId = MyApplication.getLoginInfo().getPatientUserId();

                    // Every web branch builds its query by plain string concatenation with no
                    // encoding. A null value is therefore appended as the text "null".
                    if ("随访记录".equals(mList.get(position).getTitle())) {
                        String url = "https://app.patientcare.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewPatientList.html?&secretKey="
                                + secretKey
                                + "&tokenId=" + tokenId
                                + "&teamId=" + teamId
                                + "&patientId=" + patientId;
                        Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("评估指导".equals(mList.get(position).getTitle())) {
                        Intent intent = new Intent(getActivity(), MessageCenterHistoricalSummaryActivity.class);
                        intent.putExtra("type", "life");
                        intent.putExtra("teamId", teamId);
                        startActivity(intent);
                    } else if ("健康宣教".equals(mList.get(position).getTitle())) {
                        Intent intent = new Intent(getActivity(), MessageCenterHealthEducationActivity.class);
                        intent.putExtra("teamId", teamId);
                        startActivity(intent);
                    } else if ("留言板".equals(mList.get(position).getTitle())) {
                        String url = "https://app.patientcare.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?"
                                + "&doctorUserId=" + doctorUserId
                                + "&secretKey=" + secretKey
                                + "&tokenId=" + tokenId
                                + "&patientId=" + patientId
                                + "&patientUserId=" + patientUserId
                                + "&teamId=" + teamId
                                + "&pageType=team";
                        Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("护理指导".equals(mList.get(position).getTitle())) {
                        Intent intent = new Intent(getActivity(), MessageCenterHistoricalSummaryActivity.class);
                        intent.putExtra("type", "evaluate");
                        intent.putExtra("teamId", teamId);
                        startActivity(intent);
                    } else if ("腹透评估".equals(mList.get(position).getTitle())) {
                        String url = "https://app.patientcare.example/stw-web/mobile/dialysisAssessment/pat/dialysisAssList.html?"
                                + "tokenId=" + tokenId
                                + "&secretKey=" + secretKey
                                + "&patientId=" + patientId
                                + "&patientUserId=" + patientUserId
                                + "&teamId=" + teamId;
                        Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("腹透处方".equals(mList.get(position).getTitle())) {
                        Intent intent = new Intent(getActivity(), HistoryPeritonealPrescriptionDetailActivity.class);
                        intent.putExtra("type", "prescription");
                        intent.putExtra("teamId", teamId);
                        startActivity(intent);
                    } else if ("血透记录".equals(mList.get(position).getTitle())) {
                        Toast.makeText(getActivity(), "暂未开通", Toast.LENGTH_SHORT).show();
                    } else if ("血透评估".equals(mList.get(position).getTitle())) {
                        Toast.makeText(getActivity(), "暂未开通", Toast.LENGTH_SHORT).show();
                    } else if ("透析指标".equals(mList.get(position).getTitle())) {
                        Intent intent = new Intent(getActivity(), HistoricalSummaryActivity.class);
                        intent.putExtra("type", "dialysate");
                        intent.putExtra("teamId", teamId);
                        startActivity(intent);
                    } else if ("腹透档案".equals(mList.get(position).getTitle())) {
                        String url = "https://app.patientcare.example/stw-web/mobile/followUpPD/pdFiles/pdFilesDocCheck.html?"
                                + "&secretKey=" + secretKey
                                + "&tokenId=" + tokenId
                                + "&patientId=" + patientId;
                        Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("随访计划".equals(mList.get(position).getTitle())) {
                        String url = "https://app.patientcare.example/stw-web/mobile/stw_new_patient/followUpPlan/followUpPlanList.html?"
                                + "&secretKey=" + secretKey
                                + "&tokenId=" + tokenId
                                + "&doctorUserId="
                                + "&teamId=" + teamId
                                + "&patientId=" + patientId;

                        Intent intent = new Intent(getActivity(), MyOrderPayWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("每周小结".equals(mList.get(position).getTitle())) {
                        Intent intent = new Intent(getActivity(), HistoricalSummaryActivity.class);
                        intent.putExtra("type", "weeklysummary");
                        intent.putExtra("teamId", teamId);
                        startActivity(intent);
                    } else {
                        // Any title without a branch of its own, such as the extra button added
                        // for the 甲旁亢 service type, only shows a short toast.
                        Toast.makeText(getActivity(), "暂未开通", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Bound through the generated injector for both ids, with the clicked view passed in to pick
     * the case.
     */
    @OnClick({R.id.head_iv, R.id.doctor_info_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the team detail screen with the teamId field set by init. With no bean, that
            // field is still null. A click on head_iv starts nothing.
            case R.id.doctor_info_rl:
                Intent intent = new Intent(getActivity(), DoctorTeamDetailActivity.class);
                intent.putExtra("teamId", teamId);
                startActivity(intent);
            case R.id.head_iv:
                break;
        }
    }
}
