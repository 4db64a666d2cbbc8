/*
 * Decrypts with AES in ECB mode and PKCS5 padding: each 16-byte block is decrypted on its own and
 * the padding is stripped. A wrong key or truncated data throws.
 */
package net.sellelin.niofile.libs.common.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over raw bytes; the key's bytes are the AES key (16, 24 or 32 of them).
 */
public class CipherUtil {

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return c.doFinal(data);
    }
}
