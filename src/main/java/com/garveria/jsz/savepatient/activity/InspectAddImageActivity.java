/*
 * Lets the user create or edit an inspection-report record (check date, hospital, test item, free
 * text, photos) and sends it to the server. An "Add" extra makes the record new; without it, the
 * record id and fields come from intent extras, and loadRecord and fetchLabTestItems fill in the
 * rest. Photos live in the static SelectedPhotos.photos list, which the grid adapter renders and
 * which is cleared after a successful save or delete or a confirmed leave. Saving validates the
 * form, uploads each photo in the background, joins the returned names with commas and passes them
 * to addRecord or updateRecord, which post JSON through ServiceServletProxy.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.GetLabTestItemByIdBean;
import com.garveria.jsz.savepatient.bean.InspectionClassification;
import com.garveria.jsz.savepatient.bean.LabTestItemBean;
import com.garveria.jsz.savepatient.bean.LabTestItemByCode;
import com.garveria.jsz.savepatient.entity.ReturnResult;
import com.garveria.jsz.savepatient.photo.activity.AlbumActivity;
import com.garveria.jsz.savepatient.photo.activity.GalleryActivity;
import com.garveria.jsz.savepatient.photo.util.PhotoItem;
import com.garveria.jsz.savepatient.photo.util.SelectedPhotos;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.AddPointUtil;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.DownloadUtil;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.TextToRedUtils;
import com.garveria.jsz.savepatient.view.HeadIconDialog;
import com.garveria.jsz.savepatient.view.MyGridView;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.garveria.jsz.savepatient.view.SelectDataDialogNew;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 目标数据-检验报告
 */
public class InspectAddImageActivity extends BaseVoiceInteractionActivity {


