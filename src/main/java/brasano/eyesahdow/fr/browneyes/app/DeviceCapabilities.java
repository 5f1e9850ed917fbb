package brasano.eyesahdow.fr.browneyes.app;

import android.os.Build;

final class DeviceCapabilities {

    /**
     * True where the running Android has no WallpaperManager (before API 5).
     */
    static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
