/*
 * Checks the settings screen, 17. The sound setting survives restarts. A confirmed reset empties
 * the main, achievement and temp stores and clears the achievement list, so the menu then has no
 * save to continue.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsTest extends Host
{
  /**
   * Key path from the main menu to settings; asserting screen 17 makes a change in menu order fail
   * here.
   */
  private static void openSettings()
  {
    keys(UP, FIRE, DOWN, DOWN, DOWN, FIRE);
    assertEquals(17, ScreenManager.screen);
  }

  /**
   * Opens the store with create set to true, so an emptied or missing store counts as zero instead
   * of throwing, and closes it before returning.
   */
  private static int records(String store) throws Exception
  {
    RecordStore records = RecordStore.openRecordStore(store, true);
    int count = records.getNumRecords();
    records.closeRecordStore();
    return count;
  }

  @Test
  public void soundIsKeptAcrossRestartsAndResetClearsTheGameData() throws Exception
  {
    start();
    openSettings();
    keys(DOWN, FIRE);
    assertFalse(game.soundOn);
    // Backs out to the menu before start() relaunches, so the sound value is read back from
    // storage.
    keys(RIGHT_SOFT, RIGHT_SOFT, RIGHT_SOFT);
    start();
    assertFalse(game.soundOn);
    openSettings();
    keys(DOWN, FIRE);
    assertTrue(game.soundOn);
    keys(RIGHT_SOFT, RIGHT_SOFT, RIGHT_SOFT);
    start();
    assertTrue(game.soundOn);

    newGame(1);
    // One roll and a dish before passing the day, after which the achievement and temp stores hold
    // one record each.
    keys('r', LEFT_SOFT);
    endDay(1, 1);
    proceedAndQuit();
    assertEquals(1, records(TextRenderer.achieveStoreName));
    assertEquals(1, records(TextRenderer.tempStoreName));
    openSettings();
    // FIRE on the first setting opens confirmation screen 9; LEFT_SOFT confirms the reset and
    // returns to 17.
    key(FIRE);
    assertEquals(9, ScreenManager.screen);
    key(LEFT_SOFT);
    assertEquals(17, ScreenManager.screen);
    assertEquals(0, game.saveStore.readRecords(TextRenderer.mainStoreName).size());
    assertEquals(0, records(TextRenderer.achieveStoreName));
    assertEquals(0, records(TextRenderer.tempStoreName));
    assertNull(SushiCanvas.achievementList);
    keys(RIGHT_SOFT, RIGHT_SOFT);
    waitFor("the main menu", () -> ScreenManager.screen == 7);
    recheckSaves();
    assertEquals(3, ScreenManager.saveState);
  }
}
