/*
 * Plays one game through a day, starts a second over it with set cash and score, and checks that
 * Continue after a restart resumes the second.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueNewestTest extends Host
{
  @Test
  public void continueResumesTheGameStartedOverAFinishedOne() throws Exception
  {
    start();
    newGame(1);
    endDay(1, 1);
    proceedAndQuit();

    // With a save present, these keys reach the mode choice, screen 8.
    keys(DOWN, FIRE, LEFT_SOFT);
    assertEquals(8, ScreenManager.screen);
    keys(DOWN, FIRE);
    waitFor("play", () -> game.gameMode == 3);
    game.cash = 640;
    game.score = 1500;
    endDay(1, 1);
    proceedAndQuit();
    key(RIGHT_SOFT);

    start();
    // Fire on the menu's first row continues the newest game.
    key(FIRE);
    waitFor("play", () -> game.gameMode == 3);
    assertEquals(2, game.day);
    assertEquals(640, game.cash);
    assertEquals(1500, game.score);
  }
}
