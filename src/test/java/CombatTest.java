import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombatTest {

    /** Places the player, then runs frames of the game with the keys held. */
    private static void frames(int n, int keys) throws Exception {
        for (int i = 0; i < n; i++) {
            GameInput.host.update(keys);
            EnemyManager.updateItems();
            Thread.sleep(35);
        }
    }

    @Test
    public void thePlayerIsBlockedBySolidObjectsAndHurtByAnomalies() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        try {
            Player2 p = GameInput.host;
            // A solid box of the level, 32 wide and 16 high from y 316.
            Box wall = new Box(400, 316, 32, 16);
            wall.state = -1;
            LevelView.solidRects.addElement(wall);
            p.moveTo(400, 260);
            frames(40, 8);
            LevelView.solidRects.removeElement(wall);
            assertTrue("walks down to the object", p.posY > 265);
            assertTrue("and stops at its top", p.posY + p.boundTop + p.boundBottom <= 316);

            AnimatedSprite anomaly = (AnimatedSprite) AnimatedSprite.loadSprites("/res/anomaly.obj").elementAt(0);
            p.moveTo(100, 100);
            anomaly.getSprite().setPosition(100 + p.boundLeft, 100 + p.boundTop);
            anomaly.posX = 100 + p.boundLeft;
            anomaly.posY = 100 + p.boundTop;
            LevelView.actors.addElement(anomaly);
            short health = p.health;
            frames(3, 0);
            LevelView.actors.removeElement(anomaly);
            assertTrue("the anomaly hurts", p.health < health);
            p.health = p.maxHealth;
        } finally {
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void aMutantNoticesBitesDiesAndIsCounted() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        try {
            Player2 p = GameInput.host;
            p.moveTo(300, 200);
            Condition dog = MonsterFactory.spawnMonster(MonsterFactory.dog, 360, 200, LevelRegistry.currentLevel);
            short health = p.health;
            for (int i = 0; i < 150 && p.health == health; i++) {
                frames(1, 0);
            }
            assertTrue("the dog comes and bites", p.health < health);
            int kills = Recycler.countOf((short) 2);
            for (int i = 0; i < 100 && !dog.isDead(); i++) {
                p.moveTo((int) dog.posX, (int) dog.posY);
                EnemyManager.checkHit(p.getSprite());
                frames(1, 0);
            }
            assertTrue(dog.isDead());
            assertEquals("the kill is counted", kills + 1, Recycler.countOf((short) 2));
            assertTrue("the hit popup shows", LevelView.layerManager.getLayerAt(0).isVisible());
            p.health = p.maxHealth;
        } finally {
            GameHarness.resumeLoop();
        }
    }
}
