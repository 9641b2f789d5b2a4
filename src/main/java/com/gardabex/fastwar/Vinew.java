/*
 * Runs a turn-based game as a state machine driven by draw(): each frame calls the handler for the
 * current display status, then advances the frame counter timerun, and handlers call invalidate()
 * to request the next frame. A round goes from start (cells shuffle, then freeze) to target (the
 * player picks a value in the tool strip and taps the field to place targets that cost score) to
 * destroy (each target is animated and may remove a matching cell for points) to fire (cells in
 * the lower half subtract score), then back to start, or to over when score runs out.
 */
package com.gardabex.fastwar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 视图显示。。
 */
public class Vinew extends View {
	/**
	 * Gates all game drawing: until setREADY(true) is called, draw() only draws the background.
	 */
	private boolean READY = false;
	private int timerun = 0 ;             //时间
	private final int timerunmax = 120;    //时间最大  
	private final byte ISSTART = 0;
	private final byte ISTARGET = 1;
	private final byte ISDESTROY = 2;
	private final byte ISFIRE = 3;
	private final byte ISOVER = 4;
	private final byte ISREADY = 5;
	private byte displaystatus = ISREADY;   //显示状态
	private int displayWidth;              //屏幕宽度
	private int displayHeight;             //屏幕高度
	private Paint paint ;                  //画笔
	private final int loadmax = 120;
	private ArrayList<Cell> cells = new ArrayList<Cell>(); //单元组
	private final byte cellmax = 5;                    //单元最小值
	private boolean cellsenablemove = false;
	private ArrayList<Target> targets = new ArrayList<Target>();
	/**
	 * Per-target animation counter in isdestroy: sound plays at 10, the hit test runs at 1, and
	 * after the frame with 0 it resets and drops the target, so each target takes 11 frames.
	 */
	private byte destroyrun = 10;
	private int scoremin = 10;
	private int score = scoremin;             //分数
	private int firenum = 1 ;
	private Tool tool;
	/**
	 * Value chosen in the tool strip; it is both the score cost of each target and the value a
	 * cell must have to be destroyed by it.
	 */
	private byte tooldestroy = 0;
	private Barrier barrier;
	//下面是sound
	MediaPlayer mediaplayer ;
    public void setREADY(boolean READY) {
		this.READY = READY;
	}
	public Vinew(Context context) {
		super(context);
		displayWidth = Info.display.getWidth();
		displayHeight = Info.display.getHeight();
		paint = new Paint();
        tool = new Tool(this.getResources());
        barrier = new Barrier(this.getResources());
        setBackgroundColor(Color.BLACK);
        // From here on displayHeight is the tool strip's top edge, so touches at or below it go to
        // the tool and the game field lies above it.
        displayHeight = tool.getOy();
        cell_init();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(READY){
			score_draw(canvas);
			switch(displaystatus){
			case ISSTART:isstart(canvas);break;
			case ISTARGET:istarget(canvas);break;
			case ISDESTROY:isdestroy(canvas);break;
			case ISFIRE:isfire(canvas);break;
			case ISOVER:isover(canvas);break;
			case ISREADY:isready(canvas);break;
			}
			// Handlers that switch state call Time_reset (-1), so this increment makes the new
			// state's first frame see timerun == 0.
			timerun++;		
		}	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(displaystatus == ISTARGET){
			if(event.getY()>=displayHeight){
				tooldestroy = tool.getdestroy(event.getX(),
						event.getY());
				// Plays a sound only when the touch actually selected a positive value.
				if(tooldestroy>0) sound_play(R.raw.isstart);
			}	
			else {
				// A target is placed only below the barrier line, with a value chosen and enough
				// score to pay for it.
				if(event.getY()>barrier.getBarrierHeight())//for_barrier 
					if(score >=tooldestroy && tooldestroy > 0){	
					target_add(event.getX(), event.getY());
					sound_play(R.raw.tool);
				}
			}
		}
		// Any touch on the over or ready screen restarts with scoremin points and a fresh set of
		// cells.
		if(displaystatus == ISOVER||displaystatus == ISREADY){
			displaystatus = ISSTART;
			score = scoremin;
			Time_reset();
			cell_init();
			setBackgroundResource(R.drawable.vinewstart);
			invalidate();
		}
		
		return super.onTouchEvent(event);
	}
	private void sound_play(int r){
		// Each call creates a new player that releases itself on completion; the field keeps only
		// the latest one.
		mediaplayer = MediaPlayer.create(getContext(), r);
		mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mediaplayer.start();
	}
	
