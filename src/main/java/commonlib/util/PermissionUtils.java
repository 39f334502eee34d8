/*
 * Wraps runtime-permission checks and requests for framework fragments, with shortcuts for the
 * camera permission.
 */
package commonlib.util;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v13.app.FragmentCompat;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        // True only when the permission is currently granted.
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // The answer arrives in the fragment's onRequestPermissionsResult with this requestCode,
        // so callers need a distinct code for each request.
        FragmentCompat.requestPermissions(fragment, permissions, requestCode);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean shouldShowCameraRationale(Fragment fragment) {
        // True when the user denied the camera permission before and the system suggests
        // explaining why it is needed.
        return FragmentCompat.shouldShowRequestPermissionRationale(fragment, Manifest.permission.CAMERA);
    }

    public static void requestCameraPermission(Fragment fragment, int requestCode) {
        requestPermissions(fragment, new String[] {Manifest.permission.CAMERA}, requestCode);
    }
}
