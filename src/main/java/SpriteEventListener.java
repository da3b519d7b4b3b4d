/**
 * Callbacks for entity collisions, unit spawns and triggers, with or without an involved entity.
 */
public abstract interface SpriteEventListener
{
  public abstract void onCollision(Entity first, Entity second);
  
  public abstract void onSpawn(Unit unit);
  
  public abstract void onTrigger(Mutant condition);
  
  public abstract void onTriggerWith(Mutant condition, Entity entity);
}
