final class MissileD extends Projectile {
	
	MissileD(Soldier soldier, Projectile target, float dummy) {
		super(target, dummy);
		// The combatant starts with three times the unit's max health, taken from its first frame.
		setCombatant(new Combatant(getUnitState().getFrame(0), getUnitState().getMaxHealth() * 3));
		super.capacity = (short) getUnitState().getMaxHealth();
	}
}
