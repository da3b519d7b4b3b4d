/*
 * Checks the item catalogue and how items are used. It checks that ResourceCache hands out one
 * shared template per key, that a saved stash list rebuilds real items, and that a medkit heals.
 * It also checks that firing an empty pistol reloads it from ammo of its own calibre, and that
 * every NPC kind gets drawable, named items. Tests that change the player or the installed
 * inventory put them back in finally blocks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class ItemsTest {

    /**
     * Builds an inventory that GameInput does not see unless a test installs it with
     * GameInput.setMenu; it gets its buffer and a cursor image before any item is added.
     */
    private static InventoryCanvas newInventory() {
        InventoryCanvas menu = new InventoryCanvas();
        menu.createBuffer(0, 0, 100, 100);
        menu.setCursorImage(Image.createImage(4, 4));
        return menu;
    }

    @Test
    public void everyLookupOfAKeyGivesTheSameTemplate() throws Exception {
        GameHarness.startGame();
        Card vodka = ResourceCache.get("vodka");
        assertTrue(vodka instanceof Antirad);
        // get, getResource and load must all yield the identical object, not an equal copy.
        assertSame(vodka, ResourceCache.getResource("vodka"));
        assertSame(vodka, ResourceCache.load("vodka"));
        assertTrue(ResourceCache.get("bulat") instanceof AnimatedActor);
        assertTrue(ResourceCache.get("clearsky") instanceof AnimatedActor);
        assertTrue(ResourceCache.get("p12x70") instanceof Combatant);
        assertNotNull(ResourceCache.get("case_q").getImage());
        // the artifact lists that suit slots accept hold the same 24 shared artifacts
        Vector a = new ArtifactListA();
        Vector all = new ArtifactList();
        assertEquals(24, a.size());
        // Element i of the suit-slot list must be element i of the full list, and indexOf must
        // find it at i, so no artifact occurs earlier in the list than its own place.
        for (int i = 0; i < a.size(); i++) {
            assertSame(all.elementAt(i), a.elementAt(i));
            assertTrue(a.indexOf(a.elementAt(i)) == i);
        }
    }

    @Test
    public void aStashListHoldsRealItemsInTheOrderTheyAreSaved() throws Exception {
        GameHarness.startGame();
        byte[] shorts = {0, 40, 0, 1, 0, 2, 0, 3};
        // The list rebuilds its entries from the stream in saved order; seven items come out of
        // these eight bytes.
        Vector pantry = new PantryList(new DataInputStream(new ByteArrayInputStream(shorts)));
        assertEquals(7, pantry.size());
        Combatant ammo = (Combatant) pantry.elementAt(0);
        // Ammo comes back as a new stack with its count in health, so it is compared by calibre
        // through isSameAmmo, while the food, vodka and antirad entries must be the shared
        // templates themselves.
        assertEquals(40, ammo.getHealth());
        assertTrue(InventoryCanvas.isSameAmmo(ResourceCache.get("p5x45"), ammo));
        assertSame(ResourceCache.get("kolbas"), pantry.elementAt(1));
        assertSame(ResourceCache.get("vodka"), pantry.elementAt(3));
        assertSame(ResourceCache.get("antirad"), pantry.elementAt(6));
    }

    @Test
    public void aMedkitHealsAndStartsRegeneration() throws Exception {
        GameHarness.startGame();
        GameHarness.pauseLoop();
        Hero player = GameInput.host;
        short health = player.health;
        try {
            InventoryCanvas menu = newInventory();
            Antirad medkit = (Antirad) ResourceCache.get("aptechka");
            menu.addItem(medkit);
            menu.setCursorPosition(10, 10);
            player.health = 10;
            player.regenDuration = 0;
            // The medkit lies at the cursor; after use, health is 10 plus the kit's instant heal,
            // regeneration runs for the kit's duration and the kit has left the list.
            menu.handleInput(0x10);
            assertTrue(player.health > 10);
            assertEquals(10 + medkit.getInstantHeal(), player.health);
            assertEquals(medkit.getRegenDuration(), player.regenDuration);
            assertEquals(0, menu.getItems().size());
        } finally {
            player.health = health;
            player.regenDuration = 0;
            GameHarness.resumeLoop();
        }
    }

    @Test
    public void firingAnEmptyWeaponReloadsItFromTheMatchingAmmo() throws Exception {
        GameHarness.startGame();
        InventoryCanvas old = GameInput.getMenu();
        Projectile pm = new Projectile((Projectile) ResourceCache.get("pm"), 100.0F);
        try {
            InventoryCanvas menu = newInventory();
            GameInput.setMenu(menu);
            menu.addItem(pm);
            menu.setSlot1Item(pm);
            Combatant other = new Combatant((Combatant) ResourceCache.get("p5x45"), 50);
            Combatant rounds = new Combatant((Combatant) ResourceCache.get("p9x18"), 20);
            menu.addItem(other);
            menu.addItem(rounds);
            // The 5x45 stack was added first, yet getBehaviour picks the 9x18 rounds, the only
            // calibre matching the pistol.
            assertSame(rounds, pm.getBehaviour());
            GameInput.setFocusItem(pm);
            // an inventory action just before blocks the keys for 500 ms
            Thread.sleep(600);
            // Holding KEY_NUM5 for 500 ms fires the empty pistol and starts a reload, and the wait
            // covers its reload time. Eight rounds move from the 20-round stack, leaving 12, while
            // the 50-round stack stays whole.
            GameHarness.press(53, 500);
            Thread.sleep(pm.getSpec().getReloadTime() + 500);
            assertEquals(8, pm.ammo);
            assertEquals(12, rounds.getHealth());
            assertEquals(50, other.getHealth());
        } finally {
            GameInput.setFocusItem(null);
            GameInput.setMenu(old);
        }
    }

    @Test
    public void everyNpcKindIsGivenALoadoutOfRealItems() throws Exception {
        GameHarness.startGame();
        Sprite sprite = new Sprite(Image.createImage(29, 39));
        int weapons = 0;
        // Thirteen kinds, -1 to 11, each built with both constructors. Every weapon must come with
        // a full magazine and three magazines of ammo, so a magazine of 8 would bring 24 rounds.
        // More than ten weapons must turn up in all.
        for (byte kind = -1; kind <= 11; kind++) {
            Soldier[] soldiers = {new Soldier(sprite, 0, 0, kind, null, "", 0, 1.0F, null, true),
                new Soldier(sprite, 0, 0, kind, null, "", 0, 1.0F, null, true, (byte) 0)};
            for (int n = 0; n < soldiers.length; n++) {
                Vector loadout = soldiers[n].getChildren();
                for (int i = 0; i < loadout.size(); i++) {
                    Card item = (Card) loadout.elementAt(i);
                    assertNotNull(item.getImage());
                    assertTrue(item.getName().length() > 0);
                    if (item instanceof Projectile) {
                        Projectile gun = (Projectile) item;
                        assertTrue(gun.ammo > 0);
                        assertEquals(gun.getSpec().getMaxHealth(), gun.ammo);
                        assertEquals(gun.ammo * 3, gun.getBehaviour().getHealth());
                        weapons++;
                    }
                }
            }
        }
        assertTrue(weapons > 10);
    }
}
