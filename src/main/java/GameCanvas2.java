import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game's canvas: it makes the engine set-up, owns the frame loop thread, passes keys to
 * GameInput, and it is the quest handler that Quests hands to GameWorld.
 */
public final class GameCanvas2 extends GameCanvas implements Runnable, ItemContainer, Listener, Saveable, Listener2 {
    public static boolean showFps;
    public static UnitEventListener defaultBehaviour;
    public boolean running;
    public boolean consoleOpen;
    public SpriteRenderer statusBar;
    public IntervalTimer counter;
    private Graphics graphics;
    private SlideShow splash;
    private final Vector npcs = new Vector();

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
            splash.addFrame(new WeaponInfo(Image.createImage("/res/logo.png"), 0, 0, 0, 0));
            GameInput.setHost(new StalkerEnemy());
            Image splashImage = Image.createImage("/res/splash.png");
            Particles.setImages(Image.createImage("/res/rain.png"), splashImage, splashImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 30; i++) {
            LevelRegistry.addEntity(new MessageEntry("/res/level0.map", "/res/tiles.png", "/res/level0.obj", false, "Level " + i));
        }
        LevelRegistry.currentLevel = 3;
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
        new Thread(this).start();
    }

    public void run() {
        while (true) {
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
     * the new-task banner.
     */
    public void removeAt(int index) {
        Quests.assignQuest(index);
        if (get(index) != null) {
            banner(HudLabelSet.newTask, get(index).getTitle());
        }
    }

    public void onQuestCompleted(Quest quest) {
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
        if (quest.getStepIndex() < quest.steps.size()) {
            banner(HudLabelSet.taskUpdated, taskTitle(quest));
        }
    }

    /**
     * The quest that assignQuest(index) built, kept in its Quests field.
     */
    public Quest get(int index) {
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
        tasks.insertElementAt(quest, 0);
    }

    private void setUpWorld() {
    }

    private void setUpInventory() {
    }

    private void createNpcs() {
    }

    /** Quests whose current step is a talk to no one in particular, newest first. */
    private final Vector tasks = new Vector();

    /**
     * Builds the dialogue of every story NPC that exists, the quest banners and minimap markers,
     * and starts the first quest of a new game on the starting level.
     */
    void buildDialogues() {
        new HudLabelSet();
        GameInput.enableHud(true);
        GameInput.setMaxCount(0);
        try {
            GameWorld.hitImage = Image.createImage("/res/q_main.png");
            GameWorld.missImage = Image.createImage("/res/q_side.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        defaultBehaviour = new UnitEventListener() {
            public void onEnter(Unit unit) {
                handIn(unit);
            }

            public void onExit(Unit unit) {
            }

            public void onSelect(Unit unit, int option) {
            }

            public void onMateLocked(Unit unit) {
            }
        };
        // Options about the six opening quests: x 0, kind = quest id; they start the quest or
        // hand in its talk step.
        Animation quest = new Animation() {
            public void handle(Unit unit, SpawnInfo2 item) {
                unit.getRenderer().setString(questAction(unit, item.linkedItem.kind), 1);
            }
        };
        // Stash tips: x = minus the price, kind - 1 = the SpotManager spot they reveal.
        Animation tip = new Animation() {
            public void handle(Unit unit, SpawnInfo2 item) {
                unit.getRenderer().setString(buyTip(-item.linkedItem.x, item.linkedItem.kind - 1), 3);
            }
        };
        talk(Npcs.lebedev, "Лебедев на связи. Рассказывай.", new Projectile2[] {new BonusZero(this, 0, 0, quest), new MenuState1(this, 0, 0, quest), new ShieldItem2(this, 0, 0, quest), new MenuState3(this, 0, 0, quest), new ProjectileG(this, 0, 0, quest), new MenuState5(this, 0, 0, quest)}, null, false);
        talk(Npcs.baseTrader, "Заходи, посмотри товар.", new Projectile2[] {new SpecialPartZero(this, 0, 0, quest), new BonusOneAlt(this, 0, 0, quest), new MenuState2(this, 0, 0, quest), new ProjectileE(this, 0, 0, quest), new SpecialPartFive(this, 0, 0, quest)},
                new Projectile2[] {new BonusOne(this, 0, 0, tip), new BonusThree(this, 0, 0, tip), new ProjectileC(this, 0, 0, tip), new BoltKind(this, 0, 0, tip), new FlareKind(this, 0, 0, tip), new MineKind(this, 0, 0, tip), new GrenadeKind(this, 0, 0, tip), new MenuState10(this, 0, 0, tip), new BonusEleven(this, 0, 0, tip), new HealItem(this, 0, 0, tip), new BombItem(this, 0, 0, tip), new MenuState14(this, 0, 0, tip), new BowItem(this, 0, 0, tip)}, true);
        talk(Npcs.guide, "Проводник. Куда идём?", new Projectile2[] {new BonusZeroAlt(this, 0, 0, quest), new ProjectileH(this, 0, 0, quest), new BonusTwo(this, 0, 0, quest), new BonusThreeAlt(this, 0, 0, quest), new BonusFour(this, 0, 0, quest), new ProjectileF(this, 0, 0, quest)}, null, false);
        talk(Npcs.pdaOwner, "Мы ведём замеры, не мешай.", new Projectile2[] {new SpecialPartThree(this, 0, 0, quest), new SpecialPartFour(this, 0, 0, quest)}, null, false);
        talk(Npcs.sidorovich, "Ну, чего надо?", null, new Projectile2[] {new DartKind(this, 0, 0, tip), new ProjectileA(this, 0, 0, tip), new BonusSix(this, 0, 0, tip), new MenuState7(this, 0, 0, tip), new SpeedItem(this, 0, 0, tip), new MenuState9(this, 0, 0, tip), new RocketKind(this, 0, 0, tip), new MagnetItem(this, 0, 0, tip), new MenuState12(this, 0, 0, tip), new MenuState13(this, 0, 0, tip), new FreezeItem(this, 0, 0, tip)}, true);
        talk(Npcs.chekhov, "Свобода рада гостям.", null, new Projectile2[] {new ProjectileD(this, 0, 0, tip), new Stage3Screen(this, 0, 0, tip), new MenuState6(this, 0, 0, tip), new Stage8Screen(this, 0, 0, tip), new ShieldItem(this, 0, 0, tip), new Stage10ASreen(this, 0, 0, tip), new ShellKind(this, 0, 0, tip), new PotionItem(this, 0, 0, tip)}, false);
        talk(Npcs.sakharov, "Наука нуждается в помощи.", null, new Projectile2[] {new Stage1Screen(this, 0, 0, tip), new ProjectileB(this, 0, 0, tip), new Stage10BScreen(this, 0, 0, tip), new Stage11Screen(this, 0, 0, tip)}, false);
        talk(Npcs.wolf, "Здорово, сталкер.", null, new Projectile2[] {new TypeOneItem(this, 0, 0, tip), new Stage6Screen(this, 0, 0, tip)}, false);
        Soldier[] others = {Npcs.pdaOwner, Npcs.kostyuk, Npcs.churchEnemy3, Npcs.churchEnemy1, Npcs.churchEnemy2, Npcs.outpostCommander, Npcs.stalker, Npcs.hog, Npcs.leshyCaptor1, Npcs.leshyCaptor2, Npcs.leshyCaptor3, Npcs.leshyCaptor4, Npcs.kocherga, Npcs.faraon, Npcs.tradeAgent, Npcs.vasiliev, Npcs.furgon, Npcs.dutyScout, Npcs.hermit, Npcs.banditLeader, Npcs.ghost, Npcs.squadBandit1, Npcs.squadBandit2, Npcs.squadBandit3, Npcs.squadBandit4, Npcs.squadBandit5, Npcs.squadBandit6, Npcs.miltsov, Npcs.freedomCommander, Npcs.dutySoldier1, Npcs.dutySoldier2, Npcs.dutyCommander, Npcs.dutySoldier3, Npcs.checkpointCommander, Npcs.swampDoctor, Npcs.vetrov, Npcs.freedomGuard1, Npcs.freedomGuard2, Npcs.freedomGuard3, Npcs.freedomGuard4, Npcs.freedomGuard5};
        for (int i = 0; i < others.length; i++) {
            if (others[i] != null && others[i].getRenderer() == null) {
                talk(others[i], "Чего тебе?", null, null, false);
            }
        }
        if (GameWorld.entities.isEmpty()) {
            GameWorld.spawn(0);
        }
    }

    /**
     * Gives an NPC its dialogue: page 0 the greeting with its quest options, page 1 the answer to
     * them, page 2 the stash tips for sale, page 3 the answer to a tip; trade opens with param -2.
     */
    private void talk(Soldier npc, String greeting, Projectile2[] quests, Projectile2[] tips, boolean trade) {
        if (npc == null) {
            return;
        }
        GameData data = new GameData();
        data.setStrings(new String[] {greeting, "", "Могу продать наводку на тайник.", ""});
        for (int i = 0; quests != null && i < quests.length; i++) {
            data.addEntry(new SpawnInfo2(QUEST_TOPICS[quests[i].kind], 0, 1, quests[i]));
        }
        if (tips != null) {
            data.addEntry(new SpawnInfo2("Есть наводки на тайники?", 0, 2));
            for (int i = 0; i < tips.length; i++) {
                data.addEntry(new SpawnInfo2("Тайник " + tips[i].kind + ": " + -tips[i].x + " р.", 2, 3, tips[i]));
            }
            data.addEntry(new SpawnInfo2("Назад", 2, 0));
            data.addEntry(new SpawnInfo2("Ещё наводки", 3, 2));
        }
        if (trade) {
            data.addEntry(new SpawnInfo2("Торговля", 0, -2));
        }
        data.addEntry(new SpawnInfo2("Ещё вопрос", 1, 0));
        for (int page = 0; page < 4; page++) {
            data.addEntry(new SpawnInfo2("До встречи!", page, -1));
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
        Card[] wanted = set == null ? new Card[0] : set.getExtras();
        for (int i = 0; i < wanted.length; i++) {
            int n = 0;
            for (int k = 0; k < wanted.length; k++) {
                if (wanted[k] == wanted[i]) {
                    n++;
                }
            }
            if (GameInput.getMenu().countOf(wanted[i]) < n) {
                return "Принеси: " + wanted[i].getName();
            }
        }
        quest.advance();
        return null;
    }

    /**
     * Sells the tip to stash spot for price: the stash appears on its level (and in the saved
     * stash flags) and the money is taken.
     */
    private String buyTip(int price, int spot) {
        Unit[] spots = SpotManager.getSpots();
        if (spots != null && spots[spot] != null) {
            return "Про этот тайник ты уже знаешь.";
        }
        if (GameInput.host.getMoney() < price) {
            return "Денег маловато.";
        }
        Unit stash = SpotManager.loadSpot(spot);
        if (stash == null) {
            return "Нет у меня такой наводки.";
        }
        GameInput.host.addMoney(-price);
        String label = stash.getLabel() != null ? stash.getLabel() : "Тайник отмечен в PDA.";
        banner(HudLabelSet.pdaLabel, label);
        return label;
    }

    private String taskTitle(Quest quest) {
        String label = ((Step) quest.steps.elementAt(quest.getStepIndex())).label;
        return label != null ? label : quest.getTitle();
    }

    private static void banner(HudLabel label, String text) {
        if (label != null) {
            label.setText(text);
            MessageBanner.addMessage(label);
        }
    }

    /**
     * Adds the NPCs and mutants of the level just loaded.
     */
    private void placeUnits() {
    }

    private void setUpConsole() {
    }

    private void setUpSaving() {
        for (int i = 0; i < 5; i++) {
            SaveManager.addSlot();
        }
        SaveManager.listener = this;
    }

    private void setUpNetwork() {
    }

    public void leftAdjusters(Vector adjusters) {
    }

    public void enteredArea(Keyframe exit) {
    }

    public void beforeLevelLoad() {
    }

    public void afterLevelLoad() {
        placeUnits();
    }

    public void onTick() {
    }

    public int getValue(int level) {
        return level;
    }

    public int getOffset(int level) {
        return level;
    }

    public int getCount(int level) {
        return level;
    }

    public int getIndex(int level) {
        return level;
    }

    public void setState(int state) {
    }

    public void leftArea() {
    }

    public void itemCollected(SpawnedSprite item) {
    }

    public void save(int slot, DataOutputStream out) {
    }

    public void load(int slot, DataInputStream in) {
    }

    public void onComplete(ByteHolder pattern) {
    }
}
