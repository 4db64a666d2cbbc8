/*
 * Title and icon resource are set at construction; message and buttons are left to the caller.
 */
package net.sellelin.niofile.libs.common.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An alert dialog with a title and an icon.
 */
public class BaseDialog extends AlertDialog {

    public BaseDialog(Context context, String title, int iconId) {
        super(context);
        setTitle(title);
        setIcon(iconId);
    }
}
