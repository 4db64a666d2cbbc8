/*
 * Handles the banner's load message on the handler's thread. For what 1 it fetches the owner's
 * banner data, then either loads its image first or shows the banner at once. Other what values
 * are ignored.
 */
package net.sellelin.niofile.banner;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
    final BannerController owner;

    BannerHandler(BannerController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                BannerData data = BannerManager.getBannerObject(owner.bannerId);
                String imageUrl = data.getImageUrl();
                if (imageUrl != null && !imageUrl.equals("")) {
                    BannerController.loadImage(owner, data);
                } else {
                    owner.showBanner(data);
                }
                break;
            }
        }
        super.handleMessage(msg);
    } // END Handler.handleMessage

} // END class BannerHandler
