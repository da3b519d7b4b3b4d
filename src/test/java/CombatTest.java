/*
 * Integration tests of combat on the live game that GameHarness starts. They cover solid objects
 * blocking the player, anomalies hurting the player and a mutant, how mutants and soldiers choose
 * targets, and a hostile soldier that shoots and reloads. They also cover the player shooting,
 * reloading, striking and throwing a bolt. Most tests pause the frame loop and step frames
 * themselves with frames(); the two shooting tests leave the loop running and wait with sleeps.
 * Units, anomalies and health that a test changes are put back, since later tests share this
 * static game state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombatTest {

    /** Places the player, then runs frames of the game with the keys held. */
    private static void frames(int n, int keys) throws Exception {
        // Each frame hands the held key bits to the player's update, then runs
        // EnemyManager.updateItems; 0 means no key. The 35 ms sleep spaces frames in real time.
        for (int i = 0; i < n; i++) {
            GameInput.host.update(keys);
            EnemyManager.updateItems();
            Thread.sleep(35);
        }
    }

    /** Adds the game's anomaly (record 1 of the level objects) to the level's objects at x, y. */
    private static AnimatedSprite anomalyAt(int x, int y) throws Exception {
        // Element 1 of the vector that loadSprites reads from /res/level0.obj serves as the
        // anomaly. Its sprite position and posX/posY are both set so they agree, and callers
        // remove it from LevelView.actors again.
        AnimatedSprite anomaly = (AnimatedSprite) AnimatedSprite.loadSprites("/res/level0.obj").elementAt(1);
        anomaly.getSprite().setPosition(x, y);
        anomaly.posX = x;
        anomaly.posY = y;
        LevelView.actors.addElement(anomaly);
        return anomaly;
    }

    /**
     * Gives the visibility of the first Backdrop layer, which the tests take as the hit popup;
     * false when the layer manager holds none.
     */
    private static boolean popupVisible() {
        for (int i = 0; i < LevelView.layerManager.getSize(); i++) {
            if (LevelView.layerManager.getLayerAt(i) instanceof Backdrop) {
                return LevelView.layerManager.getLayerAt(i).isVisible();
            }
        }
        return false;
    }

    @Test
    public void thePlayerIsBlockedBySolidObjectsAndHurtByAnomalies() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        try {
            Hero p = GameInput.host;
            // The level's solid object at 400,300 collides over its lower half, from y 316.
            p.moveTo(400, 260);
            frames(40, 8);
            assertTrue("walks down to the object", p.posY > 265);
            // The collision box's bottom, posY + boundTop + boundBottom, may reach the object's
            // top at 316 with one pixel of slack: with boundTop + boundBottom = 40, posY stops at
            // 277 at most.
            assertTrue("and stops at its top", p.posY + p.boundTop + p.boundBottom <= 316 + 1);
            assertTrue("without passing it", p.posY < 300);

            p.moveTo(100, 100);
            // The anomaly is put at the top-left of the player's collision box, 100 + boundLeft,
            // 100 + boundTop, so the two overlap.
            AnimatedSprite anomaly = anomalyAt(100 + p.boundLeft, 100 + p.boundTop);
            short health = p.health;
            frames(3, 0);
            // The anomaly is removed before the assertions, so a failing check does not leave it
            // in the level.
            LevelView.actors.removeElement(anomaly);
            assertTrue("the anomaly hurts", p.health < health);
            assertTrue("with the hit popup", popupVisible());
            p.health = p.maxHealth;
        } finally {
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void aMutantInAHurtingAnomalyLosesHealth() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        try {
            // The player waits at 100,100, well away from the anomaly placed on the dog's spawn
            // point at 600,600, so the player stays out of it.
            GameInput.host.moveTo(100, 100);
            Mutant dog = MonsterFactory.spawnMonster(MonsterFactory.dog, 600, 600, LevelRegistry.currentLevel);
            AnimatedSprite anomaly = anomalyAt(600, 600);
            frames(3, 0);
            LevelView.actors.removeElement(anomaly);
            dog.kill(true);
            assertTrue("the anomaly hurts the dog", dog.health < dog.maxHealth);
        } finally {
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void aMutantNoticesBitesDiesAndIsCounted() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        try {
            Hero p = GameInput.host;
            p.moveTo(300, 200);
            Mutant dog = MonsterFactory.spawnMonster(MonsterFactory.dog, 360, 200, LevelRegistry.currentLevel);
            short health = p.health;
            // The dog spawns 60 px to the player's right; frames run until the player's health
            // first drops, 150 at most.
            for (int i = 0; i < 150 && p.health == health; i++) {
                frames(1, 0);
            }
            assertTrue("the dog comes and bites", p.health < health);
            // Kills under key 2 are counted before the fight; the dog's death must add exactly
            // one.
            int kills = Statistics.countOf((short) 2);
            // The popup is looked at right after each hit: frames later it may be over.
            boolean shown = false;
            for (int i = 0; i < 100 && !dog.isDead(); i++) {
                // Each pass puts the player on the dog and reports a hit with its sprite through
                // EnemyManager.checkHit, 100 passes at most.
                p.moveTo((int) dog.posX, (int) dog.posY);
                EnemyManager.checkHit(p.getSprite());
                shown |= popupVisible();
                frames(1, 0);
            }
            assertTrue(dog.isDead());
            assertTrue("the hit popup shows", shown);
            assertEquals("the kill is counted", kills + 1, Statistics.countOf((short) 2));
            p.health = p.maxHealth;
        } finally {
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void aMutantGoesForAUnitInSightThoughALaterOneIsFar() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        // Both soldiers are of faction 0. The near one stands 40 px from the dog's spawn point,
        // and the far one is added last at 1500,1500, so the dog must target the near unit
        // although the last one added is out of reach.
        Soldier near = new Soldier(TradeScreen.getBanditSprite(), 640, 600, (byte) 0, Soldier.defaultFaceImage, "Бандит", 3000, 0.3f, null, false);
        Soldier far = new Soldier(TradeScreen.getBanditSprite(), 1500, 1500, (byte) 0, Soldier.defaultFaceImage, "Бандит", 3000, 0.3f, null, false);
        LevelView.addMonster(near);
        LevelView.addMonster(far);
        try {
            GameInput.host.moveTo(100, 100);
            Mutant dog = MonsterFactory.spawnMonster(MonsterFactory.dog, 600, 600, LevelRegistry.currentLevel);
            frames(1, 0);
            boolean targeting = dog.isTargeting();
            dog.kill(true);
            assertTrue("the dog goes for the unit next to it", targeting);
        } finally {
            LevelView.removeMonster(near);
            LevelView.removeMonster(far);
            GameHarness.resumeLoop();
        }
    }

    /** A faction hostile to the player's. */
    private static byte hostileFaction() {
        // Returns the first faction id, counting up from 0, that FactionTable reports hostile to
        // the player's faction.
        for (byte f = 0; ; f++) {
            if (FactionTable.isHostile(f, GameInput.host.faction)) {
                return f;
            }
        }
    }

    @Test
    public void aHostileSoldierShootsThePlayerAndReloads() throws Exception {
        GameHarness.startGame();
        Hero p = GameInput.host;
        p.moveTo(300, 300);
        // The loop keeps running here, so the soldier acts by itself during the sleeps. It stands
        // 70 px below the player, with one action at its own spot and the default behaviour.
        Soldier s = new Soldier(TradeScreen.getBanditSprite(), 300, 370, hostileFaction(), Soldier.defaultFaceImage, "Бандит", 3000, 0.3f, null, false);
        s.type = (short) LevelRegistry.currentLevel;
        s.addAction(300, 370, (byte) 0, 0);
        s.setBehaviour(GameCanvas2.defaultBehaviour);
        LevelView.addMonster(s);
        try {
            assertTrue("armed from the catalogue", s.rangedAttacker != null);
            // The player is kept far from death while it is shot at.
            int lowest = 10000;
            boolean reloaded = false;
            // Every 40 ms the player is put back at 300,300, the lowest health seen is kept, and
            // health is set back to 10000. reloaded latches once s.dead reads true; at most 300
            // polls run, about 12 s.
            for (int i = 0; i < 300 && !reloaded; i++) {
                p.moveTo(300, 300);
                lowest = Math.min(lowest, p.health);
                p.health = 10000;
                reloaded |= s.dead;
                Thread.sleep(40);
            }
            assertTrue("it shoots the player", lowest < 10000);
            assertTrue("and reloads", reloaded);
            // The player walks off and comes back: it fights again.
            p.moveTo(300, 600);
            // The player stands at 300,600, 230 px from the soldier, for 500 ms before coming
            // back.
            Thread.sleep(500);
            p.health = 10000;
            for (int i = 0; i < 300 && p.health == 10000; i++) {
                p.moveTo(300, 300);
                Thread.sleep(40);
            }
            assertTrue("it shoots again when met again", p.health < 10000);
        } finally {
            LevelView.removeMonster(s);
            p.health = p.maxHealth;
        }
    }

    @Test
    public void aSoldierTakesOnTheFoeNextToItThoughALaterOneIsFar() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        Hero p = GameInput.host;
        // s is not added to the level; its update() is called by hand, with one dog 40 px away at
        // 340,300 and another at 1500,1500.
        Soldier s = new Soldier(TradeScreen.getBanditSprite(), 300, 300, hostileFaction(), Soldier.defaultFaceImage, "Бандит", 3000, 0.3f, null, false);
        Soldier near = new Soldier(TradeScreen.getBanditSprite(), 360, 300, p.faction, Soldier.defaultFaceImage, "Бандит", 3000, 0.3f, null, false);
        Soldier far = new Soldier(TradeScreen.getBanditSprite(), 1500, 1500, p.faction, Soldier.defaultFaceImage, "Бандит", 3000, 0.3f, null, false);
        try {
            p.moveTo(300, 600);
            Mutant dog = MonsterFactory.spawnMonster(MonsterFactory.dog, 340, 300, LevelRegistry.currentLevel);
            Mutant farDog = MonsterFactory.spawnMonster(MonsterFactory.dog, 1500, 1500, LevelRegistry.currentLevel);
            s.update();
            // Both dogs are killed after the first update, leaving the player-faction soldiers
            // added below, hostile to s, as the foes for the second update.
            dog.kill(true);
            farDog.kill(true);
            assertTrue("a mutant next to it", s.blocked);
            LevelView.addMonster(near);
            LevelView.addMonster(far);
            s.update();
            assertTrue("a soldier of a hostile faction next to it", s.blocked);
        } finally {
            LevelView.removeMonster(near);
            LevelView.removeMonster(far);
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void thePlayerShootsAHostileSoldierDeadReloadsAndTheKillIsCounted() throws Exception {
        GameHarness.startGame();
        Hero p = GameInput.host;
        InventoryCanvas pda = GameInput.getMenu();
        // Copies of the catalogue's ak74 and of a 300-round p5x45 stack go into the PDA; the rifle
        // takes slot 1 and is attached to the stack.
        Projectile rifle = new Projectile((Projectile) ResourceCache.get("ak74"), 100.0F);
        Combatant rounds = new Combatant((Combatant) ResourceCache.get("p5x45"), 300);
        pda.addItem(rifle);
        pda.addItem(rounds);
        pda.setSlot1Item(rifle);
        rifle.attach(rounds);
        p.moveTo(300, 300);
        Soldier s = new Soldier(TradeScreen.getBanditSprite(), 300, 370, hostileFaction(), Soldier.defaultFaceImage, "Бандит", 3000, 0.3f, null, false);
        s.type = (short) LevelRegistry.currentLevel;
        s.addAction(300, 370, (byte) 0, 0);
        LevelView.addMonster(s);
        int kills = Statistics.totalCount;
        try {
            Thread.sleep(600);
            // These are MIDP number-key codes: 56 is '8', 53 is '5' and 55 is '7'. Each press
            // holds its key for the given milliseconds.
            GameHarness.press(56, 100);
            for (int i = 0; i < 60 && !s.isDead(); i++) {
                p.moveTo(300, 300);
                p.health = 10000;
                GameHarness.press(53, 150);
                Thread.sleep(150);
            }
            assertTrue("the soldier dies by the player's shots", s.dead2);
            assertTrue("and its body stays", LevelView.monsters.contains(s));
            assertEquals("the kill is counted", kills + 1, Statistics.totalCount);
            assertTrue("the magazine was loaded from the stack", rounds.getHealth() < 300);
            int loaded = rifle.ammo;
            GameHarness.press(55, 300);
            Thread.sleep(rifle.getSpec().getReloadTime() + 600);
            assertEquals("'7' reloads a full magazine", rifle.getSpec().getMaxHealth(), rifle.ammo);
            assertTrue(loaded < rifle.ammo);
            // Firing for 400 ms opens a gap in the full magazine. With the stack cut to one round,
            // the reload adds only that one: a 30-round magazine left at 27 reaches 28.
            GameHarness.press(53, 400);
            loaded = rifle.ammo;
            rounds.setHealth(1);
            GameHarness.press(55, 300);
            Thread.sleep(rifle.getSpec().getReloadTime() + 600);
            assertEquals("a last round short of the gap is loaded", loaded + 1, rifle.ammo);
        } finally {
            LevelView.removeMonster(s);
            pda.getItems().removeElement(rounds);
            pda.removeItemAt(pda.getItems().indexOf(rifle));
            pda.setSlot1Item(null);
            p.health = p.maxHealth;
        }
    }

    @Test
    public void aMeleeStrikeShowsTheFourFramesOfItsFacing() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        try {
            Hero p = GameInput.host;
            p.moveTo(100, 100);
            // For each facing, frameTable[facing][slot13] is the first of its four strike frames.
            // Over 20 frames with key bits 32 held, every frame shown must be one of them, 12 to
            // 15 when the first is 12, and all four must appear.
            for (byte facing = 0; facing < 4; facing++) {
                p.setDirection(facing);
                int first = p.frameTable[facing][p.slot13];
                boolean[] shown = new boolean[4];
                for (int i = 0; i < 20; i++) {
                    frames(1, 32);
                    int k = p.getSprite().getFrame() - first;
                    assertTrue("only frames of facing " + facing, k >= 0 && k < 4);
                    shown[k] = true;
                }
                assertTrue("all four of them", shown[0] && shown[1] && shown[2] && shown[3]);
            }
        } finally {
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void key3ThrowsABoltThatTouchesAnAnomalyAhead() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        try {
            Hero p = GameInput.host;
            p.moveTo(100, 100);
            // Facing left with the anomaly 40 px to the left keeps it off the player's own sprite,
            // so only the bolt can reach it.
            p.setDirection(p.dirLeft);
            AnimatedSprite anomaly = anomalyAt(100 - 40, 100 + p.boundTop);
            short health = p.health;
            assertFalse("the player alone does not reach it", p.getSprite().collidesWith(anomaly.getSprite(), false));
            // One frame with key bits 64 swaps the player's sprite to the 16-frame bolt sheet; the
            // loop below runs while that sheet is shown, 60 frames at most.
            frames(1, 64);
            assertEquals("the throw shows the bolt sheet", 16, p.getSprite().getRawFrameCount());
            String seen = "" + p.getSprite().getFrame();
            boolean touched = false;
            for (int i = 0; i < 60 && p.getSprite().getRawFrameCount() == 16; i++) {
                frames(1, 0);
                // A frame is appended only when seen does not already end with it, so repeats
                // collapse: frames 4, 4, 5, 6, 6, 7 give 4567.
                if (!seen.endsWith("" + p.getSprite().getFrame())) {
                    seen += p.getSprite().getFrame();
                }
                touched |= p.weaponSprite.isVisible() && p.weaponSprite.collidesWith(anomaly.getSprite(), false);
            }
            LevelView.actors.removeElement(anomaly);
            // The loop's last pass records the first frame after the player's sheet returns, which
            // is why the current frame follows 4567.
            assertEquals("the left throw's frames", "4567" + p.getSprite().getFrame(), seen);
            assertTrue("the player's sheet returns", p.getSprite().getRawFrameCount() > 16);
            assertTrue("the bolt touched the anomaly", touched);
            assertEquals("which did not hurt the player", health, p.health);
            assertTrue("the bolt has landed", !p.weaponSprite.isVisible());
        } finally {
            GameHarness.resumeLoop();
        }
    }
}
