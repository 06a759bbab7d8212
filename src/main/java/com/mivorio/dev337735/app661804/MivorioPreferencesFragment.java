/*
 * Preference screen fragment that inflates its entries from the preferences XML resource.
 */
package com.mivorio.dev337735.app661804;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {

	public MivorioPreferencesFragment() {
		super();
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// When rootKey is set, it picks the nested screen within that XML to show.
		setPreferencesFromResource(R.xml.preferences, rootKey);
	}
}
