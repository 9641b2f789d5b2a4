package com.gardabex.fastwar;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: surefire runs it only when named. It launches Acmain on the Phone, draws
 * one frame a step, taps as -Dtaps="frame:x,y;..." says after that frame, writes the frames named
 * in -Dshots=... to target/shots/frame-N.png and prints each sound that is played.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
  @Test
  public void play() throws Exception
  {
    List<float[]> taps = new ArrayList<float[]>();
    int last = 0;
    for (String tap : System.getProperty("taps", "").split(";"))
    {
      if (!tap.isEmpty())
      {
        String[] parts = tap.split("[:,]");
        taps.add(new float[] { Integer.parseInt(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2]) });
        last = Math.max(last, Integer.parseInt(parts[0]));
      }
    }
    List<String> shots = Arrays.asList(System.getProperty("shots", "0").split(","));
    for (String shot : shots)
    {
      last = Math.max(last, Integer.parseInt(shot));
    }
    new File("target/shots").mkdirs();
    Phone phone = new Phone();
    MediaPlayer played = null;
    for (int frame = 0; frame <= last; frame++)
    {
      phone.frame();
      if (shots.contains(String.valueOf(frame)))
      {
        try (FileOutputStream out = new FileOutputStream("target/shots/frame-" + frame + ".png"))
        {
          phone.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
      }
      for (float[] tap : taps)
      {
        if (tap[0] == frame)
        {
          phone.tap(tap[1], tap[2]);
        }
      }
      if (phone.vinew.mediaplayer != played)
      {
        played = phone.vinew.mediaplayer;
        System.out.println("frame " + frame + ": sound " + phone.activity.getResources().getResourceEntryName(shadowOf(played).getSourceResId()));
      }
    }
  }
}
