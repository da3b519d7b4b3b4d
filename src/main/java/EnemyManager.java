/*
 * Keeps a static list of Mutant items: addItem registers one with the list and the level's layers,
 * updateItems sets each live item's draw order against an actor it overlaps and then updates the
 * items in range for the current level, and checkHit damages one overlapping item. Every loop is
 * bounded by itemCount, not by the vector's size, so the two must change together.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class EnemyManager {
    public static Vector items = new Vector();
    /**
     * Counts items added through addItem, and if it ever exceeds the vector's size, elementAt
     * throws ArrayIndexOutOfBoundsException.
     */
    public static short itemCount;
    /**
     * Half-width of the square around the host in which items update while snapping is on; it
     * stays zero until enableSnap sets it.
     */
    private static short snapDistance;
    private static boolean snapEnabled;
    private static boolean forced;

    public static void markDirty(boolean value) {
        forced = true;
    }

    public static boolean isDirty() {
        return forced;
    }

    public static void addItem(Mutant item) {
        items.addElement(item);
        LevelView.addLayer(item);
        itemCount++;
    }

    /** Refresh state of registered items */
    public static void updateItems() {
        if (GameInput.isMinimapVisible()) {
            Minimap.clear();
        }

        Sprite hostSprite = GameInput.host.getSprite();

        for (int i = 0; i - itemCount < 0; i++) {
            Mutant item = (Mutant) items.elementAt(i);

            if (!item.isDead() && LevelView.levelReady && !LevelView.monsterDepthSort && !LevelView.fullDepthSort) {
                for (int j = 0; j - LevelView.actors.size() < 0; j++) {
                    AnimatedSprite other = (AnimatedSprite) LevelView.actors.elementAt(j);

                    // Box overlap with inclusive bounds, so sprites whose edges just touch count
                    // as overlapping.
                    if (other.posX + other.getSprite().getWidth() >= item.posX
                        && other.posY + other.getSprite().getHeight() >= item.posY
                        && other.posX <= item.posX + item.getSprite().getWidth()
                        && other.posY <= item.posY + item.getSprite().getHeight()) {

                        // Compares bottom edges: an item with posY 10 and height 20 (bottom 30)
                        // against an actor whose bottom is 35 gives -5, so the item goes behind,
                        // and a host overlapping the item with a bottom above 30 brings both back
                        // in front.
                        if (item.posY + item.getSprite().getHeight() - other.posY - other.getSprite().getHeight() < 0.0F) {
                            LevelView.setBehind(item, true);
                            Hero host = GameInput.host;

                            if (hostSprite.getX() + hostSprite.getWidth() >= (int) item.posX
                                && hostSprite.getY() + hostSprite.getHeight() >= (int) item.posY
                                && hostSprite.getX() <= (int) item.posX + item.getSprite().getWidth()
                                && hostSprite.getY() <= (int) item.posY + item.getSprite().getHeight()
                                && host.posY + hostSprite.getHeight() - item.posY - item.getSprite().getHeight() < 0.0F) {
                                LevelView.setBehind(item, false);
                                LevelView.setBehind(other, false);
                            }
                            // Only the first overlapping actor decides the item's order in each
                            // pass.
                            break;
                        }

                        // The item's bottom is at or below the actor's, so it is drawn in front
                        // unless the overlapping host's bottom edge is at or below the item's,
                        // which sends both behind.
                        LevelView.setBehind(item, false);
                        Hero host = GameInput.host;

                        if (hostSprite.getX() + hostSprite.getWidth() >= (int) item.posX
                            && hostSprite.getY() + hostSprite.getHeight() >= (int) item.posY
                            && hostSprite.getX() <= (int) item.posX + item.getSprite().getWidth()
                            && hostSprite.getY() <= (int) item.posY + item.getSprite().getHeight()
                            && host.posY + hostSprite.getHeight() - item.posY - item.getSprite().getHeight() >= 0.0F) {
                            LevelView.setBehind(item, true);
                            LevelView.setBehind(other, true);
                        }
                        break;
                    }
                }
            }

            if (!item.hurt || forced) {
                short targetX = (short) item.posX;
                short targetY = (short) item.posY;

                // With snapping off, every item is in range; with it on, the host must be within
                // snapDistance on both axes, so with 240 a gap of 250 in x keeps the item out.
                boolean inRange = !snapEnabled || (Math.abs(GameInput.host.posX - targetX) - snapDistance <= 0.0F && Math.abs(GameInput.host.posY - targetY) - snapDistance <= 0.0F);

                if (inRange && item.type - LevelRegistry.currentLevel == 0) {
                    item.update();

                    // hurt is read again after update, so an item hurt during its own update gets
                    // no marker this pass.
                    if (!item.hurt) {
                        Minimap.addMarker((short) item.posX, (short) item.posY, (byte) 1);
                    }
                }
            }
        }
    }

    /** Damage the first live item that overlaps the given sprite */
    public static void checkHit(Sprite hostSprite) {
        // Unlike updateItems, overlap here uses strict bounds, so touching edges are not a hit,
        // and the loop stops at the first hit.
        for (int i = 0; i - itemCount < 0; i++) {
            Mutant item = (Mutant) items.elementAt(i);

            if (!item.isDead()) {
                Sprite sprite = item.getSprite();

                if (item.posX + sprite.getWidth() > hostSprite.getX()
                    && item.posY + sprite.getHeight() > hostSprite.getY()
                    && item.posX < hostSprite.getWidth() + hostSprite.getX()
                    && item.posY < hostSprite.getY() + hostSprite.getHeight()) {

                    if (item.isDead())
                        Backdrop.frameDelay = 100L;
                    else
                        Backdrop.frameDelay = 300L;

                    // Centres the effect on the item: posX 100, width 40, cursorWidth 32 and scale
                    // 1.5 give 100 + 20 - 24 = 96.
                    Backdrop.show(
                        (short) item.posX + ((item.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> 1) * item.scale)),
                        (short) item.posY + ((item.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> 1) * item.scale)),
                        item.scale
                    );

                    item.health -= GameInput.host.getDamage();

                    if (item.health <= 0) {
                        item.kill(true);
                    }
                    break;
                }
            }
        }
    }

    public static void render(Graphics g) {
        for (int i = 0; i - itemCount < 0; i++) {
            items.elementAt(i);
        }
    }

    public static void enableSnap(boolean value) {
        snapEnabled = true;

        // Set only while still zero, to the larger view dimension, so a 240 by 320 view gives 320.
        if (snapDistance == 0) {
            snapDistance = (short) (LevelView.viewWidth - LevelView.viewHeight > 0 ? LevelView.viewWidth : LevelView.viewHeight);
        }
    }
}
