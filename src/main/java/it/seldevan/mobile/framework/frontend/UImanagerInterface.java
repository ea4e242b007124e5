/*
 * Contract for a UI manager that toggles a loading indicator and holds the main and currently
 * shown Activity.
 */
package it.seldevan.mobile.framework.frontend;

import android.app.Activity;

public interface UImanagerInterface 
{
	void startShowLoading();
	void stopShowLoading();
	
	void setMainActivity(Activity _mainActivity);
	void setShowedActivity(Activity _showedActivity);
	
	Activity getMainActivity();
	Activity getShowedActivity();
}
