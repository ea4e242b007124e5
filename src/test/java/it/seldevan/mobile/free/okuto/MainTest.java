/*
 * Starts Main under Robolectric and checks what the first screen sets up: which buttons are
 * visible, the hidden alert and loading indicators, a single intro clip, DataShare filled from the
 * locale and telephony, and UImanager pointing at Main. The other tests click the locked buttons,
 * use the exit menu item, and open the player screen and come back, to check that UImanager and
 * UImanagerNew drive the indicators on whichever activity is shown at the time.
 */
package it.seldevan.mobile.free.okuto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import it.seldevan.mobile.free.okuto.base.Constants;
import it.seldevan.mobile.free.okuto.business.activites.players.Okuto;
import it.seldevan.mobile.free.okuto.business.logic.UImanager;
import it.seldevan.mobile.free.okuto.business.logic.UImanagerNew;
import it.seldevan.mobile.free.okuto.data.DataShare;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	@Config(qualifiers = "it-rIT")
	public void startShowsButtonsPlaysIntroAndFillsDataShare() {
		List<DataSource> clips = new ArrayList<DataSource>();
		// A provider of its own instead of Device.setUp, so every data source Main prepares is
		// recorded and can be counted.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> { clips.add(ds); return new ShadowMediaPlayer.MediaInfo(500, 0); });
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Set before Main is built because DataShare reads them at startup; the IMEI comes from
		// the device id.
		shadowOf(tm).setSubscriberId("222011234567890");
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setLine1Number("+393331234567");

		Main main = Robolectric.buildActivity(Main.class).setup().get();

		int[] ids = { R.id.btnKenshiro, R.id.btnRei, R.id.btnShin, R.id.btnSauzer, R.id.btnRaul, R.id.btnToki,
				R.id.btnJagi, R.id.btnYuda, R.id.btnback };
		for (int id : ids)
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btnalert).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btnloading).getVisibility());

		// Exactly one clip is prepared, the intro raw resource, addressed by an android.resource
		// URI made of the package name and the resource id.
		assertEquals(1, clips.size());
		assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.okuto), clips.get(0));
		// No dialog appears on start.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		DataShare ds = DataShare.getInstance_2();
		assertEquals("IT", ds.getCountry());
		assertEquals("it", ds.getLanguage());
		assertEquals("356938035643809", ds.getImei());
		assertEquals("+393331234567", ds.getLine1Number());
		// The database is open, and its file is named by Constants.DB_NAME.
		assertTrue(ds.getDB().isOpen());
		assertTrue(ds.getDB().getPath().endsWith("/" + Constants.DB_NAME));
		// Main is registered both as the main activity and as the one shown.
		assertEquals(main, UImanager.getInstance().getMainActivity());
		assertEquals(main, UImanager.getInstance().getShowedActivity());
	}

	@Test
	public void lockedCharactersShowThePayForItWarningAndOpenNothing() {
		Device.setUp();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Every locked button must show a new AlertDialog with the warning title and the pay
		// message, and start no activity.
		int[] locked = { R.id.btnShin, R.id.btnSauzer, R.id.btnRaul, R.id.btnToki, R.id.btnJagi, R.id.btnYuda };
		AlertDialog last = null;
		for (int id : locked) {
			main.findViewById(id).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertNotSame(last, dialog);
			last = dialog;
			assertTrue(dialog.isShowing());
			assertEquals(main.getString(R.string.lblPayForIt), shadowOf(dialog).getMessage());
			assertEquals(main.getString(R.string.warn), shadowOf(dialog).getTitle());
			assertNull(shadowOf(main).getNextStartedActivity());
			// The neutral button closes the dialog; idling lets the dismissal finish before the
			// next click.
			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void menuExitClosesTheShownScreen() {
		Device.setUp();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(main.getString(R.string.lblExit), shadowOf(main).getOptionsMenu().findItem(R.id.exit).getTitle());
		// The exit item finishes the activity that is shown, here Main.
		shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.exit, 0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void statusBarBackClosesAndLoadingAndAlertFollowTheManagers() {
		Device.setUp();
		ActivityController<Main> mainCtl = Robolectric.buildActivity(Main.class).setup();
		Main main = mainCtl.get();
		// The first button starts the player; Main is paused before the new activity is built, the
		// same order a device uses.
		main.findViewById(R.id.btnKenshiro).performClick();
		mainCtl.pause();
		ActivityController<Okuto> okutoCtl = Robolectric.buildActivity(Okuto.class, shadowOf(main).getNextStartedActivity()).setup();
		Okuto okuto = okutoCtl.get();

		// With the player shown, UImanager toggles its loading indicator and UImanagerNew its
		// alert indicator.
		UImanager.getInstance().startShowLoading();
		assertEquals(View.VISIBLE, okuto.findViewById(R.id.btnloading).getVisibility());
		UImanager.getInstance().stopShowLoading();
		assertEquals(View.INVISIBLE, okuto.findViewById(R.id.btnloading).getVisibility());
		UImanagerNew.getInstance().startShowAlert();
		assertEquals(View.VISIBLE, okuto.findViewById(R.id.btnalert).getVisibility());
		UImanagerNew.getInstance().stopShowAlert();
		assertEquals(View.INVISIBLE, okuto.findViewById(R.id.btnalert).getVisibility());

		okuto.findViewById(R.id.btnback).performClick();
		assertTrue(okuto.isFinishing());
		// The player is finished and destroyed, then Main resumes and is the shown activity again,
		// so the loading indicator now appears on Main.
		okutoCtl.pause().stop().destroy();
		mainCtl.resume();
		assertEquals(main, UImanager.getInstance().getShowedActivity());
		UImanager.getInstance().startShowLoading();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnloading).getVisibility());
		UImanager.getInstance().stopShowLoading();
		// The back button on Main finishes Main as well.
		main.findViewById(R.id.btnback).performClick();
		assertTrue(main.isFinishing());
	}
}
