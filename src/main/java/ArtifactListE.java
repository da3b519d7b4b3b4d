/*
 * The constructor appends 24 artifacts fetched from ResourceCache by key, so the list has its full
 * contents as soon as it exists. Order follows the calls: "meduza" sits at index 0 and
 * "night_star" at index 23. Elements are stored as Object in the raw Vector.
 */
import java.util.Vector;

final class ArtifactListE extends Vector {
    ArtifactListE() {
        // ClassCastException is thrown here if the cache holds something other than an Artifact
        // under a key. A null value passes the cast and is stored as a null element.
        this.addElement((Artifact) ResourceCache.get("meduza"));
        this.addElement((Artifact) ResourceCache.get("blood_stone"));
        this.addElement((Artifact) ResourceCache.get("lighter"));
        this.addElement((Artifact) ResourceCache.get("stoned_clr"));
        this.addElement((Artifact) ResourceCache.get("beng_fire"));
        this.addElement((Artifact) ResourceCache.get("battery"));
        this.addElement((Artifact) ResourceCache.get("sneg"));
        this.addElement((Artifact) ResourceCache.get("mond_light"));
        this.addElement((Artifact) ResourceCache.get("mother_busi"));
        this.addElement((Artifact) ResourceCache.get("glaz"));
        this.addElement((Artifact) ResourceCache.get("pust"));
        this.addElement((Artifact) ResourceCache.get("vspishka"));
        this.addElement((Artifact) ResourceCache.get("vivert"));
        this.addElement((Artifact) ResourceCache.get("fire_art"));
        this.addElement((Artifact) ResourceCache.get("fired_sphere"));
        this.addElement((Artifact) ResourceCache.get("kompas"));
        this.addElement((Artifact) ResourceCache.get("puzir"));
        this.addElement((Artifact) ResourceCache.get("kristall"));
        this.addElement((Artifact) ResourceCache.get("kolobok"));
        this.addElement((Artifact) ResourceCache.get("dusha"));
        this.addElement((Artifact) ResourceCache.get("kusok_meat"));
        this.addElement((Artifact) ResourceCache.get("gold_fish"));
        this.addElement((Artifact) ResourceCache.get("gravi"));
        this.addElement((Artifact) ResourceCache.get("night_star"));
    }
}
