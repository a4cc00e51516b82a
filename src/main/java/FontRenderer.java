/*
 * Draws text from bitmap fonts: glyphs for ASCII 33 to 126 are cut from a horizontal strip image,
 * and a second strip gives a selected style chosen by the color argument. loadFont must run before
 * drawing, since it builds the running x offsets into the strip and loads both strips. drawText
 * turns a MIDP anchor into a top-left origin using stringWidth and the fixed 16-pixel line height,
 * then drawString draws each glyph through a clip window and advances by its width.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FontRenderer {

    // Per-character pixel widths (index = charCode - 33)
    // Covers ASCII 33 ('!') to 126 ('~')
    static byte[] charWidths = new byte[]{
            4, 7, 10, 8, 13, 9, 4, 5, 5, 8, 8, 5, 6, 4, 6, 8, 6, 8, 8, 8, 8, 8, 8, 8, 8, 4, 5, 8, 8, 8, 8,
            14, 10, 9, 9, 10, 9, 9, 10, 10, 4, 8, 10, 9, 12, 10, 10, 10, 10, 10, 9, 10, 10, 10, 16, 11, 12, 11, 5, 6, 5,
            7, 9, 6, 8, 8, 8, 8, 8, 6, 8, 8, 4, 5, 8, 4, 12, 8, 8, 8, 8, 6, 8, 6, 8, 10, 12, 10, 10, 8, 6, 4, 6, 7};
    static int lineHeight; // 16
    static short[] charOffsets; // x-offset of each character in the font strip
    static Image[] fontImages;
    static int spaceWidth; // 4
    static int tabWidth; // 8
    static int leftPad;
    static int rightPad;
    static int fontIndex;

    static {
        lineHeight = 16;
        spaceWidth = 4;
        tabWidth = 8;
        leftPad = 1;
        rightPad = 1;
        fontIndex = 0;
    }

    /**
     * Offsets are running sums of the widths: with widths 4, 7, 10 the first offsets are 0, 4, 11
     * and 21.
     */
    public static void loadFont() {
        charOffsets = new short[charWidths.length];

        for (int charIter = 1; charIter < charWidths.length; ++charIter) {
            charOffsets[charIter] = (short) (charOffsets[charIter - 1] + charWidths[charIter - 1]);
        }

        try {
            // If a strip fails to load, the error is printed and that slot stays null.
            fontImages = new Image[2];
            fontImages[0] = Image.createImage("/fontstrip.png");
            fontImages[1] = Image.createImage("/Sel_fontstrip.png");
        } catch (Exception err) {
            System.out.println("---1---");
            err.printStackTrace();
        }

    }

    static int getLineHeight() {
        return lineHeight;
    }

    /**
     * Space takes 4 pixels and tab 8; every other character outside 33 to 126 has width 0 and
     * draws nothing.
     */
    static int charWidth(char ch) {
        if (ch > 32 && ch < 127) {
            return charWidths[ch - 33];
        } else if (ch == 32) {
            return spaceWidth;
        } else {
            return ch == 9 ? tabWidth : 0;
        }
    }

    static int stringWidth(String str) {
        int width = 0;
        int length = str.length();

        for (int index = 0; index < length; ++index) {
            width += charWidth(str.charAt(index));
        }

        return width;
    }

    static void drawText(Graphics g, String str, int x, int y, int anchor, int color) {
        int horizontal = 0;
        int vertical = 0;

        // LEFT is tested before RIGHT and HCENTER, and TOP before BOTTOM and VCENTER; with no flag
        // for an axis, x is the left edge and y the top.
        if ((anchor & Graphics.LEFT) != 0) {
            horizontal = 1;
        } else {
            if ((anchor & Graphics.RIGHT) != 0) {
                horizontal = 2;
            } else {
                if ((anchor & Graphics.HCENTER) != 0) {
                    horizontal = 3;
                }
            }
        }

        if ((anchor & Graphics.TOP) != 0) {
            vertical = 1;

        } else {
            if ((anchor & Graphics.BOTTOM) != 0) {
                vertical = 2;

            } else {
                if ((anchor & Graphics.VCENTER) != 0) {
                    vertical = 3;
                }
            }
        }

        switch (horizontal) {
            case 2:
                x -= stringWidth(str);
                break;
            case 3:
                // HCENTER at x 120 with a 60-pixel string starts drawing at 90.
                x -= stringWidth(str) / 2;
        }

        switch (vertical) {
            case 2:
                y -= getLineHeight();
                break;
            case 3:
                y -= getLineHeight() / 2;
        }

        drawString(g, str, x, y, color);
    }

    public static void drawString(Graphics g, String str, int x, int y, int color) {
        int drawIter = 0;
        int strLen = 0;

        int xCoord = x;
        strLen = str.length();

        for (drawIter = 0; drawIter < strLen; ++drawIter) {
            xCoord += drawChar(g, str.charAt(drawIter), xCoord, y, color);
        }

        // After each string the clip is reset to a 352 by 416 area, which covers the 240 by 400
        // screens that call this.
        g.setClip(0, 0, 352, 416);
    }

    static int drawChar(Graphics g, char ch, int charXCoord, int charYCoord, int color) {

        if (ch > 32 && ch < 127) {
            // The clip limits drawing to one glyph box, and the strip is drawn shifted left by
            // that glyph's offset so only that glyph shows; '"' drawn at x 50 places the strip at
            // 50 - 4 = 46.
            g.setClip(charXCoord, charYCoord, charWidths[ch - 33], lineHeight);
            switch (color) {
                case 1:
                    g.drawImage(fontImages[1], charXCoord - charOffsets[ch - 33], charYCoord,
                            20);
                    break;
                default:
                    g.drawImage(fontImages[0], charXCoord - charOffsets[ch - 33], charYCoord,
                            20);
            }

            return charWidths[ch - 33];
        } else {
            return charWidth(ch);
        }
    }

}
