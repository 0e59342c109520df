/*
 * Splash screen that shows a welcome image, optionally replaces it with a cached advertisement and
 * a countdown, and then opens MainActivity or LoginActivity. onCreate reads the isFirstRun
 * preference and picks the last cached ad if its image file exists and it has not expired. It also
 * starts a background thread that clears expired ads from AdCache. Timing runs through the
 * Handler: onResume posts MSG_WAIT, which posts the first MSG_COUNTDOWN, and each countdown
 * message reschedules itself until the count reaches zero. onPause removes the pending wait and
 * countdown messages, and onDestroy empties the queue.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.cache.AdCache;
import com.garveria.jsz.savepatient.entity.Ad;
import com.garveria.jsz.savepatient.util.AppUtils;

import java.io.File;
import java.util.List;

public class StartLoadingActivity extends AppCompatActivity {

	private ImageView welcomeImage;
	private ImageView adImage;
	private RelativeLayout adLayout;
	private Button skipButton;
	private TextView timeText;
	private List<Ad> ads;
	private Context context;
	private SharedPreferences prefs;

	private final int MSG_GO_MAIN = 100;
	private final int MSG_GO_LOGIN = 101;
	private final int MSG_WAIT = 102;
	private final int MSG_COUNTDOWN = 103;
	/**
	 * Seconds shown on the ad. The handler decrements it and nothing resets it on resume, so a
	 * paused countdown carries on where it stopped.
	 */
	private int countdown = 4;

	/**
	 * Read from preferences in onCreate with a default of false, so goToNextScreen can unbox it
	 * without meeting null.
	 */
	private Boolean isFirstRun = null;
	/**
	 * True only when the chosen ad's image was decoded and set; it decides whether countdown
	 * messages show the ad or leave at once.
	 */
	private boolean hasAd = false;
	private Ad currentAd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.init(this);
		prefs = getSharedPreferences("sharedpreferences_stw", Context.MODE_PRIVATE);
		isFirstRun = prefs.getBoolean("isFirstRun", false);

		setContentView(R.layout.activity_start_loading);
		welcomeImage = (ImageView) findViewById(R.id.iv_welcome_img);
		adLayout = (RelativeLayout) findViewById(R.id.rl_show_ad);
		skipButton = (Button) findViewById(R.id.ll_ad_skip_btn);
		adImage = (ImageView) findViewById(R.id.iv_ad_img);
		timeText = (TextView) findViewById(R.id.tv_time);

		ads = AdCache.getAds();
		if (ads != null && ads.size() > 0) {
			// Only the last ad in the list is considered for display.
			currentAd = ads.get(ads.size() - 1);
			File imageFile = new File(currentAd.getAndroidimg());
			if(imageFile.exists() && !isAdExpired(ads.get(ads.size() - 1))) {
				Bitmap bitmap = AppUtils.decodeFile(imageFile);
				adImage.setImageBitmap(bitmap);
				hasAd = true;
			}
		}

		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping goes straight to the next screen; the pending messages are then dropped
				// by onPause and onDestroy.
				goToNextScreen();
				finish();
			}
		});

		adImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(currentAd.getFlag())) {
				}
			}
		});

		// delete expired ad
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (ads == null) {
					return;
				}
				// Runs off the main thread; each expired ad is passed to AppUtils.saveAdImage and
				// then removed from AdCache.
				for (Ad ad : ads) {
					if (isAdExpired(ad)) {
						AppUtils.saveAdImage(context, ad);
						AdCache.removeAd(ad);
					}
				}
			}
		}).start();
	}

	private boolean isAdExpired(Ad ad) {
		// Appending three zeros multiplies the stored end value by 1000 so it compares with the
		// millisecond clock: an end of 5 becomes 5000. A non-numeric end makes parseLong throw
		// NumberFormatException.
		long end = Long.parseLong(ad.getEnd() + "000");
		long now = AppUtils.currentTimeMillis();
		// The ad still counts as valid at the exact end instant.
		return now > end;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.init(context);
		// Starts the chain one second after the screen appears.
		handler.sendEmptyMessageDelayed(MSG_WAIT, 1000L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(MSG_WAIT);
		handler.removeMessages(MSG_COUNTDOWN);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Passing null removes every pending message and callback on this handler.
			handler.removeCallbacksAndMessages(null);
			handler.removeMessages(MSG_WAIT);
			handler = null;
		}
		super.onDestroy();
	}

	private void goToNextScreen() {
		// A stored true opens MainActivity; false or an unset preference opens LoginActivity.
		if (isFirstRun) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	private void startCountdown() {
		handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
	}

	/**
	 * Created in a field initializer on the main thread, so it handles messages on the main looper
	 * and reads the outer fields directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GO_MAIN:
				Intent mainIntent = new Intent(StartLoadingActivity.this, MainActivity.class);
				startActivity(mainIntent);
				finish();
				break;
			case MSG_GO_LOGIN:
				Intent loginIntent = new Intent(StartLoadingActivity.this, LoginActivity.class);
				startActivity(loginIntent);
				finish();
				break;
			case MSG_WAIT:
				startCountdown();
				break;
			case MSG_COUNTDOWN:
				// With an ad: MSG_WAIT fires at 1 s, countdown messages at 2, 3, 4 and 5 s show 4,
				// 3, 2 and 1, and the one at 6 s finds zero and leaves. Without an ad, the first
				// countdown message at 2 s leaves.
				if (hasAd) {
					if (countdown > 0) {
						welcomeImage.setVisibility(View.GONE);
						adLayout.setVisibility(View.VISIBLE);
						timeText.setText(countdown+"");
						// The next tick is scheduled before the decrement, so the text always
						// shows the value from before this tick.
						handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
						countdown --;
					} else {
						goToNextScreen();
						finish();
					}
				} else {
					goToNextScreen();
					finish();
				}
				break;
			}
		}
	};
}
