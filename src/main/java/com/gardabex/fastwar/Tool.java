/*
 * Draws the tool bar: a dotted white line at Oy with all ten sprite images below it in a centred
 * row. When an icon is selected, the toolactive image is drawn over it. getdestroy hit-tests a
 * touch against the same icon rectangles that draw uses and toggles the selection. destroy is 0
 * when nothing is selected, or i + 1 for icon i, which matches the numbering in Cell.destroy.
 */
package com.gardabex.fastwar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import java.util.ArrayList;

public class Tool
{
  private ArrayList<Bitmap> cells = new ArrayList<Bitmap>();    // 最多 10 种，所以用数组保存 Bitmap
  private Paint paint = new Paint();
  private int Ox = Info.display.getWidth() / 2;//横向坐标随屏宽居中
  private int Oy;//纵向横坐标
  private byte destroy = 0;    // 0 表示当前没有选中工具，正数为选中工具的编号
  private static int[] Rids =
          { R.drawable.virus0
          , R.drawable.virus1
          , R.drawable.virus2
          , R.drawable.virus3
          , R.drawable.virus4
          , R.drawable.virus5
          , R.drawable.virus6
          , R.drawable.virus7
          , R.drawable.virus8
          , R.drawable.virus9 };
  private Bitmap toolBm;//激活后的图标
  private final int displayWidth = Info.display.getWidth();    //屏幕宽度
  private final int displayHeight = Info.display.getHeight();    //屏幕高度
  private byte dx;//图片边界，只与宽有关
  private byte dy;//图片边界，只与高有关

  public Tool(Resources res)
  {
    cells.clear();
    for (byte i = 0; i < Rids.length; i++)
    {
      cells.add(BitmapFactory.decodeResource(res, Rids[i]));
    }
    if (cells.size() > 0)
    {
      dx = (byte) cells.get(0).getWidth();
      dy = (byte) cells.get(0).getHeight();
    }
    toolBm = BitmapFactory.decodeResource(res, R.drawable.toolactive);
    // This puts the bar one and a quarter icon heights above the bottom of the screen. With height
    // 800 and a 32-pixel icon, Oy is 760. Cell reads this value through Info.tool.
    Oy = displayHeight - this.dy - this.dy / 4;
    Info.tool = this.Oy;
  }

  public byte getDestroy()
  {
    return destroy;
  }

  public void setDestroy(byte destroy)
  {
    this.destroy = destroy;
  }

  public int getOy()
  {
    return Oy;
  }

  public void draw(Canvas canvas)
  {
    paint.setColor(Color.WHITE);
    paint.setStyle(Style.FILL);
    canvas.drawLine(0, this.Oy, displayWidth, this.Oy, paint);
    // Dots are spaced 20 pixels apart, starting at x = 20.
    for (int i = 0; i < (displayWidth - 20) / 20; i++)
    {
      canvas.drawCircle(i * 20 + 20, this.Oy, 4, paint);
    }
    if (cells.size() > 0)
    {
      // b is the left offset of the row, measured back from the screen centre and never below 0.
      // With width 480 and dx 32, the term is 10*40/2 = 200, so b is 40 and icon i is drawn at 32i
      // + 48.
      int b = (Ox - (cells.size() * (dx + (dx / 4))) / 2);
      if (b <= 0)
      {
        b = 0;
      }
      ;
      for (byte i = 0; i < cells.size(); i++)
      {
        canvas.drawBitmap(cells.get(i), dx * i + b + (dx / 4), this.Oy + (this.dy / 8), paint);
      }
      if (destroy > 0)
      {
        // The overlay uses the same x formula as the icons, with destroy - 1 as the index, so it
        // lands on the selected icon.
        canvas.drawBitmap(toolBm, dx * (this.destroy - 1) + b + (dx / 4), this.Oy + (this.dy / 8), paint);
      }
    }
  }

  public byte getdestroy(float x, float y)
  {
    if (cells.size() != 0)
    {
      int b = (Ox - (cells.size() * (dx + (dx / 4))) / 2);
      if (b <= 0)
      {
        b = 0;
      }
      ;
      for (byte i = 0; i < cells.size(); i++)
      {
        if (x >= dx * i + b + (dx / 4) && y >= this.Oy + (this.dy / 8)
                && x <= dx * i + b + (dx / 4) + dx && y <= this.Oy + (this.dy / 8) + dy)
        {
          // Touching the icon that is already selected clears the selection to 0. Touching any
          // other icon selects that icon.
          if (this.destroy == i + 1)
          {
            this.destroy = 0;
          }
          else
          {
            this.destroy = (byte) (i + 1);
          }
          ;
        }
      }
      // The current selection is returned even if the touch hit no icon.
      return this.destroy;
    }
    else
    {
      return 0;
    }
  }
}
