package it.seldevan.mobile.free.okuto.base;

import android.os.Bundle;

import it.seldevan.mobile.framework.base.BaseTabActivity;
import it.seldevan.mobile.free.okuto.business.logic.UImanager;

/** 
 * 
 * Classe che definisce il comportamento di base dell'applicazione Okuto. 
 * Deriva dalla classe dell'activity del framework che racchiude tutto quello
 * che riguarda la sfera Tab.
 * 
 * */
public class AppTabActivity extends BaseTabActivity {
	/**
	 * Tab activities register no status-bar buttons; only the layout and UImanager reach the
	 * framework.
	 */
	public void onCreate(Bundle icicle, int mylayout) {
		super.onCreate(icicle, UImanager.getInstance(),mylayout);
	}

	@Override
	public void onResume() {
		// UImanager is handed to the framework on every resume.
		super.onResume(UImanager.getInstance());

	}
	
}
