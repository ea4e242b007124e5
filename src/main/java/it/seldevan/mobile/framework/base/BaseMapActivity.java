package it.seldevan.mobile.framework.base;

import android.os.Bundle;

import com.google.android.maps.MapActivity;

import it.seldevan.mobile.framework.frontend.UImanagerInterface;

public class BaseMapActivity extends MapActivity {

	/** Initializes the Base Activity.
	 * 
	 * @param _uiManager the ui manager
	 */
	public void onCreate(Bundle _icicle, UImanagerInterface _uiManager, int _layoutResID){
		// Overload, not an override: a subclass calls it from its own onCreate(Bundle) in place of
		// super.onCreate.
		super.onCreate(_icicle);
		setContentView(_layoutResID);
		_uiManager.setShowedActivity(this);
	}


	/** Resumes the Base Activity
	 * 
	 * @param _uiManager
	 */
	public void onResume(UImanagerInterface _uiManager){
		// Registered again on each resume so the manager follows the activity in front.
		super.onResume();
		_uiManager.setShowedActivity(this);		
	}


	/**
	 * MapActivity requires this; false reports that no route information is shown.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}



}
