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
     * The instant heal, then the regeneration amount and duration, both narrowed to byte, so 200 becomes -56.
     */
    public final void reset(int instantHeal, int frame, int frameCount)
    {
        this.elapsed = instantHeal;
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
