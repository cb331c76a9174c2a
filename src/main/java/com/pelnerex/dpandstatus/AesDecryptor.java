/*
 * Turns a password and a salt]iv]ciphertext string into plaintext. deriveKey stretches the
 * password with PBKDF2 over the decoded salt, and decrypt uses that key with the decoded IV for
 * AES in CBC mode with PKCS5 padding, then decodes the bytes as UTF-8. Checked crypto and encoding
 * exceptions are rethrown as RuntimeException, so callers see only unchecked failures.
 */
package com.pelnerex.dpandstatus;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

 public final class AesDecryptor {
    private static final SecureRandom random = new SecureRandom();


    /**
     * Decrypts text of the form salt]iv]ciphertext, each part Base64-encoded.
     */
    public static String decrypt(String password, String text) {
        // String.split drops trailing empty strings, so "a]b]" yields two fields and is rejected;
        // any count other than three fails here.
        String[] fields = text.split("]");
        if (fields.length != 3) {
            throw new IllegalArgumentException("Invalid encypted text format");
        }
        // Malformed Base64 in any part makes Base64.decode throw IllegalArgumentException before
        // any key work is done.
        byte[] salt = Base64.decode(fields[0], Base64.NO_WRAP);
        byte[] iv = Base64.decode(fields[1], Base64.NO_WRAP);
        byte[] cipherBytes = Base64.decode(fields[2], Base64.NO_WRAP);
        SecretKey key = deriveKey(password, salt);

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            // A wrong password or corrupted data usually fails the padding check here and surfaces
            // as a RuntimeException from the catch below.
            byte[] plaintext = cipher.doFinal(cipherBytes);

            return new String(plaintext, "UTF-8");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Derive a 256-bit key using PBKDF2.
     */
    private static SecretKey deriveKey(String password, byte[] salt) {
        try {
            // 1000 iterations of HMAC-SHA1 producing 256 bits, that is 32 bytes, so the cipher
            // runs as AES-256; the same password and salt always give the same key.
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt,
                    1000, 256);
            SecretKeyFactory factory = SecretKeyFactory
                    .getInstance("PBKDF2WithHmacSHA1");
            return new SecretKeySpec(factory.generateSecret(keySpec)
                    .getEncoded(), "AES");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

}
