/*
 * Forwards download events to a page's JavaScript callback as numeric states: 0 after
 * verification, 6 when storage is short, 5 on error, 1 on cancel, 2 on progress, and 3 through
 * dispatchResult. notifyState looks up the page info and callback that the manager holds for the
 * request. sendJsCallback then builds a javascript: string that calls the callback with its type
 * and a JSON payload, and hands it to AdsInstance.onEvent with the callback's scope. Start, finish
 * and status events report nothing.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import net.sellelin.niofile.libs.core.download.listener.DownloadListener;
import net.sellelin.niofile.libs.core.cache.request.DownloadRequest;
import net.sellelin.niofile.libs.core.net.NetworkUtils;
import net.sellelin.niofile.libs.core.util.StorageUtils;
import net.sellelin.niofile.libs.adsbase.instance.AdsInstance;
import net.sellelin.niofile.libs.adsbase.js.page.CacheKey;
import net.sellelin.niofile.libs.adsbase.js.page.PageInfo;

import org.json.JSONObject;

class DownloadCallback implements DownloadListener {

	private AdDownloadManager helper;

	DownloadCallback(AdDownloadManager helper) {
		this.helper = helper;
	}

	@Override
	public void onStart(DownloadRequest request) {

	}

	@Override
	public void onError(DownloadRequest request) {
		try {
			notifyState(request, 5, -1, -1L);
		} catch (Throwable e) {
		}
	}

	@Override
	public void onCancel(DownloadRequest request) {
		try {
			notifyState(request, 1, -1, -1L);
		} catch (Throwable e) {
		}
	}

	@Override
	public void onVerify(DownloadRequest request) {
		try {
			int type = 0;
			try {
				// Space is only checked while a network is available; offline, the reported state
				// stays 0.
				if (NetworkUtils.isNetworkAvailable(helper.getContext())) {
					// An unknown length (zero or less) falls back to 10 MiB, which is 10,485,760
					// bytes.
					long space = request.getExpectedLength();
					if(space<=0)
						space = 10 * 1024 * 1024L;
					// state 6: not enough free storage for the file
					if (!StorageUtils.hasEnoughSpace(helper.getContext(), space)) {
						type = 6;
					}
				}
			} catch (Throwable e) {
			}
			notifyState(request, type, -1, -1L);
		} catch (Throwable e) {
		}
	}

	@Override
	public void onFinish(DownloadRequest request) {
	}

	@Override
	public void onProgress(DownloadRequest request, long bytesSoFar, long bytesTotal, int percent, long speed) {
		try {
			notifyState(request, 2, percent, speed);
		} catch (Throwable e) {
		}
	}

	@Override
	public void onStatus(int status) {
	}

	/**
	 * Sends state 3 using the given page info and callback directly, without looking anything up
	 * by request.
	 */
	public void dispatchResult(PageInfo pageInfo, CacheKey callback) {
		try {
			sendJsCallback(pageInfo, callback, 3, -1, -1L);
		} catch (Throwable e) {
		}
	}

	private void notifyState(DownloadRequest request, int state, int percent, long speed) {
		try {
			if (helper == null) {
				return;
			}
			sendJsCallback(helper.getAd(request), helper.getCallback(request), state, percent, speed);
		} catch (Throwable e) {
		}
	}

	// Reports the state to the page's JavaScript callback
	private void sendJsCallback(PageInfo pageInfo, CacheKey callback, int state, int percent, long speed) {
		try {
			// For example, progress at 40% and speed 1024 produces
			// id(type,{"a":name,"b":2,"c":40,"d":1024}) after the javascript: prefix.
			if (pageInfo == null || callback == null || callback.getId() == null) {
				return;
			}
			JSONObject data = new JSONObject();
			data.put("a", pageInfo.getHandler().getName());
			data.put("b", state);
			// Non-progress events pass -1 for both percent and speed, so their payload carries
			// only the "a" and "b" keys.
			if (percent >= 0) {
				data.put("c", percent);
			}
			if (speed >= 0) {
				data.put("d", speed);
			}
			StringBuilder sb = new StringBuilder();
			sb.append("javascript:");
			sb.append(callback.getId()).append("(").append(callback.getType()).append(",").append(data.toString()).append(")");
			AdsInstance.getInstance().onEvent(callback.getScope(), sb.toString());
		} catch (Throwable e) {
		}
	}

}
