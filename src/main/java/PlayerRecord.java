/**
 * Public-field record holding level, slot, count, position, timestamp and an active flag.
 */
public final class PlayerRecord extends BaseObject {
	
	public byte level, slot, count;
	public short posX, posY;
	public long timestampMs;
	public boolean active;
}
