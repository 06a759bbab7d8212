/*
 * Tests the gallery screen against its bundled photos. They cover thumbnails arriving through
 * Glide, tapping a cell to open the viewer, sharing a photo through the provider, and setting a
 * wallpaper. The wallpaper tests take three paths: with permission granted, without it (with and
 * without a rationale dialog), and with no app to take the image, where the wallpaper is set
 * directly and the success toast appears once. Glide is torn down after each test.
 */
package com.mivorio.dev337735.app661804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import com.bumptech.glide.GlideTestAccess;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Folder of the bundled photos inside the assets; FileAssetProviderTest uses it too.
     */
    static final String PHOTOS = "Gallery101292/gallery_661804_337735_101292/";
    /**
     * Provider authority as a URI prefix; appending an asset path gives that asset's content URI.
     */
    static final String PROVIDER = "content://com.mivorio.dev337735.app661804.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GlideTestAccess.tearDown();
    }

    private Gallery101292 open() {
        return Robolectric.buildActivity(Gallery101292.class).setup().get();
    }

    private static RecyclerView grid(Gallery101292 gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    private static ImageView thumbnail(RecyclerView grid, int i) {
        return (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEveryThumbnailOnceGlideIsDone() throws Exception {
        RecyclerView grid = grid(open());
        // The expected cell count: one cell for each entry in the index array.
        int count = app.getResources().getStringArray(R.array.Gallery101292_photo_index_files).length;
        // Glide loads off the main thread, so TestUtil.idleUntil polls this condition, with 10000
        // as its limit.
        assertTrue(TestUtil.idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++)
                if (thumbnail(grid, i).getDrawable() == null) return false;
            // Reached only once every present cell has a drawable; then every cell must also
            // exist.
            return grid.getChildCount() == count;
        }, 10000));
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < count; i++) {
            ImageView thumb = thumbnail(grid, i);
            // A null tag shows the photo was delivered to this very view.
            assertNull(thumb.getTag());
            // One pixel is sampled per cell; distinct values across cells show each cell got its
            // own image, assuming the photos differ at (10,10).
            colours.add(((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(10, 10));
        }
        assertEquals("each cell shows its own photo", count, colours.size());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        Gallery101292 gallery = open();
        // The second cell, so the viewer should get index 1.
        grid(gallery).getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery101292_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareStartsAChooserWithTheProviderUri() {
        Gallery101292 gallery = open();
        // The third cell's share item, picked through its title string id.
        gallery.onContextItemSelected(TestUtil.contextItem(grid(gallery).getChildAt(2), R.string.photo_context_menu_share));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The file name comes from the full-size photo list, not from the index list.
        String photo = app.getResources().getStringArray(R.array.Gallery101292_photo_files)[2];
        assertEquals(Uri.parse(PROVIDER + PHOTOS + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersTheSetAsChooser() {
        // Granted beforehand, so the copy goes ahead with no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestUtil.useLegacyMediaStore();
        Gallery101292 gallery = open();
        gallery.onContextItemSelected(TestUtil.contextItem(grid(gallery).getChildAt(0), R.string.photo_context_menu_wallpaper));

        // The test fixes where the copy must land: a folder under the public Pictures directory.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wood Wallpaper/wallpaper.jpg");
        assertTrue(copy.isFile());
        assertTrue(copy.length() > 0);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The copy is also registered in the media store by its file path; only the first insert
        // is checked.
        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The set-as intent carries a data URI for the copied image.
        assertNotNull(attach.getData());
    }

    @Test
    public void setAsWallpaperWithoutPermissionRequestsIt() {
        // Nothing is granted, so the action asks for the permission, tagged with the screen's
        // request code.
        Gallery101292 gallery = open();
        gallery.onContextItemSelected(TestUtil.contextItem(grid(gallery).getChildAt(0), R.string.photo_context_menu_wallpaper));
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(Gallery101292.ACTION_SET_WALLPAPER, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // When a rationale is due, the dialog asks first and its OK button requests the permission.
        Gallery101292 second = open();
        // With a rationale due, no request is made until the dialog's OK is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        second.onContextItemSelected(TestUtil.contextItem(grid(second).getChildAt(0), R.string.photo_context_menu_wallpaper));
        // A second screen, so its last request is still null until the dialog is answered.
        assertNull(shadowOf(second).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Gallery101292.ACTION_SET_WALLPAPER, shadowOf(second).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutTakerOrPickerTheWallpaperIsSetAndTheToastShowsOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no activity takes fails instead of
        // being recorded, which pushes the screen onto its direct-set path.
        shadowOf(app).checkActivities(true);
        TestUtil.useLegacyMediaStore();
        Gallery101292 gallery = open();
        // A change broadcast before this screen has set anything must not raise a toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no toast for a change this screen didn't make", 0, ShadowToast.shownToastCount());

        gallery.onContextItemSelected(TestUtil.contextItem(grid(gallery).getChildAt(1), R.string.photo_context_menu_wallpaper));
        // The system wallpaper bitmap was set directly, with no other app involved.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two broadcasts but one toast: the screen reacts only to the first change after its own
        // set.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // The toast text is the wallpaper_set_successfully string.
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
