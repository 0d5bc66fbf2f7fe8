/*
 * Script "document" object for one BrowserPage. getMember resolves document properties; for method
 * names it returns a FunctionRef bound to this object, whose calls come back through callMember.
 * Any other name is looked up as a named element of the loaded page. Element lists are built by
 * walking the page with a NodeFilter and turning the result into a script Array, and createElement
 * maps a tag name to a new layout node wrapped for scripts. getMember, setMember and callMember
 * return null or do nothing while the page has no script engine.
 */
package unnamed;

import java.util.Vector;

public final class Context implements NativeObject {

    /**
     * The page whose script engine, loaded document and view every request goes through.
     */
    private final BrowserPage page;

      // Create a document object for a browser context.
      public Context (BrowserPage p)
      {
        super();
        page = p;
      }

      /**
       * Properties that are stubbed here return nullValue or an empty string rather than
       * errorResult.
       */
      public final ScriptValue getMember (String name)
      {
        ScriptRuntime x = page.getScriptEngine();

        if (x == null)
          return null;

        // "anchors" and "links" give the same list, built from all "a" elements; the tag match
        // ignores case, so "FORM" and "IMG" also find lowercase tags.
        if (name.equals("anchors") || name.equals("links"))
          return getElementsByTag("a");
        else if (name.equals("forms"))
          return getElementsByTag("FORM");
        else if (name.equals("images"))
          return getElementsByTag("IMG");
        else if (name.equals("body"))
          return x.getGlobal("body");
        else if (name.equals("cookie"))
          return x.nullValue;
        else if (name.equals("domain"))
          return new ScriptValue(x, "");
        else if (name.equals("lastModified"))
          return x.nullValue;
        else if (name.equals("referrer"))
        {
          int n;
          BrowserContext ctx = null;
          // The referrer is the title of the history entry just before the current one: with
          // historyIndex 2 it is the title of entry 1; at index 0 or below there is none, and
          // errorResult is returned.
          if ((n = Navigator.getInstance().historyIndex) > 0)
            ctx = (BrowserContext)Navigator.getInstance().history.elementAt(n - 1);

          if (ctx == null)
            return x.errorResult;
          else
            return new ScriptValue(x, ctx.getTitle());
        }
        else if (name.equals("title"))
        {
          String title = null;

          // When no page is loaded, or the page yields null, errorResult is returned rather than
          // an empty string.
          if (page.page != null)
            title = page.page.getLocation();

          if (title == null)
            return x.errorResult;
          else
            return new ScriptValue(x, title);
        }
        else if (name.equals("url"))
        {
          String title = null;

          if (page.page != null)
            title = page.page.getTitle();

          if (title == null)
            return x.errorResult;
          else
            return new ScriptValue(x, title);
        }
        else if (name.equals("nodeName"))
          return new ScriptValue(x, "document");
        else if (name.equals("nodeType"))
          return new ScriptValue(x, 9L);
        else if (name.equals("createElement") || name.equals("getElementById")
          || name.equals("getElementsByName")|| name.equals("getElementsByTagName")
          || name.equals("fatal"))
          return new ScriptValue(x, new FunctionRef(x, this, name));
        else
        {
          // Any other name falls back to a page element of that name, so an element whose name
          // matches a document property is hidden behind that property.
          LayoutNode e = null;

          if (page.page != null)
            e = page.page.getElementByName(name);

          // A name with no such element yields null, not nullValue.
          if (e != null)
            return x.wrapNode(e);
          else
            return null;
        }
      }

      /**
       * Only "title" changes state, storing the string through setLocation; the page is relaid out
       * and repainted after every call, whatever the name.
       */
      public final void setMember (String name, ScriptValue value)
      {
        ScriptRuntime x = page.getScriptEngine();

        if (x == null)
          return;

        if (name.equals("title"))
        {
          if (page.page != null)
          {
            String title = value.getObject().getString();
            page.page.setLocation(title);
          }
        }

        page.relayout();
        page.repaint();
      }

