/*
 * Draws and drives the game's menu, help, confirmation, tutorial and cut-scene screens, all
 * through static state shared by every method. The canvas calls paintScreen to draw whatever the
 * screen number selects and handleKey to apply a key to that screen; handlers mostly change
 * screen, selectedIndex and saveState, which the next paint reads. Save data lives in two record
 * stores: checkSaveState reads them into saveState, which decides how the main menu looks and
 * whether Continue resumes, while the confirmation and continue paths read, rewrite or delete
 * them. Starting, continuing or resuming a game sets values on gameCanvas, releases the menu
 * images, loads the game images and switches the canvas to mode 3.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * All members are static, so every screen works on one shared set of fields; a handler that
 * changes screen must also leave selectedIndex and saveState as the next screen expects them.
 */
public abstract class ScreenManager{

  /**
   * Canvas the screens draw through and set game values on; it must be assigned before paintScreen
   * or handleKey run, since nearly every branch dereferences it.
   */
  public static SushiCanvas gameCanvas;

  //Menu Images
  public static Image selectedImage = null;
  /**
   * Not cleared by unloadMenuImages, so screens that lay text out below its height keep working
   * after the other menu images are released; drawHeader draws it without loading it, so
   * loadMenuImages must have run once first.
   */
  public static Image menuIcon = null;
  public static Image menuItemImage = null;
  /**
   * One image holding 14 equal horizontal label strips; a row's label is the strip starting at y =
   * index * height/14, e.g. for a 210-pixel image strip 9 starts at y 135.
   */
  public static Image menuStringImage = null;
  public static Image menuBackground = null;
  public static Image copyrightImage = null;

  //Menu Defaults
  public static byte selectedIndex = 0;
  /**
   * Access to the record stores; its reads return Vectors of raw byte[] records.
   */
  public static SaveStore saveStore = new SaveStore();
  /**
   * Record ids of the main store, filled by the shared confirmation handler; its first entry names
   * the record that gets rewritten.
   */
  public static Vector saveHeaders = new Vector();
  /**
   * Raw records from the main store; each element is a byte array that unpackSaveRecord turns into
   * fields, and drawOrderList shows one row per element.
   */
  public static Vector orderRecords = new Vector();
  /**
   * Scratch field array replaced by each unpackSaveRecord call; index 1 is score, 2 day, 3 the
   * hard-mode flag as "true" or "false", 4 cash, 5 stars and 6 whether the record can be resumed.
   */
  public static String[] recordFields = new String[7];
  /**
   * Fields of the record used by Continue, in the same layout as recordFields.
   */
  public static String[] loadedFields = new String[7];
  /**
   * Percent of screen width per column of the order list header; five columns of 20 give x = i *
   * W/5, e.g. 0, 48, 96, 144 and 192 on a 240-wide screen.
   */
  public static byte[] columnWidths = new byte[]{20,20,20,20,20};
  public static String[] columnTitles = new String[]{"Mode","Day","Money","Score","Stars"};
  /**
   * 1 means unknown and makes checkSaveState look at the stores again; 2 means a game can be
   * continued; 3 means none can. The main menu layout and its Continue and New Game actions depend
   * on it, so code that changes the stores sets it back to 1 and calls checkSaveState.
   */
  public static byte saveState = 1;
  /**
   * Selects what paintScreen draws and how handleKey reacts; both switch on the same numbers, e.g.
   * 7 main menu, 8 mode selection, 12 tutorial, 13 intro scene.
   */
  public static byte screen = 13; //Start With The Intro Scene

  /**
   * Set when the reset confirmation is reached from settings and cleared when the new game
   * confirmation is reached from the main menu; screens 9 and 16 share one handler and read it to
   * choose where to go afterwards.
   */
  public static boolean newGameRequested = false;
  /**
   * Scratch y values rewritten at the start of each menu draw; regionY is a pixel row inside
   * menuStringImage, menuY a row on the screen.
   */
  public static short regionY;
  public static short menuY;
  public static Vector saveRecords = new Vector();
  /**
   * Scratch state of the word wrapping in drawWelcome and drawModeDescription; each wrap sets
   * textIndex, textStart and lineWidth before use.
   */
  public static String wordBuffer;
  public static short textIndex = 0;
  public static short textStart = 0;
  public static short lineWidth = 0;
  /**
   * Line breaks counted while wrapping: descLineCount for the mode description, lineCount for the
   * welcome text; each sizes its wrapped image to (count + 1) text lines.
   */
  public static byte descLineCount = 0;
  public static byte lineCount = 0;

  //Welcome Message
  public static String welcomeText =  "Welcome to Suzie's Sushi House. " +
                              "To get started, we have a tutorial to get you going. " +
                              "The goal of this game is to make as much sushi for your customers as fast as possible to keep them happy. " +
                              "The happier they are, the higher of a score you will get.                                                                                                 Inspired by other simulation games such as Sally's Salon and Diner Dash, we hope you will enjoy this game just as much. " +
                              "Thank you for buying this game and we hope you can help us tell your friends. ";
  /**
   * Welcome text with "~" put before each word that starts a new line; built on the first paint of
   * the welcome screen, after which welcomeWrapped stays true and later paints reuse it.
   */
  public static String wrappedText = "";
  public static boolean welcomeWrapped = false;

  //Mode Description
  public static String modeDescription = "In Easy mode, Ingredients are automatically replenished (no phonebook) even if you don't have the money, " +
                                  "In addition a new cool feature about Easy mode is tapping the customer's order will show the recipe of the order. " +
                                  "On the other hand, Hard mode will be quite challenging without this features and only recommended for the experienced. ";

  /**
   * Same caching as for the welcome text: the wrapped description is built on the first paint of
   * the mode selection screen and then reused.
   */
  public static boolean modeDescWrapped = false;
  public static String wrappedModeDescription = "";

  //Tutorial attributes
  public static byte tutorialStep = 1;
  /**
   * Created lazily by drawTutorial and nulled whenever the tutorial is entered, so each run picks
   * a random character again.
   */
  public static Customer tutorialCustomer = null;                      //Customer
  /**
   * Built in step 5 and dropped in step 4 or when stepping back from step 6.
   */
  public static Dish tutorialDish = null;                           //Dish that comes with the customer
  /**
   * Set on each tutorial paint and cleared when the tutorial is left.
   */
  public static boolean inTutorial = false;                     //In tutorial flag
  /**
   * Marks that a step's one-time setup has run: the dish placement in step 6 and the cooking demo
   * in steps 8 to 10, which stop the demo if it is still running.
   */
  public static boolean stepStarted = false;                    //Step start flag
  /**
   * Dish position fixed once per entry to step 6 and copied onto the dish on every paint of that
   * step.
   */
  public static short dishX = 0, dishY = 0;             //Coordinates for the dish
  public static Image endTutorialImage = null;                  //Image for step 17

  //Scene variables
  public static byte frameCounter = 20;
  /**
   * Number of the scene image shown, 0 before the first one loads; frameCounter starts at 20 so
   * the first paint of a scene loads image 1 at once.
   */
  public static byte sceneIndex = 0;
  public static Image sceneImage = null;

  //Controls Screen
  public static String[] menuItems = {"Select Ingredients","Roll Sushi","Quit Game","Open Recipe Book","Prev/Next Recipe","Open Order Menu"};
  /**
   * Paired by index with menuItems: row i of the controls screen shows menuItems[i] beside
   * keyControls[i], so both arrays need the same length.
   */
  public static String[] keyControls = {"0-9, *, #","Left Soft Button", "Right Soft Button","Fire Button","Up/Down Arrows","Fire Button"};

  public ScreenManager(){}

  /**
   * Loads each menu image only when it is null, so calling it on every paint costs only the checks
   * after the first time. All loads share one try, so a failure leaves the images after it in the
   * list unloaded until a later call.
   */
  public static void loadMenuImages(){
    try{
      //Load main menu images
      if(menuItemImage == null)
        menuItemImage    = Image.createImage("/Menu.png");
      if(menuStringImage == null)
        menuStringImage  = Image.createImage("/menuString.png");
      if(selectedImage == null)
        selectedImage    = Image.createImage("/menuSelected.png");
      if(menuIcon == null)
        menuIcon = Image.createImage("/menu_icon.png");
      if(menuBackground == null)
        menuBackground = Image.createImage("/menu_bg.png");
      if(copyrightImage == null)
        copyrightImage   = Image.createImage("/copyright.png");
    }catch(Exception e){
      logMessage("Error in Image : " + e.toString());
    }
  }

  /**
   * Drops the menu images other than menuIcon and puts the selection back on the first row;
   * loadMenuImages restores them on the next paint of screen 2, 7 or 8.
   */
  public static void unloadMenuImages(){
    menuItemImage = null;
    menuStringImage = null;
    selectedImage = null;
    menuBackground = null;
    copyrightImage = null;
    selectedIndex = 0;
  }

