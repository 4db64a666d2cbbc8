/*
 * Sends ad requests and stat events for the ad layer. Banner and video requests run synchronously
 * and return the server's response text. Stat and ad events go to TaskLauncher, which schedules
 * their delivery. Each request is tagged with channel 511 and a type code (br, vd or st). The
 * endpoint keys are read from StringConstants once, when the class loads.
 */
package net.sellelin.niofile.ads;

import android.content.Context;

import net.sellelin.niofile.banner.AdSize;
import net.sellelin.niofile.libs.adsbase.request.AdRequestBuilder;
import net.sellelin.niofile.libs.adsbase.engine.request.send.RequestSender;
import net.sellelin.niofile.libs.adsbase.task.schedule.TaskLauncher;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.common.crypto.ParamEncoder;
import net.sellelin.niofile.libs.common.http.request.RequestInfo;
import net.sellelin.niofile.libs.core.log.Logger;
import net.sellelin.niofile.libs.support.net.HttpFetcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sends ad and stat requests. Failures are logged through Logger and are not
 * rethrown.
 */
public class AdRequests {
    /**
     * These are resolved during class initialization. An exception here surfaces as an
     * initialization error, outside every method's catch block.
     */
    private static final String requestKey = ResourceLoader.getCacheKey();
    private static final String videoKey = StringConstants.videoKey();
    private static final String videoPath = StringConstants.videoPath();

    public static final String tagKey = StringConstants.tagKey();

    public static final String statKey = StringConstants.statKey();

    /**
     * Builds a query from the banner size; for example, width 320 and height 50 give h=50&w=320
     * before encoding. It then fetches that query over HTTP. A failed fetch yields the empty
     * string, while a failure while building the query yields null.
     */
    public static final String requestBanner(Context ctx, AdSize size) {
        try {
            StringBuilder temp = new StringBuilder(64);

            temp.append("h=" + size.getAdHeight());
            temp.append("&w=" + size.getAdWidth());

            String params = ParamEncoder.encode(temp.toString());

            String query = AdRequestBuilder.buildReportQuery(ctx, requestKey, params, 511, "00001");

            String res = "";

            try {
                RequestInfo httpRequest = new RequestInfo();
                httpRequest.setChannel(511);
                httpRequest.setType("br");
                httpRequest.setName(StringConstants.bannerRequestName());

                res = HttpFetcher.fetch(ctx, query, httpRequest);
            } catch (Throwable d1) {
                Logger.error(d1);
            }

            return res;
        } catch (Throwable e1) {
            Logger.error(e1);
        }

        return null;
    }

    /**
     * Sends the JSON body to the video endpoint key, using an empty object when the body is null.
     * It returns RequestSender's response, or null if sending throws.
     */
    public static final String requestVideoAd(Context ctx, JSONObject json) {
        try {
            JSONObject j = json;
            if (j == null) {
                j = new JSONObject();
            }

            RequestInfo httpRequest = new RequestInfo();
            httpRequest.setChannel(511);
            httpRequest.setType("vd");
            httpRequest.setName(StringConstants.videoRequestName());

            return RequestSender.send(ctx, videoKey, j, 24, null, null, 1, "511", httpRequest);
        } catch (Throwable th) {
            Logger.error(th);
            return null;
        }
    }

    /**
     * Passes pageMeta and the event type to TaskLauncher together with the application context, so
     * the scheduled work does not keep the caller's context.
     */
    public static void reportStat(Context ctx, PageMeta pageMeta, int type) {
        try {
            RequestInfo httpRequest = new RequestInfo();
            httpRequest.setChannel(511);
            httpRequest.setType("st");
            httpRequest.setName(StringConstants.statRequestName());
            TaskLauncher.scheduleTask(ctx.getApplicationContext(), pageMeta, type);
        } catch (Throwable th) {
            Logger.error(th);
        }
    }

    /**
     * Works like requestVideoAd, but sends to videoPath and names the request with the path
     * request name.
     */
    public static final String requestVideoAdByPath(Context ctx, JSONObject json) {
        try {
            JSONObject j = json;
            if (j == null) {
                j = new JSONObject();
            }

            RequestInfo httpRequest = new RequestInfo();
            httpRequest.setChannel(511);
            httpRequest.setType("vd");
            httpRequest.setName(StringConstants.videoPathRequestName());

            return RequestSender.send(ctx, videoPath, j, 24, null, null, 1, "511", httpRequest);
        } catch (Throwable ex) {
            Logger.error(ex);
            return null;
        }
    }

    /**
     * Puts the ad's url, name and decrypted JSON into a PageMeta filed under statKey, then
     * schedules it. The return value is always null, so callers learn nothing about whether it
     * succeeded.
     */
    public static final String sendAdEvent(Context ctx, AdData data, int type) {
        try {
            PageMeta meta = new PageMeta();
            meta.setLabel(data.url);
            meta.setKey(statKey);
            meta.setValue(data.name);
            meta.setPosition(24);
            meta.setExtras(data.getJson(ctx));

            try {
                // The hint carries only the ad type; for example, adType 3 becomes {"ad":3}. If
                // building the hint throws, the event is still scheduled, just without a hint.
                JSONObject hint = new JSONObject();
                hint.put("ad", data.adType);

                meta.setHint(hint.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            meta.setPosition(24);

            TaskLauncher.scheduleTask(ctx.getApplicationContext(), meta, type);
        } catch (Throwable th) {
            Logger.error(th);
        }
        return null;
    }


}
