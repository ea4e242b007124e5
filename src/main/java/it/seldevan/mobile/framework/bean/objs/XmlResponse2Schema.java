package it.seldevan.mobile.framework.bean.objs;

import java.io.CharArrayWriter;
import java.util.Enumeration;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Classe che implemente il parser per i codici XML contenenti le risposte provenienti dal BE
 */
public class XmlResponse2Schema extends DefaultHandler{
	/**
	 * ATTRIBUTES
	 */
	//Template parametri di una chiamata al BE (conterra' i dati ricevuti)
	private ResponseParamsSchema req2Schema_ = new ResponseParamsSchema();

	private String business_ = null;
	private String function_ = null;

	private String outputParamName_ = null;

	private boolean isNullParam_ = false;
	private boolean isNullSubParam_ = false;

	private String outputParamType_ = null;
	private String outputSubParamType_ = null;
	//posso avere elementi di tipo Vector compossti da elementi GenericBean
	//e' necessario capire se l'elemento in lavorazione e' del tipo sopra citato
	//in modo tale da sapere se inizializzare un vettore o un nuovo bean
	private boolean isGenericBeanVector_ = false;

	private String outputKey_ = null;

	private int rowCount_ = 0;

	private String lastOutputParamName_ = "";

	//stack per la navigazione del documento
	private Stack<String> tagStack_ = new Stack<String>();
	
	//contenuto di un nodo del documento
    private CharArrayWriter contents_ = new CharArrayWriter();

