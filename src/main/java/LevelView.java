/*
 * Keeps the state of one level in static fields and drives its layer stack, camera, monsters,
 * items, scenery actors, quest triggers and clock. loadLevel builds the stack through
 * Effect.loadLevel, buildLayers and assignActorsToZones. It must run before the methods that touch
 * layerManager, items or adjusters, and releaseResources clears those references again. Update
 * methods such as updateWorld, updateActors, collectItems, handlePlayerCollisions and checkPickups
 * move sprites within layerManager so that sprites lower on screen are drawn in front. render
 * paints layerManager, sortedLayers or overlayLayer depending on the depth-sort and overlay flags,
 * and the painting flag it sets makes orderBefore and the effect animation skip their layer
 * changes.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * All members are static, so one level is held at a time. Index 0 of a LayerManager is the layer
 * drawn on top, so a sprite moved to a lower index appears in front.
 */
public final class LevelView {
    /**
     * Main draw-order stack. loadLevel appends the map's first layer as the rearmost entry, and
     * most later inserts use getSize() - 1 or getSize() - 2 so that this layer stays at the back.
     */
    public static LayerManager layerManager;
    /**
     * Copy of layerManager's order. updateActors refills it after a depth sort, and render paints
     * it instead of layerManager while monsterDepthSort or fullDepthSort is set.
     */
    private static LayerManager sortedLayers;
    /**
     * While overlayMode is set, render empties this stack and refills it from the active stack on
     * every call, then paints it.
     */
    private static LayerManager overlayLayer;
    /**
     * Top-left corner of the view in map pixels. It is a float so scrollByFloat can build up
     * fractional moves; render passes the truncated int to setViewWindow.
     */
    public static float viewX;
    public static float viewY;
    public static ResourceLoader resourceLoader;
    /**
     * Map size in pixels, used by scrollBy and scrollByFloat as the bound the view must stay
     * inside.
     */
    public static short mapWidth;
    public static short mapHeight;
    public static short layerWidth;
    public static short layerHeight;
    /**
     * View size in pixels, set by setViewSize. It bounds scrolling, drives overlaps and widens the
     * zone test for solid actors.
     */
    public static int viewWidth;
    public static int viewHeight;
    public static Random random;
    /**
     * Scenery actors. loadLevel fills this with the whole list from Effect.loadLevel, but
     * updateWorld may replace it with the children list of the zone holding the player, so later
     * loops see only that zone's actors.
     */
    public static Vector actors;
    private static byte[] sunAngleTable = {21, 20, 19, 18, 17, 16, 9, 8, 7, 6, 5, 4, 3, 2, 1, 1, 2, 3, 4, 6, 9, 12, 16, 19};
    /**
     * Month lengths indexed by months (0 to 11); February always has 28 days.
     */
    private static byte[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private static byte seconds;
    private static byte minutes;
    private static byte hours;
    private static byte days;
    private static byte months;
    private static short years;
    /**
     * Time of the last clock tick. A tick happens on any call made in a later millisecond, so the
     * clock gains one second per call rather than per real second.
     */
    private static long lastClockTick;
    /**
     * assignActorsToZones sets this when a solid actor lands in a zone; findHitActor and
     * handlePlayerCollisions read it when filtering actors.
     */
    private static boolean actorsEnabled;
    /**
     * Index into ScreenEffects.groups for the day palette. The value -1 means none: updateWorld
     * then falls back to tickClock, and the clock setters skip the palette update.
     */
    private static short mapIndex = -1;
    private static boolean flyerEnabled;
    private static boolean overlayVisible;
    private static Vector allItems;
    /**
     * Set by scrolling and by markViewDirty. render copies the view rectangle into the layer
     * manager only while this is set, then clears it.
     */
    private static boolean dirtyViewport;
    private static boolean dayCycleEnabled;
    /**
     * Largest gap in pixels, on both axes, at which updateActors treats a monster as within reach
     * of the player.
     */
    private static byte contactDistance = 1;
    /**
     * Clock as HH:MM. The clock setters build it, and so does each minute, hour or day rollover;
     * it stays null until one of these runs.
     */
    public static String clockText;
    private static LevelListener listener;
    /**
     * False while loadLevel runs, which blocks a nested loadLevel call. It also gates sprite
     * inserts and removals in addMonster, addItem and removeItem.
     */
    public static boolean levelReady = true;
    /**
     * Every registered monster of all levels; loops filter them by comparing unit.type with
     * LevelRegistry.currentLevel.
     */
    public static Vector monsters;
    /**
     * Items of the current level only, rebuilt from allItems by loadLevel; null until the first
     * load.
     */
    public static Vector items;
    /**
     * Timer areas tested by checkPickups. Every loadLevel replaces this with an empty list, so
     * addAdjuster needs a load first.
     */
    private static Vector adjusters;
    public static Vector pickups;
    private static Backdrop backdrop;
    public static boolean enabledFlag = true;
    /**
     * Zone grid cells for every level added through addZones; assignActorsToZones copies the
     * current level's cells into zones.
     */
    private static Vector zoneTemplates;
    private static Vector zones;
    /**
     * Boxes read by isSolidAt and findSolidAt; releaseResources replaces this with an empty list.
     */
    public static Vector solidRects;
    /**
     * Extra depth offset used by setBehind; updateWorld resets it to 0 whenever it finds the
     * player's zone.
     */
    private static int layerOffset;
    /**
     * Short-lived animations from spawnEffect, which updateWorld advances and removes.
     */
    private static Vector effects;
    /**
     * When set, updateActors reorders visible monsters by their bottom edge and render paints
     * sortedLayers.
     */
    public static boolean monsterDepthSort;
    /**
     * When set, updateActors removes visible monsters, enemies and the player on each call and
     * reinserts them by bottom edge, and render paints sortedLayers.
     */
    public static boolean fullDepthSort;
    private static int cachedValue = Integer.MIN_VALUE;
    /**
     * True while a layer manager is being painted; orderBefore and the effect animation in
     * updateWorld do nothing while it is set.
     */
    private static boolean painting;
    public static boolean particlesEnabled;
    public static byte[] mapData;
    public static double distanceLimit = 400.0;
    public static boolean oscillatorEnabled = true;
    /**
     * Together with dayCycleEnabled, makes applyNightTint blend images with the day palette.
     */
    public static boolean nightMode;
    public static Vector lightSources;
    private static boolean rebuildingLayers;
    /**
     * When false, updateActors always returns false, even if the player touches a monster.
     */
    private static boolean collisionsEnabled = true;
    /**
     * When true, only a touched aggressive monster makes updateActors return true.
     */
    private static boolean aggressiveOnly = true;
    /**
     * Monsters on the current level whose sprite overlaps the view; the depth-sort passes in
     * updateActors refill it.
     */
    public static Vector visibleMonsters;
    private static Vector visibleEnemies;
    /**
     * Selects overlayLayer as the painted stack in render.
     */
    public static boolean overlayMode;

    static {
        // These lists exist from class load, so monsters, items, effects and zone cells can be
        // registered before any level loads. items, actors, adjusters and layerManager stay null
        // until loadLevel runs.
        resourceLoader = new ResourceLoader();
        random = new Random();
        allItems = new Vector();
        new Vector();
        pickups = new Vector();
        zoneTemplates = new Vector();
        monsters = new Vector();
        zones = new Vector();
        solidRects = new Vector();
        effects = new Vector();
    }

    /**
     * Returns the image untouched unless both dayCycleEnabled and nightMode are set. Otherwise it
     * returns a new image tinted with the palette entry for the current hour and minute, and
     * mapIndex must then be a valid index into ScreenEffects.groups.
     */
    public static Image applyNightTint(Image image) {
        if (dayCycleEnabled && nightMode) {
            EffectGroup block;
            // The integer division runs before the float conversion, so a 49-entry palette gives a
            // step of 4. Noon maps to index 0 and the index grows as the time moves away from noon
            // in either direction, up to the last entry at midnight. For example, 18:30 gives
            // |18.5 - 12| * 4 = 26.
            float step = ((block = (EffectGroup) ScreenEffects.groups.elementAt(mapIndex)).palette.length - 1) / 12;
            short index = (short) (int) (Math.abs(hours + minutes / 60.0F - 12.0F) * step);
            // The unsigned shift keeps the palette alpha in 0 to 255 instead of sign-extending it.
            int tintAlpha = block.palette[index] >>> 24;
            int tintRed = block.palette[index] >> 16 & 0xff;
            int tintGreen = block.palette[index] >> 8 & 0xff;
            int tintBlue = block.palette[index] & 0xff;
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            for (int p = 0; p < pixels.length; p++) {
                int alpha;
                // Fully transparent pixels stay as they are. For the other pixels alpha is at
                // least 1, so the divisor below is never zero.
                if ((alpha = pixels[p] >>> 24) != 0) {
                    int red = pixels[p] >> 16 & 0xff;
                    int blue = pixels[p] & 0xff;
                    int green = pixels[p] >> 8 & 0xff;
                    // blend the pixel with the palette colour, weighted by both alphas
                    int newRed = (tintAlpha * tintRed + alpha * red) / (alpha + tintAlpha);
                    // Example: pixel red 200 at alpha 255 with palette red 0 at alpha 85 gives (85
                    // * 0 + 255 * 200) / 340 = 150.
                    int newGreen = (tintAlpha * tintGreen + alpha * green) / (alpha + tintAlpha);
                    int newBlue = (tintAlpha * tintBlue + alpha * blue) / (alpha + tintAlpha);
                    if (newRed > 255) {
                        newRed = 255;
                    }
                    if (newBlue > 255) {
                        newBlue = 255;
                    }
                    if (newGreen > 255) {
                        newGreen = 255;
                    }
                    // The pixel keeps its own alpha; only the colour channels change.
                    pixels[p] = alpha << 24 | newRed << 16 | newGreen << 8 | newBlue;
                }
            }
            // processAlpha is true, so the kept alpha values still mask the image.
            return Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true);
        }
        return image;
    }

