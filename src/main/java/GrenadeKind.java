final class GrenadeKind extends Projectile2 {
	
	GrenadeKind(GameCanvas2 canvas, int dummy1, int dummy2, Animation animation) {
		// Fixed x position; y of -2 is shared by every kind.
		super(-4820, -2, animation);
		super.kind = 9;
	}
}
