/*
 * Turns the ad server's JSON answer into an immutable ad record. parse rejects any answer that is
 * not usable before a VideoAdInfo ever reaches the player.
 */
package net.sellelin.niofile.video;

import org.json.JSONObject;

import net.sellelin.niofile.libs.core.util.JsonUtil;

/**
 * A video ad as the ad server answers it: its media, and the app it offers with where to get it.
 */
public class VideoAdInfo {
	public final String videoUrl;
	public final String appName;
	public final String packageName;
	public final String downloadUrl;

	VideoAdInfo(JSONObject json) {
		// Missing string keys default to the empty string, so callers can use videoUrl and
		// downloadUrl without null checks.
		this.videoUrl = JsonUtil.getString(json, "videoUrl", "");
		this.appName = JsonUtil.getString(json, "appName", "");
		// Unlike the other fields, a missing packageName stays null.
		this.packageName = JsonUtil.getString(json, "packageName", null);
		this.downloadUrl = JsonUtil.getString(json, "downloadUrl", "");
	}

	/**
	 * Returns null for an empty or broken answer, a status other than 0 or an ad without media.
	 */
	static VideoAdInfo parse(String answer) {
		JSONObject json = JsonUtil.parse(answer);
		// A missing status reads as -1 and is rejected like any other non-zero value, e.g.
		// {"videoUrl":"x"} gives null.
		if(json == null || JsonUtil.getInt(json, "status", -1) != 0)
			return null;
		VideoAdInfo info = new VideoAdInfo(json);
		// A zero status with no or an empty videoUrl still yields null.
		return info.videoUrl.length() == 0 ? null : info;
	}
}
