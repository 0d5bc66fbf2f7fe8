package unnamed;

// Matches layout nodes whose tag name equals the given name, ignoring case.
public final class ElementNameFilter implements NodeFilter {
    private String name = null;

      public ElementNameFilter (Context p, String name)
      {
        // Lower-cased once here, so matches() compares lower case on both sides. A null name
        // throws at this point.
        this.name = name.toLowerCase();
      }

      public final boolean matches (Object o)
      {
        LayoutNode n;

  	  // Non-nodes and nodes without a tag name never match.
  	  if (o == null || !(o instanceof LayoutNode))
  	    return false;

        n = (LayoutNode)o;

        String s = n.getTagName();
        if (s != null)
        	return s.toLowerCase().equals(name);

        return false;
      }

}