  /**
   * Draws the current screen; most cases first draw the shared background and icon through
   * drawHeader. Screens 2, 7 and 8 load the menu images before drawing because starting a game
   * unloads them, and the main menu also refreshes saveState so its rows match the stores.
   */
  public static void paintScreen(Graphics g){
    switch(screen){
      case 1:
        drawHeader(g);
        drawOrderList(g);
      break;
      case 2:
        drawHeader(g);
        loadMenuImages();
        drawSubMenu(g);
      break;
      case 3:
        drawHeader(g);

        // Screen 3 hands control to the canvas by switching its mode to 8; only the header is
        // drawn here.
        gameCanvas.gameMode = 8;
      break;
      case 4:
        drawHeader(g);
        drawAboutScreen(g);
      break;
      case 7:
        drawHeader(g);
        loadMenuImages();
        checkSaveState();
        drawMainMenu(g);
      break;
      case 8:
        drawHeader(g);
        loadMenuImages();
        drawSelectionMenu(g);
      break;
      case 9:
        drawHeader(g);
        drawResetConfirm(g);
      break;
      case 10:
        drawHeader(g);
        // The welcome text is laid out below the icon, so menuIcon must be loaded.
        drawWelcome(g, (short)menuIcon.getHeight());
      break;
      case 11:
        drawHeader(g);
        drawQuitConfirm(g);
      break;
      case 12:
        //Clear the caches
        if(menuBackground != null) menuBackground = null;
        //-------------------------------------------------- Draw Tutorial
        drawTutorial(g);
      break;
      // Cut scenes share drawScene: type 0 plays the intro images and type 1 (screen 14) the
      // ending images.
      case 13:
        drawHeader(g);
        drawScene(g, (byte)0);
      break;
      case 14:
        drawHeader(g);
        drawScene(g, (byte)1);
      break;
      case 15:
        drawHeader(g);
        drawControlsHelp(g);
      break;
      case 16:
        drawHeader(g);
        drawNewGameConfirm(g);
      break;
      // Settings draws the two option boxes and labels over the header.
      case 17:
        drawHeader(g);
        drawSettings(g);

    }
  }

 /**
  * Writes a line to standard output.
  */
 public static void logMessage(String message){
   System.out.println(message);
  }


