/*
 * Runs a hold-to-talk voice search screen. Pressing the button builds and starts a recognizer that
 * records from the microphone, sliding the finger up past a threshold shows a cancel prompt, and
 * releasing stops recording. Recognizer events are posted as messages to MessageHandler, which
 * drives the volume meter, shows the error state, or returns the recognized text to the caller and
 * finishes. The service token is reused from shared preferences until its stored expiry passes and
 * is otherwise fetched from the backend, while recommended-doctor details are loaded separately to
 * fill the hint area.
 */
package com.garveria.jsz.savepatient.speechrecognizer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback;
import com.orhanobut.logger.f;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.FindDoctorRecommendData;
import com.garveria.jsz.savepatient.util.AudioRecordManager;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.LineWaveVoiceView;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.ref.WeakReference;

public class SpeechRecognizerWithRecorderActivity extends AppCompatActivity {

	private NlsClient nlsClient;
	private TextView tipsText;
	/**
	 * Service token given to each new recognizer. It is set from the cache in onCreate or later by
	 * fetchAliToken's callback, so it can still be null on the first press.
	 */
	private String token;
	private TextView errorText;
	private LineWaveVoiceView waveVoiceView;
	private AudioRecordManager audioRecordManager;
	private Context context;
	/**
	 * Raw screen Y of the press; ACTION_MOVE measures how far the finger has slid upward from it.
	 */
	private float touchDownY = 0;
	private float touchUpY = 0;
	/**
	 * Cancel prompt created lazily by showCancelDialog; whether it is visible at release decides
	 * if the recognition counts as cancelled.
	 */
	private Dialog cancelDialog;
	private TextView cityNameText;
	private TextView institutionNameText;
	private TextView nameText;
	private TextView jobTitleNameText;
	private TextView teamNameText;
	/**
	 * Replaced by a fresh recognizer on every press; stopRecognizer and onDestroy act on the
	 * latest one.
	 */
	private SpeechRecognizerWithRecorder recorderRecognizer;
	private LinearLayout searchTipsLayout;
	private TextView holdDownTipsText;
	private TextView cancelTipsText;
	/**
	 * Set on release while the cancel prompt is visible and cleared on the next press;
	 * MessageHandler drops results and volume updates while it is true, but still shows the error
	 * state for failure messages.
	 */
	public boolean recognitionCancelled = false;


