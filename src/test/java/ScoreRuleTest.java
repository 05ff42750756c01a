/*
 * Measures the score bonus on a dish worth 100 at several patience and star levels. Each time, a
 * dish is planted at the first customer while play is held, then play resumes until cash rises by
 * exactly 100.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreRuleTest extends Host
{
  /** Delivers a dish worth 100 to the first customer at the given patience and stars; gives the score it earns. */
  private static int deliver(Customer customer, int patience, int stars)
  {
    // Mode 0 with a pause holds play while the customer and dish are rewritten; setting mode 3
    // below resumes it.
    game.gameMode = 0;
    pause(200);
    customer.state = 1;
    customer.tickCounter = 0;
    customer.patience = (byte) patience;
    game.stars = (byte) stars;
    Dish dish = new Dish();
    dish.type = customer.dishType;
    dish.value = 100;
    dish.image = TextRenderer.dishImages[dish.type];
    // The dish is placed 20 past the customer on the grey bar line, so delivery is expected soon
    // after play resumes.
    dish.x = (short) (customer.x + 20);
    dish.y = game.grayBarBaseY;
    game.dishes[0] = dish;
    game.dishCount = 1;
    int score = game.score;
    int cash = game.cash;
    game.gameMode = 3;
    waitFor("the dish's plain value in cash", () -> game.cash == cash + 100);
    assertTrue(dish.delivered);
    return game.score - score;
  }

  @Test
  public void patienceAndStarsMultiplyTheDishValue() throws Exception
  {
    start();
    newGame(1);
    waitFor("a customer", () -> game.totalCharacters > 0);
    freeze();
    game.activeCustomerCount = 1;
    // One active customer and a satisfied target far above five deliveries keep these checks on
    // the first customer alone.
    game.satisfiedTarget = 1000;
    Customer customer = game.customers[0];

    assertEquals(200, deliver(customer, 4, 1));
    assertEquals(200, deliver(customer, 3, 2));
    assertEquals(150, deliver(customer, 2, 3));
    assertEquals(150, deliver(customer, 1, 4));
    assertEquals(125, deliver(customer, 0, 5));
  }
}
