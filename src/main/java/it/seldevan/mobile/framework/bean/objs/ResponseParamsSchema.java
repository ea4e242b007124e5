/*
 * Collects the parts of a parsed response: envelope attributes, an outcome flag, a message with
 * its detail and code, and typed output parameters gathered into the one GenericBean that
 * getOutputBean returns. The add methods convert each textual value with getDataTypeFromString and
 * place it at top level, inside a named GenericBean, in a named Vector, or in a row bean of a
 * named Vector. Each container is created on first use, so later calls with the same name add to
 * it. isOk checks only the envelope fields, not the outcome.
 */
package it.seldevan.mobile.framework.bean.objs;

import it.seldevan.mobile.framework.bean.GenericBean;
import it.seldevan.mobile.framework.util.Utilities;

import java.util.Vector;

public class ResponseParamsSchema {

	private GenericBean outputBean_ = new GenericBean();

	private String business_ = null;
	private String function_ = null;
	private String id_ = null;
	private String language_ = null;
	private String country_ = null;
	private String channel_ = null;
	private String message_ = null;
	private String messageDetail_ = null;
	private String messageCode_ = null;
	private boolean isEsitoOk_ = false;

	public void setFunction(String _business, String _function, String _id, String _language, String _country, String _channel) throws Exception {
		// All six envelope values are trimmed and lower-cased, so ' Sales ' is returned as
		// 'sales'; null stays null.
		business_ = _business != null? _business.trim().toLowerCase() : null;
		function_ = _function != null? _function.trim().toLowerCase() : null;
		id_ = _id != null? _id.trim().toLowerCase() : null;
		language_ = _language != null? _language.trim().toLowerCase() : null;
		country_ = _country != null? _country.trim().toLowerCase() : null;
		channel_ = _channel != null? _channel.trim().toLowerCase() : null;
	}

	public void setEsito(String _esito) throws Exception {
		// Only OK, in any case, sets the flag; other values leave it unchanged, so once true it
		// stays true for this object.
		if(_esito != null && _esito.length() > 0 && _esito.equalsIgnoreCase("OK")){
			isEsitoOk_ = true;
		}
	}

	public void setMessage(String _message) throws Exception {
		message_ = _message;
	}

	public String getMessage(){
		return message_;
	}

	public void setMessageDetail(String _messageDetail) throws Exception {
		messageDetail_ = _messageDetail;
	}

	public String getMessageDetail() {
		return messageDetail_;
	}

	public void setMessageCode(String _messageCode) throws Exception{
		messageCode_ = _messageCode;
	}

