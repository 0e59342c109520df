/*
 * Shows the details of one consultation order and lets the patient cancel it. The launching Intent
 * supplies the order id, state name, doctor user id, doctor name and item name. onCreate wires the
 * views in initViews and then, only when an order id was passed, requests the order detail through
 * ServiceServletProxy; the success callback fills the symptom, question and price texts and the
 * picture grid. The picture grid's list is shared by its adapter and its click listener, so
 * tapping a thumbnail opens a viewer on the whole list at that position. The cancel button asks
 * for confirmation in a dialog, then sends a cancel request; when the result is "true" the screen
 * opens the doctor chat and finishes.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.ConsultedOrderData;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.MyGridView;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.RoundImageView;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class ConsultedOrderInfoActivity extends AppCompatActivity {
    private TextView titleText;
    private ImageView backImage;
    private TextView priceText;
    private String orderId;
    private Context context;
    private String doctorUserId;
    private TextView orderNameText;
    /**
     * Never reassigned in this class, so the chat screen opened after a cancellation always
     * receives true under "payState".
     */
    private Boolean payState=true;
    private TextView symptomText;
    private TextView questionText;
    private MyGridView pictureGrid;
    private TextView noPictureText;
    private Button cancelButton;
    private Button agreeButton;
    private String doctorName;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulted_order_info);
        context=this;
        initViews();
        // initViews must run first because it is what reads orderId from the Intent; without an
        // "OrderId" extra no request is made and the detail views keep their layout contents.
        if (orderId!=null){
            loadOrderDetail();
        }
    }

    private void initViews() {
        orderId=getIntent().getStringExtra("OrderId");
        String stateName1=getIntent().getStringExtra("stateName");
        doctorUserId=getIntent().getStringExtra("doctorUserId");
        // Extra keys are case-sensitive, so the caller must use the lower-case "doctorname" key.
        doctorName=getIntent().getStringExtra("doctorname");
        String itemName = getIntent().getStringExtra("itemName");
        titleText= (TextView) findViewById(R.id.tv_title_bar_text);
        backImage= (ImageView) findViewById(R.id.iv_title_bar_left);

        priceText= (TextView) findViewById(R.id.realprice);

        pictureGrid= (MyGridView) findViewById(R.id.consultationPictureList);
        noPictureText= (TextView) findViewById(R.id.tv_is_have_image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelButton= ((Button) findViewById(R.id.doctor_image_consultationorder_over));
        TextView textView= (TextView) findViewById(R.id.tv_title_bar_right);
        textView.setVisibility(View.INVISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the yes and no listeners below can dismiss this same dialog.
                final QiutSelfDialog dialog = new QiutSelfDialog(ConsultedOrderInfoActivity.this);
                dialog.isCenter(true);
                dialog.setMessage("确认取消预约吗？");
                dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The request is only started here, and the dialog is dismissed at once
                        // rather than after the server answers.
                        cancelAppointment();
                        dialog.dismiss();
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
        });
        titleText.setText("订单信息");
        orderNameText= (TextView) findViewById(R.id.consulted_order_name);
        symptomText= (TextView) findViewById(R.id.consulted_order_info_symptom);
        questionText= (TextView) findViewById(R.id.consulted_order_info_question);
        orderNameText.setText(itemName);


        agreeButton= ((Button) findViewById(R.id.doctor_image_consultationorder_agreen));
        // Only these two state names change button visibility; a null or any other state leaves
        // both buttons as the layout defines them. For example, the first state shows only cancel
        // and the second shows only agree.
        if (stateName1!=null){
            if ("待确认".equals(stateName1)){
                agreeButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            }else if ("待咨询".equals(stateName1)){
                agreeButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
            }
        }

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }



    /**
     * 获取订单详情
     */
    public void loadOrderDetail() {
        String patientId = PreferenceHelper.getInstance(ConsultedOrderInfoActivity.this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(ConsultedOrderInfoActivity.this).getString(Constants.SecretKey, null);
        // Both requests in this class use the same module, action and stored token, and differ
        // only in the method name; the request body carries just the order id.
        final String url = "module=STW&action=" + "ConsultationOrder" + "&method=" + "getConsultationOrderDetail"+ "&token=" + PreferenceHelper.getInstance(ConsultedOrderInfoActivity.this).getString(Constants.TokenId, null);
        JSONObject object = new JSONObject();
        object.put("orderId",orderId);

        Log.e("ConsultedOrderInfo","------------------------"+orderId);
        Log.e("ConsultedOrderInfo",orderId);
        ServiceServletProxy.getDefault().request(url, object, secretKey, new ServiceServletProxy.Callback<ConsultedOrderData>() {

            @Override
            public void success(ConsultedOrderData result) {
                // A null result is ignored by bindOrderData.
                ConsultedOrderData data=(ConsultedOrderData)result;
                bindOrderData(data);
            }

            private void bindOrderData(ConsultedOrderData data) {
                if (data!=null){
                    // The order is serialized back to JSON only so it can be logged.
                    String dataStr=com.alibaba.fastjson.JSONObject.toJSONString(data);
                    Log.e("ConsultedOrderInfo","获取到的数据"+dataStr);
                    symptomText.setText(data.getSymptom());
                    questionText.setText(data.getQuestion());

                    // One list instance is shared by the adapter and the item click listener; it
                    // starts empty and is filled after the adapter is attached.
                    final List<String> pictureUris = new ArrayList<String>();
                    PictureAdapter adapter = new PictureAdapter(ConsultedOrderInfoActivity.this,pictureUris);
                    pictureGrid.setAdapter(adapter);
                    String uriGroup = data.getPictureUriList();
                    Log.e("ConsultedOrderInfo","获取图片的地址"+uriGroup);
                    Log.e("ConsultedOrderInfo","打印图片的路径"+uriGroup);
                    // Three forms mean there are no pictures: null, the empty string and the
                    // literal text "null".
                    if (uriGroup==null||"".equals(uriGroup)||"null".equals(uriGroup)){
                        noPictureText.setVisibility(View.VISIBLE);
                    }else {
                        noPictureText.setVisibility(View.GONE);
                        // The URIs are separated by semicolons, so "a.jpg;b.jpg" gives two grid
                        // cells. String.split drops trailing empty pieces but keeps an empty
                        // middle piece, so "a;;b" gives three cells.
                        String[] uris = uriGroup.split(";");
                        for (String uri : uris) {
                            pictureUris.add(uri);
                        }
                    }

                    // Needed because the adapter was attached while the list was empty; without it
                    // the grid keeps its count of zero.
                    adapter.notifyDataSetChanged();

                    priceText.setText(data.getRealPrice());
                    pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ConsultedOrderInfoActivity.this, ShowImageGroupUtilsActivity.class);
                            // The cast picks the Serializable overload of putExtra, so the viewer
                            // gets every picture URI plus the tapped index to start from.
                            intent.putExtra("imageGroup", (ArrayList<String>)pictureUris);
                            intent.putExtra("current", position);
                            startActivity(intent);
                        }
                    });

                }
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged; the screen keeps whatever it already shows.
                com.evvinix.common.Log.error(this, e);

            }
        });
    }

    /**
     * 取消预约
     */
    public void cancelAppointment() {
        String patientId = PreferenceHelper.getInstance(ConsultedOrderInfoActivity.this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(ConsultedOrderInfoActivity.this).getString(Constants.SecretKey, null);
        final String url = "module=STW&action=" + "ConsultationOrder" + "&method=" + "cancelAppointment"+ "&token=" + PreferenceHelper.getInstance(ConsultedOrderInfoActivity.this).getString(Constants.TokenId, null);
        JSONObject object = new JSONObject();
        object.put("orderId",orderId);

        Log.e("ConsultedOrderInfo","------------------------"+orderId);
        Log.e("ConsultedOrderInfo",orderId);
        ServiceServletProxy.getDefault().request(url, object, secretKey, new ServiceServletProxy.Callback<SendResult>() {


            @Override
            public void success(SendResult result) {
                SendResult data=(SendResult)result;
                // Same handling as the detail request: the typed result is passed straight to a
                // private helper inside the callback.
                handleCancelResult(data);
            }

            private void handleCancelResult(SendResult data) {
                // The app navigates only when the process result is exactly the string "true"; a
                // null result or any other value leaves the user on this screen with no feedback.
                if (data != null)
                    if ("true".equals(data.getProcessResult())) {
                        Intent intent = new Intent(ConsultedOrderInfoActivity.this, DoctorInfoChatNewActivity.class);
                        intent.putExtra("doctorUserId", doctorUserId);
                        // This activity's doctorUserId and payState are forwarded so the chat
                        // screen knows which doctor to open.
                        intent.putExtra("payState", payState);
                        startActivity(intent);
                        // Finishing removes this order screen from the back stack, so pressing
                        // back in the chat does not return to the cancelled order.
                        ConsultedOrderInfoActivity.this.finish();
                    }
            }

            @Override
            public void error(SystemException e) {com.evvinix.common.Log.error(this, e);
            }

        });
    }




    /**
     * Caches the image view lookup on each inflated row so recycled rows skip findViewById.
     */
    private class PictureHolder{
        RoundImageView pictureImage;
        public PictureHolder(View view){
            pictureImage = (RoundImageView)view.findViewById(R.id.item_picture_image);
        }
    }

    /**
     * The adapter keeps a reference to the caller's list rather than a copy of it, so items added
     * later appear after notifyDataSetChanged.
     */
    private class PictureAdapter extends BaseAdapter{
        private Context context;
        private List<String> pictureUris;
        public PictureAdapter(Context context,List<String> pictureUris){
            this.context = context;
            this.pictureUris = pictureUris;
        }
        @Override
        public int getCount() {
            // The count follows the shared list's current size, which is zero until the
            // semicolon-separated URIs have been added.
            return pictureUris.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; the grid's click listener only uses the
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PictureHolder holder = null;
            // A new row is inflated only when there is no recycled view; otherwise its holder is
            // read back from the tag set at inflation.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_all_orderinfo_picture_item_pic,null);
                holder = new PictureHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (PictureHolder)convertView.getTag();
            }
            // Passes the URI at this position, a mipmap drawable and the cached round image view
            // to FileImageView, for every row including recycled ones.
            FileImageView.getFileImageView(context,pictureUris.get(position),R.mipmap.icon_shenqing_baogao,holder.pictureImage);
            return convertView;
        }
    }



}
