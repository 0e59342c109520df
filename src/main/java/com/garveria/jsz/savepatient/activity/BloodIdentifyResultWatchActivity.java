/*
 * Shows a saved lab test record without editing it. initData reads the record id, category,
 * hospital and date from the intent, shows the hospital and date, and requests the record's items
 * from the server. The reply fills imageUrls and identifyResults; the first image goes into the
 * PhotoView and each adapter row shows a name, value, unit and reference value. The save button
 * hands the rows, the first image's key and the record details to BloodIdentifyResultActivity and
 * closes this screen. Tapping the picture opens the image group viewer.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.GetLabTestItemByIdBean;
import com.garveria.jsz.savepatient.bean.IdentifyResultBean;
import com.garveria.jsz.savepatient.bean.LabTestItemBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 血液检验报告识别结果
 */
public class BloodIdentifyResultWatchActivity extends BaseActivity {

    private Context context5;
    private String categoryCode;
    /**
     * The adapter gets this list by reference in initView, so replies must add to it in place
     * rather than replace it.
     */
    List<IdentifyResultBean> identifyResults = new ArrayList<>();
    /**
     * Empty until the server reply arrives, so the save button and the picture tap may run with no
     * images.
     */
    final ArrayList<String> imageUrls = new ArrayList<>();
    private IdentifyResultAdapter adapter;

    private String hospitalName;
    private String checkDate;
    @InjectView(R.id.date_tv)
    TextView dateTv;
    @InjectView(R.id.inspec_time)
    RelativeLayout inspecTime;
    @InjectView(R.id.tv_hospital)
    TextView tvHospital;
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.bt_save)
    Button btSave;
    @InjectView(R.id.hospital_rl)
    RelativeLayout hospitalRl;
    @InjectView(R.id.iv_big_picture)
    PhotoView ivBigPicture;
    private String objectDataRecId;

    @Override
    protected void initData() {
        objectDataRecId = getIntent().getStringExtra("objectDataRecId");
        // This local shadows the field; the field is set in getTitleText, and the save button
        // reads it.
        String categoryCode = getIntent().getStringExtra("categoryCode");
        hospitalName = getIntent().getStringExtra("hospitalName");
        checkDate = getIntent().getStringExtra("checkDate");
        dateTv.setText("检查日期：" + checkDate);
        tvHospital.setText("医院名称：" + hospitalName);
        loadLabTestItems(objectDataRecId, categoryCode);
    }

    @Override
    public String getTitleText() {
        categoryCode = getIntent().getStringExtra("categoryCode");
        if ("xyjc".equals(categoryCode)) {
            return "血液检验自动识别结果";
        } else if ("nyjc".equals(categoryCode)) {
            return "尿液检验自动识别结果";
        } else if ("fttcy".equals(categoryCode)) {
            return "腹透透出液自动识别结果";
        } else {
            return "检验自动识别结果";
        }
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public void initView(View view2) {
        context5 = this;
        RecyclerView recyclerView = (RecyclerView) view2.findViewById(R.id.rv);
        // A vertical list with nested scrolling turned off.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        adapter=new IdentifyResultAdapter(R.layout.item_identify_result_watch, identifyResults);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_identify_result_watch;
    }


    @OnClick({R.id.bt_save, R.id.iv_big_picture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                Intent intent = new Intent(context5, BloodIdentifyResultActivity.class);
                // The rows travel under "imageData", the same extra BloodIdentifyActivity uses for
                // OCR results, as JSON text.
                intent.putExtra("imageData", JSON.toJSONString(identifyResults));
                // With no image loaded no "uri" extra is sent; otherwise the key is taken from the
                // first OSS URL.
                if(imageUrls.size()>0){
                    intent.putExtra("uri", FileCache.getKeyFromOSSURL(imageUrls.get(0)));
                }
                intent.putExtra("categoryCode", categoryCode);
                intent.putExtra("hospitalName", hospitalName);
                intent.putExtra("checkDate", checkDate);
                intent.putExtra("objectDataRecId", objectDataRecId);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_big_picture:
                // The viewer gets its own copy of the URLs and opens at index 0, the same image
                // shown here.
                ArrayList<String> imageGroup = new ArrayList<>();
                Intent i_pics = new Intent(context5, ShowImageGroupUtilsActivity.class);
                imageGroup.addAll(imageUrls);
                i_pics.putExtra("imageGroup", imageGroup);
                i_pics.putExtra("current", 0);
                startActivity(i_pics);
                break;
        }
    }



    public class IdentifyResultAdapter extends BaseQuickAdapter<IdentifyResultBean, BaseViewHolder> {
        public boolean editable = false;

        public IdentifyResultAdapter(int layoutResId, List<IdentifyResultBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IdentifyResultBean item) {
            final IdentifyResultBean itemBean = item;
            bindResultItem(helper, itemBean);
        }


        //绑定数据
        protected void bindResultItem(BaseViewHolder viewHolder, final IdentifyResultBean itemBean) {
            // Registers tv_delete with the adapter's child-click mechanism.
            viewHolder.addOnClickListener(R.id.tv_delete);
            viewHolder.setText(R.id.et_project, itemBean.getCol_name());
            viewHolder.setText(R.id.et_result, itemBean.getValue());
            viewHolder.setText(R.id.et_unit, itemBean.getUnit());
            // The reference field shows the getDomian value.
            viewHolder.setText(R.id.et_reference, itemBean.getDomian());
        }
    }

    private void loadLabTestItems(String objectiveDataRecId, String categoryCode) {
        // The token goes into the query ("...&method=getLabTestItemById&token=abc" for token
        // "abc"), and the secret key is passed to the proxy.
        final String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String action = "module=STW&action=LabTestItem&method=getLabTestItemById";
        String path = action + "&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("objectiveDataRecId", objectiveDataRecId);
        // Always sent as "1".
        param.put("commonUse", "1");
        param.put("categoryCode", categoryCode);
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(path, param, secretKey, new ServiceServletProxy.Callback<GetLabTestItemByIdBean>() {
            @Override
            public void success(GetLabTestItemByIdBean result) {
                handleLabTestItems((GetLabTestItemByIdBean) result);
            }

            @Override
            public void error(SystemException ex) {
                // A failed request is only logged, so the screen keeps the date and hospital with
                // an empty list and no picture.
                Log.error(this, ex);
            }

            public void handleLabTestItems(GetLabTestItemByIdBean result) {
                // With no reply nothing changes on screen.
                if (result == null || "".equals(result)) {
                    return;
                }
                List<LabTestItemBean> getLabTestItemByIdBeans = result.getData();
                List<String> images = result.getImages();
                result.getImageData();

                imageUrls.addAll(images);

                if (imageUrls.size() > 0) {
                    // Only the first image is shown, with bg_blood_tips as the placeholder.
                    FileImageView.getFileImageView(context5, imageUrls.get(0), R.drawable.bg_blood_tips, ivBigPicture);
                }
                if (getLabTestItemByIdBeans != null && !getLabTestItemByIdBeans.isEmpty()) {
                    // Only the first item's imageData is read, as a JSON array of
                    // IdentifyResultBean rows; a null or empty string leaves the list empty.
                    String itemjson = getLabTestItemByIdBeans.get(0).getImageData();
                    if (!TextUtils.isEmpty(itemjson)) {
                        List<IdentifyResultBean> msgBeen = JSON.parseArray(itemjson, IdentifyResultBean.class);
                        identifyResults.addAll(msgBeen);
                        // Needed because the shared list was changed directly, which the adapter
                        // does not detect on its own.
                        adapter.notifyDataSetChanged();


                    }
                }
            }
        });
    }


}
