/*
 * Builds a month grid for a BaseAdapter and marks each day of the shown month with its dose-record
 * condition. The constructor works out the target year and month from a base month plus an offset
 * and sizes the grid to 35 or 42 cells. It then calls refreshMonth, which asks SpecialCalendar for
 * the month's length and first weekday, and fillCells writes one "day." string per cell. getView
 * later splits those strings and colours the cells that fall inside the month, looking up each
 * day's record in details at index day minus one. The cells must be filled before getView runs,
 * and the constructor does this.
 */
package com.garveria.jsz.savepatient.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.DoseRecConditionForgivenMonth;
import com.garveria.jsz.savepatient.util.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    private boolean leapYear = false;   // 是否为闰年
    private int daysInMonth = 0;        // 一月有多少天
    private int firstWeekday = 0;       // 一月的第一天是星期几(如:是周日)
    private int prevMonthDays = 0;      // 上一个月有多少天
    private String cells[] = new String[35];// 日历格的文字，格式为 "天."
    private SpecialCalendar calendar = null; // 日历计算对象
    private Resources resources = null; // 资源
    private Drawable highlight = null;
    private String year = "";           // 当前月年
    private String month = "";
    private String day = "";
    /**
     * The pattern yyyy-M-d writes month and day without leading zeros, such as 3 and 9 rather than
     * 03 and 09, so the split parts of today compare equal to the String.valueOf results in
     * fillCells.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    private int todayIndex = -1;        // 当天
    private int dayMarks[] = null;     // 标记
    private String selectedYear = "";   // 当前选择的年
    private String selectedMonth = "";  // 当前选择的月
    private String pendingText = "";
    private String placeholderText = "";
    private String labelText = "";
    /**
     * Holds one entry per day of the shown month, read at index day minus one; it stays null when
     * no record is passed, and then no cell is coloured by condition.
     */
    private List<DoseRecConditionForgivenMonth.DoseRecDetailListBean> details;

    private Context context;

    private String today = "";         // 当前日期
    private String todayYear = "";     // 当前日期年
    private String todayMonth = "";    // 当前日期月
    private String todayDay = "";

    /**
     * Captures today once and splits it into year, month and day strings, so fillCells can find
     * today's cell.
     */
    public CalendarAdapter() {
        // 得到当前时间
        Date date = new Date();
        today = dateFormat.format(date);
        // 得到当前日期，格式为 yyyy-M-d
        todayYear = today.split("-")[0]; // 得到当前年
        todayMonth = today.split("-")[1]; // 得到月份
        todayDay = today.split("-")[2]; // 得到当前天
    }

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c, DoseRecConditionForgivenMonth doseRecConditionForgivenMonth) {
        this();
        this.context = context;
        calendar = new SpecialCalendar();
        this.resources = rs;
        // A null record leaves details null.
        if (doseRecConditionForgivenMonth != null) {
            details = doseRecConditionForgivenMonth.getDoseRecDetailList();
        }
        int stepYear;
        // Normalises month_c plus jumpMonth into a year and a month from 1 to 12. Month 11 with
        // jump 3 gives 14, which becomes the next year and month 2. Month 12 with jump 0 gives 12,
        // which stays in the same year as month 12. Month 1 with jump -1 gives 0, and the else
        // branch yields the previous year and month 12. Month 3 with jump -5 gives -2, where -2 /
        // 12 is 0 and -2 % 12 is -2, so the result is the previous year and month 10.
        int stepMonth = month_c + jumpMonth;

        if (stepMonth > 0) {
            // 往下一个月滚动
            if (stepMonth % 12 == 0) {
                // 月份为12的倍数
                stepYear = year_c + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            // 往上一个月滚动
            stepYear = year_c - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
        }
        String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar c = Calendar.getInstance();


        // Calendar months are zero-based, hence stepMonth minus 1; day then runs from 0 for Sunday
        // to 6 for Saturday.
        c.set(stepYear, stepMonth - 1, 1);
        Date date = c.getTime();
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;
        // A month that starts on Friday or Saturday can need a sixth row. A 31-day month starting
        // on Friday needs 5 + 31 = 36 cells, more than 35, while one starting on Thursday needs 4
        // + 31 = 35 and fits.
        if (day > 4) {
            cells = new String[42];
        } else {
            cells = new String[35];
        }
        Log.e("", date.toString() + "__年_" + stepYear + "_____月_" + stepMonth);

        year = String.valueOf(stepYear);
        month = String.valueOf(stepMonth);
        this.day = String.valueOf(day_c);
        // year and month are parsed back from the strings just set. refreshMonth has to run here
        // because getView reads the cells it fills.
        refreshMonth(Integer.parseInt(year), Integer.parseInt(month));

    }

    /**
     * 看护人查看的日历: 列表是所给月份的吃药记录 (取其中的第一条, 即这个月的)
     */
    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c, List<DoseRecConditionForgivenMonth> doseRecordList) {
        // Only the first list entry is used; a null or empty list behaves like passing no record.
        this(context, rs, jumpMonth, jumpYear, year_c, month_c, day_c,
                doseRecordList == null || doseRecordList.isEmpty() ? null : doseRecordList.get(0));
    }

    // 当前显示的年
    public String getShowYear() {
        return year;
    }

    // 当前显示的月
    public String getShowMonth() {
        return month;
    }

    // 看护人只查看日历, 点击日期不做处理
    public void onItemClicked() {
    }

    @Override
    public int getCount() {
        // The grid size was fixed by the constructor at 35 or 42.
        return cells.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View hView = convertView;
        if (convertView == null) {
            hView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
        }

        TextView textView = (TextView) hView.findViewById(R.id.tvtext);
        ImageView iv_back = (ImageView) hView.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);

        // Every cell string ends in a dot, so the first part is the day number.
        String[] text = cells[position].split("\\.");
        textView.setText(text[0]);
        // The colour and the background image are reset first because convertView may come from
        // another cell.
        textView.setTextColor(Color.parseColor("#b1b1b1"));
        // Only indexes from firstWeekday up to firstWeekday + daysInMonth - 1 hold days of the
        // shown month; the other cells show neighbouring-month days in grey.
        if (position < daysInMonth + firstWeekday && position >= firstWeekday) {
            textView.setTextColor(Color.BLACK);
            Log.e("这是bug的一天", text[0] + "_________在这里");
            // 当前月信息显示
            highlight = new ColorDrawable(Color.rgb(0x1d, 0x99, 0xf1));
            // The size check keeps the index in range when the record list is shorter than the
            // month. Condition "1" recolours the text, "0" shows the background image with white
            // text, and any other value keeps the text black.
            if (details != null && Integer.parseInt(text[0]) - 1 < details.size()) {
                String conditionCode = details.get(Integer.parseInt(text[0]) - 1).getCondition();
                if ("1".equals(conditionCode)) {
                    textView.setTextColor(Color.rgb(0x2a, 0xc8, 0xc2));
                } else if ("0".equals(conditionCode)) {
                    iv_back.setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.WHITE);
                }
            }
        }
        return hView;
    }

    /**
     * 刷新月份
     */
    public void refreshMonth(int year, int month) {

        // Fetches the month's length, its first weekday and the previous month's length, which
        // fillCells needs before it writes the cells; the cells array keeps the size chosen in the
        // constructor.
        leapYear = calendar.isLeapYear(year); // 检查是否为闰年
        daysInMonth = calendar.getDaysOfMonth(leapYear, month); // 某月的总天数
        firstWeekday = calendar.getWeekdayOfMonth(year, month); // 某月第一天为星期几
        prevMonthDays = calendar.getDaysOfMonth(leapYear, month - 1); // 上一个月的总天数
        Log.d("DAY", leapYear + " ======  " + daysInMonth + "  ============  "
                + firstWeekday + "  =========   " + prevMonthDays);
        fillCells(year, month);
    }

    /**
     * 填充日历
     */
    private void fillCells(int year, int month) {
        // j counts the days of the next month shown after the month's last day.
        int j = 1;

        for (int i = 0; i < cells.length; i++) {
            if (i < firstWeekday) {   // 前一个月
                // Leading cells count up to the previous month's last day: with prevMonthDays 30
                // and firstWeekday 3, cells 0, 1 and 2 get 28, 29 and 30.
                cells[i] = (prevMonthDays - firstWeekday + 1 + i) + ".";
            } else if (i < firstWeekday + daysInMonth) { // 本月
                String day = String.valueOf(i - firstWeekday + 1); // 得到天
                // With firstWeekday 3, cell 3 is day 1 and cell 33 is day 31.
                cells[i] = (i - firstWeekday + 1) + ".";
                // todayIndex is set only when the shown year and month are the current ones;
                // otherwise it keeps its earlier value.
                if (todayYear.equals(String.valueOf(year))
                        && todayMonth.equals(String.valueOf(month))
                        && todayDay.equals(day)) { // 记下当天的位置
                    todayIndex = i;
                }
                setSelectedYear(String.valueOf(year)); // 当前页的年
                setSelectedMonth(String.valueOf(month)); // 当前页的月
            } else {  // 下一个月
                // Trailing cells start again at 1 for the next month.
                cells[i] = (j) + ".";
                j++;
            }
        }
        String text = "";
        for (int i = 0; i < cells.length; i++) {
            text += cells[i] + ":";
        }
        Log.d("DAYNUMBER", text);
    }

    public String getCell(int position) {
        return cells[position];
    }

    public int getFirstRowEnd() {
        // firstWeekday plus 7, so 10 when firstWeekday is 3.
        return firstWeekday + 7;
    }

    public int getLastDayIndex() {
        // firstWeekday + daysInMonth + 6, so 40 when firstWeekday is 3 and the month has 31 days.
        return firstWeekday + daysInMonth + 7 - 1;
    }

    public String getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(String selectedYear) {
        this.selectedYear = selectedYear;
    }

    public String getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(String selectedMonth) {
        this.selectedMonth = selectedMonth;
    }


}
