/*
 * Fixed Chinese texts returned by static getters, so callers need no context or resource ids. Each
 * getter returns the same literal every time.
 */
package net.sellelin.niofile.libs.adsbase.res;

/**
 * UI texts of downloads, notifications, tips, the web page's progress and error views and
 * pull-to-refresh.
 */
public class AdStrings {

    public static String getStartMessage() { return "开始下载"; }
    /**
     * Also the body text ProgressNotification.show posts.
     */
    public static String getDefaultMessage() { return "下载失败"; }
    /**
     * A String.format pattern whose single %s takes the app's name.
     */
    public static String getMessageFormat() { return "%s 下载失败"; }
    public static String getPreparingMessage() { return "正在准备下载"; }
    public static String getSpaceEnoughMessage() { return "即将开始下载"; }
    /**
     * Paired with getSpaceEnoughMessage: one text for a storage check that fails and one for a
     * check that passes.
     */
    public static String getSpaceShortMessage() { return "存储空间不足，无法下载"; }
    public static String getNetworkErrorMessage() { return "网络不可用，无法下载"; }
    public static String getFinishedMessage() { return "下载完成"; }
    public static String getDefaultTitle() { return "应用"; }
    public static String getNotificationTicker() { return "安装完成，点击打开"; }
    public static String getDefaultTip() { return "安装完成，快去体验吧"; }
    public static String getLoadingMessage() { return "正在加载..."; }
    public static String getLoadingText() { return "加载中"; }
    public static String getErrorText() { return "页面加载失败"; }
    /**
     * This and the next two texts are the idle, release and refreshing states of pull-to-refresh.
     */
    public static String getPullToRefreshText() { return "下拉刷新"; }
    public static String getReleaseToRefreshText() { return "释放立即刷新"; }
    public static String getRefreshingText() { return "正在刷新..."; }
}
