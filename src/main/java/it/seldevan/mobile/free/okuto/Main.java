/*
 * Start screen that sets up shared app data, plays a clip and turns eight character buttons into
 * either a launch of the Okuto activity or a notice. onCreate first initializes DataShare with the
 * telephony service, the locale codes and a writable database, then starts a clip through
 * ClipManager and wires the buttons. Only Kenshiro and Rei fill the shared parameter map with
 * layout, view and raw resource ids and start Okuto with it. The other six show the lblPayForIt
 * message. Every button stops the clips first, and onDestroy stops them as well.
 */
package it.seldevan.mobile.free.okuto;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import it.seldevan.mobile.framework.util.Utilities;
import it.seldevan.mobile.free.okuto.base.AppActivity;
import it.seldevan.mobile.free.okuto.base.Constants;
import it.seldevan.mobile.free.okuto.business.activites.players.Okuto;
import it.seldevan.mobile.free.okuto.business.logic.UImanager;
import it.seldevan.mobile.free.okuto.business.logic.backkend.generic.ClipManager;
import it.seldevan.mobile.free.okuto.data.DataShare;
import it.seldevan.mobile.free.okuto.db.HWSQLiteHelper;

import java.util.HashMap;

public class Main extends AppActivity implements ClipManager.Callback
{
	private ImageButton btnKenshiro_ , btnRei_ , btnToki_ , btnShin_ , btnJagi_ , btnYuda_ , btnRaul_ , btnSauzer_;
	/**
	 * One intent object is reused for every launch; each click replaces its extra before starting
	 * the activity.
	 */
	private Intent itnOkuto_ = null;
	/**
	 * One map is reused across clicks, so each launch clears it first to drop ids left over from
	 * the previous character.
	 */
	HashMap<String , Object> parametersBean = new HashMap<String , Object>();
	/**
	 * Created in onCreate; onDestroy and every click handler call it without a null check, so it
	 * must exist before they run.
	 */
	private ClipManager clipMan_ = null;
	
	@Override
	public void onDestroy()
	{
		// Clips are stopped before the activity is torn down so playback does not outlive the
		// screen.
		this.clipMan_.stopClips();
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState , R.layout.main);
		
		// Runs before any button is wired. Locale codes are normalized: for an Italian locale the
		// country becomes "IT" and the language "it".
		DataShare.getInstance_2().init(this , (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE) ,
				this.getResources().getConfiguration().locale.getCountry().toUpperCase() ,
				this.getResources().getConfiguration().locale.getLanguage().toLowerCase() ,
				new HWSQLiteHelper(this , Constants.DB_NAME , Constants.DB_VERSION).getWritableDatabase());
		
		// create & start the clip manager
		this.clipMan_ = new ClipManager(this , this);
		this.clipMan_.startClip(R.raw.okuto , false);
		
		// create the intent
		itnOkuto_ = new Intent(this , Okuto.class);
		
		btnKenshiro_ = (ImageButton) this.findViewById(R.id.btnKenshiro);
		btnKenshiro_.setEnabled(true);
		btnKenshiro_.setVisibility(View.VISIBLE);
		btnKenshiro_.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				clipMan_.stopClips();
				// clear old parameters
				parametersBean.clear();
				// progress bar id
				parametersBean.put("progressId" , R.id.progressOkuto);
				// img's & snd's
				parametersBean.put("img0" , R.raw.kenimg0);
				// Image ids run from img0 to img3 and sound ids from snd1 to snd3, so both
				// characters fill the same eleven keys with their own raw resources.
				parametersBean.put("img1" , R.raw.kenimg1);
				parametersBean.put("img2" , R.raw.kenimg2);
				parametersBean.put("img3" , R.raw.kenimg3);
				parametersBean.put("imgV" , R.id.imgOkuto);
				parametersBean.put("lytId" , R.layout.okuto);
				parametersBean.put("radioSndTypeId" , R.id.soundType);
				parametersBean.put("snd1" , R.raw.kensnd1);
				parametersBean.put("snd2" , R.raw.kensnd2);
				parametersBean.put("snd3" , R.raw.kensnd3);
				
