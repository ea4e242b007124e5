package it.seldevan.mobile.free.okuto.business.logic.backkend.generic;

import android.content.Context;
import android.media.MediaPlayer;

import it.seldevan.mobile.framework.util.Utilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 * ClipManager (backend - generic)
 * (Business Logic)
 * 
 * It plays media clips and reports to the callback when a clip is stopped or finished.
 * 
 */
public class ClipManager implements MediaPlayer.OnCompletionListener
{
  
  /**
   * Callback interface to send information to View.
   */
  public interface Callback
  {
    /**
     * Status of the clip playback.
     * 
     * @param finished (boolean) 
     *                Status of clip 
     */
    void isClipFinished(boolean finished);
    
  };
  
  
  /**
   * Member variables
   */
  private Callback                          cb_         = null;
  /**
   * Keyed by resource id. Because startClip stops everything first, it holds at most one player
   * after each start.
   */
  private HashMap<Integer, MediaPlayer>     clips_      = new HashMap<Integer, MediaPlayer>();
  private Context                           ctxt_       = null;
  
  
  public ClipManager(Context _ctxt, Callback _cb)
  {
    ctxt_ = _ctxt;
    cb_   = _cb;
  }
  
  
  /**
   * Method stopClips (public)
   * It will stop all the clips to play.
   */
  public void stopClips()
  {
    try
    {
      Integer _resID;
      // Locks the same monitor startClip holds. Java locks are reentrant, so calling this from
      // startClip does not block.
      synchronized(clips_)
      {
        Set<Integer> kset = clips_.keySet();
        
        Iterator<Integer> itr = kset.iterator();
        while(itr != null && itr.hasNext())
        {
          _resID = itr.next();
          stopClip(_resID);
        }
      }
    }
    catch(Exception e)
    {
      Utilities.getInstance().ANDROID.showError(e, ctxt_);
    }
  }
  
  
  /**
   * Method stopClip (private)
   * It will stop a specific clip.
   * 
   * @param _resID (int)
   *              Id resource number of the Clip to stop.
   */
  private void stopClip(int _resID)
  {
    try
    {
      // Unknown ids are ignored and no callback is sent.
      if(clips_.containsKey(_resID))
      {
        MediaPlayer mp = clips_.get(_resID);
        
        // Stop, reset, release in this order. A released player cannot be used again, so it is
        // also removed from the map.
        mp.stop();
        mp.reset();
        mp.release();
        
        clips_.remove(_resID);
        
        // A manual stop reports false. Only onCompletion reports true.
        cb_.isClipFinished(false);
      }
    }
    catch(Throwable t)
    {
      Utilities.getInstance().ANDROID.showError(t, ctxt_); 
    }
  }
  
  
  /**
   *  Method startClip (public)
   *  It will start a Clip media.
   * 
   * @param _resID (int)
   *              Id resource number of the Clip to fire.
   * @param _autoRepeat (boolean)
   *              Indication for the player to start again.
   */
  public synchronized void startClip(int _resID, boolean _autoRepeat)
  {
    try
    {
      synchronized(clips_)
      {
        // Stops any running clip first, so only one clip plays at a time.
        stopClips();
        
        MediaPlayer mp = MediaPlayer.create(ctxt_, _resID);
        mp.setOnCompletionListener(ClipManager.this);
        mp.start();
        // While looping is on, MediaPlayer does not call onCompletion, so the callback never gets
        // true.
        mp.setLooping(_autoRepeat);
        
        clips_.put(_resID, mp);
        
        cb_.isClipFinished(false);
      }
    }
    catch(Throwable t)
    {
      // MediaPlayer.create returns null when it fails. The resulting exception is shown here
      // instead of being thrown.
      Utilities.getInstance().ANDROID.showError(t, ctxt_); 
    }
  }
  
  
  @Override
  public void onCompletion(MediaPlayer mp)
  {
    // The finished player stays in clips_ until the next stopClips or startClip.
    cb_.isClipFinished(true);
  }
  
  
  
}