	private void score_draw(Canvas canvas){
		if(displaystatus == ISOVER||displaystatus == ISREADY)return;
		paint.setColor(Color.YELLOW);
		paint.setStyle(Style.STROKE);
		paint.setTextSize(30);
		canvas.drawText(String.valueOf(score),
				displayWidth/2-20, tool.getOy()-20, paint);
	}
	
	private void cell_init(){
		if(!cells.isEmpty()||cells.size()>=0)
		  cells.clear();
		// Cell count grows with score and is capped at 20: score 10 gives 1+5 = 6 cells, score 150
		// gives 20. Firing cells are capped at half that: score 10 gives firenum 2 (cap 3).
		int cm = score/10+cellmax;
		 if(cm>=20)cm=20;
		 firenum = score/10+1;
		if(firenum >= cm/2 )firenum = cm/2;
		tooldestroy = 0;
		tool.setDestroy(tooldestroy);
		for(byte i=0; i<cm; i++){
			cells.add(new Cell(this.getResources(), score ));
		}
    }
	private void cell_draw(Canvas canvas){
		if(cells.size() > 0){
			for(byte i=0; i<cells.size(); i++){
				// While movement is on, every frame re-randomizes each cell, which gives the
				// shuffle effect.
				if(cellsenablemove) cells.get(i).Random_all_display();
				cells.get(i).draw(canvas);
			}
		}	
	}
	
	private void isready(Canvas canvas){
		paint.setTextSize(50);
		paint.setColor(Color.YELLOW);
		paint.setStyle(Style.STROKE);
		canvas.drawText("READY",
				displayWidth/2-90, displayHeight/2-20, paint);
		paint.setTextSize(20);
		canvas.drawText("Touch to start...",
				displayWidth/2-90, displayHeight/2+20, paint);
	}
	
	private void isstart(Canvas canvas){	
		// Frame at which cells freeze: score/2 clamped to 10..90, e.g. score 40 stops movement at
		// frame 20.
		int rd = score/2;
		  if(rd >= 90)  rd = 90;	
		  if(rd<10)rd=10;
		 // First frame of a round: end the game if score is gone, otherwise start movement,
		 // rebuild the cells if all were destroyed, and drop old targets.
		 if(timerun == 0){
			 if(score<=0){
				 goto_over();
				return;
			 }
			cellsenablemove = true; 
			 if(cells.isEmpty()||cells.size()==0)
				  cell_init();
			if(!targets.isEmpty()||targets.size()>0)
				  targets.clear();
		 }
		 else if(timerun == rd) cellsenablemove = false;
		cell_draw(canvas);
		barrier.draw_at_isstart(canvas);
		Loading(canvas);
		// Lasts until timerun reaches 122, when targeting begins.
		if(timerun>timerunmax+1){
			 displaystatus = ISTARGET;
			 setBackgroundResource(R.drawable.vinewtarget);
			 Time_reset();	
		 }
		 invalidate();
	}
	private void goto_isstart(){
		displaystatus = ISSTART; 
		setBackgroundResource(R.drawable.vinewstart);
		Time_reset();
	}
	
