/*
 * Builds and updates one ongoing player notification, ID 1, for PlayerService, using a small and a
 * big custom layout whose buttons broadcast the Config NOTIFICATION_* actions to
 * NotificationButtonsReceiver. The builder, notification, both views and the manager sit in static
 * fields and are created lazily by getters, and passing refresh=true rebuilds them. Song text and
 * artwork come from Config.getCurrentData() at Config.getCurrentPosition(); Glide pushes the
 * artwork into the views through a NotificationTarget. A flag kept in the preference store is set
 * by create and setPlay and cleared by delete, and setPause and disableButtons act only while it
 * is true.
 */
package com.music.buenamusica.extras;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.music.buenamusica.ActivityMain;
import com.music.buenamusica.MainApplication;
import com.music.buenamusica.Pojo.Song;
import com.music.buenamusica.R;
import com.music.buenamusica.receiver.NotificationButtonsReceiver;
import com.music.buenamusica.services.PlayerService;

public class NotificationHandler {

    /**
     * Cached layouts; create replaces both with fresh instances, while the state methods mutate
     * the cached ones in place.
     */
    private static RemoteViews mSmallRemoteViews;
    private static RemoteViews mBigRemoteViews;
    /**
     * getNotification(true) passes refresh on, so it rebuilds this builder and yields a new
     * Notification, whose flags and bigContentView must then be set again.
     */
    public static NotificationCompat.Builder mNotificationBuilder;
    public static Notification mNotification;
    public static NotificationManagerCompat mNotificationManager;
    private static NotificationTarget notificationTarget ;
    /**
     * With BASENAME upper-cased this key is "NOTIFICATION.SONICOMUSICA.CREATE"; being stored in
     * preferences, the flag outlives the static fields.
     */
    private static final String NOTIFICATION_CREATE = "NOTIFICATION."+Config.BASENAME.toUpperCase()+".CREATE";
    /**
     * The same ID is used for startForeground, notify, cancel and every NotificationTarget, so all
     * of them address one notification.
     */
    public static final Integer NOTIFICATION_ID = 1;
    private static int PRIORITY_HIGH = 1;
    private static boolean create = false;
    /**
     * Channel ID used only on Android O and later, where the builder's channel must exist before
     * posting.
     */
    private static String CHANNEL_ID = "com.music.buenamusica.01";

    private static void setCreate(boolean c){
        Config.getPreference().putBoolean(NOTIFICATION_CREATE, c);
    }

    private static boolean getCreate(){
        return Config.getPreference().getBoolean(NOTIFICATION_CREATE, false);
    }

    private static Notification getNotification(){
        return getNotification(false);
    }

    /**
     * Without refresh the cached notification is reused; with refresh the builder is recreated
     * too, so the new notification reflects the song current at that moment.
     */
    private static Notification getNotification(boolean refresh){
        if (mNotification == null || refresh){
            mNotification = getNotificationBuilder(refresh).build();
        }
        return mNotification;
    }

    private static NotificationCompat.Builder getNotificationBuilder(){
        return getNotificationBuilder(false);
    }

    /**
     * The builder takes its content from getSmallRemoteViews() without refresh, so it reuses
     * whatever small views are cached.
     */
    private static NotificationCompat.Builder getNotificationBuilder(boolean refresh){
        if (mNotificationBuilder == null || refresh){
            mNotificationBuilder = createNotificationBuilder();
        }
        return mNotificationBuilder;
    }
    private static NotificationManagerCompat getNotificationManager(){
         if (mNotificationManager == null){
             mNotificationManager = NotificationManagerCompat.from(MainApplication.getAppContext());
         }
         return mNotificationManager;
    }

    private static RemoteViews getSmallRemoteViews(){
        return getSmallRemoteViews(false);
    }
    /**
     * The field is assigned before initSmallRemoteViews runs, so the getSmallRemoteViews() calls
     * inside it return this same instance instead of creating another.
     */
    private static RemoteViews getSmallRemoteViews(boolean refresh){
        if (mSmallRemoteViews == null || refresh){
            mSmallRemoteViews = new RemoteViews(MainApplication.getAppContext().getPackageName(),
                    R.layout.notification_small_player);
            initSmallRemoteViews();
        }
        return mSmallRemoteViews;
    }

    private static RemoteViews getBigRemoteViews(){
        return getBigRemoteViews(false);
    }
    private static RemoteViews getBigRemoteViews(boolean refresh){
        if (mBigRemoteViews == null || refresh){
            mBigRemoteViews = new RemoteViews(MainApplication.getAppContext().getPackageName(),
                    R.layout.notification_big_player);
            initBigRemoteViews();
        }
        return mBigRemoteViews;
    }

