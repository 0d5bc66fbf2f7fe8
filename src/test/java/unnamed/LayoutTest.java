/*
 * JUnit tests of layout, styling, focus and select handling on the running page at a 176 px wide
 * screen, driven through PageDriver and the script runtime. The page is booted once and stopped
 * after the last test. NAME_ASCENDING runs the tests in name order, a_ through x_. They share one
 * page, so each test starts from what the earlier ones left: the focus position, the select that
 * b_ appends to the settings form, and the login that c_ performs. The helpers find layout nodes
 * by id or class, set inline styles through the script wrapper, and paint the display into an
 * image so pixels can be counted.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Layout on the real page: style rules, layout at 176 px, display by script, tables, focus, select. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LayoutTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        PageDriver.start(null);
    }

    @AfterClass
    public static void end()
    {
        PageDriver.stop();
    }

    static BrowserPage page()
    {
        return Navigator.getInstance().getCanvas();
    }

    static LayoutNode node(LayoutNode n, String id, String cls)
    {
        // With an id the match is on getId; otherwise it is on className. The search is
        // depth-first, so the first match in document order wins, and it descends only into
        // ElementNode children.
        if (id != null ? id.equals(n.getId()) : cls.equals(n.className))
            return n;
        for (int i = 0; n instanceof ElementNode && i < ((ElementNode) n).children.size(); i++)
        {
            LayoutNode r = node((LayoutNode) ((ElementNode) n).children.elementAt(i), id, cls);
            if (r != null)
                return r;
        }
        return null;
    }

    static LayoutNode node(String id)
    {
        return node(page().getPage().getBody(), id, null);
    }

    static void setStyle(LayoutNode n, String prop, String value) throws Exception
    {
        ScriptValue v = PageDriver.runtime().wrapNative(n);
        // The style is set through the script wrapper so that the same path a page script takes
        // runs. settle lets the restyle and layout finish before the caller asserts.
        v.getProperty("style").property(prop).set(new ScriptValue(PageDriver.runtime(), value));
        PageDriver.settle();
    }

    static ScriptValue call(ScriptValue obj, String name, ScriptValue arg)
    {
        Vector v = new Vector();
        v.addElement(arg);
        return obj.getProperty(name).call(v);
    }

    /** Every visible box under n starts on screen and its text lies within the width; counts the text boxes. */
    static int checkInside(LayoutNode n, int width)
    {
        // An invisible node cuts off its whole subtree, which adds nothing to the count.
        if (!n.isVisible())
            return 0;
        Bounds b = n.getCache().bounds;
        Assert.assertTrue(n.getTagName() + " " + b.left + ".." + b.right, b.left >= 0 && b.left < width);
        int texts = n instanceof TextElement ? 1 : 0;
        // Only text boxes must end inside the width; any visible box must start inside it. The
        // result is the number of TextElement nodes checked.
        Assert.assertTrue(texts == 0 || b.right < width);
        for (int i = 0; n instanceof ElementNode && i < ((ElementNode) n).children.size(); i++)
            texts += checkInside((LayoutNode) ((ElementNode) n).children.elementAt(i), width);
        return texts;
    }

    static BufferedImage screen()
    {
        Image img = Image.createImage(176, 220);
        PageDriver.display.paint(img.getGraphics());
        // The cast relies on the emulator's J2SE mutable image, whose backing BufferedImage holds
        // the painted pixels.
        return (BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage) img).getImage();
    }

    static int rgb(LayoutNode n, int property)
    {
        // Alpha is masked off, so the expected values are written as 0xRRGGBB.
        return ((Color) n.getItem(property)).getRgb() & 0xffffff;
    }

    @Test
    public void a_settingsFormRulesFocusAndPointer() throws Exception
    {
        Assert.assertEquals(176, KeyCanvas.screenWidth);
        LayoutNode form = node("settingsdiv");
        // At least six text boxes of the settings form must fit within 176 px.
        Assert.assertTrue(checkInside(form, 176) >= 6);
        // the labels lie on screen above their fields, the text wrapped within the width
        LayoutNode label = node(form, null, "caption");
        Assert.assertTrue(label.getY() > 0 && label.getY() < node("twitid").getY());
        Assert.assertTrue(node("numtwits").getY() + 14 < KeyCanvas.screenHeight - 20);

        // span.caption (class and tag) gives the colour; an inline value set by script wins and is inherited
        Assert.assertEquals(0xc0c0c0, rgb(label, 131082));
        // After the inline value is set, both the label and its first child report 0xff0000, so
        // the child inherits it.
        setStyle(label, "color", "#ff0000");
        Assert.assertEquals(0xff0000, rgb(label, 131082));
        Assert.assertEquals(0xff0000, rgb((LayoutNode) ((ElementNode) label).children.elementAt(0), 131082));

        // the focus style moves with the focus
        int focusBg = rgb(node("twitid"), 16);
        Assert.assertTrue(focusBg != rgb(node("twitpwd"), 16));
        PageDriver.key(-2);
        Assert.assertEquals("twitpwd", PageDriver.focused().getId());
        Assert.assertEquals(focusBg, rgb(node("twitpwd"), 16));

        // a pointer press on the check box clicks it
        LayoutNode box = node("avatars");
        String before = PageDriver.property("avatars", "checked");
        // The press lands 3 px inside the box's top-left corner, and the checked property must
        // flip.
        PageDriver.press(box.getX() + 3, box.getY() + 3);
        Assert.assertFalse(before.equals(PageDriver.property("avatars", "checked")));
    }

    @Test
    public void b_displayByScriptAndScriptMadeSelect() throws Exception
    {
        BodyNode body = page().getPage().getBody();
        LayoutNode div = node("tweetdiv");
        // The body's width field is recorded before the div is shown, and must come back to this
        // value after the div is hidden again.
        int pageHeight = body.width;
        Assert.assertFalse(div.isVisible());
        setStyle(div, "display", "block");
        Assert.assertTrue(div.isVisible());
        // Showing the div must widen it past 50 and grow that body value by more than 50.
        Assert.assertTrue(div.width > 50 && body.width > pageHeight + 50);
        LayoutNode last = node("charsleft");
        Assert.assertTrue(last.getY() > div.getY() && last.width > 0);
        // the rule under the heading is drawn across the screen
        LayoutNode rule = (HorizontalRule) ((ElementNode) div).children.elementAt(1);
        BufferedImage bi = screen();
        int lit = 0;
        for (int x = 0; x < 176; x++)
            for (int y = rule.getY(); y < rule.getY() + 3; y++)
                if ((bi.getRGB(x, y - page().scrollOffset) & 0xff) > 0x80)
                    lit++;
        Assert.assertTrue(lit > 150);
        setStyle(div, "display", "none");
        Assert.assertEquals(pageHeight, body.width);

        ScriptRuntime rt = PageDriver.runtime();
        ScriptValue doc = rt.getGlobal("document");
        // The select is built as a script would build it: three options whose shown text is the
        // value in upper case.
        ScriptValue sel = call(doc, "createElement", new ScriptValue(rt, "select"));
        String[] names = { "one", "two", "three" };
        for (int i = 0; i < names.length; i++)
        {
            ScriptValue o = call(doc, "createElement", new ScriptValue(rt, "option"));
            o.property("value").set(new ScriptValue(rt, names[i]));
            o.property("text").set(new ScriptValue(rt, names[i].toUpperCase()));
            call(sel, "appendChild", o);
        }
        call(PageDriver.element("settingsdiv"), "appendChild", sel);
        PageDriver.settle();
        // The new select was appended at the end of the form, so at most 8 key presses are tried
        // to reach it.
        for (int i = 0; i < 8 && !(PageDriver.focused() instanceof SelectElement); i++)
            PageDriver.key(-2);
        LayoutNode select = PageDriver.focused();
        Assert.assertTrue(select instanceof SelectElement);
        Assert.assertEquals("one", sel.getProperty("value").asString());

        // the closed box shows the selected option's text (dark pixels on its white face)
        bi = screen();
        Bounds b = select.getCache().bounds;
        int dark = 0;
        // An 18-column strip inside the box border is sampled, between 2 px below the top and 1 px
        // above the bottom edge.
        for (int x = b.left + 2; x < b.left + 20; x++)
            for (int y = b.top + 2; y < b.bottom - 1; y++)
                if ((bi.getRGB(x, y - page().scrollOffset) & 0xff) < 0x80)
                    dark++;
        Assert.assertTrue(dark > 5);

        // Open the select, move one option down, then choose it: the value becomes "two" and
        // selectedIndex becomes 1.
        PageDriver.key(-5);
        PageDriver.key(-2);
        PageDriver.key(-5);
        Assert.assertEquals("two", sel.getProperty("value").asString());
        Assert.assertEquals(1, sel.getProperty("selectedIndex").toInt());
    }

    @Test
    public void c_tweetTableFocusAndScroll() throws Exception
    {
        // This loop has no bound; it keeps sending the key until twitid has the focus.
        while (!"twitid".equals(PageDriver.focused().getId()))
            PageDriver.key(-1);
        PageDriver.key(-5);
        // Fills in the name and password, moves to the btn button and activates it, which loads
        // the tweet table.
        PageDriver.type("alice");
        PageDriver.key(-2);
        PageDriver.key(-5);
        PageDriver.type("wonderland");
        while (!"btn".equals(PageDriver.focused().className))
            PageDriver.key(-2);
        PageDriver.key(-5);
        ElementNode table = (ElementNode) node("twits");
        // The rows arrive asynchronously, so up to 50 settle rounds are allowed for at least 4
        // rows to appear.
        for (int i = 0; i < 50 && table.children.size() < 4; i++)
            PageDriver.settle();
        Assert.assertTrue(table.children.size() >= 4);

        // the two cells of a row share the table's width, side by side
        ElementNode row = (ElementNode) table.children.elementAt(0);
        Bounds c1 = ((LayoutNode) row.children.elementAt(0)).getCache().bounds;
        Bounds c2 = ((LayoutNode) row.children.elementAt(1)).getCache().bounds;
        // The first cell must end before the second begins, and together they must span more than
        // 160 of the 176 px.
        Assert.assertTrue(c1.right < c2.left && c2.right < 176);
        Assert.assertTrue(c2.right - c1.left > 160);

        // Down moves the focus from tweet to tweet and the view follows it
        LayoutNode prev = PageDriver.focused();
        for (int i = 0; i < 4; i++)
        {
            PageDriver.key(-2);
            LayoutNode f = PageDriver.focused();
            Assert.assertTrue(f != prev && f.getY() > prev.getY());
            // Each newly focused row must have its top inside the visible view after scrolling.
            int top = f.getY() - page().scrollOffset;
            Assert.assertTrue(top >= 0 && top < page().viewHeight);
            prev = f;
        }
        Assert.assertTrue(page().scrollOffset > 0);

        // a tweet that had the focus still follows a class set by script (.user is yellow)
        LayoutNode first = node("0");
        // The value for property 131082 is read before and after the class change, to show a
        // restyle after the row had the focus.
        Assert.assertEquals(0xadd8e6, rgb(first, 131082));
        PageDriver.element("0").property("className").set(new ScriptValue(PageDriver.runtime(), "user"));
        PageDriver.settle();
        Assert.assertEquals(0xffff80, rgb(first, 131082));
    }

    // Select options changed by script

    /** A select made by script, not on the page, holding options with these values (the first is selected). */
    static ScriptValue scriptSelect(String[] values)
    {
        // The select is never attached to the page, so these tests check option bookkeeping only,
        // not layout.
        ScriptRuntime rt = PageDriver.runtime();
        ScriptValue doc = rt.getGlobal("document");
        ScriptValue sel = call(doc, "createElement", new ScriptValue(rt, "select"));
        for (int i = 0; i < values.length; i++)
        {
            ScriptValue o = call(doc, "createElement", new ScriptValue(rt, "option"));
            o.property("value").set(new ScriptValue(rt, values[i]));
            call(sel, "appendChild", o);
        }
        return sel;
    }

    static ScriptValue option(ScriptValue sel, int i)
    {
        return sel.getProperty("options").item(i);
    }

    /** The option values in order, then the selected value. */
    static String options(ScriptValue sel)
    {
        StringBuffer b = new StringBuffer();
        // The string lists the option values, each followed by a comma, then the selected value,
        // for example "two,three,two".
        for (int i = 0; i < sel.getProperty("length").toInt(); i++)
            b.append(option(sel, i).getProperty("value").asString()).append(',');
        return b.append(sel.getProperty("value").asString()).toString();
    }

    static void call2(ScriptValue obj, String name, ScriptValue a, ScriptValue b)
    {
        Vector v = new Vector();
        v.addElement(a);
        v.addElement(b);
        obj.getProperty(name).call(v);
    }

    @Test
    public void s1_selectChildNodesAndSelectionByScript() throws Exception
    {
        ScriptRuntime rt = PageDriver.runtime();
        // A select made with no options reports no child nodes.
        Assert.assertFalse(scriptSelect(new String[0]).getProperty("hasChildNodes").booleanValue());
        ScriptValue sel = scriptSelect(new String[] { "one", "two", "three" });
        Assert.assertTrue(sel.getProperty("hasChildNodes").booleanValue());

        // choosing the option already selected keeps it selected
        sel.property("selectedIndex").set(new ScriptValue(rt, 0));
        Assert.assertTrue(option(sel, 0).getProperty("selected").booleanValue());

        // removing an option before the selected one keeps that selection; later options follow their place
        sel.property("selectedIndex").set(new ScriptValue(rt, 1));
        call(sel, "remove", new ScriptValue(rt, 0));
        Assert.assertEquals("two,three,two", options(sel));
        option(sel, 1).property("selected").set(new ScriptValue(rt, true));
        Assert.assertEquals("three", sel.getProperty("value").asString());
    }

    @Test
    public void s2_selectMovesItsOwnOptions() throws Exception
    {
        // Trace with "four" selected throughout: appendChild moves "one" to the end
        // (two,three,four,one). insertBefore puts "two" before "one" (three,four,two,one).
        // replaceChild puts "three" in place of "one" (four,two,three). insertBefore puts "three"
        // before "four" (three,four,two).
        ScriptValue sel = scriptSelect(new String[] { "one", "two", "three", "four" });
        sel.property("selectedIndex").set(new ScriptValue(PageDriver.runtime(), 3));
        call(sel, "appendChild", option(sel, 0));
        Assert.assertEquals("two,three,four,one,four", options(sel));
        call2(sel, "insertBefore", option(sel, 0), option(sel, 3));
        Assert.assertEquals("three,four,two,one,four", options(sel));
        call2(sel, "replaceChild", option(sel, 0), option(sel, 3));
        Assert.assertEquals("four,two,three,four", options(sel));
        call2(sel, "insertBefore", option(sel, 2), option(sel, 0));
        Assert.assertEquals("three,four,two,four", options(sel));
    }

    // Layout of elements a script adds to the page (an empty span, a table without rows)

    /** Appends node to the page body as a script does, and finds it again by its id. */
    static LayoutNode append(LayoutNode n, String id) throws Exception
    {
        // The id is set before appending so that node(id) can find the laid-out node afterwards.
        n.setId(id);
        call(PageDriver.runtime().getGlobal("document").getProperty("body"), "appendChild", PageDriver.runtime().wrapNative(n));
        PageDriver.settle();
        return node(id);
    }

    @Test
    public void x_emptySpanHasNoSize() throws Exception
    {
        // A span with no content must lay out with zero width and zero height.
        LayoutNode span = append(new SpanElement(), "emptyspan");
        Assert.assertEquals(0, span.width);
        Assert.assertEquals(0, span.height);
    }

    @Test
    public void x_tableWithHeightAndNoRowsLaysOut() throws Exception
    {
        Style height = new Style();
        height.setProperty((short) 16384, 65572, 0, 40); // height: 40px, as the page builder sets it
        Bounds b = append(new TableElement(height), "norows").getCache().bounds;
        // Bounds are inclusive, so a height of 40 shows as bottom - top + 1.
        Assert.assertEquals(40, b.bottom - b.top + 1);
        // A node appended after the table must start below the table's bottom edge, so the table's
        // height takes effect even with no rows.
        Assert.assertTrue(append(new ElementNode(), "belownorows").getY() > b.bottom);
    }
}
