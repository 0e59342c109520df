/*
 * Renders an article card showing the post topic, and opens it in HelathWebActivity on tap. For
 * recommend type "2" the tap starts a two-step asynchronous chain: `getNewsServer` fetches the
 * news server base URL and stores it in `newsServer`. `getHospitalArticleDetail` then requests the
 * article from that server and starts the activity with the detail fields as extras. Any other
 * recommend type opens the activity directly with the attachment's health URL.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.HelathWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

public class fghSessionHelper extends MsgViewHolderBase {

    private fghGuessAttachment attachment;

    private TextView tvContent;
    private RelativeLayout click_tt;
    /**
     * Written by the first request's callback and read by `getHospitalArticleDetail`, both for the
     * request URI and for the newsUri extra.
     */
    private String newsServer;
    public fghSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        click_tt=findViewById(R.id.click_tt);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        attachment = (fghGuessAttachment) message.getAttachment();
        // Only the topic is shown; the other attachment fields are used on click.
        tvContent.setText(attachment.getPost_topic());
        click_tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant goes first, so a null recommend type is safe and falls through to
                // the direct-open branch.
                if("2".equals(attachment.getRecommendType())){
                    getNewsServer(context,attachment.getArticleId(),attachment.getRecommendType());
                }else{
                    Intent intent = new Intent(context, HelathWebActivity.class);
                    intent.putExtra("Post_helathUrl", attachment.getPost_helathUrl());
                    context.startActivity(intent);
                }
            }
        });
    }

    // 获取资讯服务器
    private void getNewsServer(final Context context, final String articleId, final String recommendType) {
        // Captured before the async call so the value travels with this request even if the holder
        // is rebound meanwhile.
        final String post_helathUrl = attachment.getPost_helathUrl();
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result != null && !"".equals(result)) {
                    newsServer = result.getString("newsServer");
                    // The detail request starts only when a non-empty server address came back;
                    // otherwise the tap opens nothing.
                    if (newsServer != null && !"".equals(newsServer)) {
                        getHospitalArticleDetail(context,articleId,recommendType,post_helathUrl);
                    }
                }
            }

            @Override
            public void error(SystemException se) {
                // On failure the error is logged and no page is opened.
                Log.error(this, se);
            }
        });
    }
    // 获取详情
    private void getHospitalArticleDetail(final Context context, String articleId, final String recommendType, final String post_helathUrl) {
        String tokenId = SharedPreferencesUtil.getInstance(context).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString("secretKey", null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);

        String uri = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + articleId
                + "&tokenId=YOUR_NEWS_TOKEN_ID";
        android.util.Log.e("NetworkUtil", "success:院内文库详情: articleId=" + articleId);
        JSONObject param = new JSONObject();
        param.put("articleId", articleId);

        ServletUtil.request(uri, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {
                try {
                    android.util.Log.e("NetworkUtil", "success:院内文库详情: " + JSON.toJSONString(response.getString()));
                    // The whole response body is treated as one JSON object; absent fields come
                    // back null and are passed on as null extras.
                    JSONObject articleDetail = JSON.parseObject(response.getString());
                    String title = articleDetail.getString("title");
                    String content = articleDetail.getString("articleContent");
                    String publishTime = articleDetail.getString("publishTime");
                    String authorName = articleDetail.getString("authorName");
                    String fileSize = articleDetail.getString("fileSize");
                    String fileExtension = articleDetail.getString("fileExtension");
                    String fileName = articleDetail.getString("fileName");
                    String fileUri = articleDetail.getString("fileUri");
                    String newsUri = articleDetail.getString("newsUri");
                    android.util.Log.e("NetworkUtil", "success:院内文库详情: " + "title=" + title);
                    android.util.Log.e("NetworkUtil", "success:院内文库详情:" + "articleContent= " + content);
                    android.util.Log.e("NetworkUtil", "success:院内文库详情: " + "publishTime=" + publishTime);
                    android.util.Log.e("NetworkUtil", "success:院内文库详情: " + "authorName=" + authorName);
                    Intent intent = new Intent(context, HelathWebActivity.class);
                    intent.putExtra("newsUri", newsServer + "?" + newsUri);
                    intent.putExtra("title", title);
                    intent.putExtra("authorName", authorName);
                    intent.putExtra("publishTime", publishTime);
                    intent.putExtra("articleId", articleId);
                    intent.putExtra("recommendType", recommendType);
                    intent.putExtra("fileUri", fileUri);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileSize", fileSize);
                    intent.putExtra("fileExtension", fileExtension);
                    // The health URL captured at click time is passed as well, alongside the
                    // detail fields.
                    intent.putExtra("Post_helathUrl", post_helathUrl);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(Exception e) {
                // Network failures are printed only, and the tap has no visible effect.
                e.printStackTrace();
            }
        });
    }
    @Override
    protected int getContentResId() {
        // The layout must contain the click_tt and tv_content ids that `inflateContentView` looks
        // up.
        return R.layout.myseesion;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }
}
