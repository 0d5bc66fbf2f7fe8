/*
 * Reads and writes checked state and size on the wrapped owner Element and keeps no state of its
 * own besides that reference. The owner's checked flag decides both what paint draws and what
 * getText reports. Activation through isFocusable flips or sets that flag, and refresh puts back
 * the owner's default.
 */
package unnamed;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.Graphics;

/**
 * Paints and toggles a check box or radio button element
 */
public class CheckBox implements Renderable
{
    private Element owner;
    protected CheckBox(Element owner)
    {
        this.owner = owner;
    }
    public final String getText()
    {
        // An unchecked box reports null instead of the owner's text, so only checked boxes yield a
        // value.
        return owner.checked ? owner.getText() : null;
    }
    public final void reset()
    {
        owner.height = 9;
        owner.width = 9;
    }
    public void paint(Graphics g)
    {
        if (owner.checked)
        {
            // Places the tick around the box centre. For 9 by 9 bounds at (0,0), x is 3 and y is
            // 7, so the strokes run down-left to (1,5) and up-right to (7,3).
            int x = owner.bounds.x + owner.bounds.width / 2 - 1;
            int y = owner.bounds.y + owner.bounds.height / 2 + 3;
            Element.prepareGraphics(owner, g);
            // check mark
            g.drawLine(x,y,x-2,y-2);
            g.drawLine(x,y-1,x-1,y-2);
            g.drawLine(x,y,x+4,y-4);
            g.drawLine(x,y-1,x+4,y-5);
        }
    }
    public final boolean isFocusable()
    {
        // Activation happens here as a side effect. A radio can only be set to checked, while any
        // other type flips its state; the result is false either way.
        if (this.owner.type.equals("radio"))
        {
            this.owner.setChecked(true);
        }
        else
        {
            this.owner.setChecked(!this.owner.checked);
        }
        return false;
    }
    public final void refresh()
    {
        owner.setChecked(owner.defaultChecked);
    }
    public final Style getFocusState()
    {
        return DefaultStyles.ALIGN_LEFT_STYLE;
    }
    /**
     * @param val Possible key hit arg
     * @return True unless the value is 0 or the right key
     */
    public final boolean isHit(int val)
    {
        return !(0 == val || KeyCanvas.KEY_RIGHT == val);
    }
    public CheckBox()
    {
    }
    public static String getBluetoothAddress() throws BluetoothStateException
    {
        return LocalDevice.getLocalDevice().getBluetoothAddress();
    }
}
