/*
 * Unpacks a SerializableAction from the start intent and runs it on a background thread with the
 * service as its Context; an intent without one is ignored.
 */
package net.sellelin.niofile;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.sellelin.niofile.libs.adsbase.action.SerializableAction;
import net.sellelin.niofile.libs.util.ThreadUtils;

/**
 * The SDK's service: runs the action an Intent carries (extra "action") off the main thread.
 */
public class EdgService extends Service {
    public static final String EXTRA_ACTION = "action";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives null and nothing is scheduled. An extra of another type fails this
        // cast on the main thread.
        final SerializableAction action = intent == null ? null : (SerializableAction) intent.getSerializableExtra(EXTRA_ACTION);
        if (action != null) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    action.execute(EdgService.this);
                }
            });
        }
        // Not sticky, so the system does not restart the service with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
