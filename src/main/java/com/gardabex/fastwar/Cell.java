/*
 * Represents one enemy sprite. Its image is picked at random from the first type entries of Rids,
 * and type grows with the score. The sprite is placed at a random spot above the tool bar, where
 * it can be drawn, hit-tested with kill, and shown firing lines toward the top of the screen and
 * the tool bar centre. destroy starts as the image index plus one, the same numbering the tool bar
 * uses for its icons.
 */
package com.gardabex.fastwar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import java.util.Random;

public class Cell
{
  private int Ox;
  private int Oy;
  private byte dx;//子点边界，只与宽有关
  private byte dy;//子点边界，只与高有关
  public int type;//cell的种类，决定可选图片的范围
  private byte destroy = 0;    //对应工具条上的编号，为 Rid + 1
  private boolean enable = true;  //是否启用程序
  private static Paint paint = new Paint();
  private byte Rid;//Rids[] 图片数组

  private static Random random = new Random();
  private int displayWidth = Info.display.getWidth();    //屏幕宽度
  private int displayHeight = Info.display.getHeight();    //屏幕高度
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
  private Bitmap cell;
  private Tool tool;//工具条

  public Cell(Resources res, int score)
  {
    // The score is divided by 10 and clamped to the range 1 to 10. A score of 35 gives type 3, so
    // the image index is 0 to 2. A score of 250 is capped at 10.
    this.type = score / 10;
    if (this.type >= Rids.length)//图片定义的数组位数
    {
      this.type = Rids.length;//图片定义的数组位数
    }
    if (this.type <= 1)
    {
      this.type = 1;
    } ;
    this.Rid = (byte) random.nextInt(this.type);
    this.destroy = (byte) (this.Rid + 1);
    cell = BitmapFactory.decodeResource(res, Rids[this.Rid]);
    // Half sizes are stored because Ox and Oy mark the sprite's centre. Drawing and hit tests
    // offset from the centre by dx and dy.
    dx = (byte) (cell.getWidth() / 2);//半个尺寸
    dy = (byte) (cell.getHeight() / 2);
    // A new Tool is built here only to read the tool bar's y position. Its constructor also
    // overwrites Info.tool. If that position is in the upper half of the screen, the playable
    // height falls back to the display height minus Info.tool.
    tool = new Tool(res);
    displayHeight = tool.getOy();    //工具条高度
    if (displayHeight < Info.display.getHeight() / 2)
    {
      displayHeight = Info.display.getHeight() - Info.tool;
    }
    Random_all_display();
  }

  public int getType()
  {
    return this.type;
  }

  public byte getDestroy()
  {
    return destroy;
  }

  public int getOy()
  {
    return Oy;
  }

  public void setDestroy(byte destroy)
  {
    this.destroy = destroy;
  }

  public boolean getEnable()
  {
    return enable;
  }

  public void setEnable(boolean enable)
  {
    this.enable = enable;
  }

  public int getDy()
  {
    return this.dy;
  }

  public void draw(Canvas canvas)
  {
    if (enable)
    {
      canvas.drawBitmap(cell, Ox - dx, Oy - dy, paint);
    }
  }

  public void draw_destroy(Canvas canvas, String prefix)
  {
    if (enable)
    {
      paint.setColor(Color.YELLOW);
      paint.setTextSize(20);
      paint.setFakeBoldText(true);
      // The text is anchored at the sprite's horizontal centre on its top edge, with the given
      // prefix before the destroy number.
      canvas.drawText(prefix + String.valueOf(destroy), Ox, Oy - dy, paint);
    }
  }

  public void Random_all_display()
  {
    Random rd = new Random();
    // dy is used as the margin on both axes. With width 480 and dy 16, Ox falls between 16 and
    // 463, so the sprite stays inside the screen.
    if (displayWidth > dy * 2)
    {
      Ox = rd.nextInt(displayWidth - dy * 2) + dy;
    }
    else if (displayWidth > 0)
    {
      Ox = rd.nextInt(displayWidth) + dy;
    }
    else
    {
      Ox = rd.nextInt(Info.display.getWidth());
    }
    if (displayHeight > dy * 2)
    {
      Oy = rd.nextInt(displayHeight - dy * 2) + dy;
    }
    else if (displayHeight > 0)
    {
      Oy = rd.nextInt(displayHeight) + dy;
    }
    else
    {
      Oy = rd.nextInt(Info.display.getHeight());
    }
  }

  public boolean kill(int ox, int oy)
  {
    // The hit box is shrunk by a quarter of the half-size on each side. With dx 16, a touch counts
    // only within 12 pixels of Ox horizontally.
    if (ox >= Ox - dx + dx / 4 && ox <= Ox + dx - dx / 4 && oy >= Oy - dy + dy / 4 && oy <= Oy + dy - dy / 4)
    {
      return true;
    }
    else
    {
      return false;
    }

  }

  /**发射到目标单元，炸弹到底部高射炮，或  高射炮到头顶炸弹*/
  public void fire(Canvas canvas)
  {
    if (this.enable)
    {
      paint.setColor(Color.RED);
      // One line runs from the bottom edge to the tool bar centre and another from the top edge to
      // the top centre of the screen. Small dots mark both ends at the screen centre.
      canvas.drawLine(Ox, Oy + dy, displayWidth / 2, tool.getOy(), paint);
      canvas.drawLine(Ox, Oy - dy, displayWidth / 2, 0, paint);
      paint.setStyle(Style.FILL);
      canvas.drawCircle(Ox, Oy, dy, paint);
      canvas.drawCircle(displayWidth / 2, tool.getOy(), 3, paint);
      canvas.drawCircle(displayWidth / 2, 0, 3, paint);
    }
  }
  
}
