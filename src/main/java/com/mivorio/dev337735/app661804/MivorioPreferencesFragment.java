package com.mivorio.dev337735.app661804;

import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * The public no-argument constructor lets the framework recreate this fragment when it restores
 * state.
 */
public class MivorioPreferencesFragment extends PreferenceFragmentCompat {

	public MivorioPreferencesFragment() {
		super();
	}
}
