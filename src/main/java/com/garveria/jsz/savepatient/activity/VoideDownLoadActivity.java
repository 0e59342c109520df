/*
 * Shows the recordings of one consultation as a list, lets the user download each row's two media
 * files, and opens a downloaded file in VoidePlayerActivity. onCreate reads the intent extras and
 * builds the views, then loadVoiceList asks the server for the records; a non-empty answer refills
 * dataList, which DownloadAdapter reads for every row. A download button sets up the shared dialog
 * on a worker thread and asks messageHandler to show it, and confirming starts the transfer and
 * closes the dialog. When a download finishes, a file under 1000 bytes is deleted, while a larger
 * one triggers a fresh loadVoiceList so the rows redraw.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.VoideDownLoadData;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.MediaFileUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each row stands for one record with two files, read through getVoiceUri and getVoice2Uri. Both
 * are saved locally as external storage + "/download/" + the file name MediaFileUtil derives from
 * the URI, and whether that path exists decides if a row shows "已下载".
 */
public class VoideDownLoadActivity extends AppCompatActivity {

    private TextView titleText;
    private TextView titleRightText;
    /**
     * Intent extra "category"; it is read only to pick the title text.
     */
    private String category;
    private ListView listView;

    /**
     * Filled only by loadVoiceList, which replaces the rows with each non-empty answer.
     */
    private List<VoideDownLoadData> dataList = new ArrayList<>();
    private List<VoideDownLoadData> pendingList = new ArrayList<>();
    private DownloadAdapter adapter;
    private boolean firstLoad = true;
    private boolean paused = false;
    private boolean downloading = false;
    private boolean playing = false;
    private Timer timer;
    private TimerTask timerTask;
    private MediaPlayer mediaPlayer;
    private CountDownTimer countDownTimer;
    /**
     * Intent extra "consultationRecId", sent to the server as the key of the records to list.
     */
    private String recordId;
    Handler handler = new Handler();
    /**
     * One dialog serves every row. Each download click overwrites its message and button listeners
     * before it is shown, so the listeners belong to the last row clicked.
     */
    private QiutSelfDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null while no
        // content view is set.
        setContentView(R.layout.activity_voide_down_load);
        initViews();
        // The list request comes after initViews because it needs the recordId read there, and its
        // callback writes into dataList and notifies the adapter that initViews creates.
        loadVoiceList();
    }

    private void initViews() {
        dialog = new QiutSelfDialog(this);
        recordId = getIntent().getStringExtra("consultationRecId");
        getIntent().getStringExtra("itemName");
        category = getIntent().getStringExtra("category");
        ImageView leftBtn = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleRightText = (TextView) findViewById(R.id.tv_title_bar_right);
        // The right title-bar text is hidden; this screen offers no right-side action.
        titleRightText.setVisibility(View.INVISIBLE);
        // Only "1" selects the voice title; any other value, null included, gives the video title.
        if ("1".equals(category)) {
            titleText.setText("语音下载");
        } else {
            titleText.setText("视频下载");
        }
        // The back arrow just finishes this activity.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.voide_down_load_lv);
        // The adapter reads dataList directly, so the list starts empty and fills when the server
        // answers.
        adapter = new DownloadAdapter();
        listView.setAdapter(adapter);

        // Tapping a row itself does nothing; the icons and download buttons inside each row carry
        // their own listeners, set in getView.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    /**
     * 加载录音列表
     */
    public void loadVoiceList() {
        // Patient id, secret key and token all come from stored preferences, with null returned
        // when a key is missing.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        // The query string names module, action and method and appends the stored token; a missing
        // token is appended as the text "null".
        String VoiceListUrl = "module=STW&action=ConsultationVoice&method=getConsultationVoiceList&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        // The request body carries only the record id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("consultationRecId", recordId);
        Log.e("VoideDownLoadActivity", recordId + "下载音频的传值");
        // The stored secret key goes along with the request; the answer is parsed into an array of
        // VoideDownLoadData and delivered to success or error.
        ServiceServletProxy.getDefault().request(VoiceListUrl, jsonObject, secretKey, new ServiceServletProxy.Callback<VoideDownLoadData[]>() {


            @Override
            public void success(VoideDownLoadData[] data) {
                handleData(data);
            }

            public void handleData(VoideDownLoadData[] data) {
                Log.e("VoideDownLoadActivity", "获取的数据" + JSON.toJSONString(data));
                // A null or empty result leaves the current rows untouched.
                if (data == null || data.length == 0) {
                    return;
                }
                // The old rows are replaced by the new ones in server order, and the adapter is
                // told in the same step.
                dataList.clear();
                for (int i = 0; i < data.length; i++) {
                    dataList.add(data[i]);
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void error(SystemException e) {
                // A failed request is only logged, and the list keeps its previous rows.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Builds each row from dataList at the same position; the count and items follow that list, so
     * any change to it has to be followed by notifyDataSetChanged.
     */
    class DownloadAdapter extends BaseAdapter {
        /**
         * Every getView call appends the view it returns, recycled ones included.
         */
        private List<View> inflatedViews = new ArrayList<>();
        private List<View> unusedViews = new ArrayList<>();

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so rows have no stable identity across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated once, its child views are looked up once and kept in a
            // ViewHolder on the view's tag, and a recycled convertView reuses that holder.
            if (convertView == null) {
                convertView = View.inflate(VoideDownLoadActivity.this, R.layout.item_voidedownload, null);
                viewHolder = new ViewHolder();
                viewHolder.downloadButton = (TextView) convertView.findViewById(R.id.download);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_voidedownload_iv);
                viewHolder.durationView = (TextView) convertView.findViewById(R.id.item_voidedownload_time);
                viewHolder.durationView2 = (TextView) convertView.findViewById(R.id.item_voidedownload2_time);
                viewHolder.patientLabel = (TextView) convertView.findViewById(R.id.patient_down);
                viewHolder.doctorLabel = (TextView) convertView.findViewById(R.id.doctor_down);
                viewHolder.downloadButton2 = (TextView) convertView.findViewById(R.id.download2);
                viewHolder.icon2 = (ImageView) convertView.findViewById(R.id.item_voidedownload2_iv);
                viewHolder.beginTimeView = (TextView) convertView.findViewById(R.id.begintime);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //图标的设置
            if ("1".equals(dataList.get(position).getMediaType())) {
                viewHolder.icon.setImageResource(R.drawable.icon_wdys_lw_dianhua);
                viewHolder.icon2.setImageResource(R.drawable.icon_wdys_lw_dianhua);
                viewHolder.patientLabel.setText("我的语音");
                viewHolder.doctorLabel.setText("医生语音");
            } else {
                viewHolder.icon.setImageResource(R.drawable.icon_wdys_lw_yyjl_bf);
                viewHolder.icon2.setImageResource(R.drawable.icon_wdys_lw_yyjl_bf);
                viewHolder.patientLabel.setText("我的视频");
                viewHolder.doctorLabel.setText("医生视频");

            }
            //把你的服务的开始时间和录音的时长显示到listview里面
            viewHolder.beginTimeView.setText(dataList.get(position).getBeginTime());
            //时长单位为秒，需要转换成毫秒
            String voideTime = DateUtil.formatDuration(Long.parseLong(dataList.get(position).getDuration()) * 1000);
            // Both sides of the row show the same duration.
            viewHolder.durationView.setText("时长： " + voideTime);
            viewHolder.durationView2.setText("时长： " + voideTime);
            //设置下载按钮的图标

            if (dataList.get(position).getVoiceUri() == null) {
                viewHolder.downloadButton.setBackgroundResource(R.drawable.downloadbutton);
                viewHolder.downloadButton.setText("下载");
            } else {
                if (MediaFileUtil.getInstance().isFileExist(Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoiceUri()))) {
                    viewHolder.downloadButton.setBackgroundResource(R.drawable.downloadbuttonover);
                    viewHolder.downloadButton.setText("已下载");
                } else {
                    viewHolder.downloadButton.setBackgroundResource(R.drawable.downloadbutton);
                    viewHolder.downloadButton.setText("下载");

                }
            }
            // Same rule for the second file, keyed on getVoice2Uri.
            if (dataList.get(position).getVoice2Uri() == null) {
                viewHolder.downloadButton2.setBackgroundResource(R.drawable.downloadbutton);
                viewHolder.downloadButton2.setText("下载");
            } else {
                if (MediaFileUtil.getInstance().isFileExist(Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoice2Uri()))) {
                    viewHolder.downloadButton2.setBackgroundResource(R.drawable.downloadbuttonover);
                    viewHolder.downloadButton2.setText("已下载");
                } else {
                    viewHolder.downloadButton2.setBackgroundResource(R.drawable.downloadbutton);
                    viewHolder.downloadButton2.setText("下载");
                }
            }
            //显示右边的播放按钮的点击事件
            viewHolder.icon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已经有下载的地址了
                    if (dataList.get(position).getVoice2Uri() != null) {
                        // Playback needs both a URI and the local file; a URI alone still gets the
                        // download prompt.
                        if (MediaFileUtil.getInstance().isFileExist(Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoice2Uri()))) {
                            //进行播放
                            Intent intent = new Intent(VoideDownLoadActivity.this, VoidePlayerActivity.class);
                            intent.putExtra("mediaType", dataList.get(position).getMediaType());
                            // The player reads "mediaType" and "downPath"; the path is built here
                            // the same way the download saved it.
                            intent.putExtra("downPath", Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoice2Uri()));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "请下载播放文件", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请下载播放文件", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //显示左边的播放按钮
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same checks as icon2, applied to the first file.
                    if (dataList.get(position).getVoiceUri() != null) {
                        if (MediaFileUtil.getInstance().isFileExist(Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoiceUri()))) {
                            //进行播放
                            Intent intent = new Intent(VoideDownLoadActivity.this, VoidePlayerActivity.class);
                            intent.putExtra("mediaType", dataList.get(position).getMediaType());
                            intent.putExtra("downPath", Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoiceUri()));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "请下载播放文件", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请下载播放文件", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //下载按钮的点击事件
            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the dialog setup runs on this worker thread; showing and dismissing are
                    // posted to messageHandler as messages 2 and 3.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.isCenter(false);
                            if ("1".equals(dataList.get(position).getMediaType())) {
                                // getFileSize receives the URI, and its result is printed before
                                // "M"; a result of 3, for example, reads "消耗3M流量".
                                dialog.setMessage("下载语音将会消耗" + MediaFileUtil.getInstance().getFileSize(dataList.get(position).getVoiceUri()) + "M流量\n确定继续下载吗");
                            } else {
                                dialog.setMessage("下载视频将会消耗" + MediaFileUtil.getInstance().getFileSize(dataList.get(position).getVoiceUri()) + "M流量\n确定继续下载吗");
                            }
                            // Confirming checks the URI and the local file again, since either may
                            // have changed after the row was drawn; if the file already exists,
                            // the user only gets a toast.
                            dialog.setYesOnclickListener("下载", new QiutSelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    // Any exception from this block is dropped, and the dialog is
                                    // still dismissed by message 3 below.
                                    try {
                                        if (dataList.get(position).getVoiceUri() != null) {
                                            if (!MediaFileUtil.getInstance().isFileExist(Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoiceUri()))) {
                                                // The file is saved under the "download" directory,
                                                // and the listener reports the outcome later, after
                                                // the dialog has already been dismissed.
                                                MediaFileUtil.getInstance().downloadFile(dataList.get(position).getVoiceUri(), "download", new MediaFileUtil.DownloadListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        try {
                                                            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoiceUri()));
                                                            FileInputStream fis = new FileInputStream(file);
                                                            int available;
                                                            try {
                                                                // available() on a freshly opened file is taken as
                                                                // its size in bytes; the stream is closed in
                                                                // finally, so it is released even if available()
                                                                // throws.
                                                                available = fis.available();
                                                            } finally {
                                                                fis.close();
                                                            }
                                                            // Anything under 1000 bytes counts as a bad
                                                            // download. A 512-byte result posts message 1
                                                            // ("无效地址") and is deleted, so the row keeps showing
                                                            // "下载"; a 2048-byte file is kept and the list
                                                            // reloads.
                                                            if (available < 1000) {
                                                                messageHandler.sendEmptyMessage(1);
                                                                MediaFileUtil.getInstance().deleteFile(Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoiceUri()));
                                                            } else {
                                                                // loadVoiceList replaces the rows once its answer
                                                                // arrives. The rebuilt rows then
                                                                // show "已下载" for the finished file.
                                                                loadVoiceList();
                                                                Log.e("VoideDownLoadActivity", "下载完成");

                                                            }
                                                            Log.e("12222222222", available + "-----");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();

                                                        }
                                                    }

                                                    @Override
                                                    public void onProgress(int process) {
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        // A failed transfer is only logged; the user sees no
                                                        // message, because the dialog is already gone.
                                                        Log.e("VoideDownLoadActivity", "下载失败");
                                                    }
                                                });
                                            } else {
                                                // The file is already on disk, so the user is told
                                                // to play it instead.
                                                Toast.makeText(getApplicationContext(), "文件已经存在，请直接进行播放。", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // A row without a URI has nothing to download.
                                            Toast.makeText(getApplicationContext(), "没有地址可以下载！", Toast.LENGTH_SHORT).show();

                                        }
                                    } catch (Exception e) {

                                    }
                                    // This is posted right after the download starts, not when it
                                    // ends, so the dialog closes at once.
                                    messageHandler.sendEmptyMessage(3);
                                }
                            });
                            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    // Cancel only closes the dialog; nothing is downloaded.
                                    messageHandler.sendEmptyMessage(3);
                                }
                            });
                            // Showing is posted last, so the dialog appears only after its message
                            // and both listeners are set for this row.
                            messageHandler.sendEmptyMessage(2);
                        }
                    }).start();
                }
            });
            //第二个下载按钮的点击事件
            viewHolder.downloadButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.isCenter(false);
                            if ("1".equals(dataList.get(position).getMediaType())) {
                                dialog.setMessage("下载语音将会消耗" + MediaFileUtil.getInstance().getFileSize(dataList.get(position).getVoice2Uri()) + "M流量\n确定继续下载吗");
                            } else {
                                dialog.setMessage("下载视频将会消耗" + MediaFileUtil.getInstance().getFileSize(dataList.get(position).getVoice2Uri()) + "M流量\n确定继续下载吗");
                            }
                            dialog.setYesOnclickListener("下载", new QiutSelfDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    try {
                                        if (dataList.get(position).getVoice2Uri() != null) {
                                            if (!MediaFileUtil.getInstance().isFileExist(Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoice2Uri()))) {
                                                MediaFileUtil.getInstance().downloadFile(dataList.get(position).getVoice2Uri(), "download", new MediaFileUtil.DownloadListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        try {
                                                            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoice2Uri()));
                                                            FileInputStream fis = new FileInputStream(file);
                                                            int available;
                                                            try {
                                                                available = fis.available();
                                                            } finally {
                                                                fis.close();
                                                            }
                                                            // Same size rule as for the first file: under 1000
                                                            // bytes, message 1 is posted and the second file is
                                                            // deleted.
                                                            if (available < 1000) {
                                                                messageHandler.sendEmptyMessage(1);
                                                                MediaFileUtil.getInstance().deleteFile(Environment.getExternalStorageDirectory().getPath() + "/download/" + MediaFileUtil.getInstance().getFileName(dataList.get(position).getVoice2Uri()));
                                                            } else {
                                                                // A kept second file also reloads the list, so its
                                                                // button redraws as "已下载".
                                                                loadVoiceList();
                                                                Log.e("VoideDownLoadActivity", "下载完成");

                                                            }
                                                            Log.e("12222222222", available + "-----");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();

                                                        }
                                                    }

                                                    @Override
                                                    public void onProgress(int process) {
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        Log.e("VoideDownLoadActivity", "下载失败");
                                                    }
                                                });
                                            } else {
                                                Toast.makeText(getApplicationContext(), "文件已经存在，请直接进行播放。", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "没有地址可以下载！", Toast.LENGTH_SHORT).show();

                                        }
                                    } catch (Exception e) {

                                    }
                                    messageHandler.sendEmptyMessage(3);
                                }
                            });
                            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    messageHandler.sendEmptyMessage(3);
                                }
                            });
                            messageHandler.sendEmptyMessage(2);
                        }
                    }).start();
                }
            });
            // The position is stored under a keyed tag, separate from the ViewHolder in the plain
            // tag, so both can live on one view.
            convertView.setTag(R.id.voide_down_load_lv, position);
            inflatedViews.add(convertView);

            return convertView;
        }
    }

    /**
     * Holds the nine child views of a row, so getView looks them up only when a row is inflated.
     */
    private class ViewHolder {
        private TextView downloadButton;
        private TextView downloadButton2;
        private ImageView icon;
        private ImageView icon2;
        private TextView durationView;
        private TextView durationView2;
        private TextView beginTimeView;
        private TextView patientLabel;
        private TextView doctorLabel;
    }


    //提示点击事件的handler
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(getApplicationContext(), "无效地址", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                dialog.show();
            } else if (msg.what == 3) {
                dialog.dismiss();
            }
            return false;
        }
    });

    /**
     * Cancels the timers and stops the player only where they were set, then lets the superclass
     * finish.
     */
    @Override
    protected void onDestroy() {
        if (timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
