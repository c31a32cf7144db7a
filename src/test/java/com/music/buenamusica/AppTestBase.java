/*
 * setUpApp runs before every test. startApp takes ActivityMain through its start-up lifecycle and
 * fills controller and activity for the subclasses. waitFor and waitForRows pump the main looper
 * until asynchronous answers have landed, and runStartedService turns a recorded startService call
 * into a running PlayerService.
 */
package com.music.buenamusica;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.music.buenamusica.advertising.AdsOwnLayer;
import com.music.buenamusica.extras.Config;
import com.music.buenamusica.extras.NotificationHandler;
import com.music.buenamusica.services.PlayerService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Starts the API server replacement once, points the app at it and clears the app's static state
 * between tests (Robolectric keeps static fields from one test to the next).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so one server on a free port (start(0)) serves every test in the JVM.
     */
    protected static ApiServer server;
    protected ActivityController<ActivityMain> controller;
    protected ActivityMain activity;

    @Before
    public void setUpApp() throws Exception {
        if (server == null)
            server = ApiServer.start(0);
        // Set before any start, and it also undoes an override left by an earlier test, such as
        // AdsTest's unreachable address.
        System.setProperty("api.base.url", server.baseUrl());
        // Set through reflection because the field is not accessible from here.
        setStatic(Config.class, "Preference", null);
        Config.mCurrentData = new ArrayList<>();
        // -1 together with the empty list means nothing is selected.
        Config.mCurrentPosition = -1;
        Config.mCurrentId = "";
        Config.GetExpireList = false;
        Config.CURRENT_ARTIST = null;
        // Without this, the static controls would reach a service left over from an earlier test.
        PlayerService.mPlayerService = null;
        PlayerService.pausedByUser = false;
        NotificationHandler.mNotificationManager = null;
        NotificationHandler.mNotification = null;
        NotificationHandler.mNotificationBuilder = null;
        setStatic(NotificationHandler.class, "mSmallRemoteViews", null);
        setStatic(NotificationHandler.class, "mBigRemoteViews", null);
        AdsOwnLayer.dispose();
        // Every media source reports 180000 ms of length and prepares after 10 ms, so playback
        // prepares in the looper's simulated time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 10));
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target is how reflection sets a static field.
        field.set(null, value);
    }

    protected ActivityMain startApp() {
        // setup() drives create, start, resume and visible, so views and fragments exist on
        // return.
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Runs the main looper until the condition holds (Retrofit answers arrive on it). */
    protected void waitFor(BooleanSupplier condition) {
        // The 10 second limit is wall-clock time, because the answers come from real background
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks that are due, such as Retrofit callbacks posted from the network
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            try {
                // Gives background threads time to post their answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /** Waits for a list's rows and lays them out so that they can be read and tapped. */
    protected RecyclerView waitForRows(int id, int count) {
        // Requires exactly that many rows, not at least that many.
        waitFor(() -> list(id) != null && list(id).getAdapter() != null && list(id).getAdapter().getItemCount() == count);
        // Measuring and laying out at the window's current size makes the RecyclerView create its
        // row views.
        layOut();
        return list(id);
    }

    protected void layOut() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Robolectric records startService(); this creates the service from that intent as Android would. */
    protected PlayerService runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create() runs onCreate and startCommand runs onStartCommand with flags 0 and start id 1,
        // which calls playSong.
        return Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1).get();
    }
}
