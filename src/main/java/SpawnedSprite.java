/*
 * Entity holding a MIDP Sprite placed at the given position, plus an owning Card. createFromImage
 * builds a fresh Sprite from an image. createFromSprite repositions the sprite it is given and
 * sets fixed.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpawnedSprite extends Entity {
	
	private Card owner;
	public boolean fixed;
	public long timestamp;
	
	public SpawnedSprite(int x, int y, Sprite sprite) {
		super(x, y, sprite);
	}
	
	public static SpawnedSprite createFromImage(Card owner, Image image, int x, int y) {
		Sprite sprite;
		(sprite = new Sprite(image)).setPosition(x, y);
		SpawnedSprite spawnedSprite = new SpawnedSprite(x, y, sprite);
		SpawnedSprite spawnedSprite2;
		(spawnedSprite2 = spawnedSprite).owner = owner;
		return spawnedSprite;
	}
	
	public static SpawnedSprite createFromSprite(Card owner, Sprite sprite, int x, int y) {
		// Moves the caller's own Sprite object, so every other holder of it sees the new position.
		sprite.setPosition(x, y);
		SpawnedSprite spawnedSprite = new SpawnedSprite(x, y, sprite);
		(spawnedSprite).fixed = true;
		(spawnedSprite).owner = owner;
		return spawnedSprite;
	}
	
	public final void setOwner(Card owner) {
		this.owner = owner;
	}
	
	public final Card getOwner() {
		return this.owner;
	}
}
