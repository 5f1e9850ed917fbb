/*
 * Photo detail screen whose title, photo list and Up target come from Gallery80755.
 */
package brasano.eyesahdow.fr.browneyes.app;

public class Gallery80755_Content extends GalleryContentActivity {

    @Override
    protected Class<? extends AndromoActivity> getGalleryClass() {
        return Gallery80755.class;
    }
}
