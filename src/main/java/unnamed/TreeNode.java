package unnamed;

/**
 * A node of parsed source that interpreter nodes are built from.
 */
interface TreeNode<T> extends NodeInfo {
}
