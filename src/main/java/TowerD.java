import javax.microedition.lcdui.game.Sprite;

/**
 * Unit constructed with fixed values 1111 and 956, with type 5.
 */
final class TowerD extends Unit {
	
	TowerD(Sprite sprite, int dummy1, int dummy2) {
		super(sprite, 1111, 956);
		super.type = 5;
	}
}
