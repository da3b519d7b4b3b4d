import javax.microedition.lcdui.Image;

/**
 * One slide of the start-up slide show; the data constructor always sets the same values, and
 * only the image varies.
 */
public final class Slide {
    private short capacity;
    private short weight;
    private Image image;
    private int level;
    private short delay;
    /**
     * visible starts false with either constructor and is set only by activate.
     */
    private boolean visible;

    /**
     * A slide made this way has a null image, and all of its numbers are zero.
     */
    public Slide() {
    }

    public Slide(Image image, int level, int a, int b, int c) {
        this.image = image;
        // Fixed defaults; the numeric arguments are ignored.
        this.capacity = 18;
        this.weight = 108;
        this.level = 0;
        this.delay = 3000;
    }

    public final int getDelay() {
        return delay;
    }

    public final Image getImage() {
        return image;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final int getWeight() {
        return weight;
    }

    public final int getLevel() {
        return level;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * The argument is unused; visibility becomes true and stays true, since nothing here clears
     * it.
     */
    public final void activate(boolean focus) {
        this.visible = true;
    }
}
