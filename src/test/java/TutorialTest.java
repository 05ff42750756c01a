/*
 * Steps through the tutorial from screen 12 with soft keys and checks that the demo dish reaches
 * the customer. The book demo then pages like the real recipe book, and FIRE leaves to screen 2
 * with mode 9 and the demo closed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TutorialTest extends Host
{
  @Test
  public void theTutorialStepsThroughTheDishAndTheBookDemo() throws Exception
  {
    start();
    keys(UP, FIRE, DOWN, DOWN, FIRE);
    assertEquals(12, ScreenManager.screen);
    // The one LEFT_SOFT steps back: four forward, one back and two forward land on step 5.
    keys(RIGHT_SOFT, RIGHT_SOFT, RIGHT_SOFT, RIGHT_SOFT, LEFT_SOFT, RIGHT_SOFT, RIGHT_SOFT);
    assertEquals(5, ScreenManager.tutorialStep);
    // Step 6 waits for the moving dish to reach x 0, so this wait allows up to 15 seconds.
    waitFor("step 6 once the dish reaches x 0", () -> ScreenManager.tutorialStep == 6, 15000);
    waitFor("the dish above the customer", () -> ScreenManager.tutorialDish.highlighted);
    // Once it is highlighted, the dish sits on the demo's dishY row.
    assertEquals(ScreenManager.dishY, ScreenManager.tutorialDish.y);

    keys(RIGHT_SOFT, RIGHT_SOFT, RIGHT_SOFT);
    assertEquals(9, ScreenManager.tutorialStep);
    waitFor("the book demo", () -> Cooking.tutorialActive);
    keys(DOWN, DOWN);
    assertEquals(1, Cooking.page);
    key(UP);
    assertEquals(0, Cooking.page);
    assertEquals(9, ScreenManager.tutorialStep);

    key(FIRE);
    assertEquals(2, ScreenManager.screen);
    assertFalse(Cooking.tutorialActive);
    assertTrue(game.gameMode == 9);
  }
}
