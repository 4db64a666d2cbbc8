/*
 * Handles dialog button clicks by view id, only while the activity's dialog is showing: 3003 and
 * 3004 close and hide, 3005 resumes playback, 3006 opens the ad's download or link from an exit
 * dialog, otherwise dismisses it.
 */
package net.sellelin.niofile.video;

import android.view.View;
import net.sellelin.niofile.ads.VideoLinkLauncher;

class VideoAdButtonListener implements View.OnClickListener
{
	final VideoActivity activity;
	
	VideoAdButtonListener(VideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		// Clicks arriving after the dialog is dismissed or hidden stop here.
		if(activity.dialog == null || !activity.dialog.isShowing()) return;
		
		if(v.getId() == 3004 || v.getId() == 3003) {
			activity.dialog.dismiss();
			activity.hide();
		}
		else if(v.getId() == 3005) { //点击了继续观看
			activity.dialog.dismiss();
			
			// Playback stays paused while the control panel's cursor view is visible.
			boolean cursorVisible = activity.controlPanel != null && activity.controlPanel.cursorView != null
									&& activity.controlPanel.cursorView.getVisibility() == View.VISIBLE;
			
			if(activity.player != null && activity.player.getSource() != null && !cursorVisible)
				activity.player.resume();
		}
		else if(v.getId() == 3006) {
			
			// An exit dialog leaves the activity through download or link. Other types only close the
			// dialog.
			if(activity.dialog.type == VideoDialog.TYPE_EXIT)
			{
				//判断下载地址是否包含.apk，如果是，直接下载
				if(activity.adInfo.downloadUrl.contains(".apk"))
				{
					VideoLinkLauncher.downloadApk(activity.context, activity.adInfo, activity.adInfo.downloadUrl, 24);
					activity.hide();
				}
				else {
					VideoLinkLauncher.openLink(activity.context, activity.adInfo.appName, activity.adInfo.downloadUrl);
					activity.hide();
				}
			}
			else {
				activity.dialog.dismiss();
				
				if(activity.player != null && activity.player.isPlaying()) {
					// A player still running is only flagged through resumePending, not changed
					// here.
					activity.resumePending = true;
				}
				
				// Clearing the dialog makes later clicks return at the first check.
				activity.dialog = null;
			}
		}
	}
}
