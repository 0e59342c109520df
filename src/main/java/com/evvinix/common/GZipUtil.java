/*
 * Compresses and decompresses whole byte arrays in memory with GZIP. Both methods return null when
 * an IOException occurs. Both release their streams through close, which handles only the two GZIP
 * stream types and ByteArrayOutputStream and ignores null or any other object.
 */
package com.evvinix.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP帮助类
 */
public class GZipUtil {

    /**
     * <p>关闭流。</p>
     *
     * @param obj 流对象
     */
    public static void close(Object obj) throws IOException {
        if (obj == null) {
            return;
        }
        try {
            if (obj instanceof GZIPOutputStream) {
                GZIPOutputStream output = (GZIPOutputStream) obj;
                output.close();
            } else if (obj instanceof GZIPInputStream) {
                GZIPInputStream input = (GZIPInputStream) obj;
                input.close();
            } else if (obj instanceof ByteArrayOutputStream) {
                ByteArrayOutputStream output = (ByteArrayOutputStream) obj;
                output.close();
            }
        } catch (Exception e) {
            // Rethrown unchanged; both callers catch it, so a failed close never replaces the
            // value they return.
            throw e;
        }
    }

    /**
     * <p>对指定字节数据进行压缩。</p>
     *
     * @param data 字节数据
     * @return 字节数据
     */
    public static byte[] gzipCompress(byte[] data) {
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream bytes = null;

        try {
            bytes = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bytes);
            gzip.write(data);
            gzip.flush();
            // finish writes the remaining compressed data and the GZIP trailer into bytes; without
            // it toByteArray would hold an incomplete stream.
            gzip.finish();

            byte[] result = bytes.toByteArray();

            return result;
        } catch (IOException e) {
            Log.error(e);
            return null;
        } finally {
            try {
                // Streams are closed only after the result array has been copied out, so closing
                // cannot change the returned bytes.
                close(gzip);
                close(bytes);
            } catch (IOException e) {

            }
        }
    }

    /**
     * <p>对指定字节数据进行解压缩。</p>
     *
     * @param data 字节数据
     * @return 字节数据
     */
    public static byte[] gzipDecompress(byte[] data) {
        GZIPInputStream input = null;
        ByteArrayOutputStream output = null;

        try {
            input = new GZIPInputStream(new ByteArrayInputStream(data));
            output = new ByteArrayOutputStream();

            byte[] buffer = new byte[Constants.BLOCK_SIZE];
            int length = 0;
            // Copies each chunk of up to Constants.BLOCK_SIZE bytes into output until read reports
            // no more data.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();

            byte[] result = output.toByteArray();
            return result;
        } catch (IOException e) {
            // Input that is not valid GZIP data ends here with null; unlike compression, nothing
            // is logged.
            return null;
        } finally {
            try {
                close(output);
                close(input);
            } catch (IOException e) {

            }
        }
    }

}
