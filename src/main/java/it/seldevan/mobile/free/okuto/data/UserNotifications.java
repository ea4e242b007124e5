/*
 * Holds one shared, lazily created list of notification beans; it stays null until
 * setNotifications is called and goes back to null on reset, so readers must handle null.
 */
package it.seldevan.mobile.free.okuto.data;

import it.seldevan.mobile.framework.bean.GenericBean;

import java.util.Vector;

public class UserNotifications {

	private static UserNotifications instance = null;
	
	private Vector<GenericBean> notifications_ = null;
	
	private UserNotifications(){
		
	}
	
	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static UserNotifications getInstance(){
		if (instance==null)
			instance = new UserNotifications();

		return instance;
	}
	

	public void reset(){
		notifications_ = null;
	}
	
	public void setNotifications(Vector<GenericBean> _notifications){
		notifications_ = _notifications;
	}
	
	public Vector<GenericBean> getNotifications(){
		return notifications_;
	}
	

}
