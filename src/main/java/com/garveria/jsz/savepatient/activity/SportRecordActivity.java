/*
 * Shows one week of a patient's exercise data: three progress rings with target and used minutes
 * for three activity types, plus a list of that week's individual records. The week is chosen with
 * previous and next arrows, and DateUtil2 supplies each week's start and end dates as strings in
 * dateFormat. For the shown week, initWeekNavigation and onRestart fire two independent server
 * requests: loadSportData fills the rings and type headers, and loadRecordData fills the list.
 * Both callbacks check that the week label still matches the week they asked for before touching
 * any view. The title-bar menu, the add buttons and list taps open other screens, and returning to
 * this screen reloads the current week.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SportTargetPlainBean;
import com.garveria.jsz.savepatient.bean.SportWeekDateBean;
import com.garveria.jsz.savepatient.bean.SportWeekSumRecord;
import com.garveria.jsz.savepatient.util.CircleProgressView;
import com.garveria.jsz.savepatient.util.DensityUtil2;
import com.garveria.jsz.savepatient.util.BitmapUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.util.DateUtil2;
import com.garveria.jsz.savepatient.view.MyListView;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运动记录  主界面
 */
public class SportRecordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * View references, all looked up once in initView; every later method assumes initView has
     * already run.
     */
    private ImageView backButton;
    private TextView menuButton;
    private TextView titleText;
    private ImageView previousWeekButton;
    private ImageView nextWeekButton;
    private TextView weekRangeText;
    private TextView addTargetButton;
    private ImageView addOxygenButton;
    private ImageView addAppButton;
    private ImageView addSpecificButton;
    private TextView oxygenTypeText;
    private TextView appTypeText;
    private TextView specificTypeText;
    private RelativeLayout noTargetLayout;
    private LinearLayout oxygenLayout;
    private LinearLayout appLayout;
    private LinearLayout specificLayout;
    private RelativeLayout timeLayout;
    private TextView saveTargetText;
    private TextView saveUseTimeText;
    private TextView appTargetText;
    private TextView appUseTimeText;
    private TextView specificTargetText;
    private TextView specificUseTimeText;
    private TextView oxygenTargetText;
    private TextView appTargetLabel;
    private TextView specificTargetLabel;
    private TextView timeText;
    private TextView oxygenUseTimeText;
    private TextView appUseTimeLabel;
    private TextView specificUseTimeLabel;
    /**
     * Rings for activity types 1, 2 and any other type, each filled with a whole-number percent
     * parsed from the server response.
     */
    private CircleProgressView oxygenProgress;
    private CircleProgressView appProgress;
    private CircleProgressView specificProgress;
    private ImageView oxygenImage;
    private ImageView appImage;
    private ImageView specificImage;
    private TextView oxygenNoRecordText;
    private TextView appNoRecordText;
    private TextView specificNoRecordText;
    /**
     * Loading indicator, made visible when a request starts; every success or error path ends by
     * making it INVISIBLE.
     */
    private FrameLayout progressLayout;
    private ArrayList<SportTargetPlainBean> targetList = new ArrayList<>();
    private String TAG = "SportRecordActivity";
    private PopupWindow popupWindow;
    private RelativeLayout titleBarLayout;
    private MyListView recordListView;
    /**
     * Captured once when the activity is constructed, so the current-week comparison in
     * loadSportData uses this moment, not the moment a response arrives.
     */
    Date today = new Date();
    boolean loaded = false;
    /**
     * Shared by every instance; both the strings sent to the server and the label text use this
     * yyyy-MM-dd pattern.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_record);
        // initView must run first, because initData starts requests whose callbacks write to the
        // views found there.
        initView();
        initData();
    }
    private void initData() {
        initWeekNavigation();
    }

    /**
     * Binds every field to its layout view and wires the click listeners that onClick handles.
     */
    private void initView() {
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        menuButton = (TextView) findViewById(R.id.tv_title_bar_right);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        previousWeekButton = (ImageView) findViewById(R.id.iv_time_left);
        nextWeekButton = (ImageView) findViewById(R.id.iv_time_right);
        weekRangeText = (TextView)findViewById(R.id.tv_my_time);
        // The right title-bar view shows only the menu icon set as its background, so its text is
        // cleared.
        menuButton.setText("");
        menuButton.setBackgroundResource(R.drawable.icon_clzb_caidan);
        titleText.setText("运动记录");

        progressLayout = (FrameLayout) findViewById(R.id.ll_progress);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        //记录列表
        recordListView = (MyListView) findViewById(R.id.lv_sport_record);

        //添加运动目标button
        addTargetButton = (TextView)findViewById(R.id.tv_add_sportaim);
        // Used as the anchor view when the popup menu is shown.
        titleBarLayout = (RelativeLayout)findViewById(R.id.ll_sportRecordTitleBar);
        addTargetButton.setOnClickListener(this);
        addOxygenButton = (ImageView) findViewById(R.id.iv_add_oxygen);
        addAppButton = (ImageView) findViewById(R.id.iv_add_app);
        addSpecificButton = (ImageView) findViewById(R.id.iv_add_specific);
        addOxygenButton.setOnClickListener(this);
        addAppButton.setOnClickListener(this);
        addSpecificButton.setOnClickListener(this);
        oxygenTypeText = (TextView) findViewById(R.id.tv_record_oxygen_type);
        appTypeText = (TextView) findViewById(R.id.tv_record_app_type);
        specificTypeText = (TextView) findViewById(R.id.tv_record_specific_type);
        noTargetLayout = (RelativeLayout) findViewById(R.id.no_target_sport_RL);
        oxygenLayout = (LinearLayout) findViewById(R.id.ll_oxygen);
        appLayout = (LinearLayout) findViewById(R.id.ll_app);
        specificLayout = (LinearLayout) findViewById(R.id.ll_specific);

        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
        saveTargetText = (TextView) findViewById(R.id.tv_save_target);
        saveUseTimeText = (TextView) findViewById(R.id.tv_save_use_time);
        appTargetText = (TextView) findViewById(R.id.tv_app_target);
        appUseTimeText = (TextView) findViewById(R.id.tv_app_use_time);
        specificTargetText = (TextView) findViewById(R.id.tv_save_specific_target);
        specificUseTimeText = (TextView) findViewById(R.id.tv_save_specific_use_time);

        oxygenTargetText = (TextView) findViewById(R.id.tv_record_oxygen_target);
        appTargetLabel = (TextView) findViewById(R.id.tv_record_app_target);
        specificTargetLabel = (TextView) findViewById(R.id.tv_record_specific_target);

        timeText = (TextView) findViewById(R.id.tv_time);
        oxygenUseTimeText = (TextView) findViewById(R.id.tv_record_oxygen_usetime);
        appUseTimeLabel = (TextView) findViewById(R.id.tv_record_app_usetime);
        specificUseTimeLabel = (TextView) findViewById(R.id.tv_record_specific_usetime);

        oxygenProgress = (CircleProgressView) findViewById(R.id.circleProgressbar_oxygen);
        appProgress = (CircleProgressView) findViewById(R.id.circleProgressbar_app);
        specificProgress = (CircleProgressView) findViewById(R.id.circleProgressbar_specific);
        oxygenImage = (ImageView) findViewById(R.id.oxygen_ImageView);
        appImage = (ImageView) findViewById(R.id.qx_ImageView);
        specificImage = (ImageView) findViewById(R.id.rrx_ImageView);
        oxygenNoRecordText = (TextView) findViewById(R.id.record_oxygen_no_Record_TextView);
        appNoRecordText = (TextView) findViewById(R.id.record_app_no_Record_TextView);
        specificNoRecordText = (TextView) findViewById(R.id.record_specific_no_Record_TextView);

    }

    /**
     * Routes clicks for back, menu and the four add buttons by view id; unlisted ids fall through
     * with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                showPopupMenu();
                break;
            case R.id.tv_add_sportaim:
                Intent targetIntent =new Intent(SportRecordActivity.this,SetSportTargetActivity.class);
                startActivity(targetIntent);
                break;
            // The three add buttons open the same detail screen and differ only in the
            // activityTypeId extra: "1", "2" or "3", matching the type ids that loadSportData maps
            // onto the three rings.
            case R.id.iv_add_oxygen:
                Intent oxygenIntent = new Intent(SportRecordActivity.this,SportDetailActivity.class);
                // Marks the entry point as "button"; the popup menu path sends "menu" and no type
                // id instead.
                oxygenIntent.putExtra("openLocation","button");
                oxygenIntent.putExtra("activityTypeId","1");
                startActivity(oxygenIntent);
                break;
            case R.id.iv_add_app:
                Intent appIntent = new Intent(SportRecordActivity.this,SportDetailActivity.class);
                appIntent.putExtra("openLocation","button");
                appIntent.putExtra("activityTypeId","2");
                startActivity(appIntent);
                break;
            case R.id.iv_add_specific:
                Intent specificIntent = new Intent(SportRecordActivity.this,SportDetailActivity.class);
                specificIntent.putExtra("openLocation","button");
                specificIntent.putExtra("activityTypeId","3");
                startActivity(specificIntent);
                break;
            default:
                break;
        }
    }

    /**
     * The popup is built on the first call only and reused afterwards, so createPopupView runs at
     * most once per activity instance.
     */
    private void showPopupMenu() {
        // 创建PopupWindow对象，指定宽度和高度
        if (popupWindow == null) {
            View view = createPopupView();
            int width = DensityUtil2.dpToPx(this, 160.0F);
            int height = DensityUtil2.dpToPx(this, 120.0F);
            // Passing true makes the popup focusable; the background drawable set just below is
            // what PopupWindow uses for handling touches outside it.
            popupWindow = new PopupWindow(view, width, height, true);
            // 设置背景
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        View v = titleBarLayout;
        int width = DensityUtil2.dpToPx(this, 160.0F);
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        int xOff = getWindowManager().getDefaultDisplay().getWidth();
        // Places the popup's right edge 16dp from the screen's right edge. If dpToPx gives 480 for
        // 160dp and 48 for 16dp on a 1080px-wide screen, then offset = 1080 - 48 - 480 = 552px.
        int rightOff = DensityUtil2.dpToPx(this, 16.0F);
        int offset = xOff - rightOff - width;

        // Drops the popup below the whole title bar, shifted right by the offset computed above.
        popupWindow.showAsDropDown(v, offset, 0);
    }

    /**
     * Inflates the menu layout and wires its three rows; each row starts its screen and then
     * dismisses the shared popupWindow.
     */
    private View createPopupView() {
        View view = View.inflate(this, R.layout.item_sportrecord_popupwindow, null);
        LinearLayout addsportLayout = (LinearLayout) view.findViewById(R.id.ll_addsport);
        LinearLayout setsportLayout = (LinearLayout) view.findViewById(R.id.ll_set_sport_target);
        LinearLayout PictureLayout = (LinearLayout) view.findViewById(R.id.ll_sportPicture);
        //跳转到添加记录
        addsportLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the add buttons in onClick, this intent sends no activityTypeId, only
                // openLocation "menu".
                Intent intent = new Intent(SportRecordActivity.this, SportDetailActivity.class);
                intent.putExtra("openLocation" , "menu");
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        //跳转到设置运动目标
        setsportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SportRecordActivity.this,SetSportTargetActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        //跳转到运动图片界面
        PictureLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SportRecordActivity.this, SportImageWebActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        return view;
    }

    /**
     * Requests the weekly summary for startTime to endTime. On success it fills the three ring
     * sections and the type headers, or shows the no-target state when the first entry carries a
     * message. Either way, the progress layout ends INVISIBLE.
     */
    private void loadSportData(final String startTime,final String endTime) {
        progressLayout.setVisibility(View.VISIBLE);
        // Patient id, secret key and token come from saved preferences with null defaults; they
        // are sent as-is.
        String patinetID = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String TokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patinetID);
        params.put("weekStart", startTime);
        params.put("weekEnd", endTime);
        Log.e("test---","_patientId_"+patinetID+"_weekStart_"+startTime+"_weekEnd_"+endTime);
        // The token travels in the query string, while the patient id and the week bounds go in
        // the JSON body, which is sent along with the secret key.
        String urlString ="module=STW&action=ActivityRec&method=getActivityDataForGivenWeek&token="+TokenId;
        ServiceServletProxy.getDefault().request(urlString, params, secretKey, new ServiceServletProxy.Callback<SportWeekSumRecord[]>() {
            @Override
            public void success(SportWeekSumRecord[] sportWeekSumRecords) {
                // Discards responses for a week no longer on screen. If the user taps previous
                // week twice quickly, the first reply arrives after the label has changed and is
                // ignored, which keeps older replies from overwriting newer ones. In that case the
                // progress layout is left as the newer request set it.
                if (!(startTime + "至" + endTime).equals(weekRangeText.getText().toString())) {
                    return;
                }
                onSportDataLoaded(sportWeekSumRecords);
            }
            public void onSportDataLoaded(SportWeekSumRecord[] contentJson) {
                // A null or empty response only hides the progress layout and returns, so the
                // previous week's values stay on screen.
                if (contentJson == null) {
                    progressLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                if (contentJson.length == 0) {
                    progressLayout.setVisibility(View.INVISIBLE);
                    return;

                }

                // From here on, contentJson has at least one entry.
                Log.e(TAG,"运动数据"+ JSON.toJSONString(contentJson));

                    // A null message on the first entry is treated as a normal data reply. Any
                    // non-null message switches the screen to the no-target state handled in the
                    // else branch.
                    if (contentJson[0].getMessage()==null) {
                        Log.e("test02getWeek-","getWeeklyActivityData()_"+JSON.toJSONString(contentJson));
                        try {
                            // Each entry is routed by its type id: 1 fills the first ring section,
                            // 2 the second, and every other id the third. Two entries with the
                            // same id both write to the same section, so the later one wins.
                            for (int i = 0; i < contentJson.length; i++) {
                                String targetDuration = contentJson[i].getTargetDuration();
                                String useTime = contentJson[i].getDuration();
                                String radio = contentJson[i].getPercent();
                                String radioInt = "0";
                                int typeId = contentJson[i].getActivityTypeId();
                                String typeName = contentJson[i].getActivityTypeName();
                                Log.e("test02", "_targetDuration_" + targetDuration + "_percent_" + radio + "_typeId_" + typeId +"_typeName_"+typeName+ "_sportWeekSumRecords.length_" + contentJson.length);
                                if (typeId == 1) {
                                    timeLayout.setVisibility(View.VISIBLE);
                                    oxygenLayout.setVisibility(View.VISIBLE);
                                    int radioJD = 0;
                                    // A percent such as "75%" loses its last character and parses
                                    // to 75. A null percent leaves 0. A value like "75.5" that
                                    // does not parse as an int also leaves 0, because the
                                    // exception is caught.
                                    if (radio != null) {
                                        // 去掉末尾的百分号
                                        radioInt = radio.substring(0, radio.length() - 1);
                                        try {
                                            radioJD = Integer.parseInt(radioInt);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    oxygenProgress.setProgress(radioJD);
                                    saveTargetText.setText(targetDuration + "分钟");
                                    saveUseTimeText.setText(useTime + "分钟");
                                } else if (typeId == 2) {
                                    timeLayout.setVisibility(View.VISIBLE);
                                    appLayout.setVisibility(View.VISIBLE);
                                    int radioJD = 0;
                                    if (radio != null) {
                                        radioInt = radio.substring(0, radio.length() - 1);
                                        try {
                                            radioJD = Integer.parseInt(radioInt);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    appTargetText.setText(targetDuration + "分钟");
                                    appProgress.setProgress(radioJD);
                                    appUseTimeText.setText(useTime + "分钟");
                                } else{
                                    // Any type id other than 1 or 2 lands in the third section.
                                    timeLayout.setVisibility(View.VISIBLE);
                                    specificLayout.setVisibility(View.VISIBLE);
                                    int radioJD = 0;
                                    if (radio != null) {
                                        radioInt = radio.substring(0, radio.length() - 1);
                                        try {
                                            radioJD = Integer.parseInt(radioInt);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    specificTargetText.setText(targetDuration + "分钟");
                                    specificProgress.setProgress(radioJD);
                                    specificUseTimeText.setText(useTime + "分钟");
                                }
                            }

                            //  获取当前周起始日
                            Date start = DateUtil2.getWeekStart(today);
                            // getWeekStart and getWeekEnd are applied to today, the activity's
                            // creation time. Only the start is used in the comparison below; the
                            // end is only logged.
                            Date end = DateUtil2.getWeekEnd(today);
                            String[] datestart = dateFormat.format(start).split("-");
                            Log.d(TAG, "success: 当前周前：" + start);
                            Log.d(TAG, "success: 当前周后：" + end);
                            // Turns the current week's first day into a millisecond value at
                            // midnight by rebuilding the date with slashes, so it can be compared
                            // with the requested week's start.
                            long dd = new Date(datestart[0] + "/" + datestart[1] + "/" + datestart[2] + "/ 00:00:00").getTime();
                            Log.e(TAG, "打印的时间 当前日期的第一天的毫秒值" + dd);

                            //选择的周起始日
                            String[] datestart1 = startTime.split("-");
                            // The requested start string is converted the same way. Both values
                            // use the same format and time of day, so l >= dd exactly when the
                            // requested week starts on or after the current week.
                            long l = new Date(datestart1[0] + "/" + datestart1[1] + "/" + datestart1[2] + "/ 00:00:00").getTime();
                            Log.e(TAG, "传递日期的毫秒值" + l);

                            // 当前周及以后，三项目标都为0时提示设置目标
                            if (l >= dd) {
                                // Reads the targets at indices 0, 1 and 2 and shows the prompt
                                // only if all three are the string "0". The prompt is hidden for
                                // past weeks whatever their targets are. An entry with a null
                                // target throws here, and the surrounding catch then skips the
                                // header updates below.
                                if ((contentJson[0].getTargetDuration()).equals("0")&&(contentJson[1].getTargetDuration()).equals("0")&&(contentJson[2].getTargetDuration()).equals("0")) {
                                    noTargetLayout.setVisibility(View.VISIBLE);
                                }
                                else{
                                    noTargetLayout.setVisibility(View.GONE);
                                }
                            }
                            else{
                                noTargetLayout.setVisibility(View.GONE);
                            }
                            // The headers take names and icons from positions 0, 1 and 2 of the
                            // array, not from the type ids used for the rings above.
                            oxygenTypeText.setText(contentJson[0].getActivityTypeName());
                            // Icons arrive as Base64 text, which is decoded to bytes and then to a
                            // Bitmap. A null or empty value clears the image, so an icon from an
                            // earlier week does not stay on screen.
                            if (contentJson[0].getImageData() != null && !contentJson[0].getImageData().equals("")) {
                                Bitmap bitmap = BitmapUtil.bytesToBitmap(CommonUtil.decodeBase64(contentJson[0].getImageData()));
                                oxygenImage.setImageBitmap(bitmap);
                            }
                            else {
                                oxygenImage.setImageBitmap(null);
                            }

                            appTypeText.setText(contentJson[1].getActivityTypeName());
                            if (contentJson[1].getImageData() != null && !contentJson[1].getImageData().equals("")) {
                                Bitmap bitmap = BitmapUtil.bytesToBitmap(CommonUtil.decodeBase64(contentJson[1].getImageData()));
                                appImage.setImageBitmap(bitmap);
                            }
                            else {
                                appImage.setImageBitmap(null);
                            }
                            specificTypeText.setText(contentJson[2].getActivityTypeName());
                            if (contentJson[2].getImageData() != null && !contentJson[2].getImageData().equals("")) {
                                Bitmap bitmap = BitmapUtil.bytesToBitmap(CommonUtil.decodeBase64(contentJson[2].getImageData()));
                                specificImage.setImageBitmap(bitmap);
                            }
                            else {
                                specificImage.setImageBitmap(null);
                            }
                        } catch (Exception e) {

                        }

                        // Runs after the try block even when it exits by an exception, so the
                        // spinner is hidden in that case too.
                        progressLayout.setVisibility(View.INVISIBLE);
                    }
                    else {
                        // Message case: shows the no-target prompt and the add-target button, and
                        // hides the time row and all three ring sections.
                        noTargetLayout.setVisibility(View.VISIBLE);
                        addTargetButton.setVisibility(View.VISIBLE);
                        timeLayout.setVisibility(View.GONE);
                        oxygenLayout.setVisibility(View.GONE);
                        appLayout.setVisibility(View.GONE);
                        specificLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.INVISIBLE);
                    }

            }

            @Override
            public void error(SystemException e) {
                // Server or transport failure: the error is logged and the views keep their
                // previous content.
                com.evvinix.common.Log.error(this, e);
                progressLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Requests the given week's activity data together with its list of individual records. It
     * fills the list when records exist, and clears the list and hides the summary sections when
     * the reply has no activity data.
     */
    private void loadRecordData(String startTime,String endTime) {
        progressLayout.setVisibility(View.VISIBLE);
        String patinetID = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String TokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patinetID);
        params.put("weekStart", startTime);
        params.put("weekEnd", endTime);
        Log.e("test--", "patientId_" + patinetID);
        String urlString ="module=STW&action=ActivityRec&method=getActivityDataAndRecForGivenWeek&token="+TokenId;
        // The reply is bound to a single SportWeekDateBean, not an array as in loadSportData.
        ServiceServletProxy.getDefault().request(urlString, params, secretKey, new ServiceServletProxy.Callback<SportWeekDateBean>() {
            @Override
            public void success(SportWeekDateBean o) {
                // The same stale-week check as in loadSportData, so a list reply for a week no
                // longer shown leaves the list untouched.
                if (!(startTime + "至" + endTime).equals(weekRangeText.getText().toString())) {
                    return;
                }
                onRecordDataLoaded((SportWeekDateBean) o);
            }
            public void onRecordDataLoaded(SportWeekDateBean contentJson) {
                // A null response only hides the progress layout, so the list keeps whatever it
                // showed before.
                if (contentJson == null) {
                    progressLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                Log.d(TAG, "success: 给定周的动运记录列表" + JSON.toJSONString(contentJson));
                List<SportWeekDateBean.WeeklyActivityRecListBean> recordList = contentJson.getWeeklyActivityRecList();
                SportWeekDateBean.WeeklyActivityDataBean activityData = contentJson.getWeeklyActivityData();
                // A final alias so the anonymous item-click listener can capture the list. It
                // refers to the same list the adapter reads, so each click position maps to the
                // record shown in that row.
                final List<SportWeekDateBean.WeeklyActivityRecListBean> recordLists =recordList;
                // Missing weekly activity data is handled like loadSportData's message case: the
                // list is emptied and the summary sections are hidden.
                if (activityData != null) {
                    // A new adapter is made on every reply, so nothing from the previous week's
                    // adapter carries over.
                    if (recordList != null && recordList.size() > 0) {
                        RecordAdapter adapter = new RecordAdapter(recordList);
                        recordListView.setAdapter(adapter);
                        recordListView.setDividerHeight(0);
                        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(SportRecordActivity.this, SportEditorRecordActivity.class);
                                // Copies the tapped record's fields into extras for the editor
                                // screen. The item id is turned into a string by concatenating it
                                // with an empty string, while the other values are passed with the
                                // types their getters return.
                                intent.putExtra("recIdList",recordLists.get(position).getRecId());
                                intent.putExtra("typeId",recordLists.get(position).getTypeId());
                                intent.putExtra("itemName",recordLists.get(position).getItemName());
                                intent.putExtra("activityDate",recordLists.get(position).getActivityDate());
                                intent.putExtra("duration",recordLists.get(position).getDuration());
                                intent.putExtra("itemId",recordLists.get(position).getItemId()+"");
                                startActivity(intent);
                            }
                        });
                    }
                    else {
                        // An empty or null record list clears the list view by removing its
                        // adapter.
                        if (recordList != null) {
                            recordList.clear();
                        }
                        recordListView.setAdapter(null);
                    }
                    progressLayout.setVisibility(View.INVISIBLE);
                }
                else{
                    // Unlike the message case in loadSportData, this branch does not make
                    // noTargetLayout visible; it only shows the add-target button.
                    recordListView.setAdapter(null);
                    addTargetButton.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.GONE);
                    oxygenLayout.setVisibility(View.GONE);
                    appLayout.setVisibility(View.GONE);
                    specificLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void error(SystemException e) {
                // The record request's error logs and hides the progress layout, like the summary
                // request does on failure.
                com.evvinix.common.Log.error(this, e);
                progressLayout.setVisibility(View.INVISIBLE);
            }
        });
    }
@Override
    protected void onDestroy() {
        // The popup exists only if the menu was opened at least once.
        if(popupWindow!=null)
        {
            popupWindow.dismiss();
        }
        // getPreviousWeek and getNextWeek receive no reference date, so the week they step from
        // lives inside DateUtil2. reset is called here, when this screen is destroyed.
        DateUtil2.reset();
        super.onDestroy();
    }
    /**
     * Shows and loads the current week once, then wires the arrows. Each arrow tap asks DateUtil2
     * for the adjacent week, updates the label first and then starts both requests. The label must
     * be set before the requests, because their callbacks compare against it.
     */
    private void initWeekNavigation() {
            // Index 0 is the week's start date and index 1 its end date, both formatted with
            // dateFormat.
            ArrayList<String>  dateList  =DateUtil2.getCurrentWeek(dateFormat);
            // The label holds start, the 至 separator, then end. This exact text is what the
            // response callbacks rebuild and compare.
            weekRangeText.setText(dateList.get(0) + "至" + dateList.get(1));
            loadSportData(dateList.get(0),dateList.get(1));
            loadRecordData(dateList.get(0),dateList.get(1));
        // 前一周
       previousWeekButton.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            //  获取前一周起止日
            ArrayList dateList  = DateUtil2.getPreviousWeek(dateFormat);
            // The list is raw here, so each entry is cast to String before use.
            weekRangeText.setText((String)dateList.get(0)+"至"+(String)dateList.get(1));
            // 数据请求
            Log.d(TAG, "onClick: 日期" + weekRangeText.getText());
            loadSportData((String)dateList.get(0),(String)dateList.get(1));
            loadRecordData((String)dateList.get(0),(String)dateList.get(1));
        }
        });

        // 后一周
        nextWeekButton.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            //  获取后一周起止日
            ArrayList dateList  = DateUtil2.getNextWeek(dateFormat);
            Log.d(TAG, "onClick:滚到的周的最后一天： " + dateList.get(1));
            // The label is updated before the requests start, for the same reason as in the
            // previous-week handler.
            weekRangeText.setText((String)dateList.get(0)+"至"+(String)dateList.get(1));
            // 数据请求
            Log.d(TAG, "onClick: 日期" + weekRangeText.getText());
            loadSportData((String)dateList.get(0),(String)dateList.get(1));
            loadRecordData((String)dateList.get(0),(String)dateList.get(1));
        }
        });
    }

    /**
     * Adapts the given week's record list to list rows: the icon decoded from Base64, the item
     * name, minutes and the activity date. It keeps a reference to the list it is given.
     */
    public class RecordAdapter extends BaseAdapter {
        private List<SportWeekDateBean.WeeklyActivityRecListBean> records;

        public RecordAdapter(List<SportWeekDateBean.WeeklyActivityRecListBean> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            // The row count follows the list's current size, so clearing that list afterwards
            // empties the adapter too.
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; no record id is used here.
            return position;
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, and a new row gets a fresh
            // holder. The views are still looked up on every call and then assigned to the holder.
            if (convertView == null) {
                convertView = View.inflate(SportRecordActivity.this, R.layout.item_record_listview, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_sport);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.dataText = (TextView) convertView.findViewById(R.id.tv_data);
            String sportType = records.get(postion).getItemName();
            // Same rule as the ring icons: a null or empty image string clears the icon, so a
            // recycled row does not keep another record's picture.
            if (records.get(postion).getImageData() != null && !records.get(postion).getImageData().equals("")) {
                Bitmap bitmap = BitmapUtil.bytesToBitmap(CommonUtil.decodeBase64(records.get(postion).getImageData()));
                holder.icon.setImageBitmap(bitmap);
            }
            else{
                holder.icon.setImageBitmap(null);
            }
            holder.nameText.setText(records.get(postion).getItemName());
            Log.e("test--", records.get(postion).getDuration());
            String useTime = records.get(postion).getDuration();
            // The duration is shown as returned by the server, followed by the minutes suffix.
            holder.timeText.setText(useTime + "分钟");
            holder.dataText.setText(records.get(postion).getActivityDate());
            return convertView;
        }

        /**
         * Holds a row's four views and is stored as the row view's tag.
         */
        class ViewHolder {
            ImageView icon;
            TextView nameText;
            TextView timeText;
            TextView dataText;
        }
    }

    /**
     * Does nothing beyond the superclass; reloading on return is done in onRestart instead.
     */
    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Runs when the user returns from any screen opened here, but not on the first start. It
     * resets the label to the current week and reloads both parts, even if another week was shown
     * before leaving.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Uses the same current-week call as initWeekNavigation, so the label format and the
        // callbacks' stale-week check stay consistent.
        ArrayList<String>  dateList = DateUtil2.getCurrentWeek(dateFormat);
        weekRangeText.setText(dateList.get(0)+"至"+dateList.get(1));
         loadSportData(dateList.get(0),dateList.get(1));
         loadRecordData(dateList.get(0),dateList.get(1));
    }
}
