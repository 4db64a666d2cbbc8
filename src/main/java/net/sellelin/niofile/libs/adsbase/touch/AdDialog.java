/*
 * Ad dialog built on the shared base dialog, titled from the ads settings and showing the
 * platform's close icon.
 */
package net.sellelin.niofile.libs.adsbase.touch;

import android.content.Context;

import net.sellelin.niofile.libs.adsbase.resources.AdsSettings;
import net.sellelin.niofile.libs.common.widget.BaseDialog;

public class AdDialog extends BaseDialog {

    public AdDialog(Context context) {
        super(context, AdsSettings.getDialogTitle(), android.R.drawable.ic_menu_close_clear_cancel);
    }
}
