/*
 * Builds a centered, white, vertical layout: a gray message on top, then the retry button, then
 * the launch button. The view sets no click handlers itself. Its owner reaches the buttons through
 * the getters, wires them, and fills in the text with setMessage.
 */
package net.sellelin.niofile.libs.adsbase.webview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown in place of a page that failed: the message, a retry button and a button that opens the
 * network settings.
 */
public class ErrorView extends LinearLayout {
    private final TextView messageView;
    private final Button retryButton;
    private final Button launchButton;

    public ErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        messageView = new TextView(context);
        messageView.setTextColor(Color.GRAY);
        addView(messageView);
        retryButton = new Button(context);
        retryButton.setText("重试");
        addView(retryButton);
        launchButton = new Button(context);
        launchButton.setText("设置网络");
        addView(launchButton);
    }

    /**
     * The view starts with no text, so nothing shows above the buttons until this is called.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    public Button getRetryButton() {
        return retryButton;
    }

    public Button getLaunchButton() {
        return launchButton;
    }
}
