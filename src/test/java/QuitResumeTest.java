/*
 * Quits mid-day, checks that the confirm screen 11 holds the clock, then confirms back to the menu
 * with a save to continue on day 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuitResumeTest extends Host
{
  @Test
  public void quitAsksAndContinueResumesTheSameDay() throws Exception
  {
    start();
    newGame(1);
    // The 2100 ms pause lets the day's clock run before quitting.
    pause(2100);
    key(RIGHT_SOFT);
    assertEquals(11, ScreenManager.screen);
    assertClockStandsUntil(RIGHT_SOFT);

    keys(RIGHT_SOFT, LEFT_SOFT);
    waitFor("the main menu", () -> ScreenManager.screen == 7);
    assertEquals(2, ScreenManager.saveState);
    assertClockStandsUntil(FIRE);
    assertEquals(1, game.day);
  }
}
