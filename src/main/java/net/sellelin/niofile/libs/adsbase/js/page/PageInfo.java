/*
 * Mutable holder for one page's details: URL, title, source, label, footer, a type code,
 * visibility and enabled flags, a timestamp, a Tracker handler and a PageMeta callback. Every
 * field is set through a plain setter, with no validation and no coupling between fields, so
 * callers decide what a complete page looks like.
 */
package net.sellelin.niofile.libs.adsbase.js.page;

import net.sellelin.niofile.libs.adsbase.tracking.core.Tracker;

public class PageInfo
{
	private String url;
	private String title;
	private String source;
	private String label;

	private String footer;

	private Tracker handler;

	private boolean visible;

	private int type;

	/**
	 * Enabled by default, while visible starts false and the timestamp starts at 0 until set.
	 */
	private boolean enabled = true;
	private PageMeta callback;

	private long timestamp;
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public void setFooter(String footer)
	{
		this.footer = footer;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public Tracker getHandler()
	{
		return handler;
	}

	public void setHandler(Tracker handler)
	{
		this.handler = handler;
	}

	public PageMeta getCallback()
	{
		return callback;
	}

	public void setCallback(PageMeta callback)
	{
		this.callback = callback;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public String toString()
	{
		// Gives Object's class-name-and-hash form, so no field appears in logs.
		return super.toString();
	}
}
