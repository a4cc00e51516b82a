/*
 * Runs the startup screen: a logo on white, then an "Enable Sound ?" yes/no prompt, then the front
 * image with music. showNotify loads the images and starts a thread that repaints every 500 ms,
 * and hideNotify releases them and ends that thread. Input handlers, run and paint share proceed,
 * showPrompt and ticks; the answer goes into midlet.gameState.musicOff, and a later press hands
 * control back through midlet.refreshResume.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class WelcomeCanvas extends Canvas implements Runnable
{
    boolean loopStarted;
    boolean showPrompt;
    /**
     * Counts paints made after the answer. It starts at 1, and paint increments it only while
     * proceed is true.
     */
    private int ticks;
    int halfHeight, optionsY, hintY, bottomY, margin;
    int fullHeight, halfWidth, promptX, promptY;
    int screenWidth, screenHeight;
    int phase;
    Image logoImage, frontImage, barImage, dataformImage;
    Thread refreshThread;
    boolean proceed = false;
    private EncounterSpecialist midlet;

    public WelcomeCanvas(EncounterSpecialist midlet)
    {
        loopStarted = false;
        showPrompt = false;
        ticks = 1;
        phase = 1;
        setFullScreenMode(true);
        initLayout();
        this.midlet = midlet;
    }

    public void initLayout()
    {
        // The layout uses a fixed 240 by 400 screen instead of querying the canvas size, so
        // promptY is 200 and bottomY is 398.
        screenHeight = 400;
        screenWidth = 240;
        halfHeight = screenHeight / 2;
        halfWidth = screenWidth / 2;
        promptY = screenHeight / 2;
        promptX = screenWidth / 2;
        optionsY = (screenHeight / 2) + 50;
        hintY = (screenHeight / 2) + 50 + 16;
        margin = 5;
        bottomY = screenHeight - 2;
        fullHeight = screenHeight;
    }

    public void hideNotify()
    {
        // The images are dropped while hidden and reloaded in showNotify, because loadImages only
        // fills fields that are null. The repaint loop ends too, and showNotify starts a new one.
        releaseImages();
        midlet.stopMusic(1);
        refreshThread = null;
        loopStarted = false;
    }

    public void showNotify()
    {
        setFullScreenMode(true);
        loadImages();

        refreshThread = new Thread(this);
        // A freshly created thread is never alive, so whether it starts depends only on
        // loopStarted, which hideNotify resets.
        if (loopStarted == false && refreshThread.isAlive() == false)
        {
            refreshThread.start();
        }
    }

    public void loadImages()
    {
        try
        {
            if(frontImage==null)
            frontImage = Image.createImage("/front.jpg");
            if(dataformImage==null)
            dataformImage = Image.createImage("/dataform.jpg");
            if(barImage==null)
            barImage = Image.createImage("/bar.png");
            if(logoImage==null)
            logoImage = Image.createImage("/logo.png");
        }
        catch (Exception e)
        {
            System.out.println("ex in welcome createimage---- " + e);
        }
    }

    public void releaseImages()
    {
        frontImage = null;
        barImage = null;
        logoImage = null;
        dataformImage = null;
        System.gc();
    }

    public void run()
    {
        Thread myThread = Thread.currentThread();

        // runs until hideNotify clears refreshThread or showNotify replaces it with a new thread
        while (myThread == refreshThread)
        {
            loopStarted = true;
            try
            {
                Thread.sleep(500);
                // Locked with keyPressed, so an answer given meanwhile does not bring the prompt
                // back.
                synchronized (this)
                {
                    if (!proceed)
                    {
                        showPrompt = true;
                    }
                }
                repaint();
            }
            catch (InterruptedException ie)
            {
            }
        }
    }

    public void pointerPressed(int x, int y)
    {
        // The 70 by 50 pixel boxes in the bottom corners, under the Yes and No labels, act as the
        // soft keys -6 and -7.
        if (x >= 0 && x <= 70 && y >= 350 && y <= 400)
        {
            keyPressed(-6);
        }

        if (x >= 170 && x <= 240 && y >= 350 && y <= 400)
        {
            keyPressed(-7);
        }

        // A tap outside the corner boxes needs ticks above 5. A corner tap has already gone
        // through keyPressed, where ticks above 2 is enough and ticks is then reset to 0.
        if (proceed && ticks > 5)
        {
            ticks = 0;
            midlet.refreshResume();
        }

    }

    public synchronized void keyPressed(int keyCode)
    {
        // The answer counts only while the prompt shows, so presses during the logo are ignored.
        if ((keyCode == midlet.leftSoftKey || keyCode == midlet.fireKey || keyCode == -6) && showPrompt)
        {
            proceed = true;
            showPrompt = false;
            midlet.gameState.musicOff = false;
        }
        else if ((keyCode == midlet.rightSoftKey || keyCode == -7) && showPrompt)
        {
            proceed = true;
            showPrompt = false;
            midlet.gameState.musicOff = true;
        }

        // The press that gives the answer finds ticks still at 1, so it never resumes at once.
        // After two more paints ticks is 3, and the next press resumes.
        if (proceed && ticks > 2)
        {
            ticks = 0;
            midlet.refreshResume();
        }

    }

    public void paint(Graphics g)
    {
        if (proceed)
        {
            ticks++;
        }

        if (showPrompt)
        {
           g.setColor(0, 255, 255);
    g.fillRect(0, 0, screenWidth, screenHeight);

    // If the form image failed to load, a black fill replaces the cyan one.
    if (dataformImage != null)
    {
        g.drawImage(dataformImage, halfWidth, halfHeight, Graphics.HCENTER |
                    Graphics.VCENTER);
    }
    else
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }
    g.drawImage(barImage, 0, screenHeight, Graphics.BOTTOM| Graphics.LEFT);
    FontRenderer.drawText(g, "Enable Sound ?", promptX, promptY, Graphics.HCENTER |
                          Graphics.BOTTOM, 0);
    FontRenderer.drawText(g, "Yes", margin, bottomY, Graphics.BOTTOM |
                          Graphics.LEFT, 1);
    FontRenderer.drawText(g, "No", screenWidth - (margin), bottomY,
                          Graphics.BOTTOM | Graphics.RIGHT, 1);
        }
        else if (proceed)
        {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                // playMusic is called on every repaint in this state, not just once.
                midlet.playMusic(1);
                g.drawImage(frontImage, halfWidth, halfHeight, Graphics.HCENTER |
                            Graphics.VCENTER);
        }
        else
        {
                // Until the thread's first 500 ms tick sets showPrompt, this logo view is what
                // gets drawn.
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(logoImage, halfWidth, halfHeight, Graphics.HCENTER |
                            Graphics.VCENTER);
        }

    }
}
