/*
 * Action that holds the given sprite array and an initially empty child Vector.
 */
import java.util.Vector;

public final class ActionGroup extends Action {
   public SpawnedSprite[] units;
   public Vector children;

   public ActionGroup(SpawnedSprite[] units) {
      this.units = units;
      this.children = new Vector();
   }
}
