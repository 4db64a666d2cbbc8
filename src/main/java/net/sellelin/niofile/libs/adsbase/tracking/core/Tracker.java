/*
 * An immutable value whose constructor stores the package name in the url field, which getUrl
 * returns. getRecord, getInfo and getTarget all return this, so code that treats them as separate
 * objects reads the same fields.
 */
package net.sellelin.niofile.libs.adsbase.tracking.core;

/**
 * The app an ad offers: its download id, package name (getUrl), name, content length and ad type.
 * The record, its info and its target are the record itself.
 */
public class Tracker {
    private final String id;
    private final String url;
    private final String name;
    private final long contentLength;
    private final int type;

    /**
     * No argument is checked, so nulls are stored as given.
     */
    public Tracker(String id, String packageName, String name, long contentLength, int type) {
        this.id = id;
        this.url = packageName;
        this.name = name;
        this.contentLength = contentLength;
        this.type = type;
    }

    public Tracker getRecord() {
        return this;
    }

    public Tracker getInfo() {
        return this;
    }

    public Tracker getTarget() {
        return this;
    }

    public String getId() {
        return id;
    }

    /**
     * The app's package name.
     */
    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    /**
     * Kept as a long, so sizes above 2 GB fit.
     */
    public long getContentLength() {
        return contentLength;
    }

    public int getType() {
        return type;
    }
}
