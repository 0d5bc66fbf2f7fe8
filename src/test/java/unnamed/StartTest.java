package unnamed;

import java.util.Vector;

import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start, and the page's own menu: Menu, Help, Back, Quit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends PageDriver
{
    @Test
    public void startShowsSettingsThenMenuHelpBackQuit() throws Exception
    {
        Assert.assertEquals("settingsdiv", PageDriver.global("lastpageid"));
        Assert.assertEquals("twitid", PageDriver.focused().getId());
        Assert.assertEquals("block", PageDriver.style("settingsdiv", "display"));

        PageDriver.key(-6);
        Assert.assertEquals("block", PageDriver.style("menu", "display"));
        Assert.assertEquals("firstmenu", PageDriver.focused().getId());
        PageDriver.key(-1);
        Assert.assertEquals("lastmenu", PageDriver.focused().getId());
        PageDriver.key(-2);
        Assert.assertEquals("firstmenu", PageDriver.focused().getId());

        // Help is the button before Quit.
        PageDriver.key(-1);
        PageDriver.key(-1);
        PageDriver.key(-5);
        Assert.assertEquals("aboutdiv", PageDriver.global("lastpageid"));
        Assert.assertEquals("none", PageDriver.style("menu", "display"));
        Assert.assertTrue(PageDriver.property("verinfo", "textContent").indexOf("Copyright 2009, Version 1.0.0") >= 0);

        // Back: closes the menu when it is open, else returns to the page before.
        PageDriver.key(-6);
        PageDriver.key(-10);
        Assert.assertEquals("none", PageDriver.style("menu", "display"));
        Assert.assertEquals("aboutdiv", PageDriver.global("lastpageid"));
        PageDriver.key(-10);
        Assert.assertEquals("settingsdiv", PageDriver.global("lastpageid"));
        Assert.assertEquals("block", PageDriver.style("settingsdiv", "display"));

        // Back closes the message box that an empty user name brings.
        for (int i = 0; i < 4; i++)
            PageDriver.key(-2);
        PageDriver.key(-5);
        Assert.assertEquals("visible", PageDriver.style("messageBox", "visibility"));
        PageDriver.key(-10);
        Assert.assertEquals("hidden", PageDriver.style("messageBox", "visibility"));
        Assert.assertEquals("settingsdiv", PageDriver.global("lastpageid"));

        // A press on the Menu soft key opens the menu; Quit ends the MIDlet.
        PageDriver.press(2, KeyCanvas.screenHeight - 2);
        Assert.assertEquals("block", PageDriver.style("menu", "display"));
        PageDriver.key(-1);
        PageDriver.key(-5);
        Assert.assertTrue(PageDriver.destroyed);
    }

    /**
     * A tap on an element that cancels neither event reaches the body's onmousedown and onmouseup.
     * (By name it runs before the test above, which quits; it leaves the page as it found it.)
     */
    @Test
    public void pressAndReleaseReachTheBody() throws Exception
    {
        final ScriptRuntime rt = PageDriver.runtime();
        final StringBuffer events = new StringBuffer();
        NativeObject recorder = new NativeObject()
        {
            public void init(ScriptRuntime runtime, Vector args) {}
            public ScriptValue getMember(String name) { return null; }
            public void setMember(String name, ScriptValue value) {}
            public ScriptValue callMember(String name, Vector args) { events.append(name + " "); return rt.errorResult; }
            public Vector getKeys() { return null; }
        };
        rt.setGlobal("bodyDown", new ScriptValue(rt, new FunctionRef(rt, recorder, "down")));
        rt.setGlobal("bodyUp", new ScriptValue(rt, new FunctionRef(rt, recorder, "up")));
        BodyNode body = Navigator.getInstance().getCanvas().getPage().getBody();
        body.setHandler("onmousedown", "bodyDown");
        body.setHandler("onmouseup", "bodyUp");
        PageDriver.press(20, 44); // on the user name field, whose click opens the text box
        body.handlerIds.remove("onmousedown");
        body.handlerIds.remove("onmouseup");
        PageDriver.type("");
        Assert.assertEquals("down up ", events.toString());
        Assert.assertEquals("twitid", PageDriver.focused().getId());
    }
}