    /**
     * Builds a sprite from GameInput.icon2's frames at the given map position and inserts it in
     * front of the two rearmost layers. updateWorld then steps its frames every 500 ms and removes
     * it after the last frame.
     */
    public static void spawnEffect(int posX, int posY) {
        Sprite sprite;
        (sprite = new Sprite(GameInput.icon2, GameInput.align1, GameInput.align2)).setPosition(posX, posY);
        effects.addElement(new Effect(sprite));
        layerManager.insert(sprite, layerManager.getSize() - 2);
    }

    /**
     * Applies the player's damage once per call to each live monster on the current level that may
     * be attacked and whose box strictly overlaps the player's box. A monster may be attacked when
     * it is aggressive while hostileMode is set, and any monster may be attacked while forceAttack
     * is set.
     */
    public static void updateMonsters() {
        Hero player = GameInput.host;
        for (int i = 0; i < monsters.size(); i++) {
            Unit unit = (Unit) monsters.elementAt(i);
            // The overlap test is strict. With the player at x 10 and width 16 (covering 10 to
            // 26), a monster at x 26 gives 10 + 16 - 26 = 0, which is not above zero, so it is not
            // hit.
            if (unit.type == LevelRegistry.currentLevel && !unit.dead2 && (unit.aggressive && GameInput.hostileMode || GameInput.forceAttack)
                    && player.posX + player.getSprite().getWidth() - unit.posX > 0.0F
                    && player.posY + player.getSprite().getHeight() - unit.posY > 0.0F
                    && player.posX - unit.posX - unit.getSprite().getWidth() < 0.0F
                    && player.posY - unit.posY - unit.getSprite().getHeight() < 0.0F) {
                // Only the first hit alerts the monster and its allies; later hits find alerted
                // already set.
                if (!unit.alerted) {
                    unit.alerted = true;
                    unit.alertAllies();
                }
                unit.takeDamage(GameInput.host.getDamage(), -1);
                // Checked after the damage, so a monster killed by this hit is recorded for
                // statistics.
                if (unit.dead2) {
                    Statistics.recordUnit(unit);
                }
                // Centres the popup on the monster: the monster's centre minus half the popup
                // size.
                Backdrop.show((short) (int) unit.posX + ((unit.getSprite().getWidth() >> 1) - (Backdrop.cursorWidth >> 1)),
                        (short) (int) unit.posY + ((unit.getSprite().getHeight() >> 1) - (Backdrop.cursorHeight >> 1)), unit.displayScale);
            }
        }
    }

    /**
     * Reads a width and height for the level's mapPath, splits them into a 5 by 5 grid and stores
     * the 25 cells as templates for that level. Integer division drops the remainder: a width of
     * 1003 gives cells 200 wide covering 0 to 1000, leaving the last 3 pixels outside every cell.
     */
    public static void addZones(int level, int originX, int originY) {
        short[] size;
        short zoneWidth = (short) ((size = resourceLoader.readSpriteSize(LevelRegistry.getLevel(level).mapPath))[0] / 5);
        short zoneHeight = (short) (size[1] / 5);
        for (byte col = 0; col < 5; col++) {
            for (byte row = 0; row < 5; row++) {
                ZoneInfo zone = new ZoneInfo(col * zoneWidth, row * zoneHeight, zoneWidth, zoneHeight, level);
                // Templates accumulate across calls and only releaseResources clears them, so
                // calling this twice for one level doubles its cells.
                zoneTemplates.addElement(zone);
            }
        }
    }

    /**
     * Rebuilds zones from the current level's templates, then adds each actor to every zone it
     * reaches, so one actor can sit in several zones. Runs at the end of loadLevel, after actors
     * is filled.
     */
    private static void assignActorsToZones() {
        actorsEnabled = false;
        zones = new Vector();
        for (short s = 0; s < zoneTemplates.size(); s++) {
            ZoneInfo template;
            if ((template = (ZoneInfo) zoneTemplates.elementAt(s)).level == LevelRegistry.currentLevel) {
                zones.addElement(new ZoneInfo(template));
            }
        }
        // Non-solid actors are matched by their own width and height only.
        for (int i = 0; i < actors.size(); i++) {
            AnimatedSprite actor = (AnimatedSprite) actors.elementAt(i);
            for (short s = 0; s < zones.size(); s++) {
                ZoneInfo zone = (ZoneInfo) zones.elementAt(s);
                // A solid actor is matched against an area grown by one view size on
                // each side. It therefore joins every zone within a screen of it, not only the
                // zones it touches.
                if (actor.posX + actor.width + (actor.solid ? viewWidth : 0) - zone.x > 0.0F
                        && actor.posY + actor.height - zone.y + (actor.solid ? viewHeight : 0) > 0.0F
                        && actor.posX - zone.x - zone.width - (actor.solid ? viewWidth : 0) < 0.0F
                        && actor.posY - zone.y - zone.height - (actor.solid ? viewHeight : 0) < 0.0F) {
                    zone.children.addElement(actor);
                    if (actor.solid) {
                        // actorsEnabled ends up true only if at least one solid actor
                        // was placed in a zone.
                        actorsEnabled = true;
                    }
                }
            }
        }
    }

    public static void setListener(LevelListener listener) {
        LevelView.listener = listener;
    }

    public static LevelListener getListener() {
        return listener;
    }

