/*
 * Builds one encrypting and one decrypting Cipher from a single key at construction, then turns
 * UTF-8 text into Base64 ciphertext and back. Any failure, setup included, is rethrown as
 * CipherException with its cause kept.
 */
package com.elvoro.iVMS4520.common.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Encrypts short strings (passwords) with the named cipher ("DESede") for storage. The key bytes
 * are derived from the key text, since the stored keys are not of the cipher's key length; the
 * result is Base64 text.
 */
public final class DesCipher {
    private final Cipher encryptCipher;
    private final Cipher decryptCipher;

    public DesCipher(String algorithm, String key) throws CipherException {
        try {
            // The SHA-256 digest of the key text is 32 bytes; its first 24 become the DESede key
            // bytes, so the same key text always gives the same key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = new byte[24];
            System.arraycopy(digest, 0, keyBytes, 0, keyBytes.length);
            javax.crypto.SecretKey secretKey = SecretKeyFactory.getInstance(algorithm)
                    .generateSecret(new DESedeKeySpec(keyBytes));
            this.encryptCipher = Cipher.getInstance(algorithm);
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            this.decryptCipher = Cipher.getInstance(algorithm);
            this.decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    /**
     * Synchronized because a Cipher object holds state between calls and cannot serve two threads
     * at once.
     */
    public synchronized String encrypt(String text) throws CipherException {
        try {
            byte[] data = this.encryptCipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    public synchronized String decrypt(String text) throws CipherException {
        try {
            // Malformed Base64 or a null argument fails inside the try and comes out as
            // CipherException.
            byte[] data = this.decryptCipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }
}
