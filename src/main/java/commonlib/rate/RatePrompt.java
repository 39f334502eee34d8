package commonlib.rate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import commonlib.ads.CountryCheck;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class that controls when/if to display prompts and redirects to store
 */
public class RatePrompt {

    /**
     * Set by getInstance; the Context passed on the first call decides the prefs file.
     */
    private static RatePrompt instance;
    private SharedPreferences prefs = null;

    // strings necessary to display properly
    public String title = null; // dialog box title
    public String storeLabel = null; // button that takes the user to the store
    public String laterLabel = null; // to dismiss the dialog
    public String messageText = null; // the message body
    public String feedbackLabel = null; // button that sends feedback by e-mail
    public String blockMessage = null;

    // string displayed if user tries to rate, but no store/market app is installed
    public String noStoreText = null;
    public String noMailText = null;

    // strings for sending email feedback
    public String email = null;

    // set when a prompt dialog is shown
    private boolean dialogShown = false;
    // rated flag, set by callers
    private boolean rated = false;

    /**
     * constructor:
     * initializes its own shared prefs file
     * @param c app context
     */
    public RatePrompt (Context c) {
        // All state (first launch time, counters, rated and ad-block flags) lives in this private
        // prefs file.
        prefs = c.getSharedPreferences("key_filtre_rt", Context.MODE_PRIVATE);
    }

    public int getLaunchCount() {
        return prefs.getInt("real_launch_count", 0);
    }


    /**
     * reference method
     * @param c app context
     * @return existing prompt or new one
     */
    public static RatePrompt getInstance(Context c) {
        if(instance == null) {
            instance = new RatePrompt(c);
        }
        return instance;
    }

    /**
     * accesses an already made object without creating an inconsistent one
     *
     * @return an existing instance or null
     */
    public static RatePrompt getExistingInstance() {
        return instance;
    }

    /**
     * @return if a dialog was shown
     */
    public boolean isDialogShown() {
        return dialogShown;
    }

    /**
     * Boolean setter for dialogShown
     * @param shown dialog is show or is not shown
     */
    public void setDialogShown(boolean shown) {
        dialogShown = shown;
    }

    /**
     * Boolean getter for rated
     * @return if user already rated
     */
    public boolean isRated() {
        return rated;
    }

    /**
     * boolean setter for rated
     * @param r rate or not rate
     */
    public void setRated(boolean r) {
        rated = r;
    }

    /**
     * @return if the raw time zone offset is between UTC-10 and UTC-5
     */
    public boolean inAmericasTimezone() {
        // Raw offset ignores daylight saving, and integer division truncates toward zero: -4:30
        // gives -4 and is outside, -9:30 gives -9 and is inside.
        int raw = TimeZone.getDefault().getRawOffset() / (60*60*1000);
        return raw <= -5 && raw >= -10;
    }

    public boolean isSpanish() {
        Locale currentLocale = Locale.getDefault();
        String lang = currentLocale.getLanguage().toLowerCase();
        // Prefix match, so any Spanish locale counts whatever its country.
        return lang.indexOf("es") == 0;
    }

    public boolean isTargetLocale() {
        Locale defaultLanguage = Locale.getDefault();
        String lang = defaultLanguage.getLanguage().toLowerCase();

        // language codes
        boolean isRu = lang.indexOf("ru") == 0;
        boolean isHi = lang.indexOf("hi") == 0;
        boolean isPt = lang.indexOf("pt") == 0;
        // A region match alone is enough, even for other languages.
        boolean isCountryTarget = CountryCheck.isTargetRegion();

        return isRu || isHi || isPt || isCountryTarget;
    }

    /**
     * Checks that more than half an hour passed since the first run.
     * @return if old enough
     */
    public boolean isSessionOld() {
        // Before the first launch is stored, firstin reads as 0, so the difference is the whole
        // epoch time and this returns true.
        long firstInMillis = prefs.getLong("firstin", 0L);
        long now = System.currentTimeMillis();
        return (now - firstInMillis) > 30*60*1000L; // 30 min
    }

