/*
 * Process-wide static settings for video ads. VideoActivity reads them at the moment each decision
 * is made rather than copying them, so changes affect the next screen built or the next event
 * handled.
 */
package net.sellelin.niofile.video;

import android.view.View;

/**
 * The settings VideoAdSetting writes, shared by every video ad of the process. VideoActivity reads
 * each one when it builds its screen, loads the video, closes or fails.
 */
public class VideoAdConfig {
	/** Url of the logo shown while the video loads; null keeps the SDK's own logo. */
	static String loadingLogo;
	/** Text shown under the loading logo; null keeps the default text. */
	static String loadingLogoText;
	/** Url of the close button's image; null keeps a plain button with a word. */
	static String closeBtnImage;
	/**
	 * When true, the control bar is added to the layout but hidden.
	 */
	static boolean hideControlBar = false;
	/**
	 * Chooses a rotate animation over a jump cut when the screen turns.
	 */
	static boolean openOrientationAnimation = false;
	/**
	 * When false, leaving the ad finishes at once with no question asked.
	 */
	static boolean showExitDialog = true;
	/** Milliseconds the video may take to be ready before it counts as a load error. */
	static int videoLoadTimeoutTime = 15000;
	/** Shown in a tips dialog once the video plays; null shows none. */
	static String extendTips;
	/**
	 * When false, a load or play error finishes the ad with no dialog.
	 */
	static boolean showErrorTips = true;
	/**
	 * Shows the ad in a dimmed window of four fifths of the screen instead of fullscreen.
	 */
	static boolean showInDialog = false;
	/**
	 * Heard before every close-button click; null means no listener.
	 */
	static View.OnClickListener closeListener;
}
