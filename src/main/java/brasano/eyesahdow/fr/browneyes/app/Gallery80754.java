/*
 * Shows bundled photo assets as a grid of square thumbnails, opens a detail screen on tap, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate works out the
 * thumbnail size and column count from the display, and PhotoAdapter binds thumbnails through
 * ImageCache. The wallpaper path runs from onContextItemSelected through a storage-permission
 * check (possibly resumed in onRequestPermissionsResult) into setWallpaper. setWallpaper either
 * streams the asset into WallpaperManager or copies it to the public Pictures folder and offers a
 * "set as" chooser. The wallpaperPending flag is shared with a broadcast receiver registered in
 * onCreate and unregistered in onDestroy, which confirms a successful change.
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

public class Gallery80754 extends AndromoActivity {
    /**
     * Created in onCreate, and only when the layout contains the recycler view.
     */
    PhotoAdapter adapter;
    /**
     * -1 means the theme has not been loaded yet; onCreate then fills it from AppSettings.
     */
    int themeId = -1;
    private int lastSelectedPosition = -1;
    /**
     * Decided once, when the activity is constructed; it gates both the wallpaper menu entry and
     * every path through setWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared if that call
     * fails; the receiver clears it after showing one success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Computed in onCreate and read by each PhotoViewHolder to make its thumbnail square, so
     * holders must be created after onCreate has run.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;

    /**
     * Holds the adapter position across the asynchronous permission request, so
     * onRequestPermissionsResult knows which photo to use.
     */
    private int pendingItemId;
    /**
     * Set to 2 before the rationale dialog appears, so the dialog's OK button requests with the
     * code that onRequestPermissionsResult matches.
     */
    int permissionRequestCode;

    private Uri copyAssetToPictures(int menuItemIndex, boolean forWallpaper) {
        String photoPath = getPhotoPath(menuItemIndex);
        if (photoPath != "") {
            Uri source = Uri.parse(photoPath);
            if (source != null) {
                String fileName = source.getLastPathSegment();
                // The extension keeps its dot: for "beach.png" lastIndexOf gives 5, so this yields
                // ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                File mediaDir;

                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                // The public-directory API needs API 8, so older devices build the same Pictures
                // path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    mediaDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Eyeshadow For Brown Eyes");
                } else {
                    mediaDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Eyeshadow For Brown Eyes");
                }
                // If the folder can't be created, opening the output file later throws an
                // IOException, and the method returns null.
                if (!mediaDir.exists()) {
                    mediaDir.mkdirs();
                }
                String dstPath = mediaDir.getAbsolutePath();
                if (dstPath != null) {
                    dstPath = uniqueFileUri(dstPath, fileName, fileExtension);
                }
                Uri dstUri = null;
                File dstFile = null;
                if (dstPath != null) {
                    dstUri = Uri.parse(dstPath);
                    if (dstUri != null) {
                        dstFile = new File(dstUri.getPath());
                    }
                }
                if (dstFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws, and this method returns null.
                        copyStream(getResources().getAssets().openFd(photoPath), dstFile);
                        // Asks the media scanner to index the new file so that it appears in
                        // gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
                        return dstUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no file to offer.
                        dstUri = null;
                    }
                }
                return dstUri;
            }
        }
        return null;
    }

    /**
     * Builds an asset path by prefixing the gallery's asset folder to the entry at this position
     * in the photo_files array. An empty entry yields "", which every caller treats as "no photo".
     * A position outside the array throws.
     */
    private String getPhotoPath(int menuItemIndex) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery80754_photo_files);
        return !"".equals(photoFiles[menuItemIndex]) ? "Gallery80754/gallery_569079_182190_80754/" + photoFiles[menuItemIndex] : "";
    }

    // Appends a counter to the file name until no file with that name exists in the directory
    private static String uniqueFileUri(String dir, String filename, String extension) {
        int i = 0;
        File f = new File(dir, filename + extension);
        while (f.exists()) {
            i++;
            f = new File(dir, filename + i + extension);
        }
        return "file://" + dir + File.separator + f.getName();
    }

    /**
     * Copies the asset into the file in 8 KB chunks. Both streams are closed in finally, input
     * first. A failure while copying or closing is logged and rethrown to the caller. Closing the
     * buffered output is also what flushes its last chunk to disk.
     */
    private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Takes one of two routes. Before Gingerbread, unless WallpaperSupport prefers a chooser, the
     * asset is written straight into WallpaperManager. Otherwise the asset is copied to Pictures,
     * exposed through a MediaStore content URI, and offered to "set as" handlers. When wallpaper
     * support is disabled, nothing happens.
     */
    private void setWallpaper(int menuItemIndex) {
        if (!wallpaperEnabled) {
            return;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser(this)) {
            String photoFile = getPhotoPath(menuItemIndex);
            if (photoFile != "") {
                try {
                    // Raised before setStream so that the WALLPAPER_CHANGED broadcast finds it
                    // true. It is cleared on failure so that a later, unrelated wallpaper change
                    // shows no success toast.
                    wallpaperPending = true;
                    try (InputStream source = getResources().getAssets().open(photoFile)) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(source);
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (wallpaperEnabled) {
                String photoFile = getPhotoPath(menuItemIndex);
                if (photoFile != "") {
                    // wallpaperEnabled is true on this branch, so the copy is named "wallpaper"
                    // plus the asset's extension.
                    Uri photoUri = copyAssetToPictures(menuItemIndex, wallpaperEnabled);
                    if (photoUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File photoSrc = new File(photoUri.getPath());
                    Uri photoUriExposed = null;
                    String photoSrcPath = photoSrc.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the copied
                    // file's absolute path. The scanner broadcast sent during the copy may already
                    // have created that row.
                    Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{photoSrcPath}, null);
                    if (imageCursor != null && imageCursor.moveToFirst()) {
                        int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        photoUriExposed = Uri.withAppendedPath(baseUri, String.valueOf(id));
                    } else {
                        if (photoSrc.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, photoSrcPath);
                            Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            photoUriExposed = getContentResolver().insert(base, values);
                        }
                    }
                    if (imageCursor != null) {
                        imageCursor.close();
                    }
                    if (photoUriExposed != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user choose an app that
                        // uses the picture, such as a wallpaper setter. The type is given both on
                        // the intent and as a "mimeType" extra.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(photoUriExposed, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // If no activity handles the chooser, two fallbacks follow in order:
                            // the system wallpaper picker, then setting the asset stream directly.
                            if (WallpaperSupport.hasFallback(this)) {
                                WallpaperSupport.showFallback(this);
                            } else {
                                try {
                                    if (photoFile != "") {
                                        try {
                                            // Same direct route as on older devices: pending is
                                            // raised first and dropped again with a failure toast
                                            // if the asset can't be read.
                                            wallpaperPending = true;
                                            try (InputStream source = getResources().getAssets().open(photoFile)) {
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(source);
                                            }
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before any wallpaper action can start, so a change triggered
        // from this screen is never missed.
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        if (themeId == -1) {
            themeId = AppSettings.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery80754_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Worked case, 1000×1800 display: min(333, 600) = 333; 1000/333 = 3 columns, and since
            // 3 < 3.003 this rounds up to 4; the thumbnail becomes 1000/4 = 250. On 1080×1920,
            // 1080/360 is exactly 3, so it stays at 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // Recomputed from the rounded-up column count, so the columns fill the width apart
            // from any integer-division remainder.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            // layoutType is 1, so a grid with columnCount spans is used; 0 or any other value
            // gives a vertical list.
            switch (layoutType) {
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

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);

            // Spacing decoration is added only to the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }
        // Runs whether or not the recycler view was found.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void setContentView() {
        // Supplies the layout whose recycler, ad container and toolbar onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    /**
     * Reacts to every wallpaper change, including ones made by other apps. It shows a toast only
     * while this activity has a direct set pending, and it clears the flag so the toast appears
     * once.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 matches both permission requests in onContextItemSelected. A grant resumes with
        // the remembered position. A denial, or an empty result from a cancelled request, does
        // nothing.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Thumbnails come from the photo_index_files array, while wallpaper and share read photo_files
     * at the same position, so the two arrays must list photos in the same order.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;
        int photoArrayResId = R.array.Gallery80754_photo_index_files;
        String[] photoFiles = null;
        private Context context;
        private final LayoutInflater inflater;

        @Override
        public int getItemCount() {
            // The item count comes from the index array only.
            return photoFiles.length;
        }

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            Resources resources = getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // The tag is set to the path before the cache is asked. When the cache already
                    // holds the drawable, it is shown at once and the tag cleared. A null result
                    // leaves the tag and view untouched here, and the ImageLoadTask passed in
                    // handles that case.
                    String photoPath = "Gallery80754/gallery_569079_182190_80754/" + photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(holder.thumbnail, photoPath);
                    holder.thumbnail.setTag(photoPath);
                    BitmapDrawable drawable = imageLoader.loadDrawable(photoPath, task);
                    if (drawable != null) {
                        holder.thumbnail.setImageDrawable(drawable);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context-menu listener is attached only when at least one menu action is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Uses the square size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The item id carries the adapter position and the group id selects the action (1
                // wallpaper, 3 share); onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

            @Override
            public final void onClick(View view) {
                // Opens the detail activity, loaded by class name, at this position. CLEAR_TOP
                // reuses an existing instance further down the back stack. If the class can't be
                // found, the tap does nothing.
                final int itemIndex = getAdapterPosition();
                try {
                    Class detailActivity = Class.forName("brasano.eyesahdow.fr.browneyes.app.Gallery80754_Content");
                    Intent launchContent = new Intent(Gallery80754.this, detailActivity);
                    launchContent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchContent.putExtra("index_position", itemIndex);
                    IntentLauncher.launch(Gallery80754.this, launchContent);
                } catch (ClassNotFoundException e) {
                }
            }
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id is the adapter position stored in onCreateContextMenu. Group 2 is consumed
        // without action.
        boolean handled = true;
        int id = menuItem.getItemId();
        // getAdapterPosition() gives NO_POSITION when the holder was not bound at the time the
        // menu was built. Such items go to the superclass rather than being used as an array index.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // Both the position and the request code are stored before any request,
                    // because the result arrives later in a separate callback.
                    permissionRequestCode = 2;
                    pendingItemId = id;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, a dialog explains it first. OK requests the
                        // permission; Cancel only closes the dialog, so no wallpaper is set.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery80754.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // The outcome arrives in onRequestPermissionsResult, which resumes
                            // with pendingItemId.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // The permission is already held, so the wallpaper is set at once.
                        setWallpaper(pendingItemId);
                    }
                }
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                handled = true;
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // The asset path is appended to the app's FileAssetProvider authority, so
                        // sharing needs no file copy and no storage permission.
                        String photoUri = getPhotoPath(id);
                        if (photoUri != "") {
                            Uri imageUri = Uri.parse("content://brasano.eyesahdow.fr.browneyes.app.provider.FileAssetProvider/" + photoUri);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            // An empty photo entry leaves nothing to share, so no chooser starts,
                            // although the item still counts as handled.
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            }
            default: {
                handled = super.onContextItemSelected(menuItem);
                break;
            }
        }
        return handled;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed label that identifies this screen type to the analytics code in the superclass.
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The possible parent activities are read from a resource array rather than hard-coded.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper, passing "material" as the style key.
        return parentChecker.isParentReachable(this, "material");
    }
}