				// The extra key is spelled "parametesBean"; any lookup must use that exact
				// spelling.
				itnOkuto_.putExtra("parametesBean" , parametersBean);
				Main.this.startActivity(itnOkuto_);
			}
		});
		
		btnShin_ = (ImageButton) this.findViewById(R.id.btnShin);
		btnShin_.setEnabled(true);
		btnShin_.setVisibility(View.VISIBLE);
		btnShin_.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				clipMan_.stopClips();
				// Locked characters start no activity; they only show the warn title with the
				// lblPayForIt text.
				Utilities.getInstance().ANDROID.showMessage(Main.this.getResources().getString(R.string.warn) , Main.this.getResources().getString(R.string.lblPayForIt) , UImanager.getInstance());
			}
		});
		
		btnRei_ = (ImageButton) this.findViewById(R.id.btnRei);
		btnRei_.setEnabled(true);
		btnRei_.setVisibility(View.VISIBLE);
		btnRei_.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				clipMan_.stopClips();
				// clear old parameters
				parametersBean.clear();
				// progress bar id
				parametersBean.put("progressId" , R.id.progressOkuto);
				// img's & snd's
				parametersBean.put("img0" , R.raw.reimg0);
				parametersBean.put("img1" , R.raw.reimg1);
				parametersBean.put("img2" , R.raw.reimg2);
				parametersBean.put("img3" , R.raw.reimg3);
				parametersBean.put("imgV" , R.id.imgOkuto);
				parametersBean.put("lytId" , R.layout.okuto);
				parametersBean.put("radioSndTypeId" , R.id.soundType);
				parametersBean.put("snd1" , R.raw.reisnd1);
				parametersBean.put("snd2" , R.raw.reisnd2);
				parametersBean.put("snd3" , R.raw.reisnd3);
				
				itnOkuto_.putExtra("parametesBean", parametersBean);
				Main.this.startActivity(itnOkuto_);
			}
		});
		
		btnSauzer_ = (ImageButton) this.findViewById(R.id.btnSauzer);
		btnSauzer_.setEnabled(true);
		btnSauzer_.setVisibility(View.VISIBLE);
		btnSauzer_.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				clipMan_.stopClips();
				Utilities.getInstance().ANDROID.showMessage(Main.this.getResources().getString(R.string.warn) , Main.this.getResources().getString(R.string.lblPayForIt) , UImanager.getInstance());
			}
		});
		
		btnRaul_ = (ImageButton) this.findViewById(R.id.btnRaul);
		btnRaul_.setEnabled(true);
		btnRaul_.setVisibility(View.VISIBLE);
		btnRaul_.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				clipMan_.stopClips();
				Utilities.getInstance().ANDROID.showMessage(Main.this.getResources().getString(R.string.warn) , Main.this.getResources().getString(R.string.lblPayForIt) , UImanager.getInstance());
			}
		});
		
		
		btnToki_ = (ImageButton) this.findViewById(R.id.btnToki);
		btnToki_.setEnabled(true);
		btnToki_.setVisibility(View.VISIBLE);
		btnToki_.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				clipMan_.stopClips();
				Utilities.getInstance().ANDROID.showMessage(Main.this.getResources().getString(R.string.warn) , Main.this.getResources().getString(R.string.lblPayForIt) , UImanager.getInstance());
			}
		});
		
		btnJagi_ = (ImageButton) this.findViewById(R.id.btnJagi);
		btnJagi_.setEnabled(true);
		btnJagi_.setVisibility(View.VISIBLE);
		btnJagi_.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				clipMan_.stopClips();
				Utilities.getInstance().ANDROID.showMessage(Main.this.getResources().getString(R.string.warn) , Main.this.getResources().getString(R.string.lblPayForIt) , UImanager.getInstance());
			}
		});
		
		btnYuda_ = (ImageButton) this.findViewById(R.id.btnYuda);
		btnYuda_.setEnabled(true);
		btnYuda_.setVisibility(View.VISIBLE);
		btnYuda_.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				clipMan_.stopClips();
				Utilities.getInstance().ANDROID.showMessage(Main.this.getResources().getString(R.string.warn) , Main.this.getResources().getString(R.string.lblPayForIt) , UImanager.getInstance());
			}
		});
	}
	
	/**
	 * Required by ClipManager.Callback; the body is empty, so the end of a clip triggers nothing
	 * here.
	 */
	public void isClipFinished(boolean _isFinished)
	{
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The inflater is built from the application context, not from this activity.
		MenuInflater inflater = new MenuInflater(this.getApplication());
		inflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The exit item finishes whichever activity UImanager reports as shown, and the super call
		// still runs afterwards.
		if(item.getItemId() == R.id.exit)
			UImanager.getInstance().getShowedActivity().finish();
		
		return super.onOptionsItemSelected(item);
	}
}
