/*
 * States shared by the pull view and its header, from idle to refreshing.
 */
package net.sellelin.niofile.libs.adsbase.refresh;

public enum RefreshState {

    RESET,

    /** 下拉刷新 */
    PULL_TO_REFRESH,

    /** 释放刷新 */
    RELEASE_TO_REFRESH,

    /** 正在刷新 */
    REFRESHING,
}
