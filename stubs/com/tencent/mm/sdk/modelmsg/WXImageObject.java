/*
 * Stand-in for WXImageObject of WeChat's SDK, which no registry serves under this name. A plain
 * stand-in written from the calls WeChatShare makes by reflection, not the real SDK. Test and
 * example class path only; not part of the SDK.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject {
    public String imageUrl;
    public byte[] imageData;
    public String imagePath;

    /** The image must come from one of its url, data or path. */
    public boolean checkArgs() {
        // No size limits here, unlike the real checkArgs, which also rejects data or a path past
        // its limits.
        return (imageUrl != null && imageUrl.length() > 0)
                || (imageData != null && imageData.length > 0)
                || (imagePath != null && imagePath.length() > 0);
    }
}
