/*
 * Tests the app's own ads through AdsOwnLayer. It checks that ads take turns between starts and
 * that an installed app's ad is skipped. It checks that tapping the image opens the store page,
 * that leaving home shows the exit ad, and that a failed fetch shows no ad. The main looper is
 * advanced by Config.timeToLoadInterstitial to fire delayed ads, and AdsOwnLayer's private fields
 * are read by reflection.
 */
package com.music.buenamusica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;

import com.music.buenamusica.Pojo.AdvertisingOwn;
import com.music.buenamusica.advertising.AdsOwnLayer;
import com.music.buenamusica.extras.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AdsTest extends AppTestBase {

    @Test
    public void ownAdsShowInTurnLeavingInstalledAppsOut() throws Exception {
        // The package name matches the first ad served by the stub server, so the last assertions
        // show that ad is excluded.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.radio";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // A quick exit from home cancels the delayed ad, so the next start shows its own.
        startApp();
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Runs any delayed tasks left over from the first start before the app starts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.timeToLoadInterstitial));
        startApp();
        // The interstitial needs its image first, then the delay to pass before its dialog shows.
        waitFor(this::imageLoaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.timeToLoadInterstitial));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String first = currentAd();
        ShadowDialog.getLatestDialog().findViewById(R.id.closeAd).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        waitFor(this::imageLoaded);
        // A second ad is refused right after the first; setting the stored INTERVAL_ADS_OWN time
        // far in the past lets the next show() pass.
        assertFalse(AdsOwnLayer.with(activity).show());
        Config.getPreference().putString(Config.INTERVAL_ADS_OWN, "2000-01-01 00:00:00");
        assertTrue(AdsOwnLayer.with(activity).show());
        String second = currentAd();
        assertNotEquals(first, second);
        assertFalse(second.equals("com.example.radio") || first.equals("com.example.radio"));
        ShadowDialog.getLatestDialog().findViewById(R.id.imageAd).performClick();
        // The started activity carries the store's details address built from the shown ad's id.
        assertEquals("https://play.google.com/store/apps/details?id=" + second,
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Leaving from home shows the exit ad; the app finishes once it is closed by a touch.
        waitFor(this::imageLoaded);
        activity.onBackPressed();
        // Back from home opens the exit ad instead of finishing the activity.
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ads_own_layer)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Runs the finish posted by the touch on the ad layer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAdWhenTheFetchFails() {
        // Port 1 on the loopback address refuses connections, so every request fails; setUpApp
        // restores the stub address before the next test.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        startApp();
        // The error toast shows that the failing fetches have come back.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Config.timeToLoadInterstitial));
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        // With no ad to show, back from home finishes the activity at once.
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the field from the instance returned by AdsOwnLayer.with for this activity.
     */
    private Object field(String name) throws Exception {
        java.lang.reflect.Field field = AdsOwnLayer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(AdsOwnLayer.with(activity));
    }

    private boolean imageLoaded() {
        try {
            return (Boolean) field("mImageLoaded");
        } catch (Exception e) {
            // Rethrown unchecked because waitFor takes a BooleanSupplier.
            throw new RuntimeException(e);
        }
    }

    private String currentAd() throws Exception {
        return ((AdvertisingOwn) field("mAdCurrent")).getId();
    }
}
