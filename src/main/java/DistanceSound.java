/**
 * Sound player whose refresh recomputes volume from the host position, dividing the distance by a
 * static scale that the constructor sets to 3.
 */
public final class DistanceSound extends SoundPlayer {
	
	private static float scaleFactor;
	private short lastValue = 0;
	private short currentValue = 0;
	
	public DistanceSound() {
		DistanceSound.scaleFactor = 3.0f;
	}
	
	// Volume falls off with the host's distance from the origin.
	public final void refresh() {
		int dx = Math.abs((short) GameInput.host.posX);
		int dy = Math.abs((short) GameInput.host.posY);
		float dist = (float) Math.sqrt(dx * dx + dy * dy);
		if (dist == 0.0f) {
			dist = 1.0f;
		}
		int vol;
		// At distance 150 the volume is 100 - 150/3 = 50. Results above 99 clamp to 99, and
		// results below 2 become 0.
		if ((vol = (int) (100.0f - dist / DistanceSound.scaleFactor)) - 99 > 0) {
			vol = 99;
		}
		if (vol - 2 < 0) {
			vol = 0;
		}
		if (vol - getVolume() != 0) {
			setVolume(vol);
		}
	}
}
