/*
 * Provides one lazily created Utilities object whose public fields are helper groups for dates,
 * byte decoding, strings, miscellaneous tasks, HTTP calls, type conversion, files, encryption and
 * Android dialogs. Each group is a non-static inner class built by the field initializers, so
 * every group belongs to the single instance and can reach its sibling groups. CRYPT_ reaches BYTE
 * directly, and the other groups go back through Utilities.getInstance() to reach DATATYPES,
 * STRINGHE, DATE, BYTE or VARIE. Most conversion helpers keep no state. Only ANDROID_ keeps
 * mutable fields, which it shares between a calling thread and the runnables it posts to the UI
 * thread.
 */
package it.seldevan.mobile.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.widget.Toast;

import it.seldevan.mobile.framework.bean.ComunicatorBean;
import it.seldevan.mobile.framework.bean.GenericBean;
import it.seldevan.mobile.framework.bean.objs.ComunicatorBean2XmlRequest;
import it.seldevan.mobile.framework.bean.objs.XmlResponse2ComunicatorBean;
import it.seldevan.mobile.framework.frontend.UImanagerInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Callers use Utilities.getInstance() and then one of the group fields, for example
 * Utilities.getInstance().DATE.timestamp2String(ts, "yyyyMMdd").
 */
public class Utilities {

	/**
	 * Holds the shared instance. It stays null until the first getInstance call creates it.
	 */
	private static Utilities util__ = null;

	/**
	 * The constructor is private, so getInstance is the only way to build the object. The group
	 * fields below are initialized as part of this construction.
	 */
	private Utilities() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * all callers share the same group objects and the ANDROID_ state.
	 */
	public static Utilities getInstance() {

		if (util__ == null) {
			util__ = new Utilities();
		}

		return util__;

	}

	/**
	 * Each group is created with this Utilities as its enclosing instance. Code inside one group
	 * can therefore name another group field directly, as CRYPT_.simple does with BYTE.
	 */
	public DATE_ DATE = new DATE_();
	public BYTE_ BYTE = new BYTE_();
	public STRINGHE_ STRINGHE = new STRINGHE_();
	public VARIE_ VARIE = new VARIE_();
	public HTTP_ HTTP = new HTTP_();
	public DATATYPES_ DATATYPES = new DATATYPES_();
	public FILE_ FILE = new FILE_();
	public CRYPT_ CRYPT = new CRYPT_();
	public ANDROID_ ANDROID = new ANDROID_();

	/**
	 * Posts dialogs and toasts onto the UI thread of whichever activity the given
	 * UImanagerInterface currently reports as shown.
	 */
	public final class ANDROID_ {

		/**
		 * Holds the de-duplication key computed by the latest showMessage call. Each posted
		 * runnable copies it when the runnable is created.
		 */
		private String key_ = null;
		/**
		 * Holds the keys of message dialogs that are open now. A key is added when its dialog is
		 * shown and removed only by that dialog's Close button, so a second message with the same
		 * key is skipped while the first is still open.
		 */
		private Vector keyMessagesList = new Vector();

		/**
		 * Holds the manager from the latest call. The posted runnables read it when they run, not
		 * when they are posted.
		 */
		private UImanagerInterface uiManager_ = null;

		/**
		 * Declared synchronized so that one call sets key_ and uiManager_ and captures key_ in its
		 * runnable before another caller can overwrite them.
		 */
		public synchronized void showMessage(String _title, String _message,
				UImanagerInterface _uiManager) {

			Activity activity = _uiManager.getShowedActivity();

			uiManager_ = _uiManager;

			// "A" is the key when both message and title are shorter than five characters, so all
			// such short messages share one key.
			key_ = "A";

			// The key joins the first five characters of the message and then of the title. For
			// message "Errore rete" and title "Avviso" the key is "ErrorAvvis". A length above 4
			// guarantees that substring(0, 5) is in range.
			if (_message != null && _message.length() > 4) {
				key_ = _message.substring(0, 5);
			}

			if (_title != null && _title.length() > 4) {
				key_ = key_ + _title.substring(0, 5);
			}

			// If no activity is shown at call time, nothing is posted and the message is dropped.
			if (activity != null) {

				activity.runOnUiThread(new Runnable() {

					// Initialized when the anonymous Runnable is constructed, which happens inside
					// the synchronized method. It therefore keeps this call's key even if a later
					// call changes key_.
					String localKey_ = key_;
					private Activity showedActivity_ = null;

					@Override
					public void run() {

						// The lock is on this Runnable instance. The check-and-add below runs on
						// the UI thread, because runOnUiThread executes it there.
						synchronized (this) {

							// The same key is already open, so no second dialog is built.
							if (!keyMessagesList.contains(localKey_)) {
								keyMessagesList.add(localKey_);

								// Reads the shown activity again at run time, because the activity
								// seen when the runnable was posted may have changed since.
								showedActivity_ = uiManager_
										.getShowedActivity();

								if (showedActivity_ != null) {
									new AlertDialog.Builder(showedActivity_)
											.setTitle(_title)
											.setMessage(_message)
											.setNeutralButton(
													"Close",
													new DialogInterface.OnClickListener() {

														public void onClick(
																DialogInterface dlg,
																int sumthin) {

															// Frees the key so the same message can be shown
															// again. This Close handler is the only place that
															// removes keys from the list.
															if (keyMessagesList
																	.contains(localKey_)) {
																keyMessagesList
																		.remove(localKey_);
															}
														}
													}).show();
								}

							}

						}

					}
				});

			}

		}

		/**
		 * Unlike showMessage this method is not synchronized. The activity used for the toast is
		 * fixed when the Runnable is built, on the caller's thread.
		 */
		public void showToast(String _message, UImanagerInterface _uiManager) {

			Activity activity = _uiManager.getShowedActivity();
			uiManager_ = _uiManager;

			if (activity != null) {

				activity.runOnUiThread(new Runnable() {

					// This initializer runs when the Runnable object is created, on the calling
					// thread, not later when run executes.
					private Activity showedActivity_ = uiManager_
							.getShowedActivity();

					@Override
					public void run() {

						if (showedActivity_ != null) {
							Toast.makeText(showedActivity_, _message,
									Toast.LENGTH_LONG).show();
						}

					}
				});

			}

		}

		/**
		 * Builds and shows the dialog directly on the given Context without posting it, so the
		 * caller must already be on the UI thread. The message is t.toString(), that is the class
		 * name plus the message.
		 */
		public void showError(Throwable t, Context _ctxt) {

			new AlertDialog.Builder(_ctxt).setTitle("Exception!")
					.setMessage(t.toString())
					.setPositiveButton("OK", null).show();

		}

	}

	/**
	 * Every array decoder here except the IEEE754 pair treats index 0 as the least significant
	 * byte (little-endian). IEEE754bytes2Double and IEEE754bytes2Float treat index 0 as the most
	 * significant byte. Passing _invert = true reverses the array first, which switches between
	 * the two orders.
	 */
	public final class BYTE_ {

		/**
		 * Returns the characters of the binary text, not the four raw IEEE 754 bytes, and
		 * toBinaryString drops leading zeros. For "1.0" the bits are 0x3F800000, the text is seven
		 * '1' characters followed by 23 '0' characters, and the result is 30 bytes in the
		 * platform's default charset.
		 */
		public byte[] IEEE754Float2Bytes(String _value) {

			float fltValoreNumericoInserito = Float.parseFloat(_value);
			String strFormatoIEEE754_32 = Integer.toBinaryString(Float
					.floatToIntBits(fltValoreNumericoInserito));

			return strFormatoIEEE754_32.getBytes();

		}

		/**
		 * Same as the float version but with 64-bit patterns. For "1.0" the bits are
		 * 0x3FF0000000000000, which gives ten '1' characters and 52 '0' characters, so 62 bytes.
		 */
		public byte[] IEEE754Double2Bytes(String _value) {

			double dblValoreNumericoInserito = Double.parseDouble(_value);
			String strFormatoIEEE754_32 = Long.toBinaryString(Double
					.doubleToLongBits(dblValoreNumericoInserito));

			return strFormatoIEEE754_32.getBytes();

		}

		/**
		 * Assembles bytes 0 to 7 big-endian, with byte 0 in bits 56 to 63. Masking with 0xff stops
		 * sign extension of negative bytes. The array needs at least eight elements, and any extra
		 * trailing bytes are ignored. For example {0x3F,0xF0,0,0,0,0,0,0} gives 1.0.
		 */
		public double IEEE754bytes2Double(byte[] _bytes, boolean _invert) {

			if (_invert) {
				_bytes = bytesInvert(_bytes);
			}

			long bits, tempbits;
			bits = _bytes[7] & 0xff;
			tempbits = _bytes[6] & 0xff;
			bits |= ((tempbits) << 8);
			tempbits = _bytes[5] & 0xff;
			bits |= ((tempbits) << 16);
			tempbits = _bytes[4] & 0xff;
			bits |= ((tempbits) << 24);
			tempbits = _bytes[3] & 0xff;
			bits |= ((tempbits) << 32);
			tempbits = _bytes[2] & 0xff;
			bits |= ((tempbits) << 40);
			tempbits = _bytes[1] & 0xff;
			bits |= ((tempbits) << 48);
			tempbits = _bytes[0] & 0xff;
			bits |= ((tempbits) << 56);

			double dbl = Double.longBitsToDouble(bits);
			return dbl;

		}

		/**
		 * Works like the double version for four bytes: {0x3F,0x80,0x00,0x00} gives 1.0f. Arrays
		 * shorter than four elements throw ArrayIndexOutOfBoundsException.
		 */
		public float IEEE754bytes2Float(byte[] _bytes, boolean _invert) {

			if (_invert) {
				_bytes = bytesInvert(_bytes);
			}

			int bits, tempbits;
			bits = _bytes[3] & 0xff;
			tempbits = _bytes[2] & 0xff;
			bits |= ((tempbits) << 8);
			tempbits = _bytes[1] & 0xff;
			bits |= ((tempbits) << 16);
			tempbits = _bytes[0] & 0xff;
			bits |= ((tempbits) << 24);

			float ff = Float.intBitsToFloat(bits);
			return ff;

		}

		/**
		 * The stream is closed in finally whether or not reading succeeds. A read failure inside
		 * InputStream2Bytes makes this method return null rather than throw.
		 */
		public byte[] getBytesFromFile(File file) throws IOException {

			InputStream is = new FileInputStream(file);

			try {
				return InputStream2Bytes(is);
			} finally {
				is.close();
			}

		}

