final class Cell
{
  private Card card;
  private short posX;
  private short posY;
  /**
   * Counts start at 1, not 0.
   */
  private short count = 1;
  
  /**
   * The canvas argument is not stored.
   */
  public Cell(InventoryCanvas canvas, Card card) {
    this.card = card;
  }
  
  static Card getCard(Cell actor) {
    return actor.card;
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
    return actor.count;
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
    actor.count = value;return value;
  }
  
  static void incrementCount(Cell actor)
  {
    // The short wraps to negative after 32767 increments.
    actor.count = ((short)(actor.count + 1));
  }
}
