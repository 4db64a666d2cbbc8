/*
 * Builds the video ad screen and drives its life cycle. onCreate parses the ad from the intent,
 * stacks the player, loading view, control bar and close button in one FrameLayout, arms the load
 * timeout and starts loading. The player then calls back onVideoReady, onVideoError or hide.
 * Leaving the ad goes through close, and every dialog passes through showDialog so that only one
 * is up at a time. All timed work runs on the main-looper handler, which onDestroy clears before
 * it releases the player.
 */
package net.sellelin.niofile.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import net.sellelin.niofile.ads.ResourceLoader;
import net.sellelin.niofile.ads.StringConstants;
import net.sellelin.niofile.libs.common.util.DensityUtils;
import net.sellelin.niofile.libs.core.log.Logger;
import net.sellelin.niofile.libs.core.util.DisplayUtils;
import net.sellelin.niofile.libs.core.util.StringUtils;
import net.sellelin.niofile.libs.core.util.TaskRunner;
import net.sellelin.niofile.libs.util.ThreadUtils;

/**
 * Plays the video ad VideoAdManager got, with the settings of VideoAdConfig: a loading view until
 * the video is ready, the control bar, a close button and the exit, tips and error dialogs.
 */
public class VideoActivity extends Activity
{
	/** The application's context, which the download and the browser are started from. */
	Context context;
	/**
	 * Non-null from the end of onCreate onward, because a null parse finishes the activity before
	 * anything else is built.
	 */
	VideoAdInfo adInfo;
	/**
	 * Set to null in onDestroy after it is released, which is why the lifecycle methods check for
	 * null.
	 */
	VideoPlayer player;
	ControlPanel controlPanel;
	/**
	 * The dialog showing now, or last shown. showDialog dismisses it before replacing it.
	 */
	VideoDialog dialog;
	/** The player was playing when it was interrupted, and plays on when the screen is back. */
	boolean resumePending;
	/**
	 * The exit dialog's text from the intent; null or empty falls back to the built-in question.
	 */
	String interruptTips;
	/**
	 * Holds the load timeout, the tips auto-hide and tasks such as the player release; onDestroy
	 * drops all of them at once.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Kept so that onVideoReady and onVideoError can cancel exactly this posted timeout.
	 */
	private DelayedLoadTask loadTask;
	/**
	 * Null until a tips dialog is shown; removeCallbacks with it is then a no-op.
	 */
	private HideDialogTask hideDialogTask;
	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the application context so it stays valid for work that may outlive this
		// activity.
		context = getApplicationContext();
		// The raw answer is parsed again here. A missing extra, broken JSON, a non-zero status or
		// an empty videoUrl all give null.
		adInfo = VideoAdInfo.parse(getIntent().getStringExtra(VideoAdManager.EXTRA_AD));
		interruptTips = getIntent().getStringExtra(VideoAdManager.EXTRA_TIPS);
		if(adInfo == null) {
			finish();
			return;
		}

		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		if(VideoAdConfig.showInDialog) {
			DisplayUtils display = DisplayUtils.getInstance(this);
			// Takes four fifths of each screen side, e.g. 1080x1920 gives an 864x1536 window,
			// dimmed behind, instead of going fullscreen.
			window.setLayout(display.getScreenWidth() * 4 / 5, display.getScreenHeight() * 4 / 5);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		else {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		WindowManager.LayoutParams attrs = window.getAttributes();
		// Chooses how the window animates on rotation: a rotate animation when the flag is set,
		// otherwise a jump cut.
		attrs.rotationAnimation = VideoAdConfig.openOrientationAnimation ? WindowManager.LayoutParams.ROTATION_ANIMATION_ROTATE
				: WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT;
		window.setAttributes(attrs);

		int match = ViewGroup.LayoutParams.MATCH_PARENT;
		int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
		// The order of addView is the drawing order: the player at the bottom, then the loading
		// view, the control bar, and the close button on top so it stays clickable.
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		player = new VideoPlayer(this);
		root.addView(player, new FrameLayout.LayoutParams(match, match, Gravity.CENTER));
		loadingView = buildLoadingView();
		root.addView(loadingView, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
		controlPanel = new ControlPanel(this);
		if(VideoAdConfig.hideControlBar)
			controlPanel.setVisibility(View.GONE);
		root.addView(controlPanel, new FrameLayout.LayoutParams(match, wrap, Gravity.BOTTOM));
		root.addView(buildCloseButton(), new FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP | Gravity.END));
		setContentView(root);

		// Posted first, as a load that fails at once removes it again.
		loadTask = new DelayedLoadTask(this);
		// The timeout is only cancelled by onVideoReady or onVideoError, so without it a stalled
		// prepare would leave the loading view up for ever.
		handler.postDelayed(loadTask, VideoAdConfig.videoLoadTimeoutTime);
		player.load(adInfo.videoUrl);
	}

	private View buildLoadingView() {
		LinearLayout view = new LinearLayout(this);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView logo = new ImageView(this);
		// An empty url keeps the bundled logo. Otherwise the image arrives asynchronously, and the
		// view stays blank until then or for good if it fails.
		if(StringUtils.isEmpty(VideoAdConfig.loadingLogo))
			logo.setImageBitmap(ResourceLoader.loadLogo());
		else
			loadImage(VideoAdConfig.loadingLogo, logo);
		view.addView(logo);
		TextView text = new TextView(this);
		text.setTextColor(Color.WHITE);
		// An empty or null setting falls back to the built-in loading text.
		text.setText(StringUtils.isEmpty(VideoAdConfig.loadingLogoText) ? "视频加载中..." : VideoAdConfig.loadingLogoText);
		view.addView(text);
		return view;
	}

	/**
	 * The image of VideoAdConfig.closeBtnImage, or a plain button with a word when there is none.
	 * The close listener hears the click first.
	 */
	private View buildCloseButton() {
		View button;
		if(StringUtils.isEmpty(VideoAdConfig.closeBtnImage)) {
			Button plain = new Button(this);
			plain.setText("关闭");
			button = plain;
		}
		else {
			ImageView image = new ImageView(this);
			// A 32 dp minimum keeps a tappable area while the image is still downloading or has
			// failed.
			int size = DensityUtils.dpToPx(this, 32);
			image.setMinimumWidth(size);
			image.setMinimumHeight(size);
			loadImage(VideoAdConfig.closeBtnImage, image);
			button = image;
		}
		button.setId(3002);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host's listener is optional and runs before close, so it also runs when
				// close ends in the exit dialog rather than finishing.
				if(VideoAdConfig.closeListener != null)
					VideoAdConfig.closeListener.onClick(v);
				close();
			}
		});
		return button;
	}

	/**
	 * Downloads the image off the main thread and sets it on the main looper; one that fails leaves
	 * the view empty.
	 */
	private void loadImage(final String url, final ImageView view) {
		ThreadUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				// try-with-resources closes the stream whether the decode succeeds or throws.
				try(InputStream in = new URL(url).openStream()) {
					// A stream that does not decode gives null, and setting null leaves the view
					// empty without raising an error.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					TaskRunner.getInstance().post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				} catch(Exception e) {
					Logger.error(e);
				}
			}
		});
	}

	/**
	 * Shows the dialog in place of the one before, which is dismissed.
	 */
	private void showDialog(VideoDialog next) {
		// Any pending hideDialogTask belongs to the dialog being replaced, so it is dropped before
		// the new one is shown.
		handler.removeCallbacks(hideDialogTask);
		if(dialog != null)
			dialog.dismiss();
		dialog = next;
		dialog.show();
	}

	/**
	 * The video is ready: it plays unless a dialog is up, and the extend tips show for a while.
	 */
	void onVideoReady() {
		// Readiness ends the timeout. Whichever of ready, error or timeout comes first cancels the
		// others' timeout path.
		handler.removeCallbacks(loadTask);
		loadingView.setVisibility(View.GONE);
		// A dialog that is up, such as the exit question raised during loading, keeps the video
		// paused. It stays prepared for a later resume.
		if(dialog != null && dialog.isShowing())
			return;
		player.resume();
		if(!StringUtils.isEmpty(VideoAdConfig.extendTips)) {
			// The tips dialog replaces nothing important here, since no dialog was showing, and
			// auto-hiding is armed right after for 5000 ms.
			showDialog(new VideoDialog(this, VideoDialog.TYPE_TIPS, VideoAdConfig.extendTips).addButton(3006, "知道了"));
			hideDialogTask = new HideDialogTask(this);
			handler.postDelayed(hideDialogTask, 5000);
		}
	}

	/**
	 * The video failed to load or play: the error dialog, or the ad closes at once.
	 */
	void onVideoError() {
		// The error can come from load, from the player or from the timeout itself. Removing the
		// callback again is harmless.
		handler.removeCallbacks(loadTask);
		if(VideoAdConfig.showErrorTips)
			showDialog(new VideoDialog(this, VideoDialog.TYPE_ERROR, StringConstants.defaultError()).addButton(3004, "关闭"));
		else
			hide();
	}

	/**
	 * The user leaves the video: the player pauses and the exit dialog asks, or the ad closes at
	 * once.
	 */
	void close() {
		if(!VideoAdConfig.showExitDialog) {
			hide();
			return;
		}
		// Clears a resume noted by onPause, so returning to the screen does not restart playback
		// behind the exit dialog.
		resumePending = false;
		// Null after onDestroy, for example when back is pressed late.
		if(player != null)
			player.pause();
		String tips = StringUtils.isEmpty(interruptTips) ? "视频还没有播放完，确定要退出吗？" : interruptTips;
		// The fourth label depends on downloadUrl: a url containing ".apk" gets the first label,
		// anything else, including the default empty string, gets the second.
		showDialog(new VideoDialog(this, VideoDialog.TYPE_EXIT, tips).addButton(3003, "×").addButton(3004, "退出")
				.addButton(3005, "继续观看").addButton(3006, adInfo.downloadUrl.contains(".apk") ? "立即下载" : "查看详情"));
	}

	/**
	 * Closes the ad.
	 */
	void hide() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back never simply finishes; it takes the same path as the close button.
		close();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a video that is actually playing is remembered. One paused by a dialog stays paused
		// on return.
		if(player != null && player.isPlaying()) {
			player.pause();
			resumePending = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset before resuming, so a second onResume does not call start again.
		if(resumePending && player != null) {
			resumePending = false;
			player.resume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every callback and message, so the timeout cannot call onVideoError
		// on a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		if(dialog != null)
			dialog.dismiss();
		if(player != null) {
			// The player is destroyed after the handler is cleared, so no posted task runs against
			// a released player.
			player.destroy();
			player = null;
		}
	}
}
