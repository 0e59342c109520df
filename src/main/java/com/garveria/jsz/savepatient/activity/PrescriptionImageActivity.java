/*
 * Shows a patient's earlier prescription images for one consultation record in a four-column grid,
 * lets the user tick up to three, and on confirm downloads them and posts their keys to the
 * server. onCreate calls initViews, which wires the title bar and starts loadHistoryImages. Its
 * server response refills the shared images and imageUris lists and then builds the adapter
 * through initAdapter. Ticking an item changes the adapter's checkedStates map and the
 * selectedImages list together. Confirm joins the keys and local paths on a background task, then
 * savePrescriptionImages sends the keys, and on success hands keys and paths to UrlDispatcher and
 * closes the screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PrescriptionImageBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.url.UrlDispatcher;
import com.garveria.jsz.savepatient.util.DownloadUtil;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrescriptionImageActivity extends AppCompatActivity  {
    private PrescriptionImageAdapter imageAdapter;
    private ImageUtil imageUtil;
    /**
     * Beans currently ticked in the grid, capped at three by the item click handler; unticking
     * removes the same bean object that was added.
     */
    private List<PrescriptionImageBean> selectedImages=new ArrayList<>();
    private ImagePicker imagePicker;
    private RecyclerView recyclerView;
    /**
     * Comma-separated paths of files found on disk after download, reset at the start of each
     * confirm.
     */
    private  String localPaths;
    private String recId;
    private Context context;
    /**
     * Backing list handed to the adapter, so clearing or filling it changes what the grid shows
     * once the adapter is rebuilt.
     */
    List<PrescriptionImageBean> images=new ArrayList<>();
    /**
     * Comma-separated keys derived from the selected URIs; for example, three picks with keys a, b
     * and c give "a,b,c".
     */
    private String imageKeys="";
  /**
   * Full URIs appended in the same order as images, passed whole to the image viewer so the tapped
   * grid position can serve as its start index.
   */
  final ArrayList<String>imageUris=new ArrayList<String>();
    public PrescriptionImageActivity() {
        // The picker is created with the activity so the permission and activity-result callbacks
        // below always have an instance to forward to.
        imagePicker = new ImagePicker();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_image);
        StatusBarUtils.setStatusBar(this);
        context=this;

        initViews();
    }


    private void initViews() {
        // The record id from the launching intent is sent as consultationrecId by both the load
        // and the save request; it is null if the extra is absent.
        recId = getIntent().getStringExtra("recId");

        imageUtil=new ImageUtil();
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        ImageView ivTitleBarLeft=(ImageView) findViewById(R.id.iv_title_bar_left);
        TextView tvTitle=(TextView)findViewById(R.id.tv_title_bar_text);
        final TextView confirm = (TextView)findViewById(R.id.tv_title_bar_right);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        recyclerView.setLayoutManager(gridLayoutManager);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        recyclerView.addItemDecoration(dividerLine);

        // Confirm flow: with nothing ticked only a toast is shown; otherwise keys and paths are
        // built off the main thread and then saved.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are blocked while work is in progress and turned back on when the
                // selection is empty, when a download call throws, and after the background task
                // posts.
                confirm.setClickable(false);
                if(selectedImages.size()<=0){
                    Toast.makeText(context,"请选择图片",Toast.LENGTH_SHORT).show();

                    confirm.setClickable(true);
                }else{
                    // Both joined strings are cleared so keys and paths from an earlier confirm
                    // are not sent again.
                    imageKeys="";
                    localPaths="";
                    // A copy is iterated so ticking or unticking while the task runs does not
                    // change the list being read.
                    final List<PrescriptionImageBean> passImages=new ArrayList<>(selectedImages);
                    AsyncTaskUtil.doAsync(new AsyncCallBack() {
                        @Override
                        public Object doInBackground(Void... params) {
                            for(int i=0;i<passImages.size();i++){
                                final String imageUri=passImages.get(i).getImageUri();

                                // The comma goes in only when a key is already present, so the
                                // string never starts with a separator.
                                if(imageKeys.length()>0){
                                    imageKeys= imageKeys+","+ FileCache.getKeyFromOSSURL(imageUri);
                                }else {
                                    imageKeys= FileCache.getKeyFromOSSURL(imageUri);
                                }
                                try {
                                    // Each image is fetched into the stwimages folder; its path is
                                    // added to localPaths only from the success callback.
                                    DownloadUtil.get().downloadExecute(imageUri, "stwimages", new DownloadUtil.OnDownloadListener() {
                                        @Override
                                        public void onDownloadSuccess() {
                                            // This path must match the download target folder and
                                            // file name, otherwise fileIsExists fails and the
                                            // image is left out of localPaths.
                                            String path = Environment.getExternalStorageDirectory().getPath() + "/stwimages/"+DownloadUtil.get().getNameFromUrl(imageUri);
                                            if(DownloadUtil.get().fileIsExists(path)){
                                                if(localPaths.length()>0){
                                                    localPaths=localPaths+","+ path;
                                                }else {
                                                    localPaths= path;

                                                }
                                            }
                                        }

                                        @Override
                                        public void onDownloading(int progress) {
                                            Log.e("1","加载中");
                                        }

                                        @Override
                                        public void onDownloadFailed() {

                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    confirm.setClickable(true);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Object result) {
                            // Runs after the loop. The screen stays open until the save answers;
                            // the success handler finishes it.
                            savePrescriptionImages(imageKeys,localPaths);
                            confirm.setClickable(true);
                        }

                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public void onProgressUpdate(Integer... values) {

                        }
                    });

                }



            }
        });
        ivTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("历史处方图片");
        confirm.setText("确定");
        loadHistoryImages();

    }

    /**
     * A new adapter is built on every load, which also resets every tick state to false for the
     * current list.
     */
    private void initAdapter(RecyclerView rv1) {


        imageAdapter = new PrescriptionImageAdapter(R.layout.item_prescriptionimage, images);

        rv1.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Items with no URI, such as the placeholder added for an empty response, ignore
                // both the tick and the preview click.
                if(images.get(position).getImageUri()==null){
                    return;
                }
                switch (view.getId()) {
                    case R.id.select_rl:
                        // Toggle rule: an unticked item is ticked only while fewer than three are
                        // selected, so with three ticked a fourth tap shows a toast and changes
                        // nothing; unticking is always allowed.
                        if(!imageAdapter.checkedStates.get(position)){
                            if(selectedImages.size()<3){
                                imageAdapter.checkedStates.put(position,true);
                                imageAdapter.notifyItemChanged(position);
                                selectedImages.add(images.get(position));
                            }else {
                                Toast.makeText(context,"一次最多可选3张图片",Toast.LENGTH_SHORT).show();

                            }

                        }else{
                            imageAdapter.checkedStates.put(position,false);
                            imageAdapter.notifyItemChanged(position);
                            selectedImages.remove(images.get(position));
                        }

                        break;
                    case R.id.iv:
                        // The viewer receives the full URI list plus the tapped position as the
                        // index to open first.
                        Intent intent=new Intent(PrescriptionImageActivity.this, ShowImageGroupUtilsActivity.class);

                        intent.putExtra("imageGroup",imageUris);
                        intent.putExtra("current",position);

                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Reads patient id, secret key and token from shared preferences; the token goes into the
     * request string and the key is passed separately to the proxy.
     */
    public void loadHistoryImages() {

        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String key = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("consultationrecId", recId);
        params.put("patientId",patientId);

        String url = "module=STW&action=TextMessage&method=getHisPrePic&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, key, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                // The response is expected as a JSON array; any other type throws a
                // ClassCastException here.
                JSONArray jo = (JSONArray) response;
                handleHistoryResponse(jo);
            }

            public void handleHistoryResponse(JSONArray jo) {
                // A null answer yields one empty bean, so the grid shows a single cell that
                // ignores clicks.
                if (jo == null) {
                    images.clear();
                    PrescriptionImageBean zeroPic=new PrescriptionImageBean();
                    images.add(zeroPic);
                    initAdapter(recyclerView);
                } else {
                    images.clear();

                    // The array is serialised and parsed back to map each element onto
                    // PrescriptionImageBean.
                    List<PrescriptionImageBean> picList = JSON.parseArray(JSON.toJSONString(jo), PrescriptionImageBean.class);
                    if (picList != null) {
                        for (int i = 0; i < picList.size(); i++) {
                            images.add(picList.get(i));
                            imageUris.add(picList.get(i).getImageUri());

                        }
                    }

                    initAdapter(recyclerView);
                }
            }

            @Override
            public void error(SystemException e) {
                // On a failed request the grid is rebuilt empty and the error is only logged.
                images.clear();
                initAdapter(recyclerView);

                com.evvinix.common.Log.error(this, e);
            }
        });
    }
    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker gets every activity result so it can pick up the results of the requests it
        // started.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    /**
     * Sends the joined keys as imageUri; the local paths are used only after the server reports
     * success.
     */
    public void savePrescriptionImages(final String keys,final String paths) {

        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String key = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("consultationrecId", recId);
        params.put("patientId",patientId);
        params.put("imageUri",keys);

        String url = "module=STW&action=TextMessage&method=savePrePic&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, key, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject jo = (JSONObject) response;
                handleSaveResponse(jo);
            }

            public void handleSaveResponse(JSONObject jo) {
                if (jo == null) {
                    return;
                } else {
                    // Only the string "false" counts as failure and shows the server's message;
                    // any other value, including a missing result, is treated as success.
                    String result = jo.getString("result");
                    String errorMessage = jo.getString("errorMessage");
                    if ("false".equals(result)) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();

                    } else {
                        // The keys and downloaded paths are passed on with 0 before the screen
                        // closes.
                        UrlDispatcher.dispatchUrl(keys,0,paths);
                      finish();

                    }


                }
            }

            @Override
            public void error(SystemException e) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                com.evvinix.common.Log.error(this, e);
            }
        });
    }


    /**
     * Grid adapter whose checkedStates map records, by position, whether each item is ticked; the
     * activity's click handler reads and writes it directly.
     */
    public class PrescriptionImageAdapter extends BaseQuickAdapter<PrescriptionImageBean, BaseViewHolder> {
       public HashMap<Integer, Boolean> checkedStates;



        public PrescriptionImageAdapter(int layoutResId, List<PrescriptionImageBean> data) {
            super(layoutResId, data);
            initCheckedStates(data);
        }

        /**
         * Puts false for every index of the list as it is at construction, so each position starts
         * unticked.
         */
        public void initCheckedStates(List<PrescriptionImageBean> data) {
            checkedStates = new HashMap<>();
            for (int i = 0; i < data.size(); i++) {
                checkedStates.put(i, false);
            }

        }

        @Override
        protected void convert(BaseViewHolder helper, final PrescriptionImageBean item) {
            CheckBox cb=(CheckBox)helper.getView(R.id.cb_select);
            ImageView iv=(ImageView)helper.getView(R.id.iv);
            // Registering both child views routes their taps to the activity's onItemChildClick.
            helper.addOnClickListener(R.id.iv);
            helper.addOnClickListener(R.id.select_rl);
            helper.setGone(R.id.camer,false);
            helper.setGone(R.id.rl,true);

            FileImageView.getFileImageView(mContext,item.getImageUri(),R.drawable.default_img,iv);
            cb.setVisibility(View.VISIBLE);
            // The box is set from checkedStates on every bind, so a recycled row shows the state
            // of its current position rather than a leftover one.
            if (checkedStates.get(helper.getPosition())){
                cb.setChecked(true);
            }else{
                cb.setChecked(false);
            }

          }


    }
}
