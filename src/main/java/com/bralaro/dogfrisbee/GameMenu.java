/*
 * Main menu window: init wires the play and leaderboard buttons, loads level thumbnails and a
 * background, and records the layout height as the collapsed size. scroll toggles between that
 * height and one that reaches almost to the top of the window's area; animateHeight sets the
 * target and velocity, and each draw moves the height toward it, switching to the level list on
 * full expansion and back to the root buttons on collapse. showLevels builds a page of up to
 * maxLevels level buttons in a two-column grid plus back, up and down arrows, all kept in
 * levelControls so clearLevels can remove them before a rebuild. init must run before draw or
 * showMenu.
 */
package com.bralaro.dogfrisbee;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.openfeint.api.ui.Dashboard;
import com.bralaro.engine.Strings;
import com.bralaro.engine.gui.ButtonClickListener;
import com.bralaro.engine.gui.GUIButton;
import com.bralaro.engine.gui.GUILabel;
import com.bralaro.engine.gui.GUISystem;
import com.bralaro.engine.gui.GUIWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class GameMenu extends GUIWindow
{
	public static enum Menu
	{
		ROOT, LEVELS
	};
	
	private Background				bg = null;
	
	
	/**
	 * Height change per unit of dt; its sign follows the direction of the animation.
	 */
	private static final float animSpeed = 7000f;
	
	private static final int brakeDistance = 100;
	private boolean fullsize = false;
	private int baseHeight = 0;
	private int targetHeight = 0;
	/**
	 * True while expanding, false while collapsing.
	 */
	private boolean dir = true;
	
	private float animVelocity = 0f;
	
	private Menu menu = Menu.ROOT;
	
	private ArrayList<GUIWindow> levelControls = null;
	private TextureAtlas levelThumbs = null;
	
	private Game game = null;
	
	private int levelIndex = 0;
	private int maxLevels = 0;
	private int numLevels = 0;
	
	public static GUIWindow create()
	{
		return new GameMenu();
	}
	
	public void init(Game game)
	{
		this.game = game;
		
		// Layout height becomes the collapsed size both the animation and scroll compare against.
		baseHeight = targetHeight = mLocalDims.mHeight;
		
		GUIButton btn;
		
		btn = (GUIButton)getControl("playlevel");
		if (btn!=null) 
		{
			btn.addClickListener(new ButtonClickListener(){
	    		public void buttonClicked(GUIButton button)
	    		{
	    			scroll();
	    		}	    		
	    	});
		}
		
		btn = (GUIButton)getControl("scoreloop");
		if (btn!=null)
		{
			btn.addClickListener(new ButtonClickListener(){
	    		public void buttonClicked(GUIButton button)
	    		{
	    			Dashboard.openLeaderboards();
	    		}	    		
	    	});
		}
		
		levelControls = new ArrayList<GUIWindow>();
		
		FileHandle packFile = Gdx.app.getFiles().getFileHandle("data/thumbs.txt", Files.FileType.Internal);
		levelThumbs = new TextureAtlas(packFile);
		
		bg = new Background();
		bg.load("gamemenu1.jpg");
		
		// Page size: four levels fill the two-by-two grid.
		maxLevels = 4;
		numLevels = LevelData.getNumLevels();	
		
		GUILabel title = (GUILabel)getControl("title");
		if (GUISystem.isLowRes())
		{
			title.setDimensions(110,180,250,110);
			title.autoScaleDimensions();
		}
	}
	
	public void scroll()
	{
		int top = mLocalDims.mPosY;

		int height;
		
		if (fullsize)
		{
			height = baseHeight;
		}
		else
		{
			// Expanding adds the distance from the bottom edge to 10 above the origin: base 300 at
			// posY 400 gives 690.
			height = baseHeight + (top - 10);
		}
		fullsize = !fullsize;
		animateHeight(height);
	}
	
	protected void animateHeight(int height)
	{
		targetHeight = height;
		
		// Collapsing back to base height needs negative velocity.
		animVelocity = (targetHeight<=baseHeight) ? -animSpeed : animSpeed;
		
		dir = targetHeight>baseHeight;
	}
	
	public boolean draw(SpriteBatch sb, float dt)
	{
		if (bg!=null) bg.render(sb);
		
		boolean r = super.draw(sb,dt);
		
		if (targetHeight!=mLocalDims.mHeight)
		{
			// At velocity 7000 and dt 0.016 this step is 112.
			int dh = (int)(animVelocity*dt);
			
			mLocalDims.mHeight+=dh;
			// Height and posY move by the same amount, so the top edge posY+height stays fixed.
			mLocalDims.mPosY-=dh;
			
			// slow down when close to the target height
			if (dir && mLocalDims.mHeight>targetHeight-brakeDistance)
			{
				animVelocity-=dt;
			}
			else if (!dir && mLocalDims.mHeight<targetHeight+brakeDistance)
			{
				animVelocity+=dt;
			}
			
			// An overshoot is trimmed back to the target and posY moved by the excess, keeping the
			// top edge in place; e.g. height 700 for target 690 sets 690 and raises posY by 10.
			if (dir && mLocalDims.mHeight>=targetHeight)
			{
				int d = mLocalDims.mHeight-targetHeight;
				mLocalDims.mHeight = targetHeight;
				mLocalDims.mPosY+=d;
				showMenu(Menu.LEVELS);
			}
			else if (!dir && mLocalDims.mHeight<=targetHeight)
			{
				int d = mLocalDims.mHeight-targetHeight;
				mLocalDims.mHeight = targetHeight;
				mLocalDims.mPosY+=d;
				showMenu(Menu.ROOT);
			}
			
			mScreenDimsDirty = true;
			
		}
		
		return r;
	}
	
	private void setWindowVisible(String id, Menu menu)
	{
		GUIWindow w = getControl(id);
		// Compares against the field, so showMenu must assign this.menu first.
		if (w!=null) w.setVisible(this.menu == menu);
	}
	
	
	private void addLevelButton(LevelData data, int x, int y, int size)
	{
		float scaleX = GUISystem.getUIScaleX();
		float scaleY = GUISystem.getUIScaleY();
		
		GUIButton btn = new GUIButton(data.name,Strings.get("emptystring"),0);
		btn.loadTexture("ui_outline_2");
		btn.setDimensions(x,y,size,size);
		btn.getRenderer().setPatchDims(32,32);
		
		Sprite thumb;
		boolean unlocked = data.unlocked();
		
		if (unlocked)
		{
			// Locked levels get the "locked" thumbnail and no click listener.
			thumb = levelThumbs.createSprite(data.name);
		}
		else
		{
			thumb = levelThumbs.createSprite("locked");
		}
		
	    if (thumb!=null)
	    {
			thumb.setScale(scaleX);
			// Centres the thumbnail in the button plus 8: size 200 and width 150 give an offset of
			// 29.
			int thumb_x = (int)((size+8-thumb.getWidth())/2.0f);
	    	thumb.setPosition(x+thumb_x,y+(GUISystem.isLowRes() ? 0 : 30));
	    	
	    	btn.setIconFromSprite(thumb);
	    	
	    	btn.setAlignment(GUIWindow.Alignment.Top);
	    	if (unlocked)
	    	{
		    	btn.addClickListener(new ButtonClickListener(){
		    		public void buttonClicked(GUIButton button)
		    		{
		    			game.playSound("bark",0.2f);
		    			// The button's id is the level name, which startLevel looks up; the menu
		    			// then closes.
		    			game.startLevel(button.getId());
		    			
		    			GUISystem.closeTopWindow();
		    		}	    		
		    	});
	    	}
		    int score = Scores.get(data.name); 
			addControl(btn);
			
			BitmapFont font = GUISystem.getFont(0);
			
			if (unlocked)
			{
				GUILabel btn_title = new GUILabel(Strings.get(data.name),font,Color.WHITE);
				
				int offset_x = 10;
				int offset_y = size-38;
				
				if (GUISystem.isLowRes())
				{
					offset_y = size-32;
					offset_x = 12;
				}
				btn_title.setDimensions(x+offset_x,y+offset_y,size-20,30);
				btn_title.setAlignment(GUIWindow.Alignment.Center);
				addControl(btn_title);

				String scoreStr = score+"";
				// A score of 12 shows "12"; 7 shows "7/10".
				if (score<Game.reqScore)
				{
					scoreStr+="/" +Game.reqScore;
				}
				
				GUILabel btn_score = new GUILabel(scoreStr,font,Color.WHITE);
				offset_y = (int)(35*scaleY);
				btn_score.setDimensions(x+offset_x,y+offset_y,size-20,30);
				btn_score.setAlignment(GUIWindow.Alignment.Center);
				addControl(btn_score);

			
				levelControls.add(btn_title);			
				levelControls.add(btn_score);
			}
			// Every created control is tracked so clearLevels removes it, including labels added
			// only for unlocked levels.
			levelControls.add(btn);
	    }
	}
	
	private void clearLevels()
	{
		for (GUIWindow w : levelControls)
		{
			w.dispose();
			removeControl(w);
		}
		levelControls.clear();
	}
	
	
	private void showLevels(int num)
	{
		Gdx.app.log("Game","w/h:"+Gdx.graphics.getWidth()+"/"+Gdx.graphics.getHeight());
		
		clearLevels();
		
		int btn_size = (int)(200*GUISystem.getUIScaleX());
		int startX = (int)(32*GUISystem.getUIScaleX());
		// First row sits 140 scaled units plus one button below the window's top edge.
		int startY = (int)(mLocalDims.mPosY+mLocalDims.mHeight-((140*GUISystem.getUIScaleY())+btn_size));
		
		int x = startX;
		int y = startY;
		
		int i=0;
		
		LevelData data;
		
		TreeMap<String,LevelData> levels = LevelData.getAll();
		
		for (Iterator<LevelData> iter = levels.values().iterator(); iter.hasNext();)
		{	
			data = iter.next();
		
			// Levels are walked in the map's key order and only indices levelIndex to
			// levelIndex+num-1 are placed.
			if (i>=levelIndex && i<levelIndex+num)
			{
				addLevelButton(data, x,y,btn_size);
				
				// Fills two columns, 3 apart, then drops a row by btn_size+8.
				if (x==startX)
				{
					x+=btn_size+3;
				}
				else
				{
					x = startX;
					y-=btn_size+8;
				}
			}
			i++;
		}
		
		// #######
		// back button
		// #######
		
		int top_btns_y = (int)((mLocalDims.mPosY+mLocalDims.mHeight) - ((GUISystem.getUIScaleY()*36) + 64));

		GUIButton back = new GUIButton("back","",0);
		Sprite backs = Icons.get().createSprite("ui_arrow_blue");
		back.setTextureFromSprite(backs);
		back.setDimensions(15, top_btns_y, 64, 64);
		back.addClickListener(new ButtonClickListener(){
			public void buttonClicked(GUIButton button)
			{
				clearLevels();
				scroll();
				showMenu(Menu.ROOT);
			}  		
    	});
		addControl(back);
		levelControls.add(back);
		
		// up button
		GUIButton up = new GUIButton("up","",0);
		Sprite ups = Icons.get().createSprite("ui_arrow_blue");
		ups.setRotation(-90.0f);
		
		up.setTextureFromSprite(ups);
		up.setDimensions(Gdx.graphics.getWidth()-90, top_btns_y, 64, 64);
		up.addClickListener(new ButtonClickListener(){
			public void buttonClicked(GUIButton button)
			{
				// Steps back a page but never below index 0.
				if (levelIndex>=maxLevels) levelIndex-=maxLevels;
				showLevels(maxLevels);
			}  		
    	});
		addControl(up);
		levelControls.add(up);
		
		// down button
		GUIButton down = new GUIButton("down","",0);
		Sprite downs = Icons.get().createSprite("ui_arrow_blue");
		downs.setRotation(90.0f);
		
		down.setTextureFromSprite(downs);
		down.setDimensions(Gdx.graphics.getWidth()-90, 20, 64, 64);
		down.addClickListener(new ButtonClickListener(){
			public void buttonClicked(GUIButton button)
			{
				// With 9 levels the pages start at 0, 4 and 8; from 8 it stays, as 12 is not below
				// 9.
				if (levelIndex+maxLevels<numLevels) levelIndex+=maxLevels;

				showLevels(maxLevels);
			}  		
    	});
		addControl(down);
		levelControls.add(down);
		
	}
	
	public void showMenu(Menu menu)
	{
		this.menu = menu;
		
		setWindowVisible("scoreloop",Menu.ROOT);
		setWindowVisible("playlevel",Menu.ROOT);
		
		if (menu == Menu.LEVELS)
		{
			// Opening the level list always starts on the first page.
			levelIndex = 0;
			showLevels(maxLevels);
		}
		
	}
	
	public void dispose()
	{
		if (bg!=null)
		{
			bg.dispose();
		}
		if (levelThumbs!=null)
		{
			levelThumbs.dispose();
		}
	}
	
	public void backPressed()
	{
		switch (menu)
		{
			case ROOT:
				
	    		// From the root, back ends the app after unloading the GUI.
	    		game.dispose();
	    		game = null;
	    		GUISystem.unload();
	    		Gdx.app.exit();
				break;
				
			case LEVELS:
				// From the level list, back collapses the window and restores the root buttons.
				clearLevels();
				scroll();
				showMenu(Menu.ROOT);
				break;				
		}
	}
}
