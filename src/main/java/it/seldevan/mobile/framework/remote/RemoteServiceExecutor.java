package it.seldevan.mobile.framework.remote;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import it.seldevan.mobile.framework.bean.ComunicatorBean;
import it.seldevan.mobile.framework.bean.GenericBean;
import it.seldevan.mobile.framework.constants.BaseConstants;
import it.seldevan.mobile.framework.data.BaseDataShare;
import it.seldevan.mobile.framework.frontend.UImanagerInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteServiceExecutor 
{
	private TimerThread timerRunner_ = null;
	private ServiceThread remoteSrvRunner_ = null;
	private AtomicBoolean isTimeout_ = new AtomicBoolean(false); 

	private BaseDataShare dataShare_ = null;
	private ProgressDialog progressDialog_ = null;
	private UImanagerInterface uiManager_ = null;

	private int connectionTimeout_ = BaseConstants.GATEWAYS.TIMEOUTS.msCONNESSIONE;
	private int readTimeout_ = BaseConstants.GATEWAYS.TIMEOUTS.msLETTURA_DATO;

	private Thread timerThread_ = null;
	private Thread serviceThread_ = null;
	private Handler externalHandler_ = null;

	private String business_ = null;
	private String function_ = null; 

	private boolean isRunning_ = false;

	private Handler internalHandler_ = new Handler()
	{
		@Override
		public void handleMessage(Message _msg)
		{
			try 
			{
				String operation = _msg.getData().getString(BaseConstants.REMOTE_SERVICE.THREAD_TYPE);

				if (operation.equalsIgnoreCase("PROGRESS"))
				{
					// Timeout scaduto
					isTimeout_ = new AtomicBoolean(true);
				}

				if (timerRunner_ != null && timerThread_ != null) 
				{
					timerRunner_.setDeactivate();
					timerThread_.interrupt();
				}

				if (remoteSrvRunner_ != null) remoteSrvRunner_.setDeactivate();
				if (serviceThread_ != null) serviceThread_.interrupt();

				if (progressDialog_ != null)
				{
					try
					{ 
						progressDialog_.dismiss(); 
					}
					catch(Exception e) {}

					progressDialog_ = null;
				}

				if (externalHandler_ != null)
				{
					Bundle extBnd = new Bundle();
					if (isTimeout_.get()) 
					{
						extBnd.putString(BaseConstants.REMOTE_SERVICE.ERROR_DESCRIPTION, 
								uiManager_.getMainActivity().getResources().getString(serviceTimeoutMessageId_));

						extBnd.putBoolean(BaseConstants.REMOTE_SERVICE.IS_REMOTE_CALL_OK, false);
					}
					else
					{
						extBnd.putString(BaseConstants.REMOTE_SERVICE.ERROR_DESCRIPTION, getErrorDescription());
						extBnd.putBoolean(BaseConstants.REMOTE_SERVICE.IS_REMOTE_CALL_OK, isCallingOK());
					}

					Message extMsg = new Message();
					extMsg.setData(extBnd);
					externalHandler_.sendMessage(extMsg);
				}
			}
			finally
			{
				isRunning_ = false;
				uiManager_.stopShowLoading();
			}
		}
	};

	private int serviceTimeoutMessageId_ = 0;
	private int serviceExecutionMessageId_ = 0;
	private int errorStringResource_ = 0;

	public RemoteServiceExecutor(BaseDataShare _dataShare, 
			String _business, 
			String _function, 
			RemoteServiceExecutorFactory _rsef,
			int _serviceTimeoutMessageId,
			int _serviceExecutionMessageId,
			int _errorStringResource_,
			UImanagerInterface _uiManager) 
	{
		dataShare_ = _dataShare;

		business_ = _business;
		function_ = _function;

		serviceTimeoutMessageId_ = _serviceTimeoutMessageId;
		serviceExecutionMessageId_ = _serviceExecutionMessageId;
		errorStringResource_ = _errorStringResource_;

		uiManager_ = _uiManager;
	}

	public boolean syncExecute(GenericBean _inputBean,
			Integer _gatewayType,
			String _outputParamName_,
			String _jSessionId)
	{
		if (isRunning_) return false;
		else 
		{
			isRunning_ = true;

			try
			{
				isTimeout_.set(false);
				uiManager_.startShowLoading();

				// Inizializzo le registrazioni
				remoteSrvRunner_ = new ServiceThread(dataShare_, connectionTimeout_, readTimeout_, null);

				// Setto i parametri di invocazione
				remoteSrvRunner_.setParams(business_, function_, _inputBean, 
						_gatewayType,
						_outputParamName_,
						_jSessionId);

				// Lo eseguo in modo sincrono
				remoteSrvRunner_.directExecute();
			}
			finally
			{
				isRunning_ = false;
				uiManager_.stopShowLoading();
			}

			return true;
		}
	}

	/**
	 * Utilizzato per le chiamate remote che vogliono restituire i dati con messaggio di attesa
	 * 
	 * @param _inputBean
	 * @param _handler
	 * @param _modalMessage
	 * @return
	 */
	public boolean asyncModalExecute(GenericBean _inputBean, 
			Handler _handler, 
			String _modalMessage,
			Integer _gatewayType,
			String _outputParamName_,
			String _jSessionId)
	{
		if (isRunning_) return false;
		else 
		{
			isRunning_ = true;

			// Mostro un progress
			progressDialog_ = new ProgressDialog(uiManager_.getShowedActivity());
			progressDialog_.setTitle(uiManager_.getMainActivity().getString(serviceExecutionMessageId_));
			progressDialog_.setMessage(_modalMessage);
			progressDialog_.show();

			return asyncExecute(_inputBean, _handler, _gatewayType, _outputParamName_, _jSessionId);
		}
	}

	/**
	 * Utlizzato per le chiamate remote che vogliono restituire i dati senza attendere messaggio
	 * 
	 * @param _inputBean
	 * @param _handler
	 * @return
	 */
	public boolean asyncNoModalExecute(GenericBean _inputBean, 
			Handler _handler,
			Integer _gatewayType,
			String _outputParamName_,
			String _jSessionId)
	{
		if (isRunning_) return false;
		else 
		{
			isRunning_ = true;
			return asyncExecute(_inputBean, _handler, _gatewayType, _outputParamName_, _jSessionId);
		}
	}

	/**
	 * Esegue la chiamata remota 
	 * 
	 * @param _inputBean
	 * @param _handler
	 * @return
	 */
	private boolean asyncExecute(GenericBean _inputBean, 
			Handler _handler, 
			Integer _gatewayType,
			String _outputParamName_,
			String _jSessionId)
	{
		externalHandler_ = _handler;
		isTimeout_.set(false);

		uiManager_.startShowLoading();

		// Inizializzo le registrazioni
		remoteSrvRunner_ = new ServiceThread(dataShare_, connectionTimeout_, readTimeout_, internalHandler_);
		serviceThread_ = new Thread(remoteSrvRunner_);

		// Setto i parametri di invocazione
		remoteSrvRunner_.setParams(business_, function_, _inputBean, 
				_gatewayType,
				_outputParamName_,
				_jSessionId);

		// Avvio effettivamente l'invocazione remota
		serviceThread_.start();

		// Avvio il timer di verifica del time out
		timerRunner_ = new TimerThread(connectionTimeout_, readTimeout_, internalHandler_, 
				errorStringResource_, uiManager_);
		timerThread_ = new Thread(timerRunner_);
		timerThread_.start();

		return true;
	}

	/**
	 * Determina l'esito della chiamata di servizio
	 * 
	 * @return
	 */
	public boolean isCallingOK()
	{
		if (remoteSrvRunner_ != null)
		{
			if (isTimeout_.get() ) return false;
			else						 return remoteSrvRunner_.isOK();
		}
		else return false;
	}

	/**
	 * Determina se l'esito della chiamata di Business contenuta
	 * nel comunicatore è OK
	 * 	+ TRUE se non ho generato errori nella comunicazione e se l'esito
	 *    è ok;
	 *  + FALSE altrimenti
	 *    
	 * N.B. se l'esito è false, l'errore specifico è presente
	 *      nella description 
	 *  
	 * @return
	 */
	public boolean isOK()
	{
		if (isCallingOK()) 	
		{
			ComunicatorBean output = getOutputBean();
			return output.isOk();
		}
		else return false;
	}

	/**
	 * Se il servizio ha dato errori ritorna la stringa di errore
	 * 
	 * @return
	 */
	public String getErrorDescription()
	{
		return ((isTimeout_.get()) ? uiManager_.getMainActivity().getResources().getString(serviceTimeoutMessageId_) : remoteSrvRunner_.getErrorDescription());
	}

	/**
	 * Se il servizio è ok ritorna il C-bean
	 * 
	 * @return
	 */
	public ComunicatorBean getOutputBean()
	{
		return (remoteSrvRunner_ != null ? remoteSrvRunner_.getOutputBean() : null);
	}

	/**
	 * Ritorna la stringa di descrizione della Bussiness
	 * 
	 * @return
	 */
	public String getBusinessDescription()
	{
		if (remoteSrvRunner_ == null) return null;
		else
		{
			ComunicatorBean comBean = remoteSrvRunner_.getOutputBean();
			if (comBean == null) return null;
			else				 return comBean.getDescription();
		}
	}
}
