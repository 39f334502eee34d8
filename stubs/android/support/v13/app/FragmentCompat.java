/*
 * Stand-in for support-v13's FragmentCompat (no version of support-v13 is served here): both calls
 * are handed on to android.app.Fragment's own.
 */
package android.support.v13.app;

import android.app.Fragment;

public class FragmentCompat {
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }
}
