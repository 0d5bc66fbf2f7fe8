/*
 * Builds one page for a script-driven browser context in two steps. createScriptContext fills the
 * inherited styles and altStyles arrays through initStyleSheets, creates the interpreter, builds
 * the whole element tree under the inherited navigation node, adds a soft key bar with one left
 * key and nine menu items, and returns the interpreter. attachScriptContext is called with a
 * runtime, registers native classes under script names and runs the numbered script sections. The
 * tree reaches script code only through handler name strings and element ids, and Java checks none
 * of them. Each node gets its own new Style, and many inline styles repeat the property lists of
 * matching rules in initStyleSheets.
 */
package unnamed;

/**
 * Builds the index.html page: its style rules, its element tree, the soft key
 * bar and the menu, and registers the native classes its scripts use.
 */
public final class HomePage extends BrowserContext
{
    //==========================================================================
    //Constructor

    public HomePage()
    {
        // The title string is the only state this constructor sets. The styles, the tree and the
        // runtime are all built later in createScriptContext.
        setTitle("index.html");
    }


    //==========================================================================
    //Context methods

    public final ScriptRuntime createScriptContext()
    {

        // This runs before the interpreter is created and before any node is built, so styles
        // and altStyles are already assigned when the first element below is constructed.
        initStyleSheets();

        // Interpreter.create receives the static digits array, which holds the nine strings "0" to
        // "8", and this context. The interpreter is kept in a local until the final return, so
        // every node, the soft key bar and the menu exist before the caller gets it. It is
        // declared as Interpreter while the method returns ScriptRuntime, which compiles only if
        // Interpreter is assignable to ScriptRuntime.
        Interpreter si = Interpreter.create(digits, this);

        // These locals are reused throughout the method. Each block assigns a fresh Style to stmp
        // and a fresh node to one of the variables below. The parent that a later addChild reaches
        // is whatever that variable was last assigned, not what the indentation or section
        // comments suggest, so moving a block can silently move its children to another parent.
        Style stmp;
        // emain holds the current top-level container for most sections. It is reassigned for each
        // div added straight to navigation, and the blocks that follow attach their children to it
        // until the next reassignment. The menu div is the exception and goes in ediv instead.
        ElementNode emain;
        // ediv is typed ElementNode yet receives HeadingElement and BlockElement instances. Java
        // allows that only because both are ElementNode subtypes.
        ElementNode ediv;
        // elab is reused for caption spans, buttonBar containers, the character counters and the
        // label blocks. Each use lasts only until the next assignment, so a buttonBar's button
        // must be added right after the bar is built.
        ElementNode elab;
        // tdiv is set once, to the "updates" container, so the editor, counter and Update button
        // bar stay attached to it even after ediv is reassigned.
        ElementNode tdiv;
        // setts holds the settings form container. It is the only variable pointing at it, so all
        // settings fields are added through setts and not through emain.
        ElementNode setts;
        // elem is typed LayoutNode and in turn holds Element, Spacer, HorizontalRule and Editor
        // instances, so each of those is a LayoutNode subtype.
        LayoutNode elem;
        // input is typed Element and is used only for the checkbox and the numeric tweet count
        // field. Those two nodes are the ones that receive setChecked, setOptions or setInputMode
        // calls.
        Element input;
        TextNode text;
        TableElement tbl;

        // Element: body
        stmp = new Style();
        // The eleven 33-keyed entries set the same keys with the same values as the body rule in
        // initStyleSheets (rules[24]), which uses 16384 as its first argument. A change to either
        // list needs a matching change to the other to keep them alike.
        stmp.setProperty((short) 33, 65585, 0, 0);
        stmp.setProperty((short) 33, 65578, 0, 0);
        stmp.setProperty((short) 33, 65584, 0, 0);
        stmp.setProperty((short) 33, 65580, 0, 0);
        stmp.setProperty((short) 33, 65582, 0, 0);
        stmp.setProperty((short) 33, 131082, new Color(0xffffff));
        stmp.setProperty((short) 33, 16, new Color(0x000000));
        stmp.setProperty((short) 33, 196608, "times");
        stmp.setProperty((short) 33, 65581, 0, 0);
        stmp.setProperty((short) 33, 65579, 0, 0);
        stmp.setProperty((short) 33, 65583, 0, 0);
        // navigation is not declared in this class, so it comes from BrowserContext. It serves as
        // the body node here. Every section that calls navigation.addChild appends one more
        // top-level child in source order, so reordering those blocks reorders the page's top
        // level.
        navigation.setStyle(stmp);
        // Fourteen direct children are added to navigation in this method: twelve divs, the menu
        // and one text node. ensureCapacity is given 28.
        navigation.setOptions(263);
        navigation.ensureCapacity(28);
        // The handler is passed only as the name string "body_onload", so nothing in Java checks
        // at build time that a script function of that name exists.
        navigation.setHandler("onload", "body_onload");

        // Element: div (0:status)
        stmp = new Style();
        // The 22 entries keyed 341 match the status rule (rules[5]) key for key and value for
        // value, though a few appear in a different order. The two -32768 entries add 196608 and
        // 131082 values that the rule does not set.
        stmp.setProperty((short) 341, 65585, 0, 5);
        stmp.setProperty((short) 341, 65568, 0, 1);
        stmp.setProperty((short) 341, 28, "solid");
        stmp.setProperty((short) 341, 196622, "hidden");
        stmp.setProperty((short) 341, 196611, "bold");
        stmp.setProperty((short) 341, 22, "solid");
        stmp.setProperty((short) 341, 65562, 0, 1);
        stmp.setProperty((short) 341, 27, new Color(0x000000));
        stmp.setProperty((short) 341, 131084, "center");
        stmp.setProperty((short) 341, 16, new Color(0x33ccff));
        stmp.setProperty((short) 341, 65588, 14, 10);
        stmp.setProperty((short) 341, 25, "solid");
        // Entries keyed -32768 appear in most inline styles in this method, while no rule in
        // initStyleSheets uses that first argument. The 196608 "times" pair in particular is
        // repeated on nearly every node.
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 341, 65559, 0, 1);
        stmp.setProperty((short) 341, 65577, 10, 80);
        stmp.setProperty((short) 341, 31, "solid");
        stmp.setProperty((short) 341, 65565, 0, 1);
        stmp.setProperty((short) 341, 21, new Color(0x000000));
        stmp.setProperty((short) 341, 65582, 0, 5);
        stmp.setProperty((short) 341, 30, new Color(0x000000));
        stmp.setProperty((short) 341, 65591, 12, 30);
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 341, 65589, "fixed");
        stmp.setProperty((short) 341, 24, new Color(0x000000));
        // The status div gets no children and no ensureCapacity call here. Only its id identifies
        // it.
        emain = new ElementNode(stmp);
        emain.setId("status");
        navigation.addChild(emain);
        // Each node in the tree gets setFlags((short) 0) right after it is attached with addChild.
        // New nodes follow the same order to keep that pattern.
        emain.setFlags((short) 0);

        // Element: div (0:aboutdiv)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // Each page div carries this pair: the class "pagediv" and a (243, 65570, "none") entry,
        // the same key and value the pagediv rule (rules[11]) sets. aboutdiv, settingsdiv,
        // tweetdiv, searchdiv, feeddiv, dmdiv and senddmdiv all have both. twitdiv has neither.
        stmp.setProperty((short) 243, 65570, "none");
        emain = new ElementNode(stmp);
        // Sixteen children are added to aboutdiv below: one h1, two h2 headings and thirteen
        // paragraphs, the last of which is verinfo. That is under the 33 passed here.
        emain.ensureCapacity(33);
        emain.setId("aboutdiv");
        emain.setClassName("pagediv");
        navigation.addChild(emain);
        emain.setFlags((short) 0);

        // Element: h1 (0)
        stmp = new Style();
        // The three 17-keyed entries set the same keys and values as the h1 rule (rules[25]).
        // Bold, xx-large and the font name come in as -32768 entries.
        stmp.setProperty((short) 17, 65578, 0, 4);
        stmp.setProperty((short) -32768, 196611, "bold");
        stmp.setProperty((short) 17, 131084, "center");
        stmp.setProperty((short) 17, 131082, new Color(0xc0c0c0));
        stmp.setProperty((short) -32768, 196609, "xx-large");
        stmp.setProperty((short) -32768, 196608, "times");
        // HeadingElement takes the level first: 1 for this title, and 2 for the Help and About
        // headings further down.
        ediv = new HeadingElement(1, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        // The title's TextNode is passed the same Style object as its heading, because stmp has
        // not been reassigned since the heading was built.
        text = new TextNode("TwitBreeze", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // Every BlockElement in this method is built with false as its first argument, for plain
        // paragraphs as well as the "user" label blocks.
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("TwitBreeze is a mobile client for Twitter. You need an account from Twitter to use this app, and you can get one at www.twitter.com", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: h2 (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 196611, "bold");
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196609, "x-large");
        stmp.setProperty((short) -32768, 196608, "times");
        // Level 2 heading. No rule in initStyleSheets selects h2, and this style has only -32768
        // entries, unlike the h1 block with its 17-keyed ones.
        ediv = new HeadingElement(2, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("Help", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // Each help paragraph has the same shape: a new Style with the same two -32768 entries, a
        // BlockElement added to aboutdiv, and a TextNode child holding the fixed text. Adding
        // another paragraph means copying all four steps, with the parent still aboutdiv.
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("To use TwitBreeze simply enter your Twitter credentials and click the 'Verify and Save Settings' button.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        // The paragraph text is fixed when the tree is built. None of these paragraphs has an id.
        text = new TextNode("NOTE: Enabling 'Download user images' will increase network data usage and can slow the application.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("When viewing tweets scroll up and down to select them (or click them on a touch device). Select 'More...' at the bottom of the list to fetch the next set.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("When you have a tweet selected the menu will let you Reply, Retweet or follow any URLS in the tweet.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("The menu also lets you send your own tweets, look up and follow Twitter users and change your settings.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("To return to your current tweets select 'Show Tweets' from the menu. When viewing tweets select 'Refresh Tweets' to update the list.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("The 'Direct Messages' menu item will show your direct messages and will let you reply to any message or send a new direct message to a Twitter user.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("NOTE: If you get an error connecting to the network on your BlackBerry, please make sure your APN is set (Options/Advanced Options/TCP).", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: h2 (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 196611, "bold");
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196609, "x-large");
        stmp.setProperty((short) -32768, 196608, "times");
        // The About heading repeats the Help heading's style entry for entry, as a separate Style
        // object.
        ediv = new HeadingElement(2, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("About", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("TwitBreeze is brought to you by Cascada Mobile using our Breeze platform.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("Breeze apps are written in HTML and JavaScript but install on your phone and run as a native application.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("Cascada Mobile Inc. provides a mobile platform that creates apps for all phones with a single code base. This is just a sample app, and we'd love your feedback.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: p (0:verinfo)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // verinfo is the only paragraph in aboutdiv that has an id and the only one built with no
        // text child, so it is empty after this method.
        ediv = new BlockElement(false, stmp);
        ediv.setId("verinfo");
        emain.addChild(ediv);
        ediv.setFlags((short) 0);

        // Element: div (0:settingsdiv)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 243, 65570, "none");
        // From here emain refers to settingsdiv. Every later emain.addChild in this section
        // attaches to it, not to aboutdiv.
        emain = new ElementNode(stmp);
        // Only two children go directly into settingsdiv, the h1 and the settings form. The fields
        // themselves go into setts.
        emain.ensureCapacity(5);
        emain.setId("settingsdiv");
        emain.setClassName("pagediv");
        navigation.addChild(emain);
        emain.setFlags((short) 0);

        // Element: h1 (0)
        stmp = new Style();
        // This h1 repeats the about page's heading style and text entry for entry, as a separate
        // Style object.
        stmp.setProperty((short) 17, 65578, 0, 4);
        stmp.setProperty((short) -32768, 196611, "bold");
        stmp.setProperty((short) 17, 131084, "center");
        stmp.setProperty((short) 17, 131082, new Color(0xc0c0c0));
        stmp.setProperty((short) -32768, 196609, "xx-large");
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new HeadingElement(1, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("TwitBreeze", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: settings form (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // The form container has no id or class. It receives fourteen children below: three
        // captions with their spacing text, the username and password fields, the checkbox, two
        // spacers, the tweet count block and the button bar.
        setts = new ElementNode(stmp);
        setts.ensureCapacity(19);
        emain.addChild(setts);
        setts.setFlags((short) 0);

        // Username
        stmp = new Style();
        // The two 275-keyed entries hold the same values as the caption rule (rules[9]), and the
        // -32768 entry adds the font name. Every caption span in this method repeats these three
        // lines.
        stmp.setProperty((short) 275, 131082, new Color(0xc0c0c0));
        stmp.setProperty((short) 275, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new SpanElement(stmp);
        elab.setClassName("caption");
        setts.addChild(elab);
        elab.setFlags((short) 0);
        // The label text sits in a TextNode inside the span. The single-space TextNode that
        // follows is attached to the form itself, between the span and its field.
        text = new TextNode("Your Twitter Username:", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        setts.addChild(text);
        text.setFlags((short) 0);

        stmp = new Style();
        // Text fields use 16384 as their first argument, the value every rule in initStyleSheets
        // uses. Their 65577 entry passes 10 and 99, while numtwits below passes 0 and 50.
        stmp.setProperty((short) 16384, 131082, new Color(0x000000));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 16384, 65577, 10, 99);
        // Element takes a type string, an initial value and the Style. Here that is "text" with an
        // empty value, and the field is known by the id twitid.
        elem = new Element("text", "", stmp);
        elem.setId("twitid");
        setts.addChild(elem);
        elem.setFlags((short) 0);
        // This space TextNode is passed the username field's Style object, because stmp still
        // refers to it.
        text = new TextNode(" ", stmp);
        setts.addChild(text);
        text.setFlags((short) 0);

        // Password
        stmp = new Style();
        stmp.setProperty((short) 275, 131082, new Color(0xc0c0c0));
        stmp.setProperty((short) 275, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new SpanElement(stmp);
        elab.setClassName("caption");
        setts.addChild(elab);
        elab.setFlags((short) 0);
        text = new TextNode("Your Twitter Password:", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        setts.addChild(text);
        text.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 16384, 131082, new Color(0x000000));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 16384, 65577, 10, 99);
        // Built like the username field except for the "password" type string and the twitpwd id.
        elem = new Element("password", "", stmp);
        elem.setId("twitpwd");
        setts.addChild(elem);
        elem.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        setts.addChild(text);
        text.setFlags((short) 0);

        // Download user images
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        input = new Element("checkbox", "", stmp);
        input.setId("avatars");
        // The checkbox starts checked. It is the only setChecked call in this method.
        input.setChecked(true);
        setts.addChild(input);
        input.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 275, 131082, new Color(0xc0c0c0));
        stmp.setProperty((short) 275, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new SpanElement(stmp);
        elab.setClassName("caption");
        setts.addChild(elab);
        elab.setFlags((short) 0);
        text = new TextNode("Download user images.", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // A Spacer separates the checkbox row from the tweet count block. It is attached to the
        // form.
        elem = new Spacer(stmp);
        setts.addChild(elem);
        elem.setFlags((short) 0);

        // Number of tweets
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // The tweet count row is wrapped in its own BlockElement. Its caption, space and field
        // become children of that block instead of the form.
        ediv = new BlockElement(false, stmp);
        setts.addChild(ediv);
        ediv.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 275, 131082, new Color(0xc0c0c0));
        stmp.setProperty((short) 275, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new SpanElement(stmp);
        elab.setClassName("caption");
        ediv.addChild(elab);
        elab.setFlags((short) 0);
        text = new TextNode("Number of Tweets to fetch at a time:", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 16384, 131082, new Color(0x000000));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 16384, 65577, 0, 50);
        // "20" is the field's initial value, given as a string. setOptions(2) and
        // setInputMode("numeric") are set on this field only.
        input = new Element("text", "20", stmp);
        input.setId("numtwits");
        input.setOptions(2);
        input.setInputMode("numeric");
        ediv.addChild(input);
        input.setFlags((short) 0);

        // Button bar
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        // Each buttonBar container uses (259, 131084, "right"), the key and value of the buttonBar
        // rule (rules[10]). There are four such bars: in the settings form, under updates, in
        // searchdiv and in the message form.
        stmp.setProperty((short) 259, 131084, "right");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new ElementNode(stmp);
        // The bar reserves capacity 3 but receives a single button.
        elab.ensureCapacity(3);
        elab.setClassName("buttonBar");
        setts.addChild(elab);
        elab.setFlags((short) 0);

        stmp = new Style();
        // The fifteen 291-keyed entries copy the btn rule (rules[8]) key for key and value for
        // value. The two -32768 entries add alignment and a 131082 value the rule lacks. The same
        // block is repeated for the Update, Follow User, Look Up and Send buttons.
        stmp.setProperty((short) 291, 65568, 0, 1);
        stmp.setProperty((short) 291, 28, "solid");
        stmp.setProperty((short) 291, 22, "solid");
        stmp.setProperty((short) 291, 27, new Color(0x1414ff));
        stmp.setProperty((short) 291, 65562, 0, 1);
        stmp.setProperty((short) -32768, 131084, "right");
        stmp.setProperty((short) 291, 16, new Color(0x009999));
        stmp.setProperty((short) 291, 25, "solid");
        stmp.setProperty((short) 291, 196609, "small");
        stmp.setProperty((short) 291, 196608, "times");
        stmp.setProperty((short) 291, 65559, 0, 1);
        stmp.setProperty((short) 291, 31, "solid");
        stmp.setProperty((short) 291, 65565, 0, 1);
        stmp.setProperty((short) 291, 21, new Color(0x1414ff));
        stmp.setProperty((short) 291, 30, new Color(0x1414ff));
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 291, 24, new Color(0x1414ff));
        elem = new Element("button", "Verify and Save Settings", stmp);
        elem.setClassName("btn");
        // The "Verify and Save Settings" button calls the script function named u1_input5_onclick.
        // The button has no id.
        elem.setHandler("onclick", "u1_input5_onclick");
        elab.addChild(elem);
        elem.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new Spacer(stmp);
        // This Spacer is added to setts, not to the button bar. elab is not used here, so the
        // spacer follows the bar as a sibling.
        setts.addChild(elem);
        elem.setFlags((short) 0);

        // Element: div (0:tweetdiv)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 243, 65570, "none");
        emain = new ElementNode(stmp);
        // tweetdiv receives five children below: a paragraph, a rule line, a spacer, the updates
        // block and the originaltweet block.
        emain.ensureCapacity(11);
        emain.setId("tweetdiv");
        emain.setClassName("pagediv");
        navigation.addChild(emain);
        emain.setFlags((short) 0);

        // Element: p (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("Enter a tweet and click 'update'.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Element: Horz rule (0)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new HorizontalRule(stmp);
        emain.addChild(elem);
        elem.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new Spacer(stmp);
        emain.addChild(elem);
        elem.setFlags((short) 0);

        // Element: div (0:updates)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // The updates block holds the tweet editor, a space, a spacer, the charsleft counter and a
        // button bar. That is five children against capacity 9.
        tdiv = new ElementNode(stmp);
        tdiv.ensureCapacity(9);
        tdiv.setId("updates");
        emain.addChild(tdiv);
        tdiv.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 16384, 65577, 10, 99);
        // Editor takes two numbers before its initial text. Both editors in this method pass 4 and
        // 30 with empty text, this one as update and the other as send.
        elem = new Editor(4, 30, "", stmp);
        elem.setId("update");
        // onchange is the only handler on the editor. Whatever reacts to typing lives in the
        // script function named u1_textarea1_onchange.
        elem.setHandler("onchange", "u1_textarea1_onchange");
        tdiv.addChild(elem);
        elem.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        tdiv.addChild(text);
        text.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new Spacer(stmp);
        tdiv.addChild(elem);
        elem.setFlags((short) 0);

        stmp = new Style();
        // The two 373-keyed entries carry the same values as the two entries of rules[3].
        stmp.setProperty((short) 373, 131082, new Color(0xffff14));
        stmp.setProperty((short) 373, 196609, "x-small");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new ElementNode(stmp);
        elab.ensureCapacity(1);
        elab.setId("charsleft");
        tdiv.addChild(elab);
        elab.setFlags((short) 0);
        // The counter starts as the fixed string "Characters left: 140". No Java code in this file
        // changes it afterwards.
        text = new TextNode("Characters left: 140", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 259, 131084, "right");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new ElementNode(stmp);
        elab.ensureCapacity(3);
        elab.setClassName("buttonBar");
        tdiv.addChild(elab);
        elab.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 291, 65568, 0, 1);
        stmp.setProperty((short) 291, 28, "solid");
        stmp.setProperty((short) 291, 22, "solid");
        stmp.setProperty((short) 291, 27, new Color(0x1414ff));
        stmp.setProperty((short) 291, 65562, 0, 1);
        stmp.setProperty((short) -32768, 131084, "right");
        stmp.setProperty((short) 291, 16, new Color(0x009999));
        stmp.setProperty((short) 291, 25, "solid");
        stmp.setProperty((short) 291, 196609, "small");
        stmp.setProperty((short) 291, 196608, "times");
        stmp.setProperty((short) 291, 65559, 0, 1);
        stmp.setProperty((short) 291, 31, "solid");
        stmp.setProperty((short) 291, 65565, 0, 1);
        stmp.setProperty((short) 291, 21, new Color(0x1414ff));
        stmp.setProperty((short) 291, 30, new Color(0x1414ff));
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 291, 24, new Color(0x1414ff));
        elem = new Element("button", "Update", stmp);
        elem.setId("updatebutton");
        elem.setClassName("btn");
        // The Update button has the id updatebutton and the handler u1_input6_onclick. It is the
        // only child of its button bar.
        elem.setHandler("onclick", "u1_input6_onclick");
        elab.addChild(elem);
        elem.setFlags((short) 0);

        // Element: div (0:originaltweet)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // originaltweet is hidden with a 16384-keyed (65570, "none") entry instead of the 243 key
        // used by the page divs, and it has no class name.
        stmp.setProperty((short) 16384, 65570, "none");
        ediv = new ElementNode(stmp);
        ediv.ensureCapacity(5);
        ediv.setId("originaltweet");
        emain.addChild(ediv);
        ediv.setFlags((short) 0);

        stmp = new Style();
        // All five entries use 66 and match the user rule (rules[22]) exactly. Unlike most inline
        // styles, this one has no -32768 entry, and the label's TextNode shares the same Style
        // object.
        stmp.setProperty((short) 66, 196611, "bold");
        stmp.setProperty((short) 66, 131082, new Color(0xffff80));
        stmp.setProperty((short) 66, 196609, "small");
        stmp.setProperty((short) 66, 196608, "times");
        stmp.setProperty((short) 66, 65570, "block");
        elab = new BlockElement(false, stmp);
        elab.setClassName("user");
        ediv.addChild(elab);
        elab.setFlags((short) 0);
        text = new TextNode("Original Tweet:", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);

        // *** P (0:originaltweettext) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new BlockElement(false, stmp);
        // originaltweettext is built empty, with no TextNode child.
        elab.setId("originaltweettext");
        ediv.addChild(elab);
        elab.setFlags((short) 0);

        // *** div (0:searchdiv) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 243, 65570, "none");
        // searchdiv receives eight children below: a paragraph, two rule lines, a caption with its
        // space, the userid field, a spacer and a button bar. That is against capacity 14.
        emain = new ElementNode(stmp);
        emain.ensureCapacity(14);
        emain.setId("searchdiv");
        emain.setClassName("pagediv");
        navigation.addChild(emain);
        emain.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("To find a Twitter user enter their ID here then select 'Look Up'. You can then add them to your 'Following' list.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        //HorzRule
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new HorizontalRule(stmp);
        emain.addChild(elem);
        elem.setFlags((short) 0);

        // *** span (caption) *** //
        stmp = new Style();
        stmp.setProperty((short) 275, 131082, new Color(0xc0c0c0));
        stmp.setProperty((short) 275, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new SpanElement(stmp);
        elab.setClassName("caption");
        emain.addChild(elab);
        elab.setFlags((short) 0);
        text = new TextNode("Twitter Username:", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        emain.addChild(text);
        text.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 16384, 131082, new Color(0x000000));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 16384, 65577, 10, 99);
        elem = new Element("text", "", stmp);
        // The lookup field has the id userid and no space TextNode after it, unlike the settings
        // fields.
        elem.setId("userid");
        emain.addChild(elem);
        elem.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new Spacer(stmp);
        emain.addChild(elem);
        elem.setFlags((short) 0);

        // *** div (buttonBar) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 259, 131084, "right");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new ElementNode(stmp);
        elab.ensureCapacity(5);
        elab.setClassName("buttonBar");
        emain.addChild(elab);
        elab.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 291, 65568, 0, 1);
        stmp.setProperty((short) 291, 28, "solid");
        // followBtn's style is the btn copy plus one 16384-keyed (196622, "hidden") entry, the
        // same key and value found in the status and messageBox styles. The Look Up button beside
        // it lacks that entry.
        stmp.setProperty((short) 16384, 196622, "hidden");
        stmp.setProperty((short) 291, 22, "solid");
        stmp.setProperty((short) 291, 27, new Color(0x1414ff));
        stmp.setProperty((short) 291, 65562, 0, 1);
        stmp.setProperty((short) -32768, 131084, "right");
        stmp.setProperty((short) 291, 16, new Color(0x009999));
        stmp.setProperty((short) 291, 25, "solid");
        stmp.setProperty((short) 291, 196609, "small");
        stmp.setProperty((short) 291, 196608, "times");
        stmp.setProperty((short) 291, 65559, 0, 1);
        stmp.setProperty((short) 291, 31, "solid");
        stmp.setProperty((short) 291, 65565, 0, 1);
        stmp.setProperty((short) 291, 21, new Color(0x1414ff));
        stmp.setProperty((short) 291, 30, new Color(0x1414ff));
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 291, 24, new Color(0x1414ff));
        elem = new Element("button", "Follow User", stmp);
        elem.setId("followBtn");
        elem.setClassName("btn");
        elem.setHandler("onclick", "u1_input8_onclick");
        elab.addChild(elem);
        elem.setFlags((short) 0);
        // This space TextNode sits inside the button bar between the two buttons and is passed
        // followBtn's Style object, hidden entry included.
        text = new TextNode(" ", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 291, 65568, 0, 1);
        stmp.setProperty((short) 291, 28, "solid");
        stmp.setProperty((short) 291, 22, "solid");
        stmp.setProperty((short) 291, 27, new Color(0x1414ff));
        stmp.setProperty((short) 291, 65562, 0, 1);
        stmp.setProperty((short) -32768, 131084, "right");
        stmp.setProperty((short) 291, 16, new Color(0x009999));
        stmp.setProperty((short) 291, 25, "solid");
        stmp.setProperty((short) 291, 196609, "small");
        stmp.setProperty((short) 291, 196608, "times");
        stmp.setProperty((short) 291, 65559, 0, 1);
        stmp.setProperty((short) 291, 31, "solid");
        stmp.setProperty((short) 291, 65565, 0, 1);
        stmp.setProperty((short) 291, 21, new Color(0x1414ff));
        stmp.setProperty((short) 291, 30, new Color(0x1414ff));
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 291, 24, new Color(0x1414ff));
        elem = new Element("button", "Look Up", stmp);
        elem.setId("fetchBtn");
        elem.setClassName("btn");
        // Look Up uses the handler u1_input9_onclick and the id fetchBtn. Its style has no hidden
        // entry.
        elem.setHandler("onclick", "u1_input9_onclick");
        elab.addChild(elem);
        elem.setFlags((short) 0);

        //HorzRule
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new HorizontalRule(stmp);
        emain.addChild(elem);
        elem.setFlags((short) 0);

        // *** div (0:feeddiv) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 243, 65570, "none");
        emain = new ElementNode(stmp);
        // feeddiv reserves capacity 3 and receives only a spacer in this method.
        emain.ensureCapacity(3);
        emain.setId("feeddiv");
        emain.setClassName("pagediv");
        navigation.addChild(emain);
        emain.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new Spacer(stmp);
        emain.addChild(elem);
        elem.setFlags((short) 0);

        // *** div (0:twitdiv) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // twitdiv is not in class pagediv and has no 65570 entry, unlike the page divs around it.
        emain = new ElementNode(stmp);
        emain.ensureCapacity(3);
        emain.setId("twitdiv");
        navigation.addChild(emain);
        emain.setFlags((short) 0);

        // *** Table (twits) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        // The 211-keyed entries repeat the three entries of the twits rule (rules[13]). The -32768
        // entry adds 131082.
        stmp.setProperty((short) 211, 196609, "small");
        stmp.setProperty((short) 211, 196608, "times");
        stmp.setProperty((short) 211, 65577, 10, 100);
        tbl = new TableElement(stmp);
        tbl.setId("twits");
        // Both tables in this method, twits and dms, use the class "twits" and identical style
        // entries. Neither gets rows here.
        tbl.setClassName("twits");
        emain.addChild(tbl);
        tbl.setFlags((short) 0);

        // *** div (0:morediv) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // morediv sets (389, 65570, "none"), the single key and value of the morediv rule
        // (rules[2]), so it is attached to navigation already carrying that entry.
        stmp.setProperty((short) 389, 65570, "none");
        emain = new ElementNode(stmp);
        emain.ensureCapacity(3);
        emain.setId("morediv");
        navigation.addChild(emain);
        emain.setFlags((short) 0);

        stmp = new Style();
        // The 405-keyed entries copy the morebutton rule (rules[1]), all seventeen of them with
        // the same values. The extra -32768 entry sets 131082.
        stmp.setProperty((short) 405, 65568, 0, 1);
        stmp.setProperty((short) 405, 28, "solid");
        stmp.setProperty((short) 405, 22, "solid");
        stmp.setProperty((short) 405, 27, new Color(0x1414ff));
        stmp.setProperty((short) 405, 65562, 0, 1);
        stmp.setProperty((short) 405, 16, new Color(0x009999));
        stmp.setProperty((short) 405, 25, "solid");
        stmp.setProperty((short) 405, 196609, "small");
        stmp.setProperty((short) 405, 196608, "times");
        stmp.setProperty((short) 405, 65559, 0, 1);
        stmp.setProperty((short) 405, 65577, 10, 100);
        stmp.setProperty((short) 405, 31, "solid");
        stmp.setProperty((short) 405, 65565, 0, 1);
        stmp.setProperty((short) 405, 21, new Color(0x1414ff));
        stmp.setProperty((short) 405, 30, new Color(0x1414ff));
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 405, 65581, 0, 2);
        stmp.setProperty((short) 405, 24, new Color(0x1414ff));
        elem = new Element("button", "More...", stmp);
        elem.setId("morebutton");
        // This More button has no class name, so it does not take the btn class. Its look comes
        // from the 405-keyed entries, and its click handler is u1_input10_onclick.
        elem.setHandler("onclick", "u1_input10_onclick");
        emain.addChild(elem);
        elem.setFlags((short) 0);

        // *** div (0:dmdiv) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 243, 65570, "none");
        emain = new ElementNode(stmp);
        emain.ensureCapacity(5);
        emain.setId("dmdiv");
        emain.setClassName("pagediv");
        navigation.addChild(emain);
        emain.setFlags((short) 0);

        // *** Table (dms) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 211, 196609, "small");
        stmp.setProperty((short) 211, 196608, "times");
        stmp.setProperty((short) 211, 65577, 10, 100);
        tbl = new TableElement(stmp);
        tbl.setId("dms");
        // The dms table copies the twits table's style and class entry for entry, as a separate
        // Style object.
        tbl.setClassName("twits");
        emain.addChild(tbl);
        tbl.setFlags((short) 0);

        // *** div (0:moredmdiv) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // moredmdiv is added to dmdiv through ediv, not to navigation. Unlike morediv, it has no
        // hiding entry.
        ediv = new ElementNode(stmp);
        ediv.ensureCapacity(3);
        ediv.setId("moredmdiv");
        emain.addChild(ediv);
        ediv.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 405, 65568, 0, 1);
        stmp.setProperty((short) 405, 28, "solid");
        stmp.setProperty((short) 405, 22, "solid");
        stmp.setProperty((short) 405, 27, new Color(0x1414ff));
        stmp.setProperty((short) 405, 65562, 0, 1);
        stmp.setProperty((short) 405, 16, new Color(0x009999));
        stmp.setProperty((short) 405, 25, "solid");
        stmp.setProperty((short) 405, 196609, "small");
        stmp.setProperty((short) 405, 196608, "times");
        stmp.setProperty((short) 405, 65559, 0, 1);
        stmp.setProperty((short) 405, 65577, 10, 100);
        stmp.setProperty((short) 405, 31, "solid");
        stmp.setProperty((short) 405, 65565, 0, 1);
        stmp.setProperty((short) 405, 21, new Color(0x1414ff));
        stmp.setProperty((short) 405, 30, new Color(0x1414ff));
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 405, 65581, 0, 2);
        stmp.setProperty((short) 405, 24, new Color(0x1414ff));
        elem = new Element("button", "More...", stmp);
        elem.setId("morebutton");
        // The second More button is styled like the first but calls u1_input11_onclick.
        elem.setHandler("onclick", "u1_input11_onclick");
        ediv.addChild(elem);
        elem.setFlags((short) 0);

        // *** div (0:senddmdiv) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 243, 65570, "none");
        emain = new ElementNode(stmp);
        // senddmdiv receives five children below: a paragraph, a rule line, a spacer, the message
        // form and the originaldm block.
        emain.ensureCapacity(11);
        emain.setId("senddmdiv");
        emain.setClassName("pagediv");
        navigation.addChild(emain);
        emain.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new BlockElement(false, stmp);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);
        text = new TextNode("Enter a recipient (twitter id) and a message then click 'Send'.", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // *** Horz rule *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new HorizontalRule(stmp);
        emain.addChild(elem);
        elem.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new Spacer(stmp);
        emain.addChild(elem);
        elem.setFlags((short) 0);

        // *** div (message form) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new ElementNode(stmp);
        // The message form holds eleven children: two captions with their spaces, the dmuserid
        // field, the send editor with a trailing space, two spacers, the charsleftdm counter and a
        // button bar.
        ediv.ensureCapacity(16);
        emain.addChild(ediv);
        ediv.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 275, 131082, new Color(0xc0c0c0));
        stmp.setProperty((short) 275, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new SpanElement(stmp);
        elab.setClassName("caption");
        ediv.addChild(elab);
        elab.setFlags((short) 0);
        text = new TextNode("Recipient:", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 16384, 131082, new Color(0x000000));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 16384, 65577, 10, 99);
        elem = new Element("text", "", stmp);
        elem.setId("dmuserid");
        ediv.addChild(elem);
        elem.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new Spacer(stmp);
        ediv.addChild(elem);
        elem.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 275, 131082, new Color(0xc0c0c0));
        stmp.setProperty((short) 275, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new SpanElement(stmp);
        elab.setClassName("caption");
        ediv.addChild(elab);
        elab.setFlags((short) 0);
        text = new TextNode("Message:", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 16384, 65577, 10, 99);
        elem = new Editor(4, 30, "", stmp);
        elem.setId("send");
        // This editor is set up like update but reports changes to u1_textarea2_onchange.
        elem.setHandler("onchange", "u1_textarea2_onchange");
        ediv.addChild(elem);
        elem.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new Spacer(stmp);
        ediv.addChild(elem);
        elem.setFlags((short) 0);

        // *** div (0:charsleftdm) *** //
        stmp = new Style();
        // charsleftdm has only -32768 entries. It gets none of the 373-keyed values that the
        // charsleft counter under updates uses, though both start with the same text.
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new ElementNode(stmp);
        elab.ensureCapacity(1);
        elab.setId("charsleftdm");
        ediv.addChild(elab);
        elab.setFlags((short) 0);
        text = new TextNode("Characters left: 140", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);

        // *** div (buttonBar) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 259, 131084, "right");
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new ElementNode(stmp);
        elab.ensureCapacity(3);
        elab.setClassName("buttonBar");
        ediv.addChild(elab);
        elab.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 291, 65568, 0, 1);
        stmp.setProperty((short) 291, 28, "solid");
        stmp.setProperty((short) 291, 22, "solid");
        stmp.setProperty((short) 291, 27, new Color(0x1414ff));
        stmp.setProperty((short) 291, 65562, 0, 1);
        stmp.setProperty((short) -32768, 131084, "right");
        stmp.setProperty((short) 291, 16, new Color(0x009999));
        stmp.setProperty((short) 291, 25, "solid");
        stmp.setProperty((short) 291, 196609, "small");
        stmp.setProperty((short) 291, 196608, "times");
        stmp.setProperty((short) 291, 65559, 0, 1);
        stmp.setProperty((short) 291, 31, "solid");
        stmp.setProperty((short) 291, 65565, 0, 1);
        stmp.setProperty((short) 291, 21, new Color(0x1414ff));
        stmp.setProperty((short) 291, 30, new Color(0x1414ff));
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 291, 24, new Color(0x1414ff));
        elem = new Element("button", "Send", stmp);
        elem.setId("updatebutton");
        elem.setClassName("btn");
        // The Send button's click goes to u1_input13_onclick. Its style block is the same btn copy
        // as the other bar buttons.
        elem.setHandler("onclick", "u1_input13_onclick");
        elab.addChild(elem);
        elem.setFlags((short) 0);

        // Element: div (0:originaldm)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        // originaldm is built the same way as originaltweet: hidden through a 16384-keyed entry,
        // then a "user" label block and an empty text block.
        stmp.setProperty((short) 16384, 65570, "none");
        ediv = new ElementNode(stmp);
        ediv.ensureCapacity(5);
        ediv.setId("originaldm");
        emain.addChild(ediv);
        ediv.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) 66, 196611, "bold");
        stmp.setProperty((short) 66, 131082, new Color(0xffff80));
        stmp.setProperty((short) 66, 196609, "small");
        stmp.setProperty((short) 66, 196608, "times");
        stmp.setProperty((short) 66, 65570, "block");
        elab = new BlockElement(false, stmp);
        elab.setClassName("user");
        ediv.addChild(elab);
        elab.setFlags((short) 0);
        text = new TextNode("Original Message:", stmp);
        elab.addChild(text);
        text.setFlags((short) 0);

        // *** P (0:originaldmtext) *** //
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 196608, "times");
        elab = new BlockElement(false, stmp);
        // originaldmtext, like originaltweettext, has no TextNode child after this method.
        elab.setId("originaldmtext");
        ediv.addChild(elab);
        elab.setFlags((short) 0);

        // Element: div (0:messageBox)
        stmp = new Style();
        // The 22 entries keyed 325 match the messageBox rule (rules[6]). That rule sets the same
        // keys and values as the status rule, so this block mirrors the status div's style except
        // for its first argument.
        stmp.setProperty((short) 325, 65585, 0, 5);
        stmp.setProperty((short) 325, 65568, 0, 1);
        stmp.setProperty((short) 325, 28, "solid");
        stmp.setProperty((short) 325, 196622, "hidden");
        stmp.setProperty((short) 325, 196611, "bold");
        stmp.setProperty((short) 325, 22, "solid");
        stmp.setProperty((short) 325, 65562, 0, 1);
        stmp.setProperty((short) 325, 27, new Color(0x000000));
        stmp.setProperty((short) 325, 131084, "center");
        stmp.setProperty((short) 325, 16, new Color(0x33ccff));
        stmp.setProperty((short) 325, 65588, 14, 10);
        stmp.setProperty((short) 325, 25, "solid");
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 325, 65559, 0, 1);
        stmp.setProperty((short) 325, 65577, 10, 80);
        stmp.setProperty((short) 325, 31, "solid");
        stmp.setProperty((short) 325, 65565, 0, 1);
        stmp.setProperty((short) 325, 21, new Color(0x000000));
        stmp.setProperty((short) 325, 65582, 0, 5);
        stmp.setProperty((short) 325, 30, new Color(0x000000));
        stmp.setProperty((short) 325, 65591, 12, 30);
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 325, 65589, "fixed");
        stmp.setProperty((short) 325, 24, new Color(0x000000));
        emain = new ElementNode(stmp);
        emain.setId("messageBox");
        navigation.addChild(emain);
        emain.setFlags((short) 0);

        // Text Node
        text = new TextNode(" ", stmp);
        navigation.addChild(text);
        text.setFlags((short) 0);

        // Element: div (0:tweeturls)
        stmp = new Style();
        // The 309-keyed entries repeat the tweeturls rule (rules[7]), including (65570, "none"),
        // so this div is built already carrying a hiding entry.
        stmp.setProperty((short) 309, 65585, 0, 5);
        stmp.setProperty((short) 309, 65568, 0, 1);
        stmp.setProperty((short) 309, 28, "solid");
        stmp.setProperty((short) 309, 22, "solid");
        stmp.setProperty((short) 309, 65562, 0, 1);
        stmp.setProperty((short) 309, 27, new Color(0xadd8e6));
        stmp.setProperty((short) 309, 131084, "center");
        stmp.setProperty((short) 309, 16, new Color(0x000000));
        stmp.setProperty((short) 309, 65588, 14, 10);
        stmp.setProperty((short) 309, 25, "solid");
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 309, 65570, "none");
        stmp.setProperty((short) 309, 65559, 0, 1);
        stmp.setProperty((short) 309, 65577, 10, 80);
        stmp.setProperty((short) 309, 31, "solid");
        stmp.setProperty((short) 309, 65565, 0, 1);
        stmp.setProperty((short) 309, 21, new Color(0xadd8e6));
        stmp.setProperty((short) 309, 65582, 0, 5);
        stmp.setProperty((short) 309, 30, new Color(0xadd8e6));
        stmp.setProperty((short) 309, 65591, 12, 30);
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 309, 65589, "fixed");
        stmp.setProperty((short) 309, 24, new Color(0xadd8e6));
        emain = new ElementNode(stmp);
        // tweeturls receives three children: the empty tweeturllist, a spacer and the Cancel
        // button.
        emain.ensureCapacity(7);
        emain.setId("tweeturls");
        navigation.addChild(emain);
        emain.setFlags((short) 0);

        // Element: div (0:tweeturllist)
        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 131084, "center");
        stmp.setProperty((short) -32768, 196608, "times");
        ediv = new ElementNode(stmp);
        // tweeturllist has an id but no children in this method.
        ediv.setId("tweeturllist");
        emain.addChild(ediv);
        ediv.setFlags((short) 0);

        stmp = new Style();
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) -32768, 131084, "center");
        stmp.setProperty((short) -32768, 196608, "times");
        elem = new Spacer(stmp);
        emain.addChild(elem);
        elem.setFlags((short) 0);

        // Element: Cancel (0:closelinkbtn)
        stmp = new Style();
        // The sixteen 425-keyed entries copy rules[0], the input-inside-tweeturls rule, with the
        // same values. The -32768 entries add centering and the font name.
        stmp.setProperty((short) 425, 65585, 0, 0);
        stmp.setProperty((short) 425, 65578, 0, 0);
        stmp.setProperty((short) 425, 22, "solid");
        stmp.setProperty((short) 425, 65562, 0, 0);
        stmp.setProperty((short) -32768, 131084, "center");
        stmp.setProperty((short) 425, 16, new Color(0x000000));
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 425, 65559, 0, 1);
        stmp.setProperty((short) 425, 65579, 0, 0);
        stmp.setProperty((short) 425, 65577, 10, 100);
        stmp.setProperty((short) 425, 65565, 0, 0);
        stmp.setProperty((short) 425, 65584, 0, 0);
        stmp.setProperty((short) 425, 65580, 0, 0);
        stmp.setProperty((short) 425, 21, new Color(0xffffff));
        stmp.setProperty((short) 425, 65582, 0, 0);
        stmp.setProperty((short) 425, 131082, new Color(0xadd8e6));
        stmp.setProperty((short) 425, 65581, 0, 0);
        stmp.setProperty((short) 425, 65583, 0, 0);
        // elink is a separate LayoutNode local, declared at its first use. It is not reused later
        // in the method.
        LayoutNode elink = new Element("button", "Cancel", stmp);
        // These two focus values repeat those of focusRules[0]: 16 set to 0x000000 and 131082 set
        // to 0xffff80.
        elink.setFocusStyle(16, new Color(0x000000));
        elink.setFocusStyle(131082, new Color(0xffff80));
        elink.setId("closelinkbtn");
        elink.setHandler("onclick", "u1_input14_onclick");
        // Cancel has both onclick and onfocus handlers, but no onblur.
        elink.setHandler("onfocus", "u1_input14_onfocus");
        emain.addChild(elink);
        elink.setFlags((short) 0);

        // Element: div (0:menu)
        stmp = new Style();
        // The 115-keyed entries copy the menu rule (rules[19]), all eighteen keys with the same
        // values, hiding entry included. The two -32768 entries add the font name and 131082.
        stmp.setProperty((short) 115, 65585, 0, 0);
        stmp.setProperty((short) 115, 65568, 0, 1);
        stmp.setProperty((short) 115, 65578, 0, 0);
        // 65592 is the only key in this method passed as an Integer object, here and in rules[19].
        // It uses the Integer overload of setProperty rather than the two-int form.
        stmp.setProperty((short) 115, 65592, new Integer(100));
        stmp.setProperty((short) 115, 65588, 0, 0);
        stmp.setProperty((short) 115, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 115, 65570, "none");
        stmp.setProperty((short) 115, 65579, 0, 0);
        stmp.setProperty((short) 115, 65577, 10, 100);
        stmp.setProperty((short) 115, 65586, 0, 0);
        stmp.setProperty((short) 115, 31, "solid");
        stmp.setProperty((short) 115, 65584, 0, 0);
        stmp.setProperty((short) 115, 65580, 0, 0);
        stmp.setProperty((short) 115, 65582, 0, 0);
        stmp.setProperty((short) 115, 30, new Color(0xffffff));
        stmp.setProperty((short) -32768, 131082, new Color(0xffffff));
        stmp.setProperty((short) 115, 65581, 0, 0);
        stmp.setProperty((short) 115, 65589, "fixed");
        stmp.setProperty((short) 115, 65583, 0, 0);
        ediv = new ElementNode(stmp);
        // The menu holds fifteen children: eight buttons, with a space TextNode after each one
        // except Quit. It is the last child added to navigation.
        ediv.ensureCapacity(17);
        ediv.setId("menu");
        ediv.setClassName("menu");
        navigation.addChild(ediv);
        ediv.setFlags((short) 0);

        // Menu button: Show Tweets
        stmp = new Style();
        // The 105-keyed entries copy rules[20], the input-inside-menu rule, with the same sixteen
        // keys and values. The two -32768 entries add the size and font name. All eight menu
        // buttons repeat this block.
        stmp.setProperty((short) 105, 65585, 0, 0);
        stmp.setProperty((short) 105, 65578, 0, 0);
        stmp.setProperty((short) 105, 22, "solid");
        stmp.setProperty((short) 105, 65562, 0, 0);
        stmp.setProperty((short) 105, 16, new Color(0x000000));
        stmp.setProperty((short) -32768, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 105, 65559, 0, 1);
        stmp.setProperty((short) 105, 65579, 0, 0);
        stmp.setProperty((short) 105, 65577, 10, 100);
        stmp.setProperty((short) 105, 65565, 0, 0);
        stmp.setProperty((short) 105, 65584, 0, 0);
        stmp.setProperty((short) 105, 65580, 0, 0);
        stmp.setProperty((short) 105, 21, new Color(0xffffff));
        stmp.setProperty((short) 105, 65582, 0, 0);
        stmp.setProperty((short) 105, 131082, new Color(0xadd8e6));
        stmp.setProperty((short) 105, 65581, 0, 0);
        stmp.setProperty((short) 105, 65583, 0, 0);
        elem = new Element("button", "Show Tweets", stmp);
        // These focus values match focusRules[2], the focus rule for input inside menu. Each menu
        // button repeats the same two calls.
        elem.setFocusStyle(16, new Color(0x000000));
        elem.setFocusStyle(131082, new Color(0xffff80));
        // Only the first and last menu buttons get ids (firstmenu and lastmenu) and onfocus and
        // onblur handlers in addition to onclick.
        elem.setId("firstmenu");
        elem.setHandler("onclick", "u1_input15_onclick");
        elem.setHandler("onfocus", "u1_input15_onfocus");
        elem.setHandler("onblur", "u1_input15_onblur");
        ediv.addChild(elem);
        elem.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Menu button: Direct Messages
        stmp = new Style();
        stmp.setProperty((short) 105, 65585, 0, 0);
        stmp.setProperty((short) 105, 65578, 0, 0);
        stmp.setProperty((short) 105, 22, "solid");
        stmp.setProperty((short) 105, 65562, 0, 0);
        stmp.setProperty((short) 105, 16, new Color(0x000000));
        stmp.setProperty((short) -32768, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 105, 65559, 0, 1);
        stmp.setProperty((short) 105, 65579, 0, 0);
        stmp.setProperty((short) 105, 65577, 10, 100);
        stmp.setProperty((short) 105, 65565, 0, 0);
        stmp.setProperty((short) 105, 65584, 0, 0);
        stmp.setProperty((short) 105, 65580, 0, 0);
        stmp.setProperty((short) 105, 21, new Color(0xffffff));
        stmp.setProperty((short) 105, 65582, 0, 0);
        stmp.setProperty((short) 105, 131082, new Color(0xadd8e6));
        stmp.setProperty((short) 105, 65581, 0, 0);
        stmp.setProperty((short) 105, 65583, 0, 0);
        // The six middle menu buttons have no id and only an onclick handler, numbered u1_input16
        // to u1_input21.
        elem = new Element("button", "Direct Messages", stmp);
        elem.setFocusStyle(16, new Color(0x000000));
        elem.setFocusStyle(131082, new Color(0xffff80));
        elem.setHandler("onclick", "u1_input16_onclick");
        ediv.addChild(elem);
        elem.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Menu button: Find People
        stmp = new Style();
        stmp.setProperty((short) 105, 65585, 0, 0);
        stmp.setProperty((short) 105, 65578, 0, 0);
        stmp.setProperty((short) 105, 22, "solid");
        stmp.setProperty((short) 105, 65562, 0, 0);
        stmp.setProperty((short) 105, 16, new Color(0x000000));
        stmp.setProperty((short) -32768, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 105, 65559, 0, 1);
        stmp.setProperty((short) 105, 65579, 0, 0);
        stmp.setProperty((short) 105, 65577, 10, 100);
        stmp.setProperty((short) 105, 65565, 0, 0);
        stmp.setProperty((short) 105, 65584, 0, 0);
        stmp.setProperty((short) 105, 65580, 0, 0);
        stmp.setProperty((short) 105, 21, new Color(0xffffff));
        stmp.setProperty((short) 105, 65582, 0, 0);
        stmp.setProperty((short) 105, 131082, new Color(0xadd8e6));
        stmp.setProperty((short) 105, 65581, 0, 0);
        stmp.setProperty((short) 105, 65583, 0, 0);
        elem = new Element("button", "Find People", stmp);
        elem.setFocusStyle(16, new Color(0x000000));
        elem.setFocusStyle(131082, new Color(0xffff80));
        elem.setHandler("onclick", "u1_input17_onclick");
        ediv.addChild(elem);
        elem.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Menu button: Send Tweet
        stmp = new Style();
        stmp.setProperty((short) 105, 65585, 0, 0);
        stmp.setProperty((short) 105, 65578, 0, 0);
        stmp.setProperty((short) 105, 22, "solid");
        stmp.setProperty((short) 105, 65562, 0, 0);
        stmp.setProperty((short) 105, 16, new Color(0x000000));
        stmp.setProperty((short) -32768, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 105, 65559, 0, 1);
        stmp.setProperty((short) 105, 65579, 0, 0);
        stmp.setProperty((short) 105, 65577, 10, 100);
        stmp.setProperty((short) 105, 65565, 0, 0);
        stmp.setProperty((short) 105, 65584, 0, 0);
        stmp.setProperty((short) 105, 65580, 0, 0);
        stmp.setProperty((short) 105, 21, new Color(0xffffff));
        stmp.setProperty((short) 105, 65582, 0, 0);
        stmp.setProperty((short) 105, 131082, new Color(0xadd8e6));
        stmp.setProperty((short) 105, 65581, 0, 0);
        stmp.setProperty((short) 105, 65583, 0, 0);
        elem = new Element("button", "Send Tweet", stmp);
        elem.setFocusStyle(16, new Color(0x000000));
        elem.setFocusStyle(131082, new Color(0xffff80));
        elem.setHandler("onclick", "u1_input18_onclick");
        ediv.addChild(elem);
        elem.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Menu button: Send Message
        stmp = new Style();
        stmp.setProperty((short) 105, 65585, 0, 0);
        stmp.setProperty((short) 105, 65578, 0, 0);
        stmp.setProperty((short) 105, 22, "solid");
        stmp.setProperty((short) 105, 65562, 0, 0);
        stmp.setProperty((short) 105, 16, new Color(0x000000));
        stmp.setProperty((short) -32768, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 105, 65559, 0, 1);
        stmp.setProperty((short) 105, 65579, 0, 0);
        stmp.setProperty((short) 105, 65577, 10, 100);
        stmp.setProperty((short) 105, 65565, 0, 0);
        stmp.setProperty((short) 105, 65584, 0, 0);
        stmp.setProperty((short) 105, 65580, 0, 0);
        stmp.setProperty((short) 105, 21, new Color(0xffffff));
        stmp.setProperty((short) 105, 65582, 0, 0);
        stmp.setProperty((short) 105, 131082, new Color(0xadd8e6));
        stmp.setProperty((short) 105, 65581, 0, 0);
        stmp.setProperty((short) 105, 65583, 0, 0);
        elem = new Element("button", "Send Message", stmp);
        elem.setFocusStyle(16, new Color(0x000000));
        elem.setFocusStyle(131082, new Color(0xffff80));
        elem.setHandler("onclick", "u1_input19_onclick");
        ediv.addChild(elem);
        elem.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Menu button: Settings
        stmp = new Style();
        stmp.setProperty((short) 105, 65585, 0, 0);
        stmp.setProperty((short) 105, 65578, 0, 0);
        stmp.setProperty((short) 105, 22, "solid");
        stmp.setProperty((short) 105, 65562, 0, 0);
        stmp.setProperty((short) 105, 16, new Color(0x000000));
        stmp.setProperty((short) -32768, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 105, 65559, 0, 1);
        stmp.setProperty((short) 105, 65579, 0, 0);
        stmp.setProperty((short) 105, 65577, 10, 100);
        stmp.setProperty((short) 105, 65565, 0, 0);
        stmp.setProperty((short) 105, 65584, 0, 0);
        stmp.setProperty((short) 105, 65580, 0, 0);
        stmp.setProperty((short) 105, 21, new Color(0xffffff));
        stmp.setProperty((short) 105, 65582, 0, 0);
        stmp.setProperty((short) 105, 131082, new Color(0xadd8e6));
        stmp.setProperty((short) 105, 65581, 0, 0);
        stmp.setProperty((short) 105, 65583, 0, 0);
        elem = new Element("button", "Settings", stmp);
        elem.setFocusStyle(16, new Color(0x000000));
        elem.setFocusStyle(131082, new Color(0xffff80));
        elem.setHandler("onclick", "u1_input20_onclick");
        ediv.addChild(elem);
        elem.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Menu button: Help
        stmp = new Style();
        stmp.setProperty((short) 105, 65585, 0, 0);
        stmp.setProperty((short) 105, 65578, 0, 0);
        stmp.setProperty((short) 105, 22, "solid");
        stmp.setProperty((short) 105, 65562, 0, 0);
        stmp.setProperty((short) 105, 16, new Color(0x000000));
        stmp.setProperty((short) -32768, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 105, 65559, 0, 1);
        stmp.setProperty((short) 105, 65579, 0, 0);
        stmp.setProperty((short) 105, 65577, 10, 100);
        stmp.setProperty((short) 105, 65565, 0, 0);
        stmp.setProperty((short) 105, 65584, 0, 0);
        stmp.setProperty((short) 105, 65580, 0, 0);
        stmp.setProperty((short) 105, 21, new Color(0xffffff));
        stmp.setProperty((short) 105, 65582, 0, 0);
        stmp.setProperty((short) 105, 131082, new Color(0xadd8e6));
        stmp.setProperty((short) 105, 65581, 0, 0);
        stmp.setProperty((short) 105, 65583, 0, 0);
        elem = new Element("button", "Help", stmp);
        elem.setFocusStyle(16, new Color(0x000000));
        elem.setFocusStyle(131082, new Color(0xffff80));
        elem.setHandler("onclick", "u1_input21_onclick");
        ediv.addChild(elem);
        elem.setFlags((short) 0);
        text = new TextNode(" ", stmp);
        ediv.addChild(text);
        text.setFlags((short) 0);

        // Menu button: Quit
        stmp = new Style();
        stmp.setProperty((short) 105, 65585, 0, 0);
        stmp.setProperty((short) 105, 65578, 0, 0);
        stmp.setProperty((short) 105, 22, "solid");
        stmp.setProperty((short) 105, 65562, 0, 0);
        stmp.setProperty((short) 105, 16, new Color(0x000000));
        stmp.setProperty((short) -32768, 196609, "small");
        stmp.setProperty((short) -32768, 196608, "times");
        stmp.setProperty((short) 105, 65559, 0, 1);
        stmp.setProperty((short) 105, 65579, 0, 0);
        stmp.setProperty((short) 105, 65577, 10, 100);
        stmp.setProperty((short) 105, 65565, 0, 0);
        stmp.setProperty((short) 105, 65584, 0, 0);
        stmp.setProperty((short) 105, 65580, 0, 0);
        stmp.setProperty((short) 105, 21, new Color(0xffffff));
        stmp.setProperty((short) 105, 65582, 0, 0);
        stmp.setProperty((short) 105, 131082, new Color(0xadd8e6));
        stmp.setProperty((short) 105, 65581, 0, 0);
        stmp.setProperty((short) 105, 65583, 0, 0);
        elem = new Element("button", "Quit", stmp);
        elem.setFocusStyle(16, new Color(0x000000));
        elem.setFocusStyle(131082, new Color(0xffff80));
        // Quit is the only menu button with no space TextNode after it.
        elem.setId("lastmenu");
        elem.setHandler("onclick", "u1_input22_onclick");
        elem.setHandler("onfocus", "u1_input22_onfocus");
        elem.setHandler("onblur", "u1_input22_onblur");
        ediv.addChild(elem);
        elem.setFlags((short) 0);

        // Soft key bar and soft keys
        Style sr = new Style();
        // The soft key bar is set on the page before its style and key are set.
        SoftKeyBar sbar = new SoftKeyBar();
        setSoftKeyBar(sbar);
        // sr is an empty Style created just above, so the bar gets no property entries from this
        // method.
        sbar.setStyle(sr);
        sbar.setFlags((short) 0);

        // kstyle is also an empty Style. The single soft key uses it.
        Style kstyle = new Style();
        SoftKey key;

        key = new SoftKey(
            "Menu"
        );
        key.setStyle(kstyle);
        key.setFlags((short) 0);
        key.setHandler( "onclick", "key0_onclick" );

        // Only the left soft key slot is filled. Its "Menu" key calls key0_onclick.
        sbar.setKey(key, KeyCanvas.KEY_SOFT_LEFT);

        // clearMenu runs after the soft key bar is set up and before any MenuItem is constructed.
        clearMenu();

        //MenuItems
        LayoutNode miElement;

        // Back is the only item given a key, KeyCanvas.KEY_SEND wrapped as an Integer. The other
        // eight pass null. All nine pass 1 as the last argument, and their handlers run
        // menu0_onclick to menu8_onclick in order.
        miElement = new MenuItem("Back", new Integer(KeyCanvas.KEY_SEND), 1);
        miElement.setHandler("onclick", "menu0_onclick");
        miElement.setId("");

        miElement = new MenuItem("View Tweets", null, 1);
        miElement.setHandler("onclick", "menu1_onclick");
        // tweetmenu is the only non-empty id among the menu items. Every other item is given the
        // empty string.
        miElement.setId("tweetmenu");

        miElement = new MenuItem("Direct Messages", null, 1);
        miElement.setHandler("onclick", "menu2_onclick");
        miElement.setId("");

        miElement = new MenuItem("Find People", null, 1);
        miElement.setHandler("onclick", "menu3_onclick");
        miElement.setId("");

        miElement = new MenuItem("Send Tweet", null, 1);
        miElement.setHandler("onclick", "menu4_onclick");
        miElement.setId("");

        miElement = new MenuItem("Send Message", null, 1);
        miElement.setHandler("onclick", "menu5_onclick");
        miElement.setId("");

        miElement = new MenuItem("Settings", null, 1);
        miElement.setHandler("onclick", "menu6_onclick");
        miElement.setId("");

        miElement = new MenuItem("Help", null, 1);
        miElement.setHandler("onclick", "menu7_onclick");
        miElement.setId("");

        miElement = new MenuItem("Quit", null, 1);
        miElement.setHandler("onclick", "menu8_onclick");
        miElement.setId("");

        // At this point the styles, the tree under navigation, the soft key bar and the menu items
        // are all built. The interpreter from the start of the method is returned as the
        // ScriptRuntime.
        return si;
    } //end function

    /**
     * Registers the native classes on the runtime under their script names, after an initial
     * runSection call, and then calls runSection once for each of "s1" to "s7".
     */
    public final void attachScriptContext(ScriptRuntime si)
    {

        // This runs before any of the native names below are defined, so whatever the null section
        // does cannot use them.
        si.runSection(null);


        // The same Class object is passed for both of the last two arguments. Each is obtained
        // from a freshly constructed XmlHttpRequest, so its constructor runs twice for this one
        // registration. The other three registrations follow the same pattern.
        si.defineNativeClass(
            "CMXMLHttpRequest",
            (new XmlHttpRequest()).getClass(),
            (new XmlHttpRequest()).getClass()
        );
        // The new AppServiceBridge instance is discarded, so only its constructor takes effect;
        // the register call is static and receives the runtime.
        new AppServiceBridge();
        AppServiceBridge.register( si );

        si.defineNativeClass(
            "CMBrowseUrl",
            (new BrowseObject()).getClass(),
            (new BrowseObject()).getClass()
        );

        // LocalStore is exposed to scripts as CMLocalStore, again with the same class in both
        // positions.
        si.defineNativeClass(
            "CMLocalStore",
            (new LocalStore()).getClass(),
            (new LocalStore()).getClass()
        );

        // JsonBridge is the last native class defined, so it is in place before the numbered
        // sections run.
        si.defineNativeClass(
            "CMJSON",
            (new JsonBridge()).getClass(),
            (new JsonBridge()).getClass()
        );
        // The bounds run i from 1 to 7, giving "s1" first and "s7" last, and stop at 8. All four
        // native classes and the bridge registration come before the first section.
        for (int i = 1; i < 8; i++) {
            si.runSection("s" + i);
        }

    } //end function

    /**
     * Builds the page's style rules and the rules for focused elements.
     */
    private void initStyleSheets()
    {
        // The array length is fixed at 26 and indexes 0 to 25 are each filled exactly once below.
        // Adding a rule needs a larger length, or any slot left unfilled stays null in styles.
        Style[] rules = new Style[26];
        Style rule;

        rule = new Style();
        // In this array the last SelectorRule argument runs from 26 down to 1 and always equals
        // 26 minus the array index. Nested selectors pass 0. Inserting or moving a rule means
        // renumbering the rest to keep that pattern, and the inline first arguments in
        // createScriptContext are built from these numbers.
        rule.setSelector(new SelectorRule(null, null, "input", false, null, new SelectorRule("tweeturls", null, "div", false, null, null, 0), 26));
        // This rule's selector wraps an inner rule naming the tweeturls id and the div tag around
        // the input tag. The Cancel button is the only input built inside that div. Every property
        // in every rule uses 16384 as its first argument.
        rule.setProperty((short) 16384, 65585, 0, 0);
        rule.setProperty((short) 16384, 65578, 0, 0);
        rule.setProperty((short) 16384, 22, "solid");
        rule.setProperty((short) 16384, 65562, 0, 0);
        rule.setProperty((short) 16384, 16, new Color(0x000000));
        rule.setProperty((short) 16384, 65559, 0, 1);
        rule.setProperty((short) 16384, 65579, 0, 0);
        rule.setProperty((short) 16384, 65577, 10, 100);
        rule.setProperty((short) 16384, 65565, 0, 0);
        rule.setProperty((short) 16384, 65584, 0, 0);
        rule.setProperty((short) 16384, 65580, 0, 0);
        rule.setProperty((short) 16384, 21, new Color(0xffffff));
        rule.setProperty((short) 16384, 65582, 0, 0);
        rule.setProperty((short) 16384, 131082, new Color(0xadd8e6));
        rule.setProperty((short) 16384, 65581, 0, 0);
        rule.setProperty((short) 16384, 65583, 0, 0);
        rules[0] = rule;

        rule = new Style();
        // The first SelectorRule argument carries ids also passed to setId, the second carries
        // class names also passed to setClassName, and the third carries tag names. This rule
        // names the morebutton id with the input tag.
        rule.setSelector(new SelectorRule("morebutton", null, "input", false, null, null, 25));
        rule.setProperty((short) 16384, 65568, 0, 1);
        rule.setProperty((short) 16384, 28, "solid");
        rule.setProperty((short) 16384, 22, "solid");
        rule.setProperty((short) 16384, 27, new Color(0x1414ff));
        rule.setProperty((short) 16384, 65562, 0, 1);
        rule.setProperty((short) 16384, 16, new Color(0x009999));
        rule.setProperty((short) 16384, 25, "solid");
        rule.setProperty((short) 16384, 196609, "small");
        rule.setProperty((short) 16384, 196608, "times");
        rule.setProperty((short) 16384, 65559, 0, 1);
        rule.setProperty((short) 16384, 65577, 10, 100);
        rule.setProperty((short) 16384, 31, "solid");
        rule.setProperty((short) 16384, 65565, 0, 1);
        rule.setProperty((short) 16384, 21, new Color(0x1414ff));
        rule.setProperty((short) 16384, 30, new Color(0x1414ff));
        rule.setProperty((short) 16384, 65581, 0, 2);
        rule.setProperty((short) 16384, 24, new Color(0x1414ff));
        rules[1] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule("morediv", null, "div", false, null, null, 24));
        rule.setProperty((short) 16384, 65570, "none");
        rules[2] = rule;

        rule = new Style();
        // Like twitid below, this rule sets only two properties.
        rule.setSelector(new SelectorRule("charsLeft", null, "div", false, null, null, 23));
        rule.setProperty((short) 16384, 131082, new Color(0xffff14));
        rule.setProperty((short) 16384, 196609, "x-small");
        rules[3] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule("twitid", null, "div", false, null, null, 22));
        rule.setProperty((short) 16384, 131082, new Color(0xffff14));
        rule.setProperty((short) 16384, 196609, "x-small");
        rules[4] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule("status", null, "div", false, null, null, 21));
        rule.setProperty((short) 16384, 65585, 0, 5);
        rule.setProperty((short) 16384, 65568, 0, 1);
        rule.setProperty((short) 16384, 28, "solid");
        rule.setProperty((short) 16384, 196622, "hidden");
        rule.setProperty((short) 16384, 196611, "bold");
        rule.setProperty((short) 16384, 22, "solid");
        rule.setProperty((short) 16384, 65562, 0, 1);
        rule.setProperty((short) 16384, 27, new Color(0x000000));
        rule.setProperty((short) 16384, 131084, "center");
        rule.setProperty((short) 16384, 16, new Color(0x33ccff));
        rule.setProperty((short) 16384, 65588, 14, 10);
        rule.setProperty((short) 16384, 25, "solid");
        rule.setProperty((short) 16384, 65559, 0, 1);
        rule.setProperty((short) 16384, 65577, 10, 80);
        rule.setProperty((short) 16384, 31, "solid");
        rule.setProperty((short) 16384, 65565, 0, 1);
        rule.setProperty((short) 16384, 21, new Color(0x000000));
        rule.setProperty((short) 16384, 65582, 0, 5);
        rule.setProperty((short) 16384, 65591, 12, 30);
        rule.setProperty((short) 16384, 30, new Color(0x000000));
        rule.setProperty((short) 16384, 65589, "fixed");
        rule.setProperty((short) 16384, 24, new Color(0x000000));
        rules[5] = rule;

        rule = new Style();
        // The messageBox rule sets the same 22 keys with the same values as the status rule above
        // it. Only the id in its selector differs.
        rule.setSelector(new SelectorRule("messageBox", null, "div", false, null, null, 20));
        rule.setProperty((short) 16384, 65585, 0, 5);
        rule.setProperty((short) 16384, 65568, 0, 1);
        rule.setProperty((short) 16384, 28, "solid");
        rule.setProperty((short) 16384, 196622, "hidden");
        rule.setProperty((short) 16384, 196611, "bold");
        rule.setProperty((short) 16384, 22, "solid");
        rule.setProperty((short) 16384, 65562, 0, 1);
        rule.setProperty((short) 16384, 27, new Color(0x000000));
        rule.setProperty((short) 16384, 131084, "center");
        rule.setProperty((short) 16384, 16, new Color(0x33ccff));
        rule.setProperty((short) 16384, 65588, 14, 10);
        rule.setProperty((short) 16384, 25, "solid");
        rule.setProperty((short) 16384, 65559, 0, 1);
        rule.setProperty((short) 16384, 65577, 10, 80);
        rule.setProperty((short) 16384, 31, "solid");
        rule.setProperty((short) 16384, 65565, 0, 1);
        rule.setProperty((short) 16384, 21, new Color(0x000000));
        rule.setProperty((short) 16384, 65582, 0, 5);
        rule.setProperty((short) 16384, 65591, 12, 30);
        rule.setProperty((short) 16384, 30, new Color(0x000000));
        rule.setProperty((short) 16384, 65589, "fixed");
        rule.setProperty((short) 16384, 24, new Color(0x000000));
        rules[6] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule("tweeturls", null, "div", false, null, null, 19));
        rule.setProperty((short) 16384, 65585, 0, 5);
        rule.setProperty((short) 16384, 65568, 0, 1);
        rule.setProperty((short) 16384, 28, "solid");
        rule.setProperty((short) 16384, 22, "solid");
        rule.setProperty((short) 16384, 65562, 0, 1);
        rule.setProperty((short) 16384, 27, new Color(0xadd8e6));
        rule.setProperty((short) 16384, 131084, "center");
        rule.setProperty((short) 16384, 16, new Color(0x000000));
        rule.setProperty((short) 16384, 65588, 14, 10);
        rule.setProperty((short) 16384, 25, "solid");
        rule.setProperty((short) 16384, 65570, "none");
        rule.setProperty((short) 16384, 65559, 0, 1);
        rule.setProperty((short) 16384, 65577, 10, 80);
        rule.setProperty((short) 16384, 31, "solid");
        rule.setProperty((short) 16384, 65565, 0, 1);
        rule.setProperty((short) 16384, 21, new Color(0xadd8e6));
        rule.setProperty((short) 16384, 65582, 0, 5);
        rule.setProperty((short) 16384, 65591, 12, 30);
        rule.setProperty((short) 16384, 30, new Color(0xadd8e6));
        rule.setProperty((short) 16384, 65589, "fixed");
        rule.setProperty((short) 16384, 24, new Color(0xadd8e6));
        rules[7] = rule;

        rule = new Style();
        // A class-only selector: null id, the btn class and the input tag. It covers the four bar
        // buttons that call setClassName("btn").
        rule.setSelector(new SelectorRule(null, "btn", "input", false, null, null, 18));
        rule.setProperty((short) 16384, 65568, 0, 1);
        rule.setProperty((short) 16384, 28, "solid");
        rule.setProperty((short) 16384, 22, "solid");
        rule.setProperty((short) 16384, 27, new Color(0x1414ff));
        rule.setProperty((short) 16384, 65562, 0, 1);
        rule.setProperty((short) 16384, 16, new Color(0x009999));
        rule.setProperty((short) 16384, 25, "solid");
        rule.setProperty((short) 16384, 196609, "small");
        rule.setProperty((short) 16384, 196608, "times");
        rule.setProperty((short) 16384, 65559, 0, 1);
        rule.setProperty((short) 16384, 31, "solid");
        rule.setProperty((short) 16384, 65565, 0, 1);
        rule.setProperty((short) 16384, 21, new Color(0x1414ff));
        rule.setProperty((short) 16384, 30, new Color(0x1414ff));
        rule.setProperty((short) 16384, 24, new Color(0x1414ff));
        rules[8] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "caption", "span", false, null, null, 17));
        rule.setProperty((short) 16384, 131082, new Color(0xc0c0c0));
        rule.setProperty((short) 16384, 196609, "small");
        rules[9] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "buttonBar", "div", false, null, null, 16));
        rule.setProperty((short) 16384, 131084, "right");
        rules[10] = rule;

        rule = new Style();
        // The pagediv rule's single entry is the hiding pair that each page div also carries in
        // its inline style.
        rule.setSelector(new SelectorRule(null, "pagediv", "div", false, null, null, 15));
        rule.setProperty((short) 16384, 65570, "none");
        rules[11] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "profImg", "img", false, null, null, 14));
        rule.setProperty((short) 16384, 65577, 10, 100);
        rules[12] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "twits", "table", false, null, null, 13));
        rule.setProperty((short) 16384, 196609, "small");
        rule.setProperty((short) 16384, 196608, "times");
        rule.setProperty((short) 16384, 65577, 10, 100);
        rules[13] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "seperaterTD", "td", false, null, null, 12));
        rule.setProperty((short) 16384, 21, new Color(0xbdb76b));
        rule.setProperty((short) 16384, 22, "dotted");
        rule.setProperty((short) 16384, 65559, 0, 1);
        rules[14] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "noImageTD", "td", false, null, null, 11));
        // noImageTD passes 10 and 1 for 65577, where userImageTD below passes 10 and 20.
        rule.setProperty((short) 16384, 65577, 10, 1);
        rules[15] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "userImageTD", "td", false, null, null, 10));
        rule.setProperty((short) 16384, 65597, "top");
        rule.setProperty((short) 16384, 65577, 10, 20);
        rules[16] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "tweetTD", "td", false, null, null, 9));
        rule.setProperty((short) 16384, 65597, "top");
        rules[17] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "twittext", "a", false, null, null, 8));
        // Key 62 is set to "none" here and again in the twittext focus rule, which also sets four
        // more keys to "none".
        rule.setProperty((short) 16384, 62, "none");
        rule.setProperty((short) 16384, 131082, new Color(0xadd8e6));
        rule.setProperty((short) 16384, 196609, "x-small");
        rule.setProperty((short) 16384, 196608, "times");
        rules[18] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "menu", "div", false, null, null, 7));
        rule.setProperty((short) 16384, 65585, 0, 0);
        rule.setProperty((short) 16384, 65568, 0, 1);
        rule.setProperty((short) 16384, 65578, 0, 0);
        rule.setProperty((short) 16384, 65592, new Integer(100));
        rule.setProperty((short) 16384, 65588, 0, 0);
        rule.setProperty((short) 16384, 196609, "small");
        rule.setProperty((short) 16384, 65570, "none");
        rule.setProperty((short) 16384, 65579, 0, 0);
        rule.setProperty((short) 16384, 65577, 10, 100);
        rule.setProperty((short) 16384, 65586, 0, 0);
        rule.setProperty((short) 16384, 31, "solid");
        rule.setProperty((short) 16384, 65584, 0, 0);
        rule.setProperty((short) 16384, 65580, 0, 0);
        rule.setProperty((short) 16384, 65582, 0, 0);
        rule.setProperty((short) 16384, 30, new Color(0xffffff));
        rule.setProperty((short) 16384, 65589, "fixed");
        rule.setProperty((short) 16384, 65581, 0, 0);
        rule.setProperty((short) 16384, 65583, 0, 0);
        rules[19] = rule;

        rule = new Style();
        // The inner SelectorRule names only the menu class, with null id and tag. This rule
        // therefore targets the input tag under the menu class, which fits the eight menu buttons.
        rule.setSelector(new SelectorRule(null, null, "input", false, null, new SelectorRule(null, "menu", null, false, null, null, 0), 6));
        rule.setProperty((short) 16384, 65585, 0, 0);
        rule.setProperty((short) 16384, 65578, 0, 0);
        rule.setProperty((short) 16384, 22, "solid");
        rule.setProperty((short) 16384, 65562, 0, 0);
        rule.setProperty((short) 16384, 16, new Color(0x000000));
        rule.setProperty((short) 16384, 65559, 0, 1);
        rule.setProperty((short) 16384, 65579, 0, 0);
        rule.setProperty((short) 16384, 65577, 10, 100);
        rule.setProperty((short) 16384, 65565, 0, 0);
        rule.setProperty((short) 16384, 65584, 0, 0);
        rule.setProperty((short) 16384, 65580, 0, 0);
        rule.setProperty((short) 16384, 21, new Color(0xffffff));
        rule.setProperty((short) 16384, 65582, 0, 0);
        rule.setProperty((short) 16384, 131082, new Color(0xadd8e6));
        rule.setProperty((short) 16384, 65581, 0, 0);
        rule.setProperty((short) 16384, 65583, 0, 0);
        rules[20] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "messagBoxClose", null, false, null, null, 5));
        rule.setProperty((short) 16384, 65568, 0, 1);
        rule.setProperty((short) 16384, 28, "solid");
        rule.setProperty((short) 16384, 22, "solid");
        rule.setProperty((short) 16384, 27, new Color(0x006699));
        rule.setProperty((short) 16384, 65562, 0, 1);
        rule.setProperty((short) 16384, 16, new Color(0x33ccff));
        rule.setProperty((short) 16384, 25, "solid");
        rule.setProperty((short) 16384, 196609, "small");
        rule.setProperty((short) 16384, 196608, "times");
        rule.setProperty((short) 16384, 65559, 0, 1);
        rule.setProperty((short) 16384, 65577, 10, 100);
        rule.setProperty((short) 16384, 31, "solid");
        rule.setProperty((short) 16384, 65565, 0, 1);
        rule.setProperty((short) 16384, 21, new Color(0x006699));
        rule.setProperty((short) 16384, 30, new Color(0x003366));
        rule.setProperty((short) 16384, 24, new Color(0x003366));
        rules[21] = rule;

        rule = new Style();
        // Selectors with a null tag, like this one, name only a class. The user class is set on
        // the two label blocks in originaltweet and originaldm.
        rule.setSelector(new SelectorRule(null, "user", null, false, null, null, 4));
        rule.setProperty((short) 16384, 196611, "bold");
        rule.setProperty((short) 16384, 131082, new Color(0xffff80));
        rule.setProperty((short) 16384, 196609, "small");
        rule.setProperty((short) 16384, 65570, "block");
        rule.setProperty((short) 16384, 196608, "times");
        rules[22] = rule;

        rule = new Style();
        rule.setSelector(new SelectorRule(null, "text", null, false, null, null, 3));
        rule.setProperty((short) 16384, 196609, "x-small");
        rule.setProperty((short) 16384, 196608, "times");
        rules[23] = rule;

        rule = new Style();
        // The body rule comes second to last, numbered 2. Its eleven entries are the ones the
        // body's inline style repeats under 33.
        rule.setSelector(new SelectorRule(null, null, "body", false, null, null, 2));
        rule.setProperty((short) 16384, 65585, 0, 0);
        rule.setProperty((short) 16384, 65578, 0, 0);
        rule.setProperty((short) 16384, 65580, 0, 0);
        rule.setProperty((short) 16384, 65584, 0, 0);
        rule.setProperty((short) 16384, 65582, 0, 0);
        rule.setProperty((short) 16384, 16, new Color(0x000000));
        rule.setProperty((short) 16384, 131082, new Color(0xffffff));
        rule.setProperty((short) 16384, 65581, 0, 0);
        rule.setProperty((short) 16384, 196608, "times");
        rule.setProperty((short) 16384, 65579, 0, 0);
        rule.setProperty((short) 16384, 65583, 0, 0);
        rules[24] = rule;

        rule = new Style();
        // The last rule, numbered 1, fills index 25, the final slot of the 26-entry array.
        rule.setSelector(new SelectorRule(null, null, "h1", false, null, null, 1));
        rule.setProperty((short) 16384, 65578, 0, 4);
        rule.setProperty((short) 16384, 131082, new Color(0xc0c0c0));
        rule.setProperty((short) 16384, 131084, "center");
        rules[25] = rule;

        styles = rules;

        // Focus rules pass true as the fourth SelectorRule argument, where every rule in
        // styles passes false. Their last arguments run 3, 2, 1, equal to 3 minus the index.
        Style[] focusRules = new Style[3];

        rule = new Style();
        // Same nested tweeturls selector as rules[0], with true in the fourth position. Its two
        // values are the ones the Cancel button repeats through setFocusStyle.
        rule.setSelector(new SelectorRule(null, null, "input", true, null, new SelectorRule("tweeturls", null, "div", false, null, null, 0), 3));
        rule.setProperty((short) 16384, 131082, new Color(0xffff80));
        rule.setProperty((short) 16384, 16, new Color(0x000000));
        focusRules[0] = rule;

        rule = new Style();
        // This focus rule sets five keys to "none" and 131082 to 0xffff80, unlike the other two
        // focus rules, which set only 131082 and 16.
        rule.setSelector(new SelectorRule(null, "twittext", "a", true, null, null, 2));
        rule.setProperty((short) 16384, 31, "none");
        rule.setProperty((short) 16384, 62, "none");
        rule.setProperty((short) 16384, 28, "none");
        rule.setProperty((short) 16384, 22, "none");
        rule.setProperty((short) 16384, 25, "none");
        rule.setProperty((short) 16384, 131082, new Color(0xffff80));
        focusRules[1] = rule;

        rule = new Style();
        // The two values here are the ones each menu button repeats with setFocusStyle.
        rule.setSelector(new SelectorRule(null, null, "input", true, null, new SelectorRule(null, "menu", null, false, null, null, 0), 1));
        rule.setProperty((short) 16384, 131082, new Color(0xffff80));
        rule.setProperty((short) 16384, 16, new Color(0x000000));
        focusRules[2] = rule;

        // As with styles, the field is assigned only after all three slots are filled.
        altStyles = focusRules;
    } //end function


    //==========================================================================
    //Data

    private static String[] digits = {"0","1","2","3","4","5","6","7","8"};

} //end class
