/*
 * Launches through the splash, waits for an intro scene, skips it with FIRE and expects the main
 * menu (screen 7, mode 9) with saveState 3.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends Host
{
  @Test
  public void splashAndIntroLeadToTheMainMenu() throws Exception
  {
    launch();
    waitFor("an intro scene", () -> ScreenManager.sceneImage != null);
    key(FIRE);
    waitFor("the main menu", () -> ScreenManager.screen == 7 && game.gameMode == 9);
    assertEquals(3, ScreenManager.saveState);
  }
}
