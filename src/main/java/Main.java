/*
 * Sets the game up on the first startApp call only, because the display check skips the setup when
 * startApp runs again after a pause. Setup hooks up the display, the static instance, the canvas
 * and the console, then shows the running canvas. destroyApp stops input, saves, and runs the back
 * action before exiting.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main
        extends MIDlet {
    public static Main instance;
    public Display display;
    public GameCanvas2 canvas;
    public ConsoleBox console;

    protected void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
            AlertDisplay.setDisplay(display);
            instance = this;
            canvas = new GameCanvas2();
            console = new ConsoleBox();

            canvas.running = true;
            display.setCurrent(canvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean b) {
        // The frame loop ends; the back action runs before notifyDestroyed, while the MIDlet is
        // still active.
        GameInput.stop();
        canvas.saveGame();
        GameInput.runBackAction();
        notifyDestroyed();
    }
}
