/*
 * Checks that the status bar's red health bar scales with both health and its maximum: 84 pixels
 * at full health, 42 at half, and 21 once the maximum doubles.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HudTest {

    private static int barPixels() {
        Image image = Image.createImage(240, 30);
        Main.instance.canvas.statusBar.render(image.getGraphics());
        int[] row = new int[240];
        // Reads row 10 of a 240 x 30 image the bar is drawn into, and counts pixels whose RGB,
        // with alpha masked off, is exactly 0xAA2828.
        image.getRGB(row, 0, 240, 0, 10, 240, 1);
        int red = 0;
        for (int i = 0; i < row.length; i++) {
            if ((row[i] & 0xFFFFFF) == 0xAA2828) {
                red++;
            }
        }
        return red;
    }

    @Test
    public void theHealthBarFollowsHealthAndItsMaximum() throws Exception {
        GameHarness.startGame();
        Hero host = GameInput.host;
        short health = host.health;
        short maxHealth = host.maxHealth;
        GameHarness.pauseLoop();
        try {
            host.health = host.maxHealth;
            assertEquals(84, barPixels());
            host.health = (short) (host.maxHealth / 2);
            assertEquals(42, barPixels());
            host.maxHealth = (short) (host.maxHealth * 2);
            // Only the change of maximum is followed by updateBarWidth before drawing; health
            // changes are drawn as they are.
            Main.instance.canvas.statusBar.updateBarWidth();
            assertEquals("a larger maximum shortens the bar", 21, barPixels());
        } finally {
            host.health = health;
            host.maxHealth = maxHealth;
            GameHarness.resumeLoop();
        }
    }
}
