/*
 * Shows a grid of square thumbnails for a list of image assets, and lets the user open one, set
 * one as wallpaper or share one from a long-press menu. onCreate works out the thumbnail size and
 * column count from the display, then builds the grid with PhotoAdapter, whose holders attach the
 * click and context-menu listeners. Choosing wallpaper first checks storage permission, keeping
 * the item in pendingItemId across the request. It then calls applyWallpaper, which either streams
 * the asset straight to WallpaperManager or copies it into Pictures with copyAssetToPictures and
 * opens an ATTACH_DATA chooser. The wallpaperPending flag is shared with WallpaperChangeReceiver,
 * so a success toast follows only a direct setStream call.
 */
package brasano.eyesahdow.fr.browneyes.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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

public class Gallery80758 extends AndromoActivity {
    /**
     * Static, so every instance of this activity uses the same helper; here it only answers
     * isParentReachable.
     */
    private static AndromoActivity.ActivityHelper sharedHelper = new AndromoActivity.ActivityHelper();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Set to 2 before storage permission is asked for; PermissionRationaleListener reads it so a
     * request made from the rationale dialog uses the code that onRequestPermissionsResult
     * handles.
     */
    int permissionRequestCode;

    private Uri copyAssetToPictures(int itemId, boolean isWallpaper) {
        File mediaFile = null;
        String assetPath = this.getAssetPath(itemId);
        Uri mediaUri;
        if (assetPath != "" && (mediaUri = Uri.parse(assetPath)) != null) {
            String fileName = mediaUri.getLastPathSegment();
            // The suffix is the text from the last dot, dot included, so "a.jpg" gives ".jpg".
            String fileSuffix = fileName.substring(fileName.lastIndexOf("."));
            String baseName;
            // Wallpaper copies all use the base name "wallpaper", so repeated saves land as
            // wallpaper.jpg, wallpaper1.jpg and so on. Other copies use the whole last path
            // segment as the base name.
            if (isWallpaper) {
                if (fileName != null && !"".equals(fileName)) {
                    fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                    baseName = "wallpaper";
                } else {
                    baseName = "wallpaper";
                    fileSuffix = ".jpg";
                }
            } else if (fileName != null && !"".equals(fileName)) {
                baseName = fileName;
            } else {
                fileSuffix = ".jpg";
                baseName = "image";
            }

            // Cleared so that null is returned unless a destination file is actually built below.
            mediaUri = null;
            File mediaDir;
            // From API 8 the platform supplies the public Pictures directory; before that the same
            // path is assembled under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                mediaDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Eyeshadow For Brown Eyes");
            } else {
                mediaDir = new File(Environment.getExternalStorageDirectory() +
                        File.separator + "Pictures" +
                        File.separator + "Eyeshadow For Brown Eyes");
            }

            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // output file below throws and the method returns null.
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }

            String absolutePath = mediaDir.getAbsolutePath();
            if (absolutePath != null) {
                absolutePath = buildUniqueFileUri(absolutePath, baseName, fileSuffix);
            }

            if (absolutePath != null) {
                mediaUri = Uri.parse(absolutePath);
                if (mediaUri != null) {
                    mediaFile = new File(mediaUri.getPath());
                }
            }

            if (mediaFile != null) {
                try {
                    // openFd throws an IOException when the asset cannot be opened as a
                    // descriptor, which lands in the catch below.
                    copyDescriptorToFile(this.getResources().getAssets().openFd(assetPath), mediaFile);
                    // The scan lets the media store index the new file, which applyWallpaper then
                    // looks up by path.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri);
                    this.sendBroadcast(mediaScanIntent);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // A failed copy leaves no file to offer.
                    mediaUri = null;
                }
            }

