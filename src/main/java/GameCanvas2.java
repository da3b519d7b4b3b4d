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
        String session = System.getProperty("zone.session");
        if (session != null) {
            startSession(session);
        }
    }

    /** The other player of a network session, moved by the key states the server sends. */
    Player2 partner;

    /**
     * Network two-player mode: reports the session, connects to the game server and, if that
     * worked, lets the server's answers move both this game's player and the partner, who starts
     * where this player stands.
     */
    void startSession(String session) {
        GameInput.enableAudio(true);
        Config.report(0, session);
        if (GameInput.audioEnabled) {
            try {
                partner = new StalkerEnemy();
                partner.setSize(GameInput.host.screenWidth, GameInput.host.screenHeight);
                partner.moveTo((int) GameInput.host.posX, (int) GameInput.host.posY);
                partner.type = (short) LevelRegistry.currentLevel;
                Config.register(GameInput.host, false);
                Config.register(partner, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
