/*
 * Starts a given intent from a given activity; MainActivity opens galleries this way.
 */
package brasano.eyesahdow.fr.browneyes.app;

import android.app.Activity;
import android.content.Intent;

final class IntentLauncher {

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
