/*
 * Shows the drug stock for one of the patient's dose plans, with the records filtered to all,
 * stock-in ('1') or use ('2') entries. onCreate binds views, initViews wires adapters and
 * listeners, and loadInitialData starts two requests: loadDoseRecords picks whether the no-plan
 * hint or the inventory panel shows, and loadDosePlans fills planList, makes the first plan
 * current and calls loadInventory. planList, inventoryList, currentPlanId and filterType are
 * shared by all handlers; the radio group, the plan selector and onRestart reload inventoryList
 * for the current plan and filter. Tapping a stock-in record or the title-bar button opens
 * BuyMedicineActivity with the plan's drug details.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.f;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.DosePlanNameListBean;
import com.garveria.jsz.savepatient.bean.InventoryManagmentBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.SelectDataDialogNew;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/* 药品库存管理 */
public class InventoryManagementActivity extends AppCompatActivity {

    @InjectView(R.id.all_medication)
    RadioButton allMedication;
    @InjectView(R.id.buy_medication)
    RadioButton buyMedication;
    @InjectView(R.id.use_medication)
    RadioButton useMedication;
    @InjectView(R.id.medication_name_tv)
    TextView medicationNameTv;
    @InjectView(R.id.specifications_tv)
    TextView specificationsTv;
    @InjectView(R.id.adress_tv)
    TextView adressTv;
    @InjectView(R.id.all_rv)
    RecyclerView allRv;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.buy_rv)
    RecyclerView buyRv;
    @InjectView(R.id.use_rv)
    RecyclerView useRv;
    @InjectView(R.id.havaplan)
    RelativeLayout havaplan;
    @InjectView(R.id.rl_no_plan_use_medicine)
    RelativeLayout rlNoPlanUseMedicine;
    @InjectView(R.id.activity_inventory_management)
    LinearLayout activityInventoryManagement;
    @InjectView(R.id.history_image_rg)
    RadioGroup historyImageRg;


    /**
     * Both adapters are built over the same inventoryList object, so they always hold identical
     * rows and differ only in row layout and binding.
     */
    private InventoryAllAdapter allAdapter;
    private InventoryBuyAdapter buyAdapter;
    /**
     * Written only by loadInventory, which clears and refills this list in place because both
     * adapters keep a reference to this exact object.
     */
    private List<InventoryManagmentBean> inventoryList = new ArrayList<>();
    /**
     * Plans from loadDosePlans in server order; index 0 becomes the default selection, and lookups
     * elsewhere match entries by planId or by trade name.
     */
    private List<DosePlanNameListBean> planList = new ArrayList<>();

    /**
     * Plan whose stock is shown; it stays null until loadDosePlans receives a plan, and while it
     * is null the radio group, the title-bar button and onRestart load nothing.
     */
    private String currentPlanId;
    /**
     * Record type sent to the server, '' for all, '1' or '2' otherwise; kept so a plan change or
     * onRestart reloads with the tab already chosen.
     */
    private String filterType = "";
    @InjectView(R.id.noData)
    TextView noData;

    /**
     * Set by loadDoseRecords alongside the panel it shows: true only when the server reports that
     * no dose plan is set.
     */
    private boolean noPlan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_management);
        // Has to come after setContentView so the injected lookups find the layout's views;
        // initViews then depends on every injected field being non-null.
        ButterKnife.inject(this);
        initViews();
        // Requests start only once adapters and listeners exist, because their callbacks notify
        // the adapters and toggle the injected views.
        loadInitialData();
    }

    private void initViews() {
        // Any non-empty value for this extra starts the screen with the no-plan hint; the
        // loadDoseRecords and loadDosePlans responses can switch the panels afterwards.
        String havaplan = getIntent().getStringExtra("havapalan");
        //标题
        tvTitleBarText.setText("药品库存管理");
        tvTitleBarRight.setText("新增");

        //创建可点击的SpannableString
        String fullText = "请您先设置用药计划";
        SpannableString spannableString = new SpannableString(fullText);
        // 设置点击事件处理
        spannableString.setSpan(planLinkSpan, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass touches on to the ClickableSpan,
        // and the link would not react.
        noData.setMovementMethod(LinkMovementMethod.getInstance()); // 必须设置
        noData.setText(spannableString);

        //根据传入的havapalan切换显示
        if (havaplan != null && !"".equals(havaplan)){
            //显示未设置用药计划的提示
            tvTitleBarRight.setVisibility(View.GONE);
            this.havaplan.setVisibility(View.GONE);
            rlNoPlanUseMedicine.setVisibility(View.VISIBLE);
        }else {
            //显示库存内容
            tvTitleBarRight.setVisibility(View.VISIBLE);
            this.havaplan.setVisibility(View.VISIBLE);
            rlNoPlanUseMedicine.setVisibility(View.GONE);
        }
        // This check happens before the change listener is attached further down, so it triggers
        // no load; the first inventory load comes from loadDosePlans with the matching '' filter.
        historyImageRg.check(R.id.all_medication);

        // Three separate managers are needed because a LinearLayoutManager can be attached to only
        // one RecyclerView at a time.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        allRv.setLayoutManager(manager);
        useRv.setLayoutManager(manager2);
        buyRv.setLayoutManager(manager1);


        allAdapter = new InventoryAllAdapter(R.layout.item_inventoryall, inventoryList);
        buyAdapter = new InventoryBuyAdapter(R.layout.item_inventorybuy, inventoryList);

        // One divider decoration object is shared by all three lists.
        DividerLine dvline = new DividerLine(1);
        dvline.setSize(1);
        dvline.setColor(getResources().getColor(R.color.editTextStrokeColor));
        allRv.addItemDecoration(dvline);
        buyRv.addItemDecoration(dvline);
        useRv.addItemDecoration(dvline);

        allRv.setAdapter(allAdapter);
        buyRv.setAdapter(buyAdapter);
        // The use list is backed by buyAdapter as well, so the stock-in and use lists share one
        // adapter and row layout, and loadInventory notifies buyAdapter for either filter.
        useRv.setAdapter(buyAdapter);

        // Only rows of type '1' open the editor: record fields come from the tapped inventoryList
        // row and drug fields from the planList entry whose planId equals currentPlanId. Other row
        // types, a null currentPlanId or no matching plan leave the tap without effect.
        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //全部模式状态下点击只有是入库记录时才可以跳转添加入库
                try {
                    if ("1".equals(inventoryList.get(position).getType())) {
                        //属于入库记录
                        for (int i = 0; i < planList.size(); i++) {
                            if (currentPlanId != null && currentPlanId.equals(planList.get(i).getPlanId())) {
                                Intent intent = new Intent(InventoryManagementActivity.this, BuyMedicineActivity.class);
                                intent.putExtra("medicineName", planList.get(i).getMedicineTradeName());
                                intent.putExtra("medicineSpec", planList.get(i).getSpec());
                                intent.putExtra("medicineManufacturer", planList.get(i).getVendor());
                                intent.putExtra("medicinePiCi", inventoryList.get(position).getBatchNumber());
                                intent.putExtra("medicineImageUri", planList.get(i).getImageUri());
                                // This path sends type '1' together with the record's recId,
                                // amount, batch and expiry, whereas the title-bar button sends '2'
                                // with plan fields only.
                                intent.putExtra("type", "1");
                                intent.putExtra("amount", inventoryList.get(position).getAmount());
                                intent.putExtra("expireDate", inventoryList.get(position).getExpireDate());
                                intent.putExtra("planId", inventoryList.get(position).getPlanId());
                                intent.putExtra("recId", inventoryList.get(position).getRecId());
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception during lookup or launch is printed and the tap is dropped.
                    e.printStackTrace();
                }
            }
        });

        // Same behaviour as the all-list handler; it serves both the stock-in and use lists
        // because both are backed by this adapter.
        buyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //只有是入库记录时才可以跳转
                try {
                    if ("1".equals(inventoryList.get(position).getType())) {
                        //属于入库记录
                        for (int i = 0; i < planList.size(); i++) {
                            if (currentPlanId != null && currentPlanId.equals(planList.get(i).getPlanId())) {
                                Intent intent = new Intent(InventoryManagementActivity.this, BuyMedicineActivity.class);
                                intent.putExtra("medicineName", planList.get(i).getMedicineTradeName());
                                intent.putExtra("medicineSpec", planList.get(i).getSpec());
                                intent.putExtra("medicineManufacturer", planList.get(i).getVendor());
                                intent.putExtra("medicinePiCi", inventoryList.get(position).getBatchNumber());
                                intent.putExtra("medicineImageUri", planList.get(i).getImageUri());
                                intent.putExtra("type", "1");
                                intent.putExtra("amount", inventoryList.get(position).getAmount());
                                intent.putExtra("expireDate", inventoryList.get(position).getExpireDate());
                                intent.putExtra("planId", inventoryList.get(position).getPlanId());
                                intent.putExtra("recId", inventoryList.get(position).getRecId());
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        historyImageRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each case stores the new filter first and then reloads; the loop only checks
                // that currentPlanId is still present in planList. Its local currentPlanId shadows
                // the field but holds the same id, because the loop stops only on an equal planId.
                switch (i) {
                    case R.id.all_medication:
                        if (currentPlanId != null) {
                            filterType = "";
                            for (int j = 0; j < planList.size(); j++) {
                                if (!currentPlanId.equals(planList.get(j).getPlanId())) {
                                    continue;
                                }
                                String currentPlanId = planList.get(j).getPlanId();
                                loadInventory(currentPlanId, "");
                                break;
                            }
                        }
                        break;
                    case R.id.buy_medication:
                        if (currentPlanId != null) {
                            filterType = "1";

                            for (int j = 0; j < planList.size(); j++) {
                                if (!currentPlanId.equals(planList.get(j).getPlanId())) {
                                    continue;
                                }
                                String currentPlanId = planList.get(j).getPlanId();
                                loadInventory(currentPlanId, "1");
                                break;
                            }
                        }
                        break;
                    case R.id.use_medication:
                        if (currentPlanId != null) {
                            filterType = "2";
                            for (int i1 = 0; i1 < planList.size(); i1++) {

                                if (!currentPlanId.equals(planList.get(i1).getPlanId())) {
                                    continue;
                                }

                                String currentPlanId = planList.get(i1).getPlanId();
                                loadInventory(currentPlanId, "2");
                                break;
                            }
                        }

                        break;
                }
            }
        });
    }

    /**
     * The generated injector routes clicks on all six ids here; the three radio buttons do nothing
     * in this method because loading is driven by the radio group's change listener.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.tv_title_bar_right, R.id.medication_name_tv, R.id.all_medication, R.id.buy_medication, R.id.use_medication})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                //添加入库
                String medicineName1 = medicationNameTv.getText().toString();
                try {
                    // Opens BuyMedicineActivity for a new stock entry of the current plan, with
                    // type '2' and plan-level fields only; nothing opens if currentPlanId is null
                    // or absent from planList.
                    for (int i = 0; i < planList.size(); i++) {
                        if (currentPlanId != null && currentPlanId.equals(planList.get(i).getPlanId())) {
                            Intent intent = new Intent(this, BuyMedicineActivity.class);
                            intent.putExtra("medicineName", planList.get(i).getMedicineTradeName());
                            intent.putExtra("medicineSpec", planList.get(i).getSpec());
                            intent.putExtra("medicineManufacturer", planList.get(i).getVendor());
                            intent.putExtra("medicineImageUri", planList.get(i).getImageUri());
                            intent.putExtra("type", "2");
                            intent.putExtra("planId", planList.get(i).getPlanId());
                            startActivity(intent);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.medication_name_tv:
                //选择用药计划
                String medicatioNameText = medicationNameTv.getText().toString();
                // The current header text is passed so the dialog can preselect the matching
                // option.
                showPlanSelector(medicatioNameText);
                break;
            case R.id.all_medication:
                break;
            case R.id.buy_medication:
                break;
            case R.id.use_medication:
                break;
        }
    }

    /**
     * Asks the dose-plan drug detail service for the records of one plan and type, requesting page
     * 1 with a page size of 100. The response replaces inventoryList and decides which of the
     * three lists is visible. Its callbacks run independently of other loads, so the response that
     * arrives last determines the shown rows.
     */
    public void loadInventory(String planId, final String type) {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("planId", planId);
        params.put("type", type);
        params.put("pageIndex", "1");
        params.put("pageSize", "100");
        // The session token goes into the action string, while secretKey is passed to the proxy
        // separately together with the params.
        String actionUrl = "module=STW&action=DosePlanDrugDetail&method=getDosePlanDrugDetail&token=" + token;

        ServiceServletProxy.getDefault().request(actionUrl, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                // The result is expected to be a JSONArray; this cast runs before handleResult's
                // try block.
                handleResult((JSONArray) o);
            }

            public void handleResult(JSONArray jsonArray) {
                f.json(JSON.toJSONString(jsonArray));
                // An empty result clears the rows and refreshes both adapters but leaves list
                // visibility unchanged, so whichever list was visible now shows no rows.
                if (jsonArray == null || jsonArray.size() == 0) {
                    inventoryList.clear();
                    //没有数据
                    allAdapter.notifyDataSetChanged();
                    buyAdapter.notifyDataSetChanged();
                } else {
                    try {
                        // The array is serialized and parsed again so fastjson maps each element
                        // to InventoryManagmentBean; if mapping fails, the catch below is reached
                        // before the clear, and inventoryList keeps its old rows.
                        List<InventoryManagmentBean> beans = JSONArray.parseArray(JSONArray.toJSONString(jsonArray), InventoryManagmentBean.class);
                        inventoryList.clear();
                        inventoryList.addAll(beans);

                        // The type captured from this call, not the current filterType, picks the
                        // visible list. For example, a call with '2' shows useRv, hides the other
                        // two and refreshes buyAdapter, which backs useRv.
                        if ("".equals(type)) {
                            allRv.setVisibility(View.VISIBLE);
                            useRv.setVisibility(View.GONE);
                            buyRv.setVisibility(View.GONE);
                            allAdapter.notifyDataSetChanged();
                        } else if ("1".equals(type)) {
                            allRv.setVisibility(View.GONE);
                            useRv.setVisibility(View.GONE);
                            buyRv.setVisibility(View.VISIBLE);
                            buyAdapter.notifyDataSetChanged();
                        } else if ("2".equals(type)) {
                            allRv.setVisibility(View.GONE);
                            useRv.setVisibility(View.VISIBLE);
                            buyRv.setVisibility(View.GONE);
                            buyAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(SystemException exception) {
                // Errors are only logged, so the lists keep whatever rows they had.
                Log.error(this, exception);
            }
        });

    }


    /**
     * Fetches the patient's dose plans, stores them in planList and makes the first one current:
     * its trade name, spec and vendor fill the header, and its full inventory is loaded with the
     * '' filter. An empty response shows the no-plan hint and leaves planList and currentPlanId
     * untouched.
     */
    public void loadDosePlans() {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);

        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        String actionUrl = "module=STW&action=DosePlan&method=getDosePlanList2&token=" + token;
        ServiceServletProxy.getDefault().request(actionUrl, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResult((JSONArray) o);
            }

            public void handleResult(JSONArray jsonArray) {
                f.json(JSON.toJSONString(jsonArray));
                if (jsonArray == null || jsonArray.size() == 0) {
                    //没有数据
                    tvTitleBarRight.setVisibility(View.GONE);
                    havaplan.setVisibility(View.GONE);
                    rlNoPlanUseMedicine.setVisibility(View.VISIBLE);
                } else {
                    //有数据
                    try {
                        List<DosePlanNameListBean> beans = JSONArray.parseArray(JSONArray.toJSONString(jsonArray), DosePlanNameListBean.class);
                        planList.clear();
                        planList.addAll(beans);

                        // Reached when mapping a non-empty response yields no beans; unlike the
                        // empty-response branch, this one hides the no-plan hint too, so all three
                        // panels are gone.
                        if (planList.size() < 1) {
                            tvTitleBarRight.setVisibility(View.GONE);
                            havaplan.setVisibility(View.GONE);
                            rlNoPlanUseMedicine.setVisibility(View.GONE);
                        } else {
                            // A null name or spec leaves the header text from the layout in place,
                            // whereas the vendor is set even when it is null.
                            if (planList.get(0).getMedicineTradeName() != null) {
                                medicationNameTv.setText(planList.get(0).getMedicineTradeName());
                            }
                            if (planList.get(0).getSpec() != null) {
                                specificationsTv.setText("规格：" + planList.get(0).getSpec());
                            }

                            // Set before loadInventory so that radio changes, the title-bar button
                            // and onRestart already see this plan.
                            currentPlanId = planList.get(0).getPlanId();
                            adressTv.setText(planList.get(0).getVendor());

                            // The first load uses the all filter, matching the radio button
                            // checked in initViews.
                            loadInventory(planList.get(0).getPlanId(), "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }

    /**
     * Offers the plans by trade name and, on a pick, makes the first plan with that name current.
     * Two plans sharing a name therefore always resolve to the earlier one in planList.
     */
    public void showPlanSelector(String medicatioNameText) {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < planList.size(); i++) {
            options.add(planList.get(i).getMedicineTradeName());
        }
        SelectDataDialogNew mDialog = new SelectDataDialogNew(InventoryManagementActivity.this, options, SelectDataDialogNew.Selection.SINGLE, R.drawable.gou_selector, 16.0F, 10);
        mDialog.setSelectListener(new SelectDataDialogNew.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String listdata) {

                for (int j = 0; j < planList.size(); j++) {
                    if (!listdata.equals(planList.get(j).getMedicineTradeName())) {
                        continue;
                    }
                    String currentPlanId = planList.get(j).getPlanId();
                    // Reloads with the current filterType so the chosen tab stays in effect; the
                    // local id equals the one stored in the field a few lines below.
                    loadInventory(currentPlanId, filterType);
                    medicationNameTv.setText(listdata);
                    // A null spec leaves the previous plan's spec text shown.
                    if (planList.get(j).getSpec() != null) {
                        specificationsTv.setText("规格：" + planList.get(j).getSpec());
                    }
                    InventoryManagementActivity.this.currentPlanId = planList.get(j).getPlanId();
                    adressTv.setText(planList.get(j).getVendor());

                    break;
                }
            }
        });
        mDialog.show();
        mDialog.setTitle("选项");
        mDialog.setTvClearISShow(false);
        // Preselection works only when the header text equals one of the offered trade names.
        mDialog.setSelected(medicatioNameText);
    }


    /**
     * Row binder for the all list: the tip as label, the amount with the unit name appended, the
     * creation time and the expiry date. The amount is coloured buy_color for type '1' and
     * use_color for any other type.
     */
    public class InventoryAllAdapter extends BaseQuickAdapter {
        // 类构造
        public InventoryAllAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindAllItem(helper, (InventoryManagmentBean) item);
        }

        protected void bindAllItem(BaseViewHolder helper, InventoryManagmentBean item) {
            helper.setText(R.id.buyname, item.getTip());
            if (item.getAmount() != null) {
                if (item.getName() != null) {
                    // Amount and name are joined with no separator, so an amount of 10 and a name
                    // of box give 10box. A null name shows the amount alone, and a null amount
                    // skips setText, so the view keeps any text it already holds from an earlier
                    // binding.
                    helper.setText(R.id.amount, item.getAmount() + item.getName());
                } else {
                    helper.setText(R.id.amount, item.getAmount());
                }
            }

            if ("1".equals(item.getType())) {
                helper.setTextColor(R.id.amount, getResources().getColor(R.color.buy_color));
                helper.setText(R.id.maketime, item.getCreateDateTime());
            } else {
                helper.setTextColor(R.id.amount, getResources().getColor(R.color.use_color));
                helper.setText(R.id.maketime, item.getCreateDateTime());
            }
            helper.setText(R.id.closetime, item.getExpireDate());
        }


    }


    /**
     * Row binder for the stock-in and use lists: the same colour rule and the same
     * amount-plus-name text as the all list, written into R.id.size, with only the creation time
     * beside it.
     */
    public class InventoryBuyAdapter extends BaseQuickAdapter {
        // 类构造
        public InventoryBuyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindBuyItem(helper, (InventoryManagmentBean) item);
        }


        protected void bindBuyItem(BaseViewHolder helper, InventoryManagmentBean item) {
            // The colour is set even when the amount is null and no text is written.
            if ("1".equals(item.getType())) {
                helper.setTextColor(R.id.size, getResources().getColor(R.color.buy_color));
                helper.setText(R.id.time, item.getCreateDateTime());
            } else {
                helper.setTextColor(R.id.size, getResources().getColor(R.color.use_color));
                helper.setText(R.id.time, item.getCreateDateTime());
            }
            if (item.getAmount() != null) {
                if (item.getName() != null) {
                    helper.setText(R.id.size, item.getAmount() + item.getName());
                } else {
                    helper.setText(R.id.size, item.getAmount());
                }
            }
        }
    }

    /**
     * Runs when the activity comes back after being stopped, for example once BuyMedicineActivity
     * closes, and reloads the current plan with the chosen filter so that added or edited records
     * appear. Nothing reloads while currentPlanId is null or missing from planList.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String medicatioNameText = medicationNameTv.getText().toString();
        try {
            for (int i = 0; i < planList.size(); i++) {
                if (currentPlanId != null && currentPlanId.equals(planList.get(i).getPlanId())) {
                    loadInventory(planList.get(i).getPlanId(), filterType);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As a field initializer it runs during construction, before onCreate, so the span already
     * exists when initViews attaches it.
     */
    ClickableSpan planLinkSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // 清除点击时的高亮背景
            clearHighlight(widget);
            // The highlight is cleared before the new screen starts so the pressed-link background
            // does not stay visible after the user returns.
            startActivity(new Intent(InventoryManagementActivity.this, UseMedicineTargetActivity.class));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Calling super first keeps the default link styling; the lines below then override
            // colour, underline, shadow and weight.
            super.updateDrawState(ds);
            // 设置链接颜色
            ds.setColor(Color.parseColor("#1d99f1"));
            // 设置下划线
            ds.setUnderlineText(true);
            // 清除阴影
            ds.clearShadowLayer();
            // 加粗
            ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
    };

    // 清除点击时的高亮背景
    private void clearHighlight(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Queries the to-do and done dose records for one date, and uses the response only to choose
     * which panel shows and to set noPlan. A first element whose message contains the no-plan text
     * shows the hint; an empty array, any other message, or text without 'message' shows the
     * inventory panel.
     */
    private void loadDoseRecords(String currentDate) {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String actionUrl = "module=STW&action=DoseRec&method=getTodoAndDoneList&token=" + token;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("designatedDate", currentDate);

        ServiceServletProxy.getDefault().request(actionUrl, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResult((JSONArray) result);
            }

            public void handleResult(JSONArray jsonArray) {
                if (jsonArray == null || jsonArray.size() == 0){
                    noPlan = false;
                    //没有数据 显示库存内容
                    tvTitleBarRight.setVisibility(View.VISIBLE);
                    havaplan.setVisibility(View.VISIBLE);
                    rlNoPlanUseMedicine.setVisibility(View.GONE);
                } else {

                    // The test runs on the whole array's JSON text, so 'message' appearing
                    // anywhere reaches the else branch, and there only element 0's message
                    // decides; any text containing 'errorMessage' shows the inventory panel.
                    if (!jsonArray.toString().contains("message") || jsonArray.toString().contains("errorMessage")) {
                        noPlan = false;
                        //没有提示信息 显示库存内容
                        tvTitleBarRight.setVisibility(View.VISIBLE);
                        havaplan.setVisibility(View.VISIBLE);
                        rlNoPlanUseMedicine.setVisibility(View.GONE);
                    }else {
                        //{"message":"还没有设置用药计划"}
                        String message = ((JSONObject) jsonArray.get(0)).getString("message");
                        if (message != null && message.contains("还没有设置用药计划")){
                            noPlan = true;
                            //未设置用药计划 显示提示
                            tvTitleBarRight.setVisibility(View.GONE);
                            havaplan.setVisibility(View.GONE);
                            rlNoPlanUseMedicine.setVisibility(View.VISIBLE);
                        }else {
                            noPlan = false;
                            //显示库存内容
                            tvTitleBarRight.setVisibility(View.VISIBLE);
                            havaplan.setVisibility(View.VISIBLE);
                            rlNoPlanUseMedicine.setVisibility(View.GONE);
                        }
                    }
                }
            }


            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }

    /**
     * Formats the device's current date as year-month-day with zero-padded month and day. Both
     * requests start together, and since both toggle the same panels, whichever response arrives
     * last sets what is visible.
     */
    private void loadInitialData() {
        Date locallyDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        loadDoseRecords(sdf.format(locallyDate));
        loadDosePlans();
    }
}
