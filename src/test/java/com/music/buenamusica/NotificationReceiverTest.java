/*
 * Drives PlayerService through the posted notification. The notification's RemoteViews are applied
 * to real views so that clicks send their broadcasts, and the tests check the broadcasts sent and
 * the activity's small player bar. They also check that the shutdown broadcast releases the player
 * and that regained focus resumes a focus-loss pause but not the user's. Playback is set up with
 * PlayerTest's helpers.
 */
package com.music.buenamusica;

import static com.music.buenamusica.PlayerTest.idle;
import static com.music.buenamusica.PlayerTest.small;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import com.music.buenamusica.extras.Config;
import com.music.buenamusica.receiver.NotificationButtonsReceiver;
import com.music.buenamusica.receiver.ShutdownReceiver;
import com.music.buenamusica.services.PlayerService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

/** The notification's buttons (big and small views), the shutdown broadcast and the audio focus rule. */
public class NotificationReceiverTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private View buttons;

    @Test
    public void notificationButtonsDriveThePlayerAndRefreshOnlyAVisibleActivity() {
        PlayerTest.playTopSong(this);
        int size = payload();
        // Notification id 1 is the player's; applying the big view gives clickable buttons.
        buttons = nm().getNotification(1).bigContentView.apply(activity, new FrameLayout(activity));
        // A pause from the notification counts as the user's, so regained focus would not resume
        // it.
        press(R.id.not_pause);
        assertFalse(PlayerService.isPlaying());
        assertTrue(PlayerService.pausedByUser);
        assertTrue(sent(Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE));
        // The activity is visible, so the refresh broadcast switches its small bar to the play
        // button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_small_play).getVisibility());
        press(R.id.not_play);
        assertTrue(PlayerService.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_small_pause).getVisibility());
        press(R.id.not_next);
        assertTrue(sent(Config.PLAYER_SERVICE_REFRESH_REPRO));
        // next moves to the second top song; prev below returns to the first.
        assertEquals(PlayerTest.SECOND, small(activity));
        press(R.id.not_prev);
        assertTrue(sent(Config.PLAYER_SERVICE_REFRESH_REPRO));
        assertEquals(PlayerTest.FIRST, small(activity));
        // The size must equal the first measure, so repeated updates do not make the notification
        // grow.
        assertEquals(size, payload());
        press(R.id.not_next);
        // The small view carries the same button ids, so the same presses work on it.
        buttons = nm().getNotification(1).contentView.apply(activity, new FrameLayout(activity));
        press(R.id.not_prev);
        assertEquals(PlayerTest.FIRST, small(activity));
        shadowOf(app).clearBroadcastIntents();
        // An unknown action must send nothing and leave playback and position alone.
        new NotificationButtonsReceiver().onReceive(app, new Intent("unknown"));
        idle(50);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertTrue(PlayerService.isPlaying());
        assertEquals(0, Config.getCurrentPosition());

        // From here on, the activity is paused and no longer visible.
        controller.pause();
        press(R.id.not_next);
        assertEquals(1, Config.getCurrentPosition());
        // The song still advances, but no refresh broadcast goes out while the activity is not
        // visible.
        assertFalse(sent(Config.PLAYER_SERVICE_REFRESH_REPRO));
        // Close stops playback and removes the notification, and it sends no refresh to the paused
        // activity.
        press(R.id.not_close);
        assertFalse(PlayerService.isPlaying());
        assertTrue(PlayerService.pausedByUser);
        assertFalse(sent(Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE));
        assertTrue(nm().getAllNotifications().isEmpty());
    }

    @Test
    public void shutdownReleasesThePlayer() throws Exception {
        PlayerService service = PlayerTest.playTopSong(this);
        java.lang.reflect.Field field = PlayerService.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(service);
        // The receiver is registered at run time in the service's onCreate, so it shows up among
        // the receivers for ACTION_SHUTDOWN.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SHUTDOWN)).stream().anyMatch(r -> r instanceof ShutdownReceiver));
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle(50);
        // END means release() was called on the MediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(PlayerService.isPlaying());
        assertTrue(nm().getAllNotifications().isEmpty());
        // The service stops itself, as release() does.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void regainedFocusResumesAFocusLossPauseButNotTheUsers() {
        PlayerTest.playTopSong(this);
        // The listener comes from the last focus request, which PlayerService made in play().
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss pauses playback without setting pausedByUser, so GAIN resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PlayerService.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerService.isPlaying());
        // A pause from the small bar counts as the user's, so the GAIN below leaves playback
        // stopped.
        activity.findViewById(R.id.ib_small_pause).performClick();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(PlayerService.isPlaying());
    }

    /** Taps a button of the posted notification: its broadcast reaches NotificationButtonsReceiver. */
    private void press(int button) {
        // Clearing the broadcasts first means sent() sees only those caused by this press.
        shadowOf(app).clearBroadcastIntents();
        buttons.findViewById(button).performClick();
        // Gives the broadcast time to reach the receiver and the service.
        idle(50);
    }

    /** The posted notification's size as it crosses to the system. */
    private int payload() {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writing the notification to a Parcel measures the bytes it takes when passed to the
        // system.
        nm().getNotification(1).writeToParcel(parcel, 0);
        int size = parcel.dataSize();
        parcel.recycle();
        return size;
    }

    private ShadowNotificationManager nm() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private boolean sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }
}