		/**
		 * Copies the stream to memory in 1024-byte reads until read returns -1. A null stream
		 * gives null. Any Throwable during reading is printed to standard output and also gives
		 * null. The stream is not closed here.
		 */
		public byte[] InputStream2Bytes(InputStream _inputStream) {

			byte[] lDataBytes;

			if (_inputStream == null) {
				lDataBytes = null;
			} else {
				int lBufferSize = 1024;
				byte[] lByteBuffer = new byte[lBufferSize];
				int lTotbytesRead = 0;
				int lCount = 0;
				int lBytesRead;
				ByteArrayOutputStream lByteArrayOutputStream = new ByteArrayOutputStream(
						(lBufferSize * 2));

				try {

					while ((lBytesRead = _inputStream.read(lByteBuffer)) != -1) {
						lTotbytesRead = lTotbytesRead + lBytesRead;
						lCount++;
						lByteArrayOutputStream.write(lByteBuffer, 0,
								lBytesRead);
					}

				} catch (Throwable e) {
					e.printStackTrace(System.out);
					return null;
				}

				lDataBytes = lByteArrayOutputStream.toByteArray();
			}

			return lDataBytes;

		}

		/**
		 * Adding 0x100 to the unsigned byte always yields three hex digits, and substring(1, 3)
		 * keeps the last two, so leading zeros survive. For 0x0A, 0x10A becomes "10a" and then
		 * "0a", or "[0x0a]" when _print is set. The digits are lowercase and there is no separator
		 * between bytes.
		 */
		public String bytes2Hex(byte[] _bytes, boolean _print) {

			String output = "";

			for (int i = 0; i < _bytes.length; i++) {

				if (_print) {

					output = output
							+ "[0x"
							+ Integer.toHexString(0x100 + (_bytes[i] & 0x00FF))
									.substring(1, 3) + "]";

				} else {

					output = output
							+ Integer.toHexString(0x100 + (_bytes[i] & 0x00FF))
									.substring(1, 3);

				}

			}

			return output;

		}

		/**
		 * Uses the same 0x100 trick as bytes2Hex, but each byte becomes its own two-character
		 * element, in array order.
		 */
		public Vector bytes2HexVector(byte[] _bytes) throws Exception {

			Vector output = new Vector();

			for (int i = 0; i < _bytes.length; i++) {

				output.add(Integer.toHexString(0x100 + (_bytes[i] & 0x00FF))
						.substring(1, 3));

			}

			return output;

		}

		/**
		 * The third argument is a length, not an end index. The call throws
		 * StringIndexOutOfBoundsException when _fromChar + _lenChar runs past the string.
		 */
		public String subString(String _stringData, int _fromChar, int _lenChar) {

			int to = _fromChar + _lenChar;
			return _stringData.substring(_fromChar, to);

		}

		/**
		 * Copies _lenChar bytes starting at _fromChar into a new array. The call throws
		 * ArrayIndexOutOfBoundsException if that range runs past _streamData.
		 */
		public byte[] subBytes(byte[] _streamData, int _fromChar, int _lenChar) {

			byte[] outputStrean = new byte[_lenChar];
			for (int i = _fromChar, j = 0; i < (_fromChar + _lenChar); i++, j++) {

				outputStrean[j] = _streamData[i];

			}

			return outputStrean;

		}

		/**
		 * Shifts byte i left by 8*i, so {0x01,0x02} gives 0x0201, which is 513. A four-byte value
		 * with its top bit set comes out negative. Int shift distances wrap at 32, so only arrays
		 * of up to four bytes map one-to-one.
		 */
		public int bytes2UnsignedInt(byte[] _bytes, boolean _invert) {

			if (_invert) {
				_bytes = bytesInvert(_bytes);
			}

			int outputNumber = 0;

			int numeroBytes = _bytes.length;

			for (int i = 0; i < numeroBytes; i++) {
				outputNumber |= ((_bytes[i] & 0xFF) << (8 * i));
			}

			return outputNumber;

		}

		/**
		 * Casting to long before the shift lets byte i reach bit 8*i up to 56, so up to eight
		 * bytes map directly. For example {0xFF,0,0,0,0} gives 255.
		 */
		public long bytes2UnsignedLong(byte[] _bytes, boolean _invert) {

			if (_invert) {
				_bytes = bytesInvert(_bytes);
			}

			long outputNumber = 0;

			int numeroBytes = _bytes.length;

			for (int i = 0; i < numeroBytes; i++) {
				outputNumber |= ((long) (_bytes[i] & 0xFF) << (8 * i));
			}

			return outputNumber;

		}

		/**
		 * Returns a new reversed copy and leaves the input unchanged. The other decoders use it
		 * for their _invert flag.
		 */
		public byte[] bytesInvert(byte[] _bytes) {

			int numeroBytes = _bytes.length;

			byte[] bytesInverted = new byte[numeroBytes];

			for (int i = 0; i < numeroBytes; i++) {
				bytesInverted[i] = _bytes[(numeroBytes - i - 1)];
			}

			return bytesInverted;

		}

		/**
		 * Builds an unsigned little-endian long as bytes2UnsignedLong does, then divides by 10 to
		 * the power _decimalLenght to place an implied decimal point. For {0x39,0x30} with 2
		 * decimals, 0x3039 is 12345, which gives 123.45. A value of 0 or less for _decimalLenght
		 * skips the division.
		 */
		public double bytes2UnsignedDouble(byte[] _bytes, int _decimalLenght,
				boolean _invert) {

			double output;

			if (_invert) {
				_bytes = bytesInvert(_bytes);
			}

			long longNumber = 0;
			int numeroBytes = _bytes.length;
			for (int i = 0; i < numeroBytes; i++) {
				longNumber |= ((long) (_bytes[i] & 0xFF) << (8 * i));
			}

			double doubleNumber = longNumber;
			if (_decimalLenght > 0) {
				double dividendo = Math.pow(10, _decimalLenght);
				doubleNumber = doubleNumber / dividendo;
			}

			output = doubleNumber;

			return output;

		}

		/**
		 * _encodig is a charset name such as "UTF-8". An unknown name throws
		 * UnsupportedEncodingException.
		 */
		public String bytes2String(byte[] _bytes, String _encodig,
				boolean _invert) throws Exception {

			String output;

			if (_invert) {
				_bytes = bytesInvert(_bytes);
			}

			output = new String(_bytes, _encodig);

			return output;

		}

		/**
		 * All bytes except the last (most significant) are masked to 0..255. The last is left as a
		 * signed byte, so its sign extends through the higher bits. For {0x18,0xFC} the value
		 * 0xFC18 is -1000, and with 2 decimals the result is -10.0.
		 */
		public double bytes2SignedDouble(byte[] _bytes, int _decimalLenght,
				boolean _invert) {

			double output;

			if (_invert) {
				_bytes = bytesInvert(_bytes);
			}

			long longNumber = 0;
			int numeroBytes = _bytes.length;
			for (int i = 0; i < numeroBytes; i++) {
				longNumber |= ((long) (i == numeroBytes - 1 ? _bytes[i] : _bytes[i] & 0xFF) << (8 * i));
			}

			double doubleNumber = longNumber;
			if (_decimalLenght > 0) {
				double dividendo = Math.pow(10, _decimalLenght);
				doubleNumber = doubleNumber / dividendo;
			}

			output = doubleNumber;

			return output;

		}

		/**
		 * Same sign handling as bytes2SignedDouble, but without decimal scaling: {0xFF,0xFF} gives
		 * -1 and {0xFF,0x7F} gives 32767.
		 */
		public long bytes2SignedLong(byte[] _bytes, boolean _invert) {

			long output;

			if (_invert) {
				_bytes = bytesInvert(_bytes);
			}

			long longNumber = 0;
			int numeroBytes = _bytes.length;

			for (int i = 0; i < numeroBytes; i++) {
				longNumber |= ((long) (i == numeroBytes - 1 ? _bytes[i] : _bytes[i] & 0xFF) << (8 * i));
			}

			output = longNumber;

			return output;

		}

		/**
		 * The unmasked top byte is promoted to int with its sign, so {0x00,0x80} gives -32768.
		 * Shift distances wrap at 32, so arrays of up to four bytes map one-to-one.
		 */
		public int bytes2SignedInt(byte[] _bytes, boolean _invert) {

			int output;

			if (_invert) {
				_bytes = bytesInvert(_bytes);
			}

			int intNumber = 0;
			int numeroBytes = _bytes.length;

			for (int i = 0; i < numeroBytes; i++) {
				intNumber |= ((i == numeroBytes - 1 ? _bytes[i] : _bytes[i] & 0xFF) << (8 * i));
			}

			output = intNumber;

			return output;

		}

		/**
		 * Writes the low byte first, in the little-endian order the decoders above expect. Bits
		 * above _numeroBytes*8 are dropped. For example 513 with 2 bytes gives {0x01,0x02}.
		 * Because >> is arithmetic, a negative value fills any extra bytes beyond the eighth with
		 * 0xFF.
		 */
		public byte[] long2Bytes(long _valore, int _numeroBytes) {

			byte[] outputBytest = new byte[_numeroBytes];

			for (int i = 0; i < _numeroBytes; i++) {

				outputBytest[i] = (byte) (_valore >> (8 * i));

			}

			return outputBytest;

		}

		/**
		 * _lenChar is a length, as in subString. The selected characters are encoded with the
		 * platform's default charset.
		 */
		public byte[] string2Bytes(String _stringData, int _fromChar,
				int _lenChar) {

			int to = _fromChar + _lenChar;
			return _stringData.substring(_fromChar, to).getBytes();

		}

		public byte[] string2Bytes(String _stringData) {

			return _stringData.getBytes();

		}

	}

	/**
	 * Groups message digests, DES encryption of strings (carried as Base64) and of whole files,
	 * and a Base64-only encoding that uses no key.
	 */
	public final class CRYPT_ {

		/**
		 * Hashes the default-charset bytes of _testo with the algorithm named in _algoritmo, for
		 * example "SHA-256". It returns the digest as lowercase hex with no separators, through
		 * BYTE.bytes2Hex. An unknown algorithm name throws NoSuchAlgorithmException.
		 */
		public String simple(String _testo, String _algoritmo) throws Exception {

			MessageDigest md = MessageDigest.getInstance(_algoritmo);
			md.update(_testo.getBytes());

			byte[] result = md.digest();

			return BYTE.bytes2Hex(result, false);

		}

		/**
		 * Asks for the bare "DES" transformation, so the provider's default mode and padding
		 * apply. Encryption and decryption must use the same provider defaults for the output to
		 * round-trip.
		 */
		private Cipher getCipher(SecretKey _key, int _opmode)
				throws NoSuchPaddingException, NoSuchAlgorithmException,
				InvalidKeyException {

			Cipher ecipher = Cipher.getInstance("DES");
			ecipher.init(_opmode, _key);

			return ecipher;

		}

