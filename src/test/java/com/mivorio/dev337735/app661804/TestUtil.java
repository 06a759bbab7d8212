/*
 * Shared helpers for the Robolectric tests. They drain a stream into bytes, pump the main looper
 * until a condition holds or time runs out, and pull a titled item out of a view's context menu.
 * The last one unregisters the fake media store provider. The methods are static and keep no state
 * of their own, but useLegacyMediaStore must run before the code that inserts into the media
 * store.
 */
package com.mivorio.dev337735.app661804;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowContentResolver;

final class TestUtil {
    private TestUtil() { }

    /**
     * Closes the stream through try-with-resources, even when a read throws, and copies it in
     * 8192-byte chunks until read reports the end.
     */
    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Idles the main looper until the condition holds (background threads post back to it); bounded. */
    static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // The deadline is wall-clock time. Each pass runs the queued main-looper work, checks the
        // condition, then sleeps 20 ms so background threads can post their results.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // One last idle and check after the deadline, so a result posted during the final sleep
        // still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Builds the view's context menu as a long press would and returns its item with that title. */
    static MenuItem contextItem(View v, int titleRes) {
        ContextMenuBuilder menu = new ContextMenuBuilder(v.getContext());
        // The view fills the menu through its own context menu creation, the same path a long
        // press takes.
        v.createContextMenu(menu);
        String title = v.getContext().getString(titleRes);
        // Titles are CharSequences that may be styled, so they are compared with contentEquals
        // rather than equals.
        for (int i = 0; i < menu.size(); i++)
            if (title.contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        // A missing item fails the test and names the looked-for title.
        throw new AssertionError("no context menu item " + title);
    }

    /**
     * Robolectric's fake media store refuses the _data column that an app of target 28 (legacy
     * storage) inserts; the plain resolver takes it, as the platform does for such an app.
     */
    static void useLegacyMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }
}
