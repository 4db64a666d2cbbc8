package net.sellelin.niofile.libs.adsbase.data.cache;

import net.sellelin.niofile.libs.core.util.JsonUtil;
import net.sellelin.niofile.libs.core.util.StringUtils;
import net.sellelin.niofile.libs.core.cache.Cacheable;
import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.adsbase.AdsStrings;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.util.crypto.Decryptor;

import org.json.JSONObject;

/**
	A cache entry identified by a package name, serialized to and restored from JSON.
	The CandidateSelector decides which JsonRecord restores the entry's cached content.
*/
public class AdCacheEntry implements Cacheable {
	private String etag;

	private String contentPath;
	private String tag;

	private long validCacheTime = 30 * 60 * 1000; // 30 minutes

	/**
		The cache key, derived from the package name.
	*/
	private String cacheKey;
	private String packageName;

	/**
		Whether the entry is persistent. By default, entry is not persistent.
	*/
	private boolean persistent = false;
	private boolean enabled = true;
	private PageMeta metadata;
	private String label;

	private long fetchTime;
	private long contentLength = 0;

	/**
		The record cached data.
	*/
	private JsonRecord cachedResponse;

	/**
		The selector that restores the cached data.
	*/
	private CandidateSelector selector;
	private String encoding;
	private String redirectUrl;

	private static final String cryptKey = AdsStrings.getCacheEntryKey();

	/**
		Creates an entry for the given package name. The selector can be null.

		@param packageName The package name of the entry.
		@param sel The candidate selector used to restore cached content.
		@throws NullPointerException if the package name is not valid.
	*/
	public AdCacheEntry(String packageName, CandidateSelector sel){
		String valid = StringUtils.normalize(packageName);
		if(valid == null){
			throw new NullPointerException("packageName is null");
		}

		this.packageName = valid;
		this.cacheKey = Digest.hash(this.packageName);
		this.selector = sel;
	}

	@Override
	public String serialize() {
		try{
			JSONObject json = new JSONObject();

			json.put("pk", Decryptor.encrypt(this.packageName, cryptKey));
			if(this.tag != null){
				json.put("tg", Decryptor.encrypt(this.tag, cryptKey));
			}

			if (this.contentPath != null) {
				json.put("cp", Decryptor.encrypt(this.contentPath, cryptKey));
			}

			if (this.etag != null) {
				json.put("et", this.etag);
			}

			json.put("ps", this.persistent);

			json.put("ft", this.fetchTime);

			if (this.cachedResponse != null) {
				try{
					JSONObject custom = cachedResponse.toJson();
					if(custom != null){
						json.put("cr", custom);
					}
				}catch(Throwable t){
				}
			}

			if (this.metadata != null && metadata.isComplete()) {
				try{
					json.put("mk", this.metadata.getKey());
					json.put("ml", this.metadata.getLabel());
					json.put("mv", this.metadata.getValue());
					json.put("mh", this.metadata.getHint());
					json.put("mp", metadata.getPosition());
					if (this.metadata.getExtras() != null) {
						json.put("mx", metadata.getExtras());
					}
				}catch(Throwable t){
				}
			}

			json.put("en", enabled);

			json.put("lb", label);

			json.put("cl", contentLength);
			if(this.redirectUrl != null){
				json.put("ru", redirectUrl);
			}

			json.put("ec", this.encoding);

			return json.toString();
		}catch(Throwable t){
		}

		return null;
	}

