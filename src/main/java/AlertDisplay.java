/*
 * Keeps one static Display and shows an error alert on it; setDisplay must be called before
 * showError.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

public final class AlertDisplay {
    private static Display d;

    public static void setDisplay(Display display) {
        d = display;
    }

    public static void showError(String text) {
        d.setCurrent(new Alert("Error", text, null, AlertType.ERROR));
    }
}
