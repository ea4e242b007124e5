/*
 * Tests ShakerManager through its Callback, which this test class implements itself. Each status,
 * and each percentage with its duration, is appended to a list. The tests feed samples from Device
 * and then read the newest entries.
 */
package it.seldevan.mobile.free.okuto.business.logic.backkend.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.seldevan.mobile.free.okuto.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShakerManagerTest implements ShakerManager.Callback {

	private final List<Integer> statuses_ = new ArrayList<Integer>();
	private final List<Integer> percentages_ = new ArrayList<Integer>();
	private final List<Integer> durations_ = new ArrayList<Integer>();

	@Before
	public void setUp() {
		Device.setUp();
		// The manager is not kept in a field, so the callback lists are the only results the tests
		// check.
		new ShakerManager(RuntimeEnvironment.getApplication(), 1.1, this);
	}

	public void shakingStatus(int status, Double idle, Double threshold, Integer percentual) {
		statuses_.add(status);
	}

	public void orientationChanged(double _direction) {}

	public void shakingPercentage(Integer _percentage, Integer _msTimeDuration) {
		percentages_.add(_percentage);
		durations_.add(_msTimeDuration);
	}

	private int last(List<Integer> _list) {
		return _list.get(_list.size() - 1);
	}

	@Test
	public void samplesBelowTheThresholdAreNotShakingAndCloseSamplesAreSkipped() {
		Device.samples(30, Device.QUIET);
		assertTrue(statuses_.isEmpty());
		assertEquals(30, percentages_.size());
		assertEquals(0, (int) percentages_.stream().mapToInt(Integer::intValue).max().getAsInt());
		// Two sends with no time between them add one percentage, not two, so the second sample is
		// skipped.
		Device.send(Device.STRONG);
		Device.send(Device.STRONG);
		assertEquals(31, percentages_.size());
	}

	@Test
	public void theFiveNewestSamplesQuietClearTheCountWhereverTheQueueStands() {
		// One strong sample starts shaking at 5%, and twenty reach 100%, each adding 5. Four quiet
		// samples then give 80% (16 of 20). The fifth quiet sample drops it to 0 and reports not
		// shaking, although strong samples remain in the queue.
		Device.sample(Device.STRONG);
		assertEquals(5, last(percentages_));
		assertEquals(ShakerManager.IS_SHAKING, last(statuses_));
		Device.samples(19, Device.STRONG);
		assertEquals(100, last(percentages_));
		Device.samples(4, Device.QUIET);
		assertEquals(80, last(percentages_));
		Device.sample(Device.QUIET);
		assertEquals(0, last(percentages_));
		assertEquals(ShakerManager.NOT_SHAKING, last(statuses_));
	}

	@Test
	public void durationGrowsBy50MsASampleAndRestartsOnAChange() {
		// The first strong sample reports 0 ms, and ten more add 50 ms each, giving 500 ms. When
		// shaking stops, the status changes and both the duration and the percentage restart at 0.
		Device.sample(Device.STRONG);
		assertEquals(0, last(durations_));
		Device.samples(10, Device.STRONG);
		assertEquals(500, last(durations_));
		for (int i = 0; i < 25 && statuses_.size() < 2; i++)
			Device.sample(Device.QUIET);
		assertEquals(ShakerManager.NOT_SHAKING, last(statuses_));
		assertEquals(0, last(durations_));
		assertEquals(0, last(percentages_));
	}
}
