/*
 * Drives the guest diet assessment, the guest diet record page and the guest walkthrough through
 * Robolectric, with a stubbed backend answering each named endpoint. open() stubs the form
 * endpoint, builds FoodEvaluateNoTokenActivity and waits until the height unit is shown. fill()
 * then taps through sex, the birthday wheel, the three measurements and the yes/no dialogs. Each
 * test presses a button and checks one of three things: the fields sent to the evaluation
 * endpoint, the dialog or toast that stops a bad form, or which activity is started next. choose()
 * and fill() read ShadowDialog.getLatestDialog() right after a tap, so they expect that tap to
 * have opened its dialog already.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.dialogTexts;
import static com.garveria.jsz.savepatient.AppTestSupport.laidOut;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.wheel.WheelView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LIFESTYLE-11: the diet assessment for a guest (no login stored). */
public class LifestyleGuestJobsTest extends AppTestBase {
    /**
     * The two empty objects take positions 0 and 1, which leaves height, weight, the four patient
     * states and creatinine at positions 2 to 5. The weight bounds here, 20 and 200, are the ones
     * the range toast quotes as "20.0-200.0".
     */
    private static final String FORM = "{\"latestAnswer\":\"-999\",\"evaluationQuestions\":[{},{},"
            + "{\"minValue\":100,\"maxValue\":250,\"precision\":\"0.0\",\"unit\":\"cm\"},"
            + "{\"minValue\":20,\"maxValue\":200,\"precision\":\"0.0\",\"unit\":\"kg\"},"
            + "{\"options\":[\"未透析\",\"腹膜透析\",\"血液透析\",\"肾移植\"]},"
            + "{\"minValue\":10,\"maxValue\":2000,\"precision\":\"0\",\"unit\":\"μmol/L\"}]}";

    /**
     * Every test in this class works on the NoToken screens and endpoints.
     */
    public LifestyleGuestJobsTest() {
        super(false);
    }

