/*
 * A BaseElement with a public vector of children and a short index.
 */
import java.util.Vector;

public final class ItemGroup extends BaseElement {

    public Vector children;
    public short index;
}
