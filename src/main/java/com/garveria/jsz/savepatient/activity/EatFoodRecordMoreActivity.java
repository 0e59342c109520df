/*
 * Shows one patient's diet records for a single day, grouped by meal, next to each nutrient's
 * intake against its suggested daily value, and lets the user step back and forward through days.
 * On start it requests the patient's profile and then the day's diet data. Both requests go
 * through ServiceServletProxy with the token, secret key and patient id read from
 * PreferenceHelper. The diet response fills foodRecList and suggestionList, and the records are
 * split into four meal lists. FoodRecordAdapter flattens those into one list with a header before
 * each meal, while EvaluateAdapter renders the suggestion rows. The date label doubles as state:
 * "今日" stands for today, and any other text is sent as the requested date, so the arrows, meal
 * shortcuts and loader all read it.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.EatFoodRecordData;
import com.garveria.jsz.savepatient.entity.Patient;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.DensityUtil2;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps the screen state in fields that the click listeners, both network callbacks and both inner
 * adapters read and write directly.
 */
public class EatFoodRecordMoreActivity extends AppCompatActivity {
    private ImageView backButton;
    private ImageView previousDayButton;
    private TextView dateText;
    private ImageView nextDayButton;
    /**
     * Meal shortcut areas; each opens the meal history screen for breakfast, lunch, dinner or
     * extra meals, passing eatTime codes 1, 2, 3 and 9.
     */
    private LinearLayout morningLayout,afternoonLayout,eveningLayout,extraLayout;
    private ImageView moreButton;
    private ListView evaluateListView, recordListView;


    private EvaluateAdapter evaluateAdapter;
    private FoodRecordAdapter recordAdapter;
/**
 * Anchor below which the menu popup is dropped.
 */
private RelativeLayout rootLayout;
    private PopupWindow popupWindow;

    private TextView measureHistoryText;
    /**
     * year, month and day track the displayed day so each arrow click moves on from it; month is
     * zero-based, as in Calendar.
     */
    private int year,month,day,weekday;
    /**
     * Shown only when the patient's parsed age is 18 or over, as decided in loadPatientInfo.
     */
    private RelativeLayout childSectionLayout;
    private FrameLayout progressLayout;
    private LinearLayout contentLayout;
    private TextView nameText;
    /**
     * These two blocks are switched by the response's haveFoodSetting flag.
     */
    private LinearLayout noSettingLayout;
    private LinearLayout haveSettingLayout;
/**
 * Lists taken from the last diet response; null until one arrives, and emptied in place by
 * clearLists and onRestart.
 */
private List<EatFoodRecordData.FoodRecListBean> foodRecList;
private List<EatFoodRecordData.FoodSuggestionAndIntakeBean> suggestionList;
private Patient patient;
    /**
     * Date last resolved from the label in yyyy-MM-dd form; the diet callback compares against it
     * to drop responses for a date that is no longer current.
     */
    private String eatDate;
private static final String TAG=EatFoodRecordMoreActivity.class.getSimpleName();
       private  int age;
    /**
     * Per-meal slices of foodRecList, rebuilt on every response; their sizes define the row layout
     * of FoodRecordAdapter and the position arithmetic in the record click listener.
     */
    private List<EatFoodRecordData.FoodRecListBean> breakfastList=new ArrayList<>();
    private List<EatFoodRecordData.FoodRecListBean> lunchList=new ArrayList<>();


