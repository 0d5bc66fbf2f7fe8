package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Models the page state and navigation.
 */
public abstract class BrowserContext implements DocumentHandler {
	public BodyNode navigation = null;
	
	/**
	 * Current document's root element.
	 */
	protected LayoutNode rootElement = null;
	
	/**
	 * Current document's scripting context.
	 */
	private ScriptRuntime scriptContext = null;
	
	private String title = null;
	
	private String location = null;
	
	/**
     * Elements registered by name.
     */
	protected Hashtable elementsByName;
	
	public Style[] styles;
	
	public Style[] altStyles;
	
	private SoftKeyBar2 executor;
	
	protected MenuScreen commandHandler;
	
	/**
	 * Constructs a new, empty page context.
	 */
	public BrowserContext() {
		new Object();
	    
	    // A placeholder BodyNode with a null page; load replaces it.
	    navigation = new BodyNode(null);
	    elementsByName = new Hashtable();
	}
	
	public abstract ScriptRuntime createScriptContext();
	public abstract void attachScriptContext(ScriptRuntime scriptContext);

	/**
	 * Resets this context and loads the given page into it.
	 */
	public final void load(BrowserPage page) {
		// A null page leaves the current state untouched.
		if (page == null) {
			return;
		}

		// Releases the previous navigation, executor and command handler before the new ones are
		// created. The title is not cleared.
		reset();
		
		this.navigation = new BodyNode(page);
		
		// May return null, in which case the page gets no script engine.
		scriptContext = createScriptContext();
		
        // Creating the handler also installs it as the canvas's command listener.
        getCommandHandler();
		
		if (scriptContext != null) {
		    page.setScriptEngine(scriptContext);
		    attachScriptContext(scriptContext);
		}
		
		// Only when the page belongs to this context is an executor ensured, passed to AdManager,
		// and the root element cleared.
		if (page.getPage() == this) {
			page.reset();
	
			SoftKeyBar2 bar = getExecutor();
			
			if (bar == null) {
				bar = new SoftKeyBar2();
				setExecutor(bar);
			}
			
			disposeExecutor();
			rootElement = null;
		}
	}
	
	public final Style[] getStyles(boolean wml) {
		// Both arrays are null after reset until they are assigned again.
		return wml ? altStyles : styles;
	}

	private void reset() {
		location = null;
		styles = null;
		altStyles = null;
		scriptContext = null;
		
		if (this.navigation != null) {
			this.navigation.release();
			this.navigation = null;
		}
		
		if (this.executor != null) {
			this.executor.release();
			this.executor = null;
		}
		
		if (elementsByName != null) {
		    elementsByName.clear();
		}
		
		if (this.commandHandler != null) {
			this.commandHandler.release();
			this.commandHandler = null;
		}
	}
	
