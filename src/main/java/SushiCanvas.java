/*
 * Runs the sushi bar game on a GameCanvas. A background thread repaints about every 50 ms. Each
 * paint first copies the back buffer to the screen, then switches on gameMode to draw the next
 * frame into offscreenGraphics, so the screen always shows what the previous paint drew.
 * keyPressed switches on the same gameMode, and most transitions are simply a new gameMode value.
 * In play mode each frame spawns customers, moves dishes, pays for matching deliveries and
 * advances the day marker; when the day's time runs out it decides pass or fail, loads the next
 * level and shows the score board, which writes progress to record stores. Dish, Customer,
 * Cooking, Achievements and ScreenManager receive a reference to this canvas in initCanvas and
 * share its public and static fields.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public final class SushiCanvas
  extends GameCanvas
  implements Runnable
{
  /**
   * Helper for reading, adding and replacing records in named record stores; used for saves,
   * achievements and the sound setting.
   */
  public SaveStore saveStore = new SaveStore();
  /**
   * Set in initCanvas from the constructor argument.
   */
  public static Sushi midlet;
  /**
   * initCanvas fixes these to 320 by 240 whatever the device reports, and the back buffer and all
   * layout math use them.
   */
  public static short screenWidth = 0;  public Image backBuffer = null;
  public static short screenHeight = 0;
  public Image background = null;
  public Image grayPatch = null;
  
  public Image grayPatch1 = null;
  /**
   * Eleven frames of the rolling net: index 0 is drawn while ingredients are being picked, and
   * indexes 1 to 10 are played once when a roll is finished.
   */
  public Image[] netImages = new Image[11];
  public short netX = 0;
  public short netY = 0;
  /**
   * 0 is idle, 1 means ingredients are being placed on the net, 2 means the roll animation is
   * playing; handleItemKey moves it from 0 or 1 to 2 and drawRollSushi returns it to 0.
   */
  public byte rollState = 0;
  
  /**
   * Same three states as rollState, but for the fixed three-item set drawn by drawRolledSet.
   */
  public byte chooseState = 0;
  /**
   * Tray cell indexes in the order they were picked; only the first rollCount entries are used.
   */
  public byte[] rollIndexes = new byte[12];
  /**
   * The three tray cell indexes shown by drawRolledSet.
   */
  public byte[] chooseIndexes = new byte[3];
  public Image rawMaterialStrip = null;
  /**
   * Number of ingredients on the net, at most 12.
   */
  public byte rollCount = 0;
  
  /**
   * Comma-separated itemOrder values of the picked cells, in pick order; null while nothing has
   * been picked.
   */
  public StringBuffer rollText = null;
  
  /**
   * One-based frame counter for the roll animation. It is incremented before drawing, so frames 2
   * to 11 show netImages[1] to netImages[10].
   */
  public byte rollFrame = 1;
  
  /**
   * High-water mark of slots used in dishes; drawDishes walks this many, including discarded ones.
   */
  public byte dishCount = 0;
  
  public Dish[] dishes;
  
  /**
   * Distance from the bottom of the screen at which the horizontal gray strip and the net are
   * placed; initCanvas sets it to 125.
   */
  public short grayBarOffset;
  public Image menuOrderStrip = null;
  public Image emptyDish = null;
  
  public Image receipeStrip = null;
  
  /**
   * Tray cell 0 to 11 that is highlighted; the cell's row is selectedItem / 3 and its column is
   * selectedItem % 3.
   */
  public byte selectedItem = 0;
  
  public Image itemSelected;
  
  public Image phoneItemSelected = null;
  
  public Image itemDisabled = null;
  
  public Graphics offscreenGraphics;
  
  /**
   * Customers spawned this day, reused slots included; the pass test divides by it.
   */
  public byte totalCharacters = 0;
  /**
   * Copies of the day's totals taken by startNewDay, because the score board is drawn after the
   * counters have been reset for the next day.
   */
  public byte previousTotalCharacters = 0;
  /**
   * New customer slots created this day. Timed spawns stop once it reaches maxCustomers, while
   * spawns into reused slots do not raise it.
   */
  public byte characterCount = 0;
  /**
   * Slots of customers in use; spawnCustomer searches and extends this prefix.
   */
  public byte activeCustomerCount = 0;
  
  /**
   * Satisfied customers this day; startNewDay copies it to previousSatisfied before setting it
   * back to zero.
   */
  public static byte satisfiedCharacters = 0; public static byte previousSatisfied = 0;
  
  /**
   * Slots for the day's customers; loadLevel replaces the array each day.
   */
  public Customer[] customers;
  
  /**
   * Timer value of the last spawn, so a timed spawn fires at most once for a timer value that
   * lasts many frames.
   */
  public long lastSpawnTime = 1L;
  
  /**
   * Timed spawns happen when the timer is a multiple of this value, here 6.
   */
  public short spawnInterval = 6;
  /**
   * Horizontal scroll offset of the bottom gray strip, 0 up to screenWidth.
   */
  public short grayBarX = 0;
  /**
   * Top of the vertical belt region, 137; grayBarY scrolls from here down to screenHeight -
   * bottomOffset and wraps.
   */
  public short grayBarBaseY = 0;
  public short grayBarY = 0;
  public Thread thread = null;
  public Random random;
  /**
   * Gap between the vertical belt column and the right edge of the screen.
   */
  public byte rightMargin = 76;
  /**
   * Created once in initCanvas; playSound and pauseSound drive its channels 0 and 1.
   */
  public SoundManager soundManager;
  public boolean soundOn = true;
  /**
   * Ensures initCanvas creates the SoundManager only on its first run.
   */
  public boolean firstInit = true;
  public Image starRed = null;
  public Image starYellow = null;
  public Image markTriangle = null;
  public Image scoreBoard = null;
  /**
   * Day progress marker, moved right by moveStep; startNewDay puts it back at 232.
   */
  public short markerX = 232;
  public short markerY = 1;
  
  /**
   * loadLevel sets these three per day: the marker moves by moveStep each time the timer reaches a
   * multiple of moveInterval, and the day ends when the timer reaches satisfiedTarget.
   */
  public short moveInterval = 0;
  public short moveStep = 0;
  public short satisfiedTarget = 0;
  /**
   * Money the player holds. Deliveries add to it, purchases subtract from it, and a failed day
   * restores cashAtDayStart.
   */
  public int cash = 0;
  public int score = 0;
  /**
   * The day's earnings, always computed as cash - cashAtDayStart.
   */
  public int revenue = 0;
  /**
   * Sum of itemCosts for the day's unlocked items; startNewDay copies it into cost for the next
   * score board, then recomputes it.
   */
  public int costTotal = 0;
  /**
   * previousScore is the score when the day ended and is the score written to the save record.
   */
  public int cashAtDayStart = 0;
  public int previousScore = 0; public int cost = 0;
  
  /**
   * Frames the splash screen has been shown.
   */
  public int splashFrames = 0;
  /**
   * Purchase prices, indexed by the item index that TextRenderer.buttonToPhone yields.
   */
  public short[] itemCosts = { 100, 100, 150, 250, 250, 150, 400, 0, 600, 0, 800, 1000 };
  
  
  /**
   * Timer value of the last marker move, so the marker moves once per matching timer value.
   */
  public long lastMoveTick = 0L;
  /**
   * Star rating, 0 to 5. Days 10 and 20 and some achievements raise it, and it scales the score in
   * deliverDish.
   */
  public byte stars = 0;
  
  
  /**
   * Digit strip with ten glyphs of equal width; digit d is drawn from x = d * width / 10.
   */
  public static Image numbersImage = null;
  
  public Image scoreFace = null;
  public Image scoreFaceSad = null;
  
  /**
   * Current screen or state; paint and keyPressed both switch on it.
   */
  public byte gameMode;
  /**
   * The game mode in which ScreenManager draws its screens, the more menu among them.
   */
  public static final byte MODE_MAIN_MENU = 9;
  /**
   * Current day, 1 to 32; reaching 32 ends the game.
   */
  public byte day = 1;
  /**
   * Customers order dish types 0 to maxDishType - 1.
   */
  public byte maxDishType = 3;
  /**
   * Items whose level is at most this value can be used and ordered; initPlayerItems stocks
   * levelItemCount + 1 tray positions.
   */
  public byte levelItemCount = 3;
  /**
   * Limit on characterCount for timed spawns.
   */
  public byte maxCustomers = 5;
  
  /**
   * Recipe announced on the score board; the empty literal means there is nothing new to show.
   */
  public String receipeName;
  public String lastReceipeName;
  /**
   * Per item: [0] is its tray position, [1] is its stock count.
   */
  public byte[][] playerItems = new byte[12][2];
  /**
   * Counts drawn by drawBufferedItems, in the same layout as playerItems.
   */
  public byte[][] bufferedItems = new byte[12][2];
  /**
   * Hard mode: stock is not refilled, customers get random patience, and ordering from the phone
   * is available.
   */
  public boolean hardMode = false;
  public Image phoneImage = null;
  public Image orderImage = null;
  /**
   * 1 shows the bare phone, 2 shows the order panel.
   */
  public byte phoneMode = 1;
  
  /**
   * In mode 11 it is 0 (phone) or 1 (cookbook); in mode 7 it is the order cell 0 to 11, row
   * orderButtonIndex / 3 and column % 3.
   */
  public byte orderButtonIndex = 0;
  /**
   * Save record layout: [1] score, [2] day, [3] hard mode, [4] cash, [5] stars, [6] "true" while
   * the game is not finished; [0] is the header.
   */
  public String[] saveFields = new String[7];
  public String[] achieveFields = new String[6];
  public String rating;
  /**
   * Set when a day is passed; the score board saves only while it is true and then clears it.
   */
  public boolean dayPassed = false;
  
  public Image splash = null;
  public Image cookbook = null;
  /**
   * Height kept clear at the bottom for the soft-key labels.
   */
  public byte bottomOffset = 17;
  
  /**
   * Comma-separated achievement slots 0 to 4 in the order unlocked; null until the first one.
   */
  public static String achievementList = null;
  
  /**
   * [0] set when day 32 is reached in easy mode, [1] when it is reached in hard mode.
   */
  public static byte[] achieveFlags = { 0, 0 };
  /**
   * Goes up by 10 for each bought order of cell 11; checkEelHoarder awards at more than 999.
   */
  public static short eelsBought = 0;
  public static boolean eelHoarderDone = false;
  public static boolean legendaryDone = false;
  public static byte satisfiedChain = 0;
  public static boolean satisfiedCustomerDone = false;
  
  /**
   * While showMessage is set, drawHud shows message as a banner and counts messageTimer up to end
   * it.
   */
  public static boolean showMessage = false;
  public static byte messageTimer = 0;
  public static String message = "";
  
  /**
   * Set on each spawn to whether the new customer ordered dish type 19.
   */
  public static boolean isHotLover = false;
  
  /**
   * Stock that initPlayerItems gives each unlocked item.
   */
  public byte itemCountMax = 10;
  /**
   * Record ids and raw records of the main store, at matching positions, as read by the score
   * board save.
   */
  public static Vector savedRecordIds = new Vector();
  public static Vector savedRecords = new Vector();
  private static String[] saveFieldsTemp = new String[7];
  /**
   * Mode to return to when the screen turns back to portrait.
   */
  public byte lastMode = -1;
  /**
   * Timer value read by drawDayTimer each frame.
   */
  public long dayTime;
  public long frameTime = 0L;
  /**
   * True from startNewDay until the first spawn of the day.
   */
  public boolean spawnPending = true;
  /**
   * Top of the order panel in drawOrderScreen.
   */
  public byte orderY = 0;
  /**
   * drawOrderPage draws the selection frame only while this is below 12.
   */
  public byte orderPage = 2;
  

  /**
   * Compares the new size with the fixed 320 by 240 layout: a swapped size pauses the game and
   * shows the rotate warning (mode 12), and the normal size resumes the mode that was saved. A
   * zero size is ignored.
   */
  public final void sizeChanged(int width, int height)
  {
    if ((width == 0) && (height == 0)) {
      return;
    }
    // Rotated screen: show the landscape warning and remember the mode to go back to
    if ((width == screenHeight) && (height == screenWidth) && (gameMode != 12))
    {
      // hideNotify runs before the mode changes, so a day in progress is left for the menu first.
      hideNotify();
      this.lastMode = this.gameMode;
      this.gameMode = 12;
      return;
    }
    if ((width == screenWidth) && (height == screenHeight) && (gameMode == 12))
    {
      showNotify();
      
      // Only reached while in mode 12, so lastMode holds the mode saved on rotation.
      this.gameMode = lastMode;
    }
  }
  

  /**
   * Pauses on loss of visibility. In play mode it sends key -7, which moves to the main menu, so
   * the following -6 is handled by ScreenManager.handleKey and not by the play handler.
   */
  public final void hideNotify()
  {
    if (gameMode == 3)
    {

      keyPressed(-7);
      keyPressed(-6);
    }
    
    if (this.soundOn)
    {
      pauseSound(0);
      pauseSound(1);
    }
  }
  
  /**
   * Only channel 0 is resumed; channel 1 stays paused.
   */
  public final void showNotify()
  {
    if (this.soundOn)
    {
      playSound(0);
    }
  }
  
  /**
   * Render loop that never ends. An interrupt during the sleep pauses the game through hideNotify,
   * and the loop carries on.
   */
  public final void run()
  {
    while (true)
    {
      repaint();
      try
      {
        Thread.sleep(50L);
      }
      catch (InterruptedException ie)
      {
        hideNotify();
      }
    }
  }
  
  /**
   * Copies the frame drawn by the previous call, then draws the next one into the back buffer.
   * Screens outside play drop background so drawHud loads it again later.
   */
  public final void paint(Graphics g)
  {
    g.drawImage(this.backBuffer, 0, 0, 0);
    switch (gameMode)
    {
    // The menu keeps the background only on screen 12.
    case MODE_MAIN_MENU: 
      if (ScreenManager.screen != 12)
      {
        if (this.background != null) {
          this.background = null;
        }
      }
      drawGameScreen(this.offscreenGraphics);
      break;
    
    case 8: 
      if (this.background != null) {
        this.background = null;
      }
      drawAchievementsScreen(this.offscreenGraphics);
      break;
    
    // Mode 11: the play scene under the phone and cookbook choice, with no spawning or timer, so
    // the day is paused.
    case 11: 
      drawHud(this.offscreenGraphics);
      
      drawMovingGrayBar(this.offscreenGraphics);
      
      drawPlayerItems(this.offscreenGraphics);
      if ((this.orderButtonIndex > 1) && (this.orderButtonIndex < 0)) {
        this.orderButtonIndex = 0;
      }
      drawPhoneSelect(this.offscreenGraphics, this.orderButtonIndex);
      break;
    
    case 6: 
      if (this.background != null) {
        this.background = null;
      }
      drawCooking(this.offscreenGraphics);
      break;
    
    // Play. Later draws cover earlier ones: background and HUD, belt, tray counts, customers,
    // dishes, net, and the day marker last. The spawn check runs here, once per frame.
    case 3: 
      drawHud(this.offscreenGraphics);
      drawMovingGrayBar(this.offscreenGraphics);
      drawPlayerItems(this.offscreenGraphics);
      spawnCustomer();
      drawCustomers(this.offscreenGraphics);
      drawDishes(this.offscreenGraphics);
      drawRollSushi(this.offscreenGraphics);
      drawDayTimer(this.offscreenGraphics);
      break;
    
    case 5: 
      if (this.background != null) {
        this.background = null;
      }
      drawScoreBoard(this.offscreenGraphics);
      break;
    
    case 7: 
      if (this.background != null) {
        this.background = null;
      }
      drawHud(this.offscreenGraphics);
      drawMovingGrayBar(this.offscreenGraphics);
      drawPlayerItems(this.offscreenGraphics);
      drawOrderScreen(this.offscreenGraphics, this.phoneMode);
      break;
    
    case 1: 
      // After 31 frames the splash is dropped and the main menu opens on screen 13.
      this.offscreenGraphics.drawImage(this.splash, 0, 0, 0);
      this.splashFrames += 1;
      if (this.splashFrames > 30)
      {
        this.splashFrames = 0;
        this.splash = null;
        ScreenManager.screen = 13;
        this.gameMode = MODE_MAIN_MENU;
        return;
      }
      break;
    
    // Rotate warning: three lines, each centered by subtracting half its width from the screen
    // center, stacked one font height apart around the middle.
    case 12: 
      this.offscreenGraphics.setColor(255, 255, 255);
      this.offscreenGraphics.fillRect(0, 0, screenWidth, screenHeight);
      TextRenderer.drawText(this.offscreenGraphics, "The game is not supported in", (short)(getWidth() / 2 - FontHelper.getInstance().stringWidth("The game is not supported in") / 2), (short)(getHeight() / 2 - FontHelper.getInstance().height - FontHelper.getInstance().height / 2));
      TextRenderer.drawText(this.offscreenGraphics, "landscape mode.Please turn your", (short)(getWidth() / 2 - FontHelper.getInstance().stringWidth("landscape mode.Please turn your") / 2), (short)(getHeight() / 2 - FontHelper.getInstance().height / 2));
      
      TextRenderer.drawText(this.offscreenGraphics, "phone to portrait mode", (short)(getWidth() / 2 - FontHelper.getInstance().stringWidth("phone to portrait mode") / 2), (short)(getHeight() / 2 + FontHelper.getInstance().height / 2));
      
      break;
    // Reached from the score board once day 32 has been reached; hands over to screen 14 with its
    // scene index reset.
    case 10: 
      if (this.background != null) {
        this.background = null;
      }
      ScreenManager.sceneIndex = 0;
      ScreenManager.screen = 14;
      this.gameMode = MODE_MAIN_MENU;
    }
  }
  

  /**
   * Key handling depends on the mode; keys are cast to byte when passed to other handlers.
   */
  public final void keyPressed(int keyCode)
  {
    switch (gameMode)
    {
    
    case MODE_MAIN_MENU: 
      ScreenManager.handleKey((byte)keyCode);
      break;case 8: 
      Achievements.onKey((byte)keyCode);
      break;case 3: 
      switch (keyCode)
      {
      // Leaving play frees the play images; loadImages has to run again before play is drawn.
      case -7: 
        TextRenderer.setBusy(true);
        // The game stays in memory, so the quit confirm's No and the main menu's Continue resume it.
        TextRenderer.setResumeFlag(true);
        freeImages();
        
        ScreenManager.screen = 11;
        this.gameMode = MODE_MAIN_MENU;
        return;
      // Easy mode goes straight to cooking; hard mode first offers the phone or cookbook choice in
      // mode 11.
      case -5: 
        TextRenderer.setBusy(true);
        if (this.hardMode) {
          this.gameMode = 11;
        } else {
          Cooking.reset();
          this.gameMode = 6;
        }
        
        return;
      
      // Ends the current roll: handleItemKey(-5) builds the dish.
      case -6: 
        handleItemKey(-5);
        return;
      // The twelve positive key codes each select tray cell 0 to 11 and add that ingredient to the
      // net.
      case 114: 
        this.selectedItem = 0;
        handleItemKey(this.selectedItem);
        break;
      case 116: 
        this.selectedItem = 1;
        handleItemKey(this.selectedItem);
        break;
      case 121: 
        this.selectedItem = 2;
        handleItemKey(this.selectedItem);
        break;
      case 102: 
        this.selectedItem = 3;
        handleItemKey(this.selectedItem);
        break;
      case 103: 
        this.selectedItem = 4;
        handleItemKey(this.selectedItem);
        break;
      case 104: 
        this.selectedItem = 5;
        handleItemKey(this.selectedItem);
        break;
      case 118: 
        this.selectedItem = 6;
        handleItemKey(this.selectedItem);
        break;
      case 98: 
        this.selectedItem = 7;
        handleItemKey(this.selectedItem);
        break;
      case 110: 
        this.selectedItem = 8;
        handleItemKey(this.selectedItem);
        break;
      case 117: 
        this.selectedItem = 9;
        handleItemKey(this.selectedItem);
        break;
      case 109: 
        this.selectedItem = 10;
        handleItemKey(this.selectedItem);
        break;
      case 106: 
        this.selectedItem = 11;
        handleItemKey(this.selectedItem);
        break;
      }
      break;
    // Score board: -7 continues with the next day (or the ending after day 32), and -6 opens the
    // new recipe in cooking when there is one.
    case 5: 
      switch (keyCode)
      {
      case -7: 
        // Brings back the name that drawDayTimer kept.
        this.receipeName = this.lastReceipeName;
        this.gameMode = 3;
        if (this.day == 32) {
          this.gameMode = 10;
        }
        this.scoreBoard = null;
        break;
      case -6: 
        if (this.receipeName != "")
        {
          this.scoreBoard = null;
          Cooking.reset();
          Cooking.drawRecipe(this.maxDishType, this.offscreenGraphics);
          this.gameMode = 6;
        }
        break;
      }
      break;
    case 6: 
      Cooking.handleKey((byte)keyCode);
      break;
    // Order screen: -7 returns to play and drops the phone images; a cell key orders only if
    // canOrder allows it.
    case 7: 
      switch (keyCode)
      {
      case -7: 
        this.phoneMode = 1;
        TextRenderer.setBusy(false);
        this.phoneImage = null;
        this.itemDisabled = null;
        this.phoneItemSelected = null;
        this.orderImage = null;
        this.gameMode = 3;
        break;
      case 114: 
        // orderButtonIndex is set before processOrder because processOrder and buyItem read the
        // cell from it.
        if (canOrder(0))
        {
          this.orderButtonIndex = 0;
          processOrder();
        }
        break;
      case 116: 
        if (canOrder(1))
        {
          this.orderButtonIndex = 1;
          processOrder();
        }
        break;
      case 121: 
        if (canOrder(2))
        {
          this.orderButtonIndex = 2;
          processOrder();
        }
        break;
      case 102: 
        if (canOrder(3))
        {
          this.orderButtonIndex = 3;
          processOrder();
        }
        break;
      case 103: 
        if (canOrder(4))
        {
          this.orderButtonIndex = 4;
          processOrder();
        }
        break;
      case 104: 
        if (canOrder(5))
        {
          this.orderButtonIndex = 5;
          processOrder();
        }
        break;
      case 118: 
        if (canOrder(6))
        {
          this.orderButtonIndex = 6;
          processOrder();
        }
        break;
      case 98: 
        if (canOrder(7))
        {
          this.orderButtonIndex = 7;
          processOrder();
        }
        break;
      case 110: 
        if (canOrder(8))
        {
          this.orderButtonIndex = 8;
          processOrder();
        }
        break;
      case 117: 
        if (canOrder(9))
        {
          this.orderButtonIndex = 9;
          processOrder();
        }
        break;
      case 109: 
        if (canOrder(10))
        {
          this.orderButtonIndex = 10;
          processOrder();
        }
        break;
      case 106: 
        if (canOrder(11))
        {
          this.orderButtonIndex = 11;
          processOrder();
        }
        break;
      }
      
      break;
    // Phone or cookbook choice: -4 and -3 both toggle between the two, and -5 confirms.
    case 11: 
      switch (keyCode)
      {
      case -7: 
        this.phoneMode = 1;
        TextRenderer.setBusy(false);
        this.phoneImage = null;
        this.itemDisabled = null;
        this.phoneItemSelected = null;
        this.orderImage = null;
        this.gameMode = 3;
        return;
      case -4: 
        if (this.orderButtonIndex == 0) {
          this.orderButtonIndex = 1;
        } else {
          this.orderButtonIndex = 0;
        }
        break;
      case -5: 
        if (this.orderButtonIndex == 0)
        {
          // The phone is only opened in hard mode; in easy mode confirming the phone does nothing.
          if (this.hardMode)
          {
            this.selectedItem = 0;
            this.orderButtonIndex = 0;
            try
            {
              // Each image is loaded only if missing, so coming back to the order screen reuses
              // them.
              if (this.phoneImage == null) {
                this.phoneImage = Image.createImage("/phone.png");
              }
              if (this.itemDisabled == null) {
                this.itemDisabled = Image.createImage("/ItemDisabled.png");
              }
              if (this.phoneItemSelected == null) {
                this.phoneItemSelected = Image.createImage("/PhoneItemSelected.png");
              }
              if (this.orderImage == null) {
                this.orderImage = Image.createImage("/OrderItem.png");
              }
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
            // Opens the order panel directly instead of the bare phone.
            this.phoneMode = 2;
            this.gameMode = 7;
          }
        } else {
          // Cookbook chosen: resets the choice and opens cooking without its background.
          this.orderButtonIndex = 0;
          Cooking.reset();
          this.gameMode = 6;
          this.background = null;
        }
        break;
      case -3: 
        if (this.orderButtonIndex == 0) {
          this.orderButtonIndex = 1;
        } else {
          this.orderButtonIndex = 0;
        }
        break;
      }
      
      break;
    }
  }
  
  private static void drawGameScreen(Graphics g)
  {
    ScreenManager.paintScreen(g);
  }
  
  /**
   * When the cooking day has ended, the recipe is drawn into offscreenGraphics; from paint this is
   * the same object as g.
   */
  private void drawCooking(Graphics g)
  {
    if (Cooking.dayEnded) {
      Cooking.drawRecipe(this.maxDishType, this.offscreenGraphics);
    } else {
      Cooking.draw(g);
    }
  }
  

  /**
   * Draws the background (reloading it when a screen dropped it), day, cash, five stars and the
   * Quit label. Star i is at x = 149 + 11 * i, so 149, 160, 171, 182, 193; the first stars are
   * yellow and the rest red.
   */
  private void drawHud(Graphics g)
  {
    g.setColor(0, 0, 0);
    if (this.background == null) {
      try
      {
        this.background = Image.createImage("/fundal.png");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    g.drawImage(this.background, 0, 0, 0);
    
    TextRenderer.drawText(g, "Day " + this.day, (short)6, (short)2);
    TextRenderer.drawText(g, "$ " + this.cash, (short)73, (short)2);
    
    int i = 0;
    for (; i < this.stars; i++) {
      g.drawImage(this.starYellow, 149 + i * 10 + i * 1, 5, 0);
    }
    for (i = this.stars; i < 5; i++) {
      g.drawImage(this.starRed, 149 + i * 10 + i * 1, 5, 0);
    }
    // Quit and the achievement banner are not drawn during the tutorial.
    if (!ScreenManager.inTutorial)
    {
      TextRenderer.drawButtonText(this.offscreenGraphics, "Quit", (short)(screenWidth - FontHelper.getInstance().stringWidth("Quit")), (short)(screenHeight - FontHelper.getInstance().height));
      
      if (showMessage)
      {
        Achievements.drawUnlockedBanner(g, message);
        // The banner stays about 31 frames, then messageTimer starts over and the flag is cleared.
        if (messageTimer > 30)
        {
          messageTimer = 0;
          showMessage = false;
        }
        messageTimer = (byte)(messageTimer + 1);
      }
    }
  }
  
  /**
   * Same layout as drawHud, but with fixed texts for day 1 and zero cash instead of the current
   * values.
   */
  public final void drawTopBar(Graphics g)
  {
    g.setColor(0, 0, 0);
    if (this.background == null) {
      try
      {
        this.background = Image.createImage("/fundal.png");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    g.drawImage(this.background, 0, 0, 0);
    
    TextRenderer.drawText(g, "Day 1", (short)6, (short)2);
    TextRenderer.drawText(g, "$ 0", (short)73, (short)2);
    

    for (byte b = 0; b < this.stars; b = (byte)(b + 1)) {
      g.drawImage(this.starYellow, 149 + b * 10 + b * 1, 5, 0);
    }
    for (byte b = this.stars; b < 5; b = (byte)(b + 1)) {
      g.drawImage(this.starRed, 149 + b * 10 + b * 1, 5, 0);
    }
    if (!ScreenManager.inTutorial)
    {
      TextRenderer.drawButtonText(this.offscreenGraphics, "Quit", (short)(screenWidth - FontHelper.getInstance().stringWidth("Quit")), (short)(screenHeight - FontHelper.getInstance().height));
      
      if (showMessage)
      {
        Achievements.drawUnlockedBanner(g, message);
        if (messageTimer > 30)
        {
          messageTimer = 0;
          showMessage = false;
        }
        messageTimer = (byte)(messageTimer + 1);
      }
    }
  }
  

  /**
   * Scrolls the belt. The vertical patch is drawn in two parts that wrap: with height H and d =
   * grayBarY - grayBarBaseY, rows 0 to H - d go at grayBarY and the last d rows at the base, so
   * the image moves down with its bottom reappearing at the top. The bottom strip is drawn at
   * grayBarX and grayBarX - screenWidth for horizontal wrap.
   */
  private void drawMovingGrayBar(Graphics g)
  {
    try {
      g.drawRegion(this.grayPatch1, 0, 0, this.grayPatch1.getWidth(), this.grayPatch1.getHeight() - (this.grayBarY - this.grayBarBaseY), 0, screenWidth - this.grayPatch1.getWidth() - this.rightMargin, this.grayBarY, 0);
      


      g.drawRegion(this.grayPatch1, 0, this.grayPatch1.getHeight() - (this.grayBarY - this.grayBarBaseY), this.grayPatch1.getWidth(), this.grayBarY - this.grayBarBaseY, 0, screenWidth - this.grayPatch1.getWidth() - this.rightMargin, this.grayBarBaseY, 0);
      


      g.drawImage(this.grayPatch, this.grayBarX, screenHeight - this.grayBarOffset, 0);
      g.drawImage(this.grayPatch, this.grayBarX - screenWidth, screenHeight - this.grayBarOffset, 0);
      
      // Both offsets move by scrollStep each frame; y wraps to 137 at 240 - 17 = 223 and x wraps
      // to 0 at 320.
      this.grayBarX = ((short)(this.grayBarX + TextRenderer.scrollStep));
      this.grayBarY = ((short)(this.grayBarY + TextRenderer.scrollStep));
      if (this.grayBarY >= screenHeight - this.bottomOffset) {
        this.grayBarY = this.grayBarBaseY;
      }
      if (this.grayBarX >= screenWidth) {
        this.grayBarX = 0;
      }
    }
    catch (Exception ex)
    {
      logMessage("Error in Move Gray Bar : " + ex.toString());
    }
  }
  
  /**
   * Public copy of drawMovingGrayBar with the same drawing and the same offset updates.
   */
  public final void drawMovingBar(Graphics g)
  {
    try {
      g.drawRegion(this.grayPatch1, 0, 0, this.grayPatch1.getWidth(), this.grayPatch1.getHeight() - (this.grayBarY - this.grayBarBaseY), 0, screenWidth - this.grayPatch1.getWidth() - this.rightMargin, this.grayBarY, 0);
      


      g.drawRegion(this.grayPatch1, 0, this.grayPatch1.getHeight() - (this.grayBarY - this.grayBarBaseY), this.grayPatch1.getWidth(), this.grayBarY - this.grayBarBaseY, 0, screenWidth - this.grayPatch1.getWidth() - this.rightMargin, this.grayBarBaseY, 0);
      


      g.drawImage(this.grayPatch, this.grayBarX, screenHeight - this.grayBarOffset, 0);
      g.drawImage(this.grayPatch, this.grayBarX - screenWidth, screenHeight - this.grayBarOffset, 0);
      
      this.grayBarX = ((short)(this.grayBarX + TextRenderer.scrollStep));
      this.grayBarY = ((short)(this.grayBarY + TextRenderer.scrollStep));
      if (this.grayBarY >= screenHeight - this.bottomOffset) {
        this.grayBarY = this.grayBarBaseY;
      }
      if (this.grayBarX >= screenWidth) {
        this.grayBarX = 0;
      }
    }
    catch (Exception ex)
    {
      logMessage("Error in Move Gray Bar : " + ex.toString());
    }
  }
  
  /**
   * Returns min when both are equal. Otherwise nextInt() >>> 1 clears the sign bit, so the
   * remainder is never negative and the result runs from min up to but not including max;
   * randomInt(0, 8) gives 0 to 7.
   */
  public final int randomInt(int min, int max)
  {
    if (min == max) {
      return min;
    }
    return min + (this.random.nextInt() >>> 1) % (max > min ? max - min : min - max);
  }
  

  /**
   * Full screen, then all state, and only then the render thread, so the first paint already has a
   * back buffer and a splash.
   */
  public SushiCanvas(Sushi sushi)
  {
    super(false);
    setFullScreenMode(true);
    initCanvas(sushi);
    this.thread = new Thread(this);
    this.thread.start();
  }
  

  /**
   * Sets the fixed screen size, the back buffer, the back references of the helper classes and the
   * sound setting, then starts in splash mode with the current day's level loaded.
   */
  private void initCanvas(Sushi sushi)
  {
    midlet = sushi;
    
    screenWidth = 320;
    screenHeight = 240;
    try {
      this.backBuffer = Image.createImage(screenWidth, screenHeight);
      this.offscreenGraphics = this.backBuffer.getGraphics();
      this.splash = Image.createImage("/splash.png");
      ScreenManager.loadMenuImages();
      TextRenderer.init();
    }
    catch (IOException io)
    {
      io.printStackTrace();
    }
    
    this.grayBarOffset = 125;
    // The helper classes reach the game through these static references, so they must be set
    // before any drawing.
    Dish.game = this;
    Customer.game = this;
    this.grayBarBaseY = 137;
    this.grayBarY = this.grayBarBaseY;
    ScreenManager.gameCanvas = this;
    Cooking.game = this;
    Achievements.game = this;
    this.random = new Random();
    if (this.firstInit)
    {
      this.soundManager = new SoundManager(this);
      
      this.firstInit = false;
    }
    // Any record in the sound store means sound is off; an empty store turns it on and starts
    // channel 0.
    Vector soundRecords = this.saveStore.readRecords(TextRenderer.soundName);
    if (soundRecords.size() == 0)
    {
      this.soundOn = true;
      playSound(0);
    }
    else
    {
      this.soundOn = false;
    }
    loadAchievements();
    
    // loadLevel runs while the mode is 1, so its startNewDay does not save the day.
    this.gameMode = 1;
    loadLevel(this.day);
  }
  
  /**
   * Advances the day marker and ends the day. Day 1 trace: interval 9, step 10, target 45. At
   * timer 0 lastMoveTick is also 0, so there is no move; moves at 9, 18, 27 and 36 put the marker
   * at 272, and at 45 the day ends.
   */
  private void drawDayTimer(Graphics g)
  {
    this.dayTime = TextRenderer.getTime();
    if (this.dayTime < this.satisfiedTarget)
    {
      if ((this.dayTime % this.moveInterval == 0L) && (this.lastMoveTick != this.dayTime))
      {
        this.markerX = ((short)(this.markerX + this.moveStep));
        this.lastMoveTick = this.dayTime;
      }
    } else {
      System.out.println("SatisfiedCharacter " + satisfiedCharacters);
      System.out.println("TotalCharacter " + this.totalCharacters);
      
      // Integer percent above 50 passes: 3 of 5 gives 60 and passes, 5 of 10 gives 50 and fails.
      if (satisfiedCharacters * 100 / this.totalCharacters > 50)
      {
        this.day = ((byte)(this.day + 1));
        this.dayPassed = true;
        unlockCompletion(this.day);
        // revenue is taken before loadLevel, because startNewDay resets cashAtDayStart.
        this.revenue = (this.cash - this.cashAtDayStart);
      }
      else
      {
        // On failure the day's earnings are shown but cash goes back to the start of the day, and
        // day is unchanged, so loadLevel replays the same day.
        this.revenue = (this.cash - this.cashAtDayStart);
        this.cash = this.cashAtDayStart;
        this.dayPassed = false;
      }
      System.out.println("SatisfiedCharacter " + satisfiedCharacters);
      System.out.println("TotalCharacter " + this.totalCharacters);
      // Reloads the pacing and resets the day counters; receipeName becomes the recipe of the day
      // just loaded.
      loadLevel(this.day);
      // All names are string literals, so == matches equal names. After a pass, a recipe the same
      // as the last one is not announced; otherwise the new name is kept for the score board key
      // -7.
      if ((this.lastReceipeName == this.receipeName) && (this.dayPassed))
      {

        this.receipeName = "";

      }
      else
      {

        this.lastReceipeName = this.receipeName;

      }
      
      if (this.day == 1) {
        this.receipeName = "";
      }
      System.out.println("SatisfiedCharacter " + satisfiedCharacters);
      System.out.println("TotalCharacter " + this.totalCharacters);
      
      // The score board reads the previous* counters that startNewDay just stored.
      this.gameMode = 5;
    }
    
    // The marker stops at x 282 even if markerX keeps growing.
    if (this.markerX > 282) {
      g.drawImage(this.markTriangle, 282, this.markerY, 0);
    } else {
      g.drawImage(this.markTriangle, this.markerX, this.markerY, 0);
    }
  }
  
  /**
   * State 1 draws the open net with each picked ingredient. The strip is a grid of 6 by 2 cells,
   * and stripIndexes gives the cell: column is index % 6, row is index / 6. Ingredients sit five
   * per row on the net, each row cell height minus 10 lower; pick 6 goes in column 1 of row 1.
   */
  private void drawRollSushi(Graphics g) {
    if (this.rollState == 1)
    {
      g.drawImage(this.netImages[0], this.netX, this.netY, 0);
      for (byte b = 0; b < this.rollCount; b = (byte)(b + 1)) {
        g.drawRegion(
        
          this.rawMaterialStrip, 
          this.rawMaterialStrip.getWidth() / 6 * (TextRenderer.stripIndexes[this.rollIndexes[b]] % 6), 
          this.rawMaterialStrip.getHeight() / 2 * (TextRenderer.stripIndexes[this.rollIndexes[b]] / 6), 
          this.rawMaterialStrip.getWidth() / 6, 
          this.rawMaterialStrip.getHeight() / 2, 
          0, 
          this.netX + b % 5 * (this.rawMaterialStrip.getWidth() / 6) + this.rawMaterialStrip.getWidth() / 12, 
          this.netY + this.rawMaterialStrip.getHeight() / 2 + b / 5 * (this.rawMaterialStrip.getHeight() / 2 - 10), 
          0);
        

        // The label is drawn inside the loop, so it only appears once at least one ingredient is
        // on the net.
        if (!ScreenManager.inTutorial) {
          TextRenderer.drawButtonText(this.offscreenGraphics, "Roll Sushi", (short)0, (short)(screenHeight - FontHelper.getInstance().height));
        }
      }
      
    } else if (this.rollState == 2) {
      // State 2 plays frames 1 to 10 and then clears the picks and goes idle.
      this.rollFrame = ((byte)(this.rollFrame + 1));
      g.drawImage(this.netImages[(this.rollFrame - 1)], this.netX, this.netY, 0);
      if (this.rollFrame == 11)
      {
        this.rollFrame = 1;
        this.rollIndexes = new byte[12];
        this.rollState = 0;
      }
    }
  }


  /**
   * Draws exactly three ingredients from chooseIndexes on the net, or plays the same animation as
   * drawRollSushi for chooseState 2.
   */
  public final void drawRolledSet(Graphics g)
  {
    if (this.chooseState == 1)
    {
      g.drawImage(this.netImages[0], this.netX, this.netY, 0);
      for (byte b = 0; b < 3; b = (byte)(b + 1)) {
        g.drawRegion(
        
          this.rawMaterialStrip, 
          this.rawMaterialStrip.getWidth() / 6 * (TextRenderer.stripIndexes[this.chooseIndexes[b]] % 6), 
          this.rawMaterialStrip.getHeight() / 2 * (TextRenderer.stripIndexes[this.chooseIndexes[b]] / 6), 
          this.rawMaterialStrip.getWidth() / 6, 
          this.rawMaterialStrip.getHeight() / 2, 
          0, 
          this.netX + b % 5 * (this.rawMaterialStrip.getWidth() / 6) + this.rawMaterialStrip.getWidth() / 12, 
          this.netY + this.rawMaterialStrip.getHeight() / 2 + b / 5 * (this.rawMaterialStrip.getHeight() / 2 - 10), 
          0);
      }
    }
    else if (this.chooseState == 2)
    {
      this.rollFrame = ((byte)(this.rollFrame + 1));
      g.drawImage(this.netImages[(this.rollFrame - 1)], this.netX, this.netY, 0);
      if (this.rollFrame == 11)
      {
        this.rollFrame = 1;
        this.chooseIndexes = new byte[3];
        this.chooseState = 0;
      }
    }
  }
  

  /**
   * Adds a tray cell to the net, or finishes the roll when item is -5. Keys are ignored while the
   * animation plays (rollState 2).
   */
  private void handleItemKey(int item)
  {
    if (item == -1) {
      return;
    }
    if ((this.rollState != 1) && (this.rollState != 0)) {
      return;
    }
    
    if (item != -5)
    {

      // The cell must belong to the day's items and have stock left.
      if ((item >= 0) && (TextRenderer.itemOrder[item] <= this.levelItemCount) && (this.playerItems[item][1] != 0))
      {

        this.rollState = 1;
        // After 12 picks, further keys change nothing.
        if (this.rollCount < 12)
        {
          this.rollIndexes[this.rollCount] = ((byte)item);
          this.rollCount = ((byte)(this.rollCount + 1));
          if (this.rollText == null)
          {
            this.rollText = new StringBuffer();
            this.rollText.append(TextRenderer.itemOrder[item]);
          }
          else
          {
            this.rollText.append("," + TextRenderer.itemOrder[item]);
          }
          // In easy mode a count of 1 refills to 10 instead of reaching 0, so stock never runs
          // out; in hard mode it reaches 0 and the cell is then refused.
          if ((this.playerItems[item][1] == 1) && (!this.hardMode)) {
            this.playerItems[item][1] = 10;
          } else {
            this.playerItems[item][1] = ((byte)(this.playerItems[item][1] - 1));
          }
          
        }
      }
    }
    else if (item == -5)
    {
      // The sorted ingredient list identifies the rolled dish
      if (this.rollText != null) {
        addDish(TextRenderer.recipeFor(sortCsvNumbers(this.rollText.toString(), ",")));
      }
      // The picks are cleared even when no dish was made.
      this.rollCount = 0;
      this.rollText = null;
      // The animation only starts if something was on the net.
      if (this.rollState == 1) {
        this.rollState = 2;
      }
    }
  }
  
  /**
   * Draws the stock count over each tray cell. Cell b is in column b % 3 and row b / 3; the first
   * digit goes at x = 38 + 57 * column (38, 95, 152) and the second digit 7 px further right. The
   * y position is 223 - 19 * (4 - row): 147, 166, 185, 204.
   */
  private void drawPlayerItems(Graphics g)
  {
    for (byte b = 0; b < 12; b = (byte)(b + 1)) {
      // The length of the count's decimal text picks one or two glyphs; 10 draws '1' then '0'.
      // Counts with three digits or a minus sign are not drawn.
      if ((this.playerItems[b][1] + "").length() == 2)
      {

        g.drawRegion(

          numbersImage, 
          ((this.playerItems[b][1] + "").charAt(0) - '0') * (numbersImage.getWidth() / 10), 
          0, numbersImage.getWidth() / 10, numbersImage.getHeight(), 
          0, 
          33 * (b % 3 + 1) + 15 * (b % 3) + 5 + b % 3 * 9, 
          screenHeight - this.bottomOffset - 16 * (4 - b / 3) - 3 * (4 - b / 3), 
          0);
        


        g.drawRegion(

          numbersImage, 
          ((this.playerItems[b][1] + "").charAt(1) - '0') * (numbersImage.getWidth() / 10), 
          0, numbersImage.getWidth() / 10, numbersImage.getHeight(), 
          0, 
          33 * (b % 3 + 1) + 15 * (b % 3) + 12 + b % 3 * 9, 
          screenHeight - this.bottomOffset - 16 * (4 - b / 3) - 3 * (4 - b / 3), 
          0);
      }
      else if ((this.playerItems[b][1] + "").length() == 1)
      {

        g.drawRegion(

          numbersImage, 
          this.playerItems[b][1] * (numbersImage.getWidth() / 10), 
          0, numbersImage.getWidth() / 10, numbersImage.getHeight(), 
          0, 
          33 * (b % 3 + 1) + 15 * (b % 3) + 5 + b % 3 * 9, 
          screenHeight - this.bottomOffset - 16 * (4 - b / 3) - 3 * (4 - b / 3), 
          0);
      }
    }
    // The selection frame uses the frame image's own size with a 9 px gap between columns and a 1
    // px gap between rows.
    g.drawRegion(this.itemSelected, 0, 0, this.itemSelected.getWidth(), this.itemSelected.getHeight(), 0, this.itemSelected.getWidth() * (this.selectedItem % 3) + 9 * (this.selectedItem % 3) + 5, screenHeight - this.bottomOffset - this.itemSelected.getHeight() * (4 - this.selectedItem / 3) - (4 - this.selectedItem / 3), 0);
  }
  


  /**
   * Same drawing as drawPlayerItems, but for bufferedItems and with the frame always on cell 0.
   */
  public final void drawBufferedItems(Graphics g)
  {
    for (byte b = 0; b < 12; b = (byte)(b + 1)) {
      if ((this.bufferedItems[b][1] + "").length() == 2)
      {

        g.drawRegion(

          numbersImage, 
          ((this.bufferedItems[b][1] + "").charAt(0) - '0') * (numbersImage.getWidth() / 10), 
          0, numbersImage.getWidth() / 10, numbersImage.getHeight(), 
          0, 
          33 * (b % 3 + 1) + 15 * (b % 3) + 5 + b % 3 * 9, 
          screenHeight - this.bottomOffset - 16 * (4 - b / 3) - 3 * (4 - b / 3), 
          0);
        


        g.drawRegion(

          numbersImage, 
          ((this.bufferedItems[b][1] + "").charAt(1) - '0') * (numbersImage.getWidth() / 10), 
          0, numbersImage.getWidth() / 10, numbersImage.getHeight(), 
          0, 
          33 * (b % 3 + 1) + 15 * (b % 3) + 12 + b % 3 * 9, 
          screenHeight - this.bottomOffset - 16 * (4 - b / 3) - 3 * (4 - b / 3), 
          0);
      }
      else if ((this.bufferedItems[b][1] + "").length() == 1)
      {

        g.drawRegion(

          numbersImage, 
          this.bufferedItems[b][1] * (numbersImage.getWidth() / 10), 
          0, numbersImage.getWidth() / 10, numbersImage.getHeight(), 
          0, 
          33 * (b % 3 + 1) + 15 * (b % 3) + 5 + b % 3 * 9, 
          screenHeight - this.bottomOffset - 16 * (4 - b / 3) - 3 * (4 - b / 3), 
          0);
      }
    }
    g.drawRegion(this.itemSelected, 0, 0, this.itemSelected.getWidth(), this.itemSelected.getHeight(), 0, this.itemSelected.getWidth() * (0 % 3) + 9 * (0 % 3) + 5, screenHeight - this.bottomOffset - this.itemSelected.getHeight() * (4 - 0 / 3) - (4 - 0 / 3), 0);
  }
  



  private static void logMessage(String text)
  {
    System.out.println(text);
  }
  
  /**
   * Parses a separated list of byte numbers, sorts them in ascending order and joins them with
   * commas, so the same ingredients picked in any order give the same key: "5,1,3" becomes
   * "1,3,5". A part that is not a number, or is out of byte range, throws NumberFormatException.
   */
  private static String sortCsvNumbers(String list, String separator)
  {
    StringBuffer sorted = null;
    byte separators = 0;
    int from = 0;
    // The first pass counts separators to size the array: n separators mean n + 1 numbers.
    while (list.indexOf(separator, from) != -1)
    {
      from = list.indexOf(separator, from) + 1;
      separators = (byte)(separators + 1);
    }
    byte[] numbers = new byte[separators + 1];
    int last = 0;
    int start = 0;
    while (list.indexOf(separator, start) != -1)
    {
      numbers[last] = Byte.parseByte(list.substring(start, list.indexOf(separator, start)));
      
      start = list.indexOf(separator, start) + 1;
      last = (byte)(last + 1);
    }
    numbers[last] = Byte.parseByte(list.substring(start));
    int m;
    int n;
    // Exchange sort: for each n, any later-tested larger value at m is swapped into n, which
    // leaves the array in ascending order.
    for (n = 0; n <= last; n = (byte)(n + 1))
    {
      for (m = 0; m <= last; m = (byte)(m + 1))
      {
        if (numbers[m] <= numbers[n])
          continue;
        byte swap = numbers[n];
        numbers[n] = numbers[m];
        numbers[m] = swap;
      }
    }
    for (n = 0; n <= last; n = (byte)(n + 1)) {
      if (sorted == null)
      {
        sorted = new StringBuffer();
        sorted.append(Integer.toString(numbers[n]));
      }
      else
      {
        sorted.append("," + Integer.toString(numbers[n]));
      }
    }
    return sorted.toString();
  }
  
  /**
   * Spawns at most one customer per frame. The first spawn of a day waits until the timer + 1 is a
   * multiple of 3; later ones need a new timer value that is a multiple of spawnInterval, and
   * characterCount below maxCustomers.
   */
  private void spawnCustomer(){  this.frameTime = TextRenderer.getTime();
    if (((this.spawnPending) && ((1L + this.frameTime) % 3L == 0L)) || ((this.lastSpawnTime != this.frameTime) && (this.frameTime % this.spawnInterval == 0L) && (this.characterCount < this.maxCustomers)))
    {
      this.spawnPending = false;
      byte i = -1;
      // Reuses the first slot whose customer is in state 3 or 4; setting b to the count ends the
      // loop after the first hit.
      for (byte b = 0; b < this.activeCustomerCount; b = (byte)(b + 1))
      {
        if ((this.customers[b].state != 3) && (this.customers[b].state != 4))
          continue;
        i = b;
        b = this.activeCustomerCount;
        this.customers[i].reset();
      }
      
      // randomInt(0, 8) picks one of the first eight names.
      String str = TextRenderer.characterNames[randomInt(0, 8)];
      // No reusable slot: a new one is appended and counted against maxCustomers.
      if (i == -1)
      {
        i = this.activeCustomerCount;
        this.activeCustomerCount = ((byte)(this.activeCustomerCount + 1));
        this.characterCount = ((byte)(this.characterCount + 1));
        this.customers[i] = new Customer();
      }
      this.customers[i].imagePrefix = "/characters/" + str + "/character-" + str;
      try
      {
        this.customers[i].idleImage = Image.createImage("/characters/" + str + "/character-" + str + "1.png");
        this.customers[i].happyImage = Image.createImage("/characters/" + str + "/character-" + str + "2.png");
      }
      
      catch (IOException io)
      {
        io.printStackTrace();
      }
      // Slot i stands at i idle widths from the left edge, so a reused slot keeps its place.
      this.customers[i].x = ((short)(i * this.customers[i].idleImage.getWidth()));
      // Dish type 0 to maxDishType - 1; on day 1 (maxDishType 2) only types 0 and 1.
      this.customers[i].dishType = ((byte)randomInt(0, this.maxDishType));
      System.out.println(this.customers[i].dishType);
      isHotLover = this.customers[i].dishType == 19;
      this.customers[i].orderCell = TextRenderer.orderCells[this.customers[i].dishType];
      this.customers[i].y = 25;
      this.lastSpawnTime = this.frameTime;
      // Hard mode gives patience 0 to 3.
      if (this.hardMode) {
        this.customers[i].patience = ((byte)randomInt(0, 4));
      }
      // Every spawn counts toward the pass test, reused slots too.
      this.totalCharacters = ((byte)(this.totalCharacters + 1));
    }
  }
  



  private void drawCustomers(Graphics g)
  {
    for (byte b = 0; b < this.activeCustomerCount; b = (byte)(b + 1)) {
      this.customers[b].drawCustomer(g);
    }
  }
  
  /**
   * Places the rolled dish at the top of the belt column, centered in the gray patch: x =
   * screenWidth - patchWidth + (patchWidth / 2 - dishWidth / 2) - rightMargin.
   */
  private void addDish(byte type)
  {
    // Reuses the first discarded dish's slot, so the day's dishes never outgrow the array.
    byte b = 0;
    while ((b < this.dishCount) && (!this.dishes[b].discarded)) {
      b = (byte)(b + 1);
    }
    this.dishes[b] = new Dish();
    // Making certain dish types unlocks an achievement, whether or not a customer takes the dish.
    unlockAchievement(type);
    this.dishes[b].type = type;
    this.dishes[b].image = TextRenderer.dishImages[type];
    this.dishes[b].value = TextRenderer.dishValues[type];
    this.dishes[b].x = ((short)(screenWidth - this.grayPatch1.getWidth() + (this.grayPatch1.getWidth() / 2 - this.emptyDish.getWidth() / 2) - this.rightMargin));
    
    this.dishes[b].y = this.grayBarBaseY;
    Dish.count++;
    // Reusing a lower slot never shrinks dishCount.
    this.dishCount = ((byte)Math.max(this.dishCount, b + 1));
  }
  
  /**
   * Each frame draws every dish and then tests it for delivery.
   */
  private void drawDishes(Graphics g) {
    for (byte b = 0; b < this.dishCount; b = (byte)(b + 1))
    {
      this.dishes[b].draw(g);
      deliverDish(this.dishes[b]);
    }
  }
  
  /**
   * Pays for a dish that reaches a waiting customer (state 1) who ordered its type. The dish
   * counts as reached when its x lies between the customer's center minus a dish width and the
   * customer's right edge. It is then moved to the customer's center, 20 px higher, and the
   * customer is satisfied.
   */
  private void deliverDish(Dish dish)
  {
    for (byte b = 0; b < this.activeCustomerCount; b = (byte)(b + 1))
    {
      if ((dish.type != this.customers[b].dishType) || (dish.delivered) || (dish.discarded) || (this.customers[b].state != 1) || (dish.x < this.customers[b].x + (this.customers[b].idleImage.getWidth() / 2 - this.emptyDish.getWidth())) || (dish.x > this.customers[b].x + this.customers[b].idleImage.getWidth())) {
        continue;
      }
      dish.moveTo((short)(this.customers[b].x + (this.customers[b].idleImage.getWidth() / 2 - this.emptyDish.getWidth() / 2)), (short)(dish.y - 20));
      
      this.customers[b].satisfy();
      // Score by patience, times a star factor (0 or 1 star gives 1, 2 or 3 give 2, 4 gives 3, 5
      // gives 5): patience 4 pays double, 3 the value, 2 three quarters, 1 half, 0 a quarter, all
      // in integer math. Value 100 at patience 2 with 3 stars: 100 * 3 / 4 = 75, times 2 = 150.
      if (this.customers[b].patience == 4) {
        this.score += dish.value * 2 * (this.stars == 0 ? 1 : this.stars == 1 ? 1 : this.stars == 2 ? 2 : this.stars == 3 ? 2 : this.stars == 4 ? 3 : 5);
      }
      else if (this.customers[b].patience == 3) {
        this.score += dish.value * 1 * (this.stars == 0 ? 1 : this.stars == 1 ? 1 : this.stars == 2 ? 2 : this.stars == 3 ? 2 : this.stars == 4 ? 3 : 5);
      }
      else if (this.customers[b].patience == 2) {
        this.score += dish.value * 3 / 4 * (this.stars == 0 ? 1 : this.stars == 1 ? 1 : this.stars == 2 ? 2 : this.stars == 3 ? 2 : this.stars == 4 ? 3 : 5);
      }
      else if (this.customers[b].patience == 1) {
        this.score += dish.value / 2 * (this.stars == 0 ? 1 : this.stars == 1 ? 1 : this.stars == 2 ? 2 : this.stars == 3 ? 2 : this.stars == 4 ? 3 : 5);
      }
      else if (this.customers[b].patience == 0) {
        this.score += dish.value / 4 * (this.stars == 0 ? 1 : this.stars == 1 ? 1 : this.stars == 2 ? 2 : this.stars == 3 ? 2 : this.stars == 4 ? 3 : 5);
      }
      

      // Cash always gets the full value, whatever the patience.
      this.cash += dish.value;
      this.revenue = (this.cash - this.cashAtDayStart);
    }
  }
  
  /**
   * Only one channel plays at a time: starting one stops the other. Does nothing while sound is
   * off.
   */
  public final void playSound(int channel)
  {
    if (!this.soundOn) {
      return;
    }
    switch (channel)
    {
    case 0: 
      this.soundManager.stopChannel(1);
      this.soundManager.playChannel(0);
      break;
    case 1: 
      this.soundManager.stopChannel(0);
      this.soundManager.playChannel(1);
    }
  }
  

  /**
   * Channels other than 0 and 1 are ignored.
   */
  private void pauseSound(int channel)
  {
    switch (channel)
    {
    case 0: 
      this.soundManager.pauseChannel(channel);
      break;
    case 1: 
      this.soundManager.pauseChannel(channel);
    }
  }
  

  /**
   * Sets up a day: new dish and customer arrays, marker pacing, day length, number of dish types
   * and items, then startNewDay and the recipe announced for that day. Day 2 trace: step 5 every 6
   * ticks until 60 gives 9 moves, so the marker ends at 277.
   */
  public final void loadLevel(byte level)
  {
    switch (level)
    {
    case 1: 
      this.dishes = null;
      this.customers = null;
      // Fresh arrays drop the previous day's dishes and customers. Their sizes cap how many dishes
      // and customer slots can be in play at once.
      this.dishes = new Dish[20];
      this.customers = new Customer[20];
      this.moveInterval = 9;
      this.moveStep = 10;
      this.satisfiedTarget = 45;
      this.maxDishType = 2;
      
      this.levelItemCount = 2;
      startNewDay();
      // receipeName is set after startNewDay, and drawDayTimer compares it with lastReceipeName
      // next.
      this.receipeName = "";
      break;
    case 2: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[20];
      this.customers = new Customer[20];
      this.moveInterval = 6;
      this.moveStep = 5;
      this.satisfiedTarget = 60;
      this.maxDishType = 3;
      
      this.levelItemCount = 3;
      startNewDay();
      
      this.receipeName = "Cucumber Roll";
      break;
    case 3: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[20];
      this.customers = new Customer[20];
      this.moveInterval = 6;
      this.moveStep = 5;
      this.satisfiedTarget = 60;
      this.maxDishType = 4;
      
      this.levelItemCount = 4;
      startNewDay();
      
      this.receipeName = "California Roll";
      break;
    case 4: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[20];
      this.customers = new Customer[20];
      this.moveInterval = 6;
      this.moveStep = 5;
      this.satisfiedTarget = 60;
      this.maxDishType = 5;
      
      this.levelItemCount = 5;
      startNewDay();
      
      this.receipeName = "Fish Roe Sushi";
      break;
    case 5: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[20];
      this.customers = new Customer[20];
      this.moveInterval = 8;
      this.moveStep = 5;
      this.satisfiedTarget = 80;
      this.maxDishType = 5;
      
      this.levelItemCount = 5;
      startNewDay();
      
      this.receipeName = "Fish Roe Sushi";
      break;
    case 6: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[20];
      this.customers = new Customer[20];
      this.moveInterval = 8;
      this.moveStep = 5;
      this.satisfiedTarget = 80;
      this.maxDishType = 6;
      
      this.levelItemCount = 6;
      startNewDay();
      
      this.receipeName = "Tuna Roll";
      break;
    case 7: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[20];
      this.customers = new Customer[20];
      this.moveInterval = 8;
      this.moveStep = 5;
      this.satisfiedTarget = 80;
      this.maxDishType = 7;
      
      this.levelItemCount = 6;
      startNewDay();
      
      this.receipeName = "Spider Roll";
      break;
    case 8: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[20];
      this.customers = new Customer[20];
      this.moveInterval = 8;
      this.moveStep = 5;
      this.satisfiedTarget = 80;
      this.maxDishType = 8;
      
      this.levelItemCount = 7;
      startNewDay();
      
      this.receipeName = "Dynamite Roll";
      break;
    case 9: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[20];
      this.customers = new Customer[20];
      this.moveInterval = 8;
      this.moveStep = 5;
      this.satisfiedTarget = 80;
      this.maxDishType = 8;
      
      this.levelItemCount = 7;
      startNewDay();
      
      this.receipeName = "Dynamite Roll";
      break;
    case 10: 
      this.dishes = null;
      this.customers = null;
      // Days 10 and 20 add a star, up to 5, before startNewDay, so checkLegendary inside it can
      // award the fifth star at once.
      if (this.stars < 5) {
        this.stars = ((byte)(this.stars + 1));
      }
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 2;
      this.moveStep = 1;
      this.satisfiedTarget = 100;
      this.maxDishType = 9;
      
      this.levelItemCount = 8;
      startNewDay();
      
      this.receipeName = "Salmon Nigiri";
      break;
    case 11: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 2;
      this.moveStep = 1;
      this.satisfiedTarget = 100;
      this.maxDishType = 9;
      
      this.levelItemCount = 8;
      startNewDay();
      
      this.receipeName = "Salmon Nigiri";
      break;
    case 12: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 2;
      this.moveStep = 1;
      this.satisfiedTarget = 100;
      this.maxDishType = 10;
      
      this.levelItemCount = 8;
      startNewDay();
      
      this.receipeName = "Rainbow Roll";
      break;
    case 13: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 2;
      this.moveStep = 1;
      this.satisfiedTarget = 100;
      this.maxDishType = 11;
      
      this.levelItemCount = 9;
      startNewDay();
      
      this.receipeName = "Philadelphia Roll";
      break;
    case 14: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 2;
      this.moveStep = 1;
      this.satisfiedTarget = 100;
      this.maxDishType = 11;
      
      this.levelItemCount = 9;
      startNewDay();
      
      this.receipeName = "Philadelphia Roll";
      break;
    case 15: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 2;
      this.moveStep = 1;
      this.satisfiedTarget = 100;
      this.maxDishType = 12;
      
      this.levelItemCount = 9;
      startNewDay();
      
      this.receipeName = "Alaska Roll";
      break;
    case 16: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 12;
      this.moveStep = 5;
      this.satisfiedTarget = 120;
      this.maxDishType = 13;
      
      this.levelItemCount = 10;
      startNewDay();
      
      this.receipeName = "Shrimp Nigiri";
      break;
    case 17: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 12;
      this.moveStep = 5;
      this.satisfiedTarget = 120;
      this.maxDishType = 14;
      
      this.levelItemCount = 10;
      startNewDay();
      
      this.receipeName = "Hawaiian Roll";
      break;
    case 18: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 12;
      this.moveStep = 5;
      this.satisfiedTarget = 120;
      this.maxDishType = 14;
      
      this.levelItemCount = 10;
      startNewDay();
      
      this.receipeName = "Hawaiian Roll";
      break;
    case 19: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 12;
      this.moveStep = 5;
      this.satisfiedTarget = 120;
      this.maxDishType = 15;
      
      this.levelItemCount = 10;
      startNewDay();
      
      this.receipeName = "Crunch Roll";
      break;
    case 20: 
      this.dishes = null;
      this.customers = null;
      if (this.stars < 5) {
        this.stars = ((byte)(this.stars + 1));
      }
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 12;
      this.moveStep = 5;
      this.satisfiedTarget = 120;
      this.maxDishType = 15;
      
      this.levelItemCount = 10;
      startNewDay();
      
      this.receipeName = "Crunch Roll";
      break;
    case 21: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 14;
      this.moveStep = 5;
      this.satisfiedTarget = 140;
      this.maxDishType = 16;
      
      this.levelItemCount = 10;
      startNewDay();
      
      this.receipeName = "Godzilla Roll";
      break;
    case 22: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 14;
      this.moveStep = 5;
      this.satisfiedTarget = 140;
      this.maxDishType = 17;
      
      this.levelItemCount = 11;
      startNewDay();
      
      this.receipeName = "Eel Nigiri";
      break;
    case 23: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 14;
      this.moveStep = 5;
      this.satisfiedTarget = 140;
      this.maxDishType = 17;
      
      this.levelItemCount = 11;
      startNewDay();
      
      this.receipeName = "Eel Nigiri";
      break;
    case 24: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 14;
      this.moveStep = 5;
      this.satisfiedTarget = 140;
      this.maxDishType = 18;
      
      this.levelItemCount = 11;
      startNewDay();
      
      this.receipeName = "Caterpillar Roll";
      break;
    case 25: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[30];
      this.customers = new Customer[30];
      this.moveInterval = 14;
      this.moveStep = 5;
      this.satisfiedTarget = 140;
      this.maxDishType = 18;
      
      this.levelItemCount = 11;
      startNewDay();
      
      this.receipeName = "Caterpillar Roll";
      break;
    case 26: 
    case 27: 
    case 28: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[40];
      this.customers = new Customer[20];
      this.moveInterval = 16;
      this.moveStep = 5;
      this.satisfiedTarget = 160;
      this.maxDishType = 19;
      
      this.levelItemCount = 11;
      startNewDay();
      
      this.receipeName = "Dragon Roll";
      break;
    case 29: 
    case 30: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[40];
      this.customers = new Customer[20];
      this.moveInterval = 18;
      this.moveStep = 5;
      this.satisfiedTarget = 180;
      this.maxDishType = 19;
      
      this.levelItemCount = 11;
      startNewDay();
      
      this.receipeName = "Dragon Roll";
      break;
    case 31: 
      this.dishes = null;
      this.customers = null;
      this.dishes = new Dish[40];
      this.customers = new Customer[20];
      this.moveInterval = 4;
      this.moveStep = 1;
      this.satisfiedTarget = 200;
      this.maxDishType = 19;
      
      this.levelItemCount = 11;
      startNewDay();
      
      this.receipeName = "Dragon Roll";
      break;
    // Day 32 keeps the last arrays and pacing; startNewDay only resets the counters before the
    // ending. Other day numbers change nothing.
    case 32: 
      startNewDay();
      

      break;
    }
  }
  
  /**
   * Shows the results of the day that just ended and, after a pass, saves the game. The satisfied
   * count is drawn beside the happy face and total minus satisfied beside the sad one, at x =
   * screenWidth / 5.
   */
  private void drawScoreBoard(Graphics g)
  {
    try {
      if (this.scoreBoard == null) {
        this.scoreBoard = Image.createImage("/score_board.png");
      }
      if ((this.scoreFace == null) || (this.scoreFaceSad == null)) {
        this.scoreFace = Image.createImage("/scoreboard_face.png");
        this.scoreFaceSad = Image.createImage("/scoreboard_face_sad.png");
      }
    }
    catch (IOException io)
    {
      io.printStackTrace();
    }
    g.drawImage(this.scoreBoard, 0, 0, 0);
    g.drawImage(this.scoreFace, screenWidth / 5, screenHeight - this.bottomOffset - this.scoreFace.getHeight() * 2, 0);
    g.drawImage(this.scoreFaceSad, screenWidth / 5, screenHeight - this.bottomOffset - this.scoreFace.getHeight(), 0);
    
    if (this.receipeName != "") {
      TextRenderer.drawText(g, "New Receipe : " + this.receipeName, (short)23, (short)70);
    }
    
    TextRenderer.drawText(g, "   New Score : " + this.score, (short)23, (short)90);
    TextRenderer.drawText(g, "      Revenue : " + this.revenue, (short)23, (short)110);
    
    TextRenderer.drawText(g, "             Cost : " + this.cost, (short)23, (short)130);
    TextRenderer.drawText(g, "           Profit : " + (this.revenue - this.cost), (short)23, (short)150);
    

    TextRenderer.drawText(g, " " + previousSatisfied, (short)(screenWidth / 5 + this.scoreFace.getWidth() + 10), (short)(screenHeight - this.bottomOffset - this.scoreFace.getHeight() * 2 + 5));
    
    TextRenderer.drawText(g, " " + (this.previousTotalCharacters - previousSatisfied), (short)(screenWidth / 5 + this.scoreFaceSad.getWidth() + 10), (short)(screenHeight - this.bottomOffset - this.scoreFace.getHeight() + 5));
    
    System.out.println(previousSatisfied);
    System.out.println(this.previousTotalCharacters);
    // Rating from the integer percent: 100 is Perfect, above 90 Excellent, above 75 Great, above
    // 50 OK!, else Try Again; 7 of 9 gives 77, Great. The above-50 line matches the pass test in
    // drawDayTimer.
    if (previousSatisfied * 100 / this.previousTotalCharacters == 100) {
      this.rating = "Perfect";
    } else if (previousSatisfied * 100 / this.previousTotalCharacters > 90) {
      this.rating = "Excellent";
    } else if (previousSatisfied * 100 / this.previousTotalCharacters > 75) {
      this.rating = "Great";
    } else if (previousSatisfied * 100 / this.previousTotalCharacters > 50) {
      this.rating = "OK!";
    } else {
      this.rating = "Try Again";
    }
    // On a pass day has already moved on, so day - 1 is the day just played.
    if (this.rating == "Try Again") {
      TextRenderer.drawText(g, "Day " + this.day, (short)210, (short)25);
    } else {
      TextRenderer.drawText(g, "Day " + (this.day - 1), (short)210, (short)25);
    }
    TextRenderer.drawText(g, this.rating, (short)210, (short)45);
    TextRenderer.drawText(g, "Game Saved", (short)210, (short)65);
    

    if (this.receipeName != "") {
      TextRenderer.drawButtonText(this.offscreenGraphics, "New Receipe", (short)0, (short)(screenHeight - FontHelper.getInstance().height));
    }
    TextRenderer.drawButtonText(this.offscreenGraphics, "Proceed", (short)(screenWidth - FontHelper.getInstance().stringWidth("Proceed")), (short)(screenHeight - FontHelper.getInstance().height));
    

    // Runs each frame until a save succeeds, because dayPassed is cleared only at the end of the
    // try block.
    if ((this.dayPassed) && (this.rating != "Try Again")) {
      try
      {
        RecordStore saves = RecordStore.openRecordStore(TextRenderer.mainStoreName, true);
        // Empty store: the game is added as record 1, with the header set to the record count plus
        // one.
        if (saves.getNumRecords() == 0)
        {

          this.saveFields[1] = "" + this.previousScore;
          this.saveFields[2] = "" + this.day;
          this.saveFields[3] = "" + this.hardMode;
          this.saveFields[4] = "" + this.cash;
          this.saveFields[5] = "" + this.stars;
          if (this.day == 32) {
            this.saveFields[6] = "false";
          }
          else {
            this.saveFields[6] = "true";
          }
          RecordStore emptySaves = RecordStore.openRecordStore(TextRenderer.mainStoreName, true);
          byte[] record = packSaveRecord("" + (emptySaves.getNumRecords() + 1), this.saveFields);
          
          this.saveStore.saveRecord(TextRenderer.mainStoreName, record);
          Vector records = this.saveStore.readRecords(TextRenderer.mainStoreName);
          for (int j = 0; j < records.size(); j++)
          {
            unpackSaveRecord((byte[])records.elementAt(j));
          }
          saveAchievements();
          emptySaves.closeRecordStore();
        } else {
          // Otherwise the first record still marked "true" (an unfinished game) is overwritten in
          // place through its matching id; replaced stops later records from being written as
          // well.
          int replaced = 0;
          
          RecordStore savedGames = RecordStore.openRecordStore(TextRenderer.mainStoreName, true);
          
          savedRecordIds = this.saveStore.loadRecordIds(TextRenderer.mainStoreName);
          savedRecords = this.saveStore.readRecords(TextRenderer.mainStoreName);
          for (byte b = 0; b < savedRecords.size(); b = (byte)(b + 1))
          {
            saveFieldsTemp = unpackSaveRecord((byte[])savedRecords.elementAt(b));
            if ((saveFieldsTemp[6].equals("true")) && (replaced == 0)) {
              replaced = 1;
              saveFieldsTemp[1] = "" + this.previousScore;
              saveFieldsTemp[2] = "" + this.day;
              saveFieldsTemp[3] = "" + this.hardMode;
              saveFieldsTemp[4] = "" + this.cash;
              saveFieldsTemp[5] = "" + this.stars;
              // Reaching day 32 marks the record finished, so later saves never overwrite it and
              // append a new record instead.
              if (this.day == 32) {
                saveFieldsTemp[6] = "false";
              }
              else {
                saveFieldsTemp[6] = "true";
              }
              byte[] record = packSaveRecord("" + (savedGames.getNumRecords() + 1), saveFieldsTemp);
              
              this.saveStore.replaceRecord(TextRenderer.mainStoreName, record, Integer.parseInt(savedRecordIds.elementAt(b).toString()));
              saveAchievements();
              savedGames.closeRecordStore();
            }
          }
          

          // No unfinished game on file: the game is appended as a new record.
          if (replaced == 0)
          {
            saveFieldsTemp[1] = "" + this.previousScore;
            saveFieldsTemp[2] = "" + this.day;
            saveFieldsTemp[3] = "" + this.hardMode;
            saveFieldsTemp[4] = "" + this.cash;
            saveFieldsTemp[5] = "" + this.stars;
            if (this.day == 32) {
              saveFieldsTemp[6] = "false";
            }
            else {
              saveFieldsTemp[6] = "true";
            }
            byte[] record = packSaveRecord("" + (savedGames.getNumRecords() + 1), saveFieldsTemp);
            
            this.saveStore.saveRecord(TextRenderer.mainStoreName, record);
            saveAchievements();
            savedGames.closeRecordStore();
          }
          
        }
        // Each openRecordStore is matched by its own close; the store stays open until all are
        // closed.
        saves.closeRecordStore();
        this.dayPassed = false;
      }
      catch (Exception ex)
      {
        logMessage("Error in RecordStore : " + ex.toString());
      }
    }
  }
  
  /**
   * Gives tray position b to item itemOrder[b], with itemCountMax stock for positions 0 to
   * levelItemCount and 0 for the rest; on day 1 (levelItemCount 2) positions 0, 1 and 2 are
   * stocked.
   */
  private void initPlayerItems()
  {
    for (byte b = 0; b < 12; b = (byte)(b + 1))
    {
      this.playerItems[TextRenderer.itemOrder[b]][0] = b;
      if (b < this.levelItemCount + 1) {
        this.playerItems[TextRenderer.itemOrder[b]][1] = this.itemCountMax;
      } else {
        this.playerItems[TextRenderer.itemOrder[b]][1] = 0;
      }
    }
  }
  
  /**
   * Buys amount units of the item behind order cell button if cash covers its price and stock is
   * below 90; the price is paid once per call. With cash 500, price 250 and stock 10, it leaves
   * stock 20 and cash 250.
   */
  private boolean buyItem(byte button, byte amount)
  {
    System.out.println("Passed " + button);
    byte item = TextRenderer.buttonToPhone[button];
    System.out.println("Retrived " + item);
    System.out.println("itemCounter : " + (this.playerItems[item][1] < 10));
    System.out.println("Cash - counter : " + (this.cash - this.itemCosts[item] > -1));
    System.out.println("Item Value : " + this.playerItems[item][1]);
    System.out.println("Cost  : " + this.itemCosts[item]);
    if ((this.cash - this.itemCosts[item] > -1) && (this.playerItems[item][1] < 90))
    {
      this.playerItems[item][1] = ((byte)(this.playerItems[item][1] + amount));
      this.cash -= this.itemCosts[item];
      return true;
    }
    return false;
  }
  
  /**
   * Takes the end-of-day values for the score board, then resets the counters, the roll and the
   * tray for the new day.
   */
  private void startNewDay()
  {
    this.spawnPending = true;
    this.previousScore = this.score;
    // cost is the costTotal computed at the start of the day that ended. Day 1 costs 100 + 100 +
    // 150 = 350, which the score board after day 1 shows, and day 2 then recomputes 600; cost is
    // only shown, never taken from cash.
    this.cost = this.costTotal;
    this.cashAtDayStart = this.cash;
    previousSatisfied = satisfiedCharacters;
    this.previousTotalCharacters = this.totalCharacters;
    this.costTotal = 0;
    this.itemCountMax = 10;
    satisfiedCharacters = 0;
    this.totalCharacters = 0;
    System.out.println("2 " + this.previousTotalCharacters);
    this.rollIndexes = new byte[12];
    this.rollFrame = 1;
    this.lastSpawnTime = 0L;
    this.dishCount = 0;
    this.characterCount = 0;
    this.activeCustomerCount = 0;
    this.markerX = 232;
    this.rollState = 0;
    this.rollCount = 0;
    this.rollText = null;
    this.rollFrame = 1;
    initPlayerItems();
    drawRollSushi(this.offscreenGraphics);
    this.lastMoveTick = 0L;
    TextRenderer.refresh = true;
    this.costTotal = 0;
    this.selectedItem = 0;
    // Sums the prices of the first levelItemCount + 1 entries of itemCosts.
    for (byte b = 0; b < this.levelItemCount + 1; b = (byte)(b + 1)) {
      this.costTotal += this.itemCosts[b];
    }
    satisfiedChain = 0;
    checkLegendary();
    // Day and mode are stored only while playing or on menu screen 8.
    if ((this.gameMode == 3) || ((this.gameMode == MODE_MAIN_MENU) && (ScreenManager.screen == 8))) {
      saveSettings(this.day, this.hardMode);
    }
    System.gc();
  }
  
  /**
   * Mode 1 centers the bare phone. Mode 2 puts the order panel at the right edge and frames cell
   * orderButtonIndex; cells are laid out like the tray, with offsets 4 and 17 and 1 px gaps. Cells
   * whose item level is above levelItemCount are greyed, matching the test in canOrder.
   */
  private void drawOrderScreen(Graphics g, byte mode)
  {
    if (mode == 1)
    {
      g.drawImage(this.phoneImage, screenWidth / 2 - this.phoneImage.getWidth() / 2, screenHeight / 2 - this.phoneImage.getHeight() / 2, 0);

    }
    else if (mode == 2)
    {
      g.drawImage(this.orderImage, screenWidth - this.orderImage.getWidth(), this.orderY, 0);
      g.drawRegion(this.phoneItemSelected, 0, 0, this.phoneItemSelected.getWidth(), this.phoneItemSelected.getHeight(), 0, screenWidth - this.orderImage.getWidth() + this.phoneItemSelected.getWidth() * (this.orderButtonIndex % 3) + 4 + this.orderButtonIndex % 3, this.phoneItemSelected.getHeight() * (this.orderButtonIndex / 3) + 17 + this.orderButtonIndex / 3, 0);
      
      for (byte b = 0; b < 12; b = (byte)(b + 1)) {
        if (TextRenderer.itemLevels[b] <= this.levelItemCount) {
          continue;
        }
        g.drawRegion(

          this.itemDisabled, 

          0, 0, this.itemDisabled.getWidth() - 1, this.itemDisabled.getHeight() - 1, 0, 
          
          screenWidth - this.orderImage.getWidth() + this.itemDisabled.getWidth() * (b % 3) + 4 + b % 3, 
          this.itemDisabled.getHeight() * (b / 3) + 17 + b / 3, 
          0);
      }
    }
    


    // A white box behind the Back label covers whatever is drawn there.
    if (!ScreenManager.inTutorial)
    {
      g.setColor(255, 255, 255);
      g.fillRect(screenWidth - FontHelper.getInstance().stringWidth("Back"), screenHeight - FontHelper.getInstance().height, FontHelper.getInstance().stringWidth("Back"), FontHelper.getInstance().height);
      
      TextRenderer.drawButtonText(this.offscreenGraphics, "Back", (short)(screenWidth - FontHelper.getInstance().stringWidth("Back")), (short)(screenHeight - FontHelper.getInstance().height));
    }
  }
  
  /**
   * Centered form of the order panel, 10 px lower. Only the first row (cells 0 to 2) is left
   * undimmed, and the frame is shown only while orderPage is below 12.
   */
  public final void drawOrderPage(Graphics g, byte mode)
  {
    if (mode == 1)
    {
      g.drawImage(this.phoneImage, screenWidth / 2 - this.phoneImage.getWidth() / 2, screenHeight / 2 - this.phoneImage.getHeight() / 2, 0);

    }
    else if (mode == 2)
    {
      g.drawImage(this.orderImage, screenWidth / 2 - this.orderImage.getWidth() / 2, screenHeight / 2 - this.orderImage.getHeight() / 2 + 10, 0);
      if (this.orderPage < 12) {
        g.drawRegion(this.phoneItemSelected, 0, 0, this.phoneItemSelected.getWidth(), this.phoneItemSelected.getHeight(), 0, screenWidth / 2 - this.orderImage.getWidth() / 2 + this.phoneItemSelected.getWidth() * (this.orderButtonIndex % 3) + 4 + this.orderButtonIndex % 3, screenHeight / 2 - this.orderImage.getHeight() / 2 + 10 + this.phoneItemSelected.getHeight() * (this.orderButtonIndex / 3) + 17 + this.orderButtonIndex / 3, 0);
      }
      
      for (byte b = 0; b < 12; b = (byte)(b + 1)) {
        if (b <= 2) {
          continue;
        }
        g.drawRegion(

          this.itemDisabled, 

          0, 0, this.itemDisabled.getWidth() - 1, this.itemDisabled.getHeight() - 1, 0, 
          
          screenWidth / 2 - this.orderImage.getWidth() / 2 + this.itemDisabled.getWidth() * (b % 3) + 4 + b % 3, 
          screenHeight / 2 - this.orderImage.getHeight() / 2 + this.itemDisabled.getHeight() * (b / 3) + 17 + 10 + b / 3, 
          0);
      }
    }
    
    if (!ScreenManager.inTutorial)
    {
      g.setColor(255, 255, 255);
      g.fillRect(screenWidth - FontHelper.getInstance().stringWidth("Back"), screenHeight - FontHelper.getInstance().height, FontHelper.getInstance().stringWidth("Back"), FontHelper.getInstance().height);
      
      TextRenderer.drawButtonText(this.offscreenGraphics, "Back", (short)(screenWidth - FontHelper.getInstance().stringWidth("Back")), (short)(screenHeight - FontHelper.getInstance().height));
    }
  }
  

  /**
   * Writes the header followed by fields 1 to 6 as UTF strings; fields[0] is not written and the
   * header stands in its slot. A null field throws, which is logged, and null is returned.
   */
  public final byte[] packSaveRecord(String header, String[] fields)
  {
    ByteArrayOutputStream bytes = null;
    DataOutputStream out = null;
    try {
      bytes = new ByteArrayOutputStream();
      out = new DataOutputStream(bytes);
      out.writeUTF(header);
      
      out.writeUTF(fields[1]);
      out.writeUTF(fields[2]);
      out.writeUTF(fields[3]);
      out.writeUTF(fields[4]);
      out.writeUTF(fields[5]);
      out.writeUTF(fields[6]);
      
      return bytes.toByteArray();
    }
    catch (Exception ex) {
      logMessage("Error in packDB : " + ex.toString());
    }
    return null;
  }
  

  /**
   * Reads the seven strings back in write order; fields[0] gets the header. A short or damaged
   * record is logged and returns null.
   */
  public final String[] unpackSaveRecord(byte[] record)
  {
    DataInputStream in = null;
    String[] fields = new String[7];
    try {
      in = new DataInputStream(new ByteArrayInputStream(record));
      fields[0] = in.readUTF();

      fields[1] = in.readUTF();
      fields[2] = in.readUTF();
      fields[3] = in.readUTF();
      fields[4] = in.readUTF();
      fields[5] = in.readUTF();
      fields[6] = in.readUTF();
      in.close();
      return fields;
    }
    catch (Exception ex) {
      logMessage("Error in unpackDB : " + ex.toString());
    }
    return null;
  }
  

  private static void drawAchievementsScreen(Graphics g)
  {
    Achievements.drawAchievements(g);
  }
  
  /**
   * Dish types 9, 15, 17, 18 and 19 unlock achievement slots 0 to 4. The list is wrapped in commas
   * before searching, so ",3," only matches the whole entry 3 and not a 13; a slot already in the
   * list does nothing.
   */
  private void unlockAchievement(byte type){
    if (",9,15,17,18,19,".indexOf("," + type + ",") != -1)
    {
      if ((achievementList != null) && (("," + achievementList + ",").indexOf("," + achieveSlot(type) + ",") == -1))
      {
        if (type == 9)
        {
          achievementList = achievementList + ",0";
          message = "Rainbow Roll";
        }
        else if (type == 15)
        {
          achievementList = achievementList + ",1";
          message = "Godzilla Roll";
        }
        else if (type == 17)
        {
          achievementList = achievementList + ",2";
          message = "Catepillar Roll";
        }
        else if (type == 18)
        {
          achievementList = achievementList + ",3";
          message = "Dragon Roll";
        }
        else if (type == 19)
        {
          achievementList = achievementList + ",4";
          // Type 19 also adds a star, up to 5.
          if (this.stars < 5) {
            this.stars = ((byte)(this.stars + 1));
          }
          message = "Hot Lover's Roll";
        }
        showMessageFlag();
        
      }
      else if (achievementList == null)
      {
        if (type == 9)
        {
          achievementList = "0";
          message = "Rainbow Roll";
        }
        else if (type == 15)
        {
          achievementList = "1";
          message = "Godzilla Roll";
        }
        else if (type == 17)
        {
          achievementList = "2";
          message = "Catepillar Roll";
        }
        else if (type == 18)
        {
          achievementList = "3";
          message = "Dragon Roll";
        }
        else if (type == 19)
        {
          achievementList = "4";
          if (this.stars < 5) {
            this.stars = ((byte)(this.stars + 1));
          }
          message = "Hot Lover's Roll";
        }
        showMessageFlag();
      }
    }
  }
  
  /**
   * Reaching day 32 sets the flag for the current difficulty once and shows its banner.
   */
  private void unlockCompletion(byte newDay) {
    if ((newDay == 32) && (!this.hardMode) && (achieveFlags[0] == 0))
    {
      achieveFlags[0] = 1;
      message = "31 Days complete easy mode";
      showMessageFlag();
    }
    else if ((newDay == 32) && (this.hardMode) && (achieveFlags[1] == 0))
    {
      achieveFlags[1] = 1;
      message = "31 Days complete hard mode";
      showMessageFlag();
    }
  }
  
  /**
   * Called with the order button index after a purchase. Button 11 adds 10 per order bought, so
   * the award comes on the 100th, at 1000 > 999. The count keeps rising afterwards, and
   * eelHoarderDone alone prevents a repeat.
   */
  private void checkEelHoarder(byte button)
  {
    // Only cell 11 adds to the count, 10 per purchase.
    if (button == 11) {
      eelsBought = (short)(eelsBought + 10);
    }
    if ((eelsBought > 999) && (!eelHoarderDone))
    {
      if (this.stars < 5) {
        this.stars = ((byte)(this.stars + 1));
      }
      eelHoarderDone = true;
      message = "Eeel Hoarder";
      showMessageFlag();
    }
  }
  
  /**
   * Awarded once, the first time a new day starts with five stars.
   */
  private void checkLegendary()
  {
    if ((this.stars == 5) && (!legendaryDone))
    {
      legendaryDone = true;
      message = "Legendary Sushi house";
      showMessageFlag();
    }
  }
  
  /**
   * One-time award with a banner; later calls change nothing.
   */
  public final void checkSatisfiedCustomer()
  {
    if (!satisfiedCustomerDone)
    {
      satisfiedCustomerDone = true;
      message = "Satisfied Customer";
      showMessageFlag();
    }
  }
  

  /**
   * Layout: [0] empty, [1] achievement list, [2] flags as "a,b", [3] eelsBought, [4] legendary, [5]
   * satisfied customer. Fields 1 to 5 must be non-null.
   */
  private byte[] packAchieve(String[] fields)
  {
    ByteArrayOutputStream bytes = null;
    DataOutputStream out = null;
    try {
      bytes = new ByteArrayOutputStream();
      out = new DataOutputStream(bytes);
      out.writeUTF("");
      
      out.writeUTF(fields[1]);
      out.writeUTF(fields[2]);
      out.writeUTF(fields[3]);
      out.writeUTF(fields[4]);
      out.writeUTF(fields[5]);
      
      return bytes.toByteArray();
    }
    catch (Exception ex) {
      logMessage("Error in AchieveDB : " + ex.toString());
    }
    return null;
  }
  

  /**
   * Reads the six strings written by packAchieve; on failure it logs and returns null.
   */
  private String[] unpackAchieve(byte[] record)
  {
    DataInputStream in = null;
    String[] fields = new String[6];
    try {
      in = new DataInputStream(new ByteArrayInputStream(record));
      fields[0] = in.readUTF();

      fields[1] = in.readUTF();
      fields[2] = in.readUTF();
      fields[3] = in.readUTF();
      fields[4] = in.readUTF();
      fields[5] = in.readUTF();
      in.close();
      return fields;
    }
    catch (Exception ex) {
      logMessage("Error in AchieveDB : " + ex.toString());
    }
    return null;
  }
  


  /**
   * Fills the static achievement state from the first record of the achievement store. Opening
   * with create set makes an empty store on the first run, and then the defaults stay; any failure
   * is logged and leaves the defaults as well.
   */
  private void loadAchievements()
  {
    try
    {
      logMessage("test");
      RecordStore store = RecordStore.openRecordStore(TextRenderer.achieveStoreName, true);
      Vector records = this.saveStore.readRecords(TextRenderer.achieveStoreName);
      logMessage("size " + records.size());
      if (store.getNumRecords() == 0)
      {
        store.closeRecordStore();
      }
      else
      {
        records = this.saveStore.readRecords(TextRenderer.achieveStoreName);
        logMessage("size " + records.size());
        
        String[] fields = unpackAchieve((byte[])records.firstElement());
        achievementList = fields[1];
        // Flags are stored as "x,y" digit text
        achieveFlags[0] = ((byte)(fields[2].charAt(0) - '0'));
        // For "1,0", charAt(0) gives 1 and charAt(2) gives 0.
        achieveFlags[1] = ((byte)(fields[2].charAt(2) - '0'));
        eelsBought = Short.parseShort(fields[3]);
        legendaryDone = fields[4].equals("true");
        satisfiedCustomerDone = fields[5].equals("true");
        
        store.closeRecordStore();
      }
    }
    catch (Exception ex) {
      logMessage("Error in Load Achievements : " + ex.toString());
    }
  }
  


  private static void showMessageFlag()
  {
    showMessage = true;
  }
  
  /**
   * Writes the static achievement state into one record, as record id 1 once the store has any
   * record; a null list is written as an empty string.
   */
  private void saveAchievements()
  {
    if (achievementList != null) {
      this.achieveFields[1] = achievementList;
    } else {
      this.achieveFields[1] = "";
    }
    // Written as "a,b" so that loadAchievements can read the digits at positions 0 and 2.
    this.achieveFields[2] = achieveFlags[0] + "," + achieveFlags[1];
    this.achieveFields[3] = "" + eelsBought;
    this.achieveFields[4] = "" + legendaryDone;
    this.achieveFields[5] = "" + satisfiedCustomerDone;
    byte[] record = packAchieve(this.achieveFields);
    try {
      RecordStore store = RecordStore.openRecordStore(TextRenderer.achieveStoreName, true);
      if (store.getNumRecords() != 0)
      {
        this.saveStore.replaceRecord(TextRenderer.achieveStoreName, record, 1);
      }
      else
      {
        this.saveStore.saveRecord(TextRenderer.achieveStoreName, record);
      }
      store.closeRecordStore();
    } catch (Exception ex) {
      logMessage("Error in Achieve : " + ex.toString());
    }
  }
  

  /**
   * On day 3, pressing cell 4 or 10 while the selection is on cell 7 moves it to 1, and while on 1
   * moves it to 7, without ordering. Otherwise a cell can be ordered when its item level is at
   * most levelItemCount.
   */
  private boolean canOrder(int button)
  {
    if ((this.day == 3) && (this.orderButtonIndex == 7) && (button == 4))
    {
      this.orderButtonIndex = 1;
      return false;
    }
    if ((this.day == 3) && (this.orderButtonIndex == 7) && (button == 10))
    {
      this.orderButtonIndex = 1;
      return false;
    }
    if ((this.day == 3) && (this.orderButtonIndex == 1) && (button == 4))
    {
      this.orderButtonIndex = 7;
      return false;
    }
    if ((this.day == 3) && (this.orderButtonIndex == 1) && (button == 10))
    {
      this.orderButtonIndex = 7;
      return false;
    }
    if (TextRenderer.itemLevels[button] <= this.levelItemCount) {
      return true;
    }
    return false;
  }
  



  /**
   * Slot of each achievement dish type; 5 stands for any other type, which unlockAchievement never
   * passes.
   */
  private static byte achieveSlot(byte type)
  {
    if (type == 9) {
      return 0;
    }
    if (type == 15) {
      return 1;
    }
    if (type == 17) {
      return 2;
    }
    if (type == 18) {
      return 3;
    }
    if (type == 19) {
      return 4;
    }
    return 5;
  }
  

  /**
   * Draws the phone centered in the left half and the cookbook in the right half, and frames the
   * chosen one with three red rectangles 5, 6 and 7 px outside it. Any choice other than 0 or 1 is
   * treated as 0.
   */
  private void drawPhoneSelect(Graphics g, byte choice)
  {
    try
    {
      if (this.phoneImage == null) {
        this.phoneImage = Image.createImage("/phone.png");
      }
      if (this.cookbook == null) {
        this.cookbook = Image.createImage("/cookbook.png");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if ((choice > 1) || (choice < 0)) {
      choice = 0;
    }
    
    g.drawImage(this.phoneImage, screenWidth / 4 - this.phoneImage.getWidth() / 2, screenHeight / 2 - this.phoneImage.getHeight() / 2, 0);
    
    g.drawImage(this.cookbook, screenWidth / 2 + (screenWidth / 4 - this.cookbook.getWidth() / 2), screenHeight / 2 - this.cookbook.getHeight() / 2, 0);
    

    g.setColor(255, 0, 0);
    if (choice == 0)
    {
      g.drawRect(screenWidth / 4 - this.phoneImage.getWidth() / 2 - 5, screenHeight / 2 - this.phoneImage.getHeight() / 2 - 5, this.phoneImage.getWidth() + 10, this.phoneImage.getHeight() + 10);
      

      g.drawRect(screenWidth / 4 - this.phoneImage.getWidth() / 2 - 6, screenHeight / 2 - this.phoneImage.getHeight() / 2 - 6, this.phoneImage.getWidth() + 12, this.phoneImage.getHeight() + 12);
      
      g.drawRect(screenWidth / 4 - this.phoneImage.getWidth() / 2 - 7, screenHeight / 2 - this.phoneImage.getHeight() / 2 - 7, this.phoneImage.getWidth() + 14, this.phoneImage.getHeight() + 14);
    }
    

    if (choice == 1)
    {
      g.drawRect(screenWidth / 2 + (screenWidth / 4 - this.cookbook.getWidth() / 2 - 5), screenHeight / 2 - this.cookbook.getHeight() / 2 - 5, this.cookbook.getWidth() + 10, this.cookbook.getHeight() + 10);
      

      g.drawRect(screenWidth / 2 + (screenWidth / 4 - this.cookbook.getWidth() / 2 - 6), screenHeight / 2 - this.cookbook.getHeight() / 2 - 6, this.cookbook.getWidth() + 12, this.cookbook.getHeight() + 12);
      
      g.drawRect(screenWidth / 2 + (screenWidth / 4 - this.cookbook.getWidth() / 2 - 7), screenHeight / 2 - this.cookbook.getHeight() / 2 - 7, this.cookbook.getWidth() + 14, this.cookbook.getHeight() + 14);
    }
    
    // Resets the color to black for the drawing that follows.
    g.setColor(0, 0, 0);
  }
  
  /**
   * In order-panel mode, buys 10 of the selected item when its mapped index is at most
   * levelItemCount + 1; only a purchase that succeeds counts toward the eel award.
   */
  private void processOrder() {
    System.out.println("PhoneMode : " + this.phoneMode);
    System.out.println("OrderButtonIndex : " + this.orderButtonIndex);
    System.out.println("Utils.buttonToPhoneArray[OrderButtonIndex] : " + TextRenderer.buttonToPhone[this.orderButtonIndex]);
    System.out.println("LevelRMItem : " + this.levelItemCount);
    System.out.println("(PhoneMode == 2 && Utils.buttonToPhoneArray[OrderButtonIndex] <=  (LevelRMItem+1)) : " + ((this.phoneMode == 2) && (TextRenderer.buttonToPhone[this.orderButtonIndex] <= this.levelItemCount + 1)));
    if ((this.phoneMode == 2) && (TextRenderer.buttonToPhone[this.orderButtonIndex] <= this.levelItemCount + 1))
    {
      if (buyItem(this.orderButtonIndex, (byte)10)) {
        checkEelHoarder(this.orderButtonIndex);
      }
      return;
    }
    // On day 2, cell 5 can be bought even when the first test fails.
    if ((this.day == 2) && (this.orderButtonIndex == 5))
    {
      System.out.println("Odd Case Passed the test");
      if (buyItem(this.orderButtonIndex, (byte)10)) {
        checkEelHoarder(this.orderButtonIndex);
      }
    }
    // A press that bought nothing switches to the order panel.
    this.phoneMode = 2;
  }
  
  /**
   * Loads each play image only if it is missing, so it can run again after freeImages. Files
   * /net/1.png to /net/11.png fill indexes 0 to 10. A failure stops the rest of the list and the
   * net position.
   */
  public final void loadImages()
  {
    try {
      if (this.netImages == null)
      {
        this.netImages = new Image[11];
      }
      

      for (byte b = 1; b < 12; b = (byte)(b + 1)) {
        if (this.netImages[(b - 1)] != null)
        {
          continue;
        }
        this.netImages[(b - 1)] = Image.createImage("/net/" + b + ".png");
      }
      if (this.grayPatch == null) {
        this.grayPatch = Image.createImage("/gray_patch.png");
      }
      if (this.grayPatch1 == null) {
        this.grayPatch1 = Image.createImage("/gray_patch1.png");
      }
      if (this.rawMaterialStrip == null) {
        this.rawMaterialStrip = Image.createImage("/raw material tray/Raw-Material-Strip.png");
      }
      if (this.menuOrderStrip == null) {
        this.menuOrderStrip = Image.createImage("/menu order/MENU_ORDER_STRIP.png");
      }
      if (this.starRed == null) {
        this.starRed = Image.createImage("/topbar/star_red.png");
      }
      if (this.starYellow == null) {
        this.starYellow = Image.createImage("/topbar/star_yellow.png");
      }
      if (this.markTriangle == null) {
        this.markTriangle = Image.createImage("/topbar/mark_triangle.png");
      }
      if (TextRenderer.timerWarning == null) {
        TextRenderer.timerWarning = Image.createImage("/timerwarning.png");
      }
      if (this.itemSelected == null) {
        this.itemSelected = Image.createImage("/ItemSelected.png");
      }
      if (numbersImage == null) {
        numbersImage = Image.createImage("/Numbers.png");
      }
      if (this.receipeStrip == null) {
        this.receipeStrip = Image.createImage("/character receipe/Consumer-Receipe_strip.png");
      }
      if (this.emptyDish == null) {
        this.emptyDish = Image.createImage("/empty_dish.png");
      }
      // The net sits at the right edge, its bottom 125 px above the bottom of the screen.
      this.netX = ((short)(screenWidth - this.netImages[0].getWidth()));
      this.netY = ((short)(screenHeight - this.grayBarOffset - this.netImages[0].getHeight()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Drops the play image references so the memory can be reclaimed while in the menu; loadImages
   * has to run before play is drawn again.
   */
  public final void freeImages() {
    this.netImages = null;
    this.grayPatch = null;
    this.grayPatch1 = null;
    this.rawMaterialStrip = null;
    this.menuOrderStrip = null;
    this.starRed = null;
    this.starYellow = null;
    this.markTriangle = null;
    TextRenderer.timerWarning = null;
    this.itemSelected = null;
    if (numbersImage == null) {
      numbersImage = null;
    }
    this.receipeStrip = null;
    this.splash = null;
    this.emptyDish = null;
  }
  
  public final void stopSound() {
    this.soundManager.release();
  }
  
  /**
   * Stores the day as a byte and the difficulty as a boolean in record 1 of the temporary store,
   * adding the record if the store is empty. Failures are ignored.
   */
  private static void saveSettings(byte day, boolean hard) {
    try
    {
      ByteArrayOutputStream bytes = null;
      DataOutputStream out = null;
      try {
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        out.writeByte(day);
        
        out.writeBoolean(hard);
      }
      catch (Exception ex) {}
      byte[] record = bytes.toByteArray();
      RecordStore store = RecordStore.openRecordStore(TextRenderer.tempStoreName, true);
      int count = store.getNumRecords();
      if (count == 0) {
        store.addRecord(record, 0, record.length);
      } else {
        store.setRecord(1, record, 0, record.length);
      }
      out.close();
      bytes.close();
      store.closeRecordStore();

    }
    catch (Exception ex) {}
  }
  

  /**
   * Flips the setting and starts channel 0, or pauses both channels.
   */
  public final void toggleSound()
  {
    try
    {
      this.soundOn = (!this.soundOn);
      if (this.soundOn)
      {
        playSound(0);
      }
      else {
        pauseSound(0);
        pauseSound(1);
      }
    }
    
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * Stores the sound setting in the form initCanvas reads it: an empty store for on, a record
   * holding "0" for off.
   */
  public final void saveSettingsOnPause()
  {
    try
    {
      if (this.soundOn) {
        SaveStore.resetStore(TextRenderer.soundName);
      } else {
        this.saveStore.saveRecord(TextRenderer.soundName, "0".getBytes());
      }
    }
    catch (Exception ex) {
      System.out.println("ex : " + ex.toString());
    }
  }
}
