/*
 * Lists the patient's planned measurement items with their latest value and next measurement time,
 * and routes to record, add-record, plan-setting and history screens. onCreate wires the views,
 * binds MeasureIndexAdapter to the shared measureIndexList and calls loadMeasurePlans, which asks
 * the service for the plan list. On success the list contents are replaced in place and the
 * adapter is notified; onRestart repeats the load when the user comes back. The item click
 * listener and the adapter both index measureIndexList by position, so the list object itself must
 * never be reassigned. A popup menu, built on first use and then reused, opens the setting or
 * history screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.MesureIndex;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.TimeAboutUtils;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MeasurePlanActivity extends AppCompatActivity {


    private Context context;
    private ImageView backButton;
    private RelativeLayout rootLayout;
    private ImageView menuButton;
    /**
     * Created lazily on the first showMenu call and reused afterwards, so the menu view and its
     * listeners are built only once.
     */
    private PopupWindow popupWindow;
    private ListView listView;
    private MeasureIndexAdapter adapter;
    /**
     * This single instance is handed to the adapter; refreshes clear and refill it so the adapter
     * keeps seeing the same list.
     */
    private List<MesureIndex> measureIndexList = new ArrayList<MesureIndex>();

    private RelativeLayout noDataLayout; // 没有数据的布局


    private FrameLayout progressLayout; // 刷新进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_paln);
        StatusBarUtils.setStatusBar(this);
        // Assigned before initData and loadMeasurePlans, which pass it to the adapter and read
        // preferences through it.
        context = this;
        // Order matters: initData needs listView from initViews, and the success path of
        // loadMeasurePlans calls adapter.notifyDataSetChanged, so the adapter must exist first.
        initViews();
        initData();
        loadMeasurePlans();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.rl);
        menuButton = findViewById(R.id.iv_cai_dan);
        progressLayout = findViewById(R.id.ll_progress);
        backButton = findViewById(R.id.measure_record_plan_back);
        noDataLayout = (RelativeLayout) findViewById(R.id.measure_plan_noData_RL); // 没有数据

        // Tapping the empty-state area goes straight to the plan setting screen.
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeasurePlanActivity.this, MeasurePlanSettingActivity.class);
                startActivity(intent);
            }
        });


        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        listView = findViewById(R.id.mesureindex_lv);
        // The position indexes measureIndexList directly. The row's name, code, value, next time,
        // daily count and unit are passed as extras to MeasureRecord.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeasurePlanActivity.this, MeasureRecord.class);

                intent.putExtra("measureplanname", measureIndexList.get(position).getMeasureItemName());
                intent.putExtra("measureItemCode", measureIndexList.get(position).getMeasureItemCode());
                intent.putExtra("measureValue", measureIndexList.get(position).getMeasureValue());
                intent.putExtra("nextMesureTime", measureIndexList.get(position).getNextMeasureTime());
                intent.putExtra("measureCountPerDay", measureIndexList.get(position).getMeasureCountPerDay());
                intent.putExtra("unit", measureIndexList.get(position).getUnit());

                Log.e("MeasurePlanActivity", "item点击" + measureIndexList.get(position).getNextMeasureTime());
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

        String startMain = getIntent().getStringExtra("startMain"); // 表明是从“首页”进入该页面，查询“计划测量”功能
        String startRec = getIntent().getStringExtra("startrec"); // 表明是从“记录”进入该页面，查询“计划测量”功能
        // The two extras are checked independently, so if both are present two behaviour records
        // are written.
        if (!TextUtils.isEmpty(startMain)) {
            BehavioralRecordUtil.doforwardFriends(MeasurePlanActivity.this, "00000118");
        }
        if (!TextUtils.isEmpty(startRec)) {
            BehavioralRecordUtil.doforwardFriends(MeasurePlanActivity.this, "03000104");
        }
        adapter = new MeasureIndexAdapter(context, measureIndexList);
        listView.setAdapter(adapter);
    }

    // 显示菜单
    private void showMenu() {
        if (popupWindow == null) {
            View view = createMenuView();
            int width = DisplayUtil.dip2px(this, 160);
            int height = DisplayUtil.dip2px(this, 88);
            // The popup is 160dp wide and 88dp high, and the true flag makes it focusable.
            popupWindow = new PopupWindow(view, width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        View v = rootLayout;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Worked case: on a 1080px-wide screen where dip2px scales by 3, 16dp is 48px and 160dp is
        // 480px, so xoff = 1080 - 48 - 480 = 552. The popup's right edge then sits 16dp from the
        // right of the anchor row, given the anchor starts at x = 0.
        int xoff = width - DisplayUtil.dip2px(this, 16) - DisplayUtil.dip2px(this, 160);
        popupWindow.showAsDropDown(v, xoff, 0);
    }

    private View createMenuView() {
        View view = View.inflate(this, R.layout.popupwindow_caidan, null);
        View settingView = view.findViewById(R.id.tv_measure_setting);
        View historyView = view.findViewById(R.id.tv_measure_history);
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeasurePlanActivity.this, MesureHistoryActivity.class);
                startActivity(intent);
                // The menu is dismissed after launching so it is not still open when the user
                // returns.
                popupWindow.dismiss();
            }
        });
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeasurePlanActivity.this, MeasurePlanSettingActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        return view;
    }


    // 加载计划的测量
    private void loadMeasurePlans() {
        // The spinner shows and the list is hidden while the request runs; INVISIBLE keeps the
        // list's layout space.
        progressLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
        String pid = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String skey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", pid);
        Log.e("MeasurePlanActivity", "患者ID" + pid);
        // The token travels in the method string, the body carries only patientId, and the secret
        // key is passed separately to request.
        String method = "module=STW&action=MeasurePlan&method=getMeasurePlanAndLastValueListPatient&token=" + token;
        ServiceServletProxy.getDefault().request(method, params, skey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                // The payload is cast straight to JSONArray, so the service is expected to return
                // an array.
                handleResponse((JSONArray) data);
            }

            public void handleResponse(JSONArray data) {
                Log.e("MeasurePlanActivity", "获取到测量的数据" + JSON.toJSONString(data));
                // On a null or empty array the no-data view shows, the spinner hides and the list
                // stays invisible. Earlier rows in measureIndexList are left untouched.
                if (data == null || data.size() == 0) {
                    adapter.notifyDataSetChanged();
                    noDataLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                List<MesureIndex> list = new ArrayList<>();
                // Only the first element is checked for an error. Any non-null errorMessage ends
                // processing with the no-data view visible and the old rows kept.
                JSONObject object = data.getJSONObject(0);
                // The no-data view is shown here and hidden again only once the rows below are
                // accepted.
                noDataLayout.setVisibility(View.VISIBLE);
                String processResult = object.getString("processResult");
                String msg = object.getString("errorMessage");
                if (msg != null) {
                    progressLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                if (data.size() == 0) {
                    return;
                }
                listView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

                // The array is re-serialised and parsed into MesureIndex objects by field name.
                // The shared list is then cleared and refilled, not replaced, so the adapter
                // reference stays valid.
                String jstr = JSON.toJSONString(data);
                list = JSON.parseArray(jstr, MesureIndex.class);
                measureIndexList.clear();
                measureIndexList.addAll(list);
                adapter.notifyDataSetChanged();
                progressLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void error(SystemException e) {
                // On failure the error is logged, the no-data view shows and the spinner hides;
                // the list remains invisible.
                noDataLayout.setVisibility(View.VISIBLE);
                com.evvinix.common.Log.error(this, e);
                progressLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Reads rows from the same list object the activity refreshes. Click handling elsewhere uses
     * measureIndexList by position, not getItem.
     */
    class MeasureIndexAdapter extends BaseAdapter {
        //定义一个集合, 里面装的全部是MesureIndex对象
        private List<MesureIndex> items;
        private Context context;

        //构造
        public MeasureIndexAdapter(Context context, List<MesureIndex> items) {
            this.context = context;
            this.items = items;
        }

        // 将集合的数量告诉系统
        public int getCount() {
            // Returns the list size, which is 0 when the list is empty.
            if (items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            // The row id is simply its position.
            return i;
        }

        // 将item显示在这个方法里
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag; only a new row inflates the
            // layout and looks up its views.
            if (convertView == null) {
                convertView = View.inflate(MeasurePlanActivity.this, R.layout.item_mesureindex, null);
                // 初始化 holder
                holder = new ViewHolder();
                holder.nameText = convertView.findViewById(R.id.item_measure_name);
                holder.iconImage = convertView.findViewById(R.id.item_measure_index_icon);
                holder.addButton = convertView.findViewById(R.id.mesureindex_add_iv);
                holder.timeText = convertView.findViewById(R.id.item_measure_this_time);
                holder.valueText = convertView.findViewById(R.id.item_measure_value);
                holder.nextTimeText = convertView.findViewById(R.id.item_next_measure_time);
                holder.unitText = convertView.findViewById(R.id.item_measure_unit);
                // 将holder装进convertView
                convertView.setTag(holder);
            } else {
                //若不为空, 直接使用引用, 避免重新创建对象
                holder = (ViewHolder) convertView.getTag();
            }


            // Null or empty image data clears the icon so a recycled row does not keep the
            // previous row's picture. Otherwise the Base64 text is decoded into a bitmap on every
            // bind.
            if (items.get(position).getImageData() == null || items.get(position).getImageData().equals("")) {
                holder.iconImage.setImageBitmap(null);
            } else {
                byte[] bytes = CommonUtil.decodeBase64(items.get(position).getImageData());
                Bitmap map = ImageUtil.Bytes2Bitmap(bytes);
                Log.d("MeasurePlanActivity", "getView: bytes" + bytes);
                holder.iconImage.setImageBitmap(map);
            }

            holder.nameText.setText(items.get(position).getMeasureItemName());
            holder.timeText.setText(items.get(position).getMeasureTime());

            // 如果是血压，数值显示内容不一样

            if ("blood_presure".equals(items.get(position).getMeasureItemCode())) {
                // Text size and unit visibility are set in every branch because recycled rows
                // carry the previous row's settings. Additional display text replaces the number
                // at 15sp with no unit; otherwise the number uses 22sp with the unit shown.
                if (items.get(position).getAdditionalDisplayText() != null) {
                    holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    holder.valueText.setText(items.get(position).getAdditionalDisplayText());
                    holder.unitText.setVisibility(View.GONE);
                } else {
                    holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    holder.valueText.setText(items.get(position).getMeasureValue2() + "/" + items.get(position).getMeasureValue());
                    holder.unitText.setVisibility(View.VISIBLE);
                    holder.unitText.setText(items.get(position).getUnit());
                }

            } else {
                if (items.get(position).getAdditionalDisplayText() != null) {
                    holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    holder.valueText.setText(items.get(position).getAdditionalDisplayText());
                    holder.unitText.setVisibility(View.GONE);
                } else {
                    holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    holder.valueText.setText(items.get(position).getMeasureValue());
                    holder.unitText.setVisibility(View.VISIBLE);
                    holder.unitText.setText(items.get(position).getUnit());
                }
            }

            // Urine output rows show a blank placeholder instead of a next measurement time.
            if ("urine_output".equals(items.get(position).getMeasureItemCode())) {
                holder.nextTimeText.setText("    ");
            } else {
                if (items.get(position).getNextMeasureTime() != null) {
                    try {
                        // The time is split on a space into a date part and a time part. When the
                        // date part equals today's date only the time part is shown; otherwise the
                        // full string is shown. A string with no space that equals today's date
                        // throws on index 1, and the catch falls back to the full string.
                        String[] sourceStrArray = items.get(position).getNextMeasureTime().split(" ");

                        String currentDate = TimeAboutUtils.getCurrentDate();
                        if (sourceStrArray[0].equals(currentDate)) {
                            holder.nextTimeText.setText("下次测量 " + sourceStrArray[1]);

                        } else {
                            holder.nextTimeText.setText("下次测量" + items.get(position).getNextMeasureTime());

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.nextTimeText.setText("下次测量" + items.get(position).getNextMeasureTime());
                    }

                } else {
                    // A null next time means the item has no plan, shown as "暂无测量计划".
                    holder.nextTimeText.setText("暂无测量计划");
                }
            }
            //点击事件
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MeasurePlanActivity.this, AddMeasureRecord.class);
                    intent.putExtra("AddName", items.get(position).getMeasureItemName());
                    intent.putExtra("measureplanname", items.get(position).getMeasureItemName());
                    intent.putExtra("measureItemCode", items.get(position).getMeasureItemCode());
                    intent.putExtra("measureUnit", items.get(position).getUnit());
                    intent.putExtra("measureValue2", items.get(position).getMeasureValue2());
                    intent.putExtra("measureText", items.get(position).getMeasureText());
                    intent.putExtra("measureValue", items.get(position).getMeasureValue());
                    Log.d("MeasurePlanActivity", "onClick: " + items.get(position).getMeasureItemName());
                    Log.d("MeasurePlanActivity", "onClick: " + items.get(position).getMeasureItemName());
                    startActivity(intent);
                }
            });

            //返回item视图
            return convertView;


        }

    }

    @Override
    protected void onRestart() {
        // Reloading here refreshes the list after the user returns from the setting, add or record
        // screens.
        loadMeasurePlans();
        super.onRestart();
    }

    /**
     * Caches one row's child views in the row's tag so getView skips findViewById on recycled
     * rows.
     */
    private class ViewHolder {
        private TextView nameText;
        private ImageView iconImage;
        private TextView timeText;
        private TextView valueText; //测量数值
        private TextView unitText;  //设置单位
        private TextView nextTimeText; //设置下次时间
        private ImageView addButton; //添加按钮
    }
}
