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

    /**
     * The player's PDA: item grid, the two weapon slots and the worn suit at the top, one belt
     * slot for an artifact, the hint with the condition bar, then money, clock and weight at the
     * bottom. The left soft key opens it and the world stands still while it is open. Also
     * builds the trade and loot screen, the dialogue look and the factions (TradeScreen).
     */
    private void setUpInventory() {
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
            pda.setOverlay(Image.createImage("/res/cur.png"));
            pda.setPlayerPosition(LevelView.viewWidth >> 1, LevelView.viewHeight >> 1);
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
            pda.setPanelPosition(0, 0);
            pda.setPanelAnchor(3);
            pda.setPanelShown(true);
            pda.setSlot1Position(0, 0);
            pda.setSlot1Shown(true);
            pda.setSlot2Position(0, 0);
            pda.setSlot2Shown(true);
            SpawnInfo belt = new SpawnInfo(40, 45, 20, 20, 0);
            belt.accepted = new ArtifactList();
            pda.addSlot(belt);
            pda.setItemFilter(new TouchListener() {
                public void onEnter(Artifact artifact) {
                    GameInput.getMenu().setWeightBonus(GameInput.getMenu().getWeightBonus() + artifact.getVertices().index);
                }

                public void onExit(Artifact artifact) {
                    GameInput.getMenu().setWeightBonus(GameInput.getMenu().getWeightBonus() - artifact.getVertices().index);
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
            GameInput.setMaxWidth(0);
            GameInput.setHudHeight(0);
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
        SaveManager.openSlot(4);
        SpotManager.initSpots();
    }

    /**
     * The store is left open: it is the same store the slot's RecordStorage has open.
     */
    private static boolean hasRecord(int slot) {
        try {
            return RecordStore.openRecordStore(SaveManager.status + slot, true).getNumRecords() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void createNpcs() {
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
        placeStashes();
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
        if (slot == 4) {
            if (!hasRecord(4)) {
                SpotManager.writeDefaults(out);
            } else {
                SpotManager.saveSpots(out);
            }
        }
    }

    public void load(int slot, DataInputStream in) {
    }

    public void onComplete(ByteHolder pattern) {
    }
}
