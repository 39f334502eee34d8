package commonlib.rate;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Despite its name, routes the click to onNoThanks, which opens the store and marks the user
 * rated.
 */
final class LaterClickListener implements DialogInterface.OnClickListener {

    private final RatePrompt owner;
    private final Activity activity;

    private LaterClickListener(RatePrompt owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RatePrompt owner, Activity activity) {
        return new LaterClickListener(owner, activity);
    }

    @Override
    public void onClick(DialogInterface dlgMethod, int which) {
        owner.onNoThanks(activity, dlgMethod, which);
    }
}
