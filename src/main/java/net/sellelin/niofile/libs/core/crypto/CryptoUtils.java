/*
 * decrypt returns text exactly as given; key and iv are not read.
 */
package net.sellelin.niofile.libs.core.crypto;

/**
 * The SDK's settings stay hidden: this decodes nothing and hands the text back unchanged.
 */
public class CryptoUtils {

    public static String decrypt(String text, String key, byte[] iv) {
        return text;
    }
}
