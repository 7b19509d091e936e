/*
 * Hosts the algae placement editor. Each resume inflates the layout, loads the saved arrangement
 * into the AlgaesPosit view and syncs the controls, and each pause saves the arrangement and frees
 * the bitmaps. The public View-taking handlers forward to the view, then call enabled(). enabled()
 * rereads the view's count and selection to set the four buttons and the ten indicator images.
 */
package com.obvatra.CustomPrefer.AlgaesPosit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.AquariumMax.R;

public class AlgaesActivity extends Activity{

	/**
	 * Looked up again on every onResume, so it always refers to the view in the most recently
	 * inflated layout.
	 */
	AlgaesPosit algaes=null;

	ImageButton iminc,imdec,imrin,imlef; 
	ImageView[] filim;
	
	/**
	 * True while the background is hidden and the view shows plain black; flipped by backgrlock.
	 */
	boolean lock=false;

	public void onCreate(Bundle bunSave)
	{
		super.onCreate(bunSave); 

	}

	public void onResume()
	{
		super.onResume();

		// Inflating here rather than in onCreate creates a fresh AlgaesPosit on each resume. That
		// view is measured again and reloads its bitmaps after onPause released them in the old
		// one.
		setContentView(R.layout.algaesposit);

		algaes = (AlgaesPosit)findViewById(R.id.algaes_view);

		algaes.setBackgroundResource(getCurentBackgr());
		lock=false;
		
		// Loads count, selection and positions from shared preferences; this has to run before
		// enabled() below, which reads them.
		algaes.start();

		// кнупки
		imlef = (ImageButton) findViewById(R.id.move_left);
		imrin = (ImageButton) findViewById(R.id.move_righ);
		imdec = (ImageButton) findViewById(R.id.dec_object);
		iminc = (ImageButton) findViewById(R.id.add_object);

		// изображения
		filim = new ImageView[10];
		filim[0] = (ImageView) findViewById(R.id.filler_image0);
		filim[1] = (ImageView) findViewById(R.id.filler_image1);
		filim[2] = (ImageView) findViewById(R.id.filler_image2);
		filim[3] = (ImageView) findViewById(R.id.filler_image3);
		filim[4] = (ImageView) findViewById(R.id.filler_image4);
		filim[5] = (ImageView) findViewById(R.id.filler_image5);
		filim[6] = (ImageView) findViewById(R.id.filler_image6);
		filim[7] = (ImageView) findViewById(R.id.filler_image7);
		filim[8] = (ImageView) findViewById(R.id.filler_image8);
		filim[9] = (ImageView) findViewById(R.id.filler_image9);

		// Relies on the buttons and indicator images looked up above; called earlier it would
		// dereference null fields.
		enabled();

	}

	public void onPause()
	{
		super.onPause();	

		// Persists the arrangement and recycles the bitmaps; the next onResume rebuilds both.
		algaes.destroy();	

	}

	public void onDestroy()
	{
		super.onDestroy();

	}

	/**
	 * Maps the numeric BACKGROUND preference string to one of eight drawables. Any value outside
	 * 0-7 returns 0, and a non-numeric string makes parseInt throw NumberFormatException.
	 */
	private int getCurentBackgr(){
		
		int img=Integer.parseInt(PreferenceSetting.BACKGROUND);
		int id=0;
		
		if(img==0){
			id=R.drawable.alg_backgr_0;
		} else if(img==1){
			id=R.drawable.alg_backgr_1;
		} else if(img==2){
			id=R.drawable.alg_backgr_2;
		} else if(img==3){
			id=R.drawable.alg_backgr_3;
		} else if(img==4){
			id=R.drawable.alg_backgr_4;
		} else if(img==5){
			id=R.drawable.alg_backgr_5;
		} else if(img==6){
			id=R.drawable.alg_backgr_6;
		} else if(img==7){
			id=R.drawable.alg_backgr_7;
		}
		
		return id;
		
	}
	
	/** Скрыть фон */
	public void backgrlock(View v){
		// The button icon is swapped together with the background so it reflects the current
		// state; restoring reads the preference again.
		ImageButton imb = (ImageButton)v;
		if(! lock ){
			imb.setImageResource(R.drawable.alg_no_bagr);
			algaes.setBackgroundColor(Color.BLACK);
			lock=true;
		}else{
			imb.setImageResource(R.drawable.alg_yes_bagr);
			algaes.setBackgroundResource(getCurentBackgr());
			lock=false;
		}
	}

