/*
 * Read-only view of an image-only check record. loadData first fills the date and hospital from
 * the launching intent's extras, wires the edit button, then requests the record. The success
 * callback may overwrite those texts with the first item's values, joins every item's name into
 * one line, and gathers every item's images into imageUrls, which the grid displays. imageUrls is
 * the single list shared by the adapter and the image viewer intent, so it is cleared and refilled
 * in place and the adapter is then notified.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.InspectImagesAllBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看一条只有图片的检查记录（categoryCode "jc"）：检查日期、医院、项目名称和图片。
 * Loads the record with LabTestItem.getLabTestItemByIdOnlyJC (as InspectImageActivity does for
 * editing). A tapped image opens in ShowImageGroupUtilsActivity; "修改" opens the record in
 * InspectImageActivity and closes this view.
 */
public class InspectImageWatchActivity extends BaseVoiceInteractionActivity {

    private TextView nameText;
    private TextView dateText;
    private TextView hospitalText;
    private ImageAdapter imageAdapter;
    /**
     * Handed straight to the adapter, which works on this same list, so it must be changed in
     * place rather than replaced.
     */
    private final ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_inspect_image_watch, null);
    }

    @Override
    public void initView(View view) {
        nameText = (TextView) view.findViewById(R.id.tv_name);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        hospitalText = (TextView) view.findViewById(R.id.tv_hospital_name);
        RecyclerView imageRecycler = (RecyclerView) view.findViewById(R.id.rv_image);
        // Four images per row.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new ImageAdapter(R.layout.item_pic, imageUrls);
        imageRecycler.setAdapter(imageAdapter);
        // The viewer receives every image URL together with the tapped position.
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(InspectImageWatchActivity.this, ShowImageGroupUtilsActivity.class);
                // ArrayList is Serializable, so the whole list fits in the extra.
                intent.putExtra("imageGroup", imageUrls);
                intent.putExtra("current", position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        final String objectDataRecId = getIntent().getStringExtra("objectDataRecId");
        final String categoryCode = getIntent().getStringExtra("categoryCode");
        // Shown before the request returns; a missing extra shows the text null after the label.
        dateText.setText("检查日期：" + getIntent().getStringExtra("checkDate"));
        hospitalText.setText("医院名称：" + getIntent().getStringExtra("hospitalName"));
        Button updateButton = (Button) findViewById(R.id.bt_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到修改界面
                Intent intent = new Intent(InspectImageWatchActivity.this, InspectImageActivity.class);
                // Passes on the same ID and category so the edit screen opens this record. This
                // view then finishes, so back from the edit screen skips it.
                intent.putExtra("objectDataRecId", objectDataRecId);
                intent.putExtra("categoryCode", categoryCode);
                startActivity(intent);
                finish();
            }
        });
        loadInspectImages(objectDataRecId, categoryCode);
    }

    private void loadInspectImages(String objectiveDataRecId, String categoryCode) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String methodUrl = "module=STW&action=LabTestItem&method=getLabTestItemByIdOnlyJC&token=" + token;
        JSONObject parameterObj = new JSONObject();
        // Sent under the key objectiveDataRecId, even though the intent extra is named
        // objectDataRecId.
        parameterObj.put("objectiveDataRecId", objectiveDataRecId);
        parameterObj.put("commonUse", "1");
        parameterObj.put("categoryCode", categoryCode);
        parameterObj.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(methodUrl, parameterObj, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONObject result = (JSONObject) object;
                // A null result or an empty data array leaves the extras-based texts and an empty
                // grid.
                if (result == null) {
                    return;
                }
                JSONArray labTestItems = result.getJSONArray("data");
                if (labTestItems == null || labTestItems.size() == 0) {
                    return;
                }
                // Converts the array to JSON text and back so that fastjson maps each element onto
                // InspectImagesAllBean.
                List<InspectImagesAllBean> items = JSONArray.parseArray(JSONArray.toJSONString(labTestItems), InspectImagesAllBean.class);
                // Date and hospital come from the first item only; blank values keep the text
                // taken from the extras.
                InspectImagesAllBean first = items.get(0);
                if (!TextUtils.isEmpty(first.getCheckDate())) {
                    dateText.setText("检查日期：" + first.getCheckDate());
                }
                if (!TextUtils.isEmpty(first.getHospitalName())) {
                    hospitalText.setText("医院名称：" + first.getHospitalName());
                }
                // Names are joined with the Chinese enumeration comma, so items A, B and C give
                // A、B、C, and a null name is appended as the text null.
                StringBuilder names = new StringBuilder();
                // Cleared before refilling so that a repeated load does not duplicate images.
                imageUrls.clear();
                for (InspectImagesAllBean item : items) {
                    if (names.length() > 0) {
                        names.append("、");
                    }
                    names.append(item.getName());
                    // Items without images add nothing, and all images land in one grid in item
                    // order. For example, two items with 2 and 3 images give 5 cells.
                    if (item.getImages() != null) {
                        imageUrls.addAll(item.getImages());
                    }
                }
                nameText.setText("项目名称：" + names);
                // A full refresh, since the list may have grown or shrunk.
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException ex) {
                // Errors are only logged, and the screen keeps the texts taken from the extras.
                Log.error(this, ex);
            }
        });
    }

    @Override
    public String getTitleText() {
        return "检查";
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }

    /**
     * Grid adapter over image URL strings; each cell loads its image through FileImageView, which
     * also receives a drawable resource.
     */
    public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ImageAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.item_picture_image);
            FileImageView.getFileImageView(mContext, item, R.drawable.icon_shenqing_baogao, imageView);
        }
    }
}
