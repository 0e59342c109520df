/*
 * Exception that carries an integer error code alongside its message.
 */
package com.evvinix.common;

/**
 * 系统异常：错误码 + 错误消息（服务端返回的 errorCode/errorMessage，或本地的网络/数据错误）
 */
public class SystemException extends Exception {

    private final int code;

    /**
     * 按错误码构造，消息取自本地错误码表
     *
     * @param code 错误码
     */
    public SystemException(int code) {
        this(code, getDefaultMessage(code));
    }

    /**
     * @param code    错误码
     * @param message 错误消息
     */
    public SystemException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * 获得错误码
     *
     * @return 错误码
     */
    public int getCode() {
        return code;
    }

    private static String getDefaultMessage(int code) {
        // Only the local network-failure and no-data codes have default text. Any other code
        // yields a null message, so callers who need text must use the two-argument constructor.
        switch (code) {
            case 1001:
                return "网络连接失败！";
            case 1004:
                return "服务端没有返回数据！";
            default:
                return null;
        }
    }
}
