import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class CursorSprite extends Sprite {

    CursorSprite(Image image) {
        super(image);
        // Centres the cursor on the player. Half the size is taken with a shift right by 1.
        this.setPosition(
                (short) (int) GameInput.host.posX + (GameInput.host.getSprite().getWidth() >> 1),
                (short) (int) GameInput.host.posY + (GameInput.host.getSprite().getHeight() >> 1));
    }
}
