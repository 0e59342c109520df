/*
 * Sends a local file as the raw body of an HTTP POST and returns the server's reply as one string.
 * The file is copied into the request in fixed-size chunks and the request body is closed before
 * the response is read. Any exception on this path is logged and rethrown wrapped in an
 * IOException.
 */
package com.evvinix.common;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploader {
    /**
     * POSTs the raw bytes of the file at filePath as the body and returns the response lines
     * joined without line breaks. On any exception it logs and throws an IOException that wraps
     * it.
     */
    public static String uploadFile(String url, String filePath) throws IOException {
        URL urlPost ;
        DataInputStream dis = null;
        StringBuffer responseAllBf = new StringBuffer();
        HttpURLConnection con = null;
        try {
            urlPost = new URL(url);
            con = (HttpURLConnection) urlPost.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            con.setRequestProperty("charset", "UTF-8");
            con.setDoOutput(true);
            con.setDoInput(true);
            // Connecting and reading each give up after 10 seconds, which surfaces as the wrapped
            // IOException.
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            File file=new File(filePath);
            OutputStream osForGet = con.getOutputStream();

            dis = new DataInputStream(new FileInputStream(file));
            int bytes=0;
            byte[]ad=new byte[1024];
            while ((bytes = dis.read(ad)) != -1) {
                osForGet.write(ad, 0, bytes);
            }
            osForGet.flush();
            // The request body is finished before getInputStream sends the request and waits for
            // the reply.
            osForGet.close();
            dis.close();

            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf-8"));
            String strForGetBf = null;
            // readLine drops line terminators, so a reply with the lines a and b comes back as
            // "ab".
            while ((strForGetBf = br.readLine()) != null) {
                responseAllBf.append(strForGetBf);
            }
            br.close();
        } catch (Exception e) {
            e.toString();
            Log.info("文件上传失败");
            throw new IOException("文件上传失败", e);
        } finally {
            // Closes the file stream again in case an exception skipped the close inside try.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ignored) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        Log.info("上传的文件在文件服务器地址："+responseAllBf.toString());
        return responseAllBf.toString();
    }

}
