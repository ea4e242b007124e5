/*
 * Contract to create, drop and populate a database and copy its data via a temporary store.
 */
package it.seldevan.mobile.framework.db;

public interface DbCreatorInterface 
{
	boolean create();
	   boolean drop();
	   
	   boolean populate();
	   
	   boolean storeToTMP();
	   boolean storeFromTMP();
}
