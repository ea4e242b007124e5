/*
 * Runs the character player screen under Robolectric, fed with shake samples from Device. open()
 * taps a character on Main, starts Okuto with the intent Main sent and stores it in okuto_. The
 * helpers image(), bar(), radios() and clip() all read okuto_, so open must run first in each
 * test. The tests check how the shake percentage picks the band, clip, image and radio in
 * automatic mode, then the five-second final clip, then manual mode, where the checked radio fixes
 * the sound.
 */
package it.seldevan.mobile.free.okuto.business.activites.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import it.seldevan.mobile.free.okuto.Device;
import it.seldevan.mobile.free.okuto.Main;
import it.seldevan.mobile.free.okuto.R;
import it.seldevan.mobile.free.okuto.business.logic.backkend.generic.ClipManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OkutoTest {

	private Okuto okuto_ = null;

	@Before
	public void setUp() {
		Device.setUp();
	}

	/** Taps a character on the main screen and starts the player with the intent that Main sends. */
	private Okuto open(int _btnId) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(_btnId).performClick();
		// Starting Okuto with the very intent Main launched carries the character chosen on Main
		// into the player.
		okuto_ = Robolectric.buildActivity(Okuto.class, shadowOf(main).getNextStartedActivity()).setup().get();
		return okuto_;
	}

	private int image() {
		// The resource id the background drawable was created from, so images compare directly
		// with R.raw ids.
		return shadowOf(((ImageView) okuto_.findViewById(R.id.imgOkuto)).getBackground()).getCreatedFromResId();
	}

	private int bar() {
		return ((ProgressBar) okuto_.findViewById(R.id.progressOkuto)).getProgress();
	}

	private RadioGroup radios() {
		return (RadioGroup) okuto_.findViewById(R.id.soundType);
	}

	/** The player that the screen's ClipManager holds, keyed by the sound's resource id. */
	@SuppressWarnings("unchecked")
	private Map.Entry<Integer, MediaPlayer> clip() throws Exception {
		// Reads the private clipMan_ and its clips_ map by reflection. Returns null when no clip
		// is held, otherwise the first entry, which the tests take as the current clip.
		Field f = Okuto.class.getDeclaredField("clipMan_");
		f.setAccessible(true);
		Field c = ClipManager.class.getDeclaredField("clips_");
		c.setAccessible(true);
		Map<Integer, MediaPlayer> clips = (Map<Integer, MediaPlayer>) c.get(f.get(okuto_));
		return clips.isEmpty() ? null : clips.entrySet().iterator().next();
	}

	/** Quiet samples that clear the queue, so that the next shake reads 5%: the weak band. */
	private void toWeak() {
		// Five quiet samples clear the count, then one strong sample makes 1 of 20 in the queue,
		// which shows as 5%.
		Device.samples(5, Device.QUIET);
		Device.sample(Device.STRONG);
	}

	@Test
	public void kenshiroOpensThePlayerWithHisImagesAndStartToast() throws Exception {
		open(R.id.btnKenshiro);
		assertEquals(R.raw.kenimg0, image());
		assertEquals(okuto_.getString(R.string.msgStartActivity), ShadowToast.getTextOfLatestToast());
		assertFalse(radios().isEnabled());
		toWeak();
		assertEquals(R.raw.kensnd1, (int) clip().getKey());
		assertEquals(R.raw.kenimg1, image());
	}

	@Test
	public void reiOpensThePlayerWithHerImagesAndSounds() throws Exception {
		open(R.id.btnRei);
		assertEquals(R.raw.reimg0, image());
		toWeak();
		assertEquals(R.raw.reisnd1, (int) clip().getKey());
		assertEquals(R.raw.reimg1, image());
	}

	@Test
	public void automaticModeFollowsTheShakingAndResetsWhenItStops() throws Exception {
		open(R.id.btnKenshiro);
		toWeak();
		assertEquals(5, bar());
		assertTrue(clip().getValue().isLooping());
		assertEquals(R.id.soundPre, radios().getCheckedRadioButtonId());

		// Five more strong samples give 30%, the mid band: sound 2, image 2 and the mid radio
		// replace the looping weak clip.
		Device.samples(5, Device.STRONG);
		assertEquals(30, bar());
		assertEquals(R.raw.kensnd2, (int) clip().getKey());
		assertTrue(clip().getValue().isPlaying());
		assertEquals(R.raw.kenimg2, image());
		assertEquals(R.id.soundMid, radios().getCheckedRadioButtonId());

		// Feeds quiet samples until the bar reaches 0. The cap of 25 ends the loop if the bar
		// never falls, and the check below then fails.
		for (int i = 0; i < 25 && bar() > 0; i++)
			Device.sample(Device.QUIET);
		assertEquals(0, bar());
		// Once the shaking stops, no clip is held, image 0 returns and no radio is checked.
		assertNull(clip());
		assertEquals(R.raw.kenimg0, image());
		assertEquals(-1, radios().getCheckedRadioButtonId());
	}

	@Test
	public void bandsStartAClipOnlyOnAChangeAndSuperStrongKeepsTheStrongClip() throws Exception {
		open(R.id.btnKenshiro);
		toWeak();
		MediaPlayer weak = clip().getValue();
		// 5% plus four strong samples makes 25%, still the weak band, so the same player keeps
		// going. The fifth sample makes 30% and starts a new player.
		Device.samples(4, Device.STRONG);
		assertEquals(25, bar());
		assertSame(weak, clip().getValue());
		Device.sample(Device.STRONG);
		MediaPlayer strong = clip().getValue();
		assertNotSame(weak, strong);
		// Twelve more samples reach 90%, above the strong band, yet the strong clip and image 2
		// stay.
		Device.samples(12, Device.STRONG);
		assertEquals(90, bar());
		assertSame(strong, clip().getValue());
		assertEquals(R.raw.kenimg2, image());
	}

	@Test
	public void superStrongForFiveSecondsPlaysTheFinalOnceAndItsEndRestoresImageZero() throws Exception {
		open(R.id.btnKenshiro);
		// the first sample starts the shaking status, each later one adds 50 ms
		Device.samples(100, Device.STRONG);
		// 100 samples give 99 × 50 = 4950 ms of shaking, just short of five seconds, so the strong
		// clip still plays. The next sample reaches 5000 ms and starts the final.
		assertEquals(R.raw.kensnd2, (int) clip().getKey());
		Device.sample(Device.STRONG);
		assertEquals(R.raw.kensnd3, (int) clip().getKey());
		assertFalse(clip().getValue().isLooping());
		assertEquals(R.raw.kenimg3, image());
		assertEquals(R.id.soundFinal, radios().getCheckedRadioButtonId());

		// while the final plays, a stop in shaking changes nothing
		Device.samples(6, Device.QUIET);
		assertEquals(R.raw.kenimg3, image());
		// Waiting one clip length lets the final end, which brings back image 0.
		Device.idle(Device.CLIP_MS);
		assertEquals(R.raw.kenimg0, image());

		// a final that ends in manual mode frees the shaking too
		Device.samples(101, Device.STRONG);
		assertEquals(R.raw.kensnd3, (int) clip().getKey());
		// Switches to manual while the final plays. After it ends, choosing sound 1 and one strong
		// sample start sound 1, so the ended final no longer holds the shaking back.
		shadowOf(okuto_).getOptionsMenu().performIdentifierAction(R.id.manual, 0);
		Device.idle(Device.CLIP_MS);
		okuto_.findViewById(R.id.soundPre).performClick();
		Device.sample(Device.STRONG);
		assertEquals(R.raw.kensnd1, (int) clip().getKey());
	}

	@Test
	public void manualModePlaysTheChosenSoundOncePerClip() throws Exception {
		open(R.id.btnRei);
		// Manual mode enables the radios. Choosing mid shows image 2 at once, before any shaking.
		shadowOf(okuto_).getOptionsMenu().performIdentifierAction(R.id.manual, 0);
		assertTrue(radios().isEnabled());
		okuto_.findViewById(R.id.soundMid).performClick();
		assertEquals(R.raw.reimg2, image());

		toWeak();
		MediaPlayer first = clip().getValue();
		assertEquals(R.raw.reisnd2, (int) clip().getKey());
		assertFalse(first.isLooping());
		// More samples while the clip plays keep the same player. Only after CLIP_MS has passed
		// does the next sample start a new player with the same sound.
		Device.samples(3, Device.STRONG);
		assertSame(first, clip().getValue());
		Device.idle(Device.CLIP_MS);
		Device.sample(Device.STRONG);
		assertNotSame(first, clip().getValue());
		assertEquals(R.raw.reisnd2, (int) clip().getKey());

		shadowOf(okuto_).getOptionsMenu().performIdentifierAction(R.id.automatic, 0);
		assertFalse(radios().isEnabled());
	}
}
