/*
 * An empty abstract base for tree nodes, with N bound to node types of its own family.
 */
package app.tree;

public abstract class TreeNode<N extends TreeNode<? extends N>> {
}
