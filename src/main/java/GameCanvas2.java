/*
 * Runs one playable level at a time on a canvas: a background thread steps the game and repaints,
 * key events steer a crosshair and fire, and paint draws the level, its result screen and its
 * intro text. showNotify starts or wakes the thread. run then loops while state.gamePaused is
 * false, calling checkShotHit when a bullet arrives, the level's update method (updateLevel1,
 * updateShooter for levels 3 and 5, or updateLevel4), checkLevelEnd and the countdown clock before
 * each repaint. Game progress lives in the shared SaveData object, while the single enemy of
 * levels 3 and 5 is tracked in static one-element arrays that those levels' update and draw
 * methods hand back and forth. When the loop stops on a result, run either saves or shows the name
 * form, whose OK command commandAction and insertScore turn into an entry in a five-entry score
 * table.
 */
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

public class GameCanvas2 extends Canvas
  implements Runnable, CommandListener
{
  /**
   * Owning application: it supplies the Display, the OK command and soft key codes, music
   * playback, the other screens whose images are released, and the text renderer used for every
   * HUD string.
   */
  EncounterSpecialist app;
  /**
   * run keeps looping only while it executes on the thread stored here; showNotify creates it once
   * and afterwards only wakes it.
   */
  Thread gameThread;
  /**
   * Shared game progress: level, score, clock fields, crosshair, bullet and car positions, and the
   * result flags that the update and draw methods read and write each frame.
   */
  SaveData state;
  /**
   * Displayed by run when a failed or won game's score beats the fifth table entry; its OK command
   * arrives in commandAction.
   */
  Form dataForm;
  /**
   * Player name, read by commandAction for validation and by insertScore when the entry is
   * written.
   */
  TextField nameField;
  int width;
  int height;
  /**
   * Set by pauseGame and resumeGame and cleared by run after it has handled the stop, so the save
   * or name form happens once per stop.
   */
  boolean paused;
  CommandListener commandListener;
  /**
   * Commands kept by the addCommand override: BACK, CANCEL and EXIT types in secondaryCommand, any
   * other type in mainCommand.
   */
  Command mainCommand;
  Command secondaryCommand;
  Image background;
  Image resultImage;
  /**
   * Vertical positions used by drawResultScreen: the result picture is centred on resultY and the
   * score line is placed at scoreY.
   */
  int resultY;
  int scoreY;
  Image deathFrameImage;
  Image fireImage;
  Image debrisImage;
  Image crackImage;
  Image smokeImage;
  Image enemyImage2;
  /**
   * Supplies car positions for level 1 through nextInRange and enemy spawn slots for levels 3 and
   * 5 through nextRandomIndex.
   */
  RangedRandom random = new RangedRandom();
  /**
   * Time of the last clock step. run measures frameDelta from it and moves it forward only when
   * the clock steps, and showNotify resets it so time spent hidden is not charged.
   */
  long lastTick;
  long frameNow;
  long frameDelta;
  /**
   * HUD text insets: sideMargin from the left and right edges, topMargin from the top and bottom
   * edges.
   */
  int sideMargin;
  int topMargin;
  /**
   * True between showNotify and hideNotify; while it is false the inner run loop blocks in wait()
   * until showNotify calls notify.
   */
  boolean shown;
  /**
   * Passed to the text screen as its cursorY when the level intro text is painted.
   */
  int textStyle = 36;
  /**
   * Milliseconds the run loop waits between frames.
   */
  int sleepMillis = 20;
  /**
   * Set each time the canvas is shown and cleared once commandAction accepts a name, so the OK
   * command stores a score only while this is true.
   */
  boolean awaitingName;
  /**
   * Held-direction flags for levels 1 and 4. keyPressed sets them and any key release clears them
   * all, and run moves the crosshair 3 pixels per pass while one is set.
   */
  public boolean leftHeld;
  public boolean rightHeld;
  public boolean upHeld;
  public boolean downHeld;
  Image barImage;
  Image birdImage;
  Image cachedImage;
  Image bulletImage;
  Image walkSprite;
  Image sightImage;
  Image targetImage;
  Image targetImage2;
  Image blastImage;
  Image containerImage2;
  Image flagImage;
  Image boxesImage;
  Image boxesRightImage;
  Image centerImage;
  /**
   * Passes counted after a level's point goal is reached, so the last hit stays on screen before
   * the level is marked complete.
   */
  int delayFrames = 0;
  Image crosshairImage;
  /**
   * Movement flags for levels 3 and 5. keyPressed sets one and clears the other three, and
   * updateShooter then moves the crosshair 6 pixels per pass in that direction until a key is
   * released.
   */
  boolean moveLeft;
  boolean moveRight = false;
  boolean moveUp;
  boolean moveDown;
  /**
   * Set by updateShooter when a level-5 shot lands on the enemy. finishEnemyTurn clears it after
   * it has scored that hit and spared the player a life, and while it is set the level-5 drawing
   * shows the death frame instead of the enemy.
   */
  boolean missed;
  /**
   * Crosshair frame 0 to 2, cycled while the crosshair covers the enemy and reset to 0 otherwise.
   */
  private int hitFrame = 0;
  /**
   * Time the current enemy appeared or last fired. The attack methods compare it in whole seconds
   * with a delay of 3 s on level 3 and 2 s on level 5.
   */
  static long[] shotTimes = { 0L };
  /**
   * True while an enemy is on the field. drawLevel3 runs the approach methods only then, and
   * updateShooter spawns a new enemy only when this is false and enemyReady is true.
   */
  static boolean[] shotActive = { false };
  /**
   * Spawn slot 0 to 4 of the current enemy, chosen by nextRandomIndex; it sets the start position,
   * the walk direction and the scenery drawn in front of the enemy.
   */
  static int[] enemyState = { 0 };
  /**
   * Lets updateShooter spawn the next enemy. It is set by resetGameState, by finishEnemyTurn off
   * level 3, and at the end of the death animation, the last two only while enemies remain.
   */
  static boolean[] enemyReady = { false };
  /**
   * Counts passes of the firing sequence: values 0 and 1 draw the muzzle flash, later ones finish
   * the turn, and finishEnemyTurn returns it to 0.
   */
  static int[] animFrame = { 0 };
  /**
   * Current enemy position, taken from the spawn table and then moved 5 pixels per paint by the
   * approach and retreat code.
   */
  static int[] enemyX = { 0 };
  static int[] enemyY = { 0 };
  /**
   * Marks that the enemy has already started firing during this stay, so the delay check cannot
   * start a second sequence; finishEnemyTurn clears it.
   */
  static boolean[] fireDone = { false };
  /**
   * True while the level-3 death animation plays. It blocks registerHit and the enemy's drawing,
   * and drawHitAnimation clears it when done.
   */
  static boolean[] dying = { false };
  /**
   * One-element flags read at index 0: attacking selects the firing sequence over the approach,
   * and stalled marks an enemy that has reached its stopping point.
   */
  boolean[] attacking;
  boolean[] stalled;
  /**
   * Death-animation tick 0 to 9, mapped to strip columns by hitFrameIndex.
   */
  private static int[] hitFrames = { 0 };
  /**
   * Set on the first muzzle-flash pass so drawLevel3 fills the playfield red once, then cleared in
   * that same paint.
   */
  boolean[] flashScreen;
  static int counter = 0;
  /**
   * Enemies still to defeat, 25 after resetGameState. Besides the level-3 counter, it sets the
   * level-5 Don bar width at 2 pixels each, so 25 fills the whole 50-pixel outline.
   */
  static int enemiesLeft = 25;
  /**
   * Hero firing-animation column. The paint methods count it up to 5 while a shot is shown and
   * reset it to 0 otherwise.
   */
  static int animTick = 0;
  private Image deathImage;
  int truckY;
  int containerY;
  int shipX;
  int shipY;
  int container2X;
  int container2Y;
  Image enemyImage;
  Image shipPartImage;
  /**
   * Player lives for levels 3 and 5, 5 after resetGameState. On level 5 the Life bar is lives
   * times 10 pixels inside a 50-pixel outline.
   */
  static int lives = 5;
  /**
   * Enemy strip column: 0 while walking and 1 once the enemy has stopped.
   */
  static int enemyFrame = 0;
  static int kills = 0;
  static long timerOne = 0L;
  static long timerTwo = 0L;
  static long timerThree = 0L;
  static long timerFour = 0L;
  static long timerFive = 0L;
  static long timerSix = 0L;
  int centerX;
  int centerY;
  int boxesX;
  int boxesY;
  int boxesRightX;
  int boxesRightY;
  Image sniperImage;
  Image bloodImage;
  Image tyreImage;
  Image tyreImage2;
  /**
   * Flipped on each level-4 pass while cars move, so the third car's tyres are drawn only on every
   * other paint.
   */
  boolean wheelPhase;
  /**
   * Level-4 offsets from a car's origin: blood overlay positions, the hit boxes (width and height)
   * that checkShotHit tests, the scope image offset from the crosshair, and the tyre positions on
   * the third car.
   */
  int bloodOffsetX1;
  int bloodOffsetX2;
  int bloodOffsetX3;
  int bloodOffsetY1;
  int bloodOffsetY2;
  int bloodOffsetY3;
  int hitWidth1;
  int hitWidth3;
  int hitHeight1;
  int hitHeight3;
  int sniperOffsetX;
  int sniperOffsetY;
  int tyreOffsetX1;
  int tyreOffsetX2;
  int tyreOffsetY;
  /**
   * Whole displayed seconds, equal to remainingTime divided by 15.
   */
  int secondsLeft;
  /**
   * Set when fire is pressed on levels 1 and 4, and cleared once the bullet starts climbing.
   */
  boolean firing;
  Image carImage3;
  /**
   * Level-4 vertical crosshair limits: 100 to 105 while sniperZoom is on, otherwise 120 to 180.
   * updateLevel4 copies the matching pair into minY and maxY on each pass.
   */
  int maxYAlt = 105;

  int minYAlt = 100;

  int maxYDefault = 180;

  int minYDefault = 120;

  /**
   * Score needed to finish a level, indexed by state.level: level 1 needs 2000, level 3 needs
   * 6000, level 4 needs 8000 and level 5 needs 10000.
   */
  int[] levelTargets = { 1500, 2000, 4000, 6000, 8000, 10000 };

  /**
   * Once a passed car's x drops below this, updateLevel4 moves the car back beyond the right edge.
   */
  int leftEdge = -7;

  /**
   * Crosshair limits used by the run loop on levels 1 and 4, and by the random car placement of
   * level 1.
   */
  int minX;

  int maxX;

  int maxY;

  int minY;

  /**
   * Upper bound of the state.difficulty ping-pong in the run loop.
   */
  byte maxBob = 40;
  /**
   * Set when run shows the name form; it stops run from calling refreshResume for that stop.
   */
  boolean levelEnding;

  /**
   * Two decimal digits for each clock field: minutes in 0 and 1, seconds in 2 and 3, fraction in 4
   * and 5.
   */
  public byte[] timeDigits = new byte[6];
  Image dataFormImage;
  /**
   * Blood strip column for a level-1 hit. It is set to -1 on each round reset and advanced once
   * per paint while car1Hit is set.
   */
  int bloodFrame;
  /**
   * True while the sight's centre point lies on the level-1 car; it makes the sight animate.
   */
  boolean aimed;
  /**
   * Free-running counter; drawLevel1 takes it modulo 3 as the sight frame.
   */
  int sightFrame = 0;
  int flagY;
  /**
   * Level-5 flag animation: boxTick counts paints and boxFrame cycles 0 to 2 on every fourth
   * paint.
   */
  int boxFrame = 0;
  int boxTick = 0;
  Image pointerImage;
  Image heroBulletImage;
  Image containerImage;
  Image truckImage;

  /**
   * Number of enemy spawn slots handed out by nextRandomIndex.
   */
  private int randomRange = 5;

  /**
   * Ends the frame loop with the game marked resumable; keyPressed calls it for the right soft
   * key.
   */
  public void pauseGame() {
    System.out.println(" com in pause game1111111111");
    // Only the first call takes effect while the game runs, because it sets gamePaused, which
    // ends the frame loop.
    if (!this.state.gamePaused) {
      // paused lets run's outer branch save or show the name form. resumable is set here and
      // cleared by resumeGame, so it tells the two kinds of stop apart.
      this.paused = true;
      this.state.gamePaused = true;
      this.state.resumable = true;
    }
  }

  /**
   * Draws column col of a horizontal sprite strip. The clip is set to one frame (fw wide, fh plus
   * 2 tall) at drawX, drawY, and the whole strip is drawn shifted left by col frames, so only that
   * frame shows; with fw 20 and col 2 the strip is drawn at drawX minus 40. The clip is then reset
   * to the full canvas so later drawing is not cut off.
   */
  public void drawClippedRow(Graphics g, Image img, int fw, int fh, int drawX, int drawY, int col, boolean mirror)
  {
    int spriteWidth = fw;
    int spriteHeight = fh;

    int clipLeft = drawX;
    int clipTop = drawY;
    g.setClip(clipLeft, clipTop, spriteWidth, spriteHeight + 2);
    g.drawImage(img, drawX - col * spriteWidth, drawY, 0);
    g.setClip(0, 0, getWidth(), getHeight());
  }

  /**
   * Like drawClippedRow, but for a two-dimensional sheet: the sheet is shifted left by col frame
   * widths and up by row frame heights. With fw 20, fh 30, col 1 and row 2, it is drawn at drawX
   * minus 20 and drawY minus 60.
   */
  public void drawClippedFrame(Graphics g, Image img, int fw, int fh, int drawX, int drawY, int col, int row, boolean mirror)
  {
    int spriteWidth = fw;
    int spriteHeight = fh;

    int clipLeft = drawX;
    int clipTop = drawY;
    g.setClip(clipLeft, clipTop, spriteWidth, spriteHeight + 2);
    g.drawImage(img, drawX - col * spriteWidth, drawY - row * spriteHeight, 0);
    g.setClip(0, 0, getWidth(), getHeight());
  }

  /**
   * Ends the frame loop like pauseGame but marks the game as not resumable; checkLevelEnd calls it
   * once a won or failed result has been held on screen.
   */
  public void resumeGame() {
    if (!this.state.gamePaused) {
      this.state.resumable = false;
      this.paused = true;
      this.state.gamePaused = true;
    }
  }

  /**
   * Handles only the OK command, and only while awaitingName is set. A name containing any
   * character outside A-Z and a-z, or an empty name, is rejected with an alert and nothing is
   * stored.
   */
  public void commandAction(Command e, Displayable d)
  {
    if (e == this.app.okCommand) {
      if (this.awaitingName) {
        String playerName = this.nameField.getString();
        for (int i = 0; i < playerName.length(); i++) {
          // A character passes only if it lies in A-Z or a-z, so digits, spaces and accented
          // letters are rejected.
          if (((playerName.charAt(i) < 'A') || (playerName.charAt(i) > 'Z')) && ((playerName.charAt(i) < 'a') || (playerName.charAt(i) > 'z'))) {
            showAlert("Please enter only alphabets");
            return;
          }
        }
        if (playerName.length() == 0) {
          showAlert("Please enter your name");
          return;
        }
        if (playerName.length() == 0) {
          playerName = "******";
        }

        this.awaitingName = false;
        // Turns the remaining clock (minutes, seconds, fraction) into three values stored with the
        // entry. Each is a fixed number minus the remaining field, so less time left gives larger
        // values.
        this.state.gridRow[0] = (59 - this.state.cardSlots[0]);
        this.state.gridRow[1] = (60 - this.state.cardSlots[1]);
        this.state.gridRow[2] = (99 - this.state.cardSlots[2]);
        // Scans the five entries from the top. Every path through the body inserts at i, so the
        // new entry goes into the first slot whose score it matches or beats; if there is none,
        // nothing is stored.
        for (int i = 0; i < 5; i++)
          if (this.state.score >= this.state.nameScores[i]) {
            if (this.state.grid[i][0] == this.state.gridRow[0])
              if (this.state.grid[i][1] > this.state.gridRow[1]) {
                insertScore(i);
                break;
              }
            if (this.state.grid[i][1] == this.state.gridRow[1])
              if (this.state.grid[i][2] > this.state.gridRow[2]) {
                insertScore(i);
                break;
              }
            insertScore(i);
            break;
          }

        // refreshResume is called whether or not the score made the table.
        this.app.refreshResume();
        return;
      }
      return;
    }

  }

  /**
   * Inserts the current score at index and moves the entries from index to 3 down by one, so the
   * fifth entry is dropped. For index 2, slot 4 takes slot 3, slot 3 takes slot 2, and slot 2 gets
   * the new name, score and clock values. An empty name is stored as asterisks.
   */
  public void insertScore(int index) {
    String name = this.nameField.getString();
    if (name.length() == 0)
      name = "******";

    // Copying from the bottom up keeps each entry from being overwritten before it has moved.
    for (int j = 4; j > index; j--) {
      this.state.nameScores[j] = this.state.nameScores[(j - 1)];
      this.state.playerNames[j] = this.state.playerNames[(j - 1)];
      this.state.grid[j][0] = this.state.grid[(j - 1)][0];
      this.state.grid[j][1] = this.state.grid[(j - 1)][1];
      this.state.grid[j][2] = this.state.grid[(j - 1)][2];
    }

    this.state.nameScores[index] = this.state.score;
    this.state.playerNames[index] = name;
    this.state.grid[index][0] = this.state.gridRow[0];
    this.state.grid[index][1] = this.state.gridRow[1];
    this.state.grid[index][2] = this.state.gridRow[2];
  }

  /**
   * Clears whichever command slot holds e; a command in neither slot is ignored.
   */
  public void removeCommand(Command e)
  {
    if (e == this.mainCommand) {
      this.mainCommand = null;
      return;
    }

    if (e == this.secondaryCommand)
      this.secondaryCommand = null;
  }

  /**
   * Overrides Canvas.addCommand without calling it, so commands are only kept in the two fields.
   */
  public void addCommand(Command e)
  {
    int cmdtype = e.getCommandType();
    // BACK, CANCEL and EXIT commands go to the secondary slot and every other type goes to the
    // main slot. A new command replaces the one already in its slot.
    if ((cmdtype == Command.BACK) || (cmdtype == Command.CANCEL) || (cmdtype == Command.EXIT)) {
      this.secondaryCommand = e;
    }
    else
      this.mainCommand = e;
  }

  /**
   * Overrides Canvas.setCommandListener without calling it, so the listener is only stored.
   */
  public void setCommandListener(CommandListener e)
  {
    this.commandListener = e;
  }

  public void startLevelSetup()
  {
  }

  public void finishLevelSetup()
  {
  }

  /**
   * Sets state.timer to the screen third that the crosshair is in, which the draw methods use to
   * choose the hero's sprite row. With width 240, x up to 80 gives 0, 81 to 159 gives 1, and 160
   * or more gives 2.
   */
  private void updateZone()
  {

    if (this.state.crosshairX <= getWidth() / 3) {
      this.state.timer = 0;
    }


    if ((this.state.crosshairX > getWidth() / 3) && (this.state.crosshairX < 2 * getWidth() / 3)) {
      this.state.timer = 1;
    }


    if (this.state.crosshairX >= 2 * getWidth() / 3)
      this.state.timer = 2;
  }

  /**
   * Any key release clears every held and movement flag, so holding two keys and releasing one
   * stops both.
   */
  public void keyReleased(int keyCode)
  {
    leftHeld = false;
    rightHeld = false;
    this.upHeld = false;
    this.downHeld = false;
    this.moveLeft = false;
    this.moveRight = false;
    this.moveUp = false;
    this.moveDown = false;

    if (this.state.boardLocked) {
      return;
    }
  }

  /**
   * The soft keys work at any time: the right one pauses and, on level 4, the left one toggles the
   * sniper zoom. The direction and fire keys are ignored while the board is locked or the intro
   * text shows.
   */
  public void keyPressed(int keyCode)
  {
    if ((keyCode == this.app.rightSoftKey) || (keyCode == -7)) {
      pauseGame();
    }

    if (((keyCode == this.app.leftSoftKey) || (keyCode == -6)) && 
      (this.state.level == 4) && (!this.state.instructionsVisible)) {
      // Leaving zoom moves car1 back by the 30 and 5 pixels it was shifted on entry and puts the
      // crosshair at y 135. Entering zoom shifts car1 by the opposite amounts and puts the
      // crosshair at y 105, inside the zoomed limits of 100 to 105.
      if (this.state.sniperZoom) {
        this.state.sniperZoom = false;
        this.state.car1X += 30;
        this.state.car1Y += 5;

        this.state.crosshairY = 135;
      }
      else {
        this.state.sniperZoom = true;
        this.state.car1X -= 30;
        this.state.car1Y -= 5;

        this.state.crosshairY = 105;
      }

    }

    if ((this.state.boardLocked) || (this.state.instructionsVisible))
    {
      return;
    }if (keyCode == -1) {
      this.upHeld = true;
      if ((this.state.level == 3) || (this.state.level == 5)) {
        this.moveUp = true;
        this.moveLeft = false;
        this.moveRight = false;
        this.moveDown = false;
      }
    }

    if (keyCode == -2) {
      this.downHeld = true;
      if ((this.state.level == 3) || (this.state.level == 5)) {
        this.moveDown = true;
        this.moveLeft = false;
        this.moveRight = false;
        this.moveUp = false;
      }
    }

    // On levels 3 and 5 a sideways key clears hintShown, which cancels the hit check of a shot in
    // progress, and updates the hero's zone at once. On other levels it only sets the held flag
    // and restarts the hero animation.
    if (keyCode == -3)
    {
      if ((this.state.level == 3) || (this.state.level == 5)) { 
        if (this.state.hintShown) {
          this.state.hintShown = false;
        }

        this.moveLeft = true;
        this.moveRight = false;
        this.moveUp = false;
        this.moveDown = false;

        updateZone();
      }
      else
      {
        leftHeld = true;
        this.animTick = 0;
      }
    }

    if (keyCode == -4)
    {
      if ((this.state.level == 3) || (this.state.level == 5)) { 
        if (this.state.hintShown) {
          this.state.hintShown = false;
        }

        this.moveRight = true;
        this.moveLeft = false;
        this.moveUp = false;
        this.moveDown = false;

        updateZone();
      }
      else {
        rightHeld = true;
        this.animTick = 0;
      }
    }

    // Fire is ignored once any result flag is set. Levels 1 and 4 also lock aiming with boardLocked
    // until the shot resolves.
    if ((keyCode == -5) && (
      (this.state.level == 3) || (this.state.level == 5) || (this.state.level == 1) || 
      (this.state.level == 2) || (this.state.level == 4)) && (!this.state.levelFailed) && 
      (!this.state.gameWon) && (!this.state.levelComplete)) {
      // triggerPressed starts the shot delay that the level update counts, and the bullet will
      // then climb 22 pixels per pass.
      this.state.triggerPressed = true;

      if ((this.state.level == 4) || (this.state.level == 1)) {
        this.firing = true;
      }

      // On levels other than 3 and 5, locking the board blocks aiming and further shots until the
      // round reset unlocks it.
      if ((this.state.level != 3) && (this.state.level != 5)) {
        this.state.boardLocked = true;
      }

      this.animTick = 0;

      // hintShown marks a shot in progress. On levels 3 and 5, updateShooter counts a hit only
      // while it is set, and the paint methods clear it after five animation frames.
      this.state.hintShown = true;

      this.state.bulletSpeed = 22;
    }
  }

  /**
   * Shows an information alert and then blocks the calling thread for 2 seconds; an interrupt
   * during the wait just ends the method.
   */
  public void showAlert(String str)
  {
    Alert al = new Alert("Info");
    al.setString("" + str);
    this.app.display.setCurrent(al);
    try {
      Thread.sleep(2000L);
    }
    catch (Exception e)
    {
      return;
    }
  }

  /**
   * Stops the frame loop and four music tracks when the canvas leaves the screen; with shown set
   * to false, run waits once the loop is restarted.
   */
  public void hideNotify()
  {
    if (!this.state.gamePaused) {
      this.state.gamePaused = true;
    }
    this.app.stopMusic(2);
    this.app.stopMusic(3);
    this.app.stopMusic(4);
    this.app.stopMusic(5);
    this.shown = false;
  }

  /**
   * Loads the images the current level needs. Images behind a null check are loaded only once
   * until releaseImages clears them, and the rest are reloaded on every call. An exception ends
   * loading for the rest of its block and is only logged, leaving the later fields as they were.
   */
  public void loadLevelImages()
  {
    try
    {
      if (this.barImage == null) {
        this.barImage = Image.createImage("/bar.png");
      }

      if (this.birdImage == null) {
        this.birdImage = Image.createImage("/bird.png");
      }

      // Level 1 loads a new background and target on each call, and the walker, sight, blood strip
      // and bullet only if they are missing.
      if (this.state.level == 1) {
        this.background = null;
        this.background = Image.createImage("/back1.png");
        if (this.walkSprite == null) {
          this.walkSprite = Image.createImage("/new/ch.png");
        }
        this.targetImage = Image.createImage("/target1.png");
        if (this.sightImage == null) {
          this.sightImage = Image.createImage("/zoom.png");
        }
        if (this.bloodImage == null) {
          this.bloodImage = Image.createImage("/crack.png");
        }
        if (this.bulletImage == null) {
          this.bulletImage = Image.createImage("/new/herobullet.png");
        }
      } else if ((this.state.level == 3) || (this.state.level == 5)) {
        // Levels 3 and 5 share this block, and its own catch logs a failure separately from the
        // outer one.
        try {
          this.background = null;
          if (this.state.level == 3) {
            this.background = Image.createImage("/back2.png");
            if (this.enemyImage == null) {
              this.enemyImage = Image.createImage("/new/vilen.png");
            }
            if (this.enemyImage2 == null) {
              this.enemyImage2 = Image.createImage("/new/vilen2.png");
            }
            if (this.containerImage == null) {
              this.containerImage = Image.createImage("/new/contenner.png");
            }
            if (this.containerImage2 == null) {
              this.containerImage2 = Image.createImage("/new/contenner-2.png");
            }
            if (this.truckImage == null) {
              this.truckImage = Image.createImage("/new/truck.png");
            }
            if (this.deathImage == null) {
              this.deathImage = Image.createImage("/new/vilen-death.png");
            }
          }
          else {
            this.background = Image.createImage("/new/bg.png");
            if (this.flagImage == null) {
              this.flagImage = Image.createImage("/new/flag.png");
            }
            if (this.boxesImage == null) {
              this.boxesImage = Image.createImage("/new/boxes.png");
            }
            if (this.boxesRightImage == null) {
              this.boxesRightImage = Image.createImage("/new/boxes-right.png");
            }
            if (this.centerImage == null) {
              this.centerImage = Image.createImage("/new/center.png");
            }
            if (this.enemyImage == null) {
              this.enemyImage = Image.createImage("/new/don.png");
            }
            if (this.enemyImage2 == null) {
              // Level 5 uses the same picture for both enemy images, so slot 2 looks like the
              // others.
              this.enemyImage2 = this.enemyImage;
            }
            if (this.deathImage == null) {
              this.deathImage = Image.createImage("/new/don-death.png");
            }
          }

          if (this.walkSprite == null) {
            this.walkSprite = Image.createImage("/new/ch.png");
          }

          if (this.blastImage == null) {
            this.blastImage = Image.createImage("/blast.png");
          }

          if (this.crosshairImage == null) {
            this.crosshairImage = Image.createImage("/zoom.png");
          }

          // These five images are reloaded each time, whatever was loaded before.
          this.pointerImage = Image.createImage("/pointer.png");
          this.heroBulletImage = Image.createImage("/new/herobullet.png");
          this.shipPartImage = Image.createImage("/new/ship-part.png");
          this.deathFrameImage = Image.createImage("/new/vilen-death1.png");
          this.fireImage = Image.createImage("/new/vilen-fire.png");
        }
        catch (Exception e) {
          System.out.println("ex in level 3 creation");
        }
      }
      else if (this.state.level == 4) {
        this.background = null;
        this.background = Image.createImage("/back3.png");
        if (this.walkSprite == null) {
          this.walkSprite = Image.createImage("/new/ch.png");
        }

        if (this.sightImage == null) {
          this.sightImage = Image.createImage("/pointer.png");
        }

        if (this.targetImage == null) {
          this.targetImage = Image.createImage("/car1.png");
        }

        if (this.targetImage2 == null) {
          this.targetImage2 = Image.createImage("/car2.png");
        }

        if (this.carImage3 == null) {
          this.carImage3 = Image.createImage("/car3.png");
        }

        if (this.sniperImage == null) {
          this.sniperImage = Image.createImage("/sniper.png");
        }

        this.bloodImage = Image.createImage("/blood.png");
        if (this.tyreImage == null) {
          this.tyreImage = Image.createImage("/tyre1.png");
        }

        this.bulletImage = Image.createImage("/new/herobullet.png");
      }
    } catch (Exception e) {
      System.out.println("ex in game createimage");
    }
  }

  /**
   * Drops the references to the level images and asks for garbage collection, so that
   * loadLevelImages reloads anything behind a null check. The flag, box, centre, second container,
   * crosshair and data-form images are kept, so their null checks reuse the earlier copies.
   */
  public void releaseImages()
  {
    this.barImage = null;
    this.walkSprite = null;
    this.birdImage = null;
    this.resultImage = null;
    this.sightImage = null;
    this.background = null;
    this.heroBulletImage = null;
    this.debrisImage = null;
    this.cachedImage = null;
    this.blastImage = null;
    this.pointerImage = null;
    this.heroBulletImage = null;
    this.containerImage = null;
    this.truckImage = null;
    this.enemyImage = null;
    this.enemyImage2 = null;
    this.shipPartImage = null;
    this.deathImage = null;
    this.deathFrameImage = null;
    this.fireImage = null;
    this.debrisImage = null;
    this.crackImage = null;
    this.smokeImage = null;
    this.targetImage = null;
    this.targetImage2 = null;
    this.carImage3 = null;
    this.sniperImage = null;
    this.bloodImage = null;
    this.tyreImage = null;
    this.tyreImage2 = null;
    this.bulletImage = null;
    System.gc();
  }

  /**
   * Takes over the screen: it sets full-screen mode, releases the images of the menu and text
   * screens, resets the clock baseline to now and refreshes the digits. It then starts the game
   * thread the first time, or notifies it to wake from a wait in run.
   */
  public void showNotify()
  {
    System.out.println(" com in shownotyfy");

    setFullScreenMode(true);
    this.app.mainMenu.releaseImages();
    this.app.textScreen.releaseImages();
    this.shown = true;

    this.lastTick = System.currentTimeMillis();
    updateTimeDigits();
    // Arms the name entry and lets the inner run loop execute again.
    this.awaitingName = true;
    this.state.gamePaused = false;
    if (this.gameThread == null) {
      this.gameThread = new Thread(this);
      this.gameThread.start();
    }
    else
      try {
        synchronized (this) {
          notify();
        }
      }
      catch (Exception ex)
      {
      }
   }

  /**
   * One level-1 pass: it counts down the time, moves the car every 100 passes, tests the aim,
   * checks for completion or timeout, and advances the shot.
   */
  public void updateLevel1()
  {
    if ((!this.state.instructionsVisible) && (this.state.remainingTime > 0)) {
      this.state.remainingTime -= 1;
    }

    // remainingTime counts frames at 15 per displayed second. For example, 900 frames gives 60 s,
    // shown as "1:0".
    this.secondsLeft = (this.state.remainingTime / 15);

    // While the car is not hit, it jumps to a random spot within the crosshair limits whenever
    // remainingTime is a multiple of 100, for example at 800, then at 700.
    if ((this.state.remainingTime % 100 == 0) && (!this.state.car1Hit)) {
      this.state.car1X = this.random.nextInRange(this.minX, this.maxX);
      this.state.car1Y = this.random.nextInRange(this.minY, this.maxY);
    }

    // The +5 matches the offset at which drawLevel1 draws the sight, so the test uses the sight's
    // centre point.
    if (pointInRect(this.state.car1X, this.state.car1Y, this.targetImage.getWidth(), this.targetImage.getHeight(), this.state.crosshairX + 5, this.state.crosshairY + 5))
    {
      this.aimed = true;
    }
    else {
      this.aimed = false;
    }

    // A levelPoints of 1000 means ten 100-point hits. The level then ends after 20 more frames so
    // the last hit can be shown.
    if (this.state.levelPoints == 1000) {
      this.delayFrames += 1;
      if (this.delayFrames > 20) {
        this.state.levelComplete = true;
        checkLevelEnd();
      }
    }
    else if (this.state.remainingTime == 0) {
      this.state.levelFailed = true;
      checkLevelEnd();
    }

    // A shot first waits 7 frames while shotTicks counts up from 3. The bullet then climbs
    // bulletSpeed pixels per frame until it passes crosshairY, and bonusActive makes the next loop pass
    // score the shot.
    if (this.state.triggerPressed) {
      this.state.combo += 1;
      this.state.shotTicks += 1;

      // timer 1 selects the hero's middle-zone sprite row for the shot animation.
      if (this.state.shotTicks >= 7) {
        this.state.timer = 1;
        this.state.shotTicks = 3;
        this.state.triggerPressed = false;
        this.state.combo = 0;

        this.state.hintShown = true;
      }
    } else if (this.state.hintShown) {
      // Each pass the bullet climbs bulletSpeed pixels. Starting 60 pixels below the crosshair at
      // speed 22, it takes three passes (38, 16, then -6) and is then put back 5 pixels below the
      // crosshair.
      this.state.bulletY -= this.state.bulletSpeed;

      this.firing = false;

      if (this.state.bulletY <= this.state.crosshairY) {
        this.state.hintShown = false;
        this.state.bulletY = (this.state.crosshairY + 5);

        this.state.bonusActive = true;
      }
    }
  }

  /**
   * One pass for levels 3 and 5: it spawns an enemy when allowed, moves the crosshair, tests
   * whether the crosshair covers the enemy and updates the hero zone. Once a result flag is set,
   * it only counts result frames through checkLevelEnd.
   */
  public void updateShooter()
  {
    if ((!this.state.levelFailed) && (!this.state.levelComplete)) {
      // A new enemy takes the start point of a random slot; each level has its own table of five
      // positions.
      if ((this.enemyReady[0]) && (!this.shotActive[0])) {

        if (this.enemiesLeft > 0) {
          this.enemyState[0] = nextRandomIndex();
          if (this.state.level == 3) {
            switch (this.enemyState[0]) {
            case 0:
              this.enemyX[0] = 107;
              this.enemyY[0] = 154;
              break;
            case 1:
              this.enemyX[0] = -10;
              this.enemyY[0] = 125;
              break;
            case 2:
              this.enemyX[0] = 95;
              this.enemyY[0] = 78;
              break;
            case 3:
              this.enemyX[0] = 229;
              this.enemyY[0] = 117;
              break;
            case 4:
              this.enemyX[0] = 234;
              this.enemyY[0] = 159;
            }

          }
          else {
            switch (this.enemyState[0]) {
            case 0:
              this.enemyX[0] = 125;
              this.enemyY[0] = 171;
              break;
            case 1:
              this.enemyX[0] = -10;
              this.enemyY[0] = 138;
              break;
            case 2:
              this.enemyX[0] = 25;
              this.enemyY[0] = 118;
              break;
            case 3:
              this.enemyX[0] = 189;
              this.enemyY[0] = 127;
              break;
            case 4:
              this.enemyX[0] = 234;
              this.enemyY[0] = 143;
            }
          }
        }

        // shotTimes starts the delay after which the enemy fires.
        this.shotActive[0] = true;
        this.shotTimes[0] = System.currentTimeMillis();
        this.enemyReady[0] = false;
      }

      if (this.moveRight) {
        // The right limit keeps one crosshair frame, a third of the strip width, inside the
        // screen; the down limit is measured from half the screen width.
        if (this.state.crosshairX < getWidth() - this.crosshairImage.getWidth() / 3) {
          this.state.crosshairX += 6;
        }
      }

      if (this.moveLeft) {
        if (this.state.crosshairX > 0) {
          // Left and up moves are clamped at 0.
          this.state.crosshairX -= 6;
          if (this.state.crosshairX < 0) {
            this.state.crosshairX = 0;
          }
        }
      }

      if (this.moveUp) {
        if (this.state.crosshairY > 0) {
          this.state.crosshairY -= 6;
          if (this.state.crosshairY < 0) {
            this.state.crosshairY = 0;
          }
        }
      }

      if (this.moveDown) {
        if (this.state.crosshairY < getWidth() / 2 + 2 * this.crosshairImage.getHeight()) {
          this.state.crosshairY += 6;
        }
      }

      // Hit test: the enemy's position point must lie inside the crosshair frame. On level 3 a
      // shot in progress kills the enemy through registerHit unless it is already dying; on level
      // 5 the hit is only recorded in missed and scored when the enemy's turn ends.
      if (pointInRect(this.state.crosshairX, this.state.crosshairY, this.crosshairImage.getWidth() / 3, this.crosshairImage.getHeight(), this.enemyX[0], this.enemyY[0]))
      {
        if (this.hitFrame < 2) {
          this.hitFrame += 1;
        } else {
          this.hitFrame = 0;
        }
        if (this.state.hintShown) {
          if (this.state.level == 3)
          { 
            if (!dying[0]) {
              registerHit();
            }
          }
          else
          {
            this.missed = true;
          }
        }

      }
      else
      {
        this.hitFrame = 0;
      }

      updateZone();
    }

    // While a result shows, combo counts up here and again inside checkLevelEnd until
    // checkLevelEnd ends the level.
    if ((this.state.levelFailed) || (this.state.levelComplete) || (this.state.gameWon)) {
      this.state.combo += 1;
      checkLevelEnd();
    }
  }


  /**
   * Level-3 firing sequence: two passes of muzzle flash with a red screen on the first, then the
   * enemy is drawn standing and finishEnemyTurn ends the turn. Every slot takes the same path.
   * finishEnemyTurn on level 3 only restarts the enemy's delay, so the enemy stays put and fires
   * again 3 seconds later until it is shot. updateShooter sets missed only off level 3, so each
   * finished attack here costs a life.
   */
  public void drawLevel3Sequence(Graphics g)
  {
    int i;
    if (this.animFrame[0] <= 1) {
      i = this.fireImage.getWidth() / 2;
      drawClippedRow(g, this.fireImage, i, this.fireImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.fireImage.getHeight() / 2, 0, false);
      this.animFrame[0] += 1;

      // animFrame becomes 1 only on the first pass, so the red flash is drawn once per attack.
      if (this.animFrame[0] == 1) {
        this.flashScreen[0] = true;
      }
    }
    else {
      i = this.enemyImage.getWidth() / 2;
      drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);

      switch (this.enemyState[0]) {
      case 0:
        finishEnemyTurn();
        this.attacking[0] = false;
        break;
      case 1:
        finishEnemyTurn();
        this.attacking[0] = false;
        break;
      case 2:
        finishEnemyTurn();
        this.attacking[0] = false;
        break;
      case 3:
        finishEnemyTurn();
        this.attacking[0] = false;
        break;
      case 4:
        finishEnemyTurn();
        this.attacking[0] = false;
      }
    }
  }

  /**
   * Level-5 firing sequence: two passes of muzzle flash, skipped when the enemy was hit. The enemy
   * then walks back the way it came at 5 pixels per paint until it passes its exit line, and
   * finishEnemyTurn ends the turn and frees the field for a new enemy.
   */
  public void drawLevel5Sequence(Graphics g)
  {
    int i;
    if (this.animFrame[0] <= 1) {
      if (!this.missed) {
        i = this.fireImage.getWidth() / 2;
        drawClippedRow(g, this.fireImage, i, this.fireImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.fireImage.getHeight() / 2, 0, false);
      }

      this.animFrame[0] += 1;

      if ((this.animFrame[0] == 1) && (!this.missed))
        this.flashScreen[0] = true;
    }
    else
    {
      // Exit lines by slot: 0 walks down past y 150, 1 walks left past x 0, 2 left past 28, 3
      // right past 185 and 4 right past 234. Slot 4, stopped at 199, takes eight steps to reach
      // 239, and the next pass finishes the turn.
      switch (this.enemyState[0]) {
      case 0:
        if (this.enemyY[0] <= 150) {
          this.enemyY[0] += 5;
          this.enemyFrame = 0;
          if (!this.missed) {
            i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }
          else {
            i = this.deathImage.getWidth() / 6;
            drawClippedRow(g, this.deathImage, i, this.deathImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathImage.getHeight() / 2, 0, false);
          }

          // Scenery is drawn after the enemy so that the enemy appears behind it.
          g.drawImage(this.centerImage, this.centerX, this.centerY, 20);
        } else {
          finishEnemyTurn();
          this.attacking[0] = false;
        }
        break;
      case 1:
        if (this.enemyX[0] >= 0) {
          this.enemyX[0] -= 5;
          this.enemyFrame = 0;
          if (!this.missed) {
            i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }
          else {
            i = this.deathImage.getWidth() / 6;
            drawClippedRow(g, this.deathImage, i, this.deathImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathImage.getHeight() / 2, 0, false);
          }
        }
        else {
          finishEnemyTurn();
          this.attacking[0] = false;
        }
        break;
      case 2:
        if (this.enemyX[0] >= 28) {
          this.enemyX[0] -= 5;
          this.enemyFrame = 0;
          if (!this.missed) {
            i = this.enemyImage2.getWidth() / 2;
            drawClippedRow(g, this.enemyImage2, i, this.enemyImage2.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage2.getHeight() / 2, this.enemyFrame, false);
          }
          else {
            i = this.deathImage.getWidth() / 6;
            drawClippedRow(g, this.deathImage, i, this.deathImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathImage.getHeight() / 2, 0, false);
          }

          g.drawImage(this.boxesImage, this.boxesX, this.boxesY, 20);
        } else {
          finishEnemyTurn();
          this.attacking[0] = false;
        }
        break;
      case 3:
        if (this.enemyX[0] <= 185) {
          this.enemyX[0] += 5;
          this.enemyFrame = 0;
          if (!this.missed) {
            i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }
          else {
            i = this.deathImage.getWidth() / 6;
            drawClippedRow(g, this.deathImage, i, this.deathImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathImage.getHeight() / 2, 0, false);
          }

          g.drawImage(this.boxesRightImage, this.boxesRightX, this.boxesRightY, 20);
        } else {
          finishEnemyTurn();
          this.attacking[0] = false;
        }
        break;
      case 4:
        if (this.enemyX[0] <= 234) {
          this.enemyX[0] += 5;

          this.enemyFrame = 0;
          if (!this.missed) {
            i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }
          else {
            i = this.deathImage.getWidth() / 6;
            drawClippedRow(g, this.deathImage, i, this.deathImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathImage.getHeight() / 2, 0, false);
          }
        }
        else {
          finishEnemyTurn();
          this.attacking[0] = false;
        }
        break;
      }
    }
  }

  /**
   * Level-3 approach: the enemy walks 5 pixels per paint from its spawn point to a stop line, with
   * the slot's scenery drawn over it. Once stopped it switches to the standing frame and, 3 whole
   * seconds after shotTimes, starts the firing sequence once. Nothing is drawn here while
   * attacking is set.
   */
  public void drawLevel3Attack(Graphics g)
  {
    if (!this.attacking[0])
      switch (this.enemyState[0]) {
      case 0:
        // Slot 0 starts at 107 and steps while x is at most 137, so it stops at 142 after seven
        // steps.
        if (this.enemyX[0] <= 137) {
          this.enemyX[0] += 5;
          this.enemyFrame = 0;

          if ((!this.dying[0]) && (!this.enemyReady[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }

          g.drawImage(this.containerImage2, this.container2X, this.container2Y, 20);
        } else {
          this.enemyFrame = 1;
          this.stalled[0] = true;

          if ((!this.dying[0]) && (!this.enemyReady[0]) && (!this.attacking[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }

          g.drawImage(this.containerImage2, this.container2X, this.container2Y, 20);

          long now = System.currentTimeMillis();
          // Seconds are whole by integer division: 2999 ms gives 2, so firing starts at 3000 ms or
          // later.
          if ((now - this.shotTimes[0]) / 1000L >= 3L) {
            if ((!this.dying[0]) && (!this.fireDone[0])) {
              this.fireDone[0] = true;
              this.attacking[0] = true;
            }
          }
        }
        break;
      case 1:
        // Slot 1 enters from x -10 and stops at 25.
        if (this.enemyX[0] <= 20) {
          this.enemyX[0] += 5;
          this.enemyFrame = 0;

          if ((!this.dying[0]) && (!this.enemyReady[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }
        }
        else {
          this.enemyFrame = 1;

          this.stalled[0] = true;

          if ((!this.dying[0]) && (!this.enemyReady[0]) && (!this.attacking[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }

          long now = System.currentTimeMillis();
          if ((now - this.shotTimes[0]) / 1000L >= 3L) {
            if ((!this.dying[0]) && (!this.fireDone[0])) {
              this.fireDone[0] = true;
              this.attacking[0] = true;
            }
          }
        }
        break;
      case 2:
        // Slots 2 to 4 walk left: 95 to 60, 229 to 194 and 234 to 199.
        if (this.enemyX[0] >= 65) {
          this.enemyX[0] -= 5;
          this.enemyFrame = 0;

          if ((!this.dying[0]) && (!this.enemyReady[0])) {
            int i = this.enemyImage2.getWidth() / 2;
            drawClippedRow(g, this.enemyImage2, i, this.enemyImage2.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage2.getHeight() / 2, this.enemyFrame, false);
          }

          g.drawImage(this.shipPartImage, this.shipX, this.shipY, 20);
        } else {
          this.enemyFrame = 1;
          this.stalled[0] = true;

          if ((!this.dying[0]) && (!this.enemyReady[0]) && (!this.attacking[0])) {
            int i = this.enemyImage2.getWidth() / 2;
            drawClippedRow(g, this.enemyImage2, i, this.enemyImage2.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage2.getHeight() / 2, this.enemyFrame, false);
          }

          g.drawImage(this.shipPartImage, this.shipX, this.shipY, 20);

          long now = System.currentTimeMillis();
          if ((now - this.shotTimes[0]) / 1000L >= 3L) {
            if ((!this.dying[0]) && (!this.fireDone[0])) {
              this.fireDone[0] = true;
              this.attacking[0] = true;
            }
          }
        }
        break;
      case 3:
        if (this.enemyX[0] >= 199) {
          this.enemyX[0] -= 5;
          this.enemyFrame = 0;

          if ((!this.dying[0]) && (!this.enemyReady[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }

          g.drawImage(this.containerImage, getWidth() - this.containerImage.getWidth(), this.containerY, 20);
        } else {
          this.enemyFrame = 1;
          this.stalled[0] = true;

          if ((!this.dying[0]) && (!this.enemyReady[0]) && (!this.attacking[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }

          g.drawImage(this.containerImage, getWidth() - this.containerImage.getWidth(), this.containerY, 20);

          long now = System.currentTimeMillis();
          if ((now - this.shotTimes[0]) / 1000L >= 3L)
            if ((!this.dying[0]) && (!this.fireDone[0])) {
              this.fireDone[0] = true;
              this.attacking[0] = true;
            }
        }
        break;
      case 4:
        if (this.enemyX[0] >= 204) {
          this.enemyX[0] -= 5;
          this.enemyFrame = 0;

          if ((!this.dying[0]) && (!this.enemyReady[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }

          g.drawImage(this.truckImage, getWidth() - this.truckImage.getWidth(), this.truckY, 20);
        } else {
          this.enemyFrame = 1;
          this.stalled[0] = true;

          if ((!this.dying[0]) && (!this.enemyReady[0]) && (!this.attacking[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }

          g.drawImage(this.truckImage, getWidth() - this.truckImage.getWidth(), this.truckY, 20);

          long now = System.currentTimeMillis();
          if ((now - this.shotTimes[0]) / 1000L >= 3L)
            if ((!this.dying[0]) && (!this.fireDone[0])) {
              this.fireDone[0] = true;
              this.attacking[0] = true;
            }
        }
        break;
      }
  }

  /**
   * Level-5 approach, like drawLevel3Attack but with a 2-second delay and other stop lines. For a
   * stopped enemy, if any of the listed flags is set, including missed after a hit, the death
   * frame is drawn instead.
   */
  public void drawLevel5Attack(Graphics g)
  {
    if (!this.attacking[0])
      switch (this.enemyState[0]) {
      case 0:
        // Slot 0 starts at y 171 and walks up while y is 120 or more, so it stops at 116.
        if (this.enemyY[0] >= 120) {
          this.enemyY[0] -= 5;
          this.enemyFrame = 0;

          if ((!this.dying[0]) && (!this.enemyReady[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }

          g.drawImage(this.centerImage, this.centerX, this.centerY, 20);
        } else {
          this.enemyFrame = 1;
          this.stalled[0] = true;

          if ((!this.dying[0]) && (!this.enemyReady[0]) && (!this.attacking[0]) && (!this.missed)) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }
          else {
            int i = this.deathImage.getWidth() / 6;
            drawClippedRow(g, this.deathImage, i, this.deathImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathImage.getHeight() / 2, 0, false);
          }

          g.drawImage(this.centerImage, this.centerX, this.centerY, 20);

          long now = System.currentTimeMillis();
          // Level 5 waits 2 whole seconds before firing, 1000 ms less than level 3.
          if ((now - this.shotTimes[0]) / 1000L >= 2L) {
            if ((!this.dying[0]) && (!this.fireDone[0])) {
              this.fireDone[0] = true;
              this.attacking[0] = true;
            }
          }
        }
        break;
      case 1:
        // Slots 1 and 2 walk right to 25 and 50; slots 3 and 4 walk left to 164 and 199.
        if (this.enemyX[0] <= 20) {
          this.enemyX[0] += 5;
          this.enemyFrame = 0;

          if ((!this.dying[0]) && (!this.enemyReady[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }
        }
        else {
          this.enemyFrame = 1;
          this.stalled[0] = true;

          if ((!this.dying[0]) && (!this.enemyReady[0]) && (!this.attacking[0]) && (!this.missed)) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }
          else {
            int i = this.deathImage.getWidth() / 6;
            drawClippedRow(g, this.deathImage, i, this.deathImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathImage.getHeight() / 2, 0, false);
          }

          long now = System.currentTimeMillis();
          if ((now - this.shotTimes[0]) / 1000L >= 2L) {
            if ((!this.dying[0]) && (!this.fireDone[0])) {
              this.fireDone[0] = true;
              this.attacking[0] = true;
            }
          }
        }
        break;
      case 2:
        if (this.enemyX[0] <= 45) {
          this.enemyX[0] += 5;
          this.enemyFrame = 0;

          if ((!this.dying[0]) && (!this.enemyReady[0])) {
            int i = this.enemyImage2.getWidth() / 2;
            drawClippedRow(g, this.enemyImage2, i, this.enemyImage2.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage2.getHeight() / 2, this.enemyFrame, false);
          }

          g.drawImage(this.boxesImage, this.boxesX, this.boxesY, 20);
        } else {
          this.enemyFrame = 1;
          this.stalled[0] = true;

          if ((!this.dying[0]) && (!this.enemyReady[0]) && (!this.attacking[0]) && (!this.missed)) {
            int i = this.enemyImage2.getWidth() / 2;
            drawClippedRow(g, this.enemyImage2, i, this.enemyImage2.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage2.getHeight() / 2, this.enemyFrame, false);
          }
          else {
            int i = this.deathImage.getWidth() / 6;
            drawClippedRow(g, this.deathImage, i, this.deathImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathImage.getHeight() / 2, 0, false);
          }

          g.drawImage(this.boxesImage, this.boxesX, this.boxesY, 20);

          long now = System.currentTimeMillis();
          if ((now - this.shotTimes[0]) / 1000L >= 2L) {
            if ((!this.dying[0]) && (!this.fireDone[0])) {
              this.fireDone[0] = true;
              this.attacking[0] = true;
            }
          }
        }
        break;
      case 3:
        if (this.enemyX[0] >= 167) {
          this.enemyX[0] -= 5;
          this.enemyFrame = 0;

          if ((!this.dying[0]) && (!this.enemyReady[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }

          g.drawImage(this.boxesRightImage, this.boxesRightX, this.boxesRightY, 20);
        } else {
          this.enemyFrame = 1;
          this.stalled[0] = true;

          if ((!this.dying[0]) && (!this.enemyReady[0]) && (!this.attacking[0]) && (!this.missed)) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }
          else {
            int i = this.deathImage.getWidth() / 6;
            drawClippedRow(g, this.deathImage, i, this.deathImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathImage.getHeight() / 2, 0, false);
          }

          g.drawImage(this.boxesRightImage, this.boxesRightX, this.boxesRightY, 20);

          long now = System.currentTimeMillis();
          if ((now - this.shotTimes[0]) / 1000L >= 2L) {
            if ((!this.dying[0]) && (!this.fireDone[0])) {
              this.fireDone[0] = true;
              this.attacking[0] = true;
            }
          }
        }
        break;
      case 4:
        if (this.enemyX[0] >= 204) {
          this.enemyX[0] -= 5;
          this.enemyFrame = 0;

          if ((!this.dying[0]) && (!this.enemyReady[0])) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }
        }
        else {
          this.enemyFrame = 1;
          this.stalled[0] = true;

          if ((!this.dying[0]) && (!this.enemyReady[0]) && (!this.attacking[0]) && (!this.missed)) {
            int i = this.enemyImage.getWidth() / 2;
            drawClippedRow(g, this.enemyImage, i, this.enemyImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.enemyImage.getHeight() / 2, this.enemyFrame, false);
          }
          else {
            int i = this.deathImage.getWidth() / 6;
            drawClippedRow(g, this.deathImage, i, this.deathImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathImage.getHeight() / 2, 0, false);
          }

          long now = System.currentTimeMillis();
          if ((now - this.shotTimes[0]) / 1000L >= 2L)
            if ((!this.dying[0]) && (!this.fireDone[0])) {
              this.fireDone[0] = true;
              this.attacking[0] = true;
            }
        }
        break;
      }
  }

  /**
   * Maps the ten death-animation ticks to six strip columns, holding the first column for ticks 0
   * to 2 and the last for 7 to 9: 0, 0, 0, 1, 2, 3, 4, 5, 5, 5. Any other value gives column 0.
   */
  private int hitFrameIndex(int frame)
  {
    int res = 0;

    switch (frame) {
    case 0:
      res = 0;
      break;
    case 1:
      res = 0;
      break;
    case 2:
      res = 0;
      break;
    case 3:
      res = 1;
      break;
    case 4:
      res = 2;
      break;
    case 5:
      res = 3;
      break;
    case 6:
      res = 4;
      break;
    case 7:
      res = 5;
      break;
    case 8:
      res = 5;
      break;
    case 9:
      res = 5;
    }

    return res;
  }

  /**
   * Plays one death-animation tick per paint over ten paints, using a six-column strip; slot 2 has
   * its own strip. On the eleventh call it resets the counter, ends dying, clears shotActive and
   * lets a new enemy spawn if any remain.
   */
  private void drawHitAnimation(Graphics g)
  {
    if (this.hitFrames[0] <= 9) {
      int f = hitFrameIndex(this.hitFrames[0]);
      if (this.enemyState[0] != 2)
      {
        int i = this.deathImage.getWidth() / 6;
        drawClippedRow(g, this.deathImage, i, this.deathImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathImage.getHeight() / 2, f, false);
      }
      else {
        int i = this.deathFrameImage.getWidth() / 6;

        drawClippedRow(g, this.deathFrameImage, i, this.deathFrameImage.getHeight(), this.enemyX[0] - i / 2, this.enemyY[0] - this.deathFrameImage.getHeight() / 2, f, false);
      }

      this.hitFrames[0] += 1;
    } else {
      if (this.enemiesLeft > 0) {
        this.enemyReady[0] = true;
      }

      this.dying[0] = false;
      this.hitFrames[0] = 0;
      this.shotActive[0] = false;
    }
  }

  /**
   * Ends an enemy's firing turn. On level 3 the same enemy restarts its delay; otherwise the enemy
   * is removed, and a new one is allowed while enemies remain.
   */
  private void finishEnemyTurn() {
    this.fireDone[0] = false;
    if (this.state.level == 3)
      this.shotTimes[0] = System.currentTimeMillis();
    else {
      if (this.enemiesLeft > 0) {
        this.enemyReady[0] = true;
      }
      this.shotTimes[0] = 0L;
      this.shotActive[0] = false;

      // On this path, missed set means the player hit the enemy during its run. It scores 100 and
      // counts down the enemies, and an empty count ends the game with gameWon.
      if (this.missed) {
        if (this.enemiesLeft == 0) {
          this.state.gameWon = true;
        }
        else {
          this.state.score += 100;

          this.enemiesLeft -= 1;
        }
      }
    }

    // counter is reset at the end of each turn.
    counter = 0;

    // Five lives allow four lost turns; a fifth lost turn, with lives at 1, ends the game instead
    // of reaching 0. A turn in which the enemy was hit costs no life.
    if ((lives <= 1) && (!this.missed))
      this.state.levelFailed = true;
    else if (!this.missed) {
      lives -= 1;
    }

    // Resetting animFrame, stalled and missed prepares the next approach or attack.
    this.animFrame[0] = 0;
    this.stalled[0] = false;
    this.missed = false;
  }

  /**
   * Scores a kill: one enemy fewer and 100 points. The last kill pauses the game thread for 2
   * seconds and then sets the result, levelComplete on level 3 and gameWon otherwise.
   */
  private void registerHit()
  {
    this.enemiesLeft -= 1;

    this.state.score += 100;

    if (this.enemiesLeft == 0) {
      try {
        Thread.sleep(2000L);
      }
      catch (Exception ex)
      {
      }
      if (this.state.level == 3)
        this.state.levelComplete = true;
      else {
        this.state.gameWon = true;
      }
    }

    // dying starts drawHitAnimation and blocks a second hit on the same enemy.
    if (this.state.level == 3) {
      this.dying[0] = true;
    }

    this.stalled[0] = false;
  }

  /**
   * Restores the level-3/5 enemy state for a new level: 25 enemies, 5 lives, a spawn allowed and
   * the animation flags cleared. checkLevelEnd calls it once a result has been shown long enough.
   */
  public void resetGameState()
  {
    this.animTick = 0;

    this.shotTimes[0] = 0L;
    this.shotActive[0] = false;
    this.enemyState[0] = 0;
    this.enemiesLeft = 25;
    this.enemyReady[0] = true;
    this.lives = 5;
    this.enemyFrame = 0;
    this.kills = 0;
    this.animFrame[0] = 0;
    this.enemyX[0] = 0;
    this.enemyY[0] = 0;
    this.fireDone[0] = false;
    this.dying[0] = false;
    this.flashScreen[0] = false;
  }

  /**
   * One level-4 pass: it sets the crosshair's vertical limits for the zoom state, counts down the
   * time, drops the zoom once car1 is hit, checks for completion or timeout, scrolls the three
   * cars while no hit is being shown, and advances the shot exactly as level 1 does.
   */
  public void updateLevel4()
  {
    if (this.state.sniperZoom) {
      this.maxY = this.maxYAlt;
      this.minY = this.minYAlt;
    } else {
      this.maxY = this.maxYDefault;
      this.minY = this.minYDefault;
    }

    if ((!this.state.instructionsVisible) && (this.state.remainingTime > 0)) {
      this.state.remainingTime -= 1;
    }

    this.secondsLeft = (this.state.remainingTime / 15);

    // Undoes the same 30 and 5 pixel shift that keyPressed applies on entering zoom, so car1
    // returns to its unzoomed place.
    if ((this.state.car1Hit) && (this.state.sniperZoom))
    {
      this.state.sniperZoom = false;

      this.state.car1X += 30;
      this.state.car1Y += 5;
    }

    // 300 points means three 100-point hits, and the level is marked complete 40 passes later.
    if (this.state.levelPoints == 300) {
      this.delayFrames += 1;
      if (this.delayFrames > 40) {
        this.state.levelComplete = true;
        checkLevelEnd();
        // checkLevelEnd clears levelComplete only when it advances to the next level, so targetHit
        // is set only on that pass.
        if (!this.state.levelComplete) {
          this.state.targetHit = true;
        }

      }

    } else if (this.state.remainingTime == 0) {
      this.state.levelFailed = true;
      checkLevelEnd();
    }

    if (!this.state.targetHit) {
      // Each car moves 6 pixels left until it is fully off the left edge, and is then marked
      // passed. A passed car below leftEdge is put back just past the right edge unless it was
      // hit, so hit cars stay off screen. A 40-pixel car moves until x is -40 or less and
      // reappears at width plus 20.
      if ((this.state.car1X > -this.targetImage.getWidth()) && (!this.state.car1Passed))
        this.state.car1X -= 6;
      else if (!this.state.car1Passed) {
        this.state.car1Passed = true;
      }

      if ((this.state.car1X < this.leftEdge) && (this.state.car1Passed)) {
        this.state.car1Timer = 0;
        if (!this.state.car1Hit)
          this.state.car1X = (this.width + this.targetImage.getWidth() / 2);

        this.state.car1Passed = false;
      }

      if ((this.state.car2X > -this.targetImage2.getWidth()) && (!this.state.car2Passed))
        this.state.car2X -= 6;
      else if (!this.state.car2Passed) {
        this.state.car2Passed = true;
      }

      if ((this.state.car2X < this.leftEdge) && (this.state.car2Passed)) {
        this.state.car2Timer = 0;
        if (!this.state.car2Hit)
          this.state.car2X = (this.width + this.targetImage2.getWidth() / 2);

        this.state.car2Passed = false;
      }

      // wheelPhase flips only while the cars move.
      this.wheelPhase = (!this.wheelPhase);
      if ((this.state.car3X > -this.carImage3.getWidth()) && (!this.state.car3Passed))
        this.state.car3X -= 6;
      else if (!this.state.car3Passed) {
        this.state.car3Passed = true;
      }

      if ((this.state.car3X < this.leftEdge) && (this.state.car3Passed)) {
        this.state.car3Timer = 0;
        if (!this.state.car3Hit)
          this.state.car3X = (this.width + this.carImage3.getWidth() / 2);

        this.state.car3Passed = false;
      }
    }

    if (this.state.triggerPressed)
    {
      this.state.combo += 1;
      this.state.shotTicks += 1;

      if (this.state.shotTicks >= 7) {
        this.state.timer = 1;
        this.state.shotTicks = 3;
        this.state.triggerPressed = false;
        this.state.combo = 0;

        this.state.hintShown = true;
      }
    } else if (this.state.hintShown) {
      this.state.bulletY -= this.state.bulletSpeed;

      this.firing = false;

      if (this.state.bulletY <= this.state.crosshairY) {
        this.state.hintShown = false;
        this.state.bulletY = (this.state.crosshairY + 5);

        this.state.bonusActive = true;
      }
    }
  }

  /**
   * Decides the level result when no result flag is set yet: a score below the level's target
   * fails the level and costs the specialist a life, while reaching it completes levels below 5
   * and wins on level 5, adding a life. Once the result has counted more than 60 combo steps, the
   * level either advances or the frame loop stops.
   */
  public void checkLevelEnd()
  {
    // For example, on level 3 (target 6000) a score of 5900 fails the level and 6000 completes it.
    if ((!this.state.levelFailed) && (!this.state.gameWon) && (!this.state.levelComplete)) {
      if (this.state.score < this.levelTargets[this.state.level]) {
        this.state.levelFailed = true;

        // lives per specialist stays within 0..10: it drops by one on failure and rises by one on
        // success.
        if (this.state.lives[this.state.specialist] > 0) {
          this.state.lives[this.state.specialist]--;
        }

        // Each outcome clears endingSeen and locks the board, so the clock stops stepping, new key
        // input is refused, and run calls this method on every pass while the result shows.
        this.state.endingSeen = false;
        this.state.boardLocked = true;
      } else if ((this.state.score >= this.levelTargets[this.state.level]) && (this.state.level < 5)) {

        this.state.levelComplete = true;

        if (this.state.lives[this.state.specialist] < 10) {
          this.state.lives[this.state.specialist]++;
        }

        this.state.endingSeen = false;
        this.state.boardLocked = true;
      } else if ((this.state.score >= this.levelTargets[this.state.level]) && (this.state.level == 5)) {
        this.state.gameWon = true;

        if (this.state.lives[this.state.specialist] < 10) {
          this.state.lives[this.state.specialist]++;
        }

        this.state.endingSeen = false;
        this.state.boardLocked = true;
      }
    }

    if ((this.state.levelFailed) || (this.state.levelComplete) || (this.state.gameWon)) {
      this.state.combo += 1;
    }

    // Several callers raise combo in each frame, so the 60 counts increments rather than frames.
    if (this.state.combo > 60) {
      resetGameState();

      this.state.combo = 0;
      this.state.levelFlag = false;

      if ((!this.state.gameWon) && (!this.state.levelFailed)) {
        if (this.state.levelComplete) {
          this.state.levelComplete = false;
          // level 2 is skipped
          this.state.level += 1;
          if (this.state.level == 2) {
            this.state.level = 3;
          } 

          // After a completed level: advance, lock input, swap the image set and show the next
          // level's intro text. Completing level 4 leads to level 5.
          startLevelSetup();
          finishLevelSetup();
          this.state.boardLocked = true;

          releaseImages();
          loadLevelImages();

          this.state.instructionsVisible = true;
        }
      }
      else {
        // A won or failed game stops the loop, and run then offers the name form.
        resumeGame();
      }
    }
  }

  public void run()
  {
    try
    {
      // The loop ends once gameThread refers to another thread.
      while (Thread.currentThread() == this.gameThread) {

        // The inner loop runs the game until gamePaused is set by pauseGame, resumeGame or
        // hideNotify. The outer loop then handles the pause or result and waits.
        while (!this.state.gamePaused) {
          // While the canvas is not shown, the thread blocks in wait() until showNotify notifies
          // it. While the intro text shows, updates are skipped but frames are still painted.
          if (this.shown) {
            if (!this.state.instructionsVisible) {
              if (this.state.levelFailed)
              {
                // Music is chosen on every pass from the result state: 3 for failure, 2 for
                // completion, 4 for a win and 5 during play.
                this.app.playMusic(3);
              }
              else if (this.state.levelComplete) {
                this.app.playMusic(2);

              } else if (this.state.gameWon) {
                this.app.playMusic(4);
              }
              else {
                this.app.playMusic(5);
              }


              // bonusActive is set when a bullet reaches the crosshair, and clearing it after
              // checkShotHit scores each shot once.
              if (this.state.bonusActive) {
                checkShotHit();
                this.state.bonusActive = false;
              }

              if (this.state.level == 1)
                updateLevel1();
              else if ((this.state.level == 3) || (this.state.level == 5)) {
                updateShooter();
              } else if ((this.state.level == 4) && (this.targetImage != null)) {
                updateLevel4();
              }

              if (this.state.roundReset)
              {
                // roundReset comes from the draw methods after ten frames of hit or miss feedback;
                // handling it unlocks aiming and clears the shot result. mode is lowered while it
                // is 0 or more, so it can reach -1.
                startLevelSetup();
                if (this.state.mode >= 0) {
                  this.state.mode -= 1;
                }

                this.state.resultShown = false;
                this.state.combo = 0;
                this.state.roundReset = false;
                this.state.boardLocked = false;
                this.state.targetHit = false;
                this.state.targetMissed = false;

                if (this.state.level == 1) {
                  this.state.car1X = this.random.nextInRange(this.minX, this.maxX);
                  this.state.car1Y = this.random.nextInRange(this.minY, this.maxY);
                  this.state.car1Hit = false;

                  // bloodFrame -1 becomes 0 on the first paint after the next hit.
                  this.bloodFrame = -1;
                }
              }

              if (!this.state.endingSeen) {
                checkLevelEnd();
              }

              this.frameNow = System.currentTimeMillis();
              this.frameDelta = (this.frameNow - this.lastTick);

              // The clock steps when at least 1 ms has passed and endingSeen is set. On levels 3
              // and 5 clockPaused must also be clear; on other levels no hit or miss may be
              // showing.
              if ((this.frameDelta >= 1L) && (this.state.endingSeen) && (
                ((!this.state.targetHit) && (!this.state.targetMissed) && (this.state.level != 3) && (this.state.level != 5)) || ((!this.state.clockPaused) && ((this.state.level == 3) || (this.state.level == 5)))))
              {
                // cardSlots[0], [1] and [2] hold the countdown clock's minutes, seconds and fraction
                this.state.cardSlots[2] = ((byte)(int)(this.state.cardSlots[2] - this.frameDelta / 9L));

                // With frameDelta 27 the fraction drops by 3 per step, so from 99 it first reaches
                // 80 or less on the seventh step (78); one second is then taken and the fraction
                // goes back to 99. When the seconds reach 0 with minutes left, a minute is taken
                // and the seconds become 60.
                if (this.state.cardSlots[2] <= 80) {
                  this.state.cardSlots[1]--;

                  if ((this.state.cardSlots[1] <= 0) && (this.state.cardSlots[0] > 0)) {
                    this.state.cardSlots[0]--;

                    this.state.cardSlots[1] = 60;
                  }

                  this.state.cardSlots[2] = 99;
                }

                // At 0:0 the fraction is zeroed and endingSeen is cleared. That stops this countdown
                // branch and lets checkLevelEnd run on the next loop pass.
                if ((this.state.cardSlots[0] == 0) && (this.state.cardSlots[1] == 0))
                {
                  this.state.cardSlots[2] = 0;
                  this.state.endingSeen = false;
                }

                // lastTick moves only here, so while the clock is held the gap grows and is
                // charged on the next step.
                this.lastTick += this.frameDelta;

                updateTimeDigits();

                // The bird moves 4 pixels per step and wraps from 260 to -40.
                if (this.state.birdX < 260) {
                  this.state.birdX += 4;
                }
                else {
                  this.state.birdX = -40;
                }

                // difficulty ping-pongs between 1 and 40, with introShown as the direction. It
                // rises while introShown is clear; at 40 introShown is set and it falls by one per
                // step; at 1 introShown is cleared again.
                if ((this.state.difficulty < this.maxBob) && (!this.state.introShown)) {
                  this.state.difficulty += 1;
                } else {
                  this.state.introShown = true;
                }

                if ((this.state.difficulty > 1) && (this.state.introShown))
                {
                  this.state.difficulty -= 1;
                }
                else {
                  this.state.introShown = false;
                }

                // birdFrame cycles 0, 1, 2 through the bird's three-frame strip.
                this.state.birdFrame += 1;
                if (this.state.birdFrame >= 3) {
                  this.state.birdFrame = 0;
                }
              }

              // On levels 1 and 4 a held direction moves the crosshair 3 pixels, in one direction
              // per pass in the order up, down, left, right, and not while a shot is in flight. A
              // move past minY, maxY, minX or maxX is undone. Sideways moves carry the hero and
              // bullet along so the shot starts under the crosshair.
              if (this.upHeld)
              {
                if ((!this.state.hintShown) && (this.state.level != 3) && (this.state.level != 5)) {
                  this.state.crosshairY -= 3;
                  if (this.state.crosshairY < this.minY)
                  {
                    this.state.crosshairY += 3;
                  }
                }
              }
              else if (this.downHeld) {
                if ((!this.state.hintShown) && (this.state.level != 3) && (this.state.level != 5)) {
                  this.state.crosshairY += 3;

                  if (this.state.crosshairY > this.maxY) {
                    this.state.crosshairY -= 3;
                  }
                }
              } else if (this.leftHeld) {
                if ((!this.state.hintShown) && 
                  ((this.state.level != 3) && (this.state.level != 5)) && (
                  (this.state.level != 3) && (this.state.level != 5))) {
                  this.state.crosshairX -= 3;
                  this.state.heroX -= 3;
                  this.state.bulletX -= 3;

                  if (this.state.crosshairX < this.minX) {
                    this.state.crosshairX += 3;
                    this.state.heroX += 3;
                    this.state.bulletX += 3;
                  }
                }
              }
              else if (this.rightHeld && !this.state.hintShown
                && ((this.state.level != 3) && (this.state.level != 5)) && (
                (this.state.level != 3) && (this.state.level != 5))) {
                this.state.crosshairX += 3;
                this.state.heroX += 3;
                this.state.bulletX += 3;

                if (this.state.crosshairX > this.maxX) {
                  this.state.crosshairX -= 3;
                  this.state.heroX -= 3;
                  this.state.bulletX -= 3;
                }
              }
            }

            try
            {
              // The timed wait paces the loop, and a notify from showNotify ends it early.
              synchronized (this) {
                wait(this.sleepMillis);
              }
            }
            catch (Exception ex)
            {
            }
            repaint();

            // With a result on screen, each pass waits an extra 90 ms.
            if ((this.state.levelComplete) || (this.state.levelFailed) || (this.state.gameWon)) {
              try {
                synchronized (this) {
                  wait(90L);
                }
              }
              catch (Exception ex)
              {
              }
            }
            repaint();
          }
          else {
            try {
              synchronized (this) {
                wait();
              }
            }
            catch (Exception ex)
            {
            }
          }
        }

        // After a stop, input is unlocked. A failed or won game whose score beats the fifth table
        // entry shows the name form; any other stop without a failure or win saves the game.
        // refreshResume is called unless the form was shown, and the thread then waits for
        // showNotify.
        if (this.paused) {
          this.levelEnding = false;
          this.state.boardLocked = false;

          if ((this.state.levelFailed) || (this.state.gameWon)) {
            if (this.state.score > this.state.nameScores[4]) {
              // levelEnding keeps refreshResume from being called while the form is up.
              this.app.display.setCurrent(this.dataForm);
              this.levelEnding = true;
            }  
          }
          else
          {
            // Reached when the game was stopped with no win or failure recorded.
            this.state.saveAll();
          }

          if (!this.levelEnding) {
            this.app.refreshResume();
          }
          this.paused = false;
          try {
            synchronized (this) {
              wait();
            }
          }
          catch (Exception ex)
          {
          }
        }
      }
    } catch (Exception ex) {
      System.out.println("ex in game run-----" + ex);
    }
  }

  /**
   * Splits each clock field into tens and units digits for drawing, for values from 0 to 99: 7
   * gives 0 and 7, and 45 gives 4 and 5.
   */
  public void updateTimeDigits()
  {
    if (this.state.cardSlots[0] < 10) {
      this.timeDigits[0] = 0;
      this.timeDigits[1] = this.state.cardSlots[0];
    }

    else {
      this.timeDigits[0] = (byte)(this.state.cardSlots[0] / 10);
      this.timeDigits[1] = (byte)(this.state.cardSlots[0] % 10);
    }

    if (this.state.cardSlots[1] < 10) {
      this.timeDigits[2] = 0;
      this.timeDigits[3] = this.state.cardSlots[1];
    }

    else {
      this.timeDigits[2] = (byte)(this.state.cardSlots[1] / 10);
      this.timeDigits[3] = (byte)(this.state.cardSlots[1] % 10);
    }

    if (this.state.cardSlots[2] < 10) {
      this.timeDigits[4] = 0;
      this.timeDigits[5] = this.state.cardSlots[2];
    }

    else {
      this.timeDigits[4] = (byte)(this.state.cardSlots[2] / 10);
      this.timeDigits[5] = (byte)(this.state.cardSlots[2] % 10);
    }
  }

  /**
   * Scores a bullet that has reached the crosshair by testing the point 3 pixels right of the
   * bullet's x, at its y, against the target rectangles. On level 1 that is the whole car image.
   * On level 4 it is each car's hit box, so one shot over overlapping boxes scores every car it
   * touches.
   */
  public void checkShotHit()
  {
    // lastPoints holds the score before the shot, and the subtraction below leaves it holding the
    // points gained by this shot.
    this.state.lastPoints = this.state.score;

    if (this.state.level == 1) {
      if (pointInRect(this.state.car1X, this.state.car1Y, this.targetImage.getWidth(), this.targetImage.getHeight(), this.state.bulletX + 3, this.state.bulletY))
      {
        this.state.levelPoints += 100;
        this.state.score += 100;

        this.state.car1Hit = true;

        this.state.stage = 6;
        this.state.targetAlive = false;
        this.state.targetHit = true;
      }

    }
    else if (this.state.level == 4) {
      // car1 and car2 share the same offsets and hit box here.
      if (pointInRect(this.state.car1X + this.bloodOffsetX2, this.state.car1Y + this.bloodOffsetY2, this.hitWidth1, this.hitHeight1, this.state.bulletX + 3, this.state.bulletY))
      {
        this.state.levelPoints += 100;
        this.state.score += 100;

        this.state.car1Hit = true;

        this.state.stage = 6;
        this.state.targetAlive = false;
        this.state.targetHit = true;
      }

      if (pointInRect(this.state.car2X + this.bloodOffsetX2, this.state.car2Y + this.bloodOffsetY2, this.hitWidth1, this.hitHeight1, this.state.bulletX + 3, this.state.bulletY))
      {
        this.state.levelPoints += 100;
        this.state.score += 100;
        this.state.car2Hit = true;
        this.state.stage = 6;
        this.state.targetAlive = false;
        this.state.targetHit = true;
      }

      if (pointInRect(this.state.car3X + this.bloodOffsetX3, this.state.car3Y + this.bloodOffsetY3, this.hitWidth3, this.hitHeight3, this.state.bulletX + 3, this.state.bulletY))
      {
        this.state.levelPoints += 100;
        this.state.score += 100;
        this.state.car3Hit = true;
        this.state.stage = 6;
        this.state.targetAlive = false;
        this.state.targetHit = true;
      }
    }

    this.state.lastPoints = (this.state.score - this.state.lastPoints);

    // targetHit marks a hit and targetMissed a miss. Exactly one of them is set after each scored shot.
    if (!this.state.targetHit)
      this.state.targetMissed = true;
  }

  /**
   * Tests whether point (px, py) lies in the rectangle, with x inclusive at both edges and y
   * exclusive at both. With rectX 10, rectY 20, w 30 and h 40, x values 10 and 40 pass, while y
   * values 20 and 60 fail and 21 to 59 pass.
   */
  public boolean pointInRect(int rectX, int rectY, int w, int h, int px, int py)
  {
    if ((px >= rectX) && (px <= rectX + w) && (py > rectY) && (py < rectY + h))
    {
      return true;
    }return false;
  }

  /**
   * Covers the canvas with the result screen: a black fill, the data-form background, the picture
   * for the current result flag and the centred score. paint clears resultImage whenever no result
   * shows, so the next result loads its own picture.
   */
  public void drawResultScreen(Graphics g)
  {
    try
    {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, this.width, this.height);

      // Loaded once and kept, since releaseImages does not clear it.
      if (this.dataFormImage == null) {
        this.dataFormImage = Image.createImage("/dataform.jpg");
      }

      if (this.resultImage == null) {
        if (this.state.levelFailed) {
          this.resultImage = Image.createImage("/gameover.png");
        } else if (this.state.levelComplete) {
          this.resultImage = Image.createImage("/levelcomplete.png");
        } else if (this.state.gameWon) {
          this.resultImage = Image.createImage("/congratulation.png");
        }

      }

      if (this.dataFormImage != null) {
        g.drawImage(this.dataFormImage, 0, 0, 0);
      }

      if (this.resultImage != null) {
        // Anchor 3 is HCENTER | VCENTER, so the picture is centred on width/2, resultY.
        g.drawImage(this.resultImage, this.width / 2, this.resultY, 3);
      }

      FontRenderer fr = this.app.audioHelper;

      fr.drawText(g, "Score : " + this.state.score, this.width / 2, this.scoreY, 33, 0);
    }
    catch (Exception e)
    {
      System.out.println("ex in drawLCG");
    }
  }

  /**
   * Draws one frame: the background below the 25-pixel top bar, the bird on levels other than 1,
   * and the level's scene, then either the result screen or, for 50 paints, the intro text over a
   * dark grid. A failure is logged and ends the rest of the frame.
   */
  public void paint(Graphics g)
  {
    try {
      // Anchor 20 is TOP | LEFT.
      g.drawImage(this.background, 0, 25, 20);

      if (this.state.level != 1) {
        drawClippedRow(g, this.birdImage, 14, 8, this.state.birdX, this.state.birdY, this.state.birdFrame, false);
      }

      if (this.state.level == 1)
        drawLevel1(g);
      else if ((this.state.level == 3) || (this.state.level == 5))
        drawLevel3(g);
      else if (this.state.level == 4) {
        drawLevel4(g);
      }

      // resultImage is released whenever no result shows.
      if ((this.state.levelComplete) || (this.state.levelFailed) || (this.state.gameWon)) 
      {
        drawResultScreen(g);
      }
      else {
        this.resultImage = null;
      }

      // The level intro text shows for 50 paints. Clearing instructionsVisible then starts play.
      if (this.state.instructionsVisible)
      {
        drawGrid(g);

        this.app.textScreen.scrolling = true;

        // The intro text is chosen by level; level 2 has none because checkLevelEnd skips it.
        if (this.state.level == 1)
          this.app.textScreen.setText("Target:\nGain 1000 points before the time runs out.");
        else if (this.state.level == 3)
          this.app.textScreen.setText("Shoot 25 enemies with 5 lives.");
        else if (this.state.level == 4)
          this.app.textScreen.setText("Shoot 3 enemies in 3 minutes arriving in different cars.\nuse sniper for the farthest car.");
        else if (this.state.level == 5) {
          this.app.textScreen.setText("Kill the Don to save the city.Hit him till the time,his life bar doesn\u2019t get to the end.");
        }

        this.app.textScreen.cursorY = this.textStyle;

        this.app.textScreen.spareV = 17;
        this.app.textScreen.spareU = (this.width / 2);
        this.app.textScreen.paint(g);

        this.app.textScreen.scrolling = false;

        this.state.instructionTicks += 1;
        // After more than 50 intro paints, play starts, input is unlocked and instructionTicks
        // restarts for the next level.
        if (this.state.instructionTicks > 50)
        {
          this.state.instructionsVisible = false;

          this.state.boardLocked = false;
          this.state.instructionTicks = 0;
        }
      }

      // While a shot animation runs, each paint advances animTick and sleeps 25 ms inside paint.
      // At 5 it restarts, and on levels 3 and 5 the shot flag is cleared at that point.
      if ((!this.state.hintShown) || (this.animTick >= 5))
      {
        this.animTick = 0;

        if ((this.state.level == 3) || (this.state.level == 5))
          this.state.hintShown = false;
      }
      else {
        this.animTick += 1;
        Thread.sleep(25L);
      }
    }
    catch (Exception ex)
    {
      System.out.println("ex in game paint-----" + ex);
    }
  }

  /**
   * Darkens the screen with black lines every 2 pixels in both directions; the loop bound is the
   * height for both sets of lines.
   */
  public void drawGrid(Graphics g)
  {
    for (int i = 0; i < this.height; i += 2) {
      g.setColor(0, 0, 0);
      g.drawLine(i, 0, i, this.height);
      g.drawLine(0, i, this.width, i);
    }
  }

  /**
   * Draws level 1: the car, blood on a hit, the sight (animated while on target), the bullet, the
   * hero, hit or miss feedback and the HUD.
   */
  public void drawLevel1(Graphics g)
  {
    g.drawImage(this.targetImage, this.state.car1X, this.state.car1Y, 20);

    if (this.state.car1Hit) {
      int i = this.bloodImage.getWidth() / 7;
      // Blood is a seven-frame strip drawn 12 pixels left of and 10 above the car, and bloodFrame
      // advances on each paint.
      drawClippedRow(g, this.bloodImage, i, this.bloodImage.getHeight(), this.state.car1X - 12, this.state.car1Y - 10, this.bloodFrame, false);

      this.bloodFrame += 1;
    }

    if (this.aimed) {
      int i = this.sightImage.getWidth() / 3;
      drawClippedRow(g, this.sightImage, i, this.sightImage.getHeight(), this.state.crosshairX - i / 2 + 5, this.state.crosshairY - this.sightImage.getHeight() / 2 + 5, this.sightFrame++ % 3, false);
    }
    else {
      int i = this.sightImage.getWidth() / 3;
      drawClippedRow(g, this.sightImage, i, this.sightImage.getHeight(), this.state.crosshairX - i / 2 + 5, this.state.crosshairY - this.sightImage.getHeight() / 2 + 5, 0, false);
    }

    int i = this.bulletImage.getWidth() / 3;
    // The bullet image is a three-frame strip, and column 1 is the one used here.
    drawClippedRow(g, this.bulletImage, i, this.bulletImage.getHeight(), this.state.bulletX, this.state.bulletY, 1, false);

    if (!this.state.hintShown) {
      this.animTick = 0;
    }
    else if (this.animTick < 5) {
      // The hero sheet is 5 columns by 3 rows: animTick picks the column and state.timer the row,
      // with timer 0 using row 1, timer 1 row 0 and timer 2 row 2.
      switch (this.state.timer) {
      case 0:
        drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer + 1, false);
        break;
      case 1:
        drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer - 1, false);
        break;
      case 2:
        drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer, false);
      }
    }

    switch (this.state.timer) {
    case 0:
      drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer + 1, false);
      break;
    case 1:
      drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer - 1, false);
      break;
    case 2:
      drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer, false);
    }

    // Hit or miss feedback stays for 10 frames, after which roundReset makes the run loop reset the
    // shot state.
    if ((this.state.targetHit) || (this.state.targetMissed)) {
      this.state.combo += 1;
      if (this.state.targetHit) {
        if (this.state.combo > 10)
          this.state.roundReset = true;
      }
      else if ((this.state.targetMissed) && 
        (this.state.combo > 10)) {
        this.state.roundReset = true;
      }
    }

    // Feedback waits until the blood strip has played six frames for a hit, but shows at once for
    // a miss.
    if (((this.state.targetHit) && (this.bloodFrame >= 6)) || (this.state.targetMissed))
    {
      this.aimed = false;

      drawGrid(g);

      if (this.state.targetHit) {
        FontRenderer fr = this.app.audioHelper;

        fr.drawText(g, "Correct !", this.width / 2, this.height / 2 - this.app.audioHelper.getLineHeight() - 5, 17, 0);

        fr = this.app.audioHelper;

        fr.drawText(g, "" + this.state.levelPoints, this.width / 2, this.height / 2, 17, 0);
      }
      else {
        FontRenderer fr = this.app.audioHelper;
        fr.drawText(g, "Missed !", this.width / 2, this.height / 2, 33, 0);
      }
    }

    g.drawImage(this.barImage, 0, 0, 20);

    // Anchor 36 is BOTTOM | LEFT, so the second bar sits on the bottom edge.
    g.drawImage(this.barImage, 0, this.height, 36);

    this.app.audioHelper.drawText(g, "Pause", this.width - this.sideMargin, this.topMargin, 40, 1);

    // The time text blinks during the last 300 passes (20 displayed seconds) because it is drawn
    // only when remainingTime is even. Seconds are not zero-padded, so 65 shows as "1:5".
    if (this.state.remainingTime > 0) {
      if (this.state.remainingTime <= 300) {
        if (this.state.remainingTime % 2 == 0)
          this.app.audioHelper.drawText(g, "Time " + this.secondsLeft / 60 + ":" + this.secondsLeft % 60, this.sideMargin, this.height - this.topMargin, 20, 0);
      }
      else {
        this.app.audioHelper.drawText(g, "Time " + this.secondsLeft / 60 + ":" + this.secondsLeft % 60, this.sideMargin, this.height - this.topMargin, 20, 0);
      }
    }

    FontRenderer fr = this.app.audioHelper;
    fr.drawText(g, "Score " + this.state.levelPoints, this.width - this.sideMargin, this.height - this.topMargin, 24, 0);
  }

  /**
   * Draws levels 3 and 5: the scenery, the level-5 flag, the approach, firing and death phases as
   * their flags say, the crosshair, the hero, a one-frame red flash and the HUD. Any Throwable is
   * logged and ends this method only, so paint still draws the result and intro overlays.
   */
  public void drawLevel3(Graphics g)
  {
    try {
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      g.getFont();
      g.setColor(255, 255, 255);

      if (this.state.level == 3) {
        g.drawImage(this.containerImage, getWidth() - this.containerImage.getWidth(), this.containerY, 20);
        g.drawImage(this.truckImage, getWidth() - this.truckImage.getWidth(), this.truckY, 20);
      }

      if (!this.state.instructionsVisible)
      {
        if (this.state.level == 5) {
          // The flag advances one of its three frames on every fourth paint.
          if (this.boxTick % 4 == 0) {
            this.boxFrame += 1;
            if (this.boxFrame > 2) {
              this.boxFrame = 0;
            }
            this.boxTick += 1;
          } else {
            this.boxTick += 1;
          }

          int i = this.flagImage.getWidth() / 3;
          drawClippedRow(g, this.flagImage, i, this.flagImage.getHeight(), getWidth() / 2 - i / 2, this.flagY, this.boxFrame, false);
        }

        // These checks run in this order within one paint, so an enemy that starts firing during
        // its approach also gets its first firing pass in the same frame.
        if (this.shotActive[0]) {
          if (this.state.level == 3) {
            drawLevel3Attack(g);
          }
          else
          {
            drawLevel5Attack(g);
          }

        }

        if (this.attacking[0]) {
          if (this.state.level == 3) {
            drawLevel3Sequence(g);
          }
          else
          {
            drawLevel5Sequence(g);
          }

        }

        if (this.dying[0]) {
          drawHitAnimation(g);
        }

        int i = this.crosshairImage.getWidth() / 3;
        drawClippedRow(g, this.crosshairImage, i, this.crosshairImage.getHeight(), this.state.crosshairX, this.state.crosshairY, this.hitFrame, false);

        if (!this.state.hintShown) {
          this.animTick = 0;
        }
        else if (this.animTick < 5) {
          switch (this.state.timer) {
          case 0:
            drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer + 1, false);
            break;
          case 1:
            drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer - 1, false);
            break;
          case 2:
            drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer, false);
          }
        }
      }

      switch (this.state.timer) {
      case 0:
        drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer + 1, false);
        break;
      case 1:
        drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer - 1, false);
        break;
      case 2:
        drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer, false);
      }

      if (this.flashScreen[0]) {
        g.setColor(255, 0, 0);
        g.fillRect(0, 25, getWidth(), getHeight() - 25);

        this.flashScreen[0] = false;
      }
      else {
        this.flashScreen[0] = false;
      }

      // This advances animTick with a 5 ms sleep, and paint advances it again, so on levels 3 and
      // 5 the hero animation moves two ticks per frame.
      if ((!this.state.hintShown) || (this.animTick >= 5))
      {
        this.animTick = 0;
        this.state.hintShown = false;
      }
      else {
        this.animTick += 1;

        Thread.sleep(5L);
      }

      g.drawImage(this.barImage, 0, 0, 20);

      g.drawImage(this.barImage, 0, this.height, 36);

      this.app.audioHelper.drawText(g, "Pause", this.width - this.sideMargin, this.topMargin, 40, 1);

      // Level 3 shows counts. Level 5 shows two 10-pixel-high bars in 50-pixel outlines: lives
      // times 10 for the player and enemiesLeft times 2 for the Don, so full bars mean 5 lives and
      // 25 enemies.
      if (this.state.level == 3) {
        this.app.audioHelper.drawText(g, "Life " + lives, this.sideMargin, this.height - this.topMargin, 20, 0);

        this.app.audioHelper.drawText(g, "Enemy " + this.enemiesLeft, this.width - this.sideMargin, this.height - this.topMargin, 24, 0);
      }
      else
      {
        this.app.audioHelper.drawText(g, "Life", this.sideMargin, this.height - this.topMargin, 20, 0);

        this.app.audioHelper.drawText(g, "Don", this.width - this.sideMargin, this.height - this.topMargin, 24, 0);

        g.setColor(0, 255, 0);

        g.drawRect(this.sideMargin + this.app.audioHelper.stringWidth("Life "), this.sideMargin, 50, 10);
        g.fillRect(this.sideMargin + this.app.audioHelper.stringWidth("Life "), this.sideMargin, lives * 10, 10);

        g.setColor(255, 0, 0);

        g.drawRect(getWidth() / 2 + this.sideMargin + this.app.audioHelper.stringWidth("Don"), this.sideMargin, 50, 10);
        g.fillRect(getWidth() / 2 + this.sideMargin + this.app.audioHelper.stringWidth("Don"), this.sideMargin, this.enemiesLeft * 2, 10);
      }
    }
    catch (Throwable ex)
    {
      System.out.println("MY EXCEPTION");
    }
  }

  /**
   * Draws level 4: the three cars with blood on hit cars, tyres on every other frame, the sight or
   * the sniper scope, the bullet, the hero, miss feedback and the HUD.
   */
  public void drawLevel4(Graphics g) {
    if (!this.state.sniperZoom) {
      g.drawImage(this.targetImage, this.state.car1X, this.state.car1Y, 20);

      if (this.state.car1Hit)
        g.drawImage(this.bloodImage, this.state.car1X + this.bloodOffsetX1, this.state.car1Y + this.bloodOffsetY1, 20);
    }
    else
    {
      // When zoomed, car1 is drawn with the second car's image and blood offset, matching the
      // offsets checkShotHit uses for car1.
      g.drawImage(this.targetImage2, this.state.car1X, this.state.car1Y, 20);

      if (this.state.car1Hit) {
        g.drawImage(this.bloodImage, this.state.car1X + this.bloodOffsetX2, this.state.car1Y + this.bloodOffsetY2, 20);
      }

    }

    g.drawImage(this.targetImage2, this.state.car2X, this.state.car2Y, 20);

    if (this.state.car2Hit) {
      g.drawImage(this.bloodImage, this.state.car2X + this.bloodOffsetX2, this.state.car2Y + this.bloodOffsetY2, 20);
    }

    g.drawImage(this.carImage3, this.state.car3X, this.state.car3Y, 20);

    if (this.wheelPhase) {
      g.drawImage(this.tyreImage, this.state.car3X + this.tyreOffsetX1, this.state.car3Y + this.tyreOffsetY, 20);

      g.drawImage(this.tyreImage, this.state.car3X + this.tyreOffsetX2, this.state.car3Y + this.tyreOffsetY, 20);
    }

    if (this.state.car3Hit) {
      g.drawImage(this.bloodImage, this.state.car3X + this.bloodOffsetX3, this.state.car3Y + this.bloodOffsetY3, 20);
    }

    if (!this.state.sniperZoom) {
      g.drawImage(this.sightImage, this.state.crosshairX, this.state.crosshairY, 0);
    } else {
      // The scope image is drawn offset from the crosshair, and four black rectangles cover
      // everything to its left, right, top and bottom, leaving only the scope view.
      g.drawImage(this.sniperImage, this.state.crosshairX - this.sniperOffsetX, this.state.crosshairY - this.sniperOffsetY, 0);

      g.setColor(0, 0, 0);
      g.fillRect(this.state.crosshairX - this.width - this.sniperOffsetX, this.state.crosshairY - this.sniperOffsetY, this.width, this.sniperImage.getHeight());
      g.fillRect(this.state.crosshairX - this.sniperOffsetX + this.sniperImage.getWidth(), this.state.crosshairY - this.sniperOffsetY, this.width, this.sniperImage.getHeight());
      g.fillRect(0, this.state.crosshairY - this.sniperOffsetY - this.height, 2 * this.width, this.height);
      g.fillRect(0, this.state.crosshairY - this.sniperOffsetY + this.sniperImage.getHeight(), 2 * this.width, this.height);
    }

    int i = this.bulletImage.getWidth() / 3;
    drawClippedRow(g, this.bulletImage, i, this.bulletImage.getHeight(), this.state.bulletX, this.state.bulletY, 1, false);

    if (!this.state.hintShown) {
      this.animTick = 0;
    }
    else if (this.animTick < 5) {
      switch (this.state.timer) {
      case 0:
        drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer + 1, false);
        break;
      case 1:
        drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer - 1, false);
        break;
      case 2:
        drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer, false);
      }
    }

    switch (this.state.timer) {
    case 0:
      drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer + 1, false);
      break;
    case 1:
      drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer - 1, false);
      break;
    case 2:
      drawClippedFrame(g, this.walkSprite, this.walkSprite.getWidth() / 5, this.walkSprite.getHeight() / 3, this.state.heroX, this.state.heroY, this.animTick, this.state.timer, false);
    }

    // Hit or miss feedback is counted here, and after more than 10 increments the run loop resets
    // the round.
    if ((this.state.targetMissed) || (this.state.targetHit)) {
      this.state.combo += 1;
      if (this.state.combo > 10) {
        this.state.roundReset = true;
      }
    }

    if (this.state.targetMissed) {
      drawGrid(g);

      this.app.audioHelper.drawText(g, "Missed !", this.width / 2, this.height / 2, 33, 0);
    }

    g.drawImage(this.barImage, 0, 0, 20);

    g.drawImage(this.barImage, 0, this.height, 36);

    this.app.audioHelper.drawText(g, "Pause", this.width - this.sideMargin, this.topMargin, 40, 0);

    // Drawn only while time remains: the Sniper label, the clock and the total score.
    if (this.state.remainingTime > 0) {
      this.app.audioHelper.drawText(g, "Sniper", this.sideMargin, this.topMargin, 36, 0);

      if (this.state.remainingTime <= 300) {
        if (this.state.remainingTime % 2 == 0)
          this.app.audioHelper.drawText(g, "Time " + this.secondsLeft / 60 + ":" + this.secondsLeft % 60, this.sideMargin, this.height - this.topMargin, 20, 0);
      }
      else
      {
        this.app.audioHelper.drawText(g, "Time " + this.secondsLeft / 60 + ":" + this.secondsLeft % 60, this.sideMargin, this.height - this.topMargin, 20, 0);
      }

      this.app.audioHelper.drawText(g, "Score " + this.state.score, this.width - this.sideMargin, this.height - this.topMargin, 24, 0);
    }
  }

  /**
   * Picks the spawn slot for the next enemy, from 0 to 4.
   */
  private int nextRandomIndex()
  {
    int res = this.random.nextInt();

    // The remainder is taken before Math.abs, so the result lies in 0..randomRange-1, even for a
    // negative nextInt.
    res = Math.abs(res % this.randomRange);

    return res;
  }
}
