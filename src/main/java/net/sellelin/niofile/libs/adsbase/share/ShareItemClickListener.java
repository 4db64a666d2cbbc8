/*
 * Handles a grid tap by dispatching the tapped item's type with the dialog's ShareData and then
 * closing the dialog, whatever the share returns; the dialog's context must be an Activity for the
 * cast.
 */
package net.sellelin.niofile.libs.adsbase.share;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	
	final ShareDialog dialog;
	final ShareAdapter adapter;
	
	ShareItemClickListener(ShareDialog dialog, ShareAdapter adapter) {
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ShareDispatcher.share((Activity)dialog.context, adapter.getShareItem(position).type, dialog.shareData);
		dialog.dismiss();
	}
}
