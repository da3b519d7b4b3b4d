/**
 * Dialogue entries gated by the player's rank: frames are offered once the rank reaches count,
 * alternateFrames while it is below (or when count is 0).
 */
public final class RankedEntries {
	
	public byte flags = 0;
	public int count;
	/**
	 * Both arrays are stored by reference, so later changes by the caller show here.
	 */
	public DialogueEntry[] frames;
	public DialogueEntry[] alternateFrames;
	
	/**
	 * The flags argument is not stored, so the field always stays 0.
	 */
	public RankedEntries(byte flags, int count, DialogueEntry[] frames, DialogueEntry[] alternateFrames) {
		this.count = count;
		this.frames = frames;
		this.alternateFrames = alternateFrames;
	}
}
