/*
 * Shows the patient's collected news articles in a ListView and filters them through a search box.
 * loadCollectNews fetches the whole collection and searchCollectNews fetches matches for
 * searchKeyword. Both callbacks refill collectNews, the list NewsAdapter reads, and toggle the
 * empty layout. Typing runs a search on every edit, and the clear button empties the box and
 * reloads the full list. onRestart repeats a search with the box's current text, and tapping a row
 * opens NewsActivity with that article's fields; searchRequestId lets only the newest search write
 * its results.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.PatientCollectNewsData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MyCollectNewsActivity extends AppCompatActivity {
    private EditText searchEdit;
    private ImageView clearButton;
    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;
    private NewsAdapter adapter;
    private ListView listView;
    /**
     * Single backing list for the adapter, shared by the full-list and search callbacks; it is
     * cleared and refilled in place so the adapter's reads by position stay on it.
     */
    private List<PatientCollectNewsData> collectNews = new ArrayList<>();
    /**
     * Keyword sent by the next searchCollectNews; it is set from the box text just before each
     * call.
     */
    private String searchKeyword ;
    private RelativeLayout emptyLayout;
    private TextView  emptyText;
    /**
     * Counts the searches started so far. Each search captures the value it took, and its response
     * is shown only if no later search has started since.
     */
    private int searchRequestId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_news);
        searchEdit = (EditText) findViewById(R.id.collectnews_et);
        // Puts the cursor after any text already in the box.
        searchEdit.setSelection(searchEdit.getText().toString().length());
        listView = (ListView)findViewById(R.id.collectnews_lv);
        emptyLayout = (RelativeLayout) findViewById(R.id.noListrl);

        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        rightText=(TextView) findViewById(R.id.tv_title_bar_right);
        emptyText = (TextView) findViewById(R.id.noList);
        clearButton = (ImageView)findViewById(R.id.iv_delete);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText also fires afterTextChanged, so clearing starts a search with an empty
                // keyword as well as this full reload. The two responses are independent, and
                // whichever arrives last sets the list, since loadCollectNews does not touch
                // searchRequestId.
                searchEdit.setText("");
                loadCollectNews();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("我的收藏");
        adapter = new NewsAdapter();
        listView.setAdapter(adapter);
        rightText.setVisibility(View.INVISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fields are read from collectNews at the tapped position, the same index the
                // adapter used to draw the row.
                Intent intent = new Intent(MyCollectNewsActivity.this,NewsActivity.class);
                // The member flag travels in two extras: "MemberExclusive" is added only when the
                // flag is "1", while "memberExclusive" always carries the raw value, possibly
                // null.
                if ("1".equals(collectNews.get(position).getMemberExclusive())){
                    intent.putExtra("MemberExclusive","MemberExclusive");
                }

                intent.putExtra("memberExclusive",collectNews.get(position).getMemberExclusive());
                intent.putExtra("newsUri",collectNews.get(position).getNewsUri());
                intent.putExtra("title",collectNews.get(position).getTitle());
                intent.putExtra("titleImageUri",collectNews.get(position).getTitleImageUri());
                intent.putExtra("authorName",collectNews.get(position).getAuthorName());
                intent.putExtra("oss",collectNews.get(position).getOssPresentedTitleImageURL());
                intent.putExtra("publishTime",collectNews.get(position).getPublishTime());
                startActivity(intent);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including each keystroke, sends its own search request. Only the
                // latest request's results replace the list.
                searchKeyword = searchEdit.getText().toString();
                searchCollectNews();
            }
        });

        loadCollectNews();
    }


    public void loadCollectNews(){
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, (String) null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, (String) null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, (String) null);
        // Absent preferences come back as null, and a null token becomes the text "null" in the
        // query.
        String api = "module=STW&action=PatientCollectNews&method=getPatientCollectNewsList&token="+tokenId;
        JSONObject map = new JSONObject();
        map.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(api, map, secretKey, new ServiceServletProxy.Callback<PatientCollectNewsData[]>() {
            @Override
            public void success(PatientCollectNewsData[] result) {
                PatientCollectNewsData[] datas = (PatientCollectNewsData[]) result;
                showCollectNews(datas);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            public void showCollectNews(PatientCollectNewsData[] datas) {
                Log.e("MyCollectNewsActivity",com.alibaba.fastjson.JSON.toJSONString(datas));
                // A non-empty result replaces the list; a null or empty one clears it and shows
                // the empty layout. emptyText is not changed here, so it keeps whatever message a
                // failed search last put there.
                if (datas != null && datas.length != 0) {
                    emptyLayout.setVisibility(View.GONE);
                    if (collectNews!=null){
                        collectNews.clear();
                    }
                    for (int i = 0; i < datas.length; i++) {
                        collectNews.add(datas[i]);
                    }
                   adapter.notifyDataSetChanged();
                } else {
                    if (collectNews!=null){
                        collectNews.clear();
                    }
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    public void searchCollectNews(){
        // Pre-increment gives each search a fresh id. Typing "a" then "ab" starts ids 1 and 2; if
        // the reply for 1 arrives after 2 has started, the check below sees 1 != 2 and drops it.
        final int requestId = ++searchRequestId;
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, (String) null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, (String) null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, (String) null);
        String api = "module=STW&action=PatientCollectNews&method=searchPatientCollectNews&token="+ tokenId;
        JSONObject map = new JSONObject();
        map.put("patientId", patientId);
        map.put("searchString", searchKeyword);
        ServiceServletProxy.getDefault().request(api, map, secretKey, new ServiceServletProxy.Callback<PatientCollectNewsData[]>() {
            @Override
            public void success(PatientCollectNewsData[] result) {
                if (requestId != searchRequestId) {
                    return;
                }
                PatientCollectNewsData[] datas = (PatientCollectNewsData[]) result;
                showSearchResults(datas);
            }

            @Override
            public void error(SystemException e) {
                // Errors are only logged, whatever their id, so the list keeps its previous rows.
                com.evvinix.common.Log.error(this, e);
            }

            public void showSearchResults(PatientCollectNewsData[] datas) {
                Log.e("MyCollectNewsActivity",com.alibaba.fastjson.JSON.toJSONString(datas));
                // Same refill as the full load, except that an empty result also sets the no-match
                // message in emptyText.
                if (datas != null && datas.length != 0) {
                    emptyLayout.setVisibility(View.GONE);
                    if (collectNews!=null){
                        collectNews.clear();
                    }
                    for (int i = 0; i < datas.length; i++) {
                        collectNews.add(datas[i]);
                    }
                   adapter.notifyDataSetChanged();
                } else {
                    if (collectNews!=null){
                        collectNews.clear();
                    }
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("未找到符合条件的文章，请重新查找");
                }

            }
        });

    }
    /**
     * Draws rows straight from collectNews by position; the click handler indexes the same list
     * rather than going through getItem.
     */
    class NewsAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return collectNews.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Holder reuse: a new row is inflated and its views are looked up once and stored as
            // the tag, while recycled rows fetch the holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(MyCollectNewsActivity.this, R.layout.item_newslist, null);
                viewHolder = new ViewHolder();
                viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.myapplydoctor_iv);
                viewHolder.memberBadge = (ImageView) convertView.findViewById(R.id.hy_iv);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.newlist_title);
                viewHolder.authorText = (TextView) convertView.findViewById(R.id.newlist_book);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.item_news_time);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.newlist_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Log.e("MyCollectNewsActivity","获取到的作者"+collectNews.get(position).getTitle());
            Log.e("MyCollectNewsActivity","获取到的标题"+collectNews.get(position).getAuthorName());
            viewHolder.authorText.setText(collectNews.get(position).getAuthorName());
            viewHolder.timeText.setText(collectNews.get(position).getPublishTime());
            viewHolder.titleText.setText(collectNews.get(position).getTitle());
            // Loads getOssPresentedTitleImageURL into the row image, with default_img as
            // placeholder.
            FileImageView.getFileImageView(MyCollectNewsActivity.this, collectNews.get(position).getOssPresentedTitleImageURL(),
                    R.drawable.default_img, viewHolder.avatarImage);
            // The badge is set on every path because the row may be recycled: null or "0" hides
            // it, and any other value, such as "1", shows it.
            if (collectNews.get(position).getMemberExclusive()!=null){
                if ("0".equals(collectNews.get(position).getMemberExclusive())) {
                    viewHolder.memberBadge.setVisibility(View.GONE);
                } else {
                    viewHolder.memberBadge.setVisibility(View.VISIBLE);
                }
            }else{
                viewHolder.memberBadge.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Caches a row's looked-up views; it is kept in the row's tag.
     */
    private class ViewHolder {
        private ImageView avatarImage;
        private ImageView memberBadge;
        private TextView nameText;
        private TextView authorText;
        private TextView timeText;
        private TextView titleText;
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this screen, for instance back from NewsActivity, re-runs the search with
        // the box's current text, an empty string when nothing is typed; the reply then replaces
        // the list as any search does.
        if (searchEdit.getText().toString()!=null){
            searchKeyword = searchEdit.getText().toString();
            searchCollectNews();
        }else{
            loadCollectNews();
        }
    }
}
