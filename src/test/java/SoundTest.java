/*
 * Follows the Player states of the sound manager. Player 0 is started at launch, turning sound off
 * leaves it prefetched, and turning it on starts it again. A new game starts player 1 and leaves
 * player 0 prefetched, and hideNotify leaves player 1 prefetched.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest extends Host
{
  @Test
  public void theSoundSettingStopsAndRestartsThePlayers() throws Exception
  {
    start();
    Player[] players = game.soundManager.players;
    assertEquals(Player.STARTED, players[0].getState());
    // Same path to settings as the settings test, then DOWN, FIRE turns sound off.
    keys(UP, FIRE, DOWN, DOWN, DOWN, FIRE, DOWN, FIRE);
    assertEquals(Player.PREFETCHED, players[0].getState());
    key(FIRE);
    assertEquals(Player.STARTED, players[0].getState());
    keys(RIGHT_SOFT, RIGHT_SOFT);

    newGame(1);
    assertEquals(Player.STARTED, players[1].getState());
    assertEquals(Player.PREFETCHED, players[0].getState());
    game.hideNotify();
    assertEquals(Player.PREFETCHED, players[1].getState());
  }
}
