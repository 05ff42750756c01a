import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SavedGamesTest extends Host
{
  @Test
  public void theListShowsEverySavedGame() throws Exception
  {
    start();
    saveGame("500", "32", "true", "1200", "4", "false");
    saveGame("80", "3", "false", "260", "0", "true");
    recheckSaves();
    keys(DOWN, DOWN, FIRE);
    assertEquals(1, ScreenManager.screen);
    assertEquals(2, ScreenManager.orderRecords.size());
    waitFor("the list drawn", () -> "Easy".equals(ScreenManager.recordFields[3]));
    assertEquals("2", ScreenManager.recordFields[2]);
    assertEquals("260", ScreenManager.recordFields[4]);
    key(RIGHT_SOFT);
    assertEquals(7, ScreenManager.screen);
  }
}
