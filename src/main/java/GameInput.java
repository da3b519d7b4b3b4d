/*
 * Turns keypad events into a shared bitmask, runs the per-frame game update and draws the level
 * with its HUD text and the active screen. The canvas's key events go to handleKeyPress and
 * handleKeyRelease, which set and clear keyState bits; tick reads that mask once per frame, moves
 * the world unless frameDirty freezes it, passes the same mask to the open menu or scene and then
 * pushes the frame; render draws into the Graphics set by setGraphics. Every field is static, so
 * all callers share one input and screen state. The constructor must run before any key handling
 * or tick, because it stores the canvas and creates the vectors and the history buffer, and start
 * must be called before tick does anything. resetTimers blocks keys for 500 ms so a key that opens
 * a screen is not read again by that screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Keyboard input, per-frame update and HUD drawing for the game canvas.
 *
 * Key presses are kept as a bitmask in keyState. The class also toggles the
 * menu and overlay screens, records key sequences for registered patterns
 * and pushes finished frames to the canvas.
 */
public final class GameInput {

    /**
     * Bitmask of held keys: 1 up, 2 left, 4 right, 8 down, 16 fire, 32 key 1, 64 key 3, 128 key 7,
     * 256 key 9, 512 key 0, 1024 star, 2048 pound, 4096 soft key A, 8192 soft key B. The direction
     * and fire bits are set either by the MIDP game action or by keypad 2, 4, 6, 8 and 5.
     */
    private static short keyState;
    public static Hero host;
    private static Canvas canvas;
    private static boolean locked;
    private static boolean hudEnabled;
    private static boolean linked;
    private static String displayText;
    private static Font currentFont;
    private static boolean fontReset;
    private static Graphics graphics;
    private static short textX;
    private static short textY;
    private static int textColor;
    /**
     * When true, tick skips the world update (time, level, enemies, host, pickups), but menu or
     * scene input, sounds and frame pushes go on. openMenu, the overlay key, openLoot, setLocked
     * and setSceneActive set it, depending on their own flags.
     */
    private static boolean frameDirty;
    private static boolean menuOpen;
    private static byte menuKeyCode;
    private static InventoryCanvas menu;
    private static boolean menuAllowed;
    /**
     * tick pushes a frame when frameCounter, incremented once per tick, reaches frameInterval;
     * both reset or compare in tick only.
     */
    private static byte frameCounter;
    private static byte frameInterval;
    private static Vector listeners;
    private static boolean soundEnabled;
    private static boolean started;
    private static boolean keyResetEnabled;
    public static boolean itemInReach;
    private static short labelX;
    private static short labelY;
    private static int labelColor;
    private static byte labelAnchor;
    private static Font menuFont;
    /**
     * Read back by getTalkKey and getLootKey as keyState bits; the setters store 512, the key-0
     * bit.
     */
    private static short maxWidth;
    private static short minWidth;
    public static String hoverText;
    /**
     * Index into LevelView.monsters; -1 means no unit is selected, which is why the checks test
     * selectedIndex + 1 against 0.
     */
    protected static short selectedIndex = -1;
    private static boolean hudOverMenu;
    private static boolean repaintEnabled;
    private static byte menuAnchor;
    private static int menuColor;
    private static short itemX;
    private static short itemY;
    private static String itemText;
    private static boolean hudOverModal;
    private static boolean unfocused;
    private static boolean inModal;
    private static boolean minimapVisible;
    private static boolean clockRunning;
    private static boolean sceneActive;
    /**
     * Returned by getSceneExitKey; 8192 is the soft-key-B bit of keyState.
     */
    private static short maxCount;
    private static boolean cameraMode;
    private static short scrollStart;
    private static short scrollEnd;
    private static byte scrollStep;
    private static int edgeMargin;
    private static boolean zoomEnabled;
    private static float zoomStep;
    private static short zoomInKey;
    private static short zoomOutKey;
    /**
     * Starts at 1.0 and is changed only in tick's camera branch, clamped between zoomMin and
     * zoomMax.
     */
    private static float zoomLevel = 1.0F;
    private static float zoomMax;
    private static float zoomMin;
    private static long lastZoomTime;
    /**
     * Time of the last resetTimers call; tick keeps keys blocked until more than 500 ms have
     * passed since it.
     */
    private static long lastKeyTime;
    private static boolean keysLocked;
    private static Projectile focusItem;
    private static boolean extraEnabled;
    private static boolean fontFlag = true;
    /**
     * Read back by getReloadKey as a keyState bit; setReloadKey stores 128, the key-7 bit.
     */
    private static int gapSize;
    public static Vector overlayList;
    private static long lastFrameTime;

    // True when the canvas is a plain Canvas: frames are pushed with repaint()
    // instead of GameCanvas.flushGraphics().
    private static boolean isNotGameCanvas;
    private static SpriteEventListener currentScreen;
    /**
     * These four values are keyState bits (32 key 1, 128 key 7, 64 key 3, 256 key 9), handed out
     * by getScrollDownKey, getScrollUpKey, getHintDownKey and getHintUpKey.
     */
    private static short repeatLow = 32;
    private static short repeatHigh = 128;
    private static short keyLeft = 64;
    private static short keyRight = 256;
    private static boolean holdFlag;
    private static KeyPatternListener keyListener;

    // Registered key sequences (ByteHolder)
    private static Vector keyPatterns;

