/**
 * Callbacks and accessors for a quest manager: clearing, creating quests by index, lookup, front
 * insertion, and notice of completion, removal or step advance.
 */
public abstract interface QuestHandler
{
  public abstract void clear();
  
  public abstract void createQuest(int index);
  
  public abstract void onQuestCompleted(Quest quest);
  
  public abstract void onQuestRemoved(Quest quest);
  
  public abstract void onStepAdvanced(Quest quest);
  
  public abstract Quest get(int index);
  
  /**
   * Inserts at the front.
   */
  public abstract void addFirst(Quest quest);
}
