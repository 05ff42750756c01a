import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveRecordTest extends Host
{
  @Test
  public void aPassedDayReplacesTheUnfinishedGamesOwnRecord() throws Exception
  {
    start();
    saveGame("5000", "32", "true", "7000", "5", "false");
    saveGame("40", "4", "false", "150", "0", "true");
    recheckSaves();
    key(FIRE);
    waitFor("play", () -> game.gameMode == 3);
    endDay(1, 1);
    assertEquals(2, game.saveStore.readRecords(TextRenderer.mainStoreName).size());
    assertEquals("32", savedGame(1)[2]);
    assertEquals("5000", savedGame(1)[1]);
    assertEquals("false", savedGame(1)[6]);
    assertEquals(String.valueOf(game.day), savedGame(0)[2]);
    assertEquals("true", savedGame(0)[6]);
  }
}
