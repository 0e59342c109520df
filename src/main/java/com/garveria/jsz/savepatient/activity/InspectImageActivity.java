/*
 * Lets the user enter an inspection record with a check date, a hospital name and a list of lab
 * test items, each holding up to nine images, and then add or update it on the server or delete
 * it. Intent extras pick the mode: when the "Add" extra is empty, an existing record is loaded by
 * objectDataRecId, and in both modes the selectable items are fetched by categoryCode.
 * inspectImages is the shared model. The item selector appends to it, the row and image adapters
 * render and edit it, and onActivityResult appends picked images to it. submitInspect turns its
 * image paths into keys in the background, stores them in submitImages, and then addInspectRecord
 * or updateInspectRecord builds the request from them.
 */
package com.garveria.jsz.savepatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.InspectImagesAllBean;
import com.garveria.jsz.savepatient.bean.InspectImagesBean;
import com.garveria.jsz.savepatient.bean.LabTestItemByCode;
import com.garveria.jsz.savepatient.entity.ReturnResult;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.picasso.GlideLoadEngine;
import com.garveria.jsz.savepatient.util.AddPointUtil;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.TextToRedUtils;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.garveria.jsz.savepatient.view.SelectDataDialogNew;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InspectImageActivity extends BaseActivity {
    /**
     * These view fields are filled by InspectImageActivity$$ViewInjector.inject and set back to
     * null by its reset.
     */
    @InjectView(R.id.tag_tv)
    TextView tagTv;
    @InjectView(R.id.data_tv)
    TextView dataTv;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.inspec_time)
    RelativeLayout inspecTime;
    @InjectView(R.id.hospital_tv)
    TextView hospitalTv;
    @InjectView(R.id.hospital_Name_EditText)
    EditText hospitalNameEditText;
    @InjectView(R.id.hospital_rl)
    RelativeLayout hospitalRl;
    @InjectView(R.id.add_tv)
    TextView addTv;
    @InjectView(R.id.tvname)
    RelativeLayout tvname;
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.my_rl)
    RelativeLayout myRl;
    @InjectView(R.id.bt_delet)
    Button btDelet;
    @InjectView(R.id.bt_update)
    Button btUpdate;
    @InjectView(R.id.ll_progress)
    FrameLayout llProgress;
    private SaveDialog saveDialog;
    /**
     * Model behind the item list, with one bean per chosen item name and that item's image paths
     * or URLs. Names are kept unique through hasItemName.
     */
    private ArrayList<InspectImagesBean> inspectImages = new ArrayList<>();
    private QiutSelfDialog confirmDialog;
    /**
     * Record id taken from the "objectDataRecId" extra and used to load, update and delete the
     * record.
     */
    private String objectiveDataRecId;
    private SelectDataDialogNew selectDialog;
    /**
     * Stays null until loadLabTestItems gets a non-empty reply. bt_add and submitInspect both
     * check it before using it.
     */
    private List<LabTestItemByCode> labTestItems;
    private TimePickerView pickerView;
    private Context context11;
    /**
     * Creation time read from the loaded record and sent back unchanged by updateInspectRecord.
     */
    private String createTime;
    private String categoryCode;
    private InspectItemAdapter adapter;
    /**
     * Row of inspectImages whose add tile was tapped last. onActivityResult appends the picked
     * images to that row.
     */
    private int currentImageIndex = -1;
    /**
     * Rebuilt on each submit with one bean per item, in the same order as inspectImages, holding
     * converted image keys and their comma-joined string.
     */
    private ArrayList<InspectImagesBean> submitImages = new ArrayList<>();
    /**
     * A non-empty value means a new record. An empty or absent value means an existing record is
     * being edited.
     */
    private String addFlag;
    private final int REQUEST_CODE_CHOOSE = 1;

    @Override
    protected void initData() {
        // Edit mode needs the record's current contents. Both modes load the item list without
        // opening the selector, so a later bt_add tap can open it at once.
        objectiveDataRecId = getIntent().getStringExtra("objectDataRecId");
        categoryCode = getIntent().getStringExtra("categoryCode");
        addFlag = getIntent().getStringExtra("Add");
        if (TextUtils.isEmpty(addFlag)) {
            loadInspectImages(objectiveDataRecId);
        }
        loadLabTestItems(categoryCode, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inspect_image;
    }

    @Override
    public String getTitleText() {
        return "新增检查";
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
    public void initView(View view) {
        context11 = this;
        TextToRedUtils.setTextColor("*检查日期", dataTv);
        TextToRedUtils.setTextColor("*医院名称", hospitalTv);
        TextToRedUtils.setTextColor("*项目名称", addTv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        // The adapter gets the inspectImages list itself, so the rows change by editing that list
        // and calling notifyDataSetChanged.
        adapter = new InspectItemAdapter(R.layout.item_inspect_rv, inspectImages);
        rv.setAdapter(adapter);
        // The check date defaults to now. Loading an existing record may replace it with the
        // stored date.
        tvTime.setText(DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis()));
    }

    @Override
    public void onLeftClick() {
        // Leaves at once only when nothing has been entered, meaning no hospital name and no
        // items. Otherwise confirm type "2" closes the screen when the user answers yes.
        if (TextUtils.isEmpty(hospitalNameEditText.getText().toString()) && inspectImages.size() <= 0) {
            finish();
        } else {
            showConfirmDialog("内容未保存，您确定要离开吗？", "离开", "取消", "2");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here, and key repeats fall through. Returning true
        // after showing the dialog keeps the activity open until the user answers.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (TextUtils.isEmpty(hospitalNameEditText.getText().toString()) && inspectImages.size() <= 0) {
                return super.onKeyDown(keyCode, event);
            } else {
                showConfirmDialog("内容未保存，您确定要离开吗？", "离开", "取消", "2");
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Shared handler for the four clickable views wired in the injector. The view id selects the
     * action.
     */
    @OnClick({R.id.tv_time, R.id.bt_add, R.id.bt_update, R.id.bt_delet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                showDatePicker();
                break;
            case R.id.bt_add:
                // If the item list has not loaded yet, it is requested with showSelector set to
                // true, so the selector opens once the data arrives.
                if (labTestItems != null) {
                    showItemSelector("");
                } else {
                    loadLabTestItems(categoryCode, true);
                }
                break;
            case R.id.bt_update:
                // Both modes call submitInspect, which chooses the add or update request from
                // addFlag after the images are converted.
                if (TextUtils.isEmpty(addFlag)) {
                    submitInspect();
                } else {
                    submitInspect();
                }
                break;
            case R.id.bt_delet:
                // Confirm type "1" deletes the record when the user answers yes.
                showConfirmDialog("确定要删除该记录吗？", "删除", "取消", "1");
                break;
        }
    }

    //获取该条记录数据
    private void loadInspectImages(String objectiveDataRecId) {
        // Credentials and the patient id come from shared preferences. The token goes into the
        // method URL, and the secret key is handed to the proxy with the request.
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String methodUrl = "module=STW&action=LabTestItem&method=getLabTestItemByIdOnlyJC&token=" + token;
        JSONObject parameterObj = new JSONObject();
        parameterObj.put("objectiveDataRecId", objectiveDataRecId);
        parameterObj.put("commonUse", "1");
        parameterObj.put("categoryCode", categoryCode);
        parameterObj.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(methodUrl, parameterObj, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONObject result = (JSONObject) object;
                if (result == null) {
                    return;
                }
                // Each entry of data is one item of the record. Only the first entry supplies the
                // check date, hospital name and create time, which apply to the whole record.
                JSONArray labTestItems = result.getJSONArray("data");
                if (labTestItems != null) {
                    String JsonString = JSONArray.toJSONString(labTestItems);
                    List<InspectImagesAllBean> parseArray = JSONArray.parseArray(JsonString, InspectImagesAllBean.class);
                    InspectImagesAllBean inspectImagesBean = parseArray.get(0);
                    String checkDate = inspectImagesBean.getCheckDate();
                    String hospitalName = inspectImagesBean.getHospitalName();
                    createTime = inspectImagesBean.getCreateTime();
                    if (!TextUtils.isEmpty(checkDate)) {
                        tvTime.setText(checkDate);
                    }
                    if (!TextUtils.isEmpty(hospitalName))
                        hospitalNameEditText.setText(hospitalName);
                    // Stored image entries are copied as given. Entries containing "http" are
                    // later loaded remotely and turned into keys on submit, instead of going
                    // through the local-path conversion.
                    for (int i = 0; i < parseArray.size(); i++) {
                        InspectImagesBean inspectImagesBean1 = new InspectImagesBean();
                        inspectImagesBean1.setName(parseArray.get(i).getName());
                        inspectImagesBean1.setUrl(parseArray.get(i).getImages());
                        inspectImages.add(inspectImagesBean1);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    public void showDatePicker() {
        //时间选择器
        pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A date after the current moment is refused with a toast and the shown date
                // stays. For example, picking tomorrow leaves tvTime unchanged.
                if (date.getTime() > System.currentTimeMillis()) {
                    Toast.makeText(context11, "超过当天日期", Toast.LENGTH_SHORT).show();
                } else {
                    tvTime.setText(formatDate(date));
                }
            }
        }).isCyclic(true).isCenterLabel(true).setLabel("年 ", "月 ", "日  ", "", "", "").setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ((TextView) v.findViewById(R.id.tv_pop_title)).setText("检查日期");
                TextView textView_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                TextView textView_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                // The confirm view reports the chosen date through returnData to onTimeSelect.
                // pickerView is read when the click happens, after build has assigned it.
                textView_ensure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //返回确定按钮
                        pickerView.returnData(textView_ensure);
                    }
                });
                textView_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();
        pickerView.show();
    }

    /**
     * Linear scan for an exact, case-sensitive name match, used to keep item names unique in
     * inspectImages.
     */
    private boolean hasItemName(String name) {
        for (InspectImagesBean bean : inspectImages) {
            if (name.equals(bean.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new formatter is made on each call. The output is a four-digit year, two-digit month and
     * two-digit day joined by hyphens.
     */
    private String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Selected is passed to the dialog as the preselection; both callers pass an empty string.
     */
    public void showItemSelector(String Selected) {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < labTestItems.size(); i++) {
            data.add(labTestItems.get(i).getName());
        }

        // Works as a toggle: when the selector is already open, the call closes it and opens
        // nothing.
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
            selectDialog = null;
            return;
        }

        // Multi-selection dialog listing the item names in labTestItems order.
        selectDialog = new SelectDataDialogNew(context11, data, SelectDataDialogNew.Selection.MORE, R.drawable.weekday_button_selector, 16, 16);
        selectDialog.setMoreSelectListerner(new SelectDataDialogNew.MoreSelectListener() {

            @Override
            public void sendSelectenMSG(String selectens) {
                if (TextUtils.isEmpty(selectens)) {
                    return;
                }
                // The dialog reports its choices as one comma-joined string. For example, with A
                // already listed, "A,B" appends only B, and a single name such as "C" takes the
                // else branch.
                if (selectens.contains(",")) {
                    String[] split = selectens.split(",");
                    for (int i = 0; i < split.length; i++) {
                        if (!hasItemName(split[i])) {
                            inspectImages.add(new InspectImagesBean(split[i]));
                        }
                    }
                } else {
                    if (!hasItemName(selectens))
                        inspectImages.add(new InspectImagesBean(selectens));
                }
                // The row adapter is refreshed once after all appends, even when every name was
                // already present.
                adapter.notifyDataSetChanged();
            }
        });
        selectDialog.show();
        // Title, clear-button visibility and preselection are set after show.
        selectDialog.setTitle("项目名称（可多选）");
        selectDialog.setTvClearISShow(false);
        selectDialog.setSelected(Selected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches forResult(1) in pickImages. New paths go after any existing ones
        // in the row chosen by currentImageIndex, so two stored images plus three picked ones give
        // five.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            List<String> imagess = new ArrayList<>();
            List<String> stringList = Matisse.obtainPathResult(data);
            // currentImageIndex must point to a row here. It is set by the add-tile tap just
            // before pickImages.
            List<String> url = inspectImages.get(currentImageIndex).getUrl();
            if (url != null) {
                imagess.addAll(url);
            }
            imagess.addAll(stringList);
            inspectImages.get(currentImageIndex).setUrl(imagess);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maxmum caps how many images one pick may return. The add tile passes 10 minus its grid's
     * tile count, which keeps each row at nine images or fewer. Camera capture stores photos
     * through the FileProvider authority given here. Results return through request code 1 to
     * onActivityResult.
     */
    public void pickImages(int Maxmum) {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .captureStrategy(new CaptureStrategy(true, "com.garveria.jsz.savepatient.fileprovider"))
                .theme(R.style.Matisse_Dracula)
                .capture(true)
                .maxSelectable(Maxmum)
                .addFilter(new com.zhihu.matisse.filter.Filter() {
                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        try (InputStream inputStream = getContentResolver().openInputStream(item.getContentUri())) {
                            BitmapFactory.Options op = new BitmapFactory.Options();
                            op.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(inputStream, null, op);
                            int width = op.outWidth;
                            int height = op.outHeight;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .restrictOrientation(1)
                .thumbnailScale(0.87f)
                .imageEngine(new GlideLoadEngine())
                .forResult(1);
    }

    /**
     * Checks run in this order: hospital name present, name format, at least one item, then the
     * lab test items loaded. Only then is the progress layer shown; it is hidden again when an
     * upload fails or in the add or update callbacks.
     */
    public void submitInspect() {
        // Whitespace counts as content in this check, so a blank-looking name passes this step and
        // is then rejected by isValidHospitalName.
        if (TextUtils.isEmpty(hospitalNameEditText.getText().toString())) {
            showTipDialog("请填写医院名称！");
            return;
        } else {
            // A name that is present but fails isValidHospitalName stops here, for example one
            // containing a space or longer than 20 characters.
            if (!isValidHospitalName(hospitalNameEditText.getText().toString())) {
                showTipDialog("格式有误（只能输入中文，英文和数字）");
                return;
            }

        }
        if (inspectImages.size() <= 0) {
            showTipDialog("请选择检查项目！");
            return;
        }
        // The request needs item ids, which come from labTestItems. A missing list starts a quiet
        // reload and the user has to press again.
        if (labTestItems == null) {
            loadLabTestItems(categoryCode, false);
            showTipDialog("检查项目加载中，请稍后重试！");
            return;
        }
        llProgress.setVisibility(View.VISIBLE);
        AsyncTaskUtil.doAsync(new AsyncCallBack() {
            @Override
            public Object doInBackground(Void... params) {
                // Cleared first, so a repeated submit does not add to the beans of the previous
                // attempt.
                submitImages.clear();
                for (int i = 0; i < inspectImages.size(); i++) {
                    ArrayList<String> imagesList = new ArrayList<>();
                    String inspectImagesString = "";
                    if (inspectImages.get(i).getUrl() != null) {
                        for (int j = 0; j < inspectImages.get(i).getUrl().size(); j++) {
                            String compressimageUrl = "";
                            if (!TextUtils.isEmpty(inspectImages.get(i).getUrl().get(j))) {
                                // Entries containing "http" are reduced to a key by
                                // FileCache.getKeyFromOSSURL. Other entries are local paths handed
                                // to GetImageView.getUcpassAccounts together with the row index.
                                if (inspectImages.get(i).getUrl().get(j).contains("http")) {
                                    compressimageUrl = FileCache.getKeyFromOSSURL(inspectImages.get(i).getUrl().get(j));
                                    imagesList.add(compressimageUrl);
                                    // Keys are joined with commas in image order. For example,
                                    // keys k1 then k2 give "k1,k2", and a row without images gives
                                    // an empty string and an empty list.
                                    if (inspectImagesString.length() > 0) {
                                        inspectImagesString = inspectImagesString + "," + compressimageUrl;
                                    } else {
                                        inspectImagesString = compressimageUrl;
                                    }
                                } else {
                                    compressimageUrl = com.garveria.jsz.savepatient.picasso.GetImageView.getUcpassAccounts(context11, inspectImages.get(i).getUrl().get(j), "1", i);
                                    if (compressimageUrl == null) {
                                        // A null result stops the whole loop. Returning false,
                                        // which is non-null, makes onPostExecute end without
                                        // sending any request.
                                        return false;
                                    }
                                    imagesList.add(compressimageUrl);
                                    if (inspectImagesString.length() > 0) {
                                        inspectImagesString = inspectImagesString + "," + compressimageUrl;
                                    } else {
                                        inspectImagesString = compressimageUrl;
                                    }
                                }
                            }
                        }
                    }
                    // The bean keeps the item name so the add or update request can match it to a
                    // lab test item id.
                    InspectImagesBean inspectImagesBean = new InspectImagesBean();
                    inspectImagesBean.setUrl(imagesList);
                    inspectImagesBean.setUrlArrayString(inspectImagesString);
                    inspectImagesBean.setName(inspectImages.get(i).getName());
                    submitImages.add(inspectImagesBean);
                }
                // null tells onPostExecute that every image was converted.
                return null;
            }

            @Override
            public void onPostExecute(Object object) {
                // Any non-null result means one image conversion failed. The progress layer is
                // hidden and no request is sent.
                if (object != null) {
                    // 有图片上传失败，不提交
                    Toast.makeText(context11, "图片上传失败", Toast.LENGTH_SHORT).show();
                    llProgress.setVisibility(View.GONE);
                    return;
                }
                // Mode decides the request. Each branch first records a behavior event with its
                // own code, then the add or update call hides the progress layer when its reply
                // arrives.
                if (!TextUtils.isEmpty(addFlag)) {
                    BehavioralRecordUtil.doforwardFriends(context11, "03060102");
                    addInspectRecord();
                } else {
                    BehavioralRecordUtil.doforwardFriends(context11, "03060103");
                    updateInspectRecord();
                }
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onProgressUpdate(Integer... values) {

            }
        });
    }

    /**
     * @des 新增检查记录
     */
    private void addInspectRecord() {
        // Runs only after submitInspect has filled submitImages and confirmed that labTestItems is
        // loaded, because both lists are read here without null checks.
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject images = new JSONObject();
        String labTestItemId = "";
        // Each submitted item is matched to lab test items by exact name. Matches produce a
        // comma-separated id list without repeats and an images map from id to that item's joined
        // keys. For example, items A (id 5) and B (id 7) give labTestItemId "5,7" and images {5:
        // keys of A, 7: keys of B}. A name with no match adds nothing.
        for (int i = 0; i < submitImages.size(); i++) {
            for (int j = 0; j < labTestItems.size(); j++) {
                if (submitImages.get(i).getName().equals(labTestItems.get(j).getName())) {
                    if (labTestItemId.length() > 0) {
                        // The current list is split on every check, so an id shared by several
                        // names appears once. Its images entry is overwritten by the later name.
                        if (!Arrays.asList(labTestItemId.split(",")).contains(labTestItems.get(j).getLabTestItemId())) {
                            labTestItemId = labTestItemId + "," + labTestItems.get(j).getLabTestItemId();
                        }
                    } else {
                        labTestItemId = labTestItems.get(j).getLabTestItemId();
                    }
                    images.put(labTestItems.get(j).getLabTestItemId(), submitImages.get(i).getUrlArrayString());
                }
            }
        }
        JSONObject parameterObj = new JSONObject();
        parameterObj.put("patientId", patientId);
        parameterObj.put("creatorUserId", userId);
        parameterObj.put("categoryCode", categoryCode);
        // The check date is sent exactly as shown in tvTime, either the default from initView or a
        // date picked or loaded.
        parameterObj.put("checkDate", tvTime.getText().toString());
        parameterObj.put("hospitalName", hospitalNameEditText.getText().toString());
        parameterObj.put("labTestItemId", labTestItemId);
        parameterObj.put("testResult", "");
        parameterObj.put("images", images);
        parameterObj.put("content", "");
        String methodUrl = "module=STW&action=ObjectiveDataRec&method=addObjectiveDataRecForInspectionItems&token=" + token;
        ServiceServletProxy.getDefault().request(methodUrl, parameterObj, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                // The layer is hidden before the reply is inspected, so it disappears on every
                // reply, empty ones included.
                llProgress.setVisibility(View.GONE);
                JSONObject jsonObject = (JSONObject) object;
                Logger.d("success: 添加记录" + JSONObject.toJSONString(jsonObject));
                if (jsonObject == null || jsonObject.size() == 0) {
                    return;
                }
                String processResult = jsonObject.getString("processResult");
                if (processResult != null) {
                    // Only the string "true" counts as success: bonus points are requested, the
                    // screen closes and the server's words are shown. Any other value shows only
                    // errorMessage, when present.
                    if (processResult.equals("true")) {
                        AddPointUtil.addPointBonus(context11, "10211", "Health_record");
                        finish();
                        String words = jsonObject.getString("words");
                        if (words != null) {
                            Toast.makeText(context11, words, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String errorMessage = jsonObject.getString("errorMessage");
                        String words = jsonObject.getString("words");
                        if (errorMessage != null) {
                            Toast.makeText(context11, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                llProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the same id list and images map as addInspectRecord, with the same matching and
     * duplicate rules. It also sends the record id and the createTime loaded earlier, so the
     * server edits that existing record.
     */
    private void updateInspectRecord() {
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject images = new JSONObject();
        String labTestItemId = "";
        for (int i = 0; i < submitImages.size(); i++) {
            for (int j = 0; j < labTestItems.size(); j++) {
                if (submitImages.get(i).getName().equals(labTestItems.get(j).getName())) {
                    if (labTestItemId.length() > 0) {
                        if (!Arrays.asList(labTestItemId.split(",")).contains(labTestItems.get(j).getLabTestItemId())) {
                            labTestItemId = labTestItemId + "," + labTestItems.get(j).getLabTestItemId();
                        }
                    } else {
                        labTestItemId = labTestItems.get(j).getLabTestItemId();
                    }
                    images.put(labTestItems.get(j).getLabTestItemId(), submitImages.get(i).getUrlArrayString());
                }
            }
        }
        JSONObject parameterObj = new JSONObject();
        parameterObj.put("patientId", patientId);
        parameterObj.put("creatorUserId", userId);
        parameterObj.put("categoryCode", categoryCode);
        parameterObj.put("checkDate", tvTime.getText().toString());
        parameterObj.put("hospitalName", hospitalNameEditText.getText().toString());
        parameterObj.put("labTestItemId", labTestItemId);
        parameterObj.put("testResult", "");
        parameterObj.put("images", images);
        parameterObj.put("content", "");
        // Both values come from edit mode. objectiveDataRecId comes from the intent, and
        // createTime stays null unless loadInspectImages received data.
        parameterObj.put("objectiveDataRecId", objectiveDataRecId);
        parameterObj.put("createTime", createTime);
        String methodUrl = "module=STW&action=ObjectiveDataRec&method=updateObjectiveDataRecOnlyJc&token=" + token;
        ServiceServletProxy.getDefault().request(methodUrl, parameterObj, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                llProgress.setVisibility(View.GONE);
                JSONObject jsonObject = (JSONObject) object;
                Logger.d("success: 添加记录" + JSONObject.toJSONString(jsonObject));
                if (jsonObject == null || jsonObject.size() == 0) {
                    return;
                }
                String processResult = jsonObject.getString("processResult");
                if (processResult != null) {
                    if (processResult.equals("true")) {
                        // On success it also asks MyApplication to finish the activity named
                        // InspectImageWatchActivity, in addition to this one.
                        finish();
                        MyApplication.finishActivity("InspectImageWatchActivity");
                        String words = jsonObject.getString("words");
                        if (words != null) {
                            Toast.makeText(context11, words, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String errorMessage = jsonObject.getString("errorMessage");
                        String words = jsonObject.getString("words");
                        if (errorMessage != null) {
                            Toast.makeText(context11, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                llProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Works as a toggle: if a tip dialog is held, the call only dismisses it and returns, so the
     * new message is not shown. Back cannot cancel the dialog. Its know_RL button closes it and
     * clears the field, so the next tip can appear.
     */
    private void showTipDialog(String s) {
        if (saveDialog != null) {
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
        RelativeLayout know_rl = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        know_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
                saveDialog = null;
            }
        });
    }

    /**
     * Requires a full match of 0 to 20 characters drawn from the U+4E00 to U+9FA5 block, Latin
     * letters and digits. For example, a four-character Chinese name passes, "City 1" fails on the
     * space, and 21 letters fail on length. An empty string matches, so submitInspect checks for
     * emptiness first.
     */
    public static boolean isValidHospitalName(String hospitalName) {
        // 汉字或字母或数字且为不超过20字
        String reg = "[\\u4e00-\\u9fa5a-zA-Z0-9]{0,20}";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(hospitalName);
        return matcher.matches();
    }

    /**
     * type "1" deletes the record when the user answers yes, and any other value closes the
     * screen. If a confirm dialog is held, the call only closes it and returns. Both buttons clear
     * the field so the next call can open one.
     */
    private void showConfirmDialog(String title, String yesBtnTitle, String noBtnTitle, String type) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
            return;
        }
        confirmDialog = new QiutSelfDialog(context11);
        confirmDialog.setMessage(title);
        confirmDialog.setYesOnclickListener(yesBtnTitle, new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                confirmDialog.dismiss();
                confirmDialog = null;
                if ("1".equals(type)) {
                    deleteInspectRecord(objectiveDataRecId);
                } else {
                    finish();
                }
            }
        });
        confirmDialog.setNoOnclickListener(noBtnTitle, new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
        });
        confirmDialog.show();
    }

    /**
     * Only objectiveDataRecId is sent. The screen closes only when processResult is "true". On any
     * other reply, or on error, it stays open.
     */
    private void deleteInspectRecord(String objectiveDataRecId) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String methodUrl = "module=STW&action=ObjectiveDataRec&method=delObjectiveDataRec&token=" + token;
        JSONObject parameterObj = new JSONObject();
        parameterObj.put("objectiveDataRecId", objectiveDataRecId);
        ServiceServletProxy.getDefault().request(methodUrl, parameterObj, secretKey, new ServiceServletProxy.Callback<ReturnResult>() {
            @Override
            public void success(ReturnResult object) {
                ReturnResult result = (ReturnResult) object;
                if (result == null) {
                    return;
                }
                if ("true".equals(result.getProcessResult())) {
                    finish();
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    // 获取检查项目列表，showSelector 为 true 时加载后弹出选择框
    private void loadLabTestItems(String code, boolean showSelector) {
        // The patient id is read here but not sent; only code goes into the request.
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        JSONObject parameterObj = new JSONObject();
        parameterObj.put("code", code);
        String methodUrl = "module=STW&action=LabTestItem&method=getLabTestItemByCode&token=" + token;
        ServiceServletProxy.getDefault().request(methodUrl, parameterObj, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArray = (JSONArray) object;
                Logger.d("获取到的数据" + JSON.toJSONString(jsonArray));
                // A null or empty reply leaves labTestItems as it was, possibly still null, so the
                // next bt_add tap requests it again.
                if (jsonArray == null || jsonArray.size() == 0) {
                    return;
                }
                // The old list is cleared before a newly parsed list replaces the field.
                if (labTestItems != null) {
                    labTestItems.clear();
                }
                labTestItems = JSON.parseArray(JSON.toJSONString(jsonArray), LabTestItemByCode.class);
                // showSelector is true only for the bt_add path, so the selector opens right after
                // the data that tap was waiting for.
                if (showSelector) {
                    showItemSelector("");
                }
            }

            @Override
            public void error(SystemException ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Renders one row per item: its name, a four-column grid of its images and a delete button for
     * the whole item.
     */
    class InspectItemAdapter extends BaseQuickAdapter<InspectImagesBean, BaseViewHolder> {

        public InspectItemAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, InspectImagesBean inspectImagesBean) {
            final InspectImagesBean item = inspectImagesBean;
            holder.setText(R.id.tv_project_name, inspectImagesBean.getName());
            List<String> url = item.getUrl();
            RecyclerView rv = (RecyclerView) holder.getView(R.id.rv_image);
            rv.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
            rv.setLayoutManager(layoutManager);
            ArrayList<String> urlImage = new ArrayList<>();
            // The grid gets an empty string as an add tile unless the item already has nine or
            // more images. For example, null gives [""], three images give those three plus "",
            // and nine give nine with no add tile.
            if (url == null) {
                urlImage.add("");
            } else {
                if (url.size() >= 9) {
                    urlImage.addAll(url);
                } else {
                    urlImage.addAll(url);
                    urlImage.add("");
                }
            }
            // The row position lets the inner adapter find this row's bean in inspectImages.
            ImageAdapter adapter = new ImageAdapter(R.layout.item_inspect_rv_image, urlImage, holder.getAdapterPosition());
            rv.setAdapter(adapter);

            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the current adapter position, which equals the inspectImages
                    // index because the adapter holds that same list.
                    inspectImages.remove(holder.getAdapterPosition());
                    InspectItemAdapter.this.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Renders one row's image grid and handles taps on a tile: adding images, removing an image or
     * opening a viewer.
     */
    class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Index of the owning row in inspectImages, fixed when the row is bound.
         */
        int position = -1;
        /**
         * Number of tiles, the add tile included, used to size the next pick.
         */
        int maxCount = 0;
        /**
         * Copy of the tiles taken at construction and used as the group passed to the viewer.
         */
        ArrayList<String> images = new ArrayList(); //所有的数据源

        public ImageAdapter(int layoutResId, List<String> data, int position) {
            super(layoutResId, data);
            this.maxCount = data.size();
            this.position = position;
            this.images.addAll(data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindImageItem(helper, item);
        }

        protected void bindImageItem(BaseViewHolder holder, String path) {
            ImageView item_grida_image = (ImageView) holder.getView(R.id.item_grida_image);
            // An empty path marks the add tile, which shows the add icon and hides the delete
            // button.
            if (TextUtils.isEmpty(path)) {
                item_grida_image.setImageResource(R.drawable.icon_wdys_lw_blmb_tj);
                holder.setGone(R.id.iv_delete, false);
            } else {
                holder.setGone(R.id.iv_delete, true);
                // Paths containing "http" load remotely through getFileImageView. Any other path
                // loads from the local file.
                if (path.contains("http")) {
                    FileImageView.getFileImageView(mContext, path, R.drawable.icon_wdys_lw_blmb_tj, item_grida_image);
                } else {
                    FileImageView.getPathImage(mContext, path, R.drawable.icon_wdys_lw_blmb_tj, item_grida_image);
                }
            }
            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the image from the row bean's own list by tile position, then
                    // refreshes the outer row adapter so this grid is rebuilt and the add tile is
                    // counted again. The add tile's delete button is hidden, so the position
                    // always falls inside the list.
                    List<String> url = inspectImages.get(ImageAdapter.this.position).getUrl();
                    url.remove(holder.getAdapterPosition());
                    inspectImages.get(ImageAdapter.this.position).setUrl(url);
                    adapter.notifyDataSetChanged();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(path)) {
                        // Records which row to fill, then allows 10 minus the tile count picks.
                        // For example, two images plus the add tile give maxCount 3, so up to
                        // seven more can be picked, bringing the row to nine.
                        currentImageIndex = position;
                        pickImages(10 - maxCount);//限制输入的个数
                    } else {
                        // Tapping an image opens ShowImageGroupUtilsActivity with this grid's
                        // non-null tiles and the tapped position as the current one.
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            if (images.get(i) != null) {
                                list.add(images.get(i));
                            }
                        }
                        Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                        intent.putExtra("imageGroup", list);
                        intent.putExtra("current", holder.getAdapterPosition());
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
