package it.seldevan.mobile.free.okuto.business.logic;

import android.widget.ImageButton;

import it.seldevan.mobile.free.okuto.business.logic.frontend.statusbar.StatusbarUI;

public class UImanagerNew
{
  
	/**
	 * Member variables
	 */
  private static UImanagerNew      uim__           = null;
  /**
   * Per-instance, so this StatusbarUI is separate from UImanager's. It keeps its own loading and
   * alert flags but acts on the same static buttons.
   */
  private StatusbarUI              statusbarUI_    = new StatusbarUI();
  
  
  /**
   * Method setStatusbarControls (public)
   * 
   * @param _backButton (imageButton) 
   * @param _alertButton (imageButton) 
   * @param _loadingDataButton (imageButton) 
   */
  public void setStatusbarControls(ImageButton _backButton, ImageButton _alertButton, ImageButton _loadingDataButton) { statusbarUI_.setStatusbarControls(_backButton, _alertButton, _loadingDataButton); }
  /**
   * Method getSBbtnBack (public)
   * 
   * @return ImageButton
   */
  public ImageButton getSBbtnBack() { return statusbarUI_.getSBbtnBack(); }
  /**
   * Method startShowLoading (public)
   */
  public void startShowLoading() { statusbarUI_.startShowLoading(); }
  /**
   * Method stopShowLoading (public)
   */
  public void stopShowLoading()  { statusbarUI_.stopShowLoading();  }
  /**
   * Method startShowAlert (public)
   */
  public void startShowAlert() { statusbarUI_.startShowAlert(); }
  /**
   * Method stopShowAlert (public)
   */
  public void stopShowAlert()  { statusbarUI_.stopShowAlert();  }
  
  
  
  
  /**
   * Constructor
   */
  protected UImanagerNew()
  {
  }
  
  
  /**
   * Creates the instance on the first call. Later calls return that same object.
   */
  public static UImanagerNew getInstance()
  {
    if(uim__ == null)
      uim__ = new UImanagerNew();
    return uim__;
  }
  
  
}
