/*
 * Carries out a share for a chosen share type and the ShareData's mode. share first checks that
 * WeChatShare reports the app as installed (and, for type 1, as supporting the API), and shows a
 * toast and stops when it does not. Modes 0 and 1 need a bitmap from ExternalCacheManager: a
 * cached one is shared at once; otherwise ShareManager records the request, shows progress and
 * becomes the cache listener before loading starts, and finishes the share from its callback.
 * After a share call that does not throw, recordShare shows the data's toast and schedules a task
 * for the stored page data.
 */
package net.sellelin.niofile.libs.adsbase.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import net.sellelin.niofile.libs.adsbase.cache.ExternalCacheManager;
import net.sellelin.niofile.libs.adsbase.task.schedule.TaskLauncher;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.adsbase.share.wechat.WeChatShare;
import net.sellelin.niofile.libs.adsbase.share.wechat.util.BitmapCompressor;

public class ShareDispatcher {
	
	public static boolean share( Activity activity, int shareType, ShareData shareData ) {
        Context context = activity.getApplicationContext();
		// Type 0 passes with no checks, and type 2 needs only the install check.
		switch (shareType) {
		case 0:
	        break;
	    case 1:
		    if ( !WeChatShare.isWeChatInstalled( context) ) {
		        Toaster.showCenteredToast(context, "还没有安装微信哦～");
		        return false;
		    } else if ( !WeChatShare.isApiSupported(context) ) {
		    	Toaster.showCenteredToast(context, "当前微信版本过低，不支持分享到朋友圈");
		    	return false;
		    }
	    	break;
	    case 2:
		    if ( !WeChatShare.isWeChatInstalled( context) ) {
		        Toaster.showCenteredToast(context, "还没有安装微信哦～");
		        return false;
		    }
	    	break;
	    }
		
        // Mode 0 takes its image from imageUrl, mode 1 from linkUrl, and mode 2 needs no image;
        // any other value does nothing.
        switch (shareData.shareMode) {
	    case 0:
	    	Bitmap bitmap = ExternalCacheManager.getInstance(context).getBitmap(shareData.imageUrl);
            if ( bitmap != null && !bitmap.isRecycled() ) {
                shareBitmap(context, shareType, shareData, bitmap);
            } else {
                // Request, type and progress are registered before loadBitmap, so a callback that
                // arrives at once still finds them in ShareManager.
                ShareManager.getInstance().init( context );
                ShareManager.getInstance().registerRequest(shareData.imageUrl, shareData);
                ShareManager.getInstance().putShareType(shareData.appId, shareType);
                ShareManager.getInstance().showProgress(activity, shareData.imageUrl, shareData.appId);
                ExternalCacheManager.getInstance(context).setListener( ShareManager.getInstance() );
                ExternalCacheManager.getInstance(context).loadBitmap(shareData.imageUrl);
            }
            break;
	    case 1: 
        	bitmap = ExternalCacheManager.getInstance(context).getBitmap(shareData.linkUrl);
            if ( bitmap != null && !bitmap.isRecycled() ) {
                shareBitmapAsMedia(context, shareType, shareData, bitmap);
            } else {
                ShareManager.getInstance().init( context );
                ShareManager.getInstance().registerRequest(shareData.linkUrl, shareData);
                ShareManager.getInstance().putShareType(shareData.appId, shareType);
                ShareManager.getInstance().showProgress(activity, shareData.linkUrl, shareData.appId);
                ExternalCacheManager.getInstance(context).setListener( ShareManager.getInstance() );
                ExternalCacheManager.getInstance(context).loadBitmap(shareData.linkUrl);
            }
            break;
	    case 2:
	    	shareLink(context, shareType, shareData);
	    	break;
	    }
	    // Returns false on every path shown, including shares that went ahead.
	    return false;
	}
	
    static void shareBitmap(Context context, int type, ShareData shareData, Bitmap bitmap) {
        try {
        	// The type is added to the link as a query parameter, so type 1 gives linkUrl followed
        	// by &shcn=1.
        	String link = shareData.linkUrl + "&sh".trim() + "cn=" + type;
        	byte[] data = BitmapCompressor.compressThumbnail(bitmap);
            WeChatShare.shareWebpage(context, shareData.appId, shareData.api, shareData.title, shareData.description, link, data, type);
            recordShare(context, shareData);
        } catch (IllegalArgumentException e) {
        }
	}
	
    static void shareBitmapAsMedia(Context context, int type, ShareData shareData, Bitmap bitmap) {
        try {
        	// Unlike shareBitmap, the whole bitmap is JPEG-compressed and sent as the image
        	// itself, with no link.
        	byte[] data = BitmapCompressor.compressJpeg(bitmap);
            WeChatShare.shareImage(context, shareData.appId, shareData.api, shareData.title, shareData.description, null, data, null, null, type);
            recordShare(context, shareData);
        } catch (IllegalArgumentException e) {
        }
	}
	
    static void shareLink(Context context, int type, ShareData shareData) {
        try {
            WeChatShare.shareTextSimple(context, shareData.appId, shareData.api, shareData.linkUrl, type);
            recordShare(context, shareData);
        } catch (IllegalArgumentException e) {
        }
	}
    
    /**
     * Any throwable is swallowed, so a failing toast, load or scheduling step never reaches the
     * share caller.
     */
    private static void recordShare( Context context, ShareData shareData ) {
        try {
        	Toaster.showShortToast(context, shareData.toastMessage);
        	PageMeta pageMeta = ShareStore.loadAdData( context, shareData.appId );
        	TaskLauncher.scheduleTask( context, pageMeta, 90 );
        } catch (Throwable ignored) {}
    }
	
}
