/*
 * Turns each JSON request body into an envelope holding a creation time, an error code of zero, a
 * generated id and the payload under "body". The payload is encrypted when the request's own JSON
 * carries a non-empty "secretKey". Responses go the other way: only a successful one is read in
 * full, and with a key its "body" is decrypted in place; without a key the response is replaced by
 * the bare "body" value. One instance serves every call made through the client it is added to.
 */
package com.garveria.jsz.savepatient.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.IDGenerator;
import com.evvinix.common.ServiceServletUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Wraps every request body in an envelope and unwraps every response body. The key read from the
 * request is kept in a field; intercept reads it under a lock and hands it to the response step,
 * so concurrent calls each decrypt with their own key.
 */
public class EncryptionInterceptor implements Interceptor {

    /**
     * Written by encryptRequest and read back in intercept under the same lock.
     */
    private String secretKey;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request.url().toString();
        request.method();
        // do something before url request, encrypt the data
        String key;
        // encryptRequest and the read of secretKey share one lock, so no other call can overwrite
        // the field in between. chain.proceed stays outside the lock, so network calls are not
        // serialized.
        synchronized (this) {
            request = encryptRequest(request);
            key = secretKey;
        }
        Response response = chain.proceed(request);
        // do something after url response, decrypt the data
        response = decryptResponse(response, key);

        return response;
    }

    /**
     * A request without a body is returned unchanged.
     */
    public Request encryptRequest(Request request) {
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            try {
                requestBody.writeTo(requestBuffer);
            } catch (IOException e) {
                // A write failure is only printed; the buffer is then read as it stands.
                e.printStackTrace();
            }
            // UTF-8, unless the content type names another charset.
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            String jsonStr = requestBuffer.readString(charset);

            //create the request wrapper
            JSONObject dataJSONObject = JSON.parseObject(jsonStr);
            JSONObject requestWrapper = new JSONObject();
            JSONObject dataWrapper = new JSONObject();
            // The key is read from the payload itself and also stays inside the wrapped data.
            secretKey = dataJSONObject.getString("secretKey");

            // Example: a payload with a non-empty secretKey gives encrypted true and a body
            // holding the encrypted form of {"data": payload}. With no key, encrypted is absent
            // and the body is {"data": payload} as plain JSON.
            if (!TextUtils.isEmpty(secretKey)) {
                requestWrapper.put("encrypted", true);
            }

            dataWrapper.put("data", dataJSONObject);
            requestWrapper.put("createTime", System.currentTimeMillis());
            requestWrapper.put("errorCode", 0);
            // generate a unique universal id
            requestWrapper.put("id", IDGenerator.generateUUID());
            if (!TextUtils.isEmpty(secretKey)) {
                requestWrapper.put("body", ServiceServletUtil.encryptJSONObject(dataWrapper, secretKey));
            }else {
                requestWrapper.put("body", dataWrapper);
            }

            //regenerate the request with the wrapped body
            requestBody = RequestBody.create(contentType, JSON.toJSONString(requestWrapper));
            // The rebuilt request keeps the rest of the original but is sent as POST, with the
            // wrapped body under the original content type.
            request = (request.newBuilder()).post(requestBody).build();
        }
        return request;
    }

    /**
     * Responses that are not successful, outside 200 to 299, pass through unchanged.
     */
    public Response decryptResponse(Response response, String key) throws IOException {
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            try {
                // Buffers the whole body; a read failure is printed and rethrown to the caller.
                source.request(Long.MAX_VALUE);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            Buffer buffer = source.buffer();
            // Unlike the request side, the fallback here is the platform default charset.
            Charset charset = Charset.defaultCharset();
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            // Reading from a clone leaves the source buffer intact.
            String contentBodyStr = buffer.clone().readString(charset);

            JSONObject responseBodyJSONObject = JSON.parseObject(contentBodyStr);
            String enResponseBody = responseBodyJSONObject.getString("body");
            // With a key, the envelope is kept and only "body" is replaced by its decrypted value.
            // Without a key, the envelope is dropped: {"errorCode":0,"body":{"a":1}} becomes just
            // {"a":1}.
            if (!TextUtils.isEmpty(key)) {
                responseBodyJSONObject.put("body", ServiceServletUtil.decryptJSONObject(enResponseBody, key));
                //decrypt the data body and regenerate a response
                responseBody = ResponseBody.create(contentType, JSON.toJSONString(responseBodyJSONObject));
            }else {
                responseBody = ResponseBody.create(contentType, enResponseBody);
            }
            response = (response.newBuilder()).body(responseBody).build();
        }
        return response;
    }

}
