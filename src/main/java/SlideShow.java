/*
 * Plays a list of slides in order. Each draw call fills the screen with the slide's colour and
 * draws its image. Once the slide's delay has passed and the slide reports itself visible, draw
 * moves to the next slide; after the last one, finished becomes true.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlideShow {
    private byte index;
    private Vector frames = new Vector();
    private boolean finished;
    private long lastSwitch;

    public final void addFrame(Slide frame) {
        this.frames.addElement(frame);
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Call this before the first draw. Otherwise lastSwitch starts at 0, so the first slide's
     * delay counts as already passed.
     */
    public final void resetTimer() {
        this.lastSwitch = System.currentTimeMillis();
    }

    public final void draw(Graphics graphics) {
        long now = System.currentTimeMillis();
        Slide slide = (Slide)this.frames.elementAt(this.index);
        graphics.setColor(slide.getLevel());
        graphics.fillRect(0, 0, LevelView.viewWidth, LevelView.viewHeight);
        Image image = slide.getImage();
        // True only when strictly more than the delay has passed. With a switch at 1000 and a
        // delay of 2000, now 3001 advances but 3000 does not.
        boolean shouldUpdate = now - this.lastSwitch - slide.getDelay() > 0L;
        if (image != null) {
            if (shouldUpdate != false) slide.activate(true);
            graphics.drawImage(image, slide.getCapacity(), slide.getWeight(), 0);
        }
        if ((shouldUpdate != false) &&
                (slide.isVisible() != false)) {
            this.index = (byte)(this.index + 1);
            // index then equals the slide count, so draw must not be called again once isFinished
            // is true.
            if (this.index - this.frames.size() >= 0) this.finished = true;
            this.lastSwitch = now;
        }
    }
}