	private void istarget(Canvas canvas){		 
		if(timerun == 0){
			barrier.setbarrierHeight_random();
			barrier.setBarrierchild_random();
		  }	
		barrier.draw_at_istarget(canvas);
		target_draw(canvas);
		tool.draw(canvas);
		Loading(canvas);
		// Targeting lasts twice as long, until timerun reaches 242.
		if(timerun>timerunmax*2+1){
			displaystatus = ISDESTROY;
			setBackgroundResource(R.drawable.vinewdestroy);
			target_reset();
			Time_reset();
		}
		invalidate();	 
	}  	
	private void target_add(float Ox, float Oy){
		// At most 30 targets; each one is paid for immediately out of score.
		if(targets.size()<30&&tooldestroy!=0){
			targets.add(new Target(Ox,Oy,tooldestroy));
		    score-=tooldestroy;
		}
	}
	
	private void target_draw(Canvas canvas){
		if(!targets.isEmpty()&&targets.size()!=0){
			// Pulsing ring radius: on a 1080-wide canvas 1080/400+3 = 5, plus 0..9 from timerun,
			// so 5 to 14 px.
			int r = canvas.getWidth()/400+3+(timerun%10); 
			for(int i=0; i<targets.size(); i++)
			{   
				paint.setStyle(Style.FILL);
				paint.setColor(Color.RED);
				canvas.drawCircle(targets.get(i).Ox, 
						          targets.get(i).Oy, 2, paint);
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.GREEN);
				canvas.drawCircle(targets.get(i).Ox, 
						          targets.get(i).Oy, r, paint);		

			}
		}
	}
	private void target_reset(){
		if(cells.size()<=0||targets.isEmpty()&&targets.size()<=0)return;
		
		for(int i=0; i<targets.size(); i++){	
			// Maps each target's y as displayHeight - (y - barrierHeight): with height 1000,
			// barrier 300 and y 400 the target moves to 900.
			targets.get(i).Oy = displayHeight - 
					(targets.get(i).Oy - barrier.getBarrierHeight());
			
		}
	}
	private void isdestroy(Canvas canvas){
		 // With nothing left to resolve, the round moves straight to the fire phase.
		 if(targets.isEmpty()||targets.size()==0
				 ||cells.isEmpty()||cells.size()==0){
			  goto_isfire();
			  return;
		 }
		 if(destroyrun == 10)
				sound_play(R.raw.isfire);
		 barrier.draw_at_isstart(canvas);
		 // Only the first target is tested; the first cell that kill() accepts and whose value
		 // equals the target's is removed, and its value is added to score.
		 if(destroyrun == 1 && cells.size()>0){
			 for(int i=0; i<cells.size(); i++){
			 if(cells.get(i).kill(
				targets.get(0).Ox, 
				targets.get(0).Oy))
				if(cells.get(i).getDestroy()==
						targets.get(0).destroy){
					cells.get(i).draw_destroy(canvas,"+");
				    score += cells.get(i).getDestroy();
					cells.remove(i);
					break;
				}
			}
		}
		cell_draw(canvas);
		destroy_action(canvas, 
				targets.get(0).Ox, 
				targets.get(0).Oy, 
				destroyrun);
		
		 destroyrun--;
		 // Removing the finished target makes the next frame animate the next one; once the list
		 // is empty, the check above moves to fire.
		 if(destroyrun==-1){
			 destroyrun = 10;
			 if(targets.size()>0)
			    targets.remove(0);
		 }
		 invalidate();
	}
		//Ox +_ d * k 
	 public void destroy_action(Canvas canvas, int Ox, int Oy, int k){
		 int kmax = 10;
		 // d is the drawing unit: 1080/600+1 = 2. With Ox 540, dxleft is 54, so at k = 10 the left
		 // line runs from x 0 to 520.
		 int d = canvas.getWidth()/600+1;
		// At k = 10, Ox - dxleft*k is about 0, so the side lines start near the screen edges. They
		// shrink toward the ring as k counts down.
		int dxleft = Ox/kmax;
		int dxright = (canvas.getWidth()-Ox)/kmax;
		// Last frame: a dot plus a fixed ring of radius 4d.
		if(k == 1)
		{
			paint.setColor(Color.RED);
			canvas.drawCircle(Ox , Oy, d, paint);
			canvas.drawCircle(Ox , Oy, d, paint);
			paint.setStyle(Style.STROKE);
			paint.setColor(Color.YELLOW);
			canvas.drawCircle(Ox, Oy, d*4, paint); 
		}
	    if(k>1){
			paint.setColor(Color.RED);
			canvas.drawCircle(Ox , Oy, d, paint);
			paint.setStyle(Style.STROKE);
			paint.setColor(Color.YELLOW);
			if(k>=2)
			{
				// Two half-arcs form a ring of radius k*d that shrinks as k counts down, e.g. 20
				// px at k = 10 with d = 2.
				RectF oval = new RectF(Ox-k*d,Oy-k*d,Ox,Oy+k*d);
				canvas.drawArc(oval,90,180,false, paint);
				RectF oval1 = new RectF(Ox,Oy-k*d,Ox+k*d,Oy+k*d);
				canvas.drawArc(oval1,90,-180,false, paint);
			}
			canvas.drawLine(Ox-dxleft*k, Oy, Ox-k*d, Oy, paint);
			canvas.drawLine(Ox+dxright*k, Oy, Ox+k*d, Oy, paint);	         
		}
		
	}
	 
