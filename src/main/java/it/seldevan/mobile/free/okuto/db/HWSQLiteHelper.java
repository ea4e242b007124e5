/*
 * Opens the app's SQLite database and passes the schema work to DbUpgradeV1: a new database gets
 * its table created, and any version change rebuilds it.
 */
package it.seldevan.mobile.free.okuto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import it.seldevan.mobile.free.okuto.db.upgrades.DbUpgradeV1;

public class HWSQLiteHelper extends SQLiteOpenHelper {
	
	public HWSQLiteHelper(Context context, String _dbName, int _dbSchemaVersion) {
		// A null cursor factory makes SQLite use its default cursors.
		super(context, _dbName, null, _dbSchemaVersion);
	}
	
	// a new database gets the preferences table
	@Override
	public void onCreate(SQLiteDatabase _db) {
		new DbUpgradeV1(_db, -1, -1).create();
	}

	/*
	 Metodo chiamato nel caso di modifica della versione del database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.w("Database upgrade", "Upgrading database, FROM " + oldVersion + " version TO " + newVersion + " version." );

		DbUpgradeV1 upgrader = new DbUpgradeV1(db, oldVersion, newVersion);
		// The drop comes first, so create rebuilds the table empty and any stored rows are gone;
		// populate adds nothing back.
		upgrader.drop();
		upgrader.create();
		upgrader.populate();
		
	}

}
