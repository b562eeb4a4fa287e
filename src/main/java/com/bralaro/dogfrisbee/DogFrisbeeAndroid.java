/*
 * An Android activity that hosts the game view with an ad banner layered over it, and sets up
 * OpenFeint without logging in. onCreate builds the libGDX view for a new DogFrisbee, keeps the
 * screen on, and stacks the game view and the ad in a FrameLayout. It then requests the first ad
 * and initializes OpenFeint with the static settings. setupAds styles the banner, and its listener
 * only passes each callback on to the base class. onPause and onResume just call super.
 */
package com.bralaro.dogfrisbee;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.admob.android.ads.AdView;
import com.admob.android.ads.SimpleAdListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

public class DogFrisbeeAndroid extends AndroidApplication 
{
	static final String gameName = "Dog Frisbee";
	static final String gameKey = "YOUR_GAME_KEY";
	static final String gameSecret = "YOUR_GAME_SECRET";
	static final String gameID = "YOUR_GAME_ID";

    @Override
    public void onCreate( Bundle savedInstanceState )
    {        
        super.onCreate(savedInstanceState);
	
        DogFrisbee game = new DogFrisbee();
        View gameView = initializeForView( game, false, new FillResolutionStrategy(), 0 );
        gameView.setKeepScreenOn( true );
        
        // Android requires window features to be requested before content is added, so this call
        // precedes addContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        
        AdView ads = setupAds();       
        FrameLayout frame = new FrameLayout( this );
        
        // The frame fills the window. The ad is added after the game view, so it is drawn over it,
        // and bringToFront keeps it on top.
        addContentView( frame, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
        frame.addView( gameView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        frame.addView( ads, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
        
        ads.requestFreshAd();
        ads.bringToFront();        
       
        OpenFeintSettings s = new OpenFeintSettings( gameName, gameKey, gameSecret, gameID );        
        // No login happens here. DogFrisbee.addScoreOF logs in when a score is submitted.
        OpenFeint.initializeWithoutLoggingIn( this, s, new OpenFeintDelegate() { } );
    }
    
    private AdView setupAds() 
    {     
    	AdView ads = new AdView( this );
    	ads.setBackgroundColor( Color.BLACK );
    	ads.setPrimaryTextColor( Color.WHITE );
    	ads.setSecondaryTextColor( Color.LTGRAY );
    	ads.setKeywords( "outdoor,pet,dog,game,kids,frisbee,music,sports" );
    	ads.setRequestInterval( 60 );
    	// Every override only calls super, so ad events behave exactly as in SimpleAdListener.
    	ads.setAdListener( new SimpleAdListener() 
    	{
			@Override
			public void onFailedToReceiveAd( AdView adView )
			{
				super.onFailedToReceiveAd( adView );
			}

			@Override
			public void onFailedToReceiveRefreshedAd( AdView adView )
			{
				super.onFailedToReceiveRefreshedAd( adView );				
			}

			@Override
			public void onReceiveAd( AdView adView )
			{
				super.onReceiveAd( adView );
			}

			@Override
			public void onReceiveRefreshedAd( AdView adView )
			{
				super.onReceiveRefreshedAd( adView );				
			}    		
    	});
    	return ads;
    }

    @Override
	public void onPause()
	{
	    
		super.onPause();
	}
    
    @Override
	public void onResume()
	{
	    
		super.onResume();
	} 
    
}
