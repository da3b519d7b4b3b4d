import javax.microedition.lcdui.Image;

/**
 * Static weather state for up to 15 screen-space particles; init must run before update, which
 * reads xs.
 */
public final class ParticleSystem {
    private static float windScale;
    private static float windX;
    private static float windY;
    private static short lastPlayerX;
    private static short lastPlayerY;
    private static boolean reverse;
    private static long lastAnimTime;
    private static long lastWindTime;
    private static long lastSpawnTime;
    public static short[] xs;
    public static short[] ys;
    public static Image[] frames;
    public static byte frameIndex;
    private static byte frameCount;

    public static void update() {
        // The whole update, advection included, is skipped unless fast drawing is on; init turns
        // it on.
        if (!LevelView.particlesEnabled) {
            return;
        }

        if (xs.length != 0) {
            // Roughly every 40 s re-roll the wind strength and the particle flow direction.
            if (System.currentTimeMillis() - lastWindTime - 40000L > 0L) {
                // Strength comes out in 0.5..1.49, e.g. roll 37 gives 0.87. The angle is 0, so
                // wind is purely horizontal.
                setWind((LevelView.random.nextInt() >>> 1) % 100 / 100.0F + 0.5F, 0);
                reverse = (LevelView.random.nextInt() >>> 1) % 3 == 0;
                lastWindTime = System.currentTimeMillis();
            }

            // Advance the particle animation every 180 ms, cycling all particle frames.
            if (System.currentTimeMillis() - lastAnimTime - 180L > 0L) {
                frameIndex++;
                // frameIndex runs 0..7, so all 8 frames are shown before it wraps.
                if (frameIndex - frameCount > 0) {
                    frameIndex = 0;
                }

                lastAnimTime = System.currentTimeMillis();
            }
        }

        for (int i = 0; i - xs.length < 0; ++i) {
            // A particle slot at -100 is inactive: respawn it at a view edge, at most one every 500 ms.
            if (xs[i] + 100 == 0) {
                // Only slots parked at y -200 (from init) or -100 (despawned) respawn, and at most
                // one every 500 ms.
                if ((Oscillator.enabled || !LevelView.particlesEnabled) && System.currentTimeMillis() - lastSpawnTime - 500L > 0L && (ys[i] + 200 == 0 || ys[i] + 100 == 0)) {
                    if (!reverse) {
                        xs[i] = (short) LevelView.viewWidth;
                        ys[i] = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.viewHeight);
                    } else {
                        xs[i] = 0;
                        ys[i] = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.viewHeight);
                    }

                    lastSpawnTime = System.currentTimeMillis();
                }

            } else {
                // Otherwise advect the particle, compensating for camera movement and wind.
                if (!reverse) {
                    // Subtracting the camera delta, in either wind direction, keeps particles fixed
                    // in the world while they drift with the wind.
                    xs[i] = (short) (int) (xs[i] - (3.0F * windX + (LevelView.viewX - lastPlayerX)));
                    ys[i] = (short) (int) (ys[i] - (3.0F * windY + (LevelView.viewY - lastPlayerY)));
                } else {
                    xs[i] = (short) (int) (xs[i] + (3.0F * windX - (LevelView.viewX - lastPlayerX)));
                    ys[i] = (short) (int) (ys[i] + (3.0F * windY - (LevelView.viewY - lastPlayerY)));
                }

                // Despawn particles that left the view.
                if (xs[i] < 0 || ys[i] < 0 || xs[i] - LevelView.viewWidth > 0 || ys[i] - LevelView.viewHeight > 0) {
                    xs[i] = -100;
                    ys[i] = -100;
                }
            }
        }

        // Every moving particle sees the same camera delta, taken once per frame.
        lastPlayerX = (short) (int) LevelView.viewX;
        lastPlayerY = (short) (int) LevelView.viewY;

    }

    /**
     * Both arguments affect only the magnitude, since the angle is fixed at 0; windY is always 0.
     */
    private static void setWind(float magnitude, int ignored) {
        windScale = magnitude;
        Math.cos(Math.toRadians(0.0D));
        Math.sin(Math.toRadians(0.0D));
        windX = (float) ((double) windScale * Math.cos(Math.toRadians(0.0D)));
        windY = (float) ((double) windScale * Math.sin(Math.toRadians(0.0D)));
    }

    public static void init(int ignoredA, int ignoredB, Image weatherSheet) {
        setWind(1.0F, 0);
        LevelView.particlesEnabled = true;
        frameCount = 7;
        // Frame size is derived from an 8-frame horizontal strip.
        byte frameWidth = (byte) (weatherSheet.getWidth() / 8);
        byte frameHeight = (byte) weatherSheet.getHeight();
        frames = new Image[8];

        int i;
        for (i = 0; i - 8 < 0; ++i) {
            frames[i] = Image.createImage(weatherSheet, i * frameWidth, 0, frameWidth, frameHeight, 0);
        }

        // Pre-allocate 15 particle slots, all parked off-screen (xs = -100).
        xs = new short[15];
        ys = new short[15];

        for (i = 0; i - 15 < 0; ++i) {
            xs[i] = -100;
            ys[i] = -200;
        }

    }
}
