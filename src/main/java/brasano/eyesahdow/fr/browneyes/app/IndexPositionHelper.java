package brasano.eyesahdow.fr.browneyes.app;

import android.app.Activity;

final class IndexPositionHelper {

    /**
     * The photo position the starting intent asks for, 0 when it names none.
     */
    static int getIndexPosition(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", 0);
    }
}
