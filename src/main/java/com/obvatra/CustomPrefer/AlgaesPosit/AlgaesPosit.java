/*
 * Custom view that lets the user place up to ten algae sprites inside a square editor, using a
 * 320-unit coordinate space converted to the view's pixel size. start() fills the setang slots
 * from shared preferences, and onMeasure sizes the view and loads six sprite bitmaps from assets.
 * onDraw paints the sprites with the selected one on top and marked, and touch drags move the
 * selected sprite within clamped bounds. destroy() writes the slots back and recycles the bitmaps.
 */
package com.obvatra.CustomPrefer.AlgaesPosit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obvatra.MathEngine.mMath;

import java.io.InputStream;

public class AlgaesPosit extends View{

	/**
	 * Set only after loadres succeeds; until then onDraw paints nothing beyond the default
	 * background.
	 */
	private boolean state =false;

	/**
	 * Scale factor applied to every bitmap in onDraw; recomputed by loadres from scrmax.
	 */
	private float scal=1f;

	/**
	 * Holds Setinalge entries; only indices below curcout are meaningful, and entries past it can
	 * be stale after a removal.
	 */
	private Setinalge[] setang = new Setinalge[10];

	private int maxcout = 9;
	
	/**
	 * Last touch position in view pixels, used to turn each move event into a delta.
	 */
	float actlasx=0,actlasy=0;
	
	private int curcout=0; // 0-10
	private int curobjc=0; // 0-9 // номер текущего объекта
	/**
	 * Positions used for slots that have no saved value, in 320-unit coordinates.
	 */
	private float[] defposx = {0f,60f,140f,190f,250f,125f,125f,125f,125f,125f};
	private float[] defposy = {200f,200f,200f,200f,200f,200f,200f,200f,200f,200f}; 

	/**
	 * Side of the square view in pixels, set in onMeasure; it is the target range of scrdimen.
	 */
	private float scrmax=0;

	/**
	 * Marks that bitmaps were loaded once, so onMeasure reloads only when the size changes.
	 */
	private boolean onse=false;

	/**
	 * Reference side length of the coordinate space; positions and sprite sizes are expressed in
	 * it.
	 */
	private final int maxres=320;
	/**
	 * Native sprite sizes in reference units, indexed by algae type, in the same order as the
	 * asset paths in loadres.
	 */
	private final int[] sizresx = {41,54,34,69,69,43};
	private final int[] sizresy = {156,156,156,156,156,156};

	private Bitmap[] bitmap = null;

	private Context context;

	private Paint paint;

	private  Matrix matrix;

