/*
 * Starts the game, opens the main menu's row two below the first, checks the JAD's name, version
 * and vendor through the MIDlet, then goes back.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AboutTest extends Host
{
  @Test
  public void aboutShowsTheJadsNameVersionAndVendor() throws Exception
  {
    start();
    keys(DOWN, DOWN, FIRE);
    assertEquals(4, ScreenManager.screen);
    assertEquals("Sushi", SushiCanvas.midlet.getAppProperty("MIDlet-Name"));
    assertEquals("1.0.0", SushiCanvas.midlet.getAppProperty("MIDlet-Version"));
    assertEquals("Example Studio", SushiCanvas.midlet.getAppProperty("MIDlet-Vendor"));
    // The right soft key returns to screen 7, the main menu.
    key(RIGHT_SOFT);
    assertEquals(7, ScreenManager.screen);
  }
}
