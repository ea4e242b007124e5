/*
 * A string-keyed raw HashMap that the framework uses as its parameter container, plus a status
 * record (error flag, code, description, detail) set in one call by setStatus. getKeys collects
 * the keys into a Vector, which clone walks to copy the entries, and dumpValues renders every
 * entry with its detected type as one string.
 */
package it.seldevan.mobile.framework.bean;

import it.seldevan.mobile.framework.util.Utilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class GenericBean extends HashMap {

	private static final long serialVersionUID = 7526471155622776147L;

	/**
	 * Status starts as not an error, with a null code and null texts, so isOk is true until
	 * setStatus says otherwise.
	 */
	private boolean isError_ = false;
	private Integer statuCode_ = null;
	private String statusDescription_ = null;
	private String statusDescriptionDetail_ = null;

	public void setStatus(boolean _isError, Integer _statuCode, String _statusDescription, String _statusDescriptionDetail) {
		isError_ = _isError;
		statuCode_ = _statuCode;
		statusDescription_ = _statusDescription;
		statusDescriptionDetail_ = _statusDescriptionDetail;
	}

	public boolean hasValues(){
		return (!isEmpty());
	}

	public boolean isOk() {
		return !isError_;
	}

	public Integer getStatusCode() {
		return statuCode_;
	}

	public String getDescription() {
		return statusDescription_;
	}

	public String getDescriptionDetail() {
		return statusDescriptionDetail_;
	}

	/**
	 * A nested value is copied recursively only when getObjType names it GenericBean; other
	 * values, vectors included, are shared with the original, and the copy's status fields keep
	 * their defaults.
	 */
	public GenericBean clone(){
		GenericBean newBean = new GenericBean();
		Vector<String> keys = getKeys();
		int size = keys.size();
		for (int i = 0; i < size ; i++) {
			String key = keys.get(i);
			Object value = get(key);
			String type = Utilities.getInstance().DATATYPES.getObjType(value);
			if(type != null){
				if(type.equalsIgnoreCase("GenericBean"))
					newBean.put(key, ((GenericBean)value).clone());
				else
					newBean.put(key, value);
			}
			else newBean.put(key, null);
		}
		return newBean;
	}

	/**
	 * Stores the key with a null value, which existAndNotNull treats as absent even though
	 * containsKey sees it.
	 */
	public void put(String _key){
		super.put(_key,  null);
	}

	public Vector<String> getKeys(){
		Vector<String> keys = new Vector<String>();
		Set kset = this.keySet();
		Iterator itr = kset.iterator();
		while(itr != null && itr.hasNext()){
			keys.add((String)itr.next());
		}
		return keys;
	}

	public String dumpValues(){
		String stringValues = "";
		try {
			Set kset = this.keySet();
			Iterator itr = kset.iterator();
			while (itr != null && itr.hasNext()) {
				String key = (String) itr.next();
				Object value = this.get(key);
				String type = Utilities.getInstance().DATATYPES.getObjType(value);
				stringValues = stringValues + " KEY:[" + key + "] TYPE:[" + type + "] VALUE:[" + value + "]";
			}
		}catch (Exception e) {}
		return stringValues;
	}

	public boolean existAndNotNull(String _name) {
		if(_name == null) return false;
		if(containsKey(_name) && get(_name) != null) return true;
		return false;
	}
}
