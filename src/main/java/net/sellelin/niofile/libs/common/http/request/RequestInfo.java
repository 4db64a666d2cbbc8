/*
 * A plain mutable holder with no checks. channel starts at 0, and type and name at null until set,
 * so a reader must handle those defaults.
 */
package net.sellelin.niofile.libs.common.http.request;

/**
 * What a request is for: its channel, type and name, sent along as headers.
 */
public class RequestInfo {
    private int channel;
    private String type;
    private String name;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
