import java.util.Vector;

/**
 * Fills itself in a fixed order from the resource cache; the position of each entry in this list
 * is its index, so inserting or reordering entries shifts every later index.
 */
final class ArtifactList extends Vector {
   ArtifactList() {
      // Each cast throws ClassCastException if the cached resource under that key is not a Bubble.
      this.addElement((Bubble)ResourceCache.getResource("meduza"));
      this.addElement((Bubble)ResourceCache.getResource("blood_stone"));
      this.addElement((Bubble)ResourceCache.getResource("lighter"));
      this.addElement((Bubble)ResourceCache.getResource("stoned_clr"));
      this.addElement((Bubble)ResourceCache.getResource("beng_fire"));
      this.addElement((Bubble)ResourceCache.getResource("battery"));
      this.addElement((Bubble)ResourceCache.getResource("sneg"));
      this.addElement((Bubble)ResourceCache.getResource("mond_light"));
      this.addElement((Bubble)ResourceCache.getResource("mother_busi"));
      this.addElement((Bubble)ResourceCache.getResource("glaz"));
      this.addElement((Bubble)ResourceCache.getResource("pust"));
      this.addElement((Bubble)ResourceCache.getResource("vspishka"));
      this.addElement((Bubble)ResourceCache.getResource("vivert"));
      this.addElement((Bubble)ResourceCache.getResource("fire_art"));
      this.addElement((Bubble)ResourceCache.getResource("fired_sphere"));
      this.addElement((Bubble)ResourceCache.getResource("kompas"));
      this.addElement((Bubble)ResourceCache.getResource("puzir"));
      this.addElement((Bubble)ResourceCache.getResource("kristall"));
      this.addElement((Bubble)ResourceCache.getResource("kolobok"));
      this.addElement((Bubble)ResourceCache.getResource("dusha"));
      this.addElement((Bubble)ResourceCache.getResource("kusok_meat"));
      this.addElement((Bubble)ResourceCache.getResource("gold_fish"));
      this.addElement((Bubble)ResourceCache.getResource("gravi"));
      this.addElement((Bubble)ResourceCache.getResource("night_star"));
   }
}
