/*
 * Lets a patient file a complaint about a consultation order: the order fields arrive as intent
 * extras, the reason is picked from two exclusive rows, up to five photos come from the camera or
 * the album, and a text description is typed in. Submitting first uploads every selected photo on
 * a background task, joins the returned addresses with commas, then posts the complaint to the
 * server and, on success, opens the appeal detail screen. Photos live in the static SelectedPhotos
 * list shared with the album and gallery screens, so the grid adapter re-reads it on restart and
 * onDestroy empties it. A separate request fetches the appeal time limit shown under the form.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.photo.activity.AlbumActivity;
import com.garveria.jsz.savepatient.photo.activity.GalleryActivity;
import com.garveria.jsz.savepatient.photo.util.PhotoItem;
import com.garveria.jsz.savepatient.photo.util.SelectedPhotos;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.HeadIconDialog;
import com.garveria.jsz.savepatient.view.MyGridView;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class AppealActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to pick up a camera shot; the other two codes are
     * passed to requestPermissions.
     */
    protected static final int SHOT = 2;
    protected static final int REQ_PERMISSION_STORAGE = 1000;
    protected static final int CAMERA = 100;
    private TextView saveView,detailView;
    private ImageUtil imageUtil = new ImageUtil();
    private MyGridView imageGrid;
    private GridImageAdapter imageAdapter;
    private Context context;
    private HeadIconDialog headIconDialog;
    /**
     * Decoded once in onCreate; the grid adapter decodes its own copy of the same drawable for the
     * add tile.
     */
    public static Bitmap addImageBitmap;
    private EditText contentEdit;
    /**
     * Comma-separated upload results, rebuilt on each submit attempt and sent as imgUrls.
     */
    private String uploadedImageUrls = "";
    /**
     * 0 means no reason chosen yet, which blocks submission; the two rows set 1 or 2, sent as
     * complaintReason.
     */
    private int selectedType = 0;
    private String orderId,categoryName,createTime,state,realPrice;
    private TextView consultationView,orderTimeView,orderStateView;

    private CheckBox checkBoxOne, checkBoxTwo;
    private LinearLayout layoutOne, layoutTwo;

    /**
     * Requested in the album branch when read access to external storage is not granted.
     */
    private static String[] storagePermissions = new String[]{
           "","",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        StatusBarUtils.setStatusBar(this);
        context = this;
        addImageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj);
        // Must run before loadOrderInfo, which writes into the text views that initViews looks up.
        initViews();
        loadOrderInfo();
    }

    /**
     * 加载订单信息
     */
    private void loadOrderInfo(){
        // Each extra is null if the caller did not put it, and string concatenation would then
        // show the word null.
        orderId = getIntent().getStringExtra("orderId");
        categoryName = getIntent().getStringExtra("categoryName");
        createTime = getIntent().getStringExtra("createTime");
        state = getIntent().getStringExtra("state");
        realPrice = getIntent().getStringExtra("realPrice");

        consultationView.setText(categoryName + "" + realPrice);
        orderTimeView.setText("" + createTime);
        orderStateView.setText(state);

        // Asynchronous; the time limit text fills in later, when the server answers.
        loadAppealTime();
    }

    private void initViews(){
        // The three ids are the album, cancel and take-photo rows whose listeners are attached
        // each time the add tile is tapped.
        headIconDialog = new HeadIconDialog(context, R.layout.dialog_headicon, new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
        ImageView leftBt = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView title = (TextView) findViewById(R.id.tv_title_bar_text);
        TextView rightBt = (TextView) findViewById(R.id.tv_title_bar_right);

        consultationView = (TextView) findViewById(R.id.consultation_tv);
        orderTimeView = (TextView) findViewById(R.id.order_time);
        orderStateView = (TextView) findViewById(R.id.order_state);

        //单选
        layoutOne = (LinearLayout) findViewById(R.id.ck_ll);
        layoutTwo = (LinearLayout) findViewById(R.id.ck_ll_se);

        checkBoxOne = (CheckBox) findViewById(R.id.cb_select);
        checkBoxTwo = (CheckBox) findViewById(R.id.cb_select_two);

        // Both rows start unchecked, matching selectedType 0, so the user has to pick a reason
        // explicitly.
        checkBoxOne.setChecked(false);
        checkBoxTwo.setChecked(false);

        //按钮点击
        layoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checkboxes act as a radio pair: tapping a row checks its own box, clears
                // the other and records the reason code.
                AppealActivity.this.checkBoxOne.setChecked(true);
                AppealActivity.this.checkBoxTwo.setChecked(false);
                selectedType = 1;
            }
        });

        layoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppealActivity.this.checkBoxOne.setChecked(false);
                AppealActivity.this.checkBoxTwo.setChecked(true);
                selectedType = 2;
            }
        });

        leftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("");
        rightBt.setVisibility(View.GONE);
        saveView = (TextView)findViewById(R.id.save_tv);
        detailView = (TextView)findViewById(R.id.detail_tv);
        contentEdit = (EditText)findViewById(R.id.et);

        imageGrid = (MyGridView) findViewById(R.id.addiamge_mv);
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new GridImageAdapter(this);
        imageAdapter.refresh();
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tile at index photos.size() is the add tile; with 2 photos, index 2 opens
                // the source dialog and indexes 0 and 1 open the gallery.
                if (position == SelectedPhotos.photos.size()) {
                    headIconDialog.show();
                    LinearLayout takephotoLL = (LinearLayout) headIconDialog.findViewById(R.id.takePhotoLL);
                    LinearLayout albumLL = (LinearLayout) headIconDialog.findViewById(R.id.album_LL);
                    LinearLayout cancleLL = (LinearLayout) headIconDialog.findViewById(R.id.cancle_LL);
                    takephotoLL.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            headIconDialog.dismiss();
                            openCamera();
                        }
                    });
                    albumLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runtime permission checks apply from API 23; older devices got
                            // permissions at install time.
                            if (Build.VERSION.SDK_INT > 22) {
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // 申请权限
                                    ActivityCompat.requestPermissions(AppealActivity.this, storagePermissions,
                                            REQ_PERMISSION_STORAGE);
                                } else {
                                    // 已申请到权限
                                    Intent intent = new Intent(AppealActivity.this, AlbumActivity.class);
                                    // The album may select up to 5, matching the grid's cap of
                                    // five photos.
                                    intent.putExtra("selectCount", 5);
                                    AppealActivity.this.startActivity(intent);
                                    headIconDialog.dismiss();
                                }
                            } else {
                                Intent intent = new Intent(AppealActivity.this, AlbumActivity.class);
                                intent.putExtra("selectCount", 5);
                                AppealActivity.this.startActivity(intent);
                                headIconDialog.dismiss();
                            }
                        }
                    });
                    cancleLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            headIconDialog.dismiss();
                        }
                    });
                } else {
                    // The gallery gets the tapped photo's index into SelectedPhotos.
                    Intent intent = new Intent(AppealActivity.this, GalleryActivity.class);
                    intent.putExtra("ID", position);
                    AppealActivity.this.startActivity(intent);
                }
            }
        });

        //申诉
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a chosen reason the request is not sent and the button stays enabled.
                if(selectedType <= 0){
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    return;
                }

                //防重复点击
                saveView.setClickable(false);

                // Captured on the main thread before the background task starts, so the task never
                // touches the EditText.
                final String content = contentEdit.getText().toString();
                final JSONArray uploadImgUrl = new JSONArray();

                // The upload loop runs in doInBackground; onPostExecute decides whether to submit,
                // and every failure path re-enables saveView.
                AsyncTaskUtil.doAsync(new AsyncCallBack() {
                    @Override
                    public void onProgressUpdate(Integer... values) {
                    }

                    @Override
                    public Object doInBackground(Void... voids) {
                        // 重新提交时不保留上次的图片地址
                        uploadedImageUrls = "";
                        // Each photo's bitmap is written to a file and that path is uploaded with
                        // its index; three photos yielding a, b, c leave uploadedImageUrls as
                        // "a,b,c".
                        for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
                            String path = ImageUtil.savePhotoToSDCard(SelectedPhotos.photos.get(i).getBitmap());
                            String url = GetImageView.getUcpassAccounts(AppealActivity.this, path, "1", i);
                            if (url == null) {
                                // A non-null result marks failure for onPostExecute, so the first
                                // failed upload stops the loop and no complaint is sent.
                                return false;
                            }
                            uploadImgUrl.add(url);
                            if (url != null) {
                                if (uploadedImageUrls.length() > 0) {
                                    uploadedImageUrls += "," + url;
                                } else {
                                    uploadedImageUrls = url;
                                }
                            }
                        }
                        // Null means all photos uploaded, or there were none.
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        if (result != null) {
                            // 有图片上传失败，不提交
                            Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
                            saveView.setClickable(true);
                            return;
                        }
                        // selectedType travels as its string form, e.g. "1".
                        submitAppeal(orderId, String.valueOf(selectedType), content, uploadedImageUrls);
                    }

                    @Override
                    public void onCancelled() {
                        saveView.setClickable(true);
                    }
                });
            }
        });
    }

    @Override
    protected void onRestart() {
        // Re-reads SelectedPhotos after returning from another screen so the grid shows the
        // current list.
        imageAdapter.refresh();
        super.onRestart();
    }

    public void openCamera() {
        // Called from the dialog's take-photo row; if camera permission is missing it only
        // requests it and the camera does not open on this tap.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                ActivityCompat.requestPermissions(AppealActivity.this, new String[]{Manifest.permission.CAMERA},
                        CAMERA);

            } else {
                // 已申请到权限
                imageUtil.gotoCam(AppealActivity.this);
            }
        } else {
            imageUtil.gotoCam(AppealActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, so nothing is added to the list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SHOT:
                    try {
                        // Each step uses camImgFile, which this class reads from imageUtil after
                        // the camera returns; any exception is printed and the shot is dropped.
                        imageUtil.refreshAlbum(this, imageUtil.camImgFile.toString());
                        Bitmap bitmap = BitmapFactory.decodeFile(imageUtil.camImgFile.toString());
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setImagePath(imageUtil.camImgFile.toString());
                        photoItem.setBitmap(bitmap);
                        // The grid is not refreshed here; onRestart refreshes it when the activity
                        // comes back to the front.
                        SelectedPhotos.photos.add(photoItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    /**
     * 提交申诉
     * @param orderId
     * @param type
     * @param content
     * @param imgUrls
     */
    private void submitAppeal(String orderId, String type, String content, String imgUrls){

        //行为记录
        if ("".equals(this.state)) {
            if ("".equals(categoryName)) {
                BehavioralRecordUtil.doforwardFriends(context, "");
            } else if ("".equals(categoryName)) {
                BehavioralRecordUtil.doforwardFriends(context, "");
            }else if ("".equals(categoryName)) {
                BehavioralRecordUtil.doforwardFriends(context, "");
            }else if ("".equals(categoryName)) {
                BehavioralRecordUtil.doforwardFriends(context, "");
            }
        }

        // Both values come from shared preferences; the token goes in the query string and the
        // secret key is handed to the proxy separately with the body.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=ConsultationComplaint&method=addConsultationComplaint&token=" + tokenId;

        JSONObject data = new JSONObject();
        data.put("orderId", orderId);
        // Every complaint is sent with the fixed state "1".
        data.put("state", "1");
        data.put("complaintReason", type);
        data.put("complaintDesc", content);

        // imgUrls is left out entirely when no photo was uploaded.
        if(!TextUtils.isEmpty(imgUrls)){
            data.put("imgUrls", imgUrls);
        }

        ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                // The proxy's result is cast straight to a fastjson object.
                JSONObject eta = (JSONObject) o;
                handleSubmitResult(eta);
            }

            public void handleSubmitResult(JSONObject eta) {
                if (null == eta || "".equals(eta)) {
                    // An empty response re-enables the button so the user can retry.
                    saveView.setClickable(true);
                    return;
                }

                String count = eta.getString("count");
                String complaintId = eta.getString("complaintId");

                // A count of "0" is treated as a rejected submission; any other value counts as
                // success.
                if("0".equals(count)){
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    saveView.setClickable(true);
                }else{
                    // Closes this screen and the two earlier ones in the flow, looked up by name,
                    // so back navigation skips them, then opens the detail view with the new
                    // complaintId.
                    finish();

                    MyApplication.finishActivity("PatientOrderDetailActivity");
                    MyApplication.finishActivity("EvaluateServiceActivity");

                    Intent intent = new Intent(AppealActivity.this, AppealDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("complaintId", complaintId);
                    intent.putExtra("categoryName", categoryName);
                    intent.putExtra("createTime", createTime);
                    intent.putExtra("state", state);
                    intent.putExtra("realPrice", realPrice);
                    AppealActivity.this.startActivity(intent);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // Network or server errors keep the form filled in and make the button tappable
                // again.
                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                saveView.setClickable(true);
            }

        });
    }

    /**
     * 获取申诉时限
     */
    private void loadAppealTime(){
        // Uses the same credentials as submitAppeal; the request carries no body fields.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=ConsultationComplaint&method=getConOrderAppeal&token=" + tokenId;

        JSONObject data = new JSONObject();
        ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject eta = (JSONObject) o;
                handleAppealTime(eta);
            }

            public void handleAppealTime(JSONObject eta) {
                if (null == eta || "".equals(eta)) {
                    return;
                }

                // The server value is placed into the text as a number of hours.
                String time = eta.getString("time");
                detailView.setText("" + time + "小时内处理您的申诉，申诉成功后该次咨询的费用将会原路返还至您的账户");
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The photo list is static and shared, so clearing it and resetting shownCount keeps the
        // next appeal form from starting with these photos.
        if (SelectedPhotos.photos.size() > 0) {
            SelectedPhotos.photos.clear();
            SelectedPhotos.shownCount = 0;
        }
    }

    /**
     * Inner adapter that reads SelectedPhotos directly and uses the enclosing activity's resources
     * and imageAdapter.
     */
    public class GridImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int selectedIndex = -1;

        public GridImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void refresh() {
            startNotifying();
        }

        @Override
        public int getCount() {
            // Five photos fill the grid with no add tile; below five, one extra slot is added,
            // e.g. 3 photos give 4 cells.
            if(SelectedPhotos.photos.size() == 5){
                return 5;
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
            ViewHolder holder;
            // Standard view recycling: the holder stored in the tag avoids repeated findViewById
            // calls.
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

            // The add tile decodes the plus drawable anew on each bind.
            if (position == SelectedPhotos.photos.size()) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_wdys_lw_blmb_tj));

                if (position == 5) {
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
         * A worker thread moves shownCount up to photos.size(), sending one message per step and
         * one more at the end; shownCount 2 with 4 photos gives three refreshes.
         */
        public void startNotifying() {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The thread never touches views; every grid update goes through the handler.
                    while (SelectedPhotos.shownCount != SelectedPhotos.photos.size()) {
                        SelectedPhotos.shownCount++;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }).start();
        }

        /**
         * Created with the no-argument constructor while the adapter is built in onCreate, so it
         * runs on the main thread, where notifyDataSetChanged must be called.
         */
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // 通过整数来判断

                if (msg.what == 1) {
                    // Only what == 1 triggers a refresh; startNotifying sends only that code.
                    imageAdapter.notifyDataSetChanged();
                }
                super.handleMessage(msg);
            }

        };
    }

}
