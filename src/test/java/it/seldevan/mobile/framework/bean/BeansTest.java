/*
 * Exercises ComunicatorBean and GenericBean as keyed value holders: the key set, entries stored
 * with no value, the status that isOk reads, how deep clone copies, replacing all entries from
 * another bean, and the Serializer round trip. Each test starts from the same sample bean built by
 * the helper below.
 */
package it.seldevan.mobile.framework.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import it.seldevan.mobile.framework.util.Serializer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Test;

public class BeansTest {

	/**
	 * Mixes a nested bean, a Vector, a string and a key with no value, so each test meets every
	 * kind of entry.
	 */
	private ComunicatorBean sample() {
		ComunicatorBean bean = new ComunicatorBean(3, "spese", "getAulogin", "IT", "it", 1);
		GenericBean nested = new GenericBean();
		nested.put("city", "Roma");
		bean.put("address", nested);
		bean.put("codes", new Vector<Object>(Arrays.asList(1, "x")));
		bean.put("user", "mario");
		// The one-argument put stores the key with no value: containsKey is then true while
		// existAndNotNull is false.
		bean.put("none");
		return bean;
	}

	@Test
	public void beansHoldValuesAndStatus() {
		ComunicatorBean bean = sample();
		assertEquals(new HashSet<String>(Arrays.asList("address", "codes", "user", "none")), new HashSet<String>(bean.getKeys()));
		assertTrue(bean.containsKey("none"));
		assertFalse(bean.existAndNotNull("none"));
		assertTrue(bean.existAndNotNull("user"));
		assertTrue(bean.isOk());
		bean.setStatus(true, 401, "Denied", "bad password");
		assertFalse(bean.isOk());
	}

	@Test
	public void cloneCopiesNestedBeansAndSharesTheRest() {
		ComunicatorBean bean = sample();
		bean.setStatus(true, 1, "x", "y");
		GenericBean copy = bean.clone();
		assertEquals(bean, copy);
		assertNotSame(bean.get("address"), copy.get("address"));
		assertEquals(bean.get("address"), copy.get("address"));
		// Only nested GenericBeans are copied; other values such as the Vector are the same object
		// in both beans.
		assertSame(bean.get("codes"), copy.get("codes"));
		assertTrue(copy.containsKey("none"));
		// The copy reports isOk true even though the source had a status set before cloning.
		assertTrue(copy.isOk());
	}

	@Test
	public void comunicatorPutReplacesTheEntriesAndKeepsTheHeader() {
		ComunicatorBean bean = sample();
		GenericBean other = new GenericBean();
		other.put("only", "this");
		// Entries are replaced wholesale, while the header fields given to the constructor stay as
		// they were.
		bean.put(other);
		assertEquals(other, bean);
		assertEquals("spese", bean.getBusiness());
		assertEquals(Integer.valueOf(3), bean.getPartitionId());
		// A null bean empties the entries instead of failing.
		bean.put((GenericBean) null);
		assertFalse(bean.hasValues());
	}

	@Test
	public void serializerRoundTrips() {
		ComunicatorBean bean = sample();
		ComunicatorBean back = Serializer.deserialize(Serializer.serialize(bean));
		assertEquals(bean, back);
		assertEquals("getAulogin", back.getFunction());
		assertEquals("IT", back.getCountry());
		assertEquals(Integer.valueOf(1), back.getChannelId());
		// Bytes that do not deserialize give null, not an exception.
		assertNull(Serializer.deserialize(new byte[] { 1, 2, 3 }));
	}
}
