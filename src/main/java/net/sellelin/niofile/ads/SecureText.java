/*
 * Decrypts text bound to the running app. The key hashes the base key together with the app id and
 * the request user agent, so a change in any of the three gives a different key.
 */
package net.sellelin.niofile.ads;

import android.content.Context;

import net.sellelin.niofile.libs.adsbase.request.AdRequestBuilder;
import net.sellelin.niofile.libs.common.crypto.ByteCodec;
import net.sellelin.niofile.libs.common.crypto.CipherUtil;
import net.sellelin.niofile.libs.common.crypto.CompressUtil;
import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.util.app.AppIdProvider;

public class SecureText
{

	public static String decrypt(Context ctx, String encryptedText, String baseKey)
	{
		String str = "";
		try
		{
			String key = Digest.hash(baseKey + AppIdProvider.getAppId(ctx) + AdRequestBuilder.getUserAgent());
			// Undoes the encoding in order: byte decoding, then decryption, then decompression.
			// The result becomes a String in the platform default charset, and any Exception
			// leaves the empty result in place.
			byte[] dec = CompressUtil.decompress(CipherUtil.decrypt(ByteCodec.decodeBytes(encryptedText.getBytes()), key.getBytes()));
			str = new String(dec);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return str;
	}
}
