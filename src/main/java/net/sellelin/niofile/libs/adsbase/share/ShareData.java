/*
 * A plain holder with public mutable fields and no checks. Callers fill it field by field, and any
 * field left unset keeps its default of null or 0.
 */
package net.sellelin.niofile.libs.adsbase.share;

/**
 * What one ad offers to share: the texts and links sent to WeChat, the mode (0 a web page with an
 * image thumbnail, 1 an image, 2 a text link), the targets as a bit mask (0x01 Moments) and the
 * toast shown once shared. appId keys the share's stored page meta and is the request's
 * transaction; api is kept with it once sent.
 */
public class ShareData {
	public String appId;
	public Object api;
	public String title;
	public String description;
	public String imageUrl;
	public String linkUrl;
	public int shareMode;
	public int platforms;
	public String toastMessage;
}
