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
    private long doseTime;

    private void setUpWorld() {
        LevelView.setListener(this);
        for (int i = 0; i < NEIGHBOURS.length; i++) {
            LevelRegistry.addEntity(new MessageEntry(i == 26 ? "/res/level26.map" : "/res/level0.map", "/res/tiles.png", "/res/level0.obj", false, "Локация " + i));
        }
        Particles.setMaxCount(0);
        Device.setActive(true);
        Device.setEnabled(true);
        Device.setDelay(10);
        // Group 0 of the effect file is the day/night palette that the clock steps through.
        LevelView.setDayCycleEnabled(true);
        Device.load("/res/6");
        LevelView.setMapIndex(0);
        LevelView.setHours(9);
        LevelView.setMinutes(0);
        Particles.setTiming(0, 0);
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
        Minimap.setTextSize(17);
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
        LevelView.pickups.removeAllElements();
        for (int side = 0; side < 4; side++) {
            if (NEIGHBOURS[level][side] >= 0) {
                int left = side == 0 ? 0 : side == 1 ? w - EXIT_DEPTH : (w - EXIT_LENGTH) / 2;
                int top = side == 2 ? 0 : side == 3 ? h - EXIT_DEPTH : (h - EXIT_LENGTH) / 2;
                boolean across = side < 2;
                LevelView.pickups.addElement(new Keyframe(side, left, top, across ? EXIT_DEPTH : EXIT_LENGTH, across ? EXIT_LENGTH : EXIT_DEPTH,
                        side, 0, 0, NEIGHBOURS[level][side]));
            }
        }
        for (int i = 0; i < RADIATION_ZONES.length; i++) {
            short[] z = RADIATION_ZONES[i];
            LevelView.addAdjuster(new SpeedAdjuster(z[0], z[1], z[2], z[3], counter, true, z[4], 0));
        }
        Player2 player = GameInput.host;
        int margin = 2 * EXIT_DEPTH;
        if (arrivalSide >= 0) {
            int x = arrivalSide == 0 ? margin : arrivalSide == 1 ? w - margin - player.width : (w - player.width) / 2;
            int y = arrivalSide == 2 ? margin : arrivalSide == 3 ? h - margin - player.height : (h - player.height) / 2;
            player.moveTo(x, y);
            arrivalSide = -1;
        }
        LevelView.viewX = Math.max(0, Math.min(w - LevelView.viewWidth, (int) player.posX - LevelView.viewWidth / 2));
        LevelView.viewY = Math.max(0, Math.min(h - LevelView.viewHeight, (int) player.posY - LevelView.viewHeight / 2));
        LevelView.markViewDirty();
    }

    private void setUpInventory() {
    }

    private void createNpcs() {
    }

    /**
     * Adds the NPCs and mutants of the level just loaded.
     */
    private void placeUnits() {
    }

    private void setUpConsole() {
        // After a pause of 3 s: any key, then * 3 * 3. The first key of a sequence is not recorded,
        // so slot 0 stays 0; '*' is recorded as -1.
        GameInput.setKeyListener(this);
        GameInput.addKeyPattern(new ByteHolder(new byte[]{0, -1, 3, -1, 3}));
        GameInput.enableKeyPatterns(true);
    }

    private void setUpSaving() {
        for (int i = 0; i < 5; i++) {
            SaveManager.addSlot();
        }
        SaveManager.listener = this;
        setUpSound();
        if (hasSave()) {
            // Continue: slot 0 sets the level, player, inventory and quests; slot 1 places the NPCs.
            SaveManager.closeFirst(0);
            if (!npcs.isEmpty()) {
                placeNpcs(SaveManager.readShorts(1));
            }
        } else {
            // New game: the NPC placement table starts from the roster's own placements.
            SaveManager.openSlot(1);
        }
    }

    /**
     * True when slot 0's record store exists, so a game was saved before.
     */
    private static boolean hasSave() {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(SaveManager.status + "0")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the main state (slot 0). Called on leaving a level and on exit.
     */
    public void saveGame() {
        SaveManager.openSlot(0);
    }

    /**
     * Moves each NPC of the roster to its level, x, y triple of the placement table.
     */
    private void placeNpcs(short[] table) {
        for (int i = 0; i < npcs.size() && 3 * i + 2 < table.length; i++) {
            Unit npc = (Unit) npcs.elementAt(i);
            npc.type = table[3 * i];
            npc.moveTo(table[3 * i + 1], table[3 * i + 2]);
        }
    }

    /**
     * The sounds by id: 0 and 1 the birds' calls (Flyer), 2 and 3 the effect groups' sounds, 4 the
     * use sound of medicine, food and drink; the ambient sound's volume falls with the distance.
     */
    private void setUpSound() {
        String[] names = {"/res/bird0.wav", "/res/bird1.wav", "/res/thunder.wav", "/res/wind.wav", "/res/use.wav"};
        SoundManager.sounds = new SoundPlayer[names.length];
        for (int i = 0; i < names.length; i++) {
            SoundManager.sounds[i] = loadSound(new SoundPlayer(), names[i]);
        }
        String[] usable = {"antirad", "aptechka", "aptechka_2", "aptechka_3", "bint", "brot", "kolbas", "kolobok", "konserv", "stalker", "vodka"};
        for (int i = 0; i < usable.length; i++) {
            Card card = ResourceCache.getResource(usable[i]);
            if (card != null) {
                card.setUseSound(SoundManager.sounds[4]);
            }
        }
        // The birds call with sound 0 or 1.
        Flyer.setSound(0, 0, 0);
        GameInput.setSoundEnabled(true);
        ambient = (DistanceGauge) loadSound(new DistanceGauge(), "/res/ambient.wav");
        if (ambient != null) {
            ambient.setLoopForever(-1);
            SoundManager.playSound(ambient);
        }
    }

    public DistanceGauge ambient;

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
    }

    /**
     * Outside every radiation zone the dose wanes by one a second.
     */
    public void leftAdjusters(Vector adjusters) {
        long now = System.currentTimeMillis();
        if (counter.getCount() > 0 && now - doseTime > 1000) {
            counter.setCount(counter.getCount() - 1);
            doseTime = now;
        }
    }

    /**
     * The player stands in an exit: the level behind it is loaded on the next tick, so that the
     * load does not run inside the exit scan.
     */
    public void enteredArea(Keyframe exit) {
        nextLevel = exit.type;
        // West and east, and north and south, are the sides 0 and 1, and 2 and 3.
        arrivalSide = exit.gap ^ 1;
    }

    /**
     * The units of the level left are dropped; afterLevelLoad adds those of the new level.
     */
    public void beforeLevelLoad() {
        LevelView.monsters.removeAllElements();
        EnemyManager.items.removeAllElements();
        EnemyManager.itemCount = 0;
        GameInput.selectedIndex = -1;
    }

    public void afterLevelLoad() {
        placeUnits();

        placeExitsAndPlayer();
        saveGame();
    }

    public void onTick() {
        if (nextLevel >= 0) {
            int level = nextLevel;
            nextLevel = -1;
            LevelRegistry.setCurrentLevel(level);
        }
        counter.tick();
        // The units of the level: minimap dots, contact, talk and loot.
        LevelView.updateActors(GameInput.getCurrentTimeGate());
    }

    /**
     * The level west of the given one (waypoint flag 13), or the level itself.
     */
    public int getValue(int level) {
        return neighbour(level, 0);
    }

    /**
     * The level east of the given one (waypoint flag 14).
     */
    public int getOffset(int level) {
        return neighbour(level, 1);
    }

    /**
     * The level north of the given one (waypoint flag 15).
     */
    public int getCount(int level) {
        return neighbour(level, 2);
    }

    /**
     * The level south of the given one (waypoint flag 16).
     */
    public int getIndex(int level) {
        return neighbour(level, 3);
    }

    private static int neighbour(int level, int side) {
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
                Player2 host = GameInput.host;
                out.writeShort(LevelRegistry.currentLevel);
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
                    out.writeUTF(card.getName());
                    out.writeFloat(card.getCondition());
                    out.writeInt(card instanceof Combatant ? ((Combatant) card).getHealth() : 0);
                }
                out.writeShort(menu == null ? -1 : items.indexOf(menu.getSlot1Item()));
                out.writeShort(menu == null ? -1 : items.indexOf(menu.getSlot2Item()));
                out.writeShort(GameWorld.score);
                out.writeShort(GameWorld.lives);
                out.writeByte(Quests.removedCount);
                out.writeShort(GameWorld.entities.size());
                for (int i = 0; i < GameWorld.entities.size(); i++) {
                    Quest quest = (Quest) GameWorld.entities.elementAt(i);
                    out.writeShort(quest.rank);
                    out.writeShort(quest.getStepIndex());
                }
            } else if (slot == 1) {
                for (int i = 0; i < npcs.size(); i++) {
                    Unit npc = (Unit) npcs.elementAt(i);
                    out.writeShort(npc.type);
                    out.writeShort((int) npc.posX);
                    out.writeShort((int) npc.posY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(int slot, DataInputStream in) {
        try {
            if (slot == 0) {
                Player2 host = GameInput.host;
                LevelRegistry.currentLevel = in.readShort();
                host.moveTo(in.readShort(), in.readShort());
                host.health = in.readShort();
                host.maxHealth = in.readShort();
                host.addMoney(in.readInt() - host.getMoney());
                InventoryCanvas menu = GameInput.getMenu();
                Vector items = new Vector();
                for (int i = in.readShort(); i > 0; i--) {
                    Card card = ResourceCache.getResource(in.readUTF());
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
                if (menu != null) {
                    menu.setItems(items);
                    menu.setSlot1Item(slot1 < 0 ? null : (Projectile) items.elementAt(slot1));
                    menu.setSlot2Item(slot2 < 0 ? null : (Projectile) items.elementAt(slot2));
                    menu.layout();
                }
                GameWorld.score = in.readShort();
                GameWorld.lives = in.readShort();
                Quests.removedCount = in.readByte();
                GameWorld.entities.removeAllElements();
                for (int i = in.readShort(); i > 0; i--) {
                    GameWorld.spawn(in.readShort());
                    ((Quest) GameWorld.entities.lastElement()).setStepIndex(in.readShort());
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
        Main.instance.display.setCurrent(Main.instance.console);
    }
}