	/** Move righ*/
	public void moverigh(View v){
		algaes.moverigh();
		enabled();
	}

	/** Move left */
	public void moveleft(View v){
		algaes.moveleft();
		enabled();
	}

	/** Add object */
	public void addobject(View v){
		// Null until the view has been measured and loadres succeeded; in that case the button
		// does nothing.
		Bitmap[] bitmap = algaes.getBitmap();
		if(bitmap != null){
			AddAdapter mAdapter = new AddAdapter(this,bitmap);
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setIcon(R.drawable.mic_null);
			alt_bld.setTitle(R.string.acva);
			// The tapped row index is passed straight to addobject as the algae type, so row order
			// must match the bitmap array order.
			alt_bld.setAdapter(mAdapter, new DialogInterface.OnClickListener() {         
				public void onClick(DialogInterface dialog, int item) 
				{              
					algaes.addobject(item);
					enabled();
				}
			});
			
			AlertDialog alert = alt_bld.create();
			alert.show();
		}
	}

	/** Dec object */
	public void decobject(View v){
		algaes.decobject();
		enabled();
	}

	/** Enabled button */
	private void enabled(){

		int curcout = algaes.getCurcout(); // 0-10
		int curobjc = algaes.getCurobjc(); // 0-9 // номер текущего объекта

		// Cycling the selection needs at least two objects; with one or none both arrows are
		// disabled.
		if (curcout <= 1){
			imrin.setEnabled(false);
			imlef.setEnabled(false);
		} else {
			imlef.setEnabled(true);
			imrin.setEnabled(true);

		}

		if (curcout <= 0){
			imdec.setEnabled( false );
		} else {
			imdec.setEnabled( true );
		}

		// 10 matches the view's slot capacity; addobject ignores calls beyond it.
		if (curcout >= 10){
			iminc.setEnabled( false );
		} else {
			iminc.setEnabled( true );
		}


		// Indicator i is lit when at least i+1 objects exist, e.g. curcout 3 lights images 0-2 and
		// dims 3-9.
		if (curcout >= 1){
			filim[0].setImageResource(R.xml.filler_shep_on);
		} else{ 
			filim[0].setImageResource(R.xml.filler_shep_of);
		}

		if (curcout >= 2){
			filim[1].setImageResource(R.xml.filler_shep_on);
		} else{ 
			filim[1].setImageResource(R.xml.filler_shep_of);
		}

		if (curcout >= 3){
			filim[2].setImageResource(R.xml.filler_shep_on);
		} else{ 
			filim[2].setImageResource(R.xml.filler_shep_of);
		}

		if (curcout >= 4){
			filim[3].setImageResource(R.xml.filler_shep_on);
		} else{ 
			filim[3].setImageResource(R.xml.filler_shep_of);
		}

		if (curcout >= 5){
			filim[4].setImageResource(R.xml.filler_shep_on);
		} else{ 
			filim[4].setImageResource(R.xml.filler_shep_of);
		}

		if (curcout >= 6){
			filim[5].setImageResource(R.xml.filler_shep_on);
		} else{ 
			filim[5].setImageResource(R.xml.filler_shep_of);
		}

		if (curcout >= 7){
			filim[6].setImageResource(R.xml.filler_shep_on);
		} else{ 
			filim[6].setImageResource(R.xml.filler_shep_of);
		}

		if (curcout >= 8){
			filim[7].setImageResource(R.xml.filler_shep_on);
		} else{ 
			filim[7].setImageResource(R.xml.filler_shep_of);
		}

		if (curcout >= 9){
			filim[8].setImageResource(R.xml.filler_shep_on);
		} else{ 
			filim[8].setImageResource(R.xml.filler_shep_of);
		}

		if (curcout >= 10){
			filim[9].setImageResource(R.xml.filler_shep_on);
		} else{ 
			filim[9].setImageResource(R.xml.filler_shep_of);
		}

		// The selected slot is then redrawn with the focus image over its lit state. This is
		// skipped when empty because curobjc is 0 with no object behind it.
		if(curcout!=0){
			filim[curobjc].setImageResource(R.xml.filler_shep_fc);		
		}

	}

	/** oK */
	public void finishok(View v){
		finish();
	}

}
