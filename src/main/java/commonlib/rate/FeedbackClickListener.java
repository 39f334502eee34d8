package commonlib.rate;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Binds the feedback button to onEmailFeedback; the activity is kept as the context for the mail
 * intent.
 */
final class FeedbackClickListener implements DialogInterface.OnClickListener {

    private final RatePrompt owner;
    private final Activity activity;

    private FeedbackClickListener(RatePrompt owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RatePrompt owner, Activity activity) {
        return new FeedbackClickListener(owner, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onEmailFeedback(activity, dialog, which);
    }
}
