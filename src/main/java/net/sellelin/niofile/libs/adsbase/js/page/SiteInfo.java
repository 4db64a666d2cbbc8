/*
 * Bookmark data for a web shortcut. Every setter normalizes its input, and the title keeps its
 * default whenever normalizing yields null. hasUrl tells whether a usable URL was stored.
 */
package net.sellelin.niofile.libs.adsbase.js.page;

import net.sellelin.niofile.libs.core.util.StringUtils;

/**
 * 网址书签的信息类
 *
 */
public class SiteInfo {
	
	// 书签的标题
	private String title = "网页快捷方式";

	// 网址
	private String url;

	private String iconUrl;

	private String description;

	private String category;
	
	// 作者
	private String author;
	
	// 版本
	private String version;

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		try {
			title = StringUtils.normalize(title);
			
			// 否则会修改默认的网址标题
			if(title == null) return;
		}
		catch(Throwable ex) {
			
		}
		
		// If normalize threw, execution reaches here with the argument unchanged, so the raw title
		// is stored.
		this.title = title;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = StringUtils.normalize(url);
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = StringUtils.normalize(iconUrl);
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = StringUtils.normalize(description);
	}

	public String getCategory() {
		return this.category;
	}

	public void setCategory(String category) {
		this.category = StringUtils.normalize(category);
	}
	
	public String getAuthor() {
		return this.author;
	}

	public void setAuthor(String author) {
		this.author = StringUtils.normalize(author);
	}
	
	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = StringUtils.normalize(version);
	}
	
	public boolean hasUrl()
	{
		// True only for a non-null, non-empty URL; a URL that normalized to null reads as false.
		return this.url == null ? false : this.url.length()>0;
	}
}
