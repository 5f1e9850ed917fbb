/*
 * Shows a grid of photo thumbnails from packaged assets and lets the user open a photo, set it as
 * the wallpaper, or share it. onCreate sizes square thumbnails from the display and attaches
 * PhotoAdapter to a RecyclerView. Each ThumbnailHolder opens the content activity on tap and
 * builds a context menu whose group id picks the action (1 wallpaper, 3 share) and whose item id
 * carries the adapter position; onContextItemSelected decodes both. The wallpaper action checks
 * storage permission, keeps the position in pendingItemId, and setWallpaper either copies the
 * asset into the public Pictures folder and offers it to a chooser, or streams it straight into
 * WallpaperManager. wallpaperPending is shared with WallpaperReceiver, which is registered in
 * onCreate and unregistered in onDestroy.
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

/**
 * Supplies the base activity's hooks (layout, analytics label, parent classes, toolbar) and adds
 * the thumbnail grid with its wallpaper and share actions.
 */
public class Gallery80756 extends AndromoActivity {

    /**
     * Created in onCreate only when the layout has a view with id recycler, so it stays null
     * otherwise.
     */
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * -1 means the theme has not been read yet, so onCreate asks AppSettings only in that case.
     */
    int themeId = -1;

    private int defaultIndex = -1;

    /**
     * The wallpaper action is off when DeviceCapabilities.isWallpaperUnsupported() returns true. This flag
     * controls both the context menu entry and setWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Together with wallpaperEnabled, decides whether thumbnails get a context menu at all and
     * which entries it shows.
     */
    private boolean shareEnabled = true;

    /**
     * Position chosen in the context menu, kept across the permission request so
     * onRequestPermissionsResult can pass it to setWallpaper.
     */
    private int pendingItemId;
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; reads and
     * clears wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct WallpaperManager write and back to false when that write
     * fails or the change broadcast arrives, so only this screen's own direct writes produce the
     * success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Edge length in pixels of each square thumbnail, set in onCreate and read when
     * ThumbnailHolder sizes its image view.
     */
    private int thumbnailSize = 0;
    /**
     * Grid span count from onCreate; the grid is sized so that columnCount times thumbnailSize
     * fills the display width.
     */
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;
    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();


    /**
     * Set to 2 before a permission request; onRequestPermissionsResult handles only that code
     * itself.
     */
    int permissionRequestCode;

    private Uri copyPhotoToGallery(int index, boolean isWallpaper)
    {
        // Path to gallery directory
        String photoDirectory = null;
        String imageFileName = "image";
        String imageFileExtension = ".jpg";

        // Photo asset
        String photoAssetPath = getPhotoAssetPath(index);
        Uri targetUri = null;
        File targetFile = null;

        if ( photoAssetPath != "" )
        {

            Uri photoFileUri = Uri.parse( photoAssetPath );
            if ( photoFileUri != null )
            {
                try
                {
                    String photoFileName = photoFileUri.getLastPathSegment();

                    // The extension runs from the last dot to the end, for example ".png" for
                    // "rose.png".
                    imageFileExtension = photoFileName.substring( photoFileName.lastIndexOf( "." ) );

                    if ( isWallpaper )
                    {
                        if ( (photoFileName == null) || ("".equals( photoFileName )) )
                        {
                            imageFileName = "wallpaper";
                            imageFileExtension = ".jpg";
                        }
                        else {
                            imageFileName = "wallpaper";

                            imageFileExtension = photoFileName.substring( photoFileName.lastIndexOf( "." ) );
                        }
                    }
                    else
                    {
                        if ( (photoFileName == null) || ("".equals( photoFileName )) )
                        {
                            imageFileName = "image";
                            imageFileExtension = ".jpg";
                        }
                        else
                        {
                            imageFileName = photoFileName;
                        }
                    }

                    // Get photo gallery directory path
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
                    {
                        photoDirectory = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES ) + File.separator + "Eyeshadow For Brown Eyes";

                        // If the directory does not exist, create it.
                        final File finalPhotoDirectory = new File( photoDirectory );
                        if ( !finalPhotoDirectory.exists() )
                        {
                            // The mkdirs result is not checked; if the folder cannot be made,
                            // opening the output file throws, and the catch below returns null.
                            finalPhotoDirectory.mkdirs();
                        }

                    }
                    else
                    {
                        photoDirectory = Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                                + File.separator + "Eyeshadow For Brown Eyes";

                        // If the directory does not exist, create it.
                        final File finalPhotoDirectory = new File( photoDirectory );
                        if ( !finalPhotoDirectory.exists() )
                        {
                            finalPhotoDirectory.mkdirs();
                        }
                    }

                    photoDirectory = new File( photoDirectory ).getAbsolutePath();
                    if ( photoDirectory != null )
                    {
                        // Create destination file
                        String targetFilename = uniqueFileUri( photoDirectory, imageFileName, imageFileExtension );
                        if ( targetFilename != null )
                        {
                            targetUri = Uri.parse( targetFilename );
                            if ( targetUri != null )
                            {
                                targetFile = new File( targetUri.getPath() );
                            }
                        }
                        if ( targetFile != null ){

                            // Copy file
                            Gallery80756.copyStream(getResources().getAssets().openFd(photoAssetPath), targetFile);

                            // The scan runs asynchronously, so by the time setWallpaper queries
                            // MediaStore the new file may not be indexed yet, which is why that
                            // method falls back to inserting a row.
                            Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
                            mediaScanIntent.setData( targetUri );

                            sendBroadcast( mediaScanIntent );

                        }
                    }
                }
                catch ( IOException e )
                {
                    e.printStackTrace();
                    // A failed copy leaves no file to offer.
                    targetUri = null;
                }
            }
        }

