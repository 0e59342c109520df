/*
 * Tests the measurement chart screen: it asks for the week's stats when it opens and for the
 * 30-day and 12-month stats when those buttons are tapped. The stub backend answers only the week
 * request. The test waits for the item-list request and lets the main looper settle before it
 * reads the views, so the answered week data has been drawn.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A measurement's chart by week, month and year (no caller in the code: started with the extras it reads). */
public class StartChartJobsTest extends AppTestBase {
    // START-11
    @Test
    public void start11ChartShowsTheWeekAndAsksForMonthAndYear() {
        String sugar = "[{\"measureItemCode\":\"blood_sugar\",\"measureItemName\":\"血糖\",\"measureValue\":\"6.1\","
                + "\"unit\":\"mmol/L\",\"measureDateList\":\"2026-12-14\",\"measureTime\":\"2026-12-14\"}]";
        // Only the week endpoint is answered; the month and year requests are only checked for
        // what was sent, not for what came back.
        backend.answer("STW/MeasureRec/measureStatsByWeekDay", JSONArray.parseArray(sugar));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryImageActivity.class)
                .putExtra("measureItemCode", "blood_sugar").putExtra("measureplanname", "血糖").putExtra("type", "1");
        // The extras give the screen its item code and name. The week request made during setup
        // must carry that same code.
        HistoryImageActivity screen = Robolectric.buildActivity(HistoryImageActivity.class, intent).setup().get();
        JSONObject week = sent("STW/MeasureRec/measureStatsByWeekDay");
        assertEquals("blood_sugar", week.getString("measureItemCode"));
        // The week start is computed by the screen, so the test only checks that it is present,
        // not its value.
        assertNotNull(week.getString("weekStart"));
        // The item list is a second request fired during setup; waiting for it before settle()
        // keeps its reply from arriving after the view checks.
        awaitRequest("STW/MeasureItem/getMeasureItemList");
        settle();
        assertEquals("测量图表", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("mmol/L", ((TextView) screen.findViewById(R.id.history_image_num)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linecv).getVisibility());
        // The period label is checked only for the range separator 至, not for specific dates, so
        // the test does not depend on today's date.
        assertTrue(((TextView) screen.findViewById(R.id.history_image_tvtime)).getText().toString().contains("至"));

        // Each period button sends its own request with the same item code. settle() runs between
        // the two clicks so the month reply is handled before the year click.
        screen.findViewById(R.id.history_image_month).performClick();
        assertEquals("blood_sugar", sent("STW/MeasureRec/measureStats30DayBackward").getString("measureItemCode"));
        settle();
        screen.findViewById(R.id.history_image_year).performClick();
        assertEquals("blood_sugar", sent("STW/MeasureRec/measureStats12MonthBackward").getString("measureItemCode"));
    }
}
