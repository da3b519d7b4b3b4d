/**
 * The files and name of one level; flagged always starts false whatever flag is passed.
 */
public final class LevelEntry {
  public String tilesetPath;
  public String mapPath;
  public String name;
  public boolean flagged;
  public String objectSetPath;

  /**
   * Arguments come in map, tileset, object-set order, unlike the order of the fields.
   */
  public LevelEntry(String mapPath, String tilesetPath, String objectSetPath, boolean flag, String name) {
    this.mapPath = mapPath;
    this.tilesetPath = tilesetPath;
    this.objectSetPath = objectSetPath;
    this.flagged = false;
    this.name = name;
  }
}
