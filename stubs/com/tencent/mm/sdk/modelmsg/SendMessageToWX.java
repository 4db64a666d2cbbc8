/*
 * Stand-in for SendMessageToWX of WeChat's SDK, which no registry serves under this name. A plain
 * stand-in written from the calls WeChatShare makes by reflection, not the real SDK: its Req holds
 * a message for a scene. Test and example class path only; not part of the SDK.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public String transaction;
        public WXMediaMessage message;
        public int scene;

        /** A request needs a message to send. */
        public boolean checkArgs() {
            // Only the null check here; the real Req also fails unless the message's own checkArgs
            // passes.
            return message != null;
        }
    }
}
