package com.evvinix.common;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** 公共类 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CommonUtil {

    /** Converts the specified array to a list. */
    public static List arrayToList(Object array) {
        if (array == null) {
            return null;
        }
        if (!array.getClass().isArray()) {
            return null;
        }
        if (array.getClass().getComponentType().isPrimitive()) {
            int len = Array.getLength(array);
            List result = new ArrayList(len);
            for (int i = 0; i < len; i++) {
                result.add(Array.get(array, i));
            }
            return result;
        } else {
            return Arrays.asList((Object[]) array);
        }
    }
    /** Closes a closeable. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ex) {
            Log.error(ex);
        }
    }


    /** Decodes a base 64 string. <code>null</code> is returned as <code>null</code>. */
    public static byte[] decodeBase64(String base64) {
        if (base64 == null) {
            return null;
        }
        return Base64.decode(base64.getBytes(), Base64.DEFAULT);
    }


    /** Decodes a hexadecimal string to a byte array. */
    public static byte[] decodeHexString(String hexString) {
        char[] hex = hexString.toCharArray();
        byte[] result = new byte[hex.length / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (decodeHexChar(hex[i * 2]) * 16 + decodeHexChar(hex[i * 2 + 1]));
        }
        return result;
    }


    /** Encodes a byte array to a base64 string. */
    public static String encodeBase64(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return new String(Base64.encode(bytes, Base64.DEFAULT));
    }


    /** Encodes a byte array to a hexadecimal string. */
    public static String encodeHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            int t = b & 0xff;
            result.append(encodeHexChar(t / 16));
            result.append(encodeHexChar(t % 16));
        }
        return result.toString();
    }


    /** Escapes the special XML characters of a string. */
    public static String escapeInnerText(String entity) {
        if (entity == null) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        Matcher m = pSpecialXMLCharacters.matcher(entity);
        while (m.find()) {
            String s = m.group();
            if ("<".equals(s)) {
                s = "&lt;";
            }
            else if (">".equals(s)) {
                s = "&gt;";
            }
            else if ("&".equals(s)) {
                s = "&amp;";
            }
            else if ("\"".equals(s)) {
                s = "&quot;";
            }
            else if ("'".equals(s)) {
                s = "&#x27;";
            }
            m.appendReplacement(result, s);
        }
        m.appendTail(result);
        return result.toString();
    }

    /** Flushes a flushable stream. */
    public static void flush(Flushable flushable) {
        if (flushable == null) {
            return;
        }
        try {
            flushable.flush();
        } catch (IOException ex) {
            Log.error(ex);
        }
    }

    /** Compresses a byte array. */
    public static byte[] gzipCompress(byte[] bytes) {
        GZIPOutputStream gzipOutputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(outputStream);
            gzipOutputStream.write(bytes);
            gzipOutputStream.flush();
            gzipOutputStream.finish();
            return outputStream.toByteArray();
        }
        catch (IOException e) {
            Log.error(e);
            return null;
        } finally {
            close(gzipOutputStream);
            close(outputStream);
        }
    }

    /** Decompresses a byte array. */
    public static byte[] gzipDecompress(byte[] bytes) {
        ByteArrayOutputStream outputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(bytes));
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = gzipInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            return outputStream.toByteArray();
        }
        catch (IOException e) {
            Log.error(e);
            return null;
        } finally {
            close(outputStream);
            close(gzipInputStream);
        }
    }
    /** Indicates whether the character is a letter. */
    public static boolean isLetter(char c) {
        return isUpperCase(c) || isLowerCase(c);
    }



    /** Indicates whether the character is a lowercase letter. */
    public static boolean isLowerCase(char c) {
        return c >= 'a' && c <= 'z';
    }



    /** Indicates whether the character is a digit. */
    public static boolean isNumber(char c) {
        return c >= '0' && c <= '9';
    }


    /** Indicates whether the list is <code>null</code> or empty. */
    public static boolean isNullOrEmpty(List list) {
        return list == null || list.size() == 0;
    }


    /** Indicates whether the array is <code>null</code> or empty. */
    public static boolean isNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }


    /** Indicates whether the string is <code>null</code> or empty. */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }


    /** Indicates whether the string is <code>null</code> or white space. */
    public static boolean isNullOrWhiteSpace(String str) {
        return str == null || str.trim().length() == 0;
    }


    /** Indicates whether the character is an uppercase letter. */
    public static boolean isUpperCase(char c) {
        return c >= 'A' && c <= 'Z';
    }


    /** Concatenates the strings of a list. */
    public static String join(List<String> list) {
        return join(null, null, null, list);
    }


    /** Concatenates the strings of an array. */
    public static String join(String[] array) {
        return join(null, null, null, array);
    }


    /** Concatenates the strings of a list using a delimiter. */
    public static String join(String delimiter, List<String> list) {
        return join(delimiter, null, null, list);
    }


    /** Concatenates the strings of an array using a delimiter. */
    public static String join(String delimiter, String[] array) {
        return join(delimiter, null, null, array);
    }


    /** Concatenates the strings of a list using a delimiter, prefix and suffix. */
    public static String join(String delimiter, String prefix, String suffix, List<String> list) {
        if (isNullOrEmpty(list)) {
            return null;
        }
        return join(delimiter, prefix, suffix, list.toArray(new String[0]));
    }


    /** Concatenates the strings of an array using a delimiter, prefix and suffix. */
    public static String join(String delimiter, String prefix, String suffix, String[] array) {
        if (isNullOrEmpty(array)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (!isNullOrEmpty(delimiter) && i > 0) {
                builder.append(delimiter);
            }
            if (!isNullOrEmpty(prefix)) {
                builder.append(prefix);
            }
            if (array[i] != null) {
                builder.append(array[i]);
            }
            if (!isNullOrEmpty(suffix)) {
                builder.append(suffix);
            }
        }
        return builder.toString();
    }

    /** Pads a string on the left with the specified character. */
    public static String padLeft(String text, int totalWidth, char c) {
        if (text.length() >= totalWidth) {
            return text;
        }
        char[] chars = new char[totalWidth - text.length()];
        Arrays.fill(chars, c);
        return new String(chars) + text;
    }

    /** Reads out the text from a reader. */
    public static String readText(Reader reader) {
        if (reader == null) {
            return null;
        }
        try {
            char[] buffer = new char[1000];
            StringBuilder sb = new StringBuilder();
            int count;
            while ((count = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, count);
            }
            return sb.toString();
        } catch (Exception ex) {
            Log.error(ex);
            return null;
        }
    }

    /** Tests if the source value is <code>null</code>. If it is, an exception is thrown. */
    public static void testNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }
    /** Joins the name with a <code>camelCase</code> style. */
    public static String toCamelName(String[] names) {
        if (names == null) {
            return "";
        }
        for (int i = 0; i < names.length; i++) {
            if (i == 0) {
                names[i] = names[i].toLowerCase();
            } else {
                names[i] = toPascalName(names[i]);
            }
        }
        return join(names);
    }
    /** Converts a list to an <code>int</code> array. */
    public static int[] toIntArray(List<Integer> src) {
        if (src == null) {
            return null;
        }
        int[] values = new int[src.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = src.get(i);
        }
        return values;
    }
    /** Makes the big hump each word of a string. */
    public static String toPascalName(String name) {
        if (isNullOrEmpty(name)) {
            return "";
        }
        char pc = 0;
        char[] cs = name.toCharArray();
        boolean sw = false;
        for (int i = 0; i < cs.length; i++) {
            pc = cs[i];
            if (isLetter(pc)) {
                if (sw) {
                    if (isUpperCase(pc)) {
                        cs[i] = (char) (pc + ('a' - 'A'));
                    }
                } else {
                    if (isLowerCase(pc)) {
                        cs[i] = (char) (pc - ('a' - 'A'));
                    }
                    sw = true;
                }
            } else {
                sw = false;
            }
        }
        return new String(cs);
    }

    /** Makes the big hump each word of a string. */
    public static String toPascalName(String[] names) {
        if (names == null) {
            return "";
        }
        for (int i = 0; i < names.length; i++) {
            names[i] = toPascalName(names[i]);
        }
        return join(names);
    }

    /** Decodes the specified character to a hexadecimal number. */
    private static int decodeHexChar(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        throw new NumberFormatException();
    }


    /** Encodes a byte to a hexadecimal character. */
    private static char encodeHexChar(int i) {
        if (i >= 0 && i <= 9) {
            return (char) ('0' + i);
        }
        if (i >= 10 && i <= 15) {
            return (char) ('a' + i - 10);
        }
        throw new NumberFormatException();
    }

    /** Special characters pattern in an XML file. */
    private static final Pattern pSpecialXMLCharacters = Pattern.compile("[<>&\"']");
    private CommonUtil() {
    }
}
