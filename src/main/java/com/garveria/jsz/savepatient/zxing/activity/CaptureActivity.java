/*
 * Runs a camera scanner and sends each decoded code to the flow that matches it. The camera opens
 * once a preview surface exists, either in onResume or in surfaceCreated; CaptureActivityHandler
 * is then built and calls handleDecode with each result. handleDecode chooses a mode from the
 * "shop" and "type" intent extras, then chooses a branch by substrings of the decoded text. Most
 * branches send a server request through ServiceServletProxy, and its callback opens another
 * activity and finishes, shows a dialog, or calls restartPreview to decode again. restartPreview
 * does nothing while handler is null, that is, while paused or after the camera failed to open.
 */
package com.garveria.jsz.savepatient.zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.AddPatientManagerActivity;
import com.garveria.jsz.savepatient.activity.ApplyDoctorTeamActivity;
import com.garveria.jsz.savepatient.activity.ConfirmLoginPCActivity;
import com.garveria.jsz.savepatient.activity.DoctorProInfoActivity;
import com.garveria.jsz.savepatient.activity.InvitingVipActivity;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.bean.ReceivershopBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.PerfectInformationWebActivity;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfNewDialog;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.garveria.jsz.savepatient.zxing.camera.CameraManager;
import com.garveria.jsz.savepatient.zxing.decoding.CaptureActivityHandler;
import com.garveria.jsz.savepatient.zxing.decoding.InactivityTimer;
import com.garveria.jsz.savepatient.zxing.view.ViewfinderView;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Opens the camera, draws a viewfinder and handles the scanned QR code or barcode.
 */
