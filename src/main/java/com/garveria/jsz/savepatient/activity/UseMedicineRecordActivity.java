/*
 * Shows one day's medication records for the logged-in patient and lets the user step between
 * days. loadDayRecords is the single fetch path: it writes the requested day into dateText, sends
 * a request through ServiceServletProxy, and its callback rebuilds itemsContainer only if dateText
 * still shows that day. dateText therefore acts as the shared "current day" that the day arrows,
 * onRestart and the stale-response checks all read. Each returned time slot becomes a card that
 * can open MedicationsActivity. The popup menu, bottom links and no-plan prompt open the related
 * target, calendar, stock and search screens.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.entity.TodoAndDone;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.TimeAboutUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles its own clicks for the back icon, both day arrows, the title-bar right text and the
 * no-plan prompt; the bottom links and popup entries use their own anonymous listeners.
 */
public class UseMedicineRecordActivity extends AppCompatActivity implements View.OnClickListener {

   ImageView nextDayIcon;
   ImageView prevDayIcon;
  TextView titleRightText;
  ImageView backIcon;
  TextView titleText;
   /**
    * Holds the day being shown as yyyy-MM-dd; the day arrows parse it, and request callbacks
    * compare against it to drop late responses.
    */
   TextView dateText;
    private TextView noPlanText;
    private LinearLayout itemsContainer;
    private boolean loading = false;
    /**
     * Set in handleResult according to whether the server message matched the no-plan phrase.
     */
    private boolean hasNoPlan = false;
   RelativeLayout timeLayout;


    /**
     * noPlanLayout and noPlanText are shown together when no plan exists; noPlanTipText shows any
     * other server message instead.
     */
    private FrameLayout noPlanLayout;
    /**
     * Shown when each request starts and set INVISIBLE, not GONE, when a result or error arrives,
     * so its layout space stays reserved.
     */
    private FrameLayout progressLayout;
    private TextView noPlanTipText;
    RelativeLayout titleBar;

