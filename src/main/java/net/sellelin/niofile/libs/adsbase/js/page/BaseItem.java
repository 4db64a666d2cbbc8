/*
 * Base for page items: stores title, name, path, URL and code, tracks whether a code is present,
 * and builds a full URL from a class-wide base URL plus the item's own path, falling back to the
 * title.
 */
package net.sellelin.niofile.libs.adsbase.js.page;

import java.io.Serializable;

import net.sellelin.niofile.libs.core.util.StringUtils;

public class BaseItem implements Serializable
{
	private String title;

	private String name;

	private String path = null;

	private String url;

	private String code;

	/**
	 * Static, so one value is shared by every BaseItem and subclass instance.
	 */
	private static String baseUrl = null;

	// 1 没有code，2 已有code
	private int status = 1;

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return this.url;
	}

	public int getStatus()
	{
		return this.status;
	}

	public String getCode()
	{
		return this.code;
	}

	public void setCode(String code)
	{
		// Normalizes first so status follows the stored value: a code that normalizes to null
		// leaves status 1, and anything else sets 2.
		code = StringUtils.normalize(code);
		this.code = code;
		this.status = code == null ? 1 : 2;
	}

	// baseUrl和path都有时拼出完整地址，否则返回title
	public String getFullUrl()
	{
		// With baseUrl and path both non-empty, the result is prefix + baseUrl + path; if either
		// is empty, the title comes back, which may be null.
		return this.canBuildUrl() ? (StringUtils.getUrlPrefix() + getBaseUrl() + this.getPath()) : this.title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return this.title;
	}

	public static String getBaseUrl()
	{
		return baseUrl;
	}

	public String getPath()
	{
		return this.path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	/**
	 * 是否满足构造url的条件
	 */
	public boolean canBuildUrl()
	{
		return StringUtils.isEmpty(baseUrl) || StringUtils.isEmpty(this.path) ? false : true;
	}
}
