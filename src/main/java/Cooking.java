import javax.microedition.lcdui.Graphics;

/**
 * The recipe book: one page per known recipe, dish types 0 to maxDishType - 1, each with its name,
 * picture and ingredients. It also shows a day's new recipe from the scoreboard, and the day-1
 * book for the tutorial.
 */
public final class Cooking
{
  public static SushiCanvas game;
  /**
   * Set while the scoreboard's new-recipe view is shown; Back then returns to the scoreboard.
   */
  public static boolean dayEnded = false;
  /**
   * Set while the tutorial's demo runs, which knows only the day-1 recipes.
   */
  public static boolean tutorialActive = false;
  public static byte page = 0;
  
  public static void reset()
  {
    page = 0;
    dayEnded = false;
  }
  
  public static void draw(Graphics g)
  {
    drawPage(g, page);
  }
  
  /**
   * Shows the newest recipe, dish type (type - 1), as the new-recipe view.
   */
  public static void drawRecipe(byte type, Graphics g)
  {
    dayEnded = true;
    drawPage(g, type - 1);
  }
  
  public static void handleKey(byte keyCode)
  {
    switch (keyCode)
    {
    case -1: 
      if (page > 0) {
        page = (byte)(page - 1);
      }
      break;
    case -2: 
      if (page < (tutorialActive ? 2 : game.maxDishType) - 1) {
        page = (byte)(page + 1);
      }
      break;
    case -7: 
      if (dayEnded)
      {
        dayEnded = false;
        game.gameMode = 5;
      }
      else
      {
        game.gameMode = 3;
        TextRenderer.setBusy(false);
      }
      break;
    }
  }
  
  public static void startDemo()
  {
    reset();
    tutorialActive = true;
  }
  
  public static void drawDemo(Graphics g)
  {
    drawPage(g, page);
  }
  
  public static void stopDemo()
  {
    reset();
    tutorialActive = false;
  }
  
  /**
   * The recipe's ingredients are drawn from the canvas's 6x2 ingredient strip, five to a row, the
   * way drawRollSushi lays them on the net. Its itemOrder values are item slots, as itemOrder maps
   * each slot to itself.
   */
  private static void drawPage(Graphics g, int type)
  {
    ScreenManager.drawHeader(g);
    int y = ScreenManager.menuIcon.getHeight() + 5;
    TextRenderer.drawText(g, TextRenderer.dishLabels[type], (short)10, (short)y);
    y += FontHelper.textFont().lineHeight;
    g.drawImage(TextRenderer.dishImages[type], 10, y, 0);
    
    int cellWidth = game.rawMaterialStrip.getWidth() / 6;
    int cellHeight = game.rawMaterialStrip.getHeight() / 2;
    String items = TextRenderer.recipes[type] + ",";
    int placed = 0;
    for (int n = 0; n < items.length(); n = items.indexOf(',', n) + 1)
    {
      byte cell = TextRenderer.stripIndexes[Integer.parseInt(items.substring(n, items.indexOf(',', n)))];
      g.drawRegion(game.rawMaterialStrip, cellWidth * (cell % 6), cellHeight * (cell / 6), cellWidth, cellHeight, 0, 20 + TextRenderer.dishImages[type].getWidth() + placed % 5 * cellWidth, y + placed / 5 * cellHeight, 0);
      placed++;
    }
    // The tutorial draws its own labels over the demo.
    if (!tutorialActive) {
      TextRenderer.drawLabel(g, "Back", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Back")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
    }
  }
}
