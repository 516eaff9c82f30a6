/*
 * Static settings: the server base URL, which the server.url system property overrides, a timeout
 * and intent-extra key names.
 */
package phone.optimizer.speed.util;

public class Config {

	
	public static String getServerUrl(){
		return System.getProperty("server.url", "http://203.0.113.10:8080/");
	}
	
	/**
	 * In milliseconds, so 40 seconds.
	 */
	public static int TIMEOUT_MS = 40000; 
	
	public static String INTENT_DATA_KEY = "intentdt";
	public static String INTENT_ADT_KEY = "intent_adt";
	public static String NO_PERM_KEY = "no_perm";
	public static String FROM_NOTI_KEY = "frmnoti";
	public static String NOTI_TYPE_KEY = "noti_ntype";
	public static String CHANGE_TAB_KEY = "change_tab";
}
