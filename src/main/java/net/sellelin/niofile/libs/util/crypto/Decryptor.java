/*
 * Encrypts and decrypts strings with AES under a 128-bit key, the MD5 of the password's UTF-8
 * bytes. Ciphertext is carried as Base64 without line breaks, and decrypt undoes each step in
 * reverse.
 */
package net.sellelin.niofile.libs.util.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key derived from a password, Base64 text out. The same text and password always
 * give the same result, so stored ciphertext can be looked up by value. Both directions return
 * null when they fail.
 */
public class Decryptor {

    public static String encrypt(String text, String password) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, password).doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String text, String password) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String password) throws Exception {
        // The 16-byte MD5 digest is exactly an AES-128 key, so a password of any length yields a
        // usable key.
        byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
        // ECB with PKCS5 padding uses no IV, which is why equal input gives equal output. A wrong
        // password usually fails the padding check, and decrypt then returns null.
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c;
    }
}
