package app.tree;

/**
 * Red node, which in a left-leaning tree is the left child of a black node.
 */
public class RedNode<K, V> extends ValueNode<K, V> {
    public RedNode(K key, V value, TreeNode<K, V> left, TreeNode<K, V> right) {
        super(key, value, left, right);
    }

    @Override
    public boolean isRed() {
        return true;
    }
}
