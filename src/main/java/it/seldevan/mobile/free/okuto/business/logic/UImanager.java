/*
 * Gives the app one shared place to reach the status bar controls and the current activities.
 * getInstance creates a single instance on first use, the status bar calls pass straight to a
 * StatusbarUI, and the main and shown activities stay null until their setters run. Every field is
 * static, so any instance, including a subclass instance, reads and writes the same state.
 */
package it.seldevan.mobile.free.okuto.business.logic;

import android.app.Activity;
import android.widget.ImageButton;

import it.seldevan.mobile.framework.frontend.UImanagerInterface;
import it.seldevan.mobile.free.okuto.business.logic.frontend.statusbar.StatusbarUI;

public class UImanager implements UImanagerInterface
{
  
	/**
	 * Member variables
	 */
  private static UImanager      uim__           = null;
  private static Activity       showedActivity_ = null;
  private static Activity       mainActivity_   = null;
  /**
   * Created when the class loads, so the loading state it records survives later calls to
   * setStatusbarControls.
   */
  private static StatusbarUI    statusbarUI_    = new StatusbarUI();
  
  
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
  @Override
  public void startShowLoading() { statusbarUI_.startShowLoading(); }
  /**
   * Method stopShowLoading (public)
   */
  @Override
  public void stopShowLoading()  { statusbarUI_.stopShowLoading();  }
  
  
  /**
   * Constructor
   */
  protected UImanager()
  {
  }
  
  
  public static UImanager getInstance()
  {
    // Created on the first call and returned unchanged by every later one.
    if(uim__ == null)
      uim__ = new UImanager();
    return uim__;
  }
  
  
  /**
   * Returns null until setMainActivity has been called.
   */
  @Override
  public Activity getMainActivity() { return mainActivity_; }
  
  
  @Override
  public void setMainActivity(Activity _mainActivity) { mainActivity_ = _mainActivity; }
  
  
  @Override
  public void setShowedActivity(Activity _showedActivity) { showedActivity_ = _showedActivity; }
  
  
  @Override
  public Activity getShowedActivity() { return showedActivity_; }
  
  
}
