/*
 * Shows one medical record. The visit date, hospital and record type come from the
 * MedicalRecForTimeBean passed in the launching intent, and the illness description and image
 * paths come from a server lookup by the record id. The BaseActivity hooks supply the layout, view
 * lookup and title; loadData writes into the views found by initView, so it relies on initView
 * having run first. The reply builds an ImageGridAdapter over the image paths, and tapping a cell
 * opens an image viewer with the whole path list and the tapped index.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.MedicalRecDetailBeen;
import com.garveria.jsz.savepatient.bean.MedicalRecForTimeBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;

/**
 * 功能：病历详细信息
 */

public class MedicalHiRecordDetailActivity extends BaseActivity {
    private TextView hospitalText;
    private TextView visitDateText;
    private TextView typeText;
    private TextView illnessText;
    private GridView imageGrid;
    private ImageGridAdapter imageAdapter;
    public MedicalRecForTimeBean record;
    public Context context;
    public static final String TAG = InspectDetailActivity.class.getSimpleName();
    private TextView noImagesText;

    @Override
    protected void loadData() {
        context = this;
        // The record is read as a Serializable extra under the key "MedicalRecForTimeBean", so the
        // launching screen must put it under exactly that name.
        record = (MedicalRecForTimeBean)getIntent().getSerializableExtra("MedicalRecForTimeBean");
        if(record!=null){
            visitDateText.setText(record.getVisitDate());
            hospitalText.setText(record.getHospitalName());
            // Type "1" is labelled as an outpatient record and "2" as an inpatient record; any
            // other value leaves the type text as the layout set it.
            if("1".equals(record.getType())){
                typeText.setText("门诊病历");
            }else if("2".equals(record.getType())){
                typeText.setText("住院病历");
            }
        }
        loadRecordDetail(record.getMedicalRecId());
    }

    /**
     * No save button is shown, so no button text is supplied.
     */
    @Override
    protected String getSaveButtonText() {
        return null;
    }

    @Override
    protected boolean showSaveButton() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "病历";
    }

    @Override
    public void initView(View contentView) {
        visitDateText = (TextView) contentView.findViewById(R.id.inspectDate_TextView);
        typeText = (TextView)contentView.findViewById(R.id.type_TextView);
        hospitalText = (TextView)contentView.findViewById(R.id.inspectHospital_TextView);
        illnessText = (TextView)contentView.findViewById(R.id.bingqing_TextView);
        imageGrid = (GridView)contentView.findViewById(R.id.picture_GridView);
        noImagesText = (TextView)contentView.findViewById(R.id.noImages_TextView);
    }

    @Override
    public View createContentView() {
        View view = View.inflate(this, R.layout.activity_medical_hi_record_detail, null);
        return view;
    }
    /**
     * 加载图片的适配器
     */
    public class ImageGridAdapter extends BaseAdapter {

        /**
         * Paths supplied by the record detail; the grid shows one cell per entry.
         */
        private ArrayList<String> imagePaths;
        private LayoutInflater inflater;
        private Context context;

        public ImageGridAdapter(Context context, ArrayList<String> Paths) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.imagePaths = Paths;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Cells are recycled: a new row inflates item_published_grida and caches its image
            // view in a ViewHolder tag, while a reused row takes the holder back from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Because rows are reused, the image is set on every bind; the path, the
            // icon_shenqing_baogao drawable and the holder's image view go to
            // FileImageView.getFileImageView.
            FileImageView.getFileImageView(context,imagePaths.get(position),R.drawable.icon_shenqing_baogao,holder.imageView);

            return convertView;

        }

        public class ViewHolder {
            public ImageView imageView;
        }

    }


    /**
     * @param recId 点击item获取详细数据
     */
    private void loadRecordDetail(String recId) {

        String SecretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        final String TokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        // The detail is requested by medicalRecId alone; the token rides in the query string and
        // the secret key is passed to the proxy.
        params.put("medicalRecId", recId);
        String info = "module=STW&action=MedicalRec&method=getMedicalRecDetailById&token=" + TokenId;
        ServiceServletProxy.getDefault().request(info, params, SecretKey, new ServiceServletProxy.Callback<MedicalRecDetailBeen>() {

            @Override
            public void success(MedicalRecDetailBeen object) {

                showRecordDetail((MedicalRecDetailBeen) object);
            }

            public void showRecordDetail(final MedicalRecDetailBeen info) {
                if(null != info){
                    Log.d(TAG, "success: 获取客观数据：" + JSON.toJSONString(info));
                    try {
                        // The illness text is set before the image handling, so it still shows if
                        // a later step throws; any exception in this block is caught and nothing
                        // further is shown.
                        illnessText.setText(info.getIllnessCondition());
                        // The list is cast to ArrayList and held final so the click listener can
                        // pass it as a Serializable intent extra.
                        final ArrayList<String> images = (ArrayList<String>) info.getImages();
                        // With no images, the "no images" label shows and the grid is left without
                        // an adapter.
                        if(images==null||images.size()==0){
                            noImagesText.setVisibility(View.VISIBLE);
                        }else{
                            Log.d(TAG, "success: 照片集合："+images.size());
                            if (images.size() > 0) {
                                noImagesText.setVisibility(View.GONE);
                            } else {
                                noImagesText.setVisibility(View.VISIBLE);
                            }
                            // A fresh adapter is built over the reply's paths each time a detail
                            // arrives.
                            imageAdapter = new ImageGridAdapter(context,images);

                            imageGrid.setAdapter(imageAdapter);
                            imageAdapter.notifyDataSetChanged();

                            imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                                    // The viewer gets the full path list under "imageGroup" and
                                    // the tapped position under "current", so it can open on the
                                    // chosen picture.
                                    Intent intent = new Intent(context, ShowImageGroupUtilsActivity.class);
                                    intent.putExtra("imageGroup", images);
                                    intent.putExtra("current",i);
                                    startActivity(intent);
                                }
                            });
                        }
                    }catch (Exception e){
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // Errors are only logged; the header fields from the intent stay, while the
                // illness text and grid remain empty.
                com.evvinix.common.Log.error(this, e);
            }

        });
    }
}
