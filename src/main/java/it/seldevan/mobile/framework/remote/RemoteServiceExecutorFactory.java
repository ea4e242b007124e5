/*
 * Hands out one cached RemoteServiceExecutor per business and function pair, both taken from the
 * name of the class passed in.
 */
package it.seldevan.mobile.framework.remote;

import it.seldevan.mobile.framework.data.BaseDataShare;
import it.seldevan.mobile.framework.frontend.UImanagerInterface;
import it.seldevan.mobile.framework.util.Utilities;

import java.util.HashMap;

public class RemoteServiceExecutorFactory 
{
	/**
	 * Shared by all callers for the life of the process, keyed by business followed by function.
	 */
	private static HashMap<String, RemoteServiceExecutor> mrse = new HashMap<String, RemoteServiceExecutor>();
	private static RemoteServiceExecutorFactory rsef__ = null;

	private RemoteServiceExecutorFactory(){}

	public static RemoteServiceExecutorFactory getInstance() 
	{
		if (rsef__ == null) rsef__ = new RemoteServiceExecutorFactory();
		return rsef__;
	}

	/**
	 * The class name is split on '.' and then on '$': for a nested class Orders$Submit, function
	 * is Submit and business is Orders.
	 */
	@SuppressWarnings("unchecked")
	public RemoteServiceExecutor get(Class _resource, 
			int _serviceTimeoutMessageId,
			int _serviceExecutionMessageId,
			int _errorStringResource_,
			UImanagerInterface _uiManager)
	{
		RemoteServiceExecutor rse = null;

		String business = null;
		String function = null;

		try
		{
			String appo = _resource.toString();
			appo = Utilities.getInstance().STRINGHE.replace(appo, "class ", "");
			String[] sPackage = Utilities.getInstance().STRINGHE.split(appo, '.');
			int size = sPackage.length;
			String[] sKey = Utilities.getInstance().STRINGHE.split(sPackage[size - 1], '$');
			size = sKey.length;
			function = sKey[size - 1];				// Function sempre in ultima posizione
			business = sKey[size - 2];				// Business sempre in penultima posizione
		}
		catch(Throwable e)
		{
			// Any parse failure, such as a name with fewer than two '$' parts, yields null.
			return rse;
		}

		String key = business + function;

		// A cached executor is returned as is, so the message ids and UI manager passed on later
		// calls are ignored.
		if (mrse.containsKey(key)) rse = mrse.get(key);
		else
		{
			rse = new RemoteServiceExecutor(BaseDataShare.getInstance(), business, function, this,
					_serviceTimeoutMessageId, _serviceExecutionMessageId, _errorStringResource_,
					_uiManager);
			mrse.put(key, rse);
		}

		return rse;
	}
}
