/*
 * Plays the current list from a single service instance. onCreate publishes the instance in
 * mPlayerService, and the static methods forward to it. play() either resumes the prepared song or
 * replaces the MediaPlayer and prepares the new song asynchronously. Moves go through playAt,
 * which saves the position before playing. The service sends PLAYER_SERVICE_UPDATE,
 * REFRESH_PLAY_PAUSE and FINISH broadcasts so the screens follow it, and audio focus changes duck,
 * pause or resume playback.
 */
package com.music.buenamusica.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.music.buenamusica.Pojo.Song;
import com.music.buenamusica.extras.Config;
import com.music.buenamusica.extras.MusicFocusable;
import com.music.buenamusica.extras.NotificationHandler;
import com.music.buenamusica.receiver.ShutdownReceiver;

/**
 * Plays Config.getCurrentData() at Config.getCurrentPosition() and keeps the playback
 * notification in step. The static methods act on the running instance and do nothing without one.
 */
public class PlayerService extends Service implements MusicFocusable, AudioManager.OnAudioFocusChangeListener {

    /**
     * Set in onCreate and cleared in onDestroy; while it is null every static control returns
     * without effect.
     */
    public static PlayerService mPlayerService;
    /**
     * Set when the user pauses, so regaining audio focus does not resume playback.
     */
    public static boolean pausedByUser = false;

    private MediaPlayer mMediaPlayer;
    /**
     * True only between onPrepared and the next release; start and setVolume are guarded by it
     * because the player is not ready before then.
     */
    private boolean mPrepared = false;
    private AudioManager mAudioManager;
    /**
     * Since Android 9 the system sends ACTION_SHUTDOWN only to receivers registered at run time.
     */
    private final ShutdownReceiver mShutdownReceiver = new ShutdownReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayerService = this;
        Config.playerServiceStarted = true;
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mShutdownReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playSong();
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mShutdownReceiver);
        releasePlayer();
        mPlayerService = null;
        Config.playerServiceStarted = false;
        super.onDestroy();
    }

    public static boolean isPlaying() {
        // Reports false when there is no service or no player yet.
        return mPlayerService != null && mPlayerService.mMediaPlayer != null && mPlayerService.mMediaPlayer.isPlaying();
    }

    public static void playSong() {
        if (mPlayerService != null)
            mPlayerService.play();
    }

    public static void pause() {
        if (mPlayerService != null)
            mPlayerService.pausePlayer();
    }

    public static void next() {
        int size = Config.getCurrentData().size();
        // Wraps past the end: with 3 songs, position 2 gives (2 + 1) % 3 = 0. The position and
        // preference change even with no service running; only the playback step is skipped then.
        if (size > 0)
            playAt((Config.getCurrentPosition() + 1) % size);
    }

    /**
     * From the first song it goes round to the last one.
     */
    public static void previous() {
        int size = Config.getCurrentData().size();
        if (size > 0)
            playAt((Config.getCurrentPosition() - 1 + size) % size);
    }

    private static void playAt(int position) {
        Config.mCurrentPosition = position;
        // The new position is also stored in preferences under PLAYER_CURRENT_POSITION.
        Config.getPreference().putInt(Config.PLAYER_CURRENT_POSITION, position);
        playSong();
    }

    public static void externalRelease() {
        if (mPlayerService != null)
            mPlayerService.release();
    }

    /**
     * The song already loaded resumes; any other song is loaded from its mp3 and starts once
     * prepared.
     */
    private void play() {
        // Stops an empty list before the get below.
        if (Config.getCurrentData().size() == 0)
            return;
        // The position must lie within the list; the empty-list check is the only guard.
        Song song = Config.getCurrentData().get(Config.getCurrentPosition());
        // An explicit play cancels an earlier user pause, so the onPrepared listener below starts
        // playback.
        pausedByUser = false;
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Compares song ids, not positions, so any index holding the loaded song just resumes it.
        // A call made while the song is still preparing fails this test and reloads it.
        if (mMediaPlayer != null && mPrepared && song.getId().equals(Config.mCurrentId)) {
            mMediaPlayer.start();
            NotificationHandler.setPlay();
            sendBroadcast(new Intent(Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE));
            return;
        }
        // Resets mPrepared, so a focus change during the new preparation does nothing.
        releasePlayer();
        Config.mCurrentId = song.getId();
        NotificationHandler.create();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A pause pressed during preparation sets pausedByUser, and the song then stays paused
            // once ready.
            mMediaPlayer.setOnPreparedListener(mp -> {
                mPrepared = true;
                if (!pausedByUser) {
                    mp.start();
                    NotificationHandler.setPlay();
                } else {
                    NotificationHandler.setPause();
                }
                sendBroadcast(new Intent(Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE));
            });
            // After the last song, next() wraps round to the first one.
            mMediaPlayer.setOnCompletionListener(mp -> next());
            mMediaPlayer.setDataSource(song.getMp3());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failed setDataSource leaves an unprepared player, and the notification shows the
            // paused state.
            e.printStackTrace();
            NotificationHandler.setPause();
        }
        // Sent on the failure path as well as on success.
        sendBroadcast(new Intent(Config.PLAYER_SERVICE_UPDATE));
    }

    private void pausePlayer() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
            mMediaPlayer.pause();
        // The notification shows paused even if the player was not playing.
        NotificationHandler.setPause();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    private void release() {
        releasePlayer();
        // Cleared so the next play() loads the song again instead of resuming it.
        Config.mCurrentId = "";
        mAudioManager.abandonAudioFocus(this);
        NotificationHandler.delete();
        sendBroadcast(new Intent(Config.PLAYER_SERVICE_FINISH));
        // Stopping the service leads to onDestroy, which unregisters the receiver and clears
        // mPlayerService.
        stopSelf();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every value other than GAIN counts as a loss, and only CAN_DUCK is treated as a duck.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
            onGainedAudioFocus();
        else
            onLostAudioFocus(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
    }

    @Override
    public void onGainedAudioFocus() {
        if (mMediaPlayer == null || !mPrepared)
            return;
        // Restores full volume after ducking.
        mMediaPlayer.setVolume(1f, 1f);
        // A user pause wins over regained focus, and a player that is already playing is left
        // alone.
        if (!pausedByUser && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            NotificationHandler.setPlay();
            sendBroadcast(new Intent(Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE));
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        if (mMediaPlayer == null || !mPrepared)
            return;
        if (canDuck) {
            // Ducking lowers the volume to 20% and keeps playing.
            mMediaPlayer.setVolume(0.2f, 0.2f);
        } else if (mMediaPlayer.isPlaying()) {
            // pausePlayer leaves pausedByUser unset, so a later GAIN resumes this pause.
            pausePlayer();
            sendBroadcast(new Intent(Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE));
        }
    }
}
