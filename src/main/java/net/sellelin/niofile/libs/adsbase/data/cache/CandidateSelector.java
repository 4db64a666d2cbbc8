package net.sellelin.niofile.libs.adsbase.data.cache;

import org.json.JSONObject;

/**
	Creates the record that restores an entry's cached content from JSON.
*/
public abstract class CandidateSelector {
	protected abstract JsonRecord createCandidate();
	
	final JsonRecord select(JSONObject json, JsonRecord existing) {
		try {
			if (json == null) return existing;

			JsonRecord candidate = createCandidate();
			if (candidate.matches(json) == false) return existing;

			return candidate;
		}catch(Throwable t){
		}
		
		return existing;
	}
}
