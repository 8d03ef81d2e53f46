/*
 * Static helpers that cut a byte field at its first NUL byte, then return the bytes or decode them
 * as UTF-8 or GB2312 text; every method goes through trim.
 */
package com.elvoro.iVMS4520.common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads the fixed-size, NUL-terminated byte fields of the device SDK structures.
 */
public final class ByteStrings {
    private ByteStrings() {
    }

    /** The bytes before the first NUL. */
    public static byte[] trim(byte[] bytes) {
        if (bytes == null) {
            // Null is treated as an empty field.
            return new byte[0];
        }
        int length = 0;
        // Stops at the first 0 or at the end of the array: {65, 66, 0, 67} gives {65, 66}, and an
        // array with no 0 is copied whole.
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return Arrays.copyOf(bytes, length);
    }

    public static byte[] trimBytes(byte[] bytes) {
        return trim(bytes);
    }

    /** Like trim, but null when the field is empty. */
    public static byte[] trimNull(byte[] bytes) {
        byte[] result = trim(bytes);
        return result.length == 0 ? null : result;
    }

    /** The text before the first NUL. */
    public static String decode(byte[] bytes) {
        return new String(trim(bytes), StandardCharsets.UTF_8);
    }

    public static String toText(byte[] bytes) {
        return decode(bytes);
    }

    /** The device text before the first NUL, in the device's charset (GB2312). */
    public static String fromBytes(byte[] bytes) {
        return new String(trim(bytes), Charset.forName("GB2312"));
    }
}