	public final BodyNode getHistory() {
		return this.navigation;
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getLocation() {
		return this.location;
	}
	
	public final void setLocation(String location) {
		this.location = location;
	}
	
	/**
	 * Returns the first element registered under key, or null when there is none.
	 */
	public final LayoutNode getElementByName(String key) {
		Vector elements;
		LayoutNode activeElem = null;
		
		if ((elements = (Vector) elementsByName.get(key)) != null && 
				elements.size() > 0) {
			activeElem = (LayoutNode) elements.firstElement();
		}
		
		return activeElem;
	}
	
    /**
     * Registers an element under the given name.
     */
    public final void registerElement(String key, Layoutable value) {
    	// Null values and null or empty keys are ignored. A value is stored only once per key.
    	if (value != null && key != null && key.length() != 0) {
    		Vector container;
    		
    		if ((container = (Vector) elementsByName.get(key)) == null) {
    			container = new Vector();
    			elementsByName.put(key, container);
    		}
    		if (!container.contains(value)) {
    			container.addElement(value);
    		}
    	}
    }

	public final void unregisterElement(String key, Layoutable value) {
		if (value != null && key != null && key.length() != 0) {
			Vector container;
			
			if ((container = (Vector) elementsByName.get(key)) != null) {
				container.removeElement(value);
				
				// Removing a key's last element also removes the key.
				if (container.size() == 0) {
					elementsByName.remove(key);
				}
			}
		}
	}
    
    /**
     * Reveals and focuses the element registered under the given name.
     */
    public final void attachNamed(String parsedLabel, BrowserPage page) {
		LayoutNode elem;
		
		// An empty label passes even when no element is found. revealElement and setFocus then
		// receive null.
		if ((elem = getElementByName(parsedLabel)) != null || 
				parsedLabel.length() == 0) {
		    page.revealElement(elem);
		    page.setFocus(elem);
		}
    }
    
	public final void setExecutor(SoftKeyBar2 executor) {
		// The new executor is attached to the navigation node before the old one is detached. The
		// old one is not released.
		final LayoutNode boundContext = this.executor;
		this.executor = executor;
		if (executor != null) {
			executor.setParent((ParentNode) getHistory());
		}

		if (boundContext != null) {
			boundContext.setParent((ParentNode) null);
		}
	}
	
	public final SoftKeyBar2 getExecutor() {
		return this.executor;
	}
	
	private void disposeExecutor() {
		if (executor == null) {
			return;
		}
		AdManager.getInstance().fillAd(executor);
	}
	
	private void setCommandHandler(MenuScreen handler) {
	    // Unlike setExecutor, this also releases the replaced handler and registers the new one as
	    // command listener.
	    final LayoutNode boundContext = this.commandHandler;
	    this.commandHandler = handler;

		if (handler != null) {
			handler.setParent((ParentNode) getHistory());
			
			Displayable d = Navigator.getInstance().getCanvas(); 
		    if (d != null) {
		    	d.setCommandListener(handler);
		    }
		}
	    
		if (boundContext != null) {
			boundContext.setParent((ParentNode) null);
			boundContext.release();
		}
	}

	/** Empties the page's menu; the page's MenuItems then add themselves as they are built. */
	public final void clearMenu() {
		getCommandHandler().clear();
	}

	public final MenuScreen getCommandHandler() {
		if (this.commandHandler == null) {
			this.setCommandHandler(new MenuScreen());
		}
		
		return this.commandHandler;
	}
	
	/**
	 * Names are matched without regard to case. Returns false when there is no canvas or the name
	 * is unknown.
	 */
	public final boolean handleSpecialLocation(String location) {
		BrowserPage page = Navigator.getInstance().getCanvas();
		
		if (page == null) {
			return false;
		}
		
		boolean result = false;
		
		if (location.toLowerCase().equals("document")) {
			page.installDocument();
			result = true;
		}
		else if (location.toLowerCase().equals("navigator")) {
			page.installNavigator();
			result = true;
		}
		else if (location.toLowerCase().equals("screen")) {
			page.installScreen();
			result = true;
		}
		else if (location.toLowerCase().equals("window")) {
			page.installWindow();
			result = true;
		}
		else if (location.toLowerCase().equals("alert")) {
			page.installAlert();
			result = true;
		}
		else if (location.toLowerCase().equals("confirm")) {
			page.installConfirm();
			result = true;
		}
		else if (location.toLowerCase().equals("body")) {
			page.installBody();
			result = true;
		}
		
		return result;
	}
	
	public final void showError(int errorCode, String errorLabel, 
	        Throwable info) {
	    String errorText;
	    
	    if (errorLabel == null) {
	        // Without a label, the exception text is shown, or a generic message when info is also
	        // null.
	        errorText = (info != null ? info.toString() : 
	                    "Unknown runtime error: #" + errorCode) + 
	                "\r\n\r\nSelect Done to return to the application.";
	    }
	    else {
	        errorText = "Runtime error: " + errorLabel + "(" + 
	                errorCode + ")";
	    }
	    
		Navigator.getInstance().showAlert("Runtime error", 
				errorText, AlertType.ERROR, 
				Navigator.getInstance().getCurrentDisplayable());
	}
	
	public final ScriptRuntime getScriptContext() {
	    return scriptContext;
	}
}
