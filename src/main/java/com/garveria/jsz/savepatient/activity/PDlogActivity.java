/*
 * Shows a one-day dialysis log whose day is the text in monthTime, starting at today. Arrow taps
 * move that day back or forward by one day, never past today, and each move reloads the evaluation
 * status and the day's records, which fill the summary texts and two lists. A tap on a measurement
 * tile opens an hour-and-minute picker and then a wheel dialog; the wheel picks are kept in the
 * shared fields pickedValue and pickedValue2 and sent by addPdMeasure or addMeasureRecord
 * depending on the item type. A tap on a listed record starts the edit path that ends in
 * updateMeasureRecord, and its delete button goes through confirmDelete to deleteRecord. Every
 * write that succeeds reloads the records, and each request callback or cancel clears both picks
 * so the next dialog starts fresh.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.lib.WheelView;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.MeasureRecBean;
import com.garveria.jsz.savepatient.bean.PdRecBean;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DeieteMedicationRecordDialog;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PDlogActivity extends AppCompatActivity {

    /**
     * The annotated view fields stay null until onCreate calls ButterKnife.inject, which fills
     * them from the inflated layout.
     */
    @InjectView(R.id.symptom_tv)
    TextView symptomTv;
    @InjectView(R.id.water_tv)
    TextView waterTv;
    @InjectView(R.id.morewater_tv)
    TextView morewaterTv;
    @InjectView(R.id.pdrv)
    RecyclerView pdrv;
    @InjectView(R.id.records_ll)
    LinearLayout recordsLl;
    @InjectView(R.id.weight_iv)
    ImageView weightIv;
    @InjectView(R.id.weight_title_tv)
    TextView weightTitleTv;
    @InjectView(R.id.weight_tv)
    TextView weightTv;
    @InjectView(R.id.bloodpressure_iv)
    ImageView bloodpressureIv;
    @InjectView(R.id.bloodpressure_title_tv)
    TextView bloodpressureTitleTv;
    @InjectView(R.id.bloodpressure_tv)
    TextView bloodpressureTv;
    @InjectView(R.id.urinevolume_iv)
    ImageView urinevolumeIv;
    @InjectView(R.id.urinevolume_title_tv)
    TextView urinevolumeTitleTv;
    @InjectView(R.id.urinevolume_tv)
    TextView urinevolumeTv;
    @InjectView(R.id.water_iv)
    ImageView waterIv;
    @InjectView(R.id.water_title_tv)
    TextView waterTitleTv;
    @InjectView(R.id.nowwater_tv)
    TextView nowwaterTv;
    @InjectView(R.id.records_rv)
    RecyclerView recordsRv;
    @InjectView(R.id.activity_pdlog)
    LinearLayout activityPdlog;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.month_left_iv)
    ImageView monthLeftIv;
    @InjectView(R.id.month_time)
    TextView monthTime;
    @InjectView(R.id.month_right_iv)
    ImageView monthRightIv;
    @InjectView(R.id.rl_month)
    RelativeLayout rlMonth;
    @InjectView(R.id.weight_rl)
    RelativeLayout weightRl;
    @InjectView(R.id.bloodpressure_rl)
    RelativeLayout bloodpressureRl;
    @InjectView(R.id.urinevolume_rl)
    RelativeLayout urinevolumeRl;
    @InjectView(R.id.water_rl)
    RelativeLayout waterRl;
    @InjectView(R.id.Evaluation_rl)
    RelativeLayout EvaluationRl;
    /**
     * Adapter for the measurement list in recordsRv. It is built over measureRecs, so that list
     * object is refilled in place on each reload rather than replaced.
     */
    private PdLogAdapter pdLogAdapter;
    /**
     * Adapter for the dialysis session list in pdrv, built over pdRecs on the same refill-in-place
     * basis.
     */
    private PdRecAdapter pdRecAdapter;
    /**
     * At most one measurement dialog is kept here. Both dialog builders dismiss and replace it,
     * and the add, update and cancel paths close it.
     */
    private MyDialog measureDialog;
    /**
     * Tip dialog, replaced each time showTipDialog runs.
     */
    private SaveDialog saveDialog;
    /**
     * The shown day as yyyy-MM-dd text, kept equal to monthTime's text. The requests read
     * monthTime, not this field.
     */
    private String currentDate;
    /**
     * Kept as a field because the confirm and cancel buttons in the custom layout are wired before
     * build returns and reach the picker through it when tapped.
     */
    private com.bigkoo.pickerview.TimePickerView timePicker;
    /**
     * Items for pdLogAdapter; cleared and refilled by loadPdRecords.
     */
    private List<MeasureRecBean> measureRecs = new ArrayList<MeasureRecBean>();
    /**
     * Items for pdRecAdapter. After a load, row 0 is always the column header bean and the server
     * records follow.
     */
    private List<PdRecBean> pdRecs = new ArrayList<PdRecBean>();
    /**
     * First wheel's items for the edit dialog; the add dialog uses firstWheelItems, so the two
     * dialogs never share item lists.
     */
    private List<String> firstWheelOptions = new ArrayList<String>();
    /**
     * Text of the first wheel's pick: the first blood pressure number, whole kilograms of weight,
     * or the ml amount. Empty means nothing has been picked yet; the add methods then substitute a
     * default.
     */
    private String pickedValue;
    /**
     * Text of the second wheel's pick: the second blood pressure number or the tenths digit of a
     * weight. Unused for water and urine.
     */
    private String pickedValue2;
    private List<String> firstWheelItems = new ArrayList<>();
    private List<String> secondWheelItems = new ArrayList<>();
    private List<String> secondWheelOptions = new ArrayList<>();
    /**
     * Link behaviour for the last four characters of the symptom prompt. A tap opens the symptom
     * page for the shown day, passing monthTime's text as the yearDay extra.
     */
    ClickableSpan symptomSpan = new ClickableSpan() {  //设置链接
        @Override
        public void onClick(View widget) {
            clearLinkHighlight(widget);
            Intent i = new Intent(PDlogActivity.this, AddPdDailySymptomActivity.class);
            i.putExtra("yearDay", monthTime.getText().toString());
            startActivity(i);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#1d99f1"));   //设置链接文字颜色
            ds.setUnderlineText(true);   //设置链接文字下划线
            ds.clearShadowLayer();
            ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdlog);
        // Must follow setContentView, because the injector looks up views in the inflated layout,
        // and must precede initViews, which uses the bound fields.
        ButterKnife.inject(this);
        initViews();
    }

    /**
     * Sets the titles, the symptom link, today as the shown day and both lists, then loads data
     * for today. Both loads read monthTime, so its text has to be set before they run.
     */
    private void initViews() {
        tvTitleBarText.setText("腹透日志");
        tvTitleBarRight.setText("历史记录");
        SpannableString spannableString = new SpannableString("如身体有异常请填写每日症状");
        // Indexes 9 to 13 cover the last four of the prompt's thirteen characters, 每日症状, so only
        // the phrase about daily symptoms is a link; EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the span.
        spannableString.setSpan(symptomSpan, 9, 13, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        symptomTv.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有任何点击事件
        symptomTv.setText(spannableString);
        currentDate = getToday();
        monthTime.setText(currentDate);
        // Today is the latest day allowed, so the forward arrow starts hidden and does not respond
        // to taps.
        monthRightIv.setVisibility(View.INVISIBLE);
        monthRightIv.setClickable(false);
        // Each adapter is given the list object it displays, which is why the load code mutates
        // those lists instead of assigning new ones.
        pdLogAdapter = new PdLogAdapter(R.layout.iitem_pdlog, measureRecs);
        pdRecAdapter = new PdRecAdapter(R.layout.item_pdrec, pdRecs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // One DividerLine instance, size 1 in the editTextStrokeColor colour, decorates both
        // lists.
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        recordsRv.setLayoutManager(linearLayoutManager);
        recordsRv.setHasFixedSize(true);
        // Turning off nested scrolling leaves scrolling to the enclosing layout.
        recordsRv.setNestedScrollingEnabled(false);
        recordsRv.addItemDecoration(dividerLine);
        recordsRv.setAdapter(pdLogAdapter);
        pdrv.setLayoutManager(linearLayoutManager2);
        pdrv.setHasFixedSize(true);
        pdrv.setNestedScrollingEnabled(false);
        pdrv.addItemDecoration(dividerLine);
        pdrv.setAdapter(pdRecAdapter);
        // Both requests run asynchronously and update separate views, so their replies can arrive
        // in either order.
        loadEvaluationStatus();
        loadPdRecords();
    }


    /**
     * Single handler for the nine views wired by the injector; it dispatches on the view id.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.records_ll, R.id.weight_rl, R.id.bloodpressure_rl, R.id.urinevolume_rl, R.id.water_rl, R.id.tv_title_bar_right, R.id.month_left_iv, R.id.month_right_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                Intent intent = new Intent(this, PdHistoricalActivity.class);
                startActivity(intent);
                break;
            case R.id.month_left_iv:
                try {
                    // shiftDate rolls across month and year ends; for example, the first of a
                    // month minus one day gives the last day of the previous month. currentDate is
                    // assigned only if shiftDate returns normally.
                    currentDate = shiftDate(currentDate, -1);
                    monthTime.setText(currentDate);
                    // After stepping back, a later day always exists, so the forward arrow is
                    // enabled again.
                    monthRightIv.setVisibility(View.VISIBLE);
                    monthRightIv.setClickable(true);
                    loadEvaluationStatus();
                    loadPdRecords();
                } catch (ParseException e) {
                    // A ParseException arises only when currentDate is not yyyy-MM-dd text; the
                    // shown day then stays as it was and nothing is reloaded.
                    e.printStackTrace();
                    com.orhanobut.logger.f.json(e.toString());
                }
                break;
            case R.id.month_right_iv:
                try {
                    currentDate = shiftDate(currentDate, 1);
                    monthTime.setText(currentDate);
                    // Compares formatted text with today's text, so reaching today hides the
                    // forward arrow again and the user cannot step into the future.
                    if (monthTime.getText().toString().equals(getToday())) {
                        monthRightIv.setVisibility(View.INVISIBLE);
                        monthRightIv.setClickable(false);
                    }
                    loadEvaluationStatus();
                    loadPdRecords();
                } catch (ParseException e) {
                    e.printStackTrace();
                    com.orhanobut.logger.f.json(e.toString());
                }
                break;
            // Opens the drainage entry page for the shown day, passed as the yearDay extra.
            case R.id.records_ll:
                Intent intent2 = new Intent(this, AddDrainageActivity.class);
                intent2.putExtra("yearDay", monthTime.getText().toString());
                startActivity(intent2);
                break;
            // These strings become the measureItemCode sent to the server and are matched again in
            // the dialogs, the request methods and the list binder, including the spelling
            // blood_presure.
            case R.id.weight_rl:
                showTimePicker("weight");
                break;
            case R.id.bloodpressure_rl:
                showTimePicker("blood_presure");
                break;
            case R.id.urinevolume_rl:
                showTimePicker("urine_output");
                break;
            case R.id.water_rl:
                showTimePicker("water_intake");
                break;
            default:
                break;
        }
    }

    /**
     * Only a TextView has a highlight colour; any other widget is left unchanged.
     */
    private void clearLinkHighlight(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));  //设置点击后的颜色为透明，否则会一直出现高亮
        }
    }

    /**
     * Formats the device's current time as yyyy-MM-dd in the default time zone. parseDate and
     * shiftDate use the same pattern, so the equals check in onClick compares like with like.
     */
    public String getToday() {   //得到日期
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sf.format(date);
        return today;
    }

    /**
     * Throws ParseException when the text does not start with the yyyy-MM-dd shape; the caller in
     * onClick catches it.
     */
    public static Date parseDate(String dateString) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        return format.parse(dateString);
    }

    /**
     * Parses the day, adds the signed day count through Calendar.add, which carries into month and
     * year, and formats it back; negative counts go back in time.
     */
    public static String shiftDate(String dateString, int day) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        calendar.setTime(parseDate(dateString));

        calendar.add(Calendar.DATE, day);

        return dateFormat.format(calendar.getTime());
    }

    /**
     * Fetches the records for the shown day and fills the summary texts and both lists. Patient
     * id, token and secret key come from preferences; the token goes into the path and the key is
     * handed to the proxy. The day sent is monthTime's text, so callers must update it before
     * calling.
     */
    private void loadPdRecords() {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String tokenSign = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String sessionKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String path = "module=STW&action=PdRec&method=getPdRecForTime&token=" + tokenSign;
        com.alibaba.fastjson.JSONObject requestData = new com.alibaba.fastjson.JSONObject();
        requestData.put("patientId", patientId);
        requestData.put("createDateTime", monthTime.getText().toString());
        ServiceServletProxy.getDefault().request(path, requestData, sessionKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        // The proxy's result is cast directly to a fastjson object; any other
                        // result type would fail here.
                        com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) result;
                        handleResponse(obj);
                    }

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }

                    public void handleResponse(com.alibaba.fastjson.JSONObject responseJSON) {
                        com.orhanobut.logger.f.json(com.alibaba.fastjson.JSON.toJSONString(responseJSON));
                        // A null reply leaves every view and list as it was.
                        if (responseJSON != null) {
                            String waterIntakeTotal = responseJSON.getString("waterIntakeTotal");
                            String filtrationTotal = responseJSON.getString("filtrationTotal");
                            com.alibaba.fastjson.JSONArray jsonArray = responseJSON.getJSONArray("measureRec");
                            com.alibaba.fastjson.JSONObject bloodPresure = responseJSON.getJSONObject("bloodPresure");
                            com.alibaba.fastjson.JSONObject urineOutput = responseJSON.getJSONObject("urineOutput");
                            com.alibaba.fastjson.JSONObject weight = responseJSON.getJSONObject("weight");
                            com.alibaba.fastjson.JSONObject waterIntake = responseJSON.getJSONObject("waterIntake");
                            com.alibaba.fastjson.JSONArray pdRec = responseJSON.getJSONArray("pdRec");
                            // Only measureValue2 decides whether blood pressure is shown. The text
                            // is measureValue2, a slash, then measureValue and the server's unit;
                            // values 120 and 80 with unit mmHg give 120/80mmHg.
                            if (TextUtils.isEmpty(getValueOrEmpty(bloodPresure, "measureValue2"))) {
                                bloodpressureTv.setText("");
                            } else {
                                bloodpressureTv.setText(getValueOrEmpty(bloodPresure, "measureValue2") + "/" + getValueOrEmpty(bloodPresure, "measureValue") + getValueOrEmpty(bloodPresure, "unit"));
                            }
                            if (TextUtils.isEmpty(getValueOrEmpty(weight, "measureValue"))) {
                                weightTv.setText("");
                            } else {
                                // The server's value carries no unit for weight or water, so kg or
                                // ml is appended here.
                                weightTv.setText(getValueOrEmpty(weight, "measureValue") + "kg");
                            }
                            if (TextUtils.isEmpty(getValueOrEmpty(waterIntake, "measureValue"))) {
                                nowwaterTv.setText("");
                            } else {
                                nowwaterTv.setText(getValueOrEmpty(waterIntake, "measureValue") + "ml");
                            }
                            if (!TextUtils.isEmpty(getValueOrEmpty(urineOutput, "measureValue"))) {
                                urinevolumeTv.setText(getValueOrEmpty(urineOutput, "measureValue") + "ml");
                            } else {
                                urinevolumeTv.setText("");
                            }
                            // A missing or empty total shows as 0ml rather than blank, unlike the
                            // single readings above.
                            if (!TextUtils.isEmpty(waterIntakeTotal)) {
                                waterTv.setText("饮水总量：" + waterIntakeTotal + "ml");
                            } else {
                                waterTv.setText("饮水总量：0ml");
                            }
                            if (!TextUtils.isEmpty(filtrationTotal)) {
                                morewaterTv.setText("超滤总量：" + filtrationTotal + "ml");
                            } else {
                                morewaterTv.setText("超滤总量：0ml");
                            }
                            // Serialises each array back to JSON text and parses it as a bean
                            // list, mapping the raw objects onto MeasureRecBean and PdRecBean.
                            List<MeasureRecBean> measureRec = com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.toJSONString(jsonArray), MeasureRecBean.class);
                            List<PdRecBean> pdRec1 = com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.toJSONString(pdRec), PdRecBean.class);
                            // Cleared and refilled in place because the adapters hold these same
                            // list objects; assigning a new list would leave the adapters on the
                            // old one.
                            measureRecs.clear();
                            measureRecs.addAll(measureRec);
                            pdRecs.clear();
                            // The session list has no separate header view: a bean holding the
                            // five column titles is inserted as row 0 and bound like any record.
                            PdRecBean headerBean = new PdRecBean();
                            headerBean.setPdDateTime("时间");
                            headerBean.setFluidConcentration("浓度");
                            headerBean.setFiltrationAmount("超滤量");
                            headerBean.setInfusionAmount("灌入量");
                            headerBean.setDrainageAmount("引流量");
                            pdRecs.add(headerBean);
                            pdRecs.addAll(pdRec1);
                            // Both adapters are refreshed only after both lists are rebuilt, so
                            // neither list redraws with half-updated data.
                            pdLogAdapter.notifyDataSetChanged();
                            pdRecAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Returns the key's value as text, or an empty string when obj is null or the key is absent,
     * so callers can test with isEmpty and concatenate without printing null.
     */
    private String getValueOrEmpty(com.alibaba.fastjson.JSONObject obj, String key) {//判断接口返回参数是否为空
        if (obj != null) {
            return obj.getString(key) != null ? obj.getString(key) : "";
        } else {
            return "";
        }
    }

    /**
     * Sends a new weight or water-intake reading through the PdRec action; the add dialog's
     * confirm routes only those two types here. The dialog closes first and no range check is
     * made.
     */
    private void addPdMeasure(final String type, final String time) {
        measureDialog.dismiss();
        // Untouched wheels leave the picks empty. The defaults equal the wheels' starting items in
        // showAddMeasureDialog, 60 and 0 for weight and 100 for water, so what is sent matches
        // what was on screen.
        if ("weight".equals(type)) {
            if (TextUtils.isEmpty(pickedValue)) {
                pickedValue = "60";
            }
            if (TextUtils.isEmpty(pickedValue2)) {
                pickedValue2 = "0";
            }
        } else {
            if (TextUtils.isEmpty(pickedValue)) {
                pickedValue = "100";
            }
        }
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String tokenSign = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String sessionKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        com.alibaba.fastjson.JSONObject requestData = new com.alibaba.fastjson.JSONObject();
        String path = "module=STW&action=PdRec&method=addMeasureRec&token=" + tokenSign;
        requestData.put("patientId", patientId);
        // Joins the shown day with the picked HH:mm and a zero seconds field; a pick of 08:05
        // gives the day's text followed by 08:05:00.
        requestData.put("measureTime", monthTime.getText().toString() + " " + time + ":00");
        if ("weight".equals(type)) {
            // Weight is rebuilt from its two wheels: a pick of 60 and 5 is sent as 60.5.
            requestData.put("measureValue", pickedValue + "." + pickedValue2);
        } else {
            requestData.put("measureValue", pickedValue);
        }
        requestData.put("measureItemCode", type);
        ServiceServletProxy.getDefault().request(path, requestData, sessionKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) result;
                        handleResponse(obj);
                    }

                    @Override
                    public void error(SystemException exception) {
                        // Clearing on failure too means the next dialog starts from the defaults
                        // instead of this attempt's values.
                        pickedValue = "";
                        pickedValue2 = "";
                        com.orhanobut.logger.f.d(exception);
                    }

                    public void handleResponse(com.alibaba.fastjson.JSONObject responseJSON) {
                        com.orhanobut.logger.f.json(com.alibaba.fastjson.JSON.toJSONString(responseJSON));
                        if (responseJSON != null) {
                            // Picks are cleared on every non-null reply; only a reply without
                            // errorMessage reloads the records, otherwise the message is shown as
                            // a toast.
                            pickedValue = "";
                            pickedValue2 = "";
                            String errorMessage = responseJSON.getString("errorMessage");
                            if (!TextUtils.isEmpty(errorMessage)) {
                                Toast.makeText(PDlogActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                loadPdRecords();
                            }
                        }
                    }
                });
    }

    /**
     * Opens an hour-and-minute picker preset to the shown day and, on a valid pick, passes the
     * HH:mm text and the item code to showAddMeasureDialog.
     */
    public void showTimePicker(final String type) {
        Calendar calendar = Calendar.getInstance();
        String[] split1 = monthTime.getText().toString().split("-");
        // Splits the yyyy-MM-dd text and subtracts one from the month because Calendar counts
        // months from zero; month 03 becomes index 2.
        calendar.set(Integer.parseInt(split1[0]), Integer.parseInt(split1[1]) - 1, Integer.parseInt(split1[2]));
        timePicker = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A pick later than the current moment is refused with a toast and no dialog
                // opens; otherwise only its hour and minute are passed on.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(PDlogActivity.this, "超过当天日期", Toast.LENGTH_SHORT).show();
                } else {
                    showAddMeasureDialog(formatTime(date), type);
                }
            }
        })
                .isCyclic(true).isCenterLabel(true)
                .setDate(calendar)
                .setLabel(" ", "", "", "时  ", "分  ", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {

                    // Wires the custom layout: confirm calls returnData so the selection reaches
                    // onTimeSelect, cancel dismisses, and rel_select gets a click handler that
                    // does nothing.
                    @Override
                    public void customLayout(View v) {
                        final TextView tv_pop_title = (TextView) v.findViewById(R.id.tv_pop_title);
                        LinearLayout rel_select = (LinearLayout) v.findViewById(R.id.rel_select);
                        tv_pop_title.setText("时间选择");
                        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // timePicker is assigned as soon as build returns, before show, so
                                // the field is set by the time this button can be tapped.
                                timePicker.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timePicker.dismiss();
                            }
                        });
                        rel_select.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                })
                .setType(com.bigkoo.pickerview.TimePickerView.Type.HOURS_MINS)
                .setOutSideCancelable(false)
                .build();//弹出时间选择器
        // Outside taps do not close this picker; only the layout's cancel or confirm buttons do.
        timePicker.show();
    }

    /**
     * Formats in 24-hour HH:mm, so 8:05 in the evening becomes 20:05, the form the request methods
     * append :00 to.
     */
    private String formatTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(date);
        return time;
    }

    /**
     * Builds the wheel items for the item type, replaces any open measurement dialog, labels it
     * and routes confirm to the request for that type. The picks change only when a wheel reports
     * a selection, so an untouched wheel leaves its pick empty for the defaults to fill.
     */
    private void showAddMeasureDialog(final String time, final String type) {
        firstWheelItems.clear();
        secondWheelItems.clear();
        // Blood pressure gets 0 to 300 on both wheels and weight 0 to 150 with a 0 to 9 tenths
        // wheel, so for both the item index equals its value. Every other type gets 0, 10, up to
        // 500, which is 51 items where index i stands for i times 10 ml.
        if ("blood_presure".equals(type)){//血压
            for (int i = 0; i < 301; i++) {
                firstWheelItems.add(i + "");
            }
            for (int i = 0; i < 301; i++) {
                secondWheelItems.add(i + "");
            }
        } else if ("weight".equals(type)){//体重
            for (int i = 0; i < 151; i++) {
                firstWheelItems.add(i + "");
            }
            for (int i = 0; i < 10; i++) {
                secondWheelItems.add(i + "");
            }
        } else {//饮水量、尿量
            for (int i = 0; i < 501; i+=10) {
                firstWheelItems.add(i + "");
            }
        }

        // The adapters show the item lists just filled; both are attached only after the dialog is
        // shown.
        final com.bigkoo.pickerview.adapter.ArrayWheelAdapter secondAdapter = new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(secondWheelItems);
        final com.bigkoo.pickerview.adapter.ArrayWheelAdapter firstAdapter = new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(firstWheelItems);
        // Dismissing before replacing keeps a single measurement dialog on screen and in the
        // field.
        if (measureDialog != null) {
            measureDialog.dismiss();
            measureDialog = null;
        }
        measureDialog = new MyDialog(PDlogActivity.this, R.layout.dialag_mesure
                , new int[]{R.id.add_measure_record_mid, R.id.add_measure_record_compny, R.id.name, R.id.add_measure_record_wheelView_one, R.id.add_measure_record_wheelView_two, R.id.dismiss, R.id.sure});
        measureDialog.setCancelable(false);
        measureDialog.show();
        TextView dismiss = (TextView) measureDialog.findViewById(R.id.dismiss);
        TextView ensure = (TextView) measureDialog.findViewById(R.id.sure);
        TextView title = (TextView) measureDialog.findViewById(R.id.name);
        TextView addmeasurerecordmid = (TextView) measureDialog.findViewById(R.id.add_measure_record_mid);
        TextView addmeasurerecordcompny = (TextView) measureDialog.findViewById(R.id.add_measure_record_compny);
        WheelView firstWheelView = (WheelView) measureDialog.findViewById(R.id.add_measure_record_wheelView_one);
        WheelView secondWheelView = (WheelView) measureDialog.findViewById(R.id.add_measure_record_wheelView_two);
        // Starting positions: 120 and 80 for blood pressure and 60 and 0 for weight, because index
        // equals value. Water and urine start at index 10, which on the step-10 list is 100 ml,
        // the same default the add methods use.
        if ("blood_presure".equals(type)) {//血压
            firstWheelView.setCurrentItem(120);
            secondWheelView.setCurrentItem(80);
            title.setText("添加血压");
            addmeasurerecordmid.setText("/");
            addmeasurerecordcompny.setText("mmHg");
            secondWheelView.setVisibility(View.VISIBLE);
            addmeasurerecordmid.setVisibility(View.VISIBLE);
        } else if ("weight".equals(type)) {//体重
            firstWheelView.setCurrentItem(60);
            secondWheelView.setCurrentItem(0);
            title.setText("添加体重");
            addmeasurerecordmid.setText(".");
            addmeasurerecordcompny.setText("kg");
            secondWheelView.setVisibility(View.VISIBLE);
            addmeasurerecordmid.setVisibility(View.VISIBLE);
        } else if ("water_intake".equals(type)) {//饮水量
            firstWheelView.setCurrentItem(10);
            title.setText("添加饮水量");
            addmeasurerecordcompny.setText("ml");
            secondWheelView.setVisibility(View.GONE);
            addmeasurerecordmid.setVisibility(View.GONE);
        } else {//尿量
            firstWheelView.setCurrentItem(10);
            title.setText("添加尿量");
            addmeasurerecordcompny.setText("ml");
            secondWheelView.setVisibility(View.GONE);
            addmeasurerecordmid.setVisibility(View.GONE);
        }
        // Cancelling clears both picks so the next add dialog starts from the defaults.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickedValue = "";
                pickedValue2 = "";
                measureDialog.dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blood pressure and urine, the latter through the final else that catches any
                // other code, go to addMeasureRecord and the MeasureRec action. Weight and water
                // intake go to addPdMeasure and the PdRec action.
                if ("blood_presure".equals(type)){//血压
                    addMeasureRecord(time, type);
                } else if ("weight".equals(type)){//体重
                    addPdMeasure(type,time);
                } else if ("water_intake".equals(type)) {//饮水量
                    addPdMeasure(type, time);
                } else {//尿量
                    addMeasureRecord(time, type);
                }
            }
        });
        firstWheelView.setAdapter(firstAdapter);
        secondWheelView.setAdapter(secondAdapter);
        // Stores the item's text, not its index; index 25 on the ml wheel stores 250.
        firstWheelView.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                pickedValue = firstWheelItems.get(index);
            }
        });
        secondWheelView.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                pickedValue2 = secondWheelItems.get(index);
            }
        });
    }

    /**
     * Edit counterpart of showTimePicker: presets the picker to the shown day at the record's hour
     * and minute, then hands the record's values and id to showEditMeasureDialog. measureTime must
     * be a millisecond count as text, since Long.valueOf throws on anything else.
     */
    public void showEditTimePicker(final String type, final String measureTime, final String value, final String value2, final String recId) {
        Calendar calendar = Calendar.getInstance();
        String string = DateUtil.formatHourMinute(Long.valueOf(measureTime));
        String time = monthTime.getText().toString();
        // DateUtil's result is split on the colon and read as hour then minute, so it must contain
        // at least two numeric parts.
        String[] split = string.split(":");
        String[] split1 = time.split("-");
        // Calendar months are zero-based
        calendar.set(Integer.parseInt(split1[0]), Integer.parseInt(split1[1]) - 1, Integer.parseInt(split1[2]), Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        timePicker = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Same future check as the add picker: only times up to the current moment open
                // the edit dialog.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(PDlogActivity.this, "超过当天日期", Toast.LENGTH_SHORT).show();
                } else {
                    showEditMeasureDialog(formatTime(date), type, measureTime, value, value2, recId);
                }
            }
        })
                .isCyclic(true).isCenterLabel(true)
                .setDate(calendar)
                .setLabel("", "", "", "时    ", "分    ", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // Confirm and cancel are wired the same way as in the add picker; the
                        // title reads 测量时间 instead.
                        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView titlepop = (TextView) v.findViewById(R.id.tv_pop_title);
                        titlepop.setText("测量时间");
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timePicker.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(com.bigkoo.pickerview.TimePickerView.Type.HOURS_MINS)
                .build();//弹出时间选择器

        timePicker.show();
    }

    /**
     * Shows the same dialog as for adding, but the wheel positions and both picks are filled from
     * the stored record, so confirming without moving a wheel resends the original values. Any
     * failure while reading those values clears the picks and closes the dialog before confirm is
     * wired.
     */
    private void showEditMeasureDialog(final String time, final String type, String measureTime, String value, String value2, final String recId) {
        firstWheelOptions.clear();
        secondWheelOptions.clear();
        if ("blood_presure".equals(type)){//血压
            for (int i = 0; i < 301; i++) {
                firstWheelOptions.add(i + "");
            }
            for (int i = 0; i < 301; i++) {
                secondWheelOptions.add(i + "");
            }
        } else if ("weight".equals(type)){//体重
            for (int i = 0; i < 151; i++) {
                firstWheelOptions.add(i + "");
            }
            for (int i = 0; i < 10; i++) {
                secondWheelOptions.add(i + "");
            }
        } else {//饮水量、尿量
            for (int i = 0; i < 501; i+=10) {
                firstWheelOptions.add(i + "");
            }
        }

        final com.bigkoo.pickerview.adapter.ArrayWheelAdapter secondAdapter = new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(secondWheelOptions);
        final com.bigkoo.pickerview.adapter.ArrayWheelAdapter firstAdapter = new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(firstWheelOptions);
        if (measureDialog != null) {
            measureDialog.dismiss();
            measureDialog = null;
        }
        measureDialog = new MyDialog(PDlogActivity.this, R.layout.dialag_mesure
                , new int[]{R.id.add_measure_record_mid, R.id.add_measure_record_compny, R.id.name, R.id.add_measure_record_wheelView_one, R.id.add_measure_record_wheelView_two, R.id.dismiss, R.id.sure});
        measureDialog.setCancelable(false);
        measureDialog.show();
        TextView dismiss = (TextView) measureDialog.findViewById(R.id.dismiss);
        TextView ensure = (TextView) measureDialog.findViewById(R.id.sure);
        TextView title = (TextView) measureDialog.findViewById(R.id.name);
        TextView addmeasurerecordmid = (TextView) measureDialog.findViewById(R.id.add_measure_record_mid);
        TextView addmeasurerecordcompny = (TextView) measureDialog.findViewById(R.id.add_measure_record_compny);
        WheelView firstWheelView = (WheelView) measureDialog.findViewById(R.id.add_measure_record_wheelView_one);
        WheelView secondWheelView = (WheelView) measureDialog.findViewById(R.id.add_measure_record_wheelView_two);
        try {
            if("blood_presure".equals(type)){//血压
                // Stored values may carry a decimal part, which is dropped. With value 80.0 and
                // value2 120.0, the first wheel goes to 120 and the second to 80, and the picks
                // become 120 and 80, matching how addMeasureRecord sends them.
                if (value.contains(".")){
                    String[] split1 = value.split("\\.");
                    String[] split2 = value2.split("\\.");
                    firstWheelView.setCurrentItem(Integer.parseInt(split2[0]));
                    secondWheelView.setCurrentItem(Integer.parseInt(split1[0]));
                    pickedValue = split2[0];
                    pickedValue2 = split1[0];
                }else {
                    firstWheelView.setCurrentItem(Integer.parseInt(value2));
                    secondWheelView.setCurrentItem(Integer.parseInt(value));
                    pickedValue = value2;
                    pickedValue2 = value;
                }
                title.setText("修改血压");
                addmeasurerecordmid.setText("/");
                addmeasurerecordcompny.setText("mmHg");
                secondWheelView.setVisibility(View.VISIBLE);
                addmeasurerecordmid.setVisibility(View.VISIBLE);
            } else if ("weight".equals(type)){//体重
                // A stored weight of 60.55 yields 60 whole kilograms and the tenths digit 5, the
                // first digit after the point. A value without a point has no split[1], so the
                // read throws and the catch below closes the dialog.
                String[] split = value.split("\\.");
                com.orhanobut.logger.f.d(split);
                pickedValue = split[0];
                String substring = split[1];
                if (substring.length() > 1){
                    pickedValue2 = split[1].substring(0, 1);
                }else {
                    pickedValue2 = split[1];
                }
                firstWheelView.setCurrentItem(Integer.parseInt(split[0]));
                secondWheelView.setCurrentItem(Integer.parseInt(pickedValue2));
                title.setText("修改体重");
                addmeasurerecordmid.setText(".");
                addmeasurerecordcompny.setText("kg");
                secondWheelView.setVisibility(View.VISIBLE);
                addmeasurerecordmid.setVisibility(View.VISIBLE);
            } else if ("water_intake".equals(type)){//饮水量
                // The ml wheel steps by 10, so the position is the value divided by 10 using
                // integer division: 250.0 gives pick 250 and index 25, while 255 lands on index 25
                // with the pick kept at 255.
                if (value.contains(".")) {
                    String[] split = value.split("\\.");
                    pickedValue = split[0];
                    firstWheelView.setCurrentItem(Integer.parseInt(split[0])/10);
                }else {
                    pickedValue = value;
                    firstWheelView.setCurrentItem(Integer.parseInt(value)/10);
                }
                title.setText("修改饮水量");
                addmeasurerecordcompny.setText("ml");
                secondWheelView.setVisibility(View.GONE);
                addmeasurerecordmid.setVisibility(View.GONE);
            } else {//尿液
                if (value.contains(".")) {
                    String[] split = value.split("\\.");
                    pickedValue = split[0];
                    firstWheelView.setCurrentItem(Integer.parseInt(split[0])/10);
                }else {
                    pickedValue = value;
                    firstWheelView.setCurrentItem(Integer.parseInt(value)/10);
                }
                title.setText("修改尿量");
                addmeasurerecordcompny.setText("ml");
                secondWheelView.setVisibility(View.GONE);
                addmeasurerecordmid.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Reached by a number that cannot be parsed, a missing decimal part or a null value;
            // the dialog closes with both picks cleared.
            e.printStackTrace();
            com.orhanobut.logger.f.json(e.toString());
            pickedValue = "";
            pickedValue2 = "";
            measureDialog.dismiss();
            return;
        }
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                measureDialog.dismiss();
                pickedValue = "";
                pickedValue2 = "";
            }
        });
        // Every type goes through updateMeasureRecord, which splits the values by type itself.
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateMeasureRecord(time, type,recId);
            }
        });
        firstWheelView.setAdapter(firstAdapter);
        secondWheelView.setAdapter(secondAdapter);
        firstWheelView.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                pickedValue = firstWheelOptions.get(index);
            }
        });
        secondWheelView.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                pickedValue2 = secondWheelOptions.get(index);
            }
        });
    }

    /**
     * Binds the measurement rows from measureRecs. The delete button confirms and then deletes the
     * row's record, and a tap on the content opens the edit time picker.
     */
    public class PdLogAdapter extends BaseItemDraggableAdapter {
        public PdLogAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Object item) {
            // Items are raw objects and are cast here, so the list must only hold MeasureRecBean
            // entries.
            bindMeasureRec(helper, (MeasureRecBean) item);
        }

        protected void bindMeasureRec(final BaseViewHolder helper, final MeasureRecBean bean) {
            // measureTime holds a millisecond count as text; an empty value shows a blank time
            // instead of failing.
            if (!TextUtils.isEmpty(bean.getMeasureTime())) {
                helper.setText(R.id.time, DateUtil.formatHourMinute(Long.valueOf(bean.getMeasureTime())));//测量时间
            } else {
                helper.setText(R.id.time, "");
            }
            // Weight and water intake get local labels; every other item shows the name the server
            // supplied.
            if ("weight".equals(bean.getMeasureItemCode())){//体重
                helper.setText(R.id.name, "体重");
            } else if ("water_intake".equals(bean.getMeasureItemCode())){//饮水量
                helper.setText(R.id.name, "饮水量");
            } else {
                helper.setText(R.id.name, bean.getName());
            }
            // A second value marks a two-part reading, shown as value2, a slash, then value and
            // the server's unit. Without it, weight gets kg and every other item gets ml.
            if (!TextUtils.isEmpty(bean.getMeasureValue2())) {
                helper.setText(R.id.text, bean.getMeasureValue2() + "/" + bean.getMeasureValue() + bean.getUnit());
            } else {
                if ("weight".equals(bean.getMeasureItemCode())){//体重
                    helper.setText(R.id.text, bean.getMeasureValue() + "kg");
                } else if ("water_intake".equals(bean.getMeasureItemCode())){//饮水量
                    helper.setText(R.id.text, bean.getMeasureValue() + "ml");
                } else {
                    helper.setText(R.id.text, bean.getMeasureValue() + "ml");
                }
            }
            helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound and is used later by
                    // deleteRecord to drop that row before the reload.
                    confirmDelete(bean.getMeasureRecId(), helper.getPosition());
                }
            });
            helper.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the record's code, time, both values and id so the edit path can
                    // prefill and later update the same record.
                    showEditTimePicker(bean.getMeasureItemCode(),bean.getMeasureTime(),bean.getMeasureValue(),bean.getMeasureValue2(),bean.getMeasureRecId());
                }
            });
        }
    }

    /**
     * Sends a new blood pressure or urine reading through the MeasureRec action. Unlike
     * addPdMeasure, the blood pressure check runs before the dialog closes, so a refused reading
     * leaves the dialog open for correction.
     */
    public void addMeasureRecord(String time, final String type) {
        if ("blood_presure".equals(type)){
            // The defaults 120 and 80 equal the wheels' starting items, so an untouched dialog
            // sends what it showed.
            if (TextUtils.isEmpty(pickedValue)) {
                pickedValue = "120";
            }
            if (TextUtils.isEmpty(pickedValue2)) {
                pickedValue2 = "80";
            }
            try {
                // The first value may not be below the second: 120 over 80 passes, 80 over 120
                // opens the tip dialog. Comparing as numbers matters, since 90 against 100 as text
                // would order the other way.
                if (Double.parseDouble(pickedValue2) > Double.parseDouble(pickedValue)) {
                    showTipDialog("请录入正确的血压值");
                    return;
                }
            } catch (Exception e) {
                // A pick that cannot be parsed ends the method silently with the dialog still
                // open.
                e.printStackTrace();
                com.orhanobut.logger.f.json(e.toString());
                return;
            }
        } else {
            if (TextUtils.isEmpty(pickedValue)) {
                pickedValue = "100";
            }
        }
        measureDialog.dismiss();
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String sessionKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String path = "module=STW&action=MeasureRec&method=addMeasureRec&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        com.alibaba.fastjson.JSONObject paraJSON = new com.alibaba.fastjson.JSONObject();
        paraJSON.put("patientId", patientId);
        paraJSON.put("measureTime", monthTime.getText().toString() + " " + time + ":00");
        paraJSON.put("measureItemCode", type);
        // The first wheel is stored as measureValue2 and the second as measureValue, the order
        // loadPdRecords and the list binder use to print value2, a slash, then value.
        if ("blood_presure".equals(type)){
            paraJSON.put("measureValue2", pickedValue);
            paraJSON.put("measureValue", pickedValue2);
        } else {
            paraJSON.put("measureValue", pickedValue);
        }
        ServiceServletProxy.getDefault().request(path, paraJSON, sessionKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) result;
                handleResponse(obj);
            }

            @Override
            public void error(SystemException exception) {
                pickedValue = "";
                pickedValue2 = "";
                Log.error(this, exception);
            }

            public void handleResponse(com.alibaba.fastjson.JSONObject responseJSON) {
                com.orhanobut.logger.f.json(com.alibaba.fastjson.JSON.toJSONString(responseJSON));
                // Picks are cleared on every reply, success or not, before the error check.
                pickedValue = "";
                pickedValue2 = "";
                String errorMessage = responseJSON.getString("errorMessage");
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(PDlogActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    loadPdRecords();
                }
            }
        });
    }

    /**
     * Keeps one tip dialog at a time; it cannot be cancelled by the back key and closes only
     * through the know_RL button.
     */
    private void showTipDialog(String str) {
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
        saveDialog = new SaveDialog(PDlogActivity.this, new int[]{R.id.know_RL});
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(str);
        saveDialog.setButtonString("我知道了");
        saveDialog.show();
        saveDialog.setCancelable(false);
        RelativeLayout knowRL = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        knowRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
            }
        });
    }

    /**
     * A new confirmation dialog is made per tap. No only closes it; yes closes it and then starts
     * the delete.
     */
    private void confirmDelete(final String recId, final int position) {
        final DeieteMedicationRecordDialog quiteDia = new DeieteMedicationRecordDialog(this, R.layout.dialog_quite_delet
                , new int[]{R.id.button_no, R.id.button_yes});
        quiteDia.show();
        Button nobutton = (Button) quiteDia.findViewById(R.id.button_no);
        Button yesbutton = (Button) quiteDia.findViewById(R.id.button_yes);
        nobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quiteDia.dismiss();
            }
        });
        yesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quiteDia.dismiss();
                deleteRecord(recId, position);
            }
        });
    }

    /**
     * Deletes a record by its id through the PdRec action. On success the row at position leaves
     * the list at once, and the reload then rebuilds both lists from the server.
     */
    public void deleteRecord(String recId, final int position) {
        String sessionKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String path = "module=STW&action=PdRec&method=deletePdRecRecord&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        com.alibaba.fastjson.JSONObject paraJSON = new com.alibaba.fastjson.JSONObject();
        paraJSON.put("recId", recId);
        ServiceServletProxy.getDefault().request(path, paraJSON, sessionKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) result;
                handleResponse(obj);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                Toast.makeText(PDlogActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

            public void handleResponse(com.alibaba.fastjson.JSONObject responseJSON) {
                com.orhanobut.logger.f.json(com.alibaba.fastjson.JSON.toJSONString(responseJSON));
                // A null reply yields no errorMessage and so takes the success path below.
                String errorMessage = responseJSON == null ? null : responseJSON.getString("errorMessage");
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(PDlogActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removing before the reload gives immediate feedback; the reload then replaces
                // the list contents anyway.
                pdLogAdapter.remove(position);
                loadPdRecords();
            }
        });
    }

    /**
     * Asks whether the shown day has an assessment. The EvaluationRl row is visible only when the
     * reply carries a non-empty assessDateTime, and is hidden when the request fails.
     */
    public void loadEvaluationStatus() {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String sessionKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String path = "module=STW&action=PdReviewRec&method=getPdReviewRecIsAssess&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        com.alibaba.fastjson.JSONObject paraJSON = new com.alibaba.fastjson.JSONObject();
        paraJSON.put("pdDate", monthTime.getText().toString());
        paraJSON.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(path, paraJSON, sessionKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) result;
                handleResponse(obj);
            }

            @Override
            public void error(SystemException exception) {
                EvaluationRl.setVisibility(View.GONE);
            }

            public void handleResponse(com.alibaba.fastjson.JSONObject responseJSON) {
                com.orhanobut.logger.f.json(com.alibaba.fastjson.JSON.toJSONString(responseJSON));
                // An empty or absent assessDateTime hides the row, so moving to a day without an
                // assessment clears what an earlier day showed.
                String assessDateTime = responseJSON.getString("assessDateTime");
                if (TextUtils.isEmpty(assessDateTime)) {
                    EvaluationRl.setVisibility(View.GONE);
                } else {
                    EvaluationRl.setVisibility(View.VISIBLE);
                    EvaluationRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //评估
                        }
                    });
                }
            }
        });
    }

    /**
     * Coming back to this screen, for example from the drainage or symptom pages opened from here,
     * reloads the records for the day still shown; the evaluation status is not reloaded.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadPdRecords();
    }

    /**
     * Binds the five text columns of a session row. The header bean from loadPdRecords goes
     * through the same binding, so the header and the data rows share one row layout.
     */
    public class PdRecAdapter extends BaseQuickAdapter {
        public PdRecAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindPdRec(helper, (PdRecBean) item);
        }

        protected void bindPdRec(BaseViewHolder helper, final PdRecBean bean) {
            helper.setText(R.id.time, bean.getPdDateTime());
            helper.setText(R.id.fluidConcentration, bean.getFluidConcentration());
            helper.setText(R.id.filtrationAmount, bean.getFiltrationAmount());
            helper.setText(R.id.infusionAmount, bean.getInfusionAmount());
            helper.setText(R.id.drainageAmount, bean.getDrainageAmount());
        }
    }

    /**
     * Sends the edited values with the record id through the PdRec update action. No defaults are
     * filled here because the edit dialog already set the picks from the record.
     */
    public void updateMeasureRecord(String time, String type, String recId) {
        try {
            if ("blood_presure".equals(type)) {
                // Same blood pressure rule as when adding. An empty or non-numeric pick throws,
                // the catch returns, and the dialog stays open.
                if (Double.parseDouble(pickedValue2) > Double.parseDouble(pickedValue)) {
                    showTipDialog("请录入正确的血压值");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.orhanobut.logger.f.json(e.toString());
            return;
        }
        measureDialog.dismiss();
        String sessionKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String path = "module=STW&action=PdRec&method=updateMeasureRec&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        com.alibaba.fastjson.JSONObject paraJSON = new com.alibaba.fastjson.JSONObject();
        paraJSON.put("measureTime", monthTime.getText().toString() + " " + time + ":00");
        paraJSON.put("measureItemCode", type);
        paraJSON.put("recId", recId);
        // Values are split by type the same way as when adding: blood pressure's first wheel
        // becomes measureValue2, and weight is rebuilt as whole kilograms, a point, then the
        // tenths digit.
        if ("blood_presure".equals(type)){
            paraJSON.put("measureValue2", pickedValue);
            paraJSON.put("measureValue", pickedValue2);
        } else if ("weight".equals(type)){//体重
            paraJSON.put("measureValue", pickedValue+"."+pickedValue2);
        } else {
            paraJSON.put("measureValue", pickedValue);
        }
        ServiceServletProxy.getDefault().request(path, paraJSON, sessionKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) result;
                handleResponse(obj);
            }

            @Override
            public void error(SystemException exception) {
                pickedValue = "";
                pickedValue2 = "";
                Log.error(this, exception);
            }

            public void handleResponse(com.alibaba.fastjson.JSONObject responseJSON) {
                com.orhanobut.logger.f.json(com.alibaba.fastjson.JSON.toJSONString(responseJSON));
                // Both picks are cleared on any reply; only a reply without errorMessage reloads,
                // otherwise the message is shown as a toast.
                pickedValue = "";
                pickedValue2 = "";
                String errorMessage = responseJSON.getString("errorMessage");
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(PDlogActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    loadPdRecords();
                }
            }
        });
    }
}