    // Recorded key sequence, 10 slots
    private static byte[] keyHistory;
    /**
     * Time of the last recorded key; a press more than 3000 ms after it starts a new sequence
     * instead of extending the current one.
     */
    private static long lastKeyHistoryTime;
    /**
     * Slot of keyHistory written by the current press; it runs 0..9 and wraps from 9 back to 0.
     */
    private static byte historyIndex;
    /**
     * A raw key code, not a keyState bit: handleKeyPress compares it with keyCode to toggle the
     * overlay.
     */
    private static int keyBack;
    private static boolean overlayActive;
    private static boolean overlayFreezes;
    private static short titleX;
    private static short titleY;
    private static short titleAnchor;
    private static String titleText;
    private static int titleColorRaw;
    /**
     * Read back by getPickupKey as a keyState bit; setPickupKey stores 512, the key-0 bit.
     */
    private static short softKeyBase;
    private static boolean hudOverOverlay;
    private static boolean hudOverScene;
    private static boolean sceneFreezes;
    private static String altTitleText;
    public static long elapsedSeconds;
    private static long lastSecondTime;
    public static boolean networkMode;
    private static boolean autoFlag = true;
    private static boolean godMode;
    public static boolean firstOption = true;
    public static boolean secondOption = true;
    private static Vector pendingEvents;
    private static short defaultDelay = 200;
    public static boolean text1Visible;
    public static boolean triggerInRange;
    private static boolean iconVisible;
    public static int color1;
    public static int color2;
    public static short x1;
    public static short y1;
    public static short anchor1;
    public static short x2;
    public static short y2;
    public static short anchor2;
    public static String text1;
    public static String text2;
    public static String pointMessage;
    public static Image icon1;
    public static Image icon2;
    public static byte align1;
    public static byte align2;
    public static Image icon3;
    public static boolean pointInRange;
    public static boolean visibleFlag = true;
    public static boolean statusFlag;
    public static boolean hostileMode;
    public static boolean forceAttack;
    public static byte questMarkerType;

    /**
     * Because all state is static, a second instance replaces the canvas and clears the listener,
     * overlay, pattern and pending vectors and the key history shared with the first.
     * isNotGameCanvas decides later how tick pushes frames.
     */
    public GameInput(Canvas canvas2) {
        canvas = canvas2;
        isNotGameCanvas = !(canvas2 instanceof GameCanvas);
        listeners = new Vector(1);
        overlayList = new Vector();
        maxCount = (short) 8192;
        keyPatterns = new Vector(0);
        pendingEvents = new Vector();
        keyHistory = new byte[10];
    }

    public static void setDrawablesVisible(boolean b) {
        visibleFlag = b;
    }

    public static void setPlaceholder(boolean b) {
        iconVisible = b;
    }

    public static boolean isPaused() {
        return iconVisible;
    }

    /**
     * Setting an image also makes isPaused report true and a null image makes it report false,
     * since both read iconVisible.
     */
    public static void setIcon(Image image, int n1, int n2) {
        icon2 = image;
        iconVisible = (image != null);
        align1 = 12;
        align2 = 8;
    }

    public static void setGodMode(boolean on) {
        godMode = on;
    }

    public static boolean isGodMode() {
        return godMode;
    }

    /**
     * In network mode the socket is closed first, then every save is flushed, whatever the mode.
     */
    public static void runBackAction() {
        if (networkMode) {
            SocketClient.disconnect();
        }
        SaveManager.flushAll();
    }

    public static void enableNetwork(boolean b) {
        networkMode = true;
    }

    public static boolean isNetworkOn() {
        return networkMode;
    }

