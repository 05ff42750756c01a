import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font over MIDP's Font, with its metrics and text images. Nothing in the game tells the text,
 * button, small and large fonts apart, so one instance serves all five accessors; this also lets
 * ScreenManager clear the wrapped-text cache through buttonFont() that textFont() fills.
 */
public final class FontHelper
{
  private static FontHelper instance = null;
  
  public Font font;
  public int height;
  /**
   * A text line's advance: the font height plus two pixels of leading.
   */
  public int lineHeight;
  /**
   * The last wrapped image and the text it shows. Setting either to null forces a rebuild.
   */
  public Image cachedImage = null;
  public String cachedLines = null;
  
  private FontHelper(Font font)
  {
    this.font = font;
    this.height = font.getHeight();
    this.lineHeight = this.height + 2;
  }
  
  public static FontHelper getInstance()
  {
    if (instance == null) {
      instance = new FontHelper(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }
    return instance;
  }
  
  public static FontHelper textFont()
  {
    return getInstance();
  }
  
  public static FontHelper buttonFont()
  {
    return getInstance();
  }
  
  public static FontHelper smallFont()
  {
    return getInstance();
  }
  
  public static FontHelper largeFont()
  {
    return getInstance();
  }
  
  public final int stringWidth(String text)
  {
    return this.font.stringWidth(text);
  }
  
  /**
   * The text in the given 0xRRGGBB colour on a transparent background, one line tall.
   */
  public final Image createTextImage(String text, int color)
  {
    return createImage(text, color, Math.max(1, stringWidth(text)), this.height);
  }
  
  /**
   * Text whose lines are split at '~', lineHeight apart, screen wide and height tall. The
   * image is kept and given again while the same text is asked for.
   */
  public final Image createWrappedImage(String text, int color, short height)
  {
    if ((this.cachedImage == null) || (!text.equals(this.cachedLines)))
    {
      this.cachedImage = createImage(text, color, SushiCanvas.screenWidth, height);
      this.cachedLines = text;
    }
    return this.cachedImage;
  }
  
  /**
   * MIDP mutable images are opaque, so the text is drawn black on a white image and every dark
   * pixel becomes the colour, every light one transparent.
   */
  private Image createImage(String text, int color, int width, int height)
  {
    Image image = Image.createImage(width, height);
    Graphics graphics = image.getGraphics();
    graphics.setFont(this.font);
    graphics.setColor(0, 0, 0);
    int i = 0;
    int j = 0;
    int k;
    while ((k = text.indexOf('~', i)) != -1)
    {
      graphics.drawString(text.substring(i, k), 0, j, Graphics.TOP | Graphics.LEFT);
      i = k + 1;
      j += this.lineHeight;
    }
    graphics.drawString(text.substring(i), 0, j, Graphics.TOP | Graphics.LEFT);
    
    int[] pixels = new int[width * height];
    image.getRGB(pixels, 0, width, 0, 0, width, height);
    for (k = 0; k < pixels.length; k++) {
      pixels[k] = ((pixels[k] & 0xFF) < 128 ? 0xFF000000 | color : 0);
    }
    return Image.createRGBImage(pixels, width, height, true);
  }
}
