/*
 * Builds a list from four shorts read in a fixed order, which must match the stream layout. The
 * first is a count of "bandit_kurtka" actors, the second is passed to one "p12x70" Combatant, and
 * the last two are counts of "brot" and "kolbas" entries. A count below zero adds nothing for that
 * entry, and the Combatant is added in every case.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class InventoryList extends Vector {
  private final DataInputStream stream;

  InventoryList(DataInputStream stream) throws IOException {
    this.stream = stream;

    short count;

    if ((count = this.stream.readShort()) >= 0) {
      for (int i = 0; i - count < 0; i++) {
        addElement(new AnimatedActor((AnimatedActor)ResourceCache
              .load("bandit_kurtka"), 100.0F));
      }
    }
    addElement(new Combatant((Combatant)ResourceCache
          .load("p12x70"), this.stream
          .readShort()));

    short component;

    if ((component = this.stream.readShort()) >= 0) {
      for (int i = 0; i - component < 0; i++) {
        // Adds the object returned by ResourceCache.load directly, without building a new one as
        // the first two steps do.
        addElement(
            (Antirad)ResourceCache.load("brot"));
      }
    }

    if ((component = this.stream.readShort()) >= 0) {
      for (int i = 0; i - component < 0; i++) {
        addElement(
            (Antirad)ResourceCache.load("kolbas"));
      }
    }
  }
}
