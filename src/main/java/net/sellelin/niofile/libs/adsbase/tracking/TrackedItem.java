/*
 * Holds one immutable long id. equals is not overridden, so instances compare by identity.
 */
package net.sellelin.niofile.libs.adsbase.tracking;

/**
 * An item that ItemTracker keeps, one per id.
 */
public class TrackedItem {
    private final long id;

    public TrackedItem(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
