/*
 * Photo detail screen whose title, photo list and Up target come from Gallery80754.
 */
package brasano.eyesahdow.fr.browneyes.app;

public class Gallery80754_Content extends GalleryContentActivity {

    @Override
    protected Class<? extends AndromoActivity> getGalleryClass() {
        return Gallery80754.class;
    }
}
