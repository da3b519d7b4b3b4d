final class FlareKind extends Projectile2 {
	
	FlareKind(GameCanvas2 canvas, int dummy1, int dummy2, Animation animation) {
		// Fixed x position; y of -2 is shared by every kind.
		super(-90, -2, animation);
		super.kind = 7;
	}
}
