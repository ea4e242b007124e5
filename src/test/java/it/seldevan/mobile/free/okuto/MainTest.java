package it.seldevan.mobile.free.okuto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import it.seldevan.mobile.free.okuto.business.logic.UImanager;
import it.seldevan.mobile.free.okuto.data.DataShare;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		ShadowMediaPlayer.setMediaInfoProvider(ds -> { clips.add(ds); return new ShadowMediaPlayer.MediaInfo(500, 0); });
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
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

		assertEquals(1, clips.size());
		assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.okuto), clips.get(0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		DataShare ds = DataShare.getInstance_2();
		assertEquals("IT", ds.getCountry());
		assertEquals("it", ds.getLanguage());
		assertEquals("356938035643809", ds.getImei());
		assertEquals("+393331234567", ds.getLine1Number());
		assertEquals(main, UImanager.getInstance().getMainActivity());
		assertEquals(main, UImanager.getInstance().getShowedActivity());
	}
}
