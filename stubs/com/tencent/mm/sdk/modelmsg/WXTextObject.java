/*
 * Stand-in for WXTextObject of WeChat's SDK, which no registry serves under this name. A plain
 * stand-in written from the calls WeChatShare makes by reflection, not the real SDK. Test and
 * example class path only; not part of the SDK.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {
    public String text;

    /** The text must not be empty. */
    public boolean checkArgs() {
        // No upper length limit here, unlike the real check.
        return text != null && text.length() > 0;
    }
}
