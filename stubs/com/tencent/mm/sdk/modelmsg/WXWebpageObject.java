/*
 * Stand-in for WXWebpageObject of WeChat's SDK, which no registry serves under this name. A plain
 * stand-in written from the calls WeChatShare makes by reflection, not the real SDK. Test and
 * example class path only; not part of the SDK.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;

    /** The page's url must not be empty. */
    public boolean checkArgs() {
        // No upper length limit here, unlike the real check.
        return webpageUrl != null && webpageUrl.length() > 0;
    }
}
