/*
 * Shows or hides the loading and alert indicators of a status bar and remembers whether each
 * should be visible. The flags belong to each instance, while the three buttons are static and
 * shared. setStatusbarControls stores new buttons and repaints them from the flags, so a rebuilt
 * screen shows the state set earlier. The start and stop methods use the stored buttons, so
 * setStatusbarControls must first have run with non-null buttons.
 */
package it.seldevan.mobile.free.okuto.business.logic.frontend.statusbar;

import android.view.View;
import android.widget.ImageButton;

public class StatusbarUI
{

	/**
	 * Member variables
	 */
	private static ImageButton		      			backButton_			    = null;
  private static ImageButton      				alertButton_			  = null;
  private static ImageButton      				loadingDataButton_	= null;
	private boolean                         isLoadingVisible_   = false;
	private boolean                         isAlertVisible_     = false;
	
  
  public void setStatusbarControls(ImageButton _backButton, ImageButton _alertButton, ImageButton _loadingDataButton)
  {
    backButton_ = _backButton;
    alertButton_ = _alertButton;
    loadingDataButton_ = _loadingDataButton;
    
    // Locks the same object as the start and stop methods, so a flag cannot change between being
    // read and being applied.
    synchronized(this)
    {
      if(isLoadingVisible_)
      {
        loadingDataButton_.setVisibility(View.VISIBLE);
        loadingDataButton_.setEnabled(true);
      }
      else
      {
        loadingDataButton_.setVisibility(View.INVISIBLE);
        loadingDataButton_.setEnabled(false);
      }
      
      if(isAlertVisible_)
      {
        alertButton_.setVisibility(View.VISIBLE);
        alertButton_.setEnabled(true);
      }
      else
      {
        alertButton_.setVisibility(View.INVISIBLE);
        alertButton_.setEnabled(false);
      }
    }
  }
  
  
  /**
   * Returns null until setStatusbarControls has stored a button.
   */
  public ImageButton getSBbtnBack() { return backButton_; }
  
  
  public void startShowLoading()
  {
    synchronized(this)
    {
      // Acts only when hidden, so repeated calls leave the button as it is.
      if(!isLoadingVisible_)
      {
	      loadingDataButton_.setVisibility(View.VISIBLE);
			  loadingDataButton_.setEnabled(true);
        isLoadingVisible_ = true;
      }
    }
  }


  public void stopShowLoading()
  {
    synchronized(this)
    {
	    // Runs even when already hidden; it just sets the hidden state again.
	    loadingDataButton_.setVisibility(View.INVISIBLE);
		  loadingDataButton_.setEnabled(false);
      isLoadingVisible_ = false;
    }
  }
  
  
  public void startShowAlert()
  {
    synchronized(this)
    {
      // Same rule as startShowLoading: only a hidden alert is changed.
      if(!isAlertVisible_)
      {
	      alertButton_.setVisibility(View.VISIBLE);
			  alertButton_.setEnabled(true);
        isAlertVisible_ = true;
      }
    }
  }


  public void stopShowAlert()
  {
    synchronized(this)
    {
	    alertButton_.setVisibility(View.INVISIBLE);
		  alertButton_.setEnabled(false);
      isAlertVisible_ = false;
    }
  }
	
	
}
