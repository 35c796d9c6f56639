/*
 * Runs a full-screen dashboard that feeds an AttitudeListener into a viewAttitude display, with a
 * viewCameraPreview behind it. Every option is held in an mOpt field. onResume reloads the options
 * from the default shared preferences, pushes them into the listener, view and preview, then
 * starts the sensors and a full wake lock. onPause undoes this and writes back the options the
 * screen itself can change. Taps, long presses and menu items route to toggle methods that change
 * an option field and the view together, and the orientation is pinned to the one in effect at
 * creation.
 */
package com.fenvera.app.dashboardpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import zom.zara.sensor.AttitudeListener;

public class actDashboard extends Activity {
	private static final String strMoreTool = "market://search?q=pub:App.Zero.Point";
	private Resources mRes;
	private SharedPreferences mPref;
	/**
	 * Read once in onCreate and handed to the AttitudeListener constructor; it stays valid because
	 * _lockScreen pins the orientation.
	 */
	private boolean mLandscape;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so every acquire is
	 * paired with one release.
	 */
	private WakeLock mWakeLock = null;
	private AttitudeListener mListener;
	private viewAttitude mView;
	private viewCameraPreview mPreview;

	/**
	 * These initial values are the defaults: prefLoad passes each field's current value as the
	 * fallback, so a key missing from preferences keeps the value already in the field. The int
	 * options are indices into choice lists.
	 */
	private int mOptActionClick = 0;
	private int mOptActionLongClick = 3;
	private int mOptSensorDelayTime = 2;
	private boolean mOptCamera = false;
	private boolean mOptHudMode = false;
	private int mOptSpeedUnit = 0;
	private int mOptAltUnit = 0;
	private int mOptDisplayColor = 4;
	private int mOptViewMode = 0;
	private boolean mOptCompassView = true;
	private boolean mOptNorthTrue = true;
	private boolean mOptGForceView = true;
	private int mOptNormalLT = 4;
	private int mOptNormalRT = 5;
	private int mOptNormalLB = 9;
	private int mOptNormalRB = 10;
	private int mOptSimpleLT = 4;
	private int mOptSimpleRT = 1;
	private int mOptAnalog0 = 2;
	private int mOptAnalog1 = 1;
	private int mOptAnalog2 = 3;
	private int mOptAnalog3 = 4;
	private int mOptAnalog4 = 6;
	private int mOptAnalog5 = 5;
	private int mOptAnalogSimple0 = 3;
	private int mOptAnalogSimple1 = 6;

	/**
	 * List preferences are stored as strings, so the default is turned into text first and both
	 * paths go through parseInt; for example def 2 becomes "2" and then 2 again. A stored value
	 * that is not a whole number makes parseInt throw NumberFormatException.
	 */
	private int getPrefInt(int keyid, int def) {
		return Integer.parseInt(mPref.getString(mRes.getString(keyid), ""+def));
	}
	
	private boolean getPrefBool(int keyid, boolean def) {
		return mPref.getBoolean(mRes.getString(keyid), def);
	}
	
