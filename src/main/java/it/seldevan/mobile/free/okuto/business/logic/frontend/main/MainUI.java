/*
 * Switches four main-screen buttons between the logged-out and logged-in layouts. setMainControls
 * must run first: until it stores the buttons, both layout methods do nothing. The buttons are
 * static, so the last setMainControls call on any instance decides what every instance updates,
 * while the activity is kept per instance.
 */
package it.seldevan.mobile.free.okuto.business.logic.frontend.main;

import android.view.View;
import android.widget.Button;

import it.seldevan.mobile.free.okuto.base.AppActivity;

public class MainUI
{

	/**
	 * Member variables
	 */
	private static Button		      			btnConnect_			= null;
	private static Button      				btnDisconnect_	= null;
	private static Button      				btnGame_				= null;
	private static Button      				btnArenas_			= null;
  protected AppActivity      				mainActivity_		= null;
	
  
  public AppActivity getMainActivity() { return mainActivity_; }
  
  
  public void setMainControls(AppActivity _mainActivity, Button _btnConnect, Button _btnDisconnect, Button _btnGame, Button _btnArenas)
  {
    mainActivity_ = _mainActivity;
    btnConnect_ = _btnConnect;
    btnDisconnect_ = _btnDisconnect;
    btnGame_ = _btnGame;
    btnArenas_ = _btnArenas;
  }
  
  
  /**
   * Logged out: only Connect can be used, Game and Arenas show but stay disabled, and Disconnect
   * is hidden.
   */
  public void setLoginInit()
  {
    // Only the connect button is checked, so the other three must have been stored as non-null
    // buttons too.
    if(btnConnect_ != null)
    {
      btnConnect_.setVisibility(View.VISIBLE);
      btnConnect_.setEnabled(true);
      
      btnDisconnect_.setVisibility(View.INVISIBLE);
      btnDisconnect_.setEnabled(false);
      
      btnGame_.setVisibility(View.VISIBLE);
      btnGame_.setEnabled(false);
      
      btnArenas_.setVisibility(View.VISIBLE);
      btnArenas_.setEnabled(false);
    }
  }
  
  
  /**
   * Logged in: Connect is hidden and the other three buttons are visible and enabled.
   */
  public void setLoginOk()
  {
    if(btnConnect_ != null)
    {
      btnConnect_.setVisibility(View.INVISIBLE);
      btnConnect_.setEnabled(false);
      
      btnDisconnect_.setVisibility(View.VISIBLE);
      btnDisconnect_.setEnabled(true);
      
      btnGame_.setVisibility(View.VISIBLE);
      btnGame_.setEnabled(true);
      
      btnArenas_.setVisibility(View.VISIBLE);
      btnArenas_.setEnabled(true);
    }
  }
  
}
