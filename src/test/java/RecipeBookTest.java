/*
 * Opens the recipe book (mode 6) from a new game, pages it while the clock stands still, and
 * checks that passing a day shows Cucumber Roll as the newest recipe.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RecipeBookTest extends Host
{
  @Test
  public void theBookPagesKnownRecipesAndShowsADaysNewOne() throws Exception
  {
    start();
    newGame(1);
    key(FIRE);
    assertEquals(6, game.gameMode);
    assertEquals(0, Cooking.page);
    keys(DOWN, DOWN);
    assertEquals(1, Cooking.page);
    key(UP);
    assertEquals(0, Cooking.page);
    assertClockStandsUntil(RIGHT_SOFT);

    endDay(1, 1);
    assertEquals("Cucumber Roll", game.receipeName);
    key(LEFT_SOFT);
    assertEquals(6, game.gameMode);
    assertTrue(Cooking.dayEnded);
    // maxDishType - 1 indexes the last unlocked label, which must be the new recipe.
    assertEquals("Cucumber Roll", TextRenderer.dishLabels[game.maxDishType - 1]);
    // RIGHT_SOFT steps back through mode 5 to play mode 3 on day 2.
    key(RIGHT_SOFT);
    assertEquals(5, game.gameMode);
    key(RIGHT_SOFT);
    assertEquals(3, game.gameMode);
    assertEquals(2, game.day);
  }
}
