/*
 * Shows a patient's daily dialysis log around a month calendar. Picking a day stores it in
 * selectYear as a yyyy-MM-dd string, and every later request for that day uses it; the day's
 * assessment state, measurements, exchange or bag records, photos and symptoms then load from the
 * server. Each request goes through ServiceServletProxy with the token, secret key and patient id
 * read from shared preferences, and its callback refills a shared list (records, pdRecs, pdImages,
 * pdListTagBeans, moreContentBeans1) before notifying that list's adapter. Measurement entry runs
 * time picker, then value dialog, then submit: wheel listeners write measureValue and
 * measureDecimal, and the submit methods read and then clear them. The readOnly flag, set from the
 * calendar mark and the assessment reply, gates the row, tag and photo taps, while isBags and the
 * record adapter's info mode switch the record list to bag rows when loadBagDetails finds any.
 */
package com.garveria.jsz.savepatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamListBean;
import com.garveria.jsz.savepatient.bean.MeasureRecBean;
import com.garveria.jsz.savepatient.bean.PDCalendarBean;
import com.garveria.jsz.savepatient.bean.PDImage;
import com.garveria.jsz.savepatient.bean.PDMoreContentBean;
import com.garveria.jsz.savepatient.bean.PdDailySymptomDetailBean;
import com.garveria.jsz.savepatient.bean.PdListTagBean;
import com.garveria.jsz.savepatient.bean.PdPlanBean;
import com.garveria.jsz.savepatient.bean.PdRecBean;
import com.garveria.jsz.savepatient.entity.BeanLabelBase;
import com.garveria.jsz.savepatient.fragment.peritonealDialysis.PeritonealDialysisDialogFragment;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
import com.garveria.jsz.savepatient.im.action.ImagePatientAction;
import com.garveria.jsz.savepatient.im.action.PreImageAction;
import com.garveria.jsz.savepatient.im.imutils.StickerAttachment;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.picasso.GlideLoadEngine;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.OnSaveSuccessListener;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.newutils.FileTextUtils;
import com.garveria.jsz.savepatient.view.DeieteMedicationRecordDialog;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.garveria.jsz.savepatient.view.UrineOutputTipsPopWindow;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 腹透日志
 */
public class PDlogScheduleActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener {

