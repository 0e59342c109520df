/*
 * Runs symmetric encryption and decryption for a CipherAlgorithm over byte arrays, whole streams
 * and Base64 strings, with the key given either as bytes or as a UTF-8 string. Every overload ends
 * in doFinal. String keys become bytes first. String data is Base64-decoded before decryption and
 * Base64-encoded after encryption. Stream variants read the whole input into memory and make a
 * single doFinal call. Each call builds a fresh Cipher, so no state is shared between calls, and
 * checked failures come back as RuntimeException.
 */
package com.evvinix.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具（CipherAlgorithm 的实现）。字符串密钥按 UTF-8 取字节作为密钥；CBC 模式的向量取密钥的前一个分组。
 * 字符串数据：加密结果为 Base64，解密输入为 Base64。
 */
class CryptographyUtil {

    private CryptographyUtil() {
    }

    static byte[] decrypt(byte[] src, CipherAlgorithm algorithm, byte[] key) {
        return doFinal(Cipher.DECRYPT_MODE, src, algorithm, key);
    }

    static byte[] decrypt(byte[] src, CipherAlgorithm algorithm, String key) {
        return decrypt(src, algorithm, Encoding.UTF_8.getBytes(key));
    }

    /**
     * Buffers the entire input before decrypting. The output is flushed but neither stream is
     * closed.
     */
    static void decrypt(InputStream inputStream, OutputStream outputStream, CipherAlgorithm algorithm, byte[] key) {
        transfer(Cipher.DECRYPT_MODE, inputStream, outputStream, algorithm, key);
    }

    static void decrypt(InputStream inputStream, OutputStream outputStream, CipherAlgorithm algorithm, String key) {
        decrypt(inputStream, outputStream, algorithm, Encoding.UTF_8.getBytes(key));
    }

    /**
     * Null input gives null, and a decryption failure surfaces as RuntimeException.
     */
    static String decrypt(String src, CipherAlgorithm algorithm, byte[] key) {
        if (src == null) {
            return null;
        }
        // The decrypted bytes are read as UTF-8, so the plaintext must have been UTF-8 when it was
        // encrypted.
        return Encoding.UTF_8.getString(decrypt(CommonUtil.decodeBase64(src), algorithm, key));
    }

    static String decrypt(String src, CipherAlgorithm algorithm, String key) {
        return decrypt(src, algorithm, Encoding.UTF_8.getBytes(key));
    }

    static byte[] encrypt(byte[] src, CipherAlgorithm algorithm, byte[] key) {
        return doFinal(Cipher.ENCRYPT_MODE, src, algorithm, key);
    }

    static byte[] encrypt(byte[] src, CipherAlgorithm algorithm, String key) {
        return encrypt(src, algorithm, Encoding.UTF_8.getBytes(key));
    }

    static void encrypt(InputStream inputStream, OutputStream outputStream, CipherAlgorithm algorithm, byte[] key) {
        transfer(Cipher.ENCRYPT_MODE, inputStream, outputStream, algorithm, key);
    }

    static void encrypt(InputStream inputStream, OutputStream outputStream, CipherAlgorithm algorithm, String key) {
        encrypt(inputStream, outputStream, algorithm, Encoding.UTF_8.getBytes(key));
    }

    static String encrypt(String src, CipherAlgorithm algorithm, byte[] key) {
        if (src == null) {
            return null;
        }
        // The plaintext is taken as UTF-8 bytes, and the ciphertext comes back as Base64 text.
        return CommonUtil.encodeBase64(encrypt(Encoding.UTF_8.getBytes(src), algorithm, key));
    }

    static String encrypt(String src, CipherAlgorithm algorithm, String key) {
        return encrypt(src, algorithm, Encoding.UTF_8.getBytes(key));
    }

    /**
     * Null data returns null instead of throwing. Any failure in getting or initializing the
     * cipher, or in the cipher itself (such as a wrong key length or bad padding), is wrapped in
     * RuntimeException.
     */
    private static byte[] doFinal(int mode, byte[] src, CipherAlgorithm algorithm, byte[] key) {
        if (src == null) {
            return null;
        }
        try {
            return createCipher(mode, algorithm, key).doFinal(src);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An IOException from reading or writing becomes RuntimeException; crypto errors arrive here
     * already wrapped by doFinal.
     */
    private static void transfer(int mode, InputStream inputStream, OutputStream outputStream, CipherAlgorithm algorithm, byte[] key) {
        try {
            outputStream.write(doFinal(mode, StreamUtil.readBytes(inputStream), algorithm, key));
            outputStream.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Cipher createCipher(int mode, CipherAlgorithm algorithm, byte[] key) throws Exception {
        // A provider is passed only when the algorithm names one; otherwise the platform default
        // is used.
        Cipher cipher = algorithm.getProvider() == null
                ? Cipher.getInstance(algorithm.getTransformation())
                : Cipher.getInstance(algorithm.getTransformation(), algorithm.getProvider());
        SecretKeySpec keySpec = new SecretKeySpec(key, algorithm.getAlgorithm());
        if ("CBC".equals(algorithm.getMode())) {
            // The IV is the first block-size bytes of the key, zero-padded when the key is
            // shorter. For example, a 16-byte key with a 16-byte block uses the whole key as the
            // IV.
            byte[] iv = Arrays.copyOf(key, cipher.getBlockSize());
            cipher.init(mode, keySpec, new IvParameterSpec(iv));
        } else {
            // Modes other than CBC are initialized with the key alone.
            cipher.init(mode, keySpec);
        }
        return cipher;
    }
}
