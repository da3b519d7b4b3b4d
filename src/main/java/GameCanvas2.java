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
        // The level listener saves once each level is loaded (afterLevelLoad).
        LevelView.setListener(this);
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

    public void leftAdjusters(Vector adjusters) {
    }

    public void enteredArea(Keyframe exit) {
    }

    public void beforeLevelLoad() {
    }

    public void afterLevelLoad() {
        placeUnits();
        saveGame();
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
