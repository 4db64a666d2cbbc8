/*
 * Lazily builds one FileStore per kind of content (image, html, video, script, data) on first
 * request and keeps it in a static field for later calls. Each getter is static synchronized, so
 * concurrent first calls build only one store. If construction fails, the error is swallowed and
 * the getter returns null. The field stays null, so the next call tries again.
 */
package net.sellelin.niofile.libs.adsbase.store;

import android.content.Context;

import net.sellelin.niofile.libs.core.cache.FileStore;
import net.sellelin.niofile.libs.adsbase.AdsStrings;

public class AdStores extends FileStore {
	private static FileStore imageStore;
	private static FileStore htmlStore;
	private static FileStore videoStore;
	private static FileStore scriptStore;
	private static FileStore dataStore;

	/**
		Get image store.
	*/
	public static synchronized FileStore getImageStore(Context context) {
		try {
			if (imageStore == null) {
				// The last argument differs per store: 1 for image and html, 5 for video, 2 for
				// script and 3 for data.
				imageStore = new FileStore(context.getApplicationContext(), AdsStrings.getImageStoreName(), 1);
			}

			return imageStore;
		}catch(Throwable t){
		}

		return null;
	}

	public static synchronized FileStore getHtmlStore(Context context) {
		try {
			if (htmlStore == null) {
				htmlStore = new FileStore(context.getApplicationContext(), AdsStrings.getHtmlStoreName(), 1);
			}

			return htmlStore;
		}catch(Throwable t){
		}

		return null;
	}

	/**
		Get video store.
	*/
	public static synchronized FileStore getVideoStore(Context context) {
		try {
			if (videoStore == null) {
				videoStore = new FileStore(context.getApplicationContext(), AdsStrings.getVideoStoreName(), 5);
			}

			return videoStore;
		}catch(Throwable t){
		}

		return null;
	}

	/**
		Get script store.
	*/
	public static synchronized FileStore getScriptStore(Context context) {
		try {
			if (scriptStore == null) {
				// The script and data stores are built from the context as passed, while the other
				// three use its application context.
				scriptStore = new FileStore(context, AdsStrings.getScriptStoreName(), 2);
			}

			return scriptStore;
		}catch(Throwable t){
		}

		return null;
	}

	/**
		Get the data store.
	*/
	public static synchronized FileStore getDataStore(Context context) {
		try {
			if (dataStore == null) {
				dataStore = new FileStore(context, AdsStrings.getDataStoreName(), 3);
			}

			return dataStore;
		}catch(Throwable t){
		}

		return null;
	}
}
