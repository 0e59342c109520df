/*
 * Lets the user add an illness description and up to nine photos to an existing record, then
 * uploads the photos and submits everything to the server. Photos live in the shared static list
 * SelectedPhotos.photos, which the camera result, AlbumActivity and the grid adapter all read or
 * fill; the grid always shows those photos plus an add tile while fewer than nine are chosen.
 * Tapping the right title text runs an async task that saves and uploads each photo in order,
 * collecting one result per photo, and only when every upload returns a value does submitInfo post
 * the form. The canLeave flag is false from the start of the upload until the server answers, and
 * the exit dialog refuses to close the screen while it is false.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.photo.activity.AlbumActivity;
import com.garveria.jsz.savepatient.photo.activity.GalleryActivity;
import com.garveria.jsz.savepatient.photo.util.PhotoItem;
import com.garveria.jsz.savepatient.photo.util.SelectedPhotos;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.HeadIconDialog;
import com.garveria.jsz.savepatient.view.MyGridView;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

//补充资料
public class SupplementaryInformationActivity extends AppCompatActivity {
    /**
     * Read from the launching intent in initViews and sent as recId and orderId in the submission
     * parameters.
     */
    private String recId;
    private TextView titleText;
    private TextView rightTitleText;
    private MyGridView imageGrid;
    private Context activityContext;
    private EditText illnessDescEdit;
    private QiutSelfDialog confirmDialog;
    private String orderId;
    private SupplementaryInformationActivity.ImageGridAdapter imageAdapter;
    /**
     * Static, so it stays set after this activity is gone; it is decoded again each time initViews
     * runs.
     */
    public static Bitmap addImageBitmap;//添加图片
    private HeadIconDialog headIconDialog;
    private ImageUtil imageUtil = new ImageUtil();
    /**
     * Cleared when an upload starts and set again on any failure, cancel or server answer; the
     * exit dialog checks it before finishing.
     */
    private boolean canLeave = true;
    /**
     * Comma-joined upload results, e.g. results "a" then "b" give "a,b"; passed to submitInfo as
     * its first argument.
     */
    private String uploadedImageUrls = "";
    private static final String logTag = SupplementaryInformationActivity.class.getSimpleName();
    /**
     * Both storage permissions are requested together under request code 1000 when the album is
     * opened without read access.
     */
    private static String[] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Main-thread handler that refreshes the photo grid when it receives message 1.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                imageAdapter.notifyDataSetChanged();
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplementaery_add_image);
        StatusBarUtils.setStatusBar(this);
        this.activityContext = this;
        initViews();
        titleText.setText("");
    }



    /**
     * Must run before any click can happen, since it creates the dialog, the adapter and every
     * listener used later.
     */
    private void initViews() {
        recId = getIntent().getStringExtra("recId");
        orderId=getIntent().getStringExtra("orderId");


        addImageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj);

        ImageView leftIcon = findViewById(R.id.iv_title_bar_left);
        titleText = findViewById(R.id.tv_title_bar_text);
        rightTitleText = findViewById(R.id.tv_title_bar_right);
        illnessDescEdit = findViewById(R.id.et);
        rightTitleText.setText("");
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar back arrow shows the same confirmation as the hardware back key.
                showExitDialog("您还未保存页面上的内容，确定离开吗？", "", "", "2");
            }
        });
        // The three ids are the dialog's option rows; their click listeners are attached each time
        // the add tile is tapped, after show().
        headIconDialog = new HeadIconDialog(this, R.layout.dialog_headicon, new int[]{R.id.album_LL, R.id.cancle_LL,
                R.id.takePhotoLL});
        imageGrid = findViewById(R.id.addiamge_mv);
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new SupplementaryInformationActivity.ImageGridAdapter(this);
        imageAdapter.reload();
        imageGrid.setAdapter(imageAdapter);

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at index photos.size() is the add tile, e.g. with 3 photos, position 3;
                // with 9 photos no such cell exists.
                if (position == SelectedPhotos.photos.size()) {
                    Log.i("ddddddd", "----------");

                    headIconDialog.show();
                    LinearLayout takePhotoLayout = (LinearLayout) headIconDialog.findViewById(R.id.takePhotoLL);
                    LinearLayout albumLayout = (LinearLayout) headIconDialog.findViewById(R.id.album_LL);
                    LinearLayout cancelLayout = (LinearLayout) headIconDialog.findViewById(R.id.cancle_LL);


                    takePhotoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            headIconDialog.dismiss();
                            openCamera();
                        }
                    });
                    albumLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runtime permissions apply from API 23, so older devices open the
                            // album directly.
                            if (Build.VERSION.SDK_INT > 22){
                                int permissionState = ContextCompat.checkSelfPermission(SupplementaryInformationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                                    // The album is not opened on this tap; the dialog stays open
                                    // while the permission request is shown.
                                    ActivityCompat.requestPermissions(SupplementaryInformationActivity.this, storagePermissions, 1000);

                                }else{
                                    Intent intent = new Intent(SupplementaryInformationActivity.this, AlbumActivity.class);
                                    startActivity(intent);
                                    headIconDialog.dismiss();

                                }
                            }else{
                                Intent intent = new Intent(SupplementaryInformationActivity.this, AlbumActivity.class);
                                startActivity(intent);
                                headIconDialog.dismiss();
                            }

                        }
                    });
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            headIconDialog.dismiss();
                        }
                    });

                } else {
                    // An existing photo opens the gallery at its own index.
                    Intent intent = new Intent(SupplementaryInformationActivity.this, GalleryActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });


        rightTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one of description text or photo is required before anything is
                // uploaded.
                if (!TextUtils.isEmpty(illnessDescEdit.getText().toString()) || SelectedPhotos.photos.size() > 0) {
                    // Disabling the button prevents a second upload task from starting while one
                    // runs.
                    rightTitleText.setClickable(false);
                    canLeave = false;

                    // Filled on the background thread in photo order and read in onPostExecute
                    // after the task ends.
                    final JSONArray imageJsonArray = new JSONArray();
                    AsyncTaskUtil.doAsync(new AsyncCallBack() {

                        @Override
                        public void onProgressUpdate(Integer... values) {

                        }

                        @Override
                        public Object doInBackground(Void... params) {
                            // Each photo is first written to a file, then that file path and its
                            // index are handed to the upload call.
                            for (int i = 0; i < SelectedPhotos.photos.size(); i++) {

                                String imagePath = ImageUtil.savePhotoToSDCard(SelectedPhotos.photos.get(i).getBitmap());

                                String imageUris;


                                imageUris = GetImageView.getUcpassAccounts(SupplementaryInformationActivity.this, imagePath, "1", i);
                                // A null upload result stops the loop and returns false; any
                                // non-null return is treated as failure in onPostExecute, so no
                                // later photos are uploaded.
                                if (imageUris == null) {
                                    return false;
                                }


                                imageJsonArray.add(imageUris);

                                if (imageUris != null) {
                                    //向图片地址加上此次上传的图片地址
                                    if (uploadedImageUrls.length() > 0) {
                                        uploadedImageUrls = uploadedImageUrls + "," + imageUris;
                                    } else {
                                        uploadedImageUrls = imageUris;
                                    }
                                }


                            }

                            // Null means every photo uploaded; with no photos the loop does not
                            // run and a text-only submission goes straight to submitInfo with an
                            // empty array.
                            return null;
                        }

                        @Override
                        public void onPostExecute(Object result) {
                            // Failure restores the button and lets the user leave, keeping the
                            // selected photos so they can try again.
                            if (result != null) {
                                // 有图片上传失败，不提交
                                Toast.makeText(activityContext, "图片上传失败", Toast.LENGTH_SHORT).show();
                                rightTitleText.setClickable(true);
                                canLeave = true;
                                return;
                            }

                            // call server
                            submitInfo(uploadedImageUrls, "",recId,imageJsonArray);
                        }

                        @Override
                        public void onCancelled() {
                            rightTitleText.setClickable(true);
                            canLeave = true;

                        }
                    });

                } else {
                    Toast.makeText(activityContext, "病情描述和上传资料至少填一项", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Reloads the grid when the user comes back from the album, gallery or camera, since those
     * screens change the shared photo list.
     */
    @Override
    protected void onRestart() {
        imageAdapter.reload();

        super.onRestart();
    }

    /**
     * 已选图片网格适配器
     */
    public class ImageGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        /**
         * Created on the main thread during initViews, so notifyDataSetChanged runs on the UI
         * thread even when refreshImages posts from a worker thread.
         */
        Handler refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        imageAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        public ImageGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void reload() {
            refreshImages();
        }

        @Override
        public int getCount() {
            // Photo count plus one add tile, capped at nine: 3 photos give 4 cells, 9 photos give
            // 9 cells and no add tile.
            if (SelectedPhotos.photos.size() == 9) {
                return 9;
            }
            return (SelectedPhotos.photos.size() + 1);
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

            // Recycled cells keep their ImageView in a ViewHolder tag to avoid repeated
            // findViewById calls.
            final SupplementaryInformationActivity.ImageGridAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new SupplementaryInformationActivity.ImageGridAdapter.ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (SupplementaryInformationActivity.ImageGridAdapter.ViewHolder) convertView.getTag();
            }
            // The add tile decodes the add icon from resources each time it is drawn.
            if (position == SelectedPhotos.photos.size()) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
                        SupplementaryInformationActivity.this.getResources(), R.drawable.icon_wdys_lw_blmb_tj));
                if (position == 9) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {

                holder.imageView.setImageBitmap(SelectedPhotos.photos.get(position).getBitmap());

            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
        }

        /**
         * A worker thread raises SelectedPhotos.uploadIndex step by step until it equals the photo
         * count, posting a grid refresh after each step and once more at the end.
         */
        public void refreshImages() {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        // E.g. uploadIndex 1 with 3 photos: it moves to 2, then 3, giving three
                        // refresh messages in total.
                        if (SelectedPhotos.uploadIndex == SelectedPhotos.photos.size()) {
                            Message msg = new Message();
                            msg.what = 1;
                            refreshHandler.sendMessage(msg);

                            break;

                        } else {
                            SelectedPhotos.uploadIndex++;
                            Message msg = new Message();
                            msg.what = 1;
                            refreshHandler.sendMessage(msg);
                        }
                    }
                }
            }).start();

        }
    }

    /**
     * 打开本地相机
     */
    public void openCamera() {
        // Same API 23 permission split as the album; without camera permission it requests code
        // 100 and does not open the camera on this call.
        if (Build.VERSION.SDK_INT > 22){
            int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);

            }else{
                imageUtil.gotoCam(this);
            }
        }else{
            imageUtil.gotoCam(this);
        }

    }

    /**
     * 拍照回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only request code 2 with RESULT_OK is handled; the photo is read back from
        // imageUtil.camImgFile.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 2) {
                try {
                    // 保存图片
                    imageUtil.refreshAlbum(this, imageUtil.camImgFile.toString());
                    // The full-size file is decoded; any exception here is printed and the photo
                    // is not added.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageUtil.camImgFile.toString());
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setImagePath(imageUtil.camImgFile.toString());
                    photoItem.setBitmap(bitmap);
                    // Adding to the shared list is enough, since onRestart reloads the grid
                    // afterwards.
                    SelectedPhotos.photos.add(photoItem);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is intercepted, so a held key does not open repeated dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog("您还未保存页面上的内容，确定离开吗？", "", "", "2");

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called only after every photo upload has returned a value.
     */
    private void submitInfo(String siUerials, String reportNo, String recId, JSONArray imageJsonArray) {
        // The secret key is passed to the proxy call and the token is appended to the request URL.
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey,
                null);
        String token = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        // imageUri carries the array of per-photo upload results, not the comma-joined string.
        JSONObject params = new JSONObject();
        params.put("illnessDesc",illnessDescEdit.getText().toString());
        params.put("recId",recId);
        params.put("imageUri",imageJsonArray);
        params.put("orderId",orderId);
        String url = "module=STW&action=OrderAudit&method=addInfo&token=" + token;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                final JSONObject e = (JSONObject) data;
                handleResult(e);
            }
            protected void handleResult(final JSONObject e) {
                Log.d(logTag, "" + JSON.toJSONString(e));
                // An empty or missing response re-enables the button but shows nothing to the
                // user.
                if (e == null || e.size() == 0) {
                    rightTitleText.setClickable(true);
                    canLeave = true;

                } else {
                    canLeave = true;

                    String result = e.getString("mess");
                    // On success the screen closes, the shared photo list and uploadIndex are
                    // reset for the next use, and MyOrderDetailIncompleteActivity is closed as
                    // well.
                    if ("".equals(result)) {
                        finish();
                        if(SelectedPhotos.photos.size()>0) {
                            SelectedPhotos.photos.clear();
                            SelectedPhotos.uploadIndex=0;

                        }

                        MyApplication.finishActivity("MyOrderDetailIncompleteActivity");

                    } else {
                        rightTitleText.setClickable(true);
                        canLeave = true;
                        Toast.makeText(activityContext, "", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Network or server errors are logged and the button is re-enabled so the user can try
            // again.
            @Override
            public void error(final SystemException e) {
                com.evvinix.common.Log.error(this, e);
                Log.d(logTag, "" + e.getMessage());

                rightTitleText.setClickable(true);
                canLeave = true;

            }
        });
    }

    /**
     * Works as a toggle: if a dialog is already held it is dismissed and no new one appears;
     * otherwise a new one is built and shown.
     */
    private void showExitDialog(String msg, String positiveStr, String negativeStr, String leftimg) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        } else {
            confirmDialog = new QiutSelfDialog(this);
            confirmDialog.setMessage(msg);
            confirmDialog.setYesOnclickListener(positiveStr, new QiutSelfDialog.onYesOnclickListener() {

                @Override
                public void onYesClick() {
                    confirmDialog.dismiss();
                    confirmDialog = null;

                    // While an upload is running the dialog only shows a wait message and the
                    // screen stays open.
                    if (canLeave) {
                        if(SelectedPhotos.photos.size()>0) {
                            SelectedPhotos.photos.clear();
                            SelectedPhotos.uploadIndex=0;

                        }
                        SupplementaryInformationActivity.this.finish();

                    } else {
                        Toast.makeText(SupplementaryInformationActivity.this, "正在上传，请稍后", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Cancelling only dismisses the dialog and clears the reference so the next back press
            // builds a fresh one.
            confirmDialog.setNoOnclickListener(negativeStr, new QiutSelfDialog.onNoOnclickListener() {

                @Override
                public void onNoClick() {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            });

            confirmDialog.show();

        }
    }

}
