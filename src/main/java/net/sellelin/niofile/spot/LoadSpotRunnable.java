/*
 * Defers a spot load. Each run starts a new SpotLoadTask on the manager's context, using the
 * stored auto-show flag, listener and mode, so every run sends a fresh request.
 */
package net.sellelin.niofile.spot;

class LoadSpotRunnable
        implements Runnable
{
    final boolean autoShow;
    final SpotDialogListener listener;
    final int mode;
    final SpotManager manager;

    LoadSpotRunnable(SpotManager manager, boolean autoShow, SpotDialogListener listener, int mode)
    {
        this.manager = manager;
        this.autoShow = autoShow;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void run()
    {
        new SpotLoadTask(this.manager, this.manager.context, this.autoShow, this.listener, this.mode).execute(new Void[0]);
    }
}
