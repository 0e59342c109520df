/*
 * Routes app start-up: on the first start in a process it shows a splash image, then after about a
 * second opens either login or the main screen; on later starts it routes at once from onCreate.
 * handleIntent does the routing. It sends users with no cached account to login, passes one
 * notification message or the call extras on to MainActivity, and otherwise opens MainActivity
 * with no extras. The static isFirstLaunch flag is shared by every instance in the process and
 * picks between splash-then-delay and immediate routing. The chat service's chatting account is
 * set to "all" in onCreate and cleared in onDestroy.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.netease.nim.avchatkit.constant.AVChatExtras;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.im.DemoCache;
import com.garveria.jsz.savepatient.im.Preferences;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class WelcomeActivity extends UI {

	/**
	 * Static, so it outlives finished instances; onResume clears it once per process, and from
	 * then on onCreate routes immediately.
	 */
	private static boolean isFirstLaunch = true;

	private boolean splashLoaded = false;
	private ImageView backgroundView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		DemoCache.setMainTaskLaunching(true);
		// A restored instance gets an empty Intent, so earlier notification or call extras are not
		// replayed by handleIntent.
		if (savedInstanceState != null) {
			setIntent(new Intent());
		}
	    backgroundView = (ImageView) findView(R.id.bg_iv);

		if (!isFirstLaunch) {
			handleIntent();
		} else {
			showSplash();
		}
		updateChattingAccount(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume in the process schedules routing, and the flag is already false
		// when delayTask runs, which handleIntent's null-intent check reads.
		if (isFirstLaunch) {
			isFirstLaunch = false;

			Runnable delayTask = new Runnable() {
				@Override
				public void run() {
					// Login here means the stored account and token are both non-empty, while
					// handleIntent separately checks the cached account.
					if (hasLocalLogin()) {
						handleIntent(); // 处理后台推送下来的消息
					} else {
						Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				}
			};

			// When the splash image was loaded, routing waits 1000 ms so the image stays visible;
			// otherwise it runs right away.
			if (!splashLoaded) {
				delayTask.run();
			} else {
				// 闪屏已加载，稍作停留
				new Handler().postDelayed(delayTask, 1000);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent lets handleIntent read the new extras through getIntent().
		setIntent(intent);
		handleIntent();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DemoCache.setMainTaskLaunching(false);
		updateChattingAccount(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves no state and does not call super.
		outState.clear();
	}

	/**
	 * With no cached account this always goes to login. Notification and call extras are handled
	 * first and end the method.
	 */
	private void handleIntent() {
		LogUtil.i("WelcomeActivity", "onIntent...");
		if (TextUtils.isEmpty(DemoCache.getAccount())) {
			startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
			finish();
		} else {
		    Intent intent = getIntent();
	        if (intent != null) {
	            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
	                handleNotifyIntent(intent);
	                return;
	            }
	            if (intent.hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION)
							|| intent.hasExtra("INTENT_ACTION_AVCHAT")) {
	                handleAvChatIntent(intent);
	                return;
	            }
	        }
	        // Reached only when there are no notification or call extras; outside the first launch
	        // a null intent just closes the screen.
	        if (!isFirstLaunch && intent == null) {
	            finish();
	        } else {
	            launchMain();
	        }
		}
	}

	/**
	 * 判断本地是否有登陆的用户
	 */
	private boolean hasLocalLogin() {
		String account = Preferences.getUserAccount();
		String token = Preferences.getUserToken();

		Log.i("WelcomeActivity","get local sdk token empty ="+TextUtils.isEmpty(token));
		return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
	}

	private void handleNotifyIntent(Intent intent) {
		ArrayList<?> messages = (ArrayList<?>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
		// Only a single message is forwarded; a list of three, or null, opens MainActivity with no
		// extras.
		if (messages != null && messages.size() == 1) {
			startMainActivity(new Intent()
					.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0)));
		} else {
			startMainActivity(null);
		}
	}

	private void handleAvChatIntent(Intent intent) {
		startMainActivity(intent);
	}

	/**
	 * 闪屏
	 */
	private void showSplash() {
		FileImageView.loadDrawable(this, R.drawable.splash,  backgroundView);
		splashLoaded = true;
	}

	/**
	 * 应用主页
	 */
	private void launchMain() {
		startMainActivity(null);
	}

	private void startMainActivity(Intent intent) {
		Intent main = new Intent(WelcomeActivity.this, MainActivity.class);
		// Copies every extra of the given intent, so call extras reach MainActivity under the same
		// keys.
		if (intent != null)
			main.putExtras(intent);

		startActivity(main);
		// Finishing takes the welcome screen off the back stack, and the overridden finish
		// disables the exit animation.
		finish();
	}

	/**
	 * 设置当前聊天账号：needClear 为 true 时清除，否则设为全部
	 */
	public void updateChattingAccount(boolean needClear) {
		if (needClear) {
			NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
		} else {
			NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
		}
	}
}
