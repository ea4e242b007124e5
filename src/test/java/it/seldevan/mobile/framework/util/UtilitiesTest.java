/*
 * Covers the groups of helpers held by the Utilities singleton, one test each: STRINGHE string
 * handling, DATATYPES conversions, DATE arithmetic, BYTE decoding, FILE ini handling, CRYPT
 * digests and ciphers, and ANDROID dialogs and toasts. It runs under Robolectric because the last
 * test needs Main and UImanager. TemporaryFolder gives each test its own files and removes them
 * afterwards.
 */
package it.seldevan.mobile.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.os.Looper;

import it.seldevan.mobile.framework.bean.GenericBean;
import it.seldevan.mobile.framework.constants.BaseConstants;
import it.seldevan.mobile.free.okuto.Device;
import it.seldevan.mobile.free.okuto.Main;
import it.seldevan.mobile.free.okuto.business.logic.UImanager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Utilities u = Utilities.getInstance();

	@Test
	public void stringsSplitAndReplace() throws Exception {
		// An empty field between two separators is kept as an empty string.
		assertArrayEquals(new String[] { "a", "", "b" }, u.STRINGHE.split("a,,b", ','));
		// A trailing separator gives null as the last element, not an empty string, and empty
		// input gives null rather than an empty array.
		assertArrayEquals(new String[] { "a", null }, u.STRINGHE.split("a,", ','));
		assertNull(u.STRINGHE.split("", ','));
		assertEquals(new Vector<Object>(Arrays.asList("x", "y")), u.STRINGHE.splitToVector("x.y", '.'));
		// Replacing "-" with "--" does not rescan the text it has just inserted, so each original
		// dash is doubled once.
		assertEquals("a--b--c", u.STRINGHE.replace("a-b-c", "-", "--"));
		assertEquals("xbcxbc", u.STRINGHE.replace("abcabc", "a", "x"));
		// This overload takes an int replacement and writes it in decimal.
		assertEquals("v7", u.STRINGHE.replace("vN", "N", 7));
		assertEquals("abc", u.STRINGHE.replace("abc", "z", "y"));
		// Pads on the left up to the requested total length: one character to three.
		assertEquals("007", u.STRINGHE.leftPad("7", "0", 3));
		// Returns the text before the first separator.
		assertEquals("ab", u.STRINGHE.getUntilString("ab;cd", ";"));
		assertTrue(u.STRINGHE.isNumeric("123"));
		assertFalse(u.STRINGHE.isNumeric("12a"));
		// Attributes on the opening tag do not stop the match; a tag that is absent gives null.
		assertEquals("mario", u.STRINGHE.getTagValue("<res><user id=\"1\">mario</user></res>", "user"));
		assertNull(u.STRINGHE.getTagValue("<res></res>", "user"));
	}

	@Test
	public void dataTypesComeFromStringsAndAnUnknownTypeIsAnError() throws Exception {
		// Type names match whatever their case: "Integer" and "LONG" both work.
		assertEquals(Integer.valueOf(5), u.DATATYPES.getDataTypeFromString("n", "Integer", "5", null));
		assertEquals(Long.valueOf(5), u.DATATYPES.getDataTypeFromString("n", "LONG", "5", null));
		assertEquals(Double.valueOf(1.5), u.DATATYPES.getDataTypeFromString("n", "Double", "1.5", null));
		assertEquals(Float.valueOf(1.5f), u.DATATYPES.getDataTypeFromString("n", "Float", "1.5", null));
		assertEquals(Timestamp.valueOf("2026-12-17 10:30:00"), u.DATATYPES.getDataTypeFromString("t", "Timestamp", "2026-12-17 10:30:00", null));
		// With a pattern the text is parsed by it, and a date with no time gives midnight.
		assertEquals(Timestamp.valueOf("2026-12-17 00:00:00"), u.DATATYPES.getDataTypeFromString("t", "Timestamp", "17/12/2026", "dd/MM/yyyy"));
		// The GenericBean type builds a one-entry bean whose key is the name argument.
		assertEquals("v", ((GenericBean) u.DATATYPES.getDataTypeFromString("k", "GenericBean", "v", null)).get("k"));
		// A null value gives null whatever the type.
		assertNull(u.DATATYPES.getDataTypeFromString("n", "Integer", null, null));
		try {
			// An unknown type name throws, and the message names that type.
			u.DATATYPES.getDataTypeFromString("n", "Color", "red", null);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("Color"));
		}
		// Boolean true becomes "1", and getIntValue truncates 2.7 to 2.
		assertEquals("1", u.DATATYPES.getStringValue(Boolean.TRUE));
		assertEquals(Integer.valueOf(2), u.DATATYPES.getIntValue(Double.valueOf(2.7)));
		assertEquals("Timestamp", u.DATATYPES.getObjType(new Timestamp(0)));
		assertTrue(u.DATATYPES.getBooleanValue("true"));
		// A "value@TYPE" string is split at the @ into its type and its value.
		assertEquals("INTEGER", u.DATATYPES.getType("5@INTEGER"));
		assertEquals("5", u.DATATYPES.getValue("5@INTEGER"));
		assertTrue(u.DATATYPES.checkCollectionValue(new Vector<Object>(Arrays.asList("a"))));
		// An empty vector counts as having no collection value.
		assertFalse(u.DATATYPES.checkCollectionValue(new Vector<Object>()));
	}

	@Test
	public void datesConvertAndCount() throws Exception {
		Timestamp t = Timestamp.valueOf("2026-12-17 14:05:00");
		assertEquals("17/12/2026 14:05", u.DATE.timestamp2String(t, "dd/MM/yyyy HH:mm"));
		assertEquals(t, u.DATE.getSring2Timestamp("2026-12-17 14:05", "yyyy-MM-dd HH:mm"));
		assertEquals("2026/12/17", u.DATE.convertDate("17-12-2026", "dd-MM-yyyy", "yyyy/MM/dd"));
		// Hours and minutes packed into one int: 14:05 gives 1405.
		assertEquals(1405, u.DATE.timestamp2HHmm(t));
		// Only the fields in the pattern are compared and the result is -1, 0 or 1: with a
		// day-only pattern, two times on the same day compare as 0.
		assertEquals(-1, u.DATE.tsCompareTo("08/07/2031", "09/07/2031", "dd/MM/yyyy"));
		assertEquals(1, u.DATE.tsCompareTo(Timestamp.valueOf("2026-12-18 09:00:00"), t, "dd/MM/yyyy"));
		assertEquals(0, u.DATE.tsCompareTo(Timestamp.valueOf("2026-12-17 09:00:00"), t, "dd/MM/yyyy"));
		// The day number within the year, counting from 1.
		assertEquals(351, u.DATE.timestamp2ProgressivoAnno(t));
		// Counts calendar days and ignores the time of day: the two stamps are 2 days and 11 hours
		// apart, yet the result is 3.
		assertEquals(3, u.DATE.getSqlDeltaGGDiff(t, Timestamp.valueOf("2026-12-20 01:00:00")));
		assertEquals(Timestamp.valueOf("2026-12-19 14:05:00"), u.DATE.addSqlDelta(t, Calendar.DAY_OF_YEAR, 2));
		// The offset is in seconds: 100 seconds after 14:05:00 gives 14:06:40.
		assertEquals("2026-12-17 14:06:40", u.DATE.getStringDateOffest("yyyy-MM-dd HH:mm:ss", "2026-12-17 14:05:00", 100, "yyyy-MM-dd HH:mm:ss"));
		assertEquals(Timestamp.valueOf("2026-04-05 00:00:00"), u.DATE.getPasqua(2026));
		assertTrue(u.DATE.isDataInPeriodo(28, 3, 1, 1, 31));
		assertFalse(u.DATE.isDataInPeriodo(5, 10, 11, 1, 31));
		try {
			// Text that does not match throws, and the message names the pattern.
			u.DATE.getSring2Timestamp("not a date", "yyyy-MM-dd");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("yyyy-MM-dd"));
		}
	}

	@Test
	public void bytesConvert() throws Exception {
		byte[] le = { 0x34, 0x12 };
		// With false the first byte is the least significant, so {0x34, 0x12} gives 0x1234; true
		// reverses the order and gives 0x3412.
		assertEquals(0x1234, u.BYTE.bytes2UnsignedInt(le, false));
		assertEquals(0x3412, u.BYTE.bytes2UnsignedInt(le, true));
		// Five bytes still fit a long: a 1 in the fifth byte is 2 to the 32nd.
		assertEquals(0x0100000000L, u.BYTE.bytes2UnsignedLong(new byte[] { 0, 0, 0, 0, 1 }, false));
		// The sign comes from the most significant byte: {200, 0} stays positive because that byte
		// is 0, while {0xFE, 0xFF} is two's complement -2.
		assertEquals(200, u.BYTE.bytes2SignedInt(new byte[] { (byte) 200, 0 }, false));
		assertEquals(-2, u.BYTE.bytes2SignedInt(new byte[] { (byte) 0xFE, (byte) 0xFF }, false));
		assertEquals(-2L, u.BYTE.bytes2SignedLong(new byte[] { (byte) 0xFE, (byte) 0xFF, (byte) 0xFF }, false));
		// The double variants divide by ten to the given decimals: 0x1234 is 4660, and 4660 / 100
		// = 46.60; likewise -2 / 100 = -0.02.
		assertEquals(46.60, u.BYTE.bytes2UnsignedDouble(le, 2, false), 1e-9);
		assertEquals(-0.02, u.BYTE.bytes2SignedDouble(new byte[] { (byte) 0xFE, (byte) 0xFF }, 2, false), 1e-9);
		// Writes the least significant byte first and pads with zeros to the requested length.
		assertArrayEquals(new byte[] { 0x34, 0x12, 0 }, u.BYTE.long2Bytes(0x1234, 3));
		assertEquals("3412", u.BYTE.bytes2Hex(le, false));
		// With true each byte is wrapped in brackets with a 0x prefix.
		assertEquals("[0x34][0x12]", u.BYTE.bytes2Hex(le, true));
		assertEquals(1.5, u.BYTE.IEEE754bytes2Double(new byte[] { 0x3F, (byte) 0xF8, 0, 0, 0, 0, 0, 0 }, false), 0);
		assertEquals(1.5f, u.BYTE.IEEE754bytes2Float(new byte[] { 0, 0, (byte) 0xC0, 0x3F }, true), 0);
		// Takes a start index and a length: from index 1, two bytes.
		assertArrayEquals(new byte[] { 2, 3 }, u.BYTE.subBytes(new byte[] { 1, 2, 3, 4 }, 1, 2));
		// The true flag reverses the bytes before decoding them.
		assertEquals("bc", u.BYTE.bytes2String(new byte[] { 'c', 'b' }, "UTF-8", true));
		// The stream gives two bytes and then fails; the method returns null instead of the
		// partial data.
		assertNull(u.BYTE.InputStream2Bytes(new SequenceInputStream(new ByteArrayInputStream(le), new InputStream() {
			public int read() throws IOException {
				throw new IOException("unplugged");
			}
		})));
	}

	@Test
	public void iniFilesLoadAndUpdate() throws Exception {
		File ini = tmp.newFile("app.ini");
		try (FileWriter w = new FileWriter(ini)) {
			w.write("host=example\nport=80\n");
		}
		Hashtable<String, String> values = u.FILE.loadKeyValueFromIni(ini.getPath());
		assertEquals("example", values.get("host"));
		GenericBean changes = new GenericBean();
		changes.put("port", Integer.valueOf(8080));
		changes.put("user", "mario");
		// Changes an existing key, appends a new one and keeps the others, writing each value as
		// text, so 8080 reads back as "8080".
		assertTrue(u.FILE.updateKeyValueIni(ini.getPath(), changes));
		values = u.FILE.loadKeyValueFromIni(ini.getPath());
		assertEquals("8080", values.get("port"));
		assertEquals("mario", values.get("user"));
		assertEquals("example", values.get("host"));
		// For a missing file, update returns false and load returns an empty table rather than
		// null.
		assertFalse(u.FILE.updateKeyValueIni(ini.getPath() + ".missing", changes));
		assertTrue(u.FILE.loadKeyValueFromIni(ini.getPath() + ".missing").isEmpty());
	}

	@Test
	public void digestFileDesAndStringEncryptionRoundTrip() throws Exception {
		// The digest is returned as lowercase hex with no separators, and changing the input or
		// the algorithm changes it.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", u.CRYPT.simple("abc", BaseConstants.CRYPTO.MD5));
		assertNotEquals(u.CRYPT.simple("abc", BaseConstants.CRYPTO.MD5), u.CRYPT.simple("abd", BaseConstants.CRYPTO.MD5));
		assertNotEquals(u.CRYPT.simple("abc", BaseConstants.CRYPTO.MD5), u.CRYPT.simple("abc", BaseConstants.CRYPTO.SHA));

		File plain = tmp.newFile("plain.txt");
		Files.write(plain.toPath(), "the quick brown fox".getBytes("UTF-8"));
		File crypted = new File(tmp.getRoot(), "crypted.bin");
		File back = new File(tmp.getRoot(), "back.txt");
		u.CRYPT.fileCrypt(plain.getPath(), crypted.getPath(), "password");
		// The encrypted file must differ from the plain one, and decrypting with the same password
		// restores the exact text.
		assertFalse(Arrays.equals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(crypted.toPath())));
		u.CRYPT.fileDecrypt(crypted.getPath(), back.getPath(), "password");
		assertEquals("the quick brown fox", new String(Files.readAllBytes(back.toPath()), "UTF-8"));

		// Text with a non-ASCII character survives the round trip, so the character encoding is
		// kept.
		String secret = u.CRYPT.encrypt("città segreta", "password");
		assertNotEquals("città segreta", secret);
		assertEquals("città segreta", u.CRYPT.decrypt(secret, "password"));
		// A wrong password makes decrypt return null instead of throwing.
		assertNull(u.CRYPT.decrypt(secret, "otherpwd"));
		// A five-character password makes encrypt return null, while the eight-character one above
		// works.
		assertNull(u.CRYPT.encrypt("x", "short"));
		// simplyEncrypt needs no key, and simplyDecrypt reverses it.
		assertEquals("Y2l0dMOg", u.CRYPT.simplyEncrypt("città"));
		assertEquals("città", u.CRYPT.simplyDecrypt(u.CRYPT.simplyEncrypt("città")));
	}

	@Test
	public void aMessageShowsOnceUntilClosedAndToastsShow() {
		Device.setUp();
		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		u.ANDROID.showMessage("Title", "Something happened", UImanager.getInstance());
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		// While the first dialog is open, the same message again builds no new dialog.
		u.ANDROID.showMessage("Title", "Something happened", UImanager.getInstance());
		assertEquals(first, ShadowAlertDialog.getLatestAlertDialog());
		// Closing with the neutral button and idling the Looper lets the dismissal finish, so the
		// next call builds a fresh dialog.
		first.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		u.ANDROID.showMessage("Title", "Something happened", UImanager.getInstance());
		assertNotEquals(first, ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		u.ANDROID.showToast("hello", UImanager.getInstance());
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// showError takes the Activity directly and puts the exception's message in the dialog.
		u.ANDROID.showError(new IllegalStateException("boom"), main);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("boom"));
	}
}
