/*
 * Builds each screen around a view supplied by a subclass and drives one speech-recognition
 * session at a time. The recognizer field acts as the session guard: startTranscriber creates and
 * starts a recognizer only when the field is null, and stopTranscriber stops and clears it on a
 * result, a cancel or onDestroy. Recognizer callbacks arrive on an SDK thread and are posted
 * through voiceHandler to deliverVoiceResult, which drops them after a cancel or while the screen
 * is finishing. The access token comes from a SharedPreferences entry or from a server request.
 */
package com.garveria.jsz.savepatient.speechrecognizer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 语音交互基类：标题栏 + 内容 + 语音录入。
 * Base of the screens with the shared title bar and voice input. onCreate sets the view from
 * inflateContentView and wires the title bar (iv_title_bar_left, tv_title_bar_text,
 * tv_title_bar_right): the one in that layout, else a plain one put above it when the screen has
 * a title or a right button (the main screen has neither, so it gets no bar). Then it calls
 * initView and loadData.
 * <p>
 * showTopDialog (or showVoiceDialog) shows the listening dialog at the top and starts the
 * recognizer. The recognized text goes to onVoiceResult and from there to onRecognizedText; a
 * failed or empty recognition hands over "". Cancelling in the dialog sets the cancel flags
 * (voiceCancelled, ignoreRecognition, recognitionHandled, ignoreRecognizedText: the subclasses
 * read it under these names) so that a late result is dropped.
 */
public abstract class BaseVoiceInteractionActivity extends AppCompatActivity {

    protected static final String TAG = "BaseVoiceInteraction";

    /**
     * Set to this before any subclass hook runs, so initView and later code can use it.
     */
    protected Activity activityContext;

    /**
     * 用户取消了本次语音录入
     */
    protected boolean voiceCancelled = false;
    /**
     * These three are set and cleared together with voiceCancelled; only voiceCancelled is read in
     * this class.
     */
    protected boolean ignoreRecognition = false;
    protected boolean recognitionHandled = false;
    protected boolean ignoreRecognizedText = false;

    private View contentView;
    private ImageView titleBarLeft;
    private TextView titleBarText;
    private TextView titleBarRight;

