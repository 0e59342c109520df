/*
 * Builds a two-panel header by inflating index_first_layout straight into this RelativeLayout,
 * then caching each panel's container, title text, two line texts and image. Every setter stores
 * its value and pushes it at once to the matching cached view. The only constructor takes an
 * AttributeSet, so the view is created from a layout file or with explicit attributes, and
 * initView has always run before any setter can be reached.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

/**
 *
 * 主页面顶部第一部分
 */
public class Index_FirstLayout extends RelativeLayout{

    /**
     * Title text of the myDoctor panel; the FirstLine and SecondLine views below hold that panel's
     * two extra rows, and the shenBingKnowlage fields mirror the same set for the second panel.
     */
    private TextView myDoctor_TextView;
    private TextView shenBingKnowlage_TextView;
    private TextView myDoctor_FirstLine_TextView;
    private TextView myDoctor_SecondLine_TextView;
    private TextView shenBingKnowlage_FirstLine_TextView;
    private TextView shenBingKnowlage_SecondLine_TextView;
    private RelativeLayout myDoctorRelativeLayout;
    private RelativeLayout  shenBingKnowlageRelativeLayout;
    private ImageView myDoctor_ImageView;
    private ImageView shenbingknowlage_ImageView;
    /**
     * Returns the whole myDoctor container found in initView, so a caller can attach behaviour
     * such as click handling to the entire panel rather than to its children.
     */
    public RelativeLayout getMyDoctorRelativeLayout(){
     return myDoctorRelativeLayout;
    }

    public RelativeLayout getShenBingKnowlageRelativeLayout(){
        return shenBingKnowlageRelativeLayout;
    }

    private String myDoctorStr;
    private String shenBingKnowlageStr;
    private int myDoctorResourceId;
    private int shenbingknowlageId;
    private String myDoctor_FirstLineStr;
    private String myDoctor_SecondLineStr;
    private String shenBingKnowlage_FirstLineStr;
    private String shenBingKnowlage_SecondLineStr;

    public void setMyDoctorStr(String myDoctorStr) {
        this.myDoctorStr = myDoctorStr;
        myDoctor_TextView.setText(myDoctorStr);
    }

    public void setShenBingKnowlageStr(String shenBingKnowlageStr) {
        this.shenBingKnowlageStr = shenBingKnowlageStr;
        shenBingKnowlage_TextView.setText(shenBingKnowlageStr);
    }

    /**
     * Expects a drawable resource id; setImageResource loads it immediately, so like the other
     * setters this must run on the UI thread.
     */
    public void setMyDoctorResourceId(int myDoctorResourceId) {
        this.myDoctorResourceId = myDoctorResourceId;
        myDoctor_ImageView.setImageResource(myDoctorResourceId);
    }

    public void setShenbingknowlageId(int shenbingknowlageId) {
        this.shenbingknowlageId = shenbingknowlageId;
        shenbingknowlage_ImageView.setImageResource(shenbingknowlageId);
    }

    public void setMyDoctor_FirstLineStr(String myDoctor_FirstLineStr) {
        this.myDoctor_FirstLineStr = myDoctor_FirstLineStr;
        myDoctor_FirstLine_TextView.setText(myDoctor_FirstLineStr);
    }

    public void setMyDoctor_SecondLineStr(String myDoctor_SecondLineStr) {
        this.myDoctor_SecondLineStr = myDoctor_SecondLineStr;
        myDoctor_SecondLine_TextView.setText(myDoctor_SecondLineStr);
    }

    public void setShenBingKnowlage_FirstLineStr(String shenBingKnowlage_FirstLineStr) {
        this.shenBingKnowlage_FirstLineStr = shenBingKnowlage_FirstLineStr;
        shenBingKnowlage_FirstLine_TextView.setText(shenBingKnowlage_FirstLineStr);
    }

    public void setShenBingKnowlage_SecondLineStr(String shenBingKnowlage_SecondLineStr) {
        this.shenBingKnowlage_SecondLineStr = shenBingKnowlage_SecondLineStr;
        shenBingKnowlage_SecondLine_TextView.setText(shenBingKnowlage_SecondLineStr);
    }


    /**
     * Inflation must happen here because every setter dereferences a view field that stays null
     * until initView assigns it.
     */
    public Index_FirstLayout(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        initView(context);

    }

    private void initView(Context context) {
        // With a non-null root, inflate attaches the layout's views as children of this layout,
        // which is why the lookups below search this rather than a returned view.
        LayoutInflater.from(context).inflate(R.layout.index_first_layout,this);
        myDoctorRelativeLayout = (RelativeLayout) this.findViewById(R.id.myDoctor_RL);

        shenBingKnowlageRelativeLayout = (RelativeLayout) this.findViewById(R.id.shenbingknowlage_RL);

        myDoctor_TextView = (TextView) this.findViewById(R.id.myDoctor_TextView);
        shenBingKnowlage_TextView = (TextView) this.findViewById(R.id.shenBingKnowlage_TextView);
        myDoctor_FirstLine_TextView = (TextView) this.findViewById(R.id.myDoctor_FirstLine_TextView);
        myDoctor_SecondLine_TextView = (TextView) this.findViewById(R.id.myDoctor_SecondLine_TextView);
        shenBingKnowlage_FirstLine_TextView = (TextView) this.findViewById(R.id.shenBingKnowlage_FirstLine_TextView);
        shenBingKnowlage_SecondLine_TextView = (TextView) this.findViewById(R.id.shenBingKnowlage_SecondLine_TextView);

        myDoctor_ImageView = (ImageView) this.findViewById(R.id.myDoctor_ImageView);
        shenbingknowlage_ImageView = (ImageView) this.findViewById(R.id.shenbingknowlage_ImageView);

    }
}
