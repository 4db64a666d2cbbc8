/*
 * Stand-in for WXMediaMessage of WeChat's SDK, which no registry serves under this name. A plain
 * stand-in written from the calls WeChatShare makes by reflection, not the real SDK: a media
 * object with a title, a description and a thumbnail. Test and example class path only; not part
 * of the SDK.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /**
     * Typed as Object here, while the real field is an IMediaObject.
     */
    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