    private List<EatFoodRecordData.FoodRecListBean> dinnerList=new ArrayList<>();
    private List<EatFoodRecordData.FoodRecListBean> snackList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eat_food_record_more);
        initViews();
        // Content stays hidden behind the progress view until a diet response, or an error from
        // either request, makes it visible.
        progressLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        // The diet request is started from the patient callback, not here, so the two requests run
        // one after the other.
        loadPatientInfo();

    }

    private void initViews() {
        childSectionLayout = (RelativeLayout) findViewById(R.id.tianxieInfo_RL);
        backButton = (ImageView) findViewById(R.id.iv_top_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        previousDayButton = (ImageView) findViewById(R.id.eat_food_record_left);
        dateText = (TextView) findViewById(R.id.eat_food_record_time);
        nextDayButton = (ImageView) findViewById(R.id.eat_food_record_right);
        progressLayout = (FrameLayout) findViewById(R.id.ll_progress);
        contentLayout = (LinearLayout) findViewById(R.id.ll_All);

        evaluateListView = (ListView) findViewById(R.id.eatfood_record_evalute);
        rootLayout=(RelativeLayout)findViewById(R.id.rl);
         evaluateAdapter = new EvaluateAdapter();
        //对于当天，隐藏右箭头
        dateText.setText("今日");
        nextDayButton.setVisibility(View.INVISIBLE);
        //头部姓名栏点击事件
         nameText = (TextView) findViewById(R.id.tvname);
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EatFoodRecordMoreActivity.this,FoodEvaluateActivity.class);
                startActivity(intent);
            }
        });
         noSettingLayout = (LinearLayout) findViewById(R.id.nonum);
         haveSettingLayout = (LinearLayout) findViewById(R.id.havenum);
        morningLayout = (LinearLayout) findViewById(R.id.eat_food_record_mo);
        afternoonLayout=(LinearLayout)findViewById(R.id.eat_food_record_af);
        eveningLayout=(LinearLayout)findViewById(R.id.eat_food_record_ni);
        extraLayout=(LinearLayout)findViewById(R.id.eat_food_record_more_now);

        // The date sent depends on the label: "今日" is replaced by getTodayDate(), and any other
        // label is already a yyyy-MM-dd string and passes through unchanged. The meal name and
        // eatTime code 1 tell EatFoodHistory which meal to show.
        morningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EatFoodRecordMoreActivity.this,EatFoodHistory.class);
                intent.putExtra("eatfoodTiime","早餐");
                intent.putExtra("eatTime","1");
                if ("今日".equals(dateText.getText().toString().trim())){
                    eatDate = getTodayDate();
                }else{
                    eatDate = dateText.getText().toString().trim();
                }

                intent.putExtra("eatDate",eatDate);
                startActivity(intent);

            }
        });

        // Same as breakfast but with code 2; lunch, dinner and extra meals differ only in label
        // and code, and extra meals use 9 rather than 4.
        afternoonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EatFoodRecordMoreActivity.this,EatFoodHistory.class);
                intent.putExtra("eatfoodTiime","午餐");
                if ("今日".equals(dateText.getText().toString().trim())){
                    eatDate = getTodayDate();
                }else{
                    eatDate = dateText.getText().toString().trim();
                }
                intent.putExtra("eatDate",eatDate);
                intent.putExtra("eatTime","2");
                startActivity(intent);
            }
        });

        eveningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EatFoodRecordMoreActivity.this,EatFoodHistory.class);
                intent.putExtra("eatfoodTiime","晚餐");
                intent.putExtra("eatTime","3");
                if ("今日".equals(dateText.getText().toString().trim())){
                    eatDate = getTodayDate();
                }else{
                    eatDate = dateText.getText().toString().trim();
                }
                intent.putExtra("eatDate",eatDate);
                startActivity(intent);
            }
        });

        extraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EatFoodRecordMoreActivity.this,EatFoodHistory.class);
                intent.putExtra("eatfoodTiime","加餐");
                if ("今日".equals(dateText.getText().toString().trim())){
                    eatDate = getTodayDate();
                }else{
                    eatDate = dateText.getText().toString().trim();
                }
                intent.putExtra("eatDate",eatDate);
                intent.putExtra("eatTime","9");
                startActivity(intent);
            }
        });

        moreButton = (ImageView) findViewById(R.id.eat_food_record_more_more);
        recordListView = (ListView) findViewById(R.id.eat_food_record_lv);
        recordAdapter = new FoodRecordAdapter();
        // Positions follow FoodRecordAdapter's flattened layout: a header and then that meal's
        // rows, for breakfast, lunch, dinner and extra meals in turn. With B, L and D breakfast,
        // lunch and dinner rows, the headers sit at 0, B+1, B+L+2 and B+L+D+3, and tapping a
        // header does nothing. Example with B=2, L=1, D=0 and one extra row: 0 header, 1-2
        // breakfast, 3 header, 4 lunch index 0, 5 dinner header, 6 extra header, 7 extra index 0.
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(position==0){

                }else if(position<=breakfastList.size()){
                    Intent intent=new Intent(EatFoodRecordMoreActivity.this,DeleteFoodHistoryRecordActivity.class);
                    intent.putExtra("unit",breakfastList.get(position-1).getFoodUnit());
                    intent.putExtra("foodRecId",breakfastList.get(position-1).getFoodRecId());
                    intent.putExtra("foodId",breakfastList.get(position-1).getFoodId());
                    intent.putExtra("foodName",breakfastList.get(position-1).getFoodName());
                    intent.putExtra("applicableLevel",breakfastList.get(position-1).getApplicableLevel());
                    intent.putExtra("eatQuantity",breakfastList.get(position-1).getEatQuantity());
                    startActivity(intent);
                }else if(position==breakfastList.size()+1){

                }else if (position<=breakfastList.size()+1+lunchList.size()){
                    Intent intent=new Intent(EatFoodRecordMoreActivity.this,DeleteFoodHistoryRecordActivity.class);
                    intent.putExtra("foodRecId",lunchList.get(position-1-breakfastList.size()-1).getFoodRecId());
                    intent.putExtra("foodId",lunchList.get(position-1-breakfastList.size()-1).getFoodId());
                    intent.putExtra("unit",lunchList.get(position-1-breakfastList.size()-1).getFoodUnit());
                    intent.putExtra("foodName",lunchList.get(position-1-breakfastList.size()-1).getFoodName());
                    intent.putExtra("eatQuantity",lunchList.get(position-1-breakfastList.size()-1).getEatQuantity());
                    intent.putExtra("applicableLevel",lunchList.get(position-1-breakfastList.size()-1).getApplicableLevel());
                    startActivity(intent);
                }else if(position==breakfastList.size()+1+lunchList.size()+1){

                }else if (position<=breakfastList.size()+lunchList.size()+dinnerList.size()+2){
                    Intent intent=new Intent(EatFoodRecordMoreActivity.this,DeleteFoodHistoryRecordActivity.class);
                    intent.putExtra("foodRecId",dinnerList.get(position-1-breakfastList.size()-lunchList.size()-1-1).getFoodRecId());
                    intent.putExtra("foodId",dinnerList.get(position-1-breakfastList.size()-lunchList.size()-1-1).getFoodId());
                    intent.putExtra("unit",dinnerList.get(position-1-breakfastList.size()-lunchList.size()-1-1).getFoodUnit());
                    intent.putExtra("foodName",dinnerList.get(position-1-breakfastList.size()-lunchList.size()-1-1).getFoodName());
                    intent.putExtra("eatQuantity",dinnerList.get(position-1-breakfastList.size()-lunchList.size()-1-1).getEatQuantity());
                    intent.putExtra("applicableLevel",dinnerList.get(position-1-breakfastList.size()-lunchList.size()-1-1).getApplicableLevel());
                    startActivity(intent);
                }else if(position==breakfastList.size()+3+lunchList.size()+dinnerList.size()){

                }else if (position<=breakfastList.size()+3+lunchList.size()+dinnerList.size()+1+snackList.size()){
                    Intent intent=new Intent(EatFoodRecordMoreActivity.this,DeleteFoodHistoryRecordActivity.class);
                    intent.putExtra("foodRecId",snackList.get(position-1-breakfastList.size()-lunchList.size()-dinnerList.size()-3).getFoodRecId());
                    intent.putExtra("foodId",snackList.get(position-1-breakfastList.size()-lunchList.size()-dinnerList.size()-3).getFoodId());
                    intent.putExtra("unit",snackList.get(position-1-breakfastList.size()-lunchList.size()-dinnerList.size()-3).getFoodUnit());
                    intent.putExtra("foodName",snackList.get(position-1-breakfastList.size()-lunchList.size()-dinnerList.size()-3).getFoodName());
                    intent.putExtra("eatQuantity",snackList.get(position-1-breakfastList.size()-lunchList.size()-dinnerList.size()-3).getEatQuantity());
                    intent.putExtra("applicableLevel",snackList.get(position-1-breakfastList.size()-lunchList.size()-dinnerList.size()-3).getApplicableLevel());
                    startActivity(intent);
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopup();
            }
        });


        // Binds the arrow listeners and captures today as their starting day; it must run after
        // the arrow and label views are found above.
        setupDateButtons();
    }

    /**
     * 点击标题右侧三个点所显示的菜单
     */
    private void showMenuPopup() {
        // The window and its menu view are built only on the first tap and then reused; the size
        // is fixed at 140 by 88 dp.
        if (popupWindow == null) {
            View popupView = createMenuView();

            int width = DensityUtil2.dp2px(this, 140.0F);
            int height = DensityUtil2.dp2px(this, 88.0F);
            popupWindow = new PopupWindow(popupView, width, height, true);
            //必须设置颜色，否则窗口不会消失
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }


        // The offset places the window's right edge 16 dp short of the display's right edge,
        // measured from rootLayout's left. If dp2px returns 48 and 420 on a 1080-pixel-wide
        // display, xoff is 1080-48-420 = 612.
        int xoff = getWindowManager().getDefaultDisplay().getWidth() - DensityUtil2.dp2px(this, 16.0F) - DensityUtil2.dp2px(this, 140.0F);
        popupWindow.showAsDropDown(rootLayout,xoff, 0);
    }

    /**
     * 装载菜单的窗口视图
     */
    private View createMenuView() {
        View view = View.inflate(this, R.layout.popupwindow_caidan, null);
        TextView measureSetting = (TextView) view.findViewById(R.id.tv_measure_setting);
        measureHistoryText = (TextView) view.findViewById(R.id.tv_measure_history);
        ImageView measureImg = (ImageView) view.findViewById(R.id.tv_measure_setting_iv);
        ImageView settingImg = (ImageView) view.findViewById(R.id.tv_measure_history_iv);
        measureImg.setImageResource(R.drawable.icon_yinshijilu_chakan);
        settingImg.setImageResource(R.drawable.icon_yinshijilu_set);
        // The layout's view with id tv_measure_setting is labelled 饮食查看 and opens
        // EatFoodWebActivity, while tv_measure_history is labelled 饮食设置 and opens
        // FoodSettingActivity.
        measureSetting.setText("饮食查看");
        measureHistoryText.setText("饮食设置");

        measureHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EatFoodRecordMoreActivity.this, FoodSettingActivity.class);
                startActivity(intent);
                // The listener reads the popupWindow field at click time; by then showMenuPopup
                // has assigned it, because the menu only appears after the window is built.
                popupWindow.dismiss();
            }
        });

        measureSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EatFoodRecordMoreActivity.this, EatFoodWebActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });



        return view;
    }

    private void setupDateButtons() {
        // One Calendar, captured by both listeners, carries the displayed day between clicks; it
        // starts at the current time.
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);month = calendar.get(Calendar.MONTH);day = calendar.get(Calendar.DAY_OF_MONTH);weekday = calendar.get(Calendar.DAY_OF_WEEK);
        previousDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextDayButton.setVisibility(View.VISIBLE);
                // Setting DAY_OF_MONTH to day-1 relies on Calendar's lenient roll-over: day 1 of
                // month index 2 becomes day 0, which resolves to the last day of month index 1.
                // The normalised year, month and day are then read back into the fields.
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH,day-1);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                // Zero-pads month and day into yyyy-MM-dd. A month index below 9 is a one-digit
                // month, so month index 0 with day 5 gives year-01-05, the same shape getTodayDate
                // produces.
                if (month < 9) {
                    if (day < 10) {
                        dateText.setText("" + year + "-0" + (month + 1) + "-0" + day);
                    } else {
                        dateText.setText("" + year + "-0" + (month + 1) + "-" + day);
                    }
                } else {
                    if (day < 10) {
                        dateText.setText("" + year + "-" + (month + 1) + "-0" + day);
                    } else {
                        dateText.setText("" + year + "-" + (month + 1) + "-" + day);
                    }
                }
                // The lists are emptied before reloading, so the previous day's rows are not shown
                // while the new day loads.
                clearLists();
                loadDietInfo();
            }
        });

        nextDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From "今日" there is no later day to show, so the arrow is hidden and nothing is
                // reloaded.
                if("今日".equals(dateText.getText().toString())){
                    nextDayButton.setVisibility(View.INVISIBLE);
                    return;
                }
                // If the end of the labelled day is at or after now, the label is today or later,
                // so it snaps to "今日" and reloads without moving the calendar.
                if (DateUtil.parseDate( dateText.getText().toString()+ " 23:59:59") >= System.currentTimeMillis()) {
                    dateText.setText("今日");
                    nextDayButton.setVisibility(View.INVISIBLE);
                    clearLists();
                    loadDietInfo();
                    return;
                } else {
                    // Otherwise the day moves forward one, with the same lenient roll-over as the
                    // back arrow, so the last day of a month becomes day 1 of the next.
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH,day+1);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    // Both instants are formatted by DateUtil.formatDate and compared as strings,
                    // so landing on today shows "今日" and hides the arrow instead of showing a
                    // dated label.
                    String temDate = DateUtil.formatDate(Long.valueOf(calendar.getTimeInMillis()));
                    String nowDate = DateUtil.formatDate(Long.valueOf(System.currentTimeMillis()));
                    if (temDate.equals(nowDate)) {
                        dateText.setText("今日");
                        nextDayButton.setVisibility(View.INVISIBLE);
                    } else {
                        nextDayButton.setVisibility(View.VISIBLE);
                        if (month < 9) {
                            if (day < 10) {
                                dateText.setText("" + year + "-0" + (month + 1) + "-0" + day);
                            } else {
                                dateText.setText("" + year + "-0" + (month + 1) + "-" + day);
                            }
                        } else {
                            if (day < 10) {
                                dateText.setText("" + year + "-" + (month + 1) + "-0" + day);
                            } else {
                                dateText.setText("" + year + "-" + (month + 1) + "-" + day);
                            }
                        }
                    }
                }
                // As with the back arrow, rows are emptied before the new day is requested.
                clearLists();
                loadDietInfo();
            }
        });
    }

    /**
     * Sends the patient id and the resolved date with the token and secret key from preferences;
     * the progress view stays up until the response handler hides it.
     */
    public void loadDietInfo() {
        progressLayout.setVisibility(View.VISIBLE);
        String patientId =  PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String logUrl = "module=STW&action=FoodRec&method=getPatientDietInfoForGivenDate&token="
                + PreferenceHelper.getInstance(this).getString(Constants.TokenId,null);
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        if ("今日".equals(dateText.getText().toString().trim())){
           eatDate = getTodayDate();
        }else{
            eatDate = dateText.getText().toString().trim();
        }
        params.put("givenDate",eatDate);
        // Captured so the callback can tell whether the resolved date has changed since this
        // request was sent.
        final String requestedDate = eatDate;
        Log.e(TAG, patientId+"----------");
        ServiceServletProxy.getDefault().request(logUrl, params, secretKey, new ServiceServletProxy.Callback<EatFoodRecordData>() {
            @Override
            public void success(EatFoodRecordData result) {
               onDietInfoLoaded((EatFoodRecordData) result);
            }

            public void onDietInfoLoaded(EatFoodRecordData data) {
                // A reply for a date other than the latest resolved one is ignored, so a slow
                // reply for an earlier day cannot overwrite a newer day's rows; the newer request
                // then handles the progress view.
                if (!requestedDate.equals(eatDate)) {
                    return;
                }

                // A null result only hides the progress view and leaves content visibility
                // unchanged, so after onCreate or onRestart the content stays hidden.
                if(data==null){
                    progressLayout.setVisibility(View.INVISIBLE);
                    return;
                }else{
                    progressLayout.setVisibility(View.INVISIBLE);
                    Log.e(TAG, "获取全部数据成功" + JSON.toJSONString(data));
                    Log.e(TAG, "获取全部数据成功" + data.getHaveFoodSetting());
                    // EvaluateAdapter reads suggestionList directly, while FoodRecordAdapter reads
                    // the meal lists built from foodRecList below.
                    foodRecList=data.getFoodRecList();
                    suggestionList=data.getFoodSuggestionAndIntake();
                // Records are appended here, so the meal lists are emptied first. Otherwise the
                // rows of an earlier load would stay and repeat.
                breakfastList.clear();
                lunchList.clear();
                dinnerList.clear();
                snackList.clear();
                // Records are sorted by eatTime code: 1 breakfast, 2 lunch, 3 dinner, and any
                // other value, including 9 or null, goes to extra meals; response order is kept
                // within each meal.
                if (foodRecList!=null && foodRecList.size()>0){
                    for (int i=0;i<foodRecList.size();i++){
                        if ("1".equals(foodRecList.get(i).getEatTime())){
                                 breakfastList.add(foodRecList.get(i));
                        }else if("2".equals(foodRecList.get(i).getEatTime())){
                                lunchList.add(foodRecList.get(i));
                        }else if("3".equals(foodRecList.get(i).getEatTime())){
                               dinnerList.add(foodRecList.get(i));
                        }else{
                               snackList.add(foodRecList.get(i));
                        }
                    }
                }


                    // A haveFoodSetting of "1" shows only the settings block, any other non-null
                    // value shows both blocks, and null leaves both as they were.
                    if (data.getHaveFoodSetting()!=null){
                        if ("1".equals(data.getHaveFoodSetting())){
                            noSettingLayout.setVisibility(View.GONE);
                            haveSettingLayout.setVisibility(View.VISIBLE);
                        }else{
                            haveSettingLayout.setVisibility(View.VISIBLE);
                            noSettingLayout.setVisibility(View.VISIBLE);
                            Log.e(TAG, suggestionList.size()+"----------------");
                        }
                    }

                    // The adapters are attached here, after suggestionList is assigned, because
                    // EvaluateAdapter.getCount reads that list's size.
                    evaluateListView.setAdapter(evaluateAdapter);
                    evaluateAdapter.notifyDataSetChanged();
                    recordListView.setAdapter(recordAdapter);
                    recordAdapter.notifyDataSetChanged();
                    progressLayout.setVisibility(View.INVISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void error(SystemException ex) {
                // On failure the content is shown with whatever rows it already had, and the
                // exception goes to the library's logger.
                progressLayout.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * Caches the four text views of one food row so getView can refill a recycled row without
     * looking them up again.
     */
    private class RecordHolder {
        private TextView nameText;
        private TextView compositionText;
        private TextView quantityText;
        private TextView unitText;
    }

    /**
     * Flattens the four meal lists into one list in which each meal contributes a header followed
     * by its records, so the count is the four sizes plus four; for example, 2, 1, 0 and 1 records
     * give 8 rows.
     */
    class FoodRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return breakfastList.size()+1+1+lunchList.size()+1+dinnerList.size()+1+snackList.size();
        }

        @Override
        public Object getItem(int position) {
            // The click listener indexes the meal lists by position directly, so nothing is read
            // through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordHolder holder;
            // Headers are built as bare TextView objects, which are not ViewGroups. A recycled
            // header therefore takes the inflate path instead of being cast to a RecordHolder it
            // never carried.
            if (convertView == null || !(convertView instanceof ViewGroup)) {
                convertView = View.inflate(EatFoodRecordMoreActivity.this, R.layout.item_eatfooodhistory, null);
                holder = new RecordHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.item_food_name);
                holder.compositionText = (TextView) convertView.findViewById(R.id.foodCompositionInfo);
                holder.quantityText = (TextView) convertView.findViewById(R.id.eatQuantity);
                holder.unitText = (TextView) convertView.findViewById(R.id.foodUnit);
                convertView.setTag(holder);
            } else {
                holder = (RecordHolder) convertView.getTag();
            }
            // A header position replaces convertView with a new TextView. A meal with rows gets a
            // centred 18 sp black title with dpToPx(10) vertical padding, and an empty meal gets a
            // 1-pixel GONE view so it takes no space.
            if (position == 0) {
                TextView textView=new TextView(getApplicationContext());
                convertView=textView;
                if (breakfastList.size()>0){
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(18);
                    textView.setPadding(0,SerachRecordActivity.dpToPx(EatFoodRecordMoreActivity.this,10.0F),0,SerachRecordActivity.dpToPx(EatFoodRecordMoreActivity.this,10.0F));
                    textView.setText("早餐");
                    textView.setTextColor(Color.rgb(0,0,0));
                }else{
                    textView.setHeight(1);
                    textView.setVisibility(View.GONE);
                    textView.setTextColor(Color.rgb(255,255,255));

                }
            } else if (position <= breakfastList.size()) {
                String name = breakfastList.get(position - 1).getFoodName();
                String composition = breakfastList.get(position - 1).getFoodCompositionInfo();
                String quantity = breakfastList.get(position - 1).getEatQuantity();
                String unitInfo = breakfastList.get(position - 1).getFoodUnit();
                // A null field skips setText, so a recycled row keeps whatever text it last showed
                // for that field.
                if (quantity != null) {
                    holder.quantityText.setText(quantity);
                }
                if (name != null) {
                    holder.nameText.setText(name);
                }
                if (composition != null) {
                    holder.compositionText.setText(composition);
                }
                if (unitInfo != null) {
                    holder.unitText.setText(unitInfo);
                }
            }else if (position==breakfastList.size()+1) {
                TextView textView=new TextView(getApplicationContext());
                convertView=textView;
                if (lunchList.size()>0){
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.rgb(0,0,0));
                    textView.setTextSize(18);
                    textView.setPadding(0,SerachRecordActivity.dpToPx(EatFoodRecordMoreActivity.this,10.0F),0,SerachRecordActivity.dpToPx(EatFoodRecordMoreActivity.this,10.0F));
                    textView.setText("午餐");
                }else{
                    textView.setHeight(1);
                    textView.setVisibility(View.GONE);
                    textView.setTextColor(Color.rgb(255,255,255));
                }
            }else if(position<=breakfastList.size()+1+lunchList.size()){
                String name = lunchList.get(position - 1-breakfastList.size()-1).getFoodName();
                String composition = lunchList.get(position - 1-breakfastList.size()-1).getFoodCompositionInfo();
                String quantity = lunchList.get(position - 1-breakfastList.size()-1).getEatQuantity();
                String unitInfo = lunchList.get(position - 1-breakfastList.size()-1).getFoodUnit();
                if (quantity != null) {
                    holder.quantityText.setText(quantity);
                }
                if (name != null) {
                    holder.nameText.setText(name);
                }
                if (composition != null) {
                    holder.compositionText.setText(composition);
                }
                if (unitInfo != null) {
                    holder.unitText.setText(unitInfo);
                }
            }else if(position==breakfastList.size()+1+lunchList.size()+1){
                TextView textView=new TextView(getApplicationContext());
                convertView=textView;
                if (dinnerList.size()>0){
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.rgb(0,0,0));
                    textView.setTextSize(18);
                    textView.setPadding(0,SerachRecordActivity.dpToPx(EatFoodRecordMoreActivity.this,10.0F),0,SerachRecordActivity.dpToPx(EatFoodRecordMoreActivity.this,10.0F));
                    textView.setText("晚餐");
                }else{
                    textView.setHeight(1);
                    textView.setVisibility(View.GONE);
                    textView.setTextColor(Color.rgb(255,255,255));
                }
            }else if(position<=breakfastList.size()+lunchList.size()+dinnerList.size()+2){
                String name = dinnerList.get(position-1-breakfastList.size()-lunchList.size()-1-1).getFoodName();
                String composition = dinnerList.get(position-1-breakfastList.size()-lunchList.size()-1-1).getFoodCompositionInfo();
                String quantity = dinnerList.get(position-1-breakfastList.size()-lunchList.size()-1-1).getEatQuantity();
                String unitInfo = dinnerList.get(position-1-breakfastList.size()-lunchList.size()-1-1).getFoodUnit();
                if (quantity != null) {
                    holder.quantityText.setText(quantity);
                }
                if (name != null) {
                    holder.nameText.setText(name);
                }
                if (composition != null) {
                    holder.compositionText.setText(composition);
                }
                if (unitInfo != null) {
                    holder.unitText.setText(unitInfo);
                }
            }else  if(position==breakfastList.size()+3+lunchList.size()+dinnerList.size()){
                TextView textView=new TextView(getApplicationContext());
                convertView=textView;
                if (snackList.size()>0){
                    textView.setPadding(0,SerachRecordActivity.dpToPx(EatFoodRecordMoreActivity.this,10.0F),0,SerachRecordActivity.dpToPx(EatFoodRecordMoreActivity.this,10.0F));
                    textView.setText("加餐");
                    textView.setTextSize(18);
                    textView.setTextColor(Color.rgb(0,0,0));
                    textView.setGravity(Gravity.CENTER);
                }else{
                    textView.setHeight(1);
                    textView.setVisibility(View.GONE);
                    textView.setTextColor(Color.rgb(255,255,255));
                }
            }else  if(position<=breakfastList.size()+3+lunchList.size()+dinnerList.size()+1+snackList.size()){
                String name = snackList.get(position -1-breakfastList.size()-lunchList.size()-dinnerList.size()-3).getFoodName();
                String composition = snackList.get(position -1-breakfastList.size()-lunchList.size()-dinnerList.size()-3).getFoodCompositionInfo();
                String quantity = snackList.get(position -1-breakfastList.size()-lunchList.size()-dinnerList.size()-3).getEatQuantity();
                String unitInfo = snackList.get(position -1-breakfastList.size()-lunchList.size()-dinnerList.size()-3).getFoodUnit();
                if (quantity != null) {
                    holder.quantityText.setText(quantity);
                }
                if (name != null) {
                    holder.nameText.setText(name);
                }
                if (composition != null) {
                    holder.compositionText.setText(composition);
                }
                if (unitInfo != null) {
                    holder.unitText.setText(unitInfo);
                }
            }
            return convertView;
        }
    }



    /**
     * Lists each nutrient's intake against its suggested daily value, tinting the intake to show
     * whether it goes over. Its count is suggestionList's size, so it must not be asked for rows
     * before a response has set that list.
     */
    class EvaluateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return suggestionList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EvaluateHolder holder;
            if (convertView == null) {
                convertView = View.inflate(EatFoodRecordMoreActivity.this, R.layout.item_evaluate_more, null);
                holder = new EvaluateHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.item_evaluate_name);
                holder.centerText = (TextView) convertView.findViewById(R.id.item_evaluate_center);
                holder.unitText=(TextView)convertView.findViewById(R.id.item_evaluate_unit);
                holder.intakeText=(TextView)convertView.findViewById(R.id.item_intake);
                // The intake view's original colours are saved when a row is first inflated, so a
                // recycled row can be reset after an earlier row tinted it.
                holder.defaultIntakeColor = holder.intakeText.getTextColors();

                convertView.setTag(holder);
            } else {
                holder = (EvaluateHolder) convertView.getTag();
            }
            try {
                // Salt has a range suggestion "low-high" split on '-', and only the upper limit
                // decides the colour. An intake range is judged by its upper end: against
                // suggestion "3-6", intake "4-7" gets #e10b0b because 7 > 6, while intake "5" gets
                // #61c02c.
                if ("盐".equals(suggestionList.get(position).getFoodCompositionName())){
                    String[] split = suggestionList.get(position).getSuggestionValue().split("[-]");
                    String substring1 = split[0];
                    String substring2 = split[1];

                    double lowerLimit = Double.parseDouble(substring1);
                    double upperLimit = Double.parseDouble(substring2);
                    String intake=suggestionList.get(position).getIntake();
                    if (intake.contains("-")){
                        String[] split2 = intake.split("[-]");
                        String substring3 = split2[0];
                        String substring4 = split2[1];
                        double v1 = Double.parseDouble(substring3);
                        double v2 = Double.parseDouble(substring4);
                        if(v2>upperLimit){
                            holder.intakeText.setTextColor(Color.parseColor("#e10b0b"));
                        }else{
                            holder.intakeText.setTextColor(Color.parseColor("#61c02c"));
                        }
                    }else{
                        // A single intake value is compared straight with the upper limit, and a
                        // value equal to it counts as within it.
                        double    intakeValue = Double.parseDouble(suggestionList.get(position).getIntake());
                        if (intakeValue>upperLimit){
                            holder.intakeText.setTextColor(Color.parseColor("#e10b0b"));
                        }else{
                            holder.intakeText.setTextColor(Color.parseColor("#61c02c"));
                        }
                    }
                } else {
                    // Other nutrients compare two plain numbers. Any failure here, such as a null
                    // or non-numeric value, restores the row's default colour.
                    try {
                        double suggestion = Double.parseDouble(suggestionList.get(position).getSuggestionValue());
                        double intake = Double.parseDouble(suggestionList.get(position).getIntake());
                        // Equal values count as within the suggestion, so intake 2000 against
                        // suggestion 2000 gets #61c02c, while 2100 gets #e10b0b.
                        if (intake>suggestion) {
                            holder.intakeText.setTextColor(Color.parseColor("#e10b0b"));
                        } else {
                            holder.intakeText.setTextColor(Color.parseColor("#61c02c"));
                        }
                    }catch (Exception ex){
                        holder.intakeText.setTextColor(holder.defaultIntakeColor);
                    }
                }
            } catch (NumberFormatException e) {
                // A non-numeric salt value falls back to the saved default colour; the texts below
                // are still set.
                holder.intakeText.setTextColor(holder.defaultIntakeColor);
            }
            // Texts are set after the colour on every row; the centre text reads like (3-6g/日) for
            // suggestion 3-6 and unit g.
            holder.nameText.setText(suggestionList.get(position).getFoodCompositionName());
            holder.centerText.setText("("+suggestionList.get(position).getSuggestionValue()+suggestionList.get(position).getUnit()+"/日)");
            holder.intakeText.setText(suggestionList.get(position).getIntake());
            holder.unitText.setText(" "+suggestionList.get(position).getUnit());
            return convertView;
        }
        /**
         * Per-row view cache for EvaluateAdapter, plus the intake view's initial colours, which
         * serve as the fallback.
         */
        private class EvaluateHolder {
            private TextView nameText;
            private TextView centerText;
            private TextView unitText;
            private TextView intakeText;
            private ColorStateList defaultIntakeColor;
        }
    }
    /**
     * Empties the two response lists and the four meal lists in place, then notifies both adapters
     * so the list views drop the old rows at once. The null checks cover the response lists before
     * any response has arrived.
     */
    public  void clearLists(){
        if (suggestionList !=null){
            suggestionList.clear();
        }
        if (foodRecList !=null){
            foodRecList.clear();
        }

        if (breakfastList !=null){
            breakfastList.clear();
        }
        if (lunchList !=null){
            lunchList.clear();
        }
        if (dinnerList !=null){
            dinnerList.clear();
        }
        if (snackList !=null){
            snackList.clear();
        }
        evaluateAdapter.notifyDataSetChanged();
        recordAdapter.notifyDataSetChanged();



    }

    /**
     * 获取当前日期
     */
    public String getTodayDate(){
        // Formats the current time as yyyy-MM-dd in the device's default time zone, the same shape
        // as the dated labels, so the server gets one date format whichever label is showing.
        String todayDate;
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = new Date(time);
        todayDate = format.format(d1);
        return todayDate;
    }

    @Override
    protected void onRestart() {
      // Coming back to this screen reloads the date on screen, starting from emptied lists.
      if (foodRecList!=null && foodRecList.size()>0){
          foodRecList.clear();
      }
        if (breakfastList!=null && breakfastList.size()>0){
            breakfastList.clear();
        }
        if (lunchList!=null && lunchList.size()>0){
            lunchList.clear();
        }
        if (dinnerList!=null && dinnerList.size()>0){
            dinnerList.clear();
        }
        if (snackList!=null && snackList.size()>0){
            snackList.clear();
        }
        if (suggestionList!=null && suggestionList.size()>0){
            suggestionList.clear();
        }

        // Content stays hidden until the reload's handler shows it; a null response leaves it
        // hidden.
        contentLayout.setVisibility(View.INVISIBLE);
        loadDietInfo();

        super.onRestart();
    }

    /**
     * Fetches the patient first, and the diet request follows once the patient result arrives.
     */
    private void loadPatientInfo() {

        // Reads the same token, secret key and patient id that loadDietInfo uses, sending them as
        // stored, including null if a key was never saved.
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);

        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String patientId =  PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String logUrl = "module=STW&action=Patient&method=getPatientInfo&token=" + token;

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(logUrl, params, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void success(Patient result) {
                Patient patient = (Patient) result;
                onPatientLoaded(patient);
            }

            public void onPatientLoaded(Patient patient){

                // A null result installs an empty Patient and still requests the diet data.
                if(patient==null){
                    EatFoodRecordMoreActivity.this.patient = new Patient();
                }else {
                    EatFoodRecordMoreActivity.this.patient = patient;
                    // Age is parsed as an integer: under 18 hides childSectionLayout and 18 or
                    // over shows it. A non-numeric or null age only prints the stack trace and
                    // leaves the section as it was.
                    try {
                        String Age0= EatFoodRecordMoreActivity.this.patient.getAge();
                        age=Integer.parseInt(Age0);

                        Log.d(TAG, "initView: 患者年龄："+age);
                        if (age < 18) {
                            childSectionLayout.setVisibility(View.GONE);
                        } else {
                            childSectionLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Every successful patient response, null or not, leads to the diet request.
                loadDietInfo();

            }

            @Override
            public void error(SystemException ex) {
                // A failed patient request ends the chain: no diet request is made, and the
                // content is shown without diet rows.
                progressLayout.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }
}
