/*
 * Bitmap helpers for ad images: rounding corners, loading a file as a rounded drawable, and
 * compressing to JPEG under a size cap. roundCorners recycles its input when it succeeds, and
 * toJpegBytes does so when asked. Callers must not use a recycled source afterwards.
 */
package net.sellelin.niofile.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * Paints an opaque rounded rectangle, then draws the source with SRC_IN, so only pixels inside
     * that shape survive and the corners stay transparent. The paint color matters only for its
     * alpha. On success the input is recycled. On any exception, including a null input failing at
     * getWidth, the input itself is returned.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = radius;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            if (bitmap != null) {
                bitmap.recycle();
            }

            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * decodeFile returns null for a file it cannot decode, and roundCorners hands that null back
     * unchanged. The method returns null only if something here throws.
     */
    public static BitmapDrawable loadRoundedDrawable(Context ctx, String fileLocation, int radius) {
        try {
            Bitmap b = BitmapFactory.decodeFile(fileLocation);
            b = roundCorners(b, radius);
            return new BitmapDrawable(ctx.getResources(), b);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    /**
     * Compresses at quality 50, then 40, 30 and so on down to 0, and stops at the first result of
     * at most 32768 bytes. For example, 41000 bytes at quality 50 and 30000 at quality 40 returns
     * the quality-40 bytes. If even quality 0 is too large, quality reaches -10 and null is
     * returned before the recycle step.
     */
    public static byte[] toJpegBytes(Bitmap bitmap, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 50;
        byte[] bytes = null;
        // Starts above the limit so the loop runs at least once.
        long length = 100000L;
        while (length > 32768L) {
            if (quality < 0) {
                return null;
            }
            // each attempt must start from an empty buffer
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
            bytes = out.toByteArray();

            length = bytes.length;
        }

        if (recycleSource) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        try {
            out.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

}
