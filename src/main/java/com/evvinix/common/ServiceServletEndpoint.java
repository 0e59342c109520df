package com.evvinix.common;

/**
 * 服务端点：服务地址（代理在 value 后拼接 "?" + 查询字符串）
 */
public class ServiceServletEndpoint {

    /**
     * 服务地址
     */
    String value;

    /**
     * 获得服务地址
     *
     * @return 服务地址
     */
    public String getValue() {
        return value;
    }
}