		/**
		 * DESKeySpec uses the first eight bytes of the password's default-charset encoding. A
		 * password shorter than eight bytes throws InvalidKeyException, and passwords that share
		 * their first eight bytes produce the same key.
		 */
		private SecretKey generateDesKey(String _pwd) throws NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException {
				
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey key = skf
					.generateSecret(new DESKeySpec(_pwd.getBytes()));

			return key;

		}

		/**
		 * Takes the UTF-8 bytes of _str, encrypts them with DES, and encodes the result as Base64
		 * without line breaks. Any failure, such as a short password, is swallowed and the method
		 * returns null.
		 */
		public String encrypt(String _str, String _pwd){
			
			String output = null;

			try {
				output = Base64.encodeToString(getCipher(generateDesKey(_pwd), Cipher.ENCRYPT_MODE)
						.doFinal(_str.getBytes("UTF-8")), Base64.NO_WRAP);
			} catch (Exception e) {
			}

			return output;
			
		}
	
		/**
		 * Reverses encrypt: Base64.DEFAULT decoding also accepts the unwrapped output of encrypt,
		 * and the plaintext bytes are read as UTF-8. Any failure, including a wrong password,
		 * returns null instead of throwing.
		 */
		public String decrypt(String _str, String _pwd){
			
			String output = null;
			
			try {
				output = new String(getCipher(generateDesKey(_pwd), Cipher.DECRYPT_MODE)
						.doFinal(Base64.decode(_str, Base64.DEFAULT)), "UTF-8");
			} catch (Exception e) {
			}

			return output;
			
		}
		
		/**
		 * Encodes the UTF-8 bytes as Base64 without wrapping. No key is involved, so simplyDecrypt
		 * can reverse the result without any secret.
		 */
		public String simplyEncrypt(String _str){
			
			return Base64.encodeToString(_str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
		}
		
		/**
		 * Decodes Base64 back to a UTF-8 string. Malformed input throws IllegalArgumentException
		 * from Base64.decode.
		 */
		public String simplyDecrypt(String _str){
			
			return new String(Base64.decode(_str, Base64.DEFAULT), Charset.forName("UTF-8"));
			
		}
	
		/**
		 * Streams _from into _to through a CipherOutputStream in DES encrypt mode. _to is created
		 * or overwritten. Because of padding, the output is longer than the input: a multiple of
		 * the cipher block size.
		 */
		public void fileCrypt(String _from, String _to, String _pwd)
				throws IOException, IllegalBlockSizeException,
				NoSuchPaddingException, NoSuchAlgorithmException,
				InvalidKeyException, UnsupportedEncodingException,
				BadPaddingException, NoSuchAlgorithmException,
				InvalidKeyException, InvalidKeySpecException {

			SecretKey k = generateDesKey(_pwd);

			Cipher ecipher = getCipher(k, Cipher.ENCRYPT_MODE);

			FileInputStream fis = new FileInputStream(_from);
			FileOutputStream fos = new FileOutputStream(_to);
			CipherOutputStream cos = new CipherOutputStream(fos, ecipher);

			byte[] b = new byte[8];
			// read returns the number of bytes actually read, which can be less than 8, and only
			// that many are written. A result of -1 means end of file.
			for (int i = fis.read(b); i != -1; i = fis.read(b)) {
				cos.write(b, 0, i);
			}

			cos.flush();

			fis.close();
			// la chiusura dello stream cifrato scrive l'ultimo blocco e chiude fos
			cos.close();

		}

		/**
		 * Mirror of fileCrypt in decrypt mode. The file must have been written by fileCrypt with
		 * the same password, or the output will not match the original plaintext.
		 */
		public void fileDecrypt(String _from, String _to, String _pwd)
				throws IOException, IllegalBlockSizeException,
				NoSuchPaddingException, NoSuchAlgorithmException,
				InvalidKeyException, UnsupportedEncodingException,
				BadPaddingException, NoSuchAlgorithmException,
				InvalidKeyException, InvalidKeySpecException {

			SecretKey k = generateDesKey(_pwd);

			FileInputStream fis = new FileInputStream(_from);
			FileOutputStream fos = new FileOutputStream(_to);

			CipherOutputStream cos = new CipherOutputStream(
					fos, getCipher(k, Cipher.DECRYPT_MODE));

			byte[] b = new byte[8];
			for (int i = fis.read(b); i != -1; i = fis.read(b)) {
				cos.write(b, 0, i);
			}

			cos.flush();

			fis.close();
			// la chiusura dello stream cifrato scrive l'ultimo blocco e chiude fos
			cos.close();

		}

		public void test() throws IOException {

		}
	
}

	public final class DATATYPES_ {

		/**
		 * Collects the values in the map's key-set iteration order, which HashMap does not define.
		 * Any exception, including a null map, is swallowed and yields the vector built so far.
		 */
		public Vector HashmapData2Vector(HashMap _map){

			Vector vData = new Vector();

			try {

				Set kset = _map.keySet();
				Iterator itr = kset.iterator();

				while (itr != null && itr.hasNext()) {

					Object key = itr.next();

					Object value =  _map.get(key);

					vData.add( value );

				}

			}catch (Exception e) {

			}

			return vData;			
			
		}
		
		/**
		 * Collects the keys in key-set iteration order. A null map produces an empty vector
		 * because the exception is swallowed.
		 */
		public Vector HashmapKeys2Vector(HashMap _map){

			Vector vData = new Vector();

			try {

				Set kset = _map.keySet();
				Iterator itr = kset.iterator();

				while (itr != null && itr.hasNext()) {

					Object key = itr.next();

					vData.add( key );

				}

			}catch (Exception e) {


			}

			return vData;			
			
		}

		/**
		 * Accepts only "true" or "false", in any letter case. Null, empty or any other text throws
		 * an Exception whose message includes the rejected value.
		 */
		public boolean getBooleanValue(String _booleanString) throws Exception  {

			if (_booleanString == null || _booleanString.length() == 0
					|| (!_booleanString.equalsIgnoreCase("TRUE") && !_booleanString
							.equalsIgnoreCase("FALSE"))) {
				String msg = "Valore del parametri boolean diverso da TRUE e da FALSE ["
						+ _booleanString + "]";
				throw new Exception(msg);

			}

			return _booleanString.equalsIgnoreCase("TRUE") ? true : false;

		}

		/**
		 * Returns true only for a non-empty Collection. An empty collection and any non-collection
		 * object give false. The second test matches one specific class by its name and then still
		 * casts the object to Collection.
		 */
		public boolean checkCollectionValue(Object _obj) throws Exception {

			boolean output = false;

			String className = getFullObjType(_obj);

			if (_obj instanceof Collection
					|| className
							.equalsIgnoreCase("flex.messaging.io.ArrayCollection")) {

				Collection cltn = (Collection) _obj;
				output = !cltn.isEmpty();

			}

			return output;

		}

		/**
		 * Returns the runtime class's fully qualified name, for example "java.lang.Integer", or
		 * null for a null argument. The other DATATYPES_ methods dispatch on this string.
		 */
		public String getFullObjType(Object _obj) {

			String className = null;

			if (_obj != null) {

				className = _obj.getClass().getName();

			}

			return className;

		}

		/**
		 * Keeps the last dot-separated segment of the class name: "java.lang.String" becomes
		 * "String", and a nested class "a.Outer$In" becomes "Outer$In". Returns null for null.
		 */
		@SuppressWarnings("deprecation")
		public String getObjType(Object _value) {

			String className = null;

			if (_value != null) {

				String fullPathType = getFullObjType(_value);

				if (fullPathType != null) {

					String[] pathType = Utilities.getInstance().STRINGHE
							.split(fullPathType, '.');

					if (pathType != null) {

						className = pathType[pathType.length - 1];

					}

				}

			}

			return className;

		}

		/**
		 * For each element whose runtime class name matches one of the two map types, appends one
		 * "COLLECTION ELEMENT [i] TYPE [...] KEY [...] VALUE [...]" fragment per entry, with i
		 * counting every element of the collection. Any other element adds a "not handled"
		 * sentence instead. Map keys must be Strings or the cast throws.
		 */
		@SuppressWarnings("deprecation")
		public String showCollectionParams(Collection _params) throws Exception {

			Iterator itr = _params.iterator();
			int i = 0;
			String output = "";

			while (itr != null && itr.hasNext()) {

				Object value = itr.next();

				String className = Utilities.getInstance().DATATYPES
						.getFullObjType(value);

				if (className.equalsIgnoreCase("java.util.HashMap")
						|| className.equals("flex.messaging.io.amf.ASObject")) {

					HashMap internalMap = (HashMap) value;
					Iterator internalItr = internalMap.keySet().iterator();

					while (internalItr != null && internalItr.hasNext()) {

						String internalKey = (String) internalItr.next();

						Object internalValue = internalMap.get(internalKey);

						output = output
								+ " COLLECTION ELEMENT ["
								+ i
								+ "] TYPE ["
								+ Utilities.getInstance().DATATYPES
										.getFullObjType(internalValue)
								+ "] KEY ["
								+ internalKey
								+ "] VALUE ["
								+ getStringValue(internalValue)
								+ "] ";

					}

				} else {

					output = output + "Tipo di dato [" + className
							+ "] NON gestito per il dump dei valori";

				}

				i++;

			}

			return output;

		}

		/**
		 * Dispatches on the exact runtime class name, so subclasses are not matched by their
		 * parent's branch. Boolean becomes "1" or "0", byte[] (class name "[B") is decoded as
		 * UTF-8, and an unmatched type returns a descriptive sentence rather than throwing. A null
		 * value returns null.
		 */
		public String getStringValue(Object _value) throws Exception {

			String output = null;

			if (_value != null) {

				String className = Utilities.getInstance().DATATYPES
						.getFullObjType(_value);

				if (className.equalsIgnoreCase("java.lang.String")) {

					output = (String) _value;
					
				} else if (className.equalsIgnoreCase("java.lang.Integer")) {

					Integer intValue = (Integer) _value;
					output = intValue.toString();

				} else if (className.equalsIgnoreCase("java.lang.Long")) {

					Long longValue = (Long) _value;
					output = longValue.toString();

				} else if (className.equalsIgnoreCase("java.lang.Float")) {

					Float floatValue = (Float) _value;
					output = floatValue.toString();

				} else if (className.equalsIgnoreCase("java.lang.Double")) {

					Double doubleValue = (Double) _value;
					output = doubleValue.toString();

				} else if (className.equalsIgnoreCase("java.sql.Timestamp")) {

					Timestamp tsValue = (Timestamp) _value;
					output = tsValue.toString();

				} else if (className.equalsIgnoreCase("java.util.Date")) {

					Date dateValue = (Date) _value;
					output = dateValue.toString();

				} else if (className.equalsIgnoreCase("java.lang.Boolean")) {

					output = ((Boolean) _value).booleanValue() == true ? "1"
							: "0";

				} else if (className.equalsIgnoreCase("[B")) {

					output = Utilities.getInstance().BYTE.bytes2String(
							(byte[]) _value, "UTF-8", false);

				} else if (className.equalsIgnoreCase("java.util.Collection")
						|| className
								.equalsIgnoreCase("flex.messaging.io.ArrayCollection")) {

					output = showCollectionParams((Collection) _value);

				} else {

					output = "tipo - " + className
							+ " -  NON è attualmente convertibile in stringa";

				}

			}

			return output;

		}

