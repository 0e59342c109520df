/*
 * Shows a chat message whose attachment is an FHAttachment as an institution card with a name, a
 * description and a head image. Views are looked up once in inflateContentView. bindContentView
 * fills them from the current message and shows a default drawable. When an image URI is present,
 * it asks the remote service to turn the URI's OSS key into a presented URL, which is loaded into
 * head_iv when the response arrives. The attachment field is shared with that callback, so a
 * response for a message the holder no longer shows is dropped, and tapping the card opens
 * HospitalDetailActivity with the institution code.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.HospitalDetailActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.RoundImageView;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class FHSessionHelper extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase {

    private TextView tvTitle;
    private RoundImageView head_iv;
    private TextView hos;
    private TextView begoodat;
    private RelativeLayout hos_rl;
    /**
     * Attachment of the message currently bound; it is replaced on each bind and compared in the
     * image callback to spot stale responses.
     */
    private FHAttachment attachment;
    /**
     * Last presented URL received from the service; only the success callback writes it.
     */
    private String ossPresentedURL;

    public FHSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {

        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        this.tvTitle = findViewById(R.id.title);
        this.head_iv = findViewById(R.id.head_iv);
        this.hos= findViewById(R.id.hos);
        this.begoodat = findViewById(R.id.begoodat);
        this.hos_rl = findViewById(R.id.hos_rl);
    }

    @Override
    protected void bindContentView() {
        attachment = (FHAttachment) message.getAttachment();
        String titleImageURL = attachment.getImageUri();
        String title = attachment.getDescription();
        String institutionName = attachment.getInstitutionName();
        String institutionCode = attachment.getInstitutionCode();
        hos.setText(institutionName);
        begoodat.setText(title+"");
        // With no image URI, no request is made and head_iv shows the default image.
        head_iv.setImageResource(R.drawable.icon_sy_touxiang);
        if (!TextUtils.isEmpty(titleImageURL)) {
            // Only the OSS key taken from the URI is sent; the service answers with the URL that
            // is actually loaded.
            String key = FileCache.getKeyFromOSSURL(titleImageURL);
            doGetImageUrl(key);
        }
        // A new listener is set on every bind, so a click always uses the institution code of the
        // message bound last.
        hos_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HospitalDetailActivity.class);
                intent.putExtra("institutionCode", institutionCode);
                context.startActivity(intent);
            }
        });

    }
    private void doGetImageUrl(String key) {
        // Both the secret key and the token come from shared preferences and are null when they
        // were never stored.
        String secretKey = SharedPreferencesUtil.getInstance(context)
                .getString(Constants.SecretKey, null);
        String module = "STW";
        String action = "System";
        String method = "getOssPresentedTitleImageURL";
        String params = SharedPreferencesUtil.getInstance(context)
                .getString(Constants.TokenId, null);
        String url = "module=" + module + "&action=" + action + "&method=" + method
                + "&token=" + params;
        JSONObject entity = new JSONObject();
        entity.put("key", key);
        // Snapshot of the attachment at request time; success compares it with the field to tell
        // whether the holder was rebound in the meantime.
        final FHAttachment requested = attachment;
        ServiceServletProxy.getDefault().request(url, entity, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                        if (null == result || requested != attachment) {
                            return;
                        }
                        ossPresentedURL = result.getString("ossPresentedURL");
                        FileImageView.getFileImageView(context, ossPresentedURL, R
                                .drawable.icon_sy_touxiang, head_iv);
                    }

                    @Override
                    public void error(SystemException e) {
                        // On failure only a log entry is written, so the default image stays.
                        Log.error(this, e);
                    }
                });
    }

    @Override
    protected int getContentResId() {
        return R.layout.fhseesion;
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
