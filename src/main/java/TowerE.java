import javax.microedition.lcdui.game.Sprite;

/**
 * Unit constructed with fixed values 1136 and 1333, with type 4.
 */
final class TowerE extends Unit {
	
	TowerE(Sprite sprite, int dummy1, int dummy2) {
		super(sprite, 1136, 1333);
		super.type = 4;
	}
}
