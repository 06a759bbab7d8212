/*
 * Tests DashboardActivity through a small subclass. Its activity names and action-bar choice are
 * static fields that open sets before building the screen. The tests cover navIndex, hiding the
 * action bar, the share item, the settings item and its theme switch, how ColumnGridLayoutManager
 * changes its span count after layout, and AudioItem's parcel round trip.
 */
package com.mivorio.dev337735.app661804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.preference.TwoStatePreference;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** A screen built on the dashboard base, as the app's own would be. */
    public static class Screen extends DashboardActivity {
        /**
         * Static because Robolectric builds the activity itself. open sets these before each
         * build, and the values stay in place for later tests.
         */
        static String[] names = new String[0];
        static boolean hideBar = false;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // MivorioActivity.onCreate never calls initContentView, so the screen calls it here,
            // after super.
            initContentView();
        }

        @Override protected boolean hidesActionBar() { return hideBar; }
        @Override protected boolean showsContentAd() { return true; }
        @Override protected void setContentLayout() { setContentView(R.layout.photo_index_main); }
        /**
         * "none" always passes, so the screen stays open.
         */
        @Override protected boolean checkLicense() { return FeatureHelper.check(this, "none"); }
        @Override public String[] getActivityClassNames() { return names; }
    }

    /**
     * Each call builds a fresh activity with the given settings, so one test can compare two
     * screens.
     */
    private static Screen open(boolean hideBar, String... names) {
        Screen.hideBar = hideBar;
        Screen.names = names;
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void navIndexIsThePlaceAmongTheActivityNames() {
        // navIndex is where this screen's name sits among the names: second here, so 1, and -1
        // when it is absent. The matching entry is the class name without its package.
        assertEquals(1, open(false, "Gallery101292", "DashboardTest$Screen").navIndex);
        assertEquals(-1, open(false, "Gallery101292").navIndex);
    }

    @Test
    public void hidesActionBarHidesIt() {
        // Two separate screens, one with each setting, so the result can't depend on the order of
        // the checks.
        assertTrue(open(false).getSupportActionBar().isShowing());
        assertFalse(open(true).getSupportActionBar().isShowing());
    }

    @Test
    public void shareSharesTheApp() {
        Screen screen = open(false);
        shadowOf(screen).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // Only the ending is checked, so the app name in front of the link doesn't matter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + screen.getPackageName()));
    }

    @Test
    public void settingsShowThePreferenceThatPicksTheTheme() {
        Screen screen = open(false);
        // The preference has not been set yet, so the light style is used.
        assertEquals(R.style.AppTheme, screen.getThemeResId());
        // Any item other than settings is left unhandled and returns false.
        assertFalse(ThemeHelper.handleOptionsItem(screen, new org.robolectric.fakes.RoboMenuItem(R.id.share)));

        shadowOf(screen).clickMenuItem(R.id.settings);
        // The fragment transaction is committed asynchronously; idling the main looper makes it
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof MivorioPreferencesFragment);
        // The single entry comes from addToBackStack.
        assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());

        // Assumes the dark-theme switch is the first preference on the screen.
        TwoStatePreference darkTheme = (TwoStatePreference) ((MivorioPreferencesFragment) shown).getPreferenceScreen().getPreference(0);
        assertFalse(darkTheme.isChecked());
        // setChecked saves the preference, so the next screen built reads dark_theme as true and
        // applies the dark style.
        darkTheme.setChecked(true);
        assertEquals(R.style.AppTheme_Dark, open(false).getThemeResId());
    }

    @Test
    public void columnGridLayoutManagerAdaptsItsSpanCountToTheWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(manager);
        // The layout params fix the width at 720px.
        activity.setContentView(recycler, new ViewGroup.LayoutParams(720, 400));
        // Before the first layout the width is 0, and the manager keeps the span count it was
        // given.
        assertEquals("kept while the width is 0", 3, manager.getSpanCount());

        // The target grid width is 360px here, 120px a cell for 3 spans; 720px fits 6 such cells.
        assertEquals(360, DisplayUtils.getTargetGridWidth(activity));
        // Running the pending layout pass lets the manager see the 720px width.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, manager.getSpanCount());
    }

    @Test
    public void audioItemComesBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        // The first item is read from an empty parcel; writing it and rewinding then gives a real
        // round trip.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        // Rewinds so the read starts with the bytes just written.
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        // Returns the parcel to its pool.
        parcel.recycle();
    }
}
