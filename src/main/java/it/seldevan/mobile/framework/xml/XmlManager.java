package it.seldevan.mobile.framework.xml;

import java.io.File;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses XML strings with SAX and hands the events to the caller's handler.
 */
public class XmlManager {

	private static XmlManager xmlManager__ = null;

	private XmlManager(){}

	public static XmlManager getInstance(){
		if(xmlManager__ == null)
			xmlManager__ = new XmlManager();
		return xmlManager__;
	}

	/**
	 * Namespace-aware parse, so handlers read localName; with a non-null XSD path the document is
	 * validated against that schema.
	 */
	public void parseXmlString(String _xml, String _xsdFilePath, DefaultHandler _handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		if(_xsdFilePath != null)
			factory.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new File(_xsdFilePath)));
		factory.newSAXParser().parse(new InputSource(new StringReader(_xml)), _handler);
	}
}
