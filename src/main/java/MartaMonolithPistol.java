/**
 * Attaches a Combatant for the spec's first item, given three times the spec's maximum health, and
 * sets ammo to that maximum.
 */
final class MartaMonolithPistol extends Projectile {
    MartaMonolithPistol(Soldier owner, Projectile source, float scale) {
        super(source, scale);
        attach(new Combatant(this.getSpec().getItem(0), this.getSpec().getMaxHealth() * 3));
        this.ammo = (short) this.getSpec().getMaxHealth();
    }
}
