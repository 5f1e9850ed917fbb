package brasano.eyesahdow.fr.browneyes.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

final class WallpaperSupport {

    /**
     * True when some app on this device takes ACTION_ATTACH_DATA for an image.
     */
    static boolean prefersChooser(Context context) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True when the system wallpaper picker is there to fall back on.
     */
    static boolean hasFallback(Context context) {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
    }

    static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
