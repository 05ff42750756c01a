/*
 * Represents one customer and animates it frame by frame through four states: waiting with an
 * order icon and a shrinking patience bar, served, done after service, and gone unserved.
 * drawCustomer is the full per-frame update: it runs the patience countdown and the 120-frame
 * served animation, and it decrements game.characterCount. drawCustomerLite draws the same states
 * and runs the served animation, but it changes no counters and no patience. satisfy moves a
 * waiting customer into the served state and updates the static counters on SushiCanvas that drive
 * the 'Satisfied Customers' achievement and the star rating.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Customer
{
    public short x, y;
    // 1 waiting, 2 served, 3 done after being served, 4 left without being served
    public byte state = 1;
    /**
     * Cell of game.receipeStrip that shows the order, read as a 5-by-4 grid.
     */
    public byte orderCell;
    public byte dishType;
    public boolean showHappy = false;
    /**
     * idleImage and happyImage are set outside this class; satisfy or drawCustomerLite loads
     * angryImage from imagePrefix + '3.png'.
     */
    public Image idleImage = null;
    public Image happyImage = null;
    public Image angryImage = null;
    /**
     * Counts frames for the blink animation: it cycles from 0 to 15 while waiting and runs up to
     * 120 while served.
     */
    public byte frameCounter = 0;
    /**
     * Number of filled bar segments, from 4 down to 0; drawCustomer lets it reach -1, and that is
     * when the customer leaves.
     */
    public byte patience = 4;
    /**
     * Counts calls towards the next patience loss; see drawCustomer.
     */
    public byte tickCounter = 0;
   

    public static SushiCanvas game;
    public String imagePrefix;

    /**
     * Draws four 7x5 segments 9 pixels apart: the first patience segments in red and the rest in
     * dark yellow. With patience 2 the red segments are at x and x+9 and the yellow ones at x+18
     * and x+27. The x and y parameters hide the fields, so the empty-patience icon uses this.x and
     * this.y, the customer's own position.
     */
    private void drawPatienceBar(int x, int y, Graphics Graphic)
    {
        byte bi;
        for (bi = 0; bi < patience; bi++)
        {
            Graphic.setColor(0xff, 0x00, 0x00);

            // First bar
            if (bi == 0)
            {
                Graphic.fillRect(x, y, 7, 5);
            }
            else
            {
                Graphic.fillRect(x + (bi * 2) + (7 * bi), y, 7, 5);
            }
        }

        for (bi = patience; bi < 4; bi++)
        {
            Graphic.setColor(0xc4, 0x9d, 0x03);
            Graphic.fillRect(x + (bi * 2) + (7 * bi), y, 7, 5);
        }

        // At zero patience an extra icon is drawn over the customer, a quarter of the way down its
        // image.
        if (patience == 0)
        {
            Graphic.drawImage(TextRenderer.patienceIcon, this.x, this.y + (idleImage.getHeight() / 4), 0);
        }

    }

    /**
     * Leaves showHappy, dishType and the images as they are.
     */
    public void reset()
    {
        state = 1;
        patience = 4;
        tickCounter = 0;
        frameCounter = 0;
    }

    /**
     * Draw-only variant: waiting customers get no countdown, and finishing the served animation
     * leaves game.characterCount unchanged. State 4 draws nothing.
     */
    public final void drawCustomerLite(Graphics graphics)
    {
        if (state == 2)
        {
            // Loads the angry image only if none is held yet.
            if (angryImage == null) {
                try {
                    angryImage = Image.createImage(imagePrefix + "3.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (showHappy)
            {
                graphics.drawImage(happyImage, x, y, 0);
            }
            else
            {
                graphics.drawImage(angryImage, x, y, 0);
            }

            // Switches between the two images every 15 frames. 120 is a multiple of 15, so the
            // move to state 3 comes on the eighth switch, before the byte counter could pass 127.
            frameCounter++;

            if (frameCounter % 15 == 0)
            {
                showHappy = !showHappy;
            if (frameCounter == 120) 
            {
                state = 3;
                }
            }
        }
        else if (state == 3)
        {
            graphics.drawImage(idleImage, x, y, 0);

        }        
        else if (state == 1)
        {
            graphics.drawImage(idleImage, x, y, 0);

            // The strip is a 5x4 grid indexed row by row with orderCell, so orderCell 7 is column
            // 2, row 1. It uses the same x as the patience bar below it.
            graphics.drawRegion(game.receipeStrip,
                    (game.receipeStrip.getWidth() / 5) * (orderCell % 5),
                    (game.receipeStrip.getHeight() / 4) * (orderCell / 5),
                    (game.receipeStrip.getWidth() / 5),
                    (game.receipeStrip.getHeight() / 4),
                    Sprite.TRANS_NONE,
                    (x + ((idleImage.getWidth() / 2) - 15)),
                    (y + (idleImage.getHeight() - 25)),
                    0);

            drawPatienceBar(x + ((idleImage.getWidth() / 2) - 15), y + idleImage.getHeight() - 5, graphics);
        }
    }

    /**
     * Every timer here advances once per call rather than with elapsed time, so this is meant to
     * be called once per frame.
     */
    public final void drawCustomer(Graphics graphics)
    {
         if (state == 1)
         {
            // While waiting, showHappy switches between the idle and happy images, and true shows
            // the idle one.
            if (showHappy)
            {
                graphics.drawImage(idleImage, x, y, 0);

            }
            else
            {
                graphics.drawImage(happyImage, x, y, 0);

            }

            frameCounter++;

            // Unlike in state 2, the counter is reset here, so it cycles from 0 to 15.
            if (frameCounter >= 15)
            {
            showHappy = !showHappy;
            frameCounter = 0;

            }

            graphics.drawRegion(game.receipeStrip,
                    (game.receipeStrip.getWidth() / 5) * (orderCell % 5),
                    (game.receipeStrip.getHeight() / 4) * (orderCell / 5),
                    (game.receipeStrip.getWidth() / 5),
                    (game.receipeStrip.getHeight() / 4),
                    Sprite.TRANS_NONE,
                    (x + ((idleImage.getWidth() / 2) - 15)),
                    (y + (idleImage.getHeight() - 25)),
                    0);

            drawPatienceBar(x + ((idleImage.getWidth() / 2) - 15), y + idleImage.getHeight() - 5, graphics);
            // The counter is tested before it is incremented, so in normal mode a segment is lost
            // every 121 calls. Hard mode adds 2 per call, so 120 is reached after 61 calls.
            // Starting from patience 4, the customer leaves after five losses, at -1, and the
            // empty-patience icon shows during the last period.
            if (tickCounter >= 120)
            {
                tickCounter = 0;
                patience--;
                if (patience == -1)
                {
                    state = 4;
                    // game.characterCount is never taken below 0.
                    if (game.characterCount > 0)
                    {
                        game.characterCount--;
                    }
                    // Achievement Handler
                    if (SushiCanvas.satisfiedChain < 10 )
                    {
                        // A customer who leaves unserved while the chain is under 10 resets the
                        // chain to 0 and clears the achievement flag.
                        SushiCanvas.satisfiedCustomerDone = false;
                        SushiCanvas.satisfiedChain = 0;
                    }                    
                }
            }

            if (game.hardMode)
            {
                tickCounter += 2;
            }
            else
            {
                tickCounter++;
            }

             // Returning here skips the state 2 block; states 3 and 4 draw nothing in this method.
             return;
        }

        if (state == 2)
        {

            if (showHappy)
            {
                graphics.drawImage(happyImage, x, y, 0);

            }
            else
            {
                graphics.drawImage(angryImage, x, y, 0);

            }

            frameCounter++;

            if (frameCounter % 15 == 0)
            {
                showHappy = !showHappy;
            // At frame 120 the customer moves to state 3 and game.characterCount goes down by one.
            if (frameCounter == 120) 
            {
                state = 3;
                if (game.characterCount > 0)
                {
                    game.characterCount--;
                }
                }
            }
        }

    }
     /**
      * Starts the served animation with the happy image first. The chain grows only while the
      * achievement flag is false.
      */
     public final void satisfy()
    {

        state = 2;
        frameCounter = 0;
        showHappy = true;
        SushiCanvas.satisfiedCharacters++;

        if (!SushiCanvas.satisfiedCustomerDone)
        {
            SushiCanvas.satisfiedChain++;
        }

        System.out.println("GameShell.CustomerSatisfaction : " + SushiCanvas.satisfiedChain);
        System.out.println("GameShell.IsCustomerSatisfied : " + SushiCanvas.satisfiedCustomerDone);

        // When the chain first reaches exactly 10, the achievement is earned and stars rise by
        // one, capped at 5.
        if (SushiCanvas.satisfiedChain == 10 && !SushiCanvas.satisfiedCustomerDone)
        {
            game.checkSatisfiedCustomer();
            if (game.stars < 5)
            {
                game.stars++;

            }
        }

        try
        {
            // Loaded on every call so that drawCustomer, which has no null check for it, can draw
            // the angry frame in state 2.
            angryImage = Image.createImage(imagePrefix + "3.png");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    
}
