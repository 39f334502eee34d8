/*
 * Binds the ad-block dialog's store button to RatePrompt.onBlockConfirmed, passing along the
 * activity given at creation so the store can be opened from it.
 */
package commonlib.rate;

import android.app.Activity;
import android.content.DialogInterface;

final class AdBlockClickListener implements DialogInterface.OnClickListener {

    private final RatePrompt owner;
    private final Activity activity;

    private AdBlockClickListener(RatePrompt owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(RatePrompt owner, Activity activity) {
        return new AdBlockClickListener(owner, activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onBlockConfirmed(activity, dialog, which);
    }
}
