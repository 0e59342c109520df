/*
 * Message digest algorithms, keyed by their JCA names. digest hashes the UTF-8 bytes of the string
 * and turns a missing algorithm into RuntimeException; MD5 yields 16 bytes.
 */
package com.evvinix.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法
 */
public enum DigestAlgorithm {
    MD5("MD5");

    private final String algorithm;

    DigestAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * 计算字符串（UTF-8）的摘要
     */
    public byte[] digest(String src) {
        try {
            return MessageDigest.getInstance(algorithm).digest(Encoding.UTF_8.getBytes(src));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
