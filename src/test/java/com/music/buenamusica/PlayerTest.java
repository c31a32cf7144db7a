/*
 * Drives the player end to end under Robolectric. Each test opens the top songs list, taps the
 * first row and then runs the service that tap asked for, because Robolectric records started
 * services without running them. The tests then read the notification the service posted, the
 * small player in the sliding panel, and the big player's buttons and queue. Every tap is followed
 * by a short idle so that work posted to the main looper has run before the next assertion.
 */
package com.music.buenamusica;

import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.buenamusica.extras.Config;
import com.music.buenamusica.services.PlayerService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

/** The player: a top song tapped plays in the service, the notification and the panel. */
public class PlayerTest extends AppTestBase {

    /**
     * Songs of the queue that a first-row tap builds: the first song, the one after it, and the
     * one reached by stepping back from the first, which the second test shows is the queue's last
     * song.
     */
    static final String FIRST = "Verano Sin Final", SECOND = "Sabor a Mar", LAST = "Nube Blanca";

    @Test
    public void tappingATopSongPlaysItWithItsNotificationAndSmallPlayer() {
        PlayerService service = playTopSong();
        // The service returned by runStartedService must be the one in the static field, which the
        // second test sets to null to imitate a restarted process.
        assertSame(service, PlayerService.mPlayerService);
        assertTrue(PlayerService.isPlaying());
        // Id 1 is the id the notification is read back under, and the same object must be the one
        // last passed to startForeground.
        Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
        assertSame(shadowOf(service).getLastForegroundNotification(), posted);
        // The notification's custom RemoteViews are inflated into a throwaway parent so that its
        // text fields can be read like any view.
        View n = posted.contentView.apply(activity, new FrameLayout(activity));
        assertEquals(FIRST, text(n, R.id.not_song));
        assertEquals("Los Faroles", text(n, R.id.not_artist));
        assertEquals("Noches de Verano", text(n, R.id.not_album));
        assertEquals(FIRST, small());
        assertEquals("Los Faroles", text(activity.getWindow().getDecorView(), R.id.tv_small_artist));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_small_pause).getVisibility());
    }

    @Test
    public void panelButtonsPlayPauseAndMoveRoundTheQueueWhichPersists() {
        playTopSong();
        // A pause from the panel must be marked as the user's and must swap the pause button for
        // the play button.
        click(R.id.ib_small_pause);
        assertFalse(PlayerService.isPlaying());
        assertTrue(PlayerService.pausedByUser);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_small_play).getVisibility());
        click(R.id.ib_small_play);
        assertTrue(PlayerService.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.ib_small_play).getVisibility());
        // Next moves from the first song to the second. The two prevs then go from second to first
        // and past the start to the last song, so the queue wraps round.
        click(R.id.ib_big_next);
        assertEquals(SECOND, small());
        assertTrue(PlayerService.isPlaying());
        click(R.id.ib_big_prev);
        click(R.id.ib_big_prev);
        assertEquals(LAST, small());
        assertTrue(PlayerService.isPlaying());

        // Wiping the in-memory queue, position and service and then building a new activity
        // imitates a restart, so the small player can show LAST only if queue and position were
        // saved and reloaded.
        Config.mCurrentData = new ArrayList<>();
        Config.mCurrentPosition = -1;
        PlayerService.mPlayerService = null;
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // 400 ms rather than the usual 50 gives the new activity time to restore the saved song
        // into the panel.
        idle(400);
        assertEquals(LAST, small());
        // A positive panel height means the collapsed small player is shown and not hidden.
        assertTrue(((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).getPanelHeight() > 0);
        activity.findViewById(R.id.ib_small_play).performClick();
        // No service runs after the restart, so the play tap must start one, and it has to be run
        // by hand.
        runStartedService();
        idle(50);
        assertTrue(PlayerService.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_small_pause).getVisibility());
    }

    @Test
    public void bigPlayerOpensFromTheNotificationClosesWithBackAndItsQueuePlaysARow() {
        PlayerService service = playTopSong();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Delivers the notification's pending intent to the running activity as a new intent, as
        // tapping the notification would.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(EXPANDED, panelAfterFrames());
        activity.onBackPressed();
        // Back closes the expanded panel first. The top songs list is still there, so back did not
        // also leave that screen.
        assertEquals(COLLAPSED, panelAfterFrames());
        assertNotNull(activity.findViewById(R.id.rv_top_song_list));

        click(R.id.ib_big_queue);
        // The queue holds the same 11 songs as the top list the first tap came from.
        RecyclerView queue = waitForRows(R.id.rv_player_queue, 11);
        assertEquals(View.VISIBLE, queue.getVisibility());
        // Queue rows alternate between two background colours, starting with color_black_2 at row
        // 0.
        assertEquals(activity.getColor(R.color.color_black_2), ((ColorDrawable) queue.getChildAt(0).getBackground()).getColor());
        assertEquals(activity.getColor(R.color.color_black_1), ((ColorDrawable) queue.getChildAt(1).getBackground()).getColor());
        // Tapping a queue row plays that song and hides the queue view again.
        queue.getChildAt(1).performClick();
        idle(50);
        assertEquals(SECOND, small());
        assertTrue(PlayerService.isPlaying());
        assertEquals(View.GONE, queue.getVisibility());
    }

    private PlayerService playTopSong() {
        return playTopSong(this);
    }

    /** Opens top songs from home and taps the first one; the service starts as Android would. */
    static PlayerService playTopSong(AppTestBase test) {
        test.startApp();
        test.activity.findViewById(R.id.btn_home_top_songs).performClick();
        // Waits for all 11 rows before tapping row 0, because a RecyclerView has no child views
        // until it is laid out.
        test.waitForRows(R.id.rv_top_song_list, 11).getChildAt(0).performClick();
        PlayerService service = test.runStartedService();
        // Lets work that the service posted to the main looper run before the caller asserts.
        idle(50);
        return service;
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms, running every task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // 50 ms of looper time after each tap makes its effects visible to the next assertion.
        idle(50);
    }

    String small() {
        return small(activity);
    }

    static String small(ActivityMain activity) {
        return text(activity.getWindow().getDecorView(), R.id.tv_small_song);
    }

    static String text(View root, int id) {
        // Throws ClassCastException when id is not a TextView, and NullPointerException when root
        // does not contain it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Robolectric does not draw, and the panel slides only as it is drawn (computeScroll). */
    private SlidingUpPanelLayout.PanelState panelAfterFrames() {
        View root = activity.getWindow().getDecorView();
        // Drawing needs a canvas as big as the root view; the bitmap is only a target and is never
        // read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Ten draws 100 ms apart give the slide about a second of frames to settle in its final
        // state.
        for (int i = 0; i < 10; i++) {
            idle(100);
            root.draw(canvas);
        }
        return ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).getPanelState();
    }
}
