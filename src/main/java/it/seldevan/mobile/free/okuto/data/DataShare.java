/*
 * Supplies one shared DataShare, which is also registered as the base class's instance, and its
 * init overloads run the base initialisation before handing the main activity to UImanager.
 */
package it.seldevan.mobile.free.okuto.data;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import it.seldevan.mobile.framework.data.BaseDataShare;
import it.seldevan.mobile.free.okuto.business.logic.UImanager;

public class DataShare extends BaseDataShare{

	private static DataShare instance = null;
	
	/**
	 * Returns the same object as getInstance_2, typed as the base class.
	 */
	public static BaseDataShare getInstance(){
		return getInstance_2();
	}
	

	public static DataShare getInstance_2(){
		// the base class's instance is this one too, so BaseDataShare.getInstance() gives it
		if (instance==null)
			ds__ = instance = new DataShare();

		return instance;
	}
	

	/**
	 * The base init runs first, so the shared data is set up before UImanager receives the
	 * activity.
	 */
	public void init(Activity _mainActivity, TelephonyManager _tm, String _country, String _language, SQLiteDatabase _db){
		init(_tm, _country, _language, _db);
		
		UImanager.getInstance().setMainActivity(_mainActivity);
		
	}
	
	public void init(Activity _mainActivity, TelephonyManager _tm, String _country, String _language){
		init(_tm, _country, _language, null);
		
		UImanager.getInstance().setMainActivity(_mainActivity);
		
	}
	
}
