import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator, headless, with a file record store under a fresh home,
 * and drives it the way a player does: through SushiCanvas.keyPressed. Surefire gives every test
 * class its own JVM, since the game keeps its state in static fields.
 */
public abstract class Host
{
  public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
  /** The item keys, by item slot. */
  public static final String ITEM_KEYS = "rtyfghvbnumj";

  public static SushiCanvas game;

  /** Starts the MIDlet and waits for its splash and intro; the game's stores outlive a restart. */
  public static SushiCanvas launch() throws Exception
  {
    if (System.getProperty("sushi.home") == null)
    {
      System.setProperty("sushi.home", Files.createTempDirectory("sushi").toString());
      System.setProperty("user.home", System.getProperty("sushi.home"));
    }
    ScreenManager.gameCanvas = null;
    Headless.main(new String[] { "--appclassloader", "system", "--rms", "file", "--resizableDevice", "320", "240",
        "--propertiesjad", new File("Sushi.jad").getPath(), "Sushi" });
    waitFor("the canvas", () -> ScreenManager.gameCanvas != null);
    game = ScreenManager.gameCanvas;
    waitFor("the intro", () -> game.gameMode == 9 && ScreenManager.screen == 13);
    return game;
  }

  /** Starts the MIDlet and skips the intro to the main menu. */
  public static SushiCanvas start() throws Exception
  {
    launch();
    key(FIRE);
    waitFor("the main menu", () -> ScreenManager.screen == 7);
    return game;
  }

  public static void key(int code)
  {
    game.keyPressed(code);
    pause(60);
  }

  public static void keys(int... codes)
  {
    for (int code : codes)
    {
      key(code);
    }
  }

  public static void pause(long millis)
  {
    try
    {
      Thread.sleep(millis);
    }
    catch (InterruptedException e)
    {
      throw new RuntimeException(e);
    }
  }

  public static void waitFor(String what, BooleanSupplier condition)
  {
    waitFor(what, condition, 20000);
  }

  public static void waitFor(String what, BooleanSupplier condition, long millis)
  {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end)
      {
        throw new AssertionError("timed out waiting for " + what);
      }
      pause(20);
    }
  }

  /** From the main menu with no game to continue: New Game, then row 1 easy or 2 hard. */
  public static void newGame(int row)
  {
    key(FIRE);
    waitFor("the mode choice", () -> ScreenManager.screen == 8);
    for (int i = 0; i < row; i++)
    {
      key(DOWN);
    }
    key(FIRE);
    waitFor("play", () -> game.gameMode == 3);
  }

  /** Lays a dish type's recipe on the net with the item keys and rolls it with the left soft key. */
  public static void roll(int type)
  {
    String recipe = TextRenderer.recipes[type] + ",";
    for (int n = 0; n < recipe.length(); n = recipe.indexOf(',', n) + 1)
    {
      key(ITEM_KEYS.charAt(Integer.parseInt(recipe.substring(n, recipe.indexOf(',', n)))));
    }
    if (game.gameMode == 3)
    {
      key(LEFT_SOFT);
    }
  }

  /** Plays until the day ends, rolling each waiting customer's order that no dish on the belt brings. */
  public static void playDay()
  {
    waitFor("the day's end", () -> {
      Customer[] customers = game.customers;
      Dish[] dishes = game.dishes;
      if (game.gameMode == 3 && game.rollState == 0 && customers != null && dishes != null
          && TextRenderer.getTime() < game.satisfiedTarget - 1)
      {
        int[] wanted = new int[20];
        for (int b = 0; b < game.activeCustomerCount; b++)
        {
          if (customers[b] != null && customers[b].state == 1)
          {
            wanted[customers[b].dishType]++;
          }
        }
        for (int b = 0; b < game.dishCount; b++)
        {
          if (dishes[b] != null && !dishes[b].delivered && !dishes[b].discarded)
          {
            wanted[dishes[b].type]--;
          }
        }
        for (int type = 0; type < 19; type++)
        {
          if (wanted[type] > 0)
          {
            roll(type);
            break;
          }
        }
      }
      return game.gameMode == 5;
    }, 240000);
  }

  /** Stops the frames, and the day's arrivals once they run again, so a test can lay out play. */
  public static void freeze()
  {
    game.gameMode = 0;
    pause(200);
    game.spawnPending = false;
    game.characterCount = game.maxCustomers;
  }

  /** The day clock stands on the screen play was left for, and runs again once backKey returns to play. */
  public static void assertClockStandsUntil(int backKey)
  {
    long time = TextRenderer.getTime();
    pause(1500);
    assertEquals(time, TextRenderer.getTime());
    key(backKey);
    assertEquals(3, game.gameMode);
    assertTrue(TextRenderer.getTime() - time <= 1);
    pause(1100);
    assertTrue(TextRenderer.getTime() > time);
  }

  /**
   * Ends the day in play at once with the given counts: the frames stand still while the day's
   * customers and dishes are cleared and the clock target set to 0, then the next frame ends it.
   */
  public static void endDay(int satisfied, int total)
  {
    freeze();
    game.activeCustomerCount = 0;
    game.dishCount = 0;
    SushiCanvas.satisfiedCharacters = (byte) satisfied;
    game.totalCharacters = (byte) total;
    game.satisfiedTarget = 0;
    game.gameMode = 3;
    waitFor("the scoreboard and its save", () -> game.gameMode == 5 && !game.dayPassed);
  }

  /** From the scoreboard: Proceed, then Quit and Yes, to the main menu. */
  public static void proceedAndQuit()
  {
    keys(RIGHT_SOFT, RIGHT_SOFT, LEFT_SOFT);
    waitFor("the main menu", () -> ScreenManager.screen == 7);
  }

  /** Adds a saved game to the main store the way the scoreboard writes one. */
  public static void saveGame(String score, String day, String hard, String cash, String stars, String unfinished)
  {
    game.saveStore.saveRecord(TextRenderer.mainStoreName,
        game.packSaveRecord("1", new String[] { null, score, day, hard, cash, stars, unfinished }));
  }

  /** The main store's saved games, unpacked. */
  public static String[] savedGame(int index)
  {
    return game.unpackSaveRecord((byte[]) game.saveStore.readRecords(TextRenderer.mainStoreName).elementAt(index));
  }

  /** Has the main menu look at the stores again, as the screens that return to it do. */
  public static void recheckSaves()
  {
    ScreenManager.saveState = 1;
    waitFor("the main menu's recheck", () -> ScreenManager.saveState != 1);
  }
}
