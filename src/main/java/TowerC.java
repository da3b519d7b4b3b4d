import javax.microedition.lcdui.game.Sprite;

/**
 * Unit constructed with fixed values 390 and 1390, with type 9.
 */
final class TowerC extends Unit {
	
	TowerC(Sprite sprite, int dummy1, int dummy2) {
		super(sprite, 390, 1390);
		super.type = 9;
	}
}
