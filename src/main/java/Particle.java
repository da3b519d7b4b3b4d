/*
 * A frame origin paired with a kind. The public constructor makes kind 6 with an image, the
 * package constructor takes any kind with no image, and the static getters read the private
 * fields.
 */
import javax.microedition.lcdui.Image;

public final class Particle
{
    private byte kind;
    private int frameX;
    private int frameY;

    public final Image image;

    private Particle(int frameX, int frameY, byte kind, byte unused)
    {
        this.frameX = frameX;
        this.frameY = frameY;
        this.kind = kind;

        // The field is final, so this path must assign it; particles built here carry no image.
        this.image = null;
    }

    public Particle(int frameX, int frameY, Image image)
    {
        this.frameX = frameX;
        this.frameY = frameY;
        this.kind = 6;
        this.image = image;
    }

    static byte getType(Particle instance)
    {
        return instance.kind;
    }

    static int getX(Particle instance)
    {
        return instance.frameX;
    }

    static int getY(Particle instance)
    {
        return instance.frameY;
    }

    Particle(int frameX, int frameY, byte kind)
    {
        this(frameX, frameY, kind, (byte) 0);
    }
}
