/**
 * Passes a fixed 100.0F to Projectile, attaches a Combatant of spec item 0 with triple max health,
 * and sets ammo.
 */
final class DefeatPmGun extends Projectile {

    DefeatPmGun(Soldier soldier, Projectile base, float value) {
        super(base, 100.0F);
        this.attach(
                new Combatant(this.getSpec().getItem(0),
                this.getSpec().getMaxHealth() * 3));
        this.ammo = (short) this.getSpec().getMaxHealth();
    }
}
