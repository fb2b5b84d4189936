package app.tree;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * In-order iterator over a tree that keeps the pending nodes on an explicit stack. Since the tree
 * never changes, the iterator needs no modification checks.
 */
public class TreeMapIterator<K, V> implements Iterator<Map.Entry<K, V>> {
    private final Deque<TreeNode<K, V>> stack = new ArrayDeque<>();

    private final boolean isReverse;

    /**
     * Starts at the first key not below startKey, or with isReverse at the last key not above it.
     * A null startKey starts at the first key, or the last one in reverse.
     */
    public TreeMapIterator(TreeNode<K, V> root, K startKey, Comparator<K> comparator, boolean isReverse) {
        this.isReverse = isReverse;
        TreeNode<K, V> node = root;
        while (!node.isEmpty()) {
            int cmp = startKey != null ? comparator.compare(startKey, node.getKey()) : (isReverse ? 1 : -1);
            if (cmp == 0) {
                this.stack.push(node);
                break;
            } else if (cmp < 0) {
                // Going left passes a key above startKey, which comes later going forward.
                if (!isReverse) {
                    this.stack.push(node);
                }

                node = node.getLeft();
            } else {
                if (isReverse) {
                    this.stack.push(node);
                }

                node = node.getRight();
            }
        }
    }

    @Override
    public boolean hasNext() {
        return !this.stack.isEmpty();
    }

    @Override
    public Map.Entry<K, V> next() {
        if (this.stack.isEmpty()) {
            throw new NoSuchElementException();
        }

        TreeNode<K, V> node = this.stack.pop();
        // Queues the nearest side of the next subtree in iteration order.
        TreeNode<K, V> next = this.isReverse ? node.getLeft() : node.getRight();
        while (!next.isEmpty()) {
            this.stack.push(next);
            next = this.isReverse ? next.getRight() : next.getLeft();
        }

        return new AbstractMap.SimpleImmutableEntry<>(node.getKey(), node.getValue());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
