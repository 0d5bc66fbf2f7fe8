package unnamed;

/**
 * A block container named by the given id. The host is not used: the container finds its view
 * through its parent, like every node.
 */
public class BaseContainer extends ElementNode {
    public BaseContainer(String id, HostView host) {
        super();
        setId(id);
    }
}
