/*
 * Form node for scripts. Controls registered through addControl are kept in elements. Scripts can
 * read action, method, length and elements, and reset and submit come back as FunctionRefs that
 * call into callMember. getLines resets every control, and computeBounds builds a URL-encoded
 * query from enabled named controls and navigates to action plus that query; each first fires its
 * event, and a false result from fireEvent cancels the operation. Children added through addChild
 * or insertChild get this form as their event handler.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class EventTarget extends ElementNode
{
  /**
   * Copies action and method only, and v may be null; the copy starts with an empty elements list.
   */
  private EventTarget (EventTarget v)
  {
      super(v);

      if (v != null)
      {
          action = v.action;
          method = v.method;
      }
  }

  /**
   * A deep copy also copies the children, but registered controls are not carried over.
   */
  public final LayoutNode createVariant (boolean deep)
  {
      EventTarget copy = new EventTarget(this);
      if (deep)
          copy.copyChildrenFrom(this);

      return copy;
  }

  public final ScriptValue getMember (String name)
  {
      ScriptRuntime runtime = getScriptContext();

      if (runtime == null)
          return null;
  	    
      // A new script array is built from elements on each read.
      if (name.equals("elements"))
          return ArrayHelper.toJsArray(runtime, elements);
      else if (name.equals("action"))
      {
          // An unset action reads as errorResult, while method starts as "get".
          if (action == null)
              return runtime.errorResult;
          else 
              return new ScriptValue(runtime, action);
      }
      else if (name.equals("length"))
          return new ScriptValue(runtime, getElementCount());
      else if (name.equals("method"))
      {
          if (method == null)
              return runtime.errorResult;
          else
              return new ScriptValue(runtime, method);
      }
      else if (name.equals("reset") || name.equals("submit"))
          return new ScriptValue(runtime, new FunctionRef(runtime, this, name));

      return super.getMember(name);
  }

  public final void setMember (String name, ScriptValue value)
  {
      ScriptRuntime runtime = getScriptContext();
      
      if (runtime == null)
          return;
  	     	    
      if(name.equals("action"))
      {
          action = value.getObject().getString();
      }
      else if(name.equals("method"))
      {
          method = value.getObject().getString();
      }
      else super.setMember(name, value);
  	    
      // refresh runs after every assignment, including names handled by the superclass.
      refresh(); // Reflect any changes.
  }

  public final ScriptValue callMember (String name, Vector arguments)
  {
      ScriptRuntime runtime = getScriptContext();
      
      if (runtime == null)
          return null;
  	    
      if (name.equals("reset"))
      {
          getLines();
          return null;
      }
      else if (name.equals("submit"))
      {
          computeBounds();
          return null;
      }
      else
          return super.callMember(name, arguments);	    
  }

  private int getElementCount ()
  {
      return elements.size();
  }

  // Resets all form controls.
  public final void getLines ()
  {
      if (!fireEvent(new Event("onreset", this)))
          // Allow the event handler to cancel the reset.
          return;

      Enumeration controls = elements.elements();
      while(controls.hasMoreElements())
      {
          BaseElement control;

          if ((control = (BaseElement)controls.nextElement()) != null)
              control.reset();
      }
  }

  // Submits the form as a query string appended to the action URL.
  public final void computeBounds ()
  {
      Enumeration controls;
      if (!fireEvent(new Event("onsubmit", this)))
      {
          // Allow the event handler to cancel any submission.
          return;
      }

      // Without an action, the onsubmit event still fires but nothing is sent.
      if(action != null && action.length() > 0) 
      {
          int count = 0;
          StringBuffer buffer = null;
          String query = null;

          buffer = new StringBuffer();

          controls = elements.elements();
          while(controls.hasMoreElements()) 
          {
              BaseElement control;
              String name;
              String value;

              control = (BaseElement)controls.nextElement();
              if (control == null)
                  continue;

              if (control.isDisabled())
                  continue;

              name = control.getName();
              value = control.getValue();

              // Controls lacking a name or a value add nothing to the query.
              if (name == null || value == null)
                  continue;

              // count grows only for pairs actually written, so '&' appears only between them:
              // controls q=x and n=1 yield action + "?q=x&n=1".
              if(count > 0)
                  buffer.append('&');

              buffer.append(NetworkLoader.urlEncode(name));
              buffer.append('=');		  
              buffer.append(NetworkLoader.urlEncode(value));

              ++count;
          }

          query = buffer.toString();
          Navigator.getInstance().navigate(action + "?" + query);
      }
  }

  /**
   * A null name counts as "", so unnamed radios form one group. Every other radio in the group is
   * unchecked, and radio itself is left as it is.
   */
  public final void uncheckOtherRadios (Element radio)
  {
      Element e;
      String name;
      int i;

      if ((name = radio.getName()) == null)
          name = "";

      for (i = 0; i < elements.size(); ++i)
      {
          BaseElement c;

          // Only controls whose type is "radio" take part; all others are passed over.
          if ((c = getControl(i)).getType() != "radio")
              continue;
  	    
          e = (Element)c;
            String s;
          if ((s = e.getName()) == null)
              s = "";

          if (e != radio && s.equals(name))
              e.checked = false;
      }
  }

  /**
   * The form becomes the event handler of each inserted child.
   */
  public final void insertChild (LayoutNode n, int pos)
  {
      super.insertChild(n, pos);
      n.setEventHandler(this);
  }

  public final void addChild (LayoutNode n)
  {
      super.addChild(n);
      n.setEventHandler(this);
  }

  private BaseElement getControl (int i)
  {
      return (BaseElement)elements.elementAt(i);
  }

  public final void addControl (BaseElement e)
  {
      elements.addElement(e);
  }

      private String action;
      /**
       * Defaults to "get"; scripts can overwrite it through setMember.
       */
      private String method = "get";
      private Vector elements = new Vector(); // Collect and store the elements.

}