    /** Taps a row, then the option in the dialog it opens. */
    private static void choose(FoodEvaluateNoTokenActivity form, int row, int option) {
        form.findViewById(row).performClick();
        // This only finds the option if the row's click has just shown its dialog; otherwise it
        // would read an older or null dialog.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /** Fills the whole form the way a guest does, born yearsAgo years ago. */
    private static void fill(FoodEvaluateNoTokenActivity form, int yearsAgo) {
        choose(form, R.id.sexRL, R.id.femaleRL);
        form.findViewById(R.id.birthday_RL).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        // The year wheel is the first child of the wheel container.
        WheelView year = (WheelView) ((LinearLayout) wheel.findViewById(R.id.ll_wheels)).getChildAt(0);
        // Moves the year wheel back yearsAgo items. With 40, the sent birth date must start with
        // the current year minus 40, as the first test checks.
        year.setCurrentItem(year.getCurrentItem() - yearsAgo);
        // Confirms the wheel so the chosen birthday is taken into the form.
        wheel.findViewById(R.id.tv_ensure).performClick();
        ((EditText) form.findViewById(R.id.height_EditText)).setText("160");
        ((EditText) form.findViewById(R.id.weight_EditText)).setText("55");
        ((EditText) form.findViewById(R.id.creat_EditText)).setText("600");
        // Hemodialysis, hypertension yes, diabetes no and edema no give the "1" and "0" values the
        // first test expects in the request.
        choose(form, R.id.patientStateRL, R.id.hemodialysisRL);
        choose(form, R.id.hypertensionRL, R.id.yesRL);
        choose(form, R.id.diabetesRL, R.id.noRL);
        choose(form, R.id.edemaRL, R.id.noRL);
    }

    private FoodEvaluateNoTokenActivity open() {
        // Stubbed before the activity is built, because setup() already issues this request, as
        // the awaitRequest below shows.
        backend.answer("STW/FoodEvaluation/getEvaluationFormAndLatestAnswerNoToken", JSONObject.parseObject(FORM));
        FoodEvaluateNoTokenActivity form = Robolectric.buildActivity(FoodEvaluateNoTokenActivity.class,
                new Intent(app, FoodEvaluateNoTokenActivity.class)).setup().get();
        awaitRequest("STW/FoodEvaluation/getEvaluationFormAndLatestAnswerNoToken");
        // " cm" comes from the height unit in FORM, so its appearance shows that the form answer
        // has been applied to the screen.
        waitFor(() -> texts(form).contains(" cm"));
        return form;
    }

    // LIFESTYLE-11
    @Test
    public void lifestyle11GuestAssessmentShowsTheResultAndLeadsToLogin() {
        // One suggestion item with a minimum of 48, which is read back from the result dialog's
        // list below.
        backend.answer("STW/FoodEvaluation/foodEvaluationNoToken", JSONObject.parseObject(
                "{\"suggestionItemList\":[{\"foodCompositionName\":\"蛋白质\",\"foodCompositionUnit\":\"克\",\"suggestionMinValue\":\"48\"}]}"));
        FoodEvaluateNoTokenActivity form = open();
        fill(form, 40);
        assertTrue(texts(form).containsAll(java.util.Arrays.asList("女", "血液透析", "是", "否")));

        form.findViewById(R.id.check_food_evaluate_resultBtn).performClick();
        JSONObject sent = sent("STW/FoodEvaluation/foodEvaluationNoToken");
        // Female is sent as sex code "2". Hemodialysis is sent as its option text.
        assertEquals("2", sent.getString("patient.sex_code"));
        // The entered "160" is sent as "160.0". Creatinine is also sent with one decimal, although
        // its precision in FORM is "0".
        assertEquals("160.0", sent.getString("height"));
        assertEquals("55.0", sent.getString("weight"));
        assertEquals("600.0", sent.getString("creatinine"));
        assertEquals("血液透析", sent.getString("patientState"));
        assertEquals("1", sent.getString("hypertension"));
        assertEquals("0", sent.getString("edema"));
        assertTrue(sent.getString("patient.date_of_birth").startsWith(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 40)));

        // The result dialog is recognised by its login view and text, not just by being the latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.eat_login_tv) != null
                && dialogTexts().contains("登录"));
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.foodSuggestionListView);
        // Builds row 0 straight from the adapter, so the check does not depend on the list being
        // laid out.
        assertEquals("48", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.valueTextView)).getText().toString());
        assertTrue(dialogTexts().contains("游客可查看结果，保存请先登录"));
        // The dialog's set button sends the guest to LoginActivity instead of saving.
        ShadowDialog.getLatestDialog().findViewById(R.id.setBtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // LIFESTYLE-11: the same checks as the logged-in form
    @Test
    public void lifestyle11GuestChecks() {
        FoodEvaluateNoTokenActivity form = open();
        // An untouched form shows the incomplete-form dialog; sureBtn closes it before fill()
        // opens new dialogs.
        form.findViewById(R.id.check_food_evaluate_resultBtn).performClick();
        assertTrue(dialogTexts().contains("请完善所有评估信息，"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();

        fill(form, 40);
        ((EditText) form.findViewById(R.id.weight_EditText)).setText("250");
        form.findViewById(R.id.check_food_evaluate_resultBtn).performClick();
        assertEquals("体重：请输入20.0-200.0的数据", ShadowToast.getTextOfLatestToast());

        // A second form, opened with the form answer stubbed again, is filled with an age of 10 to
        // reach the under-18 dialog.
        FoodEvaluateNoTokenActivity child = open();
        fill(child, 10);
        child.findViewById(R.id.check_food_evaluate_resultBtn).performClick();
        assertTrue(dialogTexts().contains("您的年龄未达到18周岁，"));
        settle();
        // None of the failed checks may reach the evaluation endpoint.
        assertNull(backend.lastRequest("STW/FoodEvaluation/foodEvaluationNoToken"));
    }
    // LIFESTYLE-01
    @Test
    public void lifestyle01GuestDietRecordLeadsToTheWalkthroughChartAndAssessment() {
        EatFoodRecord record = Robolectric.buildActivity(EatFoodRecord.class).setup().get();
        TextView intro = record.findViewById(R.id.tv);
        android.text.Spanned text = (android.text.Spanned) intro.getText();
        // links[0] is expected to be the span covering the assessment text.
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals("饮食评估", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        record.findViewById(R.id.eat_food_record_af).performClick();
        Intent steps = nextStarted();
        assertEquals(StepNoTokenViewActivity.class.getName(), steps.getComponent().getClassName());
        // Content 2 selects the diet walkthrough, the same value the walkthrough test passes.
        assertEquals(2, steps.getIntExtra("content", 0));
        record.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(FoodNoTokenChartActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Calls the span's onClick directly, since a click on the TextView does not resolve a span
        // position here.
        links[0].onClick(intro);
        assertEquals(FoodEvaluateNoTokenActivity.class.getName(), nextStarted().getComponent().getClassName());
        settle();
        // None of these guest entry points may call the backend.
        assertTrue(backend.requests().isEmpty());
    }

    private static void tapStep(StepNoTokenViewActivity steps, int position) {
        // laidOut() is needed because findViewHolderForAdapterPosition returns null for rows that
        // are not laid out.
        androidx.recyclerview.widget.RecyclerView list = laidOut(steps.findViewById(R.id.rvTrace));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_bg).performClick();
    }

    // LIFESTYLE-29
    @Test
    public void lifestyle29WalkthroughOpensItsGuestDemosAndLogin() {
        // Content 2 gives the diet walkthrough: step 0 opens the assessment, step 1 starts
        // nothing, and step 3 opens the guest chart.
        StepNoTokenViewActivity diet = Robolectric.buildActivity(StepNoTokenViewActivity.class,
                new Intent(app, StepNoTokenViewActivity.class).putExtra("content", 2)).setup().get();
        laidOut(diet.findViewById(R.id.rvTrace));
        settle();
        List<String> shown = texts(diet);
        assertTrue(shown.contains("饮食记录使用流程"));
        assertTrue(shown.contains("根据您的饮食评估结果或医生建议，设置营养摄入量"));
        tapStep(diet, 0);
        assertEquals(FoodEvaluateNoTokenActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapStep(diet, 1);
        assertNull(nextStarted());
        tapStep(diet, 3);
        assertEquals(FoodNoTokenChartActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Content 1 gives the medication walkthrough, whose step 3 opens the guest medicine demo
        // tagged with NoTokenType.
        StepNoTokenViewActivity medication = Robolectric.buildActivity(StepNoTokenViewActivity.class,
                new Intent(app, StepNoTokenViewActivity.class).putExtra("content", 1)).setup().get();
        tapStep(medication, 3);
        Intent demo = nextStarted();
        assertEquals(UseMedicineNoTokenSeeActivity.class.getName(), demo.getComponent().getClassName());
        assertEquals("notokenusemedicine", demo.getStringExtra("NoTokenType"));

        // Content 7 gives the consultation walkthrough. Its back-to-login button both starts
        // LoginActivity and finishes the walkthrough.
        StepNoTokenViewActivity consult = Robolectric.buildActivity(StepNoTokenViewActivity.class,
                new Intent(app, StepNoTokenViewActivity.class).putExtra("content", 7)).setup().get();
        tapStep(consult, 0);
        assertEquals(FindoctorActivity.class.getName(), nextStarted().getComponent().getClassName());
        consult.findViewById(R.id.bt_back_logoin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(consult.isFinishing());
    }
}
