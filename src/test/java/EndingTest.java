/*
 * Continues a saved day-31 game and ends that day, which sets the first achievement flag, saves
 * the game as finished and plays the ending back to the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EndingTest extends Host
{
  @Test
  public void passingDay31PlaysTheEndingThenTheMainMenu() throws Exception
  {
    start();
    // Score 4000, day 31, easy, cash 9000, three stars, unfinished.
    saveGame("4000", "31", "false", "9000", "3", "true");
    recheckSaves();
    key(FIRE);
    waitFor("play", () -> game.gameMode == 3);
    assertEquals(31, game.day);
    endDay(1, 1);
    assertEquals(32, game.day);
    assertEquals(1, SushiCanvas.achieveFlags[0]);
    // Field 6 is the unfinished flag.
    assertEquals("false", savedGame(0)[6]);

    key(RIGHT_SOFT);
    waitFor("the ending", () -> ScreenManager.screen == 14);
    // The ending's scenes advance on their own.
    waitFor("an ending scene", () -> ScreenManager.sceneIndex == 13, 30000);
    waitFor("the main menu", () -> ScreenManager.screen == 7, 5000);
  }
}
