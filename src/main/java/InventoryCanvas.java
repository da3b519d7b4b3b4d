/*
 * Keeps a list of carried cards, lays them out as cells in an off-screen buffer, and draws them
 * together with equipped slots, a worn suit, carried weight, money and a hint panel. It also turns
 * key bitmasks into cursor moves, scrolling, dropping and using items. layout() rebuilds the
 * parallel cells and visibleItems vectors from items. addItem, removeItemAt, setWornSuit and the
 * item actions in handleInput call it, so paint, getCardAtCursor and handleInput all walk the same
 * cell order. createBuffer and setCursorImage must run before layout, paint or handleInput work on
 * items, because those methods dereference the buffer and the cursor image. handleInput picks
 * selectedItem and fills the hint text, and paint reads them for the highlight and the progress
 * bar.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InventoryCanvas {

    // when set, ammo stacks are matched by type id instead of by name
    private static boolean compareById;

    private Image background;
    private Image buffer;
    private Graphics bufferGraphics;
    /**
     * Raw carried list. The same instance may appear several times in a row; layout folds such
     * repeats into one cell and raises that cell's count.
     */
    private Vector items;
    /**
     * Together with originY, shifts the background and the buffer on screen, and is subtracted
     * from the cursor in the grid hit tests, so the whole panel can be moved as one.
     */
    private short originX;
    private short originY;
    private Image cursorImage;
    private short cursorX;
    private short cursorY;
    /**
     * Written at the end of each handleInput call, except after a drop, which returns early.
     */
    private long lastTick;
    /**
     * Pixels the cursor moves for each pressed direction in the first of the two per-call steps in
     * handleInput.
     */
    private byte moveStep;
    private short bufferOffsetX;
    private short bufferOffsetY;
    private byte scrollStep;
    /**
     * Vertical scroll of the grid. handleInput keeps it between -contentHeight and 0, and it is
     * added to each cell's y when drawing and when hit-testing.
     */
    private short scrollY;
    /**
     * Time of the last drop or use action; a new action needs more than 500 ms since this value,
     * so a held key does not repeat the action every frame.
     */
    private long lastActionTime;
    /**
     * Top y of the last laid-out row (not its bottom), so scrolling to -contentHeight brings that
     * row to the top of the buffer.
     */
    private short contentHeight;
    /**
     * Built by layout in lockstep with visibleItems, so index i in both names the same card;
     * handleInput maps a hit cell index straight into visibleItems on that basis.
     */
    private Vector cells;
    private int textColor;
    private short countAlign;
    private Vector visibleItems;
    private Font cellFont;
    private boolean fontChanged;
    private boolean preservePositions;
    private Control hintPanel;
    private boolean hintVisible;
    private int hintX;
    private int hintY;
    private int hintWidth;
    private int hintHeight;
    private boolean toggleEnabled;
    /**
     * Forces the next handleInput call to rebuild the hint even when the cursor did not move, for
     * example after removeItemAt changed the grid under a still cursor.
     */
    private boolean needsRefresh;
    /**
     * Card whose text the hint panel shows now. The hint is rebuilt only when the selection
     * differs from it, which keeps the hint's scroll offset while the cursor moves within one
     * item.
     */
    private Card labeledItem;
    private long repeatDelay;
    /**
     * Subtracted from moveStep in the second movement step, so one held direction moves 2 *
     * moveStep - moveAdjust pixels per call.
     */
    private byte moveAdjust;
    private boolean showWeight;
    private short weightY;
    private short weightX;
    private int weightColor;
    private int overweightColor;
    private float carryWeight;
    /**
     * Used as the cut length after the decimal point when weights are turned into text; with 2 the
     * text keeps one fractional digit.
     */
    private byte decimalDigits;
    private boolean actionBlocked;
    private TouchListener equipListener;
    private boolean cursorShown;
    private short ruY;
    private int ruColor;
    private short ruX;
    public int statusColor;
    public short statusX;
    public short statusY;
    public short statusAnchor;
    private boolean showRu;
    private int ruAnchor;
    private int weightAnchor;
    private short slot1X;
    private short slot1Y;
    private short slot2X;
    private short slot2Y;
    private boolean slot1Shown;
    private boolean slot2Shown;
    private Projectile slot1Item;
    private Projectile slot2Item;
    private AnimatedActor activePanel;
    public short slot1Anchor;
    public short slot2Anchor;
    private boolean panelShown;
    private short panelY;
    private short panelX;
    private short panelAnchor;
    private boolean progressBarShown;
    private SpriteRenderer progressBar;
    /**
     * Card under the cursor as last found by handleInput; paint highlights it and shows the
     * progress bar for it.
     */
    private Card selectedItem;
    /**
     * Zero means the key code comes from GameInput.getScrollUpKey(); any other value is used as
     * the bit mask directly. The scroll-down and hint keys follow the same rule.
     */
    private short scrollUpKey;
    private short scrollDownKey;
    private short hintDownKey;
    private short hintUpKey;
    private Font weightFont;
    public Font ruFont;
    public Font statusFont;
    private boolean hotspotEnabled;
    private String hotspotText;
    public short hotspotX;
    public short hotspotY;
    public short hotspotWidth;
    public short hotspotHeight;
    /**
     * Selects the first-fit packing in layout, which places each card in the first free spot of
     * rowHeight rows, instead of the simple left-to-right row flow.
     */
    private boolean packedLayout;
    private int rowHeight;
    /**
     * General equipment slots drawn at fixed screen positions; a card held in one is drawn there
     * instead of in the grid.
     */
    private Vector slots;
    /**
     * When true, paint copies a buffer-sized region of the background twice, offset by the scroll,
     * so the backdrop scrolls and wraps with the items.
     */
    public boolean tiledBackground = true;
    /**
     * Anchor-style bits for placing a card's image inside its cell: 0x40 bottom, 1 vertical
     * centre, 8 right, 2 horizontal centre.
     */
    public short itemAlign;
    private int weightBonus;
    /**
     * Starting carry limit; getCapacity adds the worn suit's frame-set index and weightBonus to
     * it.
     */
    private int baseCapacity = 50;
    private boolean highlightEnabled;
    private int highlightColor;
    /**
     * True when the highlight colour has a non-zero alpha byte; paint then blends a cached RGB
     * image instead of filling an opaque rectangle.
     */
    private boolean highlightTranslucent;
    /**
     * Cache for the translucent highlight, recreated only when the highlighted card's size differs
     * from the cached image.
     */
    private Image highlightImage;
    public boolean cursorOnly;
    public boolean showStatusText;
    /**
     * While less than ruDelay milliseconds have passed since this time, paint draws the money text
     * in colour 0 instead of ruColor.
     */
    public long ruStartTime;
    private long ruDelay = 1000L;

    /**
     * Vectors are created up front so layout, paint and the hit tests can iterate before any item
     * is added; anchors 20 are Graphics.TOP | Graphics.LEFT.
     */
    public InventoryCanvas() {
        items = new Vector();
        cells = new Vector();
        slots = new Vector();
        visibleItems = new Vector();
        hintPanel = new Control();
        moveStep = 3;
        scrollStep = 5;
        repeatDelay = 50L;
        textColor = 16777215;
        decimalDigits = 2;
        weightAnchor = 20;
        ruAnchor = 20;
    }

    public final void setGhostColor(int color) {
        highlightColor = 1616146236;
        // The top byte is the alpha channel: any non-zero alpha selects the translucent image path
        // in paint, and zero selects a plain fillRect.
        highlightTranslucent = highlightColor >>> 24 != 0;
    }

    public final void showGhost(boolean enabled) {
        highlightEnabled = true;
    }

    public final void addSlot(ItemSlot slot) {
        slots.addElement(slot);
    }

    public final void setHintPrevKey(int key) {
        hintUpKey = (short) key;
    }

    public final void setHintNextKey(int key) {
        hintDownKey = (short) key;
    }

    public final void setHotspotText(String hotspotText) {
        this.hotspotText = hotspotText;
    }

    public final void setHotspotEnabled(boolean enabled) {
        hotspotEnabled = true;
    }

    public static void setCompareById(boolean enabled) {
        compareById = true;
    }

    public final void setScrollUpKey(short key) {
        scrollUpKey = key;
    }

    public final void setScrollDownKey(short key) {
        scrollDownKey = key;
    }

    public final void setProgressBar(SpriteRenderer progressBar) {
        this.progressBar = progressBar;
    }

    public final void setProgressBarShown(boolean progressBarShown) {
        this.progressBarShown = progressBarShown;
    }

    public final void setSuitAnchor(int anchor) {
        panelAnchor = 3;
    }

    public final Projectile getSlot1Item() {
        return slot1Item;
    }

    public final void setSlot1Item(Projectile slot1Item) {
        this.slot1Item = slot1Item;
    }

    public final void setSlot2Item(Projectile slot2Item) {
        this.slot2Item = slot2Item;
    }

    public final Projectile getSlot2Item() {
        return slot2Item;
    }

    public final void setSlot1Shown(boolean shown) {
        slot1Shown = true;
    }

    public final AnimatedActor getWornSuit() {
        return activePanel;
    }

    public final void setSuitShown(boolean shown) {
        panelShown = true;
    }

    public final void setSlot2Shown(boolean shown) {
        slot2Shown = true;
    }

    public final void setSuitPosition(int x, int y) {
        panelX = 199;
        panelY = 45;
    }

    public final void setSlot2Position(int x, int y) {
        slot2X = 125;
        slot2Y = 31;
    }

    public final void setSlot1Position(int x, int y) {
        slot1X = 145;
        slot1Y = 68;
    }

    public final void setRuAnchor(int anchor) {
        ruAnchor = 17;
    }

    public final void setRuColor(int color) {
        ruColor = 13157283;
    }

    public final void setRuPosition(int x, int y) {
        ruX = 51;
        ruY = 297;
    }

    public final void setShowRu(boolean show) {
        showRu = true;
    }

    public final void setCursorShown(boolean cursorShown) {
        this.cursorShown = cursorShown;
    }

    public final boolean isCursorShown() {
        return cursorShown;
    }

    public final void blockActions(boolean blocked) {
        actionBlocked = true;
    }

    public final float getCarryWeight() {
        return carryWeight;
    }

    public final void setOverweightColor(int color) {
        overweightColor = 14483456;
    }

    public final void setNormalColor(int weightColor) {
        this.weightColor = weightColor;
    }

    public final void setWeightPosition(int x, int y) {
        weightX = (short) x;
        weightY = (short) y;
    }

    public final void showWeight(boolean show) {
        showWeight = true;
    }

    public final Control getHintPanel() {
        return hintPanel;
    }

    public final void setToggleEnabled(boolean enabled) {
        toggleEnabled = false;
    }

    /**
     * The hint panel is resized here as well as having its position stored, so text set later
     * wraps to the new width and height.
     */
    public final void setHintLayout(int hintX, int hintY, int hintWidth, int hintHeight) {
        this.hintX = hintX;
        this.hintY = hintY;
        this.hintWidth = hintWidth;
        this.hintHeight = hintHeight;
        hintPanel.setSize(hintWidth, hintHeight, true);
    }

    public final int getHintY() {
        return hintY;
    }

    public final void showHint(boolean visible) {
        hintVisible = true;
    }

    public final void setPreservePositions(boolean preserve) {
        preservePositions = false;
    }

    public final void setLabelFont(Font cellFont) {
        this.cellFont = cellFont;
        fontChanged = false;
    }

    public final void setTextColor(int color) {
        textColor = 14540253;
    }

    public final void setCountAlign(int align) {
        countAlign = 5;
    }

    public final void setItems(Vector items) {
        this.items = items;
    }

    public final Vector getItems() {
        return items;
    }

    /**
     * An Artifact is replaced by a fresh copy first, so each added artifact is a separate instance
     * that layout shows in its own cell and countOf sums by name. Other cards keep their identity
     * so repeats can stack.
     */
    public final void addItem(Card card) {
        if (card instanceof Artifact) {
            card = new Artifact((Artifact) card);
        }
        // Vector.contains uses equals(). The loop then looks for the identical instance and
        // inserts the new entry just before it, keeping repeats side by side for layout's count
        // folding.
        if (items.contains(card)) {
            // insert next to the identical instance
            short index = -1;
            for (short s = 0; s < items.size(); s++) {
                if ((Card) items.elementAt(s) == card) {
                    index = s;
                    break;
                }
            }
            items.insertElementAt(card, index);
        } else {
            boolean append = true;
            Card stack;
            // An ammo card (Combatant) whose name or type id matches an existing stack is merged
            // by passing its health to that stack's addHealth, and no new entry is appended.
            if (card instanceof Combatant && (stack = findAmmo(items, card)) != null) {
                ((Combatant) stack).addHealth(((Combatant) card).getHealth());
                append = false;
            }
            if (append) {
                items.addElement(card);
            }
        }
        layout();
    }

    /**
     * Repeats addItem count times, so zero or a negative count adds nothing. Artifacts get a new
     * copy each round, and addItem copies it once more.
     */
    public final void addItems(Card card, int count) {
        for (int i = 0; i < count; i++) {
            if (card instanceof Artifact) {
                addItem(new Artifact((Artifact) card));
            } else {
                addItem(card);
            }
        }
    }

    /**
     * Removing shifts later items down one index; layout rebuilds the cells, and needsRefresh
     * makes the next handleInput re-query the card under the cursor.
     */
    public final void removeItemAt(int index) {
        items.removeElementAt(index);
        layout();
        needsRefresh = true;
    }

    /**
     * Creates the off-screen image that grid cells are drawn into. (x, y) is its offset from
     * originX/originY, used both when blitting it and when mapping the cursor into buffer
     * coordinates.
     */
    public final void createBuffer(int x, int y, int width, int height) {
        buffer = Image.createImage(width, height);
        bufferGraphics = buffer.getGraphics();
        bufferOffsetX = (short) x;
        bufferOffsetY = (short) y;
    }

    public final void setMoveStep(int step) {
        moveStep = 4;
    }

    public final void setBackground(Image background) {
        this.background = background;
    }

    /**
     * Setting an image also marks the cursor as shown; handleInput reads this image's size for
     * clamping, so it must be set before input is handled.
     */
    public final void setCursorImage(Image cursorImage) {
        this.cursorImage = cursorImage;
        cursorShown = true;
    }

    public final void setCursorPosition(int x, int y) {
        cursorX = (short) x;
        cursorY = (short) y;
    }

    public final int getCursorX() {
        return cursorX;
    }

    public final int getCursorY() {
        return cursorY;
    }

    public final Image getCursorImage() {
        return cursorImage;
    }

    public final void setOriginOffset(int x, int y) {
        originX = 127;
        originY = 0;
    }

    /**
     * Draws in a fixed order: background, grid buffer, hint, weight, money, clock, progress bar,
     * and the cursor last so it covers everything. The caller's font is restored at the end.
     */
    public final void paint(Graphics graphics) {
        Font font = graphics.getFont();
        if (background != null) {
            graphics.drawImage(background, originX, originY, 0);
        }
        if (buffer != null) {
            if (background != null) {
                // Non-tiled mode repaints the background into the buffer so cells are drawn over a
                // fresh backdrop rather than over the previous frame's cells.
                if (!tiledBackground) {
                    bufferGraphics.drawImage(background, -bufferOffsetX + originX, -bufferOffsetY + originY, 0);
                } else {
                    // scrollY is zero or negative, so scrollY % height lies in (-height, 0]; the
                    // second copy one height lower fills the gap. Example: height 100 and scrollY
                    // -130 give copies at y -30 and 70.
                    bufferGraphics.drawRegion(background, bufferOffsetX, bufferOffsetY, buffer.getWidth(),
                            buffer.getHeight(), 0, 0, scrollY % buffer.getHeight(), 0);
                    bufferGraphics.drawRegion(background, bufferOffsetX, bufferOffsetY, buffer.getWidth(),
                            buffer.getHeight(), 0, 0, scrollY % buffer.getHeight() + buffer.getHeight(), 0);
                }
            }
            bufferGraphics.setColor(textColor);
            bufferGraphics.setFont(cellFont);
            // Each cell is drawn in exactly one place: a worn-suit slot, a general slot, the suit
            // position, weapon slot 1, weapon slot 2, or the grid. The labelled continue skips the
            // other placements once one matched.
            cellLoop: for (int i = 0; i < cells.size(); i++) {
                Cell cell = (Cell) cells.elementAt(i);
                Card card = Cell.getCard(cell);
                if (activePanel != null) {
                    for (int j = 0; j < activePanel.slots.size(); j++) {
                        ItemSlot slot = (ItemSlot) activePanel.slots.elementAt(j);
                        if (card == slot.card) {
                            // Highlight for the selected card in a suit slot. The translucent path
                            // draws the cached RGB image at the slot anchor; the opaque path fills
                            // a rectangle of the slot's size.
                            if (card == selectedItem && highlightEnabled) {
                                if (highlightTranslucent) {
                                    if (highlightImage == null || highlightImage.getWidth() != card.getWidth()
                                            || highlightImage.getHeight() != card.getHeight()) {
                                        createHighlightImage(card.getWidth(), card.getHeight());
                                    }
                                    graphics.drawImage(highlightImage, slot.x, slot.y, slot.anchor);
                                } else {
                                    int color = graphics.getColor();
                                    graphics.setColor(highlightColor);
                                    int dx = 0;
                                    int dy = 0;
                                    // fillRect takes no anchor, so the HCENTER (2) and VCENTER (1)
                                    // anchor bits are turned into offsets of half the slot size.
                                    // Example: a 20×10 slot anchored at (100, 50) with both bits
                                    // fills from (90, 45).
                                    if ((slot.anchor & 2) != 0) {
                                        dx = -(slot.width >> 1);
                                    }
                                    if ((slot.anchor & 1) != 0) {
                                        dy = -(slot.height >> 1);
                                    }
                                    graphics.fillRect(slot.x + dx, slot.y + dy, slot.width, slot.height);
                                    graphics.setColor(color);
                                }
                            }
                            // Slot cards are drawn straight onto the screen Graphics at fixed
                            // positions, so grid scrolling and the buffer clip do not affect them.
                            graphics.drawImage(card.getImage(), slot.x, slot.y, slot.anchor);
                            continue cellLoop;
                        }
                    }
                }
                // Same drawing as for suit slots, applied to the general slots added with addSlot.
                for (int j = 0; j < slots.size(); j++) {
                    ItemSlot slot = (ItemSlot) slots.elementAt(j);
                    if (card == slot.card) {
                        if (card == selectedItem && highlightEnabled) {
                            if (highlightTranslucent) {
                                if (highlightImage == null || highlightImage.getWidth() != card.getWidth()
                                        || highlightImage.getHeight() != card.getHeight()) {
                                    createHighlightImage(card.getWidth(), card.getHeight());
                                }
                                graphics.drawImage(highlightImage, slot.x, slot.y, slot.anchor);
                            } else {
                                int color = graphics.getColor();
                                graphics.setColor(highlightColor);
                                int dx = 0;
                                int dy = 0;
                                if ((slot.anchor & 2) != 0) {
                                    dx = -(slot.width >> 1);
                                }
                                if ((slot.anchor & 1) != 0) {
                                    dy = -(slot.height >> 1);
                                }
                                graphics.fillRect(slot.x + dx, slot.y + dy, slot.width, slot.height);
                                graphics.setColor(color);
                            }
                        }
                        graphics.drawImage(card.getImage(), slot.x, slot.y, slot.anchor);
                        continue cellLoop;
                    }
                }
                // The worn suit is drawn at the panel position only when panelShown is set;
                // otherwise it falls through to the later checks and, being no weapon, is drawn in
                // the grid.
                if (card == activePanel && panelShown) {
                    if (card == selectedItem && highlightEnabled) {
                        if (highlightTranslucent) {
                            if (highlightImage == null || highlightImage.getWidth() != card.getWidth()
                                    || highlightImage.getHeight() != card.getHeight()) {
                                createHighlightImage(card.getWidth(), card.getHeight());
                            }
                            graphics.drawImage(highlightImage, panelX, panelY, panelAnchor);
                        } else {
                            int color = graphics.getColor();
                            graphics.setColor(highlightColor);
                            int dx = 0;
                            int dy = 0;
                            if ((panelAnchor & 2) != 0) {
                                // The highlight size comes from the card here, because the suit
                                // position has no slot size of its own.
                                dx = -(card.getWidth() >> 1);
                            }
                            if ((panelAnchor & 1) != 0) {
                                dy = -(card.getHeight() >> 1);
                            }
                            graphics.fillRect(panelX + dx, panelY + dy, card.getWidth(), card.getHeight());
                            graphics.setColor(color);
                        }
                    }
                    graphics.drawImage(card.getImage(), panelX, panelY, panelAnchor);
                    continue;
                }
                // Weapon in slot 1 is drawn at its fixed position when slot 1 is shown; slot 2
                // below follows the same pattern.
                if (card == slot1Item && slot1Shown) {
                    if (card == selectedItem && highlightEnabled) {
                        if (highlightTranslucent) {
                            if (highlightImage == null || highlightImage.getWidth() != card.getWidth()
                                    || highlightImage.getHeight() != card.getHeight()) {
                                createHighlightImage(card.getWidth(), card.getHeight());
                            }
                            graphics.drawImage(highlightImage, slot1X, slot1Y, slot1Anchor);
                        } else {
                            int color = graphics.getColor();
                            graphics.setColor(highlightColor);
                            int dx = 0;
                            int dy = 0;
                            if ((slot1Anchor & 2) != 0) {
                                dx = -(card.getWidth() >> 1);
                            }
                            if ((slot1Anchor & 1) != 0) {
                                dy = -(card.getHeight() >> 1);
                            }
                            graphics.fillRect(slot1X + dx, slot1Y + dy, card.getWidth(), card.getHeight());
                            graphics.setColor(color);
                        }
                    }
                    graphics.drawImage(card.getImage(), slot1X, slot1Y, slot1Anchor);
                    continue;
                }
                if (card == slot2Item && slot2Shown) {
                    if (card == selectedItem && highlightEnabled) {
                        if (highlightTranslucent) {
                            if (highlightImage == null || highlightImage.getWidth() != card.getWidth()
                                    || highlightImage.getHeight() != card.getHeight()) {
                                createHighlightImage(card.getWidth(), card.getHeight());
                            }
                            graphics.drawImage(highlightImage, slot2X, slot2Y, slot2Anchor);
                        } else {
                            int color = graphics.getColor();
                            graphics.setColor(highlightColor);
                            int dx = 0;
                            int dy = 0;
                            if ((slot2Anchor & 2) != 0) {
                                dx = -(card.getWidth() >> 1);
                            }
                            if ((slot2Anchor & 1) != 0) {
                                dy = -(card.getHeight() >> 1);
                            }
                            graphics.fillRect(slot2X + dx, slot2Y + dy, card.getWidth(), card.getHeight());
                            graphics.setColor(color);
                        }
                    }
                    graphics.drawImage(card.getImage(), slot2X, slot2Y, slot2Anchor);
                    continue;
                }
                // align the image inside the item's cell
                int offsetX = 0;
                int offsetY = 0;
                // The bottom bit (0x40) takes precedence over vertical centring, and the right bit
                // (8) over horizontal centring. Example: a 32-high cell with a 20-high image gives
                // offsetY 12 bottom-aligned or 6 centred.
                if ((itemAlign & 0x40) != 0) {
                    offsetY = card.getHeight() - card.getImage().getHeight();
                } else if ((itemAlign & 1) != 0) {
                    offsetY = (card.getHeight() >> 1) - (card.getImage().getHeight() >> 1);
                }
                if ((itemAlign & 8) != 0) {
                    offsetX = card.getWidth() - card.getImage().getWidth();
                } else if ((itemAlign & 2) != 0) {
                    offsetX = (card.getWidth() >> 1) - (card.getImage().getWidth() >> 1);
                }
                if (card == selectedItem && highlightEnabled) {
                    if (highlightTranslucent) {
                        if (highlightImage == null || highlightImage.getWidth() != card.getWidth()
                                || highlightImage.getHeight() != card.getHeight()) {
                            createHighlightImage(card.getWidth(), card.getHeight());
                        }
                        // Grid highlights go into the buffer at the cell's scrolled position, so
                        // they move with the items and are clipped to the buffer area.
                        bufferGraphics.drawImage(highlightImage, Cell.getX(cell), Cell.getY(cell) + scrollY, 0);
                    } else {
                        int color = bufferGraphics.getColor();
                        bufferGraphics.setColor(highlightColor);
                        bufferGraphics.fillRect(Cell.getX(cell), Cell.getY(cell) + scrollY, card.getWidth(),
                                card.getHeight());
                        bufferGraphics.setColor(color);
                    }
                }
                bufferGraphics.drawImage(card.getImage(), Cell.getX(cell) + offsetX,
                        Cell.getY(cell) + scrollY + offsetY, 0);
                // Counts are drawn only for stacks larger than one, except ammo (Combatant), whose
                // count is drawn even at 1 because it comes from the stack's health.
                if (Cell.getCount(cell) <= 1 && !(card instanceof Combatant)) {
                    continue;
                }
                // Antirad stacks get an "x" prefix, so a cell count of 3 reads "x3"; other stacks
                // show the bare number.
                String countText = new StringBuffer().append(card instanceof Antirad ? "x" : "")
                        .append(Cell.getCount(cell)).toString();
                short textX = 0;
                short textY = 0;
                bufferGraphics.getFont().getHeight();
                bufferGraphics.getFont().stringWidth(countText);
                if (countAlign == 0) {
                    textX = 0;
                    textY = 0;
                } else {
                    // Bit 2 right-aligns the text to the image width and bit 8 bottom-aligns it to
                    // the font height; bits 1 and 4 keep the top-left corner. Example: a 32-wide
                    // image and a 10-wide string give textX 22.
                    if ((countAlign & 1) != 0) {
                        textX = 0;
                    }
                    if ((countAlign & 2) != 0) {
                        textX = (short) (card.getImage().getWidth() - bufferGraphics.getFont().stringWidth(countText));
                    }
                    if ((countAlign & 4) != 0) {
                        textY = 0;
                    }
                    if ((countAlign & 8) != 0) {
                        textY = (short) (card.getImage().getHeight() - bufferGraphics.getFont().getHeight());
                    }
                }
                // Anchor 20 is TOP | LEFT, so the text's top-left corner sits at the computed
                // point inside the scrolled cell.
                bufferGraphics.drawString(countText, Cell.getX(cell) + textX, Cell.getY(cell) + textY + scrollY, 20);
            }
            // The buffer is blitted only after all grid cells are drawn into it; slot and suit
            // cards were already drawn directly to the screen before this.
            graphics.drawImage(buffer, bufferOffsetX + originX, bufferOffsetY + originY, 0);
        }
        if (hintVisible) {
            hintPanel.paint(graphics, hintX, hintY);
        }
        if (showWeight) {
            graphics.setFont(weightFont);
            // The weight turns to the overweight colour when carryWeight is strictly above
            // getCapacity(); equal to the capacity still counts as normal.
            graphics.setColor(carryWeight > getCapacity() ? overweightColor : weightColor);
            graphics.drawString(new StringBuffer().append(carryWeight).append(" \u043a\u0433.").toString(), weightX,
                    weightY, weightAnchor);
        }
        if (showRu) {
            graphics.setFont(ruFont);
            // For ruDelay milliseconds after ruStartTime the money text uses colour 0, then
            // switches to ruColor.
            if (System.currentTimeMillis() - ruStartTime > ruDelay) {
                graphics.setColor(ruColor);
            } else {
                graphics.setColor(0);
            }
            graphics.drawString(new StringBuffer().append(GameInput.host.getMoney()).append(" RU").toString(), ruX, ruY,
                    ruAnchor);
        }
        if (showStatusText) {
            graphics.setFont(statusFont);
            graphics.setColor(statusColor);
            // The clock is advanced once per painted frame while the status text is shown.
            graphics.drawString(LevelView.getClockText(), statusX, statusY, statusAnchor);
            LevelView.tickClock();
        }
        // The bar's clip width was set from the card's condition when the hint was built in
        // handleInput; here it is only drawn.
        if (progressBarShown && selectedItem != null && selectedItem.hasCondition()) {
            progressBar.render(graphics);
        }
        if (cursorImage != null) {
            graphics.drawImage(cursorImage, cursorX, cursorY, 0);
        }
        if (font != graphics.getFont()) {
            graphics.setFont(font);
        }
    }

    /**
     * keys is a bitmask: 1 up, 8 down, 2 left, 4 right, 0x200 drop, 0x10 use, plus configurable
     * scroll and hint keys. cursorOnly mode allows movement and scrolling only, and no item
     * actions.
     */
    public final void handleInput(int keys) {
        long now = System.currentTimeMillis();
        if (cursorOnly) {
            short y = cursorY;
            short x = cursorX;
            boolean left = false;
            boolean right = false;
            boolean up = false;
            boolean down = false;
            // Up wins over down and left over right when both bits are set, because the checks are
            // else-if chains.
            if ((keys & 1) != 0) {
                up = true;
                down = false;
                y -= moveStep;
            } else if ((keys & 8) != 0) {
                down = true;
                up = false;
                y += moveStep;
            }
            if ((keys & 2) != 0) {
                left = true;
                right = false;
                x -= moveStep;
            } else if ((keys & 4) != 0) {
                right = true;
                left = false;
                x += moveStep;
            }
            // The scroll key lowers scrollY toward -contentHeight, and the other key raises it
            // back to at most 0. Example: scrollStep 5, contentHeight 12 and scrollY -10 give -15,
            // clamped to -12.
            if ((keys & (scrollUpKey == 0 ? GameInput.getScrollUpKey() : (int) scrollUpKey)) != 0) {
                scrollY -= scrollStep;
                if (scrollY < -contentHeight) {
                    scrollY = (short) -contentHeight;
                }
            } else if ((keys & (scrollDownKey == 0 ? GameInput.getScrollDownKey() : (int) scrollDownKey)) != 0) {
                scrollY += scrollStep;
                if (scrollY > 0) {
                    scrollY = 0;
                }
            }
            if (hintVisible) {
                if ((keys & (hintUpKey == 0 ? GameInput.getHintUpKey() : (int) hintUpKey)) != 0) {
                    hintPanel.scroll();
                } else if ((keys & (hintDownKey == 0 ? GameInput.getHintDownKey() : (int) hintDownKey)) != 0) {
                    hintPanel.scrollDown();
                }
            }
            // Second movement step in the same direction. With moveStep 3 and moveAdjust 0, one
            // call moves the cursor 6 pixels.
            if (left) {
                x -= moveStep - moveAdjust;
            } else if (right) {
                x += moveStep - moveAdjust;
            }
            if (up) {
                y -= moveStep - moveAdjust;
            } else if (down) {
                y += moveStep - moveAdjust;
            }
            // Clamps so half the cursor image may leave the view on the right and bottom. The
            // bottom clamp runs before the y < 0 clamp, so a view shorter than half the cursor
            // leaves y at 0.
            if (y - LevelView.viewHeight + (cursorImage.getHeight() >> 1) > 0) {
                y = (short) (LevelView.viewHeight - (cursorImage.getHeight() >> 1));
            }
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            if (x - LevelView.viewWidth + (cursorImage.getWidth() >> 1) > 0) {
                x = (short) (LevelView.viewWidth - (cursorImage.getWidth() >> 1));
            }
            cursorX = x;
            cursorY = y;
        } else if (keys == 0 && toggleEnabled) {
            hintVisible = !hintVisible;
        } else {
            // Drop and use share the 500 ms debounce. When neither key is pressed, GameInput is
            // asked to reset its keys instead.
            if ((keys & 0x200) != 0 || (keys & 0x10) != 0) {
                if (now - lastActionTime > 500L) {
                    if ((keys & 0x200) != 0) {
                        // drop the item under the cursor at the player's position
                        Card card;
                        if ((card = getCardAtCursor()) != null) {
                            // The dropped sprite uses the card's image scaled to a quarter in each
                            // dimension, for example 48×32 to 12×8, and is placed at the player's
                            // position rounded to short.
                            SpawnedSprite dropped = SpawnedSprite.createFromImage(card,
                                    ImageTransforms.resizeImage(card.getImage(), card.getImage().getWidth() >> 2,
                                            card.getImage().getHeight() >> 2, (byte) 9),
                                    (short) (int) GameInput.host.posX, (short) (int) GameInput.host.posY);
                            // The sprite is tagged with the current level index so the level view
                            // can tell which level it belongs to.
                            dropped.type = (short) LevelRegistry.currentLevel;
                            LevelView.addItem(dropped);
                            // removeElement removes the first entry equal to the card, so one unit
                            // of a repeated stack is dropped per press.
                            items.removeElement(card);
                            layout();
                        }
                        lastActionTime = now;
                        // Returning here skips cursor movement, the hint refresh and the lastTick
                        // update for this call.
                        return;
                    }
                    if ((keys & 0x10) != 0) {
                        // Cursor position in buffer coordinates, used only for grid cells; slot,
                        // suit and weapon tests use the raw screen cursor.
                        short relX = (short) (cursorX - bufferOffsetX - originX);
                        short relY = (short) (cursorY - bufferOffsetY - originY);
                        int found = -1;
                        // The hit test looks at suit slots, then general slots, then the suit, the
                        // grid, and weapon slots 1 and 2. found is the cell index, and the first
                        // hit wins.
                        search: for (int i = 0; i < cells.size(); i++) {
                            Cell cell = (Cell) cells.elementAt(i);
                            Card card = Cell.getCard(cell);
                            if (activePanel != null) {
                                for (int j = 0; j < activePanel.slots.size(); j++) {
                                    ItemSlot slot = (ItemSlot) activePanel.slots.elementAt(j);
                                    if (card == slot.card) {
                                        short dx = 0;
                                        short dy = 0;
                                        // Anchor 3 (both centre bits) means the slot point is the
                                        // card's centre, so the cursor is shifted by half the card
                                        // size. Example: slot x 100, width 20 → hit for cursor x
                                        // 91 to 109; the edges are excluded by the strict tests.
                                        if (slot.anchor == 3) {
                                            dx = (short) (card.getWidth() >> 1);
                                            dy = (short) (card.getHeight() >> 1);
                                        }
                                        if (cursorX + dx - slot.x > 0 && cursorY + dy - slot.y > 0
                                                && cursorX + dx - slot.x - card.getWidth() < 0
                                                && cursorY + dy - slot.y - card.getHeight() < 0) {
                                            found = i;
                                            break search;
                                        }
                                        // A card held in a suit slot is tested only at that slot;
                                        // a miss skips the remaining placements for that cell.
                                        continue search;
                                    }
                                }
                            }
                            for (int j = 0; j < slots.size(); j++) {
                                ItemSlot slot = (ItemSlot) slots.elementAt(j);
                                if (card == slot.card) {
                                    short dx = 0;
                                    short dy = 0;
                                    if (slot.anchor == 3) {
                                        dx = (short) (card.getWidth() >> 1);
                                        dy = (short) (card.getHeight() >> 1);
                                    }
                                    if (cursorX + dx - slot.x > 0 && cursorY + dy - slot.y > 0
                                            && cursorX + dx - slot.x - card.getWidth() < 0
                                            && cursorY + dy - slot.y - card.getHeight() < 0) {
                                        found = i;
                                        break search;
                                    }
                                    continue search;
                                }
                            }
                            if (card == activePanel) {
                                short dx = 0;
                                short dy = 0;
                                if (panelAnchor == 3) {
                                    dx = (short) (card.getWidth() >> 1);
                                    dy = (short) (card.getHeight() >> 1);
                                }
                                if (cursorX + dx - panelX > 0 && cursorY + dy - panelY > 0
                                        && cursorX + dx - panelX - card.getWidth() < 0
                                        && cursorY + dy - panelY - card.getHeight() < 0) {
                                    found = i;
                                    break search;
                                }
                                continue;
                            }
                            if (slot1Item != card && slot2Item != card) {
                                // Grid cells are hit only when the cursor is inside the scrolled
                                // cell and also inside the buffer's on-screen rectangle, so items
                                // scrolled out of view cannot be used.
                                if (relX - Cell.getX(cell) > 0 && relY - Cell.getY(cell) - scrollY > 0
                                        && relX - Cell.getX(cell) - card.getWidth() < 0
                                        && relY - Cell.getY(cell) - scrollY - card.getHeight() < 0
                                        && 0 > originX + bufferOffsetX - cursorX
                                        && 0 > bufferOffsetY + originY - cursorY
                                        && 0 < bufferOffsetX + originX - cursorX + buffer.getWidth()
                                        && 0 < bufferOffsetY + originY - cursorY + buffer.getHeight()) {
                                    found = i;
                                    break search;
                                }
                                continue;
                            }
                            short dx = 0;
                            short dy = 0;
                            if (slot1Item == card) {
                                if (slot1Anchor == 3) {
                                    dx = (short) (card.getWidth() >> 1);
                                    dy = (short) (card.getHeight() >> 1);
                                }
                                if (cursorX + dx - slot1X > 0 && cursorY + dy - slot1Y > 0
                                        && cursorX + dx - slot1X - card.getWidth() < 0
                                        && cursorY + dy - slot1Y - card.getHeight() < 0) {
                                    found = i;
                                    break search;
                                }
                                continue;
                            }
                            if (slot2Anchor == 3) {
                                dy = (short) (card.getHeight() >> 1);
                                dx = (short) (card.getWidth() >> 1);
                            }
                            if (cursorX + dx - slot2X > 0 && cursorY + dy - slot2Y > 0
                                    && cursorX + dx - slot2X - card.getWidth() < 0
                                    && cursorY + dy - slot2Y - card.getHeight() < 0) {
                                found = i;
                                break search;
                            }
                        }
                        short index = (short) found;
                        if (index != -1) {
                            // Valid because layout adds to cells and visibleItems in lockstep, so
                            // the cell index is also the card's index in visibleItems.
                            Card card = (Card) visibleItems.elementAt(index);
                            // Actions are refused when blockActions was set or the filter's
                            // canInteract rejects the card; nothing below runs then.
                            boolean blocked = actionBlocked;
                            if (equipListener != null && !equipListener.canInteract(card)) {
                                blocked = true;
                            }
                            if (!blocked) {
                                // A usable card's own action object is run first; the
                                // type-specific handling below follows for Antirad, Projectile and
                                // other cards.
                                if (!blocked && card.isUsable()) {
                                    card.getUseAction().canInteract(card);
                                }
                                if (card instanceof Antirad) {
                                    Antirad medkit = (Antirad) card;
                                    int instantHeal = medkit.getInstantHeal();
                                    int regenAmount = medkit.getRegenAmount();
                                    int regenDuration;
                                    // Regen duration and amount overwrite the player's current
                                    // values only when positive. Instant healing is applied when
                                    // non-zero, so a negative value lowers health.
                                    if ((regenDuration = medkit.getRegenDuration()) > 0) {
                                        GameInput.host.regenDuration = (byte) regenDuration;
                                    }
                                    if (regenAmount > 0) {
                                        GameInput.host.regenAmount = (short) regenAmount;
                                    }
                                    if (instantHeal != 0) {
                                        GameInput.host.addHealth(instantHeal);
                                    }
                                    if (GameInput.isSoundEnabled()) {
                                        SoundManager.playSound(card.getUseSound());
                                    }
                                    // Finds the first entry equal to the used card and removes it,
                                    // consuming one unit; removeItemAt also re-lays the grid and
                                    // flags the hint for refresh.
                                    short position = -1;
                                    for (short s = 0; s < items.size(); s++) {
                                        if (((Card) items.elementAt(s)).equals(card)) {
                                            position = s;
                                            break;
                                        }
                                    }
                                    removeItemAt(position);
                                } else if (card instanceof Projectile) {
                                    Projectile projectile = (Projectile) card;
                                    WeaponSpec spec = projectile.getSpec();
                                    // In type mode primary weapons go to slot 1 and others to slot
                                    // 2; otherwise slot 1 fills first. Choosing the weapon already
                                    // in either slot clears that slot.
                                    if (GameInput.isExtraEnabled()) {
                                        if (spec.isHidden()) {
                                            if (slot1Item != projectile) {
                                                slot1Item = projectile;
                                            } else {
                                                slot1Item = null;
                                            }
                                        } else if (slot2Item != projectile) {
                                            slot2Item = projectile;
                                        } else {
                                            slot2Item = null;
                                        }
                                    } else if (slot2Item != projectile && (slot1Item == null || slot1Item == projectile)) {
                                        if (slot1Item != projectile) {
                                            slot1Item = projectile;
                                        } else {
                                            slot1Item = null;
                                        }
                                    } else if (slot2Item != projectile) {
                                        slot2Item = projectile;
                                    } else {
                                        slot2Item = null;
                                    }
                                    // Equipping or unequipping changes which items sit in the
                                    // grid, so the cells are rebuilt before the hint is re-read
                                    // under the cursor.
                                    layout();
                                    if (hintVisible) {
                                        selectedItem = getCardAtCursor();
                                        if (selectedItem == null) {
                                            hintPanel.setText(" ", hintWidth, hintHeight);
                                        } else if (selectedItem != labeledItem) {
                                            hintPanel.scrollOffset = 0;
                                            String effects = describeEffects(selectedItem);
                                            // Ammo weight is per round, so a Combatant's shown
                                            // weight is health × unit weight. Example: 30 rounds
                                            // at 0.02 give 0.6.
                                            float weight = selectedItem instanceof Combatant
                                                    ? ((Combatant) selectedItem).getHealth() * selectedItem.getWeight()
                                                    : selectedItem.getWeight();
                                            String weightText = new StringBuffer().append(weight).append("")
                                                    .toString();
                                            // Cuts the float text decimalDigits characters after
                                            // the start of the point. With the default 2, "12.345"
                                            // becomes "12.3", so one fractional digit remains.
                                            float shownWeight = Float.parseFloat(
                                                    weightText.substring(0, weightText.indexOf('.') + decimalDigits));
                                            // The hint markup is the name in <b>…</>, an optional
                                            // <y>…</> weight line built from fixed label strings,
                                            // the effects text, then the card's description.
                                            hintPanel.setText(new StringBuffer().append("<b>")
                                                    .append(selectedItem.getName()).append("</>")
                                                    .append(showWeight
                                                            ? new StringBuffer().append("<y>\u0412\u0435\u0441 : ")
                                                                    .append(shownWeight).append(" \u043a\u0433.</>")
                                                                    .toString()
                                                            : "")
                                                    .append(effects).append(selectedItem.getDescription()).toString(),
                                                    hintWidth, hintHeight);
                                            labeledItem = selectedItem;
                                            // The clip width is the condition percentage of the
                                            // bar image width. Example: condition 75 on a 40-pixel
                                            // bar gives 30 pixels.
                                            progressBar.setClipWidth(
                                                    (int) (selectedItem.getCondition() / 100.0F * progressBar.getImageWidth()));
                                        }
                                        needsRefresh = false;
                                    }
                                } else if (!(card instanceof AnimatedActor)) {
                                    // take the item out of its slot, or put it into a free slot that accepts it
                                    int j = 0;
                                    generalSlots: while (j < slots.size()) {
                                        ItemSlot slot = (ItemSlot) slots.elementAt(j);
                                        if (slot.card != card) {
                                            if (slot.card == null) {
                                                for (int k = 0; k < slot.accepted.size(); k++) {
                                                    Card accepted = (Card) slot.accepted.elementAt(k);
                                                    // A slot accepts ammo whose name or type id matches
                                                    // an accepted Combatant, or any card for which
                                                    // matches() is true: artifacts by equal name, other
                                                    // cards by identity.
                                                    if (accepted instanceof Combatant && isSameAmmo(accepted, card)
                                                            || matches(accepted, card)) {
                                                        if (equipListener != null && card instanceof Artifact) {
                                                            equipListener.onEnter((Artifact) card);
                                                        }
                                                        slot.card = card;
                                                        break generalSlots;
                                                    }
                                                }
                                            }
                                            j++;
                                            continue;
                                        }
                                        if (equipListener != null && slot.card instanceof Artifact) {
                                            equipListener.onExit((Artifact) slot.card);
                                        }
                                        slot.card = null;
                                        break;
                                    }
                                    // Suit slots get the same take-out or put-in treatment,
                                    // scanned in slot order.
                                    if (activePanel != null) {
                                        panelSlots: for (int k = 0; k < activePanel.slots.size(); k++) {
                                            ItemSlot slot = (ItemSlot) activePanel.slots.elementAt(k);
                                            if (slot.card == card) {
                                                if (equipListener != null && slot.card instanceof Artifact) {
                                                    equipListener.onExit((Artifact) slot.card);
                                                }
                                                slot.card = null;
                                                // shift the following slots' items up by one
                                                for (int n = k; n < activePanel.slots.size(); n++) {
                                                    ItemSlot current = (ItemSlot) activePanel.slots.elementAt(n);
                                                    if (n < activePanel.slots.size() - 1) {
                                                        ItemSlot next = (ItemSlot) activePanel.slots.elementAt(n + 1);
                                                        current.card = next.card;
                                                        next.card = null;
                                                    }
                                                }
                                                break;
                                            }
                                            if (slot.card == null) {
                                                for (int n = 0; n < slot.accepted.size(); n++) {
                                                    Card accepted = (Card) slot.accepted.elementAt(n);
                                                    if (accepted instanceof Combatant && isSameAmmo(accepted, card)
                                                            || matches(accepted, card)) {
                                                        if (equipListener != null && card instanceof Artifact) {
                                                            equipListener.onEnter((Artifact) card);
                                                        }
                                                        slot.card = card;
                                                        break panelSlots;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    layout();
                                } else {
                                    // Choosing the worn suit takes it off: its slots are emptied,
                                    // the suit moves to the front of items, and the player's base
                                    // image is reloaded from imagePath.
                                    if (activePanel == card) {
                                        for (int j = 0; j < activePanel.slots.size(); j++) {
                                            ((ItemSlot) activePanel.slots.elementAt(j)).card = null;
                                        }
                                        items.removeElement(card);
                                        items.insertElementAt(card, 0);
                                        try {
                                            GameInput.host.getSprite().setImage(
                                                    GameInput.host.baseImage = Image.createImage(GameInput.host.imagePath),
                                                    GameInput.host.width, GameInput.host.height);
                                            System.gc();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        activePanel = null;
                                    } else {
                                        try {
                                            // activePanel is set before the image loads, so the
                                            // suit counts as worn even when loading its animation
                                            // image throws.
                                            activePanel = (AnimatedActor) card;
                                            GameInput.host.getSprite().setImage(
                                                    GameInput.host.baseImage = Image.createImage(activePanel.animName),
                                                    GameInput.host.width, GameInput.host.height);
                                            System.gc();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    layout();
                                }
                            }
                        }
                        lastActionTime = now;
                    }
                } else {
                    GameInput.resetKeysIfEnabled();
                }
            }
            // From here the normal mode repeats the cursorOnly movement, scrolling and clamping,
            // then refreshes the hint when something changed.
            short oldY = cursorY;
            short oldX = cursorX;
            short y = cursorY;
            short x = cursorX;
            boolean left = false;
            boolean right = false;
            boolean up = false;
            boolean down = false;
            if ((keys & 1) != 0) {
                up = true;
                down = false;
                y -= moveStep;
            } else if ((keys & 8) != 0) {
                down = true;
                up = false;
                y += moveStep;
            }
            if ((keys & 2) != 0) {
                left = true;
                right = false;
                x -= moveStep;
            } else if ((keys & 4) != 0) {
                right = true;
                left = false;
                x += moveStep;
            }
            if ((keys & (scrollUpKey == 0 ? GameInput.getScrollUpKey() : (int) scrollUpKey)) != 0) {
                scrollY -= scrollStep;
                if (scrollY < -contentHeight) {
                    scrollY = (short) -contentHeight;
                }
            } else if ((keys & (scrollDownKey == 0 ? GameInput.getScrollDownKey() : (int) scrollDownKey)) != 0) {
                scrollY += scrollStep;
                if (scrollY > 0) {
                    scrollY = 0;
                }
            }
            if (hintVisible) {
                if ((keys & (hintUpKey == 0 ? GameInput.getHintUpKey() : (int) hintUpKey)) != 0) {
                    hintPanel.scroll();
                } else if ((keys & (hintDownKey == 0 ? GameInput.getHintDownKey() : (int) hintDownKey)) != 0) {
                    hintPanel.scrollDown();
                }
            }
            if (left) {
                x -= moveStep - moveAdjust;
            } else if (right) {
                x += moveStep - moveAdjust;
            }
            if (up) {
                y -= moveStep - moveAdjust;
            } else if (down) {
                y += moveStep - moveAdjust;
            }
            if (y - LevelView.viewHeight + (cursorImage.getHeight() >> 1) > 0) {
                y = (short) (LevelView.viewHeight - (cursorImage.getHeight() >> 1));
            }
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            if (x - LevelView.viewWidth + (cursorImage.getWidth() >> 1) > 0) {
                x = (short) (LevelView.viewWidth - (cursorImage.getWidth() >> 1));
            }
            cursorX = x;
            cursorY = y;
            // The hint is rebuilt only while visible and only when the cursor moved or
            // needsRefresh is set, which avoids rebuilding text every frame.
            if (hintVisible && (cursorX != oldX || cursorY != oldY || needsRefresh)) {
                // The hotspot rectangle (strict bounds) takes precedence over item hints; its
                // fixed text replaces the item text, and selectedItem keeps its last value.
                if (hotspotEnabled && x - hotspotX > 0 && y - hotspotY > 0 && x - hotspotX - hotspotWidth < 0
                        && y - hotspotY - hotspotHeight < 0) {
                    hintPanel.setText(hotspotText);
                } else {
                    selectedItem = getCardAtCursor();
                    if (selectedItem == null) {
                        hintPanel.setText(" ", hintWidth, hintHeight);
                    } else if (selectedItem != labeledItem) {
                        hintPanel.scrollOffset = 0;
                        String effects = describeEffects(selectedItem);
                        float weight = selectedItem instanceof Combatant
                                ? ((Combatant) selectedItem).getHealth() * selectedItem.getWeight()
                                : selectedItem.getWeight();
                        String weightText = new StringBuffer().append(weight).append("").toString();
                        float shownWeight = Float
                                .parseFloat(weightText.substring(0, weightText.indexOf('.') + decimalDigits));
                        hintPanel.setText(new StringBuffer().append("<b>").append(selectedItem.getName()).append("</>")
                                .append(showWeight
                                        ? new StringBuffer().append("<y>\u0412\u0435\u0441 : ").append(shownWeight)
                                                .append(" \u043a\u0433.</>").toString()
                                        : "")
                                .append(effects).append(selectedItem.getDescription()).toString(), hintWidth,
                                hintHeight);
                        labeledItem = selectedItem;
                        // Unlike the equip path above, the clip width is updated here only when
                        // the bar is shown.
                        if (progressBarShown) {
                            progressBar.setClipWidth(
                                    (int) (selectedItem.getCondition() / 100.0F * progressBar.getImageWidth()));
                        }
                    }
                }
                needsRefresh = false;
            }
        }
        lastTick = now;
    }

    /**
     * Matches by identity (together with equal condition), so different instances with the same
     * name are never merged here; layout relies on this to stack only repeats of one instance.
     */
    public final boolean containsSame(Vector vector, Card card) {
        for (short s = 0; s < vector.size(); s++) {
            Card other;
            if ((other = (Card) vector.elementAt(s)) == card && other.getCondition() == card.getCondition()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Artifacts count as the same when their names are equal, so any copy of an accepted artifact
     * fits a slot. All other cards need the identical instance.
     */
    public static boolean matches(Card first, Card second) {
        if (first instanceof Artifact && second instanceof Artifact) {
            return first.getName().equals(second.getName());
        }
        if (first == second && first.getCondition() == second.getCondition()) {
            return true;
        }
        return false;
    }

    /**
     * Returns a new vector of every entry whose name equals the card's, in list order; an empty
     * vector when none match.
     */
    public final Vector findByName(Vector vector, Card card) {
        Vector result = new Vector();
        for (short s = 0; s < vector.size(); s++) {
            Card other;
            if ((other = (Card) vector.elementAt(s)).getName().equals(card.getName())) {
                result.addElement(other);
            }
        }
        return result;
    }

    /**
     * Rebuilds cells and visibleItems from items, folding repeated instances into counts,
     * positioning grid cells, and recomputing carryWeight. The new vectors replace the old ones
     * only at the end.
     */
    public final void layout() {
        if (packedLayout) {
            Vector newCells = new Vector();
            Vector newItems = new Vector();
            contentHeight = 0;
            if (!items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    Card card = (Card) items.elementAt(i);
                    int x = 0;
                    int y = 0;
                    // Weapons in slots and the worn suit get an unpositioned cell, because paint
                    // and the hit tests place them at their fixed screen spots.
                    if (card != slot1Item && card != slot2Item && card != activePanel) {
                        if (!containsSame(newItems, card)) {
                            Cell cell = new Cell(this, card);
                            if (newItems.contains(card) && preservePositions) {
                                Cell.setX(cell, Cell.getX((Cell) newCells.elementAt(indexOfCell(cell, newCells))));
                                Cell.setY(cell, Cell.getY((Cell) newCells.elementAt(indexOfCell(cell, newCells))));
                            } else {
                                // move right past every overlapping cell, wrapping to the next row
                                for (int j = 0; j < newCells.size(); j++) {
                                    Cell other = (Cell) newCells.elementAt(j);
                                    if (Cell.getCard(other) != slot2Item && Cell.getCard(other) != activePanel
                                            && Cell.getCard(other) != slot1Item && x + card.getWidth() > Cell.getX(other)
                                            && y + card.getHeight() > Cell.getY(other)
                                            && x < Cell.getX(other) + Cell.getCard(other).getWidth()
                                            && y < Cell.getY(other) + Cell.getCard(other).getHeight()) {
                                        if ((x += Cell.getCard(other).getWidth()) + card.getWidth()
                                                - buffer.getWidth() > 0) {
                                            y += rowHeight;
                                            x = 0;
                                        }
                                        j = -1;
                                    }
                                }
                                Cell.setX(cell, (short) x);
                                Cell.setY(cell, (short) y);
                            }
                            // An ammo stack shows its health as its count, and is attached to any
                            // equipped weapon whose first spec item is the same ammo.
                            if (card instanceof Combatant) {
                                Cell.setCount(cell, (short) ((Combatant) card).getHealth());
                                loadIntoProjectiles((Combatant) card);
                            }
                            // In packed mode contentHeight is the largest row top reached, the
                            // scroll limit handleInput uses.
                            if (y > contentHeight) {
                                contentHeight = (short) y;
                            }
                            newCells.addElement(cell);
                            newItems.addElement(card);
                        } else {
                            // A repeat of an instance already placed only raises that cell's
                            // count; no second cell is made.
                            Cell.incrementCount((Cell) newCells.elementAt(indexOfCard(card, newCells)));
                        }
                    } else {
                        newCells.addElement(new Cell(this, card));
                        newItems.addElement(card);
                    }
                }
                // Weight sums each cell: ammo as unit weight × health, other cards as count × unit
                // weight. Slot weapons and the worn suit are included since they have cells.
                float weight = 0.0F;
                for (short s = 0; s < newCells.size(); s++) {
                    Cell cell = (Cell) newCells.elementAt(s);
                    Card card = Cell.getCard(cell);
                    if (card instanceof Combatant) {
                        weight += card.getWeight() * ((Combatant) card).getHealth();
                    } else {
                        weight += Cell.getCount(cell) * card.getWeight();
                    }
                }
                String weightText = new StringBuffer().append(weight).append("").toString();
                // Same truncation as in the hint. With decimalDigits 2, 7.25 becomes "7.2". If
                // items is empty the previous carryWeight is kept.
                carryWeight = Float.parseFloat(weightText.substring(0, weightText.indexOf('.') + decimalDigits));
            }
            cells = newCells;
            visibleItems = newItems;
            return;
        }
        Vector newCells = new Vector();
        Vector newItems = new Vector();
        int x = 0;
        int y = 0;
        int rowMax = 0;
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                Card card;
                if ((card = (Card) items.elementAt(i)) != slot1Item && card != slot2Item && card != activePanel) {
                    if (!containsSame(newItems, card)) {
                        Cell cell = new Cell(this, card);
                        // With preservePositions, a card already shown keeps its old cell position
                        // instead of flowing to a new one.
                        if (visibleItems.contains(card) && preservePositions) {
                            Cell.setX(cell, Cell.getX((Cell) cells.elementAt(indexOfCell(cell, cells))));
                            Cell.setY(cell, Cell.getY((Cell) cells.elementAt(indexOfCell(cell, cells))));
                        } else {
                            // Row flow: wrap when the card would cross the buffer's right edge,
                            // dropping by the tallest card of the finished row. Example: buffer
                            // 100 and widths 40, 40, 40 with heights 20, 30, 20 put the third card
                            // at (0, 30).
                            if (x + card.getWidth() > buffer.getWidth()) {
                                y += rowMax;
                                x = 0;
                                rowMax = 0;
                            }
                            Cell.setX(cell, (short) x);
                            Cell.setY(cell, (short) y);
                        }
                        if (card instanceof Combatant) {
                            Cell.setCount(cell, (short) ((Combatant) card).getHealth());
                            loadIntoProjectiles((Combatant) card);
                        }
                        newCells.addElement(cell);
                        newItems.addElement(card);
                        x += card.getWidth();
                        if (card.getHeight() > rowMax) {
                            rowMax = card.getHeight();
                        }
                    } else {
                        Cell.incrementCount((Cell) newCells.elementAt(indexOfCard(card, newCells)));
                    }
                } else {
                    newCells.addElement(new Cell(this, card));
                    newItems.addElement(card);
                }
            }
            float weight = 0.0F;
            for (short s = 0; s < newCells.size(); s++) {
                Cell cell = (Cell) newCells.elementAt(s);
                Card card = Cell.getCard(cell);
                if (card instanceof Combatant) {
                    weight += card.getWeight() * ((Combatant) card).getHealth();
                } else {
                    weight += Cell.getCount(cell) * card.getWeight();
                }
            }
            String weightText = new StringBuffer().append(weight).append("").toString();
            carryWeight = Float.parseFloat(weightText.substring(0, weightText.indexOf('.') + decimalDigits));
        }
        // contentHeight ends as the top y of the last row, or 0 when items is empty.
        if (contentHeight != y) {
            contentHeight = (short) y;
        }
        cells = newCells;
        visibleItems = newItems;
    }

    public final void setRowHeight(int height) {
        rowHeight = 20;
    }

    /**
     * Called by layout for each ammo stack, so equipped weapons are linked to matching ammo every
     * time the grid is rebuilt.
     */
    private void loadIntoProjectiles(Combatant ammo) {
        if (slot1Item != null && isSameAmmo(slot1Item.getSpec().getItem(0), ammo)) {
            slot1Item.attach(ammo);
        }
        if (slot2Item != null && isSameAmmo(slot2Item.getSpec().getItem(0), ammo)) {
            slot2Item.attach(ammo);
        }
    }

    /**
     * Identity search for the cell holding the card; returns -1 when absent.
     */
    private static short indexOfCard(Card card, Vector vector) {
        for (short s = 0; s < vector.size(); s++) {
            if (Cell.getCard((Cell) vector.elementAt(s)) == card) {
                return s;
            }
        }
        return -1;
    }

    /**
     * Same identity search as indexOfCard, keyed by the card held in the given cell.
     */
    private static short indexOfCell(Cell cell, Vector vector) {
        for (short s = 0; s < vector.size(); s++) {
            if (Cell.getCard((Cell) vector.elementAt(s)) == Cell.getCard(cell)) {
                return s;
            }
        }
        return -1;
    }

    /**
     * Returns the first card in cell order whose drawn area strictly contains the cursor, or null.
     * It tests general slots before suit slots, the reverse of the use action's order.
     */
    public final Card getCardAtCursor() {
        int relX = cursorX - bufferOffsetX - originX;
        int relY = cursorY - bufferOffsetY - originY;
        cellLoop: for (int i = 0; i < cells.size(); i++) {
            Cell cell = (Cell) cells.elementAt(i);
            Card card = Cell.getCard(cell);
            for (int j = 0; j < slots.size(); j++) {
                ItemSlot slot = (ItemSlot) slots.elementAt(j);
                if (card != slot.card) {
                    continue;
                }
                short dx = 0;
                short dy = 0;
                if (slot.anchor == 3) {
                    dx = (short) (card.getWidth() >> 1);
                    dy = (short) (card.getHeight() >> 1);
                }
                // Same centring as the use hit test: anchor 3 shifts by half the card size and
                // edges do not count.
                if (cursorX + dx - slot.x > 0 && cursorY + dy - slot.y > 0 && cursorX + dx - slot.x - card.getWidth() < 0
                        && cursorY + dy - slot.y - card.getHeight() < 0) {
                    return card;
                }
                continue cellLoop;
            }
            if (activePanel != null) {
                for (int j = 0; j < activePanel.slots.size(); j++) {
                    ItemSlot slot = (ItemSlot) activePanel.slots.elementAt(j);
                    if (card == slot.card) {
                        short dx = 0;
                        short dy = 0;
                        if (slot.anchor == 3) {
                            dx = (short) (card.getWidth() >> 1);
                            dy = (short) (card.getHeight() >> 1);
                        }
                        if (cursorX + dx - slot.x > 0 && cursorY + dy - slot.y > 0
                                && cursorX + dx - slot.x - card.getWidth() < 0
                                && cursorY + dy - slot.y - card.getHeight() < 0) {
                            return card;
                        }
                        continue cellLoop;
                    }
                }
            }
            // A suit that is not in the hit area at the panel position is not tested anywhere
            // else, because the else branches are skipped.
            if (card == activePanel) {
                short dx = 0;
                short dy = 0;
                if (panelAnchor == 3) {
                    dx = (short) (card.getWidth() >> 1);
                    dy = (short) (card.getHeight() >> 1);
                }
                if (cursorX + dx - panelX > 0 && cursorY + dy - panelY > 0 && cursorX + dx - panelX - card.getWidth() < 0
                        && cursorY + dy - panelY - card.getHeight() < 0) {
                    return card;
                }
            } else if (slot1Item != card && slot2Item != card) {
                // The slots.contains checks compare cards to ItemSlot objects, so for cards they
                // always pass.
                if (!slots.contains(card)
                        && (activePanel == null || activePanel != null && !activePanel.slots.contains(card))
                        && relX - Cell.getX(cell) > 0 && relY - Cell.getY(cell) - scrollY > 0
                        && relX - Cell.getX(cell) - card.getWidth() < 0
                        && relY - Cell.getY(cell) - scrollY - card.getHeight() < 0
                        && 0 > originX + bufferOffsetX - cursorX && 0 > bufferOffsetY + originY - cursorY
                        && 0 < bufferOffsetX + originX - cursorX + buffer.getWidth()
                        && 0 < bufferOffsetY + originY - cursorY + buffer.getHeight()) {
                    return card;
                }
            } else {
                short dx = 0;
                short dy = 0;
                // dx and dy are negative here and subtracted, which gives the same half-size shift
                // as the additions used elsewhere.
                if (slot1Item == card) {
                    if (slot1Anchor == 3) {
                        dx = (short) -(card.getWidth() >> 1);
                        dy = (short) -(card.getHeight() >> 1);
                    }
                    if (cursorX - dx - slot1X > 0 && cursorY - dy - slot1Y > 0
                            && cursorX - dx - slot1X - card.getWidth() < 0
                            && cursorY - dy - slot1Y - card.getHeight() < 0) {
                        return card;
                    }
                } else {
                    if (slot2Anchor == 3) {
                        dy = (short) -(card.getHeight() >> 1);
                        dx = (short) -(card.getWidth() >> 1);
                    }
                    if (cursorX - dx - slot2X > 0 && cursorY - dy - slot2Y > 0
                            && cursorX - dx - slot2X - card.getWidth() < 0
                            && cursorY - dy - slot2Y - card.getHeight() < 0) {
                        return card;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds hint markup for an Antirad with one line per non-zero effect: instant heal, regen
     * amount, then regen duration. Other cards get "".
     */
    private static String describeEffects(Card card) {
        String text = "";
        if (card instanceof Antirad) {
            Antirad medkit = (Antirad) card;
            int instantHeal = medkit.getInstantHeal();
            int regenAmount = medkit.getRegenAmount();
            int regenDuration = medkit.getRegenDuration();
            if (instantHeal != 0) {
                String colored;
                // Negative values are wrapped in <r>…</> and positive ones in <g>…</>, with an
                // explicit "+" for positive heal and regen. Example: instantHeal -10 ends with
                // "-10</>", and 25 ends with "+25</>".
                if (instantHeal < 0) {
                    colored = new StringBuffer().append(text).append("<r>").toString();
                } else {
                    colored = new StringBuffer().append(text).append("<g>").toString();
                }
                String line = new StringBuffer().append(colored)
                        .append("\u041c\u0433\u043d\u043e\u0432\u0435\u043d\u043d\u043e\u0435 \u043f\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u0437\u0434\u043e\u0440\u043e\u0432\u044c\u044f ")
                        .toString();
                if (instantHeal < 0) {
                    text = new StringBuffer().append(line).append(instantHeal).append("</>").toString();
                } else {
                    text = new StringBuffer().append(line).append("+").append(instantHeal).append("</>").toString();
                }
            }
            if (regenAmount != 0) {
                String colored;
                if (regenAmount < 0) {
                    colored = new StringBuffer().append(text).append("<r>").toString();
                } else {
                    colored = new StringBuffer().append(text).append("<g>").toString();
                }
                String line = new StringBuffer().append(colored)
                        .append("\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u0437\u0434\u043e\u0440\u043e\u0432\u044c\u044f ")
                        .toString();
                if (regenAmount < 0) {
                    text = new StringBuffer().append(line).append(regenAmount).append("</>").toString();
                } else {
                    text = new StringBuffer().append(line).append("+").append(regenAmount).append("</>").toString();
                }
            }
            if (regenDuration != 0) {
                String colored;
                if (regenDuration < 0) {
                    colored = new StringBuffer().append(text).append("<r>").toString();
                } else {
                    colored = new StringBuffer().append(text).append("<g>").toString();
                }
                String line = new StringBuffer().append(colored)
                        .append("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u0435\u043b\u044c\u043d\u043e\u0441\u0442\u044c \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f \u0437\u0434\u043e\u0440\u043e\u0432\u044c\u044f ")
                        .toString();
                // The duration gets the same fixed suffix whatever its sign; only the opening tag
                // differs.
                if (regenDuration < 0) {
                    text = new StringBuffer().append(line).append(regenDuration).append(" \u0441\u0435\u043a.</>")
                            .toString();
                } else {
                    text = new StringBuffer().append(line).append(regenDuration).append(" \u0441\u0435\u043a.</>")
                            .toString();
                }
            }
        }
        return text;
    }

    public final void setRepeatDelay(int delay) {
        repeatDelay = 5L;
    }

    public final void setItemFilter(TouchListener equipListener) {
        this.equipListener = equipListener;
    }

    /**
     * Returns the health of the first matching ammo stack in items, or 0 when none matches.
     */
    public final int getAmmoCount(Combatant ammo) {
        Combatant stack;
        if ((stack = (Combatant) findAmmo(items, ammo)) == null) {
            return 0;
        }
        return stack.getHealth();
    }

    /**
     * First Combatant in the vector that matches by name, or by typeId when compareById is set;
     * null when none match. Only the vector entry must be a Combatant.
     */
    public final Card findAmmo(Vector vector, Card card) {
        for (short s = 0; s < vector.size(); s++) {
            Card other;
            if ((other = (Card) vector.elementAt(s)) instanceof Combatant
                    && (!compareById ? other.getName().equals(card.getName()) : other.typeId == card.typeId)) {
                return other;
            }
        }
        return null;
    }

    /**
     * Only the first argument must be a Combatant; the second is compared by name or type id
     * whatever its type.
     */
    public static boolean isSameAmmo(Card first, Card second) {
        if (first instanceof Combatant
                && (!compareById ? first.getName().equals(second.getName()) : first.typeId == second.typeId)) {
            return true;
        }
        return false;
    }

    public final boolean containsAmmo(Vector vector, Card card) {
        for (short s = 0; s < vector.size(); s++) {
            Card other;
            if ((other = (Card) vector.elementAt(s)) instanceof Combatant
                    && (!compareById ? other.getName().equals(card.getName()) : other.typeId == card.typeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Artifacts are counted by name across all cells, since each is a separate instance. Other
     * cards return the count of the cell holding that exact instance, or 0.
     */
    public final int countOf(Card card) {
        if (card instanceof Artifact) {
            int count = 0;
            for (int i = 0; i < cells.size(); i++) {
                Cell cell = (Cell) cells.elementAt(i);
                if (card.getName().equals(Cell.getCard(cell).getName())) {
                    count += Cell.getCount(cell);
                }
            }
            return count;
        }
        for (int i = 0; i < cells.size(); i++) {
            Cell cell;
            if (Cell.getCard(cell = (Cell) cells.elementAt(i)) == card) {
                return Cell.getCount(cell);
            }
        }
        return 0;
    }

    public final void setWeightFont(Font weightFont) {
        this.weightFont = weightFont;
    }

    /**
     * Re-lays the grid because the worn suit leaves the grid layout and is drawn at the panel
     * position.
     */
    public final void setWornSuit(AnimatedActor activePanel) {
        this.activePanel = activePanel;
        layout();
    }

    public final void enableAutoWrap(boolean packed) {
        packedLayout = true;
    }

    public final int getWeightBonus() {
        return weightBonus;
    }

    public final void setWeightBonus(int weightBonus) {
        this.weightBonus = weightBonus;
    }

    /**
     * Capacity is baseCapacity plus the worn suit's frame-set index plus weightBonus. Example: no
     * suit and bonus 10 give 60; a suit with index 20 adds 20 more.
     */
    public final float getCapacity() {
        return (activePanel == null ? baseCapacity : activePanel.getFrameSet().index + baseCapacity) + weightBonus;
    }

    /**
     * Fills a width × height array with the highlight colour and builds an image with alpha
     * processing on, so the colour's alpha byte shows as translucency.
     */
    private void createHighlightImage(int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = highlightColor;
        }
        highlightImage = Image.createRGBImage(pixels, width, height, true);
    }
}
