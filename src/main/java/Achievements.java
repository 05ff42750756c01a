/*
 * Draws a paged list of achievements, five per page, and handles the keys that page through it or
 * return to the main menu. Each entry shows a name, an icon cut from a 6-by-2 strip image and a
 * description. drawAchievements reads unlock state from SushiCanvas on every frame: a
 * comma-separated index list for entries 0 to 4, and separate flags and counters for entries 5 to
 * 9. onKey changes the static page, and the next drawAchievements call uses it to pick a slice of
 * the parallel name, description and icon arrays. drawUnlockedBanner is a separate overlay that
 * announces a newly earned achievement.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Achievements
{
    /**
     * Set from outside; onKey uses it to switch the game back to main menu mode.
     */
    public static SushiCanvas game;
    /**
     * Running y cursor for the list; drawAchievements overwrites its starting value with the menu
     * icon height at the start of every call.
     */
    public static short listY = 10;
    /**
     * Each entry takes two of these rows plus one more small-font line, as traced in
     * drawAchievements.
     */
    public static byte rowHeight = (byte) FontHelper.smallFont().height;
    public static byte listX = 5;
    /**
     * Loaded lazily by drawAchievements and set back to null when onKey leaves the screen, so each
     * visit loads it again.
     */
    public static Image stripImage = null;
    /**
     * Copy of SushiCanvas.achievementList taken on each frame and read as comma-separated
     * achievement indices.
     */
    public static String unlockedList = null;
 
    /**
     * Maps an achievement index to its cell in the strip, counted row by row over 6 columns, so
     * cell 10 is column 4, row 1. Cell 9 is absent here because it is the locked icon.
     */
    public static byte[] iconIndexMap =
    {
         10, // RainbowRoll  @ Index 10
        6, // GodzillaRoll  @ Index 6
        0 , // CaterpillarRoll  @ Index 0
        2,
        8, // HotLoverRoll @ Index 8
        7, // Easy Finish @ Index 7
        3 ,   // Hard Finish @ Index 3
        4, // Eel Hoarder @ Index 4
        5, // 5Stars @ Index 5
        11 // Satisfied Customers @ Index 11
    };

    /**
     * Names, descriptions and iconIndexMap are parallel arrays, and the array index is also the
     * value the unlock checks test.
     */
    public static String[] achievementNames =
    {
        "Rainbow Roll",  "Godzilla Roll","Caterpillar Roll","Dragon Roll","Hot Lover's Roll",
        "Easy Finish","Hard Finish","Eel Hoarder","Legendary Sushi House","Satisfied Customers"
    };

    /**
     * The '!' in the last description marks where drawAchievements splits it over two lines; the
     * '!' itself is never drawn.
     */
    public static String[] achievementDescriptions =
    {
        "Make your first Rainbow Roll","Make your first Godzilla Roll","Make your first Caterpillar Roll","Make your first Dragon Roll","Make your first Hot Lover's Roll",
        "Finish day 31 Easy Mode","Finish day 31 Hard Mode","Buy 1000 Eels","Earn a 5 star Reputation","Make a chain of 10 fully !satisfied customers"
    };

    public static byte perPage = 5;
    public static byte pageCount = (byte) (achievementNames.length / perPage); // 2
    /**
     * One-based page number; nextPage and previousPage keep it between 1 and pageCount, and
     * leaving the screen does not reset it.
     */
    public static byte page = 1;
    /**
     * Loop counter for drawArrow, held as a static field.
     */
    public static byte lineIndex = 0x00;
     public static void drawAchievements(Graphics graphics)
    {
        // Background

        graphics.drawImage(ScreenManager.menuBackground, 0x00, 0x00, 0);

        // Badge

        graphics.drawImage(ScreenManager.menuIcon, (SushiCanvas.screenWidth / 2) - (ScreenManager.menuIcon.getWidth() / 2), 5, 0);

        // The strip is loaded only when no copy is held, which means once per visit to this
        // screen.
        if (stripImage == null)
        {
            try
            {
                stripImage = Image.createImage("/Achievement-Strip.png");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // The list starts directly below the badge's height; the badge's own y offset of 5 is not
        // added.
        listY = (short) ScreenManager.menuIcon.getHeight();

        // Archievements

        unlockedList = SushiCanvas.achievementList;

        // Covers perPage consecutive indices, so page 2 gives b = 5 to 9. For each entry the
        // cursor moves down one row before the name, one row after it, and one small-font height
        // after the description.
        for (byte b = (byte) ((page - 1) * perPage); b < (((page - 1) * perPage) + perPage); b++)
        {
			listY += rowHeight;

            TextRenderer.drawText(graphics, achievementNames[b], (short) listX, (short) listY);
			
			listY += rowHeight;

            // Wrapping both the list and the index in commas matches whole entries only, so '1'
            // does not match inside '12'. Only indices 0 to 4 use this list; each later index has
            // its own condition in the chain below.
            if (unlockedList != null && ("," + unlockedList + ",").indexOf("," + b + ",") != -1 && b >= 0 && b <= 4)
            {
                // Takes the source cell from column iconIndexMap[b] % 6 and row iconIndexMap[b] /
                // 6 of the strip, and draws it at the left margin under the name.
                graphics.drawRegion(stripImage, (stripImage.getWidth() / 6) * ( iconIndexMap[b] % 6), (stripImage.getHeight() / 2) * (iconIndexMap[b] / 6), (stripImage.getWidth() / 6), (stripImage.getHeight() / 2), Sprite.TRANS_NONE, listX, listY , 0);
            }
            else if (SushiCanvas.achieveFlags[0] == 1 && b == 5)
            {
                graphics.drawRegion(stripImage, (stripImage.getWidth() / 6) * (iconIndexMap[b] % 6), (stripImage.getHeight() / 2) * (iconIndexMap[b] / 6), (stripImage.getWidth() / 6), (stripImage.getHeight() / 2), Sprite.TRANS_NONE, listX, listY, 0);
            }
            else if (SushiCanvas.achieveFlags[1] == 1 && b == 6)
            {
                graphics.drawRegion(stripImage, (stripImage.getWidth() / 6) * (iconIndexMap[b] % 6), (stripImage.getHeight() / 2) * (iconIndexMap[b] / 6), (stripImage.getWidth() / 6), (stripImage.getHeight() / 2), Sprite.TRANS_NONE, listX, listY, 0);
            }
            else if (SushiCanvas.eelsBought > 999 && b == 7)
            {
                graphics.drawRegion(stripImage, (stripImage.getWidth() / 6) * (iconIndexMap[b] % 6), (stripImage.getHeight() / 2) * (iconIndexMap[b] / 6), (stripImage.getWidth() / 6), (stripImage.getHeight() / 2), Sprite.TRANS_NONE, listX, listY, 0);
            }
            else if (SushiCanvas.legendaryDone && b == 8)
            {
                graphics.drawRegion(stripImage, (stripImage.getWidth() / 6) * (iconIndexMap[b] % 6), (stripImage.getHeight() / 2) * (iconIndexMap[b] / 6), (stripImage.getWidth() / 6), (stripImage.getHeight() / 2), Sprite.TRANS_NONE, listX, listY, 0);
            }
            else if (SushiCanvas.satisfiedCustomerDone && b == 9)
            {
                graphics.drawRegion(stripImage, (stripImage.getWidth() / 6) * (iconIndexMap[b] % 6), (stripImage.getHeight() / 2) * (iconIndexMap[b] / 6), (stripImage.getWidth() / 6), (stripImage.getHeight() / 2), Sprite.TRANS_NONE, listX, listY, 0);
            }
            else
            {
                // Locked entries use cell 9, which is column 3, row 1.
                graphics.drawRegion(stripImage, (stripImage.getWidth() / 6) * 3, (stripImage.getHeight() / 2) * (1), (stripImage.getWidth() / 6), (stripImage.getHeight() / 2), Sprite.TRANS_NONE, listX, listY, 0);
            }

            // Entry 9 is split at '!': 'Make a chain of 10 fully ' goes on the first line and
            // 'satisfied customers' one small-font line lower.
            if (b == 9)
            {
                TextRenderer.drawText(graphics,
                    achievementDescriptions[b].substring(0, achievementDescriptions[b].indexOf("!")),
                    (short) (listX + (stripImage.getWidth() / 6)),
                    (short) (listY + (rowHeight / 2)));

                TextRenderer.drawText(graphics,
                    achievementDescriptions[b].substring(achievementDescriptions[b].indexOf("!") + 1),
                    (short) (listX + (stripImage.getWidth() / 6)),
                    (short) (listY + (rowHeight / 2) + FontHelper.smallFont().height));
            }
            else
            {
                // Descriptions sit one icon width right of the margin and half a row below the top
                // of the icon.
                TextRenderer.drawText(graphics,
                    achievementDescriptions[b],
                    (short) (listX + (stripImage.getWidth() / 6)),
                    (short) (listY + (rowHeight / 2)));
            }

            listY += FontHelper.smallFont().height;
        }

        // The arrow points down (type 0) while a later page exists and up (type 1) on the last
        // page. Both are 10 lines tall with a widest line of 20 pixels, centred near the bottom
        // edge.
        if (page < pageCount)
        {
            graphics.setColor(0, 0, 0);
            drawArrow(graphics, (byte) 10, (byte) 10, (byte) 5, (byte) 0x00);
        }
        else
        {
            graphics.setColor(0, 0, 0);
            drawArrow(graphics, (byte) 10, (byte) 10, (byte) 5, (byte) 0x01);
            
        }

        // Right-aligned in the bottom corner using the large font's metrics.
        TextRenderer.drawLabel(graphics, "Back", (short) (SushiCanvas.screenWidth - FontHelper.largeFont().stringWidth("Back")), (short) (SushiCanvas.screenHeight - FontHelper.largeFont().height));
    }

    /**
     * Stops at pageCount, so extra presses on the last page do nothing.
     */
    private static void nextPage()
    {
        if (page < pageCount)
        {
            page++;
        }
    }

    private static void previousPage()
    {
        if (page > 1)
        {
            page--;
        }
    }

     /**
      * Draws a white band two small-font lines tall starting at y 20, with the fixed message on
      * its first line and the given achievement text on the second.
      */
     public static void drawUnlockedBanner(Graphics graphics, String archievement)
    {
        // Draw Text Overlay

        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 20, SushiCanvas.screenWidth, FontHelper.smallFont().height * 2);

        TextRenderer.drawText(graphics,
            "Congrates!You have unlocked an Acheivement",
            (short) 0,
            (short) 20);

        TextRenderer.drawText(graphics,
            archievement,
            (short) 0,
            (short) (20 + FontHelper.smallFont().height));
    }

     /**
      * Key -7 returns to the main menu; -3 and -1 both go back a page, and -2 and -4 both go
      * forward. Other codes are ignored.
      */
     public static void onKey(byte keyCode)
    {
        switch (keyCode)
        {
            case -7: // Back
            {
                ScreenManager.selectedIndex = 0x00;
                ScreenManager.screen = 2;
                game.gameMode = SushiCanvas.MODE_MAIN_MENU;
                // Dropping the image here makes drawAchievements load it again on the next visit.
                stripImage = null;
            }
            break;

            case -3:
            case -1:
            {
                previousPage();
            } 
            break;

            case -2:
            case -4:
            {
                nextPage();
            } 
            break;
        }
    }

    /**
     * Fills a triangle with size horizontal lines, each one pixel shorter at both ends than the
     * one before. The widest line spans 2*offset around the screen centre, and the block ends
     * verticalOffset above the bottom.
     */
    private static void drawArrow(Graphics graphics, byte size, byte offset, byte verticalOffset, byte type)
    {
        if (type == 0x00)
        {
            // Regular Arrow

            lineIndex = 0x01;

            // Type 0 runs from the widest line downwards, so the tip points down. With size 10,
            // offset 10 and verticalOffset 5, the lines go from y = height-15 (x from centre-10 to
            // centre+10) to y = height-6 (centre-1 to centre+1).
            while (lineIndex <= size)
            {
                graphics.drawLine((SushiCanvas.screenWidth / 2) - offset + (lineIndex - 1),
						  SushiCanvas.screenHeight - (size + verticalOffset) + (lineIndex - 1),
						  (SushiCanvas.screenWidth / 2) + (offset - (lineIndex - 1)),
						  SushiCanvas.screenHeight - (size + verticalOffset) + (lineIndex - 1));

                lineIndex++;
            }

        }
        else
        {
            // Upside Down Arrow

            lineIndex = size;

            // Uses the same widths in reverse order: line lineIndex sits at height-15 +
            // size-(lineIndex-1), so the narrowest line is at the top (height-14) and the widest
            // at height-5, and the tip points up.
            while (lineIndex >= 0x01)
            {
                graphics.drawLine((SushiCanvas.screenWidth / 2) - offset + (lineIndex - 1),
						  SushiCanvas.screenHeight - (size + verticalOffset) +  (size - (lineIndex - 1)),
						  (SushiCanvas.screenWidth / 2) + (offset - (lineIndex - 1)),
						  SushiCanvas.screenHeight - (size + verticalOffset) + (size - (lineIndex - 1)));

                lineIndex--;
            }
        }
    }
}
