/*
 * Reads an entire stream or an exact number of bytes, and builds unsigned 16- and 32-bit values
 * from exact 2- and 4-byte reads through ByteUtil, with big defaulting to false.
 */
package com.evvinix.common;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

	public static byte[] readBytes(InputStream is) throws IOException {
		return readBytes(is, -1);
	}

	/**
	 * A negative length reads to end of stream; otherwise exactly length bytes are returned,
	 * looping because read may return fewer, e.g. length 4 met by reads of 3 then 1.
	 */
	public static byte[] readBytes(InputStream is, int length) throws IOException {
		if (is == null) {
			return null;
		}

		if (length >= 0) {
			byte[] result = new byte[length];

			int count = 0;
			while (count < length) {
				int n = is.read(result, count, length - count);
				if (n < 0) {
					// The stream ended before length bytes arrived.
					throw new EOFException();
				}
				count += n;
			}

			return result;
		} else {
			ByteArrayOutputStream byteArrayOutputStream = null;
			try {
				byteArrayOutputStream = new ByteArrayOutputStream();

				byte[] buffer = new byte[4096];
				int n = 0;
				while (-1 != (n = is.read(buffer, 0, buffer.length))) {
					byteArrayOutputStream.write(buffer, 0, n);
				}

				byteArrayOutputStream.flush();
				return byteArrayOutputStream.toByteArray();
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw e;
			} finally {
				CommonUtil.close(byteArrayOutputStream);
			}
		}
	}

	public static int readUInt16(InputStream is) throws IOException {
		return readUInt16(is, false);
	}

	/**
	 * Throws on a null stream, where readBytes would return null.
	 */
	public static int readUInt16(InputStream is, boolean big) throws IOException {
		if (is == null) {
			throw new NullPointerException();
		}

		byte[] bytes = readBytes(is, 2);

		return ByteUtil.readUInt16(bytes, big);
	}

	public static long readUInt32(InputStream is) throws IOException {
		return readUInt32(is, false);
	}

	public static long readUInt32(InputStream is, boolean big) throws IOException {
		if (is == null) {
			throw new NullPointerException();
		}

		byte[] bytes = readBytes(is, 4);

		return ByteUtil.readUInt32(bytes, big);
	}
}
