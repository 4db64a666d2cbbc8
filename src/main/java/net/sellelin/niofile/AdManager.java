/*
 * Two static flags with getters and setters. Nothing here resets them, so a value the host sets
 * lasts for the life of the process.
 */
package net.sellelin.niofile;

/**
 * The host app's switches for the SDK's notifications: download progress, and the tip after an
 * app from an ad is installed. Both are on until the host turns them off.
 */
public class AdManager {
    /**
     * volatile, so a change made on the host's thread is seen by code reading the flag from other
     * threads.
     */
    private static volatile boolean downloadTipsOnNotification = true;
    private static volatile boolean installationSuccessTipsOnNotification = true;

    public static boolean isDownloadTipsDisplayOnNotification() {
        return downloadTipsOnNotification;
    }

    public static void setDownloadTipsDisplayOnNotification(boolean display) {
        downloadTipsOnNotification = display;
    }

    public static boolean isInstallationSuccessTipsDisplayOnNotification() {
        return installationSuccessTipsOnNotification;
    }

    public static void setInstallationSuccessTipsDisplayOnNotification(boolean display) {
        installationSuccessTipsOnNotification = display;
    }
}