    /**
     * Each button gets a broadcast with request code 0; the intents differ only by action, which
     * is enough for Android to keep the PendingIntents apart.
     */
    private static void initSmallRemoteViews(){
        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_close,
                PendingIntent.getBroadcast(MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_CLOSE),
                        0)
        );
        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_play,
                PendingIntent.getBroadcast(MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_PLAY),
                        0)
        );
        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_pause,
                PendingIntent.getBroadcast(MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_PAUSE),
                        0)
        );


        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_next,
                PendingIntent.getBroadcast(MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_NEXT),
                        0)
        );
        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_prev,
                PendingIntent.getBroadcast(MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_PREVIOUS),
                        0)
        );

        // Starting state: the loading indicator shows and both play and pause stay hidden until
        // setPlay or setPause picks one.
        getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);
        getSmallRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
        getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
        getSmallRemoteViews().setViewVisibility(R.id.not_prev, View.VISIBLE);
        getSmallRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.GONE);


        setupUIPlayer(getSmallRemoteViews());
    }

    /**
     * Below Jelly Bean the big views stay empty; they are only attached as bigContentView on Jelly
     * Bean or later.
     */
    private static void initBigRemoteViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            getBigRemoteViews().setOnClickPendingIntent(R.id.not_close,
                    PendingIntent.getBroadcast(MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_CLOSE),
                            0)
            );
            getBigRemoteViews().setOnClickPendingIntent(R.id.not_play,
                    PendingIntent.getBroadcast(MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_PLAY),
                            0)
            );

            getBigRemoteViews().setOnClickPendingIntent(R.id.not_pause,
                    PendingIntent.getBroadcast(MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_PAUSE),
                            0)
            );

            getBigRemoteViews().setOnClickPendingIntent(R.id.not_next,
                    PendingIntent.getBroadcast(MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_NEXT),
                            0)
            );

            getBigRemoteViews().setOnClickPendingIntent(R.id.not_prev,
                    PendingIntent.getBroadcast(MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_PREVIOUS),
                            0)
            );

            getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);
            getBigRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
            getBigRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
            // The big layout also has next and its disabled twin, reset here so a view left
            // disabled by disableButtons starts enabled.
            getBigRemoteViews().setViewVisibility(R.id.not_next, View.VISIBLE);
            getBigRemoteViews().setViewVisibility(R.id.not_next_disabled, View.GONE);
            getBigRemoteViews().setViewVisibility(R.id.not_prev, View.VISIBLE);
            getBigRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.GONE);

            setupUIPlayer(getBigRemoteViews());
        }
    }


    /**
     * Precondition: the current queue holds at least one song, because the position from
     * getCurrentPosition is used as an index without further checks.
     */
    private static void setupUIPlayer( RemoteViews contentView) {

        Song song = Config.getCurrentData().get(Config.getCurrentPosition());

        contentView.setTextViewText(R.id.not_song, song.getSong());

        String album = song.getAlbum();
        // A null or empty album hides the line and clears its text, so no stale album from an
        // earlier song remains.
        if (album == null || album.length()==0){
            contentView.setViewVisibility(R.id.not_album, View.GONE);
            contentView.setTextViewText(R.id.not_album, "");
        } else {
            contentView.setViewVisibility(R.id.not_album, View.VISIBLE);
            contentView.setTextViewText(R.id.not_album, song.getAlbum());
        }

        contentView.setTextViewText(R.id.not_artist, song.getArtist());

        // Songs with an empty id get the bundled default picture; all others load song.getImage()
        // with that picture as placeholder.
        if (!song.getId().equals("")) {
            putImageRemoteView(MainApplication.getAppContext(), contentView, song.getImage());
        } else {
            putDefaultImageRemoteView(MainApplication.getAppContext(), contentView);
        }

    }


    /**
     * Loads the bundled drawable as a bitmap into not_image; NotificationTarget applies it to the
     * views and re-posts notification ID 1 when the load finishes. Any exception is printed and
     * ignored, leaving the image unchanged.
     */
    private static void putDefaultImageRemoteView(Context mContext, RemoteViews contentView) {
        try {
            notificationTarget = new NotificationTarget(mContext, R.id.not_image, contentView, NotificationHandler.getNotification(), NOTIFICATION_ID);
            Glide.with(mContext.getApplicationContext())
                    .asBitmap()
                    .load(R.drawable.ic_music_default)
                    .into(notificationTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * imageUrl receives song.getImage() from setupUIPlayer; the placeholder is shown while it
     * loads.
     */
    private static void putImageRemoteView(Context mContext, RemoteViews contentView, String imageUrl) {


       try {



           // The target binds to the notification returned at this moment; in create that is the
           // one just rebuilt, so the artwork lands on the notification that goes foreground.
           notificationTarget = new NotificationTarget(mContext, R.id.not_image, contentView, NotificationHandler.getNotification(), NOTIFICATION_ID);
            Glide.with(mContext.getApplicationContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_music_default))
                    .into(notificationTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the current song for the texts, so it has the same non-empty-queue precondition as
     * setupUIPlayer.
     */
    private static NotificationCompat.Builder createNotificationBuilder() {

        Song song = Config.getCurrentData().get(Config.getCurrentPosition());

        //Devuelve un Intent que puedes usar para mostrar el reproductor expandido
        Intent showbigplayer = new Intent( MainApplication.getAppContext(),
                ActivityMain.class);

        showbigplayer.putExtra(Config.SHOWBIGPLAYER, true);

        // CLEAR_TOP with SINGLE_TOP brings an existing ActivityMain forward and hands it the
        // intent instead of stacking a new instance.
        showbigplayer.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras each time the builder is made.
        PendingIntent pendingShowPlayer = PendingIntent.getActivity(MainApplication.getAppContext(), 0, showbigplayer, PendingIntent.FLAG_UPDATE_CURRENT);


        // The channel is created on every builder rebuild; creating a channel with an existing ID
        // does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "sonicomusica_chanel_name", importance);
            channel.setDescription("sonicomusica_chanel_description");
            // No sound, so track changes that re-post the notification play no alert tone.
            channel.setSound(null, null);
            NotificationManager notificationManager = MainApplication.getAppContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // Title, text and ticker all read "song - artist"; for song "Luna" by artist "Sol" that is
        // "Luna - Sol". Ongoing and no auto-cancel keep it up while playback runs.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(MainApplication.getAppContext(), CHANNEL_ID)
                        .setWhen(NOTIFICATION_ID)
                        .setContent(getSmallRemoteViews())
                        .setContentText(song.getSong()+" - "+song.getArtist())
                        .setContentTitle(song.getSong()+" - "+song.getArtist())
                        .setSmallIcon(R.drawable.ic_music_box)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setTicker(song.getSong()+" - "+song.getArtist())
                        .setContentIntent(pendingShowPlayer);


        return builder;
    }

    /**
     * Order matters: persist the flag, rebuild the notification with the current song, replace
     * both views with new ones (reusing them would pile up every song's actions and images),
     * attach them, then go foreground. Unlike the other public methods it
     * catches nothing, and it needs PlayerService.mPlayerService to be set.
     */
    public static Notification create() {
        // Resets the shared Config counter to its initial value of 2 each time a notification is
        // created.
        Config.imageToLoad = 2;
        setCreate(true);
        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all, on top of
        // setOngoing in the builder.
        getNotification(true).flags |= Notification.FLAG_NO_CLEAR;
        getNotification().contentView = getSmallRemoteViews(true);
        // Rebuilt even below Jelly Bean, where initBigRemoteViews leaves the new views empty and
        // they are never attached.
        getBigRemoteViews(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            getNotification().bigContentView = getBigRemoteViews();

        PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());
        return getNotification();
    }


    /**
     * Shows the play button so the user can resume; does nothing while the created flag is false,
     * and swallows any exception.
     */
    public static void setPause() {
        try {
            if (getCreate()) {

                // A rebuild already carries the cached small views through the builder's
                // setContent, but bigContentView has to be attached again below.
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.VISIBLE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);
                    getNotification().bigContentView = getBigRemoteViews();
                }

                // Calling startForeground again re-posts the changed views under the same ID while
                // keeping the service in the foreground.
                PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mirror of setPause: shows pause and hides play and the loading indicator.
     */
    public static void setPlay() {
        try {
            // Setting the flag first means the check below always passes, so this works even after
            // delete or without a prior create.
            setCreate(true);

            if (getCreate()){
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.VISIBLE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);
                    getNotification().bigContentView = getBigRemoteViews();
                }
                PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Puts the player in a loading state: play and pause hidden, loading shown, and on the big
     * layout next and previous swapped for their disabled versions.
     */
    public static void disableButtons() {
        try {
            if (getCreate()){
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                // On the small layout both previous and its disabled twin are hidden, so that slot
                // is empty there until initSmallRemoteViews runs again.
                getSmallRemoteViews().setViewVisibility(R.id.not_prev, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getBigRemoteViews().setViewVisibility(R.id.not_next, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_next_disabled, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_prev, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.VISIBLE);

                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);

                    getNotification().bigContentView = getBigRemoteViews();
                }
                // stopForeground(false) lets the service leave the foreground but keeps the
                // notification, which notify then updates with the loading state.
                PlayerService.mPlayerService.stopForeground(false);
                NotificationHandler.getNotificationManager().notify(NOTIFICATION_ID, getNotification());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag before removing anything, so later setPause and disableButtons calls do
     * nothing until create or setPlay runs again.
     */
    public static void delete() {
        try {
            setCreate(false);
            PlayerService.mPlayerService.stopForeground(true);
            // stopForeground(true) removes the notification if the service is foreground; cancel
            // also clears one posted through notify by disableButtons. The context check guards
            // getNotificationManager, which builds the manager from that context.
            if (MainApplication.getAppContext() != null)
                NotificationHandler.getNotificationManager().cancel(NOTIFICATION_ID);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