  /**
   * Applies one key to the current screen. From the labels each screen draws, -6 is on the side
   * shown as Select, Yes or Previous, -7 on the side shown as Back, No, Next or Exit, -5 confirms,
   * and -1 and -2 move the selection up and down; 116, 98 and 103 act like -1, -2 and -5 where
   * they are listed. A RecordStoreException thrown anywhere in it ends the handling at that point.
   */
  public static void handleKey(byte key) {
    try{
    switch (screen){
      // The order list only goes back; the save state is rechecked so the main menu shows the
      // right rows.
      case 1:
        switch(key){
          case -7:
            selectedIndex = 0;
            saveState = 1;
            checkSaveState();
            screen = 7;
          break;
        }
      break;
      case 2:
        switch(key){
          // Wraps around a list of five rows when TextRenderer.fullMenu is set and four otherwise,
          // e.g. moving up from row 0 lands on row 4 or row 3.
          case -1:
          case 116:
            selectedIndex--;
            if(TextRenderer.fullMenu){
              if(selectedIndex < 0){
                selectedIndex = 4;
                return;
              }
            }else{
              if(selectedIndex < 0){
                selectedIndex = 3;
                return;
              }
            }
          break;
          case -2:
          case 98:
            selectedIndex++;
            if(TextRenderer.fullMenu){
              if(selectedIndex > 4){
                selectedIndex = 0;
                return;
              }
            }else{
              if(selectedIndex > 3){
                selectedIndex = 0;
                return;
              }
            }
          break;
          case -6:
          case -5:
          case 103:
            // Rows lead to the welcome text (10), controls help (15), tutorial (12), settings (17)
            // and, in the full menu only, screen 3. Rows 0 to 2 keep selectedIndex, and the
            // tutorial later reads the kept value 2 to return here.
            if(selectedIndex == 0){
              screen = 10;
              return;
            }
            else if(selectedIndex == 1){
              screen = 15;
              return;
            }
            else if(selectedIndex == 2){
              // Clears the tutorial state so the run starts at step 0 with a new customer and
              // dish; the game images are loaded because the tutorial draws the canvas bars and
              // items.
              tutorialStep = 0;
              tutorialCustomer = null;
              tutorialDish = null;
              inTutorial = false;
              stepStarted = false;
              dishX = 0;
              dishY = 0;
              gameCanvas.loadImages();
              screen = 12;
              return;
            }
            else if(selectedIndex == 3){
              selectedIndex = 0;
              screen = 17;
              return;
            }
            else if(selectedIndex == 4){
              selectedIndex = 0;
              screen = 3;
              return;
            }
          break;
          case -7:
            selectedIndex = 0;
            saveState = 1;
            checkSaveState();
            screen = 7;
          break;
        }
      break;
      case 4:
        switch(key){
          case -7:
            selectedIndex = 0;
            screen = 7;
          break;
        }
      break;
      // With no saved game (saveState 3) row 1 is not shown, so moving skips it: up from row 2
      // reaches 1 and is pushed to 0, down from row 0 reaches 1 and is pushed to 2.
      case 7:
        switch(key){
          case -1:
          case 116:
              selectedIndex--;
              if(saveState == 3){
                if(selectedIndex == 1) selectedIndex = 0;
              }
              if(selectedIndex < 0){
                selectedIndex = 4;
                return;
              }
            break;
          case -2:
          case 98:
              selectedIndex++;
              if(saveState == 3){
                if(selectedIndex == 1) selectedIndex = 2;
              }
              if(selectedIndex > 4){
                selectedIndex = 0;
                return;
              }
          break;
          case -7:
            // Exit marks the save state for a fresh lookup and clears the resume flag before
            // closing the MIDlet.
            saveState = 1;
            TextRenderer.resumeFlag = false; //reset Resume Flag When Exit
            SushiCanvas.midlet.exitMIDlet();
          break;
          case -6:
          case -5:
          case 103:
            //Continue
            if(selectedIndex == 0 && saveState == 2){
                // A game interrupted in this session resumes as it was: the level and values stay
                // in place and only the images are reloaded.
                if(TextRenderer.resumeFlag){
                    //Start From Recent Game
                    gameCanvas.playSound(1);
                    TextRenderer.setResumeFlag(false);
                    unloadMenuImages();
                    gameCanvas.loadImages();
                    gameCanvas.gameMode = 3;
                  }
                  else{
                    //Main Store Resume
                    Vector records;
                    // Otherwise the first record of the main store is used only if its field 6
                    // reads "true": score, day, mode, cash and stars are restored and that day's
                    // level loaded. A record marked "false", or an empty store, falls back to
                    // continueGame, which reads the temp store.
                    if((records = saveStore.readRecords(TextRenderer.mainStoreName)).size() > 0){
                     // Load Info
                        gameCanvas.playSound(1);
                        loadedFields = gameCanvas.unpackSaveRecord((byte[])records.firstElement());
                        if(loadedFields[6].equals("true")){
                          gameCanvas.score = Integer.parseInt(loadedFields[1]);
                          gameCanvas.day = Byte.parseByte(loadedFields[2]);
                          if(loadedFields[3].equals("false")){
                            gameCanvas.hardMode = false;
                          }else{
                            gameCanvas.hardMode = true;
                          }
                          gameCanvas.cash = Integer.parseInt(loadedFields[4]);
                          gameCanvas.stars = Byte.parseByte(loadedFields[5]);
                          gameCanvas.loadLevel(gameCanvas.day);
                          unloadMenuImages();
                          gameCanvas.loadImages();
                          gameCanvas.gameMode = 3;
                        }else{
                          continueGame();
                      }
                    }else{
                        continueGame();
                    }
                  }
            }
            // Without a save the first row opens mode selection directly; with one, row 1 asks on
            // screen 16 first, since confirming marks the save as no longer resumable.
            if(selectedIndex == 0 && saveState == 3){
              screen = 8;
            }
            if(selectedIndex == 1 && saveState == 2){
              newGameRequested = false;
              screen = 16;
              //Ask for New Game Confirmation only when there is Save data ,no need to ask when no saved game
            }
            // The order list reads the main store when it opens, so it shows the records as they
            // are at that moment.
            if(selectedIndex == 2){
              //Open Order List
              //Read Data From Store
              orderRecords = saveStore.readRecords(TextRenderer.mainStoreName);
              selectedIndex = 0;
              screen = 1;
            }
            if(selectedIndex == 3){
              selectedIndex = 0;
              screen = 4;
            }
            if(selectedIndex == 4){
              selectedIndex = 0;
              screen = 2;
            }
            if(selectedIndex == 5){
              return;
            }
          break;
        }
      break;
      // Mode selection has three rows that wrap at both ends.
      case 8:
        switch(key){
          case -1:
          case 116:
            selectedIndex--;
            if(selectedIndex < 0){
              selectedIndex = 2;
              return;
            }
          break;
          case -2:
          case 98:
            selectedIndex++;
            if(selectedIndex > 2){
              selectedIndex = 0;
              return;
            }
          break;
          // Going back rechecks the save state and clears the button font's cached image and lines
          // before the main menu is drawn.
          case -7:
            selectedIndex = 0;
            saveState = 1;
            checkSaveState();
            FontHelper.buttonFont().cachedImage = null;
            FontHelper.buttonFont().cachedLines = null;
            screen = 7;
          break;
          case -6:
          case -5:
          case 103:
            //Start New Game
            if(selectedIndex == 0){
              //Tutorial
              tutorialStep = 0;
              tutorialCustomer = null;
              tutorialDish = null;
              inTutorial = false;
              stepStarted = false;
              dishX = 0;
              dishY = 0;
              FontHelper.buttonFont().cachedImage = null;
              FontHelper.buttonFont().cachedLines = null;
              gameCanvas.loadImages();
              screen = 12;
              return;
            }
            else{
                // Rows 1 and 2 start day 1 in easy or hard mode, with hardMode true only for row
                // 2; score, cash and stars start at 0, and the menu images are released before the
                // game images load and gameMode 3 hands over to the canvas.
                gameCanvas.playSound(1);
                gameCanvas.score = 0;
                gameCanvas.day = 1;
                gameCanvas.hardMode = (selectedIndex == 2);
                gameCanvas.cash = 0;
                gameCanvas.stars = 0;
                gameCanvas.loadLevel(gameCanvas.day);
                unloadMenuImages();

                //Prepare new font with fresh characters
                FontHelper.buttonFont().cachedImage = null;
                FontHelper.buttonFont().cachedLines = null;

                //---------------------------------------------- Load The Game Images
                gameCanvas.loadImages();
                gameCanvas.gameMode = 3;
                //-------------------------------------------------- End Of Load
                return;
            }
        }
      break;
      // Screens 16 (new game confirmation from the main menu) and 9 (reset confirmation from
      // settings) share this handler; newGameRequested tells them apart, and keys other than -7,
      // -6 and -5 are ignored.
      case 16:
      case 9:
        switch(key){
          // No returns to settings when the reset came from there, else to the main menu.
          case -7:
            selectedIndex = 0;
            if(newGameRequested){
              screen = 17;
            }
            else{
              screen = 7;
            }
          break;
          case -6:
          case -5:
                try{
                    //Deleting Achieve Store DB
                    RecordStore achieveDB = RecordStore.openRecordStore(TextRenderer.achieveStoreName,true);
                    if(achieveDB.getNumRecords() == 0){
                      achieveDB.closeRecordStore();
                    }
                    else{
                      SaveStore.resetStore(TextRenderer.achieveStoreName);
                      achieveDB.closeRecordStore();
                    }
                  }catch(Exception e){
                  System.out.println("AcheiveDB e : "+e.toString());
                }
                // The main store is opened outside the inner try, so a failure here goes to the
                // outer handler and nothing below runs.
                RecordStore mainDataBase = RecordStore.openRecordStore(TextRenderer.mainStoreName, true);
                try{
                    saveHeaders = saveStore.loadRecordIds(TextRenderer.mainStoreName);
                    orderRecords = saveStore.readRecords(TextRenderer.mainStoreName);
                    // The first saved record is kept but marked not resumable: field 6 becomes
                    // "false", writeIndex is given the record's id, and the record is written
                    // again with a header one above the current record count, e.g. "2" when the
                    // store holds one record.
                    if(orderRecords.size() > 0){
                          recordFields = gameCanvas.unpackSaveRecord((byte[])orderRecords.firstElement());
                          recordFields[6] = "false";
                          String saveRecordHeader = saveHeaders.firstElement().toString();
                          saveStore.writeIndex(TextRenderer.mainStoreName,Integer.parseInt(saveRecordHeader));
                          saveRecordHeader = ""+(mainDataBase.getNumRecords() + 1);
                          byte[] recordData = gameCanvas.packSaveRecord(saveRecordHeader ,recordFields);
                          saveStore.writeRecord(TextRenderer.mainStoreName, recordData);
                    }
                }catch(Exception e){
                  System.out.println("MainDB e : "+e.toString());
                }
                mainDataBase.closeRecordStore();
                // If the temp store is missing, deleteRecordStore throws, the outer catch takes it
                // and the resets below do not run.
                RecordStore.deleteRecordStore(TextRenderer.tempStoreName);

                System.out.println("Temp DB Deleted Success");
                //Reset Achievements which has only influenced the game only
                SushiCanvas.messageTimer = 0;
                SushiCanvas.message = "";
                SushiCanvas.achieveFlags[0] = 0;
                SushiCanvas.achieveFlags[1] = 0;
                SushiCanvas.eelHoarderDone = false;
                SushiCanvas.eelsBought = 0;
                SushiCanvas.achievementList = null;
                SushiCanvas.legendaryDone = false;
                SushiCanvas.satisfiedCharacters = 0;
                SushiCanvas.satisfiedChain = 0;
                SushiCanvas.satisfiedCustomerDone = false;
                SushiCanvas.isHotLover = false;

                // The stores have changed, so saveState is worked out again before either branch
                // continues.
                saveState = 1;
                checkSaveState();
               selectedIndex = 0;
               // From settings the main store is deleted outright and the player goes back to
               // settings; an exception from the delete is caught, so the screen still changes.
               if(newGameRequested){
                    //Start New Game from first day
                    TextRenderer.newGameFlag = true;
                    TextRenderer.resumeFlag = false;
                    gameCanvas.receipeName = "";
                    gameCanvas.lastReceipeName = "";
                    gameCanvas.day = 1;
                    gameCanvas.loadLevel(gameCanvas.day);
                    try{
                      RecordStore.deleteRecordStore(TextRenderer.mainStoreName);
                      System.out.println("Main DB Deleted Success");
                    }
                    catch(Exception e){
                      System.out.println("Record Store might be open");
                      System.out.println("Main DB Deleted Success");
                    }
                    selectedIndex = 0;
                    screen = 17;
                    break;
                }
                // From the main menu the game is set back to day 1 and the player goes on to
                // choose a mode on screen 8.
                TextRenderer.newGameFlag = true;
                TextRenderer.resumeFlag = false;
                //Used to start from day 1
                saveState = 1;
                checkSaveState();
                gameCanvas.receipeName = "";
                gameCanvas.lastReceipeName = "";
                gameCanvas.day = 1;
                gameCanvas.loadLevel(gameCanvas.day);
                screen = 8;
                return;
          default:
                return;
        }
      break;
      // Back returns to the submenu and clears the button font cache.
      case 10:
        switch(key){
          case -7:
            //Back to main Menu
            screen = 2;
            FontHelper.buttonFont().cachedImage = null;
            FontHelper.buttonFont().cachedLines = null;
          break;
        }
      break;
      // No returns to the running game with its images reloaded; Yes rechecks the save state, goes
      // to the main menu and plays sound 0.
      case 11:
        switch(key){
          case -7:              //No, just cancel the menu
            TextRenderer.setResumeFlag(false);
            gameCanvas.loadImages();
            gameCanvas.gameMode = 3;
            return;
          case -6:
          case -5:
            saveState = 1;
            checkSaveState();
            selectedIndex = 0;
            screen = 7;
            gameCanvas.playSound(0);
          break;
        }
      break;
      case 12:
        // During the cooking demo (step 9) up and down are also passed to Cooking; the switch
        // below ignores them.
        if(tutorialStep == 9){
          switch(key){
            case -2:
            case -1:
              Cooking.handleKey(key);
            break;
          }
        }

        switch(key){
          case -6:                                                      //Previous
            // Stepping back from 6 drops the dish, so step 5 builds it again at its start position
            // and slides it anew, and step 6 sets it up again.
            if(tutorialStep == 6){
              tutorialDish = null;
              stepStarted = false;
            }
            if(tutorialStep > 0){
              tutorialStep--;
              return;
            }
          break;
          case -5:
          case 103:
            // Exit returns to where the tutorial was entered: selectedIndex 2, the submenu row
            // that opened it, leads back to the submenu and any other value to mode selection. The
            // end image, the Cooking tutorial flag and the chooser state are reset on the way out.
            if(selectedIndex == 2)
              screen = 2;
            else
              screen = 8;
            selectedIndex = 0;
            endTutorialImage = null;
            Cooking.tutorialActive = false;
            gameCanvas.chooseState = 1;
            inTutorial = false;
            gameCanvas.checkSatisfiedCustomer();
          break;
          case -7:                                                      //Next
            // Next stops at step 17, the last one drawTutorial handles, matching the Next label
            // that disappears there.
            if(tutorialStep < 17){
              tutorialStep++;
              return;
            }
          break;
        }
      break;
      case 13:
        // Any key skips the intro and opens the main menu.
        clearSceneImage();
        screen = 7;
        sceneIndex = 0;
      break;
      case 15:
        switch(key){
          case -7:
            selectedIndex = 0;
            screen = 2;
          break;
        }
      break;
      case 17:
        switch(key){
           // Only -1 and -2 move here, over the two rows.
           case -1:
              selectedIndex--;

              if(selectedIndex < 0){
                selectedIndex = 1;
                return;
              }
            break;
            case -2:
              selectedIndex++;

              if(selectedIndex > 1){
                selectedIndex = 0;
                return;
              }
            break;
          case -7:
              selectedIndex = 0;
              screen = 2;
          break;
          case -5:
            // Resetting data goes through the shared confirmation with newGameRequested set, so
            // both No and a finished reset come back to this screen.
            if(selectedIndex == 0){
              saveState = 1;
              checkSaveState();
              newGameRequested = true;
              screen = 9;
              return;
            }
            else if(selectedIndex == 1){
              // The sound setting is saved as soon as it is toggled.
              gameCanvas.toggleSound();
              gameCanvas.saveSettingsOnPause();
              return;
            }
          break;
        }
      break;
    }
    }catch(RecordStoreException e){
      e.printStackTrace();
    }
  }

