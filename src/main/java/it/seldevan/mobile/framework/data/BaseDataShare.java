/*
 * Holds per-process device and locale data and the shared SQLite database in one lazily created
 * instance; init must run before getLanguage or getCountry, which dereference the stored strings.
 */
package it.seldevan.mobile.framework.data;

import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

public class BaseDataShare 
{
	protected static BaseDataShare ds__ = null;

	protected String country_ = null;
	protected String language_ = null;
	protected String imsi_ = null;
	protected String imei_ = null;
	protected String number_ = null;
	protected SQLiteDatabase db_ = null;

	public static BaseDataShare getInstance() 
	{
		if (ds__ == null)
		{
			ds__ = new BaseDataShare();
		}
		return ds__;
	}

	public void init(TelephonyManager _tm, String _country, String _language, SQLiteDatabase _db)
	{
		// Reads the subscriber, device and line numbers from the TelephonyManager once; later
		// changes are not seen until init is called again.
		imsi_ = _tm.getSubscriberId();
		imei_ = _tm.getDeviceId();
		number_ = _tm.getLine1Number();
		country_ = _country;
		language_ = _language;
		db_ = _db;
	}

	public String getImei() {
		return imei_;
	}

	public String getLine1Number() {
		return number_;
	}

	public String getLanguage() {
		return language_.toLowerCase();
	}

	public String getCountry() {
		return country_.toUpperCase();
	}

	public SQLiteDatabase getDB() {
		return db_;
	}
}
