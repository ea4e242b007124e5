/*
 * Turns a ComunicatorBean into an XML request string: the routing getters become attributes of a
 * REQUEST element, each map entry becomes an INPUT inside INPUTS, and an OUTPUTS element asking
 * for all outputs follows. Each value is classified by getObjType; the six scalar types go through
 * ConvertStandardTypes, while nested GenericBean and Vector values go through ConvertGenericBean
 * and ConvertVector, which call each other to any depth, and typeless values get an IS-NULL DATA
 * element. Names, keys and scalar texts pass through escapeXml. One shared instance is handed out
 * by getInstance.
 */
package it.seldevan.mobile.framework.bean.objs;

import it.seldevan.mobile.framework.bean.ComunicatorBean;
import it.seldevan.mobile.framework.bean.GenericBean;
import it.seldevan.mobile.framework.util.Utilities;

import java.util.Vector;

public class ComunicatorBean2XmlRequest {

	/**
	 * Created on the first getInstance call and returned by every later one; the object holds no
	 * other state.
	 */
	private static ComunicatorBean2XmlRequest bean2XmlRequest__ = null;

	private ComunicatorBean2XmlRequest(){}

	public static ComunicatorBean2XmlRequest getInstance(){
		if(bean2XmlRequest__ == null)
			bean2XmlRequest__ = new ComunicatorBean2XmlRequest();
		return bean2XmlRequest__;
	}

	/**
	 * Builds the document by string concatenation, taking entries in the order getKeys returns
	 * them, which follows the HashMap's iteration order. For example, a key a<b whose value is
	 * typed STRING yields <INPUT NAME="a&lt;b">, then one DATA element of TYPE STRING holding the
	 * escaped value text, then </INPUT>.
	 */
	public String Bean2XmlRequest(ComunicatorBean _bean) throws Exception{
		String xmlRequest = "";
		try {
			xmlRequest = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			// Attribute values are escaped, and a null business or function shows up as the text
			// null, because escapeXml uses String.valueOf.
			xmlRequest = xmlRequest + "<REQUEST BUSINESS=\"" +  escapeXml(_bean.getBusiness()) + "\" FUNCTION=\"" +  escapeXml(_bean.getFunction()) + "\" ID=\"" + Utilities.getInstance().DATE.getTimeInMillis() + "\"";
			// The channel Integer also goes through escapeXml, giving its decimal text, or null
			// when absent.
			xmlRequest = xmlRequest + " LANGUAGE=\"" +  escapeXml(_bean.getLanguage()) + "\" COUNTRY=\"" +  escapeXml(_bean.getCountry()) + "\" CHANNEL=\"" +  escapeXml(_bean.getChannelId()) + "\" >";
			xmlRequest = xmlRequest + "<INPUTS>";
			Vector<String> keys = _bean.getKeys();
			int listaOutput = keys.size();
			String paramName = null;
			for(int i = 0; i < listaOutput; i++){
				paramName = keys.get(i);
				Object obj = _bean.get(paramName);
				String objType = Utilities.getInstance().DATATYPES.getObjType(obj);
				paramName = escapeXml(paramName);
				if(objType != null){
					if(objType.equalsIgnoreCase("STRING") || objType.equalsIgnoreCase("INTEGER") || objType.equalsIgnoreCase("LONG") || objType.equalsIgnoreCase("DOUBLE") || objType.equalsIgnoreCase("FLOAT") || objType.equalsIgnoreCase("TIMESTAMP")) {
						xmlRequest = xmlRequest + "<INPUT NAME=\"" + paramName + "\">" + "\n";
						xmlRequest = xmlRequest + ConvertStandardTypes(obj, objType);
						xmlRequest = xmlRequest + "</INPUT>\n";
					}
					else if(objType != null && objType.equalsIgnoreCase("GENERICBEAN")){
						xmlRequest = xmlRequest + "<INPUT NAME=\"" + paramName + "\">" + "\n";
						xmlRequest = xmlRequest + ConvertGenericBean((GenericBean)obj);
						xmlRequest = xmlRequest + "</INPUT>\n";
					}
					else if(objType != null && objType.equalsIgnoreCase("VECTOR")){
						xmlRequest = xmlRequest + "<INPUT NAME=\"" + paramName + "\">" + "\n";
						xmlRequest = xmlRequest + ConvertVector((Vector)obj);
						xmlRequest = xmlRequest + "</INPUT>\n";
					}
					else if(objType != null){
						// A value of any other known type keeps its type name in upper case but
						// carries no content.
						xmlRequest = xmlRequest + "<INPUT NAME=\"" + paramName + "\">" + "\n";
						xmlRequest = xmlRequest + "   <DATA TYPE=\"" + objType.toUpperCase() + "\" IS-NULL=\"FALSE\" ></DATA>" + "\n";
						xmlRequest = xmlRequest + "</INPUT>\n";
					}
				}else{
					// A value for which getObjType returns null is marked IS-NULL TRUE with an
					// empty TYPE.
					xmlRequest = xmlRequest + "<INPUT NAME=\"" + paramName + "\">" + "\n";
					xmlRequest = xmlRequest + setNullType();
					xmlRequest = xmlRequest + "</INPUT>\n";
				}
			}
		}catch (Throwable e) {
			throw e;
		}
		finally {
			// Runs after the loop or when it throws; on success these closing tags complete the
			// INPUTS and REQUEST elements.
			xmlRequest = xmlRequest + "</INPUTS>";
			xmlRequest = xmlRequest + "<OUTPUTS TYPE=\"ALL\" />";
			xmlRequest = xmlRequest + "</REQUEST>";
		}
		return xmlRequest;
	}


