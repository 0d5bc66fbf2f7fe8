package unnamed;

import javax.microedition.lcdui.Display;

/**
 * The running application: starts the page and resolves the URLs pages use.
 */
public final class Application {
    private static Application instance = null;

    private final ScriptThread scriptThread = new ScriptThread();

    public static synchronized Application getInstance() {
        if (instance == null)
            instance = new Application();
        return instance;
    }

    public final ScriptThread getScriptThread() {
        return scriptThread;
    }

    /**
     * Resolves url against the location of the page now shown. Absolute URLs (with a scheme) and
     * paths from the root are returned as they are.
     */
    public final String resolveUrl(String url) {
        if (url.indexOf(':') >= 0 || url.startsWith("/"))
            return url;
        BrowserPage canvas = Navigator.getInstance().getCanvas();
        String base = canvas == null || canvas.getPage() == null ? null : canvas.getPage().getTitle();
        if (base == null || base.lastIndexOf('/') < 0)
            return url;
        return base.substring(0, base.lastIndexOf('/') + 1) + url;
    }

    /**
     * Builds the canvas from the screen's metrics and shows it, then loads the home page on the
     * event thread. Nothing is painted until the page is loaded and laid out.
     */
    final void start() {
        Display display = AppContext.getDisplay();
        KeyCanvas.initMetrics(new BlankCanvas(), display);
        final BrowserPage canvas = new BrowserPage();
        Navigator.getInstance().setCanvas(canvas);
        canvas.adjustBusyCount(true);
        display.setCurrent(canvas);
        EventDispatcher.getInstance().enqueue(new Runnable() {
            public void run() {
                try {
                    DocumentHolder pages = new DocumentHolder();
                    Navigator.getInstance().navigate(pages.getDocument().getTitle());
                }
                finally {
                    canvas.adjustBusyCount(false);
                }
            }
        });
    }
}
