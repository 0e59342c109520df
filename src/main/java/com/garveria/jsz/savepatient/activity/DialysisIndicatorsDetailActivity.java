/*
 * Shows the measured indicators of one dialysis record as a list that the user can expand or
 * collapse. initData takes the record id from the launching intent and calls loadIndicators, which
 * sends it to the server together with the token and secret key stored in shared preferences. On
 * success the callback fills basicItems with 17 rows and fullItems with those same rows plus the
 * extra ones, then copies basicItems into displayedItems. displayedItems is the list the adapter
 * draws. The footer click swaps the contents of displayedItems between the two lists, and the
 * adapter must already exist when the response arrives.
 */
package com.garveria.jsz.savepatient.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.DialysisIndicatorsItem;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 透析指标详情
 */
public class DialysisIndicatorsDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;

    /**
     * All three lists are only changed in place; displayedItems is the instance handed to the
     * adapter, so every change is followed by notifyDataSetChanged rather than giving the adapter
     * a new list.
     */
    List<DialysisIndicatorsItem> displayedItems = new ArrayList<>();
    /**
     * Filled once per successful response; fullItems begins with the very same item objects, so
     * the basic rows keep their order and position when the list is expanded.
     */
    List<DialysisIndicatorsItem> basicItems = new ArrayList<>();
    List<DialysisIndicatorsItem> fullItems = new ArrayList<>();
    private IndicatorsAdapter adapter;
    /**
     * Comes from the "recId" intent extra; it is null if the extra is absent and is sent to the
     * server unchanged.
     */
    private String recordId;

    @Override
    protected void initData() {

        recordId = getIntent().getStringExtra("recId");

        loadIndicators();
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerLine divider = new DividerLine(1);
        divider.setSize(1);
        divider.setColor(getResources().getColor(R.color.editTextStrokeColor));
        recyclerView.addItemDecoration(divider);

        // The adapter starts on an empty displayedItems, so only the footer shows until the
        // response fills the lists.
        adapter = new IndicatorsAdapter(R.layout.item_indicators, displayedItems);
        // The footer holds tv_up_down and iv_up_down; the click handler looks them up through the
        // clicked view, which is this footer.
        View footerView = View.inflate(this, R.layout.indicators_footer, null);
        // Toggles between the basic and the full list of indicators
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapsed state is detected by size alone: the full list is the basic rows
                // plus ten more, so the two sizes differ once data has arrived. Before loading,
                // all three lists are empty and the click is ignored.
                if (fullItems.isEmpty()) {
                    return;
                }
                // Example: after a load, 17 rows are displayed and basicItems holds 17, so this
                // branch expands the list to the 27 rows of fullItems.
                if (displayedItems.size() == basicItems.size()) {
                    displayedItems.clear();
                    displayedItems.addAll(fullItems);
                    adapter.notifyDataSetChanged();
                    TextView tvUpDown = (TextView) v.findViewById(R.id.tv_up_down);
                    ImageView ivUpDown = (ImageView) v.findViewById(R.id.iv_up_down);
                    tvUpDown.setText("收缩");
                    ivUpDown.setImageResource(R.drawable.icon_hz_txzb_ss);
                } else if (displayedItems.size() == fullItems.size()){
                    displayedItems.clear();
                    displayedItems.addAll(basicItems);
                    adapter.notifyDataSetChanged();
                    TextView tvUpDown = (TextView) v.findViewById(R.id.tv_up_down);
                    ImageView ivUpDown = (ImageView) v.findViewById(R.id.iv_up_down);
                    tvUpDown.setText("展开全部");
                    ivUpDown.setImageResource(R.drawable.icon_hz_txzb_zkqb);
                }
            }
        });
        // The footer is added before the adapter is attached, and it stays after the data rows
        // whichever list is shown.
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
        // The item click listener is registered with an empty body, so tapping a row does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * The secret key and token are read with a null default; a missing token is concatenated as
     * the text "null" into the query string.
     */
    private void loadIndicators() {
        String sKey=SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey,null);
        String tokenId=SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId,null);
        JSONObject params = new JSONObject();
        params.put("recId", recordId);

        String url = "module=STW&action=FollowUpPdItemRec&method=getListByRecId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, sKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {
                // The result is cast directly, so any response that is not a JSONObject throws
                // here instead of reaching fillIndicators.
                fillIndicators((JSONObject) obj);
            }

            public void fillIndicators(JSONObject obj) {
                // A null response leaves all lists empty, which also keeps the footer toggle
                // inert.
                if(obj==null){
                    return;
                }
                basicItems.add(new DialysisIndicatorsItem("身高", obj.getString("height"), "cm"));
                basicItems.add(new DialysisIndicatorsItem("体重", obj.getString("weight"), "kg"));
                basicItems.add(new DialysisIndicatorsItem("心率", obj.getString("heartRate"), "次/分"));
                // The two pressures are joined into one value, e.g. 120 and 80 become "120/80"; an
                // empty systolic value gives a blank row that still shows the mmHg unit.
                if (TextUtils.isEmpty(obj.getString("systolicBloodPressure"))) {
                    basicItems.add(new DialysisIndicatorsItem("血压", "", "mmHg"));
                } else {
                    basicItems.add(new DialysisIndicatorsItem("血压", obj.getString("systolicBloodPressure") + "/" + obj.getString("diastolicBloodPressure"), "mmHg"));
                }
                // From here on, the values are read from the numbered keys exactly as named; each
                // key maps to the label written beside it.
                basicItems.add(new DialysisIndicatorsItem("脉压差", obj.getString("1"), "mmHg"));
                basicItems.add(new DialysisIndicatorsItem("平均动脉压", obj.getString("2"), "mmHg"));
                basicItems.add(new DialysisIndicatorsItem("BMI", obj.getString("3"), "kg/m\u00B2"));
                basicItems.add(new DialysisIndicatorsItem("总体水（TBW）", obj.getString("7"), ""));
                basicItems.add(new DialysisIndicatorsItem("尿素清除指数（KT/V）", obj.getString("8"), ""));
                basicItems.add(new DialysisIndicatorsItem("标化CCL", obj.getString("11"), ""));
                basicItems.add(new DialysisIndicatorsItem("肾小球滤过率（GFR）", obj.getString("12"), "ml/min/1.732m\u00B2"));
                basicItems.add(new DialysisIndicatorsItem("肾小球滤过率（GFR）CKD-EPI", obj.getString("23"), "ml/min/1.732m\u00B2"));
                basicItems.add(new DialysisIndicatorsItem("蛋白分解率（nPCR）", obj.getString("13"), "g/(kg*d)"));
                basicItems.add(new DialysisIndicatorsItem("液体清除（FR）", obj.getString("14"), "ml"));
                basicItems.add(new DialysisIndicatorsItem("尿素清除率（UR-CL）", obj.getString("15"), "ml/min"));
                basicItems.add(new DialysisIndicatorsItem("尿素生成率（UR-GR）", obj.getString("18"), "g/d"));
                basicItems.add(new DialysisIndicatorsItem("肌酐清除率（CR-CL）", obj.getString("19"), "L/周"));

                // The basic rows are copied first, so fullItems is basicItems followed by ten more
                // rows in the order added below.
                fullItems.addAll(basicItems);
                fullItems.add(new DialysisIndicatorsItem("胡面积", obj.getString("4"), ""));
                fullItems.add(new DialysisIndicatorsItem("体表面积（BSA）", obj.getString("5"), "m\u00B2"));
                fullItems.add(new DialysisIndicatorsItem("PDV/BSA", obj.getString("6"), ""));
                fullItems.add(new DialysisIndicatorsItem("每日残肾Kt/V（R KT/V）", obj.getString("9"), ""));
                fullItems.add(new DialysisIndicatorsItem("每日腹膜Kt/V（U KT/V）", obj.getString("10"), ""));
                fullItems.add(new DialysisIndicatorsItem("残肾尿素清除率（R UR-CL）", obj.getString("16"), "ml/min"));
                fullItems.add(new DialysisIndicatorsItem("腹透液尿素清除率（D UR-CL）", obj.getString("17"), "ml/min"));
                fullItems.add(new DialysisIndicatorsItem("残肾肌酐清除率（R CR-CL）", obj.getString("20"), "L/周"));
                fullItems.add(new DialysisIndicatorsItem("腹透液肌酐清除率（D CR-CL）", obj.getString("21"), "L/周"));
                fullItems.add(new DialysisIndicatorsItem("肌酐生成率（CR-GR）", obj.getString("22"), ""));
                // The screen opens collapsed, showing only the basic rows.
                displayedItems.addAll(basicItems);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged; the lists stay empty, so the screen shows just the
                // footer and its clicks are ignored.
                Log.error(this, e);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dialysis_indicators_detail;
    }
    /**
     * The right-hand title-bar slot is hidden and given no text on this screen.
     */
    @Override
    protected boolean isRightVisible() {
        return false;
    }
    @Override
    protected String getRightText() {
        return "";
    }

    @Override
    public String getTitleText() {
        return "透析指标详情";
    }

    /**
     * The adapter is declared with a raw BaseQuickAdapter type, so convert receives Object and
     * casts each row to DialysisIndicatorsItem.
     */
    public class IndicatorsAdapter extends BaseQuickAdapter{

        public IndicatorsAdapter(int layoutResId, List<DialysisIndicatorsItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (DialysisIndicatorsItem) item);

        }

        /**
         * The unit view is set visible again on every bind because row views are recycled: a row
         * reused after showing a unitless item such as TBW would otherwise keep its unit hidden.
         */
        protected void bindItem(BaseViewHolder holder, DialysisIndicatorsItem item) {
            if (TextUtils.isEmpty(item.getUnit())) {
                holder.getView(R.id.tv_unit).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_unit).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_unit, item.getUnit());
            }
            holder.setText(R.id.tv_name, item.getName());
            // The value may be null when the response lacks that key; it is passed to the view
            // unchanged.
            holder.setText(R.id.tv_value, item.getValue());
        }

    }
}
