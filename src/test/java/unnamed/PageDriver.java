package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import com.sun.net.httpserver.HttpServer;

/**
 * Boots the MIDlet headless in MicroEmulator, in this process, from the real JAD, against the
 * stand-in servers of stubs/ started on free ports, and drives it by keys, text boxes and the
 * pointer as a user does. One boot per test class (surefire gives each class its own JVM): test
 * classes extend this; one that boots otherwise declares its own boot(), which hides this one.
 */
public class PageDriver
{
    public static HttpServer[] servers;
    public static DisplayAccess display;
    /** URLs the program asked the platform to open, and whether the MIDlet ended. */
    public static final Vector platformRequests = new Vector();
    public static boolean destroyed;
    /** The record store: "memory", or "file" (kept under user.home/.microemulator across boots). */
    public static String rms = "memory";

    @BeforeClass
    public static void boot() throws Exception
    {
        start(null);
    }

    /** Starts the stand-ins and the MIDlet; each extra "Key: value" line replaces the JAD's. */
    public static void start(String[] jadLines) throws Exception
    {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // the stand-in's dates are UTC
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

    @AfterClass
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

    /** Asks the microblog stand-in for path as "user:password", posting form unless it is null; returns the body. */
    public static String api(String path, String userPassword, String form) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + servers[0].getAddress().getPort() + path).openConnection();
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(userPassword.getBytes("ISO-8859-1")));
        if (form != null)
        {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes());
        }
        InputStream in = c.getInputStream();
        String body = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return body;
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
        Vector cmds = commandsOf(d);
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
        Vector cmds = commandsOf(display.getCurrent());
        Vector labels = new Vector();
        for (int i = 0; i < cmds.size(); i++)
            labels.addElement(((Command) cmds.elementAt(i)).getLabel());
        return labels;
    }

    static Vector commandsOf(Displayable d) throws Exception
    {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector) m.invoke(d);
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

    /** Waits until property prop of element id holds part (or 10 s pass), and returns it. */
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

    /** Logs in as alice through the settings form (count tweets a page) and waits for the timeline. */
    public static void login(String count) throws Exception
    {
        field("twitid", "alice");
        field("twitpwd", "wonderland");
        field("numtwits", count);
        key(-2);
        key(-5);
        row("0", "");
    }

    /** "user @ date|text" of the row whose text anchor has this id, waiting until it holds part (or 10 s pass). */
    public static String row(String id, String part) throws Exception
    {
        String text = null;
        for (int i = 0; i < 100; i++)
        {
            ScriptValue a = element(id);
            text = a.isNull() ? null : a.getProperty("parentNode").getProperty("firstChild").getProperty("textContent").asString()
                + "|" + a.getProperty("textContent").asString();
            if (text != null && text.indexOf(part) >= 0)
                return text;
            Thread.sleep(100);
            settle();
        }
        return text;
    }

    /** Opens the page's menu and chooses the button with this label. */
    public static void menu(String label) throws Exception
    {
        key(-6);
        choose(label);
    }

    /** Moves down the open menu to the button with this label and chooses it. */
    public static void choose(String label) throws Exception
    {
        for (int i = 0; i < 12 && !label.equals(focused().getMember("value").asString()); i++)
            key(-2);
        key(-5);
    }

    /** Moves the focus by the arrow keys to the element id. */
    public static void to(String id) throws Exception
    {
        for (int i = 0; i < 10 && !id.equals(focused().getId()); i++)
            key(-2);
        for (int i = 0; i < 10 && !id.equals(focused().getId()); i++)
            key(-1);
        Assert.assertEquals(id, focused().getId());
    }

    /** Answers the text box of the field id with text. */
    public static void field(String id, String text) throws Exception
    {
        to(id);
        key(-5);
        type(text);
    }

    /** Moves to the element id and fires it. */
    public static void press(String id) throws Exception
    {
        to(id);
        key(-5);
    }

    /** Presses the button id and returns the message it brings once that holds part, closing it with OK. */
    public static String message(String id, String part) throws Exception
    {
        press(id);
        String message = waitFor("messageBox", "textContent", part);
        key(-5);
        return message;
    }
}
