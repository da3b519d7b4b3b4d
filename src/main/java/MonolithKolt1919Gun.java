/**
 * Projectile that attaches a Combatant from spec item 0 and sets its ammo to the spec's max
 * health.
 */
final class MonolithKolt1919Gun extends Projectile {
	
	MonolithKolt1919Gun(Soldier soldier, Projectile target, float dummy) {
		super(target, dummy);
		attach(new Combatant(getSpec().getItem(0), getSpec().getMaxHealth() * 3));
		super.ammo = (short) getSpec().getMaxHealth();
	}
}
