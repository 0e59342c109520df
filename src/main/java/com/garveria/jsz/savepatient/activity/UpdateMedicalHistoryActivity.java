/*
 * Shows one stored medical record and lets the user open it for editing. loadData reads the record
 * id and the extra diagnosis text from the Intent and starts the detail request. When that request
 * succeeds, fillMedicalRecDetail fills the text fields, appends to the image lists and the ICD
 * code list, and then starts a second request for the patient's ICD names. fillDiagnosis matches
 * those names against the stored codes to build the diagnosis line. Because of this chain,
 * icdCodes is always filled before fillDiagnosis reads it.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.MedicalRecBean;
import com.garveria.jsz.savepatient.bean.MedicalRecDetailBeen;
import com.garveria.jsz.savepatient.bean.SelectIcdsBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.RoundImageView;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************
 ** Description: 检验详情
 ***************************************************************************/
public class UpdateMedicalHistoryActivity extends BaseVoiceInteractionActivity {

    private Context context;
    private TextView hospitalName,inDate,outDate,diagnosis;
    private Button updateButton;
    private MedicalImageAdapter imageAdapter;
    private TextView detailText;
    private String medicalRecId;
    private String webStart;
    private String diagnosisOther;
    /**
     * Backing list of the image grid, handed to the adapter by reference, so adding to it and
     * calling notifyDataSetChanged refreshes the grid.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Kept in step with imageList so that a tapped grid position indexes the same image in the
     * full-screen viewer.
     */
    final ArrayList<String> imageUrls=new ArrayList<>();//图组，key标识
    /**
     * Appended from the detail response and read only by fillDiagnosis, which runs after the
     * append.
     */
    private List<MedicalRecBean.icodBean> icdCodes=new ArrayList<>();//icd码

