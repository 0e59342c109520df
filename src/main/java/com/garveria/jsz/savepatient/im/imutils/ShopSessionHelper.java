/*
 * Renders a shop or commodity card in a chat message and opens a product page in a web view when
 * the card is tapped. `inflateContentView` caches the views once. `bindContentView` then runs for
 * each message bound to the holder: it switches between two layouts, fills title and price, and
 * starts an asynchronous image-URL lookup through `doGetImageUrl`. The `attachment` field is
 * shared between binding, the click listener and the image callback. The callback checks it to
 * drop replies that arrive after the holder has been rebound to another message.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class ShopSessionHelper extends MsgViewHolderBase {

    /**
     * Replaced on every bind; the click listener and the image callback read it later, so it
     * always reflects the message currently shown.
     */
    private ShopGuessAttachment attachment;
    private TextView tvTitle;
    private TextView tvContent;
    private FrameLayout click_tt;
    private ImageView image;
    private String newsServer;
    private RelativeLayout recommendShop,customerShop;
    public ShopSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        click_tt=findViewById(R.id.click_tt);
        image = (ImageView) findViewById(R.id.image);
        tvTitle = (TextView) findViewById(R.id.title);
        tvContent = (TextView) findViewById(R.id.money);
        recommendShop=findViewById(R.id.recommendShop);
        customerShop=findViewById(R.id.customerShop);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes the adapter only routes messages carrying a ShopGuessAttachment to this
        // holder.
        attachment = (ShopGuessAttachment) message.getAttachment();
        // Computed up front from the logo URI, but only used when that URI is non-empty.
        String key = FileCache.getKeyFromOSSURL(attachment.getLogoUri());
        // An empty or null shop type shows the recommend layout, and only the other branch fills
        // title, price and image.
        if(TextUtils.isEmpty(attachment.getShopType())){
            recommendShop.setVisibility(View.VISIBLE);
            customerShop.setVisibility(View.GONE);
        }else {
            customerShop.setVisibility(View.VISIBLE);
            recommendShop.setVisibility(View.GONE);
            tvTitle.setText(attachment.getShopName());
            // Plain concatenation, so price "12.5" shows "¥12.5" and a null price shows "¥null".
            tvContent.setText("¥" + attachment.getPrice());
            // Without a logo URI, the attachment's own image key is sent to the lookup instead of
            // one derived from the logo.
            if(TextUtils.isEmpty(attachment.getLogoUri())){
                doGetImageUrl(attachment.getImageUriKey());
            }else{
                doGetImageUrl(key);
            }
        }

        // Re-registered on each bind, so the listener always acts on the attachment bound last.
        click_tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials are read at click time, so a later login is picked up; missing
                // values are null and concatenate as "null" in the URL.
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId,
                        null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                Intent intent = new Intent(context, WebViewWatchActivity.class);
                // Without a property id, userId is appended with "&", which assumes the stored URL
                // already has a query; e.g. "…?a=1" becomes "…?a=1&userId=42".
                if(TextUtils.isEmpty(attachment.getPropertyId())){
                    intent.putExtra("url", attachment.getUrl()+"&userId="+userId);
                }else{
                    // With a property id, a commodity-details URL is built from item id, property
                    // id, token, secret key and user id, with patientId left empty.
                    intent.putExtra("url", "https://app.example/stw-web/mobile/mall/"+"commodityDetails/commodityDetails.jsp?" +
                            "itemId="+attachment.getItemId()+"&propertyId="+attachment.getPropertyId()+"" +
                            "&tokenId="+tokenId+"&secretKey="+secretKey+"&patientId=&userId="+userId+"&" +
                            "type=1&judgeFromPatient="+ "patient");
                }
                intent.putExtra("startme", "startme");
                intent.putExtra("usemed","usemed");
                intent.putExtra("titleName", "商品详情");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Resolves an OSS key to a displayable URL via the service, then loads it into the image view
     * on success.
     */
    private void doGetImageUrl(final String key) {
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        // The token goes into the module query string, while the secret key is handed to the proxy
        // separately.
        String module = "module=STW&action=System&method=getOssPresentedTitleImageURL" + "&token=" + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        JSONObject e = new JSONObject();
        e.put("key", key);
        // Snapshot of the attachment at request time, used to detect a stale reply.
        final ShopGuessAttachment requested = attachment;
        ServiceServletProxy.getDefault().request(module, e, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // If the row was recycled for another message before the reply came, the result is
                // ignored so the wrong picture is not shown.
                if (result == null || requested != attachment)
                    return;
                String temp = result.getString("ossPresentedURL");
                // The drawable serves as placeholder while the URL loads or if it fails.
                FileImageView.getFileImageView(context,temp,R.drawable.icon_wdys_lw_xxqk_touxiang, image);
            }

            @Override
            public void error(SystemException se) {
                // Failures are only logged, so the image keeps whatever it showed before.
                Log.error(this, se);
            }
        });
    }

    // 获取资讯服务器
    private void getNewsServer(final Context context, final String articleId, final String recommendType) {

        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result != null && !"".equals(result)) {
                    newsServer = result.getString("newsServer");
                    if (newsServer != null && !"".equals(newsServer)) {

                    }
                }
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.shopseesion;
    }

    @Override
    protected int leftBackground() {
        // Both sides use the same white rounded background, so sent and received cards look alike.
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }
}
