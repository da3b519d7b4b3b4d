import javax.microedition.lcdui.Image;

public final class Artifact
  extends Card
{
  private FloatSeries vertices;
  
  public Artifact(String name, String description, Image image)
  {
    super(name, description, image);
    // Starts with an empty series so getVertices never returns null for a new bubble.
    this.vertices = new FloatSeries(new float[0]);
  }
  
  public Artifact(Artifact source)
  {
    super(source);
    // The copy shares the source's series object rather than building its own.
    this.vertices = source.vertices;
  }
  
  public final FloatSeries getVertices()
  {
    return this.vertices;
  }
}
