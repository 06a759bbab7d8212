/*
 * Robolectric tests of start-up: the application class and its static accessors, the launcher
 * entry and the gallery it opens, the licence gate in MivorioActivity, and Up on the viewer.
 * Glide's state is torn down after each test, so loads started in one test can't reach the next.
 */
package com.mivorio.dev337735.app661804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import com.bumptech.glide.GlideTestAccess;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** A screen behind a paid feature, which nothing sells. */
    public static class PaidScreen extends MivorioActivity {
        @Override protected void setContentLayout() { }
        /**
         * Any feature other than "none" fails the check, so this screen finishes during onCreate.
         */
        @Override protected boolean checkLicense() { return FeatureHelper.check(this, "premium"); }
        @Override public String[] getActivityClassNames() { return new String[0]; }
    }

    @After
    public void tearDown() {
        // Glide keeps process-wide state across Robolectric tests, so it is reset after each one.
        GlideTestAccess.tearDown();
    }

    @Test
    public void launcherOpensGalleryUnderTheApplication() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(ctx instanceof MivorioApplication);
        assertNotNull(MivorioApplication.getAppResources());
        assertEquals(ctx, MivorioApplication.getAppContext());

        // The launch intent is resolved from the manifest as the system would resolve it, and it
        // must name the gallery.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertEquals(Gallery101292.class.getName(), launch.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(Gallery101292.class, launch).setup().get();
        // The gallery passes its own licence check, so it is not finishing after setup.
        assertFalse(gallery.isFinishing());
        assertNotNull(gallery.findViewById(R.id.recycler));
    }

    @Test
    public void licenceGateLetsOnlyNoneThrough() {
        Activity paid = Robolectric.buildActivity(PaidScreen.class).setup().get();
        assertTrue(MivorioActivity.FeatureHelper.check(paid, "none"));
        assertFalse(MivorioActivity.FeatureHelper.check(paid, "premium"));
        // A finish() called in onCreate only marks the activity as finishing; setup still ran to
        // the end.
        assertTrue(paid.isFinishing());
    }

    @Test
    public void upOnTheViewerFinishesIt() {
        Gallery101292_Content viewer = Robolectric.buildActivity(Gallery101292_Content.class).setup().get();
        ActionBar bar = viewer.getSupportActionBar();
        // A bit test on the display options shows that the sub screen turned on home-as-up.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Clicking Home goes through onOptionsItemSelected, which finishes the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }
}
