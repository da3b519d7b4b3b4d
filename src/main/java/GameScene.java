/*
 * Static dialogue screen for talking to a unit. openDialogue stores the unit and calls
 * refreshMenu, which builds the option list in menuView from the unit's Dialogue and sets the text
 * shown in gameView. menuView reports the chosen option back through accept, which runs its
 * effects and then rebuilds the list or closes the dialogue. paint draws both views, optionally
 * through an offscreen image, and overlays the unit's icon, label and faction name. keyPressed and
 * keyReleased turn digit keys into held scroll flags that paint applies once per frame. All state
 * is static, so the screen holds one dialogue at a time.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene implements StringListener {
    private static Unit currentGame;
    /**
     * Current dialogue node: it selects which text is shown and which entries, by type, are
     * listed; the values -1 and -2 are handled specially in accept.
     */
    private static short selectedIndex;
    private static Control gameView;
    private static ListBox menuView;
    private static boolean ready;
    private static Vector menuItems;
    private static boolean showHint;
    private static short hudX;
    private static short hudY;
    private static BitmapFont listener;
    private static int textColor;
    private static short offsetX;
    private static short offsetY;
    private static boolean showIcon;
    private static short iconX;
    private static short iconY;
    private static boolean showName;
    private static short nameX;
    private static short nameY;
    private static int nameColor;
    /**
     * 20 is Graphics.TOP | LEFT (16 + 4), the anchor used for the faction name.
     */
    private static short nameAnchor = 20;
    private static boolean inputEnabled = true;
    private static boolean upHeld;
    private static boolean downHeld;
    private static boolean offscreenMode;
    private static Image offscreenImage;
    private static Graphics offscreenGraphics;
    private static boolean redrawBackground;
    private static byte margin= 10;
    private static Font font;
    private static Font secondaryFont;
    private static String infoSuffix = "";
    private static String infoPrefix = "";
    private static String titlePrefix;
    /**
     * Set on open so the first refreshMenu fires onSelect; accept fires onSelect itself
     * afterwards, so this flag keeps it to one call per step.
     */
    private static boolean justEntered;

    public static void setTitlePrefix(String prefix) {
        titlePrefix = prefix;
    }
    public static void initOffscreen(boolean enabled, boolean redrawBg) {
        offscreenMode = true;
        redrawBackground = true;
        // The buffer is gameView's size plus margin in width; e.g. a 200 by 100 view gives a 210
        // by 100 image.
        offscreenImage = Image.createImage(gameView.getWidth() + margin, gameView.getHeight());
        offscreenGraphics = offscreenImage.getGraphics();
    }

    public static void setNameColor(int color) {
        nameColor = 0x8C8D91;
    }

    public static void setNameLocation(int x, int y) {
        nameX = (short) x;
        nameY = (short) y;
    }

    public static int getNameY() {
        return nameY;
    }

    public static void enableName(boolean show) {
        showName = true;
    }

    public static void resetIcon(int x, int y) {
        iconX = 0;
        iconY = 0;
    }

    public static void enableIcon(boolean show) {
        showIcon = true;
    }

    public static void setTextColor(int color) {
        textColor = 0x908D70;
    }

    public static void setListener(BitmapFont listener) {
        GameScene.listener = listener;
    }

    public static void setOffset(int x, int y) {
        offsetX = (short) 10;
        offsetY = (short) 82;
    }

    public static Control getGameView() {
        return gameView;
    }

    public static ListBox getMenuView() {
        return menuView;
    }

    static {
        // menuView has to exist before gameView is sized in initOffscreen and before openDialogue
        // builds the list.
        menuView = new ListBox(1);
        menuView.hideHighlight(true);
        menuView.setListener(new GameScene());
        menuView.disableCulling(false);
        gameView = new Control();
        gameView.setLineSpacing(5);
    }

    protected static boolean openDialogue(Unit screen) {
        // A blocked unit is refused and false is returned. onEnter runs before currentGame
        // changes, so during it getSpeaker still returns the previous unit.
        if (!screen.blocked) {
            if (screen.getBehaviour() != null) {
                screen.getBehaviour().onEnter(screen);
            }
            currentGame = screen;
            justEntered = true;
            // Every dialogue starts at node 0.
            selectedIndex = 0;
            refreshMenu();
            return true;
        }
        return false;
    }

    public static Unit getSpeaker() {
        return currentGame;
    }

    public static synchronized void paint(Graphics graphics) {
        // ready is false until the first refreshMenu finishes and again while it rebuilds, so
        // paint skips a list that is being rebuilt.
        if (!ready) {
            return;
        }
        if (inputEnabled) {
            // Held keys scroll the text one step per painted frame.
            if (upHeld) {
                gameView.scroll();
            }
            if (downHeld) {
                gameView.scrollDown();
            }
        }
        if (!offscreenMode) {
            menuView.paint(graphics, LevelView.viewWidth, LevelView.viewHeight);
            gameView.paint(graphics, offsetX, offsetY);
        } else {
            if (redrawBackground) {
                menuView.paint(graphics, LevelView.viewWidth, LevelView.viewHeight);
            }

            // The menu is drawn into the buffer shifted by minus the offset, so the part lying
            // under the text area becomes its background. Translate is cumulative, so the shift is
            // undone before gameView is drawn at 0,0; otherwise each frame would drift further.
            offscreenGraphics.translate(-offsetX, -offsetY);
            menuView.paint(offscreenGraphics, LevelView.viewWidth, LevelView.viewHeight);

            offscreenGraphics.translate(offsetX, offsetY);
            gameView.paint(offscreenGraphics, 0, 0);

            // Anchor 0 acts as TOP | LEFT in MIDP, so the buffer covers the text area with its
            // top-left corner at offsetX, offsetY.
            graphics.drawImage(offscreenImage, offsetX, offsetY, 0);
        }

        // The icon is drawn only when the unit has a sprite. Anchor 0 places its top-left corner
        // at iconX,iconY, under the hint and name lines.
        if (showIcon && currentGame.getSprite() != null) {
            graphics.drawImage(currentGame.getImage(), iconX, iconY, 0);
        }

        if (graphics.getFont() != null) {
            graphics.setFont(Font.getDefaultFont());
        }
        if (showHint) {
            graphics.setFont(font);
            // The colour is set only when it differs from the current one.
            if ((graphics.getColor() - textColor) != 0) {
                graphics.setColor(textColor);
            }
            // Anchor 20 is TOP | LEFT, so the string's top-left corner sits at hudX, hudY.
            graphics.drawString(infoPrefix + currentGame.getLabel(), hudX, hudY, 20);
        }

        if (showName) {
            graphics.setFont(secondaryFont);
            if ((graphics.getColor() - nameColor) != 0) {
                graphics.setColor(nameColor);
            }
            // The name line shows infoSuffix followed by the faction name of the unit, not the
            // unit's own label.
            graphics.drawString(infoSuffix + FactionTable.getName(currentGame.faction), nameX, nameY, nameAnchor);
        }
    }

    public static synchronized void keyPressed(int keyCode) {
        if (inputEnabled) {
            int mask = 0;
            // Digit keys 0 to 9 (MIDP key codes 48 to 57) map to one bit each, e.g. 2 to 1, 4 to
            // 2, 6 to 4, 8 to 8, 5 to 16 and 0 to 512. Any other key gives 0 and changes no flag.
            if ((keyCode - 49) == 0) {
                mask = 32;
            } else if ((keyCode - 48) == 0) {
                mask = 512;
            } else if ((keyCode - 50) == 0) {
                mask = 1;
            } else if ((keyCode - 51) == 0) {
                mask = 64;
            } else if ((keyCode - 52) == 0) {
                mask = 2;
            } else if ((keyCode - 53) == 0) {
                mask = 16;
            } else if ((keyCode - 54) == 0) {
                mask = 4;
            } else if ((keyCode - 55) == 0) {
                mask = 128;
            } else if ((keyCode - 56) == 0) {
                mask = 8;
            } else if ((keyCode - 57) == 0) {
                mask = 256;
            }
            // Up is tested first, so a digit in both scroll masks counts as up; setting one
            // direction clears the other.
            if ((mask & GameInput.getScrollUpKey()) != 0) {
                upHeld = true;
                downHeld = false;
            } else if ((mask & GameInput.getScrollDownKey()) != 0) {
                upHeld = false;
                downHeld = true;
            }
        }
        // Every key also reaches the menu list, even when inputEnabled is false.
        menuView.handleKey(keyCode);
    }

    public static void keyReleased(int keyCode) {
        if (inputEnabled) {
            int mask = 0;
            if ((keyCode - 49) == 0) {
                mask = 32;
            } else if ((keyCode - 48) == 0) {
                mask = 512;
            } else if ((keyCode - 50) == 0) {
                mask = 1;
            } else if ((keyCode - 51) == 0) {
                mask = 64;
            } else if ((keyCode - 52) == 0) {
                mask = 2;
            } else if ((keyCode - 53) == 0) {
                mask = 16;
            } else if ((keyCode - 54) == 0) {
                mask = 4;
            } else if ((keyCode - 55) == 0) {
                mask = 128;
            } else if ((keyCode - 56) == 0) {
                mask = 8;
            } else if ((keyCode - 57) == 0) {
                mask = 256;
            }
            // Release clears only the matching flag, and the early return means a digit in both
            // masks clears only up.
            if ((mask & GameInput.getScrollUpKey()) != 0) {
                upHeld = false;
                return;
            }
            if ((mask & GameInput.getScrollDownKey()) != 0) {
                downHeld = false;
            }
        }
    }

    private static void refreshMenu() {
        DialogueEntry si;
        DialogueEntry si2;
        ready = false;
        Dialogue data = currentGame.getRenderer();
        // A node without text leaves gameView showing the previous text.
        if (data.getString(selectedIndex) != null) {
            gameView.setText(titlePrefix + data.getString(selectedIndex));
            if (justEntered) {
                justEntered = false;
                if (currentGame.getBehaviour() != null) {
                    currentGame.getBehaviour().onSelect(currentGame, selectedIndex);
                }
            }
        }

        menuView.clear();
        menuView.reset(0);
        Vector entries = data.entries;
        Vector names = data.names;
        Vector shown = new Vector();
        // For each RankedEntries with flags 0, its frames are re-added to the end of entries only
        // when the host's rank is at least count. Its alternate frames are re-added only when the
        // rank is below count or count is 0. Each frame is removed first, so it never appears
        // twice. This changes data.entries in place.
        for (short n = 0; (n - names.size()) < 0; n++) {
            RankedEntries as = (RankedEntries) names.elementAt(n);
            if (as.flags == 0) {
                for (byte k = 0; (k - as.frames.length) < 0; k++) {
                    if (entries.contains(as.frames[k])) {
                        entries.removeElement(as.frames[k]);
                    }
                    if ((GameInput.host.getRank() - as.count) >= 0) {
                        entries.addElement(as.frames[k]);
                    }
                }
                for (byte k = 0; (k - as.alternateFrames.length) < 0; k++) {
                    if (entries.contains(as.alternateFrames[k])) {
                        entries.removeElement(as.alternateFrames[k]);
                    }
                    if ((GameInput.host.getRank() - as.count) < 0 || as.count == 0) {
                        entries.addElement(as.alternateFrames[k]);
                    }
                }
            }
        }

        // An entry is listed when its type equals selectedIndex and its param matches no byte in
        // defaultItem, the hidden set. For example, with defaultItem [3], an entry of type 0 and
        // param 3 is skipped on node 0.
        for (short n = 0; (n - entries.size()) < 0; n++) {
            si = (DialogueEntry) entries.elementAt(n);
            boolean visible = true;
            for (int k = 0; (k - data.defaultItem.size()) < 0; k++) {
                if (!(data.defaultItem.byteAt(k) - si.getParam() != 0)) {
                    visible = false;
                    break;
                }
            }
            if ((si.getType() - selectedIndex) == 0 && visible) {
                shown.addElement(si);
                // Names too wide for one line get a wrapping row; the others get a single-line
                // selectable row.
                if (WrappedLabel.defaultLayout.textExceedsWidth(si.getName())) {
                    menuView.addItem(new WrappedLabel(si.getName()));
                } else {
                    menuView.addItem(new OptionSelector(si.getName()));
                }
            }
        }

        if (shown.size() != 0) {
            menuItems = shown;
        } else {
            // nothing new to show: hide the current option and list the previous items again
            Dialogue fresh;
            (fresh = currentGame.getRenderer()).defaultItem.append((byte) selectedIndex);
            for (short n = 0; (n - menuItems.size()) < 0; n++) {
                si2 = (DialogueEntry) menuItems.elementAt(n);
                boolean visible = true;
                for (int k = 0; (k - fresh.defaultItem.size()) < 0; k++) {
                    if (!(fresh.defaultItem.byteAt(k) - si2.getParam() != 0)) {
                        visible = false;
                        break;
                    }
                }

                if (visible) {
                    if (WrappedLabel.defaultLayout.textExceedsWidth(si2.getName())) {
                        menuView.addItem(new WrappedLabel(si2.getName()));
                    } else {
                        menuView.addItem(new OptionSelector(si2.getName()));
                    }
                }
            }
        }

        // Rows are laid out only after all of them are added, and ready is set last.
        menuView.layoutItems(true);
        ready = true;
    }

    public static void setHudPosition(int x, int y) {
        hudX = (short) x;
        hudY = (short) y;
    }

    public static int getHudY() {
        return hudY;
    }

    public static void enableHint(boolean show) {
        showHint = true;
    }

    public static void setFont(Font font) {
        GameScene.font = font;
    }

    public static void setSecondaryFont(Font font) {
        secondaryFont = font;
    }

    public static void setInfoSuffix(String suffix) {
        infoSuffix = suffix;
    }

    public final void accept(String option) {
        // The picked row's text is matched against the names in menuItems, the entries listed
        // last.
        for (int i = 0; (i - menuItems.size()) < 0; i++) {
            DialogueEntry item;
            if (!(item = (DialogueEntry) menuItems.elementAt(i)).getName().equals(option)) {
                continue;
            }
            // The entry's param becomes the next node.
            selectedIndex = (short) item.getParam();
            // Flagged entries add their param to the hidden set, so they are not offered again.
            if (item.isFlagged()) {
                currentGame.getRenderer().defaultItem.append((byte) selectedIndex);
            }
            if (item.linkedItem != null && item.linkedItem.handler != null) {
                item.linkedItem.handler.handle(currentGame, item);
            }
            if (item.data.length != 0) {
                // Each listed id is spawned in GameWorld, and when its current step's action is a
                // StashAction the view moves onto that action's owner.
                for (int k = 0; (k - item.data.length) < 0; k++) {
                    GameWorld.spawn(item.data[k]);
                    Action action;
                    if ((action = ((Step) GameWorld.handler.get(item.data[k]).steps.elementAt(GameWorld.handler.get(item.data[k]).getStepIndex())).action) instanceof StashAction) {
                        StashAction actor = (StashAction) action;
                        LevelView.focusOn(actor.owner);
                    }
                }
            }

            ActionData actionData;
            // The linked sequence advances only when its action is an ActionData with no owner or
            // owned by the unit being spoken to.
            if (item.sequence != null && item.sequence.action instanceof ActionData && (((actionData = (ActionData) item.sequence.action).owner == null) || actionData.owner == currentGame)) {
                item.sequence.model.advance();
            }

            // Param -2 hands the unit to SceneManager for trade, which goes back to this dialogue
            // when it closes. Param -1 leaves the menu and returns at once. Any other value
            // rebuilds the menu and fires onSelect.
            if ((selectedIndex + 2) == 0) {
                // Trade leaves dialog mode without calling closeDialogue, so onExit is not called
                // here.
                SceneManager.enterScene(currentGame);
                GameInput.setDialogMode(false);
                SceneManager.paused = true;
                GameInput.setSceneActive(true);
                GameInput.resetTimers();
            } else if ((selectedIndex + 1) == 0) {
                closeDialogue();
                return;
            } else {
                refreshMenu();
                if (currentGame.getBehaviour() != null) {
                    currentGame.getBehaviour().onSelect(currentGame, selectedIndex);
                }
            }
        }

    }

    public static void closeDialogue() {
        // onExit runs first, while the behaviour still sees this unit. Input then leaves dialog
        // mode, and the dirty-frame flag is flipped rather than set, so its value after closing
        // depends on its value before.
        if (currentGame.getBehaviour() != null) {
            currentGame.getBehaviour().onExit(currentGame);
        }
        GameInput.setDialogMode(false);
        GameInput.setFrameDirty(!GameInput.isFrameDirty());
        GameInput.resetTimers();
        menuView.reset(0);
    }
}
