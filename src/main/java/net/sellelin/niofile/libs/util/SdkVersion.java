/*
 * Reports the fixed SDK version code 533 through a static getter.
 */
package net.sellelin.niofile.libs.util;

import net.sellelin.niofile.libs.core.BaseVersion;

public class SdkVersion extends BaseVersion {
	public static final int getVersionCode() {
		return 533;
	}
}
