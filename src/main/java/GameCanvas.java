/*
 * Runs a full-screen shooting game on one canvas, with update and draw paths for level numbers 1,
 * 3, 4 and 5. A worker thread started by showNotify loops over frames: it calls the current
 * level's update method, advances a countdown clock held in the shared SaveData, moves the
 * crosshair and repaints, while paint hands each level to its own draw method. Key and touch
 * handlers only set direction, drag and trigger flags, which the run loop and update methods act
 * on later. Level 3 and 5 enemies live in static one-element arrays passed between update, draw,
 * end-of-turn and death methods through ready, timer-active, leaving and dying flags. Setting
 * gamePaused ends the frame loop so run can save or ask for a name, then wait for showNotify to
 * notify it.
 */
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * Runnable supplies the game thread's body and CommandListener receives the name form's OK
 * command. Almost all mutable state is either in gameState or in static enemy arrays, so several
 * methods here must agree on it.
 */
public class GameCanvas extends Canvas implements Runnable, CommandListener {
    /**
     * The owning midlet, which supplies the display, soft key codes, music, the text screen and
     * the text renderer used by every draw method.
     */
    EncounterSpecialist midlet;
    /**
     * The run loop keeps going only while this field refers to the thread executing it; showNotify
     * creates and starts it once and later only notifies it.
     */
    Thread gameThread;
    /**
     * Shared save record holding positions, flags, scores and the clock; input handlers, the game
     * thread and paint all read and write it without locking.
     */
    SaveData gameState;

    /**
     * Shown by run after a lost or won game when the score beats the fifth stored score; its OK
     * command comes back to commandAction.
     */
    Form nameForm;
    TextField nameField;

    /**
     * Logical screen size fixed by initLayout to 240 by 320, used for HUD and overlay placement,
     * while other code uses getWidth and getHeight of the real canvas.
     */
    int w;
    int h;
    /**
     * Set by pauseGame and suspendGame, read by run once the frame loop stops to save or show the
     * name form, then cleared before the thread waits.
     */
    boolean pauseRequested = false;
    /**
     * Receives whatever setCommandListener is given, because that method is overridden here and
     * does not reach the platform.
     */
    CommandListener listener;
    Command primaryCommand;
    Command secondaryCommand;
    /**
     * Of type OK, so the overridden addCommand puts it in the primary slot; selectCommand below is
     * CANCEL and lands in the secondary slot.
     */
    Command backCommand = new Command("", Command.OK, 2);
    Command selectCommand = new Command("", Command.CANCEL, 1);

    Image backgroundImage;
    Image overlayImage;
    int centerX;
    int scoreY;
    Image donDeathImage2;
    Image enemyFireImage;
    Image tileImage;
    Image targetImage;
    Image carImage;
    Image donImage;
    /**
     * Supplies random target positions through nextInRange and the enemy spawn pose through
     * nextInt.
     */
    RangedRandom rng = new RangedRandom();
    /**
     * Base time of the countdown clock. showNotify sets it to now so time spent hidden is not
     * counted, and run advances it by each measured elapsed span.
     */
    long lastTime;
    long frameTime;
    long elapsedTime;
    int margin;
    int pauseY;
    boolean running;
    int textSize;
    /**
     * Milliseconds the run loop waits per frame; resetLevel sets 30 for level 1, 70 for levels 3
     * and 5, and 60 for level 4.
     */
    int frameDelay;
    int menuY;
    /**
     * Lets only the first valid OK on the name form insert a score; showNotify sets it again each
     * time the canvas returns.
     */
    boolean inputEnabled = true;
    int levelTable[][] = {
            { 50, 20, 10, 5 },
            { 60, 25, 10, 5 },
            { 70, 30, 10, 5 },
            { 80, 35, 10, 5 },
            { 90, 40, 10, 5 },
            { 100, 50, 10, 5 },
            { 100, 60, 20, 10 },
            { 100, 70, 30, 20 },
            { 100, 80, 40, 30 },
            { 100, 90, 50, 40 },
            { 100, 100, 60, 50 } };
    /**
     * Set by keyPressed and read by run to step the crosshair 3 pixels per frame on levels 1 and
     * 4; any key or pointer release clears all four.
     */
    public boolean moveLeft;
    public boolean moveRight;
    public boolean moveUp;
    public boolean moveDown;
    boolean overlayPending = false;
    Image hudBarImage;
    Image birdImage;
    Image frameImage;
    Image heroBullet;
    Image crosshairImage;
    Image zoomImage;
    Image targetImage2;
    Image carImage2;
    Image blastImage;
    Image containerImage;
    Image flagImage;
    Image boxesImage;
    Image boxesRightImage;
    Image centerImage;
    Image buttonImage;
    /**
     * Counts frames after a level's points target is reached, delaying the level-complete state so
     * the last hit can be seen (21 frames on level 1, 41 on level 4).
     */
    int overlayTimer;
    Image zoomPointerImage;
    /**
     * Crosshair drag directions for levels 3 and 5; keyPressed sets at most one, and updateLevel3
     * moves the crosshair 6 pixels per frame in that direction.
     */
    boolean dragLeft;
    boolean dragRight;
    boolean dragUp;
    boolean dragDown;
    /**
     * Level 5 hit marker set by updateLevel3 while a shot lands on the enemy; it stays set until
     * endEnemyTurn scores the hit and clears it, and it switches the enemy drawing to the death
     * sprite.
     */
    boolean enemyHit;
    /**
     * Cycles 0, 1, 2 while the crosshair is over the enemy and drops to 0 when it leaves;
     * drawLevel3 uses it as the pointer frame, so the pointer animates only on target.
     */
    private int hitCount;
    /**
     * Single-slot static arrays describing the one level 3 or 5 enemy: spawn time, whether its
     * turn timer runs, spawn pose 0 to 4, whether a new one may spawn, fire animation frame,
     * position, whether it has fired, and whether it is in its death animation. restoreState
     * copies saved copies of them back in.
     */
    static long enemyStartTimes[] = { 0 };
    static boolean enemyTimerActive[] = { false };
    static int enemyPose[] = { 0 };
    static boolean enemyReady[] = { false };
    static int enemyFrame[] = { 0 };
    static int enemyX[] = { 0 };
    static int enemyY[] = { 0 };
    static boolean enemyShotDone[] = { false };
    static boolean enemyAlive[] = { false };
    /**
     * Per-instance flags: leaving is set when the enemy fires and sends drawing to the idle or
     * move method; arrived is set once it reaches its stop point.
     */
    boolean enemyLeaving[] = { false };
    boolean enemyArrived[] = { false };
    /**
     * Counts death animation steps 0 to 9 in drawDeath and returns to 0 when the animation ends.
     */
    private static int deathFrame[] = { 0 };
    boolean enemyFlagged[] = { false };
    Random random = new Random();
    /**
     * enemiesLeft starts at 25 and is restored by resetEnemy; level 3 shows it as a counter and
     * level 5 as a bar 2 pixels per enemy, so 25 fills the 50-pixel outline.
     */
    static int enemyCount = 0;
    static int enemiesLeft = 25;
    /**
     * Counts paints of the hero's firing animation while hintShown is set; each paint below 5
     * advances it and draws the next sprite column, then it returns to 0.
     */
    static int idleFrames;
    private Image donDeathImage;
    /**
     * Fixed positions where the level 3 cover images (truck, container, ship part) are drawn over
     * a walking enemy so it appears behind them.
     */
    int truckY = 153;
    int containerY = 94;
    int shipPartX = 76;
    int shipPartY = 65;
    int lanePosA = 81;
    int lanePosB = 139;
    Image donImage2;
    Image sniperImage;
    /**
     * Lives for levels 3 and 5, starting at 5. Level 5 draws it as a bar 10 pixels per life, so 5
     * lives fill the 50-pixel outline.
     */
    static int lifeCount = 5;
    /**
     * Used as the enemy sprite frame: draw methods set 0 while it walks and 1 once it has reached
     * its stop point.
     */
    static int sniperHit;
    static int sniperZoom = 0;
    /**
     * Positions of the level 5 cover images (center, boxes, right boxes) drawn over the enemy in
     * poses 0, 2 and 3.
     */
    int lane1X = 117;
    int lane1Y = 144;
    int lane2X = 20;
    int lane2Y = 103;
    int lane3X = 171;
    int lane3Y = 111;
    Image scopeImage;
    Image bloodImage;
    Image tyreImage;
    Image unusedImage;
    /**
     * Flipped on every level 4 update while cars move, so the tyre overlay on the third car shows
     * every other frame and looks like turning wheels.
     */
    boolean tyreVisible;
    /**
     * Pixel offsets from each car's top left to where the blood mark is drawn on level 4; fireShot
     * uses carOffsetX/Y and car3OffsetX/Y as the hit box corner.
     */
    int car1OffsetX;
    int carOffsetX;
    int car3OffsetX;
    int car1OffsetY;
    int carOffsetY;
    int car3OffsetY;
    /**
     * Level 4 hit box sizes: 15 by 10 for the first two cars and 20 by 15 for the third, tested in
     * fireShot.
     */
    int hitWidth;
    int hitWidth3;
    int hitHeight;
    int hitHeight3;
    /**
     * Distance from the crosshair to the scope image's top left when the level 4 sniper view is
     * on; drawLevel4 draws the black margins from the same values.
     */
    int scopeOffsetX;
    int scopeOffsetY;
    int layoutX;
    int layoutY;
    int tyreFrontX;
    int tyreBackX;
    int tyreY;
    /**
     * Remaining time in seconds, remainingTime divided by 15; for example 1800 gives 120, shown as
     * "2:0".
     */
    int timeLeft;
    /**
     * Set when the fire key is pressed on levels 1 and 4 and cleared once the bullet starts
     * moving.
     */
    boolean sniperFlag;
    /**
     * Level 4 cars start to the right of the 240-pixel screen (x 455, 355 and 265) at different
     * rows and drive left into view.
     */
    int car1StartX;
    int car1StartY;
    int car2StartX;
    int car2StartY;
    int car3StartX;
    int car3StartY;
    Image carImage3;
    /**
     * Vertical crosshair bounds for level 4; updateLevel4 copies the zoom or normal pair into minY
     * and maxY every frame.
     */
    int zoomMaxY;
    int zoomMinY;
    int normalMaxY;
    int normalMinY;
    /**
     * Score thresholds indexed by level minus one, so level 3 needs 3000, level 4 needs 6000 and
     * level 5 needs 7000.
     */
    int[] levelScores = { 0, 3000, 3000, 6000, 7000 };
    /**
     * areaRight is the x below which a level 4 car that has passed off the left edge is put back
     * on the right; setupLevel sets these per level.
     */
    int areaLeft = 80;
    int areaRight = 142;
    int areaTop = 105;
    int areaBottom = 70;
    /**
     * Crosshair bounds for keyboard movement; run undoes any 3-pixel step that would leave them.
     */
    int minX = 80;
    int maxX = 142;
    int maxY;
    int minY;
    /**
     * Upper limit of gameState.difficulty, which the clock branch of run bounces between 1 and
     * this value.
     */
    byte maxFrames;
    /**
     * Set when run shows the name form, so it skips refreshResume and leaves that to commandAction
     * after the name is entered.
     */
    boolean gameOverFlag = false;
    /**
     * Two decimal digits for each of the three clock fields, filled by updateScoreDigits.
     */
    public byte[] scoreDigits = new byte[6];
    Image backgroundImage2;
    int digitX = 110;
    int digitY = 70;
    boolean showHud = true;
    int tickCounter = 0;
    /**
     * Frame of the level 1 hit crack animation; drawLevel1 advances it each paint after a hit, and
     * the result text shows once it reaches 6.
     */
    int shotFrame = 0;
    /**
     * True while the level 1 crosshair point lies on the target, which makes the pointer sprite
     * animate.
     */
    boolean zoomVisible;
    int zoomFrameIndex;
    int flagY = 72;
    /**
     * Frame of the three-frame level 5 flag, advanced on every fourth paint counted by flagTick.
     */
    int flagFrame;
    int flagTick;
    Image pendingImage;
    Image heroImage;
    Image containerImage2;
    Image truckImage;
    private int randomRange = 5;

    /**
     * Prepares gameState for a brand new game: clears pause and resume, puts level 1 and the
     * 60-minute clock in place, zeroes the ten high score and best time slots, shows instructions
     * and records the chosen specialist. resetLevel runs before setupLevel because setupLevel,
     * with resumable cleared here, places the bullet from the heroX that resetLevel sets: heroX 84
     * gives bulletX 145.
     */
    public void resetGame() {
        gameState.resumable = false;
        gameState.gamePaused = false;
        nameField.setString("");
        gameState.birdFrame = 0;
        gameState.level = 1;
        if (gameState.level == 2) {
            gameState.level++;
        }
        gameState.timer = 1;
        gameState.introShown = false;
        gameState.hintShown = false;
        gameState.triggerPressed = false;
        gameState.bulletSpeed = 0;
        gameState.difficulty = 3;
        gameState.targetAlive = true;
        gameState.endingSeen = true;
        gameState.mode = 5;
        gameState.bonusActive = false;
        gameState.lastStage = 0;
        // A fresh seven-slot array replaces any old scores instead of clearing them in place.
        gameState.slotScores = new int[7];
        gameState.cursor = 5;
        // Clock start of [60, 0, 0], read by run and by the name entry score comparison.
        gameState.cardSlots[0] = 60;
        gameState.cardSlots[1] = 0;
        gameState.cardSlots[2] = 0;
        gameState.score = 0;
        gameState.resultShown = false;
        gameState.targetHit = false;
        gameState.targetMissed = false;
        gameState.wind = 5;

        // Assumes highScores and bestTimes hold at least ten entries each.
        for (int i = 0; i < 10; i++) {
            gameState.highScores[i] = 0;
            gameState.bestTimes[i] = 0;
        }

        gameState.weather = 1;
        gameState.combo = 0;
        gameState.gameWon = false;
        gameState.levelFailed = false;
        gameState.levelComplete = false;
        gameState.roundReset = false;
        gameState.levelFlag = false;
        gameState.boardLocked = false;
        gameState.region = 0;
        gameState.clockPaused = false;
        gameState.birdX = -20;
        gameState.birdY = 25;
        gameState.helpShown = false;
        gameState.instructionsVisible = true;
        gameState.instructionTicks = 0;
        // Narrowed to a byte; checkLevelEnd uses it to index gameState.lives.
        gameState.specialist = (byte) midlet.gamePausedFromIndex;
        gameState.lastPoints = 0;
        gameState.gridRow[0] = 0;
        gameState.gridRow[1] = 0;
        gameState.gridRow[2] = 0;
        gameState.gridLocked = false;
        resetLevel();
        setupLevel();
    }

