/*
 * Draws rows of the barrier bitmap. Before play, a row runs along the bottom of the screen. During
 * play, a row sits at a random height, with randomly scattered child tiles above it. The
 * constructor picks the height and the children. Callers re-roll them with setbarrierHeight_random
 * followed by setBarrierchild_random. That order matters because the children are placed using the
 * current barrierHeight.
 */
package com.gardabex.fastwar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Random;

public class Barrier
{
  private int barrierHeight = 50;    //障碍高度
  private int barrierHeightmax = Info.display.getHeight() / 20;    //最大障碍高度
  private byte dx = 32;//子点边界，只与宽有关
  private byte dy = 32;//子点边界，只与高有关
  private Random random = new Random();
  private Paint paint = new Paint();
  private Bitmap barrier;
  private final int displayWidth = Info.display.getWidth();    //屏幕宽度
  private final int displayHeight = Info.display.getHeight();

  private ArrayList<Point> barrierchild = new ArrayList<Point>();  //障碍子附属

  public Barrier(Resources res)
  {
    barrier = BitmapFactory.decodeResource(res, R.drawable.barrier);
    dx = (byte) barrier.getWidth();
    dy = (byte) barrier.getHeight();
    // Example: on an 800-pixel-high display the start value is 40. With a 32-pixel tile this
    // becomes 8, which is below dy, so it is replaced by 96.
    barrierHeightmax -= dy;
    if (barrierHeightmax < dy)
    {
      barrierHeightmax = dy * 3;
    }
    setbarrierHeight_random();
    setBarrierchild_random();
  }

  /**取障碍高度*/
  public int getBarrierHeight()
  {
    return barrierHeight;
  }

  public int getdy()
  {
    return dy;
  }

  /*生成一个障碍高度，修改 barrierHeight 的大小*/
  public void setbarrierHeight_random()
  {
    // The result falls in the range dy to dy + barrierHeightmax - 1. For example, with dy 32 and a
    // maximum of 96 it lies between 32 and 127.
    barrierHeight = random.nextInt(barrierHeightmax) + dy;
  }

  /**在游戏开始前画一条底线*/
  public void draw_at_isstart(Canvas canvas)
  {
    // The +1 adds a partial tile that covers the right edge. A 480-pixel width with 32-pixel tiles
    // draws 16 tiles, covering 512 pixels.
    for (int i = 0; i < (displayWidth / dx) + 1; i++)
    {
      canvas.drawBitmap(barrier, dx * i, displayHeight - dy, paint);
    }
  }

  /*在游戏运行时画一条不规则的垃圾线，x点都是按 dx 划分的，y点是随机的*/
  public void draw_at_istarget(Canvas canvas)
  {
    for (int i = 0; i <= displayWidth / dx; i++)
    {
      // Drawing at barrierHeight - dy places the bottom edge of each tile on barrierHeight.
      canvas.drawBitmap(barrier, dx * i, barrierHeight - dy, paint);
    }
    if (barrierchild.size() > 0)
    {
      for (byte i = 0; i < barrierchild.size(); i++)
      {
        canvas.drawBitmap(barrier, barrierchild.get(i).x, barrierchild.get(i).y, paint);
      }
    }
  }

  /*生产子附属垃级线*/
  public void setBarrierchild_random()
  {
    // nextInt needs a positive bound. barrierHeight is at least dy after setbarrierHeight_random,
    // and a result of 0 is replaced by dy.
    int ry = random.nextInt(barrierHeight);//高
    if (ry <= 0)
    {
      ry = dy;
    }
    barrierchild.clear();
    // The number of children grows with the height. A height of 100 gives 20 tiles.
    for (byte i = 0; i < barrierHeight / 5; i++)  //子的数量
    {
      int x = random.nextInt(displayWidth);
      int y = random.nextInt(ry);
      // The clamp keeps each child tile at or above the top of the main row.
      if (y >= barrierHeight - dy)
      {
        y = barrierHeight - dy;
      }
      ;
      barrierchild.add(new Point(x, y));
    }
  }

}
