package com.gardabex.fastwar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the phone's part, on Robolectric: its media player is the speaker, and since
 * nothing here calls draw() once a frame as Android does after invalidate(), frame() does.
 */
final class Phone
{
  final ActivityController<Acmain> controller;
  final Acmain activity;
  final Vinew vinew;
  final Bitmap screen;
  private final Canvas canvas;

  Phone()
  {
    // Every raw sound is a short tone to the speaker; without media info, MediaPlayer.create gives null.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
    controller = Robolectric.buildActivity(Acmain.class).setup();
    activity = controller.get();
    vinew = (Vinew) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    screen = Bitmap.createBitmap(Info.display.getWidth(), Info.display.getHeight(), Bitmap.Config.ARGB_8888);
    canvas = new Canvas(screen);
  }

  void frame()
  {
    screen.eraseColor(0);
    vinew.draw(canvas);
  }

  void frames(int count)
  {
    for (int i = 0; i < count; i++)
    {
      frame();
    }
  }

  /** A finger down and up, through the activity as the screen delivers it. */
  void tap(float x, float y)
  {
    long now = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
  }
}
