/*
 * Plants an unfinished save and a finished one, then continues the unfinished game and passes a
 * day. The store still holds two records: the finished one stays first and unchanged, and the
 * second carries the new day with its unfinished flag still "true".
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveRecordTest extends Host
{
  @Test
  public void aPassedDayReplacesTheUnfinishedGamesOwnRecord() throws Exception
  {
    start();
    saveGame("40", "4", "false", "150", "0", "true");
    saveGame("5000", "32", "true", "7000", "5", "false");
    recheckSaves();
    key(FIRE);
    waitFor("play", () -> game.gameMode == 3);
    endDay(1, 1);
    assertEquals(2, game.saveStore.readRecords(TextRenderer.mainStoreName).size());
    assertEquals("32", savedGame(0)[2]);
    assertEquals("5000", savedGame(0)[1]);
    assertEquals("false", savedGame(0)[6]);
    assertEquals(String.valueOf(game.day), savedGame(1)[2]);
    assertEquals("true", savedGame(1)[6]);
  }
}
