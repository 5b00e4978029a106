package node;

import annotation.NonNull;

/**
 * Supplies a node's parent, which is declared to be non-null.
 */
public interface ParentProvider {
   @NonNull
    TreeNode getParent();
}
