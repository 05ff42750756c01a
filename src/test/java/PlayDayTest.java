/*
 * Plays a real mode-1 day. A dish of the first customer's type pays exactly its listed value, an
 * unordered dish is discarded without paying, and once playDay returns at least 45 seconds have
 * passed and the game is on day 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayDayTest extends Host
{
  @Test
  public void rolledOrdersPayAndTheDayEndsOnTheClock() throws Exception
  {
    start();
    long began = System.currentTimeMillis();
    newGame(1);
    waitFor("a customer", () -> game.totalCharacters > 0);
    Customer customer = game.customers[0];

    int value = TextRenderer.dishValues[customer.dishType];
    roll(customer.dishType);
    waitFor("the dish to pay at its customer", () -> game.cash == value);
    assertEquals(1, SushiCanvas.satisfiedCharacters);
    // The score must gain at least a quarter of the value, with integer division, so a value of 90
    // needs at least 22.
    assertTrue(game.score >= value / 4);
    Dish served = game.dishes[0];
    assertFalse(served.discarded);

    // The first item key, followed by LEFT_SOFT, makes a dish that no customer is waiting for.
    keys(ITEM_KEYS.charAt(0), LEFT_SOFT);
    Dish unordered = game.dishes[1];
    waitFor("the unordered dish to be discarded", () -> unordered.discarded, 10000);
    assertEquals(value, game.cash);
    waitFor("the served dish gone once its customer's celebration is over", () -> served.discarded, 10000);
    // Twenty more dishes, each sent only once rollState is back to 0, still leave dishCount under
    // 20, so discarded dishes stop counting.
    for (int i = 0; i < 20; i++)
    {
      waitFor("the net", () -> game.rollState == 0);
      keys(ITEM_KEYS.charAt(0), LEFT_SOFT);
    }
    assertTrue(game.dishCount < 20);

    playDay();
    assertTrue(System.currentTimeMillis() - began >= 45000);
    assertEquals(2, game.day);
    assertTrue(game.revenue > 0);
    key(RIGHT_SOFT);
    assertEquals(3, game.gameMode);
  }
}