    public static int getCameraState() {
        return 0;
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isLocked() {
        return false;
    }

    /**
     * Runs the monster half of a frame. It optionally depth-sorts visible monsters, updates each
     * current-level monster and posts minimap markers. It orders on-screen sprites against the
     * player and actors, and handles reach, facing, dialogue and loot for the monster next to the
     * player. Returns true only when collisionsEnabled is set and the player's sprite touches a
     * monster that counts: any monster, or only aggressive ones while aggressiveOnly is set.
     */
    public static boolean updateActors(int keys) {
        boolean touching = false;
        boolean nearMonster = false;
        Sprite playerSprite = GameInput.host.getSprite();
        // Talk is either the configured talk key bit or the 0x800 bit of keys.
        boolean talkPressed = (keys & GameInput.getTalkKey()) != 0 || (keys & 0x800) != 0;
        if (fullDepthSort) {
            if (visibleMonsters == null) {
                visibleMonsters = new Vector();
            }
            visibleMonsters.removeAllElements();
            if (visibleEnemies == null) {
                visibleEnemies = new Vector();
            }
            visibleEnemies.removeAllElements();
            for (int m = 0; m < monsters.size(); m++) {
                Unit unit = (Unit) monsters.elementAt(m);
                // Every monster sprite found is taken out of the stack. Only monsters that pass
                // the visibility test below are put back, so the rest stay out while full depth
                // sorting is on.
                for (int l = 0; l < layerManager.getSize(); l++) {
                    if (layerManager.getLayerAt(l) instanceof Sprite && (Sprite) layerManager.getLayerAt(l) == unit.getSprite()) {
                        layerManager.remove(layerManager.getLayerAt(l));
                    }
                }
                if (unit.type == LevelRegistry.currentLevel
                        && overlaps((short) (int) unit.posX, (short) (int) unit.posY, unit.getSprite().getWidth(), unit.getSprite().getHeight())) {
                    visibleMonsters.addElement(unit);
                }
            }
            for (int e = 0; e < EnemyManager.items.size(); e++) {
                Mutant enemy = (Mutant) EnemyManager.items.elementAt(e);
                for (int l = 0; l < layerManager.getSize(); l++) {
                    if (layerManager.getLayerAt(l) instanceof Sprite && (Sprite) layerManager.getLayerAt(l) == enemy.getSprite()) {
                        layerManager.remove(layerManager.getLayerAt(l));
                    }
                }
                if (overlaps((short) (int) enemy.posX, (short) (int) enemy.posY, enemy.getSprite().getWidth(), enemy.getSprite().getHeight())) {
                    visibleEnemies.addElement(enemy);
                }
            }
            // The player is removed too, so the same bottom-edge rule below can reinsert it.
            layerManager.remove(GameInput.host.getSprite());
            for (int m = 0; m < visibleMonsters.size(); m++) {
                Unit unit = (Unit) visibleMonsters.elementAt(m);
                // The scan starts at size - 2, so the rearmost layer is never passed. The sprite
                // goes just behind the first layer, scanning from the back, whose bottom edge
                // is lower on screen than the sprite's bottom edge, or in front of all when none is.
                int at = 0;
                for (int l = layerManager.getSize() - 2; l >= 0; l--) {
                    Layer layer = layerManager.getLayerAt(l);
                    if ((int) unit.posY + unit.getSprite().getHeight() < layer.getY() + layer.getHeight()) {
                        at = l + 1;
                        break;
                    }
                }
                layerManager.insert(unit.getSprite(), at);
            }
            for (int e = 0; e < visibleEnemies.size(); e++) {
                Mutant enemy = (Mutant) visibleEnemies.elementAt(e);
                int at = 0;
                for (int l = layerManager.getSize() - 2; l >= 0; l--) {
                    Layer layer = layerManager.getLayerAt(l);
                    if ((int) enemy.posY + enemy.getSprite().getHeight() < layer.getY() + layer.getHeight()) {
                        at = l + 1;
                        break;
                    }
                }
                layerManager.insert(enemy.getSprite(), at);
            }
            Hero player = GameInput.host;
            int at = 0;
            for (int l = layerManager.getSize() - 2; l >= 0; l--) {
                Layer layer = layerManager.getLayerAt(l);
                if ((int) player.posY + player.getSprite().getHeight() < layer.getY() + layer.getHeight()) {
                    at = l + 1;
                    break;
                }
            }
            layerManager.insert(player.getSprite(), at);
            System.gc();
            rebuildingLayers = true;
            // sortedLayers is emptied from the back and refilled in layerManager's order, so
            // render paints the freshly sorted stack.
            for (int l = sortedLayers.getSize() - 1; l >= 0; l--) {
                sortedLayers.remove(sortedLayers.getLayerAt(l));
            }
            for (int l = 0; l < layerManager.getSize(); l++) {
                if (layerManager.getLayerAt(l) != null) {
                    sortedLayers.append(layerManager.getLayerAt(l));
                }
            }
            rebuildingLayers = false;
        }
        if (monsterDepthSort) {
            if (visibleMonsters == null) {
                visibleMonsters = new Vector();
            }
            visibleMonsters.removeAllElements();
            for (int m = 0; m < monsters.size(); m++) {
                Unit unit;
                if ((unit = (Unit) monsters.elementAt(m)).type == LevelRegistry.currentLevel && overlaps((short) (int) unit.posX, (short) (int) unit.posY, unit.getSprite().getWidth(),
                        unit.getSprite().getHeight())) {
                    visibleMonsters.addElement(unit);
                }
            }
            short[] bottoms;
            // Only runs when at least one monster is visible; unused slots at the end of bottoms
            // stay 0.
            if ((bottoms = new short[visibleMonsters.size()]).length > 0) {
                short count = 0;
                short previous = 0;
                int insertIndex = 0;
                // collect the distinct bottom edges, from lowest on screen upwards
                for (int pass = 0; pass < visibleMonsters.size(); pass++) {
                    short bottom = 0;
                    for (int m = 0; m < visibleMonsters.size(); m++) {
                        Unit unit;
                        if ((unit = (Unit) visibleMonsters.elementAt(m)).posY + unit.getSprite().getHeight() - bottom > 0.0F
                                && (previous == 0 || unit.posY + unit.getSprite().getHeight() - previous < 0.0F)) {
                            bottom = (short) (int) (unit.posY + unit.getSprite().getHeight());
                        }
                    }
                    // Example: visible bottoms 120, 80 and 120 give 120 on the first pass and 80
                    // on the second. The third pass finds nothing below 80 and yields 0, which
                    // matches the slot's initial 0 and is not stored, leaving {120, 80, 0}.
                    if (bottoms[count] != bottom) {
                        bottoms[count++] = bottom;
                        previous = bottom;
                    }
                }
                // nearest is the overlapping monster the player was last placed against in this
                // pass. A later monster replaces it when nearest is null, or when the new bottom
                // is greater than nearest's (for monsters above the player's bottom) or smaller
                // (for the rest).
                Unit nearest = null;
                for (int b = 0; b < bottoms.length; b++) {
                    for (int m = 0; m < visibleMonsters.size(); m++) {
                        Unit unit;
                        if ((unit = (Unit) visibleMonsters.elementAt(m)).posY + unit.getSprite().getHeight() - bottoms[b] == 0.0F) {
                            // The target slot is searched again only for a new bottom value.
                            // Monsters sharing a bottom reuse insertIndex, which also carries over
                            // from the previous value when no slot is found.
                            if (b == 0 || b > 0 && bottoms[b - 1] != bottoms[b]) {
                                for (int l = 0; l < layerManager.getSize(); l++) {
                                    // The slot is the first non-tiled layer, counted from the
                                    // front, that starts at or above this bottom and is an actor's
                                    // sprite; the monster goes to that index, directly in front of
                                    // the actor.
                                    if (!((Object) layerManager.getLayerAt(l) instanceof TiledLayer)
                                            && layerManager.getLayerAt(l).getY() <= bottoms[b]) {
                                        boolean isActorLayer = false;
                                        for (int a = 0; a < actors.size(); a++) {
                                            AnimatedSprite actor = (AnimatedSprite) actors.elementAt(a);
                                            if ((Sprite) layerManager.getLayerAt(l) == actor.getSprite()) {
                                                isActorLayer = true;
                                                break;
                                            }
                                        }
                                        if (isActorLayer) {
                                            insertIndex = l;
                                            break;
                                        }
                                    }
                                }
                            }
                            layerManager.remove(unit.getSprite());
                            layerManager.insert(unit.getSprite(), insertIndex);
                            Hero player;
                            if ((player = GameInput.host).posX + player.getSprite().getWidth() >= unit.posX
                                    && player.posY + player.getSprite().getHeight() >= unit.posY
                                    && player.posX <= unit.posX + unit.getSprite().getWidth()
                                    && player.posY <= unit.posY + unit.getSprite().getHeight()) {
                                if (unit.posY + unit.getSprite().getHeight() - player.posY - player.getSprite().getHeight() < 0.0F) {
                                    if (nearest != null
                                            && unit.posY + unit.getSprite().getHeight() > nearest.posY + nearest.getSprite().getHeight()
                                            || nearest == null) {
                                        nearest = unit;
                                        int playerIndex = 0;
                                        for (int l = 0; l < layerManager.getSize(); l++) {
                                            if ((Sprite) layerManager.getLayerAt(l) == player.getSprite()) {
                                                playerIndex = l;
                                                break;
                                            }
                                        }
                                        layerManager.remove(player.getSprite());
                                        // Removing the player from in front of the slot shifts the
                                        // slot back by one. Example: with the player at 2 and
                                        // insertIndex 5, the monster is at 4 after the removal,
                                        // and inserting at 4 puts the player directly in front of
                                        // it.
                                        layerManager.insert(player.getSprite(), playerIndex < insertIndex ? insertIndex - 1 : insertIndex);
                                    }
                                } else if (nearest != null
                                        && unit.posY + unit.getSprite().getHeight() < nearest.posY + nearest.getSprite().getHeight()
                                        || nearest == null) {
                                    nearest = unit;
                                    int playerIndex = 0;
                                    for (int l = 0; l < layerManager.getSize(); l++) {
                                        if ((Sprite) layerManager.getLayerAt(l) == player.getSprite()) {
                                            playerIndex = l;
                                            break;
                                        }
                                    }
                                    layerManager.remove(player.getSprite());
                                    // Here the player goes directly behind the monster. If the
                                    // player sat before the slot, its removal moves the monster to
                                    // insertIndex - 1, so inserting at insertIndex lands just
                                    // behind it; otherwise insertIndex + 1 does.
                                    layerManager.insert(player.getSprite(), playerIndex < insertIndex ? insertIndex : insertIndex + 1);
                                }
                            }
                        }
                    }
                }
            }
            System.gc();
            rebuildingLayers = true;
            for (int l = sortedLayers.getSize() - 1; l >= 0; l--) {
                sortedLayers.remove(sortedLayers.getLayerAt(l));
            }
            for (int l = 0; l < layerManager.getSize(); l++) {
                if (layerManager.getLayerAt(l) != null) {
                    sortedLayers.append(layerManager.getLayerAt(l));
                }
            }
            rebuildingLayers = false;
        }
        // Main per-monster pass. It runs whatever the sort flags are, but only for monsters of the
        // current level.
        for (short s = 0; s < monsters.size(); s++) {
            Unit unit = (Unit) monsters.elementAt(s);
            if (unit.type == LevelRegistry.currentLevel) {
                if (unit.isActive()) {
                    unit.update();
                }
                // The first matching case picks the marker code: dead, then aggressive, then
                // stance 3, 1, 2 and 4, else 0. Removed monsters get the quest marker only while
                // locked. Minimap.commit after the loop publishes the markers.
                if (GameInput.isMinimapVisible()) {
                    if (!unit.isRemoved()) {
                        if (unit.dead2) {
                            Minimap.addMarker((short) (int) unit.posX, (short) (int) unit.posY, (byte) 3);
                        } else if (unit.aggressive) {
                            Minimap.addMarker((short) (int) unit.posX, (short) (int) unit.posY, (byte) 1);
                        } else if (unit.stance == 3) {
                            Minimap.addMarker((short) (int) unit.posX, (short) (int) unit.posY, (byte) 4);
                        } else if (unit.stance == 1) {
                            Minimap.addMarker((short) (int) unit.posX, (short) (int) unit.posY, (byte) 5);
                        } else if (unit.stance == 2) {
                            Minimap.addMarker((short) (int) unit.posX, (short) (int) unit.posY, (byte) 7);
                        } else if (unit.stance == 4) {
                            Minimap.addMarker((short) (int) unit.posX, (short) (int) unit.posY, (byte) 9);
                        } else {
                            Minimap.addMarker((short) (int) unit.posX, (short) (int) unit.posY, (byte) 0);
                        }
                    } else if (unit.isLocked()) {
                        Minimap.addMarker((short) (int) unit.posX, (short) (int) unit.posY, GameInput.questMarkerType);
                    }
                }
                // Everything below applies only to monsters whose sprite overlaps the view.
                if (unit.getSprite() != null && overlaps((short) (int) unit.posX, (short) (int) unit.posY, unit.getSprite().getWidth(),
                        unit.getSprite().getHeight())) {
                    // Pairwise reordering against the player and actors runs only when neither
                    // depth-sort flag is set and no level load is in progress.
                    if (levelReady && !unit.dead2 && !monsterDepthSort && !fullDepthSort) {
                        for (int a = 0; a < actors.size(); a++) {
                            AnimatedSprite actor = (AnimatedSprite) actors.elementAt(a);
                            if (!monsterDepthSort) {
                                Hero player;
                                if ((player = GameInput.host).posX + player.getSprite().getWidth() >= unit.posX
                                        && player.posY + player.getSprite().getHeight() >= unit.posY
                                        && player.posX <= unit.posX + unit.getSprite().getWidth()
                                        && player.posY <= unit.posY + unit.getSprite().getHeight()) {
                                    if (actor.posX + actor.getSprite().getWidth() >= unit.posX && actor.posY + actor.getSprite().getHeight() >= unit.posY
                                            && actor.posX <= unit.posX + unit.getSprite().getWidth()
                                            && actor.posY <= unit.posY + unit.getSprite().getHeight()) {
                                        orderAgainstActor(player, actor,
                                                unit.posY + unit.getSprite().getHeight() - actor.posY - actor.getSprite().getHeight() >= 0.0F);
                                    }
                                    // A monster whose bottom edge is above the player's is drawn
                                    // behind it, so the player is moved in front of the monster;
                                    // otherwise the monster is moved in front of the player.
                                    // orderBefore only ever moves a sprite forward.
                                    if (unit.posY + unit.getSprite().getHeight() - player.posY - player.getSprite().getHeight() < 0.0F) {
                                        orderBefore(player, unit, true);
                                    } else {
                                        orderBefore(unit, player, true);
                                    }
                                } else if (actor.posX + actor.getSprite().getWidth() >= unit.posX && actor.posY + actor.getSprite().getHeight() >= unit.posY
                                        && actor.posX <= unit.posX + unit.getSprite().getWidth()
                                        && actor.posY <= unit.posY + unit.getSprite().getHeight()) {
                                    orderAgainstActor(unit, actor,
                                            unit.posY + unit.getSprite().getHeight() - actor.posY - actor.getSprite().getHeight() < 0.0F);
                                }
                            }
                        }
                    }
                    // Gap between the monster and the player on each axis, measured from the sides
                    // that face each other, with the bound insets added; it drops to zero or below
                    // as they close in. Example: a monster at x 100 with boundLeft 4 and a player
                    // sprite at x 80 with width 16 give 100 + 4 - 80 - 16 = 8. That is larger than
                    // contactDistance 1, so the monster is out of reach.
                    int distanceX;
                    if ((int) unit.posX - playerSprite.getX() > 0) {
                        distanceX = (int) unit.posX + unit.boundLeft - playerSprite.getX() - playerSprite.getWidth();
                    } else {
                        int playerRight = playerSprite.getX() + GameInput.host.boundLeft;
                        distanceX = playerRight - (int) unit.posX - unit.getSprite().getWidth();
                    }
                    int distanceY;
                    if ((int) unit.posY - playerSprite.getY() > 0) {
                        distanceY = (int) unit.posY + unit.boundTop - playerSprite.getY() - playerSprite.getHeight();
                    } else {
                        int playerBottom = playerSprite.getY() + GameInput.host.boundTop;
                        distanceY = playerBottom - (int) unit.posY - unit.getSprite().getHeight();
                    }
                    // Leaving the outOfReach block leads to the code that resumes a paused
                    // monster. This happens when the monster is too far, blocked, alive and
                    // aggressive, or another monster is already selected. Every break contact
                    // skips that code, so a monster stays paused while it is near.
                    contact: {
                        outOfReach: {
                            if (distanceX <= contactDistance && distanceY <= contactDistance && !unit.blocked) {
                                if (unit.aggressive && !unit.dead2) {
                                    break outOfReach;
                                }
                                if ((!unit.isRemoved() || unit.isRemoved() && unit.isLocked())
                                        && (GameInput.selectedIndex == -1 || GameInput.selectedIndex == s)) {
                                    GameInput.selectedIndex = s;
                                    if (unit.isSelectable() && !unit.dead2) {
                                        unit.moving = false;
                                        if (unit.isAttacking()) {
                                            unit.setRemoved(true);
                                            unit.stopAttacking(false);
                                        }
                                        // turn the unit towards the player
                                        byte direction;
                                        // The axis with the larger gap decides the facing. The
                                        // unit's defense, range, attackPower and lifeFrames fields
                                        // supply the values used when the monster is right of,
                                        // left of, below or above the player.
                                        if (distanceX - distanceY > 0) {
                                            direction = (int) unit.posX - playerSprite.getX() > 0 ? unit.defense : unit.range;
                                        } else {
                                            direction = (int) unit.posY - playerSprite.getY() > 0 ? unit.attackPower : unit.lifeFrames;
                                        }
                                        unit.setDirectionIfFree(direction);
                                        unit.setPaused(true);
                                    }
                                    nearMonster = true;
                                    if (!unit.dead2 && talkPressed && !unit.blocked) {
                                        // The dialogue screen opens only when GameScene.openDialogue
                                        // accepts the unit. Input is cleared so the same key press
                                        // does not carry into the screen.
                                        if (GameScene.openDialogue(unit)) {
                                            GameInput.setDialogMode(true);
                                            GameInput.setFrameDirty(GameInput.isUnfocused());
                                            GameInput.resetTimers();
                                        }
                                        break contact;
                                    }
                                    // Loot opens for a dead monster when the current key state
                                    // holds the loot key or the 0x800 bit.
                                    if (unit.dead2 && ((GameInput.getKeyState() & GameInput.getLootKey()) != 0
                                            || (GameInput.getKeyState() & 0x800) != 0)) {
                                        GameInput.openLoot(unit);
                                        break contact;
                                    }
                                    if (unit.blocked) {
                                        nearMonster = false;
                                    }
                                    break contact;
                                }
                            }
                        }
                        if (unit.isPaused()) {
                            unit.moving = true;
                            unit.setPaused(false);
                        }
                    }
                    // Once touching is true, later monsters are not checked. With aggressiveOnly
                    // set, a colliding passive monster leaves touching false and the search goes
                    // on.
                    if ((!unit.dead2 || unit.isRemoved()) && playerSprite.collidesWith(unit.getSprite(), false) && !touching) {
                        touching = aggressiveOnly ? unit.aggressive : true;
                    }
                }
            }
        }
        Minimap.commit();
        // selectedIndex is cleared when no monster was in reach, so the next monster to come near
        // can take it.
        if (!nearMonster) {
            GameInput.selectedIndex = -1;
        }
        if (!collisionsEnabled) {
            return false;
        }
        return touching;
    }

    /**
     * Inserts the actors into layerManager by bottom edge, then places the backdrop, player,
     * current-level monsters and items in front of them. bottoms[0] is written before any check,
     * so actors must hold at least one element.
     */
    private static void buildLayers() {
        short[] bottoms = new short[actors.size()];
        bottoms[0] = 0;
        short count = 0;
        short previous = 0;
        // collect the distinct bottom edges, from lowest on screen upwards
        for (int pass = 0; pass < actors.size(); pass++) {
            short bottom = 0;
            for (int a = 0; a < actors.size(); a++) {
                AnimatedSprite actor;
                if ((actor = (AnimatedSprite) actors.elementAt(a)).posY + actor.getSprite().getHeight() - bottom > 0.0F
                        && (previous == 0 || actor.posY + actor.getSprite().getHeight() - previous < 0.0F)) {
                    bottom = (short) (int) (actor.posY + actor.getSprite().getHeight());
                }
            }
            if (bottoms[count] != bottom) {
                bottoms[count++] = bottom;
                previous = bottom;
            }
        }
        for (int b = 0; b < bottoms.length; b++) {
            for (int a = 0; a < actors.size(); a++) {
                AnimatedSprite actor;
                if ((actor = (AnimatedSprite) actors.elementAt(a)).posY + actor.getSprite().getHeight() - bottoms[b] == 0.0F) {
                    // Each insert goes just in front of the rearmost layer and pushes earlier
                    // inserts forward, so the actor whose bottom edge is lowest on screen ends up
                    // frontmost. Example: actors with bottoms 120 and 80 give the stack order
                    // {120-actor, 80-actor, map layer}.
                    layerManager.insert(actor.getSprite(), layerManager.getSize() - 1);
                }
            }
        }
        System.gc();
        if (backdrop != null) {
            // With a backdrop set, the final front-to-back order is: backdrop, items, monsters,
            // player, actors, map layer. Each later insert at index 1 goes ahead of the earlier
            // ones, so items and monsters appear in reverse order of insertion.
            layerManager.insert(backdrop, 0);
        }
        layerManager.insert(GameInput.getHost().getSprite(), 1);
        for (int m = 0; m < monsters.size(); m++) {
            Unit unit = (Unit) monsters.elementAt(m);
            if (unit.type == LevelRegistry.currentLevel) {
                layerManager.insert(unit.getSprite(), 1);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            SpawnedSprite item = (SpawnedSprite) items.elementAt(i);
            layerManager.insert(item.getSprite(), 1);
        }
        System.gc();
    }

    /**
     * Always records the monster. Its sprite joins the stack, just in front of the rearmost layer,
     * only when the monster belongs to the current level and no load is running; buildLayers adds
     * other monsters' sprites when their level loads.
     */
    public static void addMonster(Unit unit) {
        if (unit.type == LevelRegistry.currentLevel && levelReady) {
            layerManager.insert(unit.getSprite(), layerManager.getSize() - 1);
        }
        monsters.addElement(unit);
    }

    public static void removeMonster(Unit unit) {
        monsters.removeElement(unit);
        // Before the first level is loaded (the quests of a continued game) there is no layer
        // stack; addLayer skips it as well.
        if (layerManager != null) {
            layerManager.remove(unit.getSprite());
        }
    }

    public static void setDayCycleEnabled(boolean enabled) {
        dayCycleEnabled = enabled;
    }

    public static boolean isDayCycleEnabled() {
        return dayCycleEnabled;
    }

    public static void releaseResources() {
        // All layer and level references are cleared, and the lists loadLevel does not build are
        // emptied. Any call that needs them must wait until loadLevel has run again.
        monsters.removeAllElements();
        layerManager = null;
        sortedLayers = null;
        actors = null;
        items = null;
        pickups = new Vector();
        mapData = null;
        zones = null;
        zoneTemplates = new Vector();
        solidRects = new Vector();
        System.gc();
    }

    /**
     * Animates on-screen fixed items and shows the name of the first item under the player. On the
     * pickup key or the 0x800 bit it picks up one overlapping item: quest groups are updated, the
     * owner goes into the menu, the item is removed and the listener is told. itemInReach is
     * published at the end.
     */
    protected static void collectItems(int keys) {
        boolean inReach = false;
        GameInput.hoverText = null;
        for (short s = 0; s < items.size(); s++) {
            SpawnedSprite item;
            if (overlaps((short) (int) (item = (SpawnedSprite) items.elementAt(s)).posX, (short) (int) item.posY, item.getSprite().getWidth(),
                    item.getSprite().getHeight())) {
                // Fixed items step one frame per call made in a later millisecond, wrapping to
                // frame 0 after the last raw frame.
                if (item.fixed && System.currentTimeMillis() - item.timestamp > 0L) {
                    item.frameIndex++;
                    if (item.frameIndex >= item.getSprite().getRawFrameCount()) {
                        item.frameIndex = 0;
                    }
                    item.getSprite().setFrame(item.frameIndex);
                    item.timestamp = System.currentTimeMillis();
                }
                Hero player = GameInput.host;
                if (player.posX + player.getSprite().getWidth() - item.posX > 0.0F && player.posY + player.getSprite().getHeight() - item.posY > 0.0F
                        && player.posX - item.posX - item.getSprite().getWidth() < 0.0F && player.posY - item.posY - item.getSprite().getHeight() < 0.0F) {
                    if (!inReach) {
                        inReach = true;
                        // Items whose owner is an AnimatedActor show no name but still set
                        // inReach.
                        if (!(item.getOwner() instanceof AnimatedActor)) {
                            GameInput.hoverText = item.getOwner().getName();
                        }
                    }
                    if ((keys & GameInput.getPickupKey()) != 0 || (keys & 0x800) != 0) {
                        Vector quests = GameWorld.entities;
                        for (int q = 0; q < quests.size(); q++) {
                            Quest quest;
                            Action action;
                            // Only quests whose current step is an ActionGroup take part; each
                            // group records picked units in its children list.
                            if ((action = ((Step) (quest = (Quest) quests.elementAt(q)).steps.elementAt(quest.getStepIndex())).action) instanceof ActionGroup) {
                                ActionGroup group = (ActionGroup) action;
                                boolean complete = true;
                                for (int u = 0; u < group.units.length; u++) {
                                    // The matching unit is recorded; the units listed after it
                                    // are still checked.
                                    if (item == group.units[u]) {
                                        group.children.addElement(item);
                                        continue;
                                    }
                                    if (!group.children.contains(group.units[u])) {
                                        complete = false;
                                    }
                                }
                                // Example: with units {A, B} and A already recorded, picking B
                                // records B and finds A. The group is then complete, so its list
                                // is cleared and the quest advances.
                                if (complete) {
                                    group.children.removeAllElements();
                                    quest.advance();
                                }
                            }
                        }
                        GameInput.getMenu().addItem(item.getOwner());
                        // The break right after removeItem ends the loop, so the changed list is
                        // not walked further and at most one item is taken per call.
                        removeItem(item);
                        if (listener != null) {
                            listener.itemCollected(item);
                        }
                        break;
                    }
                }
            }
        }
        GameInput.itemInReach = inReach;
    }

    /**
     * allItems keeps items of every level. The item joins items only for the current level, and
     * the stack only when no load is running; its sprite goes in front of the two rearmost layers.
     */
    public static void addItem(SpawnedSprite item) {
        if (item.type == LevelRegistry.currentLevel && items != null) {
            items.addElement(item);
            if (levelReady) {
                layerManager.insert(item.getSprite(), layerManager.getSize() - 2);
            }
        }
        allItems.addElement(item);
    }

    public static void removeItem(SpawnedSprite item) {
        allItems.removeElement(item);
        // Before the first level is loaded (the quests of a continued game) there is no level
        // list yet.
        if (items != null) {
            items.removeElement(item);
        }
        // The sprite is taken out only for the current level outside a load; items of other levels
        // never had a sprite in the stack.
        if (item.type == LevelRegistry.currentLevel && levelReady) {
            layerManager.remove(item.getSprite());
        }
    }

    public static void setOverlayVisible(boolean visible) {
        overlayVisible = visible;
    }

    public static boolean isOverlayVisible() {
        return overlayVisible;
    }

    public static void enableFlyer(boolean enabled) {
        flyerEnabled = true;
    }

    public static int getMapWidth() {
        return mapWidth;
    }

    public static int getMapHeight() {
        return mapHeight;
    }

    public static void setSeconds(int value) {
        seconds = (byte) value;
    }

    public static void setMinutes(int value) {
        minutes = (byte) value;
        // Builds a zero-padded HH:MM string; for example, hours 7 and minutes 5 give 07:05.
        clockText = new StringBuffer().append(hours > 9 ? "" : "0").append(hours).append(":").append(minutes > 9 ? "" : "0")
                .append(minutes).toString();
        if (mapIndex != -1) {
            EffectGroup block;
            float step = ((block = (EffectGroup) ScreenEffects.groups.elementAt(mapIndex)).palette.length - 1) / 12;
            // Moves the palette frame to match the new time, using the same mapping as
            // applyNightTint. At 06:00 with 49 entries that is |6 - 12| * 4 = 24.
            block.frameIndex = (short) (int) (Math.abs(hours + minutes / 60.0F - 12.0F) * step);
        }
    }

    /**
     * Same as setMinutes but for the hour. Both rebuild clockText from the two current values, so
     * the string shows the intended time only after both are set.
     */
    public static void setHours(int value) {
        hours = (byte) value;
        clockText = new StringBuffer().append(hours > 9 ? "" : "0").append(hours).append(":").append(minutes > 9 ? "" : "0")
                .append(minutes).toString();
        if (mapIndex != -1) {
            EffectGroup block;
            float step = ((block = (EffectGroup) ScreenEffects.groups.elementAt(mapIndex)).palette.length - 1) / 12;
            block.frameIndex = (short) (int) (Math.abs(hours + minutes / 60.0F - 12.0F) * step);
        }
    }

    public static int getSeconds() {
        return seconds;
    }

    public static int getMinutes() {
        return minutes;
    }

    public static int getHours() {
        return hours;
    }

    /**
     * Tears down the previous level and builds a new one. LevelRegistry.currentLevel must already
     * name the new level, since items and zones are filtered by it. The level's zone cells must
     * have been added through addZones for the actors to be split into zones.
     */
    public static void loadLevel(String mapName, String tileSetName, String objectSetName, boolean useCache) {
        // A load already in progress makes any nested call return at once.
        if (!levelReady) {
            return;
        }
        levelReady = false;
        if (actors != null) {
            for (int i = 0; i < actors.size(); i++) {
                AnimatedSprite actor;
                (actor = (AnimatedSprite) actors.elementAt(i)).image = null;
                actor.setSprite((Sprite) null);
                System.gc();
                actors.setElementAt(null, i);
            }
            actors.removeAllElements();
            for (int i = 0; i < zones.size(); i++) {
                ((ZoneInfo) zones.elementAt(i)).children.removeAllElements();
            }
            zones.removeAllElements();
            System.gc();
        }
        actors = null;
        layerManager = new LayerManager();
        sortedLayers = new LayerManager();
        overlayLayer = new LayerManager();
        System.gc();
        Object[] loaded;
        // Effect.loadLevel returns the layers at index 0 and the actor vector at index 1.
        actors = (Vector) (loaded = Effect.loadLevel(mapName, tileSetName, objectSetName, useCache))[1];
        Layer[] layers = (Layer[]) loaded[0];
        System.gc();
        items = new Vector();
        adjusters = new Vector();
        for (int i = 0; i < allItems.size(); i++) {
            SpawnedSprite item;
            if ((item = (SpawnedSprite) allItems.elementAt(i)).type == LevelRegistry.currentLevel) {
                items.addElement(item);
            }
        }
        // Only the first returned layer is used. Appended to an empty manager, it becomes the
        // rearmost layer that later inserts keep at the back.
        layerManager.append(layers[0]);
        lightSources = null;
        // buildLayers inserts item sprites, so items must be refilled before it runs.
        buildLayers();
        System.gc();
        assignActorsToZones();
        levelReady = true;
    }

    /**
     * Puts an entity's sprite just in front of the rearmost layer; does nothing before the first
     * load.
     */
    public static void addLayer(Entity entity) {
        if (layerManager != null) {
            layerManager.insert(entity.getSprite(), layerManager.getSize() - 1);
        }
    }

    public static void setViewSize(int viewWidth, int viewHeight) {
        LevelView.viewWidth = viewWidth;
        LevelView.viewHeight = viewHeight;
    }

    /**
     * Paints one of three stacks: overlayLayer in overlayMode, layerManager with no depth sorting,
     * and sortedLayers otherwise. A pending view rectangle goes only to the stack being painted.
     * Each later draw covers the earlier ones, in this order: popup update, flyer, particles, the
     * particle system, screen effects and enemies.
     */
    public static void render(Graphics graphics) {
        if (dirtyViewport) {
            if (overlayMode) {
                overlayLayer.setViewWindow((int) viewX, (int) viewY, viewWidth, viewHeight);
            } else if (!monsterDepthSort && !fullDepthSort) {
                layerManager.setViewWindow((int) viewX, (int) viewY, viewWidth, viewHeight);
            } else {
                sortedLayers.setViewWindow((int) viewX, (int) viewY, viewWidth, viewHeight);
            }
            dirtyViewport = false;
        }
        painting = true;
        if (overlayMode) {
            if (overlayLayer == null) {
                return;
            }
            // overlayLayer mirrors the active stack's current order, so each call empties it and
            // copies that order afresh.
            for (int i = overlayLayer.getSize() - 1; i >= 0; i--) {
                overlayLayer.remove(overlayLayer.getLayerAt(i));
            }
            if (!monsterDepthSort && !fullDepthSort) {
                for (int i = 0; i < layerManager.getSize(); i++) {
                    if (layerManager.getLayerAt(i) != null) {
                        overlayLayer.append(layerManager.getLayerAt(i));
                    }
                }
            } else {
                for (int i = 0; i < sortedLayers.getSize(); i++) {
                    if (sortedLayers.getLayerAt(i) != null) {
                        overlayLayer.append(sortedLayers.getLayerAt(i));
                    }
                }
            }
            overlayLayer.paint(graphics, 0, 0);
        } else if (!monsterDepthSort && !fullDepthSort) {
            if (layerManager == null) {
                return;
            }
            layerManager.paint(graphics, 0, 0);
        } else {
            if (sortedLayers == null) {
                return;
            }
            sortedLayers.paint(graphics, 0, 0);
        }
        painting = false;
        Backdrop.update();
        if (flyerEnabled) {
            Flyer.render(graphics);
        }
        if (overlayVisible) {
            Particles.update();
            Particles.render(graphics);
        }
        if (particlesEnabled) {
            for (int i = 0; i < ParticleSystem.xs.length; i++) {
                // A slot whose x is -100 is skipped; each other slot draws the shared current
                // frame at its position.
                if (ParticleSystem.xs[i] != -100) {
                    graphics.drawImage(ParticleSystem.frames[ParticleSystem.frameIndex], ParticleSystem.xs[i], ParticleSystem.ys[i], 0);
                }
            }
        }
        // Screen effects draw only when they are loaded and the day cycle is on.
        if (ScreenEffects.loaded && dayCycleEnabled) {
            ScreenEffects.render(graphics);
        }
        EnemyManager.render(graphics);
    }

    /**
     * Moves the view one axis at a time. A move is accepted only if the new position is at least 0
     * and the view's far edge stays strictly below the map size; otherwise that axis does not move
     * at all rather than being clamped. Example: with map 480 and view 240, a move of 10 from 229
     * reaches 239 and is accepted. From 230 the result 240 gives 240 - 480 + 240 = 0, so the move
     * is rejected.
     */
    public static void scrollBy(int deltaX, int deltaY) {
        if (viewX + deltaX - mapWidth + viewWidth < 0.0F && viewX + deltaX >= 0.0F) {
            viewX += (float) deltaX;
            // An active flyer is shifted by the same delta.
            if (flyerEnabled && Flyer.active) {
                Flyer.moveBy(deltaX, 0);
            }
            if (!dirtyViewport) {
                dirtyViewport = true;
            }
        }
        if (viewY + deltaY - mapHeight + viewHeight < 0.0F && viewY + deltaY >= 0.0F) {
            viewY += (float) deltaY;
            if (flyerEnabled && Flyer.active) {
                Flyer.moveBy(0, deltaY);
            }
            if (!dirtyViewport) {
                dirtyViewport = true;
            }
        }
    }

    /**
     * Same rules as scrollBy with fractional moves. The flyer gets the delta truncated to int, so
     * fractions are dropped for it.
     */
    public static void scrollByFloat(float deltaX, float deltaY) {
        if (viewX + deltaX - mapWidth + viewWidth < 0.0F && viewX + deltaX >= 0.0F) {
            viewX += deltaX;
            if (flyerEnabled && Flyer.active) {
                Flyer.moveBy((int) deltaX, 0);
            }
            if (!dirtyViewport) {
                dirtyViewport = true;
            }
        }
        if (viewY + deltaY - mapHeight + viewHeight < 0.0F && viewY + deltaY >= 0.0F) {
            viewY += deltaY;
            if (flyerEnabled && Flyer.active) {
                Flyer.moveBy(0, (int) deltaY);
            }
            if (!dirtyViewport) {
                dirtyViewport = true;
            }
        }
    }

    public static void markViewDirty() {
        dirtyViewport = true;
    }

    /**
     * For units on the current level, tries to put the unit's top-left corner at the centre of the
     * view. Because it goes through scrollBy, an axis whose target would leave the map stays where
     * it is instead of moving part of the way.
     */
    public static void focusOn(Unit unit) {
        if (unit.type == LevelRegistry.currentLevel) {
            scrollBy((int) (unit.posX - (viewWidth >> 1) - viewX), (int) (unit.posY - (viewHeight >> 1) - viewY));
        }
    }

    /**
     * Returns the first solid actor whose box overlaps the sprite, or null. A cheap distance test
     * runs before collidesWith, which with pixelLevel false compares the boxes. The distance test
     * allows the actor's size, doubled when the sprite is larger on that axis: for a 16-wide actor
     * and a 32-wide sprite, x positions up to 32 apart pass.
     */
    public static AnimatedSprite findCollidingActor(Sprite sprite) {
        if (actors == null) {
            return null;
        }
        for (int i = 0; i < actors.size(); i++) {
            AnimatedSprite actor;
            if ((actor = (AnimatedSprite) actors.elementAt(i)).isSolid()) {
                Sprite actorSprite;
                short width = (short) (actorSprite = actor.getSprite()).getWidth();
                short height = (short) actorSprite.getHeight();
                // The sprite itself is excluded through equals.
                if (!((Object) actorSprite).equals(sprite) && Math.abs(actorSprite.getX() - sprite.getX()) - width
                        - (sprite.getWidth() - width > 0 ? width : (short) 0) <= 0 && Math.abs(actorSprite.getY() - sprite.getY())
                        - height - (sprite.getHeight() - height > 0 ? height : (short) 0) <= 0
                        && sprite.collidesWith(actorSprite, false)) {
                    return actor;
                }
            }
        }
        return null;
    }

    /**
     * Tests an enemy sprite against the actors, applies actor damage to the enemy on a cooldown
     * and steps actor animations. Returns the last solid actor touched in list order, or null.
     * actors must be set, so this needs a loaded level.
     */
    public static AnimatedSprite findHitActor(Mutant enemy) {
        AnimatedSprite hit = null;
        Sprite sprite = enemy.getSprite();
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < actors.size(); i++) {
            AnimatedSprite actor;
            // Actors that are neither solid nor damaging are never considered: the solid test
            // below skips them whether or not actorsEnabled is set.
            if (!(actor = (AnimatedSprite) actors.elementAt(i)).isSolid() && !actor.hasOffset) {
                if (!actorsEnabled) {
                    continue;
                }
                if (!actor.solid) {
                    continue;
                }
            }
            Sprite actorSprite = actor.getSprite();
            // advance decides whether the frame may step. Animated actors step while touched, or
            // while active and not back at frame 0, and other actors always may; the step itself
            // waits until duration ms have passed since the last one.
            boolean advance = false;
            boolean animated = actor.isLooping() || actor.isActive();
            if (sprite.collidesWith(actorSprite, false)) {
                short damage;
                // getOffsetX gives the damage and getOffsetY the cooldown in milliseconds since
                // startTime. A hurting object stores its damage negative, as on the player's
                // path: health drops by it, and only such a value shows a popup.
                if (actor.hasOffset && (damage = (short) actor.getOffsetX()) != 0 && currentTimeMillis - actor.startTime - actor.getOffsetY() > 0L) {
                    enemy.health += damage;
                    if (damage < 0) {
                        if (enemy.isDead()) {
                            // Dead enemies show the popup for 100 ms instead of 300 ms.
                            Backdrop.frameDelay = 100L;
                        } else {
                            Backdrop.frameDelay = 300L;
                        }
                        Backdrop.show((short) (int) enemy.posX + ((enemy.getSprite().getWidth() >> 1) - (Backdrop.cursorWidth >> 1)),
                                (short) (int) enemy.posY + ((enemy.getSprite().getHeight() >> 1) - (Backdrop.cursorHeight >> 1)), enemy.scale);
                    }
                    // startTime is reset on each damaging hit, so the next hit needs getOffsetY
                    // more milliseconds.
                    actor.startTime = currentTimeMillis;
                }
                if (animated) {
                    advance = true;
                }
                if (actor.isSolid()) {
                    hit = actor;
                }
            } else if (animated) {
                advance = actor.isActive() && actor.getFrame() != 0;
            }
            if (!animated) {
                advance = true;
            }
            if (advance && currentTimeMillis - actor.timeStamp - actor.duration > 0L) {
                actor.nextFrame();
                actor.timeStamp = currentTimeMillis;
            }
        }
        return hit;
    }

    /**
     * Checks the player, at the given draw position, against on-screen actors: reorders the player
     * against nearby actors, deals actor damage and steps animations. Returns true if the player's
     * body or visible weapon touches a solid actor, and false before any level is loaded.
     */
    public static boolean handlePlayerCollisions(int playerX, int playerY) {
        if (actors == null) {
            return false;
        }
        boolean touchingSolid = false;
        Hero player;
        Sprite playerSprite = (player = GameInput.host).getSprite();
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < actors.size(); i++) {
            AnimatedSprite actor;
            Sprite actorSprite = (actor = (AnimatedSprite) actors.elementAt(i)).getSprite();
            if (overlaps((short) (int) actor.posX, (short) (int) actor.posY, actor.width, actor.height)) {
                if (levelReady && !fullDepthSort) {
                    // The nearness test uses the player's bound insets as a margin around the
                    // given position rather than the sprite box.
                    if (playerX + player.boundLeft + player.boundRight >= actorSprite.getX() && playerY + player.boundBottom + player.boundTop >= actorSprite.getY()
                            && playerX - player.boundLeft <= actorSprite.getX() + actorSprite.getWidth()
                            && playerY - player.boundTop <= actorSprite.getY() + actorSprite.getHeight()) {
                        // The player ends up in front of the actor when the player's bottom edge
                        // is below the actor's, and behind it otherwise.
                        orderAgainstActor(player, actor, playerY + playerSprite.getHeight() - actor.posY - actor.getSprite().getHeight() > 0.0F);
                    } else if (actor.mirrored) {
                        // Leaving an actor's margin undoes its mirrored state by restoring its
                        // stored image with its own frame size.
                        actor.mirrored = false;
                        actor.getSprite().setImage(actor.image, actor.width, actor.height);
                    }
                }
                if (!actor.isSolid() && !actor.hasOffset) {
                    if (!actorsEnabled) {
                        continue;
                    }
                    if (!actor.solid) {
                        continue;
                    }
                }
                boolean advance = false;
                boolean animated = actor.isLooping() || actor.isActive();
                boolean collides;
                // Either the body or a visible weapon counts as touching for solidity and
                // animation, but only body contact takes damage.
                if (!(collides = playerSprite.collidesWith(actorSprite, false))
                        && (player.weaponSprite == null || !player.weaponSprite.isVisible() || !player.weaponSprite.collidesWith(actorSprite, false))) {
                    if (animated) {
                        advance = actor.isActive() && actor.getFrame() != 0;
                    }
                } else {
                    short damage;
                    if (actor.hasOffset && collides && (damage = (short) actor.getOffsetX()) != 0
                            && currentTimeMillis - actor.startTime - actor.getOffsetY() > 0L) {
                        // A hurting object stores its damage negative; it is dealt with type 8,
                        // and the popup is scaled by the player's draw scale.
                        player.takeDamage(-damage, 8);
                        if (damage < 0) {
                            if (GameInput.host.isDead()) {
                                Backdrop.frameDelay = 100L;
                            } else {
                                Backdrop.frameDelay = 300L;
                            }
                            Backdrop.show((short) (int) player.posX + ((player.getSprite().getWidth() >> 1) - (int) ((Backdrop.cursorWidth >> 1) * player.displayScale)),
                                    (short) (int) player.posY + ((player.getSprite().getHeight() >> 1) - (int) ((Backdrop.cursorHeight >> 1) * player.displayScale)),
                                    player.displayScale);
                        }
                        actor.startTime = currentTimeMillis;
                    }
                    if (actor.isSolid()) {
                        touchingSolid = true;
                    }
                    advance = true;
                }
                if (!animated) {
                    advance = true;
                }
                if (advance && currentTimeMillis - actor.timeStamp - actor.duration > 0L) {
                    actor.nextFrame();
                    actor.timeStamp = currentTimeMillis;
                }
            }
        }
        return touchingSolid;
    }

