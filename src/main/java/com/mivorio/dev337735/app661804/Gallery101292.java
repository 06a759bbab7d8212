/*
 * Shows a grid of photo thumbnails from bundled assets and lets the user open a photo, set it as
 * wallpaper or share it. onCreate sizes square cells from the display, builds the RecyclerView
 * with ThumbnailAdapter, and registers a receiver for wallpaper changes. A long press builds a
 * context menu whose item id is the adapter position and whose group id picks the action.
 * onContextItemSelected routes to the share chooser or, once the storage permission is held, to
 * setWallpaper. setWallpaper copies the asset to public Pictures storage, registers it with
 * MediaStore and offers a "set as" chooser, falling back to WallpaperManager; the wallpaperPending
 * flag links that direct path to the receiver's confirmation toast.
 */
package com.mivorio.dev337735.app661804;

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
import android.content.res.AssetManager;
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

public class Gallery101292 extends MivorioActivity 
{
	/**
	 * Request code for the storage permission; onRequestPermissionsResult matches on it to resume
	 * the wallpaper action.
	 */
	static final int ACTION_SET_WALLPAPER = 2;
	/**
	 * Same value as ACTION_SET_WALLPAPER, so a request made under this code is handled by that
	 * case in onRequestPermissionsResult.
	 */
	static final int ACTION_WRITE_EXTERNAL_STORAGE = ACTION_SET_WALLPAPER;
	
	private static MivorioActivity.FeatureHelper featureHelper = new MivorioActivity.FeatureHelper();
	
	/**
	 * -1 marks that no theme has been loaded yet; onCreate fills it from ThemeHelper only in that
	 * case.
	 */
	int themeId = -1;

    /**
     * Photo position remembered across the asynchronous permission request, so the grant handler
     * knows which photo to apply.
     */
    private int selectedPosition;
	private int lastItemIndex = -1;
	/**
	 * False when DeviceCheck.isRestricted() returns true, which hides the wallpaper menu entry and
	 * makes setWallpaper do nothing.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isRestricted();
	private boolean shareEnabled = true;
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on failure; the
	 * receiver toasts only while it is true, so wallpaper changes made elsewhere produce no toast.
	 */
	private boolean wallpaperPending = false;
	final private BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Request code handed to PermissionRationaleListener, which passes it to requestPermissions
     * after the user accepts the rationale.
     */
    int pendingAction;
	
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter thumbnailAdapter;
    