    /**
     * Created on the first start, reused by later sessions and released only in onDestroy.
     */
    private NlsClient nlsClient;
    /**
     * Non-null from start until stopTranscriber; startTranscriber does nothing while it is set, so
     * at most one session runs.
     */
    private SpeechRecognizerWithRecorder recognizer;
    /**
     * Set at once by a cache hit in readCachedToken, or later when the reply to fetchAliToken
     * arrives, which also rewrites the cache.
     */
    private String aliToken;
    /**
     * Built on the first show; later shows reuse it and only refresh the hint and the title.
     */
    private Dialog topDialog;
    private TextView voiceTipsText;
    /**
     * Main-looper handler, so results from callbacks on the SDK thread reach UI code on the main
     * thread.
     */
    private final Handler voiceHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // Subclasses must return a non-null view from inflateContentView or getContentView.
        // findViewById is called on it next, and both defaults return null.
        contentView = inflateContentView();
        View root = contentView;
        if (contentView.findViewById(R.id.tv_title_bar_text) == null && (getTitleText() != null || hasRightButton())) {
            // 内容布局没有标题栏时加上通用标题栏
            LinearLayout wrapper = new LinearLayout(this);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.addView(View.inflate(this, R.layout.layout_voice_title_bar, null),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Height 0 with weight 1 makes the content fill whatever space the bar leaves.
            wrapper.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            root = wrapper;
        }
        setContentView(root);
        StatusBarUtils.setStatusBar(this);
        // Runs after setContentView so the injected views, including an added bar, exist; the
        // back-arrow check below depends on it having run.
        ButterKnife.inject(this);

        // Looked up in the whole window, so the bar is found whether it came from the content
        // layout or from the wrapper; any of the three may be null.
        titleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleBarText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);
        // A screen that binds the back arrow itself (its injector, above) keeps its own handler.
        if (titleBarLeft != null && !titleBarLeft.hasOnClickListeners()) {
            titleBarLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        String title = getTitleText();
        if (titleBarText != null && title != null) {
            titleBarText.setText(title);
        }
        if (titleBarRight != null) {
            if (hasRightButton()) {
                titleBarRight.setVisibility(View.VISIBLE);
                // A null from the default getRightText shows an empty button.
                titleBarRight.setText(getRightText());
                titleBarRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRightButtonClick();
                    }
                });
            } else {
                titleBarRight.setVisibility(View.GONE);
            }
        }

        // initView gets the content view, not the wrapper, so an added title bar is not inside it.
        initView(contentView);
        initSoftKeyboardListener();
        loadData();
        if (isAutoStartVoice()) {
            showTopDialog();
        }
    }

    /**
     * 内容布局
     */
    public View inflateContentView() {
        // Defaults to getContentView, so a subclass may override either name.
        return getContentView();
    }

    /**
     * 内容布局（另一种写法的子类用这个名字）
     */
    public View getContentView() {
        return null;
    }

    /**
     * 软键盘监听，initView 之后调用
     */
    protected void initSoftKeyboardListener() {
    }

    /**
     * 打开页面时是否直接开始语音录入
     */
    protected boolean isAutoStartVoice() {
        return false;
    }

    /**
     * 聆听框的提示文字，null 时用默认提示
     */
    protected String getVoiceHint() {
        return null;
    }

    /**
     * 聆听框的标题，null 时没有标题
     */
    public String getVoiceTitle() {
        return null;
    }

    /**
     * 初始化界面，参数为 inflateContentView 返回的根布局
     */
    public abstract void initView(View contentView);

    /**
     * 加载数据，在 initView 之后调用
     */
    protected void loadData() {
    }

    /**
     * 标题，null 时不改标题栏文字
     */
    public String getTitleText() {
        return null;
    }

    protected String getRightText() {
        return null;
    }

    protected boolean hasRightButton() {
        return false;
    }

    /**
     * 标题栏右侧按钮点击
     */
    public void onRightButtonClick() {
    }

    public void setTitleText(String title) {
        if (titleBarText != null) {
            titleBarText.setText(title);
        }
    }

    /**
     * 语音识别结果（识别失败时为空串）
     */
    public void onVoiceResult(String result) {
        // A result passes through onVoiceResult, onRecognizedText and onSpeechResult in turn; an
        // override that skips super stops the chain at its own level.
        onRecognizedText(result);
    }

    /**
     * 子类在这里使用识别出的文字
     */
    public void onRecognizedText(String text) {
        onSpeechResult(text);
    }

    /**
     * 识别出的文字（另一种写法的子类用这个名字）
     */
    public void onSpeechResult(String text) {
    }

    public void showVoiceDialog() {
        showTopDialog();
    }

    /**
     * 顶部的语音聆听框，显示时开始识别
     */
    public void showTopDialog() {
        // The flags are cleared first, so deliverVoiceResult does not drop a result from this new
        // session.
        voiceCancelled = false;
        ignoreRecognition = false;
        recognitionHandled = false;
        ignoreRecognizedText = false;
        if (topDialog == null) {
            topDialog = new Dialog(this, R.style.DialogTheme);
            View view = View.inflate(this, R.layout.dialog_voice_interaction, null);
            topDialog.setContentView(view);
            voiceTipsText = (TextView) view.findViewById(R.id.voice_tips_tv);
            view.findViewById(R.id.voice_cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelVoice();
                }
            });
            // Outside touches leave the dialog open; the cancel text stops the recognizer and
            // dismisses the dialog.
            topDialog.setCanceledOnTouchOutside(false);
            Window window = topDialog.getWindow();
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        voiceTipsText.setText(getVoiceHint() != null ? getVoiceHint() : "请说，我正在聆听...");
        if (getVoiceTitle() != null) {
            topDialog.setTitle(getVoiceTitle());
        }
        // Showing is skipped while the screen is finishing or the dialog is already visible, but
        // recognition below starts in either case.
        if (!isFinishing() && !topDialog.isShowing()) {
            topDialog.show();
        }
        startTranscriber();
    }

    public void dismissTopDialog() {
        if (topDialog != null && topDialog.isShowing()) {
            topDialog.dismiss();
        }
    }

    /**
     * 开始语音识别（已在识别时不重复开始）
     */
    public void startTranscriber() {
        // A repeated call during a session, such as calling showTopDialog again, only refreshes
        // the dialog.
        if (recognizer != null) {
            return;
        }
        // Only a cache hit sets aliToken before it is applied below; a server fetch completes
        // asynchronously.
        if (TextUtils.isEmpty(aliToken)) {
            readCachedToken();
        }
        if (nlsClient == null) {
            nlsClient = new NlsClient();
        }
        recognizer = nlsClient.createRecognizerWithRecorder(new VoiceCallback());
        if (TextUtils.isEmpty(aliToken)) {
            recognizer.setToken("YOUR_NLS_TOKEN");
        } else {
            recognizer.setToken(aliToken);
        }
        recognizer.setAppkey("YOUR_NLS_APPKEY");
        recognizer.enableInverseTextNormalization(true);
        recognizer.enablePunctuationPrediction(false);
        recognizer.enableIntermediateResult(false);
        recognizer.enableVoiceDetection(true);
        recognizer.setMaxStartSilence(3000);
        recognizer.setMaxEndSilence(600);
        recognizer.start();
    }

    /**
     * 停止语音识别
     */
    public void stopTranscriber() {
        if (recognizer != null) {
            recognizer.stop();
            // Cleared so that the next startTranscriber builds a new recognizer from nlsClient.
            recognizer = null;
        }
    }

    private void cancelVoice() {
        // The flags are set before stopping, so a result already queued on voiceHandler is dropped
        // when it runs.
        voiceCancelled = true;
        ignoreRecognition = true;
        recognitionHandled = true;
        ignoreRecognizedText = true;
        stopTranscriber();
        dismissTopDialog();
    }

    /**
     * 识别结束（主线程）：关闭聆听框并交出结果
     */
    private void deliverVoiceResult(String text) {
        // Drops the result without stopping anything: after a cancel the recognizer is already
        // stopped, and for a finishing screen onDestroy stops it.
        if (voiceCancelled || isFinishing()) {
            return;
        }
        stopTranscriber();
        dismissTopDialog();
        // Null becomes the empty string, so subclasses get "" rather than null.
        onVoiceResult(text == null ? "" : text);
    }

    /**
     * Token 以 "token,expireTime" 缓存，未过期时沿用，否则重新获取（同语音搜索页）
     */
    private void readCachedToken() {
        String cached = SharedPreferencesUtil.getInstance(this).getString(Constants.tokenAndExpireTime, "");
        try {
            if (!TextUtils.isEmpty(cached)) {
                // The entry is token,expireTime with expireTime in epoch seconds. With expireTime
                // 1000 and now 900, 900 - 1000 is below 0, so the token is reused; at now 1000 or
                // later it is fetched again.
                String[] split = cached.split(",");
                long now = System.currentTimeMillis() / 1000;
                // A missing comma or a non-numeric time throws; the exception is caught below and
                // control falls through to a fetch.
                if (!TextUtils.isEmpty(split[0]) && now - Integer.parseInt(split[1]) < 0) {
                    aliToken = split[0];
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for an empty cache, an expired or empty token, or a malformed entry.
        fetchAliToken();
    }

    private void fetchAliToken() {
        // Sent with no secret key; the reply's token and ExpireTime are joined with a comma, in
        // the format readCachedToken splits.
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getAliToken", new JSONObject(), null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONObject response = (JSONObject) object;
                // A null reply leaves aliToken and the cache as they were; errors are only logged.
                if (response == null) {
                    return;
                }
                aliToken = response.getString("token");
                String expireTime = response.getString("ExpireTime");
                SharedPreferencesUtil.getInstance(BaseVoiceInteractionActivity.this).putString(Constants.tokenAndExpireTime, aliToken + "," + expireTime);
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the session and closes the dialog before releasing the client that created the
        // recognizer.
        stopTranscriber();
        dismissTopDialog();
        if (nlsClient != null) {
            nlsClient.release();
            nlsClient = null;
        }
        super.onDestroy();
    }

    /**
     * 识别回调在 SDK 线程，结果转到主线程
     */
    private class VoiceCallback implements SpeechRecognizerWithRecorderCallback {

        @Override
        public void onRecognizedStarted(String taskId, int timestamp) {
        }

        @Override
        public void onTaskFailed(String taskId, int timestamp) {
            // A failure is delivered as an empty string through the same path as a result.
            post("");
        }

        @Override
        public void onRecognizedResultChanged(String taskId, int timestamp) {
        }

        @Override
        public void onRecognizedCompleted(String taskId, int timestamp) {
            // 结果为 JSON，文字在 payload.result
            String text = "";
            try {
                // The first argument is parsed as JSON. A parse error, a missing payload or a
                // missing result each end as "" once deliverVoiceResult maps null.
                JSONObject result = JSONObject.parseObject(taskId);
                if (result != null && result.containsKey("payload")) {
                    text = result.getJSONObject("payload").getString("result");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            post(text);
        }

        @Override
        public void onChannelClosed(String taskId, int timestamp) {
        }

        @Override
        public void onVoiceData(byte[] bytes, int i) {
        }

        @Override
        public void onVoiceVolume(int i) {
        }

        /**
         * Every delivering callback goes through here, so deliverVoiceResult always runs on the
         * main thread.
         */
        private void post(final String text) {
            voiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverVoiceResult(text);
                }
            });
        }
    }
}
