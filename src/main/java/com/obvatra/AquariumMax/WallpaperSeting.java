/*
 * A wallpaper settings screen built from a preference XML, with ads from one of two networks and
 * an entry for a recommended app loaded from the network. In onCreate, the screen reads an intent
 * extra that decides whether a full-screen ad is used, and reads the stored ad mode that picks
 * AdMob (0) or Millennial (1). It then sets up that network's banner and, if needed, its
 * interstitial, and starts LoadRecommended when a connection exists. LoadRecommended reads a
 * remote text file that can change the stored ad mode for the next launch, then downloads an icon
 * and adds the entry on the UI thread. onBackPressed shows the preloaded interstitial before
 * leaving.
 */
package com.obvatra.AquariumMax;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.View;
import android.view.Window;

import com.obvatra.CustomPrefer.ImageLink;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class WallpaperSeting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener 
{	
	/**
	 * Only the pair of ad objects for the active mode is ever assigned; the other pair stays null.
	 */
	private InterstitialAd adPageMob 				= null;
	private AdView adViewMob 				= null;
	private MMInterstitial adPageMil 			= null;
	private MMAdView adViewMil 				= null;
	
	/**
	 * Created only for the Millennial banner; the pause and resume callbacks below are forwarded
	 * to it.
	 */
	RefreshHandler handler 					= null;
    
	private SharedPreferences preferences;
	/**
	 * Read once in onCreate; a mode saved later by LoadRecommended takes effect only on the next
	 * launch.
	 */
	private int ad_mode;
	private final String admode_key="admode_network";	
		
	/**
	 * Replaced in onCreate by the intent extra; only the value 4 turns on the interstitial.
	 */
	private int show_page= 8;
	/**
	 * Can be overridden by a system property; file ids from string resources are appended to it to
	 * build download URLs.
	 */
	private final String prefix_link = System.getProperty("recommended.prefix",
			"https://drive.google.com/uc?export=download&confirm=no_antivirus&id=");
	
	/**
	 * Written by the background task and read in onPostExecute.
	 */
	String link_market = null;
	
	@Override
    protected void onCreate(Bundle icicle) 
    {
    	// Window features must be requested before any content is added, so this comes before
    	// super.onCreate and setContentView.
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        
        // Set before inflating so the preferences from razmetka use this file, which is the same
        // file that holds the ad mode read below.
        this.getPreferenceManager().setSharedPreferencesName("com.obvatra.AquariumMax.WallpaperSeting");
        addPreferencesFromResource(R.xml.razmetka);
        setContentView(R.layout.activadmob);
        this.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        
        // A missing extra gives 0, so no interstitial is loaded or shown.
        try{ show_page = getIntent().getIntExtra("com.obvatra.AquariumMax_app_admode", 0); }
        catch (Exception e) { show_page = 0; }
	    
        preferences = getApplicationContext().getSharedPreferences("com.obvatra.AquariumMax.WallpaperSeting", Context.MODE_PRIVATE);
        ad_mode = preferences.getInt(admode_key, 0);
        
        // Any stored value other than 0 or 1 falls back to AdMob.
        if( ad_mode != 0 && ad_mode != 1) ad_mode = 0;
        if( ad_mode == 1) MMSDK.initialize(this);
 
    	switch(ad_mode)
    	{
    		case 0: setBanerMob(); if(show_page == 4) setPageMob(); break;// AdMob
    		case 1: setBanerMil(); if(show_page == 4) setPageMil(); break;// Millennial
    	}
    	// Without a connection the task never runs and the recommended category gets no entry.
    	if(getNetworkState()) 
    	{
    		String prefix_master = getResources().getString(R.string.master_file_recommended);
    		LoadRecommended load = new LoadRecommended();
    		load.execute(new String[]{ prefix_link + prefix_master });
    	}
    }
	
	private void setBanerMob()
	{
		try
		{
			// If the view is missing or the load throws, the exception is swallowed and the screen
			// has no banner. The banner is set visible only once an ad has loaded.
			adViewMob = (AdView)this.findViewById(R.id.setid_admob);
			adViewMob.setAdListener(new AdListener() {
				public void onAdLoaded() 				//Baner
				{
			        if(adViewMob != null) adViewMob.setVisibility(View.VISIBLE);
			    }

				public void onAdFailedToLoad(int errorCode) {}
			});
			adViewMob.loadAd(new AdRequest.Builder().addTestDevice("1D22ECD34EE97F72EB207555EA94E397").addTestDevice("0C37E2825D852C5627D03F43BF31B74A").addTestDevice("61223BB1B4FE9738FE6A065E6E6D55AC").addTestDevice("21DA68D1EA49FBD1BDE911674059754D").addTestDevice("B0A36281A1A528244F2B8330BD341FB2").addTestDevice("CC69AD5B11DC972590B7D11370C580EA").build());
		}
		catch ( Exception e ){}
	}
	
	private void setPageMob()
	{
		try
		{
			// Loaded now so it can be ready by the time back is pressed; onBackPressed checks
			// isLoaded first.
			adPageMob = new InterstitialAd(this);
			adPageMob.setAdUnitId(getString(R.string.admob_apid_page));
			
			adPageMob.loadAd(new AdRequest.Builder().addTestDevice("1D22ECD34EE97F72EB207555EA94E397").addTestDevice("0C37E2825D852C5627D03F43BF31B74A").addTestDevice("61223BB1B4FE9738FE6A065E6E6D55AC").addTestDevice("21DA68D1EA49FBD1BDE911674059754D").addTestDevice("B0A36281A1A528244F2B8330BD341FB2").addTestDevice("CC69AD5B11DC972590B7D11370C580EA").build());
			adPageMob.setAdListener(new AdListener()
			{
					public void onAdLoaded(){}
					public void onAdFailedToLoad(int errorCode){}
			});
		}
		catch ( Exception e ){}
	}

	private void setBanerMil()
	{
		try
		{
			adViewMil = (MMAdView)this.findViewById(R.id.setid_millen);
			adViewMil.setApid(getResources().getString(R.string.millennial_apid_baner));
			adViewMil.setListener(new RequestListener()
			{
				public void MMAdOverlayLaunched(MMAd mmAd) {}
				public void MMAdOverlayClosed(MMAd mmAd) {}
				public void MMAdRequestIsCaching(MMAd mmAd) {}
				public void requestCompleted(MMAd mmAd)    //Baner
				{
					if( adViewMil != null ) adViewMil.setVisibility(View.VISIBLE);
				}
				public void requestFailed(MMAd mmAd, MMException exception) {}
				public void onSingleTap(MMAd mmAd) {}
			});
			// Requests the banner, then hands the view to RefreshHandler, which is paused and
			// resumed with this activity.
			adViewMil.getAd();
			handler = new RefreshHandler(adViewMil);
		}
		catch ( Exception e ){}
	}
	
	private void setPageMil()
	{
		try
		{
			adPageMil = new MMInterstitial(this);		
			adPageMil.setApid(getResources().getString(R.string.millennial_apid_page));
		
			MMRequest request = new MMRequest();
		
			adPageMil.setMMRequest(request);

			adPageMil.setListener(new RequestListener.RequestListenerImpl()
			{
				public void requestCompleted(MMAd mmAd) {}
				public void requestFailed(MMAd mmAd, MMException exception) {}
			});
			// Preloads the interstitial; onBackPressed calls display on it.
			adPageMil.fetch();
		}
		catch ( Exception e ){}
	}
	
	/**
	 * True if any network of type WIFI or MOBILE is connected; other types are ignored, and any
	 * exception gives false.
	 */
	private boolean getNetworkState()//проверка состояния
	{
		boolean statenet = false;
		try
		{
			ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		    if(connectivity == null) return statenet;
		    NetworkInfo[] network = connectivity.getAllNetworkInfo();
		    if(network == null) return statenet;
		    for(NetworkInfo ni : network)
		    {
		       if(ni.getTypeName().equalsIgnoreCase("WIFI"))
		       if ( ni.isConnected() ) 	statenet = true;
		       if(ni.getTypeName().equalsIgnoreCase("MOBILE"))
		       if ( ni.isConnected() ) 	statenet = true;
		    }
		} 
		catch ( Exception e ) { statenet = false; }
		return statenet;		
	}
	
	protected void onDestroy()
	{
		// Undoes the registration made in onCreate.
		this.getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	protected void onPause()
	{
		super.onPause();
		if (handler != null) handler.onPause();
	}
	protected void onResume()
	{
		super.onResume();
		if (handler != null) handler.onResume();
	}	
	
	@Override
	public void onBackPressed() 
	{
        try
        { 
            // The ad is attempted only when the extra was 4. super.onBackPressed runs afterwards
            // in every case, even if showing the ad throws.
            if(show_page == 4)
            {
        	    if(ad_mode == 0 && adPageMob!=null && adPageMob.isLoaded())     adPageMob.show();
                if(ad_mode == 1 && adPageMil!=null) adPageMil.display();
            }
        }
        catch( Exception e ) {}
	    super.onBackPressed();
	}
	
	/**
	 * Registered in onCreate but has no body, so preference changes trigger no action here.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {}
	/**
	 * doInBackground fills appname and link_market, and onPostExecute reads them on the UI thread
	 * once the icon bitmap is returned.
	 */
	class LoadRecommended extends AsyncTask<String, Void, Bitmap> 
	{
		String appname = null;

		@Override
		protected Bitmap doInBackground(String... urls) 
		{
			Bitmap bitmap = null;
			try
			{
				BufferedReader readr = getNetReader(urls[0]);
				if( readr == null ) return bitmap;
				
				// The file is read line by line: a marker that must equal 4488, then the ad mode,
				// a flag, the market link, a count n, and then n app names.
				int state = Integer.parseInt((readr.readLine()).trim());// 4488
				if ( state != 4488 ) return bitmap;
				
				int lad_mode = Integer.parseInt( (readr.readLine()).trim() );
				// сохраняем в настройках данные локальной рекламы
				if( (lad_mode == 0 || lad_mode == 1) && ad_mode != lad_mode)
				{
					SharedPreferences.Editor editor = preferences.edit();	
					editor.putInt(admode_key, lad_mode); 
					editor.commit();
				}
				
				int flag = Integer.parseInt( ( readr.readLine() ).trim() );
				// A flag of 0 stops after any ad-mode update, so no entry is added.
				if( flag == 0) return bitmap;

				link_market = (readr.readLine()).trim();
				// The names are expected in the same order as arrlang, so a name's position is its
				// language index.
				int coutlang = Integer.parseInt( (readr.readLine()).trim() );
				String[] netleng = new String[coutlang];
				for(int i=0;i!= coutlang;i++)
				{
					netleng[i] = (readr.readLine()).trim();
				}
				
				Locale locale = Locale.getDefault();
				String language = locale.getLanguage();
				String[] arrlang = {"ru","en","cs","da","de","el","es","fi","fr","hu","in","it","ja","ko","ms","nb","nl","no","pl","pt","ro","sv","th","tr","uk","vi","zh","zh-rCN"};
				// Index 1 is the default when the device language is not listed. For example, a
				// device set to "de" matches index 4 and uses netleng[4].
				int curlang = 1; 
				for(int i=0;i!= arrlang.length;i++)	if ( arrlang[i].equals(language) ) {curlang = i; break;}
				appname = netleng[curlang];
				
				String link_icon = getResources().getString(R.string.icon_app_recommended);
			    // The icon URL uses the same prefix plus the id from resources, and the decoded
			    // bitmap goes to onPostExecute.
			    return getNetImage(new URL( prefix_link + link_icon));
			}
			catch (Exception e) {}
			return bitmap;
		}
		
		///////////////////////////////////////////////////////////////////////
	    
		protected void onPostExecute( Bitmap bitmap ) 
		{
			// All three values are needed; if any is null, the screen stays unchanged.
			if( bitmap != null && appname != null && link_market!=null) 
			{
				PreferenceCategory category = (PreferenceCategory)findPreference("recommended");
				Drawable d = new BitmapDrawable( bitmap ); 
				ImageLink recommended = new ImageLink( getApplicationContext(), link_market, appname, d );
				recommended.setPersistent(true);
				// Order 0 places the entry first within the category.
				recommended.setOrder(0); 

				category.addPreference(recommended);
			} 
		}
		
		/**
		 * Returns null if the URL, connection or stream fails, and the caller then stops.
		 */
		private BufferedReader getNetReader(String urlString)
		{
			BufferedReader reader = null; 
			try
			{
				URL url = new URL(urlString);
				HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
				urlConnection.connect();
	            InputStream inputStream = urlConnection.getInputStream();       
	            reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
			}
			catch (Exception e){ reader = null; }
			return reader;
		} 
		/**
		 * Returns null on an I/O failure, or when decodeStream cannot decode the data.
		 */
		public Bitmap getNetImage( URL imageUrl ) 
		{
			Bitmap bitmap = null;
			try 
			{
			URLConnection conn = imageUrl.openConnection();
			conn.connect();
			BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			} 
			catch (IOException e) { bitmap = null; }
			return bitmap;
		}	
	}		
}
