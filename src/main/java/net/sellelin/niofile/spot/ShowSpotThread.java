package net.sellelin.niofile.spot;

//applies the mode and hands the stored response back to the manager
class ShowSpotThread extends Thread {
    final SpotManager manager;
    final int mode;

    ShowSpotThread(SpotManager spotManager, int mode) {
        this.manager = spotManager;
        this.mode = mode;
    }

    @Override
    public void run() {
        this.manager.mode = mode;
        this.manager.handleResponse(this.manager.context, this.manager.spotResponse);
    }
}
