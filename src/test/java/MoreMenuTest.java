/*
 * Opens the more menu's screens from screen 2, going back each time with the right soft key, and
 * checks the screen each row opens.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoreMenuTest extends Host
{
  @Test
  public void theMoreMenuOpensEachOfItsFiveScreens() throws Exception
  {
    start();
    keys(UP, FIRE);
    assertEquals(2, ScreenManager.screen);
    key(FIRE);
    assertEquals(10, ScreenManager.screen);
    // The welcome text, split at '~', is drawn once by createWrappedImage into a screen-wide image
    // and kept in the font's cache.
    waitFor("the wrapped welcome", () -> FontHelper.textFont().cachedLines != null
        && FontHelper.textFont().cachedLines.startsWith("Welcome") && FontHelper.textFont().cachedLines.indexOf('~') > 0);
    assertEquals(SushiCanvas.screenWidth, FontHelper.textFont().cachedImage.getWidth());
    keys(RIGHT_SOFT, DOWN, FIRE);
    assertEquals(15, ScreenManager.screen);
    keys(RIGHT_SOFT, DOWN, DOWN, DOWN, FIRE);
    assertEquals(17, ScreenManager.screen);
    // Up reaches the Achievements row, which is there while fullMenu is set.
    keys(RIGHT_SOFT, UP, FIRE);
    waitFor("the achievements", () -> game.gameMode == 8);
    key(RIGHT_SOFT);
    assertEquals(2, ScreenManager.screen);
    // The right soft key from the achievements sets gameMode 9, the mode the game is in while the
    // intro shows.
    assertEquals(9, game.gameMode);
  }
}