		/**
		 * A null value becomes 0. Long, Float and Double are narrowed with intValue, so 3.9
		 * becomes 3 and -3.9 becomes -3, and a Long outside the int range keeps only its low 32
		 * bits. Any other type, including String, throws.
		 */
		public Integer getIntValue(Object _value) throws Exception {

			Integer output = null;

			if (_value != null) {

				String className = Utilities.getInstance().DATATYPES
						.getFullObjType(_value);

				if (className.equalsIgnoreCase("java.lang.Integer")) {

					output = (Integer) _value;

				} else if (className.equalsIgnoreCase("java.lang.Long")) {

					output = ((Long) _value).intValue();

				} else if (className.equalsIgnoreCase("java.lang.Float")) {

					output = ((Float) _value).intValue();

				} else if (className.equalsIgnoreCase("java.lang.Double")) {

					output = ((Double) _value).intValue();

				} else {

					throw new Exception(
							"L'oggetto non è covertibile in intero.  TYPE: ["
									+ className + "] VALUE: [" + _value + "]");

				}

			} else {

				output = new Integer(0);

			}

			return output;

		}

		/**
		 * Same dispatch as getIntValue. Float and Double are truncated toward zero, null becomes
		 * 0L, and other types throw.
		 */
		public Long getLongValue(Object _value) throws Exception {

			Long output = null;

			if (_value != null) {

				String className = Utilities.getInstance().DATATYPES
						.getFullObjType(_value);

				if (className.equalsIgnoreCase("java.lang.Long")) {

					output = (Long) _value;

				} else if (className.equalsIgnoreCase("java.lang.Integer")) {

					output = ((Integer) _value).longValue();

				} else if (className.equalsIgnoreCase("java.lang.Float")) {

					output = ((Float) _value).longValue();

				} else if (className.equalsIgnoreCase("java.lang.Double")) {

					output = ((Double) _value).longValue();

				} else {

					throw new Exception(
							"L'oggetto non è covertibile in intero.  TYPE: ["
									+ className + "] VALUE: [" + _value + "]");

				}

			} else {

				output = new Long(0);

			}

			return output;

		}

		/**
		 * Widens Integer, Long and Float to double. Null becomes 0.0, and other types throw an
		 * Exception.
		 */
		public Double getDoubleValue(Object _value) throws Exception {

			Double output = null;

			if (_value != null) {

				String className = Utilities.getInstance().DATATYPES
						.getFullObjType(_value);

				if (className.equalsIgnoreCase("java.lang.Double")) {

					output = (Double) _value;

				} else if (className.equalsIgnoreCase("java.lang.Integer")) {

					output = ((Integer) _value).doubleValue();

				} else if (className.equalsIgnoreCase("java.lang.Float")) {

					output = ((Float) _value).doubleValue();

				} else if (className.equalsIgnoreCase("java.lang.Long")) {

					output = ((Long) _value).doubleValue();

				} else {

					throw new Exception(
							"L'oggetto non è covertibile in intero.  TYPE: ["
									+ className + "] VALUE: [" + _value + "]");

				}

			} else {

				output = new Double(0);

			}

			return output;

		}

		/**
		 * Converts Integer, Double and Long to float, which can lose precision for large longs or
		 * for doubles. Null becomes 0.0f, and other types throw.
		 */
		public Float getFloatValue(Object _value) throws Exception {

			Float output = null;

			if (_value != null) {

				String className = Utilities.getInstance().DATATYPES
						.getFullObjType(_value);

				if (className.equalsIgnoreCase("java.lang.Float")) {

					output = (Float) _value;

				} else if (className.equalsIgnoreCase("java.lang.Integer")) {

					output = ((Integer) _value).floatValue();

				} else if (className.equalsIgnoreCase("java.lang.Double")) {

					output = ((Double) _value).floatValue();

				} else if (className.equalsIgnoreCase("java.lang.Long")) {

					output = ((Long) _value).floatValue();

				} else {

					throw new Exception(
							"L'oggetto non è covertibile in intero.  TYPE: ["
									+ className + "] VALUE: [" + _value + "]");

				}

			} else {

				output = new Float(0);

			}

			return output;

		}

		/**************************************************************************************************************************************
		 * 
		 * FUNZIONE PER LA CONVERSIONE DI UN VALORE STRINGA NEL RISPETTIVO
		 * CORRISPIONDENTE TIPO JAVA
		 * 
		 * 
		 * *************************************************************************************************************************************/

		public Object getDataTypeFromString(String _name, String _dataType,
				String _value, String _timestampFormat) throws Exception {

			// Parses _value into the Java type named by _dataType, compared case-insensitively. A
			// null _value returns null whatever the type. Number parse errors surface as
			// NumberFormatException. "Vector" wraps the raw string, "GenericBean" stores it under
			// key _name, and an unknown type name throws.
			Object output = null;

			if (_value != null) {

				if (_dataType.equalsIgnoreCase("String")) {

					output = _value;

				} else if (_dataType.equalsIgnoreCase("Integer")) {

					int value = Integer.parseInt(_value);
					output = new Integer(value);

				} else if (_dataType.equalsIgnoreCase("Long")) {

					long value = Long.parseLong(_value);
					output = new Long(value);

				} else if (_dataType.equalsIgnoreCase("Float")) {

					float value = Float.parseFloat(_value);
					output = new Float(value);

				} else if (_dataType.equalsIgnoreCase("Double")) {

					double value = Double.parseDouble(_value);
					output = new Double(value);

				} else if (_dataType.equalsIgnoreCase("Vector")) {

					Vector v = new Vector();
					v.add(_value);

					output = v;

				} else if (_dataType.equalsIgnoreCase("GenericBean")) {

					GenericBean gb = new GenericBean();
					gb.put(_name, _value);

					output = gb;

				} else if (_dataType.equalsIgnoreCase("Timestamp")) {

					// Without an explicit pattern, a Timestamp string must start with the
					// "yyyy-MM-dd HH:mm:ss" layout.
					if (_timestampFormat != null) {

						output = Utilities.getInstance().DATE
								.getSring2Timestamp(_value, _timestampFormat);

					} else {

						output = Utilities.getInstance().DATE
								.getSring2Timestamp(_value, "yyyy-MM-dd HH:mm:ss");

					}

				} else {

					throw new Exception(
							"L'oggetto non è covertibile nel tipo passato perchè non riconosciuto o complesso  TYPE: ["
									+ _dataType + "] VALUE: [" + _value + "]");

				}

			}

			return output;

		}

		/**
		 * Returns the text after the first '@', so "12@Integer" gives "Integer". Without an '@'
		 * the result is null, and a null argument throws NullPointerException.
		 */
		public String getType(String _valueType) throws Exception {

			String localType = null;

			int indx = _valueType.indexOf("@");

			if (indx >= 0) {
				localType = _valueType.substring(indx + 1, _valueType.length());
			}

			return localType;

		}

		/**
		 * Returns the text before the first '@', so "12@Integer" gives "12". Without an '@' the
		 * whole string is returned.
		 */
		public String getValue(String _valueType) throws Exception {

			String localValue = null;

			int indx = _valueType.indexOf("@");

			if (indx >= 0) {
				localValue = _valueType.substring(0, indx);
			} else {
				localValue = _valueType;
			}

			return localValue;

		}

	}

	public final class DATE_ {

		/**
		 * Tests whether _valore lies in [_inizioPeriodo, _finePeriodo] on a circular scale from
		 * _inizioScala to _fineScala. When the end is below the start, the range is split into
		 * start-to-scale-end plus scale-start-to-end. Otherwise both tests below check the same
		 * single range. Null arguments throw on unboxing.
		 */
		public boolean isDataInPeriodo(Integer _inizioPeriodo,
				Integer _finePeriodo, Integer _valore, Integer _inizioScala,
				Integer _fineScala) throws Exception {

			/************************************************
			 * Controllo periodo (dd - dd)
			 ************************************************/

			int inizioPeriodoAppo;
			int finePeriodoAppo;
			int inizioSecondoTratto;
			// controllo se la data di fine è inferiore alla data di inizio
			if (_finePeriodo.intValue() < _inizioPeriodo.intValue()) {
				// periodo a cavallo della fine scala
				inizioPeriodoAppo = _fineScala;
				finePeriodoAppo = _finePeriodo;
				inizioSecondoTratto = _inizioScala;
			} else {
				// periodo interno alla scala
				inizioPeriodoAppo = _finePeriodo;
				finePeriodoAppo = _finePeriodo;
				inizioSecondoTratto = _inizioPeriodo;
			}

			// Example on a 1..31 scale with period 25..5: the value 28 passes this first test
			// (25..31). The value 3 fails here but passes the second test (1..5). The value 10
			// fails both and gives false.
			if (!(_valore.intValue() >= _inizioPeriodo.intValue() && _valore
					.intValue() <= inizioPeriodoAppo)) {

				if (!(_valore.intValue() >= inizioSecondoTratto && _valore
						.intValue() <= finePeriodoAppo)) {

					return false;

				} else {

					return true;

				}

			} else {

				return true;

			}

		}

		/**
		 * Formats and reparses with the same pattern, which resets every field the pattern does
		 * not contain. With "yyyyMMdd" the time becomes local midnight and the nanoseconds become
		 * zero.
		 */
		public Timestamp tsFormat(Timestamp _dataInput, String _formato)
				throws Exception {

			String sDate = timestamp2String(_dataInput, _formato);

			return getSring2Timestamp(sDate, _formato);

		}

		/**
		 * Compares to full Timestamp precision, nanoseconds included. A negative, zero or positive
		 * result means earlier, equal or later.
		 */
		public int tsCompareTo(Timestamp _data1, Timestamp _data2)
				throws Exception {

			return _data1.compareTo(_data2);

		}

		/**
		 * Both values are first truncated through tsFormat, so the comparison ignores finer
		 * fields. With "yyyyMMdd", two times on the same local day compare as 0.
		 */
		public int tsCompareTo(Timestamp _data1, Timestamp _data2,
				String _formato) throws Exception {

			Timestamp ts1 = tsFormat(_data1, _formato);
			Timestamp ts2 = tsFormat(_data2, _formato);

			return ts1.compareTo(ts2);

		}

