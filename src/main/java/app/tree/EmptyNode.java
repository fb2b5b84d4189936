/*
 * Stands for every leaf: it holds no entry, has size zero, reads as black, returns itself for
 * children and min, and ignores copy, remove and visit, so each recursive walk in ValueNode ends
 * here.
 */
package app.tree;

import java.util.Comparator;

/**
 * The empty tree and every absent child. Its children are itself, so a lookup may read a
 * grandchild without a null check.
 */
public class EmptyNode<K, V> implements TreeNode<K, V> {
    /**
     * Raw-typed so this single instance, the only one the private constructor allows, serves every
     * key and value type.
     */
    public static final EmptyNode INSTANCE = new EmptyNode();

    private EmptyNode() {
    }

    @Override
    public TreeNode<K, V> copy(K key, V value, Color color, TreeNode<K, V> left, TreeNode<K, V> right) {
        return this;
    }

    @Override
    public TreeNode<K, V> insert(K key, V value, Comparator<K> comparator) {
        // Inserting at an empty spot gives a red leaf; ValueNode's constructor turns the null
        // children into this node.
        return new RedNode<>(key, value, null, null);
    }

    @Override
    public TreeNode<K, V> remove(K key, Comparator<K> comparator) {
        return this;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean isRed() {
        return false;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public K getKey() {
        return null;
    }

    @Override
    public V getValue() {
        return null;
    }

    @Override
    public TreeNode<K, V> getLeft() {
        return this;
    }

    @Override
    public TreeNode<K, V> getRight() {
        return this;
    }

    @Override
    public TreeNode<K, V> min() {
        return this;
    }

    @Override
    public void visit(Visitor<K, V> visitor) {
    }
}
