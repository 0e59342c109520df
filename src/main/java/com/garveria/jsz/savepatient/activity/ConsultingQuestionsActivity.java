/*
 * Screen where a patient writes a question for a medical team, attaches up to nine photos and
 * submits it. The photos are kept in the shared static PhotoSelection.selectedImages list, which
 * the camera result, the album and gallery screens and the grid adapter read or change; this
 * screen clears it after a successful submit or a confirmed exit. Submitting runs in a fixed
 * order: local text checks, a server check that the team is enabled, a background upload of each
 * photo that collects image uuids into imageUrls, and then the consultation request carrying those
 * uuids. The submit button's clickable state and notUploading are switched off together when a run
 * starts and restored on every failure path, so a second submit is blocked and a confirmed exit is
 * refused while a run is in progress.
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.entity.ReturnResult;
import com.garveria.jsz.savepatient.photo.activity.AlbumActivity;
import com.garveria.jsz.savepatient.photo.activity.GalleryActivity;
import com.garveria.jsz.savepatient.photo.util.PhotoSelection;
import com.garveria.jsz.savepatient.photo.util.PhotoItem;
import com.garveria.jsz.savepatient.photo.util.ActivityStack;
import com.garveria.jsz.savepatient.photo.util.ActivityInitializer;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.BitmapUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.HeadIconDialog;
import com.garveria.jsz.savepatient.view.MyGridView;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class ConsultingQuestionsActivity extends AppCompatActivity {
    /**
     * Public static icon for the add-photo tile, decoded again each time the screen is created in
     * initViews.
     */
    public static Bitmap placeholderBitmap;
    /**
     * 正在上传、空闲
     */
    private boolean notUploading = true;
    public Context context;
    private TextView submitButton;//发送
    private MyGridView imageGrid;
    private HeadIconDialog headIconDialog;
    private BitmapUtil photoHelper = new BitmapUtil();//图片工具
    private ImageGridAdapter adapter;//图gridview适配器
    private TextView countText;//已经选择照片数提示
    private String teamId;
    private String content;
    private EditText contentEdit;//问题
    /**
     * Comma-separated uuids of the uploaded photos, e.g. "u1" after the first upload and "u1,u2"
     * after the second; reset to "" at each submit so uuids from an earlier failed run are not
     * sent again.
     */
    String imageUrls = "";
    /**
     * Requested together with request code 1000 when the album option is tapped without
     * read-storage permission.
     */
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String status = "1";
    private SaveDialog tipDialog;
    /**
     * Refreshed from the selected-image count just before each leave check; if the list is null
     * the previous value is reused.
     */
    private int imageCount = 0;
    private QiutSelfDialog confirmDialog;
    /**
     * Only ever set to true, on the first touch-down in the question field.
     */
    private boolean editTouched = false;
    private boolean hasPicked = false;
    private boolean hasRecorded = false;
    /**
     * Set to true on any grid tap.
     */
    private boolean gridTouched = false;
    /**
     * Reset to "" on each submit and read into a local in the upload path.
     */
    private String previousContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultingqusestion);
        // Stored before initViews because the submit-path toasts use this field as their context.
        context = ConsultingQuestionsActivity.this;
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        // Team id passed by the caller; it is sent both to the team-enabled check and to the
        // consultation request.
        teamId = intent.getStringExtra("teamId");
        placeholderBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_wdys_lw_blmb_tj);
        ActivityInitializer.init(ConsultingQuestionsActivity.this);
        // Adds this screen to the shared ActivityStack.activities list.
        ActivityStack.activities.add(this);
        // The three ids are the album, cancel and take-photo rows of the dialog layout, which are
        // bound below when the add tile is tapped.
        headIconDialog = new HeadIconDialog(this, R.layout.dialog_headicon,
                new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL
                });
        ImageView mImageLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView mTitle = (TextView) findViewById(R.id.tv_title_bar_text);
        countText = (TextView) findViewById(R.id.numphoto_tv);
        contentEdit = (EditText) findViewById(R.id.et_my_zz);
        submitButton = (TextView) findViewById(R.id.tv_title_bar_right);
        imageGrid = (MyGridView) findViewById(R.id.addiamge_mv);
        // Returning false leaves the event to the EditText, so focus and cursor handling work as
        // usual while the touch is recorded.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editTouched = true;
                }
                return false;
            }
        });
        mTitle.setText("编辑问题");
        submitButton.setText("提交");
        mImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leave check used by the title-bar back icon: any selected photo or any text,
                // even only spaces since the text is not trimmed here, asks for confirmation;
                // otherwise the screen closes at once.
                if (PhotoSelection.selectedImages != null) {
                    imageCount = PhotoSelection.selectedImages.size();
                }
                String editText = contentEdit.getText().toString();
                if (imageCount > 0 || !TextUtils.isEmpty(editText)) {
                    showConfirmDialog("您是否确定离开？", "确定", "取消", "2");
                } else {
                    finish();
                }
            }
        });
        // Transparent selector so a tapped grid cell shows no highlight.
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(this);
        // Starts the refresh thread before the adapter is attached; its messages arrive on the
        // main thread and redraw the grid once they are handled.
        adapter.refresh();
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                gridTouched = true;
                // The cell whose position equals the photo count is the add tile, e.g. with 3
                // photos cells 0-2 are photos and cell 3 adds; with 9 photos the adapter reports 9
                // cells, so no position matches and every tap opens the gallery.
                if (position == PhotoSelection.selectedImages.size()) {
                    // The dialog's views are looked up after show(), and its row labels and click
                    // listeners are set again on every add-tile tap.
                    headIconDialog.show();
                    LinearLayout takePhotoLL = (LinearLayout) headIconDialog.findViewById(R.id.takePhotoLL);//拍照
                    LinearLayout albumLL = (LinearLayout) headIconDialog.findViewById(R.id.album_LL);//相册
                    LinearLayout cancleLL = (LinearLayout) headIconDialog.findViewById(R.id.cancle_LL);//取消
                    LinearLayout title = (LinearLayout) headIconDialog.findViewById(R.id.title);
                    title.setVisibility(View.GONE);
                    TextView onetv = (TextView) headIconDialog.findViewById(R.id.onetv);
                    onetv.setText("拍照");
                    TextView twotv = (TextView) headIconDialog.findViewById(R.id.textView3);
                    twotv.setText("从手机相册选择");
                    TextView threetv = (TextView) headIconDialog.findViewById(R.id.threetv);
                    threetv.setText("取消");
                    //拍照
                    takePhotoLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            headIconDialog.dismiss();
                            openCamera();
                        }
                    });
                    //相册
                    albumLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // API levels above 22 use runtime permissions; when read-storage is
                            // missing both storage permissions are requested, the dialog stays
                            // open and nothing here opens the album after the grant, so the option
                            // has to be tapped again.
                            if (Build.VERSION.SDK_INT > 22) {
                                //判断是否需要动态申请权限
                                int permissionCheck = ContextCompat.checkSelfPermission(ConsultingQuestionsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ConsultingQuestionsActivity.this, storagePermissions, 1000);
                                } else {
                                    //相册
                                    Intent albumIntent = new Intent(ConsultingQuestionsActivity.this, AlbumActivity.class);
                                    startActivity(albumIntent);
                                    headIconDialog.dismiss();

                                }
                            } else {
                                //相册
                                Intent albumIntent = new Intent(ConsultingQuestionsActivity.this, AlbumActivity.class);
                                startActivity(albumIntent);
                                headIconDialog.dismiss();

                            }
                        }
                    });
                    //取消
                    cancleLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            headIconDialog.dismiss();
                        }
                    });
                } else {
                    // Tapping an existing photo opens the gallery with its index in the shared
                    // selection as "ID".
                    Intent intent = new Intent(ConsultingQuestionsActivity.this, GalleryActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

        //提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled and the upload flag set before validation; each rejection
                // branch below restores both.
                submitButton.setClickable(false);
                notUploading = false;
                previousContent = "";
                imageUrls = "";
                // Length limits apply to the trimmed text and count characters, so one Chinese
                // character counts as 1: 9 characters are rejected, 10 and 499 pass, 500 is
                // rejected.
                content = contentEdit.getText().toString().trim();
                // 验证填写的字符是否正确
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(context, "您没有录入问题内容，请录入后重新提交。", Toast.LENGTH_SHORT).show();
                    submitButton.setClickable(true);
                    notUploading = true;
                } else if (!TextUtils.isEmpty(content) && content.length() >= 10 && content.length() < 500) {
                    // Text such as ".........." passes the length check but is turned down here.
                    if (isAllDots(content)) {
                        showTipDialog("病情描述不能全为点！");
                        submitButton.setClickable(true);
                        notUploading = true;
                    } else {
                        checkTeamAndUpload();
                    }
                } else {
                    Toast.makeText(context, "您输入的字数请在10-500个字之间。", Toast.LENGTH_SHORT).show();
                    submitButton.setClickable(true);
                    notUploading = true;
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Runs when the user comes back from the album or gallery screen, so the grid and the
        // counter pick up photos added or removed there.
        adapter.refresh();//刷新
        //选择图片提示
        if (PhotoSelection.selectedImages != null) {
            int i = PhotoSelection.selectedImages.size();
            if (i >= 0) {
                // The counter shows the current count in the label, e.g. 3 photos gives
                // "添加图片（3-9张）".
                countText.setText("添加图片（" + i + "-9张）");
            } else {
                countText.setText("添加图片（0-9张）");
            }
        }
        super.onRestart();
    }

    /**
     * 打开照相机
     */
    public void openCamera() {
        // The camera permission is requested with code 100 and the method returns without taking a
        // photo, so after granting the user has to tap the take-photo option again.
        if (Build.VERSION.SDK_INT > 22) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
                return;
            } else {
                photoHelper.takePhoto(ConsultingQuestionsActivity.this);
            }
        } else {
            photoHelper.takePhoto(ConsultingQuestionsActivity.this);
        }
    }

    /**
     * 调用系统相机、相册后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled camera or album flow leaves the
        // selection unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//相册
                if (photoHelper != null) {
                    // Album result: the returned intent data is handed to photoHelper for
                    // processing.
                    photoHelper.handleImage(ConsultingQuestionsActivity.this, false, true, data, "image_hd");
                }
            } else if (requestCode == 2) {//拍照
                if (photoHelper != null) {
                    // Camera result: no intent data is passed, and the captured file at cameraFile
                    // is then processed by path.
                    photoHelper.handleImage(ConsultingQuestionsActivity.this, true, true, null, "image_hd");
                    photoHelper.processPhoto(ConsultingQuestionsActivity.this, photoHelper.cameraFile.toString());
                }
            } else if (requestCode == 100) {
                Log.d("", "onActivityResult: 路径名字：" + photoHelper.outputFile.toString());
                // Result code 100 reads the processed file at outputFile, decodes it and appends
                // it to the shared selection, where the grid picks it up on its next refresh.
                Bitmap bitmap = BitmapFactory.decodeFile(photoHelper.outputFile.toString());
                PhotoItem photoItem = new PhotoItem();
                photoItem.setImagePath(photoHelper.outputFile.toString());
                photoItem.setBitmap(bitmap);
                PhotoSelection.selectedImages.add(photoItem);
            }
        }
    }

    /**
     * Sends the consultation with the token in the URL and the patient id, team id, text and
     * comma-separated image uuids in the JSON body; images is "" when no photo was attached. The
     * secret key, token and patient id are read from the stored preferences.
     */
    private void submitConsultation(final String teamId, final String content, final String images) {
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String url = "module=STW&action=TeamConsultation&method=addTeamConsultation&token=" + token;
        final JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("teamId", teamId);
        params.put("content", content);
        params.put("images", images);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<ReturnResult>() {
            @Override
            public void success(ReturnResult result) {
                handleResult((ReturnResult) result);
            }

            @Override
            public void error(SystemException ex) {
                // A transport error logs the exception and re-enables submitting; no message is
                // shown to the user.
                com.evvinix.common.Log.error(this, ex);
                submitButton.setClickable(true);
                notUploading = true;
            }

            private void handleResult(ReturnResult result) {
                // A null result re-enables submitting silently.
                if (result == null) {
                    submitButton.setClickable(true);
                    notUploading = true;
                } else {
                    // Success is the processResult string "true"; the shared selection is cleared
                    // before finishing because the static list would otherwise still hold these
                    // photos the next time a screen reads it.
                    if ("true".equals(result.getProcessResult())) {
                        if (PhotoSelection.selectedImages.size() > 0) {
                            PhotoSelection.selectedImages.clear();
                            PhotoSelection.loadedCount = 0;
                        }
                        if (result.getWords() != null) {
                            Toast.makeText(ConsultingQuestionsActivity.this, result.getWords(), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    } else {
                        // Server rejection re-enables submitting and shows the server's error
                        // message when it sent one.
                        submitButton.setClickable(true);
                        notUploading = true;
                        if (result.getErrorMessage() != null) {
                            Toast.makeText(ConsultingQuestionsActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示温馨提示对话框
     *
     * @param tip
     */
    private void showTipDialog(String tip) {
        // A new dialog is built on each call; with setCancelable(false) back and outside taps do
        // not close it, so only the "我知道了" button dismisses it.
        tipDialog = new SaveDialog(this, new int[]{
                R.id.know_RL
        });
        tipDialog.setTitle("温馨提示");
        tipDialog.setMessage(tip);
        tipDialog.setButtonString("我知道了");
        tipDialog.show();
        tipDialog.setCancelable(false);
        //点击确定按钮
        RelativeLayout yesButton = (RelativeLayout) tipDialog.findViewById(R.id.know_RL);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * 编辑内容是否全为点的方法
     */
    public boolean isAllDots(String str) {
        // Removes every '.' and checks whether anything is left: "..." becomes "" and returns
        // true, "a.." returns false. Full-width "。" is not removed, so "。。。" returns false.
        int length = str.replace(".", "").length();
        return length > 0 ? false : true;
    }

    /**
     * 显示提示对话框
     *
     * @param titleString 提示内容
     * @param yesString   确定按钮文字
     * @param noString    取消按钮文字
     */
    private void showConfirmDialog(String titleString, String yesString, String noString, String type) {
        // A fresh dialog is built on each call; the type argument is not read in this method.
        confirmDialog = new QiutSelfDialog(this);
        confirmDialog.setMessage(titleString);
        confirmDialog.setYesOnclickListener(yesString, new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                confirmDialog.dismiss();
                // While an upload run is in progress the exit is refused with a toast; otherwise
                // the shared selection is cleared so the discarded photos do not appear on the
                // next screen, and the screen finishes.
                if (ConsultingQuestionsActivity.this.notUploading) {
                    if (PhotoSelection.selectedImages.size() > 0) {
                        PhotoSelection.selectedImages.clear();
                        PhotoSelection.loadedCount = 0;
                    }
                    ConsultingQuestionsActivity.this.finish();
                } else {
                    Toast.makeText(ConsultingQuestionsActivity.this, "正在上传，请稍后", Toast.LENGTH_SHORT).show();
                }
            }
        });
        confirmDialog.setNoOnclickListener(noString, new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * 键盘监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeated back events; returning true consumes the press
        // so the dialog can ask first, and with nothing entered the default handling closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (PhotoSelection.selectedImages != null) {
                imageCount = PhotoSelection.selectedImages.size();
            }
            String contentText = contentEdit.getText().toString();
            if (imageCount > 0 || !TextUtils.isEmpty(contentText)) {
                showConfirmDialog("您是否确定离开？", "确定", "取消", "2");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 查询团队是否启用
     */
    private void checkTeamAndUpload() {
        // Asks the server whether the team is enabled and starts the photo upload only if it is;
        // the decision is made from the "state" string in the JSON result.
        String token = PreferenceHelper.getInstance(ConsultingQuestionsActivity.this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(ConsultingQuestionsActivity.this).getString(Constants.SecretKey, null);
        final JSONObject params = new JSONObject();
        params.put("teamId", teamId);

        String url = "module=STW&action=MedicalTeamService&method=getMedicalTeamEnabled" + "&token=" + token;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResult((JSONObject) result);
            }

            @Override
            public void error(SystemException ex) {
                // A transport error logs the exception and re-enables submitting without a
                // message.
                com.evvinix.common.Log.error(this, ex);
                submitButton.setClickable(true);
                notUploading = true;
            }

            private void handleResult(JSONObject result) {
                com.orhanobut.logger.f.e(JSON.toJSONString(result));
                // A null result re-enables submitting silently.
                if (result == null) {
                    submitButton.setClickable(true);
                    notUploading = true;
                } else {
                    String enabled = result.getString("state");
                    if (enabled != null && !"".equals(enabled)) {
                        // State "0" means the team has stopped service; submitting is re-enabled
                        // and the user is told.
                        if ("0".equals(enabled)) {
                            submitButton.setClickable(true);
                            notUploading = true;
                            Toast.makeText(ConsultingQuestionsActivity.this, "该团队已经停止服务", Toast.LENGTH_SHORT).show();
                        } else if ("1".equals(enabled)) {
                            //上传
                            final String content = ConsultingQuestionsActivity.this.content;
                            String title = ConsultingQuestionsActivity.this.previousContent;
                            //异步请求
                            AsyncTaskUtil.doAsync(new AsyncCallBack() {
                                @Override
                                public Object doInBackground(Void... params) {
                                    // Each photo is converted from its bitmap to a string and
                                    // uploaded one by one; the first failure stops the loop, so
                                    // later photos are not uploaded and nothing is submitted.
                                    for (int i = 0; i < PhotoSelection.selectedImages.size(); i++) {//图片转字符串进行上传
                                        String photoString = BitmapUtil.bitmapToString(PhotoSelection.selectedImages.get(i).getBitmap());
                                        // A null helper here ends the whole run as a failure
                                        // before anything of this photo is uploaded.
                                        PutObjectSamples pp = GetImageView.getUcpassAccounts(ConsultingQuestionsActivity.this, photoString, "1");
                                        if (pp == null) {
                                            return false;
                                        }
                                        if (pp != null) {
                                            //设置监听器。
                                            pp.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                                @Override
                                                public void sendOssGetImageUuid(String uuid) {
                                                    if (uuid != null) {
                                                        if (imageUrls.length() > 0) {
                                                            imageUrls = imageUrls + "," + uuid;
                                                        } else {
                                                            imageUrls = uuid;
                                                        }
                                                    }
                                                }
                                            });
                                            //上传
                                            if (pp.putObjectFromLocalFile() == null) {
                                                return false;
                                            }
                                        }
                                    }
                                    return null;
                                }

                                @Override
                                public void onProgressUpdate(Integer... progress) {
                                }

                                @Override
                                public void onPostExecute(Object result) {
                                    // Any failure re-enables submitting and shows a toast; the
                                    // consultation is only sent after every photo has been
                                    // uploaded.
                                    if (result != null) {
                                        // 有图片上传失败，不提交
                                        Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
                                        submitButton.setClickable(true);
                                        notUploading = true;
                                        return;
                                    }
                                    // The uuids collected in imageUrls during the background step
                                    // are sent with the text captured before the upload began.
                                    submitConsultation(teamId, content, imageUrls);
                                }

                                @Override
                                public void onCancelled() {
                                    // A cancelled run restores the button and the flag just like a
                                    // failed one.
                                    submitButton.setClickable(true);
                                    notUploading = true;
                                }
                            });
                        } else {
                            //上传
                            final String content = ConsultingQuestionsActivity.this.content;
                            String title = ConsultingQuestionsActivity.this.previousContent;
                            //异步请求
                            AsyncTaskUtil.doAsync(new AsyncCallBack() {
                                @Override
                                public Object doInBackground(Void... params) {
                                    for (int i = 0; i < PhotoSelection.selectedImages.size(); i++) {//图片转字符串进行上传
                                        String photoString = BitmapUtil.bitmapToString(PhotoSelection.selectedImages.get(i).getBitmap());
                                        PutObjectSamples pp = GetImageView.getUcpassAccounts(ConsultingQuestionsActivity.this, photoString, "1");
                                        if (pp == null) {
                                            return false;
                                        }
                                        if (pp != null) {
                                            //设置监听器。
                                            pp.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                                @Override
                                                public void sendOssGetImageUuid(String uuid) {
                                                    if (uuid != null) {
                                                        if (imageUrls.length() > 0) {
                                                            imageUrls = imageUrls + "," + uuid;
                                                        } else {
                                                            imageUrls = uuid;
                                                        }
                                                    }
                                                }
                                            });
                                            //上传
                                            if (pp.putObjectFromLocalFile() == null) {
                                                return false;
                                            }
                                        }
                                    }

                                    return null;
                                }

                                @Override
                                public void onProgressUpdate(Integer... progress) {
                                }

                                @Override
                                public void onPostExecute(Object result) {
                                    if (result != null) {
                                        // 有图片上传失败，不提交
                                        Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
                                        submitButton.setClickable(true);
                                        notUploading = true;
                                        return;
                                    }
                                    submitConsultation(teamId, content, imageUrls);
                                }

                                @Override
                                public void onCancelled() {
                                    submitButton.setClickable(true);
                                    notUploading = true;
                                }
                            });
                        }
                    } else {
                        // A null or empty state re-enables submitting without any message.
                        submitButton.setClickable(true);
                        notUploading = true;
                    }
                }
            }
        });
    }

    /**
     * 选择图片后的提示适配器
     */
    public class ImageGridAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private LayoutInflater inflater;

        /**
         * Created while the adapter is built on the main thread, so this no-argument Handler
         * delivers the refresh thread's messages on the main looper, where what 1 redraws the grid
         * through the outer adapter field.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        public ImageGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Entry point used on create and on restart; the redraw itself arrives later through the
         * handler.
         */
        public void refresh() {
            startRefreshThread();
        }

        public int getCount() {
            // Shows one cell per photo plus an add tile until nine are selected: 0 photos give 1
            // cell, 8 give 9, and 9 give 9 with no add tile.
            return PhotoSelection.selectedImages.size() == 9 ? 9 : PhotoSelection.selectedImages.size() + 1;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses the inflated cell and its ViewHolder when the grid recycles a view, so
         * findViewById runs only once per new cell.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cell right after the last photo shows the add-photo icon, decoded from the
            // resource each time it is drawn.
            if (position == PhotoSelection.selectedImages.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                // Photo cells draw the bitmap stored on the matching PhotoItem in the shared
                // selection.
                holder.image.setImageBitmap(PhotoSelection.selectedImages.get(position).getBitmap());
            }
            return convertView;
        }

        /**
         * Brings the shared loadedCount up to the selection size, sending one redraw message per
         * step, then one more so the grid redraws even when nothing changed; e.g. loadedCount 0
         * and 3 photos send 4 messages.
         */
        public void startRefreshThread() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (PhotoSelection.loadedCount != PhotoSelection.selectedImages.size()) {
                        PhotoSelection.loadedCount++;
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
         * Holds the cell's ImageView so recycled cells skip the view lookup.
         */
        public class ViewHolder {
            public ImageView image;
        }
    }

}