    public boolean isPastShortDelay() {
        long firstInMillis = prefs.getLong("firstin", 0L);
        long now = System.currentTimeMillis();
        // Same rule as isSessionOld with a 15 minute threshold: 15*60*1000 = 900000 ms.
        return (now - firstInMillis) > 15*60*1000L; // 15 min
    }




    /**
     * Covers the period from 8am until 8pm local time.
     *
     * @return if it is the time of day in which user may not be sleeping
     */
    public boolean isDaytime() {
        int periodStart = 8;
        int periodEnd = 20;
        Calendar now = Calendar.getInstance();
        // HOUR is 0 to 11 and AM_PM is PM after noon, so 3 PM becomes 15; the window is hours 8 to
        // 19 inclusive.
        int time = now.get(Calendar.HOUR);
        if (now.get(Calendar.AM_PM) == Calendar.PM) {
            time+=12;
        }
        if (periodStart <=time && time < periodEnd) {
            return true;
        }
        return false;
    }


    public void incrementLaunchCount() {
        int launchCount = prefs.getInt("real_launch_count", 0);
        prefs.edit().putInt("real_launch_count", launchCount + 1).apply();
    }

    /**
     * when a launcher activity calls this, it stores the first launch time or counts the launch
     * and, while the user has not rated, may show a prompt.
     * @param activity   for ui functions (message dialog)
     */
    public void onLaunch(Activity activity) {

        SharedPreferences.Editor editor = prefs.edit();
        long firstInTimeMillis = prefs.getLong("firstin", 0L);

        // 0 marks that no first launch was stored; the first launch only records the time and
        // never prompts.
        if(0 == firstInTimeMillis) {
            // first ever launch time
            firstInTimeMillis = System.currentTimeMillis();
            editor.putLong("firstin", firstInTimeMillis).apply();
        } else {
            // launch count increment always and for every launch
            incrementLaunchCount();

            // rted is set by markRated when the store or mail app is opened; once set, the prompt
            // counter stops.
            if(!prefs.getBoolean("rted", false)) { // not yet rated or mailed
                // prompt counter starts at 1 and grows by one per launch
                int launchCnt = prefs.getInt("launchcnt", 1);
                editor.putInt("launchcnt", launchCnt + 1).apply();
                maybeShowPrompt(activity, launchCnt);
            }
        }
    }

    /**
     * Defines the times at which the prompt will be shown.
     *
     * Prompts appear only at certain launch counts, depending on time zone and locale.
     *
     * @param activity    needed for dialog creation
     * @param launchCount how many times the activity launched
     */
    void maybeShowPrompt(Activity activity, int launchCount) {

        // Later checks override earlier ones: target locale beats Spanish, and Spanish beats time
        // zone.
        int control = 0;

        if (inAmericasTimezone()) {
            control = 1;
        } else {
            control = 2;
        }

        if(isSpanish()) {
            control = 2;
        }

        if(isTargetLocale()) {
            control = 3;
        }


        // Group 1 (Americas time zone, not Spanish, not target) sees only the rate dialog, at
        // counts 1, 3 and 6.
        if (control == 1) {
            if( launchCount == 1 || launchCount == 3 || launchCount == 6 ) {
                showRateDialog(activity);
            }
        } else if (control == 2) {
            if(launchCount == 1 || launchCount == 3 || launchCount == 5 ) {

                // Group 2 gets the rate dialog early on and the ad-block dialog later: after 30
                // min by day, after 15 min at night.
                if (isDaytime()) {

                    if(isSessionOld()) {
                        showBlockDialog(activity);
                    } else {
                        showRateDialog(activity);
                    }

                } else {

                    if(isPastShortDelay()) {
                        showBlockDialog(activity);
                    } else {
                        showRateDialog(activity);
                    }
                }

            }
        } else if (control == 3) {

            // Target locales and regions only ever see the ad-block dialog.
            if(launchCount == 1 || launchCount == 3 || launchCount == 5) {
                showBlockDialog(activity);
            }
        }

    }

