/*
 * Banner-specific ad fields with defaults, readable and writable only from the banner package or
 * from subclasses. Its private title, iconUrl and imageUrl hide AdData's public fields of the same
 * names, so these accessors never read or write the inherited ones.
 */
package net.sellelin.niofile.banner;

import net.sellelin.niofile.ads.AdData;

public class BannerData extends AdData
{

	private int bannerType = 0;

	/**
	 * The string fields start as empty rather than null, so a getter returns null only after its
	 * setter was given null.
	 */
	private String title = "";

	private String text = "";

	private String link = "";

	private String iconUrl = "";

	private String packageName = "";

	private String imageUrl = "";

	private int refreshInterval = 30;

	protected int getBannerType()
	{
		return bannerType;
	}

	protected void setBannerType(int bannerType)
	{
		this.bannerType = bannerType;
	}

	protected String getTitle()
	{
		return title;
	}

	protected void setTitle(String title)
	{
		this.title = title;
	}

	protected String getText()
	{
		return text;
	}

	protected void setText(String text)
	{
		this.text = text;
	}

	protected String getLink()
	{
		return link;
	}

	protected void setLink(String link)
	{
		this.link = link;
	}

	protected String getIconUrl()
	{
		return iconUrl;
	}

	protected void setIconUrl(String url)
	{
		this.iconUrl = url;
	}

	protected String getPackageName()
	{
		return packageName;
	}

	protected void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	protected int getRefreshInterval()
	{
		return refreshInterval;
	}

	protected void setRefreshInterval(int interval)
	{
		this.refreshInterval = interval;
	}

	protected String getImageUrl()
	{
		return imageUrl;
	}

	protected void setImageUrl(String url)
	{
		this.imageUrl = url;
	}

}
