/*
 * The base onCreate first runs setContentView, which creates the ImageView. Only then does this
 * class derive resource names from the gallery class's simple name, to set the title and to pick
 * one file from that gallery's photo array. The photo comes from ImageCache or is filled in later
 * by ImageLoadTask, and Up leads back to the gallery class.
 */
package brasano.eyesahdow.fr.browneyes.app;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The detail screen: shows the photo at the starting intent's index_position in its gallery,
 * titled with the gallery's title. Each Gallery8075X_Content only names its gallery.
 */
public abstract class GalleryContentActivity extends AndromoActivity {

    private static ActivityHelper sharedHelper = new ActivityHelper();

    private ImageView photoView;

    protected abstract Class<? extends AndromoActivity> getGalleryClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String gallery = getGalleryClass().getSimpleName();
        Resources resources = getResources();
        // A missing string yields id 0. For Gallery80753 the name looked up is
        // Gallery80753_activity_title.
        setToolbarTitle(resources.getIdentifier(gallery + "_activity_title", "string", getPackageName()));

        // The array must exist, or getStringArray throws Resources.NotFoundException.
        String[] photoFiles = resources.getStringArray(resources.getIdentifier(gallery + "_photo_files", "array", getPackageName()));
        // Example: Gallery80753 at index 1 gives Gallery80753/gallery_569079_182190_80753/ plus
        // the array's second entry. An index past the end of the array throws.
        String assetPath = gallery + "/gallery_569079_182190_" + gallery.substring("Gallery".length()) + "/"
                + photoFiles[IndexPositionHelper.getIndexPosition(this)];

        // As in the galleries: the tag names the photo still to load, and a cache hit clears it.
        photoView.setTag(assetPath);
        // The task starts only on a cache miss, and the tag set above lets the task recognise this
        // view when it completes.
        BitmapDrawable drawable = ImageCache.getInstance(this).loadDrawable(assetPath, new ImageLoadTask(photoView, assetPath));
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
            photoView.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        // This runs inside super.onCreate, so photoView exists before the title and the photo are
        // set.
        photoView = new ImageView(this);
        setContentView(photoView);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The gallery class is the only Up target.
        return new String[] { getGalleryClass().getName() };
    }

    @Override
    protected boolean isParentReachable() {
        return sharedHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }
}
