/*
 * Holds one spot ad's fields and fills them from a JSON object. The key names come from
 * StringConstants and are kept as instance fields. parseFrom reads each key through JsonUtil with
 * a default, so a missing key leaves zero or an empty string instead of causing an error.
 */
package net.sellelin.niofile.spot;

import org.json.JSONObject;

import net.sellelin.niofile.ads.AdData;
import net.sellelin.niofile.ads.StringConstants;
import net.sellelin.niofile.libs.core.util.JsonUtil;

public class SpotConfig extends AdData {
    /**
     * Set only by parseFrom, and true only when the paused key holds exactly 1.
     */
    public boolean isPaused = false;
    /**
     * JSON key names used by parseFrom, resolved once for each instance.
     */
    public final String adTypeKey = StringConstants.adTypeKey();
    public final String urlKey = StringConstants.urlKey();
    public final String deepLinkKey = StringConstants.deepLinkKey();
    public final String nameKey = StringConstants.nameKey();
    public final String titleKey = StringConstants.titleKey();
    public final String clickUrlKey = StringConstants.clickUrlKey();
    public final String descriptionKey = StringConstants.descriptionKey();
    public final String imageUrlKey = StringConstants.imageUrlKey();
    public final String iconUrlKey = StringConstants.iconUrlKey();
    public final String statusKey = StringConstants.statusKey();
    public final String adType2Key = StringConstants.adType2Key();
    public final String priorityKey = StringConstants.priorityKey();
    public final String trackUrlKey = StringConstants.trackUrlKey();
    public final String pausedKey = StringConstants.pausedKey();
    public final String secretKeyName = StringConstants.secretKeyName();

    public int status;
    public int adType2;

    /**
     * Null input leaves every field unchanged. Fields are assigned in order, so if any read
     * throws, the fields already read keep their new values and the rest keep their old ones.
     */
    public void parseFrom(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            // adType, url, priority and the other fields not declared here are inherited from
            // AdData.
            this.adType = JsonUtil.getInt(json, adTypeKey, 0);
            this.url = JsonUtil.getString(json, urlKey, "");
            this.deepLink = JsonUtil.getString(json, deepLinkKey, "");
            this.name = JsonUtil.getString(json, nameKey, "");
            this.title = JsonUtil.getString(json, titleKey, "");
            this.clickUrl = JsonUtil.getString(json,clickUrlKey, "");
            this.description = JsonUtil.getString(json, descriptionKey, "");
            this.imageUrl = JsonUtil.getString(json, imageUrlKey, "");
            this.iconUrl = JsonUtil.getString(json, iconUrlKey, "");
            this.status = JsonUtil.getInt(json, statusKey, 0);
            this.adType2 = JsonUtil.getInt(json,adType2Key, 0);
            this.priority = JsonUtil.getInt(json, priorityKey, 0);
            this.trackUrl = JsonUtil.getString(json, trackUrlKey, "");
            // Any other value, such as 2 or the default 0, gives false.
            this.isPaused = JsonUtil.getInt(json, pausedKey, 0) == 1;
            this.secretKey = JsonUtil.getString(json, secretKeyName, "");

            if ((this.adType != 0) && (!this.clickUrl.equals(""))) {
                return;
            }

        } catch (Exception e) {
            return;
        }
    }
}
