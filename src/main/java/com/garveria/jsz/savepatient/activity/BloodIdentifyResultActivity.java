/*
 * Shows the items recognised from a lab-test sheet as an editable list, and creates or updates an
 * objective-data record on the server. The user can add, delete and edit rows, pick the check
 * date, enter the hospital and add another sheet photo. Intent extras seed the rows, image key,
 * hospital, date and record ID in initData. The rows live in identifyResults and are shown by
 * IdentifyResultAdapter, but typed text stays in the row EditTexts until save, delete or a mode
 * switch reads it back from the RecyclerView's attached children. onViewClicked dispatches the
 * button taps, and the add and update requests close the screen when processResult is "true".
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.IdentifyResultBean;
import com.garveria.jsz.savepatient.camer.CameraActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.AddPointUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.OnSaveSuccessListener;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.TextToRedUtils;
import com.garveria.jsz.savepatient.view.HeadIconDialog;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 检验单自动识别结果
 */
public class BloodIdentifyResultActivity extends BaseActivity {

    @InjectView(R.id.bt_add)
    Button btAdd;
    @InjectView(R.id.date_tv)
    TextView dateTv;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.inspec_time)
    RelativeLayout inspecTime;
    @InjectView(R.id.tv_hospital)
    TextView tvHospital;
    @InjectView(R.id.et_hospitalName)
    EditText etHospitalName;
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.bt_save)
    Button btSave;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.hospital_rl)
    RelativeLayout hospitalRl;
    @InjectView(R.id.ll_update)
    LinearLayout llUpdate;
    @InjectView(R.id.tv_tips)
    TextView tvTips;
    @InjectView(R.id.bt_complete)
    Button btComplete;
    @InjectView(R.id.iv_big_picture)
    PhotoView ivBigPicture;
    /**
     * Image key taken from the uri extra; used to fetch the preview URL and sent as images when
     * saving.
     */
    private String imageUri;
    /**
     * Set in getTitleText and passed on to CameraActivity, to the screen opened after a gallery
     * pick, and to the add request.
     */
    private String categoryCode;
    private SaveDialog saveDialog;
    private RxPermissions rxPermissions;
    /**
     * Filled by loadPresentedImage; it stays null until that request returns a URL, so the viewer
     * opened from iv_big_picture gets a null entry before then.
     */
    private String presentedImageUrl;
    private Context context4;
    private TimePickerView timePicker;
    /**
     * Chooses the save mode: a null or empty value adds a new record, any other value updates the
     * record with that ID.
     */
    private String objectDataRecId;

    /**
     * Backing list shared with the adapter. It is replaced in place with clear then addAll, so the
     * adapter keeps holding the same list object.
     */
    List<IdentifyResultBean> identifyResults = new ArrayList<>();
    private IdentifyResultAdapter adapter;
    private ImagePicker imagePicker = new ImagePicker();
    /**
     * Runs after a gallery pick. The picked image's real path goes through
     * ImageUtil.saveBitmapLuban twice, the second pass taking the first pass's output path, and
     * the final file opens BloodIdentifyActivity with the category code and an "Add" extra.
     */
    ImagePicker.Callback imagePickerCallback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri uri) {
            SimpleDateFormat pictureFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            String pictureName = pictureFormat.format(date);
            ImageUtil.saveBitmapLuban(context4, ImageUtil.getRealPathFromURI(getApplicationContext(),uri),new OnSaveSuccessListener() {
                @Override
                public void onSuccess(String in) {
                    ImageUtil.saveBitmapLuban(context4, in, new OnSaveSuccessListener() {
                        @Override
                        public void onSuccess(String file) {
                            Intent intent = new Intent(context4, BloodIdentifyActivity.class);
                            intent.putExtra("Add", "add");
                            intent.putExtra("path", file);
                            intent.putExtra("categoryCode", categoryCode);
                                startActivity(intent);
                        }
                    });
                }
            });
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands permission results to ImagePicker as well, so it sees the outcome of any request
        // it made.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void initData() {
        // The default check date is the current time; it is replaced below when a checkDate extra
        // is present.
        tvTime.setText(DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis()));
        String imageData = getIntent().getStringExtra("imageData");
        imageUri = getIntent().getStringExtra("uri");
        // imageData is a JSON array of IdentifyResultBean. This step needs adapter to exist
        // already, so initView must have run first.
        if (!TextUtils.isEmpty(imageData)) {
            List<IdentifyResultBean> imagergeas = JSON.parseArray(imageData, IdentifyResultBean.class);
            identifyResults.addAll(imagergeas);
            adapter.notifyDataSetChanged();
        }
        // The preview request is asynchronous; the PhotoView is filled in its callback.
        loadPresentedImage(imageUri);
        String hospitalName = getIntent().getStringExtra("hospitalName");
        String checkDate = getIntent().getStringExtra("checkDate");
        // A non-empty record ID switches bt_save to the update request.
        objectDataRecId = getIntent().getStringExtra("objectDataRecId");
        if(!TextUtils.isEmpty(hospitalName)){
            etHospitalName.setText(hospitalName);
        }
        if(!TextUtils.isEmpty(checkDate)){
            tvTime.setText(checkDate);
        }

    }

    @Override
    public String getTitleText() {
        // Sets categoryCode as a side effect, so later uses of that field depend on this call.
        // Each of the three known codes gets its own title, and any other value, null included,
        // gets the generic title.
        categoryCode = getIntent().getStringExtra("categoryCode");
        if ("xyjc".equals(categoryCode)) {
            return "血液检验自动识别结果";
        } else if ("nyjc".equals(categoryCode)) {
            return "尿液检验自动识别结果";
        }else if ("fttcy".equals(categoryCode)) {
            return "腹透透出液自动识别结果";
        }
        return "检验自动识别结果";
    }

    @Override
    public void initView(View view) {
        // The activity is registered under its name in MyApplication; onDestroy calls
        // finishActivity with the same name.
        context4 = this;
        MyApplication.addActivity(this, "BloodIdentifyResultActivity");
        rxPermissions = new RxPermissions(this);
        // The list is looked up from the passed root view rather than through the injected rv
        // field.
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new IdentifyResultAdapter(R.layout.item_identify_result, identifyResults);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        TextToRedUtils.setTextColor("*检查日期", dateTv);
        TextToRedUtils.setTextColor("*医院名称", tvHospital);
        // Handles the per-row delete control registered in bindItem. It first rebuilds the list
        // from the EditTexts of the attached rows, which keeps unsaved typing and drops rows whose
        // four fields are all empty, and then removes the tapped row from that rebuilt list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view1, int position) {
                if (view1.getId() == R.id.tv_delete) {
                    List<IdentifyResultBean> identifyResults = new ArrayList<>();
                    // removeIndex is the tapped row's index in the rebuilt list: the list size
                    // just before that row is appended. It stays -1 when the tapped row was blank,
                    // and then only the blank rows disappear.
                    int removeIndex = -1;
                    // Child index i is compared with the adapter position, and only children
                    // currently attached to the RecyclerView are read.
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        LinearLayout linearLayout = (LinearLayout) recyclerView.getChildAt(i);
                        EditText etProject = linearLayout.findViewById(R.id.et_project);
                        EditText etResult = linearLayout.findViewById(R.id.et_result);
                        EditText etUnit = linearLayout.findViewById(R.id.et_unit);
                        EditText etReference = linearLayout.findViewById(R.id.et_reference);
                        String project = etProject.getText().toString();
                        String result = etResult.getText().toString();
                        String unit = etUnit.getText().toString();
                        String reference = etReference.getText().toString();
                        // The concatenated text is empty only when all four fields are empty. For
                        // example, a project "WBC" with the other fields blank gives "WBC", so
                        // that row is kept.
                        if (!TextUtils.isEmpty(project + result + unit + reference)) {
                            if (i == position) {
                                removeIndex = identifyResults.size();
                            }
                            IdentifyResultBean identifyResult = new IdentifyResultBean();
                            identifyResult.setCol_name(project);
                            identifyResult.setValue(result);
                            identifyResult.setUnit(unit);
                            identifyResult.setDomian(reference);
                            identifyResults.add(identifyResult);
                        }
                    }
                    // The tapped row is removed only when it was kept in the rebuilt list. For
                    // example, with three filled rows, deleting position 1 leaves the rows that
                    // were at 0 and 2.
                    if (removeIndex >= 0 && identifyResults.size() > removeIndex) {
                        identifyResults.remove(removeIndex);

                    }
                    // The local list shadows the field, hence the qualified names when copying it
                    // back; clear plus addAll keeps the adapter's list object.
                    BloodIdentifyResultActivity.this.identifyResults.clear();
                    BloodIdentifyResultActivity.this.identifyResults.addAll(identifyResults);
                    BloodIdentifyResultActivity.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_identify_result;
    }

    /**
     * The screen counts as edited when any attached row has text in any of its four fields or the
     * trimmed hospital name is non-empty. Only an unedited screen closes at once; otherwise the
     * leave confirmation decides.
     */
    @Override
    public void onLeftClick() {
        boolean add = false;
        for (int i = 0; i < rv.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) rv.getChildAt(i);
            EditText etProject = linearLayout.findViewById(R.id.et_project);
            EditText etResult = linearLayout.findViewById(R.id.et_result);
            EditText etUnit = linearLayout.findViewById(R.id.et_unit);
            EditText etReference = linearLayout.findViewById(R.id.et_reference);
            String project = etProject.getText().toString();
            String result = etResult.getText().toString();
            String unit = etUnit.getText().toString();
            String reference = etReference.getText().toString();
            if (!TextUtils.isEmpty(project + result + unit + reference)) {
                add = true;
            }
        }
        if (TextUtils.isEmpty(etHospitalName.getText().toString().trim())&&!add) {
            finish();
        } else {
            showLeaveDialog();

        }
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same edited-screen check as onLeftClick, for the back key only. A repeat count of 0
        // restricts it to the first event of a held key. Returning true after showing the dialog
        // consumes the key so the activity stays open, while an unedited screen or any other key
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            boolean add = false;
            for (int i = 0; i < rv.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) rv.getChildAt(i);
                EditText etProject = linearLayout.findViewById(R.id.et_project);
                EditText etResult = linearLayout.findViewById(R.id.et_result);
                EditText etUnit = linearLayout.findViewById(R.id.et_unit);
                EditText etReference = linearLayout.findViewById(R.id.et_reference);
                String project = etProject.getText().toString();
                String result = etResult.getText().toString();
                String unit = etUnit.getText().toString();
                String reference = etReference.getText().toString();
                if (!TextUtils.isEmpty(project + result + unit + reference)) {
                    add = true;
                }
            }
            if (TextUtils.isEmpty(etHospitalName.getText().toString().trim())&&!add) {
                return super.onKeyDown(keyCode, event);

            } else {
                showLeaveDialog();
                return true;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The leave button finishes without saving; the cancel button only dismisses the dialog.
     */
    public void showLeaveDialog() {
        final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(context4);
        qiutSelfDialog.isCenter(false);
        qiutSelfDialog.setMessage("内容未保存，您确定要离开吗？");
        qiutSelfDialog.setYesOnclickListener("离开", new QiutSelfDialog.onYesOnclickListener() {
            // 离开 采取当前操作
            @Override
            public void onYesClick() {
                finish();
            }

        });
        qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            // 取消 关闭弹窗，不采取任何操作
            @Override
            public void onNoClick() {
                qiutSelfDialog.dismiss();
            }

        });
        qiutSelfDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.finishActivity("BloodIdentifyResultActivity");
    }

    /**
     * Single click handler for the injected clickable views, chosen by view ID; the ViewInjector
     * listeners also call it directly.
     */
    @OnClick({R.id.bt_add, R.id.tv_delete, R.id.bt_save, R.id.bt_complete, R.id.iv_big_picture,R.id.tv_add,R.id.tv_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_add:
                // bt_add opens a chooser with camera, album and cancel entries, whose views are
                // looked up by the same IDs just after show().
                final HeadIconDialog dialog = new HeadIconDialog(context4, R.layout.dialog_headicon, new
                        int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
                dialog.show();
                LinearLayout takePhoto = (LinearLayout) dialog.findViewById(R.id.takePhotoLL);
                LinearLayout album = (LinearLayout) dialog.findViewById(R.id.album_LL);
                LinearLayout cancle = (LinearLayout) dialog.findViewById(R.id.cancle_LL);
                //选择相机
                takePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // requestEachCombined emits one Permission for camera and storage
                        // together. It is granted only when both are granted, and it reports
                        // shouldShowRequestPermissionRationale when at least one was denied
                        // without "don't ask again".
                        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(permission -> {
                                    grantPermission(permission);
                                });
                    }

                    // Granted opens CameraActivity with the category code, a plain denial shows a
                    // toast, and a permanent denial offers a dialog that opens this app's page in
                    // system settings.
                    private void grantPermission(Permission permission) throws
                            Exception {
                        if (permission.granted) {
                            Intent intent = new Intent(BloodIdentifyResultActivity.this, CameraActivity.class);
                            intent.putExtra("categoryCode", categoryCode);
                            BloodIdentifyResultActivity.this.startActivity(intent);
                        }else if (permission.shouldShowRequestPermissionRationale) {
                            // 权限被拒绝,但是可以展示被拒绝的相关说明
                            Toast.makeText(BloodIdentifyResultActivity.this.context4, "权限不全,无法使用该功能!", Toast.LENGTH_LONG).show();
                        } else {
                            // 权限被拒绝，请前往设置
                            final WarnningDialog warnningDialog = new WarnningDialog(BloodIdentifyResultActivity.this, "请前往设置中开启应用所需的权限");
                            warnningDialog.setYesOnclickListener("去设置", new
                                    WarnningDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            Intent intent = new Intent(Settings
                                                    .ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package",
                                                    getPackageName(), null);
                                            intent.setData(uri);
                                            // The settings page is opened with request code 0; its
                                            // result is forwarded to ImagePicker in
                                            // onActivityResult like any other result.
                                            startActivityForResult(intent, 0);
                                        }
                                    });
                            warnningDialog.show();

                        }
                    }
                });
                //选择相册
                album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chooser is dismissed before the storage permission request.
                        dialog.dismiss();
                        rxPermissions.requestEachCombined(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(permission -> {
                                    grantPermission(permission);
                                });
                    }

                    private void grantPermission(Permission permission) throws
                            Exception {
                        if (permission.granted) {
                            // Gallery picks go to imagePickerCallback without cropping; the result
                            // comes back through the forwarding in onActivityResult.
                            BloodIdentifyResultActivity.this.imagePicker.setCropImage(false);
                            BloodIdentifyResultActivity.this.imagePicker.startGallery(BloodIdentifyResultActivity.this,
                                    BloodIdentifyResultActivity.this.imagePickerCallback);
                        }else if (permission.shouldShowRequestPermissionRationale) {
                            // 权限被拒绝,但是可以展示被拒绝的相关说明
                            Toast.makeText(BloodIdentifyResultActivity.this.context4, "权限不全,无法使用该功能!", Toast.LENGTH_LONG).show();
                        } else {
                            // 权限被拒绝，请前往设置
                            final WarnningDialog warnningDialog = new WarnningDialog(BloodIdentifyResultActivity.this, "请前往设置中开启应用所需的权限");
                            warnningDialog.setYesOnclickListener("去设置", new
                                    WarnningDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            Intent intent = new Intent(Settings
                                                    .ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package",
                                                    getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, 0);
                                        }
                                    });
                            warnningDialog.show();

                        }
                    }
                });
                //取消
                cancle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                break;
            case R.id.tv_add: {
              // tv_add appends an empty bean, which bindItem shows as empty fields. The notify
              // calls touch only the new last position; with three rows, that is index 3.
              IdentifyResultBean identifyResult = new IdentifyResultBean();
                identifyResults.add(identifyResult);
                adapter.notifyItemInserted(identifyResults.size() - 1);
                adapter.notifyItemChanged(identifyResults.size() - 1);
                adapter.notifyItemRangeChanged(identifyResults.size() - 1,1);
                break;
            }
            case R.id.tv_delete:
                // tv_delete enters edit mode: the per-row delete controls replace the reference
                // field, ll_update and tv_tips are hidden, and bt_complete appears. bt_complete
                // reverses all four changes.
                adapter.setEditMode(true);
                llUpdate.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                btComplete.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_save:
                // Collects only the non-blank attached rows into a fresh list; saving does not
                // change the identifyResults field.
                List<IdentifyResultBean> identifyResults = new ArrayList<>();
                for (int i = 0; i < rv.getChildCount(); i++) {
                    LinearLayout linearLayout = (LinearLayout) rv.getChildAt(i);
                    EditText etProject = linearLayout.findViewById(R.id.et_project);
                    EditText etResult = linearLayout.findViewById(R.id.et_result);
                    EditText etUnit = linearLayout.findViewById(R.id.et_unit);
                    EditText etReference = linearLayout.findViewById(R.id.et_reference);
                    String project = etProject.getText().toString();
                    String result = etResult.getText().toString();
                    String unit = etUnit.getText().toString();
                    String reference = etReference.getText().toString();
                    if (!TextUtils.isEmpty(project + result + unit + reference)) {
                        IdentifyResultBean identifyResult = new IdentifyResultBean();
                        identifyResult.setCol_name(project);
                        identifyResult.setValue(result);
                        identifyResult.setUnit(unit);
                        identifyResult.setDomian(reference);
                        identifyResults.add(identifyResult);
                    }
                }
                String hospitalName = etHospitalName.getText().toString().trim();
                // Validation order is hospital name first, then at least one non-blank row. Each
                // failure shows a warning and returns without sending a request.
                if(TextUtils.isEmpty(hospitalName)){
                    showWarningDialog("请填写医院名称！");
                    return;
                }
                if(identifyResults.size() <= 0){
                    showWarningDialog("请填写检验结果！");
                    return;
                }
                // The rows are serialised with fastjson, parsed back into a JSONArray and
                // serialised again, so imageData is sent as JSON array text.
                JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(identifyResults));
                // With no record ID a new record is added with the category code; otherwise the
                // existing record is updated with commonUse "1". Both send empty labTestItemId and
                // testResult, and the image key as images.
                if(TextUtils.isEmpty(objectDataRecId)) {
                    addObjectiveDataRec(categoryCode, tvTime.getText().toString(), hospitalName, "", "", imageUri, JSON.toJSONString(jsonArray));
                }else{
                    updateObjectiveDataRec(tvTime.getText().toString(), objectDataRecId, "1", hospitalName, "", "", imageUri, JSON.toJSONString(jsonArray));
                }

                break;
            case R.id.bt_complete:
                adapter.setEditMode(false);
                llUpdate.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                btComplete.setVisibility(View.GONE);
                break;
            case R.id.iv_big_picture:
                // The image viewer receives a one-element list and starts at index 0.
                ArrayList<String> imageUrls = new ArrayList<>();
                Intent intent = new Intent(context4, ShowImageGroupUtilsActivity.class);
                imageUrls.add(presentedImageUrl);
                intent.putExtra("imageGroup", imageUrls);
                intent.putExtra("current",0);
                startActivity(intent);
                break;
            case R.id.tv_time:
                showDatePicker();
                break;
        }
    }


    public void showDatePicker() {


        // A new year-month-day picker is built on every tap. A selected time later than now is
        // rejected with a toast and the old text stays; otherwise the date is written through
        // formatDate.
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date,View view) {
                if(date.getTime() > System.currentTimeMillis()){
                    Toast.makeText(context4, "超过当天日期",Toast.LENGTH_SHORT).show();
                    return;
                }
                tvTime.setText(formatDate(date));
            }
        }).isCyclic(true).isCenterLabel(true)
                .setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_pop_title);
                        tvTitle.setText("检查日期");
                        final TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tvCommit = (TextView) v.findViewById(R.id.tv_ensure);
                        tvCommit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData on the confirm view makes the picker deliver its
                                // current selection to onTimeSelect above.
                                timePicker.returnData(tvCommit);

                            }
                        });
                        tvCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();

                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .build();

        timePicker.show();
    }

    /**
     * Produces year-month-day text with month and day padded to two digits, using the default
     * locale and time zone.
     */
    private String formatDate(Date date) {
        SimpleDateFormat fomat = new SimpleDateFormat("yyyy-MM-dd");
        return fomat.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the generated ViewInjector, filling the @InjectView fields and click listeners. Its
        // lookups are all required, so the layout must already be set when this line runs.
        ButterKnife.inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results must reach ImagePicker here for imagePickerCallback to fire.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    private void addObjectiveDataRec(String categoryCode, String checkDate, String hospitalName,
                                     String labTestItemId, String testResult, String images, String imageData){
        // Secret key, token and patient ID come from SharedPreferences with null as the default; a
        // missing token is concatenated into the URL as the text null.
        final String cm = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey,null);
        String tokenid = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        // The token travels in the query string and the record fields in the JSON body.
        String url = "module=STW&action=ObjectiveDataRec&method=addObjectiveDataRec&token=" + tokenid;
        JSONObject mapValue = new JSONObject();
        mapValue.put("patientId", patientId);
        mapValue.put("categoryCode", categoryCode);
        mapValue.put("checkDate", checkDate);
        mapValue.put("hospitalName", hospitalName);
        mapValue.put("labTestItemId", labTestItemId);
        mapValue.put("testResult", testResult);
        mapValue.put("images", images);
        mapValue.put("imageData", imageData);
        // The request is asynchronous; success casts the reply to JSONObject before handleResult,
        // and errors are only logged.
        ServiceServletProxy.getDefault().request(url, mapValue, cm, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object result) {
                /* * 设置解析json数据 */
                JSONObject var = (JSONObject) result;
                handleResult(var);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResult(JSONObject result) {

                // A null or empty reply, or one without processResult, is ignored without
                // feedback.
                if (result == null || result.size() == 0) {
                    return;
                }
                String message = result.getString("processResult");
                if (message != null) {
                    if (message.equals("true")) {
                        // On "true" the bonus call runs, the screen finishes and the server's
                        // words text, if any, is toasted. Any other value toasts errorMessage when
                        // present.
                        AddPointUtil.addPointBonus(context4, "10211", "Health_record");
                        finish();
                        String success = result.getString("words");
                        if(success != null){
                            Toast.makeText(context4, success,Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        String error = result.getString("errorMessage");
                        String words = result.getString("words");
                        if(error != null){
                            Toast.makeText(context4, error,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
    /**
     * setCancelable(false) blocks back presses and outside taps, so only the know_RL button closes
     * the notice. Each call replaces the saveDialog field.
     */
    private void showWarningDialog(String title){

        saveDialog = new SaveDialog(this, new int[]{R.id.know_RL});
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(title);
        saveDialog.setButtonString("我知道了");
        saveDialog.show();
        saveDialog.setCancelable(false);
        RelativeLayout rlKnow = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        rlKnow.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server for the display URL of the given image key, stores it for the full-screen
     * viewer and loads it into ivBigPicture with bg_blood_tips as the drawable argument.
     */
    private void loadPresentedImage(String key) {
        final String cm = SharedPreferencesUtil.getInstance(context4).getString(Constants.SecretKey, null);
        String tokenid = SharedPreferencesUtil.getInstance(context4).getString(Constants.TokenId, null);
        String url = "module=STW&action=System&method=getOssPresentedTitleImageURL&token=" + tokenid;

        JSONObject mapValue = new JSONObject();
        mapValue.put("key", key);

        ServiceServletProxy.getDefault().request(url, mapValue, cm, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object result) {
                 /* * 设置解析json数据 */
                JSONObject var = (JSONObject) result;
                handleResult(var);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResult(JSONObject result) {
                // Only a null reply is skipped here, so a reply without ossPresentedURL leaves
                // presentedImageUrl null.
                if (result == null) {
                    return;
                }
                presentedImageUrl = result.getString("ossPresentedURL");
                FileImageView.getFileImageView(context4, presentedImageUrl,R.drawable.bg_blood_tips, ivBigPicture);

            }
        });
    }
    /**
     * Updates an existing record by ID with the same fields as addObjectiveDataRec, minus
     * patientId and categoryCode, plus commonUse.
     */
    private void updateObjectiveDataRec(String checkDate, String objectiveDataRecId, String commonUse, String hospitalName,
                                        String labTestItemId, String testResult, String images, String imageData){
        final String cm = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants
        .SecretKey, null);
        String tokenid = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId,
                null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        String url = "module=STW&action=ObjectiveDataRec&method=updateObjectiveDataRec&token=" + tokenid;
        JSONObject mapValue = new JSONObject();
        mapValue.put("objectiveDataRecId", objectiveDataRecId);
        mapValue.put("commonUse", commonUse);
        mapValue.put("hospitalName", hospitalName);
        mapValue.put("labTestItemId", labTestItemId);
        mapValue.put("testResult", testResult);
        mapValue.put("checkDate", checkDate);
        mapValue.put("images", images);
        mapValue.put("imageData", imageData);
        ServiceServletProxy.getDefault().request(url, mapValue, cm, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object result) {
                 /* * 设置解析json数据 */
                JSONObject var = (JSONObject) result;
                handleResult(var);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResult(JSONObject result) {

                if (result == null || result.size() == 0) {
                    return;
                }
                String message = result.getString("processResult");
                if (message != null) {
                    // Success only finishes the screen, with no bonus call and no success toast.
                    if (message.equals("true")) {
                        finish();
                    } else {
                        String error = result.getString("errorMessage");
                        if(error != null){
                            Toast.makeText(context4, error,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the text of each attached row back into the bean at that row's adapter position, so a
     * following rebind shows what was typed. A row without a valid position, such as -1 while its
     * view is being removed, or with a position past the end of the list, is skipped; rows not
     * attached keep their earlier bean values.
     */
    private void syncRowsToBeans() {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int pos = rv.getChildAdapterPosition(child);
            if (pos < 0 || pos >= identifyResults.size()) {
                continue;
            }
            IdentifyResultBean bean = identifyResults.get(pos);
            bean.setCol_name(((EditText) child.findViewById(R.id.et_project)).getText().toString());
            bean.setValue(((EditText) child.findViewById(R.id.et_result)).getText().toString());
            bean.setUnit(((EditText) child.findViewById(R.id.et_unit)).getText().toString());
            bean.setDomian(((EditText) child.findViewById(R.id.et_reference)).getText().toString());
        }
    }

    /**
     * 列表适配器
     */
    public class IdentifyResultAdapter extends BaseQuickAdapter {

        /**
         * Read by bindItem for every row; change it through setEditMode so the rows are synced and
         * rebound together.
         */
        public boolean editMode = false;

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (IdentifyResultBean) item);
        }
        public IdentifyResultAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        /**
         * Syncing must come before notifyDataSetChanged, because rebinding sets each field from
         * its bean and would otherwise overwrite unsaved typing with older bean values.
         */
        public void setEditMode(Boolean visibility) {
            editMode = visibility;
            syncRowsToBeans();
            notifyDataSetChanged();
        }

        /**
         * Every bind sets all four texts from the bean, so the bean is what survives a rebind.
         * editMode swaps the flags passed to setGone, so tv_delete and et_reference trade
         * visibility.
         */
        protected void bindItem(BaseViewHolder holder, IdentifyResultBean model) {


            if (editMode) {
                holder.setGone(R.id.et_reference,false);
                holder.setGone(R.id.tv_delete,true);
            } else {
                holder.setGone(R.id.et_reference,true);
                holder.setGone(R.id.tv_delete,false);
            }
            // Registering tv_delete as a child click target sends its taps to the
            // OnItemChildClickListener set in initView.
            holder.addOnClickListener(R.id.tv_delete);
            holder.setText(R.id.et_project,model.getCol_name());
            holder.setText(R.id.et_result,model.getValue());
            holder.setText(R.id.et_unit,model.getUnit());
            holder.setText(R.id.et_reference,model.getDomian());

        }
    }
}
