package brasano.eyesahdow.fr.browneyes.app;

import android.content.Context;

final class AppSettings {

    /**
     * The theme resource id the manifest gives the app.
     */
    static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
