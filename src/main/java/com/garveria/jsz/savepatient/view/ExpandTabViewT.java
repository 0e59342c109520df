/*
 * Shows a horizontal bar with one toggle button that opens a full-width drop-down for picking a
 * city. The drop-down has a current-city label, a grid of up to four recently picked cities, and a
 * grid of every city the caller passes in. setValue must run before anything else: its first call
 * builds the popup content, the button and both adapters, and later calls only refresh the data
 * and the button. A pick from either grid or from the label does several things in turn: it
 * retitles the button, reports the name and code to the OnButtonClickListener, saves the recent
 * list to SharedPreferences as two parallel comma-joined strings, reloads history from them and
 * closes the popup.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.CityNewBean;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择下拉视图：最近选择的城市与城市列表
 */
public class ExpandTabViewT extends LinearLayout implements PopupWindow.OnDismissListener {
    private Context mContext;
    private int displayWidth;
    private int displayHeight;
    /**
     * Holds the popup's content root; only one entry is ever added, at index SMALL.
     */
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
    /**
     * setValue adds exactly one button, on its first call, so until then setTitle(title, position)
     * does nothing and getTitle returns "".
     */
    private ArrayList<TextView> mToggleButton = new ArrayList<TextView>();
    private PopupWindow popupWindow;
    private OnButtonClickListener mOnButtonClickListener;

    private LayoutInflater inflater;
    /**
     * Index of the single content root in mViewArray, also stored as that root's tag.
     */
    private final int SMALL = 0;
    private CityAdapter cityAdapter1;
    private CityAdapter cityAdapter2;
    /**
     * Recent cities shown by cityAdapter1; after every pick it is cleared and rebuilt by reading
     * the saved strings back.
     */
    private ArrayList<CityNewBean>history=new ArrayList<>();
    private ArrayList<CityNewBean> mTextArray = new ArrayList<>();
    /**
     * The toggle button last tapped; its selected state tracks whether the popup is open.
     */
    private View selectedButton;
    /**
     * convert compares each cell's code with this value to set the cell's selected state, so
     * changing it and then notifying the adapters moves the highlight.
     */
    private String cityCode="";
    private String cityName="";
    private TextView tButton;
    /**
     * Comma-joined recent names; historyCityCode holds their codes in the same order.
     */
    private String historyCity;
    private String historyCityCode;
    private String provinceCode;