    /**
     * Per-frame world step: picks the actor zone around the player, checks the current step of
     * every quest, animates effects, updates the oscillator and particles, and advances the clock.
     */
    public static void updateWorld() {
        if (!zones.isEmpty()) {
            Hero player = GameInput.host;
            for (byte b = 0; b < zones.size(); b++) {
                ZoneInfo zone;
                if ((zone = (ZoneInfo) zones.elementAt(b)).level == LevelRegistry.currentLevel && player.posX + player.getSprite().getWidth() - zone.x > 0.0F
                        && player.posY + player.getSprite().getHeight() - zone.y > 0.0F && 0.0F < zone.x - player.posX + zone.width
                        && 0.0F < zone.y - player.posY + zone.height) {
                    // actors now refers to the zone's own children list, not a copy, and the first
                    // matching zone in order wins.
                    actors = zone.children;
                    layerOffset = 0;
                    break;
                }
            }
        }
        // Quest checks are skipped while a scene is active, and the two in-range flags are
        // recomputed from false on every call.
        if (!GameInput.isSceneActive()) {
            GameInput.triggerInRange = false;
            GameInput.pointInRange = false;
            Hero player = GameInput.host;
            for (int i = 0; i < GameWorld.entities.size(); i++) {
                Quest quest;
                Step step;
                if ((step = (Step) (quest = (Quest) GameWorld.entities.elementAt(i)).steps.elementAt(quest.getStepIndex())).action instanceof PointAction) {
                    PointAction point;
                    // Each trigger is a square region: the player's box grown by radius must
                    // strictly overlap the point.
                    if ((point = (PointAction) step.action).level == LevelRegistry.currentLevel
                            && player.posX + player.getSprite().getWidth() + point.radius - point.x > 0.0F
                            && player.posX - point.radius - point.x < 0.0F && player.posY + player.getSprite().getHeight() + point.radius - point.y > 0.0F
                            && player.posY - point.radius - point.y < 0.0F) {
                        quest.advance();
                    }
                } else if (step.action instanceof PlaceItemAction) {
                    PlaceItemAction trigger = (PlaceItemAction) step.action;
                    if (GameInput.getMenu().getItems().contains(trigger.owner) && trigger.level == LevelRegistry.currentLevel
                            && player.posX + player.getSprite().getWidth() + trigger.radius - trigger.posX > 0.0F && player.posX - trigger.radius - trigger.posX < 0.0F
                            && player.posY + player.getSprite().getHeight() + trigger.radius - trigger.posY > 0.0F && player.posY - trigger.radius - trigger.posY < 0.0F) {
                        GameInput.triggerInRange = true;
                        // Without the 0x200 or 0x800 key bit, break stops the whole quest loop, so
                        // quests after this one are not checked on this call.
                        if ((GameInput.getKeyState() & 0x200) == 0 && (GameInput.getKeyState() & 0x800) == 0) {
                            break;
                        }
                        GameInput.getMenu().getItems().removeElement(trigger.owner);
                        // The delivered item leaves the inventory, and the reveal image goes in
                        // front of the two rearmost layers.
                        layerManager.insert(new RevealSprite(trigger.revealImage), layerManager.getSize() - 2);
                        quest.advance();
                        break;
                    }
                } else if (step.action instanceof RadioAction) {
                    RadioAction target;
                    if ((target = (RadioAction) step.action).level == LevelRegistry.currentLevel
                            && player.posX + player.getSprite().getWidth() + target.radius - target.posX > 0.0F
                            && player.posX - target.radius - target.posX < 0.0F && player.posY + player.getSprite().getHeight() + target.radius - target.posY > 0.0F
                            && player.posY - target.radius - target.posY < 0.0F) {
                        GameInput.pointInRange = true;
                        GameInput.pointMessage = target.message;
                        if ((GameInput.getKeyState() & 0x200) == 0 && (GameInput.getKeyState() & 0x800) == 0) {
                            break;
                        }
                        quest.advance();
                        break;
                    }
                } else if (step.action instanceof CollectAction || step.action instanceof ObtainAction) {
                    Card collect = step.action instanceof CollectAction ? ((CollectAction) step.action).item : ((ObtainAction) step.action).owner;
                    // A collect or obtain step advances as soon as the inventory holds at least
                    // one of the item.
                    if (GameInput.getMenu().countOf(collect) > 0) {
                        quest.advance();
                    }
                }
            }
        }
        if (GameInput.isRunning() && !painting) {
            long currentTimeMillis = System.currentTimeMillis();
            // Effects are not stepped while painting. Each one advances a frame once more than 500
            // ms have passed since its last change, and is removed from the list and the stack
            // when it is on its last frame. The i-- keeps the loop on the next effect after a
            // removal.
            for (int i = 0; i < effects.size(); i++) {
                Effect effect = (Effect) effects.elementAt(i);
                if (currentTimeMillis - effect.createdAt - 500L > 0L) {
                    if (effect.sprite.getFrame() + 1 - effect.sprite.getRawFrameCount() >= 0) {
                        effects.removeElement(effect);
                        layerManager.remove(effect.sprite);
                        i--;
                    } else {
                        effect.sprite.setFrame(effect.sprite.getFrame() + 1);
                        effect.createdAt = currentTimeMillis;
                    }
                }
            }
        }
        if (oscillatorEnabled) {
            Oscillator.update();
        }
        if (particlesEnabled) {
            ParticleSystem.update();
        }
        // With a day palette, the clock advances here regardless of isClockRunning, the palette
        // frame is updated on each tick, and tickClock is not called.
        if (mapIndex != -1) {
            long currentTimeMillis;
            if ((currentTimeMillis = System.currentTimeMillis()) - lastClockTick > 0L) {
                seconds++;
                lastClockTick = currentTimeMillis;
                // Rollovers cascade within one tick. At 23:59:59, seconds reaches 60, so minutes
                // reaches 60 and hours reaches 24; the day increments and clockText becomes 00:00.
                if (seconds >= 60) {
                    minutes++;
                    seconds = 0;
                    clockText = new StringBuffer().append(hours > 9 ? "" : "0").append(hours).append(":")
                            .append(minutes > 9 ? "" : "0").append(minutes).toString();
                }
                if (minutes >= 60) {
                    hours++;
                    minutes = 0;
                    clockText = new StringBuffer().append(hours > 9 ? "" : "0").append(hours).append(":")
                            .append(minutes > 9 ? "" : "0").append(minutes).toString();
                }
                if (hours >= 24) {
                    days++;
                    hours = 0;
                    clockText = new StringBuffer().append(hours > 9 ? "" : "0").append(hours).append(":")
                            .append(minutes > 9 ? "" : "0").append(minutes).toString();
                }
                // days counts from 0, so month 0, with 31 days, rolls over when days reaches 31.
                if (days >= daysInMonth[months]) {
                    days = 0;
                    months++;
                }
                if (months >= 12) {
                    months = 0;
                    years++;
                }
                EffectGroup block;
                float step = ((block = (EffectGroup) ScreenEffects.groups.elementAt(mapIndex)).palette.length - 1) / 12;
                block.frameIndex = (short) (int) (Math.abs(hours + minutes / 60.0F - 12.0F) * step);
            }
            return;
        }
        if (GameInput.isClockRunning()) {
            tickClock();
        }
    }

