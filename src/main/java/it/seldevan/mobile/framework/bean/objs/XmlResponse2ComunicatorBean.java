package it.seldevan.mobile.framework.bean.objs;

import it.seldevan.mobile.framework.bean.ComunicatorBean;
import it.seldevan.mobile.framework.xml.XmlManager;

/**
 * Turns the back end's XML reply into a ComunicatorBean. A new SAX handler is made for every call,
 * so no parse state is carried from one reply to the next.
 */
public class XmlResponse2ComunicatorBean {
   /**
    * ATTRIBUTES
    */
    private static XmlResponse2ComunicatorBean XmlResponse2ComBean__ = null;
    /**
     * CONSTRUCTORS
     */
    private XmlResponse2ComunicatorBean(){}

    /**
     * Created lazily on first call. The object has no fields of its own, so one shared instance
     * serves every caller.
     */
    public static XmlResponse2ComunicatorBean getInstance(){
        if (XmlResponse2ComBean__ == null){
            XmlResponse2ComBean__ = new XmlResponse2ComunicatorBean();
        }
        return XmlResponse2ComBean__;
    }
    /**
     * Parsing della risposta XML proveniente dal BE.
     * Costruisce un ComunicatorBean a partire dalla risposta XML.
     * @param _xmlResponse sorgente XML da parsificare
     * @return Comunicator Bean
     * @throws Exception l'eccezione deve essere gestita dal chiamante
     */
    public ComunicatorBean XmlResponse2Bean(String _xmlResponse) throws Exception{
        try{
            //istanzio l'handler SAX che costruisce il template della risposta
            XmlResponse2Schema xmlParser = new XmlResponse2Schema();

            //parsifico l'XML senza file XSD di validazione
            XmlManager xMan = XmlManager.getInstance();
            String xsdFilePath = null;
            xMan.parseXmlString(_xmlResponse,xsdFilePath,xmlParser);

            //ottengo un oggetto che rappresenta la risposta al FE
            ResponseParamsSchema paramsSchemaObj = xmlParser.getXmlschema();

            //il comunicator bean viene costruito a partire dalle informazioni contenute nel template della risposta
            ComunicatorBean outBean = new ComunicatorBean(
                                            paramsSchemaObj.getBusiness(),
                                            paramsSchemaObj.getFunction(),
                                            paramsSchemaObj.getCountry(),
                                            paramsSchemaObj.getLanguage(),
                                            paramsSchemaObj.getChannel());

            //se lo stato della risposta e' "ok" imposto i parmatri alla response
            //altrimenti imposto lo stato di ritorno
            if (paramsSchemaObj.isEsitoOk() && paramsSchemaObj.isOk()){
                // Output parameters are copied only when both checks pass. Otherwise only the
                // status is set, and any outputs that were parsed are left out of the bean.
                outBean.put(paramsSchemaObj.getOutputBean());
            }else{
                // Code, message and detail are null when the reply had no matching ESITO/MESSAGE-*
                // element.
                outBean.setStatus(true,paramsSchemaObj.getMessageCode(),paramsSchemaObj.getMessage(),paramsSchemaObj.getMessageDetail());
            }
            return outBean;
        }catch(Exception e){
            throw e;
        }
    }
}
