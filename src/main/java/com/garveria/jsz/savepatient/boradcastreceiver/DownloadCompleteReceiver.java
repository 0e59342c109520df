/*
 * Handles the download-complete broadcast. It shows a toast, steps the held WebView back one page
 * and resets the title text. It then asks DownloadManager for the finished file's MIME type and
 * content URI, and launches a viewer activity for that file. The WebView and TextView come from
 * the constructor and stay in use for the receiver's whole lifetime.
 */
package com.garveria.jsz.savepatient.boradcastreceiver;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private WebView webView;
    private TextView textView;

    public DownloadCompleteReceiver(WebView webView, TextView textView) {
        this.webView = webView;
        this.textView = textView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                Log.d("CompleteReceiver", "onReceive: 下载成功");
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                // The title is reset only when the WebView really had a page to go back to.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    textView.setText("院内文库");
                }
                // If the broadcast carries no download id, -1 is used as the fallback.
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                String type = downloadManager.getMimeTypeForDownloadedFile(downloadApkId);
                com.evvinix.common.Log.debug("getMimeTypeForDownloadedFile:{}type=", type);
                // A null or empty MIME type falls back to the wildcard type, so the VIEW intent
                // can still match any handler.
                if (TextUtils.isEmpty(type)) {
                    type = "*/*";
                }
                Uri uri = downloadManager.getUriForDownloadedFile(downloadApkId);
                com.evvinix.common.Log.debug("UriForDownloadedFile:{}uri=", uri);
                if (uri != null) {
                    Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
                    handlerIntent.setDataAndType(uri, type);
                    // This grants read access on the content URI to whichever activity opens the
                    // file.
                    handlerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(handlerIntent);
                    } catch (ActivityNotFoundException e) {
                        // If no installed app can open the type, the failure is only logged and
                        // the receiver returns.
                        e.printStackTrace();
                    }
                }
            } else {
                // Any other action that reaches this receiver is reported as a failed download.
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
