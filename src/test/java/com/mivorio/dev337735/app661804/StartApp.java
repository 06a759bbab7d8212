/*
 * Runs the launcher activity with native graphics at a fixed 360x640dp xhdpi configuration and
 * waits for the grid's thumbnails. It then prints every visible non-empty text, draws the window
 * into a bitmap and writes the bitmap out as a PNG. It also reports how many distinct colours a
 * coarse sample of the picture holds.
 */
package com.mivorio.dev337735.app661804;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts" the app as a person would: builds the launcher activity, prints the texts on screen and
 * writes a PNG of the window, once the gallery's thumbnails are in. Not a *Test, so a plain `mvn test` skips it; run it with
 * `mvn -q test -Dtest=StartApp` (screenshot: target/screenshot.png, or -Dstart.screenshot=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // The class comes from the manifest's launch intent, so the run follows whichever activity
        // is the launcher.
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Idling first lets posted start-up work run before the polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The result is ignored; once the limit passes, the texts and screenshot are taken anyway.
        TestUtil.idleUntil(() -> thumbnailsIn(activity.findViewById(R.id.recycler)), 10000);

        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + cls.getName() + " (" + decor.getWidth() + "x" + decor.getHeight() + ") ===");
        printTexts(decor);

        // At xhdpi a dp is 2px, so the 360dp-wide window draws about 720px wide.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Set<Integer> colors = new HashSet<>();
        // Every fourth pixel in each direction, a sixteenth of the total, as a rough sign that the
        // picture isn't blank.
        for (int y = 0; y < bitmap.getHeight(); y += 4)
            for (int x = 0; x < bitmap.getWidth(); x += 4) colors.add(bitmap.getPixel(x, y));
        // A relative path resolves against the working directory; the property overrides the
        // default.
        File out = new File(System.getProperty("start.screenshot", "target/screenshot.png")).getAbsoluteFile();
        // Creates the missing parent folders, such as target, before the file is opened.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out + " (" + colors.size() + " distinct colours sampled)");
    }

    private static boolean thumbnailsIn(ViewGroup grid) {
        // A missing or empty grid counts as not ready, so the wait goes on.
        if (grid == null || grid.getChildCount() == 0) return false;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
        return true;
    }

    private static void printTexts(View v) {
        // isShown also needs every ancestor to be visible, and a hidden view's whole subtree is
        // skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) System.out.println("  [" + v.getClass().getSimpleName() + "] " + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first, in child order, so the texts print in layout order.
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
