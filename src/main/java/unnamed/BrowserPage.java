package unnamed;

import com.cascada.util.CascadaMIDlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BrowserPage extends KeyCanvas {

    protected ScriptRuntime scriptEngine;
    protected BrowserContext page = null;
    private Image backBuffer; // double buffered image
    private Vector elementList = null;
    protected LayoutNode focusedElement = null;
    private LayoutNode pressedElement = null;
    /**
     * The press coordinates are -1 between gestures.
     */
    private int pressStartX = -1;
    private int pressStartY = -1;
    private int pressLastX = -1;
    private int pressLastY = -1;
    protected Bounds viewport = new Bounds(0, 0, KeyCanvas.screenWidth, KeyCanvas.screenHeight);
    /**
     * Shared by all pages: relayout and paint both hold it, and waitForPaint waits on it.
     */
    public static final Object paintLock = new Object();
    /**
     * The page y shown at the top of the view, in pixels. scrollUpBy never takes it below 0.
     */
    protected int scrollOffset = 0;
    private int contentHeight = 0;
    private boolean scrollToFocus = false;

    // Dirty flags
    protected boolean styleDirty = true;
    protected boolean scriptDirty = true;
    protected boolean sizeDirty = true;
    protected boolean elementListDirty = true;

    // Layout engine and renderer
    protected LayoutEngine layoutEngine = null;
    protected PageRenderer renderer = null;

    /**
     * When <code>true</code>, the vertical scroll indicators are visible on the currently displayed page.
     */
    protected boolean scrollbarsVisible = true;
    protected boolean documentReady = true;

    // Clip rectangle, set while painting
    protected Bounds clipRect = null;

    protected boolean scrollLocked = false;

    protected Context documentObject = null;
    /** The same document object, under the name ElementNode reads. */
    protected Context document = null;
    private NavigatorObject navigatorObject = null;
    protected ScreenObject screenObject = null;
    private WindowObject windowObject = null;
    protected int viewHeight = KeyCanvas.screenHeight;

    // Thread-safe busy counter
    private final Object busyLock = new Object();
    private int busyCount = 0;

    private boolean painting = false;

    public BrowserPage() {
        this(null);
    }

    private BrowserPage(BrowserContext document) {
        super();

        // Builds the offscreen image only when the platform does not double buffer.
        if (!KeyCanvas.doubleBuffered) {
            backBuffer = Image.createImage(KeyCanvas.screenWidth, KeyCanvas.screenHeight);
        }

        renderer = new PageRenderer(this);
        layoutEngine = new LayoutEngine(renderer);
        viewport = new Bounds(0, 0, KeyCanvas.screenWidth, KeyCanvas.screenHeight);
    }

    public final void reset() {
        scrollOffset = 0;
        scrollToFocus = false;
        styleDirty = true;
        sizeDirty = true;
        scriptDirty = true;
        elementListDirty = true;
        elementList = null;
        focusedElement = null;
        viewport = new Bounds(0, 0, KeyCanvas.screenWidth, KeyCanvas.screenHeight);
    }

    /**
     * Expects a non-null page, since its location becomes the title.
     */
    public final void setPage(BrowserContext page) {
        this.page = page;
        this.setTitle(page.getLocation());
    }

    public final PageRenderer getRenderer() {
        return renderer;
    }

    public final void setScriptEngine(ScriptRuntime scriptEngine) {
        this.scriptEngine = scriptEngine;
        this.scriptEngine.defineNativeClass("Image", new ImageElement().getClass(), null);
        this.scriptEngine.defineNativeClass("Option", new OptionElement().getClass(), null);
        this.scriptEngine.defineNativeClass("MenuItem", new MenuItem().getClass(), null);
        this.scriptEngine.defineNativeClass("CMAnalytics", new Analytics().getClass(), new Analytics().getClass());
    }

    /**
     * Creates a new document and installs it in the scripting environment.
     * Must be called after {@link #setScriptEngine(ScriptRuntime)}
     */
    public final void installDocument() {
        documentObject = new Context(this);
        document = documentObject;
        this.scriptEngine.setGlobal("document", scriptEngine.wrapNative(documentObject));
    }

    /**
     * Needs both setPage and setScriptEngine to have been called.
     */
    public final void installBody() {
        BodyNode body = page.getBody();
        scriptEngine.setGlobal("body", this.scriptEngine.wrapNative(body));

    }

    /**
     * Creates a new navigator object and installs it in the scripting environment.
     * Must be called after {@link #setScriptEngine(ScriptRuntime)}
     */
    public final void installNavigator() {
        if (navigatorObject == null)
            navigatorObject = new NavigatorObject(this);

        scriptEngine.setGlobal("navigator", this.scriptEngine.wrapNative(navigatorObject));
    }

    /**
     * Creates a new screen object and installs it in the scripting environment.
     * Must be called after {@link #setScriptEngine(ScriptRuntime)}
     */
    public final void installScreen() {
        if (screenObject == null)
            screenObject = new ScreenObject(this);

        scriptEngine.setGlobal("screen", this.scriptEngine.wrapNative(screenObject));
    }

    /**
     * Creates a new window object and installs it in the scripting environment.
     * Must be called after {@link #setScriptEngine(ScriptRuntime)}
     */
    public final void installWindow() {
        if (windowObject == null)
            windowObject = new WindowObject(this);

        scriptEngine.setGlobal("window", this.scriptEngine.wrapNative(windowObject));
    }

    /**
     * Installs the alert function in the scripting environment
     */
    public final void installAlert() {
        // The alert function is bound to windowObject, so the window object is created first if
        // needed.
        if (windowObject == null)
            installWindow();
        scriptEngine.setGlobal("alert", new ScriptValue(this.scriptEngine,
                new FunctionRef(this.scriptEngine, windowObject, "alert")));
    }

    /**
     * Installs the confirm function in the scripting environment
     */
    public final void installConfirm() {
        // As with alert, confirm needs windowObject to exist first.
        if (windowObject == null)
            installWindow();
        scriptEngine.setGlobal("confirm", new ScriptValue(this.scriptEngine,
                new FunctionRef(this.scriptEngine, windowObject, "confirm")));
    }

    public final void attachPage() {
        page.load(this);
    }

    protected final void hideNotify() {
    }

    protected final void showNotify() {
        // Ensure fullscreen mode each time we show; the native menu's Commands show only outside it
        this.setFullScreenMode(!MenuScreen.isAvailable());
    }

    protected final void sizeChanged(int width, int height) {
        // Compared against the previous size before it is overwritten. These static fields are
        // shared by every KeyCanvas.
        boolean sizeChange = !(width == KeyCanvas.screenWidth && height == KeyCanvas.screenHeight);

        KeyCanvas.screenWidth = width;
        KeyCanvas.screenHeight = height;

        if (sizeChange) {
            if (backBuffer != null)
                backBuffer = Image.createImage(width, height);
            var renderer = getRenderer();
            scrollToFocus = true;
            styleDirty = true;
            sizeDirty = true;
            scriptDirty = true;
            viewport = new Bounds(0, 0, KeyCanvas.screenWidth, KeyCanvas.screenHeight);

            // While busy, the dirty flags stay set and the next relayout picks them up.
            if (isIdle()) {
                relayout();
                renderer.refresh();
            }
        }
    }

    protected static void exitApp() {
        CascadaMIDlet app = (CascadaMIDlet) AppContext.getInstance();
        app.exit();
    }

    /**
     * Increments or decrements the busy count; painting only happens while the count is not positive.
     *
     * @param increase if <code>true</code>, increments the busy count, otherwise decrements it.
     * @return the new busy count
     */
    public final int adjustBusyCount(boolean increase) {
        // Not clamped: the count can drop below zero, and any value of zero or less counts as
        // idle.
        synchronized (busyLock) {
            busyCount += increase ? 1 : -1;
            return busyCount;
        }
    }

    private boolean isIdle() {
        synchronized (busyLock) {
            return busyCount <= 0;
        }
    }

    private synchronized boolean isPainting() {
        return painting;
    }

    /**
     * Sets the painting status of the browser page
     *
     * @param value <code>true</code> if currently painting the display, otherwise <code>false</code>
     */
    private synchronized void setPainting(boolean value) {
        painting = value;
    }

    /**
     * Waits for at most one paint. paint sets the flag before taking paintLock, so a waiter that
     * sees it set releases the lock in wait() and is woken by notifyAll when the paint ends.
     * Restoring the interrupt flag lets the caller see the interruption.
     */
    public final void waitForPaint() {
        synchronized (paintLock) {
            try {
                if (isPainting())
                    paintLock.wait();
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public final void paint(Graphics buffer) {
        // Nothing is drawn while the busy count is positive, so the previous screen content stays.
        if (isIdle()) {
            setPainting(true);
            synchronized (paintLock) {
                try {
                    Graphics contextGraphics = buffer;
                    // remember the current color and switch to the back buffer, if any
                    int fore = buffer.getColor();

                    // Drawing goes to the offscreen image, which is copied to the screen in a
                    // single drawImage at the end.
                    if (backBuffer != null)
                        buffer = backBuffer.getGraphics();

                    // get the clip rectangle and paint the page
                    clipRect = renderer.getClipRect();

                    this.renderPage(buffer);
                    this.paintPage(buffer);

                    // clipRect is non-null only while a paint is running.
                    clipRect = null;
                    buffer.setColor(fore);

                    // copy the back buffer onto the paint context
                    if (buffer != contextGraphics)
                        contextGraphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

                }
                catch (OutOfMemoryError e) {
                    // A failure during painting is not recovered: after the alert, the application
                    // exits.
                    e.printStackTrace();
                    Navigator.getInstance().showAlert("Error", "Out of memory. The program will now exit.",
                                                      AlertType.ERROR, this);
                    exitApp();
                }
                catch (Throwable e) {
                    e.printStackTrace();
                    Navigator.getInstance().showAlert("Error", "An error was encountered that prevents further operation" +
                                                      " of the application. The program will now exit.", AlertType.ERROR, this);

                    exitApp();
                }

                // Reached after success and after the caught errors, which releases any thread
                // blocked in waitForPaint.
                setPainting(false);
                paintLock.notifyAll();
            }
        }
    }

    /**
     * Paints the current view of the page
     *
     * @param buffer the graphics context to paint onto
     */
    private void paintPage(Graphics buffer) {

        SoftKeyBar win; // current window

        // update the graphics context
        buffer.translate(0 - buffer.getTranslateX(), 0 - buffer.getTranslateY());

        // paint the current window
        if ((win = getSoftKeyBar()) != null)
            win.paint(buffer);

        // calculate the top row offset and visible page height
        int topOffset = getTopOffset();
        // Refreshed on every paint and used by the scroll and focus logic between paints. Example:
        // a 320-pixel screen with a top offset of 20 gives 300.
        viewHeight = KeyCanvas.screenHeight - topOffset;

        // paint the scroll indicators
        paintScrollbars(buffer);

    }

    /**
     * Draws the scroll indicators over the visible page
     *
     * @param buffer the graphics context to draw the indicators on
     */
    private void paintScrollbars(Graphics buffer) {
        if (scrollbarsVisible) {
            // calculate scrollbar states
            int state = getScrollState();
            int height = getFooterHeight();
            // Example: a footer 20 pixels high gives arrows 9 rows tall.
            int arrowSize = height / 2 - 1;

            // scroll up indicator (bit 1)
            if ((state & 1) > 0) {
                // shadow
                drawScrollbarLine(buffer, KeyCanvas.screenWidth / 2, KeyCanvas.screenHeight - height + 1, arrowSize, 1,
                                  DefaultStyles.HEADER_COLOR.getRgb());

                // highlight
                drawScrollbarLine(buffer, KeyCanvas.screenWidth / 2, KeyCanvas.screenHeight - height, arrowSize, 1,
                                  DefaultStyles.HIGHLIGHT_COLOR.getRgb());
            }

            // scroll down indicator (bit 2)
            if ((state & 2) > 0) {
                // shadow
                drawScrollbarLine(buffer, KeyCanvas.screenWidth / 2, KeyCanvas.screenHeight - 1 + 1, arrowSize, 2,
                                  DefaultStyles.HEADER_COLOR.getRgb());

                // highlight
                drawScrollbarLine(buffer, KeyCanvas.screenWidth / 2, KeyCanvas.screenHeight - 1, arrowSize, 2,
                                  DefaultStyles.HIGHLIGHT_COLOR.getRgb());
            }
        }
    }

    /**
     * Draws the individual scroll indicator arrows over the visible page
     *
     * @param g         the graphics context to draw the arrows on
     * @param x         the horizontal position of the arrow
     * @param y         the vertical position of the arrow
     * @param length    the dimensions of the arrow
     * @param direction the direction that the arrow is pointing (1 up, 2 down)
     * @param color     the color used to paint the arrow
     */
    private static void drawScrollbarLine(Graphics g, int x, int y, int length, int direction, int color) {
        int slope = 1; // the up arrow grows downwards

        if (direction == 2)
            slope = -1; // the down arrow grows upwards

        if (color != Color.TRANSPARENT.getRgb())
            g.setColor(color);

        // Row i spans from x0 - i to x0 + i, so the rows are 1, 3, 5, ... pixels wide. A length of
        // 5 ends with a 9-pixel row. Slope 1 puts the tip on top (up arrow), and slope -1 puts it
        // at the bottom.
        for (int i = 0; i < length; i++) {
            g.drawLine(x, y, x + (i << 1), y);
            x--;
            y += slope;
        }
    }

    /**
     * Repeats go straight to KeyCanvas.keyPressed instead of being queued like an initial press.
     */
    protected final void keyRepeated(int keyCode) {
        super.keyPressed(keyCode);
    }

    /**
     * Invoked when a key is initially pressed.
     */
    protected final void keyPressed(int keyCode) {
        // Input is queued to EventDispatcher with a type code instead of being handled on the
        // calling thread.
        DeferredAction action = new DeferredAction(this, 1, keyCode, 0); // 1: key press
        EventDispatcher.getInstance().enqueue(action);
    }

    protected final void keyReleased(int keyCode) {
    }

    protected final void pointerDragged(int x, int y) {
        DeferredAction action = new DeferredAction(this, 3, x, y); // 3: pointer drag
        EventDispatcher.getInstance().enqueue(action);
    }

    protected final void pointerPressed(int x, int y) {
        DeferredAction action = new DeferredAction(this, 4, x, y); // 4: pointer down
        EventDispatcher.getInstance().enqueue(action);
    }

    protected final void pointerReleased(int x, int y) {
        DeferredAction action = new DeferredAction(this, 5, x, y); // 5: pointer up
        EventDispatcher.getInstance().enqueue(action);
    }

    // Routes a key event (soft keys only) to the current window's soft key
    // handlers. Returns false if the handler cancelled the event.
    private boolean dispatchKeyEvent(int keyCode, String eventType) {

        SoftKeyBar win; // current window

        if (keyCode == KeyCanvas.KEY_SOFT_LEFT || keyCode == KeyCanvas.KEY_SOFT_RIGHT) {
            // Reads the soft key bar directly, so unlike getSoftKeyBar this ignores documentReady.
            if ((win = this.page.getSoftKeyBar()) != null) {
                SoftKey target = keyCode == KeyCanvas.KEY_SOFT_LEFT ? win.leftKey : win.rightKey;
                return dispatchElementEvent(target, keyCode, eventType);
            }
        }

        return true; // Not consumed; fall through to the next handler
    }

    private static boolean dispatchElementEvent(LayoutNode target, int keyCode, String eventType) {
        // A missing target counts as not cancelled.
        if (target == null)
            return true;

        // eventType is compared by reference, so callers pass these same string literals. Any
        // other name goes to dispatchKey.
        if (eventType == "onkeypress")
            return target.keyPress(keyCode);

        if (eventType == "onclick")
            return target.dispatchClick(keyCode);

        return target.dispatchKey(keyCode, eventType);
    }

    // Dispatches an event to the focused element (or the soft key), then to the
    // body. Returns false if either handler cancelled it; once cancelled, the
    // body is not notified.
    private boolean dispatchToTarget(int keyCode, String eventType) {
        // Soft keys go to the window's soft key, and other keys go to the focused element. A false
        // result from that target stops the event before it reaches the body.
        if (keyCode == KeyCanvas.KEY_SOFT_LEFT || keyCode == KeyCanvas.KEY_SOFT_RIGHT) {
            if (!dispatchKeyEvent(keyCode, eventType))
                return false;
        }
        else {
            if (!dispatchElementEvent(this.focusedElement, keyCode, eventType))
                return false;
        }

        // Pass the event on to the body.
        return dispatchElementEvent(this.page.getBody(), keyCode, eventType);
    }

    /**
     * Events fire in order: onkeydown, onkeypress, onkeyup, then a synthetic onclick for select
     * keys. Only onkeypress can cancel the default up/down navigation.
     */
    protected final void handleKey(int keyCode) {
        boolean cancelled = false;

        // onkeydown fires first; its result is ignored.
        dispatchToTarget(keyCode, "onkeydown");

        // onkeypress; a false return cancels the default scrolling.
        if (!dispatchToTarget(keyCode, "onkeypress"))
            cancelled = true;

        // onkeyup is always dispatched.
        dispatchToTarget(keyCode, "onkeyup");

        // Synthetic onclick for KEY_RIGHT, key code 0 and the soft keys.
        if (keyCode == KeyCanvas.KEY_RIGHT || keyCode == 0 || keyCode == KeyCanvas.KEY_SOFT_LEFT
                || keyCode == KeyCanvas.KEY_SOFT_RIGHT)
            dispatchToTarget(keyCode, "onclick");

        if (!cancelled) {
            if (keyCode == KeyCanvas.KEY_UP) {
                // Scroll up till the first focusable... if it exists
                LayoutNode element = null;
                if ((element = previousFocusable()) != null) // check if we've hit a focusable before the top
                    setFocus(element); // if so, change the focus
                else
                    scrollUp(); // otherwise, scroll by half a screen
            }
            else if (keyCode == KeyCanvas.KEY_DOWN) {
                // Scroll down till the next focusable... if it exists
                LayoutNode element = null;
                if ((element = nextFocusable()) != null) // check if there is a focusable further down
                    setFocus(element); // if so, change the focus
                else
                    scrollDown(); // otherwise, scroll by half a screen
            }
        }
    }

    private LayoutNode findElementAt(int x, int y) {
        // Converts screen y to page y. viewport.top and viewport.bottom follow scrollOffset, so a
        // y past viewport.bottom lies below the page area, in the soft key bar.
        y += scrollOffset;

        // Check for hit on soft key bars first
        if (y > viewport.bottom && getSoftKeyBar() != null) {
            SoftKeyBar window = getSoftKeyBar();

            if (window.hasContent()) {
                // check the bar's own items
                int numItems = window.items.size();
                for (int innerCtr = 0; innerCtr < numItems; innerCtr++) {
                    LayoutNode element = window.getChild(innerCtr);
                    // laid out on their own, painted from the top of the bar (viewport.bottom)
                    if (element.containsPoint(x, y - viewport.bottom + element.getY()))
                        return element;
                }
            }

            // A zone 20 pixels wide around the middle selects neither soft key. With
            // viewport.right at 240, left is x < 110 and right is x > 130.
            int mid = viewport.right / 2;

            if (x < mid - 10 && window.leftKey != null)
                return window.leftKey;
            else if (x > mid + 10 && window.rightKey != null)
                return window.rightKey;
        }

        // Check for hit on select option maps if one is expanded
        if (focusedElement instanceof SelectElement) {
            SelectElement pSelect = (SelectElement) focusedElement;

            if (pSelect.open && pSelect.optionsBounds != null && pSelect.optionsBounds.contains(x, y))
                return pSelect.getOptionAt(x, y);
        }

        LayoutNode target = null;
        BodyNode hist = page.getBody();

        if ((target = hist.hitTest(x, y, scrollOffset)) != null)
            return target;

        return null;
    }

    private boolean tryScrollbarDrag(SelectElement parentSelect, int x, int y) {

        // The arrow bounds are in page coordinates, while callers pass screen coordinates.
        y += scrollOffset;
        if (!(parentSelect instanceof SelectElement))
            return false;

        SelectElement pSelect = parentSelect;

        if (!pSelect.open)
            return false;

        // Check if the arrows of the select popup were pressed
        if (pSelect.upArrowBounds != null && pSelect.upArrowBounds.contains(x, y)) {
            // The option under the point takes the focus before the step, so the step starts from
            // where the user pressed.
            pSelect.setFocusedIndex(pSelect.getOptionIndexAt(x, y));
            pSelect.focusPrevious();
            return true;
        }
        else if (pSelect.downArrowBounds != null && pSelect.downArrowBounds.contains(x, y)) {
            pSelect.setFocusedIndex(pSelect.getOptionIndexAt(x, y));
            pSelect.focusNext();
            return true;
        }

        return false;
    }

    protected final void handlePress(int x, int y) {
        boolean done = true;
        pressLastX = x;
        pressStartX = x;
        pressLastY = y;
        pressStartY = y;
        pressedElement = findElementAt(x, y);

        // -9: pointer event, no key
        if (pressedElement != null)
            done = dispatchElementEvent(pressedElement, -9, "onmousedown");

        // Route to body's handler only if element handlers did not cancel the event
        if (done)
            dispatchElementEvent(page.getBody(), -9, "onmousedown");
    }

    protected final void handleRelease(int x, int y) {
        boolean done = true;
        int xdist = Math.abs(pressLastX - pressStartX);
        int ydist = Math.abs(pressLastY - pressStartY);
        // Movement of more than 10 pixels counts as a drag, which skips focus and onclick.
        // handleDrag moves pressStartY and leaves pressLastY at the press point, so ydist is the
        // distance from the press to the last drag position.
        boolean dragged = !(xdist <= 10 && ydist <= 10);
        pressLastX = -1;
        pressStartX = -1;
        pressLastY = -1;
        pressStartY = -1;
        LayoutNode releasedElement = null;

        if (!dragged) {
            releasedElement = findElementAt(x, y);

            if (releasedElement != null && releasedElement == pressedElement) {
                if (releasedElement instanceof OptionElement) {
                    OptionElement item = (OptionElement) releasedElement;
                    // Releasing on an option's popup arrows only steps the selection. The early
                    // return skips focus, onclick and onmouseup.
                    if (tryScrollbarDrag(item.getOwnerSelect(), x, y))
                        return;
                }

                if (!releasedElement.focused)
                    setFocus(releasedElement);

                dispatchElementEvent(releasedElement, -9, "onclick");
            }
        }

        if (releasedElement != null)
            done = dispatchElementEvent(releasedElement, -9, "onmouseup");

        // Route to body's handler only if element handlers did not cancel the event
        if (done) {
            dispatchElementEvent(page.getBody(), -9, "onmouseup");
        }
    }

    protected final void handleDrag(int y) {
        // A finger moving down (dy > 0) scrolls the page up. Resetting pressStartY makes each call
        // scroll only by the movement since the previous event. Example: a press at 100 with drags
        // to 130 then 150 scrolls up by 30, then by 20.
        int dy = y - pressStartY;

        if (dy > 0) // scroll up
            scrollUpBy(dy);
        else if (dy < 0) // scroll down
            scrollDownBy(-dy);

        pressStartY = y;
    }

    // Input handlers run on the event thread (DeferredAction), which lays the page out after each
    // task; key repeats reach processKeyEvent on the UI thread, so it brings the view up to date.
    final void processKeyEvent(int keyCode) {
        if (page == null || !page.getCommandHandler().runKey(keyCode))
            handleKey(keyCode);
        refreshView();
    }

    /** Code 3 of DeferredAction, a pointer drag: only its y is passed. */
    final void processPointerDrag(int y) {
        handleDrag(y);
    }

    final void processPointerPress(int x, int y) {
        handlePress(x, y);
    }

    final void processPointerRelease(int x, int y) {
        handleRelease(x, y);
    }

    /** Lays out what changed and repaints. */
    final void refreshView() {
        relayout();
        repaint();
    }

    /** Marks the whole page for layout, then lays it out and repaints. */
    public final void invalidate() {
        styleDirty = true;
        sizeDirty = true;
        scriptDirty = true;
        elementListDirty = true;
        refreshView();
    }

    // Bit 1: can scroll up, bit 2: can scroll down
    private int getScrollState() {
        int value = 0x0;

        // Bit 1 means content lies above the view, and bit 2 means content lies below it. Example:
        // offset 0, view 300 and content 1000 give 2.
        if (scrollOffset > 0)
            value = 1;
        if (scrollOffset + viewHeight < contentHeight)
            value |= 2;

        return value;
    }

    // ------------------------------------------------------------------
    // Layout stages
    // ------------------------------------------------------------------

    private void applyStyles() {
        if (!styleDirty) return;
        LayoutBox layout = page.getBody().getCache();
        layout.paint(null, true);
        styleDirty = false;
    }

    public final void ensureLayout() {
        SoftKeyBar win;
        LayoutBox layout;

        if (!scriptDirty)
            return; // doesn't need rerunning

        // With no current window, scriptDirty stays set, so the work is retried on the next
        // relayout.
        if ((win = getSoftKeyBar()) == null)
            return;

        layout = win.getCache();
        layout.paint(null, true);
        win.updateLayout();
        scriptDirty = false;
        elementListDirty = true;
    }

    private void updateContentHeight() {
        if (!sizeDirty) return;
        BodyNode hist = page.getBody();
        hist.collectNodes(null);
        contentHeight = hist.getLines();
        sizeDirty = false;
    }

    private void refreshElementsIfNeeded() {
        getElementList(); // re-collects element list if elementListDirty
    }

    // Returns the elements list, re-calculating it first if elementListDirty is set.
    private Vector getElementList() {
        // The capacity hint is the previous list's size when there is one, otherwise
        // getMinWidth(). Window elements are appended after the page's, then the whole list is
        // sorted by ZOrderComparator.
        if (elementListDirty || elementList == null) {
            elementListDirty = false;
            int size = page.getBody().getMinWidth();

            if (elementList != null) {
                size = elementList.size();
                elementList.removeAllElements();
            }

            ElementFilter acc = new ElementFilter(this);
            elementList = collectElements(acc, size, false);
            SoftKeyBar win;
            if ((win = getSoftKeyBar()) != null)
                win.collectMatching(elementList, false, acc);
            ZOrderComparator zol = new ZOrderComparator(this);
            zol.sort(elementList);
        }
        return elementList;
    }

    /**
     * Order matters. ensureLayout sets elementListDirty, which refreshElementsIfNeeded consumes.
     * scrollToFocusIfNeeded may change scrollOffset, which updateViewport then copies. Holding
     * paintLock keeps this from running during paint.
     */
    public final void relayout() {
        synchronized (paintLock) {
            if (page != null) {
                ensureLayout();
                applyStyles();
                refreshElementsIfNeeded();
                scrollToFocusIfNeeded();
                updateViewport();
                updateContentHeight();
            }
        }
    }

    private void renderPage(Graphics graphics) {
        BodyNode body = this.getPage().getBody();
        if (body.layoutState == null || body.layoutState.visible)
            body.ensureState();

        // The cache is on only for the duration of this paint.
        body.setCacheEnabled(true);

        // Reset the translation and clip to the whole screen
        graphics.translate(0 - graphics.getTranslateX(), 0 - graphics.getTranslateY());
        graphics.setClip(0, 0, KeyCanvas.screenWidth, KeyCanvas.screenHeight);
        body.clipAbsoluteRect(graphics);

        // Move everything up according to the offset (absolute body position)
        graphics.translate(0 - graphics.getTranslateX(), -(this.scrollOffset) - graphics.getTranslateY());

        body.paintBorders(graphics);
        body.paint(graphics);

        // Paint a focused select element on top of the page
        if (this.focusedElement != null && this.focusedElement instanceof SelectElement)
            this.focusedElement.paint(graphics, 15);

        body.setCacheEnabled(false);
    }

    // --- Scroll / viewport management ---

    private void scrollToFocusIfNeeded() {
        if (!scrollToFocus) return;
        scrollToFocus = false;
        if (this.focusedElement == null)
            return;
        scrollIntoView(this.focusedElement);
    }

    /**
     * A null element is treated as zero height at the top of the page.
     */
    private void scrollIntoView(LayoutNode dispEl) {

        if (dispEl != null) {
            if (dispEl instanceof SoftKeyBarAd) // Don't bother scrolling to soft key bar elements
                return;

            if (dispEl.isFixed()) // If fixed, just return
                return;
        }

        int maxy = this.scrollOffset + viewHeight; // view translated +viewport height
        int miny = this.scrollOffset; // view translated up top
        int eleTop = dispEl != null ? dispEl.getTopOffset() : 0; // coords of top of element
        int eleHeight = dispEl != null ? dispEl.computeWidth() : 0;
        int eleBottom = eleTop + eleHeight; // coords of bottom of element

        // The bounds are computed first, but a locked scroll leaves scrollOffset untouched.
        if (scrollLocked)
            return;

        boolean visible = false;

        if (eleTop >= miny && eleBottom <= maxy)
            visible = true;

        // With viewHeight 300: an element above the view has its top aligned with the view top.
        // One at least 300 high at top 900 gets its top placed mid-view (offset 750). One 100 high
        // at top 500 with offset 200 gets its bottom aligned (offset 300).
        if (!visible) {
            if (eleTop < miny) {
                scrollOffset = eleTop;
            }
            else if (eleHeight >= this.viewHeight) { // element is taller than view, center on its top
                scrollOffset = eleTop - viewHeight / 2;
            }
            else { // top visible but bottom isn't
                scrollOffset = eleBottom - viewHeight;
            }
        }
    }

    public final void revealElement(LayoutNode el) {
        scrollIntoView(el);
    }

    private boolean scrollUp() {
        return scrollUpBy(KeyCanvas.screenHeight / 2);
    }

    protected final boolean scrollUpBy(int delta) {
        if (scrollLocked)
            return false;

        if ((getScrollState() & 1) > 0) {
            // Subtracts at most scrollOffset, so the offset stops at 0. Example: an offset of 50
            // with a delta of 160 gives 0.
            scrollOffset -= (scrollOffset > delta) ? delta : scrollOffset;
            return true;
        }
        return false;
    }

    private boolean scrollDown() {
        return scrollDownBy(KeyCanvas.screenHeight / 2);
    }

    protected final boolean scrollDownBy(int delta) {
        if (scrollLocked)
            return false;

        if ((getScrollState() & 2) > 0) {
            int diff = contentHeight - viewHeight - scrollOffset;
            // Adds min(delta, diff), so the view never scrolls past the end of the content.
            // Example: contentHeight 1000, viewHeight 300 and scrollOffset 600 give diff 100, so a
            // delta of 160 adds only 100 and leaves scrollOffset at 700.
            scrollOffset += ((delta < diff) ? delta : delta - (diff < delta ? delta - diff : 0));
            return true;
        }
        return false;
    }

    private Vector collectElements(NodeFilter accumulator, int sz, boolean includeHidden) {

        Vector children = page.getBody().getChildren();
        int size = children.size();
        Vector elements = new Vector(sz, 1);

        for (int ctr = 0; ctr < size; ctr++) {
            LayoutNode el = (LayoutNode) children.elementAt(ctr);
            if (el != null && (includeHidden || el.isRendered()))
                el.collectMatching(elements, includeHidden, accumulator);
        }

        return elements;
    }

    protected final Vector collectAllElements(NodeFilter accumulator) {
        return collectElements(accumulator, 10, true);
    }

    /**
     * Reads the elementList field as the last relayout left it. A null result makes handleKey
     * scroll instead.
     */
    private LayoutNode previousFocusable() {
        int currentIndex;
        int focusablePos = -1;
        if (elementList == null || elementList.size() == 0)
            return null; // no focusables, quit now

        if (elementList.firstElement() == focusedElement)
            return null; // focused on first focusable, can't go up

        if (this.focusedElement != null) {
            focusablePos = this.focusedElement.getY();
            // A focused element above the top of the view means the page must first scroll back up
            // to it.
            if (this.scrollOffset > focusablePos && focusablePos >= 0) // if we're below the focused
                return null; // position, can't scroll up
        }

        // If the focus is not in the list, indexOf gives -1 and the loop has nothing to visit.
        currentIndex = elementList.indexOf(focusedElement); // fetch the index of the current focus so that the loop
        // will start at the one before it

        // iterate through the elements on the page
        for (int i = currentIndex - 1; i >= 0; i--) {
            LayoutNode element = (LayoutNode) elementList.elementAt(i);

            if (!element.attached)
                continue; // skip elements that aren't attached

            int y = element.getY();
            if (y < 0)
                continue;

            int distY = (focusablePos >= y) ? focusablePos - y : scrollOffset + viewHeight - y;
            // A candidate more than a view height away ends the search, so the page scrolls toward
            // it first.
            if (distY > viewHeight && scrollOffset - y > viewHeight)
                return null;

            // With scrolling locked, only elements within the first viewHeight pixels of the page
            // can take focus.
            if (!scrollLocked || (y <= viewHeight && y >= 0))
                return element;
        }

        // If the focus is on a soft key bar and no candidate lies above, the focus is cleared.
        if (this.focusedElement != null && this.focusedElement instanceof SoftKeyBarAd && elementList != null)
            setFocus(null);

        return null;
    }

    private LayoutNode nextFocusable() {
        int focusablePos = 0;
        int currentIndex;

        if (elementList == null || elementList.size() == 0)
            return null; // no focusables, quit now

        if (focusedElement == elementList.lastElement())
            return null; // focused on last focusable, can't go down

        if (this.focusedElement != null) {
            focusablePos = this.focusedElement.getY();
            if ((this.scrollOffset + viewHeight) < focusablePos) // if we're above the focused
                return null; // position, can't scroll down
        }

        // If the focus is not in the list, indexOf gives -1 and the search starts at the first
        // element.
        currentIndex = elementList.indexOf(focusedElement); // fetch the index of the current focus so that the loop
        // will start at the one after it

        // iterate through the elements on the page
        for (int i = currentIndex + 1; i < elementList.size(); i++) {
            LayoutNode element = (LayoutNode) elementList.elementAt(i);

            if (!element.attached || !element.isRendered())
                continue; // skip elements that aren't attached or rendered

            int distY;
            int y = element.getY();
            if (y < 0)
                continue;

            distY = (focusablePos >= 0) ? y - focusablePos : y - this.scrollOffset;

            // if the approaching element is out of range (far from the focus and below the view)...
            if (distY > viewHeight && y - scrollOffset > viewHeight) {
                if ((!(element instanceof SoftKeyBarAd) && !scrollLocked))
                    return null; // just return; let the page scroll instead
                else if (element instanceof SoftKeyBarAd || !scrollLocked)
                    return element; // it is a softkeybar... focus it
                else
                    continue; // scrolling is locked... iterate on
            }

            return element; // it is a focusable in range... we'll set the new focus
        }

        return null;
    }

    /**
     * Updates the currently focused element on the page to a new target
     *
     * @param el the element to set the focus to
     */
    public final void setFocus(LayoutNode el) {

        // Passing null clears the focus. The old element is blurred before the new one is focused,
        // and the renderer is notified whenever either changes style. markDirty then makes the
        // next relayout scroll the new focus into view.
        if (el != this.focusedElement) {
            if (focusedElement != null) {
                this.focusedElement.blur();
                if (this.focusedElement.styleChanged) {
                    renderer.notifyChange();
                }
            }
            this.focusedElement = el;
            if (this.focusedElement != null) {
                this.focusedElement.focus();
                if (this.focusedElement.styleChanged) {
                    renderer.notifyChange();
                }
            }
            markDirty();
        }
    }

    private void markDirty() {
        scrollToFocus = true;
    }

    protected final int getTopOffset() {
        var window = getSoftKeyBar();
        return this.documentReady && window != null ? window.getChildCount() : 0;
    }

    private int getFooterHeight() {
        SoftKeyBar pHead = this.getSoftKeyBar();
        return this.documentReady && pHead != null ? pHead.getKeyRowHeight() : 0;
    }

    /**
     * Accessor method for the referenced ScriptRuntime
     *
     * @return the ScriptRuntime for the current browser session
     */
    public final ScriptRuntime getScriptEngine() {
        return this.scriptEngine;
    }

    /**
     * Accessor method for the BrowserContext object
     *
     * @return the BrowserContext of the current page
     */
    public final BrowserContext getPage() {
        return this.page;
    }

    /**
     * Retrieves the SoftKeyBar element representing the window. If the window is currently up,
     * then this is a reference to it.
     *
     * @return the current window object, or null if there is none or the document isn't ready
     */
    public final SoftKeyBar getSoftKeyBar() {
        return this.page == null ? null : !this.documentReady ? null : this.page.getSoftKeyBar();
    }

    private void updateViewport() {
        viewport.top = 0 + scrollOffset;
        viewport.bottom = renderer.getHeight() + scrollOffset;
    }

    /**
     * Navigator object support properties.
     */
    static Hashtable getNavigatorProperties() {
        return navigatorProperties;
    }

    /**
     * Static collection of navigator object properties.
     */
    private static Hashtable navigatorProperties = new Hashtable();

    static {
        // Runs at class load. The field declaration must stay above this block, because static
        // initializers run in source order. Booleans are wrapped because Hashtable holds objects
        // only.
        navigatorProperties.put("appCodeName", "Zephyr");
        navigatorProperties.put("appMinorVersion", "localbuild.1.181");
        navigatorProperties.put("appName", "Zephyr Web Client");
        navigatorProperties.put("appVersion", "1.0");
        navigatorProperties.put("browserLanguage", "en-us");
        navigatorProperties.put("cookieEnabled", new Boolean(true));
        navigatorProperties.put("cpuClass", "unknown");
        navigatorProperties.put("onLine", new Boolean(true));
        navigatorProperties.put("platform", "Zephyr Web Client");
        navigatorProperties.put("systemLanguage", "en-us");
        navigatorProperties.put("userAgent", "userAgent");
        navigatorProperties.put("userLanguage", "en-us");
    }
}