      public final ScriptValue callMember (String name, Vector arguments)
      {
              ScriptRuntime x = page.getScriptEngine();

              if (x == null)
                  return null;

              if (name == null || name.length() == 0)
                x.callWithArgument("Error", "Function expected.");

              // Each method name offered by getMember dispatches to its handler; anything else is
              // reported as "Invalid arguments."
              if (name.equals("createElement"))
              {
                  return createElement(arguments);
              }
              else if (name.equals("getElementById"))
              {
                  return getElementById(arguments);
              }
              else if (name.equals("getElementsByName"))
              {
                  return getElementsByName(arguments);
              }
              else if (name.equals("getElementsByTagName"))
              {
                  return getElementsByTagName(arguments);
              }
              else if (name.equals("fatal"))
              {
                  return fatal();
              }
              else
                  x.callWithArgument("Error", "Invalid arguments.");

              return null;
      }

      public final void init (ScriptRuntime x, Vector arguments)
      {
      }

      public final Vector getKeys ()
      {
          return null;
      }

      /**
       * Expects one argument; a value whose type code is not 16 is reported as a TypeError. The
       * name is lowercased, so "DIV" and "div" give the same kind of node.
       */
      private ScriptValue createElement (Vector arguments)
      {
        if (arguments == null || arguments.size() != 1)
          page.scriptEngine.callWithArgument("Error", "Invalid arguments.");

        ScriptValue name = (ScriptValue)arguments.elementAt(0);

        if ( 16 != name.getType() )
          page.scriptEngine.callWithArgument("TypeError", "String expected");

        String s = name.getObject().getString().toLowerCase();

        if (s.length() <= 0)
          page.scriptEngine.callWithArgument("Error", "Invalid arguments.");

        // Markup form is accepted: "<p>" becomes "p". Anything after the last '>' is dropped;
        // without one, "<p" also becomes "p".
        if (s.charAt(0) == '<')
          s = s.substring(1, s.lastIndexOf('>') > 0 ? s.lastIndexOf('>') : s.length());

        LayoutNode e = null;

        // Map the tag name to a node; unknown tags become text nodes.
        if (s.equals("img"))
          e = new ImageElement();
        else if (s.equals("a"))
          e = new AnchorElement();
        else if (s.equals("blockquote"))
          e = new BlockElement(true);
        else if (s.equals("br"))
          e = new Spacer();
        else if (s.equals("button"))
          e = new ButtonElement();
        else if (s.equals("div"))
          e = new ElementNode();
        else if (s.equals("h1") || s.equals("h2") || s.equals("h3")
          || s.equals("h4") || s.equals("h5") || s.equals("h6"))
        {
          // The level is the digit after 'h': "h3" gives 3.
          int n = Integer.parseInt(s.substring(1));
          e = new HeadingElement(n, null);
        }
        else if (s.equals("hr"))
          e = new HorizontalRule(null);
        else if (s.equals("ul"))
          e = new ListNode(false);
        else if (s.equals("ol"))
          e = new ListNode(true);
        else if (s.equals("li"))
          e = new ListItemElement();
        else if (s.equals("p"))
          e = new BlockElement(false);
        else if (s.equals("option"))
          e = new OptionElement();
        else if (s.equals("select"))
          e = new SelectElement();
        else if (s.equals("textarea"))
          e = new Editor();
        else if (s.equals("table"))
          e = new TableElement();
        else if (s.equals("tr"))
          e = new TableRow();
        else if (s.equals("td"))
          e = new TableCell();
        else if (s.equals("th"))
          e = new TableHeaderCell();
        else if (s.equals("input"))
          e = new Element();
        else if (s.equals("span"))
          e = new SpanElement();
        else if (s.equals("code"))
          e = new PhraseElement(1);
        else if (s.equals("kbd"))
          e = new PhraseElement(2);
        else if (s.equals("samp"))
          e = new PhraseElement(3);
        else if (s.equals("var"))
          e = new PhraseElement(4);
        else if (s.equals("b"))
          e = new PhraseElement(11);
        else if (s.equals("i"))
          e = new PhraseElement(10);
        else if (s.equals("em"))
          e = new PhraseElement(7);
        else if (s.equals("strong"))
          e = new PhraseElement(8);
        else if (s.equals("big"))
          e = new PhraseElement(9);
        else if (s.equals("small"))
          e = new PhraseElement(12);
        else if (s.equals("del"))
          e = new PhraseElement(5);
        else if (s.equals("ins"))
          e = new PhraseElement(6);
        else if (s.equals("sub"))
          e = new PhraseElement(13);
        else if (s.equals("sup"))
          e = new PhraseElement(14);

        // Tags not listed become plain text nodes, including "<>", which strips to an empty name.
        if (e == null)
          e = new TextNode();

        e.addFlags(Short.MAX_VALUE);

        // This method does not insert the node into the page; only its script wrapper is returned.
        return page.scriptEngine.wrapNode(e);
      }

