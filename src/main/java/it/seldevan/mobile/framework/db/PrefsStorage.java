/*
 * Keeps integer-keyed preferences in a history table: each store closes the key's open row
 * (enddateval NULL) by stamping it with the current time and inserts a new open row, and a read
 * returns the value of the open row.
 */
package it.seldevan.mobile.framework.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.seldevan.mobile.framework.util.Utilities;

import java.sql.Timestamp;

/**
 * Classe che usa i DB per mantenere le preferenze
 * 
 */ 
public class PrefsStorage
{
	private static PrefsStorage prefDB__ = null;
	
	private static SQLiteDatabase db_ = null;
	
	private PrefsStorage(SQLiteDatabase _db)
	{
		db_ = _db;
	}
	
	/**
	 * The database is taken only on the first call; the argument of later calls is ignored.
	 */
	public static PrefsStorage getInstance(SQLiteDatabase _db)
	{
		if (prefDB__ == null) 
			prefDB__ = new PrefsStorage(_db);
		return prefDB__;
	}

	public void storeValue(Integer _keyId, Integer _value)
	{
		storeValue(_keyId, _value.toString());
	}

	/**
	 * Salva la coppia chiave-valore
	 * 
	 * @param _keyId
	 * @param _value
	 */
	public void storeValue(Integer _keyId, String _value)
	{
		if (_keyId != null)
		{
			try
			{
				// The update and the insert share one transaction, so if the insert fails the old
				// row stays open.
				db_.beginTransaction();
				Timestamp sysdate = Utilities.getInstance().DATE.getSqlSysdate();
				String sSysdate = Utilities.getInstance().DATE.timestamp2String(sysdate, "yyyy-MM-dd HH:mm:ss");

				// Aggiorno lo storico
				String SQL = "UPDATE preferences SET enddateval = '" + sSysdate + "' ";
				SQL += " WHERE ID=" + _keyId;
				SQL += " AND enddateval IS NULL";

				db_.execSQL(SQL);

				// Inserisco la riga
				SQL = "INSERT INTO preferences (id,description,value,startdateval,enddateval) VALUES ";
				SQL += " (" + _keyId + ",'',?,'" + sSysdate + "',null)";

				db_.execSQL(SQL, new Object[] { String.valueOf(_value) });
				db_.setTransactionSuccessful();
			}
			catch(Exception e){}
			finally
			{
				// Any exception is swallowed, so the caller gets no signal; without
				// setTransactionSuccessful the transaction is rolled back here.
				if (db_ != null && db_.inTransaction()) db_.endTransaction();
			}
		}
	}

	/**
	 * Recupera il valore associato a _keyId
	 * 
	 * @param _keyId
	 * @return
	 */
	public String retreiveValue(Integer _keyId)
	{
		// Stays null for a null key, for a key with no open row, or when the query fails.
		String value = null;

		if (_keyId != null)
		{
			Cursor c = null;

			try
			{
				// Recupero il valore associato
				String SQL = "SELECT value FROM preferences ";
				SQL += " WHERE ID = " + _keyId;
				SQL += " AND enddateval IS NULL";  

				c = db_.rawQuery(SQL, null);

				if (c.moveToFirst())
				{
					// If several rows are open for the key, the first one returned by the query is
					// used.
					value = c.getString(0);
				}
			}
			catch(Exception e){}
			finally
			{
				if (c != null) c.close();
			}
		}

		return value;
	}
}
