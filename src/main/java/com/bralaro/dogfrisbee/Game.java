/*
 * Runs one play session: init loads level data, saved scores and three sounds, starts looping
 * music and opens the menu, and startLevel builds the background, dog and frisbee for the chosen
 * level and enters READY. Each render call handles GUI input, advances a state machine (READY
 * waits for a throw, FLYING steps frisbee and dog, SCOREPAUSE waits 0.7 before resetting to
 * READY), then draws the scene, texts and GUI. touchDown and touchUp turn a drag that starts in a
 * zone in the middle third of the width and last quarter of the height into a throw. Catches
 * extend a streak; a miss ends it and offers a submit button.
 */
package com.bralaro.dogfrisbee;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.bralaro.engine.MusicManager;
import com.bralaro.engine.Strings;
import com.bralaro.engine.gui.ButtonClickListener;
import com.bralaro.engine.gui.GUIButton;
import com.bralaro.engine.gui.GUISystem;
import com.bralaro.engine.gui.GUIWindow;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

public class Game
{
	/**
	 * Passed levels per bonus; Scores counts bonuses with it.
	 */
	public static final int passesPerBonus = 5;
	/**
	 * Catch target shown in the level menu: a score below it is displayed as e.g. "7/10", a higher
	 * one alone.
	 */
	public static final int reqScore       = 10;
	
	public static enum State
	{
		MENU, READY, FLYING, SCOREPAUSE
	}
	
	private State				state		= null;
	private String 				level		= "";
	private Background			background	= null;
	private SpriteBatch			spriteBatch = null;
	private Dog					dog  		= null;
	private Frisbee				frisbee  	= null;
	private AnimatedText 		bestText	= null;
	/**
	 * Set only between an accepted touchDown and its touchUp, so a further touchDown during a drag
	 * is rejected.
	 */
	private boolean				touchDown	= false;
	private float				wind		= 0.0f;
	private int					touchStartX	= 0;
	private int					touchStartY = 0;
	/**
	 * caught is the current streak of consecutive catches; best is the highest streak reached
	 * since startLevel.
	 */
	private int					caught		= 0;
	private int					best		= 0;
	private HashMap<String, Sound> sounds   = null;
	private BonusToast			bonusToast  = null;
	private GUIWindow			scoreSubmit = null;
	private float				stateTimer  = 0.0f;
	private float				windRange   = 0.0f;
	private float				gravity 	= 0.0f;
	private String				leaderBoardID = "";
	
	public Game()
	{
		spriteBatch = new SpriteBatch();
	}
	
	private GameMenu showMenu()
	{
		state = State.MENU;
		GameMenu menu = (GameMenu)GUISystem.loadDialog(GameMenu.create(), "gamemenu", true);
		menu.init(this);
		
		return menu;
	}
	
