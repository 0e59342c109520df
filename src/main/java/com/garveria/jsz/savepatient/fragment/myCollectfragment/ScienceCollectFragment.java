/*
 * Lists the articles a patient has collected and opens the one the user taps. onCreateView
 * inflates the layout once and calls init, which binds a RecyclerView to MyAdapter over the shared
 * list mConsultationOrderDataCountList and starts the first load. The load and search callbacks
 * fill that same list and switch between the list and the empty-state layout. A tapped item with
 * recommend type "1" opens NewsActivity using only the item's own fields. Any other type first
 * asks the service for the news server address, then loads the article detail from that server and
 * opens HospitalLibraryNewsDetailActivity.
 */
package com.garveria.jsz.savepatient.fragment.myCollectfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.garveria.jsz.savepatient.activity.NewsActivity;
import com.garveria.jsz.savepatient.entity.PatientCollectNewsData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.GetIpv4;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class ScienceCollectFragment extends Fragment {

    /**
     * Cached root view, kept across onCreateView calls so the layout is inflated and init runs
     * only once per fragment instance.
     */
    private View rootView;

    /**
     * Backing list shared by the adapter, the click listener and every network callback. The
     * adapter holds this same instance, so callbacks change it in place and then call
     * notifyDataSetChanged instead of passing in a new list.
     */
    private List<PatientCollectNewsData> mConsultationOrderDataCountList = new ArrayList<>();

    private RecyclerView rv;
    private MyAdapter myAdapter;
    /**
     * Empty-state layout, shown in place of rv when a load returns nothing or fails.
     */
    private RelativeLayout nullnumRl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the cached view is returned as is, so no second inflate happens and no
        // new load request is sent.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_science_collect,container,false);
            init();
        }
        return rootView;
    }
    private void init() {

        rv = rootView.findViewById(R.id.rv);
        nullnumRl = rootView.findViewById(R.id.nullnum_rl);

        //创建LinearLayoutManager对象
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置为垂直布局，这也是默认的
        rv.setLayoutManager(layoutManager);
        //设置Adapter
        myAdapter = new MyAdapter(R.layout.item_science_collect, mConsultationOrderDataCountList);

        rv.setAdapter(myAdapter);
        // Starts the initial load; the rows appear only once the callback in
        // getPatientCollectArticle has filled the shared list.
        getPatientCollectArticle();
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the shared list directly. Type "1" items already carry
                // everything NewsActivity needs, so no further request is made for them.
                if ("1".equals(mConsultationOrderDataCountList.get(position).getRecommendType())){
                    Intent intent = new Intent(getActivity(), NewsActivity.class);
                    if ("1".equals(mConsultationOrderDataCountList.get(position).getMemberExclusive())) {
                        // Two extras are set here. "MemberExclusive" is added only for
                        // member-exclusive items and acts as a flag, while "memberExclusive"
                        // always carries the raw value.
                        intent.putExtra("MemberExclusive","MemberExclusive");
                    }
                    intent.putExtra("memberExclusive",mConsultationOrderDataCountList.get(position).getMemberExclusive());
                    intent.putExtra("newsUri", mConsultationOrderDataCountList.get(position).getNewsUri());
                    intent.putExtra("title", mConsultationOrderDataCountList.get(position).getTitle());
                    intent.putExtra("titleImageUri" ,mConsultationOrderDataCountList.get(position).getTitleImageUri());
                    intent.putExtra("authorName",mConsultationOrderDataCountList.get(position).getAuthorName());
                    intent.putExtra("oss",mConsultationOrderDataCountList.get(position).getOssPresentedTitleImageURL());
                    intent.putExtra("publishTime",mConsultationOrderDataCountList.get(position).getPublishTime());
                    startActivity(intent);
                }else {
                    // Any type other than "1", for example "2" or "4", needs the article detail
                    // from the news server, and that server's address has to be fetched first.
                    getNewsUrl(mConsultationOrderDataCountList.get(position).getArticleId(),mConsultationOrderDataCountList.get(position).getRecommendType());
                }

            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds one collected article into an item_science_collect row; rows are recycled, so each
     * visibility is set explicitly on every bind.
     */
    public class MyAdapter extends BaseQuickAdapter<PatientCollectNewsData, BaseViewHolder> {

        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PatientCollectNewsData item) {
            String newsource = item.getAuthorName();
            // Both branches show the author name in newlist_title, except when it equals one fixed
            // name; then the title is cleared and hidden. Type "2" items hide the thumbnail. Every
            // other type shows it and loads the OSS image URL, with default_img as the
            // placeholder.
            if ("2".equals(item.getRecommendType())){
                if ( "示例资讯".equals(newsource)){
                    helper.setText(R.id.newlist_title,"");
                    helper.setVisible(R.id.newlist_title,false);
                }else{
                    helper.setText(R.id.newlist_title,newsource);
                    helper.setVisible(R.id.newlist_title,true);
                }
                helper.setVisible(R.id.myapplydoctor_iv,false);
            }else {
                if ( "示例资讯".equals(newsource)){
                    helper.setText(R.id.newlist_title,"");
                    helper.setVisible(R.id.newlist_title,false);
                }else{
                    helper.setText(R.id.newlist_title,newsource);
                    helper.setVisible(R.id.newlist_title,true);
                }

                helper.setVisible(R.id.myapplydoctor_iv,true);
                FileImageView.getFileImageView(getActivity(), item.getOssPresentedTitleImageURL(), R.drawable.default_img, (ImageView) helper.getView(R.id.myapplydoctor_iv));
            }


            // The unread marker is always hidden in this list. newlist_name shows the article
            // title and item_news_time shows the recommend time.
            helper.setVisible(R.id.unread_iv,false);
            helper.setText(R.id.item_news_time,item.getRecommendTime());
            helper.setText(R.id.newlist_name,item.getTitle());

        }
    }

    /**
     * 获取就诊人收藏的所有文章
     */
    public void getPatientCollectArticle() {
        // Each value is read from shared preferences with a null default.
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String module = "STW";
        String action = "PatientCollectNews";
        String method = "getAllPatientCollectNews";
        // The URL carries only query parameters: module STW, action PatientCollectNews, method
        // getAllPatientCollectNews and the session token. The proxy gets it together with the JSON
        // params and the secret key.
        String url = "module=" + module + "&action=" + action + "&method=" + method + "&token=" + SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("deviceId", DeviceInfo.getDeviceId(getActivity()));
        params.put("clientIp", GetIpv4.getIp());
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray response) {
                // A non-empty array is serialised back to a string and parsed into
                // PatientCollectNewsData objects. For example, a response of 3 objects adds 3 rows
                // and shows rv. A null or empty response hides rv and shows nullnumRl.
                if (response != null && response.size() != 0) {
                    String responseStr = JSONArray.toJSONString(response);
                    List<PatientCollectNewsData> patientList = JSONArray.parseArray(responseStr,PatientCollectNewsData.class);
                    // addAll appends, so any entries already in the list stay in place.
                    mConsultationOrderDataCountList.addAll(patientList);
                    nullnumRl.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    myAdapter.notifyDataSetChanged();
                }else{
                    nullnumRl.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException ex) {
                // A failed load is shown the same way as an empty one, and the exception is
                // logged.
                nullnumRl.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
                Log.error(this, ex);
            }
        });
    }


    /**
     * First step of opening an article whose type is not "1". It asks the STW System action for
     * the news server base address, then passes that address, the article id and the type to
     * getHospitalArticleDetail. A null response ends the chain with nothing shown, and errors are
     * only logged.
     */
    public void getNewsUrl(final String articleId,final String recommendType) {
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String module = "STW";
        String action = "System";
        String method = "getNewsServer";
        String url = "module=" + module + "&action=" + action + "&method=" + method + "&token="+ SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();

        ServiceServletProxy.getDefault().request(url,  secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    return;
                }
                // If the key is absent, fastjson's getString gives null, and that null is passed
                // on as the server address.
                String newsServer = response.getString("newsServer");
                getHospitalArticleDetail(newsServer,articleId,recommendType);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }


    //获取医院文章详情
    private void getHospitalArticleDetail(final String newsServer, final String articleId,final String recommendType) {
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);

        String url = "";

        // Type "4" marks a clinical article and uses ClinicalArticle/getClinicalArticleDetail;
        // every other type uses HospitalArticle/getHospitalArticleDetail. For example, server S,
        // article id 42 and type 4 give
        // "S?module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail&articleId=42&tokenId=..."
        // and so on.
        if ("4".equals(recommendType)){
            url = newsServer + "?module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail&articleId="+articleId+"&tokenId=YOUR_NEWS_TOKEN_ID";
        }else {
            url = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId="+articleId+"&tokenId=YOUR_NEWS_TOKEN_ID";
        }
        JSONObject params = new JSONObject();
        params.put("articleId",articleId);

        ServletUtil.request(url, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {

                // Any failure while parsing or building the intent, such as a non-JSON body, is
                // caught and only printed, so the detail screen does not open.
                try {
                    JSONObject json = JSON.parseObject(response.getString());
                    String title = json.getString("title");
                    String articleContent = json.getString("articleContent");
                    String publishTime = json.getString("publishTime");
                    String authorName = json.getString("authorName");
                    String fileSize = json.getString("fileSize");
                    String fileExtension = json.getString("fileExtension");
                    String fileName = json.getString("fileName");
                    String fileUri = json.getString("fileUri");
                    String newsuri = json.getString("newsUri");
                    // For type "4" the server's newsUri is replaced by the
                    // getClinicalArticleDetail2 query. The final URL is the news server, then "?",
                    // then that query.
                    if ("4".equals(recommendType)){
                        newsuri = "module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail2&articleId="+articleId;
                    }
                    Intent intent = new Intent(getActivity(), HospitalLibraryNewsDetailActivity.class);
                    intent.putExtra("newsUri",newsServer + "?" + newsuri);
                    intent.putExtra("title",title);
                    intent.putExtra("authorName",authorName);
                    intent.putExtra("publishTime",publishTime);
                    intent.putExtra("articleId",articleId);
                    intent.putExtra("recommendType",recommendType);

                    // The attachment fields are passed on as read; a key missing from the response
                    // gives null.
                    intent.putExtra("fileUri",fileUri);
                    intent.putExtra("fileName",fileName);
                    intent.putExtra("fileSize",fileSize);
                    intent.putExtra("fileExtension",fileExtension);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void error(Exception ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Public entry point for a search started outside the fragment; it only forwards the term to
     * getdodosearchtNews.
     */
    public void setSearch(String dosomeThingsearch) {
        getdodosearchtNews(dosomeThingsearch);
    }

    /**
     * Searches the patient's collected articles by searchInfo and replaces the list contents with
     * the results, whereas the initial load appends.
     */
    public void getdodosearchtNews(String dosomeThingsearch) {

        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String module = "STW";
        String action = "PatientCollectNews";
        String method = "searchAllPatientCollectNews";
        String url = "module=" + module + "&action=" + action + "&method=" + method + "&token="+ SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        params.put("searchInfo",dosomeThingsearch);
        // Here the callback is typed as an array of PatientCollectNewsData, so the response needs
        // no re-parsing as in getPatientCollectArticle.
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<PatientCollectNewsData[]>() {
            @Override
            public void success(PatientCollectNewsData[] response) {
                // When there are hits, the list is cleared, rv is shown, each result is copied in
                // order and the adapter is refreshed. When there are none, the list is cleared and
                // the empty state is shown, so a term that matches nothing leaves zero rows.
                if (response != null && response.length != 0) {
                    if (mConsultationOrderDataCountList != null) {
                        mConsultationOrderDataCountList.clear();
                    }
                    nullnumRl.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    for(int i = 0;i<response.length;i++){
                        mConsultationOrderDataCountList.add(response[i]);
                    }
                    myAdapter.notifyDataSetChanged();
                }else{
                    if (mConsultationOrderDataCountList != null) {
                        mConsultationOrderDataCountList.clear();
                    }
                    nullnumRl.setVisibility(View.VISIBLE);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException ex) {
                // Search errors are only logged, and the list and view visibility stay as they
                // were.
                Log.error(this, ex);
            }
        });

    }
}
