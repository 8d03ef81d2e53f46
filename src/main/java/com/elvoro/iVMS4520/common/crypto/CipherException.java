/*
 * Checked exception that wraps the underlying cause of a DesCipher failure.
 */
package com.elvoro.iVMS4520.common.crypto;

/**
 * A failure to set up, encrypt or decrypt with DesCipher.
 */
public class CipherException extends Exception {
    public CipherException(Throwable cause) {
        super(cause);
    }
}
