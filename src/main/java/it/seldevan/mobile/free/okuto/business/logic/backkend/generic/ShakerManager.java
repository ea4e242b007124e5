package it.seldevan.mobile.free.okuto.business.logic.backkend.generic;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * ShakerManager (backend - generic)
 * (Business Logic)
 * 
 * To activate event listener on shaking
 * 
 */
public class ShakerManager
{
  
  /**
   * NO_CHANGING is only returned by getShakingStatus when the status has not changed. The
   * listener's switch has no case for it, so it is never sent to the callback.
   */
  public static final int NO_CHANGING   = -1;
  public static final int NOT_SHAKING   =  0;
  public static final int IS_SHAKING    =  2;
  
  /**
   * The queue holds 20 samples. Samples are taken more than gap_ ms apart, so with gap_ 50 it
   * spans at least about one second.
   */
  private static final int MAX_CHECKS   = 20;
  
  /**
   * Callback interface to send information to View.
   */
  public interface Callback
  {
    /**
     * Estimated Shaking Status at listener onSensorChanged.
     * 
     * @param status (int) 
     *                Status of Shaking.
     * @param netForce (Double) 
     *                Measured squared acceleration of the device.
     * @param threshold (Double) 
     *                Threshold of the device.
     * @param percentual (Integer) 
     *                Percentual of Shaking.
     */
    void shakingStatus(int status, Double netForce, Double threshold, Integer percentual);
    /**
     * Estimated Orientation at listener onSensorChanged.
     * 
     * @param _direction (double) 
     *                Direction of the device.
     */
    void orientationChanged(double _direction);
    /**
     * Estimated Shaking Percentage at listener onSensorChanged.
     * 
     * @param _percentage (Integer) 
     *                Percentage of Shaking.
     * @param _msTimeDuration (Integer) 
     *                Time Duration of Shaking status ( == 2).
     */
    void shakingPercentage(Integer _percentage, Integer _msTimeDuration);
    
  };
  
  
  /**
   * Member variables
   */
  private SensorManager       mgr_            = null;
  private long                lastShakeTimestamp_ = 0;
  /**
   * Compared with the squared magnitude, so it is in (m/s²)².
   */
  private double              threshold_      = 1.0D;
  private long                gap_            = 50;
  private Callback            cb_             = null;
  private Integer[]           shakingTypeQueue_ = new Integer[MAX_CHECKS];
  private int                 queueIndex_     = 0;
  private int                 lastShakingStatus_  = NOT_SHAKING;
  private int                 percentage_     = 0;
  private int                 msShakingTimeDuration_  = 0;
  
  
  private SensorEventListener listener_ = new SensorEventListener()
  {
    @Override
    public void onSensorChanged(SensorEvent e)
    {
      if(e.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
      {
        double netForce = 0D;
        
        // Sum of squares with no square root. A device at rest gives about 9.81² ≈ 96.2.
        netForce += e.values[0] * e.values[0];
        netForce += e.values[1] * e.values[1];
        netForce += e.values[2] * e.values[2];
        double orientamento = e.values[1];
        // Sent on every accelerometer event, before the gap_ throttle.
        cb_.orientationChanged(orientamento);
        
        long now  = SystemClock.uptimeMillis();
        // Takes a sample only when more than gap_ ms have passed. uptimeMillis does not jump when
        // the wall clock changes.
        if(cb_ != null && (now - lastShakeTimestamp_ > gap_))
        {
          lastShakeTimestamp_ = now;
          
          if(threshold_ < netForce)
            addStatusToQueue(IS_SHAKING);
          else
            addStatusToQueue(NOT_SHAKING);
          
          // When the status is NO_CHANGING, neither case matches. So shakingStatus fires only on
          // transitions, while shakingPercentage fires on every sample.
          switch(getShakingStatus())
          {
            case NOT_SHAKING:
            {
              cb_.shakingStatus(NOT_SHAKING, null, threshold_, null);
              break;
            }
            
            case IS_SHAKING:
            {
              cb_.shakingStatus(IS_SHAKING, netForce, threshold_, percentage_);
              break;
            }
          }
          cb_.shakingPercentage(percentage_, msShakingTimeDuration_);
        }
      }
    }
    
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    
  };
  
  
  public ShakerManager(Context _ctxt, double _threshold, Callback _cb)
  {
    queueReset();
    
    // With _threshold 1.5 this gives 1.5 × 96.2 ≈ 144.3, so shaking is detected above roughly
    // 12.0 m/s² (about 1.22 g).
    threshold_ = _threshold * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH;
    
    cb_ = _cb;
    mgr_  = (SensorManager)_ctxt.getSystemService(Context.SENSOR_SERVICE);
    // Sampling starts as soon as the object is built. It continues until stopShaking is called.
    mgr_.registerListener(listener_, mgr_.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
  }
  
  
  /**
   * Method stopShaking (public)
   * It will unregister event listener
   */
  public void stopShaking()
  {
    mgr_.unregisterListener(listener_);
  }
  
  
  /**
   * Method queueReset (private)
   * It will clear data queue.
   */
  private void queueReset()
  {
    int size = shakingTypeQueue_.length;
    for(int i=0; i<size; i++)
      shakingTypeQueue_[i] = NOT_SHAKING;
  }
  
  
  /**
   * Method addStatusToQueue (private)
   * Add status to queue for next decision(shaking, no shaking, changing)
   * 
   * @param _shakingType (int) 
   *                Status of Shaking.
   */
  private void addStatusToQueue(int _shakingType)
  {
    // Circular buffer: after slot 19 the index wraps back to 0.
    shakingTypeQueue_[queueIndex_] = _shakingType;
    queueIndex_++;
    if(queueIndex_ == MAX_CHECKS)
      queueIndex_ = 0;
  }
  
  
  /**
   * Method getShakingStatus (private)
   * Looking into queue of data related to shaking events.
   * Estimate the status of shaking (shaking, no shaking); if the status did not change it returns NO_CHANGING.
   *  
   * @return int (statusOfShaking)
   */
  private int getShakingStatus()
  {
    int returnStatus = NOT_SHAKING;
    int size  = shakingTypeQueue_.length - 1;
    int count = 0;
    int countStop = 0;
    boolean checkCountStop = true;
    // Scans from the newest sample (just before queueIndex_) back to the oldest.
    for(int i=size; i>=0; i--)
    {
      if(shakingTypeQueue_[(queueIndex_ + i) % MAX_CHECKS] == IS_SHAKING)
      {
        count++;
        checkCountStop = false;
      }
      else
      {
        // Only non-shaking samples newer than the newest shaking one count here. Five such
        // samples discard the whole count.
        if(checkCountStop)
        {
          countStop++;
          if(countStop == 5)
          {
            percentage_ = 0;
            count = 0;
            break;
          }
        }
      }
    }
    
    // For example, 7 shaking slots out of 20 gives 35.
    double percentual = (count / (double)MAX_CHECKS) * 100;
    percentage_ = (int)(percentual);
    if(count > 0)
      returnStatus = IS_SHAKING;
    
    if(returnStatus == lastShakingStatus_)
    {
      // Adds gap_ per repeated shaking sample, e.g. 10 samples give 500 ms. Real time is longer,
      // because samples come more than gap_ apart.
      if(returnStatus == IS_SHAKING)
        msShakingTimeDuration_ += gap_;
      else
        msShakingTimeDuration_  = 0;
      returnStatus = NO_CHANGING;
    }
    else
    {
      // Any change of status restarts the duration from 0.
      msShakingTimeDuration_  = 0;
      lastShakingStatus_  = returnStatus;
    }
    
    return returnStatus;
  }
  
  
  
}
