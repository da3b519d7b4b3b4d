/*
 * Starts the game through GameHarness and checks that the canvas runs, a hero exists, and level 3
 * is loaded with a 240-pixel view over a 2048-pixel map, with the loop already ticking.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void theGameStartsOnItsLevelAndTheLoopTakesKeys() throws Exception {
        GameHarness.startGame();
        assertTrue(Main.instance.canvas.running);
        assertNotNull(GameInput.host);
        assertEquals(3, LevelRegistry.currentLevel);
        assertEquals(240, LevelView.viewWidth);
        assertEquals(2048, LevelView.mapWidth);
        assertTrue("the loop ticks", GameInput.elapsedSeconds > 0);

        float x = GameInput.host.posX;
        // Key code 54 is the character '6' and 56 is '8'; each press must move the hero along its
        // axis.
        GameHarness.press(54, 600);
        assertTrue("key 6 walks right", GameInput.host.posX > x);
        float y = GameInput.host.posY;
        GameHarness.press(56, 600);
        assertTrue("key 8 walks down", GameInput.host.posY > y);
    }
}
