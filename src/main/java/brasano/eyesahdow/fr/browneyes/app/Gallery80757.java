/*
 * Shows bundled image assets as thumbnails in a RecyclerView grid. Tapping a thumbnail opens a
 * detail screen, and a long press offers setting the photo as wallpaper or sharing it. Setting a
 * wallpaper needs storage write permission. The context menu records the item and request code 2,
 * asks for permission when needed, and onRequestPermissionsResult resumes setAsWallpaper with that
 * item. setAsWallpaper and the receiver registered in onCreate share the wallpaperPending flag, so
 * only direct sets show a success toast. onCreate computes thumbnailSize and columnCount before
 * creating the adapter, and the adapter's view holders read them.
 */
package brasano.eyesahdow.fr.browneyes.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery80757 extends AndromoActivity {

    /**
     * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
     */
    PhotoAdapter adapter;
 /**
  * Set to 2 before any permission request; the rationale dialog passes it to requestPermissions,
  * and onRequestPermissionsResult matches that value.
  */
 int pendingRequestCode;

    /**
     * Adapter position of the photo waiting for storage permission, read back by
     * onRequestPermissionsResult once the grant arrives.
     */
    private int pendingItemId;
    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;
    /**
     * -1 means the theme has not been read yet; onCreate fills it from AppSettings.
     */
    int themeId = -1;
    private int selectedIndex = -1;
    /**
     * Fixed when the activity is constructed; it controls both the wallpaper menu entry and every
     * branch of setAsWallpaper.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean canShare = true;
    /**
     * True only from a direct WallpaperManager.setStream call until the next wallpaper-changed
     * broadcast or an IOException. The chooser route never sets it, so it produces no toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Static, so every instance of this activity uses the same helper.
     */
    private static ActivityHelper sharedHelper = new ActivityHelper();

    /**
     * Copies a bundled asset into the "Eyeshadow For Brown Eyes" folder of the
     * Pictures directory and asks the media scanner to index the copy.
     *
     * @param index the 0-based index of the asset
     * @param exportForWallpaper whether the copy is named "wallpaper" instead of
     * keeping the asset's name
     * @return a file uri for the copy; null if the asset path is empty or the copy fails
     */
    private Uri exportAssetToPictures(int index, boolean exportForWallpaper) {
        // First: Copy this asset to a new directory off the Pictures directory
        String assetPath = getAssetPath(index);
        Uri assetUri = null, destUri = null;

        if (assetPath != "") {
            assetUri = Uri.parse(assetPath);

            if (assetUri != null) {

                File outputDirectory = null;
                String assetFileName = assetUri.getLastPathSegment();
                // The extension is taken from the last dot, so "eye.png" gives ".png". On a
                // wallpaper export the name then becomes "wallpaper", giving "wallpaper.png".
                String fileExtension = assetFileName.substring(assetFileName.lastIndexOf("."));

                if (exportForWallpaper) {
                    if (assetFileName == null || "".equals(assetFileName)) {
                        assetFileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
                        assetFileName = "wallpaper";
                    }
                } else {
                    if (assetFileName == null || "".equals(assetFileName)) {
                        assetFileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                // From FROYO on, the public Pictures directory comes from the platform; earlier it
                // is built under the external storage root. Both paths end in the same app folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Eyeshadow For Brown Eyes");
                } else {
                    outputDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Eyeshadow For Brown Eyes");
                }

                // The folder and any missing parents are created on first use.
                if (!outputDirectory.exists()) {
                    outputDirectory.mkdirs();
                }

                String uniqueFilePath = outputDirectory.getAbsolutePath();
                if (uniqueFilePath != null) {
                    uniqueFilePath = uniqueFilePath(uniqueFilePath, assetFileName, fileExtension);
                }
                if (uniqueFilePath != null) {
                    destUri = Uri.parse(uniqueFilePath);
                }

                File destFile = null;
                if (destUri != null) {
                    destFile = new File(destUri.getPath());
                }

                if (destFile != null) {
                    try {
                    // AssetManager.openFd throws for assets stored compressed in the package. Any
                    // IOException here is logged, and null is returned, as no file was copied.
                    copyAsset(getResources().getAssets().openFd(assetPath), destFile);

                    // The scan runs asynchronously. setAsWallpaper may therefore find no
                    // MediaStore row right after this and insert one itself.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));

                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        destUri = null;
                    }
                }
            }
        }

        return destUri;
    }

    /**
     * Seeks out a filepath which does not yet exist by appending an increasing
     * number to the name.
     *
     * @param desiredPath the directory to check
     * @param desiredName the name of the file
     * @param extension the file extension
     * @return a file:// uri string of a file in desiredPath that does not exist yet
     */
    private static String uniqueFilePath(String desiredPath, String desiredName, String extension) {
        String workingName = desiredName + extension;
        File workingFile = new File(desiredPath, workingName);
        int increment = 0;
        // If "wallpaper.png" exists, it tries "wallpaper1.png", then "wallpaper2.png", and so on;
        // the first missing name is returned.
        while (workingFile.exists()) {
            increment++;
            workingName = desiredName + increment + extension;
            workingFile = new File(desiredPath, workingName);
        }
        return "file://" + desiredPath + File.separator + workingName;
    }


/**
 * Maps a 0-based index to a path under the gallery's asset folder, using the photo_files array. An
 * empty entry gives an empty path, which callers check before acting. The adapter's positions come
 * from the separate photo_index_files array, so the two arrays must line up entry by entry. An
 * index past the end throws ArrayIndexOutOfBoundsException.
 */
private String getAssetPath(int index) {
    String assetPath = "";
    String[] allAssets = getResources().getStringArray(R.array.Gallery80757_photo_files);
    String asset = allAssets[index];
    if (!"".equals(asset)) {
        assetPath = "Gallery80757/gallery_569079_182190_80757/" + asset;
    }
    
    return assetPath;
}


    /**
     * Copies the content of the given asset descriptor to the given File.
     *
     * @param src the asset file descriptor to copy from
     * @param out the file to save to
     */
    private static void copyAsset(AssetFileDescriptor src, File out) throws IOException {
        InputStream in = null;
        OutputStream os = null;

        // read the input and write it to the output
        try {
            // The asset is copied in 8 KB chunks, so it is never held whole in memory.
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(src.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(out));
            // read returns -1 at end of stream; every earlier read writes exactly the bytes it
            // got.
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing os flushes the buffered output, so the last chunk reaches the file only
            // here. A close failure is rethrown to the caller like a copy failure.
            try {
                if (in != null) {
                    in.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the photo at itemId as wallpaper. Before GINGERBREAD, unless WallpaperSupport prefers a
     * chooser, it streams the asset straight into WallpaperManager. Otherwise it exports a copy,
     * resolves its MediaStore content URI and opens an ACTION_ATTACH_DATA chooser. If no activity
     * handles that intent, it shows the WallpaperSupport fallback, or else streams the asset
     * directly.
     */
    private void setAsWallpaper(final int itemId) {
        if (canSetWallpaper) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser(this)) {
                String assetPath = getAssetPath(itemId);
                if (assetPath != "") {
                    InputStream is = null;
                    try {
                        // Raised before setStream so that the wallpaper-changed broadcast that
                        // follows is recognised by WallpaperResultReceiver; an IOException lowers
                        // it again.
                        this.wallpaperPending = true; // record that this is a pending action

                        is = getResources().getAssets().open(assetPath);

                        try {
                            WallpaperManager.getInstance(this).setStream(is); // this actually sets it
                        } finally {
                            is.close();
                        }
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper) {
                    String assetPath = getAssetPath(itemId);
                    if (assetPath != "") {
                        // canSetWallpaper is true on this path, so the copy is named "wallpaper"
                        // with the asset's extension.
                        Uri exportedAsset = exportAssetToPictures(itemId, canSetWallpaper /* going to be set as a wallpaper */);
                        if (exportedAsset == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Uri mediaStoreUri = null;

                        File file = new File(exportedAsset.getPath());
                        String filePath = file.getAbsolutePath();
                        String[] projection = { MediaStore.Images.Media._ID };

                        // Looks up the row whose DATA column equals the exported file's absolute
                        // path. A match gives EXTERNAL_CONTENT_URI with the row id appended.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            mediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (mediaStoreUri != null) {
                            // ACTION_ATTACH_DATA on an image lets the user pick any app that takes
                            // the picture, such as a wallpaper setter. The type is also passed as
                            // a "mimeType" extra.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaStoreUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // Starting the chooser can throw ActivityNotFoundException, which the
                            // catch below handles.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // Without a handler for the intent, WallpaperSupport's fallback is
                                // preferred. Only when it has none does the code set the stream
                                // directly, with the same pending-flag handling as the
                                // early-release branch.
                                if (WallpaperSupport.hasFallback(this)) {
                                    WallpaperSupport.showFallback(this);
                                } else {
                                    InputStream is = null;
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                this.wallpaperPending = true; // record that this is a pending action

                                                is = getResources().getAssets().open(assetPath);

                                                try {
                                                    WallpaperManager.getInstance(this).setStream(is); // this actually sets it
                                                } finally {
                                                    is.close();
                                                }
                                            } catch (IOException ee) {
                                                this.wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // ignored
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Label this screen reports as its activity type for analytics.
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from the activity_000_classes string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper, passing the "material" key.
        return sharedHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        // The base activity is told not to apply its custom window colour here.
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Shows a toast once the wallpaper has changed after this activity set it.
     */
    private final class WallpaperResultReceiver extends BroadcastReceiver {
        /**
         * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy.
         */
        @Override
        public void onReceive(Context context, Intent data) {

            // Changes made while nothing is pending, whether by the chooser route or by other
            // apps, show no toast.
            if (Gallery80757.this.wallpaperPending) {

                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                Gallery80757.this.wallpaperPending = false; // no longer pending
            }
        }
    }
    /**
     * The result collector, see above
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
/**
 * thumbnailSize and columnCount stay 0 until onCreate computes them. View holders read
 * thumbnailSize, so holders must not be created before that.
 */
private int thumbnailSize = 0;
private int columnCount = 0;
/**
 * Always 1 here. onCreate maps 0 and any value other than 1 to a vertical list, and adds grid
 * spacing only for 1.
 */
private int layoutMode = 1; // 0: list, 1: grid
/**
 * Binds each entry of photo_index_files to a square thumbnail loaded through the shared
 * ImageCache. Positions double as the indexes used for the detail screen, the wallpaper action and
 * the share action.
 */
public final class PhotoAdapter extends RecyclerView.Adapter {
    private ImageCache thumbCache = null;
 
    public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
 
        ImageView thumbnail = null;
 
        public PhotoViewHolder(View view) {
            super(view);
 
            // Click brings up the photo itself
            view.setOnClickListener(this);
 
        // The context menu is registered only when at least one of its two actions is available.
        if (canSetWallpaper || canShare) {
                view.setOnCreateContextMenuListener(this);
            }
 
            thumbnail = view.findViewById(R.id.thumbnail);
 
            // Every thumbnail is a thumbnailSize square, which fills one grid column exactly.
            if (thumbnail != null)
                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                        thumbnailSize, thumbnailSize));
        }
 
        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION when the holder is not bound; that value is
            // passed on unchanged in the "index_position" extra.
            final int position = getAdapterPosition();
            try {
                // The detail activity is looked up by name; if it cannot be found, the tap does
                // nothing.
                Class<?> detailActivityClass = Class.forName("brasano.eyesahdow.fr.browneyes.app.Gallery80757_Content");
                Intent detailIntent = new Intent(Gallery80757.this, detailActivityClass);
                // CLEAR_TOP closes any activities above an existing detail instance in the task
                // instead of stacking another one.
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                detailIntent.putExtra("index_position", position);
                IntentLauncher.launch(Gallery80757.this, detailIntent);
            } catch (ClassNotFoundException e) {
                // detail activity class is missing
            }
        }
 
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The position becomes the menu item id and the group picks the action: 1 for
            // wallpaper, 3 for share. onContextItemSelected decodes both, and a NO_POSITION id is
            // rejected there.
            final int position = getAdapterPosition();
 
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (canSetWallpaper)
            menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            if (canShare)
                menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
    }
 
        private Context context;
    private final LayoutInflater inflater;
        /**
         * Thumbnail names are read once when the adapter is built, using the outer activity's
         * resources; getItemCount is this array's length.
         */
        int itemsArrayId = R.array.Gallery80757_photo_index_files;
    Resources resources = getResources();
    String[] fileNames = resources.getStringArray(itemsArrayId);

public PhotoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
 
        thumbCache = ImageCache.getInstance(context);
    }
 
    @Override
    public final int getItemCount() {
        return fileNames.length;
    }
 
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
 
        if (photoHolder != null && photoHolder.thumbnail != null) {
            BitmapDrawable thumb = null;
            String thumbPath = "Gallery80757/gallery_569079_182190_80757/" + fileNames[position];
                ImageLoadTask imgLoader = new ImageLoadTask(photoHolder.thumbnail, thumbPath);
 
            photoHolder.thumbnail.setTag(thumbPath);
            thumb = thumbCache.loadDrawable(thumbPath, imgLoader);
                if (thumb != null) {
                photoHolder.thumbnail.setImageDrawable(thumb);
                photoHolder.thumbnail.setTag(null);
            }
        }
    }
 
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is still
        // passed so its layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
        return new PhotoViewHolder(v);
    }

}
 
    @Override
    protected void onStart() {
        super.onStart();
    }
 
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        // Must stay paired with unregisterReceiver in onDestroy; registering here means the
        // receiver lives as long as the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
 
        // -1 means the theme id has not been read from settings yet.
        if (themeId == -1) {
            themeId = AppSettings.getThemeId(this);
        }
 
        setToolbarTitle(R.string.Gallery80757_activity_title);
 
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // A thumbnail starts at a third of the shorter side. On 1000x1500, min(333, 500) gives
            // 333, and 1000/333 truncates to 3. Because 3 is below 3.003, the count becomes 4 and
            // the size becomes 1000/4 = 250. On 1080x1920 the division is exact, so there are 3
            // columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
 
            // round the column count up so the thumbnails fill the whole width
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
 
            // Items never change the recycler's own size, so RecyclerView can skip re-measuring
            // itself on adapter updates.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
 
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);
 
            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
 
            recyclerView.setAdapter(adapter);
        }
 
        // Loads an ad into the contentAdLayout view of this layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }
 

@Override
protected void onResume() {
    super.onResume();
}

@Override
protected void onPause() {
    super.onPause();
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
}

@Override
public boolean onContextItemSelected(MenuItem item) {
    // The item id is the adapter position stored by onCreateContextMenu, and the group id is the
    // chosen action.
    boolean response = true;

    final int itemId = item.getItemId();
    // NO_POSITION is recorded when the holder was not bound, so there is no photo to act on.
    if (itemId != RecyclerView.NO_POSITION) {
        final int groupId = item.getGroupId();
        switch (groupId) {
            case 1:
                if (canSetWallpaper) {
                    // The same code 2 is used by both request paths below and matched in
                    // onRequestPermissionsResult. pendingItemId keeps the photo for after the
                    // grant.
                    pendingRequestCode = 2;
                    pendingItemId = itemId;
                    // Storage write permission is needed because the wallpaper route may export
                    // the asset into the public Pictures directory.
                    final boolean hasAllPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (hasAllPermissions) {
                            setAsWallpaper(pendingItemId);
                        } else {
                            final boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // Shows the rationale first. Only the OK button requests permission,
                            // and Cancel leaves the pending item unused.
                            if (shouldShowRationale) {
                                final String message = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener onPermissionsFetchListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int button) {
                                        switch (button) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery80757.this, new String[] {
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                }, pendingRequestCode);
                                                break;
                                            default:
                                        }
                                    }
                                };
                                final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                                alertBuilder
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onPermissionsFetchListener)
                                        .setNegativeButton(android.R.string.cancel, onPermissionsFetchListener)
                                        .create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        }
                }
                break;
            case 2:
                break;
            case 3:
                if (canShare) {

                    Intent shareIntent = null;

                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(itemId);
                        if (assetPath != "") {
                            // Sharing sends a content URI under the app's FileAssetProvider
                            // authority with the asset path appended, so no file is exported for
                            // this action.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://brasano.eyesahdow.fr.browneyes.app.provider.FileAssetProvider/" + assetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
        default:
                // Groups other than those handled above, and items without a position, go to the
                // base activity's handling.
                response = super.onContextItemSelected(item);
                break;
        }
    } else
        response = super.onContextItemSelected(item);
    return response;
}

@Override
public void onBackPressed() {
    super.onBackPressed();

}

@Override
public void onDestroy() {
    super.onDestroy();
    // Unregisters the receiver registered in onCreate, so no wallpaper broadcast reaches a
    // destroyed activity.
    unregisterReceiver(wallpaperReceiver);
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
        case 2:
            // grantResults is empty when the request is interrupted. Only a real grant resumes
            // setAsWallpaper, with the item recorded before the request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(pendingItemId);
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
    }
}
}
