/*
 * Shows a titled screen whose whole body is a WebView loading a remote encyclopedia page, with the
 * logged-in user's identifiers passed in the query string. initView reads the login info from
 * MyApplication and builds the URL. It then exposes a JsBridge2 object to page scripts, configures
 * the WebView settings, and installs a client that filters navigation and certificate errors
 * before loading the page. Everything runs once per onCreateView, with no state carried between
 * views.
 */
package com.garveria.jsz.savepatient.fragment;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.util.WebviewUtils;

public class MedicalEncyclopediaFragment extends Fragment {


    private View rootView;
    private WebView wb;
    private String tokenId;
    private View view;

    /**
     * Takes no arguments, so the fragment needs nothing from a Bundle and gets all its data from
     * the login info at view creation.
     */
    public static MedicalEncyclopediaFragment newInstance() {
        return new MedicalEncyclopediaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frgment_medicalencyclopedia, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        wb = (WebView) view.findViewById(R.id.wb);
        ImageView ivTitleBarLeft = (ImageView) view.findViewById(R.id.iv_title_bar_left);
        TextView tvTitleBarText = (TextView) view.findViewById(R.id.tv_title_bar_text);
        TextView tvTitleBarRight = (TextView) view.findViewById(R.id.tv_title_bar_right);

        // The shared title bar is reused with its left icon and right text hidden, so only the
        // title shows.
        tvTitleBarText.setText("医学百科");
        tvTitleBarRight.setVisibility(View.GONE);
        ivTitleBarLeft.setVisibility(View.GONE);

        // MyApplication.getLoginInfo() is called four times, so it must already hold a logged-in
        // user before this view is created.
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        tokenId = MyApplication.getLoginInfo().getTokenId();
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String patientUserId = MyApplication.getLoginInfo().getPatientUserId();
        String url = "https://app.health-portal.example/stw-web/mobile/medicalEncyclopedia/medicalEncyclopediaIndex.html?patientId=" + patientId
                + "&secretKey=" + secretKey + "&tokenId=" + tokenId
                + "&patientUserId=" + patientUserId + "&showAll=true";
        // Page scripts reach this bridge object under the name MyOrderJsInterface. It must be
        // registered before loadUrl so the first page load can see it.
        JsBridge2 patientSetList = new JsBridge2(wb, getActivity(), "");
        wb.addJavascriptInterface(patientSetList, "MyOrderJsInterface");

        WebSettings settings = wb.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21. Here it blocks http subresources on the
        // https page.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAppCacheEnabled(true);
        wb.setVerticalScrollBarEnabled(false);
        wb.setHorizontalScrollBarEnabled(false);
        wb.getSettings().setTextZoom(100);
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    Uri target = request.getUrl();
                    // Only https links to the same host as the starting page stay inside this
                    // WebView. Any other scheme or host goes to WebviewUtils.openOutside.
                    if ("https".equals(target.getScheme()) && "app.health-portal.example".equals(target.getHost())) {
                        view.loadUrl(target.toString());
                    } else {
                        WebviewUtils.openOutside(getActivity(), target);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView wb, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(wb, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // The page load starts only after the bridge, settings and client are all in place.
        wb.loadUrl(url);
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
