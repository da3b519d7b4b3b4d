import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Holds game objects in static fields, so one set is shared by the whole program and lives until
 * the class is unloaded or a field is set back to null. Instances carry no state of their own.
 */
public final class ResourceCache {
    private static Card cardA;
    private static Card cardB;
    private static Card cardC;
    private static Card cardD;
    private static Card cardE;
    private static Card cardF;
    private static Card cardG;
    private static Card cardH;
    private static Card cardI;
    private static Card cardJ;
    private static Card cardK;
    private static Card cardL;
    private static Card cardM;
    private static Card cardN;
    private static Card cardO;
    private static Card cardP;
    private static Card cardQ;
    private static Card cardR;
    private static Artifact bubbleA;
    private static Artifact bubbleB;
    private static Artifact bubbleC;
    private static Artifact bubbleD;
    private static Artifact bubbleE;
    private static Artifact bubbleF;
    private static Artifact bubbleG;
    private static Artifact bubbleH;
    private static Artifact bubbleI;
    private static Artifact bubbleJ;
    private static Artifact bubbleK;
    private static Artifact bubbleL;
    private static Artifact bubbleM;
    private static Artifact bubbleN;
    private static Artifact bubbleO;
    private static Artifact bubbleP;
    private static Artifact bubbleQ;
    private static Artifact bubbleR;
    private static Artifact bubbleS;
    private static Artifact bubbleT;
    private static Artifact bubbleU;
    private static Artifact bubbleV;
    private static Artifact bubbleW;
    private static Artifact bubbleX;
    private static Antirad antiradA;
    private static Antirad antiradB;
    private static Antirad antiradC;
    private static Antirad antiradD;
    private static Antirad antiradE;
    private static Antirad antiradF;
    private static Antirad antiradG;
    private static Antirad antiradH;
    private static Antirad antiradI;
    private static Antirad antiradJ;
    private static Antirad antiradK;
    private static Projectile projectileA;
    private static Projectile projectileB;
    private static Projectile projectileC;
    private static Projectile projectileD;
    private static Projectile projectileE;
    private static Projectile projectileF;
    private static Projectile projectileG;
    private static Projectile projectileH;
    private static Projectile projectileI;
    private static Projectile projectileJ;
    private static Projectile projectileK;
    private static Projectile projectileL;
    private static Projectile projectileM;
    private static Projectile projectileN;
    private static Projectile projectileO;
    private static Projectile projectileP;
    private static Projectile projectileQ;
    private static Projectile projectileR;
    private static Projectile projectileS;
    private static Projectile projectileT;
    private static Projectile projectileU;
    private static Projectile projectileV;
    private static AnimatedActor animatedA;
    private static AnimatedActor animatedB;
    private static AnimatedActor animatedC;
    private static AnimatedActor animatedD;
    private static AnimatedActor animatedE;
    private static AnimatedActor animatedF;
    private static Combatant combatantA;
    private static Combatant combatantB;
    private static Combatant combatantC;
    private static Combatant combatantD;
    private static Combatant combatantE;
    private static Combatant combatantF;
    private static Combatant combatantG;
    private static Combatant combatantH;
    private static Combatant combatantI;
    private static Combatant combatantJ;
    private static Combatant combatantK;
    private static Combatant combatantL;
    private static Combatant combatantM;
    private static Combatant combatantN;
    private static UnitState unitStateB;
    private static UnitState unitStateC;
    private static byte code01;
    private static byte code02;
    private static byte code03;
    private static byte code04;
    private static byte code05;
    private static byte code06;
    private static byte code07;
    private static byte code08;
    private static byte code09;
    private static byte code10;
    private static byte code11;
    private static byte code12;
    private static byte code13;
    private static byte code14;
    private static byte code15;
    private static byte code16;
    private static byte code17;
    private static byte code18;
    private static byte code19;
    private static byte code20;
    private static byte code21;
    private static byte code22;
    private static byte code23;
    private static byte code24;
    private static byte code25;
    private static byte code26;
    private static byte code27;
    private static byte code28;
    private static byte code29;
    private static byte code30;
    private static byte code31;
    private static byte code32;
    private static byte code33;
    private static byte code34;
    private static byte code35;
    private static byte code36;
    private static byte code37;
    private static byte code38;
    private static byte code39;
    private static byte code40;
    private static byte code41;
    public static UnitState unitStateA;
    private static Card cardS;
    private static byte code42;
    private static byte code43;
    private static byte code44;
    private static byte code45;
    private static Card cardT;
    private static Card cardU;
    private static Card cardV;
    private static Image image;
    /**
     * Written by the constructor and read nowhere in this file. Each new ResourceCache replaces
     * it, so the most recently constructed instance's canvas is the one kept.
     */
    private static GameCanvas2 canvas;
    private static SpawnInfo spawnA;
    private static SpawnInfo spawnB;
    private static SpawnInfo spawnC;
    private static SpawnInfo spawnD;
    private static SpawnInfo spawnE;
    /**
     * Built on first use by getDeagleSprite and dropped by releaseDeagleSprite. clearCaches does
     * not touch it, so it survives a general cache clear.
     */
    private static Projectile deagleSprite;
    /**
     * The template items, keyed by item name.
     */
    private static final Hashtable items = new Hashtable();

