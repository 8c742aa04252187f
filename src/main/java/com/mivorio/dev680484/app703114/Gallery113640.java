/*
 * Shows the bundled asset photos as a thumbnail grid or list and handles taps and long-press menus
 * on them. A tap opens a detail activity for the tapped position. The long-press menu can set the
 * photo as wallpaper, after a storage-permission check, or share it. setWallpaper either streams
 * the asset straight into WallpaperManager, or copies it to the public Pictures folder, finds its
 * MediaStore content Uri and opens a "Set as" chooser. The wallpaperPending flag is shared between
 * setWallpaper and WallpaperReceiver, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.mivorio.dev680484.app703114;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery113640 extends MivorioActivity implements PhotoClickListener {

    /**
     * Static so the static nested view holder can read it when deciding whether to attach a
     * context menu and which entries to add.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads. It gates the wallpaper menu entry, the menu action and
     * setWallpaper itself.
     */
    private static boolean wallpaperEnabled = !FeatureCheck.isWallpaperRestricted();

    private static MivorioActivity.AdManager adManager = new MivorioActivity.AdManager();

    /**
     * -1 means the style has not been resolved yet; onCreate then fills it in from
     * MenuActionHandler.
     */
    int styleId = -1;
    /**
     * Set to 2 before storage permission is requested, matching the only case handled in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
    private int lastPosition = -1;
    /**
     * Holds the chosen position across the asynchronous permission request, so the result callback
     * can set the wallpaper for the same photo.
     */
    private int selectedPosition;
    /**
     * True only while a direct WallpaperManager set is in progress. It is cleared on failure or
     * once the change broadcast arrives, so each successful set shows exactly one toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Kept in a final field so the same instance registered in onCreate can be unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter photoAdapter;

    @SuppressLint("SdCardPath")
    private Uri copyPhotoToStorage(int position, boolean setWallpaper) {
        Uri result = null;

        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
            Uri u = Uri.parse(assetPath);
            if (u != null) {
                String origFileName = u.getLastPathSegment();
                // The extension keeps its dot, e.g. "sunset.png" gives ".png".
                String origFileExt = origFileName.substring(origFileName.lastIndexOf("."));
                String fileName = "image";
                String extension = ".jpg";
                // A wallpaper copy is always named "wallpaper" plus the original extension, so
                // "sunset.png" becomes "wallpaper.png". uniqueFilePath then adds a number if that
                // name is taken.
                if (setWallpaper) {
                    if (origFileName != null && !"".equals(origFileName)) {
                        fileName = "wallpaper";
                        extension = origFileName.substring(origFileName.lastIndexOf("."));
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (origFileName != null && !"".equals(origFileName)) {
                        fileName = origFileName;
                        extension = origFileExt;
                    }
                }

                File folder = null;
                // getExternalStoragePublicDirectory exists only from API 8. Older devices get the
                // same Pictures path built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Grunge Wallpapers");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Grunge Wallpapers");
                }
                // Creates the folder, and any missing parents, on first use.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File pictureFile = null;
                String uniqueFilename = null;
                String extStorageDirectory = folder.getAbsolutePath();
                if (extStorageDirectory != null) {
                    uniqueFilename = uniqueFilePath(extStorageDirectory, fileName, extension);
                }
                if (uniqueFilename != null) {
                    result = Uri.parse(uniqueFilename);
                    if (result != null) {
                        pictureFile = new File(result.getPath());
                    }
                }

                // The copy is attempted only when a target file could be named.
                if (pictureFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAsset(afd, pictureFile);
                        // Asks the media scanner to index the new file, so it can show up in
                        // MediaStore, where setWallpaper looks it up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed so that it is not offered as the wallpaper.
                        pictureFile.delete();
                    }
                }
            }
        }

        return result;
    }

    private static String uniqueFilePath(String outPath, String basename, String extension) {
        String filename = basename + extension;
        File outFile = new File(outPath, filename);
        int n = 0;
        while (outFile.exists()) {
            n++;
            filename = basename + n + extension;
            outFile = new File(outPath, filename);
        }
        return "file://" + outPath + File.separator + filename;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1, then closes both
     * streams in finally. Any IOException is logged and rethrown, so the caller can delete the
     * partial file.
     */
    private static void copyAsset(AssetFileDescriptor fd, File out) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream outStream = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(out));
            int bytes;
            while ((bytes = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so copyPhotoToStorage's catch runs and removes the incomplete file.
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (outStream != null)
                    outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path under the gallery's fixed asset folder, or to an empty
     * string when that array entry is empty. The position must lie within the photo_files array.
     * The adapter indexes photo_index_files with the same position, so both arrays must list the
     * photos in the same order.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery113640_photo_files);
        String fileName = photoFiles[position];
        String assetPath = "";
        if (fileName != "") {
            assetPath = "Gallery113640/" + "gallery_703114_680484_113640/" + fileName;
        }
        return assetPath;
    }

    @SuppressWarnings("deprecation")
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that the set
                        // triggers finds the flag raised.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(Gallery113640.this);
                        wm.setStream(in);
                        in.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery113640.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoPath(position);
                    if (assetPath != "") {
                        // The true flag names the copy "wallpaper" plus the original extension.
                        Uri photoUri = copyPhotoToStorage(position, true);
                        File f = new File(photoUri.getPath());
                        String filePath = f.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        if (cur != null && cur.moveToFirst()) {
                            int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                            photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (f.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            photoUri = null;
                        }
                        // Closed after whichever branch ran, including when the row lookup found
                        // nothing.
                        if (cur != null) {
                            cur.close();
                        }
                        if (photoUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            String mimeType = "image/*";
                            intent.setDataAndType(photoUri, mimeType);
                            intent.putExtra("mimeType", mimeType);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            String title = getString(R.string.set_as_chooser_title);
                            Intent chooser = Intent.createChooser(intent, title);
                            // Started with NEW_TASK so the chooser runs as its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.canHandleFallback()) {
                                    WallpaperHelper.handleFallback(Gallery113640.this);
                                } else {
                                    // No activity handles the chooser; set the wallpaper directly
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream in = getResources().getAssets().open(assetPath);
                                                WallpaperManager wm = WallpaperManager.getInstance(Gallery113640.this);
                                                wm.setStream(in);
                                                in.close();
                                            } catch (IOException ee) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery113640.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ee) {
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(Gallery113640.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

    }

    // PhotoClickListener methods
    @Override
    public final void onPhotoClick(int position) {
        Class<?> contentClass = null;
        try {
            contentClass = Class.forName("com.mivorio.dev680484.app703114.Gallery113640_Content");
        } catch (ClassNotFoundException e) {
            return;
        }

        Intent intent = new Intent(Gallery113640.this, contentClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", position);

        IntentLauncher.start(this, intent);
    }
    // End PhotoClickListener methods

    @Override
    protected final boolean isHomeActivity() {
        // Marks this screen as a secondary screen rather than the app's home.
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // The list comes from a shared resource array rather than being specific to this gallery.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery113640_activity_title);
    }

    @Override
    protected final boolean isAdSettingEnabled() {
        // Asks the shared ad manager whether ads are on, using the key "none".
        return adManager.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        // onCreate looks up the recycler and contentAdLayout views, so both are expected in this
        // layout.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        // Runs the base refresh first, then reloads the ad shown in this screen's contentAdLayout.
        super.refreshAds();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id: 1 for wallpaper, 3 for share. A position of -1, RecyclerView's NO_POSITION, is
        // passed on to the base class.
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: // Wallpaper group
                    if (wallpaperEnabled) {
                        // The request code and position are stored before any branch, because the
                        // permission result arrives later through onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        // With permission already granted, the wallpaper is set at once without a
                        // prompt.
                        if (ContextCompat.checkSelfPermission(Gallery113640.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            setWallpaper(selectedPosition);
                        } else {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery113640.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.

                                String msg = getString(R.string.file_save_permission_request);
                                // OK requests the permission using the stored request code; Cancel
                                // drops the action.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Prompt the user once explanation has been shown
                                                ActivityCompat.requestPermissions(Gallery113640.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // Cancelled
                                                break;
                                        }
                                    }
                                };
                                AlertDialog dialog = new AlertDialog.Builder(Gallery113640.this)
                                        .setMessage(msg)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create();
                                dialog.show();

                            } else {
                                // permission has not been granted yet. Request it directly.
                                ActivityCompat.requestPermissions(Gallery113640.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        }
                        // The event counts as handled even while the permission prompt is still
                        // pending.
                        return true;
                    }
                    // With wallpaper disabled, the item still counts as handled through the return
                    // after the switch.
                    break;
                // Group 2 is consumed without any action.
                case 2:
                    break;
                case 3: // Share group
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            String assetPath = getPhotoPath(position);
                            if (assetPath != "") {
                                // The share Uri names the asset through a content provider, so the
                                // receiving app reads the asset directly. Nothing is written to
                                // storage, and no storage permission is requested on this path.
                                Uri file = Uri.parse("content://com.mivorio.dev680484.app703114.provider.FileAssetProvider/" + assetPath);

                                shareIntent.putExtra(Intent.EXTRA_STREAM, file);
                                // Wrapped in a chooser so the user picks the target app each time.
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        // With an empty asset path nothing starts, and the break leads to
                        // returning true.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Groups 1 to 3 are always consumed here, even when no action ran.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (styleId == -1) {
            styleId = MenuActionHandler.getStyleId(this);
        }

        applyStyle();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Cell size is a third of the shorter screen side, and extra columns fill the width.
            // At 1080×1920: size min(360, 640) = 360, columns 1080/360 = 3, no remainder,
            // thumbnail 360. At 1920×1080: size 360, 1920/360 = 5, and 5 < 5.33 adds one, giving 6
            // columns of 1920/6 = 320 pixels.
            Display display = ((WindowManager)
                    getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            //Setting the number of grids
            int column_number = 3;
            //Setting the size of the grids
            int item_size_pixel = Math.min(display.getWidth()/column_number, display.getHeight()/column_number);
            spanCount = display.getWidth() / item_size_pixel;
            double rem = spanCount < ( (double) display.getWidth() / item_size_pixel)? 1 : 0;
            spanCount += rem;
            thumbnailSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            // Mode 1, the default, gives a grid with spanCount columns. Mode 0, or any other
            // value, gives a single-column list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new GalleryAdapter(this, thumbnailSize, this);
            // Spacing is added only in grid mode, since the list needs none.
            if (this.layoutMode == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
            recyclerView.setAdapter(photoAdapter);
        }

        // The ad loads even when the layout has no recycler.
        AdHelper.loadAd(Gallery113640.this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Declared after onCreate but initialised when the object is constructed, so these defaults
     * are in place before onCreate reads them.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutMode = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Must stay paired with the registerReceiver call in onCreate; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here. A denial or an empty result does
        // nothing, and other codes go to the base class.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted; set the wallpaper.
                    setWallpaper(selectedPosition);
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

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one thumbnail per entry of the photo_index_files array. The array is read once in the
     * constructor, so the item count is fixed for the adapter's lifetime. Images come from
     * AssetBitmapLoader, either at once or through an ImageLoadCallback.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        int photoFilesArrayId = R.array.Gallery113640_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private final LayoutInflater inflater;
        private PhotoClickListener listener;
        private AssetBitmapLoader imageLoader = null;

        /**
         * Sends taps to the listener with the current adapter position. It registers the
         * long-press menu only when wallpaper or share is enabled, and sizes the thumbnail as a
         * size×size square.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailViewHolder(View view, int size, PhotoClickListener listener) {
                super(view);
                this.listener = listener;

                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be -1 while the layout is changing; that value
                    // reaches onPhotoClick unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public GalleryAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = AssetBitmapLoader.create(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            if (viewHolder != null) {
                ImageView thumbnail = viewHolder.thumbnail;

                if (thumbnail != null) {
                    String photoFile = photoFiles[position];
                    // Built the same way as getPhotoPath, but from the thumbnail array, and
                    // without the empty-name check.
                    String assetPath = "Gallery113640/" + "gallery_703114_680484_113640/" + photoFile;
                    ImageLoadCallback callback = new ImageLoadCallback(thumbnail, assetPath);
                    // The tag records which asset this view is waiting for. If the loader returns
                    // a drawable at once, it is shown and the tag is cleared. Otherwise the tag
                    // stays set, and the callback, which holds the same view and path, is left to
                    // supply the image.
                    thumbnail.setTag(assetPath);
                    BitmapDrawable image = imageLoader.load(assetPath, callback);
                    if (image != null) {
                        thumbnail.setImageDrawable(image);
                        thumbnail.setTag(null);
                    }
                }
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches views itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(v, thumbnailSize, listener);
        }
    }
}
