/*
 * Tracks a quest as an ordered Vector of Steps with a cursor into it. advance applies the current
 * step's ItemSet by passing its id to addMoney and adding and removing cards in GameInput's menu.
 * It then moves the cursor and either completes the quest or hands it to GameWorld.resolveEntry.
 * finish completes the quest at once. Both completion paths clear it from GameWorld.entities and
 * the target fields only when GameWorld.handler is set.
 */
import java.util.Vector;

public final class Quest {
   private String title;
   private int stepIndex;
   public Vector steps;
   public boolean completed;
   public short rank;

   /**
    * The description argument is not stored, and completed, stepIndex and rank start at their
    * defaults.
    */
   public Quest(String title, String description) {
      this.title = title;
      this.steps = new Vector();
   }

   /**
    * The quest counts as active while it is still listed in GameWorld.entities.
    */
   public final boolean isActive() {
      return GameWorld.entities.contains(this);
   }

   public final void finish() {
      this.completed = true;
      // finish counts in GameWorld.lives, whereas completion through advance counts in
      // GameWorld.score.
      GameWorld.lives++;
      if (GameWorld.handler != null) {
         GameWorld.entities.removeElement(this);
         if (this == GameWorld.lastTarget) {
            GameWorld.lastTarget = null;
         }

         if (this == GameWorld.firstTarget) {
            GameWorld.firstTarget = null;
         }

         GameWorld.handler.onQuestRemoved(this);
      }

   }

   public final void setStepIndex(int stepIndex) {
      this.stepIndex = stepIndex;
   }

   public final void advance() {
      // A completed quest ignores further calls, so its cursor cannot run past the list this way.
      if (this.completed) {
         return;
      }

      ItemSet itemSet;
      // The step at stepIndex must exist, or elementAt throws, for instance after setStepIndex
      // beyond the list.
      if ((itemSet = ((Step)this.steps.elementAt(this.stepIndex)).effect) != null) {
         GameInput.host.addMoney(itemSet.getId());

         Card[] added = itemSet.getItems();
         for (byte i = 0; i - added.length < 0; ++i) {
            GameInput.getMenu().addItem(added[i]);
         }

         Card[] removed = itemSet.getExtras();
         // Each extra card removes at most one matching menu entry, the first one found by
         // indexOf.
         for (byte i = 0; i - removed.length < 0; ++i) {
            if (GameInput.getMenu().getItems().contains(removed[i])) {
               GameInput.getMenu().removeItemAt(GameInput.getMenu().getItems().indexOf(removed[i]));
            }
         }
      }

      ++this.stepIndex;
      if (GameWorld.handler != null) {
         GameWorld.handler.onStepAdvanced(this);
      }

      // For example, with three steps, advancing from index 2 applies the third step and moves to
      // 3. Since 3 - 3 = 0, the quest completes.
      if (this.stepIndex - this.steps.size() >= 0) {
         this.completed = true;
         GameWorld.score++;
         if (GameWorld.handler != null) {
            GameWorld.entities.removeElement(this);
            GameWorld.handler.onQuestCompleted(this);
            if (this == GameWorld.lastTarget) {
               GameWorld.lastTarget = null;
            }

            if (this == GameWorld.firstTarget) {
               GameWorld.firstTarget = null;
            }
         }
      } else {
         GameWorld.resolveEntry(this);
      }

   }

   public final void addStep(Action action, ItemSet itemSet) {
      // A QuestAction gets a link back to this quest. The setStep overloads do not set this link.
      if (action instanceof QuestAction) {
         ((QuestAction)action).quest = this;
      }

      this.steps.addElement(new Step(action, this, itemSet));
   }

   public final void addStep(Action action, ItemSet itemSet, String text) {
      if (action instanceof QuestAction) {
         ((QuestAction)action).quest = this;
      }

      this.steps.addElement(new Step(action, this, itemSet, text));
   }

   public final void addStep(Action action) {
      if (action instanceof QuestAction) {
         ((QuestAction)action).quest = this;
      }

      // Steps added without an item set get an empty one with id 0, so advance passes 0 to
      // addMoney and changes no cards.
      ItemSet itemSet = new ItemSet(0, new Card[0], new Card[0]);
      this.steps.addElement(new Step(action, this, itemSet));
   }

   public final int getStepIndex() {
      return this.stepIndex;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setStep(Action action, ItemSet itemSet, int index) {
      this.steps.setElementAt(new Step(action, this, itemSet), index);
   }

   public final void setStep(Action action, ItemSet itemSet, int index, String text) {
      this.steps.setElementAt(new Step(action, this, itemSet, text), index);
   }
}
