final class ShellKind extends Projectile2 {
	
	ShellKind(GameCanvas2 canvas, int dummy1, int dummy2, Animation animation) {
		// Fixed x position; y of -2 is shared by every kind.
		super(-1599, -2, animation);
		super.kind = 11;
	}
}
