/*
 * Photo detail screen whose title, photo list and Up target come from Gallery80753.
 */
package brasano.eyesahdow.fr.browneyes.app;

public class Gallery80753_Content extends GalleryContentActivity {

    @Override
    protected Class<? extends AndromoActivity> getGalleryClass() {
        return Gallery80753.class;
    }
}
