/*
 * Checks how the menu moves between rows with no save, then that Exit ends the MIDlet, releasing
 * the sound players and clearing the resume flag.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest extends Host
{
  @Test
  public void rowsSkipContinueWithoutASaveAndExitEndsTheMidlet() throws Exception
  {
    start();
    // Down skips the Continue row, and the two Ups wrap round to row 4.
    key(DOWN);
    assertEquals(2, ScreenManager.selectedIndex);
    keys(UP, UP);
    assertEquals(4, ScreenManager.selectedIndex);

    key(RIGHT_SOFT);
    // The host shows its launcher once the MIDlet is gone.
    waitFor("the host's launcher", () -> !(MIDletBridge.getCurrentMIDlet() instanceof Sushi));
    assertNull(game.soundManager.players[0]);
    assertFalse(TextRenderer.resumeFlag);
  }
}
