/*
 * Plays sound clips and swaps images according to how hard the device is shaken, reading the
 * layout, view, image and sound resource ids from a serialized map in the launching intent.
 * ShakerManager reports the shaking state to shakingStatus and the intensity to shakingPercentage,
 * and ClipManager reports finished clips to isClipFinished. In automatic mode the percentage picks
 * a level with its own sound and image, and holding super-strong shaking for five seconds plays a
 * final clip that locks out further changes until it ends. In manual mode, chosen from the options
 * menu, the radio group picks the sound, and each shake plays it once.
 */
package it.seldevan.mobile.free.okuto.business.activites.players;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import it.seldevan.mobile.framework.util.Utilities;
import it.seldevan.mobile.free.okuto.R;
import it.seldevan.mobile.free.okuto.base.AppActivity;
import it.seldevan.mobile.free.okuto.business.logic.UImanager;
import it.seldevan.mobile.free.okuto.business.logic.backkend.generic.ClipManager;
import it.seldevan.mobile.free.okuto.business.logic.backkend.generic.ShakerManager;

import java.util.HashMap;

/** 
 * 
 * Activity che riproduce suoni e immagini in base all'intensita' dello scuotimento del dispositivo.
 * 
 * 
 * */
public class Okuto extends AppActivity implements ShakerManager.Callback, ClipManager.Callback,RadioGroup.OnCheckedChangeListener{

	private ShakerManager shakerMan_ = null;
	private ClipManager clipMan_ = null;
	private ProgressBar bar_ = null;
	/**
	 * Set when the final clip starts; while true, percentage updates and stop events are ignored
	 * until isClipFinished clears it.
	 */
	private boolean isFinalAction_ = false;
	private boolean isShaking_ = false;
	/**
	 * Last level that started a clip in automatic mode; it keeps repeated updates at the same
	 * level from restarting the clip.
	 */
	private int lastShakingForce_ = NONE;
	private boolean automaticMode_ = true;
	private int selectedSound_ = SND1;
	private static final int NONE = 0;	
	private static final int WEAK = 1;
	private static final int STRONG = 2;
	private static final int SUPER_STRONG = 3;
	private static final int SND1 = 1;
	private static final int SND2 = 2;
	private static final int SND3 = 3;
	/**
	 * In manual mode, false while a clip plays so that further shake updates don't restart it; a
	 * finished clip or a radio change sets it back to true.
	 */
	private boolean automaticSoundFinished = true;
	private RadioGroup soundType_;  
	private ImageView imgView_ = null;
	//Those variables are all set dinamically:
	private Integer img0_ = null;
	private Integer img1_ = null;
	private Integer img2_ = null;
	private Integer img3_ = null;
	private Integer imgV_ = null;
	private Integer progressId_= null;
	private Integer lytId_= null;
	private Integer radioSndTypeId = null;
	private Integer snd1_ = null;
	private Integer snd2_ = null;
	private Integer snd3_ = null;	
	
    @Override
    public void onCreate(Bundle icicle) {
    	automaticMode_ = true;
    	clipMan_ = new ClipManager(this,this);
		shakerMan_ = new ShakerManager(this, 1.1, this);
		
		@SuppressWarnings("unchecked")
		HashMap<String,Object> parametersBean = (HashMap<String, Object>)  getIntent().getExtras().getSerializable("parametesBean");		
		progressId_= (Integer) parametersBean.get("progressId");
		img0_ = (Integer)parametersBean.get("img0");
		img1_ = (Integer)parametersBean.get("img1");
		img2_ = (Integer)parametersBean.get("img2");
		img3_ = (Integer)parametersBean.get("img3");
		imgV_ = (Integer)parametersBean.get("imgV");
		lytId_= (Integer) parametersBean.get ("lytId");
		radioSndTypeId = (Integer) parametersBean.get("radioSndTypeId");
		snd1_ = (Integer) parametersBean .get("snd1");
		snd2_ = (Integer) parametersBean .get("snd2");
		snd3_ = (Integer) parametersBean .get("snd3");
    		
		// The layout id comes from the map, so views are looked up only after super.onCreate has
		// set it.
		super.onCreate(icicle,lytId_);
	    bar_=(ProgressBar) findViewById(progressId_);
	    // Shake percentages are fed straight into the bar, so its range is 0 to 100.
	    bar_.setMax(100);        
        imgView_ = (ImageView)findViewById(imgV_);
        soundType_ = (RadioGroup)findViewById(radioSndTypeId);
        soundType_.setOnCheckedChangeListener(this);  
      
        // This fires onCheckedChanged and sets selectedSound_ to SND1; because automatic mode is
        // on, no clip or image change follows.
        soundType_.check(R.id.soundPre);
        
        // The group only displays the current level in automatic mode; the options menu enables it
        // for manual selection.
        soundType_.setEnabled(false);
        soundType_.setClickable(false);
        
        imgView_.setBackgroundResource(img0_);  
            
        Utilities.getInstance().ANDROID.showToast(getResources().getString(R.string.msgStartActivity), UImanager.getInstance());
    }
    
    @Override
    public void onDestroy() {
    	 shakerMan_.stopShaking();
    	 clipMan_.stopClips();
    	 super.onDestroy();    	 
    }
    
	public void shakingStatus(int _shakingType, Double _netForce, Double _threshold,
			Integer _percentage) {
		// Only NOT_SHAKING and IS_SHAKING are handled; any other value is ignored.
		switch(_shakingType) {
			case ShakerManager.NOT_SHAKING :				
				// While the final clip plays, a stop is ignored, so that clip keeps running after
				// shaking ends.
				if (!isFinalAction_) {
					isShaking_ = false;
					lastShakingForce_ = NONE;
					clipMan_.stopClips();			
					bar_.setProgress(NONE);
					automaticSoundFinished = true;
					if (automaticMode_) {
						imgView_.setBackgroundResource(img0_);
						// clearCheck makes the radio group report -1, which matches no case in
						// onCheckedChanged.
						soundType_.clearCheck();								
					}
				}
			break;
			
			case ShakerManager.IS_SHAKING :
				isShaking_ = true;					
			break;
		}		
	}

