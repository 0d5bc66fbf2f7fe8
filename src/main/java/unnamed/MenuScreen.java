package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The page's native menu ("window.menuHolder"): an ordered list of MenuItems shown as the
 * canvas's Commands. Choosing a Command runs its item's onclick on the event thread. Whether the
 * native menu is available is decided by the JAD property CM-Native-Menu ("true" or "false");
 * when it is not, no Commands are shown and the page uses its own menu.
 */
public final class MenuScreen extends LayoutNode implements CommandListener {
    private final Vector items = new Vector();
    /** Command -> MenuItem, for the Commands now on the canvas. */
    private final Hashtable commands = new Hashtable();

    public MenuScreen() {
        super();
        this.tagName = "MENU";
    }

    public final LayoutNode createVariant(boolean deep) {
        MenuScreen copy = new MenuScreen();
        for (int i = 0; i < items.size(); i++)
            copy.items.addElement(items.elementAt(i));
        return copy;
    }

    protected final Style getStyleSheet() {
        return DefaultStyles.BLOCK_STYLE;
    }

    /** The menu is drawn by the platform, not on the page. */
    protected final void paintContent(Graphics g, int flags) {
    }

    public static boolean isAvailable() {
        return "true".equals(AppContext.getProperty("CM-Native-Menu"));
    }

    public final void clear() {
        items.removeAllElements();
        update();
    }

    public final void addItem(MenuItem item) {
        items.addElement(item);
        update();
    }

    /** Puts one Command per item on the canvas, in order; Back-style items (with a key code) become BACK commands. */
    private void update() {
        BrowserPage canvas = Navigator.getInstance().getCanvas();
        removeCommands(canvas);
        if (canvas == null || !isAvailable())
            return;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            String label = item.getLabel();
            Command c = new Command(label == null ? "" : label,
                    item.getKeyCode() != null ? Command.BACK : Command.SCREEN, i + 1);
            commands.put(c, item);
            canvas.addCommand(c);
        }
    }

    private void removeCommands(BrowserPage canvas) {
        if (canvas != null) {
            java.util.Enumeration e = commands.keys();
            while (e.hasMoreElements())
                canvas.removeCommand((Command) e.nextElement());
        }
        commands.clear();
    }

    public final void commandAction(Command c, Displayable d) {
        final MenuItem item = (MenuItem) commands.get(c);
        if (item == null)
            return;
        EventDispatcher.getInstance().enqueue(new Runnable() {
            public void run() {
                item.fireEvent(new Event("onclick", item));
            }
        });
    }

    /** Runs the item bound to keyCode (Back's -10) as its Command would; false when none is. */
    final boolean runKey(int keyCode) {
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.elementAt(i);
            if (item.getKeyCode() != null && item.getKeyCode().intValue() == keyCode) {
                item.fireEvent(new Event("onclick", item));
                return true;
            }
        }
        return false;
    }

    public final void release() {
        removeCommands(Navigator.getInstance().getCanvas());
        items.removeAllElements();
        super.release();
    }

    public final ScriptValue getMember(String name) {
        ScriptRuntime runtime = getScriptContext();
        if (runtime == null)
            return null;
        if (name.equals("available"))
            return isAvailable() ? runtime.trueValue : runtime.falseValue;
        if (name.equals("length"))
            return new ScriptValue(runtime, items.size());
        if (name.equals("getMenuItem") || name.equals("setMenuItem") || name.equals("insertMenuItem"))
            return new ScriptValue(runtime, new FunctionRef(runtime, this, name));
        return super.getMember(name);
    }

    /**
     * getMenuItem(i) gives the item or null; setMenuItem(item, i) replaces the item at i, or
     * removes it when item is null; insertMenuItem(item, i) inserts before position i.
     */
    public final ScriptValue callMember(String name, Vector args) {
        ScriptRuntime runtime = getScriptContext();
        if (runtime == null)
            return null;
        if (name.equals("getMenuItem")) {
            int i = ((ScriptValue) args.elementAt(0)).toInt();
            if (i < 0 || i >= items.size())
                return runtime.nullValue;
            return runtime.wrapNative((MenuItem) items.elementAt(i));
        }
        if (name.equals("setMenuItem") || name.equals("insertMenuItem")) {
            ScriptValue value = (ScriptValue) args.elementAt(0);
            int i = ((ScriptValue) args.elementAt(1)).toInt();
            MenuItem item = value.isNull() || value.getType() == 2 ? null
                    : (MenuItem) ((ContainerNode) value.getObject()).getNative();
            if (name.equals("insertMenuItem")) {
                if (item != null)
                    items.insertElementAt(item, Math.max(0, Math.min(i, items.size())));
            }
            else if (i >= 0 && i < items.size()) {
                if (item == null)
                    items.removeElementAt(i);
                else
                    items.setElementAt(item, i);
            }
            else if (item != null && i == items.size())
                items.addElement(item);
            update();
            return runtime.errorResult;
        }
        return super.callMember(name, args);
    }
}
