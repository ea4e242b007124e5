/*
 * Waits for the combined connection and read timeout and then posts a message tagged PROGRESS to
 * the handler, unless setDeactivate was called first.
 */
package it.seldevan.mobile.framework.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import it.seldevan.mobile.framework.constants.BaseConstants;
import it.seldevan.mobile.framework.frontend.UImanagerInterface;
import it.seldevan.mobile.framework.util.Utilities;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimerThread extends Thread 
{
	private int totTimeout_ = -1;
	private AtomicBoolean isActive_ = null;
	private Handler internalHandler_ = null;
	private int errorStringResource_ = 0;
	private UImanagerInterface uiManager_ = null;

	public TimerThread(int _connectionTimeout, 
			int _readTimeout,
			Handler _internalHandler,
			int _errorStringResource,
			UImanagerInterface _uiManager) 
	{
		// For example, 10000 ms to connect and 20000 ms to read give a 30000 ms wait.
		totTimeout_ = _connectionTimeout + _readTimeout;
		internalHandler_ = _internalHandler;
		errorStringResource_ = _errorStringResource;
		uiManager_ = _uiManager;
	}

	/**
	 * Utilizzo l'approccio del blocker per la gestione del timeout
	 */
	@Override
	public void run() 
	{
		try
		{
			isActive_ = new AtomicBoolean(true);

			// An interrupt ends the wait early; after setDeactivate the flag is null, so no
			// message follows.
			sleep(totTimeout_);
		}
		catch (InterruptedException e) 
		{
		}
		catch(Exception e)
		{
			// Other failures, such as a negative total that sleep rejects, are shown in a dialog,
			// and the timeout message is still posted.
			Utilities.getInstance().ANDROID.showMessage(uiManager_.getMainActivity().getResources().getString(errorStringResource_), 
					                                    e.getMessage(), uiManager_);
		}
		finally
		{
			AtomicBoolean isActive = isActive_;
			if (internalHandler_ != null && isActive != null && isActive.get())
			{
				// Timeout scattato
				Bundle bnd = new Bundle();
				bnd.putString(BaseConstants.REMOTE_SERVICE.THREAD_TYPE, "PROGRESS");
				Message msg = new Message();
				msg.setData(bnd);
				internalHandler_.sendMessage(msg);
			}
			
			isActive_ = null;
		}
	}

	public void setDeactivate() 
	{
		isActive_ = null;
		interrupt();
	}
}
