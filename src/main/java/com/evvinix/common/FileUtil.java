package com.evvinix.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 文件帮助类
 */
public class FileUtil {

    /**
     * <p>在文件中追加文本。</p>
     *
     * @param file 文件
     * @param text 文本
     * @throws IOException IO异常
     */
    public static void appendText(File file, String text) throws IOException {
        // A null file or text is ignored without error.
        if (file == null || text == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // True opens in append mode; a missing file is created. The text is encoded with the
            // platform default charset.
            writer = new FileWriter(file, true);
            writer.write(text);
            writer.flush();
        } catch (IOException e) {
            throw e;
        } finally {
            // Runs on success and failure alike; an IOException still reaches the caller after the
            // writer is closed.
            CommonUtil.close(writer);
        }
    }

    /**
     * <p>在文件中追加文本。</p>
     *
     * @param path 路径
     * @param text 文本
     * @throws IOException IO异常
     */
    public static void appendText(String path, String text) throws IOException {
        if (path == null || text == null) {
            return;
        }
        appendText(new File(path), text);
    }

    /**
     * <p>合并路径。</p>
     *
     * @param paths 路径列表
     * @return 路径
     */
    public static String combinePaths(String... paths) {
        // A null array gives null. If every segment is blank the result is "".
        if (paths == null) {
            return null;
        }
        // 第一段只去掉末尾的斜线
        Pattern head = Pattern.compile("[/\\\\]+$");
        // 其他段去掉两端的斜线
        Pattern other = Pattern.compile("^[/\\\\]+|[/\\\\]+$");

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < paths.length; i++) {
            String path = paths[i];
            // Blank segments are skipped, so they never add an empty segment between two
            // separators.
            if (CommonUtil.isNullOrWhiteSpace(path)) {
                continue;
            }
            // Only the first kept segment keeps its leading slash, so an absolute path stays
            // absolute. Example: ("/a/", "\\b\\", "c") gives "/a", "b", "c" joined by the system
            // separator, e.g. "/a/b/c".
            if (builder.length() == 0) {
                builder.append(head.matcher(path).replaceFirst(""));
            } else {
                builder.append(SystemProperty.FILE_SEPARATOR.getValue());
                builder.append(other.matcher(path).replaceAll(""));
            }
        }

