/*
 * Shows bundled photo assets as a grid of square thumbnails, opens a detail screen for a tapped
 * photo, and offers a long-press menu to set a photo as wallpaper or share it. A grid position is
 * the common key. It indexes the thumbnail array for display and the full-photo array for export,
 * and it travels in the context-menu item id to onContextItemSelected. Setting a wallpaper first
 * checks storage permission, then copies the asset into the public Pictures folder and finds or
 * inserts a MediaStore row. It then opens an ACTION_ATTACH_DATA chooser, and direct
 * WallpaperManager streaming is the last resort. pendingItemId carries the chosen position across
 * the asynchronous permission request, and wallpaperPending links a direct setStream call to the
 * toast from the receiver that onCreate registers and onDestroy unregisters.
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

public class Gallery80755 extends AndromoActivity {
    /**
     * Created in onCreate only when the layout holds R.id.recycler, so it stays null otherwise.
     */
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code used by the rationale dialog's permission request; the wallpaper menu path sets
     * it to 2, the case onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    int themeId = -1;
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    /**
     * Gallery position waiting on the storage permission result; it is stored before any request
     * so the callback can still find the photo.
     */
    private int pendingItemId;

    /**
     * Maps a grid position to an asset path, or to "" when the array entry is empty. It reads
     * Gallery80755_photo_files, not the thumbnail array the adapter uses, so both arrays must keep
     * the same order for a position to mean the same photo. Example: entry "a.jpg" yields
     * "Gallery80755/gallery_569079_182190_80755/a.jpg".
     */
    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery80755_photo_files);
        return !"".equals(photoFiles[position]) ? "Gallery80755/gallery_569079_182190_80755/" + photoFiles[position] : "";
    }

    private Uri exportPhotoUri(int itemId, boolean asWallpaper) {
        String assetLocation = getPhotoAssetPath(itemId);
        Uri uri = null;
        // getPhotoAssetPath returns the literal "" for an empty entry, and string literals are
        // interned, so this identity test catches that case.
        if(assetLocation != "") {
            uri = Uri.parse(assetLocation);

            if (uri != null) {
                File directory;
                File imageFile;
                String lastSegment = uri.getLastPathSegment();
                String suffix = lastSegment.substring(lastSegment.lastIndexOf("."));
                String baseName = "image";

                // Wallpaper exports use the base name "wallpaper" with the asset's extension. For
                // example, "look.png" becomes wallpaper.png, or wallpaper1.png while the first
                // file still exists.
                if (asWallpaper) {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        suffix = ".jpg";
                    } else {
                        suffix = lastSegment.substring(lastSegment.lastIndexOf("."));
                    }
                    baseName = "wallpaper";
                } else {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        suffix = ".jpg";
                        baseName = "image";
                    } else {
                        suffix = lastSegment.substring(lastSegment.lastIndexOf("."));
                        baseName = lastSegment;
                    }
                }

                // From API 8 the public Pictures directory comes from the platform call; older
                // releases build the same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Eyeshadow For Brown Eyes");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Eyeshadow For Brown Eyes");
                }

                // mkdirs also creates missing parents. A folder that could not be created shows up
                // later as an IOException from the copy, and this method then returns null.
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String fileUri = directory.getAbsolutePath();
                if (fileUri != null) {
                    // Picks the first free file name in the folder so earlier exports are not
                    // overwritten.
                    fileUri = uniqueFileUri(fileUri, baseName, suffix);
                }

                imageFile = null;

                if (fileUri != null) {
                    uri = Uri.parse(fileUri);
                    if (uri != null) {
                        imageFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                if (imageFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK; a
                        // compressed asset throws IOException here and the export returns null.
                        AssetFileDescriptor assetFile = getResources().getAssets().openFd(assetLocation);

                        this.copyAsset(assetFile, imageFile);

                        // The scan runs asynchronously, so the copy may not be in MediaStore yet;
                        // setAsWallpaper inserts a row itself when its query finds nothing.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A failed copy leaves no file to offer.
                        uri = null;
                    }
                }
            }
        }
        return uri;
    }

    private static String uniqueFileUri(String directory, String name, String suffix)
    {
        String candidate = name + suffix;
        File tempFile = new File(directory, candidate);
        for(int index = 1; tempFile.exists(); index++) {
            candidate = name + index + suffix;
            tempFile = new File(directory, candidate);
        }
        return "file://" + directory + File.separator + candidate;
    }

    /**
     * Streams the asset into imageFile in 8 KB chunks, overwriting the target. Read and write
     * errors are logged and rethrown so exportPhotoUri drops the Uri. Closing the output stream
     * flushes its last buffered bytes, so a failure while closing is rethrown too.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File imageFile) throws IOException
    {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(assetFile.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            int i;
            byte buff[] = new byte[8192];

            while((i = bis.read(buff)) != -1) {
                bos.write(buff, 0, i);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if(bis != null)
                    bis.close();
                if(bos != null)
                    bos.close();
            } catch(IOException cex) {
                cex.printStackTrace();
                throw cex;
            }
        }
    }

    /**
     * Gates the wallpaper menu entry and all of setAsWallpaper; it is fixed when the activity
     * instance is created.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Share is always offered; with both flags false the thumbnails would get no context menu.
     */
    private boolean shareEnabled = true;
    /**
     * True from the start of a direct WallpaperManager.setStream call until the next
     * wallpaper-changed broadcast, or until that call fails.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Shows the success toast only for a wallpaper-changed broadcast that arrives while a direct
     * setStream is pending, then clears the flag so later changes stay silent. Wallpapers set
     * through the chooser leave the flag false and show no toast.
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
     * On API 9 and later, or when WallpaperSupport.prefersChooser agrees, exports the photo, turns
     * the file into a MediaStore content Uri and opens an ACTION_ATTACH_DATA chooser. Otherwise it
     * streams the asset straight to WallpaperManager. The export needs write access to external
     * storage, which onContextItemSelected checks before calling here.
     */
    private void setAsWallpaper(int itemId) {
        Uri uri = null;

        if(wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser(this)) {
                if (wallpaperEnabled) {
                    String assetLocation = getPhotoAssetPath(itemId);

                    if (assetLocation != "") {
                        // wallpaperEnabled is true on this path, so the copy is named wallpaper,
                        // wallpaper1 and so on.
                        Uri fileUri = exportPhotoUri(itemId, wallpaperEnabled);
                        if (fileUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File tempFile = new File(fileUri.getPath());
                        String filePath = tempFile.getAbsolutePath();

                        // Looks up the exported file's row by its absolute path in the DATA
                        // column.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (tempFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            String mime = "image/*";
                            setAsIntent.setDataAndType(uri, mime);
                            setAsIntent.putExtra("mimeType", mime);
                            Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // No activity handled the chooser. The system wallpaper picker is tried
                                // first, then a direct setStream from the asset.
                                if (WallpaperSupport.hasFallback(this)) {
                                    WallpaperSupport.showFallback(this);
                                } else {
                                    try {
                                        if (assetLocation != "") {
                                            try {
                                                // Set before the call so the wallpaper-changed
                                                // broadcast it triggers finds the flag raised.
                                                wallpaperPending = true;
                                                try (InputStream stream = getResources().getAssets().open(assetLocation)) {
                                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                    wallpaperManager.setStream(stream);
                                                }
                                            } catch (IOException e1) {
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
            } else {
                // Older path without the chooser: the asset is streamed directly, so no export or
                // storage file is involved.
                String assetLocation = getPhotoAssetPath(itemId);
                if (assetLocation != "") {
                    try {
                        wallpaperPending = true;
                        try (InputStream stream = getResources().getAssets().open(assetLocation)) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(stream);
                        }
                    } catch (IOException e) {
                        // Clearing the flag keeps a later, unrelated wallpaper change from showing
                        // the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * 0 selects a single-column list and 1 a grid with spacing decoration; any other value falls
     * back to a list.
     */
    private int layoutMode = 1;
    private int selectedPosition = -1;
    /**
     * Both are set in onCreate before the adapter is built, because ThumbnailHolder sizes each
     * image from thumbnailSize.
     */
    private int columnCount  = 0;
    private int thumbnailSize = 0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // activity instance.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // -1 means no theme id was set before creation, so the stored one is used.
        if(themeId == -1) {
            themeId = AppSettings.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery80755_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if(recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService (Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter screen side, rounds the column count up so no
            // partial cell remains, then widens cells to share the width. Example: 1920x1080 gives
            // min(640,360)=360, and 1920/360 is 5 but 5.33 exactly, so 6 columns of 1920/6=320 px.
            // A 1080x1920 screen gives 3 columns of 360 px.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if(columnCount < display.getWidth() / (double)thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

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
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this);
            if(layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(this,findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onStart() {
        super.onStart();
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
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

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper, passing "material" as it stands.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds thumbnails from Gallery80755_photo_index_files. The item count is that array's length,
     * so every adapter position indexes it. The field initializers run at construction and read
     * resources through the enclosing activity.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        int photoArrayId = R.array.Gallery80755_photo_index_files;
        Resources resources = getResources();
        String [] photoFiles = resources.getStringArray(photoArrayId);
        private Context context;
        private ImageCache imageLoader = null;

        public GalleryAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            imageLoader = ImageCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;

            if(holder != null) {
                if(holder.thumbnail != null) {
                        // Same folder as the full photos, but the file name comes from the
                        // thumbnail array.
                        String imageFile = "Gallery80755/gallery_569079_182190_80755/" + this.photoFiles[position];

                    ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, imageFile);
                    // The tag holds the path the view was last bound to while its image may still
                    // be loading. When loadDrawable returns a cached drawable, the image is
                    // applied at once and the tag is cleared.
                    holder.thumbnail.setTag(imageFile);

                    BitmapDrawable cachedImage = imageLoader.loadDrawable(imageFile, loadTask);
                    if (cachedImage != null) {
                        holder.thumbnail.setImageDrawable(cachedImage);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the entry gets RecyclerView layout
            // params; the holder then sets the image size itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View view) {
                super(view);

                view.setOnClickListener(this);
                // With neither action enabled there is nothing to put in a context menu, so no
                // listener is registered.
                if(wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Square cells, using the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams
                            (thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View view) {
                // Can be NO_POSITION (-1) if the holder was unbound; it is passed to the detail
                // screen unchanged.
                int position = getAdapterPosition();
                Intent launchIntent = null;
                try {
                    // Loaded by name, so if that class is absent the tap does nothing.
                    Class<?> detailActivityClass = Class.forName("brasano.eyesahdow.fr.browneyes.app.Gallery80755_Content");
                    launchIntent = new Intent(Gallery80755.this, detailActivityClass);
                    // If the detail activity is already in the task, CLEAR_TOP finishes the
                    // activities above it instead of stacking another copy.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    launchIntent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery80755.this, launchIntent);
                } catch (ClassNotFoundException e) {
                    // Tough luck...
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The item id carries the adapter position and the group id the action (1
                // wallpaper, 3 share), so onContextItemSelected learns both from the chosen
                // MenuItem.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if(wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Handled groups return true; unknown groups and NO_POSITION ids are passed to the
        // superclass.
        boolean result = true;
        int galleryPosition;
        galleryPosition = item.getItemId();

        // getAdapterPosition returns NO_POSITION for a holder no longer bound. Such items go to
        // the superclass.
        if(galleryPosition != RecyclerView.NO_POSITION) {
            switch(item.getGroupId()) {
                case 1:
                    if(wallpaperEnabled) {
                        // Position and request code are saved before asking, because the answer
                        // arrives later in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingItemId = galleryPosition;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Explains first when the system suggests it. Only OK requests the
                            // permission, and Cancel leaves pendingItemId set but starts nothing.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery80755.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };

                                AlertDialog dialog = null;
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                                dialog = builder.create();
                                dialog.show();
                            } else {
                                // Same request code 2 that permissionRequestCode holds on this
                                // path.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper flow runs at once.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;

                // onCreateContextMenu adds no items to group 2, so it is ignored here.
                case 2:
                    break;

                case 3:
                    if(shareEnabled) {
                        Intent shareIntent = null;

                        if(shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            String assetLocation = getPhotoAssetPath(galleryPosition);

                            if (assetLocation != "") {
                                Uri assetUri = Uri.parse("content://brasano.eyesahdow.fr.browneyes.app.provider.FileAssetProvider/" + assetLocation);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                // An empty entry clears the intent, so nothing is launched.
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty grantResults means the request was interrupted. In that case and on
                // denial nothing happens and the wallpaper is not set.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }
            default:
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
