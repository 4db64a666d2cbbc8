/*
 * Reads images packed as classpath resources and returns each one Base64-encoded on a single line,
 * without decoding it. Nothing is cached, so every getter rereads its resource.
 */
package net.sellelin.niofile.libs.adsbase.resources;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's bundled images, each handed over as its PNG file's bytes in Base64, and the dialog's
 * title.
 */
public class AdsSettings {

    /**
     * Reads an image bundled under net/sellelin/niofile/images, as Base64; null when missing.
     */
    public static String loadImage(String name) {
        // A missing name makes getResourceAsStream return null. try-with-resources then skips
        // closing it, and in.read throws, which the catch below turns into null.
        try (InputStream in = AdsSettings.class.getResourceAsStream("/net/sellelin/niofile/images/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // NO_WRAP leaves out line breaks, so the text can sit inside a data URI or a JSON
            // string.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getArrowImage() {
        return loadImage("arrow.png");
    }

    public static String getLoadingImage() {
        return loadImage("loading.png");
    }

    public static String getMomentsIcon() {
        return loadImage("moments.png");
    }

    public static String getDialogTitle() {
        return "广告";
    }
}
