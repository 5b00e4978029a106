/*
 * TreeNode with a selection flag that starts true; its accessors are final and cannot be
 * overridden.
 */
package node;

public abstract class SelectableNode extends TreeNode {

    public boolean selected = true;

    public final boolean getSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
