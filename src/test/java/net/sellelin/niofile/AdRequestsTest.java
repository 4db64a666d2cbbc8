/*
 * Checks the ad request helpers against a local test server started for each test. The tests cover
 * stat and ad events arriving as JSON, failures being swallowed, video requests returning the
 * server's echo, banner queries, and decryption of an ad's secret key.
 */
package net.sellelin.niofile;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.List;

import adserver.AdServer;

import net.sellelin.niofile.ads.AdRequests;
import net.sellelin.niofile.banner.AdSize;
import net.sellelin.niofile.libs.adsbase.js.page.PageMeta;
import net.sellelin.niofile.libs.adsbase.request.AdRequestBuilder;
import net.sellelin.niofile.libs.util.app.AppIdProvider;
import net.sellelin.niofile.spot.SpotConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // The server is stopped after every test, including those that already stopped it
        // themselves.
        server.stop();
    }

    @Test
    public void statAndAdEventReachTheServer() throws Exception {
        PageMeta meta = new PageMeta();
        meta.setKey("k");
        meta.setLabel("l");
        meta.setValue("v");
        // Sent first, so it is expected as the first of the two /stat arrivals below.
        AdRequests.reportStat(ctx, meta, 5);

        SpotConfig ad = new SpotConfig();
        ad.url = "http://ad/1";
        ad.name = "ad-one";
        ad.adType = 3;
        AdRequests.sendAdEvent(ctx, ad, 9);

        // Waits up to 5000 ms for both posts, because the sends complete asynchronously.
        List<AdServer.Received> stats = server.await("/stat", 2, 5000);
        assertEquals(2, stats.size());
        JSONObject stat = stats.get(0).json();
        assertEquals(5, stat.getInt("type"));
        assertEquals("k", stat.getString("key"));
        assertEquals("l", stat.getString("label"));
        assertEquals("v", stat.getString("value"));
        assertEquals("niofile-app", stat.getString("app"));
        JSONObject event = stats.get(1).json();
        assertEquals(AdRequests.statKey, event.getString("key"));
        assertEquals("http://ad/1", event.getString("label"));
        assertEquals("ad-one", event.getString("value"));
        // The ad's type arrives nested, as a JSON string in the hint field, not as a plain number.
        assertEquals(3, new JSONObject(event.getString("hint")).getInt("ad"));
    }

    @Test
    public void missingMetaOrFailingSendIsNotThrown() throws Exception {
        // A null meta must not throw.
        AdRequests.reportStat(ctx, null, 5);
        // With the server down the send fails, and the call must still return normally.
        server.stop();
        PageMeta meta = new PageMeta();
        meta.setKey("k");
        meta.setLabel("l");
        meta.setValue("v");
        AdRequests.reportStat(ctx, meta, 5);
        // Gives any asynchronous send time to arrive before checking that nothing did.
        Thread.sleep(300);
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void videoRequestsReturnTheAnswer() throws Exception {
        // The server echoes the sent JSON under "request", so the answer proves the body arrived
        // intact.
        JSONObject answer = new JSONObject(AdRequests.requestVideoAd(ctx, new JSONObject().put("slot", 2)));
        assertEquals(2, answer.getJSONObject("request").getInt("slot"));
        AdServer.Received got = server.received("/video").get(0);
        // The fixed query values and request-type header expected on every video request.
        assertEquals("24", got.query.get("ad"));
        assertEquals("511", got.query.get("ch"));
        assertEquals("vd", got.headers.get("x-request-type"));

        answer = new JSONObject(AdRequests.requestVideoAdByPath(ctx, null));
        // A null body is sent as an empty JSON object.
        assertEquals(0, answer.getJSONObject("request").length());
        assertEquals("{}", server.received("/video/path").get(0).body);
    }

    @Test
    public void bannerQueryCarriesSizeAndFailsToEmptyText() throws Exception {
        JSONObject answer = new JSONObject(AdRequests.requestBanner(ctx, new AdSize(320, 50)));
        assertEquals(320, answer.getInt("w"));
        assertEquals(50, answer.getInt("h"));
        assertEquals("niofile-app", server.received("/banner").get(0).query.get("app"));

        server.stop();
        // With the server stopped, a failed request yields the empty string rather than null or an
        // exception.
        assertEquals("", AdRequests.requestBanner(ctx, new AdSize(320, 50)));
    }

    @Test
    public void adDataDecryptsItsSecretKey() throws Exception {
        SpotConfig ad = new SpotConfig();
        ad.url = "http://ad/2";
        // An ad without a secretKey gives no JSON.
        assertNull(ad.getJson(ctx));

        // The key is encrypted against the ad url, the app id and the user agent, so all three
        // must match when decrypting.
        ad.secretKey = AdServer.encrypt("{\"x\":7}", ad.url, AppIdProvider.getAppId(ctx), AdRequestBuilder.getUserAgent());
        assertEquals(7, ad.getJson(ctx).getInt("x"));

        SpotConfig other = new SpotConfig();
        other.url = "http://ad/other";
        other.secretKey = ad.secretKey;
        // The same key under another url fails to decrypt and gives null, binding the key to its
        // url.
        assertNull(other.getJson(ctx));
    }
}