	@Override
	public boolean deserialize(String data) {
		try{
			JSONObject json = JsonUtil.parse(data);
			if(json == null) return false;

			String pkName = JsonUtil.getString(json, "pk", null);
			if(pkName == null) return false;
			pkName = Decryptor.decrypt(pkName, cryptKey);
			if(pkName == null) return false;
			if(pkName.equals(this.packageName) == false) return false;

			try{
				String tag = JsonUtil.getString(json, "tg", null);
				if(tag != null){
					tag = Decryptor.decrypt(tag, cryptKey);
					if(tag != null){
						this.setTag(tag);
					}
				}
			}catch(Throwable t){
			}

			try{
				String path = JsonUtil.getString(json, "cp", null);
				if(path != null){
					path = Decryptor.decrypt(path, cryptKey);
					if(path != null){
						this.contentPath = path;
					}
				}
			}catch(Throwable t){
			}

			try{
				this.etag = JsonUtil.getString(json, "et", this.etag);
			}catch(Throwable t){
			}

			try{
				this.persistent = JsonUtil.getBoolean(json, "ps", this.persistent);
			}catch(Throwable t){
			}

			try{
				this.enabled = JsonUtil.getBoolean(json, "en", this.enabled);
			}catch(Throwable t){
			}

			try{
				this.fetchTime = JsonUtil.getLong(json, "ft", this.fetchTime);
			}catch(Throwable t){
			}

			try{
				this.redirectUrl = JsonUtil.getString(json, "ru", null);
			}catch(Throwable t){
			}

			try{
				this.label = JsonUtil.getString(json, "lb", null);
			}catch(Throwable t){
			}

			try{
				this.contentLength = JsonUtil.getLong(json, "cl", 0L);
			}catch(Throwable t){
			}

			try{
				this.encoding = JsonUtil.getString(json, "ec", "");
			}catch(Throwable t){
			}

			try{
				String metaKey = JsonUtil.getString(json, "mk", null);
				String metaLabel = JsonUtil.getString(json, "ml", null);
				String metaValue = JsonUtil.getString(json, "mv", null);
				String metaHint = JsonUtil.getString(json, "mh", null);
				int metaPos = JsonUtil.getInt(json, "mp", 0);

				PageMeta meta = new PageMeta();
				meta.setKey(metaKey);
				meta.setValue(metaValue);
				meta.setLabel(metaLabel);
				meta.setHint(metaHint);
				meta.setPosition(metaPos);

				try{
					meta.setExtras(JsonUtil.parse(JsonUtil.getString(json, "mx", null)));
				}catch(Exception exp){}	// just ignore extras

				if(meta.isComplete()) this.metadata = meta;
			}catch(Throwable t){
			}

			try{
				if(this.selector != null){
					JSONObject custom = JsonUtil.getJSONObject(json, "cr", null);
					if(custom != null){
						this.cachedResponse = this.selector.select(custom, this.cachedResponse);
					}
				}
			}catch(Throwable t){
			}

			return true;
		}catch(Throwable t){
		}

		return false;
	}

	@Override
	public long getValidCacheTime_ms() {
		return this.validCacheTime;
	}

	@Override
	public String getCacheKey() {
		return this.cacheKey;
	}

	/**
		Get the tag.
	*/
	public String getTag() {
		return this.tag;
	}

	/**
		Set the tag. Blank values are stored as null.

		@param content The tag.
	*/
	public void setTag(String content) {
		if(content != null){
			content = content.trim();
			if(content.length() == 0){
				content = null;
			}
		}

		this.tag = content;
	}

	public long getContentLength(){
		return this.contentLength;
	}

	public void setContentLength(long contentLength){
		this.contentLength = contentLength;
	}
	
	/**
		Set the encoding.
	*/
	public void setEncoding(String enc){
		this.encoding = enc;
	}
	
	/**
		Get the encoding.
	*/
	public String getEncoding(){
		return this.encoding;
	}

	/**
		Set the cache label.
	*/
	public void setLabel(String label){
		this.label = label;
	}
	
	/**
		Get the cache label.
	*/
	public String getLabel(){
		return this.label;
	}

	/**
		Set the content path.
	*/
	public void setContentPath(String path){
		this.contentPath = path;
	}

	public String getPackageName(){
		return this.packageName;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	public String getContentPath() {
		return this.contentPath;
	}

	/**
		Get the redirect url, or null if there is no redirect.
	*/
	public String getRedirectUrl(){
		return this.redirectUrl;
	}

	public boolean isPersistent() {
		return this.persistent;
	}

	public void setRedirectUrl(String url){
		this.redirectUrl = url;
	}

	public JsonRecord getCachedResponse() {
		return this.cachedResponse;
	}

	public void setCachedResponse(JsonRecord resp) {
		this.cachedResponse = resp;
	}

	/**
		Set the fetch time.
	*/
	public void setFetchTime(long fetch) {
		this.fetchTime = fetch;
	}

	/**
		Set the valid time of the cache entry in milliseconds.
	*/
	public void setValidCacheTime(long ms) {
		this.validCacheTime = ms;
	}

	/**
		Get the cached metadata information.
		@return It can be null, if there is no valid meta information.
	*/
	public PageMeta getMetadata() {
		return this.metadata;
	}

	public void setMetadata(PageMeta meta) {
		this.metadata = meta;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}
}