	/** Sets the null type.
	 *
	 * @throws Exception the exception
	 */
	private String setNullType() throws Exception {
		String xmlOut = "";
		xmlOut = xmlOut + "   <DATA TYPE=\"\" IS-NULL=\"TRUE\"></DATA>\n";
		return xmlOut;
	}

	/** Converts a standard type value to its DATA element.
	 *
	 * @param _obj the _obj
	 * @param _objType the object type
	 * @throws Exception the exception
	 */
	private String ConvertStandardTypes(Object _obj, String _objType) throws Exception {
		String xmlOut = "";
		// Callers pass only one of the six scalar types; any other type would give an empty
		// string.
		if(_objType.equalsIgnoreCase("STRING") || _objType.equalsIgnoreCase("INTEGER") || _objType.equalsIgnoreCase("LONG") ||  _objType.equalsIgnoreCase("DOUBLE") ||  _objType.equalsIgnoreCase("FLOAT") ||  _objType.equalsIgnoreCase("TIMESTAMP"))
			xmlOut = xmlOut + "   <DATA TYPE=\"" + _objType.toUpperCase() + "\" IS-NULL=\"FALSE\">" + escapeXml(Utilities.getInstance().DATATYPES.getStringValue(_obj)) + "</DATA>" + "\n";
		return xmlOut;
	}

	/**
	 * Escapes the five XML special characters for text and attribute values, e.g. a<b"c becomes
	 * a&lt;b&quot;c. A null value becomes the text "null".
	 */
	private String escapeXml(Object _value) {
		String text = String.valueOf(_value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private String ConvertVector(Vector _vector) throws Exception {
		// Each element gets its own ROW; an element whose type is null or not handled leaves an
		// empty ROW, whereas inside beans a null type becomes an IS-NULL DATA element.
		String xmlOut = "<DATA TYPE=\"VECTOR\" IS-NULL=\"FALSE\">\n";
		int kSize = _vector.size();
		for (int i = 0; i < kSize; i++) {
			Object obj =  _vector.get(i);
			String objType = Utilities.getInstance().DATATYPES.getObjType(obj);
			xmlOut = xmlOut + "<ROW>\n";
			if(objType != null){
				if(objType.equalsIgnoreCase("STRING") || objType.equalsIgnoreCase("INTEGER") || objType.equalsIgnoreCase("LONG") || objType.equalsIgnoreCase("DOUBLE") || objType.equalsIgnoreCase("FLOAT") || objType.equalsIgnoreCase("TIMESTAMP"))
					xmlOut = xmlOut + ConvertStandardTypes(obj, objType);
				else if(objType.equalsIgnoreCase("GENERICBEAN")) {
					xmlOut = xmlOut + ConvertGenericBean((GenericBean)obj);
				}else if(objType.equalsIgnoreCase("VECTOR")){
					xmlOut = xmlOut + ConvertVector((Vector)obj);
				}
			}
			xmlOut = xmlOut + "</ROW>\n";
		}
		xmlOut = xmlOut + "</DATA>\n";
		return xmlOut;	}

	private String ConvertGenericBean(GenericBean _bean) throws Exception {
		// Each entry becomes a VALUE carrying its escaped key; a value of an unhandled non-null
		// type leaves the VALUE empty.
		String xmlOut= "<DATA TYPE=\"GENERICBEAN\" IS-NULL=\"FALSE\">\n";
		Vector<String> keys = _bean.getKeys();
		int kSize = keys.size();
		for (int i = 0; i < kSize; i++) {
			String key =  keys.get(i);
			Object obj = _bean.get(key);
			String objType =  Utilities.getInstance().DATATYPES.getObjType(obj);
			xmlOut = xmlOut + "<VALUE KEY=\"" + escapeXml(key) + "\"> \n";
			if(objType != null) {
				if (objType.equalsIgnoreCase("STRING") || objType.equalsIgnoreCase("INTEGER") || objType.equalsIgnoreCase("LONG") || objType.equalsIgnoreCase("DOUBLE") || objType.equalsIgnoreCase("FLOAT") || objType.equalsIgnoreCase("TIMESTAMP"))
					xmlOut = xmlOut + ConvertStandardTypes(obj, objType);
				else if (objType.equalsIgnoreCase("GENERICBEAN")) {
					xmlOut = xmlOut + ConvertGenericBean((GenericBean) obj);
				} else if (objType.equalsIgnoreCase("VECTOR")) {
					xmlOut = xmlOut + ConvertVector((Vector) obj);
				}
			}
			else xmlOut = xmlOut + this.setNullType();
			xmlOut = xmlOut + "</VALUE>\n";
		}
		xmlOut = xmlOut + "</DATA>\n";
		return xmlOut;
	}

}
