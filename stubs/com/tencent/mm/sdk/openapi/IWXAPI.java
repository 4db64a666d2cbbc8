/*
 * Stand-in for IWXAPI of WeChat's SDK, which no registry serves under this name. A plain stand-in
 * written from the calls WeChatShare makes by reflection, not the real SDK: the API level of the
 * installed WeChat (package com.tencent.mm) is its version code, 0 when it is not installed, and
 * every request sent is kept in sent so a run can read it. Test and example class path only; not
 * part of the SDK.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IWXAPI {

    /** Every request sent, oldest first. */
    public static final List<BaseReq> sent = new CopyOnWriteArrayList<>();

    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public int getWXAppSupportAPI() {
        try {
            return context.getPackageManager().getPackageInfo("com.tencent.mm", 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Only records the request and always returns true, while the real sendReq checks the
     * request's arguments and hands it to WeChat, returning false on failure.
     */
    public boolean sendReq(BaseReq req) {
        return sent.add(req);
    }
}
