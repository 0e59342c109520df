/*
 * Lets a peritoneal dialysis patient view, add, edit and delete one day's drain and exchange
 * records. Startup reads the day and an optional record id from the intent and loads the active
 * plan, and every plan outcome then loads the records. loadRecords rebuilds recordList, derives
 * time limits such as lastDrainTime, overnightTime and lateEndTime, and fills one shared entry
 * form, either from the record being edited or with defaults for the next exchange. List taps,
 * both time pickers, the concentration picker and voice input write into that form. Saving reads
 * the form back, posts it, and reloads through loadRecords.
 */
package com.garveria.jsz.savepatient.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PdPlanBean;
import com.garveria.jsz.savepatient.bean.PdRecTimeBean;
import com.garveria.jsz.savepatient.fragment.peritonealDialysis.PeritonealDialysisDialogFragment;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.newutils.VoiceProcessUtils;
import com.garveria.jsz.savepatient.view.DeieteMedicationRecordDialog;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.garveria.jsz.savepatient.view.SelectDataDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The entry form has two modes, chosen by tvNum's text. The text 排空昨夜留腹液 is drain mode:
 * concentration and filling rows are hidden, and only a time and a drainage amount are needed. The
 * text 第N次 is exchange mode, with filling time, drain time, concentration, filling and drainage.
 * Validation, save parameters and the drainage watcher all branch on this text, so every path that
 * fills the form must set tvNum first or together with the fields.
 */
public class AddDrainageNewActivity extends BaseVoiceInteractionActivity {
    @InjectView(R.id.pdrv)
    RecyclerView mRvList;
    @InjectView(R.id.iv_add)
    ImageView mIvAdd;
    @InjectView(R.id.tv_add_content)
    TextView mTvAddContent;
    @InjectView(R.id.ll_add_view)
    LinearLayout mLlAddView;
    @InjectView(R.id.tv_stay_overnight)
    TextView mTvStayOvernight;
    @InjectView(R.id.iv_tips)
    ImageView mIvTips;
    @InjectView(R.id.concentration_title_tv)
    TextView concentrationTitleTv;
    @InjectView(R.id.concentration_tv)
    TextView mConcentrationTv;
    @InjectView(R.id.concentration_rl)
    RelativeLayout concentrationRl;
    @InjectView(R.id.tv_middle_time)
    TextView tvMiddleTime;
    @InjectView(R.id.tv_start_time)
    TextView tvStartTime;
    @InjectView(R.id.time_tv)
    TextView timeTv;
    /**
     * drainageTv and fillingTv are editable number fields. Their watchers in initListeners keep
     * moreTv equal to drainage minus filling and cap both amounts at 20000.
     */
    @InjectView(R.id.drainage_tv)
    EditText drainageTv;
    /**
     * moreTv shows the ultrafiltration amount. The watchers compute it, and loading an existing
     * record copies the stored filtrationAmount into it instead.
     */
    @InjectView(R.id.more_tv)
    TextView moreTv;
    @InjectView(R.id.rl_more)
    RelativeLayout rlMore;
    @InjectView(R.id.filling_tv)
    EditText fillingTv;
    @InjectView(R.id.rl_filling)
    RelativeLayout rlFilling;
    @InjectView(R.id.iv_first_tips)
    LinearLayout ivFirstTips;
    @InjectView(R.id.tv_drainage_tips)
    TextView tvDrainageTips;
    @InjectView(R.id.tv_delete)
    TextView tvDelete;
    @InjectView(R.id.save_bt)
    Button saveBt;
    @InjectView(R.id.tv_num)
    TextView tvNum;
    @InjectView(R.id.ll_all)
    LinearLayout llAll;
    /**
     * tvNoPd becomes visible only when the day has no records at all.
     */
    @InjectView(R.id.tv_nopd)
    TextView tvNoPd;
    @InjectView(R.id.rl_drainage_title)
    RelativeLayout mRlDrainageTitle;
    /**
     * Backs the adapter. After loadRecords, index 0 is a header row. When the day has any record,
     * index 1 is the drain slot: either the real record without pdEndTime or an empty placeholder.
     * Each later index i is exchange number i-1. Click handling, numbering and form filling all
     * depend on this layout.
     */
    private List<PdRecTimeBean> recordList = new ArrayList<>();
    private DrainageAdapter adapter;
    /**
     * Set in loadRecords to the pdDateTime of the last record without an end time. Both pickers
     * reject times earlier than it.
     */
    private String lastDrainTime;//最后一次排空引流时间
    private String recordDate;//上页面传过来的日期
    private TimePickerView timePicker;//时间控件
    private TimePickerView startTimePicker;//灌入时间控件
    /**
     * Copy of timeTv taken when saving. It holds either an HH:mm clock time or 次日 for an overnight
     * dwell.
     */
    private String selectedTime;
    private SaveDialog tipDialog;
    /**
     * Set from the intent at startup and then to each tapped record's id. It is cleared when a new
     * entry is started and after a successful update or delete. When it is set during loadRecords,
     * the same record is reopened in the form.
     */
    private String recId;//记录id,有这个是修改删除，没有的话是新增
    /**
     * Filled by loadRecords from the row whose pdEndTime is exactly 次日, and empty when there is
     * none. Other exchanges may not start or end after this time.
     */
    private String overnightTime;//留腹过夜的灌入时间
    /**
     * True while the form shows an exchange whose end time is 次日. While true, the filling-time
     * picker refuses changes and the drain picker skips its overnight limit.
     */
    private boolean stayOvernight = false;
    /**
     * pdDateTime of the first record, in server order, that has an end time. The drain-mode time
     * may not be later than it.
     */
    private String secondDrainTime;//第二次引流开始时间
    /**
     * Kept so showConfirmDialog can refuse to open a second dialog while one is still showing.
     */
    private QiutSelfDialog confirmDialog;
    /**
     * Active plan entries from getPdProject, in server order. Entry n-1 supplies the defaults for
     * exchange n.
     */
    private List<PdPlanBean> planList = new ArrayList<>();
    /**
     * Holds the latest exchange end time at or after 18:00, or is empty. A filling time at or
     * after 18:00 offers the overnight toggle only when it is later than this.
     */
    private String lateEndTime;//最晚的引流结束时间
    /**
     * Both this and lastInfusionAmount are read from recordList index 2. They become the form
     * defaults when no plan exists and exchanges are already recorded.
     */
    private String lastConcentration;//第1次记录的浓度
    private String lastInfusionAmount;//第1次记录的灌入量

    /**
     * Holds only the fields parsed from the latest utterance; it is cleared before each fill.
     */
    HashMap<String, String> voiceResult = new HashMap<>();
    @InjectView(R.id.voice_iv)
    ImageView voiceIv;
    /**
     * Set true whenever loadRecords finishes, whether with data, an empty response or an error.
     */
    private boolean dataLoaded = false;

    @Override
    public View inflateContentView() {
        View view = View.inflate(this, R.layout.activity_add_drainage_new, null);
        return view;
    }

    @Override
    public void initView(View contentView) {
        initListeners();
    }

    /**
     * Intentionally empty. Loading starts from initView through initListeners, which calls
     * loadPlanList.
     */
    @Override
    protected void loadData() {

    }

