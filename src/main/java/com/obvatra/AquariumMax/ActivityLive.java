/*
 * Runs the screen that promotes the live wallpaper: it shows one banner ad from a mode kept in
 * shared preferences and offers buttons to set the wallpaper, open settings, share, rate and open
 * store links. If a network is up, onCreate starts LoadRecommended, which downloads a line-based
 * text file plus an icon on a background thread. It may save a new ad mode for the next launch,
 * and stores the recommended app's link and localized name. onPostExecute then shows a
 * recommendation block, and the Recommended button opens the stored link.
 */
package com.obvatra.AquariumMax;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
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

public class ActivityLive extends Activity {
	
	/**
	 * Holds 0 or 1 after onCreate; it picks which banner is set up and is compared against the
	 * mode in the downloaded file.
	 */
	private int ad_mode;
	private SharedPreferences preferences;
	private AdView adViewMob = null;
	private MMAdView adViewMil = null;
	/**
	 * Only set when the mode-1 banner is built, so onPause and onResume forward to it only in that
	 * mode.
	 */
	RefreshHandler handler=null;
	private final String admode_key = "admode_network";
	/**
	 * The system property of that name overrides the default prefix; both the text file and the
	 * icon URLs are built by appending a resource string to it.
	 */
	private final String prefix_link = System.getProperty("recommended.prefix",
			"https://drive.google.com/uc?export=download&confirm=no_antivirus&id=");
	/**
	 * Written by LoadRecommended on its worker thread and read by Recommended; while null, the
	 * button does nothing.
	 */
	String link_market = null;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activitylive);
		preferences = getApplicationContext()
				.getSharedPreferences("com.obvatra.AquariumMax.WallpaperSeting", Context.MODE_PRIVATE);	
		ad_mode = preferences.getInt(admode_key, 0);
		// Any stored value other than 0 or 1, such as 5, falls back to mode 0, so the switch below
		// always builds exactly one banner.
		if(ad_mode != 0 && ad_mode != 1) ad_mode = 0;
		// The SDK for the mode-1 banner is initialized before setBanerMil uses its view.
		if(ad_mode == 1) MMSDK.initialize(this);
		switch(ad_mode)
		{
			case 0: setBanerMob(); break;
			case 1: setBanerMil(); break;
		}
		// Without a connected network the recommendation block is never loaded, so link_market
		// stays null.
		if(getNetworkState()){
			String prefix_master = getResources().getString(R.string.master_file_recommended);
			new LoadRecommended().execute(prefix_link+prefix_master);
		}
	}
 
	@Override
	protected void onPause(){
		super.onPause();
		if(handler!=null) handler.onPause();		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(handler!=null) handler.onResume();		
	}
 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	} 
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Any failure here, such as a missing view, is swallowed and the screen keeps running without
	 * an ad.
	 */
	private void setBanerMob(){
		try{
			adViewMob = (AdView) findViewById(R.id.lanid_admob);
			adViewMob.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// The banner is only made visible once an ad has loaded; a failed load leaves
					// it as it was.
					if(adViewMob!=null) {
						adViewMob.setVisibility(View.VISIBLE);						
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}
			});
			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("1D22ECD34EE97F72EB207555EA94E397")
				.addTestDevice("0C37E2825D852C5627D03F43BF31B74A")
				.addTestDevice("61223BB1B4FE9738FE6A065E6E6D55AC")
				.addTestDevice("21DA68D1EA49FBD1BDE911674059754D")
				.addTestDevice("B0A36281A1A528244F2B8330BD341FB2") 
				.addTestDevice("CC69AD5B11DC972590B7D11370C580EA") 						
				.build();
			adViewMob.loadAd(adRequest);
		}catch(Exception e){}
	}
	private void setBanerMil(){
		try{
			adViewMil = (MMAdView) findViewById(R.id.lanid_millen);
			adViewMil.setApid(getResources().getString(R.string.millennial_apid_baner));
			adViewMil.setListener(new RequestListener() {
				public void requestCompleted(MMAd mmAd) {
					if(adViewMil!=null) {
						adViewMil.setVisibility(View.VISIBLE);
					}
				}    			
				@Override
				public void requestFailed(MMAd mmAd, MMException exception) {	
				}
				@Override
				public void MMAdOverlayLaunched(MMAd mmAd) {					
				}
				@Override
				public void MMAdOverlayClosed(MMAd mmAd) {					
				}
				@Override
				public void MMAdRequestIsCaching(MMAd mmAd) {					
				}
				@Override
				public void onSingleTap(MMAd mmAd) {					
				}
			}	    		
	        );
			adViewMil.getAd();
			// The handler is created only after the first ad request, so a failure earlier in this
			// block leaves handler null.
			handler=new RefreshHandler(adViewMil);
		}catch(Exception e){}
	}

	/**
	 * Returns true if any network of type WIFI or MOBILE reports connected; a null manager, a null
	 * network array or any exception yields false.
	 */
	private boolean getNetworkState() {
		boolean statenet = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				statenet = false;
			} else {
				boolean isconnWifi = false;
				boolean isconnMob = false;
				NetworkInfo[] netInfo = cm.getAllNetworkInfo();
				if (netInfo == null) {
					return false;
				} else {
					for (NetworkInfo ni : netInfo) {
						if (ni.getTypeName().equalsIgnoreCase("WIFI"))
							if (ni.isConnected())
								isconnWifi = true;
						if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
							if (ni.isConnected())
								isconnMob = true;
					}
					if (isconnWifi) statenet = true;
					else statenet = isconnMob;
					return statenet;
				}
			}
		} catch (Exception e) {			
			statenet = false;
		}
		return statenet;
	}	
		
	 /**
	  * Shows the hint toast before starting the system live wallpaper chooser.
	  */
	 public void setWallpaper(View v){
		  try{
			    Intent chooser = new Intent();   
				chooser.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				String value = getResources().getString(R.string.choose_app);
				startToast(value);
				startActivity(chooser);
				// The activity closes only after the chooser starts; if no app handles the action,
				// the exception skips this line and the screen stays open.
				finish();
				}
				  catch(ActivityNotFoundException e){}
	  }	  
	 
	 public void Setting(View v){
		  try{
			  Intent intent = new Intent(ActivityLive.this, WallpaperSeting.class);
			  // Opens the settings screen with a fixed integer extra under this key.
			  intent.putExtra("com.obvatra.AquariumMax_app_admode", 4);
			  startActivity(intent);
		  }    
		  catch (ActivityNotFoundException e){}
	  }
	  
	   /**
	    * The share text is the same link string that rateApp opens, and the subject is the app
	    * name.
	    */
	   public void shareApp(View v){ 
		  Intent share = new Intent("android.intent.action.SEND");
		  share.setType("text/plain");
		  String link= getResources().getString(R.string.app_name);
		  share.putExtra("android.intent.extra.SUBJECT", link);
		  link= getResources().getString(R.string.links_app_title_label);	    
		  share.putExtra("android.intent.extra.TEXT", link);
		  try{
			  link= getResources().getString(R.string.share_app_title_label);
			  startActivity(Intent.createChooser(share,link ));
		  }
		  catch(ActivityNotFoundException e){}
	 }
	    
	  public void rateApp(View v){
		  try{
			  String link= getResources().getString(R.string.links_app_title_label);
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
		  }
		  catch(ActivityNotFoundException e){}
	 }
	   
	  public void appDoubleDragon(View v){
		  try{
			String link = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
		  }
		  catch(ActivityNotFoundException e){}
	 }
	  
	  /**
	   * Does nothing until LoadRecommended has read a market link from the downloaded file.
	   */
	  public void Recommended(View v){
		  try{
			if(link_market != null){
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link_market)));
			 }
		  }
		  catch(ActivityNotFoundException e){}
	 }
	  			
	/**
	 * Builds a long toast from a custom layout with white text, centred vertically; any inflation
	 * error means no toast is shown.
	 */
	public void startToast(String mes){
		try{
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.toast_layout,
					(ViewGroup) findViewById(R.id.LinToast));
			TextView TeMes = (TextView)layout.findViewById(R.id.textToast);
			TeMes.setTextColor(Color.WHITE);
			TeMes.setText(mes);
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}catch(Exception e){}
	} 
	
	/**
	 * Any parse error, short file or network failure ends doInBackground with null, so
	 * onPostExecute leaves the recommendation views hidden.
	 */
	class LoadRecommended extends AsyncTask<String, Void, Bitmap> {
		String appname = null;    
		
	    protected Bitmap doInBackground(String... urls) {	    	
	    	try{
	    		Bitmap myBitmap = null;
	    		BufferedReader readr = getNetReader(urls[0]);
	    		if(readr == null) return null;
	    		// Expected lines: a marker that must be 4488, the ad mode, a flag, the market
	    		// link, a count n, then n localized app names.
	    		int state = Integer.parseInt(readr.readLine().trim());
	    		if(state != 4488) return null;
	    		int lad_mode = Integer.parseInt(readr.readLine().trim());
				// A valid new mode is saved only to preferences; this screen keeps its current
				// banner and the new mode takes effect on the next onCreate.
				if(lad_mode == 0 || lad_mode == 1)
					if(ad_mode != lad_mode){
						SharedPreferences.Editor editor = preferences.edit();
						editor.putInt(admode_key, lad_mode);
						editor.commit();					
					}	
				int flag = Integer.parseInt(readr.readLine().trim());
				// A zero flag stops before the link and names are read, so no recommendation is
				// shown.
				if(flag == 0) return null;
				// Stored before the names and icon are read, so it stays set even if a later step
				// fails.
				link_market = readr.readLine().trim();
				int coutlang = Integer.parseInt(readr.readLine().trim());
				String[] netleng = new String[coutlang];
				for(int i=0;i!=coutlang;i++)
					netleng[i] = readr.readLine().trim();
				Locale locale = Locale.getDefault();
				String language = locale.getLanguage();
				String [] arrlang = new String [] {
				"ru","en","cs","da","de","el","es","fi","fr","hu","in","it","ja","ko","ms",
				"nb","nl","no","pl","pt","ro","sv","th","tr","uk","vi","zh","zh-rCN"};
				// If the device language is missing from the list, index 1 ("en") is used; for
				// example "de" gives index 4 and "xx" gives 1.
				int curlang = 1;
				for(int i=0;i!=arrlang.length;i++)
					if(arrlang[i].equals(language))	{	    					
						curlang = i;
						break;
					}
				// The file must list names in the same order as arrlang; if it has fewer names
				// than curlang + 1, the array access throws, the catch returns null and nothing is
				// shown.
				appname = netleng[curlang];
				String link_icon = getResources().getString(R.string.icon_app_recommended);
				myBitmap = getNetImage(new URL(prefix_link+link_icon));
	    		return myBitmap;	    	  	
	    	}catch(Exception e) {
	    		Log.d("logo","error load ");
		   	    return null;	
	    	} 			       
	    }
	 
	    /**
	     * Runs on the UI thread and fills and reveals the block only when the icon, the name and
	     * the link were all obtained.
	     */
	    protected void onPostExecute(Bitmap result) {
	    	if(result == null || appname == null || link_market == null) return;
	    	TextView textrecom = (TextView)findViewById(R.id.text_recom_name);
	    	textrecom.setText(appname);
 			ImageView image = (ImageView)findViewById(R.id.image_recom);	
 			image.setImageBitmap(result);
 			LinearLayout layout = (LinearLayout)findViewById(R.id.linear_0);	
 			layout.setVisibility(View.VISIBLE);
 			RelativeLayout relat = (RelativeLayout)findViewById(R.id.relativeLayout_6);
 			relat.setVisibility(View.VISIBLE);
	        	
	    }
	    /**
	     * Returns null instead of throwing when the URL is bad or the connection fails; the caller
	     * treats null as no data.
	     */
	    private BufferedReader getNetReader(String urlString) {
	    	BufferedReader reader = null;
	    	try{	    		
	    		URL url = new URL(urlString);
	    		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(); 
	    		urlConnection.connect();
	    		InputStream inputStream = urlConnection.getInputStream();
	    		reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));	        	    		
	    	}catch(Exception e){}	    		
	    	return reader;	    	
	    }		  
		    
		    /**
		     * Returns null on an I/O error, and also when BitmapFactory cannot decode the bytes.
		     */
		    public Bitmap getNetImage(URL imageUrl){
		    	Bitmap bitmap = null;
		    	try {
		            URLConnection conn = imageUrl.openConnection();
		            conn.connect();
		            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
		            bitmap = BitmapFactory.decodeStream(bis);
		            bis.close();
		        } catch (IOException e) {}  
		    	return bitmap;
		    }			
	}
		
}
