import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One rolled dish riding the belt to the left.
 */
public final class Dish
{
  /**
   * Every dish made.
   */
  public static int count = 0;
  public static SushiCanvas game;
  
  public byte type;
  public Image image = null;
  public String label = null;
  public int value = 0;
  public short x;
  public short y;
  public boolean highlighted = false;
  public byte frameCounter = 0;
  public boolean delivered = false;
  public boolean discarded = false;
  
  /**
   * A dish in play. One that reaches the belt's left end undelivered is discarded there, and a
   * delivered one after the 120 frames its customer celebrates: it is not drawn again and never
   * paid.
   */
  public final void draw(Graphics g)
  {
    if (this.discarded) {
      return;
    }
    drawDish(g);
    if (((!this.delivered) && (this.x == 0)) || ((this.delivered) && (++this.frameCounter == 120))) {
      this.discarded = true;
    }
  }
  
  /**
   * Draws the dish, with its label while highlighted, and slides it left by scrollStep, stopping
   * at exactly x 0. A delivered dish stays where moveTo put it.
   */
  public final void drawDish(Graphics g)
  {
    g.drawImage(this.image, this.x, this.y, 0);
    if (this.highlighted) {
      TextRenderer.drawText(g, this.label, this.x, (short)(this.y - FontHelper.textFont().height));
    }
    if (!this.delivered) {
      this.x = ((short)Math.max(0, this.x - TextRenderer.scrollStep));
    }
  }
  
  /**
   * Places the dish at the customer it pays, delivered, so it is never paid again.
   */
  public final void moveTo(short x, short y)
  {
    this.x = x;
    this.y = y;
    this.delivered = true;
  }
}
