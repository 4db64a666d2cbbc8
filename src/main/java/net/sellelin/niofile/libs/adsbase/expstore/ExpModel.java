/*
 * Serializable value object for one task row. ExpDao reads and writes it, and ExpScheduler puts it
 * into a service Intent extra. Each field maps to one column, as its Javadoc names. ExpDao
 * transforms the four string fields before storing them, while the numeric fields are stored as
 * they are, with both times kept as decimal strings.
 */
package net.sellelin.niofile.libs.adsbase.expstore;

import java.io.Serializable;

/**
 * 该类为任务记录表中的数据条目(一条数据为一行,或者说一个对象为一行)
 */
public class ExpModel implements Serializable {
    /**
     * 任务中包名:对应字段:a
     */
    private String packageName;

    /**
     * 任务中app名:对应字段:b
     */
    private String appName;

    /**
     * 任务中的wadid:对应字段:c
     */
    private String wadid;

    /**
     * 任务中app的安装时间:对应字段:d
     */
    private long installedTime;

    /**
     * 任务中app的上次打开时间:对应字段:e
     */
    private long lastOpenTime;
    
    /**
     * 任务中的运行状态:对应字段:f
     */
    private int runningStatus;

    /**
     * 任务中满足上报条件的上报时长:对应字段g
     */
    private long expTime;

    /**
     * 激励时长不足给出的提示语: 对应字段:i
     */
    private String expNotEnoughTips;

    /**
     * 任务签到模式(默认0):对应字段:h
     */
    private int signinAction = 0;
    /**
     * ExpDao uses this as the row key: insert, update and delete do nothing for an empty value.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getWadid() {
        return wadid;
    }

    public void setWadid(String wadid) {
        this.wadid = wadid;
    }

    public long getInstalledTime() {
        return installedTime;
    }

    /**
     * 0 also means "unchanged" to ExpDao.update, so setting 0 here never clears a stored time.
     */
    public void setInstalledTime(long installedTime) {
        this.installedTime = installedTime;
    }

    public long getLastOpenTime() {
        return lastOpenTime;
    }

    /**
     * Same rule as installedTime: ExpDao.update skips a value of 0.
     */
    public void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public long getExpTime() {
        return expTime;
    }

    /**
     * ExpDao.update skips 0 here as well, so a stored exp time cannot be reset to 0 through it.
     */
    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    public String getExpNotEnoughTips() {
        return expNotEnoughTips;
    }

    /**
     * ExpDao.update skips an empty tips string and leaves the stored text as it is.
     */
    public void setExpNotEnoughTips(String expNotEnoughTips) {
        this.expNotEnoughTips = expNotEnoughTips;
    }
    
    public int getRunningStatus() {
        return runningStatus;
    }

    /**
     * ExpDao.queryActive looks for status 1, ExpDao.clear resets every row to 0, and update always
     * writes this value.
     */
    public void setRunningStatus(int runningStatus) {
        this.runningStatus = runningStatus;
    }

    public int getSigninAction() {
        return signinAction;
    }

    /**
     * Defaults to 0, but ExpDao.update writes this column only when the value is 1.
     */
    public void setSigninAction(int signinAction) {
        this.signinAction = signinAction;
    }

    /**
     * Produces a multi-line dump of every field as held in memory; if building it throws, it falls
     * back to Object.toString.
     */
    @Override
    public String toString() {

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("ExpModel [\n");
            sb.append("  mPkgName=").append(packageName).append("\n");
            sb.append("  mAppName=").append(appName).append("\n");
            sb.append("  mWadid=").append(wadid).append("\n");
            sb.append("  mInstalledTime_ms=").append(installedTime)
                    .append("\n");
            sb.append("  mLastOpenTime_ms=").append(lastOpenTime)
                    .append("\n");
            sb.append("  mRunningStatus=").append(runningStatus)
                    .append("\n");
            sb.append("  mExpTime_ms=").append(expTime).append("\n");
            sb.append("  mExpNotEnoughTips=").append(expNotEnoughTips).append("\n");
            sb.append("  mSigninAction=").append(signinAction)
                    .append("\n");
            sb.append("]");
            return sb.toString();

        } catch (Throwable ignored) {
        }

        return super.toString();
    }

}
