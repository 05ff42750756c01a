/*
 * Checks the pass rule with endDay: 5 of 10 customers is exactly half, so the day stays at 1 and
 * nothing is saved.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PassRuleTest extends Host
{
  @Test
  public void aDayPassesOnlyWithMoreThanHalfItsCustomersSatisfied() throws Exception
  {
    start();
    newGame(1);
    game.cash = 300;
    // The 300 cash moves into revenue, leaving cash at 0.
    endDay(5, 10);
    assertEquals(1, game.day);
    assertEquals(0, game.cash);
    assertEquals(300, game.revenue);
    waitFor("the rating", () -> "Try Again".equals(game.rating));
    assertEquals(0, game.saveStore.readRecords(TextRenderer.mainStoreName).size());

    key(RIGHT_SOFT);
    // 6 of 10 is more than half, so day 2 follows and the save records it.
    endDay(6, 10);
    assertEquals(2, game.day);
    waitFor("the rating", () -> "OK!".equals(game.rating));
    assertEquals("2", savedGame(0)[2]);
  }
}