	public void init() 
	{
		try
		{
			LevelData.load();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			Scores.load();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		sounds = new HashMap<String, Sound>();
		sounds.put("applause",Gdx.audio.newSound(Gdx.files.internal("data/sounds/applause.wav")));
		sounds.put("miss",Gdx.audio.newSound(Gdx.files.internal("data/sounds/miss.wav")));
		sounds.put("bark",Gdx.audio.newSound(Gdx.files.internal("data/sounds/bark.wav")));
		
		MusicManager.play("music.mp3",0.25f,true);
		
		showMenu();
	}

	public State getState() 
	{
		return state;
	}
	
	private void setPhysics()
	{
		// Uniform in [-windRange/2, windRange/2): with windRange 2, a random 0.8 gives 1.6 - 1.0 =
		// 0.6.
		wind = (new Random().nextFloat()*windRange)-(0.5f*windRange);
		if (frisbee!=null)
		{
			frisbee.setPhysics(wind,gravity);
		}
	}
	
	private void updateFlying(float dt)
	{
		if (frisbee==null || dog==null) return;
			
		// A true result from the frisbee's step is what starts the dog's catch attempt.
		if (frisbee.updatePos(dt))
		{
			if (dog!=null) dog.startCatch();
		}
		
		// A true result means the attempt has an outcome to read.
		if (dog.update(dt,frisbee))
		{
			Dog.Result result = dog.getResult();
				
			if (result==Dog.Result.Caught)
			{
				caught++;
				if (caught>best)
				{
					playSound("applause",0.6f);
					updateBest();
				}
				// Copied so raising it by a fifth of the dog's scaled height (40 for a height of
				// 200) leaves the dog's own position untouched.
				Vector2 mouthPos = dog.getPosition().cpy();
				mouthPos.y+=dog.getScaledHeight()*0.2f;
				frisbee.stop(mouthPos);
			}
			else if (result==Dog.Result.Missed)
			{
				// The ended streak is offered for submission before it is reset.
				updateScoreSubmit(caught);
				caught=0;
				playSound("miss",1.0f);
			}
		}
		
		// Only after both the dog is done and the disc has stopped does the round pause.
		if (dog.done() && !frisbee.flying())
		{
			state = State.SCOREPAUSE;
			stateTimer = 0.7f;
		}
	}
	
	public void playSound(String name, float volume)
	{
		// name must be one of the keys put in init; any other returns null from the map.
		sounds.get(name).play(volume);
	}
	
	private void updateScoreSubmit(final int caught)
	{
		if (scoreSubmit!=null)
		{
			GUISystem.removeWindow(scoreSubmit.getId());
			scoreSubmit.dispose();
		}
		if (caught>0)
		{
			scoreSubmit = new GUIWindow("submit");
			scoreSubmit.setDimensions(10,90,80,64);
	    	GUIButton subButton = new GUIButton("submitbutton","",0);
	    	subButton.setTextureFromSprite(Icons.get().createSprite("submit_score_btn"));
	    	subButton.setDimensions(0, 0, 80, 64);
	    	// The listener captures the final parameter, so the button submits the streak that
	    	// just ended even after the field is reset to 0.
	    	subButton.addClickListener(new ButtonClickListener(){
	    		public void buttonClicked(GUIButton button)
	    		{
	    			DogFrisbee.addScoreOF(caught, leaderBoardID);
	    		}	    		
	    	});
	    	scoreSubmit.addControl(subButton);
	    	GUISystem.addWindow(scoreSubmit);
		}
	}
	
	private void updateBest()
	{
		best = caught;
		if (bestText==null)
		{
			bestText = new AnimatedText(""+best,GUISystem.getFont(1));
		}
		
		// The number sits right of the "best" label: at UI scale 1 and label width 60 it goes to x
		// = 90.
		int offset_x = GUISystem.getFont(0).getBounds(Strings.get("best")).width;
		int ui_x = (int)(30*GUISystem.getUIScaleX());
		int ui_y = (GUISystem.isLowRes())?62:55;
		bestText.setPos(ui_x+offset_x,ui_y);
		bestText.setText(""+best);
		bestText.bounce(2.5f,5f);
		
		// A true result from Scores.set shows the bonus toast.
		if (Scores.set(level,best))
		{
			showBonus();
		}
	}
	
	private void updateScorePause(float dt)
	{
		stateTimer-=dt;
		if (stateTimer<=0)
		{
			frisbee.reset();
			dog.reset();
			setPhysics();
			state = State.READY;
		}
	}
	
	public void render(float dt) 
	{
		GUISystem.processInput();
 
   		// State is updated before drawing so this frame shows the new positions.
   		switch (state)
		{
			case READY:
				if (frisbee!=null) frisbee.updatePos(dt);
				break;
				
			case FLYING:
				updateFlying(dt);				
				break;
				
			case SCOREPAUSE:
				updateScorePause(dt);				
				break;
				
			case MENU:
				break;
		}
		
		// In MENU only the GUI is drawn below; the game scene appears in every other state.
		if (spriteBatch==null) return;
		
			spriteBatch.begin();
			
				switch (state)
				{
					case MENU:
						break;
						
					default:

						if (background!=null) background.render(spriteBatch);
						if (dog!=null) dog.render(dt,spriteBatch);
						if (frisbee!=null) frisbee.render(dt,spriteBatch);
						
						BitmapFont f = GUISystem.getFont(0);
						
						if (f!=null)
						{
							String score = Strings.get("score")+": "+caught;
							f.draw(spriteBatch,score,10,40);
							
							// Wind is shown as a magnitude times 20, truncated: 0.37 shows 7,
							// -0.37 shows 7 with the arrow after it.
							int dspWind = (int)(((wind<0) ? wind*-1 : wind)*20);
							String strWind = Strings.get("wind")+": ";
							
							// Positive wind puts "<" before the number, negative puts ">" after
							// it; a value that truncates to 0 gets no arrow.
							if ((dspWind!=0) && (wind>0)) strWind+="<";
							strWind += dspWind;
							if ((dspWind!=0) && (wind<0)) strWind+=">";
							
							int strWidth = f.getBounds(strWind).width;
							f.draw(spriteBatch,strWind,Gdx.graphics.getWidth()-strWidth-10,40);
							
						}
						
						if (bestText!=null)
						{
							f.draw(spriteBatch,Strings.get("best")+":",10,80);
							bestText.draw(spriteBatch,dt);
						}
						
						if (bonusToast!=null)
						{
							if (bonusToast.draw(spriteBatch,dt))
							{
								bonusToast = null;
							}
						}
			}

			// GUI is drawn after the scene so it stays on top.
			GUISystem.draw(spriteBatch,dt);

			spriteBatch.end();
	}

	public void startLevel(String startLevel)
	{
		LevelData data = LevelData.get(startLevel);
		// An unknown level name leaves the current session and state unchanged.
		if (data==null) return;
		
		best = 0;
		caught = 0;
		bestText = null;
		
		level = startLevel;
		leaderBoardID = data.leaderboardID;
		
		background = new Background();
		background.load(data.background);
				
		dog = new Dog("rex",0.6f);
		dog.load();
		
		int dogY = (int)(data.dogY*GUISystem.getUIScaleY());
		float dogScale = data.dogScale*GUISystem.getUIScaleX();
		
		dog.setPosition(data.dogX,dogY,dogScale);
		dog.setFrame(1);
				
		frisbee = new Frisbee();
		frisbee.load();
		frisbee.reset();
		
		float frisbeeScale = data.frisbeeScale;
		if (GUISystem.isLowRes()) frisbeeScale*=1.1611f;
		
		// Heights scale with the dog: dogY 100, UI scale 1, dog scale 0.5 gives catch height 185
		// and stop height 75.
		float catchHeight = dogY+170*GUISystem.getUIScaleY()*dogScale;
		float stopHeight = dogY-50*GUISystem.getUIScaleY()*dogScale;
		frisbee.setDist(frisbeeScale,catchHeight,stopHeight);
		
		windRange = data.windRange;
		gravity = data.gravity;
		
		setPhysics();
		
		state = State.READY;
	}
	
	public boolean touchDown(int x, int y, int pointer, int button) 
	{
		boolean r = false; 
		// A new drag is only accepted while the frisbee is ready and no drag is pending.
		if (frisbee!=null && frisbee.ready() && !touchDown)
		{
			touchDown = true;
			touchStartX = x;
			touchStartY = y;
			r = true;
		}
		
		return r;	
	}

	public boolean touchUp(int x, int y, int pointer, int button) 
	{
		boolean r = false; 
		if (frisbee!=null && frisbee.ready() && touchDown)
		{
			touchDown = false;
			
			// On a 960x640 screen the start must lie strictly between x 320 and 640 and between y
			// 480 and 640; the throw uses the drag delta from that start.
			int left = Gdx.graphics.getWidth()/3;
			int right = left*2;
			
			int top   = Gdx.graphics.getHeight()-(Gdx.graphics.getHeight()/4);
			int bottom = Gdx.graphics.getHeight();
			if (touchStartX>left && touchStartX<right && touchStartY<bottom && touchStartY>top)
			{
				int dx = x-touchStartX;
				int dy = y-touchStartY;
				
				frisbee.throwDisc(dx,dy);
				state = State.FLYING;
			}
			// The touch is consumed even when the start was outside the zone and no throw happens.
			r = true;
		}
		
		return r;	
	}
	
	
	public void keyUp(int keycode)
	{
		// Acts only for keycodes 4 or 73, and only in READY, so a throw in flight or a pause is
		// never interrupted.
		if (keycode == 4 || keycode==73)
		{
			if (state==State.READY)
			{
				if (scoreSubmit!=null)
				{
					GUISystem.removeWindow(scoreSubmit.getId());
					scoreSubmit = null;
				}
				bonusToast = null;
				GameMenu menu = showMenu();
				// scroll runs right away so the reopened menu expands straight to the level list.
				menu.scroll();
			}
		} 
	}
	
	public void showBonus()
	{
		bonusToast = new BonusToast();
	}

	public void dispose() 
	{	
	}

	public SpriteBatch getSpriteBatch() 
	{
		return spriteBatch;
	}
}
