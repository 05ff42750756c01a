/*
 * Passes day 1 with set cash and score and checks the save record and the temp store. It then
 * restarts and continues, expecting day, cash, score, stars and easy mode to come back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveContinueTest extends Host
{
  @Test
  public void aPassedDayIsSavedAndContinuedAfterARestart() throws Exception
  {
    start();
    newGame(1);
    game.cash = 420;
    game.score = 900;
    endDay(1, 1);
    String[] saved = savedGame(0);
    assertEquals("2", saved[2]);
    assertEquals("420", saved[4]);
    assertEquals("true", saved[6]);
    // With create set to false the temp store must already exist; after the day passes, its first
    // record's first byte reads 2.
    RecordStore temp = RecordStore.openRecordStore(TextRenderer.tempStoreName, false);
    assertEquals(2, temp.getRecord(1)[0]);
    temp.closeRecordStore();

    proceedAndQuit();
    key(RIGHT_SOFT);
    // Stars are read after quitting so that the restored value is compared with what the passed
    // day left.
    byte stars = game.stars;

    start();
    assertEquals(2, ScreenManager.saveState);
    key(FIRE);
    waitFor("play", () -> game.gameMode == 3);
    assertEquals(2, game.day);
    assertEquals(420, game.cash);
    assertEquals(900, game.score);
    assertEquals(stars, game.stars);
    assertFalse(game.hardMode);
  }
}