public class CaptureActivity extends Activity implements
        SurfaceHolder.Callback {
    /**
     * Created only in initCamera, and only when null; onPause quits it and sets it back to null,
     * so each resume builds a new one and restartPreview is a no-op in between.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume reads it to decide whether the
     * camera can open at once or must wait for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Passed with characterSet to the CaptureActivityHandler constructor. In this code both fields
     * are only ever assigned null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Worked out again on each onResume: false unless the ringer mode is normal. It gates both
     * creating and starting the beep player.
     */
    private boolean playBeep;
    /**
     * Set to true on each onResume and never cleared here, so every decode vibrates.
     */
    private boolean vibrate;
    /**
     * Intent extra; when non-empty (and "shop" is empty), handleDecode only accepts patient codes
     * for AddPatientManagerActivity.
     */
    private String type;
    private WarnningDialog warnDialog;
    /**
     * Intent extra; when non-empty, the screen shows barcode wording and handleDecode only does a
     * product lookup by numeric barcode.
     */
    private String shop;
    private QiutSelfNewDialog qiutDialog;
    private Context context;
    /**
     * handleDecode sets this to false when the text contains "userType=nurse" and to true
     * otherwise, just before checkUserEnabled. The checkRealNameAuth callback reads it later and
     * adds the "isNurse" extra only when it is false.
     */
    private boolean isNurse = true;

    /**
     * Called when the activity is first created.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Reads the mode extras, initialises CameraManager and sets title and hint text by mode.
        // The camera itself is not opened here but on resume or when the surface appears.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        StatusBarUtils.setStatusBar(this);
        BehavioralRecordUtil.scanQRCode(this, "");
        context = this;
        type = getIntent().getStringExtra("type");
        shop = getIntent().getStringExtra("shop");
        // Must run before any CameraManager.get() call, such as in initCamera or onPause.
        CameraManager.init(getApplication());
        ImageView my_apply_doctor_iv=(ImageView)findViewById(R.id.my_apply_doctor_iv);
        TextView title=(TextView)findViewById(R.id.doctorinfochat_name);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        // A non-empty "shop" extra picks barcode wording for the title and viewfinder hint;
        // otherwise QR wording is shown.
        if (!TextUtils.isEmpty(shop)){
            title.setText("扫一扫");
            viewfinderView.setText("对准条形码到框内即可扫描");
        }else{
            title.setText("扫描二维码");
            viewfinderView.setText("将二维码放入框内，即可自动扫描");
        }

        my_apply_doctor_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts false; surfaceCreated flips it once the SurfaceView's surface exists.
        hasSurface = false;
        // Built here and shut down in onDestroy; handleDecode calls onActivity on it for every
        // decoded result.
        inactivityTimer = new InactivityTimer(this);
    }


    /**
     * Opens the camera right away if the surface is still alive, otherwise registers this activity
     * as the surface callback. It also refreshes the beep and vibrate settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // After a pause that kept the surface, surfaceCreated will not fire again, so the camera
        // must be opened here.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push-buffer type is set for the camera preview surface; newer platforms ignore this
            // call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // These resets happen after initCamera above, so a handler created in this pass still gets
        // the earlier values, which are null in this code as well.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer mode turns the beep off for this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player at most once; if playBeep was false on an earlier resume, a later
        // resume with a normal ringer creates it.
        initBeepSound();
        vibrate = true;
    }

    /**
     * Stops decoding before the preview so the handler does not ask a stopped camera for frames.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Waits for the decode thread to finish; nulling the field then makes restartPreview a
            // no-op and lets the next initCamera build a new handler.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().stopPreview();
    }

    /**
     * Releases what onCreate and initBeepSound created: the inactivity timer and the beep player.
     */
    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Handler scan result
     *
     * @param result
     * @param barcode
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Each result resets the inactivity timer and plays the beep and vibration first,
        // whichever branch then handles the text.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();
        Logger.d("二维码识别：" + resultString);


        // Three modes: "shop" set means a product barcode; "shop" empty with "type" set means a
        // patient code; both empty means the general branches below (group, service, VIP, doctor,
        // user, team or login code).
        if (TextUtils.isEmpty(shop)) {
            if (TextUtils.isEmpty(type)) {
                // Empty text shows a hint toast and resumes scanning without leaving the screen.
                if ("".equals(resultString)) {
                    Toast.makeText(CaptureActivity.this, "请扫描康桥合作医护人员的二维码名片", Toast.LENGTH_SHORT).show();
                    restartPreview();
                } else {
                    // A group invitation needs a stored token; without one the user is sent to
                    // LoginActivity and the scanner closes.
                    if (resultString.contains("groupId=")) {
                        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(CaptureActivity.this).getString(Constants.TokenId, ""))) {
                            startActivity(new Intent(CaptureActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            // Example: "x?groupId=12&invitedId=34" gives groupId "12" (the text up
                            // to the first "&") and invitedBy "34", which is everything after the
                            // first "invitedId=".
                            String[] strings = resultString.split("groupId=");
                            String[] split = strings[1].split("&");
                            String[] string = resultString.split("invitedId=");
                            Intent intent = new Intent(CaptureActivity.this, DoctorProInfoActivity.class);
                            intent.putExtra("groupId", split[0]);
                            if (string.length > 1) {
                                intent.putExtra("invitedBy", string[1]);
                            }
                            startActivity(intent);
                            finish();
                        }
                    } else if (resultString.contains("serviceType=")) {
                        // Values are read by position, not by parameter name. Example:
                        // "a?serviceType=2&userId=99&name=Li" splits on "=" into four pieces,
                        // giving serviceType "2", userId "99" and doctorName "Li". Fewer pieces
                        // throw, and the catch below toasts and resumes scanning.
                        try {
                            String[] split1 = resultString.split("=");
                            String[] split2 = split1[1].split("&");
                            String[] split3 = split1[2].split("&");
                            String serviceType = split2[0];
                            String userId = split3[0];
                            String doctorName = split1[3];
                            // A non-empty stored patientInfo leads to the complete-information
                            // dialog instead of ordering, with the scanned id passed as doctor
                            // user id.
                            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null))) {
                                showPerfectInfoDialog(getResources().getString(R.string.no_patientinfonodoctor), userId, "");
                            } else {
                                // With no stored doctor the order may proceed; with one, the
                                // scanned userId must appear in it as a substring, otherwise a
                                // toast is shown and scanning resumes.
                                String doctorId = SharedPreferencesUtil.getInstance(CaptureActivity.this).getString(Constants.myDoctorId, "");
                                if (TextUtils.isEmpty(doctorId)) {
                                    String healthType = SharedPreferencesUtil.getInstance(CaptureActivity.this).getString(Constants.healthType, "");
                                    // A healthType of "1" (healthy population) blocks the purchase
                                    // and closes the scanner.
                                    if ("1".equals(healthType)) {
                                        Toast.makeText(CaptureActivity.this, "健康人群不可购买", Toast.LENGTH_SHORT).show();
                                        finish();
                                        return;
                                    }
                                    // healthType "1" has already returned above, so only other
                                    // health types reach the order check.
                                    handleDoctorService(userId, serviceType, doctorName);
                                } else {
                                    if (doctorId.contains(userId)) {
                                        String healthType = SharedPreferencesUtil.getInstance(CaptureActivity.this).getString(Constants.healthType, "");
                                        if ("1".equals(healthType)) {
                                            Toast.makeText(CaptureActivity.this, "健康人群不可购买", Toast.LENGTH_SHORT).show();
                                            finish();
                                            return;
                                        }
                                        handleDoctorService(userId, serviceType, doctorName);
                                    } else {
                                        Toast.makeText(CaptureActivity.this, "您有关联医生，请申请关联医生套餐服务", Toast.LENGTH_SHORT).show();
                                        restartPreview();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CaptureActivity.this, "数据有误，请重新确认", Toast.LENGTH_SHORT).show();
                            restartPreview();
                        }
                    } else {
                        // Lengths of 19 or less cannot hold the trailing 19-character id that
                        // every branch below slices off the end.
                        if (resultString.length() > 19) {
                            if (resultString.contains("vipId=")) {
                                // The last 19 characters are the user id, not checked for digits
                                // here, and vipId is the first 10 characters after the first
                                // "vipId=". Example:
                                // "...vipId=ABCDEFGHIJ&doctorId=1234567890123456789" gives vipId
                                // "ABCDEFGHIJ" and userId "1234567890123456789".
                                String userId = resultString.substring(resultString.length() - 19);
                                String[] s = resultString.split("vipId=");
                                // Covers "vipId=" at the very end (split drops the trailing empty
                                // piece) and fewer than 10 characters after it.
                                if (s.length < 2 || s[1].length() < 10) {
                                    showWarnDialog("无法识别请重新扫码！");
                                    return;
                                }
                                String vipId = s[1].substring(0, 10);
                                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null))) {
                                    showPerfectInfoDialog(getResources().getString(R.string.no_patientinfonodoctor), userId, "");
                                } else {
                                    checkVipInvitation(vipId, userId);
                                }
                                return;
                            }
                            String userId;
                            try {
                                // Doctor, user and team codes must end in exactly 19 digits;
                                // otherwise a toast is shown and the scanner closes.
                                if (resultString.contains("doctorId=") || resultString.contains("userId=") || resultString.contains("teamId=")) {
                                    userId = resultString.substring(resultString.length() - 19);
                                    if (userId.matches("^\\d{19}$")) {
                                        // Only a team code carrying "registerType=2" goes to the
                                        // team check, with the trailing id used as teamId; other
                                        // team codes fall into the doctor and user path.
                                        if (resultString.contains("teamId=") && resultString.contains("registerType=2")) {
                                            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null))) {
                                                showPerfectInfoDialog(getResources().getString(R.string.no_patientinfonoteam), "", userId);
                                            } else {
                                                checkMedicalTeamState(userId);
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null))) {
                                                showPerfectInfoDialog(getResources().getString(R.string.no_patientinfonodoctor), userId, "");
                                            } else {
                                                // Only this flag differs between nurse and other
                                                // codes before checkUserEnabled; it changes the
                                                // extras that checkRealNameAuth adds later.
                                                if (resultString.contains("userType=nurse")) {
                                                    isNurse = false;
                                                } else {
                                                    isNurse = true;
                                                }
                                                checkUserEnabled(userId);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(CaptureActivity.this, "请扫描康桥合作医护人员的二维码名片", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } else {
                                    // A login code must be exactly the login host, then "?", then
                                    // the request id. The host before the first "?" must match in
                                    // full; any other form, or no stored token, resumes scanning
                                    // with nothing sent.
                                    if (resultString.contains("www.qrlogin.example")) {
                                        if (resultString.contains("?")) {
                                            // With a trailing "?" the split returns one element,
                                            // and the index below throws into the catch, which
                                            // closes the scanner.
                                            String[] strings = resultString.split("[?]");
                                            String loginReqId = strings[1];  //申请登录和PC端登录的ID
                                            if ("www.qrlogin.example".equals(strings[0])) {
                                                String tokenId = SharedPreferencesUtil.getInstance(CaptureActivity.this).getString(Constants.TokenId, null);
                                                // Without a stored token nothing is sent, and
                                                // scanning resumes.
                                                if (tokenId != null) {
                                                    handleQRLogin(loginReqId);
                                                } else {
                                                    restartPreview();
                                                }

                                            } else {
                                                restartPreview();
                                            }
                                        } else {
                                            restartPreview();
                                        }
                                    } else {
                                        Toast.makeText(CaptureActivity.this, "请扫描康桥合作医护人员的二维码名片", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse failure in this block closes the scanner after a
                                // toast; it does not resume scanning.
                                e.printStackTrace();
                                Toast.makeText(CaptureActivity.this, "请扫描康桥合作医护人员的二维码名片", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            // The dialog's button resumes scanning, so a short code leaves the
                            // scanner open.
                            showWarnDialog("无法识别请重新扫码！");
                        }

                    }
                }
            } else {
                // Patient mode: the text must hold "userId=", end in 19 digits and contain
                // "userType=patient"; every other text closes the scanner with a toast, except
                // empty or short text, which resumes scanning.
                if ("".equals(resultString)) {
                    Toast.makeText(CaptureActivity.this, "请扫描康桥健康端用户！", Toast.LENGTH_SHORT).show();
                    restartPreview();
                } else {
                    if (resultString.length() > 19) {
                        try {
                            if (resultString.contains("userId=")) {
                                String userId = resultString.substring(resultString.length() - 19);
                                if (userId.matches("^\\d{19}$")) {
                                    if (resultString.contains("userType=patient")) {
                                        Intent intent = new Intent(CaptureActivity.this, AddPatientManagerActivity.class);
                                        intent.putExtra("useId", userId);
                                        // patientId is the text before the first "&"; example
                                        // "P1&userType=patient&userId=1234567890123456789" gives
                                        // "P1". Text without "&" makes substring throw, and the
                                        // catch closes the scanner.
                                        String patient = resultString.substring(0, resultString.indexOf("&"));
                                        intent.putExtra("patientId", patient);
                                        intent.putExtra("type", "patient");
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(CaptureActivity.this, "请扫描康桥健康端用户！", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(CaptureActivity.this, "请扫描康桥健康端用户！", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                Toast.makeText(CaptureActivity.this, "请扫描康桥健康端用户！", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CaptureActivity.this, "请扫描康桥健康端用户！", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } else {
                        // Unlike the failures above, a short code here resumes scanning instead of
                        // finishing.
                        Toast.makeText(CaptureActivity.this, "请扫描康桥健康端用户！", Toast.LENGTH_SHORT).show();
                        restartPreview();
                    }
                }
            }
        } else {
            // Digits only is required; the empty string also passes isNumeric and is sent to the
            // lookup.
            if (isNumeric(resultString)) {
                queryProductByBarCode(resultString);
            } else {
                restartPreview();
                Toast.makeText(CaptureActivity.this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the camera driver on the given surface, then builds the decode handler. On failure it
     * toasts and returns with handler still null, so no decoding runs and restartPreview does
     * nothing.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(CaptureActivity.this, "获取相机失败", Toast.LENGTH_SHORT).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(CaptureActivity.this, "获取相机失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeps an existing handler so that a second call while already running does not start a
        // second decoder.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Size and format changes need no work here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * The flag guard means the camera is opened only once per surface, even if onResume has
     * already registered this callback before.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    /**
     * Only clears the flag; the next onResume will register the callback again and wait for a new
     * surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    /**
     * Exposes the viewfinder view to code outside this class.
     */
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while paused or when the camera failed to open.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Clears the stored result bitmap on the viewfinder view.
     */
    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * Builds a player for the raw beep resource on the music stream at 10% volume and prepares it
     * synchronously. An IOException leaves mediaPlayer null, so playBeepAndVibrate simply skips
     * the sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // The beep is played on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The player keeps its own reference to the data once setDataSource returns, so
                // the descriptor can be closed before prepare.
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Starts the beep only when allowed and successfully prepared, and vibrates for 200 ms
     * whenever vibrate is set.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding after each play lets the next decode call start without preparing the
            // player again.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * 跳转到绑定护士界面 医护人员
     */

    public void checkUserEnabled(final String userId) {
        // Sends the scanned user id and the stored patient id to a no-token user check. "enabled"
        // equal to "1" with no message continues to checkRealNameAuth; a message shows a warning
        // dialog; any other reply, including an empty one or an error, toasts and closes the
        // scanner.
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request("module=STW&action=User&method=getUserEnabledNoToken", json, null, new ServiceServletProxy.Callback() {
            // The proxy delivers an Object; it is cast to JSONObject, and a reply of another type
            // would throw ClassCastException here.
            @Override
            public void success(Object o) {
                onSuccess((JSONObject) o);
            }

            // Declared inside the callback object and reached only through success above.
            public void onSuccess(final JSONObject jsonObject) {
                Log.e("CaptureActivity", "success: getUserEnabled" + JSON.toJSONString(jsonObject));
                if (jsonObject == null || jsonObject.size() == 0) {
                    Toast.makeText(CaptureActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    String enabled = jsonObject.getString("enabled");
                    if (enabled != null) {
                        if (enabled.equals("1")) {
                            String message = jsonObject.getString("message");
                            if (!TextUtils.isEmpty(message)) {
                                // The dialog's button resumes scanning, so the scanner stays open
                                // for another try.
                                showWarnDialog(message);
                            } else {
                                checkRealNameAuth(userId);
                            }
                        } else {
                            Toast.makeText(CaptureActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(CaptureActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }

            // Request failures close the scanner instead of resuming scanning.
            @Override
            public void error(SystemException e) {
                Toast.makeText(CaptureActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    public void checkRealNameAuth(final String userId) {
        // Second check in the doctor and user flow: only realNameAuth "3" or "9" lets the user on.
        // With no message it opens DoctorProInfoActivity, passing the id as "useId" and the source
        // as "from"; the "isNurse" extra is added only when the field is false.
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request("module=STW&action=User&method=getRealNameAuthByIdNoToken", json, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                onSuccess((JSONObject) o);
            }

            // The log text is the same as in checkUserEnabled, so the two replies look alike in
            // the log.
            public void onSuccess(final JSONObject jsonObject) {
                Log.e("CaptureActivity", "success: getUserEnabled" + JSON.toJSONString(jsonObject));
                if (jsonObject == null || jsonObject.size() == 0) {
                    Toast.makeText(CaptureActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    String realNameAuth = jsonObject.getString("realNameAuth");
                    if (realNameAuth != null) {
                        if ("3".equals(realNameAuth) || "9".equals(realNameAuth)) {
                            String message = jsonObject.getString("message");
                            if (!TextUtils.isEmpty(message)) {
                                showWarnDialog(message);
                            } else {
                                Intent intent = new Intent(CaptureActivity.this, DoctorProInfoActivity.class);
                                intent.putExtra("useId", userId);
                                if (!isNurse) {
                                    intent.putExtra("isNurse", true);
                                }
                                intent.putExtra("from", "扫一扫");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Toast.makeText(CaptureActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(CaptureActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                Toast.makeText(CaptureActivity.this, "该账户暂不能申请好友！", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    public void checkMedicalTeamState(final String teamId) {
        // Checks the team state before joining. "-1" and "0" close the scanner with different
        // toasts, while any other state, including a missing one, goes on. An empty reply or an
        // error counts as stopped.
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        JSONObject json = new JSONObject();
        json.put("teamId", teamId);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request("module=STW&action=MedicalTeam&method=queryMedicalTeamState", json, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                onSuccess((JSONObject) o);
            }

            public void onSuccess(final JSONObject jsonObject) {
                if (jsonObject == null || jsonObject.size() == 0) {
                    Toast.makeText(CaptureActivity.this, "该团队已停止服务，不能加入！", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    String state = jsonObject.getString("state");
                    if ("-1".equals(state)) {
                        Toast.makeText(CaptureActivity.this, "该团队已停止服务，不能加入！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if ("0".equals(state)) {
                        Toast.makeText(CaptureActivity.this, "该团队已暂停服务，不能加入！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // A server message blocks joining and shows a warning instead; with no
                        // message, ApplyDoctorTeamActivity opens with the team id as "useId" and
                        // "isTeam" true.
                        String message = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            showWarnDialog(message);
                        } else {
                            Intent intent = new Intent(CaptureActivity.this, ApplyDoctorTeamActivity.class);
                            intent.putExtra("useId", teamId);
                            intent.putExtra("isTeam", true);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                Toast.makeText(CaptureActivity.this, "该团队已停止服务，不能加入！", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Shows one warning at a time and resumes scanning when it is confirmed. The isFinishing guard
     * avoids showing a dialog on an activity that is closing, since async callbacks can arrive
     * late.
     */
    private void showWarnDialog(String message) {
        if (isFinishing()) {
            return;
        }
        // Closes any older warning first, so two replies arriving close together leave only the
        // newer dialog on screen.
        if (warnDialog != null) {
            warnDialog.dismiss();
            warnDialog = null;
        }
        warnDialog = new WarnningDialog(this, message);
        warnDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Scanning resumes only after the user confirms, which keeps the decoder from
                // producing new results under the open dialog.
                restartPreview();
                warnDialog.dismiss();
            }
        });
        warnDialog.show();
    }

    /**
     * Makes the handler decode the next frame; after a failed or finished result, every flow that
     * keeps the scanner open ends here.
     */
    public void restartPreview() {
        if (null != handler) {
            handler.restartPreviewAndDecode();
        }
    }

    /**
     * Whole-string match of zero or more ASCII digits: "0123" gives true, "12a" and "-5" give
     * false, and "" gives true. The pattern is compiled again on each call.
     */
    public static boolean isNumeric(String str) {
        //采用正则表达式的方式来判断一个字符串是否为数字
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 通过扫条码获取商品
     */
    public void queryProductByBarCode(final String barCode) {
        // Looks up the barcode on page 1 with page size 20. A "flag" of "true" posts a
        // ReceivershopBean with the barcode on the default EventBus and closes the scanner; an
        // empty reply, any other flag or an error resumes scanning with a toast.
        JSONObject json = new JSONObject();
        json.put("barCode", barCode);
        json.put("pageNum", "1");
        json.put("pageSize", "20");
        ServiceServletProxy.getDefault().request("module=STW&action=Mall&method=queryProductListBybarCode", json, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                onSuccess((JSONObject) o);
            }

            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null || jsonObject.size() == 0) {
                    restartPreview();
                    Toast.makeText(CaptureActivity.this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String flag = jsonObject.getString("flag");
                if ("true".equals(flag)) {
                    // The scanned barcode reaches its receiver only through this event, so a
                    // subscriber must be registered for ReceivershopBean before this screen opens.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ReceivershopBean(barCode));
                    finish();
                } else {
                    restartPreview();
                    Toast.makeText(CaptureActivity.this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException e) {
                e.printStackTrace();
                restartPreview();
                Toast.makeText(CaptureActivity.this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 二维码邀请有效性校验
     *
     * @param vipId
     * @param loginReqId
     */
    public void checkVipInvitation(String vipId, final String loginReqId) {
        // The loginReqId parameter carries the doctor user id from the VIP branch and is sent as
        // "doctorId". The token goes in the URL and the stored secret key is passed to the
        // request.
        String patientId = SharedPreferencesUtil.getInstance(CaptureActivity.this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(CaptureActivity.this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(CaptureActivity.this).getString(Constants.TokenId, null);

        String url = "module=STW&action=InvitationVip&method=checkCodeValid&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("patientId", patientId);
        json.put("vipId", vipId);
        json.put("doctorId", loginReqId);
        ServiceServletProxy.getDefault().request(url, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                onSuccess((JSONObject) o);
            }

            public void onSuccess(JSONObject jo) {
                if (jo == null) {
                    Toast.makeText(CaptureActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    restartPreview();
                    return;
                }
                Logger.d(JSONObject.toJSONString(jo));
                String resultCode = jo.getString("resultCode");
                String result = jo.getString("result");
                String doctorName = jo.getString("doctorName");
                // Codes "1" and "8" both open InvitingVipActivity with doctor name and id; "8"
                // also passes resultCode and result so that screen can tell the cases apart.
                if ("1".equals(resultCode)) {     //二维码有效
                    Intent intent = new Intent(CaptureActivity.this, InvitingVipActivity.class);
                    intent.putExtra("doctorName", doctorName);
                    intent.putExtra("doctorUserId", loginReqId);
                    startActivity(intent);
                    CaptureActivity.this.finish();
                } else if ("8".equals(resultCode)) {
                    Intent intent = new Intent(CaptureActivity.this, InvitingVipActivity.class);
                    intent.putExtra("doctorName", doctorName);
                    intent.putExtra("doctorUserId", loginReqId);
                    intent.putExtra("resultCode", resultCode);
                    intent.putExtra("result", result);
                    startActivity(intent);
                    CaptureActivity.this.finish();
                } else if ("9".equals(resultCode) || "-1".equals(resultCode)) {
                    String msg = jo.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        showWarnDialog(msg);
                    } else {
                        Toast.makeText(CaptureActivity.this, "添加失败,请联系康桥客服解决。", Toast.LENGTH_SHORT).show();
                        restartPreview();
                    }
                } else {
                    showWarnDialog(result);
                }
            }

            @Override
            public void error(SystemException ee) {
                // A request error is logged and shown, and scanning resumes.
                com.evvinix.common.Log.error(this, ee);
                Toast.makeText(CaptureActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                restartPreview();
            }
        });
    }

    /**
     * 移动端确认登录
     *
     * @param loginReqId
     */
    public void handleQRLogin(final String loginReqId) {

        // Confirms a login request from another device, sending this device's id, name, type and
        // OS version with the stored user id. Status "1" opens ConfirmLoginPCActivity without
        // finishing this screen; any other status shows an expiry warning, and a null reply or an
        // error resumes scanning.
        String secretKey = SharedPreferencesUtil.getInstance(CaptureActivity.this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(CaptureActivity.this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(CaptureActivity.this).getString(Constants.UserId, null);
        String url = "module=STW&action=System&method=scanQRLogin&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("deviceId", DeviceInfo.getDeviceId(this));
        json.put("deviceName", DeviceInfo.getDeviceName());
        json.put("deviceType", DeviceInfo.getDeviceType());
        json.put("osVersion", DeviceInfo.getSystemVersion());
        json.put("loginReqId", loginReqId);
        json.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                onSuccess((JSONObject) o);
            }

            public void onSuccess(JSONObject jo) {
                if (jo == null || "".equals(jo)) {
                    restartPreview();
                    return;
                }
                //登录结果状态
                String status = jo.getString("status");
                // Status is read and compared directly, so a reply without "status" would throw
                // here.
                if (status.equals("1")) {
                    Intent intent = new Intent(CaptureActivity.this, ConfirmLoginPCActivity.class);
                    intent.putExtra("loginReqId", loginReqId);
                    startActivity(intent);
                } else if (status.equals("2")) {
                    showWarnDialog("您的二维码已过期，请刷新后扫描");
                } else {
                    showWarnDialog("您的二维码已过期，请刷新后扫描");
                }
            }

            @Override
            public void error(SystemException ee) {
                com.evvinix.common.Log.error(this, ee);
                restartPreview();
            }
        });
    }

    /**
     * 健康端扫描护士二维码购买套餐服务（添加关联护士套餐服务，开通规则服务）
     *
     * @param doctorUserId
     * @param type
     * @param doctorName
     */

    public void handleDoctorService(final String doctorUserId, final String type, final String doctorName) {

        // Asks whether an order with this doctor already exists, using the login info held by
        // MyApplication. A null reply or an error still opens the order page, but without the
        // "fromMethod" extra; only a successful reply that isn't "false" adds "fromMethod" =
        // "scan".
        String url = "module=STW&action=ComboServiceOrder&method=queryOrderExist&token=" + MyApplication.getLoginInfo().getTokenId();
        JSONObject strJson = new JSONObject();
        strJson.put("patientId", MyApplication.getLoginInfo().getPatientId());
        strJson.put("doctorId", doctorUserId);
        ServiceServletProxy.getDefault().request(url, strJson, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                onSuccess((JSONObject) o);
            }

            public void onSuccess(final JSONObject jo) {
                if (jo == null) {
                    Intent intent = new Intent(CaptureActivity.this, MyOrderPayWebActivity.class);
                    intent.putExtra("doctorInfo", "2");
                    intent.putExtra("flag", "1");
                    intent.putExtra("doctorUserId", doctorUserId);
                    intent.putExtra("serviceType", type);
                    intent.putExtra("startMain", "startMain");
                    intent.putExtra("doctorName", doctorName);
                    startActivity(intent);
                    finish();
                    return;
                }

                String result = jo.getString("result");
                String words = jo.getString("words");
                // A result of "false" means no order may be created; the server's "words" are
                // shown and the dialog resumes scanning.
                if ("false".equals(result)) {  //不能创建订单
                    showWarnDialog(words);
                } else {  //可以创建订单
                    Intent intent = new Intent(CaptureActivity.this, MyOrderPayWebActivity.class);
                    intent.putExtra("doctorInfo", "2");
                    intent.putExtra("flag", "1");
                    intent.putExtra("doctorUserId", doctorUserId);
                    intent.putExtra("serviceType", type);
                    intent.putExtra("startMain", "startMain");
                    intent.putExtra("doctorName", doctorName);
                    intent.putExtra("fromMethod", "scan");
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                Intent intent = new Intent(CaptureActivity.this, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "2");
                intent.putExtra("flag", "1");
                intent.putExtra("doctorUserId", doctorUserId);
                intent.putExtra("serviceType", type);
                intent.putExtra("startMain", "startMain");
                intent.putExtra("doctorName", doctorName);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * 显示完善信息dialog
     *
     * @param content
     */

    public void showPerfectInfoDialog(String content, final String doctorUserId, final String teamId) {
        // Returns early while a dialog is showing so repeated decodes cannot stack dialogs.
        // Callers pass either a doctor user id with an empty team id or the reverse, and both are
        // forwarded as extras.
        if (qiutDialog != null && qiutDialog.isShowing()) {
            return;
        }
        qiutDialog = new QiutSelfNewDialog(context);
        qiutDialog.isCenter(false);
        qiutDialog.setMessage(content);
        qiutDialog.setYesOnclickListener("去完善", new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Going to complete the information leaves this scanner open under the new screen;
                // only the skip button resumes decoding.
                qiutDialog.dismiss();
                Intent intent = new Intent(context, PerfectInformationWebActivity.class);
                intent.putExtra("QRDoctorUserId", doctorUserId);
                intent.putExtra("QRTeamId", teamId);
                startActivity(intent);
            }
        });
        qiutDialog.setNoOnclickListener("跳过", new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                qiutDialog.dismiss();
                restartPreview();
            }
        });
        qiutDialog.show();
    }

}
