/*
 * Built with its activity; attach then supplies the JsEnv once the view exists, and env stays null
 * until that call.
 */
package net.sellelin.niofile.libs.adsbase.js.base.json;

import android.app.Activity;

/**
 * Ties a page to the activity it is shown over and to the view that shows it.
 */
public class JsCallback {
    private final Activity activity;
    private JsEnv env;

    public JsCallback(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void attach(JsEnv env) {
        this.env = env;
    }
}
