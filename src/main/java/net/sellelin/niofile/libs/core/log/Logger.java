/*
 * Thin wrappers over android.util.Log, each writing under TAG at a fixed level.
 */
package net.sellelin.niofile.libs.core.log;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class Logger {
    public static final String TAG = "niofile";

    public static void log(String prefix, Object source, Throwable thr) {
        Log.w(TAG, prefix + source, thr);
    }

    public static void d(String format, Object... args) {
        // With no args the format is logged as is, so a stray % in a plain message cannot make
        // String.format throw.
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void print(String text) {
        Log.i(TAG, text);
    }

    public static void error(Throwable thr) {
        Log.e(TAG, String.valueOf(thr), thr);
    }
}
