package it.seldevan.mobile.free.okuto.base;

import it.seldevan.mobile.framework.constants.BaseConstants;

/** 
 * 
 * Classe che definisce tutte le costanti utilizzate per l'applicazione. 
 * Deriva dalla classe del framework che elenca le costanti generiche per tutte le
 * applicazioni.
 * 
 * 
 * */

public class Constants extends BaseConstants{

    public static final double SW_VERSION = 0.1;
    public static final String DB_NAME = "okutonoken.db";
    public static final int DB_VERSION = 1;
    
    /**
     * Preference keys are plain integers and must stay distinct from each other.
     */
    public static final class PREFERENCES {
        public static final int ZOOM_LEVEL = 1;
        public static final int LAST_SCREEN_LONGITUDE_POINT = 2;
        public static final int LAST_SCREEN_LATIDUDE_POINT = 3;
        public static final int LAST_IDU = 4;
        public static final int LAST_IDU_PWD = 5;               
    }
}
