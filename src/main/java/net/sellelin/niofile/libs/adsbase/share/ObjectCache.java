/*
 * Static map from key to object, shared by the whole process; a key already present keeps its
 * first object and still reports true.
 */
package net.sellelin.niofile.libs.adsbase.share;

import java.util.HashMap;

public class ObjectCache {
	
	private static HashMap cache = new HashMap();
	
	public static boolean cacheObject( String key, Object object ) {
		try {
			if ( cache.containsKey(key) ) 
				return true;
			cache.put(key, object);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

}
