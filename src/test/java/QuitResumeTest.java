import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuitResumeTest extends Host
{
  @Test
  public void quitAsksAndContinueResumesTheSameDay() throws Exception
  {
    start();
    newGame(1);
    pause(2100);
    key(RIGHT_SOFT);
    assertEquals(11, ScreenManager.screen);
    long time = TextRenderer.getTime();
    pause(1500);
    assertEquals(time, TextRenderer.getTime());
    key(RIGHT_SOFT);
    assertEquals(3, game.gameMode);
    pause(1100);
    assertTrue(TextRenderer.getTime() > time);

    keys(RIGHT_SOFT, LEFT_SOFT);
    waitFor("the main menu", () -> ScreenManager.screen == 7);
    assertEquals(2, ScreenManager.saveState);
    time = TextRenderer.getTime();
    pause(1500);
    key(FIRE);
    assertEquals(3, game.gameMode);
    assertEquals(1, game.day);
    assertTrue(TextRenderer.getTime() - time <= 1);
    pause(1100);
    assertTrue(TextRenderer.getTime() > time);
  }
}
