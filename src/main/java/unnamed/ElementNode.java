/*
 * Keeps an ordered vector of child layout nodes and runs layout, painting, hit testing,
 * registration and script-facing DOM access over them. Children join through addChild or
 * insertChild, which set the parent before registering, and leave through paths that unregister
 * and then release. onInvalidate picks the inline or the block layout path, and the block path
 * falls back to the inline one for floated or absolute boxes. collectNodes fills
 * positionedChildren, which paintContent, hitTest and isInViewport read afterwards, so those see
 * nothing until collectNodes has run. Script access flows from getMember (which hands out
 * FunctionRef objects) to callMember, then invokeMethod, then performDomOperation.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ElementNode extends LayoutNode implements ParentNode, TextContent
{
	/**
	 * Capacity given to the fresh children vector that release creates; lookupProperty raises it
	 * but never below 10.
	 */
	private int initialCapacity = 10;

	protected Vector children = new Vector(initialCapacity);

	/**
	 * Stays null until collectNodes finds a z-index or a fixed or absolute position on this node.
	 */
	protected Vector positionedChildren = null;

	/**
	 * In layoutBlock this marker's cache is laid out before the children, and endMarker's
	 * cache after them.
	 */
	protected InlineStartMarker startMarker = new InlineStartMarker(this);

	/**
	 * Laid out after the children in layoutBlock, and invalidated together with startMarker.
	 */
	protected InlineEndMarker endMarker = new InlineEndMarker(this);


	////////////////////////////////////////////////////////////////////////////
	public ElementNode()
	{
		super();
		// Defaults: block level, not attached, tag DIV; subclasses such as ListNode replace the
		// tag afterwards.
		this.blockLevel = true;
		this.attached = false;
		this.tagName = "DIV";
	}

	public ElementNode(Style inlineStyle)
	{
		this();
		this.setInlineStyle(inlineStyle);
	}

	@Override
	public void release()
	{
		// The positioned list is dropped, but children gets a new empty vector rather than null,
		// so the node can take children again after release.
		if (this.positionedChildren != null) {
			ArrayHelper.clearVector(this.positionedChildren);
			this.positionedChildren = null;
		}

		if (this.children != null) {
			ArrayHelper.clearVector(this.children);
			this.children = new Vector(this.initialCapacity);
		}

		this.startMarker.release();
		this.endMarker.release();
		super.release();
	}

	public final void lookupProperty(int block)
	{
		// For example, block 4 leaves initialCapacity at 10 while block 25 sets it to 25; the live
		// vector is reserved with the raw count either way.
		this.initialCapacity = Math.max(10, block);
		this.children.ensureCapacity(block);
	}

	/** The page builder's name for lookupProperty: reserves room for count children. */
	public final void ensureCapacity(int count)
	{
		this.lookupProperty(count);
	}

	/** The width available to a child: getContextSize under the name SelectElement calls. */
	public int indexOf(Layoutable child)
	{
		return this.getContextSize((DataProvider)child);
	}

	/** The height percentages resolve against, as getIndex gives the width. */
	public int getChildCount()
	{
		return this.getMarginWidth();
	}

	public ElementNode(ElementNode variant)
	{
		// Only the superclass copies from variant; children start empty and the markers are new,
		// and copyChildrenFrom adds children for a deep copy.
		super(variant);
	}

	@Override
	public LayoutNode createVariant(boolean deep)
	{
		ElementNode sibling = new ElementNode(this);

		// A shallow variant has no children at all.
		if (deep)
			sibling.copyChildrenFrom(this);

		return sibling;
	}

	protected final void copyChildrenFrom(ElementNode variant)
	{
		if (variant == null || variant.children == null)
			return;

		Enumeration cursor = variant.children.elements();

		while (cursor.hasMoreElements()) {
			Object object = null;

			// Elements that are not LayoutNode are skipped; each LayoutNode child is copied deeply
			// through its own createVariant.
			if (((object = cursor.nextElement()) instanceof LayoutNode)) {
				this.addChild(((LayoutNode)object).createVariant(true));
			}
		}
	}

	@Override
	protected Style getStyleSheet()
	{
		return DefaultStyles.BODY_STYLE;
	}

	public void addChild(LayoutNode pTree)
	{
		// The parent is set before registerElement so that registration runs with the parent
		// already in place.
		pTree.setParent(this);
		this.children.addElement(pTree);
		pTree.registerElement();
	}

	public void insertChild(LayoutNode pTree, int index)
	{
		pTree.setParent(this);

		// An index of -1 appends; any other index must lie within 0..size or insertElementAt
		// throws.
		if (index == -1)
			this.children.addElement(pTree);
		else
			this.children.insertElementAt(pTree, index);

		pTree.registerElement();
	}

	private void detachChild(LayoutNode pTree)
	{
		int index = -1;

		// Every occurrence is removed, searching from the end, before the node is unregistered and
		// released once.
		while ((index = this.children.lastIndexOf(pTree)) != -1) {
			this.children.removeElementAt(index);
		}

		pTree.unregisterElement();
		pTree.release();
	}

	public void removeChildAt(int n)
	{
		LayoutNode sourcePath = this.getChild(n);

		// getChild gives null for an index out of range, so such a call changes nothing.
		if (sourcePath == null)
			return;

		try {
			this.children.removeElementAt(n);
			sourcePath.unregisterElement();
			sourcePath.release();
		}
		catch (ArrayIndexOutOfBoundsException ex) {
		}
	}

	public final void onReady()
	{
		// Each pass takes the current first child, lets it run onReady, then detaches it;
		// detachChild removes every copy of it, so the loop shrinks the vector and ends when it is
		// empty.
		while (this.children.size() > 0) {
			LayoutNode pTree = (LayoutNode) this.children.firstElement();
			pTree.onReady();
			this.detachChild(pTree);
		}

		ArrayHelper.clearVector(this.children);
	}

	final public LayoutNode getChild(int n)
	{
		LayoutNode pTree;

		try {
			// A negative or too-large n makes elementAt throw, and that case is turned into a null
			// return.
			pTree = (LayoutNode) this.children.elementAt(n);
		}
		catch (ArrayIndexOutOfBoundsException ex) {
			pTree = null;
		}

		return pTree;
	}

	@Override
	public final boolean registerElement()
	{
		boolean idAttr;

		// When the superclass refuses, children are not visited; otherwise each LayoutNode child
		// registers recursively and the superclass result is returned.
		if (!(idAttr = super.registerElement()))
			return idAttr;

		Enumeration it = this.children.elements();

		while (it.hasMoreElements()) {
			Object object = null;

			if ((object = it.nextElement()) instanceof LayoutNode) {
				((LayoutNode)object).registerElement();
			}
		}

		return idAttr;
	}

	public final boolean unregisterElement()
	{
		boolean idAttr;

		// Mirrors registerElement: a false result from the superclass stops the walk before any
		// child.
		if (!(idAttr = super.unregisterElement()))
			return idAttr;

		Enumeration it = this.children.elements();

		while (it.hasMoreElements()) {
			Object object = null;

			if ((object = it.nextElement()) instanceof LayoutNode) {
				((LayoutNode)object).unregisterElement();
			}
		}

		return idAttr;
	}

	public final ParentBox getLayout()
	{
		// The box is made lazily on first use; createBox always makes a ParentBox for this node.
		if (this.boxModel == null) {
			this.boxModel = this.createBox();
		}

		if (!(this.boxModel instanceof ParentBox))
			this.toString();

		return (ParentBox)this.boxModel;
	}

	final protected LayoutBox createBox()
	{
		return new ParentBox(this);
	}

	@Override
	public final void invalidateLayout()
	{
		super.invalidateLayout();
		// The markers are invalidated too, because layoutBlock lays them out next to the children.
		this.startMarker.invalidateLayout();
		this.endMarker.invalidateLayout();
	}

	@Override
	public final void invalidatePaint()
	{
		if (this.layoutState!= null)
			this.layoutState.visible = true;

		int elems = this.children.size();

		// Children are invalidated before this node's own flags are added and its box sizes
		// reloaded.
		for (int n = 0; n < elems; n++) {
			LayoutNode pTree = (LayoutNode)this.children.elementAt(n);
			pTree.invalidatePaint();
		}

		// The addFlags override below also gives each child flag 8.
		this.addFlags((short)-32760);
		LayoutBox	box;
		(box = this.getCache()).loadBoxSizes();
	}

	@Override
	public void onInvalidate(LineBuilder container, boolean shallow)
	{
		LayoutBox	box;

		// Displayed boxes take layoutInline; others take layoutBlock.
		if ((box = this.getCache()).isDisplayed())
			this.layoutInline(container, shallow);
		else
			this.layoutBlock(container, shallow);
	}

	private void layoutInline(LineBuilder container, boolean shallow)
	{
		LayoutBox	box;
		CssLength 	len;
		CssLength 	len2;
		int 		available;
		int 		padding;
		int 		margin;
		int 		space;
		int 		width;
		int 		contentHeight;

		box = this.getCache();
		available = this.getContainingBlock().getContextSize(this);
		// The box's paddingRight and marginBottom act as the spacings on the two sides of the
		// node.
		padding = box.paddingRight;
		margin = box.marginBottom;

		if (box.hasCustomValue()) {
			len = this.getMarginRight();
			len2 = this.getMarginLeft();

			// Auto margins share space: with both sides auto and space 101, margin is 50 and
			// padding 51, and the node moves 50 to the right; with only the left auto, margin
			// takes what padding leaves and the node moves; with only the right auto, padding
			// takes the rest.
			space = available - this.computeHeight();

			if (len2 == DefaultStyles.DEFAULT_BOX && len == DefaultStyles.DEFAULT_BOX) {
				margin = space / 2;
				padding = space - margin;
				this.setPosition(this.getX() + margin, this.getY());
			}
			else if (len2 == DefaultStyles.DEFAULT_BOX) {
				margin = space - padding;
				this.setPosition(this.getX() + margin, this.getY());
			}
			else if (len == DefaultStyles.DEFAULT_BOX) {
				padding = space - margin;
			}

			box.paddingRight = padding;
			box.marginBottom = margin;
		}

		// For example, available 200, padding 10 and margin 20 give 170.
		width = available - (padding + margin);

		if (box.isAbsolute()) {
			this.layoutPositioned();
		}

		// The computed width goes into the height field; below, the engine's getWidth goes back
		// into height and getHeight into width, so keep this pairing when changing either side.
		this.height = width;
		contentHeight = this.computeHeight();

		this.width = this.getContainingBlock().getContextWidth();
		box.computeBounds();

		boolean refresh;

		// When refresh holds, the node keeps contentHeight instead of the size the engine returns.
		refresh = (shallow && (!box.isAbsolute() && !box.isFloated())) || box.hasCustomValue();
		Rect root = this.getViewport().getLayoutEngine().layout(this, this.children, this.getLeftOffset(), this.getTopOffset(), contentHeight, refresh);

		this.height = refresh ? contentHeight : root.getWidth();
		this.width = root.getHeight();

		// Relative offsets are applied only after every child has been placed by the engine.
		LayoutEngine.resolveRelative(this.children);
		super.onInvalidate(container, shallow);
	}

	private void layoutBlock(LineBuilder container, boolean shallow)
	{
		this.width = this.getContainingBlock().getContextSize(this);

		this.getViewport();

		LayoutBox block = null;
		Enumeration enumNode = null;

		ParentBox cnt = this.getContainingBlock().getLayout();
		enumNode = this.getChildren().elements();
		block = this.getCache();

		// In-flow boxes lay out against the containing block's ParentBox in a fixed order:
		// startMarker, then computeBounds on this box, then each child in vector order, then
		// endMarker; each child must be a DataProvider for the cast.
		if (!block.isFloated() && !block.isAbsolute()) {
			LayoutEngine.layoutItem(cnt, container, this.startMarker.getCache(), shallow);
			block.computeBounds();

			while (enumNode.hasMoreElements()) {
				DataProvider item = (DataProvider)enumNode.nextElement();
				LayoutEngine.layoutItem(cnt, container, item.getCache(), shallow);
			}

			LayoutEngine.layoutItem(cnt, container, this.endMarker.getCache(), shallow);
		}
		else
			this.layoutInline(container, shallow);
	}

	/** 
	 * Block-level nodes update the layouts of their child elements;
	 * other nodes compute their bounds from the children.
	 */
	public final void updateLayout() 
	{
		if (this.isBlockLevel())
			this.getLines();
		else
			this.computeBounds();
	}


	private void getLines()
	{
		ParentBox lineLayout;

		// Only ElementNode children have their ParentBox layouts updated; other children are
		// skipped.
		for (int i = 0, elems = this.children.size(); i < elems; i++) {
			LayoutNode pTree;

			if (!((pTree = (LayoutNode)this.children.elementAt(i)) instanceof ElementNode))
				continue;

			ElementNode div = (ElementNode)pTree;
			(lineLayout = div.getLayout()).updateLayout();
		}
	}

	private void computeBounds()
	{ 
		ParentBox lineLayout;
		int elems;

		// With no children the size is zeroed and the default Bounds below is used.
		if ((elems = this.children.size()) == 0) {
			this.width = 0;
			this.height = 0;
		}

		int left = Integer.MAX_VALUE;
		int top = Integer.MAX_VALUE;
		int left2 = Integer.MIN_VALUE;
		int top2 = Integer.MIN_VALUE;

		for (int i = 0; i < elems; i++) {
			LayoutNode pTree;

			if ((pTree = (LayoutNode)this.children.elementAt(i)) instanceof ElementNode) {
				ElementNode div = (ElementNode)pTree;
				(lineLayout = div.getLayout()).updateLayout();
			}

			// Child bounds are collected as a union; a child at (10,5) with computeHeight 30 and
			// computeWidth 20 gives left 10, right 40, top 5, bottom 25.
			int cLeft = pTree.getLeftOffset();
			int cTop = pTree.getTopOffset();

			int cHeight = pTree.computeHeight();
			int cWidth = pTree.computeWidth();

			top = Math.min(top, cTop);
			top2 = Math.max(top2, cTop + cWidth);

			left = Math.min(left, cLeft);
			left2 = Math.max(left2, cLeft + cHeight);
			// The position is reset on every pass to the running minimum, so it ends at the
			// top-left corner of the union.
			this.setPosition(left, top);
		}

		Bounds rect = elems == 0 ? new Bounds() : new Bounds(left, top, left2, top2);
		// Bounds height goes to width and Bounds width to height, matching the crosswise use in
		// layoutInline.
		this.width = rect.getHeight();
		this.height = rect.getWidth();

		LayoutBox block;

		(block = this.getCache()).reflow();
	}

	public final void moveTo(int x, int y)
	{
		int oldx = this.getX();
		int oldy = this.getY();

		super.setPosition(x, y);

		// The deltas come from the position actually reached after super.setPosition; moving from
		// (10,10) to (15,30) gives dx 5 and dy 20.
		int dx = this.getX() - oldx;
		int dy = this.getY() - oldy;
		int elems = this.children.size();

		for (int i = 0; i < elems; i++) {
			LayoutNode pTree = (LayoutNode)this.children.elementAt(i);

			// Positioned children keep their place; only in-flow children follow the move.
			if (!pTree.isPositioned())
				pTree.translate(dx, dy);
		}
	}

	public void paint(Graphics g)
	{
		this.paint(g, 0x0F);
	}

	private static void paintChildren(Graphics g, Vector items, int layer)
	{
		int n = items.size();

		for (int i = 0; i < n; i++) {
			LayoutNode pTree = (LayoutNode)items.elementAt(i);

			// Invisible children are skipped, and so is a SelectElement child while it has focus.
			if (pTree.isVisible() && !(pTree.isFocused() && (pTree instanceof SelectElement)))
				pTree.paint(g, layer);
		}
	}

	protected final void paintBackground(Graphics g)
	{
		// Non-block nodes paint only a background image, if there is one.
		if (!this.isBlockLevel()) {
			if (this.layoutState.backgroundImage != null)
				this.paintBackgroundImage(g);
		}
		else {
			super.paintBackground(g);
		}
	}

	public void paintBorders(Graphics g)
	{
		// Inline nodes draw their borders around runs of their children instead of around one box.
		if (this.isBlockLevel())
			super.paintBorders(g);
		else
			this.clipAbsoluteRect(g);
	}

	private void clipAbsoluteRect(Graphics g2)
	{
		// With every border width zero nothing is drawn.
		if (this.layoutState.borderTop == 0 && this.layoutState.borderRight == 0
		    && this.layoutState.borderBottom == 0 && this.layoutState.borderLeft == 0)
			return;

		Bounds rect = new Bounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

		for (int i = 0, elems = this.children.size(); i < elems; i++) {
			LayoutNode pTree;

			if ((pTree = (LayoutNode)this.children.elementAt(i)).isVisible()) {
				LayoutBox	box;

				int x = (box = pTree.getCache()).contentX;
				int y = box.contentY;

				// A child starting left of the current run's right edge begins a new run, so the
				// finished run is bordered first; the first child never triggers this because
				// right starts at MIN_VALUE.
				if (rect.right > x) {
					this.paintBorderLines(g2, rect.left, rect.top, rect.right, rect.bottom);
					rect = new Bounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
				}

				rect.left   = Math.min(rect.left, x);
				rect.right  = Math.max(rect.right, x + box.outerWidth);

				rect.top    = Math.min(rect.top, y);
				rect.bottom = Math.max(rect.bottom, y + box.outerXBase);
			}
		}

		// A left still at MAX_VALUE means no visible child was added to the last run.
		if (rect.left != Integer.MAX_VALUE)
			this.paintBorderLines(g2, rect.left, rect.top, rect.right, rect.bottom);
	}

	@Override
	protected void paintContent(Graphics g, int layer)
	{
		// Only positioned children are painted here, and none before collectNodes has filled the
		// list.
		if (this.positionedChildren != null)
			paintChildren(g, this.positionedChildren, layer);
	}

	public boolean isInViewport()
	{
		// Gives false only when the superclass says false and there are no positioned children.
		return (!super.isInViewport() && this.positionedChildren == null) == true ? false : true;
	}

	@Override
	protected Vector collectNodes(boolean singular, NodeFilter accumulator)
	{
		Vector buffer = new Vector();
		// The singular argument is not passed on; collectMatching always runs with true, so it
		// also descends into children that are not rendered.
		this.collectMatching(buffer, true, accumulator);
		return buffer;
	}

	final public void collectNodes(Vector buffer)
	{
		// A node with display "none" contributes nothing, and neither do its children.
		if (this.getCache().display == "none")
			return;

		Vector lastChild = buffer;
		super.collectNodes(buffer);

		// A z-index or a fixed or absolute position starts a new positionedChildren vector, and
		// descendants are gathered there instead of into the caller's buffer.
		if (this.hasZIndex() || this.boxModel.position == "fixed"
		    || this.boxModel.position == "absolute")
			lastChild = this.positionedChildren = new Vector();

		for (int i = 0; i < this.children.size(); i++) {
			LayoutNode pTree;

			if ((pTree = (LayoutNode)this.children.elementAt(i)) != null)
				pTree.collectNodes(lastChild);
		}

		if (this.positionedChildren != null) {
			// The gathered positioned list is handed to a PositionedLayer for layout.
			PositionedLayer layer = new PositionedLayer(this);
			layer.layout(this.positionedChildren);
		}
	}

	final public void collectMatching(Vector buffer, boolean singular, NodeFilter accumulator)
	{
		super.collectMatching(buffer, singular, accumulator);

		// With singular false, the children of a node that is not rendered are skipped, although
		// the superclass has already checked the node itself.
		if (!singular && !this.isRendered())
			return;

		for (int i = 0; i < this.children.size(); i++) {
			LayoutNode pTree;

			if ((pTree = (LayoutNode)this.children.elementAt(i)) != null)
				pTree.collectMatching(buffer, singular, accumulator);
		}
	}

	final public LayoutNode hitTest(int x, int y, int scroll_y)
	{
		LayoutNode		pTree;
		LayoutBox	box;
		int 		y2;

		// Only positioned children are searched, from last to first, so later entries win.
		if (this.positionedChildren == null || this.positionedChildren.size() <= 0)
			return null;

		y2 = y;

		// For fixed boxes the point is shifted by the scroll offset, but nested searches get the
		// original y.
		if ((box = this.getCache()).position == "fixed")
			y2 = y - scroll_y;

		for (int i = this.positionedChildren.size() - 1; i >= 0; i--) {
			if (!(pTree = (LayoutNode)this.positionedChildren.elementAt(i)).isVisible())
				continue;

			// An attached child containing the point wins; otherwise an ElementNode child is
			// searched recursively.
			if (pTree.attached && pTree.containsPoint(x, y2))
				return pTree;

			if (pTree instanceof ElementNode) {
				ElementNode layer;

				if ((pTree = (layer = (ElementNode)pTree).hitTest(x, y, scroll_y)) != null)
					return pTree;
			}
		}

		return null;
	}

	final public Vector getChildren()
	{
		return this.children;
	}

	public HostView getOwnerDocument()
	{
		if (this.parent == null) {
			// A node with no parent takes the document from the canvas renderer.
			return Navigator.getInstance().getCanvas().getRenderer();
		}

		return this.parent.getOwnerDocument();
	}

	public Bounds getRoot()
	{
		int x = this.getLeftOffset();
		int y = this.getTopOffset();

		// Right adds computeHeight and bottom adds computeWidth, the same crosswise pairing as
		// elsewhere.
		return new Bounds(x, y, x + this.computeHeight(), y + this.computeWidth());
	}

	public int getIndex()
	{
		// With no children the size comes from the containing block; otherwise from the margin
		// height.
		if (this.children.size() == 0)
			return this.getContainingBlock().getContextSize(this);

		return this.getMarginHeight();
	}


	public int getContextWidth()
	{
		return this.getMarginWidth();
	}

	public int notifyViewport()
	{
		// Lengths under keys 65580 and 65579 are resolved against the containing block, and a
		// missing one counts as 0.
		CssLength	clen = (CssLength)this.getItem(65580);
		int clip = (clen != null) ? clen.resolveAgainstContext(this.getContainingBlock()) : 0;

		CssLength	rlen = (CssLength)this.getItem(65579);
		int right = (rlen != null) ? rlen.resolveAgainstContext(this.getContainingBlock()) : 0;

		// For example, computeHeight 300, context 250, clip 10 and right 20 give min(300, 220) =
		// 220.
		return Math.min(this.computeHeight(), this.getContainingBlock().getContextSize(this) - (clip + right));
	}

	public int getContextSize(DataProvider parent)
	{
		CssLength	len;
		// The child's lengths under keys 65584 and 65583 resolve to 0 when missing; the child must
		// be a LayoutNode for the border casts below.
		int top = (len = (CssLength)parent.getItem(65584)) != null ? len.resolveAgainstContext(this.getContainingBlock()) : 0;
		int bottom = (len = (CssLength)parent.getItem(65583)) != null ? len.resolveAgainstContext(this.getContainingBlock()) : 0;

		int bindex = ((LayoutNode)parent).getBorderLeftWidth();
		int cindex = ((LayoutNode)parent).getBorderRightWidth();

		// For example, 220 from notifyViewport minus lengths 5 and 5 and borders 1 and 1 gives
		// 208.
		return this.notifyViewport() 
			- (top + bottom + bindex + cindex);
	}

	public final ScriptValue getNextSiblingProp(ScriptRuntime engine, LayoutNode item)
	{
		int n = this.children.indexOf(item);

		// Gives nullValue for the last child or for an item that is not a child.
		if (n < 0 || n >= this.children.size() - 1)
			return engine.nullValue;

		return engine.wrapNative((LayoutNode)this.children.elementAt(n + 1));
	}

	public final ScriptValue getPreviousSiblingProp(ScriptRuntime engine, LayoutNode item)
	{
		int n = this.children.indexOf(item);

		// Covers both the first child and an item that is not a child.
		if (n <= 0)
			return engine.nullValue;

		return engine.wrapNative((LayoutNode)this.children.elementAt(n - 1));
	}

	@Override
	public ScriptValue getMember(String key)
	{
		ScriptRuntime engine = this.getScriptContext();

		// Without a script context no member is available.
		if (engine == null)
			return null;

		// All three names read the concatenated text. Setting any of them replaces every child
		// with a single TextNode (none for empty text).
		if (key.equals("innerText")
		    || key.equals("nodeValue")
		    || key.equals("textContent")
		)
			return new ScriptValue(engine, this.getTextContent());

		if (key.equals("childNodes"))
			return ArrayHelper.toJsArray(engine, this.children);

		if (key.equals("firstChild")) {
			if (this.children.size() == 0)
				return engine.nullValue;

			return engine.wrapNative((LayoutNode)this.children.firstElement());
		}

		if (key.equals("lastChild")) {
			if (this.children.size() == 0)
				return engine.nullValue;

			return engine.wrapNative((LayoutNode)this.children.lastElement());
		}

		// Each DOM method is returned as a FunctionRef bound to this node and the name; calling it
		// goes through callMember to invokeMethod.
		if (key.equals("appendChild")
		    || key.equals("insertBefore")
		    || key.equals("removeChild")
		    || key.equals("replaceChild")
		    || key.equals("cloneNode")
		    || key.equals("hasChildNodes")
		    || key.equals("getElementsByTagName")
		)
			return new ScriptValue(engine, new FunctionRef(engine, this, key));

		return super.getMember(key);
	}

	@Override
	public void setMember(String key, ScriptValue value)
	{
		// Text assignment goes through setName, which discards every existing child.
		if (key.equals("innerText")
		    || key.equals("nodeValue")
		    || key.equals("textContent"))
			this.setName(value.toPrimitive().stringValue());
		else
			super.setMember(key, value);
	}

	@Override
	public ScriptValue callMember(String key, Vector args)
	{
		ScriptValue call;

		// Names that invokeMethod does not handle fall through to the superclass callMember.
		call = this.invokeMethod(key, args);
		return call;
	}

	private boolean reparentChild(LayoutNode child, int index)
	{
		ParentNode currentNode = this;

		// Refuse to insert this node or an ancestor of it
		while (currentNode != null) {
			// The walk climbs through ElementNode parents only and stops at the first parent of
			// another kind.
			if (currentNode == child)
				return false;

			if (!(new ElementNode()).getClass().isInstance(currentNode))
				break;

			currentNode = ((ElementNode)currentNode).parent;
		}

		ParentNode parentNode;

		// The child leaves its parent unreleased, so it keeps its children, style and handlers. Taken
		// from before index in this node, it shifts the insertion point back by one.
		if ((parentNode = child.parent) != null)
			if ((new ElementNode()).getClass().isInstance(parentNode)) {
				// An append index of -1 is never greater than indexOf, so appends are not shifted.
				if (parentNode == this && index > this.children.indexOf(child))
					index--;
				((ElementNode)parentNode).children.removeElement(child);
				child.unregisterElement();
			}

		this.insertChild(child, index);
		return true;
	}

	private boolean isValidChild(LayoutNode pTree)
	{
		String tagName = pTree.tagName;

		// TABLE takes only TR, TR only TD or TH, UL and OL only LI, and every other tag takes any
		// child; the tests are case-sensitive.
		if (this.tagName.equals("TABLE"))
			return tagName.equals("TR");

		if (this.tagName.equals("TR"))
			return tagName.equals("TD") || tagName.equals("TH");

		if (this.tagName.equals("UL") || this.tagName.equals("OL"))
			return tagName.equals("LI");

		return true;
	}

	/**
	 * As this method uses the flags: 2 reads a second argument, 4 lets it be a non-node, 8 finds
	 * the index of the first argument, 16 the index of the second, 32 checks and inserts the
	 * first, 64 removes at the index, 128 returns the second; so insertBefore 54 is 32+16+4+2,
	 * removeChild 72 is 64+8, and replaceChild 242 is 128+64+32+16+2.
	 */
	private ScriptValue performDomOperation(ScriptRuntime engine, Vector args, int flags)
	{
		LayoutNode	item;
		LayoutNode	item2 = null;
		ScriptValue arg;

		int index = -1;

		if ((item = toNode((arg = (ScriptValue)args.elementAt(0)))) == null)
			engine.callWithArgument("Error", "Object expected.");

		if ((flags & 32) != 0) {
			if (!this.isValidChild(item))
				engine.callWithArgument("Error", "Invalid arguments.");
		}

		if ((flags & 2) != 0) {
			if ((arg = (ScriptValue)args.elementAt(1)) == null
			    || arg.getType() != 1 && arg.getType() != 64)
				engine.callWithArgument("Error", "Object expected.");

			if ((item2 = toNode(arg)) == null && (flags & 4) == 0)
				engine.callWithArgument("Error", "Object expected.");
		}

		// 96 means both insert and remove; replaceChild with the same node as both arguments
		// returns it unchanged.
		if ((flags & 96) == 96 && item == item2)
			return engine.wrapNative(item2);

		if ((flags & 8) != 0) {
			index = this.children.indexOf(item);

			if (index < 0)
				engine.callWithArgument("Error", "Object expected.");
		}
		else if ((flags & 16) != 0 && item2 != null) {
			index = this.children.indexOf(item2);

			if (index < 0)
				engine.callWithArgument("Error", "Object expected.");
		}

		// For replaceChild the old child is removed first and the new one is inserted at the same
		// index.
		if ((flags & 64) != 0)
			this.removeChildAt(index);

		if ((flags & 32) != 0) {
			if (!this.reparentChild(item, index))
				engine.callWithArgument("Error", "Invalid arguments.");
		}

		ScriptValue ret = engine.wrapNative((flags & 128) != 0 ? item2 : item);
		// The view is refreshed after the tree has changed.
		this.refresh();
		return ret;
	}

	public ScriptValue invokeMethod(String methodName, Vector args)
	{
		ScriptRuntime engine = this.getScriptContext();

		if (engine == null)
			return null;

		if (methodName == null || methodName.length() == 0)
			engine.callWithArgument("Error", "Function expected.");

		if (methodName.equals("appendChild")) {
			if (args == null || args.size() != 1)
				engine.callWithArgument("Error", "Invalid arguments.");

			return this.performDomOperation(engine, args, 32);
		}

		if (methodName.equals("insertBefore")) {
			if (args == null || args.size() != 2)
				engine.callWithArgument("Error", "Invalid arguments.");

			return this.performDomOperation(engine, args, 54);
		}

		if (methodName.equals("removeChild")) {
			if (args == null || args.size() != 1)
				engine.callWithArgument("Error", "Invalid arguments.");

			return this.performDomOperation(engine, args, 72);
		}

		if (methodName.equals("replaceChild")) {
			if (args == null || args.size() != 2)
				engine.callWithArgument("Error", "Invalid arguments.");

			return this.performDomOperation(engine, args, 242);
		}

		if (methodName.equals("cloneNode")) {
			if (args == null || args.size() != 1)
				engine.callWithArgument("Error", "Invalid arguments.");

			LayoutNode item;
			// The deep flag comes from the argument's object value.
			item = this.createVariant(((ScriptValue)args.elementAt(0)).toObject().toValue());
			return engine.wrapNative(item);
		}

		if (methodName.equals("hasChildNodes")) {
			// A null or empty argument list is accepted.
			if (args != null && args.size() != 0)
				engine.callWithArgument("Error", "Invalid arguments.");

			return this.children.size() > 0 ? engine.trueValue : engine.falseValue;
		}

		if (methodName.equals("getElementsByTagName"))
			return this.getElementsByTag(engine, args);

		return super.callMember(methodName, args);
	}

	private static LayoutNode toNode(ScriptValue value)
	{
		// Only type 64 values whose call context is a ContainerNode holding a LayoutNode become
		// nodes; every other value gives null.
		if (value == null || value.getType() != 64)
			return null;

		CallContext hook;

		if (!((hook = value.getCallContext()) instanceof ContainerNode))
			return null;

		ContainerNode	pOper;
		NativeObject 	param;

		if (!((param = (pOper = (ContainerNode)hook).getChild()) instanceof LayoutNode))
			return null;

		return (LayoutNode)param;
	}

	private ScriptValue getElementsByTag(ScriptRuntime engine, Vector args)
	{
		if (args == null || args.size() != 1)
			engine.callWithArgument("Error", "Invalid arguments.");

		String tagName;
		Context		document;

		BrowserPage	canvas = Navigator.getInstance().getCanvas();

		// A null or empty tag name, or no canvas, gives an empty script array.
		if ((tagName = ((ScriptValue)args.elementAt(0)).toPrimitive().stringValue()) == null 
			|| tagName.length() == 0 || canvas == null)
			return engine.getGlobal("Array").construct(new Vector());

		document = canvas.document;
		// collectNodes runs with singular true, so unrendered descendants are matched too.
		Vector elements = this.collectNodes(true, new ElementNameFilter(document, tagName));

		return ArrayHelper.toJsArray(engine, elements);
	}

	public String getTextContent()
	{
		StringBuffer buf = new StringBuffer();

		// Only direct TextContent children contribute, but ElementNode children recurse through
		// their own getTextContent.
		for (int i = 0; i < this.children.size(); i++) {
			LayoutNode pTree;

			if ((pTree = (LayoutNode)this.children.elementAt(i)) instanceof TextContent)
				buf.append(((TextContent)pTree).getTextContent());
		}

		return buf.toString();
	}

	@Override
	final protected void setEventHandler(EventTarget manager)
	{
		// The handler is set on this node first, then on each child.
		super.setEventHandler(manager);
		int elems = this.children.size();

		for (int i = 0; i < elems; i++) {
			LayoutNode pTree = this.getChild(i);
			pTree.setEventHandler(manager);
		}
	}

	public void setName(String text)
	{
		LayoutNode pTree;

		// onReady detaches and releases every child before the new text is added.
		this.onReady();
		// As in the DOM, empty text leaves no node (a table takes only rows).
		if (text.length() > 0)
			this.addChild(pTree = new TextNode(text));

		// Refresh the view
		this.refresh();
	}

	public final void translate(int dx, int dy)
	{
		// Unlike moveTo, translate shifts every child, positioned ones included.
		super.translate(dx, dy);
		int elems = this.children.size();

		for (int i = 0; i < elems; i++) {
			LayoutNode pTree = (LayoutNode)this.children.elementAt(i);
			pTree.translate(dx, dy);
		}
	}

	@Override
	public void onStyleChanged(int num, Object data)
	{
		super.onStyleChanged(num, data);
		int elems = this.children.size();

		for (int i = 0; i < elems; i++) {
			LayoutNode pTree = (LayoutNode)this.children.elementAt(i);
			// Each child receives the changed property as an inherited inline property.
			pTree.setInlineProperty(Style.INHERITED, num, data);
		}
	}

	@Override
	public void addFlags(short targetId)
	{
		super.addFlags(targetId);
		int n = this.children.size();

		for (int i = 0; i < n; i++) {
			LayoutNode pTree = (LayoutNode)this.children.elementAt(i);
			// Children always get flag 8, whatever flags this node received.
			pTree.addFlags((short)8);
		}
	}
}
