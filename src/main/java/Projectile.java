import javax.microedition.lcdui.Image;

/**
 * A Card that charges at one target and deals damage in steps until ammo reaches the owner's
 * max health.
 */
public class Projectile extends Card
{
    private WeaponSpec owner;
    private Combatant target;

    public boolean charging = false;
    public long chargeStart;


    public short ammo;

    public Projectile(String id, String name, Image buffer)
    {
        super(id, name, buffer);
    }

    /**
     * The copy shares the same owner and target objects; its own ammo and charging start at
     * their defaults.
     */
    public Projectile(Projectile origin)
    {
        super(origin);

        this.owner = origin.owner;
        this.target = origin.target;
    }

    public Projectile(Projectile origin, float scale)
    {
        super(origin, scale);

        this.owner = origin.owner;
        this.target = origin.target;
    }

    public final void setOwner(WeaponSpec unit)
    {
        this.owner = unit;
    }

    public final WeaponSpec getSpec()
    {
        return owner;
    }

    public final void attach(Combatant target)
    {
        this.target = target;
    }

    public final Combatant getBehaviour()
    {
        return target;
    }

    public final void update(int elapsedTime)
    {
        // Stops once ammo equals the owner's max health. In the next test && binds tighter
        // than ||, so the bit-16 check counts only while ammo is 0, and an ongoing charge
        // always passes.
        if (ammo - owner.getMaxHealth() != 0)
            if ((elapsedTime & GameInput.getReloadKey()) != 0 || (elapsedTime & 16) != 0 && ammo == 0 || charging)
            {
                if (target == null) return;
                long currentTime = System.currentTimeMillis();

                if (!charging)
                {
                    if (target.getHealth() > 0)
                    {
                        charging = true;
                        GameInput.host.busy = true;
                        GameInput.host.actionTimer = 0;

                        chargeStart = currentTime;
                    }
                }
                else
                {
                    // When the owner has an inventory, the inventory handles the shot and this
                    // update deals no damage.
                    if (owner.getInventory() != null)
                    {
                        owner.getInventory().onCollide(owner, this);
                        return;
                    }
                    // Fires only after more than getReloadTime() milliseconds have passed since
                    // chargeStart.
                    if (currentTime - chargeStart - owner.getReloadTime() > 0)
                    {
                        // Example with max health 10 and ammo 3: a target with 15 health
                        // takes 7, and one with 6 health takes 6.
                        short damage = (short) (target.getHealth() - owner.getMaxHealth() + ammo >= 0 ? (owner.getMaxHealth() - ammo) :  target.getHealth());

                        target.damage(damage);
                        if (target.getHealth() == 0)
                        {
                            // A dead target is removed from the menu before the relayout below.
                            GameInput.getMenu().removeItemAt(GameInput.getMenu().getItems().indexOf(target));
                        }

                        ammo += damage;
                        GameInput.getMenu().layout();

                        charging = false;
                    }
                }
            }
    }

    public final int findTargetIndex()
    {
        for (int i = 0; i - owner.getFrames().size() < 0; i++)
        {
            Combatant target = owner.getItem(i);

            if (InventoryCanvas.isSameAmmo(this.target, target)) return i;
        }
        // Returns 0 both when nothing matches and when the match is at index 0.
        return 0;
    }
}
