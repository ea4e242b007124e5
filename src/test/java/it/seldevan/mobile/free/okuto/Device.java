package it.seldevan.mobile.free.okuto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** The device's part in tests: media info for every clip, the accelerometer and the clock. */
public final class Device {

	public static final int CLIP_MS = 500;
	public static final float STRONG = 15f;
	public static final float QUIET = 9.81f;

	private static Sensor accelerometer_ = null;

	private Device() {}

	/** Call before the screens are built. */
	public static void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		SensorManager sm = sensorManager();
		accelerometer_ = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer_);
	}

	/** One accelerometer event of the given force on the z axis. */
	public static void send(float _z) {
		shadowOf(sensorManager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer_, new float[] { 0f, 0f, _z }).build());
	}

	/** One event, then 60 ms pass: ShakerManager takes a sample only after more than 50 ms. */
	public static void sample(float _z) {
		send(_z);
		idle(60);
	}

	public static void samples(int _count, float _z) {
		for (int i = 0; i < _count; i++)
			sample(_z);
	}

	public static void idle(long _ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(_ms));
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}
}
