/*
 * Holds a duplicate-free list of listeners. Each method locks the registry, and readers get
 * snapshots.
 */
package net.sellelin.niofile.libs.core.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps listeners in the order they were added, each once.
 */
public class ListenerRegistry {
    private final List listeners = new ArrayList();

    public synchronized boolean addListener(Object listener) {
        // Null and an already present listener (by equals) are refused with false, so each
        // listener is notified once.
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        return listeners.add(listener);
    }

    public synchronized boolean removeListener(Object listener) {
        // False when the listener was not registered.
        return listeners.remove(listener);
    }

    /**
     * A copy, so listeners may add or remove listeners while it is walked.
     */
    public synchronized List getListeners() {
        return new ArrayList(listeners);
    }
}