    /**
     * Built lazily on the first showMenu call, reused afterwards, and released in onDestroy.
     */
    private PopupWindow menuPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_medicine_record);
        StatusBarUtils.setStatusBar(this);
        titleBar = findViewById(R.id.title_usemedicine);
        backIcon = (ImageView) this.findViewById(R.id.iv_title_bar_left);
        titleText = (TextView) this.findViewById(R.id.tv_title_bar_text);
        titleRightText = (TextView) this.findViewById(R.id.tv_title_bar_right);
        prevDayIcon = (ImageView) this.findViewById(R.id.iv_time_left);
        nextDayIcon = (ImageView) this.findViewById(R.id.iv_time_right);
        dateText = (TextView) this.findViewById(R.id.tv_my_time);
        noPlanText = (TextView) this.findViewById(R.id.tv_no_plan_use_medicine);
        // The no-plan prompt leads to the medicine search screen, where a plan can be started.
        noPlanText.setOnClickListener(this);
        timeLayout = (RelativeLayout) this.findViewById(R.id.rl_time);
        itemsContainer = (LinearLayout) this.findViewById(R.id.ll_items);
        noPlanTipText = (TextView) findViewById(R.id.tv_nowday_noplan);

        noPlanLayout =findViewById(R.id.fl_no_plan_use_medicine);
        progressLayout = findViewById(R.id.ll_progress);

        LinearLayout setting_ll = (LinearLayout) this.findViewById(R.id.setting_ll);
        LinearLayout chart_ll = (LinearLayout) this.findViewById(R.id.chart_ll);
        LinearLayout manager_ll = (LinearLayout) this.findViewById(R.id.manager_ll);

        setting_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the medication target screen, the same destination as the popup's settings
                // entry.
                Intent intent = new Intent(UseMedicineRecordActivity.this, UseMedicineTargetActivity.class);
                startActivity(intent);
            }
        });

        chart_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the calendar history, the same destination as the popup's history entry.
                Intent intent = new Intent(UseMedicineRecordActivity.this, CalendarActivity.class);
                startActivity(intent);
            }
        });

        manager_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(UseMedicineRecordActivity.this, WebViewWatchActivity.class);
                // Passes the session values from MyApplication's login info, plus device type,
                // device id and current time, as query parameters; the page is built the same way
                // as the popup's stock-control entry.
                String Url = "https://medicine.example/web/mobile/new_patient/my/medicineInfo/medicineRepertory/medicineRepertoryNew.html" +
                        "?tokenId=" + MyApplication.getLoginInfo().getTokenId() +
                        "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() +
                        "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() +
                        "&clientIp=" +"1"+
                        "&patientId=" + MyApplication.getLoginInfo().getPatientId() +
                        "&clientType=" + DeviceInfo.getDeviceType() +
                        "&deviceId=" + DeviceInfo.getDeviceId(UseMedicineRecordActivity.this) +
                        "&time=" + DataUtils.getCurrentTimeEmpty();
                intent.putExtra("url", Url);
                // WebViewWatchActivity receives the page address under "url" and its title under
                // "titleName".
                intent.putExtra("titleName","药品库存管理");
                startActivity(intent);
            }
        });

        // A caller may pass a specific day as yyyy-MM-dd; without it today is shown.
        String date = getIntent().getStringExtra("date");
        if (date == null) {
            Date date1 = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // This branch leaves dateText unset, because loadDayRecords writes the day into
            // dateText itself.
            String sysDate = simpleDateFormat.format(date1);
            loadDayRecords(sysDate);
        } else {
            dateText.setText(date);
            loadDayRecords(date);
            // setupTitleBar, called below, also hides this view, so it ends up hidden in both
            // branches.
            titleRightText.setVisibility(View.GONE);
        }
        backIcon.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        prevDayIcon.setOnClickListener(this);
        nextDayIcon.setOnClickListener(this);


      // Runs after the first load has been started, so it only affects the title bar and
      // behavioral logging.
      setupTitleBar();
    }

    /**
     * Sets the title text and hides the right-hand title item, then logs a behavioral record for
     * each of the startMain, startrec and cal extras that is non-empty. More than one record can
     * be logged for the same launch.
     */
    private void setupTitleBar() {
        titleText.setText("用药管理");
        titleRightText.setText("");
        titleRightText.setVisibility(View.GONE);
        titleRightText.setBackgroundResource(R.drawable.icon_clzb_caidan);
        String mainuses = getIntent().getStringExtra("startMain");
        String rec = getIntent().getStringExtra("startrec");
        String cal = getIntent().getStringExtra("cal");
        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, so neither
        // one logs.
        if (!TextUtils.isEmpty(mainuses)) {
           BehavioralRecordUtil.doforwardFriends(UseMedicineRecordActivity.this,"00000116");
        }
        if(!TextUtils.isEmpty(rec)){
           BehavioralRecordUtil.doforwardFriends(UseMedicineRecordActivity.this,"03000102");
        }
        if(!TextUtils.isEmpty(cal)){
           BehavioralRecordUtil.doforwardFriends(UseMedicineRecordActivity.this,"03020402");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the views registered with this listener reach here; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;

            case R.id.iv_time_left:

                showPreviousDay();
                break;

            case R.id.iv_time_right:

                showNextDay();

                break;

            case R.id.tv_title_bar_right:

                // Reached only when the right title item is visible and clicked.
                showMenu();
                break;

            case R.id.tv_no_plan_use_medicine:

                Intent intent = new Intent(this, UseSearchMedicineActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Goes back one calendar day from the shown day and reformats. If dateText
     * cannot be parsed, the exception is only printed and the day stays unchanged.
     */
    private void showPreviousDay() {
        try {
            String dateString = dateText.getText().toString().trim();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(simpleDateFormat.parse(dateString));
            // Calendar carries across month and year boundaries, so the first day of a month
            // becomes the last day of the previous month.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            long time = calendar.getTimeInMillis();
            date.setTime(time);
            String newDate = simpleDateFormat.format(date);
            loadDayRecords(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of showPreviousDay, moving one day forward. A parse failure is printed and the day
     * stays as it is. No upper bound is enforced, so future days can be requested.
     */
    private void showNextDay() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(dateText.getText().toString().trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Also carries forward, so the last day of a year becomes the first day of the next
            // year.
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            String newDate = simpleDateFormat.format(calendar.getTime());
            loadDayRecords(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads whatever day is showing, so changes made in screens opened from here appear on
     * return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String date = dateText.getText().toString().trim();
        loadDayRecords(date);
    }
    /**
     * Starts an asynchronous load for the given yyyy-MM-dd day. The day is written to dateText
     * before the request so that the callbacks can tell whether their response is still the one
     * wanted.
     */
    private void loadDayRecords(final String date
    ) {
        progressLayout.setVisibility(View.VISIBLE);
        dateText.setText(date);
        // Both values default to null when absent from SharedPreferences and are passed on as they
        // are.
        final String patientID = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        // The request is routed by the module, action and method parameters, with the stored token
        // appended to the same query string.
        String url = "module=STW&action=DoseRec&method=getTodoAndDoneList&token=" +
                SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final JSONObject params = new JSONObject();
        params.put("patientId", patientID);
        // The server selects records by patientId and designatedDate.
        params.put("designatedDate", date);
        Log.e("UseMedicineRecord",patientID +"获取到的date"+date);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // Drops late responses. For example, if previous-day is tapped twice quickly, the
                // first response no longer matches dateText and is ignored, and the progress view
                // stays up until the second response arrives.
                if (!date.equals(dateText.getText().toString().trim())) {
                    return;
                }
                // The result must be a JSONArray; any other type throws ClassCastException here.
                handleResult((JSONArray) result);
            }

            // Each call rebuilds the day view from scratch from the response array.
            public void handleResult(final JSONArray data) {

                // Clearing first means an empty response leaves no cards from the previous day
                // behind.
                itemsContainer.removeAllViews();
                Log.e("UseMedicineRecord","获取到的数据"+ JSON.toJSONString(data));

                // On an empty or null array, the time bar and progress view are hidden, and the
                // no-plan views keep whatever visibility they had before.
                if (data == null || data.size() == 0) {
                    timeLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                Log.d("UseMedicineRecord", "success: 获取用药记录：" + JSON.toJSONString(data));
                Log.e("UseMedicineRecord",""+data+"指定日期："+params.getString("designatedDate"));
                progressLayout.setVisibility(View.INVISIBLE);
                // Tests substrings of the whole serialized array, so any "errorMessage" text
                // anywhere skips message handling. When the test passes, the message is read from
                // the first element, which must be a JSONObject.
                if (data.toString().contains("message")&&(!data.toString().contains("errorMessage"))) {
                    JSONObject m =(JSONObject)data.get(0);
                    String messagestr = m.getString("message");
                    // Only this phrase switches on the no-plan prompt and its layout; any other
                    // message is shown as plain tip text.
                    if(messagestr.contains("还没有设置用药计划")){
                        hasNoPlan = true;
                        noPlanText.setVisibility(View.VISIBLE);
                        noPlanLayout.setVisibility(View.VISIBLE);
                        noPlanTipText.setVisibility(View.GONE);

                    }else{
                        hasNoPlan = false;
                        noPlanLayout.setVisibility(View.GONE);
                        noPlanText.setVisibility(View.GONE);
                        noPlanTipText.setVisibility(View.VISIBLE);
                        noPlanTipText.setText(messagestr);
                    }

                }else{
                    // No message at all means records or an error result, so every no-plan view is
                    // hidden.
                    hasNoPlan = false;
                    noPlanText.setVisibility(View.GONE);
                    noPlanTipText.setVisibility(View.GONE);
                    noPlanLayout.setVisibility(View.GONE);
                }
                if (data.toString().contains("planTimeId")) {

                    final List<ArrayList<TodoAndDone>> medicines = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        // parseArray returns a List, and the cast relies on the fastjson
                        // implementation returning an ArrayList.
                        ArrayList<TodoAndDone> m = (ArrayList<TodoAndDone>) JSONArray.parseArray(data.get(i).toString(), TodoAndDone.class);
                        medicines.add(m);
                    }
                    if (medicines.size() > 0) {
                        timeLayout.setVisibility(View.VISIBLE);
                        for (int k = 0; k < medicines.size(); k++) {
                            // which is the slot's index within the day; it is passed to
                            // MedicationsActivity together with that slot's entries.
                            final int which = k;
                            final ArrayList<TodoAndDone> todoAndDones = medicines.get(k);

                            LinearLayout linearLayout = new LinearLayout(UseMedicineRecordActivity.this);
                            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            linearLayoutParams.topMargin = DisplayUtil.dp2px(UseMedicineRecordActivity.this,8);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setLayoutParams(linearLayoutParams);
                            View view = View.inflate(UseMedicineRecordActivity.this, R.layout.item_top_time_medicine, null);
                            final TextView timeText = (TextView) view.findViewById(R.id.tv_nao_zhong_time);
                            final TextView isYongYao = (TextView) view.findViewById(R.id.tv_is_yong_yao);
                            final ImageView isNaoZhong = (ImageView) view.findViewById(R.id.iv_nao_zhong);
                            // The header starts in the done state, with the alarm icon selected
                            // and the completed label; the entries below can only downgrade it.
                            isNaoZhong.setSelected(true);
                            isYongYao.setText("完成用药");
                            isYongYao.setSelected(true);
                            linearLayout.addView(view);

                            if (todoAndDones != null) {

                                for (int m = 0; m < todoAndDones.size(); m++) {
                                    TodoAndDone todoAndDone = todoAndDones.get(m);
                                    String bb = todoAndDone.getPlanDoseTime();
                                    // Set on every pass, so the last entry's planDoseTime stays;
                                    // the entries in one slot are expected to share a time.
                                    timeText.setText(bb);
                                    View view2 = View.inflate(UseMedicineRecordActivity.this, R.layout.item_medicine, null);
                                    TextView medicineName = (TextView) view2.findViewById(R.id.tv_medicine_name);
                                    final TextView medicineJiLiang = (TextView) view2.findViewById(R.id.tv_ji_liang);
                                    final ImageView medicineIsWanCheng = (ImageView) view2.findViewById(R.id.iv_is_wan_cheng);
                                    TextView amount = (TextView) view2.findViewById(R.id.tv_amount);
                                    medicineName.setText(todoAndDone.getMedicineTradeName());
                                    Log.d("UseMedicineRecord", "success: 剂量" + todoAndDone.getDosage());
                                    // Dosage and unit are joined with no separator, and a null
                                    // part prints as "null".
                                    medicineJiLiang.setText(todoAndDone.getDosage() + todoAndDone.getDosageUnitName());
                                    if (todoAndDone.getRepertory() != null) {
                                        amount.setText("（剩余量" + (todoAndDone.getRepertory()) + "）");
                                    } else {
                                        amount.setText("");
                                    }
                                    // "0" marks an entry as pending and switches the header to the
                                    // pending label. Any other value, including null, marks the
                                    // entry done. Once switched, the header never returns to done
                                    // for this slot.
                                    if ("0".equals(todoAndDone.getTaken())) {
                                        isYongYao.setText("待用药");
                                        isYongYao.setSelected(false);
                                        medicineIsWanCheng.setSelected(false);
                                    } else {
                                        medicineIsWanCheng.setSelected(true);
                                    }
                                    String dateAll = dateText.getText().toString().trim();

                                    // Joins the shown day with the planned time, for example the
                                    // day plus " 08:30", for TimeAboutUtils.strTomilliontimes to
                                    // convert to epoch milliseconds.
                                    String planTime = dateAll + " " + bb;

                                    Log.d("UseMedicineRecord", "onPostExecute: 上面显示的值：" + dateAll);
                                    Log.d("UseMedicineRecord", "onPostExecute: 计划时间planTime" + planTime);
                                    long currentTime = System.currentTimeMillis();
                                    long planTimeMillis = TimeAboutUtils.strTomilliontimes(planTime);
                                    Log.d("UseMedicineRecord", "onPostExecute: 计划时间：planDoseTime" + bb);
                                    Log.d("UseMedicineRecord", "onPostExecute: 当前毫秒值：" + currentTime);
                                    Log.d("UseMedicineRecord", "onPostExecute: 计划毫秒值：" + planTimeMillis);
                                    // An entry whose time has not yet come is greyed out and loses
                                    // its completion icon. It also clears the header's alarm
                                    // selection, which the check after the loop depends on.
                                    if (currentTime < planTimeMillis) {
                                        timeText.setTextColor(Color.parseColor("#b1b1b1"));
                                        isYongYao.setTextColor(Color.parseColor("#b1b1b1"));
                                        isNaoZhong.setSelected(false);
                                        medicineName.setTextColor(Color.parseColor("#b1b1b1"));
                                        medicineJiLiang.setTextColor(Color.parseColor("#b1b1b1"));
                                        amount.setTextColor(Color.parseColor("#b1b1b1"));
                                        medicineIsWanCheng.setVisibility(View.GONE);
                                    }
                                    linearLayout.addView(view2);
                                    // Any entry that is already due makes the whole card
                                    // clickable; later due entries replace the listener with an
                                    // identical one.
                                    if (currentTime >= planTimeMillis) {
                                        linearLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(UseMedicineRecordActivity.this, MedicationsActivity.class);
                                                intent.putExtra("TodoAndDone", todoAndDones);
                                                // Both date extras carry the day this request was
                                                // made for, not the day in dateText at click time.
                                                intent.putExtra("doseDate",date);
                                                intent.putExtra("which", which);
                                                intent.putExtra("whichDate",date);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }

                            }
                            // The alarm stays selected only if no entry was in the future, or if
                            // the slot was null, so those cards get a listener here. A slot that
                            // mixes due and future entries keeps only the listener set inside the
                            // loop.
                            if (isNaoZhong.isSelected()) {
                                linearLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(UseMedicineRecordActivity.this, MedicationsActivity.class);
                                        intent.putExtra("TodoAndDone", todoAndDones);
                                        intent.putExtra("doseDate",date);
                                        Log.d("UseMedicineRecord", "onClick: 传递的日期doseDate" + date);
                                        intent.putExtra("which", which);
                                        intent.putExtra("whichDate",date);
                                        Log.d("UseMedicineRecord", "onClick: 传递的日期whichDate" + date);
                                        startActivity(intent);
                                    }
                                });
                            }

                            // Cards are added in response order, one per slot.
                            itemsContainer.addView(linearLayout);
                        }
                    }
                } else if (data.toString().contains("true")) {

                    List<SendResult> result = JSONArray.parseArray(data.toString(), SendResult.class);

                    SendResult re = result.get(0);
                    // Shows a centered grey error notice that fills the container in place of
                    // cards.
                    TextView textView = new TextView(UseMedicineRecordActivity.this);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText("请求出错！！！");
                    textView.setTextSize(16f);
                    textView.setTextColor(Color.parseColor("#b1b1b1"));
                    textView.setLayoutParams(layoutParams);
                    itemsContainer.addView(textView);
                }

            }

            @Override
            public void error(SystemException e) {
                // Logs through the library's own Log class rather than android.util.Log.
                com.evvinix.common.Log.error(this, e);
                // The same stale guard as in success, but the progress view is hidden even for a
                // stale error.
                if (date.equals(dateText.getText().toString().trim())) {
                    itemsContainer.removeAllViews();
                }
                progressLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away keeps the popup from outliving the activity's
        // window.
        if (menuPopup != null) {

            menuPopup.dismiss();
            menuPopup = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the popup on first use, then drops it below the title bar, aligned so that its right
     * edge sits 16dp from the right edge of the screen.
     */
    private void showMenu() {

        if (menuPopup == null) {
            View popup = createMenuView();
            int width = DisplayUtil.dp2px(this, 160);
            int height = DisplayUtil.dp2px(this, 138);
            // The final true makes the popup focusable, so the back key and outside touches reach
            // it.
            menuPopup = new PopupWindow(popup, width, height, true);
            // A background drawable is set because PopupWindow needs one on older platform
            // versions to dismiss on outside touches.
            menuPopup.setBackgroundDrawable(new ColorDrawable());
        }

        RelativeLayout anchor = titleBar;
        int displacement = DisplayUtil.dp2px(this, 160);
        // x offset equals screen width minus 16dp minus the 160dp popup width. For example, on a
        // 1080px-wide screen where dp2px gives 48 and 480, the offset is 1080 - 48 - 480 = 552.
        int diff = getWindowManager().getDefaultDisplay().getWidth() - DisplayUtil.dp2px(this, 16) - displacement;
        menuPopup.showAsDropDown(anchor, diff, 0);
    }

    /**
     * Inflates the menu and wires its three entries. Each entry starts its screen and then
     * dismisses the popup. menuPopup is assigned before the popup can ever be shown, so it is
     * non-null when these clicks run.
     */
    private View createMenuView() {

        View popup = View.inflate(this, R.layout.popupwindow_usemedicine_menu, null);
        View tv_measure_set = popup.findViewById(R.id.tv_measure_setting);
        View tv_measure_his = popup.findViewById(R.id.tv_measure_history);
        View tv_stock_control = popup.findViewById(R.id.tv_stock_control);


       tv_measure_his.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // Same calendar history screen as the bottom chart link.
               Intent intent = new Intent(UseMedicineRecordActivity.this, CalendarActivity.class);
               startActivity(intent);

               menuPopup.dismiss();
           }
       });
        tv_measure_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target settings screen as the bottom settings link.
                Intent intent = new Intent(UseMedicineRecordActivity.this, UseMedicineTargetActivity.class);
                startActivity(intent);

                menuPopup.dismiss();
            }
        });
        tv_stock_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UseMedicineRecordActivity.this, WebViewWatchActivity.class);
                // Same stock-management page and query parameters as the bottom manager link,
                // built fresh on each click so the time value is current.
                String Url = "https://medicine.example/web/mobile/new_patient/my/medicineInfo/medicineRepertory/medicineRepertoryNew.html" +
                        "?tokenId=" + MyApplication.getLoginInfo().getTokenId() +
                        "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() +
                        "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() +
                        "&clientIp=" +"1"+
                        "&patientId=" + MyApplication.getLoginInfo().getPatientId() +
                        "&clientType=" + DeviceInfo.getDeviceType() +
                        "&deviceId=" + DeviceInfo.getDeviceId(UseMedicineRecordActivity.this) +
                        "&time=" + DataUtils.getCurrentTimeEmpty();
                intent.putExtra("url", Url);
                intent.putExtra("titleName","药品库存管理");
                startActivity(intent);
                // Dismissed after startActivity, so the popup is not left open when the user
                // returns.
                menuPopup.dismiss();
            }
        });
        return popup;
    }
}
