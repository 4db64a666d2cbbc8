/*
 * Holds a report body, its type and two millisecond timestamps; TaskLauncher waits until runAt
 * before sending the request. Only packageName can change after construction.
 */
package net.sellelin.niofile.libs.adsbase.download.task.schedule;

/**
 * A report to the ad server and when to send it.
 */
public class ScheduledTask {
    public final long createdAt;
    public final String request;
    public final int type;
    public final long runAt;
    public String packageName;

    public ScheduledTask(long createdAt, String request, int type, long runAt) {
        this.createdAt = createdAt;
        this.request = request;
        this.type = type;
        this.runAt = runAt;
    }
}