		/**
		 * Both strings must parse with _formato, or getSring2Timestamp throws an Exception that
		 * includes the pattern.
		 */
		public int tsCompareTo(String _data1, String _data2, String _formato)
				throws Exception {

			Timestamp ts1 = getSring2Timestamp(_data1, _formato);
			Timestamp ts2 = getSring2Timestamp(_data2, _formato);

			return ts1.compareTo(ts2);

		}

		/**
		 * A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
		 * The default locale and time zone apply.
		 */
		@SuppressWarnings("deprecation")
		public String timestamp2String(Timestamp _dataIn, String _formatoOut)
				throws Exception {

			SimpleDateFormat sdf = new SimpleDateFormat(_formatoOut);

			return sdf.format(_dataIn);

		}

		/**
		 * The pattern "D" gives the day of the year, from 1 to 366, in the default time zone.
		 */
		@SuppressWarnings("deprecation")
		public int timestamp2ProgressivoAnno(Timestamp _dataIn) throws Exception {

			SimpleDateFormat sdf = new SimpleDateFormat("D");

			return Integer.parseInt(sdf.format(_dataIn)) ;

		}

		/**
		 * The pattern "Hmm" has no leading zero for the hour, so 09:05 gives "905", which is 905,
		 * and 00:07 gives "007", which is 7. The result is always hour*100 + minute.
		 */
		@SuppressWarnings("deprecation")
		public int timestamp2HHmm(Timestamp _dataIn) throws Exception {

			SimpleDateFormat sdf = new SimpleDateFormat("Hmm");

			int hhmm  = Integer.parseInt(sdf.format(_dataIn)) ;
			
			return hhmm;

		}

		/**
		 * Returns the hour of the day, from 0 to 23, in the default time zone.
		 */
		@SuppressWarnings("deprecation")
		public int timestamp2HH(Timestamp _dataIn) throws Exception {

			SimpleDateFormat sdf = new SimpleDateFormat("H");

			int hh = Integer.parseInt(sdf.format(_dataIn)) ;
			
			return hh;

		}

		/**
		 * Returns the four-digit year as an int, in the default time zone.
		 */
		@SuppressWarnings("deprecation")
		public int timestamp2Anno(Timestamp _dataIn) throws Exception {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

			return Integer.parseInt(sdf.format(_dataIn)) ;

		}

		/**
		 * Parsing with a ParsePosition returns null instead of throwing on bad input. Formatting
		 * that null then throws, and the catch rethrows it with the input and both patterns in the
		 * message. Text left over after the pattern is ignored.
		 */
		public String convertDate(String _data, String _formatoFrom,
				String _formatoTo) throws Exception {

			try {

				return new SimpleDateFormat(_formatoTo)
						.format(new SimpleDateFormat(_formatoFrom).parse(_data,
								new ParsePosition(0)));
			} catch (Exception e) {

				String msg = "ERRORE NELLA CONVERSIONE DELLA DATA ["
						+ e.getMessage() + "] DATA: [" + _data + "] FROM:["
						+ _formatoFrom + "] TO:[" + _formatoTo + "]";

				throw new Exception(msg);

			}

		}

		/**
		 * Formats the current time. An invalid pattern raises IllegalArgumentException, which is
		 * wrapped together with the pattern.
		 */
		public String getStringSysdate(String _formato) throws Exception {

			try {

				Calendar c = Calendar.getInstance();
				SimpleDateFormat dateFormat = new SimpleDateFormat(_formato);

				return dateFormat.format(c.getTime());

			} catch (Exception e) {

				String msg = "ERRORE NELLA GET DATE [" + e.getMessage()
						+ "] FORMATO:[" + _formato + "]";

				throw new Exception(msg);

			}

		}

		public long getTimeInMillis() throws Exception {

			try {

				Calendar c = Calendar.getInstance();

				return c.getTimeInMillis();

			} catch (Exception e) {

				String msg = "ERRORE NELLA GET DATE [" + e.getMessage() + "]";

				throw new Exception(msg);

			}

		}

		public Timestamp getSqlSysdate() throws Exception {

			try {

				java.util.Date dateUtil = new java.util.Date();

				java.sql.Timestamp sqlDate = new java.sql.Timestamp(dateUtil
						.getTime());

				return sqlDate;

			} catch (Exception e) {

				String msg = "ERRORE NELLA GET DATE [" + e.getMessage() + "]";

				throw new Exception(msg);

			}

		}

		/**
		 * Parses _data, adds _offsetSeconds (a negative value subtracts), formats the result in
		 * the input pattern, then converts it to the output pattern. With "HH:mm:ss" on both
		 * sides, "10:59:30" plus 45 gives "11:00:15". Calendar.add carries overflow into minutes,
		 * hours and days.
		 */
		public String getStringDateOffest(String _inputDataFormat,
				String _data, int _offsetSeconds, String _outputDataFormat)
				throws Exception {

			try {

				Calendar c = Calendar.getInstance();
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						_inputDataFormat);

				java.util.Date date = dateFormat.parse(_data,
						new ParsePosition(0));

				c.setTime(date);
				c.add(Calendar.SECOND, _offsetSeconds);

				return convertDate(dateFormat.format(c.getTime()),
						_inputDataFormat, _outputDataFormat);

			} catch (Exception e) {

				String msg = "ERRORE NELLA CONVERSIONE DELLA DATA ["
						+ e.getMessage() + "] DATA: [" + _data
						+ "] FORMATO INPUT:[" + _inputDataFormat + "] OFFSET:["
						+ _offsetSeconds + "] FORMATO OUTPUT:["
						+ _outputDataFormat + "]";

				throw new Exception(msg);

			}

		}

		/**
		 * Shifts the date the same way as getStringDateOffest but returns a Timestamp.
		 * _outputDataFormat is used only in the error message. Unparsable input makes parse return
		 * null, and setTime then throws, which is wrapped.
		 */
		public Timestamp getTimestampOffest(String _inputDataFormat,
				String _data, int _offsetSeconds, String _outputDataFormat)
				throws Exception {

			try {

				Calendar c = Calendar.getInstance();
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						_inputDataFormat);

				java.util.Date date = dateFormat.parse(_data,
						new ParsePosition(0));

				c.setTime(date);
				c.add(Calendar.SECOND, _offsetSeconds);

				Timestamp dataOut = new Timestamp(c.getTime().getTime());

				return dataOut;

			} catch (Exception e) {

				String msg = "ERRORE NELLA CONVERSIONE DELLA DATA ["
						+ e.getMessage() + "] DATA: [" + _data
						+ "] FORMATO INPUT:[" + _inputDataFormat + "] OFFSET:["
						+ _offsetSeconds + "] FORMATO OUTPUT:["
						+ _outputDataFormat + "]";

				throw new Exception(msg);

			}

		}

		/**
		 * The result keeps the same epoch milliseconds, including any time of day.
		 */
		public java.sql.Date getSqlDate(java.util.Date _date) {

			return new java.sql.Date(_date.getTime());

		}

		public Time getSqlTime(java.util.Date utilDate) {

			return new Time(utilDate.getTime());

		}

		public Timestamp getSqlTimestamp(java.util.Date utilDate) {

			return new Timestamp(utilDate.getTime());

		}

		/**
		 * Returns the current time. _dateFormat appears only in the error message and does not
		 * affect the result.
		 */
		public Timestamp getSqlTimestamp(String _dateFormat) throws Exception {

			try {

				Calendar c = Calendar.getInstance();

				return new Timestamp(c.getTimeInMillis());

			} catch (Exception e) {

				String msg = "ERRORE NELLA GET DATE [" + e.getMessage()
						+ "] FORMATO:[" + _dateFormat + "]";

				throw new Exception(msg);

			}

		}

		/**
		 * parse(String) throws ParseException when the start of _date does not fit the pattern.
		 * The default lenient mode rolls over out-of-range fields rather than rejecting them. The
		 * wrapped message names the pattern but not the input string.
		 */
		public Timestamp getSring2Timestamp(String _date, String _dateFormat)
				throws Exception {

			try {

				SimpleDateFormat sdf = new SimpleDateFormat(_dateFormat);

				java.util.Date date = sdf.parse(_date);
				Timestamp timestamp = new Timestamp(date.getTime());

				return timestamp;

			} catch (Exception e) {

				String msg = "ERRORE NELLA GET DATE [" + e.getMessage()
						+ "] FORMATO:[" + _dateFormat + "]";

				throw new Exception(msg);

			}

		}

		/**
		 * Returns _d1 minus _d2 in whole days of 86,400,000 ms, truncated toward zero. A
		 * difference of +36 hours gives 1 and -36 hours gives -1. Calendar boundaries play no
		 * part.
		 */
		public int getSqlDeltaGGDiffFine(Timestamp _d1, Timestamp _d2)
				throws Exception {

			// millisecondi
			long ms1 = _d1.getTime();
			long ms2 = _d2.getTime();

			long deltaMS = ms1 - ms2;

			long msGiornalieri = 1000 * 60 * 60 * 24;

			int deltaGG = (int) (deltaMS / msGiornalieri);

			return deltaGG;

		}

		/**
		 * Unlike getSqlDeltaGGDiffFine this returns _d2 minus _d1. Both values are first cut to
		 * local midnight, so 23:00 on one day to 01:00 on the next counts as 1 day, even though
		 * only 2 hours apart.
		 */
		public int getSqlDeltaGGDiff(Timestamp _d1, Timestamp _d2)
				throws Exception {

			long msGiornalieri = 1000 * 60 * 60 * 24;

			Timestamp startTs = getSring2Timestamp(timestamp2String(_d1,
					"yyyyMMdd"), "yyyyMMdd");
			Timestamp endTs = getSring2Timestamp(timestamp2String(_d2,
					"yyyyMMdd"), "yyyyMMdd");

			long ms1 = startTs.getTime() / msGiornalieri;
			long ms2 = endTs.getTime() / msGiornalieri;

			int deltaGG = (int) (ms2 - ms1);

			return deltaGG;

		}

		/**
		 * aggiunge alla data di input passata "delta" unità di tempo
		 * 
		 * @param _d1
		 * @param _calendaType
		 *            (se trattasi di giorni --> Calendar.DAY_OF_YEAR, se di
		 *            minuti --> Calendar.MINUTE, etc)
		 * @param _delta
		 *            (numeriro di unità da addizionare (es. 10 minuti)
		 * @return
		 */
		public Timestamp addSqlDelta(Timestamp _d1, int _calendaType, int _delta) throws Exception {
			
			// Calendar.add carries overflow into larger fields and accepts negative deltas. For
			// example 50 with Calendar.MINUTE moves 10:30 to 11:20. Nanoseconds below the
			// millisecond are lost.
			Calendar c1 = Calendar.getInstance();
			c1.setTimeInMillis(_d1.getTime());

			c1.add(_calendaType, _delta);

			return new Timestamp(c1.getTimeInMillis());
			
		}
		