	@SuppressLint("ClickableViewAccessibility")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speech_recognizer);
		StatusBarUtils.setStatusBar(this);
		context = this;

		ImageButton startBtnrecogButton = (ImageButton) findViewById(R.id.button);

		TextView titleText = (TextView) findViewById(R.id.tv_title_bar_text);
		ImageView title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
		TextView tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
		tipsText = (TextView) findViewById(R.id.tips);
		cancelTipsText = (TextView) findViewById(R.id.cancel_tips);
		holdDownTipsText = (TextView) findViewById(R.id.hold_down_tips);
		searchTipsLayout = (LinearLayout) findViewById(R.id.search_tips);
		errorText = (TextView) findViewById(R.id.error_tv);
		waveVoiceView =  findViewById(R.id.horvoiceview);
		cityNameText = findViewById(R.id.cityName);
		institutionNameText = findViewById(R.id.institutionName);
		nameText = findViewById(R.id.name);
		jobTitleNameText = findViewById(R.id.jobTitleName);
		teamNameText = findViewById(R.id.teamName);


        tv_title_bar_right.setVisibility(View.GONE);

        titleText.setText("语音搜索");
		title_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		startBtnrecogButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN starts recording, MOVE toggles the cancel prompt, and UP or CANCEL stops
				// recording.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Reset first, so the result of this new press is not discarded because of
						// an earlier cancellation.
						recognitionCancelled = false;

						touchDownY = event.getRawY();
						startRecognizer(v);

						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// Releasing while the prompt is shown means the user slid up to cancel.
						// The recognizer is still stopped below, and the flag makes the handler
						// ignore what comes back.
						if (cancelDialog != null && cancelDialog.isShowing()) {
							cancelDialog.dismiss();
							recognitionCancelled = true;

						}
						touchUpY = event.getRawY();

						stopRecognizer(v);
						break;
					case MotionEvent.ACTION_MOVE:
						float moveY = event.getRawY();
						// Raw Y grows downward, so this is positive when the finger is above the
						// press point; e.g. a press at 900 and the finger now at 760 gives 140,
						// which passes the 100 threshold.
						int instance = (int) (touchDownY-moveY);
						Log.d("AliSpeechDemo", "--action moveY--instance:" + moveY);
						Log.d("AliSpeechDemo", "--action move--instance:" + instance);
						// Sliding up far enough offers to cancel the input
						if (instance>100) {
                     showCancelDialog();
					}else {
							// Sliding back under the threshold hides the prompt again, so
							// releasing there searches normally.
							if (cancelDialog != null && cancelDialog.isShowing()) {
								cancelDialog.dismiss();
							}
						}

						break;
				}
				return false;
			}
		});

        // The client must exist before any press, because startRecognizer creates recognizers from
        // it; onDestroy releases it.
        nlsClient = new NlsClient();
		audioRecordManager = AudioRecordManager.getInstance();
		loadRecommendedDoctors();
		// Stored as "token,expireTime"; reuse the token while it has not expired
		String string = SharedPreferencesUtil.getInstance(context).getString(Constants.tokenAndExpireTime,"");

		// A malformed cache entry, such as one without a comma (index out of range) or with a
		// non-numeric expiry, lands in the catch and falls back to fetching a fresh token.
		try {
			if (!TextUtils.isEmpty(string)) {
				String[] split = string.split(",");
				if (!TextUtils.isEmpty(split[0])) {
					long time1 = System.currentTimeMillis()/1000;
					int time2 = Integer.parseInt(split[1]);
					// Expiry is compared in whole seconds since the epoch; e.g. an expiry of
					// 1700000600 with the clock at 1700000000 gives -600, so the cached token is
					// reused, while a value at or past the expiry triggers a refetch.
					if (time1-time2<0) {
						token = split[0];
					}else {
						fetchAliToken();
					}

				}else {
					fetchAliToken();
				}
			}else {
				fetchAliToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fetchAliToken();
		}
        // Permission is requested on every creation; a granted result needs no action, and only
        // denials are handled.
        requestRecordPermission();
	}

	private void requestRecordPermission() {
		new RxPermissions(this)
				.requestEach(Manifest.permission.RECORD_AUDIO)
				.subscribe(permission -> {
					handlePermissionResult(permission);
				});
	}

	/**
	 * A denial that still allows the rationale only gets a toast. A denial with the rationale flag
	 * false is treated as permanent and answered with a dialog that opens this app's system
	 * settings page.
	 */
	private void handlePermissionResult(Permission permission) throws Exception {
		if (!permission.granted) {//权限被拒绝
			if (permission.shouldShowRequestPermissionRationale) {//第一次，是普通拒绝
				Toast.makeText(context, "权限不全,无法使用该功能!", Toast.LENGTH_LONG).show();
			} else {

				WarnningDialog warnningDialog = new WarnningDialog(this, "请前往设置中开启应用所需的权限");
				warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						intent.setData(uri);
						startActivityForResult(intent, 0);
					}
				});
				warnningDialog.show();

			}
		}

	}


	@Override
	public void onDestroy() {
		// Stops any recording in progress before releasing the client that created it; the null
		// check covers screens closed without a press.
		if(recorderRecognizer != null) {
			recorderRecognizer.stop();
		}
		nlsClient.release();
		super.onDestroy();
	}

    public void startRecognizer(View v) {
		waveVoiceView.startRecord();

		tipsText.setTextSize(20);
		tipsText.setText("请说，我正在聆听...");
		cancelTipsText.setText("手指上滑取消录入");
		holdDownTipsText.setText("松开发起搜索");

		searchTipsLayout.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);

        // A new handler and callback pair is built per press. The handler is created here on the
        // UI thread, so the messages it receives are processed there and may update views.
        final MessageHandler messageHandler = new MessageHandler(this);

        final RecognizerCallback recognizerCallback = new RecognizerCallback(messageHandler);
        // Create a recognizer object.
        recorderRecognizer = nlsClient.createRecognizerWithRecorder(recognizerCallback);

               //此处需要输入Nls service的token
        if (TextUtils.isEmpty(token)) {
			recorderRecognizer.setToken("YOUR_NLS_TOKEN");
		}else {
			recorderRecognizer.setToken(token);
		}

        // Set the appkey of Nls service.
        recorderRecognizer.setAppkey("YOUR_NLS_APPKEY");

        // Whether to apply inverse text normalization to the recognition result.
        recorderRecognizer.enableInverseTextNormalization(true);

        // Whether to predict punctuation.
        recorderRecognizer.enablePunctuationPrediction(false);

        // Whether to return intermediate results.
        recorderRecognizer.enableIntermediateResult(false);

        // Whether to detect the beginning and end of speech locally.
        recorderRecognizer.enableVoiceDetection(true);

        // The timeout for receiving the beginning of speech voice, unit is millisecond.
        recorderRecognizer.setMaxStartSilence(3000);

        // The timeout for receiving the end of speech voice, unit is millisecond.
        recorderRecognizer.setMaxEndSilence(600);
        // Results come back only through RecognizerCallback, so nothing here waits for them.
        recorderRecognizer.start();
    }

    /**
     * Relies on startRecognizer having run for this press, since it stops the recognizer created
     * there; the final result arrives later through the callback, not from this call.
     */
    public void stopRecognizer(View v) {
		recorderRecognizer.stop();
		waveVoiceView.stopRecord();
		tipsText.setText("您可以试试这样说");
		cancelTipsText.setText("讲普通话更好哦~");
		holdDownTipsText.setText("按住说话");

		searchTipsLayout.setVisibility(View.VISIBLE);
    }



    /**
     * Turns recognizer events into messages for MessageHandler. A failure becomes a message
     * without obj, and result events carry the string received as their first argument. Volume
     * readings are wrapped as a JSON object with a volume key, so the handler tells them apart by
     * content.
     */
    private static class RecognizerCallback implements SpeechRecognizerWithRecorderCallback {
        private Handler handler;

        public RecognizerCallback(Handler handler) {
            this.handler = handler;
        }

        // The method related to the service status.

        @Override
        public void onRecognizedStarted(String taskId, int timestamp) {
            Log.d("AliSpeechDemo", "OnRecognizedStarted " + taskId + ": " + timestamp);
        }
        @Override
        public void onTaskFailed(String taskId, int timestamp) {
            Log.d("AliSpeechDemo", "OnTaskFailed " + taskId + ": " + timestamp);
            // A message with what 0 and no obj is the handler's failure signal.
            this.handler.sendEmptyMessage(0);
        }
        @Override
		public void onRecognizedResultChanged(String taskId, int timestamp) {

            Log.d("AliSpeechDemo", "OnRecognizedResultChanged " + taskId + ": " + timestamp);
            Message resultMessage = new Message();
            resultMessage.obj = taskId;
            this.handler.sendMessage(resultMessage);
        }
        @Override
        public void onRecognizedCompleted(String taskId, int timestamp) {

            Log.d("AliSpeechDemo", "OnRecognizedCompleted " + taskId + ": " + timestamp);

            Message resultMessage = new Message();
            resultMessage.obj = taskId;
            this.handler.sendMessage(resultMessage);
        }
        @Override
        public void onChannelClosed(String taskId, int timestamp) {

            Log.d("AliSpeechDemo", "OnChannelClosed " + taskId + ": " + timestamp);
        }

		@Override
		public void onVoiceData(byte[] bytes, int i) {

		}

		@Override
		public void onVoiceVolume(int i) {
			Log.d("AliSpeechDemo", "大小：" + i);
			// For example, a reading of 45 is sent as {"volume":45}, which the handler scales to
			// 0.45.
			JSONObject contentJson = new JSONObject();
			contentJson.put("volume",i);
			Message volumeMessage = new Message();
			volumeMessage.obj = JSON.toJSONString(contentJson);
			this.handler.sendMessage(volumeMessage);
		}
    }

    private static class MessageHandler extends Handler {
        /**
         * Weak, so queued messages do not keep a finished activity alive; handleMessage returns
         * early once the reference is cleared.
         */
        private final WeakReference<SpeechRecognizerWithRecorderActivity> activityRef;

        public MessageHandler(SpeechRecognizerWithRecorderActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }

            // No obj means onTaskFailed. The handler shows the error text and shrinks the tip text
            // whether or not the press was cancelled.
            if (msg.obj == null) {
                Log.i("AliSpeechDemo", "Empty message received.");
				activityRef.get().errorText.setVisibility(View.VISIBLE);
				activityRef.get().tipsText.setTextSize(13);
                return;
            }

			String text = "";
			// A cancelled press discards everything that follows, including volume updates.
			if (activityRef.get().recognitionCancelled) {
				return;
			}
			String taskId = (String) msg.obj;

			// The string is parsed as JSON. A payload object is a recognition result whose result
			// field is the text, while a volume key is a level update that only feeds the meter.
			if (!taskId.equals("")) {
				JSONObject result = JSONObject.parseObject(taskId);
				if (result.containsKey("payload")) {
					JSONObject payload = result.getJSONObject("payload");
					text = payload.getString("result");
				} else if (result.containsKey("volume")) {
					String volume = result.getString("volume");
					float volValue = Float.parseFloat(volume);
					// Scales the reading by 1/100 before handing it to the shared
					// AudioRecordManager; e.g. 45 becomes 0.45.
					activityRef.get().audioRecordManager.setCount(volValue * 1.0F / 100.0F);
					return;
				}

			}
			// Reached for a result without text, or for a string that is empty or has neither key.
			// Both show the error state instead of ending the screen.
			if (TextUtils.isEmpty(text)) {
				activityRef.get().errorText.setVisibility(View.VISIBLE);
				activityRef.get().tipsText.setTextSize(13);
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("result",text);
			// The calling screen receives result code 998 with the text in the "result" extra.
			activityRef.get().setResult(998,intent);
			activityRef.get().finish();
        }
    }


	/**
	 * Asynchronous: the token field and the cached entry change only when the backend answers, so
	 * a press before that uses the fallback token.
	 */
	public void fetchAliToken() {
		JSONObject request = new JSONObject();

		ServiceServletProxy.getDefault().request("module=STW&action=System&method=getAliToken", request, null, new ServiceServletProxy.Callback() {
			@Override
			public void success(Object object) {
				handleToken((JSONObject) object);
			}

			public void handleToken(JSONObject response) {

				// A null response leaves both the field and the cache unchanged.
				if(response==null) return;

				token = response.getString("token");
				String expireTime = response.getString("ExpireTime");
				// Written in the same comma-joined form that onCreate splits, so ExpireTime must
				// be whole seconds that Integer.parseInt accepts.
				SharedPreferencesUtil.getInstance(context).putString(Constants.tokenAndExpireTime,token+","+expireTime);

			}

			@Override
			public void error(SystemException ex) {
				// Errors are only logged and the token stays as it was; the next onCreate fetches
				// again if the cache is still empty or expired.
				com.evvinix.common.Log.error(this, ex);
			}
		});
	}


	private void showCancelDialog() {
		// ACTION_MOVE fires many times while sliding, so without this guard every event past the
		// threshold would stack another dialog.
		if (cancelDialog != null && cancelDialog.isShowing()) return;
		cancelDialog = new Dialog(context,R.style.DialogTheme);
		final View view = View.inflate(context, R.layout.dialog_cancel_layout, null);
		cancelDialog.setContentView(view);

		Window window = cancelDialog.getWindow();
		// 设置显示位置
		window.setGravity(Gravity.CENTER);


		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		cancelDialog.show();
	}
    /**
     * 获取推荐专家
     */
    public void loadRecommendedDoctors() {
        // Only the first recommended doctor is shown. The request runs asynchronously from
        // onCreate, and its callback writes straight into the views.
        JSONObject request = new JSONObject();

        ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=getRecommendRec", request, null, new ServiceServletProxy.Callback<FindDoctorRecommendData[]>() {
            @Override
            public void success(FindDoctorRecommendData[] data) {
                handleDoctors(data);

            }

            public void handleDoctors(FindDoctorRecommendData[] response) {
                f.json(JSON.toJSONString(response));
                // The raw response is logged first. A null or empty list leaves the layout's
                // default texts in place.
                if(response==null || response.length==0) return;
                // An empty city name falls back to a fixed city text.
                if (TextUtils.isEmpty(response[0].getCityName())) {
                    cityNameText.setText("南京市");
                }else {

                    cityNameText.setText(response[0].getCityName());
                }
				institutionNameText.setText(response[0].getInstitutionName());
				nameText.setText(response[0].getName());
				jobTitleNameText.setText(response[0].getJobTitleName());
				// The team name is overwritten only when present; otherwise the layout's own text
				// remains.
				if (!TextUtils.isEmpty(response[0].getTeamName())) {
					teamNameText.setText(response[0].getTeamName());

				}

            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }
}
