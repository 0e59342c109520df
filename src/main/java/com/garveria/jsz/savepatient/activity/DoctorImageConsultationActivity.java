/*
 * Runs a text-and-image consultation form: the patient types a symptom and a question, picks
 * photos into the shared PhotoSelection list shown in a grid of up to nine cells, and submits.
 * Submission is a chain of ServiceServletProxy calls, each started from the previous reply:
 * free-status check, appointment-time confirmation, background photo upload, an open-order check,
 * order creation, then either a zero-amount pay call or a hand-off to PayOrder. The submit button
 * is made unclickable and the progress mask shown when the chain starts, and the failure branches
 * turn the button back on. Patient details and a greeting template are loaded on create and again
 * on restart. After a successful free payment for consult type "3", the greeting is sent to the
 * doctor over NIM and then recorded on the server.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.CheckedUsePermission;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.entity.DoctorConsultationedListData;
import com.garveria.jsz.savepatient.entity.OrderData;
import com.garveria.jsz.savepatient.entity.PatientInfoData;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.photo.activity.AlbumActivity;
import com.garveria.jsz.savepatient.photo.activity.GalleryActivity;
import com.garveria.jsz.savepatient.photo.util.PhotoSelection;
import com.garveria.jsz.savepatient.photo.util.PhotoItem;
import com.garveria.jsz.savepatient.photo.util.ActivityStack;
import com.garveria.jsz.savepatient.photo.util.ActivityInitializer;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.BitmapUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.HeadIconDialog;
import com.garveria.jsz.savepatient.view.KindlyreminderDialog;
import com.garveria.jsz.savepatient.view.MyGridView;
import com.garveria.jsz.savepatient.view.OrderServiceDialog;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文咨询
 */
public class DoctorImageConsultationActivity extends AppCompatActivity implements TextWatcher {
    /**
     * Public static bitmap, decoded again from the add-photo drawable on each onCreate, so it
     * holds the same image that getView draws on the add tile.
     */
    public static Bitmap headBitmap;
    /**
     * Both storage permissions, requested together with request code 1000 when the album is tapped
     * on SDK 23+ and read access has not been granted yet.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private TextView ageText;
    private TextView sexText;
    private TextView cityText;
    private EditText symptomEdit;
    private EditText questionEdit;
    private static final String TAG = DoctorImageConsultationActivity.class.getSimpleName();
    private Button submitButton;

    /**
     * Read from the intent extra of the same name. It is sent as doctorUserId when orders are
     * created and as doctorId by the time and open-order checks, and it is forwarded to every
     * screen started from here.
     */
    private String doctorUserId;// 医生Id

    private String doctorName;
    /**
     * Only passed along as an extra to PayOrder and PaymentSuccessActivity; nothing in this class
     * reads its value.
     */
    private String findDoctor;
    /**
     * Forwarded to the album, gallery and PayOrder screens and sent to confirmAppointTime, which
     * appends ":00" to it before sending it to the server.
     */
    private String appointmentTime;
    private String symptom;
    /**
     * Set from the order-creation reply and read later by payConsultation, which builds its
     * request from this field rather than from a parameter.
     */
    private String orderId;//生成的订单ID

    private String tokenId;
    private String itemId;
    /**
     * Taken from the "type" extra and sent as type or serviceType. When it equals "3", a
     * successful payment also triggers sendNeteaseMessage.
     */
    private String consultType;
    private String itemPrice;//生成订单的价格
    /**
     * Only null versus non-null is tested here (plus empty in loadGreetingConfig). It switches the
     * hint and reminder texts, the userType sent in free-status checks, and the greeting config
     * id.
     */
    private String nurse;//护士图文
    /**
     * Filled from the misspelled "postion" extra, the same key this screen writes when it starts
     * the album and gallery, so the question text is carried across those screens.
     */
    private String position;
    /**
     * A non-null value makes queryConsultationArea create an audio/video order instead of a text
     * one.
     */
    private String voide;
    private GridAdapter gridAdapter;
    private MyGridView photoGrid;
    private ImageView applyDoctorIcon;
    private ImageView chatAvatarView;
    private TextView loginTextView;
    private View rootView;
    private PopupWindow popupWindow = null;
    /**
     * Camera and image-result helper. Its cameraPath and cameraUri are read back in
     * onActivityResult after a capture.
     */
    private BitmapUtil photoHelper = new BitmapUtil();//调起相机，所需要的帮助类
    /**
     * Despite its name, loadPatientInfo uses this as a scratch list of sex, age and place parts,
     * clearing it on each reply before joining the parts into one line.
     */
    ArrayList<String> photoPaths = new ArrayList<>();//添加基本信息
    private KindlyreminderDialog kindlyReminderDialog;
    /**
     * Built by loadGreetingConfig with the patient name filled in. It stays null until that reply
     * succeeds, and it is the text that sendNeteaseMessage sends.
     */
    private String greetingText;//欢迎信
    /**
     * Made visible while the submit chain runs. Its touch listener returns true, so the mask
     * consumes every touch it receives.
     */
    private FrameLayout progressMask;
    private TextView nameText;
    private RelativeLayout progressLayout;
    /**
     * Refilled from each open-order reply in queryConsultationArea, and only used there to look
     * for an unfinished order.
     */
    private List<DoctorConsultationedListData> consultedList = new ArrayList<>();
    private OrderServiceDialog orderServiceDialog;
    private HeadIconDialog headIconDialog;
    /**
     * Semicolon-separated upload ids that the photo upload rebuilds from empty on each pass, later
     * sent as pictureUriList or as the fileUrl extra.
     */
    String fileUrls = "";


