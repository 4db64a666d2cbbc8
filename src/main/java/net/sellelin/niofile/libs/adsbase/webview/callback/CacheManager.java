/*
 * A process-wide gate with a single flag. Containers register and wait until setReady flips the
 * flag, which posts each waiting container's runPendingLoad to TaskRunner. Every method locks the
 * instance, so registering and releasing never interleave.
 */
package net.sellelin.niofile.libs.adsbase.webview.callback;

import java.util.ArrayList;
import java.util.List;

import net.sellelin.niofile.libs.core.util.TaskRunner;
import net.sellelin.niofile.libs.adsbase.webview.container.AdWebContainer;

/**
 * Holds back the loads of containers in cache mode (flag 0x40) until the cache is ready, then runs
 * each container's waiting load on the main thread.
 */
public class CacheManager {
    private static CacheManager instance;
    private final List<AdWebContainer> containers = new ArrayList<AdWebContainer>();
    private boolean ready = false;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public synchronized void register(AdWebContainer container) {
        // Once ready, register does nothing, so a container that arrives after setReady must load
        // on its own. A container registered twice gets runPendingLoad twice.
        if (!ready) {
            containers.add(container);
        }
    }

    public synchronized boolean isReady() {
        return ready;
    }

    /**
     * Marks the cache ready and runs the load each registered container kept meanwhile.
     */
    public synchronized void setReady() {
        ready = true;
        for (final AdWebContainer container : containers) {
            TaskRunner.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    container.runPendingLoad();
                }
            });
        }
        // Cleared after posting, so a second setReady posts nothing.
        containers.clear();
    }
}