    /**
     * Listens for the system wallpaper-changed broadcast; registered in onCreate and unregistered
     * in onDestroy, so it hears changes for the activity's whole lifetime.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected final boolean usesWallpaperFallback()
	{
		return false;
	}
	
	@Override
	public final String[] getActivityClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final boolean checkLicense() 
	{
		return featureHelper.check(this, "none");
	}

	@Override
    protected final void setContentLayout()
    {
    	setContentView(R.layout.photo_index_main);
    }
    
    @Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		// Context menu items are added with the adapter position as their item id and the action
		// as their group id, so this id is a photo position.
		int menuId = item.getItemId();
		boolean retval = true;
		
		// An id of NO_POSITION, returned by getAdapterPosition, goes to the superclass instead of
		// being treated as a photo.
		if (menuId != RecyclerView.NO_POSITION) 
		{
			final int position = menuId;
			switch (item.getGroupId()) 
			{
			// Group 1 is the wallpaper entry added by ThumbnailHolder.onCreateContextMenu.
			case 1:
				if (wallpaperEnabled)
				{
			        // Both fields are set before any permission request so the grant handler or
			        // the rationale listener can pick them up later.
			        pendingAction = Gallery101292.ACTION_WRITE_EXTERNAL_STORAGE;
			        selectedPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
                    {
                        // The rationale dialog's OK button issues the same request through
                        // PermissionRationaleListener; cancel issues no request and sets no
                        // wallpaper.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
                        {
                            String msg = getString(R.string.file_save_permission_request);
                            PermissionRationaleListener listener = new PermissionRationaleListener(this);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } 
                        else 
                        {
                            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery101292.ACTION_WRITE_EXTERNAL_STORAGE);
                        }
                    } 
                    else 
                    {
                        setWallpaper(selectedPosition);
                    }
				}
				break;
			// Group 2 is never added by ThumbnailHolder, so it is consumed with no action.
			case 2:
				break;
			// Group 3 is the share entry.
			case 3:
				if (shareEnabled)
				{
					Intent shareIntent = createShareIntentForPosition(position);
					if (shareIntent != null) 
					{
						startActivity(shareIntent);
					}
				}
				break;
			default:
				retval = super.onContextItemSelected(item);
			}
		}
		else
		{
			retval = super.onContextItemSelected(item);
		}
		return retval;
	}

    /**
     * Returns a chooser wrapping an ACTION_SEND for the photo, or null when sharing is off or the
     * position has an empty photo entry; the caller starts it only when non-null.
     */
    Intent createShareIntentForPosition(int position)
    {
        Intent r = null;
        if (shareEnabled) 
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String assetPath = getPhotoPath(position);
            if (!assetPath.isEmpty()) 
            {
                // The asset path is appended to the provider authority, so the provider receives
                // it as the URI path.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app661804.provider.FileAssetProvider/" + assetPath));
                r = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return r;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangeReceiver, iFilter);
		if (themeId == -1)
		{
	        themeId = ThemeHelper.getThemeId(this);
		}
        initContentView();
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            // Cells start at a third of the shorter side. On a 1080x1920 display: min(360, 640) =
            // 360, 1080 / 360 = 3 columns, cell stays 360. On 1920x1080: cell 360, 1920 / 360 = 5,
            // rounded up to 6 below, cell becomes 1920 / 6 = 320.
            thumbnailSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
            spanCount = d.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not a whole multiple of the cell size,
            // then shrinks the cell so the columns fill the width exactly.
            if (spanCount < d.getWidth() / (double) thumbnailSize) {
                spanCount++;
            }
            thumbnailSize = d.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

			// Created after thumbnailSize is computed because its holders read that value for
			// their layout params.
			thumbnailAdapter = new ThumbnailAdapter(this);


            if (layoutType == 1) {
                RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(thumbnailAdapter);
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBanner.setup(this, contentAdLayout);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
	public void onDestroy() 
	{
		super.onDestroy();
		if (wallpaperChangeReceiver != null)
		{
			unregisterReceiver(wallpaperChangeReceiver);
		}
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
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
        switch (requestCode)
        {
            case Gallery101292.ACTION_SET_WALLPAPER:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Uses the position stored before the request, since the result callback
                    // carries no photo information.
                    setWallpaper(selectedPosition);
                }
                break;
            }

            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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

    /**
     * Sets the photo at the position as wallpaper when allowed. Below Gingerbread, unless
     * WallpaperCompat asks for a chooser, the asset stream goes straight to WallpaperManager;
     * otherwise the gallery copy is offered through a chooser as described below. An empty photo
     * entry makes either branch do nothing.
     */
    private void setWallpaper(int position) 
    {
        if (wallpaperEnabled) 
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useChooser()) 
            {
                String assetPath = getPhotoPath(position);
                if (!assetPath.isEmpty()) 
                {
                    try (InputStream wis = getResources().getAssets().open(assetPath))
                    {
                        // Set before setStream so the broadcast caused by the change finds the
                        // flag; reset on failure so a later unrelated change shows no toast.
                        wallpaperPending = true;
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(wis);
                    } 
                    catch (IOException e) 
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } 
            else 
            {
                String assetPath = getPhotoPath(position);
                if (!assetPath.isEmpty()) 
                {
                    boolean hasSetPath = false;
                    // wallpaperEnabled is true on this path and is passed as the sharing flag, so
                    // the copy is named "wallpaper" plus the asset's extension.
                    Uri fileUri = copyImageToGallery(position, wallpaperEnabled);
                    File imageFile = new File(fileUri.getPath());
                    String filePath = imageFile.getAbsolutePath();
                    /*
                     * The image is copied to the media gallery, its MediaStore
                     * entry is looked up (or created) and offered to a "set as"
                     * chooser. If no activity can handle the chooser, the
                     * wallpaper is set directly from the asset instead.
                     */
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.MediaColumns._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);
                    // Lookup is by absolute file path in the DATA column; a hit yields a content
                    // URI built from the row id.
                    if (cursor != null && cursor.moveToFirst()) 
                    {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        hasSetPath = true;
                    } 
                    else if (imageFile.exists()) 
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        hasSetPath = true;
                    }
                    if (cursor != null) 
                    {
                        cursor.close();
                    }

                    if (hasSetPath && fileUri != null) 
                    {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(fileUri, "image/*");
                        intent.putExtra("mimeType", "image/*");

                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Set only when no activity takes the chooser and no wallpaper picker
                        // exists; it triggers the direct stream fallback below.
                        boolean failsSetAs = false;
                        try 
                        {
                            startActivity(chooserIntent);
                        } 
                        catch (ActivityNotFoundException ex) 
                        {
                            if (WallpaperCompat.hasWallpaperPicker()) 
                            {
                                WallpaperCompat.showWallpaperPicker(this);
                            } 
                            else 
                            {
                                failsSetAs = true;
                            }
                        }

                        if (failsSetAs) 
                        {
                            try 
                            {
                                if (!assetPath.isEmpty()) 
                                {
                                    try (InputStream wis = getResources().getAssets().open(assetPath))
                                    {
                                        wallpaperPending = true;
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(wis);
                                    }
                                    catch (IOException e) 
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } 
                            catch (NullPointerException e) 
                            {
                                /*
                                 * Something happened and we couldn't set the wallpaper
                                 * and there is no set wallpaper intent just ignore it.
                                 */
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri copyImageToGallery(int position, boolean sharing) 
    {
        // Each image on the page has a unique index so use it to know which file to copy
        String assetPath = getPhotoPath(position);
        Uri uri = null;
        File destinationFile = null;

        if (!assetPath.isEmpty()) {
            uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot, e.g. ".jpg" from "a.jpg".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (sharing) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File destinationPath;
                // getExternalStoragePublicDirectory exists only from Froyo; earlier levels build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wood Wallpaper");
                } else {
                    destinationPath = new File(Environment.getExternalStorageDirectory () + File.separator + "Pictures" + File.separator + "Wood Wallpaper");
                }
                // Creates the folder and any missing parents on first use.
                if (!destinationPath.exists()) {
                    destinationPath.mkdirs();
                }

                String uriString = destinationPath.getAbsolutePath();
                if (uriString != null) {
                    uriString = uniqueFilePath(uriString, fileName, fileExt);
                }

                if (uriString != null) {
                    uri = Uri.parse(uriString);
                    if (uri != null) {
                        destinationFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                if (destinationFile != null) {
                    AssetFileDescriptor afd;
                    try {
                        AssetManager assetMan = getResources().getAssets();
                        afd = assetMan.openFd(assetPath);
                        copyAsset(afd, destinationFile);
                        // Asks the media scanner to index the copy; setWallpaper's MediaStore
                        // query may run before that finishes, which is why it can insert the row
                        // itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    /**
     * Maps a grid position to the asset path of the full photo in the photo_files array, separate
     * from the thumbnail array the adapter uses. An empty entry yields "", which each caller
     * treats as nothing to do.
     */
    private String getPhotoPath(int index) 
    {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery101292_photo_files);
        String assetPath = "";
        if (!"".equals(photoFiles[index])) {
            assetPath = "Gallery101292/gallery_661804_337735_101292/" + photoFiles[index];
        }
        return assetPath;
    }

    private static String uniqueFilePath(String basePath, String baseName, String ext) 
    {
        String fullName = baseName + ext;
        File trialFile = new File(basePath, fullName);
        int fileNumber = 0;
        while (trialFile.exists()) 
        {
            fileNumber++;
            fullName = baseName + fileNumber + ext;
            trialFile = new File(basePath, fullName);
        }

        return "file://" + basePath + File.separator + fullName;
    }

    /**
     * Streams the asset into dst in 8 KB chunks; copy errors are logged and rethrown, and the
     * streams are closed in finally whether or not the copy succeeded.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dst) throws IOException
    {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try 
        {
            byte[] buf = new byte[8192];

            bis = new BufferedInputStream(afd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(dst));
            int c;
            // read returns -1 at end of stream; each write covers only the c bytes actually read.
            while ((c = bis.read(buf)) != -1) 
            {
                bos.write(buf, 0, c);
            }
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
            throw e;
        } 
        finally 
        {
            try 
            {
                if (bis != null) 
                {
                    bis.close();
                }
                if (bos != null) 
                {
                    bos.close();
                }
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Supplies one square thumbnail cell per entry of the photo index array; the same position
     * indexes the full-size photo array used by the menu actions and the detail view.
     */
    final public class ThumbnailAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        int photoFilesResId;
        String[] photoFiles;
        private Context context;
        Resources resources;

        public ThumbnailAdapter(Context context) {
            photoFilesResId = R.array.Gallery101292_photo_index_files;
            this.context = context;

            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = getResources();
            // The names are read once here; getItemCount reports their count.
            photoFiles = resources.getStringArray(photoFilesResId);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(v);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder vh = (ThumbnailHolder)holder;

            if (vh != null) {
                if (vh.thumbnail != null) {
                    String assetName = "Gallery101292/gallery_661804_337735_101292/" + photoFiles[position];
                    ThumbnailTask thumbTask = new ThumbnailTask(vh.thumbnail, assetName);
                    // The view is tagged with the asset it should show before the cache lookup.
                    // When the cache returns a bitmap at once it is shown and the tag cleared;
                    // otherwise the tag stays and the ThumbnailTask given to the cache holds the
                    // view and name.
                    vh.thumbnail.setTag(assetName);
                    BitmapDrawable image = imageCache.getBitmap(assetName, thumbTask);
                    if (image != null) {
                        vh.thumbnail.setImageDrawable(image);
                        vh.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View v) {
                super(v);
                v.setOnClickListener(this);
                // The long-press menu is wired only when it would have at least one entry.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every cell is forced to the thumbnailSize square computed in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                // The detail activity is resolved by class name at run time and receives this
                // position under "index_position".
                int clickedPosition = getAdapterPosition();
                try {
                    String clsName = "com.mivorio.dev337735.app661804.Gallery101292_Content";
                    Class<?> clazz = Class.forName(clsName);
                    Intent detailIntent = new Intent(Gallery101292.this, clazz);
                    // CLEAR_TOP used so we don't create a bunch of old content views
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailIntent.putExtra("index_position", clickedPosition);
                    ActivityLauncher.start(Gallery101292.this, detailIntent);
                } catch (ClassNotFoundException e) {
                    // Can't show content view if we can't load it
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The item id carries the position and the group id the action (1 wallpaper, 3
                // share); onContextItemSelected decodes both.
                int contextPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, contextPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, contextPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
