/*
 * Checks the phone ordering screen, reached from a mode-2 game, where each purchase adds ten stock
 * and takes cash, and the item on 'f' is neither stocked nor charged.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PhoneTest extends Host
{
  @Test
  public void thePhoneBuysTenOfAnUnlockedItemWhenCashAllows() throws Exception
  {
    start();
    newGame(2);
    key(FIRE);
    assertEquals(11, game.gameMode);
    keys(RIGHT, LEFT, FIRE);
    assertEquals(7, game.gameMode);

    key('r');
    assertEquals(10, game.playerItems[0][1]);
    // With 250 cash, one 'r' costs 100 (250 to 150), and two 't' presses take another 100, leaving
    // 50.
    game.cash = 250;
    key('r');
    assertEquals(20, game.playerItems[0][1]);
    assertEquals(150, game.cash);
    key('f');
    assertEquals(0, game.playerItems[3][1]);
    assertEquals(150, game.cash);
    keys('t', 't');
    assertEquals(20, game.playerItems[1][1]);
    assertEquals(50, game.cash);

    key(RIGHT_SOFT);
    assertEquals(3, game.gameMode);
  }
}
