package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import com.sun.net.httpserver.HttpServer;

/**
 * Boots the MIDlet headless in MicroEmulator, in this process, from the real JAD, against the
 * stand-in servers of stubs/ started on free ports, and drives it by keys, text boxes and the
 * pointer as a user does. One boot per test class (surefire gives each class its own JVM).
 */
public final class PageDriver
{
    public static HttpServer[] servers;
    public static DisplayAccess display;
    /** URLs the program asked the platform to open, and whether the MIDlet ended. */
    public static final Vector platformRequests = new Vector();
    public static boolean destroyed;
    /** The record store: "memory", or "file" (kept under user.home/.microemulator across boots). */
    public static String rms = "memory";

    /** Starts the stand-ins and the MIDlet; each extra "Key: value" line replaces the JAD's. */
    public static void start(String[] jadLines) throws Exception
    {
        servers = stubs.StubServers.start(0, 0, 0, 0);
        File jad = File.createTempFile("app", ".jad");
        jad.deleteOnExit();
        BufferedReader in = new BufferedReader(new FileReader("src/main/jad/app.jad"));
        FileWriter out = new FileWriter(jad);
        String line;
        while ((line = in.readLine()) != null)
        {
            for (int i = 0; i < servers.length; i++)
                line = line.replace("localhost:" + (8081 + i), "localhost:" + servers[i].getAddress().getPort());
            for (int i = 0; jadLines != null && i < jadLines.length; i++)
                if (line.startsWith(jadLines[i].substring(0, jadLines[i].indexOf(':') + 1)))
                    line = jadLines[i];
            out.write(line + "\n");
        }
        in.close();
        out.close();
        final String[] args = { "--appclassloader", "system", "--rms", rms,
            "com.cascada.util.CascadaMIDlet", "--propertiesjad", jad.getPath() };
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                org.microemu.app.Headless.main(args);
            }
        });
        t.setDaemon(true);
        t.start();
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && (MIDletBridge.getMIDletAccess() == null
                || MIDletBridge.getMIDletAccess().getDisplayAccess() == null || runtime() == null
                || runtime().lookup("lastpageid") == null || runtime().lookup("lastpageid").isNull()))
            Thread.sleep(100);
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(
            MicroEmulator.class.getClassLoader(), new Class[] { MicroEmulator.class }, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method m, Object[] a) throws Throwable
                {
                    if (m.getName().equals("platformRequest"))
                    {
                        platformRequests.addElement(a[0]);
                        return Boolean.FALSE;
                    }
                    if (m.getName().equals("notifyDestroyed"))
                        destroyed = true;
                    return m.invoke(emulator, a);
                }
            }));
        settle();
    }

    public static void stop()
    {
        for (int i = 0; servers != null && i < servers.length; i++)
            servers[i].stop(0);
    }

    public static ScriptRuntime runtime()
    {
        Application app = Application.getInstance();
        return app.getScriptThread() == null ? null : app.getScriptThread().getRuntime();
    }

    /** Waits until the event thread has run everything queued so far, and a little more. */
    public static void settle() throws Exception
    {
        for (int i = 0; i < 3; i++)
        {
            final Object done = new Object();
            final boolean[] ran = new boolean[1];
            synchronized (done)
            {
                EventDispatcher.getInstance().enqueue(new Runnable()
                {
                    public void run()
                    {
                        synchronized (done)
                        {
                            ran[0] = true;
                            done.notify();
                        }
                    }
                });
                if (!ran[0])
                    done.wait(10000);
            }
            Thread.sleep(150);
        }
    }

    /** Presses and releases a key (MicroEmulator's raw codes: -1 up, -2 down, -5 fire, -6/-7 soft keys). */
    public static void key(int code) throws Exception
    {
        display.keyPressed(code);
        display.keyReleased(code);
        settle();
    }

    public static void press(int x, int y) throws Exception
    {
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        settle();
    }

    /** Answers the native text box that is showing with text, as OK would. */
    public static void type(String text) throws Exception
    {
        Displayable d = display.getCurrent();
        ((TextBox) d).setString(text);
        command(d, "OK");
    }

    /** Chooses the command labelled label on the current screen. */
    public static void command(String label) throws Exception
    {
        command(display.getCurrent(), label);
    }

    static void command(Displayable d, String label) throws Exception
    {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector cmds = (Vector) m.invoke(d);
        for (int i = 0; i < cmds.size(); i++)
        {
            Command c = (Command) cmds.elementAt(i);
            if (c.getLabel().equals(label))
            {
                display.commandAction(c, d);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** The labels of the commands on the current screen. */
    public static Vector commands() throws Exception
    {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector cmds = (Vector) m.invoke(display.getCurrent());
        Vector labels = new Vector();
        for (int i = 0; i < cmds.size(); i++)
            labels.addElement(((Command) cmds.elementAt(i)).getLabel());
        return labels;
    }

    /** document.getElementById(id) as a script sees it. */
    public static ScriptValue element(String id)
    {
        Vector v = new Vector();
        v.addElement(new ScriptValue(runtime(), id));
        return runtime().getGlobal("document").getProperty("getElementById").call(v);
    }

    public static String property(String id, String name)
    {
        return element(id).getProperty(name).asString();
    }

    public static String style(String id, String name)
    {
        return element(id).getProperty("style").getProperty(name).asString();
    }

    public static String global(String name)
    {
        return runtime().getGlobal(name).asString();
    }

    /** The focused node of the page. */
    public static LayoutNode focused()
    {
        return Navigator.getInstance().getCanvas().focusedElement;
    }

    /** Waits until the global status text or the message box holds text (or 10 s pass). */
    public static String waitFor(String id, String prop, String part) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        String v = property(id, prop);
        while (v.indexOf(part) < 0 && System.currentTimeMillis() < end)
        {
            Thread.sleep(100);
            settle();
            v = property(id, prop);
        }
        return v;
    }
}
