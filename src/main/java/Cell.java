/**
 * A card kept in the inventory with its x, y position and a stack count. Each static setter stores
 * the value it is given and returns that value.
 */
final class Cell
{
  private Card card;
  private short posX;
  private short posY;
  /**
   * Counts start at 1, not 0.
   */
  private short count = 1;
  
  public Cell(InventoryCanvas canvas, Card card) {
    this.card = card;
  }
  
  static Card getCard(Cell cell) {
    return cell.card;
  }
  
  static short getX(Cell cell)
  {
    return cell.posX;
  }
  
  static short getY(Cell cell)
  {
    return cell.posY;
  }
  
  static short getCount(Cell cell)
  {
    return cell.count;
  }
  
  static short setX(Cell cell, short value)
  {
    cell.posX = value;return value;
  }
  
  static short setY(Cell cell, short value)
  {
    cell.posY = value;return value;
  }
  
  static short setCount(Cell cell, short value)
  {
    cell.count = value;return value;
  }
  
  static void incrementCount(Cell cell)
  {
    // The short cast keeps only the low 16 bits, so a count of 32767 plus one becomes -32768.
    cell.count = ((short)(cell.count + 1));
  }
}
