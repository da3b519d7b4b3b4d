/*
 * Keeps one shared template object for each game item, filed in a static Hashtable under a short
 * key, and builds the whole table the first time any lookup finds it empty. Each lookup goes
 * through loadCard, which triggers buildItems. buildItems calls one small factory per item kind;
 * each factory creates the item, sets that kind's own properties, and passes it to add, which
 * stamps price and weight and files it. Weapons take ammo templates that must already exist, and
 * suits copy slot templates that must already exist, so buildItems keeps that order. clearCaches
 * and releaseDeagleSprite only null static handles and ask for garbage collection; the table keeps
 * its entries.
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.microedition.lcdui.Image;

public final class ResourceCache {
    /**
     * Handles to the quest-item templates cardA to cardQ and the clear-sky suit cardR, assigned in
     * buildItems; each points at the same object that add filed in items.
     */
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
    /**
     * Artifact templates bubbleA to bubbleX, built in rising price order from 1000 to 5600 in
     * steps of 200.
     */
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
    /**
     * Consumable templates antiradA to antiradJ, assigned in buildItems.
     */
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
    /**
     * Weapon templates projectileA to projectileO, assigned in buildItems; clearCaches nulls these
     * handles but not the table entries.
     */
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
    /**
     * Suit templates animatedA to animatedF, assigned in buildItems and nulled again by
     * clearCaches.
     */
    private static AnimatedActor animatedA;
    private static AnimatedActor animatedB;
    private static AnimatedActor animatedC;
    private static AnimatedActor animatedD;
    private static AnimatedActor animatedE;
    private static AnimatedActor animatedF;
    /**
     * Ammo templates combatantA to combatantH; they are built first because the weapon factory
     * takes them as its ammo arguments.
     */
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
    private static WeaponSpec unitStateB;
    private static WeaponSpec unitStateC;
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
    /**
     * The one public handle here; clearCaches sets it back to null together with unitStateB and
     * unitStateC.
     */
    public static WeaponSpec unitStateA;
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
     * Set by the constructor; it is static, so each new ResourceCache replaces the canvas for
     * every user of the class.
     */
    private static GameCanvas2 canvas;
    /**
     * Slot templates for suits, built in buildItems before any suit; suit copies the first
     * slotCount of them in the order spawnA to spawnE.
     */
    private static ItemSlot spawnA;
    private static ItemSlot spawnB;
    private static ItemSlot spawnC;
    private static ItemSlot spawnD;
    private static ItemSlot spawnE;
    /**
     * Built on demand by getDeagleSprite and dropped by releaseDeagleSprite; null means the next
     * call builds a new one.
     */
    private static Projectile deagleSprite;
    /**
     * The template items, keyed by item name.
     */
    private static final Hashtable items = new Hashtable();

    static {
        // Runs once, when the class is initialized and after items has been created above. It sets
        // the handles to null and the byte fields to fixed values, and builds no templates, so the
        // table stays empty until the first lookup.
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
     * Nulls the weapon, suit and weapon-spec handles, then asks for a collection. items still
     * holds every template, so get, getResource, load and getByName keep returning the same
     * objects afterwards and never rebuild them.
     */
    public static void clearCaches() {
        ResourceCache.unitStateB = null;
        ResourceCache.unitStateC = null;
        ResourceCache.unitStateA = null;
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
        // System.gc is only a request to the runtime; memory is freed only for objects that
        // nothing else still references.
        System.gc();
    }

    /**
     * Holds no instance state. Constructing one only stores the canvas in the static field.
     */
    public ResourceCache(final GameCanvas2 canvas) {
        ResourceCache.canvas = canvas;
    }

    /**
     * The next getDeagleSprite call builds a new sprite from the deagle template.
     */
    public static void releaseDeagleSprite() {
        ResourceCache.deagleSprite = null;
        System.gc();
    }

    /**
     * Returns the shared template item stored under key, the same object on every call.
     */
    public static Card get(final String key) {
        // Builds the table on the first call. An unknown key gives null, because Hashtable.get
        // returns null for a missing key.
        return loadCard(key);
    }

    /**
     * Same lookup as get: the same template for a key, or null for an unknown one.
     */
    public static Card getResource(final String key) {
        return loadCard(key);
    }

    /**
     * Another path into the same lookup as get and getResource.
     */
    public static Card load(final String key) {
        return loadCard(key);
    }

    /**
     * The template that carries the given name, as a saved item names it.
     */
    public static Card getByName(final String name) {
        // Called only to make sure the table is built; its result is thrown away, because name is
        // matched against display names such as "АК-74", not against keys such as "ak74".
        loadCard(name);
        // Walks the templates in Hashtable order, which is not insertion order; the first template
        // whose name matches wins.
        for (final Enumeration e = ResourceCache.items.elements(); e.hasMoreElements();) {
            final Card card = (Card)e.nextElement();
            if (card.getName().equals(name)) {
                return card;
            }
        }
        // Reached when no template has this exact display name; the match is case-sensitive.
        return null;
    }

    /**
     * Every public lookup ends here. The build runs only while the table is empty, so once any
     * entry is present it never runs again, even if an earlier build stopped partway.
     */
    private static Card loadCard(final String key) {
        if (ResourceCache.items.isEmpty()) {
            buildItems();
        }
        // The cast is unchecked at compile time; every value add files is a Card or one of its
        // subtypes, so it holds for the entries built here.
        return (Card)ResourceCache.items.get(key);
    }

    /**
     * Builds every template once: ammo before the weapons that take it, artifacts before the
     * suit slots that accept them.
     */
    private static void buildItems() {
        // Ammo comes first. Arguments are key, name, description, trade price, pack size and
        // damage bonus; for example "p9x18" costs 60 for a pack of 20 and adds 0 damage.
        combatantA = ammo("p9x18", "Патроны 9x18", "Пистолетный патрон.", 60, 20, 0);
        combatantB = ammo("p9x19", "Патроны 9x19", "Пистолетный патрон.", 80, 20, 1);
        combatantC = ammo("p45ACP", "Патроны .45 ACP", "Тяжёлый пистолетный патрон.", 90, 20, 2);
        combatantD = ammo("p5x39", "Патроны 5.45x39", "Автоматный патрон.", 150, 30, 1);
        combatantE = ammo("p5x39P", "Патроны 5.45x39 бронебойные", "Бронебойный автоматный патрон.", 250, 30, 4);
        combatantF = ammo("p5x45", "Патроны 5.56x45", "Автоматный патрон.", 180, 30, 2);
        combatantG = ammo("p9x39", "Патроны 9x39", "Дозвуковой патрон.", 220, 20, 3);
        combatantH = ammo("p12x70", "Патроны 12x70", "Картечь для дробовиков.", 100, 10, 5);

        // Weapons, in the argument order of weapon below. For "pm": 8 rounds, reload 1500, shot
        // interval 400, damage 8, spread 4, range 150, kind 1 (pistol), fed by the 9x18 ammo.
        projectileA = weapon("pm", "ПМ", "Надёжный пистолет.", 400, 0.7F, 8, 1500, 400, 8, 4, 150, 1, combatantA, null);
        projectileB = weapon("marta", "Марта", "Пистолет с магазином на 15 патронов.", 700, 0.9F, 15, 1600, 350, 9, 4, 160, 1, combatantB, null);
        projectileC = weapon("walther_vasilev", "Вальтер Васильева", "Доработанный пистолет.", 900, 0.8F, 8, 1400, 350, 11, 4, 170, 1, combatantB, null);
        projectileD = weapon("kolt1919", "Кольт 1919", "Пистолет под тяжёлый патрон.", 800, 1.1F, 7, 1700, 400, 12, 5, 160, 1, combatantC, null);
        projectileE = weapon("deagle", "Дигл", "Большой пистолет.", 1500, 1.8F, 7, 1800, 500, 18, 6, 180, 1, combatantC, null);
        projectileF = weapon("mp5", "МП-5", "Пистолет-пулемёт.", 1800, 2.5F, 30, 2000, 100, 8, 4, 170, 0, combatantB, null);
        projectileG = weapon("obrez", "Обрез", "Двуствольный обрез.", 500, 2.0F, 2, 2200, 300, 25, 10, 90, 2, combatantH, null);
        projectileH = weapon("spas12", "СПАС-12", "Помповый дробовик.", 2800, 4.0F, 8, 2600, 700, 28, 10, 110, 2, combatantH, null);
        projectileI = weapon("chaser12", "Чейзер-12", "Помповый дробовик.", 2200, 3.5F, 6, 2400, 600, 26, 10, 100, 2, combatantH, null);
        // Only ak74 and abakan get a second ammo type: the plain and armour-piercing 5.45x39
        // rounds are both registered on the spec, in that order.
        projectileJ = weapon("ak74", "АК-74", "Автомат.", 2500, 3.6F, 30, 2200, 120, 12, 5, 220, 0, combatantD, combatantE);
        projectileK = weapon("abakan", "Абакан", "Автомат с высоким темпом.", 4000, 3.8F, 30, 2200, 90, 12, 5, 230, 0, combatantD, combatantE);
        projectileL = weapon("il86", "ИЛ-86", "Штурмовая винтовка.", 3000, 3.5F, 30, 2200, 110, 13, 5, 230, 0, combatantF, null);
        projectileM = weapon("tpc301", "ТРс-301", "Штурмовая винтовка.", 3500, 3.4F, 30, 2300, 110, 14, 5, 240, 0, combatantF, null);
        projectileN = weapon("val", "Вал", "Бесшумный автомат.", 6000, 3.0F, 20, 2300, 120, 16, 6, 240, 0, combatantG, null);
        projectileO = weapon("sgi50k", "СГИ-5К", "Штурмовая винтовка с прицелом.", 7000, 3.7F, 30, 2400, 100, 15, 6, 260, 0, combatantF, null);

        // Consumables: price, weight, then the three effect numbers. Vodka passes -5 as its
        // instant value, and setEffects gets it unchanged.
        antiradA = consumable("aptechka", "Аптечка", "Обычная аптечка.", 300, 0.2F, 30, 2, 5);
        antiradB = consumable("aptechka_2", "Армейская аптечка", "Лечит лучше обычной.", 500, 0.2F, 50, 3, 5);
        antiradC = consumable("aptechka_3", "Научная аптечка", "Лучшая аптечка.", 800, 0.2F, 70, 4, 10);
        antiradD = consumable("bint", "Бинт", "Останавливает кровотечение.", 100, 0.05F, 10, 1, 5);
        antiradE = consumable("antirad", "Антирад", "Выводит радиацию.", 400, 0.05F, 5, 1, 10);
        antiradF = consumable("brot", "Хлеб", "Буханка хлеба.", 50, 0.3F, 5, 1, 3);
        antiradG = consumable("kolbas", "Колбаса", "Палка колбасы.", 80, 0.4F, 8, 1, 5);
        antiradH = consumable("konserv", "Консервы", "Банка тушёнки.", 100, 0.5F, 10, 1, 6);
        antiradI = consumable("stalker", "Энергетик", "Бодрит.", 150, 0.3F, 3, 2, 10);
        antiradJ = consumable("vodka", "Водка", "Бутылка водки.", 120, 0.5F, -5, 1, 10);

        // Artifacts share one description and a weight of 0.5; each one's effect index is its
        // price divided by 1000.
        bubbleA = artifact("meduza", "Медуза", 1000);
        bubbleB = artifact("blood_stone", "Кровь камня", 1200);
        bubbleC = artifact("lighter", "Зажигалка", 1400);
        bubbleD = artifact("stoned_clr", "Каменный цветок", 1600);
        bubbleE = artifact("beng_fire", "Бенгальский огонь", 1800);
        bubbleF = artifact("battery", "Батарейка", 2000);
        bubbleG = artifact("sneg", "Снежинка", 2200);
        bubbleH = artifact("mond_light", "Лунный свет", 2400);
        bubbleI = artifact("mother_busi", "Мамины бусы", 2600);
        bubbleJ = artifact("glaz", "Глаз", 2800);
        bubbleK = artifact("pust", "Пустышка", 3000);
        bubbleL = artifact("vspishka", "Вспышка", 3200);
        bubbleM = artifact("vivert", "Выверт", 3400);
        bubbleN = artifact("fire_art", "Огонёк", 3600);
        bubbleO = artifact("fired_sphere", "Огненный шар", 3800);
        bubbleP = artifact("kompas", "Компас", 4000);
        bubbleQ = artifact("puzir", "Пузырь", 4200);
        bubbleR = artifact("kristall", "Кристалл", 4400);
        bubbleS = artifact("kolobok", "Колобок", 4600);
        bubbleT = artifact("dusha", "Душа", 4800);
        bubbleU = artifact("kusok_meat", "Кусок мяса", 5000);
        bubbleV = artifact("gold_fish", "Золотая рыбка", 5200);
        bubbleW = artifact("gravi", "Грави", 5400);
        bubbleX = artifact("night_star", "Ночная звезда", 5600);

        (spawnA = new ItemSlot(229, 11, 20, 20, 3)).accepted = new ArtifactListA();
        (spawnB = new ItemSlot(229, 31, 20, 20, 3)).accepted = new ArtifactListB();
        (spawnC = new ItemSlot(229, 51, 20, 20, 3)).accepted = new ArtifactListC();
        (spawnD = new ItemSlot(229, 71, 20, 20, 3)).accepted = new ArtifactListD();
        (spawnE = new ItemSlot(229, 91, 20, 20, 3)).accepted = new ArtifactListE();

        // Suits: price, weight, sheet path, carry capacity, slot count, then bullet, radiation and
        // anomaly protection. The leather jacket gets one slot, a copy of spawnA.
        animatedA = suit("kurtka", "Кожаная куртка", "Немного защищает.", 500, 3.0F, "/res/Stalker.png", 5, 1, 5, 0, 5);
        animatedB = suit("bandit_kurtka", "Бандитская куртка", "Куртка с капюшоном.", 400, 3.0F, "/res/suit_bandit.png", 5, 1, 5, 0, 5);
        animatedC = suit("strazh_svobody", "Страж свободы", "Комбинезон.", 4000, 6.0F, "/res/suit_svoboda.png", 15, 3, 20, 20, 20);
        animatedD = suit("bulat", "Булат", "Тяжёлый бронекостюм.", 6000, 10.0F, "/res/suit_bulat.png", 25, 2, 40, 10, 10);
        animatedE = suit("defeat_ecolog", "Костюм эколога", "Защищает от радиации и аномалий.", 5000, 8.0F, "/res/suit_ecolog.png", 20, 4, 10, 50, 40);
        // With slotCount 5 the exoskeleton copies all five slot templates; suit indexes a
        // five-element array, so a count above 5 would throw.
        animatedF = suit("exoskelet", "Экзоскелет", "Позволяет нести много.", 15000, 15.0F, "/res/suit_exo.png", 60, 5, 50, 20, 20);
        // Built by the suit factory like the others, but stored in a Card handle rather than an
        // AnimatedActor one.
        cardR = suit("clearsky", "Костюм Чистого неба", "Лёгкий комбинезон.", 3000, 5.0F, "/res/suit_clearsky.png", 10, 3, 15, 25, 25);

        // Quest items take only key, name and description; questItem gives them all the same price
        // and weight.
        cardA = questItem("sc_0", "Сканер", "Сканер аномальной активности.");
        cardB = questItem("pda_0", "КПК", "Чужой КПК.");
        cardC = questItem("pda_1", "КПК с данными", "КПК с важными данными.");
        cardD = questItem("case_q", "Кейс", "Запертый кейс.");
        cardE = questItem("lamp", "Лампа", "Старая лампа.");
        cardF = questItem("flash_2", "Флешка", "Флешка с записями.");
        cardG = questItem("flash_3", "Флешка с замерами", "Результаты замеров.");
        cardH = questItem("hr_m", "Журнал", "Журнал наблюдений.");
        cardI = questItem("instrum_g", "Грубые инструменты", "Ящик с инструментами.");
        cardJ = questItem("instrum_t", "Тонкие инструменты", "Набор точных инструментов.");
        cardK = questItem("qp1", "Ящик патронов", "Груз для форпоста.");
        cardL = questItem("qp2", "Ящик гранат", "Груз для форпоста.");
        cardM = questItem("qp3", "Ящик медикаментов", "Груз для форпоста.");
        cardN = questItem("bloodsucker_s", "Щупальца кровососа", "Часть мутанта.");
        cardO = questItem("snork_s", "Нога снорка", "Часть мутанта.");
        cardP = questItem("uni_kostum", "Уникальный костюм", "Костюм для учёных.");
        cardQ = questItem("poch_kurtka", "Почтальонская куртка", "Старая куртка с письмом.");
    }

    /**
     * The key also names the icon file: "pm" loads "/res/items/pm.png".
     */
    private static Image icon(final String key) {
        try {
            return Image.createImage(new StringBuffer().append("/res/items/").append(key).append(".png").toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives the item its price and weight and files it under its key.
     */
    private static void add(final String key, final Card item, final int price, final float weight) {
        // Each factory calls add after setting its item's own properties, so price and weight are
        // always set last.
        item.setBaseValue(price);
        item.setWeight(weight);
        // A key used twice would replace the earlier entry, since Hashtable.put overwrites; a null
        // key would throw NullPointerException.
        ResourceCache.items.put(key, item);
    }

    /**
     * One round weighs 0.01 kg; the price is for a trade pack.
     */
    private static Combatant ammo(final String key, final String name, final String description, final int price, final int pack, final int damageBonus) {
        // The icon is loaded before the item exists, so a failed load only leaves it null.
        final Combatant ammo = new Combatant(name, description, icon(key));
        // The pack size goes to setCooldown and the damage bonus to setArmor. For "p12x70" these
        // are 10 and 5.
        ammo.setCooldown(pack);
        ammo.setArmor(damageBonus);
        // Every round weighs 0.01, whatever the pack size.
        add(key, ammo, price, 0.01F);
        return ammo;
    }

    /**
     * kind 0 is a rifle (primary), 1 a pistol, 2 a shotgun (primary); each picks its own aim, fire
     * and reload poses. The muzzle sits at the edge of the 29x39 sprite it faces.
     */
    private static Projectile weapon(final String key, final String name, final String description, final int price, final float weight, final int capacity, final int reloadTime, final int shotInterval, final int damage, final int spread, final int range, final int kind, final Combatant ammo, final Combatant otherAmmo) {
        // Each weapon gets its own spec, attached through setOwner below, so weapons never share
        // one.
        final WeaponSpec spec = new WeaponSpec();
        // Magazine size goes to setMaxHealth, reload time to setReloadTime and shot interval to
        // setMaxSpeed.
        spec.setMaxHealth(capacity);
        spec.setReloadTime(reloadTime);
        spec.setMaxSpeed(shotInterval);
        // Damage and spread go in as one pair, and range goes to setOriginY; for "spas12" that is
        // (28, 10) and 110.
        spec.setMapPosition(damage, spread);
        spec.setOriginY(range);
        // Kind 0 leaves both flags false, 1 sets pistol and 2 sets shotgun. Only pistols are left
        // unhidden.
        spec.setPistol(kind == 1);
        spec.setShotgun(kind == 2);
        spec.setHidden(kind != 1);
        // Left and right muzzles sit at mid-height, y 18, on the two side edges (x 0 and 29). Up
        // is at (20, 0) and down at (9, 39), so the vertical points are not mirror images.
        spec.muzzleLeftX = 0;
        spec.muzzleLeftY = 18;
        spec.muzzleRightX = 29;
        spec.muzzleRightY = 18;
        spec.muzzleUpX = 20;
        spec.muzzleUpY = 0;
        spec.muzzleDownX = 9;
        spec.muzzleDownY = 39;
        // The main ammo is always registered first; the second type is added only when one is
        // given.
        spec.addFrame(ammo);
        if (otherAmmo != null) {
            spec.addFrame(otherAmmo);
        }
        final Projectile weapon = new Projectile(name, description, icon(key));
        weapon.setOwner(spec);
        // Weapons track condition and lose 0.05 per wear step, half the rate suits use.
        weapon.setHasCondition(true);
        weapon.setWearRate(0.05F);
        add(key, weapon, price, weight);
        return weapon;
    }

    /**
     * Heals at once, then regenAmount every second for regenSeconds.
     */
    private static Antirad consumable(final String key, final String name, final String description, final int price, final float weight, final int instantHeal, final int regenAmount, final int regenSeconds) {
        // The consumable is filed as given; nothing here clamps negative effect values.
        final Antirad consumable = new Antirad(name, description, icon(key));
        consumable.setEffects(instantHeal, regenAmount, regenSeconds);
        add(key, consumable, price, weight);
        return consumable;
    }

    /**
     * In a slot an artifact lets the player carry price / 1000 kg more.
     */
    private static Artifact artifact(final String key, final String name, final int price) {
        final Artifact artifact = new Artifact(name, "Артефакт. Вставляется в слот костюма.", icon(key));
        // Integer division truncates: 1000 and 1200 both give 1, 2000 gives 2, and 5600 gives 5.
        artifact.getEffects().index = price / 1000;
        add(key, artifact, price, 0.5F);
        return artifact;
    }

    /**
     * The suit's player sheet, its extra carry capacity, how many artifact slots it has, and its
     * protections from bullets, radiation and anomalies. It loses 0.1 condition per damage point.
     */
    private static AnimatedActor suit(final String key, final String name, final String description, final int price, final float weight, final String sheet, final int capacity, final int slotCount, final int bullets, final int radiation, final int anomalies) {
        final AnimatedActor suit = new AnimatedActor(name, description, icon(key));
        suit.setAnimName(sheet);
        // Protections are stored in the order bullets, radiation, anomalies; for "bulat" that is
        // {40, 10, 10}, with carry capacity 25 in index.
        final FloatSeries protections = new FloatSeries(new float[] {bullets, radiation, anomalies});
        protections.index = capacity;
        suit.setFrameSet(protections);
        // Reads the slot templates now, so they must be built before the first suit; otherwise the
        // copies would be made from null.
        final ItemSlot[] slots = {spawnA, spawnB, spawnC, spawnD, spawnE};
        for (int i = 0; i < slotCount; i++) {
            // Each suit gets fresh ItemSlot objects built from the templates, one per slot, in
            // template order.
            suit.slots.addElement(new ItemSlot(slots[i]));
        }
        suit.setHasCondition(true);
        suit.setWearRate(0.1F);
        add(key, suit, price, weight);
        return suit;
    }

    /**
     * Quest items cannot be sold.
     */
    private static Card questItem(final String key, final String name, final String description) {
        final Card item = new Card(name, description, icon(key));
        // The flag is set before add, so every quest template is filed already marked, at price
        // 100 and weight 0.3.
        item.setDirty(true);
        add(key, item, 100, 0.3F);
        return item;
    }

    // Lazily builds the shared deagle sprite from its loaded template.
    public static Projectile getDeagleSprite() {
        // Builds only when the handle is null, so the same sprite comes back until
        // releaseDeagleSprite clears it.
        if (ResourceCache.deagleSprite == null) {
            (ResourceCache.deagleSprite = new Projectile((Projectile)loadCard("deagle"))).setEnabled(true);
            ResourceCache.deagleSprite.setVisible(true);
        }
        return ResourceCache.deagleSprite;
    }

}
