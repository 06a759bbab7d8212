/*
 * Tests the app's asset content provider through the ContentResolver. For an existing photo it
 * checks the type, the byte stream, the typed descriptor and the openable-columns row. For a
 * missing one it checks the error message and the partial row the query returns.
 */
package com.mivorio.dev337735.app661804;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void servesABundledPhoto() throws Exception {
        // The path inside the assets; the provider URI is the authority followed by this same
        // path.
        String asset = GalleryTest.PHOTOS + "wood_1.jpg";
        Uri uri = Uri.parse(GalleryTest.PROVIDER + asset);
        // Reference bytes read straight from the assets, to compare with what the provider serves.
        byte[] bytes = TestUtil.readAll(context.getAssets().open(asset));

        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(bytes, TestUtil.readAll(resolver.openInputStream(uri)));
        // The typed-descriptor route must give exactly the same bytes as the plain stream.
        assertArrayEquals(bytes, TestUtil.readAll(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("wood_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size must equal the asset's real length, not an estimate.
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void aMissingAssetIsNotFound() throws Exception {
        Uri uri = Uri.parse(GalleryTest.PROVIDER + GalleryTest.PHOTOS + "missing.jpg");
        try {
            resolver.openInputStream(uri);
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the URI.
            assertEquals(context.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        // The query still answers for a missing file, with a name but no size.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // getColumnIndex returns -1 for a column that the cursor doesn't have.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
