/*
 * Base activity for every screen. onCreate applies the theme from ThemeHelper, runs the subclass's
 * licence check and turns on Up for sub screens; a subclass supplies the layout, the licence rule
 * and its list of activity names. Selecting Home finishes the screen.
 */
package com.mivorio.dev337735.app661804;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: the chosen theme, the licence gate, Up for sub screens and the content
 * layout.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Paid feature gate. Nothing sells a feature, so only "none" (no paid feature) passes.
	 */
	public static class FeatureHelper {
		public static boolean check(Activity activity, String feature) {
			// The constant comes first, so a null feature gives false rather than an exception.
			return "none".equals(feature);
		}
	}

	/**
	 * Called only through initContentView. onCreate here never calls it, so a subclass has to call
	 * initContentView itself.
	 */
	abstract protected void setContentLayout();

	abstract protected boolean checkLicense();

	abstract public String[] getActivityClassNames();

	protected boolean isSubActivity() {
		return false;
	}

	protected boolean usesWallpaperFallback() {
		return false;
	}

	protected void initContentView() {
		setContentLayout();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate, or the views created there would use the
		// manifest's theme.
		setTheme(ThemeHelper.getThemeId(this));
		super.onCreate(savedInstanceState);

		// finish() does not return early. The rest of onCreate still runs, and the activity closes
		// after it.
		if (!checkLicense()) {
			finish();
		}

		if (isSubActivity()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up only finishes the screen, which leads back to whatever started it rather than to a
		// fixed parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
