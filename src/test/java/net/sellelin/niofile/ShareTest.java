/*
 * Robolectric tests for the ad share dialog. Each test builds a ShareData, opens ShareDialog on a
 * plain activity and taps its single Moments entry. It then checks the requests collected in
 * IWXAPI.sent, the toasts and the stats the local AdServer received. The installed version of
 * com.tencent.mm decides whether a share is attempted at all. IWXAPI.sent is static, so setUp
 * empties it to keep earlier tests' requests out of the counts.
 */
package net.sellelin.niofile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.time.Duration;
import java.util.List;

import adserver.AdServer;

import net.sellelin.niofile.libs.adsbase.cache.ExternalCacheManager;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.adsbase.share.ShareData;
import net.sellelin.niofile.libs.adsbase.share.ShareDialog;
import net.sellelin.niofile.libs.adsbase.share.ShareStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IWXAPI.sent.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void installWeChat(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // The dialog compares versionCode: 553779201 lets Moments shares through, while 553779200
        // is refused as too old in refusesWithoutWeChatOrMoments.
        info.versionCode = versionCode;
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    /**
     * mode picks the message kind: sharesEachModeToMoments shows 0 sends a web page, 1 an image
     * and 2 text. A platforms value of 0 lists no target at all.
     */
    private ShareData data(int mode, int platforms, String imageUrl, String linkUrl) {
        ShareData d = new ShareData();
        // appId matches the id passed to ShareStore.saveAdData, and that saved PageMeta supplies
        // the stat key "share".
        d.appId = "ad-7";
        d.title = "标题";
        d.description = "描述";
        d.shareMode = mode;
        d.platforms = platforms;
        d.imageUrl = imageUrl;
        d.linkUrl = linkUrl;
        d.toastMessage = "分享成功";
        return d;
    }

    /** Shows the share dialog, checks it lists the one Moments item and chooses it. */
    private void choose(ShareData d) {
        ShareDialog dialog = new ShareDialog(activity, d);
        dialog.show();
        GridView grid = SpotTest.find(dialog.getWindow().getDecorView(), GridView.class);
        // With platforms 1 exactly one item is expected; performItemClick needs an item view, so
        // one is made from the adapter for position 0.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    }

    private static SendMessageToWX.Req sent(int i) {
        // Casts the i-th recorded request, which assumes every recorded request is a
        // SendMessageToWX.Req.
        return (SendMessageToWX.Req) IWXAPI.sent.get(i);
    }

    @Test
    public void sharesEachModeToMoments() throws Exception {
        installWeChat(553779201);
        PageMeta meta = new PageMeta();
        meta.setKey("share");
        meta.setLabel("ad");
        meta.setValue("7");
        meta.setHint("h");
        ShareStore.saveAdData(ctx, "ad-7", meta);
        String img = server.url() + "image.png";
        String page = server.url() + "page.html?id=7";
        // The image is put into ExternalCacheManager first so mode 0 finds it cached;
        // imageNotCachedLoadsThenShares covers the uncached path.
        ExternalCacheManager.getInstance(ctx).loadBitmap(img);
        DownloadsTest.until(() -> ExternalCacheManager.getInstance(ctx).peekBitmap(img) != null);

        choose(data(0, 1, img, page));
        // In mode 1 the image is taken from linkUrl, since imageUrl is null here and the sent
        // object still has image data.
        choose(data(1, 1, null, img));
        choose(data(2, 1, null, page));
        // Runs 1.5 s of main-looper time so that the posted share work finishes before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertEquals(3, IWXAPI.sent.size());
        WXWebpageObject web = (WXWebpageObject) sent(0).message.mediaObject;
        // The page URL already has a query, so the share appends &shcn=1 with an ampersand.
        assertEquals(page + "&shcn=1", web.webpageUrl);
        assertNotNull(sent(0).message.thumbData);
        assertEquals("标题", sent(0).message.title);
        // The Moments target is sent as scene 1.
        assertEquals(1, sent(0).scene);
        assertNotNull(((WXImageObject) sent(1).message.mediaObject).imageData);
        // Mode 2 sends linkUrl as plain text.
        assertEquals(page, ((WXTextObject) sent(2).message.mediaObject).text);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Each of the three shares posts one stat; the first one carries type 90 and the key from
        // the saved PageMeta.
        List<AdServer.Received> stats = server.await("/stat", 3, 5000);
        assertEquals(3, stats.size());
        assertEquals(90, stats.get(0).json().getInt("type"));
        assertEquals("share", stats.get(0).json().getString("key"));
    }

    @Test
    public void imageNotCachedLoadsThenShares() throws Exception {
        installWeChat(553779201);
        choose(data(0, 1, server.url() + "image.png?fresh", server.url() + "page.html?id=8"));
        // When the image is not cached, choosing the item shows a ProgressDialog, which is
        // dismissed once the image has loaded and the request is sent.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        DownloadsTest.until(() -> !IWXAPI.sent.isEmpty());
        assertFalse(progress.isShowing());

        // A missing image shows the failure toast, closes the progress dialog and sends nothing,
        // so only the earlier request stays recorded.
        choose(data(0, 1, server.url() + "missing.png", server.url() + "page.html?id=9"));
        DownloadsTest.until(() -> "当前分享失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前分享失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, IWXAPI.sent.size());
    }

    @Test
    public void refusesWithoutWeChatOrMoments() {
        // With no com.tencent.mm package installed the dialog still lists Moments, but choosing it
        // only shows the not-installed toast.
        choose(data(2, 1, null, server.url() + "page.html"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还没有安装微信哦～", ShadowToast.getTextOfLatestToast());

        installWeChat(553779200);
        choose(data(2, 1, null, server.url() + "page.html"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前微信版本过低，不支持分享到朋友圈", ShadowToast.getTextOfLatestToast());
        assertTrue(IWXAPI.sent.isEmpty());

        // platforms 0 builds the dialog with no grid, only a TextView holding the error text.
        ShareDialog dialog = new ShareDialog(activity, data(2, 0, null, server.url() + "page.html"));
        dialog.show();
        View content = dialog.getWindow().getDecorView();
        assertNull(SpotTest.find(content, GridView.class));
        assertEquals("错误：当前广告不支持分享", SpotTest.find(content, TextView.class).getText().toString());
    }
}
