package commonlib.rate;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Binds the rate button to onEmailFeedback; the activity is kept as the context for the mail
 * intent.
 */
final class RateClickListener implements DialogInterface.OnClickListener {

    private final RatePrompt owner;
    private final Activity activity;

    private RateClickListener(RatePrompt owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RatePrompt owner, Activity activity) {
        return new RateClickListener(owner, activity);
    }

    @Override
    public void onClick(DialogInterface dlgMethod, int which) {
        owner.onEmailFeedback(activity, dlgMethod, which);
    }
}
