package it.seldevan.mobile.framework.base;

import android.app.Activity;
import android.os.Bundle;

import it.seldevan.mobile.framework.frontend.UImanagerInterface;

/**
 * The Class Base Activity.
 */
public class BaseActivity extends Activity {

	/** Initializes the Base Activity.
	 * 
	 * @param _uiManager the ui manager
	 */
	public void onCreate(Bundle _icicle, UImanagerInterface _uiManager, int _layoutResID){
		// Overload, not an override: a subclass calls it from its own onCreate(Bundle) in place of
		// super.onCreate. _uiManager must be non-null.
		super.onCreate(_icicle);
		setContentView(_layoutResID);
		_uiManager.setShowedActivity(this);
	}


	/** Resumes the Base Activity
	 * 
	 * @param _uiManager
	 */
	public void onResume(UImanagerInterface _uiManager){
		super.onResume();
		// Registered again on each resume so the manager follows the activity in front.
		_uiManager.setShowedActivity(this);		
	}

}
