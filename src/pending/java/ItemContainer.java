public abstract interface ItemContainer
{
  public abstract void clear();
  
  public abstract void removeAt(int index);
  
  public abstract void add(Quest quest);
  
  public abstract void remove(Quest quest);
  
  /**
   * Returns nothing, so callers cannot learn membership through this method.
   */
  public abstract void contains(Quest quest);
  
  public abstract Quest get(int index);
  
  /**
   * Inserts at the front, unlike add.
   */
  public abstract void addFirst(Quest quest);
}
