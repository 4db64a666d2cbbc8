/*
 * Feeds the dialog's share items to its grid, reading the list straight from the ShareDialog so it
 * sees whatever onCreate built.
 */
package net.sellelin.niofile.libs.adsbase.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class ShareAdapter extends BaseAdapter {
	
	final ShareDialog dialog;
	
	ShareAdapter(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	public int getCount() {
		return dialog.items == null ? 0 : dialog.items.size();
	}
	
	public ShareItem getShareItem(int position) {
		return (ShareItem)dialog.items.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A recycled view is reused as a ShareItemView and gets its icon and title again on each call,
	 * so a reused cell never shows the previous item.
	 */
	public View getView(int position, View contentView, ViewGroup parent) {
		if ( contentView == null ) 
			contentView = new ShareItemView(dialog, dialog.context);
		((ShareItemView) contentView).setIcon(((ShareItem)dialog.items.get(position)).icon);
		((ShareItemView) contentView).setLabel(((ShareItem)dialog.items.get(position)).title);
		return contentView;
	}

	@Override
	public Object getItem(int position) {
		return getShareItem( position );
	}
}
