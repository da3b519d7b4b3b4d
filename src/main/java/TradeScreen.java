/*
 * Loads each faction character sprite on first request, tints its image through
 * LevelView.applyNightTint, and caches it in a static field; every sprite gets a 29 by 39 frame
 * and the same collision box. releaseSprites nulls those caches and every Soldier slot, then asks
 * for garbage collection; a getter called afterwards loads its sprite again. The constructor
 * configures shared static UI state: two InventoryCanvas panels handed to SceneManager, the
 * GameScene main and menu views, WrappedLabel defaults, FactionTable entries and a two-option
 * trader dialogue. Because all of it is static, a second TradeScreen reconfigures the same objects
 * and replaces the dialogue.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// TradeScreen - Trade menu
public final class TradeScreen {

    /**
     * Sprite caches. Null means not loaded yet, released, or a failed load, and the matching
     * getter then tries to load again.
     */
    private static Sprite scienceSprite;
    private static Sprite freedomSprite;
    private static Sprite dutySprite;

    // sprites
    private static Sprite stalkerSprite;
    private static Sprite clearSkySprite;
    private static Sprite mercenarySprite;
    private static Sprite banditSprite;

    private static Sprite monolithSprite;

    /**
     * Public static Soldier slots that nothing in this class fills; releaseSprites sets all 91 of
     * them to null.
     */
    public static Soldier animSet1;
    public static Soldier animSet2;
    public static Soldier animSet3;
    public static Soldier animSet4;
    public static Soldier animSet5;
    public static Soldier animSet6;
    public static Soldier animSet7;
    public static Soldier animSet8;
    public static Soldier animSet9;
    public static Soldier animSet10;
    public static Soldier animSet11;
    public static Soldier animSet12;
    public static Soldier animSet13;
    public static Soldier animSet14;
    public static Soldier animSet15;
    public static Soldier animSet16;
    public static Soldier animSet17;
    public static Soldier animSet18;
    public static Soldier animSet19;
    public static Soldier animSet20;
    public static Soldier animSet21;
    public static Soldier animSet22;
    public static Soldier animSet23;
    public static Soldier animSet24;
    public static Soldier animSet25;
    public static Soldier animSet26;
    public static Soldier animSet27;
    public static Soldier animSet28;
    public static Soldier animSet29;
    public static Soldier animSet30;
    public static Soldier animSet31;
    public static Soldier animSet32;
    public static Soldier animSet33;
    public static Soldier animSet34;
    public static Soldier animSet35;
    public static Soldier animSet36;
    public static Soldier animSet37;
    public static Soldier animSet38;
    public static Soldier animSet39;
    public static Soldier animSet40;
    public static Soldier animSet41;
    public static Soldier animSet42;
    public static Soldier animSet43;
    public static Soldier animSet44;
    public static Soldier animSet45;
    public static Soldier animSet46;
    public static Soldier animSet47;
    public static Soldier animSet48;
    public static Soldier animSet49;
    public static Soldier animSet50;
    public static Soldier animSet51;
    public static Soldier animSet52;
    public static Soldier animSet53;
    public static Soldier animSet54;
    public static Soldier animSet55;
    public static Soldier animSet56;
    public static Soldier animSet57;
    public static Soldier animSet58;
    public static Soldier animSet59;
    public static Soldier animSet60;
    public static Soldier animSet61;
    public static Soldier animSet62;
    public static Soldier animSet63;
    public static Soldier animSet64;
    public static Soldier animSet65;
    public static Soldier animSet66;
    public static Soldier animSet67;
    public static Soldier animSet68;
    public static Soldier animSet69;
    public static Soldier animSet70;
    public static Soldier animSet71;
    public static Soldier animSet72;
    public static Soldier animSet73;
    public static Soldier animSet74;
    public static Soldier animSet75;
    public static Soldier animSet76;
    public static Soldier animSet77;
    public static Soldier animSet78;
    public static Soldier animSet79;
    public static Soldier animSet80;
    public static Soldier animSet81;
    public static Soldier animSet82;
    public static Soldier animSet83;
    public static Soldier animSet84;
    public static Soldier animSet85;
    public static Soldier animSet86;
    public static Soldier animSet87;
    public static Soldier animSet88;
    public static Soldier animSet89;
    public static Soldier animSet90;
    public static Soldier animSet91;
    /**
     * Built by the constructor, with activeTraderDialogue starting as the same object.
     * releaseSprites leaves both untouched.
     */
    public static Dialogue traderDialogue;
    public static Dialogue activeTraderDialogue;

    /**
     * Loads /res/monolit.png once. On IOException it prints the stack trace and returns null, and
     * the field stays null, so the next call tries again.
     */
    public static Sprite getMonolithSprite() {
        if (monolithSprite == null)
            try {
                // The tint is applied to the whole image before it is cut into frames. MIDP's
                // Sprite constructor throws IllegalArgumentException unless the image width is a
                // multiple of 29 and its height a multiple of 39.
                monolithSprite = new Sprite(LevelView.applyNightTint(Image.createImage("/res/monolit.png")), 29, 39);
                // The collision box starts 6 pixels in and 26 down and is 12 wide and 13 tall, so
                // it ends at row 26 + 13 = 39, the bottom edge of the frame.
                monolithSprite.defineCollisionRectangle(6, 26, 12, 13);
            } catch (IOException _ex) {
                _ex.printStackTrace();
            }
        return monolithSprite;
    }

    /**
     * Same lazy load, failure handling and collision box as the monolith sprite, for
     * /res/Mercenary.png.
     */
    public static Sprite getMercenarySprite() {
        if (mercenarySprite == null)
            try {
                mercenarySprite = new Sprite(LevelView.applyNightTint(Image.createImage("/res/Mercenary.png")), 29, 39);
                mercenarySprite.defineCollisionRectangle(6, 26, 12, 13);
            } catch (IOException _ex) {
                _ex.printStackTrace();
            }
        return mercenarySprite;
    }

    /**
     * Same pattern, for /res/Bandit.png.
     */
    public static Sprite getBanditSprite() {
        if (banditSprite == null)
            try {
                banditSprite = new Sprite(LevelView.applyNightTint(Image.createImage("/res/Bandit.png")), 29, 39);
                banditSprite.defineCollisionRectangle(6, 26, 12, 13);
            } catch (IOException _ex) {
                _ex.printStackTrace();
            }
        return banditSprite;
    }

    /**
     * Same pattern, for /res/Freedom.png.
     */
    public static Sprite getFreedomSprite() {
        if (freedomSprite == null)
            try {
                freedomSprite = new Sprite(LevelView.applyNightTint(Image.createImage("/res/Freedom.png")), 29, 39);
                freedomSprite.defineCollisionRectangle(6, 26, 12, 13);
            } catch (IOException _ex) {
                _ex.printStackTrace();
            }
        return freedomSprite;
    }

    /**
     * Same pattern, for /res/Clearsky.png.
     */
    public static Sprite getClearSkySprite() {
        if (clearSkySprite == null)
            try {
                clearSkySprite = new Sprite(LevelView.applyNightTint(Image.createImage("/res/Clearsky.png")), 29, 39);
                clearSkySprite.defineCollisionRectangle(6, 26, 12, 13);
            } catch (IOException _ex) {
                _ex.printStackTrace();
            }
        return clearSkySprite;
    }

    /**
     * Same pattern, for /res/Stalker.png.
     */
    public static Sprite getStalkerSprite() {
        if (stalkerSprite == null)
            try {
                stalkerSprite = new Sprite(LevelView.applyNightTint(Image.createImage("/res/Stalker.png")), 29, 39);
                stalkerSprite.defineCollisionRectangle(6, 26, 12, 13);
            } catch (IOException _ex) {
                _ex.printStackTrace();
            }
        return stalkerSprite;
    }

    /**
     * Same pattern, for /res/Duty.png.
     */
    public static Sprite getDutySprite() {
        if (dutySprite == null)
            try {
                dutySprite = new Sprite(LevelView.applyNightTint(Image.createImage("/res/Duty.png")), 29, 39);
                dutySprite.defineCollisionRectangle(6, 26, 12, 13);
            } catch (IOException _ex) {
                _ex.printStackTrace();
            }
        return dutySprite;
    }

    /**
     * Same pattern; unlike the others, this path's file name starts in lower case.
     */
    public static Sprite getScienceSprite() {
        if (scienceSprite == null)
            try {
                scienceSprite = new Sprite(LevelView.applyNightTint(Image.createImage("/res/science.png")), 29, 39);
                scienceSprite.defineCollisionRectangle(6, 26, 12, 13);
            } catch (IOException _ex) {
                _ex.printStackTrace();
            }
        return scienceSprite;
    }

    /**
     * Drops every cached sprite and all 91 Soldier slots so their images can be reclaimed. The
     * trader dialogues and the UI set up by the constructor stay in place, and each sprite reloads
     * on its getter's next call.
     */
    public static void releaseSprites() {
        scienceSprite = freedomSprite = dutySprite = stalkerSprite = clearSkySprite = banditSprite = mercenarySprite = null;
        animSet7 = animSet15 = animSet16 = null;
        monolithSprite = null;
        animSet41 = animSet42 = animSet22 = animSet21 = animSet13 = animSet31 = animSet43 = animSet20 = animSet19 = animSet2 = animSet14 = null;
        animSet9 = animSet3 = animSet4 = animSet5 = animSet10 = animSet6 = animSet12 = animSet11 = animSet40 = animSet44 = animSet45 = animSet46 = null;
        animSet18 = animSet17 = animSet24 = animSet25 = animSet26 = animSet47 = animSet49 = animSet48 = animSet32 = animSet50 = animSet51 = animSet52 = animSet53 = null;
        animSet54 = animSet23 = animSet55 = animSet56 = animSet57 = animSet58 = animSet30 = animSet59 = animSet60 = animSet62 = animSet61 = animSet63 = animSet64 = animSet65 = null;
        animSet39 = animSet34 = animSet35 = animSet36 = animSet27 = animSet1 = animSet28 = animSet29 = animSet33 = animSet38 = animSet37 = animSet66 = animSet67 = animSet68 = animSet69 = animSet70 = animSet71 = animSet72 = animSet73 = animSet74 = null;
        animSet75 = animSet76 = animSet77 = animSet78 = animSet79 = animSet80 = animSet81 = animSet82 = animSet83 = animSet84 = null;
        animSet85 = animSet8 = animSet86 = animSet91 = animSet87 = animSet88 = animSet89 = animSet90 = null;
        // This only asks for a collection; the VM may run it later or not at all.
        System.gc();
    }

    /**
     * Each step writes to shared static UI objects, so steps run in setup order. An IOException
     * from any image load jumps to the catch and skips every later step. A missing talk.jpg, for
     * example, leaves the factions unregistered and the trader dialogue unchanged.
     */
    public TradeScreen() {
        try {
            StringMap stringMap = new StringMap();
            // Tag "0" resolves to a style bound to this screen. The map is given to the main
            // view's tag resolver later in the constructor.
            stringMap.put("0", new DialogueTagStyle(this));
            // load UI components
            Image tradeImage = Image.createImage("/res/trade.jpg");
            // fetch standard fonts
            Font boldFont = Font.getFont(32, 1, 8);
            // 32, 0 and 8 are MIDP's FACE_MONOSPACE, STYLE_PLAIN and SIZE_SMALL. boldFont differs
            // only in using STYLE_BOLD (1).
            Font plainFont = Font.getFont(32, 0, 8);
            // create the primary item bar
            InventoryCanvas primaryBar = new InventoryCanvas();
            // Both item bars share this one cursor image.
            Image overlayImage = Image.createImage("/res/cur.png");
            primaryBar.setLabelFont(plainFont);
            primaryBar.setHintLayout(23, 243, 204, 40);
            // 14540253 is 0xDDDDDD; both bars and their hint panels use this value.
            primaryBar.setTextColor(14540253);
            primaryBar.setRepeatDelay(5);
            primaryBar.setMoveStep(4);
            primaryBar.setCursorImage(overlayImage);
            primaryBar.setWeightFont(plainFont);
            primaryBar.showWeight(true);
            primaryBar.tiledBackground = true;
            primaryBar.setNormalColor(13078615);
            primaryBar.setWeightPosition(74, 213);
            // Halving the view size with >> 1 centres the cursor; a 240 by 320 view would give
            // 120, 160.
            primaryBar.setCursorPosition(LevelView.viewWidth >> 1, LevelView.viewHeight >> 1);
            primaryBar.blockActions(true);
            primaryBar.createBuffer(22, 112, 100, 100);
            primaryBar.enableAutoWrap(true);
            primaryBar.setRowHeight(20);
            primaryBar.setGhostColor(1616146236);
            primaryBar.showGhost(true);
            primaryBar.getHintPanel().setFont(plainFont);
            primaryBar.getHintPanel().setEnabled(true);
            primaryBar.itemAlign = 3;
            primaryBar.getHintPanel().setTextColor(14540253);
            primaryBar.showHint(true);
            primaryBar.setProgressBarShown(false);
            // Takes columns 0 to 126 of trade.jpg over all 320 rows, untransformed (0 is
            // Sprite.TRANS_NONE). The secondary bar takes the next 113 columns, so the image must
            // be at least 240 by 320 or createImage throws IllegalArgumentException.
            primaryBar.setBackground(Image.createImage(tradeImage, 0, 0, 127, 320, 0));
            // create the secondary item bar
            InventoryCanvas secondaryBar = new InventoryCanvas();
            // Set up like the primary bar but in a different order. It differs in weight position
            // (181 rather than 74), the first buffer argument (2 rather than 22), the explicit
            // setCursorShown call, its origin offset and its background slice.
            secondaryBar.setHintLayout(23, 243, 204, 40);
            secondaryBar.setTextColor(14540253);
            secondaryBar.setCursorImage(overlayImage);
            secondaryBar.tiledBackground = true;
            secondaryBar.setGhostColor(1616146236);
            secondaryBar.showGhost(true);
            secondaryBar.setNormalColor(13078615);
            secondaryBar.setWeightFont(plainFont);
            secondaryBar.setRowHeight(20);
            secondaryBar.getHintPanel().setTextColor(14540253);
            secondaryBar.enableAutoWrap(true);
            secondaryBar.setWeightPosition(181, 213);
            secondaryBar.showWeight(true);
            secondaryBar.setProgressBarShown(false);
            secondaryBar.itemAlign = 3;
            secondaryBar.getHintPanel().setEnabled(true);
            secondaryBar.setCursorPosition(LevelView.viewWidth >> 1, LevelView.viewHeight >> 1);
            secondaryBar.setRepeatDelay(5);
            secondaryBar.setMoveStep(4);
            secondaryBar.showHint(true);
            secondaryBar.getHintPanel().setFont(plainFont);
            secondaryBar.setLabelFont(plainFont);
            secondaryBar.blockActions(true);
            secondaryBar.setCursorShown(true);
            secondaryBar.createBuffer(2, 112, 100, 100);
            secondaryBar.setBackground(Image.createImage(tradeImage, 127, 0, 113, 320, 0));
            // 127 is both the primary slice's width and the first column of this bar's slice.
            secondaryBar.setOriginOffset(127, 0);
            // attach item bars
            SceneManager.setShift(LevelView.viewWidth >> 1);
            SceneManager.setSwapped(true);
            SceneManager.setLeftPanel(primaryBar);
            SceneManager.setRightPanel(secondaryBar);
            // main window
            GameScene.getGameView().setSize(216, 153, true);
            GameScene.getGameView().setEnabled(true);
            GameScene.setOffset(10, 82);
            GameScene.setHudPosition(0, 12);
            GameScene.setFont(boldFont);
            GameScene.setInfoSuffix("Группировка ");
            GameScene.setSecondaryFont(plainFont);
            GameScene.setTextColor(9473392);
            GameScene.setNameColor(9211281);
            GameScene.enableHint(true);
            GameScene.enableIcon(true);
            GameScene.enableName(true);
            // Names sit one bold line below a 10-pixel margin; with a 14-pixel font height the y
            // position is 10 + 14 = 24.
            GameScene.setNameLocation(0, 10 + boldFont.getHeight());
            GameScene.resetIcon(0, 0);
            GameScene.getGameView().setTextColor(7829367);
            GameScene.getGameView().setFont(boldFont);
            GameScene.initOffscreen(true, true);
            GameScene.getGameView().setPadding(10);
            GameScene.getGameView().setTagResolver(stringMap);
            // command menu
            GameScene.getMenuView().setFont(boldFont);
            // Must come after setFont, because it reads the font back through getFont() to make
            // the highlight one bold line tall.
            GameScene.getMenuView().setHighlightSize(221, GameScene.getMenuView().getFont().getHeight());
            // In hex this is 0xCC739CBB; it is negative only because the top byte 0xCC sets the
            // int's sign bit.
            GameScene.getMenuView().setHighlightColor(-864838469);
            GameScene.getMenuView().frameImage = Image.createImage("/res/talk.jpg");
            // The viewport is 221 wide, matching the highlight width, and 55 tall, the height also
            // given to WrappedLabel's default layout below.
            GameScene.getMenuView().setViewport(8, 254, 221, 55);
            GameScene.getMenuView().setTextColor(16776960);
            // WrappedLabel defaults reuse the menu's colour 16776960 and the bold font, measure
            // 215 by 55, and scroll one bold line per step.
            WrappedLabel.defaultLayout.setTextColor(16776960);
            WrappedLabel.defaultLayout.setFont(boldFont);
            WrappedLabel.defaultLayout.setSize(215, 55, true);
            WrappedLabel.defaultLayout.setScrollStep(boldFont.getHeight());
            WrappedLabel.defaultLayout.setEnabled(true);
            // register factions
            FactionTable.registerFaction("Долг", new byte[]{4, 6, 7, 8});
            FactionTable.registerFaction("Бандит", new byte[]{0, 2, 4, 5, 6, 8, 9, 10});
            FactionTable.registerFaction("Вольный сталкер", new byte[]{1, 6, 7, 8});
            FactionTable.registerFaction("Военный", new byte[]{6, 7, 8, 1, 4, 5, 0, 10});
            FactionTable.registerFaction("Свобода", new byte[]{0, 6, 7, 8});
            FactionTable.registerFaction("Наёмник", new byte[]{1, 6, 7, 8});
            FactionTable.registerFaction("Монолит", new byte[]{0, 2, 3, 4, 5, 7, 8, 9, 10});
            FactionTable.registerFaction("Учёный");
            FactionTable.registerFaction("Зомбированный", new byte[]{0, 2, 3, 4, 5, 6, 7, 9, 10});
            FactionTable.registerFaction("Чистое небо", new byte[]{1, 3, 6, 8});
            FactionTable.registerFaction("Одиночка", new byte[]{1, 3, 6, 8});
            FactionTable.registerFaction("Торговец");
            FactionTable.registerFaction("Бандит");
            // generate merchant data
            traderDialogue = new Dialogue();
            // Options are added in the order written, trade before farewell, each with its two
            // numeric arguments.
            traderDialogue.addEntry(new DialogueEntry("Торговля", 0, -2));
            traderDialogue.addEntry(new DialogueEntry("До встречи!", 0, -1));
            traderDialogue.setStrings(new String[]{"Привет!"});
            // Both fields point to the same Dialogue, so a change made through either shows in the
            // other.
            activeTraderDialogue = traderDialogue;
            // A hint only; the VM may ignore it.
            System.gc();
        } catch (IOException ioEx) {
            // The failure is only printed. Construction still finishes, so the caller gets a
            // partly configured screen and no error.
            ioEx.printStackTrace();
        }
    }
}
