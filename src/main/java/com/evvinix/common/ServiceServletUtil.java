/*
 * Converts JSONObjects to and from Base64 text: encryption serializes to UTF-8 JSON, gzips,
 * AES-CBC-encrypts with key and Base64-encodes; decryption undoes those steps in reverse order, so
 * both sides must use the same key.
 */
package com.evvinix.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ServiceServletUtil {

	private ServiceServletUtil() {
	}

	public static JSONObject decryptJSONObject(String base64EncryptedString, String key) {
		byte[] aesEncryptedBuffer = CommonUtil.decodeBase64(base64EncryptedString);
		byte[] gzipBuffer = CipherAlgorithm.AES_CBC_PKCS7PADDING.decrypt(aesEncryptedBuffer, key);
		// Decompression must follow decryption, because the gzip data is what was encrypted.
		byte[] originalBuffer = CommonUtil.gzipDecompress(gzipBuffer);
		String originalJSON = Encoding.UTF_8.getString(originalBuffer);

		return JSON.parseObject(originalJSON);
	}

	public static String encryptJSONObject(JSONObject originalJSONObject, String key) {
		String originalJSON = originalJSONObject.toJSONString();
		byte[] originalBuffer = Encoding.UTF_8.getBytes(originalJSON);
		byte[] gzipBuffer = CommonUtil.gzipCompress(originalBuffer);
		byte[] aesEncryptedBuffer = CipherAlgorithm.AES_CBC_PKCS7PADDING.encrypt(gzipBuffer, key);

		return CommonUtil.encodeBase64(aesEncryptedBuffer);
	}
}