            return mediaUri;
        } else {
            return null;
        }
    }

    int colorTheme = -1;
    PhotoAdapter adapter;

    // Appends a counter to the base name until no file with that name exists.
    private static String buildUniqueFileUri(String parentDir, String baseName, String suffix) {
        String fileName = baseName + suffix;
        File newFile = new File(parentDir, fileName);
        int counter = 0;
        for (; newFile.exists(); newFile = new File(parentDir, fileName)) {
            ++counter;
            fileName = baseName + counter + suffix;
        }

        return "file://" + parentDir + File.separator + fileName;
    }

    /**
     * Streams the descriptor's content into the file in 8 KB chunks, closes both streams in
     * finally and rethrows any IOException after printing it.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor assetFileDescriptor, File f) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        byte[] buffer = new byte[8192];
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(f));

            // The loop ends only through the return at end of stream; finally still runs, and
            // closing the buffered output flushes the last partly filled buffer to disk.
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) {
                    return;
                }

                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Does nothing while wallpaper is disabled. Before API 9, unless prefersChooser() says
     * otherwise, it sets the wallpaper straight from the asset stream. Otherwise it copies the
     * asset to Pictures, gets a MediaStore content Uri for it and opens an ATTACH_DATA chooser.
     */
    private void applyWallpaper(int itemId) {
        Uri mediaUri = null;
        if (this.wallpaperEnabled) {
            String assetPath;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser(this)) {
                assetPath = this.getAssetPath(itemId);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast shows the
                        // success toast. It is lowered on failure so that a later unrelated change
                        // shows none.
                        this.wallpaperPending = true;
                        // try-with-resources closes the asset stream even when setStream throws.
                        try (InputStream wallpaperStream = this.getResources().getAssets().open(assetPath)) {
                            WallpaperManager wmManager = WallpaperManager.getInstance(this);
                            wmManager.setStream(wallpaperStream);
                        }
                    } catch (IOException ioe) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                assetPath = this.getAssetPath(itemId);
                if (assetPath != "") {
                    // wallpaperEnabled is true on this branch, so the copy is named wallpaper with
                    // the asset's suffix.
                    Uri savedUri = copyAssetToPictures(itemId, this.wallpaperEnabled);
                    if (savedUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File savedFile = new File(savedUri.getPath());
                    String filePath = savedFile.getAbsolutePath();
                    // Looks up the copied file's MediaStore row by its _data path. If the scan has
                    // indexed it, the row's _id gives a content Uri, for example id 42 appended to
                    // EXTERNAL_CONTENT_URI. Otherwise a row holding only the path is inserted.
                    Cursor cur = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_id"}, "_data=? ",
                            new String[]{filePath}, null);
                    if (cur != null && cur.moveToFirst()) {
                        int mediaId = cur.getInt(cur.getColumnIndex("_id"));
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
                    } else if (savedFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", filePath);
                        mediaUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed on both branches, after its id has been read.
                    if (cur != null) {
                        cur.close();
                    }

                    if (mediaUri != null) {
                        // ATTACH_DATA with an image type lets the user pick which app receives the
                        // image. wallpaperPending stays false on this path, so no success toast
                        // follows a chooser pick.
                        Intent chooser = new Intent(Intent.ACTION_ATTACH_DATA);
                        chooser.setDataAndType(mediaUri, "image/*");
                        chooser.putExtra("mimeType", "image/*");
                        Intent chooserIntent = Intent.createChooser(chooser, this.getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            this.startActivity(chooserIntent);
                        } catch (ActivityNotFoundException anfe) {
                            if (WallpaperSupport.hasFallback(this)) {
                                WallpaperSupport.showFallback(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            try (InputStream wallpaperStream = this.getResources().getAssets().open(assetPath)) {
                                                WallpaperManager wmManager = WallpaperManager.getInstance(this);
                                                wmManager.setStream(wallpaperStream);
                                            }
                                        } catch (IOException ioe) {
                                            this.wallpaperPending = false;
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

    private int selectedIndex = -1;
    /**
     * The item chosen for wallpaper, kept across the permission request so
     * onRequestPermissionsResult can apply it.
     */
    private int pendingItemId;
    /**
     * Fixed when the activity is built; it gates the wallpaper menu entry, the context-menu
     * listener and applyWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * True only between a direct setStream call and either the next wallpaper-changed broadcast or
     * a failed set.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both stay 0 until onCreate finds the recycler; holders built later read thumbnailSize.
     */
    private int thumbnailSize = 0;
    private int gridGalleryCols = 0;
    /**
     * 1 selects the grid with spacing; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isParentReachable() {
        return sharedHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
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
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Maps an item index to its path under the gallery asset folder, or "" when the array entry is
     * empty. Positions come from PhotoAdapter, which counts Gallery80758_photo_index_files, so
     * this array must keep the same order and be at least as long.
     */
    private String getAssetPath(int itemId) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery80758_photo_files);
        return !"".equals(photoFiles[itemId]) ? "Gallery80758/gallery_569079_182190_80758/" + photoFiles[itemId] : "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item's id carries the adapter position and its group the action: 1 wallpaper, 3
     * share, as added in onCreateContextMenu. Group 2 is consumed with no action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        // NO_POSITION means the row was no longer bound, so the item is passed to the superclass.
        if (itemId == RecyclerView.NO_POSITION) {
            handled = super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        // Code 2 must match the case in onRequestPermissionsResult, and the item
                        // is stored first because the result arrives later in a separate callback.
                        this.permissionRequestCode = 2;
                        pendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog asks for the permission only if the user
                            // presses OK; see PermissionRationaleListener.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                PermissionRationaleListener listener = new PermissionRationaleListener(this);
                                AlertDialog.Builder builder = (new AlertDialog.Builder(this))
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                builder.create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        } else {
                            // Permission already held, so the wallpaper is applied at once.
                            this.applyWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent intent = null;
                        if (this.shareEnabled) {
                            // The stream is a content Uri made from the provider authority plus
                            // the asset path, always typed image/jpeg. An item with an empty path
                            // launches nothing.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = this.getAssetPath(itemId);
                            if (assetPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://brasano.eyesahdow.fr.browneyes.app.provider.FileAssetProvider/" + assetPath));
                                intent =  Intent.createChooser(intent, this.getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super so wallpaper changes are caught for the whole life of the
        // activity; paired with the unregister in onDestroy.
        IntentFilter myFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, myFilter);
        // -1 marks the theme as not yet loaded.
        if (this.colorTheme == -1) {
            this.colorTheme = AppSettings.getThemeId(this);
        }

        this.setToolbarTitle(R.string.Gallery80758_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example: 1080x1920 gives min(360, 640) = 360 and 1080 / 360 = 3 columns with no
            // remainder, so thumbnails stay 360. For 1000x1800: 333, then 1000 / 333 = 3 but 3 <
            // 3.003, so 4 columns of 1000 / 4 = 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            gridGalleryCols = display.getWidth() / thumbnailSize;
            // Rounds the column count up whenever the integer division dropped a remainder, so the
            // columns fill the full width.
            if (gridGalleryCols < (double) display.getWidth() / thumbnailSize) {
                ++gridGalleryCols;
            }
            // Must run before the adapter is created, because each ThumbnailHolder reads
            // thumbnailSize when it is built.
            thumbnailSize = display.getWidth() / gridGalleryCols;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, gridGalleryCols);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        // Runs whether or not the recycler was found.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        this.unregisterReceiver(this.wallpaperReceiver);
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
            case 2:
                // An empty result array means the request was cancelled.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Applies the item stored in onContextItemSelected; a denial does nothing and
                    // shows nothing.
                    this.applyWallpaper(this.pendingItemId);
                }
                break;
            default:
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
        // onCreate looks up R.id.recycler in this layout; if it is absent, the grid setup is
        // skipped.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows the success toast for a wallpaper-changed broadcast only while wallpaperPending is
     * set, then clears it, so each direct set gives at most one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery80758.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery80758.this.wallpaperPending = false;
            }

        }
    }

    /**
     * Item count and thumbnail paths come from Gallery80758_photo_index_files; each bind asks
     * ImageCache for the drawable.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;

        private ImageCache imageCache = null;

        int arrayResId = R.array.Gallery80758_photo_index_files;
        /**
         * Field initialisers run before the constructor body and use the outer activity's
         * resources.
         */
        Resources resources = Gallery80758.this.getResources();
        String[] photoFiles = resources.getStringArray(arrayResId);

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holderView, int listPosition) {
            ThumbnailHolder holder = (ThumbnailHolder) holderView;
            if (holder != null && holder.thumbnail != null) {
                // Unlike getAssetPath, an empty entry here is not special-cased, so it yields the
                // bare folder path.
                String assetPath = "Gallery80758/gallery_569079_182190_80758/" + photoFiles[listPosition];
                ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, assetPath);
                holder.thumbnail.setTag(assetPath);
                BitmapDrawable bitmap = imageCache.loadDrawable(assetPath, loadTask);
                // When loadDrawable returns a drawable at once, it is shown and the tag cleared.
                // Otherwise the tag stays set to the asset path, and the view is left to loadTask,
                // which holds the same view and path.
                if (bitmap != null) {
                    holder.thumbnail.setImageDrawable(bitmap);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View photo = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(photo);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The long-press menu is hooked up only when at least one of its actions is
                // enabled.
                if ((wallpaperEnabled) || (shareEnabled)) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // A square of thumbnailSize pixels, fixed when the holder is created.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                // Opens the class named in the string with FLAG_ACTIVITY_CLEAR_TOP and the adapter
                // position as "index_position"; if that class cannot be loaded, the click does
                // nothing.
                int itemPosition = getAdapterPosition();
                try {
                    Class<?> itemClass = Class.forName("brasano.eyesahdow.fr.browneyes.app.Gallery80758_Content");
                    Intent intent = new Intent(Gallery80758.this, itemClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", itemPosition);

                    IntentLauncher.launch(Gallery80758.this, intent);
                } catch (ClassNotFoundException cnfe) {
                    ;
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, which onContextItemSelected reads
                // back. NO_POSITION there goes to the superclass, and group numbers 1 and 3 match
                // its switch cases.
                int itemPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
