/*
 * Robolectric tests of when RatePrompt shows its rate dialog or its remove-ads dialog, checked
 * against launch count, default locale, default time zone and minutes since first launch; they
 * also test CountryCheck, TimeGate and AnalyticsLogger.buildParams. Each test gets its prompt from
 * TestApp.fresh() and a new activity in setUp. The tests change the JVM-wide default locale and
 * zone, and tearDown puts back the values saved when the test instance was built. promptsAtCounts
 * turns the outcome of launch counts 1 to 7 into a seven-character string that each test compares
 * whole.
 */
package commonlib.rate;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.brarofen.led.flash.light.TestApp;

import commonlib.ads.CountryCheck;
import commonlib.analytics.AnalyticsLogger;
import commonlib.timer.TimeGate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RatePromptRulesTest {
    /**
     * JUnit builds a new instance for each test, so these hold the defaults from before that test
     * changed them.
     */
    final Locale locale = Locale.getDefault();
    final TimeZone zone = TimeZone.getDefault();
    RatePrompt prompt;
    Activity activity;

    @Before
    public void setUp() {
        prompt = RatePrompt.getInstance(TestApp.fresh());
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /** What maybeShowPrompt shows at launch counts 1 to 7: R rate, B remove ads, - nothing. */
    String promptsAtCounts() {
        StringBuilder shown = new StringBuilder();
        for (int count = 1; count <= 7; count++) {
            // If the shown-dialog count did not grow, this launch count showed nothing.
            int before = ShadowDialog.getShownDialogs().size();
            prompt.maybeShowPrompt(activity, count);
            if (ShadowDialog.getShownDialogs().size() == before) {
                shown.append('-');
            } else {
                // Only a message equal to prompt.blockMessage counts as B; any other dialog text
                // is recorded as R.
                String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
                shown.append(message.equals(prompt.blockMessage) ? 'B' : 'R');
                // The dialog is closed before the next launch count is tried.
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        return shown.toString();
    }

    /** A zone outside the Americas' offsets where the hour now is, or is not, daytime. */
    static TimeZone zoneWhere(boolean day) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The 17 whole-hour offsets cover 17 consecutive local hours, and both the 12-hour day (8
        // to 19) and the 12-hour night are shorter than that, so a match always exists and the
        // AssertionError is not reached. For example, at UTC hour 3 with day true, offset +5 gives
        // hour 8 and the zone "GMT+05:00"; %+03d writes -4 as "-04".
        for (int offset = -4; offset <= 12; offset++) {
            int hour = Math.floorMod(utcHour + offset, 24);
            if ((hour >= 8 && hour < 20) == day) return TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
        }
        throw new AssertionError();
    }

    void firstLaunchMinutesAgo(int minutes) {
        // The 60_000L literal makes the product a long. commit writes synchronously, so the next
        // prompt call already sees the new first-launch time.
        activity.getSharedPreferences("key_filtre_rt", 0).edit()
                .putLong("firstin", System.currentTimeMillis() - minutes * 60_000L).commit();
    }

    @Test
    public void americasTimeZoneGetsTheRateDialogAtOneThreeAndSix() {
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-06:00"));
        // In GMT-06:00 with US English, rate dialogs come at counts 1, 3 and 6.
        assertEquals("R-R--R-", promptsAtCounts());
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-04:30"));
        // A half-hour offset does not count as an Americas zone.
        assertFalse(prompt.inAmericasTimezone());
    }

    @Test
    public void spanishBeatsTheTimeZoneAndTargetLocaleOrRegionBeatsBoth() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-06:00"));
        Locale.setDefault(new Locale("es", "ES"));
        firstLaunchMinutesAgo(1);
        // A Spanish locale changes the pattern to counts 1, 3 and 5, even in an Americas zone.
        assertEquals("R-R-R--", promptsAtCounts());
        Locale.setDefault(new Locale("pt", "PT"));
        assertEquals("B-B-B--", promptsAtCounts());
        Locale.setDefault(new Locale("en", "BR"));
        // The region BR alone is enough here, with the language English.
        assertEquals("B-B-B--", promptsAtCounts());
    }

    @Test
    public void elsewhereTheRemoveAdsDialogFollowsAfterThirtyMinutesByDayOrFifteenAtNight() {
        Locale.setDefault(Locale.UK);
        TimeZone.setDefault(zoneWhere(true));
        firstLaunchMinutesAgo(20);
        // By day, 20 minutes is below the 30-minute threshold and 31 is above it; by night the
        // threshold is 15 minutes.
        assertEquals("R-R-R--", promptsAtCounts());
        firstLaunchMinutesAgo(31);
        assertEquals("B-B-B--", promptsAtCounts());
        TimeZone.setDefault(zoneWhere(false));
        firstLaunchMinutesAgo(10);
        assertEquals("R-R-R--", promptsAtCounts());
        firstLaunchMinutesAgo(16);
        assertEquals("B-B-B--", promptsAtCounts());
    }

    @Test
    public void firstLaunchOnlyRecordsThenLaunchesCountUntilRated() {
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-06:00"));
        // The first onLaunch leaves the count at 0 and shows no dialog. The second launch counts 1
        // and shows one dialog. After openStore the count still rises to 3, but no further dialog
        // appears.
        prompt.onLaunch(activity);
        assertEquals(0, prompt.getLaunchCount());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        prompt.onLaunch(activity);
        assertEquals(1, prompt.getLaunchCount());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        prompt.openStore(activity);
        prompt.onLaunch(activity);
        prompt.onLaunch(activity);
        assertEquals(3, prompt.getLaunchCount());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void targetRegionsArePrefixMatchesOnTheCountry() {
        Locale.setDefault(new Locale("en", "IN"));
        assertTrue(CountryCheck.isTargetRegion());
        // Locale uppercases the country, so "co" is matched as CO. US and a locale with no country
        // are not target regions.
        Locale.setDefault(new Locale("es", "co"));
        assertTrue(CountryCheck.isTargetRegion());
        Locale.setDefault(Locale.US);
        assertFalse(CountryCheck.isTargetRegion());
        Locale.setDefault(new Locale("en"));
        assertFalse(CountryCheck.isTargetRegion());
    }

    @Test
    public void timeGateOpensFirstThenOnlyAfterItsLimit() throws Exception {
        // The gate is open before markShown. The 80 ms sleep outlasts its limit of 50, and a limit
        // of 0 is rejected.
        TimeGate gate = new TimeGate(50);
        assertTrue(gate.isExpired());
        gate.markShown();
        assertFalse(gate.isExpired());
        Thread.sleep(80);
        assertTrue(gate.isExpired());
        assertThrows(IllegalArgumentException.class, () -> new TimeGate(0));
    }

    @Test
    public void paramsArePairsWithAnOddKeyDroppedAndLaterKeysWinning() {
        // Empty or null input gives an empty map. An unpaired trailing key is dropped, and a
        // repeated key keeps its last value.
        assertTrue(AnalyticsLogger.buildParams().isEmpty());
        assertTrue(AnalyticsLogger.buildParams((String[]) null).isEmpty());
        assertEquals(Map.of("speed", "2"), AnalyticsLogger.buildParams("speed", "2", "dangling"));
        assertEquals(Map.of("a", "3", "b", "2"), AnalyticsLogger.buildParams("a", "1", "b", "2", "a", "3"));
    }
}
