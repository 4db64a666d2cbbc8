/*
 * Horizontal bar on a half-transparent black background that toggles the activity's player on each
 * click. player is read at click time, so it may be set after the panel is built; while it is
 * null, clicks do nothing.
 */
package net.sellelin.niofile.video;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The control bar under the video: a pause/play button, and the cursor view that stays visible
 * while the user holds the video paused.
 */
class ControlPanel extends LinearLayout implements View.OnClickListener
{
	final VideoActivity activity;
	final Button playButton;
	final TextView cursorView;

	ControlPanel(VideoActivity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0x80000000);

		playButton = new Button(activity);
		playButton.setId(3001);
		playButton.setText("暂停");
		playButton.setOnClickListener(this);
		addView(playButton);

		cursorView = new TextView(activity);
		cursorView.setText("已暂停");
		cursorView.setTextColor(Color.WHITE);
		cursorView.setVisibility(View.GONE);
		addView(cursorView);
	}

	@Override
	public void onClick(View v) {
		if(activity.player == null) return;
		// The button label and the paused marker follow the player's state at click time rather
		// than a stored flag, so they fall back into step on every click.
		if(activity.player.isPlaying()) {
			activity.player.pause();
			cursorView.setVisibility(View.VISIBLE);
			playButton.setText("播放");
		}
		else {
			activity.player.resume();
			cursorView.setVisibility(View.GONE);
			playButton.setText("暂停");
		}
	}
}
