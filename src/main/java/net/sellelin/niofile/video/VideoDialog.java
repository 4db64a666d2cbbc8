/*
 * Builds the non-cancelable dialogs of the video screen: a message above a right-aligned row of
 * buttons. addButton returns the dialog so calls chain. Each dialog creates its own
 * VideoAdButtonListener for its activity, and every button shares it, so what a click does is
 * decided by the button's id together with the dialog's type.
 */
package net.sellelin.niofile.video;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sellelin.niofile.libs.common.util.DensityUtils;

/**
 * A dialog of the video screen. Its type tells which one it is (TYPE_EXIT, TYPE_TIPS, TYPE_ERROR);
 * every button goes to one VideoAdButtonListener, which tells them apart by their ids 3003-3006.
 */
class VideoDialog extends Dialog
{
	/** Asked when the user leaves the video: 3003/3004 close the ad, 3005 goes on, 3006 gets the app. */
	static final int TYPE_EXIT = 6;
	/** The extend tips, shown while the video plays: 3006 closes it. */
	static final int TYPE_TIPS = 7;
	/** The video failed to load or play: 3004 closes the ad. */
	static final int TYPE_ERROR = 8;

	/**
	 * Exposed so the button listener can tell the same id apart in different dialogs, e.g. 3004 in
	 * TYPE_EXIT and in TYPE_ERROR.
	 */
	final int type;
	private final VideoAdButtonListener listener;
	private final LinearLayout content;
	private final LinearLayout buttons;

	VideoDialog(VideoActivity activity, int type, String message) {
		super(activity);
		this.type = type;
		this.listener = new VideoAdButtonListener(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back and outside touches cannot dismiss it, so only a button can leave the dialog.
		setCancelable(false);

		// The same 16 dp is reused for the content padding and the gap under the message.
		int pad = DensityUtils.dpToPx(activity, 16);
		content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(activity);
		text.setText(message);
		text.setPadding(0, 0, 0, pad);
		content.addView(text);
		// Filled by addButton in call order, so the first button added sits furthest left in the
		// row.
		buttons = new LinearLayout(activity);
		buttons.setGravity(Gravity.END);
		content.addView(buttons);
		setContentView(content);
	}

	/**
	 * Adds a button to the row; 3003 goes alone to the top corner.
	 */
	VideoDialog addButton(int id, String label) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(label);
		button.setOnClickListener(listener);
		// Inserted at index 0 of the content, above the message, with END gravity, so it sits
		// alone at the top right instead of joining the row.
		if(id == 3003) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.END;
			content.addView(button, 0, lp);
		}
		else {
			buttons.addView(button);
		}
		return this;
	}
}
