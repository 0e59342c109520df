/*
 * Shows the patient's past consultation orders with one doctor as a vertical list, and publishes
 * the tapped order to other listeners. onCreateView inflates the layout once and keeps it, so init
 * and the history request run only on first creation. init binds the RecyclerView to an adapter
 * backed by the list field, reads the doctor id from the host activity's intent, then starts the
 * request. The request callback appends parsed orders to that shared list and switches between the
 * list and an empty-state panel. Taping an item posts a new ConsultationOrderData on the default
 * EventBus, and updateReadState sends a separate request whose reply is not used.
 */
package com.garveria.jsz.savepatient.fragment.consultationrecordfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.ConsultationOrderData;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *功能描述：就诊记录中的按时间的类（具体内容）
 */
public class ConsultationRecordTimeFragment extends Fragment {
    private RecyclerView rv;
    private RelativeLayout nullnumRl;
    private MyTimeAdapter myTimeAdapter;
    private View rootView;
    private List<ConsultationOrderData> mConsultationOrderDataCountList = new ArrayList<>();
    private String doctorUserId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping rootView means a recreated view reuses the old views and loaded rows instead of
        // inflating and requesting again; init must run before returning because the callbacks use
        // the fields it sets.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_consultation_record_time, container, false);
            init();
        }
        return rootView;

    }

    private void init() {
        rv = rootView.findViewById(R.id.rv);
        nullnumRl = rootView.findViewById(R.id.nullnum_rl);
        LinearLayoutManager ms = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(ms);
        // The adapter holds this same list instance, so the success callback only has to add to it
        // and call notifyDataSetChanged; assigning a new list to the field would leave the adapter
        // showing the old one.
        myTimeAdapter = new MyTimeAdapter(R.layout.item_consulationorder,mConsultationOrderDataCountList);
        rv.setAdapter(myTimeAdapter);
        // This must be set before the history request below, because it is sent as the
        // doctorUserId param; if the intent lacks the extra it is null.
        doctorUserId = getActivity().getIntent().getStringExtra("doctorUserId");
        String doctorHead = getActivity().getIntent().getStringExtra("doctorHead");
        String userTypeCode = getActivity().getIntent().getStringExtra("userTypeCode");
        getPatientHistoryConultationOrder();
        myTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //通过事件发送所选的就诊记录
                ConsultationOrderData da = new ConsultationOrderData();
                // The event carries a fresh object with only the response time and order id copied
                // from the row at this position, not the list element itself.
                da.setResponseTime(mConsultationOrderDataCountList.get(position).getResponseTime());
                da.setOrderId(mConsultationOrderDataCountList.get(position).getOrdId());
                EventBus.getDefault().post(da);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class MyTimeAdapter extends BaseQuickAdapter<ConsultationOrderData,BaseViewHolder>{

        public MyTimeAdapter(int layoutResId, List<ConsultationOrderData> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, ConsultationOrderData item) {
            helper.setText(R.id.item_consulation,item.getResponseTime());
            helper.setText(R.id.item_doctorinfochat_money,item.getCategoryName());
        }
    }

    //获取人员历史所有的就诊记录
    public void getPatientHistoryConultationOrder(){
        // Each preference read falls back to null, and string concatenation turns a missing token
        // into the text "token=null" in the module string.
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId,null);
        String compactKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey,null);
        String module = "module=STW&action=ConsultationOrder&method=getPatientHistoryConultationOrder&token="+
                SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId,null);
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        params.put("doctorUserId",doctorUserId);
        ServiceServletProxy.getDefault().request(module, params, compactKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray object) {
                // A null or empty array is handled like a failure and shows the empty panel.
                // Results are appended, so a second call adds its rows after the first call's rows
                // rather than replacing them.
                if (object != null && object.size() != 0){
                    // The untyped array is serialized back to JSON text so parseArray can map each
                    // element onto ConsultationOrderData.
                    String s = JSONArray.toJSONString(object);
                    List<ConsultationOrderData> sa = JSONArray.parseArray(s, ConsultationOrderData.class);
                    mConsultationOrderDataCountList.addAll(sa);
                    nullnumRl.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    myTimeAdapter.notifyDataSetChanged();
                }else {
                    nullnumRl.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException e) {
                nullnumRl.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
                Log.error(this, e);
            }
        });
    }
    //更新已读未读状态
    public void updateReadState(String consultationRecId){
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId,null);
        String compactKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey,null);
        String module = "module=STW&action=ConsultationOrder&method=updateReadState&token="+SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId,null);
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        params.put("consultationRecId",consultationRecId);
        ServiceServletProxy.getDefault().request(module, params, compactKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject object) {
                // The reply is not read, so a null and a non-null success both end here with no UI
                // change.
                if (object == null){
                    return;
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }
}
