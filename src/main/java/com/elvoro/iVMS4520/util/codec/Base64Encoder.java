/*
 * Supplies TextEncoder's encodeBlock hook for Base64. Each call turns the one to three bytes at
 * offset into exactly four output characters.
 */
package com.elvoro.iVMS4520.util.codec;

import com.elvoro.iVMS4520.common.encoder.TextEncoder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 line encoder: each group of up to three bytes becomes four characters, padded with '='.
 */
public class Base64Encoder extends TextEncoder {
    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    protected void encodeBlock(OutputStream outStream, byte[] buffer, int offset, int encodeSize) throws IOException {
        // Masking with 0xff undoes sign extension, so the byte -1 reads as 255 and the shifts pick
        // out the right bits.
        int b0 = buffer[offset] & 0xff;
        int b1 = encodeSize > 1 ? buffer[offset + 1] & 0xff : 0;
        int b2 = encodeSize > 2 ? buffer[offset + 2] & 0xff : 0;
        outStream.write(ALPHABET[b0 >> 2]);
        outStream.write(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
        // Missing bytes count as zero, and the positions they would fill become '='. Example: the
        // single byte 0x4D gives indices 19 and 16, so the output is "TQ==".
        outStream.write(encodeSize > 1 ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
        outStream.write(encodeSize > 2 ? ALPHABET[b2 & 0x3f] : '=');
    }
}