        return targetUri;
    }

    /**
     * Maps a photo position to its asset path inside the gallery folder. An empty entry in the
     * resource array yields "", which callers treat as nothing to copy or share; an index outside
     * the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int photoIndex)
    {
        String[] photoFilenames = getResources().getStringArray( R.array.Gallery80756_photo_files);
        String photoFileName = photoFilenames[photoIndex];
        if ( "".equals( photoFileName ) )
        {
            return "";
        }
        else
        { return "Gallery80756/gallery_569079_182190_80756/" + photoFileName; }
    }

    private static String uniqueFileUri(
            String directoryPath, String filenameBase, String filenameExtension )
    {
        String filename = filenameBase + filenameExtension;

        File file = new File( directoryPath, filename );
        int i = 0;
        while ( file.exists() )
        {
            i++;
            filename = filenameBase + i + filenameExtension;
            file = new File( directoryPath, filename );
        }

        return "file://" + directoryPath + File.separator + filename;
    }

    /**
     * Copies all bytes from the asset descriptor to targetFile through an 8 KB buffer. Streams are
     * closed on the normal path and again in finally, which also covers a failure partway through;
     * any IOException is logged and rethrown.
     */
    private static void copyStream( AssetFileDescriptor inputAssetFd, File targetFile ) throws IOException
    {
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        try
        {
            int read = -1;
            int bufferSize = 1024 * 8;
            byte[] buffer = new byte[bufferSize];
            bin = new BufferedInputStream( inputAssetFd.createInputStream() );
            bout = new BufferedOutputStream( new FileOutputStream( targetFile ) );
            // read returns -1 at end of stream, and only the number of bytes actually read is
            // written, so the last partial buffer is copied correctly.
            while ( (read = bin.read( buffer )) != -1 )
            {
                bout.write( buffer, 0, read );
            }
            bin.close();
            bout.close();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if(bin != null)
                    bin.close();
                if(bout != null)
                    bout.close();
            }
            catch ( IOException e )
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the photo at photoId as the wallpaper, doing nothing when wallpaperEnabled is false. In
     * the chooser route, failures show a toast or are swallowed, and the success toast from
     * WallpaperReceiver appears only if the direct WallpaperManager write was the route taken.
     */
    private void setWallpaper(int photoId)
    {
        if ( wallpaperEnabled )
        {

            // Below API level 9, unless the device supports it, the photo is set directly with WallpaperManager.
            // Otherwise the photo is copied to the gallery and the user chooses which app sets the wallpaper.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser(this))
            {
                if ( wallpaperEnabled )
                {
                    Intent wallpaperIntent = null;
                    Uri photoUri = null;
                    InputStream photoInputStream = null;

                    // Get photo asset path and check validity
                    String photoPath = getPhotoAssetPath( photoId );
                    if ( photoPath != ""  )
                    {

                        // Copy photo asset to gallery and get its URI
                        photoUri = copyPhotoToGallery( photoId, wallpaperEnabled );
                        if ( photoUri != null )
                        {
                            // Get photo file object
                            File photoFile = new File( photoUri.getPath() );
                            String photoFilePath = photoFile.getAbsolutePath();

                            // Look up photo URI relative to media db, as a special case of file:// URI
                            final String[] imageColumns = new String[]{MediaStore.Images.Media._ID};
                            final String imageOrderBy = null;
                            final Cursor imageCursor = this.getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                                    MediaStore.Images.Media.DATA + "=? ", new String[]{photoFilePath}, imageOrderBy );
                            if ( imageCursor != null && imageCursor.moveToFirst() )
                            {
                                int id = imageCursor.getInt( imageCursor.getColumnIndex( MediaStore.Images.Media._ID ) );
                                photoUri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        String.valueOf( id ) );
                            }

                            // If URI is not in db, then insert a new record
                            else
                            {
                                // The row is inserted only when the copy exists on disk; if the
                                // insert returns null, photoUri is null and nothing is launched.
                                if ( photoFile.exists() )
                                {
                                    ContentValues values = new ContentValues();
                                    values.put( MediaStore.Images.Media.DATA, photoFilePath );
                                    photoUri = this.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            values );
                                }
                            }
                            // Closed after either branch, since the cursor was opened even when
                            // moveToFirst found no row.
                            if ( imageCursor != null )
                            {
                                imageCursor.close();
                            }

                            // Stop now if we could not obtain the URI
                            if ( photoUri != null )
                            {
                                // Allow the user to choose which app sets the wallpaper
                                wallpaperIntent = new Intent( Intent.ACTION_ATTACH_DATA );
                                // The type is set both on the intent and as a "mimeType" extra,
                                // and the chooser title comes from resources.
                                wallpaperIntent.setDataAndType( photoUri, "image/*" );
                                wallpaperIntent.putExtra( "mimeType", "image/*" );
                                wallpaperIntent =
                                        Intent.createChooser( wallpaperIntent, getString( R.string.set_as_chooser_title ) );
                                // Lets the chooser start in a new task, outside this activity's
                                // task.
                                wallpaperIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

                                try
                                {
                                    startActivity( wallpaperIntent );
                                }
                                catch ( ActivityNotFoundException e )
                                {
                                    // No app handles ATTACH_DATA: open the system wallpaper picker if there is one, otherwise set the
                                    // wallpaper directly

                                    if (WallpaperSupport.hasFallback(this))
                                    {
                                        // The picker fallback ends the method; the wallpaper is
                                        // then not set directly here.
                                        WallpaperSupport.showFallback(this);
                                        // Returning here means wallpaperPending stays false, so no
                                        // success toast appears for the picker route.
                                        return;
                                    }
                                    else{
                                        try{
                                            if ( photoPath != "" )
                                            {
                                                try
                                                {
                                                    // Set before the write so the
                                                    // ACTION_WALLPAPER_CHANGED broadcast that follows
                                                    // triggers the success toast.
                                                    wallpaperPending = true;
                                                    photoInputStream = this.getResources().getAssets().open( photoPath );
                                                    try
                                                    {
                                                        WallpaperManager.getInstance( Gallery80756.this ).setStream( photoInputStream );
                                                    }
                                                    finally
                                                    {
                                                        // Closed in finally so the asset stream is released
                                                        // even when setStream throws.
                                                        photoInputStream.close();
                                                    }
                                                }
                                                catch ( IOException e1 )
                                                {
                                                    wallpaperPending = false;
                                                    Toast.makeText( Gallery80756.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                                                }
                                            }
                                        }
                                        catch(NullPointerException nullPointerException){
                                            // do nothing, prevent force close
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Reached when copyPhotoToGallery returned null, for example after a
                            // failed copy.
                            Toast.makeText( Gallery80756.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                        }
                    }



                }

            }
            else
            {
                try
                {
                    // Get photo asset path and check validity
                    String photoPath = getPhotoAssetPath( photoId );
                    if ( photoPath != ""  )
                    {
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether setStream succeeds or
                        // throws.
                        try ( InputStream photoInputStream = getResources().getAssets().open( photoPath ) )
                        {
                            WallpaperManager.getInstance( Gallery80756.this ).setStream( photoInputStream );
                        }
                    }
                }
                catch ( IOException e )
                {
                    // Cleared so a later, unrelated wallpaper change does not show the success
                    // toast.
                    wallpaperPending = false;
                    Toast.makeText( Gallery80756.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                }
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // Label under which this screen is reported to the base activity's analytics.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Parent activity class names come from a resource array rather than from code.
        return getResources().getStringArray( R.array.activity_000_classes );
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the shared static helper, passing this activity and the fixed key
        // "material".
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    /**
     * Dispatches a context menu choice: the group id selects the action and the item id is the
     * adapter position of the pressed thumbnail. For example, long-pressing the third thumbnail
     * and choosing Share arrives as group 3, item 2. Groups 1, 2 and 3 report the item as handled
     * even when the matching action is disabled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean isHandled = false;
        int photoIndex = item.getItemId();

        // A menu built while the holder had no adapter position carries NO_POSITION, which goes
        // straight to the superclass.
        if(photoIndex != RecyclerView.NO_POSITION)
        {
            switch(item.getGroupId())
            {
                case 1: //wallpaper menu id
                {
                    if(wallpaperEnabled)
                    {
                        // The position is stored before asking for permission, because the grant
                        // arrives later in onRequestPermissionsResult, which has no menu item.
                        permissionRequestCode = 2;
                        pendingItemId = photoIndex;
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // After an earlier denial a dialog explains the need first; OK issues
                            // the request, and Cancel or any other button does nothing.
                            if (shouldShowRequestPermissionRationale) {
                                // Explain to the user why storage permission is needed
                                final DialogInterface.OnClickListener onClickAction = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery80756.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, onClickAction).setNegativeButton(android.R.string.cancel, onClickAction).create()
                                        .show();
                            } else {
                                // Request permission
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission already granted
                            setWallpaper(pendingItemId);
                        }
                    }
                    isHandled = true;
                    break;
                }
                // Group 2 is consumed without any action.
                case 2:
                {
                    isHandled = true;
                    break;
                }
                case 3: //share menu id
                {
                    if(shareEnabled)
                    {
                        Intent shareIntent;
                        if(shareEnabled)
                        {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String photoPath = getPhotoAssetPath(photoIndex);
                            if(photoPath != "")
                            {
                                sendIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://brasano.eyesahdow.fr.browneyes.app.provider.FileAssetProvider/"
                                                + photoPath));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                            else
                            {
                                shareIntent = null;
                            }
                        }
                        else
                        {
                            shareIntent = null;
                        }
                        // An empty photo entry leaves shareIntent null, so nothing is started and
                        // the item still counts as handled.
                        if(shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
                    }
                    isHandled = true;
                    break;
                }
                default:
                {
                    isHandled = super.onContextItemSelected(item);
                    break;
                }
            }
        }
        else
        {
            isHandled = super.onContextItemSelected(item);
        }
        return isHandled;
    }

    /**
     * Registers the wallpaper receiver before anything else, then builds the thumbnail grid if the
     * layout has a recycler and finally loads the ad into contentAdLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Register for wallpaper changed action
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if(themeId == -1) {
            themeId = AppSettings.getThemeId(Gallery80756.this);
        }

        setToolbarTitle( R.string.Gallery80756_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null)
        {
            // Calculate layout based on display dimensions. We want:
            //  1. The grid item to be mostly square
            //  2. The row to fill the entire screen width

            final WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = window.getDefaultDisplay();

            // Starts from a third of the shorter display side, then rounds the column count up and
            // recomputes the size so columns times size fills the width. Portrait 1080x1920:
            // min(360, 640) = 360, 1080/360 = 3 columns, no round-up, size 360. Landscape
            // 1920x1080: 360, 1920/360 = 5 but 5.33 is required, so 6 columns and size 1920/6 =
            // 320.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth() / thumbnailSize;
            final double requiredNumber = display.getWidth() / (double)thumbnailSize;
            if(columnCount < requiredNumber) columnCount++;
            // Integer division can leave a few pixels of width unused, for example 1000/6 = 166
            // leaves 4 pixels.
            thumbnailSize = display.getWidth() / columnCount;

            // Allowed because every item uses the same fixed thumbnailSize.
            recyclerView.setHasFixedSize(true);

            switch(layoutType) {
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
            adapter = new PhotoAdapter(this);
            // Spacing decoration is added only in grid mode.
            if(layoutType == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            recyclerView.setAdapter(adapter);
        }

        // Runs whether or not the recycler view was found.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; a receiver left registered past
        // destroy would leak this activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {

        super.onPause();
    }


    /**
     * Code 2 resumes the wallpaper action for pendingItemId once storage permission is granted; a
     * denial does nothing. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(pendingItemId);

                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {

        super.onStart();
    }

    @Override
    protected void onStop()
    {

        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        // The inflated layout must contain R.id.recycler for onCreate to build the grid and
        // R.id.contentAdLayout for the ad.
        setContentView(R.layout.photo_index_main);
    }

    //inner class

    public final class PhotoAdapter extends RecyclerView.Adapter {

        private Context context;
        private ImageCache imageCache = null;
        /**
         * Thumbnail files come from a separate array than the full-size photos used by
         * getPhotoAssetPath, so both arrays must list the same photos in the same order for
         * positions to match.
         */
        int photoIndexArrayId = R.array.Gallery80756_photo_index_files;
        Resources resources = getResources();
        /**
         * Field initializers run when the adapter is constructed and read resources from the
         * enclosing activity.
         */
        String[] photoIndexFiles = resources.getStringArray(photoIndexArrayId);
        private final LayoutInflater inflater;

        public PhotoAdapter(Context context){
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            // One shared ImageCache instance is used for all thumbnail loads.
            imageCache = ImageCache.getInstance(context);
        }

        //RecyclerView adapter methods. Each item is a photo thumbnail
        @Override
        public final int getItemCount() {
            // The grid has one cell per thumbnail entry, including empty ones.
            return photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {

            final ThumbnailHolder viewHolder = (ThumbnailHolder)holder;
            if ( viewHolder != null && viewHolder.thumbnail != null) {
                final String path = "Gallery80756/gallery_569079_182190_80756/" + photoIndexFiles[position];
                final ImageLoadTask imageTask = new ImageLoadTask(viewHolder.thumbnail, path);
                // The view is tagged with the requested path; on a cache hit the drawable is set
                // here and the tag cleared, while on a null result the view is not changed here
                // and imageTask, already handed to the cache, remains with it.
                viewHolder.thumbnail.setTag(path);
                BitmapDrawable cached = imageCache.loadDrawable(path, imageTask);
                if (cached != null)
                {
                    viewHolder.thumbnail.setImageDrawable(cached);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int position)
        {
            // Inflate a grid entry view from XML
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(rowView);
        }


        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // Long-press menus are hooked up only when at least one of wallpaper or share is
                // enabled.
                if(wallpaperEnabled || shareEnabled) itemView.setOnCreateContextMenuListener(this);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square thumbnailSize cell, which assumes the thumbnail's parent is
                    // a LinearLayout.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            //click listener
            @Override
            public final void onClick(View view) {
                // May be NO_POSITION if the holder is not bound; the value is passed on as-is in
                // the "index_position" extra.
                int clickedPosition = getAdapterPosition();
                Intent intent;
                try {
                    // The content activity is looked up by name; if the class is missing, the
                    // exception is caught and the tap does nothing.
                    Class<?> cls = Class.forName("brasano.eyesahdow.fr.browneyes.app.Gallery80756_Content");
                    intent = new Intent(Gallery80756.this, cls);
                    // CLEAR_TOP reuses an existing instance of the content activity and finishes
                    // any activities above it instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", clickedPosition);
                    IntentLauncher.launch(Gallery80756.this, intent);
                }
                catch (ClassNotFoundException e) {

                }
            }

            //context listener
            @Override
            public final void onCreateContextMenu(ContextMenu menu,  View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The adapter position becomes the menu item id, and the groups 1 and 3 used below
                // are the values onContextItemSelected switches on.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Add wallpaper menu item
                if (wallpaperEnabled)
                {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled )
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * Shows the success toast only while wallpaperPending is set, so wallpaper changes made by
     * other apps or through the chooser route stay silent; it then clears the flag so the toast
     * appears once per write.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