    /**
     * Handles the pause key. Setting gamePaused ends the inner frame loop in run. pauseRequested
     * makes run save or ask for a name, then wait.
     */
    public void pauseGame() {

        System.out.println(" com in pause game1111111111");
        // The guard makes repeated pause keys harmless: only the first one sets pauseRequested, so
        // run saves once.
        if (!gameState.gamePaused) {
            pauseRequested = true;
            gameState.gamePaused = true;
            gameState.resumable = true;
        }
    }

    // Draws one frame of a horizontal strip of frames.
    public void drawClippedImage(Graphics g, Image image, int frameWidth, int frameHeight, int x, int y, int frame,
            boolean flag) {
        // The clip shows one frame width; the image is shifted left by frame times frameWidth so
        // that frame lines up with x. For frame 2 and width 20 the image is drawn at x - 40,
        // showing its columns 40 to 59. The clip is two rows taller than the frame.
        g.setClip(x, y, frameWidth, frameHeight + 2);
        g.drawImage(image, x - (frame * frameWidth), y, 0);
        // Resets the clip to the whole canvas so later drawing is not cut to this sprite.
        g.setClip(0, 0, getWidth(), getHeight());
    }

    // Draws one frame of a sprite sheet laid out in columns and rows.
    public void drawClippedImageOffset(Graphics g, Image image, int frameWidth, int frameHeight, int x, int y,
            int column, int row, boolean flag) {
        g.setClip(x, y, frameWidth, frameHeight + 2);
        // Shifts both axes, so column 3 and row 1 of a 10 by 12 sheet draws the image at x - 30, y
        // - 12.
        g.drawImage(image, x - (column * frameWidth), y - (row * frameHeight), 0);
        g.setClip(0, 0, getWidth(), getHeight());
    }

    /**
     * Same as pauseGame but leaves resumable cleared. checkLevelEnd calls it when a game is won or
     * lost.
     */
    public void suspendGame() {
        // A game already paused is left as is, so a win or loss while paused does not clear
        // resumable.
        if (!gameState.gamePaused) {
            gameState.resumable = false;
            pauseRequested = true;
            gameState.gamePaused = true;
        }
    }

    /**
     * Clearing gamePaused lets the run loop play frames again once the thread is woken.
     */
    public void resumeGame() {

        System.out.println(" com in resume game");
        // setupLevel runs while resumable is still set, so it keeps positions and only restores
        // bounds and offsets, then clears resumable.
        setupLevel();
        gameState.gamePaused = false;
    }

    /**
     * Builds the name entry form, loads the font and sets the fixed layout. Because
     * setCommandListener and addCommand are overridden in this class, the calls on this canvas
     * only fill the local slots; the fields they use are already set by their initializers before
     * the constructor body runs.
     */
    public GameCanvas(EncounterSpecialist midlet, SaveData state) {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        this.gameState = state;
        System.out.println(" com in constuctor");
        // Up to six characters, matching the six-asterisk name insertHighScore uses when none is
        // given.
        nameField = new TextField("Name : ", "", 6, TextField.ANY);
        nameForm = new Form("Enter Name");
        nameForm.addCommand(this.midlet.okCommand);
        nameForm.setCommandListener(this);
        nameForm.append(nameField);
        FontRenderer.loadFont();
        this.setCommandListener(this);
        this.addCommand(backCommand);
        this.addCommand(selectCommand);
        this.initLayout();
    }

    /**
     * Sets fixed values for a 240 by 320 screen: pauseY 318, menuY 125, centerX 160 (used as the
     * vertical centre of the end screen overlay) and scoreY 260.
     */
    public void initLayout() {
        this.w = 240;
        this.h = 320;
        this.margin = 5;
        this.pauseY = this.h - 2;
        this.maxFrames = 17;
        this.car1StartX = 455;
        this.car1StartY = 110;
        this.car2StartX = 355;
        this.car2StartY = 140;
        this.car3StartX = 265;
        this.car3StartY = 190;
        this.textSize = 140;
        this.frameDelay = 30;
        this.menuY = this.h / 2 - 35;
        this.zoomMaxY = 120;
        this.zoomMinY = 105;
        this.normalMaxY = 240;
        this.normalMinY = 135;
        this.centerX = this.h / 2;
        this.scoreY = this.h - 60;
    }

    /**
     * Validates the entered name and ranks the finished game. A name with any character outside A
     * to Z or a to z is refused; an empty name passes the loop and is refused after it. Each
     * refusal shows an alert and returns without ranking.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == this.midlet.okCommand && this.inputEnabled) {
            String name = this.nameField.getString();

            for (int i = 0; i < name.length(); ++i) {
                if ((name.charAt(i) < 'A' || name.charAt(i) > 'Z')
                        && (name.charAt(i) < 'a' || name.charAt(i) > 'z')) {
                    this.showAlert("Please enter only alphabets");
                    return;
                }
            }

            if (name.length() == 0) {
                this.showAlert("Please enter your name");
                return;
            }

            // Cleared so a second OK while this screen stays up cannot insert the same score
            // again.
            this.inputEnabled = false;
            // Converts the remaining clock into time used: clock [58, 30, 50] gives [1, 30, 49]
            // for minutes, seconds and hundredths.
            this.gameState.gridRow[0] = 59 - this.gameState.cardSlots[0];
            this.gameState.gridRow[1] = 60 - this.gameState.cardSlots[1];
            this.gameState.gridRow[2] = 99 - this.gameState.cardSlots[2];

            // Walks the five ranks top down and stops at the first whose score is less than or
            // equal to this score; whichever inner test passes, the entry is inserted at that
            // rank. If the score is below all five, nothing is inserted.
            for (int index = 0; index < 5; ++index) {
                if (this.gameState.score >= this.gameState.nameScores[index]) {
                    if (this.gameState.grid[index][0] == this.gameState.gridRow[0]) {
                        if (this.gameState.grid[index][1] > this.gameState.gridRow[1]) {
                            this.insertHighScore(index);
                            break;
                        }

                        if (this.gameState.grid[index][1] == this.gameState.gridRow[1]
                                && this.gameState.grid[index][2] > this.gameState.gridRow[2]) {
                            this.insertHighScore(index);
                            break;
                        }
                    }

                    this.insertHighScore(index);
                    break;
                }
            }

            // Called whether or not a rank was found, so the midlet moves on after every accepted
            // name.
            this.midlet.refreshResume();
        }
    }

    /**
     * Inserts the current score, name and time used at index, shifting lower ranks down one place.
     * For index 2 the loop copies rank 3 to 4 and rank 2 to 3; the old fifth entry is dropped.
     * index must be 0 to 4.
     */
    public void insertHighScore(int index) {
        String name = this.nameField.getString();
        if (name.length() == 0) {
            name = "******";
        }

        for (int i = 4; i > index; --i) {
            this.gameState.nameScores[i] = this.gameState.nameScores[i - 1];
            this.gameState.playerNames[i] = this.gameState.playerNames[i - 1];
            this.gameState.grid[i][0] = this.gameState.grid[i - 1][0];
            this.gameState.grid[i][1] = this.gameState.grid[i - 1][1];
            this.gameState.grid[i][2] = this.gameState.grid[i - 1][2];
        }

        this.gameState.nameScores[index] = this.gameState.score;
        this.gameState.playerNames[index] = name;
        this.gameState.grid[index][0] = this.gameState.gridRow[0];
        this.gameState.grid[index][1] = this.gameState.gridRow[1];
        this.gameState.grid[index][2] = this.gameState.gridRow[2];
    }

    /**
     * Empties a slot only when it holds exactly this command; any other command is ignored.
     */
    public void removeCommand(Command command) {
        if (command == this.primaryCommand) {
            this.primaryCommand = null;
        } else if (command == this.secondaryCommand) {
            this.secondaryCommand = null;
        }

    }