  /**
   * Acts only when saveState is 1, so callers set it to 1 first to force a fresh look. A main
   * store record whose field 6 is "true" gives 2; otherwise the temp store decides, where exactly
   * one record gives 2 and any other count gives 3. Both stores are opened with create set, so
   * they exist afterwards, and a set resumeFlag forces 2 at the end even when the lookup failed.
   */
  public static void checkSaveState(){
      try{
        if(saveState == 1){
          RecordStore mainDataBase = RecordStore.openRecordStore(TextRenderer.mainStoreName, true);
          if(mainDataBase.getNumRecords() != 0){
            saveRecords = saveStore.readRecords(TextRenderer.mainStoreName);
            for(byte i = 0; i < saveRecords.size(); i++){
              recordFields = gameCanvas.unpackSaveRecord((byte[])saveRecords.elementAt(i));
              saveState = (recordFields[6].equals("true")?(byte)2:(byte)3);
              if(saveState == 2){
                // Setting i to the size ends the loop at the first resumable record, so a later
                // record marked "false" cannot overwrite the 2.
                i = (byte)saveRecords.size();
              }
            }
            if(saveState == 3){
              //Now Temp Check The Tempstore DB if it has any records
              RecordStore tmpDataBase = RecordStore.openRecordStore(TextRenderer.tempStoreName, true);
              int numRecords = tmpDataBase.getNumRecords();
              System.out.println("Main DB Checked.Records Found In TempDB : "+numRecords);
              if(numRecords == 1){
                saveState = 2;
              }else{
                saveState = 3;
              }
              tmpDataBase.closeRecordStore();
            }
          }else{
            //Now Temp Check The Tempstore DB if it has any records
            RecordStore tmpDataBase = RecordStore.openRecordStore(TextRenderer.tempStoreName, true);
            int numRecords = tmpDataBase.getNumRecords();
            System.out.println("Records Found In TempDB : "+numRecords);
            if(numRecords == 1){
              saveState = 2;
            }else{
              saveState = 3;
            }
            tmpDataBase.closeRecordStore();
          }
          mainDataBase.closeRecordStore();
        }
      }catch(Exception e){
        System.out.println("Error : "+e.toString());
      }
      if(TextRenderer.resumeFlag){
        saveState = 2;
      }
  }