		/**
		 * Computes the Gregorian Easter Sunday for the year from the golden number, the century
		 * corrections x and z, and the epact. The result is at local midnight.
		 */
		public Timestamp getPasqua(int year) {

			int golden = (year % 19) + 1;
			int century = (year / 100) + 1;
			int x = ((3 * century) / 4) - 12;
			int z = (((8 * century) + 5) / 25) - 5;
			int d = ((5 * year) / 4) - x - 10;
			int epact = ((11 * golden) + 20 + z - x) % 30;
			// Handles the two epact cases that would otherwise give a date one day too late, by
			// moving the epact up one.
			if ((epact == 25 && golden > 11) || epact == 24)
				epact++;
			int n = 44 - epact;
			// Here n is a day counted from the start of March. Adding 30 keeps the full-moon day
			// on or after the 21st.
			n += 30 * (n < 21 ? 1 : 0);
			// Moves n forward by 1 to 7 days to reach the following Sunday.
			n += 7 - ((d + n) % 7);
			Calendar pasqua;
			// GregorianCalendar months start at 0, so 2 is March and 3 is April. For example n =
			// 35 becomes April 4.
			if (n > 31)
				
				pasqua = new GregorianCalendar(year, 3, n - 31);
			else
				pasqua = new GregorianCalendar(year, 2, n);

			return new Timestamp(pasqua.getTimeInMillis());

		}

	}

	public final class FILE_ {

		/**
		 * Returns null when esisteFile cannot open the path for reading. Otherwise it sizes the
		 * array from file.length() and loops until the array is full or read reports the end of
		 * the file.
		 */
		public byte[] getBytesFromFile(String _fullFilePath) throws IOException {

			byte[] bytes = null;

			if (esisteFile(_fullFilePath)) {

				File file = new File(_fullFilePath);

				InputStream is = new FileInputStream(file);

				long length = file.length();
				bytes = new byte[(int) length];

				int offset = 0;
				int numRead = 0;
				while (offset < bytes.length
						&& (numRead = is.read(bytes, offset, bytes.length
								- offset)) >= 0) {
					offset += numRead;
				}

				// Ensure all the bytes have been read in
				if (offset < bytes.length) {
					// The file shrank or reading stopped before length() bytes arrived.
					throw new IOException("Could not completely read file "
							+ file.getName());
				}

				// Close the input stream and return bytes
				is.close();

			}

			return bytes;

		}

		/**
		 * Copies the whole file in one transferTo call. _fileOut is created or truncated first.
		 * Both channels are closed in finally, and an IOException from the copy is rethrown
		 * unchanged.
		 */
		public void copyFile(String _fileIn, String _fileOut)
				throws IOException {

			File in = new File(_fileIn);
			File out = new File(_fileOut);

			FileChannel inChannel = new FileInputStream(in).getChannel();
			FileChannel outChannel = new FileOutputStream(out).getChannel();
			try {
				inChannel.transferTo(0, inChannel.size(), outChannel);
			} catch (IOException e) {
				throw e;
			} finally {
				if (inChannel != null)
					inChannel.close();
				if (outChannel != null)
					outChannel.close();
			}

		}

		/**
		 * Returns true only if a FileReader can open the path. A directory or an unreadable file
		 * therefore counts as not existing.
		 */
		public boolean esisteFile(String _Path) {

			boolean output = false;

			try {

				FileReader fFile = new FileReader(_Path);

				fFile.close();

				output = true;

			} catch (Exception e) {

				output = false;

			}

			return output;

		}

		/**
		 * Writes one "key=value" line per entry, in Hashtable enumeration order, and overwrites
		 * any existing file. Keys and values must be Strings, and nothing is escaped. On any
		 * exception the method logs through tracciaException and returns false.
		 */
		public boolean creaFileChiaveValore(String _Path,
				Hashtable _chiaveValore) {

			boolean output = false;
			FileWriter fFile = null;

			try {

				fFile = new FileWriter(_Path);

				Enumeration e = _chiaveValore.keys();
				String valore = null;
				while (e.hasMoreElements()) {
					valore = (String) e.nextElement();
					valore = valore + "=" + ((String) _chiaveValore.get(valore))
							+ "\n";
					fFile.write(valore);
				}

			} catch (Exception e) {

				Utilities.getInstance().VARIE.tracciaException(e);

				return output;

			}

			// Closing is done separately, so the method returns true only when the writer also
			// flushes and closes successfully.
			try {

				fFile.close();

				output = true;

			} catch (Exception e) {

				Utilities.getInstance().VARIE.tracciaException(e);

				output = false;

			}

			return output;

		}

		/**
		 * Checks existence with esisteFile first, so a missing path gives a short message. The
		 * caller owns the returned reader and must close it.
		 */
		public FileReader apriFile(String _Path) throws Exception {

			FileReader fFile = null;

			if (!esisteFile(_Path)) {

				String msg = "Problemi nell'aprire il file test  [" + _Path
						+ "]";
				throw new Exception(msg);

			}

			try {

				fFile = new FileReader(_Path);

			} catch (Exception e) {

				Utilities.getInstance().VARIE.tracciaException(e);

				String msg = "Problemi nell'aprire il file test  [" + _Path
						+ "] errore: [" + e.getMessage() + "]";

				throw new Exception(msg);

			}

			return fFile;

		}

		/**
		 * Reads a java.util.Properties file, which Properties.load decodes as ISO-8859-1 with its
		 * escapes, and copies every property into a Hashtable. A missing file or a load error
		 * gives an empty table.
		 */
		public Hashtable<String, String> loadKeyValueFromIni(String _FilePath) {

			Properties fProperties = new Properties();

			Hashtable fileKeyValue = new Hashtable();

			if( esisteFile(_FilePath) ) {

				try{

					FileInputStream fis = new FileInputStream( _FilePath );
					fProperties.load( fis );
					fis.close();

				}catch( Exception e ){

					Utilities.getInstance().VARIE.tracciaException(e);

					//non setto nessuna proprieta'
					return fileKeyValue;

				}

				Enumeration<?> e = fProperties.propertyNames();
				String key = null;
				String value = null;

				while( e.hasMoreElements() ){

					key = (String) e.nextElement();
					value = (String) fProperties.get( key );

					fileKeyValue.put( key, value );

				}

				return fileKeyValue;

			}

			return fileKeyValue;

		}

		/**
		 * Works only on a file that already exists. It loads the current properties, overwrites or
		 * adds each bean key with its getStringValue text, and rewrites the whole file with
		 * Properties.store. That drops the original comments and order and writes a fresh header
		 * comment line.
		 */
		public boolean updateKeyValueIni(String _FilePath,
				GenericBean _chiaveValore) {

			if(!esisteFile( _FilePath ) ) {

				return false;

			}else{

				Properties fProperties = new Properties();

				try{

					FileInputStream fis = new FileInputStream( _FilePath );
					fProperties.load( fis );
					fis.close();

					Vector<String> e = _chiaveValore.getKeys();

					String chiave = null;
					String valore = null;

					for(int i = 0, len = e.size(); i < len; i++){

						chiave = e.get(i);
						valore = Utilities.getInstance().DATATYPES.getStringValue(_chiaveValore.get( chiave ));

						// A null bean value becomes a null string here. setProperty then throws,
						// the catch below returns false, and the file is left unwritten.
						fProperties.setProperty(chiave, valore);

					}

					FileOutputStream fos = new FileOutputStream( _FilePath );
					fProperties.store( fos, null);
					fos.close();

					return true;

				}catch( Exception e ){

					Utilities.getInstance().VARIE.tracciaException(e);
					return false;

				}

			}

		}

	}

	/**
	 * 
	 * 
	 *         Utility per comunicazioni HTTP/HTTPS
	 * 
	 */

	public final class HTTP_ {

		// tunneling comunicazioni XML
		public ComunicatorBean xmlHttpTunneling(ComunicatorBean _inputBean,
				String _url, int _connectionTimeout, int _readTimeout) throws Exception {

			// Converts the bean to an XML string, sends it as a Java-serialized String in the POST
			// body, and expects a serialized String back. That reply is then converted into a new
			// bean. Timeouts are in milliseconds, where 0 means no limit. A null bean or an empty
			// URL throws before any connection is opened.
			if (_inputBean == null || _url == null || _url.length() == 0) {
				throw new Exception(
						"httpTunneling: Oggetto o url nullo/i.  URL: [" + _url
								+ "] DUMP: [" + (_inputBean != null ? _inputBean.dumpValues() : null) + "]");
			}

			URL server;
			try {
				// A malformed URL is rethrown as a plain Exception that keeps only the original
				// message.
				server = new URL(_url);
			} catch (MalformedURLException e) {
				throw new Exception(e.getMessage());
			}

			boolean close = false;
			ComunicatorBean outputBean = null;
			ObjectInputStream response = null;

			try {

				URLConnection con = server.openConnection();

				con.setConnectTimeout(_connectionTimeout);
				con.setReadTimeout(_readTimeout);

				// Enabling output is needed before getOutputStream. For an HTTP URL this also
				// makes the request a POST.
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestProperty("Content-Type", "text/xml");

				ObjectOutputStream request = new ObjectOutputStream(
						new BufferedOutputStream(con.getOutputStream()));

				request.writeObject(ComunicatorBean2XmlRequest.getInstance()
						.Bean2XmlRequest(_inputBean));
				request.flush();
				// The request body must be complete before getInputStream. That call sends the
				// request and waits for the status line and headers.
				request.close();

				InputStream is = con.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ObjectInputStream ois = new ObjectInputStream(bis);

				// The reply must begin with a Java serialization header and contain a String
				// object. Any other object type throws ClassCastException.
				String tmplRsp = (String) ois.readObject();

				outputBean = XmlResponse2ComunicatorBean.getInstance()
						.XmlResponse2Bean(tmplRsp);

			} catch (StreamCorruptedException ex) {
				// This clause sits ahead of the IOException clause because
				// StreamCorruptedException is a subclass of IOException. In this position it gets
				// its own message prefix.
				throw new Exception("Stream Corrupted Exception: "
						+ ex.getMessage());
			} catch (IOException e) {
				throw e;
			} catch (ClassNotFoundException ex) {
				throw ex;
			} finally {

				if (close) {
					try {
						response.close();
					} catch (IOException ex) {
						throw new Exception("IO Exception: " + ex.getMessage());
					}
				}

			}

			return outputBean;

		}

		// tunneling comunicazioni Java
		public ComunicatorBean binHttpTunneling(ComunicatorBean _inputBean,
				String _url, int _connectionTimeout, int _readTimeout) throws Exception {

			// Sends the bean itself by Java serialization and reads a ComunicatorBean back. The
			// bean's class must be serializable, and both ends need the same class on their
			// classpath.
			if (_inputBean == null || _url == null || _url.length() == 0) {
				throw new Exception(
						"httpTunneling: Oggetto o url nullo/i.  URL: [" + _url
								+ "] DUMP: [" + (_inputBean != null ? _inputBean.dumpValues() : null) + "]");
			}

			URL server;
			try {
				server = new URL(_url);
			} catch (MalformedURLException e) {
				throw new Exception(e.getMessage());
			}

			boolean close = false;
			ComunicatorBean outputBean = null;
			ObjectInputStream response = null;

			try {

				URLConnection con = server.openConnection();

				con.setConnectTimeout(_connectionTimeout);
				con.setReadTimeout(_readTimeout);

				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestProperty("Content-Type", "application/octet-stream");

				ObjectOutputStream request = new ObjectOutputStream(
						new BufferedOutputStream(con.getOutputStream()));

				request.writeObject(_inputBean);
				request.flush();
				request.close();

				InputStream is = con.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ObjectInputStream ois = new ObjectInputStream(bis);

				outputBean = (ComunicatorBean) ois.readObject();

			} catch (StreamCorruptedException ex) {
				throw ex;
			} catch (IOException e) {
				throw e;
			} catch (ClassNotFoundException ex) {
				throw ex;
			} finally {

				if (close) {
					try {
						response.close();
					} catch (IOException ex) {
						throw ex;
					}
				}

			}

			return outputBean;

		}

		/**
		 * Sends each bean entry as a form field through an HTTP POST, along with the bean's
		 * routing fields and an "output" field. The response body is stored in a new bean, under
		 * the key _outParam, with the same routing fields as the input bean. Network and protocol
		 * errors are rethrown to the caller.
		 */
		public ComunicatorBean stdHttpCalling( String _url, String _outParam, ComunicatorBean _inputBean, int _connectTimeout, int _readTimeout ) throws Exception {

			ComunicatorBean output = new ComunicatorBean(_inputBean.getBusiness(), _inputBean.getFunction(), _inputBean.getCountry(), _inputBean.getLanguage(), _inputBean.getChannelId() );
			String response = "";
			PostMethod method = null;
			BufferedReader br = null;

			try{

				HttpClient client = new HttpClient();

				// Sets the User-Agent header sent with every request from this client.
				client.getParams().setParameter("http.useragent", "Northwind Client" );

				// The connection timeout limits connecting and the socket timeout limits each
				// read. Both are in milliseconds.
				client.getHttpConnectionManager().getParams().setConnectionTimeout( _connectTimeout );
				client.getHttpConnectionManager().getParams().setSoTimeout( _readTimeout );

				method = new PostMethod( _url );

				//creo i parametri standard per tutti i messaggi
				if( _inputBean != null ){

					Vector<String> keys = _inputBean.getKeys();
					String key = null;

					for(int i = 0, len = keys.size(); i < len; i++){

						key = keys.get(i);

						// Values pass through getStringValue, so a Boolean is sent as "1" or "0"
						// and a null value as a null parameter value.
						method.addParameter( key, Utilities.getInstance().DATATYPES.getStringValue( _inputBean.get(key) ) );						

					}

				}

				method.addParameter( "business", _inputBean.getBusiness() );
				method.addParameter( "function", _inputBean.getFunction() );
				method.addParameter( "country", _inputBean.getCountry() );
				method.addParameter( "language", _inputBean.getLanguage() );

				if( _inputBean.getChannelId() != null ){

					method.addParameter( "channel", _inputBean.getChannelId().toString() );

				}

				//aggiungo il parametro per specificare cosa restituire al chiamante
				method.addParameter( "output", _outParam != null ? _outParam : "" );

				// Returns the HTTP status code. Every status other than 501, including error
				// statuses, still has its body read into the response.
				int returnCode = client.executeMethod( method );

				if (returnCode == HttpStatus.SC_NOT_IMPLEMENTED) {

					// il corpo viene consumato e la risposta resta vuota
					method.getResponseBodyAsString();

				} else {

					// Uses the platform's default charset. readLine strips line terminators, so a
					// body "a\nb" is stored as "ab".
					br = new BufferedReader(new InputStreamReader(
							method.getResponseBodyAsStream()));

					String readLine = "";

					while(((readLine = br.readLine()) != null)) {

						response += readLine;

					}

				}

				output.put(_outParam, response );

			}catch( Exception e ){

				throw e;

			} finally {

				if( method != null ){

					// Returns the connection to the HttpClient connection manager. The reader is
					// closed afterwards and any error from closing it is ignored.
					method.releaseConnection();

					if( br != null ){

						try{

							br.close();

						}catch( Exception e ){}

					}

				}

			}

			return output;

		}

	}

	/******************************************************************************
	 * 
	 * 
	 *         Utility per la manipolazione delle stringhe
	 * 
	 * 
	 ******************************************************************************/

	public final class STRINGHE_ {

		/**
		 * Matches one or more ASCII digits only. Null, empty, "-1" and "1.5" all give false.
		 */
		public boolean isNumeric( String _testo ) {

			return _testo != null ? _testo.matches( "\\d+" ) : false;

		}

		/**
		 * Any failure, such as a null text or indices out of range, gives null instead of an
		 * exception.
		 */
		public String subString(String _testo, int _from, int _to) {

			String out = null;

			try {

				out = _testo.substring(_from, _to);

			} catch (Exception e) {

			}

			return out;

		}

		/**
		 * The argument must be a String or the cast throws ClassCastException. Its accented
		 * Latin-1 letters are then replaced as in rimuoviAccenti.
		 */
		public String applyFilter(Object _testo) throws Exception {

			String testoFiltrato = (String) _testo;

			return rimuoviAccenti(testoFiltrato);

		}

		/**
		 * Uppercase accented letters become plain letters, so "È" becomes "E". Most lowercase
		 * vowels become the vowel plus an apostrophe, so "è" becomes "e'" and "à" becomes "a'".
		 * Ligatures, thorn and sharp s expand to two letters. Any other character is copied
		 * unchanged.
		 */
		private String rimuoviAccenti(String input) {

			StringBuffer output = new StringBuffer();
			for (int i = 0; i < input.length(); i++) {

				switch (input.charAt(i)) {
				case '\u00c0': // A`
				case '\u00c1': // A'
				case '\u00c2': // A^
				case '\u00c3': // A~
				case '\u00c4': // A:
				case '\u00c5': // A ring
					output.append("A");
					break;
				case '\u00c6': // AE
					output.append("AE");
					break;
				case '\u00c7': // ,C
					output.append("C");
					break;
				case '\u00c8': // E`
				case '\u00c9': // E'
				case '\u00ca': // E^
				case '\u00cb': // E:
					output.append("E");
					break;
				case '\u00cc': // I`
				case '\u00cd': // I'
				case '\u00ce': // I^
				case '\u00cf': // I:
					output.append("I");
					break;
				case '\u00d0': // DH
					output.append("D");
					break;
				case '\u00d1': // N~
					output.append("N");
					break;
				case '\u00d2': // O`
				case '\u00d3': // O'
				case '\u00d4': // O^
				case '\u00d5': // O~
				case '\u00d6': // O:
				case '\u00d8': // O/
					output.append("O");
					break;
				case '\u0152': // OE
					output.append("OE");
					break;
				case '\u00d9': // U`
				case '\u00da': // U'
				case '\u00db': // U^
				case '\u00dc': // U:
					output.append("U");
					break;
				case '\u00dd': // Y'
				case '\u0178': // Y:
					output.append("Y");
					break;
				case '\u00de': // THORN
					output.append("TH");
					break;
				case '\u00df': // sz
					output.append("ss");
					break;
				case '\u00e0': // a`
				case '\u00e1': // a'
				case '\u00e2': // a^
				case '\u00e3': // a~
				case '\u00e4': // a:
				case '\u00e5': // a ring
					// Every lowercase a-variant maps to the same two characters, "a'", whatever
					// its original mark.
					output.append("a'");
					break;
				case '\u00e6': // ae
					output.append("ae");
					break;
				case '\u00e7': // ,c
					output.append("c");
					break;
				case '\u00e8': // e`
				case '\u00e9': // e'
				case '\u00ea': // e^
				case '\u00eb': // e:
					output.append("e'");
					break;
				case '\u00ec': // i`
				case '\u00ed': // i'
				case '\u00ee': // i^
				case '\u00ef': // i:
					output.append("i'");
					break;
				case '\u00f0': // dh
					output.append("d");
					break;
				case '\u00f1': // n~
					output.append("n");
					break;
				case '\u00f2': // o`
				case '\u00f3': // o'
				case '\u00f4': // o^
				case '\u00f5': // o~
				case '\u00f6': // o:
				case '\u00f8': // o /
					output.append("o'");
					break;
				case '\u0153': // oe
					output.append("oe");
					break;
				case '\u00f9': // u`
				case '\u00fa': // u'
				case '\u00fb': // u^
				case '\u00fc': // u:
					output.append("u'");
					break;
				case '\u00fd': // y'
				case '\u00ff': // y:
					output.append("y");
					break;
				case '\u00fe': // thorn
					output.append("th");
					break;
				default:
					output.append(input.charAt(i));
					break;
				}

			}
			return output.toString();
		}

		/**
		 * Prepends padder characters, cycling through padder, until the result reaches size.
		 * leftPad("42","0",5) gives "00042" and leftPad("7","ab",4) gives "aba7". A string already
		 * at size or longer comes back unchanged. The empty-padder check matters because with no
		 * characters to insert the while loop could never grow.
		 */
		public String leftPad(String stringToPad, String padder, int size) {

			if (padder.length() == 0) {
				return stringToPad;
			}

			StringBuffer strb = new StringBuffer(size);
			StringCharacterIterator sci = new StringCharacterIterator(padder);
			while (strb.length() < (size - stringToPad.length())) {
				for (char ch = sci.first(); ch != StringCharacterIterator.DONE; ch = sci
						.next()) {
					if (strb.length() < (size - stringToPad.length())) {
						strb.insert(strb.length(), String.valueOf(ch));
					}
				}
			}
			strb.append(stringToPad);
			return strb.toString();
		}

		/**
		 * Ritorna la sottostringa "dalla stringa originale a partire dal primo
		 * carattere fino alla stringa di "tappo" _untiString
		 * 
		 * @param _original
		 * @param _untiString
		 * @return la sotto stringa di orinale fino al carattere di "tappo"
		 * @throws Exception
		 */
		public String getUntilString(String _original, String _untiString)
				throws Exception {

			// Returns the prefix before the first occurrence of _untiString, so ("key=val","=")
			// gives "key". A null or empty argument, or a stopper longer than the text, returns
			// _original as it is. A stopper that is absent throws.
			String output = null;

			if (_original == null || _original.length() <= 0
					|| _untiString == null || _untiString.length() <= 0
					|| _original.length() < _untiString.length()) {

				output = _original;

			} else {

				output = "";

				int index = _original.indexOf(_untiString);

				if (index < 0) {

					throw new Exception(
							"Non troavato carattere 'tappo' ["
									+ _untiString
									+ "] per la chiave ["
									+ _original + "]");

				} else {

					for (int i = 0; i < index; i++) {

						output = output + _original.charAt(i);

					}

				}

			}

			return output;

		}

		/**
		 * Reads the stream as text in the platform's default charset and appends "\n" after every
		 * line, the last one included. It closes the reader, and with it the stream.
		 */
		public String inputStream2String(InputStream _inputStream)
				throws IOException {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					_inputStream));
			String line;
			StringBuilder sb = new StringBuilder();

			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}

			br.close();
			return sb.toString();
		}

		/**
		 * The number of chunks is the length divided by _maxLen, rounded up. "abcdefg" with 3
		 * gives "abc", "def", "g". An empty string gives an empty array, and a _maxLen of 0 throws
		 * ArithmeticException.
		 */
		public String[] splitBySize(String _string, int _maxLen) {
			final int origLen = _string.length();
			int splitNum = origLen / _maxLen;

			if ((origLen % _maxLen) > 0) {
				splitNum++;
			}

			String[] splits = new String[splitNum];

			for (int i = 0; i < splitNum; i++) {
				int startPos = i * _maxLen;

				int endPos = (startPos + _maxLen);

				if (endPos > origLen) {
					endPos = origLen;
				}

				String substr = _string.substring(startPos, endPos);

				splits[i] = substr;
			}

			return splits;
		}

		/**
		 * Dato un Vector trasformato in stringa
		 * 
		 * @param _list
		 *            Lista da convertire
		 * @param _separator
		 *            Separatore per concetenare i campi della lista
		 * @return Lista di campi in formato stringa
		 * @throws Exception
		 */
		public String Vector2String(Vector _list, String _separator)
				throws Exception {

			String lista = "";
			for (int i = 0; i < _list.size(); i++) {
				if (i == 0) {
					lista += _list.get(i);
				} else {
					lista += _separator + _list.get(i);
				}
			}

			return lista;

		}

		/**
		 * Estrae il valore di un tag di un xml
		 * 
		 * @param _xml
		 *            XML
		 * @param _tag
		 *            Nome tag
		 * @return null se il tag non esiste
		 */
		public String getTagValue(String _xml, String _tag) {
			// Takes the text between the first '>' after the first "<tag" and the first "</tag>".
			// So "<a x='1'>v</a>" with tag "a" gives "v". The opening search is a prefix match, so
			// "<ab" also counts as an opening for tag "a".
			String value = null;
			String startTag = "<" + _tag;
			String endTag = "</" + _tag + ">";
			int indexStartTag = _xml.indexOf(startTag);
			int indexEndTag = _xml.indexOf(endTag);
			if (indexStartTag != -1 && indexEndTag != -1) {
				value = _xml.substring(_xml.indexOf(">", indexStartTag) + 1,
						indexEndTag);
			}
			return value;
		}

		/**
		 * Ritorna il valore della chiave ricercata, errore se non c'è.
		 */
		private String getPropertyValue(Properties _file, String _fileName,
				String _key) throws Exception {

			String msg = null;

			if (!_file.containsKey(_key)) {
				msg = "NON esiste la chiave  [" + _key
						+ "]  nel file di con figurazione [" + _fileName + "]";
				throw new Exception(msg);
			}

			return (String) _file.get(_key);

		}

		/**
		 * Counts the separators to size the array at count + 1 slots, then fills the slots piece
		 * by piece. "a,b,,c" gives ["a","b","","c"], while "a,b," leaves its last slot null
		 * because an empty final piece is not stored. Null or empty input gives null.
		 */
		public String[] split(String _toBeSplitted, char _splitChar) {

			if (_toBeSplitted != null && _toBeSplitted.length() > 0) {

				int occorrenze = 0;
				int i = 0;

				for (i = 0; i < _toBeSplitted.length(); i++) {

					if (_toBeSplitted.charAt(i) == _splitChar) {

						occorrenze++;

					}

				}

				occorrenze++;
				String[] splittedString = new String[occorrenze];

				int j = 0;
				char ch = (char) 0;
				String subString = new String();

				for (i = 0; i < _toBeSplitted.length(); i++) {

					ch = _toBeSplitted.charAt(i);

					if (ch == _splitChar) {

						splittedString[j] = subString;
						subString = new String();
						subString = "";
						j++;

					} else {

						subString = subString + ch;

					}

				}

				// POICHE' E' NECESSARIO FORZARE IL SEPARATORE ALLA FINE DELLA
				// STRINGA, DEVE ESSERE SALVATO L'ULTIMO MEMBRO DELLA SUBSTRING
				// SE LA LUNGHEZZA DI QUEST'ULTIMA E' > 0
				if (subString.length() > 0) {

					splittedString[j] = subString;

				}

				return splittedString;

			} else {

				return null;

			}

		}

		/**
		 * Copies split's pieces in order, including any trailing null slot. Null or empty input
		 * gives an empty vector instead of null.
		 */
		public Vector splitToVector(String _toBeSplitted, char _splitChar) {

			Vector strings = new Vector();

			if (_toBeSplitted != null && _toBeSplitted.length() > 0) {

				int len = 0;

				String[] subStrings = split(_toBeSplitted, _splitChar);

				len = subStrings.length;

				for (int i = 0; i < len; i++) {

					strings.add(subStrings[i]);

				}

				return strings;

			} else {

				return strings;

			}

		}

		/**
		 * Converts the int to its decimal text and then delegates, so replace("v=N","N",7) gives
		 * "v=7".
		 */
		public String replace(String _original, String _from, int _to) {

			String to = Integer.toString(_to);

			return replace(_original, _from, to);

		}

		/**
		 * Replaces all instances of from with to in original.
		 * 
		 * @param original
		 *            the String to search to perform replacements on
		 * @param from
		 *            the String that should be replaced by to
		 * @param to
		 *            the String that will replace all instances of from
		 * 
		 * @return a String will all instances of from replaced by to
		 */
		public String replace(String original, String from, String to) {

			// Replaces non-overlapping matches, searched left to right in the original string:
			// replace("aaa","aa","b") gives "ba". When from and to differ in length, a new buffer
			// is built. When they have the same length, to is copied over each match in a char
			// array, so "abab" with "ab" to "xy" gives "xyxy".
			String s;

			if (from.length() != to.length()) {
				
				int start = original.indexOf(from);
				
				if (start == -1)
					s = original;
				else {
				int from_length = from.length();
				char[] original_chars = original.toCharArray();
				
				StringBuffer buffer = new StringBuffer(from_length);
				int copy_from = 0;
				while (start != -1) {
					buffer.append(original_chars, copy_from, start - copy_from);
					buffer.append(to);
					copy_from = start + from_length;
					start = original.indexOf(from, copy_from);
				}
				
				buffer.append(original_chars, copy_from, original_chars.length
						- copy_from);
				s = buffer.toString();
				}
				
			} else
				if (from == to) {
					s = original;
				} else {
					if (from.compareTo(to) == 0) {
						s = original;
					} else {
				
				int start = original.indexOf(from);
				if (start == -1)
					s = original;
				else {
				int from_length = from.length();
				char[] main_char_array = original.toCharArray();

				char[] to_chars = to.toCharArray();
				int copy_from = 0;

				while (start != -1) {
					System.arraycopy(to_chars, 0, main_char_array, start,
							from_length);
					copy_from = start + from_length;
					start = original.indexOf(from, copy_from);
				}

				s = new String(main_char_array);
				}
				
			}
			}

			return s;

		}

	}

	/**
	 * 
	 * 
	 *         UTILITIES DIVERSE
	 * 
	 * 
	 */

	public final class VARIE_ {

		/*
		 * la funzione raggruppa in un vector la stringa passata in ingresso
		 * testo: è la stringa da "splittare" _sizeSingoloSms sono i caratteri
		 * massimi di ogni singola stringa _continuaString stringa di coda da
		 * aggiungere ad ogni singola stringa
		 */

		public Vector smsFormat(String _testo, int _sizeSingoloSms,
				String _continuaString) {

			// Splits text into pieces no longer than _sizeSingoloSms, breaking at spaces and
			// appending _continuaString to every piece except the last. With size 10 and "...",
			// "ciao a tutti voi" gives "ciao a...", " tutti..." and " voi". The break space starts
			// the next piece.
			Vector sms = new Vector();

			if (_testo == null || _continuaString == null)
				return sms;

			int sizeContinuaString = _continuaString.length();
			int posCarattereCortesia = _sizeSingoloSms - sizeContinuaString;
			int sizeTesto = _testo.length();

			// Limits how far back the loop below looks for a space. If no space is found within
			// this window, the piece is cut inside a word, 21 characters before the break
			// position.
			int safetyLoopSize = 20;

			// Empty text, or a size smaller than the continuation string, yields an empty vector.
			if (_testo.length() == 0 || _sizeSingoloSms < sizeContinuaString)
				return sms;

			if (sizeTesto <= _sizeSingoloSms) {
				sms.add(_testo);
			} else {
				while (sizeTesto > 0) {
					if (sizeTesto < _sizeSingoloSms) {
						sms.add(_testo.substring(0, sizeTesto));
						sizeTesto = 0;
					} else {
						// ciclo dove verificare che l'ultimo carattere sia uno
						// spazio
						char ch = _testo.charAt(posCarattereCortesia);
						if (ch == ' ') {
							sms.add(_testo.substring(0, posCarattereCortesia)
									+ _continuaString);
							_testo = _testo.substring(posCarattereCortesia,
									sizeTesto);
						} else {
							int j = posCarattereCortesia;
							while (ch != ' ' && j > 0
									&& j >= (posCarattereCortesia - safetyLoopSize)) {
								j--;
								ch = _testo.charAt(j);
							}
							if (j >= 0) {
								sms.add(_testo.substring(0, j)
										+ _continuaString);
								_testo = _testo.substring(j, sizeTesto);
							}
						}
						sizeTesto = _testo.length();
					}
				}
			}

			return sms;

		}

		/**
		 * Only asks the runtime to run garbage collection; the JVM may ignore the request.
		 */
		public void forzaGarbageCollector() {

			Runtime r = Runtime.getRuntime();
			r.gc();

		}

		/**
		 * Calls the two getters and discards their results. Nothing is printed or rethrown, so
		 * callers such as the FILE_ methods carry on with their own return values.
		 */
		public void tracciaException(Exception _exception) {

			_exception.getMessage();
			_exception.getStackTrace();

		}

	}

}
