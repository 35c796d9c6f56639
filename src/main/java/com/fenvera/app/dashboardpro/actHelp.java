/*
 * Shows a bundled HTML help page from the app's assets in a WebView, titled with the app version
 * name. doHelp starts this activity with an asset base name as an extra. onCreate reads that name
 * and opens the language-specific file, then the language-plus-country file, then the plain name.
 */
package com.fenvera.app.dashboardpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

public class actHelp extends Activity {
    private static final String HELP_FILENAME = "help_filename";

    public static final void doHelp(Context context, String helpfile) {
	Intent intent = new Intent(context, actHelp.class);
	intent.putExtra(HELP_FILENAME, helpfile);
	context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle icicle) {
	super.onCreate(icicle);

	Intent intent = getIntent();
	String fileHelp = intent.getStringExtra(HELP_FILENAME);
	if (fileHelp == null) {
	    // Used when the activity is started without doHelp's extra.
	    fileHelp = "help_dashboard";
	}

	String version="";
	try {
	    PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
	    // If the lookup fails, version stays empty and the title reads "Help - ".
	    version = pi.versionName;
	} catch (Exception e) {
	}

	setContentView(R.layout.lay_help);

	String title = "Help - " + version;
	setTitle(title);

	try {
	    String lang = java.util.Locale.getDefault().getLanguage();
	    InputStream is = null;

	    if (TextUtils.isEmpty(lang) == false) {
		try {
		    is = getAssets().open(String.format("%s_%s.html", fileHelp, lang));
		} catch (Exception ex) {
		    // Reached only when the language-only file fails to open: for base help_dashboard,
		    // language de and country AT, it tries help_dashboard_de_AT.html.
		    String country = java.util.Locale.getDefault().getCountry();

		    try {
			is = getAssets().open(String.format("%s_%s_%s.html", fileHelp, lang, country));
		    } catch (Exception ex2) {
		    }
		}
	    }

	    // If the plain file is missing too, the IOException ends in the RuntimeException below.
	    if (is == null) {
		is = getAssets().open(String.format("%s.html", fileHelp));
	    }

	    int size = is.available();
	    byte[] buffer = new byte[size];

	    is.read(buffer);
	    is.close();

	    String text = new String(buffer);

	    WebView wv = (WebView)findViewById(R.id.help);
	    wv.loadData(text, "text/html", "utf-8");
	} catch (IOException e) {
	    throw new RuntimeException(e);
	}
    }
}
