package net.sellelin.niofile.libs.util;

import net.sellelin.niofile.libs.core.BaseVersion;

public class SdkVersion extends BaseVersion {
	public static final int getVersionCode() {
		// This is a fixed constant, not read from the build, so it changes only when this line is
		// edited.
		return 533;
	}
}
