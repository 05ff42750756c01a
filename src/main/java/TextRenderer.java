import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Text drawing, the game's tables, the record store names and the day clock.
 */
public final class TextRenderer
{
  /**
   * Record store names: the saved games, the temp store of day and hard-mode flag, the
   * achievements and the sound setting.
   */
  public static final String mainStoreName = "SushiSaves";
  public static final String tempStoreName = "SushiTemp";
  public static final String achieveStoreName = "SushiAchieve";
  public static final String soundName = "SushiSound";
  
  /**
   * The customer folders under /characters.
   */
  public static String[] characterNames = { "amy", "ben", "chen", "dora", "eli", "fumi", "gus", "hana" };
  
  /**
   * Dish types 0 to 19. 0 and 1 are known from day 1; 2 to 18 are the recipes loadLevel announces,
   * in its order, so type maxDishType - 1 is that day's new one. 19 is ordered by no customer.
   */
  public static String[] dishLabels = {
    "Ongiri", "Avocado Roll", "Cucumber Roll", "California Roll", "Fish Roe Sushi",
    "Tuna Roll", "Spider Roll", "Dynamite Roll", "Salmon Nigiri", "Rainbow Roll",
    "Philadelphia Roll", "Alaska Roll", "Shrimp Nigiri", "Hawaiian Roll", "Crunch Roll",
    "Godzilla Roll", "Eel Nigiri", "Caterpillar Roll", "Dragon Roll", "Hot Lover's Roll" };
  public static int[] dishValues = {
    40, 50, 50, 80, 70, 80, 100, 100, 90, 150, 120, 120, 110, 130, 130, 180, 160, 200, 250, 100 };
  /**
   * Each dish type's recipe: the sorted itemOrder values of its ingredients, as handleItemKey
   * collects them. A dish uses only the items unlocked (levelItemCount) on the day it is announced.
   */
  public static String[] recipes = {
    "0,1", "0,1,2", "0,1,3", "0,1,2,3,4", "0,1,5", "0,1,6", "0,1,2,4,6", "0,1,6,7", "0,8",
    "0,1,2,3,6,8", "0,1,8,9", "0,1,2,8", "0,10", "0,1,6,10", "0,1,7,10", "0,1,3,6,7,10", "0,11",
    "0,1,2,3,11", "0,1,2,4,10,11" };
  /**
   * Cut from the 5x4 menu order strip by init, one cell per dish type.
   */
  public static Image[] dishImages = new Image[20];
  /**
   * Dish type to cell of the 5x4 order strip a waiting customer shows.
   */
  public static byte[] orderCells = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
  /**
   * Item slot to cell of the 6x2 ingredient strip.
   */
  public static byte[] stripIndexes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
  /**
   * Item slot (the item keys r t y f g h v b n u m j) to its unlock position: a slot is unlocked
   * while its position is within levelItemCount. Positions are slots here, so initPlayerItems,
   * which stocks slot itemOrder[b] for position b, agrees with handleItemKey.
   */
  public static byte[] itemOrder = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
  /**
   * Phone button to the unlock position of the item it orders, and to the item slot it fills.
   */
  public static byte[] itemLevels = itemOrder;
  public static byte[] buttonToPhone = itemOrder;
  
  public static Image patienceIcon = null;
  public static Image timerWarning = null;
  
  /**
   * The more menu's fifth row, Achievements, is there while this is set.
   */
  public static boolean fullMenu = true;
  /**
   * The belt's pixels per frame.
   */
  public static byte scrollStep = 2;
  
  public static boolean newGameFlag = false;
  /**
   * Set while a game left for the quit confirm is kept in memory and can be resumed.
   */
  public static boolean resumeFlag = false;
  /**
   * Set to restart the day clock at 0 on the next getTime.
   */
  public static boolean refresh = false;
  private static boolean busy = false;
  private static long dayStart = 0L;
  private static long busyStart = 0L;
  
  public static void init()
    throws IOException
  {
    Image strip = Image.createImage("/menu order/MENU_ORDER_STRIP.png");
    int cellWidth = strip.getWidth() / 5;
    int cellHeight = strip.getHeight() / 4;
    for (int k = 0; k < dishImages.length; k++) {
      dishImages[k] = Image.createImage(strip, cellWidth * (k % 5), cellHeight * (k / 5), cellWidth, cellHeight, Sprite.TRANS_NONE);
    }
    patienceIcon = Image.createImage("/timerwarning.png");
  }
  
  public static void drawText(Graphics g, String text, short x, short y)
  {
    draw(g, FontHelper.textFont(), text, x, y);
  }
  
  /**
   * A soft-key label in the button font. drawButtonText is the same.
   */
  public static void drawLabel(Graphics g, String text, short x, short y)
  {
    draw(g, FontHelper.buttonFont(), text, x, y);
  }
  
  public static void drawButtonText(Graphics g, String text, short x, short y)
  {
    drawLabel(g, text, x, y);
  }
  
  /**
   * Black text with x, y its top-left corner. Callers draw it on light boxes and backgrounds.
   */
  private static void draw(Graphics g, FontHelper font, String text, int x, int y)
  {
    g.setFont(font.font);
    g.setColor(0, 0, 0);
    g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
  }
  
  /**
   * The dish type whose recipe the sorted, comma-joined itemOrder values are. Whatever else lies
   * on the net still rolls, into the Hot Lover's Roll (19), which no customer orders.
   */
  public static byte recipeFor(String items)
  {
    for (byte b = 0; b < recipes.length; b = (byte)(b + 1)) {
      if (recipes[b].equals(items)) {
        return b;
      }
    }
    return 19;
  }
  
  /**
   * Whole seconds of play since the day began. Time spent busy does not count.
   */
  public static long getTime()
  {
    long now = System.currentTimeMillis();
    if (refresh)
    {
      refresh = false;
      busy = false;
      dayStart = now;
    }
    return ((busy ? busyStart : now) - dayStart) / 1000L;
  }
  
  /**
   * True when play is left for another screen, false on the way back; the clock stands between.
   */
  public static void setBusy(boolean busyNow)
  {
    long now = System.currentTimeMillis();
    if ((busyNow) && (!busy)) {
      busyStart = now;
    } else if ((!busyNow) && (busy)) {
      dayStart += now - busyStart;
    }
    busy = busyNow;
  }
  
  /**
   * Clearing the flag resumes the game it stood for, so the clock runs again.
   */
  public static void setResumeFlag(boolean resume)
  {
    resumeFlag = resume;
    if (!resume) {
      setBusy(false);
    }
  }
}
