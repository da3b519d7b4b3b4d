/*
 * Integration tests of the player's PDA, trading and looting, run on the live game that
 * GameHarness starts. They cover using, equipping, unequipping and dropping items, an artifact
 * slotted into a worn suit, buying and selling with a trader, and looting a body and a stash. They
 * also cover wrapping dialogue text and keeping the stash in record 4. Most tests swap in an empty
 * item list through emptyPda and put the saved list back at the end. Actions set a cursor point
 * and send a key, each after a 520 ms wait.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class InventoryTest {

    private static Image icon() {
        return Image.createImage(20, 20);
    }

    /**
     * Ammo is a Combatant whose health holds the rounds and whose cooldown holds the pack size.
     * For example, ammo("p9x18", 60, 20) is 60 rounds traded 20 at a time, at a base value of 10.
     */
    private static Combatant ammo(String name, int rounds, int pack) {
        Combatant ammo = new Combatant(name, "", icon());
        ammo.setHealth(rounds);
        ammo.setCooldown(pack);
        ammo.setBaseValue(10);
        return ammo;
    }

    private static Card card(String name, int price) {
        Card card = new Card(name, "", icon());
        card.setBaseValue(price);
        return card;
    }

    /**
     * Builds a Soldier of faction 11 with a blank 29 x 39 sprite and the trader dialogue. The
     * money passed in is what getTeamId() later reports: 1000 becomes 1100 after the player buys a
     * 100 item.
     */
    private static Soldier trader(int money) throws Exception {
        return new Soldier(new Sprite(Image.createImage(29, 39)), 100, 100, (byte) 11, icon(), "Торговец", money, 0.5F,
                TradeScreen.traderDialogue, false);
    }

    /** Starts the game and gives the player an empty PDA; returns the items to put back. */
    private static Vector emptyPda() throws Exception {
        GameHarness.startGame();
        // The caller must hand the returned Vector back to setItems when done; until then the PDA
        // keeps the new empty one.
        Vector saved = GameInput.getMenu().getItems();
        GameInput.getMenu().setItems(new Vector());
        return saved;
    }

    /** Uses (16) or drops (0x200) what lies under the cursor at x, y of the open PDA. */
    private static void act(InventoryCanvas pda, int x, int y, int keys) throws Exception {
        Thread.sleep(520);
        pda.setCursorPosition(x, y);
        pda.handleInput(keys);
    }

    /** Picks the item at x, y of the two-panel trade or loot screen. */
    private static void pick(int x, int y) throws Exception {
        Thread.sleep(520);
        // Both panels get the same point, and x decides which side answers. Here x from 27 to 67
        // picks from the trader's or body's list on the left, and 134 or 154 from the player's
        // list on the right.
        SceneManager.getLeftPanel().setCursorPosition(x, y);
        SceneManager.getRightPanel().setCursorPosition(x, y);
        SceneManager.handleKey(16);
    }

    @Test
    public void thePdaOpensByItsKeyAndEachActionWorks() throws Exception {
        Vector saved = emptyPda();
        InventoryCanvas pda = GameInput.getMenu();
        Hero player = GameInput.host;
        // The left soft key opens the PDA and holds the world still; the loop is paused only
        // afterwards, so the running game handles the key.
        GameHarness.press(DeviceInfo.getSoftKeyA(), 100);
        assertTrue("the left soft key opens the PDA", GameInput.isMenuOpen());
        assertTrue("the world stands still", GameInput.isFrameDirty());
        GameHarness.pauseLoop();
        try {
            Antirad medkit = new Antirad("aptechka", "", icon());
            medkit.setEffects(0, 5, 10);
            pda.addItem(medkit);
            // The same medkit is added twice, so each use removes one entry: 2, then 1, then 0.
            pda.addItem(medkit);
            act(pda, 15, 105, 16);
            assertEquals(5, player.regenAmount);
            assertEquals(10, player.regenDuration);
            assertEquals("one of the two is used up", 1, pda.getItems().size());
            act(pda, 15, 105, 16);
            assertTrue(pda.getItems().isEmpty());

            WeaponSpec spec = new WeaponSpec();
            // Both pistols share one WeaponSpec whose single frame is p9x18 ammo, so the 30-round
            // p9x18 stack is the one handed to the weapon.
            spec.addFrame(ammo("p9x18", 0, 20));
            Projectile pm = new Projectile("pm", "", icon());
            pm.setOwner(spec);
            Projectile marta = new Projectile("marta", "", icon());
            marta.setOwner(spec);
            Combatant rounds = ammo("p9x18", 30, 20);
            pda.addItem(pm);
            pda.addItem(marta);
            pda.addItem(rounds);
            act(pda, 15, 105, 16);
            assertSame("the weapon goes into slot 1", pm, pda.getSlot1Item());
            assertSame("and is handed its ammo stack", rounds, pm.getBehaviour());
            // The first cell is used again, now equipping marta into slot 2 while slot 1 is taken.
            act(pda, 15, 105, 16);
            assertSame("the next one goes into slot 2", marta, pda.getSlot2Item());
            // 150,73 is slot 1's spot and 130,36 is slot 2's; choosing an equipped weapon there
            // takes it off.
            act(pda, 150, 73, 16);
            assertNull("chosen in its slot it comes off", pda.getSlot1Item());
            act(pda, 130, 36, 16);
            assertNull("so does the one in slot 2, not moving to slot 1", pda.getSlot1Item());
            assertNull(pda.getSlot2Item());
            pda.getItems().removeAllElements();

            Image before = player.baseImage;
            AnimatedActor suit = new AnimatedActor("kurtka", "", icon());
            suit.setAnimName("/res/testsuit.png");
            Artifact art = new Artifact("test art", "", icon());
            art.getEffects().index = 5;
            // The 20 x 20 slot at 60,60 lists this artifact as accepted, and the suit carries the
            // slot; wearing the suit puts its sheet /res/testsuit.png on the player.
            ItemSlot slot = new ItemSlot(60, 60, 20, 20, 0);
            slot.accepted.addElement(art);
            suit.slots.addElement(slot);
            pda.addItem(suit);
            act(pda, 15, 105, 16);
            assertSame(suit, pda.getWornSuit());
            Image worn = player.baseImage;
            assertNotSame("the player wears the suit's sheet", before, worn);

            pda.addItem(art);
            Artifact copy = (Artifact) pda.getItems().lastElement();
            // Using the artifact puts the list's last element into the slot, and its effects index
            // 5 becomes a carry bonus of 5. Choosing the slot at 60,60 empties it, and the bonus
            // drops back to 0.
            act(pda, 15, 105, 16);
            assertSame("the artifact sits in the suit's slot", copy, slot.card);
            assertEquals("the equip listener adds its carry bonus", 5, pda.getWeightBonus());
            act(pda, 60, 60, 16);
            assertNull(slot.card);
            assertEquals(0, pda.getWeightBonus());

            act(pda, 199, 45, 16);
            assertNull("chosen again the suit comes off", pda.getWornSuit());
            assertNotSame("and the default sheet is back", worn, player.baseImage);
            pda.getItems().removeAllElements();

            Card bolt = card("bolt", 1);
            pda.addItem(bolt);
            int lying = LevelView.items.size();
            act(pda, 15, 105, 0x200);
            assertTrue(pda.getItems().isEmpty());
            assertEquals("dropped at the player", lying + 1, LevelView.items.size());
            SpawnedSprite dropped = (SpawnedSprite) LevelView.items.lastElement();
            assertSame(bolt, dropped.getOwner());
            assertEquals(LevelRegistry.currentLevel, dropped.type);
        } finally {
            GameHarness.resumeLoop();
        }
        // With the loop running again, 600 ms waits separate closing the PDA by the soft key from
        // holding 48, the '0' key, for 300 ms, which picks up the dropped bolt.
        Thread.sleep(600);
        GameHarness.press(DeviceInfo.getSoftKeyA(), 100);
        assertFalse(GameInput.isMenuOpen());
        Thread.sleep(600);
        GameHarness.press(48, 300);
        assertEquals("the pick-up key takes it back", 1, pda.getItems().size());
        pda.setItems(saved);
        pda.layout();
    }

    @Test
    public void oneUseOfAnArtifactPutsItIntoOneSlotOfTheWornSuit() throws Exception {
        Vector saved = emptyPda();
        InventoryCanvas pda = GameInput.getMenu();
        // The suit is a copy of the catalogue's clearsky, and slot is its first; meduza is added
        // straight from the catalogue.
        AnimatedActor suit = new AnimatedActor((AnimatedActor) ResourceCache.get("clearsky"), 100);
        ItemSlot slot = (ItemSlot) suit.slots.elementAt(0);
        GameHarness.pauseLoop();
        try {
            pda.addItem(suit);
            act(pda, 15, 105, 16);
            pda.addItem(ResourceCache.get("meduza"));
            act(pda, 15, 105, 16);
            assertSame("the artifact sits in the suit's first slot", pda.getItems().lastElement(), slot.card);
            assertEquals("its carry bonus counts once", 1, pda.getWeightBonus());
        } finally {
            // The slot, the worn suit and the bonus are cleared by hand, so later tests find no
            // suit on the player.
            slot.card = null;
            pda.setWornSuit(null);
            pda.setWeightBonus(0);
            pda.setItems(saved);
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void aTradeBuysAndSellsAndRefusesWhenMoneyIsShort() throws Exception {
        Vector saved = emptyPda();
        InventoryCanvas pda = GameInput.getMenu();
        Hero player = GameInput.host;
        int money = player.getMoney();
        // Adding the difference sets the player's money to exactly 500; the same trick restores it
        // at the end.
        player.addMoney(500 - money);
        Soldier trader = trader(1000);
        Card bread = card("brot", 100);
        trader.addUnit(bread);
        trader.addUnit(ammo("p9x18", 60, 20));
        GameHarness.pauseLoop();
        try {
            assertTrue(GameScene.openDialogue(trader));
            // Accepting the option text Торговля opens trade for the dialogue just opened.
            new GameScene().accept("Торговля");
            assertTrue("the dialogue option opens trade", GameInput.isSceneActive());

            // Bread at 100 moves the player's money from 500 to 400 and the trader's from 1000 to
            // 1100.
            pick(27, 117);
            assertEquals("bought at its price", 400, player.getMoney());
            assertEquals(1100, trader.getTeamId());
            assertSame(bread, pda.getItems().elementAt(0));

            // A pack costs the ammo's base value of 10: the player goes to 390, the trader to
            // 1110, and the trader's stack drops from 60 to 40.
            pick(27, 117);
            Combatant pack = (Combatant) pda.getItems().elementAt(1);
            assertEquals("ammo comes by one pack", 20, pack.getHealth());
            assertEquals(40, ((Combatant) trader.getChildren().elementAt(0)).getHealth());
            assertEquals(390, player.getMoney());

            // Selling the pack back returns the trader's 60 rounds and pays the player 5, half of
            // 10; the trader's money goes from 1110 to 1105.
            pick(154, 117);
            assertEquals("a pack sold leaves the player's stack", 1, pda.getItems().size());
            assertEquals(60, ((Combatant) trader.getChildren().elementAt(0)).getHealth());
            assertEquals("paid at the trader's rate", 395, player.getMoney());

            // Bread sells for 50, half its price: the player goes from 395 to 445, and the trader
            // ends at 1105 - 50 = 1055.
            pick(134, 117);
            assertEquals(445, player.getMoney());
            assertEquals(1110 - 50 - 5, trader.getTeamId());
            assertTrue(trader.getChildren().contains(bread));

            player.addMoney(50 - player.getMoney());
            // With only 50, the pick at 47,117 is refused, and no money or item moves.
            pick(47, 117);
            assertEquals("refused when short", 50, player.getMoney());
            assertTrue(trader.getChildren().contains(bread));
            assertTrue(pda.getItems().isEmpty());

            player.addMoney(100);
            Projectile pm = new Projectile("pm", "", icon());
            pm.setOwner(new WeaponSpec());
            pm.setBaseValue(100);
            pda.addItem(pm);
            // The right panel is laid out again so that it lists the pistol added after the screen
            // opened.
            SceneManager.getRightPanel().layout();
            // The pistol is sold from the player's side, then bought back from the trader's list
            // at 67,117; the same object must return.
            pick(134, 117);
            pick(67, 117);
            assertSame("a weapon sold is bought back", pm, pda.getItems().elementAt(0));

            // The scene exit key leaves trade for the dialogue, which still holds the world;
            // closeDialogue then lets it run.
            SceneManager.handleKey(GameInput.getSceneExitKey());
            assertFalse(GameInput.isSceneActive());
            assertTrue("the right soft key goes back to the dialogue", GameInput.isModalActive());
            assertTrue(GameInput.isFrameDirty());
            GameScene.closeDialogue();
            assertFalse("leaving the dialogue lets the world run", GameInput.isFrameDirty());
        } finally {
            pda.setItems(saved);
            player.addMoney(money - player.getMoney());
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void theDialogueTextWrapsWithinItsView() throws Exception {
        GameHarness.startGame();
        Control view = GameScene.getGameView();
        // A single word with no spaces, wider than the view, must be split over three lines at
        // most, each no wider than the view.
        String word = "Ааааааааааааааааааааааааааааааааааааааааааааааааааааааа";
        view.setText("Сталкер " + word);
        assertTrue("a word wider than the view fills its lines", view.getLines().size() <= 3);
        for (int i = 0; i < view.getLines().size(); i++) {
            assertTrue("line " + i, view.getFont().stringWidth((String) view.getLines().elementAt(i)) <= view.getWidth());
        }
    }

    @Test
    public void aBodyIsLootedFree() throws Exception {
        Vector saved = emptyPda();
        InventoryCanvas pda = GameInput.getMenu();
        // trader(0) gives a body with no money. A quest item flagged with setDirty(true) already
        // sits at index 0 of the PDA, so the first loot lands at index 1.
        Soldier body = trader(0);
        body.setDead(true);
        Card bread = card("brot", 100);
        body.addUnit(bread);
        Projectile pm = new Projectile("pm", "", icon());
        pm.setOwner(new WeaponSpec());
        body.addUnit(pm);
        Card questItem = card("key", 1);
        questItem.setDirty(true);
        pda.addItem(questItem);
        int money = GameInput.host.getMoney();
        GameHarness.pauseLoop();
        try {
            GameInput.openLoot(body);
            assertTrue(GameInput.isSceneActive());
            pick(27, 117);
            assertSame(bread, pda.getItems().elementAt(1));
            assertEquals("nothing is paid", money, GameInput.host.getMoney());
            pick(27, 117);
            SceneManager.handleKey(GameInput.getSceneExitKey());
            assertFalse(GameInput.isSceneActive());
            assertFalse("play goes on", GameInput.isFrameDirty() || GameInput.isModalActive());
            // Reopening the loot screen checks that doing so leaves the PDA's three items and the
            // pistol's dirty flag unchanged.
            GameInput.openLoot(body);
            assertEquals("the next loot screen leaves the PDA as it was", 3, pda.getItems().size());
            assertFalse("the body's weapon can be sold", pm.isDirty());
            SceneManager.handleKey(GameInput.getSceneExitKey());
        } finally {
            pda.setItems(saved);
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void aStashIsLootedAndWhatIsLeftKeptInRecordSlotFour() throws Exception {
        Vector saved = emptyPda();
        InventoryCanvas pda = GameInput.getMenu();
        // ResourceCache's private items table is reached by reflection to add an antirad entry
        // when the catalogue lacks one.
        java.lang.reflect.Field field = ResourceCache.class.getDeclaredField("items");
        field.setAccessible(true);
        Hashtable catalogue = (Hashtable) field.get(null);
        if (ResourceCache.get("antirad") == null) {
            catalogue.put("antirad", new Antirad("antirad", "", icon()));
        }
        // Record 4 is overwritten with SpotManager's default stash data, so the test starts from
        // new-game stashes; the finally block writes them again.
        writeNewGameStashes();
        GameHarness.pauseLoop();
        try {
            enterLevel(5);
            Unit stash = SpotManager.storageCaches[0];
            assertTrue("the stash stands on its level", LevelView.monsters.contains(stash));
            // The stash lists no items until setLocked(true), after which it holds 4.
            assertEquals("a closed stash shows nothing", 0, stash.getChildren().size());
            stash.setLocked(true);
            assertEquals(4, stash.getChildren().size());
            GameInput.openLoot(stash);
            pick(27, 117);
            SceneManager.handleKey(GameInput.getSceneExitKey());
            assertEquals(1, pda.getItems().size());
            assertEquals(3, stash.getChildren().size());

            // Saving writes record 4, which starts with a boolean for opened and a short count of
            // the items left.
            Main.instance.canvas.saveGame();
            DataInputStream in = SaveManager.openInput(4);
            assertTrue("opened", in.readBoolean());
            assertEquals("three left", 3, in.readShort());
            // Entering level 5 again builds a new stash object, read back from record 4 with its 3
            // items.
            enterLevel(5);
            assertNotSame(stash, SpotManager.storageCaches[0]);
            assertEquals("read back from slot 4", 3, SpotManager.storageCaches[0].getChildren().size());

            // Spot 3, loaded and set with setLocked(true), appears on level 27. After spots[3] is
            // cleared, entering level 27 again loads it from record 4.
            Unit tip = SpotManager.loadSpot(3);
            tip.setLocked(true);
            enterLevel(27);
            assertTrue("a stash whose tip is known stands on its level", LevelView.monsters.contains(tip));
            SpotManager.getSpots()[3] = null;
            enterLevel(27);
            assertTrue("and is known again from slot 4", LevelView.monsters.contains(SpotManager.getSpots()[3]));
        } finally {
            pda.setItems(saved);
            enterLevel(3);
            writeNewGameStashes();
            GameHarness.resumeLoop();
        }
    }

    /**
     * Sets the level and reloads it; afterLevelLoad runs only when LevelView has no listener set.
     */
    private static void enterLevel(int level) {
        LevelRegistry.currentLevel = level;
        GameInput.reloadLevel();
        if (LevelView.getListener() == null) {
            Main.instance.canvas.afterLevelLoad();
        }
    }

    private static void writeNewGameStashes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SpotManager.writeDefaults(new DataOutputStream(bytes));
        SaveManager.writeBytes(4, bytes.toByteArray());
    }
}
