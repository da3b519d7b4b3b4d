import javax.microedition.lcdui.Image;

/**
 * A Card that carries a series of effects.
 */
public final class Artifact
  extends Card
{
  private FloatSeries effects;
  
  public Artifact(String name, String description, Image image)
  {
    super(name, description, image);
    // Starts with an empty series so getEffects never returns null for a new artifact.
    this.effects = new FloatSeries(new float[0]);
  }
  
  public Artifact(Artifact source)
  {
    super(source);
    // The copy shares the source's series object rather than building its own.
    this.effects = source.effects;
  }
  
  /**
   * Returns the series object itself, so callers and every copy share the same instance.
   */
  public final FloatSeries getEffects()
  {
    return this.effects;
  }
}
