/*
 * Card holding a fighter's changeable combat stats: health, armor, speed, cooldown and knockback,
 * with copy constructors that clone a template card and can give the copy a new health.
 */
import javax.microedition.lcdui.Image;

public final class Combatant extends Card {
    private int health;
    private short armor;
    private float speed;
    private short cooldown;
    private byte knockback;

    public Combatant(String name, String short_, Image img) {
        super(name, short_, img);
    }

    public Combatant(Combatant combatant) {
        super(combatant);
        this.health = combatant.health;
        this.armor = combatant.armor;
        this.speed = combatant.speed;
        this.cooldown = combatant.cooldown;
    }

    /**
     * Copies the source's armor, speed and cooldown like the copy constructor above, but takes
     * health from the argument, so one template's stats serve with a fresh health value.
     */
    public Combatant(Combatant combatant, int health) {
        super(combatant);
        this.health = health;
        this.armor = combatant.armor;
        this.speed = combatant.speed;
        this.cooldown = combatant.cooldown;
    }

    /**
     * Narrowed to byte.
     */
    public final void resetKnockback(int i) {
        this.knockback = (byte) i;
    }

    public final int getKnockback() {
        return knockback;
    }

    public final void setArmor(int i) {
        // Narrowed to short, so values outside the short range wrap; e.g. 40000 is stored as
        // -25536.
        this.armor = (short) i;
    }

    public final int getBonus() {
        return armor;
    }

    public final void setHealth(int i) {
        this.health = i;
    }

    public final int getHealth() {
        return health;
    }

    public final void addHealth(int i) {
        this.health += i;
    }

    /**
     * Health never drops below zero here; e.g. 10 health taking 15 damage ends at 0, whereas
     * addHealth has no bound.
     */
    public final void damage(int i) {
        this.health -= i;
        if (this.health < 0) {
            this.health = 0;
        }
    }

    public final void setCooldown(int i) {
        this.cooldown = (short) i;
    }

    public final int getCooldown() {
        return this.cooldown;
    }
}
