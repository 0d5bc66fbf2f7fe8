/*
 * A menu entry node that paints nothing, ignores clicks and uses CENTER_STYLE as its sheet;
 * scripts reach it through label, disabled, keycode and onclick. The public named constructor adds
 * the new item to the menu that BrowserContext.clearMenu empties. For that call, Navigator must
 * have a canvas whose page is non-null. The no-arg and copy constructors do not register the item.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Implements a context menu option.
 */
public final class MenuItem extends LayoutNode {
	private int priority = 1;
	private Integer keyCode = null;
	private String label = null;
	private boolean disabled = false;
	
	public MenuItem() {
		super.tagName = "MENUITEM";
		label = null;
		priority = 1;
		keyCode = null;
	}
	
	// The priority argument is not used.
	public MenuItem(String name, Integer keyCode, int priority) {
		super();
	
		this.tagName = "MENUITEM";
		this.label = name;
		this.priority = 1;
		this.keyCode = keyCode;
		// The page's own items go into its menu as they are built.
		Navigator.getInstance().getCanvas().getPage().getCommandHandler().addItem(this);
	}
	
	private MenuItem(MenuItem other) {
		super(other);
		
		if (other != null) {
			this.label = other.label;
			this.disabled = other.disabled;
			this.priority = other.priority;
			// A copy gets an equal but separate Integer and shares the label String; disabled and
			// priority carry over.
			this.keyCode = other.keyCode == null ? null 
					: new Integer(other.keyCode.intValue());
		}
	}
	
	public final LayoutNode createVariant(boolean copyProperties) {
		return new MenuItem(this);
	}
	
	protected final Style getStyleSheet() {
		return DefaultStyles.CENTER_STYLE;
	}
	
	final String getLabel() {
		return label;
	}

	final Integer getKeyCode() {
		return keyCode;
	}
	
	// Do nothing.
	protected final boolean dispatchClick(int dispatchFlags) {
		return false;
	}

	public final void paintContent(Graphics g, int relFlags) {
	}
	
	public final Vector getKeys() {
		// The four script names are appended to the superclass's list, or to a fresh Vector when
		// that list is null.
		Vector keys = super.getKeys();
		
		if (keys == null) {
			keys = new Vector();
		}
		
		keys.addElement("label");
		keys.addElement("disabled");
		keys.addElement("keycode");
		keys.addElement("onclick");
		
		return keys;
	}
	
	public final ScriptValue getMember(String name) {
		ScriptRuntime runtime = getScriptContext();
		
		// Without a script context no member is readable, inherited ones included, and null comes
		// back.
		if (runtime == null) {
			return null;
		}
		
		if (name.equals("label")) {
			String label = getLabel();
			
			// A missing label or keycode yields runtime.errorResult, not an empty string or zero.
			if (label == null) {
				return runtime.errorResult;
			}
			
			return new ScriptValue(runtime, label);
		}
		if (name.equals("disabled")) {
			return new ScriptValue(runtime, this.disabled);
		}
		// Only keycode is matched ignoring case, so "keyCode" works; label, disabled and onclick
		// must match exactly.
		if (name.toLowerCase().equals("keycode")) {
			if (keyCode == null) {
				return runtime.errorResult;
			}
			
			return new ScriptValue(runtime, keyCode.intValue());
		}
		if (name.equals("onclick")) {
			return new ScriptValue(runtime, new FunctionRef(runtime, 
					this, name));
		}
		
		return super.getMember(name);
	}
	
	public final void setMember(String name, ScriptValue value) {
		// label, disabled and the inherited members (id, onclick) are writable; keycode is not.
		if (name.equals("label")) {
			label = value.asString();
		} else if (name.equals("disabled")) {
			disabled = value.booleanValue();
		} else if (!name.toLowerCase().equals("keycode")) {
			super.setMember(name, value);
		}
	}
}