    public ExpandTabViewT(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabViewT(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public void setTitle(String title, int position) {
        if (position < mToggleButton.size()) {
            mToggleButton.get(position).setText(title);
        }

    }
    /**
     * Reads mToggleButton.get(0) with no check, so setValue must have created the button first.
     */
    public void setTitle(String title,String cityCode) {
        mToggleButton.get(0).setText(title);
        this.cityCode=cityCode;
    }

    public String getTitle(int position) {
        if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
            return mToggleButton.get(position).getText().toString();
        }
        return "";
    }

    /**
     * Stored history wins over the arguments, which are used only when the saved "historyCity"
     * string is empty. For example, saved "A,B" with "1,2" yields the beans (1,A) and (2,B). The
     * passed anchor is captured only on the first call.
     */
    public void setValue(final View anchor, ArrayList<CityNewBean> mTextArray, String historyCityCode, String historyCity) {
        if (mContext == null) {
            return;
        }
        // Cleared and refilled, never reassigned, so the list handed to cityAdapter2 stays the
        // same object.
        this.mTextArray.clear();
        if (mTextArray != null) {
            this.mTextArray.addAll(mTextArray);
        }
        history.clear();
        this.historyCity = SharedPreferencesUtil.getInstance(mContext).getString("historyCity", "");
        this.historyCityCode = SharedPreferencesUtil.getInstance(mContext).getString("historyCityCode", "");
        if (TextUtils.isEmpty(this.historyCity)){
            this.historyCity=historyCity;
            this.historyCityCode=historyCityCode;
        }
        // Names and codes are split separately and read by the same index, so both strings must
        // have the same number of parts.
        if (!TextUtils.isEmpty(this.historyCity)){
            String[] names = this.historyCity.split(",");
            String[] codes = this.historyCityCode.split(",");
            // split can return an empty array, for example for ",", and then no history is added.
            if (names.length==0){
            }else {
                for (int i = 0; i < names.length; i++) {
                    CityNewBean  cityBean=new CityNewBean(codes[i],names[i]);
                    history.add(cityBean);
                }
            }
        }
        // The highlight follows the caller's values, not the saved history.
        this.cityName=historyCity;
        this.cityCode=historyCityCode;
        // A null inflater marks the first call, which builds the views once.
        if (inflater == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout tabView = new RelativeLayout(mContext);
            // The content area is the screen height minus 48dp.
            int height = displayHeight - DisplayUtil.dp2px(getContext(),48);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            View contentView = View.inflate(mContext, R.layout.pop_city_selected, null);
            RecyclerView recycler1 = (RecyclerView) contentView.findViewById(R.id.recycler1);
            RecyclerView recycler2 = (RecyclerView) contentView.findViewById(R.id.recycler2);
            recycler1.setHasFixedSize(true);// 让RecyclerView避免重新计算大小
            recycler1.setNestedScrollingEnabled(false);
            recycler2.setHasFixedSize(true);// 让RecyclerView避免重新计算大小
            recycler2.setNestedScrollingEnabled(false);
            recycler1.setLayoutManager(new GridLayoutManager(mContext, 4,   GridLayoutManager.VERTICAL,false));
            recycler2.setLayoutManager(new GridLayoutManager(mContext, 4,   GridLayoutManager.VERTICAL,false));
            // Both adapters hold the history and mTextArray lists themselves, so refilling those
            // lists and calling notifyDataSetChanged refreshes the grids.
            cityAdapter1 = new CityAdapter(R.layout.item_city_selected, history);
            cityAdapter2 = new CityAdapter(R.layout.item_city_selected, this.mTextArray);
            // The label keeps the caller's city from the first call and holds its code in the tag;
            // later setValue calls do not change it.
            TextView textView = (TextView) contentView.findViewById(R.id.current_city);
            textView.setText(historyCity);
            textView.setTag(historyCityCode);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView text = (TextView) v;
                    String name = text.getText().toString().trim();
                    String code = (String) text.getTag();
                    tButton.setText(name);
                    // The listener is called without a null check, so setOnButtonClickListener
                    // must run before any pick.
                    mOnButtonClickListener.onClick(name,code);
                    cityName = name;
                    cityCode = code;
                    String names = "";
                    String codes = "";
                    // The new recent list starts with the pick, then takes older entries with a
                    // different code until it holds four. For example, history C,B,D,E with B
                    // picked becomes B,C,D,E.
                    ArrayList<CityNewBean> list = new ArrayList<>();
                    list.add(new CityNewBean(code,name));
                    int size = history.size();
                    if (size==0){
                    }else{
                    for (int i = 0; i < history.size(); i++) {
                        CityNewBean cityBean=       history.get(i);
                        if (code.equals(cityBean.getCityCode())){
                        }else {
                            if (list.size()<4){
                                list.add(cityBean);
                            }
                        }
                    }}
                    for (int i = 0; i < list.size(); i++) {
                         CityNewBean cityBean=       list.get(i);
                        if (i==0){
                            names=cityBean.getCityName();
                            codes=cityBean.getCityCode();
                        }else {
                            names+=","+cityBean.getCityName();
                            codes+=","+cityBean.getCityCode();
                        }
                    }
                    // Both strings come from the same list in the same order, which keeps the
                    // parallel split in setValue aligned.
                    SharedPreferencesUtil.getInstance(mContext).putString("historyCity", names);
                    SharedPreferencesUtil.getInstance(mContext).putString("historyCityCode", codes);
                    history.clear();
                    ExpandTabViewT.this.historyCity = SharedPreferencesUtil.getInstance(mContext).getString("historyCity", "");
                    ExpandTabViewT.this.historyCityCode = SharedPreferencesUtil.getInstance(mContext).getString("historyCityCode", "");
                    if (!TextUtils.isEmpty(ExpandTabViewT.this.historyCity)){
                        String[] nameString = ExpandTabViewT.this.historyCity.split(",");
                        String[] codeString = ExpandTabViewT.this.historyCityCode.split(",");
                        if (nameString.length==0){
                        }else {
                            for (int i = 0; i < nameString.length; i++) {
                                CityNewBean  cityBean=new CityNewBean(codeString[i],nameString[i]);
                                history.add(cityBean);
                            }
                        }
                    }
                    cityAdapter1.notifyDataSetChanged();
                    cityAdapter2.notifyDataSetChanged();
                    // Closes the popup and clears the button's selected state.
                    onPressBack();
                }
            });
            tabView.addView(contentView, params);
            mViewArray.add(tabView);
            tabView.setTag(SMALL);

            //Button
            tButton = (TextView) inflater.inflate(R.layout.toggle_button_black, this, false);
            tButton.setText(historyCity);
            tButton.setTag(historyCityCode);
            addView(tButton);
            mToggleButton.add(tButton);

