import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds two inventory panels that share one cursor position and hands the cursor between them as
 * that position crosses shiftAmount.
 */
public final class SceneManager {
    private static Unit currentScene;
    private static InventoryCanvas leftPanel;
    private static InventoryCanvas rightPanel;
    private static boolean swapped;
    private static short shiftAmount;
    private static float scaleA;
    private static float scaleB;
    public static boolean paused;
    private static short tileSmall = 128;
    private static short tileLarge = 256;
    private static short marginSmall = 32;
    private static short marginLarge = 64;
    private static short widthHint = 1024;
    private static short widthLarge = 2048;

    /**
     * Threshold used by handleKey, compared on X when swapped and on Y otherwise; narrowed to
     * short.
     */
    public static void setShift(int amount) {
        shiftAmount = (short) amount;
    }

    /**
     * Always sets true whatever the argument, so swapped mode cannot be turned off here.
     */
    public static void setSwapped(boolean value) {
        swapped = true;
    }

    /**
     * Must run before enterScene and handleKey, which use the panel without a null check.
     */
    public static void setLeftPanel(InventoryCanvas panel) {
        leftPanel = panel;
        panel.setItemFilter(new BuyHandler());
    }

    public static InventoryCanvas getLeftPanel() {
        return leftPanel;
    }

    public static void setRightPanel(InventoryCanvas panel) {
        rightPanel = panel;
        panel.setItemFilter(new SellHandler());
    }

    public static InventoryCanvas getRightPanel() {
        return rightPanel;
    }

    /**
     * Both scales reset to 1 before the scene's children are filtered in place; the filtering
     * changes the scene's own vector.
     */
    public static void enterScene(Unit scene) {
        scaleB = 1.0F;
        scaleA = 1.0F;
        currentScene = scene;
        Vector children = scene.getChildren();

        /** Drop highlighted children, unhighlight the rest */
        for (int i = 0; i - children.size() < 0; i++) {
            Card card = (Card) children.elementAt(i);
            // Highlighted cards are kept only when the scene is removed, or when dead2 is set and
            // the card is not an AnimatedActor.
            if (card.isHighlighted() && !currentScene.isRemoved() && (!currentScene.dead2 || card instanceof AnimatedActor)) {
                children.removeElementAt(i);
                i--;
            } else {
                // A kept weapon of a dead unit loses the unit's mark with its highlight, so it
                // can be sold once taken.
                if (card.isHighlighted()) {
                    card.setDirty(false);
                }
                card.setHighlighted(false);
            }
        }

        // The right panel shows the player's own items vector: dirty items stay in it and
        // SellHandler refuses to sell them.
        Vector menuItems = GameInput.getMenu().getItems();
        leftPanel.setItems(children);
        rightPanel.setItems(menuItems);
        leftPanel.setScrollUpKey(tileSmall);
        leftPanel.setScrollDownKey(marginSmall);
        rightPanel.setScrollUpKey(tileLarge);
        rightPanel.setScrollDownKey(marginLarge);
        rightPanel.setHintPrevKey(widthLarge);
        rightPanel.setHintNextKey((int) widthHint);
        leftPanel.setHintPrevKey(widthLarge);
        leftPanel.setHintNextKey((int) widthHint);

        leftPanel.layout();
        rightPanel.layout();
        GameInput.resetTimers();

        // Both panels start at the view centre, e.g. 120,160 for a 240x320 view.
        leftPanel.setCursorPosition(LevelView.viewWidth >> 1, LevelView.viewHeight >> 1);
        rightPanel.setCursorPosition(LevelView.viewWidth >> 1, LevelView.viewHeight >> 1);
    }

    public static Unit getCurrentScene() {
        return currentScene;
    }

    /**
     * The panel that shows the cursor paints last, so it draws on top.
     */
    public static void paint(Graphics g) {
        if (leftPanel.isCursorShown()) {
            rightPanel.paint(g);
            leftPanel.paint(g);
        } else {
            leftPanel.paint(g);
            rightPanel.paint(g);
        }
    }

    public static void handleKey(int key) {
        // Any key with bit 512 set is ignored completely.
        if ((key & 512) != 0) {
            return;
        }

        if ((key & GameInput.getSceneExitKey()) != 0) {
            updateInput();
        }

        leftPanel.handleInput(key);
        rightPanel.handleInput(key);

        // The cursor moves right once the left panel's coordinate passes shiftAmount, and back left
        // once the right panel's falls below it.
        if (swapped) {
            if (leftPanel.isCursorShown() && leftPanel.getCursorX() - shiftAmount > 0) {
                rightPanel.setCursorShown(true);
                leftPanel.setCursorShown(false);
            }

            if (rightPanel.getCursorX() - shiftAmount < 0) {
                leftPanel.setCursorShown(true);
                rightPanel.setCursorShown(false);
            }
        } else {
            if (leftPanel.isCursorShown() && leftPanel.getCursorY() - shiftAmount > 0) {
                rightPanel.setCursorShown(true);
                leftPanel.setCursorShown(false);
            }

            if (rightPanel.getCursorY() - shiftAmount < 0) {
                leftPanel.setCursorShown(true);
                rightPanel.setCursorShown(false);
            }
        }

        // Position copies run in this order: the right panel takes the left's position only while
        // the left holds the cursor, then the left always takes the right's, so both end equal.
        if (leftPanel.isCursorShown()) {
            rightPanel.setCursorPosition(leftPanel.getCursorX(), leftPanel.getCursorY());
        }

        leftPanel.setCursorPosition(rightPanel.getCursorX(), rightPanel.getCursorY());
    }

    public static void updateInput() {
        GameInput.setSceneActive(false);
        GameInput.setDialogMode(paused);
        // Back in the dialogue the world stands still again, as it did before the trade.
        GameInput.setFrameDirty(paused);
    }

    /**
     * The argument is not used; the scale is always zeroed.
     */
    public static void resetScaleA(int val) {
        scaleA = 0.0F;
    }

    public static void resetScaleB(int val) {
        scaleB = 0.0F;
    }

    public static float getScaleB() {
        return scaleB;
    }

    public static float getScaleA() {
        return scaleA;
    }

    static float getPanelScaleB() {
        return scaleB;
    }

    static Unit sceneAccess() {
        return currentScene;
    }

    static InventoryCanvas getLeftPanelRef() {
        return leftPanel;
    }

    static InventoryCanvas getRightPanelRef() {
        return rightPanel;
    }

    static float getScaleAValue() {
        return scaleA;
    }
}
