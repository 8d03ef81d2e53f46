/*
 * Static string helpers with no shared state: decimal text for a number, GB2312 bytes, an MD5 hex
 * digest, the substring between two markers, and reading an InputStream into UTF-8 text.
 */
package com.elvoro.iVMS4520.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers: numbers in default names, MD5 hex digests, tag extraction from server replies and
 * reading a reply body.
 */
public final class HexUtils {
    private HexUtils() {
    }

    /** The number appended to a default device name. */
    public static String toHex(int number) {
        // Decimal, not hex: 12 gives "12".
        return String.valueOf(number);
    }

    /** The bytes a device stores for the text (GB2312, 2 bytes a wide character). */
    public static byte[] toBytes(String text) {
        return text.getBytes(Charset.forName("GB2312"));
    }

    /** The lower-case hex MD5 digest of the text. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte such as -1 print as "ff" without sign
                // extension; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** The text between the first open tag and the close tag after it, or null. */
    public static String extractTag(String text, String open, String close) {
        if (text == null) {
            return null;
        }
        int start = text.indexOf(open);
        if (start < 0) {
            return null;
        }
        start += open.length();
        // The close tag is searched only after the open tag: "<a>x</a>" with "<a>" and "</a>"
        // gives "x", and "<a></a>" gives "".
        int end = text.indexOf(close, start);
        if (end < 0) {
            return null;
        }
        return text.substring(start, end);
    }

    public static String extractBetween(String text, String open, String close) {
        return extractTag(text, open, close);
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Closed in finally, so the stream is closed even when a read fails.
            in.close();
        }
    }
}
