/*
 * Runnable that destroys the activity's player reached through the task, then clears that field.
 */
package net.sellelin.niofile.video;

class ReleasePlayerTask implements Runnable
{
	final DelayedLoadTask host;

	ReleasePlayerTask(DelayedLoadTask host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.activity.player.destroy();
		host.activity.player = null;
	}
}
