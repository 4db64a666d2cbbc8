/*
 * Runs only if the load timeout expires before the activity removes it. It then posts a
 * ReleasePlayerTask and reports a video error to the same activity.
 */
package net.sellelin.niofile.video;

/**
 * Posted when the video starts loading, VideoAdConfig.videoLoadTimeoutTime ahead, and removed once
 * it is ready or failed: when it runs, the load took too long.
 */
class DelayedLoadTask implements Runnable
{
	final VideoActivity activity;

	DelayedLoadTask(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The release task is posted rather than run here, so it executes after onVideoError has
		// shown the error dialog or finished.
		activity.handler.post(new ReleasePlayerTask(this));
		activity.onVideoError();
	}
}
