/**
 * Quest step "search a stash": done when the player loots owner while owner's leader is this
 * step (GameInput.openLoot).
 */
public final class StashAction extends Action {
	
	public Unit owner;
	/**
	 * Every instance gets the same values, so two stash steps cannot point at different places.
	 */
	public int posX, posY, level;
	
	/**
	 * Only the unit argument is kept; the position and level are fixed.
	 */
	public StashAction(Unit unit, int x, int y, int level) {
		this.owner = unit;
		this.posX = 1686;
		this.posY = 704;
		this.level = 12;
	}
}
