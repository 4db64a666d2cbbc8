/*
 * Stores PageMeta for each appId as encrypted JSON in KeyValueStore, and recordShare later loads
 * that page data back by appId.
 */
package net.sellelin.niofile.libs.adsbase.share;

import android.content.Context;

import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.core.storage.KeyValueStore;
import net.sellelin.niofile.libs.core.util.StringUtils;
import net.sellelin.niofile.libs.util.crypto.Decryptor;

public class ShareStore {
	
    /**
     * The hashed appId is both the storage key and the encryption secret. Entries expire after 6
     * * 3600000 ms, which is six hours.
     */
    public static boolean saveAdData( Context context, String appId, PageMeta pageMeta ) {
        try {
             String secret = Digest.hash(appId);
             String data = pageMeta.toJsonString();
             
             data = Decryptor.encrypt(data, secret);
             return KeyValueStore.saveWithExpiry(context, secret, data, 6 * 3600000L);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns null when nothing is stored, when decrypting or parsing throws, or when the parsed
     * PageMeta is not complete, so a caller gets either a complete record or null.
     */
    public static PageMeta loadAdData(Context context, String appId) {
        try {
            PageMeta pageMeta = new PageMeta();
            String secret = Digest.hash(appId);
            String data = KeyValueStore.load(context, secret, null);
            if (StringUtils.isEmpty(data)) return null;
            data = Decryptor.decrypt(data, secret);
            pageMeta.fromJsonString(data);
            if ( !pageMeta.isComplete() ) return null;
            return pageMeta;
        } catch (Exception ignored) {
        }
        return null;
    }

}
