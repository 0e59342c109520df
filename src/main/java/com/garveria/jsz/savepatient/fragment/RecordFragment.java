/*
 * Shows the "记录" (records) tab. Each tap opens a record screen, and whether the user is logged in
 * decides which one opens. The login token is read from PreferenceHelper when the view is created
 * and again on every resume, so the click handler always sees the latest login state. On each
 * resume the fragment also asks the server whether the PD log entry should be shown, and the async
 * callback shows or hides that row. It checks the view field for null first, because the callback
 * can arrive after the views are released.
 */
package com.garveria.jsz.savepatient.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.f;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.EatFoodRecord;
import com.garveria.jsz.savepatient.activity.EatFoodRecordMoreActivity;
import com.garveria.jsz.savepatient.activity.InspectionActivity;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.activity.MeasurePlanActivity;
import com.garveria.jsz.savepatient.activity.MedicalHistoryActivity;
import com.garveria.jsz.savepatient.activity.PDlogActivity;
import com.garveria.jsz.savepatient.activity.SportRecordActivity;
import com.garveria.jsz.savepatient.activity.UseMedicineRecordActivity;
import com.garveria.jsz.savepatient.activity.UseMedicineRecordNoTokenActivity;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 记录
 */

public class RecordFragment extends Fragment {
    private static final String TAG = RecordFragment.class.getSimpleName();
    @InjectView(R.id.record_icon_yy)
    ImageView recordIconYy;
    @InjectView(R.id.rl_record_yy)
    RelativeLayout rlRecordYy;
    @InjectView(R.id.record_icon_ys)
    ImageView recordIconYs;
    @InjectView(R.id.rl_record_ys)
    RelativeLayout rlRecordYs;
    @InjectView(R.id.record_icon_cl)
    ImageView recordIconCl;
    @InjectView(R.id.rl_record_cl)
    RelativeLayout rlRecordCl;
    @InjectView(R.id.record_icon_yd)
    ImageView recordIconYd;
    @InjectView(R.id.rl_record_yd)
    RelativeLayout rlRecordYd;
    @InjectView(R.id.rl_record_bl)
    RelativeLayout rlRecordBL;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.rl_record_jy)
    RelativeLayout rlRecordJy;
    @InjectView(R.id.pd_log_records)
    RelativeLayout pdLogRecords;

    /**
     * Cached login token; null means no login, and onClick checks it to choose between the full
     * screen and a no-token or login fallback.
     */
    private String tokenId;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgment_record, container, false);
        // Injection must come before initView, because initView uses the injected title-bar views.
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The token is read on view creation and again on every resume, and a null value means no
        // login.
        tokenId = PreferenceHelper.getInstance(getActivity()).getString(Constants.TokenId, null);
        // In the title bar only the text is shown; INVISIBLE keeps the side items' space, so the
        // title stays in the same place.
        ivTitleBarLeft.setVisibility(View.INVISIBLE);
        tvTitleBarRight.setVisibility(View.INVISIBLE);
        tvTitleBarText.setText("记录");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset sets the injected view fields back to null, which is why the server callback
        // checks pdLogRecords before touching it.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the token again here means that after a login in another activity, returning to
        // this tab sends taps to the logged-in screens.
        tokenId = PreferenceHelper.getInstance(getActivity()).getString(Constants.TokenId, null);
        //判断用户是否为PD患者，如果是，显示PD日志录入入口，不是隐藏
        addPdRecForHealthRecord();
    }

    /**
     * Each listed view has its own branch with the same pattern: logged in opens the full
     * activity, otherwise a fallback opens. The title-bar ids are bound but have no case, so taps
     * on them do nothing.
     */
    @OnClick({R.id.rl_record_yy, R.id.rl_record_ys, R.id.rl_record_cl,
            R.id.rl_record_yd, R.id.iv_title_bar_left, R.id.tv_title_bar_right,
            R.id.rl_record_jy, R.id.rl_record_bl, R.id.pd_log_records})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_record_yy:
                if (tokenId != null) {
                    startActivity(new Intent(getActivity(), UseMedicineRecordActivity.class));
                } else {
                    // Example: tapping the medicine row with no token opens
                    // UseMedicineRecordNoTokenActivity with NoTokenType "notokenusemedicine".
                    startNoTokenRecord("notokenusemedicine");
                }
                break;
            case R.id.rl_record_ys:
                //饮食记录
                if (tokenId != null) {
                    startActivity(new Intent(getActivity(), EatFoodRecordMoreActivity.class));
                } else {
                    // Diet is the one record whose no-token path opens its own activity instead of
                    // the shared no-token screen.
                    startActivity(new Intent(getActivity(), EatFoodRecord.class));
                }
                break;
            case R.id.rl_record_cl:
                if (tokenId != null) {
                    startActivity(new Intent(getContext(), MeasurePlanActivity.class));
                } else {
                    startNoTokenRecord("notokenmesure");
                }
                break;
            case R.id.rl_record_yd:
                if (tokenId != null) {
                    startActivity(new Intent(getContext(), SportRecordActivity.class));
                } else {
                    startNoTokenRecord("notokensport");
                }
                break;
            case R.id.rl_record_jy:
                if (tokenId != null) {
                    startActivity(new Intent(getContext(), InspectionActivity.class));
                } else {
                    startNoTokenRecord("notokeninspection");
                }
                break;
            case R.id.rl_record_bl:
                if (tokenId != null) {
                    startActivity(new Intent(getContext(), MedicalHistoryActivity.class));
                } else {
                    startNoTokenRecord("notokenmedical");
                }
                break;
            case R.id.pd_log_records:
                if (tokenId != null) {
                    startActivity(new Intent(getContext(), PDlogActivity.class));
                } else {
                    // The PD log has no no-token screen, so without a token the user is sent to
                    // login.
                    startIntentActivity();
                }
                break;
        }
    }

    /**
     * One shared activity serves every no-token record kind; the NoTokenType extra string tells it
     * which kind to show.
     */
    private void startNoTokenRecord(String noTokenType) {
        Intent startIntentNew = new Intent(getActivity(), UseMedicineRecordNoTokenActivity.class);
        startIntentNew.putExtra("NoTokenType", noTokenType);
        startActivity(startIntentNew);
    }

    public void startIntentActivity() {
        Intent startIntent = new Intent(getContext(), LoginActivity.class);
        startActivity(startIntent);
    }

    /**
     * Sends the stored patientId to the server with the stored secret key. Only a reply whose
     * processResult equals "true" makes the PD log row visible; any other value or an error hides
     * it.
     */
    public void addPdRecForHealthRecord() {
        String patientId = PreferenceHelper.getInstance(getActivity()).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(getActivity()).getString(Constants.SecretKey, null);
        // The token is read from preferences again here, not from the tokenId field, and goes into
        // the request query.
        String url = "module=STW&action=PdRec&method=addPdRecForHealthRecord" +
                "&token=" + PreferenceHelper.getInstance(getActivity()).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                f.json(JSON.toJSONString(jsonObject));
                String processResult = jsonObject.getString("processResult");
                // The literal comparison hides the row on a missing value as well as on "false".
                if ("true".equals(processResult)) {
                    // The view may already be destroyed when the reply arrives, leaving this field
                    // null.
                    if (pdLogRecords != null) {
                        pdLogRecords.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pdLogRecords != null) {
                        pdLogRecords.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                f.json(e.toString());
                // A failed request is handled like a negative reply, so the row stays hidden.
                if (pdLogRecords != null) {
                    pdLogRecords.setVisibility(View.GONE);
                }
            }
        });
    }
}
