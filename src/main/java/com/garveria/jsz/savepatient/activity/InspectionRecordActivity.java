/*
 * Lets a patient enter or edit one lab test record: a check date, a hospital name, one result per
 * test item and report photos, then sends it to the server. A new record starts from the common
 * items for its category. An edited record starts from the stored record. The 已填/常用/全部 switch
 * reloads the list, and values the user typed are kept in resultMap across the reload. Photos live
 * in the static SelectedPhotos list, which the grid adapter redraws from; it is cleared after a
 * successful save or delete, or a confirmed exit. Saving first uploads each photo in a background
 * task, then calls addRecord or updateRecord with comma-joined item ids, results and image UUIDs.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.bean.GetLabTestItemByIdBean;
import com.garveria.jsz.savepatient.bean.InspectionClassification;
import com.garveria.jsz.savepatient.bean.LabTestItemBean;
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
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.TextToRedUtils;
import com.garveria.jsz.savepatient.util.newutils.VoiceProcessUtils;
import com.garveria.jsz.savepatient.view.HeadIconDialog;
import com.garveria.jsz.savepatient.view.MyGridView;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.garveria.jsz.savepatient.view.SelectDataDialogNew;
import com.garveria.jsz.savepatient.view.UrineOutputTipsPopWindow;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity whose layout comes from inflateContentView and whose setup runs in initView;
 * onRecognizedText overrides a base-class hook that receives recognized speech text.
 */
