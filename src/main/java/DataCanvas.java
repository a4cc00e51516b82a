/*
 * Full-screen canvas that shows a name and score table, word-wrapped text paged with scroll
 * arrows, or, when scrolling is set, a plain run of centred lines, over a background image with a
 * bottom bar and an "Ok" label. setText breaks a string into the lines array using FontRenderer
 * widths and grows the array five slots at a time. paint draws from firstLine until the text area
 * ends and records visibleEnd, which keyPressed reads to decide whether Down may advance
 * firstLine. game.screenId 120 selects the table built from names and scores. Key and touch input
 * go to the listener's commandAction, and images are loaded in showNotify and dropped in
 * hideNotify.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DataCanvas extends Canvas {
    String emptyMessage;
    String title;
    /**
     * Wrapped lines written by setText; entries at and beyond lineCount are not drawn by the text
     * view.
     */
    String[] lines;
    /**
     * Number of used entries in lines: 0 shows emptyMessage, 1 is drawn centred, and 2 or more are
     * drawn left-aligned from firstLine.
     */
    int lineCount;
    /**
     * Index of the first line painted; setText resets it to 0 and keyPressed moves it by one per
     * Up or Down.
     */
    int firstLine;
    /**
     * Copy of lineCount taken at the end of setText; keyPressed compares it with visibleEnd.
     */
    int lineTotal;
    /**
     * One past the last line drawn by the latest paint, so it is only meaningful after a paint of
     * the text view.
     */
    int visibleEnd;
    int screenWidth;
    int screenHeight;
    int lineHeight;
    int spacing;
    Command primaryCommand;
    Command secondaryCommand;
    CommandListener listener;
    Image background;
    Image bottomBar;
    EncounterSpecialist game;
    /**
     * Row count of the table; each row also indexes scores and rowValues, which hold 10 and 5
     * rows.
     */
    String[] names;
    int[] scores;
    int[][] rowValues;
    boolean scrolling;         // flag for scrolling mode
    /**
     * Two decimal digits per value, so six bytes for the three values of a row; filled by
     * encodeRow.
     */
    public byte[][] digitBuffer;
    int rowIndex;
    /**
     * X of the last press; pointerDragged compares every later drag against it.
     */
    int pointerX;

    int paintIndex;

    // Layout coordinates (screen: 240×400)
    int spareU;
    int spareV;

    // High score table column X positions and widths
    int nameColumnX;
    int tableTop;
    int tableRowHeight;
    int scoreColumnX;
    int tableStartY;
    int tableBottom;
    int nameHeaderX;
    int scoreHeaderX;
    int scoreWidth;
    int headerY;           // Y for column header row

    // Title text position
    int titleY;            // Y coordinate for title text

    // Content/text layout
    int textX;             // X coordinate for text content
    int lineSpacing;       // Spacing between text lines
    int textBottomMargin;  // Bottom margin for text content area
    int wrapWidth;

    // Screen center coordinates
    int centerX;
    int titleLineY;        // Y coordinate for title line

    // Scroll arrow positions
    int arrowCenterX;      // X coordinate for scroll arrow centering
    int arrowY;            // Y coordinate for scroll arrow

    // Footer buttons
    int okX;
    int cursorY;
    int lineYOffset;

    int okY;

    /**
     * Static so every instance, and MenuCanvas, share one copy; a failed load leaves the image
     * null because the IOException is ignored.
     */
    static Image upArrow;
    static Image downArrow;

    static {
        try {
            // static block runs once when the class is loaded - before any object of this class is created

            upArrow = Image.createImage("/upArrow.png");
            downArrow = Image.createImage("/downArrow.png");
        } catch (IOException e) {
        }
    }

    /**
     * Creates five empty line slots, ten scores and a 5 by 3 value grid, then initLayout fixes the
     * 240 by 400 coordinates that paint relies on.
     */
    public DataCanvas(String title, EncounterSpecialist game) {
        this.emptyMessage = "No Data ";
        this.lines = new String[]{null, null, null, null, null};
        this.spacing = 10;

        this.scores = new int[10];
        this.rowValues = new int[5][3];
        this.scrolling = false;
        this.digitBuffer = new byte[5][6];
        this.rowIndex = 0;

        this.setFullScreenMode(true);
        this.title = title;
        this.game = game;
        this.lineHeight = this.screenHeight / 21;
        this.initLayout();
    }

    // ---------------------------------------------------------------------------
