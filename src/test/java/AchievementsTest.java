/*
 * Pages through the achievements screen opened from the more menu, then earns one in play and
 * checks that a restart reads it back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AchievementsTest extends Host
{
  @Test
  public void theScreenPagesAndAnUnlockIsKeptOnceADayIsSaved() throws Exception
  {
    start();
    keys(UP, FIRE, UP, FIRE);
    waitFor("the achievements", () -> game.gameMode == 8);
    assertEquals(1, Achievements.page);
    keys(DOWN, DOWN);
    assertEquals(2, Achievements.page);
    key(UP);
    assertEquals(1, Achievements.page);
    keys(RIGHT_SOFT, RIGHT_SOFT);
    waitFor("the main menu", () -> ScreenManager.screen == 7);

    newGame(1);
    // Item slot 0 alone matches no recipe, so recipeFor gives 19, the Hot Lover's Roll, whose name
    // shows as the message.
    keys('r', LEFT_SOFT);
    assertTrue(SushiCanvas.showMessage);
    assertEquals("Hot Lover's Roll", SushiCanvas.message);
    endDay(1, 1);
    proceedAndQuit();
    key(RIGHT_SOFT);

    // Cleared here, so the "4" checked below is the value the restart reads.
    SushiCanvas.achievementList = null;
    start();
    assertEquals("4", SushiCanvas.achievementList);
  }
}
