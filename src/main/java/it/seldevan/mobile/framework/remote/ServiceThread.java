/*
 * Performs one remote call for a business function, either inline through directExecute or on a
 * thread through run; setParams must be called first. The call wraps the input bean in a
 * ComunicatorBean with country and language from BaseDataShare. It sends the bean to the gateway
 * picked by the gateway type and keeps either the output bean or the exception message. When a
 * handler was given and the call was not deactivated meanwhile, completion is reported by a
 * message tagged REMOTE-SERVICE; setDeactivate suppresses it.
 */
package it.seldevan.mobile.framework.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import it.seldevan.mobile.framework.bean.ComunicatorBean;
import it.seldevan.mobile.framework.bean.GenericBean;
import it.seldevan.mobile.framework.constants.BaseConstants;
import it.seldevan.mobile.framework.data.BaseDataShare;
import it.seldevan.mobile.framework.util.Utilities;

import java.util.concurrent.atomic.AtomicBoolean;

public class ServiceThread extends Thread 
{
	private BaseDataShare dataShare_ = null; 

	private AtomicBoolean isActive_ = null;
	private AtomicBoolean isRunning_ = null;

	private String business_ = null;
	private String function_ = null;

	private GenericBean inputBean_ = null;

	private Integer gatewayType_ = null;
	private String outputParamName_ = null;
	private String jSessionId_ = null;

	private ComunicatorBean outputBean_ = null;

	/**
	 * Starts true, so isOK is false until a call has returned without throwing.
	 */
	private boolean isError_ = true;
	private String errorDescription_ = "";

	private int connectionTimeout_ = -1;
	private int readTimeout_ = -1;

	/**
	 * Null for synchronous use, in which case no completion message is sent.
	 */
	private Handler internalHandler_ = null;

	public ServiceThread(BaseDataShare _dataShare, 
			int _connectionTimeout, 
			int _readTimeout,
			Handler _internalHandler) 
	{
		dataShare_ = _dataShare;

		connectionTimeout_ = _connectionTimeout;
		readTimeout_ = _readTimeout;

		internalHandler_ = _internalHandler;
	}

	/**
	 * Parametri per l'esecuzione remota
	 * 
	 * @param _business
	 * @param _function
	 * @param _inputBean
	 * @param _gatewayType
	 * @param _outputParamName
	 * @param _jSessionId
	 */
	public void setParams(String _business, String _function, GenericBean _inputBean,
			Integer _gatewayType,
			String _outputParamName,
			String _jSessionId)
	{
		business_ = _business;
		function_ = _function;
		inputBean_ = _inputBean;

		gatewayType_ = _gatewayType;
		outputParamName_ = _outputParamName;
		jSessionId_ = _jSessionId;
	}

	/**
	 * Esecuzione in modalita' asincrona
	 */
	@Override
	public void run()
	{
		// Set only on the threaded path, so isRunning stays false for direct calls.
		isRunning_ = new AtomicBoolean(true);
		directExecute();
	}

	/**
	 * Esecuzione in modalita' sincrona
	 */
	public void directExecute()	
	{
		try
		{
			isActive_ = new AtomicBoolean(true);

			// Preparo l'invocazione
			errorDescription_ = null;

			String url = null;
			// Needs BaseDataShare.init to have run, or reading country and language fails and the
			// call ends with that exception's message.
			ComunicatorBean comBean = new ComunicatorBean(business_, function_,
					dataShare_.getCountry(), dataShare_.getLanguage(), BaseConstants.CHANNEL_ID);
			comBean.put(inputBean_);

			// The HTTP type goes to the standard gateway and uses outputParamName_, XML_HTTP goes
			// to the XML gateway, and any other value, including null, goes to the binary one.
			if (gatewayType_ != null && gatewayType_.intValue() == BaseConstants.GATEWAYS.TYPES.HTTP.intValue())
			{
				// Classico HTTP
				url = BaseConstants.GATEWAYS.URLS.BE_STD_GATEWAY;

				// With a session id of s1, the URL becomes the gateway URL followed by
				// ;jsessionid=s1.
				if (jSessionId_ != null) url += ";jsessionid=" + jSessionId_;

				// Eseguo l'invocazione in modalita' sincrona
				outputBean_ = Utilities.getInstance().HTTP.stdHttpCalling(url, outputParamName_, 
						comBean, connectionTimeout_, readTimeout_);
			}
			else if (gatewayType_ != null && gatewayType_.intValue() == BaseConstants.GATEWAYS.TYPES.XML_HTTP.intValue())
			{
				// XML-HTTP
				url = BaseConstants.GATEWAYS.URLS.BE_XML_GATEWAY;

				if (jSessionId_ != null) url += ";jsessionid=" + jSessionId_;

				// Eseguo l'invocazione in modalita' sincrona
				outputBean_ = Utilities.getInstance().HTTP.xmlHttpTunneling(comBean, url, connectionTimeout_, 
						readTimeout_);
			}
			else
			{
				// Binario-HTTP
				url = BaseConstants.GATEWAYS.URLS.BE_BIN_GATEWAY;

				if (jSessionId_ != null) url += ";jsessionid=" + jSessionId_;

				// Eseguo l'invocazione in modalita' sincrona
				outputBean_ = Utilities.getInstance().HTTP.binHttpTunneling(comBean, url, connectionTimeout_, 
						readTimeout_);
			}

			// Reached only when the gateway call returned; the output bean may still carry a
			// business-level failure.
			isError_ = false;
		}
		catch(Exception e)
		{
			errorDescription_ = e.getMessage();
		}
		finally
		{
			// A local copy, since setDeactivate on another thread can null the field between the
			// check and get.
			AtomicBoolean isActive = isActive_;
			if (internalHandler_ != null && isActive != null && isActive.get())
			{
				// Ritorno al chiamante il risultato
				Bundle bnd = new Bundle();
				bnd.putString(BaseConstants.REMOTE_SERVICE.THREAD_TYPE, "REMOTE-SERVICE");
				Message msg = new Message();
				msg.setData(bnd);
				internalHandler_.sendMessage(msg);
			}

			// Cleared after every run so that isActive and isRunning report false once the call is
			// finished.
			isActive_ = null;
			isRunning_ = null;
		}
	}

	/**
	 * Recupera l'xml di uscita se l'invocazione a ciclo-ritorno ha avuto
	 * successo
	 */
	public ComunicatorBean getOutputBean() 
	{
		return outputBean_;
	}

	public boolean isOK() 
	{
		// Se non ho riconosciuto errori nell'invocazione
		return (!isError_);
	}

	public String getErrorDescription() 
	{
		return errorDescription_;
	}

	public boolean isActive()
	{
		return (isActive_ == null ? false : isActive_.get());
	}

	public void setDeactivate()
	{
		// Cleared before interrupting so that the finally block of a running call posts no
		// message.
		isActive_ = null;
		interrupt();
	}

	public boolean isRunning()
	{
		return (isRunning_ == null ? false : isRunning_.get());
	}
}
