/**
 * Mutable holder of health, position, a grounded flag and state, read and written through static
 * helpers that take the Slot. Each setter and adder returns the value just stored, so a caller can
 * use the result directly.
 */
class Slot {
	
	private short health;
	private short x, y;
	private boolean grounded;
	private byte state;
	
	private Slot(byte unused) {
	}
	
	Slot() {
		this((byte) 0);
	}
	
	static boolean isGrounded(Slot slot) {
		return slot.grounded;
	}
	
	static short getX(Slot slot) {
		return slot.x;
	}
	
	static short getY(Slot slot) {
		return slot.y;
	}
	
	static short moveX(Slot slot, int dx) {
		// The sum is narrowed back to short, so x wraps past 32767: 32760 plus 10 gives -32766.
		return slot.x += dx;
	}
	
	static short addHealth(Slot slot, int delta) {
		return slot.health += delta;
	}
	
	static byte setState(Slot slot, byte state) {
		return slot.state = state;
	}
	
	static short getHealth(Slot slot) {
		return slot.health;
	}
	
	static byte getState(Slot slot) {
		return slot.state;
	}
	
	static boolean setGrounded(Slot slot, boolean grounded) {
		return slot.grounded = grounded;
	}
	
	static short setHealth(Slot slot, short health) {
		return slot.health = health;
	}
	
	static short setY(Slot slot, short y) {
		return slot.y = y;
	}
	
	static short resetX(Slot slot, short dummy) {
		return slot.x = 0;
	}
}
