/*
 * Holds one shared, lazily created list of action beans that callers store, read and clear; the
 * list is null until it is set and again after reset.
 */
package it.seldevan.mobile.free.okuto.data;

import it.seldevan.mobile.framework.bean.GenericBean;

import java.util.Vector;

public class ActionsDetail {

	private static ActionsDetail instance = null;
	
	private Vector<GenericBean> actions_ = null;
	
	private ActionsDetail(){
		
	}
	
	public static ActionsDetail getInstance(){
		if (instance==null)
			instance = new ActionsDetail();

		return instance;
	}
	

	public void reset(){
		actions_ = null;
	}
	
	public void setActions(Vector<GenericBean> _actions){
		actions_= _actions;
	}
	
	public Vector<GenericBean> getActions(){
		return actions_;
	}
	

}