    //gestisce l'evento di inizio di un elemeno nel documento XML (apertura tag)
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
        // resetto il contenuto del buffer di appoggio
        contents_.reset();
        // aggiungo il nome del tag allo stack di navigazione
        tagStack_.push(localName);
        try{
        	
	        //restituisce il path dell'elemento corrente (es. /1/2/3/4)
	        String path = getTagPath();
	        //se il tag aperto indica l'inizio del blocco REQUEST 
	        //si valorizzano gli attributi della richiesta al BE
	        if(path.equals("/RESPONSE/REQUEST")){
	        	// The argument order is business, function, id, language, country, channel. SAX
	        	// returns null for any attribute that is missing.
	        	req2Schema_.setFunction(attr.getValue("BUSINESS"),attr.getValue("FUNCTION"),attr.getValue("ID"),attr.getValue("LANGUAGE"),attr.getValue("COUNTRY"),attr.getValue("CHANNEL"));
	        }
	        //se il tag aperto indica l'inizio del blocco ESITO 
	        //si valorizzano gli attributi di risposta del BE
	        if(path.equals("/RESPONSE/ESITO")){
	        	req2Schema_.setEsito(attr.getValue("STATO"));
	        }
	        //se il tag aperto indica l'inizio del blocco OUTPUT si ottiene il nome del parametro	         
	        if(path.equals("/RESPONSE/OUTPUTS/OUTPUT")){
	        	outputParamName_ = attr.getValue("NAME");
	        }
	        //se il tag aperto indica l'inizio del blocco DATA di un OUTPUT si ottiene il tipo del parametro
	        if(path.equals("/RESPONSE/OUTPUTS/OUTPUT/DATA")){
	        	// Once IS-NULL is set, it stays in force across repeated DATA blocks of the same
	        	// OUTPUT name. It is cleared only when a DATA block opens under a different name,
	        	// and the check below may set it again.
	        	if(isNullParam_ && !outputParamName_.equals(lastOutputParamName_)){
	        		isNullParam_ = false;
	        	}
	        	lastOutputParamName_ = outputParamName_;
	        	isNullSubParam_ = false;
	        	//se si tratta di un parametro di tipo Vector occorre azzerare il contatore 
	        	//che permette di distinguere piu' righe consecutive di un vettore
	        	outputParamType_ = attr.getValue("TYPE");
	        	String appo = attr.getValue("IS-NULL");
	        	if((appo!=null) && (appo.length()>0) && appo.equalsIgnoreCase("TRUE")){
	        		isNullParam_ = true;
	        	}
	        	if(outputParamType_.equalsIgnoreCase("Vector")){
	        		// Row numbering restarts for each Vector. Each ROW/DATA adds one, so the first
	        		// row is 1 and the next is 2.
	        		rowCount_ = 0;
	        	}
	        	//occorre inizializzare il contenitore del parametro
	        	
	        	if((outputParamName_!=null) && (outputParamType_!=null)){
	        		if(outputParamType_.equalsIgnoreCase("Vector")){
	        			req2Schema_.initVector(outputParamName_);
	        		}else if(outputParamType_.equalsIgnoreCase("GenericBean")){
	        			req2Schema_.initGenericBean(outputParamName_);
	        		}
	        	}
	        }
	        // A null parameter also stops all handling of its nested VALUE, ROW and DATA elements.
	        if(!isNullParam_){
		        //se il tag aperto indica un parametro di tipo generic bean
		        if(path.equals("/RESPONSE/OUTPUTS/OUTPUT/DATA/VALUE")){
		        	outputKey_ = attr.getValue("KEY");
		        }
		        //se il tag aperto indica l'inizio del blocco DATA di un sottoparametro di un oggetto GenericBean si ottiene il tipo del sottoparametro
		        if(path.equals("/RESPONSE/OUTPUTS/OUTPUT/DATA/VALUE/DATA")){
		        	String appo = null;
		            outputSubParamType_ = attr.getValue("TYPE");
		            isNullSubParam_ = false;
		            appo = attr.getValue("IS-NULL");
		        	if((appo!=null) && (appo.length()>0) && appo.equalsIgnoreCase("TRUE")){
		        		isNullSubParam_ = true;
		        	}

		        }
		        //se il tag aperto indica un parametro di tipo vector
		        if(path.equals("/RESPONSE/OUTPUTS/OUTPUT/DATA/ROW/DATA")){
		        	outputSubParamType_ = attr.getValue("TYPE");
		            rowCount_ ++;
		            // A row starts as a plain value. If a nested VALUE/DATA opens, the flag is
		            // set, so when this ROW/DATA closes it is not added again as a plain vector
		            // item.
		            isGenericBeanVector_ = false;
		        }
		        //se il tag aperto indica un sottoparametro di tipo vector appartenente ad un generic bean
		        if(path.equals("/RESPONSE/OUTPUTS/OUTPUT/DATA/ROW/DATA/VALUE")){
		        	outputKey_ = attr.getValue("KEY");
		        }
		        //se il tag aperto indica l'inizio di un parametro di tipo vector appartenente ad un generic bean
		        if(path.equals("/RESPONSE/OUTPUTS/OUTPUT/DATA/ROW/DATA/VALUE/DATA")){
		        	outputSubParamType_ = attr.getValue("TYPE");
		        	isGenericBeanVector_ = true;
		        	isNullSubParam_ = false;
		        	String appo = attr.getValue("IS-NULL");
		        	if((appo!=null) && (appo.length()>0) && appo.equalsIgnoreCase("TRUE")){
		        		isNullSubParam_ = true;
		        	}
		        }	        	        	        
	        }
	        
        }catch(Exception e){
        	// The path already includes the tag that just opened, which points the message at the
        	// element that failed.
        	throw new SAXException("ERRORE PARSING XML, BS: "+business_+" FN: "+function_+" PATH: "+getTagPath()+" MSG: "+e.getMessage());
        }
    }

    //gestisce l'evento di fine di un elemeno nel documento XML (chiusura tag)
    @Override
    public void endElement(String namespaceURI, String localName,String qName) throws SAXException {
    	String paramValue = null;
    	
        try{
	        // si ottiene il path del nodo
	        String path = getTagPath();
	        // se il buffer di appoggio esiste e il parametro non e' nullo si ottiene il valore del parametro
	        if(contents_!=null && !isNullParam_ && !isNullSubParam_){
	        	// For a null parameter or keyed sub-value this stays null, so a DATA with
	        	// IS-NULL="TRUE" is still stored below with a null value.
	        	paramValue = contents_.toString();
	        }
	        // se il tag chiuso indica la fine del blocco MESSAGE
	        //si valorizza l'attributo con il valore del nodo
	        if(path.equals("/RESPONSE/ESITO/MESSAGE") && !isNullParam_){
	        	req2Schema_.setMessage(paramValue);
	        }
	        // se il tag chiuso indica la fine del blocco MESSAGE-DETAIL
	        //si valorizza l'attributo con il valore del nodo
	        if(path.equals("/RESPONSE/ESITO/MESSAGE-DETAIL") && !isNullParam_){
	        	req2Schema_.setMessageDetail(paramValue);
	        }
	        // se il tag chiuso indica la fine del blocco MESSAGE-CODE
	        //si valorizza l'attributo con il valore del nodo
	        if(path.equals("/RESPONSE/ESITO/MESSAGE-CODE") && !isNullParam_){
	        	req2Schema_.setMessageCode(paramValue);
	        }
	        // se il tag chiuso indica la fine del blocco DATA 
	        //si estrae in valore dell'elemento e lo si salva nell'oggetto di tipo template di risposta
	        //nel caso di parametri semplici
	        if(path.equals("/RESPONSE/OUTPUTS/OUTPUT/DATA") && (outputParamName_!=null) && (outputParamType_!=null)){
	        	if(outputParamType_.equalsIgnoreCase("STRING") || 
	        	   outputParamType_.equalsIgnoreCase("INTEGER") || 
	        	   outputParamType_.equalsIgnoreCase("LONG") || 
	        	   outputParamType_.equalsIgnoreCase("DOUBLE") || 
	        	   outputParamType_.equalsIgnoreCase("FLOAT") || 
	        	   outputParamType_.equalsIgnoreCase("TIMESTAMP")){
	        		req2Schema_.addOutputParam(outputParamName_,paramValue,outputParamType_);        	
	        	}
	        }
    		// se il tag chiuso indica la fine del blocco DATA di un sottoparametro di un generic bean si estrae in valore dell'elemento e lo si salva nell'oggetto di tipo template di risposta
    		// nel caso di parametri semplici
	        if(!isNullParam_){
	        	if(path.equals("/RESPONSE/OUTPUTS/OUTPUT/DATA/VALUE/DATA") && (outputParamName_!=null) && (outputParamType_!=null) && outputSubParamType_!=null){
		    		// The GenericBean parent check applies only to STRING. INTEGER through
		    		// TIMESTAMP sub-values are added whatever the parent type is, provided KEY is
		    		// present.
		    		if(outputKey_!=null && ((outputParamType_.equalsIgnoreCase("GenericBean") && outputSubParamType_.equalsIgnoreCase("STRING")) ||
		    			    											  outputSubParamType_.equalsIgnoreCase("INTEGER") || 
		    																  outputSubParamType_.equalsIgnoreCase("LONG") || 
		    																  outputSubParamType_.equalsIgnoreCase("DOUBLE") || 
		    																  outputSubParamType_.equalsIgnoreCase("FLOAT") || 
		    																  outputSubParamType_.equalsIgnoreCase("TIMESTAMP"))){	
			    				req2Schema_.addBeanOutputParam(outputParamName_,paramValue,outputParamType_,outputKey_,outputSubParamType_);
			    				// The sub-parameter null flag is cleared here, after the other two
			    				// adds and when a keyed DATA or the DATA of a new OUTPUT opens.
			    				// Until then, plain vector values in the same output are skipped.
			    				isNullSubParam_ = false;
			    			}
	        	}
	        }
	        // se il tag chiuso indica la fine del blocco DATA di un sottoparametro di tipo vector si estrae in valore dell'elemento e lo si salva nell'oggetto di tipo template di risposta
    		// nel caso di parametri semplici
	        if(!isNullParam_){
    			if(!isNullSubParam_){
    				if(!isGenericBeanVector_){
			        	if(path.equals("/RESPONSE/OUTPUTS/OUTPUT/DATA/ROW/DATA") && (outputParamName_!=null) && (outputParamType_!=null) && outputSubParamType_!=null){
			        		if(outputSubParamType_.equalsIgnoreCase("STRING") || 
			        		   outputSubParamType_.equalsIgnoreCase("INTEGER") || 
			        		   outputSubParamType_.equalsIgnoreCase("LONG") || 
							   outputSubParamType_.equalsIgnoreCase("DOUBLE") || 
							   outputSubParamType_.equalsIgnoreCase("FLOAT")|| 
							   outputSubParamType_.equalsIgnoreCase("TIMESTAMP")){
			        			req2Schema_.addVectorOutputParam(outputParamName_,paramValue,outputParamType_,outputSubParamType_);		        			
			        			isNullSubParam_ = false;
			        		}
			        	}
    				}
    			}
	        }
    		// se il tag chiuso indica la fine del blocco DATA di un sottoparametro di tipo vector si estrae in valore dell'elemento e lo si salva nell'oggetto di tipo template di risposta
			// nel caso di parametri contenuti in un genericBean in vector
    		if(!isNullParam_){
    			if(isGenericBeanVector_){
			    	if(path.equals("/RESPONSE/OUTPUTS/OUTPUT/DATA/ROW/DATA/VALUE/DATA") && (outputParamName_!=null) && outputKey_!=null && outputSubParamType_!=null){
			    		if(outputSubParamType_.equalsIgnoreCase("STRING") || 
			    		   outputSubParamType_.equalsIgnoreCase("INTEGER") || 
			    		   outputSubParamType_.equalsIgnoreCase("LONG") || 
						   outputSubParamType_.equalsIgnoreCase("DOUBLE") || 
						   outputSubParamType_.equalsIgnoreCase("FLOAT") || 
						   outputSubParamType_.equalsIgnoreCase("TIMESTAMP")){
			    			// rowCount_ groups every keyed value under the same ROW/DATA into one
			    			// row entry.
			    			req2Schema_.addGenericBeanVectorOutputParam(rowCount_,outputParamName_,paramValue,outputKey_,outputSubParamType_);
			    			isNullSubParam_ = false;
			    		}
			    	}
    			}
	        }
        }catch(Exception e){
        	// Only the message is kept. The tag is not popped because parsing stops on the
        	// exception.
        	throw new SAXException(e.getMessage());
        }
        //rimuovo dallo stack il tag appena chiuso
        tagStack_.pop();
    }

    //recupero il valore del parametro del nodo sottostante al tag
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
            // SAX may deliver one text node in several chunks, so they are appended. The buffer is
            // reset at each start tag, so at a leaf's end tag it holds only that leaf's text.
            contents_.write(ch, start, length);
    }

    //restituisce il path dell'elemento corrente
    private String getTagPath(){
        // Joins the open tags from the root, for example [RESPONSE, OUTPUTS, OUTPUT] gives
        // "/RESPONSE/OUTPUTS/OUTPUT". An empty stack gives "".
        String buffer = "";
        Enumeration<String> e = tagStack_.elements();
        while( e.hasMoreElements() ) {
            buffer += "/" + e.nextElement();
        }
        return buffer;
    }
    
    //restituisce il template della risposta del BE
    public ResponseParamsSchema getXmlschema(){
    	return this.req2Schema_;
    }
}
