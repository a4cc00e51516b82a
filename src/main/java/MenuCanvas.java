/*
 * Full-screen menu that shows a six-row window of items, a highlight bar on each row, an exit
 * prompt and a gun-firing animation before a key or soft-key selection is reported. Items go into
 * a 20-slot array, and firstVisible and lastVisible keep a visibleRows window around selectedIndex
 * through clampScroll. Selecting with a key sets firing; the run thread counts 100 ms ticks and
 * from the tenth on calls activatePrimary while paint moves the bullet and flame 40 pixels a
 * frame. While game.exitRequested is set, soft keys and footer taps answer the exit prompt.
 * showNotify starts or wakes the thread and loads images after freeing other screens', and
 * hideNotify frees them and parks the thread.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends Canvas implements Runnable {

    EncounterSpecialist game;
    Image menuBackground;
    Image formBackground;
    public int screenWidth; // 240
    public int screenHeight; // 400
    public int listTop; // 85
    public int listX; // 100
    /**
     * 400 / 15 = 26, so one row slot is lineHeight + rowHeight = 16 + 26 = 42 pixels tall.
     */
    public int rowHeight; // screenHeight / 15
    int selectedIndex; // selected row
    CommandListener listener;
    String title; // title
    int itemCount; // no. of items
    String[] items; // items
    /**
     * Together with lastVisible these are item indexes, inclusive, of the rows paint draws.
     */
    int firstVisible; // first visible item
    int lastVisible; // last visible item
    Command primaryCommand;
    Command secondaryCommand;
    int leftButtonX; // 5
    int buttonY; // Button Y position
    Font normalFont;
    Font boldFont;
    int lineHeight;
    int centerX; // 120
    int centerY; // 200
    int itemMargin; // 40
    int visibleRows; // 6
    int highlightX; // x-pos of bullet and fire

    int highlightY;
    boolean running; // thread state

    boolean upPressed; // up key
    boolean downPressed; // down key
    Thread animThread; // thread object

    // Gun animation
    int gunX;
    int secondaryX;
    byte fireFrame; // 0
    byte gunFrame; // 0
    /**
     * Tick counter shared by run, keyPressed and paint; keyPressed zeroes it on each move or fire.
     */
    byte fireTicks; // 0
    int gunYOffset; // 15
    int bulletYOffset; // 10
    int fireYOffset; // 20
    boolean firing; // gun firing animation in progress
    private Image bottomBar;

    // --- Images ---
    Image gun1, gun2;            // Gun sprites (idle, firing)
    Image fireStrip;             // Fire/muzzle-flash animation strip
    Image bullet;                // Bullet sprite
    Image menuBar;               // Menu row highlight bar

    /**
     * With six rows shown as 0 to 5, selecting 7 gives 2 to 7, and wrapping up from 0 in ten items
     * gives 4 to 9. When the window is narrower than six rows and the selection is inside it,
     * firstVisible moves back by one, and the window is then clamped to the item range.
     */
    private void clampScroll() {

        if (selectedIndex < firstVisible) {
            firstVisible = selectedIndex;
            lastVisible = firstVisible + visibleRows - 1;
        } else if (selectedIndex > lastVisible) {
            lastVisible = selectedIndex;
            firstVisible = lastVisible - visibleRows + 1;
        } else if (lastVisible - firstVisible < visibleRows - 1) {
            firstVisible--;
        }

        if (lastVisible >= itemCount) lastVisible = itemCount - 1;

        if (firstVisible < 0) firstVisible = 0;
    }

    /**
     * Has no null checks; run reaches it only while firing, which is set only when a primary
     * command and a listener exist.
     */
    public void activatePrimary() {
        this.listener.commandAction(this.primaryCommand, this);
    }

    /**
     * Footer taps answer the exit prompt (Yes on the left, No on the right) while it is up;
     * otherwise they send the primary or secondary command.
     */
    public void pointerPressed(int x, int y) {
        if (x >= 1 && x <= 60 && y >= 350 && y <= 400) {
            if (this.game.exitRequested) {
                this.game.destroyApp(true);
            } else {
                this.listener.commandAction(this.primaryCommand, this);
            }
        }

        if (x >= 190 && x <= 240 && y >= 350 && y <= 400) {
            if (this.game.exitRequested) {
                this.game.exitRequested = false;
            } else {
                this.listener.commandAction(this.secondaryCommand, this);
            }
        }

        // The six touch bands, 40 pixels apart starting at y 70, are the visible slots 0 to 5,
        // counted from firstVisible; a band with no item under it does nothing.
        if (x >= 40 && x <= 200 && y >= 70 && y <= 100 && this.firstVisible < this.itemCount) {
            // Touch sends the command at once, without the firing animation that key selection
            // uses.
            this.selectedIndex = this.firstVisible;
            this.listener.commandAction(this.primaryCommand, this);
        }

        if (x >= 40 && x <= 200 && y >= 110 && y <= 140 && this.firstVisible + 1 < this.itemCount) {
            this.selectedIndex = this.firstVisible + 1;
            this.listener.commandAction(this.primaryCommand, this);
        }

        if (x >= 40 && x <= 200 && y >= 150 && y <= 180 && this.firstVisible + 2 < this.itemCount) {
            this.selectedIndex = this.firstVisible + 2;
            this.listener.commandAction(this.primaryCommand, this);
        }

        if (x >= 40 && x <= 200 && y >= 190 && y <= 220 && this.firstVisible + 3 < this.itemCount) {
            this.selectedIndex = this.firstVisible + 3;
            this.listener.commandAction(this.primaryCommand, this);
        }

        if (x >= 40 && x <= 200 && y >= 230 && y <= 260 && this.firstVisible + 4 < this.itemCount) {
            this.selectedIndex = this.firstVisible + 4;
            this.listener.commandAction(this.primaryCommand, this);
        }

        if (x >= 40 && x <= 200 && y >= 270 && y <= 300 && this.firstVisible + 5 < this.itemCount) {
            this.selectedIndex = this.firstVisible + 5;
            this.listener.commandAction(this.primaryCommand, this);
        }

    }

    public void keyPressed(int keyCode) {
        switch (this.getGameAction(keyCode)) {
            case Canvas.UP:
                if (this.itemCount > 0) {
                    // Java's % keeps the sign, so itemCount is added back: from 0 in five items,
                    // ((-1 % 5) + 5) % 5 = 4.
                    this.selectedIndex = ((this.selectedIndex - 1) % this.itemCount + this.itemCount) % this.itemCount;
                    this.clampScroll();
                    this.upPressed = true;
                    this.fireTicks = 0;
                    this.repaint();
                }
                break;

            case Canvas.DOWN:
                if (this.itemCount > 0) {
                    // Wraps from the last item to 0.
                    this.selectedIndex = (this.selectedIndex + 1) % this.itemCount;
                    this.clampScroll();
                    this.downPressed = true;
                    this.fireTicks = 0;
                    this.repaint();
                }
                break;

            case Canvas.FIRE:
                if (this.game.exitRequested) {
                    this.game.destroyApp(true);
                } else if (!this.firing && this.primaryCommand != null && this.listener != null) {
                    this.firing = true;
                }

                // The bullet and flame start just right of the gun and paint moves them 40 pixels
                // further on each frame.
                this.highlightX = this.gun1.getWidth() + 60;
                this.highlightY = this.listTop + this.selectedIndex * (this.lineHeight + this.rowHeight) - 15;
                this.fireTicks = 0;
            // FIRE falls through into the empty default case.
            default:
                break;
        }

        // Same behaviour as FIRE for the game's left soft key and fire key.
        if (keyCode == this.game.leftSoftKey || keyCode == this.game.fireKey) {
            if (this.game.exitRequested) {
                this.game.destroyApp(true);
            } else if (!this.firing && this.primaryCommand != null && this.listener != null) {
                this.firing = true;
            }

            this.highlightX = this.gun1.getWidth() + 60;
            this.highlightY = this.listTop + this.selectedIndex * (this.lineHeight + this.rowHeight) - 15;
            this.fireTicks = 0;
        }

        // Cancels the exit prompt if it is up; otherwise sends the secondary command.
        if (keyCode == this.game.rightSoftKey) {
            if (this.game.exitRequested) {
                this.game.exitRequested = false;
            } else if (this.secondaryCommand != null && this.listener != null) {
                this.listener.commandAction(this.secondaryCommand, this);
            }

            this.repaint();
        }

    }

    /**
     * The item array holds 20 labels, and the fonts are fetched once here.
     */
    public MenuCanvas(String title, EncounterSpecialist game) {
        this.itemCount = 0;
        this.selectedIndex = 0;
        this.items = new String[20];
        this.firstVisible = 0;
        this.lastVisible = 0;
        this.normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.lineHeight = FontRenderer.getLineHeight();
        this.menuBackground = null;
        this.itemMargin = 40;
        this.fireTicks = 0;
        this.fireFrame = 0;
        this.gunFrame = 0;
        this.setFullScreenMode(true);
        this.title = title;
        this.game = game;
        this.initLayout();
    }

    public void initLayout() {
        this.screenWidth = 240;
        this.screenHeight = 400;
        this.listTop = 85;
        this.listX = 100;
        this.itemMargin = 40;
        this.centerX = this.screenWidth / 2;
        this.centerY = this.screenHeight / 2;
        // Row slots start at y 85 and step 42, giving centres at 85, 127, 169, 211, 253 and 295.
        this.rowHeight = this.screenHeight / 15;
        this.visibleRows = 6;
        this.leftButtonX = 5;
        this.buttonY = this.screenHeight - 2;
        this.gunX = 32;
        this.secondaryX = 169;
        this.gunYOffset = 15;
        this.bulletYOffset = 10;
        this.fireYOffset = 20;
    }

 // -- Asset Loading --

    public void loadImages() {

        // Each image loads only while its field is null, so repeated calls reuse loaded images; a
        // failure stops the rest of that block, but the gun images are in a separate block.
        try {
            if (this.menuBackground == null) {
                this.menuBackground = Image.createImage("/menu.jpg");
            }

            if (this.formBackground == null) {
                this.formBackground = Image.createImage("/dataform.jpg");
            }

            if (this.bottomBar == null) {
                this.bottomBar = Image.createImage("/bar.png");
            }

            if (this.menuBar == null) {
                this.menuBar = Image.createImage("/menu_bar.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" error in menu carete image");
        }

        try {
            if (this.gun1 == null) {
                this.gun1 = Image.createImage("/Gun1.png");
            }

            if (this.gun2 == null) {
                this.gun2 = Image.createImage("/Gun2.png");
            }

            if (this.bullet == null) {
                this.bullet = Image.createImage("/bualt.png");
            }

            if (this.fireStrip == null) {
                this.fireStrip = Image.createImage("/fire_Strip.png");
            }
        } catch (Exception e) {
        }
    }

    public void showNotify() {
        this.setFullScreenMode(true);
        this.running = true;
        // The thread is created once; later calls wake it from the untimed wait in run.
        if (this.animThread == null) {
            this.animThread = new Thread(this);
            this.animThread.start();
        } else {
            synchronized (this) {
                this.notify();
            }
        }

        // Only the startScreen reference to its refresh thread is cleared here.
        if (this.game.startScreen.refreshThread != null) {
            this.game.startScreen.refreshThread = null;
        }

        this.game.startScreen.releaseImages();
        this.game.textScreen.releaseImages();
        this.game.gameView.releaseImages();
        this.loadImages();
    }

    public void releaseImages() {
        this.menuBackground = null;
        this.formBackground = null;
        this.bottomBar = null;
        this.menuBar = null;
        this.gun1 = null;
        this.gun2 = null;
        this.fireStrip = null;
        System.gc();
    }

    /**
     * Clearing running makes run park in wait() until showNotify calls notify.
     */
    public void hideNotify() {
        // MicroEmulator also sends hideNotify after setCurrent of the menu while it is shown.
        if (this.isShown()) {
            return;
        }
        this.releaseImages();
        this.running = false;
    }


    /**
     * The loop ends only when animThread no longer refers to this thread; exceptions are ignored
     * so the loop keeps going.
     */
    public void run() {

        while(Thread.currentThread() == this.animThread) {
            try {
                if(this.running) {
                    if(this.firing) {
                        ++this.fireTicks;
                        if(this.fireTicks >= 10) {
                            this.activatePrimary();
                        }
                    }

                    synchronized(this) {
                        // The timed wait gives about 100 ms per tick, and notify in showNotify can
                        // end it early.
                        this.wait(100L);
                    }

                    this.repaint();
                    // serviceRepaints makes the frame paint before the next tick, so each tick
                    // advances the animation once.
                    this.serviceRepaints();
                } else {
                    synchronized(this) {
                        this.wait();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void paint(Graphics g) {
        try {
            g.setFont(this.normalFont);
            g.setColor(0, 255, 255);

            if (this.menuBackground != null) {
                g.drawImage(this.menuBackground, this.screenWidth / 2, this.screenHeight / 2, 3);
            } else {
                g.setColor(0, 255, 255);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            }

            if (this.bottomBar != null) {
                g.drawImage(this.bottomBar, 0, this.screenHeight, 36);
            }

            // The exit prompt is drawn over the menu: Yes on the left, No on the right, and the
            // question centred above the middle with anchor 33.
            if (this.game.exitRequested) {
                if (this.formBackground != null) {
                    g.drawImage(this.formBackground, this.screenWidth / 2, this.screenHeight / 2, 3);
                } else {
                    g.setColor(0, 255, 255);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                }

                g.drawImage(this.bottomBar, 0, this.screenHeight, 36);

                FontRenderer.drawText(g, "Do you want to exit?", this.centerX, this.centerY, 33, 0);
                FontRenderer.drawText(g, "Yes", this.leftButtonX, this.buttonY, 36, 1);
                FontRenderer.drawText(g, "No", this.screenWidth - this.leftButtonX, this.buttonY, 40, 1);
            } else {
                g.setFont(this.normalFont);
                g.setColor(0, 255, 255);
                int slot = 0;

                // slot counts drawn rows from 0 so the window always starts at listTop, whatever
                // firstVisible is.
                for(int row = this.firstVisible; row <= this.lastVisible; ++row) {
                    if (this.selectedIndex == row) {
                        if (this.menuBar != null) {
                            g.drawImage(this.menuBar, this.listX, this.listTop + slot * (this.lineHeight + this.rowHeight), 3);
                        }

                        if (!this.firing) {
                            if (!this.upPressed && !this.downPressed) {
                                FontRenderer.drawText(g, this.items[row], this.listX, this.listTop + slot * (this.lineHeight + this.rowHeight), 3, 0);
                            } else {
                                FontRenderer.drawText(g, this.items[row], this.listX, this.listTop + slot * (this.lineHeight + this.rowHeight), 3, 0);
                                ++this.fireTicks;
                            }
                        } else {
                            FontRenderer.drawText(g, this.items[row], this.listX, this.listTop + slot * (this.lineHeight + this.rowHeight), 3, 0);
                            if (this.gun1 != null) {
                                g.drawImage(this.gun1, this.gunX, this.listTop + slot * (this.lineHeight + this.rowHeight) - this.gunYOffset + this.gunFrame, 0);
                            }

                            if (this.bullet != null) {
                                g.drawImage(this.bullet, this.highlightX - 20, this.listTop + slot * (this.lineHeight + this.rowHeight) - this.bulletYOffset, 0);
                            }

                            // The fire strip is treated as four frames, each a quarter of its
                            // width, and fireFrame is passed as the frame index.
                            this.game.gameView.drawClippedImage(g, this.fireStrip, this.fireStrip.getWidth() / 4, this.fireStrip.getHeight(), this.highlightX, this.listTop + slot * (this.lineHeight + this.rowHeight) - this.fireYOffset, this.fireFrame, false);
                            // fireFrame runs 0, 1, 2, 3 the first time, then cycles 1, 2, 3.
                            if (this.fireFrame < 3) {
                                ++this.fireFrame;
                            } else {
                                this.fireFrame = 1;
                            }

                            this.highlightX += 40;
                        }
                    } else if (this.menuBar != null) {
                        g.drawImage(this.menuBar, this.listX, this.listTop + slot * (this.lineHeight + this.rowHeight), 3);
                    }

                    FontRenderer.drawText(g, this.items[row], this.listX, this.listTop + slot * (this.lineHeight + this.rowHeight), 3, 0);
                    ++slot;
                }

                if (this.firstVisible > 0 && DataCanvas.upArrow != null) {
                    System.out.println("in upArrow........................  ");
                }

                if (this.lastVisible < this.itemCount - 1 && DataCanvas.downArrow != null) {
                    System.out.println("in upArrow........................  ");
                }

                // Footer labels appear only for commands that are set; colour 1 selects the
                // highlighted font strip.
                if (this.primaryCommand != null) {
                    FontRenderer.drawText(g, "Select", this.leftButtonX, this.buttonY, 36, 1);
                }

                if (this.secondaryCommand != null) {
                    if (this.secondaryCommand.getLabel() == "Exit") {
                        FontRenderer.drawText(g, "Exit", this.screenWidth - this.leftButtonX, this.buttonY, 40, 1);
                    } else {
                        FontRenderer.drawText(g, "Back", this.screenWidth - this.leftButtonX, this.buttonY, 40, 1);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    public void removeCommand(Command command) {
        if (command == this.primaryCommand) {
            this.primaryCommand = null;
        } else if (command == this.secondaryCommand) {
            this.secondaryCommand = null;
        }
    }

    /**
     * BACK, CANCEL and EXIT commands fill the secondary slot and all other types the primary; a
     * newer command of the same kind replaces the older one.
     */
    public void addCommand(Command command) {
        int commandType = command.getCommandType();
        if (commandType != Command.BACK && commandType != Command.CANCEL && commandType != Command.EXIT) {
            this.primaryCommand = command;
        } else {
            this.secondaryCommand = command;
        }
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    public void addItem(String label, Image icon) {
        this.appendItem(label);
    }

    /**
     * The window grows by one row per item until it shows six: after three items lastVisible is 2,
     * and from the seventh item on it stays at 5.
     */
    public void appendItem(String label) {
        this.items[this.itemCount] = label;
        this.itemCount++;
        if (this.lastVisible - this.firstVisible < this.visibleRows - 1 && this.lastVisible < this.itemCount - 1) {
            this.lastVisible++;
        }
    }

    public void setMenuTitle(String title) {
        this.title = title;
    }

    public int getSelected() {
        return this.selectedIndex;
    }

    /**
     * The boolean is ignored, and the window follows the new index only on the next key press or
     * removal that calls clampScroll.
     */
    public void setSelected(int index, boolean selected) {
        this.selectedIndex = index;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    /**
     * Items after the index shift down one: removing index 1 from A, B, C leaves A, C with a null
     * third slot and itemCount 2.
     */
    public void removeItem(int index) {
        if (index < this.itemCount && this.itemCount > 0) {
            for (int shift = index; shift < this.itemCount - 1; shift++) {
                this.items[shift] = this.items[shift + 1];
            }
            this.items[this.itemCount - 1] = null;
            this.itemCount--;
            this.clampScroll();
            this.repaint();
        }
    }
}
