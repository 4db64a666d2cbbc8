package net.sellelin.niofile.video;

/**
 * Posted when the video starts loading, VideoAdConfig.videoLoadTimeoutTime ahead, and removed once
 * it is ready or failed: when it runs, the load took too long.
 */
class DelayedLoadTask implements Runnable
{
	final VideoActivity task;

	DelayedLoadTask(VideoActivity task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.handler.post(new ReleasePlayerTask(this));
		task.onVideoError();
	}
}