    static {
        // Static fields already start as null, so these assignments change nothing at class load.
        // They matter only as a list of every object slot if one is added or removed.
        ResourceCache.cardA = null;
        ResourceCache.cardB = null;
        ResourceCache.cardC = null;
        ResourceCache.cardD = null;
        ResourceCache.cardE = null;
        ResourceCache.cardF = null;
        ResourceCache.cardG = null;
        ResourceCache.cardH = null;
        ResourceCache.cardI = null;
        ResourceCache.cardJ = null;
        ResourceCache.cardK = null;
        ResourceCache.cardL = null;
        ResourceCache.cardM = null;
        ResourceCache.cardN = null;
        ResourceCache.cardO = null;
        ResourceCache.cardP = null;
        ResourceCache.cardQ = null;
        ResourceCache.cardR = null;
        ResourceCache.bubbleA = null;
        ResourceCache.bubbleB = null;
        ResourceCache.bubbleC = null;
        ResourceCache.bubbleD = null;
        ResourceCache.bubbleE = null;
        ResourceCache.bubbleF = null;
        ResourceCache.bubbleG = null;
        ResourceCache.bubbleH = null;
        ResourceCache.bubbleI = null;
        ResourceCache.bubbleJ = null;
        ResourceCache.bubbleK = null;
        ResourceCache.bubbleL = null;
        ResourceCache.bubbleM = null;
        ResourceCache.bubbleN = null;
        ResourceCache.bubbleO = null;
        ResourceCache.bubbleP = null;
        ResourceCache.bubbleQ = null;
        ResourceCache.bubbleR = null;
        ResourceCache.bubbleS = null;
        ResourceCache.bubbleT = null;
        ResourceCache.bubbleU = null;
        ResourceCache.bubbleV = null;
        ResourceCache.bubbleW = null;
        ResourceCache.bubbleX = null;
        ResourceCache.antiradA = null;
        ResourceCache.antiradB = null;
        ResourceCache.antiradC = null;
        ResourceCache.antiradD = null;
        ResourceCache.antiradE = null;
        ResourceCache.antiradF = null;
        ResourceCache.antiradG = null;
        ResourceCache.antiradH = null;
        ResourceCache.antiradI = null;
        ResourceCache.antiradJ = null;
        ResourceCache.antiradK = null;
        ResourceCache.projectileA = null;
        ResourceCache.projectileB = null;
        ResourceCache.projectileC = null;
        ResourceCache.projectileD = null;
        ResourceCache.projectileE = null;
        ResourceCache.projectileF = null;
        ResourceCache.projectileG = null;
        ResourceCache.projectileH = null;
        ResourceCache.projectileI = null;
        ResourceCache.projectileJ = null;
        ResourceCache.projectileK = null;
        ResourceCache.projectileL = null;
        ResourceCache.projectileM = null;
        ResourceCache.projectileN = null;
        ResourceCache.projectileO = null;
        ResourceCache.projectileP = null;
        ResourceCache.projectileQ = null;
        ResourceCache.projectileR = null;
        ResourceCache.projectileS = null;
        ResourceCache.projectileT = null;
        ResourceCache.projectileU = null;
        ResourceCache.projectileV = null;
        ResourceCache.animatedA = null;
        ResourceCache.animatedB = null;
        ResourceCache.animatedC = null;
        ResourceCache.animatedD = null;
        ResourceCache.animatedE = null;
        ResourceCache.animatedF = null;
        ResourceCache.combatantA = null;
        ResourceCache.combatantB = null;
        ResourceCache.combatantC = null;
        ResourceCache.combatantD = null;
        ResourceCache.combatantE = null;
        ResourceCache.combatantF = null;
        ResourceCache.combatantG = null;
        ResourceCache.combatantH = null;
        ResourceCache.combatantI = null;
        ResourceCache.combatantJ = null;
        ResourceCache.combatantK = null;
        ResourceCache.combatantL = null;
        ResourceCache.combatantM = null;
        ResourceCache.combatantN = null;
        ResourceCache.unitStateB = null;
        ResourceCache.unitStateC = null;
        // These byte values are set once here and never changed in this file. Some repeat: code18
        // and code41 are both 33, and code21 and code43 are both 40. A lookup keyed on them cannot
        // tell those pairs apart. Negative values such as -5 fit in a byte; anything outside
        // -128..127 would not compile without a cast.
        ResourceCache.code01 = -5;
        ResourceCache.code02 = -4;
        ResourceCache.code03 = 47;
        ResourceCache.code04 = 48;
        ResourceCache.code05 = 49;
        ResourceCache.code06 = 50;
        ResourceCache.code07 = 51;
        ResourceCache.code08 = 52;
        ResourceCache.code09 = 53;
        ResourceCache.code10 = 54;
        ResourceCache.code11 = 55;
        ResourceCache.code12 = 56;
        ResourceCache.code13 = 57;
        ResourceCache.code14 = 59;
        ResourceCache.code15 = 60;
        ResourceCache.code16 = 69;
        ResourceCache.code17 = 0;
        ResourceCache.code18 = 33;
        ResourceCache.code19 = 35;
        ResourceCache.code20 = 37;
        ResourceCache.code21 = 40;
        ResourceCache.code22 = 2;
        ResourceCache.code23 = 3;
        ResourceCache.code24 = 8;
        ResourceCache.code25 = 9;
        ResourceCache.code26 = 10;
        ResourceCache.code27 = 12;
        ResourceCache.code28 = 14;
        ResourceCache.code29 = 16;
        ResourceCache.code30 = 17;
        ResourceCache.code31 = 22;
        ResourceCache.code32 = 23;
        ResourceCache.code33 = 24;
        ResourceCache.code34 = 25;
        ResourceCache.code35 = 26;
        ResourceCache.code36 = 27;
        ResourceCache.code37 = 28;
        ResourceCache.code38 = 29;
        ResourceCache.code39 = 30;
        ResourceCache.code40 = 31;
        ResourceCache.code41 = 33;
        ResourceCache.unitStateA = null;
        ResourceCache.cardS = null;
        // These four values step by 20, from 20 to 80.
        ResourceCache.code42 = 20;
        ResourceCache.code43 = 40;
        ResourceCache.code44 = 60;
        ResourceCache.code45 = 80;
        ResourceCache.cardT = null;
        ResourceCache.cardU = null;
        ResourceCache.cardV = null;
        ResourceCache.image = null;
        ResourceCache.canvas = null;
        ResourceCache.spawnA = null;
        ResourceCache.spawnB = null;
        ResourceCache.spawnC = null;
        ResourceCache.spawnD = null;
        ResourceCache.spawnE = null;
        ResourceCache.deagleSprite = null;
    }

