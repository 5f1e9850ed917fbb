/*
 * Photo detail screen whose title, photo list and Up target come from Gallery80756.
 */
package brasano.eyesahdow.fr.browneyes.app;

public class Gallery80756_Content extends GalleryContentActivity {

    @Override
    protected Class<? extends AndromoActivity> getGalleryClass() {
        return Gallery80756.class;
    }
}
