final class Cell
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
  public Cell(InventoryCanvas canvas, Card sprite) {
    this.sprite = sprite;
  }
  
  static Card getCard(Cell actor) {
    return actor.sprite;
  }
  
  static short getX(Cell actor)
  {
    return actor.posX;
  }
  
  static short getY(Cell actor)
  {
    return actor.posY;
  }
  
  static short getCount(Cell actor)
  {
    return actor.frameIndex;
  }
  
  /**
   * These static setters return the value assigned so they can be used inside expressions.
   */
  static short setX(Cell actor, short value)
  {
    actor.posX = value;return value;
  }
  
  static short setY(Cell actor, short value)
  {
    actor.posY = value;return value;
  }
  
  static short setCount(Cell actor, short value)
  {
    actor.frameIndex = value;return value;
  }
  
  static void incrementCount(Cell actor)
  {
    // The short wraps to negative after 32767 increments.
    actor.frameIndex = ((short)(actor.frameIndex + 1));
  }
}
