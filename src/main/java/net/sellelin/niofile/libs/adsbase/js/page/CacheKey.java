/*
 * Identifies a cache entry by a scope and an id. Both are normalized, salted and digested into an
 * int, and that int alone decides equals and hashCode, so keys work in hash-based maps. The type
 * is stored but left out of the hash.
 */
package net.sellelin.niofile.libs.adsbase.js.page;

import net.sellelin.niofile.libs.adsbase.AdsStrings;
import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.core.util.StringUtils;

public class CacheKey {
	private String type;
	private String scope;
	private String id;
	private int hash;
	private boolean valid = false;

	public CacheKey(String type, String scope, String id) {
		this.type = type;
		// Scope and id must be set before computeHash, which reads the normalized fields.
		this.setScope(scope);
		this.setId(id);
		this.computeHash();
	}

	private void computeHash() {
		String code = AdsStrings.getKeySalt();

		// A null scope or id is skipped rather than appended, since += would otherwise add the
		// text "null".
		if (this.scope != null) {
			code += this.scope;
		}

		if (this.id != null) {
			code += this.id;
		}

		this.hash = Digest.hash(code).hashCode();
		this.valid = this.scope != null && this.id != null;
	}

	public String getScope() {
		return this.scope;
	}

	public String getType() {
		return this.type;
	}

	public String getId() {
		return this.id;
	}

	private void setScope(String scope) {
		this.scope = StringUtils.normalize(scope);
	}

	private void setId(String id) {
		this.id = StringUtils.normalize(id);
	}

	@Override
	public boolean equals(Object object) {
		if (object == null)
			return false;

		if (object == this)
			return true;

		if (!(object instanceof CacheKey))
			return false;

		try {
			CacheKey target = (CacheKey) object;
			// Only the digest-derived hash is compared, so keys built from the same scope and id
			// are equal whatever their types.
			return target.hash == this.hash;
		} catch (Throwable ex) {
			return super.equals(object);
		}
	}

	@Override
	public int hashCode() {
		return hash;
	}


}