    public static void setBackdrop(Backdrop backdrop) {
        LevelView.backdrop = backdrop;
    }

    public static void enableActors(boolean enabled) {
        actorsEnabled = true;
    }

    /**
     * True when the rectangle strictly overlaps the view. Example: with viewX 100 and viewWidth
     * 240, a rectangle at x 340 gives 340 - 100 - 240 = 0, which is not below zero, so it counts
     * as off screen.
     */
    public static boolean overlaps(int x, int y, int width, int height) {
        if (x - viewX + width > 0.0F && y - viewY + height > 0.0F && x - viewX - viewWidth < 0.0F && y - viewY - viewHeight < 0.0F) {
            return true;
        }
        return false;
    }

    /**
     * The value -1 disables the palette-driven clock path in updateWorld and the palette updates
     * in the clock setters.
     */
    public static void setMapIndex(int index) {
        mapIndex = (short) index;
    }

    public static int getMapIndex() {
        return mapIndex;
    }

    public static void addAdjuster(TimerAdjuster adjuster) {
        adjusters.addElement(adjuster);
    }

    /**
     * Activates every timer area the player overlaps and reports trigger areas to the listener.
     * leftAdjusters and leftArea are called on every call that finds no overlap, not only when the
     * player leaves. Without a listener, only the activation happens.
     */
    public static void checkPickups() {
        boolean hasListener = listener != null;
        boolean onAdjuster = false;
        boolean onPickup = false;
        Hero player = GameInput.host;
        for (short s = 0; s < adjusters.size(); s++) {
            TimerAdjuster adjuster = (TimerAdjuster) adjusters.elementAt(s);
            if (player.posX + player.getSprite().getWidth() - adjuster.getLeft() > 0.0F && player.posY + player.getSprite().getHeight() - adjuster.getTop() > 0.0F
                    && player.posX - adjuster.getLeft() - adjuster.getWidth() < 0.0F && player.posY - adjuster.getTop() - adjuster.getHeight() < 0.0F) {
                adjuster.activate();
                if (hasListener) {
                    onAdjuster = true;
                }
            }
        }
        for (short s = 0; s < pickups.size(); s++) {
            TriggerArea keyframe = (TriggerArea) pickups.elementAt(s);
            if (player.posX + player.getSprite().getWidth() - keyframe.left > 0.0F && player.posY + player.getSprite().getHeight() - keyframe.top > 0.0F
                    && player.posX - keyframe.left - keyframe.width < 0.0F && player.posY - keyframe.top - keyframe.height < 0.0F && hasListener) {
                onPickup = true;
                listener.enteredArea(keyframe);
            }
        }
        if (hasListener && !onAdjuster) {
            listener.leftAdjusters(adjusters);
        }
        if (hasListener && !onPickup) {
            listener.leftArea();
        }
    }

