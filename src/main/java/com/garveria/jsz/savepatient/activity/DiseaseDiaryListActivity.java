/*
 * Shows a patient's disease diary entries fetched from a remote service, with year and month
 * filters picked from a drop-down popup. onResume and each filter pick call loadDiaryList, which
 * builds a request from selectedYear and selectedMonth. Its callback refills the shared diaries
 * list shown by DiaryAdapter and rewrites the count labels. Each diary row nests an ImageAdapter
 * grid: tapping a row opens DiseaseDiaryAddActivity with the entry's date, and tapping an image
 * opens an image viewer, after which skipNextReload makes the next onResume skip one reload.
 * LabelAdapter renders the filter choices and colours the selected one.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.BeanDiseaseDiaryListBase;
import com.garveria.jsz.savepatient.entity.BeanLabelBase;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 文件描述：病情日记列表界面
 */
public class DiseaseDiaryListActivity extends BaseActivity {
    @InjectView(R.id.tv_date_year)
    TextView mTvDateYear;
    @InjectView(R.id.ll_year)
    LinearLayout mLlYear;
    @InjectView(R.id.tv_date_month)
    TextView mTvDateMonth;
    @InjectView(R.id.ll_month)
    LinearLayout mLlMonth;
    @InjectView(R.id.rl_date)
    LinearLayout mRlDate;
    @InjectView(R.id.tv_data_all)
    TextView mTvDataAll;
    @InjectView(R.id.rv_list)
    RecyclerView mRvList;
    @InjectView(R.id.fl_content)
    View mFlContent;
    @InjectView(R.id.tv_pre_data_all)
    TextView mTvPreDataAll;
    @InjectView(R.id.tv_after_data_all)
    TextView mTvAfterDataAll;


    /**
     * Rebuilt from scratch each time the matching popup opens. The popup click handler indexes
     * into these same lists, so a tapped position maps to the label the adapter showed.
     */
    private List<BeanLabelBase> yearLabels =new ArrayList<>();
    private List<BeanLabelBase> monthLabels =new ArrayList<>();
    /**
     * loadDiaryList clears and refills this same list, then calls notifyDataSetChanged on the
     * adapter built over it.
     */
    private List<BeanDiseaseDiaryListBase> diaries = new ArrayList<>();
    private DiaryAdapter diaryAdapter;
    /**
     * An empty string means no year filter and is sent as is. selectedMonth follows the same rule
     * but is zero-padded before sending.
     */
    private String selectedYear = "";
    private String selectedMonth = "";