    /**
     * Releases only the unit states, the animated actors and all twenty-two projectiles A to V.
     * Cards, bubbles, antirads, combatants, spawn data, the image, the canvas and the deagle
     * sprite are all kept. Anything reading a released field afterwards gets null until it is
     * filled again.
     */
    public static void clearCaches() {
        ResourceCache.unitStateB = null;
        ResourceCache.unitStateC = null;
        ResourceCache.unitStateA = null;
        // The order of these assignments has no effect on what gets freed. Only the set of fields
        // cleared matters.
        ResourceCache.projectileK = null;
        ResourceCache.animatedA = null;
        ResourceCache.animatedB = null;
        ResourceCache.animatedC = null;
        ResourceCache.animatedD = null;
        ResourceCache.animatedE = null;
        ResourceCache.animatedF = null;
        ResourceCache.projectileA = null;
        ResourceCache.projectileB = null;
        ResourceCache.projectileC = null;
        ResourceCache.projectileD = null;
        ResourceCache.projectileE = null;
        ResourceCache.projectileF = null;
        ResourceCache.projectileG = null;
        ResourceCache.projectileH = null;
        ResourceCache.projectileI = null;
        ResourceCache.projectileJ = null;
        ResourceCache.projectileL = null;
        ResourceCache.projectileM = null;
        ResourceCache.projectileN = null;
        ResourceCache.projectileO = null;
        ResourceCache.projectileP = null;
        ResourceCache.projectileQ = null;
        ResourceCache.projectileR = null;
        ResourceCache.projectileS = null;
        ResourceCache.projectileT = null;
        ResourceCache.projectileU = null;
        ResourceCache.projectileV = null;
        // This runs after every reference is dropped, so the objects just released are unreachable
        // when collection is requested. The call is only a request, and the VM may delay or ignore
        // it.
        System.gc();
    }

