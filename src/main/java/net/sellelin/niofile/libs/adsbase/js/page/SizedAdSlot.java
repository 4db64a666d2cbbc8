/*
 * Extends AdSlot with screen-relative sizing. computeWidth and computeHeight scale the screen by
 * the width and height ratios when both are positive, and otherwise pick fixed fallback sizes,
 * swapped in landscape. The slot also carries preferred sizes, a fill-screen flag, a PageHelper,
 * behaviour flags, a request method with post data, and null-safe access to the template's URL and
 * code.
 */
package net.sellelin.niofile.libs.adsbase.js.page;

import android.content.Context;

import net.sellelin.niofile.libs.core.util.DisplayUtils;
import net.sellelin.niofile.libs.adsbase.js.base.helper.PageHelper;

/**
 * 有位置和比例信息的AdSlot它可以支持估算，并可以自适应屏幕的大小
 * 
 */
public class SizedAdSlot extends AdSlot {

	/**
	 * Preferred sizes start at -9999 until set.
	 */
	private int preferredWidth = -9999;
	private int preferredHeight = -9999;

	private int fallbackWidth = 0;
	private int fallbackHeight = 0;

	private double widthRatio = 0.0D;
	private double heightRatio = 0.0D;

	private boolean fillScreen = false;

	private PageHelper helper;
	// 0x10 title bar, 0x20 pull-to-refresh (and no close button), 0x40 wait for the cache
	private int flags = 0;
	// 2 posts postData to the url; anything else loads it
	private int method = 0;
	private String postData;

	public SizedAdSlot(int height, int width) {
		super(height, width);
	}

	public void setPreferredWidth(int width) {
		this.preferredWidth = width;
	}

	public int getPreferredWidth() {
		return this.preferredWidth;
	}

	public void setPreferredHeight(int height) {
		this.preferredHeight = height;
	}

	public int getPreferredHeight() {
		return this.preferredHeight;
	}

	public void setFallbackWidth(int width) {
		this.fallbackWidth = width;
	}

	public int getFallbackWidth() {
		return this.fallbackWidth;
	}

	public void setFallbackHeight(int height) {
		this.fallbackHeight = height;
	}

	public int getFallbackHeight() {
		return this.fallbackHeight;
	}

	public int computeWidth(Context context) {
		try {
			DisplayUtils displayUtils = DisplayUtils.getInstance(context);

			// Both ratios must be positive, so setting only one leaves the fallbacks in use. For
			// example, widthRatio 0.5 on a 1080-pixel-wide screen gives 540.
			if (this.heightRatio > 0.0 && this.widthRatio > 0.0) {
				return (int) (this.widthRatio * displayUtils.getScreenWidth());
			}

			// In landscape the fallbacks swap. With fallbackWidth 320, fallbackHeight 50 and a
			// 1920x1080 screen, width is 50 and height is 320. A square or portrait screen returns
			// them as set.
			return displayUtils.getScreenWidth() > displayUtils.getScreenHeight() ? this.fallbackHeight
					: this.fallbackWidth;
		} catch (Throwable ex) {
		}

		// Any failure, such as DisplayUtils throwing, yields 0.
		return 0;
	}

	public int computeHeight(Context context) {
		try {
			DisplayUtils displayUtils = DisplayUtils.getInstance(context);

			if (this.heightRatio > 0.0 && this.widthRatio > 0.0) {
				return (int) (this.heightRatio * displayUtils.getScreenHeight());
			}

			return displayUtils.getScreenWidth() > displayUtils.getScreenHeight() ? this.fallbackWidth
					: this.fallbackHeight;
		} catch (Throwable ex) {
		}

		return 0;
	}

	public boolean isFillScreen() {
		return this.fillScreen;
	}

	public void setFillScreen(boolean fillScreen) {
		this.fillScreen = fillScreen;
	}

	/**
	 * 宽度 比例，0.0-1.0
	 */
	public double getWidthRatio() {
		return this.widthRatio;
	}

	public void setWidthRatio(double widthRatio) {
		// Clamps into 0.0 to 1.0, so 1.5 becomes 1.0 and -0.2 becomes 0.0, and a computed width
		// never exceeds the screen width.
		if (widthRatio < 0.0)
			widthRatio = 0.0;
		if (widthRatio > 1.0)
			widthRatio = 1.0;

		this.widthRatio = widthRatio;
	}

	/**
	 * 高度 比例，0.0-1.0
	 */
	public double getHeightRatio() {
		return this.heightRatio;
	}

	public void setHeightRatio(double heightRatio) {
		// Same clamp as setWidthRatio; a clamped 0.0 turns off ratio sizing for both dimensions.
		if (heightRatio < 0.0)
			heightRatio = 0.0;
		if (heightRatio > 1.0)
			heightRatio = 1.0;

		this.heightRatio = heightRatio;
	}

	public PageHelper getHelper() {
		return this.helper;
	}

	public void setHelper(PageHelper helper) {
		this.helper = helper;
	}

	public int getFlags() {
		return this.flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getMethod() {
		return this.method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public String getPostData() {
		return this.postData;
	}

	public void setPostData(String postData) {
		this.postData = postData;
	}

	public String getTemplateUrl() {
		// Null when no template is set; otherwise the template's own URL.
		return getTemplate() == null ? null : getTemplate().getUrl();
	}

	public String getTemplateCode() {
		return getTemplate() == null ? null : getTemplate().getCode();
	}

}
