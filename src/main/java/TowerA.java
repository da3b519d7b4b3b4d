import javax.microedition.lcdui.game.Sprite;

/**
 * Unit constructed with fixed values 1146 and 1137, with type 14.
 */
final class TowerA extends Unit {
	
	TowerA(Sprite sprite, int dummy1, int dummy2) {
		super(sprite, 1146, 1137);
		super.type = 14;
	}
}
