/*
 * Turns a PageMeta and a report type into the JSON text that TaskLauncher sends.
 */
package net.sellelin.niofile.libs.adsbase.task.schedule;

import android.content.Context;

import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.util.app.AppIdProvider;

import org.json.JSONObject;

/**
 * The body of a report to the ad server: the app, the report type and the page's meta.
 */
public class RequestBuilder {

    public static String buildRequestBody(Context ctx, PageMeta meta, int type) {
        try {
            JSONObject json = new JSONObject();
            json.put("app", AppIdProvider.getAppId(ctx));
            json.put("type", type);
            json.put("key", meta.getKey());
            json.put("label", meta.getLabel());
            json.put("value", meta.getValue());
            json.put("hint", meta.getHint());
            json.put("pos", meta.getPosition());
            json.put("extras", meta.getExtras());
            // The time is taken when the body is built, not when it is sent.
            json.put("time", System.currentTimeMillis());
            return json.toString();
        } catch (Exception e) {
            // Any failure, including a null meta throwing inside the try, returns null instead of
            // an exception, and that null becomes the task's request.
            return null;
        }
    }
}
