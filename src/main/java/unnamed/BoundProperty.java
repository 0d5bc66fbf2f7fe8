/*
 * A ScriptValue tied to a name and a scope; register stores it under that name in the scope's
 * child object.
 */
package unnamed;

final class BoundProperty extends ScriptValue {
	private String name;
	private final ContainerNode scope;
	
	BoundProperty(ContainerNode scope, String name, ScriptValue value) {
		super(ContainerNode.ownerOf(scope), value);
		this.scope = scope;
		this.name = name;
	}
	
	final void register() {
		scope.child.setMember(name, this);
	}
}
