package com.gardabex.fastwar;

public class Target
{
  public int Ox;    //目标坐标
  public int Oy;    //目标坐标
  public byte destroy;//目标的编码

  /**
   * Coordinates are truncated toward zero. destroy follows the 1..10 code used by Cell and Tool.
   */
  public Target(float ox, float oy, int destroy)
  {
    this.Ox = (int) ox;    //目标坐标
    this.Oy = (int) oy;    //目标坐标
    this.destroy = (byte) destroy;//目标的编码
  }
}
