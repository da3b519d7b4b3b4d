/**
 * Projectile attaching a Combatant at three times the spec's max health, with ammo starting at max
 * health.
 */
final class Sgi50kMonolithRifle extends Projectile {
    Sgi50kMonolithRifle(Soldier attackContext, Projectile baseSprite, float scale) {
        super(baseSprite, scale);
        attach(new Combatant(getSpec().getItem(0), getSpec().getMaxHealth() * 3));
        ammo = (short) getSpec().getMaxHealth();
    }
}