    @Override
    public void initView(View view) {
        context=this;
        hospitalName= view.findViewById(R.id.tv_hospital_name);
        inDate=view.findViewById(R.id.tv_in_date);
        outDate=view.findViewById(R.id.tv_out_date);
        diagnosis=view.findViewById(R.id.tv_diagnosis);
        RecyclerView recyclerView=view.findViewById(R.id.rv_image);
        updateButton=view.findViewById(R.id.bt_update);
        detailText=view.findViewById(R.id.tv_detail);
        imageAdapter=new MedicalImageAdapter(R.layout.item_pic,imageList);
        recyclerView.setAdapter(imageAdapter);
        // Four thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//点击图片查看大图
                // The viewer receives the whole group plus the tapped index, so it can page from
                // the chosen image.
                Intent intent = new Intent(context, ShowImageGroupUtilsActivity.class);
                intent.putExtra("imageGroup", imageUrls);
                intent.putExtra("current", position);
                startActivity(intent);
            }
        });
    }



    //加载数据
    @Override
    protected void loadData() {
        // Read before the request starts so that fillDiagnosis can fold it into the diagnosis
        // line.
        diagnosisOther = getIntent().getStringExtra("diagnosisOther");
        medicalRecId = getIntent().getStringExtra("medicalRecId");
        webStart = getIntent().getStringExtra("webstart");
        loadMedicalRecDetail(medicalRecId);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击修改
                Intent intent=new Intent(context,AddNewMedicalHistoryActivity.class);
                intent.putExtra("medicalRecId",medicalRecId);
                intent.putExtra("webstart",webStart);
                // Forwarded only when non-empty, so the edit screen sees no extra when there is no
                // free-text diagnosis.
                if (!TextUtils.isEmpty(diagnosisOther)){
                    intent.putExtra("diagnosisOther",diagnosisOther);
                }
                startActivity(intent);
                // Closes this screen, so going back from the edit screen does not return to this
                // copy of the record.
                finish();
            }
        });

    }

    @Override
    public String getTitleText() {
        return "检验";
    }

    @Override
    protected String getRightText() {
        return null;
    }


    @Override
    protected boolean hasRightButton() {
        return false;
    }


    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_update_medical_history, null);
    }

    public class MedicalImageAdapter extends BaseQuickAdapter {
        public MedicalImageAdapter(int layoutRes, List data) {
            super(layoutRes, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            //处理图片
            loadImage(baseViewHolder, ((String) o));

        }
        protected void loadImage(BaseViewHolder baseViewHolder, String imageUrl) {//imageUrl路径
            RoundImageView imageView = baseViewHolder.getView(R.id.item_picture_image);//加载图片
            // Loads the image into the rounded view, with icon_shenqing_baogao as the fallback
            // drawable.
            FileImageView.getFileImageView(mContext, imageUrl, R.drawable.icon_shenqing_baogao, imageView);
        }
    }

    private void loadMedicalRecDetail(String medicalRecId){
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        // The token is appended to the query string, and the secret key read above is passed
        // separately to the proxy.
        String url = "module=STW&action=MedicalRec&method=getMedicalRecDetailById&token=" + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("medicalRecId",medicalRecId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<MedicalRecDetailBeen>() {
            @Override
            public void success(MedicalRecDetailBeen response) {
                // The proxy delivers an already-typed bean, so all display work happens in
                // fillMedicalRecDetail; errors are only logged and leave the screen empty.
                fillMedicalRecDetail((MedicalRecDetailBeen)response);
            }
            @Override
            public void error(SystemException err) {
                Log.error(this, err);
            }
        });

    }

    private void fillMedicalRecDetail(MedicalRecDetailBeen response){
        if (response==null||"".equals(response)){
            return;
        }
        List<String> images=response.getImages();
        // Codes are appended, not replaced, so a second successful response would add duplicates.
        List<MedicalRecBean.icodBean> icdCodeArray=response.getIcdCodeArray();
        if (icdCodeArray!=null){
            icdCodes.addAll(icdCodeArray);
        }
        android.util.Log.e("11","获取到的数据"+JSON.toJSONString(response));

        // Type "1" uses the outpatient layout: a single visit date, with the discharge date
        // hidden. Any other value, including null, uses the inpatient layout with both dates.
        if ("1".equals(response.getType())){
            //门诊病历
            setTitleText("门诊病历");
            inDate.setText("日期："+response.getVisitDate());
            outDate.setVisibility(View.GONE);
        }else{
            setTitleText("住院病历");
            inDate.setText("入院日期："+response.getVisitDate());
            outDate.setText("出院日期："+response.getDischargeDate());
        }
        hospitalName.setText("医院："+response.getHospitalName());
        detailText.setText(response.getIllnessCondition());
        //诊断
        loadDiagnosis(response.getType());

        imageList.addAll(images);
        imageUrls.addAll(images);
        imageAdapter.notifyDataSetChanged();
    }

    //查询诊断
    private void loadDiagnosis(String type){
        // Asks for the ICD names tied to the logged-in patient. Unlike the detail request, no
        // token or secret key is passed.
        JSONObject params = new JSONObject();
        params.put("patientId", MyApplication.getLoginInfo().getPatientId());

        ServiceServletProxy.getDefault().request("module=STW&action=User&method=selectIcds",
                params, null, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object response) {
                        fillDiagnosis((JSONArray) response, type);
                    }

                    @Override
                    public void error(SystemException err) {
                        Log.error(this, err);
                    }
                });
    }
    /**
     * Builds the diagnosis line from ICD names whose code appears in icdCodes, in icdCodes order,
     * and appends diagnosisOther when present. Example: icdCodes [A01, B02], names {A01: X, B02:
     * Y}, diagnosisOther "Z", type "1" gives "门诊诊断：X,Y,Z".
     */
    private void fillDiagnosis(JSONArray response, String type){
        if (response==null){
            return;
        }
        // The untyped JSON array is re-serialized and parsed into SelectIcdsBean objects so their
        // codes and names can be read.
        String data=JSON.toJSONString(response);
        List<SelectIcdsBean> selectIcdsBeans=JSON.parseArray(data,SelectIcdsBean.class);
        if (icdCodes.size()>0){
            String icdString="";
            for (int i=0;i<icdCodes.size();i++){
                // Each stored code is compared with every returned entry, so a code listed twice
                // in the response adds its name twice.
                for (int j=0;j<selectIcdsBeans.size();j++){
                    if (icdCodes.get(i).getIcdCode().equals(selectIcdsBeans.get(j).getIcdCode())){
                        if (icdString.length()>0){
                            icdString=icdString+","+selectIcdsBeans.get(j).getName();
                        }else{
                            icdString=selectIcdsBeans.get(j).getName();
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(diagnosisOther)){
                if (!TextUtils.isEmpty(icdString)){
                    if ("1".equals(type)){
                        diagnosis.setText("门诊诊断："+icdString+","+diagnosisOther);
                    }else{
                        diagnosis.setText("住院诊断："+icdString+","+diagnosisOther);
                    }
                }else {
                    if ("1".equals(type)){
                        diagnosis.setText("门诊诊断："+diagnosisOther);
                    }else{
                        diagnosis.setText("住院诊断："+diagnosisOther);
                    }
                }
            }else{
                // If no code matched and diagnosisOther is empty, the label is shown with nothing
                // after it.
                if ("1".equals(type)){
                    diagnosis.setText("门诊诊断："+icdString);
                }else{
                    diagnosis.setText("住院诊断："+icdString);
                }
            }

        }else if (!TextUtils.isEmpty(diagnosisOther)){
            if ("1".equals(type)){
                diagnosis.setText("门诊诊断："+diagnosisOther);
            }else{
                diagnosis.setText("住院诊断："+diagnosisOther);
            }

        }
    }
}
