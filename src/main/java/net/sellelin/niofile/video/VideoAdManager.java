/*
 * Public entry point for video ads. showVideoAd fetches an answer on a background thread and
 * validates it with VideoAdInfo.parse. It then passes the raw answer string, together with this
 * manager's exit text, to VideoActivity through intent extras, and the activity parses it again.
 */
package net.sellelin.niofile.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.sellelin.niofile.ads.AdRequests;
import net.sellelin.niofile.libs.core.log.Logger;
import net.sellelin.niofile.libs.core.util.TaskRunner;
import net.sellelin.niofile.libs.util.ThreadUtils;

/**
 * The host app's start for video ads: set it up through getVideoAdSetting(), then showVideoAd
 * asks the ad server for a video ad and plays it in VideoActivity.
 */
public class VideoAdManager {
	/**
	 * Extra keys shared with VideoActivity, which reads the ad answer and the exit text under
	 * these names.
	 */
	static final String EXTRA_AD = "niofile.video.ad";
	static final String EXTRA_TIPS = "niofile.video.tips";

	/** The exit dialog's text for this manager's ads; null keeps the default text. */
	String interruptTips;

	/**
	 * Created with this manager, so the settings object can write back to it, such as
	 * interruptTips.
	 */
	private final VideoAdSetting setting = new VideoAdSetting(this);

	public VideoAdSetting getVideoAdSetting() {
		return setting;
	}

	/**
	 * Requests the ad off the main thread, then opens VideoActivity on the main looper. An ad that
	 * fails to arrive is only logged.
	 */
	public void showVideoAd(final Context context) {
		ThreadUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				// A null path is passed straight to the request.
				final String answer = AdRequests.requestVideoAdByPath(context, null);
				// The answer is only checked here. The unparsed string travels in the intent, so
				// what the activity parses is exactly what was validated.
				if(VideoAdInfo.parse(answer) == null) {
					// A failed request only logs and returns, without telling the caller.
					Logger.d("video ad request failed: %s", answer);
					return;
				}
				TaskRunner.getInstance().post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(context, VideoActivity.class);
						intent.putExtra(EXTRA_AD, answer);
						// Read when the task runs on the main looper, not when showVideoAd was
						// called.
						intent.putExtra(EXTRA_TIPS, interruptTips);
						// A non-activity context has no task to launch into, and Android requires
						// FLAG_ACTIVITY_NEW_TASK in that case.
						if(!(context instanceof Activity))
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		});
	}
}