// Layout
// ---------------------------------------------------------------------------
    public void initLayout() {
        // Screen dimensions

        // Text and content
        // Title area
        screenWidth = 240;
        // Coordinates are fixed for a 240 by 400 screen rather than read from getWidth or
        // getHeight.
        screenHeight = 400;
        textX = 35;
        titleY = 95;
        textBottomMargin = 120;
        wrapWidth = 177;
        // Center
        centerX = screenWidth / 2;
        titleLineY = 65;
        lineSpacing = 14;
        // High score table
        nameColumnX = 15;
        // Some table fields are set twice and the later value holds: nameColumnX ends at 65 and
        // tableStartY at 130, so with 25-pixel rows the table rows start at y 130, 155, 180.
        tableTop = 100;
        tableRowHeight = 25;
        scoreColumnX = 110;
        tableStartY = 100;
        nameHeaderX = 65;
        scoreHeaderX = 165;
        scoreWidth = 110;
        headerY = tableTop;
        nameColumnX = 65;
        scoreColumnX = 165;
        tableBottom = 110;
        tableStartY = 130;
        tableBottom = 160;
        // Scroll arrows
        arrowCenterX = screenWidth / 2;
        arrowY = 370;
        // Footer
        okX = 5;
        // Anchor 36 (BOTTOM and LEFT) is used with this value, so the footer text sits just above
        // the screen's lower edge.
        okY = screenHeight - 2;
        lineYOffset = 40;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Any exception, including a failed bar.png load, ends painting for that frame without
     * rethrowing.
     */
    public void paint(Graphics g) {
        try {
            // Draws lines from firstLine to lineCount centred on the screen, stepping cursorY by
            // the font's line height.
            if (this.scrolling) {
                g.setColor(0, 255, 255);

                int stringIndex;
                for (stringIndex = firstLine; stringIndex < lineCount; ++stringIndex) {
                    FontRenderer.drawText(g, lines[stringIndex], screenWidth / 2, cursorY - lineYOffset, 17, 0);
                    cursorY += FontRenderer.getLineHeight();
                }

                this.visibleEnd = (byte) stringIndex;
            } else {
                cursorY = 1;

                paintIndex = 0;// loop index

                if (background != null) {
                    g.drawImage(background, screenWidth / 2, screenHeight / 2, 3);
                } else {
                    g.setColor(0, 255, 255);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                }

                if (title != null) {
                    FontRenderer.drawText(g, title, centerX, titleLineY, 17, 0);
                }
                cursorY = FontRenderer.getLineHeight() + 2;

                // Anchor 1 is HCENTER only, so drawText centres each cell on its column X and uses
                // the y value as the top; row 2 is drawn at 130 + 2 * 25 = 180.
                if (game.screenId == 120) {
                    FontRenderer.drawText(g, "Name", nameHeaderX, headerY, 17, 0);
                    FontRenderer.drawText(g, "Score", scoreHeaderX, headerY, 17, 0);

                    if (names != null) {
                        paintIndex = 0;

                        while (paintIndex < names.length) {
                            this.encodeRow(paintIndex);

                            FontRenderer.drawText(g, names[paintIndex], nameColumnX, tableStartY + paintIndex * tableRowHeight,
                                    1, 0);
                            FontRenderer.drawText(g, String.valueOf(scores[paintIndex]), scoreColumnX,
                                    tableStartY + paintIndex * tableRowHeight, 1, 0);
                            ++paintIndex;
                        }
                    }
                } else {
                    // Text starts at y 105 (titleY + 10).
                    cursorY = titleY + 10;
                    g.setFont(game.mainMenu.normalFont);
                    g.setColor(0, 255, 255);

                    if (lineCount == 0) {
                        // Centred by hand with a TOP and LEFT anchor: a 60-pixel-wide string
                        // starts at (240 - 60) / 2 = 90.
                        FontRenderer.drawText(g, this.emptyMessage,
                                (screenWidth - FontRenderer.stringWidth(this.emptyMessage)) / 2, cursorY, 20, 0);
                    } else if (lineCount == 1) {
                        FontRenderer.drawText(g, lines[0], (screenWidth - FontRenderer.stringWidth(lines[0])) / 2, cursorY, 20, 0);
                    } else {
                        paintIndex = firstLine;

                        // A line is drawn only while the next step stays above 400 - 120 = 280;
                        // starting at 105 and stepping 14, lines land at 105 to 259, so one page
                        // shows at most 12 lines.
                        while (paintIndex < lineCount && cursorY + lineSpacing < screenHeight - textBottomMargin) {
                            FontRenderer.drawText(g, lines[paintIndex], textX, cursorY, 20, 0);
                            cursorY += lineSpacing;
                            ++paintIndex;
                        }

                        this.visibleEnd = paintIndex;
                    }

                    // Anchor 33 is BOTTOM and HCENTER, so the arrows stand on y 370, shifted 5
                    // pixels left and right of the centre.
                    if (firstLine > 0 && lineCount > 1) {
                        g.drawImage(upArrow, arrowCenterX - 5, arrowY, 33);
                    }

                    if (this.visibleEnd < lineCount && lineCount > 1) {
                        g.drawImage(downArrow, arrowCenterX + 5, arrowY, 33);
                    }
                }

                // releaseImages clears the bar, so it is reloaded here on the first paint after
                // that.
                if (bottomBar == null) {
                    bottomBar = Image.createImage("/bar.png");
                }

                if (bottomBar != null) {
                    g.drawImage(bottomBar, 0, screenHeight, 36);
                }

                // Colour 1 selects the second font strip in FontRenderer.
                if (primaryCommand != null) {
                    FontRenderer.drawText(g, "Ok", okX, okY, 36, 1);
                }
            }
        } catch (Exception e) {
        }
    }

    // Splits each of the row's three values into two decimal digits
    public void encodeRow(int row) {
        // For example 37 becomes 3 and 7 and 5 becomes 0 and 5; a value of 100 or more leaves a
        // quotient above 9 in the first digit.
        if (rowValues[row][0] < 10) {
            digitBuffer[row][0] = 0;
            digitBuffer[row][1] = (byte) rowValues[row][0];
        } else {
            digitBuffer[row][0] = (byte) (rowValues[row][0] / 10);
            digitBuffer[row][1] = (byte) (rowValues[row][0] % 10);
        }

        if (rowValues[row][1] < 10) {
            digitBuffer[row][2] = 0;
            digitBuffer[row][3] = (byte) rowValues[row][1];
        } else {
            digitBuffer[row][2] = (byte) (rowValues[row][1] / 10);
            digitBuffer[row][3] = (byte) (rowValues[row][1] % 10);
        }

        if (rowValues[row][2] < 10) {
            digitBuffer[row][4] = 0;
            digitBuffer[row][5] = (byte) rowValues[row][2];
        } else {
            digitBuffer[row][4] = (byte) (rowValues[row][2] / 10);
            digitBuffer[row][5] = (byte) (rowValues[row][2] % 10);
        }

    }

    public void removeCommand(Command command) {
        // A slot is cleared only when it holds this exact Command object; any other command is
        // ignored.
        if (command == primaryCommand) {
            primaryCommand = null;
        } else if (command == secondaryCommand) {
            secondaryCommand = null;
        }

    }

    public void addCommand(Command command) {
        int commandType = command.getCommandType();
        // BACK, CANCEL and EXIT become the secondary command and every other type the primary. A
        // newer command of the same kind replaces the older one.
        if (commandType != Command.BACK && commandType != Command.CANCEL && commandType != Command.EXIT) {
            this.primaryCommand = command;
        } else {
            this.secondaryCommand = command;
        }

    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    // Word-wraps the text into lines no wider than wrapWidth
    public void setText(String text) {
        // Each line is reset to an empty string before text is added to it.
        this.firstLine = 0;
        this.lineCount = 0;
        this.lines[lineCount] = "";
        String word = "";
        // A space is appended so the last word reaches a delimiter and is flushed into a line.
        char[] chars = (new StringBuffer()).append(text).append(" ").toString().toCharArray();

        for (int loopIndex = 0; loopIndex < chars.length; ++loopIndex) {
            word = (new StringBuffer()).append(word).append(chars[loopIndex]).toString();

            // The word is checked together with the current line, and it already includes the
            // character just read.
            if (FontRenderer.stringWidth(word) + FontRenderer.stringWidth(this.lines[this.lineCount])
                    > this.wrapWidth) {
                // At a delimiter, or on an empty line, a non-empty line is closed and the word
                // starts the next line; on an empty line the word alone is too wide, so its last
                // character is cut and re-read, splitting an overlong word at the width limit.
                if ((chars[loopIndex] == ' ' || chars[loopIndex] == '\n' || chars[loopIndex] == '\r')
                        || this.lines[this.lineCount].length() == 0) {
                    if (this.lines[this.lineCount].length() > 0) {
                        ++this.lineCount;
                        this.growLines(this.lineCount);
                    } else {
                        word = word.substring(0, word.length() - 1);
                        --loopIndex;
                    }

                    this.lines[this.lineCount] = word;
                    word = "";
                } else {
                    // The width is passed in the middle of a word, so a new empty line is opened
                    // and the word keeps growing, later landing whole on that line.
                    ++this.lineCount;
                    this.growLines(this.lineCount);
                    this.lines[this.lineCount] = "";
                }
            } else if (chars[loopIndex] == ' ') {
                this.lines[this.lineCount] = (new StringBuffer()).append(this.lines[this.lineCount]).append(word).toString();
                word = "";
            } else if (chars[loopIndex] == '\n' || chars[loopIndex] == '\r') {
                this.lines[this.lineCount] = (new StringBuffer()).append(this.lines[this.lineCount]).append(word).toString();
                ++this.lineCount;
                this.growLines(this.lineCount);
                this.lines[this.lineCount] = "";
                word = "";
            }
        }

        // Counts the last line, which is still open; text "Hi" ends with lines[0] = "Hi " and
        // lineCount 1.
        ++this.lineCount;
        this.growLines(this.lineCount);
        this.lineTotal = this.lineCount;

    }

    public void growLines(int index) {
        // Grows only when index equals the length, which holds because every caller raises
        // lineCount by one before calling; 5 slots become 10, then 15.
        if (index == this.lines.length) {
            String[] grown = new String[this.lines.length + 5];
            System.arraycopy(this.lines, 0, grown, 0, this.lines.length);
            this.lines = null;
            this.lines = grown;
            System.gc();
        }

    }

    public void pointerPressed(int x, int y) {
        this.pointerX = x;
        // A press in the 70 by 50 corner at the bottom left is passed to keyPressed as key code
        // -6, and the region from x 170 to 240 and y 290 to 320 as -7.
        if (x >= 0 && x <= 70 && y >= 350 && y <= 400) {
            this.keyPressed(-6);
        }

        if (x >= 170 && x <= 240 && y >= 290 && y <= 320) {
            this.keyPressed(-7);
        }

    }

    public void pointerDragged(int x, int y) {
        // pointerX is set only on press, so every drag event to the right sends -1 (Up) and every
        // one to the left sends -2 (Down), moving one line per event.
        if (x > this.pointerX) {
            this.keyPressed(-1);
        }

        if (x < this.pointerX) {
            this.keyPressed(-2);
        }

    }

    public void keyPressed(int keyCode) {
        // Down only scrolls while lines remain below visibleEnd.
        if (this.getGameAction(keyCode) == Canvas.DOWN || keyCode == -2) {
            if (this.lineTotal > this.visibleEnd) {
                ++this.firstLine;
            }
        } else if ((this.getGameAction(keyCode) == Canvas.UP || keyCode == -1) && this.firstLine > 0) {
            --this.firstLine;
        }

        // Each primary check needs both a command and a listener; the FIRE game action, the game's
        // left soft key and its fire key all lead to the primary command.
        if (this.getGameAction(keyCode) == Canvas.FIRE && this.primaryCommand != null && this.listener != null) {
            this.listener.commandAction(this.primaryCommand, this);
        }

        if ((keyCode == this.game.leftSoftKey || keyCode == this.game.fireKey)
                && this.primaryCommand != null && this.listener != null) {
            this.listener.commandAction(this.primaryCommand, this);
        }

        // The right soft key, and the touch area that sends it, trigger the secondary command.
        if (keyCode == this.game.rightSoftKey && this.secondaryCommand != null && this.listener != null) {
            this.listener.commandAction(this.secondaryCommand, this);
        }

        // Repaints after every key so scrolling changes and visibleEnd are refreshed.
        this.repaint();
    }

    public void loadBackground() {
        try {
            // Loads only while the field is null; a failed load leaves it null and paint fills the
            // screen with cyan instead.
            if (this.background == null) {
                this.background = Image.createImage("/dataform.jpg");
            }
        } catch (Exception e) {
        }

    }

    public void showNotify() {
        // The menu and game view release their images before this one loads its own.
        this.setFullScreenMode(true);
        this.game.mainMenu.releaseImages();
        this.game.gameView.releaseImages();
        this.loadBackground();
        this.repaint();
    }

    public void hideNotify() {
        this.releaseImages();
    }

    /**
     * The background comes back only through loadBackground in showNotify, while paint reloads the
     * bar by itself.
     */
    public void releaseImages() {
        this.background = null;
        this.bottomBar = null;
        System.gc();
    }
}
