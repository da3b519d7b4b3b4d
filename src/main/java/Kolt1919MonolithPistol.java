/**
 * Projectile attaching a Combatant with three times its spec's max health, with ammo set to that
 * max health.
 */
final class Kolt1919MonolithPistol extends Projectile {
    Kolt1919MonolithPistol(Soldier soldier, Projectile parent, float k) {
        super(parent, k);
        attach(new Combatant(getSpec().getItem(0), getSpec().getMaxHealth() * 3));
        ammo = (short) getSpec().getMaxHealth();
    }
}
