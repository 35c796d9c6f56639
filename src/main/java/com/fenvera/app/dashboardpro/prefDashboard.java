/*
 * Shows a settings screen whose preferences come from the pref_dashboard XML resource.
 */
package com.fenvera.app.dashboardpro;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class prefDashboard extends PreferenceActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	addPreferencesFromResource(R.xml.pref_dashboard);
    }
}
