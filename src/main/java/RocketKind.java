final class RocketKind extends Projectile2 {
	
	RocketKind(GameCanvas2 canvas, int dummy1, int dummy2, Animation animation) {
		// Fixed x position; y of -2 is shared by every kind.
		super(-1431, -2, animation);
		this.kind = 10;
	}
}
