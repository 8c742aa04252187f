/*
 * Shows the gallery's asset photos one per page in a ViewPager, whose adapter builds each
 * PhotoViewerFragment from entry n of three parallel string arrays. The options and context menus
 * act on the current page: the caption toggle pushes its state to the visible fragment and every
 * still-referenced one, share opens a chooser on a content Uri built from the asset path, and
 * wallpaper passes the storage permission check first. A receiver registered in onCreate and
 * unregistered in onDestroy reports success while wallpaperPending is set, and the caption state
 * survives recreation under "CaptionState".
 */
package com.mivorio.dev680484.app703114;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over the gallery's asset photos, with a caption toggle, sharing and
 * set-as-wallpaper. The page change overrides below are required by ViewPager.OnPageChangeListener.
 */
public class Gallery113640_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Set in onCreate; its current item is the index that every menu action and the permission
     * result work on.
     */
    PhotoViewPager  pager;
    PhotoPagerAdapter pagerAdapter;
    int lastIndex = -1;

    /**
     * When true, onCreate jumps to the page given by the "index_position" extra of the launching
     * intent.
     */
    private boolean applyIndexFromIntent = true;
    /**
     * Fixed at construction from FeatureCheck; when false, the wallpaper menu and context items
     * are left out and setWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !FeatureCheck.isWallpaperRestricted();
    private boolean shareEnabled = true;
    /**
     * Default for captionsShown on a fresh start; when false the captions item is removed from the
     * options menu.
     */
    private boolean captionsEnabled = true;

    // Wallpaper
    private void setWallpaper(int index) {
        // Takes one of two routes: on platforms before Gingerbread without chooser support, the
        // asset stream goes straight into WallpaperManager; otherwise the asset is copied to a
        // file, given a media-store content Uri and offered to whichever app handles
        // ACTION_ATTACH_DATA.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                // Set the wallpaper directly through the wallpaper manager
                String assetPath = getAssetPath(index);

                if (assetPath != "") {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // shows the success toast; cleared on failure so an unrelated later change
                        // stays silent.
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        wallpaperStream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).
                                                show();
                    }
                }
                // The direct route ends here and never falls through to the chooser route.
                return;
            }

            if (wallpaperEnabled) {
                String assetPath = getAssetPath(index);

                if (assetPath != "") {
                    // Get a Uri for the wallpaper
                    Uri wallpaperUri = copyAssetToPictures(index, wallpaperEnabled);

                    File picture = new File(wallpaperUri.getPath());
                    // Look up the picture in the media store, or insert it, to get a content Uri.
                    String picturePath = picture.getAbsolutePath();
                    Uri pictureContentUri = null;
                    // Looks for a media-store row whose DATA column equals that path, so a file
                    // already indexed by the scan broadcast is reused rather than inserted again.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media
                            .EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media.
                            _ID }, MediaStore.Images.Media.DATA + "=? ",
                            new String[]{ picturePath }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // The row id appended to EXTERNAL_CONTENT_URI gives the content Uri, e.g.
                        // id 42 gives .../images/media/42.
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.
                                _ID));
                        pictureContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else if (picture.exists()) {
                        // Not indexed yet: a row holding just the path is inserted so the file
                        // gets a content Uri now instead of after the media scan.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, picturePath);
                        pictureContentUri =
                                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        values);

                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Send the wallpaper to Android
                    if (pictureContentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(pictureContentUri,"image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the receiving app open the content Uri without holding the storage
                        // permission itself.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
                        // Create the chooser dialog
                        Intent chooser = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            // No app takes ACTION_ATTACH_DATA: WallpaperHelper's fallback runs if
                            // it can handle it, else the asset is written straight to
                            // WallpaperManager as in the direct route.
                            if (WallpaperHelper.canHandleFallback()) {
                                WallpaperHelper.handleFallback(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream wallpaperStream = getResources().
                                                    getAssets().open(assetPath);
                                            WallpaperManager.getInstance(this)
                                                    .setStream(wallpaperStream);
                                            wallpaperStream.close();
                                        } catch (IOException ex2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex3) {
                                    // Ignored.
                                }
                            }
                        }
                    } else {
                        // No content Uri was found or inserted, e.g. when the copy failed and its
                        // file was deleted.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * True between a request made through WallpaperManager and the next WALLPAPER_CHANGED
     * broadcast; only the two direct routes set it, so the chooser route never shows the success
     * toast.
     */
    private boolean wallpaperPending = false;

    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reports success once per pending request and clears the flag, so wallpaper changes
            // made elsewhere stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * @param directory  The directory in which the target is placed.
     * @param targetName The name of the target wallpaper file.
     * @param targetExtension The file suffix for the target (must include 'dot').
     * @return A file Uri string for a target that does not exist yet.
     */
    private static String uniqueFileUri(String directory, String targetName,
                                        String targetExtension) {
        String uniqueTargetName = targetName + targetExtension;
        File uniqueTarget = new File(directory, uniqueTargetName);
        int i = 0;
        while (uniqueTarget.exists()) {
            i++;
            uniqueTargetName = targetName + i + targetExtension;
            uniqueTarget = new File(directory, uniqueTargetName);
        }
        return "file://" + directory + File.separator + uniqueTargetName;
    }

    /**
     * @param index The index of the asset for which the path should be built.
     * @return The path of the asset in assets.
     */
    private String getAssetPath(int index) {
        // Maps a pager position to an asset path by the same index into the photo_files array that
        // PhotoPagerAdapter uses, so page n and asset n match.
        String[] fileNames =
                getResources().getStringArray(R.array.Gallery113640_photo_files);

        String assetPath = "";
        // A negative or past-the-end index yields the empty string, which every caller treats as
        // no asset.
        if (index >= 0 && index < fileNames.length && fileNames[index] != "") {
            assetPath = "Gallery113640/gallery_703114_680484_113640/" +
                            fileNames[index];
        }
        return assetPath;
    }

    private WallpaperChangedReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

    /**
     * Starts from captionsEnabled and is replaced from the saved bundle in onCreate and
     * onRestoreInstanceState.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Created in onCreate and passed to every PhotoViewerFragment that getItem builds.
     */
    private AssetBitmapLoader imageLoader = null;

    // Share a picture as JPEG
    private Intent createShareIntent(int index) {
        // Returns null when sharing is off or the index has no asset; otherwise a chooser wrapping
        // an ACTION_SEND of type image/jpeg.
        Intent intent = null;

        if (shareEnabled) {
            if (shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");

                String assetPath = getAssetPath(index);

                if (assetPath != "") {
                    // The stream Uri is the app's FileAssetProvider authority followed by the
                    // asset path, so the receiving app reads the asset through the provider and
                    // nothing is copied to storage.
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                            "content://com.mivorio.dev680484.app703114" +
                                    ".provider.FileAssetProvider/" +
                                    assetPath));
                } else {
                    intent = null;
                }
            }

            if (intent != null) {
                String title = getString(R.string.share_using);
                intent = Intent.createChooser(intent, title);
            }
        }

        return intent;
    }

    private Uri copyAssetToPictures(int index, boolean forWallpaper) {
        String assetPath = getAssetPath(index);
        Uri targetUri = null;
        File target = null;

        if (assetPath != "") {
            // Uri.parse is used only to take the last path segment, e.g. Gallery113640/x/photo.jpg
            // gives photo.jpg.
            Uri source = Uri.parse(assetPath);

            if (source != null) {
                String targetName = source.getLastPathSegment();
                // The extension keeps its dot, e.g. photo.jpg gives ".jpg", as uniqueFileUri
                // expects.
                String targetExtension = targetName.substring(targetName.lastIndexOf("."));
                // For the wallpaper the base name becomes "wallpaper", so repeated copies land as
                // wallpaper.jpg, wallpaper1.jpg and so on.
                if (forWallpaper) {
                    if (targetName != null && !"".equals(targetName)) {
                        targetExtension = targetName.substring(targetName.lastIndexOf("."));
                        targetName = "wallpaper";
                    } else {
                        targetName = "wallpaper";
                        targetExtension = ".jpg";
                    }
                } else {
                    if (targetName != null && !"".equals(targetName)) {
                        targetExtension =
                                targetName.substring(targetName.lastIndexOf("."));
                    } else {
                        targetName = "image";
                        targetExtension = ".jpg";
                    }
                }

                File targetLocation = null;

                // From API 8 the public Pictures directory comes from
                // getExternalStoragePublicDirectory; earlier it is built from the storage root
                // plus DIRECTORY_PICTURES, with the same subfolder either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File dir =
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES);
                    targetLocation = new File(dir,
                            File.separator + "Grunge Wallpapers");
                } else {
                    String dir = Environment.getExternalStorageDirectory()
                            + File.separator + Environment.DIRECTORY_PICTURES;
                    targetLocation = new File(dir,
                            File.separator + "Grunge Wallpapers");
                }

                // mkdirs also creates any missing parent, such as Pictures itself.
                if (!targetLocation.exists()) {
                    targetLocation.mkdirs();
                }

                String path = targetLocation.getAbsolutePath();

                if (path != null) {
                    path = uniqueFileUri(path, targetName, targetExtension);
                }

                if (path != null) {
                    targetUri = Uri.parse(path);

                    if (targetUri != null) {
                        // getPath strips the file scheme, leaving the plain path for the File.
                        target = new File(targetUri.getPath());
                    }
                }

                if (target != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package.
                        // Otherwise it throws, and the exception is logged below.
                        AssetFileDescriptor inFd
                                = getResources().getAssets().openFd(assetPath);

                        copyAssetToFile(inFd, target);
                        // The scan broadcast asks the media scanner to index the new file so
                        // galleries show it and the DATA query in setWallpaper can find it.
                        Intent mediaScanIntent =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(targetUri);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed so that it is not offered as the wallpaper.
                        target.delete();
                    }
                }
            }

        }

        // Returns the intended file Uri even when the copy failed and the file was deleted, and
        // null only when the index has no asset; setWallpaper checks that the file exists before
        // inserting it.
        return targetUri;
    }

    private static void copyAssetToFile(AssetFileDescriptor source, File destination)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[8192];
            int bufferLength;

            while ((bufferLength = in.read(buffer)) != -1) {
                out.write(buffer, 0, bufferLength);
            }
        } catch (IOException e) {
            // Printed and rethrown so copyAssetToPictures can delete the partial file.
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, input first; an IOException from closing
            // replaces one already being thrown.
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

    @Override
    protected final boolean supportsBackground() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery113640_activity_title);
    }

    private static MivorioActivity.AdManager adManager = new MivorioActivity.AdManager();
    @Override
    protected final boolean isAdSettingEnabled() {
        // Ads for this screen are looked up under the "none" key of the shared AdManager.
        return adManager.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        // Maps each unpinned detail style to its pinned counterpart; any other theme passes
        // through unchanged.
        int theme = super.getThemeResId();

        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the same content banner that onCreate loads.
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout),
                        AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group ids come from onCreateContextMenu: group 1 is wallpaper and group 3 is share, both
        // acting on the current page; unknown groups go to the superclass.
        int index = pager.getCurrentItem();
        boolean handled = index != -1;

        if (handled) {

            switch (item.getGroupId()) {

                case 1:
                    if (wallpaperEnabled) {
                        requestWallpaperPermission();
                    }
                    break;

                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(index);

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
        }

        if (!handled) {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    private void updateFragment(int position, boolean captionsState, boolean force) {
        // Positions outside 0..count-1, such as position + 1 on the last page, are ignored.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // instantiateItem returns the fragment already held for that position or creates one,
            // and also refreshes the adapter's weak reference for it.
            PhotoViewerFragment fragment
                    = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);

            if (fragment != null) {
                // force is passed through to the fragment; only the caption toggle in the options
                // menu sets it true.
                fragment.showCaptions(captionsState, force);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStyle();

        if (savedInstanceState != null) {
            // A missing key falls back to shown.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        imageLoader = AssetBitmapLoader.create(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Stays registered for the whole activity lifetime until onDestroy; it only acts while
        // wallpaperPending is set.
        registerReceiver(wallpaperChangedReceiver, intentFilter);
        // set up pager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = this.findViewById(R.id.pager);

        // adjust spacing based on the current screen density
        final int dps = 16;
        // 16 dp in pixels for this screen, e.g. 32 px at density 2.0, is the gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dps,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (applyIndexFromIntent) {
            Bundle b = getIntent().getExtras();
            int startIndex = -1;

            if (b != null) {
                // -1 is the default when the extra is missing and means staying on page 0.
                startIndex = b.getInt("index_position", -1);
            }

            if (startIndex != -1) {
                // false jumps without the scroll animation.
                pager.setCurrentItem(startIndex, false);
            }
        }

        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout),
                        AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // While scrolling, the page at position and the one coming in beside it both get the
        // current caption state without forcing.
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clear the pager's secondary items before updating the selected fragment.
        pager.secondaryItems = null;

        // The newly selected page is then brought in line with captionsShown.
        updateFragment(position, captionsShown, false);
    }

    /**
     * Keeps a weak reference per position to each fragment in use so the caption toggle can reach
     * live pages without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs
                = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int n) {
            // Builds the fragment from entry n of the files, titles and captions arrays, so those
            // three arrays need the same length, while getCount looks at the files array alone.
            Resources resources = getResources();
            PhotoViewerFragment f = null;

            if (resources != null) {
                String[] fileNames =
                        resources.getStringArray(R.array.Gallery113640_photo_files);
                String[] photoTitles =
                        resources.getStringArray(R.array.Gallery113640_photo_titles);
                String[] captions =
                        resources.getStringArray(R.array.Gallery113640_photo_captions);

                if (fileNames != null && photoTitles != null && captions != null) {
                    // Each new fragment starts with the caption state current at the time it is
                    // built.
                    f = PhotoViewerFragment.newInstance("Gallery113640/gallery_703114_680484_113640/" +
                            fileNames[n], photoTitles[n], captions[n], captionsShown, imageLoader);
                }
            }

            return f;
        }

        @Override
        public final int getCount() {
            // Read from resources on each call; the number of pages is the length of the files
            // array.
            return getResources().getStringArray(
                    R.array.Gallery113640_photo_files).length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference makes the caption loop skip this page; the map entry remains
            // but yields null.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the saved fragment for the position if it has one, else calls
            // getItem; either way the map then points at the fragment in use.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment ) item;
                WeakReference<Fragment> oldRef = fragmentRefs.get(position);

                if (oldRef != null) {
                    // The old reference is cleared instead of being left on a replaced fragment.
                    oldRef.clear();
                }

                WeakReference<Fragment> newRef = new WeakReference<Fragment>(fragment);
                fragmentRefs.put(position, newRef);
            }
            return item;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Captions and wallpaper items are removed when those features are off, while share is
        // added in code and always shown as an action with its icon.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.captions:
                // The current page is forced so it redraws at once; the other pages are updated
                // without force through their weak references, skipping any that have been
                // cleared.
                captionsShown = !captionsShown;
                int currentPage = pager.getCurrentItem();
                this.updateFragment(currentPage, captionsShown, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);

                    PhotoViewerFragment fragment =
                            (PhotoViewerFragment) ((ref != null) ? ref.get() : null);

                    if (i != currentPage && fragment != null) {
                        fragment.showCaptions(captionsShown, false);
                    }
                }
                break;

            case R.id.set_as_wallpaper:
                requestWallpaperPermission();
                break;

            case R.id.share:
                int index = pager.getCurrentItem();
                startActivity(createShareIntent(index));
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key and default as onCreate.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", captionsShown);
        }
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
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 and 3 are what onContextItemSelected switches on; every item id is 0.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }


        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }


    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult continues to
     * setWallpaper only for this code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CONTEXT = 2;
    private int permissionRequestCode;

    private void requestWallpaperPermission() {
        permissionRequestCode = REQUEST_EXTERNAL_STORAGE_CONTEXT;
        // Copying to the public Pictures folder needs WRITE_EXTERNAL_STORAGE: if it is granted the
        // wallpaper is set at once; otherwise it is requested, after an explanation dialog when
        // the system says one is due, and onRequestPermissionsResult finishes the job.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation to the user; the permission is requested
                // again once the user accepts it.
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener dialogClickListener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    // Only OK asks again; Cancel leaves the wallpaper unset.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        //Yes button clicked
                                        ActivityCompat.requestPermissions(
                                                Gallery113640_Content.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        break;
                                }
                            }
                        };

                // Display an explanation dialog
                android.support.v7.app.AlertDialog.Builder builder =
                        new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener)
                        .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_EXTERNAL_STORAGE_CONTEXT);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE_CONTEXT:
                // An empty grantResults means the prompt was cancelled; the wallpaper is set only
                // on a grant, for the page current at that moment.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                // Returns so that the superclass never sees this request code.
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
