package com.evvinix.common;

import java.util.ArrayList;
import java.util.List;

/** 字节数组 */
public class ByteUtil {
    /** Concatenates the specified byte arrays. */
    public static byte[] concat(byte[][] arrays) {
        if (arrays == null || arrays.length == 0) {
            return null;
        }
        int length = 0;
        for (byte[] ary : arrays) {
            if (ary == null || ary.length == 0) {
                continue;
            }
            length += ary.length;
        }
        byte[] buffer = new byte[length];
        int pos = 0;
        for (byte[] ary : arrays) {
            if (ary == null || ary.length == 0) {
                continue;
            }
            System.arraycopy(ary, 0, buffer, pos, ary.length);
            pos += ary.length;
        }
        return buffer;
    }
    /** Returns <code>true</code> if the specified byte array ends with another byte array. */
    public static boolean endsWith(byte[] value, byte[] suffix) {
        if (value == null || suffix == null) {
            throw new NullPointerException();
        }
        if (value.length < suffix.length) {
            return false;
        }
        for (int i = suffix.length - 1; i >= 0; i--) {
            if (value[value.length - suffix.length + i] != suffix[i]) {
                return false;
            }
        }
        return true;
    }
    /** Returns <code>true</code> if the specified byte arrays are equal. */
    public static boolean equals(byte[] b1, byte[] b2) {
        if (b1 == null && b2 == null) {
            return true;
        }
        if (b1 == null || b2 == null) {
            return false;
        }
        if (b1.length != b2.length) {
            return false;
        }
        for (int i = 0; i < b1.length; i++) {
            if (b1[i] != b2[i]) {
                return false;
            }
        }
        return true;
    }
    /** Searches for the first occurrence of the given byte in the byte array. */
    public static int indexOf(byte[] value, byte b) {
        return indexOf(value, b, 0);
    }
    /** Searches for the first occurrence of the given byte in a subrange of the byte array. */
    public static int indexOf(byte[] value, byte b, int offset) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (offset < 0 || offset >= value.length) {
            throw new IndexOutOfBoundsException();
        }
        for (int i = offset; i < value.length; i++) {
            if (value[i] == b) {
                return i;
            }
        }
        return -1;
    }
    /** Searches for the next occurrence of the specified byte array. */
    public static int indexOf(byte[] value, byte[] search) {
        return indexOf(value, search, 0);
    }
    /** Searches for the next occurrence of the specified byte array in a subrange of the byte array. */
    public static int indexOf(byte[] value, byte[] search, int offset) {
        if (value == null || search == null) {
            throw new NullPointerException();
        }
        if (offset < 0 || offset >= value.length) {
            throw new IndexOutOfBoundsException();
        }
        if (offset + search.length > value.length) {
            return -1;
        }
        for (int i = offset; i <= value.length - search.length; i++) {
            if (startsWith(value, search, i)) {
                return i;
            }
        }
        return -1;
    }
    /** Reads the value of a <code>uint16</code> at the start of the byte array in little-endian byte order. */
    public static int readUInt16(byte[] value) {
        return readUInt16(value, false);
    }
    /** Reads the value of a <code>uint16</code> at the start of the byte array. */
    public static int readUInt16(byte[] value, boolean bigEndian) {
        return readUInt16(value, 0, bigEndian);
    }
    /** Reads the value of a <code>uint16</code> in the specified byte array in little-endian byte order. */
    public static int readUInt16(byte[] value, int offset) {
        return readUInt16(value, offset, false);
    }
    /** Reads the value of a <code>uint16</code> in the specified byte array. */
    public static int readUInt16(byte[] value, int offset, boolean bigEndian) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (offset < 0 || offset >= value.length) {
            throw new IndexOutOfBoundsException();
        }
        int result = 0;
        for (int i = offset, offset2 = offset + 1; i <= offset2; i++) {
            int j = bigEndian ? offset + offset2 - i : i;
            result += (value[j] & 0xff) << ((i - offset) * 8);
        }
        return result;
    }
    /** Reads the value of a <code>uint32</code> in the specified byte array in little-endian byte order. */
    public static long readUInt32(byte[] value) {
        return readUInt32(value, false);
    }
    /** Reads the value of a <code>uint32</code> in the specified byte array. */
    public static long readUInt32(byte[] value, boolean bigEndian) {
        return readUInt32(value, 0, bigEndian);
    }

    /** Reads the value of a <code>uint32</code> in the specified byte array in little-endian byte order. */
    public static long readUInt32(byte[] value, int offset) {
        return readUInt32(value, offset, false);
    }

    /** Reads the value of a <code>uint32</code> in the specified byte array. */
    public static long readUInt32(byte[] value, int offset, boolean bigEndian) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (offset < 0 || offset >= value.length) {
            throw new IndexOutOfBoundsException();
        }
        long result = 0;
        for (int i = offset, offset2 = offset + 3; i <= offset2; i++) {
            int j = bigEndian ? offset + offset2 - i : i;
            result += (long) (value[j] & 0xff) << ((i - offset) * 8);
        }
        return result;
    }
    /** Reverses all bytes in the specified byte array. */
    public static void reverse(byte[] value) {
        if (value == null) {
            throw new NullPointerException();
        }
        for (int i = 0; i < value.length / 2; i++) {
            int j = value.length - 1 - i;
            byte temp = value[i];
            value[i] = value[j];
            value[j] = temp;
        }
    }
    /** Splits a byte array into a list of byte arrays using a delimiter. */
    public static List<byte[]> split(byte[] buffer, byte[] delimiter) {
        if (buffer == null || delimiter == null) {
            throw new NullPointerException();
        }
        List<byte[]> result = new ArrayList<byte[]>();
        int index0 = 0;
        for (int index = indexOf(buffer, delimiter); index != -1; index = index0 < buffer.length ? indexOf(buffer, delimiter, index0) : -1) {
            result.add(subBytes(buffer, index0, index - index0));
            index0 = index + delimiter.length;
        }
        result.add(subBytes(buffer, index0));
        return result;
    }
    /** Returns <code>true</code> if the specified byte array begins with another byte array. */
    public static boolean startsWith(byte[] value, byte[] prefix) {
        return startsWith(value, prefix, 0);
    }

    /** Returns <code>true</code> if the specified subrange of the byte array begins with another byte array. */
    public static boolean startsWith(byte[] value, byte[] prefix, int offset) {
        if (value == null || prefix == null) {
            throw new NullPointerException();
        }
        if (offset < 0 || offset >= value.length) {
            throw new IndexOutOfBoundsException();
        }
        if (offset + prefix.length > value.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (value[offset + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
    /** Returns the bytes from the specified offset to the end of the byte array. */
    public static byte[] subBytes(byte[] value, int offset) {
        return subBytes(value, offset, value.length - offset);
    }
    /** Returns a subrange of the byte array. */
    public static byte[] subBytes(byte[] value, int offset, int count) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (offset < 0 || count < 0 || offset + count > value.length) {
            throw new IndexOutOfBoundsException();
        }

        byte[] result = new byte[count];
        System.arraycopy(value, offset, result, 0, count);
        return result;
    }
}
