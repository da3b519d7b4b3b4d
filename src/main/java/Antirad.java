/*
 * A card holding one consumable's effects: an instant heal kept as an int, plus a regeneration
 * amount and duration kept as bytes. setEffects fills all three and the getters read them back.
 */
import javax.microedition.lcdui.Image;

public final class Antirad extends Card
{
    private int instantHeal;
    private byte regenAmount;
    private byte regenDuration;

    public Antirad(String name, String description, Image image)
    {
        super(name, description, image);
    }

    /**
     * The instant heal, then the regeneration amount and duration, both narrowed to byte, so 200 becomes -56.
     */
    public final void setEffects(int instantHeal, int regenAmount, int regenDuration)
    {
        this.instantHeal = instantHeal;
        this.regenAmount = (byte) regenAmount;
        this.regenDuration = (byte) regenDuration;
    }

    public final int getInstantHeal()
    {
        return this.instantHeal;
    }

    public final int getRegenAmount()
    {
        // Widening sign-extends the stored byte, so this getter and getRegenDuration only return
        // values in -128..127.
        return this.regenAmount;
    }

    public final int getRegenDuration()
    {
        return this.regenDuration;
    }
}
