/*
 * Holds a persistent sorted map in a red-black tree of TreeNode values, where put and remove hand
 * back a new ImmutableTreeMap and leave this one's root in place. Lookups go through findNode,
 * which walks from the root using the stored comparator. TreeBuilder builds a whole tree from a
 * key list in one pass. It sorts the keys, uses LevelBits to split size+1 into powers of two, and
 * hangs perfect all-black subtrees off a left spine of black and red nodes.
 */
package app.tree;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ImmutableTreeMap<K, V> extends SortedImmutableMap<K, V> {
    /**
     * Must never be null, since every method calls into it directly; an empty map holds EmptyNode
     * instead.
     */
    public TreeNode<K, V> root;

    public Comparator<K> comparator;

    public ImmutableTreeMap(TreeNode<K, V> root, Comparator<K> comparator) {
        this.root = root;
        this.comparator = comparator;
    }

    @Override
    public boolean containsKey(K key) {
        return (this.findNode(key) != null);
    }

    @Override
    public SortedImmutableMap<K, V> remove(K key) {
        // An absent key returns this same instance, so no tree is copied.
        if (!this.containsKey(key)) {
            return this;
        } else {
            // The root that remove gives back is copied with BLACK colour, keeping the root black
            // after rebalancing.
            TreeNode<K, V> newRoot = this.root.remove(key, this.comparator).copy(null, null, TreeNode.Color.BLACK, null, null);
            return new ImmutableTreeMap<>(newRoot, this.comparator);
        }
    }

    @Override
    public V get(K key) {
        TreeNode<K, V> node = this.findNode(key);
        // Null comes back both for a missing key and for a key mapped to null, so callers needing
        // the difference use containsKey.
        return node != null ? node.getValue() : null;
    }

    @Override
    public boolean isEmpty() {
        return this.root.isEmpty();
    }

    @Override
    public SortedImmutableMap<K, V> put(K key, V value) {
        // As in remove, the new root is copied with BLACK colour, and this map keeps its old root.
        TreeNode<K, V> newRoot = this.root.insert(key, value, this.comparator).copy(null, null, TreeNode.Color.BLACK, null, null);
        return new ImmutableTreeMap<>(newRoot, this.comparator);
    }

    @Override
    public Comparator<K> comparator() {
        return this.comparator;
    }

    @Override
    public int size() {
        return this.root.size();
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return new TreeMapIterator<>(this.root, null, this.comparator, false);
    }

    @Override
    public void visit(TreeNode.Visitor<K, V> visitor) {
        this.root.visit(visitor);
    }

    /**
     * Binary search from the root: a smaller key goes left, a larger one right, and an equal one
     * returns that node. Reaching an empty node means the key is absent, giving null, and the
     * number of steps is bounded by the tree height.
     */
    public final TreeNode<K, V> findNode(K key) {
        TreeNode<K, V> node = this.root;

        while(!node.isEmpty()) {
            int cmp = this.comparator.compare(key, node.getKey());
            if (cmp < 0) {
                node = node.getLeft();
            } else {
                if (cmp == 0) {
                    return node;
                }

                node = node.getRight();
            }
        }

        return null;
    }

    public static class TreeBuilder<A, B, C> {
        public final List<A> keys;
        public final Map<B, C> values;
        public final SortedImmutableMap.Builder.KeyTranslator<A, B> helper;
        /**
         * Head is the first appended node and ends up as the root; tail is the latest one, whose
         * left child receives the next node.
         */
        public ValueNode<A, C> head;
        public ValueNode<A, C> tail;

        /**
         * Example with 4 keys: LevelBits gives level 1 (bit clear, span 2), then level 0 (bit set,
         * span 1). The spine becomes key[2] black with right child key[3], then key[1] black, then
         * key[0] red. Every root-to-leaf path passes the same number of black nodes.
         */
        public static <A, B, C> ImmutableTreeMap<A, C> fromSorted(List<A> keys, Map<B, C> values, SortedImmutableMap.Builder.KeyTranslator<A, B> helper, Comparator<A> comparator) {
            TreeBuilder<A, B, C> builder = new TreeBuilder<>(keys, values, helper);
            // Sorts the caller's list in place, because buildSubtree and appendNode index keys by
            // position.
            Collections.sort(keys, comparator);
            ImmutableTreeMap.TreeBuilder.LevelBits levelBits = new ImmutableTreeMap.TreeBuilder.LevelBits(keys.size());
            int remainingElements = keys.size();

            for (ImmutableTreeMap.TreeBuilder.LevelInfo levelInfo : levelBits) {
                // remainingElements becomes the index of this spine node's key, and the span-1
                // keys above it form its right subtree.
                remainingElements -= levelInfo.span;
                builder.appendNode(TreeNode.Color.BLACK, levelInfo.span, remainingElements);
                if (!levelInfo.bitClear) {
                    // The second decrement runs before the call, so the red node takes the key one
                    // span lower, with its own right subtree.
                    builder.appendNode(TreeNode.Color.RED, levelInfo.span, remainingElements -= levelInfo.span);
                }
            }

            // With zero keys LevelBits yields no levels, head stays null and the map is empty.
            return new ImmutableTreeMap<A, C>(builder.head == null ? EmptyNode.INSTANCE : builder.head, comparator);
        }

        public TreeBuilder(List<A> keys, Map<B, C> values, SortedImmutableMap.Builder.KeyTranslator<A, B> helper) {
            this.keys = keys;
            this.values = values;
            this.helper = helper;
        }

        /**
         * Lengths reaching here are 0 or 2^k-1, so mid = length/2 leaves equal halves around the
         * middle key. For example, length 3 at start 5 puts key 6 at the top, with subtrees (5,1)
         * and (7,1). The result is a perfect all-black subtree.
         */
        public final TreeNode<A, C> buildSubtree(int start, int length) {
            if (length == 0) {
                return EmptyNode.INSTANCE;
            } else if (length == 1) {
                A key = this.keys.get(start);
                return new BlackNode<>(key, this.lookupValue(key), null, null);
            } else {
                int mid = length / 2;
                int middle = start + mid;
                TreeNode<A, C> left = this.buildSubtree(start, mid);
                TreeNode<A, C> right = this.buildSubtree(middle + 1, mid);
                A key = this.keys.get(middle);
                return new BlackNode<>(key, this.lookupValue(key), left, right);
            }
        }

        public final void appendNode(TreeNode.Color color, int span, int startOfRight) {
            TreeNode<A, C> rightSubtree = this.buildSubtree(startOfRight + 1, span - 1);
            A key = this.keys.get(startOfRight);
            ValueNode<A, C> node;
            if (color == TreeNode.Color.RED) {
                node = new RedNode<>(key, this.lookupValue(key), null, rightSubtree);
            } else {
                node = new BlackNode<>(key, this.lookupValue(key), null, rightSubtree);
            }

            // Linking each node as the tail's left child makes keys descend along the spine toward
            // the smallest.
            if (this.head == null) {
                this.head = node;
            } else {
                this.tail.setLeft(node);
            }

            this.tail = node;
        }

        public final C lookupValue(A key) {
            // the key translator is the identity, so the key itself is looked up
            Objects.requireNonNull((IdentityKeyTranslator) this.helper);
            return this.values.get(key);
        }

        public static class LevelBits implements Iterable<ImmutableTreeMap.TreeBuilder.LevelInfo> {
            public final int levels;
            public long bits;

            /**
             * Sets levels to floor(log2(size+1)) and keeps size+1 without its top bit. For size 4
             * that gives 5, so levels is 2 and bits is 1.
             */
            public LevelBits(int size) {
                int powerTwoSize = size + 1;
                this.levels = (int)Math.floor(Math.log((double)powerTwoSize) / Math.log(2.0D));
                long oneBits = (long)Math.pow(2.0D, (double)this.levels) - 1L;
                this.bits = (long)powerTwoSize & oneBits;
            }

            @Override
            public Iterator<ImmutableTreeMap.TreeBuilder.LevelInfo> iterator() {
                return new Iterator<ImmutableTreeMap.TreeBuilder.LevelInfo>() {
                    public int level = ImmutableTreeMap.TreeBuilder.LevelBits.this.levels - 1;

                    @Override
                    public boolean hasNext() {
                        return this.level >= 0;
                    }

                    @Override
                    public LevelInfo next() {
                        // Levels run from levels-1 down to 0, and each yields span 2^level plus
                        // whether that bit of size+1 is clear.
                        long mask = 1 << this.level;
                        LevelInfo info = new LevelInfo();
                        info.bitClear = (ImmutableTreeMap.TreeBuilder.LevelBits.this.bits & mask) == 0L;
                        info.span = (int)Math.pow(2.0D, (double)this.level);
                        --this.level;
                        return info;
                    }

                    @Override
                    public void remove() {
                    }
                };
            }
        }

        public static class LevelInfo {
            public boolean bitClear;
            public int span;
        }
    }
}
