/*
 * Base tree node; each subclass must return a non-null child list.
 */
package node;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class TreeNode {
    @NonNull
    public abstract List<TreeNode> getChildren();
}
