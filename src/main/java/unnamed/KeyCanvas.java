package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

/**
 * Base of the page canvas: the screen metrics shared by every canvas and the key codes the page
 * compares against. The codes are the device's raw codes; on this device the fire key reports -5,
 * which this code calls KEY_RIGHT, and the right arrow -4, which it calls KEY_SELECT.
 */
public abstract class KeyCanvas extends Canvas {
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_SELECT = -4;
    public static final int KEY_RIGHT = -5;
    public static final int KEY_SOFT_LEFT = -6;
    public static final int KEY_SOFT_RIGHT = -7;
    public static final int KEY_CLEAR = -8;
    public static final int KEY_SEND = -10;

    /** Full-screen size; sizeChanged keeps it current. */
    public static int screenWidth = 176;
    public static int screenHeight = 220;
    /** Whether the platform double buffers painting. */
    public static boolean doubleBuffered = true;
    /** Screen resolution in dots per inch divided by 100, for physical CSS units. */
    public static int dpiInHundreds = 1;
    /** Colour depth of the screen, in bits. */
    public static int colorDepth = 16;

    /**
     * Reads the metrics from a full-screen probe canvas and the display, before any page canvas
     * is built (the page canvas sizes its buffers from them).
     */
    public static void initMetrics(Canvas probe, Display display) {
        probe.setFullScreenMode(true);
        screenWidth = probe.getWidth();
        screenHeight = probe.getHeight();
        doubleBuffered = probe.isDoubleBuffered();
        int colors = display.numColors();
        int bits = 0;
        while ((1 << bits) < colors && bits < 32)
            bits++;
        colorDepth = display.isColor() ? bits : 1;
    }

    /** Handles a key on the calling thread (key repeats come here). */
    protected void keyPressed(int keyCode) {
        processKeyEvent(keyCode);
    }

    abstract void processKeyEvent(int keyCode);
}
