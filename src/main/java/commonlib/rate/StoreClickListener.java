package commonlib.rate;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Binds the store button to onRateInStore, which opens the store and marks the user rated.
 */
final class StoreClickListener implements DialogInterface.OnClickListener {

    private final RatePrompt owner;
    private final Activity activity;

    private StoreClickListener(RatePrompt owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RatePrompt owner, Activity activity) {
        return new StoreClickListener(owner, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onRateInStore(activity, dialog, which);
    }
}
