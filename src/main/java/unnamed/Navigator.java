package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Holds the page canvas, the registered pages (by title) and the history, and loads pages into
 * the canvas.
 */
public final class Navigator {
    private static Navigator instance = null;

    private BrowserPage canvas = null;
    private final Hashtable pages = new Hashtable();
    /** The pages visited, oldest first; historyIndex is the current one. */
    public Vector history = new Vector();
    public int historyIndex = -1;

    public static synchronized Navigator getInstance() {
        if (instance == null)
            instance = new Navigator();
        return instance;
    }

    public final BrowserPage getCanvas() {
        return canvas;
    }

    public final void setCanvas(BrowserPage canvas) {
        this.canvas = canvas;
    }

    public final void register(String title, BrowserContext page) {
        pages.put(title, page);
    }

    /**
     * Loads the registered page the url names (query and fragment aside) into the canvas and runs
     * the body's onload, on the event thread, which then lays the page out. An url naming no
     * registered page goes to the platform.
     */
    public final void navigate(String url) {
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0)
            name = name.substring(0, cut);
        cut = name.indexOf('#');
        if (cut >= 0)
            name = name.substring(0, cut);
        BrowserContext page = (BrowserContext) pages.get(name);
        if (page == null) {
            AppContext.getInstance().openUrl(url);
            return;
        }
        while (history.size() > historyIndex + 1)
            history.removeElementAt(history.size() - 1);
        history.addElement(page);
        historyIndex = history.size() - 1;

        canvas.setPage(page);
        canvas.attachPage();
        page.getBody().fireLoad();
    }

    public final void showAlert(String title, String text, AlertType type, Displayable next) {
        AlertManager.getInstance().showAlert(title, text, type, next);
    }

    public final Displayable getCurrentDisplayable() {
        return AppContext.getDisplay().getCurrent();
    }
}