    /**
     * Constructing an instance has a global effect. It overwrites the shared static canvas rather
     * than setting per-instance state.
     */
    public ResourceCache(final GameCanvas2 canvas) {
        ResourceCache.canvas = canvas;
    }

    /**
     * After this, the next getDeagleSprite call builds a fresh object. Callers still holding the
     * old reference keep a separate object that is no longer the shared one.
     */
    public static void releaseDeagleSprite() {
        ResourceCache.deagleSprite = null;
        // The reference is dropped first so the sprite can actually be collected by this request.
        System.gc();
    }

    /**
     * Returns the shared template item stored under key, the same object on every call.
     */
    public static Card get(final String key) {
        return loadCard(key);
    }

    public static Card getResource(final String key) {
        return loadCard(key);
    }

    public static Card load(final String key) {
        return loadCard(key);
    }

    private static Card loadCard(final String key) {
        return (Card)ResourceCache.items.get(key);
    }

    // Lazily builds the shared deagle sprite from its loaded template.
    public static Projectile getDeagleSprite() {
        // The sprite is created lazily, only when the field is null. The check is not
        // synchronized, so two threads calling at once could each build one, and the last write
        // wins. The loaded "deagle" template must be a Projectile or the cast throws
        // ClassCastException. The copy is marked active before being stored, and visible right
        // after, so a newly built sprite is always returned ready to draw.
        if (ResourceCache.deagleSprite == null) {
            (ResourceCache.deagleSprite = new Projectile((Projectile)loadCard("deagle"))).setEnabled(true);
            // This also runs after a release and rebuild, so a recreated sprite starts active and
            // visible again, whatever state the old one had.
            ResourceCache.deagleSprite.setVisible(true);
        }
        // Returns the same object on every call until releaseDeagleSprite clears it.
        return ResourceCache.deagleSprite;
    }

}
