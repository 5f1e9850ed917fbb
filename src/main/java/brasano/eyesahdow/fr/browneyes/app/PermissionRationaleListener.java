package brasano.eyesahdow.fr.browneyes.app;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Button listener for the storage rationale dialog.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery80758 activity;

    PermissionRationaleListener(Gallery80758 activity) {
        this.activity = activity;
    }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // -1 is DialogInterface.BUTTON_POSITIVE. It requests storage permission with the
                // activity's current request code, and other buttons do nothing.
                case -1:
                    ActivityCompat.requestPermissions(this.activity, new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE" }, this.activity.permissionRequestCode);
                    break;
                default:
                    break;
            }

        }
    }
