/*
 * Callers must set the view's tag to the path before executing. A view reused for another photo
 * then carries a different tag, and a stale load only fills the cache.
 */
package brasano.eyesahdow.fr.browneyes.app;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the cache, and shows it in the view only while the
 * view's tag still asks for that path.
 */
final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;
    private final Context context;

    ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        // The application context serves asset reads, resources and the cache lookup.
        this.context = imageView.getContext().getApplicationContext();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // Try-with-resources closes the stream whether decoding succeeds or fails.
        try (InputStream stream = context.getAssets().open(assetPath)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset returns null: nothing is cached and the view keeps its tag.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        ImageCache.getInstance(context).put(assetPath, drawable);
        // With the path as the receiver, a null tag is simply no match. For example, a view tagged
        // photo_3.jpg with a task for photo_1.jpg caches the photo without showing it.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // A cleared tag marks the view as having no pending load.
            imageView.setTag(null);
        }
    }
}
