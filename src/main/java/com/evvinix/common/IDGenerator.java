/*
 * Produces random 32-character hex IDs from UUIDs with the hyphens removed. It also builds numeric
 * serial numbers from the clock, a nanoTime remainder and a shared counter.
 */
package com.evvinix.common;

import java.util.UUID;

/**
 * [ID生成器]
 */
public class IDGenerator {
    /**
     * [生成UUID]
     */
    public static String generateUUID() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replaceAll("-", "");
    }

    /**
     * [生成序列号, 64 位]
     *
     * [时间, 42] + [节点号, 12] + [递增序列, 10]
     *
     * [时间戳精度到毫秒, LONG类型位数是64, 时间戳从1970-1-1开始计时，可以保存139年, 2109年结束]
     */
    public static synchronized long generateSN() {
        // Milliseconds are shifted above bit 22, nanoTime % 14 starts at bit 10, and the counter
        // modulo 1024 fills the low bits; for example, counter 1025 adds 1.
        long value = 0;
        // [时间, 42]
        value |= System.currentTimeMillis() << 22;
        // [节点号, 12]
        value |= (System.nanoTime() % 14) << 10;
        // [递增序列, 10]
        value |= ++number % 1024;
        return value;
    }

    /**
     * [生成序列号字符串, 64 位]
     */
    public static String generateSNString() {
        String sn = String.valueOf(generateSN());
        return sn;
    }

    /**
     * [初始化序列值]
     */
    private static long number = 0;

    /**
     * 构造器
     */
    private IDGenerator() {

    }
}
