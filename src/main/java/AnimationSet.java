public final class AnimationSet {
	
	public byte flags = 0;
	public int count;
	public SpawnInfo2[] frames;
	public SpawnInfo2[] alternateFrames;
	
	/**
	 * The flags argument is not stored, so the field always stays 0.
	 */
	public AnimationSet(byte flags, int count, SpawnInfo2[] frames, SpawnInfo2[] alternateFrames) {
		this.count = count;
		this.frames = frames;
		this.alternateFrames = alternateFrames;
	}
}
