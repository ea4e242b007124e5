/*
 * Drives RemoteServiceExecutor end to end against a local GatewayServer, through the synchronous
 * call, the two asynchronous calls that report to a Handler, a back end that refuses connections,
 * and the timer that ends a call which takes too long. Each test first launches Main so UImanager
 * has an activity to work with. The port is chosen once per run, so the gateway base property is
 * set before BaseConstants reads it. Asynchronous results arrive as Bundles collected by handler_
 * and read by await, which has to pump the main Looper itself.
 */
package it.seldevan.mobile.framework.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import hw.gateway.GatewayServer;
import it.seldevan.mobile.framework.bean.ComunicatorBean;
import it.seldevan.mobile.framework.bean.GenericBean;
import it.seldevan.mobile.framework.constants.BaseConstants;
import it.seldevan.mobile.free.okuto.Device;
import it.seldevan.mobile.free.okuto.Main;
import it.seldevan.mobile.free.okuto.R;
import it.seldevan.mobile.free.okuto.business.logic.UImanager;
import it.seldevan.mobile.free.okuto.services.UsedServices;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Remote calls from app code after Main has started, against the gateway stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

	/**
	 * Static, so every test instance in the run reuses the port the gateway base was built from.
	 */
	private static int port_ = 0;
	private GatewayServer gateway_ = null;
	private Main main_ = null;
	/**
	 * Bundles delivered to handler_, in arrival order; await returns the first one.
	 */
	private final List<Bundle> got_ = new ArrayList<Bundle>();
	private final Handler handler_ = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message _msg) {
			got_.add(_msg.getData());
		}
	};

	/** One free port for the run; the gateways' base points at it before BaseConstants is read. */
	private static synchronized int port() throws Exception {
		if (port_ == 0) {
			// Binding to port 0 lets the system pick a free port; the socket is closed at once so
			// the gateway or the slow server can bind it later.
			try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				port_ = s.getLocalPort();
			}
			System.setProperty("hw.gateway.base", "http://127.0.0.1:" + port_);
		}
		return port_;
	}

	@Before
	public void setUp() throws Exception {
		// Called before Main starts, so the property is set whichever test runs first.
		port();
		Device.setUp();
		main_ = Robolectric.buildActivity(Main.class).setup().get();
	}

	@After
	public void tearDown() {
		// Only tests that started a gateway have one; stopping it frees the port for the next
		// test.
		if (gateway_ != null)
			gateway_.stop();
	}

	private void startGateway() throws Exception {
		gateway_ = new GatewayServer("127.0.0.1", port());
	}

	private RemoteServiceExecutor executor() {
		// Executor for the getAulogin service; the string ids give the texts for timeout,
		// execution and error, and the timeout text is the one checked as the error description
		// later.
		return RemoteServiceExecutorFactory.getInstance().get(UsedServices.spese.getAulogin.class,
				R.string.remote_service_timeout, R.string.remote_service_excution, R.string.error, UImanager.getInstance());
	}

	private Bundle await() throws Exception {
		// Up to 500 rounds of 20 ms, about ten seconds; each round idles the main Looper so posted
		// messages reach handler_. If nothing came, get(0) throws IndexOutOfBoundsException.
		for (int i = 0; i < 500 && got_.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got_.get(0);
	}

	private GenericBean inputs() {
		GenericBean in = new GenericBean();
		in.put("user", "mario");
		in.put("age", Integer.valueOf(42));
		return in;
	}

	@Test
	public void eachGatewayTypeAnswersFromTheRequest() throws Exception {
		startGateway();
		RemoteServiceExecutor rse = executor();
		// The gateway answers with the request's own inputs, so outputs can be compared with what
		// was sent.
		assertTrue(rse.syncExecute(inputs(), BaseConstants.GATEWAYS.TYPES.HTTP, "user", null));
		assertTrue(rse.isOK());
		assertEquals("mario", rse.getOutputBean().get("user"));
		assertEquals("spese", rse.getOutputBean().getBusiness());

		GenericBean in = inputs();
		GenericBean nested = new GenericBean();
		nested.put("city", "Roma");
		in.put("address", nested);
		Vector<Object> codes = new Vector<Object>();
		codes.add(Long.valueOf(7));
		codes.add("x<y");
		in.put("codes", codes);
		in.put("when", Timestamp.valueOf("2026-12-17 10:30:00"));
		// XML_HTTP must carry a nested bean, a vector with text needing escaping and a timestamp,
		// each returning with its type.
		assertTrue(rse.syncExecute(in, BaseConstants.GATEWAYS.TYPES.XML_HTTP, null, null));
		assertTrue(rse.isOK());
		ComunicatorBean out = rse.getOutputBean();
		assertEquals("mario", out.get("user"));
		// 42 comes back as an Integer, not a Long or a String.
		assertEquals(42, out.get("age"));
		assertEquals("Roma", ((GenericBean) out.get("address")).get("city"));
		assertEquals(codes, out.get("codes"));
		assertEquals(Timestamp.valueOf("2026-12-17 10:30:00"), out.get("when"));
		// On this path the function name comes back in lower case, while BINARY_HTTP keeps its
		// case below.
		assertEquals("getaulogin", out.getFunction());

		assertTrue(rse.syncExecute(in, BaseConstants.GATEWAYS.TYPES.BINARY_HTTP, null, "s1"));
		assertTrue(rse.isOK());
		assertEquals(nested, rse.getOutputBean().get("address"));
		assertEquals("getAulogin", rse.getOutputBean().getFunction());
		// The country in the reply follows the device locale, in upper case.
		assertEquals(main_.getResources().getConfiguration().locale.getCountry().toUpperCase(), rse.getOutputBean().getCountry());
	}

	@Test
	public void asyncCallsReportToTheHandler() throws Exception {
		startGateway();
		RemoteServiceExecutor rse = executor();
		// Returns true once the call is started; the outcome arrives later as a Bundle.
		assertTrue(rse.asyncNoModalExecute(inputs(), handler_, BaseConstants.GATEWAYS.TYPES.BINARY_HTTP, null, null));
		Bundle result = await();
		assertTrue(result.getBoolean(BaseConstants.REMOTE_SERVICE.IS_REMOTE_CALL_OK));
		// A successful call puts no error description in the Bundle.
		assertNull(result.getString(BaseConstants.REMOTE_SERVICE.ERROR_DESCRIPTION));
		assertEquals("mario", rse.getOutputBean().get("user"));

		// Cleared so await returns the modal call's Bundle, not the earlier one.
		got_.clear();
		assertTrue(rse.asyncModalExecute(inputs(), handler_, "wait", BaseConstants.GATEWAYS.TYPES.XML_HTTP, null, null));
		// The modal variant shows a ProgressDialog, which is dismissed by the time the result is
		// delivered.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertTrue(await().getBoolean(BaseConstants.REMOTE_SERVICE.IS_REMOTE_CALL_OK));
		assertFalse(progress.isShowing());
	}

	@Test
	public void withNoBackEndTheCallFailsWithTheError() throws Exception {
		// No gateway is started, so nothing listens on the port: the call still returns true, but
		// isCallingOK and isOK are false and the error text holds the refused-connection message.
		RemoteServiceExecutor rse = executor();
		assertTrue(rse.syncExecute(inputs(), BaseConstants.GATEWAYS.TYPES.XML_HTTP, null, null));
		assertFalse(rse.isCallingOK());
		assertFalse(rse.isOK());
		assertTrue(rse.getErrorDescription(), rse.getErrorDescription().contains("refused"));

		// The same failure on the asynchronous path is reported in the Bundle.
		assertTrue(rse.asyncNoModalExecute(inputs(), handler_, BaseConstants.GATEWAYS.TYPES.HTTP, "user", null));
		Bundle result = await();
		assertFalse(result.getBoolean(BaseConstants.REMOTE_SERVICE.IS_REMOTE_CALL_OK));
		assertTrue(result.getString(BaseConstants.REMOTE_SERVICE.ERROR_DESCRIPTION).contains("refused"));
	}

	@Test
	public void theTimerReportsATimeoutAndTheNextCallStartsClear() throws Exception {
		RemoteServiceExecutor rse = executor();
		// The timeouts are private fields, so they are changed by reflection and put back to 60000
		// ms in the finally block.
		Field connection = RemoteServiceExecutor.class.getDeclaredField("connectionTimeout_");
		Field read = RemoteServiceExecutor.class.getDeclaredField("readTimeout_");
		connection.setAccessible(true);
		read.setAccessible(true);
		// a back end that keeps answering a byte at a time, each within the read timeout
		ServerSocket slow = new ServerSocket(port(), 1, InetAddress.getLoopbackAddress());
		Thread trickle = new Thread(() -> {
			try (Socket s = slow.accept()) {
				InputStream in = s.getInputStream();
				in.read(new byte[4096]);
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
				for (int b : new int[] { 0xAC, 0xED, 0x00, 0x05 }) {
					out.write(b);
					out.flush();
					Thread.sleep(40);
				}
				// Runs until the finally block closes slow; the next write then fails and the
				// catch ends the thread.
				while (!slow.isClosed()) {
					out.write(0x79);
					out.flush();
					Thread.sleep(40);
				}
			} catch (Exception e) {
			}
		});
		trickle.start();
		try {
			connection.set(rse, 250);
			read.set(rse, 250);
			assertTrue(rse.asyncNoModalExecute(inputs(), handler_, BaseConstants.GATEWAYS.TYPES.BINARY_HTTP, null, null));
			Bundle result = await();
			assertFalse(result.getBoolean(BaseConstants.REMOTE_SERVICE.IS_REMOTE_CALL_OK));
			// A timed-out call reports the remote_service_timeout text as its error description.
			assertEquals(main_.getString(R.string.remote_service_timeout), result.getString(BaseConstants.REMOTE_SERVICE.ERROR_DESCRIPTION));
			assertFalse(rse.isCallingOK());
		} finally {
			connection.set(rse, 60000);
			read.set(rse, 60000);
			// Closing stops the trickle loop, and join waits for it so the port is free before
			// startGateway binds it.
			slow.close();
			trickle.join();
		}
		startGateway();
		// A normal call right after the timeout succeeds, so the timer leaves no state behind.
		assertTrue(rse.syncExecute(inputs(), BaseConstants.GATEWAYS.TYPES.BINARY_HTTP, null, null));
		assertTrue(rse.isCallingOK());
	}
}
