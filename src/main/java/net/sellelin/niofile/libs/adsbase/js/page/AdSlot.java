/*
 * Holds one ad placement's settings: a size fixed at construction, a caption, a numeric state, a
 * display counter, gravity, a template and the AdSettings request. BaseItem supplies the title,
 * name, path, URL and code. Callers drive all state changes through setState.
 */
package net.sellelin.niofile.libs.adsbase.js.page;

import android.view.Gravity;

import net.sellelin.niofile.libs.adsbase.AdsStrings;
import net.sellelin.niofile.libs.adsbase.js.base.template.Template;
import net.sellelin.niofile.libs.adsbase.touch.AdSettings;

public class AdSlot extends BaseItem
{
	public static final String TAG = AdsStrings.getAdSlotTag();

	private int width = 100, height = 0;
	private AdSettings request;
	private String caption;
	/**
	 * state starts at 0, so a new slot is not active until setState moves it into 1 to 4.
	 */
	private int counter = 0, state = 0, gravity = Gravity.CENTER, limit;
	private Template template;

	/**
	 * Arguments come height first, then width, the reverse of the field order above.
	 */
	public AdSlot(int height, int width)
	{
		this.height = height;
		this.width = width;
	}

	// 状态1到4视为有效
	public boolean isActive()
	{
		return state == 2 || state == 1 || state == 4 || state == 3;
	}

	public String getCaption()
	{
		return caption;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public void setCaption(String caption)
	{
		this.caption = caption;
	}

	public void setCounter(int counter)
	{
		this.counter = counter;
	}

	public int getCounter()
	{
		return counter;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	/**
	 * 广告的显示属性(默认为居中显示)
	 */
	public void setGravity(int gravity)
	{
		// A gravity of 0 means unset and falls back to Gravity.CENTER; setGravity(0) stores
		// CENTER, while any non-zero value is stored unchanged.
		this.gravity = gravity == 0 ? Gravity.CENTER : gravity;
	}

	public int getGravity()
	{
		return gravity;
	}

	public Template getTemplate()
	{
		return template;
	}

	public void setTemplate(Template template)
	{
		this.template = template;
	}

	public int getLimit()
	{
		return limit;
	}
	
	public AdSettings getRequest()
	{
		return request;
	}
	
	public void setRequest(AdSettings request)
	{
		this.request =  request;
	}
}
