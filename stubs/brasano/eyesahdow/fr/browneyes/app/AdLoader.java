package brasano.eyesahdow.fr.browneyes.app;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this project: there is no ad network here, so
 * nothing is loaded and the ad row stays empty.
 */
final class AdLoader {

    static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
