/*
 * Starts the app's launcher activity the way Android resolves it from the manifest, then checks
 * the screen title, checks that each list row's text matches GalleryTest's title table, and checks
 * that tapping each row starts the gallery activity at the same index.
 */
package brasano.eyesahdow.fr.browneyes.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as Android does it: the manifest's launcher activity, and what its screen shows.
 * The README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsTheGalleriesAndOpensTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that answers the MAIN/LAUNCHER intent is taken; if the package
        // declares none, get(0) throws.
        ActivityInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
        // This relies on the list being the activity's top content view.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        System.out.println("Screen: " + screen.getTitle());
        assertEquals(app.getString(R.string.app_name), screen.getTitle().toString());
        assertEquals(GalleryTest.GALLERIES.length, list.getCount());
        // GALLERIES and TITLES are read in parallel by row index, so both tables must follow the
        // list's order.
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
            assertEquals(app.getString(GalleryTest.TITLES[i]), list.getItemAtPosition(i));
            list.performItemClick(list.getChildAt(i), i, i);
            // getNextStartedActivity takes the recorded intent off the queue, so each pass checks
            // only the activity its own tap started.
            assertEquals(GalleryTest.GALLERIES[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