    private final static String LOG_TAG = "InspectAddImageActivity";
    private static String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private RelativeLayout myLayout;//项目名称整体布局
    private MyGridView imageGrid;
    private ImageGridAdapter imageAdapter;
    /**
     * Decoded in initViews from the same drawable the grid draws in its trailing add cell. Being
     * static, it is shared by every instance of this activity and outlives any one of them.
     */
    public static Bitmap addIconBitmap;
    private ImageUtil imageUtil = new ImageUtil();
    private TextView dateView, tagView, titleText,saveView;
    private EditText hospitalEdit;
    private com.bigkoo.pickerview.TimePickerView pickerView;
    private SelectDataDialogNew selectDialog;
    private HeadIconDialog headIconDialog;
    /**
     * Set to this activity in initView and used as the Context for toasts raised from anonymous
     * callbacks, where a plain "this" would be the callback object.
     */
    private Context context10;
    private EditText contentEdit;
    /**
     * Category of the record being edited. It is taken from the classification extra, then may be
     * replaced in initViews by the "categoryCode" extra. The value "shjjc" hides the item-name
     * rows and skips the item-name check on save.
     */
    private String categoryCode="";
    /**
     * Snapshot of the date text taken when save is pressed, so the value sent is the one shown at
     * that moment even if the background upload takes a while.
     */
    private String checkDate ="";
    private String hospitalName="";
    private String labTestName = "";
    private String testResult = "";
    private String pendingText="";
    /**
     * Comma-joined names returned by the photo uploads. It is written by the background task and
     * read in onPostExecute after that task has finished.
     */
    String imageUrls = "";
    /**
     * Refreshes the grid on a message whose what is 1. Returning false lets the message also reach
     * the Handler's own handleMessage.
     */
    private Handler imageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                imageAdapter.notifyDataSetChanged();
            }
            return false;
        }
    });
    /**
     * Set to false when save is pressed and back to true on each path that re-enables the buttons.
     * The leave confirmation refuses to finish while it is false and shows a "please wait" toast
     * instead.
     */
    private boolean uploadFinished = true;
    private Button updateButton;
    /**
     * Server id of the record in edit mode, read from the "objectDataRecId" extra. updateRecord
     * and deleteRecord both send it as objectiveDataRecId.
     */
    private String recordId;
    private QiutSelfDialog confirmDialog;
    private RelativeLayout titleLayout,codeLayout,nameLayout;
    /**
     * Items attached to the loaded record. loadRecord copies the name of the first one into
     * itemNameView.
     */
    private List<LabTestItemBean> labTestItems;
    /**
     * Selectable test items for the current category. At save time the name shown in itemNameView
     * is matched against this list to find the labTestItemId that is sent.
     */
    private List<LabTestItemByCode> labTestCodes;
    private TextView itemNameView;
    private SaveDialog saveDialog;
    private InspectionClassification classification;

    private RxPermissions rxPermissions;

    public InspectAddImageActivity() {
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
    public String getTitleText() {
        return null;
    }


    /**
     * Runs the setup in a fixed order: categoryCode from the classification first, then initViews,
     * which may replace it, then the optional "content" text, then the "shjjc" layout switch. Each
     * step depends on the views that initViews has already looked up.
     */
    @Override
    public void initView(View rootView) {
        context10 = this;
        rxPermissions = new RxPermissions(this);
        // May be null when the caller passes no classification. In that case categoryCode stays ""
        // until initViews reads the "categoryCode" extra.
        classification = (InspectionClassification) getIntent().getSerializableExtra("inspectionClassification");
        if(classification!=null) {
            categoryCode = classification.getCategoryCode();
            Log.e(LOG_TAG,categoryCode+"123");
        }
        // Must run before contentEdit and the layout fields are used below, because it is the
        // method that looks them up.
        initViews();
        String content = getIntent().getStringExtra("content");
        if(!TextUtils.isEmpty(content)){
            // Prefills the free-text box. Text recognized from speech later is appended after
            // this.
            contentEdit.setText(content);
        }
        // With a classification, its own code decides the switch. Without one, the code initViews
        // read from the extras decides. Either way, "shjjc" shows the dedicated title and hides
        // the code, name and item rows.
        if(classification!=null) {
            if("shjjc".equals(classification.getCategoryCode())  ){
                titleLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
                titleText.setText("肾活检检查");
                nameLayout.setVisibility(View.GONE);
                myLayout.setVisibility(View.GONE);
            }
        }else{
            if("shjjc".equals(categoryCode)  ){
                titleLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
                titleText.setText("肾活检检查");
                nameLayout.setVisibility(View.GONE);
                myLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public View inflateContentView() {
        return View.inflate(this,R.layout.activity_inspect_add_image,null);
    }
    @Override
    protected void loadData() {
    }

    /**
     * Looks up the views and wires every listener. It then branches on add or edit mode and
     * installs the save handler that drives the upload and the server request.
     */
    private void initViews() {
        // Only the presence of the "Add" extra matters, not its value. Null means an existing
        // record is being edited.
        String add = getIntent().getStringExtra("Add");
        addIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj);
        // Chooser offering album, cancel and take-photo rows. Their click listeners are attached
        // each time the add cell is tapped.
        headIconDialog = new HeadIconDialog(this, R.layout.dialog_headicon, new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
        ImageView cannelView = (ImageView) findViewById(R.id.iv_title_bar_left);
        Button delet = (Button) findViewById(R.id.bt_delet);
        updateButton = (Button) findViewById(R.id.bt_update);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        TextView dateTv = (TextView) findViewById(R.id.data_tv);
        TextView hospTv = (TextView) findViewById(R.id.hospital_tv);
        TextView tvName = (TextView) findViewById(R.id.name);
        TextView add_tv = (TextView) findViewById(R.id.add_tv);
        nameLayout = (RelativeLayout) findViewById(R.id.tvname);
        myLayout = (RelativeLayout) findViewById(R.id.my_rl);
        TextToRedUtils.setTextColor("*检查日期",dateTv);
        TextToRedUtils.setTextColor("*医院名称",hospTv);
        TextToRedUtils.setTextColor("*项目名称",tvName);
        itemNameView = (TextView) findViewById(R.id.cleckcode);
        // Each tap fetches the item list again, then opens the selector with the current name
        // preselected.
        itemNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryLabTestByCode(categoryCode);
            }
        });
        saveView = (TextView) findViewById(R.id.tv_title_bar_right);
        hospitalEdit = (EditText) findViewById(R.id.hospital_Name_EditText);
        dateView = (TextView) findViewById(R.id.time);
        tagView = (TextView) findViewById(R.id.tag_tv);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        contentEdit = (EditText) findViewById(R.id.et);
        TextView textView = (TextView) findViewById(R.id.text_length);
        // Only the counter is updated here. For example, 12 characters show "12/500". Any limit on
        // the length would have to come from the layout.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                textView.setText(length + "/500");
            }
        });
        codeLayout = (RelativeLayout) findViewById(R.id.codename);

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new year/month/day picker on each tap. A chosen date is written back
                // into dateView.
                scheduleTranscription();
            }
        });
        // Starts the check date at the current time as formatted by DataUtils. Edit mode
        // overwrites it below with the stored date.
        dateView.setText(DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis()));
        titleText.setText("检查");
        saveView.setText("保存");
        // The title-bar back icon follows the same rules as the hardware back key in onKeyDown.
        // Only the "shjjc" screen with both the hospital and content fields empty leaves at once.
        // Every other case asks for confirmation with flag "2".
        cannelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = hospitalEdit.getText().toString();
                String text1 = contentEdit.getText().toString();

                if ("肾活检检查".equals(titleText.getText().toString())) {
                    if (TextUtils.isEmpty(text) && TextUtils.isEmpty(text1)) {
                        finish();
                    } else {
                        showConfirmDialog("您还没有保存，确定要离开吗？","确定","取消","2");
                    }
                }else{
                    showConfirmDialog("您还没有保存，确定要离开吗？","确定","取消","2");
                }
            }
        });
        final ImageView moreImageView = (ImageView) findViewById(R.id.iv);
        moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showTopDialog();
            }
        });

        //初始化imageGrid
        imageGrid = (MyGridView) findViewById(R.id.addiamge_mv);
        // A transparent selector stops the grid from drawing a pressed highlight over the photo
        // cells.
        imageGrid.setSelector(new ColorDrawable(0));
        imageAdapter = new ImageGridAdapter(InspectAddImageActivity.this);
        // Starts the refresh thread before the adapter is attached. Photos already in the shared
        // list from an earlier screen then appear as soon as the handler runs.
        imageAdapter.refresh();
        imageGrid.setAdapter(imageAdapter);

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> arg0, View arg1, final int pos, long arg3) {

                // The cell at index photos.size() is the trailing add cell. For example, with 3
                // photos, positions 0 to 2 are photos and 3 is the add icon. Any other position
                // opens GalleryActivity at that index.
                if (pos == SelectedPhotos.photos.size()) {
                    Log.i("ddddddd", "----------");
                    headIconDialog.show();
                    // The three rows are looked up again on every open, and their listeners
                    // replace those set on the previous open.
                    LinearLayout takePhotoLayout = (LinearLayout) headIconDialog.findViewById(R.id.takePhotoLL);
                    LinearLayout LocalLayout = (LinearLayout) headIconDialog.findViewById(R.id.album_LL);
                    LinearLayout cannelLayout = (LinearLayout) headIconDialog.findViewById(R.id.cancle_LL);
                    takePhotoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            headIconDialog.dismiss();
                            // Dismisses the chooser first, so the permission prompt and the camera
                            // are not shown behind it.
                            requestCameraPermission();

                        }
                    });
                    LocalLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Browsing the album needs write-storage access. When it is granted,
                            // the album screen starts and the chooser closes. A denial that can
                            // still be asked again only shows a toast. A permanent denial offers a
                            // shortcut to this app's system settings page.
                            rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                                if (permission.granted){
                                    Intent localIntent = new Intent(InspectAddImageActivity.this, AlbumActivity.class);
                                    startActivity(localIntent);
                                    headIconDialog.dismiss();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // 用户拒绝了该权限，没有选中'不再询问'（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                    Toast.makeText(context10,"权限不全,无法使用该功能!",Toast.LENGTH_LONG).show();
                                }else {
                                    // 用户拒绝了该权限，并且选中『不再询问』
                                    WarnningDialog warnningDialog = new WarnningDialog(InspectAddImageActivity.this, "请前往设置中开启应用所需的权限");
                                    warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", InspectAddImageActivity.this.getPackageName(), null);
                                            intent.setData(uri);
                                            // Request code 0 is not handled by onActivityResult,
                                            // which only reacts to code 2. Returning from settings
                                            // therefore changes nothing on this screen.
                                            startActivityForResult(intent,0);
                                        }
                                    });
                                    warnningDialog.show();
                                }
                            });
                        }
                    });
                    cannelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            headIconDialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(InspectAddImageActivity.this, GalleryActivity.class);
                    intent.putExtra("ID", pos);
                    startActivity(intent);
                }

            }
        });
        // Add mode hides delete. The "categoryCode" extra is used only when the classification did
        // not already supply a code.
        if(add!=null) {
            delet.setVisibility(View.GONE);
            if (TextUtils.isEmpty(categoryCode)){
                categoryCode = getIntent().getStringExtra("categoryCode");
            }
            // Puts the cursor after any text already in the hospital field.
            hospitalEdit.setSelection(hospitalEdit.getText().toString().length());
        }else{
            // Edit mode prefills from extras and always overwrites categoryCode with the extra.
            // The local checkDate shadows the field and only fills dateView; the field is set when
            // save is pressed.
            recordId = getIntent().getStringExtra("objectDataRecId");
            String hospital = getIntent().getStringExtra("hospitalName");
            String typeLayer = getIntent().getStringExtra("type");
            String checkDate = getIntent().getStringExtra("checkDate");
            categoryCode= getIntent().getStringExtra("categoryCode");
            dateView.setText(checkDate);
            hospitalEdit.setText(hospital);
            hospitalEdit.setSelection(hospitalEdit.getText().toString().length());
            delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog("确定要删除该记录吗？","删除","取消","1");
                }
            });
            // Fetches the stored photos and item name. fetchLabTestItems also loads labTestCodes,
            // so saving can map the preset name to its id even if the selector is never opened.
            loadRecord(recordId, "1");
            fetchLabTestItems(categoryCode);
        }
        // The title-bar save text stays hidden, and the update button triggers saving. Both are
        // still disabled and re-enabled together throughout the save flow.
        saveView.setVisibility(View.GONE);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled and uploadFinished is cleared before validation. Each
                // early return below must undo all three, or the screen would stay locked.
                saveView.setClickable(false);
                updateButton.setClickable(false);
                uploadFinished = false;
                checkDate = dateView.getText().toString().trim();
                hospitalName = hospitalEdit.getText().toString().trim();
                String s = itemNameView.getText().toString();
                // Checks run in this order: empty hospital, then hospital format, then a missing
                // item name for any category other than "shjjc". For example, "City Hospital"
                // fails the format check because of its space.
                if(hospitalName!=null && !"".equals(hospitalName)) {
                    if(!isValidName(hospitalName)){//医院名称不为空 且格式不正确 则提示  正确则保存
                        showTipDialog("格式有误（只能输入中文，英文和数字）");
                        saveView.setClickable(true);
                        updateButton.setClickable(true);
                        uploadFinished = true;
                        return;
                    }else if(!"shjjc".equals(categoryCode) && (s==null || "".equals(s))){
                        showTipDialog("请填写项目名称");
                        saveView.setClickable(true);
                        updateButton.setClickable(true);
                        uploadFinished = true;
                        return;
                    }
                }else{
                    showTipDialog("请填写医院名称！");
                    saveView.setClickable(true);
                    updateButton.setClickable(true);
                    uploadFinished = true;
                    return;
                }
                // Photos are uploaded off the main thread. Returning non-null from doInBackground
                // signals a failure, and null signals success.
                AsyncTaskUtil.doAsync(new AsyncCallBack() {
                    @Override
                    public Object doInBackground(Void... voids) {
                        // 重新上传时不保留上次的图片地址
                        imageUrls = "";
                        // For each photo, saves its bitmap to storage, uploads the saved file by
                        // index, and appends the returned name. For example, names a, b and c
                        // become "a,b,c". A null name stops the loop at once, and the record is
                        // not submitted.
                        for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
                            String image = ImageUtil.savePhotoToSDCard(SelectedPhotos.photos.get(i).getBitmap());
                            String imageName = GetImageView.getUcpassAccounts(InspectAddImageActivity.this, image, "1", i);
                            if (imageName == null) {
                                return false;
                            }
                            if (imageUrls.length() > 0) {
                                imageUrls = imageUrls + "," + imageName;
                            } else {
                                imageUrls = imageName;
                            }
                        }
                        Log.e("OSSCredentialProvider", SelectedPhotos.photos.size() + imageUrls);
                        // Null also covers the case of no photos, which leaves imageUrls empty and
                        // still submits the record.
                        return null;
                    }

                    @Override
                    public void onProgressUpdate(Integer... progress) {

                    }

                    @Override
                    public void onPostExecute(Object o) {
                        // Any non-null result, which is the false returned on a failed upload,
                        // unlocks the form without sending the record.
                        if (o != null) {
                            // 有图片上传失败，不提交
                            Toast.makeText(context10, "图片上传失败", Toast.LENGTH_SHORT).show();
                            saveView.setClickable(true);
                            updateButton.setClickable(true);
                            uploadFinished = true;
                            return;
                        }
                        // Read on the main thread after the uploads, so any item picked while they
                        // ran is included.
                        labTestName = itemNameView.getText().toString();
                        // The add extra captured from initViews picks the request. Each branch
                        // also logs a different behavior code before sending.
                        if(add!=null) {
                            //保存记录
                            BehavioralRecordUtil.doforwardFriends(InspectAddImageActivity.this, "03060102");
                            addRecord(categoryCode, checkDate, hospitalName, labTestName, testResult, imageUrls);
                        }else {
                            //编辑记录
                            BehavioralRecordUtil.doforwardFriends(InspectAddImageActivity.this, "03060103");
                            updateRecord(checkDate,recordId,"1", hospitalName, labTestName, testResult, imageUrls);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        saveView.setClickable(true);
                        updateButton.setClickable(true);
                        uploadFinished = true;
                    }
                });
            }
        });
    }


    /**
     * Appends recognized speech to the free-text box. The inherited recognitionHandled flag is
     * checked after the super call; when it is true, nothing is added. The new text is joined
     * without a separator, so "abc" followed by "def" gives "abcdef".
     */
    @Override
    public void onRecognizedText(String text) {
        super.onRecognizedText(text);
        if (recognitionHandled) {
            return;
        } else if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "未检测到语音，请重试！", Toast.LENGTH_LONG).show();
        } else {
            String editText = contentEdit.getText().toString();

            if (TextUtils.isEmpty(editText)) {
                contentEdit.setText(text);

            } else {
                contentEdit.setText(editText + text);
            }
        }
    }

    /**
     * Refreshes the grid on return from another screen, so it reflects any change made to
     * SelectedPhotos.photos while this activity was stopped.
     */
    @Override
    protected void onRestart() {
        imageAdapter.refresh();
        super.onRestart();
    }

    /**
     * 判断是否拥有摄像机权限
     *
     */
    public void requestCameraPermission(){
        // Camera and write-storage access are requested together and granted only as a pair. On
        // success imageUtil opens the camera. onActivityResult reads the captured image from
        // imageUtil.camImgFile when request code 2 returns OK.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission ->{
            if (permission.granted){
                // 用户已经同意该权限
                imageUtil.gotoCam(this);
            } else if (permission.shouldShowRequestPermissionRationale) {
                // 用户拒绝了该权限，没有选中'不再询问'（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                Toast.makeText(context10,"权限不全,无法使用该功能!",Toast.LENGTH_LONG).show();
            } else {
                // 用户拒绝了该权限，并且选中『不再询问』
                WarnningDialog warnningDialog = new WarnningDialog(this, "请前往设置中开启应用所需的权限");
                warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", InspectAddImageActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent,0);
                    }
                });
                warnningDialog.show();
            }
        });
    }

    /**
     * Only a successful result for request code 2 is handled. The captured file is announced to
     * the media album, decoded at full size and appended as a new PhotoItem. Any exception is
     * printed and the photo is skipped. The grid is not redrawn here, so the new photo appears on
     * the next adapter refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                try {
                    imageUtil.refreshAlbum(this, imageUtil.camImgFile.toString());
                    Bitmap photo = BitmapFactory.decodeFile(
                            imageUtil.camImgFile.toString());
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setImagePath(imageUtil.camImgFile.toString());
                    photoItem.setBitmap(photo);
                    SelectedPhotos.photos.add(photoItem);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 重写返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats from a held key are ignored. The "shjjc"
        // screen with empty hospital and content falls through to the default handling. Any other
        // case consumes the key and shows the leave confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String text = hospitalEdit.getText().toString();
            String text1 = contentEdit.getText().toString();

            if ("肾活检检查".equals(titleText.getText().toString())) {
                if (TextUtils.isEmpty(text) && TextUtils.isEmpty(text1)) {
                    return super.onKeyDown(keyCode, event);
                }else {
                    showConfirmDialog("您还没有保存，确定要离开吗？","确定","取消","2");
                    return true;
                }
            }
            showConfirmDialog("您还没有保存，确定要离开吗？","确定","取消","2");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Builds a fresh picker on every call, with a custom title and buttons. Its confirm button
     * calls returnData, which delivers the chosen date to onTimeSelect.
     */
    public void scheduleTranscription() {

        pickerView = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A date later than the current moment is refused with a toast, and dateView keeps
                // its previous value.
                if(date.getTime()>System.currentTimeMillis()){
                    Toast.makeText(context10, "超过当天日期",Toast.LENGTH_SHORT).show();
                }else {
                    dateView.setText(formatDate(date));
                }
            }
        })
                .isCyclic(true).isCenterLabel(true)
                .setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_pop_title);
                        tvTitle.setText("检查日期");
                        final TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tvEnsure = (TextView) v.findViewById(R.id.tv_ensure);
                        tvEnsure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.returnData(tvEnsure);
                            }
                        });
                        tvCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .setType(com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY).build();
        pickerView.show();
    }
    /**
     * Produces a zero-padded year-month-day string joined by hyphens, the form shown in dateView
     * and sent as checkDate.
     */
    private String formatDate(Date date){
        // 指定格式化格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 2. 利用sdf对象的format()方法格式化日期
        String strDate = sdf.format(date);
        return strDate;
    }

    /**
     * Creates a new record on the server. The item id is found by scanning labTestCodes for the
     * given name. When several entries share that name, the last one wins. An empty id is sent
     * when the list was never loaded or no name matches, as on the "shjjc" screen.
     */
    private void addRecord(String categoryCode, String checkDate,String hospitalName, String labTestName, String testResult,String images){
        String id="";
        if(labTestCodes!=null) {
            for (int i = 0; i < labTestCodes.size(); i++) {
                if (labTestName!=null && labTestName.equals(labTestCodes.get(i).getName())) {
                    id = labTestCodes.get(i).getLabTestItemId();
                }
            }
        }
        // Secret key, token and patient id come from the app's shared preferences. The token goes
        // into the query string, and the secret key is handed to the proxy with the parameters.
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String  PatientId = SharedPreferencesUtil.getInstance(InspectAddImageActivity.this).getString(Constants.PatientId, null);

        JSONObject params = new JSONObject();
        //参数
        params.put("patientId", PatientId);



        params.put("categoryCode", categoryCode);
        params.put("checkDate", checkDate);
        params.put("hospitalName", hospitalName);
        params.put("labTestItemId",id);
        params.put("testResult", testResult);
        params.put("images",images);
        String content = contentEdit.getText().toString();
        // The content key is left out entirely when the text box is empty, rather than being sent
        // as an empty string.
        if(!TextUtils.isEmpty(content)){
            params.put("content",content);
        }

        String urlPre = "module=STW&action=ObjectiveDataRec&method=addObjectiveDataRec" + "&token=" + token;
        ServiceServletProxy.getDefault().request(urlPre, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleAddResult((JSONObject) o);
            }

            // An empty or null reply unlocks the form for another attempt. "true" clears the
            // shared photos, awards points and finishes. Any other value unlocks the form and
            // shows the server's errorMessage when one is present.
            public void handleAddResult(JSONObject result) {
                Log.d(LOG_TAG, "success: 添加记录" + JSON.toJSONString(result));
                if (result == null || result.size() == 0) {
                    saveView.setClickable(true);
                    updateButton.setClickable(true);
                    uploadFinished = true;
                    return;
                }

                String processResult = result.getString("processResult");
                if (processResult == null) return;
                if (processResult.equals("true")) {
                    // Clearing the shared list and resetting refreshCount together means the next
                    // screen that uses the grid starts empty, with the refresh loop counting from
                    // zero.
                    if(SelectedPhotos.photos.size()>0){//记录成功后清空缓存数据，刷新view,下次不会再保存多条
                        SelectedPhotos.photos.clear();
                        SelectedPhotos.refreshCount=0;
                    }
                    AddPointUtil.addPointBonus(context10, "10211", "Health_record");
                    finish();
                    // Read after finish() is called. The toast still shows because finish only
                    // schedules the activity's teardown, and it appears only when
                    // Constants.myIntegral is set.
                    String words = result.getString("words");
                    if(Constants.myIntegral){
                    if (words != null) {
                        Toast.makeText(InspectAddImageActivity.this, words, Toast.LENGTH_SHORT).show();
                    }
                }
                } else {
                    saveView.setClickable(true);
                    updateButton.setClickable(true);
                    uploadFinished = true;
                    String errorMsg = result.getString("errorMessage");
                    String words = result.getString("words");
                    if(errorMsg!=null){
                        Toast.makeText(context10,errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                Log.d(LOG_TAG, "添加记录error: " + e.getMessage());
                saveView.setClickable(true);
                updateButton.setClickable(true);
                uploadFinished = true;
            }
        });
    }
    /**
     * Sends the edited record to the update endpoint, with the item id resolved from labTestCodes
     * in the same way as addRecord. The categoryCode sent here is the field, not a parameter. The
     * reply is handled like an add reply, except that no points are awarded.
     */
    private void updateRecord(String checkDate, String id,String commonUse,String hospital, String labTestName, String testResult, String images){
        String id1="";
        if(labTestCodes!=null) {
            for (int i = 0; i < labTestCodes.size(); i++) {
                if (labTestName!=null && labTestName.equals(labTestCodes.get(i).getName())) {
                    id1 = labTestCodes.get(i).getLabTestItemId();
                }
            }
        }
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String  PatientId = SharedPreferencesUtil.getInstance(InspectAddImageActivity.this).getString(Constants.PatientId, null);
        JSONObject params = new JSONObject();
        //参数
        params.put("objectiveDataRecId", id);
        params.put("hospitalName", hospital);
        params.put("labTestItemId", id1);
        params.put("testResult", testResult);
        params.put("checkDate",checkDate);
        params.put("patientId",PatientId);
        String content = contentEdit.getText().toString();
        if(!TextUtils.isEmpty(content)){
            params.put("content",content);
        }
        params.put("images",images);
        params.put("categoryCode",categoryCode);
        String urlPre = "module=STW&action=ObjectiveDataRec&method=updateObjectiveDataRecJc" + "&token=" + token;
        ServiceServletProxy.getDefault().request(urlPre, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                // The reply is cast to JSONObject, so the proxy is expected to deliver a parsed
                // JSON object for this endpoint.
                handleUpdateResult((JSONObject) o);
            }

            public void handleUpdateResult(JSONObject result) {
                Log.d(LOG_TAG, "success: 添加记录" + JSON.toJSONString(result));
                if (result == null || result.size() == 0) {
                    saveView.setClickable(true);
                    updateButton.setClickable(true);
                    uploadFinished = true;
                    return;
                }

                String processResult = result.getString("processResult");
                if (processResult == null) return;
                if (processResult.equals("true")) {
                    if(SelectedPhotos.photos.size()>0){//记录成功后清空缓存数据 返回
                        SelectedPhotos.photos.clear();
                        SelectedPhotos.refreshCount=0;
                    }
                    finish();
                } else {
                    saveView.setClickable(true);
                    updateButton.setClickable(true);
                    uploadFinished = true;
                    String errorMsg = result.getString("errorMessage");
                    if(errorMsg!=null){
                        Toast.makeText(context10,errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                Log.d(LOG_TAG, "添加记录error: " + e.getMessage());
                saveView.setClickable(true);
                updateButton.setClickable(true);
                uploadFinished = true;
            }
        });
    }
    /**
     * Deletes the record by id. Only a reply whose processResult is "true" clears the shared
     * photos and closes the screen; any other reply or an error leaves the screen as it is.
     */
    private void deleteRecord(String id){
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String  PatientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String url = "module=STW&action=ObjectiveDataRec&method=delObjectiveDataRec"+"&token="+tokenId;
        JSONObject params = new JSONObject();
        /**
         * 参数   "objectiveDataRecId",   String 	Y 	医学指标记录id
         */

        params.put("objectiveDataRecId",id);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<ReturnResult>() {
            @Override
            public void success(ReturnResult o) {
                handleDeleteResult((ReturnResult) o);
            }

            public void handleDeleteResult(ReturnResult result) {
                if(result == null) return;

                if ("true".equals(result.getProcessResult())) {
                    if (SelectedPhotos.photos.size() > 0) {//记录成功后清空缓存数据 返回
                        SelectedPhotos.photos.clear();
                        SelectedPhotos.refreshCount=0;
                    }
                    finish();
                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);

            }
        });
    }
    /**
     * Fetches the stored record with its commonUse flag, category and patient id. The reply
     * supplies the photo URLs to load into the grid and the item list whose first name fills
     * itemNameView.
     */
    private void loadRecord(String id,String commonUse){
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String url = "module=STW&action=LabTestItem&method=getLabTestItemById"+"&token="+tokenId;
        JSONObject params = new JSONObject();
        /**
         * 参数   "objectiveDataRecId",   String 	Y 	医学指标记录id
         */

        params.put("objectiveDataRecId",id);
        params.put("commonUse",commonUse);
        params.put("categoryCode",categoryCode);
        params.put("patientId",patientId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<GetLabTestItemByIdBean>() {
            @Override
            public void success(GetLabTestItemByIdBean o) {
                handleLabTestItemResult((GetLabTestItemByIdBean) o);
            }

            public void handleLabTestItemResult(GetLabTestItemByIdBean result) {
                // A null reply leaves the grid and item name untouched.
                if(result == null) return;
                Log.e(LOG_TAG,"获取到的数据"+JSON.toJSONString(result));
                // Existing record photos are loaded on a separate thread. A file already present
                // under stwimages (named from its URL) is decoded directly; otherwise it is
                // downloaded into that folder and decoded once the download succeeds. Each decoded
                // photo is appended to the shared list on the main thread, which the grid reads
                // from, and the grid is refreshed.
                final List<String> images= result.getImages();
                labTestItems = result.getData();
                new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i <images.size() ; i++) {
                                String path = Environment.getExternalStorageDirectory().getPath()+
                                        "/stwimages/"+ DownloadUtil.get().getNameFromUrl(images.get(i));
                               if( DownloadUtil.get().fileIsExists(path)){
                                    Bitmap bm = BitmapFactory.decodeFile(path);
                                    final PhotoItem photoItem=new PhotoItem();
                                    photoItem.setImagePath(path);
                                    photoItem.setBitmap(bm);
                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           SelectedPhotos.photos.add(photoItem);
                                           imageAdapter.refresh();
                                       }
                                   });
                                }else{
                                   try {
                                       // Copies the loop index, because the download listener runs
                                       // later and an anonymous class may only capture effectively
                                       // final locals.
                                       final int index=i;
                                       // Downloads into the stwimages folder. The success callback
                                       // rebuilds the same path from the URL and checks that the
                                       // file exists before decoding it. Failures are ignored, so
                                       // that photo simply does not appear.
                                       DownloadUtil.get().download(images.get(i),"stwimages", new DownloadUtil.OnDownloadListener() {
                                           @Override public void onDownloadSuccess() {
                                               String path = Environment.getExternalStorageDirectory().getPath()+
                                                       "/stwimages/"+ DownloadUtil.get().getNameFromUrl(images.get(index));
                                               if( DownloadUtil.get().fileIsExists(path)){
                                                   Bitmap bm = BitmapFactory.decodeFile(path);
                                                   final PhotoItem photoItem=new PhotoItem();
                                                   photoItem.setImagePath(path);
                                                   photoItem.setBitmap(bm);
                                                   runOnUiThread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           SelectedPhotos.photos.add(photoItem);
                                                           imageAdapter.refresh();
                                                       }
                                                   });
                                               }
                                               Log.e(LOG_TAG,(images.size()-1)+"---"+index+"内部类循环调用");
                                           }
                                           @Override public void onDownloading(int progress) {
                                               Log.e(LOG_TAG,"加载中");
                                           }
                                           @Override public void onDownloadFailed() {
                                           }
                                       });
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }

                            }

                        }
                    }).start();
                // Runs right after the photo thread starts, without waiting for it, so the item
                // name usually shows before the photos do.
                try{
                    if(labTestItems!=null && labTestItems.size()>0) {
                        itemNameView.setText(labTestItems.get(0).getName());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }
    /**
     * Acts as a toggle. If a tip dialog is still referenced, this call dismisses it and shows
     * nothing new. Otherwise it builds a non-cancelable dialog whose button dismisses it and
     * clears the reference, so the next call can show a new tip.
     */
    private void showTipDialog(String s) {
        if (saveDialog!=null) {
            saveDialog.dismiss();
            saveDialog = null;
            return;
        }
        saveDialog = new SaveDialog(this, new int[]{R.id.know_RL});
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(s);
        saveDialog.setButtonString("我知道了");
        saveDialog.show();
        saveDialog.setCancelable(false);
        final RelativeLayout know_RL = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
                saveDialog = null;
            }
        });
    }

    /**
     * Accepts 0 to 20 characters, each a CJK ideograph from U+4E00 to U+9FA5, an ASCII letter or a
     * digit, and the whole string must match. "Clinic9" passes, a 21-character name fails, and
     * "A-B" fails on the hyphen. An empty string passes, but the save handler checks for emptiness
     * first.
     */
    public static boolean isValidName(String name){
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z0-9]{0,"+ 20 +"}");
        Matcher m = p.matcher(name);
        if(m.matches()){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Renders SelectedPhotos.photos followed by one add cell. Refreshes go through a background
     * thread that posts messages to a main-thread handler.
     */
    public class ImageGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ImageGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }
        public void refresh() {
            notifyImageUpdates();
        }
        /**
         * One cell more than the photo count, with the add cell dropped once there are exactly 9
         * photos. For example, 4 photos give 5 cells, and 9 photos give 9 cells with no add cell.
         */
        @Override
        public int getCount() {
            if (SelectedPhotos.photos.size() == 9) {
                return 9;
            }
            return (SelectedPhotos.photos.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }

        private int position = -1;

        /**
         * Reuses the row's ViewHolder when the view is recycled. A cell at index photos.size()
         * shows the add icon, decoded from the drawable on each bind, and every other cell shows
         * the bitmap of the photo at that index.
         */
        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view
                        .findViewById(R.id.item_grida_image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (pos == SelectedPhotos.photos.size()) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_wdys_lw_blmb_tj));
                if (pos == 9) {
                    holder.imageView.setVisibility(View.GONE);
                }

            } else {
                holder.imageView.setImageBitmap(SelectedPhotos.photos.get(pos).getBitmap());
            }

            return view;
        }

        public class ViewHolder {
            public ImageView imageView;

        }

        /**
         * Created with the no-argument constructor on the thread that builds the adapter, which is
         * the main thread from initViews. Its handleMessage therefore runs where
         * notifyDataSetChanged is allowed.
         */
        Handler refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    imageAdapter.notifyDataSetChanged();
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Runs off the main thread and posts one refresh message per step until
         * SelectedPhotos.refreshCount reaches the photo count, then one more. For example, with
         * refreshCount at 2 and 5 photos, it posts 3 messages in the loop and 1 after it. The loop
         * also ends when several refresh threads have pushed the count past the size, and every
         * place that clears the shared list also resets refreshCount to 0.
         */
        public void notifyImageUpdates() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //每次更新image时需要按最新的更改ID
                    while (SelectedPhotos.refreshCount < SelectedPhotos.photos.size()) {
                        SelectedPhotos.refreshCount++;
                        Message m = new Message();
                        m.what = 1;
                        refreshHandler.sendMessage(m);
                    } // 循环结束，可以刷新全部了
                    // Sent even when the loop ran zero times, so a call made with refreshCount
                    // already at the photo count still redraws the grid once.
                    Message m = new Message();
                    m.what = 1;
                    refreshHandler.sendMessage(m);
                }
            }).start();
        }
    }

    /**
     * Acts as a toggle, like showTipDialog: calling it while a confirmation is referenced only
     * dismisses that confirmation. Flag "1" confirms deletion of recordId. Any other flag confirms
     * leaving, which clears the shared photos and finishes, but only while no upload is running.
     */
    private void showConfirmDialog(String title,String confirmText, String cancelText, final String flag) {
        if (confirmDialog != null ) {
            confirmDialog.dismiss();
            confirmDialog = null;
            return;
        }
        confirmDialog = new QiutSelfDialog(InspectAddImageActivity.this);
        confirmDialog.setMessage(title);
        confirmDialog.setYesOnclickListener(confirmText, new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                confirmDialog.dismiss();
                confirmDialog = null;
                // Deletion does not check uploadFinished; only the leave path waits for a running
                // upload.
                if("1".equals(flag)) {//删除
                    deleteRecord(recordId);
                }else{//离开
                    if(uploadFinished) {
                        if (SelectedPhotos.photos.size() > 0) {
                            SelectedPhotos.photos.clear();
                            SelectedPhotos.refreshCount = 0;
                        }
                        finish();
                    }else{
                        Toast.makeText(InspectAddImageActivity.this,"正在上传，请稍后",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        confirmDialog.setNoOnclickListener(cancelText, new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
        });
        confirmDialog.show();
    }
    /**
     * Fetches the items for the given code and opens the selector. An empty or null reply returns
     * early, keeping the previous list and opening no dialog.
     */
    private void queryLabTestByCode(String categoryCodeorZK){
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String  PatientId = SharedPreferencesUtil.getInstance(InspectAddImageActivity.this).getString(Constants.PatientId, null);

        JSONObject params = new JSONObject();
        //参数
    params.put("code",categoryCodeorZK);
        String urlPre = "module=STW&action=LabTestItem&method=getLabTestItemByCode" + "&token=" + token;
        ServiceServletProxy.getDefault().request(urlPre, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleLabTestCodeResult((JSONArray) o);
            }
            public void handleLabTestCodeResult(JSONArray result) {
                Log.e(LOG_TAG,"获取到的数据"+JSON.toJSONString(result));
                if (result == null || result.size() == 0)return;
                if(labTestCodes!=null){//加载时清除之前的数据
                    labTestCodes.clear();
                }
                // Serializes the array back to text and parses it into LabTestItemByCode objects,
                // replacing the list that was just cleared.
                labTestCodes= JSON.parseArray(JSON.toJSONString(result),LabTestItemByCode.class);
                showItemSelector(itemNameView.getText().toString());
            }
            @Override
            public void error(SystemException e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * Lists the name of every entry in labTestCodes, in order. The list must already be loaded,
     * because the loop reads its size. Acts as a toggle like the other dialogs: an open selector
     * is dismissed instead of reopened. A pick is written straight into itemNameView.
     */
    public void showItemSelector(String itemName){
        List<String> list = new ArrayList<>();
        for(int i =0;i<labTestCodes.size();i++){
            list.add(labTestCodes.get(i).getName());
        }
        if (selectDialog!=null) {
            selectDialog.dismiss();
            selectDialog = null;
            return;
        }
        selectDialog = new SelectDataDialogNew(this,list, SelectDataDialogNew.Selection.SINGLE,R.drawable.gou_selector,16,10);
        selectDialog.setSelectListener(new SelectDataDialogNew.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String s) {
                itemNameView.setText(s);
            }
        });
        selectDialog.show();
        selectDialog.setTitle("选项");
        selectDialog.setTvClearISShow(false);
        // Preselects the name currently shown, so reopening the selector marks the previous
        // choice.
        selectDialog.setSelected(itemName);
    }

    /**
     * Loads the same item list as queryLabTestByCode but opens no dialog. Edit mode calls it up
     * front so that save can map the preset item name to its id.
     */
    private void fetchLabTestItems(String categoryCodeorZK){
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String  PatientId = SharedPreferencesUtil.getInstance(InspectAddImageActivity.this).getString(Constants.PatientId, null);

        JSONObject params = new JSONObject();
        //参数
        params.put("code",categoryCodeorZK);
        String urlPre = "module=STW&action=LabTestItem&method=getLabTestItemByCode" + "&token=" + token;
        ServiceServletProxy.getDefault().request(urlPre, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleLabTestCodeResult((JSONArray) o);
            }
            public void handleLabTestCodeResult(JSONArray result) {
                Log.e(LOG_TAG,"获取到的数据"+JSON.toJSONString(result));
                if (result == null || result.size() == 0)return;
                if(labTestCodes!=null){//加载时清除之前的数据
                    labTestCodes.clear();
                }
                labTestCodes= JSON.parseArray(JSON.toJSONString(result),LabTestItemByCode.class);
            }
            @Override
            public void error(SystemException e) {
                e.printStackTrace();
            }
        });
    }
}
