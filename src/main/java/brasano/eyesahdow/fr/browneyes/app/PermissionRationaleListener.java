/*
 * Handles the buttons of the storage-permission rationale dialog that Gallery80758 shows before
 * asking for write access.
 */
package brasano.eyesahdow.fr.browneyes.app;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    /**
     * Kept so the request is made from that activity, and its result, under the code set before
     * the dialog opened, reaches its onRequestPermissionsResult.
     */
    final Gallery80758 activity;

    PermissionRationaleListener(Gallery80758 activity) {
        this.activity = activity;
    }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // The positive button requests storage permission with the activity's current
                // request code, and other buttons do nothing.
                case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(this.activity, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, this.activity.permissionRequestCode);
                    break;
                default:
                    break;
            }

        }
    }
