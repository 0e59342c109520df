/*
 * Runs a barcode scan loop between the main thread and a worker thread with its own looper. The
 * constructor starts the worker and the camera preview, then asks for the first frame. Each frame
 * arrives on the worker's handler, where it is rotated, turned into a luminance source by the
 * camera manager and decoded. The worker then posts success or failure back here. Failure asks for
 * the next frame, while success hands the result and a thumbnail to the activity and pauses until
 * restartPreviewAndDecode is called. The state field gates refocusing and restarting, and
 * quitSynchronously stops the worker and closes the camera.
 */
package com.garveria.jsz.savepatient.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.garveria.jsz.savepatient.zxing.activity.CaptureActivity;
import com.garveria.jsz.savepatient.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码页的主线程消息处理：开预览、定时对焦，把预览帧交给解码线程；解出结果后交给
 * CaptureActivity.handleDecode，没解出就取下一帧再试。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE and QUIT are sent to the worker thread's handler, the other codes come back to this
     * handler, and AUTO_FOCUS is also handed to the camera manager together with this handler for
     * its focus callback.
     */
    private static final int AUTO_FOCUS = 1;
    private static final int DECODE = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;
    private static final int QUIT = 5;

    /**
     * PREVIEW while frames are being decoded, SUCCESS after a result until the scan is restarted,
     * DONE once quitSynchronously has run; only PREVIEW keeps autofocus going and only SUCCESS
     * lets restartPreviewAndDecode act.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(decodeFormats, characterSet);
        decodeThread.start();
        // Starting in SUCCESS is what lets the restartPreviewAndDecode call below pass its state
        // check and issue the first frame and focus requests.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // 对焦完成后隔一会儿再对焦，一直到扫出结果
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                // Leaving PREVIEW stops the focus loop, and no new frame is requested, so decoding
                // pauses until restartPreviewAndDecode is called.
                state = State.SUCCESS;
                // The worker packs the result and its thumbnail bitmap into a two-element array in
                // that order.
                Object[] decoded = (Object[]) message.obj;
                activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
                break;
            case DECODE_FAILED:
                // 没解出来，取下一帧
                state = State.PREVIEW;
                // getHandler blocks until the worker has created its handler.
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * 停止预览和解码线程，释放相机
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT makes the worker's looper quit, which ends run(); the join then waits at most 500
        // ms for that and carries on even if the thread is still busy with a frame.
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Drops replies already queued here, so a late failure cannot request another frame and a
        // late success cannot reach the activity after the camera is closed.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
        CameraManager.get().closeDriver();
    }

    /**
     * 重新开始取帧解码(扫出结果后页面留着继续扫时调用)
     */
    public void restartPreviewAndDecode() {
        // The check makes repeated calls harmless while a scan is running and keeps a restart from
        // happening after quitSynchronously has set DONE.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }

    /**
     * 解码线程：把竖过来的预览帧中扫描框里的部分交给 ZXing 识别
     */
    private final class DecodeThread extends Thread {

        /**
         * One reader is reused for every frame; its hints are set once in the constructor, and
         * decode resets it after each attempt.
         */
        private final MultiFormatReader multiFormatReader = new MultiFormatReader();
        /**
         * Written on the worker thread in run() and read by other threads in getHandler, hence
         * volatile plus the lock used for waiting.
         */
        private volatile Handler handler;
        private final Object handlerLock = new Object();

        DecodeThread(Vector<BarcodeFormat> decodeFormats, String characterSet) {
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            // A null or empty format list falls back to QR plus six common 1D formats.
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
                        BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128,
                        BarcodeFormat.CODE_39));
            } else {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            }
            if (characterSet != null) {
                hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
            // ZXing reports candidate points while decoding; this callback runs on the worker
            // thread and passes them to the viewfinder view.
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
                @Override
                public void foundPossibleResultPoint(ResultPoint point) {
                    activity.getViewfinderView().addPossibleResultPoint(point);
                }
            });
            multiFormatReader.setHints(hints);
        }

        Handler getHandler() {
            synchronized (handlerLock) {
                // Loops because wait can return before run() has published the handler; an
                // interrupt gives up and returns null.
                while (handler == null) {
                    try {
                        handlerLock.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
                return handler;
            }
        }

        @Override
        public void run() {
            // The looper must exist before the handler is built on it, and notifyAll wakes any
            // caller blocked in getHandler.
            Looper.prepare();
            synchronized (handlerLock) {
                handler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == DECODE) {
                            // The frame's bytes come in obj and its width and height in arg1 and
                            // arg2.
                            decode((byte[]) message.obj, message.arg1, message.arg2);
                        } else if (message.what == QUIT) {
                            Looper.myLooper().quit();
                        }
                    }
                };
                handlerLock.notifyAll();
            }
            Looper.loop();
        }

        private void decode(byte[] data, int width, int height) {
            // 预览帧是横的：把亮度平面转 90 度成竖的
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) of the landscape frame goes to row x, column height - 1 - y of
                    // a frame that is height pixels wide, a clockwise quarter turn; with width 4
                    // and height 3, (1, 2) lands at 1*3 + 3 - 2 - 1 = 3, row 1 column 0. Only the
                    // first width*height bytes, the luminance plane, are read.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height are swapped because the rotated frame is height pixels wide and
            // width pixels tall.
            PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height, width);
            Result rawResult = null;
            try {
                rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // 这一帧没有码
            } finally {
                // Resetting in finally clears the reader's state whether or not this frame
                // decoded.
                multiFormatReader.reset();
            }
            if (rawResult != null) {
                // The source's thumbnail becomes an ARGB bitmap that is sent along with the
                // result.
                int[] pixels = source.renderThumbnail();
                Bitmap barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                Message.obtain(CaptureActivityHandler.this, DECODE_SUCCEEDED, new Object[]{rawResult, barcode}).sendToTarget();
            } else {
                Message.obtain(CaptureActivityHandler.this, DECODE_FAILED).sendToTarget();
            }
        }
    }
}
