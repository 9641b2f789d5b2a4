/*
 * Drives the game through a Phone that taps the activity and draws frames into a bitmap, then
 * checks the game's private state by reflection and the drawn pixels, background resource and last
 * sound. JUnit builds a new instance for each test, so each test gets its own Phone and game.
 * Helpers such as toTarget move forward by counting frames, so the tests depend on how many frames
 * each phase lasts. Fields are read and set by name through get and set, so renaming a private
 * field in Vinew, Cell or Barrier breaks these tests at run time, not at compile time.
 */
package com.gardabex.fastwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * One test for each part of play, then the rules they rest on. On Robolectric's 320 x 470
 * screen with 32 px art, the tool bar line is at y 430 and slot i spans x 32i+8..32i+40, y 434..466.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FastWarTest
{
  /**
   * Phase codes the game keeps in displaystatus, in the order play passes through them; status()
   * compares the raw byte, so these must equal the game's own values.
   */
  private static final byte ISSTART = 0, ISTARGET = 1, ISDESTROY = 2, ISFIRE = 3, ISOVER = 4;
  /**
   * SLOT_Y lies inside the slot row (y 434..466); TOOL_Y is the tool bar line that tapped heights
   * are mirrored about.
   */
  private static final int SLOT_Y = 450, TOOL_Y = 430;

  private final Phone phone = new Phone();
  private final Vinew vinew = phone.vinew;

  /** Reads a private field of the game. */
  @SuppressWarnings("unchecked")
  private static <T> T get(Object owner, String name) throws ReflectiveOperationException
  {
    // getDeclaredField looks only in the object's own class, not its superclasses; an unknown name
    // throws NoSuchFieldException and fails the test.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    // Unchecked cast: the caller's target type picks T, so a wrong type only fails with
    // ClassCastException where the value is used.
    return (T) field.get(owner);
  }

  private static void set(Object owner, String name, Object value) throws ReflectiveOperationException
  {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    field.set(owner, value);
  }

  private byte status() throws Exception
  {
    return get(vinew, "displaystatus");
  }

  private int score() throws Exception
  {
    return get(vinew, "score");
  }

  private List<Cell> cells() throws Exception
  {
    return get(vinew, "cells");
  }

  private List<Target> targets() throws Exception
  {
    return get(vinew, "targets");
  }

  private int barrierHeight() throws Exception
  {
    return FastWarTest.<Barrier>get(vinew, "barrier").getBarrierHeight();
  }

  private static int slotX(int slot)
  {
    // Centre of a slot's 32 px span; slot 2 spans x 72..104, so slotX(2) is 88.
    return 32 * slot + 24;
  }

  /** Starts a round and draws up to the target phase's first frame, which sets the barrier. */
  private void toTarget()
  {
    phone.tap(160, 200);
    // The phase change is seen on the 124th draw after the tap (2 + 1 + 9 + 111 + 1 in
    // startPhaseShufflesThenStandsUntilTarget), so 125 draws include the first target-phase frame.
    phone.frames(125);
  }

  private int background()
  {
    // Gives the drawable resource the background was made from, so tests compare it against
    // R.drawable ids.
    return shadowOf(vinew.getBackground()).getCreatedFromResId();
  }

  private int sound()
  {
    // The resource of the game's current media player, which is the last sound started.
    return shadowOf(vinew.mediaplayer).getSourceResId();
  }

  /** Counts the pixels of yellow text, which is drawn anti-aliased, between two lines. */
  private static int yellow(Bitmap screen, int top, int bottom)
  {
    int count = 0;
    for (int y = top; y < bottom; y++)
    {
      for (int x = 0; x < screen.getWidth(); x++)
      {
        int pixel = screen.getPixel(x, y);
        // Wide limits, so blended edge pixels of anti-aliased text still count as yellow.
        count += Color.red(pixel) > 160 && Color.green(pixel) > 160 && Color.blue(pixel) < 96 ? 1 : 0;
      }
    }
    return count;
  }

  private List<Integer> heights() throws Exception
  {
    List<Integer> heights = new ArrayList<Integer>();
    for (Cell cell : cells())
    {
      // Kept in the order of the cell list, so comparing two lists catches any single cell that
      // moved.
      heights.add(cell.getOy());
    }
    return heights;
  }

  /**
   * Stacks every cell on one point, so one target or one fire row covers them all.
   */
  private void placeAll(int ox, int oy) throws Exception
  {
    for (Cell cell : cells())
    {
      set(cell, "Ox", ox);
      set(cell, "Oy", oy);
    }
  }

  @Test
  public void launchShowsReadyFullScreen()
  {
    Info.display = null;
    // Vinew reads Info.display as it is built, so the launch fails unless Acmain sets it first.
    Phone phone = new Phone();
    Window window = phone.activity.getWindow();
    assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
    assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, phone.activity.getRequestedOrientation());
    assertNotNull(Info.display);
    phone.frame();
    assertTrue(yellow(phone.screen, 150, 200) > 50);
  }

  @Test
  public void touchOnReadyStartsRound() throws Exception
  {
    set(vinew, "score", 35);
    // With the list emptied, the size check below shows the start builds fresh cells: score resets
    // to 10, giving 10 / 10 + 5 = 6.
    cells().clear();
    phone.tap(160, 200);
    assertEquals(ISSTART, status());
    assertEquals(10, score());
    assertEquals(10 / 10 + 5, cells().size());
    assertEquals(R.drawable.vinewstart, background());
  }

  @Test
  public void startPhaseShufflesThenStandsUntilTarget() throws Exception
  {
    phone.tap(160, 200);
    phone.frames(2);
    List<Integer> shuffled = heights();
    phone.frame();
    // Cells still move on the third frame; after twelve frames their heights must stay fixed until
    // the phase ends.
    assertNotEquals(shuffled, heights());
    phone.frames(9);
    List<Integer> standing = heights();
    phone.frames(111);
    assertEquals(standing, heights());
    // x 5 lies left of slot 0, which starts at x 8, so this reads the plain grey of the tool bar.
    assertEquals(0xFF8C8C8C, phone.screen.getPixel(5, 460));
    assertTrue(yellow(phone.screen, 380, 415) > 0);
    assertEquals(ISSTART, status());
    phone.frame();
    assertEquals(ISTARGET, status());
    assertEquals(R.drawable.vinewtarget, background());
  }

  @Test
  public void toolBarTapPicksAndClearsWeapon() throws Exception
  {
    toTarget();
    phone.tap(slotX(2), SLOT_Y);
    // Slot 2 selects weapon code 3, one more than the slot index.
    assertEquals(3, (byte) get(vinew, "tooldestroy"));
    assertEquals(R.raw.isstart, sound());
    // Each player is released once its sound has played.
    MediaPlayer player = vinew.mediaplayer;
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    phone.frame();
    // x 73 is one pixel inside slot 2's left edge at 72, where the cyan frame of the picked slot
    // is drawn.
    assertEquals(0xFF00FFFF, phone.screen.getPixel(32 * 2 + 9, SLOT_Y));
    phone.tap(slotX(2), SLOT_Y);
    assertEquals(0, (byte) get(vinew, "tooldestroy"));
    phone.frame();
    assertNotEquals(0xFF00FFFF, phone.screen.getPixel(32 * 2 + 9, SLOT_Y));
  }

  @Test
  public void tapBelowBarrierPlacesTargetForItsCode() throws Exception
  {
    toTarget();
    phone.tap(slotX(2), SLOT_Y);
    phone.tap(160, 300);
    assertEquals(1, targets().size());
    // A target costs its weapon code in score: 10 - 3 with weapon 3.
    assertEquals(10 - 3, score());
    assertEquals(R.raw.tool, sound());
    phone.frame();
    assertEquals(Color.RED, phone.screen.getPixel(160, 300));
  }

  @Test
  public void destroyPhaseKillsCellWithTargetsCode() throws Exception
  {
    toTarget();
    placeAll(100, 300);
    phone.tap(slotX(0), SLOT_Y);
    // A tap's height is mirrored, the target landing at TOOL_Y + barrier - tapY; with a barrier at
    // 200 this taps y 330 and puts the target at 300, on the stacked cells.
    phone.tap(100, TOOL_Y - (300 - barrierHeight()));
    phone.frames(242);
    assertEquals(ISDESTROY, status());
    assertEquals(R.drawable.vinewdestroy, background());
    phone.frame();
    assertEquals(R.raw.isfire, sound());
    phone.frames(9);
    assertEquals(1, targets().size());
    phone.frame();
    assertTrue(targets().isEmpty());
    assertEquals(5, cells().size());
    // Weapon 1 costs 1, and killing one of the six cells gives 1 back, leaving 5 cells and score
    // 10.
    assertEquals(10 - 1 + 1, score());
  }

  @Test
  public void firePhaseCostsLowerCellsThenNextRound() throws Exception
  {
    toTarget();
    phone.frames(243);
    assertEquals(ISFIRE, status());
    assertEquals(R.drawable.vinewfire, background());
    placeAll(100, 300);
    phone.frames(2);
    // firenum is 2 for a score of 10, and fire >= 0 lets one more cell fire.
    assertEquals(10 - 3, score());
    assertTrue(yellow(phone.screen, 260, 290) > 0);
    // The fire phase stays for 121 more frames; the 122nd draw starts a new round.
    phone.frames(119);
    assertEquals(ISFIRE, status());
    phone.frame();
    assertEquals(ISSTART, status());
    assertEquals(R.drawable.vinewstart, background());
  }

  @Test
  public void overShowsWhenScoreRunsOutAndTouchRestarts() throws Exception
  {
    toTarget();
    phone.frames(243);
    placeAll(100, 300);
    set(vinew, "score", 3);
    // Score 3 cannot pay for the stacked cells that fire, so the same 122 frames end in the over
    // phase instead.
    phone.frames(122);
    assertEquals(ISOVER, status());
    phone.frame();
    assertTrue(yellow(phone.screen, 150, 200) > 50);
    phone.tap(160, 200);
    assertEquals(ISSTART, status());
    assertEquals(10, score());
    // Restart gives the same start as a first round: score 10 and 6 cells.
    assertEquals(6, cells().size());
  }

  private void assertFrameCounts(boolean counts) throws Exception
  {
    // timerun counts drawn frames; a frame drawn while paused or stopped must leave it unchanged.
    int timerun = get(vinew, "timerun");
    phone.frame();
    assertEquals(counts ? timerun + 1 : timerun, (int) get(vinew, "timerun"));
  }

  @Test
  public void pauseAndStopFreezeFramesUntilResumed() throws Exception
  {
    phone.tap(160, 200);
    phone.controller.pause();
    assertFrameCounts(false);
    phone.controller.resume();
    assertFrameCounts(true);
    phone.controller.pause();
    phone.controller.postResume();
    assertFrameCounts(true);
    phone.controller.stop();
    assertFrameCounts(false);
    phone.controller.start();
    assertFrameCounts(true);
    phone.controller.stop();
    phone.controller.restart();
    assertFrameCounts(true);
  }

  @Test
  public void rotationRefreshesDisplayWithoutRecreating()
  {
    Info.display = null;
    RuntimeEnvironment.setQualifiers("+land");
    phone.controller.configurationChange();
    // Same instance after the change: the activity handles rotation itself and is not rebuilt.
    assertSame(phone.activity, phone.controller.get());
    assertNotNull(Info.display);
  }

  // The rules play rests on.

  @Test
  public void toolSlotsSelectSwitchClearAndIgnoreGaps()
  {
    Tool tool = new Tool(vinew.getResources());
    assertEquals(1, tool.getdestroy(slotX(0), SLOT_Y));
    assertEquals(4, tool.getdestroy(slotX(3), SLOT_Y));
    // x 4 falls in the gap left of slot 0, and y 470 below the slot row, so neither changes the
    // pick.
    assertEquals(4, tool.getdestroy(4, SLOT_Y));
    assertEquals(4, tool.getdestroy(slotX(3), SLOT_Y + 20));
    // Tapping the picked slot again clears the pick to 0.
    assertEquals(0, tool.getdestroy(slotX(3), SLOT_Y));
  }

  @Test
  public void cellIsHitOnlyInsideItsShrunkBox() throws Exception
  {
    Cell cell = new Cell(vinew.getResources(), 10);
    int ox = get(cell, "Ox"), oy = get(cell, "Oy");
    // 32 px art: half size 16, shrunk by 4 each side.
    assertTrue(cell.kill(ox - 12, oy - 12));
    assertTrue(cell.kill(ox + 12, oy + 12));
    assertFalse(cell.kill(ox - 13, oy));
    assertFalse(cell.kill(ox + 13, oy));
    assertFalse(cell.kill(ox, oy - 13));
    assertFalse(cell.kill(ox, oy + 13));
  }

  @Test
  public void targetNeedsWeaponScoreAndRoomBelowBarrier() throws Exception
  {
    toTarget();
    List<Target> targets = targets();
    phone.tap(160, 300);
    // No weapon picked yet, so the tap places nothing.
    assertTrue(targets.isEmpty());
    set(vinew, "score", 2);
    phone.tap(slotX(2), SLOT_Y);
    phone.tap(160, 300);
    // Score 2 is less than weapon 3's cost of 3.
    assertTrue(targets.isEmpty());
    set(vinew, "score", 100);
    phone.tap(160, barrierHeight());
    // A tap exactly on the barrier height is refused; one pixel lower is accepted.
    assertTrue(targets.isEmpty());
    phone.tap(160, barrierHeight() + 1);
    assertEquals(1, targets.size());
    for (int i = 0; i < 35; i++)
    {
      phone.tap(160, 300);
    }
    // 35 taps but only 30 targets are kept, and only those are paid for: 100 - 90 = 10.
    assertEquals(30, targets.size());
    assertEquals(100 - 30 * 3, score());
  }

  @Test
  public void targetsAreMirroredAndSpareCellsOfOtherCodes() throws Exception
  {
    toTarget();
    placeAll(100, 300);
    phone.tap(slotX(1), SLOT_Y);
    phone.tap(100, TOOL_Y - (300 - barrierHeight()));
    phone.tap(200, 400);
    phone.frames(242);
    List<Target> targets = targets();
    assertEquals(300, targets.get(0).Oy);
    // Each target holds its mirrored height, so the tap at y 400 gives TOOL_Y - (400 - barrier).
    assertEquals(TOOL_Y - (400 - barrierHeight()), targets.get(1).Oy);
    phone.frames(11);
    assertEquals(6, cells().size());
    // Weapon 2 matches none of the stacked cells, so all 6 survive and only the two costs of 2
    // come off.
    assertEquals(10 - 2 - 2, score());
  }
}
