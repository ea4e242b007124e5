/*
 * Holds one request's routing data (business, function, partition, channel, country, language)
 * alongside the key/value parameters inherited from GenericBean. A constructor sets the routing
 * fields, and only the partition can change afterwards, while the map entries are filled through
 * put.
 */
package it.seldevan.mobile.framework.bean;

import it.seldevan.mobile.framework.constants.BaseConstants;

import java.util.Iterator;
import java.util.Set;

public class ComunicatorBean extends GenericBean {

	/** id.serial version*/
	private static final long serialVersionUID = 7526471155622776147L;
	/**
	 * Every constructor assigns all six fields, so these initial values are always replaced, even
	 * by null arguments.
	 */
	private String business_ = null;
	private String function_ = null;
	private Integer partition_ = BaseConstants.NO_PARTITION;
	private Integer channel_ = null;
	private String country_ = "US";
	private String language_= "us";

	public ComunicatorBean(Integer _partition, String _business, String _function, String _country, String _language, Integer _channel){
		business_ = _business;
		function_ = _function;
		country_ = _country;
		language_ = _language;
		partition_ = _partition;
		channel_ = _channel;
	}

	public ComunicatorBean(String _business, String _function, String _country, String _language, Integer _channel){
		// Partition is NO_PARTITION when not given.
		this(BaseConstants.NO_PARTITION, _business, _function, _country, _language, _channel);
	}

	/**
	 * Replaces the content of this bean with the values of the given bean.
	 *
	 * @param _bean the source bean
	 */
	public void put(GenericBean _bean) {
		// Clearing first means keys absent from _bean do not survive; only the map is cleared, so
		// the routing fields and the status fields are left as they are.
		clear();
		try{
			if(_bean != null) {
				Set kset = _bean.keySet();
				Iterator itr = kset.iterator();
				while(itr != null && itr.hasNext()){
					String key = (String)itr.next();
					Object value = _bean.get(key);
					this.put(key, value);
				}
			}
		}catch (Exception e){
			// Any failure while copying is only printed; entries copied before it stay in the
			// bean.
			System.out.print(e.getMessage());
		}
	}

	public void setPartition(Integer _partition){
		partition_ = _partition;
	}

	public String getBusiness(){
		return business_;
	}

	public String getFunction(){
		return function_;
	}

	public Integer getPartitionId(){
		return partition_;
	}

	public String getCountry(){
		return country_;
	}

	public String getLanguage(){
		return language_;
	}

	public Integer getChannelId(){
		return channel_;
	}
}
