/**
 * Passes a fixed 80.0F to Projectile, attaches a Combatant of spec item 0 with triple max health,
 * and sets ammo.
 */
final class SniperRifleA extends Projectile {

    SniperRifleA(GameCanvas2 canvas, Projectile base, float value) {
        super(base, 80.0F);
        this.attach(
                new Combatant(this.getSpec().getItem(0),
                this.getSpec().getMaxHealth() * 3));
        this.ammo = (short) this.getSpec().getMaxHealth();
    }
}