      private ScriptValue getElementById (Vector arguments)
      {
        if (arguments == null || arguments.size() != 1)
          page.scriptEngine.callWithArgument("Error", "Invalid arguments.");

        ScriptValue id = (ScriptValue)arguments.elementAt(0);

        String s = id.asString();
        LayoutNode n;

        // The id is resolved with getElementByName, the same lookup used for unknown document
        // properties.
        if ((n = page.page.getElementByName(s)) != null)
          return page.scriptEngine.wrapNode(n);

        // A missing id gives nullValue, not null.
        return page.scriptEngine.nullValue;
      }

      private ScriptValue getElementsByTagName (Vector arguments)
      {
          if (arguments == null || arguments.size() != 1)
              page.scriptEngine.callWithArgument("Error", "Invalid arguments.");

          ScriptValue name = (ScriptValue)arguments.elementAt(0);

          if ( 16 != name.getType() )
              page.scriptEngine.callWithArgument("TypeError", "String expected");

          return getElementsByTag(name.getObject().getString());
      }

      private ScriptValue getElementsByTag (String name)
      {
          // An empty name gives an empty Array; "body", in any case, gives a one-element Array
          // holding the page body without searching the tree.
          if (name == null || name.length() == 0)
              return page.scriptEngine.getGlobal("Array").call(new Vector());
          else if (name.toLowerCase().equals("body"))
          {
              Vector elements = new Vector();

              elements.addElement(page.scriptEngine.wrapNode(page.page.getBody()));
              return page.scriptEngine.getGlobal("Array").call(elements);
          }
          else
          {
              // Other names collect every page node whose tag matches, ignoring case, and the
              // resulting Vector is converted into a script array.
              Vector elements = page.collectAllElements(new ElementNameFilter(this, name));
              return ArrayHelper.toJsArray(page.scriptEngine, elements);
          }
      }

      private ScriptValue getElementsByName (Vector arguments)
      {
        if (arguments == null || arguments.size() != 1)
          page.scriptEngine.callWithArgument("Error", "Invalid arguments.");

        ScriptValue nameArg = (ScriptValue)arguments.elementAt(0);

        // Unlike getElementsByTagName, this does not check the argument's type before taking its
        // string.
        String name = nameArg.getObject().getString();

        // An empty name returns an empty Array without walking the page.
        if (name == null || name.length() == 0)
          return page.scriptEngine.getGlobal("Array").call(new Vector());
        else
        {
          Vector elements = page.collectAllElements(new NameMatcher(this, name));
          return ArrayHelper.toJsArray(page.scriptEngine, elements);
        }
      }

      // Deliberately throws an OutOfMemoryError.
      private static ScriptValue fatal ()
      {
        throw new OutOfMemoryError();
      }
}
