/*
 * Image view that shows an embedded placeholder image decoded from StringConstants, cropped to
 * fill the view.
 */
package net.sellelin.niofile.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import net.sellelin.niofile.libs.common.crypto.ByteCodec;

public class PlaceholderImageView extends ImageView {

    public PlaceholderImageView(Context context) {
        super(context);

        try {
            byte[] iconData = ByteCodec.decode(StringConstants.placeholderImage());
            Bitmap ic = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
            setImageBitmap(ic);
        } catch (Throwable s) {
            // Falls back to a platform icon if decoding throws. The scale type is set in either
            // case.
            try {
                setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            } catch (Throwable d) {

            }
        }

        setScaleType(ScaleType.CENTER_CROP);
    }

}