    /**
     * inFront true puts the sprite at getSize() - 2 - layerOffset, ahead of the two rearmost
     * layers. false puts it at index 0, which LayerManager draws above every other layer. The flag
     * is stored on the entity.
     */
    public static void setBehind(Entity entity, boolean inFront) {
        layerManager.remove(entity.getSprite());
        if (inFront) {
            layerManager.insert(entity.getSprite(), layerManager.getSize() - 2 - layerOffset);
        } else {
            layerManager.insert(entity.getSprite(), 0);
        }
        entity.inFront = inFront;
    }

    /**
     * Moves mover directly in front of other when mover is currently behind it, and leaves the
     * order alone otherwise. A mover missing from the stack leaves moverIndex at 0 and is never
     * moved. Does nothing during painting.
     */
    private static void orderBefore(Entity mover, Entity other, boolean unused) {
        if (painting) {
            return;
        }
        Sprite otherSprite = other.getSprite();
        Sprite moverSprite = mover.getSprite();
        int moverIndex = 0;
        for (int l = 0; l < layerManager.getSize(); l++) {
            if (layerManager.getLayerAt(l) == moverSprite) {
                moverIndex = l;
                break;
            }
        }
        int l = 0;
        while (l < layerManager.getSize()) {
            if (layerManager.getLayerAt(l) != otherSprite) {
                l++;
                continue;
            }
            if (moverIndex - l > 0) {
                layerManager.remove(layerManager.getLayerAt(moverIndex));
                // Inserting at other's index puts mover there and pushes other back by one.
                layerManager.insert(moverSprite, l);
                return;
            }
            break;
        }
    }

