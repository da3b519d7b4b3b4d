import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    /**
     * Starts the MIDlet once per test JVM in MicroEmulator's headless device, with the game's
     * classes on the test class path, and waits until the splash is over and the loop ticks.
     */
    static void startGame() throws Exception {
        if (Main.instance == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "Main"});
        }
        for (int i = 0; i < 200 && GameInput.elapsedSeconds == 0; i++) {
            Thread.sleep(50);
        }
    }

    static void press(int keyCode, long millis) throws Exception {
        Main.instance.canvas.keyPressed(keyCode);
        Thread.sleep(millis);
        Main.instance.canvas.keyReleased(keyCode);
    }

    @Test
    public void theGameStartsOnItsLevelAndTheLoopTakesKeys() throws Exception {
        startGame();
        assertTrue(Main.instance.canvas.running);
        assertNotNull(GameInput.host);
        assertEquals(3, LevelRegistry.currentLevel);
        assertEquals(240, LevelView.viewWidth);
        assertEquals(2048, LevelView.mapWidth);
        assertTrue("the loop ticks", GameInput.elapsedSeconds > 0);

        float x = GameInput.host.posX;
        press(54, 600);
        assertTrue("key 6 walks right", GameInput.host.posX > x);
        float y = GameInput.host.posY;
        press(56, 600);
        assertTrue("key 8 walks down", GameInput.host.posY > y);
    }
}