public class InspectionRecordActivity extends BaseVoiceInteractionActivity{
    /**
     * Set to this activity in initView; toasts raised inside callbacks and listeners use it as
     * their Context.
     */
    public Context activityContext;
    /**
     * Its camImgFile is read in onActivityResult to load the camera picture, so it must be the
     * same instance that requestCamera called gotoCam on.
     */
    private ImageUtil imageUtil=new ImageUtil();
    private InspectionClassification classification;
    /**
     * categoryCode is sent with the item lookups and with new records, and it also picks the title
     * and upload label; it may be filled from the classification extra or from the categoryCode
     * extra.
     */
    private String categoryCode="",ordinal;//大分类编码
    private RxPermissions rxPermissions;
    private LabTestItemAdapter itemAdapter;
    private ImageGridAdapter imageAdapter;
    /**
     * The adapter receives this same list instance, so the loaders clear and refill it in place
     * and then notify the adapter instead of assigning a new list. When results are read back,
     * RecyclerView child i is paired with entry i.
     */
    private List<LabTestItemBean> labTestItems=new ArrayList<>();
    private TextView timeView,saveButton,fillStatusView;
    private Button updateIv;
    private com.bigkoo.pickerview.TimePickerView pickerView;
    /**
     * Comma-joined UUIDs of the uploaded photos, rebuilt by the save task and sent as the images
     * parameter.
     */
    String imageUuids="";
    private EditText hospitalNameEt;
    private RecyclerView recyclerView;
    private MyGridView imageGrid;
    private HeadIconDialog headIconDialog;
    /**
     * Id of the record being edited, taken from the objectDataRecId extra; used for the detail,
     * update and delete requests.
     */
    private String objectiveDataRecId;
    /**
     * Sent as commonUse by updateRecord; the 全部 choice sets it to 2, the other two choices set it
     * to 1.
     */
    private String checkType = "1";//传1是常用，2是全部
    private SaveDialog saveDialog;
    private QiutSelfDialog confirmDialog;
    public FrameLayout progressLayout;
    /**
     * Assigned from the same drawable that the grid's add tile decodes in getView.
     */
    public static Bitmap placeholderBitmap;//宫格中的添加图标
    //从详情页传递的值
    private String addFlag;//新增时不为空，修改时为空
    /**
     * Results the user typed, keyed by lab test item id. It is filled just before the item list is
     * switched. bindItem shows a stored value in preference to the item's own testResult, so typed
     * entries survive a reload.
     */
    public Map<String, String> resultMap = new HashMap<String, String>();
    /**
     * True while no save is running. The save click sets it false and the failure paths set it
     * back. Leaving through the confirm dialog is refused while it is false.
     */
    private boolean uploading = true;
    private static String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_inspection_record,null);
    }

    /**
     * Reads the optional classification extra before setupViews runs, because setupViews picks the
     * title and the item request from categoryCode.
     */
    @Override
    public void initView(View ropView) {
        StatusBarUtils.setStatusBar(this);//设置沉浸式状态栏
        activityContext = this;
        rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        // The extra may be absent; categoryCode then stays empty here, and setupViews fills it
        // from the categoryCode extra.
        classification = (InspectionClassification) getIntent().getSerializableExtra("inspectionClassification");
        if(classification != null){
            categoryCode = classification.getCategoryCode();
            ordinal=classification.getOrdinal();
        }
        setupViews();
    }

    private void setupViews() {

        addFlag = getIntent().getStringExtra("Add");
         // Sets the static placeholderBitmap to the add-tile drawable each time the screen is
         // built.
         placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj);
        // One three-row dialog serves two menus: the photo menu on the add tile and the list
        // switch on fillStatusView. Each click handler rewrites the row texts, visibility and
        // listeners before use, so neither menu can rely on what the other left behind.
        headIconDialog = new HeadIconDialog(this, R.layout.dialog_headicon, new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
        ImageView leftIv = (ImageView) findViewById(R.id.iv_title_bar_left);//返回
        progressLayout = (FrameLayout) findViewById(R.id.ll_progress); // 加载框
        Button deleIv = (Button) findViewById(R.id.bt_delet);
        updateIv = (Button) findViewById(R.id.bt_update);
        fillStatusView=(TextView)findViewById(R.id.click_tv);
        TextView centerTv = (TextView) findViewById(R.id.tv_title_bar_text);
        hospitalNameEt = (EditText) findViewById(R.id.hospitalName_et);
        saveButton = (TextView) findViewById(R.id.tv_title_bar_right);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        itemAdapter = new LabTestItemAdapter(R.layout.item_addrecord, labTestItems);
        recyclerView.setAdapter(itemAdapter);
        timeView = (TextView) findViewById(R.id.time);
        // Tapping the date opens the year-month-day picker built in scheduleTranscription.
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scheduleTranscription();
            }
        });
        // New records start with the current time formatted by DataUtils; edit mode overwrites it
        // with the checkDate extra.
        timeView.setText(DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis()));
        ImageView voiceIv = (ImageView) findViewById(R.id.voice_iv);
        voiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showVoiceDialog();

            }
        });

        //设置头部标题
        centerTv.setText("检验");
        saveButton.setText("保存");
        // Back arrow: the screen closes at once only when nothing has been entered. Any photo, a
        // non-empty hospital name or any non-empty visible result row opens the unsaved-changes
        // dialog with type 2 instead.
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hospitalName = hospitalNameEt.getText().toString();
                int count = 0;


                // Only rows currently laid out by the RecyclerView are checked; count becomes 1 on
                // the first non-empty row and stays 1.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    LinearLayout layout = (LinearLayout) recyclerView.getChildAt(i);
                    EditText content = (EditText) layout.findViewById(R.id.inpute_et);
                    if (!TextUtils.isEmpty(content.getText().toString()))
                        count = 1;
                }
                if (SelectedPhotos.photos.size() > 0 ||!TextUtils.isEmpty(hospitalName) ||count == 1) {
                    showConfirmDialog("您还没有保存，确定要离开吗？", "确定", "取消","2");
                } else {
                    finish();
                }
            }
        });
        // The grid adapter reads SelectedPhotos directly, so refresh must be called after that
        // list changes.
        imageGrid = (MyGridView) findViewById(R.id.addiamge_mv);
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new ImageGridAdapter(this);
        imageAdapter.refresh();
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cell at index photos.size() is the add tile, and a tap there opens the photo
                // menu. A tap on any lower index opens GalleryActivity with that index. With 9
                // photos there is no add tile, so every tap goes to the gallery.
                if (position == SelectedPhotos.photos.size()) {
                    Log.i("ddddddd", "----------");
                    headIconDialog.show();
                    LinearLayout takePhotoLL = (LinearLayout) headIconDialog.findViewById(R.id.takePhotoLL);
                    LinearLayout album_LL = (LinearLayout) headIconDialog.findViewById(R.id.album_LL);
                    LinearLayout cancle_LL = (LinearLayout) headIconDialog.findViewById(R.id.cancle_LL);
                    LinearLayout title_LL = (LinearLayout) headIconDialog.findViewById(R.id.title);
                    TextView albumTv = (TextView)headIconDialog.findViewById(R.id.onetv);
                    // The title row is hidden for this menu, and the first row is relabeled 拍照 and
                    // shown again, since the list-switch menu may have hidden it.
                    title_LL.setVisibility(View.GONE);
                    albumTv.setText("拍照");
                    takePhotoLL.setVisibility(View.VISIBLE);
                    TextView chooseTV = (TextView) headIconDialog.findViewById(R.id.textView3);
                    chooseTV.setText("从手机相册选择");
                    TextView canTv = (TextView)headIconDialog.findViewById(R.id.threetv);
                    canTv.setText("取消");
                    takePhotoLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            headIconDialog.dismiss();
                            requestCamera();

                        }
                    });
                    album_LL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opening the album needs write-storage permission. If it is granted,
                            // AlbumActivity opens and the menu closes. A denial that can still
                            // show a rationale only gives a toast. A permanent denial offers a
                            // dialog that opens this app's page in the system settings.
                            rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                                if(permission.granted){
                                    Intent intent = new Intent(InspectionRecordActivity.this, AlbumActivity.class);
                                    startActivity(intent);
                                    headIconDialog.dismiss();
                                }else if (permission.shouldShowRequestPermissionRationale) {
                                    Toast.makeText(activityContext,"权限不全,无法使用该功能!",Toast.LENGTH_LONG).show();
                                } else {
                                    WarnningDialog wd = new WarnningDialog(InspectionRecordActivity.this,"请前往设置中开启应用所需的权限");
                                    wd.setYesOnclickListener("去设置",new WarnningDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            Intent intent =new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                                            startActivityForResult(intent,0);
                                        }
                                    });
                                    wd.show();
                                }
                            });

                        }

                    });
                    cancle_LL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            headIconDialog.dismiss();
                        }
                    });
                } else {
                    // For an existing photo, the gallery receives its grid index under the ID
                    // extra.
                    Intent intent = new Intent(InspectionRecordActivity.this, GalleryActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);

                }
            }
        });
        // New record: the delete button is hidden and the common items (commonUse 1) are listed.
        // categoryCode falls back to the categoryCode extra only if the classification extra gave
        // none.
        if (addFlag != null) {
            deleIv.setVisibility(View.GONE);
            fillStatusView.setText("常用");
            if (TextUtils.isEmpty(categoryCode))
                categoryCode = getIntent().getStringExtra("categoryCode");
            hospitalNameEt.setSelection(hospitalNameEt.getText().toString().length());//将光标移至文字末尾
            loadCommonItems("1");
        } else {
            fillStatusView.setText("已填");
            // Edit mode: the record id, hospital name, category and check date come from the
            // starting intent, and categoryCode is always replaced by the extra here.
            objectiveDataRecId = getIntent().getStringExtra("objectDataRecId");
            String hospitalName = getIntent().getStringExtra("hospitalName");
            String type = getIntent().getStringExtra("type");
            categoryCode = getIntent().getStringExtra("categoryCode");
            String checkDate = getIntent().getStringExtra("checkDate");
            timeView.setText(checkDate);
            hospitalNameEt.setText(hospitalName);
            hospitalNameEt.setSelection(hospitalNameEt.getText().toString().length());//将光标移至文字末尾
            deleIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog("确定要删除该记录吗？", "删除", "取消","1");

                }
            });
            // from 1 also downloads the record's photos into SelectedPhotos; flag 已填 keeps only
            // the items that already have a result.
            loadRecordDetail(objectiveDataRecId, "1", 1, "已填");
        }
        // The title-bar save text is hidden and saving runs through updateIv, but both views are
        // still disabled and re-enabled together during a save.
        saveButton.setVisibility(View.GONE);

        updateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled and uploading is cleared before validation, so a
                // second tap cannot start another save. Each early exit below restores all three.
                saveButton.setClickable(false);
                updateIv.setClickable(false);
                uploading = false;
                final String hospitalName = hospitalNameEt.getText().toString().trim();
                // The hospital name is required and must then pass isValidInput, which allows up
                // to 20 Chinese characters, letters or digits.
                if (hospitalName == null || "".equals(hospitalName)) {
                    showTipDialog("请填写医院名称！");
                    saveButton.setClickable(true);
                    updateIv.setClickable(true);
                    uploading = true;
                } else if (!isValidInput(hospitalName)) {
                    showTipDialog("格式有误（只能输入中文，英文和数字）");
                    saveButton.setClickable(true);
                    updateIv.setClickable(true);
                    uploading = true;
                } else {

                    // Builds two parallel comma lists over the visible rows, with one entry per
                    // row even when a result is empty. Rows with ids a, b, c and results 5, empty
                    // and 7 give a,b,c, and 5,,7, and cutting the last character yields a,b,c and
                    // 5,,7.
                    String testResult = "", labTestItemId = "";
                    StringBuffer testResultBuffer = new StringBuffer();
                    StringBuffer idBuffer = new StringBuffer();
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        LinearLayout layout = (LinearLayout) recyclerView.getChildAt(i);
                        EditText content = (EditText) layout.findViewById(R.id.inpute_et);
                        String content1 = content.getText().toString();
                        // Child i is paired with labTestItems.get(i), so the ids follow the
                        // visible rows in order.
                        String id = labTestItems.get(i).getLabTestItemId();
                        idBuffer.append(id);
                        idBuffer.append(",");
                        if (!TextUtils.isEmpty(content1)) {
                            testResultBuffer.append(content1);
                            testResultBuffer.append(",");
                        } else {
                            testResultBuffer.append("");
                            testResultBuffer.append(",");
                        }
                    }
                    // The length check keeps substring from reaching -1 when no rows are laid out;
                    // both strings then stay empty.
                    if( testResultBuffer.length() > 0)
                        testResult = testResultBuffer.substring(0, testResultBuffer.length() - 1);

                    if (idBuffer.length() > 0)
                        labTestItemId = idBuffer.substring(0, idBuffer.length() - 1);

                    final String textId = labTestItemId;//检验记录项目id
                    final String textResult = testResult;//检验记录结果
                    // Photo uploads run off the UI thread. doInBackground returns null on success
                    // and false on the first failed photo, and onPostExecute treats any non-null
                    // result as a failure.
                    AsyncTaskUtil.doAsync(new AsyncCallBack() {
                        @Override
                        public Object doInBackground(Void... params) {

                            // Each selected photo is written to storage and uploaded in turn. Each
                            // UUID reported by the listener is appended comma-separated, so two
                            // photos end as "u1,u2". The first one has no leading comma because
                            // imageUuids starts empty.
                            // 重新上传时不保留上次的图片地址
                            imageUuids = "";
                            for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
                                // Each bitmap is first written to storage by ImageUtil, and that
                                // local path is passed to GetImageView.getUcpassAccounts to obtain
                                // an uploader.
                                String localImgPath = ImageUtil.savePhotoToSDCard(SelectedPhotos.photos.get(i).getBitmap());
                                PutObjectSamples ucpassAccounts = GetImageView.getUcpassAccounts(InspectionRecordActivity.this,localImgPath, "1");
                                if (ucpassAccounts == null) {
                                    return false;
                                }
                                if (ucpassAccounts != null) {
                                    ucpassAccounts.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                        @Override
                                        public void sendOssGetImageUuid(String ossGetImageUuid) {
                                            if (ossGetImageUuid != null) {

                                                if (imageUuids.length() > 0)
                                                    imageUuids = imageUuids + "," + ossGetImageUuid;
                                                else
                                                    imageUuids = ossGetImageUuid;
                                            }
                                        }
                                    });
                                    // A null from putObjectFromLocalFile counts as a failed upload
                                    // and ends the loop, so the remaining photos are not sent.
                                    if (ucpassAccounts.putObjectFromLocalFile() == null) {
                                        return false;
                                    }
                                }
                            }


                            return null;
                        }

                        @Override
                        public void onPostExecute(Object result) {
                            // The buttons and the uploading flag are restored so the user can
                            // press save again.
                            if (result != null) {
                                // 有图片上传失败，不提交
                                Toast.makeText(activityContext, "图片上传失败", Toast.LENGTH_SHORT).show();
                                saveButton.setClickable(true);
                                updateIv.setClickable(true);
                                uploading = true;
                                return;
                            }
                            Log.e("InspectionRecord", categoryCode + "-------" + timeView.getText().toString() + "---------" + hospitalNameEt.getText().toString() + "--------------" + textId + "-----" + textResult);

                            // addFlag chooses add or update again here, with a different behaviour
                            // code for each. The date and hospital name are read from the views at
                            // this point, after the uploads have finished.
                            if (addFlag != null) {
                                addRecord(categoryCode, timeView.getText().toString(), hospitalNameEt.getText().toString(), textId, textResult, imageUuids);
                                BehavioralRecordUtil.doforwardFriends(InspectionRecordActivity.this,"03060102");
                            } else {
                                BehavioralRecordUtil.doforwardFriends(InspectionRecordActivity.this,"03060103");
                                updateRecord(timeView.getText().toString(), objectiveDataRecId, checkType, hospitalNameEt.getText().toString(), textId, textResult, imageUuids);
                            }
                        }

                        // A cancelled task restores the buttons the same way as a failed upload.
                        @Override
                        public void onCancelled() {
                            saveButton.setClickable(true);
                            updateIv.setClickable(true);
                            uploading = true;
                        }

                        @Override
                        public void onProgressUpdate(Integer... values) {

                        }
                    });

                }


            }
        });


        // Opens the shared menu as a list switch: row one is 已填 (shown only when editing), row two
        // is 常用 and row three is 全部. Each choice first copies every visible non-empty result into
        // resultMap by item id and then reloads labTestItems, so typed values come back when the
        // rows rebind.
        fillStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headIconDialog.show();
                LinearLayout takePhotoLL = (LinearLayout) headIconDialog.findViewById(R.id.takePhotoLL);
                TextView albumTv = (TextView)headIconDialog.findViewById(R.id.onetv);
                albumTv.setText("已填");
                if(addFlag != null)
                    takePhotoLL.setVisibility(View.GONE);
                else
                    takePhotoLL.setVisibility(View.VISIBLE);
                TextView chooseTV = (TextView) headIconDialog.findViewById(R.id.textView3);
                chooseTV.setText("常用");
                TextView canTv = (TextView)headIconDialog.findViewById(R.id.threetv);
                canTv.setText("全部");
                LinearLayout title_LL = (LinearLayout) headIconDialog.findViewById(R.id.title);
                title_LL.setVisibility(View.VISIBLE);
                LinearLayout album_LL = (LinearLayout) headIconDialog.findViewById(R.id.album_LL);
                LinearLayout cancle_LL = (LinearLayout) headIconDialog.findViewById(R.id.cancle_LL);
                takePhotoLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headIconDialog.dismiss();
                        fillStatusView.setText("已填");
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            LinearLayout layout = (LinearLayout) recyclerView.getChildAt(i);
                            EditText content = (EditText) layout.findViewById(R.id.inpute_et);
                            TextView infoTv = (TextView) layout.findViewById(R.id.refreshed_tv);
                            String getinfo = content.getText().toString().trim();
                            if(getinfo != null&&!"".equals(getinfo)) {
                                resultMap.put(labTestItems.get(i).getLabTestItemId(), getinfo);
                            }
                        }
                        // Reloads the stored record without downloading its photos again (from 2),
                        // keeping only the filled items.
                        loadRecordDetail(objectiveDataRecId, "1", 2, "已填");
                        checkType = "1";
                    }
                });
                album_LL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headIconDialog.dismiss();
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            LinearLayout layout = (LinearLayout) recyclerView.getChildAt(i);
                            EditText content = (EditText) layout.findViewById(R.id.inpute_et);
                            TextView infoTv = (TextView) layout.findViewById(R.id.refreshed_tv);
                            String getinfo = content.getText().toString().trim();
                            if(getinfo != null&&!"".equals(getinfo)) {
                                resultMap.put(labTestItems.get(i).getLabTestItemId(), getinfo);
                            }
                        }
                        // For a new record, 常用 asks for the common items only; for an edit, it
                        // reloads the record detail and keeps every item.
                        if (addFlag != null) {
                            loadCommonItems("1");
                        } else {
                            loadRecordDetail(objectiveDataRecId, "1", 2, "常用");
                        }
                        fillStatusView.setText("常用");
                        checkType = "1";
                    }

                });
                cancle_LL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headIconDialog.dismiss();
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            LinearLayout layout = (LinearLayout) recyclerView.getChildAt(i);
                            EditText content = (EditText) layout.findViewById(R.id.inpute_et);
                            TextView infoTv = (TextView) layout.findViewById(R.id.refreshed_tv);
                            String getr = infoTv.getText().toString().trim();
                            String getinfo = content.getText().toString().trim();
                            if(getinfo != null&&!"".equals(getinfo)) {
                                resultMap.put(labTestItems.get(i).getLabTestItemId(), getinfo);
                            }
                        }
                        // 全部 asks for commonUse 1,0 and sets checkType to 2, so a later update
                        // sends that value.
                        loadCommonItems("1,0");
                        fillStatusView.setText("全部");
                        checkType = "2";
                        loadCommonItems("1,0");
                    }
                });
            }

        });
        // Labels for the required fields are passed to TextToRedUtils with a leading asterisk.
        TextView dataTv = (TextView) findViewById(R.id.data_tv);
        TextView hospitalTv = (TextView) findViewById(R.id.hospital_tv);
        TextView name = (TextView) findViewById(R.id.name);
        TextView addTv = (TextView) findViewById(R.id.add_tv);
        TextToRedUtils.setTextColor("*检查日期", dataTv);
        TextToRedUtils.setTextColor("*医院名称", hospitalTv);
        TextToRedUtils.setTextColor("*项目名称", name);
        // The category code picks the title and the upload label; the voice button is made visible
        // only for the nyjc and fttcy codes.
        if ("xyjc".equals(categoryCode)) {
            centerTv.setText("新增血液检验");
            TextToRedUtils.setTextColor("*上传血液检验单", addTv);
        } else if ("nyjc".equals(categoryCode)) {
            centerTv.setText("新增尿液检验");
            TextToRedUtils.setTextColor("*上传尿液检验单", addTv);
            voiceIv.setVisibility(View.VISIBLE);
        } else if ("fttcy".equals(categoryCode)) {
            centerTv.setText("新增腹透透出液");
            TextToRedUtils.setTextColor("*上传腹透透出液检验单", addTv);
            voiceIv.setVisibility(View.VISIBLE);
        } else {
            centerTv.setText("新增检验");
            TextToRedUtils.setTextColor("*上传检验单", addTv);
        }
    }

    /**
     * refresh only queues a redraw through the adapter's handler, so the grid updates after this
     * method returns.
     */
    @Override
    protected void onRestart() {
        //从相册页面返回后重新刷新照片

        imageAdapter.refresh();
        super.onRestart();
    }

    /**
     * Asks for camera and write-storage permission together, and ImageUtil starts the camera only
     * when both are granted. Denials are handled as in the album row: a toast while a rationale
     * may still be shown, otherwise a dialog leading to this app's settings page.
     */
    public void requestCamera(){
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA,//相机权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE//保存图片及读取图片权限
        ).subscribe(permission -> {
            if(permission.granted){
                imageUtil.gotoCam(this);
            }else if (permission.shouldShowRequestPermissionRationale) {
                Toast.makeText(activityContext,"权限不全,无法使用该功能!",Toast.LENGTH_LONG).show();
            } else {
                WarnningDialog wd = new WarnningDialog(this,"请前往设置中开启应用所需的权限");
                wd.setYesOnclickListener("去设置",new WarnningDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent =new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent,0);
                    }
                });
                wd.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A captured photo is added to the shared list, and the
        // grid picks it up on its next refresh.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 2 reads imageUtil.camImgFile, decodes it at full size and wraps it
                // in a PhotoItem. Any exception is printed, and no photo is added in that case.
                case 2:
                    try {
                        imageUtil.refreshAlbum(this, imageUtil.camImgFile.toString());
                        Bitmap bm = BitmapFactory.decodeFile(imageUtil.camImgFile.toString());
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setImagePath(imageUtil.camImgFile.toString());
                        photoItem.setBitmap(bm);
                        SelectedPhotos.photos.add(photoItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same unsaved-input check as the back arrow. Returning true consumes the key, so
        // the activity stays open until the dialog is answered. Repeated key events fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            String hospitalName = hospitalNameEt.getText().toString();
            int count = 0;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                LinearLayout layout = (LinearLayout) recyclerView.getChildAt(i);
                EditText content = (EditText) layout.findViewById(R.id.inpute_et);
                if (!TextUtils.isEmpty(content.getText().toString()))
                    count = 1;
            }
            if (SelectedPhotos.photos.size() > 0 || !TextUtils.isEmpty(hospitalName) ||count == 1) {
                showConfirmDialog("您还没有保存，确定要离开吗？", "确定", "取消","2");
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * The base-class hooks for data loading, the right-hand text and the title are left empty or
     * null; items load from setupViews and the title is set on centerTv.
     */
    @Override
    protected void loadData() {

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
     * Builds a new date picker on each tap, using a custom layout whose ensure and cancel views
     * call returnData and dismiss. Only the year, month and day wheels are shown, and they wrap
     * around.
     */
    public void scheduleTranscription() {
        pickerView = new com.bigkoo.pickerview.TimePickerView.Builder(InspectionRecordActivity.this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A date later than the current moment is refused with a toast, and the shown date
                // stays unchanged.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(activityContext, "超过当天日期", Toast.LENGTH_SHORT).show();
                }else {
                    timeView.setText(formatDate(date));
                }


            }
        }).isCyclic(true)
                .isCenterLabel(true)
                .setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView textView = (TextView) v.findViewById(R.id.tv_pop_title);
                        textView.setText("检查日期");
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // returnData hands the selected wheel values to onTimeSelect.
                                pickerView.returnData(tv_ensure);
                            }
                        });
                        tv_cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                }).setType(com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH_DAY).build();
        pickerView.show();
    }
    /**
     * Gives a four-digit year, two-digit month and two-digit day joined by hyphens; this text is
     * later sent as checkDate.
     */
    private String formatDate(Date date) {
        String s = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return s;
    }

    /**
     * Fetches the item list for the current categoryCode and refills labTestItems in place. Errors
     * are only logged, so the previous list stays on screen.
     */
    private void loadCommonItems(String commonUse) {
        final String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        // The token goes in the query string, while the JSON parameters and the secret key are
        // passed separately to ServiceServletProxy.
        final String url = "module=STW&action=LabTestItem&method=getLabTestItemByCommonUse&token=" + tokenId;
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("commonUse", commonUse);//1显示常用项目，0显示非常用项目
        params.put("categoryCode", categoryCode);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<LabTestItemBean[]>() {
            @Override
            public void success(LabTestItemBean[] result) {

                handleBeans((LabTestItemBean[]) result);
            }

            public void handleBeans(LabTestItemBean[] beans) {

                Log.e("InspectionRecord", "获取到的数据" + com.alibaba.fastjson.JSON.toJSONString(beans));
                // A null or empty array empties the list, so a category with no items shows no
                // rows.
                if (beans == null || beans.length == 0) {

                    if (labTestItems != null)
                        labTestItems.clear();
                    itemAdapter.notifyDataSetChanged();
                    return;
                }
                labTestItems.clear();
                for (int i = 0; i < beans.length; i++) {
                    labTestItems.add(beans[i]);
                }
                itemAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException se) {
                com.evvinix.common.Log.error(this, se);
            }
        });
    }

    /**
     * Posts a new record for the stored patient id. On success it clears SelectedPhotos and resets
     * refreshCount, adds points and closes the screen. A null reply, a failed result or a
     * transport error restores the save buttons and the uploading flag.
     */
    private void addRecord(String categoryCode,String checkDate, String hospitalName, String labTestItemId, String testResult,String images) {

        final String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        final String url = "module=STW&action=ObjectiveDataRec&method=addObjectiveDataRec&token=" + tokenId;
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("patientId", patientId);
        params.put("categoryCode",categoryCode);
        params.put("checkDate",checkDate);
        params.put("hospitalName",hospitalName);
        params.put("labTestItemId",labTestItemId);
        params.put("testResult",testResult);
        params.put("images",images);
        Log.e("InspectionRecord", patientId+"-----------------"+ categoryCode + "-------" + checkDate + "---------" + hospitalName + "--------------" + labTestItemId + "-----" + testResult+"-------"+images);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<ReturnResult>() {
            @Override
            public void success(ReturnResult result) {
                handleResult((ReturnResult) result);
            }

            public void handleResult(ReturnResult result) {

                if (result == null) {
                    saveButton.setClickable(true);
                    updateIv.setClickable(true);
                    uploading = true;
                    return;
                }
                // processResult is compared with the string true.
                if ("true".equals(result.getProcessResult())) {
                    if (SelectedPhotos.photos.size() > 0) {
                        SelectedPhotos.photos.clear();
                        SelectedPhotos.refreshCount=0;
                    }
                    // The point call runs before finish, and the toast below still shows because
                    // finish does not stop this method.
                    AddPointUtil.addPointBonus(activityContext, "10211", "Health_record");
                    finish();

                    // Constants.myIntegral controls the words toast on both the success path and
                    // the failure path.
                    if (Constants.myIntegral && result.getWords() != null) {
                        Toast.makeText(InspectionRecordActivity.this, result.getWords(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (Constants.myIntegral && result.getWords() != null) {
                        Toast.makeText(InspectionRecordActivity.this, result.getWords(), Toast.LENGTH_SHORT).show();
                    }
                    // errorMessage is shown as a second toast after the words toast when both are
                    // present.
                    if(result.getErrorMessage()!=null){
                        Toast.makeText(InspectionRecordActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                    uploading = true;
                    saveButton.setClickable(true);
                    updateIv.setClickable(true);
                }

            }

            @Override
            public void error(SystemException se) {
                com.evvinix.common.Log.error(this, se);
                saveButton.setClickable(true);
                updateIv.setClickable(true);
                uploading = true;
            }
        });
    }

    /**
     * Deletes the edited record. Only a true processResult clears SelectedPhotos and closes the
     * screen; a null or failed reply leaves the screen as it is, and errors are only logged.
     */
    private void deleteRecord(String objectiveDataRecId) {
        final String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        final String url = "module=STW&action=ObjectiveDataRec&method=delObjectiveDataRec&token=" + tokenId;
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("objectiveDataRecId", objectiveDataRecId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<ReturnResult>() {
            @Override
            public void success(ReturnResult result) {
                handleResult((ReturnResult) result);
            }

            public void handleResult(ReturnResult result) {

                if (result == null) {
                    return;
                }
                if ("true".equals(result.getProcessResult())) {
                    if (SelectedPhotos.photos.size() > 0) {
                        SelectedPhotos.photos.clear();
                        SelectedPhotos.refreshCount=0;
                    }
                    finish();

                }

            }

            @Override
            public void error(SystemException se) {
                com.evvinix.common.Log.error(this, se);
            }
        });
    }

    /**
     * Sends the edited record with checkType as commonUse. The reply arrives as a fastjson
     * JSONObject and is read by key. On true the photos are cleared and the screen closes. On any
     * other processResult the buttons are restored and errorMessage is shown if present.
     */
    private void updateRecord(String checkDate, String objectiveId, String commonUse, String hostpital, String labId, String testResult, String imgs) {
        final String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        final String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("objectiveDataRecId", objectiveId);
        params.put("commonUse",commonUse);
        params.put("hospitalName",hostpital);
        params.put("labTestItemId",labId);
        params.put("testResult",testResult);
        params.put("checkDate",checkDate);
        params.put("images",imgs);
        final String url = "module=STW&action=ObjectiveDataRec&method=updateObjectiveDataRec&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResponse((com.alibaba.fastjson.JSONObject) result);
            }

            public void handleResponse(com.alibaba.fastjson.JSONObject e) {
                Log.d("InspectionRecord", "success: 添加记录" + com.alibaba.fastjson.JSON.toJSONString(e));
                // A missing or empty reply counts as a failure and re-enables saving.
                if (e == null || e.size() == 0) {

                    saveButton.setClickable(true);
                    updateIv.setClickable(true);
                    uploading = true;
                    return;
                }
                String processResult = e.getString("processResult");
                if (processResult != null) {
                    if (processResult.equals("true")) {
                        if (SelectedPhotos.photos.size() > 0) {
                            SelectedPhotos.photos.clear();
                            SelectedPhotos.refreshCount=0;
                        }
                        finish();

                    } else {
                        saveButton.setClickable(true);
                        updateIv.setClickable(true);
                        uploading = true;
                        String desc = e.getString("errorMessage");
                        if(desc != null)
                            Toast.makeText(activityContext,desc,Toast.LENGTH_SHORT).show();

                    }
                }

            }

            @Override
            public void error(SystemException se) {
                com.evvinix.common.Log.error(this, se);
                Log.d("InspectionRecord", "添加记录error: " + se.getMessage());
                saveButton.setClickable(true);
                updateIv.setClickable(true);
                uploading = true;

            }
        });
    }

    /*
    *  补充检验记录,from为1时下载图片
    * */
    private void loadRecordDetail(String recordId, String commonUseNum, final int from, final String flag) {

        // The loading overlay is shown here and hidden by the callback on the empty path, the data
        // path and the error path.
        progressLayout.setVisibility(View.VISIBLE);
        final String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        final String url = "module=STW&action=LabTestItem&method=getLabTestItemById&token=" + tokenId;
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("objectiveDataRecId", recordId);
        params.put("commonUse",commonUseNum);
        params.put("categoryCode",categoryCode);
        params.put("patientId",patientId);


        // The reply is parsed into GetLabTestItemByIdBean, which carries the item list in getData
        // and the record's image URLs in getImages.
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<GetLabTestItemByIdBean>() {
            @Override
            public void success(GetLabTestItemByIdBean result) {
                handleBean((GetLabTestItemByIdBean) result);
            }

            public void handleBean(GetLabTestItemByIdBean beans) {
                if (beans == null || "".equals(beans)) {
                    progressLayout.setVisibility(View.GONE);
                    if (labTestItems != null)
                        labTestItems.clear();
                    itemAdapter.notifyDataSetChanged();
                    return;
                } else {
                    Log.e("InspectionRecord", "获取到的数据" + com.alibaba.fastjson.JSON.toJSONString(beans));
                    // Items are copied into labTestItems. With flag 已填 an item is kept only when
                    // its testResult is non-empty, so a record with three of ten items filled
                    // shows three rows.
                    List<LabTestItemBean> list = beans.getData();

                    labTestItems.clear();
                    for(int i=0;i< list.size();i++){
                        if("已填".equals(flag)) {
                           if(!TextUtils.isEmpty(list.get(i).getTestResult()))
                               labTestItems.add(list.get(i));
                        }
                        else
                            labTestItems.add(list.get(i));
                    }
                    itemAdapter.notifyDataSetChanged();

                    // Images are fetched and decoded on a plain thread. Each one is added to
                    // SelectedPhotos and refresh() is called on the UI thread.
                    if(from == 1) {
                        final List<String> images = beans.getImages();
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                //子线程中操作

                                for (int i = 0; i < images.size(); i++) {//下载补充检验图片
                                    // Each image is looked up in the stwimages folder of external
                                    // storage under the file name DownloadUtil takes from its URL.
                                    // A file already there is decoded without downloading.
                                    String path = Environment.getExternalStorageDirectory().getPath()+ "/stwimages/" + DownloadUtil.get().getNameFromUrl(images.get(i));

                                    if(DownloadUtil.get().fileIsExists(path)){
                                        Bitmap bm = BitmapFactory.decodeFile(path);
                                        PhotoItem photoItem = new PhotoItem();
                                        photoItem.setImagePath(path);
                                        photoItem.setBitmap(bm);
                                        runOnUiThread(() -> {
                                            SelectedPhotos.photos.add(photoItem);
                                            imageAdapter.refresh();
                                        });
                                    }
                                    else {
                                        try {
                                            final int index = i;
                                            // A missing file is downloaded into stwimages. The
                                            // success callback rebuilds the path from the captured
                                            // index and adds the photo only if the file now
                                            // exists. Failures are ignored, so that image is
                                            // simply not shown.
                                            DownloadUtil.get().downloadExecute(images.get(i), "stwimages", new DownloadUtil.OnDownloadListener() {

                                                @Override
                                                public void onDownloadSuccess() {
                                                    String path = Environment.getExternalStorageDirectory().getPath()+ "/stwimages/" + DownloadUtil.get().getNameFromUrl(images.get(index));
                                                    if(DownloadUtil.get().fileIsExists(path)) {
                                                        Bitmap bm = BitmapFactory.decodeFile(path);
                                                        PhotoItem photoItem = new PhotoItem();
                                                        photoItem.setImagePath(path);
                                                        photoItem.setBitmap(bm);
                                                        runOnUiThread(() -> {
                                                            SelectedPhotos.photos.add(photoItem);
                                                            imageAdapter.refresh();
                                                        });
                                                    }
                                                    Log.e("InspectionRecord",(images.size() - 1) + "---" + index + "内部类循环调用");
                                                }


                                                @Override
                                                public void onDownloading(int progress) {
                                                    Log.e("InspectionRecord", "加载中");
                                                }

                                                @Override
                                                public void onDownloadFailed() {


                                                }
                                            });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }).start();
                    }
                    // The overlay is hidden right after the download thread starts, so photos may
                    // keep arriving after it is gone.
                    progressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException se) {
                progressLayout.setVisibility(View.GONE);
                com.evvinix.common.Log.error(this, se);

            }
        });
    }

    /**
     * Binds LabTestItemBean rows to item_addrecord: the name, reference value, unit and an input
     * whose behaviour depends on the item's value type. The adapter is raw-typed, so convert casts
     * each item.
     */
    public class LabTestItemAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (LabTestItemBean) item);
        }

        public LabTestItemAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        protected void bindItem(BaseViewHolder holder, LabTestItemBean bean) {
            final int position = holder.getPosition();
            final EditText content = (EditText) holder.getView(R.id.inpute_et);
            // The watcher of the item previously bound to this recycled row is stored in the
            // EditText's tag. Removing it before the setText calls below keeps those calls from
            // firing it, and the new watcher is added only near the end of binding.
            content.removeTextChangedListener((TextWatcher) content.getTag());//去掉复用行上一项的监听
            TextView name = (TextView) holder.getView(R.id.name_tv);
            TextView refreshInfo = (TextView) holder.getView(R.id.refreshed_tv);
            TextView tv_unit = (TextView) holder.getView(R.id.tv_unit);

            final ImageView iv_urine_output_today = (ImageView) holder.getView(R.id.iv_urine_output_today);

            if(bean.getTestResult()!=null)
                content.setText(bean.getTestResult());//已赋值

            else
                content.setText("");//没赋值
            // The tip icon appears only for the 24小时尿量 item in the nyjc category. A tap while a
            // tip is showing is ignored until dismissTimer finishes.
            if("nyjc".equals(categoryCode)&&"24小时尿量".equals(bean.getName()))
            {
                holder.setVisible(R.id.iv_urine_output_today,true);
                iv_urine_output_today.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(urineTipShowing){
                            return;
                        }
                        showUrineTips(iv_urine_output_today);
                    }
                });
            }

            else
                holder.setVisible(R.id.iv_urine_output_today,false);

            name.setText(bean.getName());
            // With a reference value, the text is 参考值 plus the value, followed by the unit when
            // one exists. For example, value 3.5-5.5 and unit mmol/L give 参考值：3.5-5.5 mmol/L.
            if(bean.getReferenceValues() != null&&!"".equals(bean.getReferenceValues()) ) {
                if(bean.getUnit()!=null &&!"".equals(bean.getUnit()))
                    refreshInfo.setText("参考值："+bean.getReferenceValues() + " " + bean.getUnit());
                else
                    refreshInfo.setText("参考值："+bean.getReferenceValues());
            }
            else
                refreshInfo.setText("");
            // A result kept in resultMap wins over the bean's testResult. Without one, a non-empty
            // reference value replaces the text set above with the bare value. With no reference
            // value, the field falls back to testResult.
            String value = resultMap.get(bean.getLabTestItemId());
            if(value != null) {
                content.setText(value);
            }else {
                if(bean.getReferenceValues() != null && !"".equals(bean.getReferenceValues())){
                    refreshInfo.setText(bean.getReferenceValues());
                }else{
                    refreshInfo.setText("");
                    if(bean.getTestResult()!=null)
                        content.setText(bean.getTestResult());//已赋值
                    else
                        content.setText("");//没赋值
                }
            }

            if(bean.getUnit() != null&& !"".equals(bean.getUnit()))
                tv_unit.setText(bean.getUnit());
            else
                tv_unit.setText(bean.getUnit());
            // valueType 1 is free text and 2 is numeric; any other value, including null, is
            // picked from a list through showSelectDialog.
            String dataType = bean.getValueType();
            content.setFocusableInTouchMode(true);//复用的钙磷比行恢复可编辑
            if ("1".equals(dataType)) {
                content.setInputType(InputType.TYPE_CLASS_TEXT);//可以输入文字数字等常规
                content.setOnClickListener(null);
                content.setOnTouchListener(null);
                content.setHint("请输入");

            } else if ("2".equals(dataType)) {
                // 钙磷比 cannot be edited; its value is written by the CalcTextWatcher on the 钙 and 磷
                // rows.
                if ("钙磷比".equals(bean.getName())) {
                    content.setKeyListener(null);
                    content.setFocusable(false);//不可编辑
                    content.setFocusableInTouchMode(false);
                    Log.e("11111111111111111", bean.getName());
                } else if("肌酐（μmol/L）".equals(bean.getName())){
                    Log.e("333333",bean.getName());
                    content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//可输入小数
                    content.setOnClickListener(null);
                    content.setOnTouchListener(null);
                    content.setHint("请输入");
                    addDotWatcher(content, bean.getName());//避免小数点开头
                }else{
                    Log.e("222222222", bean.getName());
                    content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//可输入小数
                    content.setOnClickListener(null);
                    content.setOnTouchListener(null);
                    content.setHint("请输入");
                    // 钙 and 磷 get the ratio watcher, which also strips a leading dot; other
                    // numeric items get only the dot filter.
                    if ("钙".equals(bean.getName()) || "磷".equals(bean.getName())) {
                        addCalcWatcher(content, bean.getName());//计算钙磷比
                    } else {
                        addDotWatcher(content, bean.getName());//避免小数点开头
                    }
                }
            } else {
                // Select type: keyboard input is off, and a touch-down opens the option dialog for
                // the item at the position captured when the row was bound. Returning true
                // consumes every touch, so the field never takes focus from a tap.
                content.setHint("");
                content.setInputType(InputType.TYPE_NULL);
                content.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            showSelectDialog(labTestItems.get(position).getLabTestItemId(), labTestItems.get(position).getSelectionValues(), content.getText().toString(), content);
                            Log.e(TAG, position + "数值" + labTestItems.get(position).getLabTestItemId() + "数据" + labTestItems.get(position).getSelectionValues());

                        }
                        return true;

                    }
                });
            }
            // Puts the cursor at the length of the trimmed text.
            content.setSelection(content.getText().toString().trim().length());

        }
    }

    /**
     * Accepts 0 to 20 characters in the range U+4E00 to U+9FA5, ASCII letters and digits, matched
     * against the whole string. 市医院1 passes, A-B fails on the hyphen, and 21 valid characters fail
     * on length. An empty string would pass, but the caller rejects empty input first.
     */
    public static boolean isValidInput(String hospitalName) {
        String regex = "[\\u4e00-\\u9fa5a-zA-Z0-9]{0,20}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(hospitalName);
        return matcher.matches();
    }

    //友情提示
    private void showTipDialog(String s) {
        // Shows a notice whose only button, the know_RL row, dismisses it.
        int[] listenedItems = {R.id.know_RL};
        saveDialog = new SaveDialog(this, listenedItems);
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(s);
        saveDialog.setButtonString("我知道了");
        saveDialog.show();
        saveDialog.setCancelable(false);//设置点击其他地方无效
        RelativeLayout rl_know = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        rl_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
    }


    /**
     * Yes/no dialog shared by delete and leave. Type 1 deletes the current record. Any other type
     * leaves the screen, clearing SelectedPhotos first, but only when uploading is true; during a
     * save it only shows a wait toast.
     */
    private void showConfirmDialog(String msg, String yes, String no,String type) {
        confirmDialog = new QiutSelfDialog(InspectionRecordActivity.this);
        confirmDialog.setMessage(msg);
        confirmDialog.setYesOnclickListener(yes, new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                confirmDialog.dismiss();
                if("1".equals(type)) {
                    deleteRecord(objectiveDataRecId);//删除该项检验记录

                }
                else{
                    if (uploading) {
                        if (SelectedPhotos.photos.size() > 0) {
                            SelectedPhotos.photos.clear();
                            SelectedPhotos.refreshCount=0;
                        }
                        finish();
                    } else {
                        Toast.makeText(InspectionRecordActivity.this, "正在上传，请稍后", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
        confirmDialog.setNoOnclickListener(no, new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                confirmDialog.dismiss();

            }
        });
        confirmDialog.show();
    }

    //检验记录选择弹出框
    public void showSelectDialog(String labTestItemId, String data, final String funValues, final EditText contentEt) {
        // Options come from selectionValues split on the full-width semicolon ；, so 阴性；阳性 becomes
        // two entries, and text without it is a single option. Null or empty selection values open
        // no dialog.
        List<String> lists = new ArrayList<>();
        if (data!=null&&!"".equals(data)) {
            if (data.contains("；")) {
                String[] splits = data.split("；");
                for (int i = 0; i < splits.length; i++) {
                    lists.add(splits[i]);
                }
            } else {
                lists.add(data);
            }



                // Single-choice dialog using the gou_selector check drawable. The chosen text goes
                // straight into the row's EditText, and the current text is preselected.
                SelectDataDialogNew selectDataDialog = new SelectDataDialogNew(InspectionRecordActivity.this,
                        lists,
                        SelectDataDialogNew.Selection.SINGLE,
                        R.drawable.gou_selector,
                        16.0f,
                        10);
                selectDataDialog.setSelectListener(new SelectDataDialogNew.SingleSelectListener() {
                    @Override
                    public void sendSelectedmsg(String msg) {
                        contentEt.setText(msg);
                    }
                });
                selectDataDialog.show();
                selectDataDialog.setTitle("选项");
                selectDataDialog.setTvClearISShow(true);//是否显示清空选项按钮
                selectDataDialog.setSelected(funValues);

        }


    }

    @Override
    public void onDestroy() {
        // Stops pending image downloads and the tip timer before the screen goes away.
        DownloadUtil.get().canal();
        dismissTimer.cancel();
        super.onDestroy();
    }

    /**
     * Grid adapter over the static SelectedPhotos list, with one cell per photo plus a trailing
     * add tile while there are fewer than nine photos. getItem and getItemId return fixed values,
     * because clicks are handled by position.
     */
    public class ImageGridAdapter extends BaseAdapter {
        private int lastIndex = -1;
        private LayoutInflater inflater;


        public ImageGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void refresh() {
            scheduleRefresh();
        }

        public class ViewHolder {
            public ImageView image;
        }


        @Override
        public int getCount() {
            // Count examples: 3 photos give 4 cells, the last being the add tile; 9 photos give
            // exactly 9 cells and no add tile.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cell views are reused through a ViewHolder kept in the view tag.
            if (convertView == null) {


                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The add tile decodes the drawable again on each bind; photo cells show the PhotoItem
            // bitmap as stored.
            if (position == SelectedPhotos.photos.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_wdys_lw_blmb_tj));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(SelectedPhotos.photos.get(position).getBitmap());
            }

            return convertView;
        }

        /**
         * When refreshCount differs from photos.size(), it moves one step up per call. In both
         * cases message 1 is posted, so notifyDataSetChanged runs later on the handler's thread
         * rather than inside the caller.
         */
        public void scheduleRefresh() {
            if (SelectedPhotos.refreshCount == SelectedPhotos.photos
                    .size()) {
                Message msg = new Message();
                msg.what = 1;
                refreshHandler.sendMessage(msg);


            } else {
                SelectedPhotos.refreshCount++;
                Message msg = new Message();
                msg.what = 1;
                refreshHandler.sendMessage(msg);


            }
        }

        /**
         * Created with the no-argument constructor, so it uses the looper of the thread that built
         * the adapter, which is the UI thread in setupViews. Only message 1 is acted on.
         */
        Handler refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1)
                    imageAdapter.notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    //钙/磷
    class CalcTextWatcher implements TextWatcher {
        /**
         * Name of the item this watcher belongs to, 钙 or 磷; any other name leaves it doing only
         * the leading-dot strip.
         */
        private String itemName;
        private EditText etName;

        public CalcTextWatcher(EditText etName, String name) {
            this.itemName = name;
            this.etName = etName;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A leading dot is dropped: typing .5 sets the text to 5, which fires this watcher
            // again with the stripped text.
            if (s.toString().length() >= 1 && TextUtils.equals(s.toString().substring(0, 1), ".")) {
                etName.setText(s.toString().substring(1));
            }
            // For 钙, the visible rows are scanned by their label text to find 磷 and then 钙磷比. The
            // ratio is written only when both values are present, and a 磷 of exactly 0 clears it.
            // Because 磷 is read when the scan reaches it, its row must come before 钙磷比.
            if ("钙".equals(itemName)) {
                String ca = etName.getText().toString();
                String p = "";
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    LinearLayout layout = (LinearLayout) recyclerView.getChildAt(i);
                    EditText content = (EditText) layout.findViewById(R.id.inpute_et);
                    TextView nameTv = layout.findViewById(R.id.name_tv);
                    String tv = content.getText().toString();
                    String tvname = nameTv.getText().toString();
                    if ("磷".equals(tvname))
                        p = tv;
                    if ("钙磷比".equals(tvname)) {
                        if (!TextUtils.isEmpty(ca) && !TextUtils.isEmpty(p)) {
                            if ("0".equals(p))
                                content.setText("");
                            else {
                                // Example: 钙 2.30 and 磷 1.10 give 2.0909…, which is formatted with
                                // two decimals as 2.09.
                                Double calc = Double.parseDouble(ca) / Double.parseDouble(p);
                                String format = String.format("%.2f", calc);
                                content.setText(format);
                            }
                        } else
                            content.setText("");

                    }
                }
            } else if ("磷".equals(itemName)) {
                // The 磷 branch mirrors the 钙 branch: its own text is 磷 and 钙 is read during the
                // scan, with the same zero check on 磷.
                String p = etName.getText().toString();
                String ca = "";
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    LinearLayout layout = (LinearLayout) recyclerView.getChildAt(i);
                    EditText content = (EditText) layout.findViewById(R.id.inpute_et);
                    TextView nameTv = layout.findViewById(R.id.name_tv);
                    String tv = content.getText().toString();
                    String tvname = nameTv.getText().toString();
                    if ("钙".equals(tvname))
                        ca = tv;
                    if ("钙磷比".equals(tvname)) {
                        if (!TextUtils.isEmpty(ca) && !TextUtils.isEmpty(p)) {
                            if ("0".equals(p))
                                content.setText("");
                            else {
                                Double calc = Double.parseDouble(ca) / Double.parseDouble(p);
                                String format = String.format("%.2f", calc);
                                content.setText(format);
                            }
                        } else
                            content.setText("");

                    }
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //计算钙磷比
    public void addCalcWatcher(EditText etName, String name) {
        // The watcher is stored in the tag so that bindItem can remove it when the row is rebound.
        TextWatcher watcher = new CalcTextWatcher(etName, name);
        etName.setTag(watcher);
        etName.addTextChangedListener(watcher);

    }

    //筛掉首次输入为小数点
    public void addDotWatcher(final EditText etName, String name) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same leading-dot strip as in CalcTextWatcher, without the ratio work.
                if (s.toString().length() >= 1 && TextUtils.equals(s.toString().substring(0, 1), ".")) {
                    etName.setText(s.toString().substring(1));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etName.setTag(watcher);
        etName.addTextChangedListener(watcher);
    }

    private UrineOutputTipsPopWindow urineTipsPopWindow;
    /**
     * True from showUrineTips until dismissTimer finishes; it blocks a second tip from opening.
     */
    private boolean urineTipShowing = false;

    /**
     * Shows the urine-output tip below the icon, not focusable and not closed by outside touches,
     * and starts the three-second dismissTimer that closes it.
     */
    private void showUrineTips(ImageView iv_urine_output_today) {

        urineTipShowing = true;
        urineTipsPopWindow = new UrineOutputTipsPopWindow(InspectionRecordActivity.this, true);
        // 需要指定anchor, 不然不会显示在正确的位置
        urineTipsPopWindow.showAsDropDown(iv_urine_output_today, 0, 10,80);

        urineTipsPopWindow.setFocusable(false);
        urineTipsPopWindow.setOutsideTouchable(false);
        dismissTimer.start();
        urineTipsPopWindow.setHomePagePlusViewLister(new UrineOutputTipsPopWindow.homePagePlusViewLister() {
            @Override
            public void onSweep() {


            }

        });
    }

    /**
     * Last parsed voice values keyed by field name; cleared and refilled on each recognition.
     */
    HashMap<String, String> voiceResults  = new HashMap<String, String>();
    /**
     * Parses the spoken text with VoiceProcessUtils into field keys. Each non-empty value is
     * copied into the testResult of the item with the matching name, and that row is redrawn.
     * Items without a matching key are left untouched, and a value in resultMap still wins when
     * the row rebinds.
     */
    @Override
    public void onRecognizedText(String words) {
HashMap<String,String>map;
        // voiceCancelled comes from the base class; when it is set, the words are ignored.
        if(voiceCancelled){
            return;
        }

        map=VoiceProcessUtils.voice(words);

       voiceResults.clear();
        voiceResults.putAll(map);

        // The glucose key fills both the 24小时腹透液葡萄糖 and 葡萄糖 items, and the pH item matches either
        // ph值 or PH值.
        for (int i=0;i<labTestItems.size();i++) {
            LabTestItemBean bean =labTestItems.get(i);
            if("24小时腹透液尿素氮".equals(bean.getName())){
                String Value=voiceResults.get("ureaNitrogen");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("24小时腹透液肌酐".equals(bean.getName())){
                String Value=voiceResults.get("creatinine");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("24小时腹透液排出总量".equals(bean.getName())){
                String Value=voiceResults.get("totalDischarge");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("24小时腹透液葡萄糖".equals(bean.getName())){
                String Value=voiceResults.get("glucose");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("腹透液出超量".equals(bean.getName())){
                String Value=voiceResults.get("outOfExcess");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }

            if("腹透液灌入量".equals(bean.getName())){
                String Value=voiceResults.get("pouringAmount");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("eGFR".equals(bean.getName())){
                String Value=voiceResults.get("egfr");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("白细胞".equals(bean.getName())){
                String Value=voiceResults.get("leukocyte");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("尿蛋白".equals(bean.getName())){
                String Value=voiceResults.get("UrineProtein");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("葡萄糖".equals(bean.getName())){
                String Value=voiceResults.get("glucose");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("ph值".equals(bean.getName())||"PH值".equals(bean.getName())){
                String Value=voiceResults.get("ph");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("比重".equals(bean.getName())){
                String Value=voiceResults.get("proportion");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("尿红细胞计数".equals(bean.getName())){
                String Value=voiceResults.get("UrineRed");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }
            if("尿白细胞计数".equals(bean.getName())){
                String Value=voiceResults.get("UrineWhite");
                if(!TextUtils.isEmpty(Value)) {
                    bean.setTestResult(Value);
                    itemAdapter.notifyItemChanged(i);
                }
            }

        }
    }

    /**
     * A 3000 ms countdown whose 10 ms ticks do nothing; only onFinish has an effect. One instance
     * serves every tip, and onDestroy cancels it.
     */
    CountDownTimer dismissTimer = new CountDownTimer(3000, 10) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Clears the flag before dismissing, so the icon can open the tip again.
            urineTipShowing = false;
            urineTipsPopWindow.dismiss();
        }
    };
}
