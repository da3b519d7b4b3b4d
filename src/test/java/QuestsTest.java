import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class QuestsTest {

    private InventoryCanvas menu;
    private InventoryCanvas left;
    private InventoryCanvas right;
    private float x;
    private float y;

    @Before
    public void setUp() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        menu = GameInput.getMenu();
        left = SceneManager.getLeftPanel();
        right = SceneManager.getRightPanel();
        // Inventory and trade panels as the inventory set-up gives them, where it has not run.
        if (menu == null) {
            GameInput.setMenu(panel());
            SceneManager.setLeftPanel(panel());
            SceneManager.setRightPanel(panel());
        }
        x = GameInput.host.posX;
        y = GameInput.host.posY;
        // The dialogue layout that the trade screen's set-up gives, where it has not run.
        Font font = Font.getDefaultFont();
        GameScene.getGameView().setFont(font);
        GameScene.getMenuView().setFont(font);
        WrappedLabel.defaultLayout.setFont(font);
        WrappedLabel.defaultLayout.setSize(215, 55, true);
        GameScene.getMenuView().setHighlightSize(221, font.getHeight());
        GameScene.getMenuView().setViewport(8, 254, 221, 55);
    }

    @After
    public void tearDown() {
        if (menu != null) {
            GameInput.setMenu(menu);
            SceneManager.setLeftPanel(left);
            SceneManager.setRightPanel(right);
        }
        GameInput.host.moveTo((int) x, (int) y);
        GameInput.setDialogMode(false);
        GameInput.setSceneActive(false);
        GameInput.setFrameDirty(false);
        GameHarness.resumeLoop();
    }

    private static InventoryCanvas panel() {
        InventoryCanvas panel = new InventoryCanvas();
        panel.createBuffer(0, 0, 100, 100);
        return panel;
    }

    /** An NPC of the trader faction (no loadout) standing on the player, on this level. */
    private static Soldier npc(String name) {
        Soldier s = new Soldier(new Sprite(Image.createImage(232, 312), 29, 39), (int) GameInput.host.posX, (int) GameInput.host.posY, (byte) 11, Image.createImage(8, 8), name, 0, 1f, null, false);
        s.type = (short) LevelRegistry.currentLevel;
        return s;
    }

    /** Presses '#' next to the NPC, as the level update does for the talk key. */
    private static void talkTo(Soldier s) {
        LevelView.addMonster(s);
        GameInput.selectedIndex = -1;
        LevelView.updateActors(0x800);
        LevelView.removeMonster(s);
    }

    private static void choose(String option) {
        new GameScene().accept(option);
    }

    private static boolean shows(HudLabel banner, String text) {
        // The banner wraps its text into lines of the HUD width.
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < banner.textStyle.getLines().size(); i++) {
            shown.append(banner.textStyle.getLines().elementAt(i));
        }
        return shown.toString().replace(" ", "").equals(text.replace(" ", ""));
    }

    @Test
    public void talkingToLebedevHandsInTheFirstQuestAndStartsTheNext() {
        Npcs.lebedev = npc("Лебедев");
        Main.instance.canvas.buildDialogues();
        Quests.talkToLebedev.finish();
        GameWorld.spawn(0);
        Quest first = Quests.talkToLebedev;
        Quests.findScientists = null;

        talkTo(Npcs.lebedev);
        assertSame("the talk key opens his dialogue", Npcs.lebedev, GameScene.getCurrentGame());
        assertTrue("talking hands in the first quest", first.completed);
        assertTrue(shows(HudLabelSet.taskCompleted, "Поговорить с Лебедевым"));
        choose("Насчёт группы учёных.");
        assertTrue(Quests.findScientists.isActive());
        assertTrue(shows(HudLabelSet.newTask, "Найти группу учёных"));
        GameWorld.firstTarget = null;
        GameWorld.update();
        assertEquals(Quests.findScientists.getTitle(), Recycler.getActiveTask());
        choose("До встречи!");
        Quests.findScientists.finish();
        assertTrue(shows(HudLabelSet.taskFailed, "Найти группу учёных"));
        assertNull("a failed quest can be taken again", Quests.findScientists);
        Npcs.lebedev = null;
    }

    @Test
    public void theTraderPaysTheRewardAndOpensTrade() {
        Npcs.baseTrader = npc("Торговец");
        Main.instance.canvas.buildDialogues();
        GameWorld.spawn(-1002);
        int money = GameInput.host.getMoney();

        talkTo(Npcs.baseTrader);
        assertEquals(money + 1250, GameInput.host.getMoney());
        assertTrue(Quests.traderReward.completed);
        assertTrue(shows(HudLabelSet.taskCompletedMoney, "Получить награду"));
        choose("Торговля");
        assertSame(Npcs.baseTrader, SceneManager.getCurrentScene());
        assertTrue(GameInput.isSceneActive());
        Npcs.baseTrader = null;
    }

    @Test
    public void aHandInWaitsForItsItemsAndATipForTheMoney() {
        Npcs.sidorovich = npc("Сидорович");
        Main.instance.canvas.buildDialogues();
        GameWorld.spawn(-1012);
        Card star = new Card("night_star", "Ночная звезда", Image.createImage(4, 4));
        ((Step) Quests.findNightStar.steps.elementAt(0)).effect = new ItemSet(6500, new Card[0], new Card[] {star});
        int money = GameInput.host.getMoney();

        talkTo(Npcs.sidorovich);
        assertTrue("no artifact, no hand-in", Quests.findNightStar.isActive());
        choose("Есть наводки на тайники?");
        GameInput.host.addMoney(-money);
        choose("Тайник 15: 113 р.");
        assertEquals("Денег маловато.", Npcs.sidorovich.getRenderer().getString((short) 3));
        assertEquals(0, GameInput.host.getMoney());
        GameScene.exitLevel();

        GameInput.getMenu().addItem(star);
        talkTo(Npcs.sidorovich);
        assertTrue(Quests.findNightStar.completed);
        assertEquals(6500, GameInput.host.getMoney());
        assertFalse("the artifact is taken", GameInput.getMenu().getItems().contains(star));
        GameInput.host.addMoney(money - 6500);
        GameScene.exitLevel();
        Npcs.sidorovich = null;
    }

    @Test
    public void theGuidesQuestIsFinishedByWalkingThere() {
        Npcs.guide = npc("Проводник");
        Main.instance.canvas.buildDialogues();
        Quests.returnToClearSkyBase = null;

        talkTo(Npcs.guide);
        choose("Насчёт возвращения на базу.");
        GameScene.exitLevel();
        assertTrue(Quests.returnToClearSkyBase.isActive());
        GameInput.host.moveTo(1500, 1500);
        LevelView.updateWorld();
        assertTrue("not there yet", Quests.returnToClearSkyBase.isActive());
        GameInput.host.moveTo(463, 727);
        LevelView.updateWorld();
        assertTrue(Quests.returnToClearSkyBase.completed);
        assertTrue(shows(HudLabelSet.taskCompleted, "Вернуться на базу Чистого неба"));
        Npcs.guide = null;
    }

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

        // kill a group
        Npcs.churchEnemy1 = npc("Бандит");
        Npcs.churchEnemy2 = npc("Бандит");
        Npcs.churchEnemy3 = npc("Бандит");
        GameWorld.spawn(15);
        Soldier[] group = {Npcs.churchEnemy1, Npcs.churchEnemy2, Npcs.churchEnemy3};
        for (int i = 0; i < group.length; i++) {
            assertTrue(Quests.clearOldChurch.isActive());
            group[i].takeDamage(1000, -1);
            Recycler.recordUnit(group[i]);
        }
        assertTrue("group killed", Quests.clearOldChurch.completed);

        // kill three mutants of a kind, then the talk step is next
        GameWorld.spawn(-1000);
        for (int i = 0; i < 3; i++) {
            new Condition(new Sprite(Image.createImage(8, 8))).kill(true);
        }
        assertEquals(1, Quests.killSwampBloodsuckers.getStepIndex());
        assertTrue(shows(HudLabelSet.taskUpdated, "Получить награду у Лебедева"));
        Quests.killSwampBloodsuckers.finish();

        // obtain an item, and the collect step
        Unit2 collect = new Unit2();
        collect.item = pda;
        Quest obtain = quest(new TriggerAction(px, py, 4, pda));
        obtain.addStep(collect);
        LevelView.updateWorld();
        assertEquals(0, obtain.getStepIndex());
        GameInput.getMenu().addItem(pda);
        LevelView.updateWorld();
        LevelView.updateWorld();
        assertTrue("obtained and collected", obtain.completed);

        // place the scanner at its point: it is taken from the inventory
        GameInput.getMenu().addItem(scanner);
        Quest place = quest(new CellAction(LevelRegistry.currentLevel, px, py, 20, scanner, Image.createImage(4, 4)));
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

        // loot the stash the step waits on
        Soldier stash = npc("Тайник");
        Quest loot = quest(new ActorItem(stash, px, py, 3));
        stash.leader = (Step) loot.steps.elementAt(0);
        GameInput.resetItem(stash);
        assertTrue("stash looted", loot.completed);
        GameInput.setSceneActive(false);
        GameInput.setFrameDirty(false);

        // transmit at the radio point of level 21
        LevelRegistry.currentLevel = 21;
        GameInput.host.moveTo(28, 484);
        Quest radio = quest(new GameSettings(21, 28, 484, 20, "Передать"));
        frameWithPound();
        LevelRegistry.currentLevel = 3;
        assertTrue("transmitted", radio.completed);
        Npcs.churchEnemy1 = Npcs.churchEnemy2 = Npcs.churchEnemy3 = null;
    }
}
