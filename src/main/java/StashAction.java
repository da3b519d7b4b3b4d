public final class StashAction extends Action {
	
	public Unit owner;
	public int cooldown, range, ammo;
	
	/**
	 * Only the unit argument is kept; the cooldown, range and ammo values are fixed.
	 */
	public StashAction(Unit unit, int x, int y, int level) {
		this.owner = unit;
		this.cooldown = 1686;
		this.range = 704;
		this.ammo = 12;
	}
}
