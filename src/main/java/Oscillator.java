/**
 * Periodically eases Particles between its two preset angles
 */
public final class Oscillator {
    /**
     * Flipped on every switch, so it records which preset the next switch will ease toward.
     */
    public static boolean enabled = true;
    private static boolean active;
    private static long lastSwitchTime = System.currentTimeMillis();
    private static long nextIntervalMs;
    private static long lastStepTime;
    private static float currentLevel = 1.0f;
    private static float targetLevel;
    private static float stepSize;

    /**
     * Only the preset angles and step size are set; the parameters are not used.
     */
    public static void reset(int x, int y, float level) {
        Particles.highAngle = -60;
        Particles.lowAngle = -90;
        stepSize = 0.3F;
    }

    public static void update() {
        // Switches once nextIntervalMs has passed since the last switch or the last finished ease.
        if (System.currentTimeMillis() - lastSwitchTime - nextIntervalMs > 0L) {
            lastSwitchTime = System.currentTimeMillis();
            // The unsigned shift keeps the modulo non-negative, so the interval is 30 to 79
            // seconds.
            nextIntervalMs = ((LevelView.random.nextInt() >>> 1) % 50 + 30) * 1000;
            targetLevel = enabled ? 0.0F : 1.0F;
            enabled = !enabled;
            active = true;
        }

        // One easing step at most every 30 ms, with the level moving 0.01 per step, so a full
        // 0-to-1 ease takes about 100 steps. Float steps need not meet the target exactly, so the
        // ease ends within half a step of it.
        if (active && System.currentTimeMillis() - lastStepTime - 30L > 0L) {
            if (currentLevel - targetLevel > 0.005F) {
                currentLevel -= 0.01F;
                if (Particles.getAngle() - Particles.lowAngle > 0.0F) {
                    Particles.setAngle(Particles.getAngle() - stepSize);
                } else {
                    Particles.setAngle(Particles.getAngle() + stepSize);
                }
            } else if (currentLevel - targetLevel < -0.005F) {
                currentLevel += 0.01F;
                if (Particles.getAngle() - Particles.highAngle > 0.0F) {
                    Particles.setAngle(Particles.getAngle() - stepSize);
                } else {
                    Particles.setAngle(Particles.getAngle() + stepSize);
                }
            } else {
                active = false;
                lastSwitchTime = System.currentTimeMillis();
                if (targetLevel == 0.0F) {
                    Particles.setAngle((float) Particles.lowAngle);
                } else {
                    Particles.setAngle((float) Particles.highAngle);
                }
            }
            lastStepTime = System.currentTimeMillis();
        }
    }
}
