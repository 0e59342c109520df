/*
 * Models one request or response envelope: an id, a creation time, an error code and message, and
 * an optional JSON body that carries the payload under the data key. parse turns a JSON string
 * into an instance and toJSONString does the reverse. Both use the keys from MessageJSONObjectKey
 * and the encrypted flag, which marks a body held as a string from ServiceServletUtil.
 * createResponseMessage builds a reply that shares the request id, and getData converts the
 * payload to a requested type.
 */
package com.evvinix.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 服务消息
 *
 */
public class ServiceMessage {

    /**
     * 静态解析字符串
     *
     * @param string     字符串
     * @param privateKey 私钥
     * @return 服务消息
     */
    public static ServiceMessage parse(String string, String privateKey) {
        if (string == null) {
            return null;
        }
        ServiceMessage serviceMessage = new ServiceMessage();
        android.util.Log.i("tag", "jsonString===" + string);
        // Invalid JSON throws from here; unlike the body steps below, this step and the header
        // reads are not caught inside parse.
        JSONObject jsonObject = JSON.parseObject(string);
        serviceMessage.id = MessageJSONObjectKey.ID.getString(jsonObject);
        // getLongValue yields 0 when createTime is absent, so a message without it reads as time
        // 0.
        serviceMessage.createTime = jsonObject.getLongValue(MessageJSONObjectKey.CREATE_TIME.getKey());
        if (MessageJSONObjectKey.ERROR_CODE.containsKey(jsonObject)) {
            serviceMessage.errorCode = MessageJSONObjectKey.ERROR_CODE.getInteger(jsonObject);
            serviceMessage.errorMessage = MessageJSONObjectKey.ERROR_MESSAGE.getString(jsonObject);
        }
        if (MessageJSONObjectKey.BODY.containsKey(jsonObject)) {
            boolean isEncrypted = false;
            if (MessageJSONObjectKey.ENCRYPTED.containsKey(jsonObject)) {
                isEncrypted = MessageJSONObjectKey.ENCRYPTED.getBoolean(jsonObject);
            }
            // The body is decrypted only when it is flagged encrypted and a key was supplied. A
            // flagged body without a key takes the plain branch, where a failed conversion leaves
            // body null.
            if (isEncrypted && privateKey != null) {
                String body = MessageJSONObjectKey.BODY.getString(jsonObject);
                try {
                    // A decryption failure is swallowed, so body stays null and getData later
                    // returns null.
                    serviceMessage.body = ServiceServletUtil.decryptJSONObject(body, privateKey);
                } catch (Exception e) {
                    // 解密失败时消息体保持为空
                }
            } else {
                try {
                    serviceMessage.body = MessageJSONObjectKey.BODY.getJSONObject(jsonObject);
                } catch (Exception e) {
                    // 解析失败时消息体保持为空
                }
            }
        }
        return serviceMessage;
    }

    // region 域

    private String id;
    private long createTime;
    /**
     * Defaults to 0, which requestServiceMessage treats as success, for messages built locally or
     * parsed without an errorCode key.
     */
    private int errorCode;
    private String errorMessage;
    private JSONObject body;

    // endregion

    // region 构造方法

    /**
     * 构造方法
     *
     * @param id         id
     * @param createTime 创建时间
     * @param data       数据
     */
    public ServiceMessage(String id, long createTime, Object data) {
        this.id = id;
        this.createTime = createTime;
        // Wraps the payload as {"data": data}; with null data no body is made, and toJSONString
        // then omits the body key.
        if (data != null) {
            body = new JSONObject();
            MessageJSONObjectKey.DATA.put(body, data);
        }
    }


    private ServiceMessage() {

    }

    // endregion

    // region 属性

    /**
     * 获得创建时间
     *
     * @return 创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 获取数据
     *
     * @param <T>  类型
     * @param type 结果类型
     * @return 数据
     */
    public <T> T getData(Class<T> type) {
        if (this.body == null) {
            return null;
        }
        try {
            // Converts the data entry to type, for example String.class for the string-returning
            // proxy requests; a conversion failure is logged and null is returned.
            return body.getObject(MessageJSONObjectKey.DATA.getKey(), type);
        } catch (Exception e) {
            Log.error(this, e);
        }
        return null;
    }

    /**
     * 获得错误代码
     *
     * @return 错误代码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获得错误消息
     *
     * @return 错误消息
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 获得id
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    // endregion

    // region 方法

    /**
     * 创建响应消息对象
     *
     * @param errorCode   错误码
     * @param errorMessage 错误信息
     * @param data        数据
     * @return 响应消息对象
     */
    public ServiceMessage createResponseMessage(int errorCode, String errorMessage, Object data) {
        // The reply reuses this message's id so the two can be paired, but it takes the current
        // time.
        ServiceMessage serviceMessage = new ServiceMessage(id, System.currentTimeMillis(), data);
        serviceMessage.errorCode = errorCode;
        serviceMessage.errorMessage = errorMessage;
        return serviceMessage;
    }

    /**
     * 转换为JSON字符串。
     *
     * @param publicKey 公钥
     * @return JSON字符串
     */
    public String toJSONString(String publicKey) {
        JSONObject jsonObject = new JSONObject();
        MessageJSONObjectKey.ID.put(jsonObject, id);
        MessageJSONObjectKey.CREATE_TIME.put(jsonObject, createTime);
        // errorCode is always written, including 0, while errorMessage is written only when set.
        MessageJSONObjectKey.ERROR_CODE.put(jsonObject, errorCode);
        if (errorMessage != null) {
            MessageJSONObjectKey.ERROR_MESSAGE.put(jsonObject, errorMessage);
        }
        if (body != null) {
            // Encryption depends only on whether a key is passed. The encrypted flag is written
            // only in that case, which matches the check in parse.
            if (publicKey != null) {
                MessageJSONObjectKey.ENCRYPTED.put(jsonObject, true);
                String encodeBody = ServiceServletUtil.encryptJSONObject(body, publicKey);
                MessageJSONObjectKey.BODY.put(jsonObject, encodeBody);
            } else {
                MessageJSONObjectKey.BODY.put(jsonObject, body);
            }
        }
        String string = jsonObject.toJSONString();
        return string;
    }

    // endregion
}
