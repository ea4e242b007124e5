/*
 * Builds and removes the preferences table through the DbCreatorInterface steps; each step returns
 * true on success or false after logging a failure, and the populate and temporary-storage steps
 * only return true.
 */
package it.seldevan.mobile.free.okuto.db.upgrades;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.seldevan.mobile.framework.db.DbCreatorInterface;

public class DbUpgradeV1 implements DbCreatorInterface{
 
	private SQLiteDatabase db_ = null;
	private int oldVersion_ = -1;
	private int newVersion_ = -1;
	
	public DbUpgradeV1(SQLiteDatabase _db, int _oldVersion, int _newVersion){
		db_=_db;
		oldVersion_= _oldVersion;
		newVersion_= _newVersion;
	}
	
	
	@Override
	public boolean create() {
		
		Cursor c = null;
		String curdroptable = null;
		try{
			
			curdroptable = "preferences";
			 	
			// sqlite_master lists the existing tables, so a count of zero means the table is
			// absent and must be created.
			c = db_.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='"+curdroptable+"'",
					null);
			
			if (c.getCount()==0){
				 	db_.execSQL("CREATE TABLE "+curdroptable+" (id INTEGER ,  description TEXT,  value TEXT,  startdateval DATETIME NOT NULL ,  enddateval DATETIME )");
								 
			}
			
			}catch(Exception e){
				Log.e("Database upgrade", "Error creating table " + curdroptable + ". Descr: " + e.getMessage());
				return false;
			}finally{
				if (c!=null)
					c.close();
			}
		
		
		return true;
	}

	@Override
	public boolean drop() {
		
		String curdroptable = null;
		
		try{
			curdroptable = "preferences";
		
			// IF EXISTS keeps a missing table from raising an error, so drop also succeeds on a
			// new database.
			db_.execSQL("DROP TABLE IF EXISTS "+ curdroptable);
			
		}catch(Exception e){
			Log.e("Database drop", "Error dropping table " + curdroptable + " MSG: "+ e.getMessage() );
			return false;
		}
		
		return true;
	}

	@Override
	public boolean populate() {
		return true;
	}

	
	@Override
	public boolean storeToTMP() {
		return true;
	}

	@Override
	public boolean storeFromTMP() {
		return true;
	}

}
