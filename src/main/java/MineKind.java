final class MineKind extends Projectile2 {
	
	MineKind(GameCanvas2 canvas, int dummy1, int dummy2, Animation animation) {
		// Fixed x position; y of -2 is shared by every kind.
		super(-120, -2, animation);
		super.kind = 8;
	}
}
