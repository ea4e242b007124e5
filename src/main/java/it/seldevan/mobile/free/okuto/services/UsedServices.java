/*
 * Nests empty static classes that have no fields or methods.
 */
package it.seldevan.mobile.free.okuto.services;

public class UsedServices {

	public static class spese{
		public static class getAulogin{
		}
	}

}