//============isfire========
private void isfire(Canvas canvas){ 
	//fire
	 int fire = firenum; 
	 // fire counts from firenum down to 0, so up to firenum+1 cells in the lower half fire; each
	 // costs its value once, on frame 1, while the shot graphic repeats every 5 frames.
	 for(int i=0; i<cells.size(); i++){
		 	if(fire>=0&&cells.get(i).getOy()>=displayHeight/2){
			 if(timerun%5 == 0)
				  cells.get(i).fire(canvas);
			 cells.get(i).draw_destroy(canvas, "-"); 
			 if(timerun ==1)
				 score-= cells.get(i).getDestroy();
			 fire--;
		 }	 		 
		 cells.get(i).draw(canvas);
	 }
	 barrier.draw_at_isstart(canvas);
	 // After 120 frames the round ends in game over if score is spent, otherwise a new round
	 // starts.
	 if(timerun>timerunmax){		 
		 if(score<=0)  goto_over();
		 else goto_isstart();
	 }
	 invalidate();
}
public void goto_isfire(){
	 displaystatus = ISFIRE; 
	 setBackgroundResource(R.drawable.vinewfire);
     Time_reset();
    
}
//==========over========
private void isover(Canvas canvas){
	setBackgroundColor(Color.BLACK);
	paint.setTextSize(50);
	paint.setColor(Color.YELLOW);
	paint.setStyle(Style.STROKE);
	canvas.drawText("OVER",
			displayWidth/2-60, displayHeight/2-20, paint);
}
 private void goto_over(){
	displaystatus = ISOVER; 
	Time_reset();
}

private void Time_reset(){
	// Set to -1 rather than 0 because draw() increments after the handler, so the next frame sees
	// 0.
	timerun = -1;
}
 private void Loading(Canvas canvas){
	 paint.setColor(Color.YELLOW);
	 paint.setStyle(Style.FILL);
	 // Progress bar grows timerun*(width/120) px: 9 px per frame on a 1080-wide screen. It is
	 // halved while targeting because that phase lasts 240 frames, and forced full at each phase's
	 // end.
	 long width = timerun*(Info.display.getWidth()/loadmax);
	 if(displaystatus == ISTARGET) width /=2;
	 if((displaystatus == ISTARGET&&timerun>=timerunmax*2)||
			 (displaystatus == ISSTART&&timerun>=timerunmax))
		 width = Info.display.getWidth();
	 if(width>=Info.display.getWidth()) 
		 width = Info.display.getWidth();
	 canvas.drawRect(0, 0,width, 3, paint);
}
 
}