        return builder.toString();
    }

    /**
     * <p>删除指定的文件。</p>
     *
     * @param file 文件或文件夹
     * @return 删除成功返回{@code true}，否则返回{@code false}
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        // Something that is already gone counts as deleted.
        if (!file.exists()) {
            return true;
        }
        // 如果是目录
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return false;
            }
            // Children go first because a directory must be empty before File.delete can remove
            // it. Child results are ignored. If one remains, the final delete returns false.
            for (File f : files) {
                // 递归删除子项
                delete(f);
            }
        }
        return file.delete();
    }

    /**
     * <p>删除指定路径的文件。</p>
     *
     * @param path 路径
     * @return 删除成功返回{@code true}，否则返回{@code false}
     */
    public static boolean delete(String path) {
        // new File(null) throws NullPointerException, so a null path is not handled like a null
        // File.
        return delete(new File(path));
    }

    /**
     * <p>获取指定类所属的Jar文件路径。</p>
     *
     * @param clazz 类
     * @return Jar文件路径。如果指定类不属于任何Jar包，则返回{@code null}。
     */
    public static String getJarFilePath(Class<?> clazz) {
        String file = clazz.getName();
        String extension = ".class";
        // The leading "/" makes the lookup absolute, e.g. "/com/x/Y.class" for com.x.Y.
        URL url = clazz.getResource("/" + file.replace('.', '/') + extension);
        if (url == null) {
            return null;
        }
        String notFound = "file:/";
        String path = url.getPath();
        // For a class in a jar, the jar URL's path looks like
        // "file:/C:/lib/a%20b.jar!/com/x/Y.class". A class loaded from a directory yields a path
        // without this prefix and returns null.
        if (!path.startsWith(notFound)) {
            return null;
        }
        try {
            // Keeps the text between "file:/" and "!" (keeping the leading "/" when no drive letter
            // follows), then decodes escapes. The example gives "C:/lib/a b.jar".
            int start = path.matches("^file:/[A-Za-z]:.*") ? notFound.length() : notFound.length() - 1;
            String filePath = URLDecoder.decode(path.substring(start, path.indexOf("!")), Encoding.UTF_8.getCharsetName());
            return filePath;
        } catch (Exception e) {
            Log.error(e);
        }

        return null;
    }

    /**
     * <p>根据指定路径创建目录。</p>
     *
     * @param path 目录路径
     * @return 已存在或者创建成功返回 {@code true}，否则返回 {@code false}
     */
    public static boolean mkdirs(String path) {
        File dir = new File(path);
        // Any existing entry, including a plain file, returns true.
        if (dir.exists()) {
            return true;
        }
        return dir.mkdirs();
    }

    /**
     * <p>读取指定文件的字节数据。</p>
     *
     * @param file 指定文件
     * @return 字节数据
     * @throws IOException IO异常
     */
    public static byte[] readBytes(File file) throws IOException {
        // A missing file gives null rather than an exception.
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            return StreamUtil.readBytes(stream);
        } catch (IOException e) {
            throw e;
        } finally {
            CommonUtil.close(stream);
        }
    }

    /**
     * <p>读取指定文件的字节数据。</p>
     *
     * @param path 文件路径
     * @return 字节数据
     * @throws IOException IO异常
     */
    public static byte[] readBytes(String path) throws IOException {
        if (path == null) {
            return null;
        }
        return readBytes(new File(path));
    }

    /**
     * <p>读取指定文件的文本数据。</p>
     *
     * @param file      指定文件
     * @return 文本数据
     * @throws IOException IO异常
     */
    public static String readText(File file) throws IOException {
        if (file == null) {
            return null;
        }
        return readText(file, null);
    }

    /**
     * <p>读取指定文件的文本数据。</p>
     *
     * @param file      指定文件
     * @param encoding  字符集
     * @return 文本数据
     * @throws IOException IO异常
     */
    public static String readText(File file, Encoding encoding) throws IOException {

        if (file == null || !file.exists()) {
            return null;
        }
        // With a null encoding the bytes are decoded with the platform default charset.
        byte[] data = readBytes(file);
        if (data == null) {
            return null;
        }
        // 返回与字节数据对应的文本内容
        return encoding == null ? new String(data) : new String(data, encoding.getCharsetName());
    }

    /**
     * <p>读取指定文件的文本数据。</p>
     *
     * @param path 文件路径
     * @return 文本数据
     * @throws IOException IO异常
     */
    public static String readText(String path) throws IOException {
        if (path == null) {
            return null;
        }
        return readText(path, null);
    }

    /**
     * <p>读取指定文件的文本数据。</p>
     *
     * @param path     文件路径
     * @param encoding 字符集
     * @return 文本数据
     * @throws IOException IO异常
     */
    public static String readText(String path, Encoding encoding) throws IOException {
        if (path == null) {
            return null;
        }
        return readText(new File(path), encoding);
    }

    /**
     * <p>启动进程。</p>
     *
     * @param directory 工作目录
     * @param commands  命令
     */
    public static void startProcess(File directory, List<String> commands) {
        ProcessBuilder builder = new ProcessBuilder(commands);
        if (directory != null) {
            builder.directory(directory);
        }
        startProcess(builder);
    }

    /**
     * <p>启动进程。</p>
     *
     * @param directory 工作目录
     * @param commands  命令
     */
    public static void startProcess(File directory, String... commands) {
        ProcessBuilder builder = new ProcessBuilder(commands);
        if (directory != null) {
            builder.directory(directory);
        }
        startProcess(builder);
    }

    /**
     * <p>启动进程。</p>
     *
     * @param commands 命令
     */
    public static void startProcess(List<String> commands) {
        startProcess(null, commands);
    }

    /**
     * <p>启动进程。</p>
     *
     * @param builder 进程构造器
     */
    public static void startProcess(ProcessBuilder builder) {
        if (builder == null) {
            return;
        }

        // 输出命令
        Log.debug(CommonUtil.join(" ", builder.command()));

        try {
            // Merging stderr into stdout lets the one reader below drain both. The child cannot
            // then block on a full error pipe.
            builder.redirectErrorStream(true);
            Process process = builder.start();

            BufferedReader stdin = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            // Reads to end of output before waitFor, so the caller blocks until the child closes
            // its output and exits. The exit code is not checked, and failures are only logged.
            while ((line = stdin.readLine()) != null) {
                Log.debug(line);
            }
            stdin.close();

            // 等待子进程完成再往下执行
            process.waitFor();

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.error(e);
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * <p>启动进程。</p>
     *
     * @param commands 命令
     */
    public static void startProcess(String... commands) {
        startProcess(null, commands);
    }

    /**
     * <p>写指定文件的字节数据。</p>
     *
     * @param file   指定文件
     * @param buffer 字节数据
     * @throws IOException IO异常
     */
    public static void writeBytes(File file, byte[] buffer) throws IOException {
        if (file == null || buffer == null) {
            return;
        }
        FileOutputStream stream = null;
        try {
            // FileOutputStream replaces any existing content of the file.
            stream = new FileOutputStream(file);
            stream.write(buffer);
            stream.flush();
        } catch (IOException e) {
            throw e;
        } finally {
            CommonUtil.close(stream);
        }
    }

    /**
     * <p>写指定文件的字节数据。</p>
     *
     * @param path   文件路径
     * @param buffer 字节数据
     * @throws IOException IO异常
     */
    public static void writeBytes(String path, byte[] buffer) throws IOException {
        if (path == null || buffer == null) {
            return;
        }
        writeBytes(new File(path), buffer);
    }

    /**
     * <p>写指定文件的文本数据。</p>
     *
     * @param file 指定文件
     * @param text 文本数据
     * @throws IOException IO异常
     */
    public static void writeText(File file, String text) throws IOException {
        if (file == null || text == null) {
            return;
        }
        writeText(file, text, null);
    }

    /**
     * <p>写指定文件的文本数据。</p>
     *
     * @param file     指定文件
     * @param text     文本数据
     * @param encoding 字符集
     * @throws IOException IO异常
     */
    public static void writeText(File file, String text, Encoding encoding) throws IOException {
        if (file == null || text == null) {
            return;
        }
        // A null encoding uses the platform default charset.
        byte[] buffer = encoding == null ? text.getBytes() : text.getBytes(encoding.getCharsetName());
        writeBytes(file, buffer);
    }

    /**
     * <p>写指定文件的文本数据。</p>
     *
     * @param path 指定文件
     * @param text 文本数据
     * @throws IOException IO异常
     */
    public static void writeText(String path, String text) throws IOException {
        if (path == null || text == null) {
            return;
        }
        writeText(path, text, null);
    }

    /**
     * <p>写指定文件的文本数据。</p>
     *
     * @param path     指定文件
     * @param text     文本数据
     * @param encoding 字符集
     * @throws IOException IO异常
     */
    public static void writeText(String path, String text, Encoding encoding) throws IOException {
        if (path == null || text == null) {
            return;
        }
        writeText(new File(path), text, encoding);
    }
}
