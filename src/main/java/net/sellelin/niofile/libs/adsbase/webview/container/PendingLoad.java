/*
 * Holds the one load that AdWebContainer defers until its cache manager is ready: loadType 1 is a
 * URL load, 2 a POST with postData, and 3 a reload.
 */
package net.sellelin.niofile.libs.adsbase.webview.container;

class PendingLoad {
    String pendingUrl;
    byte[] postData;
    int loadType;
    final AdWebContainer owner;

    PendingLoad(AdWebContainer adWebContainer) {
        this.owner = adWebContainer;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
