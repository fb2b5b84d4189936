/*
 * A node whose color is always black; isRed alone sets it apart from RedNode.
 */
package app.tree;

/**
 * Black node.
 */
public class BlackNode<K, V> extends ValueNode<K, V> {
    public BlackNode(K key, V value, TreeNode<K, V> left, TreeNode<K, V> right) {
        super(key, value, left, right);
    }

    @Override
    public boolean isRed() {
        return false;
    }
}
