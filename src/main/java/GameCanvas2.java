import java.io.DataInputStream;
import java.io.DataOutputStream;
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

    public void clear() {
    }

    public void removeAt(int index) {
    }

    public void onQuestCompleted(Quest quest) {
    }

    public void onQuestRemoved(Quest quest) {
    }

    public void onStepAdvanced(Quest quest) {
    }

    public Quest get(int index) {
        return null;
    }

    public void addFirst(Quest quest) {
    }

    private void setUpWorld() {
    }

    private void setUpInventory() {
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
        boolean trader = faction == 11;
        Soldier npc = new Soldier(factionSprite(faction), x, y, (byte) faction, factionFace(faction), name,
                trader ? -1 : 3000, 0.3f, trader ? TradeScreen.tradeGoods : null, false);
        npc.type = (short) level;
        npc.addAction(x, y, (byte) 0, 0);
        npcs.addElement(npc);
        return npc;
    }

    private void createNpcs() {
        defaultBehaviour = new UnitEventListener() {
            public void onEnter(Unit unit) {
            }

            public void onExit(Unit unit) {
            }

            public void onSelect(Unit unit, int option) {
            }

            public void onMateLocked(Unit unit) {
            }
        };
        GameInput.setCurrentScreen(new EntityBehavior());
        try {
            LevelView.setBackdrop(new Backdrop("/res/hit.png", 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 6; i++) {
            MonsterFactory.createMonster(i);
        }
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

    /**
     * The swamp bloodsuckers' nest that the bloodsucker quest marks on level 3.
     */
    private static final short[] NEST_X = {464, 434, 494};
    private static final short[] NEST_Y = {407, 437, 437};

    /**
     * Adds the NPCs and mutants of the level just loaded.
     */
    private void placeUnits() {
        for (int i = 0; i < npcs.size(); i++) {
            Unit npc = (Unit) npcs.elementAt(i);
            if (npc.type == LevelRegistry.currentLevel) {
                LevelView.addMonster(npc);
            }
        }
        if (LevelRegistry.currentLevel == 3) {
            MonsterFactory.cloneMonsters(MonsterFactory.bloodsucker, NEST_X, NEST_Y, NEST_X.length, 3);
        }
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
