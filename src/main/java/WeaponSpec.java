/*
 * Data holder for one weapon: map position, speed and health limits, level, flags, reload time,
 * vertical origin, ammo and two attached handlers. It also holds an ordered list of Combatant
 * frames and per-direction muzzle offsets. Numeric setters narrow to short or byte, so
 * out-of-range values wrap, while ammo is kept as a full int.
 */
import java.util.Vector;

public final class WeaponSpec {
	
	private int mapX, mapY;
	private short maxSpeed, maxHealth;
	private byte level;
	private boolean pistol, hidden;
	/**
	 * getFrames hands out this same Vector, so changes made through it show up in getFrameCount
	 * and getItem.
	 */
	private Vector frames;
	private short reloadTime, originY;
	private int ammo;
	private CollisionListener inventory;
	private EventHandler equipment;
	private boolean shotgun;
	/**
	 * Every muzzle offset starts at -1 until it is assigned.
	 */
	public byte muzzleLeftX = -1, muzzleLeftY = -1, muzzleRightX = -1, muzzleRightY = -1, muzzleDownX = -1, muzzleDownY = -1, muzzleUpX = -1, muzzleUpY = -1;

	public WeaponSpec() {
		// Starts empty, so getFrameCount is 0 and getItem fails until addFrame is called.
		this.frames = new Vector();
	}

	/**
	 * Marks the weapon as one of the third pose class.
	 */
	public final void setShotgun(boolean shotgun) {
		this.shotgun = shotgun;
	}

	public final boolean isShotgun() {
		return this.shotgun;
	}

	public final void setEquipment(EventHandler equipment) {
		this.equipment = equipment;
	}

	public final EventHandler getEquipment() {
		return this.equipment;
	}

	public final void setInventory(CollisionListener inventory) {
		this.inventory = inventory;
	}

	public final CollisionListener getInventory() {
		return this.inventory;
	}

	public final void refillAmmo(int ammo) {
		// Stored as a plain int, unlike the other numeric values here.
		this.ammo = ammo;
	}

	public final int getAmmo() {
		return this.ammo;
	}

	public final void setReloadTime(int reloadTime) {
		this.reloadTime = (short) reloadTime;
	}

	public final int getReloadTime() {
		return this.reloadTime;
	}

	public final Vector getFrames() {
		return this.frames;
	}

	public final int getFrameCount() {
		return this.frames.size();
	}

	public final Combatant getItem(int index) {
		// The index must be within 0 to getFrameCount() - 1; otherwise Vector.elementAt throws
		// ArrayIndexOutOfBoundsException.
		return (Combatant) this.frames.elementAt(index);
	}

	public final void addFrame(Combatant frame) {
		this.frames.addElement(frame);
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public final boolean isHidden() {
		return this.hidden;
	}

	public final void setPistol(boolean pistol) {
		this.pistol = pistol;
	}

	public final boolean isPistol() {
		return this.pistol;
	}

	public final void setLevel(int level) {
		// Narrowed to byte, so 200 is stored as -56.
		this.level = (byte) level;
	}

	public final int getLevel() {
		return this.level;
	}

	public final void setMapPosition(int mapX, int mapY) {
		this.mapX = mapX;
		this.mapY = mapY;
	}

	public final int getMapX() {
		return this.mapX;
	}

	public final int getMapY() {
		return this.mapY;
	}

	public final void setMaxSpeed(int maxSpeed) {
		// Narrowed to short, like reloadTime and originY.
		this.maxSpeed = (short) maxSpeed;
	}

	public final int getMaxSpeed() {
		return this.maxSpeed;
	}

	public final void setMaxHealth(int health) {
		// Narrowed to short, so 40000 is stored as -25536.
		this.maxHealth = (short) health;
	}

	public final int getMaxHealth() {
		return this.maxHealth;
	}

	public final void setOriginY(int originY) {
		this.originY = (short) originY;
	}

	public final int getOriginY() {
		return this.originY;
	}
}
