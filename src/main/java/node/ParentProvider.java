/*
 * Gives a node's non-null TreeNode parent.
 */
package node;

import androidx.annotation.NonNull;

public interface ParentProvider {
   @NonNull
    TreeNode getParent();
}