    /**
     * With behind true, the entity is moved directly in front of the actor if it is currently
     * behind it. With false, it is moved directly behind the actor if it is in front: removing the
     * entity first shifts the actor forward by one, so inserting at the old index l lands just
     * behind it.
     */
    private static void orderAgainstActor(Entity entity, AnimatedSprite actor, boolean behind) {
        Sprite actorSprite = actor.getSprite();
        Sprite sprite = entity.getSprite();
        int entityIndex = 0;
        for (int l = 0; l < layerManager.getSize(); l++) {
            if (layerManager.getLayerAt(l) == sprite) {
                entityIndex = l;
                break;
            }
        }
        int l = 0;
        while (l < layerManager.getSize()) {
            if (layerManager.getLayerAt(l) != actorSprite) {
                l++;
                continue;
            }
            if (behind) {
                if (entityIndex - l > 0) {
                    layerManager.remove(entity.getSprite());
                    layerManager.insert(entity.getSprite(), l);
                    return;
                }
            } else if (entityIndex - l <= 0) {
                layerManager.remove(entity.getSprite());
                layerManager.insert(entity.getSprite(), l);
                return;
            }
            break;
        }
    }

    /**
     * Advances the calendar by one second per call made in a later millisecond than the previous
     * tick. It uses the same cascading rollovers as updateWorld but does not touch the palette.
     */
    public static void tickClock() {
        long currentTimeMillis;
        if ((currentTimeMillis = System.currentTimeMillis()) - lastClockTick > 0L) {
            seconds++;
            lastClockTick = currentTimeMillis;
            if (seconds >= 60) {
                minutes++;
                seconds = 0;
                clockText = new StringBuffer().append(hours > 9 ? "" : "0").append(hours).append(":")
                        .append(minutes > 9 ? "" : "0").append(minutes).toString();
            }
            if (minutes >= 60) {
                hours++;
                minutes = 0;
                clockText = new StringBuffer().append(hours > 9 ? "" : "0").append(hours).append(":")
                        .append(minutes > 9 ? "" : "0").append(minutes).toString();
            }
            if (hours >= 24) {
                days++;
                hours = 0;
                clockText = new StringBuffer().append(hours > 9 ? "" : "0").append(hours).append(":")
                        .append(minutes > 9 ? "" : "0").append(minutes).toString();
            }
            if (days >= daysInMonth[months]) {
                days = 0;
                months++;
            }
            if (months >= 12) {
                months = 0;
                years++;
            }
        }
    }

    public static String getClockText() {
        return clockText;
    }

    /**
     * True if the rectangle strictly overlaps a box whose state rule accepts state. A box state of
     * -1 accepts any state, direction 0 accepts only an equal state, and any other direction
     * accepts every state except the box's. Example: a box with state 2 and direction 1 blocks
     * state 0 but not state 2.
     */
    public static boolean isSolidAt(int x, int y, int width, int height, byte state) {
        for (int i = 0; i < solidRects.size(); i++) {
            Box box;
            if (((box = (Box) solidRects.elementAt(i)).state == -1 || (box.direction == 0 ? state == box.state : state != box.state))
                    && x + width - box.x > 0 && y + height - box.y > 0 && x - box.x - box.width < 0 && y - box.y - box.height < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first box the rectangle strictly overlaps, ignoring box state, or null.
     */
    public static Box findSolidAt(int x, int y, int width, int height) {
        for (int i = 0; i < solidRects.size(); i++) {
            Box box = (Box) solidRects.elementAt(i);
            if (x + width - box.x > 0 && y + height - box.y > 0 && x - box.x - box.width < 0 && y - box.y - box.height < 0) {
                return box;
            }
        }
        return null;
    }
}