    @InjectView(R.id.activity_pdlog)
    RelativeLayout activityPdlog;
    @InjectView(R.id.tv_date)
    TextView tvdate;
    @InjectView(R.id.iv_left)
    ImageView ivLeft;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.alloutput_tv)
    TextView alloutputTv;
    @InjectView(R.id.water_tv)
    TextView waterTv;
    @InjectView(R.id.cv_view)
    CalendarView cvView;
    @InjectView(R.id.records_rv)
    RecyclerView recordsRv;
    @InjectView(R.id.CalendarLayout)
    CalendarLayout calendarLayout;
    @InjectView(R.id.iv_expand_state)
    ImageView ivExpandState;
    @InjectView(R.id.iv_chart)
    ImageView ivChart;
    @InjectView(R.id.tv_ultrafiltration)
    TextView tvUltrafiltration;
    /**
     * Four-column grid of the day's photos, backed by pdImages through ImageAdapter.
     */
    @InjectView(R.id.rv_pd)
    RecyclerView rvPd;
    private UrineOutputTipsPopWindow urineOutputPopWindow;
    /**
     * List of the day's exchange rows or, after loadBagDetails finds bags, bag rows; both share
     * pdRecs and pdRecAdapter.
     */
    @InjectView(R.id.pdrv)
    RecyclerView pdrv;
    @InjectView(R.id.tv_pd_count)
    TextView tvPdCount;
    @InjectView(R.id.tv_nopd)
    TextView tvNopd;
    @InjectView(R.id.tv_symptom_add)
    TextView tvSymptomAdd;
    @InjectView(R.id.tv_save_image)
    TextView tvSaveImage;
    /**
     * One row per symptom category that has at least one selected item, filled by loadSymptoms.
     */
    @InjectView(R.id.tag_rv)
    RecyclerView tagRv;
    @InjectView(R.id.ll_measure_add)
    LinearLayout llMeasureAdd;
    @InjectView(R.id.tv_re_add)
    TextView tvReAdd;
    @InjectView(R.id.ll_content)
    LinearLayout llContent;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    /**
     * Assessment entries for an assessed day, showing either the first three or all of them
     * depending on the iv_isshow toggle.
     */
    @InjectView(R.id.rv_more_content)
    RecyclerView rvMoreContent;
    /**
     * Progress overlay shown from the start of a photo save until the upload fails or savePdImages
     * gets a reply or an error.
     */
    @InjectView(R.id.ll_progress)
    FrameLayout llProgress;
    @InjectView(R.id.iv_isshow)
    ImageView ivIsshow;
    @InjectView(R.id.iv_urine_output_today)
    ImageView mIvUrineOutputToday;
    /**
     * Visible only while loadBagDetails has bag rows for the day; tapping it opens a web page that
     * needs the acographyId those rows supplied.
     */
    @InjectView(R.id.prescription_tv)
    TextView prescriptionTv;
    @InjectView(R.id.tv_pd_plan)
    TextView tvPdPlan;
    @InjectView(R.id.tv_pd_prescription)
    TextView tvPdPrescription;


    /**
     * Measurement rows for the selected day, backing recordAdapter; loadPdRecords clears and
     * refills the list on every reply.
     */
    private List<MeasureRecBean> records = new ArrayList<>();
    /**
     * Rows for pdrv: when non-empty, index 0 is always a header bean whose fields hold column
     * titles, so real records start at index 1. Both loadPdRecords and loadBagDetails clear and
     * rebuild it.
     */
    private List<PdRecBean> pdRecs = new ArrayList<>();
    private MeasureRecAdapter recordAdapter;
    private TimePickerView pvTime;
    private String selectYear;
    private PdRecAdapter pdRecAdapter;
    /**
     * Value of the first wheel, written only when the wheel's selection changes. An empty value
     * means the user never scrolled, so the submit methods fall back to the wheel's initial
     * position (120, 60 or 100).
     */
    private String measureValue;
    /**
     * Value of the second wheel: tenths of a kilogram for weight, or the lower blood-pressure
     * number. Cleared together with measureValue after each request or cancel.
     */
    private String measureDecimal;
    private MyDialog measureDialog;
    private MyDialog outputDialog;
    private SaveDialog tipDialog;
    /**
     * Wheel labels for the edit dialog (items, items3) and the add dialog (items1, items2). A
     * wheel index maps straight to an entry, so the listeners can read the chosen value with
     * get(index).
     */
    private List<String> items = new ArrayList<>();
    private List<String> items1 = new ArrayList<>();
    private List<String> items2 = new ArrayList<>();
    private List<String> items3 = new ArrayList<>();
    /**
     * Photos for the day. loadPdRecords and onActivityResult always keep an empty-URI entry last,
     * which ImageAdapter draws as the add tile.
     */
    ArrayList<PDImage> pdImages = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private Context context;
    /**
     * Comma-joined remote names built on the background thread during a photo save and read back
     * in onPostExecute.
     */
    private String uris;
    private String stateExtra;
    /**
     * When true, edit taps on record rows, measurement rows, symptom tags and photos return at
     * once. onCalendarSelect turns it on for days marked "1", and loadAssessStatus sets it from
     * the server reply.
     */
    private boolean readOnly = false;
    /**
     * All non-empty assessment entries for the day; moreContentBeans1 is the visible slice that
     * moreContentAdapter actually shows.
     */
    private List<PDMoreContentBean> moreContentBeans = new ArrayList<>();
    private List<PDMoreContentBean> moreContentBeans1 = new ArrayList<>();
    private boolean isOpen = false;
    private WarnningDialog warnDialog;
    private SymptomTagAdapter tagAdapter;
    /**
     * Rows for the import-plan dialog: a header row followed by one row per prescription entry.
     */
    private List<BeanLabelBase> maps = new ArrayList<>();
    private MoreContentAdapter moreContentAdapter;
    private MyDialog importPlanDialog;
    /**
     * Taken from the launching intent in getTitleText; when present it changes the title, the plan
     * label, the plan button's target and hides the prescription shortcut.
     */
    private String pdPatientId;
    /**
     * True while the urine tip popup is on screen, so repeated taps on the tip icon cannot stack
     * popups before the timer closes it.
     */
    private boolean urineOutputTipsShow = false;

    /**
     * Three-second timer started by showUrineTips; only onFinish does work, so the 10 ms tick
     * interval has no visible effect.
     */
    CountDownTimer mCountDownTimer = new CountDownTimer(3000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            //倒计时结束的时候会执行此方法
            urineOutputTipsShow = false;
            // Closes the popup created by the most recent showUrineTips call.
            urineOutputPopWindow.dismiss();
        }
    };

    /**
     * Symptom rows for tagAdapter, rebuilt in place by loadSymptoms so the adapter keeps its
     * reference to this list.
     */
    List<PdListTagBean> pdListTagBeans = new ArrayList<>();
    /**
     * Taken from the intent in getTitleText; sent as the patient id for bag details and passed in
     * the prescription page query.
     */
    private String jrPatientId = "";
    /**
     * Filled from the first bag row in loadBagDetails and passed to the prescription page; it
     * keeps its last value when a later day has no bags.
     */
    private String acographyId = "";
    /**
     * True while the shown day's list holds bag records; row clicks and the title tap are ignored
     * then.
     */
    private boolean isBags=false;
    /**
     * Holds the same value, 1, that openImagePicker passes to forResult and onActivityResult
     * checks.
     */
    private final int REQUEST_CODE_CHOOSE = 1;

    /**
     * Loads the data that does not depend on the selected day: the shown month's calendar marks, a
     * server notice, and the doctor team cache. Each day's records load later, through
     * onCalendarSelect.
     */
    @Override
    protected void initData() {

        String staRes = getIntent().getStringExtra("startres");
        String startteam = getIntent().getStringExtra("startteam");
        // Either launch extra logs the same behavior code; when both are present it is logged
        // twice.
        if (!TextUtils.isEmpty(staRes)) {
            BehavioralRecordUtil.doforwardFriends(this, "03000108");
        }
        if (!TextUtils.isEmpty(startteam)) {
            BehavioralRecordUtil.doforwardFriends(this, "03000108");
        }

        tvdate.setText(cvView.getCurYear() + "年" + cvView.getCurMonth() + "月");
        // Pads the month to two digits so the request reads year-MM, e.g. month 3 becomes "03" and
        // month 11 stays "11".
        String month = cvView.getCurMonth() < 10 ? "0" + cvView.getCurMonth() : cvView.getCurMonth() + "";

        String yearAndMonth = cvView.getCurYear() + "-" + month;
        loadCalendarMarks(yearAndMonth);
        // Asks the server for notice type "3"; checkReturnMessage shows a warning dialog only when
        // the reply flags it.
        checkReturnMessage("3");
        loadDoctorTeam();

    }


    /**
     * Also reads the two patient ids from the intent as a side effect, so pdPatientId and
     * jrPatientId are set whenever the title has been requested.
     */
    @Override
    public String getTitleText() {

        pdPatientId = getIntent().getStringExtra("PdPatientId");
        jrPatientId = getIntent().getStringExtra("jrPatientId");
        // A non-empty pdPatientId switches to the home-log title and relabels the plan button.
        if (!TextUtils.isEmpty(pdPatientId)) {
            tvPdPlan.setText("透析方案");
            return "居家日志";
        }else
            return "腹透日志";
    }

    @Override
    public void initView(View view) {
        context = this;
        setupViews();
    }

    /**
     * Wires the adapters, list managers and calendar listeners to the shared lists, then shows the
     * urine tip on first use.
     */
    private void setupViews() {

        stateExtra = getIntent().getStringExtra("state");

        recordAdapter = new MeasureRecAdapter(R.layout.item_pdlog, records);
        pdRecAdapter = new PdRecAdapter(R.layout.item_pdrec, pdRecs);
        moreContentAdapter = new MoreContentAdapter(R.layout.item_pd_more, moreContentBeans1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        recordsRv.setLayoutManager(linearLayoutManager);
        recordsRv.setHasFixedSize(true);
        recordsRv.setNestedScrollingEnabled(false);
        recordsRv.setAdapter(recordAdapter);

        pdrv.setLayoutManager(linearLayoutManager1);
        pdrv.setHasFixedSize(true);
        pdrv.setNestedScrollingEnabled(false);
        pdrv.setAdapter(pdRecAdapter);
        rvMoreContent.setLayoutManager(linearLayoutManager3);
        rvMoreContent.setHasFixedSize(true);
        rvMoreContent.setNestedScrollingEnabled(false);
        rvMoreContent.setAdapter(moreContentAdapter);

        // Row taps open the drainage editor; they are ignored while the day is assessed (readOnly)
        // or when the list holds bag rows.
        pdRecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (readOnly == true) {
                    return;
                }

                if(isBags){
                    return;
                }

                // Position 0 is the header row, so tapping it opens the editor in add mode; any
                // other row passes its recId for editing, e.g. position 2 edits pdRecs.get(2).
                if (position > 0) {
                    Intent intent = new Intent(PDlogScheduleActivity.this, AddDrainageNewActivity.class);
                    intent.putExtra("yearDay", selectYear);
                    intent.putExtra("recId", pdRecs.get(position).getRecId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PDlogScheduleActivity.this, AddDrainageNewActivity.class);
                    intent.putExtra("type", "add");
                    intent.putExtra("yearDay", selectYear);
                    startActivity(intent);
                }
            }
        });
        // Swaps the expand icon so it always shows the action the next tap on iv_expand_state will
        // take.
        cvView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean isMonthView) {
                if (isMonthView) {
                    ivExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_sq));
                } else {
                    ivExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                }
            }
        });
        cvView.setOnCalendarSelectListener(this);
        // Each month change re-titles the header and reloads marks only for that month, since
        // loadCalendarMarks replaces the whole scheme map.
        cvView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                tvdate.setText(year + "年" + month + "月");
                String month1 = month < 10 ? "0" + month : month + "";
                String yearAndMonth = year + "-" + month1;
                loadCalendarMarks(yearAndMonth);
            }
        });

        // Moves the calendar to today's page.
        cvView.scrollToCurrent();
        rvPd.setHasFixedSize(true);
        // Four photo tiles per row.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        rvPd.setLayoutManager(manager);

        imageAdapter = new ImageAdapter(R.layout.item_inspect_rv_image, pdImages);
        rvPd.setAdapter(imageAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        tagRv.setLayoutManager(layoutManager);
        tagAdapter = new SymptomTagAdapter(R.layout.item_pd_list_tag, pdListTagBeans);
        tagRv.setAdapter(tagAdapter);


        //尿量滑动提示展示/是否是第一次登陆
        String urineVolume=SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).getString(Constants.UrineVolumeIndication,null);
        // A stored "true" means the tip has been shown before. The flag is written before the tip
        // appears, so the automatic tip shows at most once per install.
        if(!"true".equals(urineVolume))
        {
            //第一次登陆
            SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).putString(Constants.UrineVolumeIndication,"true");
            // Posted so it runs after layout; showUrineTips needs the icon's getRight() to place
            // the popup, and that is zero before the view is measured.
            mIvUrineOutputToday.post(new Runnable() {
                @Override
                public void run() {
                    showUrineTips();
                }
            });
        }

    }

    /**
     * Handles every tap in the screen. Credentials are read again on each click, so a value
     * changed in preferences is used right away.
     */
    @OnClick({R.id.prescription_tv,R.id.iv_expand_state, R.id.iv_isshow, R.id.iv_right, R.id.rl_bloodpressure, R.id.iv_urine_output_today, R.id.iv_left, R.id.rl_water, R.id.rl_urinevolume, R.id.tv_chat, R.id.rl_weight, R.id.tv_pd_prescription, R.id.tv_pd_chart, R.id.tv_symptom_add, R.id.tv_save_image, R.id.rl_title, R.id.tv_pd_plan, R.id.iv_chart})
    public void onClick(View view) {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        switch (view.getId()) {

            // Opens the day's prescription web page, passing selectYear and the acographyId set by
            // the last bag load.
            case R.id.prescription_tv:
                String httpHead = "https://app.patient-portal.example/stw-web/mobile/stw_new_patient/peritonealDialysisPrescription/peritonealDialysisPrescription.html?";
                String url = httpHead + "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId +
                        "&jrPatientId=" + jrPatientId + "&acographyId=" + acographyId + "&createdTime=" + selectYear;

                Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

                break;
            case R.id.iv_expand_state:
                if (calendarLayout.isExpand()) {
                    calendarLayout.shrink();
                } else {
                    calendarLayout.expand();
                }
                break;
            case R.id.iv_isshow:
                // Collapsing shows at most the first three entries, e.g. five entries become
                // entries 0 to 2; expanding copies all of them back into the visible list.
                if (isOpen) {
                    isOpen = false;
                    ivIsshow.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                    moreContentBeans1.clear();
                    if (moreContentBeans.size() <= 3) {

                        moreContentBeans1.addAll(moreContentBeans);
                    } else {

                        for (int i = 0; i < 3; i++) {
                            moreContentBeans1.add(moreContentBeans.get(i));
                        }
                    }

                    moreContentAdapter.notifyDataSetChanged();
                } else {
                    isOpen = true;
                    ivIsshow.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_sq));
                    moreContentBeans1.clear();
                    moreContentBeans1.addAll(moreContentBeans);
                    moreContentAdapter.notifyDataSetChanged();
                }

                break;
            // Moving between pages fires onMonthChange, which reloads that month's marks.
            case R.id.iv_left:
                cvView.scrollToPre(false);
                break;
            case R.id.iv_right:
                cvView.scrollToNext(false);
                break;
            case R.id.iv_urine_output_today:
                // Ignored while a tip is already showing, so taps within the three seconds do
                // nothing.
                if(urineOutputTipsShow){
                    return;
                }
                showUrineTips();
                break;
            // Each measurement row opens the time picker with its item code; the code later picks
            // the dialog layout, the value ranges and the server method.
            case R.id.rl_bloodpressure:
                showTimePicker("blood_presure");
                break;
            case R.id.rl_urinevolume:
                showTimePicker("urine_output");
                break;
            case R.id.rl_weight:
                showTimePicker("weight");
                break;
            case R.id.rl_water:
                showTimePicker("water_intake");
                break;
            // Opens a web chart of the measurements, with the credentials in the query string.
            case R.id.tv_pd_chart:
                Intent intent_chart = new Intent(this, MyOrderPayWebActivity.class);
                intent_chart.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/measure/dialysischart.jsp?patientId=" + patientId + "&secretKey=" + secretKey + "&tokenId=" + tokenId);

                startActivity(intent_chart);
                break;
            case R.id.tv_pd_prescription:
                startActivity(new Intent(context, HistoryPeritonealPrescriptionDetailActivity.class));
                break;
            case R.id.tv_symptom_add:
                Intent intent1 = new Intent(this, AddPdDailySymptomActivity.class);
                intent1.putExtra("yearDay", selectYear);
                startActivity(intent1);
                break;
            case R.id.tv_save_image:
                // The button is disabled and uploading is set before the background work starts.
                // This blocks a second upload and the back key until a photo upload fails or
                // savePdImages replies or fails.
                tvSaveImage.setClickable(false);
                llProgress.setVisibility(View.VISIBLE);
                uploading = true;
                // AsyncTaskUtil runs doInBackground off the main thread and onPostExecute back on
                // it; only the latter touches views.
                AsyncTaskUtil.doAsync(new AsyncCallBack() {
                    @Override
                    public Object doInBackground(Void... params) {

                        // Reset here because it is an activity field; without this, names from an
                        // earlier save would be joined again.
                        uris = "";

                        for (int i = 0; i < pdImages.size(); i++) {
                            // Only local files are uploaded: entries with an http URI are already
                            // on the server, and the empty placeholder is skipped.
                            if (!TextUtils.isEmpty(pdImages.get(i).getUri()) && !(pdImages.get(i).getUri().contains("http"))) {
                                String uri1 = GetImageView.getUcpassAccounts(context, pdImages.get(i).getUri(), "1", i);
                                // Returning any non-null value marks failure; onPostExecute treats
                                // non-null as an upload that did not finish and submits nothing.
                                if (uri1 == null) {
                                    return false;
                                }

                                // Builds a comma list in list order, e.g. two new uploads r1 and
                                // r2 give "r1,r2".
                                if (uris.length() > 0) {
                                    uris = uris + "," + uri1;
                                } else {
                                    uris = uri1;
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        // Restores the button, overlay and back key on failure, since
                        // savePdImages, which would otherwise do it, is not called.
                        if (result != null) {
                            // 有图片上传失败，不提交
                            Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
                            tvSaveImage.setClickable(true);
                            llProgress.setVisibility(View.GONE);
                            uploading = false;
                            return;
                        }
                        // With no local photos uris stays empty, and savePdImages only restores
                        // the controls.
                        savePdImages(uris);
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onProgressUpdate(Integer... values) {
                    }
                });


                break;
            // Ignored for bag days. Otherwise, until the preference flag is "true", the first tap
            // goes through checkAndAddDrainage; after that it opens the add editor directly.
            case R.id.rl_title:

                if(isBags){
                    return;
                }

                String isRead = SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).getString(Constants.PeritonealDialysisLog, null);

                if (TextUtils.isEmpty(isRead) || "false".equals(isRead)) {
                    checkAndAddDrainage();
                } else {
                    Intent intent2 = new Intent(this, AddDrainageNewActivity.class);
                    intent2.putExtra("type", "add");
                    intent2.putExtra("yearDay", selectYear);
                    startActivity(intent2);
                }

                break;

            case R.id.tv_chat:
                openChat();
                break;

            // Without pdPatientId the tap starts the prescription and plan chain; with it, a
            // protocol web page opens for the first doctor id.
            case R.id.tv_pd_plan:

                if (TextUtils.isEmpty(pdPatientId)) {
                    loadPrescription();
                    return;
                }

                // The stored doctor value may hold several ids separated by commas; only the first
                // is sent, e.g. "d1,d2" sends "d1".
                String doctor = SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).getString(Constants.myDoctorId, "");
                String doctorId = "";
                try {
                    if (!TextUtils.isEmpty(doctor))
                        doctorId = doctor.split(",")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String url2 = "https://app.patient-portal.example/stw-pds/mobile/peritonealDialysis/dialysisProtocol/dialysisProtocol.html?tokenId=" +
                        tokenId + "&secretKey=" + secretKey + "&patientId=" + pdPatientId + "&doctorUserId=" +
                        doctorId + "&type=now&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" +
                        Constants.getPdSecretKey() + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                Intent intent3 = new Intent(context, MyOrderPayWebActivity.class);
                intent3.putExtra("url", url2);
                startActivity(intent3);

                break;
        }
    }

    /**
     * Shows the urine tip popup beside the tip icon and starts the timer that closes it after
     * three seconds.
     */
    private void showUrineTips() {

        urineOutputTipsShow=true;
        urineOutputPopWindow = new UrineOutputTipsPopWindow(PDlogScheduleActivity.this,false);

        //设置popupwindow距离屏幕右边的距离
        int size = mIvUrineOutputToday.getRight() + 120;
        // A negative x offset of the icon's right edge plus 120 pixels pulls the popup left, so it
        // sits inside the screen to the left of the icon.
        urineOutputPopWindow.showAsDropDown(mIvUrineOutputToday, -size, 10, Gravity.RIGHT);
        urineOutputPopWindow.setFocusable(false);
        urineOutputPopWindow.setOutsideTouchable(false);
        // start() is called on the same timer object each time; onFinish clears
        // urineOutputTipsShow and dismisses the popup.
        mCountDownTimer.start();
        urineOutputPopWindow.setHomePagePlusViewLister(new UrineOutputTipsPopWindow.homePagePlusViewLister() {
            @Override
            public void onSweep() {

            }
        });

    }

    /**
     * Runs on the first title tap: it fetches all of the patient's records to choose between an
     * intro dialog (no records yet) and the add editor.
     */
    private void checkAndAddDrainage() {

        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        final String url = "module=STW&action=PdRec&method=getPdRecList&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleRecordList((JSONArray) obj);
            }

            public void handleRecordList(JSONArray recordList) {

                Logger.e(JSON.toJSONString(recordList), new Object[0]);

                // Both branches set the preference flag to "true", so later title taps skip this
                // request and open the editor directly.
                if (recordList == null || recordList.size() == 0) {

                    SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).putString(Constants.PeritonealDialysisLog, "true");

                    // The dialog fragment gets the selected day through setType.
                    PeritonealDialysisDialogFragment fragment = new PeritonealDialysisDialogFragment();
                    fragment.setType(selectYear);
                    fragment.show(getSupportFragmentManager(), "");
                } else {

                    SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).putString(Constants.PeritonealDialysisLog, "true");
                    Intent intent2 = new Intent(PDlogScheduleActivity.this, AddDrainageNewActivity.class);
                    intent2.putExtra("type", "add");
                    intent2.putExtra("yearDay", selectYear);
                    startActivity(intent2);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });

    }

    /**
     * Loads everything for selectYear in one request: the three daily totals, measurement rows,
     * exchange rows and photo URIs. showAssess decides whether the photo list is replaced, and
     * success always chains into loadBagDetails.
     */
    private void loadPdRecords(final boolean showAssess) {

        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("createDateTime", selectYear);
        final String url = "module=STW&action=PdRec&method=getPdRecForTimePatient&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);
            }

            public void handleResponse(JSONObject result) {
                Logger.e(JSON.toJSONString(result), new Object[0]);
                // A null reply leaves the previous day's values on screen.
                if (result == null) return;
                String waterIntakeTotal = result.getString("waterIntakeTotal");
                String filtrationTotal = result.getString("filtrationTotal");
                String urineTotal = result.getString("urineTotal");
                JSONArray jsonArray1 = result.getJSONArray("measureRec");
                result.getJSONObject("bloodPresure");
                result.getJSONObject("urineOutput");
                result.getJSONObject("weight");
                result.getJSONObject("waterIntake");
                JSONArray jsonArray2 = result.getJSONArray("pdRec");
                JSONArray jsonArray3 = result.getJSONArray("uriArr");
                // Each total shows "0" when missing or empty, so a day without entries never shows
                // a blank.
                if (!TextUtils.isEmpty(waterIntakeTotal)) {
                    waterTv.setText(waterIntakeTotal + "");
                } else {
                    waterTv.setText("0");
                }
                if (!TextUtils.isEmpty(filtrationTotal)) {
                    tvUltrafiltration.setText(filtrationTotal + "");
                } else {
                    tvUltrafiltration.setText("0");
                }
                if (!TextUtils.isEmpty(urineTotal)) {
                    alloutputTv.setText(urineTotal + "");
                } else {
                    alloutputTv.setText("0");
                }
                // Arrays go through a JSON string round trip so fastjson can map them to bean
                // lists; a missing array yields a null list.
                List<MeasureRecBean> measures = JSON.parseArray(JSON.toJSONString(jsonArray1), MeasureRecBean.class);
                List<PdRecBean> pds = JSON.parseArray(JSON.toJSONString(jsonArray2), PdRecBean.class);
                List<PDImage> images = JSON.parseArray(JSON.toJSONString(jsonArray3), PDImage.class);

                records.clear();
                records.addAll(measures);

                pdRecs.clear();
                // The count uses pds.size(), not pdRecs.size(), because pdRecs also holds the
                // header, e.g. 3 records give "3 times" and 4 rows.
                if (pds != null && pds.size() > 0) {
                    tvPdCount.setText("腹透记录（" + pds.size() + "次）");

                    // Header row: its fields carry column titles, and PdRecAdapter draws it with a
                    // grey background because it sits at position 0.
                    PdRecBean pdRecBean = new PdRecBean();
                    pdRecBean.setPdDateTime("时间");
                    pdRecBean.setFluidConcentration("浓度%");
                    pdRecBean.setFiltrationAmount("超滤量\n(ml)");
                    pdRecBean.setInfusionAmount("灌入量\n(ml)");
                    pdRecBean.setDrainageAmount("引流量\n(ml)");
                    pdRecs.add(pdRecBean);
                    pdRecs.addAll(pds);

                    tvNopd.setVisibility(View.GONE);
                } else {
                    tvPdCount.setText("腹透记录（0次）");
                    tvNopd.setVisibility(View.VISIBLE);

                }
                recordAdapter.notifyDataSetChanged();

                // Info mode and isBags are switched off here; loadBagDetails turns them back on when
                // the day has bags.
                pdRecAdapter.setInfoMode(false);
                isBags = false;
                pdRecAdapter.notifyDataSetChanged();

                // onRestart passes false here, so photos picked but not yet saved survive a trip
                // to another screen.
                if (showAssess) {
                    pdImages.clear();
                    if (images != null) {
                        pdImages.addAll(images);
                    }
                    // The empty URI is the add tile; it must stay last, because onActivityResult
                    // and the upload loop expect it.
                    pdImages.add(new PDImage(""));

                    imageAdapter.notifyDataSetChanged();
                }

                // Shown again here; loadBagDetails hides it once more if the day has bags.
                tvReAdd.setVisibility(View.VISIBLE);
                // Sends the selected day; the bag request itself uses jrPatientId as the patient
                // id.
                loadBagDetails(pdPatientId, selectYear);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });

    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    /**
     * Runs on every day selection: it builds selectYear, then loads the assessment state and the
     * day's records. The two requests run in parallel and both write view state.
     */
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {

        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();

        // Zero-pads month and day, e.g. month 3 and day 5 give "03" and "05", matching the
        // yyyy-MM-dd form the server calls and showTimePicker's split expect.
        selectYear = year + "-" + (month < 10 ? "0" + month : "" + month) + "-" + (day < 10 ? "0" + day : "" + day);

        // Scheme "1" is what loadCalendarMarks sets for a day with assessment content. The flag is
        // only raised here; loadAssessStatus sets the final value when its reply arrives.
        if ("1".equals(calendar.getScheme())) {
            readOnly = true;
        }

        //加载评估
        loadAssessStatus();

        loadPdRecords(true);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    /**
     * Cancels the tip timer so onFinish cannot run against a destroyed activity's popup.
     */
    @Override
    protected void onDestroy() {
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * True from the start of a photo save until it fails or savePdImages gets a reply or an error;
     * onBackPressed refuses to leave while it is set.
     */
    private boolean uploading = false;

    /**
     * Saves a weight or water measurement through the PdRec addMeasureRec method. It closes the
     * dialog first, fills in defaults for wheels never scrolled, and reloads the day on success.
     */
    private void addMeasureRecord(String measureItemCode1, String time) {

        measureDialog.dismiss();

        // The defaults match the wheels' starting positions, 60.0 kg and index 10 (100 ml), so an
        // untouched dialog saves what it showed.
        if ("weight".equals(measureItemCode1)) {
            if (TextUtils.isEmpty(measureValue)) {
                measureValue = "60";
            }
            if (TextUtils.isEmpty(measureDecimal)) {
                measureDecimal = "0";
            }
        } else {
            if (TextUtils.isEmpty(measureValue)) {
                measureValue = "100";
            }
        }

        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("type", "futou");
        // Joins the selected day with the picked time and zero seconds, e.g. time "08:30" gives
        // "<day> 08:30:00".
        params.put("measureTime", selectYear + " " + time + ":00");
        if ("weight".equals(measureItemCode1)) {
            // Weight is sent as whole and tenth joined by a dot, e.g. wheels 62 and 5 send "62.5".
            params.put("measureValue", measureValue + "." + measureDecimal);
        } else {
            params.put("measureValue", measureValue);
        }
        params.put("measureItemCode", measureItemCode1);

        String url = "module=STW&action=PdRec&method=addMeasureRec&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);
            }

            public void handleResponse(JSONObject result) {
                Logger.e(JSON.toJSONString(result), new Object[0]);
                if (result == null) return;

                // Cleared before the error check, so the next dialog starts empty whether or not
                // the server accepted the value.
                measureValue = "";
                measureDecimal = "";

                String errorMessage = result.getString("errorMessage");

                // A non-empty errorMessage counts as rejection: it is shown and the list is not
                // reloaded.
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(PDlogScheduleActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                loadPdRecords(true);
            }

            @Override
            public void error(SystemException e) {

                measureValue = "";
                measureDecimal = "";
                Logger.d(e);
            }
        });

    }


    /**
     * 显示时间选择器
     */
    public void showTimePicker(final String measureItemCode) {
        // Opens an hour-and-minute picker set to the selected day, then hands the chosen time to
        // the urine dialog or the wheel dialog according to measureItemCode.
        Calendar calendar = Calendar.getInstance();
        String[] dateSplit = selectYear.split("-");
        // Splits selectYear into year, month and day; Calendar months count from zero, so "03"
        // becomes 2.
        calendar.set(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]) - 1, Integer.parseInt(dateSplit[2]));
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // Refuses a picked Date later than the current time and opens no dialog.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(PDlogScheduleActivity.this, "超过当天日期", Toast.LENGTH_SHORT).show();
                } else {

                    // Urine is typed into a text field; every other code uses the wheel dialog.
                    if ("urine_output".equals(measureItemCode)) {
                        showUrineDialog(formatTime(date), measureItemCode);
                    } else {
                        showMeasureDialog(formatTime(date), measureItemCode);
                    }
                }
            }
        }).isCyclic(true).isCenterLabel(true).setDate(calendar).setLabel(" ", "", "", "时  ", "分  ", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    // Replaces the picker's buttons with the custom layout's confirm and cancel
                    // views, which must call returnData or dismiss themselves.
                    @Override
                    public void customLayout(View view) {
                        TextView tv_pop_title = view.findViewById(R.id.tv_pop_title);
                        LinearLayout rel_select = view.findViewById(R.id.rel_select);
                        tv_pop_title.setText("时间选择");

                        //选择器中点击确定的事件
                        final TextView tv_ensure = view.findViewById(R.id.tv_ensure);
                        //选择器中点击取消的事件
                        final TextView tv_cancle = view.findViewById(R.id.tv_cancle);
                        //设置点击确定按钮
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData delivers the current wheel time to onTimeSelect.
                                pvTime.returnData(tv_ensure);
                            }
                        });
                        //设置点击取消按钮
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime.dismiss();
                            }
                        });
                        rel_select.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.HOURS_MINS)
                .setOutSideCancelable(false)
                .build();

        pvTime.show();
    }

    /**
     * Formats the picked time as 24-hour HH:mm, e.g. 14:05; the submit methods then append ":00".
     */
    private String formatTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }


    /**
     * 记录值
     */
    private void showMeasureDialog(final String time, final String measureItemCode) {
        // Builds the wheel labels for a new measurement and opens the value dialog; confirming
        // routes to submitMeasure or addMeasureRecord depending on the code.
        items1.clear();
        items2.clear();

        // Blood pressure gets two wheels of 0 to 300, so index equals value.
        if ("blood_presure".equals(measureItemCode)) {
            for (int i = 0; i < 301; i++) {
                items1.add("" + i);
            }
            for (int i = 0; i < 301; i++) {
                items2.add("" + i);
            }
        } else if ("weight".equals(measureItemCode)) {
            // Weight gets 0 to 150 whole kilograms and a 0 to 9 tenths wheel.
            for (int i = 0; i < 151; i++) {
                items1.add("" + i);
            }
            for (int i = 0; i < 10; i++) {
                items2.add("" + i);
            }
        } else {
            // Water and urine step by 10 from 0 to 500, 51 entries, so index 10 is 100 ml.
            for (int i = 0; i < 501; i += 10) {
                items1.add("" + i);
            }
        }


        ArrayWheelAdapter<String> wheelAdapter2 = new ArrayWheelAdapter<>(items2);
        ArrayWheelAdapter<String> wheelAdapter1 = new ArrayWheelAdapter<>(items1);

        // Any earlier measurement dialog is closed and dropped, so only one is open and
        // measureDialog always refers to the one on screen.
        if (measureDialog != null) {
            measureDialog.dismiss();
            measureDialog = null;
        }


        measureDialog = new MyDialog(PDlogScheduleActivity.this, R.layout.dialag_mesure, new int[]{R.id.add_measure_record_mid, R.id.add_measure_record_compny, R.id.name, R.id.add_measure_record_wheelView_one, R.id.add_measure_record_wheelView_two, R.id.dismiss, R.id.sure});
        measureDialog.setCancelable(false);
        measureDialog.show();
        TextView dismiss = measureDialog.findViewById(R.id.dismiss);
        TextView sure = measureDialog.findViewById(R.id.sure);
        TextView name = measureDialog.findViewById(R.id.name);
        TextView mid = measureDialog.findViewById(R.id.add_measure_record_mid);
        TextView compny = measureDialog.findViewById(R.id.add_measure_record_compny);
        WheelView wheelView1 = measureDialog.findViewById(R.id.add_measure_record_wheelView_one);
        WheelView wheelView2 = measureDialog.findViewById(R.id.add_measure_record_wheelView_two);
        // Starting positions: 120 over 80 for blood pressure, 60.0 kg for weight, and index 10,
        // i.e. 100 ml, for the others.
        if ("blood_presure".equals(measureItemCode)) {
            wheelView1.setCurrentItem(120);
            wheelView2.setCurrentItem(80);
            name.setText("添加血压");
            mid.setText("/");
            compny.setText("mmHg");
            wheelView2.setVisibility(View.VISIBLE);
            mid.setVisibility(View.VISIBLE);
        } else if ("weight".equals(measureItemCode)) {
            wheelView1.setCurrentItem(60);
            wheelView2.setCurrentItem(0);
            name.setText("添加体重");
            mid.setText(".");
            compny.setText("kg");
            wheelView2.setVisibility(View.VISIBLE);
            mid.setVisibility(View.VISIBLE);
        } else if ("water_intake".equals(measureItemCode)) {
            wheelView1.setCurrentItem(10);
            name.setText("添加饮水量");
            compny.setText("ml");
            wheelView2.setVisibility(View.GONE);
            mid.setVisibility(View.GONE);
        } else {
            wheelView1.setCurrentItem(10);
            name.setText("添加尿量");
            compny.setText("ml");
            wheelView2.setVisibility(View.GONE);
            mid.setVisibility(View.GONE);
        }
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                measureValue = "";
                measureDecimal = "";
                measureDialog.dismiss();
            }
        });
        // Blood pressure and the fallback code go to submitMeasure on the MeasureRec action;
        // weight and water go to addMeasureRecord on the PdRec action.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("blood_presure".equals(measureItemCode)) {
                    submitMeasure(time, measureItemCode);
                } else if ("weight".equals(measureItemCode)) {
                    addMeasureRecord(measureItemCode, time);
                } else if ("water_intake".equals(measureItemCode)) {
                    addMeasureRecord(measureItemCode, time);
                } else {
                    submitMeasure(time, measureItemCode);
                }
            }
        });
        wheelView1.setAdapter(wheelAdapter1);
        wheelView2.setAdapter(wheelAdapter2);
        // Listeners fire only on scroll, which is why the submit paths need defaults for an
        // untouched wheel.
        wheelView1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                measureValue = items1.get(index);
            }
        });
        wheelView2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                measureDecimal = items2.get(index);
            }
        });

    }

    /**
     * 尿量
     */
    private void showUrineDialog(final String time, final String measureItemCode) {


        // Opens the urine text-entry dialog for a new record, closing any earlier output dialog
        // first.
        if (outputDialog != null) {
            outputDialog.dismiss();
            outputDialog = null;
        }


        outputDialog = new MyDialog(PDlogScheduleActivity.this, R.layout.dialag_output, new int[]{R.id.et_output, R.id.dismiss, R.id.sure});
        outputDialog.setCancelable(false);
        outputDialog.show();
        TextView dismiss = outputDialog.findViewById(R.id.dismiss);
        TextView sure = outputDialog.findViewById(R.id.sure);
        final EditText et_output = outputDialog.findViewById(R.id.et_output);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outputDialog.dismiss();
            }
        });

        // The typed text goes to submitUrineOutput, which checks for empty input and the 1 to 5000
        // range.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUrineOutput(time, measureItemCode, et_output.getText().toString());


            }
        });
    }

    /**
     * 修改时间选择器
     */
    public void showEditTimePicker(final String measureItemCode, final String measureTimes, final String measureValue, final String measureDecimal, final String recId) {
        // Edit version of the time picker: it starts at the record's own hour and minute on the
        // selected day and carries the record's values and recId to the edit dialogs.
        Calendar calendar = Calendar.getInstance();
        // Formats the stored millisecond time; the code then takes the first two colon-separated
        // parts as hour and minute.
        String measureTime = DataUtils.getDateTimeFromYeartoMillisecond(Long.valueOf(measureTimes));
        String[] timeSplit = measureTime.split(":");
        String[] dateSplit = selectYear.split("-");
        // Calendar months are zero-based
        calendar.set(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]) - 1, Integer.parseInt(dateSplit[2]), Integer.parseInt(timeSplit[0]), Integer.parseInt(timeSplit[1]));
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(PDlogScheduleActivity.this, "超过当天日期", Toast.LENGTH_SHORT).show();
                } else {
                    if ("urine_output".equals(measureItemCode)) {
                        showEditUrineDialog(formatTime(date), measureItemCode, measureTimes, measureValue, measureDecimal, recId);
                    } else {
                        showEditMeasureDialog(formatTime(date), measureItemCode, measureTimes, measureValue, measureDecimal, recId);
                    }
                }
            }
        }).isCyclic(true).isCenterLabel(true).setDate(calendar).setLabel("", "", "", "时    ", "分    ", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View view) {
                        //选择器中点击取消的事件
                        final TextView tv_cancle = view.findViewById(R.id.tv_cancle);
                        TextView titleTv = view.findViewById(R.id.tv_pop_title);
                        titleTv.setText("测量时间");
                        //选择器中点击确定的事件
                        final TextView tv_ensure = view.findViewById(R.id.tv_ensure);
                        //设置点击确定按钮
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime.returnData(tv_ensure);
                            }
                        });
                        //设置点击取消按钮
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime.dismiss();
                            }
                        });

                    }

                })
                .setType(TimePickerView.Type.HOURS_MINS)
                .build();

        pvTime.show();

    }

    /**
     * 修改记录值
     */
    private void showEditMeasureDialog(final String time, final String measureItemCode, final String measureTime, final String measureValue1, final String measureValue2, final String recId) {
        // Opens the wheel dialog for an existing record, set to its stored values; confirming
        // calls updateMeasure with the recId.
        items.clear();
        items3.clear();

        if ("blood_presure".equals(measureItemCode)) {
            for (int i = 0; i < 301; i++) {
                items.add("" + i);
            }
            for (int i = 0; i < 301; i++) {
                items3.add("" + i);
            }
        } else if ("weight".equals(measureItemCode)) {
            for (int i = 0; i < 151; i++) {
                items.add("" + i);
            }
            for (int i = 0; i < 10; i++) {
                items3.add("" + i);
            }
        } else {
            for (int i = 0; i < 501; i += 10) {
                items.add("" + i);
            }
        }
        ArrayWheelAdapter<String> wheelAdapter2 = new ArrayWheelAdapter<>(items3);
        ArrayWheelAdapter<String> wheelAdapter1 = new ArrayWheelAdapter<>(items);

        if (measureDialog != null) {
            measureDialog.dismiss();
            measureDialog = null;
        }
        measureDialog = new MyDialog(PDlogScheduleActivity.this, R.layout.dialag_mesure, new int[]{R.id.add_measure_record_mid, R.id.add_measure_record_compny, R.id.name, R.id.add_measure_record_wheelView_one, R.id.add_measure_record_wheelView_two, R.id.dismiss, R.id.sure});
        measureDialog.setCancelable(false);
        measureDialog.show();
        TextView dismiss = measureDialog.findViewById(R.id.dismiss);
        TextView sure = measureDialog.findViewById(R.id.sure);
        TextView name = measureDialog.findViewById(R.id.name);
        TextView mid = measureDialog.findViewById(R.id.add_measure_record_mid);
        TextView compny = measureDialog.findViewById(R.id.add_measure_record_compny);
        WheelView wheelView1 = measureDialog.findViewById(R.id.add_measure_record_wheelView_one);
        WheelView wheelView2 = measureDialog.findViewById(R.id.add_measure_record_wheelView_two);
        // Any parse failure while placing the wheels closes the dialog and returns before the
        // buttons are wired.
        try {
            if ("blood_presure".equals(measureItemCode)) {
                // For blood pressure measureValue2 holds the upper number and goes on the first
                // wheel; the record's measureValue holds the lower one, e.g. "120"/"80" gives
                // wheels 120 and 80. Decimal forms keep only the whole part.
                if (measureValue1.contains(".")) {
                    String[] split = measureValue1.split("\\.");
                    String[] split1 = measureValue2.split("\\.");
                    wheelView1.setCurrentItem(Integer.parseInt(split1[0]));
                    wheelView2.setCurrentItem(Integer.parseInt(split[0]));
                    PDlogScheduleActivity.this.measureValue = split1[0];
                    PDlogScheduleActivity.this.measureDecimal = split[0];
                } else {
                    wheelView1.setCurrentItem(Integer.parseInt(measureValue2));
                    wheelView2.setCurrentItem(Integer.parseInt(measureValue1));
                    PDlogScheduleActivity.this.measureValue = measureValue2;
                    PDlogScheduleActivity.this.measureDecimal = measureValue1;
                }

                name.setText("修改血压");
                mid.setText("/");
                compny.setText("mmHg");
                wheelView2.setVisibility(View.VISIBLE);
                mid.setVisibility(View.VISIBLE);
            } else if ("weight".equals(measureItemCode)) {
                // Weight is split at the dot and only the first decimal digit is kept, e.g.
                // "62.50" gives 62 and 5.
                String[] split = measureValue1.split("\\.");

                Logger.d(split);
                PDlogScheduleActivity.this.measureValue = split[0];
                if (split[1].length() > 1) {
                    PDlogScheduleActivity.this.measureDecimal = split[1].substring(0, 1);
                } else {

                    PDlogScheduleActivity.this.measureDecimal = split[1];
                }
                wheelView1.setCurrentItem(Integer.parseInt(split[0]));
                wheelView2.setCurrentItem(Integer.parseInt(PDlogScheduleActivity.this.measureDecimal));
                name.setText("修改体重");
                mid.setText(".");
                compny.setText("kg");
                wheelView2.setVisibility(View.VISIBLE);
                mid.setVisibility(View.VISIBLE);
            } else if ("water_intake".equals(measureItemCode)) {
                // Water and urine wheels step by 10, so the index is the value divided by 10, e.g.
                // 250 ml gives index 25. Any decimal part is dropped first.
                if (measureValue1.contains(".")) {
                    String[] split = measureValue1.split("\\.");
                    PDlogScheduleActivity.this.measureValue = split[0];
                    wheelView1.setCurrentItem(Integer.parseInt(split[0]) / 10);
                } else {
                    PDlogScheduleActivity.this.measureValue = measureValue1;
                    wheelView1.setCurrentItem(Integer.parseInt(measureValue1) / 10);
                }

                name.setText("修改饮水量");
                compny.setText("ml");
                wheelView2.setVisibility(View.GONE);
                mid.setVisibility(View.GONE);
            } else {
                if (measureValue1.contains(".")) {
                    String[] split = measureValue1.split("\\.");
                    PDlogScheduleActivity.this.measureValue = split[0];
                    wheelView1.setCurrentItem(Integer.parseInt(split[0]) / 10);
                } else {
                    PDlogScheduleActivity.this.measureValue = measureValue1;
                    wheelView1.setCurrentItem(Integer.parseInt(measureValue1) / 10);
                }

                name.setText("修改尿量");
                compny.setText("ml");
                wheelView2.setVisibility(View.GONE);
                mid.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Logged, and the dialog closed, so no half-set dialog stays open.
            e.printStackTrace();
            Logger.e(e.toString(), new Object[0]);
            measureDialog.dismiss();
            return;
        }
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                measureDialog.dismiss();
                measureValue = "";
                measureDecimal = "";

            }
        });
        // Confirm sends the pre-set or scrolled values; the fields were seeded above, so an
        // untouched dialog resends the stored value.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateMeasure(time, measureItemCode, recId);
            }
        });
        wheelView1.setAdapter(wheelAdapter1);
        wheelView2.setAdapter(wheelAdapter2);
        wheelView1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                measureValue = items.get(index);
            }
        });
        wheelView2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                measureDecimal = items3.get(index);
            }
        });

    }

    //修改尿量
    private void showEditUrineDialog(final String time, final String measureItemCode, final String measureTime, final String measureValue1, final String measureValue2, final String recId) {

        // Opens the urine text dialog prefilled with the record's value; confirming calls
        // updateUrineOutput with the recId.
        if (outputDialog != null) {
            outputDialog.dismiss();
            outputDialog = null;
        }

        outputDialog = new MyDialog(PDlogScheduleActivity.this, R.layout.dialag_output, new int[]{R.id.name, R.id.et_output, R.id.dismiss, R.id.sure});
        outputDialog.setCancelable(false);
        outputDialog.show();
        TextView dismiss = outputDialog.findViewById(R.id.dismiss);
        TextView sure = outputDialog.findViewById(R.id.sure);
        final EditText et_output = outputDialog.findViewById(R.id.et_output);
        // Prefilled with the stored value so confirming without typing resends it.
        et_output.setText(measureValue1);
        TextView name = outputDialog.findViewById(R.id.name);
        name.setText("修改尿量");
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outputDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateUrineOutput(time, measureItemCode, recId, et_output.getText().toString());
            }
        });

    }

    /**
     * 血压
     */
    public void submitMeasure(String time, String measureItemCode) {

        // Saves blood pressure or the fallback measurement through the MeasureRec addMeasureRec
        // method, with defaults for untouched wheels.
        if ("blood_presure".equals(measureItemCode)) {
            if (TextUtils.isEmpty(measureValue)) {
                measureValue = "120";
            }
            if (TextUtils.isEmpty(measureDecimal)) {
                measureDecimal = "80";
            }

            try {
                // The second number must be lower than the first, e.g. 120/80 passes but 80/120 or
                // 90/90 opens the tip dialog. The measure dialog stays open so the values can be
                // corrected.
                if (Double.parseDouble(measureDecimal) >= Double.parseDouble(measureValue)) {

                    showTipDialog("请录入正确的血压值");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e.toString(), new Object[0]);
                return;
            }
        } else {
            if (TextUtils.isEmpty(measureValue)) {
                measureValue = "100";
            }
        }
        // Dismissed only after validation, so a rejected value keeps the dialog on screen.
        measureDialog.dismiss();


        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        String url = "module=STW&action=MeasureRec&method=addMeasureRec&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("measureTime", selectYear + " " + time + ":00");
        params.put("measureItemCode", measureItemCode);
        params.put("type", "futou");
        // The first wheel goes out as measureValue2 and the second as measureValue;
        // MeasureRecAdapter shows them as measureValue2/measureValue.
        if ("blood_presure".equals(measureItemCode)) {
            params.put("measureValue2", measureValue);
            params.put("measureValue", measureDecimal);
        } else {
            params.put("measureValue", measureValue);
        }

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);
            }

            public void handleResponse(final JSONObject result) {

                Logger.e(JSON.toJSONString(result), new Object[0]);

                // Cleared on both success and error so stale wheel values cannot leak into the
                // next entry.
                measureValue = "";
                measureDecimal = "";
                String errorMessage = result.getString("errorMessage");

                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(PDlogScheduleActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                loadPdRecords(true);
            }

            @Override
            public void error(SystemException e) {

                measureValue = "";
                measureDecimal = "";
                Log.error(this, e);
            }
        });

    }

    /**
     * 尿量
     */
    public void submitUrineOutput(String time, String measureItemCode, String measureValue) {
        // Sends a new urine value typed as text. Empty input and values outside 1 to 5000 close
        // the dialog with a toast; the range is inclusive, so "5000" passes and "0" does not.
        if (TextUtils.isEmpty(measureValue)) {
            outputDialog.dismiss();

            Toast.makeText(PDlogScheduleActivity.this, "尿量不得为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Accepted values are posted with the day and time, and the day reloads on success.
        if (Integer.parseInt(measureValue) >= 1 && Integer.parseInt(measureValue) <= 5000) {
            outputDialog.dismiss();


            String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
            String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
            String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
            String url = "module=STW&action=MeasureRec&method=addMeasureRec&token=" + tokenId;
            JSONObject params = new JSONObject();
            params.put("patientId", patientId);
            params.put("measureTime", selectYear + " " + time + ":00");
            params.put("measureItemCode", measureItemCode);
            params.put("measureValue", measureValue);
            params.put("type", "futou");

            ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
                @Override
                public void success(Object obj) {

                    handleResponse((JSONObject) obj);

                }

                public void handleResponse(final JSONObject result) {

                    Logger.e(JSON.toJSONString(result), new Object[0]);
                    String errorMessage = result.getString("errorMessage");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(PDlogScheduleActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loadPdRecords(true);
                }

                @Override
                public void error(SystemException e) {


                    Log.error(this, e);

                }
            });
        } else {


            Toast.makeText(PDlogScheduleActivity.this, "尿量只能输入1-5000", Toast.LENGTH_SHORT).show();
            outputDialog.dismiss();
        }

    }

    private void showTipDialog(String message) {

        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
            return;
        }

        // The dialog cannot be cancelled with the back key; only its button closes it, which also
        // clears tipDialog.
        tipDialog = new SaveDialog(this, new int[]{R.id.know_RL});
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(message);
        tipDialog.setButtonString("我知道了");
        tipDialog.show();
        tipDialog.setCancelable(false);
        RelativeLayout know_RL = tipDialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tipDialog.dismiss();
                tipDialog = null;
            }
        });
    }


    /**
     * Asks for confirmation before deleting; Yes closes the dialog, then calls deleteRecord with
     * the row's id and position.
     */
    private void showDeleteConfirm(final String measureRecId, final int position) {

        final DeieteMedicationRecordDialog dialog = new DeieteMedicationRecordDialog(this, R.layout.dialog_quite_delet, new int[]{R.id.button_no, R.id.button_yes});
        dialog.show();
        final Button button_no = dialog.findViewById(R.id.button_no);
        Button button_yes = dialog.findViewById(R.id.button_yes);

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                deleteRecord(measureRecId, position);

            }
        });
    }


    /**
     * Deletes one measurement by recId through the PdRec method, then updates the list.
     */
    public void deleteRecord(String measureRecId, final int position) {

        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String url = "module=STW&action=PdRec&method=deletePdRecRecord&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("recId", measureRecId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);

            }

            public void handleResponse(JSONObject result) {

                Logger.e(JSON.toJSONString(result), new Object[0]);


                //删除对应记录
                recordAdapter.remove(position);
                // The row is removed locally for an immediate update, then the day reloads so
                // totals and rows match the server. On error nothing changes.
                loadPdRecords(true);
            }

            @Override
            public void error(SystemException e) {


            }
        });
    }

    /**
     * 加载评估状态
     */
    public void loadAssessStatus() {

        // Decides whether the selected day is assessed: an assessed day becomes read-only, with
        // the add controls hidden and the assessment text shown; otherwise editing is turned back
        // on.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        final String url = "module=STW&action=PdReviewRec&method=getPdReviewRecIsAssess&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("pdDate", selectYear);
        params.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);

            }

            public void handleResponse(JSONObject result) {


                Logger.e(JSON.toJSONString(result), new Object[0]);
                result.getString("assessDateTime");

                JSONArray jsonArray2 = result.getJSONArray("assessmentContent");

                // No content, or a first entry without assessDate, counts as not assessed:
                // readOnly is cleared and the add controls return.
                if (jsonArray2 == null || jsonArray2.size() <= 0) {

                    readOnly = false;
                    llContent.setVisibility(View.GONE);
                    llMeasureAdd.setVisibility(View.VISIBLE);
                    tvReAdd.setVisibility(View.VISIBLE);
                    loadSymptoms(true);
                    tvSaveImage.setVisibility(View.VISIBLE);
                    tvSymptomAdd.setVisibility(View.VISIBLE);
                } else {

                    JSONObject jsonObject2 = (JSONObject) jsonArray2.get(0);
                    if (jsonObject2 == null || TextUtils.isEmpty(jsonObject2.getString("assessDate"))) {
                        readOnly = false;
                        llContent.setVisibility(View.GONE);
                        llMeasureAdd.setVisibility(View.VISIBLE);
                        tvReAdd.setVisibility(View.VISIBLE);
                        loadSymptoms(true);
                        tvSaveImage.setVisibility(View.VISIBLE);
                        tvSymptomAdd.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Assessed: editing is locked and the add, save and symptom buttons are
                    // hidden, so only the read-only views remain.
                    tvReAdd.setVisibility(View.GONE);
                    readOnly = true;
                    llContent.setVisibility(View.VISIBLE);
                    llMeasureAdd.setVisibility(View.GONE);
                    tvSaveImage.setVisibility(View.GONE);
                    tvSymptomAdd.setVisibility(View.GONE);

                    loadSymptoms(false);

                    if (jsonArray2 != null) {

                        // Only entries with non-empty assessment text are kept in
                        // moreContentBeans.
                        List<PDMoreContentBean> pdMoreContentBeans = JSON.parseArray(JSON.toJSONString(jsonArray2), PDMoreContentBean.class);
                        moreContentBeans.clear();
                        if (pdMoreContentBeans != null) {
                            for (int i = 0; i < pdMoreContentBeans.size(); i++) {
                                if (!TextUtils.isEmpty(pdMoreContentBeans.get(i).getAssessmentContent())) {
                                    moreContentBeans.add(pdMoreContentBeans.get(i));
                                }
                            }
                        }

                        moreContentBeans1.clear();

                        // Up to three entries show with no toggle; with four or more only the
                        // first three show, and iv_isshow appears in its collapsed state.
                        if (moreContentBeans.size() <= 3) {
                            moreContentBeans1.addAll(moreContentBeans);
                            ivIsshow.setVisibility(View.GONE);
                        } else {
                            ivIsshow.setVisibility(View.VISIBLE);

                            for (int i = 0; i < 3; i++) {
                                moreContentBeans1.add(moreContentBeans.get(i));
                            }
                        }

                        moreContentAdapter.notifyDataSetChanged();

                        ivIsshow.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                        // Reset so the next toggle tap expands, matching the collapsed icon just
                        // set.
                        isOpen = false;

                    }

                }

            }

            @Override
            public void error(SystemException e) {

                // On error the symptoms still load, so the tag list follows the new day.
                loadSymptoms(true);
            }
        });

    }

    /**
     * 加载日历标记
     */
    public void loadCalendarMarks(String patientMonthDate) {

        // Loads the month's day marks and replaces the calendar's whole scheme map with them;
        // patientMonthDate is in yyyy-MM form.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        final String url = "module=STW&action=PdReviewRec&method=showPatientPdCalendar&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("pdMonthDate", patientMonthDate);
        params.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);

            }

            public void handleResponse(JSONObject result) {
                if (result == null) return;


                JSONArray jsonArray2 = result.getJSONArray("pdCalendarConditions");

                List<PDCalendarBean> pdCalendarBeans = JSON.parseArray(JSONArray.toJSONString(jsonArray2), PDCalendarBean.class);
                Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
                for (int i = 0; i < pdCalendarBeans.size(); i++) {
                    String pdDate = pdCalendarBeans.get(i).getPdDate();

                    String scheme;
                    // Scheme priority: "1" for a day with content, else "2" if filled, else "3".
                    // onCalendarSelect treats only "1" as read-only.
                    if ("true".equals(pdCalendarBeans.get(i).getIfHasContent())) {
                        scheme = "1";
                    } else if ("true".equals(pdCalendarBeans.get(i).getIfFilled())) {
                        scheme = "2";
                    } else {
                        scheme = "3";
                    }
                    String[] dateSplit = pdDate.split("-");
                    int year = Integer.parseInt(dateSplit[0]);
                    int month = Integer.parseInt(dateSplit[1]);
                    int day = Integer.parseInt(dateSplit[2]);
                    // Keyed by the Calendar's string form, as setSchemeDate expects; a duplicate
                    // date in the reply overwrites the earlier entry.
                    map.put(createSchemeDay(year, month, day, scheme).toString(), createSchemeDay(year, month, day, scheme));
                }
                cvView.setSchemeDate(map);
            }

            @Override
            public void error(SystemException e) {


                Log.error(this, e);
            }
        });

    }


    /**
     * Runs when returning from the add and edit screens: it reloads the day's rows and symptoms
     * but keeps the photo list, so unsaved picks are not lost.
     */
    @Override
    protected void onRestart() {

        super.onRestart();

        loadPdRecords(false);
        loadSymptoms(true);
    }

    /**
     * 创建日历标记
     */
    private com.haibin.calendarview.Calendar createSchemeDay(int year, int month, int day, String scheme) {

        // Builds a marked calendar day from plain numbers; month is 1-based here, as produced by
        // splitting the server's date string.
        com.haibin.calendarview.Calendar calendarDay = new com.haibin.calendarview.Calendar();

        calendarDay.setYear(year);
        calendarDay.setMonth(month);
        calendarDay.setDay(day);
        calendarDay.setScheme(scheme);

        return calendarDay;

    }

    /**
     * Sends edited values for an existing record through updateMeasure. Blood pressure repeats the
     * upper-above-lower check; weight joins whole and tenth; other codes send the first wheel
     * only.
     */
    public void updateMeasure(String time, String measureItemCode, String measureRecId) {
        try {
            if ("blood_presure".equals(measureItemCode)) {
                if (Double.parseDouble(measureDecimal) >= Double.parseDouble(measureValue)) {

                    showTipDialog("请录入正确的血压值");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.toString(), new Object[0]);
            return;
        }
        measureDialog.dismiss();


        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=PdRec&method=updateMeasureRec&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("measureTime", selectYear + " " + time + ":00");
        params.put("measureItemCode", measureItemCode);
        params.put("recId", measureRecId);

        // Same mapping as submitMeasure: the first wheel goes out as measureValue2, the second as
        // measureValue.
        if ("blood_presure".equals(measureItemCode)) {
            params.put("measureValue2", measureValue);
            params.put("measureValue", measureDecimal);
        } else if ("weight".equals(measureItemCode)) {
            params.put("measureValue", measureValue + "." + measureDecimal);
        } else {
            params.put("measureValue", measureValue);
        }

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);

            }

            public void handleResponse(JSONObject result) {


                Logger.e(JSON.toJSONString(result), new Object[0]);


                measureValue = "";
                measureDecimal = "";

                String errorMessage = result.getString("errorMessage");
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(PDlogScheduleActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }

                loadPdRecords(true);
            }

            @Override
            public void error(SystemException e) {


                measureValue = "";
                measureDecimal = "";
                Log.error(this, e);
            }
        });
    }

    /**
     * Update version of submitUrineOutput, with the same empty and 1 to 5000 checks, posting to
     * updateMeasureRec with the record's id.
     */
    public void updateUrineOutput(String time, String measureItemCode, String measureRecId, String measureValue) {

        if (TextUtils.isEmpty(measureValue)) {
            outputDialog.dismiss();
            Toast.makeText(PDlogScheduleActivity.this, "尿量不得为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(measureValue) >= 1 && Integer.parseInt(measureValue) <= 5000) {
            outputDialog.dismiss();

            String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
            String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
            String url = "module=STW&action=PdRec&method=updateMeasureRec&token=" + tokenId;

            JSONObject params = new JSONObject();
            params.put("measureTime", selectYear + " " + time + ":00");
            params.put("measureItemCode", measureItemCode);
            params.put("recId", measureRecId);
            params.put("measureValue", measureValue);

            ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
                @Override
                public void success(Object obj) {

                    handleResponse((JSONObject) obj);

                }

                public void handleResponse(JSONObject result) {

                    Logger.e(JSON.toJSONString(result), new Object[0]);

                    String errorMessage = result.getString("errorMessage");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(PDlogScheduleActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    loadPdRecords(true);
                }

                @Override
                public void error(SystemException e) {


                    Log.error(this, e);
                }
            });
        } else {


            Toast.makeText(PDlogScheduleActivity.this, "尿量只能输入1-5000", Toast.LENGTH_SHORT).show();
            outputDialog.dismiss();
        }

    }


    /**
     * 查看提示信息
     */
    private void checkReturnMessage(String type) {

        // Asks the server whether to show a notice of the given type; a dialog appears only when
        // invisible is exactly "TRUE".
        String tokenId = SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=System&method=getReturnMessage&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("returnMessage", type);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);

            }

            public void handleResponse(JSONObject result) {

                if (result == null) return;
                String invisible = result.getString("invisible");
                String back_msg = result.getString("message");
                //弹出提示
                if ("TRUE".equals(invisible)) {
                    // showWarnDialog skips if a warning is already showing.
                    showWarnDialog(back_msg);
                }

            }

            @Override
            public void error(SystemException e) {

                Log.error(this, e);
            }
        });
    }

    /**
     * Keeps only one warning dialog visible; a new one is built only when none is showing.
     */
    private void showWarnDialog(String back_msg) {
        if (warnDialog != null && warnDialog.isShowing()) {
            return;
        }
        warnDialog = new WarnningDialog(this, back_msg);
        warnDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {

                warnDialog.dismiss();
            }
        });
        warnDialog.show();
    }


    /**
     * 获取症状
     */
    private void loadSymptoms(boolean showEmpty) {

        // Loads the day's symptom checklist and keeps, for each category, only the items marked
        // selected.
        String tokenId = SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).getString(Constants.TokenId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).getString(Constants.PatientId, null);
        final String url = "module=STW&action=PdDailySymptom&method=getPdDailySymptomDetail&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("recDateTime", selectYear);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<PdDailySymptomDetailBean>() {
            @Override
            public void success(PdDailySymptomDetailBean obj) {

                handleSymptomDetail((PdDailySymptomDetailBean) obj);

            }

            public void handleSymptomDetail(PdDailySymptomDetailBean detailBean) {

                Logger.e(JSON.toJSONString(detailBean), new Object[0]);

                if (detailBean == null) return;
                List<PdDailySymptomDetailBean.ContentBean> content = detailBean.getContent();
                pdListTagBeans.clear();
                // Each category's selected texts become one tag row, e.g. three items with two
                // marked "true" give one row with two tags.
                for (int i = 0; i < content.size(); i++) {

                    PdListTagBean pdListTagBean = new PdListTagBean();
                    for (int j = 0; j < content.get(i).getItems().size(); j++) {

                        if ("true".equals(content.get(i).getItems().get(j).getSelect())) {
                            pdListTagBean.setTitle(content.get(i).getTitle());
                            pdListTagBean.addObject(content.get(i).getItems().get(j).getText());
                        }
                    }

                    // The title is set only when an item was selected, so categories with nothing
                    // chosen are left out.
                    if (!TextUtils.isEmpty(pdListTagBean.getTitle()))
                        pdListTagBeans.add(pdListTagBean);

                }


                tagAdapter.notifyDataSetChanged();

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });

    }

    /**
     * Asks the server for the patient's chat state and routes on it: "1" opens a doctor chat, "2"
     * a notification screen, "3" a team advice page, and anything else a doctor search page.
     */
    public void openChat() {
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String url = "module=STW&action=HealthAssessmentRec&method=judgePatientState&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);

            }

            public void handleResponse(JSONObject result) {
                if (result == null) return;
                result.getString("msg");
                String state = result.getString("state");
                JSONObject info = result.getJSONObject("info");
                if ("1".equals(state)) {
                    String doctorUserId = info.getString("doctorUserId");
                    String packageFlag = info.getString("packageFlag");
                    String orderId = info.getString("orderId");
                    String accid = info.getString("accid");
                    // packageFlag "true" passes "1" as the fourth start argument; otherwise it
                    // passes null.
                    if ("true".equals(packageFlag)) {
                        P2PMessagePatientActivity.start(context, accid,
                                createSessionCustomization(orderId, doctorUserId), null, "1", doctorUserId);
                    } else {
                        P2PMessagePatientActivity.start(context, accid,
                                createSessionCustomization(orderId, doctorUserId), null, null, doctorUserId);
                    }
                    // Marks the order's messages read after the chat starts; the reply is not
                    // used.
                    updateReadState(orderId);
                } else if ("2".equals(state)) {
                    // State "2" opens the notification screen with the doctor's id and name.
                    String doctorUserId = info.getString("doctorUserId");
                    String doctorName = info.getString("doctorName");
                    Intent intent = new Intent(context, DoctorMessageNotificationActivity.class);
                    intent.putExtra("doctorUserId", doctorUserId);
                    intent.putExtra("name", doctorName);
                    startActivity(intent);
                } else if ("3".equals(state)) {
                    // State "3" builds the advice page query from the team id and the stored
                    // credentials.
                    String doctorUserId = info.getString("doctorUserId");
                    String teamId = info.getString("teamId");
                    String adviseUrl = "https://app.patient-portal.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?&doctorUserId="
                            + doctorUserId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId
                            + "&patientUserId=" + userId + "&teamId=" + teamId + "&pageType=team";
                    Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                    intent.putExtra("url", adviseUrl);
                    startActivity(intent);
                } else {
                    // Any other state, including a missing one, sends the patient to the doctor
                    // search page.
                    Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                    intent.putExtra("url",
                            "https://app.patient-portal.example/stw-web/mobile/stw_new_patient/searchDoctor/searchDoctor.html?patientId="
                                    + patientId + "&patientUserId=" + userId
                                    + "&masterswitcFlag=false&hospitalCode=&hospitalText=&regionCode=&areaText=&secretKey=" + secretKey
                                    + "&tokenId=" + tokenId);
                    startActivity(intent);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Reports a consultation as read, using credentials from the application's login info rather
     * than preferences.
     */
    public void updateReadState(String consultationRecId) {
        String url = "module=STW&action=ConsultationOrder&method=updateReadState&token=" + MyApplication.getLoginInfo().getTokenId();

        JSONObject params = new JSONObject();
        params.put("patientId", MyApplication.getLoginInfo().getPatientId());
        params.put("consultationRecId", consultationRecId);

        ServiceServletProxy.getDefault().request(url, params, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResponse(JSONObject result) {
                if (result == null) {
                    return;
                }
            }
        });
    }

    /**
     * Builds the chat screen settings: an image action, an optional second image action when
     * Constants.needopenshop is set, stickers, and one options button with a history icon.
     * Returning from request 4 with a create reason and non-empty data closes the chat activity.
     */
    private static SessionCustomization createSessionCustomization(String orderId, String doctorUserId) {
        SessionCustomization customization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Only request code 4 with RESULT_OK is handled; a missing reason or empty data
                // leaves the chat open.
                if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                    String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                    if (reason == null) {
                        return;
                    }
                    if (reason.equals("RESULT_EXTRA_REASON_CREATE")) {
                        if (TextUtils.isEmpty(data.getStringExtra("RESULET_EXTRA_DATA"))) {
                            return;
                        }
                        activity.finish();
                    }
                }
            }

            @Override
            public MsgAttachment createStickerAttachment(String category, String item) {
                return new StickerAttachment(category, item);
            }

            @Override
            public boolean isAllowSendMessage(IMMessage message) {
                return true;
            }
        };
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImagePatientAction());
        // The second action is added only when the shop flag is on and takes the order and doctor
        // ids.
        if (Constants.needopenshop) {
            actions.add(new PreImageAction(orderId, doctorUserId));
        }
        customization.actions = actions;
        customization.withSticker = true;
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        // The button shows the history icon; its click handler does nothing.
        SessionCustomization.OptionsButton button = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
            }
        };
        button.iconId = R.drawable.nim_ic_messge_history;
        buttons.add(button);
        customization.buttons = buttons;
        return customization;
    }

    /**
     * Binds each symptom row: a title and a flow of tags, each tag opening the symptom editor for
     * the day.
     */
    class SymptomTagAdapter extends BaseQuickAdapter {


        public SymptomTagAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {

            bindTag(helper, (PdListTagBean) item);

        }

        protected void bindTag(BaseViewHolder helper, PdListTagBean pdListTag) {

            helper.setText(R.id.title_tv, pdListTag.getTitle());

            final TagFlowLayout tagFlowLayout = helper.getView(R.id.tagflowlayout);
            // A new TagAdapter on each bind, so a recycled row always shows its own tags.
            tagFlowLayout.setAdapter(new TagAdapter<String>(pdListTag.getObjects()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {

                    return createTagView(parent, position, s);
                }

                public View createTagView(FlowLayout parent, int position, String s) {

                    // Inflated with the flow layout as parent but not attached; the flow layout
                    // adds the view itself.
                    RelativeLayout  rl = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_pd_tag, tagFlowLayout, false);
                    TextView tv = (TextView) rl.findViewById(R.id.tag);
                    tv.setText(s);
                    rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tags are tappable only on days that are not assessed.
                            if (readOnly == true) {
                                return;
                            }
                            Intent intent1 = new Intent(PDlogScheduleActivity.this, AddPdDailySymptomActivity.class);
                            intent1.putExtra("yearDay", selectYear);
                            startActivity(intent1);

                        }
                    });

                    return rl;
                }
            });

        }
    }

    /**
     * Binds the read-only rows of the import-plan dialog: the header row in bold and each
     * prescription entry in normal weight.
     */
    private class LabelAdapter extends BaseQuickAdapter {

        public LabelAdapter(int layoutResId, List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {


            bindLabel(helper, (BeanLabelBase) item);

        }

        protected void bindLabel(BaseViewHolder helper, BeanLabelBase beanLabel) {


            helper.addOnClickListener(R.id.tv_concentration);
            TextView etVolume = helper.getView(R.id.et_volume);
            TextView etHour = helper.getView(R.id.et_hour);
            TextView tvCount = helper.getView(R.id.tv_count);
            TextView tvConcentration = helper.getView(R.id.tv_concentration);

            helper.setText(R.id.tv_count, beanLabel.getName());


            helper.setText(R.id.tv_concentration, beanLabel.getConcentration());


            helper.setText(R.id.et_volume, beanLabel.getIrrigationVolume());


            helper.setText(R.id.et_hour, beanLabel.getRetentionTime());

            // The header row is recognised by its name; every other row gets normal weight so
            // recycled views do not keep bold text.
            if ("换液".equals(beanLabel.getName())) {
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvConcentration.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                etHour.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                etVolume.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {

                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvConcentration.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                etHour.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                etVolume.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // A null key listener makes the fields display-only.
            etHour.setKeyListener(null);
            etVolume.setKeyListener(null);
        }
    }

    /**
     * The base screen shows no right-side action.
     */
    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {

        return false;
    }

    /**
     * Content layout for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_pdlog_schedule;
    }

    /**
     * Binds photo tiles: an empty URI draws the add tile with no delete button, a remote URI loads
     * from the network, and anything else loads from a local path.
     */
    class ImageAdapter extends BaseQuickAdapter {


        public ImageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Object item) {

            bindImage(helper, (PDImage) item);

        }

        protected void bindImage(final BaseViewHolder holder, final PDImage image) {

            ImageView item_grida_image = holder.getView(R.id.item_grida_image);

            // The placeholder entry added last in pdImages lands here.
            if (TextUtils.isEmpty(image.getUri())) {
                item_grida_image.setImageResource(R.drawable.icon_wdys_lw_blmb_tj);
                holder.setGone(R.id.iv_delete, false);
            } else {
                holder.setGone(R.id.iv_delete, true);
                // The same "http" test is used by the uploader and updatePdImage to tell saved
                // photos from local picks.
                if (image.getUri().contains("http")) {
                    FileImageView.getFileImageView(mContext, image.getUri(), R.drawable.icon_wdys_lw_blmb_tj, item_grida_image);
                } else {
                    FileImageView.getPathImage(mContext, image.getUri(), R.drawable.icon_wdys_lw_blmb_tj, item_grida_image);
                }

            }

            // Delete removes the tile at once and refreshes; only remote photos are also removed
            // on the server.
            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (readOnly)
                        return;

                    if (pdImages.size() == 2) {
                        pdImages.remove(holder.getAdapterPosition());
                    } else {
                        pdImages.remove(holder.getAdapterPosition());
                    }
                    notifyDataSetChanged();
                    updatePdImage(image.getUri());
                }
            });


            // Tapping the add tile opens the picker for up to two images; tapping a photo opens
            // the gallery at its position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (readOnly)
                        return;

                    if (TextUtils.isEmpty(image.getUri())) {
                        openImagePicker(2);

                    } else {
                        // The gallery list takes every non-null entry, including the empty
                        // placeholder, so positions match the grid.
                        ArrayList<String> imageGroup = new ArrayList<>();
                        for (int i = 0; i < pdImages.size(); i++) {
                            if (pdImages.get(i) != null) {
                                imageGroup.add(pdImages.get(i).getUri());
                            }
                        }


                        Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                        intent.putExtra("imageGroup", imageGroup);
                        intent.putExtra("current", holder.getAdapterPosition());
                        startActivity(intent);
                    }


                }
            });
        }
    }

    /**
     * Draws either exchange rows or bag rows from pdRecs; infoMode, set by loadPdRecords and
     * loadBagDetails, selects which fields are read.
     */
    public class PdRecAdapter extends BaseQuickAdapter {


        public PdRecAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {

            bindRecord(helper, (PdRecBean) item);

        }

        /**
         * False draws exchange fields (time range, concentration, amounts); true draws bag fields
         * (bag number, fill, drain, ultrafiltration).
         */
        boolean infoMode = false;

        public void setInfoMode(boolean mode) {
            infoMode = mode;
        }

        protected void bindRecord(BaseViewHolder helper, PdRecBean pdRecBean) {

            if (infoMode) {
                // Row 0 is the header, whose order field holds the column title; bag rows are
                // numbered by position, so row 1 is bag 1.
                if (helper.getAdapterPosition() == 0) {
                    helper.setText(R.id.time, pdRecBean.getOrder());
                } else {
                    helper.setText(R.id.time, "第" + helper.getAdapterPosition() + "袋");
                }

                helper.setText(R.id.fluidConcentration, "");

                // Bag rows have no concentration column, so it is hidden; exchange rows show it
                // again below.
                helper.setGone(R.id.fluidConcentration, false);

                // Empty bag volumes show "-".
                if (TextUtils.isEmpty(pdRecBean.getFillVol())) {
                    helper.setText(R.id.infusionAmount, "-");

                } else {
                    helper.setText(R.id.infusionAmount, pdRecBean.getFillVol());
                }

                if (TextUtils.isEmpty(pdRecBean.getDrainVol())) {
                    helper.setText(R.id.drainageAmount, "-");

                } else {
                    helper.setText(R.id.drainageAmount, pdRecBean.getDrainVol());
                }
                if (TextUtils.isEmpty(pdRecBean.getUfVol())) {
                    helper.setText(R.id.filtrationAmount, "-");

                } else {
                    helper.setText(R.id.filtrationAmount, pdRecBean.getUfVol());
                }

            } else {
                // With an end time the cell shows a start-end range; without one it shows only the
                // start time.
                if (!TextUtils.isEmpty(pdRecBean.getPdEndTime())) {

                    // An end time containing "次日" (next day) is appended as is.
                    if ("次日".equals(pdRecBean.getPdEndTime()) || pdRecBean.getPdEndTime().contains("次日")) {
                        helper.setText(R.id.time, pdRecBean.getPdDateTime() + "-" + pdRecBean.getPdEndTime());
                    } else {

                        // Otherwise the end time is split on whitespace and its second part is
                        // used, e.g. start "08:00" and end "<date> 12:30" show "08:00-12:30".
                        String[] split = pdRecBean.getPdEndTime().split("\\s+");
                        helper.setText(R.id.time, pdRecBean.getPdDateTime() + "-" + split[1]);
                    }
                } else {
                    helper.setText(R.id.time, pdRecBean.getPdDateTime());
                }


                // A concentration of "0.00" is drawn as "-".
                if ("0.00".equals(pdRecBean.getFluidConcentration())) {
                    helper.setText(R.id.fluidConcentration, "-");

                } else {
                    helper.setText(R.id.fluidConcentration, pdRecBean.getFluidConcentration());
                }

                // An infusion of "0" shows "-" only when the record has no end time; a finished
                // record shows the zero.
                if ("0".equals(pdRecBean.getInfusionAmount())) {

                    if (TextUtils.isEmpty(pdRecBean.getPdEndTime())) {
                        helper.setText(R.id.infusionAmount, "-");

                    } else {
                        helper.setText(R.id.infusionAmount, pdRecBean.getInfusionAmount());
                    }
                } else {
                    helper.setText(R.id.infusionAmount, pdRecBean.getInfusionAmount());
                }
                helper.setGone(R.id.fluidConcentration, true);

                helper.setText(R.id.filtrationAmount, pdRecBean.getFiltrationAmount());
                helper.setText(R.id.drainageAmount, pdRecBean.getDrainageAmount());
            }
            // The header row gets a grey background and the rest white, set on every bind so
            // recycled rows are correct.
            if (helper.getPosition() == 0) {
                helper.setBackgroundRes(R.id.rl, R.color.bg_color_f7f7f7);
            } else {
                helper.setBackgroundRes(R.id.rl, R.color.white);
            }
        }
    }

    /**
     * Binds measurement rows: the formatted time, a name from the item code, and the value with
     * its unit, plus delete and edit taps that honour readOnly.
     */
    public class MeasureRecAdapter extends BaseItemDraggableAdapter {


        public MeasureRecAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Object item) {

            bindMeasure(helper, (MeasureRecBean) item);

        }

        protected void bindMeasure(final BaseViewHolder helper, final MeasureRecBean recBean) {


            // measureTime is a millisecond count held as a string.
            if (!TextUtils.isEmpty(recBean.getMeasureTime())) {
                helper.setText(R.id.time, DataUtils.getDateTimeFromYeartoMillisecond(Long.valueOf(recBean.getMeasureTime())));
            } else {
                helper.setText(R.id.time, "");
            }


            // Blood pressure uses the record's own name; any code not listed is shown as urine.
            if ("weight".equals(recBean.getMeasureItemCode())) {
                helper.setText(R.id.name, "体重");

            } else if ("water_intake".equals(recBean.getMeasureItemCode())) {
                helper.setText(R.id.name, "饮水量");

            } else if ("blood_presure".equals(recBean.getMeasureItemCode())) {
                helper.setText(R.id.name, recBean.getName());
            } else {
                helper.setText(R.id.name, "尿量");
            }


            // A non-empty measureValue2 marks a two-number reading, drawn as
            // measureValue2/measureValue with the record's unit, e.g. "120/80 mmHg".
            if (!TextUtils.isEmpty(recBean.getMeasureValue2())) {
                helper.setText(R.id.text, recBean.getMeasureValue2() + "/" + recBean.getMeasureValue() + " " + recBean.getUnit());

            } else if ("weight".equals(recBean.getMeasureItemCode())) {
                helper.setText(R.id.text, recBean.getMeasureValue() + " kg");
            } else if ("water_intake".equals(recBean.getMeasureItemCode())) {
                helper.setText(R.id.text, recBean.getMeasureValue() + " ml");
            } else {
                helper.setText(R.id.text, recBean.getMeasureValue() + " ml");
            }


            helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (readOnly == true) {
                        return;
                    }

                    // The position is read at click time, so the row removed later is the one
                    // tapped.
                    showDeleteConfirm(recBean.getMeasureRecId(), helper.getPosition());

                }
            });

            helper.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (readOnly == true) {
                        return;
                    }

                    //时间修改
                    String measureItemCode = recBean.getMeasureItemCode();

                    // Editing starts from the time picker and passes both stored values and the
                    // record id.
                    showEditTimePicker(measureItemCode, recBean.getMeasureTime(), recBean.getMeasureValue(), recBean.getMeasureValue2(), recBean.getMeasureRecId());

                }
            });

        }
    }

    /**
     * Shows each assessment entry's date and text.
     */
    public class MoreContentAdapter extends BaseItemDraggableAdapter {


        public MoreContentAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Object item) {

            bindMoreContent(helper, (PDMoreContentBean) item);

        }

        protected void bindMoreContent(BaseViewHolder holder, PDMoreContentBean pdMoreContentBean) {

            holder.setText(R.id.tv_time, pdMoreContentBean.getAssessDate());
            holder.setText(R.id.tv_template, pdMoreContentBean.getAssessmentContent());
        }
    }


    /**
     * Blocks leaving while a photo save is running, so the save's callbacks still find the screen
     * open.
     */
    @Override
    public void onBackPressed() {
        if (uploading) {
            Toast.makeText(context, "正在上传图片请稍后！", Toast.LENGTH_LONG).show();
            return;
        }

        super.onBackPressed();
    }

    /**
     * Receives the picker result, compresses each chosen image, and rebuilds the photo list once
     * every compressed path has arrived.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the one openImagePicker uses.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            final List selected = Matisse.obtainPathResult(data);
            final ArrayList<PDImage> savedImages = new ArrayList<>();
            if (selected != null) {
                // Compression reports one path per call, so paths are collected in savedImages
                // until the count reaches the number selected.
                ImageUtil.saveBitmapLuban(context, selected, new OnSaveSuccessListener() {
                    @Override
                    public void onSuccess(String path) {

                        savedImages.add(new PDImage(path));
                        if (savedImages.size() < selected.size()) {
                            return;
                        }
                        // Keeps existing photos without the old placeholder, then adds the new
                        // paths and a fresh placeholder, e.g. [a, ""] plus two picks gives [a, n1,
                        // n2, ""].
                        ArrayList<PDImage> tem = new ArrayList<>();
                        for (int i = 0; i < pdImages.size(); i++) {
                            if (!TextUtils.isEmpty(pdImages.get(i).getUri())) {
                                tem.add(pdImages.get(i));
                            }
                        }
                        pdImages.clear();
                        pdImages.addAll(tem);

                        for (int i = 0; i < savedImages.size(); i++) {
                            if (!TextUtils.isEmpty(savedImages.get(i).getUri())) {
                                pdImages.add(new PDImage(savedImages.get(i).getUri()));
                            }
                        }
                        pdImages.add(new PDImage(""));
                        imageAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Opens the image picker with camera capture through the file provider, allowing up to num
     * images; the result comes back to onActivityResult as request 1.
     */
    public void openImagePicker(int num) {

        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .captureStrategy(new CaptureStrategy(true, "com.garveria.jsz.savepatient.fileprovider"))
                .theme(R.style.Matisse_Dracula)
                .capture(true)
                .maxSelectable(num)
                .addFilter(new Filter() {
                    @Override
                    public IncapableCause filter(Context context, Item item) {

                        try (InputStream inputStream = getContentResolver().openInputStream(item.getContentUri())) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(inputStream, null, options);


                            int imageWidth = options.outWidth;
                            int imageHeight = options.outHeight;

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .restrictOrientation(1)
                .thumbnailScale(0.87f)
                .imageEngine(new GlideLoadEngine())
                .forResult(1);

    }

    /**
     * 上传腹透照片
     */
    public void savePdImages(String uris) {
        // Posts the comma list of uploaded names for the selected day. An empty list sends nothing
        // and only restores the save button, overlay and back key.
        if (TextUtils.isEmpty(uris)) {
            tvSaveImage.setClickable(true);
            llProgress.setVisibility(View.GONE);
            uploading = false;
            return;
        }
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String url = "module=STW&action=PdRec&method=addPdRecImage&token=" + tokenId;


        JSONObject params = new JSONObject();
        params.put("uriList", uris);
        params.put("patientId", patientId);
        // The day is converted to seconds by DataUtils before sending.
        params.put("time", DataUtils.timeStrToSecondNoTime(selectYear));

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);

            }

            // Controls are restored before the null check, so a null reply still unlocks the
            // screen but shows no success toast.
            public void handleResponse(JSONObject result) {

                tvSaveImage.setClickable(true);
                llProgress.setVisibility(View.GONE);

                Logger.e(JSON.toJSONString(result), new Object[0]);
                uploading = false;

                if (result == null) return;
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void error(SystemException e) {

                Log.error(this, e);
                tvSaveImage.setClickable(true);
                llProgress.setVisibility(View.GONE);
                uploading = false;
            }
        });

    }

    /**
     * 更新+删除腹透照片
     */
    public void updatePdImage(String uri) {
        // Local picks were never uploaded, so only remote URIs are reported; the storage key is
        // taken from the URL and sent as the uri to update.
        if (!uri.contains("http")) return;
        final String remoteName = FileCache.getKeyFromOSSURL(uri);
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String url = "module=STW&action=PdRec&method=updatePdRecImage&token=" + tokenId;


        JSONObject params = new JSONObject();
        params.put("uri", remoteName);


        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);

            }

            public void handleResponse(JSONObject result) {


                Logger.e(JSON.toJSONString(result), new Object[0]);
                if (result == null) return;
            }

            @Override
            public void error(SystemException e) {

                Log.error(this, e);
            }
        });

    }

    /**
     * Reads the cached doctor team list and passes it, or an empty string, to teamObserver. With
     * no scheduler the read runs on the calling thread.
     */
    public void loadDoctorTeam() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //读取文件中存的医生随访列表。
                String cacheName = "stw_main_Doctor_team";
                String result = FileTextUtils.readCache(cacheName);

                // An empty string is sent when there is no cache, and handleTeamList ignores it.
                if (!TextUtils.isEmpty(result)) {//如果有缓存文件
                    emitter.onNext(result);
                } else {
                    String result2 = "";
                    emitter.onNext(result2);
                }

            }

        }).subscribe(teamObserver);

    }

    /**
     * Receives the cached team JSON; only onNext does any work.
     */
    Observer<String> teamObserver = new Observer<String>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(String json) {
            handleTeamList(json);
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        // Shows the prescription shortcut when any team has a teamId and a service type containing
        // "腹透" (dialysis), except on the pdPatientId flow, where it stays hidden.
        public void handleTeamList(String json) {//处理随访团队
            if (!TextUtils.isEmpty(json)) {
                //1,信息判空
                Logger.e("读取缓存成功", new Object[0]);
                List<ApplyDoctorTeamListBean> applyDoctorTeamListBeans = JSONArray.parseArray(json, ApplyDoctorTeamListBean.class);
                boolean hasFuTou = false;
                //判断是否有腹透服务的团队
                for (int i = 0; i < applyDoctorTeamListBeans.size(); i++) {
                    if (!TextUtils.isEmpty(applyDoctorTeamListBeans.get(i).getTeamId()) && !TextUtils.isEmpty(applyDoctorTeamListBeans.get(i).getServiceType()) && applyDoctorTeamListBeans.get(i).getServiceType().contains("腹透")) {
                        hasFuTou = true;
                    }

                }
                if (hasFuTou) {
                    //显示治疗方案
                    if (!TextUtils.isEmpty(pdPatientId)) {

                        tvPdPrescription.setVisibility(View.GONE);
                    } else
                        tvPdPrescription.setVisibility(View.VISIBLE);
                } else {
                    tvPdPrescription.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Starts the plan chain: no prescription, or one without detail rows, opens the plan screen
     * directly; otherwise loadProjectPlan decides next.
     */
    private void loadPrescription() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);


        JSONObject params = new JSONObject();

        params.put("patientId", patientId);

        final String url = "module=STW&action=PdRec&method=getPdPrescription&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);

            }

            public void handleResponse(JSONObject result) {

                Logger.d((Object) JSON.toJSONString(result));

                if (result == null) {

                    Intent intent1 = new Intent(context, PDPlanActivity.class);
                    startActivity(intent1);
                    return;
                }
                JSONArray jsonArray = result.getJSONArray("detail");
                String prescriptionDate = result.getString("prescriptionDate");
                // The detail rows and prescription date are passed on so the import dialog can
                // list them later.
                if(jsonArray!=null&&jsonArray.size()>0)
                    loadProjectPlan(jsonArray,prescriptionDate);
                else{

                    Intent intent1 = new Intent(context, PDPlanActivity.class);
                    startActivity(intent1);
                }

            }

            @Override
            public void error(SystemException e) {

                Log.error(this, e);
            }
        });

    }

    /**
     * Loads the existing plan. A reply whose JSON contains dialysisTime goes on to
     * judgeProjectPlan; an empty or incomplete plan shows the auto-generate notice, which then
     * opens the plan screen in import mode.
     */
    private void loadProjectPlan(final JSONArray jsonArray, final String prescriptionDate) {

        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);


        JSONObject params = new JSONObject();

        params.put("patientId", patientId);

        final String url = "module=STW&action=PdRec&method=getPdProject&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleProjectList((JSONArray) obj);

            }

            public void handleProjectList(JSONArray jsonArray2) {

                Logger.d((Object) JSON.toJSONString(jsonArray2));
                if(jsonArray2!=null&&jsonArray2.size()>0){

                    List<PdPlanBean> pdPlanBeans = JSON.parseArray(JSON.toJSONString(jsonArray2), PdPlanBean.class);

                    // The test is a substring check on the whole serialised array, so one entry
                    // with dialysisTime is enough.
                    if(pdPlanBeans!=null&&JSON.toJSONString(jsonArray2).contains("dialysisTime"))
                    {
                        judgeProjectPlan(jsonArray,prescriptionDate);
                    }else{
                        showPlanGenerateTip("根据在用腹透处方，为您自动生成腹透计划，若与您实际情况不符，请及时修改。");
                    }

                }else{

                    showPlanGenerateTip("根据在用腹透处方，为您自动生成腹透计划，若与您实际情况不符，请及时修改。");
                }

            }

            @Override
            public void error(SystemException e) {

                Log.error(this, e);
            }
        });

    }

    /**
     * Asks the server whether to offer importing the prescription: state "true" opens the import
     * dialog, while any other state or a null reply opens the plan screen without import.
     */
    private void judgeProjectPlan(final JSONArray jsonArray, final String prescriptionDate) {

        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);


        JSONObject params = new JSONObject();

        params.put("patientId", patientId);

        final String url = "module=STW&action=PdRec&method=judgePdProject&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleResponse((JSONObject) obj);

            }

            public void handleResponse(JSONObject result) {

                if (result == null) {
                    Intent intent1 = new Intent(context, PDPlanActivity.class);
                    startActivity(intent1);
                    return;
                }

                String state = result.getString("state");

                if ("true".equals(state)) {

                    showImportPlanDialog(jsonArray,prescriptionDate);
                } else {

                    Intent intent1 = new Intent(context, PDPlanActivity.class);
                    startActivity(intent1);
                }
            }

            @Override
            public void error(SystemException e) {

                Log.error(this, e);
            }
        });

    }

    /**
     * 计划生成提示
     */
    private void showPlanGenerateTip(String msg) {
        // Shows the notice with one button that closes it and opens the plan screen with the
        // import extra.
        final WarnningDialog warnningDialog = new WarnningDialog(context, msg);
        warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warnningDialog.dismiss();
                Intent intent = new Intent(context, PDPlanActivity.class);
                intent.putExtra("import", "import");
                startActivity(intent);
            }
        });
        warnningDialog.show();
    }

    /**
     * 显示引入方案弹窗
     */
    private void showImportPlanDialog(JSONArray jsonArray,String prescriptionDate ) {

        // Lists the prescription entries with a header row and asks whether to import them: yes
        // opens the plan screen with the import extra, no opens it without.
        if (importPlanDialog != null) {
            importPlanDialog.dismiss();
            importPlanDialog = null;
        }
        if (jsonArray == null) return;

        maps.clear();
        // Header row first; LabelAdapter bolds it because its name matches the header text.
        maps.add(new BeanLabelBase("换液", "浓度%", "灌入量\n(ml)", "留存时间\n(小时)"));
        for (int i = 0; i < jsonArray.size(); i++) {

            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            // Rows are numbered from 1, e.g. the third entry is labelled "第3次".
            String numberStr = "第" + (i + 1) + "次";
            String concentration = jsonObject.getString("fluidConcentration");
            String irrigationVolume = jsonObject.getString("infusionAmount");
            String retentionTime = jsonObject.getString("retentionTime");
            maps.add(new BeanLabelBase(numberStr, concentration, irrigationVolume, retentionTime));

        }

        importPlanDialog = new MyDialog(PDlogScheduleActivity.this, R.layout.dialag_pd_import_plan, new int[]{R.id.no, R.id.yes});
        importPlanDialog.show();
        Button yes = importPlanDialog.findViewById(R.id.yes);
        Button no = importPlanDialog.findViewById(R.id.no);

        TextView tv_pd_time = importPlanDialog.findViewById(R.id.tv_pd_time);
        tv_pd_time.setText("处方日期：" + prescriptionDate);
        RecyclerView rv_count_list = importPlanDialog.findViewById(R.id.rv_count_list);
        rv_count_list.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_count_list.setLayoutManager(layoutManager);
        LabelAdapter labelAdapter = new LabelAdapter(R.layout.item_peritoneal_count_list_plan, maps);
        rv_count_list.setAdapter(labelAdapter);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                importPlanDialog.dismiss();
                Intent intent1 = new Intent(context, PDPlanActivity.class);
                intent1.putExtra("import", "import");
                startActivity(intent1);

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importPlanDialog.dismiss();
                Intent intent1 = new Intent(context, PDPlanActivity.class);
                startActivity(intent1);

            }
        });


    }

    //获取袋明细
    private void loadBagDetails(String pdPatientId,String yearDay){

        // Loads the day's bag records. If any exist they replace the exchange rows, switch the
        // adapter to bag mode, set isBags and acographyId, and overwrite the ultrafiltration
        // total.
        SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(PDlogScheduleActivity.this).getString(Constants.SecretKey, null);

        JSONObject params = new JSONObject();
        // The bag request sends jrPatientId and the given day.
        params.put("patientId",jrPatientId);
        params.put("createdTime", yearDay);

        final String url = "module=STW&action=HealthRecord&method=getCureLogDetailByTime&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {

                handleBagList((JSONArray) obj);
            }

            public void handleBagList(JSONArray jsonArray3) {

                String json = JSON.toJSONString(jsonArray3);
                Logger.e(json, new Object[0]);

                // With no bags the exchange rows from loadPdRecords stay as they are, and only the
                // prescription shortcut is hidden.
                if (jsonArray3 == null||jsonArray3.size()==0){

                    prescriptionTv.setVisibility(View.GONE);
                    return;
                }

                try {
                    List<PdRecBean> healthRecBeans = JSON.parseArray(JSON.toJSONString(jsonArray3), PdRecBean.class);
                    pdRecs.clear();
                    // A non-empty list locks row clicks and title taps through isBags and shows
                    // the bag count in the header.
                    if (healthRecBeans != null && healthRecBeans.size() > 0) {
                        isBags = true;

                        // Only the first bag's acographyId is kept for the prescription page.
                        acographyId = healthRecBeans.get(0).getAcographyId();
                        String ufVol;

                        prescriptionTv.setVisibility(View.VISIBLE);
                        tvPdCount.setText("腹透记录（" + healthRecBeans.size() + "袋）");

                        PdRecBean pdRecBean = new PdRecBean();
                        pdRecBean.setOrder("袋数");
                        pdRecBean.setFillVol("灌入量\n(ml)");
                        pdRecBean.setDrainVol("引流量\n(ml)");
                        pdRecBean.setUfVol("超滤量\n(ml)");

                        pdRecs.add(pdRecBean);
                        pdRecs.addAll(healthRecBeans);

                        tvNopd.setVisibility(View.GONE);

                        // Sums every non-empty ufVol, e.g. "300", "-50" and "" give 250, and shows
                        // it in place of the server's total.
                        int totalUf = 0;

                        for (int i = 0; i < healthRecBeans.size(); i++) {

                            ufVol = healthRecBeans.get(i).getUfVol();
                            if (!TextUtils.isEmpty(ufVol)) {

                                totalUf += Integer.parseInt(ufVol);
                            }

                        }

                        tvUltrafiltration.setText(totalUf+"");
                        tvReAdd.setVisibility(View.GONE);
                    } else {
                        tvPdCount.setText("腹透记录（0袋）");
                        prescriptionTv.setVisibility(View.GONE);
                        tvNopd.setVisibility(View.VISIBLE);

                    }
                    // Bag mode is set even when the parsed list is empty, so the header-less empty
                    // list draws with bag fields.
                    pdRecAdapter.setInfoMode(true);
                    pdRecAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(SystemException e) {

                // On error the shortcut is hidden, and the rows from loadPdRecords stay.
                prescriptionTv.setVisibility(View.GONE);
                Log.error(this, e);
            }
        });
    }
}
