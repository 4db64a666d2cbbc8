/*
 * Holds one ad's fields together with a JSON payload that is built lazily. getJson decrypts
 * secretKey through SecureText, using url as the key base, then parses the result once and caches
 * it. setJson replaces that cache.
 */
package net.sellelin.niofile.ads;

import android.content.Context;

import net.sellelin.niofile.libs.core.util.JsonUtil;
import net.sellelin.niofile.libs.core.util.StringUtils;

import org.json.JSONObject;

public abstract class AdData {
    public int adType = 0;
    public String url;
    public String name;    //name to report stat
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String deepLink;
    public String clickUrl;
    public String trackUrl;
    public int priority;
    public int layer = -1;

    public String secretKey;
    protected JSONObject json;

    public AdData() {

    }

    /**
     * Decrypts only when the cache is empty and both secretKey and url are non-empty. Otherwise it
     * returns the cached value, which can still be null.
     */
    public JSONObject getJson(Context mContext) {
        if (json == null) {
            if (!StringUtils.isEmpty(this.secretKey) && !StringUtils.isEmpty(this.url)) {
                json = JsonUtil.parse(SecureText.decrypt(mContext, this.secretKey, this.url));
            }
        }
        return json;
    }

    /**
     * A null argument is ignored, so this can replace the cache but never clear it.
     */
    public void setJson(JSONObject json) {
        if (json != null) {
            this.json = json;
        }
    }
}