    /**
     * The intent extras are read before loadPlanList runs, because its chained loadRecords call
     * uses recordDate and recId. After that, the two amount watchers and the list click handler
     * are attached.
     */
    private void initListeners() {
        recordDate = getIntent().getStringExtra("yearDay");
        recId = getIntent().getStringExtra("recId");
        loadPlanList();
        fillingTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Recomputes ultrafiltration as drainage minus filling whenever filling changes; for
            // example, drainage 2100 and filling 2000 show 100, and a negative result is shown as
            // is. A filling above 20000 is replaced by 20000. That setText fires this watcher
            // again, and the nested call, now within the limit, does the computation, so the early
            // return skips nothing.
            @Override
            public void afterTextChanged(Editable editable) {
                String drainageS = drainageTv.getText().toString();
                String fillingS = fillingTv.getText().toString();
                if (!TextUtils.isEmpty(drainageS)) {
                    if (!TextUtils.isEmpty(fillingS)) {
                        int fillingInt = Integer.parseInt(fillingS);
                        if (fillingInt > 20000) {
                            fillingTv.setText("20000");
                            Toast.makeText(AddDrainageNewActivity.this, "灌入量最大为20000", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int drainInt = Integer.parseInt(drainageS);
                        int result = drainInt - fillingInt;
                        moreTv.setText(result + "");
                    } else {
                        moreTv.setText("");
                    }
                } else {
                    if (!TextUtils.isEmpty(fillingS)) {
                        if (Integer.parseInt(fillingS) > 20000) {
                            fillingTv.setText("20000");
                            Toast.makeText(AddDrainageNewActivity.this, "灌入量最大为20000", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    moreTv.setText("");
                }
            }
        });
        drainageTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Mirrors the filling watcher. When filling is empty and the form is in drain mode,
            // where the filling row is hidden, ultrafiltration is the drainage itself: 1800 shows
            // 1800. In exchange mode it stays blank until both amounts exist.
            @Override
            public void afterTextChanged(Editable editable) {
                String fillingS = fillingTv.getText().toString();
                String drainageS = drainageTv.getText().toString();
                if (!TextUtils.isEmpty(fillingS)) {
                    if (!TextUtils.isEmpty(drainageS)) {
                        int drainageInt = Integer.parseInt(drainageS);
                        if (drainageInt > 20000) {
                            drainageTv.setText("20000");
                            Toast.makeText(AddDrainageNewActivity.this, "引流量最大为20000", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int fillingInt = Integer.parseInt(fillingS);
                        int result = drainageInt - fillingInt;
                        moreTv.setText(result + "");
                    } else {
                        moreTv.setText("");
                    }
                } else {
                    if (!TextUtils.isEmpty(drainageS)) {
                        if (Integer.parseInt(drainageS) > 20000) {
                            drainageTv.setText("20000");
                            Toast.makeText(AddDrainageNewActivity.this, "引流量最大为20000", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    String num = tvNum.getText().toString();
                    if ("排空昨夜留腹液".equals(num)) {
                        moreTv.setText(drainageS);
                    } else {
                        moreTv.setText("");
                    }
                }
            }
        });
        // recordList is handed to the adapter here. loadRecords later refills it in place and then
        // calls notifyDataSetChanged.
        adapter = new DrainageAdapter(R.layout.item_pdrec_add_new, recordList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AddDrainageNewActivity.this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setHasFixedSize(true);
        mRvList.setNestedScrollingEnabled(false);
        mRvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Row 0 is the header and is ignored. Row 1 is the drain slot. Rows 2 onward are
            // exchanges shown as 第(position-1)次, so row 3 is 第2次. With no record being edited, a
            // confirmation dialog guards the switch whenever filling, drainage or concentration
            // has text. Otherwise the row is copied into the form at once and recId takes the
            // row's id.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final PdRecTimeBean item = recordList.get(position);
                if (position == 0) {
                    return;
                }
                if (position == 1) {//排空昨夜留腹液的记录
                    stayOvernight = false;
                    //修改
                    if (!TextUtils.isEmpty(recId)) {
                        if (TextUtils.isEmpty(item.getPdDateTime())) {
                            timeTv.setText("");
                        } else {
                            // pdDateTime is split on whitespace and only the second part, the
                            // clock time, is shown. This relies on a date and a time separated by
                            // a space.
                            String[] split = item.getPdDateTime().split("\\s+");
                            timeTv.setText(split[1]);
                        }
                        if (TextUtils.isEmpty(item.getFluidConcentration())) {
                            mConcentrationTv.setText("");
                        } else {
                            // Stored concentrations are bare numbers. The form shows them with a %
                            // suffix, and both save paths strip it again.
                            mConcentrationTv.setText(item.getFluidConcentration() + "%");
                        }
                        fillingTv.setText(item.getInfusionAmount());
                        drainageTv.setText(item.getDrainageAmount());
                        moreTv.setText(item.getFiltrationAmount());
                        tvNum.setText("排空昨夜留腹液");
                        // In drain mode the concentration row, filling row, delete button and
                        // filling-time views are hidden. A drain record opened here therefore
                        // cannot be deleted from the form.
                        concentrationRl.setVisibility(View.GONE);
                        rlFilling.setVisibility(View.GONE);
                        ivFirstTips.setVisibility(View.VISIBLE);
                        tvDelete.setVisibility(View.GONE);
                        tvDrainageTips.setVisibility(View.VISIBLE);
                        tvNoPd.setVisibility(View.GONE);
                        mLlAddView.setVisibility(View.VISIBLE);
                        tvStartTime.setVisibility(View.GONE);
                        tvMiddleTime.setVisibility(View.GONE);
                        recId = item.getRecId();
                        mRlDrainageTitle.setVisibility(View.VISIBLE);
                    } else {
                        String s1 = fillingTv.getText().toString();
                        String s2 = drainageTv.getText().toString();
                        // s3 is the concentration without its % sign. The form counts as holding
                        // unsaved input when filling, drainage or concentration is non-empty; the
                        // back handlers and setAddMode use the same test.
                        String s3 = "";
                        if (!TextUtils.isEmpty(mConcentrationTv.getText().toString())) {
                            if (mConcentrationTv.getText().toString().contains("%")) {
                                s3 = mConcentrationTv.getText().toString().replace("%", "");
                            } else {
                                s3 = mConcentrationTv.getText().toString();
                            }
                        }
                        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2) && TextUtils.isEmpty(s3)) {
                            if (TextUtils.isEmpty(item.getPdDateTime())) {
                                timeTv.setText("");
                            } else {
                                String[] split = item.getPdDateTime().split("\\s+");
                                timeTv.setText(split[1]);
                            }
                            if (TextUtils.isEmpty(item.getFluidConcentration())) {
                                mConcentrationTv.setText("");
                            } else {
                                mConcentrationTv.setText(item.getFluidConcentration() + "%");
                            }
                            fillingTv.setText(item.getInfusionAmount());
                            drainageTv.setText(item.getDrainageAmount());
                            moreTv.setText(item.getFiltrationAmount());
                            tvNum.setText("排空昨夜留腹液");
                            concentrationRl.setVisibility(View.GONE);
                            rlFilling.setVisibility(View.GONE);
                            ivFirstTips.setVisibility(View.VISIBLE);
                            tvDelete.setVisibility(View.GONE);
                            tvDrainageTips.setVisibility(View.VISIBLE);
                            tvNoPd.setVisibility(View.GONE);
                            mLlAddView.setVisibility(View.VISIBLE);
                            mRlDrainageTitle.setVisibility(View.VISIBLE);
                            tvStartTime.setVisibility(View.GONE);
                            tvMiddleTime.setVisibility(View.GONE);
                            recId = item.getRecId();
                        } else {
                            //添加弹框提醒
                            final QiutSelfDialog dialog = new QiutSelfDialog(AddDrainageNewActivity.this);
                            dialog.isCenter(false);
                            dialog.setMessage("填写的内容暂未保存，确定要编辑其他记录吗?");
                            dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    if (TextUtils.isEmpty(item.getPdDateTime())) {
                                        timeTv.setText("");
                                    } else {
                                        String[] split = item.getPdDateTime().split("\\s+");
                                        timeTv.setText(split[1]);
                                    }
                                    if (TextUtils.isEmpty(item.getFluidConcentration())) {
                                        mConcentrationTv.setText("");
                                    } else {
                                        mConcentrationTv.setText(item.getFluidConcentration() + "%");
                                    }
                                    fillingTv.setText(item.getInfusionAmount());
                                    drainageTv.setText(item.getDrainageAmount());
                                    moreTv.setText(item.getFiltrationAmount());
                                    tvNum.setText("排空昨夜留腹液");
                                    concentrationRl.setVisibility(View.GONE);
                                    rlFilling.setVisibility(View.GONE);
                                    ivFirstTips.setVisibility(View.VISIBLE);
                                    tvDelete.setVisibility(View.GONE);
                                    tvDrainageTips.setVisibility(View.VISIBLE);
                                    tvNoPd.setVisibility(View.GONE);
                                    mLlAddView.setVisibility(View.VISIBLE);
                                    tvStartTime.setVisibility(View.GONE);
                                    tvMiddleTime.setVisibility(View.GONE);
                                    recId = item.getRecId();
                                    mRlDrainageTitle.setVisibility(View.VISIBLE);
                                }
                            });
                            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                    // These lines run at once, even while the confirmation dialog is still open.
                    // They deselect the add button and hide the overnight toggle whichever way the
                    // dialog is answered.
                    mLlAddView.setSelected(false);
                    mTvAddContent.setTextColor(getResources().getColor(R.color.text_color_2ac8c2));
                    mIvAdd.setImageDrawable(getResources().getDrawable(R.drawable.icon_tj_me));
                    mTvStayOvernight.setVisibility(View.GONE);
                    mTvStayOvernight.setSelected(false);
                } else {
                    mLlAddView.setSelected(false);
                    mTvAddContent.setTextColor(getResources().getColor(R.color.text_color_2ac8c2));
                    mIvAdd.setImageDrawable(getResources().getDrawable(R.drawable.icon_tj_me));
                    mTvStayOvernight.setVisibility(View.GONE);
                    // The overnight flag and mRlDrainageTitle visibility are captured before the
                    // lines below change them, so cancelling the switch dialog can restore both.
                    final boolean prevStayOvernight = stayOvernight;
                    final int prevTitleVisibility = mRlDrainageTitle.getVisibility();
                    // An exchange counts as an overnight dwell only when pdEndTime equals 次日
                    // exactly. That also hides mRlDrainageTitle.
                    if ("次日".equals(recordList.get(position).getPdEndTime())) {
                        stayOvernight = true;
                        mRlDrainageTitle.setVisibility(View.GONE);
                    } else {
                        stayOvernight = false;
                        mRlDrainageTitle.setVisibility(View.VISIBLE);
                    }
                    //修改
                    if (!TextUtils.isEmpty(recId)) {
                        tvNum.setText("第" + (position - 1) + "次");
                        if (TextUtils.isEmpty(item.getFluidConcentration())) {
                            mConcentrationTv.setText("");
                        } else {
                            mConcentrationTv.setText(item.getFluidConcentration() + "%");
                        }
                        fillingTv.setText(item.getInfusionAmount());
                        drainageTv.setText(item.getDrainageAmount());
                        moreTv.setText(item.getFiltrationAmount());
                        concentrationRl.setVisibility(View.VISIBLE);
                        rlFilling.setVisibility(View.VISIBLE);
                        ivFirstTips.setVisibility(View.GONE);
                        tvDelete.setVisibility(View.VISIBLE);
                        tvDrainageTips.setVisibility(View.GONE);
                        tvNoPd.setVisibility(View.GONE);
                        mLlAddView.setVisibility(View.VISIBLE);
                        // A row without pdEndTime shows its full pdDateTime and hides the
                        // start-time views. A 次日 end time selects the overnight toggle. Otherwise
                        // both the start and end times are cut down to their clock part.
                        if (TextUtils.isEmpty(item.getPdEndTime())) {
                            tvStartTime.setVisibility(View.GONE);
                            tvMiddleTime.setVisibility(View.GONE);
                            timeTv.setText(item.getPdDateTime());
                        } else {
                            tvStartTime.setVisibility(View.VISIBLE);
                            tvMiddleTime.setVisibility(View.VISIBLE);
                            if ("次日".equals(item.getPdEndTime()) || item.getPdEndTime().contains("次日")) {
                                timeTv.setText(item.getPdEndTime());
                                mTvStayOvernight.setVisibility(View.VISIBLE);
                                mTvStayOvernight.setSelected(true);
                                mRlDrainageTitle.setVisibility(View.GONE);
                            } else {
                                String[] timeS = item.getPdEndTime().split("\\s+");
                                timeTv.setText(timeS[1]);
                                mTvStayOvernight.setVisibility(View.GONE);
                                mTvStayOvernight.setSelected(false);
                                mRlDrainageTitle.setVisibility(View.VISIBLE);
                            }
                            String[] timeStart = item.getPdDateTime().split("\\s+");
                            tvStartTime.setText(timeStart[1]);
                        }
                        recId = item.getRecId();
                    } else {
                        String fillStr = fillingTv.getText().toString();
                        String drainageStr = drainageTv.getText().toString();
                        String concentrationStr = "";
                        if (!TextUtils.isEmpty(mConcentrationTv.getText().toString())) {
                            if (mConcentrationTv.getText().toString().contains("%")) {
                                concentrationStr = mConcentrationTv.getText().toString().replace("%", "");
                            } else {
                                concentrationStr = mConcentrationTv.getText().toString();
                            }
                        }
                        if (TextUtils.isEmpty(fillStr) && TextUtils.isEmpty(drainageStr) && TextUtils.isEmpty(concentrationStr)) {
                            tvNum.setText("第" + (position - 1) + "次");
                            if (TextUtils.isEmpty(item.getFluidConcentration())) {
                                mConcentrationTv.setText("");
                            } else {
                                mConcentrationTv.setText(item.getFluidConcentration() + "%");
                            }
                            fillingTv.setText(item.getInfusionAmount());
                            drainageTv.setText(item.getDrainageAmount());
                            moreTv.setText(item.getFiltrationAmount());
                            concentrationRl.setVisibility(View.VISIBLE);
                            rlFilling.setVisibility(View.VISIBLE);
                            ivFirstTips.setVisibility(View.GONE);
                            tvDelete.setVisibility(View.VISIBLE);
                            tvDrainageTips.setVisibility(View.GONE);
                            tvNoPd.setVisibility(View.GONE);
                            mLlAddView.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(item.getPdEndTime())) {
                                tvStartTime.setVisibility(View.GONE);
                                tvMiddleTime.setVisibility(View.GONE);
                                timeTv.setText(item.getPdDateTime());
                            } else {
                                tvStartTime.setVisibility(View.VISIBLE);
                                tvMiddleTime.setVisibility(View.VISIBLE);
                                if ("次日".equals(item.getPdEndTime()) || item.getPdEndTime().contains("次日")) {
                                    timeTv.setText(item.getPdEndTime());
                                    mTvStayOvernight.setVisibility(View.VISIBLE);
                                    mTvStayOvernight.setSelected(true);
                                } else {
                                    String[] timeS = item.getPdEndTime().split("\\s+");
                                    timeTv.setText(timeS[1]);
                                    mTvStayOvernight.setVisibility(View.GONE);
                                    mTvStayOvernight.setSelected(false);
                                }
                                String[] timeStart = item.getPdDateTime().split("\\s+");
                                tvStartTime.setText(timeStart[1]);
                            }
                            recId = item.getRecId();
                        } else {
                            final QiutSelfDialog dialog = new QiutSelfDialog(AddDrainageNewActivity.this);
                            dialog.isCenter(false);
                            dialog.setMessage("填写的内容暂未保存，确定要编辑其他记录吗?");
                            dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    tvNum.setText("第" + (position - 1) + "次");
                                    if (TextUtils.isEmpty(item.getFluidConcentration())) {
                                        mConcentrationTv.setText("");
                                    } else {
                                        mConcentrationTv.setText(item.getFluidConcentration() + "%");
                                    }
                                    fillingTv.setText(item.getInfusionAmount());
                                    drainageTv.setText(item.getDrainageAmount());
                                    moreTv.setText(item.getFiltrationAmount());
                                    concentrationRl.setVisibility(View.VISIBLE);
                                    rlFilling.setVisibility(View.VISIBLE);
                                    ivFirstTips.setVisibility(View.GONE);
                                    tvDelete.setVisibility(View.VISIBLE);
                                    tvDrainageTips.setVisibility(View.GONE);
                                    tvNoPd.setVisibility(View.GONE);
                                    mLlAddView.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(item.getPdEndTime())) {
                                        tvStartTime.setVisibility(View.GONE);
                                        tvMiddleTime.setVisibility(View.GONE);
                                        timeTv.setText(item.getPdDateTime());
                                    } else {
                                        tvStartTime.setVisibility(View.VISIBLE);
                                        tvMiddleTime.setVisibility(View.VISIBLE);
                                        if ("次日".equals(item.getPdEndTime()) || item.getPdEndTime().contains("次日")) {
                                            timeTv.setText(item.getPdEndTime());
                                            mTvStayOvernight.setVisibility(View.VISIBLE);
                                            mTvStayOvernight.setSelected(true);
                                            mRlDrainageTitle.setVisibility(View.GONE);
                                        } else {
                                            String[] timeS = item.getPdEndTime().split("\\s+");
                                            timeTv.setText(timeS[1]);
                                            mTvStayOvernight.setVisibility(View.GONE);
                                            mTvStayOvernight.setSelected(false);
                                            mRlDrainageTitle.setVisibility(View.VISIBLE);
                                        }
                                        String[] timeStart = item.getPdDateTime().split("\\s+");
                                        tvStartTime.setText(timeStart[1]);
                                    }
                                    recId = item.getRecId();
                                }
                            });
                            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    dialog.dismiss();
                                    // Cancelling puts back the overnight flag and title visibility
                                    // saved before the dialog opened, so the form matches the
                                    // record still shown.
                                    stayOvernight = prevStayOvernight;
                                    mRlDrainageTitle.setVisibility(prevTitleVisibility);
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * One handler covers the back arrow, both time fields, the concentration row, the add button,
     * tips, save, delete and the overnight toggle.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.time_tv, R.id.tv_start_time, R.id.concentration_rl,
            R.id.ll_add_view, R.id.iv_tips, R.id.save_bt, R.id.tv_delete, R.id.tv_stay_overnight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_bt:
                // Save adds a record when recId is empty, and otherwise updates the record it
                // names.
                if (TextUtils.isEmpty(recId)) {//没有id，新增
                    saveNewRecord();
                } else {//有id修改
                    updateRecord(recId);
                }
                break;
            case R.id.iv_title_bar_left:
                // The back arrow asks before leaving only when filling, drainage or concentration
                // holds text. Any exception while reading the fields simply finishes the page.
                try {
                    String fillStr = fillingTv.getText().toString();
                    String drainageStr = drainageTv.getText().toString();
                    String concentrationStr = "";
                    if (!TextUtils.isEmpty(mConcentrationTv.getText().toString())) {
                        if (mConcentrationTv.getText().toString().contains("%")) {
                            concentrationStr = mConcentrationTv.getText().toString().replace("%", "");
                        } else {
                            concentrationStr = mConcentrationTv.getText().toString();
                        }
                    }
                    if (!TextUtils.isEmpty(fillStr) || !TextUtils.isEmpty(drainageStr) || !TextUtils.isEmpty(concentrationStr)) {
                        showConfirmDialog("该记录未保存，是否确定离开？", "离开", "取消", "1");
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                break;
            case R.id.time_tv:
                showDrainTimePicker();
                break;
            case R.id.tv_start_time:
                scheduleTranscription();
                break;
            case R.id.concentration_rl:
                // Offers the three concentrations and preselects the one matching the current
                // text; for example, 2.5% is stripped to 2.5, which selects 2.5. The picked label
                // is written back as is, including its % sign.
                List<String> data = new ArrayList<>();
                //浓度
                data.add("1.5%");
                data.add("2.5%");
                data.add("4.25%");
                SelectDataDialog dialog = new SelectDataDialog(this, data, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16.0F, 10);
                dialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                    @Override
                    public void sendSelectedmsg(String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            mConcentrationTv.setText(msg);
                        } else {
                            mConcentrationTv.setText(msg);
                        }
                    }
                });
                String s1 = "";
                if (!TextUtils.isEmpty(mConcentrationTv.getText().toString().trim())) {
                    if (mConcentrationTv.getText().toString().contains("%")) {
                        s1 = mConcentrationTv.getText().toString().trim().replace("%", "");
                    } else {
                        s1 = mConcentrationTv.getText().toString().trim();
                    }
                }
                dialog.show();
                dialog.setTitle("请选择浓度");
                dialog.setTvClearISShow(false);
                if (s1.contains("1.5")) {
                    dialog.setSelected("1.5");
                } else if (s1.contains("2.5")) {
                    dialog.setSelected("2.5");
                } else if (s1.contains("4.25")) {
                    dialog.setSelected("4.25");
                }
                break;
            case R.id.ll_add_view:
                // The add button is selected while the form already holds a fresh entry, so
                // tapping it again does nothing.
                if (mLlAddView.isSelected()) {
                    return;
                }
                // This prompts only when a field has unsaved input. The form reset itself runs
                // when order 2 is confirmed in showConfirmDialog, or at once when nothing is entered.
                setAddMode(true);
                break;
            case R.id.tv_delete:
                // Delete acts only on a loaded record; without a recId the tap is ignored.
                if (!TextUtils.isEmpty(recId)) {
                    confirmDelete(recId);
                }
                break;
            case R.id.iv_tips:
                //弹框
                PeritonealDialysisDialogFragment dialogFragment = new PeritonealDialysisDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "");
                break;
            case R.id.tv_stay_overnight:
                // Turning the toggle on marks the exchange as an overnight dwell. The end time
                // becomes 次日 and drainage becomes 0, which the watcher turns into ultrafiltration
                // of minus the filling (filling 2000 gives -2000). On save, pdEndTime is sent
                // empty with nightDialysisSolution 1. Turning the toggle off clears both fields.
                if (mTvStayOvernight.isSelected()) {
                    mTvStayOvernight.setSelected(false);
                    mRlDrainageTitle.setVisibility(View.VISIBLE);
                    drainageTv.setText("");
                    timeTv.setText("");
                } else {
                    mTvStayOvernight.setSelected(true);
                    timeTv.setText("次日");
                    drainageTv.setText("0");
                    mRlDrainageTitle.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Fetches the patient's dialysis plan, then calls loadRecords on success, on an empty response
     * and on error. Records therefore load only after planList is settled, and the new-entry
     * defaults can read it.
     */
    private void loadPlanList() {
        // Every request here follows the same pattern: patient id, token and secret key come from
        // SharedPreferences, the token is appended to a module/action/method query, and the
        // parameters go in a JSON object.
        String patientId = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.PatientId, null);
        String token = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.SecretKey, null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        String url = "module=STW&action=PdRec&method=getPdProject" + "&token=" + token;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONArray) o);
            }

            public void handleResponse(JSONArray response) {
                planList.clear();
                Logger.d((Object) JSON.toJSONString(response));
                if (response == null) {
                    loadRecords(recordDate);
                    return;
                }
                String json = JSON.toJSONString(response);
                List<PdPlanBean> list = JSON.parseArray(json, PdPlanBean.class);
                // Plans are kept only when the response text contains a dialysisTime key;
                // otherwise planList stays empty. Entries whose type is 停用 are dropped.
                if (list != null && JSON.toJSONString(response).contains("dialysisTime")) {
                    for (int i = 0; i < list.size(); i++) {
                        PdPlanBean plan = list.get(i);
                        // dialysisTime arrives as millisecond text for Long.valueOf and is
                        // replaced in place by a formatted date-time. loadRecords and
                        // showConfirmDialog later parse that string again with DateUtil.
                        plan.setDialysisTime(DataUtils.getDateTimeDetailFromMillisecond(Long.valueOf(plan.getDialysisTime())));
                        if (!"停用".equals(plan.getType())) {
                            planList.add(plan);
                        }
                    }
                }
                loadRecords(recordDate);
            }

            @Override
            public void error(SystemException e) {
                planList.clear();
                loadRecords(recordDate);
                Log.error(this, e);
            }
        });
    }

    /**
     * With add true this only checks for unsaved input. If there is some, the order-2 confirmation
     * does the reset. If not, recId and the overnight flag are cleared and loadRecords rebuilds
     * the form as a new entry. The false branch resets the fields directly without reloading.
     */
    private void setAddMode(boolean add) {
        if (add) {//点击新增
            String s = fillingTv.getText().toString();
            String s1 = drainageTv.getText().toString();
            String s2 = "";
            if (!TextUtils.isEmpty(mConcentrationTv.getText().toString())) {
                if (mConcentrationTv.getText().toString().contains("%")) {
                    s2 = mConcentrationTv.getText().toString().replace("%", "");
                } else {
                    s2 = mConcentrationTv.getText().toString();
                }
            }
            if (!TextUtils.isEmpty(s) || !TextUtils.isEmpty(s1) || !TextUtils.isEmpty(s2)) {
                showConfirmDialog("填写的内容暂未保存,您确定要新增记录吗?", "确定", "取消", "2");
            } else {
                recId = "";
                stayOvernight = false;
                loadRecords(recordDate);
            }
        } else {
            mTvAddContent.setTextColor(getResources().getColor(R.color.text_color_2ac8c2));
            mIvAdd.setImageDrawable(getResources().getDrawable(R.drawable.icon_tj_me));
            // The new entry's number is recordList.size()-1. A header, a drain slot and two
            // exchanges give size 4, so the entry is 第3次.
            tvNum.setText("第" + (recordList.size() - 1) + "次");
            tvStartTime.setHint("灌入时间");
            timeTv.setHint("引流时间");

            tvStartTime.setText("");
            timeTv.setText("");
            mConcentrationTv.setText("");
            fillingTv.setText("");
            drainageTv.setText("");
            moreTv.setText("");

            concentrationRl.setVisibility(View.VISIBLE);
            rlFilling.setVisibility(View.VISIBLE);
            ivFirstTips.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            tvDrainageTips.setVisibility(View.GONE);
            tvNoPd.setVisibility(View.GONE);
            mLlAddView.setVisibility(View.VISIBLE);

            tvStartTime.setVisibility(View.VISIBLE);
            tvMiddleTime.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event, with repeat count 0, is intercepted, and only when input
        // is unsaved. Returning true consumes it, so the page stays until the dialog is answered.
        // In every other case, including an exception, default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            try {
                String fillStr = fillingTv.getText().toString();
                String drainageStr = drainageTv.getText().toString();
                String concentrationStr = "";
                if (!TextUtils.isEmpty(mConcentrationTv.getText().toString())) {
                    if (mConcentrationTv.getText().toString().contains("%")) {
                        concentrationStr = mConcentrationTv.getText().toString().replace("%", "");
                    } else {
                        concentrationStr = mConcentrationTv.getText().toString();
                    }
                }
                if (!TextUtils.isEmpty(fillStr) || !TextUtils.isEmpty(drainageStr) || !TextUtils.isEmpty(concentrationStr)) {
                    //是否保存，结束当前页面
                    showConfirmDialog("该记录未保存，是否确定离开？", "离开", "取消", "1");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raw-typed adapter over recordList. convert casts each item to PdRecTimeBean, so the list
     * must hold only that type.
     */
    public class DrainageAdapter extends BaseQuickAdapter {
        public DrainageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (PdRecTimeBean) item);
        }

        protected void bindItem(BaseViewHolder helper, PdRecTimeBean item) {
            // A concentration of 0.00 or an empty one shows as a dash. An infusion of 0 shows as a
            // dash only on rows without an end time, such as the drain slot; exchanges show 0 as
            // is.
            if ("0.00".equals(item.getFluidConcentration())) {
                helper.setText(R.id.fluidConcentration, "-");
            } else {
                if (TextUtils.isEmpty(item.getFluidConcentration())) {
                    helper.setText(R.id.fluidConcentration, "-");
                } else {
                    helper.setText(R.id.fluidConcentration, item.getFluidConcentration() + "%");
                }
            }
            if ("0".equals(item.getInfusionAmount())) {
                if (TextUtils.isEmpty(item.getPdEndTime())) {
                    helper.setText(R.id.infusionAmount, "-");
                } else {
                    helper.setText(R.id.infusionAmount, item.getInfusionAmount());
                }

            } else {
                helper.setText(R.id.infusionAmount, item.getInfusionAmount());
            }
            // Row 0 prints the header titles verbatim on a grey background with the icon hidden.
            if (helper.getPosition() == 0) {
                helper.setVisible(R.id.icon, false);
                helper.setBackgroundRes(R.id.rl, R.color.bg_color_f7f7f7);
                helper.setText(R.id.time, item.getPdDateTime());
            } else {
                helper.setGone(R.id.icon, true);
                helper.setBackgroundRes(R.id.rl, R.color.white);
                // Time column: rows without an end time show the clock part of pdDateTime, and the
                // placeholder shows nothing. Exchanges show start-end, for example 08:00-12:00, or
                // the start time followed by -次日 for an overnight dwell.
                if (TextUtils.isEmpty(item.getPdEndTime())) {
                    if (TextUtils.isEmpty(item.getPdDateTime())) {
                        helper.setText(R.id.time, "");
                    } else {
                        String[] split = item.getPdDateTime().split("\\s+");
                        helper.setText(R.id.time, split[1]);
                    }
                } else {
                    if ("次日".equals(item.getPdEndTime()) || item.getPdEndTime().contains("次日")) {
                        String[] start = item.getPdDateTime().split("\\s+");
                        helper.setText(R.id.time, start[1] + "-" + item.getPdEndTime());
                    } else {
                        String[] start = item.getPdDateTime().split("\\s+");
                        String[] end = item.getPdEndTime().split("\\s+");
                        helper.setText(R.id.time, start[1] + "-" + end[1]);
                    }
                }
            }
            helper.setText(R.id.filtrationAmount, item.getFiltrationAmount());
            helper.setText(R.id.drainageAmount, item.getDrainageAmount());
        }
    }

    @Override
    public String getTitleText() {
        return "腹透记录";
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }

    /**
     * Builds a new hour-minute picker on each call and checks the chosen drain time against the
     * page's limits before writing it to timeTv. A failed check shows a toast and leaves the field
     * unchanged. The chosen clock time is joined to recordDate, so every comparison falls on the
     * record's day.
     */
    public void showDrainTimePicker() {
        //时间选择器
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                date.getTime();
                long currentTimeMillis = System.currentTimeMillis();
                // The value from DataUtils.timeStrToSecond for recordDate plus the chosen HH:mm:00
                // is compared directly with System.currentTimeMillis() to reject future times.
                long l = DataUtils.timeStrToSecond(recordDate + " " + formatTime(date) + ":00");
                if (l > currentTimeMillis) {
                    Toast.makeText(AddDrainageNewActivity.this, "不能选择当前时间之后的时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Exchange mode checks three rules in order. The drain time must be strictly after
                // the filling time, so filling 09:00 rejects 09:00 and accepts 09:01. It may not
                // be before lastDrainTime. Unless this form is the overnight dwell itself, it may
                // not be after overnightTime. Drain mode only checks that the time is not after
                // secondDrainTime.
                String num = tvNum.getText().toString();
                if (!"排空昨夜留腹液".equals(num)) {
                    String s1 = tvStartTime.getText().toString();
                    if (!TextUtils.isEmpty(s1)) {
                        String s2 = recordDate + " " + s1 + ":00";
                        long fillL = DataUtils.timeStrToSecond(s2);
                        if (l <= fillL) {
                            Toast.makeText(AddDrainageNewActivity.this, "引流时间不得早于灌入时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    //如果有上次排空引流时间
                    if (!TextUtils.isEmpty(lastDrainTime)) {
                        if (DataUtils.timeStrToSecond(lastDrainTime + ":00") > l) {
                            Toast.makeText(AddDrainageNewActivity.this, "时间不得早于排空引流时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(overnightTime)) {
                        if (stayOvernight) {
                            mTvStayOvernight.setVisibility(View.VISIBLE);
                        } else {
                            mTvStayOvernight.setVisibility(View.GONE);
                            if (DataUtils.timeStrToSecond(overnightTime + ":00") < l) {
                                Toast.makeText(AddDrainageNewActivity.this, "时间不得晚于留腹过夜的灌入时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(secondDrainTime)) {
                        if (l > DataUtils.timeStrToSecond(secondDrainTime + ":00")) {
                            Toast.makeText(AddDrainageNewActivity.this, "时间不得晚于第二次引流时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // Each accepted exchange drain time deselects the overnight toggle, shows
                // mRlDrainageTitle and clears drainageTv, whatever it held. A 次日 end time and its
                // 0 drainage therefore do not linger.
                if (!"排空昨夜留腹液".equals(tvNum.getText().toString())) {
                    mTvStayOvernight.setSelected(false);
                    drainageTv.setText("");
                    mRlDrainageTitle.setVisibility(View.VISIBLE);
                }
                timeTv.setText(formatTime(date));
            }
        })
                .isCyclic(true)
                .isCenterLabel(true)
                .setLabel(" ", "", "", "时  ", "分  ", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        TextView textView = view.findViewById(R.id.tv_pop_title);
                        textView.setText("时间选择");
                        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.HOURS_MINS).build();
        timePicker.show();
    }

    /**
     * Picker for an exchange's filling time. It applies the same future-time and lastDrainTime
     * checks as the drain picker, plus filling strictly before drain. It also decides whether the
     * overnight toggle is offered.
     */
    public void scheduleTranscription() {
        //时间选择器
        startTimePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                date.getTime();
                long currentTimeMillis = System.currentTimeMillis();
                long l = DataUtils.timeStrToSecond(recordDate + " " + formatTime(date) + ":00");
                if (l > currentTimeMillis) {
                    Toast.makeText(AddDrainageNewActivity.this, "不能选择当前时间之后的时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                String drainStr = timeTv.getText().toString();
                if (!TextUtils.isEmpty(drainStr)) {
                    String s2 = recordDate + " " + drainStr + ":00";
                    long fillL = DataUtils.timeStrToSecond(s2);
                    if (l >= fillL) {
                        Toast.makeText(AddDrainageNewActivity.this, "灌入时间须小于引流时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                //如果有上次排空引流时间
                if (!TextUtils.isEmpty(lastDrainTime)) {
                    if (DataUtils.timeStrToSecond(lastDrainTime + ":00") > l) {
                        Toast.makeText(AddDrainageNewActivity.this, "时间不得早于排空引流时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // With no overnight dwell recorded, the toggle appears only for a filling time at
                // or after 18:00 that is also later than lateEndTime's clock part. Filling at
                // 20:00 shows it when the latest end is 19:30 and hides it when the latest end is
                // 21:00. Once a dwell exists, its own filling time cannot change, and other
                // filling times may not be later than it.
                if (TextUtils.isEmpty(overnightTime)) {
                    String editS = formatTime(date);
                    long startSecond = DataUtils.timeStrToSecond(recordDate + " " + editS + ":00");//灌入时间戳
                    if (startSecond >= DataUtils.timeStrToSecond(recordDate + " 18:00:00")) {//灌入时间》=18点
                        if (TextUtils.isEmpty(lateEndTime)) {
                            mTvStayOvernight.setVisibility(View.VISIBLE);
                        } else {
                            String[] split = lateEndTime.split("\\s+");
                            long l1 = DataUtils.timeStrToSecond(recordDate + " " + split[1] + ":00");
                            if (startSecond > l1) {
                                mTvStayOvernight.setVisibility(View.VISIBLE);
                            } else {
                                mTvStayOvernight.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mTvStayOvernight.setVisibility(View.GONE);
                    }
                } else {
                    if (stayOvernight) {
                        Toast.makeText(AddDrainageNewActivity.this, "已添加留腹过夜,不可修改灌入时间", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        mTvStayOvernight.setVisibility(View.GONE);
                        if (DataUtils.timeStrToSecond(overnightTime + ":00") < l) {
                            Toast.makeText(AddDrainageNewActivity.this, "时间不得晚于留腹过夜的灌入时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                tvStartTime.setText(formatTime(date));
            }
        })
                .isCyclic(true)
                .isCenterLabel(true)
                .setLabel(" ", "", "", "时  ", "分  ", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        TextView textView = view.findViewById(R.id.tv_pop_title);
                        textView.setText("时间选择");
                        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = view.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startTimePicker.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startTimePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.HOURS_MINS).build();
        startTimePicker.show();
    }

    /**
     * A new formatter is created on each call. It yields a 24-hour HH:mm string in the default
     * time zone, and callers append :00 to it.
     */
    private String formatTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String format = simpleDateFormat.format(date);
        return format;
    }

    /**
     * The save button is disabled first so a second tap cannot post twice; every early return and
     * both callbacks enable it again. Required fields depend on tvNum. Drain mode needs a time and
     * drainage. Exchange mode needs filling time, drain time, filling, drainage and concentration,
     * and only the first missing field is reported.
     */
    private void saveNewRecord() {
        saveBt.setClickable(false);
        selectedTime = timeTv.getText().toString();
        String fillingAmountStr = fillingTv.getText().toString();
        // infusionAmountStr holds drainageTv's text and is sent as drainageAmount, while
        // fillingAmountStr is sent as infusionAmount.
        String infusionAmountStr = drainageTv.getText().toString();
        String concentration = "";
        if (!TextUtils.isEmpty(mConcentrationTv.getText().toString())) {
            if (mConcentrationTv.getText().toString().contains("%")) {
                concentration = mConcentrationTv.getText().toString().replace("%", "");
            } else {
                concentration = mConcentrationTv.getText().toString();
            }
        }
        String s = tvStartTime.getText().toString();
        if ("排空昨夜留腹液".equals(tvNum.getText().toString())) {
            if (TextUtils.isEmpty(selectedTime)) {
                showTip("请选择时间");
                saveBt.setClickable(true);
                return;
            }
            if (TextUtils.isEmpty(infusionAmountStr)) {
                showTip("引流量不得为空");
                saveBt.setClickable(true);
                return;
            }
        } else {
            if (TextUtils.isEmpty(s)) {
                showTip("请选择灌入时间");
                saveBt.setClickable(true);
                return;
            } else if (TextUtils.isEmpty(selectedTime)) {
                showTip("请选择引流时间");
                saveBt.setClickable(true);
                return;
            } else if (TextUtils.isEmpty(fillingAmountStr)) {
                showTip("灌入量不得为空");
                saveBt.setClickable(true);
                return;
            } else if (TextUtils.isEmpty(infusionAmountStr)) {
                showTip("引流量不得为空");
                saveBt.setClickable(true);
                return;
            } else if (TextUtils.isEmpty(concentration)) {
                showTip("腹透液浓度不得为空");
                saveBt.setClickable(true);
                return;
            }
        }

        String patientId = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.PatientId, null);
        String token = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.UserId, null);
        JSONObject param = new JSONObject();
        // createDateTime is the current time, not recordDate; the record's own day is carried by
        // pdDateTime.
        String nowTime = DataUtils.getCurrentTimeEmpty();
        param.put("createDateTime", nowTime);
        // Drain mode sends only pdDateTime, the drain time. An exchange sends its start as
        // pdDateTime and its drain time as pdEndTime, with 次日 sent as an empty pdEndTime. For
        // example, start 20:00 with 次日 gives pdDateTime of recordDate plus 20:00:00 and pdEndTime
        // empty.
        if ("排空昨夜留腹液".equals(tvNum.getText().toString())) {
            param.put("pdDateTime", recordDate + " " + selectedTime + ":00");
        } else {
            param.put("pdDateTime", recordDate + " " + s + ":00");
            if ("次日".equals(selectedTime)) {
                param.put("pdEndTime", "");
            } else {
                param.put("pdEndTime", recordDate + " " + selectedTime + ":00");
            }
        }
        param.put("patientId", patientId);
        param.put("infusionAmount", fillingAmountStr);
        param.put("drainageAmount", infusionAmountStr);
        param.put("fluidConcentration", concentration);
        param.put("creatorUserId", userId);
        if (mTvStayOvernight.isSelected()) {
            param.put("nightDialysisSolution", "1");
        } else {
            param.put("nightDialysisSolution", "0");
        }
        String url = "module=STW&action=PdRec&method=addPdRec" + "&token=" + token;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONObject) o);
            }

            // An errorMessage is shown and stops here. Otherwise a bonusPoint text replaces the
            // success toast when Constants.myIntegral is on. Both success paths reload; recId is
            // still empty, so the reload prepares the next new entry. A null response neither
            // reloads nor reports anything.
            public void handleResponse(JSONObject response) {
                saveBt.setClickable(true);
                Logger.d(JSON.toJSONString(response), new Object[0]);
                if (response == null) {
                    return;
                }
                String errorMessage = response.getString("errorMessage");
                String bonusPoint = response.getString("bonusPoint");
                response.getString("bonusPoints");
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(AddDrainageNewActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Constants.myIntegral && !TextUtils.isEmpty(bonusPoint)) {
                    Toast.makeText(AddDrainageNewActivity.this, bonusPoint, Toast.LENGTH_SHORT).show();
                    loadRecords(recordDate);
                    return;
                }
                Toast.makeText(AddDrainageNewActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                loadRecords(recordDate);
            }

            @Override
            public void error(SystemException e) {
                saveBt.setClickable(true);
                Log.error(this, e);
            }
        });
    }

    /**
     * Any previous tip dialog is dismissed so only one shows at a time. setCancelable(false)
     * leaves know_RL as the only way to close it.
     */
    private void showTip(final String msg) {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        tipDialog = new SaveDialog(this, new int[]{R.id.know_RL});
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(msg);
        tipDialog.setButtonString("我知道了");
        tipDialog.show();
        tipDialog.setCancelable(false);
        final RelativeLayout know_RL = (RelativeLayout) tipDialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Reloads the day's records and rebuilds everything derived from them; every add, update and
     * delete ends here. A null response only reveals llAll and sets dataLoaded, and the previous
     * list stays.
     */
    private void loadRecords(String time) {
        String patientId = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.PatientId, null);
        String token = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.SecretKey, null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("createDateTime", time);
        String url = "module=STW&action=PdRec&method=getPdRecTime" + "&token=" + token;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONArray) o);
            }

            public void handleResponse(JSONArray response) {
                llAll.setVisibility(View.VISIBLE);
                Logger.d(JSON.toJSONString(response), new Object[0]);
                if (response == null) {
                    dataLoaded = true;
                    return;
                }
                String json = JSON.toJSONString(response);
                List<PdRecTimeBean> list = JSON.parseArray(json, PdRecTimeBean.class);
                recordList.clear();
                // Header row whose fields hold the column titles, printed as is by the adapter at
                // row 0.
                PdRecTimeBean titleBean = new PdRecTimeBean();
                titleBean.setPdDateTime("时间");
                titleBean.setFluidConcentration("浓度");
                titleBean.setFiltrationAmount("超滤量\n(ml)");
                titleBean.setInfusionAmount("灌入量\n(ml)");
                titleBean.setDrainageAmount("引流量\n(ml)");
                recordList.add(titleBean);
                boolean hasNoEndTime = false;
                String secondStr = "";
                int topPos = -1;
                // A first pass over the server list treats records without pdEndTime as drain
                // records. The last such record gives lastDrainTime, when its pdDateTime is set,
                // and is the one moved to the front. The first record with an end time gives
                // secondDrainTime. When several records lack an end time, only the last one moves.
                for (int i = 0; i < list.size(); i++) {
                    //有排空的
                    if (TextUtils.isEmpty(list.get(i).getPdEndTime())) {
                        if (!TextUtils.isEmpty(list.get(i).getPdDateTime())) {
                            lastDrainTime = list.get(i).getPdDateTime();
                        }
                        hasNoEndTime = true;
                        topPos = i;
                    } else {
                        if (!TextUtils.isEmpty(list.get(i).getPdDateTime()) && TextUtils.isEmpty(secondStr)) {
                            secondStr = list.get(i).getPdDateTime();
                        }
                    }
                }
                secondDrainTime = secondStr;
                // With no drain record, an empty placeholder takes index 1, so exchanges start at
                // index 2 either way. Three exchanges give header, placeholder, ex1, ex2, ex3. An
                // empty day gets no placeholder and keeps only the header.
                if (!hasNoEndTime) {//都有排空时间插入一个空的
                    if (list != null && list.size() > 0) {
                        PdRecTimeBean timeBean = new PdRecTimeBean();
                        timeBean.setPdDateTime("");
                        timeBean.setFluidConcentration("");
                        timeBean.setFiltrationAmount("");
                        timeBean.setInfusionAmount("");
                        timeBean.setDrainageAmount("");
                        recordList.add(timeBean);
                    }
                } else {
                    if (topPos != -1) {
                        Collections.swap(list, topPos, 0);
                    }
                }
                recordList.addAll(list);
                lateEndTime = "";
                String timeStr = "";
                // A second pass sets overnightTime from any row whose pdEndTime is exactly 次日, the
                // last one winning. Real end times update lateEndTime: the first must be at or
                // after 18:00, and later ones replace it when not earlier. Ends of 18:30 and 20:00
                // give 20:00, while a single 17:00 end leaves it empty.
                for (int i = 0; i < recordList.size(); i++) {
                    if ("次日".equals(recordList.get(i).getPdEndTime())) {
                        timeStr = recordList.get(i).getPdDateTime();
                    } else {
                        if (!TextUtils.isEmpty(recordList.get(i).getPdEndTime())) {
                            String endTime = recordList.get(i).getPdEndTime();
                            String[] split = endTime.split("\\s+");
                            long endS = DataUtils.timeStrToSecond(recordDate + " " + split[1] + ":00");
                            if (TextUtils.isEmpty(lateEndTime)) {
                                if (endS >= DataUtils.timeStrToSecond(recordDate + " 18:00:00")) {
                                    lateEndTime = recordList.get(i).getPdEndTime();
                                }
                            } else {
                                String[] lateEnd = lateEndTime.split("\\s+");
                                long lateEndS = DataUtils.timeStrToSecond(recordDate + " " + lateEnd[1] + ":00");
                                if (endS >= lateEndS) {
                                    lateEndTime = recordList.get(i).getPdEndTime();
                                }
                            }
                        }
                    }
                    // Index 2 is the first exchange. Its concentration, kept as a % string or
                    // emptied for 0.00 or blank, and its filling become the fallback defaults for
                    // a new entry.
                    if (i == 2) {
                        if ("0.00".equals(recordList.get(i).getFluidConcentration())) {
                            lastConcentration = "";
                        } else {
                            if (TextUtils.isEmpty(recordList.get(i).getFluidConcentration())) {
                                lastConcentration = "";
                            } else {
                                lastConcentration = recordList.get(i).getFluidConcentration() + "%";
                            }
                        }
                        lastInfusionAmount = recordList.get(i).getInfusionAmount();
                    }
                }
                // With only the header there is no first exchange, so both defaults are cleared.
                if (recordList.size() < 2) {
                    lastInfusionAmount = "";
                    lastConcentration = "";
                }
                overnightTime = timeStr;

                adapter.notifyDataSetChanged();
                // The overnight toggle is reset after the refresh; the branches below show it
                // again only where the loaded data calls for it.
                mTvStayOvernight.setVisibility(View.GONE);
                mTvStayOvernight.setSelected(false);
                // With a recId, the record is found in recordList by id, the last match winning.
                // Index 1 fills drain mode. A later index fills exchange mode as number index-1.
                // No match falls back to an empty new entry and clears recId.
                if (!TextUtils.isEmpty(recId)) {//点击过
                    int updatePos = -1;
                    for (int i = 0; i < recordList.size(); i++) {
                        if (recId.equals(recordList.get(i).getRecId())) {
                            updatePos = i;
                        }
                    }
                    if (updatePos == 1) {
                        PdRecTimeBean bean = recordList.get(updatePos);
                        String pdDateTime = bean.getPdDateTime();
                        String[] split = pdDateTime.split("\\s+");
                        timeTv.setText(split[1]);
                        if (TextUtils.isEmpty(bean.getFluidConcentration())) {
                            mConcentrationTv.setText("");
                        } else {
                            mConcentrationTv.setText(bean.getFluidConcentration() + "%");
                        }
                        fillingTv.setText(bean.getInfusionAmount());
                        drainageTv.setText(bean.getDrainageAmount());
                        moreTv.setText(bean.getFiltrationAmount());
                        tvNum.setText("排空昨夜留腹液");
                        concentrationRl.setVisibility(View.GONE);
                        rlFilling.setVisibility(View.GONE);
                        ivFirstTips.setVisibility(View.VISIBLE);
                        tvDelete.setVisibility(View.GONE);
                        tvDrainageTips.setVisibility(View.VISIBLE);
                        tvNoPd.setVisibility(View.GONE);
                        mLlAddView.setVisibility(View.VISIBLE);
                        tvStartTime.setVisibility(View.GONE);
                        tvMiddleTime.setVisibility(View.GONE);
                        recId = bean.getRecId();
                        mTvAddContent.setTextColor(getResources().getColor(R.color.text_color_2ac8c2));
                        mIvAdd.setImageDrawable(getResources().getDrawable(R.drawable.icon_tj_me));
                    } else if (updatePos > 1) {
                        PdRecTimeBean bean = recordList.get(updatePos);
                        tvNum.setText("第" + (updatePos - 1) + "次");
                        if (TextUtils.isEmpty(bean.getFluidConcentration())) {
                            mConcentrationTv.setText("");
                        } else {
                            mConcentrationTv.setText(bean.getFluidConcentration() + "%");
                        }
                        fillingTv.setText(bean.getInfusionAmount());
                        drainageTv.setText(bean.getDrainageAmount());
                        moreTv.setText(bean.getFiltrationAmount());
                        if (TextUtils.isEmpty(bean.getPdEndTime())) {
                            tvStartTime.setVisibility(View.GONE);
                            tvMiddleTime.setVisibility(View.GONE);
                            timeTv.setText(bean.getPdDateTime());
                        } else {
                            tvStartTime.setVisibility(View.VISIBLE);
                            tvMiddleTime.setVisibility(View.VISIBLE);
                            if ("次日".equals(bean.getPdEndTime()) || bean.getPdEndTime().contains("次日")) {
                                timeTv.setText(bean.getPdEndTime());
                                mTvStayOvernight.setVisibility(View.VISIBLE);
                                mTvStayOvernight.setSelected(true);
                                // Reopening an overnight dwell sets stayOvernight, which makes the
                                // filling-time picker refuse changes.
                                stayOvernight = true;
                            } else {
                                String[] timeS = bean.getPdEndTime().split("\\s+");
                                timeTv.setText(timeS[1]);
                            }
                            String[] timeStart = bean.getPdDateTime().split("\\s+");
                            tvStartTime.setText(timeStart[1]);
                        }
                        concentrationRl.setVisibility(View.VISIBLE);
                        rlFilling.setVisibility(View.VISIBLE);
                        ivFirstTips.setVisibility(View.GONE);
                        tvDelete.setVisibility(View.VISIBLE);
                        tvDrainageTips.setVisibility(View.GONE);
                        tvNoPd.setVisibility(View.GONE);
                        tvStartTime.setVisibility(View.VISIBLE);
                        tvMiddleTime.setVisibility(View.VISIBLE);
                        recId = bean.getRecId();
                        mLlAddView.setVisibility(View.VISIBLE);
                        mLlAddView.setSelected(false);
                        mTvAddContent.setTextColor(getResources().getColor(R.color.text_color_2ac8c2));
                        mIvAdd.setImageDrawable(getResources().getDrawable(R.drawable.icon_tj_me));
                    } else {
                        tvNum.setText("第" + (recordList.size() - 1) + "次");
                        recId = "";
                        tvStartTime.setHint("灌入时间");
                        mRlDrainageTitle.setVisibility(View.VISIBLE);
                        timeTv.setHint("引流时间");
                        mConcentrationTv.setText("");
                        fillingTv.setText("");
                        drainageTv.setText("");
                        moreTv.setText("");
                        concentrationRl.setVisibility(View.VISIBLE);
                        rlFilling.setVisibility(View.VISIBLE);
                        ivFirstTips.setVisibility(View.GONE);
                        tvDelete.setVisibility(View.GONE);
                        tvDrainageTips.setVisibility(View.GONE);
                        tvNoPd.setVisibility(View.GONE);
                        tvStartTime.setVisibility(View.VISIBLE);
                        tvMiddleTime.setVisibility(View.VISIBLE);
                        mLlAddView.setVisibility(View.VISIBLE);
                        mLlAddView.setSelected(true);
                        mTvAddContent.setTextColor(getResources().getColor(R.color.text_color_999999));
                        mIvAdd.setImageDrawable(getResources().getDrawable(R.drawable.ic_guide_add));
                        mRlDrainageTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no records at all the form switches to drain mode, shows tvNoPd and
                    // hides the add button, so the day's first entry is the drain.
                    if (recordList.size() == 1) {
                        timeTv.setHint("请选择");
                        mConcentrationTv.setText("");
                        fillingTv.setText("");
                        drainageTv.setText("");
                        moreTv.setText("");
                        tvNum.setText("排空昨夜留腹液");
                        concentrationRl.setVisibility(View.GONE);
                        rlFilling.setVisibility(View.GONE);
                        ivFirstTips.setVisibility(View.VISIBLE);
                        tvDelete.setVisibility(View.GONE);
                        tvDrainageTips.setVisibility(View.VISIBLE);
                        tvNoPd.setVisibility(View.VISIBLE);
                        mLlAddView.setVisibility(View.GONE);
                    } else {
                        // Otherwise the form prepares exchange number size-1 and prefills it from
                        // the plan when one exists, or from the day's records when it does not.
                        tvNum.setText("第" + (recordList.size() - 1) + "次");
                        // Without a plan, and with only the drain slot present, the drain slot's
                        // clock time becomes the filling time, and the toggle shows when that time
                        // is 18:00 or later. Once exchanges exist, the first exchange's
                        // concentration and filling are reused and the filling time is left blank.
                        if (planList.size() == 0) {
                            if (recordList.size() < 2) {
                                tvStartTime.setHint("灌入时间");
                                tvStartTime.setText("");
                                mConcentrationTv.setText("");
                                fillingTv.setText("");
                            } else {
                                if ((recordList.size() - 1) == 1) {
                                    if (!TextUtils.isEmpty(recordList.get(1).getPdDateTime())) {
                                        String dateTime = recordList.get(1).getPdDateTime();
                                        String[] split = dateTime.split("\\s+");
                                        long l = DataUtils.timeStrToSecond(recordDate + " " + split[1] + ":00");
                                        if (l >= DataUtils.timeStrToSecond(recordDate + " 18:00:00")) {
                                            mTvStayOvernight.setVisibility(View.VISIBLE);
                                        } else {
                                            mTvStayOvernight.setVisibility(View.GONE);
                                        }
                                        tvStartTime.setText(split[1]);
                                    } else {
                                        tvStartTime.setHint("灌入时间");
                                        tvStartTime.setText("");
                                    }
                                    mConcentrationTv.setText("");
                                    fillingTv.setText("");
                                } else {
                                    tvStartTime.setHint("灌入时间");
                                    tvStartTime.setText("");
                                    mConcentrationTv.setText(lastConcentration);
                                    fillingTv.setText(lastInfusionAmount);
                                }
                            }
                        } else {
                            // Plan entry num-1 belongs to exchange num, so the 3rd exchange uses
                            // planList.get(2). If the plan has fewer entries than num, no defaults
                            // are filled. Concentration codes 1, 2 and 3 become 1.5%, 2.5% and
                            // 4.25%; any other code leaves the field as it was.
                            int num = recordList.size() - 1;//次数
                            if (planList.size() >= num) {//有计划
                                if (TextUtils.isEmpty(planList.get(num - 1).getDialysisTime())) {
                                    tvStartTime.setText("");
                                } else {//有计划
                                    // With no overnight dwell, the plan time is filled in only
                                    // when it is not earlier than the drain slot's time. An empty
                                    // drain slot leaves l1 at 0 for that comparison.
                                    if (TextUtils.isEmpty(overnightTime)) {//有计划且没有留腹过夜
                                        String s = DateUtil.formatNoCharMinDate(DateUtil.parseTimesTampDate(planList.get(num - 1).getDialysisTime()));
                                        //计划时间不早于排空时间时自动填入，否则置空
                                        long l = DataUtils.timeStrToSecond(recordDate + " " + s + ":00");
                                        String dateTime = recordList.get(1).getPdDateTime();
                                        long l1 = 0;
                                        if (!TextUtils.isEmpty(dateTime)) {
                                            String[] split = dateTime.split("\\s+");
                                            l1 = DataUtils.timeStrToSecond(recordDate + " " + split[1] + ":00");
                                        }
                                        if (l >= l1) {//有计划晚于有记录
                                            if (l >= DataUtils.timeStrToSecond(recordDate + " 18:00:00")) {
                                                mTvStayOvernight.setVisibility(View.VISIBLE);
                                            } else {
                                                mTvStayOvernight.setVisibility(View.GONE);
                                            }
                                            tvStartTime.setText(s);
                                        } else {
                                            tvStartTime.setText("");
                                        }
                                    } else {//有留腹过夜
                                        // With an overnight dwell, the plan time is dropped when
                                        // the dwell's filling time is later than it.
                                        long l = DataUtils.timeStrToSecond(overnightTime + ":00");
                                        long l1 = DataUtils.timeStrToSecond(planList.get(num - 1).getDialysisTime());
                                        if (l > l1) {
                                            tvStartTime.setText("");
                                        } else {
                                            String s = DateUtil.formatNoCharMinDate(DateUtil.parseTimesTampDate(planList.get(num - 1).getDialysisTime()));
                                            tvStartTime.setText(s);
                                        }
                                    }
                                }
                                if ("1".equals(planList.get(num - 1).getFluidConcentration())) {
                                    mConcentrationTv.setText("1.5%");
                                } else if ("2".equals(planList.get(num - 1).getFluidConcentration())) {
                                    mConcentrationTv.setText("2.5%");
                                } else if ("3".equals(planList.get(num - 1).getFluidConcentration())) {
                                    mConcentrationTv.setText("4.25%");
                                }
                                fillingTv.setText(planList.get(num - 1).getInfusionAmount());
                            } else {
                                tvStartTime.setHint("灌入时间");
                                tvStartTime.setText("");
                                mConcentrationTv.setText("");
                                fillingTv.setText("");
                            }
                        }
                        // A new entry always starts with empty drain time, drainage and
                        // ultrafiltration. The add button shows as selected so tapping it again
                        // does nothing.
                        timeTv.setHint("引流时间");
                        timeTv.setText("");
                        drainageTv.setText("");
                        moreTv.setText("");
                        concentrationRl.setVisibility(View.VISIBLE);
                        rlFilling.setVisibility(View.VISIBLE);
                        ivFirstTips.setVisibility(View.GONE);
                        tvDelete.setVisibility(View.GONE);
                        tvDrainageTips.setVisibility(View.GONE);
                        tvNoPd.setVisibility(View.GONE);
                        tvStartTime.setVisibility(View.VISIBLE);
                        tvMiddleTime.setVisibility(View.VISIBLE);
                        mLlAddView.setVisibility(View.VISIBLE);
                        mLlAddView.setSelected(true);
                        mTvAddContent.setTextColor(getResources().getColor(R.color.text_color_999999));
                        mIvAdd.setImageDrawable(getResources().getDrawable(R.drawable.ic_guide_add));
                        mRlDrainageTitle.setVisibility(View.VISIBLE);
                    }
                }
                dataLoaded = true;
            }

            @Override
            public void error(SystemException e) {
                dataLoaded = true;
                Log.error(this, e);
            }
        });
    }

    /**
     * Deletes by id. An errorMessage is shown and nothing reloads. On success, recId is cleared
     * before reloading, so loadRecords prepares a new entry instead of searching for the deleted
     * id.
     */
    private void deleteRecord(String recId) {
        String token = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.SecretKey, null);
        JSONObject param = new JSONObject();
        param.put("recId", recId);
        String url = "module=STW&action=PdRec&method=deletePdRec" + "&token=" + token;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONObject) o);
            }

            public void handleResponse(JSONObject response) {
                Logger.d(JSON.toJSONString(response), new Object[0]);
                if (response == null) {
                    return;
                }
                String errorMessage = response.getString("errorMessage");
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(AddDrainageNewActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The parameter named recId shadows the field, so the field is reached through
                // AddDrainageNewActivity.this.
                AddDrainageNewActivity.this.recId = "";
                loadRecords(recordDate);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Uses the same validation and button locking as saveNewRecord, but the request carries recId
     * and has no createDateTime or creatorUserId. stayOvernight is reset on any success callback,
     * including a null response. Only a reply without errorMessage clears recId and reloads,
     * moving the form on to a new entry.
     */
    private void updateRecord(String recId) {
        saveBt.setClickable(false);
        selectedTime = timeTv.getText().toString();
        System.currentTimeMillis();
        String fillingAmountStr = fillingTv.getText().toString();
        String infusionAmountStr = drainageTv.getText().toString();
        String concentration = "";
        if (!TextUtils.isEmpty(mConcentrationTv.getText().toString())) {
            if (mConcentrationTv.getText().toString().contains("%")) {
                concentration = mConcentrationTv.getText().toString().replace("%", "");
            } else {
                concentration = mConcentrationTv.getText().toString();
            }
        }
        String s = tvStartTime.getText().toString();
        if ("排空昨夜留腹液".equals(tvNum.getText().toString())) {
            if (TextUtils.isEmpty(selectedTime)) {
                showTip("请选择时间");
                saveBt.setClickable(true);
                return;
            }
            if (TextUtils.isEmpty(infusionAmountStr)) {
                showTip("引流量不得为空");
                saveBt.setClickable(true);
                return;
            }
        } else {
            if (TextUtils.isEmpty(s)) {
                showTip("请选择灌入时间");
                saveBt.setClickable(true);
                return;
            } else if (TextUtils.isEmpty(selectedTime)) {
                showTip("请选择引流时间");
                saveBt.setClickable(true);
                return;
            } else if (TextUtils.isEmpty(fillingAmountStr)) {
                showTip("灌入量不得为空");
                saveBt.setClickable(true);
                return;
            } else if (TextUtils.isEmpty(infusionAmountStr)) {
                showTip("引流量不得为空");
                saveBt.setClickable(true);
                return;
            } else if (TextUtils.isEmpty(concentration)) {
                showTip("腹透液浓度不得为空");
                saveBt.setClickable(true);
                return;
            }
        }
        String patientId = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.PatientId, null);
        String token = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(AddDrainageNewActivity.this).getString(Constants.SecretKey, null);
        JSONObject param = new JSONObject();
        if ("排空昨夜留腹液".equals(tvNum.getText().toString())) {
            param.put("pdDateTime", recordDate + " " + selectedTime + ":00");
        } else {
            if ("次日".equals(selectedTime)) {
                param.put("pdEndTime", "");
            } else {
                param.put("pdEndTime", recordDate + " " + selectedTime + ":00");
            }
            param.put("pdDateTime", recordDate + " " + s + ":00");
        }
        param.put("recId", recId);
        param.put("patientId", patientId);
        param.put("infusionAmount", fillingAmountStr);
        param.put("drainageAmount", infusionAmountStr);
        param.put("fluidConcentration", concentration);
        if (mTvStayOvernight.isSelected()) {
            param.put("nightDialysisSolution", "1");
        } else {
            param.put("nightDialysisSolution", "0");
        }
        String url = "module=STW&action=PdRec&method=updatePdRec" + "&token=" + token;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONObject) o);
            }

            public void handleResponse(JSONObject response) {
                saveBt.setClickable(true);
                stayOvernight = false;
                Logger.d(JSON.toJSONString(response), new Object[0]);
                if (response == null) {
                    return;
                }
                String errorMessage = response.getString("errorMessage");
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(AddDrainageNewActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(AddDrainageNewActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                AddDrainageNewActivity.this.recId = "";
                loadRecords(recordDate);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                saveBt.setClickable(true);
            }
        });
    }

    /**
     * 确认删除
     *
     * @param str 记录id
     */
    private void confirmDelete(final String str) {
        // Shows a two-button dialog; only the yes button deletes, after dismissing the dialog.
        DeieteMedicationRecordDialog dialog = new DeieteMedicationRecordDialog(this, R.layout.dialog_quite_delet, new int[]{R.id.button_no, R.id.button_yes});
        dialog.show();
        final Button button_no = (Button) dialog.findViewById(R.id.button_no);
        final Button button_yes = (Button) dialog.findViewById(R.id.button_yes);
        final TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText("您确定要删除记录吗？");
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteRecord(str);
            }
        });
    }

    /**
     * @param message    显示的信息
     * @param yesMessage 离开，确定
     * @param noMessage  取消
     * @param order      1：离开 2：新增 其他：保存
     */
    public void showConfirmDialog(String message, final String yesMessage, final String noMessage, final String order) {
        // Returns early while a dialog is already showing, so repeated back presses or taps do not
        // stack dialogs. Order 1 closes the page. Order 2 turns the form into a new entry for
        // exchange recordList.size()-1, using the list already loaded. Any other order saves as a
        // new record.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        } else {
            confirmDialog = new QiutSelfDialog(AddDrainageNewActivity.this);
        }
        confirmDialog.isCenter(false);
        confirmDialog.setMessage(message);
        confirmDialog.setYesOnclickListener(yesMessage, new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if ("1".equals(order)) {
                    confirmDialog.dismiss();
                    finish();
                } else if ("2".equals(order)) {
                    tvNum.setText("第" + (recordList.size() - 1) + "次");
                    recId = "";
                    tvStartTime.setHint("灌入时间");
                    timeTv.setHint("引流时间");
                    tvStartTime.setText("");
                    timeTv.setText("");
                    mConcentrationTv.setText("");
                    fillingTv.setText("");
                    drainageTv.setText("");
                    moreTv.setText("");
                    concentrationRl.setVisibility(View.VISIBLE);
                    rlFilling.setVisibility(View.VISIBLE);
                    ivFirstTips.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    tvDrainageTips.setVisibility(View.GONE);
                    tvNoPd.setVisibility(View.GONE);
                    mLlAddView.setVisibility(View.VISIBLE);
                    tvStartTime.setVisibility(View.VISIBLE);
                    tvMiddleTime.setVisibility(View.VISIBLE);
                    mTvAddContent.setTextColor(getResources().getColor(R.color.text_color_999999));
                    mIvAdd.setImageDrawable(getResources().getDrawable(R.drawable.ic_guide_add));
                    mLlAddView.setSelected(true);
                    mTvStayOvernight.setSelected(false);
                    mTvStayOvernight.setVisibility(View.GONE);
                    stayOvernight = false;
                    // The prefill follows loadRecords' new-entry branch with one difference. With
                    // a plan and no overnight dwell, the plan time is used without comparing it to
                    // the drain slot's time.
                    if (planList.size() == 0) {
                        if (recordList.size() < 2) {
                            tvStartTime.setHint("灌入时间");
                            tvStartTime.setText("");
                            mConcentrationTv.setText("");
                            fillingTv.setText("");
                        } else {
                            if ((recordList.size() - 1) == 1) {
                                if (!TextUtils.isEmpty(recordList.get(1).getPdDateTime())) {
                                    String dateTime = recordList.get(1).getPdDateTime();
                                    String[] split = dateTime.split("\\s+");
                                    long l = DataUtils.timeStrToSecond(recordDate + " " + split[1] + ":00");
                                    if (l >= DataUtils.timeStrToSecond(recordDate + " 18:00:00")) {
                                        mTvStayOvernight.setVisibility(View.VISIBLE);
                                    } else {
                                        mTvStayOvernight.setVisibility(View.GONE);
                                    }
                                    tvStartTime.setText(split[1]);
                                } else {
                                    tvStartTime.setHint("灌入时间");
                                    tvStartTime.setText("");
                                }
                                mConcentrationTv.setText("");
                                fillingTv.setText("");
                            } else {
                                tvStartTime.setHint("灌入时间");
                                tvStartTime.setText("");
                                mConcentrationTv.setText(lastConcentration);
                                fillingTv.setText(lastInfusionAmount);
                            }
                        }
                    } else {
                        int num = recordList.size() - 1;//次数
                        if (planList.size() >= num) {//有计划
                            if (TextUtils.isEmpty(planList.get(num - 1).getDialysisTime())) {
                                tvStartTime.setText("");
                            } else {//有计划
                                if (TextUtils.isEmpty(overnightTime)) {//有计划且没有留腹过夜
                                    String s = DateUtil.formatNoCharMinDate(DateUtil.parseTimesTampDate(planList.get(num - 1).getDialysisTime()));
                                    long l = DataUtils.timeStrToSecond(recordDate + " " + s + ":00");
                                    if (l >= DataUtils.timeStrToSecond(recordDate + " 18:00:00")) {
                                        mTvStayOvernight.setVisibility(View.VISIBLE);
                                    } else {
                                        mTvStayOvernight.setVisibility(View.GONE);
                                    }
                                    tvStartTime.setText(s);
                                } else {
                                    long l = DataUtils.timeStrToSecond(overnightTime + ":00");
                                    long l1 = DataUtils.timeStrToSecond(planList.get(num - 1).getDialysisTime());
                                    if (l > l1) {
                                        tvStartTime.setText("");
                                    } else {
                                        String s = DateUtil.formatNoCharMinDate(DateUtil.parseTimesTampDate(planList.get(num - 1).getDialysisTime()));
                                        tvStartTime.setText(s);
                                    }
                                }
                            }
                            if ("1".equals(planList.get(num - 1).getFluidConcentration())) {
                                mConcentrationTv.setText("1.5%");
                            } else if ("2".equals(planList.get(num - 1).getFluidConcentration())) {
                                mConcentrationTv.setText("2.5%");
                            } else if ("3".equals(planList.get(num - 1).getFluidConcentration())) {
                                mConcentrationTv.setText("4.25%");
                            }
                            fillingTv.setText(planList.get(num - 1).getInfusionAmount());
                        } else {
                            tvStartTime.setHint("灌入时间");
                            tvStartTime.setText("");
                            mConcentrationTv.setText("");
                            fillingTv.setText("");
                        }
                    }
                } else {
                    saveNewRecord();
                }
            }
        });
        confirmDialog.setNoOnclickListener(noMessage, new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @OnClick(R.id.voice_iv)
    public void onViewClicked() {
        showVoiceDialog();
    }

    /**
     * Nothing happens while ignoreRecognition is set. VoiceProcessUtils.voice splits the text into
     * named fields, and only non-empty ones overwrite the form. abdominalTime and drainageTime
     * both go to timeTv, so drainageTime wins when both are present. Values set here skip the
     * pickers' checks, but filling and drainage still pass through the watchers' 20000 cap.
     */
    @Override
    public void onRecognizedText(String text) {
        if (ignoreRecognition) {
            return;
        }
        HashMap<String, String> voice = VoiceProcessUtils.voice(text);
        voiceResult.clear();
        voiceResult.putAll(voice);
        String abdominalTime = voiceResult.get("abdominalTime");
        String pourTime = voiceResult.get("pourTime");
        String drainageTime = voiceResult.get("drainageTime");
        String peritonealDialysate = voiceResult.get("peritonealDialysate");
        String pouringAmount = voiceResult.get("pouringAmount");
        String drainage = voiceResult.get("drainage");
        if (!TextUtils.isEmpty(abdominalTime)) {
            timeTv.setText(abdominalTime);
        }
        if (!TextUtils.isEmpty(pourTime)) {
            tvStartTime.setText(pourTime);
        }
        if (!TextUtils.isEmpty(drainageTime)) {
            timeTv.setText(drainageTime);
        }
        if (!TextUtils.isEmpty(peritonealDialysate)) {
            mConcentrationTv.setText(peritonealDialysate);
        }
        if (!TextUtils.isEmpty(pouringAmount)) {
            fillingTv.setText(pouringAmount);
        }
        if (!TextUtils.isEmpty(drainage)) {
            drainageTv.setText(drainage);
        }

    }

}
