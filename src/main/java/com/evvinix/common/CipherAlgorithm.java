/*
 * Names the cipher setups the app uses, each holding an algorithm, mode, padding and optional JCA
 * provider name. Every encrypt and decrypt overload hands its input straight to CryptographyUtil,
 * passing this constant as the algorithm. The byte array, String and stream overloads differ only
 * in the form of data and key they take or return.
 */
package com.evvinix.common;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** 加密算法 */
public enum CipherAlgorithm {
    AES("AES", "ECB", "PKCS5Padding", null),
    AES_CBC_PKCS7PADDING("AES", "CBC", "PKCS7Padding", "BC"),
    AES_ECB_PKCS7PADDING("AES", "ECB", "PKCS7Padding", "BC"),
    AES_ECB_NOPADDING("AES", "ECB", "NoPadding", null),
    DES("DES", "ECB", "PKCS5Padding", null),
    ;
    private final String algorithm;
    private final String mode;
    private final String padding;
    private final String provider;
    CipherAlgorithm(String algorithm, String mode, String padding, String provider) {
        this.algorithm = algorithm;
        this.mode = mode;
        this.padding = padding;
        this.provider = provider;
        // Runs as the enum constants are built, so it runs once for each of the two BC constants;
        // Security.addProvider returns -1 and adds nothing when a provider of that name is already
        // installed, so the second call leaves one instance.
        if ("BC".equals(provider)) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }
    /** Decrypts the specified byte array. */
    public byte[] decrypt(byte[] src, byte[] key) {
        return CryptographyUtil.decrypt(src, this, key);
    }


    public byte[] decrypt(byte[] src, String key) {
        return CryptographyUtil.decrypt(src, this, key);
    }


    public void decrypt(InputStream inputStream, OutputStream outputStream, byte[] key) {
        CryptographyUtil.decrypt(inputStream, outputStream, this, key);
    }


    public void decrypt(InputStream inputStream, OutputStream outputStream, String key) {
        CryptographyUtil.decrypt(inputStream, outputStream, this, key);
    }


    public String decrypt(String src, byte[] key) {
        return CryptographyUtil.decrypt(src, this, key);
    }


    public String decrypt(String src, String key) {
        return CryptographyUtil.decrypt(src, this, key);
    }


    public byte[] encrypt(byte[] src, byte[] key) {
        return CryptographyUtil.encrypt(src, this, key);
    }


    public byte[] encrypt(byte[] src, String key) {
        return CryptographyUtil.encrypt(src, this, key);
    }


    public void encrypt(InputStream inputStream, OutputStream outputStream, byte[] key) {
        CryptographyUtil.encrypt(inputStream, outputStream, this, key);
    }


    public void encrypt(InputStream inputStream, OutputStream outputStream, String key) {
        CryptographyUtil.encrypt(inputStream, outputStream, this, key);
    }


    public String encrypt(String src, byte[] key) {
        return CryptographyUtil.encrypt(src, this, key);
    }


    public String encrypt(String src, String key) {
        return CryptographyUtil.encrypt(src, this, key);
    }


    public String getAlgorithm() {
        return algorithm;
    }


    public String getMode() {
        return mode;
    }


    public String getPadding() {
        return padding;
    }


    /**
     * Null for AES, AES_ECB_NOPADDING and DES, which name no provider.
     */
    public String getProvider() {
        return provider;
    }


    /**
     * Builds the algorithm/mode/padding transformation string, e.g. AES_CBC_PKCS7PADDING gives
     * "AES/CBC/PKCS7Padding"; the provider is not part of it.
     */
    public String getTransformation() {
        return algorithm + "/" + mode + "/" + padding;
    }


    @Override
    public String toString() {
        // Prints only the algorithm, so all four AES constants show as "AES"; use name() or
        // getTransformation() to tell them apart.
        return getAlgorithm();
    }
}
