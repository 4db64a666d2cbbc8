/*
 * Supplies one lazily created CandidateSelector whose candidate records are InstallState objects.
 * It is passed in whenever an AdCacheEntry is created or loaded.
 */
package net.sellelin.niofile.libs.adsbase.download.notify;

import net.sellelin.niofile.libs.adsbase.data.cache.CandidateSelector;
import net.sellelin.niofile.libs.adsbase.data.cache.JsonRecord;

public class AdConfig extends CandidateSelector {

	private static AdConfig instance;

	/**
	 * Synchronization makes concurrent first callers share one instance.
	 */
	public synchronized static AdConfig getInstance() {
		try {
			if (instance == null) {
				instance = new AdConfig();
			}
		} catch (Throwable e) {
		}
		return instance;
	}

	@Override
	protected JsonRecord createCandidate() {
		return new InstallState();
	}

}
