/*
 * Builds a list dialog of inflated TextView rows, one per string, each with a right-hand icon
 * sized in dp and divided from the next by a thin line. A row's selected state holds the choice.
 * SINGLE mode reports a tapped row's text to SingleSelectListener and closes, and its clear label
 * sends fixed text. MORE mode toggles rows and, on confirm, sends the selected texts comma-joined
 * to MoreSelectListener. setSelected marks only rows whose text equals its argument exactly. The
 * views are looked up in onCreate, so the public setters that touch them need the dialog created
 * first.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.DisplayUtil;

import java.util.List;

public class SelectDataDialogNew extends Dialog {

    private TextView title;
    private LinearLayout llItems;
    private LinearLayout llNoorYes;
    private Button no,yes;
    private TextView tvClear;

    private List<String> itemNames;
    private Context mContext;
    private Selection mSelection;
    private SingleSelectListener singleSelectListener;
    private MoreSelectListener moreSelectListerner;
    /**
     * Drawable resource shown at the right of each row, sized mWidth by mHeight dp.
     */
    private int drawable1;
    private float mWidth;
    private int mHeight;

    public enum Selection{
        SINGLE,
        MORE
    }
    public SelectDataDialogNew(Context context, List<String> mList, Selection selection, int drawable,
                               float width, int height) {
        super(context, R.style.MyDialog);
        this.itemNames=mList;
        this.mContext=context;
        this.mSelection=selection;
        this.drawable1=drawable;
        this.mWidth=width;
        this.mHeight=height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById in initView searches this layout, so the layout must be set first. initData
        // needs the views initView finds.
        setContentView(R.layout.dialog_select_item);
        setCanceledOnTouchOutside(true);
        initView();
        initData();

    }

    private void initData() {
        if (mSelection==Selection.MORE){
            llNoorYes.setVisibility(View.VISIBLE);
            // For multi-select, the cancel/confirm row is shown and the clear label hidden.
            tvClear.setVisibility(View.GONE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StringBuilder mString=new StringBuilder();
                    // Only TextView children count, so the divider Views are passed over. Rows X
                    // and Y selected build "X,Y,", and the trailing comma is then deleted to leave
                    // "X,Y".
                    for (int i=0;i<llItems.getChildCount();i++){
                        View childAt = llItems.getChildAt(i);
                        if (childAt instanceof TextView){
                            TextView itemText = (TextView) childAt;
                            if (itemText.isSelected()){
                                mString.append(itemText.getText().toString().trim()+",");
                            }
                        }
                    }
                    if (mString.length()>0){
                        mString.deleteCharAt(mString.length()-1);
                        String value = mString.toString();
                        // Called without a null check: a MoreSelectListener must be registered
                        // before confirm is pressed.
                        moreSelectListerner.sendSelectenMSG(value);
                        dismiss();
                    }else {
                        // Nothing selected sends null and keeps the dialog on screen.
                        moreSelectListerner.sendSelectenMSG(null);
                    }
                }
            });
        }else {
            llNoorYes.setVisibility(View.GONE);
            // In single-select the clear label keeps whatever visibility setTvClearISShow gives
            // it. A tap sends the fixed text 请选择 and closes, which needs a SingleSelectListener
            // already set.
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    singleSelectListener.sendSelectedmsg("请选择");
                    dismiss();
                }
            });
        }

        // Three items yield row, divider, row, divider, row: five children, rows at indices 0, 2
        // and 4. The last row gets no divider, and an empty list leaves llItems untouched.
        for (int i = 0; i < itemNames.size(); i++) {
            TextView tvItem = (TextView)View.inflate(mContext, R.layout.item_dialog_item, null);
            tvItem.setText(itemNames.get(i));
            // A separate Drawable per row. Its bounds, converted from dp to pixels, are what
            // setCompoundDrawables draws with.
            Drawable drawable = mContext.getResources().getDrawable(drawable1);
            drawable.setBounds(0, 0, DisplayUtil.dp2px(mContext, mWidth),
                    DisplayUtil.dp2px(mContext, mHeight));
            tvItem.setCompoundDrawables(null, null, drawable, null);
            llItems.addView(tvItem);
            if (i!=itemNames.size()-1){
                View mView=new View(mContext);
                // Light grey divider, full width and 1 dp tall.
                mView.setBackgroundColor(Color.parseColor("#f0f0f0"));
                mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mContext, 1)));
                llItems.addView(mView);
            }
        }

        // Visits indices 0, 2, 4, … so only rows are cast, based on the order built above. The
        // local title is the row's trimmed text, which shadows the title view field.
        for (int i=0;i<llItems.getChildCount();i+=2){
            TextView tvClick = (TextView) llItems.getChildAt(i);
            String title=tvClick.getText().toString().trim();
            tvClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Matching uses trimmed text, so duplicate entries flip together. The dialog
                    // remains open between taps.
                    if (mSelection==Selection.MORE){
                        for (int i=0;i<llItems.getChildCount();i+=2){
                            TextView cv = (TextView) llItems.getChildAt(i);
                            String name = cv.getText().toString().trim();
                            if (name.equals(title)){
                                if (cv.isSelected()){
                                    cv.setSelected(false);
                                }else {
                                    cv.setSelected(true);
                                }
                            }
                        }
                    }else {
                        // All rows are cleared, then each row equal to the tapped text is selected
                        // and reported once. The dialog then closes, with or without a listener.
                        for (int i=0;i<llItems.getChildCount();i+=2){
                            TextView cv = (TextView) llItems.getChildAt(i);
                            cv.setSelected(false);
                            String name = cv.getText().toString().trim();
                            if (name.equals(title)){
                                cv.setSelected(true);
                                if (singleSelectListener!=null)
                                singleSelectListener.sendSelectedmsg(cv.getText().toString().trim());
                            }
                        }
                        dismiss();
                    }
                }
            });
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        llItems = (LinearLayout) findViewById(R.id.ll_items);
        llNoorYes = (LinearLayout) findViewById(R.id.ll_no_or_yes);
        no = (Button) findViewById(R.id.no);
        yes= (Button) findViewById(R.id.yes);
        tvClear= (TextView) findViewById(R.id.tv_clear);
    }

    public void setSelectListener(SingleSelectListener listener){
        this.singleSelectListener=listener;
    }
    public void setMoreSelectListerner(MoreSelectListener listener){
        this.moreSelectListerner=listener;
    }
    /**
     * Selects a row only when its trimmed text equals data; "A,C" from a confirm matches no single
     * row. data must be non-null, and llItems is only set once onCreate has run.
     */
    public void setSelected(String data){
        for (int i=0;i<llItems.getChildCount();i+=2){
            View child = llItems.getChildAt(i);
            if (child instanceof TextView){
                TextView textView= (TextView) child;
                if (data.equals(textView.getText().toString().trim())){
                    child.setSelected(true);
                }else {
                    child.setSelected(false);
                }
            }
        }
    }
    public interface SingleSelectListener{
        void sendSelectedmsg(String msg);
    }
    public interface MoreSelectListener{
        void sendSelectenMSG(String msg);
    }
    /**
     * 單选弹框title
     *不设置则为默认
     */
    public void setTitle(String tle){
        // The title view only exists after onCreate has looked it up.
        title.setText(tle);
    }
    /**
     * 是否显示（不填）
     * @param isshow true=显示
     */
    public void setTvClearISShow(boolean isshow){
        // Shows or hides the clear label at any time after onCreate; in MORE mode this can undo
        // the hiding done in initData.
        if (isshow){
            tvClear.setVisibility(View.VISIBLE);
        }else {
            tvClear.setVisibility(View.GONE);
        }
    }
}
