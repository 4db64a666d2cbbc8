/*
 * Checks the SDK's lower layers directly, without the AdServer. Each test calls one group of
 * helpers on the Robolectric application and asserts their input and output rules. These include
 * ownership rules, such as which bitmaps a helper recycles, and what empty, null, duplicate or
 * expired input returns. Files are written to the application's cache directory, which is new for
 * each test.
 */
package net.sellelin.niofile;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.sellelin.niofile.ads.BitmapUtils;
import net.sellelin.niofile.ads.ErrorMessages;
import net.sellelin.niofile.ads.MapParser;
import net.sellelin.niofile.ads.PlaceholderImageView;
import net.sellelin.niofile.ads.ResourceLoader;
import net.sellelin.niofile.ads.StringConstants;
import net.sellelin.niofile.libs.adsbase.data.cache.AdCacheEntry;
import net.sellelin.niofile.libs.adsbase.data.cache.CacheManager;
import net.sellelin.niofile.libs.adsbase.download.notify.AdConfig;
import net.sellelin.niofile.libs.adsbase.download.notify.InstallState;
import net.sellelin.niofile.libs.adsbase.js.page.CacheKey;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.adsbase.js.page.SizedAdSlot;
import net.sellelin.niofile.libs.adsbase.tracking.ItemTracker;
import net.sellelin.niofile.libs.adsbase.tracking.TrackedItem;
import net.sellelin.niofile.libs.core.crypto.Digest;
import net.sellelin.niofile.libs.core.storage.KeyValueStore;
import net.sellelin.niofile.libs.util.SdkVersion;
import net.sellelin.niofile.libs.util.ThreadUtils;
import net.sellelin.niofile.libs.util.crypto.Decryptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityLayerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void bitmapUtilsRoundEncodeAndLoad() throws Exception {
        Bitmap src = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // roundCorners returns a new bitmap of the same 40 pixel width and recycles its source, so
        // src must not be used after the call.
        Bitmap round = BitmapUtils.roundCorners(src, 5);
        assertNotSame(src, round);
        assertEquals(40, round.getWidth());
        assertTrue(src.isRecycled());

        // With true, the passed bitmap is recycled after encoding; the JPEG is at most 32768
        // bytes, and null input gives null.
        byte[] jpeg = BitmapUtils.toJpegBytes(round, true);
        assertNotNull(jpeg);
        assertTrue(jpeg.length > 0 && jpeg.length <= 32768);
        assertTrue(round.isRecycled());
        assertNull(BitmapUtils.toJpegBytes(null, false));

        File file = new File(ctx.getCacheDir(), "b.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        }
        // The JPEG written to the cache directory decodes back to a drawable at the full width of
        // 40.
        BitmapDrawable d = BitmapUtils.loadRoundedDrawable(ctx, file.getPath(), 4);
        assertEquals(40, d.getBitmap().getWidth());
    }

    @Test
    public void mapParserFillsMapAndLeavesItOnEmptyText() {
        HashMap map = new HashMap();
        // Only int values are kept: b=x is dropped, leaving a and c as the Integers 1 and 3.
        MapParser.parseIntoMap("{a=1, b=x, c=3}", map);
        assertEquals(2, map.size());
        assertEquals(1, map.get("a"));
        assertEquals(3, map.get("c"));

        map.put("z", 9);
        // Empty text and {} add nothing and do not clear the map, so z stays and the size is still
        // 3.
        MapParser.parseIntoMap("", map);
        MapParser.parseIntoMap("{}", map);
        assertEquals(3, map.size());
    }

    @Test
    public void errorMessagesByCode() {
        // -2007 gives the message for 2007, 1201 gives an empty message, and an unknown 42 gives
        // the non-empty default.
        assertEquals(StringConstants.code2007Error(), ErrorMessages.getErrorMessage(-2007));
        assertEquals("", ErrorMessages.getErrorMessage(1201));
        assertEquals(StringConstants.defaultError(), ErrorMessages.getErrorMessage(42));
        assertFalse(StringConstants.defaultError().isEmpty());
    }

    @Test
    public void bundledImagesShow() {
        // The bundled logo and icon decode to 48 pixel images, and a new PlaceholderImageView
        // starts with a drawable 48 pixels wide.
        Bitmap logo = ResourceLoader.loadLogo();
        Bitmap icon = ResourceLoader.loadIcon();
        assertEquals(48, logo.getWidth());
        assertEquals(48, icon.getHeight());
        assertFalse(ResourceLoader.getTitle().isEmpty());

        PlaceholderImageView view = new PlaceholderImageView(ctx);
        BitmapDrawable placeholder = (BitmapDrawable) view.getDrawable();
        assertEquals(48, placeholder.getBitmap().getWidth());
    }

    @Test
    public void versionAndBackgroundRun() throws Exception {
        assertEquals(533, SdkVersion.getVersionCode());
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> ran = new AtomicReference<>();
        // The latch allows the task up to 5 s; the recorded thread differs from the test thread,
        // so runInBackground does not run the task inline.
        ThreadUtils.runInBackground(() -> {
            ran.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ran.get());
    }

    @Test
    public void itemTrackerReplacesById() {
        ItemTracker tracker = new ItemTracker();
        TrackedItem first = new TrackedItem(1);
        TrackedItem other = new TrackedItem(2);
        TrackedItem again = new TrackedItem(1);
        // Adding an item whose id is already tracked drops the old item and appends the new one at
        // the end, so the order is other then again; a null item is ignored.
        tracker.addItem(first);
        tracker.addItem(other);
        tracker.addItem(again);
        tracker.addItem(null);
        assertEquals(2, tracker.getItems().size());
        assertSame(other, tracker.getItems().get(0));
        assertSame(again, tracker.getItems().get(1));
    }

    @Test
    public void pageMetaJsonRoundTrip() throws Exception {
        PageMeta meta = new PageMeta();
        // The key is set with surrounding spaces and reads back trimmed as k.
        meta.setKey(" k ");
        meta.setLabel("l");
        meta.setValue("v");
        meta.setHint("h");
        meta.setPosition(7);
        // Extras are stored under string keys but read with getExtraValue(int): 2 finds two, and
        // the missing 3 gives an empty string.
        meta.setExtras(new JSONObject().put("2", "two"));

        PageMeta back = new PageMeta();
        back.fromJsonString(meta.toJsonString());
        assertTrue(back.isComplete());
        assertEquals("k", back.getKey());
        assertEquals("h", back.getHint());
        assertEquals(7, back.getPosition());
        assertEquals("two", back.getExtraValue(2));
        assertEquals("", back.getExtraValue(3));

        // Without a hint every field is still read back.
        meta.setHint(null);
        // isComplete stays true with a null hint, so completeness does not depend on the hint.
        PageMeta none = new PageMeta();
        none.fromJsonString(meta.toJsonString());
        assertTrue(none.isComplete());
        assertEquals(7, none.getPosition());
        assertEquals("two", none.getExtraValue(2));
    }

    @Test
    public void cacheKeyEqualityIgnoresTypeAndTrims() {
        CacheKey a = new CacheKey("t1", "scope", "id");
        CacheKey b = new CacheKey("t2", " scope ", "id");
        CacheKey c = new CacheKey("t1", "scope", "id2");
        // equals and hashCode ignore the first argument and trim the second, but the third must
        // match, so a equals b and not c.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, c);
    }

    @Test
    public void sizedAdSlotComputesFromRatiosOrFallback() {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // With no ratios the size falls back to 300x250, swapped to 250x300 when the display is
        // wider than it is tall.
        SizedAdSlot slot = new SizedAdSlot(100, 200);
        slot.setFallbackWidth(300);
        slot.setFallbackHeight(250);
        boolean wide = dm.widthPixels > dm.heightPixels;
        assertEquals(wide ? 250 : 300, slot.computeWidth(ctx));
        assertEquals(wide ? 300 : 250, slot.computeHeight(ctx));

        // A ratio takes over: the width is half the screen width truncated to int, and a height
        // ratio of 2.0 still gives exactly the screen height.
        slot.setWidthRatio(0.5);
        slot.setHeightRatio(2.0);
        assertEquals((int) (0.5 * dm.widthPixels), slot.computeWidth(ctx));
        assertEquals(dm.heightPixels, slot.computeHeight(ctx));
    }

    @Test
    public void cacheManagerSavesReadsAndRemovesEntry() {
        CacheManager manager = CacheManager.getInstance(ctx);
        AdCacheEntry entry = new AdCacheEntry("com.example.app", AdConfig.getInstance());
        PageMeta meta = new PageMeta();
        meta.setKey("key");
        meta.setLabel("label");
        meta.setValue("value");
        meta.setPosition(3);
        entry.setMetadata(meta);
        entry.setContentPath("/data/app.apk");
        entry.setLabel("App");
        entry.setPersistent(true);
        InstallState state = new InstallState();
        state.setDownloadKey(5);
        entry.setCachedResponse(state);
        // The saved entry is read back through createEntry with the same package, including its
        // metadata, its path and its InstallState response.
        assertTrue(manager.saveEntry(ctx, entry));

        AdCacheEntry back = manager.createEntry(ctx, "com.example.app", AdConfig.getInstance());
        assertNotNull(back);
        assertEquals("/data/app.apk", back.getContentPath());
        assertEquals("App", back.getLabel());
        assertTrue(back.isPersistent());
        assertEquals("value", back.getMetadata().getValue());
        assertEquals(3, back.getMetadata().getPosition());
        InstallState cached = (InstallState) back.getCachedResponse();
        assertEquals(5, cached.getDownloadKey());
        // The InstallState's random id survives the round trip, so it is stored and not made anew
        // on load.
        assertEquals(state.getRandomId(), cached.getRandomId());

        // createEntry returns null for a package with nothing saved, and also for the saved
        // package after removeByPackage.
        assertNull(manager.createEntry(ctx, "com.example.other", null));
        assertTrue(manager.removeByPackage("com.example.app"));
        assertNull(manager.createEntry(ctx, "com.example.app", null));
    }

    @Test
    public void storedValuesExpireAndCiphersRoundTrip() throws Exception {
        assertTrue(KeyValueStore.saveWithExpiry(ctx, "k", "v", 60000));
        assertEquals("v", KeyValueStore.load(ctx, "k", null));
        // After a 5 ms sleep the 1 ms expiry has passed, so load returns the given default gone
        // instead of v.
        KeyValueStore.saveWithExpiry(ctx, "old", "v", 1);
        Thread.sleep(5);
        assertEquals("gone", KeyValueStore.load(ctx, "old", "gone"));
        // The first call returns false for the unset flag and the second returns true, so the call
        // made with true stored the flag.
        assertFalse(KeyValueStore.checkFlag(ctx, "flag", true));
        assertTrue(KeyValueStore.checkFlag(ctx, "flag", false));

        // encrypt gives the same output for the same text and password, and decrypting with a
        // different password does not give the text back.
        String secret = Decryptor.encrypt("text", "pw");
        assertEquals(secret, Decryptor.encrypt("text", "pw"));
        assertEquals("text", Decryptor.decrypt(secret, "pw"));
        assertNotEquals("text", Decryptor.decrypt(secret, "other"));

        File file = new File(ctx.getCacheDir(), "d.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes("UTF-8"));
        }
        // Digest.hash produces lowercase hex, and verify accepts the same digest in uppercase; the
        // file holding abc fails against the hash of abd.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Digest.hash("abc"));
        assertTrue(Digest.verify(file, "900150983CD24FB0D6963F7D28E17F72"));
        assertFalse(Digest.verify(file, Digest.hash("abd")));
    }
}
