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
  
  private FontHelper(Font paramFont)
  {
    this.font = paramFont;
    this.height = paramFont.getHeight();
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
  
  public final int stringWidth(String paramString)
  {
    return this.font.stringWidth(paramString);
  }
  
  /**
   * The text in the given 0xRRGGBB colour on a transparent background, one line tall.
   */
  public final Image createTextImage(String paramString, int paramInt)
  {
    return createImage(paramString, paramInt, Math.max(1, stringWidth(paramString)), this.height);
  }
  
  /**
   * Text whose lines are split at '~', lineHeight apart, screen wide and paramShort tall. The
   * image is kept and given again while the same text is asked for.
   */
  public final Image createWrappedImage(String paramString, int paramInt, short paramShort)
  {
    if ((this.cachedImage == null) || (!paramString.equals(this.cachedLines)))
    {
      this.cachedImage = createImage(paramString, paramInt, SushiCanvas.screenWidth, paramShort);
      this.cachedLines = paramString;
    }
    return this.cachedImage;
  }
  
  /**
   * MIDP mutable images are opaque, so the text is drawn black on a white image and every dark
   * pixel becomes the colour, every light one transparent.
   */
  private Image createImage(String paramString, int paramInt1, int paramInt2, int paramInt3)
  {
    Image localImage = Image.createImage(paramInt2, paramInt3);
    Graphics localGraphics = localImage.getGraphics();
    localGraphics.setFont(this.font);
    localGraphics.setColor(0, 0, 0);
    int i = 0;
    int j = 0;
    int k;
    while ((k = paramString.indexOf('~', i)) != -1)
    {
      localGraphics.drawString(paramString.substring(i, k), 0, j, Graphics.TOP | Graphics.LEFT);
      i = k + 1;
      j += this.lineHeight;
    }
    localGraphics.drawString(paramString.substring(i), 0, j, Graphics.TOP | Graphics.LEFT);
    
    int[] arrayOfInt = new int[paramInt2 * paramInt3];
    localImage.getRGB(arrayOfInt, 0, paramInt2, 0, 0, paramInt2, paramInt3);
    for (k = 0; k < arrayOfInt.length; k++) {
      arrayOfInt[k] = ((arrayOfInt[k] & 0xFF) < 128 ? 0xFF000000 | paramInt1 : 0);
    }
    return Image.createRGBImage(arrayOfInt, paramInt2, paramInt3, true);
  }
}
