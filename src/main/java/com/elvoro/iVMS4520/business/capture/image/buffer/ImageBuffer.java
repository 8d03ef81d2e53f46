/*
 * A plain mutable holder of picture bytes, their used length and the pixel size.
 */
package com.elvoro.iVMS4520.business.capture.image.buffer;

/**
 * An encoded picture taken from a window: its bytes and the picture size.
 */
public final class ImageBuffer {
    public byte[] data;
    public int length;
    public int width;
    public int height;
}
