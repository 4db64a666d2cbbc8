/*
 * A static id-to-data map, synchronized because the Timer thread and the main thread both read it;
 * getBannerObject stores empty data on first use, so it never returns null.
 */
package net.sellelin.niofile.banner;

import java.util.HashMap;

/**
 * Keeps each banner's data under its controller's id; a new id gets empty data.
 */
class BannerManager {
    private static final HashMap<Integer, BannerData> banners = new HashMap<>();

    static synchronized BannerData getBannerObject(int id) {
        BannerData data = banners.get(id);
        if (data == null) {
            data = new BannerData();
            banners.put(id, data);
        }
        return data;
    }
}
