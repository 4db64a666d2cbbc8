/*
 * Describes one entry of the share grid and builds the list from ShareData.platforms; only bit
 * 0x01 adds an entry, the Moments item of type 1.
 */
package net.sellelin.niofile.libs.adsbase.share;

import android.graphics.Bitmap;

import net.sellelin.niofile.libs.adsbase.resources.AdsSettings;
import net.sellelin.niofile.libs.common.system.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

class ShareItem {
	
	String title;
	int type;
	Bitmap icon;
	
	ShareItem(String title, int type, Bitmap icon) {
		super();
		this.title = title;
		this.type = type;
		this.icon = icon;
	}
	
	/**
	 * Any throwable, such as a failing icon decode, makes this return null rather than a list.
	 */
	static List buildShareItems(ShareData shareData) {
        try {
            List items = new ArrayList();
            //add Moments.
            if ((shareData.platforms & 0x01) == 1) {
                items.add(new ShareItem("朋友圈", 1, BitmapLoader.decode(AdsSettings.getMomentsIcon())));
            }
            return items;
        } catch (Throwable ignored) {
        }
        return null;
	}
}
