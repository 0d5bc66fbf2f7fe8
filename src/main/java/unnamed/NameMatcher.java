/*
 * Filter that accepts only LayoutNode objects whose name matches the target ignoring case; null,
 * other types and nameless nodes are rejected.
 */
package unnamed;

final class NameMatcher implements NodeFilter {
	private String targetName = null;
	
	public NameMatcher(Context context, String name) {
		targetName = name.toLowerCase();
	}
	
	public final boolean matches(Object obj) {
		String name;
		LayoutNode node;
		
		if (obj == null || !(obj instanceof LayoutNode) || (name = 
				(node = (LayoutNode) obj).getName()) == null) {
            return false;
        }
        
        return name.toLowerCase().equals(targetName);
	}
}
