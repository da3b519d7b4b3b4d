/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless device, with the game's classes
 * on the test class path, and drives it by its canvas keys.
 */
final class GameHarness {

    static void startGame() throws Exception {
        // A set Main.instance means the game already runs, so it is not started again.
        if (Main.instance == null) {
            System.setProperty("java.awt.headless", "true");
            // The device screen is 240 by 320.
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "Main"});
        }
        // Waits up to 200 × 50 ms = 10 s for the game clock to pass its first second.
        for (int i = 0; i < 200 && GameInput.elapsedSeconds == 0; i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Blocks the calling thread while the key is held.
     */
    static void press(int keyCode, long millis) throws Exception {
        Main.instance.canvas.keyPressed(keyCode);
        Thread.sleep(millis);
        Main.instance.canvas.keyReleased(keyCode);
    }

    /** Stops the frame loop so that a test can run frames itself with GameInput.tick(). */
    static void pauseLoop() throws Exception {
        Main.instance.canvas.running = false;
        // Gives the loop 100 ms to see the flag before the shake check.
        Thread.sleep(100);
        // A flash paused while its shake holds the view would keep the view from following the
        // player, so frames run on until no shake holds it.
        for (int i = 0; i < 100 && shaking(); i++) {
            // Each round lets the loop run about 20 ms; 100 rounds take about 12 s at most.
            Main.instance.canvas.running = true;
            Thread.sleep(20);
            Main.instance.canvas.running = false;
            Thread.sleep(100);
        }
    }

    private static boolean shaking() {
        for (int i = 0; i < ScreenEffects.groups.size(); i++) {
            if (((EffectGroup) ScreenEffects.groups.elementAt(i)).shakeSide() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests that pause must call this in finally, or later tests find the loop stopped.
     */
    static void resumeLoop() {
        Main.instance.canvas.running = true;
    }
}
