/*
 * Writes a crash report to a log file on external storage, with one file for each distinct stack
 * trace. The full trace, including every chained cause, is hashed after its parenthesised parts
 * are removed, and that hash becomes the file name. If the file already exists, its previous
 * occurrence count is read back and incremented. The file is then recreated with a fresh snapshot
 * that carries the new count. Failures are printed and never passed on to the caller.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

class CrashSaver {
    public static final void save(Context context, Throwable throwable, boolean fatal) {
        // Without external storage nothing is written, and the crash goes unrecorded.
        if (!StorageUtil.isExternalStorageExist()) {
            return;
        }

        String stackTrace = null;
        {
            StringWriter sw = null;
            PrintWriter pw = null;
            try {
                sw = new StringWriter();
                pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                Throwable cause = throwable.getCause();
                // Prints each cause in turn, so the saved trace covers the whole cause chain.
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                stackTrace = sw.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (sw != null) {
                    try {
                        sw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (pw != null) {
                    pw.close();
                }
            }
            // A failure while building the trace leaves an empty string, so hashing can still run.
            stackTrace = ( stackTrace == null ? "" : stackTrace );
        }

        // md5 stack trace
        String md5 = MD5.getStringMD5(stackTrace.replaceAll("\\([^\\(]*\\)", "")); // 去除源文件及行号信息
        if( TextUtils.isEmpty( md5 ) ) {
            return;
        }

        String time = ( new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ).format(new Date());

        BufferedWriter bw = null;
        try {
            // Naming the file by the hash makes repeated identical crashes land in the same file.
            File file = new File(StorageUtil.getWritePath(md5 + ".crashlog", StorageType.TYPE_LOG));
            File dir = file.getParentFile();
            if( !dir.exists() ) {
                dir.mkdirs();
            }

            // The count stays 1 unless the old file's first line looks like "count: 3", which
            // would give 4.
            int count = 1;
            if( file.exists() ) {
                LineNumberReader lineReader = null;
                try {
                    lineReader = new LineNumberReader(new FileReader(file));
                    String content = lineReader.readLine();
                    if( content.startsWith("count") ) {
                        int index = content.indexOf(":");
                        if( index != -1 ) {
                            content = content.substring( index + 1 );
                            if( content != null ) {
                                // A value that cannot be parsed throws, the error is caught below,
                                // and the count stays 1.
                                count = Integer.parseInt( content.trim() ) + 1;
                            }
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                    if( lineReader != null ) {
                        try {
                            lineReader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The old file is deleted, so the file only ever holds the latest snapshot. Append
                // mode on the new empty file acts as a plain write.
                file.delete();
            }

            file.createNewFile();
            bw = new BufferedWriter(new FileWriter(file, true));
            bw.append(CrashSnapshot.snapshot(context, fatal, time, stackTrace, count));
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
