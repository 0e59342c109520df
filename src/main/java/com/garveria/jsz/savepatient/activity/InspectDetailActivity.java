/*
 * Shows one lab inspection, passed in the launching Intent as a Serializable under "inspect": its
 * date and hospital in the header, the tested ingredients in a list and any report images in a
 * grid. createContentView inflates the layout, initView finds the views and loadData fills them,
 * so loadData relies on initView having run first. loadData queries the LabTestItem service by
 * record id and category code. The response appends rows to the shared ingredients list and builds
 * the image grid. Tapping an image opens ShowImageGroupUtilsActivity at that position.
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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.Inspect;
import com.garveria.jsz.savepatient.bean.LabTestItem;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class InspectDetailActivity extends BaseActivity {

    public TextView dateText;
    public TextView hospitalText;
    public ListView ingredientList;
    private GridView imageGrid;
    private TextView noImagesText;

    public Inspect inspect;
    public static final String TAG = InspectDetailActivity.class.getSimpleName();
    public Context context;
    /**
     * Shared with ingredientAdapter, which reads it for every row; filled by the lab-test
     * response.
     */
    public List<LabTestItem.DataBean> ingredients = new ArrayList<>();
    private ImageGridAdapter imageAdapter;
    public IngredientAdapter ingredientAdapter;

    @Override
    protected void loadData() {
        // Set here and used later by both adapters and by the image click Intent.
        context = this;
        inspect = (Inspect) getIntent().getSerializableExtra("inspect");
        if (inspect != null) {
            // Needs initView to have run already, since dateText and hospitalText are assigned
            // there.
            dateText.setText(inspect.getCheckDate());
            hospitalText.setText(inspect.getHospitalName());

        }
        // The adapter is attached before the request so rows can be shown as soon as they arrive;
        // with no inspect extra, no request is made and the list stays empty.
        ingredientAdapter = new IngredientAdapter(context, ingredients);
        ingredientList.setAdapter(ingredientAdapter);
        if (inspect != null) {
            loadLabTestItem(inspect.getObjectiveDataRecId(), inspect.getCategoryCode());
        }
    }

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
        return "检验";//标题固定
    }

    @Override
    public void initView(View view) {


        dateText = (TextView) view.findViewById(R.id.inspectDate_TextView);
        hospitalText = (TextView) view.findViewById(R.id.inspectHospital_TextView);
        ingredientList = (ListView) view.findViewById(R.id.inspect_ListView);
        imageGrid = (GridView) view.findViewById(R.id.picture_GridView);
        noImagesText = (TextView) view.findViewById(R.id.noImages_TextView);


    }

    @Override
    public View createContentView() {
        View view = View.inflate(this, R.layout.activity_inspect_detail, null);
        return view;
    }

    private void loadLabTestItem(String objectiveDataRecId, String categoryCode) {

        Context appContext = getApplicationContext();


        // Both credentials come from preferences: the key goes to the proxy and the token into the
        // target string.
        String secretKey = PreferenceHelper.getInstance(appContext).getString(Constants.SecretKey,(String) null);
        String tokenId = PreferenceHelper.getInstance(appContext).getString(Constants.TokenId,(String) null);

        JSONObject params = new JSONObject();
        params.put("objectiveDataRecId", objectiveDataRecId);
        params.put("categoryCode", categoryCode);

        String targetUrl = "module=STW&action=LabTestItem" + "&method=getLabTestItemById" +
                ("&token=" + tokenId);
        Log.d(TAG, "getLabTestItemById: 上传" + params);
        ServiceServletProxy.getDefault().request(targetUrl, params, secretKey, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object ret) {
                JSONObject response = (JSONObject) ret;
                handleLabTestResponse(response);
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }

            public void handleLabTestResponse(JSONObject response) {
                // Only a non-empty object is parsed; a null or empty one clears the ingredient
                // rows instead.
                if (response != null && !(response.size() == 0)) {
                    Log.d(TAG, "success: getLabTestItemById" + JSON.toJSONString(response));
                    // Re-serializes the object to text so fastjson can bind it onto LabTestItem
                    // and its nested DataBean list.
                    LabTestItem labTestItem = JSON.parseObject(JSON.toJSONString(response), LabTestItem.class);
                    // Cast to ArrayList so the list can go into the click Intent as a Serializable
                    // extra; it is final because the listener below captures it.
                    final ArrayList<String> images = (ArrayList<String>) labTestItem.getImages();
                    List<LabTestItem.DataBean> data = labTestItem.getData();


                    // Rows are appended rather than replaced; the screen makes this request once
                    // per loadData.
                    ingredients.addAll(data);
                    ingredientAdapter.notifyDataSetChanged();
                    Log.d(TAG, "success: 照片集合：" + (images == null ? 0 : images.size()));
                    // With at least one image, the placeholder text is hidden and a new grid
                    // adapter is built over the list; otherwise only the placeholder is shown.
                    if (images != null && !(images.size() == 0)) {
                        if (images.size() <= 0) {
                            noImagesText.setVisibility(View.VISIBLE);
                        } else {
                            noImagesText.setVisibility(View.GONE);
                        }
                        imageAdapter = new ImageGridAdapter(context, images);

                        imageGrid.setAdapter(imageAdapter);
                        imageAdapter.notifyDataSetChanged();
                        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The viewer gets the whole path list plus the tapped index, so it
                                // can open on that image.
                                Intent intent = new Intent(context, ShowImageGroupUtilsActivity.class);
                                intent.putExtra("imageGroup", images);
                                intent.putExtra("current", position);
                                startActivity(intent);
                            }
                        });

                    } else {
                        noImagesText.setVisibility(View.VISIBLE);
                    }

                } else {
                    ingredients.clear();
                    ingredientAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Caches the three row TextViews so getView avoids repeated findViewById calls on recycled
     * rows.
     */
    private class IngredientViewHolder {
        TextView nameText;
        TextView referenceText;
        TextView resultText;

        public IngredientViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.inspect_ingredient_Name_TextView);
            referenceText = (TextView) convertView.findViewById(R.id.referenceValues_TextView);
            resultText = (TextView) convertView.findViewById(R.id.testResult_TextView);
        }
    }

    private class IngredientAdapter extends BaseAdapter {

        Context context;

        List<LabTestItem.DataBean> ingredients;

        public IngredientAdapter(Context context, List<LabTestItem.DataBean> ingredients1) {

            this.context = context;
            this.ingredients = ingredients1;
        }

        @Override
        public int getCount() {
            return ingredients.size();
        }

        @Override
        public Object getItem(int position) {
            return ingredients.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }




        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IngredientViewHolder holder = null;
            //item布局
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_inspect_ingredient, null);
                holder = new IngredientViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                //使用缓存的VIewHolder
                holder = (IngredientViewHolder) convertView.getTag();
            }

            holder.nameText.setText(ingredients.get(position).getName());
            // Example: reference 3.5-5.5 with unit mmol/L shows 参考值：3.5-5.5 mmol/L, and with no
            // unit it shows 参考值：3.5-5.5. With no reference value the line is blank even if a unit
            // exists.
            if (ingredients.get(position).getReferenceValues() == null || "".equals(ingredients.get(position).getReferenceValues())) {
                holder.referenceText.setText("");
            } else {
                if (ingredients.get(position).getUnit() == null || "".equals(ingredients.get(position).getUnit())) {
                    holder.referenceText.setText("参考值：" + ingredients.get(position).getReferenceValues());
                } else {
                    holder.referenceText.setText("参考值：" + ingredients.get(position).getReferenceValues() + " " + ingredients.get(position).getUnit());
                }

            }

            // The test result is shown as given, with no unit appended.
            holder.resultText.setText(ingredients.get(position).getTestResult());

            return convertView;
        }


    }

    /**
     * Shows each image path as a grid cell, over the same list that is passed to the click Intent.
     */
    public class ImageGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;                // 视图容器
        private Context context;
        private ArrayList<String> imagePaths;

        public ImageGridAdapter(Context c, ArrayList<String> ModelArrayList) {

            inflater = LayoutInflater.from(c);
            context = c;
            this.imagePaths = ModelArrayList;

        }

        public int getCount() {
            return imagePaths.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }


        public View getView(int position, View convertView, ViewGroup parent) {


            // 自定义视图
            ImageViewHolder holder = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ImageViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }


            // Hands the path, a drawable resource and the cell's ImageView to FileImageView, which
            // fills the cell.
            FileImageView.getFileImageView(context, imagePaths.get(position), R.drawable.icon_shenqing_baogao, holder.imageView);


            return convertView;
        }

        public class ImageViewHolder {
            public ImageView imageView;

        }
    }
}
