/*
 * Lists the patient's collected doctor articles and opens a tapped one in a detail screen.
 * onCreateView inflates once, and init binds the adapter to the list field and loads the whole
 * collection, which is appended to that list. setSearch runs the title-filtered overload, which
 * clears the list and replaces its contents. A tap chains two requests: getNewsUrl fetches the
 * news server base address, then getHospitalArticleDetail builds a detail URL from that base and
 * the recommend type, fetches the article JSON and starts HospitalLibraryNewsDetailActivity with
 * its fields as extras. The adapter draws each row's cover image, title, read count, date and
 * keyword tags.
 */
package com.garveria.jsz.savepatient.fragment.myCollectfragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.HospitalLibraryNewsDetailActivity;
import com.garveria.jsz.savepatient.entity.PatientCollectNewsData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *功能描述：我的收藏下面的医生文章的fragment
 */
public class DoctorCollectFragment extends Fragment {

    private RecyclerView rv;
    private RelativeLayout nullnumRl;
    private MyAdapter myAdapter;
    private View rootView;
    private List<PatientCollectNewsData> mConsultationOrderDataCountList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when rootView is null keeps the loaded rows when the view is recreated
        // and avoids loading the collection again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_doctor_collect, container, false);
            init();
        }
        return rootView;

    }

    private void init() {
        rv = rootView.findViewById(R.id.rv);
        nullnumRl = rootView.findViewById(R.id.nullnum_rl);
        LinearLayoutManager ms = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(ms);
        // The adapter shares this list instance with both fetch methods, which change it in place
        // and then notify the adapter.
        myAdapter = new MyAdapter(R.layout.item_doctor_collect,mConsultationOrderDataCountList);
        rv.setAdapter(myAdapter);
        getPatientCollectArticle();
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到详情页
                getNewsUrl("",mConsultationOrderDataCountList.get(position).getArticleId(),
                        "3");

            }

        });
    }
    //获取资讯服务器地址
    public void getNewsUrl(String recId, String articleId,String recommendType) {
        String userId = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.PatientId,null);
        String compactKey = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.SecretKey,null);
        String module = "module=STW&action=System&method=getNewsServer&token="+
                SharedPreferencesUtil.getInstance(getContext()).getString(Constants.TokenId,null);
        JSONObject params = new JSONObject();
        // This overload sends no params. A null reply ends the chain silently, so no detail screen
        // opens.
        ServiceServletProxy.getDefault().request(module, compactKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject token) {
                if (token == null) {
                    return;
                }
                // The "newsServer" value becomes the base that both the fetch URL and the newsUri
                // extra are built on.
                String newsUrl = token.getString("newsServer");
                //调用文章资讯接口
                getHospitalArticleDetail(recId,newsUrl,articleId,recommendType);

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }
    //获取文章详情接口
    private void getHospitalArticleDetail(String recId,String newsUrl,String articleId,String recommendType) {
        String userId = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.TokenId,null);
        String compactKey = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.SecretKey,null);
        String Uid = SharedPreferencesUtil.getInstance(getContext()).getString(Constants.UserId,null);
        String newsArticleUrl ="";
        // Example: type "3" and articleId "42" give newsUrl +
        // "?module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail&articleId=42&tokenId="
        // plus the fixed token; "4" selects ClinicalArticle, and any other value, null included,
        // selects HospitalArticle.
        if ("3".equals(recommendType)){
            newsArticleUrl = newsUrl + "?module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail&articleId="+articleId+"&tokenId="+ "YOUR_NEWS_TOKEN";
        }else if ("4".equals(recommendType)){
            newsArticleUrl = newsUrl + "?module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail&articleId="+articleId+"&tokenId="+ "YOUR_NEWS_TOKEN";
        }else {
            newsArticleUrl = newsUrl + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId="+articleId+"&tokenId="+ "YOUR_NEWS_TOKEN";

        }
        JSONObject params = new JSONObject();
        params.put("articleId",articleId);

        ServletUtil.request(newsArticleUrl, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {
                // Any exception while parsing the body or starting the activity is caught and only
                // printed, so a malformed response leaves the user on this list.
                try {
                    JSONObject articleJson = JSON.parseObject(response.getString());
                    String title = articleJson.getString("title");
                    String articleContent = articleJson.getString("articleContent");
                    String publishTime = articleJson.getString("publishTime");
                    String authorName = articleJson.getString("authorName");
                    //文件大小
                    String fileSize = articleJson.getString("fileSize");
                    //文件拓展名
                    String fileExtension = articleJson.getString("fileExtension");
                    //文件名
                    String fileName = articleJson.getString("fileName");
                    //文件路径
                    String fileUri = articleJson.getString("fileUri");

                    // This second string is a query without a base; it is joined to newsUrl with
                    // "?" below. For type "3" and id "42" the extra becomes newsUrl +
                    // "?module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail2&articleId=42".
                    String newsArticleUrl ="";
                    if ("4".equals(recommendType)){
                        newsArticleUrl = "module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail2&articleId="+articleId;
                    }else if ("3".equals(recommendType)){
                        newsArticleUrl = "module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail2&articleId="+articleId;
                    }else {
                        // For other types the server's "newsUri" value goes in as is, so it must
                        // already be a query string to form a valid URL after the "?".
                        newsArticleUrl = articleJson.getString("newsUri");
                    }
                    Intent intent = new Intent(getContext(),HospitalLibraryNewsDetailActivity.class);

                    intent.putExtra("newsUri",newsUrl+"?"+newsArticleUrl);
                    intent.putExtra("title",title);
                    intent.putExtra("recId",recId);
                    intent.putExtra("authorName",authorName);
                    intent.putExtra("publishTime",publishTime);
                    intent.putExtra("articleId",articleId);
                    intent.putExtra("recommendType",recommendType);
                    intent.putExtra("fileUri", fileUri);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileSize", fileSize);
                    intent.putExtra("fileExtension", fileExtension);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Exception e) {
                Log.error(this, e);
            }
        });


    }
    public class MyAdapter extends BaseQuickAdapter<PatientCollectNewsData,BaseViewHolder>{

        public MyAdapter(int layoutResId, List<PatientCollectNewsData> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, PatientCollectNewsData item) {
            String a = item.getAuthorName();
            helper.setVisible(R.id.myapplydoctor_iv,true);
            // The default drawable is passed to the loader along with the cover URL and the row's
            // ImageView.
            FileImageView.getFileImageView(getActivity(),item.getCoverImageUrl(), R.drawable.default_img,(ImageView) helper.getView(R.id.myapplydoctor_iv));
            //文章收藏界面中这是设置为不显示有没有被阅读
            helper.setVisible(R.id.unread_iv,false);
            helper.setText(R.id.newlist_name,item.getTitle());
            helper.setText(R.id.newlist_book,"阅读："+item.getClickCount());
            helper.setText(R.id.item_news_time,item.getCreatedOn());
            // Keywords are split on commas and each part is wrapped in "#": "heart,diet" gives
            // "#heart#" and "#diet#", "sleep" gives "#sleep#", and an empty or null value gives no
            // tags. String.split drops trailing empty parts, so "a,b," yields two tags, while
            // "a,,b" yields an empty "##" tag.
            String bb = item.getKeywords();
            List<String> mVals = new ArrayList<>();
            if (!TextUtils.isEmpty(bb)){
                if (bb.contains(",")){
                    String[] s = bb.split(",");
                    for (int i = 0; i< s.length;i++){
                        mVals.add("#"+s[i]+"#");
                    }
                }else {
                    mVals.add("#"+bb+"#");

                }
            }else {
                mVals.clear();
            }
            TagFlowLayout tagFlowLayout = (TagFlowLayout) helper.getView(R.id.tag);
            // A new TagAdapter is set on every bind because rows are recycled; this replaces the
            // tags left by the row's previous item.
            tagFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // The tag layout is inflated against the flow layout for its layout params but
                    // not attached, since the flow layout adds the returned view itself.
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_tag,tagFlowLayout, false);
                    tv.setBackgroundResource(R.drawable.button_bg_f3fafa_24dp);
                    tv.setTextColor(getResources().getColor(R.color.text_color_999999));
                    tv.setText(s);
                    return tv;
                }
            });
        }
    }
    //我的收藏下面的获取文章列表
    public void getPatientCollectArticle(){
        String userId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId,null);
        String compactKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey,null);
        String token = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId,null);
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId,null);
        String module = "module=STW&action=DoctorArticle&method=getPatientCollectArticle&token="+token;
        JSONObject params = new JSONObject();
        // The patient id is sent under both "userId" and "patientId", with type "patient".
        params.put("userId",patientId);
        params.put("type","patient");
        params.put("patientId",patientId);
        ServiceServletProxy.getDefault().request(module, params, compactKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray object) {
                // Results are appended. An empty or failed reply hides the list and shows the
                // empty panel, but it leaves any rows already in the list.
                if (object != null && object.size() != 0){
                    String s = JSONArray.toJSONString(object);
                    List<PatientCollectNewsData> sa = JSONArray.parseArray(s, PatientCollectNewsData.class);
                    mConsultationOrderDataCountList.addAll(sa);
                    nullnumRl.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    myAdapter.notifyDataSetChanged();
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
    //提供给外部调用，按标题搜索收藏的文章
    public void setSearch(String title){
        // Precondition: the view must already be created, because the callback uses rv, nullnumRl
        // and myAdapter, which init sets.
        getPatientCollectArticle(title);
    }

    //进行搜索（我的收藏下面搜索）
    public void getPatientCollectArticle(String title){
        String userId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId,null);
        String compactKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey,null);
        String module = "module=STW&action=DoctorArticle&method=getPatientCollectArticle&token="+SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId,null);
        JSONObject params = new JSONObject();
        // The search sends the stored UserId value and the title only, with no patientId or type.
        params.put("userId",userId);
        params.put("title",title);
        ServiceServletProxy.getDefault().request(module, params, compactKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray object) {
                if (object != null && object.size() != 0){
                    String s = JSONArray.toJSONString(object);
                    List<PatientCollectNewsData> sa = JSONArray.parseArray(s, PatientCollectNewsData.class);
                    // Clearing before adding makes a search replace the shown rows. An empty
                    // result instead keeps the old rows in the list while the list is hidden,
                    // until a later non-empty result replaces them.
                    if (mConsultationOrderDataCountList.size() >0){
                        mConsultationOrderDataCountList.clear();
                    }
                    mConsultationOrderDataCountList.addAll(sa);
                    nullnumRl.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    myAdapter.notifyDataSetChanged();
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
}
