final class Actor
{
  private Card sprite;
  private short posX;
  private short posY;
  /**
   * Frames start at 1, not 0.
   */
  private short frameIndex = 1;
  
  /**
   * The canvas argument is not stored.
   */
  public Actor(InventoryCanvas canvas, Card sprite) {
    this.sprite = sprite;
  }
  
  static Card getSprite(Actor actor) {
    return actor.sprite;
  }
  
  static short getPosX(Actor actor)
  {
    return actor.posX;
  }
  
  static short getPosY(Actor actor)
  {
    return actor.posY;
  }
  
  static short getFrameIndex(Actor actor)
  {
    return actor.frameIndex;
  }
  
  /**
   * These static setters return the value assigned so they can be used inside expressions.
   */
  static short setPosX(Actor actor, short value)
  {
    actor.posX = value;return value;
  }
  
  static short setPosY(Actor actor, short value)
  {
    actor.posY = value;return value;
  }
  
  static short setFrameIndex(Actor actor, short value)
  {
    actor.frameIndex = value;return value;
  }
  
  static void advanceFrame(Actor actor)
  {
    // The short wraps to negative after 32767 increments.
    actor.frameIndex = ((short)(actor.frameIndex + 1));
  }
}
