/*
 * Singleton for the whole process that completes shares whose bitmap had to be loaded first.
 * ShareDispatcher registers the ShareData and a progress dialog under the URL's hashCode and the
 * share type under the appId's hashCode, then sets this object as the cache listener. When a load
 * ends, onBitmapLoaded looks these up, shares or shows a failure toast, and cancels the dialog,
 * whose CancelListener removes all three entries; a cancel by the user clears them the same way.
 */
package net.sellelin.niofile.libs.adsbase.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseIntArray;

import net.sellelin.niofile.libs.adsbase.res.AdStrings;
import net.sellelin.niofile.libs.core.cache.listener.BitmapListener;
import net.sellelin.niofile.libs.core.util.StringUtils;

public class ShareManager implements BitmapListener {
	
	private Context context;
	SparseArray shareRequests = new SparseArray();
	SparseArray progressDialogs = new SparseArray();
	SparseIntArray shareTypes = new SparseIntArray();
	
	private ShareManager() {}
	
	private static ShareManager instance;
	
	public synchronized static ShareManager getInstance() {
		if ( instance == null )
			instance = new ShareManager();
		return instance;
	}
	
	/**
	 * Keeps the application context for the failure toast and the share calls made in callbacks,
	 * so init has to run before loading starts.
	 */
	public void init( Context context ) {
		this.context = context.getApplicationContext();
	}
	
	public void registerRequest( String imageUrl, ShareData shareData ) {
		if ( StringUtils.isEmpty(imageUrl) || shareData == null ) 
			return;
		this.shareRequests.put(imageUrl.hashCode(), shareData);
	} 
	
	public void putShareType( String appId, int shareType ) {
		if ( StringUtils.isEmpty(appId) )
			return;
		this.shareTypes.put(appId.hashCode(), shareType);
	}
	
	public void showProgress( Activity context, String url, String appId ) {
		if ( context == null || StringUtils.isEmpty(url) || StringUtils.isEmpty(appId) )
			return;
		try {
			int urlKey = url.hashCode();
			int appIdKey = appId.hashCode();
			// A dialog already stored for this URL is shown again instead of creating a second
			// one.
			ProgressDialog pd = (ProgressDialog) progressDialogs.get(urlKey);
			if ( pd != null ) {
				if ( !pd.isShowing() ) {
					pd.show();
				}
			} else {
				pd = new ProgressDialog(context);
				pd.setIndeterminate(true);
				pd.setMessage(AdStrings.getLoadingMessage());
				pd.setIcon(android.R.drawable.progress_indeterminate_horizontal);
				pd.setOnCancelListener(new CancelListener(this, urlKey, appIdKey));
				pd.show();
				progressDialogs.put( urlKey, pd );
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBitmapLoaded(String url, Bitmap bitmap) {
		ShareData shareData = (ShareData) shareRequests.get(url.hashCode());
		if ( shareData == null ) return;
		// -1 marks a missing type, so the callback does nothing when putShareType was skipped or
		// the entry was already cleared.
		int type = shareTypes.get(shareData.appId.hashCode(), -1);
		if ( type == -1 ) return;
		if ( bitmap == null || bitmap.isRecycled() ) {
			Toaster.showCenteredToast(context, "当前分享失败，请稍后重试");
		} else {
			// Only modes 0 and 1 are handled here, since mode 2 never loads a bitmap.
			switch (shareData.shareMode) {
			case 0: 
				ShareDispatcher.shareBitmap(context, type, shareData, bitmap); 
				break;
			case 1:
				ShareDispatcher.shareBitmapAsMedia(context, type, shareData, bitmap);
				break;
			}
		}
		ProgressDialog pd = (ProgressDialog) progressDialogs.get(url.hashCode());
		if ( pd != null ) {
			// cancel rather than dismiss is used so that the CancelListener runs and clears this
			// request's state.
			pd.cancel();
		}
	}

	@Override
	public void onBitmapFailed(String url) {
		// Failure reuses the loaded path with a null bitmap, which shows the retry toast and
		// closes the dialog.
		onBitmapLoaded(url, null);
	}

	@Override
	public void onBitmapCancelled(String url) {
		onBitmapLoaded(url, null);
	}
	
}
