/*
 * Plays one downloaded local file, voice or video, in a CustomVideoView with the platform
 * MediaController. initViews reads the "downPath" and "mediaType" extras and sets the title, and
 * onStart passes the path to playVideo.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.CustomVideoView;

import java.io.File;

public class VoidePlayerActivity extends AppCompatActivity {
        MediaController mediaController;
            private CustomVideoView videoView;
            private TextView titleText;
            private TextView titleRightText;

            private String downPath;

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_voide_player);
                initViews();
            }

            private void initViews() {
                titleText = (TextView) findViewById(R.id.tv_title_bar_text);
                titleRightText = (TextView) findViewById(R.id.tv_title_bar_right);
                titleRightText.setVisibility(View.INVISIBLE);
                ImageView leftBtn = (ImageView) findViewById(R.id.iv_title_bar_left);
                downPath=getIntent().getStringExtra("downPath");
                // Only "1" gives the voice title; any other value, null included, gives the video
                // title.
                if("1".equals(getIntent().getStringExtra("mediaType"))){
                    titleText.setText("语音播放");

                }else{
                    titleText.setText("视频播放");
                }
                videoView = (CustomVideoView) findViewById(R.id.video);

                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

            }

            @Override
            protected void onStart() {
                super.onStart();
                // Runs on every start, so returning to the screen sets up the path and controller
                // again.
                playVideo(downPath);

            }

            /**
             * A path with no file behind it leaves the view empty and shows no message, and a null
             * url makes the File constructor throw.
             */
            private void playVideo(String url) {
                //用系统自带的MediaController控制视频播放
                mediaController = new MediaController(this);
                File file=new File(url);
                if(file.exists()) {
                    // View and controller are wired to each other, so the controller's buttons
                    // drive this view.
                    videoView.setVideoPath(file.getAbsolutePath());
                    videoView.setMediaController(mediaController);
                    mediaController.setMediaPlayer(videoView);
                    videoView.requestFocus();
                }

            }
            @Override
            protected void onDestroy() {
                super.onDestroy();
                // Both references are cleared after the superclass cleanup.
                videoView = null;
                mediaController = null;
            }

        }
