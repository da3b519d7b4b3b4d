final class BoltKind extends Projectile2 {
	
	BoltKind(GameCanvas2 canvas, int dummy1, int dummy2, Animation animation) {
		// Fixed x position; y of -2 is shared by every kind.
		super(-2382, -2, animation);
		super.kind = 6;
	}
}
