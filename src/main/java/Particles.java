/*
 * Keeps a static pool of slots that render advances on each call as slanted streaks. A live slot
 * moves down by spacing and sideways by dx until it reaches its random end row, then shows the
 * head image, then the tail image, and is freed. update flips whether new slots may spawn after
 * random delays, and setAngle turns a direction into dx, dy and a rotated body image. update needs
 * a positive interval range from setTiming, because its modulo would otherwise divide by zero.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Particles {

    private static Slot[] particles;
    private static float angle = 90f;
    private static float rawAngle = 90f;
    public static short highAngle = 90;
    private static short spawnCount = 2;
    public static short lowAngle = 90;
    private static byte spacing = 10;
    private static byte radius = 15;
    private static Image sprite;
    private static Image bodyImage;
    private static Image headImage;
    private static Image tailImage;
    public static long lastTickTime;
    private static long nextDelay;
    private static long intervalRange;
    private static long intervalBase;
    public static boolean active;
    private static boolean paused;
    /**
     * Colour of the plain lines drawn while paused.
     */
    private static int fillColor = 8485745;
    /**
     * Per-streak offsets from setAngle: dx is horizontal and carries the angle's sign, and dy is
     * vertical.
     */
    private static short dx;
    private static short dy;

    static {
        allocate();
    }

    public static void pause(boolean state) {
        Particles.paused = state;
        // The sprite is not rotated while paused, so it is brought up to the angle on resuming.
        if (!state) {
            setAngle(Particles.rawAngle);
        }
    }

    public static void setAngle(float a) {
        // For a = -120: cos 120° times 15 is -7.5, the sign flip makes it 7.5, which truncates to
        // 7; sin 120° times 15 truncates to 12; angle becomes 30.
        dx = (short) ((Math.cos(Math.abs(Math.toRadians(a))) * Particles.radius) * (a > 0 ? 1 : -1));
        dy = (short) (Math.sin(Math.abs(Math.toRadians(a))) * Particles.radius);
        Particles.angle = Math.abs(a) - 90;
        Particles.rawAngle = a;
        if (!Particles.paused) {
            // Needs setImages to have supplied the body image.
            Image prod = ImageTransforms.rotateImage(Particles.bodyImage, (int) Particles.angle, false);
            int[] temp = new int[prod.getWidth() * prod.getHeight()];
            prod.getRGB(temp, 0, prod.getWidth(), 0, 0, prod.getWidth(), prod.getHeight());
            int r = 0;
            // Lower the colour of partially transparent pixels by their alpha value.
            for (int i = temp.length, k = 0; i - k > 0; k++) {
                r = temp[k] >>> 24;
                if ((r != 0) && (r != 0xff)) {
                    // The subtraction acts on the whole packed ARGB value, so it mostly lowers the
                    // blue byte and borrows into green when blue is below alpha.
                    temp[k] = temp[k] - r;
                }
            }
            // Each call rotates the image given to setImages, not the last rotated one.
            Particles.sprite = Image.createRGBImage(temp, prod.getWidth(), prod.getHeight(), true);
        }
    }

    public static float getAngle() {
        return Particles.rawAngle;
    }

    public static void setMaxCount(int count) {
        Particles.spawnCount = (short) count;
        // Reallocation discards every live slot.
        allocate();
    }

    public static void setTiming(long base, long interval) {
        Particles.intervalBase = base;
        Particles.intervalRange = interval;
    }

    private static void allocate() {
        // With integer division, spawnCount 2 and viewHeight 320 / 10 give 64 slots. The static
        // initializer first runs this with LevelView.viewHeight as it is when the class loads.
        Particles.particles = new Slot[Particles.spawnCount * (LevelView.viewHeight / spacing)];
        for (short i = 0; i - Particles.particles.length < 0; i++) {
            Particles.particles[i] = new Slot();
        }
    }

    public static void render(Graphics gr) {
        byte spawnedFrame = 0;
        Slot temp;
        if (Particles.paused) {
            gr.setColor(Particles.fillColor);
        }
        for (short i = 0; i - Particles.particles.length < 0; i++) {
            temp = (Slot) Particles.particles[i];
            if (Slot.isGrounded(temp)) {
                // Slot.getX is the row being drawn, Slot.getY the end row, and Slot.getHealth the
                // column.
                if (Slot.getX(temp) - Slot.getY(temp) < 0) {
                    Slot.moveX(temp, Particles.spacing);
                    Slot.addHealth(temp, Particles.dx);
                    if (Slot.getX(temp) - Slot.getY(temp) >= 0) {
                        Slot.setState(temp, (byte) 1);
                    }
                    if (!Particles.paused) {
                        gr.drawImage(Particles.sprite, Slot.getHealth(temp), Slot.getX(temp) - Particles.radius, 0);
                    } else {
                        gr.drawLine(Slot.getHealth(temp), Slot.getX(temp), Slot.getHealth(temp) + Particles.dx, Slot.getX(temp) + Particles.dy);
                    }
                } else {
                    // State 1 draws the head and moves to 2; state 2 draws the tail and frees the
                    // slot, so each end shows over two calls.
                    switch (Slot.getState(temp)) {
                        case 1: {
                            Slot.setState(temp, (byte) 2);
                            gr.drawImage(Particles.headImage, Slot.getHealth(temp), Slot.getX(temp), 0);
                            break;
                        }
                        case 2: {
                            Slot.setState(temp, (byte) 0);
                            Slot.setGrounded(temp, false);
                            gr.drawImage(Particles.tailImage, Slot.getHealth(temp), Slot.getX(temp), 0);
                        }
                    }
                }
            } else if (spawnedFrame - Particles.spawnCount < 0 && Particles.active) {
                // With angle 0 and viewWidth 240, the column range is 0 to 419, because 240 - (0 -
                // 90) * 2 is 420.
                Slot.setHealth(temp, (short) ((LevelView.random.nextInt() >>> 1) % (LevelView.viewWidth - (((int) Particles.angle - 90) << 1))));
                Slot.setY(temp, (short) ((LevelView.random.nextInt() >>> 1) % LevelView.viewHeight));
                Slot.setGrounded(temp, true);
                Slot.resetX(temp, (short) 0);
                spawnedFrame++;
            }
        }
    }

    public static void setImages(Image body, Image head, Image tail) {
        Particles.sprite = body;
        Particles.bodyImage = body;
        Particles.headImage = head;
        Particles.tailImage = tail;
    }

    public static void update() {
        long time;
        // The next delay is intervalBase plus 0 to intervalRange - 1 ms. The first call fires at
        // once, because lastTickTime and nextDelay start at 0.
        if ((time = System.currentTimeMillis()) - Particles.lastTickTime - Particles.nextDelay > 0) {
            Particles.nextDelay = (LevelView.random.nextLong() >>> 1) % Particles.intervalRange + Particles.intervalBase;
            Particles.active = !Particles.active;
            // While locked, the camera state's EffectGroup stops repeating only when LevelView is
            // disabled and spawning is off.
            if (LevelView.isLocked()) {
                ((EffectGroup) ScreenEffects.groups.elementAt(LevelView.getCameraState())).repeating = !LevelView.isDisabled() || (Particles.active);
            }
            Particles.lastTickTime = time;
        }
    }

}
