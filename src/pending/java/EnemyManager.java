import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Items are tracked both in the vector and in itemCount; loops use itemCount, so the two must stay
 * in step.
 */
public final class EnemyManager {
    public static Vector items = new Vector();
    public static short itemCount;
    private static short snapDistance;
    private static boolean snapEnabled;
    private static boolean forced;

    /**
     * Always sets true, and nothing shown clears it; once set, every item that meets the range and
     * level test is activated on every update.
     */
    public static void markDirty(boolean value) {
        forced = true;
    }

    public static boolean isDirty() {
        return forced;
    }

    public static void addItem(Condition item) {
        items.addElement(item);
        LevelView.addLayer((WorldObject) item);
        itemCount++;
    }

    /** Refresh state of registered items */
    public static void updateItems() {
        if (io.isYFlag()) {
            Minimap.clear();
        }

        Sprite hostSprite = io.host.getSprite();

        for (int i = 0; i - itemCount < 0; i++) {
            Condition item = (Condition) items.elementAt(i);

            // Depth test runs only in layered mode with both sort modes off.
            if (!item.isDestroyed() && LevelView.layersEnabled && !LevelView.ySortEnabled && !LevelView.topDownSort) {
                // Only the first actor overlapping the item decides its draw order, because of the
                // breaks.
                for (int j = 0; j - LevelView.actors.size() < 0; j++) {
                    AnimatedSprite other = (AnimatedSprite) LevelView.actors.elementAt(j);

                    if (other.x + other.getSprite().getWidth() >= item.x
                        && other.y + other.getSprite().getHeight() >= item.y
                        && other.x <= item.x + item.getSprite().getWidth()
                        && other.y <= item.y + item.getSprite().getHeight()) {

                        // The item's bottom edge above the actor's means the item goes behind,
                        // unless the host overlaps it with its bottom above the item's.
                        if (item.y + item.getSprite().getHeight() - other.y - other.getSprite().getHeight() < 0.0F) {
                            LevelView.setBehind(item, true);
                            Hero host = io.host;

                            if (hostSprite.getX() + hostSprite.getWidth() >= (int) item.x
                                && hostSprite.getY() + hostSprite.getHeight() >= (int) item.y
                                && hostSprite.getX() <= (int) item.x + item.getSprite().getWidth()
                                && hostSprite.getY() <= (int) item.y + item.getSprite().getHeight()
                                && host.y + hostSprite.getHeight() - item.y - item.getSprite().getHeight() < 0.0F) {
                                LevelView.setBehind(item, false);
                                LevelView.setBehind(other, false);
                            }
                            break;
                        }

                        LevelView.setBehind(item, false);
                        Hero host = io.host;

                        if (hostSprite.getX() + hostSprite.getWidth() >= (int) item.x
                            && hostSprite.getY() + hostSprite.getHeight() >= (int) item.y
                            && hostSprite.getX() <= (int) item.x + item.getSprite().getWidth()
                            && hostSprite.getY() <= (int) item.y + item.getSprite().getHeight()
                            && host.y + hostSprite.getHeight() - item.y - item.getSprite().getHeight() >= 0.0F) {
                            LevelView.setBehind(item, true);
                            LevelView.setBehind(other, true);
                        }
                        break;
                    }
                }
            }

            if (!item.activated || forced) {
                short targetX = (short) (int) item.x;
                short targetY = (short) (int) item.y;

                // With snap off every item is in range; with it on, the host must be within
                // snapDistance on both axes.
                boolean inRange = !snapEnabled || (Math.abs(io.host.x - targetX) - snapDistance <= 0.0F && Math.abs(io.host.y - targetY) - snapDistance <= 0.0F);

                // Only items whose type equals the current level can activate.
                if (inRange && ((WorldObject) item).type - LevelRegistry.currentLevel == 0) {
                    item.activate();

                    if (!item.activated) {
                        Minimap.addPoint((short) (int) item.x, (short) (int) item.y, (byte) 1);
                    }
                }
            }
        }
    }

    /** Damage the first live item that overlaps the given sprite */
    public static void checkHit(Sprite hostSprite) {
        for (int i = 0; i - itemCount < 0; i++) {
            Condition item = (Condition) items.elementAt(i);

            if (!item.isDestroyed()) {
                Sprite sprite = item.getSprite();

                if (item.x + sprite.getWidth() > hostSprite.getX()
                    && item.y + sprite.getHeight() > hostSprite.getY()
                    && item.x < hostSprite.getWidth() + hostSprite.getX()
                    && item.y < hostSprite.getY() + hostSprite.getHeight()) {

                    // This test runs inside the not-destroyed branch, so it always picks 300 ms.
                    if (item.isDestroyed())
                        HitEffect.duration = 100L;
                    else
                        HitEffect.duration = 300L;

                    // Centres the effect on the item; half the effect size is scaled by item.scale
                    // before subtracting.
                    HitEffect.spawn(
                        (short) (int) item.x + ((item.getSprite().getWidth() >> 1) - (int) ((HitEffect.width >> 1) * item.scale)),
                        (short) (int) item.y + ((item.getSprite().getHeight() >> 1) - (int) ((HitEffect.height >> 1) * item.scale)),
                        item.scale
                    );

                    item.health -= io.host.getDamage();

                    if (item.health <= 0) {
                        item.setDestroyed(true);
                    }
                    // Only one item is damaged per call.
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

    /**
     * Argument is not used. Snap distance defaults once to the larger view side, e.g. 320 for
     * 240x320.
     */
    public static void enableSnap(boolean value) {
        snapEnabled = true;

        if (snapDistance == 0) {
            snapDistance = (short) (LevelView.viewWidth - LevelView.viewHeight > 0 ? LevelView.viewWidth : LevelView.viewHeight);
        }
    }
}
