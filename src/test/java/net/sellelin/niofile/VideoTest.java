/*
 * Drives a video ad from request to close under Robolectric. Each test starts the local ad server
 * and tunes the ad settings through the VideoAdManager. It then calls play(), where a bare host
 * activity asks for the ad and the VideoActivity is built from the intent that host tried to
 * start. Media players are caught as they are created, so a test can watch the one the activity
 * made. Buttons are pressed by view id in the newest dialog or in the activity, and advance and
 * click move the paused main looper's clock so posted work runs. tearDown stops the server and
 * puts back the settings the tests change.
 */
package net.sellelin.niofile;

import static net.sellelin.niofile.DownloadsTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

import net.sellelin.niofile.video.VideoActivity;
import net.sellelin.niofile.video.VideoAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private AdServer server;
    /**
     * Filled by the create listener set in setUp, in creation order, so index 0 is the first
     * player the test's activity made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final VideoAdManager manager = new VideoAdManager();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The host's part: what the media player would learn from the served file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "video.mp4"), new MediaInfo(60000, 500));
        // The activity keeps its player to itself, so catching every MediaPlayer as it is created
        // is how a test reaches it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        server.stop();
        // Puts back each setting a test here changes, to the values the tests rely on when they
        // set nothing: exit dialog shown, no extend tips, a 15000 ms load timeout and no close
        // listener.
        manager.getVideoAdSetting().setShowExitDialog(true).setExtendTips(null).setVideoLoadTimeoutTime(15000).setCloseListener(null);
    }

    /** Starts the ad from a host activity and opens the screen it asks for. */
    private ActivityController<VideoActivity> play() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad is first fetched from the server and only then does the host ask to start
        // VideoActivity; the wait below covers the time between.
        manager.showVideoAd(host);
        until(() -> shadowOf(host).peekNextStartedActivity() != null);
        // getNextStartedActivity also takes the intent off the queue, so a later play() waits for
        // a fresh one rather than reusing this one.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started activities, so the screen is built by hand from that
        // very intent, keeping whatever extras the manager put in it, and is set up through to
        // resumed.
        return Robolectric.buildActivity(VideoActivity.class, started).setup();
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // A click may post its effect to the main thread; idling runs that work now, so the
        // assertions after a click see the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        // Moves the paused looper's clock on by ms and runs everything that falls due, such as the
        // player's preparation or a load timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void videoAdIsRequestedAndPlaysWithTheSettingsWritten() throws Exception {
        boolean[] closed = {false};
        // With no exit dialog, closing should go straight through; the listener only records that
        // it was called.
        manager.getVideoAdSetting().setShowExitDialog(false).setCloseListener(v -> closed[0] = true);
        VideoActivity video = play().get();
        // Exactly one ad request reached the server on /video/path before the screen was built.
        assertEquals(1, server.received("/video/path").size());
        MediaPlayer player = players.get(0);
        // Not playing yet: the 500 ms preparation has not elapsed, and playback begins only once
        // it ends.
        assertFalse(player.isPlaying());
        advance(500);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(server.url() + "video.mp4"), shadowOf(player).getDataSource());

        // The view with id 3002 calls the close listener and finishes the activity at once; no
        // dialog appears at all, since the exit dialog is off and no tips are set.
        video.findViewById(3002).performClick();
        assertTrue(closed[0]);
        assertTrue(video.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitDialogButtons() throws Exception {
        // The exit dialog stays on here, as tearDown leaves it, so both the tips and the exit
        // dialog come into play.
        manager.getVideoAdSetting().setExtendTips("tips");
        ActivityController<VideoActivity> controller = play();
        VideoActivity video = controller.get();
        MediaPlayer player = players.get(0);
        advance(500);
        // The tips come while the video plays; 3006 there only closes them.
        Dialog tips = ShadowDialog.getLatestDialog();
        click(3006);
        assertFalse(tips.isShowing());
        assertTrue(player.isPlaying());
        assertFalse(video.isFinishing());

        // Back pauses the video and opens the exit dialog instead of leaving.
        video.onBackPressed();
        assertFalse(player.isPlaying());
        Dialog exit = ShadowDialog.getLatestDialog();
        // 3005 in the exit dialog dismisses it and resumes playback, because the video was playing
        // when back was pressed.
        click(3005);
        assertFalse(exit.isShowing());
        assertTrue(player.isPlaying());
        // The dialog is gone: a tap on it changes nothing.
        exit.findViewById(3004).performClick();
        assertFalse(video.isFinishing());

        // Paused on the control bar, the cursor shows and 3005 leaves the video paused.
        video.findViewById(3001).performClick();
        video.onBackPressed();
        click(3005);
        // 3005 resumes only what back paused, so a video already paused from the control bar stays
        // paused.
        assertFalse(player.isPlaying());

        video.onBackPressed();
        // 3006 in the exit dialog finishes the screen and makes the download of the offered app
        // start, from the file.apk address the server put in its answer.
        click(3006);
        assertTrue(video.isFinishing());
        // The download runs off the main thread, so the test polls until the server has the
        // request, then checks that it came only once.
        until(() -> !server.received("/file.apk").isEmpty());
        assertEquals(1, server.received("/file.apk").size());

        // The first screen goes through the rest of its lifecycle before a second ad is played in
        // a new one.
        controller.pause().stop().destroy();
        VideoActivity second = play().get();
        second.onBackPressed();
        // In the second screen's exit dialog, 3003 also finishes it.
        click(3003);
        assertTrue(second.isFinishing());
    }

    @Test
    public void slowVideoEndsInErrorDialogAndReleasedPlayer() throws Exception {
        // 200 ms is shorter than the 500 ms the player needs to prepare, so the load timeout fires
        // first.
        manager.getVideoAdSetting().setVideoLoadTimeoutTime(200);
        ActivityController<VideoActivity> controller = play();
        advance(200);
        // END is the state a Robolectric player takes after release(), so the timeout released the
        // player rather than leaving it preparing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The error dialog's 3004 finishes the screen.
        click(3004);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