	public Integer getMessageCode(){
		// Surrounding blanks are ignored; a code that is not a number gives null.
		try {
			return messageCode_ != null? Integer.valueOf(messageCode_.trim()) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public boolean isEsitoOk() {
		return isEsitoOk_;
	}

	public void initVector(String _name ) throws Exception {
		// An existing entry under the name is kept as it is, whatever its type.
		if(!outputBean_.containsKey(_name)) {
			outputBean_.put(_name, new Vector());
		}
	}

	public void initGenericBean(String _name ) throws Exception {
		if(!outputBean_.containsKey(_name)) {
			outputBean_.put(_name, new GenericBean());
		}
	}

	public void addNullOutputParam(String _name) throws Exception {
		if(_name != null && _name.length() > 0) {
			_name = _name.trim();
			outputBean_.put(_name);
		}
	}

	public void addOutputParam(String _name, String _value, String _type) throws Exception {
		if(_name != null && _name.length() > 0) {
			_name = _name.trim();
			_type= _type.trim();
			// A null value keeps the name as a key holding null; otherwise the text is converted
			// according to _type, which must be non-null because it is trimmed.
			if(_value == null) outputBean_.put(_name);
			else outputBean_.put(_name, Utilities.getInstance().DATATYPES.getDataTypeFromString(_name, _type,_value, null));
		}
	}

	public void addBeanOutputParam(String _name, String _value, String _type, String _subParamNane, String _subType) throws Exception {
		if(_name != null && _name.length() != 0) {
			_name = _name.trim();
			_subParamNane = _subParamNane.trim();
			_subType = _subType.trim();
			GenericBean localBean = null;
			if(outputBean_.containsKey(_name)){
				Object obj = outputBean_.get(_name);
				// An existing entry is reused only when getObjType names it GenericBean.
				if(Utilities.getInstance().DATATYPES.getObjType(obj).equalsIgnoreCase("GenericBean")) localBean = (GenericBean)obj;
			}else{
				localBean = new GenericBean();
				outputBean_.put(_name, localBean);
			}
			_subParamNane = _subParamNane.trim();
			// A null value stores the sub-name with null; a value whose sub-type is outside the
			// six scalar types is dropped.
			if(_value == null)  localBean.put(_subParamNane);
			else if (_subType != null && (_subType.equalsIgnoreCase("STRING") || _subType.equalsIgnoreCase("INTEGER") || _subType.equalsIgnoreCase("LONG") || _subType.equalsIgnoreCase("DOUBLE") || _subType.equalsIgnoreCase("FLOAT") || _subType.equalsIgnoreCase("TIMESTAMP"))) {
				localBean.put(_subParamNane, Utilities.getInstance().DATATYPES.getDataTypeFromString(_subParamNane, _subType, _value, null));
			}
		}
	}

	public void addVectorOutputParam(String _name, String _value, String _type, String _subType) throws Exception {
		if(_name != null && _name.length() != 0) {
			_name = _name.trim();
			_type = _type.trim();
			_subType = _subType.trim();
			Vector localVector = null;
			if(outputBean_.containsKey(_name)){
				Object obj = outputBean_.get(_name);
				// An existing entry is reused only when getObjType names it Vector.
				if(Utilities.getInstance().DATATYPES.getObjType(obj).equalsIgnoreCase("Vector")) localVector = (Vector)obj;
			}else{
				localVector = new Vector();
				outputBean_.put(_name, localVector);
			}
			// Each call appends one converted element; a sub-type outside the six scalar types
			// adds nothing.
			if (_subType.equalsIgnoreCase("STRING") || _subType.equalsIgnoreCase("INTEGER") || _subType.equalsIgnoreCase("LONG") || _subType.equalsIgnoreCase("DOUBLE") || _subType.equalsIgnoreCase("FLOAT") || _subType.equalsIgnoreCase("TIMESTAMP")) {
				localVector.add(Utilities.getInstance().DATATYPES.getDataTypeFromString(_name, _subType, _value, null));
			}
		}
	}

	public void addGenericBeanVectorOutputParam(int _rowCount,String _name, String _value, String _subName, String _subType) throws Exception {
		if(_name != null && _name.length() != 0) {
			_name = _name.trim();
			_subName = _subName.trim();
			_subType = _subType.trim();
			Vector localVector = null;
			if(outputBean_.containsKey(_name)){
				Object obj = outputBean_.get(_name);
				if(Utilities.getInstance().DATATYPES.getObjType(obj).equalsIgnoreCase("Vector")) localVector = (Vector)obj;
			}else{
				localVector = new Vector();
				outputBean_.put(_name, localVector);
			}
			if (_subType.equalsIgnoreCase("STRING") || _subType.equalsIgnoreCase("INTEGER") || _subType.equalsIgnoreCase("LONG") || _subType.equalsIgnoreCase("DOUBLE") || _subType.equalsIgnoreCase("FLOAT") || _subType.equalsIgnoreCase("TIMESTAMP")) {
				// At most one row bean is added per call, so rows are fed in order: with an empty
				// vector, _rowCount 1 adds row bean 0, a second call with 1 reuses it through
				// get(0), and _rowCount 2 then appends row bean 1.
				GenericBean localBean = null;
				// rows are 1-based: a new row bean is appended until the vector holds _rowCount rows
				if(localVector.size() < _rowCount) {
					localBean = new GenericBean();
					localVector.add(localBean);
				}else localBean = (GenericBean)localVector.get(_rowCount - 1);
				// A null value still records the sub-name in the row, with null.
				if(_value != null) localBean.put(_subName, Utilities.getInstance().DATATYPES.getDataTypeFromString(_subName, _subType, _value, null));
				else localBean.put(_subName);
			}
		}
	}

	public boolean isOk() {
		// The id is not required, and language, country and channel may be empty but not null.
		return (business_ != null && business_.length() != 0 && function_ != null && function_.length() != 0 && language_ != null && country_ !=  null && channel_ != null);
	}

	public GenericBean getOutputBean(){
		return outputBean_;
	}

	public String getBusiness(){
		return business_;
	}

	public String getFunction(){
		return function_;
	}

	public String geId(){
		return id_;
	}

	public String getLanguage(){
		return language_;
	}

	public String getCountry(){
		return country_;
	}

	public Integer getChannel(){
		// A channel that STRINGHE.isNumeric rejects is reported as 0.
		return Utilities.getInstance().STRINGHE.isNumeric(channel_) ?Integer.parseInt(channel_) : 0;
	}
}
