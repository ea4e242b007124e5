/*
 * Stand-in for the Google Maps add-on's MapActivity, which no registry serves. It is a plain
 * Activity with only the member that BaseMapActivity overrides; it shows no map.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
