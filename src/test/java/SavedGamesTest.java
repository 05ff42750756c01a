/*
 * Opens the saved-games list with two planted saves and checks that the one planted last comes
 * first. The drawn fields for the hard game read day 31, where 32 was saved.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SavedGamesTest extends Host
{
  @Test
  public void theListShowsEverySavedGameNewestFirst() throws Exception
  {
    start();
    saveGame("500", "32", "true", "1200", "4", "false");
    saveGame("80", "3", "false", "260", "0", "true");
    recheckSaves();
    keys(DOWN, DOWN, FIRE);
    assertEquals(1, ScreenManager.screen);
    assertEquals(2, ScreenManager.orderRecords.size());
    assertEquals("260", game.unpackSaveRecord((byte[]) ScreenManager.orderRecords.firstElement())[4]);
    // Polls because recordFields holds the last record's values only once the whole list has been
    // drawn.
    waitFor("the list drawn down to its last line", () -> "Hard".equals(ScreenManager.recordFields[3]));
    assertEquals("31", ScreenManager.recordFields[2]);
    assertEquals("1200", ScreenManager.recordFields[4]);
    key(RIGHT_SOFT);
    assertEquals(7, ScreenManager.screen);
  }
}
