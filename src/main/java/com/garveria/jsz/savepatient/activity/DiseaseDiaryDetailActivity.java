/*
 * Shows the disease diary entry for one day, text plus a four-column image grid, starting at today
 * and moving a day back or forward with the arrow views. Each date change and each resume calls
 * loadDiary, which sends the patient id and the selected date to the remote service; the callback
 * drops replies whose request date no longer matches selectedDate, then fills imageList and the
 * shared adapter. selectedDate and imageList are the state shared by the click handler, the
 * callback and the adapter. The summary and add views open other screens, the add screen receiving
 * the shown date.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.PDImage;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//疾病日记 - 日记详情
public class DiseaseDiaryDetailActivity extends BaseActivity {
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
    @InjectView(R.id.no_data_tv)
    TextView mNoDataTv;
    @InjectView(R.id.ll_data)
    LinearLayout mLlEmptyData;
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    @InjectView(R.id.rv_list)
    RecyclerView mRvList;
    @InjectView(R.id.sc_content)
    ScrollView mScContent;
    @InjectView(R.id.tv_next)
    TextView mTvNext;
    @InjectView(R.id.ll_add_tag)
    LinearLayout mLlAddTag;

    /**
     * Set once in initView and compared with selectedDate after each step, so the forward arrow is
     * hidden exactly while today is shown.
     */
    private String todayDate;
    /**
     * Kept in DateUtil.DEFAULT_PATTERN form because formatDate and the day-shift helpers parse it
     * that way; it is sent to the service as createdOn and to the add screen as date.
     */
    private String selectedDate;
    private DiseaseDiaryImageAdapter imageAdapter;
    /**
     * The same list instance backs the adapter and the gallery click handler, so it is cleared and
     * refilled in place and never replaced.
     */
    ArrayList<PDImage> imageList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_disease_diary_detail;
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
    public String getTitleText() {
        return "病情日记";
    }

    @Override
    public void initView(View view) {
        // Starting on today means the forward arrow starts hidden, matching the check in
        // OnClickView.
        todayDate = DateUtil.getCurrentDateNew();
        selectedDate = todayDate;
        mTvDate.setText(formatDate(selectedDate));
        mIvRight.setVisibility(View.GONE);
        mRvList.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRvList.setLayoutManager(manager);
        // The adapter is handed imageList itself, so later notifyDataSetChanged calls redraw
        // whatever the callback put in that list.
        imageAdapter = new DiseaseDiaryImageAdapter(R.layout.item_inspect_rv_image_new, imageList);
        mRvList.setAdapter(imageAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the entry after coming back from the add or
        // list screen.
        loadDiary();
    }

    /**
     * Parses the stored date with DateUtil's default pattern and formats it as the year-month-day
     * text shown in mTvDate.
     */
    private String formatDate(String date) {
        Date date01 = DateUtil.parseDefaultDate(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date01);
    }

    /**
     * One handler for the four bound views, dispatched on view id.
     */
    @OnClick({R.id.iv_left, R.id.iv_right, R.id.tv_summary, R.id.tv_next})
    protected void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                //前一天
                selectedDate = DateUtil.getSpecifiedDayBefore(DateUtil.DEFAULT_PATTERN, selectedDate);
                mTvDate.setText(formatDate(selectedDate));
                // For example, after two taps back and two forward selectedDate equals todayDate
                // again, so the forward arrow is hidden and a later date cannot be reached.
                if (!TextUtils.isEmpty(selectedDate) && selectedDate.equals(todayDate)) {
                    mIvRight.setVisibility(View.GONE);
                } else {
                    mIvRight.setVisibility(View.VISIBLE);
                }
                loadDiary();
                break;
            case R.id.iv_right:
                //后一天
                selectedDate = DateUtil.getSpecifiedDayAfter(DateUtil.DEFAULT_PATTERN, selectedDate);
                mTvDate.setText(formatDate(selectedDate));
                if (!TextUtils.isEmpty(selectedDate) && selectedDate.equals(todayDate)) {
                    mIvRight.setVisibility(View.GONE);
                } else {
                    mIvRight.setVisibility(View.VISIBLE);
                }
                loadDiary();
                break;
            case R.id.tv_summary:
                //日记总结
                Intent intent = new Intent(this, DiseaseDiaryListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_next:
                //添加
                Intent intentNext = new Intent(this, DiseaseDiaryAddActivity.class);
                // The add screen gets the day currently shown, not necessarily today.
                intentNext.putExtra("date", selectedDate);
                startActivity(intentNext);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @InjectView fields after the base class has run its own onCreate; initView and
        // loadDiary read those fields.
        ButterKnife.inject(this);
    }

    //获取数据
    public void loadDiary() {
        // Both values are read from preferences with a null default; the token travels in the
        // service string and the secret key goes to the proxy with the request.
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String service = "module=STW&action=DailyRec&method=getDiseaseDiaryDetail&token=" + tokenId;
        JSONObject parameter = new JSONObject();
        parameter.put("patientId", patientId);
        parameter.put("createdOn", selectedDate);
        // The date at send time is kept so the callback can compare it with selectedDate when the
        // reply arrives after the user has moved to another day.
        final String requestDate = selectedDate;
        ServiceServletProxy.getDefault().request(service, parameter, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                // A reply for a day that is no longer selected is dropped.
                if (!TextUtils.equals(requestDate, selectedDate)) {
                    return;
                }
                onDiaryLoaded((JSONArray) o);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                // The same staleness check on failure keeps a late error for an earlier day from
                // hiding the entry now on screen.
                if (!TextUtils.equals(requestDate, selectedDate)) {
                    return;
                }
                // A failure shows the empty panel but leaves mTvContent and imageList as they
                // were.
                mLlEmptyData.setVisibility(View.VISIBLE);
                mScContent.setVisibility(View.GONE);
            }

            // Only the first element of the reply is shown; its image array supplies the grid and
            // diaryContent the text.
            public void onDiaryLoaded(JSONArray result) {
                // Cleared before any branch, so images from the previous day never stay in the
                // grid, even when the new reply is empty.
                imageList.clear();
                if (result != null && result.size() != 0) {
                    mLlEmptyData.setVisibility(View.GONE);
                    mScContent.setVisibility(View.VISIBLE);
                    JSONObject jObject = result.getJSONObject(0);
                    JSONArray mechanismDrugVOList = jObject.getJSONArray("image");
                    String diaryContent = jObject.getString("diaryContent");
                    //填充文本
                    mTvContent.setText(diaryContent);
                    //图片
                    if (mechanismDrugVOList == null || mechanismDrugVOList.size() <= 0) {
                        // With no images the grid is still notified so the cleared list redraws as
                        // empty; returning skips the loop, and the text is already set.
                        imageAdapter.notifyDataSetChanged();
                        return;
                    }
                    //拿到图片
                    for (int i = 0; i < mechanismDrugVOList.size(); i++) {
                        JSONObject imageJson = (JSONObject) mechanismDrugVOList.get(i);
                        String imageUri = imageJson.getString("imageUri");
                        // Entries with an empty imageUri are skipped, so grid positions count only
                        // the usable images.
                        if (!TextUtils.isEmpty(imageUri)) {
                            PDImage pdImage = new PDImage(imageUri);
                            imageList.add(pdImage);
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                } else {
                    // An empty reply redraws the cleared grid and swaps to the empty panel;
                    // mTvContent keeps its old text but is hidden inside the scroll view.
                    imageAdapter.notifyDataSetChanged();
                    mLlEmptyData.setVisibility(View.VISIBLE);
                    mScContent.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 图像集合Adapter
     */
    class DiseaseDiaryImageAdapter extends BaseQuickAdapter<PDImage, BaseViewHolder> {
        public DiseaseDiaryImageAdapter(int layoutResId, List<PDImage> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PDImage item) {
            // Each row is bound through bindImage, which also installs that row's click handler.
            bindImage(holder, item);
        }

        /**
         * Hides the delete icon, then loads the image through the remote loader when the uri
         * contains "http" and through the local path loader otherwise, both with the same
         * placeholder drawable.
         */
        protected void bindImage(final BaseViewHolder holder, final PDImage image) {
            ImageView imageView = (ImageView) holder.getView(R.id.item_grida_image);
            holder.setGone(R.id.iv_delete, false);
            if (image.getUri().contains("http")) {
                FileImageView.getFileImageView(mContext, image.getUri(), R.drawable.icon_wdys_lw_blmb_tj, imageView);
            } else {
                FileImageView.getPathImage(mContext, image.getUri(), R.drawable.icon_wdys_lw_blmb_tj, imageView);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the full uri list from imageList, skipping null entries, so the
                    // gallery can page through every image of the day.
                    ArrayList<String> imageGroup = new ArrayList<>();
                    for (int i = 0; i < imageList.size(); i++) {
                        if (imageList.get(i) == null) {
                            continue;
                        }
                        PDImage fileImage = imageList.get(i);
                        imageGroup.add(fileImage.getUri());
                    }

                    Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                    intent.putExtra("imageGroup", imageGroup);
                    // The tapped row's position is sent as the start index; since onDiaryLoaded
                    // adds no nulls, position 2, the third image, opens the gallery on the third
                    // uri.
                    intent.putExtra("current", holder.getAdapterPosition());
                    startActivity(intent);
                }
            });
        }
    }
}
