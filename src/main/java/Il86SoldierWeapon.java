/**
 * Attaches a Combatant of spec item 0 with three times the spec max health, then sets ammo to max
 * health.
 */
final class Il86SoldierWeapon extends Projectile {

    Il86SoldierWeapon(Soldier soldier, Projectile base, float value) {
        super(base, value);
        this.attach(
                new Combatant(this.getSpec().getItem(0),
                this.getSpec().getMaxHealth() * 3));
        this.ammo = (short) this.getSpec().getMaxHealth();
    }
}