            recycler1.setAdapter(cityAdapter1);
            recycler2.setAdapter(cityAdapter2);
            // Each tap toggles the popup open or closed through startAnimation.
            tButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedButton = v;
                    startAnimation(anchor);
                }
            });

        } else {
            // On later calls only the button and the two grids refresh; the label and the anchor
            // keep their first values.
            tButton.setText(historyCity);
            tButton.setTag(historyCityCode);
            cityAdapter1.notifyDataSetChanged();
            cityAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Creates the popup once, full screen width, with its height equal to the screen height minus
     * 48dp and the status bar. It then toggles: a selected button closes the popup, and an
     * unselected one opens it.
     */
    private void startAnimation(View anchor) {
        //弹出窗口宽度=屏幕宽度
        if (popupWindow == null) {
            popupWindow = new FixNPopWindow();
            popupWindow.setContentView(mViewArray.get(SMALL));
            popupWindow.setHeight(displayHeight - DisplayUtil.dp2px(getContext(),48)-ScreenUtil.getStatusBarHeight(getContext()));
            popupWindow.setWidth(displayWidth);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            // A non-focusable popup leaves key events to the activity, which can close the popup
            // by calling onPressBack.
            popupWindow.setFocusable(false);
        }
        if (selectedButton.isSelected()) {
            selectedButton.setSelected(false);
            // The dismiss listener is set just for this dismiss, and onDismiss removes it again.
            popupWindow.setOnDismissListener(this);
            popupWindow.dismiss();
            hideView();
        } else {
            selectedButton.setSelected(true);
            showPopup(anchor,SMALL);
        }
    }

    /**
     * If the first child of the content root implements ViewBaseAction, it receives the current
     * cityCode before the popup is shown. The content view is replaced only when it differs from
     * the one at the given index.
     */
    private void showPopup(View anchor,int index) {
        View view = mViewArray.get(SMALL).getChildAt(0);
        if (view instanceof ViewBaseAction) {
            ViewBaseAction util = (ViewBaseAction) view;
            util.show(cityCode);
        }
        if (popupWindow.getContentView() != mViewArray.get(index)) {
            popupWindow.setContentView(mViewArray.get(index));
        }
        popupWindow.showAsDropDown(anchor,0,0);
    }

    /**
     * Returns true only when it closed a showing popup, so a caller handling Back can tell whether
     * to consume the key.
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            selectedButton.setSelected(false);
            popupWindow.dismiss();
            hideView();
            return true;
        } else {
            return false;
        }
    }

    private void hideView() {
        View view = mViewArray.get(SMALL).getChildAt(0);
        if (view instanceof ViewBaseAction) {
            ViewBaseAction baseAction = (ViewBaseAction) view;
            baseAction.hide();
        }
    }

    /**
     * Casts the context to Activity, so this view needs an Activity context. The screen size is
     * read once here and used later for the popup's size.
     */
    private void init(Context context) {
        mContext = context;
        WindowManager manager = ((Activity) mContext).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        this.setOrientation(HORIZONTAL);
    }


    @Override
    public void onDismiss() {
        popupWindow.setOnDismissListener(null);
    }

    public interface OnButtonClickListener {
        void onClick(String name, String code);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
    }

    /**
     * An inner class, so it reads the outer cityCode, tButton and history directly.
     */
    public class CityAdapter extends BaseQuickAdapter<CityNewBean, BaseViewHolder> {
        public CityAdapter(int layoutResId, List<CityNewBean> provinceBean) {
            super(layoutResId, provinceBean);
        }

        @Override
        protected void convert(BaseViewHolder holder, final CityNewBean cityBean) {
            TextView tv = (TextView) holder.itemView;
            tv.setText(cityBean.getCityName());
            if (cityBean.getCityCode().equals(cityCode)) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
            // Follows the same save-and-reload steps as the current-city label.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tButton.setText(cityBean.getCityName());
                    mOnButtonClickListener.onClick(cityBean.getCityName(),cityBean.getCityCode());
                    String names = "";
                    String codes = "";
                    ArrayList<CityNewBean> list = new ArrayList<>();
                    list.add(new CityNewBean(cityBean.getCityCode(),cityBean.getCityName()));
                    int size = history.size();
                    if (size==0){
                    }else {
                        for (int i = 0; i < history.size(); i++) {
                            CityNewBean cityBean1 = history.get(i);
                            if (cityBean.getCityCode().equals(cityBean1.getCityCode())) {
                            } else {
                                if (list.size() < 4) {
                                    list.add(cityBean1);
                                }
                            }
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        CityNewBean  cityBean1=       list.get(i);
                        if (i==0){
                            names+=cityBean1.getCityName();
                            codes+=cityBean1.getCityCode();
                        }else {
                            names+=","+cityBean1.getCityName();
                            codes+=","+cityBean1.getCityCode();
                        }
                    }
                    SharedPreferencesUtil.getInstance(mContext).putString("historyCity", names);
                    SharedPreferencesUtil.getInstance(mContext).putString("historyCityCode", codes);
                    history.clear();
                    historyCity = SharedPreferencesUtil.getInstance(mContext).getString("historyCity", "");
                    historyCityCode = SharedPreferencesUtil.getInstance(mContext).getString("historyCityCode", "");
                    if (!TextUtils.isEmpty(historyCity)) {
                        String[] nameString = historyCity.split(",");
                         String[] codeString = historyCityCode.split(",");
                        if (nameString.length==0){
                        }else {
                            for (int i = 0; i < nameString.length; i++) {
                                CityNewBean cityBean1 = new CityNewBean(codeString[i], nameString[i]);
                                history.add(cityBean1);
                            }
                        }
                    }
                    // cityCode is updated before notifyDataSetChanged, so the redraw highlights
                    // the new pick in both grids.
                    cityCode = cityBean.getCityCode();
                    cityName = cityBean.getCityName();
                    cityAdapter1.notifyDataSetChanged();
                    cityAdapter2.notifyDataSetChanged();
                    onPressBack();
                }
            });
        }
    }
}