	/**
	 * Resources and preferences are fetched lazily and cached. prefSave relies on both being set,
	 * which holds because onResume always calls prefLoad before the matching onPause.
	 */
	private void prefLoad() {
		if (mRes == null) {
			mRes = getResources();
		}
		if (mPref == null) {		
			mPref = PreferenceManager.getDefaultSharedPreferences(this);
		}
		mOptActionClick = getPrefInt(R.string.dashprefkey_action_click, mOptActionClick);
		mOptActionLongClick = getPrefInt(R.string.dashprefkey_action_longclick, mOptActionLongClick);
		mOptSensorDelayTime = getPrefInt(R.string.dashprefkey_sensor_delay, mOptSensorDelayTime);
		mOptCamera = getPrefBool(R.string.dashprefkey_camera, mOptCamera);
		mOptHudMode = getPrefBool(R.string.dashprefkey_hud, mOptHudMode);
		mOptSpeedUnit = getPrefInt(R.string.dashprefkey_speed_unit, mOptSpeedUnit);
		mOptAltUnit = getPrefInt(R.string.dashprefkey_alt_unit, mOptAltUnit);
		mOptDisplayColor = getPrefInt(R.string.dashprefkey_display_color, mOptDisplayColor);
		mOptViewMode = getPrefInt(R.string.dashprefkey_view_mode, mOptViewMode);
		mOptCompassView = getPrefBool(R.string.dashprefkey_compass_view, mOptCompassView);
		mOptNorthTrue = getPrefBool(R.string.dashprefkey_north_true, mOptNorthTrue);
		mOptGForceView = getPrefBool(R.string.dashprefkey_gforce_view, mOptGForceView);
		mOptNormalLT = getPrefInt(R.string.dashprefkey_normal_lt, mOptNormalLT);
		mOptNormalRT = getPrefInt(R.string.dashprefkey_normal_rt, mOptNormalRT);
		mOptNormalLB = getPrefInt(R.string.dashprefkey_normal_lb, mOptNormalLB);
		mOptNormalRB = getPrefInt(R.string.dashprefkey_normal_rb, mOptNormalRB);
		mOptSimpleLT = getPrefInt(R.string.dashprefkey_simple_lt, mOptSimpleLT);
		mOptSimpleRT = getPrefInt(R.string.dashprefkey_simple_rt, mOptSimpleRT);
		mOptAnalog0 = getPrefInt(R.string.dashprefkey_analog_0, mOptAnalog0);
		mOptAnalog1 = getPrefInt(R.string.dashprefkey_analog_1, mOptAnalog1);
		mOptAnalog2 = getPrefInt(R.string.dashprefkey_analog_2, mOptAnalog2);
		mOptAnalog3 = getPrefInt(R.string.dashprefkey_analog_3, mOptAnalog3);
		mOptAnalog4 = getPrefInt(R.string.dashprefkey_analog_4, mOptAnalog4);
		mOptAnalog5 = getPrefInt(R.string.dashprefkey_analog_5, mOptAnalog5);
		mOptAnalogSimple0 = getPrefInt(R.string.dashprefkey_analog_simple_0, mOptAnalogSimple0);
		mOptAnalogSimple1 = getPrefInt(R.string.dashprefkey_analog_simple_1, mOptAnalogSimple1);
	}
	/**
	 * Saves only the options the dashboard itself can change (camera, HUD, color, view mode,
	 * compass view); the rest change only through the settings screen. Color and view mode are
	 * written as strings so getPrefInt can parse them back, and commit writes before returning.
	 */
	private void prefSave() {
		Editor edit = mPref.edit();
		edit.putBoolean(mRes.getString(R.string.dashprefkey_camera), mOptCamera);
		edit.putBoolean(mRes.getString(R.string.dashprefkey_hud), mOptHudMode);
		edit.putString(mRes.getString(R.string.dashprefkey_display_color), ""+mOptDisplayColor);
		edit.putString(mRes.getString(R.string.dashprefkey_view_mode), ""+mOptViewMode);
		edit.putBoolean(mRes.getString(R.string.dashprefkey_compass_view), mOptCompassView);
		edit.commit();
	}
	/**
	 * Maps the sensor-delay choice index to the value given to setSensorDelayTime: 0 gives 100, 1
	 * gives 500, 2 gives 1000 and 3 gives 2000, with any other index falling back to 500. It then
	 * pushes every option to the listener, preview and view.
	 */
	private void prefSet() {
		int sdt;
	    switch(mOptSensorDelayTime) {
	    case 0:
	    	sdt = 100;
	    	break;
	    case 1:
	    	sdt = 500;
	    	break;
	    case 2:
	    	sdt = 1000;
	    	break;
	    case 3:
	    	sdt = 2000;
	    	break;
	    default:
	    	sdt = 500;
	    	break;
	    }
		mListener.setSensorDelayTime(sdt);
		mListener.setTrueNorth(mOptNorthTrue);
		mListener.setSensorDirect(false);
		mListener.setAutoDirectMode(false);
		// Only sets whether the preview starts by itself; toggleCamera is what starts or stops it
		// immediately.
		mPreview.setAutoStart(mOptCamera);
		// A HUD mode restored from preferences flips the listener's direction too, as
		// toggleHudMode does.
		mListener.setDirectionBottomUp(mOptHudMode);
		mView.setHudMode(mOptHudMode);
		mView.setSpeedUnit(mOptSpeedUnit);
		mView.setAltType(mOptAltUnit);
		// Goes through toggleDisplayColor so the index is wrapped modulo 10 and turned into an
		// ARGB value before it reaches the view.
		toggleDisplayColor(mOptDisplayColor);
		mView.setViewMode(mOptViewMode);
		mView.setCompassView(mOptCompassView);
		mView.setGForceView(mOptGForceView);
		mView.setNormalLT(mOptNormalLT);
		mView.setNormalRT(mOptNormalRT);
		mView.setNormalLB(mOptNormalLB);
		mView.setNormalRB(mOptNormalRB);
		mView.setSimpleLT(mOptSimpleLT);
		mView.setSimpleRT(mOptSimpleRT);
		mView.setAnalog0(mOptAnalog0);
		mView.setAnalog1(mOptAnalog1);
		mView.setAnalog2(mOptAnalog2);
		mView.setAnalog3(mOptAnalog3);
		mView.setAnalog4(mOptAnalog4);
		mView.setAnalog5(mOptAnalog5);
		mView.setAnalogSimple0(mOptAnalogSimple0);
		mView.setAnalogSimple1(mOptAnalogSimple1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme has to be set before super.onCreate and setContentView for it to apply to this
		// window.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

		super.onCreate(savedInstanceState);
		// Computed before the listener is built, because the constructor takes this flag.
		mLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

		mListener = new AttitudeListener(this, mLandscape);
		mListener.setSensorType(true, true, true, true);
		// Locks the current orientation so a rotation cannot make the mLandscape value given to
		// the listener stale.
		_lockScreen();
		setContentView(R.layout.lay_dashboard);
		mPreview = (viewCameraPreview) findViewById(R.id.id_preview);
		mView = (viewAttitude) findViewById(R.id.id_attitude);
        mView.setAttitude(mListener);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, this.getClass().getName());
		mView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onActClick();
			}
		});
		mView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View view) {
				onActLongClick();
				// Returning true consumes the long press, so the click listener does not also fire
				// for the same touch.
				return true;
			}
		});
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_dashboard, menu);
		return super.onCreateOptionsMenu(menu);
    }
	// Main Action Routine
	private void toggleHudMode() {
		// The listener's bottom-up direction and the view's HUD mode are flipped together so the
		// two stay in step.
		mOptHudMode = !mOptHudMode;
		mListener.setDirectionBottomUp(mOptHudMode);
		mView.setHudMode(mOptHudMode);
	}
	private void toggleView(int view_mode) {
		// Wraps the index into 0 to 4, so advancing from 4 with +1 gives 5 % 5 = 0, the first
		// mode.
		mOptViewMode = view_mode%5;
		mView.setViewMode(mOptViewMode);
	}
	private void toggleCamera() {
		// Starts or stops the preview at once, unlike prefSet, which only sets auto-start for the
		// next resume.
		mOptCamera = !mOptCamera;
		if( mOptCamera ) {
			mPreview.cameraStart();
		} else {
			mPreview.cameraStop();
		}
	}
	private void toggleDisplayColor(int crnum) {
		int clr = 0xFFFFFFFF;

		// Keeps the wrapped index so prefSave stores a value in range; for example 9 + 1 gives 10
		// % 10 = 0, which maps to opaque white.
		mOptDisplayColor = crnum%10;
		switch( mOptDisplayColor ) {
		case 0:		clr = 0xFFFFFFFF;break; // white
		case 1:		clr = 0xFF000000;break; // black
		case 2:		clr = 0xFF888888;break; // gray1
		case 3:		clr = 0xFF444444;break; // gray2
		case 4:		clr = 0xFF00FFFF;break; // cyan
		case 5:		clr = 0xFFFF00FF;break; // magenta
		case 6:		clr = 0xFF00FF00;break; // green
		case 7:		clr = 0xFF0000FF;break; // blue
		case 8:		clr = 0xFFFF0000;break; // red
		case 9:		clr = 0xFFFFFF00;break; // yellow
		}
		mView.setDisplayColor(clr);
	}
	private void selectDisplayColor() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dashpreftitle_display_color);
		// The current index preselects the radio item; picking an item applies it at once and
		// closes the dialog.
		builder.setSingleChoiceItems(R.array.dash_display_color, mOptDisplayColor, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				mOptDisplayColor = item;
				toggleDisplayColor(mOptDisplayColor);
				dialog.cancel();
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	private void selectViewMode() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dashpreftitle_view_mode);
		builder.setSingleChoiceItems(R.array.dash_view, mOptViewMode, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				toggleView(item);
				dialog.cancel();
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * mOptActionLongClick chooses the action: 0 advances the view, 1 advances the color, 2 toggles
	 * the camera and 3 toggles HUD. Any other value does nothing, and the default is 3.
	 */
	private void onActLongClick() {
		switch( mOptActionLongClick ) {
		case 0:
			toggleView(mOptViewMode+1);
			break;
		case 1:
			toggleDisplayColor(mOptDisplayColor+1);
			break;
		case 2:
			toggleCamera();
			break;
		case 3:
			toggleHudMode();
			break;
		}		
	}
	/**
	 * Uses the same action numbering as onActLongClick but reads mOptActionClick, whose default of
	 * 0 advances the view mode.
	 */
	private void onActClick() {
		switch( mOptActionClick ) {
		case 0:
			toggleView(mOptViewMode+1);
			break;
		case 1:
			toggleDisplayColor(mOptDisplayColor+1);
			break;
		case 2:
			toggleCamera();
			break;
		case 3:
			toggleHudMode();
			break;
		}
	}
	private void onSettings() {
		startActivity(new Intent(this, prefDashboard.class));	
	}
	private void moreTool() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(strMoreTool));
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item){
		// Cases that return true consume the item. View mode, settings, help and more-tool break
		// instead and also fall through to the superclass call below.
		switch (item.getItemId()) {
		case R.id.menu_zeropoint_set:
			mListener.setOrigineAsCurrent();
			return true;
		case R.id.menu_toggle_view:
			selectViewMode();
			break;
		case R.id.menu_toggle_color:
			selectDisplayColor();
			return true;
		case R.id.menu_toggle_camera:
			toggleCamera();
			return true;
		case R.id.menu_toggle_hud:
			toggleHudMode();
			return true;
		case R.id.menu_zeropoint_reset:
			mListener.SetOrigineReset();
			return true;
		case R.id.menu_setting:
			onSettings();
			break;
		case R.id.menu_help:
			actHelp.doHelp(this, "help_dashboard");
			break;
		case R.id.menu_more_tool:
			moreTool();
			break;
		default:
			;
		}
		return super.onOptionsItemSelected(item);
	}
	private void _lockScreen() {
	    // Any orientation other than landscape, including square or undefined, is locked to
	    // portrait.
	    switch (getResources().getConfiguration().orientation) {
	        case Configuration.ORIENTATION_LANDSCAPE:
	        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            break;
	        default:
	        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so changes made in the settings activity take effect on return.
		prefLoad();
		prefSet();
		mListener.startListener();
		// After start-up, a missing accelerometer is reported first, otherwise a missing magnetic
		// sensor. In either case a note is appended if an orientation sensor exists, so at most
		// one toast is shown.
		if (mListener.getSensorAccel() == null) {
			String strError = getString(R.string.error_sensor_accel);
			if (mListener.getSensorOrientation() != null) {
				strError = strError + "\n" + getString(R.string.error_sensor_orientation_only);
			}
			Toast.makeText(this, strError, Toast.LENGTH_LONG).show();
		} else if (mListener.getSensorMagnetic() == null) {
			String strError = getString(R.string.error_sensor_magnetic);
			if (mListener.getSensorOrientation() != null) {
				strError = strError + "\n" + getString(R.string.error_sensor_orientation_only);
			}
			Toast.makeText(this, strError, Toast.LENGTH_LONG).show();
		}
		// Acquired last, after the sensors are running; onPause releases it.
		mWakeLock.acquire();
	}
	@Override
	protected void onPause() {
		// Sensors are stopped and the lock released before saving, so neither stays active while
		// the activity is paused.
		mListener.stopListener();
		mWakeLock.release();
		prefSave();
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The power key finishes the activity; the event still goes on to the default handling
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_POWER) {
			finish();
		}
	    return super.onKeyDown(keyCode, event);
	}
}
