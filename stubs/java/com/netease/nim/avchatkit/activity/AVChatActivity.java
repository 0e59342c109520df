// Stand-in for the NetEase AVChatKit (not served by Maven Central): the call screen. No call can be
// connected on this host (no camera, microphone or call server), so it says so and closes.
package com.netease.nim.avchatkit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class AVChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "音视频通话未接通", Toast.LENGTH_SHORT).show();
        finish();
    }
}
