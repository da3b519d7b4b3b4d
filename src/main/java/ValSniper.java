/**
 * Attaches a Combatant of spec item 0 with triple the spec max health, and sets ammo to max
 * health.
 */
final class ValSniper extends Projectile {

    ValSniper(Soldier soldier, Projectile base, float value) {
        super(base, value);
        this.attach(
                new Combatant(this.getSpec().getItem(0),
                this.getSpec().getMaxHealth() * 3));
        this.ammo = (short) this.getSpec().getMaxHealth();
    }
}
