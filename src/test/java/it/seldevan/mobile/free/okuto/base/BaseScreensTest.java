/*
 * Drives the three screen base classes and MainUI under Robolectric. Each nested screen only hands
 * a layout to its base class. registers() builds a screen and checks that UImanager reports it as
 * the shown activity, both after create and after it returns from behind another screen. The tests
 * also match each layout's back button with the one UImanager holds and set four MainUI buttons
 * through the two login states.
 */
package it.seldevan.mobile.free.okuto.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import it.seldevan.mobile.free.okuto.R;
import it.seldevan.mobile.free.okuto.business.logic.UImanager;
import it.seldevan.mobile.free.okuto.business.logic.frontend.main.MainUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

	/**
	 * Gives the base class the main layout, whose btnback view the first test compares with the
	 * back button UImanager holds.
	 */
	public static class Screen extends AppActivity {
		@Override
		public void onCreate(Bundle _icicle) {
			super.onCreate(_icicle, R.layout.main);
		}
	}

	public static class MapScreen extends AppMapActivity {
		@Override
		public void onCreate(Bundle _icicle) {
			super.onCreate(_icicle, R.layout.okuto);
		}
	}

	/**
	 * Needs a layout holding a TabHost, so it takes the framework's one by name.
	 */
	public static class TabScreen extends AppTabActivity {
		@Override
		public void onCreate(Bundle _icicle) {
			// the framework's own layout with a TabHost, as a TabActivity needs
			super.onCreate(_icicle, getResources().getIdentifier("tab_content", "layout", "android"));
		}
	}

	/** Each screen is the shown one after create and again after it comes back to the front. */
	private <T extends Activity> T registers(Class<T> _screen) {
		ActivityController<T> ctl = Robolectric.buildActivity(_screen).setup();
		assertSame(ctl.get(), UImanager.getInstance().getShowedActivity());
		// Another screen in between takes the front, so the next check shows that resuming
		// registers the first screen again.
		Robolectric.buildActivity(Screen.class).setup();
		ctl.pause().resume();
		assertSame(ctl.get(), UImanager.getInstance().getShowedActivity());
		return ctl.get();
	}

	@Test
	public void screensRegisterAsTheShownActivityOnCreateAndResume() {
		Screen screen = registers(Screen.class);
		assertSame(screen.findViewById(R.id.btnback), UImanager.getInstance().getSBbtnBack());
		MapScreen map = registers(MapScreen.class);
		assertSame(map.findViewById(R.id.btnback), UImanager.getInstance().getSBbtnBack());
		// Clicking the map screen's back button finishes that screen.
		map.findViewById(R.id.btnback).performClick();
		assertTrue(map.isFinishing());
		registers(TabScreen.class);
	}

	@Test
	public void mainUiShowsTheLoginButtonStates() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		Button connect = new Button(screen), disconnect = new Button(screen), game = new Button(screen), arenas = new Button(screen);
		MainUI ui = new MainUI();
		ui.setMainControls(screen, connect, disconnect, game, arenas);

		// Before login only connect is usable. Game and arenas stay visible but disabled, and
		// disconnect is hidden.
		ui.setLoginInit();
		assertEquals(View.VISIBLE, connect.getVisibility());
		assertTrue(connect.isEnabled());
		assertEquals(View.INVISIBLE, disconnect.getVisibility());
		assertFalse(game.isEnabled());
		assertFalse(arenas.isEnabled());
		assertEquals(View.VISIBLE, game.getVisibility());

		// After login the states swap: connect is hidden and disabled, disconnect is shown and
		// enabled, and game and arenas become enabled.
		ui.setLoginOk();
		assertEquals(View.INVISIBLE, connect.getVisibility());
		assertFalse(connect.isEnabled());
		assertEquals(View.VISIBLE, disconnect.getVisibility());
		assertTrue(disconnect.isEnabled());
		assertTrue(game.isEnabled());
		assertTrue(arenas.isEnabled());
	}
}
