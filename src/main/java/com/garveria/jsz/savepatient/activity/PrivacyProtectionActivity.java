/*
 * Shows the user privacy policy in a WebView. onCreate inflates the layout, has ButterKnife fill
 * the annotated fields, and then setupViews hides the scroll bar, requests the policy text from
 * the server and makes the back arrow close the screen. The text is loaded into the WebView only
 * when the server returns non-empty content.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class PrivacyProtectionActivity extends AppCompatActivity {

    @InjectView(R.id.tv_content)
    WebView mWebContent;
    @InjectView(R.id.iv_top_back)
    ImageView ivTopBack;
    @InjectView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_protection);
        StatusBarUtils.setStatusBar(this);
        // Injection must run after setContentView, since the views are found in the inflated
        // layout, and before setupViews, which uses them at once.
        ButterKnife.inject(this);

        setupViews();
    }

    private void setupViews() {
        mWebContent.setVerticalScrollBarEnabled(false);

        loadAgreement();

        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void loadAgreement() {
        JSONObject params = new JSONObject();
        params.put("agreementCode", "user_privacy_policy");

        // The policy is requested by its agreement code with a null key and no token in the
        // request string.
        ServiceServletProxy.getDefault().request("module=STW&action=Patient&method=getAgreementConent", params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject jo = (JSONObject) response;
                handleAgreementResponse(jo);
            }

            private void handleAgreementResponse(JSONObject json) {
                // A null or empty object leaves the page blank.
                if (json == null || (json != null && json.size() == 0)) {
                    return;
                }

                String content = json.getString("content");
                // Empty or missing content leaves the WebView unchanged.
                if (!TextUtils.isEmpty(content)) {
                    mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
                    // content is HTML. It is loaded as it is, not parsed as a URL, so a '#' or
                    // '%' in it neither cuts nor garbles the text.
                    mWebContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                }
            }

            @Override
            public void error(SystemException e) {

                // Failures are only logged; the user sees a blank page.
                Log.error(this, e);
            }
        });
    }
}
