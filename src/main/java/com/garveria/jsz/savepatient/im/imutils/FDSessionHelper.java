/*
 * Renders an FD doctor card in the chat list and opens the doctor's page when tapped.
 * bindContentView copies name, title, institution and expertise into views and resets the avatar
 * to a placeholder. If a portrait URI exists, it asks the server for a presented image URL through
 * doGetImageUrl, whose callback may arrive later. The attachment field is shared state: every bind
 * overwrites it, and the callback checks against it to drop stale replies. The click listener
 * picks one of two MyOrderPayWebActivity launches based on a stored doctor id.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.RoundImageView;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class FDSessionHelper extends MsgViewHolderBase {
    private TextView tvTitle;
    private RoundImageView head_iv;
    private TextView nameTv;
    private TextView jobTitleName;
    private TextView hos;
    private TextView begoodat;
    private FDAttachment attachment;
    private RelativeLayout fd_rl;
    /**
     * Last presented URL received; only the success callback writes it.
     */
    private String ossPresentedURL;

    public FDSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvTitle = findViewById(R.id.title);
        head_iv = findViewById(R.id.head_iv);
        nameTv = findViewById(R.id.name);
        jobTitleName = findViewById(R.id.jobTitleName);
        hos = findViewById(R.id.hos);
        begoodat = findViewById(R.id.begoodat);
        fd_rl = findViewById(R.id.fd_rl);
    }

    @Override
    protected void bindContentView() {
        // Each rebind replaces this field, which lets an older image request detect that it is
        // stale.
        attachment = (FDAttachment) message.getAttachment();
        String name = attachment.getName();
        String portraitUri = attachment.getPortraitUri();
        String jobTitleNameValue = attachment.getJobTitleName();
        String institutionName = attachment.getInstitutionName();
        String expertField = attachment.getExpertField();
        // Final so the click listener can capture it. It may be null, which sends taps to the
        // fallback launch.
        final String doctorUserId = attachment.getUserId();
        nameTv.setText(name);
        jobTitleName.setText(jobTitleNameValue);
        hos.setText(institutionName);
        // The span covers indices 0 to 5, exactly the five characters of "擅长领域：". Only the label
        // gets textsixsixcolor and normal weight; the expertise text keeps the view's style, and a
        // null expertField shows as "null".
        String str = "擅长领域："+expertField;
        SpannableString spanableInfo = new SpannableString(str);
        // The ClickableSpan is used only for its updateDrawState styling; its onClick does
        // nothing.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.textsixsixcolor)); // 设置字体颜色
                ds.setUnderlineText(false); // 设置下划线
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
        }, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        begoodat.setText(spanableInfo);
        // head_iv starts from the placeholder; with no portrait URI no request is made.
        head_iv.setImageResource(R.drawable.icon_sy_touxiang);
        if(!TextUtils.isEmpty(portraitUri)){
            // The server exchanges the OSS key, not the raw URI, for a displayable URL.
            String key= FileCache.getKeyFromOSSURL(portraitUri);
            doGetImageUrl(key);
        }
        fd_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // myDoctorId is read as a comma-separated string whose first entry is the user's
                // doctor. An empty value skips straight to the fallback launch.
                String getDoctorMessage = SharedPreferencesUtil.getInstance(context).getString(Constants.myDoctorId, "");
                if(!TextUtils.isEmpty(getDoctorMessage)){
                    String[] split = getDoctorMessage.split(",");
                    // Example: with "123,x" stored and doctorUserId "123", the else branch runs
                    // (doctorInfo "1", startMain). With doctorUserId "456" or empty, this empty
                    // branch runs and control falls through.
                    if(TextUtils.isEmpty(doctorUserId)||!doctorUserId.equals(split[0])){

                    }else{
                        Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                        intent.putExtra("doctorInfo", "1");
                        intent.putExtra("doctorUserId",doctorUserId);
                        intent.putExtra("userTypeCode","doctor");
                        intent.putExtra("startMain","startMain");
                        context.startActivity(intent);
                        // Without this return, the fallback launch below would also run and open a
                        // second activity.
                        return;
                    }
                }
                // Fallback for every other case: doctorInfo "9", plus doctorId, doctorName and
                // doctorUserId.
                Intent intent = new Intent();
                intent.setClass(context, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "9");
                intent.putExtra("userTypeCode", "doctor");
                intent.putExtra("doctorId", doctorUserId);
                intent.putExtra("doctorName",name);
                intent.putExtra("doctorUserId",doctorUserId);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Exchanges an OSS key for a presented image URL, then loads it into head_iv with
     * icon_sy_touxiang as placeholder. The reply can arrive after binding has finished; a null
     * reply or one for an earlier binding is ignored and errors are only logged.
     */
    private void doGetImageUrl(String key) {
        // Snapshot of the current attachment; success compares by reference, not by equality,
        // against the field.
        final FDAttachment requested = attachment;
        // The secret key and the token both come from preferences and may be null; the request is
        // sent anyway.
        String mKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String url = "module=STW&action=System&method=getOssPresentedTitleImageURL" + "&token="
                + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        final JSONObject params = new JSONObject();
        params.put("key", key);
        ServiceServletProxy.getDefault().request(url, params, mKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject o) {
                        if (o == null || requested != attachment) {
                            return;
                        }
                        ossPresentedURL = o.getString("ossPresentedURL");
                        FileImageView.getFileImageView(context,ossPresentedURL,R.drawable.icon_sy_touxiang,head_iv);
                    }
                    @Override
                    public void error(SystemException e) {
                        // On failure, head_iv keeps the placeholder set during binding.
                        Log.error(this, e);
                    }
                });

    }
    @Override
    protected int getContentResId() {
        return R.layout.fdseesion;
    }

    /**
     * The same white rounded background is used whether the card was sent or received.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }
}
