/**
 * Action holding three coordinates, each narrowed to a short by the constructor.
 */
public final class Vec3 extends Action {

  public short x;

    public short y;

    public short z;

    public Vec3(int ax, int ay, int az) {
        x = (short) ax;
        y = (short) ay;
        z = (short) az;
    }
}
