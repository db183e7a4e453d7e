package com.telrevan.flashlight.acti;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.solmevia.militaryflashlight.R;

/**
 * Settings screen; FlashlightActi reads the four check boxes back from the default shared
 * preferences on its next resume.
 */
public class PreferenceActivi extends PreferenceActivity
{
	// ---------------------------------
	// 	onCreate
	// ---------------------------------

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// The keys in this resource are the ones FlashlightActi reads back, so renaming one here
		// detaches that setting.
		addPreferencesFromResource( R.xml.preferences );
	}
}
