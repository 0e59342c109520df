/*
 * Holds shared settings in one eagerly created instance. It currently has only a connection
 * timeout, which stays at 15000 ms because nothing in the class changes it.
 */
package com.evvinix.common;

/**
 * 配置管理
 */
public class ConfigManager {

    private static final ConfigManager DEFAULT = new ConfigManager();

    /**
     * 连接超时（毫秒）
     */
    private int connectTimeout = 15000;

    public static ConfigManager getDefault() {
        return DEFAULT;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }
}
