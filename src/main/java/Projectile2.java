public class Projectile2 {

	public int x;
	public short y, kind;
	public Animation handler;

	public Projectile2(int x, int y, Animation animation) {
		this.x = x;
		// y is narrowed to a short and wraps outside its range; x stays an int.
		this.y = (short) y;
		this.handler = animation;
	}
}
