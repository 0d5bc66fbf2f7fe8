package unnamed;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The network rules as scripts see them through CMXMLHttpRequest: requests to the service's https
 * host reach the stand-in, status and statusText of 200/401/404, error answers with their body,
 * onreadystatechange once per state, Basic auth only with user and password, abort.
 */
public class XmlHttpRequestTest extends PageDriver
{
    static final String API = "https://twitter.com/";
    static HttpServer echo;

    @BeforeClass
    public static void startEcho() throws Exception
    {
        // Answers with the Authorization header the request carried; "/slow" answers late.
        echo = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Port 0 lets the system pick a free port; the auth test reads it back from
        // echo.getAddress().
        echo.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange ex) throws java.io.IOException
            {
                // The 1500 ms delay holds /slow open so the abort test can cancel the request
                // while it is still in flight.
                if (ex.getRequestURI().getPath().equals("/slow"))
                    try { Thread.sleep(1500); } catch (InterruptedException e) { }
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                // A request without the header gets "none", the value the auth test expects
                // whenever credentials are incomplete.
                byte[] body = (auth == null ? "none" : auth).getBytes();
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        echo.start();
    }

    @AfterClass
    public static void stopEcho()
    {
        // A delay of 0 closes the server without waiting for open exchanges to finish.
        echo.stop(0);
    }

    /** A script function that notes the request's readyState each time it is called. */
    static class Recorder implements NativeObject
    {
        /**
         * Must be set before the first callback, because callMember reads readyState from it.
         */
        ScriptValue xhr;
        StringBuffer states = new StringBuffer();
        public void init(ScriptRuntime rt, Vector args) { }
        public ScriptValue getMember(String name) { return null; }
        public void setMember(String name, ScriptValue value) { }
        public Vector getKeys() { return null; }
        /**
         * Every call, whatever the member name, appends the current readyState, so a complete
         * request records "01234".
         */
        public ScriptValue callMember(String name, Vector args)
        {
            states.append(xhr.getProperty("readyState").asString());
            return null;
        }
    }

    /**
     * A null entry becomes the runtime's null value, so send receives script null rather than a
     * string.
     */
    static Vector args(String[] values)
    {
        Vector v = new Vector();
        for (int i = 0; i < values.length; i++)
            v.addElement(values[i] == null ? PageDriver.runtime().nullValue : new ScriptValue(PageDriver.runtime(), values[i]));
        return v;
    }

    /** new CMXMLHttpRequest(), onreadystatechange, open(method, url[, user[, password]]), send(null). */
    static Recorder send(String[] open) throws Exception
    {
        ScriptRuntime rt = PageDriver.runtime();
        Recorder r = new Recorder();
        r.xhr = rt.getGlobal("CMXMLHttpRequest").construct(null);
        // Set before open is called, because open already reports state 0.
        r.xhr.property("onreadystatechange").set(new ScriptValue(rt, new FunctionRef(rt, r, "f")));
        r.xhr.getProperty("open").call(args(open));
        r.xhr.getProperty("send").call(args(new String[] { null }));
        return r;
    }

    static Recorder done(String[] open) throws Exception
    {
        Recorder r = send(open);
        // A request that never reaches state 4 returns after ten seconds with whatever states it
        // recorded, so the assertions fail instead of the loop hanging.
        long end = System.currentTimeMillis() + 10000;
        while (r.states.toString().indexOf('4') < 0 && System.currentTimeMillis() < end)
            PageDriver.settle();
        return r;
    }

    static String get(Recorder r, String name)
    {
        return r.xhr.getProperty(name).asString();
    }

    @Test
    public void answersReachTheScriptOncePerStateWithStatusTextAndBody() throws Exception
    {
        Recorder ok = done(new String[] { "GET", API + "account/verify_credentials.json", "bob", "builder42" });
        Assert.assertEquals("01234", ok.states.toString()); // open reports 0, then each state once
        Assert.assertEquals("200 OK", get(ok, "status") + " " + get(ok, "statusText"));
        Assert.assertTrue(get(ok, "responseText").indexOf("\"screen_name\":\"bob\"") >= 0);

        Recorder denied = done(new String[] { "GET", API + "account/verify_credentials.json", "bob", "wrong" });
        Assert.assertEquals("401 Unauthorized", get(denied, "status") + " " + get(denied, "statusText"));
        Assert.assertTrue(get(denied, "responseText").indexOf("\"error\"") >= 0);

        Recorder unknown = done(new String[] { "GET", API + "statuses/user_timeline/nobody.json?count=5", "bob", "builder42" });
        Assert.assertEquals("404 Not Found", get(unknown, "status") + " " + get(unknown, "statusText"));
        Assert.assertTrue(get(unknown, "responseText").indexOf("\"error\"") >= 0);

        // No answer at all (nothing listens there): state 4 still comes, with an empty body.
        java.net.ServerSocket free = new java.net.ServerSocket(0);
        free.close();
        Recorder refused = done(new String[] { "GET", "http://localhost:" + free.getLocalPort() + "/" });
        Assert.assertEquals("", get(refused, "responseText"));
    }

    @Test
    public void basicAuthNeedsUserAndPasswordAndAbortGives204WithNoLateCall() throws Exception
    {
        String url = "http://localhost:" + echo.getAddress().getPort() + "/";
        // Only the first call passes a non-empty user and password; an empty password, a missing
        // password or an empty user each send no header.
        Assert.assertEquals("Basic Ym9iOmJ1aWxkZXI0Mg==", get(done(new String[] { "GET", url, "bob", "builder42" }), "responseText"));
        Assert.assertEquals("none", get(done(new String[] { "GET", url, "bob", "" }), "responseText"));
        Assert.assertEquals("none", get(done(new String[] { "GET", url, "bob" }), "responseText"));
        Assert.assertEquals("none", get(done(new String[] { "GET", url, "", "builder42" }), "responseText"));

        // Uses send, not done, because the request must be aborted before it completes.
        Recorder slow = send(new String[] { "GET", url + "slow" });
        long end = System.currentTimeMillis() + 5000;
        while (slow.states.toString().indexOf('1') < 0 && System.currentTimeMillis() < end)
            PageDriver.settle();
        slow.xhr.getProperty("abort").call(null);
        // Waiting 2500 ms outlasts the 1500 ms server delay, so any late callback would already
        // show up in states.
        Thread.sleep(2500);
        PageDriver.settle();
        Assert.assertEquals("204", get(slow, "status"));
        Assert.assertEquals("014", slow.states.toString()); // abort reports a final 4, nothing after
    }
}
