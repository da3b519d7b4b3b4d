/*
 * Drives a timed colour overlay. Each render call advances an on/off cycle, steps through the
 * palette, fills a bufferWidth by bufferHeight pixel buffer with the current colour and draws it;
 * while on, it can also repeat a sound and shake the view. start must run first, because it stamps
 * lastEventTime and, when ScreenEffects is not active, allocates the buffer that render fills.
 * When ScreenEffects is active, render instead builds a one-strip Image each time the colour
 * changes and drops the pixel array.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EffectGroup {

    private Image bufferImage;
    private int[] buffer;

    public short bufferWidth;
    public short bufferHeight;
    public int[] palette;
    public short frameInterval;
    private long lastFrameTime;
    private int currentColor;
    public short frameIndex;
    /**
     * Set when a ping-pong cycle passes the last palette entry, so that frames count down.
     */
    private boolean reverse;
    public boolean pingPong;

    /**
     * Sound id played while active; 0 disables it.
     */
    public int soundId;

    /**
     * Minimum time interval between repeated sound triggers (ms).
     */
    public int soundInterval;

    /**
     * Timestamp of last sound trigger.
     */
    private long lastSoundTime;

    /**
     * Color the buffer was last filled with.
     */
    private int lastPixel;

    /**
     * If false, only plays once then becomes inactive.
     */
    public boolean repeating;

    /**
     * Current active state.
     */
    public boolean active;

    /**
     * If false, no on/off timing is applied.
     */
    public boolean timed;

    /**
     * Base active duration before toggling off (ms).
     */
    public int onDuration;

    /**
     * Optional jitter amount for active duration.
     */
    public int onJitterRange;

    /**
     * Base of the randomized active duration (ms).
     */
    public int onJitterBase;

    public boolean randomizeOn;
    public byte shiftX;
    public byte shiftY;
    public short shiftDelay;
    private long lastShiftTime;
    private boolean shiftDirection;
    public long offJitterRange;
    public long offJitterBase;
    public boolean randomized;
    public int shiftMinDelay;
    public int shiftMaxDelay;
    public int startDelay;
    public int phase;
    /**
     * Length of the off period in ms; it is redrawn at random at each switch-off when randomized
     * is set.
     */
    public long nextOffTime;
    /**
     * Start of the current on or off period; each toggle resets it.
     */
    public long lastEventTime;

    public final void start() {
        if (!ScreenEffects.isActive()) {
            buffer = new int[bufferWidth * bufferHeight * 1];
        }
        lastEventTime = System.currentTimeMillis();
    }

    /**
     * Where the shake holds the view while the group is on: -1 times shiftX and shiftY after its
     * odd shifts, 0 after the shifts that bring the view back.
     */
    public final int shakeSide() {
        return active && shiftDirection ? -1 : 0;
    }

    public final void render(Graphics graphics) {
        // Number of strips the height is split into; it is used as a divisor, so it must not be
        // zero.
        int count = ScreenEffects.getDelay();
        long currentTime = System.currentTimeMillis();
        // Colour updates run from startDelay ms into the period until phase ms before onDuration
        // ends, or always when untimed. Example: startDelay 100, onDuration 1000 and phase 200
        // give 100 to 800 ms.
        boolean shouldUpdate = (currentTime - lastEventTime - startDelay) > 0
                && (currentTime - lastEventTime - onDuration + phase) < 0
                || !timed;
        if (timed) {
            if (active) {
                if ((currentTime - lastEventTime - onDuration) > 0) {
                    active = false;
                    lastEventTime = currentTime;
                    // (nextInt >>> 1) is never negative, so the off time falls between
                    // offJitterBase and offJitterBase + offJitterRange - 1. Example: range 500 and
                    // base 1000 give 1000 to 1499 ms.
                    if (randomized) {
                        nextOffTime = (LevelView.random.nextInt() >>> 1)
                                % offJitterRange + offJitterBase;
                    }
                }
            } else {
                // A non-repeating group stays off once its first on period ends.
                if (repeating && (currentTime - lastEventTime - nextOffTime) > 0) {
                    lastEventTime = currentTime;
                    active = true;
                    frameIndex = 0;
                    if (randomizeOn) {
                        onDuration = (LevelView.random.nextInt() >>> 1)
                                % onJitterRange + onJitterBase;
                    }
                }
            }
        }
        if (active) {
            if (soundId != 0
                    && (currentTime - lastSoundTime - soundInterval) > 0) {
                GameInput.host.playSound(soundId);
                lastSoundTime = currentTime;
            }
            if (shouldUpdate) {
                if ((currentTime - lastFrameTime - frameInterval) > 0) {
                    if (!reverse) {
                        ++frameIndex;
                    } else {
                        --frameIndex;
                    }
                    // At each end the index is clamped rather than bounced, so with three colours
                    // and pingPong it runs 1, 2, 2, 1, 0, 0, 1.
                    if (frameIndex >= palette.length) {
                        if (pingPong) {
                            frameIndex = (short) (palette.length - 1);
                            reverse = true;
                        } else {                            
                            frameIndex = 0;
                        }
                    }
                    if (frameIndex < 0) {
                        frameIndex = 0;
                        if (pingPong) {
                            reverse = false;
                        }
                    }
                    lastFrameTime = currentTime;
                }
                currentColor = palette[frameIndex];
            }
            // Shakes only when both offsets are non-zero, from shiftMinDelay ms into the period
            // until shiftMaxDelay ms before onDuration ends (or at any time when untimed), and at
            // most once per shiftDelay ms. Moves alternate between subtracting and adding the
            // offsets, so the view swings away and then back.
            if (shiftX != 0 && shiftY != 0) {
                if ((((currentTime - lastEventTime - shiftMinDelay) > 0
                        && (currentTime - lastEventTime - onDuration + shiftMaxDelay) < 0)
                        || !timed)
                        && (currentTime - lastShiftTime - shiftDelay) > 0) {
                    if (shiftDirection) {
                        LevelView.viewX += shiftX;
                        LevelView.viewY += shiftY;
                    } else {
                        LevelView.viewX -= shiftX;
                        LevelView.viewY -= shiftY;
                    }
                    shiftDirection = !shiftDirection;
                    LevelView.markViewDirty();
                    lastShiftTime = currentTime;
                }
            }
        }
        if (!active) {
            return;
        }
        if (shouldUpdate) {
            // The buffer is refilled only when the colour differs from the last one filled.
            if (lastPixel - currentColor != 0) {
                if (ScreenEffects.isActive()) {
                    // Allocates a single strip of bufferHeight / count rows, which is turned into
                    // an Image with alpha. Example: height 320 and count 4 give 80 rows.
                    buffer = new int[bufferWidth * bufferHeight / count];
                }
                for (int p = 0; p - buffer.length < 0; ++p) {
                    buffer[p] = currentColor;
                }
                lastPixel = currentColor;                
                if (ScreenEffects.isActive()) {
                    bufferImage = Image.createRGBImage(buffer, bufferWidth, bufferHeight / count, true);
                    buffer = null;
                }
            }
            if (!ScreenEffects.isActive()) {
                // Without ScreenEffects enabled, one strip is drawn at the top. With it enabled,
                // count strips are stacked, for example 80-row strips at y 0, 80, 160 and 240.
                if (!ScreenEffects.isEnabled()) {
                    graphics.drawRGB(buffer, 0, bufferWidth, 0, 0,
                            bufferWidth, bufferHeight / count, true);
                } else {
                    for (int p = 0; p - count < 0; ++p) {
                        graphics.drawRGB(buffer, 0, bufferWidth, 0, (bufferHeight / count)
                                * p, bufferWidth, bufferHeight / count, true);
                    }
                }
            } else {
                if (!ScreenEffects.isEnabled()) {
                    graphics.drawImage(bufferImage, 0, 0, 0);
                } else {
                    for (int p = 0; p - count < 0; ++p) {
                        graphics.drawImage(bufferImage, 0, p * (bufferHeight / count), 0);
                    }
                }
            }
        }
    }
}
