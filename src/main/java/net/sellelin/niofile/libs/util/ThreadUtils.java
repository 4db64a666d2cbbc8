/*
 * Submits a Runnable to the shared ThreadPool executor, ignoring any Exception thrown while
 * submitting it.
 */
package net.sellelin.niofile.libs.util;

import net.sellelin.niofile.libs.core.thread.ThreadPool;

public class ThreadUtils {
	public static void runInBackground(Runnable runnable) {
		try {
			ThreadPool.getExecutor().execute(runnable);
		}
		catch(Exception ex) {
		}
	}
}
