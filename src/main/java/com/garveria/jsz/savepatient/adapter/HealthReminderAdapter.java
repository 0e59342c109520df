/*
 * Binds health reminder cards for a RecyclerView through BaseQuickAdapter. convert hands each
 * HealthReminderBean to bindReminder. bindReminder first picks a highlight or normal palette from
 * the card's adapter position. It then branches on the item name, and each branch fills and shows
 * or hides views in one shared item layout. The daily-measurement branch parses JSON strings into
 * a nested two-column grid. The consultation branch shows doctor details and text that depends on
 * the order state.
 */
package com.garveria.jsz.savepatient.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.HealthReminderBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are HealthReminderBean objects. BaseQuickAdapter supplies mContext and the BaseViewHolder
 * helpers that this class uses to set text, backgrounds and visibility by view id.
 */
public class HealthReminderAdapter extends BaseQuickAdapter<HealthReminderBean, BaseViewHolder> {
    /**
     * The raw List is passed straight to the base adapter, so its elements are expected to be
     * HealthReminderBean instances. layoutResId must contain every view id that bindReminder looks
     * up.
     */
    public HealthReminderAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthReminderBean item) {
        // All binding is delegated to bindReminder, which is protected so a subclass can call or
        // override it separately from convert.
        bindReminder(helper, item);
    }

    /**
     * 健康提醒
     */
    protected void bindReminder(BaseViewHolder helper, HealthReminderBean healthReminderBean) {
        // 第一项使用高亮配色
        if (helper.getAdapterPosition() == 0) {
            // Only adapter position 0 gets the amber highlight palette. Any other position,
            // including RecyclerView's no-position value, falls to the teal palette.
            helper.setBackgroundRes(R.id.tv_next, R.drawable.button_bg_ffefcf_24dp);
            // The colour is resolved through the context of tv_next itself because no Context
            // parameter is passed in. setTextColor needs a resolved colour int, not a resource id.
            int color = helper.getView(R.id.tv_next).getContext().getResources().getColor(R.color.text_color_e89e01);
            helper.setTextColor(R.id.tv_next, color);
            helper.setBackgroundRes(R.id.top_v, R.color.color_view_e89e01);
            helper.setBackgroundRes(R.id.ll_bg, R.drawable.bg_radius_fef9e9_4_dp);
        } else {
            // Both palettes set the same four views. A recycled holder that last showed position 0
            // therefore loses its amber styling when it is rebound at another position.
            helper.setBackgroundRes(R.id.tv_next, R.drawable.button_bg_e0f9f8_24dp);
            int color = helper.getView(R.id.tv_next).getContext().getResources().getColor(R.color.text_color_2ac8c2);
            helper.setTextColor(R.id.tv_next, color);
            helper.setBackgroundRes(R.id.top_v, R.color.color_view_27b8b3);
            helper.setBackgroundRes(R.id.ll_bg, R.drawable.bg_radius_f5fff7_4_dp);
        }
        // Dispatch is by exact string equality on the item name. A name matching none of the
        // branches leaves every view as the previous binding of this recycled holder left it,
        // apart from the palette set above.
        if ("腹透日志".equals(healthReminderBean.getItemName())) {
            // Most branches set the visibility of the shared views explicitly. The same layout is
            // reused for every reminder type, so this clears whatever a different type showed
            // before.
            helper.setGone(R.id.tv_bt, false);
            helper.setGone(R.id.tv_order_state, false);//订单状态
            helper.setGone(R.id.v_round, false);
            helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
            helper.setText(R.id.tv_next, "去完成");
            helper.setGone(R.id.rl_doctor_info, false);
            helper.setGone(R.id.rv, false);
            helper.setGone(R.id.tv_fllowup_tag, false);
            helper.setGone(R.id.tv_first_tips, true);
            helper.setGone(R.id.tv_two_tips, false);
            helper.setGone(R.id.tv_three_tips, false);
            helper.setGone(R.id.tv_tips, true);
            helper.setGone(R.id.tv_arrival_date, false);

            // An empty or null message means the card shows a computed summary of the peritoneal
            // dialysis records. A non-empty message replaces the summary entirely.
            if (TextUtils.isEmpty(healthReminderBean.getMsg())) {
                List<HealthReminderBean.PdRecBean> pdRec = healthReminderBean.getPdRec();
                int filtrationAmount = 0;
                for (int i = 0; i < pdRec.size(); i++) {
                    int filtrationAmount1 = pdRec.get(i).getFiltrationAmount();
                    filtrationAmount = filtrationAmount + filtrationAmount1;
                }
                helper.setText(R.id.tv_first_tips, "腹透次数：" + pdRec.size() + "次" + "　　超滤总量：" + filtrationAmount + "ml");
            } else {
                helper.setText(R.id.tv_first_tips, healthReminderBean.getMsg());

            }

            // Without a recent fill time, the tips view is both blanked and hidden. Both steps are
            // needed so stale text from a recycled holder can neither show nor linger.
            if (TextUtils.isEmpty(healthReminderBean.getRecentFillTime())) {
                helper.setText(R.id.tv_tips, "");
                helper.setGone(R.id.tv_tips, false);
            } else {
                helper.setText(R.id.tv_tips, "上次最新记录时间" + healthReminderBean.getRecentFillTime());
                helper.setGone(R.id.tv_tips, true);
            }
            // The follow-up block is used only by the follow-up plan branch, so every other branch
            // hides it.
            helper.setGone(R.id.ll_follow_up, false);
        } else if ("每日测量".equals(healthReminderBean.getItemName())) {
            helper.setGone(R.id.tv_bt, false);
            helper.setGone(R.id.tv_order_state, false);//订单状态
            helper.setGone(R.id.v_round, false);
            helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
            helper.setText(R.id.tv_next, "去完成");
            helper.setGone(R.id.rl_doctor_info, false);
            helper.setGone(R.id.tv_fllowup_tag, false);
            helper.setGone(R.id.tv_two_tips, false);
            helper.setGone(R.id.tv_three_tips, false);
            helper.setGone(R.id.tv_arrival_date, false);

            // With no message, the measurement grid replaces the single tips line. With a message,
            // the grid is hidden and the message is shown instead.
            if (TextUtils.isEmpty(healthReminderBean.getMsg())) {
                helper.setGone(R.id.rv, true);
                helper.setGone(R.id.tv_first_tips, false);
                // Entries are appended in a fixed order: blood pressure, blood sugar, temperature,
                // pulse, uric acid, urine output, water intake, then weight. Each measurement is
                // optional.
                List<String> list = new ArrayList<>();

                // Each measurement has its own try block. A malformed or incomplete JSON string
                // drops only that one entry, and the rest of the grid still builds.
                try {
                    String bloodPresure = healthReminderBean.getBloodPresure();
                    if (!TextUtils.isEmpty(bloodPresure)) {
                        JSONObject parseObject = JSONObject.parseObject(bloodPresure);
                        String measureItemName = parseObject.getString("measureItemName");
                        // getInteger returns a boxed Integer. If the key is absent, unboxing into
                        // int throws, the catch below swallows it, and the blood pressure entry is
                        // left out.
                        int measureValue = parseObject.getInteger("measureValue");
                        int measureValue2 = parseObject.getInteger("measureValue2");
                        // measureValue2 is printed before measureValue. For example, measureValue
                        // 80 and measureValue2 120 render as "name:120/80mmHg".
                        list.add(measureItemName + ":" + measureValue2 + "/" + measureValue + "mmHg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String bloodSugar = healthReminderBean.getBloodSugar();
                    if (!TextUtils.isEmpty(bloodSugar)) {
                        JSONObject parseObject = JSONObject.parseObject(bloodSugar);
                        // Blood sugar, temperature and weight are read as doubles, so whole
                        // numbers still print with a decimal, such as 5.0mmol/L. Pulse, uric acid,
                        // urine and water are read as ints.
                        double measureValue = parseObject.getDoubleValue("measureValue");
                        String measureItemName = parseObject.getString("measureItemName");
                        list.add(measureItemName + ":" + measureValue + "mmol/L");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String bodyTemperature = healthReminderBean.getBodyTemperature();
                    if (!TextUtils.isEmpty(bodyTemperature)) {
                        JSONObject parseObject = JSONObject.parseObject(bodyTemperature);
                        double measureValue = parseObject.getDoubleValue("measureValue");
                        String measureItemName = parseObject.getString("measureItemName");
                        list.add(measureItemName + ":" + measureValue + "℃");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String pulse = healthReminderBean.getPulse();
                    if (!TextUtils.isEmpty(pulse)) {
                        JSONObject parseObject = JSONObject.parseObject(pulse);
                        // Like blood pressure, a missing integer measureValue throws on unboxing
                        // and is caught, so that entry is skipped.
                        int measureValue = parseObject.getInteger("measureValue");
                        String measureItemName = parseObject.getString("measureItemName");
                        list.add(measureItemName + ":" + measureValue + "次/分");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String uricAcid = healthReminderBean.getUricAcid();
                    if (!TextUtils.isEmpty(uricAcid)) {
                        JSONObject parseObject = JSONObject.parseObject(uricAcid);
                        int measureValue = parseObject.getInteger("measureValue");
                        String measureItemName = parseObject.getString("measureItemName");
                        list.add(measureItemName + ":" + measureValue + "umol/L");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String urineOutput = healthReminderBean.getUrineOutput();
                    if (!TextUtils.isEmpty(urineOutput)) {
                        JSONObject parseObject = JSONObject.parseObject(urineOutput);
                        int measureValue = parseObject.getInteger("measureValue");
                        String measureItemName = parseObject.getString("measureItemName");
                        list.add(measureItemName + ":" + measureValue + "ml");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String waterIntake = healthReminderBean.getWaterIntake();
                    if (!TextUtils.isEmpty(waterIntake)) {
                        JSONObject parseObject = JSONObject.parseObject(waterIntake);
                        int measureValue = parseObject.getInteger("measureValue");
                        String measureItemName = parseObject.getString("measureItemName");
                        list.add(measureItemName + ":" + measureValue + "ml");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String weight = healthReminderBean.getWeight();
                    if (!TextUtils.isEmpty(weight)) {
                        JSONObject parseObject = JSONObject.parseObject(weight);
                        double aDouble = parseObject.getDoubleValue("measureValue");
                        String measureItemName = parseObject.getString("measureItemName");
                        list.add(measureItemName + ":" + aDouble + "Kg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new GridLayoutManager and a new TextAdapter are attached on every bind. The
                // nested list therefore always reflects this item's values rather than those of a
                // recycled holder.
                RecyclerView rvImages = (RecyclerView) helper.getView(R.id.rv);
                rvImages.setLayoutManager(new GridLayoutManager(mContext, 2));
                // TextAdapter receives only the formatted strings built above. Each grid cell
                // shows one "name:value unit" entry, two per row.
                TextAdapter textAdapter = new TextAdapter(R.layout.item_health_reminder_measure, list);
                rvImages.setAdapter(textAdapter);
            } else {
                // Hiding the grid here matters because a recycled holder may still carry a nested
                // adapter from an earlier measurement binding.
                helper.setGone(R.id.rv, false);
                helper.setGone(R.id.tv_first_tips, true);
                helper.setText(R.id.tv_first_tips, healthReminderBean.getMsg());
            }
            // This branch reads the last record time rather than the recent fill time that the
            // dialysis branch uses. Both hide the tips line when the value is empty.
            if (TextUtils.isEmpty(healthReminderBean.getLastRecordTime())) {
                helper.setText(R.id.tv_tips, "");
                helper.setGone(R.id.tv_tips, false);
            } else {
                helper.setGone(R.id.tv_tips, true);
                helper.setText(R.id.tv_tips, "上次最新记录时间" + healthReminderBean.getLastRecordTime());
            }
            helper.setGone(R.id.ll_follow_up, false);
        } else if ("病情资料待完善".equals(healthReminderBean.getItemName())) {
            helper.setGone(R.id.tv_bt, false);
            helper.setGone(R.id.tv_order_state, false);//订单状态
            helper.setGone(R.id.v_round, false);
            helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
            helper.setText(R.id.tv_next, "去完善");
            helper.setGone(R.id.rl_doctor_info, false);
            helper.setGone(R.id.rv, false);
            helper.setGone(R.id.tv_fllowup_tag, false);
            helper.setGone(R.id.tv_first_tips, true);
            helper.setGone(R.id.tv_two_tips, false);
            helper.setGone(R.id.tv_three_tips, false);
            helper.setGone(R.id.tv_tips, true);
            // The message fills the first tips line unconditionally here, while the second line
            // gets fixed guidance text.
            helper.setText(R.id.tv_first_tips, healthReminderBean.getMsg());
            helper.setText(R.id.tv_tips, "完善病情资料帮助医生更好的了解您的病情");
            helper.setGone(R.id.tv_arrival_date, false);
            helper.setGone(R.id.ll_follow_up, false);
        } else if ("用药提醒".equals(healthReminderBean.getItemName())) {
            helper.setGone(R.id.tv_bt, false);
            helper.setGone(R.id.tv_order_state, false);//订单状态
            helper.setGone(R.id.v_round, false);
            helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
            helper.setText(R.id.tv_next, "去完成");
            helper.setGone(R.id.rl_doctor_info, false);
            helper.setGone(R.id.rv, false);
            helper.setGone(R.id.tv_fllowup_tag, false);
            helper.setGone(R.id.tv_first_tips, true);
            helper.setGone(R.id.tv_two_tips, false);
            helper.setGone(R.id.tv_three_tips, false);
            helper.setGone(R.id.tv_tips, true);
            // The reminder time is prefixed to a fixed prompt. The tips line gets fixed advice
            // about medication habits.
            helper.setText(R.id.tv_first_tips, healthReminderBean.getTime() + " 该用药啦");
            helper.setText(R.id.tv_tips, "请保持良好的用药习惯");

            helper.setGone(R.id.tv_arrival_date, false);
            helper.setGone(R.id.ll_follow_up, false);

        } else if ("随访计划".equals(healthReminderBean.getItemName())) {
            //随访计划
            helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
            helper.setGone(R.id.tv_order_state, false);//订单状态
            helper.setGone(R.id.v_round, false);

            // The follow-up plan replaces the tv_next text with tv_bt. tv_next is emptied rather
            // than hidden, and tv_bt carries the action label.
            helper.setText(R.id.tv_next, "");

            helper.setGone(R.id.tv_bt, true);
            helper.setText(R.id.tv_bt, "填写随访内容");
            helper.setGone(R.id.rl_doctor_info, false);
            helper.setGone(R.id.rv, false);
            helper.setGone(R.id.tv_first_tips, true);
            helper.setGone(R.id.tv_three_tips, true);
            // The follow-up plan shows no tips line. It uses tv_fllowup_tag and the ll_follow_up
            // block below instead.
            helper.setGone(R.id.tv_tips, false);
            helper.setGone(R.id.tv_fllowup_tag, true);

            // count joins the nonzero counts with "、" in the order inquiry, assessment, lab. For
            // example, inquiry "2", assessment "0" and lab "3" give "问诊表(2)、检验检查项目(3)".
            String count = "";
            // Counts are compared as the string "0", so only that exact value suppresses a part.
            if (!"0".equals(healthReminderBean.getInquiryCount())) {
                count = "问诊表(" + healthReminderBean.getInquiryCount() + ")";
            }
            // The isEmpty check decides whether a separator is needed. The first nonzero part
            // starts the string, and later parts are appended after "、".
            if (!"0".equals(healthReminderBean.getAssessmentCount())) {
                if(TextUtils.isEmpty(count)){
                    count = "健康评估(" + healthReminderBean.getAssessmentCount() + ")";
                }else{
                    count=count+"、健康评估(" + healthReminderBean.getAssessmentCount() + ")";
                }
            }
            // The confirmed arrival date is shown with the week value appended, but only when a
            // confirmation time exists. Otherwise the arrival line is hidden.
            if (!TextUtils.isEmpty(healthReminderBean.getConfirmFollowUpTime())) {
                helper.setGone(R.id.tv_arrival_date, true);
                helper.setText(R.id.tv_arrival_date, "确认到院日期:" + healthReminderBean.getConfirmFollowUpTime() + " " + healthReminderBean.getWeek());
            } else {
                helper.setGone(R.id.tv_arrival_date, false);
            }
            if (!"0".equals(healthReminderBean.getLabCount())) {
                if(TextUtils.isEmpty(count)){
                    count = "检验检查项目(" + healthReminderBean.getLabCount() + ")";
                }else{
                    count=count+"、检验检查项目(" + healthReminderBean.getLabCount() + ")";
                }
            }
            // When all three counts are "0", count stays empty and tv_follow_up_count is set to an
            // empty string.
            helper.setText(R.id.tv_follow_up_count, count);
            //1 到院随访，其他为院外随访
            if ("1".equals(healthReminderBean.getFollowUpHospital())) {
                // A followUpHospital of "1" shows the hospital name line and the follow-up doctor.
                // Any other value, including null, hides the hospital line and credits the plan's
                // creator instead.
                helper.setText(R.id.tv_fllowup_tag, "到院随访");
                helper.setGone(R.id.tv_two_tips, true);
                helper.setText(R.id.tv_three_tips, "随访医生：" + healthReminderBean.getDoctorName());
            } else {
                helper.setText(R.id.tv_fllowup_tag, "院外随访");
                helper.setGone(R.id.tv_two_tips, false);
                helper.setText(R.id.tv_three_tips, "制定计划医生：" + healthReminderBean.getCreatorName());
            }
            // The date and hospital name are set after the visibility choice. The hospital text is
            // still written even when tv_two_tips is hidden for the out-of-hospital case.
            helper.setText(R.id.tv_first_tips, "随访日期：" + healthReminderBean.getFollowUpTime());
            helper.setText(R.id.tv_two_tips, "医院名称：" + healthReminderBean.getInstitutionName());
            helper.setGone(R.id.ll_follow_up, true);

        } else if ("门诊预约".equals(healthReminderBean.getItemName())) {
            //门诊预约
            helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
            helper.setGone(R.id.tv_order_state, false);//订单状态
            helper.setGone(R.id.v_round, false);

            helper.setText(R.id.tv_next, "");
            helper.setGone(R.id.tv_bt, true);
            // Only the exact arrival state "未报到" offers a check-in button. Every other state,
            // including null, offers filling in a visit record.
            if ("未报到".equals(healthReminderBean.getArrival())) {
                helper.setText(R.id.tv_tips, "如您已去医院就诊，请点击右上角进行报到");
                helper.setText(R.id.tv_bt, "报到");
            } else {
                helper.setText(R.id.tv_bt, "填写就医记录");
                helper.setText(R.id.tv_tips, "填写就医记录可以帮助医生更好的了解您的健康状况");
            }

            helper.setGone(R.id.rl_doctor_info, false);
            helper.setGone(R.id.rv, false);
            helper.setGone(R.id.tv_fllowup_tag, false);
            helper.setGone(R.id.tv_first_tips, true);
            // All three tips lines are shown so the card lists hospital, doctor name and
            // appointment time.
            helper.setGone(R.id.tv_two_tips, true);
            helper.setGone(R.id.tv_three_tips, true);
            helper.setGone(R.id.tv_tips, true);
            helper.setText(R.id.tv_first_tips, "就诊医院：" + healthReminderBean.getHospitalName());
            helper.setText(R.id.tv_two_tips, "就诊医生：" + healthReminderBean.getName());
            helper.setText(R.id.tv_three_tips, "预约时间：" + healthReminderBean.getAppointmentDate());
            helper.setGone(R.id.tv_arrival_date, false);
            helper.setGone(R.id.ll_follow_up, false);
        } else if ("健康评估".equals(healthReminderBean.getItemName())) {
            helper.setGone(R.id.tv_bt, false);
            helper.setGone(R.id.tv_order_state, false);//订单状态
            helper.setGone(R.id.v_round, false);
            helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
            helper.setText(R.id.tv_next, "去评估");
            helper.setGone(R.id.rl_doctor_info, false);
            helper.setGone(R.id.rv, false);
            helper.setGone(R.id.tv_fllowup_tag, false);
            helper.setGone(R.id.tv_first_tips, true);
            helper.setGone(R.id.tv_two_tips, false);
            helper.setGone(R.id.tv_three_tips, false);
            helper.setGone(R.id.tv_tips, true);

            // The sender name comes from getName and the send time from getRemindedOnTime.
            helper.setText(R.id.tv_first_tips, healthReminderBean.getName() + "给您发送了健康评估表，快去评估吧");
            helper.setText(R.id.tv_tips, "发送时间：" + healthReminderBean.getRemindedOnTime());
            helper.setGone(R.id.tv_arrival_date, false);
            helper.setGone(R.id.ll_follow_up, false);
        } else if ("肾病智慧筛查".equals(healthReminderBean.getItemName())) {
            helper.setGone(R.id.tv_bt, false);
            helper.setGone(R.id.tv_order_state, false);//订单状态
            helper.setGone(R.id.v_round, false);
            helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
            helper.setText(R.id.tv_next, "去筛查");
            helper.setGone(R.id.rl_doctor_info, false);
            helper.setGone(R.id.rv, false);
            helper.setGone(R.id.tv_fllowup_tag, false);
            helper.setGone(R.id.tv_first_tips, true);
            helper.setGone(R.id.tv_two_tips, false);
            helper.setGone(R.id.tv_three_tips, false);
            helper.setGone(R.id.tv_tips, true);

            // The screening card shows the server message as its first line and a fixed slogan as
            // its tips.
            helper.setText(R.id.tv_first_tips, healthReminderBean.getMsg());
            helper.setText(R.id.tv_tips, "早发现，早干预，早治疗，健康生活每一天");
            helper.setGone(R.id.tv_arrival_date, false);
            helper.setGone(R.id.ll_follow_up, false);
        } else if ("异常数据".equals(healthReminderBean.getItemName())) {
            helper.setGone(R.id.tv_bt, false);
            helper.setGone(R.id.tv_order_state, false);//订单状态
            helper.setGone(R.id.v_round, false);
            helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
            helper.setText(R.id.tv_next, "查看详情");
            helper.setGone(R.id.rl_doctor_info, false);
            helper.setGone(R.id.rv, false);
            helper.setGone(R.id.tv_fllowup_tag, false);
            helper.setGone(R.id.tv_first_tips, true);
            helper.setGone(R.id.tv_two_tips, false);
            helper.setGone(R.id.tv_three_tips, false);
            helper.setGone(R.id.tv_tips, true);
            // tv_tag is shown here and hidden in the shared-article branch. The other branches do
            // not set it.
            helper.setGone(R.id.tv_tag, true);
            helper.setGone(R.id.tv_arrival_date, false);
            // A tag of "随访" describes abnormal values from a follow-up record on a given date. Any
            // other tag is treated as today's dialysis record, and its count comes from
            // getTodayErrors.
            if("随访".equals(healthReminderBean.getTag())){
                helper.setText(R.id.tv_tag, "随访");
                helper.setText(R.id.tv_first_tips, "您" + healthReminderBean.getFollowUpDate() + "的随访记录中有" +healthReminderBean.getCount()+  "项异常数据");

            }else{
                helper.setText(R.id.tv_first_tips, "您今天的腹透记录中有" + healthReminderBean.getTodayErrors() + "项异常数据");
                helper.setText(R.id.tv_tag, "腹透");
            }
            helper.setText(R.id.tv_tips, "数据不正常可能会影响您的健康状况，请尽快咨询医生哦");
            helper.setGone(R.id.ll_follow_up, false);
        } else if ("医生共享文章".equals(healthReminderBean.getItemName())) {
            helper.setGone(R.id.tv_bt, false);
            helper.setGone(R.id.tv_order_state, false);//订单状态
            helper.setGone(R.id.v_round, false);
            // The title is the fixed text "共享文章" rather than the item name this branch matched on.
            helper.setText(R.id.item_title_name, "共享文章");
            helper.setText(R.id.tv_next, "去查看");
            helper.setGone(R.id.rl_doctor_info, false);
            helper.setGone(R.id.rv, false);
            helper.setGone(R.id.tv_fllowup_tag, false);
            helper.setGone(R.id.tv_first_tips, true);
            helper.setGone(R.id.tv_two_tips, false);
            helper.setGone(R.id.tv_three_tips, false);
            helper.setGone(R.id.tv_tips, true);
            helper.setGone(R.id.tv_tag, false);

            helper.setGone(R.id.tv_arrival_date, false);
            helper.setText(R.id.tv_first_tips, "新增" + healthReminderBean.getCount() + "篇共享文章，快去看看吧。");
            // The add time is shown as it is, with no prefix.
            helper.setText(R.id.tv_tips, healthReminderBean.getAddTime());
            helper.setGone(R.id.ll_follow_up, false);
        } else if ("咨询".equals(healthReminderBean.getItemName())) {
            helper.setGone(R.id.tv_bt, false);
            // Only the consultation branch shows the order state text and the coloured state dot
            // next to it.
            helper.setGone(R.id.tv_order_state, true);//订单状态
            helper.setGone(R.id.v_round, true);
            // The title comes from the category rather than the item name, so different
            // consultation kinds share this branch.
            helper.setText(R.id.item_title_name, healthReminderBean.getCategory());
            helper.setText(R.id.tv_order_state, healthReminderBean.getState());
            helper.setGone(R.id.tv_arrival_date, false);
            // The incomplete-information state is tested first and is the only state whose button
            // reads "去完善". It also shows the 24-hour auto-cancel notice.
            if ("咨询资料不全".equals(healthReminderBean.getState())) {
                helper.setText(R.id.tv_next, "去完善");
                helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                helper.setGone(R.id.tv_order_tips, true);
                helper.setText(R.id.tv_content, "提交申请时间 " + healthReminderBean.getTime());
                helper.setText(R.id.tv_order_tips, "您还未填写病历资料哦，若24小时内未提交病情资料，系统将自动取消本次咨询服务并退款。");
            } else {
                // The states after this are mutually exclusive string matches. Only "服务中" gets the
                // green dot and hides the order tips. Every other listed state uses the yellow
                // dot.
                if ("服务中".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.green_oval);
                    helper.setGone(R.id.tv_order_tips, false);
                    // While the service is running, the content line shows the latest message
                    // content, or a placeholder when there is none.
                    if (TextUtils.isEmpty(healthReminderBean.getMessageContent())) {
                        helper.setText(R.id.tv_content, "暂无消息");
                    } else {
                        helper.setText(R.id.tv_content, healthReminderBean.getMessageContent());
                    }
                } else if ("待审核".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    helper.setText(R.id.tv_order_tips, "请耐心等待客服审核！");
                    helper.setText(R.id.tv_content, "提交申请时间 " + healthReminderBean.getTime());
                } else if ("待确认".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    helper.setText(R.id.tv_content, "提交申请时间 " + healthReminderBean.getTime());
                    helper.setText(R.id.tv_order_tips, "请耐心等待医生的确认！");
                } else if ("预约待确认".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    // Appointment-based states label their time "预约时间" instead of "提交申请时间", using
                    // the same getTime value.
                    helper.setText(R.id.tv_content, "预约时间 " + healthReminderBean.getTime());
                    helper.setText(R.id.tv_order_tips, "请耐心等待医生的确认！");
                } else if ("待咨询".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    helper.setText(R.id.tv_content, "预约时间 " + healthReminderBean.getTime());
                    helper.setText(R.id.tv_order_tips, "到达预约时间医生将发起视频服务");
                } else if ("待评价".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "去评价");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    helper.setText(R.id.tv_content, "提交申请时间 " + healthReminderBean.getTime());
                    helper.setText(R.id.tv_order_tips, "本次服务已经结束，请给医生做个评价。");
                } else if ("审核不通过".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    helper.setText(R.id.tv_content, "提交申请时间 " + healthReminderBean.getTime());
                    helper.setText(R.id.tv_order_tips, "审核不通过，请完善咨询资料！");
                } else {
                    // An unrecognised state, including null, clears the content line and hides the
                    // order tips. Stale text from a previous binding then cannot remain.
                    helper.setText(R.id.tv_next, "详情");
                    helper.setText(R.id.tv_content, "");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, false);
                }
            }
            // The doctor info block is shown only for consultations. Every other branch hides it.
            helper.setGone(R.id.rl_doctor_info, true);

            helper.setText(R.id.tv_doctor_name, healthReminderBean.getDoctorName());
            helper.setText(R.id.tv_jobTitleName, healthReminderBean.getJobTitleName());
            // The unread badge is hidden only when the count string is exactly "0". Any other
            // value, including null or empty, makes it visible.
            if ("0".equals(healthReminderBean.getMsgUnreadCount())) {
                helper.setGone(R.id.tv_num, false);
                helper.setText(R.id.tv_num, healthReminderBean.getMsgUnreadCount());
            } else {
                helper.setGone(R.id.tv_num, true);
                helper.setText(R.id.tv_num, healthReminderBean.getMsgUnreadCount());
            }
            // The avatar is loaded through FileImageView as a circular image into iv_head.
            // icon_sy_touxiang is passed as the default image.
            FileImageView.getFileCircleImageView(mContext, healthReminderBean.getPortraitUri(), R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.iv_head));
            helper.setGone(R.id.rv, false);
            helper.setGone(R.id.tv_fllowup_tag, false);
            // The consultation card uses tv_content and tv_order_tips instead, so the general tips
            // lines, grid and follow-up block are all hidden.
            helper.setGone(R.id.tv_first_tips, false);
            helper.setGone(R.id.tv_two_tips, false);
            helper.setGone(R.id.tv_three_tips, false);
            helper.setGone(R.id.tv_tips, false);
            helper.setGone(R.id.ll_follow_up, false);
        }
    }
}
