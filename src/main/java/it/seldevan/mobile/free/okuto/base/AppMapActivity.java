/*
 * Map-screen counterpart of the base activity that gives the framework's map activity the
 * UImanager singleton on create and resume. If the inflated layout has a back button, the back,
 * alert and loading buttons are handed to UImanager as its status-bar controls. The back button
 * then finishes the activity UImanager reports as shown. Registration happens on create and again
 * on every resume, so a map screen returning to the front reclaims the shared controls.
 */
package it.seldevan.mobile.free.okuto.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import it.seldevan.mobile.framework.base.BaseMapActivity;
import it.seldevan.mobile.free.okuto.R;
import it.seldevan.mobile.free.okuto.business.logic.UImanager;

/**
 * 
 * Classe che definisce il comportamento di base dell'applicazione Okuto. Deriva dalla classe dell'activity del framework che racchiude tutto quello
 * che riguarda la sfera Map (mappe di google)
 * 
 */
public class AppMapActivity extends BaseMapActivity {
	/**
	 * Called by subclasses with their layout id; the button lookups only work once super has set
	 * that layout.
	 */
	public void onCreate(Bundle icicle, int mylayout) {
		super.onCreate(icicle, UImanager.getInstance(), mylayout);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnback);
		// No back button means no status-bar controls at all; missing alert or loading buttons are
		// still passed along.
		if (btnBack != null) {
			UImanager.getInstance().setStatusbarControls(btnBack, (ImageButton) findViewById(R.id.btnalert),
					(ImageButton) findViewById(R.id.btnloading));
			UImanager.getInstance().getSBbtnBack().setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Closes the activity UImanager holds as shown, which is assumed to be the one
					// in front.
					UImanager.getInstance().getShowedActivity().finish();
				}
			});

		}
	}

	@Override
	public void onResume() {
		// Re-registers on resume because another screen may have taken over the singleton's
		// status-bar buttons.
		super.onResume(UImanager.getInstance());
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnback);

		if (btnBack != null) {
			UImanager.getInstance().setStatusbarControls(btnBack, (ImageButton) findViewById(R.id.btnalert),
					(ImageButton) findViewById(R.id.btnloading));
			UImanager.getInstance().getSBbtnBack().setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					UImanager.getInstance().getShowedActivity().finish();
				}
			});

		}
	}

}
