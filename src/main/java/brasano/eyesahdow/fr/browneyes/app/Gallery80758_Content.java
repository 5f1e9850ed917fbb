/*
 * Photo detail screen whose title, photo list and Up target come from Gallery80758.
 */
package brasano.eyesahdow.fr.browneyes.app;

public class Gallery80758_Content extends GalleryContentActivity {

    @Override
    protected Class<? extends AndromoActivity> getGalleryClass() {
        return Gallery80758.class;
    }
}
