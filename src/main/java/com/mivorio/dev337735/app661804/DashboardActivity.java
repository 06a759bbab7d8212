/*
 * Abstract dashboard activity base. On create it either hides the action bar or finds this class
 * among the launch activity names, then adds a content ad if the subclass asks for one. The
 * options menu adds an always-shown share item whose selection starts a share intent. Other items
 * go first to theme handling and then to the superclass.
 */
package com.mivorio.dev337735.app661804;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioActivity {

	/**
	 * Position of this activity among the getActivityClassNames entries. It is -1 until onCreate
	 * finds a match, and stays -1 when nothing matches or the action bar is hidden.
	 */
	int navIndex = -1;
	
	private ImageView headerImage;
			
	abstract protected boolean hidesActionBar();		
	
	abstract protected boolean showsContentAd();
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (hidesActionBar()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
		else {
			// The entries are names relative to the package, so each is prefixed with the package
			// name and a dot before it is compared with the full class name.
			if (navIndex == -1) {
				// Figure out where we are. 
				String[] launchActivities = getActivityClassNames();
				String activityName = getClass().getName();
				String fullyQualifiedPackageName = getPackageName() + ".";
				
				for (int i = 0; i < launchActivities.length; i++) {
					if (activityName.equals(fullyQualifiedPackageName + launchActivities[i])) { 
						navIndex = i;
						break;
					}
				}
			}
		}

		if (showsContentAd()) {
			AdBanner.addContentAd(this, findViewById(R.id.contentAdLayout));
		}

		AdBanner.onActivityCreated();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}
		
	    MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
	    if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
	    }
	
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release the header image drawables.
		if (headerImage != null) {
			headerImage.setImageDrawable(null);
			headerImage.setBackgroundDrawable(null);
			headerImage = null;
		}
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
			
		// Share and theme-handled items report true; only items neither branch handles take the
		// superclass result.
		boolean result = true;

		switch (item.getItemId()) {		
		case R.id.share: {
			Intent shareIntent = DeviceCheck.createShareIntent(this);
			startActivity(shareIntent);
			break;
		}
		default:
			if (! ThemeHelper.handleOptionsItem(this, item)) {
				result = super.onOptionsItemSelected(item);
			}
			break;
		}
		
		return result;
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
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
