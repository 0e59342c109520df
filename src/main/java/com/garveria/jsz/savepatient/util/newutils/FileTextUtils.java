/*
 * Stores and reads back one text string per name, as a file named <name>.txt inside the cache
 * directory returned by MyApplication.getLoginInfo().getCacheDir(). wirteCache replaces any
 * existing file by deleting it and then writing the string's bytes. readCache reads the whole file
 * back into a string. Both methods catch IO errors and only print the stack trace, so callers see
 * a failure only as a missing or null result.
 */
package com.garveria.jsz.savepatient.util.newutils;

import com.garveria.jsz.savepatient.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileTextUtils {

    public static final String stwMainDoctorTeam = "stw_main_Doctor_team";
    public static final String stwHealthManager = "stw_health_manager";
    /**
     * 写入数据
     */
    public static void wirteCache(String cacheDir, String data) {
        // The argument is a base file name, not a folder: passing "notes" writes <cache
        // dir>/notes.txt.
        File cacheFile = new File(MyApplication.getLoginInfo().getCacheDir(),cacheDir+".txt");
        if (cacheFile.exists()) {
            // If the delete fails, nothing is written and the old content stays in place.
            if (cacheFile.delete()){
                // getBytes uses the platform default charset, the same one new String(buffer) uses
                // in readCache, so text written and read on one device round-trips.
                byte[] buffer = data.getBytes();
                //将需要的内容写入后存储于缓存文件夹中
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(cacheFile);
                    out.write(buffer, 0, buffer.length);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (
                                IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // With no earlier file, the same write steps run without a delete.
            byte[] buffer = data.getBytes();
            //将需要的内容写入后存储于缓存文件夹中
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(cacheFile);
                out.write(buffer, 0, buffer.length);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (
                            IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    public static String readCache(String cacheDir) {
        // Builds the same path wirteCache uses, joined here with File.separator.
        File cacheDir1 = new File(MyApplication.getLoginInfo().getCacheDir() +File.separator + cacheDir + ".txt");
        if (cacheDir1.exists()){
            // 文件存在但未读到内容时返回 null
            String result = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(cacheDir1);
                // 创建一个存放文件内容的字节数组
                byte[] buffer = new byte[in.available()];
                // 将文件内容读取到字节数组中
                while (in.read(buffer) > 0) {
                    // The buffer is sized by available(), and each read refills it from the start
                    // and overwrites result. An empty file gives a zero-length buffer, so read
                    // returns 0, the loop never runs and result stays null.
                    result =  new String(buffer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // null means the file exists but was empty or could not be read; a missing file gives
            // "" instead.
            return result;
        }
        return "";
    }
}
