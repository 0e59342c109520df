/*
 * Logs through two separate paths. The single-argument debug, info, warn and error methods check a
 * bit of level and build a line of time, thread hash, one-letter type and formatted message. They
 * pass it to writeOutput or writeError, which send it to the console and/or a daily file according
 * to the bits of target. The owner-based debug, info and error methods ignore level and target and
 * write to android.util.Log under a tag taken from the owner's class; error also shows a Toast.
 * Because target starts at TARGET_NONE, the first path writes nothing until setTarget is called,
 * and beginTrackTime with endTrackTime measure elapsed milliseconds through a shared map.
 */
package com.evvinix.common;

import android.app.Fragment;
import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>日志</p>
 */
public class Log {
    /**
     * <p>调试</p>
     *
     * @param obj 对象
     */
    public static void debug(Object obj) {
        // level is a bitmask, so DEBUG passes whenever bit 8 is set; for example, level 12 logs
        // INFO and DEBUG but drops WARN and ERROR.
        if ((level & LEVEL_DEBUG) == 0) {
            return;
        }
        // Debug, info and warn records go to writeOutput; only error uses writeError.
        writeOutput(generateRecord(getThreadHashCode(), TYPE_DEBUG, obj));
    }


    /**
     * <p>调试</p>
     *
     * @param owner   所属对象
     * @param message 消息
     */
    public static void debug(Object owner, Object message) {
        // A null owner throws, because the tag is built from the owner's class name.
        if (owner == null) {
            throw new NullPointerException("owner");
        }
        StringBuffer title = new StringBuffer();
        title.append("STWLog: ");
        title.append(owner.getClass().getName());
        android.util.Log.d(title.toString(), message + "");
    }

    /**
     * <p>信息</p>
     *
     * @param owner   所属对象
     * @param message 消息
     */
    public static void info(Object owner, Object message) {
        if (owner == null) {
            throw new NullPointerException("owner");
        }
        StringBuffer title = new StringBuffer();
        title.append("STWLog: ");
        title.append(owner.getClass().getName());
        android.util.Log.i(title.toString(), message + "");
    }

