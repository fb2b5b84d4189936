package app.tree;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/**
 * Sorted map whose put and remove return new map instances and leave this one unchanged.
 */
public abstract class SortedImmutableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    public abstract boolean containsKey(K key);

    /** Returns the map without key, or this same instance when key is absent. */
    public abstract SortedImmutableMap<K, V> remove(K key);

    /** Returns null both for an absent key and for a key mapped to null. */
    public abstract V get(K key);

    public abstract boolean isEmpty();

    /** Returns a new map with key mapped to value. */
    public abstract SortedImmutableMap<K, V> put(K key, V value);

    public abstract Comparator<K> comparator();

    public abstract int size();

    /** Iterates the entries in key order. */
    @Override
    public abstract Iterator<Map.Entry<K, V>> iterator();

    /** Calls the visitor for each entry in key order. */
    public abstract void visit(TreeNode.Visitor<K, V> visitor);

    public static class Builder {
        /**
         * Turns a key of one type into the key of another, e.g. the key a value map is read with.
         */
        public interface KeyTranslator<A, B> {
            B translate(A key);
        }
    }
}
