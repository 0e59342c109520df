/*
 * Lists the doctors linked to the signed-in patient. The screen also has pull-to-refresh, a button
 * that opens the doctor application screen, a QR-scan entry and a tap-to-chat row action. onCreate
 * calls initViews, which turns the refresh spinner on and wires the listeners and the adapter,
 * then calls loadDoctors. On success the response array replaces the contents of the shared
 * doctors list; an empty or null response swaps the list for an empty layout. Each callback path
 * turns the spinner off. On API 23 and above the camera permission is requested before the scanner
 * opens, and onRequestPermissionsResult opens it once the permission is granted.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.f;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.MyDoctorInfoApplySureData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.zxing.activity.CaptureActivity;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MyDoctorInfoActivity extends AppCompatActivity {
    private ImageView scanImageView;
    private RelativeLayout applyLayout;
    private ListView doctorListView;
    /**
     * Read by the adapter and by the item click handler; handleDoctors refills it in place so both
     * see the same data.
     */
    private List<MyDoctorInfoApplySureData> doctors = new ArrayList<>();
    private DoctorAdapter adapter;
    private ImageView backImageView;
    private RelativeLayout emptyLayout;
    private androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctor_info);
        initViews();
        loadDoctors();
    }

    private void initViews() {
        backImageView = (ImageView)findViewById(R.id.my_doctor_iv_back);
        scanImageView = (ImageView)findViewById(R.id.Mydoctorinfo_iv);
        applyLayout = (RelativeLayout)findViewById(R.id.mydoctorinfo_rl);
        doctorListView = (ListView)findViewById(R.id.mydoctorinfo_lv);
        emptyLayout=(RelativeLayout) findViewById(R.id.nullnum_rl);
        refreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Shown right away because onCreate calls loadDoctors straight after; the success and
        // error paths turn it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the whole list; handleDoctors clears the old entries first, so a refresh
                // does not duplicate rows.
                loadDoctors();
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyDoctorInfoActivity.this,
                        MyApplyDoctor.class);
                startActivity(intent);
            }
        });

        scanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SDK_INT > 22 means API 23 and above, where camera access needs a runtime grant;
                // on older versions the install-time grant applies, so the scanner opens at once.
                if (Build.VERSION.SDK_INT>22) {
                    if (ContextCompat.checkSelfPermission(MyDoctorInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 100; the answer arrives in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(MyDoctorInfoActivity.this,
                                new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        Intent intent = new Intent(MyDoctorInfoActivity.this, CaptureActivity.class);
                        // The SCAN action and the SCAN_FORMATS extra tell the capture screen to
                        // read QR codes.
                        intent.setAction("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_FORMATS", "QR_CODE");
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(MyDoctorInfoActivity.this, CaptureActivity.class);
                    intent.setAction("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_FORMATS", "QR_CODE");
                    startActivity(intent);
                }
            }
        });

        adapter = new DoctorAdapter();
        doctorListView.setAdapter(adapter);
        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyDoctorInfoActivity.this,
                        DoctorInfoChatNewActivity.class);
                // The position indexes doctors directly, and the chat screen receives the doctor's
                // user id and user type.
                intent.putExtra("doctorUserId",doctors.get(position).getDoctorUserId());
                intent.putExtra("userTypeCode",doctors.get(position).getUserTypeCode());
                startActivity(intent);
            }
        });
    }

    /**
     * Public, and called both from onCreate and from the swipe-refresh listener.
     */
    public void loadDoctors(){
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String token = "module=STW&action=DoctorPatient&method=myDoctorList&token=" + tokenId;
        JSONObject requestContent = new JSONObject();
        requestContent.put("patientId", patientId);
        // The callback is typed with MyDoctorInfoApplySureData[], so the response arrives as an
        // array of doctor entries.
        ServiceServletProxy.getDefault().request(token, requestContent, secretKey, new ServiceServletProxy.Callback<MyDoctorInfoApplySureData[]>() {
            @Override
            public void success(MyDoctorInfoApplySureData[] result) {
                handleDoctors((MyDoctorInfoApplySureData[])result);
            }

            public void handleDoctors(MyDoctorInfoApplySureData[] myDoctorInfoApplySureDatas) {
                f.e(JSON.toJSONString(myDoctorInfoApplySureDatas));
                // Null or empty: the list is hidden and the empty layout shown, while doctors
                // keeps its earlier entries.
                if (myDoctorInfoApplySureDatas == null || myDoctorInfoApplySureDatas.length == 0) {
                    stopRefreshing();
                    doctorListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    doctorListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    if (doctors.size() > 0) {
                        // Cleared before refilling, so the result replaces the earlier list
                        // instead of adding to it.
                        doctors.clear();
                    }
                    for (int i = 0; i < myDoctorInfoApplySureDatas.length; i++) {
                        doctors.add(myDoctorInfoApplySureDatas[i]);
                    }
                    // The spinner is stopped before the adapter is notified, on this branch as
                    // well as on the empty branch.
                    stopRefreshing();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException e) {
                // Stopping here keeps the spinner from staying on after a failed load; list and
                // empty-layout visibility stay as they were.
                stopRefreshing();
                Log.error(this, e);
            }
        });
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Inner class that reads the activity's doctors list directly; unlike the coupon adapter, it
     * leaves visibility to handleDoctors.
     */
    class DoctorAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Returns doctors.size(); the branch gives the same value either way.
            if (doctors.size() > 0){
                return doctors.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DoctorViewHolder viewHolder = null;
            // Inflates a row and fills its holder only once; recycled rows get the holder back
            // from the tag.
            if (convertView == null){
                convertView = View.inflate(MyDoctorInfoActivity.this, R.layout.item_myapplydoctor, null);
                viewHolder = new DoctorViewHolder();

                viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.myapplydoctor_name);
                viewHolder.hospitalTextView = (TextView)convertView.findViewById(R.id.myapplydoctor_hospital);
                viewHolder.sureTextView = (TextView)convertView.findViewById(R.id.myapplydoctor_sure);
                viewHolder.proTextView = (TextView)convertView.findViewById(R.id.myapplydoctor_pro);
                viewHolder.portraitImageView = (ImageView)convertView.findViewById(R.id.myapplydoctor_iv);

                convertView.setTag(viewHolder);
            }else {
                viewHolder = (DoctorViewHolder)convertView.getTag();
            }

            viewHolder.nameTextView.setText(doctors.get(position).getName());
            viewHolder.hospitalTextView.setText(doctors.get(position).getInstitutionName());
            viewHolder.proTextView.setText(doctors.get(position).getDoctorJobTitle());
            // The confirmation label is hidden on every row of this list.
            viewHolder.sureTextView.setVisibility(View.GONE);

            // A userTypeCode of "nurse" selects the nurse placeholder icon; any other value,
            // including null, uses the generic avatar. Calling equals on the literal keeps a null
            // code from throwing.
            if ("nurse".equals(doctors.get(position).getUserTypeCode())){
                // A null or empty portrait URI sets the placeholder directly; otherwise the URI
                // and the same placeholder drawable are passed to
                // FileImageView.getFileCircleImageView.
                if(doctors.get(position).getPortraitUri()==null || doctors.get(position).getPortraitUri().equals("")){
                    viewHolder.portraitImageView.setImageResource(R.drawable.icon_sy_hs);
                }else {
                    FileImageView.getFileCircleImageView(MyDoctorInfoActivity.this,doctors.get(position).getPortraitUri(),R.drawable.icon_sy_hs,viewHolder.portraitImageView);
                }
            }else {
                if(doctors.get(position).getPortraitUri()==null || doctors.get(position).getPortraitUri().equals("")){
                    viewHolder.portraitImageView.setImageResource(R.drawable.icon_sy_touxiang);
                }else {
                    FileImageView.getFileCircleImageView(MyDoctorInfoActivity.this,doctors.get(position).getPortraitUri(),R.drawable.icon_sy_touxiang,viewHolder.portraitImageView);
                }
            }

            android.util.Log.e("MyDoctorInfoActivity",doctors.get(position).getPortraitUri()+"-------------");
            return convertView;
        }
    }

    /**
     * Plain field holder filled by getView when a row is inflated.
     */
    private class DoctorViewHolder{
        private TextView nameTextView,hospitalTextView,sureTextView,proTextView;
        private ImageView portraitImageView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; if granted, CaptureActivity starts with a bare
        // intent, otherwise a toast asks the user to turn on the camera permission by hand.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(MyDoctorInfoActivity.this, CaptureActivity.class));
        } else {
            Toast.makeText(MyDoctorInfoActivity.this, "请手动打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }
}
