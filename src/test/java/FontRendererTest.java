/*
 * Checks that FontRenderer draws a glyph down to row 11 or lower. Each glyph is drawn at the top
 * left of a black 20x16 image, and the test finds the lowest row with a bright pixel.
 */
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class FontRendererTest {
    @Test
    public void glyphsAreClippedToTheLineHeight() throws Exception {
        // Starts the emulated device so that Image and Graphics are backed by its implementation.
        Emu.start();
        // '!' sits at offset 0 of the strip and '#' at 11: both must be drawn down to the baseline.
        for (String glyph : new String[] {"!", "#"}) {
            Image image = Image.createImage(20, 16);
            Graphics g = image.getGraphics();
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 20, 16);
            FontRenderer.drawText(g, glyph, 0, 0, Graphics.TOP | Graphics.LEFT, 0);
            // getRGB fills the array row by row with a scanlength of 20, so index i lies in row i
            // / 20.
            int[] rgb = new int[20 * 16];
            image.getRGB(rgb, 0, 20, 0, 0, 20, 16);
            int lowest = -1;
            for (int i = 0; i < rgb.length; i++) {
                // Alpha is masked off. A pixel counts as drawn when its packed RGB value is above
                // 0x808080, and the last match is the lowest row.
                if ((rgb[i] & 0xFFFFFF) > 0x808080) {
                    lowest = i / 20;
                }
            }
            assertTrue(glyph + " drawn down to row " + lowest, lowest >= 11);
        }
    }
}
