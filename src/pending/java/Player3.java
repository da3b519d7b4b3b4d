/**
 * Combatant strength is three times the template strength, while the strength field keeps the base
 * value.
 */
final class Player3 extends Projectile {
    Player3(Soldier soldier, Projectile parent, float k) {
        super(parent, k);
        setCombatant(new Combatant(getTemplate().getEntry(0), getTemplate().getStrength() * 3));
        strength = (short) getTemplate().getStrength();
    }
}
