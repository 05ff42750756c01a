import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Two MMAPI players: channel 0 the menu music, looping, and channel 1 the sound of a game start.
 * A player that cannot be made or started is logged and the game goes on without it; a channel
 * without a player, or after release, does nothing.
 */
public final class SoundManager
{
  public SushiCanvas game;
  public Player[] players = new Player[2];
  
  public SoundManager(SushiCanvas game)
  {
    this.game = game;
    String[] files = { "/menu.mid", "/start.mid" };
    for (int i = 0; i < 2; i++) {
      try
      {
        this.players[i] = Manager.createPlayer(getClass().getResourceAsStream(files[i]), "audio/midi");
        this.players[i].realize();
        this.players[i].prefetch();
        if (i == 0) {
          this.players[i].setLoopCount(-1);
        }
      }
      catch (Exception ex)
      {
        logMessage(ex);
      }
    }
  }
  
  /**
   * Starts the channel from where it stands.
   */
  public final void playChannel(int channel)
  {
    if (this.players[channel] == null) {
      return;
    }
    try
    {
      this.players[channel].start();
    }
    catch (Exception ex)
    {
      logMessage(ex);
    }
  }
  
  /**
   * Stops the channel and keeps its place.
   */
  public final void pauseChannel(int channel)
  {
    if (this.players[channel] == null) {
      return;
    }
    try
    {
      this.players[channel].stop();
    }
    catch (Exception ex)
    {
      logMessage(ex);
    }
  }
  
  /**
   * Stops the channel and rewinds it.
   */
  public final void stopChannel(int channel)
  {
    pauseChannel(channel);
    if (this.players[channel] == null) {
      return;
    }
    try
    {
      this.players[channel].setMediaTime(0L);
    }
    catch (Exception ex)
    {
      logMessage(ex);
    }
  }
  
  public final void release()
  {
    for (int i = 0; i < 2; i++) {
      if (this.players[i] != null)
      {
        this.players[i].close();
        this.players[i] = null;
      }
    }
  }
  
  private static void logMessage(Exception ex)
  {
    System.out.println("Error in Sound : " + ex.toString());
  }
}
