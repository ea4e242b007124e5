/*
 * Tests the preferences table. The first test stores values through PrefsStorage on the database
 * that Main opens, then reads back the current values and the closed history row. The second opens
 * the table through HWSQLiteHelper at two versions to show that an upgrade rebuilds it empty.
 */
package it.seldevan.mobile.free.okuto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.seldevan.mobile.framework.db.PrefsStorage;
import it.seldevan.mobile.free.okuto.Device;
import it.seldevan.mobile.free.okuto.Main;
import it.seldevan.mobile.free.okuto.base.Constants;
import it.seldevan.mobile.free.okuto.data.DataShare;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Test
	public void storedValuesKeepTheirHistoryInMainsDatabase() throws Exception {
		Device.setUp();
		// Starting Main opens the database that DataShare then hands out.
		Robolectric.buildActivity(Main.class).setup();
		SQLiteDatabase db = DataShare.getInstance().getDB();
		PrefsStorage prefs = PrefsStorage.getInstance(db);

		// A second value for the same id closes the first. retreiveValue gives the newest, and the
		// old row keeps its value with enddateval set.
		prefs.storeValue(Constants.PREFERENCES.LAST_IDU, "abc");
		prefs.storeValue(Constants.PREFERENCES.LAST_IDU, "def");
		prefs.storeValue(Constants.PREFERENCES.ZOOM_LEVEL, Integer.valueOf(12));

		assertEquals("def", prefs.retreiveValue(Constants.PREFERENCES.LAST_IDU));
		// An Integer is read back as its text.
		assertEquals("12", prefs.retreiveValue(Constants.PREFERENCES.ZOOM_LEVEL));
		// An id that was never stored reads as null.
		assertNull(prefs.retreiveValue(Constants.PREFERENCES.LAST_IDU_PWD));

		Cursor c = db.rawQuery("SELECT value, enddateval FROM preferences WHERE id = ? AND enddateval IS NOT NULL",
				new String[] { String.valueOf(Constants.PREFERENCES.LAST_IDU) });
		assertTrue(c.moveToFirst());
		assertEquals("abc", c.getString(0));
		// enddateval is stored as text in this pattern. It must fall within five seconds of now,
		// and exactly one closed row must exist for the id.
		long closedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.getString(1)).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - closedAt) < 5000);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void aVersionChangeDropsAndMakesThePreferencesTableAgain() {
		Context app = RuntimeEnvironment.getApplication();
		// Writes a row at the current version, so the check below can see it disappear.
		SQLiteDatabase v1 = new HWSQLiteHelper(app, Constants.DB_NAME, Constants.DB_VERSION).getWritableDatabase();
		v1.execSQL("INSERT INTO preferences (id, value, startdateval) VALUES (?, ?, ?)", new Object[] { 4, "abc", "2026-01-01 10:00:00" });
		v1.close();

		// Opening with a higher version runs the upgrade. The table is left present but empty, and
		// the database takes the new version.
		SQLiteDatabase v2 = new HWSQLiteHelper(app, Constants.DB_NAME, Constants.DB_VERSION + 1).getWritableDatabase();
		Cursor c = v2.rawQuery("SELECT COUNT(*) FROM preferences", null);
		assertTrue(c.moveToFirst());
		assertEquals(0, c.getInt(0));
		c.close();
		assertEquals(Constants.DB_VERSION + 1, v2.getVersion());
	}
}
