import javax.microedition.lcdui.Image;

public final class Antirad extends Card
{
    private int elapsed;
    private byte frame;
    private byte frameCount;

    public Antirad(String id, String name, Image image)
    {
        super(id, name, image);
    }

    /**
     * Both values are narrowed to byte, so 200 becomes -56. elapsed restarts at 0.
     */
    public final void reset(int unused, int frame, int frameCount)
    {
        this.elapsed = 0;
        this.frame = (byte) frame;
        this.frameCount = (byte) frameCount;
    }

    public final int getInstantHeal()
    {
        return this.elapsed;
    }

    public final int getRegenAmount()
    {
        return this.frame;
    }

    public final int getRegenDuration()
    {
        return this.frameCount;
    }
}
