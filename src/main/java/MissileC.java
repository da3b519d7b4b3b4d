final class MissileC extends Projectile {
	
	MissileC(Soldier soldier, Projectile target, float dummy) {
		super(target, dummy);
		// The combatant starts with three times the unit's max health, taken from its first frame.
		attach(new Combatant(getSoldier().getItem(0), getSoldier().getMaxHealth() * 3));
		super.ammo = (short) getSoldier().getMaxHealth();
	}
}
