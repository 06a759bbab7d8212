/*
 * Shows a swipeable pager of bundled asset photos, with titles and captions taken from parallel
 * string arrays, and lets the user toggle captions, share the current photo or set it as
 * wallpaper. The pager adapter builds one viewer fragment per position and keeps weak references
 * to live fragments, so the activity can push the shared captionsVisible state to them; that state
 * is saved and restored across recreation. Setting a wallpaper runs from a menu item through
 * requestStoragePermission, possibly through the runtime-permission callback, into setAsWallpaper.
 * setAsWallpaper either streams the asset to WallpaperManager, or copies it into the public
 * Pictures directory, registers it with MediaStore and offers an attach-data chooser. A broadcast
 * receiver, registered for the activity's lifetime, confirms a stream-set wallpaper with a toast.
 */
package com.mivorio.dev337735.app661804;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery101292_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Request code that the rationale dialog passes to requestPermissions; it is assigned on each
     * wallpaper request before the dialog can use it.
     */
    private int permissionRequestCode;
    int pendingIndex = -1;
    /**
     * When true, onCreate opens on the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Wallpaper actions are offered only when DeviceCheck reports the device is not restricted;
     * this gates both menus, onContextItemSelected and setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isRestricted();
    private boolean shareEnabled = true;
    /**
     * Serves both as the initial caption state and as the switch that keeps the captions toggle in
     * the options menu.
     */
    private boolean captionsDefault = true;
    /**
     * Static, so one helper is shared by every instance; only checkLicense uses it.
     */
    private static MivorioActivity.FeatureHelper featureHelper = new MivorioActivity.FeatureHelper();

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens exactly while the
     * activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    private ViewHelper adHolder = null;
    /**
     * Set just before WallpaperManager.setStream so that the resulting wallpaper-changed broadcast
     * shows a success toast; cleared on failure or once the toast is shown.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption state applied to every page; the captions menu item flips it, and it is persisted
     * under "CaptionState".
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Obtained in onCreate and handed to each fragment the adapter creates.
     */
    private ImageCache imageCache = null;

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, sets the current page as wallpaper at once.
     * Otherwise it requests the permission, first showing an explanation dialog when the platform
     * says a rationale is due. The grant then arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        permissionRequestCode = Gallery101292.ACTION_WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                final String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button triggers the request; cancel just closes the
                        // dialog, and no wallpaper is set.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery101292_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery101292.ACTION_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * The page count is the length of the photo file array. fragmentRefs maps each position to a
     * weak reference to its fragment, so caption changes can reach pages without keeping them in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds the page from three parallel arrays (file, title, caption) read at the same
         * index, so position must be valid in all three. Returns null if the resources or any
         * array is missing.
         */
        public final Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;

            Resources res = getResources();
            if (res != null) {
                String[] images = res.getStringArray(R.array.Gallery101292_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery101292_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery101292_photo_captions);

                if (images != null && titles != null && captions != null) {
                    // The asset path is the fixed gallery folder plus the file name. The current
                    // captionsVisible is passed so that new pages match the ones already shown.
                    fragment = PhotoViewerFragment.newInstance("Gallery101292/gallery_661804_337735_101292/" + images[position], titles[position], captions[position], captionsVisible, imageCache);
                }
            }

            return fragment;
        }


        public final int getCount() {

            // Reads the array on every call; the count always equals the number of photo files.
            return getResources().getStringArray(R.array.Gallery101292_photo_files).length;
        }


        /**
         * updateFragmentCaptions also calls this to look a page up, and for a page that already
         * exists the superclass returns the same fragment. In every case the map entry for the
         * position is replaced with a fresh weak reference.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);

            if (fragment != null) {
                // The cast holds because getItem only ever creates PhotoViewerFragment pages.
                PhotoViewerFragment photoViewer = (PhotoViewerFragment)fragment;

                WeakReference<Fragment> existingRef = fragmentRefs.get(position);

                if (existingRef != null) {
                    // Clearing the old reference makes anyone still holding it see null rather
                    // than a stale fragment.
                    existingRef.clear();
                }

                fragmentRefs.put(position, new WeakReference<>(photoViewer));
            }

            return fragment;
        }


        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The map entry stays, but its cleared reference makes the caption loop in
            // onOptionsItemSelected skip the destroyed page.
            WeakReference<Fragment> wr = fragmentRefs.get(position);

            if (wr != null) {
                wr.clear();
            }
        }
    }

    private final class WallpaperChangedReceiver extends BroadcastReceiver {

        /**
         * Fires for any wallpaper change while the receiver is registered, but toasts only when
         * this activity has just set one through a stream.
         */
        public final void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * During a drag both the current page and the one to its right are visible, so both get the
     * caption state without animation. position+1 past the last page is dropped by the range check
     * in updateFragmentCaptions.
     */
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position+1, captionsVisible, false);
    }

    public final void onPageSelected(int position) {
        viewPager.activeView = null;

        // Reapplies the caption state to the newly selected page, without animation.
        updateFragmentCaptions(position, captionsVisible, false);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Ignores positions outside 0..count-1. For a valid position it fetches, or creates, the
     * fragment through instantiateItem on the pager and sets caption visibility, animated only
     * when asked.
     */
    private void updateFragmentCaptions(int position, boolean visible, boolean animate) {

        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment pvf = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);

            if (pvf != null) {
                pvf.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Dispatches on the group ids added in onCreateContextMenu: 1 is wallpaper and 3 is share.
     * Group 2 is consumed without action, and any other group goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int position = viewPager.getCurrentItem();
        boolean handled = false;

        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestStoragePermission();
                    }
                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(position);
                        // createShareIntent returns null when sharing is off or the position has
                        // no file, and then nothing is started.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Order matters: the caption state is restored before the adapter exists, so the first
     * fragments are created with the right state. The pager is wired before the jump to the
     * intent's index, and the ad loads last.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView();

        if (savedInstanceState != null) {
            // A missing key defaults to captions shown.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        imageCache = ImageCache.getInstance(this);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        // Converts a 20 dp gap to pixels for the display density; at density 2.0 this gives 40 px.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (useIntentIndex) {

            int index = -1;

            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                index = extras.getInt("index_position", -1);
            }

            if (index != -1) {
                // Jumps without animation. With no extra, index stays -1 and the pager remains on
                // page 0.
                viewPager.setCurrentItem(index, false);
            }
        }

        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSize.Type.CONTENT);
    }

    /**
     * The group ids given here are the keys that onContextItemSelected switches on; every item id
     * is 0.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // With captions off by default, the toggle item is removed altogether.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code with the fixed id R.id.share, which
            // onOptionsItemSelected handles, and it always shows in the action bar.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                break;

            case R.id.captions:
                // The current page is updated with animation; the loop below updates the other
                // live pages at once.
                captionsVisible = !captionsVisible;

                int position = viewPager.getCurrentItem();

                updateFragmentCaptions(position, captionsVisible, true);

                // Reaches the other pages through the adapter's weak references; cleared or
                // collected entries are skipped, and the current position is excluded because it
                // was already animated.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> frag = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment pvf = null;

                    if (frag != null) {
                        pvf = (PhotoViewerFragment) frag.get();
                    }

                    if (i != position && pvf != null) {
                        pvf.setCaptionVisible(captionsVisible, false);
                    }
                }
                break;
            case R.id.share:
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles only the write-storage request code. On a grant it continues with the page that is
     * current when the answer arrives; a denial or an empty result does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Gallery101292.ACTION_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the caption state before the superclass restores view and fragment state.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Saved so that onCreate and onRestoreInstanceState can restore the caption state
            // after recreation.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    protected void onStart() {
        super.onStart();

    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected final boolean isSubActivity() {
        return true;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean checkLicense() {
        // Runs the shared helper's check with the fixed key "none".
        return featureHelper.check(this, "none");
    }


    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Returns the asset path for position, or "" when the position is out of range or its array
     * entry is empty; callers treat "" as no photo. For example, position 5 with 3 files gives "".
     */
    private String getPhotoPath(int position) {
        String photoName;

        String photoBase = "Gallery101292/gallery_661804_337735_101292/";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery101292_photo_files);

        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            photoName = photoFiles[position];
        } else {
            photoName = "";
        }

        if (!photoName.isEmpty()) {
            photoName = photoBase + photoName;
        }

        return photoName;
    }

    /**
     * Builds an ACTION_SEND of type image/jpeg whose stream is a content URI under the app's
     * file-asset provider, ending in the asset path, and wraps it in a chooser. Returns null when
     * sharing is disabled or there is no path.
     */
    private Intent createShareIntent(int position) {

        Intent sendIntent = null;

        if (shareEnabled) {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");

            String path = getPhotoPath(position);
            if (!path.isEmpty()) {
                String uris = "content://com.mivorio.dev337735.app661804.provider.FileAssetProvider/" + path;
                Uri uri = Uri.parse(uris);

                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                sendIntent = null;
            }

        }

        if (sendIntent != null) {
            sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
        }

        return sendIntent;
    }

    /**
     * Picks one of two ways. Below Gingerbread, when WallpaperCompat does not ask for a chooser,
     * the asset is streamed straight to WallpaperManager. Otherwise the asset is copied to
     * Pictures, a MediaStore row is found or inserted, and an ACTION_ATTACH_DATA chooser is
     * launched. If no activity can take the chooser, it falls back to the system wallpaper picker
     * when one exists, and else to streaming.
     */
    private void setAsWallpaper(int position) {

        if (wallpaperEnabled) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useChooser()) {
                //Set with wallpaper Manager
                String photoPath = getPhotoPath(position);
                if (!photoPath.isEmpty()) {

                    try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                        // Set before setStream so the broadcast that setStream triggers finds the
                        // flag already raised.
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {

                String photoPath = getPhotoPath(position);
                if (!photoPath.isEmpty()) {

                    Uri localUri = copyPhotoToPictures(position, wallpaperEnabled);
                    File localFile = new File(localUri.getPath());
                    String filePath = localFile.getAbsolutePath();
                    Uri mediaUri = null;

                    ContentResolver resolver = getContentResolver();

                    // Looks for an existing MediaStore row whose DATA column equals the copied
                    // file's absolute path. Its id is reused if found; otherwise a new row is
                    // inserted, but only if the file exists.
                    Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI,
                            new String[]{Media._ID},
                            Media.DATA + "=? ",
                            new String[]{filePath}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
                        // For example, id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
                        mediaUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (localFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(Media.DATA, filePath);
                        mediaUri = resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed on both branches before the chooser is launched.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (mediaUri != null) {

                        Intent localIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        localIntent.setDataAndType(mediaUri, "image/*");
                        localIntent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(localIntent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException anfe) {

                            boolean settingFailed = true;

                            if (WallpaperCompat.hasWallpaperPicker()) {
                                settingFailed = false;
                                WallpaperCompat.showWallpaperPicker(this);
                            }

                            if (settingFailed) {
                                try {
                                    //Set with wallpaper Manager
                                    photoPath = getPhotoPath(position);
                                    if (!photoPath.isEmpty()) {

                                        try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                                            // Same stream fallback as the pre-Gingerbread branch,
                                            // reading the asset again.
                                            wallpaperPending = true;
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } catch (IOException ioe) {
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

    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {

        String photoPath = getPhotoPath(position);

        Uri localUri = null;
        File localFile = null;

        if (!photoPath.isEmpty()) {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {

                String photoName = assetUri.getLastPathSegment();
                // The extension keeps its dot; for example, "b.png" gives ".png".
                String photoExt = photoName.substring(photoName.lastIndexOf("."));

                if (isWallpaper) {
                    if (photoName == null || "".equals(photoName)) {
                        photoName = "wallpaper";
                        photoExt = ".jpg";
                    } else {
                        photoExt = photoName.substring(photoName.lastIndexOf("."));
                        photoName = "wallpaper";
                    }
                } else {
                    if (photoName == null || "".equals(photoName)) {
                        photoName = "image";
                        photoExt = ".jpg";
                    }
                }

                File pictures;
                // Froyo and later use the public Pictures directory API; older builds assemble the
                // same folder under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wood Wallpaper");
                } else {
                    pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wood Wallpaper");
                }

                if (!pictures.exists()) {
                    // Creates the folder, with any missing parents, on first use.
                    pictures.mkdirs();
                }

                String path = pictures.getAbsolutePath();
                String url = null;

                if (path != null) {

                    // Generate unique file path
                    url = buildUniqueFileUrl(path, photoName, photoExt);

                }

                if (url != null) {
                    localUri = Uri.parse(url);

                    if (localUri != null) {
                        localFile = new File(localUri.getPath());
                    }
                }

                if (localFile != null) {

                    try {
                        // openFd works only for assets stored uncompressed; otherwise it throws
                        // and the copy and scan are skipped, with a failure toast, while the URI is
                        // still returned.
                        copyAssetStream(getResources().getAssets().openFd(photoPath), localFile);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        // The scan broadcast lets MediaStore pick up the new file.
                        sendBroadcast(intent);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return localUri;
    }

    private static String buildUniqueFileUrl(String dir, String fileName, String ext) {
        int fileNumber = 0;
        String newFileName = fileName + ext;
        File trial = new File(dir, newFileName);

        while (trial.exists()) {
            fileNumber++;
            newFileName = fileName + fileNumber + ext;
            trial = new File(dir, newFileName);
        }

        return "file://" + dir + File.separator + newFileName;
    }

    /**
     * Copies in 8 KB chunks. Both streams are closed in finally, input before output, and closing
     * the output flushes its buffer. An IOException is logged and rethrown, so the caller shows
     * the failure toast.
     */
    private static void copyAssetStream(AssetFileDescriptor src, File dest) throws IOException {

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            byte[] data = new byte[8192];

            inputStream = new BufferedInputStream(src.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dest));

            int length;
            while ((length = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, length);
            }

        } catch (IOException ioException) {
            ioException.printStackTrace();
            throw ioException;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }
}
