/*
 * Runnable that hides the host activity's dialog, if one exists, when run.
 */
package net.sellelin.niofile.video;

class HideDialogTask implements Runnable
{
	final VideoActivity host;
	
	HideDialogTask(VideoActivity host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		if(host.dialog != null)
			host.dialog.hide();
	}
}