  /**
   * Shows one row per record read when the list was opened, below a header and a divider drawn 20
   * pixels under the icon.
   */
  public static void drawOrderList(Graphics g){
    //Header
    for(byte i = 0; i < columnTitles.length; i++){
      // Header x is i times the column's share of the width, e.g. the third title on a 240-wide
      // screen sits at 2 * (240 * 20 / 100) = 96.
      TextRenderer.drawText(g,columnTitles[i],(short)(i*((SushiCanvas.screenWidth * columnWidths[i]) / 100)),(short)(menuIcon.getHeight() + 5));
    }
    //Divider
    g.setColor(0x00000000);
    g.drawLine(0,menuIcon.getHeight() + 20,SushiCanvas.screenWidth,menuIcon.getHeight() + 20);
    //Order Details
    for(byte i = 0; i < orderRecords.size(); i++){
      recordFields = gameCanvas.unpackSaveRecord((byte[])orderRecords.elementAt(i));
      // The stored day is shown one lower, e.g. a record holding day 4 shows 3.
      recordFields[2] = ""+(Byte.parseByte(recordFields[2]) - 1);
      if(recordFields[3].equals("false")){
        recordFields[3] = "Easy";
      }else{
        recordFields[3] = "Hard";
      }
      //Mode
      TextRenderer.drawText(g,recordFields[3],(short)(0 * ((SushiCanvas.screenWidth * 20) / 100)),(short)(menuIcon.getHeight() + 20 + (i * FontHelper.textFont().lineHeight)));
      //Day
      TextRenderer.drawText(g,recordFields[2],(short)(1 * ((SushiCanvas.screenWidth * 20) / 100)),(short)(menuIcon.getHeight() + 20 + (i * FontHelper.textFont().lineHeight)));
      //Money
      TextRenderer.drawText(g,recordFields[4],(short)(2 * ((SushiCanvas.screenWidth * 20) / 100)),(short)(menuIcon.getHeight() + 20 + (i * FontHelper.textFont().lineHeight)));
      //Score
      TextRenderer.drawText(g,recordFields[1],(short)(3 * ((SushiCanvas.screenWidth * 20) / 100)),(short)(menuIcon.getHeight() + 20 + (i * FontHelper.textFont().lineHeight)));
      //Stars
      TextRenderer.drawText(g,recordFields[5],(short)(4 * ((SushiCanvas.screenWidth * 20) / 100)),(short)(menuIcon.getHeight() + 20 + (i * FontHelper.textFont().lineHeight)));
    }
    TextRenderer.drawLabel(g, "Back", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Back")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
  }


  /**
   * Draws the first three submenu rows and then one or two more depending on
   * TextRenderer.fullMenu, 30 pixels apart, highlighting the row equal to selectedIndex.
   */
  public static void drawSubMenu(Graphics g){
    // Centres a block of five rows plus six half-row gaps: with a screen 320 high and rows 30
    // high, menuY is (320 - 150 - 90) / 2 = 40.
    menuY = (short)((SushiCanvas.screenHeight - (menuItemImage.getHeight() * 5) - ((menuItemImage.getHeight()/2)) * 6) / 2);
    // The first three labels are taken from pixel row 105 of menuStringImage onwards, one strip
    // apart; the later ones from row 180 onwards.
    regionY = (short)105;
    for(byte i=0;i<3;i++){
      if(i == selectedIndex)
        g.drawImage(selectedImage,SushiCanvas.screenWidth/2 - menuItemImage.getWidth()/2,menuY + 25,0);
      else
        g.drawImage(menuItemImage,SushiCanvas.screenWidth/2 - menuItemImage.getWidth()/2,menuY + 25,0);

      g.drawRegion(menuStringImage,0,regionY,menuStringImage.getWidth(),menuStringImage.getHeight()/14,Sprite.TRANS_NONE,
                   SushiCanvas.screenWidth/2 - menuStringImage.getWidth()/2,menuY+30,0);

    menuY += 30;
    regionY+=(menuStringImage.getHeight()/14);
    }

    regionY = 180;
    for(byte i=3; TextRenderer.fullMenu ? i < 5 : i < 4;i++){

      if(i == selectedIndex)
        g.drawImage(selectedImage,SushiCanvas.screenWidth/2 - menuItemImage.getWidth()/2,menuY + 25,0);
      else
        g.drawImage(menuItemImage,SushiCanvas.screenWidth/2 - menuItemImage.getWidth()/2,menuY + 25,0);

      g.drawRegion(menuStringImage,0,regionY,menuStringImage.getWidth(),menuStringImage.getHeight()/14,Sprite.TRANS_NONE,
                   SushiCanvas.screenWidth/2 - menuStringImage.getWidth()/2,menuY+30,0);

    menuY += 30;
    regionY+=(menuStringImage.getHeight()/14);
    }

    g.drawImage(copyrightImage,SushiCanvas.screenWidth/2 - copyrightImage.getWidth()/2,SushiCanvas.screenHeight - copyrightImage.getHeight(),0);
    g.setColor(255,255,255);
    TextRenderer.drawLabel(g, "Select", (short)0, (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
    TextRenderer.drawLabel(g, "Back", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Back")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
  }

  public static void drawMainMenu(Graphics g){
    //Menu Box Y Fix
    menuY = (short)((SushiCanvas.screenHeight - (menuItemImage.getHeight() * 5) - ((menuItemImage.getHeight()/2)) * 6) / 2);
    //With a saved game the labels of the first two rows are drawn swapped
    int count = 0;
    // With a save (saveState 2) the index juggling works like this: row 0 shows strip 1 and leaves
    // loop 0, count 1; row 1 flips loop to 0, shows strip 0, then restores loop 1 with count 2;
    // row 2 sets count 3 and shows strip 2; rows 3 and 4 are plain. The highlight box follows the
    // row index, not the strip.
    for(byte loop = 0;loop < 5;loop++){
      // Without a save row 1 is skipped, so four rows are drawn, showing strips 0, 2, 3 and 4.
      if(loop == 1 && saveState == 3){
        loop = 2;
      }

      if(loop == selectedIndex)
        g.drawImage(selectedImage,SushiCanvas.screenWidth/2 - menuItemImage.getWidth()/2,menuY + 25,0);
      else
        g.drawImage(menuItemImage,SushiCanvas.screenWidth/2 - menuItemImage.getWidth()/2,menuY + 25,0);
          //Draw Menu Names
            if(count == 2 && saveState == 2){
              count = 3;
              loop = 2;
            }
            if(count == 1 && saveState == 2 && loop == 1) loop = 0;
            if(loop == 0 && saveState == 2 && count == 0){
              loop = 1;
            }

      g.drawRegion(menuStringImage,0,loop*(menuStringImage.getHeight()/14),menuStringImage.getWidth(),menuStringImage.getHeight()/14,Sprite.TRANS_NONE,
                   SushiCanvas.screenWidth/2 - menuStringImage.getWidth()/2,menuY+28,0);

      if(saveState == 3){
      }
      menuY += 30;

      if(count == 1 && saveState == 2 && loop == 0){
        loop = 1;
        count = 2;
      }
      if(loop == 1 && saveState == 2 && count == 0){
        loop = 0;
        count = 1;
      }
    }
    g.drawImage(copyrightImage,SushiCanvas.screenWidth/2 - copyrightImage.getWidth()/2,SushiCanvas.screenHeight - copyrightImage.getHeight(),0);
    g.setColor(255,255,255);
    TextRenderer.drawLabel(g, "Select", (short)0, (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
    TextRenderer.drawLabel(g, "Exit", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Exit")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
  }

  /**
   * Draws three rows 25 pixels apart, which the handler uses as tutorial, easy and hard, labelled
   * by strips 9 to 11, then the mode description right below them.
   */
  public static void drawSelectionMenu(Graphics g){
    //Menu Box Y Fix
    menuY = (short)(menuIcon.getHeight() + 7);

    for(byte loop = 9; loop < 12; loop++){
      if(loop - 9 == selectedIndex)
          g.drawImage(selectedImage,SushiCanvas.screenWidth/2 - menuItemImage.getWidth()/2,menuY,0);
      else
          //Main Menu Box
          g.drawImage(menuItemImage,SushiCanvas.screenWidth/2 - menuItemImage.getWidth()/2,menuY,0);
      //Draw MenuString
      g.drawRegion(menuStringImage,0,loop*(menuStringImage.getHeight()/14),menuStringImage.getWidth(),menuStringImage.getHeight()/14,Sprite.TRANS_NONE,
                   SushiCanvas.screenWidth/2 - menuStringImage.getWidth()/2,menuY+3,0);
      menuY += 25;
    }
    // menuY now stands 75 below where the rows began, e.g. 122 for an icon 40 high.
    drawModeDescription(g, (short)menuY);
    g.drawImage(copyrightImage,SushiCanvas.screenWidth/2 - copyrightImage.getWidth()/2,SushiCanvas.screenHeight - copyrightImage.getHeight(),0);
    TextRenderer.drawLabel(g, "Select", (short)0, (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
    TextRenderer.drawLabel(g, "Back", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Back")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
  }

  /**
   * Lines go down by a text line plus 10 each, starting a sixth of the screen below the icon, and
   * each is centred as (screen width - text width) / 2. Name, version and vendor come from the
   * MIDlet's application properties.
   */
  public static void drawAboutScreen(Graphics g){
    menuY = (short)(menuIcon.getHeight() + SushiCanvas.screenHeight/6);

   //Application Name
    menuY += FontHelper.textFont().lineHeight + 10;
    TextRenderer.drawLabel(g,SushiCanvas.midlet.getAppProperty("MIDlet-Name") + " V" + SushiCanvas.midlet.getAppProperty("MIDlet-Version"),
                           (short)((SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth(SushiCanvas.midlet.getAppProperty("MIDlet-Name")+" V"+SushiCanvas.midlet.getAppProperty("MIDlet-Version"))) / 2),menuY);

    //Developed By...
    menuY += FontHelper.textFont().lineHeight + 10;
    TextRenderer.drawLabel(g,"Developed By " + SushiCanvas.midlet.getAppProperty("MIDlet-Vendor"),
                           (short)((SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Developed By "+SushiCanvas.midlet.getAppProperty("MIDlet-Vendor"))) / 2),menuY);

    //Copyright
    menuY += FontHelper.textFont().lineHeight + 10;
    TextRenderer.drawLabel(g,"Copyright Example Studio",
                           (short)((SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Copyright Example Studio")) / 2),menuY);

    menuY += FontHelper.textFont().lineHeight + 10;
    TextRenderer.drawLabel(g,"ALL RIGHTS RESERVED",
                           (short)((SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("ALL RIGHTS RESERVED")) / 2),menuY);

    menuY += FontHelper.textFont().lineHeight + 10;
    TextRenderer.drawLabel(g,"www.product-site.example",
                           (short)((SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("www.product-site.example")) / 2),menuY);

    TextRenderer.drawLabel(g, "Back", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Back")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));

  }

  /**
   * The question starts a fifth of the screen below the icon; Yes is drawn at the left and No at
   * the right, on the sides of the keys the shared handler treats as yes and no.
   */
  public static void drawResetConfirm(Graphics g){
    TextRenderer.drawLabel(g,"Are you sure want to", (short)(SushiCanvas.screenWidth/2 - FontHelper.buttonFont().stringWidth("Are you sure want to")/2),(short)(menuIcon.getHeight() + SushiCanvas.screenHeight/5));
    TextRenderer.drawLabel(g,"clear data ?", (short)(SushiCanvas.screenWidth/2 - FontHelper.buttonFont().stringWidth("clear data ?")/2),(short)(menuIcon.getHeight() + FontHelper.buttonFont().lineHeight + SushiCanvas.screenHeight/5));

    TextRenderer.drawLabel(g, "Yes", (short)0, (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
    TextRenderer.drawLabel(g, "No", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("No")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
  }

  /**
   * Four centred lines, each one button-font line below the last, with Yes and No on the same
   * sides as the reset confirmation.
   */
  public static void drawNewGameConfirm(Graphics g) {
    TextRenderer.drawLabel(g, "Starting a new game will",
                           (short)(SushiCanvas.screenWidth / 2 -
                                   FontHelper.buttonFont().stringWidth(
                                       "Starting a new game will") / 2), (short)(menuIcon.getHeight() + SushiCanvas.screenHeight / 5));
    TextRenderer.drawLabel(g,"erase your previous saved",
                           (short)(SushiCanvas.screenWidth / 2 -
                                   FontHelper.buttonFont().stringWidth(
                                       "erase your previous saved") /
                                   2), (short)(menuIcon.getHeight() + FontHelper.buttonFont().lineHeight +
                                                   SushiCanvas.screenHeight / 5));
    TextRenderer.drawLabel(g,"game, are you sure you",
                           (short)(SushiCanvas.screenWidth / 2 -
                                   FontHelper.buttonFont().stringWidth(
                                       "game, are you sure you") / 2),
                           (short)(menuIcon.getHeight() + FontHelper.buttonFont().lineHeight *
                                   2 + SushiCanvas.screenHeight / 5));
    TextRenderer.drawLabel(g,"want to continue?",
                           (short)(SushiCanvas.screenWidth / 2 -
                                   FontHelper.buttonFont().stringWidth(
                                       "want to continue?") / 2),
                           (short)(menuIcon.getHeight() + FontHelper.buttonFont().lineHeight *
                                   3 + SushiCanvas.screenHeight / 5));

    TextRenderer.drawLabel(g, "Yes", (short)0, (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
    TextRenderer.drawLabel(g, "No", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("No")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
  }

  /**
   * Quit confirmation for a running game; its keys are handled by screen 11.
   */
  public static void drawQuitConfirm(Graphics g){
    TextRenderer.drawLabel(g,"Are you sure you want to", (short)(SushiCanvas.screenWidth/2 - FontHelper.buttonFont().stringWidth("Are you sure you want to")/2),(short)(menuIcon.getHeight() + SushiCanvas.screenHeight/5));
    TextRenderer.drawLabel(g,"quit? Your last day", (short)(SushiCanvas.screenWidth/2 - FontHelper.buttonFont().stringWidth("quit? Your last day")/2),(short)(menuIcon.getHeight() + FontHelper.buttonFont().lineHeight + SushiCanvas.screenHeight/5));
    TextRenderer.drawLabel(g,"will not be saved.", (short)(SushiCanvas.screenWidth/2 - FontHelper.buttonFont().stringWidth("will not be saved.")/2),(short)(menuIcon.getHeight() + FontHelper.buttonFont().lineHeight*2 + SushiCanvas.screenHeight/5));


    TextRenderer.drawLabel(g, "Yes", (short)0, (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
    TextRenderer.drawLabel(g, "No", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("No")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
  }

  /**
   * Draws the title one line below offset and the wrapped body two lines further down; the
   * wrapping runs once and its result is cached in wrappedText.
   */
  public static void drawWelcome(Graphics g, short offset){
    g.drawImage(FontHelper.textFont().createTextImage("Suzie's Sushi House",0x00FFFFFF)     ,SushiCanvas.screenWidth/2 - FontHelper.textFont().stringWidth("Suzie's Sushi House")/2,offset + FontHelper.textFont().lineHeight,0);

    short startY = (short)(offset + FontHelper.textFont().lineHeight *3);
    if(!welcomeWrapped){
      textIndex = 0;
      textStart = 0;
      // The width count starts at one line height, so the first line wraps that much earlier than
      // later lines, which restart at the width of their first word.
      lineWidth = (short)FontHelper.textFont().lineHeight;
      lineCount = 0;
      //Call Next Word When Space Found
      while( (welcomeText.indexOf(" ",textIndex)!=-1) && (textStart <= textIndex)){

        //Retrieve Word
        textIndex = (short) welcomeText.indexOf(" ", textIndex);
        wordBuffer = welcomeText.substring(textStart, textIndex + 1);

        //Update textStart Position ,Include Space
        textStart = (short)(textIndex+1);

        //Get the length of the word and see if it exceeds the screen size
        lineWidth += FontHelper.textFont().stringWidth(wordBuffer);

        // Example: on a 240-wide screen with 230 used, a 30-wide word gives 260, so it starts a
        // new line as "~word " and the count restarts at 30.
        if(lineWidth > SushiCanvas.screenWidth){

          //Form the wrapped text
          lineWidth = (short)FontHelper.textFont().stringWidth(wordBuffer);
          wrappedText += "~" + wordBuffer;
          lineCount++;
        }
        else{
          //Width isn't small,continue adding
          wrappedText+=wordBuffer;
        }
          //Next Word
        textIndex =(short) welcomeText.indexOf(" ",textIndex+1);
      }
      welcomeWrapped = true;
    }

    // The image is sized to the line count, e.g. three breaks make four lines of text.
    g.drawImage(FontHelper.textFont().createWrappedImage(wrappedText,0x00FFFFFF,(short)((lineCount + 1) * FontHelper.textFont().lineHeight)),5,startY,0);
    TextRenderer.drawLabel(g, "Back", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Back")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));

  }

  /**
   * Wraps modeDescription once, in the same way as drawWelcome, and draws it as one image at x 5
   * from offset down.
   */
  public static void drawModeDescription(Graphics g, short offset){
    if(!modeDescWrapped){
        textIndex = 0;
        textStart = 0;
        // The width count starts at 5, the x at which the image is drawn.
        lineWidth = 5;
        //Call Next Word When Space Found
        while( (modeDescription.indexOf(" ",textIndex)!=-1) && (textStart <= textIndex)){
          //Retrieve Word
          textIndex = (short) modeDescription.indexOf(" ", textIndex);
          wordBuffer = modeDescription.substring(textStart, textIndex + 1);

          //Update textStart Position ,Include Space
          textStart = (short)(textIndex+1);
          //Get the length of the word and see if it exceeds the screen size
          lineWidth += FontHelper.textFont().stringWidth(wordBuffer);
          if(lineWidth > SushiCanvas.screenWidth){
            //Form the wrapped text
            lineWidth = (short)FontHelper.textFont().stringWidth(wordBuffer);
            wrappedModeDescription += "~" + wordBuffer;
            descLineCount++;
          }
          else{
            //Width isn't small,continue adding
            wrappedModeDescription+=wordBuffer;
          }
            //Next Word
          textIndex =(short) modeDescription.indexOf(" ",textIndex+1);
        }
        modeDescWrapped = true;
    }
    g.drawImage(FontHelper.textFont().createWrappedImage(wrappedModeDescription,0x00FFFFFF,(short)((descLineCount + 1) * FontHelper.textFont().lineHeight)),5,offset,0);
  }


  /**
   * Draws the tutorial over the live game bars for the current step, creating the customer and
   * dish as needed and setting stock counts and chooser state so each step shows what its text
   * describes, then the Previous, Next and exit labels.
   */
  public static void drawTutorial(Graphics g){
    inTutorial = true;
    // The customer is built once per run, with a random name choosing the idle (1) and happy (2)
    // images and dish type 1 choosing the order cell.
    if(tutorialCustomer == null){
        tutorialCustomer = new Customer();                                                                   //Create character
        String name = TextRenderer.characterNames[gameCanvas.randomInt(0,8)];                         //Pick a random name
        tutorialCustomer.imagePrefix = "/characters/" + name +"/character-"+ name;
        tutorialCustomer.x = 0;
        tutorialCustomer.dishType = 1;
        tutorialCustomer.state = 1;
        try{
          tutorialCustomer.idleImage = Image.createImage("/characters/" + name +"/character-"+ name + "1.png");
          tutorialCustomer.happyImage = Image.createImage("/characters/" + name +"/character-"+ name + "2.png");
        }
        catch(Exception ex){ex.printStackTrace();}
        tutorialCustomer.orderCell = TextRenderer.orderCells[tutorialCustomer.dishType];
      }

    // State 4 hides the customer: it is neither placed nor drawn. Because this check runs before
    // the step switch, the first paint of step 7 still draws it.
    if(tutorialCustomer.state != 4){
      tutorialCustomer.y = 25;
    }
    gameCanvas.drawTopBar(g);
    gameCanvas.drawMovingBar(g);
    gameCanvas.drawBufferedItems(g);

    //Draw the character
    if(tutorialCustomer.state != 4)
      tutorialCustomer.drawCustomerLite(g);

    //Now Show The Different Steps Based From The Various tutorial texts
    g.setColor(255,255,255);
    switch(tutorialStep){

      // Steps 0 and 1 set the stock shown on the bar: 10 in the first three slots and 0 in the
      // other nine.
      case 0:
        gameCanvas.bufferedItems[0][1] = 10;
        gameCanvas.bufferedItems[1][1] = 10;
        gameCanvas.bufferedItems[2][1] = 10;
        gameCanvas.bufferedItems[3][1] = 0;
        gameCanvas.bufferedItems[4][1] = 0;
        gameCanvas.bufferedItems[5][1] = 0;
        gameCanvas.bufferedItems[6][1] = 0;
        gameCanvas.bufferedItems[7][1] = 0;
        gameCanvas.bufferedItems[8][1] = 0;
        gameCanvas.bufferedItems[9][1] = 0;
        gameCanvas.bufferedItems[10][1] = 0;
        gameCanvas.bufferedItems[11][1] = 0;
      break;
      case 1:
        //show Avocado Roll
        g.fillRect(tutorialCustomer.idleImage.getWidth(),20,SushiCanvas.screenWidth,FontHelper.textFont().lineHeight * 2);
        TextRenderer.drawText(g,"A customer just came in",(short)(tutorialCustomer.idleImage.getWidth()),(short)(20));
        TextRenderer.drawText(g,"and ordered an Avocado Roll",(short)tutorialCustomer.idleImage.getWidth(), (short)(20 + FontHelper.textFont().lineHeight));
        gameCanvas.bufferedItems[0][1] = 10;
        gameCanvas.bufferedItems[1][1] = 10;
        gameCanvas.bufferedItems[2][1] = 10;
        gameCanvas.bufferedItems[3][1] = 0;
        gameCanvas.bufferedItems[4][1] = 0;
        gameCanvas.bufferedItems[5][1] = 0;
        gameCanvas.bufferedItems[6][1] = 0;
        gameCanvas.bufferedItems[7][1] = 0;
        gameCanvas.bufferedItems[8][1] = 0;
        gameCanvas.bufferedItems[9][1] = 0;
        gameCanvas.bufferedItems[10][1] = 0;
        gameCanvas.bufferedItems[11][1] = 0;
        tutorialCustomer.state = 1;
      break;
      case 2:
        g.fillRect(tutorialCustomer.idleImage.getWidth(),20,SushiCanvas.screenWidth,FontHelper.textFont().lineHeight * 3);
        TextRenderer.drawText(g,"To make an Avocado Roll,",(short)(tutorialCustomer.idleImage.getWidth()),(short)(20));
        TextRenderer.drawText(g,"you need 1 rice,1 seaweed and 1 avocado.",(short)tutorialCustomer.idleImage.getWidth(), (short)(20 + FontHelper.textFont().lineHeight));
        TextRenderer.drawText(g,"Press 1 for rice,2 for seaweed and 3 for avocado",(short)tutorialCustomer.idleImage.getWidth(), (short)(20 + FontHelper.textFont().lineHeight * 2));
        tutorialCustomer.state = 1;
      break;
      case 3:
        // Step 3 shows one of each of the first three items taken: the counts drop to 9 and the
        // chooser holds indexes 0, 1 and 2; the net images are reloaded if step 9 released them.
        gameCanvas.bufferedItems[0][1] = 9;
        gameCanvas.bufferedItems[1][1] = 9;
        gameCanvas.bufferedItems[2][1] = 9;
        gameCanvas.chooseState = 1;
        gameCanvas.chooseIndexes[0] = 0;
        gameCanvas.chooseIndexes[1] = 1;
        gameCanvas.chooseIndexes[2] = 2;
        if(gameCanvas.netImages == null) gameCanvas.loadImages();
        gameCanvas.drawRolledSet(g);
        tutorialCustomer.state = 1;
      break;
      case 4:
        g.fillRect(0,SushiCanvas.screenHeight - gameCanvas.bottomOffset - FontHelper.textFont().lineHeight * 2,SushiCanvas.screenWidth, FontHelper.textFont().lineHeight * 2);
        TextRenderer.drawText(g,"Good job.Now press the Left Soft Button",(short)0,(short)(SushiCanvas.screenHeight - gameCanvas.bottomOffset - FontHelper.textFont().lineHeight * 2));
        TextRenderer.drawText(g,"on the top left to roll the sushi",(short)0, (short)(SushiCanvas.screenHeight - gameCanvas.bottomOffset  - FontHelper.textFont().lineHeight * 2 + FontHelper.textFont().lineHeight));
        tutorialCustomer.state = 1;
        if(tutorialDish != null) tutorialDish = null;
        gameCanvas.drawRolledSet(g);
      break;
      case 5:
        //Draw Dish
        if(gameCanvas.chooseState == 1) gameCanvas.chooseState = 2;
        gameCanvas.drawRolledSet(g);
        if(tutorialDish == null){
          tutorialDish = new Dish();
          tutorialDish.type = 1;
          tutorialDish.image = TextRenderer.dishImages[1];
          tutorialDish.label = TextRenderer.dishLabels[1];
          // Centres the dish in the gray patch at the right edge: for a 240-wide screen, patch 40,
          // dish 20 and margin 5, x is 240 - 40 + 10 - 5 = 205.
          tutorialDish.x = (short)(SushiCanvas.screenWidth - gameCanvas.grayPatch1.getWidth() +  (gameCanvas.grayPatch1.getWidth()/2 - gameCanvas.emptyDish.getWidth()/2)  - gameCanvas.rightMargin);
          tutorialDish.y = gameCanvas.grayBarBaseY;
        }
        tutorialDish.drawDish(g);
        tutorialCustomer.state = 1;
        // When the dish's x reaches 0 the step advances itself to 6 without a key.
        if(tutorialDish.x == 0) tutorialStep++;
      break;
      case 6:
        if(tutorialCustomer.state == 4)
          tutorialCustomer.state = 2;
        // Runs once per entry to step 6. It places the dish above the character's centre: for a
        // character 60 wide at x 0 and a dish 20 wide, dishX is 0 + (30 - 10) = 20.
        if(!stepStarted){
          stepStarted = true;       //Start Step
          dishX = (short)(tutorialCustomer.x + (tutorialCustomer.idleImage.getWidth()/2 - gameCanvas.emptyDish.getWidth()/2));
          dishY = (short)(gameCanvas.grayBarBaseY - 40);
          tutorialDish.highlighted = true;
          tutorialDish.frameCounter = 0;
          tutorialCustomer.state = 1;
        }
        tutorialDish.x = dishX;
        tutorialDish.y = dishY;
        tutorialDish.drawDish(g);
        if(tutorialCustomer.state == 1)
          tutorialCustomer.state = 2;
      break;
      case 7:
        // From step 7 the customer is hidden; step 6 sets state 4 back to 2 when the player steps
        // back to it.
        tutorialCustomer.state = 4;

        g.fillRect(0,20,SushiCanvas.screenWidth,FontHelper.textFont().lineHeight);
        TextRenderer.drawText(g,"Looks like the customer liked our Avocado Roll.",(short)0,(short)(20));

      break;
      case 8:
        g.fillRect(0,20,SushiCanvas.screenWidth, FontHelper.textFont().lineHeight * 3);
        TextRenderer.drawText(g,"Now let's take a look at our Recipe Book,",(short)0, (short)20);
        TextRenderer.drawText(g,"click the Fire Button in the center of the",(short)0, (short)(20 + FontHelper.textFont().lineHeight));
        TextRenderer.drawText(g,"arrows on your keypad",(short)0, (short)(20 + FontHelper.textFont().lineHeight * 2));

        // Coming back from step 9 the demo is still running and is stopped here; stepStarted is
        // then cleared for step 9 to start it again.
        if(stepStarted){
          Cooking.stopDemo();
        }
        stepStarted = false;
      break;
      case 9:
        //Start Demo
        if(!stepStarted){
          gameCanvas.netImages = null;
          Cooking.startDemo();
          stepStarted = true;
        }

        Cooking.drawDemo(g);
      break;
      case 10:
        // Moving forward from step 9 stops the demo that is still running.
        if(stepStarted){
          stepStarted = false;
          Cooking.stopDemo();
        }

        g.fillRect(0,20,SushiCanvas.screenWidth, FontHelper.textFont().lineHeight * 2);
        TextRenderer.drawText(g,"Cool, right now we only have recipes for",(short)0,(short)(20));
        TextRenderer.drawText(g,"Ongiri and Avocado Roll.",(short)0,(short)(20 + FontHelper.textFont().lineHeight));
      break;
      case 11:
        g.fillRect(0,20,SushiCanvas.screenWidth, FontHelper.textFont().lineHeight * 2);
        TextRenderer.drawText(g,"As we progress through the game,",(short)0,(short)(20));
        TextRenderer.drawText(g,"we will learn more recipes.",(short)0,(short)(20 + FontHelper.textFont().lineHeight));
      break;
      case 12:
        g.fillRect(0,20,SushiCanvas.screenWidth, FontHelper.textFont().lineHeight * 2);
        TextRenderer.drawText(g,"Now let's have a look at,",(short)0, (short)(20));
        TextRenderer.drawText(g,"how to order ingredients (in hard mode)",(short)0, (short)(20 + FontHelper.textFont().lineHeight));

      break;
      case 13:
        //Show Phone Book
        g.fillRect(0,20,SushiCanvas.screenWidth,FontHelper.textFont().lineHeight * 2);
        TextRenderer.drawText(g,"Press the Fire Button to",(short)0,(short)(20));
        TextRenderer.drawText(g,"call up the Ingredients Order menu",(short)0,(short)(20 + FontHelper.textFont().lineHeight));
        // Steps 13 to 15 load the three order page images only when missing, so stepping between
        // these steps reuses them.
        try{
          if(gameCanvas.orderImage == null)
            gameCanvas.orderImage = Image.createImage("/OrderItem.png");
          if(gameCanvas.itemDisabled == null)
            gameCanvas.itemDisabled = Image.createImage("/ItemDisabled.png");
          if(gameCanvas.phoneItemSelected == null)
            gameCanvas.phoneItemSelected = Image.createImage("/PhoneItemSelected.png");
        }
        catch(Exception e){e.printStackTrace();}
        // Steps 13 and 14 show the order page with orderPage 13; step 15 uses 0.
        gameCanvas.orderPage = 13;
        gameCanvas.drawOrderPage(g,(byte)2);
      break;
      case 14:
        //Press number 1 to order rice
        g.fillRect(0,20,SushiCanvas.screenWidth,FontHelper.textFont().lineHeight);

        TextRenderer.drawText(g, "Press 1 to order more rice",(short)0,(short)(20));

        gameCanvas.orderPage = 13;
        try{
          if(gameCanvas.orderImage == null)
            gameCanvas.orderImage = Image.createImage("/OrderItem.png");
          if(gameCanvas.itemDisabled == null)
            gameCanvas.itemDisabled = Image.createImage("/ItemDisabled.png");
          if(gameCanvas.phoneItemSelected == null)
            gameCanvas.phoneItemSelected = Image.createImage("/PhoneItemSelected.png");
        }
        catch(Exception e){e.printStackTrace();}
        gameCanvas.drawOrderPage(g,(byte)2);
      break;
      case 15:
        //Show Item Transfer
        gameCanvas.orderPage = 0;
        try{
          if(gameCanvas.orderImage == null)
            gameCanvas.orderImage = Image.createImage("/OrderItem.png");
          if(gameCanvas.itemDisabled == null)
            gameCanvas.itemDisabled = Image.createImage("/ItemDisabled.png");
          if(gameCanvas.phoneItemSelected == null)
            gameCanvas.phoneItemSelected = Image.createImage("/PhoneItemSelected.png");
        }
        catch(Exception e){e.printStackTrace();}
        gameCanvas.drawOrderPage(g,(byte)2);
      break;
      case 16:
        //Remove Resources
        if( gameCanvas.orderImage != null) gameCanvas.orderImage = null;
        if( gameCanvas.itemDisabled != null) gameCanvas.itemDisabled = null;
        if( gameCanvas.phoneItemSelected != null) gameCanvas.phoneItemSelected = null;
        g.fillRect(0,20,SushiCanvas.screenWidth, FontHelper.textFont().lineHeight * 2);
        TextRenderer.drawText(g,"Nice, notice how we now",(short)0,(short)(20));
        TextRenderer.drawText(g,"have more rice to make sushi with",(short)0,(short)(20 + FontHelper.textFont().lineHeight));
        // The first slot now shows 19, up from the 9 that step 3 left.
        gameCanvas.bufferedItems[0][1] = 19;
      break;
      case 17:
        // The end image is loaded on the first paint of step 17 and kept until the tutorial is
        // left.
        if(endTutorialImage == null){
          try{
            endTutorialImage = Image.createImage("/End-Tutorial.png");
          }catch(Exception ex){ex.printStackTrace();}
        }
        g.drawImage(endTutorialImage,0,0,0);
      break;
    }
    //Draw Proceed text
    TextRenderer.drawLabel(g, "5 = Exit", (short)(SushiCanvas.screenWidth/2 - FontHelper.buttonFont().stringWidth("5 = Exit")/2), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));

    // The labels follow the same bounds as the handler: Previous only above step 0 and Next only
    // below step 17.
    if(tutorialStep > 0)
      TextRenderer.drawLabel(g, "Previous", (short)(0), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
    if(tutorialStep < 17)
      TextRenderer.drawLabel(g, "Next", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Next")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
  }

  /**
   * Shows a new scene image every 20 paints, so the display time per image depends on how often
   * the canvas repaints; drawing is skipped while no image is loaded.
   */
  public static void drawScene(Graphics g, byte type){
    if(frameCounter >= 20){
      advanceScene(type);
      frameCounter = 0;
    }
    if(sceneImage != null)
      g.drawImage(sceneImage,0,0,0);
    frameCounter++;
  }

  /**
   * Loads image number index of the intro (type 0) or ending (type 1); any other type leaves
   * sceneImage null, as does a failed load.
   */
  public static void loadSceneImage(byte type, byte index){
    try{
      if(type == 0) sceneImage = Image.createImage("/Start Scene/intro_" + index + ".png");
      else if(type == 1) sceneImage = Image.createImage("/End Scene/end_" + index + ".png");
    }catch(Exception e){e.printStackTrace();}
  }

  public static void clearSceneImage(){
    sceneImage = null;
  }

  /**
   * The previous image is released before the next loads. The intro shows images 1 to 12 and the
   * ending 1 to 13; the advance after the last one resets the index and opens the main menu.
   */
  public static void advanceScene(byte type){
    clearSceneImage();
    if(type == 0)
      if(sceneIndex < 12){
        sceneIndex++;
        loadSceneImage(type,sceneIndex);
      }else{
        sceneIndex = 0;
        selectedIndex = 0;
        screen = 7;
      }
    else if(type == 1)
      if(sceneIndex < 13){
        sceneIndex++;
        loadSceneImage(type,sceneIndex);
      }else{
        sceneIndex = 0;
        selectedIndex = 0;
        // After the ending the save state is worked out again so the main menu matches the stores.
        saveState = 1;
        checkSaveState();
        screen = 7;
      }
  }

  /**
   * Two columns, the second at 60 percent of the width, with rows one text line plus 10 pixels
   * apart below the divider.
   */
  public static void drawControlsHelp(Graphics g){
    TextRenderer.drawText(g,"Function",(short)3,(short)(menuIcon.getHeight() + 5));
    TextRenderer.drawText(g,"Controls",(short)(1 * ((SushiCanvas.screenWidth * 60) / 100)),(short)(menuIcon.getHeight() + 5));
    //Divider
    g.setColor(0x00000000);
    g.drawLine(0,menuIcon.getHeight() + 20,SushiCanvas.screenWidth,menuIcon.getHeight() + 20);
    for(byte i = 0; i < menuItems.length; i++){
      TextRenderer.drawText(g,menuItems[i],(short)3,(short)(menuIcon.getHeight() + FontHelper.textFont().lineHeight * 2 + (i * FontHelper.textFont().lineHeight) + (i * 10)));
      TextRenderer.drawText(g,keyControls[i],(short)(1 * ((SushiCanvas.screenWidth * 60) / 100)),(short)(menuIcon.getHeight() + FontHelper.textFont().lineHeight * 2 + (i * FontHelper.textFont().lineHeight) + (i * 10)));
    }

    TextRenderer.drawLabel(g, "Back", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Back")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
  }


  /**
   * Reloads the background if the tutorial released it, then draws it and the icon centred 5
   * pixels from the top.
   */
  public static void drawHeader(Graphics g){
      //menuBackground
      if(menuBackground == null){
        try{
          menuBackground = Image.createImage("/menu_bg.png");
        }catch(Exception e){
        logMessage("Error in Image : " + e.toString());
      }
      }
      g.drawImage(menuBackground,0,0,0);
      g.drawImage(menuIcon,SushiCanvas.screenWidth/2 - menuIcon.getWidth()/2,5,0);
  }

  /**
   * Starts a game from the temp store. With no record it starts day 1 with score, cash and stars
   * at 0 and hardMode left as it was; with records it takes the day and mode from record 1. Either
   * way the menu images and button font cache are released and the canvas switches to mode 3.
   */
  public static void continueGame(){
    try{
      RecordStore tmpDataBase = RecordStore.openRecordStore(TextRenderer.tempStoreName,true);
      int numRecords = tmpDataBase.getNumRecords();
      if(numRecords == 0){
        //Fresh Start
        gameCanvas.playSound(1);
        gameCanvas.score = 0;
        gameCanvas.day = 1;
        gameCanvas.cash = 0;
        gameCanvas.stars = 0;
        gameCanvas.loadLevel(gameCanvas.day);
        unloadMenuImages();
        FontHelper.buttonFont().cachedImage = null;
        FontHelper.buttonFont().cachedLines = null;
        gameCanvas.loadImages();
        gameCanvas.gameMode = 3;

      }else{
       //Load From Temp Store And Start Game
       System.out.println("Loading Through TempDB");
       // Record 1 holds the day as one byte followed by the hard-mode flag as a boolean; score,
       // cash and stars still start at 0.
       byte[] tempData = tmpDataBase.getRecord(1);
       try{
         DataInputStream dis = new DataInputStream(new ByteArrayInputStream(tempData));
         byte day = dis.readByte();
         boolean hardMode = dis.readBoolean();
         dis.close();
         gameCanvas.playSound(1);
         gameCanvas.score = 0;
         gameCanvas.day = day;
         gameCanvas.hardMode = hardMode;
         gameCanvas.cash = 0;
         gameCanvas.stars = 0;
         gameCanvas.loadLevel(gameCanvas.day);
         unloadMenuImages();
         //Prepare new font with fresh characters
         FontHelper.buttonFont().cachedImage = null;
         FontHelper.buttonFont().cachedLines = null;
         //---------------------------------------------- Load The Game Images
         gameCanvas.loadImages();
         //-------------------------------------------------- End Of Load

         //---------------------------------------------- Load Game Engine
         gameCanvas.gameMode = 3;
         //-------------------------------------------------- End Of Load Game Engine
       }
       catch(Exception e){
         logMessage("Error in Starting Game from Continue : "+e.toString());
       }
      }
      // The temp store is closed on both paths, unless an exception skipped this line.
      tmpDataBase.closeRecordStore();
    }catch(Exception e){
      System.out.println(" " + e.getMessage());
    }
  }

  /**
   * Two option boxes sit one box height above and below the middle of the screen, the highlight
   * drawn over the one matching selectedIndex 0 or 1.
   */
  private static void drawSettings(Graphics g) {
        g.drawImage(menuItemImage, (SushiCanvas.screenWidth / 2) - (menuItemImage.getWidth() / 2), (SushiCanvas.screenHeight/2) - menuItemImage.getHeight(), 0);
        g.drawImage(menuItemImage, (SushiCanvas.screenWidth / 2) - (menuItemImage.getWidth() / 2), (SushiCanvas.screenHeight/2) + menuItemImage.getHeight(), 0);
        if (selectedIndex == 0) {
            g.drawImage(selectedImage, (SushiCanvas.screenWidth / 2) - (menuItemImage.getWidth() / 2), (SushiCanvas.screenHeight/2) - menuItemImage.getHeight(), 0);
        } else if (selectedIndex == 1) {
            g.drawImage(selectedImage,(SushiCanvas.screenWidth / 2) - (menuItemImage.getWidth() / 2), (SushiCanvas.screenHeight/2) + menuItemImage.getHeight(), 0);
        }

        TextRenderer.drawLabel(g, "Reset Game Data", (short)((SushiCanvas.screenWidth/2) - (FontHelper.buttonFont().stringWidth("Reset Game Data")/2)), (short)((SushiCanvas.screenHeight/2) - (menuItemImage.getHeight()) + ((menuItemImage.getHeight()/2) - FontHelper.buttonFont().lineHeight/2) ));
        TextRenderer.drawLabel(g, "Sound " + (gameCanvas.soundOn ? "On" : "Off") , (short)((SushiCanvas.screenWidth/2) - FontHelper.buttonFont().stringWidth("Sound " + (gameCanvas.soundOn ? "On" : "Off"))/2) , (short)((SushiCanvas.screenHeight/2) + (menuItemImage.getHeight()) + ((menuItemImage.getHeight()/2) - FontHelper.buttonFont().lineHeight/2 )));

        TextRenderer.drawLabel(g, "Back", (short)(SushiCanvas.screenWidth - FontHelper.buttonFont().stringWidth("Back")), (short)(SushiCanvas.screenHeight - FontHelper.buttonFont().lineHeight));
    }

}
