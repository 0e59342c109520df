/*
 * Shows one inspection's details and its report images. createContentView supplies the layout and
 * initView binds its views. loadData then reads the Inspect passed as the "inspect" extra, fills
 * in the date and hospital, and requests the inspection's lab-test item from the server. The
 * response sets the inspection name from the first data entry and fills a grid with the image
 * paths; tapping an image opens the group viewer at that image. The title is fixed and the save
 * button is hidden.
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

public class CheckActivity extends BaseActivity {

    public static final String TAG = CheckActivity.class.getSimpleName();
    public TextView inspectDateView;
    public TextView hospitalView;
    public TextView inspectNameView;
    private GridView gridView;
    private ImageGridAdapter adapter;
    /**
     * Image paths from the response are added here and never cleared. The list is used only for
     * the empty check in the response handler.
     */
    public List<String> images = new ArrayList<String>();
    private TextView noImagesView;
    public Inspect inspect;
    /**
     * Set to this activity in loadData. The callback uses it to build the adapter and the viewer
     * intent, so loadData must run before a response is handled.
     */
    public Context context;

    @Override
    protected void loadData() {
        context = this;
        inspect = (Inspect) getIntent().getSerializableExtra("inspect");
        // Without an inspect extra nothing is filled in or requested, and the fields stay as the
        // layout left them.
        if (inspect != null) {
            inspectDateView.setText(inspect.getCheckDate());
            hospitalView.setText(inspect.getHospitalName());
            loadLabTestItem(inspect.getObjectiveDataRecId(), inspect.getCategoryCode());
        }
    }

    @Override
    protected String getSaveButtonText() {
        // Null text, together with showSaveButton returning false, means this screen has no save
        // action.
        return null;
    }

    @Override
    protected boolean showSaveButton() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "检查";
    }

    /**
     * Looks the views up in the view returned by createContentView. loadData and the callback
     * write to these fields, so this must run before them.
     */
    @Override
    public void initView(View view) {
        inspectDateView = (TextView) view.findViewById(R.id.inspectDate_TextView);
        hospitalView = (TextView) view.findViewById(R.id.inspectHospital_TextView);
        inspectNameView = (TextView) view.findViewById(R.id.inspectName_TextView);
        gridView = (GridView) view.findViewById(R.id.picture_GridView);
        noImagesView = (TextView) view.findViewById(R.id.noImages_TextView);
    }

    @Override
    public View createContentView() {
        return View.inflate(this, R.layout.activity_check, null);
    }

    /**
     * Requests the lab-test item for one inspection, keyed by objectiveDataRecId and categoryCode.
     * The response is handled in the callback, and errors are only logged.
     */
    private void loadLabTestItem(String objectiveDataRecId, String categoryCode) {
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject person = new JSONObject();
        person.put("objectiveDataRecId", objectiveDataRecId);
        person.put("categoryCode", categoryCode);
        String datePath = "module=STW&action=LabTestItem&method=getLabTestItemById&token=" + token;
        Log.d(TAG, "getLabTestItemById: 上传" + person);
        ServiceServletProxy.getDefault().request(datePath, person, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject dataJson = (JSONObject) data;
                handleResponse(dataJson);
            }

            public void handleResponse(JSONObject dataJson) {
                Log.d(TAG, "success: getLabTestItemById" + com.alibaba.fastjson.JSON.toJSONString(dataJson));
                if (dataJson != null) {
                    // An empty object means there is no item. Returning here leaves the name and
                    // grid untouched, and the no-images view keeps its current visibility.
                    if (dataJson.size() == 0) {
                        return;
                    }
                    try {
                        // Serialises and re-parses the object so fastjson can map it onto
                        // LabTestItem. A parse failure goes to the catch.
                        LabTestItem labTestItem = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(dataJson), LabTestItem.class);
                        if (labTestItem.getData() != null) {
                            if (labTestItem.getData().size() != 0) {
                                // The name comes only from the first data entry, and only when it
                                // is non-empty; otherwise the name view keeps its current text.
                                if (labTestItem.getData().get(0).getName() != null) {
                                    if (!"".equals(labTestItem.getData().get(0).getName())) {
                                        inspectNameView.setText(labTestItem.getData().get(0).getName());
                                    }
                                }
                            }
                        }

                        // The cast lets the list go into the Intent below as a Serializable. Any
                        // exception in this block ends up in the catch, which shows the no-images
                        // view.
                        final ArrayList<String> imgs = (ArrayList<String>) labTestItem.getImages();
                        images.addAll(imgs);
                        // Checks the accumulated images list, while the adapter below gets only
                        // this response's imgs. For example, with two paths in imgs the no-images
                        // view is hidden and the grid shows two cells.
                        if (images.size() != 0) {
                            if (imgs.size() > 0) {
                                noImagesView.setVisibility(View.GONE);
                            } else {
                                noImagesView.setVisibility(View.VISIBLE);
                            }
                            // A new adapter is built for each response and set on the grid.
                            adapter = new ImageGridAdapter(context, imgs);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Passes the whole path list and the tapped position. For
                                    // example, tapping position 1 of three paths starts the viewer
                                    // on the second image.
                                    Intent intent = new Intent(context, ShowImageGroupUtilsActivity.class);
                                    intent.putExtra("imageGroup", imgs);
                                    intent.putExtra("current", position);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            noImagesView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "getLabTestItemById", e);
                        noImagesView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * Grid adapter over a list of image paths. Cells are identified by position alone, since
     * getItem and getItemId return fixed values.
     */
    public class ImageGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private ArrayList<String> images;

        public ImageGridAdapter(Context context, ArrayList<String> images) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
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
            // Reuses the ViewHolder stored in a recycled cell's tag, and inflates only when there
            // is no cell to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loads the path into the cell, with the report icon drawable also passed to
            // FileImageView.
            FileImageView.getFileImageView(context, images.get(position), R.drawable.icon_shenqing_baogao, holder.imageView);
            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
        }
    }
}