	public void shakingPercentage(Integer _percentage,
			Integer _msShakingTimeDuration) {
		// Percentages count only while IS_SHAKING was the last state reported and no final action
		// is running.
		if (_percentage != null && _msShakingTimeDuration != null && isShaking_ && !isFinalAction_) {	
			bar_.setProgress(_percentage);
			if (!automaticMode_) {
				// WEAK is 1, so any nonzero percentage counts as a shake here.
				if(_percentage >= WEAK) {
					// A clip already started for this shake is still playing; updates wait until
					// isClipFinished re-arms playback.
					if(!automaticSoundFinished)
						return;
					else
						automaticSoundFinished = false;
					int resSndId = NONE;
					switch(selectedSound_) {
						case SND1:
							resSndId = snd1_;
							imgView_.setBackgroundResource(img1_);
							break;
						case SND2:
							resSndId = snd2_;
							imgView_.setBackgroundResource(img2_);
							break;
						case SND3:
							imgView_.setBackgroundResource(img3_);
							resSndId = snd3_;							
							break;
					}	
					clipMan_.stopClips();
					clipMan_.startClip(resSndId,false);
				}
			}
			else {
				if (!isFinalAction_) {
					int shakingForce = NONE;
					// Example: 20% gives WEAK, 45% gives STRONG, 95% gives SUPER_STRONG; 0% stays
					// NONE and starts nothing.
					if(_percentage >= WEAK && _percentage < 30) {
						shakingForce = WEAK;						
					}
					else if(_percentage >= 30 && _percentage < 90) {
						shakingForce = STRONG;
					}
					else if(_percentage >= 90) {
						shakingForce = SUPER_STRONG;
					}
					
					// Only a change of level starts a clip; a rise from STRONG to SUPER_STRONG is
					// excluded, so the strong clip and image stay until the final action.
					if(shakingForce != NONE && shakingForce != lastShakingForce_ && !(lastShakingForce_ == STRONG && shakingForce == SUPER_STRONG)) {
						int resSndId = NONE;
						switch(shakingForce) {
							case WEAK:
								resSndId = snd1_;
								imgView_.setBackgroundResource(img1_);
								soundType_.check(R.id.soundPre);
								break;
							case STRONG:
								resSndId = snd2_;
								imgView_.setBackgroundResource(img2_);
								soundType_.check(R.id.soundMid);
								break;	
							case SUPER_STRONG:
								break;
						}
						// Recorded so that later updates at the same level fail the check above.
						lastShakingForce_ = shakingForce;
						clipMan_.startClip(resSndId,true);
					}
					if (!isFinalAction_) {					
						// Integer division: 4999 ms gives 4 and keeps waiting, while 5000 ms gives
						// 5 and triggers the final action.
						if (shakingForce == SUPER_STRONG && (_msShakingTimeDuration/1000) >= 5) { 
							isFinalAction_ = true;
							clipMan_.stopClips();
							soundType_.check(R.id.soundFinal);
							imgView_.setBackgroundResource(img3_);
							// When this clip ends, isClipFinished clears isFinalAction_ and
							// restores the idle image.
							clipMan_.startClip(snd3_,false);
						} 	
					}	
				}			
			}
		}		
	}
	
	/**
	 * In manual mode a finished clip re-arms playback and ends a final action; in automatic mode it
	 * ends the final action and restores the idle image.
	 */
	public void isClipFinished(boolean _isFinished) {
		if (!automaticMode_) {
			if (_isFinished) {
				automaticSoundFinished = true;
				isFinalAction_ = false;
			}
		}
		else if (isFinalAction_ && _isFinished) {
			isFinalAction_ = false;
			imgView_.setBackgroundResource(img0_);
		}
	}
	
	public void orientationChanged(double _orientation) {		
	}

	/**
	 * Checks set in code during automatic mode also arrive here, but they only update
	 * selectedSound_.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId) {
		case R.id.soundPre:
			selectedSound_ = SND1;			
			if (!automaticMode_) {
				// Switching sound in manual mode stops the current clip, resets the bar and
				// re-arms playback, so the next shake plays the new sound.
				automaticSoundFinished = true;
				clipMan_.stopClips();			
				bar_.setProgress(NONE);
				imgView_.setBackgroundResource(img1_);
			}			
			break;
		case R.id.soundMid:
			selectedSound_ = SND2;
			if (!automaticMode_) {
				automaticSoundFinished = true;
				clipMan_.stopClips();			
				bar_.setProgress(NONE);
				imgView_.setBackgroundResource(img2_);
			}
			break;
		case R.id.soundFinal:
			selectedSound_ = SND3;
			if (!automaticMode_) {
				automaticSoundFinished = true;
				clipMan_.stopClips();			
				bar_.setProgress(NONE);
				imgView_.setBackgroundResource(img3_);
			}
			break;
		}			
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 //populating menu items
		new MenuInflater(getApplication()).inflate(R.menu.game, menu);
		return(super.onCreateOptionsMenu(menu));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item other than manual, including items added by super, switches back to automatic
		// mode.
		if (item.getItemId() == R.id.manual) {
				soundType_.setEnabled(true);
				soundType_.setClickable(true);
				automaticMode_ = false;
		} else {			
				soundType_.setEnabled(false);
				soundType_.setClickable(false);
				automaticMode_ = true;
		}
		return(super.onOptionsItemSelected(item));
	}

    
}
