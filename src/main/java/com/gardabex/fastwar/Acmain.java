/*
 * Sets up the game screen: it locks itself to the orientation it starts in, goes fullscreen,
 * stores the default display in Info.display and shows a Vinew as its only content. Each lifecycle
 * callback passes a ready flag to the view: true after start, restart, resume and post-resume, and
 * false after pause and stop.
 */
package com.gardabex.fastwar;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

public class Acmain extends Activity
{
  private Vinew vinew;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      // Setting the requested orientation to the current one keeps the screen from rotating. Any
      // exception is ignored, which leaves the default behaviour.
      if (super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
      {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
      else if (super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
      {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
    catch (Exception e)
    {
    }
    ;

    //全屏
    
    Info.fullscreen(this);
    // Info.fullscreen above must run before setContentView, because Android rejects window feature
    // requests once content is added. Info.display is set before the view is built because
    // Barrier, Cell and Tool read it in their field initializers.
    Info.display = getWindowManager().getDefaultDisplay();
    vinew = new Vinew(this);

    setContentView(vinew);

  }

  @Override
  protected void onStart()
  {
    super.onStart();
    vinew.setREADY(true);
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    vinew.setREADY(true);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    vinew.setREADY(true);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    vinew.setREADY(false);
  }

  @Override
  protected void onPostResume()
  {
    super.onPostResume();
    vinew.setREADY(true);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    vinew.setREADY(false);
  }

 
  @Override
  public void onConfigurationChanged(Configuration config) {
  //屏幕方向变化后重新取得屏幕尺寸
	  try{
          // Both orientation branches re-read the display, so sizes queried later reflect the new
          // dimensions. Any other orientation value leaves Info.display unchanged.
          if (super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
          {
        	  Info.display =this.getWindowManager().getDefaultDisplay(); 
            
          }
          else if (super.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
          {
        	  Info.display =this.getWindowManager().getDefaultDisplay(); 
           
          }
        }
        catch (Exception e)
        {
        };
        super.onConfigurationChanged(config);   
  }
}
