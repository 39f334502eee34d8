/*
 * End-to-end Robolectric tests of the rate prompt, the remove-ads dialog, the interstitial and
 * banner ads, the self ad shown on back and the analytics events, checked through the app's log
 * lines under one analytics tag and through the rate preferences file. A session means opening
 * MainActivity on a camera2 device with a flash and toggling the torch twice. Each test starts
 * from TestApp.fresh() under a fixed US locale and New York time zone, and the originals are put
 * back afterwards.
 */
package com.brarofen.led.flash.light;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.led.flash.light.pages.ColorScreenActivity;
import com.brarofen.led.flash.light.pages.main.MainActivity;
import com.brarofen.led.flash.light.pages.selfad.AdFlags;
import com.brarofen.led.flash.light.pages.setting_frequency.FrequencyActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.roky.flashlight.R;
import com.simplead.BannerAD;

import commonlib.ads.InterstitialManager;
import commonlib.util.CameraUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AdsAndRatingTest {
    static final String UNIT = "ca-app-pub-0000000000000000/0000000000";
    final Locale locale = Locale.getDefault();
    final TimeZone zone = TimeZone.getDefault();
    CustomApplication app;
    SharedPreferences ratePrefs;

    @Before
    public void setUp() {
        // The locale decides which dialog appears, as the ru-RU and en-IN cases show, so every
        // test starts from a known default.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // fresh() clears the singletons and runs onCreate again, which reloads the rate prompt's
        // texts from resources.
        app = TestApp.fresh();
        ratePrefs = app.getSharedPreferences("key_filtre_rt", 0);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /**
     * Matches the whole message; loggedCount counts repeats, so a test can prove that no new entry
     * appeared.
     */
    static boolean logged(String message) {
        return ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals(message));
    }

    static long loggedCount(String message) {
        return ShadowLog.getLogsForTag("FlurryAgent").stream().filter(l -> l.msg.equals(message)).count();
    }

    /** A new session of the app on a camera2 device, with the torch switched off and on again. */
    MainActivity sessionSwitchingOffAndOn() {
        // Skipped once a flash is reported, so repeated sessions in one test do not register
        // camera 0 again.
        if (!CameraUtils.hasFlash(app)) {
            TestApp.flash(true);
            TestApp.cameraPermission(true);
            TestApp.camera2("0", CameraCharacteristics.LENS_FACING_BACK, true);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Lets the startup work already posted run before the taps.
        TestApp.idle(0);
        TestApp.tap(activity, R.id.flashToggleIv);
        TestApp.tap(activity, R.id.flashToggleIv);
        return activity;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void rateDialogOnTheSecondSessionAndFeedbackStopsIt() {
        sessionSwitchingOffAndOn();
        // The first session only stores the first-launch time and shows no dialog.
        assertTrue(ratePrefs.getLong("firstin", 0) > 0);
        assertNull(ShadowDialog.getLatestDialog());

        // The second session opens the rate dialog with feedback as the neutral button, store as
        // positive and later as negative.
        MainActivity activity = sessionSwitchingOffAndOn();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.rate_title), text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals(app.getString(R.string.rate_message), text(dialog, android.R.id.message));
        assertEquals(app.getString(R.string.rate_label), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        assertEquals(app.getString(R.string.rate_dismiss_label), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(app.getString(R.string.rate_later_label), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Nothing handles the mail intent here, so feedback ends in the no-mail toast.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestApp.idle(0);
        assertEquals(app.getString(R.string.rate_no_mail), ShadowToast.getTextOfLatestToast());

        int shown = ShadowDialog.getShownDialogs().size();
        sessionSwitchingOffAndOn();
        sessionSwitchingOffAndOn();
        // Two more sessions add no shown dialog: once feedback has been chosen, the prompt stays
        // away.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(3, ratePrefs.getInt("real_launch_count", 0));
    }

    @Test
    public void removeAdsDialogSetsTheFlagAndTheAdsStop() {
        // With the ru-RU locale and a first-launch time already stored, the first session opens
        // the remove-ads message instead of the rate text.
        Locale.setDefault(new Locale("ru", "RU"));
        ratePrefs.edit().putLong("firstin", 1L).commit();
        MainActivity activity = sessionSwitchingOffAndOn();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.rate_block_message), text(dialog, android.R.id.message));
        // Nothing handles the store intent here, so the no-store toast shows, yet the remove-ads
        // flag is still stored.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        assertEquals(app.getString(R.string.rate_no_store), ShadowToast.getTextOfLatestToast());
        assertTrue(ratePrefs.getBoolean("adblk2", false));

        Locale.setDefault(Locale.US);
        // With the flag set, a further toggle logs no new interstitial and the colour page adds no
        // banner.
        long shown = loggedCount("[Ads][Admob]");
        TestApp.tap(activity, R.id.flashToggleIv);
        assertEquals(shown, loggedCount("[Ads][Admob]"));
        ColorScreenActivity colour = Robolectric.setupActivity(ColorScreenActivity.class);
        assertEquals(0, ((ViewGroup) colour.findViewById(R.id.bannerAdFl)).getChildCount());
    }

    @Test
    public void interstitialShowsOnceIn90SecondsAndLoadsAgain() {
        MainActivity activity = sessionSwitchingOffAndOn();
        // The session logs one interstitial and leaves the next one loaded.
        assertEquals(1, loggedCount("[Ads][Admob]"));
        assertTrue(AdFlags.isInterstitialShown());
        InterstitialAd ad = ReflectionHelpers.getField(InterstitialManager.getInstance(), "ad");
        assertTrue(ad.isLoaded());

        // With the shown flag cleared, a toggle and the jump to the colour page, both well inside
        // 90 s, log no second interstitial and still start the page.
        AdFlags.setInterstitialShown(false);
        TestApp.tap(activity, R.id.flashToggleIv);
        assertFalse(AdFlags.isInterstitialShown());
        TestApp.tap(activity, R.id.screenIv);
        assertEquals(ColorScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, loggedCount("[Ads][Admob]"));
    }

    @Test
    public void bannersLogAndFollowTheirPage() {
        // setup() runs create through resume, so the banner is placed and logs its show line.
        ActivityController<ColorScreenActivity> controller = Robolectric.buildActivity(ColorScreenActivity.class).setup();
        ViewGroup container = controller.get().findViewById(R.id.bannerAdFl);
        AdView banner = (AdView) container.getChildAt(0);
        assertTrue(logged("show admob banner:" + UNIT));
        // A click while the page is paused is not logged; after resume the same click is.
        controller.pause();
        banner.performClick();
        assertFalse(logged("click admob banner:" + UNIT));
        controller.resume();
        banner.performClick();
        assertTrue(logged("click admob banner:" + UNIT));
        // Destroying the page empties the banner container.
        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());

        TestApp.flash(true);
        FrequencyActivity page = Robolectric.setupActivity(FrequencyActivity.class);
        TestApp.idle(0);
        AdView first = (AdView) ((ViewGroup) page.findViewById(R.id.bannerAdFl)).getChildAt(0);
        Fragment fragment = page.getFragmentManager().findFragmentByTag("FrequencyFragment");
        // Detaching and attaching the fragment rebuilds its view, so a new banner takes the place
        // of the old one, which is destroyed, as its private field shows.
        page.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        page.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertNotSame(first, ((ViewGroup) page.findViewById(R.id.bannerAdFl)).getChildAt(0));
        assertTrue(ReflectionHelpers.<Boolean>getField(first, "destroyed"));
    }

    MainActivity backWithSelfAd() {
        // A launch count of 2 takes back past the first launch, so a self ad dialog opens and the
        // activity keeps running.
        ratePrefs.edit().putInt("real_launch_count", 2).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        TestApp.idle(0);
        // Either of two promoted packages may be chosen.
        assertTrue(logged("[Ads][com.seaworldgame.klondike.solitaire]")
                || logged("[Ads][com.shoreline.game.spider.solitaire]"));
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void selfAdOnBackClosesAndFinishes() {
        MainActivity activity = backWithSelfAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close button dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.closeIv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheSelfAdLogsAndFinishes() {
        MainActivity activity = backWithSelfAd();
        ViewGroup holder = ShadowDialog.getLatestDialog().findViewById(R.id.selfAdFl);
        BannerAD ad = (BannerAD) holder.getChildAt(0);
        assertNotNull(ad.getDrawable());
        // A tap logs an earn event for the promoted package and finishes the activity.
        ad.performClick();
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.startsWith("[earn][com.")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backJustFinishesOnTheFirstLaunchOrInATargetRegion() {
        // On a first launch back finishes at once, with no dialog.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // Under en-IN, even with a launch count of 2 and the rated flag set, back finishes without
        // any dialog.
        Locale.setDefault(new Locale("en", "IN"));
        ratePrefs.edit().putInt("real_launch_count", 2).putBoolean("rted", true).commit();
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eventsReachAnalyticsWithTheirParameters() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Start and one toggle log both events; a parameter map appears in braces after the event
        // name.
        TestApp.tap(activity, R.id.flashToggleIv);
        assertTrue(logged("open flashing {speed=0}"));
        assertTrue(logged("open screen light"));
    }
}
