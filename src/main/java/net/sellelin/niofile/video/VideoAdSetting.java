package net.sellelin.niofile.video;

import android.view.View;

/**
 * 广告调用之前的一些设置配置信息。
 */
public class VideoAdSetting {
	/**
	 * 管理该实例的广告管理类
	 */
	private VideoAdManager manager;
	
	/**
	 * Only setInterruptsTips uses this manager. Every other setter writes a static VideoAdConfig
	 * field, so it affects all instances, not just this one.
	 */
	public VideoAdSetting(VideoAdManager manager) {
		this.manager = manager;
	}
	/**
	 * 设置播放过程中手动停止会弹出的对话框文字提示
	 * @param tips 文字提示
	 * @return 返回VideoAdSetting对象本身，所以函数可以连续调用
	 */
	public VideoAdSetting setInterruptsTips(String tips) {
		// This is the only setting stored per manager. The other settings apply to the whole
		// process.
		this.manager.interruptTips = tips;
		return this;
	}
	/**
	 * 设置广告位即将加载时的Loading条的文字提示和logo图标
	 * @param logo logo图标链接地址
	 * @param logoText 文字提示
	 * @return 返回VideoAdSetting对象本身，所以函数可以连续调用
	 */
	public VideoAdSetting setLoadingLogo(String logo, String logoText) {
		// These are static fields, so the last call from any VideoAdSetting object wins.
		VideoAdConfig.loadingLogo = logo;
		VideoAdConfig.loadingLogoText = logoText;
		return this;
	}
	/**
	 * 设置关闭小视频按钮图片地址
	 * @param closeBtnImage 按钮图片地址
	 * @return 返回VideoAdSetting对象本身，所以函数可以连续调用
	 */
	public VideoAdSetting setCloseBtnImage(String closeBtnImage) {
		VideoAdConfig.closeBtnImage = closeBtnImage;
		return this;
	}
	/**
	 * 设置控制栏是否隐藏
	 * @param hideControlBar true为隐藏控制栏，false则相反
	 * @return 返回VideoAdSetting对象本身，所以函数可以连续调用
	 */
	public VideoAdSetting setHideControlBar(boolean hideControlBar) {
		VideoAdConfig.hideControlBar = hideControlBar;
		return this;
	}
	/**
	 * 设置是否开启横竖屏切换动画
	 * @param openOrientationAnimation 是否打开横竖屏切换动画
	 * @return 返回VideoAdSetting对象本身，所以函数可以连续调用
	 */
	public VideoAdSetting setOpenOrientationAnimation(boolean openOrientationAnimation) {
		VideoAdConfig.openOrientationAnimation = openOrientationAnimation;
		return this;
	}
	/**
	 * 设置在广告播放退出时是否显示对话框
	 * @param showExitDialog 是否显示退出广告位对话框
	 * @return 返回VideoAdSetting对象本身，所以函数可以连续调用
	 */
	public VideoAdSetting setShowExitDialog(boolean showExitDialog) {
		VideoAdConfig.showExitDialog = showExitDialog;
		return this;
	}
	/**
	 * 视频加载时间超过这个时间后，将会视为视频加载超时错误
	 * @param videoLoadTimeoutTime 视频加载超时时间
	 * @return 返回VideoAdSetting对象本身，所以函数可以连续调用
	 */
	public VideoAdSetting setVideoLoadTimeoutTime(int videoLoadTimeoutTime) {
		// The value is stored as given, with no check for zero or negative input.
		VideoAdConfig.videoLoadTimeoutTime = videoLoadTimeoutTime;
		return this;
	}
	/**
	 * 设置扩展提示文字
	 * @param extendTips 提示文字
	 * @return 返回VideoAdSetting对象本身，所以函数可以连续调用
	 */
	public VideoAdSetting setExtendTips(String extendTips) {
		VideoAdConfig.extendTips = extendTips;
		return this;
	}
	/**
	 * 设置当广告播放出错时，是否要弹出一个错误提示框提示用户
	 * @param showErrorTips 是否弹出错误提示框
	 * @return 返回VideoAdSetting对象本身，所以函数可以连续调用
	 */
	public VideoAdSetting setShowErrorTips(boolean showErrorTips) {
		VideoAdConfig.showErrorTips = showErrorTips;
		return this;
	}
	/**
	 * 设置广告是否以对话框的形式存在
	 * @param showInDialog 是否以对话框的形式存在，如果false的话就以非对话框形式呈现
	 * @return 返回VideoAdSetting对象本身，所以函数可以连续调用
	 */
	public VideoAdSetting setShowInDialog(boolean showInDialog) {
		VideoAdConfig.showInDialog = showInDialog;
		return this;
	}
	/**
	 * 设置关闭广告按钮的监听器
	 * @param closeListener 按钮点击监听器
	 * @return 返回VideoAdSetting对象本身，所以函数可以连续调用
	 */
	public VideoAdSetting setCloseListener(View.OnClickListener closeListener) {
		// The static field holds this listener until it is replaced, even after the manager is
		// gone.
		VideoAdConfig.closeListener = closeListener;
		return this;
	}
}
