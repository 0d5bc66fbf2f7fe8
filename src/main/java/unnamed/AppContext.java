package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet side of the application: its Display, its JAD properties, the platform's URL
 * handling, and the start of the page.
 */
public abstract class AppContext extends MIDlet {
    private static AppContext instance = null;
    private static Display display = null;
    private static RequestQueue requestQueue = null;

    private boolean started = false;

    protected AppContext() {
        instance = this;
    }

    /** Sets up the Display, the request queue and the event thread once; later calls do nothing. */
    public static synchronized void init() {
        if (display == null && instance != null)
            display = Display.getDisplay(instance);
        if (requestQueue == null)
            requestQueue = new RequestQueue();
        EventDispatcher.getInstance();
    }

    /** A JAD (or manifest) property, or null. */
    public static String getProperty(String key) {
        return instance == null ? null : instance.getAppProperty(key);
    }

    public static MIDlet getMidlet() {
        return instance;
    }

    public static Display getDisplay() {
        return display;
    }

    public static AppContext getInstance() {
        return instance;
    }

    /** Asks the platform to handle url (open a link, make a call). */
    public final void dispatch(String url) throws ConnectionNotFoundException {
        platformRequest(url);
    }

    public final void openUrl(String url) {
        try {
            dispatch(url);
        }
        catch (ConnectionNotFoundException e) {
            Navigator.getInstance().showAlert("Error", "Cannot open " + url, null,
                    Navigator.getInstance().getCanvas());
        }
    }

    public final String getDeviceName() {
        String name = System.getProperty("microedition.platform");
        return name == null ? "unknown" : name;
    }

    /** The path of a bundled resource, from the root of the JAR. */
    public final String getResourcePath(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    public final RequestQueue getRequestQueue() {
        return requestQueue;
    }

    protected void startApp() throws MIDletStateChangeException {
        if (started) {
            // resumed after pauseApp
            BrowserPage canvas = Navigator.getInstance().getCanvas();
            if (canvas != null)
                display.setCurrent(canvas);
            return;
        }
        started = true;
        init();
        Application.getInstance().start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        EventDispatcher.shutdown();
    }
}
