/*
 * Wraps a MediaPlayer in a SurfaceView. Playback is attached to the surface whenever it exists,
 * the video is prepared asynchronously, and prepared gates every start. The player's callbacks go
 * straight to the owning VideoActivity: ready, error, or completion, which finishes the ad.
 * destroy must be the last call, because it releases the MediaPlayer.
 */
package net.sellelin.niofile.video;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.sellelin.niofile.libs.core.log.Logger;

/**
 * The video surface and Android's MediaPlayer behind it. It tells its VideoActivity when the
 * video is ready or fails, and closes the ad when the video ends.
 */
class VideoPlayer extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	final VideoActivity activity;
	/**
	 * Created with the view and released only by destroy; it is never recreated.
	 */
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private String source;
	/**
	 * Becomes true in onPrepared and false again in destroy. resume and isPlaying depend on it.
	 */
	private boolean prepared;

	VideoPlayer(VideoActivity activity) {
		super(activity);
		this.activity = activity;
		// The display is attached later, in surfaceCreated, so loading can start before the
		// surface exists.
		getHolder().addCallback(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	/**
	 * Starts loading the video; it plays once the activity resumes it.
	 */
	void load(String url) {
		source = url;
		try {
			mediaPlayer.setDataSource(url);
			// Prepares without blocking the main thread; readiness arrives through onPrepared.
			mediaPlayer.prepareAsync();
		} catch(Exception e) {
			Logger.error(e);
			// A url that cannot be set, e.g. a malformed one, is reported at once. This can happen
			// inside onCreate, after the timeout was posted.
			activity.onVideoError();
		}
	}

	String getSource() {
		return source;
	}

	boolean isPrepared() {
		return prepared;
	}

	/**
	 * Plays from where it stopped, or again from the start after the end. Before the video is
	 * ready it does nothing.
	 */
	void resume() {
		if(prepared)
			mediaPlayer.start();
	}

	void pause() {
		if(mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	boolean isPlaying() {
		// Checks prepared first, so the MediaPlayer's state is only asked about once the video is
		// ready.
		return prepared && mediaPlayer.isPlaying();
	}

	void destroy() {
		// Cleared before release so resume and isPlaying stop touching the released player.
		prepared = false;
		getHolder().removeCallback(this);
		mediaPlayer.release();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		activity.onVideoReady();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The end of the video closes the ad outright, with no exit dialog.
		activity.hide();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.d("video error %d, %d", what, extra);
		activity.onVideoError();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion, which would finish the ad.
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaches the destroyed surface so the player stops drawing to it. A new surface is
		// attached again in surfaceCreated.
		mediaPlayer.setDisplay(null);
	}
}
