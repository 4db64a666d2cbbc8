/*
 * Stand-in for BaseReq of WeChat's SDK, which no registry serves under this name. A plain
 * stand-in written from the calls WeChatShare makes by reflection, not the real SDK: the type
 * IWXAPI.sendReq takes. Test and example class path only; not part of the SDK.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, while the real BaseReq carries transaction and openId and declares checkArgs and
 * getType.
 */
public abstract class BaseReq {
}