    public static void reloadLevel() {
        try {
            // Listener hooks run before and after the load. Any exception is printed, the level
            // stays as loaded so far and the next load may run.
            if (LevelView.getListener() != null) {
                LevelView.getListener().beforeLevelLoad();
            }
            // The level to load is whichever index LevelRegistry.currentLevel holds at call time.
            LevelEntry level = LevelRegistry.getLevel(LevelRegistry.currentLevel);
            LevelView.loadLevel(level.mapPath, level.tilesetPath, level.objectSetPath, level.flagged);
            if (LevelView.getListener() != null) {
                LevelView.getListener().afterLevelLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LevelView.levelReady = true;
        }
    }

    /**
     * Returns the currently selected unit, or null when nothing is selected.
     */
    public static Unit getSelectedUnit() {
        // The index is checked only against the top of the list; -1 yields null, as does an index
        // at or past monsters.size().
        if (selectedIndex + 1 != 0) {
            if (selectedIndex - LevelView.monsters.size() < 0) {
                return (Unit) LevelView.monsters.elementAt(selectedIndex);
            }
        }
        return null;
    }

    public static void setAltTitle(String s) {
        altTitleText = s;
    }

    public static void enableSceneFreeze(boolean b) {
        sceneFreezes = true;
    }

    public static void disableHudOverOverlay(boolean b) {
        hudOverOverlay = false;
    }

    public static void disableHudOverScene(boolean b) {
        hudOverScene = false;
    }

    public static void setPickupKey(int key) {
        softKeyBase = 512;
    }

    public static int getPickupKey() {
        return softKeyBase;
    }

    public static void setColorRaw(int value) {
        titleColorRaw = 14540253; // 0xDDDDDD
    }

    public static int getTitleColorRaw() {
        return titleColorRaw;
    }

    public static void setTitle(int x, int y, int color) {
        titleX = (short) x;
        titleY = (short) y;
        titleAnchor = 17;
    }

    public static int getTitleX() {
        return titleX;
    }

    public static int getTitleY() {
        return titleY;
    }

    public static void setTitleText(String s) {
        titleText = s;
    }

    public static String getTitleText() {
        return titleText;
    }

    /**
     * Advances the quest waiting for this unit, then opens the scene for it.
     */
    public static void openLoot(Unit item) {
        // Only the first quest whose current step targets a StashAction and is this unit's leader
        // is advanced.
        for (int i = 0; i - GameWorld.entities.size() < 0; i++) {
            // Each entity is treated as a Quest; its current step is found through getStepIndex.
            Quest quest = (Quest) GameWorld.entities.elementAt(i);
            if (GameWorld.entities.contains(quest)) {
                Step step =
                        (Step) quest.steps.elementAt(quest.getStepIndex());
                // A quest is advanced only when its current step is a stash step owned by this
                // unit through item.leader; the loop stops at the first one.
                if (step.action instanceof StashAction) {
                    if (item.leader == step) {
                        quest.advance();
                        break;
                    }
                }
            }
        }

        // Clears keyState and blocks keys for 500 ms so the key that opened the loot is not also
        // read by the scene.
        resetTimers();

        if (item.isLocked()) {
            item.setActive2(true);
        }

        // A mate that is not yet locked gets locked, and the unit's behaviour, when there is one,
        // is told about it; an already locked mate is left alone.
        if (item.mate != null) {
            if (!item.mate.isLocked()) {
                item.mate.setLocked(true);
                if (item.getBehaviour() != null) {
                    item.getBehaviour().onMateLocked(item.mate);
                }
            }
        }

        // The scene starts unpaused with both scales reset to 0.
        SceneManager.enterScene(item);
        SceneManager.paused = false;
        SceneManager.resetScaleA(0);
        SceneManager.resetScaleB(0);

        // Freezing the world and marking the scene active lets tick route keys to
        // SceneManager.handleKey and render draw SceneManager.paint.
        frameDirty = true;
        sceneActive = true;
    }

    public static void enableOverlayFreeze(boolean b) {
        overlayFreezes = true;
    }

    public static boolean isHold() {
        return overlayActive;
    }

    public static void setOverlayKey(int key) {
        keyBack = 57;
    }

    public static void addKeyPattern(ByteHolder pattern) {
        keyPatterns.addElement(pattern);
    }

    public static void setKeyListener(KeyPatternListener listener) {
        keyListener = listener;
    }

    public static void enableKeyPatterns(boolean state) {
        holdFlag = true;
    }

    public static int getHintUpKey() {
        return keyRight;
    }

    public static int getHintDownKey() {
        return keyLeft;
    }

    public static int getScrollUpKey() {
        return repeatHigh;
    }

    public static int getScrollDownKey() {
        return repeatLow;
    }

    public static void setCurrentScreen(SpriteEventListener listener) {
        currentScreen = listener;
    }

    public static SpriteEventListener getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Takes the event's cost from its owner, lowers the owner's count and
     * appends the event to the overlay list.
     */
    public static void addShot(EntityState event) {
        Projectile entity;
        // Wear applies only to owners with a condition: for example condition 50 with wear rate 2
        // becomes 48.
        if (((entity = event.owner).hasCondition())) {
            entity.setCondition(entity.getCondition() - entity.getWearRate());
        }

        // Both locals are the same owner, so this takes one from its ammo, e.g. 10 becomes 9,
        // stored back as a short.
        Projectile projectile2 = event.owner;
        Projectile projectile3 = event.owner;
        int count = projectile3.ammo;
        projectile2.ammo = (short) (count - 1);

        // The event is queued on overlayList; removeEvent takes entries out by index.
        overlayList.addElement(event);
    }

    public static void removeEvent(int index) {
        overlayList.removeElementAt(index);
    }

    public static void setReloadKey(int key) {
        gapSize = 128;
    }

    public static int getReloadKey() {
        return gapSize;
    }

    public static void disableFontRestore(boolean b) {
        fontFlag = false;
    }

    public static void enableExtra(boolean b) {
        extraEnabled = true;
    }

    public static boolean isExtraEnabled() {
        return extraEnabled;
    }

    public static void setFocusItem(Projectile p) {
        focusItem = p;
    }

    public static Projectile getFocusItem() {
        return focusItem;
    }

    protected static boolean areKeysLocked() {
        return keysLocked;
    }

    public static int getKeyState() {
        return keyState;
    }

    public static void setZoomMin(float value) {
        zoomMin = 1.0f;
    }

    public static void setZoomMax(float value) {
        zoomMax = 1.1f;
    }

    public static void setZoomInKey(int value) {
        zoomInKey = 128;
    }

    public static void setZoomOutKey(int value) {
        zoomOutKey = 32;
    }

    public static void setZoomStep(float f) {
        zoomStep = 0.1f;
    }

    public static void enableZoom(boolean b) {
        zoomEnabled = true;
    }

    public static void setEdgeMargin(int margin) {
        edgeMargin = 500;
    }

    public static void setCameraScrollStep(int step) {
        scrollStep = 6;
    }

    public static void setScrollRange(int min, int max) {
        scrollStart = 0;
        scrollEnd = 110;
    }

    public static void setCameraMode(boolean b) {
        cameraMode = b;
    }

    public static int getSceneExitKey() {
        return maxCount;
    }

    /**
     * Only when sceneFreezes is set does the scene flag also freeze or release the world through
     * frameDirty.
     */
    public static void setSceneActive(boolean b) {
        sceneActive = b;
        if (sceneFreezes) {
            frameDirty = b;
        }
    }

    public static boolean isSceneActive() {
        return sceneActive;
    }

    public static void enableClock(boolean b) {
        clockRunning = true;
    }

    public static boolean isClockRunning() {
        return clockRunning;
    }

    public static void setMinimapVisible(boolean b) {
        minimapVisible = b;
    }

    public static boolean isMinimapVisible() {
        return minimapVisible;
    }

    /**
     * Clears the key state and blocks key input for a short while.
     */
    public static void resetTimers() {
        // tick zeroes keyState on every frame while keysLocked is set, and press and release
        // handlers return early, so keys held during the next 500 ms are dropped.
        keyState = 0;
        lastKeyTime = System.currentTimeMillis();
        keysLocked = true;
    }

    protected static void setDialogMode(boolean b) {
        inModal = b;
    }

    public static boolean isModalActive() {
        return inModal;
    }

    public static void markUnfocused(boolean b) {
        unfocused = true;
    }

    public static boolean isUnfocused() {
        return unfocused;
    }

    public static void setItemText(String text) {
        itemText = text;
    }

    public static void setItemAnchor(int anchor) {
        menuAnchor = 17;
    }

    public static void setItemColor(int color) {
        menuColor = 14540253; // 0xDDDDDD
    }

    public static void setItemX(int x) {
        itemX = (short) x;
    }

    public static void setItemY(int y) {
        itemY = (short) y;
    }

    /**
     * Returns true when an item is selected and no menu, overlay, modal
     * screen or scene is active.
     */
    public static boolean canNavigate() {
        if (selectedIndex + 1 == 0 || menuOpen || overlayActive || inModal || sceneActive) {
            return false;
        }
        return true;
    }

    public static void enableRepaint(boolean state) {
        repaintEnabled = true;
    }

    /**
     * Opens the menu.
     */
    public static void openMenu() {
        // Does nothing without a menu or while the lock is on, so the menu stays closed in those
        // states.
        if (menu == null || locked) {
            return;
        }
        menuOpen = true;
        if (autoFlag) {
            // With autoFlag set the menu is laid out again on each open, before its first paint.
            menu.layout();
        }
        // menuAllowed ties the world freeze to the menu: the world stops while it is open and
        // closeMenu releases it.
        if (menuAllowed) {
            frameDirty = true;
        }
        // Clearing keyState stops a held key from acting on the menu in the same frame.
        keyState = 0;
    }

    /**
     * Closes the menu.
     */
    public static void closeMenu() {
        if (menu == null || locked) {
            return;
        }
        menuOpen = false;
        // Releases the world only when the menu was the thing freezing it; other freezes set
        // through frameDirty are cleared here too.
        if (menuAllowed) {
            frameDirty = false;
        }
        keyState = 0;
    }

    public static void disableHudOverModal(boolean b) {
        hudOverModal = false;
    }

    public static void disableHudOverMenu(boolean b) {
        hudOverMenu = false;
    }

    public static void setLabel(String text) {
        hoverText = text;
    }

    public static void setLootKey(int key) {
        minWidth = (short) 512;
    }

    public static int getLootKey() {
        return minWidth;
    }

    public static void setTalkKey(int key) {
        maxWidth = (short) 512;
    }

    public static int getTalkKey() {
        return maxWidth;
    }

    public static BitmapFont getPaneFactory() {
        return null;
    }

    public static void setFont(Font f) {
        menuFont = f;
    }

    public static Font getCurrentFontOverride() {
        return menuFont;
    }

    public static void setLabelAnchor(int anchor) {
        labelAnchor = 17;
    }

    public static void setLabelColor(int color) {
        labelColor = 14540253; // 0xDDDDDD
    }

    public static void setLabelX(int x) {
        labelX = (short) x;
    }

    public static void setLabelY(int y) {
        labelY = (short) y;
    }

    public static boolean isRepeatOff() {
        return false;
    }

    public static void setSoundEnabled(boolean b) {
        soundEnabled = b;
        // updateSounds no longer runs, so the sounds still playing stop here.
        if (!b) {
            SoundManager.stopAll();
        }
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * Notifies the listeners which of the condition's four values matches.
     */
    public static void dispatchKeyToListeners(byte keyState, Mutant key) {
        // The keyState parameter hides the field of the same name; listeners are notified only
        // when the passed value is 0.
        for (byte n7 = 0; n7 - listeners.size() < 0; n7++) {
            DirectionListener listener = (DirectionListener) listeners.elementAt(n7);
            if (0 - keyState == 0) {
                // The four comparisons run in order and only the first match counts: if frameStep
                // equals both defense and range, only the first flag is set.
                if (key.frameStep - key.defense == 0) {
                    DirectionListener.setFirstPressed(listener, true);
                    DirectionListener.setFirstPressTime(listener, System.currentTimeMillis());
                } else if (key.frameStep - key.range == 0) {
                    DirectionListener.setSecondPressed(listener, true);
                    DirectionListener.setSecondPressTime(listener, System.currentTimeMillis());
                } else if (key.frameStep - key.lifeFrames == 0) {
                    DirectionListener.setThirdPressed(listener, true);
                    DirectionListener.setThirdPressTime(listener, System.currentTimeMillis());
                } else if (key.frameStep - key.attackPower == 0) {
                    DirectionListener.setFourthPressed(listener, true);
                    DirectionListener.setFourthPressTime(listener, System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Notifies the listeners of the event's direction.
     */
    public static void dispatchKeys(EntityState event) {
        // Direction 0 maps to the first flag, 1 to the second, 3 to the third and 2 to the fourth;
        // other values notify nothing.
        for (byte n8 = 0; n8 - listeners.size() < 0; n8++) {
            DirectionListener listener = (DirectionListener) listeners.elementAt(n8);
            if (event.direction == 0) {
                DirectionListener.setFirstPressed(listener, true);
                DirectionListener.setFirstPressTime(listener, System.currentTimeMillis());
            }
            else if (event.direction - 1 == 0) {
                DirectionListener.setSecondPressed(listener, true);
                DirectionListener.setSecondPressTime(listener, System.currentTimeMillis());
            }
            else if (event.direction - 3 == 0) {
                DirectionListener.setThirdPressed(listener, true);
                DirectionListener.setThirdPressTime(listener, System.currentTimeMillis());
            }
            else if (event.direction - 2 == 0) {
                DirectionListener.setFourthPressed(listener, true);
                DirectionListener.setFourthPressTime(listener, System.currentTimeMillis());
            }
        }
    }

    public static void setRepaintInterval(int value) {
        frameInterval = 1;
    }

    public static void enableMenuFreeze(boolean b) {
        menuAllowed = true;
    }

    public static void setMenu(InventoryCanvas menu) {
        GameInput.menu = menu;
    }

    public static InventoryCanvas getMenu() {
        return menu;
    }

    public static void setMenuKey(int code) {
        menuKeyCode = (byte) code;
    }

    public static boolean isMenuOpen() {
        return menuOpen;
    }

    public static void setHost(Hero hero) {
        host = hero;
    }

    public static Hero getHost() {
        return host;
    }

    public static void setGraphics(Graphics canvasGraphics) {
        graphics = canvasGraphics;
    }

    public static void setFrameDirty(boolean b) {
        frameDirty = b;
    }

    public static boolean isFrameDirty() {
        return frameDirty;
    }

    /**
     * Draws the level, the HUD texts and the active menu, modal screen or scene.
     */
    public static void render() {
        // Colour, and the font when fontFlag is set, are saved so the caller's Graphics state
        // comes back at the end.
        int savedColor = graphics.getColor();
        Font savedFont = null;
        if (fontFlag) {
            savedFont = graphics.getFont();
        }

        // The level and HUD are skipped while a screen covers them, unless
        // that screen allows drawing underneath.
        if ((!menuOpen) || hudOverMenu) {
            if ((!inModal) || hudOverModal) {
                if ((!sceneActive) || hudOverScene) {
                    if ((!overlayActive) || hudOverOverlay) {
                        // The level and HUD are drawn only when every active screen allows drawing
                        // beneath it; with the menu open and hudOverMenu false, for example, only
                        // the menu is painted.
                        LevelView.render(graphics);

                        if (hudEnabled) {
                            // MessageBanner is updated during drawing and only while the HUD is
                            // enabled.
                            MessageBanner.updateMessages();
                        }

                        // All HUD strings below use menuFont; the font is restored at the end only
                        // when fontFlag is set.
                        graphics.setFont(menuFont);

                        // itemInReach is set from outside this class; the hover label uses labelX,
                        // labelY and labelAnchor.
                        if (itemInReach) {
                            if (graphics.getColor() - labelColor != 0) {
                                graphics.setColor(labelColor);
                            }
                            graphics.drawString(hoverText, (int) labelX, (int) labelY,
                                    (int) labelAnchor);
                            // The icon is centred (anchor 3, HCENTER|VCENTER) above the label:
                            // labelY 200 and an icon 16 high give a centre at 200 - 5 - 8 = 187,
                            // so its bottom edge sits 5 px above the label.
                            if (icon1 != null) {
                                graphics.drawImage(icon1, (int) labelX,
                                        (int) labelY - 5
                                                - (icon1.getHeight() >> 1),
                                        3);
                            }
                        }

                        if (text1Visible) {
                            // setColor is called only when the colour differs from the current
                            // one; each text keeps its own colour.
                            if (graphics.getColor() - color1 != 0) {
                                graphics.setColor(color1);
                            }
                            graphics.drawString(text1, (int) x1, (int) y1,
                                    (int) anchor1);
                        }
                        if (triggerInRange) {
                            if (graphics.getColor() - color2 != 0) {
                                graphics.setColor(color2);
                            }
                            graphics.drawString(text2, (int) x2, (int) y2,
                                    (int) anchor2);
                        }
                        // pointMessage is drawn at text2's position and colour, so when both flags
                        // are set the two strings overlap.
                        if (pointInRange) {
                            if (graphics.getColor() - color2 != 0) {
                                graphics.setColor(color2);
                            }
                            graphics.drawString(pointMessage, (int) x2, (int) y2,
                                    (int) anchor2);
                        }

                        // Text for the selected unit
                        if ((selectedIndex + 1) != 0) {
                            if (selectedIndex - LevelView.monsters.size() < 0) {
                                Unit unit =
                                        (Unit) LevelView.monsters.elementAt(selectedIndex);

                                // A unit with dead2 set shows the title text, or altTitleText once
                                // it is removed; a living unit shows itemText at the item
                                // position.
                                if (unit.dead2) {
                                    if (graphics.getColor() - titleColorRaw != 0) {
                                        graphics.setColor(titleColorRaw);
                                    }
                                    graphics.drawString(
                                            unit.isRemoved() ? altTitleText
                                                    : titleText,
                                            (int) titleX, (int) titleY,
                                            (int) titleAnchor);
                                } else {
                                    if (graphics.getColor() - menuColor != 0) {
                                        graphics.setColor(menuColor);
                                    }
                                    graphics.drawString(itemText, (int) itemX,
                                            (int) itemY, (int) menuAnchor);
                                }
                            }
                        }

                        if (minimapVisible) {
                            Minimap.render(graphics);
                        }
                    }
                }
            }
        }

        // Only one screen is painted, in priority order menu, modal, scene; the overlay has no
        // paint call here, only its effect on the level drawing above.
        if (menuOpen) {
            menu.paint(graphics);
        } else if (inModal) {
            GameScene.paint(graphics);
        } else if (sceneActive) {
            SceneManager.paint(graphics);
        }

        // The lock text is drawn last, over everything, with anchor 20 (TOP|LEFT) at textX, textY.
        if (locked) {
            if (displayText != null) {
                if (graphics.getColor() - textColor != 0) {
                    graphics.setColor(textColor);
                }
                graphics.drawString(displayText, (int) textX, (int) textY, 20);
            }
        }

        // Restore the font and color the caller had set
        if (fontFlag) {
            // The font is reset only when it differs from the saved one; the colour is always
            // reset.
            if (savedFont != graphics.getFont()) {
                graphics.setFont(savedFont);
            }
        }
        graphics.setColor(savedColor);
    }

    public static void disableLink(boolean b) {
        linked = false;
    }

    public static void setDisplayText(String text) {
        displayText = text;
    }

    public static String getDisplayText() {
        return displayText;
    }

    public static void setCurrentFont(Font font) {
        // setGraphics must have run first, since the font is applied to the shared Graphics at
        // once.
        currentFont = font;
        fontReset = false;
        graphics.setFont(currentFont);
    }

    public static Font getCurrentFont() {
        return currentFont;
    }

    public static void setDisplayTextPosition(int x, int y) {
        textX = (short) x;
        textY = (short) y;
    }

    public static void setDisplayTextColor(int color) {
        textColor = 16711680; // 0xFF0000
    }

    public static void enableHud(boolean b) {
        hudEnabled = true;
    }

    /**
     * Only when linked is set does the lock also freeze or release the world through frameDirty.
     */
    public static void setLocked(boolean value) {
        locked = value;
        if (linked) {
            frameDirty = value;
        }
    }

    public static boolean isRunning() {
        return started;
    }

    public static void start() {
        started = true;
    }

    public static void stop() {
        started = false;
    }

    /**
     * Clears the key bits of the given key code.
     */
    public static void handleKeyRelease(int keyCode) {
        // Releases are dropped during the 500 ms block, and tick zeroes keyState then anyway.
        if (keysLocked) {
            return;
        }

        // While a modal screen owns input and no scene or network mode is active, the key goes to
        // GameScene and every key bit is dropped.
        if (inModal && !sceneActive && !networkMode) {
            // GameScene gets the raw key code; keyState is cleared so no stale bit survives the
            // modal screen.
            GameScene.keyReleased(keyCode);
            keyState = 0;
            return;
        }

        // getGameAction maps the device key to a MIDP game action (1 UP, 6 DOWN, 2 LEFT, 5 RIGHT,
        // 8 FIRE), so either that action or the matching keypad digit clears the same bit.
        int gaVal = canvas.getGameAction(keyCode);

        if ((gaVal - 1 == 0) || (keyCode == 50)) {
            // The XOR runs only when the bit is set, so each pair of lines just clears that bit.
            if ((keyState & 1) != 0) {
                keyState ^= 1;
            }
        }
        if ((gaVal - 6 == 0) || (keyCode == 56)) {
            if ((keyState & 8) != 0) {
                keyState ^= 8;
            }
        }
        if ((gaVal - 2 == 0) || (keyCode == 52)) {
            if ((keyState & 2) != 0) {
                keyState ^= 2;
            }
        }
        if ((gaVal - 5 == 0) || (keyCode == 54)) {
            if ((keyState & 4) != 0) {
                keyState ^= 4;
            }
        }
        if ((gaVal - 8 == 0) || (keyCode == 53)) {
            if ((keyState & 16) != 0) {
                keyState ^= 16;
            }
        }

        // Keypad codes are the MIDP key numbers (48..57 for 0..9, 42 star, 35 pound); releases
        // clear these bits in every mode, while presses set them only outside network mode.
        if (keyCode == 49) {
            if ((keyState & 32) != 0) {
                keyState ^= 32;
            }
        }
        if (keyCode == 51) {
            if ((keyState & 64) != 0) {
                keyState ^= 64;
            }
        }
        if (keyCode == 55) {
            if ((keyState & 128) != 0) {
                keyState ^= 128;
            }
        }
        if (keyCode == 57) {
            if ((keyState & 256) != 0) {
                keyState ^= 256;
            }
        }
        if (keyCode == 48) {
            if ((keyState & 512) != 0) {
                keyState ^= 512;
            }
        }
        if (keyCode == 42) {
            if ((keyState & 1024) != 0) {
                keyState ^= 1024;
            }
        }
        if (keyCode == 35) {
            if ((keyState & 2048) != 0) {
                keyState ^= 2048;
            }
        }

        // Soft keys
        if (keyCode == DeviceInfo.getSoftKeyA()) {
            if ((keyState & 4096) != 0) {
                keyState ^= 4096;
            }
        }
        if (keyCode == DeviceInfo.getSoftKeyB()) {
            if ((keyState & 8192) != 0) {
                keyState ^= 8192;
            }
        }
    }

    /**
     * Sets the key bits of the given key code. Also toggles the menu and the
     * overlay, records the key sequence and matches it against the
     * registered patterns.
     */
    public static void handleKeyPress(int keyCode) {
        // Presses are dropped during the 500 ms block after resetTimers.
        if (keysLocked) {
            return;
        }

        // Same routing as in handleKeyRelease, except this path forwards to GameScene.keyPressed.
        if (inModal && !sceneActive && !networkMode) {
            // Forwarded as GameScene.keyPressed, with keyState cleared as on release.
            GameScene.keyPressed(keyCode);
            keyState = 0;
            return;
        }

        int gaVal = canvas.getGameAction(keyCode);

        // A key sequence is recorded while keys follow each other within 3 s
        boolean holdActive = holdFlag
                && (System.currentTimeMillis() - lastKeyHistoryTime - 3000) < 0;

        // Menu, overlay and key history logic run only outside network mode; holdActive is false
        // whenever holdFlag is off, so nothing is recorded then.
        if (!networkMode) {
            // The menu key toggles the menu only when no scene, modal screen or overlay is up, and
            // only when a menu exists and the lock is off.
            if ((keyCode - menuKeyCode == 0) && !sceneActive && !inModal && !overlayActive) {
                if (menu != null && !locked) {
                    menuOpen = !menuOpen;
                    if (menuAllowed) {
                        frameDirty = menuOpen;
                    }
                    resetTimers();
                    if (autoFlag) {
                        menu.layout();
                    }
                    // Returning here keeps the menu key from setting any keyState bit or entering
                    // the key history.
                    return;
                }
            } else if ((keyCode - keyBack == 0) && !sceneActive && !inModal
                    && !menuOpen) {
                // The overlay key toggles the overlay but does not return, so the same press still
                // sets its bits and is recorded below; resetTimers clears keyState first.
                overlayActive = !overlayActive;
                resetTimers();
                if (overlayFreezes) {
                    frameDirty = overlayActive;
                }
            }

            // Start a new sequence after a pause, otherwise move to the next slot
            if ((holdActive ^ true) && holdFlag) {
                // The press that starts a sequence only resets the buffer and the timer;
                // holdActive stays false for it, so it is not recorded. The next press within 3 s
                // moves historyIndex to 1 and is stored there, so slot 0 keeps 0 until the index
                // wraps.
                keyHistory = new byte[10];
                historyIndex = 0;
                lastKeyHistoryTime = System.currentTimeMillis();

            } else {
                // Each press inside the 3 s window moves to the next slot, wrapping after slot 9.
                if (holdActive) {
                    historyIndex++;
                    if (historyIndex - 9 > 0) {
                        historyIndex = 0;
                    }
                }
            }
        }

        if ((gaVal - 1 == 0) || (keyCode == 50)) {
            keyState |= 1;
            if (holdActive && !networkMode) {
                // Recorded values follow the keypad digit of each direction: up 2, left 4, right
                // 6, down 8, fire 5; these are the values a pattern must use.
                keyHistory[historyIndex] = 2;
                lastKeyHistoryTime = System.currentTimeMillis();
            }
        }
        if ((gaVal - 6 == 0) || (keyCode == 56)) {
            keyState |= 8;
            if (holdActive && !networkMode) {
                keyHistory[historyIndex] = 8;
                lastKeyHistoryTime = System.currentTimeMillis();
            }
        }
        if ((gaVal - 2 == 0) || (keyCode == 52)) {
            keyState |= 2;
            if (holdActive && !networkMode) {
                keyHistory[historyIndex] = 4;
                lastKeyHistoryTime = System.currentTimeMillis();
            }
        }
        if ((gaVal - 5 == 0) || (keyCode == 54)) {
            keyState |= 4;
            if (holdActive && !networkMode) {
                keyHistory[historyIndex] = 6;
                lastKeyHistoryTime = System.currentTimeMillis();
            }
        }
        if ((gaVal - 8 == 0) || (keyCode == 53)) {
            keyState |= 16;
            if (holdActive && !networkMode) {
                keyHistory[historyIndex] = 5;
                lastKeyHistoryTime = System.currentTimeMillis();
            }
        }
        // Number, star, pound and soft keys set their bits and are recorded only when networkMode
        // is false. The direction keys above are handled in both modes.
        if (!networkMode) {
            // Number keys are recorded as their own digit: key 1 as 1, key 3 as 3, key 7 as 7, key
            // 9 as 9 and key 0 as 0.
            if (keyCode == 49) {
                keyState |= 32;
                if (holdActive) {
                    keyHistory[historyIndex] = 1;
                    lastKeyHistoryTime = System.currentTimeMillis();
                }
            }
            if (keyCode == 51) {
                keyState |= 64;
                if (holdActive) {
                    keyHistory[historyIndex] = 3;
                    lastKeyHistoryTime = System.currentTimeMillis();
                }
            }
            if (keyCode == 55) {
                keyState |= 128;
                if (holdActive) {
                    keyHistory[historyIndex] = 7;
                    lastKeyHistoryTime = System.currentTimeMillis();
                }
            }
            if (keyCode == 57) {
                keyState |= 256;
                if (holdActive) {
                    keyHistory[historyIndex] = 9;
                    lastKeyHistoryTime = System.currentTimeMillis();
                }
            }
            if (keyCode == 48) {
                keyState |= 512;
                if (holdActive) {
                    keyHistory[historyIndex] = (byte) 0;
                    lastKeyHistoryTime = System.currentTimeMillis();
                }
            }

            // '*' is recorded as -1, '#' as -2
            if (keyCode == 42) {
                keyState |= 1024;
                if (holdActive) {
                    keyHistory[historyIndex] = -1;
                    lastKeyHistoryTime = System.currentTimeMillis();
                }
            }
            if (keyCode == 35) {
                keyState |= 2048;
                if (holdActive) {
                    keyHistory[historyIndex] = -2;
                    lastKeyHistoryTime = System.currentTimeMillis();
                }
            }

            // Report every registered pattern that matches the recorded keys
            if (holdActive && keyListener != null) {
                // A pattern matches when each of its bytes equals the history slot at the same
                // position, starting from slot 0. For example pattern {0, 2, 8} matches after a
                // starting press followed within 3 s by up and then down, since slot 0 still holds
                // 0.
                for (byte n5 = 0; n5 - keyPatterns.size() < 0; n5++) {
                    ByteHolder holder = (ByteHolder) keyPatterns.elementAt(n5);
                    boolean bStart = false;
                    for (byte n6 = 0; n6 - holder.data.length < 0; n6++) {
                        if (holder.data[n6] - keyHistory[n6] != 0) {
                            bStart = true;
                        }
                    }
                    if (bStart == false) {
                        keyListener.onComplete(holder);
                        // The history is cleared after each match, so later patterns in the same
                        // pass are compared against an empty buffer.
                        keyHistory = new byte[10];
                        historyIndex = 0;
                    }
                }
            }

            // Soft keys
            if (keyCode == DeviceInfo.getSoftKeyA()) {
                // Soft-key bits are set after pattern matching and are never recorded.
                keyState |= 4096;
            }
            if (keyCode == DeviceInfo.getSoftKeyB()) {
                keyState |= 8192;
            }
        }
    }

    public static void enableKeyReset(boolean b) {
        keyResetEnabled = true;
    }

    /**
     * Clears every key bit, but only after enableKeyReset has been called.
     */
    public static void resetKeysIfEnabled() {
        if (!keyResetEnabled) {
            return;
        } else {
            keyState = 0;
            return;
        }
    }

    /**
     * Runs one frame: updates the game, the menu or the scene, and pushes the
     * frame to the canvas.
     */
    public static void tick() {
        // One timestamp is used for the key block, the seconds clock, zoom pacing and frame pacing
        // in this tick.
        long now = System.currentTimeMillis();

        if (!started) {
            return;
        }

        // Keys stay blocked for 500 ms after resetTimers()
        if (keysLocked) {
            // While blocked, keys are cleared every tick; the block lifts on the first tick more
            // than 500 ms after resetTimers.
            keyState = 0;
            if (now - lastKeyTime - 500 > 0) {
                keysLocked = false;
            }
        }

        // Everything in this block stops while frameDirty is set, including the seconds count and
        // the host update.
        if (!frameDirty) {
            // At most one second is added per tick, once more than 1000 ms have passed since the
            // last addition.
            if (now - lastSecondTime - 1000 > 0) {
                elapsedSeconds++;
                lastSecondTime = now;
            }

            LevelView.updateWorld();

            EnemyManager.updateItems();

            // In network mode the listener's onTick and the network session run instead of the
            // camera or host update.
            if (networkMode) {
                if (LevelView.getListener() != null) {
                    LevelView.getListener().onTick();
                }
                NetworkSession.update();
            }

            if (!networkMode) {
                if (cameraMode) {
                    // Camera mode needs host set, since the collision check reads the host's
                    // position, and actors are then driven by the key mask.
                    LevelView.handlePlayerCollisions((int) host.posX,
                            (int) host.posY);

                    LevelView.updateActors(keyState);

                    // Scroll the view while it stays within edgeMargin of the host
                    int n6 = 0;
                    int n7 = 0;
                    // Vertical scroll: up moves the view by -scrollStep unless the host is already
                    // more than edgeMargin below the view. With edgeMargin 500, host posY 1000 and
                    // viewY 450, 1000 - 450 - 500 = 50 > 0, so the view stays put.
                    if (((keyState & 1) != 0)) {
                        n7 -= scrollStep;
                        if ((host.posY - LevelView.viewY - edgeMargin)
                                > 0) {
                            n7 = 0;
                        }
                    } else if (((keyState & 8) != 0)) {
                        n7 += scrollStep;
                        if ((LevelView.viewY - host.posY - edgeMargin)
                                > 0) {
                            n7 = 0;
                        }
                    }
                    // Horizontal scroll works the same way with posX and viewX; up has priority
                    // over down and left over right.
                    if (((keyState & 2) != 0)) {
                        n6 -= scrollStep;
                        if ((host.posX - LevelView.viewX - edgeMargin)
                                > 0) {
                            n6 = 0;
                        }
                    } else if (((keyState & 4) != 0)) {
                        n6 += scrollStep;
                        if ((LevelView.viewX - host.posX - edgeMargin)
                                > 0) {
                            n6 = 0;
                        }
                    }
                    LevelView.scrollBy(n6,
                            n7);
                    if (zoomEnabled) {
                        // The zoom check runs at most once per millisecond, so zoom changes by one
                        // step per tick in practice.
                        if (now - lastZoomTime > 0) {
                            if (((keyState & zoomInKey) != 0)) {
                                // The zoom-in key lowers zoomLevel and zoom-out raises it: with
                                // step 0.1 and zoomMin 1.0, a level of 1.0 drops to 0.9 and is
                                // clamped back to 1.0.
                                zoomLevel -= zoomStep;
                                if ((zoomLevel - zoomMin < 0)) {
                                    zoomLevel = zoomMin;
                                }
                            }
                            if (((keyState & zoomOutKey) != 0)) {
                                zoomLevel += zoomStep;
                                if ((zoomLevel - zoomMax > 0)) {
                                    zoomLevel = zoomMax;
                                }
                            }
                            lastZoomTime = now;
                        }
                    }
                } else {
                    // Outside camera mode the listener, the world and then the host are updated,
                    // in that order, and host must have been set.
                    if (LevelView.getListener() != null) {
                        LevelView.getListener().onTick();
                    }

                    GameWorld.update();

                    host.update(keyState);
                }
            }

            // Item collection and pickup checks run in both network and local mode, still only
            // while the world is not frozen.
            LevelView.collectItems(keyState);
            LevelView.checkPickups();
        }

        if (soundEnabled) {
            SoundManager.updateSounds();
        }

        // The open menu or the active scene gets the key mask even when the world is frozen; the
        // menu has priority.
        if (menuOpen) {
            menu.handleInput(keyState);
            // Locking while the menu is open forces the menu closed after it has taken this
            // frame's input; the world runs again unless the lock itself freezes it.
            if (locked) {
                menuOpen = false;
                if (menuAllowed && !linked) {
                    frameDirty = false;
                }
            }
        } else if (sceneActive) {
            SceneManager.handleKey(keyState);
        }

        // The ++ runs on every tick while repaint is enabled. With frameInterval 3 the frame is
        // pushed on every third tick whose time is later than the last push; with frameInterval 0
        // it is pushed every tick.
        if (repaintEnabled && (++frameCounter - frameInterval >= 0 && now - lastFrameTime > 0L
                || frameInterval == 0)) {
            // A plain Canvas is asked to repaint; a GameCanvas flushes its off-screen buffer over
            // the view area from 0,0 at viewWidth by viewHeight.
            if (isNotGameCanvas) {
                canvas.repaint();
            } else {
                ((GameCanvas) canvas).flushGraphics(0, 0, LevelView.viewWidth,
                        LevelView.viewHeight);
            }

            // Resetting here restarts the count for the next push and records its time for the
            // later-than check.
            frameCounter = 0;
            lastFrameTime = now;
        }
    }

}
