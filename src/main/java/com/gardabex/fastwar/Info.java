/*
 * Holds shared static state. display is set by Acmain and read by the other classes. tool starts
 * at 40 and is replaced with the tool bar's y position whenever a Tool is built.
 */
package com.gardabex.fastwar;

import android.app.Activity;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class Info
{
  public static Display display;
  public static int tool = 40;

  //全屏
  public static void fullscreen(Activity ac)
  {
    ac.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Callers must use this before setContentView.
    ac.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

}
