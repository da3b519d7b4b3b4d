public final class ActorItem extends Action {
	
	public Unit owner;
	public int cooldown, range, ammo;
	
	/**
	 * Only the unit argument is kept; the cooldown, range and ammo values are fixed.
	 */
	public ActorItem(Unit unit, int dummy1, int dummy2, int dummy3) {
		this.owner = unit;
		this.cooldown = 1686;
		this.range = 704;
		this.ammo = 12;
	}
}
