/*
 * Shows a scrollable grid of photo thumbnails read from bundled assets, opens a detail screen when
 * one is tapped, and offers a long-press menu to set a photo as wallpaper or to share it. onCreate
 * sizes square thumbnails from the display, builds the RecyclerView with ThumbnailAdapter, and
 * registers a wallpaper-change receiver that onDestroy unregisters. Each context menu item carries
 * the photo position as its item id and the action as its group id, and onContextItemSelected
 * dispatches on both. The wallpaper action first secures write-storage permission, keeping the
 * position in pendingPhotoIndex until onRequestPermissionsResult, then exports the asset to public
 * Pictures storage and hands a MediaStore Uri to a chooser, with WallpaperManager as the fallback.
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

public class Gallery80753 extends AndromoActivity {

    /**
     * Static, so every instance of this activity uses the same helper; it is read only by
     * isParentReachable.
     */
    private static ActivityHelper sharedHelper = new ActivityHelper();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;

    /**
     * -1 means no position has been set yet, so onCreate fills it from IndexPositionHelper only in
     * that case.
     */
    int initialIndex = -1;
    private int lastIndex = -1;

    /**
     * Computed once per instance from device capability; it decides whether holders show the
     * wallpaper menu item and whether applyWallpaper does anything at all.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;

    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared by the receiver
     * or by a failed load, so the success toast appears only for wallpaper changes this activity
     * started itself, not for other apps' changes or the chooser path.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();

    /**
     * Both are computed in onCreate before the adapter exists; every ThumbnailHolder reads
     * thumbnailSize when it is built, so the order of those steps matters.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager plus spacing decoration; 0 and any other value fall back to a
     * single-column linear list.
     */
    private int layoutMode = 1;

    /**
     * Binds each position to an asset thumbnail loaded through ImageCache and builds holders that
     * handle taps and long presses.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private Context context;

        /**
         * These initializers run when the adapter is constructed, so the name list is read from
         * resources once; its length is the item count and its order defines adapter positions.
         */
        int photoIndexArrayId  = R.array.Gallery80753_photo_index_files;
        Resources resources		=	getResources();
        String[] photoIndexFiles = resources.getStringArray(photoIndexArrayId);

        public ThumbnailAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        /**
         * Create ViewHolder
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;

            /*
             * Check if something's gone wrong.
             */
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {

                // For example, an entry "p1.jpg" at position 0 gives the fixed asset folder
                // followed by "/p1.jpg".
                String assetPath = "Gallery80753/gallery_569079_182190_80753" + "/" + photoIndexFiles[position];

                ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, assetPath);
                // The tag records the path this ImageView now expects; it is set before the cache
                // call so it is in place whatever loadDrawable does with the task.
                thumbnailHolder.thumbnail.setTag(assetPath);

                BitmapDrawable drawable = imageCache.loadDrawable(assetPath, task);

                // A cached drawable is shown at once and the tag is cleared; a null result leaves
                // the tag set and the image left to the task handed to the cache.
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return photoIndexFiles.length;
        }

        /**
         * Inner class for recyclerView list items.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail	=	null;

            public ThumbnailHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                // The long-press menu is wired up only when at least one of its two actions could
                // appear.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail	=	itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Square size from onCreate, e.g. 360 by 360 on a 1080-wide portrait screen.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View view) {

                Intent intent;

                // Passed on unchanged as "index_position"; it is the same position used to pick
                // the thumbnail.
                int adapterPosition = getAdapterPosition();

                Class<?> detailActivityClass;
                try {
                    // The detail class is resolved by name at runtime; if it cannot be found the
                    // exception is swallowed and the tap does nothing.
                    detailActivityClass = Class.forName("brasano.eyesahdow.fr.browneyes.app." + "Gallery80753_Content");
                    intent = new Intent(Gallery80753.this, detailActivityClass);
                    // CLEAR_TOP means that if the detail screen already sits in the back stack,
                    // the activities above it are removed instead of a second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", adapterPosition);
                    IntentLauncher.launch(Gallery80753.this, intent);
                } catch (ClassNotFoundException e) {
                    // ignore
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes the item id of each entry so onContextItemSelected can
                // recover which photo was pressed.
                int which = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group ids are the action codes: 1 for wallpaper and 3 for share, matched by
                    // the switch in onContextItemSelected.
                    menu.add(1, which, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, which, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Reacts to the system wallpaper-changed broadcast, showing a success toast only while
     * wallpaperPending is true and then clearing it so one change gives one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {

                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }

    /**
     * Holds the photo position across the asynchronous permission request so
     * onRequestPermissionsResult can resume the same wallpaper action; permissionRequestCode is
     * kept for the rationale dialog's listener.
     */
    private int pendingPhotoIndex;
    int permissionRequestCode;
    /**
     * The request code of the storage permission asked for in onContextItemSelected.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 2;

    private Uri exportPhoto(int wallpaperIndex, boolean save) {

        File dir;

        Uri uri            =   null;

        // Empty when the resource entry for this index is empty, in which case nothing is copied
        // and null is returned.
        String assetPath   	= 	getAssetPath(wallpaperIndex);

        try {
            if (assetPath != "") {

                // Parsing the asset path as a Uri lets getLastPathSegment pull out the file name,
                // e.g. "pic.jpg" from the end of the path.
                uri = Uri.parse(assetPath);
                if (uri != null) {

                    String fileName = uri.getLastPathSegment();
                    // The extension keeps its leading dot, so "pic.jpg" gives ".jpg".
                    String fileExt = fileName.substring(fileName.lastIndexOf("."));

                    if (save) {
                        if (fileName == null || "".equals(fileName)) {
                            fileName = "wallpaper";
                            fileExt = ".jpg";
                        } else {
                            fileExt = fileName.substring(fileName.lastIndexOf("."));
                            fileName = "wallpaper";
                        }
                    } else {
                        if (fileName == null || "".equals(fileName)) {
                            fileName = "image";
                            fileExt = ".jpg";
                        }
                    }

                    // From FROYO on, the public Pictures directory comes from the platform; older
                    // builds join "Pictures" onto the external storage root by hand, ending in the
                    // same subfolder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        String directoryPath = File.separator + "Eyeshadow For Brown Eyes";
                        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                directoryPath);
                    } else {
                        String appDirs = "Pictures" + File.separator + "Eyeshadow For Brown Eyes";
                        dir = new File(Environment.getExternalStorageDirectory() + File.separator + appDirs);
                    }

                    // mkdirs also creates any missing parent folders.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    String filePath = dir.getAbsolutePath();
                    if (filePath != null) {
                        filePath = uniqueFilePath(filePath, fileName, fileExt);
                    }

                    File file = null;
                    if (filePath != null) {
                        uri = Uri.parse(filePath);
                        if (uri != null) {
                            file = new File(uri.getPath());
                        }
                    } else {
                        uri = null;
                    }

                    if (file != null) {

                        //	Copy from asset to file.
                        Resources resources = getResources();
                        // AssetManager.openFd works only on assets stored uncompressed; otherwise
                        // it throws FileNotFoundException, an IOException, which the catch below
                        // turns into a null result.
                        AssetFileDescriptor afd = resources.getAssets().openFd(assetPath);
                        copyAsset(afd, file);

                        // The scan broadcast lets MediaStore index the new file; the scan runs
                        // asynchronously, and applyWallpaper inserts a row itself when its later
                        // query finds none.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                    }
                }
            }
        } catch (IOException e) {
            // Errors are only logged; a failed copy leaves no file to offer, so the caller
            // receives null.
            e.printStackTrace();
            uri = null;
        }

        return uri;
    }

    /**
     * Maps a photo position to its full asset path using the photo_files array, a different array
     * from the adapter's index list, returning "" for an empty entry; an index outside the array
     * throws.
     */
    private String getAssetPath(int wallpaperIndex) {

        String assetDir     =   "Gallery80753/gallery_569079_182190_80753";

        String assetPath   	= 	"";

        int wallpaperFileId  = R.array.Gallery80753_photo_files;
        Resources resources = getResources();
        String[] wallpaperFiles = resources.getStringArray(wallpaperFileId);

        if (!"".equals(wallpaperFiles[wallpaperIndex])) {
            assetPath = assetDir + "/" + wallpaperFiles[wallpaperIndex];
        }

        return assetPath;
    }

    /**
     * Counts up from the plain name until no file exists: with "wallpaper.jpg" and
     * "wallpaper1.jpg" present it returns the path for "wallpaper2.jpg".
     */
    private static String uniqueFilePath(String directory, String fileName, String fileExt) {

        String fileSpec = fileName + fileExt;

        int nth = 0;

        File file = new File(directory, fileSpec);
        while (file.exists()) {
            nth += 1;
            fileSpec = fileName + nth + fileExt;
            file = new File(directory, fileSpec);
        }

        return "file://" + directory + File.separator + fileSpec;
    }

    /**
     * Streams the asset into the target file in 8 KB chunks and closes both streams in the finally
     * block.
     */
    private static void copyAsset(AssetFileDescriptor afd, File file) throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;

            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so exportPhoto's handler returns null instead of a Uri to a
            // partial file.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null){
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the photo at wallpaperIndex as wallpaper, either by handing an exported copy to a
     * system chooser or by streaming the asset straight into WallpaperManager, depending on API
     * level and WallpaperSupport.
     */
    private void applyWallpaper(int wallpaperIndex) {

        if (wallpaperEnabled) {

            // Gingerbread and later, or any device WallpaperSupport says prefers it, take the
            // chooser route; everything else uses the direct asset branch further down.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser(this)) {

                if (wallpaperEnabled) {

                    String assetDir         =   "Gallery80753/gallery_569079_182190_80753";

                    String assetPath   	= 	"";

                    int wallpaperFileId  = R.array.Gallery80753_photo_files;
                    Resources resources = getResources();
                    String[] wallpaperFiles = resources.getStringArray(wallpaperFileId);

                    if (!"".equals(wallpaperFiles[wallpaperIndex])) {
                        assetPath = assetDir + "/" + wallpaperFiles[wallpaperIndex];
                    }

                    if (assetPath != "") {

                        // Passing wallpaperEnabled, true here, as save makes the exported copy use
                        // the "wallpaper" base name.
                        Uri uri = exportPhoto(wallpaperIndex, wallpaperEnabled);
                        if (uri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();

                        String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };

                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                        // Matches the MediaStore row whose stored path equals the exported file's
                        // path.
                        String selection = "_data=? ";
                        String[] selectionArgs = new String[] { filePath };

                        Cursor cursor = getContentResolver().query(baseUri, projection, selection, selectionArgs, null);

                        // A found row yields a content Uri ending in its id, e.g. id 42 gives the
                        // external images Uri with "/42" appended.
                        if (cursor != null && cursor.moveToFirst()) {
                            int cursorIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                            int imageId = cursor.getInt(cursorIndex);
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // Invoke intent to set the wallpaper from the chosen image
                        if (uri != null) {

                            // ATTACH_DATA with an image type asks the user which app should use
                            // the picture, such as a wallpaper setter.
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            String successMessage = getString(R.string.set_as_chooser_title);
                            Intent chooser = Intent.createChooser(intent, successMessage);
                            // NEW_TASK lets the chosen app run in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException anf) {
                                // Reached when no app can handle the chooser; WallpaperSupport's
                                // own fallback wins if available, otherwise the asset is set
                                // directly.
                                if (WallpaperSupport.hasFallback(this)) {
                                    WallpaperSupport.showFallback(this);
                                }
                                else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Flagged before setStream so the resulting
                                                // broadcast finds it set and shows the success
                                                // toast.
                                                wallpaperPending = true;
                                                // try-with-resources closes the asset stream whether
                                                // or not setStream succeeds.
                                                try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                    wallpaperManager.setStream(stream);
                                                }
                                            } catch (IOException ex) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        ;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                //	Direct asset access variant.
                String assetPath = getAssetPath(wallpaperIndex);
                // Same direct path as the fallback above: flag, stream the asset into
                // WallpaperManager, and clear the flag with a failure toast on IOException.
                try {
                    if (assetPath != "") {
                        wallpaperPending = true;
                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(stream);
                        }
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Label this screen reports to analytics.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Return names of ancestor activities.
     */
    @Override
    public String[] getParentClassNamesArray() {
        // Ancestor activity class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Is the 'Up' action possible?
     */
    @Override
    protected boolean isParentReachable() {
        // Delegates the Up-navigation decision to the shared helper, passing the "material" style
        // key.
        return sharedHelper.isParentReachable(this, "material");
    }

    /**
     * Stipulate whether to render a toolbar implementation.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChanged = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered on each create and paired with unregisterReceiver in onDestroy; both must
        // stay in step or the receiver leaks or the unregister call throws.
        registerReceiver(wallpaperChangedReceiver, wallpaperChanged);

        if (initialIndex == -1) {
            // Only an unset index is filled in, so an index already present is not overwritten.
            initialIndex = IndexPositionHelper.getIndexPosition(this);
        }

        setToolbarTitle(R.string.Gallery80753_activity_title);

        //	Gallery grid
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

            Display display = wm.getDefaultDisplay();

            // Thumbnails start at a third of the shorter side; e.g. a 1000 by 1500 display gives
            // min(333, 500) = 333 and 1000 / 333 = 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            double checkCols = (double)display.getWidth() / thumbnailSize;

            // Integer division rounds down, so when the real ratio is larger (1000 / 333.0 is
            // about 3.003) an extra column is added, giving 4.
            if (columnCount < checkCols) {
                columnCount += 1;
            }
            // Width is then divided evenly over the columns, e.g. 1000 / 4 = 250, so the row fills
            // the width apart from the integer remainder.
            thumbnailSize = display.getWidth() / columnCount;

            //	Specify that the list has fixed dimensions.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                }
            }

            //	ThumbnailAdapter contains the code which maps from the list to the RecyclerView items.
            recyclerView.setLayoutManager(layoutManager);
            // Created only after thumbnailSize is final, because holders read it in their
            // constructor.
            adapter = new ThumbnailAdapter(this);

            if (layoutMode == 1) {
                // Spacing decoration applies only to the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            //	Apply the contents of the adapter to the RecyclerView.
            recyclerView.setAdapter(adapter);
        }

        // Loads an ad into the content ad container, if the layout provides one.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean performed = true;

        // The item id is the adapter position stored by ThumbnailHolder.onCreateContextMenu.
        int which = item.getItemId();
        // An id of NO_POSITION means the holder had no adapter position, so the item is not
        // treated as a photo and goes to super.
        if ((which == RecyclerView.NO_POSITION)) {

            performed = super.onContextItemSelected(item);

        } else {

            // The group id selects the action set when the menu was built.
            int groupId = item.getGroupId();

            switch(groupId) {
                case 1:
                    if (wallpaperEnabled) {
                        int requestCode = REQUEST_CODE_WRITE_EXTERNAL_STORAGE;
                        // Request code and position are stored before asking, because the grant
                        // arrives later in onRequestPermissionsResult.
                        permissionRequestCode = requestCode;
                        pendingPhotoIndex = which;
                        // With permission already granted the wallpaper is applied at once,
                        // skipping any dialog.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the platform suggests explaining first, a dialog is shown; only
                            // OK goes on to request permission, while Cancel leaves the action
                            // undone.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message 	= 	this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener 			= 	new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery80753.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // No explanation needed, so the system permission prompt is shown
                                // directly.
                                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                            }
                        } else {
                            applyWallpaper(pendingPhotoIndex);
                        }
                    }
                    break;

                case 2:
                    // Group 2 is consumed without any action and still reports the item as
                    // handled.
                    break;

                case 3:

                    Intent shareIntent = null;
                    if (shareEnabled) {

                        String assetDir     =   "Gallery80753/gallery_569079_182190_80753";

                        // Replaced by the real asset path when the entry is non-empty; with an
                        // empty entry shareIntent stays null and nothing is started.
                        String assetPath   	= 	assetDir + "/" + "";

                        int wallpaperFileId  = R.array.Gallery80753_photo_files;
                        Resources resources = getResources();
                        String[] wallpaperFiles = resources.getStringArray(wallpaperFileId);

                        if (!"".equals(wallpaperFiles[which])) {
                            assetPath = assetDir + "/" + wallpaperFiles[which];
                            String contentProviderAuthority = "brasano.eyesahdow.fr.browneyes.app.provider.FileAssetProvider";
                            // The asset path is appended to a content Uri under the app's
                            // FileAssetProvider authority, so the receiving app can read the asset
                            // without it being copied to storage first.
                            String contentUriString = "content://" + contentProviderAuthority + "/" + assetPath;
                            Uri contentUri = Uri.parse(contentUriString);
                            // The type is always declared as JPEG, whatever the asset's extension.
                            String mimeType = "image/jpeg";
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType(mimeType);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            // Wrapped in a chooser so the user picks the target app, titled with
                            // share_using.
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    // Unknown groups are passed to the parent class, whose result is returned.
                    performed = super.onContextItemSelected(item);
                    break;
            }
        }

        return performed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE: {
                // An empty results array means the request was interrupted, so the wallpaper is
                // applied only on an explicit grant of the first permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes with the position saved when the menu item was chosen.
                    applyWallpaper(pendingPhotoIndex);
                }
                break;
            }
            default:
                // Request codes this screen did not issue go to the parent class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {

        // Layout for this screen, which holds the recycler and ad container that onCreate looks
        // up.
        setContentView(R.layout.photo_index_main);
    }
}
