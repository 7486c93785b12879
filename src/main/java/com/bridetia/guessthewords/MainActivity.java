/*
 * Starts the game as a libGDX Android application in full-screen portrait mode, handing the
 * StartApp game an ActionResolverAndroid built on this activity. When a network connection exists
 * at launch, the game view is stacked above an ad banner in a vertical layout; otherwise the game
 * view alone fills the screen. The network check happens once here, so a connection gained later
 * adds no banner.
 */
package com.bridetia.guessthewords;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends AndroidApplication {
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
            // These window calls come before any setContentView, which requestWindowFeature
            // requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE); //hide top title of the game
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  
            		WindowManager.LayoutParams.FLAG_FULLSCREEN); //hide top toolbar
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//forbid orientation changes
           
	        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
	        // Requests an OpenGL ES 2.0 context from the libGDX backend; the accelerometer and
	        // compass listeners are switched off below.
	        cfg.useGL20 = true;
	        
	        cfg.useAccelerometer = false;
	        cfg.useCompass = false;
	        
	        ActionResolverAndroid actionResolver = new ActionResolverAndroid(this);
	        
	        View gameView = initializeForView(new StartApp(actionResolver), cfg);
	        
	        //add ads to bottom of layout
	        if (actionResolver.isNetworkAvailable())
	        {    
	        	LinearLayout layout = new LinearLayout(this);
	        	int bgColor = getResources().getColor(android.R.color.black);
	        	layout.setBackgroundColor(bgColor);
	        	LinearLayout.LayoutParams paramsW1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
	        	// Weight 1 against a weight sum of 1 lets the game view take the height the
	        	// fixed-size banner leaves over.
	        	paramsW1.weight = 1.0f;
	        	layout.setWeightSum(1.0f);
	        	layout.setLayoutParams(paramsW1);
	        	layout.setOrientation(LinearLayout.VERTICAL);
	        	

	        	AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	        	AdRequest adRequest = new AdRequest();
	        	adView.loadAd(adRequest);
	        	adView.setGravity(Gravity.CENTER);        

	        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
	        	
	        	
	        	 
	        	Resources r = this.getResources();
	        	// The banner slot is 326 by 55 density-independent pixels, converted to device
	        	// pixels and truncated by the int cast; at density 2.0 that is 652 by 110 pixels.
	        	int pxAdWidth = (int) TypedValue.applyDimension(
	        		TypedValue.COMPLEX_UNIT_DIP, 326, r.getDisplayMetrics());
	        	int pxAdHeight = (int) TypedValue.applyDimension(
	        		TypedValue.COMPLEX_UNIT_DIP, 55, r.getDisplayMetrics());
	        	params.width = pxAdWidth;
	        	params.height = pxAdHeight;
	        	params.gravity = Gravity.CENTER;
	        	
	        	adView.setBackgroundColor(bgColor);
	        	// The game view is added first, so it sits above the banner in the vertical
	        	// layout.
	        	layout.addView(gameView, paramsW1);
	        	layout.addView(adView, params);
	        	
	        	setContentView(layout);
	        	
	        }
	        else
	        {
	        	setContentView(gameView);
	        }
	    }
}
