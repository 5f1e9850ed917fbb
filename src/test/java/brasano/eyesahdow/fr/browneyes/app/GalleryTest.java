/*
 * Most tests loop over all six galleries and check behaviour from outside through Robolectric: the
 * intents started, toasts, dialogs, permission requests, files and MediaStore rows. Helpers open
 * an activity and drain the main looper, rebuild asset paths from a class name, decode the
 * expected photo, poll until an async load reaches a view, and choose a context menu item by
 * group. Native graphics mode gives decoded bitmaps real pixels, so pixel comparisons are
 * meaningful. Permission grants, cursors and resolvers live on the shared application, so each
 * test sets up the ones it depends on.
 */
package brasano.eyesahdow.fr.browneyes.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Browse, view, set as wallpaper, share and Up, in each of the six galleries through its own code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Same order as TITLES, so index g pairs a gallery with its title.
     */
    static final Class<?>[] GALLERIES = {
            Gallery80753.class, Gallery80754.class, Gallery80755.class,
            Gallery80756.class, Gallery80757.class, Gallery80758.class };
    static final int[] TITLES = {
            R.string.Gallery80753_activity_title, R.string.Gallery80754_activity_title,
            R.string.Gallery80755_activity_title, R.string.Gallery80756_activity_title,
            R.string.Gallery80757_activity_title, R.string.Gallery80758_activity_title };
    /**
     * The wallpaper flow requires this permission; tests grant or deny it as each case needs.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Settings made on this application, such as permissions, cursors and resolvers, are seen by
     * activities opened afterwards.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    static AndromoActivity open(Class<?> gallery, Intent intent) {
        // setup() runs create, start, resume and visible. A null intent is a plain launch without
        // index_position.
        AndromoActivity activity = (AndromoActivity) Robolectric.buildActivity(gallery.asSubclass(AndromoActivity.class), intent).setup().get();
        // Drains queued main-thread work, including layout and already posted load results, before
        // callers assert.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String assetDir(Class<?> gallery) {
        // Takes the five characters after Gallery: Gallery80753_Content yields 80753 and the
        // folder Gallery80753/gallery_569079_182190_80753/.
        String id = gallery.getSimpleName().substring("Gallery".length(), "Gallery".length() + 5);
        return "Gallery" + id + "/gallery_569079_182190_" + id + "/";
    }

    /** The photo that the gallery's photo_files array names at a position, decoded. */
    static Bitmap photo(Class<?> gallery, int position) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The first twelve characters turn Gallery80753_Content into Gallery80753, matching the
        // array the app reads.
        int files = app.getResources().getIdentifier(gallery.getSimpleName().substring(0, 12) + "_photo_files", "array", app.getPackageName());
        try (InputStream in = app.getAssets().open(assetDir(gallery) + app.getResources().getStringArray(files)[position])) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Waits for the image load to reach the view, as the main thread would see it. */
    static Bitmap shown(ImageView view) {
        long end = SystemClock.uptimeMillis() + 10000;
        // Each pass delivers any finished decode to the view and yields so the worker thread can
        // progress. The loop gives up once uptime passes ten seconds beyond the start.
        while (view.getDrawable() == null && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull("no image shown", view.getDrawable());
        // The app sets BitmapDrawables, so this cast holds for its loads.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static RecyclerView grid(AndromoActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** Long press on a thumbnail: the context menu item of that group, chosen. */
    private static void choose(AndromoActivity activity, int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Builds the menu as a long press would. findViewHolderForAdapterPosition returns null for
        // a row that is not laid out.
        grid(activity).findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // In these tests group 1 leads to the wallpaper flow and group 3 to sharing; the first
            // item of the group is chosen.
            if (item.getGroupId() == group) {
                assertEquals(position, item.getItemId());
                // Delivered as a context-menu selection, which Activity routes to
                // onContextItemSelected.
                activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
                return;
            }
        }
        throw new AssertionError("no menu item of group " + group);
    }

    private File picturesFolder() {
        // The public Pictures subfolder where wallpaper copies are expected.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Eyeshadow For Brown Eyes");
    }

    @Test
    public void eachGalleryShowsItsTitleAndASquareGridOfItsPhotos() throws IOException {
        for (int g = 0; g < GALLERIES.length; g++) {
            AndromoActivity activity = open(GALLERIES[g], null);
            assertEquals(app.getString(TITLES[g]), activity.getSupportActionBar().getTitle().toString());
            RecyclerView grid = grid(activity);
            // Each gallery lists exactly three photos.
            assertEquals(3, grid.getAdapter().getItemCount());
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            for (int i = 0; i < 3; i++) {
                ImageView thumbnail = (ImageView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
                assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
                // Cells are square and divide the screen width with no remainder, so a row of them
                // fills it exactly.
                assertEquals(0, width % thumbnail.getLayoutParams().width);
                Bitmap expected = photo(GALLERIES[g], i);
                assertEquals(GALLERIES[g].getSimpleName() + " photo " + i,
                        expected.getPixel(48, 48), shown(thumbnail).getPixel(48, 48));
                // A cleared tag means no load is still pending for that cell.
                assertNull(thumbnail.getTag());
            }
        }
    }

    @Test
    public void aTapOpensThatPhotoInTheGallerysDetailScreenAndBackOrUpReturns() throws Exception {
        for (int g = 0; g < GALLERIES.length; g++) {
            AndromoActivity gallery = open(GALLERIES[g], null);
            // Tapping the second thumbnail must request position 1 in the detail screen.
            grid(gallery).findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent tap = shadowOf(gallery).getNextStartedActivity();
            // The detail class is the gallery's name plus _Content.
            assertEquals(GALLERIES[g].getName() + "_Content", tap.getComponent().getClassName());
            assertEquals(1, tap.getIntExtra("index_position", -1));

            // Reusing the captured intent carries index_position 1 into the detail screen.
            AndromoActivity detail = open(Class.forName(tap.getComponent().getClassName()), tap);
            assertEquals(app.getString(TITLES[g]), detail.getSupportActionBar().getTitle().toString());
            // The detail screen's only content view is its ImageView.
            ImageView photo = (ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(photo(GALLERIES[g], 1).getPixel(48, 48), shown(photo).getPixel(48, 48));

            // Up from the detail screen must target the gallery with CLEAR_TOP and finish the
            // detail screen.
            shadowOf(detail).clickMenuItem(android.R.id.home);
            Intent up = shadowOf(detail).getNextStartedActivity();
            assertEquals(GALLERIES[g].getName(), up.getComponent().getClassName());
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(detail.isFinishing());

            // Opens a fresh detail screen, since the first one is finishing; Back must finish it
            // without starting anything.
            AndromoActivity again = open(Class.forName(tap.getComponent().getClassName()), tap);
            again.onBackPressed();
            assertTrue(again.isFinishing());
            assertNull(shadowOf(again).getNextStartedActivity());
        }
    }

    @Test
    public void grantedWallpaperCopiesThePhotoAndOffersItToSetAs() throws IOException {
        // Granted once for all galleries, so no permission prompt interrupts the loop.
        shadowOf(app).grantPermissions(WRITE);
        for (int g = 0; g < GALLERIES.length; g++) {
            AndromoActivity activity = open(GALLERIES[g], null);
            choose(activity, 1, 1);

            // Each set leaves its own copy: wallpaper.jpg, then wallpaper1.jpg, and so on.
            File copy = new File(picturesFolder(), "wallpaper" + (g == 0 ? "" : g) + ".jpg");
            assertTrue(copy.getPath(), copy.exists());
            try (InputStream in = app.getAssets().open(assetDir(GALLERIES[g]) + "photo_2.jpg")) {
                // Byte-for-byte equality: the copy is the raw asset, and position 1 names
                // photo_2.jpg.
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(copy.toPath()));
            }
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("image/*", attach.getType());
            Uri row = attach.getData();
            assertTrue(row.toString(), row.toString().startsWith(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        }
    }

    @Test
    public void aPhotoAlreadyInTheMediaStoreIsOfferedByItsRowAndTheLookupClosed() {
        shadowOf(app).grantPermissions(WRITE);
        for (Class<?> gallery : GALLERIES) {
            // A fake lookup result with one row whose _ID is 7, returned for queries on the
            // external images table, as if the photo were already indexed.
            RoboCursor row = new RoboCursor();
            row.setColumnNames(Arrays.asList(android.provider.MediaStore.Images.Media._ID));
            row.setResults(new Object[][] { { 7 } });
            shadowOf(app.getContentResolver()).setCursor(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            AndromoActivity activity = open(gallery, null);
            choose(activity, 0, 1);

            Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The offered URI is built from that row's id.
            assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", attach.getData().toString());
            // The app must close the cursor after reading the id.
            assertTrue(gallery.getSimpleName() + " left the cursor open", row.isClosed());
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherSharedNorCopied() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Reflection on AppCompatActivity's private mResources makes the activity's getResources
        // return the wrapper below. If the field is renamed, getDeclaredField throws.
        Field resourcesField = AppCompatActivity.class.getDeclaredField("mResources");
        resourcesField.setAccessible(true);
        for (Class<?> gallery : GALLERIES) {
            AndromoActivity activity = open(gallery, null);
            Resources real = activity.getResources();
            // An empty <item/>, as Resources reads it: an empty string, but not the literal "".
            resourcesField.set(activity, new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                @Override
                public String[] getStringArray(int id) {
                    String[] files = super.getStringArray(id);
                    // A distinct empty String object, so only a content check, not an identity
                    // check against the literal, recognises it.
                    files[0] = new String();
                    return files;
                }
            });
            // Share, then wallpaper, on position 0, whose entry is now empty.
            choose(activity, 0, 3);
            choose(activity, 0, 1);
            assertNull(gallery.getSimpleName(), shadowOf(activity).getNextStartedActivity());
            // Not even the Pictures folder may be created.
            assertFalse(picturesFolder().exists());
        }
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetAndItsChangeToasted() throws IOException {
        shadowOf(app).grantPermissions(WRITE);
        // From here, starting an intent that nothing resolves throws. No handler is registered for
        // ATTACH_DATA or SET_WALLPAPER, so the app must set the wallpaper itself.
        shadowOf(app).checkActivities(true);
        for (int g = 0; g < GALLERIES.length; g++) {
            AndromoActivity activity = open(GALLERIES[g], null);
            // Reset so that a toast from the previous gallery cannot satisfy the checks below.
            ShadowToast.reset();
            choose(activity, 2, 1);

            // The bitmap the app handed to the system wallpaper, as Robolectric recorded it.
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertNotNull(wallpaper);
            assertEquals(photo(GALLERIES[g], 2).getPixel(10, 10), wallpaper.getPixel(10, 10));
            // No toast yet: the success message waits for the change broadcast.
            assertNull(ShadowToast.getLatestToast());

            // The change broadcast, delivered once the looper idles, triggers the success toast.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            activity.finish();
        }
    }

    @Test
    public void withNoAppForTheChooserTheSystemWallpaperPickerIsPreferred() {
        shadowOf(app).grantPermissions(WRITE);
        shadowOf(app).checkActivities(true);
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Registers an arbitrary activity for SET_WALLPAPER, so the system picker resolves while
        // ATTACH_DATA still has no handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(picker, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "wallpaper.picker";
            activityInfo.name = "wallpaper.picker.Picker";
        }});
        for (Class<?> gallery : GALLERIES) {
            AndromoActivity activity = open(gallery, null);
            choose(activity, 0, 1);
            // With the picker present, the app starts it instead of setting the wallpaper
            // directly.
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void wallpaperAsksForStorageAndGoesOnOnlyOnceGranted() {
        for (Class<?> gallery : GALLERIES) {
            // Denied at the start of each pass, since the previous pass ended with the permission
            // granted.
            shadowOf(app).denyPermissions(WRITE);
            AndromoActivity activity = open(gallery, null);
            choose(activity, 0, 1);

            assertArrayEquals(new String[] { WRITE }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            int code = shadowOf(activity).getLastRequestedPermission().requestCode;
            // Removes the prompt, which is recorded as a started activity, so the next check sees
            // only what the app starts.
            shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
            // A refusal, then an empty result as when the request is interrupted; neither may
            // start anything or write the copy.
            activity.onRequestPermissionsResult(code, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
            activity.onRequestPermissionsResult(code, new String[0], new int[0]);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(new File(picturesFolder(), "wallpaper.jpg").exists());

            shadowOf(app).grantPermissions(WRITE);
            // Once the permission is granted and reported, the flow continues to the chooser.
            activity.onRequestPermissionsResult(code, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
            // Removed so that the next gallery's pass again expects wallpaper.jpg.
            new File(picturesFolder(), "wallpaper.jpg").delete();
        }
    }

    @Test
    public void rationaleDialogsPositiveButtonAsksAgain() {
        // Makes the app explain itself in a dialog before asking for the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        for (Class<?> gallery : GALLERIES) {
            AndromoActivity activity = open(gallery, null);
            choose(activity, 0, 1);

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Nothing is requested while the dialog is open, nor after its negative button.
            assertNull(shadowOf(activity).getLastRequestedPermission());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).getLastRequestedPermission());

            choose(activity, 0, 1);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The positive button sends the request with code 2 for WRITE alone.
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertArrayEquals(new String[] { WRITE }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        }
    }

    @Test
    public void aThumbnailViewRecycledForAnotherPhotoKeepsThatPhoto() throws Exception {
        Class<?> gallery = GALLERIES[0];
        ImageView view = new ImageView(app);
        view.setTag(assetDir(gallery) + "photo_3.jpg");
        // get() waits for the background decode, but onPostExecute is posted to the main looper,
        // so the looper must idle before the view is checked.
        new ImageLoadTask(view, assetDir(gallery) + "photo_1.jpg").execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag names photo_3.jpg, so the photo_1.jpg result only reaches the cache.
        assertNull(view.getDrawable());
        new ImageLoadTask(view, assetDir(gallery) + "photo_3.jpg").execute();
        // A matching task fills the view and clears its tag; the test expects position 2's entry
        // to be photo_3.jpg.
        assertEquals(photo(gallery, 2).getPixel(1, 1), shown(view).getPixel(1, 1));
        assertNull(view.getTag());
    }

    @Test
    public void shareSendsTheAssetUriWhoseProviderServesThePhotosBytes() throws IOException {
        for (Class<?> gallery : GALLERIES) {
            AndromoActivity activity = open(gallery, null);
            // Share on the second photo.
            choose(activity, 1, 3);

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The provider reports the same type as the send intent.
            assertEquals("image/jpeg", app.getContentResolver().getType(stream));
            // Reading the URI goes through FileAssetProvider.openAssetFile, and its bytes must
            // equal the asset at position 1, photo_2.jpg.
            try (InputStream shared = app.getContentResolver().openInputStream(stream);
                    InputStream asset = app.getAssets().open(assetDir(gallery) + "photo_2.jpg")) {
                assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
            }
        }
        // A URI for an absent asset must fail with FileNotFoundException; the authority here is
        // the provider's class name.
        try {
            app.getContentResolver().openInputStream(Uri.parse(
                    "content://brasano.eyesahdow.fr.browneyes.app.provider.FileAssetProvider/" + assetDir(GALLERIES[0]) + "none.jpg"));
            throw new AssertionError("opened an asset that does not exist");
        } catch (FileNotFoundException expected) {
            // what a receiving app sees
        }
    }

    @Test
    public void upReturnsToTheLauncher() {
        for (Class<?> gallery : GALLERIES) {
            AndromoActivity activity = open(gallery, null);
            // The gallery screen must show the Up arrow.
            assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

            shadowOf(activity).clickMenuItem(android.R.id.home);
            Intent up = shadowOf(activity).getNextStartedActivity();
            // Up from a gallery targets MainActivity with CLEAR_TOP.
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(activity.isFinishing());
        }
    }
}
