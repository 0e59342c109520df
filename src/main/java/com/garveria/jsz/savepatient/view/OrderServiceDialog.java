/*
 * Centered, styled dialog that shows up to three texts from dialog_order_service and forwards
 * clicks on chosen views to one callback. Callers set the message, second-line text and button
 * text, then show the dialog; onCreate inflates the layout, looks up the views, copies in any
 * non-null texts and registers itself as click listener on each id in listenedItems. onClick
 * passes the dialog and the clicked view to the registered OnItemClickListener.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

public class OrderServiceDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private int[] listenedItems; //监听的控件id

    private String message;    //要显示的内容
    private String buttonString;
    private String center_Message;  // 要显示的第二行内容

    private TextView nofinish_TextView;
    private TextView message2_TextView;
    private RelativeLayout know_RL;
    private TextView know_TextView;

    private OnItemClickListener listener;  //监听

    /**
     * 设置回调接口
     */
    public interface OnItemClickListener {
        void OnItemClickListener(OrderServiceDialog dialog, View view);
    }

    /**
     * Each id in listenedItems must exist in dialog_order_service, because onCreate calls
     * setOnClickListener on findViewById's result without a null check.
     */
    public OrderServiceDialog(Context context, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);  //设置样式
        this.context = context;
        this.listenedItems = listenedItems;    //监听
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置位置为屏幕中央
        this.getWindow().setGravity(Gravity.CENTER);
        //设置界面布局
        this.setContentView(R.layout.dialog_order_service);

        initView();
        // initData must follow initView since it writes into the views initView looks up; it runs
        // once, in onCreate, so the text setters only take effect if called before the dialog is
        // first created.
        initData();
        this.setCanceledOnTouchOutside(true);
        //添加点击事件
        for (int itemId : listenedItems) {                               //添加点击事件
            findViewById(itemId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // setListener must have been called before the first click; passing the clicked view lets
        // one callback tell the listened ids apart.
        listener.OnItemClickListener(this, v);
    }

    private void initView(){
        nofinish_TextView = (TextView) findViewById(R.id.nofinish_TextView);
        message2_TextView = (TextView) findViewById(R.id.message2_TextView);
        know_RL= (RelativeLayout) findViewById(R.id.know_RL);
        know_TextView = (TextView) findViewById(R.id.know_TextView);
    }

    private void initData(){
        // A null field leaves the text defined in the layout in place.
        if (message != null){
            nofinish_TextView.setText(message);
        }
        if (center_Message != null ){
            message2_TextView.setText(center_Message);
        }
        if (buttonString != null){
            know_TextView.setText(buttonString);
        }
    }

    public String getMessage() {
        return message;
    }

    /**
     * 设置要显示的消息内容
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getCenter_Message() {
        return center_Message;
    }

    /**
     * 设置第二行 TextView 的显示内容
     * @param center_Message
     */
    public void setCenter_Message(String center_Message) {
        this.center_Message = center_Message;
    }

    public String getButtonString(){
        return buttonString;
    }

    /**
     * 设置知道了按钮里面的内容
     * @param buttonString
     */
    public void setButtonString(String buttonString){
        this.buttonString = buttonString;
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
