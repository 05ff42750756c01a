/*
 * Starts a new game while an unfinished save exists and follows the prompt both ways. Declining
 * keeps the save's seventh field at "true"; confirming sets it to "false", shows the Easy mode
 * text and ends on the menu. The store still holds one record, so the old save is marked rather
 * than joined by a new one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest extends Host
{
  @Test
  public void newGameOverASaveAsksThenMarksItFinished() throws Exception
  {
    start();
    saveGame("120", "3", "false", "300", "1", "true");
    recheckSaves();
    assertEquals(2, ScreenManager.saveState);

    // The first confirm opens screen 16; RIGHT_SOFT declines and returns to the menu, screen 7.
    keys(DOWN, FIRE);
    assertEquals(16, ScreenManager.screen);
    key(RIGHT_SOFT);
    assertEquals(7, ScreenManager.screen);
    assertEquals("true", savedGame(0)[6]);

    keys(DOWN, FIRE, LEFT_SOFT);
    assertEquals(8, ScreenManager.screen);
    assertEquals("false", savedGame(0)[6]);
    waitFor("the wrapped mode description", () -> FontHelper.textFont().cachedLines != null
        && FontHelper.textFont().cachedLines.startsWith("In Easy mode") && FontHelper.textFont().cachedLines.indexOf('~') > 0);

    key(RIGHT_SOFT);
    waitFor("the main menu", () -> ScreenManager.screen == 7);
    assertEquals(3, ScreenManager.saveState);
    assertEquals(1, game.saveStore.readRecords(TextRenderer.mainStoreName).size());
  }
}
