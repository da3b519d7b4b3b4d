/*
 * Builds, when constructed, a list of the artifacts held in ResourceCache under 24 fixed keys.
 * Each is fetched by key and added in the order written, so an element's index depends only on
 * that order.
 */
import java.util.Vector;

/**
 * Because it extends Vector, callers can read, add or remove elements after construction like any
 * Vector.
 */
final class ArtifactList extends Vector {
   /**
    * Index 0 is the "meduza" entry and index 23 is "night_star", so inserting a line here shifts
    * every later index.
    */
   ArtifactList() {
      // Each cast throws ClassCastException if the cached resource under that key is not a Artifact.
      this.addElement((Artifact)ResourceCache.getResource("meduza"));
      this.addElement((Artifact)ResourceCache.getResource("blood_stone"));
      this.addElement((Artifact)ResourceCache.getResource("lighter"));
      this.addElement((Artifact)ResourceCache.getResource("stoned_clr"));
      this.addElement((Artifact)ResourceCache.getResource("beng_fire"));
      this.addElement((Artifact)ResourceCache.getResource("battery"));
      this.addElement((Artifact)ResourceCache.getResource("sneg"));
      this.addElement((Artifact)ResourceCache.getResource("mond_light"));
      this.addElement((Artifact)ResourceCache.getResource("mother_busi"));
      this.addElement((Artifact)ResourceCache.getResource("glaz"));
      this.addElement((Artifact)ResourceCache.getResource("pust"));
      this.addElement((Artifact)ResourceCache.getResource("vspishka"));
      this.addElement((Artifact)ResourceCache.getResource("vivert"));
      this.addElement((Artifact)ResourceCache.getResource("fire_art"));
      this.addElement((Artifact)ResourceCache.getResource("fired_sphere"));
      this.addElement((Artifact)ResourceCache.getResource("kompas"));
      this.addElement((Artifact)ResourceCache.getResource("puzir"));
      this.addElement((Artifact)ResourceCache.getResource("kristall"));
      this.addElement((Artifact)ResourceCache.getResource("kolobok"));
      this.addElement((Artifact)ResourceCache.getResource("dusha"));
      this.addElement((Artifact)ResourceCache.getResource("kusok_meat"));
      this.addElement((Artifact)ResourceCache.getResource("gold_fish"));
      this.addElement((Artifact)ResourceCache.getResource("gravi"));
      this.addElement((Artifact)ResourceCache.getResource("night_star"));
   }
}
