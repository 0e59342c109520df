/*
 * Displays one saved inspection or test record: the check date, the hospital, a table of lab items
 * and the attached images, and lets the user open an edit screen. The screen is built on
 * BaseVoiceInteractionActivity. initView finds the views and installs both adapters. loadData
 * reads the Intent extras, starts the server request, and sets the titles and visibility from type
 * and categoryCode. It uses views assigned in initView, so initView must have run before it. Type
 * "1" is a lab test and shows the item table; any other type is a check, which shows one project
 * name and hides the table section. The request callback fills labTestItems and the two image
 * lists, and a 24-hour urine tip popup is timed by the shared countDownTimer and the popShowing
 * flag.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.GetLabTestItemByIdBean;
import com.garveria.jsz.savepatient.bean.LabTestItemBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.RoundImageView;
import com.garveria.jsz.savepatient.view.UrineOutputTipsPopWindow;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class InspectionHistoryActivity extends BaseVoiceInteractionActivity {
    private RecyclerView historyRecycler;
    private RecyclerView imageRecycler;
    private TextView nameText;
    private TextView dateText;
    private TextView hospitalText;
    private TextView detailText;
    private LinearLayout detailLayout;
    private LinearLayout historyLayout;
    private Button updateButton;
    private TextView historyNameText;
    private TextView imageNameText;
    private Context context;
    private List<LabTestItemBean> labTestItems = new ArrayList<>();
    private List<String> imageList = new ArrayList<>();
    private LabTestAdapter labTestAdapter;
    private ImageAdapter imageAdapter;
    private String type;
    /**
     * Holds the same image paths as imageList. It is declared as an ArrayList so the whole list
     * can go into an Intent extra for the image viewer.
     */
    final ArrayList<String> imageUrls = new ArrayList<>();
    private String categoryCode;
    private UrineOutputTipsPopWindow popWindow;
    /**
     * Set while the urine tip popup is open, so repeated taps on the icon do not open a second
     * popup.
     */
    private boolean popShowing = false;
    /**
     * Runs for 3000 ms; the 10 ms ticks do nothing. onFinish clears popShowing and dismisses the
     * popup that showPopWindow created.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            popShowing = false;
            popWindow.dismiss();
        }
    };

    @Override
    protected void loadData() {
        // All record details arrive as Intent extras from the list screen.
        final String objectDataRecId = getIntent().getStringExtra("objectDataRecId");
        categoryCode = getIntent().getStringExtra("categoryCode");
        final String hospitalName = getIntent().getStringExtra("hospitalName");
        type = getIntent().getStringExtra("type");
        final String checkDate = getIntent().getStringExtra("checkDate");
        final String content = getIntent().getStringExtra("content");
        // type is assigned above this call, so the callback's type check can read it.
        loadLabTestItems(objectDataRecId, categoryCode);
        dateText.setText("检查日期："+checkDate);
        hospitalText.setText("医院名称："+hospitalName);

        // The edit screen gets the same record extras back; content is passed only on the
        // image-screen path. This screen then finishes, so it is removed from the back stack.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到修改界面
                if ("1".equals(type)){
                    Intent intent = new Intent(context, InspectionRecordActivity.class);
                    intent.putExtra("objectDataRecId",objectDataRecId);
                    intent.putExtra("hospitalName",hospitalName);
                    intent.putExtra("type",type);
                    intent.putExtra("checkDate",checkDate);
                    intent.putExtra("categoryCode",categoryCode);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(context, InspectAddImageActivity.class);
                    intent.putExtra("objectDataRecId",objectDataRecId);
                    intent.putExtra("hospitalName",hospitalName);
                    intent.putExtra("type",type);
                    intent.putExtra("checkDate",checkDate);
                    intent.putExtra("categoryCode",categoryCode);
                    intent.putExtra("content",content);
                    startActivity(intent);
                }

                finish();
            }
        });

        // Non-"1" types are checks: the item table heading and its layout are hidden, and only a
        // divider-styled list remains.
        if (!"1".equals(type)){

            // A renal biopsy ("shjjc") record shows the free-text content instead of a project
            // name and images.
            if ("shjjc".equals(categoryCode)){
                setTitleText("肾活检检查");
                detailLayout.setVisibility(View.VISIBLE);
                detailText.setText(content);
                nameText.setVisibility(View.GONE);
                imageNameText.setVisibility(View.GONE);
                imageRecycler.setVisibility(View.GONE);
            }else {
                setTitleText("检查");
            }

            // Adds 1-unit dividers in the edit-text stroke colour between the rows of the history
            // list.
            DividerLine dividerLine = new DividerLine(1);
            dividerLine.setSize(1);
            dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
            historyRecycler.addItemDecoration(dividerLine);
            historyNameText.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        }else {
            // Maps the lab category code to the screen title and the label of the image section.
            // For example, "nyjc" gives the urine test title and the urine test form label;
            // unknown codes fall back to the generic test labels.
            if ("xyjc".equals(categoryCode)){
                setTitleText("血液检验");
                imageNameText.setText("血液检验单");
            }else  if ("nyjc".equals(categoryCode)){
                setTitleText("尿液检验");
                imageNameText.setText("尿液检验单");
            }else  if ("fttcy".equals(categoryCode)){
                setTitleText("腹透透出液");
                imageNameText.setText("腹透透出液检验单");
            }else {
                setTitleText("检验");
                imageNameText.setText("检验单");
            }
        }

    }

    @Override
    public void initView(View view) {
        context = this;
        nameText = view.findViewById(R.id.tv_name);
        dateText = view.findViewById(R.id.tv_date);
        hospitalText = view.findViewById(R.id.tv_hospital_name);
        historyRecycler = view.findViewById(R.id.rv_his);
        imageRecycler = view.findViewById(R.id.rv_image);
        updateButton = view.findViewById(R.id.bt_update);
        detailLayout = view.findViewById(R.id.ll);
        detailText = view.findViewById(R.id.tv_detail);
        imageNameText = view.findViewById(R.id.tv_image_name);
        historyNameText = view.findViewById(R.id.tv_his_name);
        historyLayout = view.findViewById(R.id.ll_his);

        // The lab-item list is vertical with nested scrolling turned off, so it moves with the
        // scrolling of its parent.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        historyRecycler.setLayoutManager(layoutManager);
        historyRecycler.setHasFixedSize(true);
        historyRecycler.setNestedScrollingEnabled(false);
        labTestAdapter = new LabTestAdapter(R.layout.item_identify_result_watch, labTestItems);
        historyRecycler.setAdapter(labTestAdapter);

        imageAdapter = new ImageAdapter(R.layout.item_pic,imageList);
        imageRecycler.setAdapter(imageAdapter);
        // Shows the attached images in a four-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,4);
        imageRecycler.setLayoutManager(gridLayoutManager);

        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ShowImageGroupUtilsActivity.class);
                // Passes the full URL list plus the tapped index, so the viewer can open the
                // gallery at the chosen image.
                intent.putExtra("imageGroup",imageUrls);
                intent.putExtra("current",position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }

    @Override
    public View inflateContentView() {
        View view = View.inflate(this, R.layout.activity_inspection_history, null);
        return view;
    }
    @Override
    public String getTitleText() {
        return "检验";
    }

    /**
     * Binds one lab item per row: name, result, unit and reference range.
     */
    public class LabTestAdapter extends BaseQuickAdapter<LabTestItemBean,BaseViewHolder> {

        public LabTestAdapter(int layoutResId,List<LabTestItemBean> data){
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LabTestItemBean labTestItemBean) {
            ImageView urineView = helper.getView(R.id.iv_urine_output_today);
            // The tip icon is shown only for the "24小时尿量" item of a urine test. It is explicitly
            // hidden otherwise because rows are recycled, and a reused row could keep a visible
            // icon.
            if ("nyjc".equals(categoryCode) && "24小时尿量".equals(labTestItemBean.getName())){
                helper.setVisible(R.id.iv_urine_output_today,true);
                urineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popShowing){
                            return;
                        }
                        showPopWindow(urineView);
                    }
                });
            }else {
                helper.setVisible(R.id.iv_urine_output_today,false);
            }

            helper.setText(R.id.et_project,labTestItemBean.getName());
            helper.setText(R.id.et_result,labTestItemBean.getTestResult());
            helper.setText(R.id.et_unit,labTestItemBean.getUnit());
            helper.setText(R.id.et_reference,labTestItemBean.getReferenceValues());
        }
    }

    /**
     * Loads each image path into a rounded view, with a report icon as the placeholder.
     */
    public class ImageAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
        public ImageAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            RoundImageView imageView = helper.getView(R.id.item_picture_image);
            FileImageView.getFileImageView(mContext, item, R.drawable.icon_shenqing_baogao, imageView);
        }
    }

    private void loadLabTestItems(final String objectDataRecId, final String categoryCode){
        final String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String para = "module=STW&action=LabTestItem&method=getLabTestItemById" +
                "&token=" + tokenId;
        // The request body identifies the record, its category and the stored patient id;
        // commonUse is always sent as "1".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("objectiveDataRecId",objectDataRecId);
        jsonObject.put("commonUse","1");
        jsonObject.put("categoryCode",categoryCode);
        jsonObject.put("patientId",patientId);
        ServiceServletProxy.getDefault().request(para, jsonObject, key, new ServiceServletProxy.Callback<GetLabTestItemByIdBean>() {
            @Override
            public void success(GetLabTestItemByIdBean result) {
                GetLabTestItemByIdBean bean = (GetLabTestItemByIdBean) result;
                if (bean == null || "".equals(bean)){
                    return;
                }
                List<LabTestItemBean> data = bean.getData();
                List<String> images = bean.getImages();
                Log.e("11","获取到的数据"+JSON.toJSONString(bean));
                labTestItems.clear();
                // Keeps only the items that have a test result. For example, 5 returned items of
                // which 2 have empty results give 3 rows.
                for (int i = 0; i < data.size(); i++){
                    if (!TextUtils.isEmpty(data.get(i).getTestResult())){
                        labTestItems.add(data.get(i));
                    }
                }

                // Images are appended to both lists, keeping the grid and the viewer's URL list in
                // step.
                imageList.addAll(images);
                imageUrls.addAll(images);

                // For checks, only the first remaining item's name is shown as the project name.
                // The lab table is refreshed only for type "1".
                if (!"1".equals(type)){
                    if (labTestItems.size()>0){
                        nameText.setText("项目名称："+labTestItems.get(0).getName());
                    }
                }else {
                    labTestAdapter.notifyDataSetChanged();
                }
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Opens the urine tip 10 px below the icon. The popup is neither focusable nor dismissed by
     * outside touches, so it stays until the timer closes it.
     */
    private void showPopWindow(final ImageView iv_urine_output) {
        popShowing = true;
        popWindow = new UrineOutputTipsPopWindow(InspectionHistoryActivity.this, true);
        popWindow.showAsDropDown(iv_urine_output, 0, 10, Gravity.BOTTOM);
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(false);
        countDownTimer.start();

        popWindow.setHomePagePlusViewLister(new UrineOutputTipsPopWindow.homePagePlusViewLister() {
            @Override
            public void onSweep() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onFinish from running after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }


}
