package net.sellelin.niofile.libs.adsbase.data.cache;

import org.json.JSONObject;

public interface JsonRecord {

	JSONObject toJson();

	/**
		Report if the json is matched with the specified candidate.
		@param json Input json object. 
		@return True if the json matches with the target class.
	*/
	boolean matches(JSONObject json);
}
