/*
 * Holds shared constants in nested classes: gateway types, gateway addresses built from one base
 * address, timeouts, digest algorithm names, integer flags, version-check result codes and remote
 * service keys.
 */
package it.seldevan.mobile.framework.constants;

public class BaseConstants {
	
	public static final class GATEWAYS
	{
		public static final class TYPES
		{
			public static final Integer HTTP = 1;
			public static final Integer XML_HTTP = 2;
			public static final Integer BINARY_HTTP = 3;
		}
		
		public static final class URLS
		{
			/**
			 * The gateways' base address; the system property hw.gateway.base gives another one.
			 */
			public static final String BE_BASE = System.getProperty("hw.gateway.base", "http://192.168.1.2:8080");
			
			/**
			 * Each gateway address is joined to BE_BASE once, when the class is initialized, so
			 * setting the system property after that changes none of them.
			 */
			public static final String BE_BIN_GATEWAY = BE_BASE + "/hw/bingateway";
			
			public static final String BE_STD_GATEWAY = BE_BASE + "/hw/stdgateway";
			
			public static final String BE_XML_GATEWAY = BE_BASE + "/hw/xmlgateway";
		}
		
		public static final class TIMEOUTS
		{
			/**
			 * Both timeouts are in milliseconds: 60000 ms is 60 seconds.
			 */
			public static final int msCONNESSIONE = 60000;
			public static final int msLETTURA_DATO = 60000;
		}
	}
	
	public static final class CRYPTO
	{
		public static final String MD5 = "MD5";
		public static final String SHA = "SHA-1";
	}
	
	public static final int CHANNEL_ID = 1;
	/**
	 * TRUE and FALSE are int values, 1 and 0, not booleans.
	 */
	public static final int TRUE = 1;
	public static final int FALSE = 0;
	public static final int DEFAULT_PARTITION = -1;
	public static final int NO_PARTITION = -2;
	
	public static final String DEFAULT_CONNECTION = null;
	
	/**
	 * Definizioni dei risultati di controllo versione
	 */
	public static final class UPDATES
	{
		/**
		 * The version-check results are strings, so compare them with equals rather than ==.
		 */
		public static final String GENERIC_ERROR = "-1";
		public static final String KO_INVALIDSESSION = "2";		
		public static final String OK_NOUPDATES = "0";
		public static final String OK_UPDATES = "1";
	}
	
	/**
	 * Definizioni REMOTE SERVICE
	 */
	public static final class REMOTE_SERVICE
	{
		public static final String ERROR_DESCRIPTION = "ERROR_DESCRIPTION";
		public static final String IS_REMOTE_CALL_OK = "IS_REMOTE_CALL_OK";
		public static final String THREAD_TYPE = "REMOTE-SERVICE";
	}
}
