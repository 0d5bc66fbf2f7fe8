/*
 * Models an inline element whose size is its laid-out width and height bounded by CSS lengths
 * stored under numeric keys. Painting draws each visible child in order. collectNodes gathers
 * matches from the children with style ignored, and createVariant copies the element, along with
 * its children when deep.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpanElement extends ElementNode {
 public SpanElement() { this((Style) null); }
 public SpanElement(Style param2) {
  super(param2);

  tagName = "SPAN";
  blockLevel = false;
 }

 public final int computeWidth() {
  int result = width;
  CssLength value;

  // The first length raises the result to at least its value and the second then caps it, so the
  // cap wins in a conflict: a width of 40 with a floor of 50 and a cap of 45 gives 45.
  if ((value = (CssLength) getItem(65575)) != null) {
   result = Math.max(result, resolve(value));
  }

  if ((value = (CssLength) getItem(65573)) != null) {
   result = Math.min(result, resolve(value));
  }

  return result;
 }

 public final int computeHeight() {
  int result = height;
  CssLength value;

  if ((value = (CssLength) getItem(65576)) != null) {
   result = Math.max(result, resolve(value));
  }

  if ((value = (CssLength) getItem(65574)) != null) {
   result = Math.min(result, resolve(value));
  }

  return result;
 }

 public final Bounds getRoot() {
  return getContainingBlock().getRoot();
 }

 protected void paintContent(Graphics g, int depth) {
  LayoutNode element;

  for (int i = 0, count = children.size(); i < count; i++) {
   element = (LayoutNode) children.elementAt(i);
   if (!element.isVisible()) { continue; }
   element.paint(g, depth);
  }
 }

 protected final Vector collectNodes(boolean ignoreStyle,
   NodeFilter _data) {
  LayoutNode element;
  Vector nodes = new Vector();
  Vector children = getChildren();

  for (int i = 0; i < children.size(); i++) {
   element = (LayoutNode) children.elementAt(i);
   if (element == null) { continue; }
   // true is passed here regardless of the ignoreStyle argument, so children are searched whether
   // or not they are rendered.
   element.collectMatching(nodes, true, _data);
  }
  return nodes;
 }

 public SpanElement(SpanElement original) { super(original); }

 public LayoutNode createVariant(boolean deep) {
  SpanElement node = new SpanElement(this);

  if (deep) { node.copyChildrenFrom(this); }

  return node;
 }
}
