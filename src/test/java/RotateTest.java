/*
 * Checks that a 240 by 320 portrait size switches to warning mode 12 on screen 7, that a repeated
 * portrait call followed by landscape gives mode 9, and that FIRE then resumes play on day 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RotateTest extends Host
{
  @Test
  public void aPortraitScreenWarnsAndLandscapeRestoresTheMode() throws Exception
  {
    start();
    newGame(1);
    game.sizeChanged(240, 320);
    assertEquals(12, game.gameMode);
    assertEquals(7, ScreenManager.screen);
    game.sizeChanged(240, 320);
    game.sizeChanged(320, 240);
    assertEquals(9, game.gameMode);
    key(FIRE);
    assertEquals(3, game.gameMode);
    assertEquals(1, game.day);
  }
}