    /**
     * Keeps one primary and one secondary command instead of registering them with the platform.
     * BACK, CANCEL and EXIT commands go to the secondary slot and all others to the primary. A
     * later command of the same kind replaces the earlier one.
     */
    public void addCommand(Command command) {
        int commandType = command.getCommandType();
        if (commandType == Command.BACK || commandType == Command.CANCEL || commandType == Command.EXIT) {
            this.secondaryCommand = command;
        } else {
            this.primaryCommand = command;
        }
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the aim bounds and sprite offsets for the current level. Positions are reset only when
     * resumable is clear. resumable is always cleared on the way out, so resumeGame can call it
     * without moving anything the next time.
     */
    public void setupLevel() {
        // Levels other than 1, 3, 4 and 5 fall to default and only have resumable cleared.
        switch (this.gameState.level) {
            case 1: {
                if (!this.gameState.resumable) {
                    this.gameState.bulletX = this.gameState.heroX + 61;
                    // With h 320 this is 320 - 28 - 83 + 33 = 242, the bullet's resting y below
                    // the hero.
                    this.gameState.bulletY = this.h - 28 - 83 + 33;
                    this.gameState.timer = 1;
                    this.gameState.lastStage = 0;
                    this.gameState.hintShown = false;
                    this.gameState.gridLocked = false;
                    this.gameState.boardLocked = false;
                }
                // Scope and tyre offsets are set whether or not positions were kept, so a resumed
                // level draws the same as a fresh one.
                this.scopeOffsetX = 67;
                this.scopeOffsetY = 64;
                this.layoutX = 34;
                this.layoutY = 6;
                this.tyreFrontX = 21;
                this.tyreBackX = 122;
                this.tyreY = 28;

                this.gameState.resumable = false;
                // Level 1 aim box: x 78 to 161, y 138 to 185; resetLevel places the target inside
                // the same box.
                this.minX = 78;
                this.maxX = 161;
                this.maxY = 185;
                this.minY = 138;
                break;
            }
            case 3:
            case 5: {
                if (!this.gameState.resumable) {
                    // Levels 3 and 5 start the hero, crosshair and bullet at fixed points instead
                    // of deriving them from heroX.
                    this.gameState.heroX = 98;
                    this.gameState.heroY = 207;
                    this.gameState.crosshairX = 123;
                    this.gameState.timer = 1;
                    this.gameState.crosshairY = 102;
                    this.gameState.bulletX = 124;
                    this.gameState.bulletY = 222;
                    this.gameState.lastStage = 0;
                    this.gameState.levelIndex = 0;
                    this.gameState.hintShown = false;
                    this.gameState.levelFlag = false;
                    this.gameState.clockPaused = false;
                    this.gameState.gridLocked = false;
                    this.gameState.boardLocked = false;
                }

                this.gameState.resumable = false;
                this.areaLeft = 40;
                this.areaRight = 175;
                this.areaTop = 110;
                this.areaBottom = 70;
                // Levels 3 and 5 steer the crosshair with drag flags in updateLevel3, whose own
                // limits are used; these bounds serve the run loop's key movement, which is
                // switched off on these levels.
                this.minX = 40;
                this.maxX = 170;
                this.minY = 75;
                this.maxY = 120;
                break;
            }
            case 4: {
                if (!this.gameState.resumable) {
                    this.scopeOffsetY = 20;
                    this.gameState.bulletX = this.gameState.heroX + 61;
                    this.gameState.bulletY = this.h - 28 - 83 + 33;
                    this.gameState.timer = 1;
                    this.gameState.lastStage = 0;
                    this.gameState.hintShown = false;
                    this.gameState.gridLocked = false;
                    this.gameState.boardLocked = false;
                }
                this.car1OffsetX = 33;
                this.car1OffsetY = 1;
                this.carOffsetX = 55;
                this.carOffsetY = 2;
                this.car3OffsetX = 93;
                this.car3OffsetY = 2;
                this.hitWidth = 15;
                this.hitHeight = 10;
                this.hitWidth3 = 20;
                this.hitHeight3 = 15;
                this.scopeOffsetX = 67;
                this.scopeOffsetY = 64;
                this.layoutX = 34;
                this.layoutY = 6;
                this.tyreFrontX = 21;
                this.tyreBackX = 122;
                this.tyreY = 28;

                this.gameState.resumable = false;
                // areaLeft and areaRight reach past both screen edges because level 4 cars drive
                // in from x up to 455 and leave past the left side.
                this.areaLeft = -108;
                this.areaRight = 265;
                this.areaTop = 102;
                this.areaBottom = 62;
                this.minX = 45;
                this.maxX = 210;
                // These y bounds hold only until the next updateLevel4 replaces them with the zoom
                // or normal pair.
                this.maxY = 240;
                this.minY = 101;
                break;
            }
            default:
                break;
        }

        this.gameState.resumable = false;
    }

    /**
     * Puts the current level's playfield back to its starting layout: frame delay, targets, timers
     * and hit flags. heroY becomes 320 - 28 - 88 = 204 for every level. Levels 3 and 5 hand their
     * enemy setup to resetEnemy.
     */
    public void resetLevel() {
        this.overlayTimer = 0;
        this.gameState.mode = 10;
        this.gameState.endingSeen = true;
        this.gameState.heroY = this.h - 28 - 88;
        switch (this.gameState.level) {
            case 1: {
                frameDelay = 30;
                this.gameState.car1Hit = false;
                this.gameState.triggerPressed = false;
                sniperFlag = false;
                this.gameState.heroX = 84;
                this.gameState.crosshairX = this.gameState.heroX + 56;
                this.gameState.crosshairY = 135;
                this.gameState.hintShown = false;
                this.gameState.levelPoints = 0;
                // 1800 ticks, which updateLevel1 counts down one per frame and shows as 120
                // seconds, "2:0".
                this.gameState.remainingTime = 1800;
                this.gameState.endingSeen = true;
                this.gameState.car1X = 89;
                this.gameState.car1Y = 148;
                this.gameState.birdX = -20;
                this.gameState.birdY = 25;
                this.gameState.targetHit = false;
                this.minX = 78;
                this.maxX = 161;
                this.maxY = 185;
                this.minY = 138;
                // The fixed position above is replaced by a random point in the aim box, so each
                // level 1 start places the target differently.
                this.gameState.car1X = this.rng.nextInRange(this.minX, this.maxX);
                this.gameState.car1Y = this.rng.nextInRange(this.minY, this.maxY);
                break;
            }
            case 3:
            case 5: {
                frameDelay = 70;
                this.gameState.endingSeen = true;
                this.gameState.targetHit = false;
                this.gameState.birdX = -20;
                this.gameState.birdY = 25;
                resetEnemy();
                break;
            }
            case 4: {
                frameDelay = 60;
                this.gameState.car1Hit = false;
                this.gameState.car2Hit = false;
                this.gameState.car3Hit = false;
                this.car1OffsetX = 33;
                this.car1OffsetY = 1;
                this.carOffsetX = 55;
                this.carOffsetY = 2;
                this.car3OffsetX = 93;
                this.car3OffsetY = 2;

                this.gameState.triggerPressed = false;
                sniperFlag = false;
                this.gameState.heroX = 84;
                // The crosshair sits 58 pixels right of the hero here, versus 56 on level 1.
                this.gameState.crosshairX = this.gameState.heroX + 58;
                this.gameState.crosshairY = 135;
                this.maxY = 240;
                this.minY = 135;
                this.gameState.hintShown = false;

                this.gameState.levelPoints = 0;
                // 2700 ticks shows as 180 seconds, matching the three minutes in the level 4
                // instructions.
                this.gameState.remainingTime = 2700;
                this.gameState.endingSeen = true;
                // All three cars start off the right edge and drive left in updateLevel4.
                this.gameState.car1X = this.car1StartX;
                this.gameState.car1Y = this.car1StartY;
                this.gameState.car2X = this.car2StartX;
                this.gameState.car2Y = this.car2StartY;
                this.gameState.car3X = this.car3StartX;
                this.gameState.car3Y = this.car3StartY;
                this.gameState.birdX = -20;
                this.gameState.birdY = 25;
                this.gameState.targetHit = false;
                this.gameState.bulletX = this.gameState.heroX + 61;
                this.gameState.bulletY = this.h - 28 - 83 + 33;
                // Clears the sniper view so the cars and the crosshair start in the unzoomed
                // layout.
                this.gameState.sniperZoom = false;
                break;
            }
            default:
                break;
        }
    }

    // Picks the hero's facing (left, middle, right) from the crosshair position.
    private void updateZone() {
        // On a 240-wide canvas x up to 80 picks 0, 81 to 159 picks 1 and 160 or more picks 2; the
        // draw methods turn this into the hero sprite row.
        if (this.gameState.crosshairX <= this.getWidth() / 3)
            this.gameState.timer = 0;

        if (this.gameState.crosshairX > this.getWidth() / 3
                && this.gameState.crosshairX < 2 * this.getWidth() / 3)
            this.gameState.timer = 1;

        if (this.gameState.crosshairX >= 2 * this.getWidth() / 3)
            this.gameState.timer = 2;
    }

    /**
     * Any key release clears all direction and drag flags, so releasing one of two held keys stops
     * both.
     */
    public void keyReleased(int keyCode) {
        this.moveLeft = false;
        this.moveRight = false;
        this.moveUp = false;
        this.moveDown = false;
        dragLeft = false;
        dragRight = false;
        dragUp = false;
        dragDown = false;
        if (this.gameState.boardLocked) {
            return;
        }
    }

    /**
     * Same clearing as keyReleased, so lifting a finger from any on-screen button stops movement.
     */
    public void pointerReleased(int x, int y) {

        this.moveLeft = false;
        this.moveRight = false;
        this.moveUp = false;
        this.moveDown = false;
        dragLeft = false;
        dragRight = false;
        dragUp = false;
        dragDown = false;
        if (this.gameState.boardLocked) {
            return;
        }

    }

    // Maps touches on the on-screen buttons to key codes.
    public void pointerPressed(int x, int y) {

        // Each rectangle feeds a key code to keyPressed: -1 up, -2 down, -3 left, -4 right, -5
        // fire, -6 left soft action, -7 pause. Rectangles are tested independently, so a touch
        // where they overlap, such as x 45 to 50 and y 360 to 380, sends both -3 and -6.
        if (x >= 80 && x <= 160 && y >= 280 && y <= 320) {
            this.keyPressed(-1);
        }
        if (x >= 80 && x <= 160 && y >= 370 && y <= 400) {
            this.keyPressed(-2);
        }
        if (x >= 45 && x <= 85 && y >= 330 && y <= 380) {
            this.keyPressed(-3);
        }
        if (x >= 145 && x <= 190 && y >= 330 && y <= 380) {
            this.keyPressed(-4);
        }
        if (x >= 95 && x <= 135 && y >= 330 && y <= 375) {
            this.keyPressed(-5);
        }
        if (x >= 0 && x <= 50 && y >= 360 && y <= 400) {
            this.keyPressed(-6);
        }
        if (x >= 200 && x <= 240 && y >= 280 && y <= 320) {
            this.keyPressed(-7);
        }

    }

    /**
     * Turns a key into state changes only; the run loop and update methods do the moving and
     * shooting. Pause and sniper toggle work even when the board is locked; everything else is
     * ignored while boardLocked or instructionsVisible is set.
     */
    public void keyPressed(int keyCode) {

        if (keyCode == this.midlet.rightSoftKey || keyCode == -7) {
            this.pauseGame();
        }

        // On level 4 the left soft key toggles the sniper view. The target car is shifted by 30
        // and 5 pixels one way on entry and back on exit, and the crosshair jumps to y 105 or 135,
        // the zoomed and normal minimum y.
        if ((keyCode == this.midlet.leftSoftKey || keyCode == -6) && this.gameState.level == 4
                && !this.gameState.instructionsVisible) {
            if (this.gameState.sniperZoom) {
                this.gameState.sniperZoom = false;
                this.gameState.car1X += 30;
                this.gameState.car1Y += 5;
                this.gameState.crosshairY = 135;
            } else {
                this.gameState.sniperZoom = true;
                this.gameState.car1X -= 30;
                this.gameState.car1Y -= 5;
                this.gameState.crosshairY = 105;
            }
        }
        if (this.gameState.boardLocked || this.gameState.instructionsVisible) {
            return;
        } else {
            // Up and down always set the move flag; on levels 3 and 5 they also select a single
            // drag direction, clearing the other three.
            if (keyCode == -1) {
                this.moveUp = true;
                if (this.gameState.level == 3 || this.gameState.level == 5) {
                    this.dragUp = true;
                    this.dragLeft = false;
                    this.dragRight = false;
                    this.dragDown = false;
                }
            }

            if (keyCode == -2) {
                this.moveDown = true;
                if (this.gameState.level == 3 || this.gameState.level == 5) {
                    this.dragDown = true;
                    this.dragLeft = false;
                    this.dragRight = false;
                    this.dragUp = false;
                }
            }

            // On levels 3 and 5 left and right become drags and also clear a pending shot and
            // refresh the hero facing; on other levels they reset idleFrames and set the move
            // flag.
            if (keyCode == -3) {
                if (this.gameState.level == 3 || this.gameState.level == 5) {
                    if (this.gameState.hintShown) {
                        this.gameState.hintShown = false;
                    }

                    this.dragLeft = true;
                    this.dragRight = false;
                    this.dragUp = false;
                    this.dragDown = false;
                    this.updateZone();
                } else {
                    idleFrames = 0;
                    this.moveLeft = true;
                }
            }

            if (keyCode == -4) {
                if (this.gameState.level == 3 || this.gameState.level == 5) {
                    if (this.gameState.hintShown) {
                        this.gameState.hintShown = false;
                    }

                    this.dragRight = true;
                    this.dragLeft = false;
                    this.dragUp = false;
                    this.dragDown = false;
                    this.updateZone();
                } else {
                    idleFrames = 0;
                    this.moveRight = true;
                }
            }

            // Fire is accepted only on the listed levels and only while the level has not ended.
            if (keyCode == -5
                    && ((this.gameState.level == 3)
                            || this.gameState.level == 5
                            || this.gameState.level == 1
                            || this.gameState.level == 2 || this.gameState.level == 4)
                    && !this.gameState.levelFailed && !this.gameState.gameWon
                    && !this.gameState.levelComplete) {
                // triggerPressed starts the shot delay in updateLevel1 or updateLevel4; hintShown
                // starts the hero's firing animation in paint and, on levels 3 and 5, lets
                // updateLevel3 count a hit under the crosshair.
                this.gameState.triggerPressed = true;
                if (this.gameState.level == 4 || this.gameState.level == 1) {
                    sniperFlag = true;
                }
                // On levels 1 and 4 the board stays locked until the run loop's round reset, so
                // one shot resolves before the next; levels 3 and 5 allow rapid fire.
                if (this.gameState.level != 3 && this.gameState.level != 5) {
                    this.gameState.boardLocked = true;
                }

                idleFrames = 0;
                this.gameState.hintShown = true;
                // The bullet rises 22 pixels per frame once it starts moving.
                this.gameState.bulletSpeed = 22;
            }

            return;
        }

    }

    /**
     * Shows the message in an alert and then blocks the calling thread for two seconds; the screen
     * behind it is not restored here.
     */
    public void showAlert(String message) {
        Alert alert = new Alert("Info");
        alert.setString("" + message);
        this.midlet.display.setCurrent(alert);

        try {
            Thread.sleep(2000L);
        } catch (Exception e) {
        }

    }

    /**
     * Called when the canvas leaves the screen. It sets gamePaused without pauseRequested, so the
     * frame loop stops without saving or showing the name form, and stops music tracks 2 to 5, the
     * ones run plays.
     */
    public void hideNotify() {
        if (!this.gameState.gamePaused) {
            this.gameState.gamePaused = true;
        }

        this.midlet.stopMusic(2);
        this.midlet.stopMusic(3);
        this.midlet.stopMusic(4);
        this.midlet.stopMusic(5);

        // With running false the inner loop would wait instead of playing frames even if
        // gamePaused were cleared.
        this.running = false;
    }

    /**
     * Loads the images the current level's draw methods use. Images behind a null check are kept
     * across calls; the backgrounds, the button bar and several level images are loaded anew each
     * time. An image that fails to load ends the whole method through the outer catch, leaving
     * later images unloaded.
     */
    public void loadImages() {
        try {
            if (this.hudBarImage == null) {
                this.hudBarImage = Image.createImage("/bar.png");
            }
            if (this.birdImage == null) {
                this.birdImage = Image.createImage("/bird.png");
            }
            // Loaded every time because paint draws it on every level.
            this.buttonImage = Image.createImage("/bottombutton.png");
            if (this.gameState.level == 1) {
                this.backgroundImage = null;
                this.backgroundImage = Image.createImage("/back1.png");
                if (this.crosshairImage == null) {
                    this.crosshairImage = Image.createImage("/new/ch.png");
                }
                this.targetImage2 = Image.createImage("/target1.png");
                if (this.zoomImage == null) {
                    this.zoomImage = Image.createImage("/zoom.png");
                }
                if (this.bloodImage == null) {
                    this.bloodImage = Image.createImage("/crack.png");
                }
                if (this.heroBullet == null) {
                    this.heroBullet = Image.createImage("/new/herobullet.png");
                }
            } else if (this.gameState.level == 3 || this.gameState.level == 5) {
                // Levels 3 and 5 have their own try, so a failure here stops the rest of this
                // block but is reported separately.
                try {
                    this.backgroundImage = null;
                    if (this.gameState.level == 3) {
                        this.backgroundImage = Image.createImage("/back2.png");
                        if (this.donImage2 == null)
                            this.donImage2 = Image.createImage("/new/vilen.png");
                        if (this.donImage == null)
                            this.donImage = Image.createImage("/new/vilen2.png");
                        if (this.containerImage2 == null)
                            this.containerImage2 = Image.createImage("/new/contenner.png");
                        if (this.containerImage == null)
                            this.containerImage = Image.createImage("/new/contenner-2.png");
                        if (this.truckImage == null)
                            this.truckImage = Image.createImage("/new/truck.png");
                        if (this.donDeathImage == null)
                            this.donDeathImage = Image.createImage("/new/vilen-death.png");
                    } else {
                        this.backgroundImage = Image.createImage("/new/bg.png");
                        if (this.flagImage == null)
                            this.flagImage = Image.createImage("/new/flag.png");
                        if (this.boxesImage == null)
                            this.boxesImage = Image.createImage("/new/boxes.png");
                        if (this.boxesRightImage == null)
                            this.boxesRightImage = Image.createImage("/new/boxes-right.png");
                        if (this.centerImage == null)
                            this.centerImage = Image.createImage("/new/center.png");
                        if (this.donImage2 == null)
                            this.donImage2 = Image.createImage("/new/don.png");
                        // Level 5 uses the same sprite for both enemy variants; donImage points at
                        // donImage2 rather than loading a second copy.
                        if (this.donImage == null)
                            this.donImage = this.donImage2;
                        if (this.donDeathImage == null)
                            this.donDeathImage = Image.createImage("/new/don-death.png");
                    }
                    if (this.crosshairImage == null) {
                        this.crosshairImage = Image.createImage("/new/ch.png");
                    }
                    if (this.blastImage == null) {
                        this.blastImage = Image.createImage("/blast.png");
                    }
                    if (this.zoomPointerImage == null) {
                        this.zoomPointerImage = Image.createImage("/zoom.png");
                    }
                    this.pendingImage = Image.createImage("/pointer.png");
                    this.heroImage = Image.createImage("/new/herobullet.png");
                    this.sniperImage = Image.createImage("/new/ship-part.png");
                    this.donDeathImage2 = Image.createImage("/new/vilen-death1.png");
                    this.enemyFireImage = Image.createImage("/new/vilen-fire.png");

                } catch (Exception e) {

                    System.out.println("ex in level 3 creation");

                }
            } else if (this.gameState.level == 4) {
                this.backgroundImage = null;
                this.backgroundImage = Image.createImage("/back3.png");
                if (this.crosshairImage == null) {
                    this.crosshairImage = Image.createImage("/new/ch.png");
                }
                if (this.zoomImage == null) {
                    // On level 4 zoomImage holds the crosshair pointer; on level 1 it holds the
                    // zoom sheet, so which one is loaded depends on whether releaseImages cleared
                    // it first.
                    this.zoomImage = Image.createImage("/pointer.png");
                }
                if (this.targetImage2 == null) {
                    this.targetImage2 = Image.createImage("/car1.png");
                }
                if (this.carImage2 == null) {
                    this.carImage2 = Image.createImage("/car2.png");
                }
                if (this.carImage3 == null) {
                    this.carImage3 = Image.createImage("/car3.png");
                }
                if (this.scopeImage == null) {
                    this.scopeImage = Image.createImage("/sniper.png");
                }

                this.bloodImage = Image.createImage("/blood.png");
                if (this.tyreImage == null) {
                    this.tyreImage = Image.createImage("/tyre1.png");
                }
                this.heroBullet = Image.createImage("/new/herobullet.png");

            }
        } catch (Exception e) {
            System.out.println("ex in game createimage");
        }

    }

    /**
     * Drops the references to level images so memory can be reclaimed before another level loads,
     * then requests garbage collection. checkLevelEnd calls it right before loadImages when the
     * level changes.
     */
    public void releaseImages() {
        this.hudBarImage = null;
        this.crosshairImage = null;
        this.birdImage = null;
        this.overlayImage = null;
        this.zoomImage = null;
        this.backgroundImage = null;
        this.heroImage = null;
        this.tileImage = null;
        this.frameImage = null;
        this.blastImage = null;
        this.pendingImage = null;
        this.heroImage = null;
        this.containerImage2 = null;
        this.truckImage = null;
        this.donImage2 = null;
        this.donImage = null;
        this.sniperImage = null;
        this.donDeathImage = null;
        this.donDeathImage2 = null;
        this.enemyFireImage = null;
        this.tileImage = null;
        this.targetImage = null;
        this.carImage = null;
        this.targetImage2 = null;
        this.carImage2 = null;
        this.carImage3 = null;
        this.scopeImage = null;
        this.bloodImage = null;
        this.tyreImage = null;
        this.unusedImage = null;
        this.heroBullet = null;
        System.gc();

    }

    /**
     * Called when the canvas becomes visible. It frees the menu and text screen images, restarts
     * the clock base and unpauses. The first call starts the game thread; later calls notify it,
     * which wakes either its frame wait or its pause wait.
     */
    public void showNotify() {
        System.out.println(" com in shownotyfy");
        setFullScreenMode(true);
        midlet.mainMenu.releaseImages();
        midlet.textScreen.releaseImages();
        running = true;
        lastTime = System.currentTimeMillis();
        // Refreshes the clock digits before the first paint so the display matches the saved
        // clock.
        updateScoreDigits();
        inputEnabled = true;
        gameState.gamePaused = false;

        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        } else {
            try {
                synchronized (this) {
                    this.notify();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * One level 1 frame: counts down time, moves the target, tracks whether the crosshair is on
     * it, checks the level end, and runs the shot sequence. The run loop skips it while
     * instructions are shown.
     */
    public void updateLevel1() {
        if (!gameState.instructionsVisible && gameState.remainingTime > 0) {
            gameState.remainingTime--;
        }
        timeLeft = gameState.remainingTime / 15;
        // Every 100 ticks the target jumps to a new random point in the aim box; a hit target
        // stays where it is until the next round.
        if (gameState.remainingTime % 100 == 0 && !gameState.car1Hit) {
            gameState.car1X = rng.nextInRange(minX, maxX);
            gameState.car1Y = rng.nextInRange(minY, maxY);
        }

        // The crosshair point tested is 5 pixels right of and below crosshairX and crosshairY,
        // matching the +5 used when drawing the pointer.
        if (hitTest(gameState.car1X, gameState.car1Y, targetImage2.getWidth(),
                targetImage2.getHeight(),
                gameState.crosshairX + 5, gameState.crosshairY + 5)) {
            zoomVisible = true;
        } else {
            zoomVisible = false;
        }

        // 1000 points means ten hits of 100 each. The level end is set before checkLevelEnd, so
        // its score test is skipped and it only runs the end countdown.
        if (gameState.levelPoints == 1000) {
            overlayTimer++;
            if (overlayTimer > 20) {
                gameState.levelComplete = true;
                checkLevelEnd();
            }
        } else if (gameState.remainingTime == 0) {
            gameState.levelFailed = true;
            checkLevelEnd();
        }

        // Shot sequence: the trigger waits until shotTicks reaches 7, then the bullet flies.
        // shotTicks is left at 3, so each later shot waits only 4 frames. The bullet then rises 22
        // pixels per frame; from y 242 with the crosshair at 135 it passes 220, 198, 176, 154 and
        // reaches 132 on the fifth frame, when it snaps to crosshair y plus 5 and sets bonusActive
        // so run calls fireShot next frame.
        if (gameState.triggerPressed) {
            gameState.combo++;
            gameState.shotTicks++;
            if (gameState.shotTicks >= 7) {
                gameState.timer = 1;
                gameState.shotTicks = 3;
                gameState.triggerPressed = false;
                gameState.combo = 0;
                gameState.hintShown = true;
            }
        } else {
            if (gameState.hintShown) {
                gameState.bulletY -= gameState.bulletSpeed;
                sniperFlag = false;
                if (gameState.bulletY <= gameState.crosshairY) {
                    gameState.hintShown = false;
                    gameState.bulletY = gameState.crosshairY + 5;
                    gameState.bonusActive = true;
                }
            }
        }
    }

    /**
     * One frame of levels 3 and 5: spawns an enemy when one is ready, moves the crosshair by drag,
     * registers hits while a shot is active, refreshes the hero facing, and checks the level end.
     * The enemy's walking, firing and dying happen in the draw methods called from drawLevel3.
     */
    public void updateLevel3() {
        if (!gameState.levelFailed && !gameState.levelComplete) {
            // A new turn starts only when the previous enemy has finished (ready) and no turn
            // timer is running.
            if (enemyReady[0] && !enemyTimerActive[0]) {

                if (enemiesLeft > 0) {
                    // Pose 0 to 4 chooses the spawn point; level 3 and level 5 use different point
                    // sets. With no enemies left the old position is kept but the timer still
                    // starts.
                    enemyPose[0] = randomIndex();
                    if (gameState.level == 3) {
                        switch (enemyPose[0]) {
                            case 0:
                                enemyX[0] = 107;
                                enemyY[0] = 154;
                                break;
                            case 1:
                                enemyX[0] = -10;
                                enemyY[0] = 125;
                                break;
                            case 2:
                                enemyX[0] = 95;
                                enemyY[0] = 78;
                                break;
                            case 3:
                                enemyX[0] = 229;
                                enemyY[0] = 117;
                                break;
                            case 4:
                                enemyX[0] = 234;
                                enemyY[0] = 159;
                                break;
                            default:
                                break;
                        }
                    } else {

                        switch (enemyPose[0]) {
                            case 0:
                                enemyX[0] = 125;
                                enemyY[0] = 171;
                                break;
                            case 1:
                                enemyX[0] = -10;
                                enemyY[0] = 138;
                                break;
                            case 2:
                                enemyX[0] = 25;
                                enemyY[0] = 118;
                                break;
                            case 3:
                                enemyX[0] = 189;
                                enemyY[0] = 127;
                                break;
                            case 4:
                                enemyX[0] = 234;
                                enemyY[0] = 143;
                                break;
                            default:
                                break;
                        }
                    }

                }
                // The start time drives the delay before the enemy fires, checked in drawEnemyLeft
                // and drawEnemyRight.
                enemyTimerActive[0] = true;
                enemyStartTimes[0] = System.currentTimeMillis();
                enemyReady[0] = false;
            }

            if (dragRight) {
                // The right limit is the canvas width minus one pointer frame, a third of the
                // pointer sheet's width.
                if (gameState.crosshairX < getWidth() - zoomPointerImage.getWidth() / 3) {
                    gameState.crosshairX += 6;
                }
            }
            if (dragLeft) {
                if (gameState.crosshairX > 0) {
                    gameState.crosshairX -= 6;
                    if (gameState.crosshairX < 0)
                        gameState.crosshairX = 0;
                }
            }
            if (dragUp) {
                if (gameState.crosshairY > 0) {
                    gameState.crosshairY -= 6;
                    if (gameState.crosshairY < 0)
                        gameState.crosshairY = 0;
                }
            }
            if (dragDown) {
                // Downward travel is limited to half the canvas width plus two pointer heights,
                // not a height-based limit.
                if (gameState.crosshairY < getWidth() / 2 + 2 * zoomPointerImage.getHeight()) {
                    gameState.crosshairY += 6;
                }
            }

            // The crosshair's top left and one pointer frame form the box; the enemy position is
            // the point tested inside it.
            if (hitTest(gameState.crosshairX, gameState.crosshairY,
                    zoomPointerImage.getWidth() / 3, zoomPointerImage.getHeight(), enemyX[0],
                    enemyY[0])) {
                if (hitCount < 2) {
                    hitCount++;
                } else {
                    hitCount = 0;
                }
                // A hit counts only while hintShown marks an active shot. Level 3 kills the enemy
                // at once unless it is already dying; level 5 only marks enemyHit, and the kill is
                // scored when the turn ends.
                if (gameState.hintShown) {
                    if (gameState.level == 3) {

                        if (!enemyAlive[0]) {
                            damageEnemy();
                        }
                    } else {
                        enemyHit = true;
                    }
                }
            } else {
                hitCount = 0;
            }

            updateZone();

        }
        // Each frame after an end flag is set adds to combo here, and checkLevelEnd adds one more,
        // so combo grows by at least two per frame until it passes 60.
        if (gameState.levelFailed || gameState.levelComplete || gameState.gameWon) {
            gameState.combo++;
            checkLevelEnd();
        }
    }

    /**
     * Level 3 firing step, drawn while enemyLeaving is set. For two frames it draws frame 0 of the
     * fire sprite and raises the red flash once; on the third it draws the standing enemy and ends
     * the turn. In level 3 endEnemyTurn restarts the fire timer but leaves the turn timer running,
     * so the enemy stays put and fires again three seconds later, costing a life each time until
     * it is killed.
     */
    public void drawEnemyIdle(Graphics graphics) {
        if (enemyFrame[0] <= 1) {
            drawClippedImage(graphics, enemyFireImage,
                    enemyFireImage.getWidth() / 2, enemyFireImage.getHeight(),
                    enemyX[0] - enemyFireImage.getWidth() / 4, enemyY[0] - enemyFireImage.getHeight() / 2, 0, false);
            enemyFrame[0]++;
            if (enemyFrame[0] == 1) {
                enemyFlagged[0] = true;
            }
        } else {

            // Uses sniperHit as the frame so the enemy keeps its arrived pose while firing.
            drawClippedImage(graphics, donImage2, donImage2.getWidth() / 2,
                    donImage2.getHeight(), enemyX[0] - donImage2.getWidth() / 4,
                    enemyY[0] - donImage2.getHeight() / 2, sniperHit, false);

            switch (enemyPose[0]) {
                case 0:
                    endEnemyTurn();
                    enemyLeaving[0] = false;
                    break;

                case 1:
                    endEnemyTurn();
                    enemyLeaving[0] = false;
                    break;

                case 2:
                    endEnemyTurn();
                    enemyLeaving[0] = false;
                    break;
                case 3:
                    endEnemyTurn();
                    enemyLeaving[0] = false;
                    break;
                case 4:
                    endEnemyTurn();
                    enemyLeaving[0] = false;
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Level 5 firing and retreat, drawn while enemyLeaving is set. After two fire frames (skipped
     * when the enemy was hit) the enemy walks back 5 pixels per frame in its pose's direction,
     * drawn as the death sprite if hit, until it passes its limit; then endEnemyTurn scores or
     * costs a life and clears leaving.
     */
    public void drawEnemyMove(Graphics graphics) {
        if (enemyFrame[0] <= 1) {
            if (!enemyHit) {
                drawClippedImage(graphics,
                        enemyFireImage,
                        enemyFireImage.getWidth() / 2, enemyFireImage.getHeight(),
                        enemyX[0] - enemyFireImage.getWidth() / 4,
                        enemyY[0] - enemyFireImage.getHeight() / 2, 0, false);
            }
            enemyFrame[0]++;
            if (enemyFrame[0] == 1) {
                if (!enemyHit) {
                    enemyFlagged[0] = true;
                }

            }

        } else {
            switch (enemyPose[0]) {
                case 0:
                    // Pose 0 walks down; from y 120 it reaches 155 after seven steps, when the
                    // test fails and the turn ends.
                    if (enemyY[0] <= 150) {
                        enemyY[0] = enemyY[0] + 5;
                        sniperHit = 0;
                        if (!enemyHit) {

                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        } else {
                            drawClippedImage(graphics,
                                    donDeathImage,
                                    donDeathImage.getWidth() / 6, donDeathImage.getHeight(),
                                    enemyX[0] - donDeathImage.getWidth() / 12,
                                    enemyY[0] - donDeathImage.getHeight() / 2, 0, false);

                        }

                        // Cover images are drawn after the enemy so it appears to walk behind
                        // them.
                        graphics.drawImage(centerImage, lane1X, lane1Y, 20);

                    } else {
                        endEnemyTurn();
                        enemyLeaving[0] = false;
                    }
                    break;

                case 1:
                    if (enemyX[0] >= 0) {
                        enemyX[0] = enemyX[0] - 5;
                        sniperHit = 0;
                        if (!enemyHit) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        } else {

                            drawClippedImage(graphics,
                                    donDeathImage,
                                    donDeathImage.getWidth() / 6, donDeathImage.getHeight(),
                                    enemyX[0] - donDeathImage.getWidth() / 12,
                                    enemyY[0] - donDeathImage.getHeight() / 2, 0, false);

                        }
                    } else {
                        endEnemyTurn();
                        enemyLeaving[0] = false;
                    }
                    break;

                case 2:
                    // Pose 2 draws donImage while the other poses draw donImage2.
                    if (enemyX[0] >= 28) {
                        enemyX[0] = enemyX[0] - 5;
                        sniperHit = 0;
                        if (!enemyHit) {
                            drawClippedImage(graphics,
                                    donImage,
                                    donImage.getWidth() / 2, donImage.getHeight(),
                                    enemyX[0] - donImage.getWidth() / 4, enemyY[0] - donImage.getHeight() / 2,
                                    sniperHit,
                                    false);
                        } else {
                            drawClippedImage(graphics,
                                    donDeathImage,
                                    donDeathImage.getWidth() / 6, donDeathImage.getHeight(),
                                    enemyX[0] - donDeathImage.getWidth() / 12,
                                    enemyY[0] - donDeathImage.getHeight() / 2, 0, false);

                        }

                        graphics.drawImage(boxesImage, lane2X, lane2Y, 20);

                    } else {
                        endEnemyTurn();
                        enemyLeaving[0] = false;
                    }
                    break;

                case 3:
                    if (enemyX[0] <= 185) {
                        enemyX[0] = enemyX[0] + 5;
                        sniperHit = 0;
                        if (!enemyHit) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        } else {
                            drawClippedImage(graphics,
                                    donDeathImage,
                                    donDeathImage.getWidth() / 6, donDeathImage.getHeight(),
                                    enemyX[0] - donDeathImage.getWidth() / 12,
                                    enemyY[0] - donDeathImage.getHeight() / 2, 0, false);

                        }

                        graphics.drawImage(boxesRightImage, lane3X, lane3Y, 20);

                    } else {
                        endEnemyTurn();
                        enemyLeaving[0] = false;
                    }
                    break;
                case 4:
                    if (enemyX[0] <= 234) {

                        enemyX[0] = enemyX[0] + 5;
                        sniperHit = 0;
                        if (!enemyHit) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        } else {
                            drawClippedImage(graphics,
                                    donDeathImage,
                                    donDeathImage.getWidth() / 6, donDeathImage.getHeight(),
                                    enemyX[0] - donDeathImage.getWidth() / 12,
                                    enemyY[0] - donDeathImage.getHeight() / 2, 0, false);

                        }
                    } else {
                        endEnemyTurn();
                        enemyLeaving[0] = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Level 3 approach, drawn each frame while the turn timer runs and the enemy is not firing.
     * The enemy walks 5 pixels per frame toward its pose's stop point with frame 0, then stands in
     * frame 1, marked arrived. Three seconds after the turn started it fires by setting leaving
     * once. It is not drawn here while dying (drawDeath draws it) or while waiting to respawn.
     */
    public void drawEnemyLeft(Graphics graphics) {

        if (!enemyLeaving[0]) {
            switch (enemyPose[0]) {
                case 0:
                    // Pose 0 from x 107 steps to 112, 117 and so on; at 142 the test fails and the
                    // enemy stands.
                    if (enemyX[0] <= 137) {
                        enemyX[0] = enemyX[0] + 5;
                        sniperHit = 0;
                        if (!enemyAlive[0] && !enemyReady[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                        // Drawn after the enemy so the container hides the lower part of it.
                        graphics.drawImage(containerImage, lanePosA, lanePosB, 20);

                    } else {
                        sniperHit = 1;
                        enemyArrived[0] = true;
                        if (!enemyAlive[0] && !enemyReady[0] && !enemyLeaving[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                        graphics.drawImage(containerImage, lanePosA, lanePosB, 20);

                        // enemyShotDone keeps the shot from being triggered again on the following
                        // frames of the same wait.
                        if ((System.currentTimeMillis() - enemyStartTimes[0]) / 1000 >= 3
                                && !enemyAlive[0] && !enemyShotDone[0]) {
                            enemyShotDone[0] = true;
                            enemyLeaving[0] = true;
                        }
                    }
                    break;

                case 1:
                    if (enemyX[0] <= 20) {
                        enemyX[0] = enemyX[0] + 5;
                        sniperHit = 0;
                        if (!enemyAlive[0] && !enemyReady[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                    } else {
                        sniperHit = 1;
                        enemyArrived[0] = true;
                        if (!enemyAlive[0] && !enemyReady[0] && !enemyLeaving[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                        if ((System.currentTimeMillis() - enemyStartTimes[0]) / 1000 >= 3
                                && !enemyAlive[0] && !enemyShotDone[0]) {
                            enemyShotDone[0] = true;
                            enemyLeaving[0] = true;
                        }
                    }
                    break;

                case 2:
                    if (enemyX[0] >= 65) {
                        enemyX[0] = enemyX[0] - 5;
                        sniperHit = 0;
                        if (!enemyAlive[0] && !enemyReady[0]) {
                            drawClippedImage(graphics,
                                    donImage,
                                    donImage.getWidth() / 2, donImage.getHeight(),
                                    enemyX[0] - donImage.getWidth() / 4, enemyY[0] - donImage.getHeight() / 2,
                                    sniperHit,
                                    false);
                        }

                        graphics.drawImage(sniperImage, shipPartX, shipPartY, 20);

                    } else {
                        sniperHit = 1;
                        enemyArrived[0] = true;
                        if (!enemyAlive[0] && !enemyReady[0] && !enemyLeaving[0]) {
                            drawClippedImage(graphics,
                                    donImage,
                                    donImage.getWidth() / 2, donImage.getHeight(),
                                    enemyX[0] - donImage.getWidth() / 4, enemyY[0] - donImage.getHeight() / 2,
                                    sniperHit,
                                    false);
                        }

                        graphics.drawImage(sniperImage, shipPartX, shipPartY, 20);

                        if ((System.currentTimeMillis() - enemyStartTimes[0]) / 1000 >= 3
                                && !enemyAlive[0] && !enemyShotDone[0]) {
                            enemyShotDone[0] = true;
                            enemyLeaving[0] = true;
                        }
                    }
                    break;
                case 3:
                    if (enemyX[0] >= 199) {
                        enemyX[0] = enemyX[0] - 5;
                        sniperHit = 0;
                        if (!enemyAlive[0] && !enemyReady[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                        graphics.drawImage(containerImage2, getWidth() - containerImage2.getWidth(),
                                containerY, 20);

                    } else {
                        sniperHit = 1;
                        enemyArrived[0] = true;
                        if (!enemyAlive[0] && !enemyReady[0] && !enemyLeaving[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                        graphics.drawImage(containerImage2, getWidth() - containerImage2.getWidth(),
                                containerY, 20);

                        if ((System.currentTimeMillis() - enemyStartTimes[0]) / 1000 >= 3
                                && !enemyAlive[0] && !enemyShotDone[0]) {
                            enemyShotDone[0] = true;
                            enemyLeaving[0] = true;
                        }
                    }
                    break;
                case 4:
                    if (enemyX[0] >= 204) {
                        enemyX[0] = enemyX[0] - 5;
                        sniperHit = 0;
                        if (!enemyAlive[0] && !enemyReady[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                        graphics.drawImage(truckImage, getWidth() - truckImage.getWidth(),
                                truckY,
                                20);

                    } else {
                        sniperHit = 1;
                        enemyArrived[0] = true;
                        if (!enemyAlive[0] && !enemyReady[0] && !enemyLeaving[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                        graphics.drawImage(truckImage, getWidth() - truckImage.getWidth(),
                                truckY,
                                20);

                        if ((System.currentTimeMillis() - enemyStartTimes[0]) / 1000 >= 3
                                && !enemyAlive[0] && !enemyShotDone[0]) {
                            enemyShotDone[0] = true;
                            enemyLeaving[0] = true;
                        }

                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Level 5 approach, the same pattern as drawEnemyLeft with different stop points and a
     * two-second delay before firing. Once arrived, a hit enemy is drawn as frame 0 of the death
     * sprite while it waits to leave.
     */
    public void drawEnemyRight(Graphics graphics) {
        if (!enemyLeaving[0]) {
            switch (enemyPose[0]) {
                case 0:
                    // Pose 0 walks up from its spawn at y 171 until it passes 120.
                    if (enemyY[0] >= 120) {
                        enemyY[0] = enemyY[0] - 5;
                        sniperHit = 0;
                        if (!enemyAlive[0] && !enemyReady[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                        graphics.drawImage(centerImage, lane1X, lane1Y, 20);

                    } else {
                        sniperHit = 1;
                        enemyArrived[0] = true;
                        if (!enemyAlive[0] && !enemyReady[0] && !enemyLeaving[0] && !enemyHit) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        } else {
                            drawClippedImage(graphics,
                                    donDeathImage,
                                    donDeathImage.getWidth() / 6, donDeathImage.getHeight(),
                                    enemyX[0] - donDeathImage.getWidth() / 12,
                                    enemyY[0] - donDeathImage.getHeight() / 2, 0, false);

                        }

                        graphics.drawImage(centerImage, lane1X, lane1Y, 20);

                        if ((System.currentTimeMillis() - enemyStartTimes[0]) / 1000 >= 2
                                && !enemyAlive[0] && !enemyShotDone[0]) {
                            enemyShotDone[0] = true;
                            enemyLeaving[0] = true;
                        }
                    }

                    break;

                case 1:
                    if (enemyX[0] <= 20) {
                        enemyX[0] = enemyX[0] + 5;
                        sniperHit = 0;
                        if (!enemyAlive[0] && !enemyReady[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                    } else {
                        sniperHit = 1;
                        enemyArrived[0] = true;
                        if (!enemyAlive[0] && !enemyReady[0] && !enemyLeaving[0] && !enemyHit) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        } else {

                            drawClippedImage(graphics,
                                    donDeathImage,
                                    donDeathImage.getWidth() / 6, donDeathImage.getHeight(),
                                    enemyX[0] - donDeathImage.getWidth() / 12,
                                    enemyY[0] - donDeathImage.getHeight() / 2, 0, false);

                        }

                        if ((System.currentTimeMillis() - enemyStartTimes[0]) / 1000 >= 2
                                && !enemyAlive[0] && !enemyShotDone[0]) {
                            enemyShotDone[0] = true;
                            enemyLeaving[0] = true;
                        }
                    }

                    break;

                case 2:
                    if (enemyX[0] <= 45) {
                        enemyX[0] = enemyX[0] + 5;
                        sniperHit = 0;
                        if (!enemyAlive[0] && !enemyReady[0]) {
                            drawClippedImage(graphics,
                                    donImage,
                                    donImage.getWidth() / 2, donImage.getHeight(),
                                    enemyX[0] - donImage.getWidth() / 4, enemyY[0] - donImage.getHeight() / 2,
                                    sniperHit,
                                    false);
                        }

                        graphics.drawImage(boxesImage, lane2X, lane2Y, 20);

                    } else {
                        sniperHit = 1;
                        enemyArrived[0] = true;
                        if (!enemyAlive[0] && !enemyReady[0] && !enemyLeaving[0] && !enemyHit) {
                            drawClippedImage(graphics,
                                    donImage,
                                    donImage.getWidth() / 2, donImage.getHeight(),
                                    enemyX[0] - donImage.getWidth() / 4, enemyY[0] - donImage.getHeight() / 2,
                                    sniperHit,
                                    false);
                        } else {
                            drawClippedImage(graphics,
                                    donDeathImage,
                                    donDeathImage.getWidth() / 6, donDeathImage.getHeight(),
                                    enemyX[0] - donDeathImage.getWidth() / 12,
                                    enemyY[0] - donDeathImage.getHeight() / 2, 0, false);

                        }

                        graphics.drawImage(boxesImage, lane2X, lane2Y, 20);

                        if ((System.currentTimeMillis() - enemyStartTimes[0]) / 1000 >= 2
                                && !enemyAlive[0] && !enemyShotDone[0]) {
                            enemyShotDone[0] = true;
                            enemyLeaving[0] = true;
                        }
                    }
                    break;
                case 3:
                    if (enemyX[0] >= 167) {
                        enemyX[0] = enemyX[0] - 5;
                        sniperHit = 0;
                        if (!enemyAlive[0] && !enemyReady[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                        graphics.drawImage(boxesRightImage, lane3X, lane3Y, 20);

                    } else {
                        sniperHit = 1;
                        enemyArrived[0] = true;
                        if (!enemyAlive[0] && !enemyReady[0] && !enemyLeaving[0] && !enemyHit) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        } else {

                            drawClippedImage(graphics,
                                    donDeathImage,
                                    donDeathImage.getWidth() / 6, donDeathImage.getHeight(),
                                    enemyX[0] - donDeathImage.getWidth() / 12,
                                    enemyY[0] - donDeathImage.getHeight() / 2, 0, false);

                        }

                        graphics.drawImage(boxesRightImage, lane3X, lane3Y, 20);

                        if ((System.currentTimeMillis() - enemyStartTimes[0]) / 1000 >= 2
                                && !enemyAlive[0] && !enemyShotDone[0]) {
                            enemyShotDone[0] = true;
                            enemyLeaving[0] = true;
                        }
                    }
                    break;
                case 4:
                    if (enemyX[0] >= 204) {
                        enemyX[0] = enemyX[0] - 5;
                        sniperHit = 0;
                        if (!enemyAlive[0] && !enemyReady[0]) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        }

                    } else {
                        sniperHit = 1;
                        enemyArrived[0] = true;
                        if (!enemyAlive[0] && !enemyReady[0] && !enemyLeaving[0] && !enemyHit) {
                            drawClippedImage(graphics,
                                    donImage2,
                                    donImage2.getWidth() / 2, donImage2.getHeight(),
                                    enemyX[0] - donImage2.getWidth() / 4, enemyY[0] - donImage2.getHeight() / 2,
                                    sniperHit, false);
                        } else {

                            drawClippedImage(graphics,
                                    donDeathImage,
                                    donDeathImage.getWidth() / 6, donDeathImage.getHeight(),
                                    enemyX[0] - donDeathImage.getWidth() / 12,
                                    enemyY[0] - donDeathImage.getHeight() / 2, 0, false);

                        }

                        if ((System.currentTimeMillis() - enemyStartTimes[0]) / 1000 >= 2
                                && !enemyAlive[0] && !enemyShotDone[0]) {
                            enemyShotDone[0] = true;
                            enemyLeaving[0] = true;
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Maps death steps 0 to 9 to sheet frames 0, 0, 0, 1, 2, 3, 4, 5, 5, 5, holding the first and
     * last frames for three steps each; any other value gives 0.
     */
    private int mapFrameIndex(int index) {
        int frame = 0;

        switch (index) {
            case 0:
                frame = 0;
                break;
            case 1:
                frame = 0;
                break;
            case 2:
                frame = 0;
                break;
            case 3:
                frame = 1;
                break;
            case 4:
                frame = 2;
                break;
            case 5:
                frame = 3;
                break;
            case 6:
                frame = 4;
                break;
            case 7:
                frame = 5;
                break;
            case 8:
                frame = 5;
                break;
            case 9:
                frame = 5;
                break;
            default:
                break;
        }

        return frame;
    }

    /**
     * Plays the ten-step death animation, one step per paint, then frees the slot: marks a new
     * enemy ready if any remain, clears the dying flag and stops the turn timer so updateLevel3
     * spawns the next one. The death sheet has six frames, one sixth of its width each.
     */
    private void drawDeath(Graphics graphics) {
        if (deathFrame[0] <= 9) {

            int frameIndex = mapFrameIndex(deathFrame[0]);
            // Pose 2 uses its own death sheet, matching the separate sprite that pose walks with.
            if (enemyPose[0] != 2) {
                drawClippedImage(graphics,
                        donDeathImage,
                        donDeathImage.getWidth() / 6, donDeathImage.getHeight(),
                        enemyX[0] - donDeathImage.getWidth() / 12, enemyY[0] - donDeathImage.getHeight() / 2,
                        frameIndex, false);
            } else {
                drawClippedImage(graphics,
                        donDeathImage2,
                        donDeathImage2.getWidth() / 6, donDeathImage2.getHeight(),
                        enemyX[0] - donDeathImage2.getWidth() / 12, enemyY[0] - donDeathImage2.getHeight() / 2,
                        frameIndex, false);
            }

            deathFrame[0]++;
        } else {
            if (enemiesLeft > 0) {
                enemyReady[0] = true;
            }
            enemyAlive[0] = false;
            deathFrame[0] = 0;
            enemyTimerActive[0] = false;
        }
    }

    private void endEnemyTurn() {
        enemyShotDone[0] = false;
        // Level 3 only restarts the fire timer, keeping the enemy in place with its turn still
        // active. Level 5 ends the turn, allows a new spawn if enemies remain, and scores a hit:
        // 100 points and one fewer enemy, or a won game if none were left.
        if (gameState.level == 3) {
            enemyStartTimes[0] = System.currentTimeMillis();

        } else {
            if (enemiesLeft > 0) {
                enemyReady[0] = true;
            }

            enemyStartTimes[0] = 0;
            enemyTimerActive[0] = false;
            if (enemyHit) {
                if (enemiesLeft == 0) {
                    gameState.gameWon = true;
                } else {
                    gameState.score += 100;
                    enemiesLeft--;
                }
            }

        }
        enemyCount = 0;
        // A life is lost only when the enemy was not hit. When 1 or fewer lives remain, a turn
        // that ends without a hit fails the level instead.
        if (lifeCount <= 1 && !enemyHit) {
            gameState.levelFailed = true;
        } else if (!enemyHit) {
            lifeCount--;
        }
        // Clearing the fire frame, arrived and hit flags lets the next approach and fire sequence
        // start from its first frame.
        enemyFrame[0] = 0;
        enemyArrived[0] = false;
        enemyHit = false;

    }

    /**
     * Level 3 kill: takes one enemy off the count and adds 100 points. On the last enemy it blocks
     * the game thread for two seconds before setting the end flag, which holds the final frame on
     * screen.
     */
    private void damageEnemy() {
        enemiesLeft--;
        gameState.score += 100;
        if (enemiesLeft == 0) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
            }
            if (gameState.level == 3) {
                gameState.levelComplete = true; // Level complete
            } else {
                gameState.gameWon = true; // Congratulations
            }
        }

        if (gameState.level == 3) {
            // Setting the dying flag hands drawing to drawDeath, which spawns the next enemy when
            // it finishes.
            enemyAlive[0] = true;
        }
        enemyArrived[0] = false;
    }

    /**
     * Restores a fresh enemy round: 25 enemies, 5 lives and a ready slot, so the next updateLevel3
     * spawns at once. resetLevel calls it for levels 3 and 5 and checkLevelEnd calls it before
     * changing or ending a level.
     */
    public void resetEnemy() {
        idleFrames = 0;
        enemyStartTimes[0] = 0;
        enemyTimerActive[0] = false;
        enemyPose[0] = 0;
        enemiesLeft = 25;
        enemyReady[0] = true;
        lifeCount = 5;
        sniperHit = 0;
        sniperZoom = 0;
        enemyFrame[0] = 0;
        enemyX[0] = 0;
        enemyY[0] = 0;
        enemyShotDone[0] = false;
        enemyAlive[0] = false;
        enemyFlagged[0] = false;

    }

    /**
     * One level 4 frame: picks the y bounds for the current view, counts down time, checks the
     * level end, drives the three cars, and runs the same shot sequence as level 1.
     */
    public void updateLevel4() {
        if (gameState.sniperZoom) {
            maxY = zoomMaxY;
            minY = zoomMinY;
        } else {
            maxY = normalMaxY;
            minY = normalMinY;
        }
        if (!gameState.instructionsVisible && gameState.remainingTime > 0) {
            gameState.remainingTime--;
        }
        timeLeft = gameState.remainingTime / 15;

        // A hit on the first car while zoomed leaves the sniper view and undoes the zoom shift,
        // using the same 30 and 5 pixel offsets as the toggle in keyPressed.
        if (gameState.car1Hit && gameState.sniperZoom) {
            gameState.sniperZoom = false;
            gameState.car1X += 30;
            gameState.car1Y += 5;
        }

        // 300 points means three hits; the end is delayed 41 frames so the last hit stays visible.
        if (gameState.levelPoints == 300) {
            overlayTimer++;
            if (overlayTimer > 40) {
                gameState.levelComplete = true;

                checkLevelEnd();

                if (!gameState.levelComplete) {
                    gameState.targetHit = true;
                }
            }
        } else if (gameState.remainingTime == 0) {
            gameState.levelFailed = true;
            checkLevelEnd();
        }

        // Cars move only while no hit is being shown; after a hit they freeze until the run loop's
        // round reset clears targetHit.
        if (!gameState.targetHit) {

            // Each car drives left 6 pixels per frame until it is a full width past the left edge,
            // then is marked passed. On the next frame it is put back half a width past the right
            // edge (x 240 + width / 2) unless it was hit; a hit car stays off screen.
            if (gameState.car1X > -targetImage2.getWidth() && !gameState.car1Passed) {
                gameState.car1X -= 6;
            } else if (!gameState.car1Passed) {
                gameState.car1Passed = true;
            }

            if (gameState.car1X < areaRight && gameState.car1Passed) {
                gameState.car1Timer = 0;
                if (!gameState.car1Hit) {
                    gameState.car1X = w + targetImage2.getWidth() / 2;
                }
                gameState.car1Passed = false;
            }

            if (gameState.car2X > -carImage2.getWidth() && !gameState.car2Passed) {
                gameState.car2X -= 6;
            } else if (!gameState.car2Passed) {
                gameState.car2Passed = true;
            }

            if (gameState.car2X < areaRight && gameState.car2Passed) {
                gameState.car2Timer = 0;
                if (!gameState.car2Hit) {
                    gameState.car2X = w + carImage2.getWidth() / 2;
                }
                gameState.car2Passed = false;
            }

            tyreVisible = !tyreVisible;
            if (gameState.car3X > -carImage3.getWidth() && !gameState.car3Passed) {
                gameState.car3X -= 6;
            } else if (!gameState.car3Passed) {
                gameState.car3Passed = true;
            }

            if (gameState.car3X < areaRight && gameState.car3Passed) {
                gameState.car3Timer = 0;
                if (!gameState.car3Hit) {
                    gameState.car3X = w + carImage3.getWidth() / 2;
                }
                gameState.car3Passed = false;
            }

        }

        if (gameState.triggerPressed) {
            gameState.combo++;
            gameState.shotTicks++;
            if (gameState.shotTicks >= 7) {
                gameState.timer = 1;
                gameState.shotTicks = 3;
                gameState.triggerPressed = false;
                gameState.combo = 0;
                gameState.hintShown = true;
            }
        } else {
            if (gameState.hintShown) {
                gameState.bulletY -= gameState.bulletSpeed;
                sniperFlag = false;
                if (gameState.bulletY <= gameState.crosshairY) {
                    gameState.hintShown = false;
                    gameState.bulletY = gameState.crosshairY + 5;
                    gameState.bonusActive = true;
                }
            }
        }
    }

    /**
     * Decides the outcome once per level and then counts frames of the end state. With no end flag
     * set it compares the score to the level target: below it fails and costs the specialist a
     * life (not below 0); at or above it completes, or wins on level 5, and adds a life up to 10.
     * Each outcome locks the board and clears endingSeen so run keeps calling this method.
     */
    public void checkLevelEnd() {
        if (!gameState.levelFailed && !gameState.gameWon && !gameState.levelComplete) {
            // levelScores holds the target of level N in slot N - 1. With a level-1 target of 0,
            // running out of time on level 1 counts as complete, never as failed.
            if (gameState.score < levelScores[gameState.level - 1]) {
                gameState.levelFailed = true;
                if (gameState.lives[gameState.specialist] > 0) {
                    gameState.lives[gameState.specialist]--;
                }
                gameState.endingSeen = false;
                gameState.boardLocked = true;
            } else if (gameState.score >= levelScores[gameState.level - 1] && gameState.level < 5) {
                gameState.levelComplete = true;
                if (gameState.lives[gameState.specialist] < 10) {
                    gameState.lives[gameState.specialist]++;
                }
                gameState.endingSeen = false;
                gameState.boardLocked = true;

            } else if (gameState.score >= levelScores[gameState.level - 1] && gameState.level == 5) {
                gameState.gameWon = true;
                if (gameState.lives[gameState.specialist] < 10) {
                    gameState.lives[gameState.specialist]++;
                }
                gameState.endingSeen = false;
                gameState.boardLocked = true;

            }
        }
        if (gameState.levelFailed || gameState.levelComplete || gameState.gameWon) {
            gameState.combo++;
        }
        // After more than 60 counted frames the end state is acted on: a won or lost game suspends
        // so run can save or ask for a name; a completed level advances, skipping level 2, so
        // level 1 leads to 3, 3 to 4 and 4 to 5.
        if (gameState.combo > 60) {
            resetEnemy();

            gameState.combo = 0;

            gameState.levelFlag = false;
            if (gameState.gameWon || gameState.levelFailed) {
                suspendGame();
            } else if (gameState.levelComplete) {
                gameState.levelComplete = false;
                gameState.level++;
                if (gameState.level == 2) {
                    gameState.level = 3;
                }
                // The new level is laid out, its old images dropped and its own loaded, and its
                // instructions shown with the board locked until paint hides them.
                setupLevel();
                resetLevel();
                gameState.boardLocked = true;
                releaseImages();
                loadImages();
                gameState.instructionsVisible = true;

            }
        }

    }

    /**
     * Game loop. It runs while this thread is still the registered game thread. The inner loop
     * runs frames until gamePaused is set, and the outer part handles the pause or end-of-game
     * step, then blocks until showNotify wakes it.
     */
    public void run() {
        try {
            // An exception anywhere in the loop reaches the outer catch and ends run for good.
            while (Thread.currentThread() == this.gameThread) {
                while (!this.gameState.gamePaused) {
                    if (this.running) {
                        // While instructions are shown nothing is updated, but the frame wait and
                        // repaint below still run so paint can count down the instruction display.
                        if (!gameState.instructionsVisible) {

                            // playMusic is called every frame with the track for the current
                            // state; the same track numbers 2 to 5 are stopped by hideNotify.
                            if (this.gameState.levelFailed) {
                                this.midlet.playMusic(3);
                            } else if (this.gameState.levelComplete) {
                                this.midlet.playMusic(2);
                            } else if (this.gameState.gameWon) {
                                this.midlet.playMusic(4);
                            } else {
                                this.midlet.playMusic(5);
                            }

                            // fireShot runs before the level update, so the hit test uses the
                            // bullet position where it reached the crosshair on the previous
                            // frame.
                            if (this.gameState.bonusActive) {
                                this.fireShot();
                                this.gameState.bonusActive = false;
                            }
                            if (this.gameState.level == 1) {
                                this.updateLevel1();
                            } else if (this.gameState.level == 3 || this.gameState.level == 5) {
                                this.updateLevel3();
                            } else if (this.gameState.level == 4) {
                                // Level 4 updates only once its first car image is loaded, since
                                // updateLevel4 reads image widths.
                                if (this.targetImage2 != null)
                                    this.updateLevel4();
                            }
                            // Requested by the draw methods about ten frames after a shot's result
                            // is shown. It puts the bullet back (setupLevel with resumable clear),
                            // clears the shot result and unlocks the board; level 1 also moves the
                            // target and restarts the crack animation at -1.
                            if (this.gameState.roundReset) {
                                this.setupLevel();
                                if (this.gameState.mode >= 0) {
                                    --this.gameState.mode;
                                }

                                this.gameState.resultShown = false;
                                this.gameState.combo = 0;
                                this.gameState.roundReset = false;
                                this.gameState.boardLocked = false;
                                this.gameState.targetHit = false;
                                this.gameState.targetMissed = false;
                                if (this.gameState.level == 1) {
                                    this.gameState.car1X = this.rng.nextInRange(this.minX, this.maxX);
                                    this.gameState.car1Y = this.rng.nextInRange(this.minY, this.maxY);
                                    this.gameState.car1Hit = false;
                                    this.shotFrame = -1;
                                }
                            }
                            // endingSeen is cleared when the clock reaches zero or when
                            // checkLevelEnd sets an outcome, so from then on the end is checked
                            // every frame.
                            if (!this.gameState.endingSeen) {
                                this.checkLevelEnd();
                            }

                            this.frameTime = System.currentTimeMillis();
                            this.elapsedTime = this.frameTime - this.lastTime;
                            if (this.elapsedTime >= 1L && this.gameState.endingSeen
                                    && (!this.gameState.targetHit && !this.gameState.targetMissed
                                            && this.gameState.level != 3 && this.gameState.level != 5
                                            || !this.gameState.clockPaused
                                                    && (this.gameState.level == 3 || this.gameState.level == 5))) {
                                // Countdown clock runs only while the level is still playing:
                                // levels 1 and 4 stop it once a shot has hit or missed, levels 3
                                // and 5 stop it only while clockPaused is set. cardSlots holds
                                // [minutes, seconds, hundredths] and starts at [60, 0, 0] in
                                // resetGame.
                                // The hundredths byte drops by elapsed/9 each pass. From a fresh
                                // [60,0,0] the first pass takes it below 0, so the branch below
                                // fires at once and the clock reads [59,60,99].
                                this.gameState.cardSlots[2] -= this.elapsedTime / 9L;
                                if (this.gameState.cardSlots[2] <= 80) {
                                    this.gameState.cardSlots[1]--;
                                    if (this.gameState.cardSlots[1] <= 0 && this.gameState.cardSlots[0] > 0) {
                                        this.gameState.cardSlots[0]--;
                                        this.gameState.cardSlots[1] = 60;
                                    }

                                    this.gameState.cardSlots[2] = 99;
                                }

                                if (this.gameState.cardSlots[0] == 0 && this.gameState.cardSlots[1] == 0) {
                                    this.gameState.cardSlots[2] = 0;
                                    this.gameState.endingSeen = false;
                                }

                                // lastTime is advanced by the span just used rather than set to
                                // now, so time between the read and this line is kept for the next
                                // frame.
                                this.lastTime += this.elapsedTime;
                                this.updateScoreDigits();
                                // The bird moves 4 pixels per clock pass and wraps from x 260 or
                                // more back to -40.
                                if (this.gameState.birdX < 260) {
                                    this.gameState.birdX += 4;
                                } else {
                                    this.gameState.birdX = -40;
                                }

                                // Bounces difficulty between 1 and maxFrames: starting at 3 it
                                // climbs by one per pass to 17, turns and falls to 1, then climbs
                                // again.
                                if (this.gameState.difficulty < this.maxFrames && !this.gameState.introShown) {
                                    ++this.gameState.difficulty;
                                } else {
                                    this.gameState.introShown = true;
                                }

                                if (this.gameState.difficulty > 1 && this.gameState.introShown) {
                                    --this.gameState.difficulty;
                                } else {
                                    this.gameState.introShown = false;
                                }

                                ++this.gameState.birdFrame;
                                if (this.gameState.birdFrame >= 3) {
                                    this.gameState.birdFrame = 0;
                                }
                            }
                            // Only one direction moves per frame, in the order up, down, left,
                            // right. A step that leaves the bounds is undone, and horizontal steps
                            // move hero and bullet with the crosshair so they stay aligned.
                            if (this.moveUp) {
                                if (!this.gameState.hintShown && this.gameState.level != 3
                                        && this.gameState.level != 5) {
                                    this.gameState.crosshairY -= 3;
                                    if (this.gameState.crosshairY < this.minY) {
                                        this.gameState.crosshairY += 3;
                                    }
                                }
                            } else if (this.moveDown) {
                                if (!this.gameState.hintShown && this.gameState.level != 3
                                        && this.gameState.level != 5) {
                                    this.gameState.crosshairY += 3;
                                    if (this.gameState.crosshairY > this.maxY) {
                                        this.gameState.crosshairY -= 3;
                                    }
                                }
                            } else if (this.moveLeft) {
                                if (!this.gameState.hintShown && this.gameState.level != 3
                                        && this.gameState.level != 5) {
                                    this.gameState.crosshairX -= 3;
                                    this.gameState.heroX -= 3;
                                    this.gameState.bulletX -= 3;
                                    if (this.gameState.crosshairX < this.minX) {
                                        this.gameState.crosshairX += 3;
                                        this.gameState.heroX += 3;
                                        this.gameState.bulletX += 3;
                                    }
                                }
                            } else if (this.moveRight && !this.gameState.hintShown && this.gameState.level != 3
                                    && this.gameState.level != 5) {
                                this.gameState.crosshairX += 3;
                                this.gameState.heroX += 3;
                                this.gameState.bulletX += 3;
                                if (this.gameState.crosshairX > this.maxX) {
                                    this.gameState.crosshairX -= 3;
                                    this.gameState.heroX -= 3;
                                    this.gameState.bulletX -= 3;
                                }
                            }
                        }

                        try {
                            synchronized (this) {
                                // Waiting on this object's monitor lets showNotify's notify end
                                // the wait early.
                                this.wait(this.frameDelay);
                            }
                        } catch (Exception e) {
                        }

                        this.repaint();
                        // Once an outcome is set, each frame gets an extra 90 ms so the end screen
                        // plays more slowly.
                        if (this.gameState.levelComplete || this.gameState.levelFailed || this.gameState.gameWon) {
                            try {
                                synchronized (this) {
                                    this.wait(90L);
                                }
                            } catch (Exception e) {
                            }
                        }

                        this.repaint();
                    } else {
                        try {
                            synchronized (this) {
                                // Not running: block until showNotify sets running again and
                                // notifies.
                                this.wait();
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                if (this.pauseRequested) {
                    this.gameOverFlag = false;
                    this.gameState.boardLocked = false;
                    // A paused or suspended game that is still in play is saved so it can resume.
                    // A lost or won game is not saved; if its score beats the fifth stored score,
                    // the name form is shown instead.
                    if (!this.gameState.levelFailed && !this.gameState.gameWon) {
                        this.gameState.saveAll();
                    } else if (this.gameState.score > this.gameState.nameScores[4]) {
                        this.midlet.display.setCurrent(this.nameForm);
                        this.gameOverFlag = true;
                    }

                    if (!this.gameOverFlag) {
                        this.midlet.refreshResume();
                    }

                    this.pauseRequested = false;

                    try {
                        synchronized (this) {
                            // Blocks until showNotify notifies; the outer loop then re-enters the
                            // frame loop if gamePaused was cleared.
                            this.wait();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("ex in game run-----" + e);
        }

    }

    /**
     * Splits each clock field into a tens and a units digit. From [59, 60, 99] the digits become
     * 5, 9, 6, 0, 9, 9. Assigning cardSlots values directly to the byte array compiles only
     * because cardSlots holds bytes.
     */
    public void updateScoreDigits() {

        if (this.gameState.cardSlots[0] < 10) {
            this.scoreDigits[0] = 0;
            this.scoreDigits[1] = this.gameState.cardSlots[0];
        } else {
            this.scoreDigits[0] = (byte) (this.gameState.cardSlots[0] / 10);
            this.scoreDigits[1] = (byte) (this.gameState.cardSlots[0] % 10);
        }

        if (this.gameState.cardSlots[1] < 10) {
            this.scoreDigits[2] = 0;
            this.scoreDigits[3] = this.gameState.cardSlots[1];
        } else {
            this.scoreDigits[2] = (byte) (this.gameState.cardSlots[1] / 10);
            this.scoreDigits[3] = (byte) (this.gameState.cardSlots[1] % 10);
        }

        if (this.gameState.cardSlots[2] < 10) {
            this.scoreDigits[4] = 0;
            this.scoreDigits[5] = this.gameState.cardSlots[2];
        } else {
            this.scoreDigits[4] = (byte) (this.gameState.cardSlots[2] / 10);
            this.scoreDigits[5] = (byte) (this.gameState.cardSlots[2] % 10);
        }

    }

    /**
     * Resolves a shot at the bullet's point (bulletX + 3, bulletY). Level 1 tests the whole target
     * image; level 4 tests a small box on each car and can score several cars with one bullet, 100
     * points each. lastPoints ends as the points this shot earned. Without a hit, targetMissed is
     * set, which shows "Missed !" and later triggers the round reset.
     */
    public void fireShot() {
        this.gameState.lastPoints = this.gameState.score;
        if (gameState.level == 1) {
            if (hitTest(gameState.car1X, gameState.car1Y, targetImage2.getWidth(), targetImage2.getHeight(),
                    gameState.bulletX + 3, gameState.bulletY)) {
                gameState.levelPoints += 100;
                gameState.score += 100;
                gameState.car1Hit = true;
                gameState.stage = 6;
                gameState.targetAlive = false;
                gameState.targetHit = true;
            }
        } else if (gameState.level == 4) {
            if (hitTest(gameState.car1X + carOffsetX,
                    gameState.car1Y + carOffsetY, hitWidth, hitHeight,
                    gameState.bulletX + 3, gameState.bulletY)) {
                gameState.levelPoints += 100;
                gameState.score += 100;
                gameState.car1Hit = true;
                gameState.stage = 6;
                gameState.targetAlive = false;
                gameState.targetHit = true;
            }

            if (hitTest(gameState.car2X + carOffsetX,
                    gameState.car2Y + carOffsetY, hitWidth, hitHeight,
                    gameState.bulletX + 3, gameState.bulletY)) {
                gameState.levelPoints += 100;
                gameState.score += 100;
                gameState.car2Hit = true;
                gameState.stage = 6;
                gameState.targetAlive = false;
                gameState.targetHit = true;
            }

            if (hitTest(gameState.car3X + car3OffsetX,
                    gameState.car3Y + car3OffsetY, hitWidth3, hitHeight3,
                    gameState.bulletX + 3, gameState.bulletY)) {
                gameState.levelPoints += 100;
                gameState.score += 100;
                gameState.car3Hit = true;
                gameState.stage = 6;
                gameState.targetAlive = false;
                gameState.targetHit = true;
            }
        }
        // Score before minus score after: two cars hit with one bullet gives 200.
        gameState.lastPoints = gameState.score - gameState.lastPoints;

        if (!gameState.targetHit) {
            gameState.targetMissed = true;
        }
    }

    /**
     * The x edges count as inside but the y edges do not. For x 10, width 20, y 5 and height 10,
     * points with x 10 to 30 and y 6 to 14 hit.
     */
    public boolean hitTest(int x, int y, int width, int height, int pointX, int pointY) {
        return pointX >= x && pointX <= x + width && pointY > y && pointY < y + height;
    }

    /**
     * Draws the end screen over the playfield: black fill, a cached background, then an overlay
     * chosen by outcome. The overlay is loaded only once per end state; paint clears it while the
     * level plays so the next outcome loads its own image.
     */
    public void drawEndScreen(Graphics g) {
        try {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.w, this.h);
            if (this.backgroundImage2 == null) {
                this.backgroundImage2 = Image.createImage("/dataform.jpg");
            }

            if (this.overlayImage == null) {
                if (this.gameState.levelFailed) {
                    this.overlayImage = Image.createImage("/gameover.png");
                } else if (this.gameState.levelComplete) {
                    this.overlayImage = Image.createImage("/levelcomplete.png");
                } else if (this.gameState.gameWon) {
                    this.overlayImage = Image.createImage("/congratulation.png");
                }
            }

            if (this.backgroundImage2 != null) {
                g.drawImage(this.backgroundImage2, 0, 0, 0);
            }

            if (this.overlayImage != null) {
                // Anchor 3 is HCENTER plus VCENTER, so the overlay is centred at x 120 and y 160.
                g.drawImage(this.overlayImage, this.w / 2, this.centerX, 3);
            }

            this.midlet.audioHelper.drawText(g, "Score : " + this.gameState.score,
                    this.w / 2, this.scoreY, 33, 0);
        } catch (Exception e) {
            System.out.println("ex in drawLCG");
        }

    }

    /**
     * Draws the background below the 25-pixel top bar, the bird on levels other than 1, the
     * current level, then any end screen and instruction overlay, and finally the on-screen
     * buttons. Any exception is printed and the rest of the frame is skipped.
     */
    public void paint(Graphics g) {
        try {
            g.drawImage(this.backgroundImage, 0, 25, 20);
            if (this.gameState.level != 1) {
                drawClippedImage(g, this.birdImage, 14, 8, this.gameState.birdX, this.gameState.birdY,
                        this.gameState.birdFrame, false);
            }

            if (this.gameState.level == 1) {
                this.drawLevel1(g);
            } else if (this.gameState.level == 3 || this.gameState.level == 5) {
                this.drawLevel3(g);
            } else if (this.gameState.level == 4) {
                this.drawLevel4(g);
            }

            if (!this.gameState.levelComplete && !this.gameState.levelFailed && !this.gameState.gameWon) {
                this.overlayImage = null;
            } else {
                this.drawEndScreen(g);
            }

            // Instructions stay up for about 50 paints; the count then hides them and unlocks the
            // board, which restarts the updates in run.
            if (this.gameState.instructionsVisible) {
                this.drawGrid(g);
                this.midlet.textScreen.scrolling = true;
                if (this.gameState.level == 1) {
                    this.midlet.textScreen
                            .setText("Target:\nGain 1000 points before the time runs out.");
                } else if (this.gameState.level == 3) {
                    this.midlet.textScreen.setText("Shoot 25 enemies with 5 lives.");
                } else if (this.gameState.level == 4) {
                    this.midlet.textScreen
                            .setText(
                                    "Shoot 3 enemies in 3 minutes arriving in different cars.\nuse sniper for the farthest car.");
                } else if (this.gameState.level == 5) {
                    this.midlet.textScreen
                            .setText(
                                    "Kill the Don to save the city.Hit him till the time,his life bar doesn\u2019t get to the end.");
                }

                this.midlet.textScreen.cursorY = this.textSize;
                this.midlet.textScreen.spareV = 17;
                this.midlet.textScreen.spareU = this.w / 2;
                this.midlet.textScreen.paint(g);
                this.midlet.textScreen.scrolling = false;

                this.gameState.instructionTicks++;
                if (this.gameState.instructionTicks > 50) {
                    this.gameState.instructionsVisible = false;
                    this.gameState.boardLocked = false;
                    this.gameState.instructionTicks = 0;

                }
            }

            // While a shot is shown, the first five paints each sleep 25 ms and advance the hero's
            // firing animation; then the counter resets and levels 3 and 5 also end the shot, so
            // one key press fires one burst.
            if (this.gameState.hintShown && idleFrames < 5) {
                ++idleFrames;
                Thread.sleep(25L);
            } else {
                idleFrames = 0;

                if (this.gameState.level == 3 || this.gameState.level == 5) {
                    this.gameState.hintShown = false;
                }

            }

            // The button bar sits at y 290, the region pointerPressed maps to keys.
            g.drawImage(this.buttonImage, 0, 290, 20);
        } catch (Exception e) {
            System.out.println("ex in game paint-----" + e);
        }

    }

    // Darkens the screen by covering it with a grid of black lines.
    public void drawGrid(Graphics g) {
        // With lines every 2 pixels in both directions only pixels at odd x and odd y stay
        // visible, one in four. The loop runs to h, so vertical lines also cover the full width.
        for (int i = 0; i < h; i += 2) {
            g.setColor(0, 0, 0);
            g.drawLine(i, 0, i, h);
            g.drawLine(0, i, w, i);
        }
    }

    /**
     * Draws level 1: target, crack animation after a hit, pointer, bullet, hero, result text and
     * HUD. It also counts paints after a shot's result to request the round reset.
     */
    public void drawLevel1(Graphics g) {
        g.drawImage(this.targetImage2, gameState.car1X, gameState.car1Y, 20);
        if (gameState.car1Hit) {
            drawClippedImage(g, bloodImage, bloodImage.getWidth() / 7, bloodImage.getHeight(),
                    gameState.car1X - 12,
                    gameState.car1Y - 10, shotFrame, false);
            shotFrame++;
        }

        if (zoomVisible) {
            // Three-frame pointer centred on the crosshair point plus 5; it cycles frames only
            // while over the target.
            drawClippedImage(g, zoomImage, zoomImage.getWidth() / 3, zoomImage.getHeight(),
                    gameState.crosshairX - zoomImage.getWidth() / 6 + 5,
                    gameState.crosshairY - zoomImage.getHeight() / 2 + 5, zoomFrameIndex++ % 3, false);
        } else {
            drawClippedImage(g, zoomImage, zoomImage.getWidth() / 3, zoomImage.getHeight(),
                    gameState.crosshairX - zoomImage.getWidth() / 6 + 5,
                    gameState.crosshairY - zoomImage.getHeight() / 2 + 5, 0, false);
        }

        drawClippedImage(g, heroBullet, heroBullet.getWidth() / 3, heroBullet.getHeight(), gameState.bulletX,
                gameState.bulletY, 1, false);
        if (gameState.hintShown) {
            if (idleFrames < 5) {
                // The hero sheet has 5 columns and 3 rows: the column is idleFrames and the row
                // comes from the facing, with facing 0 using row 1, facing 1 row 0 and facing 2
                // row 2.
                switch (gameState.timer) {
                    case 0:
                        drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                                crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                                gameState.timer + 1, false);
                        break;
                    case 1:
                        drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                                crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                                gameState.timer - 1, false);
                        break;
                    case 2:
                        drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                                crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                                gameState.timer, false);
                        break;
                    default:
                        break;
                }
            }
        } else {
            idleFrames = 0;
        }

        switch (gameState.timer) {
            case 0:
                drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                        crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                        gameState.timer + 1, false);
                break;
            case 1:
                drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                        crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                        gameState.timer - 1, false);
                break;
            case 2:
                drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                        crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                        gameState.timer, false);
                break;
            default:
                break;
        }

        // combo counts paints after a hit or miss; past 10 the run loop resets the round.
        if (gameState.targetHit || gameState.targetMissed) {
            gameState.combo++;
            if (gameState.targetHit) {
                if (gameState.combo > 10) {
                    gameState.roundReset = true;
                }
            } else {
                if (gameState.targetMissed) {
                    if (gameState.combo > 10) {
                        gameState.roundReset = true;
                    }
                }
            }
        }

        // A hit shows its result only after six crack frames; a miss shows at once.
        if (gameState.targetHit && shotFrame >= 6 || gameState.targetMissed) {
            zoomVisible = false;
            drawGrid(g);
            if (gameState.targetHit) {
                midlet.audioHelper.drawText(g, "Correct !", w / 2, h / 2 - midlet.audioHelper.getLineHeight() - 5, 17,
                        0);
                midlet.audioHelper.drawText(g, "" + gameState.levelPoints, w / 2, h / 2, 17, 0);
            } else {
                midlet.audioHelper.drawText(g, "Missed !", w / 2, h / 2, 33, 0);
            }
        }
        g.drawImage(hudBarImage, 0, 0, 20);
        // Anchor 36 is BOTTOM plus LEFT, so the same bar image is drawn along the bottom edge.
        g.drawImage(hudBarImage, 0, h, 36);

        midlet.audioHelper.drawText(g, "Pause", w - margin, pauseY, 40, 1);

        if (gameState.remainingTime > 0) {
            // In the last 300 ticks, about 20 seconds, the time text is drawn only on even ticks
            // so it blinks. Minutes and seconds are not zero-padded: 125 seconds reads "2:5".
            if (gameState.remainingTime <= 300) {
                if (gameState.remainingTime % 2 == 0) {
                    midlet.audioHelper.drawText(g, "Time " + (timeLeft / 60) + ":" + (timeLeft % 60), margin,
                            h - pauseY, 20, 0);
                }
            } else {
                midlet.audioHelper.drawText(g, "Time " + (timeLeft / 60) + ":" + (timeLeft % 60), margin,
                        h - pauseY, 20, 0);
            }
        }

        midlet.audioHelper.drawText(g, "Score " + gameState.levelPoints, w - margin, h - pauseY, 24, 0);

    }

    /**
     * Draws levels 3 and 5: fixed scenery, the flag, the enemy through whichever state method
     * applies, the pointer, the hero, the red fire flash and the HUD. Enemy state methods run only
     * after instructions close; any Throwable is caught so one frame's failure does not end
     * painting.
     */
    public void drawLevel3(Graphics g) {
        try {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.getFont();
            g.setColor(255, 255, 255);
            if (this.gameState.level == 3) {
                g.drawImage(this.containerImage2, this.getWidth() - this.containerImage2.getWidth(),
                        this.containerY, 20);
                g.drawImage(this.truckImage, this.getWidth() - this.truckImage.getWidth(), this.truckY, 20);
            }

            if (!this.gameState.instructionsVisible) {
                if (this.gameState.level == 5) {
                    // flagTick counts every paint and the flag moves to its next frame on every
                    // fourth, cycling 0, 1, 2.
                    if (this.flagTick % 4 == 0) {
                        ++this.flagFrame;
                        if (this.flagFrame > 2) {
                            this.flagFrame = 0;
                        }

                        ++this.flagTick;
                    } else {
                        ++this.flagTick;
                    }

                    this.drawClippedImage(g, this.flagImage, this.flagImage.getWidth() / 3,
                            this.flagImage.getHeight(), this.getWidth() / 2 - this.flagImage.getWidth() / 6,
                            this.flagY, this.flagFrame, false);
                }

                // State order matters: approach while the turn timer runs, the fire sequence while
                // leaving is set, then the death animation while dying.
                if (enemyTimerActive[0]) {
                    if (this.gameState.level == 3) {
                        this.drawEnemyLeft(g);
                    } else {
                        this.drawEnemyRight(g);
                    }
                }

                if (enemyLeaving[0]) {
                    if (this.gameState.level == 3) {
                        this.drawEnemyIdle(g);
                    } else {
                        this.drawEnemyMove(g);
                    }
                }

                if (enemyAlive[0]) {
                    this.drawDeath(g);
                }

                // hitCount picks the pointer frame, so the pointer animates only while on an
                // enemy.
                this.drawClippedImage(g, this.zoomPointerImage, this.zoomPointerImage.getWidth() / 3,
                        this.zoomPointerImage.getHeight(), this.gameState.crosshairX, this.gameState.crosshairY,
                        this.hitCount, false);
                if (this.gameState.hintShown) {
                    if (idleFrames < 5) {
                        switch (this.gameState.timer) {
                            case 0:
                                this.drawClippedImageOffset(g, this.crosshairImage, this.crosshairImage.getWidth() / 5,
                                        this.crosshairImage.getHeight() / 3, this.gameState.heroX,
                                        this.gameState.heroY, idleFrames, this.gameState.timer + 1, false);
                                break;
                            case 1:
                                this.drawClippedImageOffset(g, this.crosshairImage, this.crosshairImage.getWidth() / 5,
                                        this.crosshairImage.getHeight() / 3, this.gameState.heroX,
                                        this.gameState.heroY, idleFrames, this.gameState.timer - 1, false);
                                break;
                            case 2:
                                this.drawClippedImageOffset(g, this.crosshairImage, this.crosshairImage.getWidth() / 5,
                                        this.crosshairImage.getHeight() / 3, this.gameState.heroX,
                                        this.gameState.heroY, idleFrames, this.gameState.timer, false);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    idleFrames = 0;
                }
            }

            switch (this.gameState.timer) {
                case 0:
                    this.drawClippedImageOffset(g, this.crosshairImage, this.crosshairImage.getWidth() / 5,
                            this.crosshairImage.getHeight() / 3, this.gameState.heroX, this.gameState.heroY,
                            idleFrames, this.gameState.timer + 1, false);
                    break;
                case 1:
                    this.drawClippedImageOffset(g, this.crosshairImage, this.crosshairImage.getWidth() / 5,
                            this.crosshairImage.getHeight() / 3, this.gameState.heroX, this.gameState.heroY,
                            idleFrames, this.gameState.timer - 1, false);
                    break;
                case 2:
                    this.drawClippedImageOffset(g, this.crosshairImage, this.crosshairImage.getWidth() / 5,
                            this.crosshairImage.getHeight() / 3, this.gameState.heroX, this.gameState.heroY,
                            idleFrames, this.gameState.timer, false);
                    break;
                default:
                    break;
            }

            // Red flash when the enemy fires.
            if (enemyFlagged[0]) {
                g.setColor(255, 0, 0);
                g.fillRect(0, 25, getWidth(), getHeight() - 25);

                enemyFlagged[0] = false;
            } else {
                enemyFlagged[0] = false;
            }
            // Same firing countdown as paint, with a 5 ms sleep here; afterwards the shot is ended
            // for these levels.
            if (this.gameState.hintShown && idleFrames < 5) {
                ++idleFrames;
                Thread.sleep(5L);
            } else {
                idleFrames = 0;
                this.gameState.hintShown = false;
            }

            g.drawImage(this.hudBarImage, 0, 0, 20);
            g.drawImage(this.hudBarImage, 0, this.h, 36);

            this.midlet.audioHelper.drawText(g, "Pause", this.w - margin, this.pauseY, 40, 1);

            if (this.gameState.level == 3) {
                // Level 3 shows lives and enemies as numbers; level 5 draws a green bar of
                // lifeCount times 10 and a red bar of enemiesLeft times 2, each in a 50-pixel
                // outline.
                this.midlet.audioHelper.drawText(g, "Life " + lifeCount, margin, this.h - pauseY, 20, 0);
                this.midlet.audioHelper.drawText(g, "Enemy " + enemiesLeft, this.w - margin, this.h - pauseY, 24,
                        0);
            } else {
                this.midlet.audioHelper.drawText(g, "Life", margin, this.h - pauseY, 20, 0);
                this.midlet.audioHelper.drawText(g, "Don", this.w - margin, this.h - pauseY, 24, 0);

                g.setColor(0, 255, 0);
                g.drawRect(margin + midlet.audioHelper.stringWidth("Life "), margin, 50, 10);
                g.fillRect(margin + midlet.audioHelper.stringWidth("Life "), margin, lifeCount * 10, 10);

                g.setColor(255, 0, 0);
                g.drawRect((this.getWidth() / 2) + margin + midlet.audioHelper.stringWidth("Don"), margin, 50, 10);
                g.fillRect((this.getWidth() / 2) + margin + midlet.audioHelper.stringWidth("Don"), margin,
                        enemiesLeft * 2, 10);

            }

        } catch (Throwable t) {
            System.out.println("MY EXCEPTION");
        }

    }

    /**
     * Draws level 4: the three cars with blood marks on hit cars, flickering tyres on the third
     * car, the plain pointer or the scope view, bullet, hero, miss text and HUD. It also counts
     * paints after a shot to request the round reset.
     */
    public void drawLevel4(Graphics g) {
        // In the sniper view the first car is drawn with the second car's image, at the shifted
        // position keyPressed set.
        if (!gameState.sniperZoom) {
            g.drawImage(targetImage2, gameState.car1X, gameState.car1Y, 20);
            if (gameState.car1Hit) {
                g.drawImage(bloodImage, gameState.car1X + car1OffsetX,
                        gameState.car1Y + car1OffsetY, 20);
            }
        } else {
            g.drawImage(carImage2, gameState.car1X, gameState.car1Y, 20);
            if (gameState.car1Hit) {
                g.drawImage(bloodImage, gameState.car1X + carOffsetX,
                        gameState.car1Y + carOffsetY, 20);
            }
        }
        g.drawImage(carImage2, gameState.car2X, gameState.car2Y, 20);
        if (gameState.car2Hit) {
            g.drawImage(bloodImage, gameState.car2X + carOffsetX,
                    gameState.car2Y + carOffsetY, 20);
        }

        g.drawImage(carImage3, gameState.car3X, gameState.car3Y, 20);
        if (tyreVisible) {
            g.drawImage(tyreImage, gameState.car3X + tyreFrontX,
                    gameState.car3Y + tyreY, 20);
            g.drawImage(tyreImage, gameState.car3X + tyreBackX,
                    gameState.car3Y + tyreY, 20);
        }
        if (gameState.car3Hit) {
            g.drawImage(bloodImage, gameState.car3X + car3OffsetX,
                    gameState.car3Y + car3OffsetY, 20);
        }
        if (!gameState.sniperZoom) {
            g.drawImage(zoomImage, gameState.crosshairX, gameState.crosshairY, 0);
        } else {
            // Scope view: black out everything around the scope image.
            g.drawImage(scopeImage, gameState.crosshairX - scopeOffsetX,
                    gameState.crosshairY - scopeOffsetY, 0);
            g.setColor(0, 0, 0);
            // Four black rectangles cover everything left, right, above and below the scope image,
            // each w or h deep so they reach past the screen whatever the crosshair position.
            g.fillRect(gameState.crosshairX - w - scopeOffsetX,
                    gameState.crosshairY - scopeOffsetY, w,
                    scopeImage.getHeight());
            g.fillRect(gameState.crosshairX - scopeOffsetX + scopeImage.getWidth(),
                    gameState.crosshairY - scopeOffsetY,
                    w, scopeImage.getHeight());
            g.fillRect(0, gameState.crosshairY - scopeOffsetY - h, 2 * w, h);
            g.fillRect(0, gameState.crosshairY - scopeOffsetY + scopeImage.getHeight(), 2 * w,
                    h);
        }
        drawClippedImage(g, heroBullet, heroBullet.getWidth() / 3, heroBullet.getHeight(), gameState.bulletX,
                gameState.bulletY, 1, false);

        if (gameState.hintShown) {
            if (idleFrames < 5) {
                switch (gameState.timer) {
                    case 0:
                        drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                                crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                                gameState.timer + 1, false);
                        break;
                    case 1:
                        drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                                crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                                gameState.timer - 1, false);
                        break;
                    case 2:
                        drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                                crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                                gameState.timer, false);
                        break;
                    default:
                        break;
                }
            }
        } else {
            idleFrames = 0;
        }

        switch (gameState.timer) {
            case 0:
                drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                        crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                        gameState.timer + 1, false);
                break;
            case 1:
                drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                        crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                        gameState.timer - 1, false);
                break;
            case 2:
                drawClippedImageOffset(g, crosshairImage, crosshairImage.getWidth() / 5,
                        crosshairImage.getHeight() / 3, gameState.heroX, gameState.heroY, idleFrames,
                        gameState.timer, false);
                break;
            default:
                break;
        }

        // combo counts paints after a hit or miss; past 10 the run loop resets the round.
        if (gameState.targetMissed || gameState.targetHit) {
            gameState.combo++;
            if (gameState.combo > 10) {
                gameState.roundReset = true;
            }
        }

        if (gameState.targetMissed) {
            drawGrid(g);
            midlet.audioHelper.drawText(g, "Missed !", w / 2, h / 2, 33, 0);
        }
        g.drawImage(hudBarImage, 0, 0, 20);
        g.drawImage(hudBarImage, 0, h, 36);

        midlet.audioHelper.drawText(g, "Pause", w - margin, pauseY, 40,
                0);

        // The Sniper label, time and score are drawn only while time remains.
        if (gameState.remainingTime > 0) {
            midlet.audioHelper.drawText(g, "Sniper", margin, pauseY, 36,
                    0);
            if (gameState.remainingTime <= 300) {
                if (gameState.remainingTime % 2 == 0) {
                    midlet.audioHelper.drawText(g,
                            "Time " + (timeLeft / 60) + ":" + (timeLeft % 60),
                            margin, h - pauseY, 20,
                            0);
                }
            } else {
                midlet.audioHelper.drawText(g,
                        "Time " + (timeLeft / 60) + ":" + (timeLeft % 60),
                        margin, h - pauseY, 20,
                        0);
            }
            midlet.audioHelper.drawText(g,
                    "Score " + gameState.score, w - margin, h - pauseY, 24,
                    0);
        }

    }

    /**
     * nextInt % 5 lies in -4 to 4, so its absolute value picks a pose 0 to 4.
     */
    private int randomIndex() {
        return Math.abs(rng.nextInt() % randomRange);
    }

    /**
     * Copies the saved enemy counters and single-slot enemy state from gameState back into the
     * static fields, so a resumed level 3 or 5 continues the same enemy turn.
     */
    public void restoreState() {
        idleFrames = gameState.savedIdleFrames;
        enemiesLeft = gameState.savedEnemiesLeft;
        lifeCount = gameState.savedLifeCount;
        sniperHit = gameState.savedSniperHit;
        sniperZoom = gameState.savedSniperZoom;
        enemyCount = gameState.savedEnemyCount;
        enemyStartTimes[0] = gameState.savedEnemyStartTimes[0];
        enemyTimerActive[0] = gameState.savedEnemyTimerActive[0];
        enemyPose[0] = gameState.savedEnemyPose[0];
        enemyReady[0] = gameState.savedEnemyReady[0];
        enemyFrame[0] = gameState.savedEnemyFrame[0];
        enemyX[0] = gameState.savedEnemyX[0];
        enemyY[0] = gameState.savedEnemyY[0];
        enemyShotDone[0] = gameState.savedEnemyShotDone[0];
        enemyAlive[0] = gameState.savedEnemyAlive[0];
    }
}
