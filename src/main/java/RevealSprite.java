import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class RevealSprite extends Sprite {

    RevealSprite(Image image) {
        // The short cast binds to posX and posY alone; a 29x39 host sprite adds 14 and 19.
        super(image);
        // Puts the image's top-left corner at the player's centre; half the size is taken with a
        // shift right by 1.
        this.setPosition(
                (short) (int) GameInput.host.posX + (GameInput.host.getSprite().getWidth() >> 1),
                (short) (int) GameInput.host.posY + (GameInput.host.getSprite().getHeight() >> 1));
    }
}
