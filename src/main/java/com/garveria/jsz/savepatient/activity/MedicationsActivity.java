package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.entity.TodoAndDone;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MedicationsActivity extends AppCompatActivity {
    /**
     * Overlay made visible for the length of each submit request and hidden again in every success
     * and error callback.
     */
    public FrameLayout progressLayout;
    private ImageView leftImage;
    private TextView titleText;
    private TextView rightText;
    private Button useButton;
    private ListView listView;
    /**
     * Items for the current time slot. It is replaced as a whole after each reload, and the
     * adapter indexes it by list position.
     */
    private ArrayList<TodoAndDone> todoList;
    private MedicationAdapter adapter;
    /**
     * Sent as "doseDate" with every addDoseRec request.
     */
    private String doseDate;

    /**
     * Index of the group to keep from the day's response after a reload; it defaults to 0 when the
     * extra is absent.
     */
    private int which;
    /**
     * Sent as "designatedDate" when the day's lists are reloaded.
     */
    private String whichDate;

    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medications);
        StatusBarUtils.setStatusBar(this);

        Intent intent = getIntent();

        // A missing extra gives null here, and then the time label, button setup and adapter below
        // are all skipped.
        todoList = (ArrayList<TodoAndDone>) intent.getSerializableExtra("TodoAndDone");
        doseDate = intent.getStringExtra("doseDate");

        which = intent.getIntExtra("which", 0);

        whichDate = intent.getStringExtra("whichDate");

        timeText = (TextView) findViewById(R.id.tv_time);

        progressLayout = (FrameLayout) findViewById(R.id.ll_progress);
        listView = (ListView) findViewById(R.id.lv_medications);
        leftImage = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        useButton = (Button) findViewById(R.id.bt_use);


        titleText.setText("用药计划");
        rightText.setText("全部使用");

        if(todoList!=null) {

            if(todoList.size()>0) {
                // The time label comes from the first item only; an empty list leaves the label as
                // it is in the layout.
                timeText.setText(todoList.get(0).getPlanDoseTime());
            }


            // Both bulk controls start hidden. The loop shows only useButton, and only once it
            // finds an item whose taken value is "0". For example, taken values ["1","0"] stop at
            // index 1 and show the button, while ["1","1"] leave both controls hidden.
            rightText.setVisibility(View.GONE);
            useButton.setVisibility(View.GONE);

            for(int i = 0; i<todoList.size();i++) {
                if("0".equals(todoList.get(i).getTaken())) {
                    rightText.setVisibility(View.GONE);
                    useButton.setVisibility(View.VISIBLE);
                    break;
                }
            }
            adapter = new MedicationAdapter();
            listView.setAdapter(adapter);
        }


        // The back arrow only closes this screen; nothing is returned to the caller.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicationsActivity.this.finish();
            }
        });

        // After confirmation, this control and useButton both call submitDoseRec with 2048, the
        // value that method treats as "all untaken items" rather than a list index.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(MedicationsActivity.this);
                qiutSelfDialog.setMessage("当前药品全部使用完成了吗？");
                qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        submitDoseRec(2048);
                    }
                });
                qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                    }
                });
                qiutSelfDialog.show();
                // Called after show(), as in the useButton handler.
                qiutSelfDialog.setCancelable(false);
            }
        });


        // The bulk action is reached through this button, which the list scan above shows only
        // when an untaken item exists.
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(MedicationsActivity.this);
                qiutSelfDialog.setMessage("当前药品全部使用完成了吗？");
                qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        submitDoseRec(2048);
                    }
                });
                qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                    }
                });
                qiutSelfDialog.show();
                qiutSelfDialog.setCancelable(false);
            }
        });
        // Records a fixed behaviour code for opening this screen.
        BehavioralRecordUtil.doforwardFriends(MedicationsActivity.this, "03020103");
    }

    //添加用药记录
    public void submitDoseRec(final int position) {

        // The clickability of both bulk controls is switched off here and restored in each
        // callback, so a second tap cannot start a parallel request while one is pending.
        progressLayout.setVisibility(View.VISIBLE);
        rightText.setClickable(false);
        useButton.setClickable(false);
        // A value that was never stored comes back as null and is passed on to the request
        // unchecked.
        final String patientId = SharedPreferencesUtil.getInstance(MedicationsActivity.this).getString(Constants.PatientId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(MedicationsActivity.this).getString(Constants.SecretKey, null);
        final String tokenId = SharedPreferencesUtil.getInstance(MedicationsActivity.this).getString(Constants.TokenId, null);

        //全部使用：2048
        if (position == 2048) {
            // Collects the plan time ids of untaken items as a comma-joined string. For example,
            // untaken ids 11 and 12 give "11,12,", which the trim below turns into "11,12". With
            // no untaken items the string stays empty and is still sent.
            String planTimeIds = "";
            for (int i = 0; i < todoList.size(); i++) {
                TodoAndDone todoAndDone = todoList.get(i);
                String taken = todoAndDone.getTaken();
                if ("0".equals(taken)) {
                    planTimeIds = planTimeIds + todoAndDone.getPlanTimeId() + ",";
                }
            }
            // The token travels in the query string, while the secret key is handed to the proxy
            // separately with the params.
            String api = "module=STW&action=DoseRec&method=addDoseRec&token=" + tokenId;

            //去掉末尾的逗号
            if (planTimeIds.length() > 0) {
                planTimeIds = planTimeIds.substring(0, planTimeIds.length() - 1);
            }

            JSONObject params = new JSONObject();
            params.put("patientId", patientId);
            params.put("painTimeIdList", planTimeIds);
            params.put("doseDate", doseDate);

            // The success value is handled by handleResult; a failure only restores the controls
            // and logs, without a toast.
            ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback<SendResult>() {
                @Override
                public void success(SendResult value) {
                    SendResult sendResult = (SendResult) value;
                    handleResult(sendResult);
                }

                @Override
                public void error(SystemException e) {
                    progressLayout.setVisibility(View.GONE);
                    rightText.setClickable(true);
                    useButton.setClickable(true);
                    Log.error(this, e);
                }

                void handleResult(SendResult sendResult) {

                    progressLayout.setVisibility(View.GONE);
                    rightText.setClickable(true);
                    useButton.setClickable(true);


                    loadTodoAndDoneList(whichDate);

                    // The server's "words" text is shown only when Constants.myIntegral is on and
                    // the text is non-null.
                    String words = sendResult.getWords();
                    if (Constants.myIntegral) {
                        if (words != null) {
                            Toast.makeText(MedicationsActivity.this, words, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        } else {
            // Single-item path: position is the adapter row. Its current taken value decides the
            // action: "0" adds a dose record for that one planTimeId, and any other value deletes
            // the record by doseRecId.
            TodoAndDone todoAndDone = todoList.get(position);
            long planTimeId = todoAndDone.getPlanTimeId();

            String taken = todoAndDone.getTaken();
            android.util.Log.e("MedicationsActivity", "我在这里________" + todoAndDone.toString());
            if ("0".equals(taken)) {
                String api = "module=STW&action=DoseRec&method=addDoseRec&token=" + tokenId;

                JSONObject params = new JSONObject();
                params.put("patientId", patientId);
                // Here the id goes in as a long, while the bulk path sends a comma-joined string
                // under the same key.
                params.put("painTimeIdList", planTimeId);
                params.put("doseDate", doseDate);

                android.util.Log.d("MedicationsActivity", "doAddDoseRec: " + params.getString("doseDate"));
                ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback<SendResult>() {
                    @Override
                    public void success(SendResult value) {
                        SendResult sendResult = (SendResult) value;
                        handleResult(sendResult);
                    }

                    @Override
                    public void error(SystemException e) {
                        progressLayout.setVisibility(View.GONE);
                        rightText.setClickable(true);
                        useButton.setClickable(true);
                        Log.error(this, e);

                        try {

                            // The toast shows the text after the first colon. For example,
                            // "code:message" shows "message". A null message throws inside split,
                            // and a message with no colon fails on split[1]; both land in the
                            // catch below, so no toast appears.
                            String[] split = e.getMessage().split(":");
                            String msg = e.getMessage();
                            if(null!=msg){
                                Toast.makeText(MedicationsActivity.this, split[1], Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ea) {
                            ea.printStackTrace();
                        }
                    }

                    void handleResult(SendResult sendResult) {

                        progressLayout.setVisibility(View.GONE);
                        rightText.setClickable(true);
                        useButton.setClickable(true);
                        // Same refresh as the bulk path: the reload refreshes the row's icon and
                        // button label.
                        loadTodoAndDoneList(whichDate);

                        String words = sendResult.getWords();
                        if (Constants.myIntegral) {
                            if (words != null) {
                                Toast.makeText(MedicationsActivity.this, words, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


            } else {

                // The undo path needs only the dose record id, not the patient or the date.
                String api = "module=STW&action=DoseRec&method=deleteDoseRec&token=" + tokenId;

                JSONObject params = new JSONObject();
                params.put("doseRecId", todoAndDone.getDoseRecId());


                ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback<SendResult>() {
                    @Override
                    public void success(SendResult value) {
                        SendResult sendResult = (SendResult) value;
                        handleResult(sendResult);
                    }

                    @Override
                    public void error(SystemException e) {
                        // A failed undo is only logged; the user gets no toast, unlike a failed
                        // single add.
                        Log.error(this, e);
                        progressLayout.setVisibility(View.GONE);
                        rightText.setClickable(true);
                        useButton.setClickable(true);
                    }

                    void handleResult(SendResult sendResult) {


                        progressLayout.setVisibility(View.GONE);
                        rightText.setClickable(true);
                        useButton.setClickable(true);



                        // After a successful undo, the reload shows the item as untaken again and
                        // brings back useButton.
                        loadTodoAndDoneList(whichDate);

                        String words = sendResult.getWords();

                        if (Constants.myIntegral) {
                            if (words != null) {
                                Toast.makeText(MedicationsActivity.this, words, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }
    }

    //查询一天的todo和done列表
    private void loadTodoAndDoneList(final String whichDate) {


        // These are read again rather than passed in from submitDoseRec, so the reload can be
        // called on its own.
        String patientId = SharedPreferencesUtil.getInstance(MedicationsActivity.this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(MedicationsActivity.this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(MedicationsActivity.this).getString(Constants.TokenId, null);

        String methodName = "DoseRec&method=getTodoAndDoneList";
        String taskType = "STW";
        // Builds "module=STW&action=DoseRec&method=getTodoAndDoneList&token=<token>"; the action
        // part carries the method name with it.
        String api = "module=" + taskType + "&action=" + methodName + "&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("designatedDate", whichDate);
        // A raw Callback is used, so the value arrives as Object and is cast to JSONArray.
        ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object value) {
                JSONArray jsonArray = (JSONArray) value;
                handleTodoList(jsonArray);
            }

            @Override
            public void error(SystemException e) {
                // On error the old list and buttons stay as they are; the caller has already
                // hidden the overlay.
                Log.error(this, e);
            }

            void handleTodoList(JSONArray jsonArray) {
                if(jsonArray==null||jsonArray.size()==0) {
                    return;
                }
                android.util.Log.e("MedicationsActivity", jsonArray + "");
                List<ArrayList<TodoAndDone>> objects = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element of the response is itself an array of items, one array per time
                    // slot. For example, [[a,b],[c]] becomes two groups.
                    ArrayList<TodoAndDone> todoAndDones = (ArrayList<TodoAndDone>) JSONArray.parseArray(jsonArray.get(i).toString(), TodoAndDone.class);

                    objects.add(todoAndDones);
                }
                if (objects.size() > 0) {
                    // Keeps only the group at index which. For example, which = 1 picks [c] from
                    // the example above.
                    todoList = objects.get(which);
                    // The control visibility is worked out again for the new list, using the same
                    // rule as in onCreate.
                    rightText.setVisibility(View.GONE);
                    useButton.setVisibility(View.GONE);

                    for(int i = 0; i<todoList.size();i++) {
                        if("0".equals(todoList.get(i).getTaken())) {
                            rightText.setVisibility(View.GONE);
                            useButton.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();//刷新页面

                    } else {
                        // The adapter is created here when onCreate had no list to build it from.
                        if (todoList != null) {
                            adapter = new MedicationAdapter();
                            listView.setAdapter(adapter);

                        }

                    }

                }
            }
        });
    }

    private class MedicationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return todoList.size();
        }

        @Override
        public Object getItem(int position) {
            return todoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so it says nothing about which item is in the
            // row.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MedicationViewHolder medicationViewHolder;
            // Recycled rows keep their holder in the view tag, so findViewById runs only once per
            // inflated row.
            if (convertView == null) {
                convertView = View.inflate(MedicationsActivity.this, R.layout.item_use_medications, null);
                medicationViewHolder = new MedicationViewHolder(convertView);
                convertView.setTag(medicationViewHolder);
            } else {
                medicationViewHolder = (MedicationViewHolder) convertView.getTag();
            }

            final TodoAndDone todoAndDone = todoList.get(position);

            medicationViewHolder.nameText.setText(todoAndDone.getMedicineTradeName());
            medicationViewHolder.directionText.setText(todoAndDone.getDirectionName());
            // Dosage and unit are joined with no space. For example, 2 and "tablet" give
            // "2tablet".
            medicationViewHolder.dosageText.setText(todoAndDone.getDosage() + todoAndDone.getDosageUnitName());
            // Visibility is decided by the usage code, but the text shown is the usage name.
            if (todoAndDone.getUsageCode() == null || todoAndDone.getUsageCode().equals("")) {
                medicationViewHolder.usageText.setVisibility(View.GONE);
            } else {
                //用法显示的字段
                medicationViewHolder.usageText.setVisibility(View.VISIBLE);
                medicationViewHolder.usageText.setText(todoAndDone.getUsageName());
            }


            // With no image uri, the local placeholder is set directly. Otherwise FileImageView
            // loads the uri with the same placeholder.
            if (todoAndDone.getImageUri() == null || todoAndDone.getImageUri().equals("")) {
                android.util.Log.e("MedicationsActivity", "ur222222" + todoAndDone.getImageUri());
                medicationViewHolder.picture.setImageResource(R.mipmap.icon_yongyao_yaohe);
            } else {
                android.util.Log.e("MedicationsActivity", "url1111111" + todoAndDone.getImageUri());
                FileImageView.getFileImageView(MedicationsActivity.this, todoAndDone.getImageUri(), R.mipmap.icon_yongyao_yaohe, medicationViewHolder.picture);
            }


            // Taken "0" shows an unselected icon and the "用药" button. Any other value, null
            // included, shows a selected icon and the "撤销" undo button.
            final String taken = todoAndDone.getTaken();
            if ("0".equals(taken)) {
                medicationViewHolder.takenIcon.setSelected(false);
                medicationViewHolder.actionButton.setBackgroundResource(R.drawable.button_bg_2ac8c2_24dp);
                medicationViewHolder.actionButton.setText("用药");
            } else {
                medicationViewHolder.takenIcon.setSelected(true);
                medicationViewHolder.actionButton.setBackgroundResource(R.drawable.button_bg_ffac00_24dp);
                medicationViewHolder.actionButton.setText("撤销");
            }

            // Captured so the confirmation dialog can name the medicine.
            final String name = todoAndDone.getMedicineTradeName();
            medicationViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(MedicationsActivity.this);
                    if ("0".equals(taken)) {
                        qiutSelfDialog.setMessage(name + "使用完成了吗？");
                        qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                submitDoseRec(position);
                            }
                        });
                    } else {
                        qiutSelfDialog.setMessage("确定撤销" + name + "的使用吗？");
                        qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                submitDoseRec(position);
                            }
                        });
                    }
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                        }
                    });
                    // This dialog does not call setCancelable(false), unlike the two bulk dialogs.
                    qiutSelfDialog.show();

                }
            });

            return convertView;
        }
    }

    /**
     * Caches one row's views, found once when the row is inflated; actionButton is a TextView used
     * as the row's button.
     */
    private class MedicationViewHolder {
        ImageView picture,takenIcon;
        TextView nameText,directionText,usageText,dosageText,actionButton;
        public MedicationViewHolder(View view){
            picture = (ImageView) view.findViewById(R.id.iv_medicine_picture);
            takenIcon = (ImageView) view.findViewById(R.id.iv_is_wan_cheng);
            nameText = (TextView) view.findViewById(R.id.tv_medicine_name);
            directionText = (TextView) view.findViewById(R.id.tv_can_qian);
            usageText = (TextView) view.findViewById(R.id.tv_eat_way);
            dosageText = (TextView) view.findViewById(R.id.tv_three_time);
            actionButton = (TextView) view.findViewById(R.id.tv_yong_yao);
        }
    }
}
