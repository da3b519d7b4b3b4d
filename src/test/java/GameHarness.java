/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless device, with the game's classes
 * on the test class path, and drives it by its canvas keys.
 */
final class GameHarness {

    static void startGame() throws Exception {
        if (Main.instance == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "Main"});
        }
        for (int i = 0; i < 200 && GameInput.elapsedSeconds == 0; i++) {
            Thread.sleep(50);
        }
    }

    static void press(int keyCode, long millis) throws Exception {
        Main.instance.canvas.keyPressed(keyCode);
        Thread.sleep(millis);
        Main.instance.canvas.keyReleased(keyCode);
    }

    /** Stops the frame loop so that a test can run frames itself with GameInput.tick(). */
    static void pauseLoop() throws Exception {
        Main.instance.canvas.running = false;
        Thread.sleep(100);
    }

    static void resumeLoop() {
        Main.instance.canvas.running = true;
    }
}