    /**
     * Getter for the ad-block flag in shared prefs.
     * @return remove flag
     */
    public boolean isAdBlockRemoved() {
        // Set once the ad-block dialog is confirmed; never cleared here.
        return prefs.getBoolean("adblk2", false);
    }

    /**
     * Says "remove ads" and links to the store.
     * @param activity to show the dialog on
     */
    private void showBlockDialog(Activity activity) {
        setDialogShown(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The confirm button runs onBlockConfirmed; the later button has no listener.
        builder.setTitle(title).setMessage(blockMessage).setPositiveButton(storeLabel, AdBlockClickListener.create(this, activity)).setNegativeButton(laterLabel, null).setCancelable(false).show();
    }

    /**
     * Called when the ad-block dialog is confirmed.
     *
     * @param activity used to open the store
     * @param dlg to dismiss
     */
    final void onBlockConfirmed(Activity activity, DialogInterface dlg, int which) {
        // openStore also marks the user as rated, which stops further prompts.
        openStore(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("adblk2", true);
        editor.commit();
        dlg.dismiss();
    }

    /**
     * A modal popup dialog that sends feedback or links to the store
     * @param activity current activity
     */
    private void showRateDialog(Activity activity) {
        setDialogShown(true);

        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        // feedbackLabel sends feedback mail, storeLabel opens the store, and laterLabel has no
        // listener.
        adb.setTitle(title).setMessage(messageText).setNeutralButton(feedbackLabel, FeedbackClickListener.create(this, activity)).setPositiveButton(storeLabel, StoreClickListener.create(this, activity))
                .setNegativeButton(laterLabel, null).setCancelable(false).show();
    }

    /**
     * bound event handler
     * @param dlg the dialog that shows
     */
    final void onEmailFeedback(Activity activity, DialogInterface dlg, int which) {
        sendFeedbackEmail(activity, email);
        dlg.dismiss();
    }

    /**
     * bound event handler
     * @param dlg the dialog that shows
     */
    final void onRateInStore(Activity activity, DialogInterface dlg, int which) {
        openStore(activity);
        dlg.dismiss();
    }

    public void openStore(Context context) {
        // Marked before any intent is tried, so the user counts as rated even if no store opens.
        markRated();

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        boolean found = false;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list;
        list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Prefers the Play Store app by pinning its activity; other market handlers are ignored.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).activityInfo.packageName
                    .equals("com.android.vending")) {
                found = true;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                        + context.getPackageName()));
                intent.setClassName(
                        list.get(i).activityInfo.packageName,
                        list.get(i).activityInfo.name);
                context.startActivity(intent);
                break;
            }
        }
        if (!found) {
            // no Play Store app found, try the web page
            intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + context.getPackageName()));
            // Falls back to any handler for the web page, such as a browser.
            list = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);

            if(list.size() > 0) {
                context.startActivity(intent);
                return;
            }

            // else: show error message that neither Market nor Play store is available
            Toast.makeText(context, noStoreText,
                    Toast.LENGTH_LONG).show();
        }
    }

    private void markRated() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("rted", true);
        editor.apply();
    }

    public void sendFeedbackEmail(Context c, String emailTo) {
        // Generating Email data
        markRated();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + emailTo));
        PackageManager pm = c.getPackageManager();

        // Checks for a handler first, since startActivity throws when none exists.
        if(pm.queryIntentActivities(intent, PackageManager.MATCH_ALL).size() > 0) {
            c.startActivity(intent);
        } else {
            Toast.makeText(c, noMailText, Toast.LENGTH_LONG).show();
        }
    }
}
