/*
 * A "button" element whose peer is a ControlPeer bound to this element.
 */
package unnamed;

public final class ButtonElement extends Element {
    public ButtonElement() {
        super("button", "", null);
    }

    protected final void createPeer() {
        this.peer = new ControlPeer(this);
    }
}