    /**
     * Reads the token before initViews, because initViews uses it to choose between showing the
     * patient name and showing the login link. The two network loads and the grid setup follow
     * once the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this, "DoctorImageConsultationActivity");
        ActivityInitializer.init(this);
        headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj);
        // Adds this screen to a static list kept by ActivityStack; this class never removes it.
        ActivityStack.activities.add(this);
        // Cached only here and in onRestart. A null or empty value means not logged in for the
        // label logic.
        tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        nurse = getIntent().getStringExtra("nurse");
        // Inflated with a null parent and then kept in rootView before being set as the content
        // view.
        rootView = getLayoutInflater().inflate(R.layout.activity_doctor_image_consultation, null);
        setContentView(rootView);
        initViews();
        loadPatientInfo();
        loadGreetingConfig();
        initPhotoGrid();
    }

    /**
     * All intent extras are read once here. Later intents delivered through onNewIntent do not
     * refresh these fields.
     */
    private void initViews() {
        doctorName = getIntent().getStringExtra("doctorName");
        findDoctor = getIntent().getStringExtra("findDoctor");
        appointmentTime = getIntent().getStringExtra("appointmentTime");
        voide = getIntent().getStringExtra("voide");
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        consultType = getIntent().getStringExtra("type");
        itemId = getIntent().getStringExtra("itemId");
        itemPrice = getIntent().getStringExtra("itemPrice");
        position = getIntent().getStringExtra("postion");
        symptom = getIntent().getStringExtra("symptom");


        applyDoctorIcon = (ImageView) findViewById(R.id.my_apply_doctor_iv);
        applyDoctorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showExitDialog();
            }
        });

        nameText = (TextView) findViewById(R.id.doctor_image_consultation_name);
        loginTextView = (TextView) findViewById(R.id.bt_back_logoin);

        // With no token, the name label is overwritten with a not-logged-in text and the login
        // link is shown; loadPatientInfo may later replace the label if its reply carries a
        // patient.
        if (tokenId != null && !tokenId.equals("")) {
            loginTextView.setVisibility(View.GONE);
        } else {
            nameText.setText("未登录");
            loginTextView.setVisibility(View.VISIBLE);
        }

        // Opens login with a "payorder" extra; onRestart re-reads the token when this screen comes
        // back.
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DoctorImageConsultationActivity.this, LoginActivity.class);
                intent.putExtra("payorder", "payorder");
                startActivity(intent);
            }
        });

        progressLayout = (RelativeLayout) findViewById(R.id.rl_pb);
        chatAvatarView = (ImageView) findViewById(R.id.doctorinfochat_iv);
        progressMask = (FrameLayout) findViewById(R.id.ll_progress);
        // The same no-op consuming listener is set on progressMask again further down after a
        // second lookup of the same id.
        progressMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        symptomEdit = (EditText) findViewById(R.id.doctor_image_consultation_symptom_et);
        questionEdit = (EditText) findViewById(R.id.doctor_image_consultation_postion_et);
        if (nurse != null) {
            questionEdit.setHint("请输入需要护师解决的问题或提供的帮助(至少输入10字)");
        } else {
            questionEdit.setHint("请输入需要医生解决的问题或提供的帮助(至少输入10字)");
        }

        // Prefills the symptom field from the extra and puts the cursor at the end of the text.
        // This happens before the TextWatcher is attached, so it fires no afterTextChanged.
        if (symptom != null) {
            symptomEdit.setText(symptom);
            symptomEdit.setSelection(symptomEdit.getText().toString().length());
        }
        if (position != null) {
            questionEdit.setText(position);
            questionEdit.setSelection(questionEdit.getText().toString().length());

        }
        // This activity is the watcher for both fields; only afterTextChanged does any work,
        // recolouring the button.
        symptomEdit.addTextChangedListener(this);
        questionEdit.addTextChangedListener(this);

        progressMask = (FrameLayout) findViewById(R.id.ll_progress);

        progressMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });


        sexText = (TextView) findViewById(R.id.doctor_image_consultation_sex);
        cityText = (TextView) findViewById(R.id.doctor_image_consultation_cityname);
        ageText = (TextView) findViewById(R.id.doctor_image_consultation_age);
        submitButton = (Button) findViewById(R.id.doctor_image_consultation_agreen);

        // Sets the initial colour, because the prefill above ran before the watcher was added.
        updateSubmitButton();

        // 提交医生咨询订单
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both trimmed texts need at least 10 characters. For example, "  headache  "
                // trims to 8, so the reminder is shown and nothing is sent. Otherwise the chain
                // starts with the free-status check.
                if (symptomEdit.getText().toString().trim().length() < 10 || questionEdit.getText().toString().trim().length() < 10) {
                    showKindlyReminder();
                    submitButton.setClickable(true);
                } else {
                    checkFreeStatus(consultType);
                }
            }
        });
    }

    /**
     * A new dialog is built on each call and kept in kindlyReminderDialog, so the OK button
     * dismisses the latest one. The top line is the nurse or doctor variant, and the bottom line
     * is shared.
     */
    private void showKindlyReminder() {
        kindlyReminderDialog = new KindlyreminderDialog(this, R.layout.dialog_kindly_reminder, new int[]{R.id.sureBtn});
        kindlyReminderDialog.show();
        Button sureButton = (Button) kindlyReminderDialog.findViewById(R.id.sureBtn);
        TextView textView = (TextView) kindlyReminderDialog.findViewById(R.id.tv_top);
        TextView textView_bottom = (TextView) kindlyReminderDialog.findViewById(R.id.tv_bottom);
        if (nurse != null) {
            textView.setText("描述的越仔细，护师才能给予准");
        } else {
            textView.setText("描述的越仔细，医生才能给予准");
        }

        textView_bottom.setText("确的帮助哦！不少于10字。");
        sureButton.setText("我知道了");

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kindlyReminderDialog.dismiss();

            }
        });
    }

    /**
     * Uses the same 10-character trimmed test as the click handler, but only changes the colour.
     * The button stays clickable, and the click handler repeats the check.
     */
    private void updateSubmitButton() {
        if (symptomEdit.getText().toString().trim().length() < 10 || questionEdit.getText().toString().trim().length() < 10) {
            submitButton.setBackgroundColor(Color.rgb(177, 177, 177));// 灰色
        } else {
            submitButton.setBackgroundColor(Color.rgb(255, 153, 0));// 橙色


        }
    }

    // 查询患者详细信息
    public void loadPatientInfo() {
        // The patient id, key and token are read fresh from preferences on each call rather than
        // from the cached tokenId field.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String servlet = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        // On success the reply fills the name, the info line and the avatar. On error it is only
        // logged, and the views keep their current text.
        ServiceServletProxy.getDefault().request(servlet, params, secretKey, new ServiceServletProxy.Callback<PatientInfoData>() {
            @Override
            public void success(PatientInfoData result) {
                handlePatientInfo((PatientInfoData) result);
            }

            public void handlePatientInfo(PatientInfoData patient) {
                if (patient != null) {
                    nameText.setText(patient.getName());
                    // Clearing first keeps a repeated load, as happens from onRestart, from
                    // appending the same parts twice.
                    photoPaths.clear();
                    if (patient.getSexName() != null && !"".equals(patient.getSexName())) {
                        photoPaths.add(patient.getSexName());
                    }

                    if (patient.getAge() != null && !"".equals(patient.getAge())) {
                        photoPaths.add(patient.getAge() + "岁");
                    }
                    // City wins over province, and only one place part is added. Missing or empty
                    // values are skipped entirely.
                    if (patient.getCityName() != null && !"".equals(patient.getCityName())) {
                        photoPaths.add(patient.getCityName());
                    } else if (patient.getProvinceName() != null && !"".equals(patient.getProvinceName())) {
                        photoPaths.add(patient.getProvinceName());
                    }
                    // Joins the parts with commas and no trailing comma. For example, sex "男", age
                    // 30 and city "X" give "男,30岁,X"; with no parts the line becomes empty.
                    String info = "";
                    for (int i = 0; i < photoPaths.size(); i++) {
                        if (i < photoPaths.size() - 1) {
                            info = info + photoPaths.get(i) + ",";
                        } else {
                            info = info + photoPaths.get(i);
                        }
                    }
                    sexText.setText(info);
                    // Only a non-null portrait URI loads a circular avatar, with the default head
                    // icon as its placeholder.
                    if (patient.getPortraitUri() != null) {
                        FileImageView.getFileCircleImageView(DoctorImageConsultationActivity.this, patient.getPortraitUri(), R.drawable.icon_geren_list_touxiang, chatAvatarView);
                    }

                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Creates a text consultation order with uriList as pictureUriList. On a reply that carries an
     * orderId it continues to checkFreeAndPay; on any other reply or on error it re-enables the
     * button.
     */
    public void addConsultationOrder(String uriList) {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String servlet = "module=STW&action=ConsultationOrder&method=addConsultationOrder&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", doctorUserId);
        params.put("type", consultType);
        params.put("symptom", symptomEdit.getText().toString());
        params.put("question", questionEdit.getText().toString());

        params.put("orderPrice", itemPrice);
        params.put("realPrice", itemPrice);

        // One line item per order: itemId, price and real price all equal itemPrice, and the count
        // is "1". The order-level orderPrice and realPrice are also itemPrice.
        JSONObject item = new JSONObject();
        item.put("itemId", itemId);
        item.put("itemPrice", itemPrice);
        item.put("itemRealPrice", itemPrice);
        item.put("itemCount", "1");
        JSONObject[] itemArray = new JSONObject[]{item};
        JSONObject itemList = new JSONObject();
        itemList.put("itemList", itemArray);
        // The request's itemList is an object whose own itemList key holds the one-element array,
        // giving the shape {"itemList":{"itemList":[item]}}.
        params.put("itemList", itemList);
        params.put("pictureUriList", uriList);


        ServiceServletProxy.getDefault().request(servlet, params, secretKey, new ServiceServletProxy.Callback<OrderData>() {
            @Override
            public void success(OrderData result) {
                handleOrderData((OrderData) result);
            }

            public void handleOrderData(OrderData orderData) {
                if (orderData == null) {
                    submitButton.setClickable(true);
                } else {
                    android.util.Log.e(TAG, "执行了几次");

                    // A reply that has no orderId is shown as a toast using its errorMessage, and
                    // the button is released so the user can retry.
                    if (orderData.getOrderId() != null) {
                        orderId = orderData.getOrderId();
                        checkFreeAndPay(orderId, consultType);
                    } else {
                        Toast.makeText(DoctorImageConsultationActivity.this, orderData.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        submitButton.setClickable(true);
                    }
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                submitButton.setClickable(true);
            }
        });

        // Runs right after the request is issued, not in its callback, so the mask is already gone
        // while order creation and the pay steps that follow are in progress.
        progressMask.setVisibility(View.GONE);
    }

    // 提交音频或视频咨询订单
    public void addAudioOrVideoConsultationOrder(String uriList) {
        // Mirrors addConsultationOrder field for field but calls addAudioOrVideoConsultationOrder
        // and also sends appointmentTime. Its reply handling and mask timing are the same.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String servlet = "module=STW&action=ConsultationOrder&method=addAudioOrVideoConsultationOrder&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", doctorUserId);
        params.put("type", consultType);
        params.put("symptom", symptomEdit.getText().toString());
        params.put("question", questionEdit.getText().toString());

        params.put("orderPrice", itemPrice);
        params.put("realPrice", itemPrice);

        JSONObject item = new JSONObject();
        item.put("itemId", itemId);
        item.put("itemPrice", itemPrice);
        item.put("itemRealPrice", itemPrice);
        item.put("itemCount", "1");
        JSONObject[] itemArray = new JSONObject[]{item};
        JSONObject itemList = new JSONObject();
        itemList.put("itemList", itemArray);
        params.put("itemList", itemList);
        params.put("pictureUriList", uriList);
        // Sent as the raw extra value, without the ":00" that confirmAppointTime appends.
        params.put("appointmentTime", appointmentTime);
        com.orhanobut.logger.f.d(patientId + "-" + doctorUserId + "音频的传值-" + consultType + "-" + symptomEdit.getText().toString() + "-" + questionEdit.getText().toString() + "-" + itemPrice + "-" + itemId + "-" + appointmentTime);
        ServiceServletProxy.getDefault().request(servlet, params, secretKey, new ServiceServletProxy.Callback<OrderData>() {
            @Override
            public void success(OrderData result) {
                handleOrderData((OrderData) result);
            }

            public void handleOrderData(OrderData orderData) {
                if (orderData == null) {
                    submitButton.setClickable(true);
                } else {
                    android.util.Log.e(TAG, "执行了几次");
                    if (orderData.getOrderId() != null) {
                        orderId = orderData.getOrderId();
                        checkFreeAndPay(orderId, consultType);
                    } else {
                        Toast.makeText(DoctorImageConsultationActivity.this, orderData.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        submitButton.setClickable(true);
                    }
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                submitButton.setClickable(true);
            }
        });

        progressMask.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Called after every edit of either field, so the button colour tracks the 10-character rule
     * as the user types.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        updateSubmitButton();
    }

    //  创建图片显示grid
    public void initPhotoGrid() {
        // The chooser dialog is built once and reused. The item-click listener below re-binds its
        // three buttons on every tap of the add tile.
        headIconDialog = new HeadIconDialog(this, R.layout.dialog_headicon, new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
        photoGrid = (MyGridView) findViewById(R.id.noScrollgridview);
        photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除点击item时的背景
        gridAdapter = new GridAdapter(this);
        gridAdapter.refresh();
        photoGrid.setAdapter(gridAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The add tile sits at index size(). For example, with 3 photos the cells are 0 to
                // 3, and tapping 3 opens the chooser. Any lower index opens the gallery for that
                // photo.
                if (position == PhotoSelection.selectedPhotos.size()) {
                    android.util.Log.i("ddddddd", "----------");
                    headIconDialog.show();
                    LinearLayout takePhotoLayout = (LinearLayout) headIconDialog.findViewById(R.id.takePhotoLL);
                    LinearLayout albumLayout = (LinearLayout) headIconDialog.findViewById(R.id.album_LL);
                    LinearLayout cancelLayout = (LinearLayout) headIconDialog.findViewById(R.id.cancle_LL);
                    takePhotoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            headIconDialog.dismiss();
                            openCamera();
                        }
                    });
                    albumLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // On SDK 23 and up, the album opens only when storage read is granted
                            // and CheckedUsePermission reports the camera usable. Without the
                            // permission, a request is made and nothing opens on this tap.
                            if (Build.VERSION.SDK_INT > 22) {
                                if (ContextCompat.checkSelfPermission(DoctorImageConsultationActivity.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(DoctorImageConsultationActivity.this, PERMISSIONS_STORAGE, 1000);
                                } else if (!CheckedUsePermission.isCameraUseable()) {
                                    // Reached when storage is granted but the camera check fails;
                                    // the album is not opened.
                                    Toast.makeText(DoctorImageConsultationActivity.this, "您现在没有相机权限，请前往设置权限管理打开相机权限", Toast.LENGTH_SHORT).show();
                                } else {
                                    android.util.Log.e(TAG, "111111111111111111");
                                    Intent intent = new Intent(DoctorImageConsultationActivity.this, AlbumActivity.class);
                                    // The form text and order fields go out under the same keys
                                    // initViews reads ("postion", "symptom", "type" and so on), so
                                    // a screen that starts this one again can restore them.
                                    intent.putExtra("voide", voide);
                                    com.orhanobut.logger.f.d("点击传值orderid" + voide);
                                    intent.putExtra("doctorUserId", doctorUserId);
                                    intent.putExtra("type", consultType);
                                    intent.putExtra("postion", questionEdit.getText().toString());
                                    intent.putExtra("symptom", symptomEdit.getText().toString());
                                    intent.putExtra("itemId", itemId);
                                    intent.putExtra("itemPrice", itemPrice);
                                    intent.putExtra("appointmentTime", appointmentTime);
                                    android.util.Log.d(TAG, "onClick: 症状" + symptomEdit.getText().toString());
                                    android.util.Log.d(TAG, "onClick: 问题：" + questionEdit.getText().toString());
                                    startActivity(intent);
                                    headIconDialog.dismiss();
                                }
                            } else {

                                Intent intent = new Intent(DoctorImageConsultationActivity.this, AlbumActivity.class);
                                intent.putExtra("voide", voide);
                                intent.putExtra("postion", questionEdit.getText().toString());
                                intent.putExtra("symptom", symptomEdit.getText().toString());
                                intent.putExtra("doctorUserId", doctorUserId);
                                intent.putExtra("type", consultType);
                                intent.putExtra("itemId", itemId);
                                intent.putExtra("appointmentTime", appointmentTime);
                                intent.putExtra("itemPrice", itemPrice);
                                android.util.Log.d(TAG, "onClick: 症状" + symptomEdit.getText().toString());
                                android.util.Log.d(TAG, "onClick: 问题：" + questionEdit.getText().toString());
                                startActivity(intent);
                                headIconDialog.dismiss();
                            }
                        }
                    });
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            headIconDialog.dismiss();
                        }
                    });
                } else {
                    // "ID" carries the tapped photo index. The rest of the extras match the album
                    // branch, apart from the album-specific log lines.
                    Intent intent = new Intent(DoctorImageConsultationActivity.this, GalleryActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("postion", questionEdit.getText().toString());
                    intent.putExtra("symptom", symptomEdit.getText().toString());
                    intent.putExtra("voide", voide);
                    intent.putExtra("doctorUserId", doctorUserId);
                    intent.putExtra("type", consultType);
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("itemPrice", itemPrice);
                    intent.putExtra("appointmentTime", appointmentTime);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Re-reads the token because the tokenId field is set only in onCreate and here. It then
     * refreshes the grid and reloads patient info and the greeting, which both use the new token.
     */
    @Override
    protected void onRestart() {
        tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        if (tokenId != null && !tokenId.equals("")) {
            loginTextView.setVisibility(View.GONE);
        } else {
            nameText.setText("未登录");
            loginTextView.setVisibility(View.VISIBLE);
        }
        // refresh starts a thread that advances PhotoSelection.loadedIndex and redraws, so photos
        // added while away, for example by the camera result, show up.
        gridAdapter.refresh();
        loadPatientInfo();
        loadGreetingConfig();
        super.onRestart();
    }

    /**
     * On SDK 23+ without camera permission, this only asks for it with code 100, and the camera
     * does not start on this call. Otherwise the helper starts the camera.
     */
    public void openCamera() {
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(DoctorImageConsultationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DoctorImageConsultationActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                photoHelper.startCamera(this);
            }
        } else {
            photoHelper.startCamera(this);
        }
    }


    /**
     * Only RESULT_OK is handled. Codes 1 and 2 go to the helper with different flags, and code 100
     * turns the file at cameraPath into a new entry in the shared selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (photoHelper != null) {
                    photoHelper.handleImageResult(this, false, true, data, "image_hd");
                }
            } else if (requestCode == 2) {
                // For code 2 the helper is passed null data, then processCameraImage is called
                // with cameraUri, which is expected to be set.
                if (photoHelper != null) {
                    photoHelper.handleImageResult(this, true, true, null, "image_hd");
                    photoHelper.processCameraImage(this, photoHelper.cameraUri.toString());
                }
            } else if (requestCode == 100) {//相机
                // The decoded bitmap may be null if the file cannot be decoded. The entry is added
                // either way, and getView draws whatever bitmap the entry holds.
                Bitmap bitmap = null;
                com.orhanobut.logger.f.d("onActivityResult: 路径名字：" + photoHelper.cameraPath.toString());
                bitmap = BitmapFactory.decodeFile(photoHelper.cameraPath.toString());
                PhotoItem photoItem = new PhotoItem();
                photoItem.setImagePath(photoHelper.cameraPath.toString());
                photoItem.setBitmap(bitmap);
                PhotoSelection.selectedPhotos.add(photoItem);
            }
        }
    }

    /**
     * Stores the new intent so later getIntent calls see it. Fields already read in initViews keep
     * their old values.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key opens the exit dialog. The back key is not
        // passed on to super, so the screen stays behind the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
        }

        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    // 查询是否免费
    public void checkFreeAndPay(final String orderId, String type) {
        // Runs after an order exists. The orderId parameter goes into the PayOrder extras, while
        // the free path calls payConsultation, which reads the orderId field set just before this
        // call.
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String servlet = "module=STW&action=System&method=getFreeStatus";

        JSONObject params = new JSONObject();
        params.put("osType", "1");
        if (nurse != null) {
            params.put("userType", "2");
        } else {
            params.put("userType", "1");
        }

        params.put("serviceType", type);

        // Free-status is requested with a null secret key and without a token in the servlet
        // string, the same as in checkFreeStatus.
        ServiceServletProxy.getDefault().request(servlet, params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleFreeStatus((JSONObject) result);
            }

            public void handleFreeStatus(JSONObject result) {
                com.orhanobut.logger.f.json(JSONObject.toJSONString(result));
                if (result != null) {
                    String isFree = result.getString("isFree");
                    // Only the exact string "true" counts as free. Any other value, including a
                    // missing isFree, goes to PayOrder.
                    if ("true".equals(isFree)) {
                        payConsultation("");
                    } else {
                        Intent intent = new Intent(DoctorImageConsultationActivity.this, PayOrder.class);
                        intent.putExtra("doctorUserId", doctorUserId);
                        intent.putExtra("doctorName", doctorName);
                        intent.putExtra("findDoctor", findDoctor);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("itemPrice", itemPrice);
                        intent.putExtra("itemid", itemId);
                        intent.putExtra("type", consultType);
                        intent.putExtra("orderdetail", 1);
                        intent.putExtra("nurse", nurse);
                        intent.putExtra("orderidNumber", "orderidNumber");
                        intent.putExtra("appointmentTime", appointmentTime);
                        intent.putExtra("symptom", symptomEdit.getText().toString());
                        intent.putExtra("question", questionEdit.getText().toString());
                        intent.putExtra("patientName", nameText.getText().toString().trim());
                        startActivity(intent);
                        submitButton.setClickable(true);
                        // The shared selection is emptied and loadedIndex reset after handing off
                        // to PayOrder, so the next form starts with no photos.
                        if (PhotoSelection.selectedPhotos.size() > 0) {
                            PhotoSelection.selectedPhotos.clear();
                            PhotoSelection.loadedIndex = 0;
                        }
                    }
                } else {
                    submitButton.setClickable(true);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                submitButton.setClickable(true);
            }
        });
    }

    // 查询是否免费
    public void checkFreeStatus(String type) {
        // Starts the submit chain. The button is locked and the mask shown before the first
        // request, and each failure branch below undoes both.
        submitButton.setClickable(false);
        progressMask.setVisibility(View.VISIBLE);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String servlet = "module=STW&action=System&method=getFreeStatus";
        JSONObject params = new JSONObject();
        params.put("osType", "1");
        if (nurse != null) {
            params.put("userType", "2");
        } else {
            params.put("userType", "1");
        }
        params.put("serviceType", type);

        // The result is cast to JSONObject, so the proxy is expected to deliver a JSON object for
        // this untyped callback.
        ServiceServletProxy.getDefault().request(servlet, params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleFreeStatus((JSONObject) result);
            }

            public void handleFreeStatus(JSONObject result) {
                com.orhanobut.logger.f.json(JSONObject.toJSONString(result));
                if (result == null) {
                    submitButton.setClickable(true);
                    progressMask.setVisibility(View.GONE);

                } else {
                    // Logged-in users go to confirmAppointTime with mode 1 whether free or not.
                    // Without a token, a free service goes to login, and a paid one continues with
                    // mode 2.
                    String isFree = result.getString("isFree");
                    if ("true".equals(isFree)) {
                        if (tokenId != null) {
                            submitButton.setClickable(false);
                            progressMask.setVisibility(View.VISIBLE);
                            confirmAppointTime(appointmentTime, 1);
                        } else {
                            submitButton.setClickable(true);
                            progressMask.setVisibility(View.GONE);
                            Intent intent = new Intent(DoctorImageConsultationActivity.this, LoginActivity.class);
                            intent.putExtra("payorder", "payorder");
                            startActivity(intent);
                        }

                    } else {
                        if (tokenId != null) {
                            submitButton.setClickable(false);
                            progressMask.setVisibility(View.VISIBLE);
                            confirmAppointTime(appointmentTime, 1);

                        } else {
                            // Mode 2 later skips the open-order check and order creation, sending
                            // the uploaded ids straight to PayOrder.
                            submitButton.setClickable(false);
                            progressMask.setVisibility(View.VISIBLE);
                            confirmAppointTime(appointmentTime, 2);
                        }
                    }
                }


            }


            @Override
            public void error(SystemException e) {
                // A failed free-status request releases both the mask and the button, so the user
                // can tap submit again.
                Log.error(this, e);
                progressMask.setVisibility(View.GONE);
                submitButton.setClickable(true);
            }
        });
    }

    // 支付医生咨询费用
    public void payConsultation(String ebcNumber) {
        // Marks the order as paid with amount "0". It is reached only from checkFreeAndPay when
        // the service is free, with ebcNumber passed as "".
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String servlet = "module=STW&action=ConsultationOrder&method=consulationOrderPay&token=" + tokenId;
        JSONObject arg = new JSONObject();
        JSONObject args[];
        JSONObject params = new JSONObject();
        com.orhanobut.logger.f.d("付款生成订单的订单号" + orderId);
        params.put("orderId", orderId);
        // type and method are fixed at "1" on this free path, and orderId comes from the field set
        // by the order reply.
        params.put("type", "1");
        params.put("method", "1");
        params.put("amount", "0");
        // A null number is sent as an empty string, so transactionNumber is always present in the
        // request.
        if (ebcNumber != null) {
            params.put("transactionNumber", ebcNumber);
        } else {
            params.put("transactionNumber", "");
        }

        // The pay call wraps the single params object in a one-element array, unlike the other
        // requests here, which send the object itself.
        args = new JSONObject[]{params};

        ServiceServletProxy.getDefault().request(servlet, args, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult result) {
                handlePayResult((SendResult) result);

            }

            public void handlePayResult(SendResult payResult) {
                if (payResult == null) {
                    submitButton.setClickable(true);
                } else {
                    String payRetCode = payResult.getProcessResult();

                    // Only processResult "true" counts as paid. Any other value just releases the
                    // button, with no message shown.
                    if ("true".equals(payRetCode)) {
                        //pay success
                        if ("3".equals(consultType)) {
                            // Type "3" sends the greeting to the doctor before the success screen
                            // opens. The send runs as its own request chain, and this code does
                            // not wait for it.
                            sendNeteaseMessage();
                        }

                        Intent intent = new Intent(DoctorImageConsultationActivity.this, PaymentSuccessActivity.class);
                        intent.putExtra("doctorUserId", doctorUserId);
                        intent.putExtra("findDoctor", findDoctor);
                        intent.putExtra("nomoney", "nomoney");
                        intent.putExtra("type", consultType);
                        startActivity(intent);
                        // Clears the shared selection after a free payment, the same as on the
                        // PayOrder hand-off and on exit.
                        if (PhotoSelection.selectedPhotos.size() > 0) {
                            PhotoSelection.selectedPhotos.clear();
                            PhotoSelection.loadedIndex = 0;
                        }

                    } else {
                        submitButton.setClickable(true);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                android.util.Log.e(TAG, "error:consulationOrderPay " + e.toString());
                Log.error(this, e);
                submitButton.setClickable(true);
            }
        });
    }

    //网易IM发送消息
    private void sendNeteaseMessage() {
        // Looks up the doctor's NIM account from the server, then sends the greeting, stores a
        // copy of it and notifies staff, in that order.
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String servlet = "module=STW&action=Netease&method=getClientInfoByUserId&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", doctorUserId);

        ServiceServletProxy.getDefault().request(servlet, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleClientInfo((JSONObject) result);
            }

            public void handleClientInfo(JSONObject result) {
                com.orhanobut.logger.f.json(JSON.toJSONString(result));
                if (result == null) {
                    submitButton.setClickable(true);
                } else {
                    // The accid from the reply is the P2P session id that the text message is
                    // addressed to.
                    String accid = result.getString("accid");
                    IMMessage message = MessageBuilder.createTextMessage(
                            accid,
                            SessionTypeEnum.P2P, // 聊天类型，单聊
                            greetingText // 文本内容
                    );
                    // The message is handed to the NIM message service, and the server record is
                    // written right after without waiting for any send result.
                    NIMClient.getService(MsgService.class).sendMessage(message, true);
                    // Passes type "1", category "1" and state "0", with an empty external URI and
                    // duration. The sender, time, session and content are read back from the built
                    // message.
                    saveTextMessage(message.getUuid(), "1", "1", "0", message.getFromAccount(), String.valueOf(message.getTime()), message.getSessionId(), "0", message.getContent(), "", "");

                    // Called only on the success branch, after the save request has been issued.
                    notifyQuestionByStaff();
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                submitButton.setClickable(true);
            }
        });
    }


    // 从网络获取问候语配置
    public void loadGreetingConfig() {
        // Picks the token servlet when a token exists; otherwise it uses the no-token variant and
        // drops the secret key.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String servlet;
        // A null token selects the no-token servlet, but an empty one still goes to the token
        // servlet with an empty token.
        if (tokenId != null) {
            servlet = "module=STW&action=SystemConfig&method=getSystemConfig&token=" + tokenId;
        } else {
            servlet = "module=STW&action=SystemConfig&method=getSystemConfigNoToken";
            secretKey = null;
        }

        JSONObject params = new JSONObject();
        // Nurse mode is chosen here only when nurse is non-null and non-empty, which is stricter
        // than the null-only checks elsewhere.
        if (nurse != null && !"".equals(nurse)) {
            params.put("configId", "nurse_text_consultation_greeting");
        } else {
            params.put("configId", "text_consultation_greeting");
        }

        ServiceServletProxy.getDefault().request(servlet, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleGreetingConfig((JSONObject) result);
            }

            public void handleGreetingConfig(JSONObject result) {
                // A null reply releases the button; a false processResult only logs the server
                // error and leaves greetingText unchanged.
                if (result == null) {
                    submitButton.setClickable(true);
                } else {
                    String processResult = result.getString("processResult");
                    if ("true".equals(processResult)) {
                        // 将问候语中两个%之间的patientName替换为患者姓名
                        JSONObject content = result.getJSONObject("content");
                        String originalText = content.getString("greetingWords");
                        // Takes the text between the first and last % markers and puts the patient
                        // name in place of patientName. For example, "Hi %patientName%!" with name
                        // "Li" gives name "patientName", then "Li", and the final text is "Hi
                        // Li!".
                        String name = originalText.substring(originalText.indexOf("%") + 1, originalText.lastIndexOf("%"));
                        String afterName = name.replace("patientName", nameText.getText().toString().trim());
                        com.orhanobut.logger.f.d("onPostExecute: name" + name);
                        com.orhanobut.logger.f.d("onPostExecute: newString" + afterName);
                        // The parts before the first % and after the last % are kept as they are,
                        // and the markers themselves are dropped. The split needs the template to
                        // contain % markers.
                        String beforeString = originalText.substring(0, originalText.indexOf("%"));
                        String afterString = originalText.substring(originalText.lastIndexOf("%") + 1);
                        com.orhanobut.logger.f.d("onPostExecute: beforeString" + beforeString);
                        com.orhanobut.logger.f.d("onPostExecute: afterString" + afterString);
                        StringBuilder stringBulider = new StringBuilder();
                        stringBulider.append(beforeString).append(afterName).append(afterString);
                        greetingText = stringBulider.toString();
                        com.orhanobut.logger.f.d("onPostExecute: 最终发送的消息是：" + greetingText);
                    } else {

                        com.orhanobut.logger.f.d("onPostExecute: 错误信息" + result.getString("errorMessage"));
                    }


                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                submitButton.setClickable(true);
            }
        });
    }

    /**
     * Confirms the appointment time with the server and, if it is accepted, uploads the selected
     * photos. Mode 1 then goes to the open-order check and order creation, and mode 2 hands the
     * upload ids to PayOrder.
     */
    public void confirmAppointTime(final String postition, final int type) {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String servlet;
        if (tokenId != null) {
            servlet = "module=STW&action=ConsultationOrder&method=confirmAppointTime&token=" + tokenId;
        } else {
            servlet = "module=STW&action=ConsultationOrder&method=confirmAppointTimeNoToken";
            secretKey = null;
        }

        JSONObject params = new JSONObject();
        params.put("doctorId", doctorUserId);
        String time = postition;
        // The time gets seconds appended, so "hh:mm" is sent as "hh:mm:00". A null time is sent as
        // "null:00".
        String timeTwo = time + ":00";
        params.put("appointmentTime", timeTwo);
        com.orhanobut.logger.f.d(doctorUserId + "-------" + timeTwo);

        ServiceServletProxy.getDefault().request(servlet, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleAppointTime((JSONObject) result);
            }

            public void handleAppointTime(final JSONObject result) {
                com.orhanobut.logger.f.d("获取到的返回" + JSON.toJSONString(result));
                if (result == null) {
                    submitButton.setClickable(true);
                    progressMask.setVisibility(View.GONE);
                } else {
                    String processResult = result.getString("processResult");
                    if ("true".equals(processResult)) {
                        // The upload runs only after the server accepts the time. A rejected time
                        // shows the server's errorMessage and releases the mask and the button.
                        AsyncTaskUtil.doAsync(new AsyncCallBack() {
                            @Override
                            public Object doInBackground(Void... params) {
                                // Runs off the main thread. Each selected bitmap is written to a
                                // file with saveBitmap and then handed to the upload helper.
                                // A photo that fails to upload stops the pass.
                                fileUrls = "";
                                for (int i = 0; i < PhotoSelection.selectedPhotos.size(); i++) {
                                    // Each selected bitmap is saved to a file first, and that path
                                    // is given to GetImageView to get an upload helper.
                                    String imgPaths = BitmapUtil.saveBitmap(PhotoSelection.selectedPhotos.get(i).getBitmap());
                                    PutObjectSamples putObjectSamples = GetImageView.getUcpassAccounts(DoctorImageConsultationActivity.this, imgPaths, "1");
                                    // When no helper is returned, the loop stops with false. false
                                    // is non-null, so onPostExecute takes the failure branch.
                                    if (putObjectSamples == null) {
                                        return false;
                                    }
                                    if (putObjectSamples != null) {
                                        // Each uuid the helper reports is appended with ";". For
                                        // example, "a" and then "b" give "a;b", and a null uuid is
                                        // skipped.
                                        putObjectSamples.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                            @Override
                                            public void sendOssGetImageUuid(String ossUuid) {
                                                if (ossUuid != null) {
                                                    if (fileUrls.length() > 0) {
                                                        fileUrls = fileUrls + ";" + ossUuid;
                                                    } else {
                                                        fileUrls = ossUuid;
                                                    }
                                                }
                                            }
                                        });
                                        // A null result from the upload also ends the pass with
                                        // false, and photos after the failed one are not
                                        // attempted.
                                        if (putObjectSamples.putObjectFromLocalFile() == null) {
                                            return false;
                                        }
                                    }
                                }
                                // null is the success signal. With no selected photos the loop
                                // does nothing, fileUrls stays empty, and the chain continues.
                                return null;
                            }

                            @Override
                            public void onProgressUpdate(Integer... progress) {
                            }

                            @Override
                            public void onCancelled() {
                            }

                            @Override
                            public void onPostExecute(Object result) {
                                // Any non-null result means an upload failed. A toast is shown,
                                // the button and mask are released, and no order or hand-off
                                // follows.
                                if (result != null) {
                                    // 有图片上传失败，不提交
                                    Toast.makeText(DoctorImageConsultationActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                                    submitButton.setClickable(true);
                                    progressMask.setVisibility(View.GONE);
                                    return;
                                }

                                android.util.Log.e(TAG, "文件路径" + fileUrls);
                                // Mode 1, used when logged in, goes to the open-order check. Mode
                                // 2, used when not logged in on a paid service, goes straight to
                                // PayOrder.
                                if (type == 1) {
                                    queryConsultationArea(type);
                                } else {
                                    // The PayOrder hand-off carries fileUrls and the appointment
                                    // time without ":00". No orderId is passed, because no order
                                    // has been created on this path.
                                    Intent intent = new Intent(DoctorImageConsultationActivity.this, PayOrder.class);
                                    intent.putExtra("doctorUserId", doctorUserId);
                                    intent.putExtra("doctorName", doctorName);
                                    intent.putExtra("findDoctor", findDoctor);
                                    intent.putExtra("voide", voide);
                                    intent.putExtra("fileUrl", fileUrls);
                                    intent.putExtra("itemPrice", itemPrice);
                                    intent.putExtra("itemid", itemId);

                                    intent.putExtra("type", consultType);
                                    intent.putExtra("nurse", nurse);
                                    intent.putExtra("appointmentTime", postition);
                                    intent.putExtra("symptom", symptomEdit.getText().toString());
                                    intent.putExtra("question", questionEdit.getText().toString());
                                    intent.putExtra("patientName", nameText.getText().toString().trim());
                                    startActivity(intent);
                                    submitButton.setClickable(true);
                                    // The shared selection is cleared only after the intent has
                                    // been started, so the ids already uploaded stay in fileUrls
                                    // for this hand-off.
                                    if (PhotoSelection.selectedPhotos.size() > 0) {
                                        PhotoSelection.selectedPhotos.clear();
                                        PhotoSelection.loadedIndex = 0;
                                    }

                                }

                            }
                        });


                    } else {
                        // The server rejected the time, so no photos are uploaded and the user
                        // sees the server's errorMessage.
                        progressMask.setVisibility(View.GONE);
                        submitButton.setClickable(true);
                        String errorMessage = result.getString("errorMessage");
                        Toast.makeText(DoctorImageConsultationActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }


            }


            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                submitButton.setClickable(true);
                progressMask.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks for open consultations between this doctor and patient before creating a new order.
     * Its type parameter is not read in the body.
     */
    public void queryConsultationArea(final int type) {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String servlet = "module=STW&action=ConsultationOrder&method=getConsultationAreaData&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorId", doctorUserId);
        params.put("patientId", patientId);
        com.orhanobut.logger.f.d("查询医生付款后服务" + doctorUserId + "------------------" + patientId);

        ServiceServletProxy.getDefault().request(servlet, params, secretKey, new ServiceServletProxy.Callback<DoctorConsultationedListData[]>() {
            @Override
            public void success(DoctorConsultationedListData[] result) {
                handleConsultationArea((DoctorConsultationedListData[]) result);
            }

            public void handleConsultationArea(DoctorConsultationedListData[] results) {
                com.orhanobut.logger.f.json(JSON.toJSONString(results));

                // A null reply ends the submit here, with no order request sent.
                if (results == null) {
                    submitButton.setClickable(true);
                    progressMask.setVisibility(View.GONE);
                } else {
                    // The whole reply is copied into consultedList, replacing the previous
                    // contents.
                    consultedList.clear();
                    for (int i = 0; i < results.length; i++) {
                        consultedList.add(results[i]);
                    }
                    // An entry blocks submission only when both its state code and its available
                    // flag are non-null and available is "0". For example, entries with available
                    // "1" and then "0" stop at the second one.
                    for (int i = 0; i < consultedList.size(); i++) {
                        if (consultedList.get(i).getItemStateCode() != null && consultedList.get(i).getAvailable() != null) {
                            if ("0".equals(consultedList.get(i).getAvailable())) {
                                showUnfinishedOrderDialog();
                                submitButton.setClickable(true);
                                progressMask.setVisibility(View.GONE);
                                return;
                            }
                        }
                    }

                    // With no blocking entry, the order type is chosen by voide: non-null creates
                    // an audio/video order, null a text order, and both take the uploaded ids.
                    if (voide != null) {
                        addAudioOrVideoConsultationOrder(fileUrls);
                    } else {
                        addConsultationOrder(fileUrls);
                    }
                }

            }

            @Override
            public void error(SystemException e) {
                submitButton.setClickable(true);
                progressMask.setVisibility(View.GONE);
                Log.error(this, e);

            }
        });
    }

    /**
     * Any earlier instance is dismissed and dropped before a new one is built, so only one of
     * these dialogs is open at a time.
     */
    private void showUnfinishedOrderDialog() {
        if (orderServiceDialog != null) {
            orderServiceDialog.dismiss();
            orderServiceDialog = null;
        }
        // Outside touches are turned off below, so the know_RL button is the way to close this
        // dialog.
        orderServiceDialog = new OrderServiceDialog(this, new int[]{R.id.know_RL});
        orderServiceDialog.setMessage("您与该医生尚有咨询服务未完成");
        orderServiceDialog.setCenter_Message("不能申请新订单！");
        orderServiceDialog.setButtonString("我知道了");
        orderServiceDialog.setCanceledOnTouchOutside(false);
        orderServiceDialog.show();
        RelativeLayout know_RL = (RelativeLayout) orderServiceDialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderServiceDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Draws the shared PhotoSelection list plus a trailing add tile, and reads the static list
     * directly on each call rather than keeping a copy.
     */
    public class GridAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        /**
         * new Handler() binds to the Looper of the thread that builds the adapter. initPhotoGrid
         * builds it from onCreate, so redraws posted from the refresh thread run on the main
         * thread.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        gridAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void refresh() {
            startRefreshThread();
        }

        /**
         * Below nine photos there is one extra cell for the add tile. For example, 4 photos give 5
         * cells, and nine photos give nine cells with no add tile.
         */
        @Override
        public int getCount() {
            if (PhotoSelection.selectedPhotos.size() == 9) {
                return 9;
            }
            return (PhotoSelection.selectedPhotos.size() + 1);
        }

        /**
         * Returns null, and getItemId returns 0. Click handling uses the position directly
         * instead.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Reuses convertView through a ViewHolder tag, so a new row is inflated only when no
         * recycled view is passed in.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell at index size() is the add tile, decoded from the drawable on each bind;
            // the other cells show their entry's bitmap.
            if (position == PhotoSelection.selectedPhotos.size()) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj));
                if (position == 9) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                holder.imageView.setImageBitmap(PhotoSelection.selectedPhotos.get(position).getBitmap());
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
        }


        // 逐张推进已加载下标，并通知刷新列表
        public void startRefreshThread() {
            // A new thread is started on every refresh, and each one sends what=1 messages to the
            // handler, which redraws the grid.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Steps loadedIndex up to the selection size with one redraw per step. For
                    // example, index 2 with 5 photos posts 3 messages in the loop plus one more
                    // after it.
                    while (PhotoSelection.loadedIndex != PhotoSelection.selectedPhotos.size()) {
                        PhotoSelection.loadedIndex++;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    // This final message makes sure at least one redraw happens even when
                    // loadedIndex already equals the size and the loop does not run.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }).start();
        }

    }


    /**
     * Confirms leaving the form. The back key and the title icon both open this dialog, and only
     * the confirm button finishes the activity.
     */
    public void showExitDialog() {
        final QiutSelfDialog dialog = new QiutSelfDialog(this);
        dialog.isCenter(false);
        dialog.setMessage("您还没有提交咨询，确定离开吗？");
        dialog.setYesTextColor(Color.rgb(226, 10, 11));
        // 确定的逻辑
        dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                // Clears the shared selection and resets loadedIndex before finishing, so the next
                // consultation form opens with an empty grid.
                if (PhotoSelection.selectedPhotos.size() > 0) {
                    PhotoSelection.selectedPhotos.clear();
                    PhotoSelection.loadedIndex = 0;
                }
                finish();
            }
        });
        dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 存储文本信息到服务器
    private void saveTextMessage(String stringrequestMessage, String type, String category, String state, String sender, String send_time, String receiver_id, String receiver_time, String message_content, String voiceUri, String voiceDuration) {
        // Stores a copy of a sent chat message on the server. The positional arguments map in
        // order onto message_id, type, category, state, sender_id, send_time, receiver_id,
        // receive_time, message_content and externalUri.
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String servlet = "module=STW&action=TextMessage&method=saveTextMessage&token=" + token;

        JSONObject params = new JSONObject();
        params.put("message_id", stringrequestMessage);
        params.put("type", type);
        params.put("category", category);
        params.put("state", state);
        params.put("sender_id", sender);
        params.put("send_time", send_time);
        params.put("receiver_id", receiver_id);
        params.put("receive_time", receiver_time);
        params.put("message_content", message_content);
        params.put("externalUri", voiceUri);
        // voiceDuration is sent only for type "3". The greeting passes type "1", so the key is
        // left out.
        if ("3".equals(type)) {
            params.put("voiceDuration", voiceDuration);
        }

        ServiceServletProxy.getDefault().request(servlet, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleSaveResult((JSONObject) result);

            }

            public void handleSaveResult(JSONObject result) {
                android.util.Log.e(TAG, "消息存储服务器的返回" + JSON.toJSONString(result));
                // The reply is only logged and checked; nothing on screen changes, and no later
                // step depends on it.
                if (result != null) {
                    String processResult = result.getString("processResult");
                    if ("false".equals(processResult)) {
                        String errorMessage = result.getString("errorMessage");
                    }
                }


            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);

            }
        });
    }

    /**
     * Sends the patient's stored UserId and the doctor's id to the staff endpoint as the last step
     * after the greeting is sent.
     */
    private void notifyQuestionByStaff() {
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String userId = PreferenceHelper.getInstance(this).getString(Constants.UserId, null);

        String servlet = "module=STW&action=Netease&method=getQuestionByStaff&token=" + token;
        JSONObject params = new JSONObject();
        params.put("patientUserId", userId);
        params.put("doctorUserId", doctorUserId);


        ServiceServletProxy.getDefault().request(servlet, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleNotifyResult((JSONObject) result);

            }

            // The reply is ignored, and errors are only logged, so a failure here does not affect
            // the success screen already shown.
            public void handleNotifyResult(JSONObject result) {


            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);

            }
        });
    }
}
