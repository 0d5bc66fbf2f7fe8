/*
 * A single AlertManager is created on first request and shared. Each alert it builds has no
 * timeout and goes on the application's Display.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Shows modeless alerts that stay until dismissed, then returns to the given screen.
 */
public final class AlertManager {
    private static AlertManager instance = null;

    public static synchronized AlertManager getInstance() {
        if (instance == null)
            instance = new AlertManager();
        return instance;
    }

    public final void showAlert(String title, String text, AlertType type, Displayable next) {
        Alert alert = new Alert(title, text, null, type);
        alert.setTimeout(Alert.FOREVER);
        Display display = AppContext.getDisplay();
        // setCurrent(alert, next) rejects a null or Alert next screen. In those cases only the
        // alert is set, so dismissing it returns to the screen shown before.
        if (next == null || next instanceof Alert)
            display.setCurrent(alert);
        else
            display.setCurrent(alert, next);
    }
}
