/*
 * Covers saving and continuing, the console, sound and exit. The field helper reads private fields
 * by reflection, static ones with a null object. Tests use it to fire the console's private
 * commands and to look inside SaveManager, SoundManager, the record stores and the emulator's
 * player list. Tests pause the game loop while they change player or world state and restore that
 * state in finally blocks. The save test also saves once more at the end, so the slot holds the
 * restored game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Save and continue, the console, sound and exit. */
public class SaveConsoleSoundTest {

    /**
     * Throws if the class declares no field of that name; pass null as o for a static field.
     */
    private static Object field(Class c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Types a line into the console and enters it, as the player does. */
    private static void console(String text) throws Exception {
        ConsoleBox box = Main.instance.console;
        box.setString(text);
        // The private enterCommand is fired at the box itself, the same path as the player's enter
        // key.
        box.commandAction((Command) field(ConsoleBox.class, box, "enterCommand"), box);
    }

    /** The catalogue's item, or a template put under that name where the catalogue has none. */
    @Test
    public void closingAndStartingAgainContinuesAtTheSameLevelWithTheSameMoneyAndItems() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        InventoryCanvas oldMenu = GameInput.getMenu();
        // Without an installed inventory, one is made with a 240x320 buffer; finally installs the
        // old value again, null included.
        if (oldMenu == null) {
            GameInput.setMenu(new InventoryCanvas());
            GameInput.getMenu().createBuffer(0, 0, 240, 320);
        }
        Hero host = GameInput.host;
        Vector oldItems = GameInput.getMenu().getItems();
        int level = LevelRegistry.currentLevel;
        float x = host.posX;
        float y = host.posY;
        int money = host.getMoney();
        try {
            Card bint = ResourceCache.get("bint");
            Combatant ammo = (Combatant) ResourceCache.get("p9x19");
            Vector items = new Vector();
            items.addElement(bint);
            // The ammo is a new 37-round stack and the suit and artifact are copies, so loading
            // must rebuild them. The bandage is a template and must come back as the same object.
            items.addElement(new Combatant(ammo, 37));
            AnimatedActor suit = new AnimatedActor((AnimatedActor) ResourceCache.get("kurtka"), 80);
            Artifact art = new Artifact((Artifact) ResourceCache.get("meduza"));
            items.addElement(suit);
            items.addElement(art);
            GameInput.getMenu().setItems(items);
            GameInput.getMenu().setWornSuit(suit);
            ((ItemSlot) suit.slots.elementAt(0)).card = art;
            // assignQuest(1) is expected to set takeGearFromTrader, which is marked completed so
            // the load can be checked to keep it finished.
            Quests.assignQuest(1);
            Quests.takeGearFromTrader.completed = true;
            LevelRegistry.currentLevel = 5;
            host.moveTo(321, 456);
            // Adding the difference sets the money to exactly 1234.
            host.addMoney(1234 - money);
            Main.instance.canvas.saveGame();

            // Every saved value is changed before loading, so each assert below shows that the
            // load put it back.
            LevelRegistry.currentLevel = 7;
            host.moveTo(10, 10);
            host.addMoney(-1000);
            GameInput.getMenu().setItems(new Vector());
            GameInput.getMenu().setWornSuit(null);
            ((ItemSlot) suit.slots.elementAt(0)).card = null;
            Quests.takeGearFromTrader = null;

            SaveManager.loadFirstSlot(0);
            assertEquals(5, LevelRegistry.currentLevel);
            assertEquals(321, (int) host.posX);
            assertEquals(456, (int) host.posY);
            assertEquals(1234, host.getMoney());
            Vector loaded = GameInput.getMenu().getItems();
            assertEquals(4, loaded.size());
            assertSame(bint, loaded.elementAt(0));
            assertEquals(37, ((Combatant) loaded.elementAt(1)).getHealth());
            assertSame("the suit is worn again", loaded.elementAt(2), GameInput.getMenu().getWornSuit());
            assertSame("with its artifact", loaded.elementAt(3), ((ItemSlot) suit.slots.elementAt(0)).card);
            // The artifact in the worn suit's first slot gives a weight bonus of 1.
            assertEquals("which adds its carry bonus", 1, GameInput.getMenu().getWeightBonus());
            assertTrue("a finished quest stays finished", Quests.takeGearFromTrader.completed);
            assertFalse(Quests.takeGearFromTrader.isActive());
        } finally {
            ((ItemSlot) ((AnimatedActor) ResourceCache.get("kurtka")).slots.elementAt(0)).card = null;
            GameInput.getMenu().setWornSuit(null);
            GameInput.getMenu().setWeightBonus(0);
            Quests.takeGearFromTrader = null;
            LevelRegistry.currentLevel = level;
            host.moveTo((int) x, (int) y);
            host.addMoney(money - host.getMoney());
            GameInput.getMenu().setItems(oldItems);
            GameInput.setMenu(oldMenu);
            Main.instance.canvas.saveGame();
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void theKeySequenceOpensThePausedConsoleAndBackReturns() throws Exception {
        GameHarness.startGame();
        Thread.sleep(3100);
        // KEY_STAR, KEY_STAR, KEY_NUM3 and KEY_STAR, each held 50 ms, followed below by a final
        // KEY_NUM3 that is pressed but not released here.
        int[] keys = {42, 42, 51, 42};
        for (int i = 0; i < keys.length; i++) {
            GameHarness.press(keys[i], 50);
        }
        Main main = Main.instance;
        // the release of the last '3' goes to the console screen
        main.canvas.keyPressed(51);
        Thread.sleep(50);
        try {
            assertTrue(main.canvas.consoleOpen);
            // An open console pauses play: the frame is marked dirty and the console is the
            // current screen.
            assertTrue(GameInput.isFrameDirty());
            assertSame(main.console, main.display.getCurrent());
        } finally {
            main.console.commandAction((Command) field(ConsoleBox.class, main.console, "backCommand"), main.console);
            Thread.sleep(300);
        }
        assertFalse(main.canvas.consoleOpen);
        assertFalse(GameInput.isFrameDirty());
        assertSame(main.canvas, main.display.getCurrent());
        // The back command must close the console and show the canvas, leaving no trace of the
        // unreleased KEY_NUM3 in the key state.
        assertEquals("no key stays held", 0, GameInput.getKeyState());
    }

    @Test
    public void consoleCommandsOfThePlayerDoTheirWork() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        Hero host = GameInput.host;
        short health = host.health;
        short maxHealth = host.maxHealth;
        byte speed = host.speed;
        int money = host.getMoney();
        boolean fps = GameCanvas2.showFps;
        byte line = Quests.removedCount;
        // The inventory is cloned so that the restore puts back the old contents and not the list
        // the commands changed.
        Vector items = (Vector) GameInput.getMenu().getItems().clone();
        int bandages = GameInput.getMenu().countOf(ResourceCache.get("bint"));
        try {
            console("add item bint 2");
            assertEquals(bandages + 2, GameInput.getMenu().countOf(ResourceCache.get("bint")));
            console("fps");
            assertTrue(GameCanvas2.showFps != fps);
            console("add money 250");
            assertEquals(money + 250, host.getMoney());
            console("set maxhp 300");
            assertEquals(300, host.maxHealth);
            // With health at 100, add hp 50 gives 150, within the new maximum of 300.
            host.health = 100;
            console("add hp 50");
            assertEquals(150, host.health);
            console("set speed 3");
            assertEquals(3, host.speed);
            console("set godmode 1");
            // An effect of 40 leaves 150 in god mode and takes it to 150 - 40 = 110 without.
            host.applyEffect(40);
            assertEquals("god mode keeps the player unharmed", 150, host.health);
            console("set godmode 0");
            host.applyEffect(40);
            assertEquals(110, host.health);
            console("set line 4");
            assertEquals(4, Quests.removedCount);

            float x = host.posX;
            console("set viewmode 1");
            // The loop runs again for the free camera: KEY_NUM6 held 400 ms must leave the player
            // where it was.
            GameHarness.resumeLoop();
            GameHarness.press(54, 400);
            assertEquals("the free camera moves instead of the player", x, host.posX, 0.01);
            console("set viewmode 0");
        } finally {
            GameHarness.pauseLoop();
            GameCanvas2.showFps = fps;
            GameInput.getMenu().setItems(items);
            host.addMoney(money - host.getMoney());
            host.maxHealth = maxHealth;
            host.health = health;
            host.speed = speed;
            Quests.removedCount = line;
            GameInput.setGodMode(false);
            GameInput.setCameraMode(false);
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void consoleCommandsOfTheWorldDoTheirWork() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        int level = LevelRegistry.currentLevel;
        EffectGroup group = new EffectGroup();
        ScreenEffects.groups.addElement(group);
        // The new group is appended, so its index is size minus one, and set wetter and unset
        // wetter switch exactly that group.
        int n = ScreenEffects.groups.size() - 1;
        boolean rain = Particles.active;
        try {
            console("set wetter " + n);
            assertTrue(group.active);
            console("unset wetter " + n);
            assertFalse(group.active);
            console("set dozhd 1");
            assertTrue(Particles.active);
            console("set dozhd 0");
            assertFalse(Particles.active);
            console("set bird 0");
            assertFalse(Flyer.active);
            // Group 1 serves as the flash. Both effects are ordered while the console is open, and
            // the wait outlasts the flash's onDuration.
            EffectGroup flash = (EffectGroup) ScreenEffects.groups.elementAt(1);
            console("set wetter 1");
            console("set bird 1");
            // The console stays open longer than a flash lasts.
            Thread.sleep(flash.onDuration + 10);
            long closed = System.currentTimeMillis();
            // One render afterwards must show the flash and a flight spawned no earlier than
            // closed, so effects ordered from the console are not spent while it is open.
            LevelView.render(Image.createImage(240, 320).getGraphics());
            assertTrue("the flash shows after the console", flash.active);
            assertTrue("a new flight", Flyer.active && Flyer.lastSpawnTime >= closed);
            console("set location 6");
            assertEquals(6, LevelRegistry.currentLevel);
            // set location loads level 6 and saves it, so the first short of save slot 0 reads 6.
            assertEquals("the level is saved once loaded", 6, SaveManager.openInput(0).readShort());
        } finally {
            ScreenEffects.groups.removeElement(group);
            Particles.active = rain;
            LevelRegistry.currentLevel = level;
            GameInput.reloadLevel();
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void aMistypedCommandChangesNothing() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        Hero host = GameInput.host;
        int money = host.getMoney();
        short health = host.health;
        int level = LevelRegistry.currentLevel;
        int monsters = LevelView.monsters.size();
        int items = GameInput.getMenu().getItems().size();
        try {
            // Misspelled commands and argument names, missing or non-numeric numbers, an unknown
            // item and unknown bot kinds. After each one, money, health, level, monster count,
            // item count and a speed of 1 must be unchanged.
            String[] wrong = {"add mony 100", "add money", "add money ten", "add item nothing 2", "add item 2", "set lokation 4", "set location", "addBot dog", "addBot wolf 1", "hello"};
            for (int i = 0; i < wrong.length; i++) {
                console(wrong[i]);
                assertEquals(wrong[i], money, host.getMoney());
                assertEquals(wrong[i], health, host.health);
                assertEquals(wrong[i], level, LevelRegistry.currentLevel);
                assertEquals(wrong[i], monsters, LevelView.monsters.size());
                assertEquals(wrong[i], items, GameInput.getMenu().getItems().size());
                assertEquals(wrong[i], 1, host.speed);
            }
        } finally {
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void soundsLoadAndPlayWithVolumeByDistanceAndTheSwitch() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        Hero host = GameInput.host;
        float x = host.posX;
        float y = host.posY;
        try {
            // Every loaded sound is played once, and one update runs before the overlap check.
            for (int i = 0; i < SoundManager.sounds.length; i++) {
                assertNotNull("sound " + i, SoundManager.sounds[i]);
                host.playSound(i);
            }
            SoundManager.updateSounds();
            // Playing sound 4 twice makes the second play a copy, the last active entry. Four
            // updates later, that copy's player must have left the emulator's list.
            host.playSound(4);
            host.playSound(4);
            Vector playing = (Vector) field(SoundManager.class, null, "activeSounds");
            SoundPlayer copy = (SoundPlayer) playing.lastElement();
            for (int i = 0; i < 4; i++) {
                SoundManager.updateSounds();
            }
            assertFalse("the copy of a sound played over itself closes its player when it ends",
                    ((List) field(MIDletBridge.class, null, "players")).contains(copy.getPlayer()));
            DistanceSound ambient = Main.instance.canvas.ambient;
            // The point 30,40 is 50 px from 0,0 (a 3-4-5 triangle), where the volume is 83. At a
            // global volume of 50 it is 83 * 50 / 100 = 41.5, kept as 41.
            host.moveTo(30, 40);
            ambient.refresh();
            assertEquals("50 px from the source", 83, ambient.getVolume());
            SoundManager.setVolume(50);
            assertEquals("half the volume keeps the sound's share", 41, ambient.getVolume());
            SoundManager.setVolume(100);
            // At 600,800 the point is 1000 px from 0,0, and the volume drops to 0.
            host.moveTo(600, 800);
            ambient.refresh();
            assertEquals("too far to hear", 0, ambient.getVolume());

            // Switching off stops the looping ambient sound. Sound 4 is played while off; after
            // switching on and playing the ambient sound again, one update must find it looping.
            GameInput.setSoundEnabled(false);
            assertTrue("switching sound off stops what plays", ambient.isLoopComplete());
            SoundManager.playSound(SoundManager.sounds[4]);
            GameInput.setSoundEnabled(true);
            SoundManager.playSound(ambient);
            SoundManager.updateSounds();
            assertFalse("switched on again, the ambient sound plays on", ambient.isLoopComplete());
        } finally {
            GameInput.setSoundEnabled(true);
            host.moveTo((int) x, (int) y);
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void exitClosesTheRecordStores() throws Exception {
        GameHarness.startGame();
        Vector slots = (Vector) field(SaveManager.class, null, "slots");
        // Loading slot 0 leaves its record store open, and the back action must set the store of
        // every slot to null.
        SaveManager.loadFirstSlot(0);
        assertNotNull("loading leaves the store open", field(RecordStorage.class, slots.elementAt(0), "store"));
        GameInput.runBackAction();
        for (int i = 0; i < slots.size(); i++) {
            assertNull("store " + i, field(RecordStorage.class, slots.elementAt(i), "store"));
        }
    }
}
