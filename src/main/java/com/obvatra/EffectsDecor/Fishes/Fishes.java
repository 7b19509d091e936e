package com.obvatra.EffectsDecor.Fishes;

import android.opengl.GLES20;
import android.util.Log;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.EffectsDecor.Atlas.Atlas_fish;
import com.obvatra.EffectsDecor.Atlas.Atlas_six;
import com.obvatra.GLWallpaper.DataEngine;
import com.obvatra.GLWallpaper.Links;
import com.obvatra.LoadResources.Loadgrap;
import com.obvatra.LoadResources.mTexture;
import com.obvatra.MathEngine.Dynamic;
import com.obvatra.MathEngine.mMath;
import com.obvatra.NativeWrapper.NativeMatrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class Fishes 
{
 //[vert][point][coord]
 private float[] verti=      {0.0f,0.0f, 0.0f,0.0f, 0.0f,0.0f, 0.0f,0.0f, 0.0f,0.0f, 0.0f,0.0f, 1.0f,1.0f, 0.0f,0.0f, 0.0f,0.0f, 0.0f,0.0f, 1.0f, 16.0f};
 private final float alpha=1.0f;
 private FloatBuffer mVertices;
 private FloatBuffer[][] mTexcord;
 private int action=0;//0-3
 private int animat=0;
 private int lastaction=0;
 private int timeaction=0;
 private int maxtime=0;
 private boolean signrun=false;
 private float annr=0f;
 private float anos=0f;
 private boolean signturn=false;
 private boolean once;//однократное исполнение логики
 //setup - utilite...
 private  final float minx;
 private  final float maxx;
 private  final int texslot;
 private  final int fishtyp;//тип картинки
 public   final float size_fish;//размер рыбы
 boolean statebub=false;//пузыри активны
 private boolean state=false;//true-готово для рисования
 //операционные
 public  float posx=0;//позиция рыбы
 public  float posy=0;
 private float speedx   =0;//скорость рыбы пикс в кадр
 private float speedy   =0;//скорость рыбы во время движения
 private float sizex    =0;//нативный размер нативных вершин рыбы.изменяется синхронно позиции
 private float sizey    =0;
 public boolean signtouch=false;//true-ее потрогали
 private float speedanim =0.3f;//скорость анимации (последовательность картинок)
 private final float speed_fish;
 private final float speed_anim;
 private float curspanim=0;//набегающее значение счетчика анимации (для вычисления шага)
 private int delay=0;
 Loadgrap loadgrap;
 //bubble-----
 private static final int spantouh=100;
 private static final int spannorm=50;
 private static final int timenorm=120;
 private bubble[] moubub;
 

 public Fishes(int slot,int ind,Loadgrap loadgrap)
  {
   this.loadgrap=loadgrap;
   texslot=slot;
   fishtyp=ind;
   size_fish      =1.0f+mMath.getDiap(100, PreferenceSetting.SIZE_FISH,1.f);
   speed_fish     =1.0f+mMath.getDiap(100,PreferenceSetting.SPEED_FISH,3.f);
   speed_anim     =0.4f+mMath.getDiap(100,PreferenceSetting.SPEED_ANIM,1.f);
   
   //vertex input array
   mVertices = ByteBuffer.allocateDirect(verti.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
   mVertices.put(verti).position(0); verti=null;//alloc memory from vertice-arr 
   //texture coord array
   mTexcord=new FloatBuffer[4][20];
   for(int i=0;i!=4;i++)
   for(int k=0;k!=20;k++)
    {mTexcord[i][k] = ByteBuffer.allocateDirect(Atlas_fish.texcor[fishtyp][i][k].length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
     mTexcord[i][k].put(Atlas_fish.texcor[fishtyp][i][k]).position(0);
    } 

   //setup nativs-----
   synchronized (Links.nativ)
   {
   float y=Dynamic.scrdimen(400.0f*size_fish);
   float x=1.0f;
   Links.nativ.checkout(mVertices, x, y);
   }
   
   //once-----
   once=true;
   //set, constanc-----
   minx=(0f)-(200f*size_fish);//минимальное значение для задания позиции рыбы
   maxx=1024.0f;
   
   //bubble-----
   if(PreferenceSetting.BUBBLE_FISH)
	{   
    moubub=new bubble[3];
    moubub[0]=new bubble(mTexture.SLOT_6,ind); 
    moubub[1]=new bubble(mTexture.SLOT_6,ind); 
    moubub[2]=new bubble(mTexture.SLOT_6,ind); 
	}
   
   //animation-----
   animat=0;//0-19
   signturn=false;//анимация разворота выключена
   signrun=false;
   signtouch=false;
  }

//обновляет размер и позицию вершин рыбы; true - показ рыбы завершен
private boolean repos()
 {
  //size----
  float lksizx=Atlas_fish.sizexy[fishtyp][action][animat][0]*size_fish;
  float lksizy=Atlas_fish.sizexy[fishtyp][action][animat][1]*size_fish;
  sizex=Dynamic.scrdimen(lksizx);
  sizey=Dynamic.scrdimen(lksizy);
  // All access to Links.nativ, which is shared by every fish and bubble, is serialized on that
  // object.
  synchronized (Links.nativ){Links.nativ.sizerect(mVertices, sizex, sizey);}
  //position----
  float amendx=Atlas_fish.amend[fishtyp][action][animat][0];
  float amendy=Atlas_fish.amend[fishtyp][action][animat][1];
  float lkposx=posx+size_fish*amendx;
  float lkposy=posy+size_fish*amendy;
  lkposx=Dynamic.scrdimen(lkposx);
  lkposy=Dynamic.scrdimen(lkposy);
  synchronized (Links.nativ){Links.nativ.position(mVertices, lkposx,lkposy);}
  boolean ex;
  synchronized (Links.nativ){ex=Links.nativ.transform(mVertices);}
  return ex;
 }
 
//обычное движение и разворот
private void motleft()
 {action=0;
  // Straight swimming lasts timenorm..2*timenorm-1 frames, that is 120..239.
  timeaction=new Random().nextInt(timenorm)+timenorm;
  speedx=(0f-speed_fish);
  lastaction=0;
  speedanim=mMath.getDiap(100, spannorm,speed_anim);
 } 
private void motright()
 {action=1;
  timeaction=new Random().nextInt(timenorm)+timenorm;
  speedx=(speed_fish);
  lastaction=1;
  speedanim=mMath.getDiap(100, spannorm,speed_anim);
 } 
private void turnleft()
 {action=2;
  signturn=true;
  // During a turn the fish drifts backwards at half speed; the flip at frame 10 then sends it
  // forward.
  speedx=speed_fish/2;
  lastaction=2;
  speedanim=mMath.getDiap(100, spannorm,speed_anim);
 } 
private void turnright()
 {action=3;
  signturn=true;
  speedx=0-speed_fish/2;
  lastaction=3;
  speedanim=mMath.getDiap(100, spannorm,speed_anim);
 } 

//рывок бег-----
private void runleft()
 {action=0;
  // Dashes are shorter: 80..199 frames, since timenorm/3*2 is computed in integer arithmetic as
  // 40*2.
  timeaction=new Random().nextInt(timenorm)+timenorm/3*2;
  // maxtime stores the full length so runiter() can locate the midpoint of the dash.
  maxtime=timeaction;//эталон времени хода
  speedx=(0f-speed_fish);
  lastaction=0;
  speedanim=mMath.getDiap(100, spannorm,speed_anim);
  annr=speedanim;//начальное значение скорос анимации
  anos=mMath.getDiap(100, 30,speed_anim);//разница
  signrun=true;
 } 
private void runright()
 {action=1;
  timeaction=new Random().nextInt(timenorm)+timenorm/3*2;
  maxtime=timeaction;//эталон
  speedx=(speed_fish);
  lastaction=1;
  speedanim=mMath.getDiap(100, spannorm,speed_anim);
  annr=speedanim;//начальное значение скорос анимации
  anos=mMath.getDiap(100, 30,speed_anim);//разница
  signrun=true;
 }
//мод.rum-----
private void runiter()
 {//скорость растет к середине рывка и падает к его концу
  // A dash follows a triangle over the elapsed time: invtim climbs to timdiv at mid-dash, then is
  // mirrored back down. With maxtime=160, timdiv=80; after 100 frames invtim becomes
  // 80-(100-80)=60.
  int timdiv=maxtime/2;                         //середина рывка
  int invtim=maxtime-timeaction;                //прошедшее время рывка
  if(invtim>timdiv)invtim=timdiv-(invtim-timdiv);
  speedanim=annr+mMath.getDiap(timdiv, invtim,anos);
  float spos=(speed_fish*2.6f)-speed_fish;
  // Swim speed scales from speed_fish at the ends to 2.6*speed_fish at mid-dash; spos is the extra
  // amount on top of the base speed.
  speedx=speed_fish+mMath.getDiap(timdiv, invtim,spos);
  // The sign comes from action, not from the previous speedx, because the line above always yields
  // a positive value.
  if(action==0)speedx*=-1.0f;
 }
private void runtouch()//бежать от нажатия
 {signturn=false;//анимация разворота выключена
  // A very large timer keeps action() from being called while the fish flees, so it keeps moving
  // until repos() reports that it has left the screen.
  timeaction=100000;
  // If the touch interrupts a turn, the fish switches to the straight swim that the turn was
  // heading into, keeping action consistent with the direction of speedx.
  if(lastaction==2){action=0;lastaction=0;}
  if(lastaction==3){action=1;lastaction=1;} 
 }
private void touciter()
 {timeaction=100000;//пережидает мода не совершая поворотов
  if(speedx>0){speedx=speed_fish*3.0f;}
  else {speedx=speed_fish*3.0f*-1;}
  speedanim=mMath.getDiap(100, 100, speed_anim);// 100-100 по макс-анимировано
  signrun=false;
 }

//вызывается при timeaction<=0 
private void action()
 {signturn=false;//анимация разворота выключена
  signrun=false;//зигзаг выключен
  signtouch=false;//режим бегства выключен
  Random ran=new Random();
  if(ran.nextBoolean())
   {speedy=0.28f;
    if(ran.nextBoolean())
	speedy+=mMath.getDiap(100, ran.nextInt(100),0.06f);
    if(ran.nextBoolean())speedy*=-1.0f;    }
  else
   speedy=0.0f;
  int act;
  switch(lastaction)
   {case 0: act=ran.nextInt(4); 
            if(act==0) turnright();
       else if(act==1) runleft();
       else motleft();
    break;
   case 1: act=ran.nextInt(4); 
            if(act==0) turnleft();
       else if(act==1) runright();
       else motright();
    break;
   case 2: if(ran.nextInt(2)==1)runleft();
       else motleft();
    break;
   case 3: if(ran.nextInt(2)==1)runright();
       else motright();
    break;
   default: break;
   } 
 }

/**
 * Only one set of three bubbles is active at a time; a new set starts with a 1 in 10 chance per
 * eligible frame.
 */
private void newbub()
 {if(statebub)
  return;
  if(new Random().nextInt(10)==4)
   {
    moubub[0].start(posx, posy, speedx, 0);
    moubub[1].start(posx, posy, speedx, 1);
    moubub[2].start(posx, posy, speedx, 2);
    statebub=true;
   }
 }
private void iterbub()
 {if(!statebub)
  return;
  boolean ex0=moubub[0]._iterate();
  boolean ex1=moubub[1]._iterate();
  boolean ex2=moubub[2]._iterate();
  // The set counts as finished only when all three bubbles report the end of their life.
  if(ex0&&ex1&&ex2)statebub=false;
 }

private void newiterat()//новый выход рыбы
 {Random ran=new Random();
  //настройки:
  animat=0;//0-19
  signturn=false;//анимация разворота выключена
  signrun=false;
  signtouch=false;
  //позиция:
  if(ran.nextInt(2)==0)//с какого края экрана взять
   {posx=minx;
    motright();
   }
  else
   {posx=maxx;
    motleft();
   }
  //постоянное
  posy=ran.nextInt(1024);
  // Only the first appearance places the fish at a random x inside the scene instead of at an
  // edge, so the scene does not begin empty.
  if(once){once=false;posx=ran.nextInt(1024);}//первая стартовая позиция произвольно
  //set conp-----
  repos();
 //теперь можно рисовать
 state=true;
 }

//====================================== main ==========================================
public void iterate()//calculate positions, вызывается каждый кадр
 {try
  {if(!state)
	{//пускаем рыб по очереди
	 // After a fish leaves, it waits the random delay set in iterate() before it respawns.
	 if(delay>0){delay--;return;}
	 newiterat();
	}
   
	 if(speedx>0)
	  {
		if(action==0){Log.d("logo", "ошибка логики.. "+posx);}
	  }
  
   // Animation speed accumulates fractionally; a new frame is taken each time the sum passes 1, so
   // a speed of 0.3 advances about one frame every 3 to 4 ticks.
   curspanim+=speedanim;
   //animat
   if(curspanim>=1)
    {curspanim=curspanim-1;//остается дробной частью от счетчика
	 // A turn reverses the horizontal speed exactly once, when the sequence reaches frame 10, so
	 // the sprite and the motion flip together partway through the turn.
	 if(signturn)if(animat==10)//отразить спрайт быстро
      {speedx*=-1.0f;}
	 // The frame index runs 0..19, matching the second dimension of mTexcord and the Atlas_fish
	 // tables; it wraps to 0 after frame 19.
	 if(animat<=18)animat++;
	 else
      {animat=0;
       // Touch handling and the choice of the next action happen only at a sequence wrap, so at
       // most once per 20 frames and never in the middle of a turn.
       if(signtouch)
        runtouch();     //если еще не пошла бежать, то приказ; 1 раз на 1 timeaction
       if(timeaction<=0)//таймер-считалка
        action();//1 раз на 1 timeaction (но во время бега любое значение)
  	  } 
  	
	//на 9-м кадре анимации выпускаем пузыри
    if(PreferenceSetting.BUBBLE_FISH)
     if(animat==9&&!signrun&&(action==0||action==1))
	 {newbub();}
   } 
  if(PreferenceSetting.BUBBLE_FISH)
   {iterbub();}
  
  //use act-------
  posx+=speedx;
  posy+=speedy;//вносит колебание пока работает
  //action процедур---
  if(signtouch)//уход от касания
   {touciter(); 
    } 
  if(signrun)//сигнал рывка
   {runiter();
	}
  //таймер-считалка
  if(timeaction>0)
   timeaction--;
  
  // repos() returns true once the transformed quad lies outside the view; the fish is then hidden
  // and a respawn delay of 100..299 frames is set.
  boolean endist=repos();//true - рыба ушла, показ завершен
  
  if(endist){delay=new Random().nextInt(200)+100;//задержка на появление след.рыб
  state=false;}
 }
 catch(Exception e)
  {Log.d("logo", "error: Fishes.iterate ");}
 }

//=====================================================================================
public void draw()
 {
  // Until newiterat() has placed the fish, nothing is drawn.
  if(!state)return;
  
  try
   {
    int texind=Atlas_fish.texind[fishtyp][action][animat][0];
	//bind to texture and draw-----
	loadgrap.fish_texture[texind].activate();
	
    synchronized (Links.nativ)
    {    
    mVertices.position(0);  
	// Stride is two floats, i.e. 8 bytes, per vertex; the four vertices are drawn as a triangle
	// fan.
	GLES20.glVertexAttribPointer(loadgrap.aPosition, 2, GLES20.GL_FLOAT, false, 2*4, mVertices);
    GLES20.glEnableVertexAttribArray(loadgrap.aPosition);
    //texture coord----
    mTexcord[action][animat].position(0);
    GLES20.glVertexAttribPointer(loadgrap.aTexcoord, 2, GLES20.GL_FLOAT, false, 2*4, mTexcord[action][animat]);
	GLES20.glEnableVertexAttribArray(loadgrap.aTexcoord);
    GLES20.glUniform1i(loadgrap.uTexslot, texslot);
    GLES20.glUniform1f(loadgrap.uAlpha, alpha);
	//-----
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    } 
    if(PreferenceSetting.BUBBLE_FISH)
	 {moubub[0]._draw();
      moubub[1]._draw(); 
      moubub[2]._draw(); 
	 }
   }
  catch(Exception e)
   {Log.d("logo", "error: Fishes.draw ");}
 }

private class bubble
  {
   private final int _texslot;
   private final int _fishtyp;//тип картинки
   private FloatBuffer _mVertices;
   private FloatBuffer _mTexcord;
   //[vert][point][coord]
   private float[] _verti=      {0.0f,0.0f, 0.0f,0.0f, 0.0f,0.0f, 0.0f,0.0f, 0.0f,0.0f, 0.0f,0.0f, 0.5f,0.5f, 0.5f,0.5f,
                                 0.0f,0.0f, 0.0f,0.0f, 1.0f, 16.0f};
   
   float _posx    =0;//позиция пузырей
   float _posy    =0;
   float _scalx   =0.1f;
   float _scaly   =0.1f;
   float _speedy  =0;//скорость пузыря
   float _speedx  =0;//скорость скользящего пузыря
   private final float[] _wavbub;//массив скоростей по х
   int _timout=0;//задержка до начала виляния
   int indwav=0;//указатель на массив
   boolean compress=false;//пузырь сжимается
   int comtyp=0;//тип сжатия
   int _timlive=200;//сколько еще жить пузырю
   float _maxscal=0f;//масимальный скейл пузыря
   float _comscal=0f;//скейл при сжатии
   boolean _state=false;//воздушный объект создан для рисования
   private static final int _atlasind=9;//шаблон пузыря из Atlas_six
   private float _alpha=1.0f;

  //------------
  bubble(int slot,int typ)
   {
	_texslot=slot;   
	_fishtyp=typ;
	
	//vert input array
    _mVertices = ByteBuffer.allocateDirect(_verti.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    _mVertices.put(_verti).position(0); _verti=null;//alloc memory from vertice-arr  
	//texture coord array
	_mTexcord = ByteBuffer.allocateDirect(Atlas_six.texcor[_atlasind].length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    _mTexcord.put(Atlas_six.texcor[_atlasind]).position(0);

    //setup nativs-----
	//size
	float lksizx=Atlas_six.sizexy[_atlasind][0]*Fishes.this.size_fish;
    float lksizy=Atlas_six.sizexy[_atlasind][1]*Fishes.this.size_fish;
	lksizx=Dynamic.scrdimen(lksizx);
	lksizy=Dynamic.scrdimen(lksizy);
	synchronized (Links.nativ){Links.nativ.sizerect(_mVertices, lksizx, lksizy);}
	//coord
	synchronized (Links.nativ){Links.nativ.pointcoord(_mVertices, 0.5f, 0.5f);}
	//create wave----
	float scrmax=DataEngine.getSceneMax();
	// One wobble period spans scrmax/20 frames, and the amplitude is scrmax/800. With a scene of
	// 1024, that is 51 samples and an amplitude of about 1.28.
	int frequ=(int)(scrmax/20);
	_wavbub=new float[frequ];
	double twopi=Math.PI*2.0;
	double factor=twopi/frequ;
	for(int i=0;i<frequ;i++)
     {_wavbub[i]=(float)((Math.sin( i * factor ) * scrmax/800.0));}
   }

 //определяет последующие установки
 public void start(float x,float y,float spx,int type)
  {Random ran=new Random();
   int ind;//индекс какого борта?
   // amendbub holds an x,y offset pair for each side: index 0 is for a fish moving left, index 2
   // for one moving right.
   if(spx<0)ind=0; else ind=2;//из массива смещений
   // Type selects the bubble size: 2 is the largest and fastest, 0 the smallest.
   switch(type)//type-размер
    {case 2: _speedx=mMath.getDiap(100, 100,spx)+spx;
             _speedx-=mMath.getDiap(100, ran.nextInt(40),spx);
             _speedy=mMath.getDiap(100, 100,2f)*Fishes.this.size_fish;
             _speedy-=mMath.getDiap(100, ran.nextInt(40),2f);
             _maxscal=0.8f-mMath.getDiap(100, ran.nextInt(100),0.2f);
             _comscal=mMath.getDiap(100, 80,_maxscal);
     break;
     case 1: _speedx=mMath.getDiap(100, 85,spx)+spx;
             _speedx-=mMath.getDiap(100, ran.nextInt(40),spx);
             _speedy=mMath.getDiap(100, 85,2f)*Fishes.this.size_fish;
             _speedy-=mMath.getDiap(100, ran.nextInt(40),2f);
             _maxscal=0.6f-mMath.getDiap(100, ran.nextInt(100),0.2f);
             _comscal=mMath.getDiap(100, 80,_maxscal);
     break;
     case 0: _speedx=mMath.getDiap(100, 70,spx)+spx;
             _speedx-=mMath.getDiap(100, ran.nextInt(40),spx);
             _speedy=mMath.getDiap(100, 70,2f)*Fishes.this.size_fish;
             _speedy-=mMath.getDiap(100, ran.nextInt(40),2f);
             _maxscal=0.4f-mMath.getDiap(100, ran.nextInt(100),0.2f);
             _comscal=mMath.getDiap(100, 80,_maxscal);
     break;
     default: break;
    }
   //calc cor. anim----
   float amendx=Atlas_fish.amendbub[_fishtyp][ind];
   float amendy=Atlas_fish.amendbub[_fishtyp][ind+1];
   //position bub--
   //смещение с учетом размера рыбы
   _posx=Dynamic.scrdimen((Fishes.this.size_fish*amendx)+x);
   _posy=Dynamic.scrdimen((Fishes.this.size_fish*amendy)+y);
   synchronized (Links.nativ){Links.nativ.position(_mVertices, _posx, _posy);}
   //scaling update----
   _scalx=0.1f; _scaly=0.1f;
   synchronized (Links.nativ){Links.nativ.scale(_mVertices, _scalx, _scaly);}
   //post set---
   _timout=(int)mMath.getDiap(2f, Fishes.this.size_fish,10f);//кадров до начала виляния
   indwav=0;//индекс массива движений
   _timlive=40;//сколько еще жить пузырю
   _alpha=1.0f;
   compress=false;//расчет сжатия
   _state=true;
  }  
      
private boolean _repos()
 {synchronized (Links.nativ){Links.nativ.position(_mVertices, _posx, _posy);}
  synchronized (Links.nativ){Links.nativ.scale(_mVertices, _scalx, _scaly);}
  boolean ex;
  synchronized (Links.nativ){ex=Links.nativ.transform(_mVertices);}
  return ex;
 }
 
public boolean _iterate()
{try //extermity point-------
 {if(!_state)return true;
  // The bubble grows by 0.1 per frame up to _maxscal, then pulses by trading 0.01 between x and y
  // scale until its life runs out.
  if(!compress)
  {if(_scalx<_maxscal)_scalx+=0.1f;
   else {compress=true;comtyp=new Random().nextInt(2);}
   if(_scaly<_maxscal)_scaly+=0.1f;
   else {compress=true;comtyp=new Random().nextInt(2);}
  }
  else
   {if(_timlive!=0)
     {if(comtyp==0)
      {_scalx+=0.01f;_scaly-=0.01f;if(_scaly<_comscal)comtyp=1;}
      else
      {_scalx-=0.01f;_scaly+=0.01f;if(_scalx<_comscal)comtyp=0;}  
     }
   }
  //apply var -- 
  _posy-=_speedy;
  _posx+=_speedx;
  //заводим таймер, при вылете начинаем вилять---
  if(_timout<0)//попеременно берем массив вилянья
   {indwav++;
    if(indwav>_wavbub.length-1)indwav=0;
    _speedx=_wavbub[indwav];
   }
  else
   _timout--;
  
  //отсчет кадров до угасания пузыря---
  if(_timlive<=0)//количество кадров до смерти
   {if(_scalx>_scaly)_scalx-=0.08f;
    else _scaly-=0.08f;
    if(_alpha>0.5f)_alpha-=0.06f;
    if(_scalx<=0.1f){_state=false;return true;}
   }
  else _timlive--;
  
  boolean ex=_repos();
  //demolish
  if(ex)_state=false;
  return ex;
 } 
catch(Exception e)
 {Log.d("logo", "error: Fish.bubble._iterat ");}
// Any exception ends the bubble, so the owning set can finish.
return true;
}

public void _draw()
 {if(!_state)return;
  
 try
  {
   synchronized (Links.nativ)
   {
    _mVertices.position(0);  
	GLES20.glVertexAttribPointer(Fishes.this.loadgrap.aPosition, 2, GLES20.GL_FLOAT, false, 2*4, _mVertices);
    GLES20.glEnableVertexAttribArray(Fishes.this.loadgrap.aPosition);
    //texture coord----
    _mTexcord.position(0);
    GLES20.glVertexAttribPointer(Fishes.this.loadgrap.aTexcoord, 2, GLES20.GL_FLOAT, false, 2*4, _mTexcord);
	GLES20.glEnableVertexAttribArray(Fishes.this.loadgrap.aTexcoord);
    GLES20.glUniform1i(Fishes.this.loadgrap.uTexslot, _texslot);
	GLES20.glUniform1f(Fishes.this.loadgrap.uAlpha, _alpha);
	//-----
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    } 
    } 
 catch(Exception e)
   {Log.d("logo", "error: Fish.bubble._draw ");}
   
 }
 
}//const bubble

}
