/*
 * Lets the logged-in patient view and edit one day's diary entry, made of text plus up to nine
 * images. The date arrows move selectedDate back or forward a day, and loadDiary then fetches that
 * day's entry. Depending on the reply, the screen switches between a read-only view (mScContent
 * with ReadOnlyImageAdapter) and an edit form (mScEditContent with EditableImageAdapter). Both
 * adapters render the same images list. In edit mode that list ends with an empty-uri placeholder
 * tile that opens the picker, and picked files are compressed before they are appended. Saving
 * first uploads the local images in the background, collects their keys joined by commas, and then
 * saveDiary posts them and reloads. skipNextResume stops onResume from reloading when the user
 * returns from the picker or the image viewer.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.PDImage;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.picasso.GlideLoadEngine;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.OnSaveSuccessListener;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiseaseDiaryAddActivity extends BaseActivity {


    @InjectView(R.id.iv_left)
    ImageView mIvLeft;
    @InjectView(R.id.tv_date)
    TextView mTvDate;


    @InjectView(R.id.iv_right)
    ImageView mIvRight;
    @InjectView(R.id.tv_summary)
    TextView mTvSummary;
    @InjectView(R.id.rl_date)
    RelativeLayout mRlDate;
    @InjectView(R.id.summaryEditText)
    EditText mSummaryEditText;
    @InjectView(R.id.tv_number)
    TextView mTvNumber;
    @InjectView(R.id.rv_list)
    RecyclerView mRvList;
    @InjectView(R.id.tv_next)
    TextView mTvNext;
    @InjectView(R.id.ll_add_tag)
    LinearLayout mLlAddTag;
    @InjectView(R.id.ll_progress)
    FrameLayout mLlProgress;
    @InjectView(R.id.sc_edit_content)
    ScrollView mScEditContent;
    @InjectView(R.id.sc_content)
    ScrollView mScContent;
    @InjectView(R.id.rv_check_list)
    RecyclerView mRvCheckList;
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    /**
     * Shared by both adapters, so any change here must be followed by notifyDataSetChanged on
     * whichever grid is showing. An entry with an empty uri is the "add" tile. Entries whose uri
     * contains "http" are already on the server, and the others are local file paths.
     */
    ArrayList<PDImage> images = new ArrayList<>();
    private  EditableImageAdapter imageAdapter;
    private ReadOnlyImageAdapter checkImageAdapter;
    /**
     * True from the start of the image upload until the save request ends or fails; while set,
     * onBackPressed refuses to close the screen.
     */
    private boolean uploading = false;
    /**
     * Held in DateUtil's default pattern: it is parsed by formatDate and stepped with
     * DateUtil.DEFAULT_PATTERN. It is also the key that loadDiary uses to drop stale replies.
     */
    private String selectedDate;
    private  String today;
    /**
     * An empty id is sent to the save request when no entry exists yet for the day. A loaded or
     * saved entry replaces it with the server's id.
     */
    private String diaryId = "";
    /**
     * Rebuilt on each save as the comma-joined list of image keys. It is written on the background
     * thread and read in onPostExecute.
     */
    private String imageKeys;
    /**
     * Starts true, so the first onResume loads the diary. The adapters set it false just before
     * opening the picker or the image viewer, which makes the next resume skip the reload and only
     * reset the flag.
     */
    private boolean skipNextResume = true;
    private final int REQUEST_CODE_CHOOSE = 1;

    @Override
    protected void initData() {
        // The watcher keeps the "n/500" counter and the enabled look of the save button in step
        // with the text. Calling setText on this field from code also fires it.
        mSummaryEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 更新字数统计
                mTvNumber.setText(s.length() + "/500");
                // Re-evaluated on every edit, so the button turns active as soon as text appears,
                // even when no image has been added.
                updateNextButton();
            }

        });
    }


    @Override
    public void initView(View view) {
        // A missing or empty "date" extra means today. Without it the screen opens on the current
        // date with the next-day arrow hidden.
        selectedDate = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(selectedDate)) {
            today = DateUtil.getCurrentDateNew();
            selectedDate = today;
            mTvDate.setText(formatDate(selectedDate));
            // The next-day arrow is hidden whenever the shown day equals today, so the arrows
            // cannot step past the current date.
            mIvRight.setVisibility(View.GONE);
        } else {
            mTvDate.setText(formatDate(selectedDate));
            today = DateUtil.getCurrentDateNew();
            if (selectedDate.equals(today)) {
                mIvRight.setVisibility(View.GONE);
            } else {
                mIvRight.setVisibility(View.VISIBLE);
            }
        }

        mRvList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRvList.setLayoutManager(gridLayoutManager);
        images.clear();
        // The grid starts with just the "add" placeholder. loadDiary later replaces the list
        // contents for the selected day.
        images.add(new PDImage(""));
        imageAdapter = new EditableImageAdapter(R.layout.item_inspect_rv_image_new, images);
        mRvList.setAdapter(imageAdapter);


        mRvCheckList.setHasFixedSize(true);
        GridLayoutManager gridCheckLayoutManager = new GridLayoutManager(this, 4);
        mRvCheckList.setLayoutManager(gridCheckLayoutManager);
        // Given the same list object as imageAdapter, so a change to images is seen by both grids.
        checkImageAdapter = new ReadOnlyImageAdapter(R.layout.item_inspect_rv_image_new, images);
        mRvCheckList.setAdapter(checkImageAdapter);
    }

    /**
     * Parses the stored date with DateUtil's default parser and re-renders it as a Chinese
     * year-month-day label for mTvDate.
     */
    private String formatDate(String date) {
        Date s = DateUtil.parseDefaultDate(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the generated injector, which fills the @InjectView fields and routes the @OnClick
        // ids to OnClickView. The fields must be bound before any code touches them.
        ButterKnife.inject(this);

    }

    @OnClick({R.id.iv_left, R.id.iv_right, R.id.tv_summary, R.id.tv_next})
    protected void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // With the label "修改" the screen is in read-only mode, and this branch switches it
                // to the edit form. Any other label means save.
                if ("修改".equals(mTvNext.getText())) {
                    mScEditContent.setVisibility(View.VISIBLE);
                    mScContent.setVisibility(View.GONE);
                    mTvNext.setSelected(true);
                    mTvNext.setText("保存");
                    // In view mode the list holds only real images, so a placeholder is appended
                    // only while there is room. For example, 8 images give 9 tiles, and 9 images
                    // give no "add" tile.
                    if (images.size() < 9) {
                        images.add(new PDImage(""));
                    }
                    imageAdapter.notifyDataSetChanged();
                    // setText fires the TextWatcher, which calls updateNextButton and so undoes
                    // the setSelected(true) above when the copied content is not empty.
                    mSummaryEditText.setText(mTvContent.getText());
                    mSummaryEditText.setSelection(mTvContent.getText().length());
                } else {
                    // A selected button means nothing to save (empty text and at most the
                    // placeholder in the list), so the click is ignored.
                    if (!mTvNext.isSelected()) {
                        mLlProgress.setVisibility(View.VISIBLE);
                        uploading = true;
                        AsyncTaskUtil.doAsync(new AsyncCallBack() {
                            @Override
                            public void onProgressUpdate(Integer... values) {
                            }

                            @Override
                            public Object doInBackground(Void... params) {
                                // Runs off the main thread. It walks images in order, keeping the
                                // stored key for server images and uploading each local file to
                                // get a key for it.
                                imageKeys = "";
                                for (int i = 0; i < images.size(); i++) {
                                    if (!TextUtils.isEmpty(images.get(i).getUri())) {
                                        // A uri containing "http" is already on the server, so its
                                        // existing imageKey is reused and no upload is made.
                                        if (images.get(i).getUri().contains("http")) {

                                            if (imageKeys.length() > 0) {
                                                imageKeys = imageKeys + "," + images.get(i).getImageKey();
                                            } else {
                                                imageKeys = images.get(i).getImageKey();
                                            }

                                        } else {
                                            //ucpass 上传
                                            String account = GetImageView.getUcpassAccounts(DiseaseDiaryAddActivity.this, images.get(i).getUri(), "1", i);
                                            // One failed upload aborts the loop. A non-null false
                                            // is returned so that onPostExecute treats it as a
                                            // failure.
                                            if (account == null) {
                                                return false;
                                            }
                                            if (imageKeys.length() > 0) {
                                                imageKeys = imageKeys + "," + account;
                                            } else {
                                                imageKeys = account;
                                            }
                                        }
                                    }

                                }
                                // Null is the success signal here. Any non-null result, including
                                // false, means an upload failed.
                                return null;
                            }

                            @Override
                            public void onPostExecute(Object result) {
                                // On failure the progress overlay and uploading flag are cleared
                                // here, because saveDiary is never reached to clear them.
                                if (result != null) {
                                    // 有图片上传失败，不提交
                                    Toast.makeText(DiseaseDiaryAddActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                                    mLlProgress.setVisibility(View.GONE);
                                    uploading = false;
                                    return;
                                }
                                // imageKeys now holds every key in list order. For example, one
                                // server image "k1" followed by a newly uploaded file "k2" gives
                                // "k1,k2".
                                saveDiary(imageKeys);
                            }

                            @Override
                            public void onCancelled() {
                            }

                        });


                    }
                }
                break;
            case R.id.iv_left:
                // Steps one day back. The arrow's visibility is then recomputed against today, and
                // that day's entry is loaded.
                selectedDate = DateUtil.getSpecifiedDayBefore(DateUtil.DEFAULT_PATTERN, selectedDate);
                mTvDate.setText(formatDate(selectedDate));
                if (!TextUtils.isEmpty(selectedDate) && selectedDate.equals(today)) {
                    mIvRight.setVisibility(View.GONE);
                } else {
                    mIvRight.setVisibility(View.VISIBLE);
                }
                loadDiary();
                break;
            case R.id.iv_right:
                // Steps one day forward. When that reaches today, the check below hides this
                // arrow.
                selectedDate = DateUtil.getSpecifiedDayAfter(DateUtil.DEFAULT_PATTERN, selectedDate);
                mTvDate.setText(formatDate(selectedDate));
                if (!TextUtils.isEmpty(selectedDate) && selectedDate.equals(today)) {
                    mIvRight.setVisibility(View.GONE);
                } else {
                    mIvRight.setVisibility(View.VISIBLE);
                }
                loadDiary();
                break;
            case R.id.tv_summary:
                startActivity(new Intent(this, DiseaseDiaryListActivity.class));
                break;
        }
    }


    /**
     * Requests the entry for selectedDate using the token and secret stored in shared preferences.
     * The reply lands on one of the two callback methods below.
     */
    public void loadDiary() {
        String secretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.TokenId, null);

        String patientId = MyApplication.getLoginInfo().getPatientId();
        String url = "module=STW&action=DailyRec&method=getDiseaseDiaryDetail&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("createdOn", selectedDate);
        // The date is captured at request time, so a reply can be matched against whatever date is
        // selected when it arrives.
        final String requestDate = selectedDate;
        ServiceServletProxy.getDefault().request(url, params, secretKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        // A reply for a day that is no longer selected is dropped.
                        if (!TextUtils.equals(requestDate, selectedDate)) {
                            return;
                        }
                        handleDiaryResponse((JSONArray) result);
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        if (!TextUtils.equals(requestDate, selectedDate)) {
                            return;
                        }
                        // A failed load shows an empty edit form for the day and clears diaryId,
                        // so the next save is sent without an id.
                        diaryId = "";
                        images.clear();
                        mScEditContent.setVisibility(View.VISIBLE);
                        mScContent.setVisibility(View.GONE);
                        mTvNext.setSelected(true);
                        mTvNext.setText("保存");
                        images.add(new PDImage(""));
                        imageAdapter.notifyDataSetChanged();
                        checkImageAdapter.notifyDataSetChanged();
                        mSummaryEditText.setText("");
                    }

                    // Clears images, then fills either the read-only view from the first entry in
                    // the array, or a blank edit form with only the placeholder when the array is
                    // null or empty.
                    public void handleDiaryResponse(JSONArray rsp) {
                        images.clear();
                        if (rsp != null&& rsp.size() !=0) {
                            //数据不为空，就显示列表
                            mScEditContent.setVisibility(View.GONE);
                            mScContent.setVisibility(View.VISIBLE);
                            mTvNext.setSelected(false);
                            mTvNext.setText("修改");
                            // Only the first element of the reply is used; any further elements
                            // are ignored.
                            JSONObject info = rsp.getJSONObject(0);
                            diaryId = info.getString("diaryId");
                            JSONArray image = info.getJSONArray("image");
                            if (image != null && image.size() > 0) {
                                for (int i = 0; i < image.size(); i++) {
                                    JSONObject images = (JSONObject) image.get(i);
                                    String imageUri = images.getString("imageUri");
                                    String imageKey = images.getString("imageKey");
                                    // Images with an empty uri are skipped, so in view mode every
                                    // entry in the list is a real image.
                                    if (!TextUtils.isEmpty(imageUri)) {
                                        DiseaseDiaryAddActivity.this.images.add(new PDImage(imageUri, imageKey));
                                    }
                                }
                            }
                            String content = info.getString("diaryContent");
                            mTvContent.setText(TextUtils.isEmpty(content) ? "" : content);
                            checkImageAdapter.notifyDataSetChanged();
                        }else{
                            mScEditContent.setVisibility(View.VISIBLE);
                            mScContent.setVisibility(View.GONE);
                            mTvNext.setSelected(true);
                            mTvNext.setText("保存");
                            images.add(new PDImage(""));
                            imageAdapter.notifyDataSetChanged();
                            mSummaryEditText.setText("");
                            diaryId ="";
                            //数据为空，显示新增的页面
                        }

                    }
                });
    }


    /**
     * Posts the text, the comma-joined image keys and the date for the current diaryId. Both
     * outcomes clear the progress overlay and the uploading flag.
     */
    public void saveDiary(String imageUri) {


        // createdOn is sent as epoch milliseconds derived from selectedDate, while loadDiary sends
        // the date string itself.
        long minute = DateUtil.getMillis(DateUtil.parseDefaultDate(selectedDate));
        String secretKey = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this)
                .getString(Constants.TokenId, null);

        String patientId = MyApplication.getLoginInfo().getPatientId();
        String url = "module=STW&action=DailyRec&method=addDiseaseDiary&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("diaryId", diaryId);
        params.put("diaryContent", mSummaryEditText.getText().toString());
        params.put("imageUri", imageUri);
        params.put("patientId", patientId);
        params.put("createdOn", minute);
        ServiceServletProxy.getDefault().request(url, params, secretKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleSaveResponse((JSONObject) result);
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        mLlProgress.setVisibility(View.GONE);
                        uploading = false;
                    }

                    public void handleSaveResponse(JSONObject response) {
                        // The overlay and the flag are cleared before the null check, so even an
                        // empty reply unblocks the back button.
                        mLlProgress.setVisibility(View.GONE);
                        uploading = false;

                        if (response == null) {
                            return;
                        }
                        String result = response.getString("Result");
                        // diaryId is taken from the reply whether or not the save succeeded.
                        diaryId = response.getString("diaryId");
                        String processResult = response.getString("processResult");

                        // Success is detected by the "Result" text containing "成功". The toast
                        // wording is then chosen from the button's current label.
                        if (!TextUtils.isEmpty(result) && result.contains("成功")) {
                            if ("修改".equals(mTvNext.getText().toString())) {
                                Toast.makeText(DiseaseDiaryAddActivity.this, "修改成功", Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(DiseaseDiaryAddActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                                mTvNext.setText("修改");
                            }
                            // Reloading after a successful save switches the screen back to the
                            // read-only view with the server's copy of the entry.
                            loadDiary();
                        } else {

                            if ("修改".equals(mTvNext.getText().toString())) {
                                Toast.makeText(DiseaseDiaryAddActivity.this, "修改失败", Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(DiseaseDiaryAddActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                            }

                        }


                    }
                });
    }




    /**
     * 打开图片选择器。
     *
     * @param maxNum 最大可选图片数量
     */
    public void openImagePicker(int maxNum) {
        // Opens the Matisse image picker with the camera enabled and at most maxNum selectable
        // images. The result comes back to onActivityResult under request code 1.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .captureStrategy(new CaptureStrategy(true, "com.garveria.jsz.savepatient.fileprovider"))
                .theme(R.style.Matisse_Dracula)
                .capture(true)
                .maxSelectable(maxNum)
                .addFilter(new Filter() {

                    /**
                     * 读取图片尺寸，返回null表示不过滤。
                     */
                    @Override
                    public IncapableCause filter(Context context, Item item) {
                        // Decodes only the bounds (inJustDecodeBounds), so no pixels are loaded.
                        // The stream is closed in finally whether or not the open succeeded.
                        InputStream inputStream = null;
                        try {
                            inputStream = getContentResolver().openInputStream(item.getContentUri());
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(inputStream, null, options);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Always returns null, so the picker rejects no item.
                        return null;
                    }
                })
                .restrictOrientation(1)
                .thumbnailScale(0.87f)
                .imageEngine(new GlideLoadEngine())
                .forResult(1);
    }

    /**
     * "Selected" marks the button as having nothing to save. That holds when the text is blank
     * after trimming and the list holds at most one entry, for example only the placeholder.
     */
    private void updateNextButton() {
        if (TextUtils.isEmpty(mSummaryEditText.getText().toString().trim())&&images.size()<=1) {
            mTvNext.setSelected(true);
        } else {
            mTvNext.setSelected(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 is the code passed to forResult in openImagePicker. A cancelled pick returns another
        // result code and leaves images untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            final List<PDImage> imagesLocal = new ArrayList<>();
            if (paths != null) {
                // Each picked file is compressed, and onSuccess is called once per finished file
                // with the compressed path.
                ImageUtil.saveBitmapLuban(this, paths, new OnSaveSuccessListener() {
                    @Override
                    public void onSuccess(String path) {
                        imagesLocal.add(new PDImage(path));
                        // The list is rebuilt only once every path has reported, which is when
                        // imagesLocal has caught up with paths.
                        if (imagesLocal.size() >= paths.size()) {
                            List<PDImage> singleImages = new ArrayList<>();
                            // Drops the old placeholder first, so the new images follow the
                            // existing ones and the "add" tile ends up last.
                            for (int i = 0; i < images.size(); i++) {
                                if (!TextUtils.isEmpty(images.get(i).getUri())) {
                                    singleImages.add(images.get(i));
                                }
                            }
                            images.clear();
                            images.addAll(singleImages);

                            for (int i = 0; i < imagesLocal.size(); i++) {
                                if (!TextUtils.isEmpty(imagesLocal.get(i).getUri())) {
                                    images.add(new PDImage(imagesLocal.get(i).getUri()));
                                }
                            }
                            // A placeholder is re-added only below the nine-image cap. For
                            // example, 7 kept plus 2 new gives 9 entries and no "add" tile.
                            if (images.size() <= 8) {
                                images.add(new PDImage(""));
                            }



                            imageAdapter.notifyDataSetChanged();
                            updateNextButton();
                        }

                    }

                });
            }

        }
    }
    /**
     * Edit-mode grid. The placeholder tile opens the picker, and real tiles show a delete button
     * and open the full-screen viewer.
     */
    class EditableImageAdapter extends BaseQuickAdapter<PDImage, BaseViewHolder> {

        public EditableImageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PDImage item) {
            bindImage(helper, item);
        }

        protected void bindImage(BaseViewHolder holder, final PDImage image) {
            ImageView imageView = (ImageView) holder.getView(R.id.item_grida_image);
            // The placeholder shows the add icon with its delete button hidden. Real images are
            // loaded with Glide and show the delete button.
            if (TextUtils.isEmpty(image.getUri())) {
                imageView.setImageResource(R.drawable.icon_wdys_lw_blmb_tj);
                holder.setGone(R.id.iv_delete, false);
            } else {
                holder.setGone(R.id.iv_delete, true);
                Glide.with(mContext).load(image.getUri()).into(imageView);
            }
            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the tapped entry by its current adapter position, then makes sure an
                    // "add" tile still exists.
                    images.remove(holder.getAdapterPosition());
                                boolean isexit = false;
            // Looks for any placeholder or null entry. A list that has just dropped from nine full
            // images finds none, so a placeholder is appended below.
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i) == null || TextUtils.isEmpty(images.get(i).getUri())) {
                        isexit = true;
                        break;
                    }
                }
            }
            if (!isexit) {
                images.add((new PDImage("")));
            }
                    notifyDataSetChanged();
                    updateNextButton();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // images counts the placeholder, so 10 minus the size leaves room for exactly
                    // nine images. For example, 3 images plus the placeholder is 4 entries, giving
                    // maxNum 6.
                    if (TextUtils.isEmpty(image.getUri())) {
                        skipNextResume = false;
                        openImagePicker(10 - images.size());
                    } else {
                        ArrayList<String> imagepaths = new ArrayList<>();
                        for (int i = 0; i < images.size(); i++) {
                            if (images.get(i) != null)
                                imagepaths.add(images.get(i).getUri());
                        }
                        // Stops the next onResume from reloading the diary, which would discard
                        // unsaved edits when the user returns from the viewer.
                        skipNextResume = false;
                        Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                        intent.putExtra("imageGroup", imagepaths);
                        // The tapped position is also the index into imageGroup, because both are
                        // built from the same list.
                        intent.putExtra("current", holder.getAdapterPosition());
                        startActivity(intent);
                    }
                }

            });
        }
    }

    /**
     * View-mode grid: it has no delete button and no "add" tile, and a tap on any image opens the
     * full-screen viewer.
     */
    class ReadOnlyImageAdapter extends BaseQuickAdapter<PDImage, BaseViewHolder> {

        public ReadOnlyImageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PDImage item) {
            bindImage(helper, item);
        }

        protected void bindImage(BaseViewHolder holder, final PDImage image) {
            ImageView imageView = (ImageView) holder.getView(R.id.item_grida_image);
            holder.setGone(R.id.iv_delete, false);
            // Server images are loaded from their URL and local ones from their file path, with
            // the add icon as the fallback image.
            if (image.getUri().contains("http")) {
                FileImageView.getFileImageView(mContext, image.getUri(), R.drawable.icon_wdys_lw_blmb_tj, imageView);
            } else {
                FileImageView.getPathImage(mContext, image.getUri(), R.drawable.icon_wdys_lw_blmb_tj, imageView);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer receives every uri in list order, and the tapped position selects
                    // the image to show first.
                    ArrayList<String> imagepaths = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        if (images.get(i) != null)
                            imagepaths.add(images.get(i).getUri());
                    }
                    Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                    intent.putExtra("imageGroup", imagepaths);
                    intent.putExtra("current", holder.getAdapterPosition());
                    startActivity(intent);

                }

            });
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the day unless the picker or the viewer was just opened. That skip
        // is used only once, because the flag is set back to true here.
        if (skipNextResume) {
            loadDiary();
        }else{
            skipNextResume = true;
        }
    }
    @Override
    public void onBackPressed() {
        // Back is refused while an upload or save is in progress, so the screen stays open until
        // the callbacks clear the flag.
        if (uploading) {
            Toast.makeText(this, "正在上传图片请稍后！", Toast.LENGTH_LONG).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The title, the hidden right-hand action and the layout id are supplied to BaseActivity
     * through these overrides.
     */
    @Override
    public String getTitleText() {
        return "病情日记";
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disease_diary_add;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }
}
