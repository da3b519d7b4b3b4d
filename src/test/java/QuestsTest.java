/*
 * Plays quests by the same paths a player uses: walking onto an NPC and sending the talk key,
 * choosing dialogue options through GameScene.accept, and running level updates and frames. setUp
 * pauses the loop, keeps position, money and inventory, and empties the inventory. tearDown
 * restores them and clears the dialogue, scene and dirty-frame flags. Quests already in play are
 * removed from GameWorld.entities, with their static field cleared where needed, so that spawning
 * them or choosing their option starts them anew.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class QuestsTest {

    private float x;
    private float y;
    private int money;
    private Vector items;

    @Before
    public void setUp() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        x = GameInput.host.posX;
        y = GameInput.host.posY;
        money = GameInput.host.getMoney();
        items = GameInput.getMenu().getItems();
        GameInput.getMenu().setItems(new Vector());
    }

    @After
    public void tearDown() {
        GameInput.getMenu().setItems(items);
        GameInput.getMenu().layout();
        // Money is only changed through addMoney, so it is restored by adding the difference.
        GameInput.host.addMoney(money - GameInput.host.getMoney());
        GameInput.host.moveTo((int) x, (int) y);
        GameInput.setDialogMode(false);
        GameInput.setSceneActive(false);
        GameInput.setFrameDirty(false);
        GameHarness.resumeLoop();
    }

    /** A stand-in NPC of the trader faction (no loadout) standing on the player. */
    private static Soldier npc(String name) {
        // The 232x312 image splits into 29x39 frames, eight across and eight down. The soldier
        // stands on the player, and its type is set to the current level number.
        Soldier s = new Soldier(new Sprite(Image.createImage(232, 312), 29, 39), (int) GameInput.host.posX, (int) GameInput.host.posY, (byte) 11, Image.createImage(8, 8), name, 0, 1f, null, false);
        s.type = (short) LevelRegistry.currentLevel;
        return s;
    }

    /** Walks up to the NPC and presses '#', as the level update does for the talk key. */
    private static void talkTo(Soldier s) {
        GameInput.host.moveTo((int) s.posX, (int) s.posY);
        GameInput.tick();
        GameInput.selectedIndex = -1;
        LevelView.updateActors(0x800);
        // The test stops here unless the talk key opened a dialogue with exactly this NPC.
        assertSame("the talk key opens the dialogue", s, GameScene.getSpeaker());
    }

    private static void choose(String option) {
        new GameScene().accept(option);
    }

    /** Takes a quest out of play, so that its dialogue option starts it anew. */
    private static void drop(Quest quest) {
        GameWorld.entities.removeElement(quest);
    }

    private static boolean shows(HudLabel banner, String text) {
        // The banner wraps its text into lines of the HUD width.
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < banner.textStyle.getLines().size(); i++) {
            shown.append(banner.textStyle.getLines().elementAt(i));
        }
        // Spaces are dropped on both sides because wrapping breaks lines at spaces, so a title
        // wrapped after Поговорить still matches.
        return shown.toString().replace(" ", "").equals(text.replace(" ", ""));
    }

    @Test
    public void talkingToLebedevHandsInTheFirstQuestAndStartsTheNext() {
        // Quest 0 is spawned only when the first quest is not already active. findScientists is
        // then taken out of play so that its option is offered.
        if (Quests.talkToLebedev == null || !Quests.talkToLebedev.isActive()) {
            GameWorld.spawn(0);
        }
        Quest first = Quests.talkToLebedev;
        drop(Quests.findScientists);
        Quests.findScientists = null;

        talkTo(Npcs.lebedev);
        assertTrue("talking hands in the first quest", first.completed);
        assertTrue(shows(HudLabelSet.taskCompleted, "Поговорить с Лебедевым"));
        Image screen = Image.createImage(240, 320);
        GameScene.paint(screen.getGraphics());
        // The top-left 60x70 pixels of the painted dialogue are compared with the same area of the
        // face image.
        int[] shown = new int[60 * 70];
        int[] face = new int[60 * 70];
        screen.getRGB(shown, 0, 60, 0, 0, 60, 70);
        Npcs.lebedev.getImage().getRGB(face, 0, 60, 0, 0, 60, 70);
        assertFalse("the name and faction lines are drawn over the face", Arrays.equals(shown, face));
        choose("Насчёт группы учёных.");
        assertTrue(Quests.findScientists.isActive());
        assertTrue(shows(HudLabelSet.newTask, "Найти группу учёных"));
        // A banner shown while another is up sits above it, with a smaller iconY.
        assertTrue("two banners stack", HudLabelSet.newTask.iconY < HudLabelSet.taskCompleted.iconY);
        // With firstTarget cleared, one world update must report findScientists as the active
        // task.
        GameWorld.firstTarget = null;
        GameWorld.update();
        assertEquals(Quests.findScientists.getTitle(), Statistics.getActiveTask());
        // createdAt is zeroed so that a value within displayDuration afterwards proves that
        // leaving the dialogue set it again.
        HudLabelSet.newTask.createdAt = 0;
        choose("До встречи!");
        assertTrue("its banner shows after the dialogue", System.currentTimeMillis() - HudLabelSet.newTask.createdAt < HudLabel.displayDuration);
        // finish on an unfinished quest fails it: the failed banner shows its title and the field
        // goes null, as it also does for the side quest spawned by -1016.
        Quests.findScientists.finish();
        assertTrue(shows(HudLabelSet.taskFailed, "Найти группу учёных"));
        assertNull("a failed quest can be taken again", Quests.findScientists);
        GameWorld.spawn(-1016);
        Quests.findFineTools.finish();
        assertNull("so can a failed side quest", Quests.findFineTools);
    }

    @Test
    public void theTraderPaysTheRewardAndOpensTrade() {
        GameWorld.spawn(-1002);

        talkTo(Npcs.baseTrader);
        // Spawning -1002 gives the trader a reward quest; talking alone pays 1250 on top of the
        // money held.
        assertEquals(money + 1250, GameInput.host.getMoney());
        assertTrue(Quests.traderReward.completed);
        assertTrue(shows(HudLabelSet.taskCompletedMoney, "Получить награду"));
        choose("Торговля");
        assertSame(Npcs.baseTrader, SceneManager.getCurrentScene());
        assertTrue(GameInput.isSceneActive());
    }

    @Test
    public void aHandInWaitsForItsItemsAndATipForTheMoney() {
        drop(Quests.getScannersFromLebedev);
        GameWorld.spawn(5);
        Card pda = ResourceCache.getResource("pda_0");
        Card scanner = ResourceCache.getResource("sc_0");
        // The money is brought to zero, so the 1000 asserted after the hand-in is the reward
        // alone.
        GameInput.host.addMoney(-money);

        talkTo(Npcs.lebedev);
        assertTrue("no PDA, no hand-in", Quests.getScannersFromLebedev.isActive());
        choose("Насчёт сканеров.");
        // Without the PDA, the option only tells what to bring, in the renderer's string 1.
        assertEquals("Принеси: " + pda.getName(), Npcs.lebedev.getRenderer().getString((short) 1));
        GameScene.closeDialogue();
        GameInput.getMenu().addItem(pda);
        talkTo(Npcs.lebedev);
        assertTrue(Quests.getScannersFromLebedev.completed);
        assertEquals(1000, GameInput.host.getMoney());
        assertEquals("the PDA is taken", 0, GameInput.getMenu().countOf(pda));
        // The hand-in takes the PDA and gives two scanners along with the money.
        assertEquals(2, GameInput.getMenu().countOf(scanner));
        GameScene.closeDialogue();

        talkTo(Npcs.baseTrader);
        choose("Есть наводки на тайники?");
        // At 0 money the 129 tip is refused in string 3; after adding 129 and listing the tips
        // again, buying it leaves exactly 0.
        GameInput.host.addMoney(-1000);
        choose("Тайник 15: 129 р.");
        assertEquals("Денег маловато.", Npcs.baseTrader.getRenderer().getString((short) 3));
        GameInput.host.addMoney(129);
        choose("Ещё наводки");
        choose("Тайник 15: 129 р.");
        assertEquals(0, GameInput.host.getMoney());
        // Tip 15 is spot index 14. The spot is then removed from the level and from the array, so
        // later tests do not meet it.
        assertTrue(shows(HudLabelSet.pdaLabel, SpotManager.getSpots()[14].getLabel()));
        assertTrue("the tip opens the stash", SpotManager.getSpots()[14].isLocked());
        LevelView.removeMonster(SpotManager.getSpots()[14]);
        SpotManager.getSpots()[14] = null;
        GameScene.closeDialogue();
    }

    @Test
    public void theGuidesQuestIsFinishedByWalkingThere() {
        drop(Quests.returnToClearSkyBase);
        Quests.returnToClearSkyBase = null;

        talkTo(Npcs.guide);
        choose("Насчёт возвращения на базу.");
        GameScene.closeDialogue();
        assertTrue(Quests.returnToClearSkyBase.isActive());
        // A point far away leaves the quest active; only at 463,727 does the world update finish
        // it.
        GameInput.host.moveTo(1500, 1500);
        LevelView.updateWorld();
        assertTrue("not there yet", Quests.returnToClearSkyBase.isActive());
        GameInput.host.moveTo(463, 727);
        LevelView.updateWorld();
        assertTrue(Quests.returnToClearSkyBase.completed);
        assertTrue(shows(HudLabelSet.taskCompleted, "Вернуться на базу Чистого неба"));
    }

    /**
     * Builds a one-step quest of rank -2000, puts it among the world's entities and resolves it so
     * it is in play; callers may add more steps.
     */
    private static Quest quest(Action action) {
        Quest quest = new Quest("Проба", "q");
        quest.addStep(action);
        quest.rank = -2000;
        GameWorld.entities.addElement(quest);
        GameWorld.resolveEntry(quest);
        return quest;
    }

    /** One frame of play with '#' held (after the key lock of an earlier screen runs out). */
    private static void frameWithPound() throws Exception {
        // The 600 ms wait outlasts the 500 ms key lock, and the key goes down between two ticks so
        // that the second tick sees it held.
        Thread.sleep(600);
        GameInput.tick();
        Main.instance.canvas.keyPressed(35);
        GameInput.tick();
        Main.instance.canvas.keyReleased(35);
    }

    @Test
    public void everyStepKindAdvancesFromPlay() throws Exception {
        Card pda = new Card("pda_0", "PDA", Image.createImage(4, 4));
        Card scanner = new Card("sc_0", "Сканер", Image.createImage(4, 4));
        int px = (int) GameInput.host.posX;
        int py = (int) GameInput.host.posY;

        // kill a group (stand-ins for the church bandits)
        Soldier[] church = {Npcs.churchEnemy1, Npcs.churchEnemy2, Npcs.churchEnemy3};
        Soldier[] group = {npc("Бандит"), npc("Бандит"), npc("Бандит")};
        // The church enemies are swapped for these soldiers only while quest 15 spawns, so the
        // quest targets them; the originals go back at once.
        Npcs.churchEnemy1 = group[0];
        Npcs.churchEnemy2 = group[1];
        Npcs.churchEnemy3 = group[2];
        drop(Quests.clearOldChurch);
        GameWorld.spawn(15);
        Npcs.churchEnemy1 = church[0];
        Npcs.churchEnemy2 = church[1];
        Npcs.churchEnemy3 = church[2];
        // Each kill is recorded with Statistics, and the quest stays active until the third is
        // recorded.
        for (int i = 0; i < group.length; i++) {
            assertTrue(Quests.clearOldChurch.isActive());
            group[i].takeDamage(1000, -1);
            Statistics.recordUnit(group[i]);
        }
        assertTrue("group killed", Quests.clearOldChurch.completed);

        // kill three mutants of a kind, then the talk step is next
        drop(Quests.killSwampBloodsuckers);
        GameWorld.spawn(-1000);
        for (int i = 0; i < 3; i++) {
            // Three mutant kills end the first step and move the quest to index 1; it is then
            // finished to take it out of play.
            new Mutant(new Sprite(Image.createImage(8, 8))).kill(true);
        }
        assertEquals(1, Quests.killSwampBloodsuckers.getStepIndex());
        assertTrue(shows(HudLabelSet.taskUpdated, "Получить награду у Лебедева"));
        Quests.killSwampBloodsuckers.finish();

        // obtain an item, and the collect step
        CollectAction collect = new CollectAction();
        collect.item = pda;
        Quest obtain = quest(new ObtainAction(px, py, 4, pda));
        obtain.addStep(collect);
        // Without the PDA the obtain step stays at index 0. Once the PDA is carried, two updates
        // are needed, one for the obtain step and one for the collect step.
        LevelView.updateWorld();
        assertEquals(0, obtain.getStepIndex());
        GameInput.getMenu().addItem(pda);
        LevelView.updateWorld();
        LevelView.updateWorld();
        assertTrue("obtained and collected", obtain.completed);

        // place the scanner at its point: it is taken from the inventory
        GameInput.getMenu().addItem(scanner);
        Quest place = quest(new PlaceItemAction(LevelRegistry.currentLevel, px, py, 20, scanner, Image.createImage(4, 4)));
        LevelView.updateWorld();
        // The player stands inside the 20 px radius of the place point, so an update sets
        // triggerInRange; one frame with '#' then places the scanner.
        assertTrue("the scanner's prompt", GameInput.triggerInRange);
        GameInput.render();
        frameWithPound();
        assertTrue("scanner placed", place.completed);
        assertFalse(GameInput.getMenu().getItems().contains(scanner));

        // pick up the listed items
        SpawnedSprite item = new SpawnedSprite(px, py, new Sprite(Image.createImage(8, 8)));
        item.setOwner(pda);
        item.type = (short) LevelRegistry.currentLevel;
        Quest pickUp = quest(new ActionGroup(new SpawnedSprite[] {item}));
        LevelView.addItem(item);
        frameWithPound();
        assertTrue("picked up", pickUp.completed);

        // loot the stash the step waits on: quest -1032 opens spot 5 for it
        drop(Quests.searchStash);
        // Quest -1032 locks spot 5, and opening its loot completes the quest. The loot screen's
        // scene and frame flags are then cleared by hand.
        GameWorld.spawn(-1032);
        Unit stash = SpotManager.getSpots()[5];
        assertTrue(stash.isLocked());
        GameInput.openLoot(stash);
        assertTrue("stash looted", Quests.searchStash.completed);
        GameInput.setSceneActive(false);
        GameInput.setFrameDirty(false);

        // transmit at the radio point of level 21
        LevelRegistry.currentLevel = 21;
        GameInput.host.moveTo(28, 484);
        Quest radio = quest(new RadioAction(21, 28, 484, 20, "Передать"));
        frameWithPound();
        LevelRegistry.currentLevel = 3;
        assertTrue("transmitted", radio.completed);
    }
}
