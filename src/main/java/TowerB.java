import javax.microedition.lcdui.game.Sprite;

/**
 * Unit constructed with fixed values 591 and 852, with type 22.
 */
final class TowerB extends Unit {
	
	TowerB(Sprite sprite, int dummy1, int dummy2) {
		super(sprite, 591, 852);
		super.type = 22;
	}
}
