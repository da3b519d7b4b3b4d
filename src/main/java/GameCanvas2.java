import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * The game's canvas: it makes the engine set-up, owns the frame loop thread, passes keys to
 * GameInput, and it is the quest handler that Quests hands to GameWorld.
 */
public final class GameCanvas2 extends GameCanvas implements Runnable, QuestHandler, LevelListener, Saveable, KeyPatternListener {
    public static boolean showFps;
    public static UnitEventListener defaultBehaviour;
    public boolean running;
    /**
     * Set when the console pattern completes; the frame loop draws nothing while it is true.
     */
    public boolean consoleOpen;
    public SpriteRenderer statusBar;
    public IntervalTimer counter;
    private Graphics graphics;
    private SlideShow splash;
    /**
     * Every named NPC in NPC_NAMES order. tableIndex and the slot 1 table depend on that order.
     */
    private final Vector npcs = new Vector();
    /** The live mutants of the levels not loaded; each goes back to its level when that loads. */
    private final Vector mutants = new Vector();

    public GameCanvas2() {
        super(false);
        setFullScreenMode(true);
        new GameInput(this);
        graphics = getGraphics();
        GameInput.setGraphics(graphics);
        MessageBanner.setGraphics(graphics);
        LevelView.setViewSize(getWidth(), getHeight());
        GameInput.enableRepaint(true);
        GameInput.setRepaintInterval(1);
        GameInput.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        new ResourceCache(this);
        new Quests(this);
        new MonsterFactory(this);
        splash = new SlideShow();
        try {
            splash.addFrame(new Slide(Image.createImage("/res/logo.png"), 0, 0, 0, 0));
            GameInput.setHost(new StalkerHero());
            Image splashImage = Image.createImage("/res/splash.png");
            Particles.setImages(Image.createImage("/res/rain.png"), splashImage, splashImage);
            statusBar = new SpriteRenderer((byte) 1);
            statusBar.setImages(Image.createImage("/res/health.png"), Image.createImage("/res/health_frame.png"));
            statusBar.setPosition(132, 4);
            statusBar.setOffset(16, 3);
            MessageBanner.addDrawable(statusBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new game starts on level 3. A continue overwrites this in load, before the reload at
        // the end of set-up.
        LevelRegistry.currentLevel = 3;
        // The order below counts. The view size is set above, before the inventory and prompts
        // read viewWidth. The NPCs are made before the dialogues use the Npcs fields and before
        // saving places them. Network set-up comes after the reload, so the partner starts where
        // the loaded player stands.
        setUpWorld();
        setUpInventory();
        createNpcs();
        buildDialogues();
        setUpConsole();
        setUpSaving();
        GameInput.reloadLevel();
        setUpNetwork();
        GameInput.start();
        splash.resetTimer();
        // Started last, so the loop never sees a half-built canvas.
        new Thread(this).start();
    }

    public void run() {
        // Each pass sleeps 40 ms after its work, so there are at most 25 frames a second. The loop
        // keeps polling while paused.
        while (GameInput.isRunning()) {
            if (running && !consoleOpen) {
                if (!splash.isFinished()) {
                    splash.draw(graphics);
                    flushGraphics();
                } else {
                    GameInput.render();
                    if (showFps) {
                        graphics.setColor(0xFFFFFF);
                        graphics.drawString(String.valueOf(ImageTransforms.getFrameRate()), 2, 2, Graphics.TOP | Graphics.LEFT);
                    }
                    GameInput.tick();
                }
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void keyPressed(int keyCode) {
        GameInput.handleKeyPress(keyCode);
    }

    protected void keyReleased(int keyCode) {
        GameInput.handleKeyRelease(keyCode);
    }

    /**
     * Empties the task list that GameWorld rebuilds on every update.
     */
    public void clear() {
        tasks.removeAllElements();
    }

    /**
     * Builds the quest of this index (GameWorld.spawn fetches it with get right after) and shows
     * the new-task banner, except when a continue rebuilds it.
     */
    public void createQuest(int index) {
        Quests.assignQuest(index);
        if (get(index) != null && !continuing) {
            banner(HudLabelSet.newTask, get(index).getTitle());
        }
    }

    public void onQuestCompleted(Quest quest) {
        // The last step's effect is the reward. An id above 0 picks the money banner; no set, or
        // id 0, gives the plain one.
        ItemSet reward = ((Step) quest.steps.lastElement()).effect;
        banner(reward != null && reward.getId() > 0 ? HudLabelSet.taskCompletedMoney : HudLabelSet.taskCompleted, quest.getTitle());
    }

    /**
     * A failed quest is dropped from its field, so it can be taken again.
     */
    public void onQuestRemoved(Quest quest) {
        banner(HudLabelSet.taskFailed, quest.getTitle());
        Quests.removeQuest(quest);
    }

    public void onStepAdvanced(Quest quest) {
        // No banner once the index has run past the last step, because taskTitle would read past
        // the end of steps.
        if (quest.getStepIndex() < quest.steps.size()) {
            banner(HudLabelSet.taskUpdated, taskTitle(quest));
        }
    }

    /**
     * The quest that assignQuest(index) built, kept in its Quests field.
     */
    public Quest get(int index) {
        // Ids not listed give null. save scans only -1032 to 72 for finished quests, so an id
        // outside that range is never saved as done.
        switch (index) {
            case -1032:
                return Quests.searchStash;
            case -1031:
                return Quests.takeExclusivePistol;
            case -1030:
                return Quests.killTraitorDigger;
            case -1029:
                return Quests.killParkingBandits;
            case -1028:
                return Quests.answerSos;
            case -1027:
                return Quests.findSoul;
            case -1026:
                return Quests.findGoldfish;
            case -1025:
                return Quests.killDutyScout;
            case -1024:
                return Quests.killBoarPack;
            case -1023:
                return Quests.findCalibrationTools;
            case -1022:
                return Quests.giveMeasurementsToSidorovich;
            case -1021:
                return Quests.findMoonlight;
            case -1020:
                return Quests.findGravi;
            case -1019:
                return Quests.getSnorkFoot;
            case -1018:
                return Quests.killWildDogs;
            case -1017:
                return Quests.bringUniqueSuit;
            case -1016:
                return Quests.findFineTools;
            case -1015:
                return Quests.suitReward;
            case -1014:
                return Quests.cashReward;
            case -1013:
                return Quests.getBloodsuckerTentacles;
            case -1012:
                return Quests.findNightStar;
            case -1011:
                return Quests.findJellyfish;
            case -1010:
                return Quests.takePdaFromTradeAgent;
            case -1009:
                return Quests.wolfReward;
            case -1008:
                return Quests.findRoughTools;
            case -1007:
                return Quests.killKocherga;
            case -1006:
                return Quests.talkToMercenaries;
            case -1005:
                return Quests.talkToStalker;
            case -1004:
                return Quests.shotgunReward;
            case -1003:
                return Quests.deliverAmmoToOutpost;
            case -1002:
                return Quests.traderReward;
            case -1001:
                return Quests.bringLoot;
            case -1000:
                return Quests.killSwampBloodsuckers;
            case -39:
                return Quests.talkToDutyCommander;
            case -37:
                return Quests.talkToMiltsov;
            case -36:
                return Quests.findAbandonedVillage;
            case -29:
                return Quests.findCemetery;
            case -28:
                return Quests.talkToSidorovich;
            case -16:
                return Quests.escortClearSkySquad;
            case -11:
                return Quests.installScanner;
            case -3:
                return Quests.findPda;
            case 0:
                return Quests.talkToLebedev;
            case 1:
                return Quests.takeGearFromTrader;
            case 2:
                return Quests.followGuideToSwamps;
            case 3:
                return Quests.findScientists;
            case 4:
                return Quests.returnToClearSkyBase;
            case 5:
                return Quests.getScannersFromLebedev;
            case 11:
                return Quests.installScanners;
            case 12:
                return Quests.reportToLebedev;
            case 13:
                return Quests.followGuideToSwampsAgain;
            case 14:
                return Quests.talkToKostyuk;
            case 15:
                return Quests.clearOldChurch;
            case 16:
                return Quests.helpBurnedFarmstead;
            case 17:
                return Quests.clearAbandonedFarms;
            case 20:
                return Quests.goToCordon;
            case 21:
                return Quests.talkToHermit;
            case 22:
                return Quests.talkToBanditLeader;
            case 23:
                return Quests.defendCheckpoint;
            case 24:
                return Quests.talkToCheckpointCommander;
            case 25:
                return Quests.talkToEnvoy;
            case 26:
                return Quests.findRookieVillage;
            case 27:
                return Quests.talkToWolf;
            case 28:
                return Quests.talkToGhost;
            case 29:
                return Quests.findSidorovichCase;
            case 30:
                return Quests.meetWolf;
            case 31:
                return Quests.helpKillBandits;
            case 34:
                return Quests.goToReservoir;
            case 35:
                return Quests.talkToSakharov;
            case 36:
                return Quests.findFreedomBase;
            case 37:
                return Quests.talkToChekhov;
            case 38:
                return Quests.killDogPack;
            case 39:
                return Quests.talkToFreedomCommander;
            case 40:
                return Quests.talkToCommandant;
            case 41:
                return Quests.destroyDutySquad;
            case 42:
                return Quests.chekhovReward;
            case 43:
                return Quests.deliverToSakharov;
            case 44:
                return Quests.goToArmyWarehouses;
            case 45:
                return Quests.talkToOutpostCommander;
            case 46:
                return Quests.talkToSwampDoctor;
            case 47:
                return Quests.findDutyBase;
            case 48:
                return Quests.talkToVetrov;
            case 49:
                return Quests.meetMercenaries;
            case 50:
                return Quests.sendRadioMessage;
            case 51:
                return Quests.vetrovReward;
            case 52:
                return Quests.teleportQuest;
            case 70:
                return Quests.findRoadToLimansk;
            case 71:
                return Quests.scoutLimansk;
            case 72:
                return Quests.findExitFromNpp;
            default:
                return null;
        }
    }

    public void addFirst(Quest quest) {
        // The newest task goes to index 0.
        tasks.insertElementAt(quest, 0);
    }

    /**
     * The level reached through the west, east, north and south exit of each level, -1 where that
     * side has no exit. Every link is two-way; the waypoint flags 13 to 16 move units the same way.
     */
    private static final byte[][] NEIGHBOURS = {
            {-1, -1, -1, 3},
            {-1, -1, -1, 4},
            {5, 12, -1, -1},
            {-1, 4, 0, 6},
            {3, 5, 1, 8},
            {4, 2, 7, -1},
            {-1, -1, 3, -1},
            {-1, -1, -1, 5},
            {-1, -1, 4, -1},
            {11, 14, -1, -1},
            {12, 11, -1, -1},
            {10, 9, -1, -1},
            {2, 10, 13, -1},
            {-1, -1, -1, 12},
            {9, 19, 15, -1},
            {-1, -1, -1, 14},
            {20, 17, -1, -1},
            {16, 23, 22, -1},
            {-1, -1, 19, -1},
            {14, 20, -1, 18},
            {19, 16, -1, -1},
            {23, 24, -1, 27},
            {-1, -1, -1, 17},
            {17, 21, -1, -1},
            {21, 28, 25, 26},
            {-1, -1, -1, 24},
            {-1, -1, 24, -1},
            {-1, -1, 21, -1},
            {24, 29, -1, -1},
            {28, -1, -1, -1}};
    /** Depth of an exit strip at the map edge and its length along the edge. */
    private static final int EXIT_DEPTH = 24;
    private static final int EXIT_LENGTH = 128;
    /** Radiation zones of every level: x, y, width, height and the dose a second while inside. */
    private static final short[][] RADIATION_ZONES = {{1400, 1000, 96, 96, 3}};
    /** The level an exit was entered for, loaded on the next tick; -1 when none. */
    private int nextLevel = -1;
    /** The side of the new level the player arrives on; -1 keeps the player where it is. */
    private int arrivalSide = -1;
    /**
     * The time in ms of the last dose decrease. Decreases are at least 1000 ms apart; it starts at
     * 0, so the first one is immediate.
     */
    private long doseTime;
    /** Set while a continue rebuilds the quests that were under way. */
    private boolean continuing;

    private void setUpWorld() {
        LevelView.setListener(this);
        for (int i = 0; i < NEIGHBOURS.length; i++) {
            // Only level 26 has its own map. Every level uses the same tiles and object file.
            LevelRegistry.addLevel(new LevelEntry(i == 26 ? "/res/level26.map" : "/res/level0.map", "/res/tiles.png", "/res/level0.obj", false, "Локация " + i));
        }
        Particles.setMaxCount(3);
        ScreenEffects.setActive(true);
        ScreenEffects.setEnabled(true);
        ScreenEffects.setDelay(10);
        // Group 0 of the effect file is the day/night palette that the clock steps through.
        LevelView.setDayCycleEnabled(true);
        ScreenEffects.load("/res/6");
        LevelView.setMapIndex(0);
        LevelView.setHours(9);
        LevelView.setMinutes(0);
        Particles.setTiming(30000, 70000);
        Oscillator.reset(0, 0, 0);
        Particles.setAngle(-90);
        LevelView.setOverlayVisible(true);
        Flyer.setSpawnRange(0, 0);
        Flyer.setSpeed(4);
        Flyer.setFrameDelay(150);
        Minimap.setLayout(10, 8, 48, 48);
        Minimap.setScale(0.15f);
        Minimap.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        Minimap.setTextPosition(0, 58);
        Minimap.setTextColor(0);
        Minimap.setTextAnchor(17);
        Minimap.setShowCounter(true);
        Minimap.setCountSpecial(true);
        try {
            Flyer.setImage(Image.createImage("/res/birds.png"), 33, 4, 39);
            LevelView.enableFlyer(true);
            ParticleSystem.init(0, 0, Image.createImage("/res/fluff.png"));
            Minimap.setBackground(Image.createImage("/res/minimap.png"));
            GameWorld.hitImage = Image.createImage("/res/minimap_hit.png");
            GameWorld.missImage = Image.createImage("/res/minimap_miss.png");
            GameInput.setMinimapVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The radiation dose: while it is above zero the player loses that much health a second.
        counter = new IntervalTimer(0);
        counter.activate(0);
        counter.setScale(1.0f);
        counter.resetPeriod(1000);
    }

    /**
     * Adds the exits and radiation zones of the level just loaded, and puts the player at the side
     * it came in by, with the view around it.
     */
    private void placeExitsAndPlayer() {
        int level = LevelRegistry.currentLevel;
        int w = LevelView.mapWidth;
        int h = LevelView.mapHeight;
        // Cleared first, so the exits of the level just left stop working.
        LevelView.pickups.removeAllElements();
        for (int side = 0; side < 4; side++) {
            if (NEIGHBOURS[level][side] >= 0) {
                // Exits are centred on their edge. On a 2000-pixel map the west exit has left 0
                // and top 936, so it covers y 936 to 1064.
                int left = side == 0 ? 0 : side == 1 ? w - EXIT_DEPTH : (w - EXIT_LENGTH) / 2;
                int top = side == 2 ? 0 : side == 3 ? h - EXIT_DEPTH : (h - EXIT_LENGTH) / 2;
                // West and east strips are EXIT_DEPTH wide and EXIT_LENGTH tall; north and south
                // swap the two.
                boolean across = side < 2;
                // enteredArea takes the level to load from the area's type and the side from its
                // gap.
                LevelView.pickups.addElement(new TriggerArea(side, left, top, across ? EXIT_DEPTH : EXIT_LENGTH, across ? EXIT_LENGTH : EXIT_DEPTH,
                        side, 0, 0, NEIGHBOURS[level][side]));
            }
        }
        for (int i = 0; i < RADIATION_ZONES.length; i++) {
            short[] z = RADIATION_ZONES[i];
            // Every level gets each zone, at the same place.
            LevelView.addAdjuster(new TimerAdjuster(z[0], z[1], z[2], z[3], counter, true, z[4], 0));
        }
        Hero player = GameInput.host;
        // The player arrives 48 px in from the edge, past the 24 px strip, so it does not stand in
        // the exit it just came through.
        int margin = 2 * EXIT_DEPTH;
        if (arrivalSide >= 0) {
            int x = arrivalSide == 0 ? margin : arrivalSide == 1 ? w - margin - player.width : (w - player.width) / 2;
            int y = arrivalSide == 2 ? margin : arrivalSide == 3 ? h - margin - player.height : (h - player.height) / 2;
            player.moveTo(x, y);
            // Reset so a load not caused by an exit, such as a continue, leaves the player where
            // it is.
            arrivalSide = -1;
        }
        // Centres the view on the player, clamped to the map. With w 2000 and a view 240 wide, a
        // player at x 100 gives viewX 0, and at 1990 gives 1760. A map narrower than the view also
        // gives 0.
        LevelView.viewX = Math.max(0, Math.min(w - LevelView.viewWidth, (int) player.posX - LevelView.viewWidth / 2));
        LevelView.viewY = Math.max(0, Math.min(h - LevelView.viewHeight, (int) player.posY - LevelView.viewHeight / 2));
        LevelView.markViewDirty();
    }

    /**
     * The player's PDA: item grid, the two weapon slots and the worn suit with its artifact slots
     * at the top, the hint with the condition bar, then money, clock and weight at the bottom. The
     * left soft key opens it and the world stands still while it is open. Also builds the trade
     * and loot screen, the dialogue look and the factions (TradeScreen).
     */
    private void setUpInventory() {
        // An exception here skips everything after it, including setMenu, so getMenu can stay
        // null. save and load allow for that.
        try {
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            InventoryCanvas pda = new InventoryCanvas();
            pda.setBackground(Image.createImage("/res/pda.jpg"));
            pda.createBuffer(10, 100, 220, 100);
            pda.enableAutoWrap(true);
            pda.setRowHeight(20);
            pda.itemAlign = 3;
            pda.setLabelFont(font);
            pda.setTextColor(0);
            pda.setCountAlign(0);
            pda.setCursorImage(Image.createImage("/res/cur.png"));
            pda.setCursorPosition(LevelView.viewWidth >> 1, LevelView.viewHeight >> 1);
            pda.setMoveStep(4);
            pda.setRepeatDelay(5);
            pda.setGhostColor(0);
            pda.showGhost(true);
            pda.setHintLayout(10, 205, 220, 75);
            pda.getHintPanel().setFont(font);
            pda.getHintPanel().setTextColor(0xDDDDDD);
            pda.getHintPanel().setEnabled(true);
            pda.showHint(true);
            SpriteRenderer conditionBar = new SpriteRenderer((byte) 3);
            conditionBar.setImages(Image.createImage("/res/bar.png"), Image.createImage("/res/bar_bg.png"));
            conditionBar.setPosition(10, 284);
            pda.setProgressBar(conditionBar);
            pda.setProgressBarShown(true);
            pda.setSuitPosition(0, 0);
            pda.setSuitAnchor(3);
            pda.setSuitShown(true);
            pda.setSlot1Position(0, 0);
            pda.setSlot1Shown(true);
            pda.setSlot2Position(0, 0);
            pda.setSlot2Shown(true);
            // Putting an artifact in a slot raises the carry limit by its effects' index, and
            // taking it out lowers it again. load rebuilds the same sum.
            pda.setItemFilter(new TouchListener() {
                public void onEnter(Artifact artifact) {
                    GameInput.getMenu().setWeightBonus(GameInput.getMenu().getWeightBonus() + artifact.getEffects().index);
                }

                public void onExit(Artifact artifact) {
                    GameInput.getMenu().setWeightBonus(GameInput.getMenu().getWeightBonus() - artifact.getEffects().index);
                }

                public boolean canInteract(Card card) {
                    return true;
                }
            });
            pda.setWeightFont(font);
            pda.setNormalColor(0xC8C3A3);
            pda.setOverweightColor(0xDD0000);
            pda.setWeightPosition(160, 297);
            pda.showWeight(true);
            pda.ruFont = font;
            pda.setRuColor(0);
            pda.setRuPosition(0, 0);
            pda.setRuAnchor(0);
            pda.setShowRu(true);
            pda.statusFont = font;
            pda.statusColor = 0xC8C3A3;
            pda.statusX = 120;
            pda.statusY = 297;
            pda.statusAnchor = Graphics.TOP | Graphics.HCENTER;
            pda.showStatusText = true;
            if (LevelView.getClockText() == null) {
                // the clock text is first built when the minutes are set
                LevelView.setMinutes(0);
            }
            GameInput.setMenu(pda);
            GameInput.setMenuKey(DeviceInfo.getSoftKeyA());
            GameInput.enableMenuFreeze(true);
            GameInput.enableSceneFreeze(true);
            GameInput.setLootKey(0);
            GameInput.setPickupKey(0);
            GameInput.setTitle(LevelView.viewWidth >> 1, LevelView.viewHeight - 30, 0);
            GameInput.setColorRaw(0);
            GameInput.setTitleText("Обыскать");
            GameInput.setAltTitle("Обыскать тайник");
            new TradeScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps what is left in the stashes of the level just left (or writes the new-game contents
     * when record slot 4 is still empty), then builds the stashes of this level.
     */
    private void placeStashes() {
        SaveManager.saveSlot(4);
        SpotManager.initSpots();
    }

    /**
     * Asked while the slot saves: its storage holds the one handle to the store, and closes it.
     */
    private static boolean hasRecord(int slot) {
        return SaveManager.countRecords(slot) > 0;
    }

    /**
     * The named NPCs in Npcs order: label, faction (FactionTable id), level, x, y. The places are
     * the ones the quests mark for them (their talk or group step); the group members stand side
     * by side from the group's point. A level of -1 keeps the NPC off every level until a quest
     * moves it.
     */
    private static final String[] NPC_NAMES = {"Лебедев", "Торговец", "Проводник", "Сталкер с ПДА", "Костюк",
            "Бандит", "Бандит", "Бандит", "Командир заставы", "Сталкер", "Хог",
            "Бандит", "Бандит", "Бандит", "Бандит", "Кочерга", "Волк", "Фараон", "Агент",
            "Сидорович", "Васильев", "Сахаров", "Фургон", "Чехов", "Разведчик Долга", "Отшельник",
            "Главарь бандитов", "Призрак", "Бандит", "Бандит", "Бандит", "Бандит", "Бандит", "Бандит",
            "Мильцов", "Командир Свободы", "Боец Долга", "Боец Долга", "Командир Долга", "Боец Долга",
            "Командир блокпоста", "Болотный доктор", "Ветров", "Свободовец", "Свободовец",
            "Свободовец", "Свободовец", "Свободовец"};
    /**
     * Four shorts per NPC in NPC_NAMES order: faction, level, x, y. NPC i starts at 4 * i, so 48
     * names need 192 values. For example, 9, 3, 363, 712 is faction 9 on level 3 at 363,712.
     */
    private static final short[] NPC_DATA = {
            9, 3, 363, 712, 11, 3, 589, 720, 9, 3, 768, 764, 2, 4, 900, 900, 9, 4, 850, 937,
            1, 4, 1202, 1211, 1, 4, 1232, 1211, 1, 4, 1262, 1211, 9, 8, 822, 402, 2, 11, 435, 310, 5, 28, 385, 313,
            1, 28, 1662, 327, 1, 28, 1692, 327, 1, 28, 1722, 327, 1, 28, 1752, 327, 1, 14, 241, 1495,
            10, 10, 1593, 562, 10, 10, 945, 439, 10, 13, 476, 1401,
            11, 10, 1672, 420, 9, 3, 609, 922, 7, 19, 557, 889, 4, 16, 276, 919, 4, 16, 818, 756, 0, 16, 700, 500,
            10, 2, 907, 376, 1, 12, 485, 348, 10, 10, 1717, 646,
            1, 9, 255, 529, 1, 9, 285, 529, 1, 9, 315, 529, 1, 9, 255, 569, 1, 9, 285, 569, 1, 9, 315, 569,
            0, 17, 248, 360, 4, 17, 891, 93, 0, 17, 279, 369, 0, 17, 309, 369, 0, 16, 105, 262, 0, 17, 339, 369,
            3, 26, 208, 2126, 10, 26, 748, 744, 10, 23, 1060, 127, 4, 16, 510, 1006, 4, 16, 540, 1006,
            4, 16, 570, 1006, 4, 16, 600, 1006, 4, 16, 630, 1006};

    /**
     * The sheet an NPC of the faction wears: 29x39 frames.
     */
    private static javax.microedition.lcdui.game.Sprite factionSprite(int faction) {
        switch (faction) {
            case 0: return TradeScreen.getDutySprite();
            case 1: return TradeScreen.getBanditSprite();
            case 4: return TradeScreen.getFreedomSprite();
            case 5: return TradeScreen.getMercenarySprite();
            case 6: return TradeScreen.getMonolithSprite();
            case 7: return TradeScreen.getScienceSprite();
            case 9: return TradeScreen.getClearSkySprite();
            default: return TradeScreen.getStalkerSprite();
        }
    }

    /**
     * The face portrait of the faction; factions without their own face get the default one.
     */
    private static Image factionFace(int faction) {
        switch (faction) {
            case 0: return Soldier.face0Image;
            case 3: return Soldier.face3Image;
            case 4: return Soldier.face4Image;
            case 5: return Soldier.face5Image;
            case 6: return Soldier.face6Image;
            case 7: return Soldier.face7Image;
            case 8: return Soldier.face8Image;
            default: return Soldier.defaultFaceImage;
        }
    }

    /**
     * An NPC of the faction at x,y on the level; traders have unlimited money and the trade
     * dialogue. Its waypoints start with its own place, where it waits for the player.
     */
    private Soldier createNpc(String name, int faction, int level, int x, int y) {
        // Faction 11 marks a trader.
        boolean trader = faction == 11;
        Soldier npc = new Soldier(factionSprite(faction), x, y, (byte) faction, factionFace(faction), name,
                trader ? -1 : 3000, 0.3f, trader ? TradeScreen.traderDialogue : null, false);
        // The level goes in type, which placeUnits compares with the current level.
        npc.type = (short) level;
        npc.addAction(x, y, (byte) 0, 0);
        // The roster order is the creation order, which the Npcs fields below rely on.
        npcs.addElement(npc);
        return npc;
    }

    private void createNpcs() {
        GameInput.setCurrentScreen(new EntityBehavior());
        // Key '7' (bit 128) reloads the focused weapon.
        GameInput.setReloadKey(128);
        try {
            LevelView.setBackdrop(new Backdrop("/res/hit.png", 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 6; i++) {
            MonsterFactory.createMonster(i);
        }
        // named[i] is filled in NPC_NAMES order. The assignments below must follow that order
        // index by index.
        Soldier[] named = new Soldier[NPC_NAMES.length];
        for (int i = 0; i < named.length; i++) {
            named[i] = createNpc(NPC_NAMES[i], NPC_DATA[i * 4], NPC_DATA[i * 4 + 1], NPC_DATA[i * 4 + 2], NPC_DATA[i * 4 + 3]);
        }
        Npcs.lebedev = named[0]; Npcs.baseTrader = named[1]; Npcs.guide = named[2]; Npcs.pdaOwner = named[3];
        Npcs.kostyuk = named[4]; Npcs.churchEnemy3 = named[5]; Npcs.churchEnemy1 = named[6]; Npcs.churchEnemy2 = named[7];
        Npcs.outpostCommander = named[8]; Npcs.stalker = named[9]; Npcs.hog = named[10]; Npcs.leshyCaptor1 = named[11];
        Npcs.leshyCaptor2 = named[12]; Npcs.leshyCaptor3 = named[13]; Npcs.leshyCaptor4 = named[14]; Npcs.kocherga = named[15];
        Npcs.wolf = named[16]; Npcs.faraon = named[17]; Npcs.tradeAgent = named[18]; Npcs.sidorovich = named[19];
        Npcs.vasiliev = named[20]; Npcs.sakharov = named[21]; Npcs.furgon = named[22]; Npcs.chekhov = named[23];
        Npcs.dutyScout = named[24]; Npcs.hermit = named[25]; Npcs.banditLeader = named[26]; Npcs.ghost = named[27];
        Npcs.squadBandit1 = named[28]; Npcs.squadBandit2 = named[29]; Npcs.squadBandit3 = named[30]; Npcs.squadBandit4 = named[31];
        Npcs.squadBandit5 = named[32]; Npcs.squadBandit6 = named[33]; Npcs.miltsov = named[34]; Npcs.freedomCommander = named[35];
        Npcs.dutySoldier1 = named[36]; Npcs.dutySoldier2 = named[37]; Npcs.dutyCommander = named[38]; Npcs.dutySoldier3 = named[39];
        Npcs.checkpointCommander = named[40]; Npcs.swampDoctor = named[41]; Npcs.vetrov = named[42]; Npcs.freedomGuard1 = named[43];
        Npcs.freedomGuard2 = named[44]; Npcs.freedomGuard3 = named[45]; Npcs.freedomGuard4 = named[46]; Npcs.freedomGuard5 = named[47];
    }

    /** Quests whose current step is a talk to no one in particular, newest first. */
    private final Vector tasks = new Vector();

    /**
     * Builds the dialogue of every story NPC that exists and the quest banners, and starts the first quest of a new game on the starting level.
     */
    void buildDialogues() {
        new HudLabelSet();
        GameInput.enableHud(true);
        GameInput.setTalkKey(0);
        // The world stands still while a dialogue is open; leaving it toggles the freeze back.
        GameInput.markUnfocused(true);
        // The prompt next to a living NPC, where a body shows its loot prompt.
        GameInput.setItemText("Говорить");
        GameInput.setItemX(LevelView.viewWidth >> 1);
        GameInput.setItemY(LevelView.viewHeight - 30);
        GameInput.setItemColor(0);
        GameInput.setItemAnchor(0);
        // The prompt at a scanner's point, where a radio point shows its own message.
        GameInput.text2 = "Установить сканер (0)";
        GameInput.x2 = (short) (LevelView.viewWidth >> 1);
        GameInput.y2 = (short) (LevelView.viewHeight - 30);
        GameInput.anchor2 = Graphics.TOP | Graphics.HCENTER;
        GameInput.color2 = 0xDDDDDD;
        GameScene.setTitlePrefix("");
        defaultBehaviour = new UnitEventListener() {
            public void onEnter(Unit unit) {
                handIn(unit);
            }

            public void onExit(Unit unit) {
                // The banners raised while the dialogue hid the HUD get their whole time after it.
                MessageBanner.refreshMessageTimes();
            }

            public void onSelect(Unit unit, int option) {
            }

            public void onMateLocked(Unit unit) {
            }
        };
        // Options about the six opening quests: x 0, kind = quest id; they start the quest or
        // hand in its talk step.
        OptionHandler quest = new OptionHandler() {
            // The answer goes to page 1, the answer page.
            public void handle(Unit unit, DialogueEntry item) {
                unit.getRenderer().setString(questAction(unit, item.linkedItem.kind), 1);
            }
        };
        // Stash tips: x = minus the price, kind - 1 = the SpotManager spot they reveal.
        OptionHandler tip = new OptionHandler() {
            public void handle(Unit unit, DialogueEntry item) {
                // Tips store their price negated in x and count spots from 1. An x of -150 sells
                // for 150, and kind 1 reveals spot 0.
                unit.getRenderer().setString(buyTip(-item.linkedItem.x, item.linkedItem.kind - 1), 3);
            }
        };
        talk(Npcs.lebedev, "Лебедев на связи. Рассказывай.", new DialogueOption[] {new LebedevTopic0(this, 0, 0, quest), new LebedevTopic1(this, 0, 0, quest), new LebedevTopic2(this, 0, 0, quest), new LebedevTopic3(this, 0, 0, quest), new LebedevTopic4(this, 0, 0, quest), new LebedevTopic5(this, 0, 0, quest)}, null, false);
        talk(Npcs.baseTrader, "Заходи, посмотри товар.", new DialogueOption[] {new BaseTraderTopic0(this, 0, 0, quest), new BaseTraderTopic1(this, 0, 0, quest), new BaseTraderTopic2(this, 0, 0, quest), new BaseTraderTopic3(this, 0, 0, quest), new BaseTraderTopic5(this, 0, 0, quest)},
                new DialogueOption[] {new BaseTraderTip1(this, 0, 0, tip), new BaseTraderTip3(this, 0, 0, tip), new BaseTraderTip4(this, 0, 0, tip), new BaseTraderTip6(this, 0, 0, tip), new BaseTraderTip7(this, 0, 0, tip), new BaseTraderTip8(this, 0, 0, tip), new BaseTraderTip9(this, 0, 0, tip), new BaseTraderTip10(this, 0, 0, tip), new BaseTraderTip11(this, 0, 0, tip), new BaseTraderTip12(this, 0, 0, tip), new BaseTraderTip13(this, 0, 0, tip), new BaseTraderTip14(this, 0, 0, tip), new BaseTraderTip15(this, 0, 0, tip)}, true);
        talk(Npcs.guide, "Проводник. Куда идём?", new DialogueOption[] {new GuideTopic0(this, 0, 0, quest), new GuideTopic1(this, 0, 0, quest), new GuideTopic2(this, 0, 0, quest), new GuideTopic3(this, 0, 0, quest), new GuideTopic4(this, 0, 0, quest), new GuideTopic5(this, 0, 0, quest)}, null, false);
        talk(Npcs.pdaOwner, "Мы ведём замеры, не мешай.", new DialogueOption[] {new PdaOwnerTopic3(this, 0, 0, quest), new PdaOwnerTopic4(this, 0, 0, quest)}, null, false);
        talk(Npcs.sidorovich, "Ну, чего надо?", null, new DialogueOption[] {new SidorovichTip1(this, 0, 0, tip), new SidorovichTip3(this, 0, 0, tip), new SidorovichTip6(this, 0, 0, tip), new SidorovichTip7(this, 0, 0, tip), new SidorovichTip8(this, 0, 0, tip), new SidorovichTip9(this, 0, 0, tip), new SidorovichTip10(this, 0, 0, tip), new SidorovichTip11(this, 0, 0, tip), new SidorovichTip12(this, 0, 0, tip), new SidorovichTip13(this, 0, 0, tip), new SidorovichTip15(this, 0, 0, tip)}, true);
        talk(Npcs.chekhov, "Свобода рада гостям.", null, new DialogueOption[] {new ChekhovTip1(this, 0, 0, tip), new ChekhovTip3(this, 0, 0, tip), new ChekhovTip6(this, 0, 0, tip), new ChekhovTip8(this, 0, 0, tip), new ChekhovTip9(this, 0, 0, tip), new ChekhovTip10(this, 0, 0, tip), new ChekhovTip11(this, 0, 0, tip), new ChekhovTip12(this, 0, 0, tip)}, false);
        talk(Npcs.sakharov, "Наука нуждается в помощи.", null, new DialogueOption[] {new SakharovTip1(this, 0, 0, tip), new SakharovTip6(this, 0, 0, tip), new SakharovTip10(this, 0, 0, tip), new SakharovTip11(this, 0, 0, tip)}, false);
        talk(Npcs.wolf, "Здорово, сталкер.", null, new DialogueOption[] {new WolfTip1(this, 0, 0, tip), new WolfTip6(this, 0, 0, tip)}, false);
        // Every other NPC keeps the dialogue it was made with (traders: trade and leave), or
        // gets a greeting; all of them take hand-ins when talked to.
        for (int i = 0; i < npcs.size(); i++) {
            Soldier npc = (Soldier) npcs.elementAt(i);
            if (npc.getRenderer() == null) {
                talk(npc, "Чего тебе?", null, null, false);
            }
            npc.setBehaviour(defaultBehaviour);
        }
        // No save has been loaded at this point in set-up. A continue later clears this list in
        // load and rebuilds the saved quests.
        if (GameWorld.entities.isEmpty()) {
            GameWorld.spawn(0);
        }
    }

    /**
     * Gives an NPC its dialogue: page 0 the greeting with its quest options, page 1 the answer to
     * them, page 2 the stash tips for sale, page 3 the answer to a tip; trade opens with param -2.
     */
    private void talk(Soldier npc, String greeting, DialogueOption[] quests, DialogueOption[] tips, boolean trade) {
        // An Npcs field left null gets no dialogue.
        if (npc == null) {
            return;
        }
        Dialogue data = new Dialogue();
        data.setStrings(new String[] {greeting, "", "Могу продать наводку на тайник.", ""});
        for (int i = 0; quests != null && i < quests.length; i++) {
            // QUEST_TOPICS is indexed by the option's kind, so kind must be 0 to 5; a larger kind
            // throws.
            data.addEntry(new DialogueEntry(QUEST_TOPICS[quests[i].kind], 0, 1, quests[i]));
        }
        if (tips != null) {
            data.addEntry(new DialogueEntry("Есть наводки на тайники?", 0, 2));
            for (int i = 0; i < tips.length; i++) {
                // The price shown comes from the negated x: an x of -200 reads "200 р.".
                data.addEntry(new DialogueEntry("Тайник " + tips[i].kind + ": " + -tips[i].x + " р.", 2, 3, tips[i]));
            }
            data.addEntry(new DialogueEntry("Назад", 2, 0));
            // From the tip answer page, this leads back to the tip list.
            data.addEntry(new DialogueEntry("Ещё наводки", 3, 2));
        }
        if (trade) {
            data.addEntry(new DialogueEntry("Торговля", 0, -2));
        }
        // From page 1, this leads back to the greeting.
        data.addEntry(new DialogueEntry("Ещё вопрос", 1, 0));
        // Every page gets a leave entry (-1).
        for (int page = 0; page < 4; page++) {
            data.addEntry(new DialogueEntry("До встречи!", page, -1));
        }
        npc.setRenderer(data);
        npc.setBehaviour(defaultBehaviour);
    }

    private static final String[] QUEST_TOPICS = {"Я прибыл на базу.", "Насчёт снаряжения.", "Насчёт проводника на Болота.", "Насчёт группы учёных.", "Насчёт возвращения на базу.", "Насчёт сканеров."};

    /**
     * Starts quest id if it was never taken, hands in its talk step when it is this NPC's (or
     * anyone's), and returns the NPC's answer.
     */
    private String questAction(Unit unit, int id) {
        Quest quest = get(id);
        if (quest == null) {
            GameWorld.spawn(id);
            return "Новое задание: " + get(id).getTitle();
        }
        if (!quest.isActive()) {
            return "Это уже сделано.";
        }
        Action action = ((Step) quest.steps.elementAt(quest.getStepIndex())).action;
        // A talk step with no owner can be handed in to any NPC offering this topic.
        if (action instanceof ActionData && (((ActionData) action).owner == null || ((ActionData) action).owner == unit)) {
            String missing = handOver(quest);
            return missing != null ? missing : "Хорошо, держи награду.";
        }
        return "Задание: " + taskTitle(quest);
    }

    /**
     * Hands in every active quest whose current step is a talk to this unit, when the player
     * carries the items it takes.
     */
    private void handIn(Unit unit) {
        for (int i = 0; i < GameWorld.entities.size(); i++) {
            Quest quest = (Quest) GameWorld.entities.elementAt(i);
            Action action = ((Step) quest.steps.elementAt(quest.getStepIndex())).action;
            if (action instanceof ActionData && ((ActionData) action).owner == unit && handOver(quest) == null) {
                // Looks at the same index again. A quest that leaves the list shifts the next one
                // into this index, and a quest that stays is checked at its new step.
                i--;
            }
        }
    }

    /**
     * Advances the quest when the player holds every item its step takes; else says what is
     * missing. Returns null when the step was handed in.
     */
    private String handOver(Quest quest) {
        ItemSet set = ((Step) quest.steps.elementAt(quest.getStepIndex())).effect;
        // A step with no item set asks for nothing and is handed in at once.
        Card[] wanted = set == null ? new Card[0] : set.getExtras();
        for (int i = 0; i < wanted.length; i++) {
            int n = 0;
            // Cards are counted by identity, as often as they appear. For wanted {A, A, B}, A must
            // be held twice and B once.
            for (int k = 0; k < wanted.length; k++) {
                if (wanted[k] == wanted[i]) {
                    n++;
                }
            }
            if (GameInput.getMenu().countOf(wanted[i]) < n) {
                return "Принеси: " + wanted[i].getName();
            }
        }
        // Reached only when every wanted card is held.
        quest.advance();
        return null;
    }

    /**
     * Sells the tip to stash spot for price: the stash appears on its level (and in the saved
     * stash flags) and the money is taken.
     */
    private String buyTip(int price, int spot) {
        Unit[] spots = SpotManager.getSpots();
        // A spot already loaded has been sold or found. A null array means none is loaded yet.
        if (spots != null && spots[spot] != null) {
            return "Про этот тайник ты уже знаешь.";
        }
        // The money is checked before the spot is loaded, so nothing appears without payment.
        if (GameInput.host.getMoney() < price) {
            return "Денег маловато.";
        }
        Unit stash = SpotManager.loadSpot(spot);
        // No money is taken when no stash comes back for this spot.
        if (stash == null) {
            return "Нет у меня такой наводки.";
        }
        GameInput.host.addMoney(-price);
        stash.setLocked(true);
        String label = stash.getLabel() != null ? stash.getLabel() : "Тайник отмечен в PDA.";
        banner(HudLabelSet.pdaLabel, label);
        return label;
    }

    private String taskTitle(Quest quest) {
        String label = ((Step) quest.steps.elementAt(quest.getStepIndex())).label;
        return label != null ? label : quest.getTitle();
    }

    private static void banner(HudLabel label, String text) {
        // A label HudLabelSet did not provide shows nothing.
        if (label != null) {
            label.setText(text);
            MessageBanner.addMessage(label);
        }
    }

    /**
     * The swamp bloodsuckers' nest on level 3, which the kill step of the bloodsucker quest
     * (-1000) marks: while that step is under way, the level gets them when none is left there.
     */
    private static final short[] NEST_X = {464, 434, 494};
    private static final short[] NEST_Y = {407, 437, 437};

    /**
     * Adds the NPCs and mutants of the level just loaded.
     */
    private void placeUnits() {
        // NPCs are first moved to the saved placement table, so the level check below uses their
        // saved levels.
        placeNpcs(SaveManager.readShorts(1));
        for (int i = 0; i < npcs.size(); i++) {
            Unit npc = (Unit) npcs.elementAt(i);
            if (npc.type == LevelRegistry.currentLevel) {
                LevelView.addMonster(npc);
            }
        }
        if (partner != null && GameInput.networkMode) {
            // The network partner goes along to every level this game's player enters.
            partner.type = (short) LevelRegistry.currentLevel;
            LevelView.addMonster(partner);
        }
        boolean nestHeld = false;
        for (int i = 0; i < mutants.size(); i++) {
            Mutant mutant = (Mutant) mutants.elementAt(i);
            if (mutant.type == LevelRegistry.currentLevel) {
                // Removed with i-- so the mutant that shifts down into this index is not skipped.
                mutants.removeElementAt(i--);
                EnemyManager.addItem(mutant);
                // A returning mutant in state 0 counts as holding the nest.
                nestHeld |= mutant.state == 0;
            }
        }
        Quest nest = Quests.killSwampBloodsuckers;
        // With nestHeld, a visit while the nest group still lives does not add three more
        // bloodsuckers.
        if (LevelRegistry.currentLevel == 3 && nest != null && nest.isActive() && nest.getStepIndex() == 0 && !nestHeld) {
            MonsterFactory.cloneMonsters(MonsterFactory.bloodsucker, NEST_X, NEST_Y, NEST_X.length, 3);
        }
    }

    private void setUpConsole() {
        // After a pause of 3 s: any key, then * 3 * 3. The first key of a sequence is not recorded,
        // so slot 0 stays 0; '*' is recorded as -1.
        GameInput.setKeyListener(this);
        GameInput.addKeyPattern(new ByteHolder(new byte[]{0, -1, 3, -1, 3}));
        GameInput.enableKeyPatterns(true);
    }

    private void setUpSaving() {
        // Slot 0 is the main state, slot 1 the NPC placement table and slot 4 the stashes.
        for (int i = 0; i < 5; i++) {
            SaveManager.addSlot();
        }
        SaveManager.listener = this;
        setUpSound();
        if (hasSave()) {
            // Continue: slot 0 sets the level, player, inventory and quests; slot 1 places the NPCs.
            SaveManager.loadFirstSlot(0);
            // An empty roster has nothing to place.
            if (!npcs.isEmpty()) {
                placeNpcs(SaveManager.readShorts(1));
            }
        } else {
            // New game: the NPC placement table starts from the roster's own placements.
            SaveManager.saveSlot(1);
        }
    }

    /**
     * True when slot 0's record store exists, so a game was saved before.
     */
    private static boolean hasSave() {
        // MIDP returns null when the suite has no record stores, which the loop allows for.
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            // The store name is SaveManager.status followed by the slot number.
            if (names[i].equals(SaveManager.status + "0")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the main state (slot 0) and what is left in the stashes (slot 4). Called on leaving
     * a level and on exit.
     */
    public void saveGame() {
        SaveManager.saveSlot(0);
        SaveManager.saveSlot(4);
    }

    /**
     * Moves each NPC of the roster to its level, x, y triple of the placement table.
     */
    private void placeNpcs(short[] table) {
        for (int i = 0; i < npcs.size(); i++) {
            Unit npc = (Unit) npcs.elementAt(i);
            int k = tableIndex(i);
            // When the table is too short for index k, that NPC stays as it is.
            if (k + 2 < table.length) {
                npc.type = table[k];
                npc.moveTo(table[k + 1], table[k + 2]);
                // It waits at the place it is moved to, not at the one it was made at.
                npc.reset();
                npc.addAction(table[k + 1], table[k + 2], (byte) 0, 0);
            }
        }
    }

    /**
     * Where an NPC's triple stands in the placement table: the quests move the wolf and the ghost
     * at their own fixed places (282 and 287), the others follow the roster order.
     */
    private int tableIndex(int i) {
        Object npc = npcs.elementAt(i);
        // NPC 5 starts at 15. The highest roster triple, 141 to 143 for NPC 47, stays below 282,
        // so the fixed places never clash with it.
        return npc == Npcs.wolf ? 282 : npc == Npcs.ghost ? 287 : 3 * i;
    }

    /**
     * The sounds by id: 0 and 1 the birds' calls (Flyer), 2 and 3 the effect groups' sounds, 4 the
     * use sound of medicine, food and drink; the ambient sound's volume falls with the distance.
     */
    private void setUpSound() {
        String[] names = {"/res/bird0.wav", "/res/bird1.wav", "/res/thunder.wav", "/res/wind.wav", "/res/use.wav"};
        SoundManager.sounds = new SoundPlayer[names.length];
        for (int i = 0; i < names.length; i++) {
            // A failed load leaves null in that slot; sounds[4] may be null too.
            SoundManager.sounds[i] = loadSound(new SoundPlayer(), names[i]);
        }
        String[] usable = {"antirad", "aptechka", "aptechka_2", "aptechka_3", "bint", "brot", "kolbas", "kolobok", "konserv", "stalker", "vodka"};
        for (int i = 0; i < usable.length; i++) {
            Card card = ResourceCache.getResource(usable[i]);
            // Names missing from the registry are skipped.
            if (card != null) {
                card.setUseSound(SoundManager.sounds[4]);
            }
        }
        // The birds call with sound 0 or 1.
        Flyer.setSound(0, 0, 0);
        GameInput.setSoundEnabled(true);
        // loadSound returns the object it was given, or null, so this cast holds.
        ambient = (DistanceSound) loadSound(new DistanceSound(), "/res/ambient.wav");
        if (ambient != null) {
            ambient.setLoopForever(-1);
            SoundManager.playSound(ambient);
        }
    }

    public DistanceSound ambient;

    /**
     * A device without an audio line gives no player; that sound then stays silent (null).
     */
    private static SoundPlayer loadSound(SoundPlayer sound, String path) {
        try {
            sound.load(path);
            return sound;
        } catch (Exception e) {
            System.out.println("no sound " + path + ": " + e);
            return null;
        }
    }

    private void setUpNetwork() {
        // Without this system property the game is single-player and partner stays null.
        String session = System.getProperty("zone.session");
        if (session != null) {
            startSession(session);
        }
    }

    /** The other player of a network session, moved by the key states the server sends. */
    Hero partner;

    /**
     * Network two-player mode: reports the session, connects to the game server and, if that
     * worked, lets the server's answers move both this game's player and the partner, who starts
     * where this player stands.
     */
    void startSession(String session) {
        GameInput.enableNetwork(true);
        NetworkSession.report(0, session);
        // Checked after report, so a session that did not connect leaves partner null, and
        // placeUnits then adds no partner.
        if (GameInput.networkMode) {
            try {
                partner = new StalkerHero();
                partner.setSize(GameInput.host.screenWidth, GameInput.host.screenHeight);
                partner.moveTo((int) GameInput.host.posX, (int) GameInput.host.posY);
                partner.type = (short) LevelRegistry.currentLevel;
                NetworkSession.register(GameInput.host, false);
                NetworkSession.register(partner, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Outside every radiation zone the dose wanes by one a second.
     */
    public void leftAdjusters(Vector adjusters) {
        long now = System.currentTimeMillis();
        // A dose of 3 reaches 0 about 3 s after the player leaves a zone. Each call takes off at
        // most one per 1000 ms.
        if (counter.getCount() > 0 && now - doseTime > 1000) {
            counter.setCount(counter.getCount() - 1);
            doseTime = now;
        }
    }

    /**
     * The player stands in an exit: the level behind it is loaded on the next tick, so that the
     * load does not run inside the exit scan.
     */
    public void enteredArea(TriggerArea exit) {
        // The area's type carries the level to load.
        nextLevel = exit.type;
        // West and east, and north and south, are the sides 0 and 1, and 2 and 3.
        arrivalSide = exit.gap ^ 1;
    }

    /**
     * The units of the level left are dropped; afterLevelLoad adds those of the new level.
     */
    public void beforeLevelLoad() {
        LevelView.monsters.removeAllElements();
        // A mutant stays until it dies: the live ones wait for their level, the dead ones leave.
        for (int i = 0; i < EnemyManager.items.size(); i++) {
            Mutant mutant = (Mutant) EnemyManager.items.elementAt(i);
            if (!mutant.isDead()) {
                mutants.addElement(mutant);
            }
        }
        EnemyManager.items.removeAllElements();
        // itemCount is kept in step with the emptied list.
        EnemyManager.itemCount = 0;
        // The old selection is gone with the level's units.
        GameInput.selectedIndex = -1;
    }

    public void afterLevelLoad() {
        // Units first. placeStashes then saves slot 4 while the stashes of the level left are
        // still in place, before rebuilding them. Exits and player come next, and the save comes
        // last, so slot 0 holds the new level and position.
        placeUnits();
        placeStashes();
        placeExitsAndPlayer();
        saveGame();
    }

    public void onTick() {
        if (nextLevel >= 0) {
            int level = nextLevel;
            // Cleared before the load, so an exit entered while loading is kept rather than wiped
            // afterwards.
            nextLevel = -1;
            LevelRegistry.setCurrentLevel(level);
        }
        counter.tick();
    }

    /**
     * The level west of the given one (waypoint flag 13), or the level itself.
     */
    public int westOf(int level) {
        return neighbour(level, 0);
    }

    /**
     * The level east of the given one (waypoint flag 14).
     */
    public int eastOf(int level) {
        return neighbour(level, 1);
    }

    /**
     * The level north of the given one (waypoint flag 15).
     */
    public int northOf(int level) {
        return neighbour(level, 2);
    }

    /**
     * The level south of the given one (waypoint flag 16).
     */
    public int southOf(int level) {
        return neighbour(level, 3);
    }

    private static int neighbour(int level, int side) {
        // With no exit on that side the level itself comes back, so a waypoint pointing there
        // stays on its level.
        return NEIGHBOURS[level][side] < 0 ? level : NEIGHBOURS[level][side];
    }

    public void setState(int state) {
    }

    public void leftArea() {
    }

    public void itemCollected(SpawnedSprite item) {
    }

    public void save(int slot, DataOutputStream out) {
        try {
            if (slot == 0) {
                Hero host = GameInput.host;
                // Every field is read back by load in exactly this order; any change must be made
                // in both.
                out.writeShort(LevelRegistry.currentLevel);
                // Positions are narrowed to short.
                out.writeShort((int) host.posX);
                out.writeShort((int) host.posY);
                out.writeShort(host.health);
                out.writeShort(host.maxHealth);
                out.writeInt(host.getMoney());
                InventoryCanvas menu = GameInput.getMenu();
                Vector items = menu == null ? new Vector() : menu.getItems();
                out.writeShort(items.size());
                for (int i = 0; i < items.size(); i++) {
                    Card card = (Card) items.elementAt(i);
                    // Cards are saved by name and rebuilt from the registry by getByName.
                    out.writeUTF(card.getName());
                    out.writeFloat(card.getCondition());
                    out.writeInt(card instanceof Combatant ? ((Combatant) card).getHealth() : 0);
                }
                // Slots are stored as indexes into the item list written above. -1 means none;
                // indexOf of an item not in the list also gives -1.
                out.writeShort(menu == null ? -1 : items.indexOf(menu.getSlot1Item()));
                out.writeShort(menu == null ? -1 : items.indexOf(menu.getSlot2Item()));
                AnimatedActor suit = menu == null ? null : menu.getWornSuit();
                out.writeShort(items.indexOf(suit));
                // Slot indexes follow only when a suit is worn. load reads them only then, one per
                // slot of the worn suit.
                for (int i = 0; suit != null && i < suit.slots.size(); i++) {
                    out.writeShort(items.indexOf(((ItemSlot) suit.slots.elementAt(i)).card));
                }
                out.writeShort(GameWorld.score);
                out.writeShort(GameWorld.lives);
                out.writeByte(Quests.removedCount);
                out.writeShort(GameWorld.entities.size());
                for (int i = 0; i < GameWorld.entities.size(); i++) {
                    Quest quest = (Quest) GameWorld.entities.elementAt(i);
                    // load spawns quests by this value, so rank must be the quest's id.
                    out.writeShort(quest.rank);
                    out.writeShort(quest.getStepIndex());
                }
                Vector done = new Vector();
                for (int id = -1032; id <= 72; id++) {
                    if (get(id) != null && get(id).completed) {
                        done.addElement(get(id));
                    }
                }
                out.writeShort(done.size());
                for (int i = 0; i < done.size(); i++) {
                    out.writeShort(((Quest) done.elementAt(i)).rank);
                }
            } else if (slot == 1) {
                // At least 290 entries, so the ghost's triple at 287 to 289 fits. 48 NPCs alone
                // would need only 144.
                short[] table = new short[Math.max(3 * npcs.size(), 290)];
                for (int i = 0; i < npcs.size(); i++) {
                    Unit npc = (Unit) npcs.elementAt(i);
                    int k = tableIndex(i);
                    table[k] = npc.type;
                    table[k + 1] = (short) npc.posX;
                    table[k + 2] = (short) npc.posY;
                }
                for (int i = 0; i < table.length; i++) {
                    out.writeShort(table[i]);
                }
            } else if (slot == 4) {
                // The first save of slot 4 writes the new-game contents; later saves write the
                // current spots.
                if (!hasRecord(4)) {
                    SpotManager.writeDefaults(out);
                } else {
                    SpotManager.saveSpots(out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(int slot, DataInputStream in) {
        try {
            if (slot == 0) {
                Hero host = GameInput.host;
                LevelRegistry.currentLevel = in.readShort();
                // Java evaluates arguments left to right, so x is read before y, as saved.
                host.moveTo(in.readShort(), in.readShort());
                host.health = in.readShort();
                host.maxHealth = in.readShort();
                // Adds the difference, which sets money to the saved sum: holding 500 with 1200
                // saved adds 700.
                host.addMoney(in.readInt() - host.getMoney());
                InventoryCanvas menu = GameInput.getMenu();
                Vector items = new Vector();
                for (int i = in.readShort(); i > 0; i--) {
                    Card card = ResourceCache.getByName(in.readUTF());
                    float condition = in.readFloat();
                    int amount = in.readInt();
                    if (card instanceof Projectile) {
                        card = new Projectile((Projectile) card, condition);
                    } else if (card instanceof AnimatedActor) {
                        card = new AnimatedActor((AnimatedActor) card, condition);
                    } else if (card instanceof Combatant) {
                        card = new Combatant((Combatant) card, amount);
                    } else if (card instanceof Artifact) {
                        card = new Artifact((Artifact) card);
                    }
                    items.addElement(card);
                }
                int slot1 = in.readShort();
                int slot2 = in.readShort();
                int suit = in.readShort();
                // An index of -1 means no suit; then no artifact slot indexes follow.
                AnimatedActor worn = suit < 0 ? null : (AnimatedActor) items.elementAt(suit);
                int bonus = 0;
                for (int i = 0; worn != null && i < worn.slots.size(); i++) {
                    int k = in.readShort();
                    Card artifact = k < 0 ? null : (Card) items.elementAt(k);
                    ((ItemSlot) worn.slots.elementAt(i)).card = artifact;
                    // In a slot an artifact adds its carry bonus, as the PDA's item filter does.
                    bonus += artifact == null ? 0 : ((Artifact) artifact).getEffects().index;
                }
                if (menu != null) {
                    menu.setItems(items);
                    menu.setSlot1Item(slot1 < 0 ? null : (Projectile) items.elementAt(slot1));
                    menu.setSlot2Item(slot2 < 0 ? null : (Projectile) items.elementAt(slot2));
                    menu.setWornSuit(worn);
                    menu.setWeightBonus(bonus);
                    menu.layout();
                }
                if (worn != null) {
                    // The player's sprite sheet follows the worn suit's animName image.
                    host.getSprite().setImage(host.baseImage = Image.createImage(worn.animName), host.width, host.height);
                }
                GameWorld.score = in.readShort();
                GameWorld.lives = in.readShort();
                Quests.removedCount = in.readByte();
                GameWorld.entities.removeAllElements();
                // Quests taken before show no new-task banner again.
                continuing = true;
                for (int i = in.readShort(); i > 0; i--) {
                    // Relies on spawn adding the quest at the end of entities.
                    GameWorld.spawn(in.readShort());
                    ((Quest) GameWorld.entities.lastElement()).setStepIndex(in.readShort());
                }
                continuing = false;
                for (int i = in.readShort(); i > 0; i--) {
                    int id = in.readShort();
                    int kept = EnemyManager.items.size();
                    // assignQuest, not spawn, so a finished quest is built without joining the
                    // active list.
                    Quests.assignQuest(id);
                    get(id).completed = true;
                    // Only a finished quest's record comes back, not the mutants or the case it
                    // placed in the world.
                    EnemyManager.items.setSize(kept);
                    EnemyManager.itemCount = (short) kept;
                    if (id == 29) {
                        LevelView.removeItem(Quests.caseItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onComplete(ByteHolder pattern) {
        // The console pauses the game; its Back command resumes it.
        consoleOpen = true;
        GameInput.setFrameDirty(true);
        // The release of the last key goes to the console, so no key stays held in the game.
        GameInput.resetTimers();
        // The console screen replaces the game until its Back command.
        Main.instance.display.setCurrent(Main.instance.console);
    }
}
