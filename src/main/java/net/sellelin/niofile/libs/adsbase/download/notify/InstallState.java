/*
 * Holds the notification id and download key that AdCacheTask stores in a cache entry and
 * InstallHandler reads back after install. toJson writes them under the keys "r" and "s", and
 * matches restores them from a stored object.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import java.util.Random;

import net.sellelin.niofile.libs.core.util.JsonUtil;
import net.sellelin.niofile.libs.adsbase.data.cache.JsonRecord;

import org.json.JSONObject;

/**
 * 确保可以序列化
 */
public class InstallState implements JsonRecord {
	private int randomId;
	private int downloadKey;

	public InstallState() {
		try {
			// The id comes from a Random seeded with the current time, so two instances created in
			// the same millisecond get the same id.
			randomId = new Random(System.currentTimeMillis()).nextInt();
		} catch (Throwable e) {
		}
	}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("r", randomId);
			obj.put("s", downloadKey);
			return obj;
		} catch (Throwable e) {
		}
		return null;
	}

	@Override
	public boolean matches(JSONObject obj) {
		try {
			if (obj != null) {
				// A missing key keeps the current value. The method always returns true.
				this.randomId = JsonUtil.getInt(obj, "r", randomId);
				this.downloadKey = JsonUtil.getInt(obj, "s", downloadKey);
			}
		} catch (Throwable e) {
		}
		return true;
	}

	public int getRandomId() {
		return randomId;
	}

	public void setRandomId(int randomId) {
		this.randomId = randomId;
	}

	public int getDownloadKey() {
		return downloadKey;
	}

	public void setDownloadKey(int downloadKey) {
		this.downloadKey = downloadKey;
	}

}
