/*
 * Checks, by key presses in a new mode-1 game, that rolling stops counting at twelve, that 'f'
 * adds nothing, and that the left soft key makes a dish of type 19 and resets the roll count.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetRuleTest extends Host
{
  @Test
  public void theNetHoldsTwelveUnlockedItemsAndEasyStockRefills() throws Exception
  {
    start();
    newGame(1);
    // Thirteen presses are one more than the asserted cap of 12, so the last 'r' must not be
    // counted.
    for (int i = 0; i < 13; i++)
    {
      key('r');
    }
    assertEquals(12, game.rollCount);
    assertEquals(8, game.playerItems[0][1]);
    key('f');
    assertEquals(12, game.rollCount);
    assertEquals(0, game.playerItems[3][1]);

    key(LEFT_SOFT);
    assertEquals(19, game.dishes[0].type);
    key('t');
    assertEquals(0, game.rollCount);
    assertEquals(10, game.playerItems[1][1]);
  }
}
