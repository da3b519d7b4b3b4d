/*
 * Drives the running game through its shared static state to check level exits, unit cleanup, the
 * day clock and night tint, weather, particles, quests, radiation damage and the minimap. setUp
 * pauses the game's own loop, so frames advance only through frames(), which calls GameInput.tick
 * and then sleeps 35 ms. setUp and tearDown both return the game to level 3, and tearDown also
 * refills the hero's health before resuming the loop. Some tests set private static timers and
 * flags by reflection, and several restore the state they change before asserting or in a finally
 * block.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WorldTest {

    /**
     * startGame runs before every test, and level 3 is reloaded only when an earlier test left
     * another level loaded.
     */
    @Before
    public void setUp() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        if (LevelRegistry.currentLevel != 3) {
            LevelRegistry.setCurrentLevel(3);
        }
    }

    @After
    public void tearDown() {
        if (LevelRegistry.currentLevel != 3) {
            LevelRegistry.setCurrentLevel(3);
        }
        // The radiation test lowers health, and the hero is shared by every test, so health is
        // refilled here.
        GameInput.host.health = GameInput.host.maxHealth;
        GameHarness.resumeLoop();
    }

    /**
     * Advances n frames by hand: one tick each, 35 ms apart, so time-based game logic sees real
     * time pass.
     */
    private static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            GameInput.tick();
            Thread.sleep(35);
        }
    }

    /** Holds a key until the level changes or the time runs out. */
    private static void walkUntilLevel(int keyCode, int level) throws Exception {
        Main.instance.canvas.keyPressed(keyCode);
        // Gives up after 100 frames (at least 3.5 s) so a missing exit fails the assertion instead
        // of hanging the test.
        for (int i = 0; i < 100 && LevelRegistry.currentLevel != level; i++) {
            frames(1);
        }
        Main.instance.canvas.keyReleased(keyCode);
    }

    /**
     * Average of R+G+B over all pixels, from 0 to 765; an all-white image gives 255+255+255 = 765.
     */
    private static int brightness(Image image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            sum += (pixels[i] >> 16 & 0xff) + (pixels[i] >> 8 & 0xff) + (pixels[i] & 0xff);
        }
        return (int) (sum / pixels.length);
    }

    @Test
    public void walkingIntoAnExitLoadsTheNextLevelAndBack() throws Exception {
        Hero player = GameInput.host;
        // Starts 60 px short of the east edge and near the vertical middle, so holding key '6'
        // reaches the east exit.
        player.moveTo(LevelView.mapWidth - 60, LevelView.mapHeight / 2 - 20);
        walkUntilLevel(54, 4);
        assertEquals("the east exit of level 3 leads to level 4", 4, LevelRegistry.currentLevel);
        assertTrue("arrives at the west side", player.posX < 100);
        assertEquals("level 4 has an exit on each side", 4, LevelView.pickups.size());
        assertTrue("the view is around the player", LevelView.viewY > 0);

        // Key code 52 is '4', which walks west back toward level 3.
        walkUntilLevel(52, 3);
        assertEquals("and back through the west exit", 3, LevelRegistry.currentLevel);
        assertTrue("arrives at the east side", player.posX > LevelView.mapWidth - 100);
        assertEquals(3, LevelView.pickups.size());
    }

    @Test
    public void everyExitLeadsBackAndUnitsCrossTheSameWay() throws Exception {
        LevelListener world = LevelView.getListener();
        // A side whose lookup returns the level itself has no exit, as the west side of level 3
        // shows here.
        assertEquals("no exit west of level 3", 3, world.westOf(3));
        for (int level = 0; level < 30; level++) {
            int[] sides = {world.westOf(level), world.eastOf(level), world.northOf(level), world.southOf(level)};
            int links = 0;
            for (int side = 0; side < 4; side++) {
                if (sides[side] != level) {
                    links++;
                    // The lookups are ordered opposite to sides, so back[side] is the reverse
                    // direction: if level L's west side gives M, M's east side must give L.
                    int[] back = {world.eastOf(sides[side]), world.westOf(sides[side]), world.southOf(sides[side]), world.northOf(sides[side])};
                    assertEquals("from " + level + " side " + side, level, back[side]);
                }
            }
            assertTrue("level " + level + " has an exit", links > 0);
        }
    }

    @Test
    public void aFailedLoadDoesNotBlockTheNextOne() throws Exception {
        Object entry = LevelRegistry.levels.elementAt(7);
        // Level 7's entry is swapped for one whose map path does not load, then put back before
        // level 3 is loaded.
        LevelRegistry.levels.setElementAt(new LevelEntry("/res/missing.map", "/res/tiles.png", "/res/level0.obj", false, ""), 7);
        LevelRegistry.setCurrentLevel(7);
        LevelRegistry.levels.setElementAt(entry, 7);
        LevelRegistry.setCurrentLevel(3);
        assertTrue(LevelView.levelReady);
        // More than two layers means the reload added level content beyond what a failed build
        // leaves.
        assertTrue("the level is built again", LevelView.actors != null && LevelView.layerManager.getSize() > 2);
    }

    @Test
    public void noUnitOfTheLevelLeftStaysAfterAChange() throws Exception {
        Unit unit = new Unit(new Sprite(Image.createImage(10, 10)), 300, 300);
        unit.type = 3;
        LevelView.addMonster(unit);
        assertTrue(LevelView.monsters.contains(unit));

        LevelRegistry.setCurrentLevel(4);
        assertFalse("not updated", LevelView.monsters.contains(unit));
        for (int i = 0; i < LevelView.layerManager.getSize(); i++) {
            // Compared by identity, so no layer may be this exact sprite after the change.
            assertTrue("not drawn", LevelView.layerManager.getLayerAt(i) != unit.getSprite());
        }
    }

    @Test
    public void theClockRunsAndNightTintsTheScreen() throws Exception {
        LevelView.setHours(12);
        LevelView.setMinutes(0);
        int seconds = LevelView.getSeconds();
        frames(5);
        assertTrue("game seconds pass", LevelView.getSeconds() > seconds);
        // Five frames move the game seconds forward but not past a minute, so the text still reads
        // 12:00.
        assertEquals("12:00", LevelView.getClockText());

        // With the overlay and particles off, the time of day is the only difference between the
        // two renders.
        LevelView.setOverlayVisible(false);
        LevelView.particlesEnabled = false;
        Image screen = Image.createImage(240, 320);
        LevelView.markViewDirty();
        LevelView.render(screen.getGraphics());
        int day = brightness(screen);
        LevelView.setHours(0);
        LevelView.render(screen.getGraphics());
        int night = brightness(screen);
        // Settings are restored before the assertion so a failure still leaves the game drawing
        // normally; with day = 300, night must be below 150.
        LevelView.setOverlayVisible(true);
        LevelView.particlesEnabled = true;
        LevelView.setHours(9);
        assertTrue("night is darker: " + day + " / " + night, night < day / 2);
    }

    @Test
    public void rainTurnsWithTheWindAndBirdsFly() throws Exception {
        Field switchTime = Oscillator.class.getDeclaredField("lastSwitchTime");
        switchTime.setAccessible(true);
        float angle = Particles.getAngle();
        // A static field, so null is passed as the instance; zeroing it lets the wind change
        // within 40 frames.
        switchTime.setLong(null, 0L);
        frames(40);
        assertTrue("the wind turns the rain", Particles.getAngle() != angle);
        // After enabling the oscillator and resetting its timer, 105 frames must bring the angle
        // exactly to lowAngle (delta 0), and one more frame must keep it there.
        Oscillator.enabled = true;
        switchTime.setLong(null, 0L);
        frames(105);
        assertEquals("and comes to rest at its preset", Particles.lowAngle, Particles.getAngle(), 0f);
        frames(1);
        assertEquals(Particles.lowAngle, Particles.getAngle(), 0f);

        Graphics g = Image.createImage(240, 320).getGraphics();
        // A zero spawn time means the next render must start a bird.
        Flyer.lastSpawnTime = 0;
        LevelView.render(g);
        assertTrue("a bird flies over", Flyer.active);
    }

    @Test
    public void floatingParticlesKeepTheirPlaceWhileTheViewMoves() throws Exception {
        Field reverse = ParticleSystem.class.getDeclaredField("reverse");
        reverse.setAccessible(true);
        GameInput.host.moveTo(1000, 800);
        GameInput.tick();
        for (int round = 0; round < 2; round++) {
            ParticleSystem.update();
            // Round 0 runs with reverse off and round 1 with it on, so both drift directions are
            // checked.
            reverse.setBoolean(null, round == 1);
            ParticleSystem.xs[0] = ParticleSystem.xs[1] = 100;
            ParticleSystem.ys[0] = 100;
            ParticleSystem.ys[1] = 150;
            // Two particles at the same x but different y must both shift by the same amount,
            // opposite to the 20 px scroll to the right.
            LevelView.scrollBy(20, 0);
            ParticleSystem.update();
            assertEquals("each moves by the view", ParticleSystem.xs[0], ParticleSystem.xs[1]);
            assertTrue("against it: " + ParticleSystem.xs[0], ParticleSystem.xs[0] < 100);
        }
    }

    @Test
    public void timedWeatherFlashesRepeat() throws Exception {
        EffectGroup flash = (EffectGroup) ScreenEffects.groups.elementAt(1);
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int round = 0; round < 2; round++) {
            // Sets the last event 1 ms further back than nextOffTime, so the next render starts
            // the flash; two rounds show it fires again after ending.
            flash.lastEventTime = System.currentTimeMillis() - flash.nextOffTime - 1;
            flash.render(g);
            assertTrue("the flash fires", flash.active);
            // Waiting 10 ms past onDuration means the following render must switch the flash off.
            Thread.sleep(flash.onDuration + 10);
            flash.render(g);
            assertFalse("and ends", flash.active);
        }
    }

    @Test
    public void theFlashShakesTheViewThatFollowsThePlayer() throws Exception {
        EffectGroup flash = (EffectGroup) ScreenEffects.groups.elementAt(1);
        Graphics g = Image.createImage(240, 320).getGraphics();
        GameInput.host.moveTo(1000, 800);
        // The flash is cleared and the view is settled with one tick, so viewX is recorded before
        // any shake.
        flash.active = false;
        GameInput.tick();
        float x = LevelView.viewX;
        flash.lastEventTime = System.currentTimeMillis() - flash.nextOffTime - 1;
        boolean shaken = false;
        for (int i = 0; i < 3; i++) {
            flash.render(g);
            GameInput.tick();
            // Any of the three frames counts, because the shift may land on any of them; each wait
            // is shiftDelay + 5 ms.
            shaken |= LevelView.viewX != x;
            Thread.sleep(flash.shiftDelay + 5);
        }
        assertTrue("the view shakes in the flash", shaken);
    }

    @Test
    public void theNestHasItsBloodsuckersOnlyWhileTheQuestAsksToKillThem() throws Exception {
        // Without the quest in the entity list, reloading the level must place no enemies.
        GameWorld.entities.removeElement(Quests.killSwampBloodsuckers);
        GameInput.reloadLevel();
        assertEquals("a new game's start is free of them", 0, EnemyManager.itemCount);
        GameWorld.spawn(-1000);
        // Two reloads after the spawn check that the three enemies are neither doubled nor
        // dropped.
        GameInput.reloadLevel();
        GameInput.reloadLevel();
        GameWorld.entities.removeElement(Quests.killSwampBloodsuckers);
        assertEquals("placed once, they stay", 3, EnemyManager.itemCount);
        // Kills the three enemies so they stay out of later tests.
        for (int i = 0; i < 3; i++) {
            ((Mutant) EnemyManager.items.elementAt(i)).kill(true);
        }
    }

    @Test
    public void aQuestsMutantsWaitOnTheirLevelAndKillingThemCompletesTheStep() throws Exception {
        GameWorld.spawn(23);
        // Loading level 12 and then level 2 checks that the quest's enemies appear only on their
        // own level.
        LevelRegistry.setCurrentLevel(12);
        LevelRegistry.setCurrentLevel(2);
        assertEquals("not on another level", 0, EnemyManager.itemCount);
        LevelRegistry.setCurrentLevel(12);
        assertEquals("the four boars are on theirs", 4, EnemyManager.itemCount);
        for (int i = 0; i < 4; i++) {
            ((Mutant) EnemyManager.items.elementAt(i)).kill(true);
        }
        // Killing all four must mark the quest step as done.
        assertTrue(Quests.defendCheckpoint.completed);
    }

    @Test
    public void standingInARadiationZoneLowersHealth() throws Exception {
        Hero player = GameInput.host;
        player.moveTo(1420, 1020);
        int health = player.health;
        // At this spot 40 frames must lower health and raise the canvas counter above zero.
        frames(40);
        assertTrue("the dose lowers health", player.health < health);
        assertTrue(Main.instance.canvas.counter.getCount() > 0);

        player.moveTo(1000, 200);
        // Far from the zone, 130 frames let the counter drop to zero, and 35 more frames must then
        // leave health unchanged.
        frames(130);
        assertEquals("outside the dose wanes", 0, Main.instance.canvas.counter.getCount());
        health = player.health;
        frames(35);
        assertEquals(health, player.health);
    }

    @Test
    public void theMinimapShowsUnitsAroundThePlayer() throws Exception {
        Hero player = GameInput.host;
        player.moveTo(1000, 200);
        Unit unit = new Unit(new Sprite(Image.createImage(10, 10)), 1060, 200);
        unit.type = 3;
        LevelView.addMonster(unit);
        frames(2);
        Image screen = Image.createImage(240, 320);
        Minimap.render(screen.getGraphics());
        // The radar is already drawn, so the test unit is removed before reading pixels to keep
        // the level unchanged.
        LevelView.removeMonster(unit);
        int[] pixel = new int[1];
        // 60 px east at scale 0.15 is 9 px right of the radar centre (10 + 24, 8 + 24).
        screen.getRGB(pixel, 0, 1, 10 + 24 + 9, 8 + 24, 1, 1);
        // Alpha is masked off so only the RGB value is compared.
        assertEquals("a yellow dot", 0xFFFF00, pixel[0] & 0xFFFFFF);
        screen.getRGB(pixel, 0, 1, 9, 30, 1, 1);
        assertEquals("the frame around it", 0x283228, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void anNpcMovedByAQuestStandsAtItsNewPlaceWhenItsLevelLoads() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        int level = LevelRegistry.currentLevel;
        // The wolf's type and the current level are saved so the finally block can restore both.
        short wolfLevel = Npcs.wolf.type;
        try {
            Npcs.wolf.type = 10;
            GameWorld.spawn(30);
            GameWorld.spawn(-1002);
            // The two spawns must move the wolf from type 10 to 9.
            assertEquals(9, Npcs.wolf.type);
            // The field is set directly and the level reloaded, so level 9 loads with the wolf's
            // new type.
            LevelRegistry.currentLevel = 9;
            GameInput.reloadLevel();
            frames(30);
            assertTrue(LevelView.monsters.contains(Npcs.wolf));
            assertEquals("he waits there", 1250, (int) Npcs.wolf.posX);
            assertEquals(410, (int) Npcs.wolf.posY);

            // Continuing reads the quests before any level is loaded.
            int quests = GameWorld.entities.size();
            Npcs.wolf.type = 10;
            // A null layer manager stands for no level yet loaded before the first save slot is
            // read.
            LevelView.layerManager = null;
            SaveManager.loadFirstSlot(0);
            assertEquals("every saved quest", quests, GameWorld.entities.size());
            assertEquals(9, Npcs.wolf.type);
        } finally {
            // The finally block removes the two quests, restores the wolf and level, reloads and
            // resumes the loop even when an assertion fails.
            GameWorld.entities.removeElement(Quests.meetWolf);
            GameWorld.entities.removeElement(Quests.traderReward);
            Npcs.wolf.type = wolfLevel;
            LevelRegistry.currentLevel = level;
            GameInput.reloadLevel();
            GameHarness.resumeLoop();
        }
    }
}
