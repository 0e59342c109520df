/*
 * Screen for creating or editing one medical record. The user sets a visit type, visit and
 * discharge dates, a hospital name, an illness description (typed or dictated), photos and one or
 * more diagnoses, then saves. In add mode (the Add extra) the fields start blank. Otherwise the
 * record comes from a serialized MedicalRecBean or is fetched by id, and loadIcdList later checks
 * its saved ICD codes in the diagnosis list. Photos live in the static SelectedPhotos list shared
 * with the album and gallery screens, so exit paths empty it. Saving validates the form, uploads
 * photos in the background, joins the returned ids with commas and calls the add or update
 * service.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.bean.MedicalRecBean;
import com.garveria.jsz.savepatient.bean.MedicalRecDetailBeen;
import com.garveria.jsz.savepatient.bean.SelectIcdsBean;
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
import com.garveria.jsz.savepatient.view.SelectDiseaseDiagnosisDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Inherits voice dictation from the base class: showVoiceDialog starts it and onVoiceResult
 * receives the text. The screen content comes from the overridden inflateContentView and initView.
 */
public class AddNewMedicalHistoryActivity extends BaseVoiceInteractionActivity {
    /**
     * Set only in edit mode when the activity is opened without the webstart extra. It supplies
     * the initial field values and the record id.
     */
    private MedicalRecBean medicalRecBean;
    /**
     * Holds this activity so that toasts inside anonymous callbacks have a Context without
     * qualifying AddNewMedicalHistoryActivity.this.
     */
    public Context context2;
    /**
     * One instance serves both gotoCam and onActivityResult, because the captured file path is
     * read back from its camImgFile after the camera returns.
     */
    private ImageUtil imageUtil = new ImageUtil();
    private HeadIconDialog headIconDialog;
    /**
     * Diagnosis entries currently checked in the dialog. They are the same objects held in
     * allIcds, so remove(Object) here finds them by equals. The list is rebuilt by loadIcdList and
     * joined into icdCodes when the dialog is confirmed.
     */
    private List<SelectIcdsBean> selectedIcds = new ArrayList<>();
    /**
     * Full diagnosis list from the selectIcds service. Its indexes match DiseaseAdapter positions
     * and the keys of checkedStates, so its order must not change while the adapter is in use.
     */
    private List<SelectIcdsBean> allIcds = new ArrayList<>();
    /**
     * Backing list for SearchAdapter, holding at most 100 matches from the latest selectICD
     * response.
     */
    private List<SelectIcdsBean> searchResults = new ArrayList<>();
    /**
     * ICD entries already stored on the record being edited. loadIcdList uses their codes to
     * pre-check the matching rows in allIcds.
     */
    private List<MedicalRecBean.icodBean> savedIcds = new ArrayList();
    private RelativeLayout diseaseSelectLayout;
    private Button deleteButton;
    private Button updateButton;
    private MyGridView imageGrid;
    private RelativeLayout projectLayout;
    private TextView typeText;
    private TextView visitDateText;
    private TextView dischargeDateText;
    /**
     * Comma-joined image ids collected while photos upload; passed to the add or update call as
     * the images parameter.
     */
    String uploadedImageUrls = "";
    private ImageGridAdapter imageAdapter;
    private TextView diagnosisText;
    private TextView diagnosisDialogTitle;
    /**
     * Decoded from the add-photo drawable in initViews. Being static, the reference stays alive
     * after this activity is destroyed.
     */
    public static Bitmap addIconBitmap;
    private TextView dischargeDateLabel;
    private TextView inDataLabel;
    private SelectDiseaseDiagnosisDialog diagnosisDialog;
    private RecyclerView diseaseListView;
    private RecyclerView searchListView;
    private SearchAdapter searchAdapter;
    private DiseaseAdapter diseaseAdapter;
    private EditText diseaseSearchEdit;
    private TextView selectCountText;
    private ImageView clearSearchIcon;
    private TextView emptyStateText;
    private RelativeLayout dischargeLayout, visitDateLayout;
    /**
     * Raw text of the dialog's search box at the moment Sure is pressed, before it is committed to
     * diagnosisOther.
     */
    private String diagnosisOtherInput;
    /**
     * Committed free-text diagnosis. It is sent as diagnosisOther, appended after the checked
     * names in diagnosisText, and used to prefill the dialog's search box.
     */
    private String diagnosisOther;
    /**
     * A non-empty value means the record was opened by id, so handleDetail fills the type, dates,
     * hospital and ICD codes from the server response instead of from medicalRecBean.
     */
    private String webStartFlag;
    private String medicalRecId;
    private EditText hospitalNameEdit;
    private EditText illnessEdit;
    private TimePickerView datePicker;
    private TextView rightTitleText;
    /**
     * A non-null value selects add mode. The delete button is hidden, and the save flow calls
     * addMedicalRec instead of updateMedicalRec.
     */
    private String addExtra;
    private QiutSelfDialog confirmDialog;
    private SaveDialog saveDialog;
    private Bitmap bitmap;
    private String healthManagerFlag;

    private String type = "1";
    /**
     * False from the moment Save is pressed until the save fails or is abandoned. While false,
     * confirming exit only shows an uploading toast instead of finishing.
     */
    private boolean notUploading = true;
    /**
     * Together with the four flags below, this decides whether leaving the screen asks for
     * confirmation. Any one being true shows the unsaved-changes dialog.
     */
    private boolean typeChanged = false;
    private boolean visitDateChanged = false;
    private boolean hospitalChanged = false;
    private boolean illnessChanged = false;
    private boolean imageChanged = false;
    /**
     * Set just before a search result's name is written into the search box, so the TextWatcher
     * skips the search that setText would otherwise trigger. The watcher clears it again on that
     * same call.
     */
    private boolean skipSearchOnce = false;
    /**
     * Passed to the runtime permission request made when the album option is chosen without read
     * permission, using request code 1000.
     */
    private static String[] storagePermissions = {
            "",
            ""
    };

    /**
     * initViews must run before loadIcdList. In edit mode it fills savedIcds and diagnosisOther,
     * which the list callback reads to pre-check rows and build diagnosisText.
     */
    @Override
    public void initView(View view) {
        context2 = this;
        initViews();
        loadIcdList();
    }

    @Override
    public View inflateContentView() {
        // Inflated with a null parent. The base class decides where the returned view is attached.
        View view = View.inflate(this, R.layout.activity_add_new_medical_history, null);
        return view;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }

