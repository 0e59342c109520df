/*
 * Lets the user pick one appointment slot for a doctor or nurse consultation across up to three
 * days, then asks the server to confirm it. onCreate reads the launch extras and wires the views,
 * then requests the available times and the service description. Both replies arrive in callbacks,
 * which fill the day buttons, the time grid and the description text. The grid adapter reads the
 * activity's timeSlots, selectedIndex and selectedTimes directly, and the day switch and slot
 * clicks rewrite those fields before each redraw. Confirming sends the chosen date and time and,
 * when the server reports success, opens DoctorImageConsultationActivity with the booking details.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.ServiceDescData;
import com.garveria.jsz.savepatient.entity.VoideOrderTimeData;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.MyGridView;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约界面
 */
public class VoideOrderActivity extends AppCompatActivity{
    private ImageView backButton;
    private TextView titleText, rightText;
    private RadioGroup dayGroup;
    private RadioButton dayOneButton, dayTwoButton, dayThreeButton;
    private MyGridView timeGrid;
    private Button confirmButton;
    /**
     * Grid position drawn as selected for the day on screen, or -1 for none. It is written both
     * directly and through the adapter's setSelectedIndex, and the click listener compares it with
     * the clicked position to detect a deselect.
     */
    private int selectedIndex = -1;
    private String doctorUserId, doctorName, nurseValue, findDoctorFlag;
    private String itemPrice, serviceType; // 哪种类型的服务预约时间
    private static final String voideMode = "音频";
    /**
     * Which day tab is shown, from 1 to 3. Slot clicks read timeDataArray[dayIndex - 1], so day 2
     * uses the second entry of the server reply.
     */
    private int dayIndex = 1;
    /**
     * Remembered slot per day, or -1 when none. A slot click resets all three and then sets only
     * the current day's, so at most one day holds a slot at a time.
     */
    private int dayOneSlot = -1;
    private int dayTwoSlot = -1;
    private int dayThreeSlot = -1;
    private List<String> pendingTimes = new ArrayList<>();
    private List<VoideOrderTimeData> timeDataList = new ArrayList<>();
    /**
     * Server reply, one entry per bookable day. It is null until the first reply, and it becomes
     * an empty array when the reply was null or empty, which sends the day switch into its
     * empty-grid branch.
     */
    private VoideOrderTimeData[] timeDataArray;
    /**
     * Start times of the day on screen, split from that day's comma-separated list. The grid shows
     * these and getCount sizes the grid by them.
     */
    private List<String> timeSlots = new ArrayList<>();
    private RelativeLayout timeLayout;
    private TextView serviceContentText;
    /**
     * Each day's date split on '-', used only for the button labels; a date 'a-b-c' yields the
     * parts a, b and c.
     */
    private String[] firstDateParts, secondDateParts, thirdDateParts;
    private String itemId;
    /**
     * Date-and-time strings for the pending booking, each built from the day's availableDate, a
     * space and the slot text. Every slot click clears it, and the confirm button joins it.
     */
    private List<String> selectedTimes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voide_order);
        MyApplication.addActivity(this, "VoideOrderActivity");
        // initViews must run before the requests: it reads doctorUserId, serviceType and
        // nurseValue from the intent and creates timeAdapter, and both requests and their
        // callbacks use all of these.
        initViews();
        loadAvailableTimes();
        loadServiceDesc();

    }

    private void initViews() {
        // Any extra may be absent, which leaves its field null. A null or empty nurseValue is what
        // marks a doctor booking rather than a nurse booking, both in the toast messages and in
        // the type code sent for the description.
        doctorName = getIntent().getStringExtra("doctorName");
        nurseValue = getIntent().getStringExtra("nurse");
        findDoctorFlag = getIntent().getStringExtra("findDoctor");
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        Log.e("VoideOrderActivity", doctorUserId + "-");
        serviceType = getIntent().getStringExtra("type");
        itemId = getIntent().getStringExtra("itemId");
        itemPrice = getIntent().getStringExtra("itemPrice");
        String itemName = getIntent().getStringExtra("itemName");
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoideOrderActivity.this.finish();

            }
        });
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        timeLayout = (RelativeLayout) findViewById(R.id.rg_rl);
        titleText.setText("订单");
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        TextView itemNameText = (TextView) findViewById(R.id.tvitemname);
        dayGroup = (RadioGroup) findViewById(R.id.voide_order_rg);
        dayOneButton = (RadioButton) findViewById(R.id.voide_order_one);
        dayTwoButton = (RadioButton) findViewById(R.id.voide_order_two);
        dayThreeButton = (RadioButton) findViewById(R.id.voide_order_three);
        confirmButton = (Button) findViewById(R.id.voide_order_agreen); // 确认按钮
        serviceContentText = (TextView) findViewById(R.id.serviceContent);
        itemNameText.setText(itemName);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // selectedTimes is never null. Several entries would be comma-joined, but a slot
                // click keeps at most one.
                if (selectedTimes != null && selectedTimes.size() != 0) {
                    // Appends each time followed by a comma, so entries x and y give 'x,y,', and
                    // the substring below trims that to 'x,y'.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < selectedTimes.size(); i++) {
                        stringBuffer.append(selectedTimes.get(i)).append(",");
                    }
                    String accum = "";
                    if (stringBuffer.length() > 0) {
                        accum = stringBuffer.substring(0, stringBuffer.length() - 1);
                    }
                    Log.e("VoideOrderActivity", "选择的时间" + accum);
                    confirmAppointment(accum);
                } else {
                    Toast.makeText(VoideOrderActivity.this, "尚未选择时间", Toast.LENGTH_SHORT).show();
                }
            }
        });
        timeGrid = (MyGridView) findViewById(R.id.voideorder_gv);
        // Created before any reply can arrive, because the reply callback and the day listener
        // call notifyDataSetChanged on it.
        timeAdapter = new AppointmentTimeAdapter();
        timeGrid.setAdapter(timeAdapter);
        timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A click on the selected slot deselects it; a click on another slot selects it and
                // records its time. Either way the other days forget their slot, so switching back
                // to them shows nothing selected. getView only draws the selection.
                selectedTimes.clear();
                dayOneSlot = -1;
                dayTwoSlot = -1;
                dayThreeSlot = -1;
                if (selectedIndex == i) {
                    timeAdapter.setSelectedIndex(-1);
                } else {
                    timeAdapter.setSelectedIndex(i);
                    if (dayIndex == 1) {
                        dayOneSlot = i;
                    } else if (dayIndex == 2) {
                        dayTwoSlot = i;
                    } else {
                        dayThreeSlot = i;
                    }
                    // The time sent on confirm is this day's availableDate, a space and the slot
                    // text. The grid only has rows once timeDataArray holds an entry for the
                    // current day, so this index stays in range.
                    selectedTimes.add(timeDataArray[dayIndex - 1].getAvailableDate() + " " + timeSlots.get(i));
                }
                timeAdapter.notifyDataSetChanged();
                Log.e("VoideOrderActivity", "点击了item" + i);
            }
        });
        // 默认勾选第一个
        dayGroup.check(R.id.voide_order_one);
        // The default check above is made before this listener is attached, so it does not fire.
        // The first fill of the grid comes from the reply callback instead.
        dayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.voide_order_one:

                        // Switching day restores that day's remembered slot, and the following
                        // redraw shows it selected again; its time is still the recorded one.
                        selectedIndex = dayOneSlot;
                        dayIndex = 1;
                        // The slots are rebuilt from the reply on every switch. The day's entry
                        // holds its start times as one comma-separated string, so 'p,q' gives two
                        // grid cells.
                        timeSlots.clear();

                        // When the reply has no entry for this day, timeSlots stays empty and the
                        // redraw leaves a blank grid.
                        if (timeDataArray != null && timeDataArray.length > 0) {
                            String startTimeList = timeDataArray[0].getStartTimeList();
                            if (startTimeList != null) {
                                String[] split = startTimeList.split(",");
                                for (int i = 0; i < split.length; i++) {
                                    timeSlots.add(split[i]);
                                }
                            }

                            timeAdapter.setSelectedIndex(dayOneSlot);
                            timeAdapter.notifyDataSetChanged();
                        } else {
                            if (timeAdapter != null) {
                                timeAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case R.id.voide_order_two:

                        selectedIndex = dayTwoSlot;
                        dayIndex = 2;
                        timeSlots.clear();

                        // Same steps as day one but using the second entry, which needs at least
                        // two days in the reply.
                        if (timeDataArray != null && timeDataArray.length > 1) {
                            String startTimeList = timeDataArray[1].getStartTimeList();
                            if (startTimeList != null) {
                                String[] split = startTimeList.split(",");
                                for (int i = 0; i < split.length; i++) {
                                    timeSlots.add(split[i]);
                                }
                            }

                            timeAdapter.setSelectedIndex(dayTwoSlot);
                            timeAdapter.notifyDataSetChanged();
                        } else {
                            if (timeAdapter != null) {
                                timeAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case R.id.voide_order_three:

                        selectedIndex = dayThreeSlot;
                        dayIndex = 3;
                        timeSlots.clear();

                        // Same steps again using the third entry, which needs at least three days
                        // in the reply.
                        if (timeDataArray != null && timeDataArray.length > 2) {
                            String startTimeList = timeDataArray[2].getStartTimeList();
                            if (startTimeList != null) {
                                String[] split = startTimeList.split(",");
                                for (int i = 0; i < split.length; i++) {
                                    timeSlots.add(split[i]);
                                }
                            }

                            timeAdapter.setSelectedIndex(dayThreeSlot);
                            timeAdapter.notifyDataSetChanged();
                        } else {
                            if (timeAdapter != null) {
                                timeAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            }
        });
        rightText.setVisibility(View.INVISIBLE);
    }

    //查询医生服务时间
    public void loadAvailableTimes() {
        // The token and secret key come from stored preferences. With no token, the NoToken
        // variant of the method is called and null is passed as the key.
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        final String patientId = prefs.getString(Constants.PatientId, null);
        String key = prefs.getString(Constants.SecretKey, null);
        String token = prefs.getString(Constants.TokenId, null);
        String method;
        if (token != null) {
            method = "module=STW&action=ConsultationOrder&method=getAvailableAppointmentTime&token=" + token;
        } else {
            method = "module=STW&action=ConsultationOrder&method=getAvailableAppointmentTimeNoToken";
            key = null;
        }
        JSONObject params = new JSONObject();
        params.put("doctorId", doctorUserId);
        // Each reply element describes one bookable day: its date and a comma-separated list of
        // its start times.
        ServiceServletProxy.getDefault().request(
                method,
                params,
                key,
                new ServiceServletProxy.Callback<VoideOrderTimeData[]>() {
                    @Override
                    public void success(VoideOrderTimeData[] response) {
                        handleAvailableTimes((VoideOrderTimeData[]) response);
                    }

                    public void handleAvailableTimes(VoideOrderTimeData[] response) {

                        if (response != null && response.length != 0) {
                            // Kept so the day switch and slot clicks can index it by day.
                            timeDataArray = response;
                            for (int i = 0; i < response.length; i++) {
                                timeDataList.add(response[i]);
                            }

                            // The first day's date decides success. When that date is null, the
                            // reply is treated like an empty one, but timeDataArray still keeps
                            // the reply.
                            if (response[0].getAvailableDate() != null) {
                                Log.e("VoideOrderActivity", JSON.toJSONString(response));

                                if (response.length > 0) {
                                    // Only the first three days get their date split and their
                                    // button shown; any later entries are ignored.
                                    firstDateParts = response[0].getAvailableDate().split("-");
                                    dayOneButton.setVisibility(View.VISIBLE);
                                }
                                if (response.length > 1) {
                                    secondDateParts = response[1].getAvailableDate().split("-");
                                    dayTwoButton.setVisibility(View.VISIBLE);
                                }
                                if (response.length > 2) {
                                    thirdDateParts = response[2].getAvailableDate().split("-");
                                    dayThreeButton.setVisibility(View.VISIBLE);
                                }

                                // Each label is the second and third date parts, then '周', then
                                // DateUtil's weekday for that date, so 'a-b-c' becomes 'b-c周'
                                // followed by the weekday. The date must split into at least three
                                // parts. The first label needs no length check because the reply
                                // is non-empty here.
                                dayOneButton.setText(firstDateParts[1] + "-" + firstDateParts[2] + "周" + DateUtil.getWeekOfDate(response[0].getAvailableDate()));
                                if (response.length > 1) {
                                    dayTwoButton.setText(secondDateParts[1] + "-" + secondDateParts[2] + "周" + DateUtil.getWeekOfDate(response[1].getAvailableDate()));
                                }
                                if (response.length > 2) {
                                    dayThreeButton.setText(thirdDateParts[1] + "-" + thirdDateParts[2] + "周" + DateUtil.getWeekOfDate(response[2].getAvailableDate()));
                                }
                                pendingTimes.clear();
                                // Fills the grid with day one's slots, matching the radio button
                                // checked by default. As in the day switch, a null start-time
                                // list leaves the grid empty.
                                String startTimeList = response[0].getStartTimeList();
                                // Adds to timeSlots without clearing it first. Nothing fills that
                                // list before a reply arrives, so it is still empty at this point.
                                if (startTimeList != null) {
                                    String[] displayTimes = startTimeList.split(",");
                                    for (int i = 0; i < displayTimes.length; i++) {
                                        timeSlots.add(displayTimes[i]);
                                    }
                                }

                                timeAdapter.notifyDataSetChanged();

                                Log.e("VoideOrderActivity", "查询医生服务时间成功" + JSON.toJSONString(response));
                            } else {
                                Log.e("VoideOrderActivity", "查询医生服务时间失败" + JSON.toJSONString(response));
                                // An empty or null nurse extra means a doctor booking, so the
                                // toast names the doctor; otherwise it names the nurse. The time
                                // area and grid are then hidden so no slot can be picked.
                                if (TextUtils.isEmpty(nurseValue)) {
                                    Toast.makeText(VoideOrderActivity.this, "医生没有排班，不能预约语音或视频咨询服务！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(VoideOrderActivity.this, "护师没有排班，不能预约语音或视频咨询服务！", Toast.LENGTH_SHORT).show();
                                }
                                timeLayout.setVisibility(View.GONE);
                                timeGrid.setVisibility(View.GONE);
                            }
                        } else {
                            // Set to an empty array rather than left null, so that later day
                            // switches take the no-entry branch.
                            timeDataArray = new VoideOrderTimeData[0];

                            if (TextUtils.isEmpty(nurseValue)) {
                                Toast.makeText(VoideOrderActivity.this, "医生没有排班，不能预约语音或视频咨询服务！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VoideOrderActivity.this, "护师没有排班，不能预约语音或视频咨询服务！", Toast.LENGTH_SHORT).show();
                            }
                            timeLayout.setVisibility(View.GONE);
                            timeGrid.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void error(SystemException e) {
                        // A failed request is only logged; no toast is shown and the grid is left
                        // as it was.
                        com.evvinix.common.Log.error(this, e);
                    }
                }
        );
    }

    public void loadServiceDesc() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);

        String patientId = prefs.getString(Constants.PatientId, null);
        String key = prefs.getString(Constants.SecretKey, null);
        String token = prefs.getString(Constants.TokenId, null);


        String method;
        JSONObject params = new JSONObject();
        // patientId is sent only along with a token; the NoToken call carries just the type code.
        if (token != null) {
            method = "module=STW&action=ConsultationType&method=getServiceDescAndMemberDiscount&token=" + token;
            params.put("patientId", patientId);
        } else {
            method = "module=STW&action=ConsultationType&method=getServiceDescAndMemberDiscountNoToken";
            key = null;
        }

        // A doctor booking sends serviceType unchanged. For a nurse booking, type '3' is sent as
        // '6', '1' as '4', and any other value as '5', so a nurse booking of type '2' sends '5'.
        if (nurseValue == null || "".equals(nurseValue)) {
            params.put("typeCode", serviceType);
        } else if ("3".equals(serviceType)) {
            params.put("typeCode", "6");
        } else if ("1".equals(serviceType)) {
            params.put("typeCode", "4");
        } else {
            params.put("typeCode", "5");
        }


        Log.e("VoideOrderActivity", patientId + "-" + serviceType);
        ServiceServletProxy.getDefault().request(
                method,
                params,
                key,
                new ServiceServletProxy.Callback<ServiceDescData>() {
                    @Override
                    public void success(ServiceDescData response) {
                        handleServiceDesc((ServiceDescData) response);
                    }

                    public void handleServiceDesc(ServiceDescData response) {
                        // A null reply leaves the description text as it was.
                        if (response != null) {
                            try {
                                // The branch is chosen by the original serviceType, not by the
                                // code that was sent, so a nurse booking of type '3' still shows
                                // only the introduction and ending. Type '3' leaves out the
                                // attention part, '1' and '2' include it, and any other type sets
                                // nothing.
                                if ("3".equals(serviceType)) {
                                    ServiceDescData.ServiceDescriptionBean consultDesc = response.getServiceDescription();
                                    final String consultDescStr = consultDesc.getIntroduction() + consultDesc.getEnding();
                                    serviceContentText.setText(consultDescStr);
                                } else if ("1".equals(serviceType)) {
                                    ServiceDescData.ServiceDescriptionBean voiceDesc = response.getServiceDescription();
                                    final String voiceDescStr = voiceDesc.getIntroduction() + voiceDesc.getAttention() + voiceDesc.getEnding();
                                    serviceContentText.setText(voiceDescStr);
                                } else if ("2".equals(serviceType)) {
                                    ServiceDescData.ServiceDescriptionBean videoDesc = response.getServiceDescription();
                                    final String videoDescStr = videoDesc.getIntroduction() + videoDesc.getAttention() + videoDesc.getEnding();
                                    serviceContentText.setText(videoDescStr);
                                }

                            } catch (Exception e) {
                                // Any exception here, such as one from a missing description
                                // object, is printed and the text is left unchanged.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(this, e);

                    }
                }
        );

    }

    public void confirmAppointment(final String time) {

        PreferenceHelper prefs = PreferenceHelper.getInstance(this);

        final String patientId = prefs.getString(Constants.PatientId, null);
        String key = prefs.getString(Constants.SecretKey, null);
        String token = prefs.getString(Constants.TokenId, null);
        String method;
        if (token != null) {
            method = "module=STW&action=ConsultationOrder&method=confirmAppointTime&token=" + token;
        } else {
            method = "module=STW&action=ConsultationOrder&method=confirmAppointTimeNoToken";
            key = null;
        }
        JSONObject params = new JSONObject();
        params.put("doctorId", doctorUserId);

        // The server gets the time with ':00' appended to the whole string, so a value ending in
        // '09:30' is sent ending in '09:30:00'. The next screen receives the time without that
        // suffix.
        final String newTime = time + ":00";
        params.put("appointmentTime", newTime);

        Log.e("VoideOrderActivity", doctorUserId + "-------" + newTime);
        ServiceServletProxy.getDefault().request(
                method,
                params,
                key,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object response) {
                        // The callback is untyped, so the reply is cast to fastjson's JSONObject
                        // before it is read.
                        handleConfirmResult((JSONObject) response);
                    }

                    public void handleConfirmResult(JSONObject response) {

                        Log.e("VoideOrderActivity", "获取到的返回" + JSON.toJSONString(response));

                        if (response != null) {

                            // Success is the string 'true' in processResult. Any other value,
                            // including a missing one, shows the server's errorMessage instead,
                            // and a null reply does nothing.
                            String processResult = response.getString("processResult");
                            if ("true".equals(processResult)) {

                                Intent intent = new Intent(VoideOrderActivity.this, DoctorImageConsultationActivity.class);
                                intent.putExtra("doctorUserId", doctorUserId);
                                intent.putExtra("type", serviceType);
                                // The nurse extra is forwarded only when one was received, so the
                                // next screen sees it absent for a booking that arrived without
                                // it.
                                if (!(nurseValue == null))
                                    intent.putExtra("nurse", nurseValue);
                                intent.putExtra("doctorName", doctorName);
                                intent.putExtra("itemId", itemId);
                                intent.putExtra("appointmentTime", time);
                                intent.putExtra("findDoctor", findDoctorFlag);
                                intent.putExtra("itemPrice", itemPrice);
                                Log.e("VoideOrderActivity", itemPrice);
                                // voide always carries the constant voideMode. This activity is
                                // not finished, so going back returns here.
                                intent.putExtra("voide", voideMode);
                                startActivity(intent);
                            } else {
                                String errorMessage = response.getString("errorMessage");
                                Toast.makeText(VoideOrderActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(this, e);
                    }
                }
        );
    }

    /**
     * Renders timeSlots as grid cells and reads the activity's selectedIndex and selectedTimes
     * directly, so callers change those fields first and then call notifyDataSetChanged.
     */
    class AppointmentTimeAdapter extends BaseAdapter {

        /**
         * Only writes the activity's selectedIndex and does not redraw; every caller follows it
         * with notifyDataSetChanged.
         */
        public void setSelectedIndex(int i) {
            selectedIndex = i;
        }

        @Override
        public int getCount() {
            // Both branches return the list size, so an empty list gives zero rows.
            return timeSlots.size() > 0 ? timeSlots.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return timeSlots.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {

            ViewHolder holder;
            // A cell is inflated only when the grid supplies no recycled view. Its TextView is
            // cached in a ViewHolder tag so that reused views can skip findViewById.
            if (view == null) {
                view = View.inflate(VoideOrderActivity.this, R.layout.item_voideorder, null);
                holder = new ViewHolder();
                holder.itemTextView = (TextView) view.findViewById(R.id.item_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.itemTextView.setText(timeSlots.get(index));

            // Only draws the selection: the selected row is highlighted, the others greyed.
            if (selectedIndex == index) {
                // 选中后颜色变化
                holder.itemTextView.setBackgroundResource(R.drawable.gv_textview_blue);
                holder.itemTextView.setTextColor(Color.rgb(29, 153, 241));
            } else {

                Log.e("VoideOrderActivity", "取消选中2");
                holder.itemTextView.setBackgroundResource(R.drawable.gv_textview);
                holder.itemTextView.setTextColor(Color.rgb(177, 177, 177));

                Log.e("VoideOrderActivity", selectedIndex + "----222222-------" + index);
            }

            // The confirm button's colour follows whether a time is chosen: orange when one is,
            // grey when none is. It is only updated while cells are drawn, so with an empty grid
            // it keeps its last colour.
            if (selectedTimes.size() > 0) {
                Log.e("VoideOrderActivity", "颜色变为橙色");
                confirmButton.setBackgroundColor(Color.rgb(255, 153, 0));
            } else {
                Log.e("VoideOrderActivity", "颜色变为灰色");
                confirmButton.setBackgroundColor(Color.rgb(177, 177, 177));
            }

            return view;
        }
    }

    /**
     * Assigned in initViews before any listener or request callback can use it.
     */
    private AppointmentTimeAdapter timeAdapter;

    /**
     * Holds the cell's text view so that a recycled cell can be rebound without another lookup.
     */
    private class ViewHolder {
        private TextView itemTextView;
    }

}
