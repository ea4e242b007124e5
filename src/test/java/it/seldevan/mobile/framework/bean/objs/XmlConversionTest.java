/*
 * Checks both XML converters. ComunicatorBean2XmlRequest writes a bean as a REQUEST document with
 * one INPUT per entry, and XmlResponse2ComunicatorBean reads a RESPONSE document back into a bean.
 * The request test matches exact fragments, newlines and indentation included, so any change to
 * the writer's layout breaks it. The response tests cover every DATA TYPE, the IS-NULL flag, beans
 * nested in vectors, and how the ESITO outcome and the REQUEST header decide whether any outputs
 * are read.
 */
package it.seldevan.mobile.framework.bean.objs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.seldevan.mobile.framework.bean.ComunicatorBean;
import it.seldevan.mobile.framework.bean.GenericBean;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class XmlConversionTest {

	/**
	 * The header that every reply echoes; its BUSINESS is mixed case, yet the bean read back
	 * reports it in lower case.
	 */
	private static final String HEAD = "<RESPONSE><REQUEST BUSINESS=\"Spese\" FUNCTION=\"getAulogin\" ID=\"1\" LANGUAGE=\"it\" COUNTRY=\"IT\" CHANNEL=\"1\"/>";

	private ComunicatorBean read(String _xml) throws Exception {
		return XmlResponse2ComunicatorBean.getInstance().XmlResponse2Bean(_xml);
	}

	/**
	 * Wraps one DATA fragment in a named OUTPUT element, which the reader turns into one bean key.
	 */
	private static String output(String _name, String _data) {
		return "<OUTPUT NAME=\"" + _name + "\">" + _data + "</OUTPUT>";
	}

	@Test
	public void theRequestWritesEachKindOfInputEscaped() throws Exception {
		// This constructor takes no partition id; the ID attribute is only checked to start,
		// because its value is not fixed by this test.
		ComunicatorBean bean = new ComunicatorBean("spese", "getAulogin", "IT", "it", 1);
		// All five XML special characters at once, so each must come out as its own entity.
		bean.put("name", "a<b\"c&'d>");
		bean.put("n", Integer.valueOf(5));
		bean.put("when", Timestamp.valueOf("2026-12-17 10:30:00"));
		bean.put("list", new Vector<Object>(Arrays.asList("x", Double.valueOf(2.5))));
		GenericBean nested = new GenericBean();
		nested.put("k", "v");
		bean.put("bean", nested);
		// A key with no value is written with an empty TYPE and IS-NULL set to TRUE.
		bean.put("none");
		// A null element in the middle of a vector is written as an empty ROW, so the elements
		// after it keep their positions.
		bean.put("gaps", new Vector<Object>(Arrays.asList("A1", null, "C3")));

		String xml = ComunicatorBean2XmlRequest.getInstance().Bean2XmlRequest(bean);

		assertTrue(xml.contains("<REQUEST BUSINESS=\"spese\" FUNCTION=\"getAulogin\" ID=\""));
		assertTrue(xml.contains(" LANGUAGE=\"it\" COUNTRY=\"IT\" CHANNEL=\"1\" ><INPUTS>"));
		assertTrue(xml.contains("<INPUT NAME=\"name\">\n   <DATA TYPE=\"STRING\" IS-NULL=\"FALSE\">a&lt;b&quot;c&amp;&apos;d&gt;</DATA>\n</INPUT>"));
		assertTrue(xml.contains("<DATA TYPE=\"INTEGER\" IS-NULL=\"FALSE\">5</DATA>"));
		assertTrue(xml.contains("<DATA TYPE=\"TIMESTAMP\" IS-NULL=\"FALSE\">2026-12-17 10:30:00.0</DATA>"));
		assertTrue(xml.contains("<DATA TYPE=\"VECTOR\" IS-NULL=\"FALSE\">\n<ROW>\n   <DATA TYPE=\"STRING\" IS-NULL=\"FALSE\">x</DATA>\n</ROW>\n<ROW>\n   <DATA TYPE=\"DOUBLE\" IS-NULL=\"FALSE\">2.5</DATA>\n</ROW>\n</DATA>"));
		assertTrue(xml.contains("<DATA TYPE=\"GENERICBEAN\" IS-NULL=\"FALSE\">\n<VALUE KEY=\"k\"> \n   <DATA TYPE=\"STRING\" IS-NULL=\"FALSE\">v</DATA>\n</VALUE>\n</DATA>"));
		assertTrue(xml.contains("<INPUT NAME=\"none\">\n   <DATA TYPE=\"\" IS-NULL=\"TRUE\"></DATA>\n</INPUT>"));
		assertTrue(xml.endsWith("</INPUTS><OUTPUTS TYPE=\"ALL\" /></REQUEST>"));
		assertTrue(xml.contains(">A1</DATA>\n</ROW>\n<ROW>\n</ROW>\n<ROW>\n   <DATA TYPE=\"STRING\" IS-NULL=\"FALSE\">C3</DATA>\n</ROW>\n</DATA>"));
		// Parsing the whole output with a DOM builder proves it is well-formed, which the
		// substring checks alone do not.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void anOkReplyGivesEveryOutputKind() throws Exception {
		ComunicatorBean out = read(HEAD + "<ESITO STATO=\"OK\"/><OUTPUTS>"
				+ output("s", "<DATA TYPE=\"STRING\" IS-NULL=\"FALSE\">a&lt;b</DATA>")
				+ output("n", "<DATA TYPE=\"LONG\">9</DATA>")
				+ output("z", "<DATA TYPE=\"STRING\" IS-NULL=\"TRUE\"></DATA>")
				+ output("d", "<DATA TYPE=\"DOUBLE\">1.5</DATA>")
				+ output("t", "<DATA TYPE=\"TIMESTAMP\">2026-12-17 10:30:00</DATA>")
				+ output("c", "<DATA TYPE=\"GENERICBEAN\"><VALUE KEY=\"nome\"><DATA TYPE=\"STRING\">Anna</DATA></VALUE>"
						+ "<VALUE KEY=\"fax\"><DATA TYPE=\"\" IS-NULL=\"TRUE\"></DATA></VALUE>"
						+ "<VALUE KEY=\"tel\"><DATA TYPE=\"STRING\">12</DATA></VALUE>"
						+ "<VALUE KEY=\"eta\"><DATA TYPE=\"INTEGER\" IS-NULL=\"TRUE\"></DATA></VALUE></DATA>")
				+ output("v", "<DATA TYPE=\"VECTOR\"><ROW><DATA TYPE=\"INTEGER\">1</DATA></ROW><ROW><DATA TYPE=\"INTEGER\">2</DATA></ROW></DATA>")
				+ output("b", "<DATA TYPE=\"GENERICBEAN\"><VALUE KEY=\"k\"><DATA TYPE=\"STRING\">x</DATA></VALUE></DATA>")
				+ output("rows", "<DATA TYPE=\"VECTOR\"><ROW><DATA TYPE=\"GENERICBEAN\"><VALUE KEY=\"id\"><DATA TYPE=\"INTEGER\">1</DATA></VALUE>"
						+ "<VALUE KEY=\"name\"><DATA TYPE=\"STRING\">a</DATA></VALUE></DATA></ROW>"
						+ "<ROW><DATA TYPE=\"GENERICBEAN\"><VALUE KEY=\"id\"><DATA TYPE=\"INTEGER\">2</DATA></VALUE>"
						+ "<VALUE KEY=\"name\"><DATA TYPE=\"STRING\" IS-NULL=\"TRUE\"></DATA></VALUE></DATA></ROW></DATA>")
				+ "</OUTPUTS></RESPONSE>");

		// With the header present and ESITO OK, the bean is OK and every output below is read.
		assertTrue(out.isOk());
		assertEquals("spese", out.getBusiness());
		assertEquals(Integer.valueOf(1), out.getChannelId());
		// The entity in the DATA text arrives decoded.
		assertEquals("a<b", out.get("s"));
		// This DATA has no IS-NULL attribute and is still read as a value, so a missing flag
		// counts as not null.
		assertEquals(Long.valueOf(9), out.get("n"));
		// IS-NULL TRUE keeps the key but stores null, so containsKey and get give different
		// answers.
		assertTrue(out.containsKey("z"));
		assertNull(out.get("z"));
		assertEquals(Double.valueOf(1.5), out.get("d"));
		// Timestamp text with no fraction of a second is accepted.
		assertEquals(Timestamp.valueOf("2026-12-17 10:30:00"), out.get("t"));
		assertEquals("Anna", ((GenericBean) out.get("c")).get("nome"));
		// The value stays the String "12" because its TYPE is STRING, not a number type.
		assertEquals("12", ((GenericBean) out.get("c")).get("tel"));
		// A typed null inside a nested bean behaves like a null output: the key is present with a
		// null value.
		assertTrue(((GenericBean) out.get("c")).containsKey("eta"));
		assertNull(((GenericBean) out.get("c")).get("eta"));
		assertEquals(new Vector<Object>(Arrays.asList(1, 2)), out.get("v"));
		assertEquals("x", ((GenericBean) out.get("b")).get("k"));
		// Each ROW becomes one element of the Vector in document order, and a ROW may hold a whole
		// bean.
		Vector<?> rows = (Vector<?>) out.get("rows");
		assertEquals(2, rows.size());
		assertEquals("a", ((GenericBean) rows.get(0)).get("name"));
		// INTEGER is read as Integer, which is why it compares equal to a boxed 2.
		assertEquals(2, ((GenericBean) rows.get(1)).get("id"));
		assertTrue(((GenericBean) rows.get(1)).containsKey("name"));
		assertNull(((GenericBean) rows.get(1)).get("name"));
	}

	@Test
	public void aKoReplyOrAMissingHeaderGivesTheStatusAndNoValues() throws Exception {
		// A KO outcome fills the status code and both messages from the MESSAGE elements, and the
		// OUTPUTS in the same reply are skipped.
		ComunicatorBean ko = read(HEAD + "<ESITO STATO=\"KO\"><MESSAGE>Denied</MESSAGE><MESSAGE-DETAIL>bad password</MESSAGE-DETAIL>"
				+ "<MESSAGE-CODE>401</MESSAGE-CODE></ESITO><OUTPUTS>" + output("s", "<DATA TYPE=\"STRING\">x</DATA>") + "</OUTPUTS></RESPONSE>");
		assertFalse(ko.isOk());
		assertEquals(Integer.valueOf(401), ko.getStatusCode());
		assertEquals("Denied", ko.getDescription());
		assertEquals("bad password", ko.getDescriptionDetail());
		assertFalse(ko.hasValues());

		// Without the REQUEST header even an OK outcome gives isOk false, no status code and no
		// values, so the header is needed before outputs are taken.
		ComunicatorBean headless = read("<RESPONSE><ESITO STATO=\"OK\"/><OUTPUTS>" + output("s", "<DATA TYPE=\"STRING\">x</DATA>") + "</OUTPUTS></RESPONSE>");
		assertFalse(headless.isOk());
		assertNull(headless.getStatusCode());
		assertFalse(headless.hasValues());
	}
}