    private void initViews() {
        // Both extras may be null. Add selects add mode, and HealthManager changes how the type is
        // chosen and hides the type row in add mode.
        addExtra = getIntent().getStringExtra("Add");
        healthManagerFlag = getIntent().getStringExtra("HealthManager");
        addIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj);
        // The three ids are the dialog's take-photo, album and cancel rows. Their listeners are
        // attached each time the add cell is tapped.
        headIconDialog = new HeadIconDialog(this, R.layout.dialog_headicon, new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
        ImageView titleBack = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        deleteButton = (Button) findViewById(R.id.bt_delet);
        updateButton = (Button) findViewById(R.id.bt_update);
        typeText = (TextView) findViewById(R.id.click_tv);
        projectLayout = (RelativeLayout) findViewById(R.id.project_rl);
        visitDateText = (TextView) findViewById(R.id.time);
        visitDateLayout = (RelativeLayout) findViewById(R.id.medical_time);
        diseaseSelectLayout = (RelativeLayout) findViewById(R.id.select_rl);
        dischargeLayout = (RelativeLayout) findViewById(R.id.medical_time_out);
        diagnosisText = (TextView) findViewById(R.id.time_select);
        dischargeDateLabel = (TextView) findViewById(R.id.tv);
        inDataLabel = (TextView) findViewById(R.id.in_data);
        dischargeDateText = (TextView) findViewById(R.id.time_out);
        hospitalNameEdit = (EditText) findViewById(R.id.hospitalName_et);
        illnessEdit = (EditText) findViewById(R.id.et_my_zz);
        rightTitleText = (TextView) findViewById(R.id.tv_title_bar_right);
        imageGrid = (MyGridView) findViewById(R.id.addiamge_mv);
        // Tapping the field counts as a change even if no text is edited.
        hospitalNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hospitalChanged = true;
            }
        });

        hospitalNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires for the setText calls that prefill the hospital name in edit
                // mode, so in that mode the flag is already true once the field is filled.
                hospitalChanged = true;
            }
        });


        illnessEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial touch marks a change. Returning false lets the EditText still
                // handle focus and cursor placement.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    illnessChanged = true;
                }
                return false;

            }
        });

        visitDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the visit-date picker marks a change even if the user cancels. The
                // discharge picker does not set any flag.
                visitDateChanged = true;
                showVisitDatePicker();
            }
        });

        dischargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDischargeDatePicker();
            }
        });


        // Default visit date is today. Edit mode overwrites it from the record or from the server
        // response.
        visitDateText.setText(DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis()));

        titleText.setText("");
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setText("");
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors onKeyDown. With unsaved changes it asks first; otherwise it empties the
                // shared photo list and resets photoIndex so the next screen using SelectedPhotos
                // starts empty.
                if (typeChanged || visitDateChanged || hospitalChanged || illnessChanged || imageChanged) {
                    showExitConfirm("您还没有保存，确定要离开吗？", "", "", "2");
                } else {
                    if (SelectedPhotos.photos.size() > 0) {
                        SelectedPhotos.photos.clear();
                        SelectedPhotos.photoIndex = 0;
                    }
                    finish();
                }
            }
        });
        // The transparent selector hides the default press highlight on grid cells.
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new ImageGridAdapter(this);
        // Starts the background pass that advances photoIndex and triggers notifyDataSetChanged.
        // Photos already in SelectedPhotos appear once the handler runs.
        imageAdapter.refreshImages();
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageChanged = true;
                // The grid shows one cell per photo followed by an add cell. So position equal to
                // photos.size() is the add cell: with 3 photos, position 3 opens the picker dialog
                // and positions 0–2 open the gallery.
                if (position == SelectedPhotos.photos.size()) {
                    headIconDialog.show();
                    final LinearLayout sexFL = (LinearLayout) headIconDialog.findViewById(R.id.takePhotoLL);
                    final LinearLayout noItem = (LinearLayout) headIconDialog.findViewById(R.id.album_LL);
                    final LinearLayout cancle = (LinearLayout) headIconDialog.findViewById(R.id.cancle_LL);
                    LinearLayout titleLL = (LinearLayout) headIconDialog.findViewById(R.id.title);
                    titleLL.setVisibility(View.GONE);
                    final TextView sex = (TextView) headIconDialog.findViewById(R.id.onetv);
                    final TextView no = (TextView) headIconDialog.findViewById(R.id.textView3);
                    final TextView ca = (TextView) headIconDialog.findViewById(R.id.threetv);
                    sex.setText("");
                    no.setText("从手机相册选择");
                    ca.setText("");
                    // The take-photo row dismisses the dialog before openCamera, which may itself
                    // stop at a permission request.
                    sexFL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            headIconDialog.dismiss();
                            openCamera();

                        }
                    });
                    noItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // SDK above 22 means runtime permissions apply. Without read
                            // permission the album is not opened and the dialog stays up, so the
                            // user must tap again after granting.
                            if (Build.VERSION.SDK_INT > 22) {
                                int permission_camera = ContextCompat.checkSelfPermission(
                                        AddNewMedicalHistoryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (permission_camera != PackageManager.PERMISSION_GRANTED) {
                                    //如果没有授予该权限，就去提示用户请求
                                    ActivityCompat.requestPermissions(
                                            AddNewMedicalHistoryActivity.this, storagePermissions, 1000);
                                } else {
                                    Intent intent = new Intent(AddNewMedicalHistoryActivity.this, AlbumActivity.class);
                                    startActivity(intent);
                                    headIconDialog.dismiss();
                                }
                            } else {
                                Intent intent = new Intent(AddNewMedicalHistoryActivity.this, AlbumActivity.class);
                                startActivity(intent);
                                headIconDialog.dismiss();
                            }
                        }
                    });
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            headIconDialog.dismiss();
                        }
                    });
                } else {
                    // The gallery receives the tapped photo's index in SelectedPhotos under the ID
                    // extra.
                    Intent intent = new Intent(AddNewMedicalHistoryActivity.this, GalleryActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }

            }
        });

        // Add mode: nothing is loaded from the server. The type extra decides which labels are
        // marked and whether the discharge row is shown.
        if (addExtra != null) {
            String type = getIntent().getStringExtra("type");
            deleteButton.setVisibility(View.GONE);
            typeText.setText("");

            hospitalNameEdit.setSelection(hospitalNameEdit.getText().toString().length());
            // Type 1 hides the discharge row, and the save check for a discharge date only runs
            // for type 2. The HealthManager flag also hides the type row, because saving then
            // reads the type from this same extra.
            if ("1".equals(type)) {
                if (!TextUtils.isEmpty(healthManagerFlag)) {
                    titleText.setText("");
                    projectLayout.setVisibility(View.GONE);
                }
                typeText.setText("");
                TextToRedUtils.setTextColor("", inDataLabel);
                TextToRedUtils.setTextColor("", dischargeDateLabel);
                dischargeLayout.setVisibility(View.GONE);
            } else if ("2".equals(type)) {
                if (!TextUtils.isEmpty(healthManagerFlag)) {
                    titleText.setText("");
                    projectLayout.setVisibility(View.GONE);
                }
                typeText.setText("");
                TextToRedUtils.setTextColor("", inDataLabel);
                TextToRedUtils.setTextColor("", dischargeDateLabel);

            }
        } else {
            // Edit mode has two sources. Without webstart the record arrives as a serialized bean,
            // and the detail call only supplies the illness text and images. With webstart only
            // the id and diagnosisOther come in, and handleDetail fills the rest.
            webStartFlag = getIntent().getStringExtra("webstart");
            if (TextUtils.isEmpty(webStartFlag)) {
                // The intent must carry medicalRecBean in this branch. Its id is read straight
                // away with no null check.
                medicalRecBean = (MedicalRecBean) getIntent().getSerializableExtra("medicalRecBean");
                medicalRecId = medicalRecBean.getMedicalRecId();
                loadMedicalRecDetail(medicalRecBean.getMedicalRecId());
                diagnosisOther = medicalRecBean.getDiagnosisOther();
                if ("1".contains(medicalRecBean.getType())) {
                    typeText.setText("");
                } else if ("2".contains(medicalRecBean.getType())) {
                    typeText.setText("");
                }

                if ("1".equals(medicalRecBean.getType())) {
                    typeText.setText("");
                    TextToRedUtils.setTextColor("", inDataLabel);
                    TextToRedUtils.setTextColor("", dischargeDateLabel);
                    dischargeLayout.setVisibility(View.GONE);
                } else if ("2".equals(medicalRecBean.getType())) {
                    typeText.setText("");
                    TextToRedUtils.setTextColor("", inDataLabel);
                    TextToRedUtils.setTextColor("", dischargeDateLabel);

                }
                // The saved ICD codes are held until loadIcdList returns. That callback checks the
                // matching rows and rebuilds diagnosisText from them.
                List<MedicalRecBean.icodBean> icdCodeArray = medicalRecBean.getIcdCodeArray();
                if (icdCodeArray != null) {
                    savedIcds.addAll(icdCodeArray);
                }
                visitDateText.setText(medicalRecBean.getVisitDate());
                dischargeDateText.setText(medicalRecBean.getDischargeDate());
                hospitalNameEdit.setText(medicalRecBean.getHospitalName());
                hospitalNameEdit.setSelection(hospitalNameEdit.getText().toString().length());
                // Delete is wired only in edit mode. In add mode the button is hidden and has no
                // listener.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteConfirm();
                    }
                });
            } else {
                medicalRecId = getIntent().getStringExtra("medicalRecId");
                diagnosisOther = getIntent().getStringExtra("diagnosisOther");
                loadMedicalRecDetail(medicalRecId);
            }
        }
        // Saving goes through updateButton; the title-bar right text stays hidden after setup.
        rightTitleText.setVisibility(View.GONE);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled and notUploading is cleared first, so a double tap
                // cannot start two uploads. Each early return below undoes all three before
                // leaving.
                rightTitleText.setClickable(false);
                updateButton.setClickable(false);
                notUploading = false;
                // Without the HealthManager flag the type code comes from the type label's text.
                // With the flag it comes from the intent's type extra, the same extra that set up
                // the layout in initViews.
                String type1 = typeText.getText().toString().trim();
                String type;
                if (TextUtils.isEmpty(healthManagerFlag)) {
                    if (type1.contains("")) {
                        type = "1";
                    } else if (type1.contains("")) {
                        type = "2";
                    } else {
                        showSaveDialog("");
                        rightTitleText.setClickable(true);
                        updateButton.setClickable(true);
                        notUploading = true;
                        return;
                    }

                } else {
                    type = getIntent().getStringExtra("type");
                }

                // The hospital name is trimmed, then must be non-empty and match
                // isValidHospitalName.
                String hospitalName = hospitalNameEdit.getText().toString().trim();
                if (hospitalName == null || "".equals(hospitalName)) {
                    showSaveDialog("");
                    rightTitleText.setClickable(true);
                    updateButton.setClickable(true);
                    notUploading = true;
                    return;
                } else {
                    //判断hospitalName 是否合理
                    if (!isValidHospitalName(hospitalName)) {
                        showSaveDialog("医院名称只能输入中文，英文和数字！");
                        rightTitleText.setClickable(true);
                        updateButton.setClickable(true);
                        notUploading = true;
                        return;
                    }
                }
                String illness = illnessEdit.getText().toString().trim();
                // The count is taken after trimming. A 9-character description with padding spaces
                // is still rejected, and exactly 10 characters passes.
                if (TextUtils.isEmpty(illness) || illness.length() < 10) {
                    showSaveDialog("病情描述的越详细，医生才能更准确的掌握您的病情哦，至少10个字。");
                    rightTitleText.setClickable(true);
                    updateButton.setClickable(true);
                    notUploading = true;
                    return;
                }
                // At least one photo is required. The count comes from the shared SelectedPhotos
                // list, which includes images downloaded for an existing record.
                if (SelectedPhotos.photos.size() <= 0) {
                    showSaveDialog("图片不可为空");
                    rightTitleText.setClickable(true);
                    updateButton.setClickable(true);
                    notUploading = true;
                    return;
                }
                if ("2".equals(type)) {
                    if ("".equals(dischargeDateText.getText().toString())) {
                        showSaveDialog("请选择出院日期");
                        rightTitleText.setClickable(true);
                        updateButton.setClickable(true);
                        notUploading = true;
                        return;
                    } else {
                        // Both dates are reduced to day values by DataUtils. A discharge on the
                        // same day as the visit passes, and only a discharge earlier than the
                        // visit is rejected.
                        if (DataUtils.timeStrToSecondNoTime(dischargeDateText.getText().toString()) <
                                DataUtils.timeStrToSecondNoTime(visitDateText.getText().toString())
                        ) {
                            showSaveDialog("请选择正确日期");
                            rightTitleText.setClickable(true);
                            updateButton.setClickable(true);
                            notUploading = true;
                            return;
                        }
                    }
                }
                // A diagnosis is required. diagnosisText is filled by the dialog's Sure button or
                // by loadIcdList from saved codes.
                String diagnosis = diagnosisText.getText().toString().trim();
                if (TextUtils.isEmpty(diagnosis) || "".equals(diagnosis)) {
                    showSaveDialog("");
                    rightTitleText.setClickable(true);
                    updateButton.setClickable(true);
                    notUploading = true;
                    return;
                }
                // Final copies let the anonymous AsyncCallBack capture the validated values. The
                // date is read now, not when the upload finishes.
                final String finalType = type;
                final String finalIllness = illness;
                final String finalHospitalName = hospitalName;
                final String date = visitDateText.getText().toString().trim();
                // Cleared before each attempt so the ids from an earlier failed upload are not
                // joined onto this one.
                uploadedImageUrls="";
                AsyncTaskUtil.doAsync(new AsyncCallBack() {
                    @Override
                    public void onPostExecute(Object o) {
                        // doInBackground returns null only when every photo uploaded. A false
                        // return arrives here as a non-null Boolean, so any single upload failure
                        // stops the save and re-enables the buttons.
                        if (o != null) {
                            // 有图片上传失败，不提交
                            Toast.makeText(context2, "图片上传失败", Toast.LENGTH_SHORT).show();
                            rightTitleText.setClickable(true);
                            updateButton.setClickable(true);
                            notUploading = true;
                            return;
                        }
                        // The record is submitted only after all uploads succeed, carrying the id
                        // string built by the OSS listener.
                        if (addExtra != null) {
                            BehavioralRecordUtil.doforwardFriends(AddNewMedicalHistoryActivity.this, "");
                            addMedicalRec(finalIllness, finalHospitalName, finalType, date, uploadedImageUrls);
                        } else {
                            BehavioralRecordUtil.doforwardFriends(AddNewMedicalHistoryActivity.this, "");
                            updateMedicalRec(medicalRecId, finalIllness, finalHospitalName, uploadedImageUrls, date, finalType);
                        }
                    }

                    @Override
                    public void onProgressUpdate(Integer... values) {

                    }

                    @Override
                    public void onCancelled() {
                        // A cancelled task restores the same state as a validation failure, so
                        // Save can be tried again.
                        rightTitleText.setClickable(true);
                        updateButton.setClickable(true);
                        notUploading = true;
                    }

                    @Override
                    public Object doInBackground(Void... params) {
                        //逐张上传图片，收集返回的图片标识
                        for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
                            // Each photo's bitmap is written to a file first, because the uploader
                            // is built from a local file path.
                            String imagePath = ImageUtil.savePhotoToSDCard(SelectedPhotos.photos.get(i).getBitmap());
                            PutObjectSamples putObjectSamples = GetImageView.getUcpassAccounts(AddNewMedicalHistoryActivity.this, imagePath, "1");
                            // A missing uploader aborts the whole loop. Photos uploaded before it
                            // are not counted, since onPostExecute discards the attempt.
                            if (putObjectSamples == null) {
                                return false;
                            }
                            if (putObjectSamples != null) {
                                // Each returned id is appended with a comma separator. Ids u1, u2
                                // and u3 arriving in that order give "u1,u2,u3", and a null id is
                                // skipped.
                                putObjectSamples.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                    @Override
                                    public void sendOssGetImageUuid(String imageUuid) {
                                        if (imageUuid != null) {
                                            if (uploadedImageUrls.length() > 0) {
                                                uploadedImageUrls = uploadedImageUrls + "," + imageUuid;
                                            } else {
                                                uploadedImageUrls = imageUuid;
                                            }
                                        }
                                    }
                                });
                                // A null result from the upload call is treated as failure for the
                                // whole save.
                                if (putObjectSamples.putObjectFromLocalFile() == null) {
                                    return false;
                                }
                            }
                        }
                        // Null is the success signal checked in onPostExecute.
                        return null;
                    }
                });
            }
        });
        TextView typeTV = (TextView) findViewById(R.id.type);
        TextView outTimeTV = (TextView) findViewById(R.id.outtime);
        TextView addTV = (TextView) findViewById(R.id.tv);
        TextView illnessTV = (TextView) findViewById(R.id.add_tv);
        TextView stateTV = (TextView) findViewById(R.id.tv_history);
        TextToRedUtils.setTextColor("", typeTV);
        TextToRedUtils.setTextColor("", outTimeTV);
        TextToRedUtils.setTextColor("", stateTV);
        TextToRedUtils.setTextColor("", illnessTV);
        diseaseSelectLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDiseaseDialog();
                    }
                }
        );
        final TextView textLength = (TextView) findViewById(R.id.text_length);
        ImageView vioceIMG = (ImageView) findViewById(R.id.iv);
        vioceIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceDialog();
            }
        });
        // Shows the current length against 500. For example, 37 characters gives "37/500". The
        // limit is only displayed here and is not enforced by this watcher.
        illnessEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.toString().length();
                String numberText = number + "/500";
                textLength.setText(numberText);

            }
        });
    }

    //语音识别结果追加到病情描述
    @Override
    public void onVoiceResult(String result) {
        // The base handles the result first. voiceCancelled, inherited from it, drops results
        // after the user cancels dictation.
        super.onVoiceResult(result);
        if (voiceCancelled) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            return;
        }
        // Dictated text is appended directly with no separator. An existing "fever" plus a result
        // "since Monday" gives "feversince Monday". Setting the text also runs the length counter
        // watcher.
        String illness = illnessEdit.getText().toString();
        if (TextUtils.isEmpty(illness)) {
            illnessEdit.setText(result);
        } else {
            illnessEdit.setText(illness + result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //当从拍照界面返回时执行该分支语句
        if (resultCode == RESULT_OK && (requestCode == 2)) {
            // Request code 2 is treated as the camera return. The captured file is added to the
            // media store, decoded and added to SelectedPhotos. Any failure, such as camImgFile
            // being null, is only printed, so no photo is added.
            try {
                imageUtil.refreshAlbum(this, imageUtil.camImgFile.toString());
                Bitmap bitmap = BitmapFactory.decodeFile(imageUtil.camImgFile.toString());
                PhotoItem photo = new PhotoItem();
                photo.setImagePath(imageUtil.camImgFile.toString());
                photo.setBitmap(bitmap);
                SelectedPhotos.photos.add(photo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onRestart() {
        // Re-runs the grid refresh when returning from the album, gallery or camera, so the cells
        // match SelectedPhotos.
        imageAdapter.refreshImages();
        super.onRestart();
    }


    //打开照相机拍照
    public void openCamera() {
        // On SDK above 22 without camera permission only the request (code 100) is made. The
        // camera is not opened until the user taps take-photo again.
        if (Build.VERSION.SDK_INT > 22) {
            int permission_camera = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.CAMERA);
            if (permission_camera != PackageManager.PERMISSION_GRANTED) {
                //如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(
                        this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                imageUtil.gotoCam(this);
            }
        } else {
            imageUtil.gotoCam(this);
        }
    }

    /**
     * datePicker is shared with the discharge picker. The ensure and cancel buttons in the custom
     * layout refer to whichever picker was built last.
     */
    public void showVisitDatePicker() {
        //时间选择器
        datePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Dates after the current moment are rejected with a toast and the text is left
                // unchanged. Today itself passes, because the selected date compares at or below
                // currentTimeMillis.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(context2, "超过当天日期", Toast.LENGTH_SHORT).show();
                } else {
                    // Stored as yyyy-MM-dd. This is the string later sent as visitDate and
                    // compared by DataUtils on save.
                    visitDateText.setText(formatDate(date));
                }
            }
        })
                .isCyclic(true)
                .isCenterLabel(true)
                .setLabel("", "", "", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ((TextView) v.findViewById(R.id.tv_pop_title)).setText("");
                        final TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tvEnsure = (TextView) v.findViewById(R.id.tv_ensure);
                        tvEnsure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheels' current selection to the
                                // OnTimeSelectListener above, where the future-date check runs.
                                datePicker.returnData(tvEnsure);
                            }
                        });
                        tvCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .build();
        datePicker.show();
    }

    public void showDischargeDatePicker() {
        //时间选择器
        datePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Same future-date rule as the visit picker. Whether discharge is on or after the
                // visit is only checked when saving.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(context2, "超过当天日期", Toast.LENGTH_SHORT).show();
                } else {
                    dischargeDateText.setText(formatDate(date));
                }
            }
        })
                .isCyclic(true)
                .isCenterLabel(true)
                .setLabel("", "", "", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ((TextView) v.findViewById(R.id.tv_pop_title)).setText("");
                        final TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tvEnsure = (TextView) v.findViewById(R.id.tv_ensure);
                        tvEnsure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePicker.returnData(tvEnsure);
                            }
                        });
                        tvCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .build();
        datePicker.show();

    }

    private String formatDate(Date date) {
        // A new formatter is built per call. yyyy-MM-dd always zero-pads month and day to two
        // digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(date);
        return dateString;
    }

    private void loadMedicalRecDetail(String medicalRecId) {
        // Fetches the full record by id. The secret key and token both come from SharedPreferences
        // and may be null if not stored.
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);

        String api = "module=STW&action=MedicalRec&method=getMedicalRecDetailById" + "&token=" + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null) + "";
        JSONObject param = new JSONObject();
        param.put("medicalRecId", medicalRecId);
        ServiceServletProxy.getDefault().request(api, param, secretKey, new ServiceServletProxy.Callback<MedicalRecDetailBeen>() {
            @Override
            public void success(MedicalRecDetailBeen returnObject) {
                handleDetail((MedicalRecDetailBeen) returnObject);
            }

            // A null response leaves the screen as initialised. In webstart mode that means fields
            // stay at defaults, and loadIcdList is not called again.
            public void handleDetail(final MedicalRecDetailBeen returnObject) {
                Log.e("AddNewMedical", "" + returnObject);
                if (returnObject == null) {
                    return;
                }
                try {
                    // Only webstart mode takes the type, dates, hospital, ICD codes and delete
                    // listener from the response. The serialized-bean path already set them in
                    // initViews.
                    if (!TextUtils.isEmpty(webStartFlag)) {
                        if ("1".contains(returnObject.getType())) {
                            typeText.setText("");
                        } else if ("2".contains(returnObject.getType())) {
                            typeText.setText("");
                        }
                        if ("1".equals(returnObject.getType())) {
                            typeText.setText("");
                            TextToRedUtils.setTextColor("", inDataLabel);
                            TextToRedUtils.setTextColor("", dischargeDateLabel);
                            dischargeLayout.setVisibility(View.GONE);
                        } else if ("2".equals(returnObject.getType())) {
                            typeText.setText("");
                            TextToRedUtils.setTextColor("", inDataLabel);
                            TextToRedUtils.setTextColor("", dischargeDateLabel);

                        }
                        List<MedicalRecBean.icodBean> icdCodeArray = returnObject.getIcdCodeArray();
                        if (icdCodeArray != null) {
                            savedIcds.addAll(icdCodeArray);
                        }
                        visitDateText.setText(returnObject.getVisitDate());
                        dischargeDateText.setText(returnObject.getDischargeDate());
                        hospitalNameEdit.setText(returnObject.getHospitalName());
                        hospitalNameEdit.setSelection(hospitalNameEdit.getText().toString().length());
                        deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDeleteConfirm();
                            }
                        });
                    }
                    // The illness text is set in both edit modes. The serialized bean path does
                    // not set it anywhere else.
                    illnessEdit.setText(returnObject.getIllnessCondition());
                    if (returnObject.getImages() != null) {
                        final List<String> imageUrls = returnObject.getImages();
                        // Images are resolved off the main thread. Each is either an
                        // already-downloaded file or a fresh download, and is then added to
                        // SelectedPhotos on the UI thread so the adapter sees changes only there.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < imageUrls.size(); i++) {
                                    // The cache path is the external storage root, then stwimages,
                                    // then the file name DownloadUtil derives from the URL. The
                                    // same URL always maps to the same file.
                                    String fileName = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + DownloadUtil.get().getNameFromUrl(imageUrls.get(i));
                                    if (DownloadUtil.get().fileIsExists(fileName)) {
                                        bitmap = BitmapFactory.decodeFile(fileName);
                                        final PhotoItem photo = new PhotoItem();
                                        photo.setImagePath(fileName);
                                        photo.setBitmap(bitmap);
                                        // The list is mutated inside runOnUiThread because the
                                        // adapter reads SelectedPhotos during layout on the main
                                        // thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SelectedPhotos.photos.add(photo);
                                                imageAdapter.refreshImages();
                                            }
                                        });

                                    } else {
                                        // index is a final copy of i, because the download
                                        // listener may run after the loop has moved on.
                                        final int index = i;
                                        try {
                                            DownloadUtil.get().downloadExecute(imageUrls.get(i), "stwimages", new DownloadUtil.OnDownloadListener() {
                                                @Override
                                                public void onDownloadSuccess() {
                                                    // After a download the path is rebuilt the same way,
                                                    // and the image is added only if the file now
                                                    // exists. A failed download adds nothing and reports
                                                    // nothing.
                                                    String fileName = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + DownloadUtil.get().getNameFromUrl(imageUrls.get(index));
                                                    if (DownloadUtil.get().fileIsExists(fileName)) {
                                                        bitmap = BitmapFactory.decodeFile(fileName);
                                                        final PhotoItem photo = new PhotoItem();
                                                        photo.setImagePath(fileName);
                                                        photo.setBitmap(bitmap);
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                SelectedPhotos.photos.add(photo);
                                                                imageAdapter.refreshImages();
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onDownloading(int progress) {
                                                    Log.e("AddNewMedical", "");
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

                        })
                                .start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs again after the detail arrives, so ICD codes from the response in webstart
                // mode become checked rows. It resets selectedIcds, so earlier checks are replaced
                // rather than doubled.
                loadIcdList();
            }

            @Override
            public void error(SystemException error) {
                com.evvinix.common.Log.error(this, error);
                // Failure leaves the form as it is and re-enables the save buttons.
                rightTitleText.setClickable(true);
                updateButton.setClickable(true);
                notUploading = true;
            }
        });
    }

    /**
     * Creates a record for the stored patient. Type 2 also sends dischargeDate read from its label
     * at this moment.
     */
    private void addMedicalRec(final String illness, final String hospitalName, final String type, final String visitDate, final String uploadUrls) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String api = "module=STW&action=MedicalRec&method=addMedicalRec" + "&token=" + tokenId + "";
        JSONObject param = new JSONObject();

        param.put("patientId", patientId);
        param.put("illnessCondition", illness);
        param.put("hospitalName", hospitalName);
        param.put("type", type);
        param.put("visitDate", visitDate);
        if ("2".equals(type)) {
            param.put("dischargeDate", dischargeDateText.getText().toString());
        }
        // diagnosisOther may be null if it was never set; it is sent as it stands.
        param.put("diagnosisOther", diagnosisOther);
        param.put("images", uploadUrls);
        // icdCodes is a comma-joined string from the dialog or loadIcdList. A literal "null" or an
        // empty or null value is sent as an empty string instead.
        if ("null".equals(icdCodes)) {
            param.put("icdCodes", "");
        } else if (TextUtils.isEmpty(icdCodes)) {
            param.put("icdCodes", "");
        } else {
            param.put("icdCodes", icdCodes);
        }
        ServiceServletProxy.getDefault().request(api, param, secretKey, new ServiceServletProxy.Callback<ReturnResult>() {
            @Override
            public void success(ReturnResult returnObject) {
                handleResult((ReturnResult) returnObject);
            }

            public void handleResult(ReturnResult returnResult) {
                if (returnResult == null) {
                    rightTitleText.setClickable(true);
                    updateButton.setClickable(true);
                    notUploading = true;
                    return;
                }
                // On success the shared photos are emptied before finishing, so the next screen
                // does not inherit them. A failure keeps the photos, restores the buttons and
                // shows the server message if there is one.
                if ("true".equals(returnResult.getProcessResult())) {
                    if (SelectedPhotos.photos.size() > 0) {
                        SelectedPhotos.photos.clear();
                        SelectedPhotos.photoIndex = 0;
                    }
                    // The server's words are toasted only when Constants.myIntegral is on and
                    // words are present.
                    if (Constants.myIntegral && returnResult.getWords() != null) {
                        Toast.makeText(AddNewMedicalHistoryActivity.this, returnResult.getWords(), Toast.LENGTH_SHORT).show();
                    }
                    // Reports the points action for adding a health record before the activity
                    // finishes.
                    AddPointUtil.addPointBonus(context2, "10211", "Health_record");
                    finish();
                } else {
                    rightTitleText.setClickable(true);
                    updateButton.setClickable(true);
                    notUploading = true;
                    if (returnResult.getErrorMessage() != null) {
                        Toast.makeText(AddNewMedicalHistoryActivity.this, returnResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(SystemException error) {
                com.evvinix.common.Log.error(this, error);
                rightTitleText.setClickable(true);
                updateButton.setClickable(true);
                notUploading = true;
            }
        });
    }

    /**
     * Deletes the record by id. Only a "true" processResult finishes the screen. Null results and
     * errors leave the screen open with nothing shown to the user.
     */
    private void deleteMedicalRec(String medicalRecId) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String api = "module=STW&action=MedicalRec&method=delMedicalRec" + "&token=" + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null) + "";
        JSONObject param = new JSONObject();
        param.put("medicalRecId", medicalRecId);
        ServiceServletProxy.getDefault().request(api, param, secretKey, new ServiceServletProxy.Callback<ReturnResult>() {
            @Override
            public void success(ReturnResult returnObject) {
                handleDeleteResult((ReturnResult) returnObject);
            }

            public void handleDeleteResult(ReturnResult returnResult) {
                if (returnResult == null) {
                    return;
                }
                if ("true".equals(returnResult.getProcessResult())) {
                    if (SelectedPhotos.photos.size() > 0) {
                        SelectedPhotos.photos.clear();
                        SelectedPhotos.photoIndex = 0;
                    }
                    finish();
                }
            }

            @Override
            public void error(SystemException error) {
                com.evvinix.common.Log.error(this, error);
            }
        });
    }

    /**
     * Unlike addMedicalRec, the record is identified by medicalRecId and patientId is not sent.
     * The key and token are read through the application context.
     */
    private void updateMedicalRec(String medicalRecId, final String illness, final String hospitalName, final String images, final String visitDate, final String finalType) {
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        JSONObject params = new JSONObject();
        params.put("medicalRecId", medicalRecId);
        params.put("illnessCondition", illness);
        params.put("hospitalName", hospitalName);
        params.put("images", images);
        if ("null".equals(icdCodes)) {
            params.put("icdCodes", "");
        } else if (TextUtils.isEmpty(icdCodes)) {
            params.put("icdCodes", "");
        } else {
            params.put("icdCodes", icdCodes);
        }
        params.put("type", finalType);
        params.put("visitDate", visitDate);
        params.put("diagnosisOther", diagnosisOther);
        if ("2".equals(finalType)) {
            params.put("dischargeDate", dischargeDateText.getText().toString());
        }
        String api = "module=STW&action=MedicalRec&method=updateMedicalRec&token=" + tokenId;
        // A raw Callback is used, so the result is cast to a fastjson JSONObject and processResult
        // is read as a string key.
        ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object returnObject) {
                handleUpdateResult((JSONObject) returnObject);
            }

            public void handleUpdateResult(JSONObject returnObject) {
                Log.d("AddNewMedical", "" + JSON.toJSONString(returnObject));
                // Null and empty responses are both treated as failure and re-enable saving.
                if (returnObject == null || returnObject.size() == 0) {
                    rightTitleText.setClickable(true);
                    updateButton.setClickable(true);
                    notUploading = true;
                    return;
                }

                // Any processResult other than "true" counts as failure and shows errorMessage
                // when present. If the key is missing, neither branch runs.
                String success = returnObject.getString("processResult");
                if (success != null) {
                    if (success.equals("true")) {
                        if (SelectedPhotos.photos.size() > 0) {
                            SelectedPhotos.photos.clear();
                            SelectedPhotos.photoIndex = 0;
                        }
                        AddNewMedicalHistoryActivity.this.finish();
                    } else {
                        rightTitleText.setClickable(true);
                        updateButton.setClickable(true);
                        notUploading = true;
                        String message = returnObject.getString("errorMessage");
                        if (message != null) {
                            Toast.makeText(context2, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void error(SystemException error) {
                com.evvinix.common.Log.error(this, error);
                Log.d("AddNewMedical", "" + error.getMessage());
                rightTitleText.setClickable(true);
                updateButton.setClickable(true);
                notUploading = true;
            }
        });

    }

    /**
     * Builds a new dialog for each message. It cannot be cancelled by back or outside touch, so
     * the know_RL row is the only way to close it.
     */
    private void showSaveDialog(String caseDescription) {
        saveDialog = new SaveDialog(this, new int[]{R.id.know_RL});
        saveDialog.setTitle("");
        saveDialog.setMessage(caseDescription);
        saveDialog.setButtonString("");
        saveDialog.show();
        saveDialog.setCancelable(false);
        RelativeLayout rl = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
    }

    //匹配医院名称是否合规
    public static boolean isValidHospitalName(String str) {

        // The pattern is compiled on each call. matches() requires the whole name to match, not
        // just some part of it.
        Pattern p = Pattern.compile("");

        return p.matcher(str).matches();

    }

    /**
     * Deletion starts only from the yes button, and only if a record id is known.
     */
    private void showDeleteConfirm() {
        confirmDialog = new QiutSelfDialog(this);
        confirmDialog.setMessage("");
        confirmDialog.setYesOnclickListener("", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                confirmDialog.dismiss();
                if (medicalRecId != null) {
                    deleteMedicalRec(medicalRecId);
                }
            }
        });
        confirmDialog.setNoOnclickListener("", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Returns early while a confirm dialog is already showing, so repeated back presses do not
     * stack dialogs. The type argument is not read.
     */
    private void showExitConfirm(String message, String yesText, String noText, String type) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new QiutSelfDialog(this);
        confirmDialog.setMessage(message);
        confirmDialog.setYesOnclickListener(yesText, new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                confirmDialog.dismiss();
                // While an upload or save request is pending, yes does not leave the screen.
                // Otherwise the shared photos are emptied before finishing.
                if (notUploading) {
                    if (SelectedPhotos.photos.size() > 0) {
                        SelectedPhotos.photos.clear();
                        SelectedPhotos.photoIndex = 0;
                    }
                    finish();
                } else {
                    Toast.makeText(AddNewMedicalHistoryActivity.this, "正在上传，请稍后", Toast.LENGTH_SHORT).show();
                }
            }
        });
        confirmDialog.setNoOnclickListener(noText, new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here. Auto-repeated events go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (typeChanged || visitDateChanged || hospitalChanged || illnessChanged || imageChanged) {
                showExitConfirm("您还没有保存，确定要离开吗？", "", "", "2");
                // Returning true consumes the key, so the activity stays open until the dialog's
                // yes button finishes it.
                return true;
            } else {
                if (SelectedPhotos.photos.size() > 0) {
                    SelectedPhotos.photos.clear();
                    SelectedPhotos.photoIndex = 0;
                }
                // With no changes the shared photos are emptied before the default back handling.
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Any earlier dialog is dismissed and replaced. Its views are looked up again each time, and
     * the fields holding them are overwritten.
     */
    private void showDiseaseDialog() {
        if (diagnosisDialog != null) {
            diagnosisDialog.dismiss();
            diagnosisDialog = null;
        }
        diagnosisDialog = new SelectDiseaseDiagnosisDialog(this, R.layout.dialog_select_disease_diagnosis, new int[]{R.id.rv, R.id.et_my_zz, R.id.iv_clear, R.id.dismiss});
        diagnosisDialog.setCancelable(false);
        diagnosisDialog.show();
        TextView cancelText = (TextView) diagnosisDialog.findViewById(R.id.dismiss);
        TextView choose = (TextView) diagnosisDialog.findViewById(R.id.name);
        clearSearchIcon = (ImageView) diagnosisDialog.findViewById(R.id.iv_clear);
        choose.setText("疾病诊断（可多选）");
        TextView sure = (TextView) diagnosisDialog.findViewById(R.id.sure);
        selectCountText = (TextView) diagnosisDialog.findViewById(R.id.tv_select_number);
        diseaseSearchEdit = (EditText) diagnosisDialog.findViewById(R.id.et_my_zz);
        diseaseListView = (RecyclerView) diagnosisDialog.findViewById(R.id.rv);
        searchListView = (RecyclerView) diagnosisDialog.findViewById(R.id.rv_search);
        emptyStateText = (TextView) diagnosisDialog.findViewById(R.id.tv_content_state);

        // A committed free-text diagnosis is put back into the search box. Tag "true" marks the
        // box's text as accepted, so Sure does not reject it.
        if (!TextUtils.isEmpty(diagnosisOther)) {
            diseaseSearchEdit.setText(diagnosisOther);
            diseaseSearchEdit.setTag("true");
            clearSearchIcon.setVisibility(View.VISIBLE);

        }
        // Non-empty search text counts as one extra diagnosis. With 2 rows checked and text in the
        // box, the count shows 3.
        if (!TextUtils.isEmpty(diseaseSearchEdit.getText().toString())) {
            selectCountText.setText("" + (selectedIcds.size() + 1) + ")");
        } else {
            selectCountText.setText("" + selectedIcds.size() + ")");
        }
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        diseaseListView.setLayoutManager(linearLayoutManager);
        diseaseListView.setHasFixedSize(true);
        diseaseListView.setNestedScrollingEnabled(false);
        // Reuses the adapter built by loadIcdList, so checked states persist between openings of
        // the dialog.
        diseaseListView.setAdapter(diseaseAdapter);

        final LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchListView.setLayoutManager(linearLayoutManager2);
        searchListView.setHasFixedSize(true);
        searchListView.setNestedScrollingEnabled(false);
        // A new SearchAdapter is built over the shared searchResults list. searchIcds fills the
        // list and attaches its click handler.
        searchAdapter = new SearchAdapter(R.layout.item_step, searchResults);
        searchListView.setAdapter(searchAdapter);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears all diagnoses, not just this session's changes. The checked rows,
                // the free text and the committed diagnosisOther are all reset.
                selectedIcds.clear();
                diseaseSearchEdit.setText("");
                diagnosisText.setText("");
                diagnosisDialog.dismiss();
                diagnosisOther = "";
                for (int i = 0; i < allIcds.size(); i++) {
                    diseaseAdapter.checkedStates.put(i, false);
                    diseaseAdapter.notifyItemChanged(i);
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text typed but not picked from the search results has tag "false", or a null tag
                // if never set. It is refused, and the dialog stays open.
                if (!TextUtils.isEmpty(diseaseSearchEdit.getText().toString())
                        && !"true".equals(diseaseSearchEdit.getTag())
                        ) {
                    Toast.makeText(AddNewMedicalHistoryActivity.this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                diagnosisDialog.dismiss();
                // icdCodes is rebuilt from selectedIcds. For example, codes c1 and c2 with names
                // n1 and n2, plus free text x, give icdCodes "c1,c2" and diagnosisText "n1,n2,x".
                // The free text is kept only in diagnosisOther.
                icdCodes = "";
                String diseaseName = "";
                for (int i = 0; i < selectedIcds.size(); i++) {
                    String icdCode = selectedIcds.get(i).getIcdCode();
                    String name = selectedIcds.get(i).getName();

                    if (icdCodes.length() > 0) {
                        icdCodes = icdCodes + "," + icdCode;
                    } else {
                        icdCodes = icdCode;
                    }
                    if (diseaseName.length() > 0) {
                        diseaseName = diseaseName + "," + name;
                    } else {
                        diseaseName = name;
                    }

                }
                diagnosisOtherInput = diseaseSearchEdit.getText().toString();
                if (!TextUtils.isEmpty(diagnosisOtherInput)) {
                    if (diseaseName.length() > 0) {
                        diseaseName = diseaseName + "," + diagnosisOtherInput;
                    } else {
                        diseaseName = diagnosisOtherInput;
                    }
                }
                // If nothing is checked and the box is empty, the diagnosis, the box and
                // diagnosisOther are all cleared. The save check will then ask for a diagnosis.
                if (!TextUtils.isEmpty(diseaseName)) {
                    diagnosisText.setText(diseaseName);
                    diagnosisOther = diagnosisOtherInput;
                } else {
                    diseaseSearchEdit.setText("");
                    diagnosisText.setText("");
                    diagnosisOther = "";
                }
            }
        });
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyStateText.setVisibility(View.GONE);
                // Clearing the text fires the TextWatcher, which hides the search list and shows
                // the full list. The box is re-enabled because picking a result disabled it.
                diseaseSearchEdit.setText("");
                clearSearchIcon.setVisibility(View.INVISIBLE);
                diseaseSearchEdit.setEnabled(true);
                if (!TextUtils.isEmpty(diseaseSearchEdit.getText().toString())) {
                    selectCountText.setText("" + (selectedIcds.size() + 1) + ")");
                } else {
                    selectCountText.setText("" + selectedIcds.size() + ")");
                }
            }
        });
        diseaseSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchContent = s.toString();
                // Each non-empty change sends a new search request. skipSearchOnce suppresses
                // exactly one change, the one made when a result is picked.
                if (!TextUtils.isEmpty(searchContent) && !skipSearchOnce) {
                    clearSearchIcon.setVisibility(View.VISIBLE);
                    searchIcds(searchContent);
                } else {
                    // Runs for empty text or the suppressed change. In both cases the full list is
                    // shown again and the flag is reset.
                    if (skipSearchOnce) {
                        skipSearchOnce = false;
                    }
                    clearSearchIcon.setVisibility(View.INVISIBLE);
                    searchListView.setVisibility(View.GONE);
                    emptyStateText.setVisibility(View.GONE);
                    diseaseListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the patient's diagnosis list. It runs once from initView and again after the record
     * detail arrives.
     */
    private void loadIcdList() {
        JSONObject params = new JSONObject();
        params.put("patientId", MyApplication.getLoginInfo().getPatientId());
        // The patient id comes from MyApplication's login info, and no secret key is passed to
        // this request.
        ServiceServletProxy.getDefault().request("module=STW&action=User&method=selectIcds", params, null, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object returnObject) {
                handleIcdList((JSONArray) returnObject);
            }

            public void handleIcdList(JSONArray returnObject) {
                if (returnObject == null) {
                    return;
                }
                // Serialising and re-parsing turns the untyped JSONArray into SelectIcdsBean
                // objects.
                List<SelectIcdsBean> copy = JSON.parseArray(JSON.toJSONString(returnObject), SelectIcdsBean.class);
                allIcds.clear();
                allIcds.addAll(copy);
                // selectedIcds is emptied because the new adapter starts with every row unchecked.
                // Saved codes are then applied again below.
                selectedIcds.clear();
                diseaseAdapter = new DiseaseAdapter(R.layout.item_step, allIcds);
                setDiseaseItemListener();
                //初始化
                if (savedIcds.size() > 0) {
                    // Each saved code is matched against every listed code by icdCode. Matching
                    // rows are checked, added to selectedIcds, and their names and codes
                    // comma-joined. Saved codes that are not in the list are dropped from
                    // icdCodes.
                    String saveNames = "";
                    for (int j = 0; j < savedIcds.size(); j++) {
                        for (int k = 0; k < allIcds.size(); k++) {
                            if (savedIcds.get(j).getIcdCode().equals(allIcds.get(k).getIcdCode())) {

                                diseaseAdapter.checkedStates.put(k, true);
                                diseaseAdapter.notifyItemChanged(k);

                                selectedIcds.add(allIcds.get(k));
                                if (saveNames.length() > 0) {
                                    saveNames = saveNames + "," + allIcds.get(k).getName();
                                    icdCodes = icdCodes + "," + allIcds.get(k).getIcdCode();
                                } else {
                                    saveNames = allIcds.get(k).getName();
                                    icdCodes = allIcds.get(k).getIcdCode();
                                }
                            }
                        }
                    }
                    // The committed free text goes after the checked names. Names "n1,n2" with
                    // free text "x" show "n1,n2,x", and with no names only "x" is shown.
                    if (!TextUtils.isEmpty(diagnosisOther)) {
                        if (!TextUtils.isEmpty(saveNames)) {
                            diagnosisText.setText(saveNames + "," + diagnosisOther);
                        } else {
                            diagnosisText.setText(diagnosisOther);
                        }
                    } else {
                        diagnosisText.setText(saveNames);
                    }
                } else {
                    if (!TextUtils.isEmpty(diagnosisOther)) {
                        diagnosisText.setText(diagnosisOther);
                    }

                }
            }

            @Override
            public void error(SystemException error) {
                com.evvinix.common.Log.error(this, error);
            }
        });
    }

    /**
     * Sends the box's current text to the search service. Responses can return in any order, so
     * the handler re-reads the box before showing results.
     */
    private void searchIcds(String searchContent) {
        JSONObject params = new JSONObject();
        params.put("searchContent", searchContent);
        params.put("patientId", MyApplication.getLoginInfo().getPatientId());
        ServiceServletProxy.getDefault().request("module=STW&action=HealthRecord&method=selectICD", params, null, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object returnObject) {
                handleSearchResult((JSONArray) returnObject);
            }

            public void handleSearchResult(JSONArray returnObject) {
                // An empty result hides both lists and shows the empty-state text.
                if (returnObject.size() == 0) {
                    diseaseListView.setVisibility(View.GONE);
                    searchListView.setVisibility(View.GONE);
                    emptyStateText.setVisibility(View.VISIBLE);
                    return;
                }
                // If the box was cleared while the request was pending, the response is ignored
                // and the full list is shown again.
                if (TextUtils.isEmpty(diseaseSearchEdit.getText().toString())) {
                    diseaseListView.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    emptyStateText.setVisibility(View.GONE);
                    return;
                } else {
                    emptyStateText.setVisibility(View.GONE);
                }
                List<SelectIcdsBean> copy = JSON.parseArray(JSON.toJSONString(returnObject), SelectIcdsBean.class);
                List<SelectIcdsBean> selectList = new ArrayList<>();
                // At most 100 results are shown. A response of 250 keeps only the first 100, in
                // server order.
                if (copy.size() > 100) {
                    for (int i = 0; i < 100; i++) {
                        selectList.add(copy.get(i));
                    }
                } else {
                    selectList.addAll(copy);
                }
                diseaseListView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                searchResults.clear();
                searchResults.addAll(selectList);
                searchAdapter.setNewData(searchResults);
                // Tag "false" marks the box text as typed but not yet picked, so Sure will refuse
                // it until a result is tapped or the box is cleared.
                diseaseSearchEdit.setTag("false");
                searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Must be set before setText so the resulting TextWatcher call does not
                        // start another search for the picked name.
                        skipSearchOnce = true;
                        diseaseSearchEdit.setText(searchResults.get(position).getName());
                        diseaseSearchEdit.setTag("true");
                        clearSearchIcon.setVisibility(View.VISIBLE);
                        // The box is disabled after a pick so the accepted text cannot be edited.
                        // The clear icon re-enables it.
                        diseaseSearchEdit.setEnabled(false);
                        searchListView.setVisibility(View.GONE);
                        diseaseListView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(diseaseSearchEdit.getText().toString())) {
                            selectCountText.setText("" + (selectedIcds.size() + 1) + ")");
                        } else {
                            selectCountText.setText("" + selectedIcds.size() + ")");
                        }
                    }

                });
            }

            @Override
            public void error(SystemException error) {
                com.evvinix.common.Log.error(this, error);
            }
        });
    }

    /**
     * Comma-joined codes of the chosen diagnoses, sent as icdCodes. It is built in loadIcdList
     * from saved codes and rebuilt by the dialog's Sure button.
     */
    private String icdCodes;

    /**
     * Must be called after each new DiseaseAdapter is created, since the listener belongs to that
     * adapter instance.
     */
    private void setDiseaseItemListener() {
        diseaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // checkedStates is keyed by position. Checking adds the entry to selectedIcds, and
                // unchecking removes it.
                if (!diseaseAdapter.checkedStates.get(position)) {
                    diseaseAdapter.checkedStates.put(position, true);
                    diseaseAdapter.notifyItemChanged(position);

                    selectedIcds.add(allIcds.get(position));
                    // Rows that share a non-empty groupNumber are mutually exclusive. If rows 0
                    // and 3 share a group and 0 is checked, checking 3 unchecks 0 and removes it
                    // from selectedIcds. Rows without a group are never affected.
                    for (int i = 0; i < allIcds.size(); i++) {
                        if (position != i && !TextUtils.isEmpty(allIcds.get(i).getGroupNumber())) {
                            if (!TextUtils.isEmpty(allIcds.get(position).getGroupNumber()) && allIcds.get(position).getGroupNumber().equals(allIcds.get(i).getGroupNumber())) {
                                diseaseAdapter.checkedStates.put(i, false);
                                diseaseAdapter.notifyItemChanged(i);
                                selectedIcds.remove(allIcds.get(i));

                            }
                        }
                    }

                } else {
                    diseaseAdapter.checkedStates.put(position, false);
                    diseaseAdapter.notifyItemChanged(position);
                    selectedIcds.remove(allIcds.get(position));
                }
                // The count is refreshed after each toggle, adding one when the search box holds
                // text.
                if (!TextUtils.isEmpty(diseaseSearchEdit.getText().toString())) {
                    selectCountText.setText("" + (selectedIcds.size() + 1) + ")");
                } else {
                    selectCountText.setText("" + selectedIcds.size() + ")");
                }
            }
        });
    }

    /**
     * Diagnosis list adapter with a checkbox per row. Check state lives in checkedStates, not in
     * the beans, so it is lost whenever loadIcdList replaces the adapter.
     */
    public class DiseaseAdapter extends BaseQuickAdapter<SelectIcdsBean, BaseViewHolder> {
        /**
         * Maps list position to checked. Every index of the initial data starts false.
         */
        public HashMap<Integer, Boolean> checkedStates;

        public DiseaseAdapter(int layoutResId, List<SelectIcdsBean> data) {
            super(layoutResId, data);
            initCheckStates(data);
        }

        public void initCheckStates(List<SelectIcdsBean> data) {
            checkedStates = new HashMap<Integer, Boolean>();
            for (int i = 0; i < data.size(); i++) {
                checkedStates.put(i, false);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectIcdsBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, SelectIcdsBean item) {
            helper.setText(R.id.tv_name, item.getName());
            CheckBox checkBox = helper.getView(R.id.cb_select);
            // The state is looked up by the holder's adapter position, so the list and the map
            // must stay the same length.
            if (checkedStates.get(helper.getAdapterPosition())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Shows search matches as plain names. Picking a match is handled by the click listener set in
     * searchIcds.
     */
    public class SearchAdapter extends BaseQuickAdapter<SelectIcdsBean, BaseViewHolder> {


        public SearchAdapter(int layoutResId, List<SelectIcdsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectIcdsBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, SelectIcdsBean item) {
            helper.setText(R.id.tv_name, item.getName());
            CheckBox checkBox = helper.getView(R.id.cb_select);
            // The shared row layout has a checkbox that is hidden here, because a search pick
            // fills the text box instead of checking a row.
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Photo grid over SelectedPhotos. The adapter holds no list of its own and reads the shared
     * static list directly.
     */
    public class ImageGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private int selectedIndex = -1;

        public ImageGridAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        public void refreshImages() {
            startImageRefresh();
        }

        @Override
        public int getCount() {
            // Nine photos fill the grid with no add cell. Fewer photos get one extra cell at the
            // end for adding, so 4 photos give 5 cells.
            if (SelectedPhotos.photos.size() == 9) {
                return 9;
            } else {
                return SelectedPhotos.photos.size() + 1;
            }
        }

        @Override
        public Object getItem(int arg0) {
            // Items are not looked up through the adapter. The grid click handler and getView
            // index SelectedPhotos.photos by position directly.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder = null;
            // Rows are recycled through ImageViewHolder, so each bind must set the bitmap, either
            // the add icon or a photo.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ImageViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }

            // The cell at the list size is the add icon. Any other position shows that photo's
            // bitmap.
            if (position == SelectedPhotos.photos.size()) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj));
                if (position == 9) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                holder.imageView.setImageBitmap(SelectedPhotos.photos.get(position).getBitmap());
            }

            return convertView;
        }

        public class ImageViewHolder {
            public ImageView imageView;
        }

        /**
         * Created with the no-argument constructor while the adapter is built on the main thread,
         * so messages sent from the refresh thread run notifyDataSetChanged there.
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
         * Advances photoIndex up to the current photo count, posting a refresh for each step, then
         * posts one final refresh. The grid therefore redraws even when no photos were added.
         */
        public void startImageRefresh() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (SelectedPhotos.photoIndex < SelectedPhotos.photos.size()) {
                        SelectedPhotos.photoIndex++;

                        Message message = new Message();
                        message.what = 1;
                        refreshHandler.sendMessage(message);
                    }
                    Message message = new Message();
                    message.what = 1;
                    refreshHandler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * The shared photo list is emptied here as well, covering exits that bypass the back handlers.
     * The last bitmap decoded while loading record images is recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (SelectedPhotos.photos.size() > 0) {
            SelectedPhotos.photos.clear();
            SelectedPhotos.photoIndex = 0;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc(); //提醒系统及时回收
    }
}
