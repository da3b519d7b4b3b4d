public abstract interface SpriteEventListener
{
  /**
   * The entities involved in a collision are passed together in one call.
   */
  public abstract void onCollision(Entity first, Entity second);
  
  public abstract void onSpawn(Unit unit);
  
  public abstract void onTrigger(Condition condition);
  
  public abstract void onTriggerWith(Condition condition, Entity entity);
}
