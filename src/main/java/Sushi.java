import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It creates the game canvas once and shows it; the canvas runs everything else.
 */
public final class Sushi
  extends MIDlet
{
  public SushiCanvas canvas = null;
  
  public final void startApp()
  {
    if (this.canvas == null) {
      this.canvas = new SushiCanvas(this);
    }
    Display.getDisplay(this).setCurrent(this.canvas);
  }
  
  public final void pauseApp() {}
  
  public final void destroyApp(boolean unconditional)
  {
    if (this.canvas != null) {
      this.canvas.stopSound();
    }
  }
  
  /**
   * Called by the main menu's Exit: destroys the MIDlet and tells the host it is done.
   */
  public final void exitMIDlet()
  {
    destroyApp(true);
    notifyDestroyed();
  }
}
