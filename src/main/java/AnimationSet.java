public final class AnimationSet {
	
	public byte flags = 0;
	public int count;
	public DialogueEntry[] frames;
	public DialogueEntry[] alternateFrames;
	
	/**
	 * The flags argument is not stored, so the field always stays 0.
	 */
	public AnimationSet(byte flags, int count, DialogueEntry[] frames, DialogueEntry[] alternateFrames) {
		this.count = count;
		this.frames = frames;
		this.alternateFrames = alternateFrames;
	}
}
