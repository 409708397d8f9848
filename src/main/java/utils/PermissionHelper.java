/*
 * Asks for runtime permissions under one request code, which the activity's result callback must
 * match. Each actual request first records in AppPrefs that a request was made, so later calls can
 * take the rationale path. The message is used only by the rationale dialog.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PermissionHelper {
    public static final int PERMISSION_REQUEST_CODE = 101;

    public static void requestPermissions(Activity activity, String[] permissions, String message) {
        AppPrefs.setPermissionRequested(activity);
        // Activity.requestPermissions exists only from API 23.
        activity.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    /** Explains why the permission is needed, then asks for it when the person agrees. */
    public static void requestPermissionsWithRationale(final Activity activity, final String[] permissions, final String message) {
        // Cancel just closes the dialog: nothing is requested and the flag is not set.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(activity, permissions, message);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