    /**
     * <p>错误</p>
     *
     * @param owner     所属对象
     * @param exception 异常
     */
    public static void error(Object owner, Exception exception) {
        if (owner == null) {
            throw new NullPointerException("owner");
        }
        StringBuffer title = new StringBuffer();
        title.append("STWLog: ");
        title.append(owner.getClass().getName());
        android.util.Log.e(title.toString(), "exception", exception);
        Object obj = owner;
        // 如果owner是Fragment类型的，需要获取Activity
        if (obj instanceof Fragment) {
            // A Fragment is replaced by its Activity, which is null when the Fragment is not
            // attached, and then no Toast is shown.
            obj = ((Fragment)obj).getActivity();
        }
        // 如果得到的是Context，那么就弹窗提示
        if (obj != null && obj instanceof Context) {
            // Any Context owner gets the same fixed failure text, whatever the exception was.
            Toast.makeText((Context)obj, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * <p>信息</p>
     *
     * @param obj 对象
     */
    public static void info(Object obj) {
        if ((level & LEVEL_INFO) == 0) {
            return;
        }
        writeOutput(generateRecord(getThreadHashCode(), TYPE_INFO, obj));
    }

    /**
     * <p>警告</p>
     *
     * @param obj 对象
     */
    public static void warn(Object obj) {
        if ((level & LEVEL_WARN) == 0) {
            return;
        }
        writeOutput(generateRecord(getThreadHashCode(), TYPE_WARN, obj));
    }


    /**
     * <p>错误</p>
     *
     * @param obj 对象
     */
    public static void error(Object obj) {
        if ((level & LEVEL_ERROR) == 0) {
            return;
        }
        writeError(generateRecord(getThreadHashCode(), TYPE_ERROR, obj));
    }

    /**
     * [开始追踪耗时， 返回一个独立标识]
     */
    public static String beginTrackTime() {
        // A fresh UUID per call keeps concurrent trackings apart, and the ConcurrentHashMap lets
        // several threads start and end them at the same time.
        String id = IDGenerator.generateUUID();
        long time = System.currentTimeMillis();
        map.put(id, time);
        return id;
    }

    /**
     * [结束追踪耗时， -1 表示标识不存在，其他值表示耗时]
     */
    public static long endTrackTime(String id) {
        // Each id can be ended once: the entry is removed, so a repeated or unknown id returns -1.
        // A null id throws NullPointerException from ConcurrentHashMap.get.
        Long time = map.get(id);
        if (time == null) {
            return -1;
        }
        map.remove(id);
        return System.currentTimeMillis() - time;
    }

    /**
     * <p>日志输出目标。</p>
     *
     * @return 输出目标
     */
    public static int getTarget() {
        return target;
    }

    /**
     * <p>生成日志。</p>
     *
     * @param hashCode 线程哈希
     * @param type     日志类型
     * @param obj      日志内容
     * @return 日志
     */
    private static String generateRecord(String hashCode, String type, Object obj) {
        // A null obj gives a null message, which String.format prints as null.
        String message = format(obj);
        String datetime = DateFormat.DATE_TIME_WITH_MILLISECOND.getCurrentDate();
        // 日期 [线程哈希] 级别: 日志内容
        return String.format(MESSAGE_FORMAT, datetime, hashCode, type, message);
    }

    private static String getThreadHashCode() {
        // The current thread's hashCode in hex, passed to CommonUtil.padLeft with width 8 and '0'
        // for the bracketed thread field.
        String str = Integer.toHexString(Thread.currentThread().hashCode());
        String hashCode = CommonUtil.padLeft(str, 8, '0');
        return hashCode;
    }

    /**
     * <p>设置日志级别。</p>
     * <p>
     * <pre>
     * 二进制    十进制    级别   说明
     * 0000     0        OFF    无
     * 0001     1        ERROR  错误
     * 0010     2        WARN   警告
     * 0011     3        ERROR, WARN
     * 0100     4        INFO   信息
     * 0101     5        ERROR, INFO
     * 0110     6        WARN, INFO
     * 0111     7        ERROR, WARN, INFO
     * 1000     8        DEBUG  调试
     * 1001     9        ERROR, DEBUG
     * 1010     10       WARN, DEBUG
     * 1011     11       ERROR, WARN, DEBUG
     * 1100     12       INFO, DEBUG
     * 1101     13       ERROR, INFO, DEBUG
     * 1110     14       WARN, INFO, DEBUG
     * 1111     15       ALL
     * </pre>
     * </p>
     */
    public static void setLevel(int newLevel) {
        // Stored without checks, and only bits 1, 2, 4 and 8 are ever tested, so 5 enables ERROR
        // and INFO while 16 disables all four.
        level = newLevel;
    }

    /**
     * <p>输出错误。</p>
     *
     * @param obj 对象
     */
    private static void writeError(Object obj) {
        // 如果日志目标包括控制台
        if ((target & TARGET_CONSOLE) == TARGET_CONSOLE) {
            // Each target bit is tested separately, so target 3 writes to both the console and the
            // file.
            System.err.println(obj);
        }
        // 如果日志目标包括文件
        if ((target & TARGET_FILE) == TARGET_FILE) {
            Date now = new Date();
            try {
                // %tY, %tm and %td each consume one argument, which is why now is passed three
                // times. The name is SystemErr_ plus a four-digit year and a two-digit month and
                // day, a relative path resolved against the working directory. Write failures are
                // printed and swallowed.
                FileUtil.appendText(String.format(ERROR_FILE_NAME, now, now, now), obj + CRLF);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <p>输出正常消息。</p>
     *
     * @param obj 对象
     */
    private static void writeOutput(Object obj) {
        // 如果日志目标包括控制台
        if ((target & TARGET_CONSOLE) == TARGET_CONSOLE) {
            System.out.println(obj);
        }
        // 如果日志目标包括文件
        if ((target & TARGET_FILE) == TARGET_FILE) {
            Date now = new Date();
            try {
                // Same daily naming as writeError but with the SystemOut_ prefix, so normal and
                // error records go to separate files.
                FileUtil.appendText(String.format(OUTPUT_FILE_NAME, now, now, now), obj + CRLF);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置日志输出目标
     */
    public static void setTarget(int newTarget) {
        // Also a bitmask: 1 is console, 2 is file and 3 is both, while 0 turns off output from the
        // level-filtered methods.
        target = newTarget;
    }

    /**
     * <p>格式化对象。</p>
     *
     * @param obj 对象
     * @return 字符串
     */
    private static String format(Object obj) {
        if (obj == null) {
            return null;
        }
        // 如果传入的是数组类型，那么就转成 List 类型
        if (obj.getClass().isArray()) {
            // Arrays are turned into a list first, so the text comes from the list's toString
            // rather than the array's type-and-hash string.
            obj = CommonUtil.arrayToList(obj);
        }
        // 如果是异常，那么将异常的详细内容读取出来
        else if (obj instanceof Throwable) {
            obj = readThrowable((Throwable) obj);
        }
        return obj.toString();
    }

    /**
     * <p>读取异常。</p>
     *
     * @param throwable 异常
     * @return 异常消息
     */
    private static String readThrowable(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // A SystemException gets its code and message printed ahead of the stack traces.
        if (throwable instanceof SystemException) {
            SystemException exception = (SystemException) throwable;
            printWriter.println("ErrorCode: " + exception.getCode());
            printWriter.println("ErrorMessage: " + exception.getMessage());
            printWriter.println("StackTrace: ");
        }
        while (throwable != null) {
            // Prints the throwable's trace, then each cause's trace in turn, until getCause
            // returns null.
            throwable.printStackTrace(printWriter);
            throwable = throwable.getCause();
        }
        String result = stringWriter.toString();
        CommonUtil.close(printWriter);
        CommonUtil.close(stringWriter);
        return result;
    }

    /**
     * 日志级别：ERROR
     */
    public static final int LEVEL_ERROR = 1;
    /**
     * 日志级别：WARN
     */
    public static final int LEVEL_WARN = 2;
    /**
     * 日志级别：INFO
     */
    public static final int LEVEL_INFO = 4;
    /**
     * 日志级别：DEBUG
     */
    public static final int LEVEL_DEBUG = 8;
    /**
     * 日志目标：无
     */
    public static final int TARGET_NONE = 0;
    /**
     * 日志目标：控制台
     */
    public static final int TARGET_CONSOLE = 1;
    /**
     * 日志目标：文件
     */
    public static final int TARGET_FILE = 2;
    /**
     * 错误消息文件名格式
     */
    private static final String ERROR_FILE_NAME = "SystemErr_%tY%tm%td.log";
    /**
     * 换行
     */
    private static final String CRLF = "\r\n";
    /**
     * 消息文件名格式
     */
    private static final String OUTPUT_FILE_NAME = "SystemOut_%tY%tm%td.log";
    /**
     * 类型：调试
     */
    private static final String TYPE_DEBUG = "D";
    /**
     * 类型：错误
     */
    private static final String TYPE_ERROR = "E";
    /**
     * 类型：信息
     */
    private static final String TYPE_INFO = "I";
    /**
     * 类型：警告
     */
    private static final String TYPE_WARN = "W";
    /**
     * 消息格式
     */
    private static final String MESSAGE_FORMAT = "%s [%s] %s: %s";
    /**
     * 级别
     */
    private static int level = LEVEL_ERROR | LEVEL_WARN | LEVEL_INFO | LEVEL_DEBUG;
    /**
     * <p>输出目标，默认不输出。</p>
     */
    private static int target = TARGET_NONE;

    /**
     * [耗时追踪的开始时间映射]
     */
    private static final Map<String, Long> map = new ConcurrentHashMap<String, Long>();

    /**
     * <p>构造器。</p>
     */
    private Log() {

    }

}
