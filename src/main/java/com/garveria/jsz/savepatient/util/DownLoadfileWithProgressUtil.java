/*
 * Downloads a file over HTTP GET into a folder on external storage, as an AsyncTask that starts
 * itself from the constructor, then hands the result to the install flow. The background loop
 * writes the stream to disk and posts what=2 messages to handler each time the whole percentage
 * changes, and handler reads the shared iLen and iprogress fields to update the ProgressDialog.
 * onPostExecute dismisses the dialog and posts what=1 with the File or null. The handler then
 * either launches the APK install intent and asks for install permission, or shows a failure
 * toast.
 */
package com.garveria.jsz.savepatient.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 自定义显示ProgressDialog的帮助类
 */
public class DownLoadfileWithProgressUtil extends AsyncTask {
    private Context context;

    private ProgressDialog progressBar;

    private String urlString;
    /**强制更新标识符*/
    private String forceUpdate;

    /**
     * iLen is the Content-Length and iprogress the count of bytes written; both are written on the
     * background thread and read by handler on the main thread.
     */
    protected int iLen = 0;

    protected int iprogress = 0;

    // 构造方法用于接收传递进来的参数，并且赋值给成员变量
    public DownLoadfileWithProgressUtil(Context context, String StrURL, ProgressDialog progressBar,String forceUpdate) {
        this.context = context;
        this.progressBar = progressBar;
        this.urlString = StrURL;
        this.forceUpdate = forceUpdate;
        // execute() runs on the constructing thread, so the object must be created on the main
        // thread, as AsyncTask requires; handler is a field initializer, so it already exists by
        // this point.
        execute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (urlString == null)
            return null;
        String fileName = "";
        if (urlString != null && urlString.length() != 0) {
            // The file name is the last path segment with any query string cut off, so
            // ".../app.apk?v=2" is saved as app.apk.
            fileName = urlString.substring(urlString.lastIndexOf("/") + 1)
                    .split("\\?")[0];
        }
        File file = getImageFileByName(fileName);
        if (file == null)
            return null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Any status other than 200 falls through to return null, which onPostExecute reports
            // as a failed download.
            if (conn.getResponseCode() == 200) {
                iLen = conn.getContentLength(); // 获取文件大小
                long iFile = file.length(); // 获取文件当前长度
                // A file already on disk whose length equals Content-Length is reused without
                // downloading; a Content-Length of -1 never matches.
                if (iLen == iFile) { // 文件存在且完整
                    return file;
                } else {
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = null;
                    try {
                    fos = new FileOutputStream(file);
                    int iNowProgress = 0;// 记录上次更新进度条的数值
                    byte buf[] = new byte[1024];
                    int ch = -1;
                    while ((ch = is.read(buf)) != -1) {
                        fos.write(buf, 0, ch);
                        iprogress += ch;
                        // The percentage is computed for every chunk, but a message is sent only
                        // when the length is known and the percentage changes, so at most one UI
                        // update is posted per whole percent.
                        int progress = (int) (((float) iprogress / (float) iLen) * 100);
                        if (iLen > 0 && progress != iNowProgress) {
                            // 更新界面进度条
                            Message message = new Message();
                            message.what = 2;
                            message.arg1 = iprogress;
                            handler.sendMessage(message);
                            iNowProgress = progress;
                        }
                    }
                    } finally {
                        if (fos != null)
                            fos.close();
                        is.close();
                        conn.disconnect();
                    }
                    return file;
                }
            }
        } catch (Exception e) {
            // Any failure deletes the partly written file so a truncated copy is not left behind.
            if (file.exists())
                file.delete();
            e.printStackTrace();
        }
        return null;
    }

    // 这里的参数是根据你需要处理结果的情况来决定的
    @Override
    protected void onPostExecute(Object result) {
        progressBar.dismiss();
        Message message = new Message();
        message.obj = result;
        message.what = 1;
        handler.sendMessage(message);

    }

    /**
     * Created with the no-argument constructor, so it delivers messages on the Looper of the
     * thread that built this object.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:// 更新下载进度条
                    if (progressBar == null)
                        return;
                    // The dialog's values are in KB, while the percentage text divides the raw
                    // byte counts: 512,000 of 1,024,000 bytes shows 50%.
                    progressBar.setMax(byteToKB(iLen));
                    progressBar.setProgress(byteToKB(iprogress));
                    progressBar.setProgressNumberFormat("%1d k/%2d k");
                    float current = iprogress;
                    float max = iLen;
                    float end = current / max;
                    DecimalFormat df = new DecimalFormat("0");
                    String endF = df.format(end * 100);
                    progressBar.setMessage("当前更新进度：" + endF + "%");
                    break;
                case 1:
                    File result = (File) msg.obj;
                    if (result != null) {
                        try {
                            // canInstall runs after the install screen has been started; it opens
                            // the unknown-sources setting on top when the app lacks that
                            // permission.
                            Intent intent = OpenFiles.getApkFileIntent(result,context);
                            context.startActivity(intent);
                            canInstall();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    };

    // 这里的参数，取决于你需要传递的内容
    @Override
    protected void onProgressUpdate(Object[] values) {
    }

    @Override
    protected void onPreExecute() {
        // 在开始执行异步任务时被调用，这里的任务往往是一些UI界面上的初始化操作，比如显示正在加载的对话框
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 根据文件名读取APP下特定文件集
     *
     * @param name 文件名
     * @return
     */
    public File getImageFileByName(String name) {
        // Returns null when external storage is not mounted, which makes doInBackground return
        // null without connecting.
        File dir = getApplicationWorkDirectory();
        if (dir == null)
            return null;
        else {
            File file = new File(dir.getAbsolutePath(), name);
            return file;
        }
    }

    /**
     * 获取APP临时工作目录
     *
     * @return 返回目录
     */
    public File getApplicationWorkDirectory() {
        File file;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/STWitincapk");
        } else {
            return null;
        }
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    /**
     * Byte转换为KB
     *
     * @param size
     * @return
     */
    private int byteToKB(int size) {
        // size/1024 is integer division, so the value is already truncated before round: 1536
        // bytes gives 1.
        return Math.round(size/1024);
    }

    /**
     * Byte转换为MB
     *
     * @param size
     * @return
     */
    private float byteToMB(int size) {
        // Rounds to two decimals, so 1,572,864 bytes gives 1.5.
        return Math.round((float) size / 1048576 * 100) / 100.0f;
    }

    public void canInstall(){
        // The install-permission check exists only from API 26 (Android O); earlier versions skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = context.getPackageManager().canRequestPackageInstalls();
            if (!b) {
                //引导用户手动开启安装权限
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                context.startActivity(intent);
            }
        }
    }
}
