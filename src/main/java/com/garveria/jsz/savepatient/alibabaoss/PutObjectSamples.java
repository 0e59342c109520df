/*
 * Each instance is bound at construction to one bucket, one object name and one local file, so
 * every upload needs its own instance. The three entry points differ only in blocking and
 * metadata. The synchronous one returns the uuid or null, while the two asynchronous ones share
 * asyncPut and report only through the listener. Every success path ends in onUploaded, which
 * derives the uuid from the object name, so the listener should be set before an upload starts if
 * it is to hear the result.
 */
package com.garveria.jsz.savepatient.alibabaoss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 把一个本地文件上传到阿里云 OSS。OSS 客户端、存储空间和对象名都由调用方按后台给的临时凭证准备好，
 * 上传去的是后台答复里给出的 endpoint。对象名为 "uuid.jpg"，上传成功后把 uuid 交给监听者，
 * 后台按这个 uuid 找到图片。
 */
public class PutObjectSamples {

    private static final String TAG = "PutObjectSamples";

    /**
     * 上传成功后拿到图片的 uuid
     */
    public interface OssGetImageUuidListener {
        void sendOssGetImageUuid(String imageUuid);
    }

    private final Context context;
    private final OSS oss;
    private final String testBucket;
    /**
     * The object key inside the bucket. onUploaded derives the returned uuid from this name.
     */
    private final String testObject;
    private final String uploadFilePath;
    /**
     * 上传类型，1 为图片
     */
    private final int state;
    private OssGetImageUuidListener ossGetImageUuidListener;

    public PutObjectSamples(Context context, OSS oss, String testBucket, String testObject, String uploadFilePath, int state) {
        this.context = context;
        this.oss = oss;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
        this.state = state;
    }

    public void setOssGetImageUuidListener(OssGetImageUuidListener ossGetImageUuidListener) {
        this.ossGetImageUuidListener = ossGetImageUuidListener;
    }

    /**
     * 在当前线程上传，成功时返回图片 uuid 并通知监听者，失败时返回 null
     */
    public String putObjectFromLocalFile() {
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        try {
            // Blocks the calling thread until the upload ends, so it belongs off the UI thread.
            PutObjectResult result = oss.putObject(put);
            Log.d(TAG, "UploadSuccess ETag: " + result.getETag() + " RequestId: " + result.getRequestId());
            // On success, the listener is notified and the uuid is also returned.
            return onUploaded();
        } catch (ClientException e) {
            // 本地异常，如网络异常等
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            Log.e(TAG, "ErrorCode " + e.getErrorCode() + " RequestId " + e.getRequestId() + " RawMessage " + e.getRawMessage());
        }
        // Reached only after a caught client or service error. The listener is not called in that
        // case.
        return null;
    }

    /**
     * 异步上传，成功后通知监听者
     */
    public void asyncPutObjectFromLocalFile() {
        // A plain request with no metadata. newasyncPutObjectFromLocalFile is the variant that
        // attaches some.
        asyncPut(new PutObjectRequest(testBucket, testObject, uploadFilePath));
    }

    /**
     * 异步上传，患者 id 作为对象的自定义元数据(x-oss-meta-patientid)一起存
     */
    public void newasyncPutObjectFromLocalFile(String patientId) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata("x-oss-meta-patientid", patientId);
        // Follows the same path as the plain async upload, with the metadata attached to the
        // request.
        asyncPut(new PutObjectRequest(testBucket, testObject, uploadFilePath, metadata));
    }

    private void asyncPut(PutObjectRequest put) {
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "UploadSuccess ETag: " + result.getETag());
                // The return value is ignored here: in the async path the listener is the only way
                // the uuid reaches the caller.
                onUploaded();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, so each is checked on its own. A failure never
                // reaches the listener, so a caller waiting on it gets no signal.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e(TAG, "ErrorCode " + serviceException.getErrorCode() + " RawMessage " + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 对象名去掉 ".jpg" 即图片 uuid
     */
    private String onUploaded() {
        // Removes only a lowercase ".jpg" suffix, which is four characters. Example: "abc.jpg"
        // becomes "abc", while "abc.JPG" or "abc.png" comes back unchanged.
        String uuid = testObject.endsWith(".jpg") ? testObject.substring(0, testObject.length() - 4) : testObject;
        // A missing listener is allowed, and the uuid is still returned.
        if (ossGetImageUuidListener != null) {
            ossGetImageUuidListener.sendOssGetImageUuid(uuid);
        }
        return uuid;
    }
}
