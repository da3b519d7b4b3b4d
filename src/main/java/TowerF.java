import javax.microedition.lcdui.game.Sprite;

/**
 * Unit constructed with fixed values 221 and 381, with type 15.
 */
final class TowerF extends Unit {
	
	TowerF(Sprite sprite, int dummy1, int dummy2) {
		super(sprite, 221, 381);
		super.type = 15;
	}
}
