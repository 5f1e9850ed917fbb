/*
 * Photo detail screen whose title, photo list and Up target come from Gallery80757.
 */
package brasano.eyesahdow.fr.browneyes.app;

public class Gallery80757_Content extends GalleryContentActivity {

    @Override
    protected Class<? extends AndromoActivity> getGalleryClass() {
        return Gallery80757.class;
    }
}
