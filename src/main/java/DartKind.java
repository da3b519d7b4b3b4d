final class DartKind extends Projectile2 {
	
	DartKind(GameCanvas2 canvas, int dummy1, int dummy2, Animation animation) {
		// Fixed x position; y of -2 is shared by every kind.
		super(-4384, -2, animation);
		super.kind = 1;
	}
}