	@Override
	protected void onDraw(Canvas canvas){

		super.onDraw(canvas);

		if(state){

			// Reset because strokebagr leaves the paint in stroke style with a cyan color.
			paint.reset();

			if(curcout==0){
				strokebagr(canvas);
			} else {

				Setinalge seti;

				// Unselected sprites are drawn first, so the selected one, drawn after the loop,
				// ends up on top.
				for(int i=0;i!=curcout;i++){

					if(i!=curobjc){

						seti = setang[i];

						matrix.reset();
						// Translation is added first and the scale prepended, so the bitmap is
						// scaled about its origin and then placed at the converted position.
						matrix.postTranslate(scrdimen(seti.posix),scrdimen(seti.posiy));
						matrix.preScale(scal, scal);

						canvas.drawBitmap(bitmap[seti.algtp],matrix,null);

					}

				}

				seti = setang[curobjc];

				float x = seti.posix;
				float y = seti.posiy;

				float w = sizresx[seti.algtp];
				float h = sizresy[seti.algtp];

				matrix.reset();
				matrix.postTranslate(scrdimen(x),scrdimen(y));
				matrix.preScale(scal, scal);

				canvas.drawBitmap(bitmap[seti.algtp],matrix,null);

				// Red corner brackets around the selected sprite: each corner gets two bars 2
				// units thick and w/4 long. For example, width 41 gives bars 10.25 units long
				// before conversion to pixels.
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.RED);

				// left top
				canvas.drawRect((int)scrdimen(x), (int)scrdimen(y), 
						(int)scrdimen((w/4f)+x), (int)scrdimen(y+2f), paint);
				canvas.drawRect((int)scrdimen(x), (int)scrdimen(y), 
						(int)scrdimen(x+2f), (int)scrdimen((w/4f)+y), paint);

				// right top
				canvas.drawRect((int)scrdimen(w-(w/4f)+x), (int)scrdimen(y), 
						(int)scrdimen(x+w), (int)scrdimen(y+2f), paint);
				canvas.drawRect((int)scrdimen(w-2f+x), (int)scrdimen(y), 
						(int)scrdimen(x+w), (int)scrdimen((w/4f)+y), paint);

				// left bottom
				canvas.drawRect((int)scrdimen(x), (int)scrdimen(h-2f+y), 
						(int)scrdimen((w/4f)+x), (int)scrdimen(y+h), paint);
				canvas.drawRect((int)scrdimen(x), (int)scrdimen(h-(w/4f)+y), 
						(int)scrdimen(x+2f), (int)scrdimen(y+h), paint);

				// right bottom
				canvas.drawRect((int)scrdimen(w-(w/4f)+x), (int)scrdimen(h-2f+y), 
						(int)scrdimen(x+w), (int)scrdimen(y+h), paint);
				canvas.drawRect((int)scrdimen(w-2f+x), (int)scrdimen(h-(w/4f)+y), 
						(int)scrdimen(x+w), (int)scrdimen(y+h), paint);				

				// The cyan frame is drawn last in both branches so it stays above the sprites.
				strokebagr(canvas);

			}

		}

	}

	private void strokebagr(Canvas canvas){

		// бордюр
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		
		// цвет
		int color=Color.parseColor("#00ffff");
		paint.setColor(color);
		// The frame is inset by one pixel so its right and bottom edges fall inside the
		// scrmax-sized view.
		canvas.drawRect(0, 0, scrmax-1, scrmax-1, paint);
		
	}

	public boolean onTouchEvent(MotionEvent event){

		boolean consum = false;

		// With no objects, touches are still consumed though nothing moves.
		if(curcout==0){
			// объектов нет
			consum = true;

		}else{
			// имеем объекты

			int actin = event.getAction();

			if(actin == MotionEvent.ACTION_DOWN){

				// Only records the start point; movement is applied on the following ACTION_MOVE
				// events.
				actlasx=event.getX();
				actlasy=event.getY();

				consum = true;

			}else if (actin == MotionEvent.ACTION_MOVE){

				// Обработка перемещения

				float actmovx = event.getX();
				float actmovy = event.getY();

				try{

					Setinalge seti = setang[curobjc];
					
					float wid = sizresx[seti.algtp];
					float hei = sizresy[seti.algtp];
				
					// Bounds keep the sprite partly visible. Height 156 gives posiy between 164
					// (bottom edge at 320) and 242 (half below), and width 41 gives posix between
					// -20.5 and 299.5.
					float miny = maxres-hei;
					float maxy = maxres-(hei/2f);
					float minx = 0-(wid/2f);
					float maxx = maxres-(wid/2f);
					
					//------------------------------------------	

					float sumx = actmovx-actlasx;
					float sumy = actmovy-actlasy;

					// The delta is measured in view pixels and converted to the 320-unit
					// position.
					seti.posix+=mMath.getDiap(scrmax, sumx, maxres);
					seti.posiy+=mMath.getDiap(scrmax, sumy, maxres);

					if(seti.posix >= maxx) seti.posix=maxx;
					if(seti.posix <= minx) seti.posix=minx;

					if(seti.posiy >= maxy) seti.posiy=maxy;
					if(seti.posiy <= miny) seti.posiy=miny;

					//------------------------------------------

					actlasx = actmovx;
					actlasy = actmovy;

					setang[curobjc] = seti;

					invalidate();

				}catch(Exception e){
					Log.d("logo", "error  ");
				}

				consum = true;

			}
		}

		return consum;

	}

	// перемещение вправо
	public void moverigh(){

		if(curcout>0){

			curobjc++;

			// Wraps from the last object back to index 0.
			if(curobjc>curcout-1){
				curobjc=0;
			}

			invalidate();

		}

	}

	// перемещение влево
	public void moveleft(){

		if(curcout>0){

			curobjc--;

			// Wraps from index 0 to the last object.
			if(curobjc<0){
				curobjc=curcout-1;
			}

			invalidate();

		}

	}

	// Добавление объекта
	public void addobject(int algtp){

		if(curcout<10){

			curcout++;
			// The new object becomes the selection at 125,164. That posiy is the lowest allowed
			// for sprites 156 units tall.
			curobjc=curcout-1;

			Setinalge seti = new Setinalge();

			seti.algtp = algtp;
			seti.posix = 125f;
			seti.posiy = 164f;

			setang[curobjc] = seti;

			invalidate();

		}

	}

	// удаление объекта
	public void decobject(){

		if(curcout!=0){

			// Removing the only object leaves curobjc at 0 with an empty list.
			if(curcout==1){

				curcout--;
				curobjc=0;

				invalidate();

			}else{

				// Removing the last slot moves the selection back by one.
				if(curobjc==curcout-1){

					curcout--;
					curobjc--;

					invalidate();

				}else{
					// Otherwise entries above the selection shift down one slot and curobjc stays,
					// so the following object becomes selected. With 4 objects and curobjc 1,
					// slots 2 and 3 move to 1 and 2 and the count drops to 3.
					int lok = curobjc;
					do{
						setang[lok] = setang[lok+1];
						lok++;
					}while(lok!=curcout-1);

					curcout--;

					invalidate();

				}
			}
		}

	}

	// cout_obj
	public int getCurcout(){
		return curcout; // 0-10
	}

	// cur_obj
	public int getCurobjc(){
		return curobjc; // 0-9 // номер текущего объекта
	}

	private void loadPreferences(){

		SharedPreferences prefs = context.getSharedPreferences
				("com.obvatra.AquariumMax.WallpaperSeting", Context.MODE_PRIVATE);

		// With nothing saved this yields five objects of types 0-4 at the defposx/defposy
		// positions.
		curcout = prefs.getInt("cout_alge",5);
		curobjc = prefs.getInt("cur_objc",0);

		for(int i=0;i!=curcout;i++){

			Setinalge seti = new Setinalge();

			seti.algtp = prefs.getInt("alge_type_"+i, i);
			seti.posix = prefs.getFloat("alge_posix_"+i,defposx[i]);
			seti.posiy = prefs.getFloat("alge_posiy_"+i,defposy[i]);

			setang[i] = seti;

		}

	}

	private void savePreferences(){
		SharedPreferences prefs = context.getSharedPreferences
				("com.obvatra.AquariumMax.WallpaperSeting", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		// Only the first curcout slots are written; keys for higher indices from earlier saves
		// remain but are never read, since loading stops at cout_alge.
		editor.putInt("cout_alge", curcout);
		editor.putInt("cur_objc", curobjc);

		Setinalge seti;

		for(int i =0;i!=curcout;i++){

			seti = setang[i];

			editor.putInt("alge_type_"+i, seti.algtp);

			editor.putFloat("alge_posix_"+i, seti.posix);
			editor.putFloat("alge_posiy_"+i, seti.posiy);

		}

		// commit writes synchronously, so the values are stored before the calling onPause
		// continues.
		editor.commit();

	}

	// класс исходных размеров сетов - системных (320)
	private class Setinalge{

		int algtp=0; // тип алгы
		float posix=0; // координаты
		float posiy=0;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Get the width measurement
		int parentWidth = getMeasuredWidth();

		int minwid= parentWidth;

		if(minwid>0){
			// The view is a square 86% of the measured width, e.g. 1000 px gives 860 px per side.
			int Actualmeasurem = (int) (minwid*0.86f);

			setMeasuredDimension(Actualmeasurem,Actualmeasurem);

			// Bitmaps are reloaded only on the first measure or when the side changes, because
			// their pixel size depends on scrmax.
			if (onse==false || scrmax!=Actualmeasurem){

				scrmax = Actualmeasurem;
				onse=true;

				boolean redy = loadres();

				if(redy){
					state=true;
				}

			}
		}
	}

	/**
	 * Converts a length from reference units to pixels through mMath.getDiap with 320 and scrmax;
	 * zero returns 0 without the call.
	 */
	public float scrdimen(float len){
		if(len!=0){
			return mMath.getDiap(maxres, len, scrmax);
		}else{
			return 0;
		}
	}

	public float invdimen(float len){
		if(len!=0){
			return mMath.getDiap(scrmax,len, 1024);
		}else{
			return 0;
		}
	}

	// получить bitmap
	public Bitmap[] getBitmap(){
		return bitmap;
	}
	
	// подгрузка ресурсов
	private boolean loadres(){

		boolean readily = false;

		// Up to four attempts; each begins by releasing whatever the previous attempt loaded.
		for(int i=0;i!=4;i++){

			try{

				delres();

				bitmap=new Bitmap[6];

				String[] path = {"AlgaesPosit/algal_1.png","AlgaesPosit/algal_2.png",
						"AlgaesPosit/algal_3.png","AlgaesPosit/algal_4.png",
						"AlgaesPosit/algal_5.png","AlgaesPosit/algal_6.png"};


				InputStream ims = null;

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;          //no scaling of the images 
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;


				float width=0;
				float heigh=0;

				// scal is derived from scrmax only on views wider than 320 pixels; smaller views
				// keep a scale of 1.
				if(scrmax>maxres){
					scal = mMath.getDiap(maxres,scrmax,1f);
				}else{
					scal = 1f;
				}

				for(int k=0;k!=6;k++){

					// The target size comes from getDiap over the view side and is capped at the
					// reference size in sizresx/sizresy.
					width = mMath.getDiap(maxres, sizresx[k], scrmax);
					if(width>sizresx[k]){
						width=sizresx[k];
					}

					heigh = mMath.getDiap(maxres, sizresy[k], scrmax);
					if(heigh>sizresy[k]){
						heigh=sizresy[k];		
					}

					ims = context.getAssets().open(path[k]);

					bitmap[k] = Bitmap.createScaledBitmap
							(BitmapFactory.decodeStream(ims, null, options),(int)width,(int)heigh, true);
					ims.close();

				}

				// Reached only if all six bitmaps decoded and scaled without an exception.
				readily = true;

			}catch(Exception e){
				Log.d("logo","error: loadres..");
			}

			if(readily){
				break;
			}

		}

		return readily;

	}

	private void delres(){

		try{

			if(bitmap != null){

				for(int i=0;i!=bitmap.length;i++){

					if(bitmap[i]!=null){

						// Each bitmap is recycled and its slot cleared, then the array itself is
						// dropped so getBitmap returns null.
						bitmap[i].recycle();
						bitmap[i] = null;

					}
				}

				bitmap=null;

				System.gc();

			}

		}catch(Exception e){
			Log.d("logo","error: delres.. ");
		}

	}

	public void start(){
		loadPreferences();
	}

	public void destroy(){
		// Writes the arrangement to preferences, then releases the bitmaps.
		savePreferences();
		delres();
	}

	/**
	 * Every constructor keeps the context for asset and preference access and creates the reusable
	 * Matrix and Paint that onDraw draws with.
	 */
	public AlgaesPosit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		matrix = new Matrix();
		paint = new Paint();
	}

	public AlgaesPosit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		matrix = new Matrix();
		paint = new Paint();
	}

	public AlgaesPosit(Context context) {
		super(context);
		this.context = context;
		matrix = new Matrix();
		paint = new Paint();
	}

}
