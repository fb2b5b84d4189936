package app.tree;

import java.util.Comparator;

/**
 * Node of a persistent left-leaning red-black tree. Nodes never change once built: insert, remove
 * and copy return new nodes. An absent child is the empty node, never null.
 */
public interface TreeNode<K, V> {
    enum Color {
        RED,
        BLACK
    }

    /** Receives the entries of a tree in key order. */
    interface Visitor<K, V> {
        void visitEntry(K key, V value);
    }

    /**
     * Returns a node like this one with the given parts replaced; a null argument keeps the
     * current part, so this cannot set a value to null. The empty node returns itself.
     */
    TreeNode<K, V> copy(K key, V value, Color color, TreeNode<K, V> left, TreeNode<K, V> right);

    /** Returns the new subtree with key mapped to value; its root may be red. */
    TreeNode<K, V> insert(K key, V value, Comparator<K> comparator);

    /**
     * Called on the root. Returns the new tree without key, or this same node when key is absent;
     * its root may be red.
     */
    TreeNode<K, V> remove(K key, Comparator<K> comparator);

    boolean isEmpty();

    /** False for the empty node, which counts as black. */
    boolean isRed();

    int size();

    K getKey();

    V getValue();

    TreeNode<K, V> getLeft();

    TreeNode<K, V> getRight();

    /** Returns the node with the smallest key in this subtree. */
    TreeNode<K, V> min();

    /** Calls the visitor for each entry of this subtree in key order. */
    void visit(Visitor<K, V> visitor);
}
