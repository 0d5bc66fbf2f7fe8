package com.cascada.util;

import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppContext;

/**
 * The MIDlet the JAD names.
 */
public class CascadaMIDlet extends AppContext {
    /** Ends the application. */
    public void exit() {
        try {
            destroyApp(true);
        }
        catch (MIDletStateChangeException ignored) {
        }
        notifyDestroyed();
    }
}