    /**
     * Chooses the wording of the count labels in handleResult: true after onResume, false after a
     * filter pick. It is read when the response arrives, not when the request is sent.
     */
    private boolean showAllRecords = true;
    //为 false 时表示从大图查看返回，本次 onResume 不重新刷新数据
    private boolean skipNextReload = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disease_diary_list;
    }

    @Override
    protected void initData() {

    }



    @Override
    public void initView(View view) {
        // Default header texts shown while no year or month is chosen. The popup handler writes
        // these same texts back when the all option is picked.
        mTvDateYear.setText("年");
        mTvDateMonth.setText("月");

        LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(mManager);
        diaryAdapter = new DiaryAdapter(R.layout.item_disease_diaary_list, diaries);
        mRvList.setAdapter(diaryAdapter);
        diaryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the entry editor keyed only by the entry's creation date; no other field
                // of the diary is passed.
                BeanDiseaseDiaryListBase diary = diaries.get(position);
                if (diary == null){
                    return;
                }
                Intent intent = new Intent(DiseaseDiaryListActivity.this, DiseaseDiaryAddActivity.class);
                intent.putExtra("date", diary.getCreatedOn());
                startActivity(intent);
            }
        });

    }

    @Override
    public String getTitleText() {
        return "病情日记";
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    protected  String getRightText(){
        return  null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets only the wording to the unfiltered form. selectedYear and selectedMonth keep
        // their values and still filter this reload.
        showAllRecords = true;
        // Example: an image tap sets skipNextReload to false. Returning to this screen then skips
        // loading and sets the flag back to true, so the following resume reloads.
        if(skipNextReload){
            loadDiaryList();
        }else{
            skipNextReload = true;
        }
    }


    /**
     * Reached both through this annotation and through the listeners set by the view injector; the
     * view id decides which popup opens.
     */
    @OnClick({R.id.ll_month, R.id.ll_year})
    protected void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_month:
                showFilterPopup(false);
                break;
            case R.id.ll_year:
                showFilterPopup(true);
                break;
        }
    }

    /**
     * 显示按年/月筛选病情日记的弹窗
     *
     * @param isYear true 是显示年，false 是显示月
     */

    private void showFilterPopup(final boolean isYear) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_disease_diary_list, null);
        // The popup is created focusable (last argument true), full width and as tall as its
        // content.
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        RecyclerView tagRv = (RecyclerView) contentView.findViewById(R.id.tag_rv_list);
        tagRv.setNestedScrollingEnabled(false);
        tagRv.setLayoutManager(new LinearLayoutManager(this));
        LabelAdapter tagAdapter;
        if (isYear) {
            //设置年，最近的四年
            int year = Calendar.getInstance().get(Calendar.YEAR);
            yearLabels.clear();

            // Entry 0 is always the all option, carrying an empty second value. It is marked
            // selected only when no year filter is set.
            if(TextUtils.isEmpty(selectedYear)){
                yearLabels.add(new BeanLabelBase("全部", "", true));
            }else{
                yearLabels.add(new BeanLabelBase("全部", "", false));
            }
            // Counts down from the current year Y to Y-3, four entries, since the loop stops
            // before Y-4. The entry whose text equals selectedYear is flagged selected, so a
            // stored year outside this range leaves no entry highlighted.
            for (int i = year; i > year - 4; i--) {
                if (!TextUtils.isEmpty(selectedYear)&&(i + "").equals(selectedYear)) {
                    yearLabels.add(new BeanLabelBase(i + "年", i + "", true));
                } else {

                    yearLabels.add(new BeanLabelBase(i + "年", i + "", false));
                }
            }

            tagAdapter = new LabelAdapter(R.layout.item_dialog_disease_diaary, yearLabels);

        } else {
            //设置月
            monthLabels.clear();

            if(TextUtils.isEmpty(selectedMonth)){
                monthLabels.add(new BeanLabelBase("全部", "", true));
            }else{
                monthLabels.add(new BeanLabelBase("全部", "", false));
            }
            // Months run from 12 down to 1 after the all entry. selectedMonth is compared as
            // unpadded text, e.g. "3", not "03".
            for (int i = 12; i > 0; i--) {
                if(!TextUtils.isEmpty(selectedMonth)&&(i + "").equals(selectedMonth)){
                    monthLabels.add(new BeanLabelBase(i + "月", i + "", true));
                }else{
                    monthLabels.add(new BeanLabelBase(i + "月", i + "", false));
                }
            }
            tagAdapter = new LabelAdapter(R.layout.item_dialog_disease_diaary, monthLabels);
        }


        tagRv.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isYear is captured from the call, so this handler always edits the filter whose
                // popup is open.
                if (isYear) {
                    // The filter value comes from the label's getIsOpen, not from its displayed
                    // name; the name only decides the header text.
                    selectedYear = yearLabels.get(position).getIsOpen();
                    if ("全部".equals(yearLabels.get(position).getName())) {
                        mTvDateYear.setText("年");
                    } else {
                        mTvDateYear.setText(yearLabels.get(position).getName());
                    }
                } else {
                    selectedMonth = monthLabels.get(position).getIsOpen();
                    if ("全部".equals(monthLabels.get(position).getName())) {
                        mTvDateMonth.setText("月");
                    } else {
                        mTvDateMonth.setText(monthLabels.get(position).getName());
                    }
                }

                popupWindow.dismiss();
                // Switches the count wording to the filtered form before the reload whose response
                // will read it.
                showAllRecords = false;
                loadDiaryList();
            }
        });

        // The overlay is shown only while the popup is open. The dismiss listener below hides it
        // again however the popup closes, including the dismiss after a pick.
        mFlContent.setVisibility(View.VISIBLE);
        // Anchored below the date bar rather than the tapped container, so both popups open in the
        // same place.
        popupWindow.showAsDropDown(mRlDate);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mFlContent.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Sends one request per call with no paging parameter, so each response replaces the whole
     * list.
     */
    public void loadDiaryList() {

        String month = "";
        // Example: selectedMonth "3" becomes "03" and "10" stays "10". An empty selectedMonth
        // sends an empty month.
        if (!TextUtils.isEmpty(selectedMonth)) {
            int tmp = Integer.parseInt(selectedMonth);
            if (1 <= tmp && tmp <= 9) {
                month = "0" + tmp;
            }else{
                month = ""+tmp;
            }

        }

        // Credentials are read from shared preferences on every call. The token goes into the
        // service id string, while the secret key is passed to the proxy separately.
        final String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String patientId = MyApplication.getLoginInfo().getPatientId();
        final   String serviceId = "module=STW&action=DailyRec&method=getDiseaseDiaryList&token=" + tokenId;


        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("year",selectedYear);
        params.put("month", month);


        ServiceServletProxy.getDefault().request(serviceId, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
               // The success result is cast to JSONObject. handleResult is a plain method of this
               // anonymous callback, not an override.
               handleResult((JSONObject)o);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);

                // On error the list is emptied so rows from an earlier filter do not remain; the
                // count labels keep their previous text.
                diaries.clear();
                diaryAdapter.notifyDataSetChanged();
            }

            public void handleResult(JSONObject result) {
                // Clearing before the null check means a null result also ends with an empty list.
                diaries.clear();
                if (result == null) {
                    diaryAdapter.notifyDataSetChanged();
                    return;
                }

                Logger.e("error"+ JSON.toJSONString(result), new Object[0]);
                String count = result.getString("count");

                // Example: unfiltered with count "5" reads 共 5 条病情日记, and filtered reads 共为您筛选到 5
                // 条病情日记: with a colon. An empty or missing count shows 0 in both forms, and the
                // filtered form then drops the colon.
                if (showAllRecords){
                    mTvPreDataAll.setText("共");
                    mTvAfterDataAll.setText("条病情日记");
                    if (TextUtils.isEmpty(count)){
                        mTvDataAll.setText("0");
                    }else{
                        mTvDataAll.setText(count);
                    }
                }else{
                    mTvPreDataAll.setText("共为您筛选到");
                    if (TextUtils.isEmpty(count)){
                        mTvDataAll.setText("0");
                        mTvAfterDataAll.setText("条病情日记");
                    }else{
                        mTvDataAll.setText(count);
                        mTvAfterDataAll.setText("条病情日记:");
                    }
                }

                // Rows come from the detail array, parsed through its JSON text into beans. A
                // missing or empty array leaves the list empty, even if count is non-zero.
                JSONArray patientInfoArray = result.getJSONArray("detail");
                if (patientInfoArray != null && patientInfoArray.size() > 0) {

                    List<BeanDiseaseDiaryListBase> patientDetailBeen = JSONArray.parseArray(patientInfoArray.toString(), BeanDiseaseDiaryListBase.class);
                    diaries.addAll(patientDetailBeen);

                }
                diaryAdapter.notifyDataSetChanged();
            }


        });

    }


    /**
     * 病情日记列表
     */
    private class DiaryAdapter extends BaseQuickAdapter<BeanDiseaseDiaryListBase, BaseViewHolder> {


        public DiaryAdapter(int layoutResId, List<BeanDiseaseDiaryListBase> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanDiseaseDiaryListBase diary) {
            bindDiary(helper, diary);
        }

        /**
         * Runs for every bound row, recycled ones included, so each piece of view state is set in
         * both branches.
         */
        protected void bindDiary(BaseViewHolder helper, final BeanDiseaseDiaryListBase diary) {

            helper.setText(R.id.time, "" + diary.getCreatedOn());

            if (TextUtils.isEmpty(diary.getDiaryContent())) {
                // In this adapter library, setGone with false hides the view as GONE and true
                // makes it visible.
                helper.setGone(R.id.tv_content, false);
            } else {
                helper.setGone(R.id.tv_content, true);
                helper.setText(R.id.tv_content, diary.getDiaryContent());
            }
            if (helper.getAdapterPosition() == 0) {
                // Only the row at adapter position 0 hides its top line. setVisible false keeps
                // the line's space in the layout.
                helper.setVisible(R.id.tvTopLine, false);
            } else {
                helper.setVisible(R.id.tvTopLine, true);

            }

            final RecyclerView mImageRv = (RecyclerView) helper.getView(R.id.rv_image_list);
            // A recycled row's nested grid may still show another diary's images, so it is emptied
            // before rebinding. Rows without images keep it empty.
            mImageRv.removeAllViews();
            mImageRv.setAdapter(null);

            if (diary.getImage() != null && diary.getImage().size() > 0) {
                mImageRv.setHasFixedSize(true);
                mImageRv.setNestedScrollingEnabled(false);
                // Lays images out three per grid row. A new layout manager and adapter are created
                // on every bind.
                GridLayoutManager layoutManager = new GridLayoutManager(DiseaseDiaryListActivity.this, 3);
                mImageRv.setLayoutManager(layoutManager);
                //设置Adapter
                final ImageAdapter imageAdapter = new ImageAdapter(R.layout.item_inspect_rv_image_new, diary.getImage());
                mImageRv.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        //跳转到大图查看
                        ArrayList<String> imageArray = new ArrayList<>();
                        // URIs are gathered at tap time from the diary captured at bind, skipping
                        // null entries. The tapped position is passed on as the starting image.
                        for (int i = 0; i < diary.getImage().size(); i++) {
                            if (diary.getImage().get(i) != null) {
                                imageArray.add(diary.getImage().get(i).getImageUri());
                            }
                        }

                        // Set before leaving so that the onResume after the viewer skips one
                        // reload and keeps the current list.
                        skipNextReload =false;
                        Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                        intent.putExtra("imageGroup", imageArray);
                        intent.putExtra("current", position);
                        startActivity(intent);

                    }
                });


            }


        }

    }

    /**
     * 图片
     */
    class ImageAdapter extends BaseQuickAdapter<BeanDiseaseDiaryListBase.ImageBean, BaseViewHolder> {


        public ImageAdapter(int layoutResId, List<BeanDiseaseDiaryListBase.ImageBean> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanDiseaseDiaryListBase.ImageBean mGroupServiceBean) {

            bindImage(helper, mGroupServiceBean);

        }

        protected void bindImage(BaseViewHolder helper, final BeanDiseaseDiaryListBase.ImageBean bean) {
            ImageView imageview = (ImageView) helper.getView(R.id.item_grida_image);
            // The delete marker in this image item layout is always hidden here, so the grid
            // offers no removal.
            helper.setGone(R.id.iv_delete, false);

            if (bean == null) {
                // A null bean still loads a null model, so a recycled image view does not keep a
                // previous picture.
                Glide.with(mContext).load((String) null).into(imageview);
                return;
            }

            // Both branches pass the URI to Glide unchanged, so remote and other URIs load the
            // same way.
            if (bean.getImageUri().contains("http")) {

                Glide.with(mContext).load(bean.getImageUri()).into( imageview);

            } else {
                Glide.with(mContext).load(bean.getImageUri()).into( imageview);

            }
        }

    }


    /**
     * 标签筛选列表
     */
    private class LabelAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {


        public LabelAdapter(int layoutResId, List<BeanLabelBase> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase label) {
            bindLabel(helper, label);
        }

        protected void bindLabel(BaseViewHolder helper, final BeanLabelBase label) {
            helper.setText(R.id.tv_name, "" + label.getName());
            // The selected flag, set when the popup list was built, picks the highlight colour;
            // unselected labels use the other colour.
            if (label.isSelected()){
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_color_2ac8c2));
            }else{
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_color_666666));
            }

        }

    }
}
